/*
 * Tests the transaction details screen's withdrawal and recharge tabs, paging on the withdrawal
 * tab, a failed page that is asked for again, and a page that arrives after the tab was switched.
 * Like the record tests, it waits on the wrapped adapter's row count and uses the MeTabScreens
 * divert helpers, reconnecting before the checks that follow.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.bradedex.butterflybill.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TransactionDetailsActivityTest extends MeTabScreens {

	@Test
	public void withdrawalsAndRechargesTabsShowTheirRecords() throws Exception {
		Activity transactions = fromMeTab(R.id.transaction_layout);
		final ListView list = (ListView) transactions.findViewById(R.id.transaction_detail_listview);
		await("the first page of withdrawals", () -> rows(list) == 4);
		assertEquals("提现", text(row(list, 0), R.id.transaction_name));
		assertEquals("300.0", text(row(list, 0), R.id.transactionAmount));
		// The second page adds one withdrawal: 4 + 1 = 5.
		loadMore(list);
		await("the second page", () -> rows(list) == 5);
		assertEquals("2000.0", text(row(list, 4), R.id.transactionAmount));

		transactions.findViewById(R.id.recharge_bt).performClick();
		await("the first page of recharges", () -> rows(list) == 4);
		assertEquals("充值", text(row(list, 0), R.id.transaction_name));
		assertEquals("1000.0", text(row(list, 0), R.id.transactionAmount));
	}

	@Test
	public void aPageThatFailedIsAskedForAgain() throws Exception {
		Activity transactions = fromMeTab(R.id.transaction_layout);
		final ListView list = (ListView) transactions.findViewById(R.id.transaction_detail_listview);
		await("the first page of withdrawals", () -> rows(list) == 4);
		// After one failed tap and one normal tap, the page is fetched again: 4 + 1 = 5.
		loadMoreAfterAFailedTry(list);
		await("the second page", () -> rows(list) == 5);
		assertEquals("2000.0", text(row(list, 4), R.id.transactionAmount));
	}

	@Test
	public void aPageStaysInItsTabWhenTheTabIsSwitchedWhileItLoads() throws Exception {
		Activity transactions = fromMeTab(R.id.transaction_layout);
		final ListView list = (ListView) transactions.findViewById(R.id.transaction_detail_listview);
		await("the first page of withdrawals", () -> rows(list) == 4);
		CountDownLatch arrived = new CountDownLatch(1), open = new CountDownLatch(1);
		// Holds the second withdrawal page until open is counted down, so the switch to recharges
		// happens while that page is in flight.
		divert(heldUntil(arrived, open));
		loadMore(list);
		assertTrue(arrived.await(10, TimeUnit.SECONDS));
		transactions.findViewById(R.id.recharge_bt).performClick();
		open.countDown();
		// The held withdrawal page is released just before this, and the list must still show the
		// four recharges, not the withdrawal page.
		await("the first page of recharges", () -> rows(list) == 4);
		reconnect();
		assertEquals("充值", text(row(list, 0), R.id.transaction_name));
		transactions.findViewById(R.id.withdraw_bt).performClick();
		// There is no wait on switching back: the five withdrawal rows, including the page that
		// arrived while recharges showed, are already kept for this tab.
		assertEquals(5, rows(list));
		assertEquals("2000.0", text(row(list, 4), R.id.transactionAmount));
	}
}
