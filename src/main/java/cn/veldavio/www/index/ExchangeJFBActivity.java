/*
 * Lets the user convert their balance into 集分宝 through a three-step exchange with the server, all
 * answered by one handler that dispatches on the "action" key of each reply. On start it reads the
 * user id from stored user info and asks queryBymsg.do for the pending amount. A click validates
 * the amount, asks for the login password in a dialog, and sends the hashed password to login.do.
 * Only a successful login triggers addAlipay.do with the Alipay id passed in the intent. On
 * success the shared balance fields in mTools are adjusted locally, and the button is disabled for
 * five seconds through delayed handler messages.
 */
package cn.veldavio.www.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换集分宝Activity
 */
public class ExchangeJFBActivity extends Activity implements View.OnClickListener {

    private Custom_Title_RelativeLayout title_layout;
    private TextView tv_currmoney, dfjfb_values;
    private Button bt_exchangeJFB;
    private EditText et_JFB;
    /**
     * Amount read at click time; it is kept in a field because the handler needs it later, when
     * the login reply arrives.
     */
    private String num;
    /**
     * Parsed stored user info; the password dialog also reads the phone number from it.
     */
    private JSONObject json1;
    /**
     * userid stays null if the stored user info cannot be parsed; alipay is whatever the starting
     * intent passed under "alipay".
     */
    private String userid, alipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchangejfb);
        alipay = getIntent().getStringExtra("alipay");
        initview();
    }

    /**
     * 初始化布局
     */
    private void initview() {
        title_layout = (Custom_Title_RelativeLayout) findViewById(R.id.jfb_title);
        tv_currmoney = (TextView) findViewById(R.id.tv_currmoney);
        dfjfb_values = (TextView) findViewById(R.id.dfjfb_values);
        bt_exchangeJFB = (Button) findViewById(R.id.bt_exchangeJFB);
        et_JFB = (EditText) findViewById(R.id.ev_JFB);
        bt_exchangeJFB.setOnClickListener(this);
        initdata();
    }

    private void initdata() {
        tv_currmoney.setText(mTools.currmoney);
        title_layout.setTitle_tv("集分宝兑换");
        try {
            json1 = new JSONObject(mTools.readData("userInfo"));
            userid = json1.getString("user_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after userid has been read, because the query carries it.
        sendRequest();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 is a server reply, 2 disables the button, 3 re-enables it, and
            // anything else is a network error.
            if (msg.what == 1) {
                try {
                    JSONObject json = new JSONObject(msg.getData().getString(
                            "jsonStr"));
                    if (json != null) {
                        if (msg.getData().getString("action")
                                .equals("login.do")) {
                            // Both retCode "0000" and the exact retMsg "操作成功" are required; any
                            // other login reply is reported as a password mismatch.
                            if (json.getString("retCode").equals("0000")
                                    && json.getString("retMsg").equals("操作成功")) {
                                // 申请兑换后暂时禁用兑换按钮
                                handler.sendEmptyMessage(2);
                                // The disable message queued just above is processed only after
                                // this handler call returns.
                                HashMap<String, String> Parameters = new HashMap<String, String>();
                                Parameters.put("alipayid", alipay);
                                Parameters.put("num", num);
                                Parameters.put("userid", userid);
                                mHttpRequest.getJSONObject(Parameters, "addAlipay.do", handler, mHttpRequest.veldaVio_Url);
                            } else {
                                mTools.toastUtil(ExchangeJFBActivity.this, "您前后输入的登陆小资的密码不一样");
                            }

                        } else if (msg.getData().getString("action")
                                .equals("addAlipay.do")) {
                            if (json.getString("retCode").equals("0000")
                                    && json.getString("retMsg").equals("操作成功")) {
                                mTools.toastUtil(ExchangeJFBActivity.this,
                                        "集分宝兑换申请已提交,系统将在次月下午统一发放！");
                                // Local bookkeeping keeps the views in step without a new query.
                                // For example, pending "10", balance "100" and num "30" give
                                // pending "40" and balance "70", and totalpaymoney grows by 30.
                                // Integer.valueOf throws on non-integer text, and the catch below
                                // reports that as a parse error.
                                mTools.dffjfb = (Integer.valueOf(mTools.dffjfb) + Integer
                                        .valueOf(num)) + "";
                                dfjfb_values.setText(mTools.dffjfb);
                                mTools.currmoney = (Integer
                                        .valueOf(mTools.currmoney) - Integer
                                        .valueOf(num)) + "";
                                tv_currmoney.setText(mTools.currmoney);
                                // totalpaymoney is not shown on this screen but is displayed by
                                // Check_ZBMX_Activity.
                                mTools.totalpaymoney = (Integer
                                        .valueOf(mTools.totalpaymoney) + Integer
                                        .valueOf(num)) + "";
                            } else {
                                mTools.toastUtil(ExchangeJFBActivity.this,
                                        "集分宝兑换申请提交失败");
                            }
                        } else if (msg.getData().getString("action")
                                .equals("queryBymsg.do")) {
                            if (json.getString("retCode").equals("0000")
                                    && json.getString("retMsg").equals("操作成功")) {
                                // This local json1 shadows the field, so the field keeps the user
                                // info that the password dialog needs.
                                JSONObject json1 = new JSONObject(json
                                        .getString("data"));
                                // org.json reads a JSON null back as the text "null"; in that case
                                // the earlier mTools.dffjfb value is kept and shown.
                                if (!json1.getString("待发放").equals("null")) {
                                    json1 = new JSONObject(json
                                            .getString("data"));
                                    mTools.dffjfb = json1.getString("待发放");
                                }
                                dfjfb_values.setText(mTools.dffjfb);
                            } else {
                                // Any unsuccessful query shows 0 but leaves mTools.dffjfb
                                // unchanged.
                                dfjfb_values.setText("0");
                            }
                        }
                    }
                } catch (Exception e) {
                    // One catch covers any exception, such as missing keys and number format
                    // errors, under a single message.
                    mTools.toastUtil(ExchangeJFBActivity.this, "解析集分宝数据错误!");
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                // Greys out and blocks the button, then posts code 3 to restore it 5000 ms later.
                bt_exchangeJFB.setBackgroundResource(R.drawable.button_bg2);
                bt_exchangeJFB.setClickable(false);
                // 延迟5秒解禁
                handler.sendMessageDelayed(handler.obtainMessage(3), 5000);
            } else if (msg.what == 3) {
                bt_exchangeJFB.setBackgroundResource(R.drawable.button_bg);
                bt_exchangeJFB.setClickable(true);
            } else {
                mTools.toastUtil(ExchangeJFBActivity.this, "网络错误!");
            }
            super.handleMessage(msg);
        }
    };

    public void sendRequest() {
        HashMap<String, String> Parameters = new HashMap<String, String>();
        Parameters.put("userid", userid);
        mHttpRequest.getJSONObject(Parameters, "queryBymsg.do", handler, mHttpRequest.veldaVio_Url);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.bt_exchangeJFB:
                num = et_JFB.getText().toString();
                // The checks run in order: numeric, non-empty, not "0", then not above the
                // balance. The first check that fails shows its message and stops.
                if (!mTools.isNum(num)) {
                    mTools.toastUtil(ExchangeJFBActivity.this, "兑换集分宝的数目只能为数字");
                } else if (mTools.isNull(num)) {
                    mTools.toastUtil(ExchangeJFBActivity.this, "兑换集分宝的数目不能为空");
                } else if (num.equals("0")) {
                    mTools.toastUtil(ExchangeJFBActivity.this, "兑换集分宝的数目不能为0");
                } else if (Double.valueOf(num) > Double
                        .valueOf(mTools.currmoney)) {
                    // The balance check compares as doubles, so 150 against a balance of 100 is
                    // refused here.
                    mTools.toastUtil(ExchangeJFBActivity.this, "抱歉，您的MayB不足以兑换"
                            + num + "个集分宝");
                } else {
                    final EditText inputServer = new EditText(
                            ExchangeJFBActivity.this);
                    // Masks the typed password.
                    inputServer.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ExchangeJFBActivity.this);
                    builder.setTitle("请输入小资的登录密码")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setView(inputServer).setNegativeButton("取消", null);
                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        HashMap<String, String> Parameters = new HashMap<String, String>();
                                        Parameters.put("phone", json1
                                                .getString("user_phone"));
                                        // Only the MD5 hash of the password is sent to login.do,
                                        // along with the phone number from stored user info; the
                                        // reply returns to the same handler.
                                        String pwd = mTools
                                                .encodeByMD5(inputServer
                                                        .getText().toString());
                                        Parameters.put("pwd", pwd);
                                        mHttpRequest.getJSONObject(Parameters, "login.do", handler, mHttpRequest.veldaVio_Url);
                                    } catch (JSONException e) {
                                        // If user_phone is missing, no login request is sent and
                                        // only the stack trace is printed.
                                        e.printStackTrace();
                                    }
                                }
                            });
                    builder.show();
                }
                break;
            default:
                break;
        }
    }
}
