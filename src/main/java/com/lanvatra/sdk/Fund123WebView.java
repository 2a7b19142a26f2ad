/*
 * Hosts locally stored trading pages in a WebView and holds off loading them until an update check
 * finishes. The constructor installs the page client and starts the check. Until the check
 * finishes, loadUrl only remembers the latest URL in lastUrl. Once the check finds nothing to
 * update, or a downloaded update succeeds, checkUpdateDone is set and that URL is loaded. Each
 * trading entry point either serializes its arguments with Gson into the public postData field or
 * empties it, then loads a page under htmlPath; Fund123WebViewClient passes postData to the page
 * after it finishes loading and then clears it. initWebViewInfo must be called to enable
 * JavaScript and expose the urloauth and smbproxy bridges.
 */
package com.lanvatra.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvatra.sdk.common.CommonFileUtil;
import com.lanvatra.sdk.data.bean.ApplyRecord;
import com.lanvatra.sdk.data.bean.AvailableFund;
import com.lanvatra.sdk.data.bean.FundShare;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.Fund123OauthProxy;
import com.lanvatra.sdk.exception.SeltadexSdkException;
import com.lanvatra.sdk.javascript.Fund123HtmlProxy;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.javascript.SeltadexSdkUrlTransform;
import com.seltadex.sdk.widget.SeltadexSdkWebChromeClient;
import com.lanvatra.sdk.param.CancelOrderParam;
import com.lanvatra.sdk.param.ModifyParam;
import com.lanvatra.sdk.param.PurchaseParam;
import com.lanvatra.sdk.param.QuickRedeemParam;
import com.lanvatra.sdk.param.RedeemParam;
import com.lanvatra.sdk.param.UnbindBankCardWithTradeAccoParam;
import com.lanvatra.sdk.param.VerifyBankCardUseHFQuickVerifyWithBankCardParam;
import com.lanvatra.sdk.param.VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam;
import com.lanvatra.sdk.update.CheckUpdateTask;
import com.lanvatra.sdk.update.UpdateManager;
import com.lanvatra.sdk.update.UpdateTask;
import com.google.gson.Gson;

