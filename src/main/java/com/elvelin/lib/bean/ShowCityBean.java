/*
 * Serializable holder for the province, city and county names and ids chosen for display, all as
 * public fields.
 */
package com.elvelin.lib.bean;

import java.io.Serializable;

/**
 * 辅助界面显示用的bean
 */
public class ShowCityBean  implements 	Serializable{
	private static final long serialVersionUID = 1L;

	public 	String 	provinceName;
	public 	int 	provinceId;
	public 	String 	cityName;
	public 	int 	cityId;
	public 	String 	countyName;
	public 	int 	countyId;
	
}
