/*
 * Follows the two agreement links on the investing screen of 银票宝0101期 and checks each text
 * screen's title and its server-loaded text. It then checks that back from the trust agreement
 * rebuilds the investing screen for the same bid.
 */
package com.bradedex.butterflybill.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.R;

import org.junit.Test;

public class PledgeAndTrustAgreementTest extends AppTestCase {

	@Test
	public void theInvestingScreensLinksShowThePledgeAndTrustTexts() throws Exception {
		Activity bidding = InvestmentBiddingActivityTest.openBid101();
		bidding.findViewById(R.id.pledgeAgreementTextView).performClick();
		final Activity pledge = follow(bidding);
		assertEquals("质押协议", text(pledge, R.id.title_bar_text));
		// The title is set at once but the text arrives from the server, hence the wait on its
		// opening words.
		await("the pledge agreement", () -> text(pledge, R.id.pt_Agreement).startsWith("票据质押协议"));
		assertTrue(text(pledge, R.id.pt_Agreement).contains("出质人将其合法持有的票据质押给投资人"));

		bidding.findViewById(R.id.trustAgreementTextView).performClick();
		final Activity trust = follow(bidding);
		assertEquals("委托协议", text(trust, R.id.title_bar_text));
		await("the trust agreement", () -> text(trust, R.id.pt_Agreement).startsWith("委托协议"));
		assertTrue(text(trust, R.id.pt_Agreement).contains("投资人委托平台代为办理票据的验票"));

		// back returns to the investing screen of the same bid
		tapTitleBack(trust);
		Activity back = follow(trust);
		assertEquals(text(bidding, R.id.investmentProjectTitleTextView), text(back, R.id.investmentProjectTitleTextView));
	}
}
