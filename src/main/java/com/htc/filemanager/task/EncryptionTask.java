/*
 * Encrypts an unencrypted file or decrypts an encrypted one, and replaces the original with the
 * result. The source's own encrypted state decides which direction runs. process checks the three
 * parameters and gets the destination name from toggleHecSuffix. It then streams the source
 * through a FileEncryption cipher into a local file or into a document created through the storage
 * access framework, and deletes whichever of source or destination should not remain. The
 * TaskResult is posted to the task's Handler by reportCancel or deliverResult, with what set to
 * the encryption task type and arg1 set to the result ordinal.
 */
package com.htc.filemanager.task;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.filter.FileEncryption;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.model.MediaScanner;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.model.SafFile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public class EncryptionTask extends HandlerTask {

    private static final String TAG = RenameTask.class.getSimpleName();

    public EncryptionTask(Handler handler) {
        super(handler);
    }

    // Appends the encrypted-file extension, or strips it when decrypting.
    public static String toggleHecSuffix(String fileName, boolean encrypt) {
        String result = null;
        // A null name yields null, which process turns into FailedInvalidArgument.
        if (fileName != null) {
            // Encrypting "a.txt" gives "a.txt.hec". Decrypting "a.txt.hec" removes as many
            // trailing characters as the extension has, giving "a.txt".
            result = encrypt ? (fileName + ".hec") : fileName.substring(0,
                    fileName.length() - ".hec".length());
        }
        return result;
    }

    /**
     * Expects three params: the source file (a LocalFileEntry, including SafFile, or a
     * SafDocumentFile), a Boolean overwrite flag and a String passphrase. Any other shape returns
     * FailedInvalidArgument. The whole copy runs inside this call.
     */
    protected TaskResult process(Object... params) {
        Log.d(TAG, "EncryptionTask.doInBackground");
        TaskResult res = TaskResult.FailedInvalidArgument;
        FileItem srcFile;
        FileItem destFile;
        boolean overwrite;
        String passphrase;
        String destName;
        int encVer;
        int cipherMode;

        if (params.length == 3 && params[0] != null && params[1] != null
                && params[2] != null
                && (params[0] instanceof LocalFileEntry || params[0] instanceof SafDocumentFile)
                && params[1] instanceof Boolean && params[2] instanceof String) {
            // Both branches only narrow the type for the later calls, and a SafFile source is
            // handled on the LocalFileEntry path.
            if(params[0] instanceof LocalFileEntry){
                if(params[0] instanceof SafFile){
                    srcFile = (SafFile)params[0];
                } else {
                    srcFile = (LocalFileEntry) params[0];
                }
            } else {
                srcFile = (SafDocumentFile) params[0];
            }

            overwrite = (Boolean) params[1];
            passphrase = (String) params[2];
            // A directory or an empty passphrase skips all work and falls through to
            // FailedInvalidArgument.
            if (srcFile.isFile() && !passphrase.isEmpty()) {
                if (!srcFile.exists()) {
                    res = TaskResult.FailedNotExist;
                } else {
                    if (srcFile.isEncrypted()) {
                        // A version of 0 or a version greater than 1 returns FailedNotSupport
                        // before any output is opened.
                        encVer = FileEncryption.readEncryptionVersion(srcFile);
                        if(encVer == 0 || encVer > 1) {
                            return TaskResult.FailedNotSupport;
                        } else if (FileEncryption.checkFilePassphrase(srcFile, passphrase)) {
                            // Local entries carry a full path, so the output lands beside the
                            // source. Document-backed sources use the bare name, which later
                            // becomes the display name of the created document.
                            String filePath = (srcFile instanceof LocalFileEntry)?srcFile.getPath():srcFile.getName();
                            destName = toggleHecSuffix(filePath, false);
                            cipherMode = Cipher.DECRYPT_MODE;
                        } else {
                            // A wrong passphrase returns at once, without touching either file.
                            res = TaskResult.FailedIncorrectPassword;
                            return res;
                        }
                    } else {
                        // New encrypted files are written in version 1 format, matching the
                        // version passed to hashPassphrase below.
                        encVer = 1;
                        String filePath = (srcFile instanceof LocalFileEntry)?srcFile.getPath():srcFile.getName();
                        destName = toggleHecSuffix(filePath, true);
                        cipherMode = Cipher.ENCRYPT_MODE;
                    }
                    if (destName == null) {
                        res = TaskResult.FailedInvalidArgument;
                    } else {
                        // The destination keeps the source's storage kind, so the output stream
                        // branch below picks the matching way to open it.
                        if(srcFile instanceof LocalFileEntry){
                            if(srcFile instanceof SafFile){
                                destFile = new SafFile(destName);
                            } else {
                                destFile = new LocalFileEntry(destName);
                            }
                        } else {
                            destFile = new LocalFileEntry(destName);
                            destFile = new SafDocumentFile((LocalFileEntry)destFile);
                            ((SafDocumentFile)destFile).setCheckExistence(true);
                        }
                        Log.d(TAG, "  mode       : " + cipherMode);
                        Log.d(TAG, "  version    : " + encVer);
                        Log.d(TAG, "  input name : " + srcFile.getPath());
                        Log.d(TAG, "  output name: " + destFile.getPath());
                        Log.d(TAG, "  overwrite  : " + overwrite);
                        // If the destination exists and overwrite is false, processing stops here
                        // with nothing written or deleted.
                        if (destFile.exists() && !overwrite) {
                            res = TaskResult.FailedAlreadyExist;
                        } else {
                            // Success is assumed first and any caught exception below replaces it.
                            // This value alone decides which file is deleted after the copy.
                            res = TaskResult.Succeeded;
                            FileInputStream in = null;
                            FileOutputStream out = null;
                            ParcelFileDescriptor parcelInput = null;
                            ParcelFileDescriptor parcelOutput = null;
                            try {
                                // Document-backed sources have no plain File, so they are read
                                // through a read-only descriptor from the content resolver.
                                if(srcFile instanceof LocalFileEntry) {
                                    in = new FileInputStream(((LocalFileEntry)srcFile).getFile());
                                } else {
                                    ContentResolver contentResolver = FileManagerApplication.getAppContext().getContentResolver();
                                    parcelInput = contentResolver.openFileDescriptor(srcFile.getUri(), "r");
                                    in = new FileInputStream(parcelInput.getFileDescriptor());
                                }
                                // For SAF destinations a new document is created in the source's
                                // parent directory. rootUri comes from the SafFile parent path or
                                // from the SafDocumentFile parent document, and the output is
                                // written through a write descriptor on the new document's URI.
                                if(destFile instanceof SafFile || destFile instanceof SafDocumentFile){
                                    DocumentFile outputFile = null;
                                    Uri rootUri = (srcFile instanceof SafFile) ? new SafFile(srcFile.getParent()).getUri() : ((SafDocumentFile) srcFile).getParentDocument().getUri();
                                    Uri outputUri = DocumentsContract.createDocument(FileManagerApplication.getAppContext().getContentResolver(),
                                            rootUri,
                                            destFile.getMimeType(),
                                            destFile.getName());
                                    outputFile = DocumentFile.fromSingleUri(FileManagerApplication.getAppContext(), outputUri);
                                    ContentResolver contentResolver = FileManagerApplication.getAppContext().getContentResolver();
                                    parcelOutput = contentResolver.openFileDescriptor(outputFile.getUri(), "w");
                                    out = new FileOutputStream(parcelOutput.getFileDescriptor());
                                } else {
                                    out = new FileOutputStream(((LocalFileEntry)destFile).getFile());
                                }
                                int outputBlockSize;
                                Cipher cipher;
                                // Encrypted output begins with the magic header and the passphrase
                                // hash. The decrypt branch skips exactly this prefix before
                                // feeding bytes to the cipher.
                                if (cipherMode == Cipher.ENCRYPT_MODE) {
                                    // magic header
                                    out.write(FileEncryption.getMagicHeader());
                                    // hashed passphrase
                                    out.write(FileEncryption.hashPassphrase(passphrase, 1));
                                    cipher = FileEncryption.createCipher(cipherMode, passphrase);
                                } else {
                                    // skip magic header and hashed passphrase
                                    in.skip(FileEncryption.getKeyLength(encVer));
                                    // Both directions build the cipher from the passphrase in the
                                    // same way, and only the mode differs.
                                    cipher = FileEncryption.createCipher(cipherMode, passphrase);
                                }
                                // The output buffer is sized for one full 131072-byte input chunk,
                                // so every update call fits. doFinal reuses the same buffer for
                                // the trailing bytes.
                                outputBlockSize = cipher.getOutputSize(131072);
                                if (cipherMode == Cipher.DECRYPT_MODE) {
                                    outputBlockSize += 16; // room for padding bytes
                                }
                                byte[] inBuf = new byte[131072];
                                byte[] outBuf = new byte[outputBlockSize];
                                int inLen;
                                // read may return fewer bytes than asked for, so only inLen bytes
                                // go to the cipher. The loop ends when read returns -1 at end of
                                // stream.
                                while((inLen = in.read(inBuf, 0, 131072)) != -1) {
                                    int outLen = cipher.update(inBuf, 0, inLen, outBuf);
                                    out.write(outBuf, 0, outLen);
                                }
                                // doFinal writes out whatever the cipher still holds after the
                                // last update.
                                int outLen = cipher.doFinal(outBuf, 0);
                                out.write(outBuf, 0, outLen);
                                if(parcelInput != null) parcelInput.close();
                                if(parcelOutput != null) parcelOutput.close();

                            } catch (FileNotFoundException e) {
                                res = TaskResult.FailedNotExist;
                                e.printStackTrace();
                            } catch (IOException e) {
                                res = TaskResult.FailedIoException;
                                e.printStackTrace();
                            } catch (ShortBufferException e) {
                                res = TaskResult.FailedIoException;
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                res = TaskResult.FailedIoException;
                                e.printStackTrace();
                            } catch (IllegalBlockSizeException e) {
                                res = TaskResult.FailedIoException;
                                e.printStackTrace();
                            } catch (BadPaddingException e) {
                                res = TaskResult.FailedIoException;
                                e.printStackTrace();
                            } finally {
                                // Both streams are closed here on every path. Close errors are
                                // only logged, so they never change res.
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // On success the destination takes the source's modification time and
                            // is passed to the media scanner, and the source is removed by a
                            // DeleteTask created without a handler. On failure the partly written
                            // destination is removed in the same way.
                            if (res == TaskResult.Succeeded) {
                                destFile.setLastModified(srcFile.lastModified());
                                MediaScanner.getInstance().scanFile(destFile);
                                new DeleteTask(null).execute(new FileItem[]{srcFile});
                            } else {
                                new DeleteTask(null).execute(new FileItem[]{destFile});
                            }
                        }
                    }
                }
            } else {
                res = TaskResult.FailedInvalidArgument;
            }
        } else {
            // Malformed parameters return the initial FailedInvalidArgument.
            return res;
        }
        return res;
    }

    /**
     * A null result is reported as FailedCancel.
     */
    protected void reportCancel(TaskResult result) {
        if (result == null)
            result = TaskResult.FailedCancel;
        Log.d(TAG, "EncryptionTask.onCancelled(): " + result.ordinal());
        // Nothing is posted if the handler reference no longer yields a handler.
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(TaskType.Encryption.ordinal(), result.ordinal(), 0).sendToTarget();
        }
    }

    protected void deliverResult(TaskResult result) {
        // Uses the same message shape as reportCancel, so the receiver tells outcomes apart only
        // by arg1.
        Log.d(TAG, "EncryptionTask.onPostExecute(): " + result.ordinal());
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(TaskType.Encryption.ordinal(), result.ordinal(), 0).sendToTarget();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return process(params);
    }

    @Override
    protected void onCancelled(Object result) {
        reportCancel((TaskResult) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((TaskResult) result);
    }
}
