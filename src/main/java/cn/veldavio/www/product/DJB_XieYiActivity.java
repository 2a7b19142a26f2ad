/*
 * Agreement page that loads a bundled HTML asset into a WebView, with the title taken from the
 * "name" extra.
 */
package cn.veldavio.www.product;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cn.veldavio.www.R;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

public class DJB_XieYiActivity extends Activity {

	private Custom_Title_RelativeLayout title_layout;
	private WebView wv_about;
	/**
	 * onCreate replaces both with the extras, and type chooses the asset.
	 */
	private String name="",type="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.djb_xieyi);
		name=getIntent().getStringExtra("name");
		type=getIntent().getStringExtra("type");
		initview();
	}
	private void initview() {
		title_layout=(Custom_Title_RelativeLayout) findViewById(R.id.djbxy_title);
		title_layout.setTitle_tv(name);
		title_layout.setTitle_size(18);
		title_layout.setBackGroupColor(getResources().getColor(R.color.textcolor));
		wv_about=(WebView) findViewById(R.id.djbxy_wv);
		// initdata runs after wv_about is looked up, because it loads into that view.
		initdata();
	}
	private void initdata() {
		// Only "xiaodai" loads xiaodai.html; any other type loads djb_xieyi.html.
		if(type.equals("xiaodai")){
			wv_about.loadUrl("file:///android_asset/xiaodai.html");
		}else{
			wv_about.loadUrl("file:///android_asset/djb_xieyi.html");
		}
	}

}
