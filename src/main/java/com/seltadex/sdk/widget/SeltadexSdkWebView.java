/*
 * A WebView subclass that hosts the SDK's local HTML trading pages. The constructors install
 * SeltadexSdkWebViewClient and a chrome client and resolve the HTML base path. initWebViewInfo
 * must run before pages are used: it sets the web settings, exposes the "urloauth" and "smbproxy"
 * JS objects wrapping the data bridge, and routes downloads to the system.
 * loadSeltadexSdkPluginPage then opens the page for a trading function. Back navigation and
 * quitting fall back to an optional ISeltadexSdkWebViewDelegator once the view's own history is
 * empty.
 */
package com.seltadex.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.delegate.chinapay.IChinaPaySdkDelegate;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.javascript.SeltadexSdkHtmlProxy;
import com.seltadex.sdk.javascript.SeltadexSdkUrlTransform;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.oauth.OAuthUtils;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;

@SuppressLint("SetJavaScriptEnabled")
public final class SeltadexSdkWebView extends WebView {
	private static String LogTag = SeltadexSdkWebView.class.getName();
	/**
	 * A 16-character random string from OAuthUtils, generated for each instance in both
	 * constructors.
	 */
	public final String RandomId;

	private SeltadexSdkDataBridgeProxy mBridgeProxy;

	public SeltadexSdkWebView(final Context context) {
		super(context);
		RandomId = OAuthUtils.getRandomString(16);
		// In the layout editor, the constructor returns before client setup, leaving only RandomId
		// set.
		if (this.isInEditMode()) {
			return;
		}

		try {
			mContext = context;
			// Errors in this block are logged and construction still completes.
			super.setWebViewClient(new SeltadexSdkWebViewClient(mContext));
			super.setWebChromeClient(new SeltadexSdkWebChromeClient());
			htmlPath = SeltadexSdkSdCardUtil.locateHtmlFilePath(mContext);
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
		}
	}
	
