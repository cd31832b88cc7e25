/*
 * Starting FileManagerShortcut with the create-shortcut action should finish OK with a Downloads
 * shortcut. The shortcut opens FileManagerActivity with public_dir set to Download and uses the
 * download-folder icon.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShortcutJobTest {
    @Test
    public void createShortcutReturnsTheDownloadsShortcut() {
        Intent request = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClassName("com.htc.filemanager", FileManagerShortcut.class.getName());
        // setup() runs the activity through resume, so the result is already set when it is read.
        ShadowActivity activity = shadowOf(Robolectric.buildActivity(FileManagerShortcut.class, request).setup().get());
        assertEquals(Activity.RESULT_OK, activity.getResultCode());
        Intent result = activity.getResultIntent();
        assertEquals("Downloads", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(FileManagerActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("Download", shortcut.getStringExtra("public_dir"));
        // An icon resource name has the form package:type/name, so the part after the slash is the
        // bare icon name.
        assertEquals("icon_launcher_folder_download", ((Intent.ShortcutIconResource) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName.split("/")[1]);
    }
}
