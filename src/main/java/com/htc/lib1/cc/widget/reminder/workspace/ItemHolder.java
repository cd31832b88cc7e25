package com.htc.lib1.cc.widget.reminder.workspace;

/**
 * A holder contains a {@link ReminderItem reminder item}.
 */
public class ItemHolder {

    private ReminderItem item;

    /**
     *
     * @return Return a {@link ReminderItem reminder item}.
     */
    public ReminderItem getItem(){
        // The field has no initializer, so this is null unless assigned.
        return item;
    }

}
