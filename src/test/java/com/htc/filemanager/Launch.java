package com.htc.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ActionMenuView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: launches an activity under Robolectric the way Android would and shows what
 * it shows. Not part of the default test run. Properties:
 * launch.action (default: the launcher intent), launch.component (class name), launch.extras
 * (name=value,name=value; values stay strings), launch.deny=true (do not grant the storage
 * permissions), launch.files (a,b/c: files to make under the external storage first, scanned
 * into the host's media store), launch.card (a,b/: what the SD card holds), launch.usb (a,b/: what
 * the USB stick holds),
 * launch.png (screenshot path, default target/launch.png), launch.click (texts of views or menu
 * items to tap, in order, on the screen on top; long:text for a long press, BACK for the back key,
 * ALLOW or DENY to answer a permission request, RESTART to close the activity and start it again;
 * type:text or typeN:text to type into the (N-th) text field, ENTER for the keyboard's search key,
 * check:text to tick a list row, SDCARD_IN or SDCARD_OUT to put the card in or take it out,
 * USB_IN or USB_OUT the USB stick, PICK:title to pick that volume's folder in the document-tree
 * picker; after each tap frames are drawn as the clock moves on). ${storage} in an extra stands for the
 * external storage folder. An activity of this package that the one on top starts
 * is launched on top of it, and its result handed back to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();
    private static File card;
    private static File stick;

    @Test
    public void launch() throws Exception {
        Application app = Boolean.getBoolean("launch.deny") ? RuntimeEnvironment.getApplication() : Host.grant();
        String files = System.getProperty("launch.files", "");
        for (String name : files.split(",")) {
            if (name.isEmpty()) continue;
            File f = new File(android.os.Environment.getExternalStorageDirectory(), name);
            f.getParentFile().mkdirs();
            if (name.endsWith("/")) f.mkdirs(); else write(name, new FileOutputStream(f));
            // As on a device, the host's scanner has indexed the storage.
            android.provider.MediaStore.scanFile(app.getContentResolver(), f);
        }
        Intent intent = new Intent(System.getProperty("launch.action", Intent.ACTION_MAIN));
        String component = System.getProperty("launch.component");
        if (component != null) {
            intent.setClassName(app, component);
        } else if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER) && System.getProperty("launch.action") == null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1)
                    .replace("${storage}", android.os.Environment.getExternalStorageDirectory().getPath()));
        }
        // The host's part: an activity of this package that the one on top starts runs on top of
        // it, the user's taps (launch.click) go to the screen on top, and when it has finished its
        // result is handed back to its caller.
        List<Activity> callers = new ArrayList<>();
        List<Intent> forResult = new ArrayList<>();
        Activity top = follow(app, start(app, intent), callers, forResult);
        for (String text : System.getProperty("launch.click", "").split(",")) {
            if ("RESTART".equals(text)) {
                CONTROLLERS.get(top).pause().stop().destroy();
                top = start(app, top.getIntent());
            } else if (!text.isEmpty()) {
                click(top, text);
                top = follow(app, top, callers, forResult);
                while (top.isFinishing() && !callers.isEmpty()) {
                    top = back(top, callers, forResult);
                }
            }
        }
        show(top, true);
        for (int i = callers.size() - 1; i >= 0; i--) {
            if (forResult.get(i) != null && top.isFinishing()) {
                shadowOf(callers.get(i)).receiveResult(forResult.get(i), shadowOf(top).getResultCode(),
                        shadowOf(top).getResultIntent());
                idle();
            }
            top = callers.get(i);
            show(top, false);
        }
    }

    /** Writes a small picture to a .png or .jpg file, the name to any other; each file is 1 MB long. */
    private static void write(String name, FileOutputStream out) throws Exception {
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            Bitmap picture = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF2E7D32);
            picture.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } else {
            out.write(name.getBytes("UTF-8"));
        }
        out.getChannel().write(java.nio.ByteBuffer.allocate(1), (1 << 20) - 1);
        out.close();
    }

    /** Starts on top the activity of this package that the one on top has started, if any. */
    private static Activity follow(Application app, Activity top, List<Activity> callers, List<Intent> forResult)
            throws Exception {
        ShadowActivity.IntentForResult result = shadowOf(top).getNextStartedActivityForResult();
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next == null) return top;
        System.out.println("== started: " + next + " extras " + next.getExtras());
        if (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())) {
            return top;
        }
        callers.add(top);
        forResult.add(result == null ? null : result.intent);
        CONTROLLERS.get(top).pause().stop();
        return start(app, next);
    }

    /** Closes the finished activity on top and returns to its caller with its result. */
    private static Activity back(Activity top, List<Activity> callers, List<Intent> forResult) throws Exception {
        System.out.println("== " + top.getClass().getName() + " finished, result " + result(top));
        CONTROLLERS.get(top).pause().stop().destroy();
        Activity caller = callers.remove(callers.size() - 1);
        Intent intent = forResult.remove(forResult.size() - 1);
        if (intent != null) {
            shadowOf(caller).receiveResult(intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        }
        CONTROLLERS.get(caller).restart().resume();
        idle();
        return caller;
    }

    private static String result(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        return shadowOf(activity).getResultCode() + (data == null ? "" : " " + data + " extras " + data.getExtras());
    }

    private static Activity start(Application app, Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            intent.setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no activity answers " + intent);
            intent.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        }
        System.out.println("launching " + intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // As on Android, an activity that finishes in onCreate is not started or resumed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        CONTROLLERS.put(controller.get(), controller);
        idle();
        Activity activity = controller.get();
        return activity;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps (or long-presses) the shown view with this text (in the dialog shown first), a list row
     * through its list, or else the options menu item with this title; BACK presses the back key;
     * ALLOW or DENY answers the permission request; type:text or typeN:text types into the
     * (N-th) text field of the dialog shown, else of the screen, and ENTER presses the keyboard's
     * action (search, done) key in the focused one; check:text taps the check box of the list row
     * holding the text; SDCARD_IN or SDCARD_OUT puts the card (launch.card) in or takes it out.
     * Then frames are drawn while the clock moves on, as a display does, so a scroll settles.
     */
    private static void click(Activity activity, String text) throws Exception {
        System.out.println("== click: " + text);
        boolean longPress = text.startsWith("long:");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing()
                ? findText(dialog.getWindow().getDecorView(), longPress ? text.substring(5) : text) : null;
        if (view == null) view = findText(activity.getWindow().getDecorView(), longPress ? text.substring(5) : text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if ("ALLOW".equals(text) || "DENY".equals(text)) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            if ("ALLOW".equals(text)) {
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (text.matches("type\\d*:.*")) {
            String n = text.substring(4, text.indexOf(':'));
            EditText field = field(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView(), n.isEmpty() ? 0 : Integer.parseInt(n), new int[1]);
            field.requestFocus();
            field.setText(text.substring(text.indexOf(':') + 1));
            field.setSelection(field.length());
        } else if ("ENTER".equals(text)) {
            // As the keyboard does: it asks the focused field which action its enter key performs.
            // The activity reports its window's focus, as on a device (Robolectric keeps its own).
            shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
            TextView field = (TextView) (dialog != null && dialog.isShowing() ? dialog.getCurrentFocus()
                    : activity.getCurrentFocus());
            EditorInfo info = new EditorInfo();
            InputConnection input = field.onCreateInputConnection(info);
            input.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        } else if (text.startsWith("check:")) {
            View row = findText(activity.getWindow().getDecorView(), text.substring(6));
            while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
            row.findViewById(R.id.radiobutton).performClick();
        } else if ("SDCARD_IN".equals(text) || "SDCARD_OUT".equals(text)) {
            if (card == null) card = Host.volumeFolder(System.getProperty("launch.card", "").split(","));
            Host.sdCard(card, "SDCARD_IN".equals(text));
        } else if ("BACK".equals(text)) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if ("USB_IN".equals(text) || "USB_OUT".equals(text)) {
            if (stick == null) stick = Host.volumeFolder(System.getProperty("launch.usb", "").split(","));
            Host.usbStick(stick, "USB_IN".equals(text));
        } else if (text.startsWith("PICK:")) {
            Host.pickTree(activity, text.substring(5));
        } else if (view != null && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            if (longPress) {
                list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
            } else {
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
        } else if (view != null) {
            if (longPress) view.performLongClick(); else view.performClick();
        } else {
            Menu menu = findMenu(activity.getWindow().getDecorView());
            MenuItem item = null;
            for (int i = 0; menu != null && i < menu.size(); i++) {
                if (menu.getItem(i).isVisible() && text.contentEquals(menu.getItem(i).getTitle())) item = menu.getItem(i);
            }
            if (item == null) throw new IllegalStateException("nothing to click: " + text);
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        }
        idle();
        // As a display does: a second of frames, each drawn, since a pager scrolls as it is drawn.
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        idle();
    }

    /** The n-th shown text field under the view (skip counts the ones passed), or null. */
    private static EditText field(View view, int n, int[] skip) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof EditText && skip[0]++ == n) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), n, skip);
            if (found != null) return found;
        }
        return null;
    }

    private static Menu findMenu(View view) {
        if (view instanceof ActionMenuView) return ((ActionMenuView) view).getMenu();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Menu found = findMenu(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void show(Activity activity, boolean screenshot) throws Exception {
        System.out.println("== screen of " + activity.getClass().getName() + " (title: " + activity.getTitle() + ")");
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (activity.isFinishing()) {
            System.out.println("== finished, result " + result(activity));
        }
        if (screenshot && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = System.getProperty("launch.png", "target/launch.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("== screenshot: " + png);
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
