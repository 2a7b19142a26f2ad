/*
 * Shows a card's transaction records in a pull-to-refresh list. onCreate builds the title bar and
 * the list, then requests all records for the card id held in mTools, and each refresh repeats
 * that request. The handler receives the reply, rebuilds the shared datas list in place, filters
 * out some record types and notifies the adapter. It then stops the list's indicators.
 */
package cn.veldavio.www.xiaozi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.veldavio.www.R;
import cn.veldavio.www.adapter.JiLu_Adapter;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.DianJinBiJiLuObject;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;
import cn.veldavio.www.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianJinBiJiLu_Activity extends Activity {

	// 第几页
	private int count = 1;
	private Context mContext;
	private Custom_Title_RelativeLayout title_layout;
	private XListView jilu_list;
	private JiLu_Adapter adapter;
	/**
	 * The same list instance is handed to the adapter, so the handler clears and refills it
	 * instead of replacing it; a new list would leave the adapter showing stale rows.
	 */
	private List<DianJinBiJiLuObject> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianjinbijilu);
		datas = new ArrayList<DianJinBiJiLuObject>();
		mContext = this;
		initUI();
		getDatas();
	}

	public void getDatas() {
		HashMap<String, String> Parameters = new HashMap<String, String>();
		Parameters.put("cardid", mTools.yinliancard_id);
		// The reply arrives asynchronously on handler, tagged with this action name, which the
		// handler uses to choose its parsing branch.
		mHttpRequest.getJSONObject(Parameters, "selectTransactionRecordsNoPage.do", handler,
				mHttpRequest.dianJinBang_Url);
	}

	public void initUI() {
		title_layout = (Custom_Title_RelativeLayout) findViewById(R.id.lishijilutitle);
		title_layout.setTitle_tv("点金币记录");
		title_layout.setBackGroupColor(getResources().getColor(R.color.textcolor));
		jilu_list = (XListView) findViewById(R.id.lishijilu_list);
		jilu_list.addHeader();
		jilu_list.setPullLoadEnable(false);
		adapter = new JiLu_Adapter(mContext, datas);
		jilu_list.setAdapter(adapter);
		jilu_list.startRefresh();
		jilu_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				count = 1;
				getDatas();
			}

			@Override
			public void onLoadMore() {
				count++;
				getDatas();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// A what of 1 means the request returned a body under the jsonStr key; any other value
			// is reported as a timeout.
			if (msg.what == 1) {
				try {
					JSONObject json = new JSONObject(msg.getData().getString("jsonStr"));
					if (json != null) {
						if (msg.getData().getString("action").equals("selectTransactionRecordsNoPage.do")) {
							if (json.getString("retCode").equals("0000")) { // 点金币记录
								JSONArray jso = new JSONArray(json.getString("data"));
								// Clearing before the loop makes each response replace the list.
								// If a JSONException is thrown partway through, the rows added so
								// far stay in datas but the adapter is not notified.
								datas.clear();
								for (int i = 0; i < jso.length(); i++) {
									JSONObject ob = jso.getJSONObject(i);
									DianJinBiJiLuObject djb = new DianJinBiJiLuObject();
									djb.setShouyi(ob.getString("type"));
									djb.setJiaoyi_time(ob.getString("date"));
									djb.setJiaoyi_money(ob.getString("money"));
									djb.setJiaoyi_type(ob.getString("money"));
									djb.setJiaoyi_static(ob.getString("results"));
									djb.setDjb_yue(mTools.isKong(ob.getString("balance")));
									// 类型 24、25、15 不显示；类型 13、23 仅在描述含指定关键字时显示
									if (!ob.getString("type").equals("24") && !ob.getString("type").equals("25") && !ob.getString("type").equals("15")
											&& ((!ob.getString("type").equals("13") && !ob.getString("type").equals("23"))
											|| ob.getString("results").contains("理财") || ob.getString("results").contains("募集资金")
											|| ob.getString("results").contains("还本付息") || ob.getString("results").contains("MayB"))) {
										datas.add(djb);
									}
								}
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
			// This runs after success, a non-0000 retCode, a parse error and a timeout alike, so
			// the list's refresh and load indicators stop whatever the outcome.
			onLoad();
			super.handleMessage(msg);
		}
	};

	private void onLoad() {
		jilu_list.stopRefresh();
		jilu_list.stopLoadMore();
		jilu_list.setRefreshTime(new Date().toLocaleString());
	}
}
