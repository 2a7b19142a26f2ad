/*
 * Drives the SDK from a host's side under Robolectric. Each test calls SdkHost.init for a fresh
 * start, often publishes a bundle on the shared server, and waits through Launch.until or
 * Launch.settle before asserting. The tests cover addresses derived from the consumer key and
 * environment switches, which bundle gets installed and when one is refused, how Fund123WebView
 * and SeltadexSdkWebView choose and load pages, and how the smbproxy and urloauth JavaScript
 * interfaces route calls to a Bridge or Legacy host. The server and its last published bundle are
 * shared across tests, so tests that need a given bundle publish it themselves.
 */
package com.seltadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.webkit.WebView;

import cn.veldavio.www.Launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.Fund123WebView;
import com.lanvatra.sdk.data.bean.AvailableFund;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.javascript.SeltadexSdkHtmlProxy;
import com.seltadex.sdk.javascript.SeltadexSdkUrlTransform;
import com.seltadex.sdk.logging.SeltadexSdkLogContent;
import com.seltadex.sdk.logging.SeltadexSdkLogHandler;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.widget.SeltadexSdkWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The SDK's jobs from a host app's side: environment, web bundle, trade pages and the page bridge. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

	/**
	 * Reads an installed file under the SDK's base directory as UTF-8; it throws if nothing was
	 * installed there.
	 */
	private static String page(String path) throws Exception {
		return new String(Files.readAllBytes(new File(SeltadexSdkEnv.getBaseDir() + path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Settles first, so a load the SDK posts asynchronously is counted before the last URL is
	 * read.
	 */
	private static String loaded(WebView view) {
		Launch.settle(50);
		return shadowOf(view).getLastLoadedUrl();
	}

	/** Log lines of the SDK, as a host's log handler receives them. */
	private static List<String> logs() {
		List<String> lines = new ArrayList<String>();
		// Each call adds one more observer, and none is ever removed, so handlers pile up across
		// calls. Adding and reading both lock the list, so a log call on another thread cannot
		// interleave with the stream in logged.
		SeltadexSdkLogger.getInstance().addObserver(new SeltadexSdkLogHandler() {
			@Override
			public void log(SeltadexSdkLogContent data) {
				synchronized (lines) {
					lines.add(data.getMessage());
				}
			}
		});
		return lines;
	}

	private static boolean logged(List<String> lines, String part) {
		synchronized (lines) {
			// Null messages are skipped rather than failing contains.
			return lines.stream().anyMatch(l -> l != null && l.contains(part));
		}
	}

	@Test
	public void environmentDecryptsTheConsumerAndSwitchesServers() throws Exception {
		// A key encrypted for "veldavio" must decrypt back to that consumer.
		SdkHost.init(SdkHost.consumerKey("veldavio"));
		String local = SdkHost.server().url();
		assertEquals("veldavio", SeltadexSdkEnv.getSdkConsumer());
		// Every address is the local server URL followed by a host and path, so the SDK's traffic
		// goes to the shared server.
		assertEquals(local + "trade.brokerage.example/openapi/", SeltadexSdkEnv.getOpenApiURL());
		assertEquals(local + "account.brokerage.example/oauth/", Fund123SdkEnv.getFund123Oauth());
		assertEquals(local + "tools.brokerage.example/seltadex_sdk/android/v1/veldavio/update.android.manifest", SeltadexSdkEnv.getUpdateURL());
		assertTrue(SeltadexSdkEnv.getBaseDir().endsWith("fund123/v1/veldavio/"));
		assertTrue(SeltadexSdkEnv.getUserAgent(), SeltadexSdkEnv.getUserAgent().startsWith("SeltadexPluginSdk/1.5.7 (Android "));
		// The trade-test environment changes only the open-API host prefix, adding "test.".
		Fund123SdkEnv.switchEnv(Fund123SdkEnv.EnvTradeTest);
		assertEquals(local + "test.trade.brokerage.example/openapi/", SeltadexSdkEnv.getOpenApiURL());
		SeltadexSdkEnv.switchToSandbox();
		assertEquals(local + "sandbox.trade.brokerage.example/openapi/", SeltadexSdkEnv.getOpenApiURL());
		// In sandbox the fund API carries port 7080; switching back online drops it, as the next
		// assertion shows.
		assertEquals(local + "trade.brokerage.example:7080/fundapi/", SeltadexSdkEnv.getFundApiURL());
		assertEquals(local + "sandbox.openapi.brokerage.example/", Fund123SdkEnv.getFund123MyFundOpenApi());
		SeltadexSdkEnv.switchToOnline();
		assertEquals(local + "trade.brokerage.example/fundapi/", SeltadexSdkEnv.getFundApiURL());

		// a key that does not decrypt, or none, gives the default consumer
		SdkHost.init("bm90LWEta2V5");
		assertEquals("universal", SeltadexSdkEnv.getSdkConsumer());
		// Checked through Fund123SdkEnv, so the legacy environment must report the same default as
		// SeltadexSdkEnv.
		SdkHost.init(null);
		assertEquals("universal", Fund123SdkEnv.getSdkConsumerTag());
	}

	@Test
	public void initInstallsTheNewerBundleOrTheShippedOneAndRefusesAWrongMd5() throws Exception {
		// The observer is registered before init so that lines logged during the install are
		// caught.
		List<String> logs = logs();
		// Build 2 is newer than the shipped build 1, so it is the one installed.
		SdkHost.server().publish(SdkHost.bundle(2));
		SdkHost.init(null);
		Launch.until(() -> SdkHost.installedBuildNo() == 2);
		assertEquals("<html><body>申购 v2</body></html>", page("html/doPurchase.html"));

		// the server's bundle is no newer than the one the app ships: that one is installed
		SdkHost.server().publish(new File("src/main/assets/fund123"));
		SdkHost.init(null);
		// Build 1 here means the shipped assets were installed; their page keeps its original
		// heading.
		Launch.until(() -> SdkHost.installedBuildNo() == 1);
		assertTrue(page("html/doPurchase.html").contains("<h3>申购</h3>"));

		SdkHost.server().publish(SdkHost.bundle(3));
		// This MD5 does not match build 3's page, so the download is refused.
		SdkHost.server().advertiseMd5("0123456789abcdef0123456789abcdef");
		SdkHost.init(null);
		Launch.until(() -> logged(logs, "MD5与服务器不一致"));
		// init had wiped the base directory, and after the refusal nothing at all is installed,
		// not even the shipped bundle.
		assertEquals(0, SdkHost.installedBuildNo());
	}

	@Test
	public void fund123WebViewAsksToUpdateThenLoadsThePageWithItsData() throws Exception {
		SdkHost.server().publish(new File("src/main/assets/fund123"));
		// The legacy environment is initialised with its own activity before the SDK's, as a
		// legacy host would do.
		Fund123SdkEnv.init(Robolectric.buildActivity(Activity.class).get());
		SdkHost.init(null);
		Launch.until(() -> SdkHost.installedBuildNo() == 1);
		// Build 4 is published only after build 1 is installed, so the view's own check finds a
		// newer release and prompts.
		SdkHost.server().publish(SdkHost.bundle(4));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Fund123WebView view = new Fund123WebView(host, Robolectric.buildAttributeSet().build());
		view.initWebViewInfo(new SdkHost.Legacy());
		AvailableFund fund = new AvailableFund();
		fund.FundCode = "000001";
		// The embedded double quote checks escaping in the injected script.
		fund.FundName = "华夏\"成长";
		fund.DeclareState = true;
		view.doPurchase(fund);
		// this view's prompt: an earlier view's check may still be answering
		Predicate<Dialog> ofHost = d -> ((ContextWrapper) d.getContext()).getBaseContext() == host;
		Launch.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(ofHost));
		AlertDialog prompt = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(ofHost).findFirst().get();
		// The prompt text includes the version from the server's manifest.
		assertEquals("发现新版本1.0.0，是否更新？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launch.until(() -> shadowOf(view).getLastLoadedUrl() != null);
		// the bundle lies in the app's own files, where no other app can replace it
		String url = shadowOf(view).getLastLoadedUrl();
		assertEquals("file://" + host.getFilesDir().getAbsolutePath() + "/fund123/v1/universal/html/doPurchase.html", url);
		assertEquals("<html><body>申购 v4</body></html>", new String(Files.readAllBytes(new File(url.substring(7)).toPath()), StandardCharsets.UTF_8));
		// The page-finished callback is invoked by hand, which makes the view inject its data; the
		// last loaded URL becomes that script.
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		String script = shadowOf(view).getLastLoadedUrl();
		// The fund name's quote is escaped twice, once for JSON and again inside the quoted JS
		// string, so the script text holds 华夏\\"成长.
		assertTrue(script, script.contains("setNecessaryData('{") && script.contains("\"fundCode\":\"000001\"")
				&& script.contains("\"buyAction\":\"P\"") && script.contains("华夏\\\\\"成长"));

		// other sites open outside, away from the trading bridges
		view.loadHtmlUrl("https://example.org/x");
		// The view keeps its last URL; the external page goes to a started activity instead.
		assertEquals(script, shadowOf(view).getLastLoadedUrl());
		assertEquals("https://example.org/x", shadowOf(host).getNextStartedActivity().getDataString());
		// A true return means the WebView does not load the URL itself.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/y"));
		assertEquals("http://example.org/y", shadowOf(host).getNextStartedActivity().getDataString());
	}

	@Test
	public void tradePageOfAFunctionLoadsFromTheBundleAndWithoutABundleTheHostIsToldToQuit() throws Exception {
		SdkHost.server().publish(new File("src/main/assets/fund123"));
		SdkHost.init(null);
		Launch.until(() -> SdkHost.installedBuildNo() == 1);
		SeltadexSdkPurchaseFundParam param = new SeltadexSdkPurchaseFundParam();
		param.setParam("P", "000001", "华夏成长");
		Bundle arguments = new Bundle();
		SeltadexSdkFundTradingHelper.setupTradingBundle(arguments, SeltadexSdkFundTradingFunction.Purchase, param);
		// The function survives a round trip through the Bundle.
		SeltadexSdkFundTradingFunction function = SeltadexSdkFundTradingHelper.getTradingFunction(arguments);
		assertEquals(SeltadexSdkFundTradingFunction.Purchase, function);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SeltadexSdkWebView view = new SeltadexSdkWebView(host);
		view.initWebViewInfo(new SdkHost.Bridge(), null);
		view.loadSeltadexSdkPluginPage(function);
		// Purchase maps to html/doPurchase.html under the base directory.
		assertEquals("file://" + SeltadexSdkEnv.getBaseDir() + "html/doPurchase.html", loaded(view));
		view.loadSeltadexSdkPluginPage(SeltadexSdkFundTradingFunction.ModifyDividend);
		// ModifyDividend maps to a different page, doModify.html.
		assertTrue(loaded(view).endsWith("html/doModify.html"));
		// other sites open outside, away from the trading bridges; a link that no app takes is dropped
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/x"));
		assertTrue(loaded(view).endsWith("html/doModify.html"));
		assertEquals("https://example.org/x", shadowOf(host).getNextStartedActivity().getDataString());
		// With activity checks on, Robolectric's startActivity throws when no activity resolves.
		// The tel: link has none, yet the override still returns true, so the link is dropped
		// without an exception reaching the caller.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:95555"));
		// Checks are turned off again so that later activity starts are not affected.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		SdkHost.server().publish(SdkHost.bundle(2));
		SdkHost.server().advertiseMd5("0123456789abcdef0123456789abcdef");
		// A refused MD5 leaves the freshly wiped base directory empty, so the next page load finds
		// no bundle.
		SdkHost.init(null);
		SeltadexSdkWebView none = new SeltadexSdkWebView(host);
		none.initWebViewInfo(new SdkHost.Bridge(), null);
		none.loadSeltadexSdkPluginPage(SeltadexSdkFundTradingFunction.Purchase);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未检测到SD卡，请检查设置", shadowOf(alert).getMessage().toString());
		// Accepting the alert finishes the host activity after a settle.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launch.settle(50);
		assertTrue(host.isFinishing());
	}

	private static SeltadexSdkHtmlProxy smbproxy(SeltadexSdkWebView view) {
		// Looks up the object registered under the JavaScript name smbproxy.
		return (SeltadexSdkHtmlProxy) shadowOf(view).getJavascriptInterface("smbproxy");
	}

	@Test
	public void pageCallsOnSmbproxyReachTheHostsBridgeWithTheEventValues() throws Exception {
		SdkHost.init(null);
		SdkHost.Bridge bridge = new SdkHost.Bridge();
		// hasUserPhoneNumber and providedUserInfo both read this number from the bridge's user
		// info.
		bridge.user.setPhoneNum("13800000001");
		SeltadexSdkWebView view = new SeltadexSdkWebView(Robolectric.buildActivity(Activity.class).setup().get());
		view.initWebViewInfo(bridge, null);
		SeltadexSdkHtmlProxy smbproxy = smbproxy(view);

		// With an empty token the reply reports 0 yet still has successed true.
		JsonObject reply = JsonParser.parseString(smbproxy.smbClient("whetherAuthorized", "")).getAsJsonObject();
		assertEquals(0, reply.get("isAuthorized").getAsInt());
		assertTrue(reply.get("successed").getAsBoolean());
		bridge.token = "tok";
		bridge.tokenSecret = "sec";
		reply = JsonParser.parseString(smbproxy.smbClient("whetherAuthorized", "")).getAsJsonObject();
		assertEquals(1, reply.get("isAuthorized").getAsInt());
		assertEquals("sec", reply.get("tokenSecret").getAsString());
		assertEquals("13800000001", JsonParser.parseString(smbproxy.smbClient("hasUserPhoneNumber", "")).getAsJsonObject()
				.get("hasUserPhoneNumber").getAsString());
		assertEquals("13800000001", JsonParser.parseString(smbproxy.smbClient("providedUserInfo", "")).getAsJsonObject()
				.get("phoneNum").getAsString());
		// loginSign arrives URL-encoded, so it is decoded before its OAuth parameters are checked.
		String sign = java.net.URLDecoder.decode(JsonParser.parseString(smbproxy.smbClient("getUserLoginSign", ""))
				.getAsJsonObject().get("loginSign").getAsString(), "UTF-8");
		assertTrue(sign, sign.contains("oauth_token=tok") && sign.contains("oauth_signature="));
		// An unknown function gets the literal string "undefined".
		assertEquals("undefined", smbproxy.smbClient("noSuchFunction", ""));
		smbproxy.smbClient("hasUserPhoneNumber", "", "function(d){show('x')}", "");
		// The four-argument form answers through a javascript: URL that evals the callback source,
		// with its single quotes escaped as \', and then calls it.
		assertTrue(loaded(view), loaded(view).startsWith("javascript:eval('smbcallback=function(d){show(\\'x\\')}'); smbcallback("));

		// Each pair is a notification tag and the bridge callback it should reach; several tags
		// share one callback.
		String[][] notifications = { { "authorizeSuccess", "authorized" }, { "openAccountSuccess", "authorized" },
				{ "purchaseFundSuccess", "buy" }, { "subscribeFundSuccess", "buy" }, { "normalRedeemFundSuccess", "redeem" },
				{ "quickRedeemFundSuccess", "redeem" }, { "cancelOrderSuccess", "cancelOrder" },
				{ "addBankCardSuccess", "addBankCard" }, { "transformFundSuccess", "transform" },
				{ "regularInvestFundSuccess", "regularInvest" }, { "modifyRegularInvestAgreementSuccess", "modifyRegularInvest" },
				{ "changeMobileSuccess", "changeMobile" }, { "paymentFundSuccess", "createOrder" }, { "somethingElse", "notHandled" } };
		for (String[] n : notifications) {
			smbproxy.smbNotification(n[0], "{\"applySerial\":\"S-1\",\"tokenKey\":\"t2\"}");
			assertEquals(n[0], n[1], bridge.callbacks.get(bridge.callbacks.size() - 1));
			assertEquals("S-1", bridge.events.get(bridge.events.size() - 1).getValue("applySerial", ""));
		}
		// The events list started empty and follows the table's order, so index 5 is
		// quickRedeemFundSuccess (after authorize, openAccount, purchase, subscribe and
		// normalRedeem).
		assertEquals("true", bridge.events.get(5).get("isQuickRedeem"));
		// Index 0 is authorizeSuccess, whose tokenKey value becomes the event's access token.
		assertEquals("t2", ((com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs) bridge.events.get(0)).getAccessToken());
		assertEquals("somethingElse", bridge.events.get(bridge.events.size() - 1).getNotificationTag());

		// The older smbEvent names map onto the same callbacks.
		String[][] events = { { "hasAuthorized", "authorized" }, { "buyFundSuccess", "buy" }, { "redeemFundSuccess", "redeem" },
				{ "cancelOperSuccess", "cancelOrder" }, { "addBankCardSuccess", "addBankCard" }, { "unknownEvent", "notHandled" } };
		for (String[] e : events) {
			smbproxy.smbEvent(e[0], "{\"fundCode\":\"000001\"}");
			assertEquals(e[0], e[1], bridge.callbacks.get(bridge.callbacks.size() - 1));
			assertEquals("000001", bridge.events.get(bridge.events.size() - 1).getValue("fundCode", ""));
		}
	}

	@Test
	public void urloauthSignsPseudoUrlsForTheEnvironmentAndWithoutATokenAtApplicationLevel() throws Exception {
		SdkHost.init(null);
		String local = SdkHost.server().url();
		SdkHost.Bridge bridge = new SdkHost.Bridge();
		SeltadexSdkWebView view = new SeltadexSdkWebView(Robolectric.buildActivity(Activity.class).setup().get());
		view.initWebViewInfo(bridge, null);
		SeltadexSdkUrlTransform urloauth = (SeltadexSdkUrlTransform) shadowOf(view).getJavascriptInterface("urloauth");

		// The pseudo host smbclient.openapi becomes the open-API URL plus get.json/. The page's
		// query moves after the OAuth parameters, and with no token there is no oauth_token.
		JsonObject get = JsonParser.parseString(urloauth.createGetData("http://smbclient.openapi/trade_foundation.getfundshares?pageIndex=1", "")).getAsJsonObject();
		String url = get.get("url").getAsString();
		assertTrue(url, url.startsWith(local + "trade.brokerage.example/openapi/get.json/trade_foundation.getfundshares?"));
		assertTrue(url, url.contains("oauth_consumer_key=veldavio-app") && url.contains("oauth_signature=") && url.endsWith("&pageIndex=1"));
		assertFalse(url, url.contains("oauth_token="));
		assertTrue(get.get("send").getAsBoolean());

		bridge.token = "tok";
		bridge.tokenSecret = "sec";
		// smbclient.oauth maps to the OAuth host; the posted body passes through unchanged.
		JsonObject post = JsonParser.parseString(urloauth.createPostData("http://smbclient.oauth/user/info", "name=%E5%BC%A0")).getAsJsonObject();
		assertTrue(post.get("url").getAsString().startsWith(local + "account.brokerage.example/oauth/user/info?"));
		assertTrue(post.get("url").getAsString().contains("oauth_token=tok"));
		assertEquals("name=%E5%BC%A0", post.get("data").getAsString());
		// the page's own token wins over the bridge's
		post = JsonParser.parseString(urloauth.createPostData("http://smbclient.openapi/trade.apply",
				"fund123_oauth_token=page&fund123_oauth_secret=ps&amount=100")).getAsJsonObject();
		assertTrue(post.get("url").getAsString().contains("oauth_token=page"));
		assertEquals("amount=100", post.get("data").getAsString());

		JsonObject financial = JsonParser.parseString(urloauth.createFinancialData("GET", "http://smbclient.financialdata/fund/nav?code=1", null)).getAsJsonObject();
		// Financial-data URLs get client=android.universal placed before the page's own query;
		// universal is the consumer, since init had no key.
		assertEquals(local + "jrsj1.data.brokerage.example/Trade/fund/nav?client=android.universal&code=1", financial.get("url").getAsString());

		JsonObject other = JsonParser.parseString(urloauth.createGetData("http://example.org/x", "")).getAsJsonObject();
		assertEquals("http://example.org/x", other.get("url").getAsString());
		// A URL with no pseudo host is returned unchanged, and send is false.
		assertFalse(other.get("send").getAsBoolean());
	}

	@Test
	public void fund123PageCallsReachTheLegacyHostsCallbacks() throws Exception {
		SdkHost.init(null);
		// No bundle is published here, so whatever the shared server last held is accepted.
		Launch.until(() -> SdkHost.installedBuildNo() > 0);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Fund123WebView view = new Fund123WebView(host, Robolectric.buildAttributeSet().build());
		SdkHost.Legacy legacy = new SdkHost.Legacy();
		view.initWebViewInfo(legacy);
		com.lanvatra.sdk.javascript.Fund123HtmlProxy smbproxy =
				(com.lanvatra.sdk.javascript.Fund123HtmlProxy) shadowOf(view).getJavascriptInterface("smbproxy");
		// The Legacy host's empty token makes the page see no authorization.
		assertFalse(JsonParser.parseString(smbproxy.smbClient("whetherAuthorized", "")).getAsJsonObject().get("isAuthorized").getAsBoolean());
		assertEquals("13800000002", JsonParser.parseString(smbproxy.smbClient("hasUserPhoneNumber", "")).getAsJsonObject()
				.get("hasUserPhoneNumber").getAsString());
		// hasAuthorized hands the event's map to getAouthToken.
		smbproxy.smbEvent("hasAuthorized", "{\"tokenKey\":\"k\",\"tokenSecret\":\"s\"}");
		assertEquals("s", legacy.received.get("token").get("tokenSecret"));
		smbproxy.smbEvent("purchaseFundSuccess", "{\"applySerial\":\"S-2\"}");
		assertEquals("S-2", legacy.received.get("purchase").get("applySerial"));
		smbproxy.smbEvent("anotherEvent", "{\"x\":\"1\"}");
		// An event with no typed callback reaches onSdkEvent under its own name.
		assertEquals("1", legacy.received.get("anotherEvent").get("x"));
		// No redeem event was sent, so that key was never stored.
		assertNull(legacy.received.get("redeem"));
	}
}
