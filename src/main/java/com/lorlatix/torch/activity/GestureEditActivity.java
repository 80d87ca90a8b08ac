/*
 * One listener drives a two-step pattern entry, with firstPattern as the step: null means the
 * first drawing is awaited. The saved gesturePassword preference is the one GestureVerifyActivity
 * checks, and after this screen finishes, that activity's onActivityResult reads it to decide
 * whether to open the guard home.
 */
package com.lorlatix.torch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.utils.PreferenceHelper;
import com.lorlatix.torch.utils.ToastUtils;
import com.lorlatix.torch.widget.GestureLockView;

/**
 * Setting the gesture password, opened from 手势密码 in the guard settings: the pattern is drawn twice; the same
 * pattern both times becomes the gesture lock's pattern.
 */
public class GestureEditActivity extends BaseActivity {
	@ViewInject(R.id.lock_indicator)
	GestureLockView lockIndicator;
	@ViewInject(R.id.gesture_tip_layout)
	TextView gestureTip;
	@ViewInject(R.id.gesture_container)
	GestureLockView gestureContainer;
	private String firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_edit);
	}

	@Override
	protected void init() {
		gestureContainer.setOnPatternListener(new GestureLockView.OnPatternListener() {
			@Override
			public void onPattern(String pattern) {
				if (firstPattern == null) {
					// First drawing: kept, echoed on the small indicator, and the drawing area
					// cleared for the repeat.
					firstPattern = pattern;
					lockIndicator.setPattern(pattern, false);
					gestureContainer.setPattern("", false);
					gestureTip.setText("请再次绘制解锁图案");
				} else if (firstPattern.equals(pattern)) {
					PreferenceHelper.write(GestureEditActivity.this, "gesturePassword", pattern);
					ToastUtils.Toast(GestureEditActivity.this, "手势密码设置成功");
					finish();
				} else {
					// A mismatch resets to the first step; the drawing is shown with the flag
					// true, as GestureVerifyActivity does for a wrong pattern, and the indicator
					// is cleared.
					firstPattern = null;
					lockIndicator.setPattern("", false);
					gestureContainer.setPattern(pattern, true);
					gestureTip.setText("与上一次绘制不一致，请重新绘制");
				}
			}
		});
	}

	@OnClick(R.id.back)
	public void onClick(View v) {
		finish();
	}
}
