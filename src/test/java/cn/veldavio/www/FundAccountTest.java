/*
 * Checks the money screens against server state that each test sets up directly. Accounts, cards,
 * recharges, booked records and maturities go through Launch.server(), and purchases go through
 * the server's order endpoint with the app's session. Lists are compared through rows, which
 * flattens each adapter row into its visible texts, and asynchronous replies are awaited with
 * Launch.until. Shared app state is held in static mTools fields such as isOpen, isBankCard,
 * session, yinliancard_id and whereto. Tests read these directly, and some reset them first so
 * that a later assertion means something. The last test calls ToWebObject's bridge methods
 * directly and reads the javascript: URLs they load.
 */
package cn.veldavio.www;

import static cn.veldavio.www.Launch.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.veldavio.server.Http;
import cn.veldavio.www.more.MoreBankActivity;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.MessageDialog;
import cn.veldavio.www.xiaozi.DianJinBiJiLu_Activity;
import cn.veldavio.www.xiaozi.LiCaiJiLuActivity;
import cn.veldavio.www.xiaozi.LiCaiMoneyActivity;
import cn.veldavio.www.xiaozi.LiCaiXiangQingActivity;
import cn.veldavio.www.xiaozi.ZhengQuanMoneyActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J10-J17, J26, J28, J29: the fund account, my money, the records and the web pages. */
public class FundAccountTest extends AppTest {

	/**
	 * Returns the text of the TextView with the given id under v.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A user who logged in through the app, once MainActivity's account check has answered. */
	private static MainActivity login(String phone, String password, boolean open) {
		MainActivity main = Launch.login(phone, password);
		// With an opened account it waits until MainActivity's check sets mTools.isOpen. Otherwise
		// there is no flag to wait for, so it only settles to let the check's reply arrive.
		if (open) {
			Launch.until(() -> mTools.isOpen);
		} else {
			Launch.settle(300);
		}
		return main;
	}

	/** A new user with an opened fund account (pay password 123456) holding 5000 点金币. */
	private static String investor(String password) {
		String phone = Launch.newUser(password);
		// The pay password 123456 is the one later passed to buy.
		Launch.server().openAccount(phone, "123456");
		// Starts the balance at 5000, the base for the amounts asserted below.
		Launch.server().recharge(phone, 5000);
		return phone;
	}

	/** The screen a row of the xiaozi tab opens. */
	private static <T extends Activity> T fromMyMoney(MainActivity main, int row) {
		// Switches to the xiaozi tab first so the row exists, then starts whatever the row's click
		// asked for.
		click(main, R.id.xiaozi);
		click(main, row);
		return Launch.start(Launch.nextStarted(main));
	}

	/** Buys a product on the server with the app's session, as the buy screen does. */
	private static void buy(String code, String name, String principal, String payPassword) {
		// Sends the app's own session, user id and card id, so the order belongs to the logged-in
		// user. The pay password goes Base64-encoded.
		JsonObject reply = new Http().post(Launch.server().url() + "Exchequer/auth/LoanOrder.do", mTools.session, "productname", name,
				"productcode", code, "userid", mTools.getUserInfo("user_id"), "cardid", mTools.yinliancard_id,
				"pwd", mTools.getBASE64(payPassword), "principal", principal, "term", "30");
		// The whole reply is used as the failure message.
		assertEquals(reply.toString(), "0000", reply.get("retCode").getAsString());
	}

	/** The rows a list shows, each as its visible texts. */
	private static List<List<String>> rows(ListView list) {
		List<List<String>> rows = new ArrayList<List<String>>();
		// The count from HeaderViewListAdapter includes headers and footers, so both are skipped.
		// Example: 1 header, 3 items and 1 footer give a count of 5, and positions 1 to 3 are
		// read.
		int headers = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() : 0;
		for (int i = headers; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// Builds a new view for each position, with no recycled view.
			View row = list.getAdapter().getView(i, null, list);
			List<String> texts = new ArrayList<String>();
			collect(row, texts);
			rows.add(texts);
		}
		return rows;
	}

