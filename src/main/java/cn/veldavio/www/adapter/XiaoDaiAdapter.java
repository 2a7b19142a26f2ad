/*
 * Shows each XiaoDaiObject as a to_xiaodai row with product name, rate and term. The status
 * chooses which of two icons is shown and whether the term layout is visible. getView inflates a
 * row only for a fresh view and caches its views in a Hold tagged on it. Every call resets both
 * texts and visibilities.
 */
package cn.veldavio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.util.XiaoDaiObject;

import java.util.List;

public class XiaoDaiAdapter extends BaseAdapter{
	private Context mContext;
	private List<XiaoDaiObject> datas;
		
	public XiaoDaiAdapter(Context mContext , List<XiaoDaiObject> data){
		this.mContext = mContext;
		datas = data ;
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return datas != null ? datas.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return datas != null? datas.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		Hold hold = new Hold();
		// Lookups run only for a new view. Recycled views bring their Hold through the tag.
		if(contentview == null){
			contentview = LayoutInflater.from(mContext).inflate(R.layout.to_xiaodai, null);
			hold.name_tv = (TextView) contentview.findViewById(R.id.xiaodai_name);
			hold.shouyilv_tv = (TextView) contentview.findViewById(R.id.xiaodai_shouyilv);
			hold.qixian_tv = (TextView) contentview.findViewById(R.id.xiaodai_qixian);
			
			hold.start_iv  = (ImageView) contentview.findViewById(R.id.start_iv);
			hold.stop_iv   = (ImageView) contentview.findViewById(R.id.stop_iv);
			hold.qixian_layout = (LinearLayout) contentview.findViewById(R.id.qixian_layout);
			contentview.setTag(hold);
		}else{
			hold = (Hold) contentview.getTag();
		}
		
		hold.name_tv.setText(datas.get(position).getProduceName());
		hold.shouyilv_tv.setText(datas.get(position).getShouyilv());
		hold.qixian_tv.setText(datas.get(position).getQixian());
		// Status "Y" shows the start icon and the term layout and hides the stop icon. Any other
		// value does the reverse and hides the term layout. Each branch sets all three
		// visibilities, so a recycled row never keeps a mix from an earlier item.
		if(datas.get(position).getStatue().equals("Y")){
			hold.start_iv.setVisibility(View.VISIBLE);
			hold.stop_iv.setVisibility(View.GONE);
			hold.qixian_layout.setVisibility(View.VISIBLE);
		}else{
			hold.stop_iv.setVisibility(View.VISIBLE);
			hold.start_iv.setVisibility(View.GONE);
			hold.qixian_layout.setVisibility(View.GONE);
		}
		return contentview;
	}

	/**
	 * Holds the row's texts, two icons and term layout, found once per inflated view.
	 */
	class Hold{
		TextView name_tv;      //小贷产品名字
		TextView shouyilv_tv;  //小贷产品收益率
		TextView qixian_tv;    //小贷期限
		
		ImageView start_iv  ;
		ImageView stop_iv   ;
		
		//期限的布局
		LinearLayout qixian_layout;
		
	}
}
