package com.elvelin.lib.protocol;

import com.elvelin.lib.bean.Givein_send_info;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 转赠：{"send_info":{"prodId","send_call","send_sms","send_data","send_number"}}
 */
public class GiveinRun extends QuickRunObjectBase {

	public GiveinRun(final Givein_send_info info) {
		super(URL_GIVEIN, new HashMap<String, Givein_send_info>() {
			private static final long serialVersionUID = 1L;
			{
				put("send_info", info);
			}
		});
	}

}
