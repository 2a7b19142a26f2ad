/*
 * Asset summary fragment that shows three balances: a card balance, a points balance and the total
 * of the wealth-management holdings. Every onResume sends three requests, and all of them report
 * to one shared handler that dispatches on the action string. Besides updating its own views, the
 * handler writes several balances into static fields of mTools. Tapping one of the three rows
 * opens the matching detail activity.
 */
package cn.veldavio.www.xiaozi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.index.MyZbActivity;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyFragment extends Fragment implements View.OnClickListener{

    private View mView;
    private TextView djb_tv,mayb_tv,lczc_tv;
    /**
     * The progress view is made visible only by getLCZC, but any message the handler receives
     * hides it, so the first response to arrive hides it.
     */
    private View pro_view;
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Totals from the loan-order response; only totle_money is shown on screen.
     */
    private Double totle_shouyi = 0.0, today_shouyi = 0.0, totle_money = 0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent and returned as the fragment's view.
        mView=inflater.inflate(R.layout.mymoneyfragment, null);
        initUI();
        setListener();
        return mView;
    }
    public void initUI(){
        djb_tv=(TextView) mView.findViewById(R.id.wdzc_djb_tv);
        mayb_tv=(TextView) mView.findViewById(R.id.wdzc_mb_tv);
        lczc_tv=(TextView) mView.findViewById(R.id.wdzc_lczc_tv);
        pro_view=mView.findViewById(R.id.jiazai_pro);
    }
    public void setListener(){
        mView.findViewById(R.id.mymoney_djb).setOnClickListener(this);
        mView.findViewById(R.id.mymoney_lczc).setOnClickListener(this);
        mView.findViewById(R.id.mymoney_mb).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mymoney_djb:
                Intent intent=new Intent(getActivity(),ZhengQuanMoneyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.mymoney_lczc:
                Intent intent_l=new Intent(getActivity(),LiCaiMoneyActivity.class);
                intent_l.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_l);
                break;
            case R.id.mymoney_mb:
                Intent intent_ = new Intent(getActivity(),MyZbActivity.class);
                // MyZbActivity is told it was opened from here through the extra from = "djb".
                intent_.putExtra("from", "djb");
                intent_.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three requests are sent on every resume. Because the handler dispatches on the
        // action string, it does not matter in which order the responses arrive.
        getXiBi();
        getDianjinbi();
        getLCZC();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        public void handleMessage(Message msg) {

            // what == 1 means a response arrived; any other value shows the timeout toast.
            if (msg.what==1) {
                try {
                    String json = msg.getData().getString("jsonStr");

                    JSONObject object = new JSONObject(json);
                    if (object!=null) {
                        String action = msg.getData().getString("action");
                        // The points response stores currmoney and totalexchangemoney in mTools.
                        // totalpaymoney is overwritten only when it is not the literal string
                        // "null", so otherwise the earlier value is kept.
                        if (action.equals("userintegal.do")) {
                            JSONObject json_=new JSONObject(object.getString("data"));
                            mTools.currmoney=json_.getString("currmoney");
                            mTools.totalexchangemoney=json_.getString("totalexchangemoney");
                            if (!json_.getString("totalpaymoney").equals("null")&&null!=json_.getString("totalpaymoney")) {
                                mTools.totalpaymoney=json_.getString("totalpaymoney");
                            }
                            mayb_tv.setText(mTools.currmoney);
                        }else if (action.equals("selectyinlianuserblanceandforce.do")) {
                            String result=object.getString("retMsg");
                            // Success for the balance request is decided by the retMsg text, not
                            // by a code.
                            if (result.equals("操作成功")) {
                                JSONObject json_=new JSONObject(object.getString("data"));
                                // Both balance and frozen must be non-"null" strings. The
                                // available amount is balance minus frozen, so 100.5 and 20 give
                                // "80.50".
                                if (!json_.getString("balance").equals("null")&&!json_.getString("frozen").equals("null")) {
                                    mTools.totledianjibi=df.format(Double.parseDouble(json_.getString("balance")));
                                    djb_tv.setText(mTools.totledianjibi);
                                    mTools.dongjie_dianjinbi=df.format(Double.parseDouble(json_.getString("frozen")));
                                    mTools.keyong_dianjinbi=df.format(Double.parseDouble(json_.getString("balance"))-Double.parseDouble(json_.getString("frozen")));
                                }
                            }
                        }else if (action.equals("auth/selectLoanOrderByUserid.do")) {
                            // The loan-order response counts as successful only when retCode is
                            // "0000"; on any other code the label keeps its previous value.
                            String result=object.getString("retCode");
                            if (result.equals("0000")) {
                                JSONArray array=new JSONArray(object.getString("data"));
                                totle_shouyi=0.00;
                                today_shouyi=0.00;
                                totle_money=0.00;
                                // Unlike LiCaiMoneyActivity, today's income is summed for every
                                // row here with no date check.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o=array.getJSONObject(i);
                                    totle_shouyi+=Double.valueOf(o.getString("incomecumulative"));
                                    today_shouyi+=Double.valueOf(o.getString("income"));
                                    totle_money+=Double.valueOf(o.getString("principal"));

                                }
                                // Shown total = principal + accumulated income, so principals 1000
                                // and 500 with incomes 12.5 and 3 display "1515.50".
                                totle_money+=totle_shouyi;
                                lczc_tv.setText(df.format(totle_money));
                            }
                        }
                    }
                } catch (JSONException e) {
                    mTools.toastUtil(getActivity(), "系统异常，请稍后再试!");
                }
            }else {
                mTools.toastUtil(getActivity(), "请求超时");
            }
            // The progress view is hidden after every message, including timeouts and failures.
            pro_view.setVisibility(View.GONE);

            super.handleMessage(msg);
        }
    };

    /**
     * Returns silently when no user info is stored or there is no network. Otherwise queries the
     * balance and the frozen amount for the locally stored card id.
     */
    public void getDianjinbi() {
        if (mTools.readData("userInfo")==null) {
            return;
        }

        if (!mTools.isNetworkConnected(getActivity())) {
            return;
        }

        HashMap<String,String> Parameters=new HashMap<String, String>();
        Parameters.put("cardid", mTools.readData("yinliancard_id"));

        mHttpRequest.getJSONObject(Parameters, "selectyinlianuserblanceandforce.do", handler, mHttpRequest.dianJinBang_Url);
    }
    /**
     * Unlike the other two requests, this one checks the network first and shows a toast before
     * checking login; it also shows the progress view.
     */
    public void getLCZC() {
        if (!mTools.isNetworkConnected(getActivity())) {
            mTools.toastUtil(getActivity(), "未发现可用网络");
            return;
        }
        if (mTools.readData("userInfo")==null) {
            return;
        }
        pro_view.setVisibility(View.VISIBLE);
        HashMap<String, String> Parameters = new HashMap<String, String>();
        Parameters.put("userid", mTools.getUserInfo("user_id"));
        Parameters.put("liquidation", "N");
        mHttpRequest.getJSONObject(Parameters,
                "auth/selectLoanOrderByUserid.do", handler,
                mHttpRequest.dianJinBang_Url);
    }
    /**
     * Sends the points request through mTools.getUserintegal with this fragment's handler, but
     * only when user info is stored and the network is available.
     */
    public void getXiBi() {
        if (mTools.readData("userInfo")==null) {
            return;
        }

        if (!mTools.isNetworkConnected(getActivity())) {
            return;
        }

        mTools.getUserintegal("userintegal.do", handler);
    }
}
