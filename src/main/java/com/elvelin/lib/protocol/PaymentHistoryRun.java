/*
 * Builds the paged top-up history request and describes its reply: the constructor gives the base
 * class an endpoint constant, a two-level parameter map and PaymentHistoryBean.class, so the reply
 * is read into a bean whose Data holds the item rows.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;
import java.util.List;

/**
 * 充值历史：按月份（yyyyMM，空为不限）分页查询
 */
public class PaymentHistoryRun extends QuickRunObjectBase {

	public PaymentHistoryRun(final int pageSize, final int page, final String month) {
		// Anonymous HashMap subclass filled by its instance initializer; the parameters are final
		// so the initializer can capture them, and serialVersionUID is set because HashMap is
		// Serializable.
		super(URL_PAYMENT_HISTORY, new HashMap<String, HashMap<String, String>>() {
			private static final long serialVersionUID = 1L;
			{
				HashMap<String, String> map = new HashMap<String, String>();
				// Numbers go out as decimal strings, so pageSize 20 and page 3 become "20" and
				// "3"; month is stored as given, null included.
				map.put("page_size", String.valueOf(pageSize));
				map.put("page", String.valueOf(page));
				map.put("qry_date", month);
				put("qry_info", map);
			}
		}, PaymentHistoryBean.class);
	}

	public static class PaymentHistoryBean extends HttpResultBeanBase {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public static class Data {
			private List<item> data;

			public List<item> getData() {
				return data;
			}

			public void setData(List<item> data) {
				this.data = data;
			}
		}

		public static class item {
			private String time;
			private String channel;
			private String money;

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}

			public String getChannel() {
				return channel;
			}

			public void setChannel(String channel) {
				this.channel = channel;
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
