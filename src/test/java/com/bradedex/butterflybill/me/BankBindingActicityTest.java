/*
 * Tests the bank card screen opened from the Me tab. It covers listing a user's cards by their
 * last four digits, adding a card through the payment gateway, deleting one by long press, and the
 * states with no cards or no account. MeTabScreens supplies the Me tab helpers used here. The
 * deletion test diverts the server call so it can hold the answer back and look at the list before
 * the answer arrives.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BankBindingActicityTest extends MeTabScreens {

	@Test
	public void cardsShowTheirLastFourDigitsAndAddingOneGoesToTheGateway() throws Exception {
		Activity cards = fromMeTab(R.id.mybank_layout);
		final ListView list = (ListView) cards.findViewById(R.id.bankInfoListView);
		// zhangsan has two cards, and the account field shows only the last four digits, 3333 and
		// 4567.
		await("zhangsan's cards", () -> rows(list) == 2);
		assertEquals("中国工商银行", text(row(list, 0), R.id.bankNameTextView));
		assertEquals("3333", text(row(list, 0), R.id.bankAccountTextView));
		assertEquals("4567", text(row(list, 1), R.id.bankAccountTextView));
		assertEquals(View.GONE, cards.findViewById(R.id.noBindingBankCardText).getVisibility());

		cards.findViewById(R.id.title_bar_more_button).performClick();
		// The title bar's more button asks the gateway for UserBindCard with zhangsan's customer
		// id, and ACTIVITYCLASS names this card screen as the one to return to.
		Intent pay = shadowOf(cards).getNextStartedActivity();
		assertEquals(HuifuWebViewActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("http://gateway.example/gateway", pay.getStringExtra("REQUESTURL"));
		String params = pay.getStringExtra("REQUESTPARAMS");
		assertTrue(params, params.contains("UsrCustId=6000060000000001") && params.contains("CmdId=UserBindCard"));
		assertEquals(BankBindingActicity.class, pay.getSerializableExtra("ACTIVITYCLASS"));
	}

	@Test
	public void longPressDeletesTheCardOnTheServer() throws Exception {
		Activity cards = fromMeTab(R.id.mybank_layout);
		final ListView list = (ListView) cards.findViewById(R.id.bankInfoListView);
		await("zhangsan's cards", () -> rows(list) == 2);
		list.getChildAt(1).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The long press opens a one-item menu; choosing that item raises a confirmation that
		// names the card's full number, ending 3333.
		assertEquals("删除银行卡", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		assertTrue(latestAlertMessage(), latestAlertMessage().contains("6222021001112223333"));
		// arrived tells the test that the delete call has been made, and open lets it go on;
		// between the two, the answer is held back.
		CountDownLatch arrived = new CountDownLatch(1), open = new CountDownLatch(1);
		divert(heldUntil(arrived, open));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Waits at most 10 s for the call to arrive; the positive click and the Looper idle start
		// it.
		assertTrue(arrived.await(10, TimeUnit.SECONDS));
		open.countDown();
		// until the answer reaches the UI thread, the list keeps the rows it was told of
		Thread.sleep(1000);
		// Two rows one second after the release show that the list changes only on the answer, not
		// on the click.
		assertEquals(2, rows(list));
		await("the server's answer", () -> "银行卡删除成功".equals(latestAlertMessage()));
		reconnect();
		// Only the 4567 card remains, at row 0.
		assertEquals(1, rows(list));
		assertEquals("4567", text(row(list, 0), R.id.bankAccountTextView));
	}

	@Test
	public void withoutCardsTheFooterSaysSo() throws Exception {
		MainActivity me = meTab("wangwu", "wang888");
		me.findViewById(R.id.mybank_layout).performClick();
		Activity cards = follow(me);
		awaitLoaded();
		// wangwu has no cards, so the list is empty and the footer shows its message.
		assertEquals(0, rows((ListView) cards.findViewById(R.id.bankInfoListView)));
		assertEquals(View.VISIBLE, cards.findViewById(R.id.noBindingBankCardText).getVisibility());
		assertEquals("您还没有绑定银行卡", text(cards, R.id.noBindingBankCardText));
	}

	@Test
	public void cardsRemovedSinceAreNoLongerCountedAsBound() throws Exception {
		meTab("zhangsan", "abc123");
		// Emptying the server's list after zhangsan's first visit makes the binding status from
		// that visit out of date.
		serverList("cards").clear(); // removed elsewhere
		MainActivity again = MeActivityTest.meTab();
		// Reopening the Me tab clears the static status, so withdrawal then asks for a card to be
		// bound first.
		await("the bank card status cleared", () -> !BankBindingActicity.getUserBindingBankCardStatus());
		again.findViewById(R.id.btn_withdraw).performClick();
		assertEquals("请先绑定绑定银行卡！", latestAlertMessage());
	}

	@Test
	public void withoutAnAccountTheRowAsksToOpenOne() throws Exception {
		MainActivity me = meTab("lisi", "lisi2016");
		me.findViewById(R.id.mybank_layout).performClick();
		// For lisi, who has no account, the row raises the open-account alert instead of starting
		// the card screen.
		assertEquals("您还未开户，请到安全中心开户！", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SecurityCenterActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}
}
