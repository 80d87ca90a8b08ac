package com.lorlatix.torch.dto;

/**
 * A category of the home page: its name, type, how many agencies offer it nearby, and its image.
 */
public class HomePageDto {
	private String name;
	private int agencyTypeId;
	private int number;
	private String img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAgencyTypeId() {
		return agencyTypeId;
	}

	public void setAgencyTypeId(int agencyTypeId) {
		this.agencyTypeId = agencyTypeId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
