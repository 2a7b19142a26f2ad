/*
 * Detail screen for a single holding, filled from the intent extras that LiCaiMoneyActivity puts
 * on the row click. Each extra passes through mTools.isNullReturnKong before use. From the start
 * date and the end date it computes the term in days, the days shown as elapsed (capped at the
 * term) and the expected income at the stored yield rate.
 */
package cn.veldavio.www.xiaozi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.text.DecimalFormat;

public class LiCaiXiangQingActivity extends Activity{

    private TextView name_tv,benjin_tv,daoqiri_tv,ljsy_tv,zrsy_tv,tianshu_tv,shengyu_tv,syl_tv,yuqisy_tv;
    private Custom_Title_RelativeLayout title_layout;
    /**
     * mingtian is derived in onCreate from qixiri and controls whether today's income is shown.
     */
    private String mingtian,name,benjin,daoqiri,ljsy,qixiri,jrsy,syl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylicaixq);
        name=mTools.isNullReturnKong(getIntent().getStringExtra("name"));
        benjin=mTools.isNullReturnKong(getIntent().getStringExtra("benjin"));
        daoqiri=mTools.isNullReturnKong(getIntent().getStringExtra("daoqiri"));
        ljsy=mTools.isNullReturnKong(getIntent().getStringExtra("totlesy"));
        qixiri=mTools.isNullReturnKong(getIntent().getStringExtra("qixiri"));
        jrsy=mTools.isNullReturnKong(getIntent().getStringExtra("jrsy"));
        syl=mTools.isNullReturnKong(getIntent().getStringExtra("syl"));
        // qixiri has its dashes stripped before it goes to mTools.secenerDate with offset 1, so
        // the extra is expected in a dashed yyyy-MM-dd style.
        mingtian=mTools.secenerDate(qixiri.replace("-", ""), 1);
        initUI();
    }
    public void initUI(){
        title_layout=(Custom_Title_RelativeLayout) findViewById(R.id.lczcxq_title);
        title_layout.setTitle_tv("资产详情");
        title_layout.setBackGroupColor(getResources().getColor(R.color.textcolor));
        name_tv=(TextView) findViewById(R.id.name_tv);
        name_tv.setText(name);
        benjin_tv=(TextView) findViewById(R.id.benjin_tv);
        benjin_tv.setText(benjin);
        daoqiri_tv=(TextView) findViewById(R.id.daoqiri_tv);
        daoqiri_tv.setText(daoqiri);
        ljsy_tv=(TextView) findViewById(R.id.ljsy_tv);
        ljsy_tv.setText(ljsy);
        zrsy_tv=(TextView) findViewById(R.id.zrsy_tv);
        // The passed-in today's income is shown only when mTools.isDateBefore accepts mingtian;
        // otherwise the field shows "0.00".
        if (mTools.isDateBefore(mingtian)) {
            zrsy_tv.setText(jrsy);
        }else {
            zrsy_tv.setText("0.00");
        }
        tianshu_tv=(TextView) findViewById(R.id.tianshu_tv);
        // Term length is mTools.getDateDays between the end date and the start date.
        tianshu_tv.setText(mTools.getDateDays(daoqiri, qixiri)+"天");
        shengyu_tv=(TextView) findViewById(R.id.hsdata_tv);
        // Shows the smaller of the term and the day count from today to the end date. For example,
        // with a 90-day term and a count of 30, it shows 30.
        if (mTools.getDateDays(daoqiri,mTools.currentDate("yyyy-MM-dd"))>=mTools.getDateDays(daoqiri, qixiri)) {
            shengyu_tv.setText(mTools.getDateDays(daoqiri, qixiri)+"");
        }else {
            shengyu_tv.setText(mTools.getDateDays(daoqiri,mTools.currentDate("yyyy-MM-dd"))+"");
        }
        syl_tv=(TextView) findViewById(R.id.syl_tv);
        syl_tv.setText("预期年化收益"+syl+"%");
        // Expected income is days × rate × principal / 100 / 365. For example, 90 days at 5 with
        // principal 10000 gives 4500000 / 36500 = 123.2876, shown as "123.29".
        yuqisy_tv=(TextView) findViewById(R.id.yuqisy_tv);
        // 本机未存收益率时不算预期收益
        yuqisy_tv.setText(mTools.isNull(syl) ? "" : (new DecimalFormat("0.00").format(Double.valueOf(mTools.getDateDays(daoqiri, qixiri)*Double.valueOf(syl)*Double.valueOf(benjin)/100/365)))+"");
    }
}
