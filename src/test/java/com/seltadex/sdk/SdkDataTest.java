/*
 * Exercises the SDK's open-API data layer from a partner's side. partner() starts the SDK,
 * registers consumer credentials on the server from SdkHost.server(), and opens an account with
 * two fund purchases for a fresh user token. Query classes run through query, which waits on their
 * listener and returns the request holding its bean or error fields. Services built from the
 * request tag on their class answer through the Answer callback. The last test sends log reports
 * to the server and filters log lines by handler priority.
 */
package com.seltadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import cn.veldavio.server.BrokerageServer;
import cn.veldavio.www.Launch;

import com.google.gson.JsonObject;
import com.lanvatra.sdk.annotation.Fund123Tag;
import com.lanvatra.sdk.data.CommonFund123Data;
import com.lanvatra.sdk.data.Fund123AccountExtraInfo;
import com.lanvatra.sdk.data.Fund123ApiStatus;
import com.lanvatra.sdk.data.Fund123ApplyRecords;
import com.lanvatra.sdk.data.Fund123ApplyRecordsByFundCode;
import com.lanvatra.sdk.data.Fund123ApplyRecordsByMonetary;
import com.lanvatra.sdk.data.Fund123AvailableFund;
import com.lanvatra.sdk.data.Fund123AvailableFunds;
import com.lanvatra.sdk.data.Fund123BindBankCards;
import com.lanvatra.sdk.data.Fund123FundShares;
import com.lanvatra.sdk.data.Fund123FundSharesByMonetary;
import com.lanvatra.sdk.data.Fund123MyFundGetHoldGathers;
import com.lanvatra.sdk.data.Fund123MyfundGetHoldHistory;
import com.lanvatra.sdk.data.Fund123MyfundGetHoldStat;
import com.lanvatra.sdk.data.Fund123TakeLimit;
import com.lanvatra.sdk.data.bean.AvailableFund;
import com.lanvatra.sdk.data.bean.FundShares;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.seltadex.sdk.annotation.SeltadexSdkOpenApiDataRequestTag;
import com.seltadex.sdk.data.bean.report.SeltadexSdkReportRecord;
import com.seltadex.sdk.data.service.openapi.ISeltadexSdkOpenApiDataServiceHandler;
import com.seltadex.sdk.data.service.openapi.SeltadexSdkOpenApiDataService;
import com.seltadex.sdk.data.service.report.SeltadexSdkReportDataService;
import com.seltadex.sdk.logging.SeltadexSdkLogContent;
import com.seltadex.sdk.logging.SeltadexSdkLogHandler;
import com.seltadex.sdk.logging.SeltadexSdkLogger;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Open-API data queries, signed with OAuth and answered by the stand-in, and the log reports. */
@RunWith(RobolectricTestRunner.class)
public class SdkDataTest {
	/**
	 * Counts partner() calls so each gets its own token pair, user-N and secret-N.
	 */
	private static int users;

	/** The SDK started, the partner registered with the open API, and a user with an account and two purchases. */
	private static SdkHost.Legacy partner() throws Exception {
		// Each call registers the same consumer again and opens a new account; the purchases 40
		// and 2 days ago are what the queries count and sum.
		SdkHost.init(null);
		BrokerageServer server = SdkHost.server();
		server.registerConsumer("partner", "partner-secret");
		SdkHost.Legacy partner = new SdkHost.Legacy();
		partner.consumerKey = "partner";
		partner.consumerSecret = "partner-secret";
		partner.token = "user-" + (++users);
		partner.tokenSecret = "secret-" + users;
		BrokerageServer.Account account = server.openAccount(partner.token, partner.tokenSecret);
		account.buy("000001", 1000, LocalDate.now().minusDays(40).toString());
		account.buy("000009", 500, LocalDate.now().minusDays(2).toString());
		return partner;
	}

