// Stand-in for the outside interface com.htc.lib1.cc.widget.af (listener of the check box ad), written from its callers.
package com.htc.lib1.cc.widget;

import android.widget.CompoundButton;

/**
 * Check-box listener. It is a CompoundButton.OnCheckedChangeListener, so it can be given to the
 * alert builder; a change of the box {@link x} makes (an {@link ad}) reaches {@link #a}.
 */
public interface af extends CompoundButton.OnCheckedChangeListener {
    void a(ad button, boolean isChecked);

    @Override
    default void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        a((ad) buttonView, isChecked);
    }
}
