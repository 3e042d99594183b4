/*
 * Turns the purchase SDK's status callbacks into Chinese result text and posts it to the handler
 * given at construction. Init results go out with what 10000 and billing results with what 10001.
 * A status-code-to-text table is filled once in the constructor by the static initMsgs and is only
 * read afterwards. On a billing or authorization success, the activity's solveSucAction runs
 * before the message is sent. The other callbacks are empty, so download, apply, query and
 * unsubscribe events post nothing.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.vending.OnPurchaseListener;

/**
 * Each callback that reports a result obtains its Message from iapHandler, so the handler must be
 * passed in ready before the SDK can call back.
 */
public class IAPListener1 implements OnPurchaseListener {
    private final String TAG = "IAPListener";
    /**
     * Keys are StatusCode values stored as Object. A code with no put here makes get return null,
     * which onBillingFinish appends as the word null and onInitFinish posts as a null obj.
     */
    private HashMap<Object, String> msgMap = new HashMap();
    /**
     * Held with the concrete activity type because onBillingFinish calls solveSucAction on it.
     */
    private MainPlayActivityIAPTest context;
    

	private IAPHandler1 iapHandler;

	public IAPListener1(Context context, IAPHandler1 iapHandler1) {
    	// The cast throws ClassCastException unless the Context passed in is a
    	// MainPlayActivityIAPTest, so this listener only works inside that activity.
    	this.context = (MainPlayActivityIAPTest) context;
    	this.iapHandler = iapHandler1;
    	// Runs before the constructor returns, so the table is complete before any callback can
    	// read it.
    	initMsgs(msgMap);
    }

	/**
	 * Empty, like the other three apply and download hooks below, so these SDK stages neither log
	 * nor post anything.
	 */
	public void onAfterApply() {

	}

	public void onAfterDownload() {

	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}

	/**
	 * The HashMap argument is never read; only the status code decides the text and whether the
	 * success action runs.
	 */
	public void onBillingFinish(StatusCode statusCode,
			@SuppressWarnings("rawtypes") HashMap arg1) {
		// Calling name() throws NullPointerException if the SDK passes a null code, before any
		// message is obtained.
		Log.d(TAG, "billing finish, status code = " + statusCode.name());
		String result = null;
		Message resultMsg;
		
		// 10001: order finished
		resultMsg = iapHandler.obtainMessage(10001);
		// AUTH_SUCCEED counts as success alongside BILL_SUCCEED; its table text says authorization
		// passed because the item was already ordered, so the success action also runs for a
		// repeat purchase.
		if (statusCode.equals(StatusCode.BILL_SUCCEED)
				|| statusCode.equals(StatusCode.AUTH_SUCCEED)) {
			// A fixed success string is used here, so the table entries for both success codes are
			// never read on this path.
			result = "订购结果：订购成功。";
			// The activity is passed as its own argument. The action runs on the callback's thread
			// before the result message is queued.
			context.solveSucAction(context);
		} else {
			// The failure text is the table entry with a result prefix in front. For example,
			// BILL_PW_FAIL gives the prefix followed by the payment-password-error text.
			result = "订购结果：" + msgMap.get(statusCode);
		}
		resultMsg.obj = result;
		// Queues the message to iapHandler, whose handleMessage tells the two callbacks apart by
		// what.
		resultMsg.sendToTarget();
	}

	/**
	 * Unlike billing, no prefix is added and no code counts as success; the table text is posted
	 * as is.
	 */
	public void onInitFinish(StatusCode statusCode) {
		Log.d(TAG, "Init finish, status code = " + statusCode.name());
		Message resultMsg = null;
		// 10000: init finished
		resultMsg = iapHandler.obtainMessage(10000);
		// An unmapped code leaves result null, so the handler receives a message whose obj is
		// null.
		String result = msgMap.get(statusCode);
		resultMsg.obj = result;
		resultMsg.sendToTarget();
	}

	/**
	 * Query results and their map are ignored, so nothing reaches the handler.
	 */
	public void onQueryFinish(StatusCode arg0, HashMap arg1) {

	}

	/**
	 * Unsubscribe results are ignored as well.
	 */
	public void onUnsubscribeFinish(StatusCode statusCode) {

	}

