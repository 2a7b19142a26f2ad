/*
 * Handles the first step of sign-in. It takes a phone number, asks isRegister.do whether it is
 * known, and routes to password login or to registration. A "data" value of "true" opens
 * ToLoginActivity, and any other value opens CaptchaActivity; both receive the number as the
 * "phone" extra. The dialog field is set when the request is sent and is cancelled and cleared
 * after every reply, whether it succeeded or not.
 */
package cn.veldavio.www.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.veldavio.www.R;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.BaseDialog;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//登录Activity
public class LoginActivity extends Activity implements View.OnClickListener {
	public EditText phone;
	/**
	 * Set at the click and read in the handler, so the next screen gets the number typed when the
	 * request was sent.
	 */
	public String phoneStr; 
	private BaseDialog dialog;
	private Custom_Title_RelativeLayout title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_index);
		title = (Custom_Title_RelativeLayout) findViewById(R.id.logjin_title);
		title.setTitle_tv("手机号");
		findViewById(R.id.tologin).setOnClickListener(this);
		
		phone = (EditText) findViewById(R.id.phone);
		// This only warns; the button checks the network again before sending anything.
		if(!mTools.isNetworkConnected(LoginActivity.this)){
			mTools.toastUtil(LoginActivity.this, "未发现有可用网络!");
		}
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					JSONObject json = new JSONObject(msg.getData().getString("jsonStr")); 
					if(json != null){
						if(json.getString("retCode").equals("0000")){
							Intent intent = new Intent();
							// The registration flag arrives as a string and is compared to the
							// text "true".
							if(json.getString("data").equals("true")){									
								intent.putExtra("phone", phoneStr);
								intent.setClass(LoginActivity.this, ToLoginActivity.class);
							}else{
								intent.putExtra("phone", phoneStr);
								intent.setClass(LoginActivity.this, CaptchaActivity.class);
							}
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}else{
							mTools.toastUtil(LoginActivity.this, json.getString("retMsg"));
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(LoginActivity.this, "系统异常，请稍后再试!");
				} 
			} else {
				mTools.toastUtil(LoginActivity.this, "请求超时!");
			}
			// Runs after success, failure and timeout alike, so the dialog never outlives a reply.
			if(LoginActivity.this !=null && dialog != null){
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
			if(!mTools.isNetworkConnected(LoginActivity.this)){
				mTools.toastUtil(LoginActivity.this, "未发现有可用网络!");
			}else{
				phoneStr = phone.getText().toString();
				// Only the length is checked: any 11 characters pass, while 10 or 12 are rejected.
				if(!phoneStr.equals("")&&phoneStr.length() == 11){
					dialog = new BaseDialog(this, R.style.THeme_Dialog_NoFrame);
					HashMap<String, String> Parameters = new HashMap<String, String>();
					Parameters.put("phone", phoneStr);
					mHttpRequest.getJSONObject(Parameters, "isRegister.do", handler, mHttpRequest.veldaVio_Url);
				}else{
					mTools.toastUtil(LoginActivity.this, "请正确输入手机号码!");
				}
			}
			break;

		default:
			break;
		}
	}
}
