/*
 * Loads loan products from the server and shows them in a pull-to-refresh list; tapping a row
 * opens XiangQingActivity with that row's fields. onCreateView calls initUI, which binds the
 * adapter to datas and wires the listeners. A pull-to-refresh or onResume calls getDatas, which
 * sends "seleLoanProducts.do" with handler as the callback. handler parses each row into datas2
 * and sets its status with statue. setList then copies datas2 into datas, putting status "Y" rows
 * first, and the adapter is notified.
 */
package cn.veldavio.www.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.adapter.XiaoDaiAdapter;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.XiaoDaiObject;
import cn.veldavio.www.widget.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiCaiFragment extends Fragment
{

	/**
	 * Becomes visible only when getDatas finds no network, and is hidden again on the next
	 * connected call.
	 */
	private TextView network_tv;
	private XListView xiaodai_list;
	private XiaoDaiAdapter adapter;
	private View mView;

	/**
	 * Formats yields to two decimals, so "7.5" becomes "7.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * The adapter holds this exact list and the click handler indexes into it, so setList only
	 * clears and refills it and never replaces it; datas2 keeps the parsed rows in server order
	 * before they are reordered.
	 */
	private List<XiaoDaiObject> datas = new ArrayList<XiaoDaiObject>();
	private List<XiaoDaiObject> datas2 = new ArrayList<XiaoDaiObject>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.xiaodaichanpin, null);
		initUI();
		return mView;
	}

	public void initUI()
	{
		network_tv = (TextView)mView.findViewById(R.id.xiaodai_tv);
		xiaodai_list = (XListView)mView.findViewById(R.id.xiaodai_list);
		// The header is added before the adapter is set, which is why click positions are shifted
		// by one.
		xiaodai_list.addHeader();
		adapter = new XiaoDaiAdapter(getActivity(), datas);
		xiaodai_list.setAdapter(adapter);
		// Load-more is off, so onLoadMore below does nothing on purpose.
		xiaodai_list.setPullLoadEnable(false);
		if (mTools.isNetworkConnected(getActivity()))
		{
			xiaodai_list.startRefresh();
		}
		xiaodai_list.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				getDatas();
			}

			@Override
			public void onLoadMore()
			{

			}
		});

		xiaodai_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// position is offset by the list header
				int i = arg2 - 1;
				Intent intent = new Intent(getActivity(), XiangQingActivity.class);
				intent.putExtra("name", datas.get(i).getProduceName());
				intent.putExtra("code", datas.get(i).getProduceCode());
				intent.putExtra("topmoney", datas.get(i).getTopMoney());
				intent.putExtra("shouyilv", datas.get(i).getShouyilv());
				intent.putExtra("qixian", datas.get(i).getQixian());
				intent.putExtra("mjdqr", datas.get(i).getMjover());

				intent.putExtra("startMoney", datas.get(i).getStartMoney());
				intent.putExtra("totleMoney", datas.get(i).getTotleMoney());
				intent.putExtra("lastMoney", datas.get(i).getLastMoney());
				intent.putExtra("renshu", datas.get(i).getRenShu());
				intent.putExtra("statue", datas.get(i).getStatue());

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads on every resume, not only on pull-to-refresh, so the list reflects changes made
		// on other screens.
		getDatas();
	}

	public void getDatas()
	{
		if (mTools.isNetworkConnected(getActivity()))
		{
			network_tv.setVisibility(View.GONE);
			HashMap<String, String> Parameters = new HashMap<String, String>();
			Parameters.put("frame", "Y");
			// The reply comes back to handler, with the action name in the message data used to
			// route it.
			mHttpRequest.getJSONObject(Parameters, "seleLoanProducts.do", handler, mHttpRequest.veldaVio_Url);
		}
		else
		{
			network_tv.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only what == 1 is parsed; any other code skips straight to onLoad.
			if (msg.what == 1)
			{
				try
				{
					JSONObject json = new JSONObject(msg.getData().getString("jsonStr"));
					if (json != null)
					{
						if (msg.getData().getString("action").equals("seleLoanProducts.do"))
						{
							JSONArray jsona = new JSONArray(json.getString("data"));
							// Cleared for each reply so repeated refreshes do not accumulate
							// duplicate rows.
							datas2.clear();
							for (int i = 0; i < jsona.length(); i++)
							{
								JSONObject jj = jsona.getJSONObject(i);
								// Stores each product's formatted yield in mTools under its
								// product code, e.g. key productcode with value "7.50".
								mTools.writeData(jj.getString("productcode"), df.format(Double.valueOf(jj
										.getString("yield"))));
								XiaoDaiObject  xdo = new XiaoDaiObject();
								xdo.setId(jj.getString("id"));
								xdo.setProduceCode(jj.getString("productcode"));
								xdo.setProduceName(jj.getString("productname"));
								xdo.setTopMoney(jj.getString("topmoney"));
								xdo.setStartMoney(jj.getString("startpurchase"));
								xdo.setTotleMoney(jj.getString("total"));
								xdo.setLastMoney(jj.getString("purchasenumber"));
								xdo.setShouyilv(df.format(Double.valueOf(jj.getString("yield"))));
								xdo.setRenShu(jj.getString("purchasenum"));
								xdo.setQixian(jj.getString("term"));
								xdo.setMjover(jj.getString("raiseduedate"));
								xdo.setFangshi(jj.getString("profitmode"));
								// The raiseduedate with dashes removed is passed to
								// mTools.secenerDate with offset 1, and its first 10 characters
								// are kept for the status check.
								String starttime = mTools.secenerDate(jj.getString("raiseduedate").replace("-", ""), 1)
										.substring(0, 10);
								String isStop = statue(jj.getString("startpurchase"), jj.getString("purchasenumber"), starttime);
								xdo.setStatue(isStop);
								datas2.add(xdo);
							}
							// datas must be refilled before notifyDataSetChanged, or the adapter
							// redraws the previous contents.
							setList(datas2);
							adapter.notifyDataSetChanged();
						}
					}
				}
				catch (JSONException e)
				{
					mTools.toastUtil(getActivity(), "系统异常，请稍后再试!");
				}
			}
			// Runs for every message, including failed requests and JSON errors, so the refresh
			// indicator always stops.
			onLoad();
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns "Y" only when both amounts are present, startpurchase ≤ purchasenumber, and
	 * mTools.isDateBefore is false for starttime at midnight; e.g. 100 and 5000 pass the amount
	 * test. Anything else gives "N".
	 */
	public String statue(String startpurchase, String purchasenumber, String starttime)
	{
		String isStop = "N";
		if (!mTools.isNull(startpurchase) && !mTools.isNull(purchasenumber))
		{
			if (Double.valueOf(startpurchase) <= Double.valueOf(purchasenumber))
			{
				if (!mTools.isDateBefore(starttime + " 00:00:00"))
				{
					isStop = "Y";
				}
			}
		}
		return isStop;
	}

	/**
	 * Each "Y" row is inserted at index 0, so "Y" rows end up in reverse arrival order. For
	 * example, rows a(N), b(Y), c(Y) produce [c, b, a].
	 */
	public void setList(List<XiaoDaiObject> da)
	{
		this.datas.clear();
		for (int i = 0; i < da.size(); i++)
		{
			if (da.get(i).getStatue().equals("Y"))
			{
				this.datas.add(0, da.get(i));
			}
			else
			{
				this.datas.add(da.get(i));
			}
		}
	}

	private void onLoad()
	{
		xiaodai_list.stopRefresh();
		xiaodai_list.stopLoadMore();
		// Stamps the header with the local time of the last completed load.
		xiaodai_list.setRefreshTime(new Date().toLocaleString());
	}

}
