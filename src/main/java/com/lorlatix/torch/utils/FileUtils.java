/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED, otherwise false.
 */
package com.lorlatix.torch.utils;

import android.os.Environment;

public class FileUtils {
	public static boolean checkSDcard(){
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return true;
		}
		return false;
	}
}
