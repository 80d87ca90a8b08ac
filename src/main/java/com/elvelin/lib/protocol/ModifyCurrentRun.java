/*
 * Requests plan data without a body and declares the result. Data extends Meal_info and adds
 * offerName, the content items and offers2change. Each offer is also a Meal_info, with its own
 * name and discount. ModifyAct sends this request when its page is selected.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.bean.Meal_info;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐变更：查询当前套餐、下月套餐与可变更的套餐
 */
public class ModifyCurrentRun extends QuickRunObjectBase {

	public ModifyCurrentRun() {
		// No parameters are sent; only the address and the result class go to the base.
		super(URL_MODIFY_CURRENT, ModifyCurrentRunBean.class);
	}

	public static class ModifyCurrentRunBean extends HttpResultBeanBase {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		/** 当前套餐：offerId、prodId、expDate 之外，还有套餐名、套餐内容与可变更的套餐 */
		public static class Data extends Meal_info {
			private String offerName;
			/**
			 * Each entry is an offer, so besides its name and discount it carries Meal_info's
			 * fields.
			 */
			private ArrayList<offer> offers2change;
			private List<item> items;

			public String getOfferName() {
				return offerName;
			}

			public void setOfferName(String offerName) {
				this.offerName = offerName;
			}

			public ArrayList<offer> getOffers2change() {
				return offers2change;
			}

			public void setOffers2change(ArrayList<offer> offers2change) {
				this.offers2change = offers2change;
			}

			public List<item> getItems() {
				return items;
			}

			public void setItems(List<item> items) {
				this.items = items;
			}
		}

		/** 套餐内容一项：data、call、sms 为本月，exp_data、exp_call、exp_sms 为下月 */
		public static class item {
			/**
			 * A name and data pair, with both kept as text.
			 */
			private String name;
			private String data;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getData() {
				return data;
			}

			public void setData(String data) {
				this.data = data;
			}
		}

		/** 可变更的套餐 */
		public static class offer extends Meal_info {
			private String meal_name;
			/**
			 * Kept as the string received and not parsed to a number here.
			 */
			private String meal_discount;

			public String getMeal_name() {
				return meal_name;
			}

			public void setMeal_name(String meal_name) {
				this.meal_name = meal_name;
			}

			public String getMeal_discount() {
				return meal_discount;
			}

			public void setMeal_discount(String meal_discount) {
				this.meal_discount = meal_discount;
			}
		}
	}
}
