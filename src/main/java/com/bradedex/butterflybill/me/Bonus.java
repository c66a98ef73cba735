/*
 * Serializable bonus record filled from a map whose values must already have the right types.
 */
package com.bradedex.butterflybill.me;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class Bonus implements Serializable
{

	// 红包名称
	public String bonusName;

	//红包过期时间
	public Date expireTime;
	
	//红包金额
	public double amount;
	
	//红包使用
	public String usingDetail;
	
	public int id;
	
	public String _expireTime;
	
	/**
	 * Each value is cast directly. amount and id are unboxed, so those two keys must be present,
	 * and a value of another type throws ClassCastException. _expireTime is a string kept
	 * alongside the Date expireTime.
	 */
	public Bonus(Map<String, Object> bonusMapSet)
	{
		this.bonusName = (String)bonusMapSet.get("bonusName");
		this.expireTime = (Date)bonusMapSet.get("expireTime");
		this.amount = (Double)bonusMapSet.get("amount");
		this.usingDetail = (String)bonusMapSet.get("usingDetail");
		this.id = (Integer)bonusMapSet.get("id");
		this._expireTime = (String)bonusMapSet.get("_expireTime");
	}
}
