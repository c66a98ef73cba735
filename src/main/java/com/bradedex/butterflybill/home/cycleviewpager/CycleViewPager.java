/*
 * Fragment that shows a paged image carousel with dot indicators, optional looping and optional
 * auto-advance. setData installs the image views, click handler and dots, then positions the
 * pager. onPageSelected maps the shown page to a dot, and onPageScrollStateChanged snaps from an
 * end copy to its real page when scrolling stops. setCycle must come before setData, which uses it
 * to size the dots and pick the start page. setWheel and setTime need the handler that
 * onCreateView creates.
 */
package com.bradedex.butterflybill.home.cycleviewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.home.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 图片轮播; 循环时views首尾各多一张(最后一张的副本在前, 第一张的副本在后)
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	/**
	 * In cycle mode this holds n pictures plus one copy at each end, so n+2 views give n dots and
	 * real pages 1 to n.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageView[] indicators;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private ImageCycleViewListener mImageCycleViewListener;
	private CycleViewPagerHandler handler;
	private int time = 5000;
	private int currentPosition = 0;
	/**
	 * True while the user drags, so auto-advance skips a step instead of moving the page under the
	 * finger.
	 */
	private boolean isScrolling = false;
	private boolean isCycle = false;
	private boolean isWheel = false;

	// 自动轮播: 每time毫秒翻到下一张, 手指拖动时不翻
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() != null && !getActivity().isFinishing() && isWheel) {
				if (!isScrolling) {
					// In cycle mode, advancing from the last real page lands on the trailing copy,
					// which onPageSelected remaps to page 1. Without cycle, the modulo wraps to
					// page 0.
					viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
				}
				// Re-posts itself only while the activity is alive and wheel mode is on; otherwise
				// the loop stops.
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mImageCycleViewListener != null) {
					// Subtracts 1 in cycle mode because infos has no copies, so page 1 maps to
					// infos index 0.
					mImageCycleViewListener.onImageClick(infos.get(isCycle ? currentPosition - 1 : currentPosition),
							currentPosition, v);
				}
			}
		};
		for (ImageView imageView : imageViews) {
			imageView.setOnClickListener(clickListener);
		}

		// 每张真实图片一个圆点
		indicators = new ImageView[isCycle ? views.size() - 2 : views.size()];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 0, 5, 0);
			indicatorLayout.addView(indicators[i], lp);
		}

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewPagerAdapter());
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(0);
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing first keeps at most one pending runnable however often this is called.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
		setWheel(isWheel);
	}

	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == selectedPosition ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		int max = imageViews.size() - 1;
		currentPosition = arg0;
		if (isCycle) {
			// 停在首尾副本上时记下对应的真实页, 滑动停止后再无动画跳过去
			if (arg0 == 0) {
				// For example, 3 pictures give 5 views and max 4: page 0 maps to 3 and page 4 maps
				// to 1. That is why the dot index is currentPosition-1.
				currentPosition = max - 1;
			} else if (arg0 == max) {
				currentPosition = 1;
			}
			setIndicator(currentPosition - 1);
		} else {
			setIndicator(currentPosition);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
			return;
		}
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Jumps without animation to the remapped real page; for an ordinary page this is the
			// page already shown.
			viewPager.setCurrentItem(currentPosition, false);
		}
		isScrolling = false;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages reuse the ImageViews from the list, so the same view is added and removed
			// rather than recreated.
			ImageView v = imageViews.get(position);
			container.addView(v);
			return v;
		}
	}
}
