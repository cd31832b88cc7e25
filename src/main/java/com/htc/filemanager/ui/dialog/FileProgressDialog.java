/*
 * Progress dialog for file operations that tracks finished packages, items and bytes against
 * totals read from its arguments and redraws a text summary and a bar on each update.
 * updateProgress feeds counts through updateFinishedItems, which lets each counter only grow up to
 * its total and reports completion once all packages are done; updateMessage then rebuilds the
 * text and sets the bar. progress_type 0 measures the bar in items, and any other value measures
 * it in percent of bytes. The back key is swallowed and the dialog cannot be cancelled.
 */
package com.htc.filemanager.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.FileActions;
import com.htc.filemanager.ui.dialog2.BaseDialog;
import com.htc.lib1.cc.app.m;

public class FileProgressDialog extends m {
    private static final String TAG = FileProgressDialog.class.getSimpleName();

    /**
     * These counters only increase and never pass their totals; speed keeps its last positive
     * value.
     */
    private int finishedPackages = 0;
    private int finishedItems = 0;
    private long finishedSize = 0;
    private float speed = 0;
    private int progressType;
    private int totalPackages = 0;
    private int totalItems = 0;
    private long totalSize = 0;

    /**
     * Rounds seconds up to the next multiple of five, and more than 55 seconds becomes a whole
     * extra minute. Examples: 130 gives 2 min 10 sec, 57 gives 1 min, and 7 gives 10 sec. Zero
     * still returns the label with an empty value; only negative input returns an empty string.
     */
    public static String formatRemainingTime(int time) {
        String remainTimeStr = "";
        if (time < 0) {
            return remainTimeStr;
        }
        String timeStr = "";
        int minute = time / 60;
        int second = time % 60;
        String tail = "";
        if (second > 55) {
            minute++;
        } else if (second > 0) {
            tail = ((second - 1) / 5 + 1) * 5 + " " + ToastUtil.getString(R.string.dlg_remaining_time_sec);
        }
        if (minute > 0) {
            timeStr = minute + " " + ToastUtil.getString(R.string.dlg_remaining_time_min);
            if (tail != null && !tail.isEmpty()) {
                timeStr = timeStr.concat(" ");
            }
        }
        remainTimeStr = ToastUtil.getString(R.string.dlg_remaining_time) + ": " + timeStr + tail;
        return remainTimeStr;
    }

    /**
     * Totals default to 0 when absent. The single button, labelled cancel but placed as
     * BUTTON_POSITIVE, is added only when the helper implements DialogInterface.OnClickListener.
     */
    public FileProgressDialog(final Activity activity, final Bundle args, final BaseDialog helper) {
        super(activity);
        g(0);
        setCancelable(false);
        a((String) null);
        setCanceledOnTouchOutside(false);
        d(0);
        b(0);
        if (helper instanceof android.content.DialogInterface.OnClickListener) {
            a(DialogInterface.BUTTON_POSITIVE, ToastUtil.getString(android.R.string.cancel),
                    (android.content.DialogInterface.OnClickListener) helper);
        }

        DialogFactory.applyMessage(this, args);
        DialogFactory.applyTitle(this, args);

        progressType = args.getInt("progress_type", 0);
        totalItems = args.getInt("total_item", 0);
        totalPackages = args.getInt("total_package", 0);
        totalSize = args.getLong("total_size", 0);
        if (progressType == 0) {
            d(totalItems);
        } else {
            d(100);
        }
        updateProgress(0, 0, 0, 0f);
    }

    /**
     * A value is taken only if it is above the current one and not above its total, so -1 and
     * stale values are ignored. With total_package 0 the result is true from the first call.
     */
    private boolean updateFinishedItems(int finishPackage, int finishedItems, long finishedSize, float speed) {
        Log.i(TAG, "updateFinisheItems: " + finishPackage + "/" + this.finishedPackages);
        if (finishedItems > this.finishedItems && finishedItems <= totalItems) {
            this.finishedItems = finishedItems;
        }
        if (finishPackage > this.finishedPackages && finishPackage <= this.totalPackages) {
            this.finishedPackages = finishPackage;
        }
        if (finishedSize > this.finishedSize && finishedSize <= totalSize) {
            this.finishedSize = finishedSize;
        }
        if (speed > 0) {
            this.speed = speed;
        }
        Log.i(TAG, "updateFinisheItems2: " + finishPackage + "/" + this.finishedPackages);
        return this.finishedPackages == this.totalPackages;
    }

    private void updateMessage(boolean finished) {
        String msgContent = buildMessage(finished);
        a((CharSequence) msgContent);
        Log.i(TAG, "update msg: " + msgContent);
        // Type 0 sets the bar to the item count, or to totalItems when finished. Otherwise the bar
        // is a byte percentage: 250 of 1000 bytes gives 25, finished gives 100, and a totalSize of
        // 0 leaves it unchanged.
        if (progressType == 0) {
            b(finishedItems);
            if (finished) {
                b(totalItems);
            } else if (totalSize > 0) {
                b(finishedItems);
            }
        } else if (finished) {
            b(100);
        } else if (totalSize > 0) {
            int progress = (int) (finishedSize * 100.0f / totalSize);
            b(progress);
        }
    }

    /**
     * Remaining seconds are the units left divided by speed times 1000, plus one, counting bytes
     * for type 1 and items otherwise: 6,000,000 bytes left at speed 2000 gives 3 + 1 = 4. The
     * value is 0 when finished or before any speed is known. The package line shows the package in
     * progress, so 2 of 5 done reads 3/5.
     */
    private String buildMessage(boolean finished) {
        int remainingTime = 0;
        if (!finished && speed > 0) {
            if (progressType == 1) {
                remainingTime = (int) ((totalSize - finishedSize) / (speed * 1000)) + 1;
            } else {
                remainingTime = (int) ((totalItems - finishedItems) / (speed * 1000)) + 1;
            }
        }
        String remainingTimeString = formatRemainingTime(remainingTime);
        String progressString = null;
        if (finished) {
            progressString = ToastUtil.getString(R.string.dlg_progress) + ": " + totalPackages + "/" + totalPackages + "\n";
        } else {
            progressString = ToastUtil.getString(R.string.dlg_progress) + ": " + (finishedPackages + 1) + "/" + totalPackages + "\n";
        }
        return ToastUtil.getString(R.string.dlg_content_item, totalItems, FileActions.formatFileSize(totalSize, false)) + "\n"
                + progressString + remainingTimeString;
    }

    public void updateProgress(int finishPackage, int finishedItems, long finishedSize, float speed) {
        boolean finished = updateFinishedItems(finishPackage, finishedItems, finishedSize, speed);
        updateMessage(finished);
    }

    /**
     * Passes -1 for items and speed, which updateFinishedItems ignores, so both keep their earlier
     * values.
     */
    public void updateProgress(int finishPackage, long finishedSize) {
        boolean finished = updateFinishedItems(finishPackage, -1, finishedSize, -1);
        updateMessage(finished);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // consume BACK so the progress dialog stays on screen
            return true;
        } else {
            return false;
        }
    }
}
