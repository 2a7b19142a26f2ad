/*
 * Builds the home screen. onCreate decodes three bundled banner images and requests the
 * recommended product list; the reply comes back through handler, which fills datas and shows the
 * first product's yield and name, or switches to a refresh panel when the reply fails. InitialMain
 * chooses the banner bitmaps: it keeps cached images whose stored time value matches and downloads
 * the rest, and swaps them into drawable once three are present. A Timer advances the Gallery
 * every five seconds and pauses while it is touched. The buy and detail clicks pass the first
 * product's fields to XiangQingActivity.
 */
package cn.veldavio.www.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.login.LoginActivity;
import cn.veldavio.www.product.XiangQingActivity;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.DownloadImageTask;
import cn.veldavio.www.util.IImageDownloader;
import cn.veldavio.www.util.XiaoDaiObject;

import com.umeng.update.UmengUpdateAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 首页
 */
public class indexFragment extends Fragment implements OnClickListener {
	private RelativeLayout rl;
	private Gallery gy_imageswitch;
	private ImageAdapter iadapter;
	/**
	 * Index of the selected banner; the timer thread advances it and autoGalleryHandler applies it
	 * on the main thread, wrapping to 0 after count - 1.
	 */
	private int galleryPosition = 0;
	/**
	 * Banner count taken when InitialMain last ran, used as the wrap limit for galleryPosition.
	 */
	private int count;
	/**
	 * Null whenever the carousel is stopped; callers check for null so a second timer is never
	 * started.
	 */
	private Timer autoGallery;
	private Button freshen;
	private TextView netValue, product_name, adMsg;
	private TextView iv;
	private JSONObject json;
	private ProgressBar progressBar1;
	private LinearLayout freshen_layout;
	private LinearLayout date_layout;
	private TextView freshen_tv;
	/**
	 * Screen size in pixels read in onCreateView, used to crop each banner.
	 */
	private int width, hight;
	/**
	 * Bitmaps the adapter shows, indexed by gallery position; starts as the bundled images, and
	 * whole lists are later assigned to it rather than copied into it.
	 */
	private List<Bitmap> drawable = new ArrayList<Bitmap>();
	/**
	 * Collects kept and downloaded banners during InitialMain until it holds three.
	 */
	private List<Bitmap> down_drawable = new ArrayList<Bitmap>();
	/**
	 * Products from the last successful reply; entry 0 drives the header and the detail screen.
	 */
	private List<XiaoDaiObject> datas = new ArrayList<XiaoDaiObject>();

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					json = new JSONObject(msg.getData().getString("jsonStr"));
					if (json != null && msg.getData().getString("action").equals("seleLoanRecommend.do")) {
						if (json.getString("retCode").equals("0000")) {
							date_layout.setVisibility(View.VISIBLE);
							freshen_layout.setVisibility(View.GONE);
							JSONArray jsona = new JSONArray(json.getString("data"));
							// Cleared first so a retried request replaces the list instead of
							// appending to it.
							datas.clear();
							for (int i = 0; i < jsona.length(); i++) {
								JSONObject jj = jsona.getJSONObject(i);
								XiaoDaiObject xdo = new XiaoDaiObject();
								xdo.setId(jj.getString("id"));
								xdo.setProduceCode(jj.getString("productcode"));
								xdo.setProduceName(jj.getString("productname"));
								xdo.setTopMoney(jj.getString("topmoney"));
								xdo.setStartMoney(jj.getString("startpurchase"));
								xdo.setTotleMoney(jj.getString("total"));
								xdo.setLastMoney(jj.getString("purchasenumber"));
								// Two decimals, e.g. "8.5" becomes "8.50"; a non-numeric yield
								// throws NumberFormatException, which this catch does not handle.
								xdo.setShouyilv(new DecimalFormat("0.00").format(Double.valueOf(jj
										.getString("yield"))));

								xdo.setRenShu(jj.getString("purchasenum"));
								xdo.setQixian(jj.getString("term"));
								xdo.setMjover(jj.getString("raiseduedate"));
								xdo.setFangshi(jj.getString("profitmode"));
								// Passes startpurchase and purchasenumber to statue, which returns
								// "Y" or "N".
								String isStop = statue(jj.getString("startpurchase"), jj.getString("purchasenumber"));// 判断是否可以购买
								xdo.setStatue(isStop);
								datas.add(xdo);
							}
							// The header shows only the first product, e.g. yield "12" is
							// displayed as "12.00%".
							netValue.setText(new DecimalFormat("0.00").format(Double.valueOf(jsona.getJSONObject(0)
									.getString("yield"))) + "%");
							product_name.setText(jsona.getJSONObject(0).getString("productname"));
						} else {
							refresh_date();
						}

					}
				} catch (JSONException e) {
					refresh_date();
				}
			} else {
				refresh_date();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows the failure state and arms the refresh button; a tap shows progress and resends the
	 * same frame=Y request, whose reply returns through handler and either restores the data
	 * layout or comes back here.
	 */
	public void refresh_date() {
		date_layout.setVisibility(View.GONE);
		freshen_layout.setVisibility(View.VISIBLE);
		freshen.setVisibility(View.VISIBLE);
		progressBar1.setVisibility(View.GONE);
		freshen_tv.setText("获取数据失败,\n请尝试刷新");
		freshen.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				freshen_tv.setText("正在获取数据...");
				freshen.setVisibility(View.GONE);
				progressBar1.setVisibility(View.VISIBLE);
				HashMap<String, String> Parameters = new HashMap<String, String>();
				Parameters.put("frame", "Y");
				mHttpRequest.getJSONObject(Parameters, "seleLoanRecommend.do", handler, mHttpRequest.veldaVio_Url);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks the Umeng update agent to check for a newer app version.
		UmengUpdateAgent.update(getActivity().getApplicationContext());
		// Bundled images give the gallery something to show before any download finishes.
		for (int i = 0; i < mImageIds.length; i++) {
			drawable.add(BitmapFactory.decodeResource(getActivity().getResources(), mImageIds[i]));
		}
		// Sent from onCreate, so the request runs once per fragment instance rather than on every
		// view rebuild.
		HashMap<String, String> Parameters = new HashMap<String, String>();
		Parameters.put("frame", "Y");
		mHttpRequest.getJSONObject(Parameters, "seleLoanRecommend.do", handler, mHttpRequest.veldaVio_Url);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
	 * android.os.Bundle)
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index, null);
		width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		hight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		date_layout = (LinearLayout) view.findViewById(R.id.date_layout);
		freshen_layout = (LinearLayout) view.findViewById(R.id.freshen_layout);
		freshen_tv = (TextView) view.findViewById(R.id.freshen_tv);
		freshen_tv.setText("正在获取数据...");
		freshen = (Button) view.findViewById(R.id.freshen);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

		product_name = (TextView) view.findViewById(R.id.product_name);
		netValue = (TextView) view.findViewById(R.id.netValue);
		adMsg = (TextView) view.findViewById(R.id.adMsg);

		// 切换图片
		gy_imageswitch = (Gallery) view.findViewById(R.id.gy_imageswitch);
		iadapter = new ImageAdapter(getActivity().getApplicationContext());

		// Needs gy_imageswitch and iadapter, which are assigned just above.
		InitialMain();
		// 马上抢购
		iv = (TextView) view.findViewById(R.id.to_buy);
		iv.setOnClickListener(this);

		// 显示产品详情
		rl = (RelativeLayout) view.findViewById(R.id.product_detailed);
		rl.setOnClickListener(this);

		TextView login = (TextView) view.findViewById(R.id.title_right);

		// The login link is hidden when stored "userInfo" exists; otherwise a tap opens
		// LoginActivity through onClick.
		if (mTools.readData("userInfo") != null) {
			login.setVisibility(View.GONE);
		} else {
			login.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both views open the detail screen with entry 0's fields as extras; with no network only
		// a toast is shown.
		case R.id.to_buy:// 马上抢购：进入推荐产品的详情购买
		case R.id.product_detailed:// 产品详情
			if (mTools.isNetworkConnected(getActivity())) {
				Intent ii = new Intent(getActivity(), XiangQingActivity.class);
				ii.putExtra("name", datas.get(0).getProduceName());
				ii.putExtra("code", datas.get(0).getProduceCode());
				ii.putExtra("topmoney", datas.get(0).getTopMoney());
				ii.putExtra("shouyilv", datas.get(0).getShouyilv());
				ii.putExtra("qixian", datas.get(0).getQixian());
				ii.putExtra("mjdqr", datas.get(0).getMjover());
				ii.putExtra("startMoney", datas.get(0).getStartMoney());
				ii.putExtra("totleMoney", datas.get(0).getTotleMoney());
				ii.putExtra("lastMoney", datas.get(0).getLastMoney());
				ii.putExtra("renshu", datas.get(0).getRenShu());
				ii.putExtra("statue", datas.get(0).getStatue());
				ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ii);
			} else {
				mTools.toastUtil(getActivity(), "亲，网络断啦！");
			}

			break;
		case R.id.title_right://登录
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Resets the per-rebuild bookkeeping, then with a network connection either refreshes
	 * out-of-date cached banners or, when the cache does not hold exactly three, downloads every
	 * banner.
	 */
	private void InitialMain() {
		// 视图重建时重新统计要更新的广告
		upUrl.clear();
		shunxu.clear();
		down_drawable = new ArrayList<Bitmap>();
		// Counts successful update downloads and indexes shunxu to find each new bitmap's slot.
		id = 0;
		gy_imageswitch.setSelection(galleryPosition);
		gy_imageswitch.setAdapter(iadapter);
		if (mTools.isNetworkConnected(getActivity())) {
			if (mTools.sdk_drawable.size() == 3) {
				// 本地已有3张广告图片，判断图片更新情况
				for (int i_top = 0; i_top < mHttpRequest.topName.length; i_top++) {
					String topName = mHttpRequest.topName[i_top].replace("/", "");
					String local_uptime = mTools.map_drawable_top.get(topName);
					String remote_uptime = mTools.readData(topName);
					// An image is queued when either time value is blank or they differ, e.g. the
					// map holds "t2" but the saved value is "t1".
					if (mTools.isNull(local_uptime) || mTools.isNull(remote_uptime) || !remote_uptime.equals(local_uptime)) {
						// 广告需要更新
						upUrl.add(mHttpRequest.picture_url + topName);
						shunxu.add(i_top);
					} else {
						down_drawable.add(mTools.sdk_drawable.get(i_top));
					}
				}
				if (upUrl.size() > 0) {
					// 有需要更新的广告
					for (int i_top = 0; i_top < upUrl.size(); i_top++) {
						// Last path segment, e.g. ".../top1.jpg" gives "top1.jpg"; after a
						// successful download the map's time value is saved under it, so the next
						// check finds them equal.
						final String filename = upUrl.get(i_top).substring(upUrl.get(i_top).lastIndexOf("/") + 1, upUrl.get(i_top).length());
						new DownloadImageTask(getActivity(), upUrl.get(i_top), mHttpRequest.loadPath, new IImageDownloader() {
							@Override
							public void downloadComplete(Bitmap bm) {
								if (bm != null) {
									mTools.writeData(filename, mTools.map_drawable_top.get(filename));
									// Inserts at the recorded slot so the order matches topName:
									// with slots 0 and 2 kept and slot 1 updated, [b0, b2] becomes
									// [b0, b1, b2].
									down_drawable.add(shunxu.get(id), bm);
									id++;
								}
								// Swaps only when all three are present; a failed download (null)
								// keeps the size below three, so drawable stays unchanged.
								if (down_drawable.size() == 3) {
									drawable.clear();
									drawable = down_drawable;
									iadapter.notifyDataSetChanged();
								}
							}
						}).execute();
					}
				} else {
					// Every cached image is current, so the cached list is shown directly.
					drawable.clear();
					drawable = mTools.sdk_drawable;
				}
			} else {
				// 从远程服务器重新下载图片
				for (int x = 0; x < mHttpRequest.toppicture.length; x++) {
					final String filename = mHttpRequest.toppicture[x].substring(mHttpRequest.toppicture[x].lastIndexOf("/") + 1,
							mHttpRequest.toppicture[x].length());
					new DownloadImageTask(getActivity(), mHttpRequest.toppicture[x], mHttpRequest.loadPath, new IImageDownloader() {
						@Override
						public void downloadComplete(Bitmap bm) {
							if (bm != null) {
								mTools.writeData(filename, mTools.map_drawable_top.get(filename));
								down_drawable.add(bm);
							}
							if (down_drawable.size() == 3) {
								drawable.clear();
								drawable = down_drawable;
								iadapter.notifyDataSetChanged();
							}
						}
					}).execute();
				}
			}
		} else {
			mTools.toastUtil(getActivity(), "当前没有可用网络！");
		}
		// Runs before the asynchronous downloads finish, so count reflects drawable as it is at
		// this point.
		if (drawable.size() > 0) {
			if (autoGallery == null) {
				startAutoGallery();
			}
			count = drawable.size();
		}
		gy_imageswitch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

			}
		});

		// Touch down stops the timer and touch up restarts it, so the carousel does not move under
		// a finger; returning false lets the Gallery still scroll.
		gy_imageswitch.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (autoGallery != null) {
						autoGallery.cancel();
						autoGallery = null;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (autoGallery == null) {
						startAutoGallery();
					}
				}
				return false;
			}
		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 视图销毁时停止轮播，视图重建时InitialMain重新开始
		if (autoGallery != null) {
			autoGallery.cancel();
			autoGallery = null;
		}
	}

	/**
	 * First tick after 3 s, then every 5 s on the timer thread; only the position changes there,
	 * and the selection is posted to the main thread because views must be changed on the UI
	 * thread.
	 */
	private void startAutoGallery() {
		autoGallery = new Timer();
		autoGallery.schedule(new TimerTask() {
			@Override
			public void run() {
				// With count 3 the position cycles 0, 1, 2, 0.
				if (galleryPosition < count - 1) {
					galleryPosition += 1;
				} else {
					galleryPosition = 0;
				}
				autoGalleryHandler.sendEmptyMessage(1);
			}
		}, 3000, 5000);
	}

	@SuppressLint("HandlerLeak")
	Handler autoGalleryHandler = new Handler() {
		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				gy_imageswitch.setSelection(galleryPosition);
				break;
			}
		}
	};
	/**
	 * id, upUrl and shunxu are reset on each InitialMain: upUrl holds the URLs to refresh and
	 * shunxu their slot indexes in topName order.
	 */
	int id = 0;
	private List<String> upUrl = new ArrayList<String>();
	private List<Integer> shunxu = new ArrayList<Integer>();

	/**
	 * Shows drawable in the Gallery, one cropped bitmap per position.
	 */
	@SuppressWarnings("unused")
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater layoutInflater;

		public ImageAdapter(Context c) {
			mContext = c;
			layoutInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			// The count comes from toppicture's length, while getView reads drawable at the same
			// position.
			return mHttpRequest.toppicture.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder keeps the ImageView in the tag of a recycled view, so findViewById runs only
			// for new views.
			Holder holder = new Holder();
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_imageswitch, null);
				holder.iv_switchimage = (ImageView) convertView.findViewById(R.id.iv_switchimage);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Bitmap bit = drawable.get(position);
			// Full screen width by height / 3.5, e.g. 1920 px tall gives 548 px.
			int h = (int) (hight / 3.5);
			Bitmap b = ThumbnailUtils.extractThumbnail(bit, width, h);
			holder.iv_switchimage.setImageBitmap(b);
			return convertView;
		}

		public class Holder {
			private ImageView iv_switchimage;
		}
	}

	// 判断产品是否可购买
	public String statue(String total, String lastto) {
		String statue = null;
		if (!mTools.isNull(total) && !mTools.isNull(lastto)) {
			if (Double.valueOf(total) > Double.valueOf(lastto)) {
				statue = "N";
			} else {
				statue = "Y";
			}
		} else {
			statue = "N";
		}
		return statue;
	}

	/**
	 * Decoded into drawable in this order in onCreate.
	 */
	private Integer[] mImageIds = { R.drawable.index_adv3, R.drawable.index_adv2, R.drawable.index_adv1 };
}
