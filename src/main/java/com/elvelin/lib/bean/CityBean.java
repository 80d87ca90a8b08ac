/*
 * Serializable region record with public fields for region ids, name, type, agency and two
 * shipping fees, and a constructor that sets only region_id.
 */
package com.elvelin.lib.bean;

import java.io.Serializable;

public class CityBean implements Serializable{
	private static final long serialVersionUID = -7750071983248293087L;
	public 		int 	region_id	;
	public 		int 	parent_id	;
	public 		String 	region_name	;
	public 		int 	region_type	;
	public 		int 	agency_id	;
	/**配送费*/
	public 		float 	shipping_fee	;
	public 		float 	shipping_offline_fee	;
	
	
public CityBean(){}
	public CityBean(int region_id) {
		super();
		this.region_id = region_id;
	}
	
	
}
