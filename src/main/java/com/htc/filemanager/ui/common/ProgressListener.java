package com.htc.filemanager.ui.common;

/**
 * The int is a count in ListController and an id in ProgressVisibilityController.
 */
public interface ProgressListener {
    public void onProgressStarted(int count);
    public void onProgressFinished(int resultCount);
    public void onProgressCanceled(int resultCount);
}