/**
 * 与终昌系统相关的交易网页，该类作用是加载终昌系统的相关交易页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class Fund123WebView extends WebView{

	/*log debug*/
	private static String LOG_TAG = Fund123WebView.class.getName();
	
	/**
	 * Shared singleton holding the update manifest; its UpdateDescribe text becomes the message of
	 * the update prompt.
	 */
	private static UpdateManager updateManager = UpdateManager.getInstance();
	
	/********************************字段********************************/
	/*传递的相关敏感数据*/
	public String postData = "";
	
	/*大账户等系统的前缀html相对路径*/
	private String htmlPath = "";
	
	/*检查更新的AsyncTask对象*/
	private CheckUpdateTask checkUpdateTask;

	/*更新交易组件的AsyncTask对象*/
	private UpdateTask updateTask;
	
	/*用户上次加载的URL*/
	private String lastUrl;
	
	/*更新的进度条*/
	private ProgressDialog progressDialog;
	
	
	/**
	 * Stays false until the check reports no update or an update finishes; while false, loadUrl
	 * only stores the requested URL instead of loading it.
	 */
	private boolean checkUpdateDone = false;
	
	/*调用SDK入口类的相关交互接口*/
	private Fund123OauthInterface oauthInterface;
	
	
	/*Fund123WebView所在的上下文对象*/
	public Context mContext;

	
	
	/*********************************重写父类方法********************************/
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public Fund123WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// isInEditMode is true only inside a layout editor, so client setup, the progress dialog
		// and the update check run only on a device.
		if (!isInEditMode()) {
			try {
				this.mContext = context;
				// Goes through super because this class's own setWebViewClient override ignores
				// every client, so this is the only way the page client gets installed.
				super.setWebViewClient(new Fund123WebViewClient(this.mContext));
				super.setWebChromeClient(new SeltadexSdkWebChromeClient());
				this.htmlPath = CommonFileUtil.setHtmlFilePath(this.mContext);
			} catch (Exception ex) {
				// A failure here is only logged: htmlPath then keeps its empty default, and the
				// progress dialog and update check below still run.
				Log.e(LOG_TAG, "Fund123WebView() ->" + ex.toString());
			}
			
			//添加检查更新的进度条
			this.progressDialog = new ProgressDialog(context);
			
			//继续检查更新
			doCheckUpdate();
		}
	}
	
	/**
	 * 检查是否升级
	 */
	public void doCheckUpdate() {
		/*定义检查更新的异步对象*/
		checkUpdateTask = new CheckUpdateTask(this.mContext);
		// A new CheckUpdateTask is built on every call because an AsyncTask instance can be
		// executed only once; the listener either prompts for an update or loads the URL saved
		// while waiting.
		checkUpdateTask.setOnCheckUpdateTaskListener(new CheckUpdateTask.IOnCheckUpdateTaskListener(){
			@Override
			public void onCheckUpdateSucc(int checkResult) {
				// A nonzero result means an update is available; zero means the local pages are
				// current and the saved URL can be loaded.
				if (checkResult != 0) {
					/*弹出询问是否更新的窗口*/
					AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);
					alert_dialog.setMessage(updateManager.getUpdateManifestBean().UpdateDescribe);
					alert_dialog.setPositiveButton("更新", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//进行下载更新
							doUpdate();
						}
					});
					
					/*显示弹窗*/
					AlertDialog dialog = alert_dialog.create();
					// With no negative button and both cancel paths disabled, starting the update
					// is the only way to close this prompt.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
				}
				else {
					// The flag must be set before loadUrl, or loadUrl would just store lastUrl
					// again; if nothing was requested yet, lastUrl is null and loadUrl ignores it.
					checkUpdateDone = true;
					loadUrl(lastUrl);
				}
			}

			@Override
			public void onCheckUpdateFailed(String errorMsg) {
				// A failed check closes the hosting activity once the user confirms, so no page is
				// loaded.
				showAlertDialogAndCloseActivity(errorMsg);
			}
		});
		
		/*执行检查更新task*/
		checkUpdateTask.execute("beginExecute");
	}
		
	/**
	 * 执行更新
	 */
	public void doUpdate(){
		/*定义更新的异步对象*/
		updateTask = new UpdateTask(this.mContext);
		// Each call builds a fresh UpdateTask; onPreExecute shows the progress dialog before the
		// task runs, and both the success and failure callbacks dismiss it.
		updateTask.setOnUpdateTaskListener(new UpdateTask.IOnUpdateTaskListener(){
			@Override
			public void onUpdateSucc() {
				// The flag is set first so the loadUrl below reaches the WebView; clearCache(true)
				// drops cached content, disk files included, so the newly downloaded pages are not
				// shadowed by old copies.
				checkUpdateDone = true;
				progressDialog.dismiss();
				clearCache(true);
				loadUrl(lastUrl);
			}

			@Override
			public void onUpdateFailed(String errorMsg) {
				// On failure checkUpdateDone stays false, so nothing loads, and the activity
				// closes once the user confirms the error dialog.
				Log.e(LOG_TAG, errorMsg);
				showAlertDialogAndCloseActivity("下载更新文件失败，请重试，错误原因："+errorMsg);
				progressDialog.dismiss();
			}

			@Override
			public void onPreExecute() {
				// This dialog can be cancelled with Back; no cancel listener is set, so cancelling
				// only hides it and the task keeps running.
				progressDialog.setCancelable(true);  
				progressDialog.setMessage("交易模块更新中，请稍候..");
				progressDialog.setTitle("交易更新");
				progressDialog.show();
			}
		});
		
		/*执行更新task*/
		updateTask.execute("beginExecute");
	}
	

	/**
	 * 为使Fund123WebView加载HTML文件，加载html必须要有host来区分，不使用父类的loadData方法
	 */
	@Override
	public void loadData(String data, String mimeType, String encoding) {
		//do nothing
	}
	
	/**
	 * 为Fund123WebView设置WebChromeClient对象
	 */
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		super.setWebChromeClient(client);
	}
	
	/**
	 * 禁止为Fund123WebView设置其他WebViewClient对象
	 */
	@Override
	public void setWebViewClient(WebViewClient client) {
		// Any replacement client is ignored: the exception is thrown and caught here only to log a
		// warning, so the client installed by the constructor stays in place.
		try {
			throw new SeltadexSdkException("无法为Fund123WebView设置WebViewClient对象");
		} catch (SeltadexSdkException ex) {
			Log.w(LOG_TAG, "Fund123WebView() ->" + ex.toString());
		}
	}

	/**
	 * 重写loadUrl方法
	 */
	@Override
	public void loadUrl(String url) {
		// A null URL is ignored entirely; otherwise the release check runs first, so it applies
		// even before the update check is done.
		if (url != null) {
			
			/*2.3.1和2.3.3系统不支持交易*/
			if(Build.VERSION.RELEASE.equals("2.3.1") || Build.VERSION.RELEASE.equals("2.3.3"))
			{
				// Release strings are compared exactly, so only 2.3.1 and 2.3.3 are rejected;
				// 2.3.2 or 2.3.4 pass on to the next checks.
				showAlertDialogAndCloseActivity("该系统版本不支持交易");
				return;
			}
			//检查更新未完成时，先记录url
			if(!this.checkUpdateDone) {
				// Only the latest request survives: two calls before the check ends keep just the
				// second URL, which is loaded once the check completes.
				this.lastUrl = url;
			}
			//检查更新导致的url加载，必须判断最终的加载url
			else if(url.startsWith("android_asset_html_not_exist")){
				// This branch and the ones below run only once checkUpdateDone is true; a URL with
				// this marker prefix ends in an error dialog and the activity closing instead of a
				// load.
				showAlertDialogAndCloseActivity("页面不存在,可能是没有SD卡导致的");
			}
			//交易接口只给本地页面：网页交给系统浏览器打开
			else if(url.startsWith("http:") || url.startsWith("https:")){
				// Web addresses never load inside this view; they go to whichever app handles
				// ACTION_VIEW, so only non-web URLs such as file paths reach the WebView.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			//加载相关业务url
			else {
				// The javascript: script that the page client injects after each page load also
				// passes through loadUrl and is run by this branch.
				super.loadUrl(url);
			}
		}
	}

	/**
	 * 弹出警告框，提示错误信息
	 */
	public void showAlertDialog(String message) {
		/*创建弹出的警告框*/
		AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);
		alert_dialog.setMessage(message);
		alert_dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		/*阻止屏幕其他部分接收时间*/
		AlertDialog dialog = alert_dialog.create();
		// Touches outside do not close it, but Back still cancels it because setCancelable is left
		// at its default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 弹出警告框，提示错误信息，警告框消失的同时，销毁页面
	 */
	public void showAlertDialogAndCloseActivity(String message) {
		/*创建弹出的警告框*/
		AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);
		alert_dialog.setMessage(message);
		
		/*点击警告框的按钮消失弹窗的同时，销毁当前的Activity*/
		alert_dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The cast requires the view to have been created with an Activity as its context;
				// any other context makes it throw ClassCastException.
				dialog.cancel();
				((Activity)mContext).finish();
			}
		});

		/*阻止屏幕其他部分接收时间*/
		AlertDialog dialog = alert_dialog.create();
		// Back can still cancel this dialog, which only closes it; the activity finishes only
		// through the button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/*********************************控制WebView响应界面********************************/
	/**
	 * 初始化WebView相关信息
	 */
	@SuppressLint("NewApi")
	public void initWebViewInfo(Fund123OauthInterface tmp) {
		
		// oauthInterface is built first because both JavaScript bridges wrap it; since everything
		// runs in one try, an exception part way leaves the later settings and bridges unset and
		// is only logged.
		try{
			
				/*设置调用该SDK的应用的实现和Fund123OAuthInterface接口的匹配代理类*/
				this.oauthInterface = new Fund123OauthProxy(tmp);
				
				/*滚动条覆盖在内容之上*/
			    this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			    // Overview mode zooms the page out so its content fits the width of the view.
			    this.getSettings().setLoadWithOverviewMode(true);
			    
				/*设置WebView属性能够执行JavaScript脚本*/
				this.getSettings().setJavaScriptEnabled(true);
				
	            /*设置缓存*/
				this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);   
	            // Pages are fetched without the HTTP cache, while file access, DOM storage and the
	            // database API are turned on for the local pages' scripts.
	            this.getSettings().setAllowFileAccess(true);   
	            this.getSettings().setAppCacheEnabled(true);   
	            // Application cache limit is 10*1024*1024 = 10,485,760 bytes.
	            this.getSettings().setAppCacheMaxSize(10*1024*1024);   
	            this.getSettings().setDomStorageEnabled(true);   
	            this.getSettings().setDatabaseEnabled(true);  
				
				/*设置数据库路径*/
			    String databasePath = this.mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();   
	            // The database directory is the app-private folder named database, taken from the
	            // application context rather than the activity.
	            this.getSettings().setDatabasePath(databasePath); 
	            
	            //解决file_android_asset跨域问题：本地页面只可读本地文件，不给跨域访问
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {   
	            	// This setter exists only from API 16, so the call is guarded; older versions
	            	// keep the platform default.
	            	this.getSettings().setAllowFileAccessFromFileURLs(true);
	            } 
				
				/*在JavaScript中提供给URL替换js加载函数的接口先*/
				this.addJavascriptInterface(new SeltadexSdkUrlTransform(new SeltadexSdkDataBridgeProxy(oauthInterface)), "urloauth");
				
				/*在JavaScript中提供JavaScript的准备好后，通知本地代码的接口*/
				this.addJavascriptInterface(new Fund123HtmlProxy(oauthInterface, this), "smbproxy");
				
		}catch(Exception ex){
			Log.e(LOG_TAG, ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌普通赎回界面
	 * @param fundCode
	 * @param fundName
	 * @param shareType
	 * @param tradeacco
	 * @param usableRemainShare
	 * @param bankName
	 * @param bankacco
	 */
	public void doRedeem(String fundCode,String fundName,String shareType,
			String tradeacco, String usableRemainShare,String bankName,String bankacco){
		
		try{
			// The string overload parses usableRemainShare with Double.parseDouble, so a value
			// such as "abc" throws, the catch logs it, nothing loads and postData keeps its
			// previous value.
			RedeemParam param = new RedeemParam();
			
			/*相关json数据填充*/
			param.FundCode = fundCode;
			param.FundName = fundName;
			param.ShareType = shareType;
			param.tradeAcco = tradeacco;
			param.UsableRemainShare = Double.parseDouble(usableRemainShare);
			param.BankName = bankName;
			param.BankAcco = bankacco;
			param.Phone = "0";
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			// The page client reads and clears postData when the next page finishes; if the update
			// check is still running, loadUrl only stores the URL and this JSON waits in postData
			// until then.
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "normalRedeemFund.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌普通赎回界面
	 * @param dataItem
	 */
	public void doRedeem(FundShare dataItem){
		
		try{
			// TradeAccount and BankAccount map onto tradeAcco and BankAcco; a null dataItem throws
			// NullPointerException at the first field and is only logged.
			RedeemParam param = new RedeemParam();
			
			/*相关json数据填充*/
			param.FundCode = dataItem.FundCode;
			param.FundName = dataItem.FundName;
			param.ShareType = dataItem.ShareType;
			param.tradeAcco = dataItem.TradeAccount;
			param.UsableRemainShare = dataItem.UsableRemainShare;
			param.BankName = dataItem.BankName;
			param.BankAcco = dataItem.BankAccount;
			param.Phone = "0";
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "normalRedeemFund.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	
	/***
	 * 跳转到终昌普通赎回界面
	 * @param param
	 */
	public void doRedeem(RedeemParam param){
		
		try{

			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			// The caller's object is serialized unchanged; Gson leaves out null fields by default,
			// so unset fields are absent from the JSON.
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "normalRedeemFund.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	
	/**
	 * 跳转到终昌快速赎回界面
	 * @param fundCode
	 * @param fundName
	 * @param shareType
	 * @param tradeacco
	 * @param usableRemainShare
	 * @param bankName
	 * @param bankacco
	 */
	public void doQuickRedeem(String fundCode,String fundName,String shareType,
			String tradeacco, String usableRemainShare,String bankName,String bankacco){
		
		try{
			QuickRedeemParam param = new QuickRedeemParam();
			
			/*相关json数据填充*/
			param.FundCode = fundCode;
			param.FundName = fundName;
			param.ShareType = shareType;
			// Gson uses field names as JSON keys, and this param names the field TradeAcco while
			// RedeemParam names it tradeAcco.
			param.TradeAcco = tradeacco;
			// The same parsing rule as normal redeem applies: a non-numeric usableRemainShare
			// aborts the call before postData changes.
			param.UsableRemainShare = Double.parseDouble(usableRemainShare);
			param.BankName = bankName;
			param.BankAcco = bankacco;
			param.Phone = "0";
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "quickRedeemFund.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌快速赎回界面
	 * @param dataItem
	 */
	public void doQuickRedeem(FundShare dataItem){
		
		try{
			QuickRedeemParam param = new QuickRedeemParam();
			
			/*相关json数据填充*/
			param.FundCode = dataItem.FundCode;
			param.FundName = dataItem.FundName;
			param.ShareType = dataItem.ShareType;
			param.TradeAcco = dataItem.TradeAccount;
			param.UsableRemainShare = dataItem.UsableRemainShare;
			param.BankName = dataItem.BankName;
			param.BankAcco = dataItem.BankAccount;
			param.Phone = "0";
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "quickRedeemFund.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌快速赎回界面
	 * @param param
	 */
	public void doQuickRedeem(QuickRedeemParam param){
			
			try{

				/*将参数组装成json字符串，便于页面解析使用*/
				Gson gson = new Gson();
				this.postData = gson.toJson(param);
				
				/*HTML相对路径计算*/
				this.loadUrl(this.htmlPath + "quickRedeemFund.html");
			}catch(Exception ex){
				Log.e(LOG_TAG,ex.getMessage());
			}
	}
	
	

	/**
	 * 跳转到终昌购买界面
	 * @param fundCode
	 * @param fundName
	 * @param fundrisklevel
	 * @param fundsharetype
	 * @param fundtype
	 * @param buyaction  (P:申购/协定申购 S:认购)
	 */
	public void doPurchase(String fundCode,String fundName,String fundrisklevel,	String fundsharetype,
			String fundtype,String buyaction){
		

		try{
			// Nothing is parsed here, so this overload fails only if Gson serialization throws.
			PurchaseParam param = new PurchaseParam();
			
			/*相关json数据填充*/
			param.FundCode = fundCode;
			param.FundName = fundName;
			param.FundRiskLevel = fundrisklevel;
			param.ShareType = fundsharetype;
			param.FundType = fundtype;
			param.BuyAction = buyaction;
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "doPurchase.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌购买界面
	 * @param dataItem
	 */
	public void doPurchase(AvailableFund dataItem){
		
		try{
			PurchaseParam param = new PurchaseParam();
			
			/*相关json数据填充*/
			param.FundCode = dataItem.FundCode;
			param.FundName = dataItem.FundName;
			// RiskLevel goes through String.valueOf, so a level of 3 is sent as the text "3".
			param.FundRiskLevel = String.valueOf(dataItem.RiskLevel);
			param.ShareType = dataItem.ShareType;

			/*设置相应状态*/
			if(dataItem.SubscribeState) {
				// Subscription is checked first, so a fund with both SubscribeState and
				// DeclareState true is sent as a subscribe action.
				param.BuyAction = Fund123Params.BUY_ACTION_SUBSCRIBE;
			}
			else if(dataItem.DeclareState) {
				// When both flags are false, the exception below is caught by this method's own
				// catch and only logged, so the caller gets no error and no page opens.
				param.BuyAction = Fund123Params.BUY_ACTION_PURCHASE;
			}
			else {
				/*既不可认购也不可申购*/
				throw new SeltadexSdkException("不支持购买的基金");
			}
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "doPurchase.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌购买界面
	 * @param param
	 */
	public void doPurchase(PurchaseParam param){
		
		try{

			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "doPurchase.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	/**
	 * 跳转到终昌银行卡管理界面
	 */
	public void doManagerBankCard() {
		// Pages that take no input empty postData so JSON left over from an earlier, not yet
		// delivered request is not passed to this page.
		try{
			/*相关json数据填充*/
			this.postData = "";
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "manageBankcards.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	
	/**
	 * 跳转到终昌修改定投界面
	 * @param fundcode
	 * @param fundname
	 * @param sharetype
	 * @param tradeacco
	 * @param melonmethod
	 * @param bankcard
	 * @param bankname
	 */
	public void doModify(String fundcode,String fundname,String sharetype,	String tradeacco,
			String melonmethod,	String bankcard,String bankname){
		
		try{
			ModifyParam param = new ModifyParam();
			
			/*相关json数据填充*/
			param.FundCode = fundcode;
			param.FundName = fundname;
			param.ShareType = sharetype;
			param.TradeAcco = tradeacco;
			param.MelonMethod = melonmethod;
			param.BankCard = bankcard;
			param.BankName = bankname;
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "doModify.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌修改定投界面
	 * @param dataItem
	 */
	public void doModify (FundShare dataItem) {
		try{
			ModifyParam param = new ModifyParam();
			
			/*相关json数据填充*/
			param.FundCode = dataItem.FundCode;
			param.FundName = dataItem.FundName;
			param.ShareType = dataItem.ShareType;
			param.TradeAcco = dataItem.TradeAccount;
			param.MelonMethod = dataItem.MelonMethod;
			// The FundShare overload fills BankCard from BankAccount, while the string overload
			// takes it from bankcard.
			param.BankCard = dataItem.BankAccount;
			param.BankName = dataItem.BankName;
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "doModify.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌修改定投界面
	 * @param param
	 */
	public void doModify (ModifyParam param) {
		try{
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "doModify.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌撤单界面
	 * @param ApplySerial
	 * @param FundCode
	 * @param FundName
	 * @param Amount
	 * @param Shares
	 * @param BankName
	 * @param BankAccount
	 * @param Status
	 * @param ApplyDateTime
	 * @param TradeAccount
	 */
	public void doCancelOrder(String ApplySerial,String FundCode,String FundName,
			String Amount, String Shares,String BankName,String BankAccount,
			String Status,String ApplyDateTime,String TradeAccount){
		
		try{
			CancelOrderParam param = new CancelOrderParam();
			
			/*相关json数据填充*/
			param.ApplySerial = ApplySerial;
			param.FundCode = FundCode;
			param.FundName = FundName;
			// Amount and Shares go through Double.parseDouble and Status through Integer.parseInt,
			// so a Status of "1.0" or an empty Amount throws NumberFormatException, which is
			// logged, and the order page is not opened.
			param.Amount = Double.parseDouble(Amount);			
			param.Shares = Double.parseDouble(Shares);
			param.BankName = BankName;
			param.BankAccount = BankAccount;
			param.Status = Integer.parseInt(Status);
			param.ApplyDateTime = ApplyDateTime;
			param.TradeAccount = TradeAccount;
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "cancelOrder.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌撤单界面
	 * @param dataItem
	 */
	public void doCancelOrder (ApplyRecord dataItem){
		
		try{
			// A null dataItem throws at the first field access and is only logged, leaving
			// postData unchanged.
			CancelOrderParam param = new CancelOrderParam();
			
			/*相关json数据填充*/
			param.ApplySerial = dataItem.ApplySerial;
			param.FundCode = dataItem.FundCode;
			param.FundName = dataItem.FundName;
			param.Amount = dataItem.Amount;			
			param.Shares = dataItem.Shares;
			param.BankName = dataItem.BankName;
			param.BankAccount = dataItem.BankAccount;
			param.Status = dataItem.Status;
			param.ApplyDateTime = dataItem.ApplyDateTime;
			param.TradeAccount = dataItem.TradeAccount;
			
		  
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "cancelOrder.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}

	
	/**
	 * 跳转到终昌撤单界面
	 * @param param
	 */
	public void doCancelOrder (CancelOrderParam param) {
		
		try{

			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "cancelOrder.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	
	/**
	 * 跳转到终昌对账单界面
	 */
	public void doBillSet(){

		try{
			/*相关json数据填充*/
			this.postData = "";
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "bill.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}	
	
	/**
	 * 点击后跳转到终昌新增银行卡界面
	 */
	public void addNewBankCard(){

		try{
			/*相关json数据填充*/
			this.postData = "";
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "addBankcards.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 跳转到终昌解绑银行卡界面
	 * @param tradeAcco
	 * @param bankName
	 * @param bankCard
	 */
	public void unbindBankCardWithTradeAcco(String tradeAcco,String bankName, String bankCard) {

		try{
			// Gson turns the field names BankName, BankCard and TradeAcco into the JSON keys the
			// unbind page receives.
			UnbindBankCardWithTradeAccoParam param = new UnbindBankCardWithTradeAccoParam();
			
			param.BankName = bankName;
			param.BankCard = bankCard;
			param.TradeAcco = tradeAcco;
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "unbindBankcards.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	
	}
	
	/**
	 * 跳转到终昌手机验证界面
	 * @param bankName
	 * @param bankCard
	 * @param limitDescribe
	 */
	public void verifyBankCardUseHFQuickVerifyWithBankCard(String bankName, String bankCard,String limitDescribe) {

		try{
			// Both card-verification entry points fill the same three fields, BankName, BankCard
			// and LimitDescribe, and differ only in param class and page: mobileValidation.html
			// here and cardValidation.html in the next method.
			VerifyBankCardUseHFQuickVerifyWithBankCardParam param  = new VerifyBankCardUseHFQuickVerifyWithBankCardParam();
			
			param.BankName = bankName;
			param.BankCard = bankCard;
			param.LimitDescribe = limitDescribe;
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "mobileValidation.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	
	}
	
	/**
	 * 跳转到终昌银行卡验证界面
	 * @param bankName
	 * @param bankCard
	 * @param limitDescribe
	 */
	public void verifyBankCardUseYBPayMoneyVerifyWithBankCard(String bankName, String bankCard,String limitDescribe) {

		try{
			VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam param = new VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam();
			
			param.BankName = bankName;
			param.BankCard = bankCard;
			param.LimitDescribe = limitDescribe;
			
			/*将参数组装成json字符串，便于页面解析使用*/
			Gson gson = new Gson();
			this.postData = gson.toJson(param);
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "cardValidation.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	
	}
	
	/**
	 * 跳转到终昌修改交易密码界面
	 */
	public void doModifyPassword() {
		try{
			/*相关json数据填充*/
			this.postData = "";
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "modifyTradePassword.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}

	
	
	/**
	 * 通知重新认证
	 * @deprecated
	 */
	@Deprecated
	public void notifyUnauthentication() {
		/*认证*/
		doAuthentication();
	}
	
	/**
	 * 重新发起认证
	 */
	public void doAuthentication() {
		// The deprecated notifyUnauthentication delegates here, so both open authentication.html
		// with postData emptied.
		try{
			/*相关json数据填充*/
			this.postData = "";
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "authentication.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	
	/**
	 * 跳转到终昌忘记交易密码界面
	 */
	public void doForgetTradePassword() {
		try{
			/*相关json数据填充*/
			this.postData = "";
			
			/*HTML相对路径计算*/
			this.loadUrl(this.htmlPath + "forgetTradePassword.html");
		}catch(Exception ex){
			Log.e(LOG_TAG,ex.getMessage());
		}
	}
	
	/**
	 * 加载相关的其他HTML页面
	 * @param url
	 */
	public void loadHtmlUrl(String url){
		// Unlike the other entry points, exceptions here are swallowed without logging; the URL
		// still goes through the overridden loadUrl, so web addresses open outside and early
		// requests are only stored.
		try{
			/*相关json数据填充*/
			this.postData = "";
			
			/*加载页面*/
			this.loadUrl(url);
		}catch(Exception ex){
		}
	}
	
}
