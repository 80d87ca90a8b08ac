/*
 * Integer ids tag each HTTP request so the result callback can tell which request replied;
 * StopOpenAct compares ID_TINGKAIJI and ID_TINGKAIJI_OK in onHttpResult.
 */
package com.elvelin.lib.act;

public class ThreadID {
	public static int ID_GIVEIN = 8 * 1024;// 话费赠送
	public static int BILL_HOSTORY = 12 * 1024;// 查询话费
	public static int ID_MODIFY = 16 * 1024;
	public static int ID_GIVEIN_HOSTORY = 20 * 1024;
	public static int ID_CHANGEPWD = 24 * 1024;
	public static int ID_CHARGEHISTORY = 28 * 1024;
	public static int ID_CHARGEHISTORY_1700 = 32 * 1024;
	public static int ID_HUJIAOZHUANYI = 36 * 1024;
	/**
	 * From here on, each id is 64 * 1024 plus a multiple of 4 * 1024, so 64*1024 + 4*1024 = 69632
	 * stays apart from the earlier ids, which end at 36864.
	 */
	public static int ID_MIMACHONGZHI = 64 * 1024 + 4 * 1024;
	public static int ID_TINGKAIJI = 64 * 1024 + 8 * 1024;
	public static int ID_TINGKAIJI_OK = 64 * 1024 + 12 * 1024;
	public static int ID_FUKA_GUANLI_QUERY = 64 * 1024 + 16 * 1024;
	public static int ID_FUKA_GUANLI_ADD_DELETE = 64 * 1024 + 20 * 1024;
	public static int ID_YUEYULIANG = 64 * 1024 + 24 * 1024;
	public static int ID_CHARGE = 64 * 1024 + 28 * 1024;// 充值下单
	public static int ID_CHARGE_STATE = 64 * 1024 + 32 * 1024;// 充值订单的支付状态
}
