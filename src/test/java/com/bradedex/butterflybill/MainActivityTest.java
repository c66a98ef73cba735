/*
 * Checks that MainActivity's bottom radio buttons and its FRAGMENTOPT extra choose which tab is
 * checked and shown. It also checks that the me tab sends a logged-out user to the login screen
 * but shows the balance once the user is logged in.
 */
package com.bradedex.butterflybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.RadioButton;

import com.bradedex.butterflybill.me.UserLoginActivity;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

	/**
	 * Builds the extras MainActivity reads to pick its starting tab, such as INVESTMENT, ABOUT or
	 * ME.
	 */
	private static Bundle fragmentOPT(String opt) {
		Bundle extras = new Bundle();
		extras.putString("FRAGMENTOPT", opt);
		return extras;
	}

	private static boolean checked(MainActivity main, int buttonId) {
		return ((RadioButton) main.findViewById(buttonId)).isChecked();
	}

	@Test
	public void navigationAndFragmentOptPickTheTab() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		assertTrue(checked(main, R.id.home_activity_button));
		assertTrue(main.findViewById(R.id.home_bid_listview).isShown());

		main.findViewById(R.id.about_activity_button).performClick();
		assertTrue(checked(main, R.id.about_activity_button));
		assertTrue(main.findViewById(R.id.about_CP_LL).isShown());
		assertFalse(main.findViewById(R.id.home_bid_listview).isShown());

		main.findViewById(R.id.home_activity_button).performClick();
		assertTrue(main.findViewById(R.id.home_bid_listview).isShown());
		assertFalse(main.findViewById(R.id.about_CP_LL).isShown());

		// 未登录时“我的”先进入登录页
		main.findViewById(R.id.me_activity_button).performClick();
		// Only the started intent is checked; the login screen itself is never built.
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		MainActivity investment = start(MainActivity.class, fragmentOPT("INVESTMENT"));
		assertTrue(checked(investment, R.id.investment_activity_button));
		assertTrue(investment.findViewById(R.id.investment_bid_listview).isShown());
		// Starting on the investment tab does not build the home list at all, so its view is
		// absent and not merely hidden.
		assertTrue(investment.findViewById(R.id.home_bid_listview) == null);

		MainActivity about = start(MainActivity.class, fragmentOPT("ABOUT"));
		assertTrue(checked(about, R.id.about_activity_button));
		assertTrue(about.findViewById(R.id.about_CP_LL).isShown());

		// Logging in before the activity is built lets the ME tab open directly instead of
		// redirecting to the login screen.
		loginAs("zhangsan", "abc123");
		MainActivity me = start(MainActivity.class, fragmentOPT("ME"));
		assertTrue(checked(me, R.id.me_activity_button));
		assertTrue(me.findViewById(R.id.balance_tv).isShown());
		// The balance view is shown at once but is filled only when the server's answer arrives,
		// hence the wait.
		await("balance", () -> text(me, R.id.balance_tv).contains("12500"));
	}
}
