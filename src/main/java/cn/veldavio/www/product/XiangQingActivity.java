/*
 * Shows one product's detail screen from values passed in the launching Intent, and opens further
 * screens when parts of it are tapped. onCreate copies the extras into fields, then initUI fills
 * the title and text views and derives two dates from mjdqr and qixian through mTools.secenerDate.
 * It enables or disables the buy button from statue and the first date, and calls setListener last
 * to wire four views to onClick. onClick builds an Intent for the tapped view and starts it with
 * FLAG_ACTIVITY_CLEAR_TOP, while money shortens whole multiples of 10000 to a count followed by 万.
 */
package cn.veldavio.www.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.WebActivity;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.text.DecimalFormat;

public class XiangQingActivity extends Activity implements View.OnClickListener{

	private String produceName,produceCode,shouyilv,qixian;
	
	
	private Context mContext;
	
	private Custom_Title_RelativeLayout title_layout;
	
	/**
	 * Used only in onClick, to pass the yield with exactly two decimals.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	
	private TextView nlv_tv;
	
	private TextView qixian_tv;
	
	private TextView startMoney_tv;
	
	private TextView qixiri_tv;
	private String mjdqr;
	private TextView daoxiri_tv;
	private TextView buy_tv;
	
	private String lastMoney;
	private String startMoney;
	private String topMoney;
	private String statue;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fudechanpin);
		mContext = this;
		// initUI calls methods on mjdqr and statue and parses qixian as an integer, so those three
		// extras must be present.
		produceName = getIntent().getStringExtra("name");
		produceCode = getIntent().getStringExtra("code");
		qixian = getIntent().getStringExtra("qixian");
		startMoney = getIntent().getStringExtra("startMoney");
		topMoney = getIntent().getStringExtra("topmoney");
		lastMoney = getIntent().getStringExtra("lastMoney");
		shouyilv = getIntent().getStringExtra("shouyilv");
		statue = getIntent().getStringExtra("statue");
		mjdqr = getIntent().getStringExtra("mjdqr");
		
		initUI();
	}
	
	/**
	 * 初始化界面
	 */
	public void initUI(){
		title_layout = (Custom_Title_RelativeLayout)findViewById(R.id.fdxq_title);
		title_layout.setTitle_tv(produceName);
		title_layout.setBackGroupColor(getResources().getColor(R.color.textcolor));
		
		nlv_tv = (TextView)findViewById(R.id.xdxq_syl_tv);
		nlv_tv.setText(shouyilv);
		
		qixian_tv = (TextView)findViewById(R.id.xdxq_date_tv);
		qixian_tv.setText(qixian);
		
		startMoney_tv = (TextView)findViewById(R.id.qgje);
		startMoney_tv.setText(money(startMoney));
		
		qixiri_tv = (TextView)findViewById(R.id.fd_qxr);
		// mjdqr has its dashes removed and is passed with offset 1, and the first 10 characters of
		// the result are kept; this starttime feeds both the end date and the buy check below.
		String starttime = mTools.secenerDate(mjdqr.replace("-", ""), 1).substring(0, 10);
		qixiri_tv.setText(starttime);
		
		daoxiri_tv = (TextView)findViewById(R.id.fd_dxr);
		// The end date is starttime with dashes removed, offset by qixian; Integer.valueOf throws
		// NumberFormatException when qixian is not a whole number.
		daoxiri_tv.setText(mTools.secenerDate(starttime.replace("-", ""), Integer.valueOf(qixian)).substring(0, 10));
	
		buy_tv = (TextView)findViewById(R.id.fdcp_buy);
		
		// The buy button is disabled with the ended background when statue is exactly "N" or when
		// isDateBefore holds for starttime at midnight; any other case enables it.
		if((statue.equals("N")||mTools.isDateBefore(starttime+" 00:00:00"))){
			buy_tv.setEnabled(false);
			buy_tv.setBackgroundResource(R.drawable.fdover);
		}else{
			buy_tv.setEnabled(true);
			buy_tv.setBackgroundResource(R.drawable.fd_button);
		}
		
		setListener();
	}
	/**
	 * 绑定监听器
	 */
	public void setListener(){
		findViewById(R.id.xmxq_re).setOnClickListener(this);
		findViewById(R.id.zcaq_re).setOnClickListener(this);
		findViewById(R.id.zfje_re).setOnClickListener(this);
		// This is the same view as buy_tv, and a disabled view delivers no clicks, so the buy case
		// runs only when initUI enabled it.
		findViewById(R.id.fdcp_buy).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()){
		case R.id.xmxq_re:
			intent = new Intent(mContext,ChanPinXiangQingActivity.class);
			intent.putExtra("code", produceCode);
			intent.putExtra("qixian", qixian);
			// Double.valueOf throws on a non-numeric yield; for "6.5" the extra becomes "6.50".
			intent.putExtra("shouyilv", df.format(Double.valueOf(shouyilv)));
			break;
		case R.id.zcaq_re:
			intent = new Intent(mContext,ZhiJinAnQuanActivity.class);
			break;
		case R.id.zfje_re:
			intent = new Intent(mContext,WebActivity.class);
			intent.putExtra("title", "支付结算");
			intent.putExtra("djb", "djb");
			intent.putExtra("titlename", "支付结算");
			intent.putExtra("url", mHttpRequest.dianJinBang_Url+"yinlian/bankDetail.jsp");
			break;
			
		case R.id.fdcp_buy:
				intent = new Intent(mContext,BuyFuDeActivity.class);
				intent.putExtra("name", produceName);
				intent.putExtra("code", produceCode);
				intent.putExtra("qixian", qixian);
				intent.putExtra("shengyu",lastMoney);
				intent.putExtra("qigoumoney", startMoney);
				intent.putExtra("dbzgmoney", topMoney);
				intent.putExtra("statue", statue);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			break;
				
		}
		// Intent stays null only for an id that matched no case; setFlags replaces all flags, so
		// every screen opened here gets CLEAR_TOP.
		if(intent!=null){
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	
	/**
	 * 判断是否为不为空并用转换为万
	 * @param mon 金额
	 * 
	 * */
	public String money(String mon){
		String str ="";
		
		// Null or empty input, as mTools.isNull judges it, yields an empty string.
		if(mTools.isNull(mon)){
			mon="";
			str = mon;
		}else{
			// Only positive whole multiples of 10000 are shortened: "50000" gives "5万", "15000"
			// stays "15000", and "0" stays "0"; a non-numeric value throws NumberFormatException.
			if(Double.valueOf(mon)>0&&Double.valueOf(mon)%10000==0){
				DecimalFormat fnum = new DecimalFormat("0");
				str  = fnum.format(Double.valueOf(mon)/10000)+"万";
				
			}else{
				str = mon;
			}
		}
				
		return str ;
		
	}


}
