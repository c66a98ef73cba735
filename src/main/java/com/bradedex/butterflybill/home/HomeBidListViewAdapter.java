/*
 * Adapter that binds a list of bids to rows of the home list. It keeps the list passed in by
 * reference, so the caller's changes show after notifyDataSetChanged. getView reuses recycled rows
 * through a holder stored as the view tag. It then fills amount, title, rate, period, badge,
 * period-unit label and progress for that position.
 */
package com.bradedex.butterflybill.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.control.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class HomeBidListViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	/**
	 * The empty list is replaced by the caller's list in the constructor.
	 */
	private List<Bid> listItems = new ArrayList<Bid>();

	public HomeBidListViewAdapter(Context context, List<Bid> listItems) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable when the list is rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeBidListItemView hlistItemView = null;
		// A new row is inflated and its child views are looked up once into a holder. Recycled
		// rows get the holder back from the tag, without calling findViewById again.
		if (convertView == null) {
			hlistItemView = new HomeBidListItemView();
			convertView = listContainer.inflate(R.layout.home_bid_item, null);

			hlistItemView.homeBidStyleImageView = (ImageView) convertView
					.findViewById(R.id.home_bid_style_imageview);
			hlistItemView.homeBidAmountTextView = (TextView) convertView
					.findViewById(R.id.home_bid_amount_textview);
			hlistItemView.homeBidTitleTextView = (TextView) convertView
					.findViewById(R.id.home_bid_title_textview);
			hlistItemView.homeBidAPRTextView = (TextView) convertView
					.findViewById(R.id.home_bid_apr_textview);
			hlistItemView.homeBidTimeLimitTextView = (TextView) convertView
					.findViewById(R.id.home_bid_timelimit_textview);
			hlistItemView.homeBidPeriodUnitTextView = (TextView) convertView
					.findViewById(R.id.home_bid_periodunit_textview);
			hlistItemView.homeBidRoundProgressBar = (RoundProgressBar) convertView
					.findViewById(R.id.home_bid_roundProgressBar);
			convertView.setTag(hlistItemView);
		} else
			hlistItemView = (HomeBidListItemView) convertView.getTag();
		// Amount is shown in units of ten thousand: 150000 is shown as "15.0".
		hlistItemView.homeBidAmountTextView.setText(String
				.valueOf(listItems.get(position).amount / 10000.0));
		hlistItemView.homeBidTitleTextView
				.setText(listItems.get(position).title);
		hlistItemView.homeBidAPRTextView.setText(String.valueOf(listItems
				.get(position).apr));
		hlistItemView.homeBidTimeLimitTextView.setText(String
				.valueOf(listItems.get(position).period));
		// The badge is set only for these two type names. A row of any other type shows none.
		hlistItemView.homeBidStyleImageView.setBackgroundResource(0);
		// compareTo returning 0 means the strings are equal; the badge reset above keeps a
		// recycled row from showing a stale badge.
		if(listItems.get(position).bidTypeName.compareTo("新手") == 0)
			hlistItemView.homeBidStyleImageView.setBackgroundResource(R.drawable.freshman);
		if(listItems.get(position).bidTypeName.compareTo("爆款") == 0)
			hlistItemView.homeBidStyleImageView.setBackgroundResource(R.drawable.explosion);
		// Unit -1 is labelled years, 0 months and 1 days; any other value leaves the text from the
		// layout or from the recycled row.
		if (listItems.get(position).periodUnit == -1)
			hlistItemView.homeBidPeriodUnitTextView.setText("周期（年）");
		if (listItems.get(position).periodUnit == 0)
			hlistItemView.homeBidPeriodUnitTextView.setText("周期（个月）");
		if (listItems.get(position).periodUnit == 1)
			hlistItemView.homeBidPeriodUnitTextView.setText("周期（日）");
		// loanSchedule is narrowed to float for the progress bar.
		hlistItemView.homeBidRoundProgressBar
				.setProgress((float) listItems.get(position).loanSchedule);
		return convertView;
	}

	/**
	 * Holder for one row's child views, stored as the row's tag.
	 */
	public final class HomeBidListItemView {
		public ImageView homeBidStyleImageView;
		public TextView homeBidAmountTextView;
		public TextView homeBidTitleTextView;
		public TextView homeBidAPRTextView;
		public TextView homeBidTimeLimitTextView;
		public TextView homeBidPeriodUnitTextView;
		public RoundProgressBar homeBidRoundProgressBar;

	}

}
