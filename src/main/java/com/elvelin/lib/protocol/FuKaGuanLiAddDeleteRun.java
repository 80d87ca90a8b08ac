/*
 * Sends the caller-built family_info map to URL_FUKA_UPDATE and passes no result class to the
 * base.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 副卡管理：添加或删除成员，{"family_info":{...}}
 */
public class FuKaGuanLiAddDeleteRun extends QuickRunObjectBase {

	public FuKaGuanLiAddDeleteRun(HashMap<String, HashMap<String, String>> body) {
		super(URL_FUKA_UPDATE, body);
	}

}
