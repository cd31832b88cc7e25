/*
 * Ways a search value is matched against a media file's path.
 */
package com.htc.filemanager.filter;

public enum CriterionType {
	FOLDER,
	KEYWORD,
	PREFIX,
	SUFFIX
}
