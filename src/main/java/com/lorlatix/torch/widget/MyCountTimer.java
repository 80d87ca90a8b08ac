package com.lorlatix.torch.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a view (e.g. the "获取验证码" button); at the end its text comes back.
 */
public class MyCountTimer extends CountDownTimer {
	private TextView view;
	private String finishText;

	public MyCountTimer(long millisInFuture, long countDownInterval, TextView view, String finishText) {
		super(millisInFuture, countDownInterval);
		this.view = view;
		this.finishText = finishText;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		view.setText(finishText);
	}
}
