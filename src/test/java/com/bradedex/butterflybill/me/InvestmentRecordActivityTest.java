/*
 * Exercises the investment record screen's investing and completed tabs, and paging on the
 * completed tab. The completed() helper brings a fresh screen to its first completed page of four,
 * so that both paging tests start from the same state. Those tests then use the MeTabScreens
 * divert helpers to fail a page once, or to hold it in flight while the tab is switched.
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

public class InvestmentRecordActivityTest extends MeTabScreens {

	@Test
	public void investingAndCompletedTabsShowTheirRecords() throws Exception {
		Activity records = fromMeTab(R.id.invest_record_layout);
		final ListView list = (ListView) records.findViewById(R.id.investment_record_content);
		// The investing tab shows its three records in a single page.
		await("the investing records", () -> rows(list) == 3);
		assertEquals("银票宝0101期", text(row(list, 0), R.id.investment_record_title));
		assertEquals("5000.0", text(row(list, 0), R.id.investment_record_Amount));

		records.findViewById(R.id.completed_project_bt).performClick();
		await("the first page of completed records", () -> rows(list) == 4);
		assertEquals("银票宝0088期", text(row(list, 0), R.id.investment_record_title));
		// The second page adds one record: 4 + 1 = 5.
		loadMore(list);
		await("the second page", () -> rows(list) == 5);
		assertEquals("银票宝0050期", text(row(list, 4), R.id.investment_record_title));
	}

	/** Opens the records on the completed tab, its first page of four shown. */
	private static Activity completed() throws InterruptedException {
		Activity records = fromMeTab(R.id.invest_record_layout);
		final ListView list = (ListView) records.findViewById(R.id.investment_record_content);
		await("the investing records", () -> rows(list) == 3);
		records.findViewById(R.id.completed_project_bt).performClick();
		await("the first page of completed records", () -> rows(list) == 4);
		return records;
	}

	@Test
	public void aPageThatFailedIsAskedForAgain() throws Exception {
		Activity records = completed();
		final ListView list = (ListView) records.findViewById(R.id.investment_record_content);
		// The first footer tap gets a 500, and the second gets normal answers; the failed page
		// must be asked for again and not counted as loaded, giving 4 + 1 = 5 rows.
		loadMoreAfterAFailedTry(list);
		await("the second page", () -> rows(list) == 5);
		assertEquals("银票宝0050期", text(row(list, 4), R.id.investment_record_title));
	}

	@Test
	public void aPageStaysInItsTabWhenTheTabIsSwitchedWhileItLoads() throws Exception {
		Activity records = completed();
		final ListView list = (ListView) records.findViewById(R.id.investment_record_content);
		CountDownLatch arrived = new CountDownLatch(1), open = new CountDownLatch(1);
		// Holds the second page's request until open is counted down, so the tab switch below
		// happens while the request is still in flight.
		divert(heldUntil(arrived, open));
		loadMore(list);
		// Confirms within ten seconds that the request has reached the server; without this, the
		// switch could happen before the load had even started.
		assertTrue(arrived.await(10, TimeUnit.SECONDS));
		records.findViewById(R.id.investment_project_bt).performClick();
		open.countDown();
		awaitLoaded();
		reconnect();
		// The late completed page must not land in the investing list, which keeps its three rows.
		assertEquals(3, rows(list));
		records.findViewById(R.id.completed_project_bt).performClick();
		// Back on the completed tab, the page that arrived during the switch is shown there: 4 + 1
		// = 5.
		await("the completed records", () -> rows(list) == 5);
	}
}
