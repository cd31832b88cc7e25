package com.htc.filemanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * The foreground state manager class.
 */
public class ForegroundStateManager {
    /**
     * The debug. TAG string
     */
    static final String logTag = ForegroundStateManager.class.getSimpleName();

    /**
     * The application context.
     */
    private static Context appContext = null;

    /**
     * The service.
     */
    static ForegroundStateService service = null;

    /**
     * The connection.
     */
    private static ServiceConnection connection = new ForegroundServiceConnection();
    /**
     * Begin task.
     * if the foreground state service is valid, do begin task
     *
     * @param taskId the task id
     */
    public static void beginTask(int taskId)
    {
        // service is set only when the binding connects. Until then, and after a disconnect, task
        // begins are silently dropped.
        if (service != null)
        {
            service.beginTask(taskId);
        }
    }

    /**
     * Start and bind service.
     * start and connect to service
     *
     * @param context the context
     */
    public static void startAndBind(Context context)
    {
        // Both starting and binding keep the service alive apart from any one binding. The null
        // check only stops re-binding after the connection arrives, not while it is still pending.
        appContext = context;
        if (appContext != null && service == null)
        {
            final Intent srv = new Intent(appContext, ForegroundStateService.class);
            context.startService(srv);
            context.bindService(srv, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * End task.
     * if the foreground state service is valid, do end task
     *
     * @param taskId the task id
     */
    public static void endTask(int taskId)
    {
        // Ends sent while unbound are lost, and the task id then stays pending until the 30-minute
        // clear.
        if (service != null)
        {
            service.endTask(taskId);
        }
    }
}
