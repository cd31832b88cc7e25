package com.htc.filemanager.ui;

import com.htc.filemanager.ui.dialog2.TaskCallback;

/**
 * Listener for menu and footer actions.
 */
public abstract class ActionStateListener implements TaskCallback {
	
    /**
	 * check the action is enabled by the given action type and extra status info (optional).
	 * 
	 * @param action one of the {@link MenuAction}
	 * @param extra extra status info
	 * @return true if enabled
	 */
	abstract public boolean isActionEnabled(MenuAction action, int ...extra);

	
}
