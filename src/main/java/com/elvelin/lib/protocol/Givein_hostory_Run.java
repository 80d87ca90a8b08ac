/*
 * Queries the transfer history with a caller-built qry_info map and declares the result. The
 * result is a list of records, each holding send_type, send_num, send_date, send_contain and
 * over_date. The classes only hold fields with getters and setters.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 转赠历史：{"qry_info":{"qry_date","qry_type"}}
 */
public class Givein_hostory_Run extends QuickRunObjectBase {

	public Givein_hostory_Run(HashMap<String, HashMap<String, String>> body) {
		// Unlike GiveinRun, this passes a result class, so the response is read into
		// Givein_history_bean.
		super(URL_GIVEIN_HISTORY, body, Givein_history_bean.class);
	}

	public static class Givein_history_bean extends HttpResultBeanBase {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public static class Data {
			/**
			 * Stays null unless the response sets it.
			 */
			private ArrayList<Item> resourceInfo;

			public ArrayList<Item> getResourceInfo() {
				return resourceInfo;
			}

			public void setResourceInfo(ArrayList<Item> resourceInfo) {
				this.resourceInfo = resourceInfo;
			}

			/**
			 * Item is nested inside Data, unlike FuKaGuanLiQueryRun, where Item sits beside Data.
			 */
			public static class Item {
				private String send_type;
				private String send_num;
				private String send_date;
				private String send_contain;
				private String over_date;

				public String getSend_type() {
					return send_type;
				}

				public void setSend_type(String send_type) {
					this.send_type = send_type;
				}

				public String getSend_num() {
					return send_num;
				}

				public void setSend_num(String send_num) {
					this.send_num = send_num;
				}

				public String getSend_date() {
					return send_date;
				}

				public void setSend_date(String send_date) {
					this.send_date = send_date;
				}

				public String getSend_contain() {
					return send_contain;
				}

				public void setSend_contain(String send_contain) {
					this.send_contain = send_contain;
				}

				public String getOver_date() {
					return over_date;
				}

				public void setOver_date(String over_date) {
					this.over_date = over_date;
				}
			}
		}
	}
}
