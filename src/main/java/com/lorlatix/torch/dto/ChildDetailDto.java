package com.lorlatix.torch.dto;

/**
 * A child's details, as the childDetails reply names them (a ChildDto with the rest of the form); also kept as the
 * draft of an unsaved child.
 */
public class ChildDetailDto extends ChildDto {
	private static final long serialVersionUID = 1L;
	private String gender;
	private String birth;
	private int height;
	private int weight;
	private String parent;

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

	public String getParent() {
		return parent;
	}
}
