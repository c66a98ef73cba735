package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;

import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowDialog;

/** Opens the screens behind the Me tab's rows and buttons as a logged-in user reaches them. */
abstract class MeTabScreens extends AppTestCase {

	/**
	 * Logs in, starts MainActivity on the Me tab and lets its own loading finish: zhangsan's bank card
	 * status, which the tab loads with the bank card screen's shared network service.
	 */
	protected static MainActivity meTab(String name, String password) throws InterruptedException {
		loginAs(name, password);
		Bundle extras = new Bundle();
		extras.putString("FRAGMENTOPT", "ME");
		final MainActivity main = start(MainActivity.class, extras);
		// Only this user's tab loads the bank card status; other users' tabs are left to settle.
		if ("zhangsan".equals(name)) {
			await("the bank card status", BankBindingActicity::getUserBindingBankCardStatus);
		} else {
			settle();
		}
		awaitBackgroundTasks(); // the tab's own login too
		return main;
	}

	/** Taps a row or button of zhangsan's Me tab and opens the screen it starts. */
	protected static Activity fromMeTab(int id) throws InterruptedException {
		MainActivity main = meTab("zhangsan", "abc123");
		main.findViewById(id).performClick();
		return follow(main);
	}

	/** Waits until the loading dialog shown last is gone (the screen's load has finished). */
	protected static void awaitLoaded() {
		// The dialog is captured before waiting, so a dialog shown later is not the one checked.
		// Call this only after the action that shows the loading dialog. With no dialog shown yet,
		// getLatestDialog returns null and the wait fails.
		final Dialog loading = ShadowDialog.getLatestDialog();
		await("the loading dialog to close", () -> !loading.isShowing());
	}

	/** Taps the list's footer (查看更多) to load more, as a user does. */
	protected static void loadMore(ListView list) {
		// The footer is the adapter's last item, because HeaderViewListAdapter counts headers and
		// footers. Clicking its content runs the footer's own listener.
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** The rows a list shows (its own adapter, without the pull header and footers). */
	protected static int rows(ListView list) {
		// The cast holds only for a list with a header or footer added. The wrapped adapter's
		// count leaves them out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Sends the app's service calls to the test's own handler, in place of the stand-in's answers, until {@link #reconnect}. */
	protected void divert(HttpHandler handler) {
		// Setting null through reconnect restores the normal answers.
		server.divert = handler;
	}

	/** Lets the stand-in answer the app's service calls again. */
	protected void reconnect() {
		server.divert = null;
	}

	/** Taps the list's footer while the server fails the call, then again once the stand-in answers. */
	protected void loadMoreAfterAFailedTry(ListView list) {
		divert(exchange -> {
			// A length of -1 sends the 500 with no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		loadMore(list);
		// The retry waits for the failed load to end first, so the two taps do not overlap.
		awaitLoaded();
		reconnect();
		loadMore(list);
	}

	/** Holds each call (counting it on arrived) until open is counted down, then lets the stand-in answer it. */
	protected HttpHandler heldUntil(CountDownLatch arrived, CountDownLatch open) {
		return exchange -> {
			arrived.countDown();
			try {
				// The 10-second limit means a test that never counts open down cannot hold the
				// server thread for good; the call is then answered anyway.
				open.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// HttpHandler.handle may only throw IOException, so an interruption is wrapped in
				// one.
				throw new IOException(e);
			}
			server.answer(exchange);
		};
	}

	/** The row at the given position, drawn as the list draws it. */
	protected static View row(ListView list, int position) {
		// A null convertView draws a fresh view on every call.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}
}
