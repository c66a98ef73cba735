/*
 * Shows the full details of one investment bid and lets the user go on to buy it or open its
 * guarantee, financing and description pages. onCreate takes the Bid and the caller tag from the
 * intent and binds the views. It then runs an AsyncTask that fetches more bid fields from the
 * service on a worker thread and fills the views on the UI thread. The bid is held in a static
 * field shared with the click handlers and kept across creations until onDestroy clears it. Each
 * navigation starts the next activity and finishes this one, and Back goes through the custom
 * title bar.
 */
package com.bradedex.butterflybill.investment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.bid.BidBillDescriptionActivity;
import com.bradedex.butterflybill.bid.BidBillFinancingActivity;
import com.bradedex.butterflybill.bid.BidBillGuarantyActivity;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.me.LoadingDialogRed;
import com.bradedex.butterflybill.me.SecurityCenterActivity;
import com.bradedex.butterflybill.me.User;
import com.bradedex.butterflybill.me.UserLoginActivity;
import com.bradedex.butterflybill.network.NetworkService;
import com.bradedex.butterflybill.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资理财-标详情的activity
 */
public class InvestmentBidDetialActivity extends Activity {
	
	//当前标
	private static Bid ibdaBid = null;
	
	//定义各种标签
	private TextView ibdaTitleTextView;   
	private TextView ibdaBidTypeTextView;    
	private TextView ibdaAPRTextview;    
	private TextView ibdaValueDateTextView; 
	private ProgressBar ibdaProgressBar;     
	private TextView ibdaProgressValueTextview;   
	private TextView ibdaBillPayBankInfoTextView;
	private TextView ibdaSIDateTextView;  
	private TextView ibdaIEDateTextView;  
	private TextView ibdaRemainingAmountTextView; 
	private TextView ibdaAmountTextView;   
	private TextView ibdaPeriodUnitTextView;  
	private TextView ibdaPeriodTextView;  
	private TextView ibdaMinInvestAmountTextView;  
	private TextView ibdaBidTypeNameTextView;  
	private TextView ibdaUserBalanceTextView; 
	private EditText ibdaInvestAmountEditText; 
	private Button ibdaInvestButton;
	private LinearLayout ibdaGuarantyLL;
	private LinearLayout ibdaFinancingDetailLL;
	private LinearLayout ibdaProductDescriptionLL;
	
    //加载框
    private LoadingDialogRed dialogRed;
	
	//网络服务类
	private static NetworkService ibdaNetWorkService = new NetworkService();   
	
	//自定义标题栏
	private CustomTitleBar cTitleBar = new CustomTitleBar();   
	
	//记录上一个Activity的标识符
	public static  String fragmentOPT = "HOME"; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//加入标题栏
		cTitleBar.getTitleBar(this, MainActivity.class, R.layout.investment_bid_detial_activity, "投资理财");
		
		//加载状态框
        dialogRed = new LoadingDialogRed(this);
        dialogRed.setDialogText("载入中...");    
        
        // The network service is static and shared by every instance, so it is given the
        // application context, which outlives this activity.
        ibdaNetWorkService.setContext(getApplicationContext());
		
        //通过上一个Activity传过来的Bundle，得到相应参数
		Intent intent = getIntent();
		// Without extras nothing is read, so ibdaBid must already be set from an earlier creation
		// before the bank info text is filled below.
		Bundle bundle = intent.getExtras();
		//获取Bundle参数
		if (bundle != null) {
			//获取Bid
			if (ibdaBid == null) {
				// The intent is read only when no bid is held, so a bid kept from an instance not
				// yet destroyed takes precedence over this intent's bid.
				ibdaBid = (Bid) intent.getSerializableExtra("bid");  
			}
			//获取FRAGMENTOPT，记录上一个Activity的标识符
			fragmentOPT = intent.getStringExtra("FRAGMENTOPT");
			// Passes the caller tag on to the title bar; getStringExtra gives null when the extra
			// is absent, and that null replaces the HOME default.
			cTitleBar.addBundleString("FRAGMENTOPT", fragmentOPT);
		}
		
