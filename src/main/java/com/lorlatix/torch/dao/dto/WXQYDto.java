/*
 * Holds a watch code and a string of points, as written and read by WXQYDao.
 */
package com.lorlatix.torch.dao.dto;

public class WXQYDto {
	private String watchCode;//手表编号
	private String wxLLating;//危险区域坐标点
	public String getWatchCode() {
		return watchCode;
	}
	public void setWatchCode(String watchCode) {
		this.watchCode = watchCode;
	}
	public String getWxLLating() {
		return wxLLating;
	}
	public void setWxLLating(String wxLLating) {
		this.wxLLating = wxLLating;
	}
	
	
	
	

}
