package cn.veldavio.www;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's tests run in Robolectric against the stand-in server; each test's activities end with it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Runs once per class, before any activity starts.
	 */
	@BeforeClass
	public static void server() {
		Launch.server();
	}

	/**
	 * Activities from one test are destroyed before the next test starts.
	 */
	@After
	public void destroyActivities() {
		Launch.destroyAll();
	}
}
