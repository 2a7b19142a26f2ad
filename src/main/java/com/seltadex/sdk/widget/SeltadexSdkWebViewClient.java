package com.seltadex.sdk.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;

/**
 * SDK使用的WebViewClient，将本地页面地址替换为本地HTML路径，并以系统方式打开电话及应用市场链接
 */
public final class SeltadexSdkWebViewClient extends WebViewClient{
	
	public void setWebViewEvtHandler(ISeltadexSdkWebViewClientEvtHandler webViewEvtHandler){
		this.mEvtHandler = webViewEvtHandler;
	}
	
	protected boolean hasWebViewClientEvtHandler() {
		return this.mEvtHandler == null ? false : true;
	}
	
	public interface ISeltadexSdkWebViewClientEvtHandler {
		void onPageStarted(WebView view, String url , Bitmap favicon, SeltadexSdkWebViewClient client);
		boolean shouldOverrideUrlLoading(WebView view, String url, SeltadexSdkWebViewClient client);
		void onPageFinished(WebView view, String url, SeltadexSdkWebViewClient client);
	}
	
	/**
	 * Null until setWebViewEvtHandler is called, and it can be replaced at any time.
	 */
	private ISeltadexSdkWebViewClientEvtHandler mEvtHandler = null;
	
	private Context mContext;

	private static final String LogTag = SeltadexSdkWebViewClient.class.getName();


	public SeltadexSdkWebViewClient(final Context contex) {
		super();
		this.mContext = contex;
	}
	
	@Override
	public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
			final SslError error) {
		// Any certificate error aborts the load without prompting the user.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		// Returning true stops WebView from loading the URL itself, so each branch below loads or
		// launches explicitly.
		boolean ret = true;
		
		if (hasWebViewClientEvtHandler()){
			ret = mEvtHandler.shouldOverrideUrlLoading(view, url,this);
		}else{
			if (url.startsWith("http://smbclient.localpage/")){
				String u = url.replace("http://smbclient.localpage/", SeltadexSdkSdCardUtil.locateHtmlFilePath(mContext));
				view.loadUrl(u);
				ret = true;
			// 支持拨打电话及打开应用市场；其他网页交给系统浏览器，交易接口只给本地页面
			} else if (!url.startsWith("file:")) {
				// Covers tel:, market: and remote http links. If no app can handle the link, the
				// failure is logged and the page stays put.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag, e.toString());
				}
			} else {
				// file: URLs are reloaded explicitly, since true is still returned.
				view.loadUrl(url);
			}
		}
		
		return ret;
	}
	
	public void onPageFinished(WebView view, String url){
		// Default processing runs first, then the handler is notified.
		super.onPageFinished(view, url);
		if (hasWebViewClientEvtHandler()){
			mEvtHandler.onPageFinished(view, url,this);	
		}
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon){
		if (hasWebViewClientEvtHandler()){
			mEvtHandler.onPageStarted(view, url, favicon, this);	
		}else{
			// Only below API 11, the local-page rewrite is also applied here when the page starts
			// loading, and a new load is issued.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				if (url.startsWith("http://smbclient.localpage/")){
					url = url.replace("http://smbclient.localpage/", SeltadexSdkSdCardUtil.locateHtmlFilePath(mContext));
					view.loadUrl(url);
				}
			}
		} 
		// Always runs, receiving the rewritten URL when the branch above changed it.
		super.onPageStarted(view, url, favicon);
	}
}