	private static void collect(View v, List<String> texts) {
		// Only the view's own visibility is checked, so a visible TextView inside a hidden parent
		// is still collected. Texts come out in depth-first order.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void mainKeepsTheCardIdOfAnOpenedAccountAndItsBankCard() {
		String phone = Launch.newUser("fund01");
		String cardid = Launch.server().openAccount(phone, "123456");
		Launch.server().bindCard(phone, "中国银行", "6217000011112222333");
		// The account and card exist on the server before login, so the check opens the account
		// and then finds the card.
		login(phone, "fund01", true);
		Launch.until(() -> mTools.isBankCard);
		assertEquals(cardid, mTools.yinliancard_id);
		// The card id is kept both in memory and in stored data.
		assertEquals(cardid, mTools.readData("yinliancard_id"));
	}

	@Test
	public void withoutAccountCardOrSessionNothingIsOpened() {
		String phone = Launch.newUser("fund02");
		MainActivity main = login(phone, "fund02", false);
		// With no account on the server, the check leaves the account closed.
		assertFalse(mTools.isOpen);
		Launch.server().openAccount(phone, "123456");
		// no session: the server answers 9999 and the account stays closed in the app
		mTools.session = "JSESSIONID=gone; Path=/";
		Launch.start(new Intent(main, MainActivity.class));
		Launch.settle(300);
		// The account was opened on the server, but with an unknown session the app still sees it
		// as closed.
		assertFalse(mTools.isOpen);
		Launch.launch();
		// After a fresh launch the account opens. No card was bound, so isBankCard stays false.
		Launch.until(() -> mTools.isOpen);
		Launch.settle(300);
		assertFalse(mTools.isBankCard);
	}

	@Test
	public void myMoneyTabShowsBalanceHoldingsAndPoints() {
		String phone = investor("fund03");
		login(phone, "fund03", true);
		buy("XZ001", "小资稳盈30天", "1000", "123456");
		MainActivity main = Launch.launch();
		click(main, R.id.xiaozi);
		// 5000 − 1000 leaves 4000.00 in the account, and holdings show the 1000.00 bought.
		Launch.until(() -> "4000.00".equals(text(main.getWindow().getDecorView(), R.id.wdzc_djb_tv)));
		Launch.until(() -> "1000.00".equals(text(main.getWindow().getDecorView(), R.id.wdzc_lczc_tv)));
		assertEquals("40", text(main.getWindow().getDecorView(), R.id.wdzc_mb_tv));
	}

