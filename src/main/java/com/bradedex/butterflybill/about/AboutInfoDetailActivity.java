/*
 * Shows a paged list of title and content entries fetched from the backend for the about option
 * passed in the launching Intent. onCreate reads the option and title from the extras, binds an
 * XListView to a SimpleAdapter over aboutInfoDetailList, then calls onLoadMore for the first page.
 * Each onLoadMore runs an AsyncTask: the background step requests the next page and updateBidList
 * parses it into pageItemList and updates the total, then onPostExecute, on the UI thread, moves
 * those items into the adapter's list. The three counters persist across calls and decide whether
 * another page is requested.
 */
package com.bradedex.butterflybill.about;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.control.XListView;
import com.bradedex.butterflybill.me.LoadingDialogPurple;
import com.bradedex.butterflybill.network.NetworkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们 具体信息 详情页
 */
public class AboutInfoDetailActivity extends Activity implements
		XListView.IXListViewListener {

	// 标题栏对象
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	// 标题名字
	private String title;
	// 关于我们 选项
	private AboutActivity.AIDOPT aidaOPT;
	/**
	 * Sent as pageSize in every request, and also the starting value of newsItemTotalNum.
	 */
	private static final int PAGE_SIZE = 5;

	// 网络服务处理对象
	private static NetworkService aidaNetWorkService = new NetworkService();
	private XListView aidaListView;
	/**
	 * Backing list of the adapter; it is changed only in onPostExecute, so only on the UI thread.
	 */
	private List<Map<String, Object>> aboutInfoDetailList = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	// 后台解析出的本页条目，在UI线程加入列表
	private List<Map<String, Object>> pageItemList = new ArrayList<Map<String, Object>>();
	/**
	 * Items counted as loaded so far, never left above newsItemTotalNum.
	 */
	private int newsItemCount = 0;
	/**
	 * Total reported by the server. It starts at PAGE_SIZE so that the first call (0 < 5) is
	 * allowed to send a request before any total is known.
	 */
	private int newsItemTotalNum = PAGE_SIZE;
	/**
	 * Page number of the last successful request. It is incremented before the request and rolled
	 * back on failure, so a retry asks for the same page again.
	 */
	private int newsItemPageCount = 0;

	/**
	 * Set in onLoadMore from aidaOPT; it stays 0 when the option is neither aboutAD nor aboutUQ.
	 */
	private int typeId;

	// 自定义提示框对象
	private LoadingDialogPurple dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 定制标题栏; 并增加返回主activity时需要传入的值;
		cTitleBar.getTitleBar(this, MainActivity.class,
				R.layout.about_info_detial_activity, "");
		cTitleBar.addBundleString("FRAGMENTOPT", "ABOUT");
		// 初始化获取后台数据的网络服务类
		aidaNetWorkService.setContext(getApplicationContext());

		// 初始化自定义提示框
		dialog = new LoadingDialogPurple(this);
		dialog.setDialogText("载入中...");

		// 获取当前Intent实例对象和intent参数对象
		Intent aidaIntent = getIntent();
		// With no extras, aidaOPT and title stay null, so the title bar gets a null title and
		// typeId stays 0.
		Bundle aidaBundle = aidaIntent.getExtras();
		// 如果传值对象不为空; 则读取传入的选项和标题
		if(aidaBundle != null){
			aidaOPT = (AboutActivity.AIDOPT)aidaIntent.getSerializableExtra("AIDOPT");
			title = (String)aidaIntent.getSerializableExtra("TITLE");
		}

		cTitleBar.SetTitle(title);
		// 初始化 aidaListView

		aidaListView = (XListView) findViewById(R.id.aboutInfoDetialListView);
		// Pulling up at the end of the list calls onLoadMore through the listener set below.
		aidaListView.setPullLoadEnable(true);
	
		aidaListView.setXListViewListener(this);

	
		// The keys must match the ones updateBidList writes into each item map.
		adapter = new SimpleAdapter(this, aboutInfoDetailList,
				R.layout.about_info_item, new String[] {
						"about_info_detail_title", "about_info_detail_content" },
				new int[] { R.id.aboutInfoDetailTitle, R.id.aboutInfoDetailContent });
		aidaListView.setAdapter(adapter);
		// 加载第一页数据
		onLoadMore();

	}


	/**
	 * Resets the list's refresh header and load-more footer. It is called after every load and on
	 * refresh.
	 */
	public void onLoad() {
		aidaListView.stopRefresh();
		aidaListView.stopLoadMore();
		aidaListView.setRefreshTime();
	}

	/**
	 * Pull-to-refresh reloads nothing; it only stops the indicator.
	 */
	public void onRefresh() {
		onLoad();
	
	
	}

	public void onLoadMore() {

		// Maps the option to the typeId request parameter: aboutAD gives 7 and aboutUQ gives 13.
		if (aidaOPT == AboutActivity.AIDOPT.aboutAD) {
			typeId = 7;
		}else if(aidaOPT == AboutActivity.AIDOPT.aboutUQ){
			typeId = 13;
		}
		
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			protected void onPreExecute() {
				// 调用dialog相应的方法弹出dialog
				dialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				if (aidaNetWorkService.isNetworkAvailable() == true) {
					// 判断已加载条数是否达到总数
					if (newsItemCount >= newsItemTotalNum) {
						newsItemCount = newsItemTotalNum;
					} else {
						newsItemPageCount += 1;
						StringBuffer bidBuffer = new StringBuffer();
						bidBuffer.append("OPT=");
						bidBuffer.append(210);
						bidBuffer.append("&currPage=");
						bidBuffer.append(newsItemPageCount);
						bidBuffer.append("&pageSize=");
						bidBuffer.append(PAGE_SIZE);
						bidBuffer.append("&typeId=");
						bidBuffer.append(typeId);
						aidaNetWorkService.setServiceRequstParam(
								"https://www.app-backend.example/app/services",
								210, bidBuffer);
						// The response is parsed only if the request succeeded. Either failure
						// undoes the page increment.
						if (!aidaNetWorkService.serviceRequst()
								|| !updateBidList(aidaNetWorkService
										.getServiceResponeMessage())) {
							newsItemPageCount -= 1;
						} else {
							// Adds a fixed 5 whatever the number of items returned, then caps the
							// count at the total.
							newsItemCount += 5;
							if (newsItemCount >= newsItemTotalNum) {
								newsItemCount = newsItemTotalNum;
							}
						}
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();

				// Network state is checked again here, so the toast reflects the state at the end
				// of the task.
				if (aidaNetWorkService.isNetworkAvailable() == false) {
					Toast.makeText(AboutInfoDetailActivity.this,
							"当前网络错误",
							Toast.LENGTH_SHORT).show();
				}
				onLoad();
				// pageItemList is filled in the background and handed over here. It is cleared
				// after copying so that the next page does not add these items a second time.
				aboutInfoDetailList.addAll(pageItemList);
				pageItemList.clear();
				adapter.notifyDataSetChanged();
			}
		};
		// 执行异步线程
		task.execute();
	}

	/**
	 * 解析返回数据并追加到列表
	 */

	private boolean updateBidList(String messageString) {

		// Expects an object with "totalNum" and a "list" array of objects holding "title" and
		// "content".
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(messageString);

			Map<String, Object> bidHeaderMap = new HashMap<String, Object>();
			// totalNum is read through its string form, so a JSON number or a numeric string both
			// parse.
			bidHeaderMap.put("totalNum", Integer.parseInt(jsonObject.get(
					"totalNum").toString()));
			// The total is stored before the list is parsed, so it is kept even if reading the
			// list fails later.
			newsItemTotalNum = (Integer) bidHeaderMap.get("totalNum");

			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> bidItemMap = new HashMap<String, Object>();
				JSONObject bidItemJSONObject = (JSONObject) jsonArray.get(i);
				bidItemMap.put("about_info_detail_title",
						bidItemJSONObject.get("title").toString());
				bidItemMap.put("about_info_detail_content",
						bidItemJSONObject.get("content").toString());
				pageItemList.add(bidItemMap);
			}

		} catch (JSONException e) {

			e.printStackTrace();
			// Drops any items already appended from this response, so a partly parsed page never
			// reaches the list.
			pageItemList.clear();
			return false;
		}
		return true;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled here; repeated events go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();

			// 输入事件成功处理;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
