/*
 * Shows the user's coin balance and leads to the detail, phone-credit and Alipay-points exchange
 * screens. The detail and phone-credit screens open via startActivityForResult, and a result of
 * 101 makes onActivityResult redisplay mTools.currmoney, which the exchange screen has already
 * lowered. The points exchange first asks the server, through mTools.sendcheckAlipay, whether an
 * account is bound. handler then either opens ExchangeJFBActivity with that account, or prompts
 * for one and posts "insertAlipay.do", opening the same screen once binding succeeds. handler also
 * takes "userintegal.do" replies, which refresh the shared totals in mTools.
 */
package cn.veldavio.www.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyZbActivity extends Activity implements OnClickListener {
	private Custom_Title_RelativeLayout title;
	private TextView check_zb, tv_myzb, zhu;
	private Context mContext;
	private String zhushi = "注：如需兑换，请先提交兑换申请，系统\n   将在次月1号下午发放集分宝（节假日顺延）。";
	private RelativeLayout rhhf, layout_exchange_JFB;
	private JSONObject json;
	/**
	 * Holds the account last read from the server or typed in; handler passes it to
	 * ExchangeJFBActivity after a successful bind.
	 */
	private String alipay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myzb);
		mContext = this;
		initview();
	}

	private void initview() {
		title = (Custom_Title_RelativeLayout) findViewById(R.id.myzhubi_title);
		title.setTitle_tv("我的珠币");
		check_zb = (TextView) findViewById(R.id.check_zb);
		tv_myzb = (TextView) findViewById(R.id.textView1);
		zhu = (TextView) findViewById(R.id.myzb_zhu);
		rhhf = (RelativeLayout) findViewById(R.id.rhhf_layout);
		layout_exchange_JFB = (RelativeLayout) findViewById(R.id.layout_exchange_JFB);
		findViewById(R.id.myzb_progressbar).setVisibility(View.GONE);
		initdata();
	}

	private void initdata() {

		zhu.setText(zhushi);
		tv_myzb.setText(mTools.currmoney);
		check_zb.setOnClickListener(this);
		rhhf.setOnClickListener(this);
		layout_exchange_JFB.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.check_zb:
			intent = new Intent(mContext, Check_ZBMX_Activity.class);
			break;
		case R.id.rhhf_layout:
			intent = new Intent(mContext, Exchange_Fee_Activity.class);
			break;
		case R.id.layout_exchange_JFB:
			// Needs a stored user record; the server reply comes back through handler under the
			// action "checkAlipay.do".
			if(mTools.readData("userInfo")!=null){
				mTools.sendcheckAlipay(handler);
			}else{
				mTools.toastUtil(mContext, "抱歉，您还未登录！");
			}
			break;
		}
		if (intent != null) {
			// CLEAR_TOP removes any activities above an existing instance of the target in the
			// task instead of stacking a duplicate.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is set by Exchange_Fee_Activity after a successful exchange, by which point it has
		// already updated mTools.currmoney.
		if (101 == resultCode) {
			tv_myzb.setText(mTools.currmoney);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("HandlerLeak") public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message data uses the same "jsonStr" and "action" keys as the exchange screen;
			// any what other than 1 is shown as a network error.
			if (msg.what == 1) {
				try {
					json = new JSONObject(msg.getData().getString("jsonStr"));
					if (json != null) {
						if (msg.getData().getString("action").equals("userintegal.do")) {
							// Overwrites shared totals that other screens read, such as the
							// exchange screen's balance check.
							mTools.currmoney = json.getString("currmoney");
							tv_myzb.setText(mTools.currmoney);
							mTools.totalexchangemoney = json.getString("totalexchangemoney");
							// The stored totalpaymoney is kept when the server sends the text
							// "null".
							if (!json.getString("totalpaymoney").equals("null") && json.getString("totalpaymoney") != null) {
								mTools.totalpaymoney = json.getString("totalpaymoney");
							}
						}else if(msg.getData().getString("action").equals("checkAlipay.do")){
							if (json.getString("retCode").equals("0000") && json.getString("retMsg").equals("操作成功")) {
								// "data" holds a JSON array as a string, and only its first
								// element is read.
								JSONArray arry = new JSONArray(json.getString("data"));
								JSONObject json2 = arry.getJSONObject(0);
								alipay = json2.getString("alipay");
								// A bound account opens the exchange screen; if the server returns
								// the text "null" nothing happens here.
								if (!alipay.equals("null")) {
									Intent intent = new Intent(getApplicationContext(), ExchangeJFBActivity.class);
									intent.putExtra("alipay", alipay);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivityForResult(intent, 0);
								}
							}else{
								// Any reply that is not a success is taken to mean no account is
								// bound, so the user is asked to type one in.
								final EditText inputServer = new EditText(MyZbActivity.this);
									AlertDialog.Builder builder = new AlertDialog.Builder(MyZbActivity.this);
									builder.setTitle("请选输入支付宝帐号").setIcon(
											android.R.drawable.ic_dialog_info).setView(
											inputServer).setNegativeButton("取消",
											null);
									builder.setPositiveButton("确认",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													alipay = inputServer.getText()
															.toString();
													// Empty input sends nothing and shows a hint
													// instead.
													if (alipay != null && !alipay.equals("")) {
														try {
												JSONObject json = new JSONObject(mTools.readData("userInfo"));
														HashMap<String, String> Parameters = new HashMap<String, String>();
														// Uses the user id from the stored "userInfo"; the
														// reply returns to this same handler as
														// "insertAlipay.do".
														Parameters.put("uerid", json.getString("user_id"));
														Parameters.put("alipay", alipay);
														mHttpRequest.getJSONObject(Parameters, "insertAlipay.do",handler,mHttpRequest.veldaVio_Url);
														} catch (JSONException e) {
													e.printStackTrace();
														}
													} else {
														mTools.toastUtil(getApplicationContext(),"请输入支付宝账号");
													}
												}
											});
									builder.show();
							}
						}else if(msg.getData().getString("action").equals("insertAlipay.do")){
							// On success the account just typed, still held in alipay, is
							// forwarded to the exchange screen.
							if (json.getString("retCode").equals("0000")&& json.getString("retMsg").equals("操作成功")) {
								mTools.toastUtil(getApplicationContext(), "绑定成功");
								Intent intent = new Intent(getApplicationContext(), ExchangeJFBActivity.class);
								intent.putExtra("alipay", alipay);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivityForResult(intent, 0);
							}else {
								mTools.toastUtil(getApplicationContext(), "绑定失败");
							}
						}
					}
				} catch (JSONException e) {
					mTools.toastUtil(getApplicationContext(), "解析JSON错误!");
					e.printStackTrace();
				}
			}else{
				mTools.toastUtil(getApplicationContext(), "网络错误!");
			}
			super.handleMessage(msg);
		}
	};
}
