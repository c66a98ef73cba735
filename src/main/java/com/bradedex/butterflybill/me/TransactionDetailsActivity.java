/*
 * Shows a user's withdrawal and recharge records as two paged lists, switched with a radio group.
 * onCreate starts on the withdrawal tab and calls onRefresh. Each refresh or load-more runs an
 * AsyncTask that asks the server for the next page of the current tab. The returned JSON is parsed
 * into that tab's list and its adapter is notified. Paging state is kept in two-element arrays
 * indexed by STATUS (0 recharge, 1 withdrawal), and STATUS and appOPT are static, so every
 * instance of the activity shares them.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.control.XListView;
import com.bradedex.butterflybill.network.NetworkService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户交易明细activity
 */
public class TransactionDetailsActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * Replaced by the "user" extra when the intent has extras; its id is sent with every page
	 * request.
	 */
	private User user=new User();  //用户参数
	private XListView iTListView;  //交易明细ListView
	private LoadingDialogPurple dialogPurple;  //自定义dialog
	//自定义的标题栏
	private CustomTitleBar cTitleBar=new CustomTitleBar();

	private TransactionDetailListViewAdapter tdListViewMAdapter;  //充值适配器
	private TransactionDetailListViewAdapter tdListViewWAdapter;  //提现适配器
	private RadioGroup transactionBar;  //充值提现切换
	/**
	 * Also the index into the three paging arrays, so it must stay 0 or 1.
	 */
	public static int STATUS=0;  //状态--充值0 提现1
	private static int appOPT;  //请求的操作类型--充值或提现

	public LinearLayout wiLayout;  //提现的背景
	public LinearLayout reLayout;  //充值的背景

	//-------------网络请求相关变量--------
	private static NetworkService tNetWorkService=new NetworkService();  //网络连接服务
	private List<Transaction> transacWlistItems=new ArrayList<Transaction>();
	private List<Transaction> transacMlistItems=new ArrayList<Transaction>();
	/**
	 * Grows by PAGE_SIZE on each successful page, not by the number of items actually returned.
	 */
	private int[] tItemCountArray = new int[2];  //存储当前展示的条目数--按照充值提现区分
	/**
	 * Starts at PAGE_SIZE so the first request for each tab goes out (0 < 4). After that the
	 * server's totalNum replaces it; with totalNum 10, pages 1 to 3 raise the count to 12, and the
	 * next refresh clamps it to 10 and sends nothing.
	 */
	private int[] tItemTotalNumArray={PAGE_SIZE,PAGE_SIZE};  //从服务器返回的集合总数--按照充值提现区分
	private int[] tPageCountArray=new int[2];  //当前页码--按照充值提现区分
	/**
	 * Sent as OPT and as the request type, and passed to the adapter and to each Transaction so
	 * withdrawal rows are marked apart from recharge rows.
	 */
	private int WITHDRAWAL=0xD0;  //提现
	private int MONEY=0xCF;  //充值
	private static final int PAGE_SIZE=4;  //ListView每页显示记录数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//自定义标题栏
		cTitleBar.getTitleBar(this, MainActivity.class, R.layout.transaction_detail_activity, "交易明细");
		// Stored on the title bar, whose activityBack is what the back key calls.
		cTitleBar.addBundleString("FRAGMENTOPT", "ME");   

		//为网络服务添加应用程序上下文
		tNetWorkService.setContext(getApplicationContext());

		//初始化dialog控件
		 dialogPurple=new LoadingDialogPurple(this);
	     dialogPurple.setDialogText("载入中...");

	     //获得启动参数
	     Intent intent =  getIntent();
		 Bundle bundle = intent.getExtras();
		 if (bundle!=null){
			 user = (User) intent.getSerializableExtra("user"); 
		 }

		 //默认提现
		 appOPT = WITHDRAWAL;
		 // Must match appOPT before onRefresh runs, since the task snapshots both.
		 STATUS = 1;
		 
		 //提现充值的布局
		 wiLayout= (LinearLayout) findViewById(R.id.withdraw_Layout);  
		 reLayout= (LinearLayout) findViewById(R.id.recharge_layout); 
		 wiLayout.setBackgroundColor(getResources().getColor(R.color.irRed));
		 
		 // Order matters: onRefresh's onPostExecute notifies adapters that initListView creates.
		 initListView();
		 initTable();
		 onRefresh();
	}
	
	/**
	 * 初始化listView
	 */
	private void initListView() {		 
		 iTListView= (XListView) findViewById(R.id.transaction_detail_listview);  
		 iTListView.setPullLoadEnable(true);

		 //初始listView
		tdListViewWAdapter=new TransactionDetailListViewAdapter(this,transacWlistItems,WITHDRAWAL);
		tdListViewMAdapter=new TransactionDetailListViewAdapter(this,transacMlistItems,MONEY);
		// Withdrawal adapter is bound first to match the default tab.
		iTListView.setAdapter(tdListViewWAdapter);
		iTListView.setXListViewListener(this);
	}
	
	/**
	 * 初始化充值提现切换栏
	 */
	private void initTable() {
		transactionBar = (RadioGroup) findViewById(R.id.transaction_date_bar);
		
		//切换事件
		transactionBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.withdraw_bt:
					// Unlike recharge, this branch only rebinds the adapter, so no request is made
					// on switching; the list shows pages already loaded.
					STATUS=1;
					appOPT = WITHDRAWAL;  //切换参数
					iTListView.setAdapter(tdListViewWAdapter);
					wiLayout.setBackgroundColor(getResources().getColor(R.color.red));
					reLayout.setBackground(null);
					break;
				case R.id.recharge_bt:
					STATUS=0;
					appOPT = MONEY;  //切换参数
					
					iTListView.setAdapter(tdListViewMAdapter);
					reLayout.setBackgroundColor(getResources().getColor(R.color.red));
					wiLayout.setBackground(null);
					// Fetches the next recharge page unless the count has reached the total, so on
					// repeated switches the items already loaded stay in place and new ones are
					// added.
					onRefresh();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 停止刷新  
	 */
	public void onLoad() {
		// Ends both the refresh and load-more indicators, whichever one started the task.
		iTListView.stopRefresh();
		iTListView.stopLoadMore();
		iTListView.setRefreshTime();
	}
	
	/**
	 * 刷新逻辑
	 */
	@Override
	public void onRefresh() {
		    (new AsyncTask<Void, Void, Void>() {

			// 本页返回信息，在UI线程解析后再通知列表
			private String pageMessage;
			// 本次加载所属的Tab：加载中切换Tab时，本页仍归入原Tab
			private final int STATUS = TransactionDetailsActivity.STATUS;
			// Snapshots the tab at creation so a result that arrives after a tab switch is still
			// stored in and shown for the tab that asked for it.
			private final int appOPT = TransactionDetailsActivity.appOPT;

			@Override
			protected void onPreExecute() {
			        dialogPurple.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				if (tNetWorkService.isNetworkAvailable()) {

					// 服务器端数据已经全部获取完
					if (tItemCountArray[STATUS] >= tItemTotalNumArray[STATUS]) {
						tItemCountArray[STATUS] = tItemTotalNumArray[STATUS];
					} else {
						// Page numbers are 1-based: the first request for a tab sends currPage=1.
						tPageCountArray[STATUS]++;

						StringBuffer infoParam = new StringBuffer();
						infoParam.append("OPT=");
						infoParam.append(appOPT);
						infoParam.append("&currPage=");
						infoParam.append(tPageCountArray[STATUS]);
						infoParam.append("&pageSize=");
						infoParam.append(PAGE_SIZE);  //每页显示记录
						infoParam.append("&userId=");
						infoParam.append(user.id);
						tNetWorkService.setServiceRequstParam("https://www.lending-platform.example/app/services",
								appOPT, infoParam);
						if (tNetWorkService.serviceRequst()) {

							pageMessage = tNetWorkService.getServiceResponeMessage();
							tItemCountArray[STATUS] += PAGE_SIZE;
						} else {
							// 请求失败时页码退回，下次重新请求该页
							tPageCountArray[STATUS]--;
						}
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
			        dialogPurple.dismiss();
			        
				// The toast shows only when no page came back and the network is down now. A
				// failed request on a working network falls through, and the list is refreshed
				// with no new items.
				if (pageMessage == null && !tNetWorkService.isNetworkAvailable()) {
					Toast.makeText(getApplicationContext(), "当前网络错误!",
							Toast.LENGTH_SHORT).show();
					onLoad();
				} else {
					// 更新listModels集合
					if (pageMessage != null) {
						updateTransactionList(pageMessage, STATUS);
					}
					if (appOPT == WITHDRAWAL) {
						tdListViewWAdapter.notifyDataSetChanged();
					}
					if (appOPT == MONEY) {
						tdListViewMAdapter.notifyDataSetChanged();
					}

					// 通知UI更新完成，进行UI更新。
					onLoad();
				}
			}
		}).execute();

	}
	
	@Override
	public void onLoadMore() {
		// Same as refresh: both append the next page and nothing is cleared.
		onRefresh();
	}
	
	/**
	 * 更新从服务器返回的当前请求下的数据
	 * @param serviceResponeMessage
	 * @param status 本页所属的Tab--充值0 提现1
	 */
	protected void updateTransactionList(String serviceResponeMessage, int status) {
		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(serviceResponeMessage);

			//取出返回的总笔数
			Map<String, Object> transactionHeadMap = new HashMap<String, Object>();
			// Parsing through toString accepts totalNum sent as either a JSON number or a string.
			transactionHeadMap.put("totalNum", Integer.parseInt(jsonObject
					.get("totalNum").toString()));
			// The total is updated before the items are parsed, so a later parse failure still
			// changes when paging stops.
			tItemTotalNumArray[status]=(Integer) transactionHeadMap.get("totalNum");  //更新list总数

			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
				Map<String, Object> transactionItemMap = new HashMap<String, Object>();
				// 获取当前list内item的json
				JSONObject transactionItemObj = (JSONObject) jsonArray
						.get(jsonIndex);
				// Withdrawal rows keep status and respDesc; recharge rows keep is_completed
				// instead.
				if(status==1){   //提现
					transactionItemMap.put("amount", Double.valueOf(transactionItemObj.get("amount").toString()));
					// The time field holds the text of a nested JSON object whose own "time" value
					// is read as epoch milliseconds.
					transactionItemMap.put("time", new Date(Long.valueOf((new JSONObject(transactionItemObj.get("time").toString())).get("time").toString())));
					transactionItemMap.put("status", Integer.parseInt(transactionItemObj.get("status").toString()));
					transactionItemMap.put("respDesc", (String)transactionItemObj.get("respDesc"));
					transacWlistItems.add(new Transaction(transactionItemMap,
							WITHDRAWAL));

				}
				if(status==0){  //充值
					transactionItemMap.put("amount", Double.valueOf(transactionItemObj.get("amount").toString()));
					transactionItemMap.put("time", new Date(Long.valueOf((new JSONObject(transactionItemObj.get("time").toString())).get("time").toString())));
					transactionItemMap.put("is_completed", Integer.parseInt(transactionItemObj.get("is_completed").toString()));
					
					transacMlistItems.add(new Transaction(transactionItemMap,
							MONEY));
				}
			}
		} catch (JSONException | NumberFormatException | ClassCastException e) {
			// Items added before a bad entry stay in the list; the rest of that page is dropped.
			e.printStackTrace();
		}
	}

	/**
	 * 点击返回键实现
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, so a held key does not repeat the back step; returning
		// true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			return true;
	    }

		return super.onKeyDown(keyCode, event);
	}

}
