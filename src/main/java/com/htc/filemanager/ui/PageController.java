/*
 * Turns user input into navigation and file operations across the pages held in a
 * PageDelegateCache. That input is list clicks and long clicks, title clicks, the back key, page
 * and scroll-state callbacks, and task progress. It keeps the focused pageId and a SelectionMode
 * that changeMode moves between states. Most moves clear the shared FileClipboard and tell the
 * page delegates and the FooterActionController. performAction dispatches each MenuAction to a
 * task, dialog or activity, and checks storage access first on SD card and USB pages. browseTo and
 * navigateTo map a path to a page, broadcast the new path and finish by running CHANGE_PAGE.
 */
package com.htc.filemanager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.provider.DocumentFile;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.htc.filemanager.FileManagerActivity;
import com.htc.filemanager.IntentHelper;
import com.htc.filemanager.R;
import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.activity.DetailsActivity;
import com.htc.filemanager.activity.PendingFileRegistry;
import com.htc.filemanager.activity.SearchQueryActivity;
import com.htc.filemanager.activity.SettingsActivity;
import com.htc.filemanager.filter.CarrierFeatures;
import com.htc.filemanager.filter.SdcardPrefs;
import com.htc.filemanager.filter.SdcardUtil;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.filter.UsbStorageUtil;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileActions;
import com.htc.filemanager.model.FileClipboard;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.model.SafFile;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.task.ShareTask;
import com.htc.filemanager.ui.category.CategoryType;
import com.htc.filemanager.ui.category.PageDelegateCache;
import com.htc.filemanager.ui.common.ActivityUiHelper;
import com.htc.filemanager.ui.common.ActivityUtils;
import com.htc.filemanager.ui.common.ProgressListener;
import com.htc.filemanager.ui.dialog.DialogManager;
import com.htc.filemanager.ui.dialog2.AlertResultDialog;
import com.htc.filemanager.ui.dialog2.CreateFolderTask;
import com.htc.filemanager.ui.dialog2.DeleteTask;
import com.htc.filemanager.ui.dialog2.EncryptionTask;
import com.htc.filemanager.ui.dialog2.FavoriteMode;
import com.htc.filemanager.ui.dialog2.FavoriteTask;
import com.htc.filemanager.ui.dialog2.PasteTask;
import com.htc.filemanager.ui.dialog2.RenameTask;
import com.htc.filemanager.ui.list.DocumentItem;
import com.htc.filemanager.ui.list.FileListController;
import com.htc.filemanager.ui.list.FolderItem;
import com.htc.filemanager.ui.list.ListCategory;
import com.htc.filemanager.ui.list.SearchItem;
import com.htc.filemanager.ui.list.category.CategoryOverviewAdapter;
import com.htc.filemanager.ui.list.category.CategoryPage;
import com.htc.lib1.cc.view.viewpager.q;

/**
 * One instance serves all pages, so the focused pageId and the mode carry over from one page to
 * the next. It receives item clicks, long clicks, title clicks and progress events, and through
 * ActionStateListener it receives the outcome of the actions it starts.
 */
public class PageController extends ActionStateListener implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ProgressListener, q {

    private static final String TAG = PageController.class.getSimpleName();
    /**
     * Taken from the activity in the constructor. performAction queues numbered dialogs on it and
     * skips them when it is null.
     */
    private DialogManager taskHandler = null;
    /**
     * The instance returned by FileClipboard.getInstance(), the same one the PASTE and SEARCH
     * branches read. changeMode clears it on every accepted move except the move to
     * ITEMS_WAIT_FOR_PASTING, which it refuses while the clipboard is empty.
     */
    private final FileClipboard clipboard;
    /**
     * May be null; every title update checks it before use.
     */
    private ActivityUiHelper titleBar;
    private AbstractPageActivity activity;
    /**
     * Only the CLOUD action uses it, to build the intent that action starts.
     */
    private final CarrierFeatures cloudHelper;

    // for updating footer action
    private FooterActionController modeListener;
    /**
     * Resolves page positions, ids, titles, paths and delegates. performAction, browseTo and
     * navigateTo return false when it is null, while onItemClick, onItemLongClick, a and b use it
     * without a check.
     */
    private PageDelegateCache pageManager;
    /**
     * Written only by changeMode after the constructor. Inside the PASTE branch a local variable
     * of the same name shadows it with the clipboard's action.
     */
    private SelectionMode mode;
    /**
     * Id of the focused page, not its list position. pageManager.getPageId maps a position to such
     * an id, and browseTo and navigateTo treat -1 from it as no page.
     */
    private int pageId;
    /**
     * Set through rememberPage when COPY or MOVE_TO puts items on the clipboard, and holds the
     * page that was focused at that moment.
     */
    private int rememberedPageId;

    /**
     * Fetched once in the constructor; onItemClick uses it to hide the soft keyboard on page 500.
     */
    private InputMethodManager inputMethodManager;

