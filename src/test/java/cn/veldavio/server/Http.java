package cn.veldavio.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A form POST to the stand-in server, as the app sends it; keeps the last reply's headers. */
public class Http {
	/**
	 * Overwritten by every post, so read them before the next call.
	 */
	public String setCookie, contentType;

	public JsonObject post(String url, String cookie, String... form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			StringBuilder body = new StringBuilder();
			// form alternates name and value. Names are sent as given and only values are
			// URL-encoded. An odd count throws.
			for (int i = 0; i < form.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// as the app reads it: a header named exactly "Set-Cookie"
			setCookie = c.getHeaderFields().containsKey("Set-Cookie") ? c.getHeaderFields().get("Set-Cookie").get(0) : null;
			contentType = c.getContentType();
			// A status of 400 or above makes getInputStream throw, which surfaces as
			// AssertionError.
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a user through the server's own endpoints; returns the login reply's data. */
	public JsonObject register(StubServer server, String phone, String md5Password) {
		// Each post overwrites setCookie, so afterwards it holds the login reply's cookie.
		String base = server.url();
		post(base + "MiniBank/sendSMS.do", null, "phone", phone);
		String code = server.sms(phone);
		post(base + "MiniBank/register.do", null, "phone", phone, "pwd", md5Password, "yzm", code, "integral", "40",
				"invited_code", "", "status", "N", "fromway", "未知渠道", "apptype", "d");
		return post(base + "MiniBank/login.do", null, "phone", phone, "pwd", md5Password).getAsJsonObject("data");
	}
}
