/*
 * Checks whether the applied theme of type 8 has changed, refreshes the theme through
 * ThemeCopyManager and copies the CResources theme files asynchronously, with this handler as the
 * completion callback. When nothing changed, it skips the copy and calls onCompleted directly.
 * Completion then goes through applyThemeChange before the wrapped callback is called. The
 * themeType, forceRefresh and flags given to the constructor are passed unchanged to every
 * refreshTheme call.
 */
package com.htc.lib1.cc.theme;

import android.content.Context;

import com.htc.lib1.theme.ThemeFileUtil;
import com.htc.lib1.theme.ThemeFileUtil.FileCallback;
import com.htc.lib1.theme.ThemeFileUtil.ThemeFile;
import com.htc.lib1.theme.ThemeFileUtil.ThemeFileTaskInfo;

class ThemeCopyHandler extends FileCallback {
    private static ThemeCopyHandler instance = null;
    private FileCallback callback = null;    
    private int themeType = 0;
    private boolean forceRefresh = false;
    private int flags = 0;
    
    public ThemeCopyHandler(FileCallback callback, int themeType, boolean forceRefresh, int flags) {
        this.callback = callback;
        this.themeType = themeType;
        this.forceRefresh = forceRefresh;
        this.flags = flags;
    }
    
    /**
     * Static and synchronized, so completions from different handlers run one at a time on the
     * class lock. The changed flag is reset only after a successful copy, so a failed copy leaves
     * it set for the next check.
     */
    static private synchronized void applyThemeChange(Context context, int themeType, boolean forceRefresh, int flags, boolean isCopyResourcesSuccess) {
        // theme type 8 is the CT theme
        if (isCopyResourcesSuccess && ThemeFileUtil.isAppliedThemeChanged(context, 8)) {
            ThemeFileUtil.resetAppliedThemeChanged(context, 8);
            ThemeCopyManager.setCtThemeChanged(true);
        }
        
        ThemeCopyManager.refreshTheme(context, themeType, forceRefresh, flags);
    }
    
    final void checkAndAsyncThemeFiles(Context context, boolean forceCopy) {
        boolean isApplyThemeChanged = ThemeFileUtil.isAppliedThemeChanged(context, 8);
        HtcThemeLog.logDebug("MyThemeFileCopyHandler checkAndAsyncThemeFiles ThemeFileUtil.isAppliedThemeChanged(context, ThemeType.HTC_THEME_CT) = " + isApplyThemeChanged );
        if (isApplyThemeChanged) {
            HtcThemeLog.logDebug("MyThemeFileCopyHandler checkAndAsyncThemeFiles");
            ThemeCopyManager.refreshTheme(context, themeType, forceRefresh, flags);
            // With forceCopy, the CT change is flagged before the copy finishes, not only after it
            // succeeds.
            if (forceCopy) {
                ThemeCopyManager.setCtThemeChanged(true);
            }

            ThemeFileUtil.copyThemeFilesAsync(context, this, new ThemeFile[]{ThemeFile.CResources});
        } else {
            // A null taskInfo counts as a failed copy in onCompleted. The flag is therefore not
            // reset, but the theme is still refreshed and the callback still receives null.
            this.onCompleted(context, null);

            HtcThemeLog.logDebug("MyThemeFileCopyHandler Not call checkAndAsyncThemeFiles. " +
                                "ThemeFileUtil.isAppliedThemeChanged(context, ThemeType.HTC_THEME_CT) = " + ThemeFileUtil.isAppliedThemeChanged(context, 8));
        }
    }
    
    @Override
    public void onCompleted(Context context,ThemeFileTaskInfo taskInfo) {
        HtcThemeLog.logDebug("MyThemeFileCopyHandler onCompleted");
        // A null taskInfo and a reported copy failure are handled the same way.
        boolean isCopyResourcesSuccess = taskInfo!=null && taskInfo.isCopyFileSuccess();
        if (!isCopyResourcesSuccess) {
            HtcThemeLog.logDebug("copy file fail " + (taskInfo==null?"":taskInfo.getAppLocalThemePath()) + " cost = " + (taskInfo==null?"":taskInfo.getTimeCost()));
        }
        applyThemeChange(context, themeType, forceRefresh, flags, isCopyResourcesSuccess);
        // The wrapped callback runs only after the theme refresh, and it gets the same taskInfo,
        // which may be null.
        if (callback != null) {
            callback.onCompleted(context,taskInfo);
        }
    }
}
