package com.htc.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * The host's part that Robolectric leaves out: the user taps Allow on the storage permissions, and
 * binding to one of the app's services creates it and hands its binder back, as Android does, and
 * the primary storage is mounted and emulated as on a device, under /storage, 16 GB with 8 GB free,
 * and holds the public folders (Download, Music, ...); the device has been up for ten minutes.
 */
public final class Host {
    private Host() {
    }

    public static Application grant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /**
     * The user taps Allow and starts the activity of this intent; the app's background tasks run
     * one at a time as they are started, and what they post runs on the main looper.
     */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        grant();
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        ActivityController<T> activity = Robolectric.buildActivity(cls,
                intent.setClassName(RuntimeEnvironment.getApplication(), cls.getName())).setup();
        idle();
        return activity;
    }

    /** Runs the main looper until it is quiet, a frame's layout included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The texts shown under this view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the shown list row that holds this text, through its list. */
    public static void tapRow(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = listWith(root, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The list that shows a row with this text. */
    public static AdapterView<?> listWith(View root, String text) {
        View view = find(root, text);
        while (!(view instanceof AdapterView)) view = (View) view.getParent();
        return (AdapterView<?>) view;
    }

    /** The shown text view with this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void mountStorage(Application app) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10 * 60 * 1000);
        // The app's file provider serves files under /storage, where a device keeps its storages.
        try {
            final Path storage = Files.createTempDirectory(Files.createDirectories(Paths.get("/storage")), "emulated");
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    delete(storage.toFile());
                }
            });
            ShadowEnvironment.setExternalStorageDirectory(storage);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mountPrimary(app);
    }

    private static void mountPrimary(Application app) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4 << 20, 2 << 20, 2 << 20);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("emulated",
                Environment.getExternalStorageDirectory(), "Internal shared storage", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    /**
     * The user puts an SD card in (mounted) or takes it out: the volume list changes and Android
     * sends the media broadcast for its folder.
     */
    public static void sdCard(File dir, boolean mounted) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStorageManager volumes = shadowOf(app.getSystemService(StorageManager.class));
        volumes.resetStorageVolumeList();
        mountPrimary(app);
        ShadowEnvironment.setExternalStorageRemovable(dir, true);
        if (mounted) {
            volumes.addStorageVolume(new StorageVolumeBuilder("sdcard", dir, "SD card", Process.myUserHandle(),
                    Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true).setFsUuid(dir.getName()).build());
            for (File appDir : app.getExternalFilesDirs(null)) {
                if (appDir.getPath().startsWith(dir.getPath())) ShadowEnvironment.setExternalStorageRemovable(appDir, true);
            }
        }
        app.sendBroadcast(new Intent(mounted ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(dir)));
        idle();
    }

    static void bindServices(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo s : info.services) {
                ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(s.name).asSubclass(Service.class));
                ComponentName name = new ComponentName(app, s.name);
                shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(new Intent().setComponent(name)));
                service.create();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
