package com.bradedex.butterflybill.me;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Serializable because the whole object travels as the "user" intent extra. Every non-static,
 * non-transient field, including myCredit and the stored List and Map instances, must be
 * serializable too, or writing the extra fails.
 */
public class User implements Serializable{

	public User(){}
	public User(String userInfo){
		
	}

	
	/**
	 *  通过key-value构造User对象 
	 */
	public User(Map<String, String> userMapSet){
		// Keys id, AvlBal and UsrCustId are required. A missing id or AvlBal throws
		// NullPointerException, and a missing or non-numeric UsrCustId throws
		// NumberFormatException. A missing username leaves name null.
		id = userMapSet.get("id").toString();
		name = userMapSet.get("username");
		balance = Double.valueOf(userMapSet.get("AvlBal"));
		UsrCustId = Long.valueOf(userMapSet.get("UsrCustId"));
		// Any value other than "true", ignoring case, gives false; so does a missing key.
		isAddBaseInfo = Boolean.parseBoolean(userMapSet.get("isAddBaseInfo"));

		// These totals start at zero. balance2 and all fields not set here keep their defaults.
		UncollectedIncome=0.0;
		accumulativeIncome=0.0;
		userTotal=0.0;
	}
	
	public CreditLevel myCredit=new CreditLevel();
	/**
	 * Sent as userId when transaction pages are requested.
	 */
	public String id; // COMMENT '用户标识ID',
    public String name;// COMMENT '用户名',
	public long secret_question_id1;// COMMENT '密保问题1',
	public long secret_question_id2;// COMMENT '密保问题2',
	public long secret_question_id3;// COMMENT '密保问题3',
    protected int _sex;// COMMENT '性别',
	
	public int marital_id;// COMMENT '婚姻',
	public int city_id;// COMMENT '城市',
	public int education_id;
	public int house_id;// COMMENT '房产',
	public int car_id;// COMMENT '汽车',
	public String address;
	public String company;
	public String company_address;//％ 工作地址
	
	public boolean is_allow_login;// COMMENT '是否允许登录',
	public boolean is_blacklist;// COMMENT '是否加入黑名单',
	public boolean is_refused_receive;// COMMENT '是否拒绝平台及分站信息',
	public int credit_score;// COMMENT '信用积分',
	public int credit_level_id;
	public double credit_line;// COMMENT '信用额度', 
	public String creditRating;
	public int score;
	public double balance; //账户余额
	public double balance2; //账户余额
	public double freeze; //冻结余额
	public String theme_colors;// COMMENT '主题颜色ID',
	public String email2;// COMMENT '邮箱2',
	
	
	public String reality_name;// COMMENT '真实姓名',
	public Date password_error_locked_time;// COMMENT '锁定时间',
	public String photo;// COMMENT '头像',
	/**是否通过实名认证*/
	public boolean isAddBaseInfo; 
	public String sex;// COMMENT '性别',
	public int age;// COMMENT '年龄',
	public String id_number;// COMMENT '身份证号',
	public Date birthday;// COMMENT '生日',
	/**个人设置--->加入原因*/
	public String joined_reason;// COMMENT '加入原因',
	public Date joined_time;// COMMENT '加入时间',
	public Date last_login_time;// COMMENT '上次登录时间',
	public String last_login_ip;	 		// COMMENT '最后登录ip'
	public long login_count;// COMMENT '登录次数',
	public String qq_key;// COMMENT 'QQ', 
	public String weibo_key;// COMMENT '新浪微博', 
	public String mobile;// COMMENT '手机', 
	public String mobile2;// COMMENT '手机',
	public String email; 
	public String answer1;
	public String answer2;
	public String answer3;

