/*
 * Bridge whose methods are called by page JavaScript in a WebView. A call either updates flags in
 * mTools and finishes the hosting Activity, reopens WebActivity on a fixed URL after a toast, or
 * calls back into page functions with the user id, card id or a serial prefix. Callbacks go
 * through webView.post so that loadUrl runs on the WebView's thread, and user and card ids pass
 * through jsString first.
 */
package cn.veldavio.www;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;

import org.json.JSONException;

public class ToWebObject {
	/**
	 * Several methods cast this to Activity, so it must be one.
	 */
	private Context mContext;
	private WebView webView;

	public ToWebObject(Context context, WebView webView) {
		mContext = context;
		this.webView = webView;
	}

	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append("'").toString();
	}

	// 判断是否开通银联
	@JavascriptInterface
	public void GotoZhuYe() {
		mTools.isOpen = true;
		mTools.whereto="to_shouye";
		((Activity) mContext).finish();
	}

	// 判断是否绑定银行卡
	@JavascriptInterface
	public void bankCard() {
		mTools.isBankCard = true;
		((Activity) mContext).finish();
	}

	@JavascriptInterface
	public void chongMoney() {
		((Activity) mContext).finish();
	}

	@JavascriptInterface
	public void to_my() {
		((Activity) mContext).finish();
	}

	@JavascriptInterface
	public void chongzhi_chongzai(String mess) {
		mTools.toastUtil(mContext, mess);
		// CLEAR_TOP clears activities above an existing WebActivity in the task before opening it
		// on the chongzhi URL.
		Intent intent = new Intent(mContext, WebActivity.class);
		intent.putExtra("url", mHttpRequest.chongzhi);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void quxian_chongzai(String mess) {
		mTools.toastUtil(mContext, mess);
		Intent intent = new Intent(mContext, WebActivity.class);
		intent.putExtra("url", mHttpRequest.quhui);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void sendLiuShui() throws InterruptedException {
		webView.post(new Runnable() {
			@Override
			public void run() {
				// Prefix is the current millis plus a random value rounded from 0 to 99999999,
				// e.g. 1000 plus 42 gives 1042; it is digits only, so no jsString is needed.
				String prefix = String.valueOf((System.currentTimeMillis() + Math
						.round(Math.random() * 99999999)));
				webView.loadUrl("javascript:getreqsn('"+prefix+"')");
			}
		});
	}

	@JavascriptInterface
	public void senUserid() throws InterruptedException {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:javacalljswithargs(" + jsString(mTools.getUserInfo("user_id")) + ")");
			}
		});
	}

	@JavascriptInterface
	public void getCardID(String cardid) {
		// Stored for the later senCardID and panduan callbacks.
		mTools.yinliancard_id = cardid;
	}

	@JavascriptInterface
	public void toastMessage(String message) {
		mTools.toastUtil(mContext, message);
		Intent intent = new Intent(mContext, WebActivity.class);
		intent.putExtra("url", mHttpRequest.updateUser);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	
	@JavascriptInterface
	public void panduan(String type) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
		// Type 1 calls the page's chongzhi and 2 calls quxian, both with user id and card id; any
		// other value only hides the keyboard.
		if (type.equals("1")) {
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:chongzhi(" + jsString(mTools.getUserInfo("user_id")) + "," + jsString(mTools.yinliancard_id) + ")");
				}
			});
		} else if (type.equals("2")) {
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:quxian(" + jsString(mTools.getUserInfo("user_id")) + "," + jsString(mTools.yinliancard_id) + ")");
				}
			});
		}
	}

	@JavascriptInterface
	public void senCardID() throws JSONException {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:getcardid(" + jsString(mTools.yinliancard_id) + ")");
			}
		});
	}
}
