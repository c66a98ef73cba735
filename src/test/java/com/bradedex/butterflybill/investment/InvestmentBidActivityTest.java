/*
 * Checks the investment tab's bid list inside MainActivity: its 爆款 and 新手 lists, paging by
 * refresh, and loads kept off the UI thread. startInvestmentTab opens the tab and stores main and
 * list for the helpers, so it must run before bids, rowText or pullToRefresh. awaitLoads is the
 * shared way to wait for list loads, and other tests use it too. serverBids returns the fixture's
 * bid list, so a test can grow it before the tab loads.
 */
package com.bradedex.butterflybill.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;

import java.util.List;

import org.junit.Test;

public class InvestmentBidActivityTest extends AppTestCase {

	/**
	 * Set by startInvestmentTab and null until it runs.
	 */
	private MainActivity main;
	private ListView list;

	/** Opens the investment tab and waits for its first loads (新手 page 1, then 爆款 page 1). */
	private void startInvestmentTab() {
		Bundle extras = new Bundle();
		extras.putString("FRAGMENTOPT", "INVESTMENT");
		main = start(MainActivity.class, extras);
		list = (ListView) main.findViewById(R.id.investment_bid_listview);
		awaitLoads();
	}

	/** Waits until the list loads queued so far have finished (AsyncTasks run one after another). */
	static void awaitLoads() {
		// A one-element array lets the anonymous task set a flag that the lambda reads; a plain
		// local could not be assigned from inside the class.
		final boolean[] done = { false };
		// execute queues this no-op behind every AsyncTask already submitted, so its onPostExecute
		// is posted only after those loads have finished and posted their own results.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		await("list loads", () -> done[0]);
	}

	private void pullToRefresh() {
		((InvestmentBidActivity) main.getSupportFragmentManager().findFragmentByTag("INVESTMENT")).onRefresh();
		awaitLoads();
	}

	private Adapter bids() {
		// The ListView wraps the bid adapter with its header adapter; the wrapped adapter counts
		// only bids, so position 0 here is the first bid.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private String rowText(int position, int id) {
		// Builds a fresh row with no convertView, so text reads what the adapter binds for that
		// position.
		return text(bids().getView(position, null, list), id);
	}

	private List<Object> serverBids() throws Exception {
		return serverList("bids");
	}

	@Test
	public void explosionAndFreshmanTabsListTheirBids() {
		startInvestmentTab();
		assertTrue(((RadioButton) main.findViewById(R.id.hot_rg)).isChecked());
		// The tab opens on 爆款 with a first page of four, and one refresh brings the rest of the
		// fixture's six.
		assertEquals(4, bids().getCount());
		assertEquals("银票宝0101期", rowText(0, R.id.investment_bid_title_textview));
		assertEquals("爆款专享", rowText(0, R.id.investment_bid_type_textview));
		assertEquals("64.0%", rowText(0, R.id.investment_bid_progress_textview));
		assertEquals("收款行：中国工商银行上海浦东支行", rowText(0, R.id.investment_bid_bill_textview));
		assertEquals("商票通0104期", rowText(3, R.id.investment_bid_title_textview));
		pullToRefresh();
		assertEquals(6, bids().getCount());
		assertEquals("周期（年）", rowText(5, R.id.investment_bid_periodunit_textview));

		// the first load also brought the 新手 list
		main.findViewById(R.id.novice_rg).performClick();
		assertEquals(2, bids().getCount());
		assertEquals("新手专享0201期", rowText(0, R.id.investment_bid_title_textview));
		assertEquals("新手专享", rowText(0, R.id.investment_bid_type_textview));
		assertEquals("30", rowText(0, R.id.investment_bid_timelimit_textview));
		assertEquals("周期（日）", rowText(0, R.id.investment_bid_periodunit_textview));
		assertEquals("新手专享0202期", rowText(1, R.id.investment_bid_title_textview));
	}

	@Test
	public void openingTheTabLeavesItsLoadsToTheBackground() {
		long opening = SystemClock.uptimeMillis();
		Bundle extras = new Bundle();
		extras.putString("FRAGMENTOPT", "INVESTMENT");
		start(MainActivity.class, extras);
		// the UI thread is not held while the first pages load (each load waits 100 ms in the background)
		long held = SystemClock.uptimeMillis() - opening;
		// start must return within the bound, which shows that setup did not wait for the loads;
		// awaitLoads then drains them so they do not spill into the next test.
		assertTrue("UI thread held " + held + " ms", held < 1000);
		awaitLoads();
	}

	@Test
	public void refreshLoadsTheNextPageUntilTotalNumIsReached() throws Exception {
		List<Object> serverBids = serverBids();
		for (int i = 0; i < 3; i++) {
			serverBids.add(serverBids.get(0)); // 爆款共9个：4 + 4 + 1
		}
		// The bids are added before the tab starts, so the first page already reports a total of
		// nine.
		startInvestmentTab();
		assertEquals(4, bids().getCount());
		pullToRefresh();
		assertEquals(8, bids().getCount());
		pullToRefresh();
		assertEquals(9, bids().getCount());

		// 已载入totalNum个，之后的刷新不再请求（若请求第4页，会带回新增的一个）
		for (int i = 0; i < 4; i++) {
			serverBids.add(serverBids.get(0));
		}
		pullToRefresh();
		// The server now holds 13, yet the count stays at 9.
		assertEquals(9, bids().getCount());
	}
}
