/*
 * Holds the fields of a user registration request as strings. setParamsData fills them with fixed
 * values plus the user id, and getParamss returns a StringBuffer meant for the post data.
 */
package com.bradedex.butterflybill.huifu;

/**
 * 
 * 用户注册接口
 *
 */
public class UserRegister implements HuifuInterface {

	private String Version = "";					//版本号
	private String CmdId = "";						//消息类型
	private String MerCustId = "";					//商户客户号
	private String BgRetUrl = "";					//后台通知地址
	private String RetUrl = "";						//页面通知地址
	private String UsrId = "";						//客户ID
	private String UsrName = "";					//客户姓名
	private String IdType = "";						//证件类型
	private String IdNo = "";						//证件号
	private String UsrMp = "";						//手机号
	private String UsrEmail = "";					//邮箱
	private String MerPriv = "";					//商户私有域
	private String PageType = "";					//展示页面
	private String CharSet = "";					//字符集
	private String ChkValue = "";					//签名信息

	public void setParamsData(long billnumber, String huifuUserId) {
		// The bill number becomes the user id as a decimal string; for example, 12345 becomes
		// "12345".
		String Userid = Long.toString(billnumber);
		Version = "10";
		CmdId = "UserRegister";
		MerCustId = "";
		BgRetUrl = "http://203.0.113.26:9001/registerBack";
		RetUrl = "http://www.baidu.com";
		UsrId = Userid;
		UsrName = "";
		IdType = "";
		IdNo = "";
		UsrMp = "";
		UsrEmail = "";
		MerPriv = "";
		PageType = "1";
		CharSet = "";
	}
	
	/**
	 * The argument shadows the ChkValue field, and a new StringBuffer is built on each call.
	 */
	public StringBuffer getParamss(String ChkValue) {
		
		StringBuffer PostDataString = new StringBuffer();
		
		return PostDataString;
	}
}
