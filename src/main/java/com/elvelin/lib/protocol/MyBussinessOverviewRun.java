/*
 * Requests the user overview with a numeric query_type and declares the result. The result holds
 * the number and prodId, balance and spending and flow as doubles, and totals and used amounts for
 * talk time, SMS and WLAN as ints. The result classes are plain holders with getters and setters.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 用户总览：余额、消费，通话、流量、短信、WLAN 的总量与已用量
 */
public class MyBussinessOverviewRun extends QuickRunObjectBase {

	public MyBussinessOverviewRun(final int queryType) {
		super(URL_OVERVIEW, new HashMap<String, HashMap<String, String>>() {
			private static final long serialVersionUID = 1L;
			{
				HashMap<String, String> map = new HashMap<String, String>();
				// queryType is sent as decimal text inside {"overview_info":{"query_type":...}},
				// so 2 becomes "2".
				map.put("query_type", String.valueOf(queryType));
				put("overview_info", map);
			}
		}, MyBussinessOverviewResultBean.class);
	}

	public static class MyBussinessOverviewResultBean extends HttpResultBeanBase {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public static class Data {
			private String number;
			private String prodId;
			/**
			 * balance and spending are doubles that read 0.0 when not set.
			 */
			private double balance;
			private double spending;
			/**
			 * Flow figures are doubles, unlike the int counters below, so fractional amounts are
			 * kept.
			 */
			private double flow_total;
			private double flow_used;
			/**
			 * Talk time, SMS and WLAN each come as a pair of total and used; every value defaults
			 * to 0 when unset.
			 */
			private int talktime_total;
			private int talktime_used;
			private int sms_total;
			private int sms_used;
			private int wlan_total;
			private int wlan_used;

			public String getNumber() {
				return number;
			}

			public void setNumber(String number) {
				this.number = number;
			}

			public String getProdId() {
				return prodId;
			}

			public void setProdId(String prodId) {
				this.prodId = prodId;
			}

			public double getBalance() {
				return balance;
			}

			public void setBalance(double balance) {
				this.balance = balance;
			}

			public double getSpending() {
				return spending;
			}

			public void setSpending(double spending) {
				this.spending = spending;
			}

			public double getFlow_total() {
				return flow_total;
			}

			public void setFlow_total(double flow_total) {
				this.flow_total = flow_total;
			}

			public double getFlow_used() {
				return flow_used;
			}

			public void setFlow_used(double flow_used) {
				this.flow_used = flow_used;
			}

			public int getTalktime_total() {
				return talktime_total;
			}

			public void setTalktime_total(int talktime_total) {
				this.talktime_total = talktime_total;
			}

			public int getTalktime_used() {
				return talktime_used;
			}

			public void setTalktime_used(int talktime_used) {
				this.talktime_used = talktime_used;
			}

			public int getSms_total() {
				return sms_total;
			}

			public void setSms_total(int sms_total) {
				this.sms_total = sms_total;
			}

			public int getSms_used() {
				return sms_used;
			}

			public void setSms_used(int sms_used) {
				this.sms_used = sms_used;
			}

			public int getWlan_total() {
				return wlan_total;
			}

			public void setWlan_total(int wlan_total) {
				this.wlan_total = wlan_total;
			}

			public int getWlan_used() {
				return wlan_used;
			}

			public void setWlan_used(int wlan_used) {
				this.wlan_used = wlan_used;
			}
		}
	}
}
