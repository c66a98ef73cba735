/*
 * Checks the static text pages: the 活利银 description, the bank info and the bonus rules, and where
 * their back key leads. shownTexts walks the content view tree and collects the text of every
 * TextView, so a test can assert that a sentence appears anywhere in the layout. backKey presses
 * back and returns the class of the activity this starts.
 */
package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PlainPagesTest extends AppTestCase {

	/** The texts of the activity's own layout, below the title bar. */
	public static List<String> shownTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.findViewById(android.R.id.content), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Buttons and EditTexts are TextViews too, so their texts are collected as well; each
		// ViewGroup is walked depth first, in child order.
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	private static Class<?> backKey(Activity activity) throws Exception {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on these pages starts an activity, and its class is loaded by name so it can be
		// compared with the expected class.
		return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void currentTreasureAndBankInfoShowTheirPages() throws Exception {
		Activity treasure = start(CurrentTreasureDetail.class, null);
		assertEquals("活利银", text(treasure, R.id.title_bar_text));
		assertTrue(shownTexts(treasure).contains("活利银是平台的活期理财产品，按份购买，每份100元。"));
		// Back from the treasure page returns to MainActivity.
		assertEquals(MainActivity.class, backKey(treasure));

		Activity bank = start(BankInfoDetailActivity.class, null);
		assertTrue(shownTexts(bank).contains("已绑定的银行卡可在“我的银行卡”中查看和删除。"));
	}

	@Test
	public void bonusRulesOpenFromTheBonusMenuAndReturnToIt() throws Exception {
		Activity menu = start(BonusActivity.class, null);
		menu.findViewById(R.id.rule).performClick();
		Activity rules = follow(menu);
		assertEquals("红包使用细则", text(rules, R.id.title_bar_text));
		assertTrue(shownTexts(rules).contains("已使用和已过期的红包不能再用于投资。"));
		// Back from the rules returns to the bonus menu, not to MainActivity.
		assertEquals(BonusActivity.class, backKey(rules));
	}
}
