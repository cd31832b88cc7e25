package com.htc.lib1.cc.widget.reminder.ui;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Stand-in for the outside class com.htc.lib1.cc.widget.reminder.ui.PropertyUpdateListener,
 * written from its caller (ReminderAnimations): redraws the target on every frame of the
 * animated property.
 */
public class PropertyUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final View target;

    private final String property;

    public PropertyUpdateListener(View target, String property) {
        this.target = target;
        this.property = property;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.invalidate();
    }
}
