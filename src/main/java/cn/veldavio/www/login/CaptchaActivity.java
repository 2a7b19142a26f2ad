/*
 * Registers a new account for the phone number passed in the "phone" extra, then logs it in at
 * once. Tapping the countdown view requests an SMS code. The register button checks the password,
 * the code and the agreement box, then posts register.do. Every server reply reaches the shared
 * handler and is sorted by its action: sendSMS.do stores the code and starts the countdown,
 * register.do chains into login.do with the same hashed password, and login.do saves the returned
 * user fields and opens MainActivity. pwdStr is set at the click and read again in both later
 * replies.
 */
package cn.veldavio.www.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veldavio.www.MainActivity;
import cn.veldavio.www.R;
import cn.veldavio.www.WebActivity;
import cn.veldavio.www.service.mCountDownTimer;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CaptchaActivity extends Activity implements View.OnClickListener {
	private Custom_Title_RelativeLayout title;
	public TextView countDownTimer,phoneNum;
	/**
	 * captchaStr stays null until a successful sendSMS.do reply, and the register click refuses to
	 * continue while it is null; pwdStr holds the plain password typed at the last register click.
	 */
	public String phoneStr,captchaStr,pwdStr;
	public EditText captcha,password;
	public ImageView yanzhengma_imag;
	/**
	 * Sent as "fromway" on registration. It keeps this empty default when the app has no
	 * meta-data, and becomes the fallback label when the channel key is missing or blank.
	 */
	private String channelName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_captcha);
		phoneStr = this.getIntent().getStringExtra("phone");
		title = (Custom_Title_RelativeLayout) findViewById(R.id.capt_title);
		title.setTitle_tv("注册");
		phoneNum = (TextView)findViewById(R.id.phoneNum);
		phoneNum.setText(phoneStr);
		captcha = (EditText)findViewById(R.id.captcha);
		password = (EditText)findViewById(R.id.password);
		countDownTimer = (TextView)findViewById(R.id.count_down_timer);
		
		findViewById(R.id.tologin).setOnClickListener(this);
		findViewById(R.id.count_down_timer).setOnClickListener(this);
		findViewById(R.id.userAgreement).setOnClickListener(this);
		// Resolved once at creation, so the value is ready before any register click.
		getQuDao();
	}

	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					JSONObject json = new JSONObject(msg.getData().getString("jsonStr")); 
					if(json != null){
						// Only retCode "0000" counts as success; any other code shows the server's
						// retMsg.
						if(json.getString("retCode").equals("0000")){
							String action = msg.getData().getString("action");
							if(action.equals("sendSMS.do")){
								// The code returned by the server is kept here; its being non-null
								// is what later allows the register request.
								captchaStr = json.getString("data");
								new mCountDownTimer(countDownTimer).start();
							}else if(action.equals("register.do")){
								HashMap<String, String> Parameters = new HashMap<String, String>();
								Parameters.put("phone", phoneStr);
								Parameters.put("pwd", mTools.encodeByMD5(pwdStr));
								// After a successful registration this logs in with the same phone
								// and the MD5 of pwdStr. Because this inner handler is passed as
								// the receiver, the login.do reply comes back to the branch below.
								mHttpRequest.getJSONObject(Parameters, "login.do", this, mHttpRequest.veldaVio_Url);
							}else if(action.equals("login.do")){
								JSONObject json1 = new JSONObject(json.getString("data"));
								// The hashed password is added to the profile under user_pwd
								// before it is stored.
								json1.put("user_pwd",mTools.encodeByMD5(pwdStr));
								// The other writes and the move to MainActivity happen only if
								// writing the profile returns true; otherwise a toast reports the
								// failure.
								if(mTools.writeData("userInfo", json1.toString())){
									mTools.newPeople = json1.getString("experiencenum");
									// The token pair is written unless both fields read as the
									// text "null".
									if(!json1.getString("accessToken").equals("null") || !json1.getString("accessTokenSecret").equals("null")){
										mTools.writeData("AccessToken", json1.getString("accessToken"));
										mTools.writeData("AccessTokenSecret", json1.getString("accessTokenSecret"));
									}
									mTools.writeData("user_card_id", json1.getString("user_card_id"));
									mTools.writeData("user_name", json1.getString("user_name"));
									mTools.writeData("user_phone", json1.getString("user_phone"));
									mTools.writeData("user_role", json1.getString("role"));
									Intent intent = new Intent();
									intent.setClass(CaptchaActivity.this, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}else{
									Toast.makeText(CaptchaActivity.this, "存储数据失败!", Toast.LENGTH_LONG).show();
								}
							}
						}else{
							mTools.toastUtil(CaptchaActivity.this, json.getString("retMsg"));
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(CaptchaActivity.this, "系统异常，请稍后再试！");
				} 
			} else {
				mTools.toastUtil(CaptchaActivity.this, "请求超时!");
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Reads the channel name from the application meta-data of this package. If there is no
	 * application info or no meta-data, channelName keeps its empty default.
	 */
	public void getQuDao() {
		PackageInfo info = getPackageInfo(this);
		if(info.applicationInfo != null && info.applicationInfo.metaData != null){
			channelName = info.applicationInfo.metaData.getString("UMENG_CHANNEL");
			if(channelName == null || channelName.equals("")){
				channelName="未知渠道";
			}
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.count_down_timer:
			// Sends the SMS request with handler as the receiver of its reply.
			mTools.sendSMS(phoneStr, handler);
			break;
		
		case R.id.userAgreement:
			Bundle bundle = new Bundle();
			Intent intent = new Intent(CaptchaActivity.this, WebActivity.class);
			// Opens the bundled agreement page from the app assets in WebActivity under the "url"
			// key.
			bundle.putString("url", "file:///android_asset/user_agreement.html");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
		case R.id.tologin:
			CheckBox checkBox = (CheckBox)findViewById(R.id.checkbox);	
			pwdStr = password.getText().toString();
			// Checks run in order: empty password first, then whether a code has been received and
			// one typed, then the agreement box. Each failure only shows a toast.
			if(pwdStr.equals("")){
				Toast.makeText(CaptchaActivity.this, "密码不能为空,请重新输入!", Toast.LENGTH_LONG).show();
			}else if(captchaStr != null && !captcha.getText().toString().equals("")){
				if(checkBox.isChecked()){
					HashMap<String, String> Parameters = new HashMap<String, String>();
					Parameters.put("phone", phoneStr);
					Parameters.put("pwd", mTools.encodeByMD5(pwdStr));
					Parameters.put("yzm", captcha.getText().toString());
					// Fixed values go with every registration: integral 40, an empty invite code,
					// status N and app type d.
					Parameters.put("integral", "40");
					Parameters.put("invited_code", "");
					Parameters.put("status", "N");
					Parameters.put("fromway", channelName);
					Parameters.put("apptype", "d");
					mHttpRequest.getJSONObject(Parameters, "register.do", handler, mHttpRequest.veldaVio_Url);
				}else{
					Toast.makeText(CaptchaActivity.this, "请先同意小资协议!", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(CaptchaActivity.this, "验证码不正确,请重新输入!", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns null, after printing the stack trace, when the package manager cannot find this
	 * package.
	 */
	public PackageInfo getPackageInfo(Context context) {  
        PackageInfo packageInfo = null;  
        try {  
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_META_DATA);  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return packageInfo;  
    } 
	
}
