/*
 * Fragment that lists products in a ViewPager. On view creation it builds the pager around the
 * shared datas list, then requests the product list. If the network is down, it shows a notice
 * instead and requests nothing. The handler rebuilds datas from the reply's data array, gives each
 * item a purchase flag from statue, and tells the adapter to refresh.
 */
package cn.veldavio.www.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.adapter.ToChanPinAdapter;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.XiaoDaiObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChanPinFragment extends Fragment {

	private View mView;
	
	private TextView titile_tv,network_tv;//产品名称
	
	private ViewPager viewpager;
	
	
	
	
	
	/**
	 * The same list instance is handed to ToChanPinAdapter, so the handler refills it in place
	 * instead of replacing it.
	 */
	private List<XiaoDaiObject> datas=new ArrayList<XiaoDaiObject>();
	private ToChanPinAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initUI must run first, because getDatas uses network_tv and the handler needs adapter.
		mView=inflater.inflate(R.layout.chanpinfragment, null);
		initUI();
		getDatas();
		return mView;
	}
	
	public void initUI(){
		titile_tv=(TextView) mView.findViewById(R.id.chanpinname_tv);
		network_tv=(TextView) mView.findViewById(R.id.xiaodai_tv);
		viewpager=(ViewPager) mView.findViewById(R.id.chanpin_vp);
		adapter=new ToChanPinAdapter(getActivity(), datas);
		viewpager.setAdapter(adapter);
		// All three callbacks are empty, so page changes trigger nothing.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Only a msg.what of 1 with the action "seleLoanProducts.do" changes the list; other
		// messages are ignored without a toast.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				try {
					JSONObject json = new JSONObject(msg.getData().getString("jsonStr"));
					if (json != null) {
						String action = msg.getData().getString("action");
						if(action.equals("seleLoanProducts.do")){
							JSONArray jsona=new JSONArray(json.getString("data"));
							// Clearing the list before the loop keeps a repeated reply from
							// doubling the pages.
							datas.clear();
							for(int i=0;i<jsona.length();i++){
								JSONObject jj=jsona.getJSONObject(i);
								XiaoDaiObject xdo=new XiaoDaiObject();
								xdo.setId(jj.getString("id"));
								xdo.setProduceCode(jj.getString("productcode"));
								xdo.setProduceName(jj.getString("productname"));
								xdo.setTopMoney(jj.getString("topmoney"));
								xdo.setStartMoney(jj.getString("startpurchase"));
								xdo.setTotleMoney(jj.getString("total"));
								xdo.setLastMoney(jj.getString("purchasenumber"));
								// The yield is shown with two decimals, so "8.5" becomes "8.50".
								DecimalFormat df1 = new DecimalFormat("0.00");
								String mm = df1.format(Double.valueOf(jj.getString("yield")));
								xdo.setShouyilv(mm);
								xdo.setRenShu(jj.getString("purchasenum"));
								xdo.setQixian(jj.getString("term"));
								xdo.setMjover(jj.getString("raiseduedate"));
								xdo.setFangshi(jj.getString("profitmode"));
								// Compares the minimum purchase with purchasenumber, the value
								// also stored as the last money.
								String isStop = statue(jj.getString("startpurchase"), jj.getString("purchasenumber"));
								xdo.setStatue(isStop);
								datas.add(xdo);
							}
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(getActivity(), "系统异常，请稍后再试!");
				}
			} 
			super.handleMessage(msg);
		}
	};
	
	public void getDatas(){
		if(mTools.isNetworkConnected(getActivity())){
			network_tv.setVisibility(View.GONE);
		}else{
			network_tv.setVisibility(View.VISIBLE);
			return;
		}
		HashMap<String, String> Parameters = new HashMap<String, String>();
		Parameters.put("frame", "Y");
		mHttpRequest.getJSONObject(Parameters, "seleLoanProducts.do", handler, mHttpRequest.dianJinBang_Url);
	}
	
	/**
	 * Returns "N" when mTools.isNull reports either value, or when the minimum exceeds
	 * purchasenumber, and "Y" otherwise. For example, a minimum of 100 against 50 gives "N", while
	 * 100 against 100 gives "Y".
	 */
	public String statue(String startpurchase,String purchasenumber){
		String ss="";
		if(mTools.isNull(startpurchase)||mTools.isNull(purchasenumber)){
			ss="N";
			return ss;
		}
		if(Double.valueOf(startpurchase)>Double.valueOf(purchasenumber)){
			ss="N";
		}else{
			ss="Y";
		}
		return ss;
	}
}
