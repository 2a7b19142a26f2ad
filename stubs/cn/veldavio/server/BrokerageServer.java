/*
 * Stand-in for the servers of the fund-trading SDK packages (com.lanvatra.sdk, com.seltadex.sdk), which can't be
 * had: the web-bundle update server (tools.brokerage.example). A small working server on loopback, written from
 * the SDK's callers: it publishes a web bundle that lies on disk, answering update.android.manifest with the
 * bundle's version, the MD5 of its version manifest and of the zip it builds from it, and serving that zip.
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
import java.util.LinkedHashMap;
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

	/** @param bundle a web bundle on disk: version.android.manifest and the files it lists */
	public BrokerageServer(int port, File bundle) throws IOException {
		this.bundle = bundle;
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

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.endsWith("/" + MANIFEST)) {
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
