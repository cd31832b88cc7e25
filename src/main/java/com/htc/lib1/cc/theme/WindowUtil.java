package com.htc.lib1.cc.theme;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

public class WindowUtil {
	
	/**
	 * @param msg The message to prepend to the stack trace
	 */
	private static void logStackTrace(String msg) {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		if (stack!=null) {
			Log.e("WindowUtil", msg);
			for (int i = 3, size = stack.length; i < size; ++i ) {
				Log.e("WindowUtil", stack[i].toString());
			}
		}
	}
	
	/**
	 * @param res pass resources which you get by Activity.getResources()
	 * @return true if it's landscape Tablet device
	 */
	public static boolean isLandscapeTablet(Resources res) {
		boolean ret = false;
		if (res==null) {
			logStackTrace("There is no resources instance");
		} else {
			Configuration config = res.getConfiguration();
			if (config==null) {
				logStackTrace("There is no configuration instance");
			} else {
				// Wider than tall by more than half the smallest width. For example, 1280x800 dp
				// with smallest 800 gives 480 > 400, which is true. 1024x768 gives 256 < 384,
				// which is false.
				if (config.screenWidthDp > config.screenHeightDp &&
				config.screenWidthDp - config.screenHeightDp > config.smallestScreenWidthDp / 2) {
					ret = true;
				}
			}
		}
		// A null Resources or Configuration logs a stack trace and returns false.
		return ret;
	}
}