	@Test
	public void fundAccountShowsTheLastFiveRecordsAndTheFullListMapsEachType() {
		String phone = investor("fund04");
		MainActivity main = login(phone, "fund04", true);
		buy("XZ001", "小资稳盈30天", "1000", "123456");
		Launch.server().book(phone, "22", 200, "取现");
		Launch.server().book(phone, "24", 2, "手续费");
		Launch.server().book(phone, "25", 100, "实盘结算解冻");
		Launch.server().book(phone, "15", 100, "申请实盘冻结");
		Launch.server().book(phone, "23", 50, "实盘亏损");
		// This label is shown split at the comma into a title and a status, as row 2 below shows.
		Launch.server().book(phone, "13", 300, "还本付息,已到账");
		Launch.server().mature(phone);
		// This is the newest record, so it heads both lists.
		Launch.server().recharge(phone, 100);

		ZhengQuanMoneyActivity account = fromMyMoney(main, R.id.mymoney_djb);
		ListView last = (ListView) account.findViewById(R.id.zjjl_lv);
		// The account screen shows only the last five records.
		Launch.until(() -> rows(last).size() == 5);
		assertEquals(View.GONE, account.findViewById(R.id.no_data_tv).getVisibility());
		assertEquals("充值", rows(last).get(0).get(0));

		click(account, R.id.djbjl);
		DianJinBiJiLu_Activity all = Launch.start(Launch.nextStarted(account));
		ListView list = (ListView) all.findViewById(R.id.lishijilu_list);
		// Six rows come from more records than that: none of the rows checked below comes from the
		// booked types 24, 25, 15 or 23.
		Launch.until(() -> rows(list).size() == 6);
		List<List<String>> rows = rows(list);
		// label, time, signed money, balance, status
		assertEquals("充值", rows.get(0).get(0));
		// Incoming money is signed + and outgoing money − (the 200 withdrawal and the 1000
		// purchase).
		assertEquals("+100", rows.get(0).get(2));
		// A maturity is labelled with the product name and has the status 到期收入.
		assertEquals("小资稳盈30天理财收入", rows.get(1).get(0));
		assertEquals("到期收入", rows.get(1).get(4));
		assertEquals("还本付息", rows.get(2).get(0));
		assertEquals("已到账", rows.get(2).get(4));
		assertEquals("取现", rows.get(3).get(0));
		assertEquals("-200", rows.get(3).get(2));
		assertEquals("购买理财小资稳盈30天", rows.get(4).get(0));
		assertEquals("支付成功", rows.get(4).get(4));
		assertEquals("-1000", rows.get(4).get(2));
		// The oldest row is the 5000 recharge made by investor.
		assertEquals("+5000", rows.get(5).get(2));
	}

	@Test
	public void holdingsShowTotalsTheirDetailAndAllPurchaseRecords() {
		String phone = investor("fund05");
		MainActivity main = login(phone, "fund05", true);
		buy("XZ001", "小资稳盈30天", "1000", "123456");
		// The first holding matures before the second purchase, so only the 2000 one is still
		// running.
		Launch.server().mature(phone);
		buy("XZ001", "小资稳盈30天", "2000", "123456");

		LiCaiMoneyActivity holdings = fromMyMoney(main, R.id.mymoney_lczc);
		ListView list = (ListView) holdings.findViewById(R.id.licai_list);
		Launch.until(() -> rows(list).size() == 1);
		// The totals count only the running holding, and nothing has been earned today.
		assertEquals("2000.00", text(holdings.getWindow().getDecorView(), R.id.licai_zsy));
		assertEquals("0.00", text(holdings.getWindow().getDecorView(), R.id.licai_jrsy));
		assertEquals("2000", rows(list).get(0).get(2));

		// Clicks position 0 through the list without passing a view.
		list.performItemClick(null, 0, 0);
		Intent detailIntent = Launch.nextStarted(holdings);
		LiCaiXiangQingActivity detail = Launch.start(detailIntent);
		View d = detail.getWindow().getDecorView();
		assertEquals("30天", text(d, R.id.tianshu_tv));
		assertEquals("预期年化收益8.50%", text(d, R.id.syl_tv));
		// 13.97 equals 2000 × 8.50% × 30 ÷ 365, rounded to two decimal places.
		assertEquals("13.97", text(d, R.id.yuqisy_tv));
		// a product whose yield this phone never stored: no expected earnings
		LiCaiXiangQingActivity noYield = Launch.start(new Intent(detailIntent).putExtra("syl", (String) null));
		// A null syl extra leaves the expected earnings blank.
		assertEquals("", text(noYield.getWindow().getDecorView(), R.id.yuqisy_tv));

		click(holdings, R.id.lczcjilu_tv);
		Intent recordsIntent = Launch.nextStarted(holdings);
		LiCaiJiLuActivity records = Launch.start(recordsIntent);
		ListView all = (ListView) records.findViewById(R.id.lczcjl_list);
		// Both purchases are listed, the running one first and the settled one second.
		Launch.until(() -> rows(all).size() == 2);
		assertEquals("进行中", rows(all).get(0).get(4));
		assertEquals("已结算", rows(all).get(1).get(4));
		// offline, the records screen does not start a refresh that nothing would stop
		ConnectivityManager network = (ConnectivityManager) holdings.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means the device is offline.
		shadowOf(network).setActiveNetworkInfo(null);
		LiCaiJiLuActivity offline = Launch.start(recordsIntent);
		ListView none = (ListView) offline.findViewById(R.id.lczcjl_list);
		// The list's header view is collapsed to height 0, and a toast reports that there is no
		// network.
		assertEquals(0, ((HeaderViewListAdapter) none.getAdapter()).getView(0, null, none).getLayoutParams().height);
		assertEquals("未发现可用网络", ShadowToast.getTextOfLatestToast());
		// Restores a connected Wi-Fi network for the steps below.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		click(holdings, R.id.licaizc_back);
		// Going back from holdings starts MainActivity instead of only finishing, and leaves
		// zichuan in whereto.
		assertEquals(MainActivity.class.getName(), Launch.nextStarted(holdings).getComponent().getClassName());
		assertEquals("zichuan", mTools.whereto);
	}

