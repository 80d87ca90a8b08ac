/*
 * Carries one child's row of the "savepower" table: an on/off flag, a time type, a "dwfs" value
 * and start and end times, all strings apart from the int child id.
 */
package com.lorlatix.torch.dao.dto;

public class SavePowerDto {
	public int childId;//宝贝
	public String isOpen;//是否开启
	public String timeType;// (开机时间、关机时间)
	/**
	 * The setter's parameter is named dWFS, so assigning DWFS without this still reaches the
	 * field, because the two names differ in case.
	 */
	public String DWFS;// 定位方式
	public String startTime;// 开始时间
	public String endTime;// 关闭时间
	
	public String getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
	public int getChildId() {
		return childId;
	}
	public void setChildId(int childId) {
		this.childId = childId;
	}
	public String getTimeType() {
		return timeType;
	}
	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}
	public String getDWFS() {
		return DWFS;
	}
	public void setDWFS(String dWFS) {
		DWFS = dWFS;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	

}
