package com.bradedex.butterflybill.me;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable holder for credit level fields; _id starts at -1 separately from the public id.
 */
public class CreditLevel implements Serializable
{
	//id
	private long _id = -1;
	
	public long id;
	
	//等级名称
	public String name;
		
	//是否允许逾期	
	public boolean isAllowOverdue;	
		
	//最小信用分数	
	public int minCreditScore;	
		
	//排序	
	public int order_sort;	
		
	//最少审核项	
	public int minAuditItems;	
		
	//范本图像文件名	
	public String imageFilename;	
		
	//建议	
	public String suggest;	
		
	//创建时间	
	public Date time;
	
	//是否使用	
	public boolean isEnable;
	
	//必须项目	
	public String mustItems;
	
	//是否延期	
	public boolean lazy;
		
	
}
