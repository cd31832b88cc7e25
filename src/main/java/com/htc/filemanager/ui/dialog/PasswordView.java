/*
 * Holds the password dialog's input fields and their latest text, checks it and applies it on
 * confirm. createView inflates a layout chosen by mode and attaches a PasswordTextWatcher to each
 * field the layout contains. Edits come back through onFieldChanged into the values array and, in
 * ADD and MODIFY, enable or disable the positive button. confirm checks the current password with
 * FileEncryption, changes it in ADD and MODIFY, and returns the password the caller should use.
 * setDialog must run before confirm, which reads the owner activity from that dialog.
 */
package com.htc.filemanager.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.ListProvider;
import com.htc.filemanager.filter.FileEncryption;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.dialog2.MessageDialog;
import com.htc.lib1.cc.widget.w;

public class PasswordView implements CompoundButton.OnCheckedChangeListener, PasswordFieldListener {
    final PasswordMode mode;
    /**
     * Indexed by PasswordField ordinal; an entry stays null until its field is edited.
     */
    private String[] values = new String[PasswordField.values().length];
    /**
     * Indexed by position, not by ordinal: 0 is the current field, 1 the new one, 2 the verify
     * one.
     */
    private EditText[] editors = new EditText[PasswordField.values().length];
    private w dialog;

    public PasswordView(final PasswordMode mode) {
        this.mode = mode;
    }

    /**
     * Returns the typed current password only when FileEncryption.verifyPassphrase accepts it,
     * else null.
     */
    private String getCurrentPassword() {
        final String value = getValue(PasswordField.CURRENT);
        return FileEncryption.verifyPassphrase(value) ? value : null;
    }

    private String getValue(PasswordField field) {
        return values[field.ordinal()];
    }

    /**
     * Example: "abcd" and "abcd" give "abcd"; "abcd" and "abce" give null.
     */
    private String getConfirmedPassword() {
        final String pw = getValue(PasswordField.NEW);
        final String verify = getValue(PasswordField.VERIFY);
        return ((pw != null) && (verify != null) && pw.equals(verify)) ? pw : null;
    }

    /**
     * Callers pass non-null text; PasswordTextWatcher only sends non-null values.
     */
    private void setValue(PasswordField field, String value) {
        values[field.ordinal()] = new String(value);
    }

    /**
     * Checks only that both fields were edited and the new password has at least 4 characters:
     * "abc"/"abc" gives false, "abcd"/"x" gives true. Matching is checked later in confirm.
     */
    private boolean isInputValid() {
        final String pw = getValue(PasswordField.NEW);
        final String verify = getValue(PasswordField.VERIFY);

        return ((pw != null) && (verify != null)
             && (pw.length() >= 4));
    }

    /**
     * ADD and MODIFY each have their own layout and both verify modes share one; fields missing
     * from a layout stay null and are skipped below.
     */
    public View createView(Context context) {
        final View view;

        if (mode == PasswordMode.MODIFY) {
            view = LayoutInflater.from(context).inflate(R.layout.common_dialog_mod_enc_pw, null);

        }
        else if (mode == PasswordMode.ADD) {
            view = LayoutInflater.from(context).inflate(R.layout.common_dialog_add_enc_pw, null);
        }
        else {
            view = LayoutInflater.from(context).inflate(R.layout.common_dialog_verify_enc_pw, null);
        }

        // get Edit Text
        editors[0] = (EditText) view.findViewById(R.id.edit_current_pw);
        editors[1] = (EditText) view.findViewById(R.id.edit_pw);
        editors[2] = (EditText) view.findViewById(R.id.edit_verify_pw);

        if (editors[0] != null) {
            PasswordTextWatcher textWatcher = new PasswordTextWatcher(PasswordField.CURRENT, this);
            editors[0].addTextChangedListener(textWatcher);
        }

        if (editors[1] != null) {
            PasswordTextWatcher textWatcher = new PasswordTextWatcher(PasswordField.NEW, this);
            editors[1].addTextChangedListener(textWatcher);

            // make hint
            editors[1].setHint(ToastUtil.getString(R.string.dlg_hint_password, 4, 8));
            // Caps typing at 8 characters, the upper bound named in the hint; the lower bound 4 is
            // enforced by isInputValid.
            editors[1].setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }

        if (editors[2] != null) {
            PasswordTextWatcher textWatcher = new PasswordTextWatcher(PasswordField.VERIFY, this);
            editors[2].addTextChangedListener(textWatcher);

            // make hint
            editors[2].setHint(ToastUtil.getString(R.string.dlg_hint_password, 4, 8));
            editors[2].setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }

        return view;
    }

