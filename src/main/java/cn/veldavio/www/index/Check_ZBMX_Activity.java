/*
 * Lists the user's coin transactions. init fills the three totals from mTools' shared fields and
 * calls sendRequest, which posts the user id to integrationtransaction.do with the handler as
 * callback. The handler parses the reply into ZhuBiXiangQing rows in lists and then attaches
 * ZBMX_Adapter, which renders each row from that list. The dialog created before the request is
 * dismissed by the handler whether the reply succeeded or failed.
 */
package cn.veldavio.www.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.veldavio.www.R;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.BaseDialog;
import cn.veldavio.www.util.ZhuBiXiangQing;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;
import cn.veldavio.www.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看珠币明细Activity
 */
public class Check_ZBMX_Activity extends Activity {
    private Context mContext;
    private Custom_Title_RelativeLayout title_layout;
    /**
     * Reused while parsing: it first holds the whole reply and is then overwritten with each array
     * element.
     */
    private JSONObject json;
    private XListView lv;
    /**
     * Filled only by the handler, which appends rows and never clears the list.
     */
    private List<ZhuBiXiangQing> lists = new ArrayList<ZhuBiXiangQing>();
    private TextView tv1, tv2, tv3;
    private BaseDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_zb);
        mContext = this;
        init();
    }

    public void init() {
        title_layout = (Custom_Title_RelativeLayout) findViewById(R.id.zbmx_title);
        title_layout.setTitle_tv("珠币明细");
        tv1 = (TextView) findViewById(R.id.zb_date1);
        tv2 = (TextView) findViewById(R.id.zb_date2);
        tv3 = (TextView) findViewById(R.id.textView1);
        lv = (XListView) findViewById(R.id.zbmx_list);
        // These totals come from mTools static fields, which ExchangeJFBActivity updates after an
        // exchange.
        tv1.setText(mTools.totalexchangemoney);
        tv2.setText(mTools.totalpaymoney);
        tv3.setText(mTools.currmoney);
        sendRequest();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what == 1 carries the response body under "jsonStr"; any other code is reported as a
            // network error.
            if (msg.what == 1) {
                try {
                    json = new JSONObject(msg.getData().getString("jsonStr"));
                    if (json != null) {
                        // Rows are built only for retCode "0000"; any other code leaves the list
                        // empty and shows no message.
                        if (json.getString("retCode").equals("0000")) {
                            JSONArray ja = new JSONArray(json.getString("data"));
                            for (int i = 0; i < ja.length(); i++) {
                                json = new JSONObject(ja.getString(i));
                                ZhuBiXiangQing zbxq = new ZhuBiXiangQing();
                                zbxq.zbxq_time = json.getString("trade_date");
                                zbxq.zbxq_content = json.getString("trade_content");
                                // The sign comes from trade_nature: "获得" gives "+" and "兑换" gives
                                // "-", so trade_money "50" becomes "+50" or "-50"; any other
                                // nature leaves zbxq_syzf unset.
                                if (json.getString("trade_nature").equals("获得")) {
                                    zbxq.zbxq_syzf = "+" + json.getString("trade_money");
                                } else if (json.getString("trade_nature").equals("兑换")) {
                                    zbxq.zbxq_syzf = "-" + json.getString("trade_money");
                                }
                                lists.add(zbxq);
                            }
                            // The adapter is set after all rows are added, so the list is drawn
                            // with the complete data.
                            lv.setAdapter(new ZBMX_Adapter());
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, "解析JSON错误!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mContext, "网络错误!", Toast.LENGTH_LONG).show();
            }
            // Closing and nulling the dialog here covers success, parse errors and network errors
            // alike, so sendRequest creates a fresh one next time.
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
            super.handleMessage(msg);
        }
    };

    public void sendRequest() {
        if (!mTools.isNetworkConnected(mContext)) {
            mTools.toastUtil(mContext, "未发现可用网络");
        } else {
            // Without stored user info no request is sent, and the list stays empty.
            if (mTools.readData("userInfo") != null) {
                if (dialog == null) {
                    dialog = new BaseDialog(mContext, R.style.THeme_Dialog_NoFrame);
                }
                HashMap<String, String> Parameters = new HashMap<String, String>();
                Parameters.put("userid", mTools.getUserInfo("user_id"));
                mHttpRequest.getJSONObject(Parameters, "integrationtransaction.do", handler, mHttpRequest.veldaVio_Url);
            }
        }
    }

    /**
     * View holder for one row, stored in the row view's tag so recycled views skip the
     * findViewById lookups.
     */
    class ZB {
        TextView tv_name, tv_time, tv_money;
    }

    public class ZBMX_Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            // A new holder is made on every call but is replaced when a recycled view already
            // carries one in its tag.
            ZB zb = new ZB();
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.zbmx_item, null);
                zb.tv_time = (TextView) view.findViewById(R.id.zb_time);
                zb.tv_name = (TextView) view.findViewById(R.id.zb_name);
                zb.tv_money = (TextView) view.findViewById(R.id.zb_money);
                view.setTag(zb);
            } else {
                zb = (ZB) view.getTag();
            }
            // Splits the timestamp after its tenth character onto two lines, e.g. a 19-character
            // value shows 10 characters and then 9; the value must have at least 10 characters or
            // substring throws.
            String time = lists.get(position).getZbxq_time().substring(0, 10) + "\n" +
                    lists.get(position).getZbxq_time().substring(10, lists.get(position).getZbxq_time().length());
            zb.tv_time.setText(time);
            zb.tv_name.setText(lists.get(position).zbxq_content);
            zb.tv_money.setText(lists.get(position).zbxq_syzf);
            return view;
        }
    }
}
