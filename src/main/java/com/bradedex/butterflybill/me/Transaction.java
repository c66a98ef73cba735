/*
 * Holds one withdrawal or recharge record built from a map of field values. The keys read depend
 * on the operation code: 208 reads status, amount, time and respDesc, and 207 reads amount, time
 * and is_completed. Any other code leaves every field at its default.
 */
package com.bradedex.butterflybill.me;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * 
 * 交易记录实体类
 */
public class Transaction implements Serializable {
	
	public int status;		//提现:状态
	public double amount;	//金额
	public Date time;		//提现时间：充值时间
	public String respDesc;	//提现:状态描述
	public int completed;	//充值：是否完成
	public Transaction(){	}	
	/**
	 * The casts unbox directly, so a missing status, amount or is_completed throws, and so does an
	 * amount stored as an Integer.
	 */
	public Transaction(Map<String, Object> transactionMapSet,int OPT){	
		
		//提现
		if(OPT == 208){
			this.status = (Integer) transactionMapSet.get("status"); 
			this.amount = (Double) transactionMapSet.get("amount");
			this.time = (Date) transactionMapSet.get("time");
			this.respDesc = (String) transactionMapSet.get("respDesc");
		}
		//充值
		if(OPT == 207){
			this.amount = (Double) transactionMapSet.get("amount");
			this.time = (Date) transactionMapSet.get("time");
			this.completed = (Integer) transactionMapSet.get("is_completed");
		}
	}
}
