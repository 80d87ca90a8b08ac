/*
 * Only afterTextChanged acts; the EditText passed in must be the one this watcher is attached to,
 * since its cursor is moved after trimming.
 */
package com.elvelin.lib.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入长度：超出 maxLen 的部分被截去
 */
public class MaxLengthWatcher implements TextWatcher {
	private final int maxLen;
	private final EditText editText;

	public MaxLengthWatcher(int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			// Deleting fires afterTextChanged again, which then does nothing; maxLen 5 and pasted
			// "abcdefg" leave "abcde", cursor at 5.
			s.delete(maxLen, s.length());
			editText.setSelection(maxLen);
		}
	}
}
