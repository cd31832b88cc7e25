package com.htc.filemanager.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.htc.filemanager.filter.FileEncryption;
import com.htc.filemanager.model.LocalFileEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Encrypting to .hec and back, the password checks and the version in the file's header. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {
    private final TaskRun handler = new TaskRun();

    private TaskResult run(LocalFileEntry item, String password) throws Exception {
        return handler.run(new EncryptionTask(handler), new Object[]{item, Boolean.FALSE, password});
    }

    @Test
    public void aFileComesBackUnchangedFromItsHecCopy() throws Exception {
        LocalFileEntry plain = TaskRun.make("notes.txt", "secret notes");
        assertEquals(TaskResult.Succeeded, run(plain, "1234"));
        LocalFileEntry hec = new LocalFileEntry(plain.getPath() + ".hec");
        assertFalse(plain.exists());
        assertEquals(1, FileEncryption.readEncryptionVersion(hec));
        assertFalse(TaskRun.read(hec).contains("secret"));
        assertEquals(TaskResult.Succeeded, run(hec, "1234"));
        assertEquals("secret notes", TaskRun.read(new LocalFileEntry(plain.getPath())));
        assertFalse(hec.exists());
    }

    @Test
    public void aWrongPasswordLeavesTheHecFile() throws Exception {
        LocalFileEntry plain = TaskRun.make("notes.txt", "secret notes");
        run(plain, "1234");
        LocalFileEntry hec = new LocalFileEntry(plain.getPath() + ".hec");
        assertEquals(TaskResult.FailedIncorrectPassword, run(hec, "4321"));
        assertTrue(hec.exists());
        assertFalse(new LocalFileEntry(plain.getPath()).exists());
    }

    @Test
    public void aHeaderOfAnotherVersionIsNotSupported() throws Exception {
        LocalFileEntry hec = TaskRun.make("future.txt.hec", "HEC\u0002rest");
        assertEquals(2, FileEncryption.readEncryptionVersion(hec));
        assertEquals(TaskResult.FailedNotSupport, run(hec, "1234"));
        assertEquals(0, FileEncryption.readEncryptionVersion(TaskRun.make("plain.hec", "HE")));
    }

    @Test
    public void theStoredPasswordChangesOnlyWithTheOldOne() {
        assertTrue(FileEncryption.changePassphrase(null, "1234"));
        assertFalse(FileEncryption.changePassphrase("9999", "5678"));
        assertTrue(FileEncryption.verifyPassphrase("1234"));
        assertFalse(FileEncryption.verifyPassphrase("5678"));
    }
}
