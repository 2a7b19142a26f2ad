package cn.veldavio.www.more;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.adapter.MessageCenterAdapter;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.ActionObject;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;
import cn.veldavio.www.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends Activity implements
		View.OnClickListener {

	private XListView message_lv;
	private TextView action_tv, xitong_tv;
	private ImageView action_iv, xitong_iv;

	private List<ActionObject> action_datas = new ArrayList<ActionObject>();
	private List<ActionObject> xitong_datas = new ArrayList<ActionObject>();
	private int leng1, leng2;

	private Custom_Title_RelativeLayout title_layout;
	
	private String contentType = "x";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagecenter);

		// The total message count across all app types is stored under "huodong" on every open.
		SharedPreferences spf = getSharedPreferences("action", MODE_PRIVATE);
		SharedPreferences.Editor et = spf.edit();
		et.putInt("huodong", mTools.message_datas.size());
		et.commit();
		
		if(mTools.message_datas.size() > 0){
			for(int i = 0; i < mTools.message_datas.size(); i++){
				// Only messages whose app type equals contentType are kept. Type "1" goes to the
				// system tab and every other type goes to the activity tab.
				if(mTools.message_datas.get(i).getAppType().equals(contentType)){
					if(mTools.message_datas.get(i).getType().equals("1")){
						xitong_datas.add(mTools.message_datas.get(i));
					}else{
						action_datas.add(mTools.message_datas.get(i));
					}
				}
		   }
		}

		initUI();
		setListenert();
	}

	public void initUI() {
		title_layout = (Custom_Title_RelativeLayout) findViewById(R.id.messagecenter_title);
		title_layout.setTitle_tv("消息中心");
		action_tv = (TextView) findViewById(R.id.huodongmess);
		xitong_tv = (TextView) findViewById(R.id.xitongmess);

		action_iv = (ImageView) findViewById(R.id.action_new);
		xitong_iv = (ImageView) findViewById(R.id.xitong_new);
		
		// leng1 is the activity count saved the last time that tab was clicked, or 0 if none is
		// stored. If 3 was stored and there are now 5, the new badge shows. The stored value must
		// parse as an integer.
		if(mTools.isNull(mTools.readData("action_"+contentType))){
			leng1 = 0;
		}else{
			leng1 = Integer.valueOf(mTools.readData("action_"+contentType));
		}
		if(leng1<action_datas.size()){
			action_iv.setVisibility(View.VISIBLE);
		}else{
			action_iv.setVisibility(View.GONE);
		}
		
		if(mTools.isNull(mTools.readData("xitong_"+contentType))){
			leng2 = 0;
		}else{
			leng2 = Integer.valueOf(mTools.readData("xitong_"+contentType));
		}
		if(leng2<xitong_datas.size()){
			xitong_iv.setVisibility(View.VISIBLE);
		}else{
			xitong_iv.setVisibility(View.GONE);
		}
				
		message_lv = (XListView) findViewById(R.id.messagecenter_list);
		// The activity list is shown first, but the badge stays until its tab is clicked.
		message_lv.setAdapter(new MessageCenterAdapter(this, action_datas));
	}

	public void setListenert() {
		action_tv.setOnClickListener(this);
		xitong_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huodongmess:

			action_tv.setBackgroundColor(getResources()
					.getColor(R.color.huise));
			xitong_tv.setBackgroundColor(getResources().getColor(
					R.color.gray));
			action_iv.setVisibility(View.GONE);
			
			// Saving the current size hides the badge on later opens until the list grows. Keys
			// carry contentType, so each app type keeps its own count.
			mTools.writeData("action_"+contentType, action_datas.size()+"");
			message_lv.setAdapter(new MessageCenterAdapter(this, action_datas));

			break;
		case R.id.xitongmess:
			xitong_tv.setBackgroundColor(getResources().getColor(
					R.color.huise));
			action_tv.setBackgroundColor(getResources().getColor(
					R.color.gray));

			xitong_iv.setVisibility(View.GONE);
			
			// Same rule as the activity tab, stored under the "xitong_" key.
			mTools.writeData("xitong_"+contentType, xitong_datas.size()+"");
			message_lv.setAdapter(new MessageCenterAdapter(this, xitong_datas));

			break;

		}
	}

}
