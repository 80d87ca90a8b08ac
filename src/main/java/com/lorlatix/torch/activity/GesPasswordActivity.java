package com.lorlatix.torch.activity;

import android.os.Bundle;

import com.lorlatix.torch.activity.base.BaseActivity;

/**
 * Activity shell that only runs the base onCreate, sets no layout and leaves the init hook empty.
 */
public class GesPasswordActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {

	}

}
