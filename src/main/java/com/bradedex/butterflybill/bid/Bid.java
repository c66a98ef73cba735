/*
 * Holds one bid (loan offering) record as a plain serializable bean that screens pass to each
 * other as an Intent extra under the key "bid". Its map constructors fill a subset of the fields
 * from a key/value map, and the two-argument one picks the key names and value types by a service
 * code. Every field left unset keeps its Java default: 0, false or null.
 */
package com.bradedex.butterflybill.bid;

import com.bradedex.butterflybill.me.User;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Serializable so the whole object can travel through putExtra/getSerializableExtra; every
 * non-transient field, including the User reference when non-null, must itself be serializable or
 * writing the object throws.
 */
public class Bid implements Serializable {
	public long _id;
	private long _userId;
	public Date time;
	public long userId;
	public User user;
	public String userName;
	public double apr;
	public String description;
	public double minInvestAmount;
	public int bonusType;
    public double bonus;
	public int investPeriod;
	public String paymentMode;
	public String deadLine;
	public String sign;
	public String signUserId;
	public String imageFilename;
	public String smallImageFilename;
	public boolean hasOverdue;
	public int borrowSuccessNum;
	public int borrowFailureNum;
	public int repaymentNormalNum;
	public int repaymentOverdueNum;
	public boolean ips;
	public long productId;
	public double serviceFees;
	
	public long billId;
	public double transferPrice;
	//标的状态
	public int status;
	public String repayName;
	public String strPeriodUnit;
	public long id;
	public Date remainTime;
	public Date investExpireTime;
	public boolean isRepair;
	public boolean isSecBid;
	public boolean isHot;
	public int agencyId;
	public boolean isDealPassword;
	public String qr_code;
	/**
	 * Explicitly false, which is also the default for a boolean field.
	 */
	public boolean isReleaseSign = false;
	
	public int transferStatus;
	public String repaymentTime;
	public Date realRepaymentTime;
	public double incomeAmounts;
	public String no;		//标的编号BID
	public double balance;  //标的总金额
	
	public long allocationSupervisorId;//配资账户
	public long manageSupervisorId;	//管理费账户
	public long bankAccountId;		//放款银行卡账户
	
	public String mark;		//备注
	public boolean isAuditmaticInvestBid;//定时复投产品
	
	public boolean auditBid; //复审
	public String auditSuggest;//复审建议
	public Date auditTime; //复审时间
	
	public boolean createBid;//创建标的
	public String billPayBankInfo;  //中间人的收款信息
	
	public Date recentRepayTime;//最近回款日
	//标的类型表中的name
	public String bidTypeName;
	
	//ips托管还款
	public String bidNo;//标的编号
	/**
	 * Starts at zero, since none of the map constructors assign it.
	 */
	public double awardScale=0.000000;//奖励金额比例
	public String merBillNo;
	
	public int type;
	public String billImageFileName;
	public double bail;//借款保证金
	public String bidDetail;			//融资详情，银行卡信息，管理员操作
	public double minAllowInvestAmount;// 最小投标金额
	public String strStatus;
	public boolean isQuality ;//筛子经认证为优质标的
	public int showType;//标的显示
	public int readCount;//点击量
	public double loanSchedule;//贷款进度
	public boolean isAgency;
	public double userItemPassScale;//平均抵押物占贷款比例
	public String title;//标的的名字
	public Date realInvestExpireTime;//投标截止时间
	public int investCount;//投标人数
	public double surplusTotalNum;//剩余投资总额
	public double hasInvestedAmount;//已投金额
	public int period;//存期
	public int periodUnit;
	public double averageInvestAmount;
	//收借时间
	public Date interestStartTime;//投资开始日期
	public Date interestSettledTime;//投资结束日期
	public double financingDays;//融资天数
	public double preReceipts;//预计利息收入
	public double amount;//融资总额
	public boolean isShowAgencyName;    //是否显示代理商名称
	public int questionCount;
	
	/**
	 * Leaves every field at its default; the screens below use it as a placeholder until the
	 * Intent extra replaces it.
	 */
	public Bid(){
		
	}
	
	/**
	 * Each value is cast to an exact boxed type and then unboxed, so "id" must be a Long and
	 * "period" an Integer. A missing key on a primitive field throws NullPointerException and a
	 * wrong boxed type throws ClassCastException.
	 */
	public Bid(Map<String, Object> bidMapSet) {// 代表投资者投标

		this.id = (Long) bidMapSet.get("id");
		this.billId = (Long) bidMapSet.get("bill_id");
		this.type = (Integer) bidMapSet.get("bid_type");
		this.title = (String) bidMapSet.get("title");
		this.loanSchedule = (Double) bidMapSet.get("loanSchedule");
		this.apr = (Double) bidMapSet.get("apr");
		this.amount = (Double) bidMapSet.get("amount");
		this.period = (Integer) bidMapSet.get("period");
		this.periodUnit = (Integer) bidMapSet.get("periodUnit");
		this.minInvestAmount = (Double) bidMapSet.get("minInvestAmount");
		this.averageInvestAmount = (Double) bidMapSet.get("averageInvestAmount");
		this.hasInvestedAmount = (Double) bidMapSet.get("hasInvestedAmount");
		this.billPayBankInfo = (String) bidMapSet.get("bill_pay_bankinfo");

	}

