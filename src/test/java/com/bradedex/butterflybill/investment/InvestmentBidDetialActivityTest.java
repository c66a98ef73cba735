/*
 * Covers the bid detail screen reached by tapping a row of the investment tab's 爆款 list. It checks
 * what the screen shows once loaded, the sold-out state, the login and account checks behind the
 * buy button, and the no-network case. tapExplosionRow captures the Intent the tap starts without
 * launching it. open and openLoaded then build the detail activity from that Intent, so one
 * captured Intent can be reused for several users in turn.
 */
package com.bradedex.butterflybill.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.me.SecurityCenterActivity;
import com.bradedex.butterflybill.me.UserLoginActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class InvestmentBidDetialActivityTest extends AppTestCase {

	/** Taps a row of the 爆款 list once the list's first loads are done, and returns the Intent it starts. */
	private static Intent tapExplosionRow(int row) {
		Bundle extras = new Bundle();
		extras.putString("FRAGMENTOPT", "INVESTMENT");
		MainActivity main = start(MainActivity.class, extras);
		ListView list = (ListView) main.findViewById(R.id.investment_bid_listview);
		InvestmentBidActivityTest.awaitLoads();
		// Position is row + 1 because the list's header holds position 0; row itself is passed as
		// the id.
		list.performItemClick(null, row + 1, row);
		return shadowOf(main).getNextStartedActivity();
	}

	private static InvestmentBidDetialActivity open(Intent toDetail) {
		// setup runs the lifecycle up to resumed, so the detail screen starts its load at once.
		return Robolectric.buildActivity(InvestmentBidDetialActivity.class, toDetail).setup().get();
	}

	private static InvestmentBidDetialActivity openLoaded(Intent toDetail) {
		InvestmentBidDetialActivity detail = open(toDetail);
		// The remaining amount is filled by the detail load, so a non-empty text is taken as the
		// bid having arrived.
		await("bid detail", () -> text(detail, R.id.ibdaRemainingAmountTextView).length() > 0);
		return detail;
	}

	private static String day(int fromToday) {
		LocalDate day = LocalDate.now().plusDays(fromToday);
		// Formats in the default zone with yyyy-MM-dd, so the expectations move with the run date;
		// day(85) is 85 days after today.
		return new SimpleDateFormat("yyyy-MM-dd").format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
	}

	@Test
	public void detailShowsTheBidOfTheRowAndBackReturnsToTheInvestmentTab() {
		Intent toDetail = tapExplosionRow(0);
		assertEquals(InvestmentBidDetialActivity.class.getName(), toDetail.getComponent().getClassName());
		InvestmentBidDetialActivity detail = openLoaded(toDetail);

		assertEquals("银票宝0101期", text(detail, R.id.ibdaTitleTextView));
		assertEquals("爆款专享", text(detail, R.id.ibdaBidTypeTextView));
		assertEquals("6.8", text(detail, R.id.ibdaAPRTextview));
		assertEquals("64.0%", text(detail, R.id.ibdaProgressValueTextview));
		// The text reads 64.0% and the bar holds the integer 64.
		assertEquals(64, ((ProgressBar) detail.findViewById(R.id.ibdaProgressBar)).getProgress());
		// 起息5天前，期限90天：结束日期为85天后，投资截止日期在其3天前
		assertEquals(day(85), text(detail, R.id.ibdaSIDateTextView));
		assertEquals(day(82), text(detail, R.id.ibdaIEDateTextView));
		assertEquals("180000.0", text(detail, R.id.ibdaRemainingAmountTextView));
		assertEquals("50.0", text(detail, R.id.ibdaAmountTextView));
		// The period reads 90日 with the label 周期（日） of a day-based bid.
		assertEquals("90日", text(detail, R.id.ibdaPeriodTextView));
		assertEquals("周期（日）", text(detail, R.id.ibdaPeriodUnitTextView));
		assertEquals("1000.0元/份", text(detail, R.id.ibdaMinInvestAmountTextView));
		assertEquals("收款行：中国工商银行上海浦东支行", text(detail, R.id.ibdaBillPayBankInfoTextView));
		assertEquals("立即投资", text(detail, R.id.ibdaInvestButton));

		// Back from the title bar must finish the detail and return to MainActivity with the
		// investment tab's button checked.
		tapTitleBack(detail);
		assertTrue(detail.isFinishing());
		MainActivity main = (MainActivity) follow(detail);
		assertTrue(((RadioButton) main.findViewById(R.id.investment_activity_button)).isChecked());
	}

	@Test
	public void fullBidCannotBeBought() {
		// Row 1 is 银票宝0102期, fully subscribed; the button changes its label and stops being
		// clickable.
		InvestmentBidDetialActivity detail = openLoaded(tapExplosionRow(1));
		assertEquals("银票宝0102期", text(detail, R.id.ibdaTitleTextView));
		assertEquals("100.0%", text(detail, R.id.ibdaProgressValueTextview));
		Button buy = (Button) detail.findViewById(R.id.ibdaInvestButton);
		assertEquals("本项目已满额", buy.getText().toString());
		assertFalse(buy.isClickable());
	}

	@Test
	public void buyNeedsALoginAndAnOpenedAccount() throws Exception {
		Intent toDetail = tapExplosionRow(0);

		// Without a login the buy button starts UserLoginActivity and closes the detail.
		InvestmentBidDetialActivity guest = openLoaded(toDetail);
		guest.findViewById(R.id.ibdaInvestButton).performClick();
		Intent toLogin = shadowOf(guest).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertTrue(guest.isFinishing());

		// lisi is logged in but has no account opened, so the tap raises an alert whose positive
		// button leads to SecurityCenterActivity; the Looper idle lets that start run.
		loginAs("lisi", "lisi2016");
		InvestmentBidDetialActivity notOpened = openLoaded(toDetail);
		notOpened.findViewById(R.id.ibdaInvestButton).performClick();
		assertEquals("您还未开户，请到安全中心开户！", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SecurityCenterActivity.class.getName(),
				shadowOf(notOpened).getNextStartedActivity().getComponent().getClassName());

		// zhangsan has an account, so the tap goes on to InvestmentBiddingActivity and hands over
		// the Bid (id 101) and INVESTMENT as the tab to return to.
		loginAs("zhangsan", "abc123");
		InvestmentBidDetialActivity opened = openLoaded(toDetail);
		opened.findViewById(R.id.ibdaInvestButton).performClick();
		Intent toInvesting = shadowOf(opened).getNextStartedActivity();
		assertEquals(InvestmentBiddingActivity.class.getName(), toInvesting.getComponent().getClassName());
		assertEquals(101, ((Bid) toInvesting.getSerializableExtra("bid")).id);
		assertEquals("INVESTMENT", toInvesting.getStringExtra("FRAGMENTOPT"));
	}

	@Test
	public void noNetworkIsTold() {
		Intent toDetail = tapExplosionRow(0);
		// The network goes down after the row tap but before the detail opens, so only the detail
		// load fails: a toast reports it and the title stays empty.
		disconnectNetwork();
		Activity detail = open(toDetail);
		await("network error", () -> "当前网络错误".equals(latestToast()));
		assertEquals("", text(detail, R.id.ibdaTitleTextView));
	}
}
