/*
 * Stands in for the system's external-storage documents provider, so the app can reach removable
 * volumes through document URIs. register creates it under AUTHORITY, and every document call
 * resolves its id through file, which matches the id's prefix against the volume list
 * StorageManager gives at that moment. Volumes Host adds or removes therefore take effect on the
 * next call. Queries fill MatrixCursors through columns and add; create and rename pick a free
 * name with unique and build the returned id with child. ShadowBundleQuery turns Robolectric's
 * older query form into the Bundle form a DocumentsProvider answers.
 */
package com.htc.filemanager;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's part that Robolectric leaves out: Android's external-storage documents provider
 * (com.android.externalstorage.documents). Each mounted removable volume (the SD card, a USB stick)
 * is the tree "<volume id>:" and its files are the documents "<volume id>:<path in the volume>",
 * read and written on the volume's own folder. Registered by Host, with ShadowBundleQuery in
 * robolectric.properties.
 */
public class HostDocumentsProvider extends DocumentsProvider {
    /**
     * The same authority as Android's own provider, so tree URIs built with it, as Host.pickTree
     * does, reach this class.
     */
    static final String AUTHORITY = "com.android.externalstorage.documents";

    /** Registers the provider as Android declares it: exported, granting URIs, for MANAGE_DOCUMENTS. */
    static void register() {
        // The fields below mirror how Android declares the provider, so permission checks on its
        // URIs take the same path as on a device.
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(HostDocumentsProvider.class).create(info);
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up: each call reads the volume list afresh.
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // A null projection gets the four root columns this method fills.
        MatrixCursor roots = new MatrixCursor(projection != null ? projection
                : new String[] {Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS});
        for (StorageVolume volume : getContext().getSystemService(StorageManager.class).getStorageVolumes()) {
            // Only removable, mounted volumes become roots; the primary emulated storage is never
            // offered.
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                // The root's document id is the uuid followed by a colon, such as 1A2B-3C4D: for a
                // card folder of that name, which is the form file splits at its first colon.
                roots.newRow().add(Root.COLUMN_ROOT_ID, volume.getUuid()).add(Root.COLUMN_DOCUMENT_ID, volume.getUuid() + ":")
                        .add(Root.COLUMN_TITLE, volume.getDescription(getContext()))
                        .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD | Root.FLAG_LOCAL_ONLY);
            }
        }
        return roots;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor row = new MatrixCursor(columns(projection));
        // file throws FileNotFoundException for an unknown or unmounted id, so such an id gets an
        // exception, never an empty cursor.
        add(row, documentId, file(documentId));
        return row;
    }

    @Override
    public Cursor queryChildDocuments(String parentId, String[] projection, String sortOrder) throws FileNotFoundException {
        MatrixCursor rows = new MatrixCursor(columns(projection));
        // listFiles returns null for a plain file, and the loop condition then leaves the cursor
        // empty.
        File[] children = file(parentId).listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            // Child ids are built on the parent id: under 1A2B-3C4D: the child is 1A2B-3C4D:Music,
            // and under that, 1A2B-3C4D:Music/a.mp3.
            add(rows, child(parentId, children[i].getName()), children[i]);
        }
        return rows;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        // The mode string, such as r or rw, is parsed into descriptor flags; the file must already
        // exist, since file rejects missing paths.
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String createDocument(String parentId, String mimeType, String displayName) throws FileNotFoundException {
        // The name is made free before creating, so a clash yields a new name instead of a
        // failure, and the returned id carries the name actually used.
        File file = unique(file(parentId), displayName, Document.MIME_TYPE_DIR.equals(mimeType));
        try {
            // A false result from mkdir or createNewFile is turned into an exception, so the
            // caller never gets an id for a document that was not made.
            if (Document.MIME_TYPE_DIR.equals(mimeType) ? !file.mkdir() : !file.createNewFile()) {
                throw new IllegalStateException("Failed to create " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return child(parentId, file.getName());
    }

    @Override
    public String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        File file = file(documentId);
        // The new name is made free in the same folder, so renaming onto a taken name b.txt gives
        // b (1).txt.
        File renamed = unique(file.getParentFile(), displayName, file.isDirectory());
        if (!file.renameTo(renamed)) throw new IllegalStateException("Failed to rename " + file);
        // The parent id runs up to the last slash, or up to and including the colon at top level.
        // For example, 1A2B-3C4D:Music/a.mp3 gives max(15, 10) = 15, so 1A2B-3C4D:Music; and
        // 1A2B-3C4D:a.mp3 gives max(-1, 10) = 10, so 1A2B-3C4D:.
        return child(documentId.substring(0, Math.max(documentId.lastIndexOf('/'), documentId.indexOf(':') + 1)), renamed.getName());
    }

    /** A name already taken gets " (1)", " (2)", ... before a file's extension, as Android does. */
    private static File unique(File parent, String displayName, boolean folder) {
        // For folders and dotless names the counter goes at the end; otherwise it goes before the
        // last dot, so a.b.txt becomes a.b (1).txt, while a folder x.y becomes x.y (1).
        int dot = folder || displayName.lastIndexOf('.') < 0 ? displayName.length() : displayName.lastIndexOf('.');
        File file = new File(parent, displayName);
        // The counter rises until a name is free: with a.txt and a (1).txt taken, a (2).txt is
        // chosen.
        for (int i = 1; file.exists(); i++) {
            file = new File(parent, displayName.substring(0, dot) + " (" + i + ")" + displayName.substring(dot));
        }
        return file;
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        // Host.delete removes a folder with everything in it; a false result, meaning the path is
        // still there, becomes an exception.
        if (!Host.delete(file(documentId))) throw new IllegalStateException("Failed to delete " + documentId);
    }

    @Override
    public boolean isChildDocument(String parentId, String documentId) {
        // A root id already ends in its colon separator, but deeper ids need the slash added, so
        // X:Musicals is not taken as a child of X:Music.
        return documentId.startsWith(parentId.endsWith(":") ? parentId : parentId + "/");
    }

    private static String child(String parentId, String name) {
        // Uses the same separator rule as isChildDocument: no slash straight after the root's
        // colon.
        return parentId.endsWith(":") ? parentId + name : parentId + "/" + name;
    }

    /** The file of a document on a mounted volume. */
    private File file(String documentId) throws FileNotFoundException {
        // Only the first colon splits the id, so the path part may itself contain colons.
        int colon = documentId.indexOf(':');
        for (StorageVolume volume : getContext().getSystemService(StorageManager.class).getStorageVolumes()) {
            // colon > 0 rejects ids with no colon or an empty volume part; the volume must also be
            // removable and mounted, so a card's ids stop resolving once it is taken out.
            if (colon > 0 && documentId.substring(0, colon).equals(volume.getUuid()) && volume.isRemovable()
                    && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                File file = new File(volume.getDirectory(), documentId.substring(colon + 1));
                // A path that does not exist on a matching volume falls through to the
                // FileNotFoundException below.
                if (file.exists()) return file;
            }
        }
        throw new FileNotFoundException("No document " + documentId);
    }

    private static String[] columns(String[] projection) {
        // A null projection gets the six document columns that add fills.
        return projection != null ? projection : new String[] {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE, Document.COLUMN_FLAGS};
    }

    private static void add(MatrixCursor cursor, String documentId, File file) {
        String name = file.getName();
        // The extension is the text after the last dot, lowercased; a name with no dot is looked
        // up whole, and any type not found ends up as application/octet-stream below.
        String mime = file.isDirectory() ? Document.MIME_TYPE_DIR
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        // A file that cannot be written gets no flags at all; a writable entry can be deleted and
        // renamed, and in addition a folder can take new children while a file can be written.
        int flags = !file.canWrite() ? 0 : Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME
                | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE);
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId).add(Document.COLUMN_DISPLAY_NAME, name)
                .add(Document.COLUMN_MIME_TYPE, mime != null ? mime : "application/octet-stream")
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified()).add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_FLAGS, flags);
    }

    /**
     * The host's part: Android's content resolver hands a query to a provider with its arguments in a
     * Bundle, the form a DocumentsProvider answers, where Robolectric's resolver uses the older form.
     */
    @Implements(DocumentsProvider.class)
    public static class ShadowBundleQuery {
        /**
         * The provider instance this shadow wraps, whose Bundle-taking query does the real work.
         */
        @RealObject
        private DocumentsProvider provider;

        @Implementation
        protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Packs the selection, its arguments and the sort order into a Bundle with
            // createSqlQueryBundle and passes no cancellation signal, reaching the query a
            // DocumentsProvider implements.
            return provider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
        }
    }
}
