/*
 * Request bean wrapping one nested Meal_info that has the same eight string fields as the
 * top-level Meal_info bean but is a separate inner type.
 */
package com.elvelin.lib.bean;

public class Modify_Request_Bean {
     /**
      * Refers to the inner Modify_Request_Bean.Meal_info, not com.elvelin.lib.bean.Meal_info,
      * because the member class shadows the same-package name.
      */
     private Meal_info meal_info;
public Meal_info getMeal_info() {
		return meal_info;
	}

	public void setMeal_info(Meal_info meal_info) {
		this.meal_info = meal_info;
	}




	/**
	 * Non-static inner class, so instances need an enclosing Modify_Request_Bean; its fields start
	 * as null, unlike the top-level bean whose fields start as "".
	 */
	public  class Meal_info{
	    String meal_code;
	    String meal_sms;
	    String meal_call;
	    String meal_data;
	    String meal_cost;
	    String offerId;
	    String prodId;
	    String expDate;
	public String getExpDate() {
			return expDate;
		}
		public void setExpDate(String expDate) {
			this.expDate = expDate;
		}
		public String getMeal_call() {
			return meal_call;
		}
		public void setMeal_call(String meal_call) {
			this.meal_call = meal_call;
		}
		public String getMeal_code() {
			return meal_code;
		}
		public void setMeal_code(String meal_code) {
			this.meal_code = meal_code;
		}
		public String getMeal_cost() {
			return meal_cost;
		}
		public void setMeal_cost(String meal_cost) {
			this.meal_cost = meal_cost;
		}
		public String getMeal_data() {
			return meal_data;
		}
		public void setMeal_data(String meal_data) {
			this.meal_data = meal_data;
		}
		public String getMeal_sms() {
			return meal_sms;
		}
		public void setMeal_sms(String meal_sms) {
			this.meal_sms = meal_sms;
		}
		public String getOfferId() {
			return offerId;
		}
		public void setOfferId(String offerId) {
			this.offerId = offerId;
		}
		public String getProdId() {
			return prodId;
		}
		public void setProdId(String prodId) {
			this.prodId = prodId;
		}
		
}
}