    /**
     * The activity must not be null, because its dialog manager and input method service are read
     * here. defaultPage becomes the first focused page.
     */
    public PageController(AbstractPageActivity activity, PageDelegateCache pageList, ActivityUiHelper titleBar,
            FooterActionController listener, int defaultPage) {
        super();
        clipboard = FileClipboard.getInstance();
        cloudHelper = CarrierFeatures.getInstance();
        mode = SelectionMode.DEFAULT;
        pageId = -1;

        this.activity = activity;
        this.titleBar = titleBar;
        this.pageManager = pageList;
        this.modeListener = listener;
        this.pageId = defaultPage;
        Log.d(TAG, "Default pageId " + pageId);
        taskHandler = this.activity.getDialogManager();

        inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Passes the focused pageId, the current mode and the page cache to
     * modeListener.updateItemMode, and does nothing when there is no listener. Callers pass true
     * for isListRefresh when the focused page changes or starts loading, and false otherwise.
     */
    private void notifyPageChanged(boolean isListRefresh) {
        if (modeListener != null) {
            modeListener.updateItemMode(pageId, mode, pageManager, isListRefresh);
        }
    }

    /**
     * Return the path as search result when the search page is shown.
     *
     * @param path
     * @param isUsbDevice is it USB device or local device
     * @return true if the path was returned as search result
     */
    private boolean returnSearchResult(String path, boolean isUsbDevice) {
        boolean isPickMode = false;
        // Only page 500 returns a result. On any other page nothing happens and false comes back,
        // which lets browseTo and navigateTo go on to switch pages.
        if (pageId == 500) {
            // IntentHelper builds the result from the current mode and the path; processBackKey
            // passes a null path here.
            Intent result = IntentHelper.putPickerExtras(null, mode, path);
            if (isUsbDevice) {
                result.putExtra("search_storage_isusb", true);
            }
            // The result is set before finish so that it reaches the caller. The true return tells
            // callers to stop navigating.
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            isPickMode = true;
        }
        return isPickMode;
    }

    /**
     * A null array gives null. Otherwise the result has the same length and order. A
     * LocalFileEntry with a non-zero storage index is replaced by a SafFile for the same path, and
     * every other element, null included, is kept as is.
     */
    private FileItem[] convertItems(FileItem[] items) {
        FileItem[] safArr = null;
        if (items == null) {
            // ignore
        } else {
            final int length = items.length;
            safArr = new FileItem[length];
            // For example, [LocalFileEntry with storage index 0, LocalFileEntry with index 1,
            // null] gives [the same first entry, a new SafFile on the second path, null].
            for (int idx = 0; idx < length; idx++) {
                if (items[idx] instanceof LocalFileEntry && items[idx].getStorageIndex() != 0) {
                    safArr[idx] = new SafFile(items[idx].getPath());
                } else {
                    safArr[idx] = items[idx];
                }
            }
        }
        return safArr;
    }

    /**
     * Takes the MIME type from DocumentFile so a viewer can be matched by type; if fromSingleUri
     * gives null, the intent goes out with a null type. The read and write grant flags hand the
     * document URI's permissions to the receiving app.
     */
    private void openUri(Uri uri) {
        DocumentFile fileDocumentReader = DocumentFile.fromSingleUri(activity, uri);
        String mimeType =
                fileDocumentReader != null ? fileDocumentReader.getType() : null;
        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
        launchIntent.setDataAndType(uri, mimeType);
        launchIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ActivityUtils.startActivitySafely(activity, launchIntent);
    }

    /**
     * Records the action with SdcardUtil.setPendingSdcardAction and then shows the first SD access
     * step. Callers in performAction return true right after this.
     */
    private void showGrantSdAccess(final MenuAction action) {
        SdcardUtil.setPendingSdcardAction(action);
        if (activity != null) {
            activity.showSafStepOne(R.string.dlg_title_grant_access_SD);
        }
    }

    /**
     * Only ITEMS_SELECTED is moved to DEFAULT. PICKING_FOLDER and ITEMS_WAIT_FOR_PASTING stay, so
     * a pending paste survives a page switch. The flag is passed on as changeMode's isUiRefresh.
     */
    private void clearSelection(boolean isListRefresh) {
        if (mode == SelectionMode.ITEMS_SELECTED) {
            changeMode(SelectionMode.DEFAULT, isListRefresh);
        }
    }

    /**
     * Opens DetailsActivity with the paths, or the document URIs, of the given items.
     */
    private void showDetails(FileItem... items) {
        if (items == null) {
            return;
        }

        // FileActions.unfavorite is checked first. When it returns true, or the array is empty, no
        // details screen opens.
        if (FileActions.unfavorite(activity, items) || items.length == 0) {
            // nothing to do
        } else {
            boolean saf = false;
            // The first element alone decides whether the whole batch is sent as document URIs.
            // PendingFileRegistry is cleared first, so afterwards it holds only this batch.
            if (items.length > 0 && items[0] != null && items[0] instanceof SafDocumentFile) {
                saf = true;
                PendingFileRegistry.clear();
            }
            Intent intent = new Intent();
            intent.setClass(activity, DetailsActivity.class);

            // entries keeps the same indexes as items, so a null item leaves a null slot, and size
            // counts the non-null items. For example, [a, null, b] gives entries [pathA, null,
            // pathB] and size 2.
            String[] entries = new String[items.length];
            int size = 0;
            for (int idx = 0; idx < items.length; idx++) {
                if (items[idx] == null) {
                } else {
                    // store item's path and registry USB files
                    if (saf) {
                        entries[idx] = items[idx].getUri().toString();
                        PendingFileRegistry.add((SafDocumentFile)items[idx]);
                    } else {
                        entries[idx] = items[idx].getPath();
                    }
                    size++;
                }
            }

            // With no non-null item the activity is still started, but without either extra.
            if (size > 0) {
                intent.putExtra("items_path", entries);
                intent.putExtra("items_is_usbfile", saf);
            }

            ActivityUtils.startActivitySafely(activity, intent);
        }
    }

    /**
     * Return the path as search result when the search page is shown.
     *
     * @param path
     * @return true if the path was handled
     */
    private boolean handleSpecialPath(String path) {
        // Always uses the non-USB form of returnSearchResult.
        return returnSearchResult(path, false);
    }

    /**
     * Pages for which isRootStorage holds get no back listener. On every other page a title
     * click runs onClick, which runs processBackKey.
     */
    private void updateTitleClickListener() {
        if (titleBar != null) {
            if (pageManager.isRootStorage(pageId)) {
                titleBar.setBackClickListener(null);
            } else {
                titleBar.setBackClickListener(this);
            }
        }
    }

    /**
     * Reset the header title while the page is loading
     */
    private void updateTitleText() {
        if (titleBar != null) {
            CategoryPage category = pageManager.getCategoryDelegate(pageId);
            // A category page in category mode shows no summary title.
            if (category != null && category.isCategoryMode()) {
                titleBar.setHeaderTitle(null);
            } else {
                // Counts of zero stand in while the list loads. updateSubtitle writes the real
                // counts when the load finishes or is canceled.
                String summary = FileActions.getSelectionSummary(0, 0);
                titleBar.setHeaderTitle(summary);
            }
        }
    }

    /**
     * Update header title with the file and folder counts of the current page
     */
    private void updateSubtitle() {
        // Page 500 keeps whatever title it already has; no counts are computed for it.
        if (titleBar == null || pageManager == null || pageId == 500) {
            return;
        } else {
            CategoryPage category = pageManager.getCategoryDelegate(pageId);
            if (category != null && category.isCategoryMode()) {
                titleBar.setHeaderTitle(null);
            } else {
                // Files and folders are counted separately on the focused page, and FileActions
                // formats both counts into one summary.
                final int fileCount = pageManager.getItemCount(pageId, ListCategory.FILE_ONLY);
                final int folderCount = pageManager.getItemCount(pageId, ListCategory.FOLDER_ONLY);

                String summary = FileActions.getSelectionSummary(fileCount, folderCount);
                titleBar.setHeaderTitle(summary);
            }
        }
    }

    private void rememberPage(int page) {
        rememberedPageId = page;
    }

    /**
     * Get current UI mode.
     *
     * @return current mode
     */
    public SelectionMode getMode() {
        return mode;
    }

    /**
     * Maps the given position to a page id and makes that page the focused page. It also checks
     * USB access when the page's title is the USB storage title.
     */
    @Override
    public void a(int position) {
        Log.i(TAG, "onPageSelected pos:" + position);

        int newPageId = pageManager.getPageId(position);
        // The page being left has its page mode turned off, using pageId before it is reassigned
        // below.
        pageManager.setPageMode(pageId, false);
        // On a real change the selection is dropped and the footer notified while pageId still
        // holds the old page; only after that does pageId take the new id.
        if (pageId != newPageId) {
            clearSelection(false);
            notifyPageChanged(true);
            pageId = newPageId;
        }

        // A USB page is recognised by its title string. With a device attached, a stored tree URI
        // enables USB access and becomes the mount path; without a stored URI the access prompt is
        // shown, and only on FileManagerActivity. With no device attached, USB access is turned
        // off.
        if (pageManager.getTitle(position) != null
                && pageManager.getTitle(position).equals(ToastUtil.getString(R.string.page_title_usb_storage))) {
            String currentUSBUniqueID = UsbStorageUtil.findUsbDeviceId();
            Log.i(TAG, "getCurrentUSBUniqueID: " + currentUSBUniqueID);
            if (currentUSBUniqueID != null) {
                String USBHistoryRecord = UsbStorageUtil.findStoredUsbTreeUri();
                if (USBHistoryRecord != null) {
                    Log.i(TAG, "USBHistoryRecord: " + USBHistoryRecord);
                    VolumeManager.getInstance().setUsbEnabled(true);
                    VolumeManager.getInstance().setMountPath(USBHistoryRecord);
                } else {
                    if (activity instanceof FileManagerActivity) {
                        ((FileManagerActivity)activity).showSafStepOne(R.string.dlg_title_grant_access_USB);
                    }
                }
            } else {
                VolumeManager.getInstance().setUsbEnabled(false);
            }
        }
    }

    /**
     * Offset updates are ignored.
     */
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onEvent(MenuAction actionType) {
        // from ActionStateListener
        if (actionType != MenuAction.ALERT_EXIT) {
            // refresh UI state whenever a UI action is finished
            notifyPageChanged(false);
        }
    }

    @Override
    public void onEventWithResult(MenuAction actionType, Bundle args) {
        // from ActionStateListener
        Log.i(TAG, "onResultFinished , actionType:" + actionType + ", curr:" + pageId);
        // Resetting the mode leaves ITEMS_WAIT_FOR_PASTING or ITEMS_SELECTED and clears the
        // clipboard before the activity finishes.
        if (actionType == MenuAction.ALERT_EXIT) {
            changeMode(SelectionMode.DEFAULT);
            activity.finish();
        } else if (actionType == MenuAction.PASTE) {
            // After a paste, a waiting or selecting mode goes back to DEFAULT, which also empties
            // the clipboard.
            changeMode(SelectionMode.DEFAULT);
        } else if (actionType == MenuAction.DELETE && pageId == 500) {
            // A delete on page 500 asks for a files-status refresh of that page; other results
            // only log.
            BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FILES_STATUS_CHANGED, pageId);
        } else {
            Log.i(TAG, "onResultFinished refresh");
        }
    }

