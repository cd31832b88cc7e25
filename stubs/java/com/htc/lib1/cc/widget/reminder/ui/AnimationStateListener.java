package com.htc.lib1.cc.widget.reminder.ui;

import android.animation.Animator;
import android.view.View;

import com.htc.lib1.cc.widget.reminder.log.ReminderLog;

/**
 * Stand-in for the outside class com.htc.lib1.cc.widget.reminder.ui.AnimationStateListener,
 * written from its caller (ReminderAnimations): marks the target as having transient state while
 * it animates, and logs the end value when it is done.
 */
public class AnimationStateListener implements Animator.AnimatorListener {

    private final View target;

    private final float finalValue;

    public AnimationStateListener(View target, float finalValue) {
        this.target = target;
        this.finalValue = finalValue;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        target.setHasTransientState(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setHasTransientState(false);
        ReminderLog.debug("Animation", target + " ended at " + finalValue);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
