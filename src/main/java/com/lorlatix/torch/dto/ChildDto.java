/*
 * Serializable holder for one child's record: phone, name, numeric id, photo, watch code and
 * tagging, each reachable both as a public field and through its getter and setter. Because it is
 * Serializable, an instance can be put whole into an Intent extra or Bundle.
 */
package com.lorlatix.torch.dto;

import java.io.Serializable;

public class ChildDto implements Serializable{
    
	public String phone;
    public String name;
    public int childId;
    public String photo;
    public String watchCode;
    public String tagging;
    
    
    
	public String getTagging() {
		return tagging;
	}
	public void setTagging(String tagging) {
		this.tagging = tagging;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getChildId() {
		return childId;
	}
	public void setChildId(int childId) {
		this.childId = childId;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getWatchCode() {
		return watchCode;
	}
	public void setWatchCode(String watchCode) {
		this.watchCode = watchCode;
	}
    
	/**
	 * A fixed value keeps deserialization from failing on recompiles that would otherwise change
	 * the computed default.
	 */
	private static final long serialVersionUID = 1L;
    
    
}
