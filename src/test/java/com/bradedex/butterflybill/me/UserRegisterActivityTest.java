/*
 * Walks the register screen that the login screen's title-bar button opens. It covers the field
 * checks, a name that is taken, a registration that leads back to login and a first login with the
 * new account. It also covers the agreement page, whose text comes from the server.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.R;

import org.junit.Test;

public class UserRegisterActivityTest extends AppTestCase {

	private static Activity registerFromLogin() {
		Activity login = UserLoginActivityTest.loginFromMeTab();
		login.findViewById(R.id.title_bar_more_button).performClick();
		return follow(login);
	}

	private static void register(Activity register, String name, String password) {
		((EditText) register.findViewById(R.id.registerUserName)).setText(name);
		((EditText) register.findViewById(R.id.registerpassWord)).setText(password);
		register.findViewById(R.id.registerbutton).performClick();
	}

	@Test
	public void registeringChecksTheFieldsAndLeadsToLogin() {
		final Activity register = registerFromLogin();
		assertTrue(register instanceof UserRegisterActivity);
		register(register, "", "zhao2016");
		assertEquals("用户名或密码不能为空！", latestToast());
		// A password of letters only has one kind of character where the rule asks for two.
		register(register, "zhaoliu", "zhaoliu");
		assertEquals("密码由6~20位字符，包含数字与大小字母符号中的2种！", latestToast());
		// lisi is already in the server's user list, so the registration is refused and the screen
		// stays open.
		register(register, "lisi", "zhao2016");
		await("the refusal", () -> "用户名已存在".equals(latestToast()));
		assertFalse(register.isFinishing());

		// The server adds zhaoliu with the next id, 4, after the three stored users. It keeps the
		// password, which the login below relies on.
		register(register, "zhaoliu", "zhao2016");
		await("the registration", () -> "注册成功".equals(latestToast()));
		final Activity login = follow(register);
		assertTrue(login instanceof UserLoginActivity);
		UserLoginActivityTest.logIn(login, "zhaoliu", "zhao2016");
		await("the new user's login", login::isFinishing);
	}

	@Test
	public void theAgreementShowsTheServersText() {
		Activity register = registerFromLogin();
		register.findViewById(R.id.registr_agreement).performClick();
		final Activity agreement = follow(register);
		// OPT 8 answers with REGISTER_AGREEMENT, headed 用户注册协议, and the screen shows it only once
		// fetched, hence the wait.
		await("the agreement", () -> text(agreement, R.id.ServiceAgreement).contains("用户注册协议"));
		tapTitleBack(agreement);
		assertTrue(follow(agreement) instanceof UserRegisterActivity);
	}
}
