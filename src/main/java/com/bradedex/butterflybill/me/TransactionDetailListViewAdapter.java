/*
 * Feeds a list view with Transaction records. Each row shows the amount, the date, the current
 * user balance and a label chosen by OPT. Rows reuse recycled views through a TdListItemView
 * holder kept as the view's tag, so findViewById runs only when a row is first inflated. The
 * constructor keeps the given list by reference, so later changes show after the list view is
 * refreshed.
 */
package com.bradedex.butterflybill.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradedex.butterflybill.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 提现和充值记录适配器
 *
 */
public class TransactionDetailListViewAdapter extends BaseAdapter {
     private Context context;
     private LayoutInflater listContainer; 
     //装用户数据数组
     private List<Transaction> transaclistItems = new ArrayList<Transaction>();
     public int OPT;//操作选项
     
     public TransactionDetailListViewAdapter(Context context, List<Transaction> transaclistItems,int OPT) {   
    	 this.context = context;    
         listContainer = LayoutInflater.from(context); 
         this.transaclistItems = transaclistItems;
         this.OPT = OPT;        
     }  
     
     @Override  
     public int getCount() {   
              return transaclistItems.size();
     }  
     
     @Override  
     public Object getItem(int itemPostion) {  
         return transaclistItems.get(itemPostion);
     }    
     
     @Override  
     public long getItemId(int itemPostion) {   
              // The row position doubles as the id, so ids are not stable if the list order
              // changes.
              return itemPostion;  
     }  
     
     @Override  
     public View getView(int itemPostion, View convertView, ViewGroup parent) 
     {  
 	    TdListItemView mTdListItemView = null;            	    
 	    // A null convertView means no recycled row is available: a new row is inflated and its
 	    // holder attached. Otherwise the stored holder is reused.
 	    if (convertView == null) {   
 	                 mTdListItemView = new TdListItemView();
 	                        
 	                 //获取listitem布局视图
 	                 convertView = listContainer.inflate(R.layout.new_transaction_detai_item, null);
 	                 //获取控件对象    
 	                 mTdListItemView.mTransaction = (TextView)convertView.findViewById(R.id.transactionAmount);
 	                 mTdListItemView.dateTransaction   = (TextView)convertView.findViewById(R.id.transactionTime);
 	                 mTdListItemView.balanceTransaction   = (TextView)convertView.findViewById(R.id.ttbalance);
 	                 mTdListItemView.transactionName = (TextView)convertView.findViewById(R.id.transaction_name);
 	                 
 	                 convertView.setTag(mTdListItemView);    
 	    } else {   
 	                 mTdListItemView = (TdListItemView)convertView.getTag(); 
 	    }
 	        
 	    // Dates print as four-digit year, month and day joined by dashes. A null time makes format
 	    // throw.
 	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
 	    mTdListItemView.mTransaction.setText(String.valueOf(transaclistItems.get(itemPostion).amount));
     	mTdListItemView.dateTransaction.setText(sdf.format(transaclistItems.get(itemPostion).time));	
     	// Every row shows the user's current balance, not a balance stored with the transaction.
     	mTdListItemView.balanceTransaction.setText(String.valueOf(UserLoginActivity.user.balance));
     	//根据不同的类型显示相应的状态
    	if(OPT == 208)
    	{
    		// OPT applies to every row. Any code other than 207 or 208 leaves the label as
    		// inflated, or as a recycled row set it.
    		mTdListItemView.transactionName.setText("提现");
    	}
    	if(OPT == 207)
    	{
    		mTdListItemView.transactionName.setText("充值");
    	}
    		             
	 	return convertView; 
     } 
     
     /**
      * Holds the four text views of one row so that recycled rows skip the view lookups.
      */
     public final class TdListItemView {     
    	 public TextView mTransaction,dateTransaction,balanceTransaction,transactionName;
     }    
}
