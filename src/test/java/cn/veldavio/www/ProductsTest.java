/*
 * Drives the app's home tab, product list, product detail and buy screens under Robolectric
 * against the server from Launch.server(), and checks both what the screens show and what the
 * server records afterwards. Each test starts from Launch.launch, Launch.login or Launch.start and
 * taps views through Launch.click and Launch.type. It follows each started activity by passing
 * Launch.nextStarted to Launch.start. Server state is read back through post and product, which
 * call the Exchequer endpoints directly, so a purchase is judged both by the screen it opens and
 * by the balance, remainder and records it leaves.
 */
package cn.veldavio.www;

import static cn.veldavio.www.Launch.click;
import static cn.veldavio.www.Launch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.veldavio.server.Http;
import cn.veldavio.www.product.BuyFuDeActivity;
import cn.veldavio.www.product.ChanPinXiangQingActivity;
import cn.veldavio.www.product.SailXiaoDaiActivity;
import cn.veldavio.www.product.XiangQingActivity;
import cn.veldavio.www.product.ZhiJinAnQuanActivity;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.MessageDialog;
import cn.veldavio.www.util.XiaoDaiObject;
import cn.veldavio.www.xiaozi.LiCaiMoneyActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6-J9b: the home tab, the product list, a product's detail and buying. */
public class ProductsTest extends AppTest {

	/**
	 * Casts the view to TextView, so an id naming another kind of view fails with
	 * ClassCastException, and a missing id with NullPointerException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The form is given as alternating field names and values. null sits where the order query in
	 * the buying test passes mTools.session, so this helper reaches only endpoints that need no
	 * login.
	 */
	private static JsonObject post(String action, String... form) {
		return new Http().post(Launch.server().url() + "Exchequer/" + action, null, form);
	}

