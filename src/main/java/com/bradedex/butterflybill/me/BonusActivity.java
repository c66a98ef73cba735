/*
 * Shows the bonus menu with four tappable areas. Three of them open BonusDetailsActivity with a
 * status code for unused, used or expired bonuses; the fourth opens the usage rules. Each tap
 * starts the next screen and finishes this one. The back key goes through the title bar.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;

public class BonusActivity extends Activity
{
	
	private LinearLayout unusedLayout;
	
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	
	//定义已使用它按钮
	private LinearLayout usedLayout;
	
	private LinearLayout overdueLayout;
	
	private LinearLayout ruleLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		cTitleBar.getTitleBar(this, MainActivity.class,R.layout.activity_bonus, "我的红包");

		cTitleBar.addBundleString("FRAGMENTOPT", "ME");
		
		unusedLayout = (LinearLayout)findViewById(R.id.unused);
		
		usedLayout = (LinearLayout)findViewById(R.id.used);

		overdueLayout = (LinearLayout)findViewById(R.id.overdue);
		
		ruleLayout = (LinearLayout)findViewById(R.id.rule);
		//定义未使用按钮
		unusedLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				
				Intent unIntent = new Intent();
				Bundle unBundle = new Bundle();
				// Status 0 selects unused bonuses; unlike the used and expired taps, no user is
				// passed.
				unBundle.putInt("status", 0);
				unIntent.putExtras(unBundle);
				unIntent.setClass(BonusActivity.this, BonusDetailsActivity.class);
				startActivity(unIntent);
				BonusActivity.this.finish();
			}
		});
		
		//定义已使用按钮
		usedLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Status 2 selects used bonuses and 1 selects expired ones, so the codes do not
				// follow the order of the buttons.
				bundle.putInt("status", 2);
				bundle.putSerializable("user", UserLoginActivity.user);
				intent.putExtras(bundle);
				intent.setClass(BonusActivity.this, BonusDetailsActivity.class);
				startActivity(intent);
				BonusActivity.this.finish();
			}
		});
		
		//定义过期按钮
		overdueLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("status", 1);  
				bundle.putSerializable("user", UserLoginActivity.user);
				intent.putExtras(bundle);
				intent.setClass(BonusActivity.this, BonusDetailsActivity.class);
				startActivity(intent);
				BonusActivity.this.finish();
			}
		});
		
		//定义使用规则按钮
		ruleLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// The rules screen is opened with no extras.
				intent.setClass(BonusActivity.this, BonusEmployDetail.class);
				startActivity(intent);
				BonusActivity.this.finish();
			}
		});
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press, not repeats, goes through the title bar; returning true skips
		// the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			cTitleBar.activityBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
