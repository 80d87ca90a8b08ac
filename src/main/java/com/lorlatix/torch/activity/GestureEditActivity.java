package com.lorlatix.torch.activity;

import com.lorlatix.torch.activity.base.BaseActivity;

/**
 * Setting the gesture password, opened from 手势密码 in the guard settings.
 */
public class GestureEditActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}
