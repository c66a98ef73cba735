/*
 * Fragment for the home tab: a bid list with a looping banner carousel as header and, as footer, a
 * card for one bid fetched separately. onCreateView inflates the views and starts two background
 * tasks on the static NetworkService. onRefresh requests the bid list with OPT 200 and rebuilds
 * homeBidList, which the adapter holds by reference. A second task requests OPT 226 and fills the
 * static hlyaBid. Tapping a list row or the footer button puts the chosen Bid and FRAGMENTOPT
 * "HOME" into a bundle, starts a detail activity and finishes the host activity.
 */
package com.bradedex.butterflybill.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.home.bean.ADInfo;
import com.bradedex.butterflybill.home.cycleviewpager.CycleViewPager;
import com.bradedex.butterflybill.home.utils.ViewFactory;
import com.bradedex.butterflybill.investment.InvestmentBidDetialActivity;
import com.bradedex.butterflybill.me.HuoliyinDetail;
import com.bradedex.butterflybill.network.NetworkService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Fragment {
	private CycleViewPager cycleViewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ListView homeListView;
	private HomeBidListViewAdapter adapter;
	private View view;
	/**
	 * Survives while the fragment instance lives, so the image loader and carousel are set up only
	 * on the first onCreateView call.
	 */
	private View homePagerView = null;
	private List<Bid> homeBidList = new ArrayList<Bid>();
	private TextView homeHLYAPRTextView;
	View homePagerFooterView;
	private Button homeHLYInvestButton;
	/**
	 * Static, so every instance of this fragment shares one service and its request and response
	 * state; both tasks started in onCreateView use it.
	 */
	private static NetworkService homeNetWorkService = new NetworkService();
	/**
	 * Static bid shown in the footer; the background task fills it and the footer button passes it
	 * on.
	 */
	public static Bid hlyaBid = new Bid();
	private String[] imageUrls = { "http://www.app-server.example/public/images/appbanner/bannerImg01.jpg",
			"http://www.app-server.example/public/images/appbanner/bannerImg02.jpg",
			"http://www.app-server.example/public/images/appbanner/bannerImg03.jpg",
			"http://www.app-server.example/public/images/appbanner/bannerImg04.jpg"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The service is given the application context before any request is made.
		homeNetWorkService.setContext(this.getActivity().getApplicationContext());
		view = inflater.inflate(R.layout.home_activity, null);
		homeListView = (ListView) view.findViewById(R.id.home_bid_listview);
		if (homePagerView == null) {
			homePagerView = LayoutInflater.from(this.getActivity()).inflate(
					R.layout.home_bid_listview_header, null);
			configImageLoader();
			initialize();

		}
		homePagerFooterView = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.home_bid_listview_footer, null);
		homeHLYAPRTextView = (TextView) homePagerFooterView
				.findViewById(R.id.homeHLYAPRTextView);
		homeHLYInvestButton = (Button) homePagerFooterView
				.findViewById(R.id.homeHLYInvestButton);
		adapter = new HomeBidListViewAdapter(this.getActivity(), homeBidList);
		// Header and footer are added before setAdapter, which older Android versions require;
		// list positions then count the header as position 0.
		homeListView.addHeaderView(homePagerView);
		homeListView.addFooterView(homePagerFooterView);
		homeListView.setAdapter(adapter);
		homeListView.setOnItemClickListener(new HomeListViewItemClick());
		onRefresh();
		// Set on the UI thread before the task starts; the task never overwrites the title.
		hlyaBid.title = "活利银";
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (homeNetWorkService.isNetworkAvailable()) {
					StringBuffer hlyaParam = new StringBuffer();
					hlyaParam.append("OPT=");
					// The request body is "OPT=226", and the same code is passed as the request
					// type.
					hlyaParam.append(226);// 查询项目详情
					homeNetWorkService
							.setServiceRequstParam(
									"https://www.app-server.example/app/services", 226, hlyaParam);
					if (homeNetWorkService.serviceRequst()) {
						JSONObject demandJsonObject;
						try {
							demandJsonObject = new JSONObject(
									homeNetWorkService.getServiceResponeMessage())
									.getJSONObject("demandBid");
							// Each value is read with get().toString() and then parsed, so it may
							// arrive as a JSON number or a string. A missing key throws
							// JSONException, which leaves the fields already assigned in place.
							hlyaBid.id = Long.valueOf(demandJsonObject.get("id")
									.toString()).longValue();
							hlyaBid.type = Integer.parseInt(demandJsonObject
									.get("bill_type").toString());// 票据类别
							hlyaBid.amount = Double.valueOf(demandJsonObject
									.get("total_amount").toString());
							hlyaBid.apr = Double.valueOf(demandJsonObject
									.get("interest_rate").toString());
							hlyaBid.description = demandJsonObject.get("description")
									.toString();
							// minInvestAmount is min_amount copies times this fixed 100, so
							// min_amount 5 gives 500.0.
							hlyaBid.averageInvestAmount = 100.00;

							hlyaBid.surplusTotalNum = Double.valueOf(demandJsonObject
									.get("max_copies").toString());
							hlyaBid.minInvestAmount = Double.valueOf(demandJsonObject
									.get("min_amount").toString())
									* hlyaBid.averageInvestAmount;
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Network state is checked again on the UI thread; if online, the footer shows
				// whatever apr hlyaBid holds at that point.
				if (!homeNetWorkService.isNetworkAvailable()) {
					Toast.makeText(HomeActivity.this.getActivity(), "当前网络错误", Toast.LENGTH_SHORT).show();
				} else {
					homeHLYAPRTextView.setText(String.valueOf(hlyaBid.apr));
				}
			}
		}.execute();
		homeHLYInvestButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Footer button: opens the detail screen for hlyaBid with the same FRAGMENTOPT tag
				// that list rows use.
				Intent intent = new Intent(HomeActivity.this.getActivity(), HuoliyinDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bid", hlyaBid);
				bundle.putString("FRAGMENTOPT", "HOME");
				intent.putExtras(bundle);
				HomeActivity.this.getActivity().startActivity(intent);
				// The host activity is finished right after starting the detail screen, so it
				// leaves the back stack.
				HomeActivity.this.getActivity().finish();
			}
		});
		return view;
	}

	/**
	 * 图片轮播
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				// In cycle mode the view list starts with an extra copy of the last image, so the
				// page index runs one ahead of the info index.
				position = position - 1;
			}
		}
	};

	@SuppressLint("NewApi")
	private void initialize() {
		// Looks in the activity's framework FragmentManager, not the support one; that needs a
		// newer API level than the project minimum, hence the lint suppression.
		cycleViewPager = (CycleViewPager) this.getActivity().getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			info.setContent("图片-->" + i);
			infos.add(info);
		}

		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(homePagerView.getContext(), infos.get(infos.size() - 1)
				.getUrl()));
		// views ends up with infos.size() + 2 images: the last image, then all in order, then the
		// first; with 4 URLs that is 6 views. The copies at both ends let cycle mode wrap around.
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(homePagerView.getContext(), infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(homePagerView.getContext(), infos.get(0).getUrl()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);

		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * 配置ImageLoder
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

		// Sets up the process-wide ImageLoader singleton: disk cache file names are MD5 hashes of
		// the URLs, the newest request is loaded first (LIFO), and only one size of each image is
		// kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				homePagerView.getContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Reached only from the homePagerView == null branch, so init runs once per fragment
		// instance.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Reloads the bid list in the background and refreshes the adapter on the UI thread.
	 */
	public void onRefresh() {
		new AsyncTask<Void, Void, Void>() {
			// 返回信息，在UI线程解析后再通知列表
			private String pageMessage;

			@Override
			protected Void doInBackground(Void... params) {
				// pageMessage stays null when offline or when the request fails, and then the list
				// keeps its current entries.
				if (homeNetWorkService.isNetworkAvailable()) {
					StringBuffer homeParam = new StringBuffer();
					homeParam.append("OPT=");
					homeParam.append(200);// 查询项目列表
					homeNetWorkService
							.setServiceRequstParam(
									"https://www.app-server.example/app/services", 200, homeParam);
					if (homeNetWorkService.serviceRequst())
						pageMessage = homeNetWorkService
								.getServiceResponeMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				homeNetWorkService.isNetworkAvailable();
				if (pageMessage != null)
					updateBidList(pageMessage);
				// The adapter is notified even when nothing was parsed.
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * Clears the list first, then adds one Bid per record. If a record is malformed, parsing stops
	 * there, and the list keeps only the records before it.
	 */
	public void updateBidList(String serviceResponeMessage) {
		homeBidList.clear();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONObject(serviceResponeMessage).getJSONArray("records");
			for (int jIndex = 0; jIndex < jsonArray.length(); jIndex++) {
				Map<String, Object> bidItemMap = new HashMap<String, Object>();
				JSONObject bidItemJSONObject = (JSONObject) jsonArray.get(jIndex);
				// JSON keys are mapped to the map keys Bid reads, e.g. loan_schedule becomes
				// loanSchedule and period_unit becomes periodUnit.
				bidItemMap.put("id", Long.valueOf(bidItemJSONObject.get("id").toString()));
				bidItemMap.put("bid_type", Integer.parseInt(bidItemJSONObject.get("bid_type").toString()));
				bidItemMap.put("apr", Double.valueOf(bidItemJSONObject.get("apr").toString()));
				bidItemMap.put("amount", Double.valueOf(bidItemJSONObject.get("amount").toString()));
				bidItemMap.put("loanSchedule", Double.valueOf(bidItemJSONObject.get("loan_schedule").toString()));
				bidItemMap.put("title", (String) bidItemJSONObject.get("title"));
				bidItemMap.put("period", Integer.parseInt(bidItemJSONObject.get("period").toString()));
				bidItemMap.put("periodUnit", Integer.parseInt(bidItemJSONObject.get("period_unit").toString()));
				bidItemMap.put("status", Integer.parseInt(bidItemJSONObject.get("status").toString()));
				bidItemMap.put("nameAboutBidType", bidItemJSONObject.get("nameAboutBidType").toString());
				// Bid is built from the map with the same code 200 that the list request used as
				// its OPT.
				homeBidList.add(new Bid(bidItemMap, 200));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Row taps open the bid detail screen for the tapped bid.
	 */
	public class HomeListViewItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListView iListView = (ListView) parent;
			// position counts the header row; getItemAtPosition maps it through the list's
			// header-aware adapter back to the bid.
			Bid selectedBid = (Bid) iListView.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bid", selectedBid);
			bundle.putString("FRAGMENTOPT", "HOME");
			Intent intent = new Intent(HomeActivity.this.getActivity(),
					InvestmentBidDetialActivity.class);
			intent.putExtras(bundle);
			HomeActivity.this.getActivity().startActivity(intent);
			HomeActivity.this.getActivity().finish();
		}

	}

}
