/*
 * Sends a stop or open request whose whole two-level body map is built by the caller and handed to
 * the base class as is.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 停开机：办理停机或开机，{"req_info":{"pwd_stopType","pwd_state"}}
 */
public class StopOpenRunOK extends QuickRunObjectBase {

	public StopOpenRunOK(HashMap<String, HashMap<String, String>> body) {
		super(URL_STOP_OPEN_OK, body);
	}

}
