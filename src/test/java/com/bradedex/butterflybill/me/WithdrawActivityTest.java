/*
 * Checks the withdraw screen from the Me tab against zhangsan's balance of 12500.0. A valid amount
 * finishes the screen and starts HuifuWebViewActivity with the gateway URL and a signed request.
 * An invalid amount gives an alert and starts nothing. Whether the 2.00 fee applies, and with it a
 * 200 minimum, depends on how many withdrawals the server counts for today.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;

import org.junit.Test;

public class WithdrawActivityTest extends MeTabScreens {

	private static Activity withdraw() throws InterruptedException {
		final Activity withdraw = fromMeTab(R.id.btn_withdraw);
		// Waiting for the balance ensures the screen has loaded its data before any amount is
		// typed.
		await("the balance", () -> "12500.0".equals(text(withdraw, R.id.withdrawBalanceTextView)));
		return withdraw;
	}

	private static void apply(Activity withdraw, String amount) {
		((EditText) withdraw.findViewById(R.id.withdrawAmountEditText)).setText(amount);
		withdraw.findViewById(R.id.applyForWithdrawButton).performClick();
	}

	/** The payment request the screen hands on, once it has asked whether a fee is due. */
	private static String gatewayParams(final Activity withdraw) {
		// The screen finishes only after starting the payment page, so the started intent is read
		// after that.
		await("the payment page", () -> withdraw.isFinishing());
		Intent pay = shadowOf(withdraw).getNextStartedActivity();
		assertEquals(HuifuWebViewActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("http://gateway.example/gateway", pay.getStringExtra("REQUESTURL"));
		assertEquals(WithdrawActivity.class, pay.getSerializableExtra("ACTIVITYCLASS"));
		return pay.getStringExtra("REQUESTPARAMS");
	}

	@Test
	public void withdrawSendsTheAmountToTheGateway() throws Exception {
		// zhangsan has withdrawn twice today: a fee is due, 300 is above the 200 it then needs
		Activity withdraw = withdraw();
		apply(withdraw, "300");
		// The data set has two withdrawals dated today, so withdrawalsToday is 2 and the request
		// carries ServFee 2.00. OpenAcctId is zhangsan's first card.
		String params = gatewayParams(withdraw);
		assertTrue(params, params.contains("TransAmt=300.00") && params.contains("ServFee=2.00")
				&& params.contains("CmdId=Cash") && params.contains("OpenAcctId=6222021001112223333"));
	}

	@Test
	public void amountsOutsideTheRulesAreRefused() throws Exception {
		Activity withdraw = withdraw();
		apply(withdraw, "");
		assertEquals("提现额输入不能为空！", latestAlertMessage());
		apply(withdraw, ".");
		assertEquals("提现额输入异常！", latestAlertMessage());
		apply(withdraw, "99");
		assertEquals("提现额必须等于或大于100！", latestAlertMessage());
		apply(withdraw, "12500.5");
		assertEquals("对不起，您输入的提现金额已超出您的余额，请重新操作", latestAlertMessage());
		// 150 passes the local checks, but with a fee due it is under the 200 minimum. The refusal
		// comes only after the fee call, and no activity is started.
		apply(withdraw, "150");
		await("the fee rule", () -> latestAlertMessage().contains("提现金额要大于等于200元"));
		assertNull(shadowOf(withdraw).getNextStartedActivity());
	}

	@Test
	public void withNoFeeDueLessThan200IsAccepted() throws Exception {
		// With the withdraw records emptied, withdrawalsToday is 0, so no fee is due and 150 goes
		// through with ServFee 0.00.
		serverList("withdraws").clear();
		Activity withdraw = withdraw();
		apply(withdraw, "150");
		String params = gatewayParams(withdraw);
		assertTrue(params, params.contains("TransAmt=150.00") && params.contains("ServFee=0.00"));
	}
}
