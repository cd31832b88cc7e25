// Stand-in for the outside class com.htc.lib1.cc.widget.CheckableHtcListItem, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/** A list row that is checked as a whole; its check box (id android.R.id.checkbox) shows the state. */
public class CheckableHtcListItem extends HtcListItem implements Checkable {
    private boolean checked;
    private boolean indented;

    public CheckableHtcListItem(Context context) {
        super(context);
    }

    public CheckableHtcListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        View box = findViewById(android.R.id.checkbox);
        if (box instanceof Checkable) {
            ((Checkable) box).setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /** Set on child rows only; a layout style kept, it changes nothing here. */
    public void c(boolean indented) {
        this.indented = indented;
    }
}
