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
 * tip and asks again.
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
}
