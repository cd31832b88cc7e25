package com.htc.filemanager.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * The Class ForegroundStateHandler.
 */
final class ForegroundStateHandler extends Handler
{

    /**
     * The Constant BEGIN_TASK.
     */
    static final int BEGIN_TASK = 0x01;

    /**
     * The Constant END_TASK.
     */
    static final int END_TASK = 0x02;

    /**
     * The Constant CHECK_STATE_LATER.
     */
    static final int CHECK_STATE_LATER = 0x03;

    /**
     * The Constant CLEAR_TASKS.
     */
    static final int CLEAR_TASKS = 0x04;

    /**
     * The service.
     */
    final ForegroundStateService service;

    /**
     * Instantiates a new foreground state handler.
     *
     * @param service the service
     * @param looper the looper
     */
    public ForegroundStateHandler(ForegroundStateService service, Looper looper)
    {
        // Messages run on the given looper, which is the service's handler thread. That serializes
        // every change to the task set.
        super(looper);
        this.service = service;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg)
    {
        Log.i(ForegroundStateService.logTag, "handleMessage(): " + msg.what);

        switch (msg.what)
        {
            case BEGIN_TASK:
                // The set holds each id once, so beginning the same id twice needs only one end to
                // remove it.
                service.pendingTasks.add(msg.arg1);
                service.updateForegroundState();
                break;
            case END_TASK:
                // The end time is recorded even when the id was never begun, which still delays
                // leaving the foreground by 250 ms.
                service.lastTaskEndTime = SystemClock.elapsedRealtime();
                service.pendingTasks.remove(msg.arg1);
                service.updateForegroundState();
                break;
            case CHECK_STATE_LATER:
                service.updateForegroundState();
                break;
            case CLEAR_TASKS: // 30 mins has passed, just clear all pending tasks.
                // The timeout clears every id, including tasks that are still running.
                service.pendingTasks.clear();
                service.updateForegroundState();
                break;
        }
    }
}
