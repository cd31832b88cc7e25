package com.htc.filemanager.ui.common;

/**
 * The int is the id of the reporting list, as ListHost.getListId returns it.
 */
public interface ProgressListener {
    public void onProgressStarted(int progressId);
    public void onProgressFinished(int progressId);
    public void onProgressCanceled(int progressId);
}
