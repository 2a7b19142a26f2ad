/*
 * Purchase screen for one product. The product fields arrive as intent extras and fill the limit
 * views, and the available balance is fetched as soon as the screen opens. On submit, the amount
 * passes through a chain of checks, then the screen shows either a top-up prompt or a password
 * dialog whose confirmation posts the order. Both server calls report back to the single handler,
 * which branches on the action name, keeps the balance figures in mTools current and cancels the
 * loading dialog.
 */
package cn.veldavio.www.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.WebActivity;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.BaseDialog;
import cn.veldavio.www.util.MessageDialog;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;
import cn.veldavio.www.xiaozi.LiCaiMoneyActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyFuDeActivity extends Activity implements View.OnClickListener{
	
	private Context mContext;
	private Custom_Title_RelativeLayout title_tv;
	
	private TextView name_tv,code_tv,sail_tv,qixian_tv,shengyu_tv,xieyi_tv,dianjinbi_tv,dbmoney_tv;
	private CheckBox checkbox;
	
	/**
	 * These limit and product values stay as the raw strings from the intent, and the submit
	 * checks parse them with Double.valueOf each time.
	 */
	private String name,code,qixian,shengyu,dbmoney,startMoney,money;
	private EditText qigou_et;
	private BaseDialog get_dialog;
	private MessageDialog oDiaLog;
	
	private String statue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.buyfude);
		mContext=this;
		
		name=mTools.isNullReturnKong(getIntent().getStringExtra("name"));
		code=mTools.isNullReturnKong(getIntent().getStringExtra("code"));
		qixian=mTools.isNullReturnKong(getIntent().getStringExtra("qixian"));
		shengyu=mTools.isNullReturnKong(getIntent().getStringExtra("shengyu"));
		dbmoney=mTools.isNullReturnKong(getIntent().getStringExtra("dbzgmoney"));
		startMoney=mTools.isNullReturnKong(getIntent().getStringExtra("qigoumoney"));
		statue = getIntent().getStringExtra("statue");
		initUI();
		
		// The balance is requested now so that dianjinbi_tv and mTools.keyong_dianjinbi are filled
		// before the user submits.
		getDianjinbi();
	}
	
	public void initUI(){
		title_tv=(Custom_Title_RelativeLayout) findViewById(R.id.buyfude_title);
		title_tv.setTitle_tv("购买");
		
		checkbox=(CheckBox) findViewById(R.id.fd_checkbox);
		
		
		shengyu_tv=(TextView) findViewById(R.id.buyfd_shengyu);
		shengyu_tv.setText(shengyu);
		dbmoney_tv=(TextView) findViewById(R.id.mostmoney);
		dbmoney_tv.setText(dbmoney);
		qigou_et=(EditText) findViewById(R.id.qig_et);
		qigou_et.setHint(startMoney+"起购");
		xieyi_tv=(TextView) findViewById(R.id.fd_xieyi);
		xieyi_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		
		dianjinbi_tv=(TextView) findViewById(R.id.buyfd_djb);
		
		
		sail_tv = (TextView) findViewById(R.id.fude_tjiao);
		
		// Only a statue of "N" disables the submit button; any other value enables it with the
		// normal background.
		if(statue.equals("N")){
			sail_tv.setEnabled(false);
			sail_tv.setBackgroundResource(R.drawable.button_bg2);
		}else{
			sail_tv.setEnabled(true);
			sail_tv.setBackgroundResource(R.drawable.all_button);
		}
		
		setListener();
	}
	
	public void setListener(){
		xieyi_tv.setOnClickListener(this);
		findViewById(R.id.fude_tjiao).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fd_xieyi:
			Intent intent = new Intent(mContext,WebActivity.class);
			intent.putExtra("title", "xiaozi");
			intent.putExtra("titlename", "服务协议");
			intent.putExtra("url", mHttpRequest.fudexieyi);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.fude_tjiao:
			if(!mTools.isNetworkConnected(mContext)){
				mTools.toastUtil(mContext, "亲，您的网络断啦");
				return;
			}
			if(mTools.isLogin(mContext)){
				// The checks run in a fixed order and stop at the first failure with a toast:
				// empty, below the minimum, above the per-order maximum, above the remaining
				// quota, or not a multiple of 100.
				money=qigou_et.getText().toString();
				if(mTools.isNull(money)){
					mTools.toastUtil(mContext, "请输入购买金额");
					return;
				}
				if(Double.valueOf(money)<Double.valueOf(startMoney)){
					mTools.toastUtil(mContext, "购买金额不能低于起购金额"+startMoney);
					return;
				}
				if(Double.valueOf(money)>Double.valueOf(dbmoney)){
					mTools.toastUtil(mContext, "单笔购买金额最高"+dbmoney+"元");
					return;
				}
				if(Double.valueOf(money)>Double.valueOf(shengyu)){
					mTools.toastUtil(mContext, "购买金额已超过了该产品的剩余额度");
					return;
				}
				// The amount must be a whole multiple of 100: 300 leaves remainder 0 and passes,
				// while 250 leaves 50 and is rejected.
				if(Double.valueOf(money)%100!=0){
					mTools.toastUtil(mContext, "购买金额必须100累加");
					return;
				}
				// When mTools.isOpen is false, the agreement box and the balance are not checked,
				// and the user is pointed to the opening page instead.
				if(!mTools.isOpen){
					showDialog();
					return;
				}else{
					if(!checkbox.isChecked()){
						mTools.toastUtil(mContext, "请先阅读并同意《服务协议》!");
						return;
					}
					// Compares the amount against the available balance the handler last stored,
					// so a purchase of 900 against "800.50" leads to the top-up prompt.
					if(Double.valueOf(money)>Double.valueOf(mTools.keyong_dianjinbi)){
						if(oDiaLog != null){
							oDiaLog = null;
						}
						oDiaLog=mTools.showDialog(mContext, "可用点金币不足，是否前往充值！");
						oDiaLog.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								case R.id.btn_dialog_sure:
									Intent intent = new Intent(mContext,WebActivity.class);
									intent.putExtra("url", mHttpRequest.chongzhi);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									break;
								}
								oDiaLog.dismiss();
							}
						});
					}else{
						if(oDiaLog != null){
							oDiaLog = null;
						}
						oDiaLog=mTools.showDialog(mContext, "请输入点金棒资金密码");
						oDiaLog.setEtPass(View.VISIBLE);
						oDiaLog.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								case R.id.btn_dialog_sure:
									if(mTools.isNull(oDiaLog.getPassEditText())){
										mTools.toastUtil(mContext, "请输入资金密码");
									}else{
										// The dialog is closed before the request, and the
										// password text is still read from it and Base64-encoded
										// by mTools.getBASE64.
										oDiaLog.dismiss();
										sendRequest(money,mTools.getBASE64(oDiaLog.getPassEditText()));
									}
									break;
								case R.id.btn_dialog_cancle:
									// Cancel only closes the dialog, and no request is sent.
									oDiaLog.dismiss();
									break;
								}
							}
						});
					}
				}
			}
			break;
		}
	}
	
	
	
	/**
	 * Receives both server replies. A msg.what of 1 means a body arrived, with the body under
	 * "jsonStr" and the request name under "action"; any other value shows a network-error toast.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				try {
					JSONObject json = new JSONObject(msg.getData().getString("jsonStr"));
					if (json != null) {
						String action = msg.getData().getString("action");
						if(action.equals("auth/LoanOrder.do")){
							// A retCode of "0000" marks a successful order: the balance is
							// refreshed and the money screen opens with CLEAR_TOP. Otherwise the
							// server's data text is shown.
							if(json.getString("retCode").equals("0000")){
								mTools.toastUtil(mContext, "购买成功");
								getDianjinbi();
								Intent intnet = new Intent(mContext,LiCaiMoneyActivity.class);
								intnet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intnet);
							}
							else{
								mTools.toastUtil(mContext, json.getString("data"));
							}
						}else if(action.equals("selectyinlianuserblanceandforce.do")){
							// Success for the balance call is judged by retMsg, not retCode.
							if(json.getString("retMsg").equals("操作成功")){
								JSONObject json1 = new JSONObject(json.getString("data"));
								// The figures update only when both balance and frozen are
								// present, and a literal "null" is skipped. Available equals
								// balance minus frozen, so 1000.5 and 200 become "800.50".
								if(!json1.getString("balance").equals("null")&&!json1.getString("frozen").equals("null")){
									DecimalFormat formatter = new DecimalFormat("0.00");
									mTools.totledianjibi = formatter.format(Double.parseDouble(json1.getString("balance")));
									mTools.dongjie_dianjinbi = formatter.format(Double.parseDouble(json1.getString("frozen")));
									mTools.keyong_dianjinbi = formatter.format(Double.parseDouble(json1.getString("balance"))-Double.parseDouble(json1.getString("frozen")));
									dianjinbi_tv.setText(mTools.keyong_dianjinbi);
								}
							}
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(mContext, "系统异常，请稍后再试!");
				}
			} else {
				mTools.toastUtil(mContext, "网络错误!");
			}
			// Runs for every message (success, error or parse failure), so the loading dialog is
			// always released.
			if (get_dialog != null) {
				get_dialog.cancel();
				get_dialog = null;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Builds the order request from the product name, code and term from the intent, the user id
	 * and card id from mTools, the encoded password, and the amount as principal. The reply
	 * arrives in handler under the action "auth/LoanOrder.do".
	 */
	public void sendRequest(String principal,String password) {
		if (get_dialog != null) {
			get_dialog = null;
		}
		get_dialog = new BaseDialog(mContext, R.style.THeme_Dialog_NoFrame);
		HashMap<String, String> Parameters = new HashMap<String, String>();
		Parameters.put("productname", name);
		Parameters.put("productcode", code);
		Parameters.put("userid", mTools.getUserInfo("user_id"));
		Parameters.put("cardid", mTools.yinliancard_id);
		Parameters.put("pwd", password);
		Parameters.put("principal", principal);
		Parameters.put("term", qixian);
		mHttpRequest.getJSONObject(Parameters, "auth/LoanOrder.do", handler,mHttpRequest.dianJinBang_Url);
	}
	
	/**
	 * Shown when mTools.isOpen is false. Confirming opens mHttpRequest.open in WebActivity, and
	 * either button closes the dialog.
	 */
	public void showDialog(){
		if(oDiaLog != null){
			oDiaLog = null;
		}
		oDiaLog=mTools.showDialog(mContext, "您还未开通点金棒，请先开通!");
		oDiaLog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btn_dialog_sure:
					Intent intent = new Intent(mContext,WebActivity.class);
					intent.putExtra("url", mHttpRequest.open);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				}
				oDiaLog.dismiss();
			}
		});
	}
	
	/**
	 * Skips the request silently when no saved userInfo exists or the network is down, which
	 * leaves the previous balance on screen.
	 */
	public void getDianjinbi() {
		if (mTools.readData("userInfo") == null) {
			return;
		}
		if (!mTools.isNetworkConnected(mContext)) {
			return;
		}
		HashMap<String, String> Parameters = new HashMap<String, String>();
		Parameters.put("cardid", mTools.readData("yinliancard_id"));
		mHttpRequest.getJSONObject(Parameters, "selectyinlianuserblanceandforce.do", handler, mHttpRequest.dianJinBang_Url);
	}
	
	
	
}
