/*
 * Shows a two-button dialog without a title bar whose title, message and button labels come from
 * four string resource ids. The constructor stores the ids and onCreate applies them after
 * inflating the layout; either button first dismisses the dialog and then reports which side was
 * pressed to the registered OnDialogButtonClickListener.
 */
package com.elvelin.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvelin.lib.R;

public class MyTipDialog extends Dialog {

	public MyTipDialog(Context context, int titleResId, int contentResId,
			int leftBtnResId, int rightBtnResId) {
		super(context);
		// Requested in the constructor because a window feature must be set before setContentView,
		// which runs later in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.titleResId = titleResId;
		this.contentResId = contentResId;
		this.leftBtnResId = leftBtnResId;
		this.rightBtnResId = rightBtnResId;
	}

	int titleResId;
	int contentResId;
	int leftBtnResId;
	int rightBtnResId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lib_login_tip_dialog);

		((TextView) findViewById(R.id.lib_title)).setText(titleResId);
		((TextView) findViewById(R.id.lib_content)).setText(contentResId);

		TextView leftBtn = (TextView) findViewById(R.id.lib_edit_cancel_btn);
		TextView rightBtn = (TextView) findViewById(R.id.lib_edit_save_btn);

		leftBtn.setText(leftBtnResId);
		rightBtn.setText(rightBtnResId);

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyTipDialog.this.dismiss();
				listener.onLeftButtonClick();
			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyTipDialog.this.dismiss();
				listener.onRightButtonClick();
			}
		});
	}

	/**
	 * Both click handlers call this listener, so setOnClickListener must be called before the user
	 * can press a button.
	 */
	private OnDialogButtonClickListener listener;

	public static interface OnDialogButtonClickListener {
		public void onLeftButtonClick();

		public void onRightButtonClick();
	}

	public void setOnClickListener(OnDialogButtonClickListener listener) {
		this.listener = listener;
	}
}