	public boolean is_pay_password_error_locked;// COMMENT '支付密码错误锁定',
	public Date pay_password_error_locked_time;// COMMENT '锁定时间',
	public boolean is_erased;// COMMENT '是否注销',
	public int recommend_reward_type;   //推荐奖励 
	/**
	 * Separate from isAddBaseInfo. The map constructor sets only that one, so this stays false.
	 */
	public boolean is_add_base_info;
	public Date assigned_time;  			// '分配时间',
	public Date recommend_time;	 		// '推荐时间',
	public double last_credit_line; 		//COMMENT '提升额度前的额度'

	public int userFreez; //冻结标数量
	public int userInvestCount; //用户投资成功数量
	public double accumulativeIncome;
	public double UncollectedIncome;
	public double userTotal;
	public int userBorrowCount; //用户借款数量
	public int transferCount; //转账数量,也即红包的数量
	public int investCount; //投资的数量总计
	public int userCollect; //用户关注
	
	public long UsrCustId;  		//汇付客户号
	public	String pay_password; 	//支付密码 
	public	String ips_acct_no; 	//汇付帐号
	public	String ips_bid_auth_no; 	//自动投标授权码
	public	String ips_repay_auth_no; 	//自动还款授权码
	
	
	
	
	public int userInvestTotal;   			//用户投资总额
	public int userBorrowTotal;   			//用户借款总额
	/**用户审核列表*/
	List<Map<String,Object>> auditList;
	/**存放借款列表*/
	List<Map<String,Object>> borrowList;
	/**存放融资列表*/
	List<Map<String,Object>> fundingList;
	/**存放使用记录列表*/
	List<Map<String,Object>> loaningList;
	/**保存交易记录*/
	List<Map<String,Object>> dealInfoList;
	
	/**存放借款列表条目数*/
	public int borrowListTotalNum;
	/**存放融资列表条目数*/
	public int fundingListTotalNum;
	/**存放使用记录条目数*/
	public int loaningListTotalNum;
	/**用户审核列表条目数*/
	public int auditListTotalNum;
	/**融资列表总额*/
	public double listTotal;
	/**保存交易记录条目数*/
	public int dealInfoListTotalNum;
	/**保存借款成功次数*/
	public int borrowSuccessNum;
	/**保存借款失败次数*/
	public int borrowFailureNum;
	/**还款逾期数*/
	public int repaymentOverdueNum;
	/**正常的还款数**/
	public int repaymentNormalNum;
	
	/**
	 * 投资成功数
	 */
	public int borrowCount;
	/**归属用户*/
	public long recommend_user_id;
	public int master_identity;
	public boolean is_password_error_locked; //boolean 	false 	密码错误锁定 
	public int password_continuous_errors;   //	int 	密码连续错误计数
	public String password;// COMMENT '密码',
	public Date time;// COMMENT 'Timestamp',	
	public boolean is_mobile_verified;// COMMENT '手机认证',
	public String sign1;// COMMENT '签名1',
	public String sign2;// COMMENT '签名2',
	public boolean is_email_verified;// COMMENT '邮件认证',
	public boolean is_secret_set;// COMMENT '安保设置',
	public Date secret_set_time;// COMMENT '安保设置时间',
	public String qr_code;  
	public String postcode;
	public String telephone;														 
	public String office_telephone;
	public String family_telephone;
	public String fax_number;
	public String family_address;
	public Date   lock_time;// COMMENT '提升额度时间', 
	public boolean vip_status;

	public boolean   is_active;      //	boolean 	false 	激活邮箱 
	public Date   master_time_invest; //	time 	时间 	投资达人级别到手日期 
	public Date   master_time_loan; //	time 	时间 	借款达人级别到手日期 
	public Date  master_time_complex; 	//	time 	时间 	综合达人级别到手日期 
	public int   pay_password_continuous_errors; //	int 	支付密码连续错误计数 
	public Date  refused_time; 	//	time 	时间 	用户拒绝融资 
	public String  refused_reason; 	//	string 	拒绝原因 	用户拒绝融资 
	public long assigned_to_supervisor_id;
	public Date last_logout_time;
	/**
	 * Static, so shared by all instances and never written when a User is serialized.
	 */
	public static boolean IS_LOGINED_STATUS = false;
}
