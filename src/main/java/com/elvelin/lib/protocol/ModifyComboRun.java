/*
 * Sends a Modify_Request_Bean as the body to URL_MODIFY; ModifyAct issues it under ID_MODIFY + 10.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.bean.Modify_Request_Bean;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

/**
 * 套餐变更：变更下月套餐，{"meal_info":{...}}
 */
public class ModifyComboRun extends QuickRunObjectBase {

	public ModifyComboRun(Modify_Request_Bean bean) {
		super(URL_MODIFY, bean);
	}

}
