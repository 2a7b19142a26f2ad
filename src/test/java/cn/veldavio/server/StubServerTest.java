/*
 * Exercises the test server over plain HTTP through Http. One server runs for the whole class, and
 * users persist between tests, so each test uses its own phone number. post and register copy the
 * last reply's Set-Cookie and content type into fields, so each assertNull(setCookie) refers only
 * to the most recent call. The cases cover session cookies valid on both the Exchequer and
 * MiniBank paths, the reply's JSON type and messages, the account-opening answer, and the SMS code
 * rules.
 */
package cn.veldavio.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The transport rules the app's jobs rest on: sessions shared by both bases, cookies with attributes, charset. */
public class StubServerTest {
	/**
	 * Started once on port 0, so the system picks a free port.
	 */
	private static StubServer server;
	private final Http http = new Http();
	/**
	 * Copies of the last reply's headers.
	 */
	private String setCookie, contentType;

	@BeforeClass
	public static void start() throws IOException {
		server = new StubServer(0);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private JsonObject post(String path, String cookie, String... form) {
		JsonObject reply = http.post(server.url() + path, cookie, form);
		setCookie = http.setCookie;
		contentType = http.contentType;
		return reply;
	}

	private String register(String phone) {
		// After register the cookie is the login reply's, because login is the last request
		// register sends. The password digest is a fixed hex string.
		String userid = http.register(server, phone, "e10adc3949ba59abbe56e057f20f883e").get("user_id").getAsString();
		setCookie = http.setCookie;
		return userid;
	}

	@Test
	public void authNeedsTheSessionThatLoginSetsOnEitherBase() throws IOException {
		String userid = register("13900000001");
		String cookie = setCookie;
		// The cookie carries its attributes, and below the same whole value is sent back.
		assertTrue(cookie, cookie.startsWith("JSESSIONID=") && cookie.contains("Path=") && cookie.contains("HttpOnly"));
		// The reply is 9999 with no cookie and also with an unknown session id.
		assertEquals("9999", post("Exchequer/auth/selectLoanOrderByUserid.do", null, "userid", userid, "liquidation", "N")
				.get("retCode").getAsString());
		assertEquals("9999", post("Exchequer/inityinlian.do", "JSESSIONID=unknown", "userid", userid).get("retCode").getAsString());
		// the app sends the whole Set-Cookie value back, attributes included, to both bases
		// accepted: no orders yet
		assertEquals("1007", post("Exchequer/auth/selectLoanOrderByUserid.do", cookie, "userid", userid, "liquidation", "N")
				.get("retCode").getAsString());
		// A valid session used with another user id still gets 9999, so a session is tied to its
		// user.
		assertEquals("9999", post("Exchequer/auth/selectLoanOrderByUserid.do", cookie, "userid", "1", "liquidation", "N")
				.get("retCode").getAsString());
		// login on the other base makes a session that serves both
		post("Exchequer/login.do", null, "phone", "13900000001", "pwd", "e10adc3949ba59abbe56e057f20f883e");
		// The cookie from the Exchequer login works on the MiniBank path, and the authorized reply
		// sets no new cookie.
		assertEquals("1007", post("MiniBank/auth/selectLoanOrderByUserid.do", setCookie, "userid", userid, "liquidation", "")
				.get("retCode").getAsString());
		assertNull(setCookie);
	}

	@Test
	public void repliesAreUtf8JsonWithTheSuccessMessage() throws IOException {
		JsonObject reply = post("MiniBank/seleLoanRecommend.do", null, "frame", "Y");
		// The exact string is compared, including the charset and the lack of a space.
		assertEquals("application/json;charset=UTF-8", contentType);
		assertEquals("操作成功", reply.get("retMsg").getAsString());
		assertEquals("小资稳盈30天", reply.getAsJsonArray("data").get(0).getAsJsonObject().get("productname").getAsString());
		// A plain read sets no cookie, and neither does the failed login below.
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
		// The page itself returns 200 even before the account exists.
		assertEquals(200, page.getResponseCode());
		// The reply is 1002 until openAccount runs; after that, the card id it returns comes back
		// as data.
		assertEquals("1002", post("Exchequer/inityinlian.do", cookie, "userid", userid).get("retCode").getAsString());
		String cardid = server.openAccount("13900000002", "666666");
		assertEquals(cardid, post("Exchequer/inityinlian.do", cookie, "userid", userid).get("data").getAsString());
	}

	@Test
	public void registerAndResetNeedTheSmsCodeAndRegisterRefusesAKnownPhone() {
		String md5 = "e10adc3949ba59abbe56e057f20f883e";
		// The send reply carries an empty data string, so the code is read from the server's
		// record instead.
		assertEquals("", post("MiniBank/sendSMS.do", null, "phone", "13900000003").get("data").getAsString());
		String code = server.sms("13900000003");
		// Any other code, here one with a digit appended, is refused with this message.
		assertEquals("验证码不正确", post("MiniBank/register.do", null, "phone", "13900000003", "pwd", md5, "yzm", code + "1")
				.get("retMsg").getAsString());
		assertEquals("0000", post("MiniBank/register.do", null, "phone", "13900000003", "pwd", md5, "yzm", code).get("retCode").getAsString());
		post("MiniBank/sendSMS.do", null, "phone", "13900000003");
		code = server.sms("13900000003");
		assertEquals("该手机号已注册", post("MiniBank/register.do", null, "phone", "13900000003", "pwd", md5, "yzm", code)
				.get("retMsg").getAsString());
		// Type 66 asks for a reset code. A wrong code gives 1001 and the right one gives 0000.
		post("MiniBank/sendSMSByType.do", null, "phone", "13900000003", "type", "66");
		code = server.sms("13900000003");
		assertEquals("1001", post("MiniBank/resetPwd.do", null, "phone", "13900000003", "pwd", "new", "yzm", "x").get("retCode").getAsString());
		assertEquals("0000", post("MiniBank/resetPwd.do", null, "phone", "13900000003", "pwd", "new", "yzm", code).get("retCode").getAsString());
		// After the reset only the new password logs in. Reset stores the pwd field as sent, here
		// the plain word new.
		assertEquals("密码错误", post("Exchequer/login.do", null, "phone", "13900000003", "pwd", md5).get("retMsg").getAsString());
		assertEquals("0000", post("Exchequer/login.do", null, "phone", "13900000003", "pwd", "new").get("retCode").getAsString());
		// A request for a reset code is refused for a phone that is not registered.
		assertEquals("该手机号未注册", post("MiniBank/sendSMSByType.do", null, "phone", "13900000004", "type", "66").get("retMsg").getAsString());
	}
}
