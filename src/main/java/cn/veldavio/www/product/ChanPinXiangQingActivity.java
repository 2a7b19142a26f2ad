/*
 * Detail screen for one product. It shows the code, term and yield passed as intent extras, adding
 * a day suffix and a percent sign, beneath a fixed description text.
 */
package cn.veldavio.www.product;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

public class ChanPinXiangQingActivity extends Activity {
	
	private Custom_Title_RelativeLayout title_layout;
	private TextView code_tv,qixian_tv,shouyilv_tv,content_tv;
	
	/**
	 * onCreate overwrites these with the "code", "qixian" and "shouyilv" extras.
	 */
	private String produceCode="",qixian="",shouyilv="";
	
	/**
	 * The same description appears for every product; only the three fields below vary.
	 */
	private String content="        理财汇系列产品是小资理财投融资平台为客户提供的中短期理财产品； 融资方获得的资金主要用于短期的债券或股票投资，每个项目都有足额的安全垫，风险可控。\n"+
							"        小资理财致力于保障用户的账户和资金安全： 银联网络为小资理财提供全程的第三方资金监管和支付结算系统，投资与融资方的交易资金的保管，完全按照“专户专款专用”的标准模式运作，小资理财不会碰投融资双方的资金。";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xdxiangqing);
		produceCode=getIntent().getStringExtra("code");
		qixian=getIntent().getStringExtra("qixian");
		shouyilv=getIntent().getStringExtra("shouyilv");
		initUI();
	}
	
	public void initUI(){
		title_layout=(Custom_Title_RelativeLayout) findViewById(R.id.xdxmxq_title);
		title_layout.setTitle_tv("项目详情");
		// The title bar gets the textcolor resource as its background.
		title_layout.setBackGroupColor(getResources().getColor(R.color.textcolor));
		
		content_tv=(TextView) findViewById(R.id.xiangmu_tv);
		content_tv.setText(content);
		
		code_tv=(TextView) findViewById(R.id.xqcpbh_tv);
		code_tv.setText(produceCode);
		qixian_tv=(TextView) findViewById(R.id.xqcpqx_tv);
		// Units are appended here, so the extras are expected to carry bare numbers.
		qixian_tv.setText(qixian+"天");
		shouyilv_tv=(TextView) findViewById(R.id.yqsyl_tv);
		shouyilv_tv.setText(shouyilv+"%");
	}
}
