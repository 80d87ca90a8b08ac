package com.lorlatix.torch.dto;

import java.util.ArrayList;

/**
 * The reply of wifi.action findWifi: its type, and the child's saved networks.
 */
public class WifiInfoResponse {
	private String type;
	private ArrayList<WifiInfoDto> response;

	public String getType() {
		return type;
	}

	public ArrayList<WifiInfoDto> getResponse() {
		return response;
	}
}
