/*
 * Shows the given text as a short-duration toast in the given context.
 */
package com.lorlatix.torch.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	
	public static void Toast(Context context,String string){
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

}
