/*
 * Shows each XiaoDaiLiCai item as a to_xiaodaizichan row with its name, principal, due date and
 * accumulated return. getView inflates a row only for a fresh view and keeps its four TextViews in
 * a Hold tagged on the view. Every call overwrites all four texts, so recycled rows show only the
 * current item.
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

public class LiCaiMoneyAdapter extends BaseAdapter{

	private Context mContext;
	private List<XiaoDaiLiCai> datas;
	
	public LiCaiMoneyAdapter(Context mcontext,List<XiaoDaiLiCai> data){
		mContext = mcontext;
		datas = data ;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		Hold hold = new Hold();
		// A recycled view brings its Hold through the tag, so lookups happen once per inflated
		// row.
		if(contentview== null){
			contentview = LayoutInflater.from(mContext).inflate(R.layout.to_xiaodaizichan, null);
			hold.name_tv = (TextView) contentview.findViewById(R.id.lczc_Name);
			hold.benjin_tv = (TextView) contentview.findViewById(R.id.lczc_benjin);
			hold.qixiand_tv = (TextView) contentview.findViewById(R.id.lczc_qixian_r);
			hold.shouyi_tv = (TextView) contentview.findViewById(R.id.lczc_shouyi);
			contentview.setTag(hold);
		}else{
			hold = (Hold) contentview.getTag();
		}
		
		// All four fields are rewritten on every call, so no text carries over from a recycled
		// row.
		hold.name_tv.setText(datas.get(position).getName());
		hold.benjin_tv.setText(datas.get(position).getMoney());
		hold.qixiand_tv.setText(datas.get(position).getQixian_date());
		hold.shouyi_tv.setText(datas.get(position).getLjshouyi());
		
		return contentview;
	}

	class Hold{
		TextView name_tv; //名称
		TextView benjin_tv; //本金
		TextView qixiand_tv; //到期日
		TextView shouyi_tv; //累计收益
	}
}