    /**
     * Returns null whenever it shows an error, when changePassphrase fails or when the owner
     * activity is not a ListProvider.
     */
    public String confirm(int errorTitleId) {
        Log.i(PasswordDialog.TAG, "onConfirmClicked");

        final Activity activity = dialog.getOwnerActivity();
        String result = null;

        if (activity instanceof ListProvider) {
            ListProvider listProvider = (ListProvider) activity;
            final String oldPw = getCurrentPassword();

            // VERIFY_DEC is not checked here and reaches the last branch.
            if ( ((mode == PasswordMode.MODIFY) || (mode == PasswordMode.VERIFY_ENC)) && ((oldPw == null)) ) {
                new MessageDialog(listProvider.getDialogManager(), listProvider.getMainUi(), errorTitleId,
                        ToastUtil.getString(R.string.dlg_error_pw_not_correct)).show();
            }
            else if ((mode == PasswordMode.ADD) || (mode == PasswordMode.MODIFY)) {
                // In ADD, oldPw is whatever getCurrentPassword returned, null if the current field
                // was never edited or not accepted.
                final String newPw = getConfirmedPassword();

                // A mismatch or an unedited field gives null here and lands in the not-match
                // message.
                if ((newPw != null) && !newPw.isEmpty()) {
                    // update password
                    if (FileEncryption.changePassphrase(oldPw, newPw)) {
                        if (mode == PasswordMode.MODIFY) {
                            Toast.makeText(dialog.getOwnerActivity(), R.string.toast_password_changed, Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(dialog.getOwnerActivity(), R.string.toast_password_created, Toast.LENGTH_LONG).show();
                        }

                        // A false return from changePassphrase leaves result null without any
                        // message.
                        result = newPw;
                    }
                }
                else {
                    new MessageDialog(listProvider.getDialogManager(), listProvider.getMainUi(), errorTitleId,
                            ToastUtil.getString(R.string.dlg_error_pw_not_match)).show();
                    // warning pw does not match
                }
            }
            else {
                // Reached by VERIFY_ENC with an accepted password and by VERIFY_DEC with the raw
                // typed text, which may be null.
                result = getValue(PasswordField.CURRENT); // use old password
            }
        }

        return result;
    }

    @Override
    public void onFieldChanged(PasswordField field, String value) {
        setValue(field, value);

        // The verify modes leave the button alone, as does a call before setDialog.
        if ((mode != PasswordMode.VERIFY_ENC) && (mode != PasswordMode.VERIFY_DEC) && (dialog != null)) {
            Button confirmButton = dialog.h(w.BUTTON_POSITIVE);

            if (confirmButton != null) {
                // Example: NEW "abcd" with VERIFY still unedited gives false, so the button stays
                // off until both fields have been typed into.
                boolean isValid = isInputValid();
                Log.i(PasswordDialog.TAG, "setEnabled: " + isValid);
                confirmButton.setEnabled(isValid);
            }
        }
    }

    public void setDialog(w dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Applies to every field present: checked shows plain text, unchecked masks it again.
        for (EditText text : editors) {
            if (text != null) {
                if (isChecked) {
                    text.setTransformationMethod(null);
                }
                else {
                    text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        }
    }

}
