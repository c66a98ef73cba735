package com.bradedex.butterflybill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bradedex.butterflybill.me.User;
import com.bradedex.butterflybill.me.UserLoginActivity;
import com.bradedex.butterflybill.stubs.PlatformServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in Robolectric against the server's stand-in, reached through the JVM's HTTP proxy
 * setting, with the app's static state as a freshly started process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected PlatformServer server;

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer();
		server.start(0);
		server.useAsProxy();
		// Statics outlive activities and tests, so each test sets them back to a freshly started
		// process's values.
		resetStatics();
	}

	@After
	public void stopServer() {
		// the app's queued work ends against this test's server, and leaves no login or list to the next test
		awaitBackgroundTasks();
		server.stop();
	}

	/**
	 * The private fields are reached by name; a renamed field fails every test's setup with
	 * NoSuchFieldException.
	 */
	private static void resetStatics() throws Exception {
		User.IS_LOGINED_STATUS = false;
		UserLoginActivity.user = new User();
		UserLoginActivity.passWord = null;
		setStatic(com.bradedex.butterflybill.me.HuoliyinDetail.class, "hlyaBid", null);
		setStatic(com.bradedex.butterflybill.investment.InvestmentBidDetialActivity.class, "ibdaBid", null);
		setStatic(com.bradedex.butterflybill.investment.InvestmentBiddingActivity.class, "ibaBid", null);
		setStatic(com.bradedex.butterflybill.investment.SubmitBiddingOrderActivity.class, "soaBid", null);
		setStatic(com.bradedex.butterflybill.me.BankBindingActicity.class, "userBindingBankCardStatus", false);
		com.bradedex.butterflybill.investment.InvestmentBidActivity.TYPEID = 0;
		com.bradedex.butterflybill.investment.InvestmentBidActivity.initTYPEID = 0;
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// A null target because the fields are static; a boolean field takes the Boolean false
		// unboxed.
		field.set(null, value);
	}

	/** One of the stand-in's data lists (users, bids, cards, withdraws, ...), to change as a change made elsewhere does. */
	@SuppressWarnings("unchecked")
	protected List<Object> serverList(String name) throws Exception {
		Field list = PlatformServer.class.getDeclaredField(name);
		list.setAccessible(true);
		return (List<Object>) list.get(server);
	}

	/** Changes a field of one of the stand-in's users, as a change made elsewhere (another device, the gateway) does. */
	protected void changeServerUser(int index, String name, Object value) throws Exception {
		Object user = serverList("users").get(index);
		Field field = user.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(user, value);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts an activity as the app would, with the given extras (or none). */
	protected static <T extends Activity> T start(Class<T> type, Bundle extras) {
		Intent intent = new Intent(context(), type);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// setup() takes the activity through to visible, so views are laid out and isShown can
		// hold.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one started last, as Android would. */
	protected static Activity follow(Activity from) {
		// The intent is taken off the queue, so a second follow from the same activity gets the
		// next one or fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started from " + from.getClass().getSimpleName(), next != null);
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper while the app's background work finishes, until the condition holds. */
	protected static void await(String what, BooleanSupplier condition) {
		// Gives up after 10 s; each round runs the main looper's posted work, such as results of
		// background tasks, then sleeps 20 ms so background threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper until the AsyncTasks queued so far have run. */
	protected static void awaitBackgroundTasks() {
		final CountDownLatch queued = new CountDownLatch(1);
		// A marker queued behind every task already on the serial executor; once it has run, so
		// have they.
		AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
		await("the app's queued background tasks", () -> queued.getCount() == 0);
	}

	/** Lets background work that shows nothing awaitable run for a while. */
	protected static void settle() {
		// A fixed 1.5 s, for checking that something did not happen; the last idle runs what was
		// posted during the final sleep.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the alert dialog shown last, or null. */
	protected static String latestAlertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	protected static void disconnectNetwork() {
		ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isNetworkAvailable returns false.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Saves a returning user's credentials as the login screen does, and logs in as the app's screens do. */
	protected static void loginAs(String name, String password) throws InterruptedException {
		Application application = (Application) context();
		// commit writes before returning, so the values are in place before the login below runs.
		application.getSharedPreferences("prename", Context.MODE_PRIVATE).edit().putString("name", name)
				.putString("psw", password).putBoolean("loginStatus", true).commit();
		final Activity activity = Robolectric.buildActivity(Activity.class).get();
		// The login runs on its own thread against a created but not set-up activity; join keeps
		// the test waiting until it ends.
		Thread login = new Thread(() -> UserLoginActivity.Login(activity));
		login.start();
		login.join();
	}

	/** Presses and releases the title bar's back button, as a user taps it. */
	protected static void tapTitleBack(Activity activity) {
		View back = activity.findViewById(R.id.title_bar_return_button);
		// A down and then an up reach the view, so a listener on touches sees a whole press and
		// release.
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
