package com.htc.lib1.cc.widget.reminder.workspace;

import android.content.Context;

/**
 *  A widget item, which can be dragged.
 */
public class ReminderItem extends DraggableView {

    protected ReminderItem(Context context) {
        super(context);
    }
}
