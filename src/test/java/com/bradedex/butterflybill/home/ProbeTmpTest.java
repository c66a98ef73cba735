package com.bradedex.butterflybill.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;

import org.junit.Test;

public class ProbeTmpTest extends AppTestCase {
	String dots(MainActivity main) {
		LinearLayout d = (LinearLayout) main.findViewById(R.id.layout_viewpager_indicator);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < d.getChildCount(); i++) {
			ImageView v = (ImageView) d.getChildAt(i);
			s.append(shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.icon_point_pre ? "*" : "o");
		}
		return s.toString();
	}
	@Test
	public void probe() {
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.home_bid_listview);
		await("rows", () -> list.getCount() > 2);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		for (int i = 0; i < 7; i++) {
			System.out.println("PROBE item=" + pager.getCurrentItem() + " dots=" + dots(main));
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
		}
		ImageView badge = (ImageView) list.getAdapter().getView(3, null, list).findViewById(R.id.home_bid_style_imageview);
		System.out.println("PROBE badge=" + shadowOf(badge.getBackground()).getCreatedFromResId() + " fresh=" + R.drawable.freshman);
		list.performItemClick(list.getChildAt(3), 3, 3);
		Activity d = follow(main);
		await("detail", () -> text(d, R.id.ibdaTitleTextView).length() > 0);
		System.out.println("PROBE detail " + text(d, R.id.ibdaTitleTextView) + " " + text(d, R.id.ibdaBidTypeTextView) + " " + text(d, R.id.ibdaPeriodTextView)+ " " + text(d, R.id.ibdaProgressValueTextview));
	}
	@Test
	public void probeInvest() {
		Bundle b = new Bundle();
		b.putString("FRAGMENTOPT", "INVESTMENT");
		MainActivity main = start(MainActivity.class, b);
		ListView list = (ListView) main.findViewById(R.id.investment_bid_listview);
		final boolean[] done = {false};
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) { return null; }
			protected void onPostExecute(Void v) { done[0] = true; }
		}.execute();
		await("loads", () -> done[0]);
		System.out.println("PROBE invest count=" + list.getCount() + " headers=" + list.getHeaderViewsCount()+ " footers=" + list.getFooterViewsCount());
	}
}
