/*
 * Caps ThumbnailCache by approximate memory in kilobytes instead of by entry count.
 */
package com.htc.filemanager.model;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

class ThumbnailLruCache extends LruCache {

        final ThumbnailCache owner;

        ThumbnailLruCache(ThumbnailCache cache, int cacheSize) {
            super(cacheSize);
            owner = cache;
        }

        /**
         * A BitmapDrawable is charged its bitmap byte count divided by 1024, so a 96x96 ARGB_8888
         * bitmap (36864 bytes) counts as 36 KB, and one under 1024 bytes counts as 0. Other
         * drawables use LruCache's default size of 1.
         */
        protected int thumbnailSize(String key, Drawable result) {
            int size = 0;
            if (result instanceof BitmapDrawable) {
                size = ThumbnailCache.toKb(((BitmapDrawable) result).getBitmap().getByteCount());
            } else {
                size = super.sizeOf(key, result);
            }
            return size;
        }

        @Override protected int sizeOf(Object key, Object result) {
            return thumbnailSize((String) key, (Drawable) result);
        }
    }