		//关联平台里相关标签
		this.ibdaTitleTextView = (TextView) findViewById(R.id.ibdaTitleTextView);
		this.ibdaBidTypeTextView = (TextView) findViewById(R.id.ibdaBidTypeTextView);   
		this.ibdaAPRTextview = (TextView) findViewById(R.id.ibdaAPRTextview);     
		this.ibdaValueDateTextView = (TextView) findViewById(R.id.ibdaValueDateTextView);   
		this.ibdaProgressBar = (ProgressBar) findViewById(R.id.ibdaProgressBar);  
		this.ibdaProgressValueTextview = (TextView) findViewById(R.id.ibdaProgressValueTextview);  
		this.ibdaBillPayBankInfoTextView = (TextView) findViewById(R.id.ibdaBillPayBankInfoTextView);  
		// Filled at once from the intent's bid, because the fetch below does not update this
		// field.
		this.ibdaBillPayBankInfoTextView.setText(ibdaBid.billPayBankInfo);
		this.ibdaSIDateTextView = (TextView) findViewById(R.id.ibdaSIDateTextView);     
		this.ibdaRemainingAmountTextView = (TextView) findViewById(R.id.ibdaRemainingAmountTextView); 
		this.ibdaAmountTextView = (TextView) findViewById(R.id.ibdaAmountTextView);    
		this.ibdaPeriodUnitTextView = (TextView) findViewById(R.id.ibdaPeriodUnitTextView);   
		this.ibdaPeriodTextView = (TextView) findViewById(R.id.ibdaPeriodTextView);   
		this.ibdaMinInvestAmountTextView = (TextView) findViewById(R.id.ibdaMinInvestAmountTextView);   
		this.ibdaBidTypeNameTextView = (TextView) findViewById(R.id.ibdaBidTypeNameTextView);   
		this.ibdaInvestButton = (Button) findViewById(R.id.ibdaInvestButton);
		this.ibdaGuarantyLL = (LinearLayout) findViewById(R.id.ibdaGuarantyLL);
		this.ibdaFinancingDetailLL = (LinearLayout) findViewById(R.id.ibdaFinancingDetailLL);
		this.ibdaProductDescriptionLL = (LinearLayout) findViewById(R.id.ibdaProductDescriptionLL);
		this.ibdaIEDateTextView = (TextView) findViewById(R.id.ibdaIEDateTextView);

