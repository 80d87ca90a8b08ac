/*
 * Queries the number's stop/open state: the request carries no parameter map, only the endpoint
 * constant and StopOpenBean.class, and the reply is read into that bean.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

/**
 * 停开机：查询号码的状态
 */
public class StopOpenRun extends QuickRunObjectBase {

	public StopOpenRun() {
		super(URL_STOP_OPEN, StopOpenBean.class);
	}

	public static class StopOpenBean extends HttpResultBeanBase {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		/**
		 * Reply payload; number, level and state_code are all kept as strings, so a numeric state
		 * code must be parsed by the caller.
		 */
		public static class Data {
			private String number;
			private String level;
			private String state_code;

			public String getNumber() {
				return number;
			}

			public void setNumber(String number) {
				this.number = number;
			}

			public String getLevel() {
				return level;
			}

			public void setLevel(String level) {
				this.level = level;
			}

			public String getState_code() {
				return state_code;
			}

			public void setState_code(String state_code) {
				this.state_code = state_code;
			}
		}
	}
}
