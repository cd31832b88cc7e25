package com.htc.lib1.cc.widget.reminder.ui;

import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;

/** A bundle of animations.
 */
public class ReminderAnimations {

    /**
     * Create an animation, which changes a float property from one value to another.
     * @param target target
     * @param property property
     * @param from start value
     * @param to end value
     * @return A float based {@link ObjectAnimator}
     */
    public static ObjectAnimator createFloatAnimator(View target, String property, float from, float to){
        // A two-value array animates from the start value straight to the end value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, new float[]{from, to});
        addListeners(animator, target, to, property);
        return animator;
    }

    /**
     * Adds an update listener for the named property and a state listener that is given the end
     * value.
     */
    private static void addListeners(ObjectAnimator animator, View target, float finalValue, String property){
        // With a null target or animator no listeners are added, and the caller still gets the
        // animator.
        if (target != null && animator != null){
            //property listener
            AnimatorUpdateListener l = new PropertyUpdateListener(target, property);
            animator.addUpdateListener(l);

            //state listener
            AnimatorListener listener = new AnimationStateListener(target, finalValue);
            animator.addListener(listener);
        }
    }
    

}
