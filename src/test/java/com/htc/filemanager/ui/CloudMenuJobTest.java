/*
 * Checks that the options menu shows a cloud item and that choosing it launches a specific
 * installed app. The test registers that app with the package manager as a launcher activity
 * before the screen is built, then creates, prepares and selects the menu by hand.
 */
package com.htc.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;

import com.htc.filemanager.FileManagerActivity;
import com.htc.filemanager.Host;
import com.htc.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class CloudMenuJobTest {
    static {
        // The static block runs when the class loads, before any activity exists, so the two
        // system properties are already set when the screen reads them.
        System.setProperty("System.sense_version", "8.0");
        System.setProperty("HtcFileManager.filemanager_support_vzw_cloud", "true");
    }

    @Test
    public void cloudItemStartsTheCarriersCloudApp() {
        ShadowPackageManager packages = shadowOf(Host.grant().getPackageManager());
        ComponentName cloud = new ComponentName("com.vcast.mediamanager", "com.vcast.mediamanager.Main");
        // The component gets a MAIN/LAUNCHER intent filter, so a launcher query for it finds the
        // app as installed.
        packages.addActivityIfNotPresent(cloud);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(cloud, launcher);

        FileManagerActivity main = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = new RoboMenu(main);
        // Create, then prepare, as the platform orders them; the item's visibility is checked only
        // after prepare.
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_cloud).isVisible());
        main.onOptionsItemSelected(menu.findItem(R.id.menu_cloud));
        assertEquals(cloud, shadowOf(main).getNextStartedActivity().getComponent());
    }
}
