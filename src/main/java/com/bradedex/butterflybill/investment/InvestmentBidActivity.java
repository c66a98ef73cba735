/*
 * Shows a pull-to-refresh list of bids in two tabs, regular (type 0) and new-user (type 1). Each
 * tab has its own list, adapter and paging counters, indexed by type. A refresh captures the
 * current static TYPEID and fetches the next page for that type on a background thread. On the UI
 * thread it then parses the JSON into Bid objects, appends them and puts that type's adapter on
 * the list. The static TYPEID and initTYPEID outlive the fragment, so a recreated fragment reopens
 * the last chosen tab, and tapping a bid opens its detail screen.
 */
package com.bradedex.butterflybill.investment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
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

public class InvestmentBidActivity extends Fragment implements XListView.IXListViewListener{

    //正常标为0
    public static int TYPEID = 0;
    /**
     * Last tab the user chose; because it is static, initFragment restores it when the fragment is
     * created again.
     */
    public static int initTYPEID = 0;

    private XListView ibListView;
    private RadioButton investment_hotRb, investment_noviceRb;
    private RadioGroup investmentRg;
    private View view;
    private InvestmentBidListViewAdapter ibListViewFAdapter;
    private InvestmentBidListViewAdapter ibListViewEAdapter;
    /**
     * These lists are only ever appended to, so each adapter keeps every page fetched for its
     * type.
     */
    private List<Bid> investmentFBidList = new ArrayList<Bid>();
    private List<Bid> investmentEBidList = new ArrayList<Bid>();

    // 正常标
    private static final int EXPLOSION = 0;
    // 新手标
    private static final int FRESHMAN = 1;
    private LoadingDialogPurple dialog;

    // page size
    private static final int PAGE_SIZE = 4;

    // item count
    private int[] bidItemCountArray = new int[2];

    // item Total
    private int[] bidItemTotalNumArray = {PAGE_SIZE, PAGE_SIZE};

    // page number
    private int[] bidPageCountArray = new int[2];

