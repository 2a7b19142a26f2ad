/*
 * Main screen hosting five fragments in a Custom_ViewPager under a bottom bar of four tabs. Tab
 * clicks and pager swipes both go through changeCurrentItem to move the highlighted icon. Each
 * onResume checks the network and, for a stored user, sends inityinlian.do; a 0000 reply stores
 * the card id and chains getbankcards.do, whose reply sets mTools.isBankCard. The mTools flags
 * written by the handler are shared with other screens.
 */
package cn.veldavio.www;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veldavio.www.index.indexFragment;
import cn.veldavio.www.more.moreFragment;
import cn.veldavio.www.product.ChanPinFragment;
import cn.veldavio.www.product.LiCaiFragment;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.Custom_ViewPager;
import cn.veldavio.www.xiaozi.MyMoneyFragment;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	public TextView text_index, text_product, text_xiaozi, text_more;
	public ImageView image_index, image_product, image_xiaozi, image_more;
	/**
	 * Static, so it holds the pager of the most recently created instance.
	 */
	public static Custom_ViewPager viewPager;
	public int current_position = 0;
	private FragmentViewPagerAdapter adapter;
	/**
	 * Static back-press flag: true during the 20000 ms window after the first Back press.
	 */
	private static Boolean isExit = false;
	/**
	 * List order defines page indices: 0 index, 1 LiCai, 2 MyMoney, 3 more, 4 ChanPin.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				try {
					JSONObject json = new JSONObject(msg.getData().getString(
							"jsonStr"));
					if (json != null) {
						String action = msg.getData().getString("action");
						// retCode 9999 hands off to mTools.isLogin; 0000 saves the returned card
						// id in memory and storage, sets isOpen and chains getBank(); any other
						// code sets isOpen false.
						if (action.equals("inityinlian.do")) {
							if (json.getString("retCode").equals("9999")) {
								mTools.isLogin(MainActivity.this);
							} else if (json.getString("retCode").equals("0000")) {
								mTools.yinliancard_id = json.getString("data");
								mTools.writeData("yinliancard_id",
										mTools.yinliancard_id);
								mTools.isOpen = true;
								getBank();
							} else {
								mTools.isOpen = false;
							}
						} else if (action.equals("getbankcards.do")) {
							if (json.getString("retCode").equals("0000")) {
								JSONObject js = new JSONObject(json
										.getString("data"));
								// isBankCard follows whether bankcardno is non-empty per
								// mTools.isNull; a retCode other than 0000 leaves the previous
								// value.
								if (!mTools.isNull(js.getString("bankcardno"))) {
									mTools.isBankCard = true;
								} else {
									mTools.isBankCard = false;
								}
							}
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(MainActivity.this, "系统异常，请稍后再试!");
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
		image_index = (ImageView) findViewById(R.id.image_index);
		image_product = (ImageView) findViewById(R.id.image_product);
		image_xiaozi = (ImageView) findViewById(R.id.image_xiaozi);
		image_more = (ImageView) findViewById(R.id.image_more);
		moreFragment morefragment = new moreFragment();
		indexFragment indexFragment = new indexFragment();
		fragments.add(indexFragment);
		fragments.add(new LiCaiFragment());
		fragments.add(new MyMoneyFragment());
		fragments.add(morefragment);
		fragments.add(new ChanPinFragment());// 小贷产品，从“更多”进入
		viewPager = (Custom_ViewPager) findViewById(R.id.viewPager);
		adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
				viewPager, fragments);
		// Swipes reach changeCurrentItem through this listener, so icons follow the page the user
		// drags to.
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {
				System.out.println("Extra...i:" + i);
				changeCurrentItem(i);
			}
		});
		mTools.init(this);
		setOnclikMethod();

	}

	/**
	 * Runs on every resume. Without network only a toast is shown, and without saved userInfo
	 * nothing is requested, so mTools.isOpen keeps its old value.
	 */
	public void isOpen() {
		if (!mTools.isNetworkConnected(this)) {
			mTools.toastUtil(this, "亲，赶快检查网络！");
		} else if(mTools.readData("userInfo")!=null){
			// 判断是否开通银联
			HashMap<String, String> Parameters = new HashMap<String, String>();
			Parameters.put("userid", mTools.getUserInfo("user_id"));
			mHttpRequest.getJSONObject(Parameters, "inityinlian.do", handler,
					mHttpRequest.dianJinBang_Url);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab sets both the pager page and the icons; page 4 has no tab here.
		switch (v.getId()) {
		case R.id.index:
			viewPager.setCurrentItem(0);
			changeCurrentItem(0);
			break;
		case R.id.product:
			viewPager.setCurrentItem(1);
			changeCurrentItem(1);
			break;
		case R.id.xiaozi:
			viewPager.setCurrentItem(2);
			changeCurrentItem(2);
			break;
		case R.id.more:
			viewPager.setCurrentItem(3);
			changeCurrentItem(3);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press arms isExit and starts a Timer that clears it after 20000 ms; a
		// second press within that window finishes and ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				Timer tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
						tExit.cancel();
					}
				}, 20000); // 20秒内双击才执行
			} else {
				finish();
				System.exit(0);
			}
		}
		// Returns false for every key, Back included.
		return false;
	}

	public void setOnclikMethod() {
		findViewById(R.id.index).setOnClickListener(this);
		findViewById(R.id.product).setOnClickListener(this);
		findViewById(R.id.xiaozi).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
	}

	/**
	 * No-op when position equals current_position. Otherwise all four icons are reset before the
	 * chosen one is highlighted; position 4 falls to default and leaves all four plain.
	 */
	public void changeCurrentItem(int position) {
		if (position != current_position) {
			current_position = position;
			image_index.setImageResource(R.drawable.index_icon);
			image_product.setImageResource(R.drawable.product_icon);
			image_xiaozi.setImageResource(R.drawable.xiaozi_icon);
			image_more.setImageResource(R.drawable.more_icon);
			switch (position) {
			case 0:
				image_index.setImageResource(R.drawable.index_icon2);
				break;
			case 1:
				image_product.setImageResource(R.drawable.product_icon2);
				break;
			case 2:
				image_xiaozi.setImageResource(R.drawable.xiaozi_icon2);
				break;
			case 3:
				image_more.setImageResource(R.drawable.more_icon2);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isOpen();
		MobclickAgent.onResume(this);
		// whereto set to zichuan elsewhere jumps to page 2 once; it is cleared on every resume, so
		// the jump does not repeat.
		if (mTools.whereto != null && mTools.whereto.equals("zichuan")) {
			viewPager.setCurrentItem(2);
			changeCurrentItem(2);
		}
		mTools.whereto="";
	}

	/**
	 * Needs mTools.yinliancard_id already set, as the inityinlian.do 0000 branch does just before
	 * calling this.
	 */
	public void getBank() {
		HashMap<String, String> Parameters = new HashMap<String, String>();
		Parameters.put("userid", mTools.getUserInfo("user_id"));
		Parameters.put("cardid", mTools.yinliancard_id);
		mHttpRequest.getJSONObject(Parameters, "getbankcards.do", handler,
				mHttpRequest.dianJinBang_Url);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
