/*
 * Gate activity that asks for missing runtime permissions and then relaunches the intent they were
 * blocking. A caller uses startPermissionActivity, which starts the subclass when
 * RequestPermissionsActivity.hasPermissions reports a gap, passing the caller's intent in the
 * previous_intent extra. onCreate reads that intent back and, on a fresh start, requests the
 * permissions from getPermissionsToRequest that are not yet granted. onRequestPermissionsResult
 * relaunches the saved intent when no required permission was denied. Otherwise it shows a prompt
 * whose button opens the app's system settings page. Subclasses supply both permission lists.
 */
package com.htc.filemanager.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.R;
import com.htc.filemanager.filter.PermissionUtil;
import com.htc.filemanager.ui.common.ProgressVisibilityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks the permissions from the App side, and allows the app to launch when user grants all permissions.
 */
public abstract class PermissionRequestActivity extends Activity {

    private static final String TAG = "RequestPermissionsActivityBase";

    // Private Class fields
    private TextView permissionTextView;
    private Button permissionButton;
    private Intent previousIntent;

    // Protected Class fields
    protected ProgressVisibilityController uiHelper = null;
    /**
     * Starts true so onCreate shows the prompt at once; requestMissingPermissions hides it while
     * the system dialog is up, and a denial shows it again.
     */
    protected boolean permissionPromptShown = true;

