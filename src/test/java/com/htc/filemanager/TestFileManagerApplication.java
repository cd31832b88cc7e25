package com.htc.filemanager;

/**
 * Robolectric uses this in place of the app's application (its name is Test + that class's name):
 * the host's part that Robolectric leaves out is done before the app's own start-up runs.
 */
public class TestFileManagerApplication extends FileManagerApplication {
    @Override
    public void onCreate() {
        Host.mountStorage(this);
        org.robolectric.Robolectric.setupContentProvider(HostMediaStore.class, "media");
        Host.bindServices(this);
        super.onCreate();
    }
}
