/*
 * Drives the order screen for a single bid. It reads the Bid and the originating tab from the
 * launching Intent and fills the labels from the bid and the logged-in user. For bids whose type
 * is not 2, it also loads the user's bonuses page by page into a spinner. Each edit of the amount
 * field recomputes investTotal and the expected interest: locally for type 2, through a background
 * request for other types. The buy button checks investTotal, the agreement checkbox and the
 * balance (plus any chosen bonus), asks HuifuPayment for a request URL and parameters, and hands
 * them to HuifuWebViewActivity. The bid, the tab marker and both NetworkService instances are
 * static fields, so they outlive a single launch.
 */
package com.bradedex.butterflybill.investment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.huifu.HuifuPayment;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;
import com.bradedex.butterflybill.me.Bonus;
import com.bradedex.butterflybill.me.HuoliyinDetail;
import com.bradedex.butterflybill.me.LoadingDialogPurple;
import com.bradedex.butterflybill.me.UserLoginActivity;
import com.bradedex.butterflybill.network.NetworkService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestmentBiddingActivity extends Activity {

    // 定义网络请求服务
    private static NetworkService ibaNetWorkService = new NetworkService();

    // 当前Fragment标识
    public static String fragmentOPT = "HOME";

    // 项目标Bid类
    private static Bid ibaBid = null;

    // 可用红包控件
    private Spinner unUsedBonusSpinner;

    // 投资协议确认选框
    private CheckBox biddingOrderAgreementCheckBox;

    // 投资工单项目名称
    private TextView iptTextView;

    // 工单剩余总额
    private TextView istaTextView;

    // 用户余额
    private TextView iubTextView;

    // 投资金额输入框
    private EditText iaEditText;

    // 预期收益金额
    private TextView iraTextView;

    // 可投资份数
    private TextView imaTextView;

    // 立即充值按钮
    private Button investmentRechargeButton;

    // 立即购买按钮
    private Button payforBiddingButton;

    // 质押协议
    private TextView pledgeAgreementTextView;

    // 委托协议
    private TextView trustAgreementTextView;

    // 卖出单笔投资价格
    private TextView orderInvestAmountTextView;

    // 自定义Title控制对象
    private CustomTitleBar cTitleBar = new CustomTitleBar();

    /**
     * Mirrors the agreement checkbox; the buy button refuses to proceed while it is false.
     */
    private boolean isAcceptAgreement = false;

    /**
     * Last expected interest shown. It is set by the local calculation for type 2 bids and by
     * getExpectedInterest for other types, where it becomes null if the response cannot be parsed.
     */
    private String expectedInterest = "";
    
    /**
     * Page size sent with each bonus request; it also divides bItemTotalNum to decide how many
     * pages the load loop requests.
     */
    private static final int PAGE_SIZE = 4;
    /**
     * Second NetworkService instance. Bonus and interest requests are sent and read through this
     * one, while setContext and most availability checks use ibaNetWorkService.
     */
    public static NetworkService ibaNetworkService = new NetworkService();

    /**
     * Sent as the status parameter of every bonus request; no statement in this class assigns it,
     * so it goes out as 0.
     */
    private int status;

    // 数据集合及其长度
    private List<Bonus> bonusItemList= new ArrayList<Bonus>();
    /**
     * Maps each spinner label to its bonus id as a string, with the no-bonus label mapped to an
     * empty string. Two bonuses with the same name and amount produce the same label, so the later
     * id replaces the earlier one.
     */
    private Map<String, String> bonusItemSet = new HashMap<String, String>();
    private int bItemCount = 0;
    /**
     * Starts at PAGE_SIZE so the loop condition holds for the first request; updateBonusList then
     * replaces it with the server's totalNum, which decides how many more pages follow.
     */
    private int bItemTotalNum = PAGE_SIZE;
    
    // 数据分页
    private int bPageCount = 0;
    
    /**
     * Builds the investment request arrays in the buy handler.
     */
    HuifuPayment hp = new HuifuPayment();
    
    // 加载对话框
    private LoadingDialogPurple dialog;
    
    /**
     * Order price as a string: the entered value times averageInvestAmount. It stays empty until
     * the amount field is first edited and becomes "0" when the field is cleared, so the buy
     * button's empty check only catches an amount never typed. For types other than 2 it is set
     * only when the background interest request finishes.
     */
    private String investTotal = "";// 总投资金额可点击购买显示生效
    // bonusId 用户选择红包id
    private String bonusId = "";
    
    /**
     * Row 0 is the no-bonus row; row n corresponds to bonusItemList entry n-1.
     */
    private int spinnerSelectedItemPos = 0;//spiiner位置
    
    
	/**
	 * Reads the extras, sets up the title bar and views, fills in the bid figures and registers
	 * every listener. The Intent must carry a "bid" extra, because ibaBid.type is read right after
	 * and ibaBid otherwise keeps whatever the static field already held.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Shown and dismissed by each interest request for bids whose type is not 2.
		dialog=new LoadingDialogPurple(this);
        dialog.setDialogText("载入中...");
		
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, neither the bid nor the tab marker is updated, and the title bar
        // receives no bundle values.
        if (bundle != null) {
            ibaBid = (Bid)intent.getSerializableExtra("bid");
            cTitleBar.addBundleParam("bid", ibaBid);

            // The tab marker is forwarded to the title bar and to both agreement screens.
            fragmentOPT = intent.getStringExtra("FRAGMENTOPT");
            cTitleBar.addBundleString("FRAGMENTOPT", fragmentOPT);
        }

        // 活利银
        if (ibaBid.type == 2) {
            // Type 2 bids pass HuoliyinDetail and every other type passes
            // InvestmentBidDetialActivity, together with the layout id; the findViewById calls
            // below come after this call.
            cTitleBar.getTitleBar(this, HuoliyinDetail.class, R.layout.investment_bidding_activity,
                                  "活利银");
        }
        // 投资理财
        else {
            cTitleBar.getTitleBar(this, InvestmentBidDetialActivity.class,
                                  R.layout.investment_bidding_activity, "投资理财");
        }

        // Only this instance receives a context, and the HuifuPayment calls in the buy handler are
        // given this instance too.
        ibaNetWorkService.setContext(getApplicationContext());
        
        // 投资工单标题栏
        iptTextView = (TextView)this.findViewById(R.id.investmentProjectTitleTextView);
        
        // 工单总额
        istaTextView = (TextView)this.findViewById(R.id.investmentSurplusAmountTextView);
        
        // 用户余额
        iubTextView = (TextView)this.findViewById(R.id.userBalanceTextView);
        
        // 投资金额
        iaEditText = (EditText)this.findViewById(R.id.investmentAmountEditText);
        
        // 预期收益
        iraTextView = (TextView)this.findViewById(R.id.investmentReceiptsAmountTextView);
        
        // 可投资份数
        imaTextView = (TextView)this.findViewById(R.id.investmentMaxAmountTextView);
        payforBiddingButton = (Button)this.findViewById(R.id.payforBiddingButton);
        
        //充值按钮
        investmentRechargeButton = (Button)this.findViewById(R.id.investmentRechargeButton);

        // 质押协议
        pledgeAgreementTextView = (TextView)this.findViewById(R.id.pledgeAgreementTextView);

        // 委托协议
        trustAgreementTextView = (TextView)this.findViewById(R.id.trustAgreementTextView);

        // setFlags replaces all paint flags with the underline flag, so the two agreement labels
        // read as links.
        pledgeAgreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        trustAgreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 确认选择框
        biddingOrderAgreementCheckBox = (CheckBox)this.findViewById(R.id.biddingOrderAgreementCheckBox);

        // 卖出投资价值
        orderInvestAmountTextView = (TextView)this.findViewById(R.id.orderInvestAmountTextView);

        // ---------------- 初始化数据显示 -----------------------
        // 根据数据Bid类，显示标题信息
        iptTextView.setText(ibaBid.title);

        // 显示剩余总金额
        istaTextView.setText(String.valueOf(ibaBid.surplusTotalNum));

        // 计算最大可投资份数
        imaTextView.setText(String.valueOf((int)(ibaBid.surplusTotalNum
                / ibaBid.averageInvestAmount)));

        // 显示用户账户余额
        iubTextView.setText(String.valueOf(UserLoginActivity.user.balance));

        // 活利银
        if (ibaBid.type == 2) {
            // The default display above shows surplusTotalNum as an amount and the truncated
            // quotient surplusTotalNum / averageInvestAmount as shares (1050 / 100 gives 10). For
            // type 2, surplusTotalNum is treated as a share count: 10 shares at 100 show 1000.0
            // remaining and 10 shares.
            istaTextView.setText(String.valueOf(ibaBid.surplusTotalNum * ibaBid.averageInvestAmount));
            imaTextView.setText(String.valueOf((int)ibaBid.surplusTotalNum));
            iubTextView.setText(String.valueOf(UserLoginActivity.user.balance));
        }
   
        // 可用红包选择项
        unUsedBonusSpinner = (Spinner) this.findViewById(R.id.user_bunos_spinner);
     // 活利银
        if (ibaBid.type == 2) {
        	// 隐藏红包选择
            unUsedBonusSpinner.setVisibility(View.GONE);
        }else
        	//理财银
        {
        	
                // Loads every page of the user's bonuses off the main thread, then fills the
                // spinner; getUnUsedBonus repeats the same logic.
                new AsyncTask<Void, Void, Void>() {
    				//网络加载可用红包（异步）
    				@Override
    				protected Void doInBackground(Void... params) {
    					// Without a network the loop is skipped, and onPostExecute shows the
    					// network-error toast instead of an adapter.
    					if(ibaNetWorkService.isNetworkAvailable())
    					{	
    						// The condition is re-read after each page because updateBonusList
    						// resets bItemTotalNum. With totalNum 10, 10 / 4 = 2, so indices 0 to
    						// 2 request pages 1, 2 and 3; with totalNum 3 the loop stops after the
    						// first page.
    						for(int uubIndex = 0; uubIndex <= bItemTotalNum / PAGE_SIZE; uubIndex++)
    		                {
    		                	StringBuffer infoParam = new StringBuffer();
    		                	infoParam.append("OPT=");
    		                	infoParam.append(204);
    		                	infoParam.append("&currPage=");
    		                	// bPageCount is pre-incremented and is not reset anywhere in the
    		                	// class, so page numbers continue from the last request.
    		                	infoParam.append(++bPageCount);
    		                	infoParam.append("&pageSize=");
    		                	infoParam.append(PAGE_SIZE);
    		                	infoParam.append("&status=");
    		                	infoParam.append(status);
    		                	infoParam.append("&userId=");
    		                	infoParam.append(UserLoginActivity.user.id);
    		      	
    		                	// 设置请求参数
    		                    ibaNetworkService.setServiceRequstParam("https://www.service.example/app/services",
    		                    									      204,
    		                                                                              infoParam);
    		                    // A failed request ends the loop early. Pages already parsed stay
    		                    // in bonusItemList, and onPostExecute still builds the adapter
    		                    // from them.
    		                    if(!ibaNetworkService.serviceRequst())
    		                    {
    		                    	return null;
    		                    }
    		                    //解析网络数据
    		                    updateBonusList(ibaNetworkService.getServiceResponeMessage());
    		                }
    					}	
    					return null;
    				}
    				
    				@Override
    				protected void onPostExecute(Void result)
    				{
    					// 无网络
    			        if(!ibaNetWorkService.isNetworkAvailable())
    				    {
    						Toast.makeText(InvestmentBiddingActivity.this, "当前网络错误", Toast.LENGTH_SHORT).show();
    				    }
    			        else
    			        {

        					// getUnUsedBonusItems both builds the labels and fills bonusItemSet,
        					// so the buy handler's id lookup depends on this call having run.
        					ArrayAdapter<String> adapter = 
          	        			new ArrayAdapter<String>(InvestmentBiddingActivity.this,
          	        								android.R.layout.simple_dropdown_item_1line,
          	        								getUnUsedBonusItems());
          	        	
          	        			unUsedBonusSpinner.setAdapter(adapter);
          	        	
    			        }
    	        		
    				};

    	        	}.execute();

                //设置适配itemSelect事件
                unUsedBonusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    				// Only records the index; the bonus id is looked up from the label when the
    				// buy button is pressed.
    				@Override
    				public void onItemSelected(AdapterView<?> parent, View view, int position,
    						long id) {
    					//选择的位置
    					spinnerSelectedItemPos = position;

    				}

    				@Override
    				public void onNothingSelected(AdapterView<?> parent) {
    					
    				}});
        }

        // 投资资金监听
        iaEditText.addTextChangedListener(new TextWatcher() {
            // Runs on every edit of the amount field and keeps investTotal, the price label and
            // the interest label in step with the entered value. The text must parse as a number:
            // Double.valueOf throws NumberFormatException otherwise, for example on a lone ".".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 活利银
                if (ibaBid.type == 2) {
                    // 计算显示活利银预期收益
                    BigDecimal bg;
                    // An empty field resets price, total and interest to zero without parsing.
                    if(s.length() == 0)
                    {
                       bg = new BigDecimal("0");
                       orderInvestAmountTextView.setText(
                       		String.valueOf(0));
                       investTotal = String.valueOf(0);
                    }
                	else
                	{
                        // Interest is entered value × apr × 30 / 360; entering 10 with apr 6 gives
                        // 10 × 6 × 30 / 360 = 5.0.
                        bg =  new BigDecimal(String.
                        	valueOf((Double.valueOf(s.toString()) * Double.valueOf(ibaBid.apr) * 30) / 360));
                        // Price is entered value × averageInvestAmount, so 10 × 100 gives
                        // "1000.0", and investTotal receives the same string.
                        orderInvestAmountTextView.setText(
                        	String.valueOf(Double.valueOf(s.toString()) * ibaBid.averageInvestAmount));
                        investTotal = String.valueOf(Double.valueOf(s.toString()) * ibaBid.averageInvestAmount);
                	}
                    
                    // Rounds half-up to two places before display, so a raw 4.1666… is shown as
                    // 4.17.
                    expectedInterest = String.valueOf(bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    iraTextView.setText(expectedInterest);
                }
                // 理财银
                else {
                	
                	// 启动后台线程, 从服务端获取预期收益
                    new AsyncTask<Void, Void, Void>() {

                        //预加载 UI
                        @Override
                        protected void onPreExecute()
                        {
                            // 显示进度对话框
                            dialog.show();
                        }

                        // A separate task starts for each keystroke; the captured s is read both
                        // when the request is built and again in onPostExecute.
                        @Override
                        protected Void doInBackground(Void... params)
                        {
                            if(ibaNetWorkService.isNetworkAvailable())
                            {
                                StringBuffer interesParam = new StringBuffer();
                                interesParam.append("OPT=");
                                interesParam.append(225);
                                interesParam.append("&billBidId=");
                                interesParam.append(ibaBid.id);
                                interesParam.append("&investTotal=");
                                // An empty field is sent as investTotal=0; otherwise the typed
                                // text is appended unchanged.
                                if(s.length() == 0)
                                {
                                	 interesParam.append("0");
                                }
                                else
                                {
                                	interesParam.append(s);
                                }
                                
                                // 设置请求参数
                                ibaNetworkService.setServiceRequstParam("https://www.service.example/app/services",
                                		225, interesParam);

                                // Success and failure both return null, so onPostExecute parses
                                // whatever getServiceResponeMessage holds.
                                if(!ibaNetworkService.serviceRequst())
                                {
                                    return null;
                                }
                            }

                            return null;
                        }

                        // Dismisses the loading dialog first. It then either shows the
                        // network-error toast, or displays the server's expectedInterest and
                        // updates price and investTotal as the type 2 branch does.
                        @Override
                        protected void onPostExecute(Void result)
                        {
                        	// 取消加载窗口
                            dialog.dismiss();

                            // 无网络
                            if(!ibaNetWorkService.isNetworkAvailable())
                            {
                                Toast.makeText(InvestmentBiddingActivity.this,
                                               "当前网络错误",
                                               Toast.LENGTH_SHORT).show();
                            }
                            // 有网络
                            else
                            {
                            	//获取网络投资预期收益信息
                            	String investmentInteresInfo = getExpectedInterest(ibaNetworkService.getServiceResponeMessage());
                                // 显示预期收益
                            	 iraTextView.setText(investmentInteresInfo);
                            	
                                 if(s.length() == 0)
                                 {
                                	 orderInvestAmountTextView.setText("0");
                                	 investTotal = "0";
                                 }
                                 else
                                 {
                                	 // 计算理财银用户可享受的投资价格
                                	 orderInvestAmountTextView.setText(
                                     		String.valueOf(Double.valueOf(s.toString()) * ibaBid.averageInvestAmount));
                                	 investTotal = String.valueOf(Double.valueOf(s.toString()) * ibaBid.averageInvestAmount);
                                 }

                            }
                        }

                    }.execute();
                    
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        //充值按钮监听
        investmentRechargeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
			
				 // After confirmation, opens MainActivity with FRAGMENTOPT "ME" and finishes this
				 // screen; cancelling only closes the dialog.
				 new AlertDialog.Builder(InvestmentBiddingActivity.this)  
	             .setTitle("充值提示")  
	             .setMessage("前往个人中心充值？")  
	             .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                             @Override  
                             public void onClick(DialogInterface dialog, int which) {  
                                     Intent intent = new Intent(InvestmentBiddingActivity.this, MainActivity.class);
                                     Bundle bundle = new Bundle();
                                     bundle.putString("FRAGMENTOPT", "ME");
                                     intent.putExtras(bundle);
                                     InvestmentBiddingActivity.this.startActivity(intent);
                                     InvestmentBiddingActivity.this.finish(); 
                             }  
                     })  
                     .setNegativeButton("取消", null)  
                     .show();
			}
		});

        // 确认协议
        biddingOrderAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    isAcceptAgreement = true;
                }
                else
                {
                    isAcceptAgreement = false;
                }
            }

        });

        // 质押协议
        pledgeAgreementTextView.setOnClickListener(new View.OnClickListener() {

            // Both agreement links open PledgeAndTrustAgreement with the same bid and tab marker,
            // differing only in the content key; this screen stays open beneath it.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvestmentBiddingActivity.this,
                                           PledgeAndTrustAgreement.class);
                Bundle bundle = new Bundle();

                bundle.putString("content", "HYPOTHECATION_AGREEMENT");
                bundle.putSerializable("bid", ibaBid);
                bundle.putString("FRAGMENTOPT", fragmentOPT);
                intent.putExtras(bundle);

                InvestmentBiddingActivity.this.startActivity(intent);

            }
        });

        // 委托协议
        trustAgreementTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvestmentBiddingActivity.this,
                                           PledgeAndTrustAgreement.class);
                Bundle bundle = new Bundle();

                bundle.putString("content", "DELEGATE_AGREEMENT");
                bundle.putSerializable("bid", ibaBid);
                bundle.putString("FRAGMENTOPT", fragmentOPT);
                intent.putExtras(bundle);

                InvestmentBiddingActivity.this.startActivity(intent);
            }
        });

        // 立即购买
        payforBiddingButton.setOnClickListener(new View.OnClickListener() {
            // Checks run in order: an amount was entered, the agreement is ticked, and the funds
            // cover investTotal. Any failing check shows a dialog and sends nothing.
            @Override
            public void onClick(View v) {
              
            	//如果输入金额为空提示
            	if(investTotal.equals("")){
					new AlertDialog.Builder(InvestmentBiddingActivity.this)
							.setTitle("投资提示")
							.setMessage(
									"请输入投资金额！")
							.setPositiveButton("确定", null).show();
				}
            	//投资份额不用同意协议无法购买
                else if(!isAcceptAgreement){
                	new AlertDialog.Builder(InvestmentBiddingActivity.this)
					.setTitle("协议提示")
					.setMessage(
							"请确认投资协议")
					.setPositiveButton("确定", null).show();
            	}else{
            		// Assigned by a HuifuPayment call on every path that reaches the verification
            		// check below; every other path returns first.
            		String[] userInvestString=null;//构建投资信息
            		
            		// 活利银
                    if (ibaBid.type == 2) {
                    	// 判断用户余额是否可以完成购买
                    	if(UserLoginActivity.user.balance >= 
                    			Double.parseDouble(investTotal))
                    	{
                    		// 创建活利银请求
                    		userInvestString = hp.UserHLYInvest(
                            		UserLoginActivity.user, ibaNetWorkService, 
                            		investTotal);
                    	}
                    	else
                    	{
                    		// 提示用户余额不足
                    		new AlertDialog.Builder(InvestmentBiddingActivity.this)
            				.setTitle("投资付款提示")
            				.setMessage(
            						"您的用户余额不足！")
            				.setPositiveButton("确定", null).show();
            				// A type 2 purchase needs the balance alone to cover investTotal; no
            				// bonus is applied.
            				return;
                    	}
                    }
                    // 理财银
                    else {
                    	// The selected label is looked up in bonusItemSet for the bonus id, which
                    	// is empty for row 0. A chosen bonus counts toward the price: a balance of
                    	// 80 with a bonus of 20 covers investTotal 100, since 20 + 80 >= 100,
                    	// while row 0 needs the balance alone to reach 100.
                    	bonusId = bonusItemSet.get(
                				getUnUsedBonusItems()[spinnerSelectedItemPos]).toString();
                    	//根据选中位置和余额和投资金额判断,余额是否可购买
						if (spinnerSelectedItemPos >= 1
								&& bonusItemList.get(spinnerSelectedItemPos-1).amount
								+ UserLoginActivity.user.balance >= Double.valueOf(investTotal)) {
							//余额 加使用红包的钱  大于或等于 购买金额可以购买
							// 创建理财银请求
							userInvestString = hp.UserInvest(UserLoginActivity.user,
									ibaNetWorkService,String.valueOf(ibaBid.billId),investTotal,bonusId);
							
						} else if (spinnerSelectedItemPos == 0
								&& UserLoginActivity.user.balance >= Double.valueOf(investTotal)) {
							//不选择红包时余额可以投资购买
							// 创建理财银请求
							userInvestString = hp.UserInvest(UserLoginActivity.user,
									ibaNetWorkService,String.valueOf(ibaBid.billId),investTotal,bonusId);

						} else {
							// 提示用户余额不足
                    		new AlertDialog.Builder(InvestmentBiddingActivity.this)
            				.setTitle("投资付款提示")
            				.setMessage(
            						"您的用户余额不足！")
            				.setPositiveButton("确定", null).show();
            				return;
						}
                    	
                    }
                    
                    // The static flag and message on HuifuPayment are read right after the request
                    // array is built; when the flag is false the message is shown and this screen
                    // stays open.
                    if(!HuifuPayment.isParamsVerification)
            		{
            			// 提示参数校验错误
                		new AlertDialog.Builder(InvestmentBiddingActivity.this)
        				.setTitle("投资付款提示")
        				.setMessage(
        						HuifuPayment.paramsExceptionInfo)
        				.setPositiveButton("确定", null).show();
        			}
            		else
            		{
            	        // Passes the URL and parameters stored at the REQUESTURL and REQUESTPARAMS
            	        // indices, plus MainActivity in the ACTIVITYCLASS extra, to
            	        // HuifuWebViewActivity, then finishes this screen.
            	        Intent intent = new Intent(InvestmentBiddingActivity.this,HuifuWebViewActivity.class);
            	        Bundle bundle = new Bundle();
            	        bundle.putString("REQUESTURL", userInvestString[HuifuPayment.REQUESTURL]);
            	        bundle.putString("REQUESTPARAMS", userInvestString[HuifuPayment.REQUESTPARAMS]);
            	        bundle.putString("TITLE", "投    资");
            	        bundle.putSerializable("ACTIVITYCLASS", MainActivity.class);
            	        intent.putExtras(bundle);
            	        
            	        InvestmentBiddingActivity.this.startActivity(intent);
            	        InvestmentBiddingActivity.this.finish();
            		}
                }
            }
        });
        
	
	}
	
	// 解析网络数据，获取预期收益
	private String getExpectedInterest(String serviceResponeMessage)
	{
		// Reads the expectedInterest member as a string. If parsing fails or the member is absent,
		// the JSONException is caught and null is both stored in the field and returned.
		String expectedInterest = null;
		
		try {
			JSONObject jsonObject = new JSONObject(serviceResponeMessage);
			
			expectedInterest = jsonObject.get("expectedInterest").toString();

		}
		catch (JSONException e) {
            e.printStackTrace();
        }
		this.expectedInterest = expectedInterest;
		return expectedInterest;
	}
	
	// 获取可使用红包
	private void getUnUsedBonus()
	{
			// 启动后台线程下载用户所有的可使用的红包详情信息
	        new AsyncTask<Void, Void, Void>() {
	
	            // Same paging loop as the task started in onCreate and sharing bPageCount and
	            // bItemTotalNum with it, so its results append to the same bonusItemList.
	            @Override
	            protected Void doInBackground(Void... params) {
	                // 判断网络是否可连接
	                if(ibaNetWorkService.isNetworkAvailable())
	                {	
	                	for(int uubIndex = 0; uubIndex <= bItemTotalNum / PAGE_SIZE; uubIndex++)
		                {
		                	StringBuffer infoParam = new StringBuffer();
		                	infoParam.append("OPT=");
		                	infoParam.append(204);
		                	infoParam.append("&currPage=");
		                	infoParam.append(++bPageCount);
		                	infoParam.append("&pageSize=");
		                	infoParam.append(PAGE_SIZE);
		                	infoParam.append("&status=");
		                	infoParam.append(status);
		                	infoParam.append("&userId=");
		                	infoParam.append(UserLoginActivity.user.id);
		      	
		                	// 设置请求参数
		                    ibaNetworkService.setServiceRequstParam("https://www.service.example/app/services",
		                    									      204, 
		                                                                              infoParam);
		                    if(!ibaNetworkService.serviceRequst())
		                    {
		                    	return null;
		                    }
		                    //解析网络数据
		                    updateBonusList(ibaNetworkService.getServiceResponeMessage());
		                }
	                }
					return null;
	            }
	
	            // Unlike the onCreate task, this one checks availability on ibaNetworkService.
	            @Override
				protected void onPostExecute(Void result)
				{
	            	// 无网络
			        if(!ibaNetworkService.isNetworkAvailable())
				    {
						Toast.makeText(InvestmentBiddingActivity.this, "当前网络错误", Toast.LENGTH_SHORT).show();
				    }
			        else
			        {

    					//解析并显示红包内容,更新数据
	    				ArrayAdapter<String> adapter = 
      	        			new ArrayAdapter<String>(InvestmentBiddingActivity.this,
      	        								android.R.layout.simple_dropdown_item_1line,
      	        								getUnUsedBonusItems());
      	        	
      	        			unUsedBonusSpinner.setAdapter(adapter);
			        }
	        		
				};
	        }.execute();
	}
	
	// 更新可用红包数据集合
	private void updateBonusList(String serviceResponeMessage)
	{
		
		// Parses one page: totalNum replaces bItemTotalNum, which steers the paging loop, and each
		// list element becomes a Bonus appended to bonusItemList. A JSONException partway through
		// leaves the elements already appended in place; the list is not cleared here.
		try
		{
			JSONObject jsonObject = new JSONObject(serviceResponeMessage);
			
			Map<String, Object> bonusHeadMap = new HashMap<String, Object>();

			// 解析数据总长度
			bonusHeadMap.put("totalNum", Integer.parseInt(jsonObject.get("totalNum").toString()));
			bItemTotalNum = (Integer)bonusHeadMap.get("totalNum");
			
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			
			for(int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++)
            {
				Map<String, Object> bonusItemMap = new HashMap<String, Object>();
				JSONObject bonusItemObj = (JSONObject)jsonArray.get(jsonIndex);
				
				// amount and id are parsed from their string forms, so numeric or string JSON
				// values both work. The casts on bonusName and usingDetail throw an uncaught
				// ClassCastException for non-string values.
				bonusItemMap.put("bonusName", (String)bonusItemObj.get("bonusName"));
				bonusItemMap.put("amount", Double.valueOf(bonusItemObj.get("amount").toString()));
				bonusItemMap.put("usingDetail", (String)bonusItemObj.get("usingDetail"));
				bonusItemMap.put("id", Integer.parseInt(bonusItemObj.get("id").toString()));

				//红包记录的构造由网络数据创建的map决定参数值和参数类型
				bonusItemList.add(new Bonus(bonusItemMap));
            }
		}
		catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	//获取可用红包选项集合
	private String[] getUnUsedBonusItems()
	{
		// 只列出已加载的红包
		int itemCount = Math.min(bItemTotalNum, bonusItemList.size());

		//不使用选项
		String[] bunosItems = new String[itemCount + 1];
		// Row 0 is the no-bonus option, followed by "name  amount" for the first
		// min(bItemTotalNum, loaded count) bonuses; with totalNum 5 and 8 loaded bonuses it
		// returns 6 labels.
		bunosItems[0] = "不使用红包";
		this.bonusItemSet.put(bunosItems[0], "");
		
		for(int itemIndex = 0; itemIndex < itemCount; itemIndex++)
		{
			// The amount goes through String.valueOf(double), so 20 appears as "20.0". The buy
			// handler's lookup matches because its label also comes from this method.
			bunosItems[itemIndex+1] = bonusItemList.get(itemIndex).bonusName + "  " + String.valueOf(bonusItemList.get(itemIndex).amount);
			this.bonusItemSet.put(bunosItems[itemIndex+1], String.valueOf(bonusItemList.get(itemIndex).id));
		}
		return bunosItems;
	}
	
	
	
	// 监听系统事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first back press is consumed and passed to the title bar's activityBack; auto-repeats
        // and all other keys go to the default handling.
        boolean isTaken = false;

        // 监听返回键
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // 返回前一个activity
            cTitleBar.activityBack();
            isTaken = true;
        }
        else
        {
            isTaken = super.onKeyDown(keyCode, event);
        }

        return isTaken;
    }


}
