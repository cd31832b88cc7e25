/*
 * Steps a task passes through; PENDING is set just before an alert waits on the user's answer.
 */
package com.htc.filemanager.ui.dialog2;

public enum TaskState {
    NOT_START, PREPARING, CACULATING, PROCESSING, PENDING, FINISHED,
    ;
}
