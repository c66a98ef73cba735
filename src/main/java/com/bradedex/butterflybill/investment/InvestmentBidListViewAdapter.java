/*
 * Feeds the investment bid list: each row shows one Bid's title, amount, rate, term, progress,
 * type and bank info. Rows use the holder pattern. A new row is inflated once, and its views are
 * cached in an IBidListItemView set as the row's tag. A recycled row reads that tag back, so
 * getView only rewrites text. The adapter keeps the caller's list itself, so changes to it appear
 * once the list is told the data changed.
 */
package com.bradedex.butterflybill.investment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资理财-标 主页ListView的Adapter
 */
public class InvestmentBidListViewAdapter extends BaseAdapter {
	private Context context;  //运行上下文
    /**
     * This empty list is only an initial value; the constructor replaces it with the caller's
     * list.
     */
    private List<Bid> listItems = new ArrayList<Bid>();
    private LayoutInflater listContainer; //视图容器
    private int OPT; 
    
      
    public InvestmentBidListViewAdapter(Context context,
            List<Bid> listItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
        this.listItems = listItems;     
    }
 
    @Override
    public int getCount() {
        return listItems.size();
    }
 
    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are inserted or removed before it.
        return position;
    }
    

 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        IBidListItemView ilistItemView = null;
        
        // A null convertView means there is no row to recycle; the tag set in this branch is what
        // the else branch reads back.
        if (convertView == null) {
            ilistItemView = new IBidListItemView();
            // 获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.investment_bid_item, null);
            // 获取控件对象
            ilistItemView.iBidAmountTextView = (TextView) convertView.findViewById(R.id.investment_bid_amount_textview);
            ilistItemView.iBidTitleTextView = (TextView) convertView.findViewById(R.id.investment_bid_title_textview);
            ilistItemView.iBidAPRTextView = (TextView) convertView.findViewById(R.id.investment_bid_apr_textview);
            ilistItemView.iBidTimeLimitTextView = (TextView) convertView.findViewById(R.id.investment_bid_timelimit_textview);
            ilistItemView.iBidPeriodUnitTextView = (TextView) convertView.findViewById(R.id.investment_bid_periodunit_textview);
            ilistItemView.iBidProgressBar = (ProgressBar) convertView.findViewById(R.id.investment_bid_progressbar);
            ilistItemView.iBidProgressTextView = (TextView) convertView.findViewById(R.id.investment_bid_progress_textview);
            ilistItemView.iBidTypeTextView = (TextView) convertView.findViewById(R.id.investment_bid_type_textview);
            ilistItemView.iBidBillPayBankInfoTextView = (TextView) convertView.findViewById(R.id.investment_bid_bill_textview);
            // 设置控件集到convertView
            convertView.setTag(ilistItemView);
            
        } else {
            ilistItemView = (IBidListItemView) convertView.getTag();
        }
 
        // 设置文字
        ilistItemView.iBidTitleTextView.setText(String.valueOf(listItems.get(position).title));
        //填充项目金额（万元）
        ilistItemView.iBidAmountTextView.setText(String.valueOf((listItems.get(position).amount)/10000.0));
        //填充最终收益
        ilistItemView.iBidAPRTextView.setText(String.valueOf(listItems.get(position).apr)); 
        //填充项目期限
        if(listItems.get(position).periodUnit == -1){
            ilistItemView.iBidTimeLimitTextView.setText(String.valueOf(listItems.get(position).period));
            ilistItemView.iBidPeriodUnitTextView.setText("周期（年）");
        }
        if(listItems.get(position).periodUnit == 0){
            ilistItemView.iBidTimeLimitTextView.setText(String.valueOf(listItems.get(position).period));
            ilistItemView.iBidPeriodUnitTextView.setText("周期（个月）");
        }
        if(listItems.get(position).periodUnit == 1){
            ilistItemView.iBidTimeLimitTextView.setText(String.valueOf(listItems.get(position).period));  
            ilistItemView.iBidPeriodUnitTextView.setText("周期（日）");
        }
        //填充项目进度
        ilistItemView.iBidProgressBar.setProgress((int)listItems.get(position).loanSchedule);
        ilistItemView.iBidProgressTextView.setText(String.valueOf(listItems.get(position).loanSchedule)+"%");         
        // Only types 0 and 1 set a type label.
        if(listItems.get(position).type==0){
            ilistItemView.iBidTypeTextView.setText("爆款专享");
        }if(listItems.get(position).type==1){
            ilistItemView.iBidTypeTextView.setText("新手专享");
        }
        ilistItemView.iBidBillPayBankInfoTextView.setText(listItems.get(position).billPayBankInfo);
       
        
        return convertView;
    }
 
    /**
     * 存放控件
     */
    public final class IBidListItemView{
        public TextView iBidAmountTextView;
        public TextView iBidTitleTextView;
        public TextView iBidAPRTextView;
        public TextView iBidTimeLimitTextView;
        public TextView iBidPeriodUnitTextView;
        public ProgressBar iBidProgressBar;
        public TextView iBidProgressTextView;
        public TextView iBidTypeTextView;
        public TextView iBidBillPayBankInfoTextView;
       
    }
}
