/*
 * Renders each DianJinBiJiLuObject record as one row of the dianjinbi_item layout for a list view.
 * getView inflates a row only when no recycled view is given. It keeps the row's five TextViews in
 * a JiLu holder stored as the view's tag, and refills them from the record at that position on
 * every call. The type label and signed amount are set first from the getShouyi code. The
 * getJiaoyi_static text is then checked for keywords, and a match can replace the label set in the
 * first step.
 */
package cn.veldavio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.util.DianJinBiJiLuObject;

import java.util.List;

public class JiLu_Adapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Kept by reference, not copied, so later changes to the caller's list show after the list
	 * view reloads.
	 */
	List<DianJinBiJiLuObject> datas ;
	
	public JiLu_Adapter(Context context , List<DianJinBiJiLuObject> datas){
		this.datas = datas;
		this.mContext = context ;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return datas != null ? datas.size() : 0 ;
	}
	@Override
	public Object getItem(int position) {
		return datas !=null ? datas.get(position) : null ;
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		
		JiLu jilu = new JiLu();
		
		// Only a fresh view is inflated and searched. A recycled view already carries its holder
		// in the tag, so the findViewById calls are skipped for it.
		if(contentview == null)
		{
			contentview = LayoutInflater.from(mContext).inflate(R.layout.dianjinbi_item, null);
			
			jilu.tv_shouyi_type = (TextView) contentview.findViewById(R.id.dianjinbi_item_tv1);
			jilu.tv_jiaoyi_time = (TextView) contentview.findViewById(R.id.dianjinbi_item_tv2);
			jilu.tv_jiaoyi_money = (TextView) contentview.findViewById(R.id.dianjinbi_item_tv3);
			jilu.tv_djbyue = (TextView) contentview.findViewById(R.id.dianjinbi_item_tv4);
			jilu.tv_jiaoyi_static = (TextView) contentview.findViewById(R.id.dianjinbi_item_tv5);
			
			contentview.setTag(jilu);
			
		}
		else
		{
			
			jilu = (JiLu) contentview.getTag();
			
		}
		
		// Each known code sets a fixed type label and puts + or - before the amount. For example,
		// code 15 shows the amount with a leading minus. Both views are set in every branch, so a
		// recycled row keeps no text from its previous record.
		if(datas.get(position).getShouyi().equals("11")){
			jilu.tv_shouyi_type.setText("充值");
			jilu.tv_jiaoyi_money.setText("+"+ datas.get(position).getJiaoyi_money());
			
		}else if (datas.get(position).getShouyi().equals("13")) {
			jilu.tv_shouyi_type.setText("实盘结算盈利");
			jilu.tv_jiaoyi_money.setText("+"+ datas.get(position).getJiaoyi_money());
		}else if(datas.get(position).getShouyi().equals("15")) {
			jilu.tv_shouyi_type.setText("申请实盘冻结");
			jilu.tv_jiaoyi_money.setText("-"+datas.get(position).getJiaoyi_money());
		}else if(datas.get(position).getShouyi().equals("17")){
			jilu.tv_shouyi_type.setText("转入");
			jilu.tv_jiaoyi_money.setText("+"+datas.get(position).getJiaoyi_money());
		}else if(datas.get(position).getShouyi().equals("22")){
			jilu.tv_shouyi_type.setText("取现");
			jilu.tv_jiaoyi_money.setText("-"+datas.get(position).getJiaoyi_money());
		}else if(datas.get(position).getShouyi().equals("23")) {
			jilu.tv_shouyi_type.setText("实盘结算亏损");
			jilu.tv_jiaoyi_money.setText("-"+datas.get(position).getJiaoyi_money());
		}else if(datas.get(position).getShouyi().equals("24")) {
			jilu.tv_shouyi_type.setText("手续费");
			jilu.tv_jiaoyi_money.setText("-"+datas.get(position).getJiaoyi_money());
		}else if(datas.get(position).getShouyi().equals("25")) {
			jilu.tv_shouyi_type.setText("实盘结算解冻");
			jilu.tv_jiaoyi_money.setText("+"+datas.get(position).getJiaoyi_money());
		}else if(datas.get(position).getShouyi().equals("27")) {
			jilu.tv_shouyi_type.setText("转出");
			jilu.tv_jiaoyi_money.setText("-"+datas.get(position).getJiaoyi_money());
		}else {
			// Any other code clears the label and shows the amount with no sign.
			jilu.tv_shouyi_type.setText("");
			jilu.tv_jiaoyi_money.setText(datas.get(position).getJiaoyi_money());
		}
	
		// Time and balance are copied as they are, with no formatting.
		jilu.tv_jiaoyi_time.setText(datas.get(position).getJiaoyi_time());
		jilu.tv_djbyue.setText(datas.get(position).getDjb_yue());
		
		// This chain runs after the code chain, so a keyword match overrides that label. Only the
		// first matching keyword in this order applies. The final else keeps the label from the
		// code chain.
		if(datas.get(position).getJiaoyi_static().contains("补仓"))
		{
			jilu.tv_shouyi_type.setText("补仓");
			jilu.tv_jiaoyi_static.setText("冻结成功");
		}
		else if(datas.get(position).getJiaoyi_static().contains("理财收入"))
		{
			jilu.tv_shouyi_type.setText(datas.get(position).getJiaoyi_static());
			jilu.tv_jiaoyi_static.setText("到期收入");
		}
		
		else if(datas.get(position).getJiaoyi_static().contains("购买理财"))
		{
			jilu.tv_shouyi_type.setText(datas.get(position).getJiaoyi_static());
			jilu.tv_jiaoyi_static.setText("支付成功");
		}
		
		else if(datas.get(position).getJiaoyi_static().contains("募集资金"))
		{
			// The status is split at commas. For a value "X,Y", the type shows X and the status
			// shows Y.
			jilu.tv_shouyi_type.setText(datas.get(position).getJiaoyi_static().split(",")[0]);
			jilu.tv_jiaoyi_static.setText(datas.get(position).getJiaoyi_static().split(",")[1]);
		}
		
		else if(datas.get(position).getJiaoyi_static().contains("还本付息"))
		{
			jilu.tv_shouyi_type.setText(datas.get(position).getJiaoyi_static().split(",")[0]);
			jilu.tv_jiaoyi_static.setText(datas.get(position).getJiaoyi_static().split(",")[1]);
		}
		
		else if(datas.get(position).getJiaoyi_static().contains("MayB"))
		{
			jilu.tv_shouyi_type.setText("MayB兑换转入");
			jilu.tv_jiaoyi_static.setText("兑换成功");
		}
		
		else if(datas.get(position).getJiaoyi_static().contains("保险"))
		{
			jilu.tv_shouyi_type.setText(datas.get(position).getJiaoyi_static());
			jilu.tv_jiaoyi_static.setText("支付成功");
		}
		
		else
		{
			// With no keyword match, the raw status text is shown.
			jilu.tv_jiaoyi_static.setText(datas.get(position).getJiaoyi_static());
		}
		
		
		
		return contentview;
	}
	
	
	/**
	 * Holder for the row's five TextViews, made once per inflated view and reused through the tag.
	 */
	class JiLu{
		TextView tv_shouyi_type;
		TextView tv_jiaoyi_time;
		TextView tv_jiaoyi_money;
		TextView tv_djbyue;
		TextView tv_jiaoyi_static;
	}

}
