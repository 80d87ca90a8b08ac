package com.elvelin.lib.act;

import android.os.Bundle;

import com.elvelin.lib.base.HttpLoginMyActBase;

/**
 * 历史账单：只有标题栏的最小界面，MainAct 需要它才能编译；界面与请求在后续的库界面中补上
 */
public class MyBillAct extends HttpLoginMyActBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("历史账单");
	}
}
