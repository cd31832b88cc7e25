/*
 * Selects the password dialog's layout, titles and confirm logic; the Bundle carries its ordinal.
 */
package com.htc.filemanager.ui.dialog;

public enum PasswordMode {
    ADD, MODIFY, VERIFY_ENC, VERIFY_DEC;
}