	/**
	 * Many codes share the same text on purpose, grouped by the SDK phase that reports them. A
	 * later put with the same key replaces the earlier value, so the last entry for a code decides
	 * its text. IAPListener fills its own table here too.
	 */
	static void initMsgs(HashMap<Object, String> msgMap) {
		// ///////////////////////版权验证状态码////////////////////////////////////////////
		msgMap.put(StatusCode.COPYRIGHT_VALIDATE_FAIL,
				new String("未能获得版权声明，请重新安装应用!"));
		msgMap.put(StatusCode.COPYRIGHT_PARSE_FAIL, new String(
				"未能获得版权声明，请重新安装应用!"));
		msgMap.put(StatusCode.COPYRIGHT_NETWORK_FAIL,
				new String("网络错误，请检查网络!"));
		msgMap.put(StatusCode.COPYRIGHT_NOT_FOUND, new String(
				"未能获得版权声明，请稍后再试!"));
		msgMap.put(StatusCode.COPYRIGHT_LOCAL_LOADFAILED, new String(
				"未能获得版权声明，请重新安装应用!"));
		msgMap.put(StatusCode.COPYRIGHT_LOCAL_VALIDATE, new String(
				"未能获得版权声明，请重新安装应用!"));

		// ///////////////////////授权验证状态码////////////////////////////////////////////
		msgMap.put(StatusCode.AUTH_SUCCEED, new String("授权验证通过(该业务已订购)"));
		msgMap.put(StatusCode.AUTH_NOT_DOWNLOAD, new String(
				"您使用的程序不是移动应用商场下载的正式版本，请登录移动应用商场http://mm.10086.cn/，或使用MM客户端下载"));
		msgMap.put(StatusCode.AUTH_VALIDATE_FAIL, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_PARSE_FAIL, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_NETWORK_FAIL, new String("网络错误，请检查网络!"));
		msgMap.put(StatusCode.AUTH_NOT_FOUND, new String("商品未订购！"));
		msgMap.put(StatusCode.AUTH_FORBIDDEN, new String("商品已下架！"));
		msgMap.put(StatusCode.AUTH_FROZEN, new String("商品缺货！"));
		msgMap.put(StatusCode.AUTH_PAYCODE_ERROR, new String("商品不存在!"));
		msgMap.put(StatusCode.AUTH_NO_AUTHORIZATION, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_CSSP_BUSY, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_OTHER_ERROR, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_INVALID_USER, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_INVALID_APP, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_LICENSE_ERROR, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_INVALID_SIGN, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_NO_ABILITY, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_NO_APP, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_TIME_LIMIT, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_UNDEFINED_ERROR, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_SDK_ERROR, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_NO_BUSINESS, new String("订购失败，请稍后再试！"));
		// This is one of the few authorization failures with its own text, telling the user the
		// order quantity is over the limit.
		msgMap.put(StatusCode.AUTH_INVALID_ORDERCOUNT,
				new String("订购失败，订购数量超出限制！"));
		msgMap.put(StatusCode.AUTH_FORBID_ORDER,
				new String("订购失败，商品目前不能订购！"));
		msgMap.put(StatusCode.AUTH_INVALID_SIDSIGN, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_STATICMARK_VERIFY_FAILED, new String(
				"订购失败，您的程序来源可能有问题，请重新下载！"));
		msgMap.put(StatusCode.AUTH_NO_DYQUESTION, new String("订购失败，请稍后再试！"));
		// ///////////////////////运行环境状态码////////////////////////////////////////////
		msgMap.put(StatusCode.ENV_NOT_CMCC, new String("您不是中国移动用户，不能使用该业务"));
		msgMap.put(StatusCode.ENV_NO_SIM, new String("初始化失败，您的设备可能没有SIM卡"));
		msgMap.put(StatusCode.ENV_NETWORK_FAIL, new String("您的设备网络无连接，请检查网络"));
		msgMap.put(StatusCode.ENV_INIT_RUNNING, new String("正在初始化 ,请稍后再试"));
		msgMap.put(StatusCode.ENV_NOTSUPPORT_PAD,
				new String("非常抱歉 ,暂不支持无3G模组的平板电脑"));
		msgMap.put(StatusCode.SUBSCRIBER_IDENTIFY_TIMEOUT,
				new String("网络超时，请检查网络连接！"));

		// ///////////////////////计费状态码////////////////////////////////////////////
		msgMap.put(StatusCode.BILL_SUCCEED, new String("订购成功"));
		msgMap.put(StatusCode.BILL_PARSE_FAIL, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_NETWORK_FAIL, new String("网络错误，订购失败！"));
		msgMap.put(StatusCode.BILL_INTERNAL_FAIL, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_PW_FAIL, new String("支付密码错误，订购失败！"));
		msgMap.put(StatusCode.BILL_INVALID_SESSION,
				new String("重试次数太多，订购失败！"));
		msgMap.put(StatusCode.BILL_CSSP_BUSY, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_INVALID_APP, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_LICENSE_ERROR, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_INVALID_SIGN, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_NO_ABILITY, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_NO_APP, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_NO_BUSINESS, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_UNDEFINED_ERROR, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_SDK_ERROR, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_INVALID_USER, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_INVALID_LICENSE, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_CANCEL_FAIL, new String("该商品已取消订购"));
		msgMap.put(StatusCode.BILL_INVALID_SIDSIGN, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_DYMARK_CREATE_ERROR,
				new String("校验错误，订购失败！"));
		msgMap.put(StatusCode.BILL_SMSCODE_ERROR,
				new String("短信验证码错误，订购失败！"));
		msgMap.put(StatusCode.BILL_DYMARK_ERROR, new String("校验错误，订购失败！"));

		// ；//////////////////////退订状态码////////////////////////////////////////////
		msgMap.put(StatusCode.UNSUB_SUCCEED, new String("退订成功"));
		msgMap.put(StatusCode.UNSUB_NOT_FOUND, new String("退订失败,该商品未订购！"));
		msgMap.put(StatusCode.UNSUB_INTERNAL_ERROR, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_PARSE_FAIL, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_SDK_ERROR, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_NETWORK_FAIL,
				new String("退订失败,请检查网络连接！"));
		msgMap.put(StatusCode.UNSUB_NO_ABILITY, new String("退订失败，该商品不知退订！"));
		msgMap.put(StatusCode.UNSUB_NO_APP, new String("退订失败，该商品不存在！"));
		msgMap.put(StatusCode.UNSUB_NO_AUTHORIZATION, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_FORBIDDEN, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_CSSP_BUSY, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_FROZEN, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_PAYCODE_ERROR,
				new String("退订失败,该商品不存在！"));
		msgMap.put(StatusCode.UNSUB_LICENSE_ERROR, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_INVALID_USER, new String("退订失败！"));

		// ；//////////////////////计费查询状态码////////////////////////////////////////////
		msgMap.put(StatusCode.QUERY_CSSP_BUSY, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_FROZEN, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_INVALID_SIGN, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_INVALID_USER, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_LICENSE_ERROR, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_NO_ABILITY, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_NO_APP, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_NO_AUTHORIZATION, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_OTHER_ERROR, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_PAYCODE_ERROR, new String("商品不存在"));
		msgMap.put(StatusCode.QUERY_NOT_FOUND, new String("商品未订购"));
	    // This is an authorization code placed among the query codes. Placement does not affect
	    // lookups because each key is a distinct enum value.
	    msgMap.put(StatusCode.AUTH_FORBID_CHECK_CERT, new String(
				"软件错误,系统禁止客户端多个线程同时申请安全凭证！！！"));
		msgMap.put(StatusCode.QUERY_NETWORK_FAIL, new String("查询失败,请检查网络连接！"));
		msgMap.put(StatusCode.QUERY_INVALID_SIDSIGN,
				new String("没有符合条件的查询结果"));

		// //////////////////////数字认证状态码////////////////////////////////////////////
		msgMap.put(StatusCode.CERT_IMSI_ERR, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CERT_NETWORK_FAIL, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CERT_PKI_ERR, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CERT_PUBKEY_ERR, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CERT_SMS_ERR, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CETRT_SID_ERR, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CERT_VALIDATE_FAIL, new String(
				"用户身份数字证书申请失败，请重新初始化SDK"));
		msgMap.put(StatusCode.CERT_REQUEST_CANCEL, new String("用户身份数字证书申请取消，请下次再申请"));

		// //////////////////////初始化SDK状态码////////////////////////////////////////////
		msgMap.put(StatusCode.CERT_IMEI_ERR, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_APP_ERR, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_CONFIG_ERR, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_VALUE_ERR, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_ORTHER_ERR, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_EXCEPTION, new String("初始化失败，请稍后再试！"));
		// This is the success text that onInitFinish posts when the SDK reports this code.
		msgMap.put(StatusCode.CERT_SUCCEED, new String("应用内付费初始化成功!"));
		msgMap.put(StatusCode.CERT_SUCCEED, new String("应用内付费初始化成功!"));
		// This is the last put in the table; it asks the user to check that the program came from
		// a legitimate store.
		msgMap.put(StatusCode.CHANNEL_ERROR, new String(
				"程序未被认证，请确认您所下载程序来源合法的应用商场！"));
	}
}
