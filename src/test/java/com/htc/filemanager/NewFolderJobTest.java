/*
 * Creates a plain folder and then a dot-named one through the create-folder menu, and checks that
 * each exists on storage and shows in the list. The dot-named folder brings up a hidden-files
 * prompt whose "Don't show again" box starts checked. After the box is cleared and the prompt is
 * answered Yes, the hint_enter_hidden carrier feature is expected to be on.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;

import com.htc.filemanager.filter.CarrierFeatures;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewFolderJobTest {
    @Test
    public void newFolderNamedWithADotAsksAboutHiddenFiles() throws Exception {
        FileManagerActivity activity = start("a.txt");
        menu(activity, R.id.menu_create_folder);
        type("Docs");
        answer("OK");
        assertTrue(file("Docs").isDirectory());
        assertNotNull(find(activity.getWindow().getDecorView(), "Docs"));

        menu(activity, R.id.menu_create_folder);
        type(".hid");
        answer("OK");
        // dialog() returns the last dialog that is still showing, so this reads the prompt that
        // followed the name dialog.
        assertNotNull(find(dialog().getWindow().getDecorView(), "Show hidden files"));
        CheckBox dontShowAgain = (CheckBox) find(dialog().getWindow().getDecorView(), "Don't show again");
        assertTrue(dontShowAgain.isChecked());
        // The click turns the box from checked to unchecked before Yes is pressed.
        dontShowAgain.performClick();
        answer("Yes");
        assertTrue(CarrierFeatures.getInstance().isFeatureEnabled("hint_enter_hidden"));
        assertTrue(file(".hid").isDirectory());
        assertNotNull(find(activity.getWindow().getDecorView(), ".hid"));
    }
}
