/*
 * A time picker built from an inflated layout of number pickers for hour, minute, second and
 * AM/PM, each with a text label. The constructor inflates the layout, hides the second picker,
 * sets 12- or 24-hour ranges from the system setting, and registers itself as the pickers' value
 * listener. Each value change reaches onPickerValueChanged, which refreshes the cached time,
 * reports it to the TimeChangeListener and announces the value for accessibility. Focus stays on
 * the picker group itself until Enter or D-pad centre passes it to the first visible picker. While
 * the group is focused, dispatchDraw paints a tinted focus indicator.
 */
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.htc.lib1.cc.Drawables;
import com.htc.lib1.cc.Ids;
import com.htc.lib1.cc.Layouts;
import com.htc.lib1.cc.Strings;
import com.htc.lib1.cc.Styles;
import com.htc.lib1.cc.util.text.CapsUtil;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class HtcTimePicker extends RelativeLayout implements PickerValueListener {

    /**
     * Set by onFocusChanged and read by dispatchDraw to decide whether the focus indicator is
     * drawn.
     */
    private boolean focused;

    /**
     * Mutated before tinting, so the colour filter does not change drawables that share the same
     * resource state.
     */
    private Drawable focusDrawable;

    /**
     * The constructor gives it 1–12 in 12-hour mode and 0–23 in 24-hour mode; getHour turns both
     * into 0–23.
     */
    private final HtcNumberPicker hourPicker;

    private final HtcNumberPicker minutePicker;

    private final HtcNumberPicker secondPicker;

    private final HtcNumberPicker amPmPicker;

    private final TextView hourLabel;

    private final TextView minuteLabel;

    private final TextView secondLabel;

    private final TextView amPmLabel;

    /**
     * Width that onMeasure writes into every child while pendingWidthFix is set; 0 or below leaves
     * each child's width unchanged.
     */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int forcedChildWidth = Integer.MIN_VALUE;

    /**
     * When true, the next onMeasure applies forcedChildWidth and then clears this flag, so the fix
     * runs once per request.
     */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    private boolean pendingWidthFix = false;

    /**
     * May be null; each callback site checks before calling it.
     */
    private TimeChangeListener timeChangeListener;

    private PickerValueListener pickerListener = null;

    // ui components
    private HtcNumberPicker[] pickers;

    // state
    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int hourOfDay = 0;

    /**
     * The cached minute and second are refreshed only in onPickerValueChanged, not read live from
     * the pickers.
     */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int minute = 0;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int second = 0;

    /**
     * hourMin and hourRangeMax record the last range passed to setHourRange.
     */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int hourMin;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int hourRangeMax;

    private int hourMax = 23;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int minuteMin;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int minuteMax;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int secondMin;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int secondMax;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private int lastChangeType = 0;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private boolean isSelectable = true;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private boolean isFocusableFlag = true;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private boolean isFadingEdge = true;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private boolean scrollAnimated = false;

    @ViewDebug.ExportedProperty(category = "CommonControl")
    private boolean initialized = true;

    private ViewGroup.LayoutParams[] savedLayoutParams = new ViewGroup.LayoutParams[3];

    /**
     * @return The current hour in the range (0-23).
     */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    public int getHour() {
        // In 12-hour mode, 12 maps to 0 and an AM/PM value of 1 (PM) adds 12. So 12 with value 1
        // gives 12, 12 with value 0 gives 0, and 3 with value 1 gives 15.
        int hour = hourPicker.getValue();
        // An enabled AM/PM picker marks 12-hour mode; the constructor enables it only when the
        // system is not set to 24-hour format.
        if (amPmPicker.isEnabled()) {
            if (hour == 12) {
                hour = 0;
            }
            int am_pm = getAmPm();
            if (am_pm == 1) { // PM
                hour += 12;
            }
        }
        return hour;
    }

    /** @return The current minute. */
    public int getMinute() {
        return minutePicker.getValue();
    }

    /** @return The current second. */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    public int getSecond() {
        return secondPicker.getValue();
    }

    /**
     * The raw AM/PM picker value; the constructor's range is 0–1 with the AM string listed first.
     */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    public int getAmPm() {
        return amPmPicker.getValue();
    }

    /**
     * The constructor
     * @param context
     */
    public HtcTimePicker(Context context) {
        this(context, null);
    }

    /**
     * The constructor
     * @param context
     * @param attrs
     */
    public HtcTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public HtcTimePicker(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the pickers and labels become children of this layout and the
        // findViewById calls below find them.
        inflater.inflate(Layouts.timePicker, this, true);

        hourPicker = (HtcNumberPicker) findViewById(Ids.hourPicker);
        minutePicker = (HtcNumberPicker) findViewById(Ids.minutePicker);
        secondPicker = (HtcNumberPicker) findViewById(Ids.secondPicker);
        amPmPicker = (HtcNumberPicker) findViewById(Ids.amPmPicker);

        hourLabel = (TextView) findViewById(Ids.hourLabel);
        minuteLabel = (TextView) findViewById(Ids.minuteLabel);
        secondLabel = (TextView) findViewById(Ids.secondLabel);
        amPmLabel = (TextView) findViewById(Ids.amPmLabel);

        // Each label follows the all-caps setting from CapsUtil.
        boolean isAllCap = CapsUtil.isAllCaps(context);
        if (hourLabel != null) {
            hourLabel.setAllCaps(isAllCap);
        }
        if (minuteLabel != null) {
            minuteLabel.setAllCaps(isAllCap);
        }
        if (secondLabel != null) {
            secondLabel.setAllCaps(isAllCap);
        }
        if (amPmLabel != null) {
            amPmLabel.setAllCaps(isAllCap);
        }

        // disable second
        secondPicker.setEnabled(false);
        // Disabled as well as hidden: setPickerListener skips disabled second pickers, and
        // onPickerValueChanged ignores them.
        secondPicker.setVisibility(View.GONE);
        secondLabel.setVisibility(View.GONE);

        this.setMinuteRange(0, 59);
        this.setSecondRange(0, 59);

        // 12-hour mode gives hours 1–12 plus an enabled AM/PM picker. 24-hour mode gives hours
        // 0–23, with the AM/PM picker disabled and hidden, so getHour returns the raw value.
        if (!DateFormat.is24HourFormat(context)) {
            this.setHourRange(1, 12);
            amPmPicker.setEnabled(true);
            amPmPicker.setVisibility(View.VISIBLE);
            String[] stringsForAmPm = new String[] {
                    getResources().getString(Strings.am),
                    getResources().getString(Strings.pm)
            };
            // If either localised string is longer than two characters, both are replaced, so the
            // pair always comes from the same source.
            if (stringsForAmPm[0].length() > 2
                    || stringsForAmPm[1].length() > 2) {
                // Fall back to short fixed labels
                stringsForAmPm[0] = "AM";
                stringsForAmPm[1] = "PM";
            }
            this.setAmPmRange(0, 1, stringsForAmPm);
        } else {
            this.setHourRange(0, 23);
            amPmPicker.setEnabled(false);
            amPmPicker.setVisibility(View.GONE);
            amPmLabel.setVisibility(View.GONE);
        }

        Calendar.getInstance();
        new DateFormatSymbols().getShortMonths();

        // Registered only after the AM/PM picker's enabled state is final, because
        // setPickerListener attaches only to enabled AM/PM and second pickers.
        setPickerListener(this);

        initialized = true;

        // Accessibility labels of the pickers
        hourPicker.setAccessibilityLabel(hourLabel == null ? "Hour" : hourLabel.getText().toString());
        // Each label's text, or a fixed word when the label view is absent, is later appended to
        // each spoken value by updateAccessibility.
        minutePicker.setAccessibilityLabel(minuteLabel == null ? "Minute" : minuteLabel.getText().toString());
        secondPicker.setAccessibilityLabel(secondLabel == null ? "Second" : secondLabel.getText().toString());
        amPmPicker.setAccessibilityLabel("AmPm");

        applyFocusTint(context);

        // This order sets the search order of requestFocusOnFirstPicker: hour, minute, second,
        // AM/PM.
        pickers = new HtcNumberPicker[] { hourPicker, minutePicker, secondPicker, amPmPicker };

        for (int i = 0; i < pickers.length; ++i) {
            if (pickers[i] != null) {
                pickers[i].setFocusable(true);
                pickers[i].setFocusOwner(true, HtcTimePicker.this);
            }
        }
        this.setFocusable(true);
        // Descendants are blocked so the picker group itself takes focus;
        // requestFocusOnFirstPicker lifts the block on Enter or D-pad centre.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * SRC_ATOP keeps the indicator's alpha while replacing its colour with the theme colour.
     */
    private void applyFocusTint(Context context) {
        focusDrawable = context.getResources().getDrawable(Drawables.focusIndicator);
        if (focusDrawable != null) {
            focusDrawable.mutate();
            int focusTintColor = ThemeColorUtil.getThemeColor(context, null);
            focusDrawable.setColorFilter(focusTintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The spoken text is the number, or AM/PM for the AM/PM picker. E.g. minute 5 is announced as
     * "5" and left as the content description "5 Minute" when the label reads Minute.
     */
    private void updateAccessibility(HtcNumberPicker picker, int newVal) {
        if (picker != null) {
            String timeString = null;
            if (picker == amPmPicker) {
                // Value 0 is announced as AM, as it is shown and as getHour reads it.
                timeString = (newVal == 0) ? "AM" : "PM";
            } else {
                timeString = Integer.toString(newVal);
            }

            // Remove TextView in numberpicker from accessibility focus
            picker.setContentDescription(null);
            picker.announceForAccessibility(timeString);

            // Re-add TextView in numberpicker to accessibility focus
            timeString += " " + picker.getAccessibilityLabel();
            picker.setContentDescription(timeString);
        }
    }

    /**
     * Takes the first picker in array order that is visible and focusable, which in 24-hour mode
     * is the hour picker. If none qualifies, descendant focus stays blocked.
     */
    private void requestFocusOnFirstPicker() {
        if (pickers != null) {
            HtcNumberPicker firstPicker = null;
            for (int i = 0; i < pickers.length; i++) {
                HtcNumberPicker numberPicker = pickers[i];
                if (numberPicker == null)
                    continue;

                if (numberPicker.getVisibility() == View.VISIBLE
                        && numberPicker.isFocusable()) {
                    firstPicker = numberPicker;
                    break;
                }
            }
            if (firstPicker != null) {
                // Descendant focus must be allowed before requestFocus, or the blocking group
                // would refuse it.
                setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
                firstPicker.requestFocus();
            }
        }
    }

    /** Set minute pick range.
     * @param min min value
     * @param max max value
     */
    public void setMinuteRange(int min, int max) {
        this.setMinuteRange(min, max, false);
    }

    /** Set minute pick range.
     * @param min min value
     * @param max max value
     * @param isScrollAnimated scroll animation is enabled
     */
    public void setMinuteRange(int min, int max, boolean isScrollAnimated) {
        minutePicker.setRange(min, max);

        // Set data
        this.minuteMin = min;
        this.minuteMax = max;

        // scrollAnimated is shared with setSecondRange, so it holds the setting from whichever
        // range was set last.
        this.scrollAnimated = isScrollAnimated;
        // The step is 10 when animated and -1 otherwise; the constructor passes false.
        minutePicker.setScrollAnimationStep(isScrollAnimated ? 10: -1);
    }

    /** Set second pick range.
     * @param min min value
     * @param max max value
     */
    public void setSecondRange(int min, int max) {
        this.setSecondRange(min, max, false);
    }

    /** Set second pick range.
     * @param min min value
     * @param max max value
     * @param isScrollAnimated scroll animation is enabled
     */
    public void setSecondRange(int min, int max, boolean isScrollAnimated) {
        secondPicker.setRange(min, max);

        // Set data
        secondMin = min;
        this.secondMax = max;

        this.scrollAnimated = isScrollAnimated;
        secondPicker.setScrollAnimationStep(isScrollAnimated ? 10 : -1);

    }

    /** Set hour pick range.
     * @param min hour min value
     * @param max hour max value
     */
    public void setHourRange(int min, int max) {
        this.hourMax = max;
        hourPicker.setRange(min, max);

        // Set data
        this.hourMin = min;
        this.hourRangeMax = max;
    }

    /** Set am/pm range.
     * @param min min value
     * @param max max value
     * @param amPmStr String array for am and pm
     */
    public void setAmPmRange(int min, int max, String[] amPmStr) {
        // The strings are listed in value order, and Styles.amPmText is reapplied on each call.
        amPmPicker.setRange(min, max, amPmStr);
        amPmPicker.setValueTextStyle(Styles.amPmText);
    }

    /**
     * Called by the picker for updating state by listener
     */
    @Override
    public void onPickerValueChanged(HtcNumberPicker picker, int newVal) {
        // An hour or minute change refreshes hourOfDay and minute; an AM/PM change refreshes only
        // hourOfDay. E.g. with the hour picker at 3, switching AM/PM from 0 to 1 reports 15.
        // Disabled AM/PM or second pickers report nothing, but updateAccessibility runs for every
        // picker.
        if (hourPicker == picker || minutePicker == picker) {
            hourOfDay = getHour();
            minute = getMinute();
            if (timeChangeListener != null)
                timeChangeListener.onTimeChanged(this, hourOfDay, minute, second);
        } else if (amPmPicker != null && amPmPicker.isEnabled() && amPmPicker == picker) {
            hourOfDay = getHour();
            if (timeChangeListener != null)
                timeChangeListener.onTimeChanged(this, hourOfDay, minute, second);
        } else if (secondPicker != null && secondPicker.isEnabled() && secondPicker == picker) {
            second = getSecond();
            if (timeChangeListener != null)
                timeChangeListener.onTimeChanged(this, hourOfDay, minute, second);
        }

        updateAccessibility(picker, newVal);
    }

    /**
     * Set the listener that is told the time when the hour, minute, second or AM/PM changes.
     * @param listener the listener, or null for none
     */
    public void setTimeChangeListener(TimeChangeListener listener) {
        this.timeChangeListener = listener;
    }

    /**
     * Set the listener that receives value changes of the pickers.
     * @param pickerListener to set listener for receiving picker callbacks.
     */
    public void setPickerListener(PickerValueListener pickerListener) {
        // A null listener is ignored, so existing listeners cannot be detached this way.
        if (pickerListener == null)
            return;

        if (minutePicker != null)
            minutePicker.setPickerValueListener(pickerListener);
        if (hourPicker != null)
            hourPicker.setPickerValueListener(pickerListener);
        // Disabled pickers get no listener: in 24-hour mode the AM/PM picker, and as set up by the
        // constructor, the second picker.
        if (amPmPicker != null && amPmPicker.isEnabled())
            amPmPicker.setPickerValueListener(pickerListener);
        if (secondPicker != null && secondPicker.isEnabled())
            secondPicker.setPickerValueListener(pickerListener);
    }

    /**
     * Return true if picker is leftmost
     * @param picker to query
     * @return true if picker is leftmost
     */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    public boolean isLeftmostPicker(HtcNumberPicker picker) {
        // Compares the left edges of visible pickers, and ties count as leftmost, so two pickers
        // sharing a left edge are both leftmost. Returns false before the pickers array is built
        // or for a null picker.
        if (pickers == null)
            return false;

        if (picker == null)
            return false;

        boolean isLeftmost = true;

        for (int i = 0; i < pickers.length; ++i) {
            if (pickers[i].getVisibility() == View.VISIBLE) {
                if (pickers[i].getLeft() < picker.getLeft()) {
                    isLeftmost = false;
                    break;
                }
            }
        }

        return isLeftmost;

    }

    /**
     * Check if the picker is right most within pickers
     * @param picker to query if it is right most
     * @return true if picker is right most
     */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    public boolean isRightmostPicker(HtcNumberPicker picker) {
        if (pickers == null)
            return false;

        if (picker == null)
            return false;

        // Mirrors isLeftmostPicker using right edges; ties count as rightmost.
        boolean isRightmost = true;

        for (int i = 0; i < pickers.length; ++i) {
            if (pickers[i].getVisibility() == View.VISIBLE) {
                if (pickers[i].getRight() > picker.getRight()) {
                    isRightmost = false;
                    break;
                }
            }
        }

        return isRightmost;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Recorded for dispatchDraw, which draws the focus indicator only while this is true.
        focused = gainFocus;
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            // Enter or D-pad centre moves focus into the pickers, and the key still goes on to the
            // superclass.
            requestFocusOnFirstPicker();
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the focus indicator lies on top of them.
        super.dispatchDraw(canvas);
        // Each edge is shifted left or up by the matching padding. E.g. clip (0,0,300,200) with
        // padding 10 all round gives (-10,-10,290,190).
        Rect focusRect = canvas.getClipBounds(); // Build Rect first, then apply padding
        focusRect.left = focusRect.left - getPaddingLeft();
        focusRect.top = focusRect.top - getPaddingTop();
        focusRect.right = focusRect.right - getPaddingRight();
        focusRect.bottom = focusRect.bottom - getPaddingBottom();

        if (focused && (focusDrawable != null)) {
            focusDrawable.setBounds(focusRect);
            focusDrawable.draw(canvas);
        }
    }

    /**
     * Get the pickers UI size
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width goes into the layout params after super.onMeasure, so it takes effect in the
        // layout pass that setLayoutParams requests, not in this measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Apply the forced width to all children once when requested
        if (pendingWidthFix) {
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                // Each child's params are cast to RelativeLayout.LayoutParams, which views
                // inflated into this RelativeLayout carry.
                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) child.getLayoutParams();
                llp.width = forcedChildWidth > 0 ? forcedChildWidth : llp.width;
                child.setLayoutParams(llp);
            }
            pendingWidthFix = false;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Each of the four pickers gets the same state through setPickerEnabled.
        hourPicker.setPickerEnabled(enabled);
        minutePicker.setPickerEnabled(enabled);
        secondPicker.setPickerEnabled(enabled);
        amPmPicker.setPickerEnabled(enabled);
    }

    @Override
    public void startAnimation(Animation animation) {
        // The animation runs on the minute, hour and AM/PM picker views rather than on this
        // layout; the second picker is not animated.
        minutePicker.getPickerView().startAnimation(animation);
        hourPicker.getPickerView().startAnimation(animation);
        amPmPicker.getPickerView().startAnimation(animation);
    }
}
