/*
 * Hosts every kind of dialog as a DialogFragment. newInstance stores a type ID and a tag in the
 * arguments, and onCreateDialog switches on that ID to build the dialog, looking up the matching
 * BaseDialog helper from the activity's DialogManager by fragment tag. When a case builds nothing,
 * an error alert is created instead. The sort and mixed-sort choice dialogs are built here and
 * change FileSorter through their own click listeners. On dismissal the fragment cancels a
 * BaseTask helper's worker and dispatches the result under its tag.
 */
package com.htc.filemanager.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.activity.ListProvider;
import com.htc.filemanager.filter.FileSorter;
import com.htc.filemanager.filter.MixedSortMode;
import com.htc.filemanager.filter.SortType;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.dialog2.BaseDialog;
import com.htc.filemanager.ui.dialog2.BaseTask;
import com.htc.lib1.cc.widget.x;

public class DialogHostFragment extends DialogFragment {
    protected static final String TAG = DialogHostFragment.class.getSimpleName();
    /**
     * Helper found for this fragment's tag in onCreateDialog, kept so onDismiss can cancel its
     * worker when it is a BaseTask.
     */
    private BaseDialog taskHelper;

    /**
     * Message-only dialog taken from the arguments; the back key and outside touches cannot cancel
     * it.
     */
    private static Dialog createInfoDialog(final Activity activity, final Bundle arguments) {
        com.htc.lib1.cc.app.m dlg = new com.htc.lib1.cc.app.m(activity);

        DialogFactory.applyMessage(dlg, arguments);

        dlg.a(true);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);

