/*
 * Runs the payment plug-in the way a host app does: a page's JavaScript bridge turns an order into
 * an Initialize intent carrying the order as XML. Initialize then checks the order and reports
 * through Utils.lastResult, a dialog or its screen. The tests cover an order that initialises but
 * is not paid, each missing order field, and the help screen. Results are read from static fields
 * in Utils and CPGlobaInfo after each run, so each test waits for lastResult before reading them.
 */
package com.lanvilio.chinapay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.veldavio.www.Launch;
import cn.veldavio.www.R;

import com.lanvilio.chinapay.activity.HelpMain;
import com.lanvilio.chinapay.activity.Initialize;
import com.lanvilio.chinapay.activity.SubmitSujestion;
import com.lanvilio.chinapay.activity.SustainBankList;
import com.lanvilio.chinapay.util.CPGlobaInfo;
import com.lanvilio.chinapay.util.Utils;
import com.seltadex.sdk.SdkHost;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayResult;
import com.seltadex.sdk.javascript.SeltadexSdkHtmlProxy;
import com.seltadex.sdk.widget.SeltadexSdkWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ChinaPay plug-in from a host's side: a payment started from a trade page, and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class ChinaPayTest {

	/**
	 * Holds all five fields the second test removes one at a time; sign is last, so removing it
	 * leaves a trailing comma.
	 */
	private static final String ORDER = "{\"merchantId\":\"808080201304001\",\"merchantOrderId\":\"20261210001\","
			+ "\"merchantOrderTime\":\"20261210120000\",\"orderKey\":\"K-1\",\"sign\":\"c2lnbg\"}";

	/** The host's hand-off: a page's callChinaPayPlug becomes Initialize with the order's XML. */
	private static Intent payment(String order) throws Exception {
		// The callback given to the page starts Initialize with the XML of the parsed parameters;
		// the intent is read back from the host, or null if nothing was started.
		SdkHost.init(null);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SeltadexSdkWebView page = new SeltadexSdkWebView(host);
		page.initWebViewInfo(new SdkHost.Bridge(), (SeltadexSdkChinaPayParam param) ->
				host.startActivity(new Intent(host, Initialize.class).putExtra("xml", param.toChinaPayLunchPay())));
		((SeltadexSdkHtmlProxy) shadowOf(page).getJavascriptInterface("smbproxy")).smbNotification("callChinaPayPlug", order);
		return shadowOf(host).getNextStartedActivity();
	}

	private static Initialize pay(String order) throws Exception {
		return Robolectric.buildActivity(Initialize.class, payment(order)).setup().get();
	}

	@Test
	public void aCompleteOrderRunsTheInitialisationWhichAnswersUnpaid() throws Exception {
		Intent intent = payment(ORDER);
		assertTrue(intent.getStringExtra("xml").contains("<merchantOrderId>20261210001</merchantOrderId>"));
		Initialize initialize = Robolectric.buildActivity(Initialize.class, intent).setup().get();
		// Initialisation answers asynchronously, so its result string must be non-empty before it
		// is parsed.
		Launch.until(() -> !Utils.lastResult.isEmpty());
		SeltadexSdkChinaPayResult result = SeltadexSdkChinaPayResult.parseChinaPayResult(Utils.lastResult);
		assertFalse(result.isSuccessed());
		assertEquals("支付服务不可用，订单20261210001未支付", result.getRespDesc());
		assertEquals(result.getRespDesc(), ((TextView) initialize.findViewById(R.id.init_info)).getText().toString());
		// The session id is the merchant order id prefixed with CP, and the merchant number is
		// taken from the order.
		assertEquals("808080201304001", CPGlobaInfo.merchantNo);
		assertEquals("CP20261210001", CPGlobaInfo.sessionId);
	}

	@Test
	public void eachMissingFieldOfTheOrderShowsItsError() throws Exception {
		String[][] missing = { { "merchantId", "商户号为空" }, { "merchantOrderId", "订单号为空" },
				{ "merchantOrderTime", "订单时间为空" }, { "orderKey", "特征码为空" }, { "sign", "签名为空" } };
		for (String[] m : missing) {
			// The regex removes a field, its value and a following comma; for sign the comma
			// before it remains, and replacing ",}" closes the object. Removing merchantId leaves
			// {"merchantOrderId":...}.
			Initialize initialize = pay(ORDER.replaceAll("\"" + m[0] + "\":\"[^\"]*\",?", "").replace(",}", "}"));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(m[0], m[1], shadowOf(dialog).getMessage().toString());
			SeltadexSdkChinaPayResult result = SeltadexSdkChinaPayResult.parseChinaPayResult(Utils.lastResult);
			// Each missing field answers 9905 with the dialog's message after a fixed prefix, and
			// confirming the dialog finishes Initialize.
			assertEquals("9905", result.getRespCode());
			assertEquals("非法调用:" + m[1], result.getRespDesc());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Launch.settle(20);
			assertTrue(initialize.isFinishing());
		}
		// An intent with no XML at all reports the merchant number first.
		Robolectric.buildActivity(Initialize.class, new Intent()).setup();
		assertEquals("商户号为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void helpShowsTheCompanyPageOpensItsScreensAndAsksBeforeDialling() throws Exception {
		// The help screen is opened after an initialised payment whose result has arrived.
		pay(ORDER);
		Launch.until(() -> !Utils.lastResult.isEmpty());
		HelpMain help = Robolectric.buildActivity(HelpMain.class).setup().get();
		WebView web = (WebView) help.findViewById(R.id.company_info_web);
		help.findViewById(R.id.company_info).performClick();
		// The company page is a local asset; back first hides the web view and leaves the screen
		// open.
		assertEquals("file:///android_asset/chinapay_company_info.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		help.findViewById(R.id.btn_back).performClick();
		assertEquals(View.GONE, web.getVisibility());
		assertFalse(help.isFinishing());

		help.findViewById(R.id.support_bank).performClick();
		assertEquals(SustainBankList.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		help.findViewById(R.id.sujestion).performClick();
		assertEquals(SubmitSujestion.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		// While Utils.busy is true the suggestion row opens nothing; the static flag is set back
		// before the remaining taps.
		Utils.busy = true;
		help.findViewById(R.id.sujestion).performClick();
		assertEquals(null, shadowOf(help).getNextStartedActivity());
		Utils.busy = false;

		// Dialling waits for the dialog's confirm: nothing starts before it, then an ACTION_DIAL
		// intent with the number shown.
		help.findViewById(R.id.tel).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您将拨打24小时客服电话:95516", shadowOf(ask).getMessage().toString());
		assertEquals(null, shadowOf(help).getNextStartedActivity());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launch.settle(20);
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95516", dial.getDataString());
		// With the web view hidden, back finishes the screen.
		help.findViewById(R.id.btn_back).performClick();
		assertTrue(help.isFinishing());
	}
}
