package com.lorlatix.torch.dao;

import android.content.Context;

import com.lorlatix.torch.db.MyDBopenHelper;

/**
 * The electronic fences kept on the phone: table "dzwl" (watchCode, dzLLating) of torch.db, as WXQYDao keeps "wxqy".
 */
public class DZWLDao {

	private MyDBopenHelper mHelper;

	public DZWLDao(Context context) {
		mHelper = new MyDBopenHelper(context);
	}
}
