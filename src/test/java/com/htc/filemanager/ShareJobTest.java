package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    @Test
    public void selectionGoesOutInAChooserWithOneMergedType() throws Exception {
        // c.txt stays unchecked, so a text type never enters the merged type or the stream count.
        FileManagerActivity activity = start("a.jpg", "b.png", "c.txt");
        check(activity, "a.jpg");
        check(activity, "b.png");
        menu(activity, R.id.menu_share);
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
