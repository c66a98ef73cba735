/*
 * Tests the recharge screen opened from the Me tab. The screen shows the balance, checks the
 * amount entered, and sends a valid request to the payment web view as URL and parameter extras.
 * recharge() waits for the balance, which marks the end of the screen's load, before apply fills
 * in an amount and taps the button.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;

import org.junit.Test;

public class RechargeActivityTest extends MeTabScreens {

	private static Activity recharge() throws InterruptedException {
		final Activity recharge = fromMeTab(R.id.btn_recharge);
		await("the balance", () -> "12500.0".equals(text(recharge, R.id.rechargeBalanceTextView)));
		return recharge;
	}

	private static void apply(Activity recharge, String amount) {
		((EditText) recharge.findViewById(R.id.rechargeAmountEditText)).setText(amount);
		recharge.findViewById(R.id.applyForRechargeButton).performClick();
	}

	@Test
	public void rechargeSendsTheAmountToTheGateway() throws Exception {
		Activity recharge = recharge();
		apply(recharge, "500");
		Intent pay = shadowOf(recharge).getNextStartedActivity();
		assertEquals(HuifuWebViewActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("http://gateway.example/gateway", pay.getStringExtra("REQUESTURL"));
		String params = pay.getStringExtra("REQUESTPARAMS");
		// The amount "500" is sent with two decimals, as TransAmt=500.00, along with the NetSave
		// command and the user's customer id.
		assertTrue(params, params.contains("TransAmt=500.00") && params.contains("CmdId=NetSave")
				&& params.contains("UsrCustId=6000060000000001"));
		// ACTIVITYCLASS tells the web view which screen started it.
		assertEquals(RechargeActivity.class, pay.getSerializableExtra("ACTIVITYCLASS"));
	}

	@Test
	public void anEmptyOrNotPositiveAmountIsRefused() throws Exception {
		Activity recharge = recharge();
		apply(recharge, "");
		assertEquals("充值额输入不能为空！", latestAlertMessage());
		// An empty field gets its own message; "0", which is not positive, and ".", which is not a
		// number, both get the input error message.
		apply(recharge, "0");
		assertEquals("充值额输入异常！", latestAlertMessage());
		apply(recharge, ".");
		assertEquals("充值额输入异常！", latestAlertMessage());
		// None of the refused amounts started a screen.
		assertNull(shadowOf(recharge).getNextStartedActivity());
	}

	@Test
	public void aRefusedRequestHandsOnNoneOfAnEarlierOne() throws Exception {
		apply(recharge(), "500");
		Activity again = recharge();
		changeServerUser(0, "custId", 0L); // zhangsan's account: the server now refuses, 您还未开户
		apply(again, "300");
		// The web view is still started, but with no URL and empty parameters, so nothing from the
		// earlier accepted 500 request carries over.
		Intent pay = shadowOf(again).getNextStartedActivity();
		assertNull(pay.getStringExtra("REQUESTURL"));
		assertEquals("", pay.getStringExtra("REQUESTPARAMS"));
	}

	@Test
	public void withoutNetworkTheScreenSaysSo() throws Exception {
		MainActivity me = meTab("zhangsan", "abc123");
		// The network is cut after the tab has loaded, so only the recharge screen's own load
		// fails.
		disconnectNetwork();
		me.findViewById(R.id.btn_recharge).performClick();
		Activity recharge = follow(me);
		await("the network error", () -> "当前网络错误".equals(latestToast()));
		assertEquals("", text(recharge, R.id.rechargeBalanceTextView));
	}
}
