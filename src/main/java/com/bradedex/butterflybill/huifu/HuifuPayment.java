/*
 * Builds payment-page requests. Each public action method sends a form-encoded request to the
 * given NetworkService on a new thread, with an operation code and user fields. It then turns the
 * JSON reply into a query string and a target URL. The matching static parser reads requestUrl and
 * the requestData object: it writes the URL into the static requestUrl field and returns the
 * key=value pairs joined by ampersands. The calling thread spins on the volatile isComplete flag
 * until the worker has stored both results, then returns a two-slot array indexed by REQUESTURL
 * and REQUESTPARAMS. All state is static, so every instance reads and writes the same flags, URL
 * and arrays.
 */
package com.bradedex.butterflybill.huifu;

import android.os.Handler;
import android.os.Message;

import com.bradedex.butterflybill.me.User;
import com.bradedex.butterflybill.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

public class HuifuPayment {
	/**
	 * Every parser sets this from the reply's requestUrl field, and the worker copies it into the
	 * REQUESTURL slot. Parsers reset it to null when they catch a JSONException.
	 */
	private static String requestUrl;
	/**
	 * These are indices into the two-slot result arrays: slot 0 holds the URL and slot 1 holds the
	 * query string.
	 */
	public static final int REQUESTURL = 0;
	public static final int REQUESTPARAMS = 1;

	/**
	 * Only UserRegister uses this array; every other action method reuses ubbcString. The caller
	 * receives the shared array itself, so the next call to a method using the same array
	 * overwrites what the caller holds.
	 */
	private static String[] userRegisterString = new String[2];
	private static String[] ubbcString = new String[2];
	/**
	 * This flag links each worker thread to the waiting caller. It is volatile, and the worker
	 * fills both result slots before setting it, so those slot writes are visible to the caller
	 * once its loop sees true.
	 */
	private static volatile boolean isComplete = false;

	/**
	 * Holds the outcome of the latest invest-type parse. It is true only when getUserInvestParams
	 * or getUserHLYInvestParams built parameters; when they did not, paramsExceptionInfo holds the
	 * server's msg text.
	 */
	public static boolean isParamsVerification = false;
	public static String paramsExceptionInfo = null;

	/**
	 * Clears the static flags shared by all instances. It does not clear the result arrays,
	 * requestUrl or paramsExceptionInfo.
	 */
	public HuifuPayment() {
		isComplete = false;
		isParamsVerification = false;
	}
	
	

