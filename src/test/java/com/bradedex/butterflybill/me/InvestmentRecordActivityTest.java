package com.bradedex.butterflybill.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.bradedex.butterflybill.R;

import org.junit.Test;

public class InvestmentRecordActivityTest extends MeTabScreens {

	@Test
	public void investingAndCompletedTabsShowTheirRecords() throws Exception {
		Activity records = fromMeTab(R.id.invest_record_layout);
		final ListView list = (ListView) records.findViewById(R.id.investment_record_content);
		await("the investing records", () -> rows(list) == 3);
		assertEquals("银票宝0101期", text(row(list, 0), R.id.investment_record_title));
		assertEquals("5000.0", text(row(list, 0), R.id.investment_record_Amount));

		records.findViewById(R.id.completed_project_bt).performClick();
		await("the first page of completed records", () -> rows(list) == 4);
		assertEquals("银票宝0088期", text(row(list, 0), R.id.investment_record_title));
		loadMore(list);
		await("the second page", () -> rows(list) == 5);
		assertEquals("银票宝0050期", text(row(list, 4), R.id.investment_record_title));
	}
}
