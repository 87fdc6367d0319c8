/*
 * Logs any throwable at error level, with its stack trace, under TAG.
 */
package jp.pellavo.util;

import android.util.Log;

public class NGLLog
{
	public static final String TAG = "NGL";

	public static void error(Throwable e)
	{
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
