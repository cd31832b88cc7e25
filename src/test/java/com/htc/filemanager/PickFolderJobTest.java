/*
 * PickFolderActivity, started with the pickfolder action and a root_path, asks the browser for a
 * result. The test starts that browser itself from the captured intent and presses OK. It then
 * passes the browser's result back by hand and expects the picker to finish OK with the folder
 * path in the pickfolder extra. A second browser started from the same intent must finish canceled
 * when Cancel is pressed.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickFolderJobTest {
    @Test
    public void okReturnsTheFolderShownAndCancelReturnsCanceled() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        Activity picker = Host.start(PickFolderActivity.class,
                new Intent("com.htc.filemanager.pickfolder").putExtra("root_path", music.getPath())).get();
        // Robolectric records the picker's start for a result without running it, so its intent is
        // taken here and started by hand.
        ShadowActivity.IntentForResult browse = shadowOf(picker).getNextStartedActivityForResult();
        FileManagerActivity browser = Host.start(FileManagerActivity.class, browse.intent).get();
        String footer = Host.texts(browser.findViewById(R.id.footer_bar));
        assertTrue(footer, footer.contains("Cancel\n") && footer.contains("OK\n"));
        assertTrue(Host.texts(browser.findViewById(R.id.view_pager)).contains("/Music\n"));

        browser.findViewById(R.id.btn_ok).performClick();
        assertTrue(browser.isFinishing());
        // receiveResult gives the browser's result code and data to the picker's onActivityResult,
        // as the system would after the browser finishes.
        shadowOf(picker).receiveResult(browse.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(music.getPath(), shadowOf(picker).getResultIntent().getStringExtra("com.htc.filemanager.pickfolder"));

        // A fresh browser from the same intent checks the Cancel path apart from the OK one.
        FileManagerActivity again = Host.start(FileManagerActivity.class, browse.intent).get();
        again.findViewById(R.id.btn_cancel).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
