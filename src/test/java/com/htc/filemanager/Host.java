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
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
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
 * The user puts an SD card or a USB stick in and takes it out, and picks a volume's folder in the
 * document-tree picker (the documents provider is HostDocumentsProvider).
 */
public final class Host {
    private static File card;
    private static File stick;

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
            Path storage = Files.createTempDirectory(Files.createDirectories(Paths.get("/storage")), "emulated");
            deleteOnExit(storage.toFile());
            ShadowEnvironment.setExternalStorageDirectory(storage);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        card = null;
        stick = null;
        mountPrimary(app);
        HostDocumentsProvider.register();
    }

    private static void deleteOnExit(final File dir) {
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                delete(dir);
            }
        });
    }

    /**
     * A removable volume's folder, named by its volume id as a device's /storage/1A2B-3C4D, holding
     * these files (names ending in / are folders; files hold their own name); gone when the run ends.
     */
    public static File volumeFolder(String... names) throws IOException {
        Random random = new Random();
        File dir = new File("/storage", String.format("%04X-%04X", random.nextInt(0x10000), random.nextInt(0x10000)));
        dir.mkdirs();
        deleteOnExit(dir);
        for (String name : names) make(dir, name);
        return dir;
    }

    /** Makes the named file under the folder: a folder if the name ends in /, else a file holding its own name. */
    static File make(File dir, String name) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        if (name.endsWith("/")) {
            f.mkdirs();
        } else if (!name.isEmpty()) {
            FileOutputStream out = new FileOutputStream(f);
            out.write(name.getBytes("UTF-8"));
            out.close();
        }
        return f;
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

    /** Deletes the file, or the folder with all it holds; false if it is still there. */
    static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }

    /**
     * The user puts an SD card in (mounted) or takes it out: the volume list changes and Android
     * sends the media broadcast for its folder.
     */
    public static void sdCard(File dir, boolean mounted) {
        Application app = RuntimeEnvironment.getApplication();
        card = mounted ? dir : null;
        mountVolumes(app);
        ShadowEnvironment.setExternalStorageRemovable(dir, true);
        if (mounted) {
            for (File appDir : app.getExternalFilesDirs(null)) {
                if (appDir.getPath().startsWith(dir.getPath())) ShadowEnvironment.setExternalStorageRemovable(appDir, true);
            }
        }
        app.sendBroadcast(new Intent(mounted ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(dir)));
        idle();
    }

    /**
     * The user puts a USB mass-storage stick in (its volume mounted at once) or takes it out: the
     * UsbManager lists the device or not, Android sends the attach or detach broadcast, and the
     * volume list changes. Android keeps a stick's folder from apps (no app folder, no media
     * broadcast): they reach it through its document tree.
     */
    public static void usbStick(File dir, boolean in) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        final String serial = dir.getName();
        UsbConfiguration configuration = new UsbConfiguration(1, "", 0x80, 100);
        configuration.setInterfaces(new Parcelable[] {new UsbInterface(0, 0, "", UsbConstants.USB_CLASS_MASS_STORAGE, 6, 80)});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0781, 0x5567, 0, 0, 0, "SanDisk", "Cruzer", "1.00",
                new UsbConfiguration[] {configuration}, serial, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return serial;
                    }
                });
        stick = in ? dir : null;
        mountVolumes(app);
        if (in) {
            shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        } else {
            shadowOf(app.getSystemService(UsbManager.class)).removeUsbDevice(device);
        }
        app.sendBroadcast(new Intent(in ? UsbManager.ACTION_USB_DEVICE_ATTACHED : UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
        // What the app's own thread then posts runs too.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /** The volumes in: the primary storage, an 8 GB SD card (half free) and a USB stick. */
    private static void mountVolumes(Application app) {
        ShadowStorageManager volumes = shadowOf(app.getSystemService(StorageManager.class));
        volumes.resetStorageVolumeList();
        mountPrimary(app);
        if (card != null) {
            ShadowStatFs.registerStats(card, 2 << 20, 1 << 20, 1 << 20);
            volumes.addStorageVolume(new StorageVolumeBuilder("sdcard", card, "SD card", Process.myUserHandle(),
                    Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true).setFsUuid(card.getName()).build());
        }
        if (stick != null) {
            volumes.addStorageVolume(new StorageVolumeBuilder("usb", stick, "USB drive", Process.myUserHandle(),
                    Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true).setFsUuid(stick.getName()).build());
        }
    }

    /**
     * The user picks, in the document-tree picker the activity has started, the volume with this
     * title, and allows the access.
     */
    public static void pickTree(Activity activity, String title) {
        for (StorageVolume volume : activity.getSystemService(StorageManager.class).getStorageVolumes()) {
            if (title.equals(volume.getDescription(activity))) {
                Uri tree = DocumentsContract.buildTreeDocumentUri(HostDocumentsProvider.AUTHORITY, volume.getUuid() + ":");
                shadowOf(activity).receiveResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), Activity.RESULT_OK,
                        new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
                idle();
                return;
            }
        }
        throw new IllegalStateException("no volume " + title);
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

    /**
     * As on Android, a path that is no file (a document tree's URI, say) has no file-system
     * figures: StatFs throws, where Robolectric's gives zeros. Registered in robolectric.properties.
     */
    @Implements(StatFs.class)
    public static class ShadowStatFsOfFiles extends ShadowStatFs {
        @Implementation
        @Override
        protected void __constructor__(String path) {
            if (!new File(path).exists()) throw new IllegalArgumentException("Invalid path: " + path);
            super.__constructor__(path);
        }
    }
}
