/*
 * Watches the system date-format setting and turns each change into a FILES_STATUS_CHANGED refresh
 * broadcast with no listener ID. Callers register it with startObserving and unregister with
 * stopObserving, both through the given context's ContentResolver.
 */
package com.htc.filemanager.filter;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

public class DateFormatObserver extends ContentObserver{


	private static String TAG = "TimeFormatObserver";
	private Uri dateFormatUri;

	public DateFormatObserver() {
		// new Handler() binds to the constructing thread's Looper, so this must be built on a
		// thread that has one, and onChange runs on that thread.
		super(new Handler());
		dateFormatUri = Settings.System.getUriFor(Settings.System.DATE_FORMAT);
	}

	public boolean startObserving(Context context){
		Log.i(TAG, "MediaObserver startObserving");
		if (context != null) {
			context.getContentResolver().registerContentObserver(dateFormatUri, true, this);
			Log.i(TAG, "registerContentObserver");
			return true;
		}
		return false;
	}

	public boolean stopObserving(Context context) {
		Log.i(TAG, "MediaObserver stopObserving");
		if (context != null) {
			context.getContentResolver().unregisterContentObserver(this);
			Log.i(TAG, "unregisterContentObserver");
			return true;
		}
		return false;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		Log.i(TAG, "the Media table has changed");

		BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FILES_STATUS_CHANGED);
	}

}
