/*
 * Shows the recharge screen and fetches the user's account figures in the background. When it
 * opens, a background task logs in again, sends operation 203 with the user id, and copies the
 * balance and income figures from the JSON reply onto the shared UserLoginActivity.user object. It
 * then shows the balance. The apply button checks the typed amount, gets a request URL and
 * parameters for it from HuifuPayment, and passes both to HuifuWebViewActivity. The NetworkService
 * is static, so all instances of this screen share it.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.huifu.HuifuPayment;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;
import com.bradedex.butterflybill.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 充值页面
 *
 */
public class RechargeActivity extends Activity {
	
	/**
	 * Set up in onCreate with MainActivity and the FRAGMENTOPT bundle entry; onKeyDown hands the
	 * back key to it.
	 */
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	
	private EditText rechargeAmountEditTex;//充值金额输入
	private TextView rechargeTotalAssetsTextView;//合计资产
	private TextView rechargeBalanceTextView;//可用余额
	
	private Button applyForRechargeButton;//申请充值
	
	private LoadingDialogRed dialogRed ;
	/**
	 * Static, so every instance shares it; onCreate resets its context each time before the task
	 * uses it.
	 */
	private static NetworkService raNetWorkService = new NetworkService();
	HuifuPayment hp = new HuifuPayment();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cTitleBar.getTitleBar(this,MainActivity.class, R.layout.activity_recharge,"充    值");
		cTitleBar.addBundleString("FRAGMENTOPT", "ME");
		
		raNetWorkService.setContext(getApplicationContext());
		
		dialogRed = new LoadingDialogRed(this);
		dialogRed.setDialogText("载入中...");
		
		//控件初始化
		applyForRechargeButton = (Button) findViewById(R.id.applyForRechargeButton);
		rechargeAmountEditTex = (EditText) findViewById(R.id.rechargeAmountEditText);
		rechargeBalanceTextView = (TextView)findViewById(R.id.rechargeBalanceTextView);
		
		new AsyncTask<Void, Void, Void>() {  
		    @Override      
		    protected void onPreExecute() {  
		        //执行前显示提示    
		    	dialogRed.show();
		    }   
		    @Override  
		    protected Void doInBackground(Void... unused) {  
		        // Without network nothing is fetched: the user fields keep their old values and
		        // onPostExecute shows the network error toast.
		        if (raNetWorkService.isNetworkAvailable()) {
		        	// Login runs before the request is built, and the request reads
		        	// UserLoginActivity.user.id.
		        	UserLoginActivity.Login(RechargeActivity.this);
		        	
		            StringBuffer userCenterParam = new StringBuffer();
		        	
		        	userCenterParam.append("OPT=");
		        	userCenterParam.append(203);
		        	userCenterParam.append("&userId=");
		        	userCenterParam.append(UserLoginActivity.user.id);
		        	
		        	// The operation code 203 goes both into the query string and to
		        	// setServiceRequstParam as a separate argument.
		        	raNetWorkService.setServiceRequstParam("https://www.service.example/app/services", 203, userCenterParam);    
		        	raNetWorkService.serviceRequst();   
		        	
		        	//解析用户中心返回信息
					String responeMessage = raNetWorkService.getServiceResponeMessage();

					try {
						// Each field is read with get(...).toString() and then Double.valueOf, so
						// a number and a numeric string both parse. A missing key throws
						// JSONException, and the fields after it stay unchanged.
						JSONObject ucJsonObject    = new JSONObject(responeMessage);
						//更新用户投资信息
						UserLoginActivity.user.balance = Double.valueOf(ucJsonObject.get("balance").toString());
						UserLoginActivity.user.userTotal = Double.valueOf(ucJsonObject.get("totalAssets").toString());
						UserLoginActivity.user.UncollectedIncome = Double.valueOf(ucJsonObject.get("receivingInterest").toString());
						UserLoginActivity.user.accumulativeIncome = Double.valueOf(ucJsonObject.get("receivedInterest").toString());
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        }
		        return null;
		    }  
		    @Override  
		    protected void onPostExecute(Void result) { 
		        //执行结束，关闭进度条 
		    	dialogRed.dismiss();
		    	// Availability is checked again at completion rather than carried over from
		    	// doInBackground.
		    	if (!raNetWorkService.isNetworkAvailable()) {    
		            Toast.makeText(RechargeActivity.this, "当前网络错误", Toast.LENGTH_SHORT).show();  
		        }else{
		        	rechargeBalanceTextView.setText(String.valueOf(UserLoginActivity.user.balance));
		        }
		    }     
		}.execute();
		
		applyForRechargeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// The amount must be non-empty and numeric before any payment request is built;
				// each failure gets its own dialog.
				if((rechargeAmountEditTex.getText().toString() != null)&&(rechargeAmountEditTex.getText().toString().length() != 0)){
					
					// matches() needs the whole text to fit: "12", "12." and "12.5" pass, and so
					// does ".5". "-3" and "1e2" are rejected. The > 0 test then rejects "0" and
					// "0.00", which go to the error dialog.
					if(rechargeAmountEditTex.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+") && Float.valueOf(rechargeAmountEditTex.getText().toString()) > 0)
					{
						// The returned array is read at HuifuPayment.REQUESTURL and
						// HuifuPayment.REQUESTPARAMS.
						String [] userRechargeString = hp.UserRecharge(UserLoginActivity.user, raNetWorkService, rechargeAmountEditTex.getText().toString());
						
						Intent intent = new Intent(RechargeActivity.this, HuifuWebViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("REQUESTURL", userRechargeString[HuifuPayment.REQUESTURL]);
						bundle.putString("REQUESTPARAMS", userRechargeString[HuifuPayment.REQUESTPARAMS]);
						bundle.putString("TITLE", "充    值");
						bundle.putSerializable("ACTIVITYCLASS", RechargeActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						// The screen is finished, so leaving the web view does not come back to
						// this instance.
						finish();
					}else{
						new AlertDialog.Builder(RechargeActivity.this)
						.setTitle("充    值")
						.setMessage("充值额输入异常！")
						.setPositiveButton("确认", null).show(); 
					}
					
				}else{
					new AlertDialog.Builder(RechargeActivity.this)
					.setTitle("充    值")
					.setMessage("充值额输入不能为空！")
					.setPositiveButton("确认", null).show(); 
				}
				
			}
			
		});
		
	}
	
	/**
	 * 按键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is handled here; repeats from a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