		//填充活动控件
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				dialogRed.show();		
			}

			@Override
			protected Void doInBackground(Void... params) {

				// With no network the request is skipped; onPostExecute repeats the check to show
				// a toast instead of filling the views.
				if (!ibdaNetWorkService.isNetworkAvailable()) {
					return null;
				}

				// Builds a form-style query string holding OPT=202, the bid id and a userId key.
				StringBuffer ibdaParam = new StringBuffer();
				ibdaParam.append("OPT=");
				ibdaParam.append(202);
				ibdaParam.append("&billBidId=");
				ibdaParam.append(ibdaBid.id);
				ibdaParam.append("&userId=");
				ibdaParam.append("");

				ibdaNetWorkService.setServiceRequstParam(
						"https://www.service-host.example/app/services",
						201, ibdaParam);
				
				// If the request fails, the bid keeps the values that came with the intent.
				if (ibdaNetWorkService.serviceRequst()) {
					
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(
								ibdaNetWorkService.getServiceResponeMessage());
						
						// Each time field arrives either as JSON null, whose string form is
						// "null", or as a nested object whose "time" member is epoch milliseconds;
						// for example "time":86400000 gives one day after the epoch.
						if (jsonObject.get("interest_start_time").toString()
								.compareTo("null") != 0) {
							
							JSONObject jsonTimeObject = new JSONObject(
									jsonObject.get(
											"interest_start_time")
											.toString());

							ibdaBid.interestStartTime = new Date(Long
									.valueOf(
											jsonTimeObject.get("time")
													.toString())
									.longValue());
						} else {
							// Null becomes a fixed date from the deprecated constructor, where
							// year 0 means 1900 and day 0 rolls back to the last day of the month
							// before.
							ibdaBid.interestStartTime = new Date(0, 0, 0, 0,
									0, 0);
						}
						
						if (jsonObject.get(
								"interest_settled_time").toString()
								.compareTo("null") != 0) {
							
							JSONObject jsonTimeObject = new JSONObject(
									jsonObject
											.get(
													"interest_settled_time")
											.toString());
							ibdaBid.interestSettledTime = new Date(
									Long.valueOf(
											jsonTimeObject
													.get("time")
													.toString())
											.longValue());
						} else {
							ibdaBid.interestSettledTime = new Date(0, 0,
									0, 0, 0, 0);
						}
						

						//计算出投资截止时间
						ibdaBid.investExpireTime = DateUtil
								.deadlineTime(
										3,
										ibdaBid.interestSettledTime);
						
						//获取最小投资额
						ibdaBid.minInvestAmount = Double
								.valueOf(jsonObject
										.get("min_invest_amount")
										.toString());

						
						// billId is read from the response's billBidId key.
						ibdaBid.billId = Long.valueOf(jsonObject
								.get("billBidId").toString());
						
						ibdaBid.amount = Double.valueOf(jsonObject
								.get("amount").toString());
						
						ibdaBid.balance = Double.valueOf(jsonObject
								.get("balance").toString());
						
						ibdaBid.averageInvestAmount = Double
								.valueOf(jsonObject
										.get("average_invest_amount")
										.toString());
						
						// Parsed as a double and shown later as the remaining amount.
						ibdaBid.surplusTotalNum = Double.valueOf(jsonObject
								.get("surplusTotalNum").toString());
						
						ibdaBid.billImageFileName = jsonObject
								.get("bill_image_filename").toString();
						
						ibdaBid.description = jsonObject.get("description")
								.toString();
						
						ibdaBid.bidDetail = jsonObject.get("bid_detail")
								.toString();
						
					} catch (JSONException e) {
						// JSONObject.get throws on a missing key, so parsing stops at that field:
						// fields set before it keep their new values and fields after it keep the
						// intent's values.
						e.printStackTrace();
					}
				}			
				return null;			
			}


			@Override
			protected void onPostExecute(Void result) {
				
				dialogRed.dismiss();
				
				if (!ibdaNetWorkService.isNetworkAvailable()) {
					Toast.makeText(InvestmentBidDetialActivity.this, "当前网络错误",
							Toast.LENGTH_SHORT).show();
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					//填充标题
					ibdaTitleTextView.setText(ibdaBid.title);
					//填充最终收益
					ibdaAPRTextview.setText(String.valueOf(ibdaBid.apr)); 
					// Type 2 shows interest starting one working day after purchase; every other
					// type shows interest starting from a successful purchase.
					if(ibdaBid.type==2){
						ibdaValueDateTextView.setText("T+1工作日起息");
					}else {
						ibdaValueDateTextView.setText("购买成功起息");
					}
					// loanSchedule is a percentage, and the cast drops the fraction for the bar:
					// 99.6 draws 99 while the label reads 99.6%.
					ibdaProgressBar.setProgress((int)ibdaBid.loanSchedule);
					ibdaProgressValueTextview.setText(String.valueOf(ibdaBid.loanSchedule)+"%");
					// Only a schedule of exactly 100.0 blocks buying. This runs after onCreate has
					// returned, so it comes after setOnClickListener, which would otherwise make
					// the button clickable again.
					if(ibdaBid.loanSchedule == 100.0){
						ibdaInvestButton.setText("本项目已满额");
						ibdaInvestButton.setClickable(false);
					}
					ibdaSIDateTextView.setText(sdf.format(ibdaBid.interestSettledTime));
					ibdaIEDateTextView.setText(sdf.format(ibdaBid.investExpireTime));
					ibdaRemainingAmountTextView.setText(String.valueOf(ibdaBid.surplusTotalNum));
					// Shown in units of ten thousand: an amount of 500000 displays as 50.0.
					ibdaAmountTextView.setText(String.valueOf(ibdaBid.amount/10000.0));
					
					// periodUnit -1, 0 and 1 mean years, months and days; only days add a suffix
					// to the number, and any other value leaves the layout's text.
					if(ibdaBid.periodUnit == -1){
						ibdaPeriodUnitTextView.setText("周期（年）");
						ibdaPeriodTextView.setText(String.valueOf(ibdaBid.period));
					}
					
					if(ibdaBid.periodUnit == 0){
						ibdaPeriodUnitTextView.setText("周期（月）");
						ibdaPeriodTextView.setText(String.valueOf(ibdaBid.period));
					}
					
					if(ibdaBid.periodUnit == 1){
						ibdaPeriodUnitTextView.setText("周期（日）");
						ibdaPeriodTextView.setText(String.valueOf(ibdaBid.period)+"日");
					}
					
					ibdaMinInvestAmountTextView.setText(String.valueOf(ibdaBid.averageInvestAmount)+"元/份");
					
					// Types 0 and 1 get a type label and an immediate-interest note; other types
					// keep the layout's text.
					if(ibdaBid.type==0){
						ibdaBidTypeTextView.setText("爆款专享");
						ibdaBidTypeNameTextView.setText("即刻计息");
					}
					if(ibdaBid.type==1){
						ibdaBidTypeTextView.setText("新手专享");
						ibdaBidTypeNameTextView.setText("即刻计息");
					}
					
				}
			}
		}.execute();

		
		
		//购买按钮
		ibdaInvestButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Buying needs a login and completed account set-up; a logged-out user goes to
				// login verification, with this class passed as both class arguments.
				if(User.IS_LOGINED_STATUS == true){
					
					//判断是否添加了基本信息
					if(UserLoginActivity.user.isAddBaseInfo == false){
						// Without base info, a dialog offers to open the security center;
						// confirming leaves this screen, and cancel only closes the dialog.
						new AlertDialog.Builder(InvestmentBidDetialActivity.this)
						.setTitle("开户提示")
						.setMessage("您还未开户，请到安全中心开户！")	
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										
										// 跳转到安全中心页面
										Intent intent = new Intent(
												InvestmentBidDetialActivity.this,
												SecurityCenterActivity.class);
										startActivity(intent);
										// 打开新的Activity销毁当前Activity
										InvestmentBidDetialActivity.this.finish();

									}
								}).setNegativeButton("取消", null).show();
						
					}else {
						//若添加了基本信息，跳转到购买参标界面
						Intent intent = new Intent(InvestmentBidDetialActivity.this, InvestmentBiddingActivity.class);
						Bundle bundle = new Bundle();
						//把标传入投资理财-标的页面
						bundle.putSerializable("bid", ibdaBid);
						bundle.putString("FRAGMENTOPT", fragmentOPT);
						intent.putExtras(bundle);
						// Finishing leads to onDestroy, which clears the static bid, so the next
						// screen has to work from the bid in its extras.
						startActivity(intent);
						// 打开新的Activity销毁当前Activity
						InvestmentBidDetialActivity.this.finish();
					}
					
				} else {
					//进行登录验证
					UserLoginActivity.LoginVerification(InvestmentBidDetialActivity.this, InvestmentBidDetialActivity.class, InvestmentBidDetialActivity.class);
				}
			}
		});
		
		ibdaGuarantyLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到参标保障界面
				Intent intent = new Intent(InvestmentBidDetialActivity.this, BidBillGuarantyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bid", ibdaBid);
				// Each detail page gets the bid and this class object, both sent as Serializable
				// extras.
				bundle.putSerializable("ACTIVITYCLASS", InvestmentBidDetialActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				// 打开新的Activity销毁当前Activity
				InvestmentBidDetialActivity.this.finish();
			}
		});
		
		ibdaFinancingDetailLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到融资详情界面
				Intent intent = new Intent(InvestmentBidDetialActivity.this, BidBillFinancingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bid", ibdaBid);
				bundle.putSerializable("ACTIVITYCLASS", InvestmentBidDetialActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				// 打开新的Activity销毁当前Activity
				InvestmentBidDetialActivity.this.finish();
			}
		});
		
		ibdaProductDescriptionLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到产品描述界面
				Intent intent = new Intent(InvestmentBidDetialActivity.this, BidBillDescriptionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bid", ibdaBid);
				bundle.putSerializable("ACTIVITYCLASS", InvestmentBidDetialActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				// 打开新的Activity销毁当前Activity
				InvestmentBidDetialActivity.this.finish();
			}
		});
		
		
	}
	
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean flag = false;
	        // Only the first Back event goes to the title bar and is consumed; repeats from a held
	        // key, and all other keys, get default handling.
	        if ((keyCode == KeyEvent.KEYCODE_BACK)
	                && event.getRepeatCount() == 0) {
	            // 返回键：通过标题栏返回上一个界面
	            cTitleBar.activityBack();
	            flag = true;
	        } else {
	            // 系统调用
	            flag = super.onKeyDown(keyCode, event);
	        }

	        return flag;
	    }
	    
	    @Override
	    protected void onDestroy() {
	    	//清空
	    	ibdaBid = null;
	    	// Clearing the shared bid lets the next opening read its bid from its own intent.
	    	super.onDestroy();
	    }

}
