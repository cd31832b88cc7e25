/*
 * Base AsyncTask for tasks that report to a Handler, held through a soft reference rather than a
 * strong one.
 */
package com.htc.filemanager.task;

import android.os.AsyncTask;
import android.os.Handler;

import java.lang.ref.SoftReference;

public abstract class HandlerTask extends AsyncTask {

	public HandlerTask(Handler handler) {
		super();
		handlerRef = new SoftReference<Handler>(handler);
	}
	
	protected SoftReference<Handler> handlerRef = null;
}
