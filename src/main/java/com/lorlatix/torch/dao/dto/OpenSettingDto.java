/*
 * Holds a child id plus eight string settings for one child. Fields are public and also reached
 * through getters and setters, so a direct field write and a setter call change the same value.
 */
package com.lorlatix.torch.dao.dto;

public class OpenSettingDto {
	/**
	 * Plain int with no default besides zero, so an unset DTO carries childId 0.
	 */
	public int childId;// 宝贝ID
	/**
	 * These eight settings are strings; no value range is enforced here.
	 */
	public String gzdw;
	public String fdbj;
	public String shbh;
	public String dzwl; // 电子围栏
	public String wxqy; // 危险区域
	public String lygs;
	public String pzbj;
	public String ssmm;
	public int getChildId() {
		return childId;
	}
	public void setChildId(int childId) {
		this.childId = childId;
	}
	public String getGzdw() {
		return gzdw;
	}
	public void setGzdw(String gzdw) {
		this.gzdw = gzdw;
	}
	public String getFdbj() {
		return fdbj;
	}
	public void setFdbj(String fdbj) {
		this.fdbj = fdbj;
	}
	public String getShbh() {
		return shbh;
	}
	public void setShbh(String shbh) {
		this.shbh = shbh;
	}
	public String getDzwl() {
		return dzwl;
	}
	public void setDzwl(String dzwl) {
		this.dzwl = dzwl;
	}
	public String getWxqy() {
		return wxqy;
	}
	public void setWxqy(String wxqy) {
		this.wxqy = wxqy;
	}
	public String getLygs() {
		return lygs;
	}
	public void setLygs(String lygs) {
		this.lygs = lygs;
	}
	public String getPzbj() {
		return pzbj;
	}
	public void setPzbj(String pzbj) {
		this.pzbj = pzbj;
	}
	public String getSsmm() {
		return ssmm;
	}
	public void setSsmm(String ssmm) {
		this.ssmm = ssmm;
	}
	
}