    /**
     * Static and shared by every instance; each request sets its parameters on this object and
     * then reads the response back from it.
     */
    private static NetworkService iNetWorkService = new NetworkService();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.investment_bid_activity, null);
        dialog = new LoadingDialogPurple(getActivity());
        dialog.setDialogText("载入中...");
        iNetWorkService.setContext(getActivity().getApplicationContext());
        // The list must exist before initFragment, because the tab selection there puts adapters
        // on it.
        initListView();
        initFragment();
        return view;
    }

    private void initListView() {
        ibListView = (XListView) view.findViewById(R.id.investment_bid_listview);
        ibListView.setPullLoadEnable(true);
        ibListViewEAdapter = new InvestmentBidListViewAdapter(getActivity(), investmentEBidList);
        ibListViewFAdapter = new InvestmentBidListViewAdapter(getActivity(), investmentFBidList);
        // Pull-down calls onRefresh and pull-up calls onLoadMore through this listener.
        ibListView.setXListViewListener(this);
        ibListView.setOnItemClickListener(new InvestmentListViewItemClick());

    }

    private void initFragment() {

        investment_noviceRb = (RadioButton) view.findViewById(R.id.novice_rg);
        investment_hotRb = (RadioButton) view.findViewById(R.id.hot_rg);

        investmentRg = (RadioGroup) view.findViewById(R.id.investment_bid_bar);
        investmentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {

                switch (checkedId) {
                    case R.id.novice_rg:

                        TYPEID = FRESHMAN;
                        initTYPEID = FRESHMAN;
                        ibListView.setAdapter(ibListViewFAdapter);
                        ibListViewFAdapter.notifyDataSetChanged();
                        break;
                    case R.id.hot_rg:

                        TYPEID = EXPLOSION;
                        initTYPEID = EXPLOSION;
                        ibListView.setAdapter(ibListViewEAdapter);
                        ibListViewEAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        if (initTYPEID == EXPLOSION) {
            // clearCheck comes first so that setChecked always changes the checked id and fires
            // the listener, setting TYPEID and the adapter even if this button was already
            // checked.
            investmentRg.clearCheck();
            investment_hotRb.setChecked(true);
            // A fresh fragment has zero counts, so both types are fetched: the other type first,
            // then the chosen one. Each onRefresh copies TYPEID when it is called, so switching it
            // between calls sends each task to its own type. With AsyncTask's default serial
            // executor, the chosen type's task finishes last and leaves its adapter on the list.
            if (bidItemCountArray[EXPLOSION] == 0) {
                TYPEID = FRESHMAN;
                onRefresh();
                TYPEID = EXPLOSION;
                onRefresh();
            }
            // Makes the chosen type current again after the two loads above.
            TYPEID = EXPLOSION;
        }
        if (initTYPEID == FRESHMAN) {
            investmentRg.clearCheck();
            investment_noviceRb.setChecked(true);
            if (bidItemCountArray[FRESHMAN] == 0) {
                TYPEID = EXPLOSION;
                onRefresh();
                TYPEID = FRESHMAN;
                onRefresh();
            }
            TYPEID = FRESHMAN;
        }

    }

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time.
     */
    public void onLoad() {
        ibListView.stopRefresh();
        ibListView.stopLoadMore();
        ibListView.setRefreshTime();
    }

    @Override
    public void onRefresh() {
        // 本次刷新的标类型，后台执行时静态TYPEID可能已改变
        final int TYPEID = InvestmentBidActivity.TYPEID;
        // 下拉刷新
        new AsyncTask<Void, Void, Void>() {
            // 本页返回信息，在UI线程解析后再通知列表
            private String pageMessage;

            @Override
            protected void onPreExecute() {

            }

            // 下拉刷新
            @Override
            protected Void doInBackground(Void... params) {

                SystemClock.sleep(100);

                if (iNetWorkService.isNetworkAvailable()) {

                    // bidItemCountArray counts the items requested so far, and
                    // bidItemTotalNumArray holds the server total, which starts at PAGE_SIZE so
                    // that the first refresh runs. For example, with a totalNum of 10, counts of
                    // 0, 4 and 8 fetch pages 1, 2 and 3. At a count of 12 the count is clamped to
                    // 10 and no further request is made.
                    if(bidItemCountArray[TYPEID] >= bidItemTotalNumArray[TYPEID]) {
                        bidItemCountArray[TYPEID] = bidItemTotalNumArray[TYPEID];
                    } else {
                        // 页码递增
                        bidPageCountArray[TYPEID]++;
                        // URL
                        StringBuffer infoParam = new StringBuffer();
                        infoParam.append("OPT=");
                        infoParam.append(201);
                        infoParam.append("&currPage=");
                        infoParam.append(bidPageCountArray[TYPEID]);
                        infoParam.append("&pageSize=");
                        infoParam.append(PAGE_SIZE);
                        infoParam.append("&type=");
                        infoParam.append(TYPEID);
                        iNetWorkService.setServiceRequstParam(
                                "https://www.lender.example/app/services",
                                201,
                                infoParam);

                        // Only a successful request stores the response and advances the count by
                        // a full page, whatever number of items came back.
                        if (iNetWorkService.serviceRequst()) {

                            pageMessage = iNetWorkService.getServiceResponeMessage();

                            bidItemCountArray[TYPEID] += PAGE_SIZE;

                        }

                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Network state is checked again on the UI thread; if the network is down, only
                // the toast is shown.
                if (!iNetWorkService.isNetworkAvailable()) {

                    Toast.makeText(getActivity(), "当前网络错误", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // 更新列表数据
                    if (pageMessage != null) {
                        // Parsed on the UI thread, so the lists backing the adapters are changed
                        // only here.
                        updateBidList(pageMessage, TYPEID);
                    }

                    // The refreshed type's adapter replaces whatever the list was showing, even if
                    // the user switched tabs in the meantime.
                    if (TYPEID == EXPLOSION) {
                        ibListView.setAdapter(ibListViewEAdapter);
                        ibListViewEAdapter.notifyDataSetChanged();
                    }

                    if (TYPEID == FRESHMAN) {
                        ibListView.setAdapter(ibListViewFAdapter);
                        ibListViewFAdapter.notifyDataSetChanged();
                    }

                    onLoad();
                }
            };
        }.execute();

    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // Pull-up only stops the indicators; new pages come only from onRefresh.
        onLoad();
    }

    private void updateBidList(String serviceResponeMessage, int TYPEID) {


        try {
            JSONObject jsonObject = new JSONObject(serviceResponeMessage);
            Map<String, Object> bidHeaderMap = new HashMap<String, Object>();
            // totalNum is read through toString and then parsed, so either a JSON number or a
            // numeric string works; the result becomes the limit checked by the next refresh.
            bidHeaderMap.put("totalNum", Integer.parseInt(jsonObject.get("totalNum").toString()));
            bidItemTotalNumArray[TYPEID] = (Integer)bidHeaderMap.get("totalNum");
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            // Each element becomes a map, with some keys such as averageInvestAmount in camelCase,
            // which is passed to the Bid constructor. A missing key or a mistyped value throws
            // JSONException, which is caught below, and items already added stay in the list. A
            // non-numeric value throws NumberFormatException, which is not caught here.
            for (int jIndex = 0; jIndex < jsonArray.length(); jIndex++) {
                Map<String, Object> bidItemMap = new HashMap<String, Object>();
                JSONObject bidItemJSONObject = (JSONObject) jsonArray.get(jIndex);

                // id
                bidItemMap.put("id",
                        Long.valueOf(bidItemJSONObject.get("id").toString()));
                // bill_id
                bidItemMap.put("bill_id",
                        Long.valueOf(bidItemJSONObject.get("bill_id").toString()));
                // bid_type
                bidItemMap.put("bid_type", Integer.parseInt(bidItemJSONObject
                        .get("bid_type").toString()));
                // apr
                bidItemMap.put("apr",
                        Double.valueOf(bidItemJSONObject.get("apr").toString()));
                // bill_pay_bankinfo
                bidItemMap.put("bill_pay_bankinfo",
                        (String) bidItemJSONObject.get("bill_pay_bankinfo"));
                // amount
                bidItemMap.put("amount",
                        Double.valueOf(bidItemJSONObject.get("amount")
                                .toString()));
                // average_invest_amount
                bidItemMap.put("averageInvestAmount", Double.valueOf(bidItemJSONObject
                        .get("average_invest_amount").toString()));
                // has_invested_amount
                bidItemMap.put("hasInvestedAmount", Double.valueOf(bidItemJSONObject
                        .get("has_invested_amount").toString()));
                // min_invest_amount
                bidItemMap.put("minInvestAmount", Double.valueOf(bidItemJSONObject
                        .get("min_invest_amount").toString()));
                // loan_schedule
                bidItemMap.put("loanSchedule", Double.valueOf(bidItemJSONObject
                        .get("loan_schedule").toString()));
                // title
                bidItemMap.put("title", (String) bidItemJSONObject.get("title"));
                // period
                bidItemMap.put("period", Integer.parseInt(bidItemJSONObject
                        .get("period").toString()));
                // period_unit
                bidItemMap.put("periodUnit", Integer.parseInt(bidItemJSONObject
                        .get("period_unit").toString()));
                // Items go to the list of the type captured by the refresh, not to the current
                // static TYPEID.
                if(TYPEID == EXPLOSION) {
                    investmentEBidList.add(new Bid(bidItemMap));
                }
                if(TYPEID == FRESHMAN) {
                    investmentFBidList.add(new Bid(bidItemMap));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public class InvestmentListViewItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            XListView iListView;
            iListView = (XListView) parent;
            // The position goes straight to the list's getItemAtPosition, which on a ListView also
            // counts header views.
            Bid selectedBid = (Bid) iListView
                    .getItemAtPosition(position);

            Bundle bundle = new Bundle();
            bundle.putSerializable("bid", selectedBid);
            // OPT 201 is the same option code used in the list request.
            bundle.putSerializable("OPT",
                    201);
            bundle.putString("FRAGMENTOPT", "INVESTMENT");

            Intent intent = new Intent(getActivity(),
                    InvestmentBidDetialActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            // The host activity is finished, so the detail screen replaces it.
            getActivity().finish();
        }
    }
}
