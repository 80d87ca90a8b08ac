/*
 * Launch screen: when the stored first-launch flag is true, it restores the saved user code and
 * token into MyApp and jumps to MainActivity. Otherwise it waits for a tap on the welcome image to
 * open LoginActivity. Both paths finish the splash, so it is not left on the back stack.
 */
package com.lorlatix.torch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.utils.PreferenceHelper;

public class SplashActivity extends BaseActivity {
	// 启动界面

	@ViewInject(R.id.welcome)
	private ImageView welcome;

	private boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.whats5);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		isFirst = PreferenceHelper.getIsFirst(this);// 判断用户第一次是否登录
		if (isFirst) {
			MyApp.User = PreferenceHelper.readString(this, "userCode");
			MyApp.TOKEN = PreferenceHelper.getToken(this);
			Intent intent = new Intent(SplashActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
		}

		welcome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SplashActivity.this,
						LoginActivity.class));
				finish();
			}
		});
	}

}
