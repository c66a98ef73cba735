/*
 * Checks the 活利银 product detail screen. Opened from Home, it shows the remaining copies and the
 * rate from the product's bid, and it sends a logged-out user to login. Once the user has logged
 * in, it starts the investment screen with that bid. A second test starts the screen directly with
 * hand-built bids, to show that each start reads its own extras.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.investment.InvestmentBiddingActivity;

import org.junit.Test;

public class HuoliyinDetailTest extends AppTestCase {

	@Test
	public void huoliyinShowsItsCopiesAndInvestsAfterLogin() {
		MainActivity main = start(MainActivity.class, null);
		// A non-empty rate means Home has loaded the product before its invest button is tapped.
		await("活利银 rate", () -> text(main, R.id.homeHLYAPRTextView).length() > 0);
		main.findViewById(R.id.homeHLYInvestButton).performClick();
		Activity detail = follow(main);
		assertTrue(detail instanceof HuoliyinDetail);
		// (1000000 - 352300) / 100 份
		assertEquals("6477", text(detail, R.id.hly_remain_portion));
		// 1000000 - 352300 = 647700, and 647700 / 100 gives the 6477 copies shown above.
		assertEquals("4.5", text(detail, R.id.hly_apr_textview));

		detail.findViewById(R.id.hly_invest_button).performClick();
		Activity login = follow(detail);
		assertTrue(login instanceof UserLoginActivity);
		((EditText) login.findViewById(R.id.loginUserName)).setText("zhangsan");
		((EditText) login.findViewById(R.id.loginPassword)).setText("abc123");
		login.findViewById(R.id.loginButton).performClick();
		// On success the login screen finishes itself; follow then picks up the activity it
		// started.
		await("login", () -> login.isFinishing());

		Activity back = follow(login);
		assertTrue(back instanceof HuoliyinDetail);
		assertEquals("6477", text(back, R.id.hly_remain_portion));
		back.findViewById(R.id.hly_invest_button).performClick();
		Intent toInvesting = shadowOf(back).getNextStartedActivity();
		assertEquals(InvestmentBiddingActivity.class.getName(), toInvesting.getComponent().getClassName());
		// The bid handed on is the product loaded on Home, with type 2 and id 900.
		Bid bid = (Bid) toInvesting.getSerializableExtra("bid");
		assertEquals(2, bid.type);
		assertEquals(900, bid.id);
	}

	@Test
	public void eachOpenShowsTheBidItIsGiven() {
		// Two counts in one test: a screen that kept a value from an earlier start would show 6477
		// on the second pass instead of 6300.
		for (double copies : new double[] { 6477, 6300 }) {
			Bid bid = new Bid();
			bid.surplusTotalNum = copies;
			Bundle extras = new Bundle();
			extras.putSerializable("bid", bid);
			// The int cast drops the fraction, so 6477.0 is expected as "6477".
			assertEquals(String.valueOf((int) copies), text(start(HuoliyinDetail.class, extras), R.id.hly_remain_portion));
		}
	}
}
