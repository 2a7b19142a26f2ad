/*
 * Checks, through Launch, that a fresh start of the app ends on MainActivity and that each tab
 * click moves the shared static pager and swaps the four tab icons. It also checks that
 * mHttpRequest.getHttp passes a server reply, or a failed connection, to a Handler as Messages
 * with different what codes.
 */
package cn.veldavio.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import cn.veldavio.www.service.mHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	private static int icon(MainActivity main, int id) {
		// Compares drawables by the resource id Robolectric recorded when each one was created, so
		// icons are matched by resource and not by pixels.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherReachesMainAndTabsSwitchPagerAndIcons() {
		MainActivity main = Launch.launch();
		// the four tabs, and the 小贷 products page that the more tab opens
		assertEquals(5, MainActivity.viewPager.getAdapter().getCount());
		assertEquals(R.drawable.index_icon2, icon(main, R.id.image_index));
		int[] tabs = { R.id.index, R.id.product, R.id.xiaozi, R.id.more };
		int[] images = { R.id.image_index, R.id.image_product, R.id.image_xiaozi, R.id.image_more };
		int[] on = { R.drawable.index_icon2, R.drawable.product_icon2, R.drawable.xiaozi_icon2, R.drawable.more_icon2 };
		int[] off = { R.drawable.index_icon, R.drawable.product_icon, R.drawable.xiaozi_icon, R.drawable.more_icon };
		// Starts on tab 1, so the first click really leaves the initial page 0, and ends on 0, so
		// the index icon is checked after it was off; for t = 2, only xiaozi_icon2 is expected,
		// with the other three plain.
		for (int t : new int[] { 1, 2, 3, 0 }) {
			main.findViewById(tabs[t]).performClick();
			// Lets the click's handlers and the pager change run on the main looper before the
			// page is read.
			Launch.settle(100);
			assertEquals(t, MainActivity.viewPager.getCurrentItem());
			for (int i = 0; i < 4; i++) {
				assertEquals(i == t ? on[i] : off[i], icon(main, images[i]));
			}
		}
	}

	@Test
	public void getHelperAsksTheServersPortAndReportsAFailure() {
		List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Keeps a copy, because the looper recycles the Message once handleMessage
				// returns.
				got.add(Message.obtain(msg));
			}
		};
		mHttpRequest.getHttp(mHttpRequest.veldaVio_Url + "selectPictureLogs.do", handler);
		Launch.until(() -> got.size() == 1);
		// A reply comes as what 2, with its body under "jsonStr".
		assertEquals(2, got.get(0).what);
		assertTrue(got.get(0).getData().getString("jsonStr").contains("top1.png"));
		// Port 1 on the loopback address, where the connection is expected to fail; that failure
		// comes back as what 0.
		mHttpRequest.getHttp("http://127.0.0.1:1/MiniBank/selectPictureLogs.do", handler);
		Launch.until(() -> got.size() == 2);
		assertEquals(0, got.get(1).what);
	}
}
