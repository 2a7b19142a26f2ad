/*
 * Resets the password for the phone passed in the "phone" extra. The title reads as
 * change-password when the "type" extra is "2" and as forgot-password otherwise. Tapping the
 * countdown view requests an SMS code of the kind given by the "SMS_type" extra. The submit button
 * sends the typed code, the phone and the MD5 of the new password to resetPwd.do. Replies come
 * back through one handler sorted by action: sendSMSByType.do stores the code and starts the
 * countdown, and resetPwd.do returns to MainActivity.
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
import android.widget.TextView;

import cn.veldavio.www.MainActivity;
import cn.veldavio.www.R;
import cn.veldavio.www.service.mCountDownTimer;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
	private Custom_Title_RelativeLayout title;
	public TextView countDownTimer,phoneNum;
	public String phoneStr,captchaStr;
	public EditText captcha,password;
	/**
	 * Both stay empty unless the matching extra passes mTools.isNull; type only picks the title,
	 * while sendSMS_type is passed on to the SMS request.
	 */
	private String type ="",sendSMS_type="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.login_forget_password);
		if(!mTools.isNull(this.getIntent().getStringExtra("type"))){
			type = this.getIntent().getStringExtra("type");
		}
		if(!mTools.isNull(this.getIntent().getStringExtra("SMS_type"))){
			sendSMS_type = this.getIntent().getStringExtra("SMS_type");
		}
		title = (Custom_Title_RelativeLayout) findViewById(R.id.forget_title);
		if(type.equals("2")){
			title.setTitle_tv("修改密码");
		}else{
			title.setTitle_tv("忘记密码");
		}
		
		phoneStr = this.getIntent().getStringExtra("phone");
		phoneNum = (TextView)findViewById(R.id.phoneNum);
		phoneNum.setText(phoneStr);
		countDownTimer = (TextView)findViewById(R.id.count_down_timer);
		captcha = (EditText)findViewById(R.id.captcha);
		password = (EditText)findViewById(R.id.password);
		findViewById(R.id.tologin).setOnClickListener(this);
		findViewById(R.id.count_down_timer).setOnClickListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// what == 1 means a reply arrived, with its body under "jsonStr" and its endpoint
			// under "action"; any other value is shown as a timeout.
			if (msg.what == 1) {
				try {
					JSONObject json = new JSONObject(msg.getData().getString("jsonStr")); 
					if(json != null){
						if(json.getString("retCode").equals("0000")){
							String action = msg.getData().getString("action");
							// On success the server's retMsg is shown for every action before the
							// action branch runs.
							mTools.toastUtil(ForgetPasswordActivity.this, json.getString("retMsg"));
							if(action.equals("sendSMSByType.do")){
								// A non-null captchaStr is what allows the reset request in
								// onClick.
								captchaStr = json.getString("data");
								new mCountDownTimer(countDownTimer).start();
							}else if(action.equals("resetPwd.do")){
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(ForgetPasswordActivity.this, MainActivity.class);
								startActivity(intent);
							}
						}else{
							mTools.toastUtil(ForgetPasswordActivity.this, json.getString("retMsg"));
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(ForgetPasswordActivity.this, "系统异常，请稍后再试!");
				} 
			} else {
				mTools.toastUtil(ForgetPasswordActivity.this, "请求超时!");
			}
			super.handleMessage(msg);
		}
		
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.count_down_timer:
			mTools.sendSMS(phoneStr, handler,sendSMS_type);
			break;
		case R.id.tologin:
			String pwdStr = password.getText().toString();
			// A blank password is rejected first. A reset is sent only once a code reply has
			// arrived and a code has been typed.
			if(pwdStr.equals("")){
				mTools.toastUtil(this, "密码不能为空,请重新输入!");
			}else if(captchaStr != null && !captcha.getText().toString().equals("")){
				HashMap<String, String> Parameters = new HashMap<String, String>();
				Parameters.put("yzm", captcha.getText().toString());
				Parameters.put("phone", phoneStr);
				// The password travels as its MD5 hash, as it does on registration and login.
				Parameters.put("pwd", mTools.encodeByMD5(pwdStr));
				mHttpRequest.getJSONObject(Parameters, "resetPwd.do", handler, mHttpRequest.veldaVio_Url);
			}else{
				mTools.toastUtil(this, "验证码不正确,请重新输入!");
			}
			break;
			
		default:
			break;
		}
	}
}
