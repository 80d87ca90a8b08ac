/*
 * Sends a Givein_send_info directly as the request body to URL_GIVEIN, with no result class.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.bean.Givein_send_info;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

/**
 * 转赠：{"send_info":{"prodId","send_call","send_sms","send_data","send_number"}}，Givein_send_info 本身即为此形
 */
public class GiveinRun extends QuickRunObjectBase {

	public GiveinRun(Givein_send_info info) {
		super(URL_GIVEIN, info);
	}

}
