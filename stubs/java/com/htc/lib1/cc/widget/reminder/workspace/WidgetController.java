package com.htc.lib1.cc.widget.reminder.workspace;

/**
 * Stand-in for the outside class com.htc.lib1.cc.widget.reminder.workspace.WidgetController,
 * written from its callers (ReminderView, WorkspaceController).
 */
public abstract class WidgetController {

    public abstract void bindDragView(DraggableView dragView);

    public abstract void unbindDragView(DraggableView dragView);
}
