/*
 * Wrapper that holds one Send_info record of string fields: a product id and call, SMS, data and
 * number values.
 */
package com.elvelin.lib.bean;

public class Givein_send_info {
     /**
      * Package-private, so code in the same package can set it without the setter.
      */
     Send_info send_info;
	public Send_info getSend_info() {
		return send_info;
	}

	public void setSend_info(Send_info send_info) {
		this.send_info = send_info;
	}
	
/**
 * Non-static inner class, so each instance carries a hidden reference to an outer Givein_send_info
 * and is created with outer.new Send_info(...).
 */
public  class Send_info{
	private String prodId;
	private String send_call;
	private String send_sms;
	private String send_data;
	private String send_number;
	/**
	 * Assigns all five fields in argument order; the no-argument form leaves them null.
	 */
	public Send_info(String prodId, String send_call, String send_sms,
			String send_data, String send_number) {
		super();
		this.prodId = prodId;
		this.send_call = send_call;
		this.send_sms = send_sms;
		this.send_data = send_data;
		this.send_number = send_number;
	}
	public Send_info() {
		super();
	}
	public String getProdId() {
		return prodId;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
	public String getSend_call() {
		return send_call;
	}
	public void setSend_call(String send_call) {
		this.send_call = send_call;
	}
	public String getSend_sms() {
		return send_sms;
	}
	public void setSend_sms(String send_sms) {
		this.send_sms = send_sms;
	}
	public String getSend_data() {
		return send_data;
	}
	public void setSend_data(String send_data) {
		this.send_data = send_data;
	}
	public String getSend_number() {
		return send_number;
	}
	public void setSend_number(String send_number) {
		this.send_number = send_number;
	}
	
}
}
