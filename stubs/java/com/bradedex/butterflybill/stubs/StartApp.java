/*
 * The host's part, not the app's: starts the app in Robolectric as a user would open it.
 * It starts PlatformServer (the stand-in for the platform's server) and points the JVM's HTTP and HTTPS
 * proxies at it, so the app keeps its own URLs; for the Me tab it saves a returning user's
 * credentials and logs in the way the app does; then it starts MainActivity on the tab named by
 * -Dtab (HOME, INVESTMENT, ME, ABOUT), lets the screen load, prints the texts shown and saves a
 * picture of the screen.
 *
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtab=HOME
 */
package com.bradedex.butterflybill.stubs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.me.UserLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	// a returning user of PlatformServer's data set
	private static final String NAME = "zhangsan";
	private static final String PASSWORD = "abc123";

	@Test
	public void start() throws Exception {
		String tab = System.getProperty("tab", "HOME");

		PlatformServer server = new PlatformServer();
		server.start(0);
		server.useAsProxy();
		try {
			Intent intent = new Intent();
			intent.putExtra("FRAGMENTOPT", tab);
			final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);

			if (tab.equals("ME")) {
				final Activity activity = controller.get();
				SharedPreferences.Editor editor = activity.getSharedPreferences("prename", Activity.MODE_PRIVATE).edit();
				editor.putString("name", NAME);
				editor.putString("psw", PASSWORD);
				editor.putBoolean("loginStatus", true);
				editor.commit();
				Thread login = new Thread(new Runnable() {
					public void run() {
						UserLoginActivity.Login(activity);
					}
				});
				login.start();
				login.join();
			}

			controller.setup();
			for (int i = 0; i < 50; i++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(100);
			}
			ShadowLooper.idleMainLooper();

			View decor = controller.get().getWindow().getDecorView();
			System.out.println("Texts shown on " + tab + ":");
			printTexts(decor);

			int width = decor.getResources().getDisplayMetrics().widthPixels;
			int height = decor.getResources().getDisplayMetrics().heightPixels;
			decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, width, height);
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File(System.getProperty("build.dir", "target"), "start-" + tab + ".png").getAbsoluteFile();
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen saved to " + png);
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		if (!view.isShown()) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) System.out.println("  " + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
		}
	}
}
