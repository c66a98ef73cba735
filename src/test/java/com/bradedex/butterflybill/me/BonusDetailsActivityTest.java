/*
 * Drives the bonus list screen, reached from the Me tab and from the bonus menu, checking each
 * status tab's rows, the paging and the intents the menu starts. Tests open the screen through the
 * MeTabScreens helpers, then poll the ListView's wrapped adapter with await until the expected row
 * count has come back from the test server. The paging and null-field tests replace the server's
 * answers through divert, and must call reconnect afterwards so that later calls get the normal
 * answers again.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bradedex.butterflybill.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class BonusDetailsActivityTest extends MeTabScreens {

	@Test
	public void unusedOverdueAndUsedTabsShowTheirBonuses() throws Exception {
		Activity bonuses = fromMeTab(R.id.bonus_layout);
		final ListView list = (ListView) bonuses.findViewById(R.id.mybounsList);
		// Four rows, not six: the first page holds only part of the unused bonuses, so the footer
		// still has more to load.
		await("the first page of unused bonuses", () -> rows(list) == 4);
		assertEquals("注册红包", text(row(list, 0), R.id.bouns_title));
		assertEquals("10.0", text(row(list, 0), R.id.bouns_amount));

		// Switching tab replaces the list's contents, and the wait is on the new count, so the
		// assertion below reads the overdue page and not the unused one left over.
		bonuses.findViewById(R.id.overdue_bonus).performClick();
		await("the overdue bonuses", () -> rows(list) == 2);
		assertEquals("新春红包", text(row(list, 0), R.id.bouns_title));

		bonuses.findViewById(R.id.used_bonus).performClick();
		await("the used bonuses", () -> rows(list) == 2);
		// A used bonus shows where it was spent, and its expiry field shows the used text instead
		// of a date.
		assertEquals("已用于银票宝0101期", text(row(list, 0), R.id.bouns_usingDetail));
		assertEquals("已使用", text(row(list, 0), R.id.expireTime_tv));
	}

	@Test
	public void loadingMorePagesUpToTheTotalAndNoFurther() throws Exception {
		Activity bonuses = fromMeTab(R.id.bonus_layout);
		final ListView list = (ListView) bonuses.findViewById(R.id.mybounsList);
		await("the first page of six unused bonuses", () -> rows(list) == 4);
		// 4 + 2 = 6: the second page reaches the total, so any further footer tap has nothing left
		// to fetch.
		loadMore(list);
		await("the second page", () -> rows(list) == 6);
		assertEquals("生日红包", text(row(list, 5), R.id.bouns_title));

		// all six are shown: loading more now must not ask the server for bonuses again
		final AtomicInteger requests = new AtomicInteger();
		// Counts only bonus list requests, whose body starts with OPT=204, and answers every call
		// with status 500 and no body (length -1).
		divert(exchange -> {
			if (new String(exchange.getRequestBody().readAllBytes(), "UTF-8").startsWith("OPT=204")) {
				requests.incrementAndGet();
			}
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		// Two taps, each waited out, show that the total still holds after a settled first tap;
		// the finally restores normal answers even if a wait fails.
		try {
			loadMore(list);
			awaitLoaded();
			loadMore(list);
			awaitLoaded();
		} finally {
			reconnect();
		}
		assertEquals(0, requests.get());
		assertEquals(6, rows(list));
	}

	@Test
	public void bonusMenuOpensEachTabAndTheRules() throws Exception {
		loginAs("zhangsan", "abc123");
		Activity menu = start(BonusActivity.class, null);
		// The array index is the expected status extra: unused 0, overdue 1, used 2.
		int[] entries = { R.id.unused, R.id.overdue, R.id.used };
		for (int status = 0; status < entries.length; status++) {
			menu.findViewById(entries[status]).performClick();
			// Reading the next started intent consumes it, so each pass of the loop sees only the
			// intent from its own click.
			Intent tab = shadowOf(menu).getNextStartedActivity();
			assertEquals(BonusDetailsActivity.class.getName(), tab.getComponent().getClassName());
			assertEquals(status, tab.getIntExtra("status", -1));
		}
		menu.findViewById(R.id.rule).performClick();
		Activity rules = follow(menu);
		assertEquals(BonusEmployDetail.class, rules.getClass());
		assertEquals("红包使用细则", text(rules, R.id.title_bar_text));
	}

	@Test
	public void theMenusUsedEntryShowsTheUsedBonuses() throws Exception {
		loginAs("zhangsan", "abc123");
		Activity menu = start(BonusActivity.class, null);
		menu.findViewById(R.id.used).performClick();
		Activity used = follow(menu);
		final ListView list = (ListView) used.findViewById(R.id.mybounsList);
		await("the used bonuses", () -> rows(list) == 2);
		assertEquals("已用于银票宝0101期", text(row(list, 0), R.id.bouns_usingDetail));
		assertEquals("已使用", text(row(list, 0), R.id.expireTime_tv));

		// 未使用 chosen afterwards loads its first page once
		used.findViewById(R.id.unused_bonus).performClick();
		await("the first page of unused bonuses", () -> rows(list) == 4);
		assertEquals("注册红包", text(row(list, 0), R.id.bouns_title));
		// Leaving the unused tab and coming back must not load its first page a second time, so
		// after settle the list still holds exactly four rows.
		used.findViewById(R.id.used_bonus).performClick();
		used.findViewById(R.id.unused_bonus).performClick();
		settle();
		assertEquals(4, rows(list));
	}

	@Test
	public void aBonusWithoutAUsingDetailDoesNotStopTheScreen() throws Exception {
		Activity bonuses = fromMeTab(R.id.bonus_layout);
		final ListView list = (ListView) bonuses.findViewById(R.id.mybounsList);
		await("the first page of unused bonuses", () -> rows(list) == 4);
		// An overdue page in which the second bonus has a null usingDetail; the screen must keep
		// working and render the first row.
		byte[] page = ("{\"error\":-1,\"totalNum\":2,\"list\":[{\"bonusName\":\"新春红包\",\"amount\":20,"
				+ "\"usingDetail\":\"单笔投资满1000元可用\",\"id\":7,\"_expireTime\":\"2016-02-01 00:00:00\"},"
				+ "{\"bonusName\":\"周年红包\",\"amount\":50,\"usingDetail\":null,\"id\":8,"
				+ "\"_expireTime\":\"2016-05-01 00:00:00\"}]}").getBytes("UTF-8");
		// Every call gets this fixed page, with status 200 and its exact byte length.
		divert(exchange -> {
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		bonuses.findViewById(R.id.overdue_bonus).performClick();
		// Waits for the loading dialog to close before reconnecting, so the overdue request is
		// answered by the fixed page.
		awaitLoaded();
		reconnect();
		assertEquals("新春红包", text(row(list, 0), R.id.bouns_title));
	}
}
