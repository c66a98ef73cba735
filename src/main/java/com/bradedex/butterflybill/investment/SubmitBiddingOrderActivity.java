/*
 * Confirms a bid order before payment. It reads the bid, expected interest and amount from the
 * intent and shows them with the logged-in user's balance. For bids whose type is not 2, it loads
 * the user's bonuses page by page in the background and fills a spinner whose first entry means no
 * bonus. The two agreement links open PledgeAndTrustAgreement with the matching key. The pay
 * button requires the agreement box to be checked and checks the balance, adding the chosen bonus
 * amount when one is picked. It then asks HuifuPayment for the request URL and params, opens
 * HuifuWebViewActivity and finishes this screen.
 */
package com.bradedex.butterflybill.investment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.bradedex.butterflybill.me.UserLoginActivity;
import com.bradedex.butterflybill.network.NetworkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 【功能说明】：该Activity用于提交标的订单
 */

public class SubmitBiddingOrderActivity extends Activity{
	/**
	 * Static and replaced whenever the intent carries extras; the click handlers and agreement
	 * links read it later.
	 */
	private static Bid soaBid = null;
	private TextView orderProjectTitleTextView;
	private TextView orderInvestAmountTextView;
	private TextView orderExpectedInterestTextView;
	private TextView userBalanceTextView;
	private TextView pledgeAgreementTextView;
	private TextView trustAgreementTextView;
	private Button payforBiddingOrderButton;
	private CheckBox biddingOrderAgreementCheckBox;
	/**
	 * Mirrors the agreement checkbox; the pay button refuses to proceed while it is false.
	 */
	private boolean isAcceptAgreement = false;
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private Spinner unUsedBonusSpinner;
	
	HuifuPayment hp = new HuifuPayment();
	private String expectedInterest = "";
	private String investTotal = "";
	private String bonusId = "";
	
	/**
	 * Appended to once per fetched page; entry i backs spinner position i+1, because position 0 is
	 * the no-bonus entry.
	 */
	private List<Bonus> bonusItemList = new ArrayList<Bonus>();
	/**
	 * Sent as the status parameter of each bonus request; nothing here assigns it, so it keeps the
	 * int default of 0.
	 */
	private int status;
	private static NetworkService sboaNetWorkService = new NetworkService();
	private static final int PAGE_SIZE = 4;
	
	/**
	 * Maps each spinner label to its bonus id string, with "" for the no-bonus entry; two bonuses
	 * with the same name and amount share a label, so the later id overwrites the earlier one.
	 */
	private Map<String, String> bonusItemSet = new HashMap<String, String>();
	private int bItemCount = 0;
	/**
	 * Starts at PAGE_SIZE, so the first paging bound is 4/4 = 1; after each page it holds the
	 * server's totalNum.
	 */
	private int bItemTotalNum = PAGE_SIZE;
	/**
	 * Pre-incremented before each request, so the first page requested is 1; it is never reset.
	 */
	private int bPageCount = 0;
	/**
	 * Spinner position of the chosen bonus; 0 means no bonus is used.
	 */
	private int spinnerSelectedItemPos = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cTitleBar.getTitleBar(this, InvestmentBiddingActivity.class, R.layout.submit_bidding_order_activity,"订单提交");
		sboaNetWorkService.setContext(getApplicationContext());
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(null != bundle)
		{
			// The caller must supply bid and investTotal; soaBid is dereferenced below and
			// investTotal is parsed as a number on payment.
			soaBid = (Bid)intent.getSerializableExtra("bid");
			cTitleBar.addBundleParam("bid", soaBid);
			expectedInterest = intent.getStringExtra("expectedInterest");
			investTotal = intent.getStringExtra("investTotal");
		}
		
		orderProjectTitleTextView = (TextView)findViewById(R.id.orderProjectTitleTextView);
		orderInvestAmountTextView = (TextView)findViewById(R.id.orderInvestAmountTextView);
		orderExpectedInterestTextView = (TextView)findViewById(R.id.orderExpectedInterestTextView);
		userBalanceTextView = (TextView)findViewById(R.id.userBalanceTextView);
		pledgeAgreementTextView = (TextView)findViewById(R.id.pledgeAgreementTextView);
		trustAgreementTextView = (TextView)findViewById(R.id.trustAgreementTextView);
		payforBiddingOrderButton = (Button)findViewById(R.id.payforBiddingOrderButton);
		biddingOrderAgreementCheckBox = (CheckBox)findViewById(R.id.biddingOrderAgreementCheckBox);
		
		pledgeAgreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		trustAgreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		orderProjectTitleTextView.setText(soaBid.title);
		orderInvestAmountTextView.setText(investTotal);
		orderExpectedInterestTextView.setText(expectedInterest);
		// Reads the static logged-in user, so a user must already be set by the login screen.
		userBalanceTextView.setText(String.valueOf(UserLoginActivity.user.balance));
		
		unUsedBonusSpinner = (Spinner)findViewById(R.id.unused_bunos_spinner);
		// Bids of type 2 hide the bonus spinner and skip the bonus fetch; their payment goes
		// through UserHLYInvest instead.
		if(soaBid.type == 2)
		{
			unUsedBonusSpinner.setVisibility(View.GONE);
		}
		else
		{
			getUnUsedBonus();
			
			// Only records the position; the bonus id is resolved at payment time.
			unUsedBonusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					spinnerSelectedItemPos = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});
		}
		
		biddingOrderAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		    {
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
		
		// The content key matches the JSON field that PledgeAndTrustAgreement reads; bid and
		// fragmentOPT are passed on for that screen's title bar.
		pledgeAgreementTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SubmitBiddingOrderActivity.this,PledgeAndTrustAgreement.class);
				Bundle bundle = new Bundle();
	 			bundle.putString("content", "HYPOTHECATION_AGREEMENT");
	 			bundle.putSerializable("bid", soaBid);
	 			bundle.putString("FRAGMENTOPT", InvestmentBiddingActivity.fragmentOPT);
	 			intent.putExtras(bundle);
	 			startActivity(intent);
			}
		});
		
		trustAgreementTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SubmitBiddingOrderActivity.this,PledgeAndTrustAgreement.class);
				Bundle bundle = new Bundle();
	 			bundle.putString("content", "DELEGATE_AGREEMENT");
	 			bundle.putSerializable("bid", soaBid);
	 			bundle.putString("FRAGMENTOPT", InvestmentBiddingActivity.fragmentOPT);
	 			intent.putExtras(bundle);
	 			startActivity(intent);
			}
		});

		payforBiddingOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAcceptAgreement)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(SubmitBiddingOrderActivity.this);
					builder.setTitle("协议提示");
					builder.setMessage("请确认投资协议");
					builder.setPositiveButton("确定",null);
					builder.show();
				}
				else
				{
					String[] investParams;
					
					if(soaBid.type == 2)
					{
						// A non-numeric investTotal makes parseDouble throw here.
						if(UserLoginActivity.user.balance >= Double.parseDouble(investTotal))
						{
							investParams = hp.UserHLYInvest(UserLoginActivity.user, sboaNetWorkService, investTotal);
						}
						else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(SubmitBiddingOrderActivity.this);
							builder.setTitle("投资付款提示");
							builder.setMessage("您的用户余额不足！");
							builder.setPositiveButton("确定",null);
							builder.show();
							return;
						}
					}
					else
					{
						// The label array is rebuilt on every click, which also refills
						// bonusItemSet; the label at the selected position is then looked up to
						// get its id, and position 0 gives "".
						bonusId = bonusItemSet.get(getUnUsedBonusItems()[spinnerSelectedItemPos]).toString();
						// The bonus is counted toward the balance. For example, balance 900 plus
						// bonus 100 meets an amount of 1000, while 900 alone would fail the next
						// check.
						if(spinnerSelectedItemPos >= 1 && ((UserLoginActivity.user.balance + bonusItemList.get(spinnerSelectedItemPos-1).amount) >= Double.valueOf(investTotal)))
						{
							investParams = hp.UserInvest(UserLoginActivity.user, sboaNetWorkService, String.valueOf(soaBid.billId), investTotal,bonusId);
						}
						else if(spinnerSelectedItemPos == 0 && UserLoginActivity.user.balance >= Double.valueOf(investTotal))
						{
							investParams = hp.UserInvest(UserLoginActivity.user, sboaNetWorkService, String.valueOf(soaBid.billId), investTotal,bonusId);
						}
						else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(SubmitBiddingOrderActivity.this);
							builder.setTitle("投资付款提示");
							builder.setMessage("您的用户余额不足！");
							builder.setPositiveButton("确定",null);
							builder.show();
							return;
						}
					}
					
					// After the invest call, the static flag on HuifuPayment decides the outcome;
					// when it is false, its message is shown and the user stays on this screen.
					if(!HuifuPayment.isParamsVerification)
					{	
						AlertDialog.Builder builder = new AlertDialog.Builder(SubmitBiddingOrderActivity.this);
						builder.setTitle("投资付款提示");
						builder.setMessage(HuifuPayment.paramsExceptionInfo);
						builder.setPositiveButton("确定",null);
						builder.show();
					}
					else{
						// URL and params come from the array returned above; this screen finishes
						// after launching, so back does not return to it.
						Intent intent = new Intent(SubmitBiddingOrderActivity.this,HuifuWebViewActivity.class);

						Bundle bundle = new Bundle();
						bundle.putString("REQUESTURL", investParams[HuifuPayment.REQUESTURL]);
						bundle.putString("REQUESTPARAMS", investParams[HuifuPayment.REQUESTPARAMS]);
						bundle.putString("TITLE", "投    资");
						bundle.putSerializable("ACTIVITYCLASS", MainActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						SubmitBiddingOrderActivity.this.finish();
					}
				}
			}
		});
	}
	
	/**
	 * Runs on a background thread and fetches bonus pages until the page index passes totalNum /
	 * PAGE_SIZE. With totalNum 10 the bound becomes 2, so pages 1 to 3 are requested; with
	 * totalNum 0 only page 1 is requested. The spinner is filled afterwards on the main thread.
	 */
	private void getUnUsedBonus() 
	{
		new AsyncTask<Void, Void, Void>() 
		{
			@Override
			protected Void doInBackground(Void... params) 
			{
				if(sboaNetWorkService.isNetworkAvailable())
				{
					// The bound is re-evaluated on each pass, so it follows the totalNum from the
					// latest page.
					for(int uubIndex = 0;uubIndex <= (bItemTotalNum / PAGE_SIZE);uubIndex++ )
					{
			      		//发送"获取红包信息"请求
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
			  			sboaNetWorkService.setServiceRequstParam("https://api.lending.example/app/services",204, infoParam);
			  			// A failed request ends the loop early; pages already parsed stay in the
			  			// list and are still shown if the device is online.
			  			if(!sboaNetWorkService.serviceRequst())
			  			{
			  				return null;
			  			}
			  			updateBonusList(sboaNetWorkService.getServiceResponeMessage());
				
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) 
			{
				// When online, the adapter is built from whatever was fetched, possibly only the
				// no-bonus entry.
				if(!sboaNetWorkService.isNetworkAvailable())
				{
					Toast.makeText(SubmitBiddingOrderActivity.this,"当前网络错误",Toast.LENGTH_SHORT).show();
				}
				else
				{
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(SubmitBiddingOrderActivity.this,  
					        android.R.layout.simple_dropdown_item_1line, getUnUsedBonusItems());  
					unUsedBonusSpinner.setAdapter(adapter);  
				}
			}
			
		}.execute();
	}
	
	/**
	 * Parses one page. It sets bItemTotalNum from totalNum and appends each list entry as a Bonus
	 * built from its bonusName, amount, usingDetail and id. On a JSONException the rest of that
	 * page is dropped, but entries already added remain.
	 */
	private void updateBonusList(String serviceResponeMessage) 
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(serviceResponeMessage);
			Map<String, Object> bonusHeadMap = new HashMap<String, Object>();
			bonusHeadMap.put("totalNum",Integer.parseInt(jsonObject.get("totalNum").toString()));
			
			bItemTotalNum = (Integer) bonusHeadMap.get("totalNum");

			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++)
			{
				Map<String, Object> bonusItemMap = new HashMap<String, Object>();
				JSONObject bonusItemObj = (JSONObject) jsonArray.get(jsonIndex);

				bonusItemMap.put("bonusName", (String) bonusItemObj.get("bonusName"));
				
				bonusItemMap.put("amount", Double.valueOf(bonusItemObj.get("amount").toString()));
				
				bonusItemMap.put("usingDetail",(String) bonusItemObj.get("usingDetail"));
				
				bonusItemMap.put("id",Integer.parseInt(bonusItemObj.get("id").toString()));
				
				bonusItemList.add(new Bonus(bonusItemMap));
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

	private String[] getUnUsedBonusItems() 
	{
		// The list is capped at totalNum. For example, totalNum 3 with 3 fetched entries gives 4
		// labels including the no-bonus entry.
		int itemCount = Math.min(bItemTotalNum, bonusItemList.size());
		String[] bunosItems = new String[itemCount + 1];
		bunosItems[0] = "不使用红包";
		bonusItemSet.put(bunosItems[0], "");
		
		for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) 
		{
			// The label is the bonus name, two spaces, then the amount formatted by
			// String.valueOf(double), for example "name  50.0".
			bunosItems[itemIndex+1] = bonusItemList.get(itemIndex).bonusName + "  " + String.valueOf(bonusItemList.get(itemIndex).amount);
			bonusItemSet.put(bunosItems[itemIndex+1], String.valueOf(bonusItemList.get(itemIndex).id));
			
		}
		return bunosItems;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
		boolean ret;
		// Only the first back press is consumed and sent to the title bar's back action.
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
