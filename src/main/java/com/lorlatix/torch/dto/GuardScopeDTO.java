/*
 * Value object for one guarded area: an id, a scopeData string holding latitude, longitude and
 * radius per its comment, and entry and exit alarm flags. It is built through the four-argument
 * constructor, since no no-argument constructor exists, and extending IDto makes it Serializable.
 */
package com.lorlatix.torch.dto;

public class GuardScopeDTO extends IDto {
	private static final long serialVersionUID = -3778978930594779822L;
	private Long id;
	private String scopeData;// 经纬度半径
	private Integer inAlarm;//进入警报
	private Integer outAlarm;//走出警报
	
	public GuardScopeDTO(Long id, String scopeData, Integer inAlarm,
			Integer outAlarm) {
		this.id = id;
		this.scopeData = scopeData;
		this.inAlarm = inAlarm;
		this.outAlarm = outAlarm;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getScopeData() {
		return scopeData;
	}
	public void setScopeData(String scopeData) {
		this.scopeData = scopeData;
	}
	public Integer getInAlarm() {
		return inAlarm;
	}
	public void setInAlarm(Integer inAlarm) {
		this.inAlarm = inAlarm;
	}
	public Integer getOutAlarm() {
		return outAlarm;
	}
	public void setOutAlarm(Integer outAlarm) {
		this.outAlarm = outAlarm;
	}
	
	
}
