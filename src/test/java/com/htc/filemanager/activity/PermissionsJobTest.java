/*
 * Launches the main activity with storage permission not granted and expects it to finish and hand
 * off to RequestPermissionsActivity, which asks for READ_EXTERNAL_STORAGE. Each test then feeds
 * that activity a permission result. Granted results start FileManagerActivity again and finish
 * the permission screen. Denied results leave a "SETTINGS" button that opens the app details
 * screen for this package.
 */
package com.htc.filemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.htc.filemanager.FileManagerActivity;
import com.htc.filemanager.Host;
import com.htc.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsJobTest {
    /**
     * Shared setup for both tests; it asserts the hand-off itself, so a failure here points at the
     * launch path rather than at result handling.
     */
    private RequestPermissionsActivity launchWithoutPermission() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), FileManagerActivity.class.getName());
        // Only create() is driven; the next line already expects the activity to be finishing.
        FileManagerActivity main = Robolectric.buildActivity(FileManagerActivity.class, launch).create().get();
        assertTrue(main.isFinishing());
        // The permission activity is built from the exact intent main started, so it sees whatever
        // extras main put there.
        Intent ask = shadowOf(main).getNextStartedActivity();
        RequestPermissionsActivity activity = Robolectric.buildActivity(RequestPermissionsActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the first requested permission is checked; the result arrays passed below hold two
        // entries each.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        return activity;
    }

    @Test
    public void grantingRelaunchesTheApp() {
        RequestPermissionsActivity activity = launchWithoutPermission();
        // The grant is made before the callback, so the host's permission state and the granted
        // result array agree.
        Host.grant();
        // Request code 1 is passed, and the requested permissions are echoed back from the
        // shadow's last request.
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(FileManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denyingOffersTheAppSettings() {
        RequestPermissionsActivity activity = launchWithoutPermission();
        // No Host.grant here, so the permission stays denied alongside the denied results.
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Button settings = (Button) activity.findViewById(R.id.Permissionbutton);
        assertEquals("SETTINGS", settings.getText().toString());
        settings.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The button's intent targets the app details settings screen with a package: URI for this
        // package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.getAction());
        assertEquals("package:com.htc.filemanager", next.getDataString());
    }
}
