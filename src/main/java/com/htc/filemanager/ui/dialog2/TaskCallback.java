/*
 * Receives an operation code, alone or with a result bundle, from dialogs and tasks.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;

import com.htc.filemanager.ui.MenuAction;

public interface TaskCallback {
	public void onEvent(MenuAction opCode);

	public void onEventWithResult(MenuAction opCode, Bundle extra);
}
