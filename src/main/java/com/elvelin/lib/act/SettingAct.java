/*
 * Shows a settings list and an exit button. List position 0 opens ChangePWDAct and any other
 * position opens an about dialog. The exit button asks for confirmation; its right-hand button
 * broadcasts ACTION_LOGOUT and closes the screen.
 */
package com.elvelin.lib.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvelin.lib.R;
import com.elvelin.lib.base.MyActBase;
import com.elvelin.lib.view.MyTipDialog;

/**
 * 设置：修改密码、关于，退出登录
 */
public class SettingAct extends MyActBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(null, R.string.lib_mysetting_title, -1, -1);
		addViewFillInRoot(R.layout.lib_my_setting_asd);
		ListView list = (ListView) findViewById(R.id.lib_myasd_setting_list);
		// Entries come from the string array lib_mysetting_item_str, so the click handler's
		// position test must follow that array's order.
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.lib_my_setting_item, R.id.lib_setting_list_item_text,
				getResources().getStringArray(R.array.lib_mysetting_item_str)));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {// 修改密码
					Intent intent = new Intent(SettingAct.this, ChangePWDAct.class);
					// If ChangePWDAct is already in the task, the activities above it are closed
					// instead of a second copy being stacked on top.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {// 关于
					// Every position other than 0 lands here, so a longer array would also show
					// the about dialog for its extra entries.
					new AlertDialog.Builder(SettingAct.this).setTitle(R.string.lib_about_title)
							.setView(getLayoutInflater(R.layout.lib_setting_about)).show();
				}
			}
		});
		findViewById(R.id.lib_exit_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyTipDialog dialog = new MyTipDialog(SettingAct.this, R.string.lib_exit_dialog_title,
						R.string.lib_exit_dialog_content, R.string.lib_exit_dialog_left, R.string.lib_exit_dialog_right);
				dialog.setOnClickListener(new MyTipDialog.OnDialogButtonClickListener() {
					// The left button is given no action of its own.
					@Override
					public void onLeftButtonClick() {
					}

					@Override
					public void onRightButtonClick() {
						// 退出登录：登出广播清除保存的凭证
						sendBroadcast(new Intent(ACTION_LOGOUT));
						// finish follows the broadcast, so this screen closes after the logout has
						// been signalled.
						finish();
					}
				});
				dialog.show();
			}
		});
	}
}
