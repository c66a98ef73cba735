/*
 * Shows a user's investment records in one scrolling list with two tabs, investing and completed,
 * each backed by its own Bid list and adapter. onCreate wires the title bar, list and tab group,
 * then loads the first investing page. Pull-to-refresh, load-more and selecting the completed tab
 * all call onRefresh. onRefresh runs a background request for the next page of the current tab,
 * and updateInvestList parses the reply on the UI thread into that tab's list, which the adapter
 * shares by reference. The static STATUS picks which slot of the per-tab counter arrays, indexed 0
 * and 1, a load uses.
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
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.control.XListView;
import com.bradedex.butterflybill.network.NetworkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资记录 用于显示用户投资项目状态及详情
 */
public class InvestmentRecordActivity extends Activity implements
		XListView.IXListViewListener {
	private User user = new User();
	private RadioGroup investmentRecordBar;
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private XListView IrListView;
	private InvestmentRecordListViewAdapter irListViewIAdapter;
	private InvestmentRecordListViewAdapter irListViewCAdapter;
	private List<Bid> investmentIListItem = new ArrayList<Bid>();
	private List<Bid> investmentCListItem = new ArrayList<Bid>();
	private static NetworkService irNetworkService = new NetworkService();
	private LoadingDialogPurple dialogPurple;
	/**
	 * Items asked for per request, and also the step by which recordItemCountArray advances on
	 * each successful page.
	 */
	private static final int PAGE_SIZE = 4;
	private static final int INVESTING = 0;
	private static final int COMPLETE = 1;
	/**
	 * Read when each onRefresh task is created, which fixes that task's tab; INVESTING and
	 * COMPLETE double as indexes into the three arrays below.
	 */
	public static int STATUS = COMPLETE;
	/**
	 * Items requested so far per tab, counted in whole pages, so it can pass the real total before
	 * being clamped.
	 */
	private int[] recordItemCountArray = new int[2];
	/**
	 * Starts at PAGE_SIZE so the first check in doInBackground, 0 < 4, lets the first page
	 * through; each parsed reply then replaces it with the server's totalNum.
	 */
	private int[] recordItemTotalNumArray = { PAGE_SIZE, PAGE_SIZE };
	/**
	 * Last page number requested per tab; the first request sends page 1.
	 */
	private int[] recordPageCountArray = new int[2];
	public LinearLayout inLayout;
	public LinearLayout crLayout;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cTitleBar.getTitleBar(this, MainActivity.class,
				R.layout.investment_record, "投资记录");
		cTitleBar.addBundleString("FRAGMENTOPT", "ME");
		irNetworkService.setContext(getApplicationContext());

		dialogPurple = new LoadingDialogPurple(InvestmentRecordActivity.this);
		dialogPurple.setDialogText("载入中...");

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The user is replaced only when extras exist; otherwise the default User supplies user.id
		// to the request.
		if (bundle != null) {
			user = (User) intent.getSerializableExtra("user");
		}
		initListView();
		initTable();
		inLayout = (LinearLayout) findViewById(R.id.investment_record_Layout);
		crLayout = (LinearLayout) findViewById(R.id.completed_record_layout);
		inLayout.setBackgroundColor(getResources()
                .getColor(R.color.irRed));
		// Set before the first load so that load fetches an investing page into the adapter that
		// initListView installed.
		STATUS = INVESTING;
		onRefresh();
	}

	private void initListView() {
		IrListView = (XListView) findViewById(R.id.investment_record_content);
		IrListView.setPullLoadEnable(true);
		irListViewIAdapter = new InvestmentRecordListViewAdapter(this,
				investmentIListItem);
		irListViewCAdapter = new InvestmentRecordListViewAdapter(this,
				investmentCListItem);
		IrListView.setAdapter(irListViewIAdapter);
		IrListView.setXListViewListener(this);
	}

	private void initTable() {
		investmentRecordBar = (RadioGroup) findViewById(R.id.investment_record_bar);
		investmentRecordBar
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0, int checkId) {
						switch (checkId) {
						// Returning to the investing tab only reattaches its adapter with the
						// items already held; no load is started here.
						case R.id.investment_project_bt: {
							STATUS = INVESTING;
							IrListView.setAdapter(irListViewIAdapter);
							inLayout.setBackgroundColor(getResources()
			                        .getColor(R.color.red));
							crLayout.setBackground(null);
							break;
						}
						// Each selection of the completed tab requests that tab's next page, as
						// long as pages remain.
						case R.id.completed_project_bt: {
							STATUS = COMPLETE;
							IrListView.setAdapter(irListViewCAdapter);
							crLayout.setBackgroundColor(getResources()
			                        .getColor(R.color.red));
							inLayout.setBackground(null);
							onRefresh();
							break;
						}
						default:
							break;
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		AsyncTask<Void, Void, Void> at = new AsyncTask<Void, Void, Void>() {
			// 本页返回信息，在UI线程解析后再通知列表
			private String pageMessage;
			// 本次加载所属的Tab：加载中切换Tab时，本页仍归入原Tab
			private final int STATUS = InvestmentRecordActivity.STATUS;

			@Override
			protected void onPreExecute() {
				dialogPurple.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				if (irNetworkService.isNetworkAvailable()) {
					// Worked example with a totalNum of 10: pages 1, 2 and 3 are fetched as the
					// count goes 0, 4, 8, 12; then 12 < 10 fails and the count is clamped to 10
					// with no request.
					if (recordItemCountArray[STATUS] < recordItemTotalNumArray[STATUS]) {
						// Incremented before the request so the query carries the new page number.
						recordPageCountArray[STATUS]++;
						StringBuffer infoParam = new StringBuffer();
						infoParam.append("OPT=").append(
								209).append(
								"&currPage=").append(recordPageCountArray[STATUS])
								.append("&orderStatus=").append(STATUS)
								.append("&pageSize=").append(PAGE_SIZE)
								.append("&userId=").append(user.id);
						irNetworkService.setServiceRequstParam(
								"https://www.server.example/app/services",
								209, infoParam);
						if (irNetworkService.serviceRequst()) {
							pageMessage = irNetworkService.getServiceResponeMessage();
							// Advanced only on success; the reply itself is parsed later, on the
							// UI thread, in onPostExecute.
							recordItemCountArray[STATUS] = recordItemCountArray[STATUS] + PAGE_SIZE;
						} else {
							// 请求失败时页码退回，下次重新请求该页
							recordPageCountArray[STATUS]--;
						}
					} else {
						recordItemCountArray[STATUS] = recordItemTotalNumArray[STATUS];
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				dialogPurple.dismiss();
				// A null message while the network is up, meaning no pages remain or the request
				// failed, falls to the else branch and only refreshes the adapter.
				if (pageMessage == null && !irNetworkService.isNetworkAvailable()) {
					Toast.makeText(getApplicationContext(), "当前网络错误",
							Toast.LENGTH_SHORT).show();
					onLoad();
				} else {
					if (pageMessage != null) {
						// Uses the task's captured STATUS, not the current tab, so the data lands
						// in the list it was requested for.
						updateInvestList(pageMessage, STATUS);
					}
					if (STATUS == INVESTING) {
						irListViewIAdapter.notifyDataSetChanged();
					}
					if (STATUS == COMPLETE) {
						irListViewCAdapter.notifyDataSetChanged();
					}
					onLoad();
				}
			}
		};
		at.execute();
	}

	@Override
	public void onLoadMore() {
		onRefresh();
	}

	/**
	 * Called after every load, whether it brought data or not.
	 */
	private void onLoad() {
		IrListView.stopRefresh();
		IrListView.stopLoadMore();
		IrListView.setRefreshTime();
	}

	/*
	 * 将服务返回的JSON数据重新拼装成Adapter对象，填充ListView视图
	 */
	private void updateInvestList(String serviceResponeMessage, int status) {
		JSONObject jsonObject;
		try {
			// Expects an object with an integer totalNum and a list array whose items carry the
			// fields read below.
			jsonObject = new JSONObject(serviceResponeMessage);
			Map<String, Object> investHeadMap = new HashMap<String, Object>();
			investHeadMap.put("totalNum",
					Integer.parseInt(jsonObject.get("totalNum").toString()));
			// Updates the total that doInBackground compares against on the next load of this tab.
			recordItemTotalNumArray[status] = (Integer) investHeadMap
					.get("totalNum");
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			JSONObject investItemObj;
			for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
				Map<String, Object> investItemMap = new HashMap<String, Object>();
				investItemObj = (JSONObject) jsonArray.get(jsonIndex);
				investItemMap.put("title", (String) investItemObj.get("title"));
				// Each time field is itself a JSON object whose time value is read as milliseconds
				// since the epoch for java.util.Date.
				investItemMap
						.put("interest_start_time",
								new java.util.Date(
										Long.valueOf(new JSONObject(
												investItemObj.get(
														"interest_start_time")
														.toString()).get("time")
												.toString())));
				investItemMap
						.put("interest_settled_time",
								new java.util.Date(
										Long.valueOf(new JSONObject(
												investItemObj.get(
														"interest_settled_time")
														.toString()).get("time")
												.toString())));
				investItemMap.put("apr", Double.valueOf(investItemObj.get(
						"apr").toString()));
				investItemMap.put("interestDays",
						Integer.parseInt(investItemObj.get("interestDays")
								.toString()));
				investItemMap.put("total_amount", Double.valueOf(investItemObj
						.get("total_amount").toString()));
				investItemMap.put("amount_interest",
						Double.valueOf(investItemObj.get("amount_interest")
								.toString()));
				if (status == INVESTING) {
					investmentIListItem.add(new Bid(investItemMap,
							209));
				}
				if (status == COMPLETE) {
					investmentCListItem.add(new Bid(investItemMap,
							209));
				}
			}
			return;
		} catch (JSONException | NumberFormatException | ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnFlag = false;
		// Only the first back-press event goes to the title bar and is consumed; repeats and other
		// keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			returnFlag = true;
		} else {
			returnFlag = super.onKeyDown(keyCode, event);
		}
		return returnFlag;
	}
}
