/*
 * Lists XiaoDaiLiCai records in to_licaizichansailjilu rows. Each row shows name, amount, due
 * date, accumulated return and a status label. Rows are inflated once and their five TextViews are
 * cached in a Hold set as the view's tag. Each getView call refills all five from the item at that
 * position.
 */
package cn.veldavio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.util.XiaoDaiLiCai;

import java.util.List;

public class LiCaiSailJiLuAdapter extends BaseAdapter{

	private Context mContext;
	private List<XiaoDaiLiCai> zichans;
	
	public LiCaiSailJiLuAdapter(Context context,List<XiaoDaiLiCai> datas){
		mContext = context;
		zichans = datas;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return zichans != null ? zichans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return zichans != null ? zichans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		Hold hold = new Hold();
		// Fresh views are inflated and searched once. Recycled views reuse the holder from their
		// tag.
		if(contentview==null){
			contentview = LayoutInflater.from(mContext).inflate(R.layout.to_licaizichansailjilu, null);
			hold.name_tv = (TextView) contentview.findViewById(R.id.lczcjl_item_name);
			hold.money_tv = (TextView) contentview.findViewById(R.id.lczcjl_item_money);
			hold.qixian_tv = (TextView) contentview.findViewById(R.id.lczcjl_item_qixian);
			hold.shouyi_tv = (TextView) contentview.findViewById(R.id.lczcjl_item_shouyi);
			hold.statue_tv = (TextView) contentview.findViewById(R.id.lczcjl_item_statue);
			
			contentview.setTag(hold);
		}else{
			hold = (Hold) contentview.getTag();
		}
		
		hold.name_tv.setText(zichans.get(position).getName());
		hold.money_tv.setText(zichans.get(position).getMoney());
		hold.qixian_tv.setText(zichans.get(position).getQixian_date());
		hold.shouyi_tv.setText(zichans.get(position).getLjshouyi());
		
		// Status "N" gets one label, and any other value gets the second. The comparison is exact
		// and case-sensitive, so "n" falls to the second label.
		if(zichans.get(position).getStatue().equals("N")){
			hold.statue_tv.setText("进行中");
		}else{
			hold.statue_tv.setText("已结算");
		}
		return contentview;
	}
	
	/**
	 * Caches the row's five TextViews for reuse.
	 */
	class Hold{
		TextView name_tv;
		TextView money_tv;
		TextView qixian_tv;
		TextView shouyi_tv;
		TextView statue_tv;
	}

}
