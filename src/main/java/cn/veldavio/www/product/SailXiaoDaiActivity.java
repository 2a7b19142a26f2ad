/*
 * Purchase screen for one loan product, filled from Intent extras read in onCreate. onCreate also
 * fires two requests: the settlement date (getQiXi) and the user's balance (getDianjinbi). The
 * submit button validates the amount against the extras and the cached available balance. It then
 * shows a recharge dialog, an open-account dialog, or a password dialog. The password dialog leads
 * to sendRequest, which posts the order. All three replies arrive at the single handler, which
 * routes them by action name, updates views or mTools static balance fields, and clears
 * get_dialog.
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

import com.lanvatra.sdk.oauth.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SailXiaoDaiActivity extends Activity implements View.OnClickListener
{
	private TextView kydjb_tv;
	private TextView daoqi_tv;
	private Custom_Title_RelativeLayout title_layout;
	private TextView sail_tv;
	private CheckBox checkbox;
	private TextView xieyi_tv;
	private Context mContext;
	private TextView name_tv;
	private String produceName;
	private String produceCode;
	private String qixian;
	private TextView qixian_tv;
	/**
	 * The "0" defaults are overwritten in onCreate by the Intent extras.
	 */
	private String startMoney = "0";
	private String topMoney = "0";
	private TextView topMoney_tv;
	/**
	 * The upper purchase limit chosen in initUI: mTools.newPeople for names starting with "新手",
	 * otherwise topMoney.
	 */
	private String mostMoney = "0";
	private MessageDialog oDiaLog;
	private EditText money_et;
	private String lastMoney = "0";

	private String money;
	private String shouyilv = "0";
	private TextView shouyi_tv;
	private String statue;
	private TextView qixi_tv;

	private TextView zgjexz_tv;
	/**
	 * Message prefix that matches mostMoney, used in the over-limit toast.
	 */
	private String str;
	/**
	 * Created before each request and cancelled and cleared by handler after any reply.
	 */
	private BaseDialog get_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sailxiaodai);
		mContext = this;
		// The extras must be read before initUI, because initUI dereferences statue and
		// produceName.
		produceName = this.getIntent().getStringExtra("name");
		produceCode = this.getIntent().getStringExtra("code");
		qixian = this.getIntent().getStringExtra("qixian");
		startMoney = this.getIntent().getStringExtra("startMoney");
		lastMoney = this.getIntent().getStringExtra("lastMoney");
		topMoney = this.getIntent().getStringExtra("topmoney");
		shouyilv = this.getIntent().getStringExtra("shouyilv");
		statue = this.getIntent().getStringExtra("statue");
		initUI();
		getQiXi();
		getDianjinbi();
	}

	public void initUI()
	{
		title_layout = (Custom_Title_RelativeLayout)findViewById(R.id.xiaodaisail_title);
		title_layout.setTitle_tv("购买");
		qixi_tv = (TextView)findViewById(R.id.sail_qixiri_tv);
		daoqi_tv = (TextView)findViewById(R.id.sail_daoqiri);
		checkbox = (CheckBox)findViewById(R.id.xiaodai_checkbox);
		sail_tv = (TextView)findViewById(R.id.xiaodaitijiao);
		// Only the exact value "N" disables the buy button; any other status enables it.
		if (statue.equals("N"))
		{
			sail_tv.setEnabled(false);
			sail_tv.setBackgroundResource(R.drawable.button_bg2);
		}
		else
		{
			sail_tv.setEnabled(true);
			sail_tv.setBackgroundResource(R.drawable.all_button);
		}

		kydjb_tv = (TextView)findViewById(R.id.sail_kydjb);
		kydjb_tv.setText(mTools.keyong_dianjinbi);
		name_tv = (TextView)findViewById(R.id.sail_name_tv);
		name_tv.setText(produceName);
		zgjexz_tv = (TextView)findViewById(R.id.zgxzje_tv);
		if (produceName.startsWith("新手"))
		{
			str = "最多可购买";
			zgjexz_tv.setText("最多可购买");
			mostMoney = mTools.newPeople;
		}
		else
		{
			str = "单笔购买金额最高";
			zgjexz_tv.setText("单笔购买金额最高");
			mostMoney = topMoney;
		}

		topMoney_tv = (TextView)findViewById(R.id.dbjezg_tv);
		topMoney_tv.setText(mostMoney);

		shouyi_tv = (TextView)findViewById(R.id.sail_shouyilv);
		shouyi_tv.setText(shouyilv);

		qixian_tv = (TextView)findViewById(R.id.sail_qixian);
		qixian_tv.setText(qixian);

		xieyi_tv = (TextView)findViewById(R.id.xiaodaixieyi);
		xieyi_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		money_et = (EditText)findViewById(R.id.sail_money_et);
		// The hint shows the minimum amount followed by "起".
		money_et.setHint(startMoney + "起");
		money_et.setBackground(null);
		setListener();
	}

	public void setListener()
	{
		xieyi_tv.setOnClickListener(this);
		findViewById(R.id.xiaodaitijiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.xiaodaixieyi:
				Intent intent = new Intent(mContext, DJB_XieYiActivity.class);
				intent.putExtra("name", "服务协议");
				intent.putExtra("type", "xiaodai");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.xiaodaitijiao:
				if (!mTools.isNetworkConnected(mContext))
				{
					mTools.toastUtil(mContext, "亲，您的网络断啦");
					break;
				}
				// When the user is not logged in, the click does nothing further.
				if (mTools.isLogin(mContext))
				{
					money = money_et.getText().toString();
					if (mTools.isNull(money))
					{
						mTools.toastUtil(mContext, "请输入购买金额");
						break;
					}
					// The checks run in order: minimum, cap, remaining quota, then multiple of
					// 100. With startMoney 1000, mostMoney 50000 and lastMoney 20000, an input of
					// 30000 fails the quota check and 1550 fails only the multiple-of-100 check.
					if (Double.valueOf(money) < Double.valueOf(startMoney))
					{
						mTools.toastUtil(mContext, "购买金额不能低于起购金额" + startMoney);
						break;
					}
					if (Double.valueOf(money) > Double.valueOf(mostMoney))
					{
						mTools.toastUtil(mContext, str + mostMoney + "元");
						break;
					}
					if (Double.valueOf(money) > Double.valueOf(lastMoney))
					{
						mTools.toastUtil(mContext, "购买金额已超过了该产品的剩余额度");
						break;
					}
					if ((Double.valueOf(money) % 100) != 0)
					{
						mTools.toastUtil(mContext, "购买金额必须100累加");
						break;
					}

					// Without an opened account, the user is only offered the open-account dialog;
					// the agreement and balance checks are not reached.
					if (!mTools.isOpen)
					{
						showDialog();
					}
					else
					{
						if (checkbox.isChecked())
						{
							// An amount above the cached available balance leads to a recharge
							// prompt instead of the password dialog.
							if (Double.valueOf(money) > Double.valueOf(mTools.keyong_dianjinbi))
							{
								if (oDiaLog != null)
								{
									oDiaLog = null;
								}
								oDiaLog = mTools.showDialog(mContext, "可用点金币不足，是否前往充值！");
								oDiaLog.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
										switch (v.getId())
										{
											case R.id.btn_dialog_sure:
												Intent intent = new Intent(mContext, WebActivity.class);
												intent.putExtra("url", mHttpRequest.chongzhi);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intent);
												break;
										}
										oDiaLog.dismiss();
									}
								});
							}
							else
							{
								if (oDiaLog != null)
								{
									oDiaLog = null;
								}
								oDiaLog = mTools.showDialog(mContext, "请输入点金棒资金密码");
								oDiaLog.setEtPass(View.VISIBLE);
								oDiaLog.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
										switch (v.getId())
										{
											case R.id.btn_dialog_sure:
												// An empty password shows a toast and leaves the
												// dialog open so the user can retry.
												if (mTools.isNull(oDiaLog.getPassEditText()))
												{
													mTools.toastUtil(mContext, "请输入资金密码");
												}
												else
												{
													oDiaLog.dismiss();
													// The dialog is dismissed first; the money field
													// read at validation time is sent with the Base64
													// password.
													sendRequest(money, getBASE64(oDiaLog.getPassEditText()));
												}
												break;
											case R.id.btn_dialog_cancle:
												oDiaLog.dismiss();
												break;
										}
									}
								});
							}
						}
						else
						{
							mTools.toastUtil(mContext, "请先阅读并同意《点金棒理财汇服务协议》!");
						}
					}
				}
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any what other than 1 is reported as a network error, and get_dialog is still
			// cleared below.
			if (msg.what == 1)
			{
				try
				{
					JSONObject json = new JSONObject(msg.getData().getString("jsonStr"));

					if (json != null)
					{
						String action = msg.getData().getString("action");
						if (action.equals("auth/LoanOrder.do"))
						{
							// On "0000" the balance is refetched and LiCaiMoneyActivity opens;
							// otherwise the server's data text is shown as the error.
							if (json.getString("retCode").equals("0000"))
							{
								mTools.toastUtil(mContext, "购买成功");
								getDianjinbi();
								Intent intnet = new Intent(mContext, LiCaiMoneyActivity.class);
								intnet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intnet);
							}
							else
							{
								mTools.toastUtil(mContext, json.getString("data"));
							}
						}
						else if (action.equals("selectyinlianuserblanceandforce.do"))
						{
							// The balance reply is accepted only when retMsg equals this exact
							// success text.
							if (json.getString("retMsg").equals("操作成功"))
							{
								JSONObject json1 = new JSONObject(json.getString("data"));

								// Guards against the literal string "null" in either field, which
								// parseDouble would reject.
								if (!json1.getString("balance").equals("null")
										&& !json1.getString("frozen").equals("null"))
								{
									DecimalFormat formatter = new DecimalFormat("0.00");
									mTools.totledianjibi = formatter.format(Double.parseDouble(json1.getString("balance")));
									mTools.dongjie_dianjinbi = formatter.format(Double.parseDouble(json1.getString("frozen")));
									// Available = balance − frozen, formatted to two decimals;
									// balance 1200.5 and frozen 200 give "1000.50". The result is
									// written to mTools statics that other screens read.
									mTools.keyong_dianjinbi = formatter.format(Double.parseDouble(json1.getString("balance"))
											- (Double.parseDouble(json1.getString("frozen"))));
									kydjb_tv.setText(mTools.keyong_dianjinbi);
								}
							}
						}
						else if (action.equals("selectLoanSettlementDate.do"))
						{
							if (json.getString("retCode").equals("0000"))
							{
								qixi_tv.setText(json.getString("data"));
								// The maturity date is the settlement date with dashes removed,
								// shifted by qixian − 1 through mTools.secenerDate, keeping the
								// first 10 characters; qixian "30" gives offset 29.
								daoqi_tv.setText(mTools.secenerDate(
										json.getString("data").replace("-", ""),
										Integer.valueOf(qixian) - 1).subSequence(0, 10));
							}
						}
					}
				}
				catch (JSONException e)
				{
					mTools.toastUtil(mContext, "系统异常，请稍后再试!");
				}
			}
			else
			{
				mTools.toastUtil(mContext, "网络错误!");
			}
			// Runs for every reply, so a loading dialog created by getQiXi or sendRequest does not
			// outlive the response.
			if (get_dialog != null)
			{
				get_dialog.cancel();
				get_dialog = null;
			}
			super.handleMessage(msg);
		}
	};

	public void getDianjinbi()
	{
		// Fetched only when user info is stored and the network is up, using the card id read from
		// storage.
		if (mTools.readData("userInfo") != null)
		{
			if (mTools.isNetworkConnected(mContext))
			{
				HashMap<String, String> Parameters = new HashMap<String, String>();
				Parameters.put("cardid", mTools.readData("yinliancard_id"));
				mHttpRequest.getJSONObject(Parameters, "selectyinlianuserblanceandforce.do", handler, mHttpRequest.dianJinBang_Url);
			}
		}
	}

	public void getQiXi()
	{
		if (!mTools.isNetworkConnected(mContext))
		{
			return;
		}
		if (get_dialog != null)
		{
			get_dialog = null;
		}
		// The dialog is created before the request so the handler has one to cancel when the reply
		// arrives.
		get_dialog = new BaseDialog(mContext, R.style.THeme_Dialog_NoFrame);
		mHttpRequest.getJSONObject(null, "selectLoanSettlementDate.do", handler, mHttpRequest.dianJinBang_Url);
	}

	public void sendRequest(String str, String password)
	{
		if (get_dialog != null)
		{
			get_dialog = null;
		}
		get_dialog = new BaseDialog(mContext, R.style.THeme_Dialog_NoFrame);
		HashMap<String, String> Parameters = new HashMap<String, String>();
		Parameters.put("productname", produceName);
		Parameters.put("productcode", produceCode);
		Parameters.put("userid", mTools.getUserInfo("user_id"));
		Parameters.put("cardid", mTools.yinliancard_id);
		// password arrives already Base64-encoded by getBASE64; the amount is sent as principal.
		Parameters.put("pwd", password);
		Parameters.put("principal", str);
		Parameters.put("term", qixian);
		mHttpRequest.getJSONObject(Parameters, "auth/LoanOrder.do", handler, mHttpRequest.dianJinBang_Url);
	}

	/**
	 * Encodes the UTF-8 bytes of str with Base64Encoder; returns null only if getBytes throws.
	 */
	public String getBASE64(String str)
	{
		byte[] b = null;
		String s = null;
		try
		{
			b = str.getBytes("utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		if (b != null)
		{
			s = Base64Encoder.encode(b);
		}
		return s;
	}

	/**
	 * Prompts the user to open an account; the confirm button opens mHttpRequest.open in
	 * WebActivity, and any click dismisses the dialog.
	 */
	public void showDialog()
	{
		if (oDiaLog != null)
		{
			oDiaLog = null;
		}
		oDiaLog = mTools.showDialog(mContext, "您还未开通点金棒，请先开通!");
		oDiaLog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.btn_dialog_sure:
						Intent intent = new Intent(mContext, WebActivity.class);
						intent.putExtra("url", mHttpRequest.open);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						break;
				}
				oDiaLog.dismiss();
			}
		});
	}
}
