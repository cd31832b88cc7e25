package com.htc.filemanager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's media store (Android's MediaProvider, authority "media"), which Robolectric leaves
 * out: the files table of the storage in an in-memory SQLite database. A scan request (what
 * MediaScannerConnection.scanFile sends) adds or updates the row of a file and its folders', or
 * removes the rows of a file that is gone; query, update and delete run on that table as given,
 * the images, audio and video URIs on their media type only; an image's thumbnail is the picture.
 */
public class HostMediaStore extends ContentProvider {
    private static final List<String> MEDIA = Arrays.asList("", "image", "audio", "video");
    /** Static, so a scanner connection that outlives its test writes to the present table. */
    private static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT,"
                + " _size INTEGER, mime_type TEXT, media_type INTEGER, format INTEGER, parent INTEGER,"
                + " bucket_id TEXT, date_modified INTEGER)");
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
        return out;
    }

    private static synchronized Uri scan(File file) {
        if (file.exists()) return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), row(file));
        db.delete("files", "_data=? OR _data LIKE ?", new String[] {file.getPath(), file.getPath() + "/%"});
        return null;
    }

    /** The id of the file's row, added or brought up to date, its folders' rows first. */
    private static long row(File file) {
        File dir = file.getParentFile();
        String name = file.getName();
        String mime = file.isDirectory() ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("mime_type", mime);
        values.put("media_type", mime == null ? 0 : Math.max(0, MEDIA.indexOf(mime.replaceFirst("/.*", ""))));
        values.put("format", file.isDirectory() ? 12289 : 12288);
        values.put("parent", dir.getPath().startsWith(Environment.getExternalStorageDirectory().getPath() + "/") ? row(dir) : 0);
        values.put("bucket_id", String.valueOf(dir.getPath().toLowerCase().hashCode()));
        values.put("date_modified", file.lastModified() / 1000);
        Cursor found = db.query("files", new String[] {"_id"}, "_data=?", new String[] {file.getPath()}, null, null, null);
        long id = found.moveToFirst() ? found.getLong(0) : -1;
        found.close();
        if (id < 0) return db.insert("files", null, values);
        db.update("files", values, "_id=?", new String[] {String.valueOf(id)});
        return id;
    }

    /** The selection narrowed to the URI's media type and row id, then its arguments and theirs. */
    private static String[] where(Uri uri, String selection, String[] args) {
        List<String> where = new ArrayList<String>();
        where.add(selection == null ? "1" : "(" + selection + ")");
        if (args != null) where.addAll(Arrays.asList(args));
        int type = MEDIA.indexOf(uri.getPathSegments().get(1).replaceFirst("s$", ""));
        if (type > 0) {
            where.set(0, where.get(0) + " AND media_type=?");
            where.add(String.valueOf(type));
        }
        if (uri.getLastPathSegment().matches("\\d+")) {
            where.set(0, where.get(0) + " AND _id=?");
            where.add(uri.getLastPathSegment());
        }
        return where.toArray(new String[0]);
    }

    private static String[] rest(String[] where) {
        return Arrays.copyOfRange(where, 1, where.length);
    }

    /** The paths the files table holds, one a line, in order. */
    public static String paths() {
        Cursor rows = db.query("files", new String[] {"_data"}, null, null, null, null, "_data");
        StringBuilder out = new StringBuilder();
        while (rows.moveToNext()) out.append(rows.getString(0)).append('\n');
        rows.close();
        return out.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] where = where(uri, selection, args);
        return db.query("files", projection, where[0], rest(where), null, null, order);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] where = where(uri, selection, args);
        return db.update("files", values, where[0], rest(where));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[] where = where(uri, selection, args);
        return db.delete("files", where[0], rest(where));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mime, Bundle opts) throws FileNotFoundException {
        Cursor row = query(uri, new String[] {"_data"}, null, null, null);
        String path = row.moveToFirst() ? row.getString(0) : "";
        row.close();
        return new AssetFileDescriptor(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY), 0, -1);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
}
