/*
 * Shows a single agreement under a fixed title. onCreate builds the title bar and sets up the
 * shared NetworkService and loading dialog. It then runs an AsyncTask that fetches the text, turns
 * the "content" field from HTML into a Spanned, and places it in the TextView once the task
 * finishes.
 */
package com.bradedex.butterflybill.investment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.me.LoadingDialogPurple;
import com.bradedex.butterflybill.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAgreement extends Activity {

	/**
	 * Static, so one service is shared across instances; its context is set again on each create.
	 */
	private static NetworkService saNetWorkService = new NetworkService();
	/**
	 * Filled on the background thread; it stays null when offline, on a failed request or on bad
	 * JSON, and the view then shows empty text.
	 */
	private Spanned content;
	private LoadingDialogPurple dialog;
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is built before the service and dialog are set up; it receives this
		// screen's layout resource.
		cTitleBar.getTitleBar(this, InvestmentBiddingActivity.class, R.layout.register_agreement_detail_activity,"授权委托书");
		saNetWorkService.setContext(getApplicationContext());
		dialog = new LoadingDialogPurple(this);
		dialog.setDialogText("载入中...");
		
		new AsyncTask<Void,Void,Void>()
		{
			@Override
			protected void onPreExecute() {
				dialog.show();
			}
			
			@Override
			protected Void doInBackground(Void... params) 
			{
				//从服务器获取协议正文
				if(saNetWorkService.isNetworkAvailable())
				{
		      		StringBuffer saParam = new StringBuffer();
		      		saParam.append("OPT=");
		      		saParam.append(8);
		      		// The request code 8 is sent both in the body "OPT=8" and as the second
		      		// argument.
		      		saNetWorkService.setServiceRequstParam("https://api.lending.example/app/services",8, saParam);
		      		
		  			saNetWorkService.serviceRequst();
		  			if(saNetWorkService.serviceRequst())
		  			{
		  				try 
		  				{
							JSONObject jsonObject = new JSONObject(saNetWorkService.getServiceResponeMessage());
							// Only the "content" field of the response is used.
							content = Html.fromHtml(jsonObject.getString("content").toString());
		  				} 
		  				catch (JSONException e) 
		  				{
							e.printStackTrace();
						}
		  			}
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				dialog.dismiss();
				// The toast depends on connectivity alone, not on whether the fetch succeeded.
				if(!saNetWorkService.isNetworkAvailable())
				{
					Toast.makeText(getApplicationContext(),"当前网络错误",Toast.LENGTH_SHORT).show();
				}
				
				TextView agreementTextView = (TextView)findViewById(R.id.ServiceAgreement);
				agreementTextView.setText(content);
			}
			
		}.execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
		boolean ret;
		// Consumes only the first back press and delegates it to the title bar.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{ 
			cTitleBar.activityBack();
	        ret = true; 
	    } 
		else 
		{ 
	        ret = super.onKeyDown(keyCode, event); 
	    } 
	    return ret; 
	} 
}
