/*
 * Requests one month's bill and declares the result: a total plus a list of named charges. The
 * month is sent as bill_info.bill_date.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;
import java.util.List;

/**
 * 月账单：按月份（yyyyMM）查询合计与各项费用
 */
public class MyBussinessBillRun extends QuickRunObjectBase {

	/**
	 * month is passed through unchanged; MyBillAct supplies it as six digits, such as "201511".
	 */
	public MyBussinessBillRun(final String month) {
		// The anonymous HashMap subclass builds {"bill_info":{"bill_date":month}} in its
		// initializer.
		super(URL_BILL, new HashMap<String, HashMap<String, String>>() {
			private static final long serialVersionUID = 1L;
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("bill_date", month);
				put("bill_info", map);
			}
		}, MyBussinessBillResultBean.class);
	}

	public static class MyBussinessBillResultBean extends HttpResultBeanBase {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public static class Data {
			/**
			 * Kept as a string, so no rounding or parsing happens here.
			 */
			private String total;
			private List<item> items;

			public String getTotal() {
				return total;
			}

			public void setTotal(String total) {
				this.total = total;
			}

			public List<item> getItems() {
				return items;
			}

			public void setItems(List<item> items) {
				this.items = items;
			}
		}

		/** 一项费用：base 月租，meal 套餐，sms 短信，data 流量，call 通话 */
		public static class item {
			private String name;
			/**
			 * The amount is kept as the text received.
			 */
			private String money;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getMoney() {
				return money;
			}

			public void setMoney(String money) {
				this.money = money;
			}
		}
	}
}
