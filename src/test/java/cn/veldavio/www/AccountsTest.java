/*
 * Drives the account screens under Robolectric against the server. Each test types into views and
 * clicks through the Launch helpers, then reads toasts, started intents, and the userInfo and
 * session kept in mTools. Checks that depend on a server reply wait with Launch.until, while
 * checks the app makes on its own input are asserted right after the click. Each test makes its
 * own user through Launch.newPhone or Launch.newUser.
 */
package cn.veldavio.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.veldavio.www.Launch.click;
import static cn.veldavio.www.Launch.enterPhone;
import static cn.veldavio.www.Launch.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.veldavio.server.Http;
import cn.veldavio.www.login.CaptchaActivity;
import cn.veldavio.www.login.ForgetPasswordActivity;
import cn.veldavio.www.login.LoginActivity;
import cn.veldavio.www.login.ToLoginActivity;
import cn.veldavio.www.service.mTools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J2-J5: phone, register, log in, reset and change the password. */
public class AccountsTest extends AppTest {

	@Test
	public void phoneDecidesBetweenRegisterAndLogin() {
		MainActivity main = Launch.launch();
		click(main, R.id.title_right);
		LoginActivity login = Launch.start(Launch.nextStarted(main));
		// Seven digits fails the app's own phone check before any request is sent.
		type(login, R.id.phone, "1380000");
		click(login, R.id.tologin);
		assertEquals("请正确输入手机号码!", ShadowToast.getTextOfLatestToast());

		String phone = Launch.newPhone();
		Activity next = enterPhone(phone);
		assertEquals(CaptchaActivity.class, next.getClass());
		assertEquals(phone, ((TextView) next.findViewById(R.id.phoneNum)).getText().toString());
		// A registered phone goes to the password screen instead.
		assertEquals(ToLoginActivity.class, enterPhone(Launch.newUser("pass01")).getClass());
	}

	@Test
	public void registerWithTheSmsCodeLogsInAndOpensMain() throws Exception {
		CaptchaActivity captcha = (CaptchaActivity) enterPhone(Launch.newPhone());
		// The checks run in this order: empty password, then the code, then the agreement box.
		click(captcha, R.id.tologin);
		assertEquals("密码不能为空,请重新输入!", ShadowToast.getTextOfLatestToast());
		type(captcha, R.id.password, "secret1");
		click(captcha, R.id.tologin);
		// This toast comes from the app's own check, with its suffix; no code has been requested
		// yet.
		assertEquals("验证码不正确,请重新输入!", ShadowToast.getTextOfLatestToast());

		click(captcha, R.id.count_down_timer);
		// captchaStr stays null until the send reply arrives and then holds its empty data string,
		// so the real code is taken from the server.
		Launch.until(() -> captcha.captchaStr != null);
		assertTrue(captcha.countDownTimer.getText().toString().startsWith("重发("));
		assertEquals("", captcha.captchaStr);
		String code = Launch.server().sms(captcha.phoneStr);
		type(captcha, R.id.captcha, code);
		click(captcha, R.id.tologin);
		assertEquals("请先同意小资协议!", ShadowToast.getTextOfLatestToast());

		click(captcha, R.id.userAgreement);
		WebActivity web = Launch.start(Launch.nextStarted(captcha));
		// The agreement link opens a WebActivity on a bundled asset.
		assertEquals("file:///android_asset/user_agreement.html",
				shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl());

		((CheckBox) captcha.findViewById(R.id.checkbox)).setChecked(true);
		type(captcha, R.id.captcha, code + "0");
		click(captcha, R.id.tologin);
		// Now the server judges the code, and its shorter message without the app's suffix comes
		// back as the toast.
		Launch.until(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		type(captcha, R.id.captcha, code);
		click(captcha, R.id.tologin);
		Intent main = Launch.nextStarted(captcha);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		JSONObject user = new JSONObject(mTools.readData("userInfo"));
		// The stored password is the MD5 digest, not the typed text.
		assertEquals(mTools.encodeByMD5("secret1"), user.getString("user_pwd"));
		assertEquals(captcha.phoneStr, user.getString("user_phone"));
	}

	@Test
	public void loginWithPasswordStoresUserAndSession() throws Exception {
		String phone = Launch.newUser("pass02");
		ToLoginActivity toLogin = (ToLoginActivity) enterPhone(phone);
		type(toLogin, R.id.password, "wrong");
		click(toLogin, R.id.tologin);
		// The server's refusal message is shown as it is.
		Launch.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		// Cleared so the later assertion proves that this login set a new session.
		mTools.session = "";
		type(toLogin, R.id.password, "pass02");
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Captures stdout during the login and restores it in finally, so later tests print
		// normally.
		System.setOut(new PrintStream(log, true));
		try {
			click(toLogin, R.id.tologin);
			assertEquals(MainActivity.class.getName(), Launch.nextStarted(toLogin).getComponent().getClassName());
		} finally {
			System.setOut(out);
		}
		assertTrue(log.toString().contains("pwd=====键值对"));
		// The log names the pwd key but must not contain the password digest.
		assertFalse(log.toString().contains(mTools.encodeByMD5("pass02")));
		assertEquals(phone, new JSONObject(mTools.readData("userInfo")).getString("user_phone"));
		assertTrue(mTools.session, mTools.session.startsWith("JSESSIONID="));
	}

	/** Asks for the code by sendSMSByType.do, sets the new password, and logs in with it. */
	static void resetPassword(ForgetPasswordActivity forget, String phone, String password) {
		// Same code flow as registration: the timer click requests the code, captchaStr becomes
		// empty when the reply arrives, and the code is read from the server.
		click(forget, R.id.count_down_timer);
		Launch.until(() -> forget.captchaStr != null);
		assertTrue(forget.countDownTimer.getText().toString().startsWith("重发("));
		assertEquals("", forget.captchaStr);
		type(forget, R.id.captcha, Launch.server().sms(phone));
		type(forget, R.id.password, password);
		click(forget, R.id.tologin);
		assertEquals(MainActivity.class.getName(), Launch.nextStarted(forget).getComponent().getClassName());
		// A direct login with the MD5 of the new password proves that the app sent that digest to
		// the server.
		assertEquals("0000", new Http().post(Launch.server().url() + "Exchequer/login.do", null, "phone", phone,
				"pwd", mTools.encodeByMD5(password)).get("retCode").getAsString());
	}

	@Test
	public void forgottenPasswordIsResetFromTheLoginScreen() {
		String phone = Launch.newUser("pass03");
		ToLoginActivity toLogin = (ToLoginActivity) enterPhone(phone);
		click(toLogin, R.id.forget_password);
		Intent intent = Launch.nextStarted(toLogin);
		// This is the same SMS type the server test uses for reset codes.
		assertEquals("66", intent.getStringExtra("SMS_type"));
		ForgetPasswordActivity forget = Launch.start(intent);
		assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.title_center)).getText().toString());
		resetPassword(forget, phone, "newpass3");
	}

	@Test
	public void passwordIsChangedFromTheMoreTab() {
		String phone = Launch.newUser("pass04");
		MainActivity main = Launch.login(phone, "pass04");
		click(main, R.id.more);
		// Settles before a row of the newly shown tab is clicked.
		Launch.settle(100);
		click(main, R.id.more_password);
		ForgetPasswordActivity forget = Launch.start(Launch.nextStarted(main));
		assertEquals("修改密码", ((TextView) forget.findViewById(R.id.title_center)).getText().toString());
		// The change-password screen opens with the logged-in phone already filled in.
		assertEquals(phone, forget.phoneStr);
		resetPassword(forget, phone, "newpass4");
	}
}
