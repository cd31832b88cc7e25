package com.htc.filemanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import com.htc.filemanager.FileManagerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceJobTest {
    @Test
    public void ongoingNotificationWhileATaskRunsAndGoneAfterIt() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ForegroundStateManager.beginTask(7);
        Thread.sleep(300);
        ShadowService service = shadowOf(ForegroundStateManager.service);
        Notification shown = service.getLastForegroundNotification();
        assertEquals(1, service.getLastForegroundNotificationId());
        assertEquals("Processing files…", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(FileManagerActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        ForegroundStateManager.endTask(7);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(300);
        assertNull(service.getLastForegroundNotification());
    }
}