	public SeltadexSdkWebView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		RandomId = OAuthUtils.getRandomString(16);
		if (this.isInEditMode()) {
			return;
		}
		try {
			mContext = context;
			super.setWebViewClient(new SeltadexSdkWebViewClient(mContext));
			super.setWebChromeClient(new SeltadexSdkWebChromeClient());
			htmlPath = SeltadexSdkSdCardUtil.locateHtmlFilePath(mContext);
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
		}
	}

	
	
	/**
	 * Base path prefix for local pages, refreshed on every loadSeltadexSdkPluginPage call.
	 */
	private String htmlPath = "";
	/**
	 * Runs script in the current page, so it clears only that page's localStorage and needs
	 * JavaScript enabled by initWebViewInfo.
	 */
	public void clearLocalStorage() {
		//清空经过JS读写的localStorage内存
		this.loadUrl("javascript:localStorage.clear();");
	}
	private Context mContext;

	/**
	 * Name under which SeltadexSdkUrlTransform is visible to page scripts.
	 */
	private final String JS_INTERFACE_URLOAUTH = "urloauth";

	/**
	 * Name under which SeltadexSdkHtmlProxy is visible to page scripts.
	 */
	private final String JS_INTERFACE_SMBPROXY = "smbproxy";

	/**
	 * When null, back navigation and quitting use only WebView history and the hosting Activity.
	 */
	private ISeltadexSdkWebViewDelegator mDelegator = null;

	public void setWebViewDelegator(ISeltadexSdkWebViewDelegator delegator) {
		mDelegator = delegator;
	}

	public boolean hasDelegator() {
		return mDelegator != null;
	}

	@Override
	public boolean canGoBack() {
		// The view's own history wins, and the delegator is asked only once that history is empty.
		boolean ret = super.canGoBack();
		if (hasDelegator() && !ret) {
			ret = mDelegator.canGoBack(this);
		}
		return ret;
	}

	@Override
	public void goBack() {

		// localStorage is cleared before each in-page back step.
		if (super.canGoBack()) {
			clearLocalStorage();
			super.goBack();
		} else {
			if (hasDelegator()) {
				mDelegator.goBack(this);
			}
		}
	}

	/**
	 * Host callbacks for leaving the SDK and for handling back navigation past the WebView's own
	 * history.
	 */
	public interface ISeltadexSdkWebViewDelegator {
		void quitSdk(SeltadexSdkWebView view);

		void goBack(SeltadexSdkWebView view);

		boolean canGoBack(SeltadexSdkWebView view);
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// Accepts any client, unlike setWebViewClient.
		super.setWebChromeClient(client);
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		// Any other type, including null, is ignored with a warning, so the client set in the
		// constructor stays in place.
		if (client instanceof SeltadexSdkWebViewClient) {
			super.setWebViewClient(client);
		} else {
			SeltadexSdkLogger.getInstance().log(
					Log.WARN,
					LogTag,
					"SeltadexSdkWebView.setWebViewClient必须为SeltadexSdkWebViewClient类型，本次设置无效，将使用默认设置");
		}
	}

	public void loadSeltadexSdkPluginPage(SeltadexSdkFundTradingFunction tradingFunction) {
		// A null page name means the function has no local page, and nothing is loaded.
		final String localPageName = SeltadexSdkFundTradingHelper
				.getTradingPageFileName(tradingFunction);

		if (localPageName != null) {// 若交易功能有效，采用本地包

			if (!SeltadexSdkEnv.isSdkPluginSupported()) {
				this.alertAndQuitSdk(String.format("对不起，交易模块不支持您的当前系统版本(Android %s)", Build.VERSION.RELEASE));
			} else {
				this.htmlPath = SeltadexSdkSdCardUtil.locateHtmlFilePath(mContext);
				// locateHtmlFilePath returns a path with this marker prefix when no usable storage
				// is found.
				if (this.htmlPath.startsWith("android_asset_html_not_exist")) {
					this.alertAndQuitSdk("未检测到SD卡，请检查设置");
				} else {
					this.loadUrl(this.htmlPath + localPageName);
				}
			}
		}
	}

	/**
	 * 弹出提示信息，退出指令
	 * @param message	提示信息
	 */
	public void alertAndQuitSdk(final String message) {
		// 弹出退出前的信息，用户确认
		AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);
		// Uses mContext, so it relies on the constructor having run outside edit mode. Touching
		// outside does not dismiss the dialog, but the back key can cancel it without quitting.
		alert_dialog.setMessage(message);
		alert_dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (hasDelegator()) {
					mDelegator.quitSdk(SeltadexSdkWebView.this);
				} else {
					// With no delegator and a non-Activity context, the dialog simply closes.
					if (getContext() instanceof Activity) {
						clearLocalStorage();
						((Activity) getContext()).finish(); // 关闭当前Activity
					}
				}
			}
		});
		AlertDialog dialog = alert_dialog.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();// 显示对话框
	}

	/**
	 * 初始化WebView设置，并注册JS接口与下载监听
	 */
	@SuppressLint("NewApi")
	public void initWebViewInfo(final ISeltadexSdkDataBridge dataBridge,
			final IChinaPaySdkDelegate cpay) {
		try {
			// A single proxy is shared by both JS interfaces created below.
			mBridgeProxy = new SeltadexSdkDataBridgeProxy(dataBridge);
			this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			final WebSettings webSettings = this.getSettings();
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setLoadWithOverviewMode(true);
			// 启用javascript执行
			webSettings.setJavaScriptEnabled(true);
			// 不使用缓存，只从网络获取数据
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 设置是否允许访问文件数据
			webSettings.setAllowFileAccess(true);
			// 启用应用缓存
			webSettings.setAppCacheEnabled(true);
			// 设置缓存大小
			this.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);// 10M
			// 启用DOM的存储
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			// WebSQL databases are stored in a private app directory named "seltadex-sdk-db".
			final String databasePath = mContext.getApplicationContext()
					.getDir("seltadex-sdk-db", Context.MODE_PRIVATE).getPath();
			webSettings.setDatabasePath(databasePath);
			this.clearCache(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				webSettings.setAllowFileAccessFromFileURLs(true);
			}
			// Replaces the whole user agent string rather than appending to it.
			webSettings.setUserAgentString(SeltadexSdkEnv.getUserAgent());

			// add interface function
			this.addJavascriptInterface(new SeltadexSdkUrlTransform(mBridgeProxy), JS_INTERFACE_URLOAUTH);
			final SeltadexSdkHtmlProxy htmlProxy = new SeltadexSdkHtmlProxy(mBridgeProxy, this, cpay);
			// The HTML proxy receives this view together with the bridge and the payment delegate.
			this.addJavascriptInterface(htmlProxy, JS_INTERFACE_SMBPROXY);

			// add download listener
			this.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					// Logs the download details, then hands the URL to whatever app handles
					// ACTION_VIEW.
					String str = "url=" + url;
					str += ", userAgent=" + userAgent;
					str += ", contentDisposition=" + contentDisposition;
					str += ", mimetype=" + mimetype;
					str += ", contentLength=" + contentLength;

					SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, str);
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(intent);
				}
			});

		} catch (Exception e) {
			// A failure partway through leaves the later settings and interfaces unapplied.
			SeltadexSdkLogger.getInstance().log(Log.ERROR, LogTag, e.toString());
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent evt) {
		// Takes focus on touch when the view does not have it, then continues with normal touch
		// handling.
		if (!this.hasFocus()) {
			this.requestFocus();
		}
		return super.onTouchEvent(evt);
	}
}
