/*
 * Hosts four pages in one activity and switches between them with the bottom radio buttons. The
 * buttons and the FRAGMENTOPT intent extra both name a tag in FRAGMENTOPTS. showFragment turns
 * that tag into an index and sends the user to login when ME is chosen while logged out. Otherwise
 * it checks the matching button, hides every page already added, and shows or creates the chosen
 * one. Each page is added once under its tag and after that is only hidden and shown.
 */
package com.bradedex.butterflybill;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.bradedex.butterflybill.about.AboutActivity;
import com.bradedex.butterflybill.home.HomeActivity;
import com.bradedex.butterflybill.investment.InvestmentBidActivity;
import com.bradedex.butterflybill.me.MeActivity;
import com.bradedex.butterflybill.me.User;
import com.bradedex.butterflybill.me.UserLoginActivity;

import java.util.Arrays;

/**
 * 主界面：底部导航切换首页、投资、我的、关于，FRAGMENTOPT参数选择打开的页面
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Parallel arrays: the tag at each index belongs to the button at the same index in BUTTONIDS,
	 * and newFragment must follow the same order.
	 */
	private static final String[] FRAGMENTOPTS = { "HOME", "INVESTMENT", "ME", "ABOUT" };
	private static final int[] BUTTONIDS = { R.id.home_activity_button, R.id.investment_activity_button,
			R.id.me_activity_button, R.id.about_activity_button };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		for (int i = 0; i < BUTTONIDS.length; i++) {
			final String fragmentOPT = FRAGMENTOPTS[i];
			findViewById(BUTTONIDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFragment(fragmentOPT);
				}
			});
		}

		// Null when the activity starts without the extra; showFragment then falls back to HOME.
		String fragmentOPT = getIntent().getStringExtra("FRAGMENTOPT");
		// 从登录页返回且未登录时，不再进入“我的”
		if ("ME".equals(fragmentOPT) && !User.IS_LOGINED_STATUS
				&& UserLoginActivity.class.toString().equals(getIntent().getStringExtra("ACTIVITYCLASS"))) {
			fragmentOPT = "HOME";
		}
		showFragment(fragmentOPT);
	}

	private void showFragment(String fragmentOPT) {
		// indexOf returns -1 for null or unknown tags and max turns that into 0, so null and "FOO"
		// both open HOME.
		int index = Math.max(Arrays.asList(FRAGMENTOPTS).indexOf(fragmentOPT), 0);
		// “我的”需要先登录，登录成功后回到“我的”
		if (FRAGMENTOPTS[index].equals("ME") && !User.IS_LOGINED_STATUS) {
			// Written into this intent before LoginVerification copies its extras, so the login
			// screen hands ME back and this activity reopens on that page.
			getIntent().putExtra("FRAGMENTOPT", "ME");
			UserLoginActivity.LoginVerification(this, MainActivity.class, MainActivity.class);
			return;
		}
		((RadioButton) findViewById(BUTTONIDS[index])).setChecked(true);

		// 已创建的页面只隐藏和显示，不重新创建
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (String tag : FRAGMENTOPTS) {
			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENTOPTS[index]);
		if (fragment == null) {
			transaction.add(R.id.main_content, newFragment(index), FRAGMENTOPTS[index]);
		} else {
			transaction.show(fragment);
		}
		transaction.commit();
		// Applies the transaction at once instead of on a later main-thread pass.
		fragmentManager.executePendingTransactions();
	}

	/**
	 * 布局里的<fragment>（首页轮播图CycleViewPager）是原生Fragment，不交给support库创建，由Activity本身创建
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return null;
		}
		return super.onCreateView(name, context, attrs);
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 1:
			return new InvestmentBidActivity();
		case 2:
			return new MeActivity();
		case 3:
			return new AboutActivity();
		default:
			return new HomeActivity();
		}
	}
}
