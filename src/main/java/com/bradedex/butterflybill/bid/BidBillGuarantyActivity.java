/*
 * Shows the collateral image of a bid. The title bar is set up first with a fixed back target of
 * InvestmentBidDetialActivity, then the image view is looked up and the Bid is read from the
 * Intent's "bid" extra. If the network check passes, the bid's billImageFileName is given to the
 * shared image loader; otherwise a toast reports the error.
 */
package com.bradedex.butterflybill.bid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.investment.InvestmentBidDetialActivity;
import com.bradedex.butterflybill.network.NetworkService;

//标的详细页面中的抵押物信息
public class BidBillGuarantyActivity extends Activity {
	
	/**
	 * One static service is shared by all instances, and setContext gets the application context
	 * so no activity is held by it.
	 */
	private static NetworkService bbgaNetWorkService = new NetworkService();
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private ImageView bidGuarantyImageView;												

    /**
     * Replaced by the Intent extra when extras exist; otherwise its billImageFileName stays null.
     */
    private Bid bbgaBid = new Bid();
	
	/** 当Activity第一次被创建的时候，系统会调用它 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//调用封面标题
        cTitleBar.getTitleBar(this,InvestmentBidDetialActivity.class,R.layout.bid_guaranty_activity,"抵押物");

        // Looked up only after getTitleBar has received this screen's layout.
        bidGuarantyImageView=(ImageView)findViewById(R.id.bidGuarantyImageView);
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) 
        {
            bbgaBid = (Bid) intent.getSerializableExtra("bid");
            cTitleBar.addBundleParam("bid", bbgaBid);
        }
		bbgaNetWorkService.setContext(getApplicationContext());
		boolean baResult=bbgaNetWorkService.isNetworkAvailable();
		if (!baResult) {
			Toast.makeText(this, "当前网络错误", Toast.LENGTH_SHORT).show();
		}else{
			// The stored file name is passed unchanged as the image address to the loader.
			NetworkService.jkmImageLoader.DisplayNetworkImage(bbgaBid.billImageFileName, bidGuarantyImageView);
		}
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first, non-repeated back press through the title bar and returns true
		// so the default back action is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