        return dlg;
    }

    /**
     * Single-choice list with the current sort type preselected, or index 0 when none is set.
     * Labels follow FileSorter.sortTypeLabels in order, so each label's index must match the
     * SortType ordinal that SortOptionClickListener maps the clicked index to.
     */
    private static Dialog createSortByDialog(final Activity activity, final String tag) {
        // builds & create dialog
        FileSorter sortSettings = FileSorter.getInstance();
        int defIndex = 0;
        SortType sortType = sortSettings.getSortType();
        if (sortType != null) {
            defIndex = sortType.ordinal();
        }
        String[] labels = new String[FileSorter.sortTypeLabels.length];
        for (int i = 0; i < FileSorter.sortTypeLabels.length; i++) {
            labels[i] = ToastUtil.getString(FileSorter.sortTypeLabels[i]);
        }
        x builder = new x(activity)
                .a(ToastUtil.getString(R.string.sort_by))
                .a(labels, defIndex, new SortOptionClickListener(defIndex, sortSettings, activity, tag))
                .c(android.R.string.cancel, new ActivityCancelListener(activity, tag));
        return builder.a();
    }

    /**
     * Same pattern for MixedSortMode, defaulting to Folder_First when no mode is stored; its
     * listener also notifies the main UI.
     */
    private static Dialog createMixedSortDialog(final ListProvider fileManager, final Activity activity, final String tag) {
        // builds & create dialog
        FileSorter sortSettings = FileSorter.getInstance();
        int defIndex = MixedSortMode.Folder_First.ordinal();
        MixedSortMode sortMode = sortSettings.getMixedSort();
        if (sortMode != null) {
            defIndex = sortMode.ordinal();
        }
        String[] labels = new String[FileSorter.mixedSortLabels.length];
        for (int i = 0; i < FileSorter.mixedSortLabels.length; i++) {
            labels[i] = ToastUtil.getString(FileSorter.mixedSortLabels[i]);
        }
        x builder = new x(activity)
                .a(ToastUtil.getString(R.string.settings_mixed_sort))
                .a(labels, defIndex, new MixedSortClickListener(defIndex, sortSettings, fileManager, activity, tag))
                .c(android.R.string.cancel, new ActivityCloseListener(activity, tag));
        return builder.a();
    }

    /**
     * Writes tag and id into the given Bundle itself, so a caller's Bundle is changed; a null
     * Bundle is replaced by a new one.
     */
    public static DialogHostFragment newInstance(int dialogType, String fragmentTag, Bundle arguments) {
        Log.i(TAG, "newInstance id:" + dialogType);
        DialogHostFragment f = new DialogHostFragment();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("tag", fragmentTag);
        arguments.putInt("id", dialogType);
        f.setArguments(arguments);
        return f;
    }

    /**
     * Falls back to the tag saved by newInstance when the fragment reports no tag of its own.
     */
    public String getDialogTag() {
        String tag = super.getTag();
        if (tag == null && getArguments() != null) {
            tag = getArguments().getString("tag");
        }
        return tag;
    }

    /*
     * (non-Javadoc)
     * @see android.app.DialogFragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated: " + getArguments().getInt("id") + " / " + getTag());
        super.onActivityCreated(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     * @see android.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        Activity activity = getActivity();
        String fragmentTag = getTag();
        ListProvider fileManager = null;
        Dialog dialog = null;
        BaseDialog helper = null;
        // Helpers are looked up only for ListProvider activities; otherwise fileManager and helper
        // stay null and the cases that need them build nothing.
        if (activity instanceof ListProvider) {
            fileManager = (ListProvider) activity;
            helper = fileManager.getDialogManager().getResultCallback(fragmentTag);
        }
        // Stored even when null, so a re-created dialog drops a helper from an earlier call.
        taskHelper = helper;
        if (arguments != null) {
            int dialogId = arguments.getInt("id");
            Log.i(TAG, "onCreateDialog: " + dialogId);
            // IDs: 1 info, 2 progress, 11 password, 7 alert, 8 text input, 6 filter, 5 sort, 12
            // mixed sort, 9 search; 2, 7 and 8 need a helper.
            switch (dialogId) {
                case 1:
                    dialog = createInfoDialog(activity, arguments);
                    break;
                case 2:
                    if (helper != null) {
                        dialog = new FileProgressDialog(activity, arguments, helper);
                    }
                    break;
                case 11:
                    if (fileManager != null) {
                        PasswordDialog passwordDialog = null;
                        // A BaseTask helper drives the password dialog; without one it is tied to
                        // the main UI.
                        if (helper != null && helper instanceof BaseTask) {
                            Log.i(TAG, "create EncPwDialogBuilder by helper");
                            passwordDialog = new PasswordDialog(fileManager.getDialogManager(), (BaseTask) helper, arguments);
                        } else {
                            Log.i(TAG, "create EncPwDialogBuilder by activity");
                            passwordDialog = new PasswordDialog(fileManager.getDialogManager(), fileManager.getMainUi(), arguments);
                        }
                        dialog = passwordDialog.createDialog(activity, fragmentTag);
                    }
                    break;
                case 7:
                    if (helper != null) {
                        dialog = DialogFactory.createDialog(activity, arguments, helper);
                    }
                    break;
                case 8:
                    if (helper != null) {
                        dialog = DialogFactory.createInputDialog(activity, arguments, helper);
                    }
                    break;
                case 6: {
                    if (fileManager instanceof AbstractPageActivity) {
                        dialog = new FilterDialog((AbstractPageActivity) fileManager, arguments).createDialog(fragmentTag);
                    }
                    break;
                }
                case 5:
                    // Returns directly, so this case never reaches the error fallback.
                    return createSortByDialog(activity, fragmentTag);
                case 12:
                    if (fileManager != null) {
                        dialog = createMixedSortDialog(fileManager, activity, fragmentTag);
                    }
                    break;
                case 9:
                    if (fileManager instanceof AbstractPageActivity) {
                        SearchDialog searchDialog = new SearchDialog((AbstractPageActivity) fileManager, arguments);
                        dialog = searchDialog.show(fragmentTag);
                    }
                    break;
                default:
                    break;
            }
        }
        // Unknown IDs and cases that lacked a helper or the right activity type end here;
        // createErrorDialog reads fileManager, so this path needs a ListProvider activity.
        if (dialog == null) {
            dialog = DialogFactory.createErrorDialog(activity, fileManager);
        }
        return dialog;
    }

    /*
     * (non-Javadoc)
     * @see android.app.DialogFragment#onDismiss(android.content.DialogInterface)
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // After the superclass handles the dismissal, a BaseTask helper's worker is cancelled
        // before the result is dispatched under the dialog's tag.
        super.onDismiss(dialog);
        if (taskHelper != null && taskHelper instanceof BaseTask) {
            Log.i(TAG, "cancel task helper because fragment stop");
            ((BaseTask)taskHelper).cancelWorker();
        }
        DialogManager.dispatchDialogResult(getActivity(), getDialogTag());
    }

}
