/*
 * Shows one of two investment agreements, picked by the "content" extra: the
 * HYPOTHECATION_AGREEMENT key gives the first title and text, and the second text is used only for
 * DELEGATE_AGREEMENT. onCreate points the shared NetworkService at the app context, copies the bid
 * and FRAGMENTOPT extras onto the title bar, and builds the title bar. It then starts an
 * AsyncTask. The task shows a loading dialog, fetches the agreement JSON off the main thread,
 * converts the chosen field from HTML into the agreement field, and writes that field into the
 * TextView in onPostExecute. The back key is routed to the title bar's back action.
 */
package com.bradedex.butterflybill.investment;

import android.app.Activity;
import android.content.Intent;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PledgeAndTrustAgreement extends Activity{
	/**
	 * Static, so every instance of this screen shares one service; its context is reset on each
	 * onCreate before use.
	 */
	private static NetworkService patNetWorkService = new NetworkService();
	/**
	 * Written on the background thread and read in onPostExecute. It stays null when the device is
	 * offline, the request fails, the key is missing or content matches neither key, so the
	 * TextView is then set to empty text.
	 */
	private Spanned agreement;
	private LoadingDialogPurple dialog;
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private String content;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		patNetWorkService.setContext(getApplicationContext());
		dialog = new LoadingDialogPurple(this);
		dialog.setDialogText("载入中...");
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(null != bundle)
		{
			content = bundle.getString("content");
			// The submit-order screen puts both the bid and FRAGMENTOPT into this bundle, so the
			// title bar receives them here.
			cTitleBar.addBundleParam("bid", bundle.getSerializable("bid"));
			cTitleBar.addBundleString("FRAGMENTOPT", bundle.getString("FRAGMENTOPT"));
		}
		// content must be non-null at this point; any value other than HYPOTHECATION_AGREEMENT
		// gets the second title.
		if(content.equals("HYPOTHECATION_AGREEMENT"))
		{
			title = "质押协议";
		}
		else
		{
			title = "委托协议";
		}
		// This screen's layout resource is passed only through this call, so the view lookup in
		// onPostExecute relies on it.
		cTitleBar.getTitleBar(this, InvestmentBiddingActivity.class, R.layout.pledge_trust_activity,title);
		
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
				if(patNetWorkService.isNetworkAvailable())
				{
		      		StringBuffer ptaParam = new StringBuffer();
		      		ptaParam.append("OPT=");
		      		ptaParam.append(228);
		      		// The body is "OPT=228", and the same code goes in as the second argument.
		      		patNetWorkService.setServiceRequstParam("https://api.lending.example/app/services",228, ptaParam);
		      		
		  			patNetWorkService.serviceRequst();
		  			if(patNetWorkService.serviceRequst())
		  			{
		  				try 
		  				{
							JSONObject jsonObject = new JSONObject(patNetWorkService.getServiceResponeMessage());
							// The response field read is the one whose name equals the content
							// extra, so the extra doubles as the JSON key.
							if(content.equals("HYPOTHECATION_AGREEMENT"))
							{
								agreement = Html.fromHtml(jsonObject.getString("HYPOTHECATION_AGREEMENT").toString());
							}
							else if(content.equals("DELEGATE_AGREEMENT"))
							{
								agreement = Html.fromHtml(jsonObject.getString("DELEGATE_AGREEMENT").toString());
							}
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
				// This checks connectivity again rather than the request result, so a failed
				// request while online shows no toast.
				if(!patNetWorkService.isNetworkAvailable())
				{
					Toast.makeText(getApplicationContext(),"当前网络错误",Toast.LENGTH_SHORT).show();
				}
				
				TextView agreementTextView = (TextView)findViewById(R.id.pt_Agreement);
				agreementTextView.setText(agreement);
			}
			
		}.execute();
	}
	
	/**
	 * Joins the text between each `">` and the next `<`, then removes &nbsp; entities; for `<p
	 * a="b">Hi</p><i c="d">yo&nbsp;</i>` the matches "Hi" and "yo&nbsp;" give "Hiyo".
	 */
	private String getAvailableContent(String originalString)
	{
		String availableStr = "";
		Pattern p = Pattern.compile("\">(.*?)<");
		Matcher m = p.matcher(originalString);
		while(m.find())
		{
			availableStr = availableStr + m.group(1);
		}
		return availableStr.replaceAll("&nbsp;", "");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
		boolean ret;
		// Only the first back press with repeat count 0 is consumed; repeats from a held key fall
		// through to the default handling.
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
