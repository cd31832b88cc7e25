/*
 * Lists the category kinds, whose ordinals also travel as int extras, and maps the first six to
 * file types.
 */
package com.htc.filemanager.ui.category;

import com.htc.filemanager.filter.FileType;

public enum CategoryType {
	MUSIC,
	VIDEO,
	PICTURE,
	DOCUMENT,
	APK,
	COMPRESS,
	FAVORITE,
	DOWNLOADS,
	BULETOOTH,
	CATEGORY;

	/**
	 * Indexed by ordinal, from MUSIC to AUDIO through COMPRESS to COMPRESSED, so this order must
	 * match the enum.
	 */
	private static final FileType MEDIA_TYPES[] = { FileType.AUDIO, FileType.VIDEO, FileType.IMAGE, FileType.DOCUMENT,
		FileType.APK, FileType.COMPRESSED };

	/**
	 * Returns null for an index outside 0..9, such as the -1 default.
	 */
	public static final CategoryType fromOrdinal(final int index) {
		CategoryType model = null;
		if (index >= 0 && index < values().length) {
			model = values()[index];
		}
		return model;
	}

	public final FileType toMediaType() {
		final int index = this.ordinal();
		FileType type = null;
		// FAVORITE and later constants lie past the six entries and get null; for example,
		// DOWNLOADS has ordinal 7.
		if (index >= 0 && index < MEDIA_TYPES.length) {
			type = MEDIA_TYPES[index];
		}
		return type;
	}


}
