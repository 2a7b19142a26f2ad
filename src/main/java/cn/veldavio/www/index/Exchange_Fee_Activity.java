/*
 * Lets the user trade the in-app coin balance for phone credit at 100 coins per yuan. init wires
 * the views, and setData fills in the balance from mTools.currmoney and the phone number from the
 * stored "userInfo" JSON. Tapping the amount row opens a dialog listing four fixed amounts; the
 * one picked is copied into zb_to_money on confirm. Tapping the exchange button parses the yuan
 * amount from that text, checks it against the balance and posts "activitybill.do". The reply
 * arrives in handler, which adjusts the shared totals in mTools, sets result 101 and locks the
 * button for five seconds.
 */
package cn.veldavio.www.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.veldavio.www.R;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Exchange_Fee_Activity extends Activity implements OnClickListener{
	private TextView  zb_to_money,have_zb,jfdh_tv,instruction_tv;
	private LinearLayout progressbar;
	private EditText ef_telephone;
	private Custom_Title_RelativeLayout title_layout;
	private RelativeLayout rl;
	private Context mContext;
	/**
	 * Empty until a row is picked; the confirm button copies it only when mTools.isNull reports it
	 * as non-empty.
	 */
	private String select_money = "";//选择的面值  
	/**
	 * index is the row currently marked in isselect and starts at 0; zb is the yuan amount of the
	 * last exchange request, which handler reuses to adjust the balances.
	 */
	private int index,zb;
	private ListView listview;
	private MoneyAdapter adapter;
	/**
	 * Maps row position to marked state; setMoney fills every position with false before the
	 * adapter reads it, so getView's unboxing always finds an entry.
	 */
	private Map<Integer, Boolean> isselect=new HashMap<Integer, Boolean>();
	/**
	 * Each label must begin with the yuan amount followed by 元, because onClick parses the number
	 * from that prefix.
	 */
	private String[] moneys={"30元（=3000珠币）","50元（=5000珠币）","100元（=10000珠币）","200元（=20000珠币）"};
	private JSONObject json;
	private String userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_free);
        mContext=this;
        init();
    }
	
	 public void init(){
		 progressbar = (LinearLayout) findViewById(R.id.progressbar);
		 ef_telephone=(EditText) findViewById(R.id.ef_telephone);
		 title_layout = (Custom_Title_RelativeLayout) this.findViewById(R.id.ef_title);
		 zb_to_money = (TextView) findViewById(R.id.zb_to_money);
		 have_zb=(TextView) findViewById(R.id.have_zb);
		 instruction_tv=(TextView) findViewById(R.id.instruction);
		 progressbar.setVisibility(View.GONE);
		 jfdh_tv = (TextView) findViewById(R.id.ef_jfdh);
		 jfdh_tv.setOnClickListener(this);
		 rl=(RelativeLayout) findViewById(R.id.ef_duihuang);
		 rl.setOnClickListener(this);
		 setData();
	}
	 
	 public void setData(){
		 String str="1."+"珠币与话费按照100:1的比例兑换，\n  如1000珠币="+"10元话费。\n"+"2.兑换服务商：易卡汇\n  客服电话：13000000000";
		 title_layout.setTitle_tv("话费兑换");
		 have_zb.setText(mTools.currmoney);
		 instruction_tv.setText(str);
		 // The phone number is prefilled and locked only when a stored user record exists;
		 // otherwise the field stays empty and editable.
		 if(mTools.readData("userInfo")!=null){
			 try {
				 JSONObject jsonObject=new JSONObject(mTools.readData("userInfo"));
				ef_telephone.setText(jsonObject.getString("user_phone"));
				ef_telephone.setEnabled(false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
	 }

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.ef_duihuang:
			setMoney();
			break;
		case R.id.ef_jfdh://兑换
			// Takes the text before the first 元: for "50元（=5000珠币）" this gives 50, so the request
			// asks for 5000 coins.
			zb = Integer.valueOf(zb_to_money.getText().toString().substring(0,zb_to_money.getText().toString().indexOf("元")));
			// The balance string in mTools.currmoney is parsed as an int; an exchange of 50 yuan
			// needs at least 5000.
			if((zb*100)<=Integer.valueOf(mTools.currmoney)){
				// Without a stored user record nothing is sent and no message is shown.
				if(mTools.readData("userInfo")!=null){
					try {
						userid=new JSONObject(mTools.readData("userInfo")).getString("user_id");
						HashMap<String, String>Parameters=new HashMap<String, String>();
						Parameters.put("userid", userid);
						Parameters.put("integral", zb*100+"");
						Parameters.put("money",zb+"");
						mHttpRequest.getJSONObject(Parameters, "activitybill.do", handler, mHttpRequest.veldaVio_Url);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				Toast.makeText(mContext, "抱歉！您的MayB不足！", Toast.LENGTH_SHORT).show();
			}
			break;
		 }
	}
		 
//点击获取话费金额的dialog框
	 public void setMoney(){
		 // Every mark is reset each time the dialog opens, so the list starts with no row shown as
		 // picked.
		 for (int i = 0; i < moneys.length; i++) {
			isselect.put(i, false);
		}
		 	View view =LayoutInflater.from(mContext).inflate(R.layout.dialog, null);
		 	Button sure_but=(Button) view.findViewById(R.id.sure);
		 	Button cancle_but=(Button) view.findViewById(R.id.cancle);
			listview = (ListView) view.findViewById(R.id.money_lists);
			adapter=new MoneyAdapter();
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
					// The previous row is unmarked before the tapped one is marked, so at most one
					// row shows as selected.
					isselect.put(index, false);
					isselect.put(position, true);
					index=position;
					select_money = moneys[position];
					adapter.notifyDataSetChanged();
				}
			});
			
			final Dialog dia = new Dialog(mContext, R.style.THeme_Dialog_NoFrame);
			dia.setContentView(view);
			dia.show();
			
			sure_but.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(dia!=null){
						dia.dismiss();
					}
					// Confirming with no row picked leaves the current amount text unchanged.
					if(!mTools.isNull(select_money)){
						zb_to_money.setText(select_money);
					}
				}
			});
			
			cancle_but.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(dia!=null){
						dia.dismiss();
					}
				}
			});
		    
	}
	 
	 public class MoneyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return moneys.length;
		}

		@Override
		public Object getItem(int position) {
			return moneys[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		private class DuiHuangMoney {
			public TextView tv1;
			public ImageView imageview1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: row views are looked up once per inflated row and cached in its tag,
			// then reused when the list recycles convertView.
			DuiHuangMoney dhm = new DuiHuangMoney();
			if(convertView==null){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.ef_adapter_item, null);
				dhm.tv1 = (TextView) convertView.findViewById(R.id.money);
				dhm.imageview1 = (ImageView) convertView.findViewById(R.id.ef_dia_image);
				convertView.setTag(dhm);
			}else{
				dhm=(DuiHuangMoney) convertView.getTag();
			}	
			dhm.tv1.setText(moneys[position]);
			if(isselect.get(position)){
				dhm.imageview1.setBackgroundResource(R.drawable.select);
			}else{
				dhm.imageview1.setBackgroundResource(R.drawable.nonal);
			}
			return convertView;
		}
	 }
	 
	 
