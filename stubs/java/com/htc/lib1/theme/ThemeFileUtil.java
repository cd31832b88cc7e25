// Stand-in for the outside class com.htc.lib1.theme.ThemeFileUtil, written from its callers.
package com.htc.lib1.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * Copies the applied theme's files (from the folder named by the ThemeSettingUtil.THEME_PATH_KEY
 * setting) into the app's own theme folder, and tells whether a theme type's setting changed
 * since it was last marked as applied (the mark is kept in the app's preferences).
 * The callers use two name sets: b/a from the app are isAppliedThemeChanged/resetAppliedThemeChanged.
 */
public class ThemeFileUtil {
    private static final String PREFS = "theme_file_util";
    private static final ArrayList<String> copying = new ArrayList<String>();

    /** Told on the main thread when a copy has finished. */
    public abstract static class FileCallback {
        public FileCallback() {
        }

        public abstract void onCompleted(Context context, ThemeFileTaskInfo taskInfo);
    }

    /** The theme files an app can take; each is a file or folder of that name in the theme folder. */
    public enum ThemeFile {
        CResources
    }

    /** The outcome of a copy. */
    public static class ThemeFileTaskInfo {
        private final boolean success;
        private final String appLocalThemePath;
        private final long timeCost;

        ThemeFileTaskInfo(boolean success, String appLocalThemePath, long timeCost) {
            this.success = success;
            this.appLocalThemePath = appLocalThemePath;
            this.timeCost = timeCost;
        }

        public boolean isCopyFileSuccess() {
            return success;
        }

        public String getAppLocalThemePath() {
            return appLocalThemePath;
        }

        /** Milliseconds the copy took. */
        public long getTimeCost() {
            return timeCost;
        }
    }

    /** True when the type's theme setting differs from the one last marked as applied. */
    public static boolean isAppliedThemeChanged(Context context, int type) {
        String key = ThemeSettingUtil.getKey(type);
        String applied = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        return !TextUtils.equals(Settings.System.getString(context.getContentResolver(), key), applied);
    }

    /** Marks the type's current theme setting as applied. */
    public static void resetAppliedThemeChanged(Context context, int type) {
        String key = ThemeSettingUtil.getKey(type);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, Settings.System.getString(context.getContentResolver(), key)).apply();
    }

    public static boolean b(Context context, int type) {
        return isAppliedThemeChanged(context, type);
    }

    public static void a(Context context, int type) {
        resetAppliedThemeChanged(context, type);
    }

    /** The app's own theme folder. */
    public static File getAppLocalThemePath(Context context) {
        return new File(context.getFilesDir(), "theme");
    }

    /**
     * Replaces the app's copies of the given theme files with the applied theme's, on a
     * background thread, then calls the callback on the main thread.
     */
    public static void copyThemeFilesAsync(Context context, FileCallback callback, ThemeFile[] files) {
        synchronized (copying) {
            copying.add(context.getPackageName());
        }
        new Thread(new CopyJob(context, callback, files, new Handler(Looper.getMainLooper()))).start();
    }

    static boolean isCopying(String packageName) {
        synchronized (copying) {
            return copying.contains(packageName);
        }
    }

    static boolean copy(File from, File to) {
        if (from.isDirectory()) {
            boolean success = to.isDirectory() || to.mkdirs();
            for (File child : from.listFiles()) {
                success &= copy(child, new File(to, child.getName()));
            }
            return success;
        }
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Copies on a background thread and posts the result. */
    static class CopyJob implements Runnable {
        final Context context;
        final FileCallback callback;
        final ThemeFile[] files;
        final Handler handler;

        CopyJob(Context context, FileCallback callback, ThemeFile[] files, Handler handler) {
            this.context = context;
            this.callback = callback;
            this.files = files;
            this.handler = handler;
        }

        @Override
        public void run() {
            long start = SystemClock.uptimeMillis();
            File target = getAppLocalThemePath(context);
            String themePath = Settings.System.getString(context.getContentResolver(), ThemeSettingUtil.THEME_PATH_KEY);
            boolean success = themePath != null;
            for (ThemeFile file : files) {
                File to = new File(target, file.name());
                delete(to);
                if (themePath != null) {
                    success &= copy(new File(themePath, file.name()), to);
                }
            }
            handler.post(new Completion(this, new ThemeFileTaskInfo(success, target.getPath(),
                    SystemClock.uptimeMillis() - start)));
        }
    }

    /** Ends a copy on the main thread. */
    static class Completion implements Runnable {
        final CopyJob job;
        final ThemeFileTaskInfo info;

        Completion(CopyJob job, ThemeFileTaskInfo info) {
            this.job = job;
            this.info = info;
        }

        @Override
        public void run() {
            synchronized (copying) {
                copying.remove(job.context.getPackageName());
            }
            job.callback.onCompleted(job.context, info);
        }
    }
}
