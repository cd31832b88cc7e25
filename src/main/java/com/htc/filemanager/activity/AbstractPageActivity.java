/*
 * Base activity for the file manager's page screens. onCreate builds the footer menu controller,
 * the delegate cache and the dialog manager, then asks the subclass for the current page; menu,
 * key and lifecycle callbacks then forward to these. It also runs a two-step tutorial that leads
 * the user to grant Storage Access Framework tree access. showSafStepOne opens step 1,
 * SafDialogClickListener advances to step 2 and then calls openDocumentTree with request code 2
 * for USB or 3 for SD card, and onActivityResult validates and persists the chosen tree. Portrait
 * is forced during the tutorial, and mOldOrientation holds the earlier value so cancel, picker
 * launch or a dialog failure can restore it.
 */
package com.htc.filemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.IntentHelper;
import com.htc.filemanager.R;
import com.htc.filemanager.filter.SdcardPrefs;
import com.htc.filemanager.filter.SdcardUtil;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.filter.UsbStorageUtil;
import com.htc.filemanager.filter.WindowUtil;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.ActionStateListener;
import com.htc.filemanager.ui.FooterActionController;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.PageController;
import com.htc.filemanager.ui.SelectionMode;
import com.htc.filemanager.ui.category.CategoryPagerHost;
import com.htc.filemanager.ui.category.PageDelegateCache;
import com.htc.filemanager.ui.common.ProgressActivity;
import com.htc.filemanager.ui.dialog.DialogManager;
import com.htc.lib1.cc.widget.w;
import com.htc.lib1.cc.widget.x;

