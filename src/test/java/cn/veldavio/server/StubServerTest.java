package cn.veldavio.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The transport rules the app's jobs rest on: sessions shared by both bases, cookies with attributes, charset. */
public class StubServerTest {
	private static StubServer server;
	private String setCookie, contentType;

	@BeforeClass
	public static void start() throws IOException {
		server = new StubServer(0);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private JsonObject post(String path, String cookie, String... form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		setCookie = c.getHeaderField("Set-Cookie");
		contentType = c.getContentType();
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private String register(String phone) throws IOException {
		String code = post("MiniBank/sendSMS.do", null, "phone", phone).get("data").getAsString();
		post("MiniBank/register.do", null, "phone", phone, "pwd", "e10adc3949ba59abbe56e057f20f883e", "yzm", code,
				"integral", "40", "invited_code", "", "status", "N", "fromway", "未知渠道", "apptype", "d");
		String userid = post("MiniBank/login.do", null, "phone", phone, "pwd", "e10adc3949ba59abbe56e057f20f883e")
				.getAsJsonObject("data").get("user_id").getAsString();
		return userid;
	}

	@Test
	public void authNeedsTheSessionThatLoginSetsOnEitherBase() throws IOException {
		String userid = register("13900000001");
		String cookie = setCookie;
		assertTrue(cookie, cookie.startsWith("JSESSIONID=") && cookie.contains("Path=") && cookie.contains("HttpOnly"));
		assertEquals("9999", post("Exchequer/auth/selectLoanOrderByUserid.do", null, "userid", userid, "liquidation", "N")
				.get("retCode").getAsString());
		assertEquals("9999", post("Exchequer/inityinlian.do", "JSESSIONID=unknown", "userid", userid).get("retCode").getAsString());
		// the app sends the whole Set-Cookie value back, attributes included, to both bases
		assertEquals("0000", post("Exchequer/auth/selectLoanOrderByUserid.do", cookie, "userid", userid, "liquidation", "N")
				.get("retCode").getAsString());
		assertEquals("9999", post("Exchequer/auth/selectLoanOrderByUserid.do", cookie, "userid", "1", "liquidation", "N")
				.get("retCode").getAsString());
		// login on the other base makes a session that serves both
		post("Exchequer/login.do", null, "phone", "13900000001", "pwd", "e10adc3949ba59abbe56e057f20f883e");
		assertEquals("0000", post("MiniBank/auth/selectLoanOrderByUserid.do", setCookie, "userid", userid, "liquidation", "")
				.get("retCode").getAsString());
		assertNull(setCookie);
	}

	@Test
	public void repliesAreUtf8JsonWithTheSuccessMessage() throws IOException {
		JsonObject reply = post("MiniBank/seleLoanRecommend.do", null, "frame", "Y");
		assertEquals("application/json;charset=UTF-8", contentType);
		assertEquals("操作成功", reply.get("retMsg").getAsString());
		assertEquals("小资稳盈30天", reply.getAsJsonArray("data").get(0).getAsJsonObject().get("productname").getAsString());
		assertNull(setCookie);
		JsonObject wrong = post("Exchequer/login.do", null, "phone", "13900000009", "pwd", "x");
		assertEquals("1001", wrong.get("retCode").getAsString());
		assertEquals("该手机号未注册", wrong.get("retMsg").getAsString());
		assertNull(setCookie);
	}

	@Test
	public void paymentPagesAnswerUnpaidUntilTheTestOpensTheAccount() throws IOException {
		String userid = register("13900000002");
		String cookie = setCookie;
		HttpURLConnection page = (HttpURLConnection) new URL(server.url() + "Exchequer/newyinlian/registerone.jsp").openConnection();
		assertEquals(200, page.getResponseCode());
		assertEquals("1002", post("Exchequer/inityinlian.do", cookie, "userid", userid).get("retCode").getAsString());
		String cardid = server.openAccount("13900000002", "666666");
		assertEquals(cardid, post("Exchequer/inityinlian.do", cookie, "userid", userid).get("data").getAsString());
	}
}