	/** Runs a query as a caller does, and waits for its listener. */
	private static <T extends CommonFund123Data> T query(T request, Fund123OauthInterface oauth) {
		// A one-element array lets the listener lambda set the flag the wait reads.
		boolean[] done = { false };
		request.getRequestAsyn(oauth, () -> done[0] = true);
		Launch.until(() -> done[0]);
		return request;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void eachFund123QueryIsSignedAndAnsweredWithItsBean() throws Exception {
		SdkHost.Legacy partner = partner();
		String today = LocalDate.now().toString(), monthAgo = LocalDate.now().minusDays(30).toString();

		Fund123FundShares shares = query(new Fund123FundShares(), partner);
		assertEquals(Fund123ApiStatus.STATUS_OK, shares.getApiStatus());
		FundShares all = shares.getRequestAsyn_Object();
		assertEquals(2, all.datatable.size());
		assertEquals(800.0, all.datatable.get(0).UsableRemainShare, 0.001);
		assertEquals("易方达天天理财", query(new Fund123FundSharesByMonetary(), partner).getRequestAsyn_Object().datatable.get(0).FundName);
		// From 30 days ago to today only the purchase made 2 days ago is in range, so one item;
		// from 2000-01-01 the 000001 purchase totals 1, but adding the "0" argument returns no
		// items.
		assertEquals(1, ((List<Object>) query(new Fund123ApplyRecords(monthAgo, today, "1", "10"), partner)
				.getRequestAsyn_Object().get("Items")).size());
		assertEquals(0, ((List<Object>) query(new Fund123ApplyRecordsByFundCode("2000-01-01", today, "1", "10", "000001", "0"), partner)
				.getRequestAsyn_Object().get("Items")).size());
		assertEquals(1.0, query(new Fund123ApplyRecordsByFundCode("2000-01-01", today, "1", "10", "000001"), partner)
				.getRequestAsyn_Object().get("Total"));
		assertEquals(1.0, query(new Fund123ApplyRecordsByMonetary("2000-01-01", today, "1", "10"), partner)
				.getRequestAsyn_Object().get("Total"));
		assertEquals(500.0, query(new Fund123TakeLimit(), partner).getRequestAsyn_Object().get("TakeLimit"));
		assertTrue(((String) query(new Fund123AccountExtraInfo(), partner).getRequestAsyn_Object().get("TradeAccount")).startsWith("TA"));
		assertEquals("招商银行", query(new Fund123BindBankCards(), partner).getRequestAsyn_Object().datatable.get(0).get("BankName"));
		assertEquals(2, query(new Fund123MyFundGetHoldGathers(), partner).getRequestAsyn_Object().datatable.size());
		assertEquals(1, query(new Fund123MyfundGetHoldHistory(7), partner).getRequestAsyn_Object().datatable.size());
		// The total asset is the 1000 plus the 500 bought, 1500.
		assertEquals(1500.0, query(new Fund123MyfundGetHoldStat(), partner).getRequestAsyn_Object().get("TotalAsset"));

		// application level: no user token needed
		partner.token = "";
		// The available-fund queries succeed with the empty token: fund 110022 is open for
		// subscription and three funds are listed.
		AvailableFund fund = query(new Fund123AvailableFund("110022"), partner).getRequestAsyn_Object();
		assertTrue(fund.SubscribeState);
		assertEquals(3, query(new Fund123AvailableFunds(), partner).getRequestAsyn_Object().datatable.size());
	}

	@Test
	public void aBadSignatureOrAMissingAuthorizationIsRefused() throws Exception {
		SdkHost.Legacy partner = partner();
		// A wrong consumer secret breaks the signature: HTTP 401 with 40001, reported as a trade
		// system error.
		partner.consumerSecret = "wrong";
		Fund123FundShares refused = query(new Fund123FundShares(), partner);
		assertEquals(401, refused.code);
		assertEquals("40001", refused.codeValue);
		assertEquals(Fund123ApiStatus.STATUS_TRADE_SYSTEM_ERROR, refused.getApiStatus());
		partner.consumerSecret = "partner-secret";
		// An empty token is refused with 40002 on the share query, while an unknown fund on the
		// application-level query gives 30001.
		partner.token = "";
		assertEquals("40002", query(new Fund123FundShares(), partner).codeValue);
		assertEquals("30001", query(new Fund123AvailableFund("999999"), partner).codeValue);
	}

	/** A fund code, tagged as the open API names it. */
	static class FundParam {
		/**
		 * The tag values are the parameter names sent; remark is never set in this file and stays
		 * null.
		 */
		@Fund123Tag("fundCode")
		String code;
		@Fund123Tag("remark")
		String remark;
	}

	/**
	 * The tag supplies the uri, the bean class and that the answer is a bean array; this service
	 * sets no userLevel and takes an ISeltadexSdkDataBridge.
	 */
	@SeltadexSdkOpenApiDataRequestTag(uri = "trade_foundation.getfundshares", bean = FundShares.class, isArrayBean = true)
	static class FundSharesService extends SeltadexSdkOpenApiDataService {
		FundSharesService(ISeltadexSdkDataBridge bridge) {
			super(RuntimeEnvironment.getApplication(), bridge);
		}
	}

	/**
	 * userLevel = false marks an application-level query; the uri has a leading slash unlike the
	 * other tag, and both are answered below. The partner object is accepted here as a
	 * Fund123OauthInterface.
	 */
	@SeltadexSdkOpenApiDataRequestTag(uri = "/trade_common.getavailablefund", bean = AvailableFund.class, userLevel = false)
	static class AvailableFundService extends SeltadexSdkOpenApiDataService {
		AvailableFundService(Fund123OauthInterface bridge) {
			super(RuntimeEnvironment.getApplication(), bridge);
		}
	}

	/** The callback of a service: its bean, or its error code and content. */
	static class Answer implements ISeltadexSdkOpenApiDataServiceHandler {
		/**
		 * code is an Integer so null means no error has arrived; a callback sets either data or
		 * code and content.
		 */
		Object data;
		Integer code;
		String content;

		public void onGetData(Object data, Object service) { this.data = data; }
		public void onGetError(int code, String content, Throwable t, Object service) { this.code = code; this.content = content; }

		/**
		 * Returns once either callback has fired, so each call below registers a fresh Answer, or
		 * the earlier answer would satisfy the wait at once.
		 */
		Answer await() {
			Launch.until(() -> data != null || code != null);
			return this;
		}
	}

	@Test
	public void taggedOpenApiServicesAnswerTheirBeanOrTheErrorWithItsCode() throws Exception {
		SdkHost.Legacy partner = partner();
		// Only key and secret are overridden; the token pair is copied from the partner so the
		// share query is signed for that user.
		SdkHost.Bridge bridge = new SdkHost.Bridge() {
			public String getConsumerKey() { return "partner"; }
			public String getConsumerSecret() { return "partner-secret"; }
		};
		bridge.token = partner.token;
		bridge.tokenSecret = partner.tokenSecret;
		FundSharesService shares = new FundSharesService(bridge);
		Answer answer = new Answer();
		shares.setDataServiceCallback(answer);
		shares.get(null);
		assertEquals("华夏成长", ((FundShares) answer.await().data).datatable.get(0).FundName);

		AvailableFundService available = new AvailableFundService(partner);
		FundParam param = new FundParam();
		param.code = "000009";
		answer = new Answer();
		available.setDataServiceCallback(answer);
		// post and get both take the tagged parameter object; 000009 names a fund the partner
		// bought.
		available.post(param);
		assertEquals("易方达天天理财", ((AvailableFund) answer.await().data).FundName);

		// 999999 is unknown: the error arrives as 400 and its content parses to code 30001.
		param.code = "999999";
		answer = new Answer();
		available.setDataServiceCallback(answer);
		available.get(param);
		assertEquals(Integer.valueOf(400), answer.await().code);
		assertEquals("30001", SeltadexSdkOpenApiDataService.getCodeMessage(answer.content).Code);

		// Changing only the token secret breaks the signature: 401 with its message, and no data.
		bridge.tokenSecret = "stolen";
		answer = new Answer();
		shares.setDataServiceCallback(answer);
		shares.get(null);
		assertEquals(Integer.valueOf(401), answer.await().code);
		assertEquals("签名无效", SeltadexSdkOpenApiDataService.getCodeMessage(answer.content).Message);
		assertNull(answer.data);
	}

	@Test
	public void logReportsReachTheLogServerAndLogLinesReachEachHandler() throws Exception {
		SdkHost.init(null);
		// The server's report list may already hold entries, so counts and indexes are taken
		// relative to before.
		int before = SdkHost.server().reports().size();
		SeltadexSdkReportRecord record = new SeltadexSdkReportRecord();
		record.Id = "r-1";
		record.Client = "veldavio";
		record.UserName = "13800000001";
		record.appendLog(SeltadexSdkReportRecord.LogLevel.ERROR, "页面加载失败");
		SeltadexSdkReportDataService.create(RuntimeEnvironment.getApplication()).send(record);
		Launch.until(() -> SdkHost.server().reports().size() == before + 1);
		JsonObject received = SdkHost.server().reports().get(before);
		assertEquals("r-1", received.get("id").getAsString());
		assertEquals("页面加载失败", received.getAsJsonArray("logs").get(0).getAsJsonObject().get("m").getAsString());

		record.Id = "r-2";
		long start = System.currentTimeMillis();
		// synchronizeSend runs on its own thread joined for at most 20 s, must finish within 15 s,
		// and its report lands right after the first.
		Thread sender = new Thread(() -> SeltadexSdkReportDataService.create(RuntimeEnvironment.getApplication()).synchronizeSend(record));
		sender.start();
		sender.join(20000);
		assertTrue(System.currentTimeMillis() - start < 15000);
		assertEquals("r-2", SdkHost.server().reports().get(before + 1).get("id").getAsString());

		List<String> lines = new ArrayList<String>();
		SeltadexSdkLogHandler handler = new SeltadexSdkLogHandler() {
			public void log(SeltadexSdkLogContent data) { lines.add(data.getMessageEx()); }
		};
		// With priority WARN the DEBUG line is dropped; only the ERROR line, its %s filled with
		// S-1, reaches the handler.
		handler.setLogPriority(Log.WARN);
		SeltadexSdkLogger.getInstance().addObserver(handler);
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, "tag", "调试信息");
		SeltadexSdkLogger.getInstance().log(Log.ERROR, "tag", "下单失败 %s", "S-1");
		assertEquals(1, lines.size());
		assertNotNull(lines.get(0));
		assertTrue(lines.get(0), lines.get(0).contains("下单失败 S-1"));
		// The logger reached through getInstance keeps its observers, so the handler is removed
		// again.
		SeltadexSdkLogger.getInstance().deleteObserver(handler);
	}
}
