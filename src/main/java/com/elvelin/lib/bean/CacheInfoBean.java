/*
 * Holds one cache entry: an interface type, hash codes of the request and of the response, and the
 * payload as a string. The payload is either given as text or produced by serializing any object
 * with fastjson, so callers can store a bean and later read it back as JSON.
 */
package com.elvelin.lib.bean;

import com.alibaba.fastjson.JSON;

/**
 * 缓存列表对象 适配所有接口 Type(接口标识) RqHashCode(请求参数hashCode) RsHashCode(请求返回值hashCode) Msg(请求返回字符串对象)
 */
public class CacheInfoBean {

	/**
	 * Set from the wall clock in milliseconds when the object is built; afterwards only
	 * setLastUpdateTime changes it.
	 */
	private long lastUpdateTime = System.currentTimeMillis();
	/**
	 * 接口区分
	 */
	private String type;
	/**
	 * 请求返回值哈希码
	 */
	private String rsHashCode;
	/**
	 * 请求参数哈希码
	 */
	private String rqHashCode;
	/**
	 * 缓存的内容
	 */
	private String msg;

	public CacheInfoBean() {
	}
	public CacheInfoBean(String type, String rqHashCode, String rsHashCode,
			Object javaBen) {
		this.type = type;
		this.rsHashCode = rsHashCode;
		this.rqHashCode = rqHashCode;
		// Serializes the object with fastjson, so msg holds its JSON text instead of the object
		// itself.
		this.msg = JSON.toJSONString(javaBen);
	}
	public CacheInfoBean(String type, String rqHashCode, String rsHashCode,
			String msg) {
		super();
		this.type = type;
		this.rsHashCode = rsHashCode;
		this.rqHashCode = rqHashCode;
		this.msg = msg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRsHashCode() {
		return rsHashCode;
	}

	public void setRsHashCode(String rsHashCode) {
		this.rsHashCode = rsHashCode;
	}

	public String getRqHashCode() {
		return rqHashCode;
	}

	public void setRqHashCode(String rqHashCode) {
		this.rqHashCode = rqHashCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * Java picks setMsg(String) for an argument whose static type is String, so only other types
	 * reach this JSON path.
	 */
	public void setMsg(Object javaBen) {
		this.msg = JSON.toJSONString(javaBen);
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

}
