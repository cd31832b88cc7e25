/*
 * Tracks the draggable views bound to a workspace and gives each newly listed view the
 * controller's drag source; unbinding drops the view from the list and clears its drag source.
 */
package com.htc.lib1.cc.widget.reminder.workspace;

import com.htc.lib1.cc.widget.reminder.log.ReminderLog;

import java.util.ArrayList;

public class WorkspaceController extends WidgetController {

    private ArrayList dragViews = new ArrayList();
	private DragSource dragSource;

	@Override
	public void bindDragView(DraggableView dragView) {
        // Null views and views already bound are ignored, so each view is listed once.
        if (dragView != null && dragViews != null && !dragViews.contains(dragView)) {
            dragViews.add(dragView);
            ReminderLog.info("WSCtrl", "bindDragView(" + dragView + ")");
            dragView.setDragSource(dragSource);
        }
	}

    @Override
	public void unbindDragView(DraggableView dragView) {
        if (dragView != null) {
            if (dragViews != null && dragViews.contains(dragView)) {
                dragViews.remove(dragView);
                ReminderLog.info("WSCtrl", "unbindDragView(" + dragView + ")");
            }
            // Runs even when the view was never listed, so any non-null view passed here ends with
            // no drag source.
            dragView.setDragSource(null);
        }
	}
}
