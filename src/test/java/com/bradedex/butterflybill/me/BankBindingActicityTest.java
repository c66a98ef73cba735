package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.bradedex.butterflybill.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BankBindingActicityTest extends MeTabScreens {

	@Test
	public void probe() throws Exception {
		final Activity cards = fromMeTab(R.id.mybank_layout);
		final ListView list = (ListView) cards.findViewById(R.id.bankInfoListView);
		await("cards", () -> rows(list) == 2);
		System.out.println("count " + list.getCount() + " children " + list.getChildCount());
		View first = list.getChildAt(1);
		System.out.println("child1 " + first);
		boolean r = first.performLongClick();
		System.out.println("long " + r);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog " + d + " " + shadowOf(d).getTitle() + " " + d.getListView().getAdapter().getItem(0));
		shadowOf(d).clickOnItem(0);
		AlertDialog c = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("confirm " + shadowOf(c).getTitle() + " / " + shadowOf(c).getMessage());
		c.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await("deleted", () -> rows(list) == 1);
		System.out.println("alert " + latestAlertMessage());
	}
}
