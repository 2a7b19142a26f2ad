/*
 * Starts the app from its splash screen and checks that, when it hands over to StartIndexActivity,
 * the banner dates and message list are already loaded, and that it then finishes without opening
 * anything more. The following screen must lead to MainActivity, which shows the recommended
 * product and its rate.
 */
package cn.veldavio.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.veldavio.www.service.mTools;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTest {

	@Test
	public void splashLoadsPicturesAndMessagesThenHomeShowsRecommendedProduct() {
		FengMianActivity splash = Launch.start(new Intent(RuntimeEnvironment.getApplication(), FengMianActivity.class));
		Intent next = Launch.nextStarted(splash);
		assertEquals(StartIndexActivity.class.getName(), next.getComponent().getClassName());
		// Five banner entries, top1.png dated today, and four messages are loaded by hand-over
		// time.
		assertEquals(LocalDate.now().toString(), mTools.map_drawable_top.get("top1.png"));
		assertEquals(5, mTools.map_drawable_top.size());
		assertEquals(4, mTools.message_datas.size());
		assertEquals("系统将于每日凌晨1点至2点进行维护", mTools.message_datas.get(2).getMessage());
		assertEquals("1", mTools.message_datas.get(2).getType());
		Launch.settle(300);
		// After 300 ms more the splash has started nothing else and is finishing.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());

		MainActivity main = Launch.start(Launch.nextStarted(Launch.start(next)));
		TextView name = (TextView) main.findViewById(R.id.product_name);
		Launch.until(() -> name.isShown());
		assertEquals("小资稳盈30天", name.getText().toString());
		assertEquals("8.50%", ((TextView) main.findViewById(R.id.netValue)).getText().toString());
	}
}
