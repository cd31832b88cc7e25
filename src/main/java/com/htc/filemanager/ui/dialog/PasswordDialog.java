/*
 * Builds the encryption-password dialog. The Bundle's mode index picks a PasswordMode, which
 * decides the title, the error title and the layout PasswordView inflates. The OK and Cancel
 * labels are paired with ConfirmClickListener and CancelClickListener, and both close the dialog
 * by removing its tag from the DialogManager. The tag is recorded only in createDialog, so dismiss
 * depends on createDialog having run.
 */
package com.htc.filemanager.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.dialog2.TaskCallback;

public class PasswordDialog {
    static final String TAG = PasswordDialog.class.getSimpleName();


    final PasswordView view;
    private String dialogTag;
    public TaskCallback listener; // global action listener
    private com.htc.lib1.cc.widget.w dialog = null;
    private final DialogManager manager;

    public PasswordDialog(DialogManager manager, TaskCallback listener, Bundle bundle) {
        this.manager = manager;
        this.listener = listener;
        final int id = bundle.getInt("encrypted_pw_dlg_mode");
        // An out-of-range index falls back to ADD, e.g. -1 or 7; a missing key reads as 0 from
        // Bundle.getInt, which is ADD as well.
        final PasswordMode mode = ((id >= 0) && (id < PasswordMode.values().length)) ? PasswordMode.values()[id] : PasswordMode.ADD;
        view = new PasswordView(mode);
    }

    /**
     * Does nothing without a manager; dialogTag stays null until createDialog sets it.
     */
    final void dismiss() {
        if (manager != null) {
            manager.removeDialog(dialogTag);
        }
    }

    public com.htc.lib1.cc.widget.w createDialog(Context context, String tag) {
        final int title_id;
        final int error_id;
        final boolean enable_confirm;

        // Each mode pairs a title with the error title that ConfirmClickListener later passes to
        // PasswordView.confirm; the verify modes leave enable_confirm false, so builder.a(true) is
        // skipped for them.
        switch (view.mode) {
        case ADD:
            title_id = R.string.dlg_title_enc_create_pw;
            error_id = R.string.dlg_title_error_create_pw;
            enable_confirm = true;
            break;
        case MODIFY:
            title_id = R.string.dlg_title_enc_change_pw;
            error_id = R.string.dlg_title_error_change_pw;
            enable_confirm = true;
            break;
        case VERIFY_ENC:
            title_id = R.string.dlg_title_enc_verify_pw;
            error_id = R.string.dlg_title_error_enc;
            enable_confirm = false;
            break;
        case VERIFY_DEC:
            title_id = R.string.dlg_title_enc_verify_pw_dec;
            error_id = R.string.dlg_title_error_dec;
            enable_confirm = false;
            break;
        default:
            title_id = R.string.dlg_title_enc_create_pw;
            error_id = R.string.dlg_title_error_create_pw;
            enable_confirm = true;
            break;
        }

        com.htc.lib1.cc.widget.x builder = new com.htc.lib1.cc.widget.x(context)
            .a(ToastUtil.getString(title_id))
            .a(view.createView(context))
            .a(context.getString(android.R.string.ok), new ConfirmClickListener(this, error_id))
            .b(context.getString(android.R.string.cancel), new CancelClickListener(this));

        // view is handed over here; PasswordView implements
        // CompoundButton.OnCheckedChangeListener, and its onCheckedChanged shows plain text while
        // checked.
        builder.a(ToastUtil.getString(R.string.dlg_check_show_password), false, view, true);

        if (enable_confirm) {
            builder.a(true);
        }

        this.dialogTag = tag;
        dialog = builder.a();
        // PasswordView needs this object for its owner activity in confirm and for the button
        // updates in onFieldChanged.
        view.setDialog(dialog);

        return dialog;
    }

}