	@Test
	public void emptyAccountAndHoldingsShowTheirNoDataViews() {
		String phone = Launch.newUser("fund06");
		Launch.server().openAccount(phone, "123456");
		MainActivity main = login(phone, "fund06", true);
		ZhengQuanMoneyActivity account = fromMyMoney(main, R.id.mymoney_djb);
		// An opened account with no money and no purchases shows the no-data text.
		Launch.until(() -> account.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
		// The xiaozi tab is still showing, so its row can be clicked directly.
		click(main, R.id.mymoney_lczc);
		LiCaiMoneyActivity holdings = Launch.start(Launch.nextStarted(main));
		Launch.until(() -> holdings.findViewById(R.id.lczc_have_tv).isShown());
	}

	private static ToWebObject bridge(WebActivity web) {
		// Returns the object that WebActivity registered on its WebView under the name
		// ToWebObject.
		return (ToWebObject) shadowOf((WebView) web.findViewById(R.id.web_wv)).getJavascriptInterface("ToWebObject");
	}

	private static String loaded(Activity web) {
		WebView view = (WebView) web.findViewById(R.id.web_wv);
		// Settles first, so the URL returned is the one a bridge call loaded, including a
		// javascript: URL.
		Launch.settle(50);
		return shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void paymentPagesOpenOnTheStandInAndTheirBridgeCallsDoWhatToWebObjectSays() throws Exception {
		String phone = Launch.newUser("fund07");
		MainActivity main = login(phone, "fund07", false);
		String userid = mTools.getUserInfo("user_id");
		click(main, R.id.more);
		Launch.settle(100);
		click(main, R.id.more_paypwd);
		WebActivity modify = Launch.start(Launch.nextStarted(main));
		// The pay-password pages are URLs from mHttpRequest, and they point at the server's
		// address.
		assertEquals(mHttpRequest.upsecret, loaded(modify));
		assertTrue(mHttpRequest.upsecret.startsWith(Launch.server().url()));
		click(main, R.id.more_resetpay);
		assertEquals(mHttpRequest.chongzhimima, loaded(Launch.start(Launch.nextStarted(main))));

		// the bank-card pages, from the bank-card screen: bind when there is no card
		click(main, R.id.more_bank);
		MoreBankActivity bank = Launch.start(Launch.nextStarted(main));
		// With no card, the screen shows a toast, and adding a card asks for confirmation before
		// the bind page opens.
		Launch.until(() -> "暂无银行卡信息".equals(ShadowToast.getTextOfLatestToast()));
		click(bank, R.id.dianjinbang_add_bank);
		((MessageDialog) ShadowDialog.getLatestDialog()).mBtn_confirm.performClick();
		WebActivity bind = Launch.start(Launch.nextStarted(bank));
		assertEquals(mHttpRequest.bankding, loaded(bind));

		// the page hands the app what the bridge promises
		ToWebObject js = bridge(bind);
		// The send-style calls load javascript: URLs that pass the app's values into the page.
		js.senUserid();
		assertEquals("javascript:javacalljswithargs('" + userid + "')", loaded(bind));
		// getCardID works the other way and stores the page's card id in mTools.
		js.getCardID("6216-01");
		assertEquals("6216-01", mTools.yinliancard_id);
		js.senCardID();
		// The hyphen comes back as a JavaScript unicode escape, so the id is escaped before it
		// goes into the script.
		assertEquals("javascript:getcardid('6216\\u002d01')", loaded(bind));
		// panduan 1 starts a recharge and panduan 2 a withdrawal, each given the user id and card
		// id.
		js.panduan("1");
		assertEquals("javascript:chongzhi('" + userid + "','6216\\u002d01')", loaded(bind));
		js.panduan("2");
		assertEquals("javascript:quxian('" + userid + "','6216\\u002d01')", loaded(bind));
		js.sendLiuShui();
		// The serial number sent is made of digits only.
		assertTrue(loaded(bind).matches("javascript:getreqsn\\('\\d+'\\)"));
		js.bankCard();
		// bankCard marks the card as bound and closes the page.
		assertTrue(mTools.isBankCard);
		assertTrue(bind.isFinishing());

		// with a card: change it, or add a card for recharging
		Launch.server().openAccount(phone, "123456");
		Launch.server().bindCard(phone, "工商银行", "6222020200112233445");
		// A new bank screen is started so the new card is fetched.
		MoreBankActivity withCard = Launch.start(new Intent(main, MoreBankActivity.class));
		ListView cards = (ListView) withCard.findViewById(R.id.dianjinbang_banks);
		Launch.until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
		click(withCard, R.id.dianjinbang_add_bank);
		Intent change = Launch.nextStarted(withCard);
		// With a card, adding one opens the bank page marked by the yinlian extra.
		assertEquals("yinlian", change.getStringExtra("yinlian"));
		assertEquals(mHttpRequest.bank, loaded(Launch.start(change)));
		click(withCard, R.id.dianjinbang_unbank);
		assertEquals(mHttpRequest.unbank, loaded(Launch.start(Launch.nextStarted(withCard))));

		// the recharge and withdraw pages and their callbacks
		WebActivity recharge = Launch.start(new Intent(main, WebActivity.class).putExtra("url", mHttpRequest.chongzhi));
		// chongzhi_chongzai shows the message as a toast and reopens the recharge page.
		bridge(recharge).chongzhi_chongzai("充值失败，请重试");
		assertEquals("充值失败，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(mHttpRequest.chongzhi, Launch.nextStarted(recharge).getStringExtra("url"));
		bridge(recharge).quxian_chongzai("取现失败");
		// quxian_chongzai opens the withdraw page.
		assertEquals(mHttpRequest.quhui, Launch.nextStarted(recharge).getStringExtra("url"));
		bridge(recharge).toastMessage("请修改预留手机号");
		// This message opens the user update page.
		assertEquals(mHttpRequest.updateUser, Launch.nextStarted(recharge).getStringExtra("url"));
		bridge(recharge).chongMoney();
		// chongMoney, and to_my below, only close their pages.
		assertTrue(recharge.isFinishing());
		WebActivity withdraw = Launch.start(new Intent(main, WebActivity.class).putExtra("url", mHttpRequest.quhui));
		bridge(withdraw).to_my();
		assertTrue(withdraw.isFinishing());

		// the account-opening page: its callback marks the account open in the app
		mTools.isOpen = false;
		WebActivity open = Launch.start(new Intent(main, WebActivity.class).putExtra("url", mHttpRequest.open));
		assertEquals(mHttpRequest.open, loaded(open));
		bridge(open).GotoZhuYe();
		assertTrue(mTools.isOpen);
		assertTrue(open.isFinishing());
	}
}
