/*
 * Lists what a ListController needs from its data source.
 */
package com.htc.filemanager.ui.common;

import android.widget.ListAdapter;

public interface ListHost {
    public int getListId();
    public int attachListener(ProgressListener listener);
    public boolean setActive(boolean active);
    public ListAdapter createAdapter();
    
    public void initialize();
    public void release();
}
