/*
 * Tests the investing screen, where a user chooses a number of copies and a bonus and is sent on
 * to the payment web page. openBid101 reaches it the way a user does, from the Home tab's featured
 * list through the bid detail, and PledgeAndTrustAgreementTest reuses it. type and buyRefused are
 * the steps the tests repeat. The screen works out the amount and the expected interest from the
 * copies typed, and the tests pin those numbers and the request parameters handed to
 * HuifuWebViewActivity.
 */
package com.bradedex.butterflybill.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InvestmentBiddingActivityTest extends AppTestCase {

	/**
	 * Shared with SubmitBiddingOrderActivityTest, so both order paths are checked for the same
	 * return address.
	 */
	static final String RET_URL = "RetUrl=http://www.appserver.example/mobilesucceed.html";

	/** zhangsan's six unused bonuses, over two pages of four, each once. */
	static final List<String> BONUSES = Arrays.asList("不使用红包", "注册红包  10.0", "投资红包  20.0", "投资红包  50.0",
			"节日红包  30.0", "推荐红包  15.0", "生日红包  88.0");

	/** As zhangsan: Home, the featured bid 银票宝0101期, its buy button, the investing screen with its bonuses loaded. */
	static Activity openBid101() throws Exception {
		loginAs("zhangsan", "abc123");
		MainActivity main = start(MainActivity.class, null);
		final ListView list = (ListView) main.findViewById(R.id.home_bid_listview);
		// More than two items is taken as the featured bids having arrived.
		await("the featured bids", () -> list.getCount() > 2);
		int row = 0;
		// Rows that are not Bid objects are skipped, and the scan stops at the first bid titled
		// 银票宝0101期.
		while (!(list.getItemAtPosition(row) instanceof Bid) || !"银票宝0101期".equals(((Bid) list.getItemAtPosition(row)).title)) {
			row++;
		}
		// Here the found position is passed as is and the id as 0.
		list.performItemClick(null, row, 0);
		final Activity detail = follow(main);
		await("the bid detail", () -> "银票宝0101期".equals(text(detail, R.id.ibdaTitleTextView)));
		detail.findViewById(R.id.ibdaInvestButton).performClick();
		final Activity bidding = follow(detail);
		final Spinner bonuses = (Spinner) bidding.findViewById(R.id.user_bunos_spinner);
		// A non-null adapter marks the bonus load as done; the tests read the bonuses right after
		// this.
		await("the bonus spinner", () -> bonuses.getAdapter() != null);
		return bidding;
	}

	static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		// Each item is read through String.valueOf, so the result is the text the spinner shows
		// and can be compared with BONUSES.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			items.add(String.valueOf(spinner.getAdapter().getItem(i)));
		}
		return items;
	}

	/** Types the copies and waits for the amount the screen works out from them. */
	private static void type(final Activity bidding, String copies, final String amount) {
		((EditText) bidding.findViewById(R.id.investmentAmountEditText)).setText(copies);
		// The amount field is polled because it changes only after the screen reacts to the typed
		// text.
		await("the amount for " + copies + " copies", () -> amount.equals(text(bidding, R.id.orderInvestAmountTextView)));
	}

	private static String buyRefused(Activity bidding) {
		bidding.findViewById(R.id.payforBiddingButton).performClick();
		// A refused buy starts no activity, and the alert it raised carries the reason.
		assertNull(shadowOf(bidding).getNextStartedActivity());
		return latestAlertMessage();
	}

	@Test
	public void investingSendsTheBidAmountAndChosenBonusToThePaymentPage() throws Exception {
		Activity bidding = openBid101();
		assertEquals("银票宝0101期", text(bidding, R.id.investmentProjectTitleTextView));
		assertEquals("12500.0", text(bidding, R.id.userBalanceTextView));
		Spinner bonuses = (Spinner) bidding.findViewById(R.id.user_bunos_spinner);
		assertEquals(BONUSES, items(bonuses));

		// Two copies at 1000.0 each give 2000.0; at 6.8 for 90 days the expected interest is 2000
		// × 0.068 × 90 / 360 = 34.0.
		type(bidding, "2", "2000.0");
		assertEquals("34.0", text(bidding, R.id.investmentReceiptsAmountTextView));
		// Position 3 is 投资红包 50.0, so MerPriv ends with 3 and ReqExt carries BonusAmt 50.00.
		bonuses.setSelection(3);
		bidding.findViewById(R.id.biddingOrderAgreementCheckBox).performClick();
		bidding.findViewById(R.id.payforBiddingButton).performClick();

		Intent payment = shadowOf(bidding).getNextStartedActivity();
		assertEquals(HuifuWebViewActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("http://gateway.example/gateway", payment.getStringExtra("REQUESTURL"));
		String params = payment.getStringExtra("REQUESTPARAMS");
		assertTrue(params, params.contains("&UsrCustId=6000060000000001&"));
		assertTrue(params, params.contains("&TransAmt=2000.00&InUsrCustId=6000060000000101&"));
		assertTrue(params, params.contains("&" + RET_URL + "&"));
		assertTrue(params, params.contains("&MerPriv=1,101,3&ReqExt={\"BonusAmt\":\"50.00\"}&"));
		// ACTIVITYCLASS names MainActivity as the screen the payment page goes back to.
		assertEquals(MainActivity.class, payment.getSerializableExtra("ACTIVITYCLASS"));
		assertTrue(bidding.isFinishing());
	}

	@Test
	public void huoliyinInterestIsWorkedOutLocallyAndPaidThroughItsOwnCall() throws Exception {
		loginAs("zhangsan", "abc123");
		final MainActivity main = start(MainActivity.class, null);
		await("the 活利银 rate", () -> "4.5".equals(text(main, R.id.homeHLYAPRTextView)));
		main.findViewById(R.id.homeHLYInvestButton).performClick();
		Activity detail = follow(main);
		detail.findViewById(R.id.hly_invest_button).performClick();
		Activity bidding = follow(detail);
		// The 活利银 path hides the bonus spinner, so its MerPriv below has no bonus field.
		assertEquals(View.GONE, bidding.findViewById(R.id.user_bunos_spinner).getVisibility());
		bidding.findViewById(R.id.biddingOrderAgreementCheckBox).performClick();

		// 200 copies of 100.00 make 20000.0, more than the 12500.0 balance.
		type(bidding, "200", "20000.0");
		assertEquals("您的用户余额不足！", buyRefused(bidding));

		type(bidding, "10", "1000.0");
		// 10 copies of 100.00 at 4.5 % for 30 days
		assertEquals("3.75", text(bidding, R.id.investmentReceiptsAmountTextView));
		bidding.findViewById(R.id.payforBiddingButton).performClick();
		Intent payment = shadowOf(bidding).getNextStartedActivity();
		assertEquals(HuifuWebViewActivity.class.getName(), payment.getComponent().getClassName());
		String params = payment.getStringExtra("REQUESTPARAMS");
		assertTrue(params, params.contains("&TransAmt=1000.00&InUsrCustId=6000060000000900&" + RET_URL + "&"));
		assertTrue(params, params.contains("&MerPriv=1,900&"));
	}

	@Test
	public void buyingIsRefusedWithoutAmountAgreementOrBalanceAndWithTheServersReason() throws Exception {
		final Activity bidding = openBid101();
		// The refusals come in a fixed order: first the missing amount, then the agreement, then
		// the balance, where 13 copies make 13000.0 against 12500.0.
		assertEquals("请输入投资金额！", buyRefused(bidding));
		type(bidding, "2", "2000.0");
		assertEquals("请确认投资协议", buyRefused(bidding));
		bidding.findViewById(R.id.biddingOrderAgreementCheckBox).performClick();
		type(bidding, "13", "13000.0");
		assertEquals("您的用户余额不足！", buyRefused(bidding));
		// Zero copies gives 0.0 and a message of its own, different from the one for an empty
		// field.
		type(bidding, "0", "0.0");
		assertEquals("请输入投资份数", buyRefused(bidding));

		// the recharge button leads to the Me tab
		bidding.findViewById(R.id.investmentRechargeButton).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("前往个人中心充值？", latestAlertMessage());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The start follows the dialog click later, so peekNextStartedActivity is polled because
		// it leaves the Intent in place for the read that comes next.
		await("the Me tab started", () -> shadowOf(bidding).peekNextStartedActivity() != null);
		Intent me = shadowOf(bidding).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), me.getComponent().getClassName());
		assertEquals("ME", me.getStringExtra("FRAGMENTOPT"));
	}
}
