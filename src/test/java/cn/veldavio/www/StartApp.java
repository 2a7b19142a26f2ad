package cn.veldavio.www;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start (README): runs it from its launcher in Robolectric and prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		System.out.println("stub server on " + Launch.server().url());
		MainActivity main = Launch.launch();
		Launch.settle(3000);
		int tab = MainActivity.viewPager.getCurrentItem();
		System.out.println("==== 小资理财: " + main.getClass().getSimpleName() + ", tab " + tab + " ====");
		for (String text : Launch.visibleTexts(main.fragments.get(tab).getView())) {
			System.out.println(text);
		}
	}
}
