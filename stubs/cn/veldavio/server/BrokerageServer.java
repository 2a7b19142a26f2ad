/*
 * Stand-in for the servers of the fund-trading SDK packages (com.lanvatra.sdk, com.seltadex.sdk), which can't be
 * had. A small working server on loopback, written from the SDK's callers:
 * - the web-bundle update server (tools.brokerage.example): it publishes a web bundle that lies on disk, answering
 *   update.android.manifest with the bundle's version, the MD5 of its version manifest and of the zip it builds
 *   from it, and serving that zip;
 * - the open APIs (trade and MyFund, get.json/ and post.json/): each request's OAuth 1.0 HMAC-SHA1 signature is
 *   checked with the secrets of the consumers and users the server was given; a bad one is refused; the answers come
 *   from its own state (the funds on sale, each user's trade account, bank card, shares, apply records and holdings);
 * - the log server (log.reportserver.brokerage.example/report), which keeps the reports it receives.
 *
 * The SDK reaches it through the system property seltadex.server, which turns every server address into
 * <this server>/<original host>/<path>.
 */
package cn.veldavio.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BrokerageServer {
	private static final String MANIFEST = "update.android.manifest";
	private static final String ZIP = "android_bundle.zip";

	private final HttpServer http;
	private File bundle;
	private byte[] zip;
	private String advertisedMd5;

	private final Map<String, String> consumers = new HashMap<String, String>();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final List<Fund> funds = new ArrayList<Fund>();
	private final List<JsonObject> reports = new ArrayList<JsonObject>();

	static class Fund {
		final String code, name;
		final String riskLevel;
		final boolean subscribe, declare, monetary;
		final double nav;

		Fund(String code, String name, String riskLevel, boolean subscribe, boolean declare, boolean monetary, double nav) {
			this.code = code;
			this.name = name;
			this.riskLevel = riskLevel;
			this.subscribe = subscribe;
			this.declare = declare;
			this.monetary = monetary;
			this.nav = nav;
		}
	}

	/** A user's trade account: its token secret, bank card, shares and apply records. */
	public class Account {
		final String tokenSecret, tradeAccount;
		final Map<String, Object> card = new LinkedHashMap<String, Object>();
		final Map<String, Double> shares = new LinkedHashMap<String, Double>();
		final List<Map<String, Object>> applyRecords = new ArrayList<Map<String, Object>>();

		Account(String tokenSecret, String tradeAccount) {
			this.tokenSecret = tokenSecret;
			this.tradeAccount = tradeAccount;
			card.put("BankName", "招商银行");
			card.put("BankAccount", "6225880012345678");
			card.put("BankSerial", "003");
		}

		/** A purchase the trade pages made: an apply record on the date given, and the shares it bought. */
		public void buy(String fundCode, double amount, String date) {
			synchronized (BrokerageServer.this) {
				Fund f = fund(fundCode);
				Map<String, Object> r = new LinkedHashMap<String, Object>();
				r.put("ApplySerial", String.format("%s%04d", tradeAccount, applyRecords.size() + 1));
				r.put("FundCode", f.code);
				r.put("FundName", f.name);
				r.put("BankName", card.get("BankName"));
				r.put("BankAccount", card.get("BankAccount"));
				r.put("ApplyDateTime", date + " 10:00:00");
				r.put("TradeAccount", tradeAccount);
				r.put("Amount", amount);
				r.put("Shares", Math.round(amount / f.nav * 100) / 100.0);
				r.put("Status", 1);
				applyRecords.add(0, r);
				shares.merge(f.code, (Double) r.get("Shares"), Double::sum);
			}
		}
	}

	/** @param bundle a web bundle on disk: version.android.manifest and the files it lists */
	public BrokerageServer(int port, File bundle) throws IOException {
		this.bundle = bundle;
		funds.add(new Fund("000001", "华夏成长", "3", false, true, false, 1.25));
		funds.add(new Fund("000009", "易方达天天理财", "1", false, true, true, 1.0));
		funds.add(new Fund("110022", "新基金认购", "4", true, false, false, 1.0));
		http = StubServer.loopback(port, "brokerage-server");
		http.createContext("/", this::handle);
		http.start();
	}

	/** The base the SDK's seltadex.server setting takes, e.g. http://127.0.0.1:8090/ */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Publishes another bundle from disk. */
	public synchronized void publish(File bundle) {
		this.bundle = bundle;
		advertisedMd5 = null;
	}

	/** A test's own call: the manifest advertises this MD5 instead of the zip's, as a corrupted download would show. */
	public synchronized void advertiseMd5(String md5) {
		advertisedMd5 = md5;
	}

	/** A partner of the open API: its consumer key and secret. */
	public synchronized void registerConsumer(String key, String secret) {
		consumers.put(key, secret);
	}

	/** A user who authorized the partner: the access token and secret, and a new trade account with a bank card. */
	public synchronized Account openAccount(String token, String tokenSecret) {
		Account a = new Account(tokenSecret, String.format("TA%06d", accounts.size() + 1));
		accounts.put(token, a);
		return a;
	}

	/** The log reports received, as their JSON. */
	public synchronized List<JsonObject> reports() {
		return new ArrayList<JsonObject>(reports);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.contains("/get.json/") || path.contains("/post.json/")) {
				Object[] reply = openApi(ex, path);
				StubServer.send(ex, (Integer) reply[0], "application/json;charset=UTF-8",
						new Gson().toJson(reply[1]).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/report") && "POST".equals(ex.getRequestMethod())) {
				String data = StubServer.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("data");
				synchronized (this) {
					reports.add(new Gson().fromJson(data, JsonObject.class));
				}
				StubServer.send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/" + MANIFEST)) {
				String manifest = manifest(path.substring(1, path.length() - MANIFEST.length()) + ZIP);
				StubServer.send(ex, 200, "application/json;charset=UTF-8", manifest.getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/" + ZIP) && zip() != null) {
				StubServer.send(ex, 200, "application/zip", zip());
			} else {
				StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			StubServer.send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, Object> error(String code, String message) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("message", message);
		return m;
	}

	/** RFC 3986 percent-encoding, as OAuth 1.0 signs. */
	private static String enc(String s) {
		StringBuilder sb = new StringBuilder();
		for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c < 128 && (Character.isLetterOrDigit(c) || "-._~".indexOf(c) >= 0)) {
				sb.append((char) c);
			} else {
				sb.append(String.format("%%%02X", c));
			}
		}
		return sb.toString();
	}

	/** The OAuth 1.0 HMAC-SHA1 signature of a request, over all its parameters but the signature itself. */
	private static String signature(String method, String url, Map<String, String> params, String consumerSecret,
			String tokenSecret) {
		java.util.TreeMap<String, String> sorted = new java.util.TreeMap<String, String>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!e.getKey().equals("oauth_signature")) {
				sorted.put(enc(e.getKey()), enc(e.getValue()));
			}
		}
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			pairs.add(e.getKey() + "=" + e.getValue());
		}
		String base = method + "&" + enc(url) + "&" + enc(String.join("&", pairs));
		try {
			javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
			mac.init(new javax.crypto.spec.SecretKeySpec((enc(consumerSecret) + "&" + enc(tokenSecret == null ? "" : tokenSecret))
					.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return java.util.Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final List<String> APP_LEVEL = java.util.Arrays.asList("trade_common.getavailablefund", "trade_common.getavailablefunds");

	/** An open-API request: [HTTP status, JSON body]. */
	private synchronized Object[] openApi(HttpExchange ex, String path) throws IOException {
		Map<String, String> p = StubServer.form(ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			p.putAll(StubServer.form(body));
		}
		String consumerSecret = consumers.get(p.get("oauth_consumer_key"));
		if (consumerSecret == null) {
			return new Object[] { 401, error("40003", "consumer无效") };
		}
		Account account = accounts.get(p.get("oauth_token"));
		if (p.containsKey("oauth_token") && account == null) {
			return new Object[] { 401, error("40002", "access token无效") };
		}
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + path;
		if (!signature(ex.getRequestMethod(), url, p, consumerSecret, account == null ? null : account.tokenSecret)
				.equals(p.get("oauth_signature"))) {
			return new Object[] { 401, error("40001", "签名无效") };
		}
		String uri = path.substring(path.indexOf(".json/") + 6).replaceFirst("^/+", "");
		if (account == null && !APP_LEVEL.contains(uri)) {
			return new Object[] { 401, error("40002", "需要用户授权") };
		}
		if (uri.startsWith("myfund.") && !"RealPartition".equals(p.get("accountBookId"))) {
			return new Object[] { 400, error("30002", "账本不存在") };
		}
		switch (uri) {
		case "trade_common.getavailablefunds": {
			List<Object> list = new ArrayList<Object>();
			for (Fund f : funds) {
				list.add(available(f));
			}
			return new Object[] { 200, list };
		}
		case "trade_common.getavailablefund": {
			Fund f = fund(p.get("fundCode"));
			return f == null ? new Object[] { 400, error("30001", "基金不存在") } : new Object[] { 200, available(f) };
		}
		case "trade_foundation.getfundshares":
		case "trade_foundation.getfundsharesbymonetary":
			return new Object[] { 200, shares(account, uri.endsWith("bymonetary")) };
		case "trade_foundation.getapplyrecords":
		case "trade_foundation.getapplyrecordsbyfundcode":
		case "trade_foundation.getapplyrecordsbyfundcode1":
		case "trade_foundation.getapplyrecordsbymonetary":
		case "trade_foundation.getapplyrecordsbymonetary1":
			return new Object[] { 200, applyRecords(account, uri, p) };
		case "trade_foundation.gettakelimit": {
			double limit = 0;
			for (Map<String, Object> s : shares(account, true)) {
				limit += (Double) s.get("UsableRemainShare");
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("TakeLimit", limit);
			return new Object[] { 200, m };
		}
		case "trade_account.getaccountextrainfo": {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("TradeAccount", account.tradeAccount);
			m.put("BankCardCount", 1);
			return new Object[] { 200, m };
		}
		case "trade_payment.getbindbankcards":
			return new Object[] { 200, java.util.Collections.singletonList(account.card) };
		case "myfund.getholdgathers": {
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<String, Double> e : account.shares.entrySet()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("FundCode", e.getKey());
				m.put("FundName", fund(e.getKey()).name);
				m.put("Shares", e.getValue());
				m.put("Asset", Math.round(e.getValue() * fund(e.getKey()).nav * 100) / 100.0);
				list.add(m);
			}
			return new Object[] { 200, list };
		}
		case "myfund.getholdhistory": {
			String since = java.time.LocalDate.now().minusDays(Integer.parseInt(p.getOrDefault("regionDay", "0"))).toString();
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> r : account.applyRecords) {
				if (((String) r.get("ApplyDateTime")).compareTo(since) >= 0) {
					list.add(r);
				}
			}
			return new Object[] { 200, list };
		}
		case "myfund.getholdstat": {
			double asset = 0;
			for (Map.Entry<String, Double> e : account.shares.entrySet()) {
				asset += e.getValue() * fund(e.getKey()).nav;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("FundCount", account.shares.size());
			m.put("TotalAsset", Math.round(asset * 100) / 100.0);
			return new Object[] { 200, m };
		}
		default:
			return new Object[] { 404, error("40400", "接口不存在") };
		}
	}

	private Fund fund(String code) {
		for (Fund f : funds) {
			if (f.code.equals(code)) {
				return f;
			}
		}
		return null;
	}

	private static Map<String, Object> available(Fund f) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("FundCode", f.code);
		m.put("FundName", f.name);
		m.put("ShareType", "A");
		m.put("RiskLevel", f.riskLevel);
		m.put("SubscribeState", f.subscribe);
		m.put("DeclareState", f.declare);
		return m;
	}

	private List<Map<String, Object>> shares(Account a, boolean monetaryOnly) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Double> e : a.shares.entrySet()) {
			Fund f = fund(e.getKey());
			if (!monetaryOnly || f.monetary) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("FundCode", f.code);
				m.put("FundName", f.name);
				m.put("ShareType", "A");
				m.put("TradeAccount", a.tradeAccount);
				m.put("BankName", a.card.get("BankName"));
				m.put("BankAccount", a.card.get("BankAccount"));
				m.put("UsableRemainShare", e.getValue());
				m.put("MelonMethod", "1");
				list.add(m);
			}
		}
		return list;
	}

	/** Apply records between startTime and endTime (dates), by fund code or monetary funds and status, one page. */
	private Map<String, Object> applyRecords(Account a, String uri, Map<String, String> p) {
		String start = p.getOrDefault("startTime", ""), end = p.getOrDefault("endTime", "9999") + " 99";
		List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : a.applyRecords) {
			String date = (String) r.get("ApplyDateTime");
			boolean code = !uri.contains("byfundcode") || r.get("FundCode").equals(p.get("fundcode"));
			boolean monetary = !uri.contains("bymonetary") || fund((String) r.get("FundCode")).monetary;
			boolean status = !uri.endsWith("1") || String.valueOf(r.get("Status")).equals(p.get("status"));
			if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0 && code && monetary && status) {
				matched.add(r);
			}
		}
		int index = Math.max(1, parse(p.get("pageIndex"), 1)), size = Math.max(1, parse(p.get("pageSize"), 10));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Total", matched.size());
		m.put("PageIndex", index);
		m.put("Items", matched.subList(Math.min(matched.size(), (index - 1) * size), Math.min(matched.size(), index * size)));
		return m;
	}

	private static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private synchronized byte[] zip() {
		return zip;
	}

	private synchronized String manifest(String zipPath) throws IOException {
		byte[] version = Files.readAllBytes(new File(bundle, "version.android.manifest").toPath());
		JsonObject local = new Gson().fromJson(new String(version, StandardCharsets.UTF_8), JsonObject.class);
		zip = zip(bundle);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("version", local.get("version").getAsString());
		m.put("buildNo", local.get("buildNo").getAsInt());
		m.put("md5", advertisedMd5 != null ? advertisedMd5 : md5(zip));
		m.put("updateURL", url() + zipPath);
		m.put("updateDescribe", "发现新版本" + local.get("version").getAsString() + "，是否更新？");
		m.put("versionManifestMD5", md5(version));
		return new Gson().toJson(m);
	}

	private static byte[] zip(File dir) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			add(out, dir, "");
		}
		return bytes.toByteArray();
	}

	private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		java.util.Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				add(out, f, prefix + f.getName() + "/");
			} else {
				out.putNextEntry(new ZipEntry(prefix + f.getName()));
				out.write(Files.readAllBytes(f.toPath()));
				out.closeEntry();
			}
		}
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
