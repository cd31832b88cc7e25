package com.htc.filemanager.ui;

import com.htc.filemanager.ui.dialog2.TaskCallback;

/**
 * Listener for menu and footer actions.
 */
public abstract class ActionStateListener implements TaskCallback {
	
    /**
	 * Performs the given action type with extra status info (optional).
	 * 
	 * @param action one of the {@link MenuAction}
	 * @param extra extra status info
	 * @return true if the action took effect
	 */
	abstract public boolean performAction(MenuAction action, int ...extra);

	
}
