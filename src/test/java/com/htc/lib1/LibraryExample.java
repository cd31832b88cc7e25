/*
 * Puts each library control on a plain activity, drives it as a user would with key events, taps,
 * clicks and looper time, and prints what it reports. The controls are added in turn to one
 * vertical layout until the share panel replaces the content view. Nothing is asserted, so the
 * printed lines are the output.
 */
package com.htc.lib1;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.htc.lib1.cc.Ids;
import com.htc.lib1.cc.widget.HtcFooterButton;
import com.htc.lib1.cc.widget.HtcNumberPicker;
import com.htc.lib1.cc.widget.HtcRadioButton;
import com.htc.lib1.cc.widget.HtcRimButton;
import com.htc.lib1.cc.widget.HtcShareGridView;
import com.htc.lib1.cc.widget.HtcShareSlidingUpPanelLayout;
import com.htc.lib1.cc.widget.HtcShareTextView;
import com.htc.lib1.cc.widget.HtcTimePicker;
import com.htc.lib1.cc.widget.TimeChangeListener;
import com.htc.lib1.cc.widget.reminder.ui.ReminderWidget;
import com.htc.lib1.cc.widget.reminder.workspace.DraggableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Example: each library control on a screen, used as a user would, printing what it did.
 * Run with: mvn -B -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryExample {

    @Test
    public void useEachControl() {
        // A plain Activity under the plain Application set by @Config, so the controls are shown
        // without the file manager's own screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);

        // Time picker: a key press on the minute picker turns it; the listener hears the time.
        HtcTimePicker timePicker = new HtcTimePicker(activity);
        screen.addView(timePicker);
        timePicker.setTimeChangeListener(new TimeChangeListener() {
            @Override
            public void onTimeChanged(HtcTimePicker picker, int hourOfDay, int minute, int second) {
                System.out.println("time picker: listener told " + hourOfDay + ":" + minute);
            }
        });
        // Idling before the lookup lets the picker finish whatever setup it posts, so the minute
        // picker can be found by its id.
        ShadowLooper.idleMainLooper();
        HtcNumberPicker minutes = (HtcNumberPicker) timePicker.findViewById(Ids.minutePicker);
        // A full down/up pair of DPAD_DOWN is sent, as a hardware key press would.
        minutes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        minutes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        // 60 frames of 16 ms, about 960 ms of looper time; computeScroll is called each frame
        // because nothing draws the picker, so its scroll only advances through these calls.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            minutes.computeScroll();
        }

        // Footer button: icon and text, dimmed when disabled.
        HtcFooterButton footer = new HtcFooterButton(activity);
        // ShapeDrawable has no size of its own, so 24 by 24 is set for the button to have an icon
        // to lay out.
        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(24);
        icon.setIntrinsicHeight(24);
        footer.setDrawable(icon);
        footer.setText("Copy");
        screen.addView(footer);
        // The button is disabled after its icon is set, so the printed icon alpha shows what
        // disabling did to the icon.
        footer.setEnabled(false);
        System.out.println("footer button: text " + footer.getText() + ", enabled " + footer.isEnabled()
                + ", icon alpha " + icon.getAlpha());

        // Rim button: toggleable from XML, a tap toggles it.
        HtcRimButton rim = new HtcRimButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.checkable, "true").build());
        // The attribute set above marks the button checkable, the same as checkable="true" in a
        // layout.
        rim.setText("Rim");
        screen.addView(rim);
        // Idling before the tap lets the newly added button settle so the touch goes to a ready
        // view.
        ShadowLooper.idleMainLooper();
        tap(rim);
        System.out.println("rim button: toggled " + rim.isToggled() + " after a tap");

        // Radio button: a second tap keeps it checked.
        HtcRadioButton radio = new HtcRadioButton(activity);
        screen.addView(radio);
        radio.performClick();
        radio.performClick();
        // Two clicks: a radio button checked by the first click is expected to stay checked after
        // the second.
        System.out.println("radio button: checked " + radio.isChecked() + " after two taps");

        // Share panel: its drag view opens and closes the sheet.
        HtcShareSlidingUpPanelLayout panel = new HtcShareSlidingUpPanelLayout(activity);
        TextView content = new TextView(activity);
        content.setText("content");
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        HtcShareTextView handle = new HtcShareTextView(activity);
        handle.setText("Share");
        HtcShareGridView grid = new HtcShareGridView(activity);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"Mail", "Messages"}));
        sheet.addView(handle);
        sheet.addView(grid);
        panel.addView(content);
        // The sheet holding the drag view and the share grid gets a fixed 600-pixel height and is
        // added after the content view.
        panel.addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        panel.a(handle);
        panel.setListView(grid);
        // The grid and the panel are linked both ways, through setListView on the panel and
        // setPanelLayout on the grid.
        grid.setPanelLayout(panel);
        // The panel replaces the earlier layout as the whole content view.
        activity.setContentView(panel);
        ShadowLooper.idleMainLooper();
        System.out.println("share panel: " + panel.f());
        handle.performClick();
        // One second of looper time after each tap gives the sheet's movement time to finish
        // before the panel is printed again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("share panel: " + panel.f() + " after a tap on its drag view");
        handle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("share panel: " + panel.f() + " after a second tap");

        // Reminder widget: its controller binds and unbinds a drag view.
        ReminderWidget widget = new ReminderWidget(activity);
        DraggableView item = new DraggableView(activity);
        widget.getController().bindDragView(item);
        widget.getController().unbindDragView(item);
        // The controller's lines are read back from the log tag "WSCtrl"; the view's own string
        // form is replaced with "item" so each line stays short.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("WSCtrl")) {
            System.out.println("reminder widget: " + log.msg.replace(item.toString(), "item"));
        }
    }

    /**
     * A down at (5, 5) and an up at the same point 10 ms later, sent straight to the view, as a
     * finger tap would be.
     */
    private static void tap(android.view.View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
