package cn.veldavio.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.product.SailXiaoDaiActivity;
import cn.veldavio.www.util.XiaoDaiObject;

import java.util.List;

/*
 * 小贷产品：每个产品一页，点击购买进入SailXiaoDaiActivity
 */
public class ToChanPinAdapter extends PagerAdapter {
	private Context mContext;
	private List<XiaoDaiObject> datas;

	public ToChanPinAdapter(Context mContext, List<XiaoDaiObject> data) {
		this.mContext = mContext;
		datas = data;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据刷新后重建页面
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final XiaoDaiObject xdo = datas.get(position);
		View view = LayoutInflater.from(mContext).inflate(R.layout.to_chanpin, null);
		((TextView) view.findViewById(R.id.chanpin_name)).setText(xdo.getProduceName());
		((TextView) view.findViewById(R.id.chanpin_shouyilv)).setText(xdo.getShouyilv() + "%");
		((TextView) view.findViewById(R.id.chanpin_qixian)).setText(xdo.getQixian() + "天");
		((TextView) view.findViewById(R.id.chanpin_qigou)).setText(xdo.getStartMoney() + "起购");
		view.findViewById(R.id.chanpin_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SailXiaoDaiActivity.class);
				intent.putExtra("name", xdo.getProduceName());
				intent.putExtra("code", xdo.getProduceCode());
				intent.putExtra("qixian", xdo.getQixian());
				intent.putExtra("startMoney", xdo.getStartMoney());
				intent.putExtra("lastMoney", xdo.getLastMoney());
				intent.putExtra("topmoney", xdo.getTopMoney());
				intent.putExtra("shouyilv", xdo.getShouyilv());
				intent.putExtra("statue", xdo.getStatue());
				mContext.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