@SuppressLint("HandlerLeak")
public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// A what of 1 carries a server reply with "jsonStr" and "action" in its data; 2 and 3
			// drive the button lock; any other value is treated as a network failure.
			if(msg.what==1){
				try {
					json=new JSONObject(msg.getData().getString("jsonStr"));
					if(json!=null){
						if(msg.getData().getString("action").equals("activitybill.do")){
							// Success needs both the code "0000" and this exact message text.
							if(json.getString("retCode").equals("0000")&& json.getString("retMsg").equals("操作成功")){
								mTools.toastUtil(Exchange_Fee_Activity.this, "话费兑换成功，次月1号下午统一发送！");
								// Result 101 tells the calling screen to redisplay the balance.
								setResult(101);
								handler.sendEmptyMessage(2);
								// The local balance drops by the coins spent and the paid total
								// rises by the same amount (30 yuan moves 3000 coins), with no new
								// query to the server.
								mTools.currmoney=(Integer.valueOf(mTools.currmoney)-zb*100)+"";
								have_zb.setText(mTools.currmoney);
								mTools.totalpaymoney=(Integer.valueOf(mTools.totalpaymoney)+zb*100)+"";
							}else{
								Toast.makeText(Exchange_Fee_Activity.this, json.getString("retMsg"), Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(mContext,"话费兑换时，解析出错");
					e.printStackTrace();
				}
			}else if(msg.what==2){//话费兑换完成后，按钮不能点击5秒
				 jfdh_tv.setBackgroundResource(R.drawable.button_bg2);
				 jfdh_tv.setClickable(false);
				 // Message 3 arrives after 5000 ms and unlocks the button.
				 handler.sendMessageDelayed(handler.obtainMessage(3), 5000);
			}else if(msg.what==3){//按钮可以点击
				 jfdh_tv.setBackgroundResource(R.drawable.button_bg);
				 jfdh_tv.setClickable(true);
			}else{
				Toast.makeText(mContext, "网络错误!", Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	};
}