	/**
	 * Parses a registration reply of the form {requestUrl, requestData{...}}. A missing key or a
	 * requestData that is not an object raises JSONException, so the caller gets an empty string
	 * and a null URL.
	 */
	public static StringBuffer getURParams(String paramsStr) {
		StringBuffer params = new StringBuffer();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paramsStr);
			// The URL is stored in the static field, not returned, so the caller must read
			// requestUrl right after this call and before another parser runs.
			requestUrl = jsonObject.get("requestUrl").toString();
			JSONObject requestObject = jsonObject.getJSONObject("requestData");
			// The append sequence fixes the field order. Values are not URL-encoded, so a value
			// containing & or = passes through unchanged.
			params.append("Version=");
			params.append(requestObject.get("Version").toString());
			params.append("&CmdId=");
			params.append(requestObject.get("CmdId").toString());
			params.append("&MerCustId=");
			params.append(requestObject.get("MerCustId").toString());
			params.append("&BgRetUrl=");
			params.append(requestObject.get("BgRetUrl").toString());
			params.append("&RetUrl=");
			params.append(requestObject.get("RetUrl").toString());
			params.append("&UsrId=");
			params.append(requestObject.get("UsrId").toString());
			params.append("&UsrName=");
			params.append(requestObject.get("UsrName").toString());
			params.append("&IdType=");
			params.append(requestObject.get("IdType").toString());
			params.append("&IdNo=");
			params.append(requestObject.get("IdNo").toString());
			params.append("&UsrMp=");
			params.append(requestObject.get("UsrMp").toString());
			params.append("&UsrEmail=");
			params.append(requestObject.get("UsrEmail").toString());
			params.append("&MerPriv=");
			params.append(requestObject.get("MerPriv").toString());
			params.append("&PageType=");
			params.append(requestObject.get("PageType").toString());
			params.append("&CharSet=");
			params.append(requestObject.get("CharSet").toString());
			params.append("&ChkValue=");
			params.append(requestObject.get("ChkValue").toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
			requestUrl = null;
			// Drops any fields appended before the failing key, so a partial query string is never
			// returned.
			params.setLength(0);
		}
		return params;
	}

	/**
	 * Runs the registration request (operation 214) on a background thread and blocks the caller
	 * in a spin loop until it finishes. Unlike the other action methods, it does not clear the
	 * result slots first; they keep the previous registration result until the worker overwrites
	 * them.
	 */
	public String[] UserRegister(final User user, final NetworkService hfpNetWorkService) {
		isComplete = false;
		new Thread(new Runnable() {
			public void run() {
				StringBuffer userRegisterParams = new StringBuffer();
				// For a user id of 42 the body becomes
				// OPT=214&pageType=1&retUrl=...&userSignId=42.
				userRegisterParams.append("OPT=");
				userRegisterParams.append(214);
				userRegisterParams.append("&pageType=");
				userRegisterParams.append("1");
				userRegisterParams.append("&retUrl=");
				userRegisterParams.append("http://www.appserver.example/mobilesucceed.html");
				userRegisterParams.append("&userSignId=");
				userRegisterParams.append(user.id);
				// setServiceRequstParam, serviceRequst and getServiceResponeMessage are called in
				// that order on this worker thread, and the reply is read only after the request
				// call returns.
				hfpNetWorkService.setServiceRequstParam("https://www.appserver.example/app/services", 214, userRegisterParams);
				hfpNetWorkService.serviceRequst();
				// The parser must run before the next line reads requestUrl, because the parser is
				// what sets that field.
				userRegisterString[REQUESTPARAMS] = getURParams(hfpNetWorkService.getServiceResponeMessage()).toString();
				userRegisterString[REQUESTURL] = requestUrl;
				// Set only after both slots are written, which is what makes the slot values
				// visible to the waiting caller.
				isComplete = true;
				// Sends an empty message after 2000 ms, and its handler sets isComplete again.
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}).start();
		// Busy-waits without sleeping or yielding and exits once isComplete turns true.
		while (!isComplete) {			
		}
		return userRegisterString;
	}

	/** *************用户客户绑定银行卡**************** */
	public static StringBuffer getUBBCParams(String paramsStr) {
		// Parses the bank-card binding reply into UsrCustId, BgRetUrl, ChkValue, MerCustId,
		// MerPriv, Version and CmdId, in that order.
		StringBuffer params = new StringBuffer();
		JSONObject jsonObject;
		try {
			// JSONObject(String) throws JSONException for text that is not a JSON object, which
			// takes the same catch path as a missing key.
			jsonObject = new JSONObject(paramsStr);
			requestUrl = jsonObject.get("requestUrl").toString();

			JSONObject requestObject = jsonObject.getJSONObject("requestData");
			params.append("UsrCustId=");
			params.append(requestObject.get("UsrCustId").toString());
			params.append("&BgRetUrl=");
			params.append(requestObject.get("BgRetUrl").toString());
			params.append("&ChkValue=");
			params.append(requestObject.get("ChkValue").toString());
			params.append("&MerCustId=");
			params.append(requestObject.get("MerCustId").toString());
			params.append("&MerPriv=");
			params.append(requestObject.get("MerPriv").toString());
			params.append("&Version=");
			params.append(requestObject.get("Version").toString());
			params.append("&CmdId=");
			params.append(requestObject.get("CmdId").toString());
		} catch (JSONException e) {
			e.printStackTrace();
			requestUrl = null;
			params.setLength(0);
		}
		return params;
	}

	/**
	 * Binds a bank card (operation 216) using the same thread-and-spin pattern. Both ubbcString
	 * slots are set to empty strings before the worker starts.
	 */
	public String[] UserBindingBankCard(final User user, final NetworkService hfpNetWorkService) {
		isComplete = false;
		ubbcString[REQUESTURL] = "";
		ubbcString[REQUESTPARAMS] = "";
		new Thread(new Runnable() {
			public void run() {
				StringBuffer ubbcParams = new StringBuffer();
				ubbcParams.append("OPT=");
				ubbcParams.append(216);

				ubbcParams.append("&usrCustId=");
				// Sends both the customer id and the user id. StringBuffer appends a null
				// reference as the text null.
				ubbcParams.append(user.UsrCustId);
				ubbcParams.append("&usrId=");
				ubbcParams.append(user.id);

				hfpNetWorkService.setServiceRequstParam("https://www.appserver.example/app/services", 216, ubbcParams);
				hfpNetWorkService.serviceRequst();
				// The reply is parsed before requestUrl is copied, so the URL slot matches this
				// reply, or is null if parsing failed.
				ubbcString[REQUESTPARAMS] = getUBBCParams(hfpNetWorkService.getServiceResponeMessage()).toString();
				ubbcString[REQUESTURL] = requestUrl;
				isComplete = true;
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}).start();

		while (!isComplete) {

		}
		return ubbcString;
	}

	/** *************用户客户充值**************** */
	public String[] UserRecharge(final User user, final NetworkService hfpNetWorkService,final  String rechargeAmount) {
		// Requests a recharge (operation 220) of rechargeAmount, which is sent exactly as passed,
		// with no formatting or checks. The reply goes through getUserRechargeParams.
		isComplete = false;
		ubbcString[REQUESTURL] = "";
		ubbcString[REQUESTPARAMS] = "";
		new Thread(new Runnable() {
			public void run() {
				StringBuffer urParams = new StringBuffer();
				urParams.append("OPT=");
				urParams.append(220);
				urParams.append("&pageType=");
				urParams.append("1");
				urParams.append("&rechargeAmount=");
				urParams.append(rechargeAmount);
				urParams.append("&retUrl=");
				urParams.append("http://www.appserver.example/mobilesucceed.html");
				urParams.append("&userSignId=");
				urParams.append(user.id);
				hfpNetWorkService.setServiceRequstParam("https://www.appserver.example/app/services", 220, urParams);
				hfpNetWorkService.serviceRequst();
				ubbcString[REQUESTPARAMS] = getUserRechargeParams(hfpNetWorkService.getServiceResponeMessage()).toString();
				ubbcString[REQUESTURL] = requestUrl;
				isComplete = true;
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}).start();

		while (!isComplete) {

		}
		return ubbcString;
	}

	public static StringBuffer getUserRechargeParams(String paramsStr) {
		// Builds the recharge query string from requestData, from CertId through CmdId in the
		// order appended. If any key is missing, the result is an empty buffer and a null
		// requestUrl.
		StringBuffer params = new StringBuffer();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paramsStr);
			requestUrl = jsonObject.get("requestUrl").toString();

			JSONObject requestObject = jsonObject.getJSONObject("requestData");
			params.append("CertId=");
			params.append(requestObject.get("CertId").toString());
			params.append("&UsrCustId=");
			params.append(requestObject.get("UsrCustId").toString());
			params.append("&TransAmt=");
			params.append(requestObject.get("TransAmt").toString());
			params.append("&BgRetUrl=");
			params.append(requestObject.get("BgRetUrl").toString());
			params.append("&OpenBankId=");
			params.append(requestObject.get("OpenBankId").toString());
			params.append("&MerPriv=");
			params.append(requestObject.get("MerPriv").toString());
			params.append("&RetUrl=");
			params.append(requestObject.get("RetUrl").toString());
			params.append("&DcFlag=");
			params.append(requestObject.get("DcFlag").toString());
			params.append("&PageType=");
			params.append(requestObject.get("PageType").toString());
			params.append("&GateBusiId=");
			params.append(requestObject.get("GateBusiId").toString());
			params.append("&OrdDate=");
			params.append(requestObject.get("OrdDate").toString());
			params.append("&ChkValue=");
			params.append(requestObject.get("ChkValue").toString());
			params.append("&OpenAcctId=");
			params.append(requestObject.get("OpenAcctId").toString());
			params.append("&MerCustId=");
			params.append(requestObject.get("MerCustId").toString());
			params.append("&OrdId=");
			params.append(requestObject.get("OrdId").toString());
			params.append("&Version=");
			params.append(requestObject.get("Version").toString());
			params.append("&CmdId=");
			params.append(requestObject.get("CmdId").toString());
		} catch (JSONException e) {
			e.printStackTrace();
			requestUrl = null;
			params.setLength(0);
		}
		return params;
	}

	/** *************用户提现**************** */
	public String[] UserWithdraw(final User user, final NetworkService hfpNetWorkService, final String withdrawAmount) {
		// Requests a withdrawal (operation 221) of withdrawAmount using the same pattern as
		// UserRecharge, with the amount appended last, after userSignId.
		isComplete = false;
		ubbcString[REQUESTURL] = "";
		ubbcString[REQUESTPARAMS] = "";
		new Thread(new Runnable() {
			public void run() {
				StringBuffer uwParams = new StringBuffer();
				uwParams.append("OPT=");
				uwParams.append(221);
				uwParams.append("&pageType=");
				uwParams.append("1");
				uwParams.append("&retUrl=");
				uwParams.append("http://www.appserver.example/mobilesucceed.html");
				uwParams.append("&userSignId=");
				uwParams.append(user.id);
				uwParams.append("&withdrawAmount=");
				uwParams.append(withdrawAmount);

				hfpNetWorkService.setServiceRequstParam("https://www.appserver.example/app/services", 221, uwParams);
				hfpNetWorkService.serviceRequst();
				ubbcString[REQUESTPARAMS] = getUserWithdrawParams(hfpNetWorkService.getServiceResponeMessage()).toString();
				ubbcString[REQUESTURL] = requestUrl;
				isComplete = true;
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}).start();

		while (!isComplete) {

		}
		return ubbcString;
	}
	public static StringBuffer getUserWithdrawParams(String paramsStr) {
		// Requires every listed key, including ServFee, ServFeeAcctId, ReqExt and Remark, so a
		// reply lacking any one of them produces an empty query string and a null URL.
		StringBuffer params = new StringBuffer();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paramsStr);
			requestUrl = jsonObject.get("requestUrl").toString();

			JSONObject requestObject = jsonObject.getJSONObject("requestData");
			params.append("CharSet=");
			params.append(requestObject.get("CharSet").toString());
			params.append("&UsrCustId=");
			params.append(requestObject.get("UsrCustId").toString());
			params.append("&BgRetUrl=");
			params.append(requestObject.get("BgRetUrl").toString());
			params.append("&TransAmt=");
			params.append(requestObject.get("TransAmt").toString());
			params.append("&RetUrl=");
			params.append(requestObject.get("RetUrl").toString());
			params.append("&MerPriv=");
			params.append(requestObject.get("MerPriv").toString());
			params.append("&ServFee=");
			params.append(requestObject.get("ServFee").toString());
			params.append("&ReqExt=");
			params.append(requestObject.get("ReqExt").toString());
			params.append("&ChkValue=");
			params.append(requestObject.get("ChkValue").toString());
			params.append("&OpenAcctId=");
			params.append(requestObject.get("OpenAcctId").toString());
			params.append("&MerCustId=");
			params.append(requestObject.get("MerCustId").toString());
			params.append("&ServFeeAcctId=");
			params.append(requestObject.get("ServFeeAcctId").toString());
			params.append("&OrdId=");
			params.append(requestObject.get("OrdId").toString());
			params.append("&Version=");
			params.append(requestObject.get("Version").toString());
			params.append("&Remark=");
			params.append(requestObject.get("Remark").toString());
			params.append("&CmdId=");
			params.append(requestObject.get("CmdId").toString());
		} catch (JSONException e) {
			e.printStackTrace();
			requestUrl = null;
			params.setLength(0);
		}
		return params;
	}

	/** *************用户账变**************** */
	public String[] UserModifyAccount(final User user, final NetworkService hfpNetWorkService) {
		// Requests an account change: the body carries only the operation field and the user id,
		// and getUserModifyAccountParams parses the reply.
		isComplete = false;
		ubbcString[REQUESTURL] = "";
		ubbcString[REQUESTPARAMS] = "";
		new Thread(new Runnable() {
			public void run() {
				StringBuffer uwParams = new StringBuffer();
				uwParams.append("OPT=");
				uwParams.append(224);
				uwParams.append("&userSignId=");
				uwParams.append(user.id);

				hfpNetWorkService.setServiceRequstParam("https://www.appserver.example/app/services", 221, uwParams);
				hfpNetWorkService.serviceRequst();
				ubbcString[REQUESTPARAMS] = getUserModifyAccountParams(hfpNetWorkService.getServiceResponeMessage())
						.toString();
				ubbcString[REQUESTURL] = requestUrl;
				isComplete = true;
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}).start();

		while (!isComplete) {

		}
		return ubbcString;
	}

	public static StringBuffer getUserModifyAccountParams(String paramsStr) {
		// Reads UsrCustId, ChkValue, MerCustId, Version and CmdId from requestData. Any
		// JSONException nulls requestUrl and empties the buffer.
		StringBuffer params = new StringBuffer();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paramsStr);
			requestUrl = jsonObject.get("requestUrl").toString();

			JSONObject requestObject = jsonObject.getJSONObject("requestData");

			params.append("&UsrCustId=");
			params.append(requestObject.get("UsrCustId").toString());
			params.append("&ChkValue=");
			params.append(requestObject.get("ChkValue").toString());
			params.append("&MerCustId=");
			params.append(requestObject.get("MerCustId").toString());
			params.append("&Version=");
			params.append(requestObject.get("Version").toString());
			params.append("&CmdId=");
			params.append(requestObject.get("CmdId").toString());

		} catch (JSONException e) {
			e.printStackTrace();
			requestUrl = null;
			params.setLength(0);
		}
		return params;
	}

	/** *************用户投标授权**************** */
	public String[] UserInvest(final User user, final NetworkService hfpNetWorkService, final String investingBillBidId,
			final String investTotal, final String bonusId) {
		// Requests investment authorisation (operation 16) for a bid, a total and a bonus id.
		// After the call returns, callers can check isParamsVerification and paramsExceptionInfo,
		// which the parser sets, to tell a server-side rejection from success.
		isComplete = false;
		ubbcString[REQUESTURL] = "";
		ubbcString[REQUESTPARAMS] = "";
		new Thread(new Runnable() {
			public void run() {
				StringBuffer uiParams = new StringBuffer();
				uiParams.append("OPT=");
				uiParams.append(16);
				uiParams.append("&billbidId=");
				uiParams.append(investingBillBidId);
				uiParams.append("&investTotal=");
				uiParams.append(investTotal);				
				uiParams.append("&retUrl=");
				uiParams.append("http://www.appserver.example/mobilesucceed.html");
				uiParams.append("&userBonusId=");
				// A null bonusId is sent as the text null.
				uiParams.append(bonusId);
				uiParams.append("&userSignId=");
				uiParams.append(user.id);
				
				hfpNetWorkService.setServiceRequstParam("https://www.appserver.example/app/services", 16, uiParams);
				hfpNetWorkService.serviceRequst();
				ubbcString[REQUESTPARAMS] = getUserInvestParams(hfpNetWorkService.getServiceResponeMessage())
						.toString();
				ubbcString[REQUESTURL] = requestUrl;
				isComplete = true;
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}).start();

		while (!isComplete) {

		}
		return ubbcString;

	}

	public static StringBuffer getUserInvestParams(String paramsStr) {
		// Checks the raw reply text before reading any fields. Only replies containing the exact
		// characters "error":-1 are parsed into the query string; any other reply is read for its
		// msg field.
		StringBuffer params = new StringBuffer();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paramsStr);
			// For example, {"error":-1,"requestUrl":...} contains the marker, so indexOf returns
			// its position and the else branch runs. {"error":3,"msg":...} does not, so indexOf
			// returns -1. The match is on text, so a space after the colon also counts as no
			// marker.
			if (paramsStr.indexOf("\"error\":-1") == -1) {
				isParamsVerification = false;
				// On this branch requestUrl keeps whatever value it already had, and the returned
				// buffer stays empty. If msg is missing, getString throws, and the catch below
				// clears the flag and the URL.
				paramsExceptionInfo = jsonObject.getString("msg").toString();
			} else {

				requestUrl = jsonObject.get("requestUrl").toString();

				JSONObject requestObject = jsonObject.getJSONObject("requestData");
				params.append("Version=");
				params.append(requestObject.get("Version").toString());
				params.append("&CmdId=");
				params.append(requestObject.get("CmdId").toString());
				params.append("&OrdId=");
				params.append(requestObject.get("OrdId").toString());
				params.append("&UsrCustId=");
				params.append(requestObject.get("UsrCustId").toString());
				params.append("&MerCustId=");
				params.append(requestObject.get("MerCustId").toString());
				params.append("&TransAmt=");
				params.append(requestObject.get("TransAmt").toString());
				params.append("&InUsrCustId=");
				params.append(requestObject.get("InUsrCustId").toString());
				params.append("&RetUrl=");
				params.append(requestObject.get("RetUrl").toString());
				params.append("&BgRetUrl=");
				params.append(requestObject.get("BgRetUrl").toString());
				params.append("&MerPriv=");
				params.append(requestObject.get("MerPriv").toString());
				params.append("&ReqExt=");
				params.append(requestObject.get("ReqExt").toString());
				params.append("&ChkValue=");
				params.append(requestObject.get("ChkValue").toString());

				// Set only after every field has been appended, so a JSONException part-way
				// through leaves it false.
				isParamsVerification = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			requestUrl = null;
			params.setLength(0);
			// Makes sure a parse failure is reported as failed verification rather than keeping
			// the outcome of an earlier call.
			isParamsVerification = false;
		}
		return params;
	}

	/** *************用户汇来盈充值（转入）**************** */
	public String[] UserHLYInvest(final User user, final NetworkService hfpNetWorkService, final String investTotal) {
		// Requests a transfer-in investment (operation 229) of investTotal. It shares the
		// verification flags with UserInvest through getUserHLYInvestParams.
		isComplete = false;
		ubbcString[REQUESTURL] = "";
		ubbcString[REQUESTPARAMS] = "";
		new Thread(new Runnable() {
			public void run() {
				StringBuffer hlyParams = new StringBuffer();
				hlyParams.append("OPT=");
				hlyParams.append(229);				
				hlyParams.append("&investTotal=");
				hlyParams.append(investTotal);			
				hlyParams.append("&retUrl=");
				hlyParams.append("http://www.appserver.example/mobilesucceed.html");
				hlyParams.append("&userSignId=");
				hlyParams.append(user.id);
				
				hfpNetWorkService.setServiceRequstParam("https://www.appserver.example/app/services", 229, hlyParams);
				hfpNetWorkService.serviceRequst();
				ubbcString[REQUESTPARAMS] = getUserHLYInvestParams(hfpNetWorkService.getServiceResponeMessage())
						.toString();
				ubbcString[REQUESTURL] = requestUrl;
				isComplete = true;
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}).start();

		while (!isComplete) {

		}
		return ubbcString;

	}

	public static StringBuffer getUserHLYInvestParams(String paramsStr) {
		// Uses the same marker check as getUserInvestParams and reads the same keys in the same
		// order, so the two produce identical query strings for identical requestData.
		StringBuffer params = new StringBuffer();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paramsStr);
			if (paramsStr.indexOf("\"error\":-1") == -1) {
				isParamsVerification = false;
				paramsExceptionInfo = jsonObject.getString("msg").toString();
			} else {
				requestUrl = jsonObject.get("requestUrl").toString();

				JSONObject requestObject = jsonObject.getJSONObject("requestData");
				params.append("Version=");
				params.append(requestObject.get("Version").toString());
				params.append("&CmdId=");
				params.append(requestObject.get("CmdId").toString());
				params.append("&OrdId=");
				params.append(requestObject.get("OrdId").toString());
				params.append("&UsrCustId=");
				params.append(requestObject.get("UsrCustId").toString());
				params.append("&MerCustId=");
				params.append(requestObject.get("MerCustId").toString());
				params.append("&TransAmt=");
				params.append(requestObject.get("TransAmt").toString());
				params.append("&InUsrCustId=");
				params.append(requestObject.get("InUsrCustId").toString());
				params.append("&RetUrl=");
				params.append(requestObject.get("RetUrl").toString());
				params.append("&BgRetUrl=");
				params.append(requestObject.get("BgRetUrl").toString());
				params.append("&MerPriv=");
				params.append(requestObject.get("MerPriv").toString());
				params.append("&ReqExt=");
				params.append(requestObject.get("ReqExt").toString());
				params.append("&ChkValue=");
				params.append(requestObject.get("ChkValue").toString());

				isParamsVerification = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			requestUrl = null;
			params.setLength(0);
			isParamsVerification = false;
		}
		return params;
	}

	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
	 * HuifuPayment. That thread therefore needs a Looper, and the delayed messages from the
	 * workers are handled there.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The message carries no data; handling it only sets the shared isComplete flag.
			isComplete = true;
		}

	};
}
