package com.htc.lib1.cc.widget.reminder.workspace;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.htc.lib1.cc.widget.reminder.log.ReminderLog;
import com.htc.lib1.cc.widget.reminder.util.ReminderUtils;

/**
 * A view which implements the basic properties of a reminder widget.<br/>
 * It passes touch events to its {@link TouchInterceptor}.
 */
public class ReminderView extends RelativeLayout {

    private WorkspaceController controller = new WorkspaceController();
	private TouchInterceptor touchInterceptor;

    /**
     * The controller of this widget.
     * @return The controller.
     */
    public WidgetController getController(){
        return controller;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The interceptor sees every event first, but its result is ignored and normal dispatch
        // always follows.
        if (touchInterceptor != null){
            touchInterceptor.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		// Returning false leaves the insets unconsumed and adds no padding for them.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// The interceptor decides first, and the superclass is consulted only when it declines.
		if (touchInterceptor != null){
			handled = touchInterceptor.interceptTouchEvent(ev);
		}
		if (!handled){
			handled = super.onInterceptTouchEvent(ev);
		}
        return handled;
    }

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		ReminderLog.debug("WSView", this + " onWindowFocusChange = " + hasWindowFocus);
		// Only gaining focus triggers the focus handling; losing it is only logged.
		if(hasWindowFocus){
			ReminderUtils.handleWindowFocus(getContext());
		}
	}

	@Override
	public void setFitsSystemWindows(boolean fitSystemWindows) {
		// Requests to fit system windows are ignored.
	}

	protected ReminderView(Context context) {
		super(context);
	}

}
