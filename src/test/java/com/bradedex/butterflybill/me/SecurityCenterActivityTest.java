/*
 * Tests the security center for a user without a payment account and for one who has an account.
 * securityCenter logs in, opens the Me tab, taps its security row and settles so that the account
 * status is loaded. The tests then tap each row and check the alert or intent it produces,
 * including the request parameters sent to the payment web view.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SecurityCenterActivityTest extends AppTestCase {

	/** The security center as the Me tab's row opens it for the user. */
	static Activity securityCenter(String name, String password) throws Exception {
		loginAs(name, password);
		Activity main = MeActivityTest.meTab();
		main.findViewById(R.id.security_layout).performClick();
		Activity center = follow(main);
		// settle lets the account status load before the tests read it.
		settle();
		return center;
	}

	@Test
	public void lisiOpensAnAccountAndIsToldTheOtherRowsNeedOne() throws Exception {
		Activity center = securityCenter("lisi", "lisi2016");
		assertEquals("未开户", text(center, R.id.isOpenAccountTextView));
		center.findViewById(R.id.verify_phone).performClick();
		assertEquals("您还未开户！", latestAlertMessage());
		// Clearing the latest alert keeps the second check from passing on the first alert's
		// message.
		ShadowAlertDialog.reset();
		center.findViewById(R.id.account_modify).performClick();
		assertEquals("您还未开户！", latestAlertMessage());

		center.findViewById(R.id.open_account).performClick();
		Intent payment = MeActivityTest.next(center, HuifuWebViewActivity.class);
		assertEquals("http://gateway.example/gateway", payment.getStringExtra("REQUESTURL"));
		String request = payment.getStringExtra("REQUESTPARAMS");
		// The registration request starts with the version, the UserRegister command and the
		// merchant id, in that order.
		assertTrue(request, request.startsWith("Version=10&CmdId=UserRegister&MerCustId=6000060000000000&"));
		// UsrId carries the login name.
		assertTrue(request, request.contains("&UsrId=lisi&") && request.contains("&MerPriv=2&PageType=1&"));
		assertTrue(request, request.contains("&RetUrl=http://www.appserver.example/mobilesucceed.html&"));
		assertEquals(SecurityCenterActivity.class, payment.getSerializableExtra("ACTIVITYCLASS"));
	}

	@Test
	public void anOpenedAccountCallsTheServiceLineAndChangesItsBankAccount() throws Exception {
		Activity center = securityCenter("zhangsan", "abc123");
		assertEquals("已开户", text(center, R.id.isOpenAccountTextView));
		center.findViewById(R.id.open_account).performClick();
		assertEquals("您已开户！", latestAlertMessage());

		center.findViewById(R.id.verify_phone).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("400-000-0000", String.valueOf(shadowOf(call).getTitle()));
		// Idling the main looper after the tap runs the dialog's handler, which starts the call.
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The dialed number has no dashes.
		assertEquals("tel:4000000000", dial.getDataString());

		center.findViewById(R.id.account_modify).performClick();
		Intent payment = MeActivityTest.next(center, HuifuWebViewActivity.class);
		assertEquals("http://gateway.example/gateway", payment.getStringExtra("REQUESTURL"));
		String request = payment.getStringExtra("REQUESTPARAMS");
		assertTrue(request, request.contains("UsrCustId=6000060000000001&ChkValue="));
		// For an account change, the version and the command come last, after the check value.
		assertTrue(request, request.endsWith("&MerCustId=6000060000000000&Version=10&CmdId=AcctModify"));

		center.findViewById(R.id.modify_loginPwd).performClick();
		// The password row hands the logged-in User on to the change password screen.
		assertEquals("zhangsan", ((User) MeActivityTest.next(center, ModifyPasswordActivity.class)
				.getSerializableExtra("user")).name);
	}
}
