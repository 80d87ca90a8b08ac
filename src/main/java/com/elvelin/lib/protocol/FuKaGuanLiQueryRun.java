/*
 * Requests the family group without a request body and declares the result class. The result is a
 * group with its product fields, expiry date and member list, and each member has a number plus
 * effective and expiry dates. All of these classes are plain holders of private fields with
 * matching getters and setters.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.List;

/**
 * 副卡管理：查询家庭组及其成员
 */
public class FuKaGuanLiQueryRun extends QuickRunObjectBase {

	public FuKaGuanLiQueryRun() {
		// Only the address and the result class are passed, so this query sends no parameters of
		// its own.
		super(URL_FUKA_QUERY, FuKaGuanLiQueryBean.class);
	}

	public static class FuKaGuanLiQueryBean extends HttpResultBeanBase {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		/**
		 * Group-level fields; this exp_date belongs to the group and is separate from each
		 * member's exp_date.
		 */
		public static class Data {
			private String group_id;
			private String prod_id;
			private String prod_name;
			private String prod_inst_id;
			private String exp_date;
			/**
			 * Stays null unless the response sets it, so callers should check it before iterating.
			 */
			private List<Item> family_list;

			public String getGroup_id() {
				return group_id;
			}

			public void setGroup_id(String group_id) {
				this.group_id = group_id;
			}

			public String getProd_id() {
				return prod_id;
			}

			public void setProd_id(String prod_id) {
				this.prod_id = prod_id;
			}

			public String getProd_name() {
				return prod_name;
			}

			public void setProd_name(String prod_name) {
				this.prod_name = prod_name;
			}

			public String getProd_inst_id() {
				return prod_inst_id;
			}

			public void setProd_inst_id(String prod_inst_id) {
				this.prod_inst_id = prod_inst_id;
			}

			public String getExp_date() {
				return exp_date;
			}

			public void setExp_date(String exp_date) {
				this.exp_date = exp_date;
			}

			public List<Item> getFamily_list() {
				return family_list;
			}

			public void setFamily_list(List<Item> family_list) {
				this.family_list = family_list;
			}
		}

		/**
		 * Item is nested in the result class beside Data rather than inside it.
		 */
		public static class Item {
			private String family_number;
			private String eff_date;
			private String exp_date;

			public String getFamily_number() {
				return family_number;
			}

			public void setFamily_number(String family_number) {
				this.family_number = family_number;
			}

			public String getEff_date() {
				return eff_date;
			}

			public void setEff_date(String eff_date) {
				this.eff_date = eff_date;
			}

			public String getExp_date() {
				return exp_date;
			}

			public void setExp_date(String exp_date) {
				this.exp_date = exp_date;
			}
		}
	}
}
