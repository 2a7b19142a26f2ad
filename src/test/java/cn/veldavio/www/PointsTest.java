/*
 * Exercises the points screens. Each test registers a fresh user on Launch.server(), may award
 * points there, logs in through the app, and opens my points (MyZbActivity) from the xiaozi tab.
 * From there it drives the history, phone credit, Alipay and invite code screens. Results are read
 * from views, toasts and AlertDialogs. Some tests also call the server's endpoints directly with
 * Http, to change state behind the app's back or to check what the server stored. A return from a
 * child screen is replayed by hand with receiveResult, so my points gets the result the child set.
 */
package cn.veldavio.www;

import static cn.veldavio.www.Launch.click;
import static cn.veldavio.www.Launch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.veldavio.server.Http;
import cn.veldavio.www.index.Check_ZBMX_Activity;
import cn.veldavio.www.index.ExchangeJFBActivity;
import cn.veldavio.www.index.Exchange_Fee_Activity;
import cn.veldavio.www.index.MyZbActivity;
import cn.veldavio.www.more.Check_InviteCode_Activity;
import cn.veldavio.www.service.mTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J18-J23: points, their history and exchanges, Alipay and the invite code. */
public class PointsTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A logged-in user with the given points, on the my-points screen reached from the xiaozi tab. */
	private static MyZbActivity myPoints(String phone, String password, int points) {
		// Every new user already holds 40 points, so the total expected is points + 40; for 3000
		// that is "3040".
		if (points > 0) {
			Launch.server().award(phone, points, "活动奖励");
		}
		MainActivity main = Launch.login(phone, password);
		String expected = String.valueOf(points + 40);
		// Waits until the login's requests have stored that total in mTools.currmoney, so my
		// points opens showing it.
		Launch.until(() -> expected.equals(mTools.currmoney));
		click(main, R.id.xiaozi);
		click(main, R.id.mymoney_mb);
		return Launch.start(Launch.nextStarted(main));
	}

	/** Confirms an AlertDialog's text field, as the user does. */
	private static void answer(String input) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(input);
		// The positive button reads the text typed into the dialog's field.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the caller checks toasts or started
		// intents.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Goes back from a points screen with the title's back, and hands its result to my points, as the system does. */
	private static void back(Activity from, MyZbActivity to, Intent started) {
		click(from, R.id.title_left);
		assertTrue(from.isFinishing());
		// Hands the child's result code and intent to my points, paired with the intent that
		// started the child, so my points can update from it.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void historyListsEveryRecord() {
		String phone = Launch.newUser("zb0001");
		MyZbActivity points = myPoints(phone, "zb0001", 3000);
		assertEquals("3040", text(points, R.id.textView1));
		click(points, R.id.check_zb);
		Check_ZBMX_Activity history = Launch.start(Launch.nextStarted(points));
		ListView list = (ListView) history.findViewById(R.id.zbmx_list);
		// Two records: the 3000 award first, then the 40 given at registration.
		Launch.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("3040", text(history, R.id.textView1));
		assertEquals("+3000", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.zb_money)).getText().toString());
		assertEquals("注册赠送", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.zb_name)).getText().toString());
	}

	@Test
	public void phoneCreditLowersThePointsAndMyPointsShowsItOnReturn() {
		String phone = Launch.newUser("zb0002");
		MyZbActivity points = myPoints(phone, "zb0002", 5000);
		click(points, R.id.rhhf_layout);
		Intent started = Launch.nextStarted(points);
		Exchange_Fee_Activity fee = Launch.start(started);
		assertEquals(phone, text(fee, R.id.ef_telephone));
		click(fee, R.id.ef_jfdh);
		Launch.until(() -> "话费兑换成功，次月1号下午统一发送！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2040", text(fee, R.id.have_zb));
		// The server's own balance for the user agrees: 5040 less the 3000 spent on phone credit.
		assertEquals("2040", new Http().post(Launch.server().url() + "MiniBank/userintegal.do", null, "userid",
				mTools.getUserInfo("user_id")).getAsJsonObject("data").get("currmoney").getAsString());
		// the system's back key
		fee.onBackPressed();
		shadowOf(points).receiveResult(started, shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());
		// The system back sets result code 101, and my points shows the lowered balance from that
		// result.
		assertEquals(101, shadowOf(fee).getResultCode());
		assertEquals("2040", text(points, R.id.textView1));
	}

	@Test
	public void tooFewPointsAreRefusedByTheScreenAndByTheServer() {
		String phone = Launch.newUser("zb0003");
		MyZbActivity points = myPoints(phone, "zb0003", 3000);
		click(points, R.id.rhhf_layout);
		Exchange_Fee_Activity fee = Launch.start(Launch.nextStarted(points));
		// the points were spent elsewhere meanwhile: the screen still shows 3040, the server refuses
		new Http().post(Launch.server().url() + "MiniBank/activitybill.do", null, "userid", mTools.getUserInfo("user_id"),
				"integral", "3000", "money", "30");
		click(fee, R.id.ef_jfdh);
		// The screen let the request through, and the server's refusal came back as this toast.
		Launch.until(() -> "MayB不足".equals(ShadowToast.getTextOfLatestToast()));
		// With the local balance lowered to 40, the screen refuses by itself, so the toast is
		// checked at once without waiting for a request.
		mTools.currmoney = "40";
		click(fee, R.id.ef_jfdh);
		assertEquals("抱歉！您的MayB不足！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alipayIsBoundThenPointsGoToAlipayAfterThePasswordCheck() {
		String phone = Launch.newUser("zb0004");
		MyZbActivity points = myPoints(phone, "zb0004", 500);
		click(points, R.id.layout_exchange_JFB);
		// The dialog comes up only after a background step, so this waits for it.
		Launch.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// An empty account is refused with a toast, and no binding is made.
		answer("");
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
		click(points, R.id.layout_exchange_JFB);
		// Gives the second click's request time to finish before its dialog is answered.
		Launch.settle(300);
		answer("user@alipay.example");
		// Once bound, the exchange screen is started with the account in the "alipay" extra.
		Intent started = Launch.nextStarted(points);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("user@alipay.example", started.getStringExtra("alipay"));
		// bound: the next time it goes straight to the exchange
		click(points, R.id.layout_exchange_JFB);
		// Now bound, the same click goes straight to the exchange without a dialog.
		assertEquals("user@alipay.example", Launch.nextStarted(points).getStringExtra("alipay"));

		ExchangeJFBActivity jfb = Launch.start(started);
		Launch.settle(300);
		// No exchange is pending yet, so the pending amount is "0".
		assertEquals("0", text(jfb, R.id.dfjfb_values));
		// Checked one after another: non-numeric, empty, zero, and 600, which is more than the 540
		// points held (500 awarded plus 40).
		String[][] refusals = { { "abc", "兑换集分宝的数目只能为数字" }, { "", "兑换集分宝的数目不能为空" },
				{ "0", "兑换集分宝的数目不能为0" }, { "600", "抱歉，您的MayB不足以兑换600个集分宝" } };
		for (String[] r : refusals) {
			type(jfb, R.id.ev_JFB, r[0]);
			click(jfb, R.id.bt_exchangeJFB);
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}
		type(jfb, R.id.ev_JFB, "300");
		click(jfb, R.id.bt_exchangeJFB);
		// A wrong password in the confirm dialog is refused after a check, hence the wait below.
		answer("wrong");
		Launch.until(() -> "您前后输入的登陆小资的密码不一样".equals(ShadowToast.getTextOfLatestToast()));
		click(jfb, R.id.bt_exchangeJFB);
		answer("zb0004");
		Launch.until(() -> "集分宝兑换申请已提交,系统将在次月下午统一发放！".equals(ShadowToast.getTextOfLatestToast()));
		// 300 points are taken for 300 jifenbao: 540 - 300 = 240, and the button stops taking
		// clicks.
		assertEquals("240", text(jfb, R.id.tv_currmoney));
		assertFalse(jfb.findViewById(R.id.bt_exchangeJFB).isClickable());
		ExchangeJFBActivity again = Launch.start(started);
		// A new exchange screen loads the 300 now pending from the server.
		Launch.until(() -> "300".equals(text(again, R.id.dfjfb_values)));
		back(jfb, points, started);
		// My points shows 240 after the result is handed back.
		assertEquals("240", text(points, R.id.textView1));
	}

	@Test
	public void withoutAlipayTheServerRefusesTheExchange() {
		String phone = Launch.newUser("zb0005");
		// Logs in on the server directly to get the user_id its other endpoints take.
		String userid = new Http().post(Launch.server().url() + "MiniBank/login.do", null, "phone", phone, "pwd",
				mTools.encodeByMD5("zb0005")).getAsJsonObject("data").get("user_id").getAsString();
		// Without a bound Alipay account, the server itself refuses an exchange and reports the
		// account as unchecked, whatever the app's screens allow.
		assertEquals("未绑定支付宝", new Http().post(Launch.server().url() + "MiniBank/addAlipay.do", null, "alipayid", "x",
				"num", "10", "userid", userid).get("retMsg").getAsString());
		assertEquals("1005", new Http().post(Launch.server().url() + "MiniBank/checkAlipay.do", null, "userid", userid)
				.get("retCode").getAsString());
	}

	@Test
	public void inviteCodeIsSetOnceAndMustBeUnique() {
		String other = Launch.newUser("yq0001");
		String otherId = new Http().post(Launch.server().url() + "MiniBank/login.do", null, "phone", other, "pwd",
				mTools.encodeByMD5("yq0001")).getAsJsonObject("data").get("user_id").getAsString();
		// Gives another user the code xz2026, so that the same code is a duplicate for the user
		// below.
		new Http().post(Launch.server().url() + "MiniBank/insertInvitedcode.do", null, "userid", otherId, "invitecode", "xz2026");

		MainActivity main = Launch.login(Launch.newUser("yq0002"), "yq0002");
		click(main, R.id.more);
		click(main, R.id.more_invitecode);
		Check_InviteCode_Activity invite = Launch.start(Launch.nextStarted(main));
		Launch.until(() -> "您还未设置邀请码，点击进行设置".equals(text(invite, R.id.my_invitecode)));
		click(invite, R.id.my_invitecode);
		assertTrue(invite.findViewById(R.id.set_invitecode).isShown());
		// The field drops any character that is not a letter or digit and says why.
		type(invite, R.id.invitecode_values1, "ab-");
		assertEquals("抱歉！邀请码只能为数字或字母！", ShadowToast.getTextOfLatestToast());
		assertEquals("ab", text(invite, R.id.invitecode_values1));
		// The field keeps at most 8 characters, also when a dropped character follows them.
		type(invite, R.id.invitecode_values1, "abcdefghi");
		assertEquals("abcdefgh", text(invite, R.id.invitecode_values1));
		type(invite, R.id.invitecode_values1, "abcdefgh-x");
		assertEquals("abcdefgh", text(invite, R.id.invitecode_values1));
		// Four characters pass the field but are refused on submit, which asks for 6 to 8.
		type(invite, R.id.invitecode_values1, "ab12");
		click(invite, R.id.tijiao_invitecode);
		assertEquals("抱歉！邀请码需为6-8位！", ShadowToast.getTextOfLatestToast());
		type(invite, R.id.invitecode_values1, "xz2026");
		click(invite, R.id.tijiao_invitecode);
		// The server refuses the code already held by the other user.
		Launch.until(() -> "已存在相同邀请码，请重新设置！".equals(ShadowToast.getTextOfLatestToast()));
		type(invite, R.id.invitecode_values1, "xz2027");
		click(invite, R.id.tijiao_invitecode);
		Launch.until(() -> "邀请码设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("xz2027", text(invite, R.id.my_invitecode));
		// Once a code is set, the code text stops taking clicks and the setting form is hidden, so
		// it cannot be set again.
		assertFalse(invite.findViewById(R.id.my_invitecode).isEnabled());
		assertFalse(invite.findViewById(R.id.set_invitecode).isShown());
		Check_InviteCode_Activity reopened = Launch.start(new Intent(main, Check_InviteCode_Activity.class));
		// A new screen loads the saved code from the server.
		Launch.until(() -> "xz2027".equals(text(reopened, R.id.my_invitecode)));
	}
}
