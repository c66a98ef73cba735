/*
 * Adapts a List<Bid> to list rows, each showing a Bid's title, its interest start and settled
 * dates, its amount and its preReceipts value. The list is the caller's own object, not a copy, so
 * items the caller adds to it appear after notifyDataSetChanged. getView inflates a row layout
 * only when no recycled view is passed in, and it caches that row's TextViews in an IrListItemView
 * tag for reuse.
 */
package com.bradedex.butterflybill.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录列表视图适配器
 * 覆写BaseAdapter获得自定义条目当值列表视图对象适配器
 */
public class InvestmentRecordListViewAdapter extends BaseAdapter {
	private List<Bid> listItems = new ArrayList<Bid>();
	private LayoutInflater listContainer;
	private Context context;

	public InvestmentRecordListViewAdapter(Context context,
			List<Bid> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		// Keeps the caller's reference; the activity appends to this same list.
		this.listItems = listItems;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		// Row ids are simply list positions.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		IrListItemView irListItemView;
		// A recycled row already carries its holder in its tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			irListItemView = new IrListItemView();
			convertView = listContainer.inflate(R.layout.new_investment_record_item,
					null);
			irListItemView.iTitleTextView = (TextView) convertView
					.findViewById(R.id.investment_record_title);
			irListItemView.iStartTime = (TextView) convertView
					.findViewById(R.id.interest_start_time);
			irListItemView.iSettledTime = (TextView) convertView
					.findViewById(R.id.interest_settled_time);
			irListItemView.iAmountTextView = (TextView) convertView
					.findViewById(R.id.investment_record_Amount);
			irListItemView.iInterestTextView = (TextView) convertView
					.findViewById(R.id.investment_record_interest);
			convertView.setTag(irListItemView);
		} else {
			irListItemView = (IrListItemView) convertView.getTag();
		}
		// Created on every call; it formats both dates as year-month-day in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		irListItemView.iTitleTextView.setText(String.valueOf(listItems.get(
				position).title));
		irListItemView.iStartTime.setText(sdf.format(listItems.get(position).interestStartTime));
		irListItemView.iSettledTime.setText(sdf.format(listItems.get(position).interestSettledTime));
		irListItemView.iAmountTextView.setText(String.valueOf(listItems.get(
				position).amount));
		irListItemView.iInterestTextView.setText(String.valueOf(listItems.get(
				position).preReceipts));
		return convertView;
	}

	/**
	 * 投资纪录类视图项
	 */
	public final class IrListItemView {
		public TextView iTitleTextView;
		public TextView iAprTextView;
		public TextView iPeriodTextView;
		public TextView iStartTime;
		public TextView iSettledTime;
		public TextView iAmountTextView;
		public TextView iInterestTextView;
	}
}
