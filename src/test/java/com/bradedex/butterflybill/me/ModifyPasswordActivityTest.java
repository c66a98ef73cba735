/*
 * Tests the change password screen reached from the security center. modifyPassword opens it for a
 * logged-in user, and change fills the three fields and taps confirm. The tests check the change
 * on the server, the saved credentials read through UserLoginActivityTest.saved(), and the local
 * rules that refuse a change before any request is made.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;

import org.junit.Test;

public class ModifyPasswordActivityTest extends MeTabScreens {

	private static Activity modifyPassword() throws Exception {
		Activity center = SecurityCenterActivityTest.securityCenter("zhangsan", "abc123");
		center.findViewById(R.id.modify_loginPwd).performClick();
		return follow(center);
	}

	/**
	 * There is no wait here: callers await the finish or the loading dialog themselves, since a
	 * broken local rule shows its toast at once.
	 */
	private static void change(Activity modify, String old, String new1, String new2) {
		((EditText) modify.findViewById(R.id.old_pwd)).setText(old);
		((EditText) modify.findViewById(R.id.new_pwd)).setText(new1);
		((EditText) modify.findViewById(R.id.confirm_pwd)).setText(new2);
		modify.findViewById(R.id.confirm_change).performClick();
	}

	@Test
	public void theNewPasswordReplacesTheOldOneOnTheServerAndInTheSavedCredentials() throws Exception {
		final Activity modify = modifyPassword();
		change(modify, "abc123", "abc456", "abc456");
		// On success the screen finishes itself and hands on to login.
		await("the change", modify::isFinishing);
		assertEquals("abc456", UserLoginActivityTest.saved().getString("psw", null));

		final Activity login = follow(modify);
		assertTrue(login instanceof UserLoginActivity);
		// The login screen is prefilled from the saved credentials, which now hold the new
		// password.
		assertEquals("abc456", text(login, R.id.loginPassword));
		// The old password is now refused by the server.
		UserLoginActivityTest.logIn(login, "zhangsan", "abc123");
		await("the old password refused", () -> "用户名或密码错误".equals(latestToast()));
		UserLoginActivityTest.logIn(login, "zhangsan", "abc456");
		await("the login with the new password", login::isFinishing);
		MeActivityTest.next(login, MainActivity.class);
	}

	@Test
	public void aChangeTheServerRefusesKeepsTheSavedPassword() throws Exception {
		Activity modify = modifyPassword();
		changeServerUser(0, "password", "changed1"); // zhangsan's, changed elsewhere since this login
		change(modify, "abc123", "abc456", "abc456");
		// Waits for the refused request to end; a refusal starts no screen and leaves the saved
		// psw at the old password.
		awaitLoaded();
		assertNull(shadowOf(modify).getNextStartedActivity());
		assertEquals("abc123", UserLoginActivityTest.saved().getString("psw", null));
	}

	@Test
	public void eachPasswordRuleRefusesTheChange() throws Exception {
		Activity modify = modifyPassword();
		// The old password typed must match the one used to log in: abc12 against abc123.
		change(modify, "abc12", "abc456", "abc456");
		assertEquals("原密码不正确!", latestToast());
		change(modify, "abc123", "abc456", "abc457");
		assertEquals("两次密码不一致!", latestToast());
		// abcdef is six characters long, which is in range, but it uses letters only, one kind of
		// character instead of two.
		change(modify, "abc123", "abcdef", "abcdef");
		assertEquals("密码由6~20位字符，包含数字与大小字母符号中的2种！", latestToast());
		// settle runs any queued work, showing that none of the refused changes went on to start a
		// screen.
		settle();
		assertNull(shadowOf(modify).getNextStartedActivity());
		assertEquals("abc123", UserLoginActivityTest.saved().getString("psw", null));
	}
}
