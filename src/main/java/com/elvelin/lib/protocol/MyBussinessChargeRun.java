/*
 * Places a top-up order for a number and an amount and declares ChargeOrderBean, which
 * MyBussinessChargeStateRun reuses for state queries. MyBusinessChargeAct reads pay_url and
 * order_no from the order reply, and state and balance from the state reply.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 充值下单：号码与充值金额（元）；应答为订单及其支付页面
 */
public class MyBussinessChargeRun extends QuickRunObjectBase {

	public MyBussinessChargeRun(final String mobile, final int amount) {
		super(URL_CHARGE_ORDER, new HashMap<String, HashMap<String, String>>() {
			private static final long serialVersionUID = 1L;
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mobile", mobile);
				// The amount is sent as decimal text, so 50 becomes "50".
				map.put("amount", String.valueOf(amount));
				// The body takes the shape {"charge_info":{"mobile":...,"amount":...}}.
				put("charge_info", map);
			}
		}, ChargeOrderBean.class);
	}

	/** 充值订单（下单与查询支付状态的应答） */
	public static class ChargeOrderBean extends HttpResultBeanBase {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public static class Data {
			/**
			 * MyBussinessChargeStateRun later sends order_no back to ask for this order's state.
			 */
			private String order_no;
			private String pay_url;
			/** paid 已支付，unpaid 未支付 */
			private String state;
			/** 号码的余额（元） */
			private String balance;

			public String getOrder_no() {
				return order_no;
			}

			public void setOrder_no(String order_no) {
				this.order_no = order_no;
			}

			public String getPay_url() {
				return pay_url;
			}

			public void setPay_url(String pay_url) {
				this.pay_url = pay_url;
			}

			public String getState() {
				return state;
			}

			public void setState(String state) {
				this.state = state;
			}

			public String getBalance() {
				return balance;
			}

			public void setBalance(String balance) {
				this.balance = balance;
			}
		}
	}
}
