/*
 * Holds one bound bank card built from a string-keyed map and picks a drawable icon for it by
 * searching the bank name for known bank names.
 */
package com.bradedex.butterflybill.me;

import com.bradedex.butterflybill.R;

import java.util.HashMap;
import java.util.Map;

public class BankInfo 
{
	// 银行卡ID
	public String id;
	
	// 银行卡号
	public String account;
	
	// 账户名称
	public String accountName;
	
	// 银行名称
	public String bankName;
	
	// 银行图标ID
	public int bankIconId;
	
	public Map<String, Object> bankIconMap = new HashMap<String, Object>();
	
	/**
	 * Leaves every field null and the icon id at 0.
	 */
	public BankInfo()
	{
		
	}
	
	/**
	 * All four keys (account, account_name, bank_name and card_id) must be present; each value is
	 * stored through toString. initBankIcon runs last because it reads bankName.
	 */
	public BankInfo(Map<String, Object> bankInfoItemMap)
	{
		this.account = bankInfoItemMap.get("account").toString();
		this.accountName = bankInfoItemMap.get("account_name").toString();
		this.bankName = bankInfoItemMap.get("bank_name").toString();
		this.id = bankInfoItemMap.get("card_id").toString();
		
		initBankIcon();
	}
	
	/**
	 * Starts from the default icon, then runs every check in turn with no early exit. When a name
	 * contains more than one listed name, the last matching check decides. A name that matches
	 * none keeps the default icon.
	 */
	private void initBankIcon()
	{
		// 默认银行图片Icon
		this.bankIconId = R.drawable.default_bank;
    
		if(bankName.indexOf("建设银行") != -1)
		{
			this.bankIconId = R.drawable.cc_bank;
		}
    
		if(bankName.indexOf("浦发银行") != -1)
  	{
			this.bankIconId = R.drawable.shpd_bank;
  	}
    
		if(bankName.indexOf("交通银行") != -1)
  	{
			this.bankIconId = R.drawable.c_bank;
  	}
    
		if(bankName.indexOf("招商银行") != -1)
  	{
			this.bankIconId = R.drawable.cm_bank;
  	}
    
		if(bankName.indexOf("中国银行") != -1)
  	{
			this.bankIconId = R.drawable.china_bank;
  	}
    
		if(bankName.indexOf("农业银行") != -1)
  	{
			this.bankIconId = R.drawable.a_bank;
  	}
    
		if(bankName.indexOf("工商银行") != -1)
  	{
			this.bankIconId = R.drawable.ic_bank;
  	}
    
		if(bankName.indexOf("光大银行") != -1)
  	{
			this.bankIconId = R.drawable.ce_bank;
  	}
    
		if(bankName.indexOf("兴业银行") != -1)
  	{
			this.bankIconId = R.drawable.ci_bank;
  	}
    
		if(bankName.indexOf("华夏银行") != -1)
  	{
			this.bankIconId = R.drawable.h_bank;
  	}
    
		if(bankName.indexOf("广东发展银行") != -1)
  	{
			this.bankIconId = R.drawable.gd_bank;
  	}
    
		if(bankName.indexOf("中信银行") != -1)
  	{
			this.bankIconId = R.drawable.citic_bank;
  	}

		if(bankName.indexOf("杭州银行") != -1)
  	{
			this.bankIconId = R.drawable.hz_bank;
  	}

		if(bankName.indexOf("北京银行") != -1)
  	{
			this.bankIconId = R.drawable.bj_bank;
  	}
		
		if(bankName.indexOf("南京银行") != -1)
  	{
			this.bankIconId = R.drawable.nj_bank;
  	}
		
		if(bankName.indexOf("上海银行") != -1)
  	{
			this.bankIconId = R.drawable.sh_bank;
  	}
		
		if(bankName.indexOf("民生银行") != -1)
  	{
			this.bankIconId = R.drawable.ccm_bank;
  	}
		
		if(bankName.indexOf("平安银行") != -1)
  	{
			this.bankIconId = R.drawable.pa_bank;
  	}
		
		if(bankName.indexOf("上海农村商业银行") != -1)
  	{
			this.bankIconId = R.drawable.src_bank;
  	}

		if(bankName.indexOf("北京农商银行") != -1)
  	{
			this.bankIconId = R.drawable.bjrc_bank;
  	}
		
		if(bankName.indexOf("深圳发展银行") != -1)
  	{
			this.bankIconId = R.drawable.sd_bank;
  	}
		
		if(bankName.indexOf("渤海银行") != -1)
  	{
			this.bankIconId = R.drawable.cbh_bank;
  	}

		if(bankName.indexOf("浙商银行") != -1)
  	{
			this.bankIconId = R.drawable.cz_bank;
  	}

		if(bankName.indexOf("中国邮政储蓄银行") != -1)
  	{
			this.bankIconId = R.drawable.psbc;
  	}

	}
}
