package com.lorlatix.torch.activity;

import com.lorlatix.torch.activity.base.BaseActivity;

/**
 * The guard home, opened by a tap on the map of the children's watches.
 */
public class HomePageActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}
