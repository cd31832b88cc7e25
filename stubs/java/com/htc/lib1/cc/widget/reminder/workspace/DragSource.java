package com.htc.lib1.cc.widget.reminder.workspace;

/**
 * Stand-in for the outside interface com.htc.lib1.cc.widget.reminder.workspace.DragSource, written
 * from its callers (WorkspaceController, ReminderWidget), which only pass it on.
 */
public interface DragSource {
}
