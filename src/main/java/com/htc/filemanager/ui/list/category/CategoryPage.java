/*
 * Controller for a category page. It reads the current category type from its CategoryListPage and
 * turns it into a root path, a display title and the root test; the page is at its root only when
 * the type is CATEGORY.
 */
package com.htc.filemanager.ui.list.category;

import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.category.CategoryType;
import com.htc.filemanager.ui.list.FileListController;

public class CategoryPage extends FileListController {

    private final static String TAG = CategoryPage.class.getSimpleName();

    public CategoryPage(int pageId, CategoryListPage adapter) {
        super(pageId, adapter);
    }

    @Override
    public String getRootPath(boolean rooted) {
        String path = null;
        if (adapter instanceof CategoryListPage) {
            CategoryType type = ((CategoryListPage) adapter).getCategoryType();
            if (type != null) {
                switch (type) {
                    case FAVORITE:
                        path = "favorite://";
                        break;
                    default:
                        path = "category://";
                        break;
                }
            }
        }
        Log.i(TAG, "getCurrentPath: " + path);
        return path;
    }

    @Override
    public String getDisplayName() {
        // CATEGORY and any type not listed below leave the name null; each listed type maps to one
        // string resource.
        String name = null;
        CategoryType type = getCategoryType();
        if (type != null) {
            switch (type) {
            case FAVORITE:
                name = ToastUtil.getString(R.string.page_title_favorite);
                break;
            case MUSIC:
                name = ToastUtil.getString(R.string.category_music);
                break;
            case VIDEO:
                name = ToastUtil.getString(R.string.file_filter_video);
                break;
            case PICTURE:
                name = ToastUtil.getString(R.string.file_filter_picture);
                break;
            case DOCUMENT:
                name = ToastUtil.getString(R.string.file_filter_document);
                break;
            case COMPRESS:
                name = ToastUtil.getString(R.string.category_compressed);
                break;
            case APK:
                name = ToastUtil.getString(R.string.category_apk);
                break;
            case DOWNLOADS:
                name = ToastUtil.getString(R.string.category_download);
                break;
            case BULETOOTH:
                name = ToastUtil.getString(R.string.category_bluetooth);
                break;
            default:
                break;
            }
        }
        Log.d(TAG, "getShortCurrentPath " + name + "@ " + type);
        return name;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isAtRoot() {
        // True only for CATEGORY, so a null type does not count as root.
        return isCategoryMode();
    }

    public boolean isCategoryMode() {
        CategoryType type = getCategoryType();
        Log.i(TAG, "isCategoryMode type: " + type);
        return type == CategoryType.CATEGORY;
    }

    public CategoryType getCategoryType() {
        CategoryType type = null;
        // The base class's adapter may be null or another adapter type; both give a null type.
        if (adapter != null && adapter instanceof CategoryListPage) {
            type = ((CategoryListPage) adapter).getCategoryType();
        }
        return type;
    }

}
