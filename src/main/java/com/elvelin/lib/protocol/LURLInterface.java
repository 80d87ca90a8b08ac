package com.elvelin.lib.protocol;

/**
 * 接口地址：每个接口的地址接在基础地址之后。基础地址是一项设置，即系统属性 BASE_URL_KEY，未设置时指向本机
 */
public interface LURLInterface {
	/** 基础地址的系统属性名 */
	String BASE_URL_KEY = "elvelin.api.url";
	/** 未设置时的基础地址：本机 */
	String BASE_URL_DEFAULT = "http://127.0.0.1:8080/elvelin.api/";

	/** 登录 */
	String URL_LOGIN = "user/login";
	/** 注册 */
	String URL_REGISTER = "user/register";
	/** 密码重置 */
	String URL_RESET_PWD = "user/resetPwd";
	/** 修改密码 */
	String URL_CHANGE_PWD = "user/changePwd";
	/** 用户总览：余额与余量 */
	String URL_OVERVIEW = "business/overview";
	/** 充值历史 */
	String URL_PAYMENT_HISTORY = "business/paymentHistory";
	/** 月账单 */
	String URL_BILL = "business/bill";
	/** 充值下单 */
	String URL_CHARGE_ORDER = "charge/order";
	/** 充值订单的支付状态 */
	String URL_CHARGE_STATE = "charge/state";
	/** 当前套餐与可变更的套餐 */
	String URL_MODIFY_CURRENT = "offer/current";
	/** 变更下月套餐 */
	String URL_MODIFY = "offer/change";
	/** 停开机状态 */
	String URL_STOP_OPEN = "business/stopOpen";
	/** 办理停开机 */
	String URL_STOP_OPEN_OK = "business/stopOpenDo";
	/** 副卡查询 */
	String URL_FUKA_QUERY = "family/query";
	/** 副卡添加、删除 */
	String URL_FUKA_UPDATE = "family/update";
	/** 呼叫转移 */
	String URL_CALL_TRANSFER = "call/transfer";
	/** 转赠 */
	String URL_GIVEIN = "givein/send";
	/** 转赠历史 */
	String URL_GIVEIN_HISTORY = "givein/history";
}
