/*
 * Opens the featured bid 银票宝0101期 from the home list, then opens the financing, guaranty and
 * description pages from its detail screen. After each page, the title bar's back button returns
 * to the detail. Pictures are checked by comparing a pixel of the shown bitmap with the colour of
 * the server's picture at the same path, which PlatformServer's private picture method supplies.
 */
package com.bradedex.butterflybill.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.investment.InvestmentBidDetialActivity;
import com.bradedex.butterflybill.stubs.PlatformServer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics give bitmaps real pixel data, which getPixel and the colour comparison need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BidBillPagesTest extends AppTestCase {

	/** The colour of the server's picture at that path. */
	private static int serverPicture(String path) throws Exception {
		Method picture = PlatformServer.class.getDeclaredMethod("picture", String.class);
		picture.setAccessible(true);
		// Decodes the server's bytes with ImageIO and takes the top-left colour. Because shown
		// reads the centre instead, the match relies on the picture having the same colour at both
		// points.
		return ImageIO.read(new ByteArrayInputStream((byte[]) picture.invoke(null, path))).getRGB(0, 0);
	}

	private static int shown(ImageView view) {
		Drawable drawable = view.getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			// getRGB on a decoded JPEG gives an opaque colour, never 0, so returning 0 here keeps
			// the await polling until a bitmap arrives.
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static void awaitPicture(Activity page, int imageViewId, String path) throws Exception {
		int expected = serverPicture(path);
		ImageView view = (ImageView) page.findViewById(imageViewId);
		await("picture " + path, () -> shown(view) == expected);
	}

	/** Taps a row of the bid detail and opens its page; Android then destroys the finished detail. */
	private static Activity openPage(ActivityController<InvestmentBidDetialActivity> detail, int row) {
		detail.get().findViewById(row).performClick();
		assertTrue(detail.get().isFinishing());
		Activity page = follow(detail.get());
		detail.pause().stop().destroy();
		return page;
	}

	/** Opens the bid detail that the intent names, once it has loaded the bid 银票宝0101期. */
	private static ActivityController<InvestmentBidDetialActivity> detail(Intent toDetail) {
		ActivityController<InvestmentBidDetialActivity> detail = Robolectric.buildActivity(InvestmentBidDetialActivity.class, toDetail).setup();
		// A filled remaining-amount text marks the bid as loaded from the server.
		await("bid detail", () -> text(detail.get(), R.id.ibdaRemainingAmountTextView).length() > 0);
		assertEquals("银票宝0101期", text(detail.get(), R.id.ibdaTitleTextView));
		return detail;
	}

	private static ActivityController<InvestmentBidDetialActivity> back(Activity page) {
		tapTitleBack(page);
		// Back starts a new detail activity, which is rebuilt from the intent the page started.
		return detail(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void detailRowsOpenGuarantyFinancingAndDescriptionAndTheirBackReturnsToTheBid() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.home_bid_listview);
		await("featured bids", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		// Position 1 is the first featured bid, because position 0 is the banner header.
		list.performItemClick(null, 1, 0);
		ActivityController<InvestmentBidDetialActivity> detail = detail(shadowOf(main).getNextStartedActivity());

		Activity financing = openPage(detail, R.id.ibdaFinancingDetailLL);
		assertTrue(financing instanceof BidBillFinancingActivity);
		assertEquals("银票宝0101期：融资金额500000.0元，期限90天，年化收益率6.8%，票据已由平台合作银行验票并托管。",
				text(financing, R.id.bidBillFinancingTextView));
		// The controller is replaced because openPage destroyed the previous detail.
		detail = back(financing);

		Activity guaranty = openPage(detail, R.id.ibdaGuarantyLL);
		assertTrue(guaranty instanceof BidBillGuarantyActivity);
		// The guaranty picture comes from a plain image path and the description's from a query
		// URL; both are matched the same way.
		awaitPicture(guaranty, R.id.bidGuarantyImageView, "/public/images/bill/bill101.jpg");
		detail = back(guaranty);

		Activity description = openPage(detail, R.id.ibdaProductDescriptionLL);
		assertTrue(description instanceof BidBillDescriptionActivity);
		awaitPicture(description, R.id.bidDescriptionImageView, "/images?uuid=description-101");
		back(description);
	}
}
