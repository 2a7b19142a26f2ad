/*
 * Walks the more tab's screens: the message centre's two tabs and the read count it saves through
 * mTools.readData, the bank card list and its add and change pages, the about and agreement
 * screens with their asset pages, a push message screen, and the activity pictures saved under
 * mHttpRequest.loadPath. Each test either launches the app fresh or logs in a user set up on
 * Launch.server(). It then reaches a screen by clicking and starting the intent the previous
 * screen asked for. Results are read from views, adapters, WebView shadows and files on the SD
 * card.
 */
package cn.veldavio.www;

import static cn.veldavio.www.Launch.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veldavio.www.index.ActionActivity;
import cn.veldavio.www.more.AboutXiaoziActivity;
import cn.veldavio.www.more.MessageCenterActivity;
import cn.veldavio.www.more.MoreBankActivity;
import cn.veldavio.www.product.DJB_XieYiActivity;
import cn.veldavio.www.product.SailXiaoDaiActivity;
import cn.veldavio.www.product.ZhiJinAnQuanActivity;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J24, J25, J27, J30, J31, J32: the more tab's screens, a push message and the activity pictures. */
public class MoreTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row from the adapter with no view to reuse, so a row's text can be read without
	 * the ListView being laid out.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * WebViews render nothing here; the Robolectric shadow only records the last URL loaded.
	 */
	private static String page(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void messageCentreSortsTheSplashMessagesAndCountsWhatWasRead() {
		MainActivity main = Launch.launch();
		click(main, R.id.more);
		click(main, R.id.more_message);
		MessageCenterActivity centre = Launch.start(Launch.nextStarted(main));
		ListView list = (ListView) centre.findViewById(R.id.messagecenter_list);
		// this app's activity messages first; the system one under its own tab; apptype "d" is not shown
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("新用户注册即送40珠币，珠币可兑换话费和集分宝", row(list, 0, R.id.mess));
		// The second activity message is numbered "2、" in its row.
		assertTrue(row(list, 1, R.id.shunxu).startsWith("2、"));
		// Both new markers show before either tab has been read.
		assertTrue(centre.findViewById(R.id.action_new).isShown());
		assertTrue(centre.findViewById(R.id.xitong_new).isShown());
		click(centre, R.id.xitongmess);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("系统将于每日凌晨1点至2点进行维护", row(list, 0, R.id.mess));
		// Opening the system tab saved "1" under xitong_x, one for the single system message
		// shown.
		assertEquals("1", mTools.readData("xitong_x"));

		// A second message centre reads that saved count: the system marker is GONE, while the
		// activity marker still shows.
		MessageCenterActivity again = Launch.start(new Intent(main, MessageCenterActivity.class));
		assertTrue(again.findViewById(R.id.action_new).isShown());
		assertEquals(View.GONE, again.findViewById(R.id.xitong_new).getVisibility());
	}

	@Test
	public void bankCardScreenShowsTheCardAndOpensTheChangeAndAddPages() {
		String phone = Launch.newUser("more01");
		// The account and card are set up on the server before the login, so the login already
		// finds a bound card.
		Launch.server().openAccount(phone, "123456");
		Launch.server().bindCard(phone, "工商银行", "6222020200112233445");
		MainActivity main = Launch.login(phone, "more01");
		// Waits for the login's background requests to set mTools.isBankCard before the bank
		// screen is opened.
		Launch.until(() -> mTools.isBankCard);
		click(main, R.id.more);
		click(main, R.id.more_bank);
		MoreBankActivity bank = Launch.start(Launch.nextStarted(main));
		ListView cards = (ListView) bank.findViewById(R.id.dianjinbang_banks);
		// The card list is filled by a background request, so this waits both for an adapter and
		// for its one row.
		Launch.until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
		// The 19-digit number is masked: its first 6 digits and last 3 show, and the 10 between
		// become asterisks.
		assertEquals("工商银行(622202**********445)", row(cards, 0, R.id.tv_bankname));
		click(bank, R.id.dianjinbang_add_bank);
		// The add button, and below it the change button, each start a page whose "url" extra is
		// the matching mHttpRequest address.
		assertEquals(mHttpRequest.bank, Launch.nextStarted(bank).getStringExtra("url"));
		click(bank, R.id.dianjinbang_unbank);
		assertEquals(mHttpRequest.unbank, Launch.nextStarted(bank).getStringExtra("url"));
	}

	@Test
	public void aboutAndTheAgreementPagesShowTheirTextsAndAssets() throws Exception {
		MainActivity main = Launch.launch();
		click(main, R.id.more);
		click(main, R.id.more_about);
		AboutXiaoziActivity about = Launch.start(Launch.nextStarted(main));
		ListView items = (ListView) about.findViewById(R.id.lv_introduction);
		// Row 1 of the introduction list holds the version text.
		assertEquals("版本号:V1.1.1", items.getAdapter().getItem(1));
		assertEquals("file:///android_asset/about.html", page(about, R.id.wv_about));
		click(about, R.id.title_left);
		// The title's back finishes the about screen.
		assertTrue(about.isFinishing());

		// Opens the product screen directly with a product's extras, without going through the
		// product list.
		SailXiaoDaiActivity sail = Launch.start(new Intent(main, SailXiaoDaiActivity.class).putExtra("name", "新手专享7天")
				.putExtra("code", "XS001").putExtra("qixian", "7").putExtra("startMoney", "100").putExtra("lastMoney", "100000")
				.putExtra("topmoney", "10000").putExtra("shouyilv", "12.00").putExtra("statue", "Y"));
		click(sail, R.id.xiaodaixieyi);
		// Opened from a product, the agreement screen loads xiaodai.html; with type "djb" the same
		// activity loads djb_xieyi.html instead.
		DJB_XieYiActivity agreement = Launch.start(Launch.nextStarted(sail));
		assertEquals("服务协议", text(agreement, R.id.title_center));
		assertEquals("file:///android_asset/xiaodai.html", page(agreement, R.id.djbxy_wv));
		DJB_XieYiActivity djb = Launch.start(new Intent(main, DJB_XieYiActivity.class).putExtra("name", "点金棒服务协议").putExtra("type", "djb"));
		assertEquals("file:///android_asset/djb_xieyi.html", page(djb, R.id.djbxy_wv));
		ZhiJinAnQuanActivity safety = Launch.start(new Intent(main, ZhiJinAnQuanActivity.class));
		assertEquals("file:///android_asset/xdzcaq.html", page(safety, R.id.xdzcaq_wv));
		// Each of the five asset pages must exist and hold a body; open throws IOException for a
		// missing asset, which fails the test.
		for (String asset : new String[] { "about.html", "user_agreement.html", "xdzcaq.html", "xiaodai.html", "djb_xieyi.html" }) {
			assertTrue(asset, new String(main.getAssets().open(asset).readAllBytes(), "UTF-8").contains("<body>"));
		}
	}

	@Test
	public void pushMessageIsShownAndItsBackGoesToMain() {
		// Started from the application context, as a notification would start it, with the message
		// in the "message" extra.
		Activity push = Launch.start(new Intent(RuntimeEnvironment.getApplication(), UMessageActivity.class).putExtra("message", "您购买的产品已起息"));
		assertEquals("您购买的产品已起息", text(push, R.id.umessage));
		assertEquals("推送消息", text(push, R.id.title_center));
		click(push, R.id.title_left);
		// The title's back both asks for MainActivity and finishes the push screen.
		assertEquals(MainActivity.class.getName(), Launch.nextStarted(push).getComponent().getClassName());
		assertTrue(push.isFinishing());
	}

	/** The server's pictures are bitmaps 64 wide; the app's own placeholders shapes. */
	private static boolean downloaded(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64;
	}

	@Test
	public void activityPicturesAreDownloadedCachedAndShownBoth() {
		// Removes any pictures saved by earlier runs, so this first visit has to download both.
		for (String name : mHttpRequest.actionName) {
			new File(mHttpRequest.loadPath + name).delete();
		}
		MainActivity main = Launch.launch();
		click(main, R.id.more);
		click(main, R.id.more_action);
		ActionActivity action = Launch.start(Launch.nextStarted(main));
		ImageView first = (ImageView) action.findViewById(R.id.actionpicture1);
		ImageView second = (ImageView) action.findViewById(R.id.actionpicture2);
		// Also waits for the saved entry for action2.png, which is written after the download and
		// not just when the picture is shown.
		Launch.until(() -> downloaded(first) && downloaded(second) && mTools.readData("action2.png") != null);
		assertTrue(new File(mHttpRequest.loadPath + "/action1.png").isFile());
		assertTrue(new File(mHttpRequest.loadPath + "/action2.png").isFile());
		// The entry saved under action1.png equals the one the app holds for it in
		// mTools.map_drawable_top.
		assertEquals(mTools.map_drawable_top.get("action1.png"), mTools.readData("action1.png"));

		// cached and up to date: both are shown from the SD card at once
		ActionActivity cached = Launch.start(new Intent(main, ActionActivity.class));
		// Asserted with no wait: when both files are on the card and up to date, the picture is
		// shown as the screen is created.
		assertTrue(downloaded((ImageView) cached.findViewById(R.id.actionpicture2)));

		// only the first is left on the card: both are downloaded again
		new File(mHttpRequest.loadPath + "/action2.png").delete();
		ActionActivity partly = Launch.start(new Intent(main, ActionActivity.class));
		// With one file missing, the second picture has to arrive again from the server, so this
		// waits for it.
		Launch.until(() -> downloaded((ImageView) partly.findViewById(R.id.actionpicture2)));
	}
}
