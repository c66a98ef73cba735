/*
 * Shows one bid's remaining portion and annual rate and lets the user invest in it. onCreate takes
 * the bid from the "bid" extra into a static field, fills two text views and wires the invest
 * button. A logged-in user is sent to InvestmentBiddingActivity with the same bid and this screen
 * finishes; otherwise login verification is started with this class. Back presses go to the title
 * bar.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.investment.InvestmentBiddingActivity;
import com.bradedex.butterflybill.network.NetworkService;

public class HuoliyinDetail extends Activity {

	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private LinearLayout hlyPDLL;
	private static NetworkService hlyaNetWorkService = new NetworkService();
	private Button hlyInvestButton;
	/**
	 * Static, and filled from each open's "bid" extra; an open without one keeps the bid shown
	 * last.
	 */
	private static Bid hlyaBid=null;
	private TextView hlyAmountTextView;
	private TextView hlyAPRTextView;
	/**
	 * Public and static, and read once in onCreate for the title bar's FRAGMENTOPT, so a new value
	 * only takes effect on the next open.
	 */
	public static String fragmentOPT="HOME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载标题栏
		cTitleBar.getTitleBar(this, MainActivity.class,
				R.layout.huoliyin_detail, "活 利 银");
		cTitleBar.addBundleString("FRAGMENTOPT", fragmentOPT);

		Intent intent = getIntent();
		Bundle bundle =intent.getExtras(); 
		if(bundle!=null)
		{
			if(intent.getSerializableExtra("bid")!=null)
			{
				hlyaBid = (Bid) intent.getSerializableExtra("bid");
			}
		}
		
		hlyAmountTextView=(TextView)findViewById(R.id.hly_remain_portion);
		hlyAPRTextView=(TextView)findViewById(R.id.hly_apr_textview);
		hlyInvestButton=(Button) findViewById(R.id.hly_invest_button);
		// Needs a bid from this open or an earlier one; the cast to int drops any fraction of the
		// remaining portion.
		hlyAmountTextView.setText(String.valueOf(((int)hlyaBid.surplusTotalNum)));
		hlyAPRTextView.setText(String.valueOf(hlyaBid.apr));
	
		hlyInvestButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 判断登录状态
				if (User.IS_LOGINED_STATUS)
				{
					Intent intent = new Intent(HuoliyinDetail.this, InvestmentBiddingActivity.class);
					Bundle bundle = new Bundle();         
					bundle.putSerializable("bid", hlyaBid);
					// FRAGMENTOPT is always HOME here, whatever fragmentOPT holds.
					bundle.putString("FRAGMENTOPT", "HOME");
					intent.putExtras(bundle); 
					startActivity(intent);                                                
					// Finishing removes this screen from the back stack, so Back from the bidding
					// screen skips it.
					HuoliyinDetail.this.finish();          //结束本页面			
				}
				else
				{
					// 登录验证
					UserLoginActivity.LoginVerification(HuoliyinDetail.this, HuoliyinDetail.class,HuoliyinDetail.class);
				}
			}
		});


	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();

			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	
	
}
