/*
 * Keeps the app in the foreground while tasks run. beginTask and endTask only post messages;
 * ForegroundStateHandler then edits pendingTasks and calls updateForegroundState on a private
 * HandlerThread, so the set, inForeground and lastTaskEndTime change on that one thread. The first
 * pending task posts an ongoing notification through startForeground. Once the set is empty and
 * over 250 ms have passed since the last task ended, the service leaves foreground. onCreate must
 * run before beginTask or endTask, since it creates the handler.
 */
package com.htc.filemanager.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import com.htc.filemanager.FileManagerActivity;
import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;

import java.util.HashSet;

/**
 * This class is used, so that File Manager can be in forceground state and can
 * be keep going copying item within background.
 */
public class ForegroundStateService extends Service {

    /**
     * The debug. TAG
     */
    static final String logTag = ForegroundStateService.class.getSimpleName();

    /**
     * Delay before leaving the foreground state or checking it again.
     */
    private static final long DEFAULT_DELAY_MS = 250L;

    /**
     * The local service binder.
     */
    private final IBinder binder = new LocalServiceBinder(this);

    /**
     * The Set of pending tasks.
     */
    final HashSet pendingTasks = new HashSet();

    /**
     * The in foreground.
     */
    private boolean inForeground = false;

    /**
     * Created in onCreate and nulled in onDestroy; beginTask and endTask rely on it being set.
     */
    private ForegroundStateHandler stateHandler = null;
    private HandlerThread handlerThread = null;
    /**
     * Elapsed-realtime stamp of the latest END_TASK; starting at 0 lets the grace check pass
     * before any task has ended.
     */
    long lastTaskEndTime = 0;

    /**
     * Update foreground state. judge if it need to be run at foreground
     */
    final void updateForegroundState()
    {
        Log.i(logTag, "updateFGState(): task count: " + pendingTasks.size());

        // Clearing both timers first restarts them on every call, so each begin or end pushes the
        // 30-minute clear back and at most one recheck stays queued.
        stateHandler.removeMessages(ForegroundStateHandler.CHECK_STATE_LATER);
        stateHandler.removeMessages(ForegroundStateHandler.CLEAR_TASKS);
        if (!pendingTasks.isEmpty())
        {
            // Only the empty-to-busy transition calls startForeground; further tasks reuse the
            // same notification.
            if (!inForeground)
            {
                Log.w(logTag, "  enter foreground state!");
                inForeground = true;
                Context c = ToastUtil.appContext;

                PendingIntent contentIntent = PendingIntent.getActivity(c, 0,
                        new Intent(c, FileManagerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

                startForeground(1, createNotificationBuilder()
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.notification_content_operation))
                        .setSmallIcon(R.drawable.stat_notify_folder)
                        .setContentIntent(contentIntent)
                        .setOngoing(true).build());
            }
            // If no begin or end arrives for 30 minutes, CLEAR_TASKS empties the set and the
            // following update can leave foreground.
            stateHandler.sendEmptyMessageDelayed(
                    ForegroundStateHandler.CLEAR_TASKS,
                    DateUtils.MINUTE_IN_MILLIS * 30);
        }
        else if (inForeground
                && SystemClock.elapsedRealtime() - lastTaskEndTime > DEFAULT_DELAY_MS)
        {
            Log.w(logTag, "  leave foreground state!");
            inForeground = false;
            // Passing true also removes the notification.
            stopForeground(true);
        }
        else
        {
            // Reached within 250 ms of the last end or outside foreground. Example: the last task
            // ends at 1000 ms, so that update queues a recheck for about 1250; once a recheck sees
            // a gap over 250 ms, the branch above leaves foreground.
            stateHandler.sendEmptyMessageDelayed(
                    ForegroundStateHandler.CHECK_STATE_LATER,
                    DEFAULT_DELAY_MS);
        }
    }

    private Notification.Builder createNotificationBuilder() {
        Notification.Builder builder;
        // From Android O a notification needs a channel, so channel default is registered each
        // time before building; older versions build from the application instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "default";
            String channelName = getResources().getString(R.string.noti_channel_default);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channel.setVibrationPattern(new long[]{0});
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(this, channelId);
        }
        else {
            builder = new Notification.Builder(FileManagerApplication.getInstance());
        }
        return builder;
    }

    /**
     * Posts the start of a task to the handler thread.
     *
     * @param taskId the task id
     */
    public void beginTask(final int taskId)
    {
        Log.i(logTag, "beginTask(): " + taskId);
        // The task id travels in arg1; the set changes later on the handler thread, not before
        // this returns.
        stateHandler.obtainMessage(ForegroundStateHandler.BEGIN_TASK, taskId, 0).sendToTarget();
    }

    /**
     * Posts the end of a task to the handler thread.
     *
     * @param taskId the task id
     */
    public void endTask(final int taskId)
    {
        Log.i(logTag, "endTask(): " + taskId);
        // Same path as beginTask; END_TASK also stamps lastTaskEndTime.
        stateHandler.obtainMessage(ForegroundStateHandler.END_TASK, taskId, 0).sendToTarget();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        Log.i(logTag, "onBind()");
        // Returns the same in-process binder on every bind.
        return binder;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate()
    {
        Log.i(logTag, "onCreate()");
        super.onCreate();

        // Timers and state updates run on this thread, not the caller's.
        handlerThread = new HandlerThread(logTag, Process.THREAD_PRIORITY_DEFAULT);
        handlerThread.start();

        stateHandler = new ForegroundStateHandler(this, handlerThread.getLooper());
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        Log.w(logTag, "onDestroy()");
        final Looper lp = handlerThread.getLooper();
        // Quitting drops queued messages, including pending timers, without handling them.
        if (lp != null)
        {
            // stop the handler thread.
            lp.quit();
        }
        stateHandler = null;
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i(logTag, "onStartCommand()");
        // If the process is killed, the system does not restart the service on its own.
        return START_NOT_STICKY; // Service will not be restarted by system
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onUnbind(android.content.Intent)
     */
    @Override
    public boolean onUnbind(Intent intent)
    {
        Log.i(logTag, "onUnbind()");
        return super.onUnbind(intent);
    }

}
