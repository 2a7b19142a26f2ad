/*
 * Shows three coin balance figures and up to five recent transaction records for the stored card.
 * onCreate and onRestart first show the values cached in mTools, then send two requests: one for
 * the balance and one for the records. Both replies come back to the single handler, which uses
 * the "action" key to tell them apart. The handler writes the formatted balances back into the
 * shared mTools fields and refills the datas list behind the adapter. Pull-to-refresh only repeats
 * the records request.
 */
package cn.veldavio.www.xiaozi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.WebActivity;
import cn.veldavio.www.adapter.JiLu_Adapter;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.DianJinBiJiLuObject;
import cn.veldavio.www.util.MessageDialog;
import cn.veldavio.www.widget.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhengQuanMoneyActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	// 总电金币
	private TextView totledianjinbi_tv;

	// 可用点金币
	private TextView keyong_dianjibi_tv;

	// 冻结电金币
	private TextView dongjiedianjinbi_tv;

	// 资金记录listview
	private XListView zjjl_lv;

	/**
	 * The adapter holds this list, and the handler clears and refills it in place, so it must not
	 * be replaced with a new list object.
	 */
	private List<DianJinBiJiLuObject> datas = new ArrayList<DianJinBiJiLuObject>();

	// 加载界面
	private View pro_view;

	private TextView no_data_tv;

	// 接口返回json
	private JSONObject json;

	// 数据适配器
	private JiLu_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymoney);
		mContext = this;
		// initUI must run before getDatas, because getDatas toggles pro_view and no_data_tv.
		initUI();
		setListener();
		getDianjinbi();
		getDatas();
		// Shows the values cached in mTools right away; the handler overwrites them when the
		// balance reply arrives.
		totledianjinbi_tv.setText(mTools.totledianjibi);
		keyong_dianjibi_tv.setText(mTools.keyong_dianjinbi);
		dongjiedianjinbi_tv.setText(mTools.dongjie_dianjinbi);
	}

	// 控件初始化
	public void initUI() {
		totledianjinbi_tv = (TextView) findViewById(R.id.zichan_totledianjinbi);
		dongjiedianjinbi_tv = (TextView) findViewById(R.id.zichan_dongjiedianjinbi);
		keyong_dianjibi_tv = (TextView) findViewById(R.id.zichan_keyongdianjinbi);
		pro_view = findViewById(R.id.jiazai_pro);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		zjjl_lv = (XListView) findViewById(R.id.zjjl_lv);
		zjjl_lv.addHeader();
		// Load-more is disabled, which is why onLoadMore below stays empty.
		zjjl_lv.setPullLoadEnable(false);
		adapter = new JiLu_Adapter(mContext, datas);
		zjjl_lv.setAdapter(adapter);

		zjjl_lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh skips the login, network and open checks done in getDatas; the reply's
				// handler run calls onLoad, which ends the refresh animation.
				HashMap<String, String> Parameters = new HashMap<String, String>();
				Parameters.put("cardid", mTools.yinliancard_id);
				mHttpRequest.getJSONObject(Parameters,
						"selectTransactionRecordsNoPage.do", handler,
						mHttpRequest.dianJinBang_Url);
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	// 事件监听器
	public void setListener() {
		findViewById(R.id.zqzc_back).setOnClickListener(this);
		findViewById(R.id.djbjl).setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {

		Intent intent = null;
		// Only the record button builds an intent; the back button just finishes.
		switch (view.getId()) {
		case R.id.zqzc_back:
			finish();
			break;
		case R.id.djbjl:
			intent = new Intent(mContext, DianJinBiJiLu_Activity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	public void showDialog() {
		if (oDiaLog != null) {
			oDiaLog = null;
		}
		// Confirming opens a web page at mHttpRequest.open; either button then dismisses the
		// dialog.
		oDiaLog = mTools.showDialog(mContext, "您还未开通点金棒，请先开通!");
		oDiaLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				switch (view.getId()) {
				case R.id.btn_dialog_sure:
					Intent intent = new Intent(mContext, WebActivity.class);
					intent.putExtra("url", mHttpRequest.open);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				default:
					break;
				}

				oDiaLog.dismiss();
			}
		});
	}

	// 提示对话框
	private MessageDialog oDiaLog;

	@Override
	public void onRestart() {
		super.onRestart();

		// Fetches again on return, so figures and records changed on other screens show up here.
		getDianjinbi();
		getDatas();
		totledianjinbi_tv.setText(mTools.totledianjibi);
		keyong_dianjibi_tv.setText(mTools.keyong_dianjinbi);
		dongjiedianjinbi_tv.setText(mTools.dongjie_dianjinbi);
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A what of 1 carries the reply body under "jsonStr" and the endpoint name under
			// "action"; any other value is shown as a timeout.
			if (msg.what == 1) {
				try {
					json = new JSONObject(msg.getData().getString("jsonStr"));

					if (json != null) {

						String action = msg.getData().getString("action");

						if (action.equals("selectyinlianuserblanceandforce.do")) {

							String retMsg = json.getString("retMsg");

							if (retMsg.equals("操作成功")) {
								json = new JSONObject(json.getString("data"));

								// Both fields must exist and differ from the text "null";
								// otherwise the views keep their previous values.
								if (!json.getString("balance")
										.equals("null")
										&& !json.getString("frozen").equals(
												"null")) {

									DecimalFormat formatter = new DecimalFormat(
											"0.00");
									mTools.totledianjibi = formatter
											.format(Double.parseDouble(json
													.getString("balance")));
									mTools.dongjie_dianjinbi = formatter
											.format(Double.parseDouble(json
													.getString("frozen")));
									// The available amount is balance minus frozen, e.g. balance
									// "100.5" and frozen "20" give total "100.50", frozen "20.00"
									// and available "80.50".
									mTools.keyong_dianjinbi = formatter
											.format(Double.parseDouble(json
													.getString("balance"))
													- Double.parseDouble(json
															.getString("frozen")));
									totledianjinbi_tv
											.setText(mTools.totledianjibi);
									keyong_dianjibi_tv
											.setText(mTools.keyong_dianjinbi);
									dongjiedianjinbi_tv
											.setText(mTools.dongjie_dianjinbi);

								}
							}
						} else if (action
								.equals("selectTransactionRecordsNoPage.do")) {

							String retCode = json.getString("retCode");

							if (retCode.equals("0000")) {

								JSONArray jso = new JSONArray(json
										.getString("data"));

								// Cleared before refilling, so repeated refreshes do not duplicate
								// rows.
								datas.clear();
								for (int i = 0; i < jso.length(); i++) {

									JSONObject ob = jso.getJSONObject(i);
									DianJinBiJiLuObject djb = new DianJinBiJiLuObject();
									djb.setShouyi(ob.getString("type"));
									djb.setJiaoyi_time(ob.getString("date"));
									djb.setJiaoyi_money(ob.getString("money"));
									djb.setJiaoyi_type(ob.getString("money"));
									djb.setJiaoyi_static(ob
											.getString("results"));
									djb.setDjb_yue(mTools.isKong(ob
											.getString("balance")));

									// Skips types 24, 25 and 15 outright; types 13 and 23 are kept
									// only when results contains one of the four listed keywords.
									if (ob.getString("type").equals("24")
											|| ob.getString("type").equals("25")
											|| ob.getString("type").equals("15")
											|| ((ob.getString("type").equals(
													"13") || ob.getString(
													"type").equals("23"))
													&& !(ob.getString(
															"results").contains(
															"理财")
															|| ob.getString(
																	"results")
																	.contains(
																			"募集资金")
															|| ob.getString(
																	"results")
																	.contains(
																			"还本付息") || ob
															.getString(
																	"results")
															.contains("MayB")))) {
										continue;
									}

									// The check runs before adding, so the loop stops at the sixth
									// kept record and the list holds at most five, in the server's
									// order.
									if (datas.size() >= 5) {// 最新5条即可
										break;
									}
									datas.add(djb);
								}
								if (datas.size() == 0) {
									no_data_tv.setVisibility(View.VISIBLE);
								} else {
									no_data_tv.setVisibility(View.GONE);
								}
								// The loading view is hidden only when the records reply has
								// retCode "0000".
								pro_view.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(mContext, "系统异常，请稍后再试!");
				}
			} else {
				mTools.toastUtil(mContext, "请求超时!");
			}
			// Runs for every message, success, error or timeout, so the refresh header never stays
			// open.
			onLoad();
			super.handleMessage(msg);
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 获取点金币
	 */
	public void getDianjinbi() {

		// Sends the request only when userInfo is stored and the network is up; unlike getDatas,
		// it does not check isOpen.
		if (mTools.readData("userInfo") != null) {
			// 网络已连接
			if (mTools.isNetworkConnected(mContext)) {
				HashMap<String, String> Parameters = new HashMap<String, String>();
				Parameters.put("cardid", mTools.readData("yinliancard_id"));
				mHttpRequest.getJSONObject(Parameters,
						"selectyinlianuserblanceandforce.do", handler,
						mHttpRequest.dianJinBang_Url);

			}
		}
	}

	/**
	 * 获取点金币交易列表
	 */
	public void getDatas() {

		// 已登录、网络已连接且已开通
		if (mTools.readData("userInfo") != null
				&& mTools.isNetworkConnected(mContext) && mTools.isOpen) {
			pro_view.setVisibility(View.VISIBLE);
			HashMap<String, String> Parameters = new HashMap<String, String>();
			Parameters.put("cardid", mTools.yinliancard_id);
			mHttpRequest.getJSONObject(Parameters,
					"selectTransactionRecordsNoPage.do", handler,
					mHttpRequest.dianJinBang_Url);

		} else {
			// When not logged in, offline or not opened, it shows the empty hint and sends no
			// request.
			no_data_tv.setVisibility(View.VISIBLE);
		}
	}

	private void onLoad() {
		zjjl_lv.stopRefresh();
		zjjl_lv.stopLoadMore();
		// Stamps the refresh header with the current local time.
		zjjl_lv.setRefreshTime(new Date().toLocaleString());
	}
}
