/*
 * Feeds a list of Bonus items into rows of new_bouns_item, filling in the title, expiry time,
 * amount and usage detail for each position. The list is the caller's own object, so changes to it
 * show after notifyDataSetChanged. Row views are reused through a holder kept in each view's tag,
 * and a status of 2 restyles the rows as used.
 */
package com.bradedex.butterflybill.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradedex.butterflybill.R;

import java.util.ArrayList;
import java.util.List;

public class BonusListViewAdapter extends BaseAdapter {
	
	private LayoutInflater listContainer;
	private List<Bonus> listItems = new ArrayList<Bonus>();

	public BonusListViewAdapter(Context context, List<Bonus> listItems, int status) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		// Keeps the caller's list rather than a copy, replacing the empty ArrayList set at the
		// field.
		this.listItems = listItems;
		this.status = status;
	}

	private Context context;
	private int status;
	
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BounsListItemView bounsListItemView = null;
		// A new row is inflated only when the ListView passes none to reuse; its six child views
		// are looked up once and stored as the tag.
		if (convertView == null) {
			bounsListItemView = new BounsListItemView();
			// 获取new_bouns_item布局文件的视图
			convertView = listContainer.inflate(R.layout.new_bouns_item, null);
			// 获取控件对象
			bounsListItemView.bTTextView = (TextView) convertView
					.findViewById(R.id.bouns_title);
			bounsListItemView.bDTextView = (TextView) convertView
					.findViewById(R.id.bouns_date);
			bounsListItemView.bATextView = (TextView) convertView
					.findViewById(R.id.bouns_amount);
			bounsListItemView.bUTextView = (TextView) convertView
					.findViewById(R.id.bouns_usingDetail);
			bounsListItemView.eTTextView = (TextView) convertView.findViewById(R.id.expireTime_tv);
			bounsListItemView.bonusLayoutBg = (LinearLayout)convertView.findViewById(R.id.bonus_layout__bg);
			// 设置控件集到convertView
			convertView.setTag(bounsListItemView);
			
		} else {
			bounsListItemView = (BounsListItemView) convertView.getTag();
		}
		
		
		bounsListItemView.bTTextView.setText(String.valueOf(listItems.get(position).bonusName));
		bounsListItemView.bDTextView.setText(String.valueOf(listItems.get(position)._expireTime));
		bounsListItemView.bATextView.setText(String.valueOf(listItems.get(position).amount));
		bounsListItemView.bUTextView.setText(String.valueOf(listItems.get(position).usingDetail));
		// Status 2 gets the used background and the 已使用 label in the expiry slot; other statuses
		// set neither, so those rows keep the row view's existing look.
		if(status == 2)
		{
			bounsListItemView.bonusLayoutBg.setBackgroundResource(R.drawable.usebonus_bg);
			bounsListItemView.eTTextView.setText("已使用");
		}
		return convertView;
	}

	public final class BounsListItemView { // 自定义控件集合
		public TextView bTTextView;
		public TextView bDTextView;
		public TextView bATextView;
		public TextView bUTextView;
		public LinearLayout bonusLayoutBg;
		public TextView eTTextView;

	}

}
