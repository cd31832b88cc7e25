/*
 * Pastes one clipboard item, a file or a folder, into a destination folder as a background task,
 * copying or moving it and reporting to a Handler. doInBackground checks a two-item argument (a
 * source whose tag holds its size as a Long, and a destination folder), rejects pasting a folder
 * into itself and name clashes, notes low free space, then hands off to dispatchPaste.
 * dispatchPaste picks moveEntry or copyEntry by storage index and mode; copyEntry recurses through
 * folders, streams file bytes through one shared buffer and adds to fileCount and bytesCopied.
 * Those totals flow through publishProgress to deliverProgress, which sends at most one message
 * per 500 ms, and end in deliverResult or deliverCancel. onPreExecute and those two methods
 * bracket the run with ForegroundStateManager calls keyed by hashCode.
 */
package com.htc.filemanager.task;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.R;
import com.htc.filemanager.filter.PathTree;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.model.MediaScanner;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.model.SafFile;
import com.htc.filemanager.service.ForegroundStateManager;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PasteTask extends HandlerTask {
    public static final String TAG = PasteTask.class.getSimpleName();
    /**
     * One 524288-byte buffer reused for every file read in copyEntry; files are copied one after
     * another, so a single array serves the whole task.
     */
    private byte[] buffer;
    /**
     * Cut moves the item, or copies it and then deletes the source; Copy only copies; Undefined
     * makes doInBackground fail with FailedInvalidArgument.
     */
    private ClipboardAction mode;
    /**
     * When false, a same-named item in the destination gives FailedAlreadyExist; when true that
     * item is deleted or moved aside before the paste.
     */
    private boolean overwrite;
    /**
     * Items finished so far: each created folder and each fully copied or moved file counts once.
     * Reset to 0 in doInBackground.
     */
    private int fileCount;
    /**
     * Bytes of files already finished; bytes of the file being streamed are added on top only in
     * the values passed to publishProgress.
     */
    private long bytesCopied;
    /**
     * elapsedRealtime just before dispatch, the base for the rate in buildProgressBundle.
     */
    private long startTime;
    /**
     * Time of the last progress message actually sent, used by deliverProgress to throttle.
     */
    private long lastProgressTime;
    /**
     * Destination free space, stored only when smaller than the source size, and sent as
     * "free_space" only with FailedInsufficientSpace.
     */
    private long freeSpace;
    /**
     * Stays -1 unless setRequestCode is called; passed along with refresh broadcasts for
     * document-based destinations.
     */
    private int requestCode;

    public PasteTask(Handler handler, ClipboardAction mode)
    {
        super(handler);
        this.buffer = new byte[524288];
        this.overwrite = false;
        this.fileCount = 0;
        this.bytesCopied = 0L;
        this.startTime = 0L;
        this.lastProgressTime = 0L;
        this.freeSpace = 0L;
        this.requestCode = -1;
        this.mode = mode;
    }

    /**
     * Packs the count and byte total plus a rate in bytes per millisecond since startTime.
     * Example: 2,000,000 bytes after 1000 ms stores 2000.0, and the log multiplies by 1000 to show
     * 2,000,000 bytes per second. When no time has passed, infinity is stored to avoid dividing by
     * zero.
     */
    private Bundle buildProgressBundle(int count, long size)
    {
        long now = SystemClock.elapsedRealtime();
        Bundle bundle = new Bundle();
        bundle.putInt("count_all", count);
        bundle.putLong("size_all", size);
        if (now != this.startTime) {
            bundle.putFloat("operation_rate", (float) size / (now - this.startTime));
            Log.d(TAG, "  rate:" + (float) size / (now - this.startTime) * 1000.0F);
        } else {
            bundle.putFloat("operation_rate", Float.POSITIVE_INFINITY);
            Log.d(TAG, "  rate:Infinity");
        }
        return bundle;
    }

    /**
     * Both sides must be LocalFileEntry or SafDocumentFile. Equal storage indexes let a Cut go
     * through moveEntry; otherwise the item is copied, and a Cut then deletes the source.
     */
    private TaskResult dispatchPaste(FileItem src, FileItem dst)
    {
        TaskResult result;
        if (!(src instanceof LocalFileEntry) && !(src instanceof SafDocumentFile)
                || !(dst instanceof LocalFileEntry) && !(dst instanceof SafDocumentFile)) {
            Log.e(TAG, "File type other than LocalFile is not supported!");
            result = TaskResult.FailedNotSupport;
        } else {
            // Same storage index lets moveEntry try a rename; across storages a Cut has to copy
            // and then delete.
            if (src.getStorageIndex() == dst.getStorageIndex()) {
                if (this.mode == ClipboardAction.Cut) {
                    result = this.moveEntry(src, dst);
                } else {
                    result = this.copyEntry(src, dst);
                }
            } else {
                result = this.copyEntry(src, dst);
                if (result == TaskResult.Succeeded && this.mode == ClipboardAction.Cut) {
                    // The source delete is started as its own task with a null handler and its
                    // outcome isn't read here, so result stays Succeeded.
                    new DeleteTask(null).execute(new FileItem[]{src});
                }
            }
        }
        return result;
    }

    /**
     * Puts the suffix before the last dot for files, and at the end for folders or names with no
     * dot. Example: "photo.jpg" with " x" gives "photo x.jpg"; a folder "a.b" gives "a.b x";
     * ".profile" gives " x.profile". A null name or suffix returns null.
     */
    private static String insertSuffix(String name, String suffix, boolean isDirectory)
    {
        String result;
        if (name != null && suffix != null) {
            int dotIndex = name.lastIndexOf('.');
            if (dotIndex != -1 && !isDirectory) {
                String extension = name.substring(dotIndex + 1);
                result = name.substring(0, dotIndex) + suffix + "." + extension;
            } else {
                result = name + suffix;
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Moves the old item aside by renaming it to its path plus the current elapsedRealtime number,
     * then starts a DeleteTask on the renamed entry. The caller can then create the new item at
     * the original path while removal runs in its own task.
     */
    private void deleteFile(File file)
    {
        Log.d(TAG, "delete(): " + file.getAbsolutePath());
        LocalFileEntry original = new LocalFileEntry(file);
        LocalFileEntry renamed = new LocalFileEntry(file.getAbsolutePath() + SystemClock.elapsedRealtime());
        original.renameTo(renamed);
        new DeleteTask(null).execute(new FileItem[]{renamed});
    }

    /**
     * Copies src into folder dst and returns the outcome; folders are created and then filled
     * recursively, and files are streamed. dstPath is where a plain local copy lands; for
     * document-based destinations the new folder or document is created by name under dst instead.
     */
    private TaskResult copyEntry(FileItem src, FileItem dst)
    {
        Log.d(TAG, "copy...");
        TaskResult result = TaskResult.FailedUnknownReason;
        String dstPath = dst.getPath() + "/" + src.getName();
        // pasting into the source's own folder needs a free "copy" name
        if (src instanceof LocalFileEntry && dst instanceof LocalFileEntry
                && src.getParent().equalsIgnoreCase(dst.getPath())) {
            // A null name means no free copy name was found, so nothing is written.
            dstPath = buildUniqueCopyName(dst, src);
            if (dstPath == null) {
                return TaskResult.FailedUnknownReason;
            }
        }
        if (src.isDirectory()) {
            FileItem target;
            if (dst instanceof LocalFileEntry) {
                // SafFile is tested inside the LocalFileEntry branch, so a SafFile destination
                // gets createFolder while a plain local one gets mkdir on dstPath.
                if (dst instanceof SafFile) {
                    if (dst.hasChild(src.getName())) {
                        if (this.overwrite) {
                            new SafFile(dstPath).delete();
                        } else {
                            result = TaskResult.FailedAlreadyExist;
                        }
                    }
                    target = ((SafFile) dst).createFolder(src.getName());
                } else {
                    target = new LocalFileEntry(dstPath);
                    if (target.exists()) {
                        if (this.overwrite) {
                            this.deleteFile(((LocalFileEntry) target).getFile());
                        } else {
                            result = TaskResult.FailedAlreadyExist;
                        }
                    }
                    target.mkdir();
                }
            } else {
                if (dst.hasChild(src.getName())) {
                    if (this.overwrite) {
                        // Only the first child whose name matches case-insensitively is deleted
                        // before the new folder is created.
                        for (SafDocumentFile child : (SafDocumentFile[]) dst.listFiles()) {
                            if (child.getName().equalsIgnoreCase(src.getName())) {
                                child.delete();
                                break;
                            }
                        }
                    } else {
                        result = TaskResult.FailedAlreadyExist;
                    }
                }
                target = ((SafDocumentFile) dst).createFolder(src.getName());
            }
            // A null target means folder creation failed; result keeps the value set above,
            // FailedUnknownReason or FailedAlreadyExist.
            if (target != null) {
                this.fileCount++;
                FileItem[] children = src.listFiles();
                // Starts at Succeeded so an empty folder counts as a success; the first failing
                // child stops the loop and its result becomes this folder's result.
                result = TaskResult.Succeeded;
                if (children != null) {
                    // files first, then sub-folders
                    for (int index = 0; index < children.length; index++) {
                        if (children[index].isFile()) {
                            result = this.copyEntry(children[index], target);
                            if (result != TaskResult.Succeeded) {
                                break;
                            }
                        }
                    }
                    // Sub-folders are visited only if every plain file copied successfully.
                    if (result == TaskResult.Succeeded) {
                        for (int index = 0; index < children.length; index++) {
                            if (children[index].isDirectory()) {
                                result = this.copyEntry(children[index], target);
                                if (result != TaskResult.Succeeded) {
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    result = TaskResult.Succeeded;
                }
            } else {
                Log.e(TAG, "mkdir fail : " + dst.getPath());
            }
        } else {
            // Document-based destinations get the clashing child deleted first because
            // createDocument below makes a new document by name; a plain local destination instead
            // has its file replaced when FileOutputStream opens dstPath.
            if ((dst instanceof SafFile || dst instanceof SafDocumentFile) && dst.hasChild(src.getName())
                    && this.overwrite) {
                FileItem[] existing = dst.listFiles();
                if (existing != null) {
                    for (FileItem child : existing) {
                        if (child.getName().equalsIgnoreCase(src.getName())) {
                            child.delete();
                            break;
                        }
                    }
                }
            }
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            BufferedInputStream bufferedInput = null;
            BufferedOutputStream bufferedOutput = null;
            try {
                ParcelFileDescriptor srcDescriptor;
                // Local sources are opened by path; others through the ContentResolver with a
                // read-mode file descriptor.
                if (src instanceof LocalFileEntry) {
                    inputStream = new FileInputStream(src.getPath());
                    srcDescriptor = null;
                } else {
                    srcDescriptor = FileManagerApplication.getAppContext().getContentResolver()
                            .openFileDescriptor(src.getUri(), "r");
                    inputStream = new FileInputStream(srcDescriptor.getFileDescriptor());
                }
                ParcelFileDescriptor dstDescriptor;
                Uri documentUri = null;
                if (!(dst instanceof SafFile) && !(dst instanceof SafDocumentFile)) {
                    outputStream = new FileOutputStream(dstPath);
                    dstDescriptor = null;
                } else {
                    Log.i(TAG, "dst.getUri(): " + dst.getUri().toString());
                    // Creates a new document under the destination's Uri with the source's MIME
                    // type and name, then opens it for writing through a descriptor.
                    documentUri = DocumentsContract.createDocument(FileManagerApplication.getAppContext()
                            .getContentResolver(), dst.getUri(), src.getMimeType(), src.getName());
                    DocumentFile document = DocumentFile.fromSingleUri(FileManagerApplication.getAppContext(), documentUri);
                    dstDescriptor = FileManagerApplication.getAppContext().getContentResolver()
                            .openFileDescriptor(document.getUri(), "w");
                    outputStream = new FileOutputStream(dstDescriptor.getFileDescriptor());
                }
                bufferedInput = new BufferedInputStream(inputStream);
                bufferedOutput = new BufferedOutputStream(outputStream);
                // Counts bytes of this file only; the overall figure is bytesCopied plus this.
                long copied = 0L;
                // Cancellation is checked before each read, so a cancel stops the copy after at
                // most one more 524288-byte chunk.
                while (!this.isCancelled()) {
                    int read = bufferedInput.read(this.buffer);
                    if (read == -1) {
                        break;
                    }
                    bufferedOutput.write(this.buffer, 0, read);
                    copied += read;
                    Log.i(TAG, "publishProgress " + (this.bytesCopied + copied));
                    // Example: after 3 files totalling 10,000,000 bytes and 1,048,576 bytes of the
                    // fourth, this publishes {3, 11,048,576}.
                    this.publishProgress(new Long[]{(long) this.fileCount, this.bytesCopied + copied});
                }
                // Flushing before the descriptors are closed pushes the buffered bytes to the
                // output while it is still open.
                bufferedOutput.flush();
                if (srcDescriptor != null) {
                    srcDescriptor.close();
                }
                if (dstDescriptor != null) {
                    dstDescriptor.close();
                }
                // Success means the byte count equals src.length(); any other count,
                // including one cut short by cancellation, sends the output to cleanup, and for a
                // plain local destination the partial file at dstPath is deleted.
                if (copied == src.length()) {
                    result = TaskResult.Succeeded;
                } else {
                    if (!(dst instanceof SafFile) && !(dst instanceof SafDocumentFile)) {
                        new File(dstPath).delete();
                    } else {
                        DocumentFile.fromSingleUri(FileManagerApplication.getAppContext(), documentUri).delete();
                    }
                    if (this.isCancelled()) {
                        result = TaskResult.FailedCancel;
                    } else {
                        result = TaskResult.FailedUnknownReason;
                    }
                }
            } catch (FileNotFoundException e) {
                result = TaskResult.FailedNotExist;
                e.printStackTrace();
            } catch (IOException e) {
                // Only this exact message text maps to FailedInsufficientSpace; any other
                // IOException, including a differently worded one, becomes FailedIoException.
                if ("write failed: ENOSPC (No space left on device)".equals(e.getMessage())) {
                    result = TaskResult.FailedInsufficientSpace;
                } else {
                    result = TaskResult.FailedIoException;
                }
                e.printStackTrace();
            } catch (Exception e) {
                result = TaskResult.FailedUnknownReason;
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try so one failing close does not skip the
                // rest.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedInput != null) {
                    try {
                        bufferedInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedOutput != null) {
                    try {
                        bufferedOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Totals grow only on success; src.length() equals the copied count here.
            if (result == TaskResult.Succeeded) {
                this.fileCount++;
                this.bytesCopied += src.length();
                this.publishProgress(new Long[]{(long) this.fileCount, this.bytesCopied});
            }
        }
        // Runs after every successful folder or file, so each level of a recursive copy reports.
        // Document-based destinations get a refresh broadcast with requestCode; plain local ones
        // get the new path scanned, tagged with the source's last-modified time.
        if (result == TaskResult.Succeeded) {
            if (dst instanceof LocalFileEntry) {
                if (dst instanceof SafFile) {
                    BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FILES_STATUS_CHANGED, this.requestCode);
                } else {
                    LocalFileEntry copiedEntry = new LocalFileEntry(dstPath);
                    copiedEntry.setTag(src.lastModified());
                    MediaScanner.getInstance().scanFile(copiedEntry);
                }
            } else {
                BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FILES_STATUS_CHANGED, this.requestCode);
            }
        }
        return result;
    }

    /**
     * Plain local sources are renamed with File.renameTo; document sources are copied and then
     * deleted. Pasting into the source's own parent counts as success and changes nothing.
     */
    private TaskResult moveEntry(FileItem src, FileItem dst)
    {
        Log.d(TAG, "move...");
        TaskResult result;
        if (!(src instanceof SafFile) && !(src instanceof SafDocumentFile)) {
            File target = new File(dst.getPath() + "/" + src.getName());
            if (src.getParent().equalsIgnoreCase(dst.getPath())) {
                result = TaskResult.Succeeded;
            } else {
                // With overwrite on, the existing target is moved aside through deleteFile before
                // the rename; otherwise the move stops here.
                if (target.exists()) {
                    if (!this.overwrite) {
                        return TaskResult.FailedAlreadyExist;
                    }
                    this.deleteFile(target);
                }
                if (((LocalFileEntry) src).getFile().renameTo(target)) {
                    this.fileCount++;
                    // The tag cast holds because moveEntry is reached only from dispatchPaste with
                    // the top-level source, whose tag doInBackground checked to be a Long.
                    this.bytesCopied += (Long) src.getTag();
                    // Checked after the rename, so it describes the moved item; media records for
                    // the old path are removed and the new path is scanned.
                    if (target.isDirectory()) {
                        MediaScanner.getInstance().deleteFolder(src);
                    } else {
                        MediaScanner.getInstance().deleteFile(src);
                    }
                    MediaScanner.getInstance().scanFile(new LocalFileEntry(dst.getPath() + "/" + src.getName()));
                    result = TaskResult.Succeeded;
                } else {
                    result = TaskResult.FailedUnknownReason;
                }
            }
        } else if (src.getParent().equalsIgnoreCase(dst.getPath())) {
            result = TaskResult.Succeeded;
        } else if (dst.hasChild(src.getName()) && !this.overwrite) {
            result = TaskResult.FailedAlreadyExist;
        } else {
            result = this.copyEntry(src, dst);
            if (result == TaskResult.Succeeded) {
                // The delete's outcome isn't checked; the move still reports Succeeded.
                src.delete();
            }
        }
        return result;
    }

    /**
     * Returns a full path under dir for a name not yet used there: first the name with a space and
     * the localized copy suffix, then with " (2)", " (3)" and so on added. Example: for "a.txt"
     * with suffix S it tries "a S.txt", then "a S (2).txt". Returns null for a null item or name,
     * or once the counter reaches Integer.MAX_VALUE.
     */
    private static String buildUniqueCopyName(FileItem dir, FileItem item)
    {
        String result;
        if (item == null) {
            result = null;
        } else {
            String name = item.getName();
            boolean isDirectory = item.isDirectory();
            if (name != null) {
                int index = 2;
                String suffix = " " + ToastUtil.getString(R.string.suffix_tag_item_copied);
                String candidate = insertSuffix(name, suffix, isDirectory);
                while (dir.hasChild(candidate)) {
                    int next = index + 1;
                    candidate = insertSuffix(name, suffix + String.format(" (%d)", index), isDirectory);
                    if (next == Integer.MAX_VALUE) {
                        return null;
                    }
                    index = next;
                }
                return dir.getPath() + "/" + candidate;
            }
            result = null;
        }
        return result;
    }

    /**
     * Expects exactly two items: the source, whose tag must hold its size as a Long, and the
     * destination folder. Any other shape, a null item or an Undefined mode gives
     * FailedInvalidArgument.
     */
    protected TaskResult doInBackground(FileItem... items)
    {
        Log.d(TAG, "PasteTask.doInBackground: operation-type:" + this.mode.name());
        TaskResult result;
        if (this.mode != ClipboardAction.Undefined && items.length == 2 && items[0] != null && items[1] != null
                && items[0].getTag() instanceof Long) {
            FileItem src = items[0];
            FileItem dst = items[1];
            long size = (Long) src.getTag();
            this.fileCount = 0;
            this.bytesCopied = 0L;
            Log.d(TAG, "  src: " + src.getPath() + ", size: " + size);
            Log.d(TAG, "  dst: " + dst.getPath());
            if (!dst.isDirectory()) {
                Log.e(TAG, "destination not directory");
                result = TaskResult.FailedInvalidArgument;
            } else {
                if (src.getStorageIndex() == dst.getStorageIndex()) {
                    if (src.isDirectory()) {
                        // a folder can't be pasted into itself or one of its sub-folders
                        PathTree tree = new PathTree();
                        tree.setStorages(new FileItem[]{src, dst});
                        FileItem[] roots = tree.getPaths();
                        if (roots != null && roots.length == 1 && roots[0].getPath().equalsIgnoreCase(src.getPath())) {
                            return TaskResult.FailedDependency;
                        }
                    }
                    // The clash check is skipped when pasting into the source's own parent,
                    // because copyEntry picks a copy name there for local items and moveEntry
                    // treats it as done.
                    if (!src.getParent().equalsIgnoreCase(dst.getPath()) && !this.overwrite && dst.hasChild(src.getName())) {
                        return TaskResult.FailedAlreadyExist;
                    }
                    // On the same storage only a Copy needs space, since a Cut can be a rename.
                    // Low space is only recorded; the paste still runs and a full disk shows up as
                    // a write error.
                    long available = dst.getFreeSpace();
                    if (this.mode == ClipboardAction.Copy && available < size) {
                        this.freeSpace = available;
                    }
                } else {
                    if (!this.overwrite && dst.hasChild(src.getName())) {
                        return TaskResult.FailedAlreadyExist;
                    }
                    long available = dst.getFreeSpace();
                    if (available < size) {
                        this.freeSpace = available;
                    }
                }
                // Set right before dispatch so the rate covers only the paste itself.
                this.startTime = SystemClock.elapsedRealtime();
                result = this.dispatchPaste(src, dst);
            }
        } else {
            Log.e(TAG, "FailedInvalidArgument");
            result = TaskResult.FailedInvalidArgument;
        }
        return result;
    }

    /**
     * Read when copyEntry sends refresh broadcasts, so it must be set before the task runs.
     */
    public void setRequestCode(int requestCode)
    {
        this.requestCode = requestCode;
    }

    /**
     * The message always carries FailedCancel as arg1, and the passed result is used only in the
     * log. endTask matches the beginTask in onPreExecute by hashCode.
     */
    protected void deliverCancel(TaskResult result)
    {
        TaskResult reported = result == null ? TaskResult.FailedCancel : result;
        Log.d(TAG, "PasteTask.onCancelled(): " + reported.ordinal());
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(TaskType.Paste.ordinal(), TaskResult.FailedCancel.ordinal(), 0).sendToTarget();
        }
        ForegroundStateManager.endTask(this.hashCode());
    }

    /**
     * Read throughout the run by doInBackground, copyEntry and moveEntry, so it must be set before
     * execution.
     */
    public void setOverwrite(boolean overwrite)
    {
        this.overwrite = overwrite;
    }

    /**
     * values[0] is the item count and values[1] the byte total. Updates within 500 ms of the last
     * sent one are dropped, not queued, so the final totals arrive through deliverResult.
     */
    protected void deliverProgress(Long... values)
    {
        Log.d(TAG, "PasteTask.onProgressUpdate()");
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            long now = SystemClock.elapsedRealtime();
            if (now - this.lastProgressTime > 500L) {
                this.lastProgressTime = now;
                Message message = handler.obtainMessage(TaskType.Paste.ordinal(), TaskResult.Progress.ordinal(), 0);
                message.setData(this.buildProgressBundle(values[0].intValue(), values[1].longValue()));
                message.sendToTarget();
            } else {
                Log.d(TAG, "   ...skip, avoid intensive progress update");
            }
        }
    }

    /**
     * Sends the result ordinal as arg1, with the final count, bytes and rate; free_space is added
     * only for FailedInsufficientSpace.
     */
    protected void deliverResult(TaskResult result)
    {
        Log.d(TAG, "PasteTask.onPostExecute(): " + result.ordinal() + "," + result.name());
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            Message message = handler.obtainMessage(TaskType.Paste.ordinal(), result.ordinal(), 0);
            Bundle bundle = this.buildProgressBundle(this.fileCount, this.bytesCopied);
            if (bundle != null) {
                if (result == TaskResult.FailedInsufficientSpace) {
                    bundle.putLong("free_space", this.freeSpace);
                }
                message.setData(bundle);
            }
            message.sendToTarget();
        }
        ForegroundStateManager.endTask(this.hashCode());
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return this.doInBackground((FileItem[]) params);
    }

    @Override
    protected void onCancelled(Object result)
    {
        this.deliverCancel((TaskResult) result);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        this.deliverResult((TaskResult) result);
    }

    /**
     * Starts foreground tracking keyed by hashCode; deliverResult or deliverCancel ends it with
     * the same key.
     */
    @Override
    protected void onPreExecute()
    {
        ForegroundStateManager.beginTask(this.hashCode());
    }

    @Override
    protected void onProgressUpdate(Object[] values)
    {
        this.deliverProgress((Long[]) values);
    }
}
