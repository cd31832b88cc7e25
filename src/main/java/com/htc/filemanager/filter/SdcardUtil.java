/*
 * Works out where the removable SD card is, whether the app holds a persisted write grant for it,
 * and whether a delete or paste needs that grant. It also keeps static state for an SD action that
 * is waiting on the grant. findSdcardPath picks the removable app files directory and
 * extractVolumeId takes its volume ID. SdcardPrefs maps that ID to a stored URI, and
 * hasPersistedWritePermission looks for a persisted write grant on exactly that URI.
 * needsSdcardGrantToDelete and needsSdcardGrantToPaste put this together with isSystemApp and the
 * current selection or clipboard. The pending action, root URI and selected positions are plain
 * static fields that callers set and read.
 */
package com.htc.filemanager.filter;

import android.content.Context;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.R;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileClipboard;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.category.PageDelegateCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdcardUtil {
    static final String logTag = SdcardUtil.class.getSimpleName();

    private static MenuAction pendingSdcardAction;
    private static Uri sdcardRootUri;
    private static int[] selectedPositions;

    public static MenuAction getPendingSdcardAction() {
        return pendingSdcardAction;
    }

    public static String extractVolumeId(String StorageSegment) {
        // Matches the first run of four hex digits, a dash and four more hex digits, so
        // "/storage/1A2B-3C4D/Android" gives "1A2B-3C4D"; null, empty or unmatched input gives
        // null.
        String patternStr = "[0-9a-fA-F]{4}-[0-9a-fA-F]{4}";
        Matcher matcher = null;
        String volumeId = null;
        try{
            if(StorageSegment != null && !StorageSegment.isEmpty()) {
                Pattern pattern = Pattern.compile(patternStr);
                matcher = pattern.matcher(StorageSegment);
                if (matcher!=null && matcher.find()) {
                    volumeId = matcher.group(0);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return volumeId;
    }

    public static void setSdcardRootUri(Uri uri) {
        SdcardUtil.sdcardRootUri = uri;
    }

    public static void setPendingSdcardAction(MenuAction menuAction) {
        SdcardUtil.pendingSdcardAction = menuAction;
    }

    public static void setSelectedPositions(int[] selectedPositions) {
        SdcardUtil.selectedPositions = selectedPositions;
    }

    public static boolean isSdcardWritable(Context context) {
        // Goes from the card path to its volume ID to the URI stored for that ID; when no URI is
        // stored, the card counts as not writable.
        String sdcardUri = SdcardPrefs.getStoredValue(SdcardPrefs.getSdcardUuid());
        if (sdcardUri != null) {
            return hasPersistedWritePermission(context, sdcardUri);
        } else {
            return false;
        }
    }

    /**
     * Returns true only for a non-system app that lacks an SD write grant and whose selection on
     * page pageId holds an item that containsSdcardFile counts.
     */
    public static boolean needsSdcardGrantToDelete(Context context, PageDelegateCache delegateCache, int pageId) {
        if (isSystemApp()) {
            return false;
        }
        if (!isSdcardWritable(context)) {
            // Only the items selected on page pageId are checked.
            FileItem[] fileItems = delegateCache.getSelectedItems(pageId);
            if (containsSdcardFile(fileItems)) {
                Log.d(logTag, "delete from sdcard");
                return true;
            }
        }
        return false;
    }
    private static boolean hasPersistedWritePermission(Context context, String sdcardUri) {
        // Uri.equals compares the full string form, so only a persisted write grant on exactly the
        // stored URI counts; a grant on another folder of the card does not.
        Uri rootUri = Uri.parse(sdcardUri);
        List<UriPermission> permissionList = context.getContentResolver().getPersistedUriPermissions();
        boolean isSdcardWriteAble = false;

        for (UriPermission permission : permissionList) {
            Uri saveUri = permission.getUri();
            boolean writeAble = permission.isWritePermission();
            Log.d(logTag, "check uri " + saveUri + " writeAble = " + writeAble);
            if (saveUri != null && saveUri.equals(rootUri) && writeAble) {
                isSdcardWriteAble = true;
                break;
            }
        }
        Log.d(logTag, "isSdcardWriteAble = " + isSdcardWriteAble);
        return isSdcardWriteAble;
    }

    private static boolean containsSdcardFile(FileItem[] fileItems) {
        if(fileItems != null) {
            boolean isSdcardFile = false;
            for (FileItem fileItem : fileItems) {
                // Null items and phone storage items (index 0) are skipped, so the result is false
                // when nothing else qualifies.
                if (fileItem == null || fileItem.getStorageIndex() == 0)
                    continue;
                // A SafDocumentFile on the card does not count, so {phone item, SafDocumentFile on
                // index 1} gives false while {phone item, plain FileItem on index 1} gives true.
                if (!(fileItem instanceof SafDocumentFile)) {
                    isSdcardFile = true;
                    break;
                }
            }
            Log.d(logTag, "containsSdcardFile = " + isSdcardFile);
            return isSdcardFile;
        }else{
            return false;
        }
    }


    public static String getDocumentIdPrefix(Uri uri) {
        if(uri == null)
            return null;
        String docIdPrefix = null;
        try {
            docIdPrefix = getAuthorityPrefix(uri) + uri.getPath().split(":")[0] + URLEncoder.encode(":", "UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return docIdPrefix;
    }



    /**
     * Two cases need the grant here: a Cut clipboard that holds a counted card item, or a paste
     * target page titled with the SD card string; copying from the card on its own returns false.
     */
    public static boolean needsSdcardGrantToPaste(Context context, PageDelegateCache delegateCache,  int pageId) {
        if (isSystemApp()) {
            return false;
        }
        if (!isSdcardWritable(context)) {
            FileClipboard clipboard = FileClipboard.getInstance();
            ClipboardAction action = clipboard.getMode();
            FileItem[] items = clipboard.getFiles();
            if (action == ClipboardAction.Cut && containsSdcardFile(items)) {
                Log.d(logTag, "move from sdcard");
                return true;
            }

            String title = delegateCache.getTitleById(pageId);
            // The target page is recognised by its title text, compared with the localized
            // sd_card_NEW_60 string.
            if (title != null && title.equals(ToastUtil.getString(R.string.sd_card_NEW_60))) {
                Log.d(logTag, "paste to sdcard");
                return true;
            }
        }
        return false;
    }

    public static boolean isBelowVolumeRoot(String uri) {
        boolean belowRoot=false;
        if(uri != null) {
            try{

                // "%3A" is an encoded colon, and split drops trailing empty strings, so
                // ".../tree/1A2B-3C4D%3A" yields one part and false, while
                // ".../tree/1A2B-3C4D%3AMusic" yields two parts and true.
                String[] sPaths = uri.split("%3A");
                if (sPaths.length > 1)
                    belowRoot = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return belowRoot;
    }

    public static int[] getSelectedPositions() {
        return selectedPositions;
    }

    public static String findSdcardPath() {
        String sdcardPath = null;
        File[] appsDir = ContextCompat.getExternalFilesDirs(FileManagerApplication.getAppContext(), null);
        Log.i(logTag, "appsDir.length: "+appsDir.length);
        if(appsDir != null){
            try{
                for (File extStorageDir : appsDir){
                    // The first directory on removable storage wins, but only while primary
                    // storage is not removable; when primary storage is removable, the result
                    // stays null.
                    if (Environment.isExternalStorageRemovable(extStorageDir) &&
                            !Environment.isExternalStorageRemovable()){
                        sdcardPath = extStorageDir.toString();
                        break;
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        return sdcardPath;
    }

    public static String getAuthorityPrefix(Uri uri){
        return uri == null ? null : "content://"+uri.getAuthority();
    }

    public static boolean isSystemApp() {
        // Queries every installed package on each call, and both needsSdcardGrantToDelete and
        // needsSdcardGrantToPaste run this first.
        List<PackageInfo> installedPackages = FileManagerApplication.getInstance().getApplicationContext().getPackageManager().getInstalledPackages(0);
        List<String> sysLst = new ArrayList<>();

        for(int i=0;i<installedPackages.size();i++){
            PackageInfo info = installedPackages.get(i);
            // sysLst collects the packages that lack FLAG_SYSTEM.
            if ((info.applicationInfo.flags &ApplicationInfo.FLAG_SYSTEM)==0){
                sysLst.add(info.packageName);
            }
        }
        // Not listed among the non-system packages means installed as a system app
        return !sysLst.contains(FileManagerApplication.getAppContext().getPackageName());
    }

}