    /**
     * Sets the starting mode from the intent. Then, only on FileManagerActivity, it browses to the
     * target folder, which IntentHelper picks from the intent and the last stored path. Other
     * activities always get true.
     */
    public boolean parseIntent(Intent intent) {
        Log.i(TAG, "parseIntent changeUiMode PICKING_FOLDER");
        changeMode(IntentHelper.getDefaultMode(intent));

        boolean valid = true; // assume everything is alright

        if (activity instanceof FileManagerActivity) {
            String storePath = ((FileManagerActivity)activity).loadLastPath();
            String path = IntentHelper.getInitTargetFolder(intent, storePath);
            Log.i(TAG, "parseIntent path " + path);
            valid = browseTo(path);
        }

        return valid;
    }

    /**
     * Non-USB form of navigateTo.
     */
    public boolean navigateTo(Uri uri) {
        return this.navigateTo(uri, false);
    }

    /**
     * Returns false for a null uri or a null page cache, or when no page holds the uri's string
     * form. On page 500 the path is returned as the activity result; on other pages the path
     * change is broadcast and the holding page is focused.
     */
    public boolean navigateTo(Uri uri, boolean isUsbDevice) {
        if (pageManager == null || uri == null) {
            return false;
        }

        String path = uri.toString();

        int index = pageManager.getPagePositionByPath(path);
        // This local pageId shadows the field: it is the page that holds the path, while
        // returnSearchResult below still looks at the focused page.
        int pageId = pageManager.getPageId(index);
        if (pageId == -1) {
            return false;
        }

        // go to assigned path directly
        if (returnSearchResult(path, isUsbDevice)) {
            return true;
        }

        // The path change is broadcast only when it differs from the page's current path.
        if (!path.equals(pageManager.getCurrentPath(pageId))) {
            BroadcastManager.getBroadcastManager().broadcastPathChanged(pageId, path);
        }

        // update UI
        performAction(MenuAction.CHANGE_PAGE, new int[] {
            pageId
        });
        // true is returned even when CHANGE_PAGE reports false, as happens when the target page is
        // already focused.
        return true;
    }

    /**
     * Update UI object's state As long as a page's state is set to any mode(pick-path/selection), the page
     * should be updated.
     *
     * @param targetMode
     * @return
     */
    public boolean changeMode(SelectionMode targetMode) {
        // Shorthand with UI refresh on; most performAction branches use this form.
        return changeMode(targetMode, true);
    }

