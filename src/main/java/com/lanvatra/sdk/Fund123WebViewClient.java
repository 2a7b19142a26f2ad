/*
 * Routes navigation for the trading WebView: a virtual local host prefix is rewritten to the
 * on-disk page path, other non-file URLs go to outside apps, and after each page loads, the view's
 * pending JSON is passed to the page's setNecessaryData function.
 */
package com.lanvatra.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvatra.sdk.common.CommonFileUtil;

/**
 * 处理WebView内部发生的事件
 */
public class Fund123WebViewClient extends WebViewClient {
	
	private Context context;
	
	public Fund123WebViewClient(Context contex){
		context = contex;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret = false;
		if (url.startsWith("http://smbclient.localpage/")) {
			url = url.replace("http://smbclient.localpage/", CommonFileUtil.setHtmlFilePath(context));
			view.loadUrl(url);
			ret =  true;
		}
		// 拨打电话；其他网页交给系统打开，交易接口只给本地页面
		else if(!url.startsWith("file:")){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
			context.startActivity(intent); 
			ret =  true;
		}
		
		return ret;
	}
	
	/**
	 * 一个页面加载完毕将调用的方法。
	 * 该站点将发送一个JSON给到页面。
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		/*获取相关的要Post数据的相关信息*/
		String postData = null;
		// The JSON is cleared right after reading, so each payload reaches only the first page
		// that finishes loading.
		if (view instanceof Fund123WebView) {
			Fund123WebView fund123WebView = (Fund123WebView) view;
			postData = fund123WebView.postData;
			fund123WebView.postData = "";
		}
		
		/*组装成JavaScript脚本*/
		String necessaryData = String.format("'%s'", TextUtils.isEmpty(postData) ? "undefined"
				: postData.replace("\\", "\\\\").replace("'", "\\'"));
		// Backslashes are escaped before quotes so the added backslashes are not doubled, turning
		// it's into 'it\'s'; empty data is sent as the quoted text 'undefined', not JavaScript's
		// undefined value.
		String script = "javascript:if (typeof setNecessaryData == 'function') { setNecessaryData(" + necessaryData + "); }";
		
		view.loadUrl(script);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		/*8、9、10版本不支持*/
		if((Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO || 
				Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD||
				Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1)&&
				url.startsWith("http://smbclient.localpage/")){
	
		url = url.replace("http://smbclient.localpage/",CommonFileUtil.setHtmlFilePath(context));
		view.loadUrl(url);
		}
		else{
		super.onPageStarted(view, url, favicon);
		}
	}
	
	
	
}
