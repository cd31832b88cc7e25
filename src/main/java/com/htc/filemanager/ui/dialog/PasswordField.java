/*
 * Names the three password inputs; the ordinals index PasswordView's stored values.
 */
package com.htc.filemanager.ui.dialog;

public enum PasswordField {
    NEW, CURRENT, VERIFY;
}
