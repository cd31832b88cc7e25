/*
 * Categories for filtering media; order must match MediaQuery's filter table.
 */
package com.htc.filemanager.filter;

public enum FileType {
	ALL,
	AUDIO,
	VIDEO,
	IMAGE,
	DOCUMENT,
	APK,
	COMPRESSED

}
