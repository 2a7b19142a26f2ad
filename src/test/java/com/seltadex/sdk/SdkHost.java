/*
 * Sets up a Robolectric process the way a host app of the SDK would see it. One BrokerageServer is
 * created lazily over the shipped assets directory, and its URL is published in the
 * seltadex.server system property. init makes sure that server exists, then resets the SDK's
 * singletons, manifest meta-data and base directory before calling SeltadexSdkEnv.init, so each
 * call acts as a new app start. bundle builds a release that tests publish on the server, and
 * installedBuildNo reads back what the SDK installed. Legacy and Bridge keep every callback they
 * get so assertions can inspect them.
 */
package com.seltadex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;

import cn.veldavio.server.BrokerageServer;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkChangeMobileEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCreateOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;
import com.seltadex.sdk.env.SeltadexSdkData;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.update.SeltadexSdkWbPluginVerification;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A host app of the SDK in Robolectric: its manifest key, a fresh SDK start, its bridge, and the stand-in servers. */
public class SdkHost {
	/**
	 * Shared by every test in the JVM: created on first use and never closed here, so whatever was
	 * last published stays visible to later tests.
	 */
	private static BrokerageServer server;

	/** The stand-in update server, with the SDK's addresses pointed at it. */
	public static synchronized BrokerageServer server() {
		// The method is synchronized and the field is checked for null, so only one server is
		// built and the system property is set once per JVM.
		if (server == null) {
			try {
				// The assets path is relative to the working directory, so these tests must run
				// from the module root.
				server = new BrokerageServer(0, new File("src/main/assets/fund123"));
			} catch (IOException e) {
				// Turning the checked IOException into an AssertionError fails the calling test at
				// once and spares callers a throws clause.
				throw new AssertionError(e);
			}
			// SdkJobsTest expects every SDK address to begin with this URL, so it has to be set
			// before SeltadexSdkEnv.init runs; init calls server() first for that reason.
			System.setProperty("seltadex.server", server.url());
		}
		return server;
	}

	/** The consumer key a partner puts in its manifest: the consumer tag, AES-encrypted with the SDK's key. */
	public static String consumerKey(String consumer) throws Exception {
		// ECB has no IV, so the same consumer always encrypts to the same key. PKCS5 padding fills
		// the data to 16-byte blocks: "veldavio" (8 bytes) gives 16 bytes of ciphertext, which is
		// 24 Base64 characters.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The 16 UTF-8 bytes of the key string make an AES-128 key; a key of any other length
		// would make init throw InvalidKeyException.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_CHARS".getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(consumer.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * A fresh start of the host's process (the SDK's singletons and the paths they captured reset): the manifest's
	 * consumer key (or none), no bundle yet, then SeltadexSdkEnv.init.
	 */
	public static void init(String manifestConsumerKey) throws Exception {
		server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each field whose type is its own declaring class is cleared, so the next access builds a
		// fresh singleton. set(null, …) works only on static fields: an instance field of that
		// type would throw, and so would a static final one.
		for (Class<?> c : new Class<?>[] { SeltadexSdkData.class, SeltadexSdkWbPluginVerification.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// Robolectric's mutable package info is the one the package manager hands out, so changes
		// to its applicationInfo are what the SDK sees when it reads meta-data.
		ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
		// A new Bundle drops the key left by an earlier start; with a null argument the manifest
		// then has no consumer key at all.
		info.metaData = new Bundle();
		if (manifestConsumerKey != null) {
			info.metaData.putString("SELTADEX_SDK_CONSUMER_KEY", manifestConsumerKey);
		}
		// Wiping the SDK's base directory makes installedBuildNo start at 0, and no bundle from an
		// earlier test survives.
		File base = new File(SeltadexSdkSdCardUtil.getBaseDir(RuntimeEnvironment.getApplication()));
		if (base.exists()) {
			try (Stream<Path> files = Files.walk(base.toPath())) {
				// Reverse natural order puts children before their parent directory, and
				// File.delete cannot remove a non-empty directory. Failed deletes are ignored,
				// because the boolean result is dropped.
				files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		SeltadexSdkEnv.init(RuntimeEnvironment.getApplication());
	}

	/** A copy of the shipped bundle with another build number and its doPurchase page changed, as a new release. */
	public static File bundle(int buildNo) throws IOException {
		// Each call gets a new temp directory, which is never removed here.
		Path target = Files.createTempDirectory("bundle" + buildNo);
		Path source = new File("src/main/assets/fund123").toPath();
		try (Stream<Path> files = Files.walk(source)) {
			// Files.walk yields the source root first (it relativizes to "", which is target
			// itself) and each directory before its contents, so createDirectories always runs
			// before the copies into it.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = target.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to);
				}
			}
		}
		// Putting the build number in the page lets a test see which release got installed.
		String page = "<html><body>申购 v" + buildNo + "</body></html>";
		Files.write(target.resolve("html/doPurchase.html"), page.getBytes(StandardCharsets.UTF_8));
		Path manifest = target.resolve("version.android.manifest");
		// Both replacements are plain text: if the shipped manifest lacks "buildNo": 1 with
		// exactly that spacing, or lacks that hex string, the copy keeps the old value without any
		// error.
		String json = new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8)
				.replace("\"buildNo\": 1", "\"buildNo\": " + buildNo)
				.replace("ffed0bd844b7439aa1a8f82b4bc18860", md5(page.getBytes(StandardCharsets.UTF_8)));
		Files.write(manifest, json.getBytes(StandardCharsets.UTF_8));
		return target.toFile();
	}

	/**
	 * Gives the lowercase hex MD5 of the data. Masking with 0xff turns a negative byte into 0–255
	 * so %02x prints two digits: byte -1 becomes 255, printed as "ff".
	 */
	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5, so reaching this branch means the runtime
			// itself is broken.
			throw new AssertionError(e);
		}
	}

