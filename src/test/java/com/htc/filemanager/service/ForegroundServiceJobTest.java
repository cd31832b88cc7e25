/*
 * Checks that beginning a task through ForegroundStateManager brings its service to the foreground
 * with an ongoing notification, and that ending the same task takes the notification away again.
 * Both checks poll with sleeps, at most 50 tries of 100 ms (about five seconds), so a slow start
 * or stop does not fail the test.
 */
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
        ShadowService service = shadowOf(ForegroundStateManager.service);
        for (int i = 0; i < 50 && service.getLastForegroundNotification() == null; i++) Thread.sleep(100);
        Notification shown = service.getLastForegroundNotification();
        // The task id passed in is 7 while the notification id is expected to be 1, so the
        // notification id is not the task id.
        assertEquals(1, service.getLastForegroundNotificationId());
        assertEquals("Processing files…", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(FileManagerActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        ForegroundStateManager.endTask(7);
        // Each try also advances the main looper clock by 100 ms, so anything posted to it with a
        // delay can run before the notification is checked again.
        for (int i = 0; i < 50 && service.getLastForegroundNotification() != null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(service.getLastForegroundNotification());
    }
}
