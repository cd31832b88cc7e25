/*
 * Callback from PasswordTextWatcher with the changed field and its new text; PasswordView
 * implements it.
 */
package com.htc.filemanager.ui.dialog;

interface PasswordFieldListener {
    public void onFieldChanged(PasswordField field, String value);
}
