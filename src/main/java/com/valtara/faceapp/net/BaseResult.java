/*
 * Holds the envelope fields shared by server responses and the string codes the server sends in
 * code. BaseNetCallback interprets CODE_SUCCESS and the three session codes 40001 to 40003. The
 * task codes in the 30000 range and the payment codes in the 41000 range are plain constants for
 * callers to compare against.
 */
package com.valtara.faceapp.net;

import java.io.Serializable;

public abstract class BaseResult implements Serializable {
	/**
	 * Compared with TextUtils.equals against the constants below, so the value must match exactly;
	 * for example "0" is success but "00" is not.
	 */
	public String code;
	public String message;
	public String status;
	public int version;
	public static final String CODE_SUCCESS = "0";
	public static final String CODE_VERSION_DEPRECATED = "40001";    //版本已废弃

	public static final String CODE_NO_LOGIN = "40002";    //未登录

	public static final String CODE_USER_NOT_EXISTS = "40003";    //用户不存在

	public static final String CODE_NO_DATA = "40004";

	public static final String CODE_FILE_ERROR = "40005";    //文件错误

	public static final String CODE_ACTION_MANY = "40006";    //操作过于频繁

	public static final String CODE_BUSY = "40007";    //系统繁忙

	public static final String CODE_HANDLE_ERROR = "40008";

	public static final String CODE_TASK_RUNNING = "30001";    // 当前任务执行中,请保持页面停留，等待任务出图。

	public static final String CODE_TASK_QUEUE = "30002";    // 当前任务排队中,请保持页面停留，等待任务出图。

	public static final String CODE_TASK_COMPLETE = "30003";    //任务执行成功,结果已经获得

	public static final String CODE_NO_RESULT = "30004";    //任务执行成功,但是结果已经被清除  请重新提交任务

	// 支付相关

	public static final String CODE_ORDER_NOT_EXISTS = "41001";    //订单不存在

	public static final String CODE_ORDER_ERROR = "41002";    //订单异常

	public static final String CODE_PAY_FAILED = "41003";    //支付失败

	public static final String CODE_MONEY_NOT_ENOUGH = "41004";    //余额不足

	public static final String CODE_GOODS_ERROR = "41005";    //商品数量异常

	public static final String CODE_GOODS_FREE = "41006";    //商品免费

	public static final String CODE_GOODS_BOUGHT = "41007";    //已下载过本商品
}
