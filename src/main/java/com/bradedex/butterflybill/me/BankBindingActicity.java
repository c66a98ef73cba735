/*
 * Lists the user's bound bank cards, lets the user delete one from a long-press menu, and sends
 * the title-bar button either to account opening or to a web page that binds a new card. onCreate
 * builds the title bar and list, then calls onRefresh. onRefresh fetches the card list on a
 * background task and passes the response to updateBankInfoList on the UI thread. Deletion sends
 * its request from a plain thread and hands the outcome to the handler field, which shows the
 * server message and drops the row. One static NetworkService carries every request here,
 * including the static status check other screens can call.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.control.XListView;
import com.bradedex.butterflybill.huifu.HuifuPayment;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;
import com.bradedex.butterflybill.network.NetworkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankBindingActicity extends Activity implements XListView.IXListViewListener
{
	/**
	 * Builds the request URL and parameters that the card-binding web page is opened with.
	 */
	protected HuifuPayment hp = new HuifuPayment();
	
	/**
	 * When true, onRefresh fetches again even though cards are already loaded; onPostExecute sets
	 * it back to false.
	 */
	protected boolean	 isDeleteOperation = false;

	private TextView noBindingBankCardText;
	private ImageView noBindingBankCardImage; 
	/**
	 * Footer holding the empty-state image and text; both are hidden once at least one card has
	 * loaded.
	 */
	private View bankInfoListViewFooter = null;
	
	private LoadingDialogRed dialogRed;
	
	// 绑定银行卡状态
	protected static boolean userBindingBankCardStatus = false;
	
	// 标题栏
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	
	/**
	 * Static, so every instance and getUserBindingBankCardInfo share one request and response
	 * state; a response read after another request has run belongs to that other request.
	 */
	public static NetworkService bbaNetworkService = new NetworkService();

	// 银行信息列表
	private List<BankInfo> bankInfoList = new ArrayList<BankInfo>();
	
	// 银行信息列表适配器
	private BankInfoListViewAdapter adapter;
	
	// 银行信息列表HTTP GET ITEM COUNT
	private int biItemCount = 0;

	// 银行信息列表HTTP GET TOTAL COUNT
	private int biItemTotalNum = 0;

	// 银行信息列表HTTP GET PAGE COUNT
	private int biPageCount = 0;
	
	private XListView ubiListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		dialogRed = new LoadingDialogRed(this);
		dialogRed.setDialogText("载入中...");
		
		cTitleBar.getTitleBar(this, MainActivity.class,R.layout.activity_bankbinding, "绑定银行卡");
		
	  cTitleBar.setMoreButtonVisibility(View.VISIBLE);
	  cTitleBar.mButton.setText("添加银行卡");
	  cTitleBar.mButton.setTextSize(12);
	  cTitleBar.mButton.setTextColor(Color.parseColor("#774499"));
		
	  cTitleBar.addBundleString("FRAGMENTOPT", "ME");
		
	  // The service gets the application context before any request is made.
	  bbaNetworkService.setContext(getApplicationContext());
	  
		// initListView must run before onRefresh, because the refresh callbacks use the adapter
		// and footer views it creates.
		initListView();
		
		onRefresh();
		
		cTitleBar.mButton.setOnClickListener(new View.OnClickListener()
		{
			
			// Without base info the user is offered the security center to open an account;
			// otherwise the binding request is built and the web page opened. Either path finishes
			// this screen.
			@Override
			public void onClick(View view)
			{
				
				// 如果已添加基本信息，则直接绑定银行卡
				if (UserLoginActivity.user.isAddBaseInfo == false)
				{
					// 尚未添加基本信息
					new AlertDialog.Builder(BankBindingActicity.this)
					  .setTitle("开户提示")
					  .setMessage("请到安全中心开户！")
					  .setPositiveButton("确定",  
					    new DialogInterface.OnClickListener() 
					    {  
					      public void onClick(DialogInterface dialog, int whichButton)   
					      {  
					      	
					      	Intent businessPayIntent = new Intent(BankBindingActicity.this, SecurityCenterActivity.class);
					    		
					    		startActivity(businessPayIntent);
								
					    		BankBindingActicity.this.finish();

					      }
								}
							)
					  .setNegativeButton("取消", null)
						  .show();
				}
				else
				{
					// 已添加基本信息
					String[] ubbcString = hp.UserBindingBankCard(UserLoginActivity.user, bbaNetworkService);
					
					// 跳转到汇付页面绑定银行卡
					Intent intent = new Intent(BankBindingActicity.this, HuifuWebViewActivity.class);
					//初始化bundle 
					Bundle bundle=new Bundle();
					// UserBindingBankCard returns an array indexed by the HuifuPayment constants
					// for the URL and the parameters.
					bundle.putString("REQUESTURL", ubbcString[HuifuPayment.REQUESTURL]);
					
					bundle.putString("REQUESTPARAMS", ubbcString[HuifuPayment.REQUESTPARAMS]);
					bundle.putString("TITLE", "绑定银行卡");

					// Passes this activity's class to the web page under ACTIVITYCLASS.
					bundle.putSerializable("ACTIVITYCLASS", BankBindingActicity.class);
					
					//把bundle 放入intent 里面
					intent.putExtras(bundle);
					
					startActivity(intent);
					BankBindingActicity.this.finish();
				}
			}
		});
	}
	
	/**
	 * The footer is added before setAdapter. The context menu offers a single entry with item id
	 * 0, which onContextItemSelected handles.
	 */
	private void initListView()
	{
		ubiListView = (XListView) findViewById(R.id.bankInfoListView);
		
		bankInfoListViewFooter = LayoutInflater.from(this).inflate(R.layout.bank_info_listview_footer, null);
		
		noBindingBankCardImage = (ImageView)bankInfoListViewFooter.findViewById(R.id.noBindingBankCardImage); 
		noBindingBankCardText = (TextView)bankInfoListViewFooter.findViewById(R.id.noBindingBankCardText); 
		
		// onLoadMore only ends the loading animation, since the whole card list comes back in one
		// request.
		ubiListView.setPullLoadEnable(true);
		adapter = new BankInfoListViewAdapter(bankInfoList);
		ubiListView.addFooterView(bankInfoListViewFooter);
		ubiListView.setAdapter(adapter);
		ubiListView.setXListViewListener(this);
		
		ubiListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() 
		{
		
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) 
			{
		    menu.setHeaderTitle("选择操作");    
		    
		    menu.add(0, 0, 0, "删除银行卡");
			}
		});
	}
	
	/**
	 * Looks up the long-pressed row, asks for confirmation, then deletes on a background thread.
	 * Returns true for ids 0 and 1 and passes any other id to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		final AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
  	    
		switch (item.getItemId()) 
    {
      case 0:
      {
      	final BankInfo bi = (BankInfo) ubiListView.getItemAtPosition(info.position);
      
      	new AlertDialog.Builder(this)
				  .setTitle("删除银行卡信息")
				  .setMessage("确认删除" + " \n" + bi.accountName + "\n" + bi.account + "\n" + "银行卡信息?")
				  .setPositiveButton("确认",  
				    new DialogInterface.OnClickListener() 
				    {  
				      public void onClick(DialogInterface dialog, int which)   
				      {  
				      	// The network call runs off the UI thread; its result reaches the UI only
				      	// through the handler.
				      	new Thread(new Runnable()
				      	{
									
									@Override
									public void run()
									{
							    	// Example: card id 7, card number N and user 3 give
							    	// OPT=222&accountId=7&cardId=N&userSignId=3.
							    	StringBuffer dbiParam = new StringBuffer();

										dbiParam.append("OPT=") ;
										dbiParam.append(222) ;
										dbiParam.append("&accountId=");
										dbiParam.append(bi.id);
										dbiParam.append("&cardId=");
										dbiParam.append(bi.account) ;
										dbiParam.append("&userSignId=");
										dbiParam.append(UserLoginActivity.user.id);
					      	 
						      	 	// 设请求的URL
							      	bbaNetworkService.setServiceRequstParam("https://www.app-host.example/app/services", 222, dbiParam);
									
					      			// obtainMessage leaves arg1 at 0, so a failed request sends 0
					      			// and the handler removes nothing; on success arg1 carries the
					      			// row position.
					      			Message m = handler.obtainMessage();
							      	if(bbaNetworkService.serviceRequst())
							      	{
							      		// 删除成功：该项在UI线程中移除
							      		m.arg1 = info.position;
							      	}
							      	
					      			handler.sendMessage(m);
									}
								}).start();
				      }
						}
					)
				  .setNegativeButton("取消", 
		        new DialogInterface.OnClickListener() 
		        {  
		            public void onClick(DialogInterface dialog, int which)   
		            {  

		            }  
		        }
					)
				  .show();
    			break;
    		}
      // The menu built in initListView adds only id 0; this id just returns true.
      case 1:
      {
      	break;
      }
      default:
      {
        return super.onContextItemSelected(item);
      }
    }
	    
    return true;
	}
	
	/**
	 * Ends both pull animations and stamps the refresh time; every refresh path finishes here.
	 */
	public void onLoad() 
	{
		ubiListView.stopRefresh();
		ubiListView.stopLoadMore();
		ubiListView.setRefreshTime();
	}
	
	@Override
	public void onRefresh()
	{
    // Cards already loaded and no delete pending: skip the request and just end the pull
    // animation. biItemTotalNum only grows, so after the first non-empty load, later pulls reuse
    // the list.
    if(biItemTotalNum > 0 && isDeleteOperation == false)
    {
    	this.onLoad();
    	return;
    }
    
	  // pageMessage stays null when the network is down or the request fails, so onPostExecute
	  // then skips parsing.
	  new AsyncTask<Void, Void, Void>()
		{
			// 返回信息，在UI线程解析后再通知列表
			private String pageMessage;

			@Override
			protected void onPreExecute()
			{
   			// 显示数据加载中对话框
			  dialogRed.show();
			 				
			}
			
			@Override
			protected Void doInBackground(Void... params)
			{
				// Network availability is checked again in onPostExecute to decide whether to show
				// the error toast.
				if(bbaNetworkService.isNetworkAvailable())
				{
			    StringBuffer biParam = new StringBuffer();
	    	 
					biParam.append("OPT=") ;
					biParam.append(206) ;
					biParam.append("&userId=");
					biParam.append(UserLoginActivity.user.id);
	    	 
		    	 // 设请求的URL
		      bbaNetworkService.setServiceRequstParam("https://www.app-host.example/app/services", 206, biParam);
					
		      if(bbaNetworkService.serviceRequst())
		      {
		    	  pageMessage = bbaNetworkService.getServiceResponeMessage();
		      }
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result)
			{
  			// 关闭加载中对话框
  			dialogRed.dismiss();
  				
  			// 如果当前网络不可用
  			if(!bbaNetworkService.isNetworkAvailable())
  			{
  				Toast.makeText(BankBindingActicity.this, "当前网络错误", Toast.LENGTH_SHORT).show();
  				onLoad();
  			}
  			else
  			{
  				if(pageMessage != null)
  					updateBankInfoList(pageMessage);
  				// Hides the empty-state footer once the count is above zero; with zero cards it
  				// stays visible.
  				if(biItemTotalNum > 0)
  				{
  					noBindingBankCardImage.setVisibility(View.GONE); 
  					noBindingBankCardText.setVisibility(View.GONE); 
  				}
  				
  				isDeleteOperation = false;
  				
  				// Notifies after parsing so the list shows the rows just appended to bankInfoList.
  				adapter.notifyDataSetChanged();
  				
        	onLoad();
  			}
			}
		}.execute();
	}

	@Override
	public void onLoadMore()
	{
		this.onLoad();
	}
	
	/**
	 * Appends one BankInfo for each element of the response's list array and raises biItemTotalNum
	 * for each; rows already there are kept. Each element needs account, bankName, accountName and
	 * id. A missing key throws JSONException, which stops the loop but keeps rows already added.
	 * Example: two cards after an empty start leave 2 rows and a count of 2.
	 */
	public void updateBankInfoList(String serviceResponeMessage)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(serviceResponeMessage);
			
	    JSONArray jsonArray;
			jsonArray = jsonObject.getJSONArray("list");
			
			for(int jIndex = 0; jIndex < jsonArray.length(); jIndex++)
			{
				Map<String, Object> bankInfoItemMap = new HashMap<String, Object>();
				
				JSONObject bankInfoItemJSONObject = (JSONObject)jsonArray.get(jIndex);
        
				// JSON keys are renamed to the map keys the BankInfo constructor reads.
				bankInfoItemMap.put("account", bankInfoItemJSONObject.get("account").toString());
				bankInfoItemMap.put("bank_name", bankInfoItemJSONObject.get("bankName").toString());
				bankInfoItemMap.put("account_name", bankInfoItemJSONObject.get("accountName").toString());
				bankInfoItemMap.put("card_id", bankInfoItemJSONObject.get("id").toString());
        
        biItemTotalNum++;
        
        bankInfoList.add(new BankInfo(bankInfoItemMap));
			}
		}
	  catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Fetches the card list without a screen and sets userBindingBankCardStatus to whether the
	 * list is non-empty. The flag keeps its old value until onPostExecute runs, so reading
	 * getUserBindingBankCardStatus right after this call can return the previous result.
	 */
	public static void getUserBindingBankCardInfo(Context context)
	{
		bbaNetworkService.setContext(context.getApplicationContext());
		
		new AsyncTask<Void, Void, Void>()
		{
			
			@Override
			protected Void doInBackground(Void... params)
			{
			  StringBuffer biParam = new StringBuffer();
	    	 
				biParam.append("OPT=") ;
				biParam.append(206) ;
				biParam.append("&userId=");
				biParam.append(UserLoginActivity.user.id);
    	 
	    	 // 设请求的URL
	      bbaNetworkService.setServiceRequstParam("https://www.app-host.example/app/services", 206, biParam);
				
	      // The result is not checked here; onPostExecute parses whatever response the shared
	      // service holds.
	      if(bbaNetworkService.serviceRequst())
	      {
	      }
	      
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result)
			{
  			// 如果当前网络不可用
  			if(!bbaNetworkService.isNetworkAvailable())
  			{
  				Toast.makeText(context, "当前网络错误", Toast.LENGTH_SHORT).show();
  			}
  			else
  			{
  				try
					{
						JSONObject jsonObject = new JSONObject(bbaNetworkService.getServiceResponeMessage());
						
				    JSONArray jsonArray;
							jsonArray = jsonObject.getJSONArray("list");
			
							// Example: a list of one card sets true and an empty list sets false;
							// a JSON failure leaves the flag unchanged.
							if(jsonArray.length() > 0)
							{
								userBindingBankCardStatus = true;
							}
							else
							{
								userBindingBankCardStatus = false;
							}
					}
				  catch (JSONException e)
					{
						e.printStackTrace();
					}
						
  			}
			}
		}.execute();
	}
	
	public static boolean getUserBindingBankCardStatus()
	{
		return userBindingBankCardStatus;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press, not auto-repeats, goes through the title bar's back handling;
		// returning true stops the default finish.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			cTitleBar.activityBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	// 展示后台传来的银行信息
	public class BankInfoListViewAdapter extends BaseAdapter
	{
		public String s;
		// 当前选中的银行信息项
		public BankInfo currentSelectedBankInfoItem;

		private LayoutInflater listContainer;
		
  	private List<BankInfo> listItems = new ArrayList<BankInfo>();
		
		/**
		 * Keeps the list reference passed in, so rows the activity adds to or removes from
		 * bankInfoList appear after notifyDataSetChanged.
		 */
		public BankInfoListViewAdapter(List<BankInfo> listItems)
		{
	    listContainer = LayoutInflater.from(BankBindingActicity.this);
	    
			this.listItems = listItems;
		}

		@Override
		public int getCount()
		{
			return listItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row id is simply its position.
			return position;
		}
		
	  @Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
	  	// Holds whichever row was rendered last, not a row the user chose.
	  	currentSelectedBankInfoItem = listItems.get(position);
	  	
	  	BIListItemView biListItemView = null;
	  	
			// View holder: the row layout is inflated once, its text views are tagged on the view,
			// and recycled views reuse the tag.
			if(convertView == null)
			{
				biListItemView = new BIListItemView();
				
				convertView = listContainer.inflate(R.layout.bank_info_item, null);
				
				biListItemView.biBankNameTextView = (TextView)convertView.findViewById(R.id.bankNameTextView); 
				biListItemView.biAccountTextView = (TextView)convertView.findViewById(R.id.bankAccountTextView);

				convertView.setTag(biListItemView);
			}
			else
			{
			  biListItemView = (BIListItemView)convertView.getTag();  
			}	
			
			biListItemView.biBankNameTextView.setText(listItems.get(position).bankName);
			// Shows only the last four characters of the card number; a 16-character number gives
			// substring(12, 16). The number must have at least four characters.
			biListItemView.biAccountTextView.setText(listItems.get(position).account.substring(listItems.get(position).account.length() - 4, listItems.get(position).account.length()));
			
			return convertView;
		}
		
	  public final class BIListItemView
		{
	  	// 银行信息列表项银行名称
	  	public TextView biBankNameTextView;
	  	// 银行信息列表项账号
	  	public TextView biAccountTextView;
		}
		
	}
	
  // 删除银行卡结果通知Handler
  private Handler handler = new Handler()
  {
  	 // Runs on the UI thread, since the handler is created while the activity is constructed.
  	 // Reads msg from the shared service's last response; if parsing fails, the dialog shows no
  	 // message.
  	 public void handleMessage(Message msg)
  	 {
  		String deleteResponeMsg = null;

  		try
			{
				deleteResponeMsg = new JSONObject(bbaNetworkService.getServiceResponeMessage()).get("msg").toString();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			} 
  		
			new AlertDialog.Builder(BankBindingActicity.this)
				.setTitle("删除银行卡")
				.setMessage(deleteResponeMsg)
				.setPositiveButton("确认", null)
				.show();
  		
  		// arg1 of 0 means failure. Otherwise index arg1 - 1 is removed from the backing list, so a
  		// position of 3 removes the third card.
  		if(msg.arg1 > 0)
  			bankInfoList.remove(msg.arg1 - 1);
	    adapter.notifyDataSetChanged();
  		 
  		super.handleMessage(msg);
  	}
  };
}
