package com.lorlatix.torch.activity;

import com.lorlatix.torch.activity.base.BaseActivity;

/**
 * Asks for the gesture lock's pattern before the guard home opens.
 */
public class GestureVerifyActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}
