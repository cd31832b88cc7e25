/*
 * Runs encryption while the flag set by chinaSku is on. a.txt is encrypted under a new password
 * into a.txt.hec, a wrong password is then refused, and the right one restores the original bytes.
 * One menu item serves both ways: its title reads Encrypt or Decrypt depending on the checked
 * file.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EncryptionJobTest {
    @Before
    public void china() throws Exception {
        chinaSku(true);
    }

    @After
    public void notChina() throws Exception {
        chinaSku(false);
    }

    @Test
    public void encryptWithANewPasswordThenDecryptAfterAWrongOne() throws Exception {
        FileManagerActivity activity = start("a.txt");
        // The steps run from the Phone storage page, where a.txt is listed.
        page(activity, "Phone storage");
        check(activity, "a.txt");
        assertEquals("Encrypt", menu(activity).findItem(R.id.menu_encrypt_files).getTitle().toString());
        menu(activity, R.id.menu_encrypt_files);
        type(R.id.edit_pw, "abcd");
        // The password is typed into both the new and the verify field with the same value before
        // OK.
        type(R.id.edit_verify_pw, "abcd");
        answer("OK");
        assertEquals("1 items encrypted", ShadowToast.getTextOfLatestToast());
        // Encryption replaces the file: the .hec file exists and the plain file is gone.
        assertTrue(file("a.txt.hec").exists() && !file("a.txt").exists());

        check(activity, "a.txt.hec");
        // With a .hec file checked, the same menu item reads Decrypt.
        assertEquals("Decrypt", menu(activity).findItem(R.id.menu_encrypt_files).getTitle().toString());
        menu(activity, R.id.menu_encrypt_files);
        type(R.id.edit_current_pw, "wxyz");
        answer("OK");
        // A wrong password brings up a dialog saying so; its OK only dismisses it, and the
        // encrypted file stays.
        assertNotNull(find(dialog().getWindow().getDecorView(), "Incorrect password"));
        answer("OK");
        assertTrue(file("a.txt.hec").exists());

        check(activity, "a.txt.hec");
        menu(activity, R.id.menu_encrypt_files);
        type(R.id.edit_current_pw, "abcd");
        answer("OK");
        // The decrypted file must hold exactly the bytes a.txt was created with, which are its own
        // name.
        assertEquals("a.txt", new String(Files.readAllBytes(file("a.txt").toPath()), "UTF-8"));
        assertFalse(file("a.txt.hec").exists());
    }
}
