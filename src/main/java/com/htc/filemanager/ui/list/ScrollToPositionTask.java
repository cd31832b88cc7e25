/*
 * Runnable posted by FileListController.scrollToPosition. When it runs, it checks listView again,
 * since the view may have been unlinked after posting, and then smooth-scrolls to the position.
 */
package com.htc.filemanager.ui.list;

class ScrollToPositionTask implements Runnable {
   final FileListController controller;
   final int position;
    
    ScrollToPositionTask(FileListController controller, int position) 
    {
    	this.controller = controller;
    	this.position = position;
    }

    @Override
    public void run() {
        if (controller.listView != null) {
            controller.listView.smoothScrollToPosition(position);
        }
    }
    
}
