/*
 * Drives each row of MainActivity's About tab. openRow starts MainActivity on that tab, clicks the
 * row and builds the activity it started. backToAbout checks that the title bar's back button
 * starts MainActivity again on the About tab. Text pages are awaited until the server's text
 * arrives, and list pages are pulled up so that XListView loads further pages. The guide's
 * pictures are told apart from placeholders by their width.
 */
package com.bradedex.butterflybill.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AboutActivityTest extends AppTestCase {

	/** Opens the About tab's row and follows it to the screen it starts. */
	static Activity openRow(int rowId) {
		Bundle extras = new Bundle();
		extras.putString("FRAGMENTOPT", "ABOUT");
		MainActivity main = start(MainActivity.class, extras);
		main.findViewById(rowId).performClick();
		return follow(main);
	}

	/** Taps the title bar's back button and checks that it returns to the About tab. */
	static void backToAbout(Activity activity) {
		tapTitleBack(activity);
		// Back is expected to start MainActivity with FRAGMENTOPT set to ABOUT, so the started
		// intent is what gets checked.
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("ABOUT", back.getStringExtra("FRAGMENTOPT"));
	}

	private static List<String> titles(XListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Header and footer views are skipped so only loaded entries count. With no adapter yet
		// the result is an empty list, which keeps the callers' awaits polling.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++)
			titles.add(text(adapter.getView(i, null, list), R.id.aboutInfoDetailTitle));
		return titles;
	}

	/** Drags the list up past its end, as a user scrolls down and pulls it to load more. */
	private static void pullUp(XListView list) {
		// All events share one timestamp. The moves go from y 380 down to -1000 in steps of 20,
		// which makes 70 moves, so the drag runs well past the list's end.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 380; y >= -1000; y -= 20)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, -1000, 0));
	}

	@Test
	public void companyIntroductionAndDisclaimerShowTheServersTexts() {
		final Activity company = openRow(R.id.about_CP_LL);
		assertEquals("公司介绍", text(company, R.id.title_bar_text));
		await("the introduction", () -> text(company, R.id.pt_Agreement).contains("专注于票据融资"));
		backToAbout(company);

		final Activity disclaimer = openRow(R.id.about_DA_LL);
		assertEquals("免责声明", text(disclaimer, R.id.title_bar_text));
		await("the disclaimer", () -> text(disclaimer, R.id.pt_Agreement).contains("投资有风险，请谨慎决策"));
		backToAbout(disclaimer);
	}

	@Test
	public void announcementsAndQuestionsLoadPageByPageAsTheListIsPulled() {
		Activity notices = openRow(R.id.about_AD_LL);
		assertEquals("公告", text(notices, R.id.title_bar_text));
		final XListView list = (XListView) notices.findViewById(R.id.aboutInfoDetialListView);
		// The first page holds five entries and the first pull brings the total to seven, so the
		// second page adds two.
		await("the first page", () -> titles(list).size() == 5);
		assertEquals("关于春节假期提现安排的公告", titles(list).get(0));
		assertEquals("关于春节假期提现安排的公告：详情请见平台官网，感谢您的支持。",
				text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.aboutInfoDetailContent));
		pullUp(list);
		await("the second page", () -> titles(list).size() == 7);
		assertEquals("平台运营报告发布公告", titles(list).get(6));
		// all are loaded: pulling again adds nothing
		pullUp(list);
		// Nothing changes on screen when there are no more entries, so settle runs the looper for
		// 1.5 s before the count is checked.
		settle();
		assertEquals(7, titles(list).size());
		backToAbout(notices);

		Activity questions = openRow(R.id.about_UQ_LL);
		assertEquals("用户问题", text(questions, R.id.title_bar_text));
		final XListView qlist = (XListView) questions.findViewById(R.id.aboutInfoDetialListView);
		await("the questions", () -> titles(qlist).size() == 3);
		assertEquals("如何开户？", titles(qlist).get(0));
	}

	@Test
	public void newbieGuideShowsTheServersTwoPictures() {
		final Activity guide = openRow(R.id.about_BG_LL);
		assertEquals("新手指引", text(guide, R.id.title_bar_text));
		await("the two guide pictures", () -> isServerPicture(guide, R.id.newbie_guide_iv1)
				&& isServerPicture(guide, R.id.newbie_guide_iv2));
		backToAbout(guide);
	}

	/** The server's pictures are 320 x 160; the app's placeholders are small squares. */
	private static boolean isServerPicture(Activity activity, int id) {
		Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
		// A width of 320 marks a server picture. Any other width, or a drawable that is not a
		// bitmap, counts as not yet loaded.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 320;
	}

	@Test
	public void securityAssuranceShowsItsPage() {
		Activity page = openRow(R.id.about_SA_LL);
		assertEquals("5大安全保障", text(page, R.id.title_bar_text));
		// Asserted without awaiting, because the text is present as soon as the page is set up.
		assertTrue(com.bradedex.butterflybill.me.PlainPagesTest.shownTexts(page).contains("本页介绍平台为投资人提供的5大安全保障。"));
		backToAbout(page);
	}
}
