package com.lorlatix.torch.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lidroid.xutils.ViewUtils;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;

/**
 * Base of the app's screens: binds the xUtils annotations and calls init() as soon as the layout is set, and shows
 * the progress dialog.
 */
public abstract class BaseActivity extends Activity {
	public ProgressDialog dialog;
	protected Context context = this;
	protected MyHttpCilentImpl httpImpl = new MyHttpCilentImpl(this);

	protected abstract void init();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ViewUtils.inject(this);
		init();
	}

	public void showDialg(Context context, String message) {
		dismissDialog();
		dialog = ProgressDialog.show(context, null, message);
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
