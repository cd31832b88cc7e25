/*
 * The favorite change FavoriteTask performs; both REMOVE values confirm first, ADD does not.
 */
package com.htc.filemanager.ui.dialog2;

public enum FavoriteMode {
	ADD, REMOVE, REMOVE_NOT_EXIST, 
	;
}
