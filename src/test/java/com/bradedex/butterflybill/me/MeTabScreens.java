package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;

/** Opens the screens behind the Me tab's rows and buttons as a logged-in user reaches them. */
abstract class MeTabScreens extends AppTestCase {

	/** Logs in, starts MainActivity on the Me tab and lets its own loading finish. */
	protected static MainActivity meTab(String name, String password) throws InterruptedException {
		loginAs(name, password);
		Bundle extras = new Bundle();
		extras.putString("FRAGMENTOPT", "ME");
		final MainActivity main = start(MainActivity.class, extras);
		if ("zhangsan".equals(name)) {
			await("the Me tab's figures and card status", () -> !"0.0".equals(text(main, R.id.total_assets_tv))
					&& BankBindingActicity.getUserBindingBankCardStatus());
		} else {
			settle();
		}
		return main;
	}

	/** Taps a row or button of zhangsan's Me tab and opens the screen it starts. */
	protected static Activity fromMeTab(int id) throws InterruptedException {
		MainActivity main = meTab("zhangsan", "abc123");
		main.findViewById(id).performClick();
		return follow(main);
	}

	/** The rows a list shows (its own adapter, without the pull header and footers). */
	protected static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The row at the given position, drawn as the list draws it. */
	protected static View row(ListView list, int position) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}
}
