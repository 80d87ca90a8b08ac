package com.lorlatix.torch.dto;

/**
 * A Wi-Fi network saved for a child's watch: name is its MAC, address the label the parent gave it.
 */
public class WifiInfoDto {
	private String id;
	private String name;
	private String address;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
