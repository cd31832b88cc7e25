/*
 * Builds the dialogs that DialogHostFragment shows from a Bundle of arguments and a BaseDialog
 * helper. Each builder method passes the Bundle to small apply helpers that read fixed keys
 * (title, message, button label resources, checkbox label and default) and set them on the dialog
 * or its builder; a key that is absent or holds a non-positive resource ID leaves that part out.
 * The helper becomes the listener for buttons or the checkbox only when it implements the matching
 * listener interface. applyTitle prefers the title string, while applyBuilderTitle prefers the
 * resource ID.
 */
package com.htc.filemanager.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.ListProvider;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.dialog2.AlertResultDialog;
import com.htc.filemanager.ui.dialog2.BaseDialog;
import com.htc.filemanager.ui.dialog2.FileNameInputDialog;
import com.htc.filemanager.ui.dialog2.FileNameTextWatcher;
import com.htc.lib1.cc.app.m;
import com.htc.lib1.cc.widget.HtcEditText;
import com.htc.lib1.cc.widget.w;
import com.htc.lib1.cc.widget.x;

public class DialogFactory {
    private static final String TAG = DialogFactory.class.getSimpleName();

    /**
     * Puts a single edit field in an alert built like createDialog, but without a message or
     * checkbox; the arguments also give the field's initial text and input type. When the helper
     * is a FileNameInputDialog, its watcher handles both text changes and editor actions.
     */
    public static Dialog createInputDialog(final Activity activity, final Bundle values, final BaseDialog dialog) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.common_dialog_input, null);
        HtcEditText editText = (HtcEditText) contentView.findViewById(R.id.edit);
        x builder = new x(activity);
        applyBuilderTitle(builder, values);
        applyButtons(builder, values, dialog);
        bindInputText(activity, editText, values);
        builder.a(contentView);
        // The dialog is built before the watcher because createNameWatcher needs it.
        w dlg = builder.a();
        if (dialog instanceof FileNameInputDialog) {
            FileNameTextWatcher watcher = ((FileNameInputDialog) dialog).createNameWatcher(dlg, editText);
            editText.addTextChangedListener(watcher);
            editText.setOnEditorActionListener(watcher);
        }
        return dlg;
    }

    /**
     * Alert built from the arguments of an AlertResultDialog for MenuAction.ALERT_ERROR;
     * DialogHostFragment falls back to it. fileManager must not be null, because its dialog
     * manager and main UI are read first.
     */
    public static Dialog createErrorDialog(final Activity activity, final ListProvider fileManager) {
        AlertResultDialog helper = new AlertResultDialog(fileManager.getDialogManager(), fileManager.getMainUi(), MenuAction.ALERT_ERROR);
        Bundle arg = helper.getArguments();
        return createDialog(activity, arg, helper);
    }

    /**
     * Does nothing for a null field; arg must not be null. An input_type of -1, also the value
     * used when the key is absent, keeps the field's current input type.
     */
    public static void bindInputText(final Activity activity, final HtcEditText input, final Bundle arg) {
        if (input == null) {
            return;
        }
        // default input text
        String inputStr = arg.getString("input_string", null);
        if (inputStr != null) {
            input.setText(inputStr);
        }
        // input type
        int type = arg.getInt("input_type", -1);
        if (type != -1) {
            input.setInputType(type);
        }
        // single line input
        input.setSingleLine();
        // we need to show soft keyboard as user clicks text field.
        input.setOnFocusChangeListener(new FocusShowKeyboardListener(activity));
        input.requestFocus();
    }

    /**
     * A non-null title string wins; res_title is used only when no string is present and the ID is
     * positive.
     */
    public static void applyTitle(final Dialog dialog, final Bundle arg) {
        String title = arg.getString("title", null);
        if (title != null) {
            dialog.setTitle(title);
        } else {
            int titleRes = arg.getInt("res_title", -1);
            if (titleRes > 0) {
                dialog.setTitle(titleRes);
            }
        }
    }

    /**
     * Same precedence as applyTitle, for the message of a dialog that already exists; a resource
     * message is first resolved to text through ToastUtil.
     */
    public static void applyMessage(final m dialog, final Bundle arg) {
        String message = arg.getString("message", null);
        if (message != null) {
            dialog.a((CharSequence) message);
        } else {
            int messageRes = arg.getInt("res_message", -1);
            if (messageRes > 0) {
                dialog.a((CharSequence) ToastUtil.getString(messageRes));
            }
        }
    }

    /**
     * Builder-side counterpart of applyMessage: the message string wins, and a res_message ID is
     * passed to the builder unresolved.
     */
    private static void applyMessageToBuilder(final x builder, final Bundle arg) {
        if (builder == null || arg == null) {
            return;
        }
        String message = arg.getString("message", null);
        if (message != null) {
            builder.b(message);
        } else {
            int messageRes = arg.getInt("res_message", -1);
            if (messageRes > 0) {
                builder.b(messageRes);
            }
        }
    }

    /**
     * Buttons are added only when the helper implements DialogInterface.OnClickListener, and all
     * three share it, so the helper tells them apart by the which argument. A button appears only
     * when its label key holds a positive resource ID.
     */
    private static void applyButtons(final x builder, final Bundle arg, final BaseDialog helper) {
        if (builder == null || arg == null || helper == null) {
            return;
        }
        if (helper instanceof DialogInterface.OnClickListener) {
            DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) helper;
            int posBtnStr = arg.getInt("pos_btn_str_res", -1);
            if (posBtnStr > 0) {
                builder.a(posBtnStr, listener);
                if (arg.getBoolean("pos_btn_disable", false)) {
                    builder.a(true);
                }
            }
            int negBtnStr = arg.getInt("neg_btn_str_res", -1);
            if (negBtnStr > 0) {
                builder.b(negBtnStr, listener);
                if (arg.getBoolean("neg_btn_disable", false)) {
                    builder.b(true);
                }
            }
            int neuBtnStr = arg.getInt("neu_btn_str_res", -1);
            if (neuBtnStr > 0) {
                builder.c(neuBtnStr, listener);
            }
        }
    }

    /**
     * Returns null when the activity or the arguments are missing. All apply calls must run before
     * builder.a() creates the dialog, which then cannot be cancelled by the back key or by touches
     * outside it.
     */
    public static Dialog createDialog(final Activity activity, final Bundle values, final BaseDialog dialog) {
        if (activity == null || values == null) {
            return null;
        }
        Dialog dlg = null;
        x builder = new x(activity);
        applyBuilderTitle(builder, values);
        applyMessageToBuilder(builder, values);
        applyCheckBox(builder, values, dialog);
        applyButtons(builder, values, dialog);
        dlg = builder.a();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        return dlg;
    }

    /**
     * A positive res_title is used first, and the title string only when no resource ID is given;
     * both lookups are logged.
     */
    private static void applyBuilderTitle(final x builder, final Bundle arg) {
        if (builder == null || arg == null) {
            return;
        }
        int title = arg.getInt("res_title", -1);
        Log.i(TAG, "buildDialogTitle res" + title);
        if (title > 0) {
            builder.a(title);
        } else {
            String titleStr = arg.getString("title", null);
            Log.i(TAG, "buildDialogTitle " + titleStr);
            if (titleStr != null) {
                builder.a(titleStr);
            }
        }
    }

    /**
     * Needs a helper that implements CompoundButton.OnCheckedChangeListener. check_box_label_res
     * may hold a string or a resource ID: Bundle.getString returns the null default for an int
     * value, and the int path then resolves the resource. The box starts checked unless
     * check_box_default is false.
     */
    private static void applyCheckBox(final x builder, final Bundle arg, final BaseDialog helper) {
        if (builder == null || arg == null || helper == null) {
            return;
        }
        if (helper instanceof CompoundButton.OnCheckedChangeListener) {
            CompoundButton.OnCheckedChangeListener listener = (CompoundButton.OnCheckedChangeListener) helper;
            String hintText = arg.getString("check_box_label_res", null);
            if (hintText == null) {
                final int labelRes = arg.getInt("check_box_label_res", -1);
                if (labelRes > 0) {
                    hintText = ToastUtil.getString(labelRes);
                }
            }
            if (hintText != null && listener != null) {
                boolean checked = arg.getBoolean("check_box_default", true);
                builder.a(hintText, checked, listener, true);
            }
        }

    }
}
