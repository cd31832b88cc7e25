package com.htc.filemanager.service;

import android.os.Binder;

/**
 * For Android architecture, a service class should provider and extending its own Binder class to
 * override onBind function. Then others(Activity, Broadcast, Service) can get the service interface
 * directly.
 */
public class LocalServiceBinder extends Binder {

    /**
     * The service.
     */
    final ForegroundStateService service;

    /**
     * Instantiates a new local service binder.
     *
     * @param service the service object to remote
     */
    public LocalServiceBinder(ForegroundStateService service) {
        // Keeps a strong reference, and getService returns the object itself, so callers must run
        // in the same process.
        this.service = service;
    }

    /**
     * Gets the service. Get the detailed service
     *
     * @return the service
     */
    public ForegroundStateService getService() {
        return service;
    }

}
