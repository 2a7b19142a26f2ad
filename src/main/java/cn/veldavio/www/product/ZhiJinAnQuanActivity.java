/*
 * Shows a fixed asset-safety page: it sets the title text and colour, then loads an HTML file
 * bundled with the app into a WebView.
 */
package cn.veldavio.www.product;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cn.veldavio.www.R;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

public class ZhiJinAnQuanActivity extends Activity {
	
	private WebView wv_about;
	
	private Custom_Title_RelativeLayout title_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhijinsave);
		initUI();
	}

	/**
	 * 初始化界面
	 */
	public void initUI(){
		title_layout = (Custom_Title_RelativeLayout)findViewById(R.id.xdzcaq_title);
		title_layout.setTitle_tv("资产安全");
		title_layout.setBackGroupColor(getResources().getColor(R.color.textcolor));
		wv_about = (WebView)findViewById(R.id.xdzcaq_wv);
		wv_about.loadUrl("file:///android_asset/xdzcaq.html");
	}

}
