/*
 * Checks the application's start-up alone, with no activity. Phone storage must come first among
 * the storages, and receivers must be registered for media-mounted and USB-attach broadcasts.
 * ForegroundStateService must be started and a service connection bound.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.Uri;

import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.service.ForegroundStateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartUpJobTest {
    @Test
    public void startUpFindsStoragesRegistersReceiversAndStartsTheService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals("Phone storage", VolumeManager.getInstance().getStorage(0).getTitle());
        // The broadcast carries a file URI, as a real mount broadcast does, so a receiver whose
        // filter needs that scheme still matches.
        assertFalse(app.getReceiversForIntent(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sd"))).isEmpty());
        assertFalse(app.getReceiversForIntent(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)).isEmpty());
        // getNextStartedService takes the earliest service start not yet read.
        assertEquals(ForegroundStateService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertFalse(app.getBoundServiceConnections().isEmpty());
    }
}
