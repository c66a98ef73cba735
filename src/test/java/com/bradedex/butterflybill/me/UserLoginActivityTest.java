/*
 * Drives the login screen that the Me tab opens. A correct name and password must close the
 * screen, store both under "name" and "psw" in the "prename" preferences, and return to the Me
 * tab. Empty or wrong input must keep the screen open with a toast. The register test reuses these
 * helpers.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.R;

import org.junit.Test;

public class UserLoginActivityTest extends AppTestCase {

	/** The login screen that the Me tab opens for a user not logged in. */
	static Activity loginFromMeTab() {
		return follow(MeActivityTest.meTab());
	}

	/** Types the name and password and presses the login button. */
	static void logIn(Activity login, String name, String password) {
		((EditText) login.findViewById(R.id.loginUserName)).setText(name);
		((EditText) login.findViewById(R.id.loginPassword)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
	}

	static SharedPreferences saved() {
		return context().getSharedPreferences("prename", Context.MODE_PRIVATE);
	}

	@Test
	public void loginFromTheMeTabSavesTheCredentialsAndLandsOnMe() {
		final Activity login = loginFromMeTab();
		assertTrue(login instanceof UserLoginActivity);
		logIn(login, "zhangsan", "abc123");
		// Finishing the screen marks a successful login, so the saved values are read only after
		// it.
		await("the login", login::isFinishing);
		assertEquals("zhangsan", saved().getString("name", null));
		assertEquals("abc123", saved().getString("psw", null));

		final Activity main = follow(login);
		// 28993.33 is what PlatformServer.userCenter works out for zhangsan: balance 12500, plus
		// 16000 principal in the three unsettled investments, plus 493.33 interest due on them (85
		// + 400 + 8.33).
		MeActivityTest.awaitFigures(main, "28993.33");
		assertTrue(((RadioButton) main.findViewById(R.id.me_activity_button)).isChecked());
	}

	@Test
	public void emptyFieldsAndARefusedLoginAreTold() {
		final Activity login = loginFromMeTab();
		logIn(login, "zhangsan", "");
		assertEquals("用户名或密码不能为空！", latestToast());

		// abc1234 is not the stored abc123, so the server refuses with this message and nothing is
		// saved.
		logIn(login, "zhangsan", "abc1234");
		await("the refusal", () -> "用户名或密码错误".equals(latestToast()));
		assertFalse(login.isFinishing());
		assertFalse(saved().contains("name"));
	}
}