public abstract class AbstractPageActivity extends ProgressActivity
        implements CategoryPagerHost {

    private static final String TAG = "PageActivity";

    /**
     * Created in onCreate, paused in onPause, asked to show queued dialogs in onResume and cleared
     * in onDestroy; it is null before onCreate, which is why each lifecycle method checks it.
     */
    private DialogManager dialogManager;
    /**
     * Set once in onCreate from createCurrentPage; getMainUi, the Back key, menu setup and the SD
     * card result branch all delegate to it.
     */
    protected PageController currentPage;

    protected PageDelegateCache delegateCache;
    protected FooterActionController menuHelper;

    /**
     * Holds the object shown by the latest showSafTutorialDialog call, so SafDialogClickListener
     * can dismiss step 1 before step 2 is shown.
     */
    public w safDialog = null;

    /**
     * Orientation requested before step 1 forced portrait. It is restored when the dialog is
     * cancelled or the picker is launched.
     */
    int mOldOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

    /**
     * Called once from onCreate after the delegate cache and dialog manager exist, so a subclass
     * can reach them through the getters while building the page.
     */
    protected abstract PageController createCurrentPage();

    @Override
    public ActionStateListener getMainUi() {
        // Returns null until onCreate has assigned currentPage.
        return getCurrentPage();
    }

    @Override
    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public PageController getCurrentPage() {
        return currentPage;
    }

    @Override
    public PageDelegateCache getDelegateCache() {
        return delegateCache;
    }


    // Draws the two-dot step indicator, highlighting the dot of the given step
    private Bitmap drawStepDots(int step) {
        // Dot radius: 3.75 dp in pixels, so 7.5 px at density 2.0.
        float circleSize = 3.75f * getResources().getDisplayMetrics().density;
        float r2 = ToastUtil.getResources().getDimension(R.dimen.margin_m);
        // Width leaves room for two dots and a gap of two margins. With r2 = 16 and circleSize =
        // 7.5, w = 32 + 30 = 62 and h = 16. The first dot is centred at x = 7.5 and the second at
        // 32 + 15 = 47.
        int w = (int)(r2 * 2 + 4 * circleSize);
        int h = (int)r2;

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ToastUtil.getResources().getColor(R.color.list_item_bg_bottom_color));
        // Both dots are drawn first in the base colour; the chosen one is then painted over in the
        // highlight colour.
        canvas.drawCircle(circleSize, circleSize, circleSize, paint);
        canvas.drawCircle(r2 * 2 + 2 * circleSize, circleSize, circleSize, paint);

        paint.setColor(ToastUtil.getResources().getColor(R.color.overlay_color));
        // Any step other than 1 highlights the second dot.
        if (step == 1)
            canvas.drawCircle(circleSize, circleSize, circleSize, paint);
        else
            canvas.drawCircle(r2 * 2 + 2 * circleSize, circleSize, circleSize, paint);

        return bitmap;
    }

    /**
     * The request code is how onActivityResult tells a USB pick (2) from an SD card pick (3).
     */
    final void openDocumentTree(int code) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, code);
    }

    /**
     * Description: Show SAF tutorial dialog
     */
    protected void showSafTutorialDialog(int step, int dlgTitleId) {
        // Steps 1 and 2 fill the layout with their own image, texts and dot bitmap. The single
        // button is labelled with va_next at step 1 and done at step 2. The button's listener
        // receives step + 1, so step 1 leads to step 2 and step 2 leads to the picker. Any other
        // step leaves the views as inflated and the button label empty.
        String nextString;
        View customView = getLayoutInflater().inflate(R.layout.saf_tip_dialog, null, false);
        ImageView imageViewTutorial = (ImageView) customView.findViewById(R.id.imageViewTutorial);
        ImageView imageViewProgress = (ImageView) customView.findViewById(R.id.imageViewProgress);
        TextView textViewTutorial1 = (TextView) customView.findViewById(R.id.textViewTutorial1);
        TextView textViewTutorial2 = (TextView) customView.findViewById(R.id.textViewTutorial2);

        if (step == 1) {
            // Only step 1 saves the orientation, so the portrait value forced here is never saved
            // over the original at step 2.
            mOldOrientation = getRequestedOrientation();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // use images on resource
            imageViewTutorial.setImageResource(R.drawable.file_manager_tutorial_01);
            textViewTutorial1.setText(R.string.dlg_content_step1_saf);
            textViewTutorial2.setText(R.string.dlg_content_step2_saf);
            imageViewProgress.setImageBitmap(drawStepDots(step));
            nextString = ToastUtil.getString(R.string.va_next);

        } else if (step == 2) {
            // use images on resource
            imageViewTutorial.setImageResource(R.drawable.file_manager_tutorial_02);

            // The USB title selects the USB wording; any other title gets the SD card text.
            textViewTutorial1.setText(
                dlgTitleId == R.string.dlg_title_grant_access_USB ? R.string.dlg_content_step3_saf_usb : R.string.dlg_content_step3_saf);
            String str2 = ToastUtil.getString(R.string.dlg_content_step4_saf);
            String select = ToastUtil.getString(R.string.dlg_content_step4_select);
            // The search ignores case. For example, if str2 were "Tap Select" and select "select",
            // offset = 4 and the bold span would cover 4 to 10.
            int offset = str2.toLowerCase().indexOf(select.toLowerCase());
            SpannableString spannable = new SpannableString(str2);
            // The length check keeps an empty select string from producing a zero-length span at
            // offset 0, since indexOf("") returns 0.
            if (offset != -1 && select.length() > 0) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), offset,
                    offset + select.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textViewTutorial2.setText(spannable);

            imageViewProgress.setImageBitmap(drawStepDots(step));
            nextString = ToastUtil.getString(R.string.done);
        } else {
            nextString = "";
        }

        // A failure to build or show the dialog is logged and the saved orientation comes back.
        try {
            // The cancel listener restores the saved orientation; the click listener carries the
            // next step number and the same title.
            safDialog = new x(this).a(dlgTitleId).a(customView).a(new SafDialogCancelListener(this)).a(nextString, new
                  SafDialogClickListener(this, step + 1, dlgTitleId)).a();
            safDialog.show();
        } catch (Exception e) {
           Log.e("PageActivity", "createSafDialog, ex.getMessage(): " + e.getMessage());
           setRequestedOrientation(mOldOrientation);
        }
    }

    public void showSafStepOne(int titleResId) {
        // Entry point of the tutorial. The title resource decides later whether the picker result
        // is handled as USB or SD card.
        showSafTutorialDialog(1, titleResId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Request code 2 is the USB tree chosen after the tutorial with the USB title.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri treeUri = resultData.getData();

            // A tree below the volume root is rejected before any permission is taken.
            if (SdcardUtil.isBelowVolumeRoot(treeUri.toString())) {
                Toast.makeText(ToastUtil.appContext.getApplicationContext(), R.string.toast_grant_permission_fail, Toast.LENGTH_SHORT).show();
                return;
            }

            // Persist access permissions.
            int takeFlags = (resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            // check whether the treeUri is the USB storage uri

            String documentId = null;
            boolean bIsCorrectDevice = false;
            // A tree URI path has the form tree/<documentId>, so segment 1 is the tree's document
            // ID.
            if (treeUri.getPathSegments().size() >= 2) {
                documentId = treeUri.getPathSegments().get(1);
                if (SdcardUtil.extractVolumeId(documentId) != null) {
                    // The picked volume counts as USB only when it is not the SD card volume.
                    bIsCorrectDevice = UsbStorageUtil.isNotSdcardVolume(this, documentId);
                    if (bIsCorrectDevice) {
                        // The tree's document ID prefix is stored under the current USB device ID.
                        UsbStorageUtil.putStoredUsbTreeUri(UsbStorageUtil.findUsbDeviceId(), SdcardUtil.getDocumentIdPrefix(treeUri));
                        Log.i("PageActivity", "bIsCorrectDevice: " + bIsCorrectDevice);
                    }
                }
            }

            if (!bIsCorrectDevice) {
                Toast.makeText(this, R.string.toast_grant_permission_fail, Toast.LENGTH_LONG).show();
                return;
            }

            // Only a tree that passed every check reaches here. Its URI becomes the mount path
            // before USB is enabled, storages are refreshed and listeners are notified.
            VolumeManager.setMountPath(treeUri.toString());
            VolumeManager.getInstance().setUsbEnabled(true);
            VolumeManager.getInstance().refreshStorages(true);
            VolumeManager.getInstance().notifyUsbStorageChanged(true);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            boolean bIsCorrectDevice = false;
            Uri treeUri = resultData.getData();

            if (SdcardUtil.isBelowVolumeRoot(treeUri.toString())) {
                Toast.makeText(ToastUtil.appContext.getApplicationContext(), R.string.toast_grant_sd_card_permission_fail, Toast.LENGTH_SHORT).show();
                return;
            }

            // Persist access permissions.
            int takeFlags = (resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            // check whether the treeUri is the mounted sd card uri
            String documentId = null;
            if (treeUri.getPathSegments().size() >= 2) {
                documentId = treeUri.getPathSegments().get(1);
                if (SdcardUtil.extractVolumeId(documentId) != null) {
                    // The volume must match the SD card known to SdcardPrefs.
                    bIsCorrectDevice = SdcardPrefs.matchesSdcard(FileManagerApplication.getInstance(), documentId);
                    if (bIsCorrectDevice) {
                        // The prefix is stored under the SD card's UUID.
                        SdcardPrefs.putStoredValue(SdcardPrefs.getSdcardUuid(), SdcardUtil.getDocumentIdPrefix(treeUri));
                        Log.i("PageActivity", "bIsCorrectDevice: " + bIsCorrectDevice);
                    }
                }
            }

            if (!bIsCorrectDevice) {
                Toast.makeText(ToastUtil.appContext.getApplicationContext(), R.string.toast_grant_sd_card_permission_fail, Toast.LENGTH_LONG).show();
                return;
            }
            // Only a tree that passed the checks above becomes the SD card root.
            SdcardUtil.setSdcardRootUri(treeUri);

            // The action that was pending when access was requested is replayed. ENCRYPT_FILES
            // gets the saved selected positions; any other action gets the current page ID.
            if (SdcardUtil.getPendingSdcardAction() == MenuAction.ENCRYPT_FILES)
                currentPage.performAction(SdcardUtil.getPendingSdcardAction(), SdcardUtil.getSelectedPositions());
            else
                currentPage.performAction(SdcardUtil.getPendingSdcardAction(), currentPage.getPageId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "HTCFM onCreate()++");
        super.onCreate(savedInstanceState);
        // Window setup runs right after super.onCreate and before any controller is built.
        WindowUtil.configureWindow(getWindow());

        menuHelper = new FooterActionController();

        // The cache is built in folder-picking form only when the launching intent's default mode
        // is PICKING_FOLDER.
        delegateCache = new PageDelegateCache(IntentHelper.getDefaultMode(getIntent()) == SelectionMode.PICKING_FOLDER);
        dialogManager = new DialogManager(this);
        // The page is created last, after every object it can reach through the host getters.
        currentPage = createCurrentPage();
        Log.d(TAG, "HTCFM onCreate()--");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the actionbar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Menu items are set up only once both the helper and the page exist; returning true lets
        // the menu be shown.
        if (menuHelper != null && currentPage != null) {
            menuHelper.initMenu(menu, currentPage, delegateCache);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (dialogManager != null) {
            // Queued and shown dialogs are cleared before the activity is torn down.
            dialogManager.clearAll();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentPage != null) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // For Back the page's result is returned as is and super.onKeyDown is skipped.
                // Other keys, and any key while no page exists, reach the default handling.
                return currentPage.processBackKey();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (menuHelper != null) {
            // The footer controller runs the item's action first; the return value still comes
            // from the superclass.
            menuHelper.performAction(item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "HTCFM onPause()++");
        if (dialogManager != null) {
            // Dialogs are paused before super.onPause; onResume shows the queued ones only after
            // super.onResume.
            dialogManager.pause();
        }
        super.onPause();
        Log.d(TAG, "HTCFM onPause()--");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "HTCFM onResume()++");
        super.onResume();
        if (dialogManager != null) {
            dialogManager.showQueuedDialogs();
        }
        Log.d(TAG, "HTCFM onResume()--");
    }
}
