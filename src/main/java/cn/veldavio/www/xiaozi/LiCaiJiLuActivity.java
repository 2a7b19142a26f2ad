/*
 * Lists the logged-in user's purchase records in a pull-to-refresh list. getDatas sends the
 * request only when a network is available and the user is logged in. Otherwise it just stops the
 * list indicators, and it shows a toast only when the network is missing. The handler parses the
 * reply into the shared zichans list, notifies the adapter and stops the indicators after each
 * reply.
 */
package cn.veldavio.www.xiaozi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.veldavio.www.R;
import cn.veldavio.www.adapter.LiCaiSailJiLuAdapter;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.XiaoDaiLiCai;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;
import cn.veldavio.www.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiCaiJiLuActivity extends Activity {

	private Context mContext;
	private Custom_Title_RelativeLayout title_layout;
	private XListView list;
	private LiCaiSailJiLuAdapter adapter;
	private List<XiaoDaiLiCai> zichans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.licaijilu);
		zichans = new ArrayList<XiaoDaiLiCai>();
		mContext = this;
		initUI();
		getDatas();
	}

	public void initUI() {
		title_layout = (Custom_Title_RelativeLayout) findViewById(R.id.lczcjl_title);
		title_layout.setTitle_tv("购买记录");
		title_layout.setBackGroupColor(getResources().getColor(R.color.textcolor));
		list = (XListView) findViewById(R.id.lczcjl_list);
		list.addHeader();
		list.setPullLoadEnable(true);
		list.hindFoot();
		adapter = new LiCaiSailJiLuAdapter(mContext, zichans);
		list.setAdapter(adapter);
		// startRefresh is called only when a network is present, but getDatas in onCreate still
		// runs and reports the missing network itself.
		if (mTools.isNetworkConnected(mContext)) {
			list.startRefresh();
		}

		list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getDatas();
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	/**
	 * The checks run in order, network first and then login; a logged-out user gets no message,
	 * and only the indicators are stopped.
	 */
	public void getDatas() {
		if (!mTools.isNetworkConnected(mContext)) {
			mTools.toastUtil(mContext, "未发现可用网络");
			onLoad();
		} else {
			if (mTools.isLogin(mContext)) {
				HashMap<String, String> Parameters = new HashMap<String, String>();
				Parameters.put("userid", mTools.getUserInfo("user_id"));
				Parameters.put("liquidation", "");
				mHttpRequest.getJSONObject(Parameters, "auth/selectLoanOrderByUserid.do", handler, mHttpRequest.dianJinBang_Url);
			} else {
				onLoad();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				try {
					JSONObject json = new JSONObject(msg.getData().getString("jsonStr"));
					if (json != null) {
						if (msg.getData().getString("action").equals("auth/selectLoanOrderByUserid.do")) {
							// Success is decided by the retMsg text matching exactly, not by a
							// code. Any other message leaves the current rows unchanged, but the
							// indicators still stop.
							if (json.getString("retMsg").equals("操作成功")) {
								JSONArray js = new JSONArray(json.getString("data"));
								zichans.clear();
								// Each array element must contain all seven keys read below. A
								// missing key throws JSONException, which leaves zichans holding
								// only the earlier rows and skips the adapter notify.
								for (int i = 0; i < js.length(); i++) {
									JSONObject job = js.getJSONObject(i);
									XiaoDaiLiCai xdlc = new XiaoDaiLiCai();
									xdlc.setName(job.getString("productname"));
									xdlc.setCode(job.getString("productcode"));
									xdlc.setMoney(job.getString("principal"));
									xdlc.setStatue(job.getString("liquidation"));
									xdlc.setQixian_date(job.getString("enddate"));
									xdlc.setLjshouyi(job.getString("incomecumulative"));
									xdlc.setJrshouyi(job.getString("income"));
									zichans.add(xdlc);
								}
								adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(mContext, "系统异常，请稍后再试!");
				}
			} else {
				// Any what other than 1 is reported as a network error.
				mTools.toastUtil(mContext, "网络错误!");
			}
			onLoad();
			super.handleMessage(msg);
		}
	};

	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(new Date().toLocaleString());
	}
}
