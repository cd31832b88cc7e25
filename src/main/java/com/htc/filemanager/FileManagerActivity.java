/*
 * Hosts the paged storage browser. It picks an opening page from the launching intent or the last
 * saved path, builds a PageController for it, and keeps the pager in step with storage and
 * permission changes. The starting path goes from IntentHelper.getInitTargetFolder through
 * delegateCache, which maps paths, positions and page ids; any out-of-range position falls back to
 * the first position. createCurrentPage builds the first pager, onResume rebuilds it through
 * updatePagerAdapter, and onStorageChanged rebuilds it when a volume mounts or unmounts. onPause
 * saves the current page's path so a later launch can reopen it.
 */
package com.htc.filemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.filter.DateFormatObserver;
import com.htc.filemanager.filter.FavouriteManager;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.filter.UsbStorageUtil;
import com.htc.filemanager.model.SafDialogListener;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.model.StorageListener;
import com.htc.filemanager.model.StorageType;
import com.htc.filemanager.model.UsbStorageMonitor;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.PageController;
import com.htc.filemanager.ui.category.CategoryPagerAdapter;
import com.htc.filemanager.ui.list.DocumentItem;
import com.htc.filemanager.ui.list.FileListController;
import com.htc.lib1.cc.view.viewpager.HtcViewPager;
import com.htc.lib1.cc.widget.HtcFooter;

public class FileManagerActivity extends AbstractPageActivity implements SafDialogListener, StorageListener {
    public static final String TAG = FileManagerActivity.class.getSimpleName();
    protected HtcViewPager viewPager = null;
    private DateFormatObserver dateFormatObserver = null;

    /**
     * Starts true because createCurrentPage has already built the pager; after each rebuild it
     * records whether that rebuild had the required permissions.
     */
    private boolean pagerInitialized = true;

