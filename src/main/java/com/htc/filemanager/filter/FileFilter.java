/*
 * Decides whether a FileItem passes the current filter and builds a label for it. It keeps one
 * mode plus a per-type enabled flag array indexed by FilterType ordinal. setMode and setTypes
 * broadcast a FILES_STATUS_CHANGED refresh request tagged with the owner id given at construction,
 * while reset restores the defaults (ByType with every type on) without broadcasting. accepts
 * reads the mode first: FileOnly and FolderOnly test the item kind, and ByType checks the item
 * category against the enabled flags unless All is on.
 */
package com.htc.filemanager.filter;

import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileCategory;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

public class FileFilter {

    public static final String TAG = FileFilter.class.getSimpleName();

    /**
     * Indexed by FilterMode ordinal in getLabel, so the order must stay FolderOnly, FileOnly,
     * ByType.
     */
    public static final int[] modeLabels = {
            R.string.file_filter_folder_only,
            R.string.file_filter_file_only,
            R.string.file_filter_by_type
    };

    /**
     * Indexed by FilterType ordinal; entry 0 is never read by getLabel, since an enabled All
     * yields no label.
     */
    public static final int[] typeLabels = {
            R.string.file_filter_all,
            R.string.file_filter_picture,
            R.string.file_filter_video,
            R.string.file_filter_audio,
            R.string.file_filter_location,
            R.string.file_filter_document,
            R.string.file_filter_contact,
            R.string.file_filter_appointment
    };

    /**
     * Sent with every change broadcast so receivers can tell which filter changed.
     */
    private int ownerId = 0;
    private FilterMode mode = FilterMode.ByType;
    /**
     * One flag per FilterType, by ordinal; setTypes rejects arrays of any other length.
     */
    private final boolean[] typeEnabled = new boolean[FilterType.values().length];

    public FileFilter(int owner) {
        ownerId = owner;
        reset();
    }

    private void notifyChanged() {
        BroadcastManager.getBroadcastManager().broadcastRefreshRequest(
                BroadcastAction.FILES_STATUS_CHANGED, ownerId, true);
    }

    /**
     * Does not broadcast, unlike setMode and setTypes.
     */
    public void reset() {
        mode = FilterMode.ByType;
        for (int i = 0; i < typeEnabled.length; i++) {
            typeEnabled[i] = true;
        }
    }

    /**
     * Broadcasts even when the mode is unchanged, and leaves the type flags as they are for a
     * later return to ByType.
     */
    public void setMode(FilterMode mode) {
        this.mode = mode;
        notifyChanged();
    }

    /**
     * Only ByType with All disabled looks at the category; every other case is decided by the item
     * kind or stays true.
     */
    public boolean accepts(FileItem item) {
        boolean result = true;

        switch (mode) {
            case FileOnly:
                result = item.isFile();
                break;

            case FolderOnly:
                result = item.isDirectory();
                break;

            case ByType:
                if (!typeEnabled[FilterType.All.ordinal()]) {
                    FileCategory category = item.getCategory();

                    // An item is rejected only when every clause holds, meaning no enabled type
                    // claims its category. With only Picture enabled, a Video item passes the
                    // Picture clause because its category differs, and passes the other clauses
                    // because their types are off, so it is rejected. Document covers six document
                    // categories, and a category named in no clause is rejected whenever All is
                    // off.
                    if ((!typeEnabled[FilterType.Picture.ordinal()]
                            || (category != FileCategory.Picture))
                            && (!typeEnabled[FilterType.Video.ordinal()] || (category != FileCategory.Video))
                            && (!typeEnabled[FilterType.Audio.ordinal()] || (category != FileCategory.Audio))
                            && (!typeEnabled[FilterType.Document.ordinal()]
                                    || ((category != FileCategory.DocumentText)
                                            && (category != FileCategory.DocumentPDF)
                                            && (category != FileCategory.DocumentDOC)
                                            && (category != FileCategory.DocumentXLS)
                                            && (category != FileCategory.DocumentPPT) && (category != FileCategory.DocumentHTML)))
                            && (!typeEnabled[FilterType.Contact.ordinal()] || (category != FileCategory.vCard))
                            && (!typeEnabled[FilterType.Appointment.ordinal()] || (category != FileCategory.vCalendar))
                            && (!typeEnabled[FilterType.Location.ordinal()] || (category != FileCategory.Location))) {
                        result = false;
                    }
                }
                break;
        }

        return result;
    }

    /**
     * Returns true when the mode switched to ByType or any flag changed, and broadcasts only then;
     * null or wrong-length input changes nothing and returns false.
     */
    public boolean setTypes(boolean[] types) {
        boolean result = false;
        if ((null != types) && (types.length == FilterType.values().length)) {
            if (mode != FilterMode.ByType) {
                result = true;
            }
            mode = FilterMode.ByType;

            // An enabled All forces every flag on, so types {true, false, ...} stores all true.
            boolean isAll = types[0];
            for (int i = 0; i < FilterType.values().length; i++) {
                boolean enabled = isAll | types[i];
                Log.i(TAG, "setTypeFilter " + enabled + '@' + FilterType.values()[i]);
                if (enabled != typeEnabled[i]) {
                    typeEnabled[i] = enabled;
                    result = true;
                }
            }

            if (result) {
                notifyChanged();
            }
        }
        return result;
    }

    /**
     * Returns null in ByType with All enabled, and also when no type at all is enabled, since id
     * then stays -1.
     */
    public String getLabel() {
        String label = null;
        int id = -1;

        if (mode.equals(FilterMode.ByType)) {
            if (!typeEnabled[0]) {
                // NOT "All"
                for (int i = 1; i < typeEnabled.length; i++) {
                    if (typeEnabled[i]) {
                        // A second enabled type switches to the shared multiple-types label; with
                        // Picture and Audio on, that label is used instead of either name.
                        if (id >= 0) {
                            label = ToastUtil.getString(R.string.file_filter_mutiple_types);
                            break;
                        }
                        id = i;
                    }
                }

                // Exactly one enabled type reaches here with id set to its ordinal, which indexes
                // typeLabels.
                if ((null == label) && (id >= 1) && (id < typeLabels.length)) {
                    label = ToastUtil.getString(typeLabels[id]);
                }
            }
        } else {
            label = ToastUtil.getString(modeLabels[mode.ordinal()]);
        }

        return label;
    }

    public FilterMode getMode() {
        return mode;
    }

    /**
     * Returns a copy, so callers cannot change the flags without going through setTypes.
     */
    public boolean[] getTypeEnabled() {
        return typeEnabled.clone();
    }

}
