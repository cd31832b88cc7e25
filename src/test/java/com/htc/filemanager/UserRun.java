package com.htc.filemanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import com.htc.filemanager.filter.CarrierFeatures;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A user's run of the app for the job tests: files made in the emulated storage, the app started
 * from the launcher intent with the storage permissions allowed, and taps on rows' check boxes,
 * menu items, footer buttons and dialog buttons, each followed by the wait for what they start.
 */
final class UserRun {
    private UserRun() {
    }

    static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** Names ending in / are folders; files hold their own name. */
    static FileManagerActivity start(String... names) throws Exception {
        for (String name : names) {
            // As on a device, the host's scanner has indexed the storage.
            MediaStore.scanFile(Host.grant().getContentResolver(), Host.make(Environment.getExternalStorageDirectory(), name));
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Host.grant(), FileManagerActivity.class);
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until it and the AsyncTask threads have nothing left to do. */
    static void idle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** The row of the shown list that names this file, scrolled to as a user would. */
    static View row(Activity activity, String name) throws InterruptedException {
        return row(activity.getWindow().getDecorView(), name);
    }

    static View row(View root, String name) throws InterruptedException {
        View text = find(root, name);
        for (int i = 0; text == null && i < 20; i++) {
            AbsListView list = shownList(root);
            if (list == null || !list.canScrollList(1)) break;
            list.scrollListBy(list.getHeight() / 2);
            idle();
            text = find(root, name);
        }
        assertTrue("no row " + name, text != null);
        while (!(text.getParent() instanceof AbsListView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    private static AbsListView shownList(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
        if (view instanceof AbsListView) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean checked(Activity activity, String name) throws InterruptedException {
        return ((CheckBox) row(activity, name).findViewById(R.id.radiobutton)).isChecked();
    }

    /** Taps the row: a folder opens, a file is viewed. */
    static void open(Activity activity, String name) throws InterruptedException {
        tapRow(row(activity, name));
    }

    /** Taps the row of the list in the dialog on top that shows this text. */
    static void choose(String text) throws InterruptedException {
        tapRow(row(dialog().getWindow().getDecorView(), text));
    }

    private static void tapRow(View row) throws InterruptedException {
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    static void check(Activity activity, String name) throws InterruptedException {
        row(activity, name).findViewById(R.id.radiobutton).performClick();
        idle();
    }

    /** The options menu as the action bar shows it. */
    static Menu menu(Activity activity) {
        View bar = activity.getWindow().getDecorView().findViewById(
                activity.getResources().getIdentifier("action_bar", "id", "android"));
        return ((Toolbar) bar).getMenu();
    }

    static void menu(Activity activity, int id) throws InterruptedException {
        MenuItem item = menu(activity).findItem(id);
        assertTrue("menu item not shown or disabled", item.isVisible() && item.isEnabled());
        activity.onOptionsItemSelected(item);
        idle();
    }

    static void back(Activity activity) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static void tap(Activity activity, int id) throws InterruptedException {
        View button = activity.findViewById(id);
        assertTrue("button not shown or disabled", button.isShown() && button.isEnabled());
        button.performClick();
        idle();
    }

    /** The dialog on top: the last one shown that is still showing. */
    static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        throw new AssertionError("no dialog shown");
    }

    /** Taps the button of the dialog on top that shows this text. */
    static void answer(String button) throws InterruptedException {
        AlertDialog dialog = dialog();
        for (int which = DialogInterface.BUTTON_NEUTRAL; which <= DialogInterface.BUTTON_POSITIVE; which++) {
            Button b = dialog.getButton(which);
            if (b != null && b.isShown() && b.isEnabled() && button.contentEquals(b.getText())) {
                b.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no enabled button " + button + " in " + texts(dialog.getWindow().getDecorView()));
    }

    /** Taps the page's tab and lets the pager scroll there, frame by frame. */
    static void page(Activity activity, String title) throws InterruptedException {
        find(activity.getWindow().getDecorView(), title).performClick();
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        idle();
    }

    /** Types the name into the shown dialog's text field, replacing what is there. */
    static void type(String text) throws InterruptedException {
        type(R.id.edit, text);
    }

    static void type(int field, String text) throws InterruptedException {
        ((EditText) dialog().findViewById(field)).setText(text);
        idle();
    }

    /**
     * Makes the next start a China SKU's (System.region=3 in the customisation table) or not: the
     * app reads its carrier features afresh, as a new process on such a device would.
     */
    static void chinaSku(boolean on) throws Exception {
        if (on) System.setProperty("System.region", "3"); else System.clearProperty("System.region");
        Field instance = CarrierFeatures.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The text view with this text that the user sees (pages off screen left out), or null. */
    static View find(View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All shown texts under the view, one a line. */
    static String texts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return "";
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
