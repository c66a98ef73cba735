/*
 * Tests the order screen, which takes a bid, an amount and an expected interest as extras and
 * sends the order to the payment web page. order starts it with a minimal Bid and waits for the
 * bonus spinner; startOrder does not wait, which lets one test pay before the bonuses arrive. paid
 * and payRefused cover the two outcomes of the pay button: an Intent to HuifuWebViewActivity with
 * the request parameters, or no Intent and an alert giving the reason. HuifuWebViewActivityTest
 * also uses order to reach the payment page.
 */
package com.bradedex.butterflybill.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Spinner;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class SubmitBiddingOrderActivityTest extends AppTestCase {

	/** The order screen for the bid with the given id, as the investing screen hands it on, its bonuses loaded. */
	public static SubmitBiddingOrderActivity order(long bidId, String title, String investTotal) {
		final SubmitBiddingOrderActivity order = startOrder(bid(bidId, title), investTotal);
		final Spinner bonuses = (Spinner) order.findViewById(R.id.unused_bunos_spinner);
		await("the bonus spinner", () -> bonuses.getAdapter() != null);
		return order;
	}

	/**
	 * Only id, billId and title are set, with billId copying the id; the other fields keep their
	 * defaults unless a test sets them, as the 活利银 test does with type.
	 */
	private static Bid bid(long bidId, String title) {
		Bid bid = new Bid();
		bid.id = bidId;
		bid.billId = bidId;
		bid.title = title;
		return bid;
	}

	private static SubmitBiddingOrderActivity startOrder(Bid bid, String investTotal) {
		Bundle extras = new Bundle();
		extras.putSerializable("bid", bid);
		// The interest is fixed at 34.0, and the screen is expected to show it as given.
		extras.putString("expectedInterest", "34.0");
		extras.putString("investTotal", investTotal);
		return start(SubmitBiddingOrderActivity.class, extras);
	}

	private static String payRefused(Activity order) {
		order.findViewById(R.id.payforBiddingOrderButton).performClick();
		assertNull(shadowOf(order).getNextStartedActivity());
		return latestAlertMessage();
	}

	private static String paid(Activity order) {
		order.findViewById(R.id.payforBiddingOrderButton).performClick();
		// The Intent is consumed here, and the order screen must also be finishing.
		Intent payment = shadowOf(order).getNextStartedActivity();
		assertEquals(HuifuWebViewActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("http://gateway.example/gateway", payment.getStringExtra("REQUESTURL"));
		assertEquals(MainActivity.class, payment.getSerializableExtra("ACTIVITYCLASS"));
		assertTrue(order.isFinishing());
		return payment.getStringExtra("REQUESTPARAMS");
	}

	@Test
	public void submittingAnOrderSendsItToThePaymentPage() throws Exception {
		loginAs("zhangsan", "abc123");
		SubmitBiddingOrderActivity order = order(101, "银票宝0101期", "2000");
		assertEquals("银票宝0101期", text(order, R.id.orderProjectTitleTextView));
		assertEquals("2000", text(order, R.id.orderInvestAmountTextView));
		assertEquals("34.0", text(order, R.id.orderExpectedInterestTextView));
		assertEquals("12500.0", text(order, R.id.userBalanceTextView));
		assertEquals(InvestmentBiddingActivityTest.BONUSES,
				InvestmentBiddingActivityTest.items((Spinner) order.findViewById(R.id.unused_bunos_spinner)));
		order.findViewById(R.id.biddingOrderAgreementCheckBox).performClick();
		String params = paid(order);
		assertTrue(params, params.contains("&UsrCustId=6000060000000001&"));
		assertTrue(params, params.contains("&TransAmt=2000.00&InUsrCustId=6000060000000101&"
				+ InvestmentBiddingActivityTest.RET_URL + "&"));
		// With no bonus chosen, the bonus field of MerPriv and ReqExt are both left empty.
		assertTrue(params, params.contains("&MerPriv=1,101,&ReqExt=&"));
	}

	@Test
	public void orderNeedsAgreementAndBalancePlusBonusAndTheServersConsent() throws Exception {
		loginAs("zhangsan", "abc123");
		// 12550.00 is more than zhangsan's 12500.00 balance, but not with the 88.00 bonus
		SubmitBiddingOrderActivity order = order(101, "银票宝0101期", "12550");
		// The agreement is checked before the balance.
		assertEquals("请确认投资协议", payRefused(order));
		order.findViewById(R.id.biddingOrderAgreementCheckBox).performClick();
		assertEquals("您的用户余额不足！", payRefused(order));
		Spinner bonuses = (Spinner) order.findViewById(R.id.unused_bunos_spinner);
		// The bonus is chosen by its text rather than by position 6; with it, 12500 + 88 = 12588
		// covers 12550.
		bonuses.setSelection(InvestmentBiddingActivityTest.items(bonuses).indexOf("生日红包  88.0"));
		String params = paid(order);
		assertTrue(params, params.contains("&TransAmt=12550.00&"));
		// MerPriv ends with the chosen position 6, and ReqExt carries the bonus as 88.00.
		assertTrue(params, params.contains("&MerPriv=1,101,6&ReqExt={\"BonusAmt\":\"88.00\"}&"));

		// 银票宝0102期 is sold out: the server refuses, and the screen shows its reason
		order = order(102, "银票宝0102期", "1000");
		order.findViewById(R.id.biddingOrderAgreementCheckBox).performClick();
		// The refusal text comes from the server and is shown unchanged.
		assertEquals("投资份数超过项目剩余份数（剩余0份）", payRefused(order));
	}

	@Test
	public void payingBeforeTheBonusesHaveLoadedPaysWithoutABonus() throws Exception {
		loginAs("zhangsan", "abc123");
		// a slow network: the bonus load waits behind this task (AsyncTasks run one after another)
		final CountDownLatch network = new CountDownLatch(1);
		// AsyncTasks run one at a time, so this blocking task holds back every load submitted
		// after it, including the bonus load the order screen starts.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					network.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return null;
			}
		}.execute();
		try {
			// startOrder rather than order, because waiting on the spinner would never end while
			// the queue is held.
			SubmitBiddingOrderActivity order = startOrder(bid(101, "银票宝0101期"), "2000");
			order.findViewById(R.id.biddingOrderAgreementCheckBox).performClick();
			String params = paid(order);
			assertTrue(params, params.contains("&MerPriv=1,101,&ReqExt=&"));
		} finally {
			// Releasing the latch and then draining the queue in finally keeps the held bonus load
			// out of later tests, even when an assertion fails.
			network.countDown();
			InvestmentBidActivityTest.awaitLoads();
		}
	}

	@Test
	public void huoliyinOrderTakesTheAmountAsTheInvestingScreenWritesIt() throws Exception {
		loginAs("zhangsan", "abc123");
		Bid huoliyin = bid(900, "活利银");
		huoliyin.type = 2;
		// The total is passed as 1000.0, with a decimal part as the investing screen writes it for
		// 活利银, and still goes out as TransAmt 1000.00.
		SubmitBiddingOrderActivity order = startOrder(huoliyin, "1000.0");
		order.findViewById(R.id.biddingOrderAgreementCheckBox).performClick();
		String params = paid(order);
		assertTrue(params, params.contains("&TransAmt=1000.00&InUsrCustId=6000060000000900&"));
	}

	@Test
	public void backFromTheOrdersAgreementsShowsTheInvestingScreenOfTheBid() throws Exception {
		loginAs("zhangsan", "abc123");
		SubmitBiddingOrderActivity order = order(101, "银票宝0101期", "2000");
		// Both links are checked the same way: back from each agreement opens
		// InvestmentBiddingActivity for the bid rather than the order screen.
		for (int link : new int[] { R.id.pledgeAgreementTextView, R.id.trustAgreementTextView }) {
			order.findViewById(link).performClick();
			Activity agreement = follow(order);
			tapTitleBack(agreement);
			Activity bidding = follow(agreement);
			assertEquals(InvestmentBiddingActivity.class, bidding.getClass());
			assertEquals("银票宝0101期", text(bidding, R.id.investmentProjectTitleTextView));
		}
	}
}
