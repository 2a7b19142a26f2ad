/*
 * Logs in with a password for the phone received in the "phone" extra. The submit button hashes
 * the typed password with MD5 and sends the phone and the hash to login.do. On success the handler
 * stores the returned profile with the hash added as user_pwd, plus the card id, name and phone,
 * then opens MainActivity. The underlined forgot-password link opens ForgetPasswordActivity with
 * the same phone and SMS type "66".
 */
package cn.veldavio.www.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.veldavio.www.MainActivity;
import cn.veldavio.www.R;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.BaseDialog;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ToLoginActivity extends Activity implements View.OnClickListener {
	private Custom_Title_RelativeLayout title;
	private EditText password ;
	/**
	 * After a submit, passwordStr holds the MD5 hash rather than the typed text, so the hash is
	 * what the handler stores.
	 */
	private  String  passwordStr,phone;
	private  BaseDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_tologin);
		title = (Custom_Title_RelativeLayout) findViewById(R.id.tologjin_title);
		title.setTitle_tv("登录");
		phone = this.getIntent().getStringExtra("phone");
		password = (EditText) findViewById(R.id.password);
		TextView forgetPassword = (TextView) findViewById(R.id.forget_password);
		forgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		forgetPassword.setOnClickListener(this);
		findViewById(R.id.tologin).setOnClickListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// what == 1 carries the reply under "jsonStr"; any other value shows a network-error
			// toast.
			if (msg.what == 1) {
				try {
					JSONObject json = new JSONObject(msg.getData().getString("jsonStr")); 
					if(json != null){
						if(json.getString("retCode").equals("0000")){
							JSONObject json1 = new JSONObject(json.getString("data"));
							json1.put("user_pwd",passwordStr);
							// The extra fields are written and MainActivity opens only when
							// writing the profile returns true.
							if(mTools.writeData("userInfo", json1.toString())){
								mTools.newPeople = json1.getString("experiencenum");
								mTools.writeData("user_card_id", json1.getString("user_card_id"));
								mTools.writeData("user_name", json1.getString("user_name"));
								mTools.writeData("user_phone", json1.getString("user_phone"));
								Intent intent = new Intent();
								intent.setClass(ToLoginActivity.this, MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}else{
								mTools.toastUtil(ToLoginActivity.this, "存储数据失败!");
							}
						}else{
							mTools.toastUtil(ToLoginActivity.this, json.getString("retMsg"));
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(ToLoginActivity.this, "系统异常，请稍后再试!");
				} 
			} else {
				mTools.toastUtil(ToLoginActivity.this, "网络错误!");
			}
			
			// Runs after every reply, so the dialog created at submit is always cancelled and
			// cleared.
			if(ToLoginActivity.this != null && dialog != null){
				dialog.cancel();
				dialog = null;
			}
			
			super.handleMessage(msg);
		}
		
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tologin:
			if(!mTools.isNetworkConnected(ToLoginActivity.this)){
				mTools.toastUtil(ToLoginActivity.this, "未发现有可用网络!");
			}else{
				passwordStr = password.getText().toString();
				// An empty password is rejected before hashing, so no request is sent.
				if(passwordStr.equals("")){
					mTools.toastUtil(ToLoginActivity.this, "密码不能为空,请重新输入!");
				}else{
					// The field is overwritten with the hash before the request, so the user_pwd
					// stored later matches the pwd that was sent.
					passwordStr = mTools.encodeByMD5(passwordStr);
					dialog = new BaseDialog(this, R.style.THeme_Dialog_NoFrame);
					HashMap<String, String> Parameters = new HashMap<String, String>();
					Parameters.put("phone", phone);
					Parameters.put("pwd", passwordStr);
					// This request goes to mHttpRequest.dianJinBang_Url, while the registration
					// and reset screens use veldaVio_Url.
					mHttpRequest.getJSONObject(Parameters, "login.do", handler, mHttpRequest.dianJinBang_Url);
				}
			}
			break;
		case R.id.forget_password:
			Intent intent = new Intent();
			intent.putExtra("phone", phone);
			// ForgetPasswordActivity reads this as sendSMS_type and passes it on to its SMS
			// request.
			intent.putExtra("SMS_type", "66");
			intent.setClass(this, ForgetPasswordActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
}
