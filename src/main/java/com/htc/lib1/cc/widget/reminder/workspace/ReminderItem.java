package com.htc.lib1.cc.widget.reminder.workspace;

/**
 *  A widget item, which can be dragged.
 */
public class ReminderItem extends DraggableView {

    protected ReminderItem() {
        // Passes a null context to the superclass view.
        super(null);
    }
}
