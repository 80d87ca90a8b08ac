/*
 * Declares the app's broadcast action strings as interface constants, which are implicitly public,
 * static and final. Each one is tagged with StaticReflectUtils.FilterAction(isSupport = true).
 */
package com.elvelin.lib.base;

import com.elvelin.lib.utils.StaticReflectUtils;

/**
 * 广播事情处理接口
 *
 */

public interface IBroadcastAction {
	/** 退出的广播 */
	@StaticReflectUtils.FilterAction(isSupport = true)
    static final String ACTION_EXIT = "com.elvelin.exit";
	/**
	 * An IntentFilter matches the exact string, so each action must stay unique; this one differs
	 * from ACTION_EXIT only by its suffix.
	 */
	@StaticReflectUtils.FilterAction(isSupport = true)
    static final String ACTION_EXIT_MOBILE = "com.elvelin.exit.mobile";
	/** 提交订单的广播 */
	@StaticReflectUtils.FilterAction(isSupport = true)
    static final String ACTION_SUBMIT_ORDER = "com.elvelin.submit.order";
	/** 登录广播 */
	@StaticReflectUtils.FilterAction(isSupport = true)
    static final String ACTION_LOGIN = "com.elvelin.mall.phone.act.login";
	/** 登出广播 */
	@StaticReflectUtils.FilterAction(isSupport = true)
    static final String ACTION_LOGOUT = "com.elvelin.mall.phone.act.logout";
	/** 购物车数量增加的广播 */
	@StaticReflectUtils.FilterAction(isSupport = true)
    static final String ACTION_SHOPPINGCART_NUM_ADD = "com.elvelin.mall.phone.act.shoppingcart_num_add";
	@StaticReflectUtils.FilterAction(isSupport = true)
    static final String ACTION_TAB_1 = "com.elvelin.tab1";
	/** 删除购物车物品 广播 */
	@StaticReflectUtils.FilterAction(isSupport = true)
    static final String ACTION_EMPTY_CART = "com.elvelin.empty.cart";
	/**
	 * Shares the com.elvelin.mall.phone.act prefix with the login, logout and cart actions.
	 */
	@StaticReflectUtils.FilterAction(isSupport = true)
    static final String ACTION_SELL_AFTER = "com.elvelin.mall.phone.act.sell";

	/**
	 * New actions follow the same pattern: a string constant under the com.elvelin prefix,
	 * annotated with FilterAction(isSupport = true) like the rest.
	 */
	@StaticReflectUtils.FilterAction(isSupport = true)
	static final String ACTION_TAB_53 = "com.elvelin.tab53";
}
