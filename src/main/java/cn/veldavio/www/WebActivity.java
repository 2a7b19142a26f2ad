package cn.veldavio.www;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.veldavio.www.service.mTools;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

/*
 * 网页：协议、银联开户、充值、取现、绑卡等页面，页面通过ToWebObject回调
 */
public class WebActivity extends Activity {
	private WebView webView;
	private Custom_Title_RelativeLayout title_layout;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webactivity);
		title_layout = (Custom_Title_RelativeLayout) findViewById(R.id.web_title);
		// 带title或yinlian的页面显示标题栏，点金棒与银联页面用点金棒的颜色
		if (getIntent().getStringExtra("title") == null && getIntent().getStringExtra("yinlian") == null) {
			title_layout.setVisibility(View.GONE);
		}
		title_layout.setTitle_tv(mTools.isNullReturnKong(getIntent().getStringExtra("titlename")));
		if (getIntent().getStringExtra("djb") != null || getIntent().getStringExtra("yinlian") != null) {
			title_layout.setBackGroupColor(getResources().getColor(R.color.textcolor));
		}
		webView = (WebView) findViewById(R.id.web_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new ToWebObject(this, webView), "ToWebObject");
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
