/*
 * Shows one chat as plain lines in an ArrayAdapter list and sends typed text through ChatService.
 * BaseActivity.setContentView injects the views and then calls init, so the fields are bound
 * before init reads the childDto extra and loads the conversation. Each send clears the field and
 * rebuilds the whole list from ChatService.
 */
package com.lorlatix.torch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.dto.ChildDto;

import chat.ChatService;

/**
 * The chat with a child's watch (extra childDto), opened from 家人聊天: the conversation, and a text to send.
 */
public class ChatDetailsActivity extends BaseActivity {
	@ViewInject(R.id.headtext)
	private TextView mTextView;
	@ViewInject(R.id.chat_list)
	private ListView listView;
	@ViewInject(R.id.chat_text)
	private EditText text;
	private ChildDto childDto;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_details);
	}

	@Override
	protected void init() {
		// The childDto extra is required; without it getName throws NullPointerException.
		childDto = (ChildDto) getIntent().getSerializableExtra("childDto");
		mTextView.setText(childDto.getName());
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		showConversation();
	}

	private void showConversation() {
		adapter.clear();
		for (ChatService.Message message : ChatService.getConversation(MyApp.User, childDto.getWatchCode())) {
			// Each line is sender then text; messages from MyApp.User show as 我, others under the
			// child's name, and MyApp.User must be set since equals is called on it.
			adapter.add((MyApp.User.equals(message.from) ? "我" : childDto.getName()) + "：" + message.text);
		}
	}

	@OnClick({ R.id.btn_send, R.id.back })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send:
			ChatService.sendMessage(MyApp.User, childDto.getWatchCode(), text.getText().toString());
			text.setText("");
			showConversation();
			break;
		case R.id.back:
			finish();
			break;
		}
	}
}
