/*
 * Checks the home tab: the auto-turning banner and its dots, the featured bid rows and 活利银 card
 * loaded from the server, and where their clicks lead. A second test feeds JSON directly to
 * HomeActivity.updateBidList to show which record fields pick a row's badge, period unit and type.
 * Dots and badges are identified by the resource id each drawable was created from.
 */
package com.bradedex.butterflybill.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.investment.InvestmentBidDetialActivity;
import com.bradedex.butterflybill.me.HuoliyinDetail;

import java.time.Duration;

import org.junit.Test;

public class HomeActivityTest extends AppTestCase {

	/** The dots under the banner, the highlighted one as *. */
	private static String dots(MainActivity main) {
		LinearLayout indicator = (LinearLayout) main.findViewById(R.id.layout_viewpager_indicator);
		StringBuilder dots = new StringBuilder();
		for (int i = 0; i < indicator.getChildCount(); i++) {
			ImageView dot = (ImageView) indicator.getChildAt(i);
			// The dot built from icon_point_pre is the highlighted one, and every other dot shows
			// as o.
			dots.append(shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.icon_point_pre ? "*" : "o");
		}
		return dots.toString();
	}

	private static void waitBannerTurn() {
		// Advances the main looper's clock by two seconds, which the assertions below show is
		// exactly one banner turn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	private static Adapter bids(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int position) {
		return bids(list).getView(position, null, list);
	}

	private static int badge(View row) {
		return shadowOf(row.findViewById(R.id.home_bid_style_imageview).getBackground()).getCreatedFromResId();
	}

	@Test
	public void homeShowsBannersFeaturedBidsAndHuoliyin() {
		MainActivity main = start(MainActivity.class, null);

		// 轮播图：4张图片首尾各加一张副本，自动翻页，最后一张之后回到第一张
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(6, pager.getAdapter().getCount());
		// Item 0 is the copy of the last picture, so the first real picture is item 1.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("*ooo", dots(main));
		waitBannerTurn();
		assertEquals("o*oo", dots(main));
		waitBannerTurn();
		// Two turns move from the second dot to the fourth, which is the last real picture.
		waitBannerTurn();
		assertEquals("ooo*", dots(main));
		waitBannerTurn();
		// One turn past the last picture highlights the first dot again, and the next turn carries
		// on to the second.
		assertEquals("*ooo", dots(main));
		waitBannerTurn();
		assertEquals("o*oo", dots(main));

		ListView list = (ListView) main.findViewById(R.id.home_bid_listview);
		await("featured bids", () -> bids(list).getCount() == 4);
		View first = row(list, 0);
		assertEquals("银票宝0101期", text(first, R.id.home_bid_title_textview));
		// The amount is shown divided by 10000, so the 500000 this bid finances appears as 50.0.
		assertEquals("50.0", text(first, R.id.home_bid_amount_textview));
		assertEquals("6.8", text(first, R.id.home_bid_apr_textview));
		assertEquals("90", text(first, R.id.home_bid_timelimit_textview));
		assertEquals("周期（日）", text(first, R.id.home_bid_periodunit_textview));
		assertEquals(R.drawable.explosion, badge(first));
		assertEquals("周期（个月）", text(row(list, 1), R.id.home_bid_periodunit_textview));
		assertEquals("新手专享0201期", text(row(list, 2), R.id.home_bid_title_textview));
		assertEquals(R.drawable.freshman, badge(row(list, 2)));

		await("活利银 rate", () -> text(main, R.id.homeHLYAPRTextView).equals("4.5"));
		// The rate await above makes sure the 活利银 bid has loaded before the button is tapped, so
		// the extra carries it.
		main.findViewById(R.id.homeHLYInvestButton).performClick();
		Intent toHuoliyin = shadowOf(main).getNextStartedActivity();
		assertEquals(HuoliyinDetail.class.getName(), toHuoliyin.getComponent().getClassName());
		assertEquals(900, ((Bid) toHuoliyin.getSerializableExtra("bid")).id);

		// 点击第2行（列表头是轮播图）
		list.performItemClick(row(list, 1), 2, 1);
		Intent toDetail = shadowOf(main).getNextStartedActivity();
		assertEquals(InvestmentBidDetialActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals("HOME", toDetail.getStringExtra("FRAGMENTOPT"));
		// Position 2 reaches row 1, which is the bid with id 103.
		assertEquals(103, ((Bid) toDetail.getSerializableExtra("bid")).id);
	}

	@Test
	public void featuredRecordsTakeTheirBadgeFromTypeNameAndTheirUnitFromPeriodUnit() {
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.home_bid_listview);
		await("featured bids", () -> bids(list).getCount() == 4);

		HomeActivity home = (HomeActivity) main.getSupportFragmentManager().findFragmentByTag("HOME");
		// Ids, rates and periods arrive both as JSON strings and as numbers. The first record's
		// period_unit of -1 shows as 周期（年）.
		home.updateBidList("{\"records\":[{\"id\":\"7\",\"bid_type\":0,\"apr\":\"5.5\",\"amount\":20000,"
				+ "\"loan_schedule\":100,\"title\":\"年标\",\"period\":\"2\",\"period_unit\":-1,\"status\":1,"
				+ "\"nameAboutBidType\":\"新手\"},{\"id\":8,\"bid_type\":1,\"apr\":8,\"amount\":30000,"
				+ "\"loan_schedule\":0,\"title\":\"月标\",\"period\":6,\"period_unit\":0,\"status\":1,"
				+ "\"nameAboutBidType\":\"爆款\"}]}");
		// The server's four bids are replaced by the new records, not added to.
		assertEquals(2, bids(list).getCount());
		View year = row(list, 0);
		assertEquals(7, ((Bid) bids(list).getItem(0)).id);
		assertEquals("年标", text(year, R.id.home_bid_title_textview));
		assertEquals("5.5", text(year, R.id.home_bid_apr_textview));
		assertEquals("2", text(year, R.id.home_bid_timelimit_textview));
		assertEquals("周期（年）", text(year, R.id.home_bid_periodunit_textview));
		// The badge follows nameAboutBidType: 新手 gives freshman and 爆款 gives explosion.
		assertEquals(R.drawable.freshman, badge(year));
		View month = row(list, 1);
		assertEquals("周期（个月）", text(month, R.id.home_bid_periodunit_textview));
		assertEquals(R.drawable.explosion, badge(month));
		// the detail's type text comes from bid_type
		assertEquals(0, ((Bid) bids(list).getItem(0)).type);
		assertEquals(1, ((Bid) bids(list).getItem(1)).type);

		// a row reused for a bid of another type name shows no badge
		home.updateBidList("{\"records\":[{\"id\":9,\"bid_type\":0,\"apr\":6,\"amount\":10000,\"loan_schedule\":0,"
				+ "\"title\":\"活动标\",\"period\":30,\"period_unit\":1,\"status\":1,\"nameAboutBidType\":\"活动\"}]}");
		// year, the view built for the freshman row, is passed as convertView, so the adapter must
		// clear the badge background it already had.
		assertEquals(null, bids(list).getView(0, year, list).findViewById(R.id.home_bid_style_imageview).getBackground());
	}
}
