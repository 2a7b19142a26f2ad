/*
 * Checks, under Robolectric, the rules the SDK's helpers keep. These cover OAuth 1.0 base strings
 * and HMAC-SHA1 signatures at application and user level, tagged-field parameters and ChinaPay
 * XML, file MD5 and unzip, query-string splitting, discount text and authorized-event defaults.
 * For signatures the test does not rely on the SDK's own encoder: enc and expectedSignature
 * rebuild the signature from the oauth_ pairs of the returned query plus the raw business
 * parameters, and parse decodes that query to read the signature back. bridge gives every signing
 * test the same consumer key and secret, so the secret passed to expectedSignature must match it.
 */
package com.seltadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.oauth.BaseString;
import com.lanvatra.sdk.oauth.Fund123OAuth;
import com.lanvatra.sdk.utils.MD5Util;
import com.lanvatra.sdk.utils.ZipUtil;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;
import com.seltadex.sdk.utils.SeltadexSdkStringUtil;
import com.seltadex.sdk.utils.SeltadexSdkValueFormator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the SDK jobs rest on: OAuth signing, tagged parameters, file MD5 and unzip, event args. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

	/** RFC 3986 percent-encoding, written here from the OAuth 1.0 rules. */
	private static String enc(String s) {
		// Works on UTF-8 bytes, so "中" becomes the three escapes %E4%B8%AD and a space becomes
		// %20, never "+".
		StringBuilder sb = new StringBuilder();
		for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
			char c = (char) (b & 0xff);
			// The c < 128 test matters for bytes above 127: "é" is C3 A9 in UTF-8, and 0xC3 read
			// as a char is a letter, so without the test that byte would be copied raw instead of
			// escaped.
			if (Character.isLetterOrDigit(c) && c < 128 || "-._~".indexOf(c) >= 0) {
				sb.append(c);
			} else {
				sb.append(String.format("%%%02X", b & 0xff));
			}
		}
		return sb.toString();
	}

	/** The signature the OAuth 1.0 rules give for a signed query string and the business parameters (raw). */
	private static String expectedSignature(String method, String url, String query, Map<String, String> business,
			String consumerSecret, String tokenSecret) throws Exception {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		// Each pair must hold an "=", or kv[1] throws; the oauth_ values are taken as the SDK
		// already encoded them, not decoded and encoded again.
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].equals("oauth_signature")) {
				sorted.put(kv[0], kv[1]);
			}
		}
		// Business values go in raw and are encoded here; being TreeMap keys, a business name
		// equal to a query name replaces that entry.
		for (Map.Entry<String, String> e : business.entrySet()) {
			sorted.put(enc(e.getKey()), enc(e.getValue()));
		}
		StringBuilder pairs = new StringBuilder();
		// TreeMap orders by name alone, so fundCode comes before fundCode2, as the base-string
		// test expects.
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			pairs.append(pairs.length() == 0 ? "" : "&").append(e.getKey()).append("=").append(e.getValue());
		}
		// The joined pairs are encoded a second time, so "000 001" appears as 000%20001 in the
		// pairs and as 000%2520001 in the base string.
		String base = method + "&" + enc(url) + "&" + enc(pairs.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		// The key is the encoded consumer secret, "&", then the encoded token secret; "c-secret/1"
		// enters it as c-secret%2F1.
		mac.init(new SecretKeySpec((enc(consumerSecret) + "&" + enc(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
	}

	private static Map<String, String> parse(String query) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			// URLDecoder turns a literal "+" into a space, so a Base64 signature only compares
			// equal if the SDK sent its "+" as %2B; a pair without "=" throws here too.
			map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return map;
	}

	/**
	 * The consumer secret holds a "/", and the user-level test's token holds a space, so a signer
	 * that skips encoding the key or the values gives a different signature.
	 */
	private static ISeltadexSdkDataBridge bridge(String token, String tokenSecret) {
		SdkHost.Legacy keys = new SdkHost.Legacy();
		keys.consumerKey = "consumer key";
		keys.consumerSecret = "c-secret/1";
		keys.token = token;
		keys.tokenSecret = tokenSecret;
		return new com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy((Fund123OauthInterface) keys);
	}

	@Test
	public void baseStringFollowsTheOAuthSpecExample() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("file", "vacation.jpg");
		params.put("size", "original");
		params.put("oauth_consumer_key", "dpf43f3p2l4k3l03");
		params.put("oauth_token", "nnpp935s01sl7vtp");
		params.put("oauth_signature_method", "HMAC-SHA1");
		params.put("oauth_timestamp", "1191242096");
		params.put("oauth_nonce", "kllo9940pd9333jh");
		params.put("oauth_version", "1.0");
		assertEquals("GET&http%3A%2F%2Fphotos.example.net%2Fphotos&file%3Dvacation.jpg%26oauth_consumer_key%3Ddpf43f3p2l4k3l03"
				+ "%26oauth_nonce%3Dkllo9940pd9333jh%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D1191242096"
				+ "%26oauth_token%3Dnnpp935s01sl7vtp%26oauth_version%3D1.0%26size%3Doriginal",
				BaseString.create("GET", "http://photos.example.net/photos", params));
		// A space gives %20, "*" gives %2A, "+" gives %2B and "~" stays, unlike form encoding with
		// URLEncoder, which gives "+", leaves "*" and turns "~" into %7E.
		assertEquals("a%20b%2A~%2B%E4%B8%AD", BaseString.oauthURLEncode("a b*~+中", "UTF-8"));
		// names that share a prefix: by name (fundCode before fundCode2), not by the whole pair
		Map<String, String> prefixed = new HashMap<String, String>();
		// Put in reverse order so the expected result cannot come from insertion order.
		prefixed.put("fundCode2", "000002");
		prefixed.put("fundCode", "000001");
		assertEquals("GET&http%3A%2F%2Fa.test%2F&fundCode%3D000001%26fundCode2%3D000002", BaseString.create("GET", "http://a.test/", prefixed));
	}

	@Test
	public void applicationLevelSignsWithTheConsumerOnly() throws Exception {
		Map<String, String> business = new HashMap<String, String>();
		// The space makes the business value need encoding inside the signature.
		business.put("fundCode", "000 001");
		business.put("fundCode2", "000002");
		String url = "http://openapi.test/get.json/trade_common.getavailablefund";
		// false asks for an application-level signature: the bridge holds token "t" and secret
		// "ts", yet the query must carry no oauth_token.
		String query = com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper.getSignatureQueryStr(bridge("t", "ts"), url, "GET", business, false);
		Map<String, String> oauth = parse(query);
		assertFalse(oauth.containsKey("oauth_token"));
		assertEquals("consumer key", oauth.get("oauth_consumer_key"));
		assertEquals("HMAC-SHA1", oauth.get("oauth_signature_method"));
		// Signed with no token secret, so the signature must not depend on the bridge's "ts".
		assertEquals(expectedSignature("GET", url, query, business, "c-secret/1", ""), oauth.get("oauth_signature"));
	}

	@Test
	public void userLevelSignsWithTheAccessTokenToo() throws Exception {
		Map<String, String> business = new HashMap<String, String>();
		business.put("pageIndex", "1");
		// The "&" must be escaped as %26 in the base string, or it would read as a pair separator.
		business.put("name", "张三&李四");
		String url = "http://openapi.test/post.json/trade_foundation.getapplyrecords";
		String query = com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper.getSignatureQueryStr(bridge("tok en", "t-secret"), url, "POST", business, true);
		Map<String, String> oauth = parse(query);
		// parse has decoded the token, so the space is back from its encoded form.
		assertEquals("tok en", oauth.get("oauth_token"));
		assertEquals(expectedSignature("POST", url, query, business, "c-secret/1", "t-secret"), oauth.get("oauth_signature"));
		// the lanvatra side signs the same way, with its values already encoded
		Map<String, String> encoded = new HashMap<String, String>();
		encoded.put("pageIndex", "1");
		encoded.put("name", BaseString.oauthURLEncode("张三&李四", "UTF-8"));
		// The values go in already encoded while expectedSignature gets the raw ones, so the
		// assertion holds only if sign uses its values as given, without encoding them again; its
		// query carries its own nonce and timestamp, which expectedSignature reads from it.
		String lanvatra = Fund123OAuth.sign(encoded, url, "POST", "consumer key", "c-secret/1", "tok en", "t-secret");
		assertEquals(expectedSignature("POST", url, lanvatra, business, "c-secret/1", "t-secret"), parse(lanvatra).get("oauth_signature"));
	}

	@Test
	public void taggedFieldsGiveTheParametersAndTheChinaPayXmlWithoutNulls() {
		SeltadexSdkChinaPayParam param = new SeltadexSdkChinaPayParam();
		param.MerchantId = "808080";
		param.MerchantOrderId = "A&1";
		Map<String, String> map = SeltadexSdkObjectParamUtil.toMap(param);
		// Only two fields are set, yet three entries come back: env is PRODUCT without being set,
		// and fields left null are dropped.
		assertEquals(3, map.size());
		assertEquals("A&1", map.get("merchantOrderId"));
		assertEquals("PRODUCT", map.get("env"));
		// The fields keep their order and the "&" inside a value is escaped as %26, while toMap
		// keeps it raw.
		assertEquals("merchantId=808080&merchantOrderId=A%261&env=PRODUCT", SeltadexSdkObjectParamUtil.toContent(param));
		// In the XML the same "&" becomes &amp;.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><chinaPay><merchantId>808080</merchantId>"
				+ "<merchantOrderId>A&amp;1</merchantOrderId><env>PRODUCT</env></chinaPay>", param.toChinaPayLunchPay());
	}

	@Test
	public void fileMd5AndUnzipKeepThePathsAndBytes() throws Exception {
		File dir = Files.createTempDirectory("bundle").toFile();
		File zip = new File(dir, "bundle.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("version.android.manifest"));
			out.write("{\"buildNo\":2}".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("html/doPurchase.html"));
			out.write("<html>申购</html>".getBytes(StandardCharsets.UTF_8));
		}
		// BigInteger drops leading zero bytes of the digest, so %032x pads the hex back to 32
		// digits; without it a digest starting with a zero nibble would give fewer digits.
		String expected = String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath()))));
		assertEquals(expected, MD5Util.getFileMD5String(zip));
		// The target is given with a trailing "/"; html/doPurchase.html needs the html folder to
		// be created.
		ZipUtil.unzip(zip, new File(dir, "out").getPath() + "/");
		assertEquals("<html>申购</html>", new String(Files.readAllBytes(new File(dir, "out/html/doPurchase.html").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(dir, "out/version.android.manifest").isFile());

		// an entry that leaves the folder is not written
		File bad = new File(dir, "bad.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(bad))) {
			// Taken against out/, this name resolves to dir/escape.html, one level above the
			// target folder.
			out.putNextEntry(new ZipEntry("../escape.html"));
			out.write("x".getBytes(StandardCharsets.UTF_8));
		}
		try {
			ZipUtil.unzip(bad, new File(dir, "out").getPath() + "/");
			// fail() throws AssertionError, which the IOException catch below does not take, so a
			// normal return still fails the test.
			fail();
		} catch (IOException e) {
			// The unzip must stop before writing anything outside out/, so the escaped file must
			// not exist.
			assertFalse(new File(dir, "escape.html").exists());
		}
	}

	@Test
	public void queryParametersKeepEqualsSignsAndEmptyQueries() {
		// Only the first "=" splits a pair, so the Base64 padding stays in the value.
		assertEquals("YQ==", SeltadexSdkStringUtil.transformStrToMap("a=YQ==&b=1").get("a"));
		Map<String, String> params = new HashMap<String, String>();
		SeltadexSdkStringUtil.transformStrToMap("a=YQ==", params);
		assertEquals("YQ==", params.get("a"));
		// A "?" with nothing after it gives an empty query; the next assertion keeps everything
		// after the first "?", a later "?" included.
		assertEquals("", SeltadexSdkStringUtil.getQueryString("http://x/y?"));
		assertEquals("a=1?b", SeltadexSdkStringUtil.getQueryString("http://x/y?a=1?b"));
	}

	@Test
	public void discountRoundsTheFraction() {
		// 0.57 * 100 is 56.99999999999999 in double arithmetic, so truncating would print 56折; the
		// expected 57折 needs rounding.
		assertEquals("57折", SeltadexSdkValueFormator.toDiscount(0.57, true));
	}

	@Test
	public void eventArgsFallBackToTheirDefaults() {
		Map<String, String> page = new HashMap<String, String>();
		page.put("tokenKey", "k1");
		page.put("phoneNum", "13800000000");
		// With no authorizedToken the access token comes from tokenKey; absent emailAddr and
		// userId fall back to "" and 0.
		SeltadexSdkAuthorizedEventArgs args = new SeltadexSdkAuthorizedEventArgs(page);
		assertEquals("k1", args.getAccessToken());
		assertEquals("13800000000", args.getMobile());
		assertEquals("", args.getEmailAddr());
		assertEquals(0, args.getUserId());
		// Once authorizedToken is present it is preferred over tokenKey, and userId "42" is parsed
		// to 42.
		page.put("authorizedToken", "k2");
		page.put("userId", "42");
		args = new SeltadexSdkAuthorizedEventArgs(page);
		assertEquals("k2", args.getAccessToken());
		assertEquals(42, args.getUserId());
	}
}
