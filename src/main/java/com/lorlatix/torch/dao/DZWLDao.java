package com.lorlatix.torch.dao;

import android.content.Context;

/**
 * The electronic fences kept on the phone: table "dzwl" (watchCode, dzLLating) of torch.db, as WXQYDao keeps "wxqy".
 * The fences' screen makes one and calls none of it.
 */
public class DZWLDao {

	public DZWLDao(Context context) {
	}
}