    /**
     * Rebuilds storages, favourites and the pager only when the last rebuild lacked permissions or
     * they are missing now. Trace: the first resume with permissions does nothing; a resume
     * without them rebuilds and clears the flag; the next resume with them rebuilds once more and
     * sets it, and later resumes skip the rebuild.
     */
    private void updatePagerAdapter() {
        Log.d(TAG, "HTCFM updatePagerAdapter()++");
        boolean hasPerms = hasRequiredPermissions();
        if ( ! pagerInitialized || ! hasPerms)  {
            pagerInitialized = hasPerms;
            VolumeManager.getInstance().refreshStorages(hasPerms);
            FavouriteManager.recreate(hasPerms);

            CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this);
            int nPageCount = pagerAdapter.a();

            String lastPath = IntentHelper.getInitTargetFolder(getIntent(), loadLastPath());
            int tarPagePosition = delegateCache.getPagePositionByPath(lastPath);
            Log.i(TAG, "tarPagePostion: " + tarPagePosition);
            // A position of -1 (path on no page), or one at or past nPageCount, falls back to
            // delegateCache's first position.
            if (tarPagePosition >= nPageCount || tarPagePosition < 0) {
                tarPagePosition = delegateCache.getFirstPosition();
            }

            int currentPage = delegateCache.getPageId(tarPagePosition);
            Log.i(TAG, "init page count: " + nPageCount + ", current: " + currentPage);
            viewPager.a(pagerAdapter);
            viewPager.c(nPageCount);
            viewPager.b(tarPagePosition);
            pagerAdapter.notifyDataSetChanged();
            Log.d(TAG, "HTCFM updatePagerAdapter()--");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onSafRequired(int step) {
        showSafTutorialDialog(step, R.string.dlg_title_grant_access_USB);
    }

    /**
     * Rebuilds the pager with a new adapter whenever a volume changes, keeping the value read from
     * the pager unless that page has just been removed. IllegalStateException and all other
     * exceptions are logged and swallowed.
     */
    @Override
    public void onStorageChanged(StorageType storageType, boolean mounted) {
        Log.d(TAG, "onChange++");
        try {
            // A finishing activity is left untouched.
            if (isFinishing()) {
                return;
            }

            int currentPage =  viewPager.c();

            // && binds tighter than ||, so this covers two cases: an unmounted SD card while the
            // value is 2, or an unmounted USB device while it is 3. Either case resets the value
            // to 1, and a mount event never changes it.
            if ((StorageType.SDCARD_STORAGE == storageType) && !mounted && (currentPage == 2)
                    || (StorageType.USB_STORAGE == storageType) && !mounted && (currentPage == 3)) {
                currentPage = 1;
            }

            CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this);
            int nPagecount = pagerAdapter.a();

            viewPager.a(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            viewPager.c(nPagecount);
            viewPager.a(currentPage, true);
        } catch (IllegalStateException e) {
            Log.e(TAG, "onChange IllegalStateException : " + e);
        } catch (Exception e) {
            Log.e(TAG, "onChange Exception : " + e);
        }
        Log.d(TAG, "onChange--");
    }

    /**
     * Translates a page id to a pager position through delegateCache. An id with no page maps to
     * -1, and the method then leaves the pager alone and returns false.
     */
    @Override
    public boolean setPageSelected(int pageId, boolean smooth) {
        int pagePosition = delegateCache.getPagePosition(pageId);
        Log.i(TAG, "changeCurrentPage to  pos: " + pagePosition + ", id: " + pageId);
        if (pagePosition != -1) {
            viewPager.a(pagePosition, smooth);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the path that saveLastPath stores under last_path in the private main_activity
     * preferences, or null if none has been saved.
     */
    public String loadLastPath() {
        SharedPreferences pref = getSharedPreferences("main_activity", Context.MODE_PRIVATE);
        String lastPath = pref.getString("last_path", null);
        Log.i(TAG, "loadLastPath:" + lastPath);
        return lastPath;
    }

    /**
     * A null path is not written, so an earlier saved path is kept. apply() writes asynchronously.
     */
    private void saveLastPath(String path) {
        Log.i(TAG, "saveLastPath:" + path);
        if (path != null) {
            SharedPreferences.Editor pref = getSharedPreferences("main_activity", Context.MODE_PRIVATE).edit();
            pref.putString("last_path", path);
            pref.apply();
        }
    }

    /**
     * Maps the value the pager reports, used here as a position, back to a page id through
     * delegateCache.
     */
    @Override
    public int getCurrentPageId() {
        int pagePosition = viewPager.c();
        return delegateCache.getPageId(pagePosition);
    }

    /**
     * Builds the first pager and the PageController for the opening page. If the opening path
     * belongs to no page and a USB tree URI is stored, the path is looked up as a document on that
     * USB device. When it is found, the USB storage page is chosen, and VolumeManager and
     * DocumentItem are given that device before the controller is made.
     */
    @Override
    protected PageController createCurrentPage() {
        viewPager = (HtcViewPager) findViewById(R.id.view_pager);
        HtcFooter footerBar = (HtcFooter) findViewById(R.id.footer_bar);

        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this);
        final int nPageCount = pagerAdapter.a();

        // Get opening path and current item in the viewPager
        String lastPath = IntentHelper.getInitTargetFolder(getIntent(), loadLastPath());
        String usbTreeUri = UsbStorageUtil.findStoredUsbTreeUri();
        int tarPagePosition = delegateCache.getPagePositionByPath(lastPath);
        Log.i(TAG, "tarPagePostion: " + tarPagePosition);

        int pageId;

        // The path is on no page; if a USB tree URI is stored, try to resolve the path as a
        // document on that device.
        if (tarPagePosition == -1) {
            if (usbTreeUri != null) {
                DocumentFile documentFile = UsbStorageUtil.findDocumentFile(this, usbTreeUri, lastPath);
                if (documentFile != null) {
                    // Matches storages by the USB page title string; the first match wins.
                    for (int i = 0; i < VolumeManager.getInstance().getStorageCount(); i++) {
                        if (VolumeManager.getInstance().getStorage(i).getTitle().equals(ToastUtil.getString(R.string.page_title_usb_storage))) {
                            // the page position is one past the storage index
                            tarPagePosition = i + 1;
                            // These three calls run only when a matching USB storage exists;
                            // otherwise shared USB state stays as it was.
                            VolumeManager.getInstance().setUsbEnabled(true);
                            VolumeManager.getInstance().setMountPath(usbTreeUri);
                            DocumentItem.setSharedDocument(new SafDocumentFile(documentFile));
                            break;
                        }
                    }
                }
                // The USB page if found, else the default page, as in the other branches.
                if (tarPagePosition >= nPageCount || tarPagePosition < 0) {
                    tarPagePosition = delegateCache.getFirstPosition();
                }
                pageId = delegateCache.getPageId(tarPagePosition);
            } else {
                // The position is still -1 here, so this branch always picks the first position.
                if (tarPagePosition >= nPageCount || tarPagePosition < 0) {
                    tarPagePosition = delegateCache.getFirstPosition();
                }

                pageId = delegateCache.getPageId(tarPagePosition);
            }

        } else {
            // The path matched a page, but the position is still range-checked: a position of 5
            // with 4 pages falls back to the first position.
            if (tarPagePosition >= nPageCount || tarPagePosition < 0) {
                tarPagePosition = delegateCache.getFirstPosition();
            }

            pageId = delegateCache.getPageId(tarPagePosition);
        }

        // The pageId chosen above becomes the controller's starting page, and the footer is bound
        // to this same controller.
        PageController pageController = new PageController(this, delegateCache, this.progressController, this.menuHelper, pageId);
        this.menuHelper.bindFooter(footerBar, pageController);

        viewPager.a(pagerAdapter);

        Log.i(TAG, "init page count: " + nPageCount + ", current: " + pageId);
        viewPager.c(nPageCount);
        viewPager.b(tarPagePosition);
        viewPager.a(pageController);
        pagerAdapter.notifyDataSetChanged();
        return pageController;
    }

    /**
     * Dismisses the storage-access dialog if one exists; any exception from dismissing is logged,
     * not thrown.
     */
    @Override
    public void onUsbDetached() {
        try {
            if (null != safDialog) {
                safDialog.dismiss();
            }
        } catch (Exception ex) {
            Log.e(TAG, "onDismissSafDialog, ex.getMessage(): " + ex.getMessage());
        }
    }

    /**
     * Handles only request code 1 with RESULT_OK. For a USB search result, root_path is resolved
     * under the stored USB tree URI and set as the USB page's current document. The whole result
     * is then passed to the current page's parseIntent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data.getExtras().getBoolean("search_storage_isusb")) {
                        String rootPath = data.getStringExtra("root_path");
                        DocumentFile documentFile = UsbStorageUtil.findDocumentFile(this, UsbStorageUtil.findStoredUsbTreeUri(), rootPath);
                        if (null != documentFile) {
                            // Walks pages by index and matches them by title. Only a delegate that
                            // is a DocumentItem is updated, and the loop stops at the first one.
                            for (int i = 0; i < delegateCache.getPageCount(); i++) {
                                if (delegateCache.getTitle(i).equals(ToastUtil.getString(R.string.page_title_usb_storage))) {
                                    int id = delegateCache.getPageId(i);
                                    FileListController fileListController = delegateCache.getDelegate(id);
                                    if (fileListController instanceof DocumentItem) {
                                        ((DocumentItem) fileListController).setCurrentDocument(new SafDocumentFile(documentFile));
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (currentPage != null) {
                        currentPage.parseIntent(data);
                    }
                }
                break;
            default:
                break;

        }
        return;
    }

    /**
     * The observer is created once and reused if onCreate runs again on the same instance. Both
     * listeners are set before notifyStorageReady is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "HTCFM onCreate()++");

        super.onCreate(savedInstanceState);

        if(dateFormatObserver == null) {
            dateFormatObserver = new DateFormatObserver();
        }
        dateFormatObserver.startObserving(this);

        progressController.setHeaderResources(R.string.app_name, -1);

        VolumeManager.getInstance().setListener(this);
        UsbStorageMonitor.getInstance().setListener(this);

        UsbStorageMonitor.getInstance().notifyStorageReady();
        Log.d(TAG, "HTCFM onCreate()--");
    }

    /**
     * Stops the observer started in onCreate before the base teardown.
     */
    @Override
    public void onDestroy() {
        if(dateFormatObserver != null) {
            dateFormatObserver.stopObserving(this);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent()...");
        if (currentPage != null) {
            currentPage.parseIntent(intent);
        }
    }

    /**
     * Saves the current page's path before the base pause; nothing is saved while delegateCache is
     * null.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "HTCFM onPause()++");
        if(delegateCache != null)
        {
            saveLastPath(delegateCache.getCurrentPath(getCurrentPageId()));
        }

        super.onPause();
        Log.d(TAG, "HTCFM onPause()--");
    }

    /**
     * updatePagerAdapter runs before super.onResume, so any rebuild is finished before the base
     * class resumes.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "HTCFM onResume()++");
        updatePagerAdapter();

        super.onResume();
        Log.d(TAG, "HTCFM onResume()--");
    }
}
