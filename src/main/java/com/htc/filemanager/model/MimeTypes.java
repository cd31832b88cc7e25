/*
 * Maps a few file extensions to MIME types in a static table filled at class load. getMimeType
 * returns null for a null or empty extension or one missing from the table; the lookup is exact
 * and case-sensitive, so "mkv" matches where "MKV" does not.
 */
package com.htc.filemanager.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of mime type mapping
 * 
 */
class MimeTypes {
    private static final Map mimeTypeMap = new HashMap();
    static {
        mimeTypeMap.put("epub", "application/epub+zip");
        mimeTypeMap.put("jar", "application/java-archive");
        mimeTypeMap.put("js", "text/javascript");
        mimeTypeMap.put("jps", "image/x-jps");
        mimeTypeMap.put("mkv", "video/x-matroska");
        mimeTypeMap.put("hec", "application/vnd.htc-encrypted");
        mimeTypeMap.put("kml", "application/vnd.google-earth.kml+xml");
        mimeTypeMap.put("kmz", "application/vnd.google-earth.kmz");
    }

    public static String getMimeType(String extension) {
        String mime = null;

        // Get mimeType by fileExtension
        if (extension != null && !extension.isEmpty()) {
            mime = (String) MimeTypes.mimeTypeMap.get(extension);
        }

        return mime;
    }
}
