package com.lorlatix.torch.dto;

import java.io.Serializable;

/**
 * A child's details, as the childDetails reply names them; also kept as the draft of an unsaved child.
 */
public class ChildDetailDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String photo;
	private String name;
	private String gender;
	private String birth;
	private int height;
	private int weight;
	private String watchCode;
	private String phone;
	private String tagging;
	private String parent;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getWatchCode() {
		return watchCode;
	}

	public void setWatchCode(String watchCode) {
		this.watchCode = watchCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTagging() {
		return tagging;
	}

	public void setTagging(String tagging) {
		this.tagging = tagging;
	}

	public String getParent() {
		return parent;
	}
}
