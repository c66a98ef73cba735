/*
 * Tests the Me tab inside MainActivity: the user's figures from the server, the screen each row
 * and button starts, and the alerts shown to users without an account or a bank card. Its static
 * helpers meTab, awaitFigures, next and prompt are shared with the other Me screen tests. next
 * reads and consumes the next started intent, so each click is checked against the intent it
 * produced, in click order.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MeActivityTest extends AppTestCase {

	/**
	 * FRAGMENTOPT set to ME opens MainActivity on the Me tab; callers log in first, because the
	 * tab loads the logged-in user's figures.
	 */
	static MainActivity meTab() {
		Bundle extras = new Bundle();
		extras.putString("FRAGMENTOPT", "ME");
		return start(MainActivity.class, extras);
	}

	/** Waits for the Me tab to show the user's total assets, which only the server's answer (OPT 203) holds. */
	static void awaitFigures(final Activity main, final String totalAssets) {
		// The comparison is on the exact text, so the expected figure must match the shown format,
		// decimals included.
		await("total assets " + totalAssets, () -> totalAssets.equals(text(main, R.id.total_assets_tv)));
	}

	/** Checks the class of the activity the given one started last and returns that intent. */
	static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks the view, checks the alert shown, confirms it and checks the screen it leads to. */
	static void prompt(Activity activity, int viewId, String message, Class<?> leadsTo) {
		activity.findViewById(viewId).performClick();
		assertEquals(message, latestAlertMessage());
		// Tapping the positive button and then idling the main looper lets the dialog's click
		// handler run and start the next screen before next checks for it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next(activity, leadsTo);
	}

	@Test
	public void meShowsTheUsersFiguresAndItsRowsOpenTheirScreens() throws Exception {
		loginAs("zhangsan", "abc123");
		// Home loads the 活利银 product that the Me row hands on
		final MainActivity main = start(MainActivity.class, null);
		// Waits for Home's rate before tapping Me, since the 活利银 row hands on the product that
		// Home loaded.
		await("the 活利银 rate on Home", () -> "4.5".equals(text(main, R.id.homeHLYAPRTextView)));
		main.findViewById(R.id.me_activity_button).performClick();
		awaitFigures(main, "28993.33");
		assertEquals("12500.0", text(main, R.id.balance_tv));
		assertEquals("493.33", text(main, R.id.UncollectedIncome_tv));
		assertEquals("1047.5", text(main, R.id.accumulativeIncome_tv));
		// The bank card status is a static flag on BankBindingActicity; waiting for it means the
		// clicks below happen after the tab's card status load has finished.
		await("the bank card status", BankBindingActicity::getUserBindingBankCardStatus);

		main.findViewById(R.id.hly_layout).performClick();
		Activity hly = follow(main);
		assertEquals("6477", text(hly, R.id.hly_remain_portion));
		assertEquals("4.5", text(hly, R.id.hly_apr_textview));
		main.findViewById(R.id.security_layout).performClick();
		next(main, SecurityCenterActivity.class);
		main.findViewById(R.id.invest_record_layout).performClick();
		// The record, transaction and bonus screens each receive the logged-in User as an extra,
		// checked here by name or by id "1".
		assertEquals("zhangsan", ((User) next(main, InvestmentRecordActivity.class).getSerializableExtra("user")).name);
		main.findViewById(R.id.transaction_layout).performClick();
		assertEquals("1", ((User) next(main, TransactionDetailsActivity.class).getSerializableExtra("user")).id);
		main.findViewById(R.id.mybank_layout).performClick();
		next(main, BankBindingActicity.class);
		main.findViewById(R.id.bonus_layout).performClick();
		assertEquals("1", ((User) next(main, BonusDetailsActivity.class).getSerializableExtra("user")).id);
		main.findViewById(R.id.btn_withdraw).performClick();
		next(main, WithdrawActivity.class);
		main.findViewById(R.id.btn_recharge).performClick();
		next(main, RechargeActivity.class);
	}

	@Test
	public void theFiguresAndTheLoadingDialogWaitForTheServersAnswer() throws Exception {
		loginAs("zhangsan", "abc123");
		MainActivity main;
		// Inside the block no answer can arrive yet, so the dialog must already be showing and
		// total assets must still be empty; the figures appear only once the block ends.
		synchronized (server) { // holds the stand-in's answers
			main = meTab();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("", text(main, R.id.total_assets_tv));
		}
		awaitFigures(main, "28993.33");
	}

	@Test
	public void withdrawRechargeAndCardsPromptForAnAccountOrACard() throws Exception {
		loginAs("lisi", "lisi2016");
		final MainActivity lisi = meTab();
		// This user has no account; settle lets the tab's loads finish so that each prompt
		// reflects the loaded state.
		settle();
		prompt(lisi, R.id.btn_withdraw, "请到安全中心开户！", SecurityCenterActivity.class);
		prompt(lisi, R.id.btn_recharge, "您还未开户，请到安全中心开户！", SecurityCenterActivity.class);
		prompt(lisi, R.id.mybank_layout, "您还未开户，请到安全中心开户！", SecurityCenterActivity.class);

		// wangwu has an account but no bank card
		loginAs("wangwu", "wang888");
		final MainActivity wangwu = meTab();
		awaitFigures(wangwu, "1304.17");
		// With an account but no card, the same buttons lead to card binding instead of the
		// security center.
		prompt(wangwu, R.id.btn_withdraw, "请先绑定绑定银行卡！", BankBindingActicity.class);
		prompt(wangwu, R.id.btn_recharge, "请先绑定绑定银行卡！", BankBindingActicity.class);
	}

	@Test
	public void meWithoutNetworkSaysSo() throws Exception {
		loginAs("zhangsan", "abc123");
		// With the network off, the tab shows the network error toast and leaves the balance
		// empty.
		disconnectNetwork();
		MainActivity main = meTab();
		assertEquals("当前网络错误", latestToast());
		assertEquals("", text(main, R.id.balance_tv));
	}
}
