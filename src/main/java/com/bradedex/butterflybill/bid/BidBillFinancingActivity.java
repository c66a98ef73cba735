/*
 * Shows a bid's financing detail text. The Bid comes from the Intent's "bid" extra and is
 * registered with the title bar, whose back target is fixed to InvestmentBidDetialActivity. The
 * bid's bidDetail is written into a text view only when the network is reported available.
 */
package com.bradedex.butterflybill.bid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.investment.InvestmentBidDetialActivity;
import com.bradedex.butterflybill.network.NetworkService;

//标的详细页面中的融资
public class BidBillFinancingActivity extends Activity {
	
	/**
	 * Static, so all instances of this screen share one service, and it is given the application
	 * context.
	 */
	private static NetworkService bbdaNetWorkService = new NetworkService();
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private TextView bidBillFinancingTextView;												

    /**
     * A default Bid, so without extras the screen reads fields of an empty object rather than of a
     * null reference.
     */
    private Bid bbdaBid = new Bid();
	
	/** 当Activity第一次被创建的时候，系统会调用它 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//调用封面标题
        cTitleBar.getTitleBar(this,InvestmentBidDetialActivity.class,R.layout.bid_financing_detail_activity,"融资详情");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) 
        {
            bbdaBid = (Bid) intent.getSerializableExtra("bid");
            cTitleBar.addBundleParam("bid", bbdaBid);
        }
		bbdaNetWorkService.setContext(getApplicationContext());
		boolean baResult=bbdaNetWorkService.isNetworkAvailable();
		// With no network nothing is filled in and, unlike the other bid screens, no toast is
		// shown.
		if (baResult) {
		
			//调用各控件
			bidBillFinancingTextView=(TextView) findViewById(R.id.bidBillFinancingTextView);

			bidBillFinancingTextView.setText(bbdaBid.bidDetail);
		}
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// First back press goes through the title bar and is consumed; repeats and other keys fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
