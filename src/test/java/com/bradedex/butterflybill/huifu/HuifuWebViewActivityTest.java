/*
 * Drives the payment web page that an order for 银票宝0101期 opens, through the WebViewClient the page
 * installs on its WebView. openPaymentPage reaches the page as a logged-in user by way of the
 * order screen. assertBackTo checks how the page leaves: it must start MainActivity with a tab
 * named in FRAGMENTOPT, and the page must be finishing. Delays are run by idling the main Looper
 * for given durations rather than by real waiting.
 */
package com.bradedex.butterflybill.huifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.investment.SubmitBiddingOrderActivity;
import com.bradedex.butterflybill.investment.SubmitBiddingOrderActivityTest;

import java.time.Duration;

import org.junit.Test;

public class HuifuWebViewActivityTest extends AppTestCase {

	/**
	 * The return address the app sends to the gateway; loading this URL starts the three-second
	 * exit, while the gateway URL checked below is only shown.
	 */
	private static final String SUCCESS_URL = "http://www.appserver.example/mobilesucceed.html";

	/** The payment page as an order for 银票宝0101期 opens it. */
	private static Activity openPaymentPage() throws Exception {
		loginAs("zhangsan", "abc123");
		SubmitBiddingOrderActivity order = SubmitBiddingOrderActivityTest.order(101, "银票宝0101期", "2000");
		// The agreement must be ticked first: without it the pay button only raises the 请确认投资协议
		// alert and starts nothing, so follow would have no page to return.
		order.findViewById(R.id.biddingOrderAgreementCheckBox).performClick();
		order.findViewById(R.id.payforBiddingOrderButton).performClick();
		return follow(order);
	}

	private static void assertBackTo(Activity page, String fragmentOPT) {
		// getNextStartedActivity removes the Intent it returns, so each assertBackTo consumes the
		// page's exit, and a second call on the same page would see null.
		Intent back = shadowOf(page).getNextStartedActivity();
		assertTrue("the page did not leave", back != null);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(fragmentOPT, back.getStringExtra("FRAGMENTOPT"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void aLoadErrorShowsTheReloadButtonWhichReloads() throws Exception {
		Activity page = openPaymentPage();
		assertEquals("投    资", text(page, R.id.title_bar_text));
		WebView webView = (WebView) page.findViewById(R.id.huifuWebView);
		View reload = page.findViewById(R.id.huifuWebViewButton);
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(View.GONE, reload.getVisibility());

		// The error goes straight to the client the activity installed, as the web engine would
		// report a failed host lookup; the checks come after a Looper idle so any posted view
		// changes have run.
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
				"http://gateway.example/gateway");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(View.VISIBLE, reload.getVisibility());

		// The click must both restore the WebView and call reload exactly once, which the reload
		// count pins.
		reload.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(View.GONE, reload.getVisibility());
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void theSuccessPageLeavesAfterThreeSecondsAndBackReturns() throws Exception {
		Activity page = openPaymentPage();
		WebView webView = (WebView) page.findViewById(R.id.huifuWebView);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// a gateway page on the way is simply shown
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://gateway.example/gateway/step2"));
		assertEquals("http://gateway.example/gateway/step2", shadowOf(webView).getLastLoadedUrl());
		// Five idle seconds exceed the three-second exit delay, so nothing being started shows
		// that a gateway URL does not arm the exit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(page).getNextStartedActivity());

		// the RetUrl the app sends
		client.shouldOverrideUrlLoading(webView, SUCCESS_URL);
		assertEquals("3秒后退出支付程序", latestToast());
		// 2900 ms stays under the 3 s delay and 200 ms more passes it (3100 ms in all), which pins
		// the exit between those two points.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertBackTo(page, "HOME");

		// A fresh page checks that the back key leaves for the Home tab at once, without waiting
		// for the success URL.
		page = openPaymentPage();
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertBackTo(page, "HOME");
	}
}
