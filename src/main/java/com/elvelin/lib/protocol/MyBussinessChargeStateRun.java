/*
 * Asks for an order's state by sending {"order_info":{"order_no":...}} and reads the reply into
 * the same ChargeOrderBean as the order request. MyBusinessChargeAct relies on this when it casts
 * every result to that type.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 充值订单的支付状态；已支付的订单给号码充值
 */
public class MyBussinessChargeStateRun extends QuickRunObjectBase {

	public MyBussinessChargeStateRun(final String orderNo) {
		super(URL_CHARGE_STATE, new HashMap<String, HashMap<String, String>>() {
			private static final long serialVersionUID = 1L;
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("order_no", orderNo);
				put("order_info", map);
			}
		}, MyBussinessChargeRun.ChargeOrderBean.class);
	}
}
