/*
 * Publishes the bound ForegroundStateService into ForegroundStateManager's static field on connect
 * and clears it on disconnect, so the manager's beginTask and endTask reach the service only while
 * a binding is live.
 */
package com.htc.filemanager.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * The Class ForegroundServiceConnection.
 */
final class ForegroundServiceConnection implements ServiceConnection
{

    /*
     * (non-Javadoc)
     *
     * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName,
     * android.os.IBinder)
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        Log.d(ForegroundStateManager.logTag, "connected");
        // The cast holds because ForegroundStateService.onBind returns its LocalServiceBinder.
        ForegroundStateManager.service = ((LocalServiceBinder) service).getService();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
     */
    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        Log.d(ForegroundStateManager.logTag, "disconnected");
        // Later manager calls are dropped until startAndBind binds again, which it does only while
        // this field is null.
        ForegroundStateManager.service = null;
    }

}