	/**
	 * Fetches the whole list with frame=Y and returns the first entry whose productcode matches,
	 * or null for an unknown code, which the callers' get chains turn into a NullPointerException.
	 * Each call asks the server again, so counts read before and after a purchase reflect the
	 * server at that moment.
	 */
	private static JsonObject product(String code) {
		for (JsonElement p : post("seleLoanProducts.do", "frame", "Y").getAsJsonArray("data")) {
			if (p.getAsJsonObject().get("productcode").getAsString().equals(code)) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Casts the most recent dialog, so the assertions using it fail with ClassCastException if
	 * something other than a MessageDialog was shown last.
	 */
	private static MessageDialog dialog() {
		return (MessageDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void bannerPicturesAreDownloadedCachedAndDownloadedAgainWhenTheirDateChanges() throws Exception {
		String[] names = { "top1.png", "top2.png", "top3.png" };
		// Deleting the cached files makes the first launch download all three pictures instead of
		// finding them on disk.
		for (String name : names) {
			new File(mHttpRequest.loadPath, name).delete();
		}
		Launch.launch();
		Launch.until(() -> mTools.readData("top1.png") != null && mTools.readData("top2.png") != null && mTools.readData("top3.png") != null);
		long[] saved = new long[3];
		for (int i = 0; i < 3; i++) {
			// After a download, readData for each picture holds its date, today here; the saved
			// modification times are the baseline for telling a rewritten file from an untouched
			// one.
			assertEquals(LocalDate.now().toString(), mTools.readData(names[i]));
			saved[i] = new File(mHttpRequest.loadPath, names[i]).lastModified();
			assertTrue(names[i], saved[i] > 0);
		}
		// Lets the clock move on, so a file rewritten after this point can get a later
		// modification time than the one saved above.
		Thread.sleep(50);
		Launch.server().updatePicture("top2.png");
		Launch.launch();
		// The date the second launch lists for top2.png is what its cache entry must reach once
		// the picture is downloaded again.
		String version = mTools.map_drawable_top.get("top2.png");
		Launch.until(() -> version.equals(mTools.readData("top2.png")));
		assertEquals(3, mTools.sdk_drawable.size());
		// Only top2.png gets a newer time; the two pictures whose date did not change keep their
		// saved times and are not downloaded again.
		assertEquals(saved[0], new File(mHttpRequest.loadPath, "top1.png").lastModified());
		assertTrue(new File(mHttpRequest.loadPath, "top2.png").lastModified() > saved[1]);
		assertEquals(saved[2], new File(mHttpRequest.loadPath, "top3.png").lastModified());
	}

	@Test
	public void homeShowsRefreshWhenTheLoadFailsAndOpensTheHighlightedProduct() {
		// With the server stopped the home load fails, and the refresh panel appears with its
		// failure text.
		Launch.stopServer();
		MainActivity main = Launch.launch();
		Launch.until(() -> main.findViewById(R.id.freshen).isShown());
		assertEquals("获取数据失败,\n请尝试刷新", text(main, R.id.freshen_tv));
		Launch.server();
		click(main, R.id.freshen);
		Launch.until(() -> main.findViewById(R.id.product_name).isShown());
		assertEquals("小资稳盈30天", text(main, R.id.product_name));

		// The detail intent carries the highlighted product's code and its mjdqr date, three days
		// from today here; the buy button then leads to the same code.
		click(main, R.id.product_detailed);
		Intent detail = Launch.nextStarted(main);
		assertEquals(XiangQingActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("XZ001", detail.getStringExtra("code"));
		assertEquals(LocalDate.now().plusDays(3).toString(), detail.getStringExtra("mjdqr"));
		click(main, R.id.to_buy);
		assertEquals("XZ001", Launch.nextStarted(main).getStringExtra("code"));
	}

	@Test
	public void productTabListsOpenProductsFirstAndOpensTheTappedOne() {
		MainActivity main = Launch.launch();
		click(main, R.id.product);
		ListView list = (ListView) main.findViewById(R.id.xiaodai_list);
		Launch.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// header, then the two products still raising, then the closed one
		Object closed = list.getAdapter().getItem(3);
		assertEquals("小资季季盈90天", ((XiaoDaiObject) closed).getProduceName());
		assertEquals("N", ((XiaoDaiObject) closed).getStatue());
		// The first product row's name is kept to check the intent of the real tap at the end.
		String first = ((XiaoDaiObject) list.getAdapter().getItem(1)).getProduceName();
		// a pull that starts on the first product's row refreshes the list and opens nothing
		Launch.until(() -> list.getChildCount() > 1);
		// The gesture starts 5 pixels inside the first product row, the same row the later
		// performItemClick opens.
		float y = list.getChildAt(1).getTop() + 5;
		long t = SystemClock.uptimeMillis();
		// Down, three moves and up, 10 ms apart, dragging from y to y + 200; MotionEvent.obtain
		// takes the down time t, the event time, the action, x = 10, the y and no meta state.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { y, y + 10, y + 100, y + 200, y + 200 };
		for (int i = 0; i < actions.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0));
		}
		TextView header = (TextView) list.getChildAt(0);
		assertTrue(header.getText().toString().startsWith("正在刷新"));
		// Advancing the main looper by a second lets any delayed tap handling run, so the null
		// below means the drag was not taken as a tap; the header must then collapse to zero
		// height.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(main).getNextStartedActivity());
		Launch.until(() -> header.getLayoutParams().height == 0);
		list.performItemClick(null, 1, 0);
		Intent detail = Launch.nextStarted(main);
		assertEquals(first, detail.getStringExtra("name"));
		assertEquals("Y", detail.getStringExtra("statue"));
	}

	@Test
	public void detailShowsDatesAndLimitsAndOpensItsPagesAndTheBuyScreenOnce() {
		MainActivity main = Launch.launch();
		Launch.until(() -> main.findViewById(R.id.product_name).isShown());
		click(main, R.id.product_detailed);
		XiangQingActivity detail = Launch.start(Launch.nextStarted(main));
		// The start date is four days from today, one day after the mjdqr of three days passed
		// from the home tab, and the end date is 30 days later, matching the 30天 on the project
		// page.
		LocalDate start = LocalDate.now().plusDays(4);
		assertEquals(start.toString(), text(detail, R.id.fd_qxr));
		assertEquals(start.plusDays(30).toString(), text(detail, R.id.fd_dxr));
		// 100 is the minimum purchase and 8.50 the rate; the buy button must be enabled before it
		// is tapped below.
		assertEquals("100", text(detail, R.id.qgje));
		assertEquals("8.50", text(detail, R.id.xdxq_syl_tv));
		assertTrue(detail.findViewById(R.id.fdcp_buy).isEnabled());

		click(detail, R.id.xmxq_re);
		ChanPinXiangQingActivity project = Launch.start(Launch.nextStarted(detail));
		assertEquals("30天", text(project, R.id.xqcpqx_tv));
		click(detail, R.id.zcaq_re);
		assertEquals(ZhiJinAnQuanActivity.class.getName(), Launch.nextStarted(detail).getComponent().getClassName());
		click(detail, R.id.zfje_re);
		Intent web = Launch.nextStarted(detail);
		// The third row opens a web screen whose url is built on mHttpRequest.dianJinBang_Url,
		// with its own title.
		assertEquals(mHttpRequest.dianJinBang_Url + "yinlian/bankDetail.jsp", web.getStringExtra("url"));
		assertEquals("支付结算", text(Launch.start(web), R.id.title_center));

		click(detail, R.id.fdcp_buy);
		Intent buy = Launch.nextStarted(detail);
		assertEquals(BuyFuDeActivity.class.getName(), buy.getComponent().getClassName());
		// The buy intent carries the remaining amount, 800000; the null afterwards shows one tap
		// queued only one buy screen.
		assertEquals("800000", buy.getStringExtra("shengyu"));
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** From the home tab's 马上抢购, through the product's detail, to its buy screen. */
	private static BuyFuDeActivity buyScreen(MainActivity main) {
		// The product must be shown on the home tab before to_buy is tapped.
		Launch.until(() -> main.findViewById(R.id.product_name).isShown());
		click(main, R.id.to_buy);
		XiangQingActivity detail = Launch.start(Launch.nextStarted(main));
		click(detail, R.id.fdcp_buy);
		return Launch.start(Launch.nextStarted(detail));
	}

	@Test
	public void buyingLowersBalanceAndRemainderAndRecordsOrderAndTransaction() {
		// The account is opened with fund password 666666 and 5000 put in before logging in, so
		// the buy screen shows 5000.00 and mTools.isOpen is true.
		String phone = Launch.newUser("buy001");
		String cardid = Launch.server().openAccount(phone, "666666");
		Launch.server().recharge(phone, 5000);
		// Both counts are read before buying so the deltas can be checked: the remainder must fall
		// by the 1000 bought and the buyer count rise by one.
		int remaining = product("XZ001").get("purchasenumber").getAsInt();
		int buyers = product("XZ001").get("purchasenum").getAsInt();
		BuyFuDeActivity buy = buyScreen(Launch.login(phone, "buy001"));
		Launch.until(() -> "5000.00".equals(text(buy, R.id.buyfd_djb)));
		assertTrue(mTools.isOpen);
		type(buy, R.id.qig_et, "1000");
		((CheckBox) buy.findViewById(R.id.fd_checkbox)).setChecked(true);
		click(buy, R.id.fude_tjiao);
		assertEquals("请输入点金棒资金密码", dialog().mTv_content.getText().toString());
		// Confirming with no password only toasts, and the same dialog stays in use for the
		// password.
		dialog().mBtn_confirm.performClick();
		assertEquals("请输入资金密码", ShadowToast.getTextOfLatestToast());
		dialog().pass_et.setText("666666");
		dialog().mBtn_confirm.performClick();
		assertEquals(LiCaiMoneyActivity.class.getName(), Launch.nextStarted(buy).getComponent().getClassName());
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

		JsonObject balance = post("selectyinlianuserblanceandforce.do", "cardid", cardid).getAsJsonObject("data");
		// Available funds are balance minus frozen: 5000 - 1000 = 4000.
		assertEquals(4000.0, balance.get("balance").getAsDouble() - balance.get("frozen").getAsDouble(), 0.001);
		assertEquals(remaining - 1000, product("XZ001").get("purchasenumber").getAsInt());
		assertEquals(buyers + 1, product("XZ001").get("purchasenum").getAsInt());
		// The first transaction record is expected to be this purchase, type 27.
		JsonObject record = post("selectTransactionRecordsNoPage.do", "cardid", cardid).getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("27", record.get("type").getAsString());
		assertTrue(record.get("results").getAsString().contains("购买理财"));
		// Unlike post this query sends mTools.session, and asks only for orders with liquidation
		// N; the new user has exactly one, principal 1000.
		JsonArray orders = new Http().post(Launch.server().url() + "Exchequer/auth/selectLoanOrderByUserid.do", mTools.session,
				"userid", mTools.getUserInfo("user_id"), "liquidation", "N").getAsJsonArray("data");
		assertEquals(1, orders.size());
		assertEquals(1000, orders.get(0).getAsJsonObject().get("principal").getAsInt());
	}

	@Test
	public void buyScreenRefusesEachWrongAmountAndTheServerRefusesAWrongPassword() {
		String phone = Launch.newUser("buy002");
		BuyFuDeActivity buy = buyScreen(Launch.login(phone, "buy002"));
		// Each pair is an amount and the toast it must cause, with the amount as the failure
		// message: 50 is below the minimum 100, 60000 above the 50000 cap, and 150 and 150.5 are
		// not multiples of 100.
		String[][] refusals = { { "", "请输入购买金额" }, { "50", "购买金额不能低于起购金额100" },
				{ "60000", "单笔购买金额最高50000元" }, { "150", "购买金额必须100累加" }, { "150.5", "购买金额必须100累加" } };
		for (String[] r : refusals) {
			type(buy, R.id.qig_et, r[0]);
			click(buy, R.id.fude_tjiao);
			assertEquals(r[0], r[1], ShadowToast.getTextOfLatestToast());
		}
		// 200 passes the amount checks; with no account opened the refusal is a dialog whose
		// confirm opens mHttpRequest.open, even though the agreement box is still unchecked.
		type(buy, R.id.qig_et, "200");
		click(buy, R.id.fude_tjiao);
		assertEquals("您还未开通点金棒，请先开通!", dialog().mTv_content.getText().toString());
		dialog().mBtn_confirm.performClick();
		assertEquals(mHttpRequest.open, Launch.nextStarted(buy).getStringExtra("url"));

		Launch.server().openAccount(phone, "666666");
		Launch.server().recharge(phone, 300);
		BuyFuDeActivity again = buyScreen(Launch.launch());
		Launch.until(() -> "300.00".equals(text(again, R.id.buyfd_djb)));
		type(again, R.id.qig_et, "200");
		click(again, R.id.fude_tjiao);
		// With the account open the same 200 now stops at the unchecked agreement, so that check
		// comes after the account check.
		assertEquals("请先阅读并同意《服务协议》!", ShadowToast.getTextOfLatestToast());
		((CheckBox) again.findViewById(R.id.fd_checkbox)).setChecked(true);
		// 400 is more than the 300.00 available, so the dialog offers a recharge whose confirm
		// opens mHttpRequest.chongzhi.
		type(again, R.id.qig_et, "400");
		click(again, R.id.fude_tjiao);
		assertEquals("可用点金币不足，是否前往充值！", dialog().mTv_content.getText().toString());
		dialog().mBtn_confirm.performClick();
		assertEquals(mHttpRequest.chongzhi, Launch.nextStarted(again).getStringExtra("url"));
		type(again, R.id.qig_et, "200");
		click(again, R.id.fude_tjiao);
		// 200 fits the balance, so the wrong password reaches the server, whose refusal is toasted
		// while the buy screen stays open.
		dialog().pass_et.setText("000000");
		dialog().mBtn_confirm.performClick();
		Launch.until(() -> "资金密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void loanProductsFromTheMoreTabAreBoughtWithTheSettlementDateAndTheNewUserCap() {
		String phone = Launch.newPhone();
		Intent registered = Launch.register(phone, "buy003");
		Launch.server().openAccount(phone, "888888");
		MainActivity main = Launch.start(registered);
		// The more tab is used only once the account is known to be open.
		Launch.until(() -> mTools.isOpen);
		click(main, R.id.more);
		Launch.settle(100);
		click(main, R.id.more_chanpin);
		ViewPager pages = (ViewPager) main.findViewById(R.id.chanpin_vp);
		Launch.until(() -> pages.getAdapter().getCount() == 3 && pages.getChildCount() > 0);
		// Selecting the middle page keeps both neighbours laid out too, as a ViewPager keeps one
		// page on each side by default, so all three are children to search; the first child is
		// kept if none matches.
		pages.setCurrentItem(1);
		Launch.settle(100);
		View page = pages.getChildAt(0);
		for (int i = 0; i < pages.getChildCount(); i++) {
			if ("新手专享7天".equals(((TextView) pages.getChildAt(i).findViewById(R.id.chanpin_name)).getText().toString())) {
				page = pages.getChildAt(i);
			}
		}
		// The recharge comes before the buy tap so the screen it opens shows 10000.00.
		Launch.server().recharge(phone, 10000);
		page.findViewById(R.id.chanpin_buy).performClick();
		SailXiaoDaiActivity sail = Launch.start(Launch.nextStarted(main));
		Launch.until(() -> "10000.00".equals(text(sail, R.id.sail_kydjb)));
		// The 7-day product starts tomorrow and ends seven days from today; the label and 5000
		// show the new-user cap.
		String settlement = LocalDate.now().plusDays(1).toString();
		Launch.until(() -> settlement.equals(text(sail, R.id.sail_qixiri_tv)));
		assertEquals(LocalDate.now().plusDays(7).toString(), text(sail, R.id.sail_daoqiri));
		assertEquals("最多可购买", text(sail, R.id.zgxzje_tv));
		assertEquals("5000", text(sail, R.id.dbjezg_tv));
		// 6000 is over that cap and 250.5 not a multiple of 100; 500 passes both and stops only at
		// the unchecked agreement.
		type(sail, R.id.sail_money_et, "6000");
		click(sail, R.id.xiaodaitijiao);
		assertEquals("最多可购买5000元", ShadowToast.getTextOfLatestToast());
		type(sail, R.id.sail_money_et, "250.5");
		click(sail, R.id.xiaodaitijiao);
		assertEquals("购买金额必须100累加", ShadowToast.getTextOfLatestToast());
		type(sail, R.id.sail_money_et, "500");
		click(sail, R.id.xiaodaitijiao);
		assertEquals("请先阅读并同意《点金棒理财汇服务协议》!", ShadowToast.getTextOfLatestToast());
		((CheckBox) sail.findViewById(R.id.xiaodai_checkbox)).setChecked(true);
		click(sail, R.id.xiaodaitijiao);
		// 888888 is the password the account was opened with.
		dialog().pass_et.setText("888888");
		dialog().mBtn_confirm.performClick();
		assertEquals(LiCaiMoneyActivity.class.getName(), Launch.nextStarted(sail).getComponent().getClassName());
		// The XS001 remainder ends at 99500 after this 500 purchase.
		assertEquals(99500, product("XS001").get("purchasenumber").getAsInt());
	}
}
