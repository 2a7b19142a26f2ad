package cn.veldavio.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.veldavio.server.Http;
import cn.veldavio.server.StubServer;
import cn.veldavio.www.login.CaptchaActivity;
import cn.veldavio.www.login.LoginActivity;
import cn.veldavio.www.service.mTools;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Drives the app in Robolectric as the system and a user do: starts the activities the app asks for, types, taps. */
public class Launch {
	private static StubServer server;
	/**
	 * Counts numbers handed out in this JVM, so two tests in one run never register the same
	 * phone.
	 */
	private static int phones;
	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/**
	 * The stand-in server, started once in this JVM, with the app's addresses pointed at it: call it before the app's
	 * classes load. After stopServer() it starts anew on the same address.
	 */
	public static synchronized StubServer server() {
		// The first call, and the first after stopServer(), builds a server. Later calls return
		// the running one.
		if (server == null) {
			String url = System.getProperty("veldavio.server");
			try {
				// With no address set yet, port 0 is passed. After a restart the port is read back
				// from the address the first server wrote, so the app's URL stays valid.
				server = new StubServer(url == null ? 0 : URI.create(url).getPort());
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			// Kept in the system property, so that a restart after stopServer() finds this port
			// again.
			System.setProperty("veldavio.server", server.url());
		}
		return server;
	}

	/** Takes the server away, as a lost network does. */
	public static synchronized void stopServer() {
		server.stop();
		server = null;
	}

	/** A phone number no test has used yet. */
	public static String newPhone() {
		// The first call gives 13800000001: seven fixed digits and a four-digit counter, eleven in
		// all up to the 9999th call.
		return String.format("1380000%04d", ++phones);
	}

	/** A new user registered on the stand-in server through its own endpoints; returns the phone. */
	public static String newUser(String password) {
		String phone = newPhone();
		// The server gets the MD5 of the password, the same form login.do is sent in PointsTest.
		new Http().register(server(), phone, mTools.encodeByMD5(password));
		return phone;
	}

	/** Runs the main looper (and waits for the app's background requests) until the app starts an activity. */
	public static Intent nextStarted(Activity activity) {
		// Gives up after 30 seconds. The 20 ms sleeps let the app's background threads finish
		// between runs of the looper.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Runs what is queued on the main looper, including the handlers that background
			// requests posted.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			sleep(20);
		}
		throw new AssertionError("no activity started from " + activity.getClass().getSimpleName());
	}

	/** Runs the main looper for a while, so that background requests and their handlers finish. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	/** Runs the main looper (and waits for the app's background requests) until the condition holds. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		// The condition is checked before the looper runs, so a condition that already holds
		// returns at once.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			// The activity class comes from the intent's component. If T does not match it, the
			// caller's assignment throws ClassCastException.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume, as the system does when
			// it is shown.
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			// Kept so that destroyAll() can end it after the test.
			started.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A fresh start of the app's process on a phone with an SD card: the launcher, FengMianActivity, until MainActivity is shown. */
	public static MainActivity launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The mTools fields are static and outlive a test in this JVM, so a login or a card from
		// an earlier test is cleared here.
		mTools.session = "";
		mTools.isOpen = false;
		mTools.isBankCard = false;
		mTools.yinliancard_id = "";
		mTools.whereto = "";
		mTools.newPeople = "0";
		mTools.keyong_dianjinbi = "0.00";
		// The splash starts StartIndexActivity, and that starts MainActivity. Each hop waits up to
		// 30 seconds in nextStarted.
		FengMianActivity splash = start(new Intent(RuntimeEnvironment.getApplication(), FengMianActivity.class));
		StartIndexActivity startIndex = start(nextStarted(splash));
		return start(nextStarted(startIndex));
	}

	/** Ends the activities a test started, so that nothing of theirs (the banner's timer) reaches the next test. */
	public static void destroyAll() {
		for (ActivityController<?> controller : started) {
			try {
				// An activity that already finished can throw here. The loop goes on, so that the
				// others still end.
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished
			}
		}
		// Cleared so that the next test does not end these controllers again.
		started.clear();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** From the home title's 登录 to the screen that isRegister.do chooses for the phone. */
	public static Activity enterPhone(String phone) {
		MainActivity main = launch();
		click(main, R.id.title_right);
		LoginActivity login = start(nextStarted(main));
		type(login, R.id.phone, phone);
		click(login, R.id.tologin);
		return start(nextStarted(login));
	}

	/** Logs in through the app's screens; returns the MainActivity it opens. */
	public static MainActivity login(String phone, String password) {
		Activity toLogin = enterPhone(phone);
		type(toLogin, R.id.password, password);
		click(toLogin, R.id.tologin);
		return start(nextStarted(toLogin));
	}

	/** Registers the phone through the app's screens, from the SMS code to the agreement; returns the MainActivity it asks for. */
	public static Intent register(String phone, String password) {
		// For a phone the server does not know, the screen chosen is CaptchaActivity. A registered
		// phone would fail this cast.
		CaptchaActivity captcha = (CaptchaActivity) enterPhone(phone);
		click(captcha, R.id.count_down_timer);
		// The server has an SMS code only after the app asked for one, and captchaStr is set once
		// it has.
		until(() -> captcha.captchaStr != null);
		type(captcha, R.id.captcha, server().sms(phone));
		type(captcha, R.id.password, password);
		((CheckBox) captcha.findViewById(R.id.checkbox)).setChecked(true);
		click(captcha, R.id.tologin);
		// The intent is returned without being started. The caller decides what to do with it.
		return nextStarted(captcha);
	}

	/** The texts a user sees in a view tree. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// isShown() also needs every ancestor to be visible. Empty texts are left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt flag is set again, and the caller's loop runs on until its own
			// deadline.
			Thread.currentThread().interrupt();
		}
	}
}
