/*
 * Lists the user's bonuses in three tabs (unused, overdue and used) over one XListView. Each tab
 * has its own Bonus list and BonusListViewAdapter, and the RadioGroup swaps the adapter, the tab
 * highlight and the shared status. onRefresh starts an AsyncTask that fetches the current tab's
 * next page through the shared static NetworkService, then parses the JSON into that tab's list on
 * the UI thread and notifies its adapter. Paging state lives in three arrays indexed by the status
 * constants. Pull-to-refresh and load-more both call onRefresh, so each one fetches the next page
 * and appends it rather than starting over.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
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

public class BonusDetailsActivity extends Activity implements XListView.IXListViewListener{
	
	//服务请求数据参数
	private static NetworkService bonusNetworkService = new NetworkService();
	private XListView blistview;
	/**
	 * Used three ways: as the pageSize sent to the server, as the step added to a tab's fetched
	 * count after each page, and as each tab's starting total so the first load is always allowed.
	 */
	private static final int PAGE_SIZE = 4;
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private BonusListViewAdapter unusedBonusListViewAdapter;
	private BonusListViewAdapter usedBonusListViewAdapter;
	private BonusListViewAdapter overdueBonusListViewAdapter;
	private List<Bonus> unusedBonusItemList = new ArrayList<Bonus>();
	private List<Bonus> usedBonusItemList = new ArrayList<Bonus>();
	private List<Bonus> overdueBonusItemList = new ArrayList<Bonus>();
	/**
	 * These three values are sent as the request's status parameter, index the three paging arrays
	 * and are passed to the matching adapters.
	 */
	private static final int UNUSED = 0;
	private static final int OVERDUE = 1;
	private static final int USED = 2;
	
	private LoadingDialogRed dialogRed;
	private static final String[] bonusTypeOPT = {"未使用的红包","已过期的红包","已使用的红包"};
	/**
	 * Static and shared: the tab shown. Each load keeps the tab it was started for, so switching
	 * tabs during a load does not change where its results go.
	 */
	public static int status = 1;
	private RadioGroup bonusBar;
	/**
	 * Per tab, the number of items counted as fetched. It grows by PAGE_SIZE per successful page
	 * whatever the page really held, and is clamped to the total once it reaches it.
	 */
	private int[] bItemCountArray = new int[3];
	private int[] bItemTotalNumArray = {PAGE_SIZE,PAGE_SIZE,PAGE_SIZE};		//每个Tab的记录条数
	/**
	 * Per tab, the last page number fetched; 0 means the tab has loaded nothing, which the unused
	 * tab's listener checks.
	 */
	private int[] bPageCountArray = new int[3];
	
	//服务请求所需实体类
	private User user;
	public LinearLayout unusedBonusLayout;
	public LinearLayout overdueBonusLayout;
	public LinearLayout usedBonusLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogRed=new LoadingDialogRed(this);
		dialogRed.setDialogText("载入中...");
		//加载标题栏
		cTitleBar.getTitleBar(this,MainActivity.class,R.layout.new_activity_bonus,"我的红包");
		cTitleBar.addBundleString("FRAGMENTOPT", "ME");
		//获取ListView
		blistview = (XListView)findViewById(R.id.mybounsList);
		
		//初始化服务实体
		bonusNetworkService.setContext(this.getApplicationContext());
		unusedBonusLayout = (LinearLayout)findViewById(R.id.bonus_layout01);
		usedBonusLayout = (LinearLayout)findViewById(R.id.bonus_layout02);
		overdueBonusLayout = (LinearLayout)findViewById(R.id.bonus_layout03);
		
		unusedBonusLayout.setBackgroundColor(getResources().getColor(R.color.irRed));
		usedBonusLayout.setBackground(null);
		overdueBonusLayout.setBackground(null);
		
		//初始化变量
		status = UNUSED;
		
		//初始化红包列表和表单
		initListView();
		initTable();
		// Loads the first page of the unused tab; choosing that tab again later does not reload
		// it once loaded, unlike the other two. The status extra (0 unused, 1 overdue, 2 used)
		// picks the tab.
		int openStatus = getIntent().getIntExtra("status", UNUSED);
		// initTable must already have run so this checked change reaches its listener, which sets
		// status, swaps the adapter and highlight, then loads; any status value other than 0 or 2
		// opens the overdue tab.
		if (openStatus == UNUSED)
			onRefresh();
		else
			((RadioButton) findViewById(openStatus == USED ? R.id.used_bonus : R.id.overdue_bonus)).setChecked(true);
	}
	
	//红包列表初始化
	private void initListView() {
		blistview = (XListView)findViewById(R.id.mybounsList);
		blistview.setPullLoadEnable(true);
		// Each adapter keeps the very list object passed here, so items appended by
		// updateBonusList appear once that adapter is notified.
		unusedBonusListViewAdapter = new BonusListViewAdapter(this, unusedBonusItemList,UNUSED);
		usedBonusListViewAdapter = new BonusListViewAdapter(this,usedBonusItemList,USED);
		overdueBonusListViewAdapter = new BonusListViewAdapter(this,overdueBonusItemList,OVERDUE);
		blistview.setAdapter(unusedBonusListViewAdapter);
		blistview.setXListViewListener(this);
	}

	private void initTable() {
		bonusBar = (RadioGroup)findViewById(R.id.bouns_bar);
		
		bonusBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId)
				{
				case R.id.unused_bonus:
					status = UNUSED;
					blistview.setAdapter(unusedBonusListViewAdapter);
					unusedBonusLayout.setBackgroundColor(getResources().getColor(R.color.irRed));
					usedBonusLayout.setBackground(null);
					overdueBonusLayout.setBackground(null);
					// 未使用页尚未加载过（从其他Tab打开）时加载第一页
					if (bPageCountArray[UNUSED] == 0)
						onRefresh();
					break;
					
				case R.id.used_bonus:
					status = USED;
					blistview.setAdapter(usedBonusListViewAdapter);
					usedBonusLayout.setBackgroundColor(getResources().getColor(R.color.irRed));
					unusedBonusLayout.setBackground(null);
					overdueBonusLayout.setBackground(null);
					onRefresh();
					break;
					
				case R.id.overdue_bonus:
					status = OVERDUE;
					blistview.setAdapter(overdueBonusListViewAdapter);
					overdueBonusLayout.setBackgroundColor(getResources().getColor(R.color.irRed));
					unusedBonusLayout.setBackground(null);
					usedBonusLayout.setBackground(null);
					onRefresh();
					break;
				}
			}
		});
	}
	
	  /**
	   * Stops both the refresh and the load-more indicators, whichever one started the load, and
	   * stamps the refresh time.
	   */
	  public void onLoad() {  
	        blistview.stopRefresh();  
	        blistview.stopLoadMore();  
	        blistview.setRefreshTime();  
	    } 
	  
	@Override
	public void onRefresh(){
		new AsyncTask<Void, Void, Void>() {
			// 本页返回信息，在UI线程解析后再通知列表
			private String pageMessage;
			// 本次加载所属的Tab
			private final int status = BonusDetailsActivity.status;

			@Override
			protected void onPreExecute() {		
				dialogRed.show();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				// Offline, nothing is fetched and pageMessage stays null, which the post step
				// reports as a network error.
				if (bonusNetworkService.isNetworkAvailable()) {
					// With 10 items in total, counts go 0, 4, 8, 12 over pages 1 to 3. The next
					// call sees 12 >= 10, sets the count to 10 and sends no request, so
					// pageMessage stays null and only the list's indicators are reset.
					if(bItemCountArray[status] >= bItemTotalNumArray[status])								//定位到最后一页
						bItemCountArray[status] = bItemTotalNumArray[status];
					else																						//加载下一页
					{
						// The page number goes up before the request and is rolled back on
						// failure, so a failed page is asked for again on the next attempt.
						bPageCountArray[status]++;
						// Builds the form-style query from service 204, the incremented page,
						// PAGE_SIZE, the tab status and the id from UserLoginActivity.user.
						StringBuffer infoParam = new StringBuffer();
						infoParam.append("OPT=");
						infoParam.append(204);			//服务编号
						infoParam.append("&currPage=");
						infoParam.append(bPageCountArray[status]);
						infoParam.append("&pageSize=");
						infoParam.append(PAGE_SIZE);		//分页
						infoParam.append("&status=");
						infoParam.append(status);			//status状态：0：未使用，1：过期，2：已使用
						infoParam.append("&userId=");
						infoParam.append(UserLoginActivity.user.id);
						bonusNetworkService.setServiceRequstParam("https://api.example/app/services", 204, infoParam);
						if (bonusNetworkService.serviceRequst()) {
							pageMessage = bonusNetworkService.getServiceResponeMessage();
							bItemCountArray[status] += PAGE_SIZE;																						
							}
						else
							bPageCountArray[status]--;
						}
					}	
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// Network state is checked again here; if offline with no page fetched, a toast is
				// shown and onLoad stops the list's refresh or load-more indicator.
				dialogRed.dismiss();
				// A null page while the network is up, as at the last page or after a failed
				// request, falls through to the else branch, which only notifies the adapter and
				// resets the indicators.
				if (pageMessage == null && !bonusNetworkService.isNetworkAvailable()) {
					Toast.makeText(BonusDetailsActivity.this, "当前网络错误",
							Toast.LENGTH_SHORT).show();
					onLoad();
					return;
				}	
				else
				{		
					if (pageMessage != null)
						updateBonusList(pageMessage, status);
					if(status==UNUSED)
						unusedBonusListViewAdapter.notifyDataSetChanged();
					if (status==USED)
						usedBonusListViewAdapter.notifyDataSetChanged();
					if (status==OVERDUE)
						overdueBonusListViewAdapter.notifyDataSetChanged();
					onLoad();
				}
			}
		}.execute();
	}
	@SuppressWarnings("unchecked")
	private void updateBonusList(
			String serviceResponeMessage, int status) {
		try {		
			JSONObject jsonObject = new JSONObject(serviceResponeMessage);
			Map<String, Object> bonusHeadMap = new HashMap<String, Object>();
			// totalNum is read as text and parsed, so a numeric or string value works; a
			// non-numeric value throws NumberFormatException, caught below with the JSON errors.
			bonusHeadMap.put("totalNum",Integer.parseInt(jsonObject.get("totalNum").toString()));
			// The server's totalNum replaces the tab's limit, so the paging check in onRefresh
			// stops once the count reaches it.
			bItemTotalNumArray[status] = (Integer) bonusHeadMap.get("totalNum");
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
				Map<String, Object> bonusItemMap = new HashMap<String, Object>();
				// Each element must be an object holding bonusName, amount, usingDetail, id and
				// _expireTime. A missing key throws JSONException, and a non-string name, detail
				// or time throws ClassCastException.
				JSONObject bonusItemObj = (JSONObject) jsonArray.get(jsonIndex);
				bonusItemMap.put("bonusName",(String) bonusItemObj.get("bonusName"));
				bonusItemMap.put("amount",Double.valueOf((bonusItemObj.get("amount")).toString()));
				bonusItemMap.put("usingDetail",(String) bonusItemObj.get("usingDetail"));
				bonusItemMap.put("id", Integer.parseInt(bonusItemObj.get("id").toString()));
				bonusItemMap.put("_expireTime",(String) bonusItemObj.get("_expireTime"));
				// Items go to the list of the tab the page was loaded for.
				if(status == UNUSED)
				unusedBonusItemList.add(new Bonus(bonusItemMap));
				if(status == USED)
				{
					usedBonusItemList.add(new Bonus(bonusItemMap));
					Log.i("已使用", String.valueOf(status));
				}
				if(status == OVERDUE)
					overdueBonusItemList.add(new Bonus(bonusItemMap));
				
				}
		} catch (JSONException | NumberFormatException | ClassCastException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onLoadMore() {
		onRefresh();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press event is handed to the title bar and consumed; repeats from a
		// held key go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			cTitleBar.activityBack();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
}
