package com.lorlatix.torch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.utils.PreferenceHelper;
import com.lorlatix.torch.widget.GestureLockView;

/**
 * Asks for the gesture lock's pattern before the guard home opens: the right pattern opens it, a wrong one shows a
 * tip and asks again. With no pattern set yet, the parent sets one first, and then the guard home opens.
 */
public class GestureVerifyActivity extends BaseActivity {
	@ViewInject(R.id.gesture_tip_layout)
	TextView gestureTip;
	@ViewInject(R.id.gesture_container)
	GestureLockView gestureContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_verify);
	}

	@Override
	protected void init() {
		if (PreferenceHelper.readString(this, "gesturePassword", null) == null) {
			startActivityForResult(new Intent(this, GestureEditActivity.class), 0);
		}
		gestureContainer.setOnPatternListener(new GestureLockView.OnPatternListener() {
			@Override
			public void onPattern(String pattern) {
				if (pattern.equals(PreferenceHelper.readString(GestureVerifyActivity.this, "gesturePassword"))) {
					startActivity(new Intent(GestureVerifyActivity.this, HomePageActivity.class));
					finish();
				} else {
					gestureContainer.setPattern(pattern, true);
					gestureTip.setText("密码错误，请重新绘制");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (PreferenceHelper.readString(this, "gesturePassword", null) != null) {
			startActivity(new Intent(this, HomePageActivity.class));
		}
		finish();
	}
}
