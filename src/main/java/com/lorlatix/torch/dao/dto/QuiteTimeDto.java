/*
 * Carries one child's five time windows between QuiteTimeDao and its callers, each window being a
 * start string, an end string and an on/off string. Public fields and accessors reach the same
 * values, and QuiteTimeDao reads and writes all sixteen values by column name.
 */
package com.lorlatix.torch.dao.dto;

public class QuiteTimeDto {
	/**
	 * QuiteTimeDao uses this as the row key, matching it as a string, e.g. 3 as "3".
	 */
	public int childId;//宝贝id
	/**
	 * Times are stored as strings; their format is not checked here or in QuiteTimeDao.
	 */
	public String startTimeOne; // 一开始时间
	public String endTimeOne; // 一关闭时间
	/**
	 * Kept as a string rather than a boolean, since QuiteTimeDao stores and reads it as text.
	 */
	public String isOpenOne; // 一是否开启
	public String startTimeTwo;// 二开始时间
	public String endTimeTwo;// 二关闭时间
	public String isOpenTwo;// 二是否开启
	public String startTimeThree;// 三开始时间
	public String endTimeThree;// 三关闭时间
	public String isOpenThree;// 三是否开启
	public String startTimeFour;// 四开始时间
	public String endTimeFour;// 四关闭时间
	public String isOpenFour;// 四是否开启
	public String startTimeFive;// 五开始时间
	public String endTimeFive; // 五关闭时间
	public String isOpenFive;// 五是否开启
	/**
	 * Each getter and setter only returns or assigns its field, with no checks on null or format.
	 */
	public int getChildId() {
		return childId;
	}
	public void setChildId(int childId) {
		this.childId = childId;
	}
	public String getStartTimeOne() {
		return startTimeOne;
	}
	public void setStartTimeOne(String startTimeOne) {
		this.startTimeOne = startTimeOne;
	}
	public String getEndTimeOne() {
		return endTimeOne;
	}
	public void setEndTimeOne(String endTimeOne) {
		this.endTimeOne = endTimeOne;
	}
	public String getIsOpenOne() {
		return isOpenOne;
	}
	public void setIsOpenOne(String isOpenOne) {
		this.isOpenOne = isOpenOne;
	}
	public String getStartTimeTwo() {
		return startTimeTwo;
	}
	public void setStartTimeTwo(String startTimeTwo) {
		this.startTimeTwo = startTimeTwo;
	}
	public String getEndTimeTwo() {
		return endTimeTwo;
	}
	public void setEndTimeTwo(String endTimeTwo) {
		this.endTimeTwo = endTimeTwo;
	}
	public String getIsOpenTwo() {
		return isOpenTwo;
	}
	public void setIsOpenTwo(String isOpenTwo) {
		this.isOpenTwo = isOpenTwo;
	}
	public String getStartTimeThree() {
		return startTimeThree;
	}
	public void setStartTimeThree(String startTimeThree) {
		this.startTimeThree = startTimeThree;
	}
	public String getEndTimeThree() {
		return endTimeThree;
	}
	public void setEndTimeThree(String endTimeThree) {
		this.endTimeThree = endTimeThree;
	}
	public String getIsOpenThree() {
		return isOpenThree;
	}
	public void setIsOpenThree(String isOpenThree) {
		this.isOpenThree = isOpenThree;
	}
	public String getStartTimeFour() {
		return startTimeFour;
	}
	public void setStartTimeFour(String startTimeFour) {
		this.startTimeFour = startTimeFour;
	}
	public String getEndTimeFour() {
		return endTimeFour;
	}
	public void setEndTimeFour(String endTimeFour) {
		this.endTimeFour = endTimeFour;
	}
	public String getIsOpenFour() {
		return isOpenFour;
	}
	public void setIsOpenFour(String isOpenFour) {
		this.isOpenFour = isOpenFour;
	}
	public String getStartTimeFive() {
		return startTimeFive;
	}
	public void setStartTimeFive(String startTimeFive) {
		this.startTimeFive = startTimeFive;
	}
	public String getEndTimeFive() {
		return endTimeFive;
	}
	public void setEndTimeFive(String endTimeFive) {
		this.endTimeFive = endTimeFive;
	}
	public String getIsOpenFive() {
		return isOpenFive;
	}
	public void setIsOpenFive(String isOpenFive) {
		this.isOpenFive = isOpenFive;
	}
	
}
