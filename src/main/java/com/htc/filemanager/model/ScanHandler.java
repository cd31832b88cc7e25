/*
 * Runs on MediaScanner's scan thread and drives the MediaScannerConnection through a connect,
 * scan, disconnect cycle. Add requests expand items into pendingScans and post CONNECT_SCANNER. If
 * the connection is down, that message only connects, and the manager's onMediaScannerConnected
 * posts it again to drain the queue. After each drain a disconnect is scheduled five seconds out,
 * and any later request other than BROARDCAST_UPDATE cancels it, so bursts of work reuse one
 * connection.
 */
package com.htc.filemanager.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.htc.filemanager.ui.BroadcastManager;

final class ScanHandler extends Handler
{

	/**
	 * Codes 0 to 3 manage the connection and the queue; BROARDCAST_UPDATE only sends the change
	 * broadcast.
	 */
	static final int DISCONNECT_SCANNER = 0;
	static final int CONNECT_SCANNER = 1;
	static final int ADD_FILE = 2;
	static final int ADD_FILES = 3;
	static final int BROARDCAST_UPDATE = 5;
	
	final MediaScanner manager;

	public ScanHandler(final MediaScanner manager,final Looper looper)
	{
		super(looper);
		
		this.manager = manager;
	}

	@Override
	public void handleMessage(final Message msg)
	{	
	    // Every message except the broadcast cancels queued connect and disconnect messages. This
	    // drops a scheduled disconnect when new work arrives and collapses duplicate connects.
	    if (msg.what != BROARDCAST_UPDATE) {
    		manager.scanHandler.removeMessages(ScanHandler.CONNECT_SCANNER);
    		manager.scanHandler.removeMessages(ScanHandler.DISCONNECT_SCANNER);
	    }
		
		switch(msg.what)
		{
			case DISCONNECT_SCANNER:
			{
				Log.d(MediaScanner.TAG,"DISCONNECT_SCANNER");
				// Reached five seconds after the last drain unless a newer message cancelled it.
				manager.connection.disconnect();
				break;
			}
			case CONNECT_SCANNER:
			{
				// Connecting is asynchronous, so the queue is left intact until
				// onMediaScannerConnected posts this message again.
				if(!manager.connection.isConnected())
				{
					manager.connection.connect();
					Log.w(MediaScanner.TAG,"waiting for connection");
				}
				else
				{
					Log.d(MediaScanner.TAG,"scanner is connected");
                    while (!manager.pendingScans.isEmpty()) {
                        FileItem fi = (FileItem) manager.pendingScans.pollFirst();
                        Log.d(MediaScanner.TAG,"scan:" + fi.getPath());
                        // The null MIME type is passed straight to the scanner; each result
                        // arrives through MediaScanner.onScanCompleted.
                        manager.connection.scanFile(fi.getPath(), null);
                    }
                    Log.d(MediaScanner.TAG,"send delay msg");
                    manager.scanHandler.sendEmptyMessageDelayed(DISCONNECT_SCANNER, 5000);
				}
				break;
			}
			case ADD_FILE:
			{
				Log.d(MediaScanner.TAG,"ADD_FILE");
                if (msg.obj == null || (!(msg.obj instanceof FileItem))) break;

                // A folder expands to itself and every descendant.
                manager.collectFiles((FileItem) msg.obj,manager.pendingScans);

                if (manager.pendingScans.size()>0) manager.scanHandler.sendEmptyMessage(CONNECT_SCANNER);
			    break;
			}
			case ADD_FILES:
			{
				Log.d(MediaScanner.TAG,"ADD_FILES");
                if (msg.obj == null || (!(msg.obj instanceof FileItem[]))) break;

                FileItem[] fs = (FileItem[]) msg.obj;
                if(fs != null)
                {
                    for(int i=0; i<fs.length; i++)
                    {
                        manager.collectFiles(fs[i],manager.pendingScans);
                    }
                }

                if (manager.pendingScans.size()>0) manager.scanHandler.sendEmptyMessage(CONNECT_SCANNER);
			    break;
			}
			// Posted with a delay by onScanCompleted; the removals at the top of this method never
			// cancel it.
			case BROARDCAST_UPDATE:
			  Log.d(MediaScanner.TAG,"BROARDCAST_UPDATE");
		      BroadcastManager.getBroadcastManager().broadcastMediaStoreChanged(null);
		}
	}
}
