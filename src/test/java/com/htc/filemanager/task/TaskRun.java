package com.htc.filemanager.task;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.htc.filemanager.Host;
import com.htc.filemanager.model.LocalFileEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;


/** The handler a dialog gives a task: runs a task as the app does and keeps its final message. */
public final class TaskRun extends Handler {
    public Message last;

    public TaskRun() {
        super(Looper.getMainLooper());
        Host.grant();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 != TaskResult.Progress.ordinal()) last = Message.obtain(msg);
    }

    /** Executes the task, waits for it and for the tasks it started, and returns its result. */
    public TaskResult run(AsyncTask task, Object[] params) throws Exception {
        task.execute(params);
        task.get(20, TimeUnit.SECONDS);
        settle();
        return TaskResult.fromOrdinal(last.arg1);
    }

    /** Lets background tasks and what they post (which may start further tasks) run out. */
    public static void settle() throws Exception {
        for (int round = 0; round < 3; round++) {
            FutureTask<Void> done = new FutureTask<Void>(new Runnable() {
                public void run() { }
            }, null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A file (text given) or, with null text, a folder under the external storage. */
    public static LocalFileEntry make(String name, String text) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        if (text == null) {
            f.mkdirs();
        } else {
            FileOutputStream out = new FileOutputStream(f);
            out.write(text.getBytes());
            out.close();
        }
        return new LocalFileEntry(f);
    }

    public static String read(LocalFileEntry item) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(item.getFile().toPath()));
    }
}