	// 按服务操作码解析不同接口返回的标的数据
	public Bid(Map<String, Object> bidMapSet, int appServiceOpt) {
		// The blocks are separate ifs, not else-ifs, but the codes are all different, so at most
		// one block runs. Any other code leaves the object as the no-arg constructor would.
		if (appServiceOpt==30) 
		{
			// For this code the id arrives as an Integer and is widened to long after unboxing; a
			// Long here would throw ClassCastException.
			this.id = (Integer) bidMapSet.get("id");
			this.imageFilename = (String) bidMapSet.get("imageFilename");
			this.smallImageFilename = (String) bidMapSet.get("smallImageFilename");
			this.title = (String) bidMapSet.get("title");
			this.apr = (Double) bidMapSet.get("apr");
			this.amount = (Double) bidMapSet.get("amount");
			this.transferPrice =  (Double) bidMapSet.get("transferPrice");
			this.status = (Integer)bidMapSet.get("status");
			// Not read from the map; this code always sets the progress to -1.
			this.loanSchedule = -1;
		}
		if (appServiceOpt==10) {
			this.imageFilename = (String) bidMapSet.get("imageFilename");
			this.smallImageFilename = (String) bidMapSet.get("smallImageFilename");
			this.title = (String) bidMapSet.get("title");
			this.loanSchedule = (Double) bidMapSet.get("loanSchedule");
			this.apr =  (Double) bidMapSet.get("apr");
			this.amount =  (Double) bidMapSet.get("amount");
			this.period = (Integer) bidMapSet.get("period");
			this.periodUnit = (Integer) bidMapSet.get("periodUnit");
			this.repayName = (String) bidMapSet.get("repayName");
		}
		if (appServiceOpt==40) 
		{
			this.id =(Integer) bidMapSet.get("id");
			this.title = (String) bidMapSet.get("title");
			// Going through toString and Double.valueOf accepts any number type or numeric string.
			// For example, Integer 8 becomes "8" and then 8.0, where a direct (Double) cast would
			// throw.
			this.apr = Double.valueOf(bidMapSet.get("apr").toString()).doubleValue();
			this.hasInvestedAmount = Double.valueOf(bidMapSet.get("invest_amount").toString()).doubleValue();
			this.amount = Double.valueOf(bidMapSet.get("bid_amount").toString()).doubleValue();
			this.status = (Integer)bidMapSet.get("status");
			this.transferStatus=(Integer)bidMapSet.get("transfer_status");
			
		}
		
		if (appServiceOpt==45) 
		{
			this.id =(Integer) bidMapSet.get("id");
			// toString here throws NullPointerException when "title" is missing, whereas the
			// (String) casts elsewhere just store null.
			this.title = bidMapSet.get("title").toString();
			this.apr =  Double.valueOf(bidMapSet.get("apr").toString()).doubleValue();
			this.amount = Double.valueOf(bidMapSet.get("amount").toString()).doubleValue();
			this.transferPrice = Double.valueOf(bidMapSet.get("transferPrice").toString()).doubleValue();
			this.status = (Integer)bidMapSet.get("status");
			
		}
		if (appServiceOpt==35) 
		{
			this.id =(Integer) bidMapSet.get("id");
			this.title = (String) bidMapSet.get("title");
			this.repaymentTime=(String) bidMapSet.get("repayment_time");
			// The value must be a java.util.Date or null; any other type throws
			// ClassCastException.
			this.realRepaymentTime=(Date) bidMapSet.get("real_repayment_time");
			this.incomeAmounts =  Double.valueOf(bidMapSet.get("income_amounts").toString()).doubleValue();
			this.status = (Integer)bidMapSet.get("status");
		}
		if (appServiceOpt==200) 
		{
			// Unlike codes 30, 40, 45 and 35, this code expects the id as a Long.
			this.id = (Long) bidMapSet.get("id");
			this.title = (String) bidMapSet.get("title");
			this.loanSchedule = (Double) bidMapSet.get("loanSchedule");
			this.apr = (Double) bidMapSet.get("apr");
			this.amount = (Double) bidMapSet.get("amount");
			this.period = (Integer) bidMapSet.get("period");
			this.periodUnit = (Integer) bidMapSet.get("periodUnit");
			this.bidTypeName= (String) bidMapSet.get("nameAboutBidType");
			this.type = (Integer) bidMapSet.get("bid_type");
			this.status =  (Integer)bidMapSet.get("status");

		}
		if (appServiceOpt==209) {
			this.interestStartTime = (Date) bidMapSet.get("interest_start_time");
			this.interestSettledTime = (Date) bidMapSet.get("interest_settled_time");
			// An Integer is unboxed and widened into the double field, so 90 becomes 90.0; a
			// Double stored under this key would throw ClassCastException.
			this.financingDays = (Integer) bidMapSet.get("interestDays");
			// The total comes from "total_amount" rather than "amount" for this code.
			this.amount = (Double) bidMapSet.get("total_amount");
			this.preReceipts = (Double) bidMapSet.get("amount_interest");
			this.title = (String) bidMapSet.get("title");
			this.apr = (Double) bidMapSet.get("apr");
		}
	}
	
}
