/*
 * Loads the registration agreement text. A background task sends operation 8 to the service and
 * converts the JSON reply's content field from HTML into styled text. onPostExecute puts that text
 * into the ServiceAgreement view. The back key goes through cTitleBar.activityBack(); the title
 * bar is set up with UserRegisterActivity.
 */
package com.bradedex.butterflybill.me;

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
import com.bradedex.butterflybill.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 注册协议
 *
 */
public class RegisterAgreement extends Activity {
	
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private static NetworkService saNetWorkService = new NetworkService();
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
	 * UI thread. It stays null if there is no network, the request fails, or the reply has no
	 * content field.
	 */
	private Spanned content;
	private LoadingDialogPurple dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cTitleBar.getTitleBar(this,UserRegisterActivity.class,R.layout.register_agreement_detail_activity,"授权委托书");
		saNetWorkService.setContext(getApplicationContext());
		
		dialog = new LoadingDialogPurple(RegisterAgreement.this);
		dialog.setDialogText("载入中...");
		
		new AsyncTask<Void, Void, Void>() {  
		    @Override      
		    protected void onPreExecute() {  
		        //执行前显示提示    
		        dialog.show(); 
		    }   
		    @Override  
		    protected Void doInBackground(Void... unused) {  
		        if (saNetWorkService.isNetworkAvailable()) {           
		            StringBuffer saParam = new StringBuffer();        	
		        	saParam.append("OPT=");
		        	saParam.append(8);
		        	saNetWorkService.setServiceRequstParam("https://www.service.example/app/services", 8, saParam);   
		        	saNetWorkService.serviceRequst();
		        	// The reply is parsed only when serviceRequst reports success.
		        	if(saNetWorkService.serviceRequst()){   		        		
		        		try {
		        			JSONObject jsonObject = new JSONObject(saNetWorkService.getServiceResponeMessage());
		        			// Html.fromHtml turns the markup into styled text that the TextView
		        			// can show.
		        			content = Html.fromHtml(jsonObject.getString("content").toString());
	    				} catch (JSONException e) {
	    					e.printStackTrace();
	    				}   	        		
		        	}  
		        }  
		        return null;
		    }  
		    
		    @Override  
		    protected void onPostExecute(Void result) {  
		        super.onPostExecute(result);  
		        //执行结束，关闭进度条 
		        dialog.dismiss();
		        if (!saNetWorkService.isNetworkAvailable()) {    
		            Toast.makeText(getApplicationContext(), "当前网络错误", Toast.LENGTH_SHORT).show();  
		        }
		        
		        // The view is filled even when content is null; setText then shows empty text.
		        TextView saTextview = (TextView)findViewById(R.id.ServiceAgreement);
		        saTextview.setText(content);  
		    }     
		}.execute();
	}
	/**
	 * 按键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	
	
}
