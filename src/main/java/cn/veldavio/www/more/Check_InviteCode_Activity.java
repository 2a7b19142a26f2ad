/*
 * Lets the signed-in user view their invite code and, if none is set, submit one. onCreate wires
 * the views and fires a query request. Both that query and the submit request go through
 * mHttpRequest and come back on the shared handler, which branches on the action name stored in
 * the message. Once a code is shown, the code view is disabled so it can no longer open the entry
 * panel, and the text watcher and submit checks together keep input to 6-8 characters.
 */
package cn.veldavio.www.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.MarqueeText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Check_InviteCode_Activity extends Activity implements View.OnClickListener {

	/**
	 * Holds the last submitted code so the handler can display it once the insert request
	 * succeeds.
	 */
	private String code1;
	private LinearLayout set_invitecode;
	private EditText et1;
	private MarqueeText invitecode_values;
	private JSONObject json;
	private TextView title_center;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitecode);
		initUI();
		setListener();
		send_check_code();
	}

	public void initUI() {
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("我的邀请码");
        et1 = (EditText) findViewById(R.id.invitecode_values1);
        set_invitecode = (LinearLayout) findViewById(R.id.set_invitecode);
        invitecode_values = (MarqueeText) findViewById(R.id.my_invitecode);
	}

	public void setListener() {
		findViewById(R.id.title_left).setOnClickListener(this);
		invitecode_values.setOnClickListener(this);
		findViewById(R.id.tijiao_invitecode).setOnClickListener(this);
		et1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				// Only the last character is removed, which covers a single typed character;
				// editing the Editable here triggers the watcher again with the shortened text.
				if(!mTools.isNum_or_English(s)){
	                s = s.delete(temp.length()-1, temp.length());
					mTools.toastUtil(Check_InviteCode_Activity.this, "抱歉！邀请码只能为数字或字母！");
				}
				// Pasting "abc123456789" (12 characters) that passes the first check is cut to
				// "abc12345".
				if(s.length()>8){
					s.delete(8, s.length());
					mTools.toastUtil(Check_InviteCode_Activity.this, "抱歉！邀请码最多只能为8位！");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.my_invitecode:
			// Reveals the entry panel; the handler disables this view once a code exists, which
			// stops these clicks.
			set_invitecode.setVisibility(View.VISIBLE);			
			break;
		case R.id.tijiao_invitecode:
			code1 = et1.getText().toString();
			if(code1.equals("") || code1 == null){
				mTools.toastUtil(this, "抱歉！邀请码不能为空！");
				return;
			}
			// With the watcher's 8-character cap, an accepted code is 6 to 8 characters long;
			// "ab12" is rejected here.
			if(code1.length()<6){
				mTools.toastUtil(this, "抱歉！邀请码需为6-8位！");
				return;
			}
			
            try {
            	HashMap<String, String> Parameters= new HashMap<String,String>();
            	// The user id is parsed from the stored userInfo JSON; if that parse fails, the
            	// exception is printed and no request is sent.
            	Parameters.put("userid", new JSONObject(mTools.readData("userInfo")).getString("user_id"));
            	Parameters.put("invitecode", code1);
            	mHttpRequest.getJSONObject(Parameters, "insertInvitedcode.do", handler, mHttpRequest.veldaVio_Url);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			
			break;
		}
	}
	
	public void send_check_code(){
		try {
			HashMap<String, String> Parameters= new HashMap<String,String>();
			Parameters.put("userid", new JSONObject(mTools.readData("userInfo")).getString("user_id"));
			mHttpRequest.getJSONObject(Parameters, "queryInvitedcode.do", handler, mHttpRequest.veldaVio_Url);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	@SuppressLint("HandlerLeak")
      public Handler handler = new Handler() {

      	@Override
      	public void handleMessage(Message msg) {
      		// A what of 1 carries a response with jsonStr and action in its data bundle; any other
      		// value is shown as a network error.
      		if(msg.what==1){
      			try {
      				json = new JSONObject(msg.getData().getString("jsonStr"));
      				if(json != null){
      					if(msg.getData().getString("action").equals("queryInvitedcode.do")){
          					// A "0000" reply whose invitecode is empty or the literal "null"
          					// leaves the view's text and enabled state untouched, so the user can
          					// still open the entry panel.
          					if(json.getString("retCode").equals("0000")){
          						String ss = new JSONObject(json.getString("data")).getString("invitecode");
          						if(!ss.equals("null") && !ss.equals("")){
	          						invitecode_values.setText(new JSONObject(json.getString("data")).getString("invitecode"));
	      	            			invitecode_values.setEnabled(false);
          						}
          					}else{
          						invitecode_values.setText("您还未设置邀请码，点击进行设置");
          					}
          				}else if(msg.getData().getString("action").equals("insertInvitedcode.do")){
          					if(json.getString("retCode").equals("0000")){
          						mTools.toastUtil(Check_InviteCode_Activity.this, "邀请码设置成功");
          						invitecode_values.setText(code1);
      							invitecode_values.setEnabled(false);
      							set_invitecode.setVisibility(View.GONE);
          					}else{
          						mTools.toastUtil(Check_InviteCode_Activity.this, "已存在相同邀请码，请重新设置！");
          					}
          				}
      				}
				} catch (JSONException e) {
					mTools.toastUtil(Check_InviteCode_Activity.this, "解析邀请码错误!");
				}

      		}else{
          		mTools.toastUtil(Check_InviteCode_Activity.this, "网络错误!");
      		}
      		super.handleMessage(msg);
      	}
      };
}