    /**
     * Set Permission related UI layout visibility
     */
    private void setPermissionPromptVisible(boolean visible) {
        // The text view and button are looked up and set up only on the first call; later calls
        // only toggle visibility. GONE also frees their layout space.
        permissionPromptShown = visible;

        if (permissionTextView == null) {
            permissionTextView = (TextView) findViewById(R.id.PermissiontextView);
            // The app name is filled into the prompt's format string.
            permissionTextView.setText(getString(R.string.request_permission_content,
                    getString(R.string.app_name)));
        }

        if (permissionTextView != null) {
            if (visible) {
                permissionTextView.setVisibility(View.VISIBLE);
            } else {
                permissionTextView.setVisibility(View.GONE);
            }
        }

        if (permissionButton == null) {
            permissionButton = (Button) findViewById(R.id.Permissionbutton);
            String text = getString(R.string.request_permission_settings);
            if (text != null) {
                text = text.toUpperCase();
            }
            permissionButton.setText(text);
            // The button's listener calls openAppSettings.
            permissionButton.setOnClickListener(new PermissionSettingsClickListener(this));
        }

        if (permissionButton != null) {
            if (visible) {
                permissionButton.setVisibility(View.VISIBLE);
            } else {
                permissionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Start a new Request Permissions activity.
     * @param activity the caller activity which need check the permissions.
     * @param permissions The requested permissions.
     * @param clazz The activity class which is a RequestPermissionsActivity.
     * @return false when the permissions are already granted, true when they were requested
     */
    protected static boolean startPermissionActivity(final Activity activity,
            final String[] permissions, final Class clazz) {

        Log.d(TAG, "startPermissionActivity");
        // The method returns true whenever a permission is missing, even if starting the gate then
        // throws ActivityNotFoundException and is only logged.
        boolean needPermission = false;

        if (!RequestPermissionsActivity.hasPermissions(activity, permissions)) {
            needPermission = true;
            Intent intent = new Intent(activity, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The caller's intent travels along so the gate can relaunch it once access is
            // granted.
            intent.putExtra("previous_intent", activity.getIntent());
            try {
                activity.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                Log.e(TAG, "ActivityNotFound !");
            }
        }

        return needPermission;
    }

    /**
     * Check if permissions are granted for a given context.
     * @param context the context to check permissions for
     * @param permissions the permissions to check
     * @return true if permissions are already granted
     */
    protected static boolean hasPermissions(
            final Context context, final String[] permissions) {

        Log.d(TAG, "hasPermissions");

        // The check is wrapped in a trace section; the finally block ends the section even if the
        // check throws.
        Trace.beginSection("hasPermission");
        try {
            return PermissionUtil.checkRequiredPermissions(context, permissions);
        }
        finally {
            Trace.endSection();
        }
    }

    private boolean isInRequiredPermissions(String permission) {
        // Linear search of the subclass's required list.
        return Arrays.asList(getRequiredPermissions()).contains(permission);
    }

    /**
     * Check ALL required permissions were accepted by the user.
     * @param permissions permission
     * @param grantResults grant result
     * @return true if permission are already granted, false otherwise
     */
    private boolean isAllGranted(String[] permissions, int[] grantResults) {
        // Only denials of required permissions count, so a denied optional one still gives true.
        // For permissions {A, B} with results {GRANTED, DENIED} and B not required, the result is
        // true. Empty arrays give true. grantResults is indexed by the same position as
        // permissions.
        boolean granted = true;
        Log.d(TAG, "Check isAllGranted");
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                && isInRequiredPermissions(permissions[i])) {
                granted = false;
                break;
            }
        }
        return granted;

    }

    /**
     * Get the Layout resource Id for display
     */
    private int getLayoutId() {
        return R.layout.activity_permssion_main;
    }

    /**
     * Permissions that must be granted.
     */
    protected abstract String[] getRequiredPermissions();

    protected abstract String[] getPermissionsToRequest();

    /**
     * Request the missing permissions
     */
    private void requestMissingPermissions() {
        Log.d(TAG, "requestPermissions");
        Trace.beginSection("requestPermissions");

        try {
            // Only permissions not yet granted are requested; a null list from the subclass yields
            // an empty array.
            final List<String> permissionsList = new ArrayList<String>();
            if (getPermissionsToRequest() != null) {
                for (final String permission : getPermissionsToRequest()) {
                    if (checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED) {
                        permissionsList.add(permission);
                    }
                }
            }

            final String[] requestPermissions =
                    permissionsList.toArray(new String[permissionsList.size()]);

            // The prompt is hidden while the system dialog is up. Request code 1 is only logged by
            // onRequestPermissionsResult, which ignores it otherwise.
            setPermissionPromptVisible(false);
            requestPermissions(requestPermissions, 1);
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Starts the previous intent and closes this activity.
     * @return true if the previous intent was started
     */
    protected boolean startPreviousIntent() {
        boolean ret = false;
        // setFlags replaces any flags the saved intent carried. Together with
        // overridePendingTransition(0, 0) it suppresses the transition animation.
        previousIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        try {
            startActivity(previousIntent);
        }
        catch (ActivityNotFoundException e) {
            Log.e(TAG, "ActivityNotFound !");
            return ret;
        }
        // This activity finishes only after a successful launch; on ActivityNotFoundException it
        // stays open and false is returned.
        overridePendingTransition(0, 0);
        finish();
        ret = true;
        return ret;
    }

    /*
     * Start System app settings and let the User manually enable permissions.
     */
    protected boolean openAppSettings() {
        boolean ret = false;
        // Targets the system details page for this app's own package. NEW_TASK is added after
        // setFlags, so both flags remain set.
        Intent detailIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + FileManagerApplication.getAppContext().getPackageName()));
        detailIntent.addCategory(Intent.CATEGORY_DEFAULT);

        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try{
            startActivity(detailIntent);
        }
        catch (ActivityNotFoundException e) {
            Log.e(TAG, "ActivityNotFound !");
            return ret;
        }
        overridePendingTransition(0, 0);
        finish();
        ret = true;
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        uiHelper.configurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate++");

        // uiHelper gets the layout ID before setPermissionPromptVisible looks up the prompt views
        // by ID.
        uiHelper = new ProgressVisibilityController(this);
        uiHelper.create(getLayoutId());
        uiHelper.setHeaderResources(R.string.app_name, -1);
        // Reads the extra that startPermissionActivity put on the launching intent.
        previousIntent = (Intent)getIntent().getExtras().get("previous_intent");
        // Set before OnResume
        setPermissionPromptVisible(permissionPromptShown);

        // A non-null savedInstanceState means the activity was recreated. In that case no new
        // request is made and the saved intent is relaunched directly.
        if (savedInstanceState == null) {
            requestMissingPermissions();
        } else {
            startPreviousIntent();
        }
        Log.d(TAG, "onCreate--");
    }

    @Override
    public void onDestroy() {
        if(uiHelper != null) {
            uiHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        uiHelper.multiWindowModeChanged();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "HTCFM onPause()++");
        super.onPause();
        Log.d(TAG, "HTCFM onPause()--");
    }

    @Override
    public void onRequestPermissionsResult(final int code,
            final String[] permissions, final int[] grantResults) {

        Log.d(TAG, "onRequestPermissionsResult, code = " + code);

        // If showing the prompt throws, the trace is printed and the activity closes without
        // animation.
        if (isAllGranted(permissions, grantResults)) {
            startPreviousIntent();
        }
        else {
            // Let the User open the app settings and manually enable permissions.
            try {
                setPermissionPromptVisible(true);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "HTCFM onResume()++");
        super.onResume();
        if (uiHelper != null) {
            uiHelper.resume();
        }
        Log.d(TAG, "HTCFM onResume()--");
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