    /**
     * change mode, with or without UI refresh
     *
     * @param targetMode
     * @param isUiRefresh
     * @return
     */
    public boolean changeMode(SelectionMode targetMode, boolean isUiRefresh) {
        Log.i(TAG, "changeUiMode: " + targetMode + " from: " + mode);
        boolean valid = true;

        // check if added or removed selection
        if (targetMode == null || mode == targetMode) {
            valid = false;
        } else {
            switch (targetMode) {
                case DEFAULT:
                    // DEFAULT is reached only from ITEMS_SELECTED or ITEMS_WAIT_FOR_PASTING; from
                    // PICKING_FOLDER the move is refused.
                    if (mode == SelectionMode.ITEMS_SELECTED || mode == SelectionMode.ITEMS_WAIT_FOR_PASTING) {
                        mode = targetMode;
                        clipboard.clear();
                    } else {
                        valid = false;
                    }
                    break;

                case PICKING_FOLDER:
                    // PICKING_FOLDER is accepted from any other mode and empties the clipboard.
                    mode = targetMode;
                    clipboard.clear();
                    break;

                case ITEMS_SELECTED:
                    // Since a move to the same mode was refused above, this case is accepted only
                    // from DEFAULT. It is refused from PICKING_FOLDER and ITEMS_WAIT_FOR_PASTING.
                    if (mode == SelectionMode.DEFAULT || mode == SelectionMode.ITEMS_SELECTED) {
                        mode = targetMode;
                        clipboard.clear();
                    } else {
                        valid = false;
                    }
                    break;

                case ITEMS_WAIT_FOR_PASTING:
                    // Waiting to paste needs items on the clipboard and keeps them. COPY and
                    // MOVE_TO must therefore fill the clipboard before they ask for this mode.
                    if (clipboard.isEmpty()) {
                        valid = false;
                    } else {
                        mode = targetMode;
                    }
                    break;

                default:
                    valid = false;
                    break;
            }
        }

        // While the mode is ITEMS_SELECTED the delegates hear of the target even when the move was
        // refused. For example, changeMode(ITEMS_SELECTED) while already selecting returns false
        // but still notifies them.
        if (valid || mode == SelectionMode.ITEMS_SELECTED) {
            // dispatch to FileListController
            pageManager.notifyDelegates(targetMode);
            // isUiRefresh false skips the title back-listener and footer updates, as
            // clearSelection(false) from a uses.
            if (isUiRefresh) {
                // refresh UI only
                updateTitleClickListener(); // to handle back-key appearance
                notifyPageChanged(false);
            }
        }

        return valid;
    }

