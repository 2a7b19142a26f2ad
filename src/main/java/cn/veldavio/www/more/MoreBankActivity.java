/*
 * Lists the user's bank cards fetched from the server and offers add and unbind buttons that open
 * WebActivity pages. getBank sends the request on create and again on every restart, so the list
 * refreshes after returning from those pages. The handler fills the list and sets the shared
 * mTools.isBankCard flag, which both buttons read: while it is false they show mTools.bankDialog
 * instead of opening a page. The inner adapter turns each card object into one row with a masked
 * card number.
 */
package cn.veldavio.www.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.WebActivity;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreBankActivity extends Activity {

	private ListView bank_lv;
	private Custom_Title_RelativeLayout title_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianjinbang_bank);
		initUI();
		getBank();
	}
	
	public void getBank(){
		// No request is sent when mTools.isNull reports the stored user id as null, so the list
		// and the flag keep their earlier state.
		if(!mTools.isNull(mTools.getUserInfo("user_id"))){
	    	HashMap<String, String> Parameters= new HashMap<String,String>();
	    	Parameters.put("userid", mTools.getUserInfo("user_id"));
	    	Parameters.put("cardid", mTools.yinliancard_id);
	    	mHttpRequest.getJSONObject(Parameters, "getbankcards.do", handler, mHttpRequest.dianJinBang_Url);
		}
	}
	
	public void initUI(){
		title_layout = (Custom_Title_RelativeLayout) findViewById(R.id.bank_title);
		title_layout.setTitle_tv("银行卡管理");
		title_layout.setBackGroupColor(getResources().getColor(R.color.textcolor));
		
		bank_lv = (ListView) findViewById(R.id.dianjinbang_banks);
		
		findViewById(R.id.dianjinbang_add_bank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag holds whatever value mTools already has until this screen's handler
				// receives a reply and updates it.
				if(!mTools.isBankCard){
					mTools.bankDialog(MoreBankActivity.this);
				}else{
					Intent intent = new Intent(MoreBankActivity.this, WebActivity.class);
			        intent.putExtra("url", mHttpRequest.bank);
			        intent.putExtra("yinlian", "yinlian");
			        // If a WebActivity is already in the task, the activities above it are closed
			        // and that instance is brought forward instead of stacking another.
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
					
			}
		});
		
		findViewById(R.id.dianjinbang_unbank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!mTools.isBankCard){
					mTools.bankDialog(MoreBankActivity.this);
				}else{
					Intent intent = new Intent(MoreBankActivity.this, WebActivity.class);
			        intent.putExtra("url", mHttpRequest.unbank);
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
					
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		getBank();
	}
	
	@SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what==1){
    			try {
    				JSONObject json = new JSONObject(msg.getData().getString("jsonStr"));
    				if(json != null){
    					if(msg.getData().getString("action").equals("getbankcards.do")){
        					if(json.getString("retCode").equals("0000")){
        						// The data value is wrapped in brackets to build an array: a
        						// single object string becomes a one-element array, and
        						// comma-separated objects become one element each.
        						JSONArray jsonarray = new JSONArray("[" + json.getString("data") + "]");
        						bank_lv.setAdapter(new BankCardsAdapter(MoreBankActivity.this, jsonarray));
        						mTools.isBankCard = true;
        					}else{
        						// An empty adapter clears any rows left from an earlier successful
        						// fetch.
        						bank_lv.setAdapter(new BankCardsAdapter(MoreBankActivity.this, new JSONArray()));
        						mTools.toastUtil(MoreBankActivity.this, "暂无银行卡信息");
        						mTools.isBankCard = false;
        					}
        				}
    				}
				} catch (JSONException e) {
					// A parse failure is only printed, so the list and isBankCard keep their
					// earlier state.
					e.printStackTrace();
				}

    		}else{
        		mTools.toastUtil(MoreBankActivity.this, "网络错误!");
    		}
    		super.handleMessage(msg);
    	}
    };
    
    class BankCardsAdapter extends BaseAdapter{
    	private LayoutInflater layoutInflater;
        private JSONArray items;
        
        public BankCardsAdapter(Context context, JSONArray items) {
        	this.layoutInflater = LayoutInflater.from(context);
        	this.items = items;
        }
        
    	@Override
    	public int getCount() {
    		// Equals items.length(), so an empty array shows no rows.
    		return items.length() > 0 ? items.length() : 0;
    	}

    	@Override
    	public Object getItem(int position) {
    		try {
				if(items.length() > 0){
			    	return items.getJSONObject(position);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		return null;
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// When a recycled row is passed in, this fresh Holder is replaced by the stored one,
    		// so the id lookups run only once per inflated row.
    		Holder holder = new Holder();
    		if(convertView == null){
    			convertView = layoutInflater.inflate(R.layout.item_bankcards, null);
    			holder.iv_banklogo = (ImageView)convertView.findViewById(R.id.iv_banklogo);
    			holder.tv_bankname = (TextView)convertView.findViewById(R.id.tv_bankname);
    			holder.tv_unbundling = (TextView)convertView.findViewById(R.id.tv_unbundling);
    			convertView.setTag(holder);
    		}else{
    			holder = (Holder) convertView.getTag();
    		}
    		// Every row hides the unbind label and shows the launcher icon, whatever the card data
    		// says.
    		holder.tv_unbundling.setVisibility(View.GONE);
    		holder.iv_banklogo.setBackgroundResource(R.drawable.ic_launcher);
			try {
				JSONObject jso = items.getJSONObject(position);
				// Keeps the first 6 digits, adds ten asterisks, then appends the characters from
				// index 16 on; 1234567890123456789 shows as 123456**********789, and a missing key
				// falls to the catch and blanks the name.
				holder.tv_bankname.setText(jso.getString("bankname")+"("+jso.getString("bankcardno").substring(0,6)+"**********"+jso.getString("bankcardno").substring(16,jso.getString("bankcardno").length())+")");
				
			} catch (JSONException e) {
				holder.tv_bankname.setText("");
				e.printStackTrace();
			}
    		return convertView;
    	}
    	
    	private class Holder{
    		private ImageView iv_banklogo;
    		private TextView tv_bankname,tv_unbundling;
    	}

    }
}
