/*
 * Shows a static about screen: a list of label strings plus a bundled HTML page in a WebView. At
 * start-up the version entry is replaced by the installed package's version name, and the
 * title-bar back button closes the screen.
 */
package cn.veldavio.www.more;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.veldavio.www.R;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AboutXiaoziActivity extends Activity implements
		View.OnClickListener {

	private ListView lv_introduction;

	private List<String> list;

	private WebView wv_about;
	
	private Custom_Title_RelativeLayout title_layout;

	/**
	 * Each entry becomes one list row, in order; index 1 is overwritten in onCreate, so the
	 * version row must stay second.
	 */
	private String[] aboutItems = { "软件名称:掌瑞宝 " , "版本号: V1.1.1" ,
			"官方网址: www.finance-app.example", "联系邮箱: support@finance-app.example",
			"咨询热线: 4000-123456" ,"微信公众号:finance_app_official"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutxiaozi);
		
		PackageManager packageManager = getPackageManager();  
	    // 读取当前应用的版本名，显示在版本号一栏
	    PackageInfo packInfo;
		String versionName;
		// Flags of 0 ask for no extra package details; if the lookup fails, the hard-coded version
		// text stays in place.
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			versionName = packInfo.versionName;
			aboutItems[1] = "版本号:V"+versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
		
		// The list must exist before initview, because initdata fills it before the adapter wraps
		// it.
		list = new ArrayList<String>();
		initview();
	}

	private void initview() {
		title_layout = (Custom_Title_RelativeLayout) findViewById(R.id.about_title);
		title_layout.setTitle_tv("关于掌瑞宝");
		this.lv_introduction = (ListView) findViewById(R.id.lv_introduction);
		this.wv_about = (WebView) findViewById(R.id.wv_about);
		// Runs after wv_about is looked up, because it loads the bundled page into that view.
		initdata();
		this.lv_introduction.setAdapter(new ArrayAdapter<String>(
				getApplicationContext(), R.layout.item_listivew_aboutxiaozi,
				list));
		findViewById(R.id.title_left).setOnClickListener(this);
	}

	private void initdata() {
		for (int i = 0; i < aboutItems.length; i++) {
			list.add(aboutItems[i]);
		}
		this.wv_about.loadUrl("file:///android_asset/about.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}

}