	/** The build number of the bundle installed in the SDK's base dir, 0 when there is none. */
	public static int installedBuildNo() {
		// Plain concatenation relies on getBaseDir ending with a separator, which SdkJobsTest
		// asserts.
		File manifest = new File(SeltadexSdkEnv.getBaseDir() + "version.android.manifest");
		try {
			// A missing file gives 0. Unparsable JSON throws JsonSyntaxException, and a missing
			// buildNo makes get return null, which throws NullPointerException.
			return manifest.isFile() ? com.google.gson.JsonParser.parseString(new String(Files.readAllBytes(manifest.toPath()),
					StandardCharsets.UTF_8)).getAsJsonObject().get("buildNo").getAsInt() : 0;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** A legacy host implementing Fund123OauthInterface: its keys and tokens, and the events it receives. */
	public static class Legacy implements Fund123OauthInterface {
		/**
		 * Token and secret start empty; SdkJobsTest relies on that when it expects a
		 * whetherAuthorized answer of false.
		 */
		public String consumerKey = "veldavio-app", consumerSecret = "app-secret", token = "", tokenSecret = "";
		/**
		 * Keyed by callback name, so a second event with the same key replaces the first.
		 */
		public final Map<String, Map<String, String>> received = new HashMap<String, Map<String, String>>();

		public void getAouthToken(Map<String, String> m) { received.put("token", m); }
		public String returnOauthConsumerKey() { return consumerKey; }
		public String returnOauthConsumerSecret() { return consumerSecret; }
		public String returnOauthToken() { return token; }
		public String returnOauthTokenSecret() { return tokenSecret; }
		/**
		 * A fixed number that the legacy page's hasUserPhoneNumber call returns.
		 */
		public String returnUserPhoneNum() { return "13800000002"; }
		public void userPurchaseFundSuccess(Map<String, String> m) { received.put("purchase", m); }
		public void userRedeemFundSuccess(Map<String, String> m) { received.put("redeem", m); }
		public void userCancelOrderSuccess(Map<String, String> m) { received.put("cancel", m); }
		public ConsumerUserInfo readConsumerUserInfo() { return new ConsumerUserInfo(); }
		public void userAddBankCardSuccess(Map<String, String> m) { received.put("addBankCard", m); }
		/**
		 * Stored under the page's own tag, so a tag of "token" or "purchase" would overwrite the
		 * entries of the typed callbacks.
		 */
		public void onSdkEvent(String tag, Map<String, String> m) { received.put(tag, m); }
	}

	/** The host's bridge: its keys and tokens, and the events it receives. */
	public static class Bridge implements ISeltadexSdkDataBridgeEx {
		/**
		 * Empty token and secret make the SDK answer whetherAuthorized with 0; a test sets both to
		 * authorize.
		 */
		public String token = "", tokenSecret = "";
		public SeltadexSdkConsumerUserInfo user = new SeltadexSdkConsumerUserInfo();
		/**
		 * events and callbacks are parallel lists: index i of one pairs with index i of the other.
		 */
		public final List<SeltadexSdkEventArgs> events = new ArrayList<SeltadexSdkEventArgs>();
		public final List<String> callbacks = new ArrayList<String>();

		public String getConsumerKey() { return "veldavio-app"; }
		public String getConsumerSecret() { return "app-secret"; }
		public String getAccessToken() { return token; }
		public String getAccessTokenSecret() { return tokenSecret; }
		public SeltadexSdkConsumerUserInfo getConsumerUserInfo() { return user; }

		/**
		 * Every callback goes through here, so the two lists always have the same length.
		 */
		private void on(String callback, SeltadexSdkEventArgs e) {
			callbacks.add(callback);
			events.add(e);
		}

		public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs e) { on("authorized", e); }
		public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs e) { on("buy", e); }
		public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs e) { on("redeem", e); }
		public void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs e) { on("cancelOrder", e); }
		public void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs e) { on("addBankCard", e); }
		public void onSdkEvtNotHandled(SeltadexSdkEventArgs e) { on("notHandled", e); }
		public void onSdkEvtChangeMobileSuccessed(SeltadexSdkChangeMobileEventArgs e) { on("changeMobile", e); }
		public void onSdkEvtCreateOrderSuccessed(SeltadexSdkCreateOrderEventArgs e) { on("createOrder", e); }
		public void onSdkEvtRegularInvestFundSuccess(SeltadexSdkEventArgs e) { on("regularInvest", e); }
		public void onSdkEvtTransformFundSuccess(SeltadexSdkEventArgs e) { on("transform", e); }
		public void onSdkEvtModifyRegularInvestFundSuccess(SeltadexSdkEventArgs e) { on("modifyRegularInvest", e); }
	}
}
