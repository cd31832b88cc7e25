package com.htc.lib1.cc.theme;

import android.util.Log;
import android.view.View;

public class ViewUtils {
	/**
	 * Only the mode bits are read; the size part of the spec is ignored.
	 */
	public static String measureSpecModeToString(int measureSpec) {
		String modeStr;
		switch (View.MeasureSpec.getMode(measureSpec)) {
		case View.MeasureSpec.AT_MOST: modeStr = "AT_MOST"; break;
		case View.MeasureSpec.EXACTLY: modeStr = "EXACTLY"; break;
		case View.MeasureSpec.UNSPECIFIED: modeStr = "UNSPECIFIED"; break;
		default: modeStr = "Unknow Mode"; break;
		}
		return modeStr;
	}
	public static void logError(String tag, Object ...datas) {
		if (datas!=null) {
			String message;
			// With a single argument its toString() is the whole message; none gives an empty one.
			if (datas.length == 1) {
				message = datas[0].toString();
			} else {
				StringBuilder builder = new StringBuilder();
				for (Object data : datas) {
					builder.append(data);
				}
				message = builder.toString();
			}
			// The new Exception attaches the current stack trace.
			Log.e(tag, message, new Exception());
		}
	}
}
