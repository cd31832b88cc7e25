/*
 * Maps a content URI's path, minus its first segment, to a file under /storage. query builds a
 * one-row cursor from that file and hands URIs it cannot map to FileProvider.
 */
package com.htc.filemanager;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class SubFileProvider extends FileProvider {

    private final String[] PROJECTION = new String[]{
            "_data",
            "_display_name",
            "_size"
    };

    public File getFileFromUri(Uri uri) {
        File f = null;
        if (uri != null) {
            // Drops the first segment and then decodes, so /files/emulated/0/a.txt becomes
            // /storage/emulated/0/a.txt. Because decoding comes first, the check below also sees
            // an encoded .. segment.
            String pathFromUri = Uri.decode(uri.getEncodedPath().substring(uri.getEncodedPath().indexOf("/", 1) + 1));
            if (hasParentSegment(pathFromUri)) {
                return null;
            }
            File root = new File("/storage");
            f = new File(root, pathFromUri);
        }
        return f;
    }

    private static boolean hasParentSegment(String path) {
        // Splits on slash and backslash and flags only a segment exactly equal to .., so a/../b is
        // refused while a/.../b passes.
        for (String segment : path.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        String[] columns = projection;
        if (columns == null) {
            columns = PROJECTION;
        }

        // The cursor always has the three PROJECTION columns in fixed order. Requested names fill
        // values by index, unknown names are ignored, and unfilled slots stay null.
        MatrixCursor cursor = new MatrixCursor(PROJECTION, 1);
        Object[] values = new Object[PROJECTION.length];
        final File f = getFileFromUri(uri);
        if (f != null) {
            for (String col : columns) {
                if (col.equals("_data")) {
                    values[0] = f.getPath();
                } else if (col.equals("_display_name")) {
                    values[1] = f.getName();
                } else if (col.equals("_size")) {
                    values[2] = f.length();
                }
            }
            cursor.addRow(values);
            return cursor;
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
