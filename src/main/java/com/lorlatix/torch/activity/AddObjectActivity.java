package com.lorlatix.torch.activity;

import com.lorlatix.torch.activity.base.BaseActivity;

/**
 * Adds a child's watch.
 */
public class AddObjectActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}
