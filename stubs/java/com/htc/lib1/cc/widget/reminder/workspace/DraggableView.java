package com.htc.lib1.cc.widget.reminder.workspace;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the outside class com.htc.lib1.cc.widget.reminder.workspace.DraggableView, written
 * from its callers (ReminderItem, WorkspaceController): a view that holds the drag source it is
 * bound to.
 */
public class DraggableView extends View {

    private DragSource dragSource;

    public DraggableView(Context context) {
        super(context);
    }

    public void setDragSource(DragSource dragSource) {
        this.dragSource = dragSource;
    }
}
