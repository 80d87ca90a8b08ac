package com.lorlatix.torch.fragment.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lorlatix.torch.activity.base.BaseActivity;

/**
 * Base of the app's fragments: knows its host screen before its view is made, inflates its layout, binds the xUtils
 * annotations and then calls initUI.
 */
public abstract class BaseFragment extends Fragment {
	protected BaseActivity mActivity;
	protected View mView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (BaseActivity) activity;
	}

	protected View initView(LayoutInflater inflater, int layout, ViewGroup container) {
		mView = inflater.inflate(layout, container, false);
		ViewUtils.inject(this, mView);
		initUI(mView);
		return mView;
	}

	protected abstract void initUI(View v);

	protected void startActivity(Context context, Class<?> cls) {
		startActivity(new Intent(context, cls));
	}
}
