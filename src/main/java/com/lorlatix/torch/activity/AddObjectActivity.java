package com.lorlatix.torch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.utils.ToastUtils;

/**
 * Adds a child's watch: 扫码 asks the phone's barcode scanner app for the watch's IMEI, 手动添加 opens the form empty;
 * either way ManuaAddActivity takes over, with the scanned text as extra "result".
 */
public class AddObjectActivity extends BaseActivity {
	/** the barcode scanner apps' intent, and the extra their result comes in */
	public static final String SCAN = "com.google.zxing.client.android.SCAN";
	public static final String SCAN_RESULT = "SCAN_RESULT";
	private static final int REQUEST_SCAN = 5001;
	@ViewInject(R.id.headtext)
	private TextView headtext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_object);
	}

	@Override
	protected void init() {
		headtext.setText("添加对象");
	}

	@OnClick({ R.id.back, R.id.scan, R.id.manual })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.scan:
			Intent scan = new Intent(SCAN);
			if (scan.resolveActivity(getPackageManager()) == null) {
				ToastUtils.Toast(this, "请先安装扫码软件");
			} else {
				startActivityForResult(scan, REQUEST_SCAN);
			}
			break;
		case R.id.manual:
			add(null);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			add(data.getStringExtra(SCAN_RESULT));
		}
	}

	private void add(String result) {
		Intent intent = new Intent(this, ManuaAddActivity.class);
		intent.putExtra("result", result);
		startActivity(intent);
		finish();
	}
}