    /**
     * Performs the action and returns whether it took effect. args[0]
     * chooses the page to act on and defaults to the focused pageId. Some branches deliberately
     * look at the focused pageId rather than that page. Branches that show the grant prompt return
     * true at once.
     */
    @Override
    public boolean performAction(MenuAction actionType, int... args) {
        if (pageManager == null) {
            return false;
        }
        boolean valid = false;
        int page; // to check if the selected page is pageId or not
        if (args != null && args.length > 0) {
            page = args[0];
        } else {
            page = pageId;
        }
        Log.i(TAG, "processAction action: " + actionType + " , action  page:" + page);

        switch (actionType) {
            case SEARCH: { // search everything
                // No new search starts while page 500 is focused.
                if (pageId == 500) {
                    break;
                }
                // Pages 100 and 200 search with category 0. Other pages map the action page
                // through toMediaIndex, and when that gives -100 no search starts.
                int mediaCategory = (pageId == 100 ||
                        pageId == 200) ? 0 :
                            PageDelegateCache.toMediaIndex(page);

                if (ActivityUtils.isActivityAlive(activity) && mediaCategory != -100) {
                    Intent intent = new Intent(activity, SearchQueryActivity.class);
                    // The search screen inherits picking mode, or waiting-to-paste when the
                    // clipboard holds items, as the mode's ordinal in the "defaut_mode" extra.
                    if (mode == SelectionMode.PICKING_FOLDER) {
                        intent.putExtra("defaut_mode", SelectionMode.PICKING_FOLDER.ordinal());
                    } else if (!FileClipboard.getInstance().isEmpty()) {
                        intent.putExtra("defaut_mode", SelectionMode.ITEMS_WAIT_FOR_PASTING.ordinal());
                    }
                    intent.putExtra("search_storage", mediaCategory);
                    // Started for a result with request code 1, which arrives in the activity's
                    // result callback.
                    activity.startActivityForResult(intent, 1);
                }
                break;
            }

            case PASTE: // paste
            { // if sd page be paste, check write permission
                // SdcardUtil decides from the action page whether pasting there needs SD access
                // first.
                if (SdcardUtil.needsSdcardGrantToPaste(activity, pageManager, page)) {
                    showGrantSdAccess(MenuAction.PASTE);
                    return true;
                }

                FileClipboard clip = FileClipboard.getInstance();
                // This local mode is the clipboard's ClipboardAction and shadows the SelectionMode
                // field within this case.
                ClipboardAction mode = clip.getMode();
                FileItem[] sources = clip.getFiles();
                // Nothing is pasted when the clipboard is empty or its action is Undefined; valid
                // stays false and the mode is left as it is.
                if (sources == null || sources.length <= 0 || mode == ClipboardAction.Undefined) {
                    valid = false;
                } else {
                    // The USB check reads the focused page's title, while the target delegate and
                    // path come from the action page.
                    String path = pageManager.getTitleById(pageId);
                    if (ToastUtil.getString(R.string.page_title_usb_storage).equals(path)) {
                        // USB
                        DocumentItem di = pageManager.getUsbDelegate(page);
                        if (di == null) {
                            return false;
                        }
                        SafDocumentFile targetDocument = di.getDocument();
                        if (targetDocument == null) {
                            return false;
                        }

                        // Only a system app pastes the sources unconverted. Otherwise they go
                        // through convertItems, and a local target off phone storage becomes a
                        // SafFile.
                        if (SdcardUtil.isSystemApp()) {
                            PasteTask task = new PasteTask(activity, page, MenuAction.PASTE, mode, sources, targetDocument);
                            task.startProcess();
                        } else {
                            PasteTask task = new PasteTask(activity, page, MenuAction.PASTE, mode, convertItems(sources), targetDocument);
                            task.startProcess();
                        }
                        valid = true;
                    } else {
                        // On other pages the target is the action page's current folder.
                        path = pageManager.getCurrentPath(page);
                        if (path != null) {
                            if (SdcardUtil.isSystemApp()) {
                                PasteTask task = new PasteTask(activity, page, MenuAction.PASTE, mode, sources, new LocalFileEntry(
                                        path));
                                task.startProcess();

                                valid = true;
                            } else {
                                // For a non-system app, a target whose storage index is not 0
                                // becomes a SafFile on the same path, the same way convertItems
                                // treats the sources.
                                FileItem target = new LocalFileEntry(path);
                                if (target.getStorageIndex() != 0) {
                                    target = new SafFile(target.getPath());
                                }

                                PasteTask task = new PasteTask(activity, page, MenuAction.PASTE, mode, convertItems(sources), target);
                                task.startProcess();

                                valid = true;
                            }
                        } else {
                            // With no current path the paste is dropped and the mode reset; valid
                            // then reflects only whether that reset applied.
                            valid = changeMode(SelectionMode.DEFAULT);
                        }
                    }
                }
                break;
            }
            case SORT:
                if (taskHandler != null) {
                    // Sorting opens as a dialog. The mode is reset to DEFAULT either way, and
                    // valid comes from that reset, so it is false when the mode is already
                    // DEFAULT.
                    taskHandler.addDialog(5, null, "Sorting", null);
                }
                valid = changeMode(SelectionMode.DEFAULT);
                break;

            case TYPE_FILTER:
                if (taskHandler != null) {
                    Bundle dialogArgs = new Bundle();
                    dialogArgs.putInt("pageId", page);

                    // picking_mode is true only in PICKING_FOLDER: defaultSelect 2 gives true and
                    // 1 gives false.
                    int defaultSelect = (mode == SelectionMode.PICKING_FOLDER) ? 2 : 1;
                    dialogArgs.putBoolean("picking_mode", (defaultSelect == 2));
                    taskHandler.addDialog(6, dialogArgs, "Filter", null);
                }
                // From PICKING_FOLDER this reset is refused, so the picker stays in picking mode
                // after the filter dialog.
                valid = changeMode(SelectionMode.DEFAULT);
                break;

            case SELECT_ALL: // select all
                // valid is true only if the page selected its items and the mode then became
                // ITEMS_SELECTED. From ITEMS_SELECTED that second step returns false, though the
                // delegates are still notified.
                valid = pageManager.selectAll(page);
                if (valid) {
                    valid = changeMode(SelectionMode.ITEMS_SELECTED);
                }
                break;

            case DESELECT_ALL: // deselect all
                // From DEFAULT or PICKING_FOLDER this changes nothing and returns false.
                valid = changeMode(SelectionMode.DEFAULT);
                break;

            case PICK_A_FOLDER: // pick a folder, should be the current folder.
                {
                    FolderItem folderItem = pageManager.getLocalDelegate(page);
                    // Only in picking mode with a local folder delegate: the current path is shown
                    // in a toast, returned under the pickfolder extra, and the activity finishes.
                    // valid stays false even then.
                    if (mode == SelectionMode.PICKING_FOLDER && folderItem != null) {
                        String path = folderItem.getCurrentPath();
                        Toast.makeText(activity, path, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("com.htc.filemanager.pickfolder", path);
                        intent.putExtras(extras);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
                break;

            case SEARCH_OTHERS: // show more search results
                if (page == 500) { // validate enter page
                    // The selection is cleared before dialog 9 is queued, and the dialog gets the
                    // action page as its pageId.
                    clearSelection(true);

                    if (taskHandler != null) {
                        Bundle dialogArgs = new Bundle();
                        dialogArgs.putInt("pageId", page);
                        taskHandler.addDialog(9, dialogArgs, "SearchMore", null);
                    }
                }
                break;
            case SHARE: // share
            {
                FileItem[] selected = pageManager.getSelectedItems(page);
                if (selected == null || selected.length <= 0) {
                    // ignore it
                } else {
                    // The selection is dropped before sharing, so the mode returns to DEFAULT even
                    // when unfavorite takes the request. valid is true only when ShareTask starts.
                    changeMode(SelectionMode.DEFAULT);
                    if (FileActions.unfavorite(activity, selected)) {
                        // nothing to do
                    } else {
                        // ShareTask reports back through a UiStateHandler that wraps this
                        // controller.
                        new ShareTask(new UiStateHandler(this)).execute(selected);
                        valid = true;
                    }
                }
                break;
            }
            case ADD_FAVORITE: // add to Favorites
            {
                FileItem[] files = pageManager.getSelectedItems(page);
                // With nothing selected only a hint toast appears. Either way the mode is reset,
                // and valid comes from that reset, not from the task.
                if (files != null && files.length > 0) {
                    FavoriteTask task = new FavoriteTask(activity, MenuAction.ADD_FAVORITE,
                            FavoriteMode.ADD, files);
                    task.start();
                } else {
                    ToastUtil.showToast(R.string.toast_hint_select_to_add_favorite);
                }
                valid = changeMode(SelectionMode.DEFAULT);
                break;
            }
            case UNFAVORITE: // delete from Favorites
            {
                FileItem[] files = pageManager.getSelectedItems(page);
                // Unlike ADD_FAVORITE, an empty selection shows no toast here.
                if (files != null && files.length > 0) {
                    FavoriteTask task = new FavoriteTask(activity, MenuAction.UNFAVORITE,
                            FavoriteMode.REMOVE, files);
                    task.start();
                }
                valid = changeMode(SelectionMode.DEFAULT);
                break;
            }
            case DETAIL: // property
            {
                FileItem[] selected = pageManager.getSelectedItems(page);
                // Several selected items go to one details screen; showDetails handles the
                // unfavorite case.
                if (selected != null && selected.length > 0) {
                    showDetails(selected);
                }

                valid = changeMode(SelectionMode.DEFAULT);
                break;
            }
            case COPY: // copy
                // When the page accepts the copy, the mode moves to waiting-to-paste, which is
                // refused if the clipboard is still empty. Otherwise the mode returns to DEFAULT.
                if (pageManager.performAction(page, ClipboardAction.Copy)) {
                    rememberPage(pageId); // the current page, not the action page
                    valid = changeMode(SelectionMode.ITEMS_WAIT_FOR_PASTING);
                } else {
                    valid = changeMode(SelectionMode.DEFAULT);
                }
                break;
            case MOVE_TO: // move to
                // Same as COPY but with a cut; PASTE later reads from the clipboard which of the
                // two it was.
                if (pageManager.performAction(page, ClipboardAction.Cut)) {
                    rememberPage(pageId); // the current page, not the action page
                    valid = changeMode(SelectionMode.ITEMS_WAIT_FOR_PASTING);
                } else {
                    valid = changeMode(SelectionMode.DEFAULT);
                }
                break;
            case RENAME: // rename
            {
                FileItem[] selected = pageManager.getSelectedItems(page);
                // Rename takes exactly one selected item. With none or several, nothing is
                // renamed, but the mode is still reset.
                if (selected != null && selected.length == 1) {
                    String title = pageManager.getTitleById(page);
                    // On the SD card page a non-system app needs SD write access. Without it the
                    // prompt is shown and nothing is renamed. With it, the selected entry is
                    // replaced in the array by a SafFile on the same path before the task starts.
                    if (ToastUtil.getString(R.string.sd_card_NEW_60).equals(title)) {
                        // if sd page be rename, check write permission
                        if (!SdcardUtil.isSystemApp()) {
                            if (!SdcardUtil.isSdcardWritable(activity)) {
                                showGrantSdAccess(MenuAction.RENAME);
                                return true;
                            }
                            selected[0] = new SafFile(selected[0].getPath());
                            RenameTask task = new RenameTask(activity, page, selected);
                            task.startProcess();
                        } else {
                            RenameTask task = new RenameTask(activity, page, selected);
                            task.startProcess();
                        }
                    } else {
                        RenameTask task = new RenameTask(activity, page, selected);
                        task.startProcess();
                    }
                }

                valid = changeMode(SelectionMode.DEFAULT);
                break;
            }
            case ENCRYPT_FILES: // EncryptFile
            {
                FileItem target = null;
                // args[1] is a list position on the action page. When it is absent or resolves to
                // null, the first selected item is used instead.
                if (args != null && args.length >= 2) {
                    target = pageManager.getListItem(page, args[1]);
                }
                if (target == null) {
                    FileItem[] selected = pageManager.getSelectedItems(page);
                    if (selected != null && selected.length > 0) {
                        target = selected[0];
                    }
                }
                if (target != null) {
                    // The SD check reads the focused page's title, matching the focused pageId
                    // stored with the positions below.
                    String title = pageManager.getTitleById(pageId);
                    if (ToastUtil.getString(R.string.sd_card_NEW_60).equals(title)) {
                        if (!SdcardUtil.isSystemApp()) {
                            target = new SafFile(target.getPath());
                            // A missing stored value for the SD card's UUID is treated as missing
                            // access. The page and, when given, the list position and flag are
                            // saved with SdcardUtil before the prompt.
                            if (SdcardPrefs.getStoredValue(SdcardPrefs.getSdcardUuid()) == null) {
                                if (args != null && args.length >= 3) {
                                    SdcardUtil.setSelectedPositions(new int[] {
                                            pageId, args[1], args[2] });
                                } else {
                                    // no list position given, remember the page only
                                    SdcardUtil.setSelectedPositions(new int[] { pageId });
                                }
                                showGrantSdAccess(MenuAction.ENCRYPT_FILES);
                                return true;
                            }
                        }
                    }

                    EncryptionTask task = new EncryptionTask(activity, this, target);
                    // A flag of 1 in args[2] marks the task to open the file after decrypting.
                    if (args != null && args.length >= 3 && args[2] == 1) {
                        task.markOpenAfterDecrypt();
                    }
                    task.showPasswordDialog();
                }
                // The mode is reset after the password dialog is shown, and valid reflects only
                // that reset.
                valid = changeMode(SelectionMode.DEFAULT);
                break;
            }
            case DELETE: // delete
            { // if sd page be delete, check write permission
                // SdcardUtil decides from the action page whether deleting there needs SD access
                // first.
                if (SdcardUtil.needsSdcardGrantToDelete(activity, pageManager, page)) {
                    showGrantSdAccess(MenuAction.DELETE);
                    return true;
                }

                FileItem[] items = pageManager.getSelectedItems(page);
                if (items != null && items.length > 0) {
                    // A non-system app uses the same conversion as convertItems: a local entry
                    // off phone storage becomes a SafFile, and other items pass through.
                    if (!SdcardUtil.isSystemApp()) {
                        final int length = items.length;
                        FileItem[] safArr = new FileItem[length];
                        for (int idx = 0; idx < length; idx++) {
                            if (items[idx] instanceof LocalFileEntry && items[idx].getStorageIndex() != 0) {
                                safArr[idx] = new SafFile(items[idx].getPath());
                            } else {
                                safArr[idx] = items[idx];
                            }
                        }
                        DeleteTask task = new DeleteTask(activity, page, safArr);
                        task.startProcess();
                    } else {
                        DeleteTask task = new DeleteTask(activity, page, items);
                        task.startProcess();

                    }
                }
                // The mode is reset even when nothing was selected, and valid comes from that
                // reset alone.
                valid = changeMode(SelectionMode.DEFAULT);
                break;
            }
            case CREATE_FOLDER:
                if (pageManager != null) {
                    final String title = pageManager.getTitleById(page);
                    // On the USB page the folder is created inside the page's current document; a
                    // missing delegate or document leaves the switch with valid false.
                    if (title != null && title.equals(ToastUtil.getString(R.string.page_title_usb_storage))) {
                        DocumentItem di = pageManager.getUsbDelegate(page);
                        if (di == null) {
                            break;
                        }
                        SafDocumentFile targetDocument = di.getDocument();
                        if (targetDocument == null) {
                            break;
                        }

                        CreateFolderTask task = new CreateFolderTask(activity, page, targetDocument);
                        // clearSelection runs before the task starts, so any selection on the page
                        // is dropped when a folder is created.
                        clearSelection(true);
                        task.startProcess();
                        valid = true;
                    } else {

                        String targetPath = pageManager.getCurrentPath(page);
                        if (targetPath != null) {
                            String path = pageManager.getTitleById(page);
                            // On the SD card page a non-system app needs a stored value for the
                            // card's UUID before it uses a SafFile target. System apps and all
                            // other pages create through a LocalFileEntry.
                            if (ToastUtil.getString(R.string.sd_card_NEW_60).equals(path)) {
                                // if sd page be stored, check write permission
                                if (!SdcardUtil.isSystemApp()) {
                                    if (SdcardPrefs.getStoredValue(SdcardPrefs.getSdcardUuid()) == null) {
                                        showGrantSdAccess(MenuAction.CREATE_FOLDER);
                                        return true;
                                    }
                                    FileItem target = new SafFile(targetPath);
                                    CreateFolderTask task = new CreateFolderTask(activity, page, target);

                                    clearSelection(true);
                                    task.startProcess();
                                    valid = true;
                                } else {
                                    FileItem target = new LocalFileEntry(targetPath);
                                    CreateFolderTask task = new CreateFolderTask(activity, page, target);
                                    clearSelection(true);
                                    task.startProcess();
                                    valid = true;
                                }
                            } else {
                                FileItem target = new LocalFileEntry(targetPath);
                                CreateFolderTask task = new CreateFolderTask(activity, page, target);
                                clearSelection(true);
                                task.startProcess();
                                valid = true;
                            }
                        }
                    }
                }
                break;

            case SETTINGS:
            {
                Intent intent = new Intent(activity, SettingsActivity.class);
                ActivityUtils.startActivitySafely(activity, intent);
                // Settings opens, and the mode resets, whatever the current page is.
                valid = changeMode(SelectionMode.DEFAULT);
                break;
            }

            case CANCEL:
                // In picking mode, cancel ends the picker with RESULT_CANCELED. Otherwise it
                // resets the mode, which returns false from DEFAULT or leaves the mode unchanged.
                if (mode == SelectionMode.PICKING_FOLDER) {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                    valid = true;
                } else {
                    valid = changeMode(SelectionMode.DEFAULT);
                }
                break;

            case ALERT_EXIT: // alert when leaving
            {
                // The dialog gets activity.getCurrentPage() rather than this controller, unlike
                // MAX_SEARCH; valid is true once the dialog is shown.
                AlertResultDialog dialog = new AlertResultDialog(activity.getDialogManager(),
                        activity.getCurrentPage(), actionType);
                dialog.show();
                valid = true;
                break;
            }

            case MAX_SEARCH:
            {
                // valid stays false even though the dialog is shown.
                AlertResultDialog dialog = new AlertResultDialog(activity.getDialogManager(), this, actionType);
                dialog.show();
                break;
            }

            case CHANGE_PAGE:
                // Besides the page-selected callback, this is the only place the pageId field
                // changes. Asking for the focused page, or one the activity has not, returns false.
                if (page != pageId && activity.setPageSelected(page, true)) {
                    pageId = page;
                    valid = true;
                }
                break;

            case CLOUD:
                {
                    // valid stays false. The footer is refreshed right after the intent is
                    // started, with no list refresh.
                    Intent intent = cloudHelper.getVzwIntent(activity);
                    ActivityUtils.startActivitySafely(activity, intent);
                    notifyPageChanged(false);
                    break;
                }

            default:
                break;
        }

        return valid;
    }

    /**
     * Show the page which holds the given path.
     */
    public boolean browseTo(String path) {
        // Takes the same steps as navigateTo, with a plain path and the non-USB search result.
        if (pageManager == null || path == null) {
            return false;
        }
        Log.i(TAG, "browse to:" + path);

        int index = pageManager.getPagePositionByPath(path);
        // As in navigateTo, this local pageId is the page holding the path and shadows the focused
        // field.
        int pageId = pageManager.getPageId(index);
        if (pageId == -1) {
            return false;
        }

        // go to assigned path directly
        if (handleSpecialPath(path)) {
            return true;
        }

        if (!path.equals(pageManager.getCurrentPath(pageId))) {
            BroadcastManager.getBroadcastManager().broadcastPathChanged(pageId, path);
        }

        // update UI
        performAction(MenuAction.CHANGE_PAGE, new int[] {
            pageId
        });
        return true;
    }

    /**
     * Get current focused page.
     *
     * @return pageId
     */
    public int getPageId() {
        return pageId;
    }

    /**
     * Only state 0 acts. The focused page's mode is turned on, and if setPageMode returns false,
     * onProgressCanceled refreshes the title and footer for that page.
     */
    @Override
    public void b(int state) {
        Log.i(TAG, "onPageScrollStateChanged state: " + state);

        switch (state) {
            case 0: // idle
                Log.i(TAG, "refresh UI setting @" + pageId);

                if (!pageManager.setPageMode(pageId, true)) {
                    onProgressCanceled(pageId);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onProgressStarted(int id) {
        // Reacts only when id is the focused page, or maps to it through
        // CategoryOverviewAdapter.getCategoryPageId. The title is reset to the loading summary and
        // the footer refreshed with a list refresh.
        Log.d(TAG, "onProgressStart " + id + " @" + pageId);

        if (pageId == id || pageId == CategoryOverviewAdapter.getCategoryPageId(id)) {
            updateTitleText();
            notifyPageChanged(true);
        }
    }

    /**
     * Handle back key up event.
     *
     * @return true for back key processed, false otherwise.
     */
    public boolean processBackKey() {
        Log.i(TAG, "processBackKey");
        boolean processed = false;

        // selection mode
        if (mode == SelectionMode.ITEMS_SELECTED) {
            changeMode(SelectionMode.DEFAULT); // deselect all
            processed = true;
        }
        // path case
        else if (handleSpecialPath(null)) {
            // On page 500 this sets a result with a null path and finishes the activity.
            processed = true;
        }
        // category internal case
        else if (pageManager != null) {
            boolean categoryEnabled = pageManager.isCategoryEnabled();
            Log.i(TAG, "page: " + pageId + " c: " + categoryEnabled);
            // On page 100 back returns from a category's file list to the category overview. When
            // already in category mode, it falls through to the exit step.
            if (pageId == 100) {
                CategoryPage category = pageManager.getCategoryDelegate(pageId);
                if (category != null) {
                    if (category.isCategoryMode()) {
                        Log.i(TAG, "category mode");
                    } else {
                        Log.i(TAG, "back to category mode");
                        BroadcastManager.getBroadcastManager().broadcastCategoryChanged(CategoryType.CATEGORY.ordinal());
                        return true;
                    }
                }
            } else {
                FileListController controller = pageManager.getDelegate(pageId);
                if (controller != null) {
                    // A list not at its root goes up one level: a document list to its parent
                    // document, a local list to its parent path. If that navigation fails, the key
                    // falls through to exit.
                    if (!controller.isAtRoot()) {
                        if (controller instanceof DocumentItem) {
                            SafDocumentFile documentItem = ((DocumentItem)controller).getDocument();
                            if (documentItem != null) {
                                SafDocumentFile parentDocument = documentItem.getParentDocument();
                                if (parentDocument != null) {
                                    ((DocumentItem)controller).setCurrentDocument(parentDocument);
                                    if (navigateTo(parentDocument.getUri())) {
                                        return true;
                                    }
                                }
                            }
                        } else {
                            // browseTo returns false when the parent path is null or no page holds
                            // it, and the key then falls through to exit.
                            FileItem item = new LocalFileEntry(controller.getCurrentPath());
                            if (item != null) {
                                Log.i(TAG, "back to root");
                                if (browseTo(item.getParent())) {
                                    return true;
                                }
                            }
                        }
                    } else if (categoryEnabled) {
                        // At the root of any other page, with categories enabled, back puts page
                        // 100 into category mode if needed and focuses page 100. It returns true
                        // whatever CHANGE_PAGE reports.
                        CategoryPage category = pageManager.getCategoryDelegate(100);
                        Log.i(TAG, "back to category page");
                        if (category != null && !category.isCategoryMode()) {
                            Log.i(TAG, "back to category mode");
                            BroadcastManager.getBroadcastManager().broadcastCategoryChanged(CategoryType.CATEGORY.ordinal());
                        }
                        performAction(MenuAction.CHANGE_PAGE, new int[] {
                            100
                        });
                        return true;
                    }
                }
            }
        }

        if (!processed) {
            // Leaving with items waiting to be pasted first asks through the ALERT_EXIT dialog;
            // any other mode finishes the activity at once.
            if (mode == SelectionMode.ITEMS_WAIT_FOR_PASTING) {
                processed = performAction(MenuAction.ALERT_EXIT);
            } else {
                activity.finish();
                processed = true;
            }
        }

        return processed;
    }

    @Override
    public void onProgressFinished(int id) {
        Log.d(TAG, "onProgressFinished " + id + " @" + pageId);

        // Uses the same id match as onProgressStarted. It restores the title back listener, writes
        // the real file and folder counts and refreshes the footer.
        if (pageId == id || pageId == CategoryOverviewAdapter.getCategoryPageId(id)) {
            updateTitleClickListener();
            updateSubtitle();
            notifyPageChanged(false);
        }
    }

    @Override
    public void onProgressCanceled(int id) {
        Log.d(TAG, "onProgressCanceled " + id + " @" + pageId);

        // Does the same refresh as onProgressFinished, so a canceled load still shows counts for
        // what is listed.
        if (pageId == id || pageId == CategoryOverviewAdapter.getCategoryPageId(id)) {
            updateTitleClickListener();
            updateSubtitle();
            notifyPageChanged(false);
        }
    }

    @Override
    public void onClick(View v) {
        // from OnClickListener
        processBackKey();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // from OnItemClickListener
        Log.i(TAG, "onItemClick pos@" + position + ", page@" + pageId);

        // Clicks are ignored when the focused page has no delegate.
        FileListController delegate = pageManager.getDelegate(pageId);
        if (delegate == null) {
            Log.w(TAG, "do nothing for invaild delegate");
            return;
        }

        // On page 500 the keyboard is hidden first. A row of adapter view type 2 there asks for
        // more search results instead of opening an item.
        if (pageId == 500) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            SearchItem searchDelegate = pageManager.getSearchDelegate(pageId);
            if (searchDelegate != null && searchDelegate.getAdapterViewType(position) == 2) {
                performAction(MenuAction.SEARCH_OTHERS);
                return;
            }
        }

        FileItem fileItem = pageManager.getListItem(pageId, position);
        Log.i(TAG, "get File " + fileItem);

        // A null item is ignored, and when FileActions.unfavorite returns true the click is taken.
        if (fileItem == null || FileActions.unfavorite(activity, new FileItem[] {
            fileItem
        })) {
            // nothing to do
        } else {
            /// SAF
            if (fileItem instanceof SafDocumentFile) {
                // An encrypted item opens the password flow; ENCRYPT_FILES receives the focused
                // page, the clicked position and the open-after-decrypt flag.
                if (fileItem.isEncrypted()) {
                    // Encrypted items open the password flow with the open-after-decrypt flag set.
                    performAction(MenuAction.ENCRYPT_FILES, pageId, position, 1);
                } else if (fileItem.isDirectory()) {
                    // A directory in a document list moves that list to the directory. From page
                    // 500 the USB form of navigateTo runs and the method returns. From page 200
                    // the USB page's list moves to the directory first. All cases that do not
                    // return then navigate to the directory's URI.
                    if (delegate instanceof DocumentItem) {
                        ((DocumentItem)delegate).setCurrentDocument((SafDocumentFile)fileItem);
                    } else {
                        /// USB && Search to USB
                        if (pageId == 500) {
                            navigateTo(fileItem.getUri(), true);
                            return;
                        }
                        if (pageId == 200) {
                            // Scans every page position for the USB title and stops at the first
                            // whose delegate is a DocumentItem.
                            for (int i = 0; i < PageDelegateCache.getPageCount(); i++) {
                                if (ToastUtil.getString(R.string.page_title_usb_storage).equals(pageManager.getTitle(i))) {
                                    int usbPageId = pageManager.getPageId(i);
                                    FileListController listController = pageManager.getDelegate(usbPageId);
                                    if (listController instanceof DocumentItem) {
                                        ((DocumentItem)listController).setCurrentDocument((SafDocumentFile)fileItem);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    navigateTo(fileItem.getUri());
                } else {
                    // A document that is not a directory opens by its URI through openUri.
                    openUri(fileItem.getUri());
                }
            } else {
                if (fileItem.isEncrypted()) {
                    performAction(MenuAction.ENCRYPT_FILES, pageId, position, 1);
                } else if (fileItem.isDirectory()) {
                    // A local folder is opened through browseTo, and a local file through
                    // FileActions.openFile.
                    browseTo(fileItem.getPath());
                } else {
                    FileActions.openFile(fileItem);
                }
            }
        }
    }

    /**
     * Long-pressing shows details for the one item. true is returned even for a null item, so the
     * long click is always consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // from OnItemLongClickListener
        FileItem fileItem = pageManager.getListItem(pageId, position);
        if (fileItem != null) {
            showDetails(new FileItem[] {
                fileItem
            });
        }

        return true;
    }
}
