/*
 * Exercises the library's widgets inside a live Robolectric activity. Each test builds a control,
 * adds it to a vertical screen, and drives it through public calls, key events, clicks or raw
 * touches. It then checks what a user would see or what a listener is told. The main looper is
 * idled, sometimes for a set time, so layout, posted work and animations run before the
 * assertions.
 */
package com.htc.lib1.cc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.a.a.g;
import com.htc.lib1.cc.Ids;
import com.htc.lib1.cc.widget.reminder.ui.ReminderAnimations;
import com.htc.lib1.cc.widget.reminder.ui.ReminderWidget;
import com.htc.lib1.cc.widget.reminder.workspace.DraggableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Library jobs L1-L6: each control on a screen, used as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryWidgetsJobTest {
    private Activity activity;
    private LinearLayout screen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);
    }

    @Test
    public void timePickerTellsItsListenerTheChosenTime() {
        HtcTimePicker picker = new HtcTimePicker(activity);
        screen.addView(picker);
        // -1 marks that the listener has not been called yet; the wait loop below relies on it.
        final int[] told = {-1, -1};
        picker.setTimeChangeListener(new TimeChangeListener() {
            @Override
            public void onTimeChanged(HtcTimePicker p, int hourOfDay, int minute, int second) {
                told[0] = hourOfDay;
                told[1] = minute;
            }
        });
        ShadowLooper.idleMainLooper();
        HtcNumberPicker minutes = (HtcNumberPicker) picker.findViewById(Ids.minutePicker);
        minutes.setValue(41);
        // One DPAD_DOWN on the minute picker, starting at 41, is expected to move it to 42.
        minutes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        // Up to 60 frames of 16 ms, about a second, calling computeScroll by hand each frame to
        // advance the picker's scroll; the loop ends once a minute has been reported.
        for (int i = 0; i < 60 && told[1] < 0; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            minutes.computeScroll();
        }
        assertEquals(42, told[1]);
        assertEquals(picker.getHour(), told[0]);
    }

    @Test
    public void timePickerReadsItsAmAndPmEntries() {
        HtcTimePicker picker = new HtcTimePicker(activity);
        screen.addView(picker);
        HtcNumberPicker amPm = (HtcNumberPicker) picker.findViewById(Ids.amPmPicker);
        ((HtcNumberPicker) picker.findViewById(Ids.hourPicker)).setValue(3);
        amPm.setValue(0);
        // Calls the value-change hook directly so the time picker takes in the AM entry before
        // getHour is read.
        picker.onPickerValueChanged(amPm, 0);
        assertEquals("AM", amPm.getDisplayedValues()[0]);
        assertEquals(3, picker.getHour());
        assertEquals("AM AmPm", amPm.getContentDescription());
        amPm.setValue(1);
        // Hour picker 3 with entry 1 (PM) is expected to give 3 + 12 = 15, with no further
        // value-change call.
        assertEquals(15, picker.getHour());
    }

    @Test
    public void footerButtonShowsIconAndTextAndDimsWhenDisabled() {
        HtcFooterButton button = new HtcFooterButton(activity);
        ShapeDrawable icon = new ShapeDrawable();
        // A 24 by 24 intrinsic size lets the bounds check below see the width the button gave the
        // icon.
        icon.setIntrinsicWidth(24);
        icon.setIntrinsicHeight(24);
        button.setDrawable(icon);
        button.setText("Copy");
        screen.addView(button);
        ShadowLooper.idleMainLooper();
        assertTrue("Copy".equalsIgnoreCase(button.getText().toString()));
        assertEquals(24, icon.getBounds().width());
        button.setEnabled(false);
        // Disabled, the icon is expected at alpha 128, about half of 255; enabling again restores
        // full alpha.
        assertEquals(128, icon.getAlpha());
        button.setEnabled(true);
        assertEquals(255, icon.getAlpha());
    }

    @Test
    public void rimButtonTakesPaddingFromXmlAndToggles() {
        // Padding is given in px so no density scaling applies and each side is expected to be
        // exactly 8.
        HtcRimButton button = new HtcRimButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.checkable, "true")
                .addAttribute(android.R.attr.padding, "8px").build());
        button.setText("Rim");
        screen.addView(button);
        ShadowLooper.idleMainLooper();
        assertEquals(8, button.getPaddingLeft());
        assertEquals(8, button.getPaddingBottom());
        assertEquals(1, button.getMaxLines());
        // A real down and up touch, not performClick, so the toggle goes through the button's
        // touch handling.
        tap(button);
        assertTrue(button.isToggled());
        tap(button);
        assertFalse(button.isToggled());
    }

    @Test
    public void radioButtonStaysCheckedOnSecondTap() {
        HtcRadioButton radio = new HtcRadioButton(activity);
        screen.addView(radio);
        radio.performClick();
        radio.performClick();
        assertTrue(radio.isChecked());
    }

    @Test
    public void sharePanelExpandsAndCollapsesOnTapOfItsDragView() {
        HtcShareSlidingUpPanelLayout panel = new HtcShareSlidingUpPanelLayout(activity);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        HtcShareTextView handle = new HtcShareTextView(activity);
        handle.setText("Share");
        HtcShareGridView grid = new HtcShareGridView(activity);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"Mail", "Messages"}));
        sheet.addView(handle);
        sheet.addView(grid);
        // The plain View is added first and the sheet second, and the sheet gets a fixed height of
        // 600 px.
        panel.addView(new View(activity));
        panel.addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        panel.a(handle);
        panel.setListView(grid);
        grid.setPanelLayout(panel);
        activity.setContentView(panel);
        ShadowLooper.idleMainLooper();
        assertEquals(g.COLLAPSED, panel.f());
        // The collapsed top is kept so that expanding shows as the sheet moving up (a smaller top)
        // and collapsing as its return to the same top.
        int collapsedTop = sheet.getTop();
        handle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(g.EXPANDED, panel.f());
        assertTrue(sheet.getTop() < collapsedTop);
        handle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(g.COLLAPSED, panel.f());
        assertEquals(collapsedTop, sheet.getTop());
    }

    @Test
    public void reminderWidgetBindsDragViewsOnceAndAnimatesThem() {
        ReminderWidget widget = new ReminderWidget(activity);
        DraggableView item = new DraggableView(activity);
        widget.addView(item);
        screen.addView(widget);
        widget.getController().bindDragView(item);
        // The duplicate bind is expected to log nothing, so bind, bind and unbind leave exactly
        // two WSCtrl entries, the second from the unbind.
        widget.getController().bindDragView(item);
        widget.getController().unbindDragView(item);
        assertEquals(2, ShadowLog.getLogsForTag("WSCtrl").size());
        assertTrue(ShadowLog.getLogsForTag("WSCtrl").get(1).msg.startsWith("unbindDragView"));

        ReminderAnimations.createFloatAnimator(item, "alpha", 0f, 0.5f).start();
        // One second of looper time runs the animator to its end value of 0.5, after which the
        // view is expected to hold no transient state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0.5f, item.getAlpha(), 0f);
        assertFalse(item.hasTransientState());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at (5, 5) inside the view, 10 ms apart; the arguments are down time, event
        // time, action, x, y and meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
