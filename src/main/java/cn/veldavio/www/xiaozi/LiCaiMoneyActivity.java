/*
 * Shows the user's wealth-management holdings as a list with three totals: accumulated income,
 * today's income and total assets. onCreate binds the views, registers the click listeners and
 * then calls getDatas, which sends the loan-order request with liquidation set to "N". The
 * response comes back through handler, which rebuilds the shared zichans list, recomputes the
 * totals and refreshes the adapter. Tapping a row opens LiCaiXiangQingActivity with that holding's
 * fields. The back button and the back key both return to MainActivity after setting
 * mTools.whereto.
 */
package cn.veldavio.www.xiaozi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veldavio.www.MainActivity;
import cn.veldavio.www.R;
import cn.veldavio.www.adapter.LiCaiMoneyAdapter;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.BaseDialog;
import cn.veldavio.www.util.XiaoDaiLiCai;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiCaiMoneyActivity extends Activity implements View.OnClickListener{

    private Context mContext;
    private ListView zichan_lv;
    private LiCaiMoneyAdapter adapter;
    private TextView totle_shouyi_tv,today_shouyi_tv,totle_money_tv,no_data_tv;
    /**
     * Running totals, reset to zero on every successful response; totle_money ends as total
     * principal plus total accumulated income.
     */
    private Double totle_shouyi=0.00,today_shouyi=0.00,totle_money=0.00;
    private BaseDialog dialog;
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * The adapter is given this same list instance, so the handler clears and refills it in place
     * and then calls notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<XiaoDaiLiCai> zichans=new ArrayList<XiaoDaiLiCai>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licaimoney);
        mContext=this;
        initUI();
        setListener();
        getDatas();
    }

    public void initUI(){
        zichan_lv=(ListView) findViewById(R.id.licai_list);
        adapter=new LiCaiMoneyAdapter(mContext, zichans);
        zichan_lv.setAdapter(adapter);
        zichan_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent=new Intent(mContext,LiCaiXiangQingActivity.class);
                // position indexes zichans directly, so the adapter's rows must stay in the same
                // order as zichans.
                intent.putExtra("name", zichans.get(position).getName());
                intent.putExtra("benjin", zichans.get(position).getMoney());
                intent.putExtra("totlesy", zichans.get(position).getLjshouyi());
                intent.putExtra("daoqiri", zichans.get(position).getQixian_date());
                intent.putExtra("qixiri", zichans.get(position).getQixiri());
                intent.putExtra("jrsy", zichans.get(position).getJrshouyi());
                // The yield rate is not taken from the response; it is read from local storage
                // using the product code as the key.
                intent.putExtra("syl", mTools.readData(zichans.get(position).getCode()));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        totle_shouyi_tv=(TextView) findViewById(R.id.licai_ljsy);
        today_shouyi_tv=(TextView) findViewById(R.id.licai_jrsy);
        totle_money_tv=(TextView) findViewById(R.id.licai_zsy);
        no_data_tv=(TextView) findViewById(R.id.lczc_have_tv);
    }
    public void setListener(){
        findViewById(R.id.licaizc_back).setOnClickListener(this);
        findViewById(R.id.lczcjilu_tv).setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.licaizc_back:
                // Sets the shared mTools.whereto value to "zichuan" before MainActivity is
                // started; onKeyDown does the same for the hardware back key.
                mTools.whereto="zichuan";
                Intent intent=new Intent(mContext,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.lczcjilu_tv:
                Intent intent2=new Intent(mContext,LiCaiJiLuActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // what == 1 means a response arrived; any other value shows the timeout toast. In both
            // cases the dialog is cancelled below.
            if (msg.what == 1) {
                try {
                    String json = msg.getData().getString("jsonStr");
                    JSONObject object = new JSONObject(json);
                    if (object != null) {
                        String action = msg.getData().getString("action");
                        // Only the loan-order action is handled; a response for any other action
                        // changes nothing except cancelling the dialog.
                        if (action.equals("auth/selectLoanOrderByUserid.do")) {
                            String result = object.getString("retCode");
                            if (result.equals("0000")) {
                                no_data_tv.setVisibility(View.GONE);
                                JSONArray array = new JSONArray(
                                        object.getString("data"));
                                // The list and totals are reset before the loop, so a repeated
                                // response replaces the previous figures instead of adding to
                                // them.
                                zichans.clear();
                                totle_shouyi = 0.00;
                                today_shouyi = 0.00;
                                totle_money = 0.00;
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = array.getJSONObject(i);
                                    XiaoDaiLiCai xdlc = new XiaoDaiLiCai();
                                    xdlc.setName(o.getString("productname"));
                                    xdlc.setCode(o.getString("productcode"));
                                    xdlc.setMoney(o.getString("principal"));
                                    xdlc.setQixiri(o.getString("datetime"));
                                    xdlc.setQixian_date(o.getString("enddate"));
                                    xdlc.setLjshouyi(o.getString("incomecumulative"));
                                    xdlc.setJrshouyi(o.getString("income"));
                                    zichans.add(xdlc);
                                    // Today's income is counted only when mTools.isDateBefore
                                    // accepts the start date at 00:00:00, or when the start date
                                    // equals today's yyyy-MM-dd string. Otherwise that holding
                                    // adds nothing to today_shouyi.
                                    if (mTools.isDateBefore(o.getString("datetime")
                                            + " 00:00:00")
                                            || mTools.currentDate("yyyy-MM-dd")
                                            .equals(o.getString("datetime"))) {
                                        today_shouyi += Double.valueOf(o
                                                .getString("income"));
                                    } else {
                                        totle_shouyi += 0.00;
                                    }

                                    // Accumulated income and principal are summed for every row,
                                    // whatever its date.
                                    totle_shouyi += Double.valueOf(o
                                            .getString("incomecumulative"));
                                    totle_money += Double.valueOf(o
                                            .getString("principal"));

                                }
                                // Total assets include earned income. For example, principals 1000
                                // and 500 with accumulated incomes 12.5 and 3 give totle_shouyi
                                // 15.50 and totle_money 1515.50.
                                totle_money += totle_shouyi;
                                // df rounds each total to two decimals for display.
                                totle_shouyi_tv.setText(df.format(totle_shouyi));
                                today_shouyi_tv.setText(df.format(today_shouyi));
                                totle_money_tv.setText(df.format(totle_money));
                                adapter.notifyDataSetChanged();
                            } else {
                                // When retCode is not "0000", only the no-data text is shown; the
                                // list and the totals keep whatever they held before.
                                no_data_tv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    mTools.toastUtil(mContext, "系统异常，请稍后再试!");
                }
            } else {
                mTools.toastUtil(mContext, "请求超时!");
            }
            // Setting dialog to null lets the next getDatas call create a fresh one.
            if (null != dialog) {
                dialog.cancel();
                dialog = null;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * When there is no network, shows a toast and sends nothing. When the user is not logged in,
     * does nothing at all. Otherwise sends the user id taken from stored user info.
     */
    public void getDatas() {
        if (!mTools.isNetworkConnected(mContext)) {
            mTools.toastUtil(mContext, "未发现可用网络");
        }else if (mTools.isLogin(mContext)) {
            // A new dialog is created only when none is pending from an earlier request.
            if (dialog == null) {
                dialog = new BaseDialog(mContext,R.style.THeme_Dialog_NoFrame);
            }
            HashMap<String, String> Parameters = new HashMap<String, String>();
            Parameters.put("userid", mTools.getUserInfo("user_id"));
            Parameters.put("liquidation","N");
            mHttpRequest.getJSONObject(Parameters,
                    "auth/selectLoanOrderByUserid.do", handler,
                    mHttpRequest.dianJinBang_Url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back button. The method returns false for every key,
        // including back after finish() has been called.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            mTools.whereto="zichuan";
            Intent intent=new Intent(mContext,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        return false;
    }

}
