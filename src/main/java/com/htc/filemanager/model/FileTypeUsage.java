/*
 * Pairs a file type with its usage statistics in an immutable holder whose two public fields are
 * set once by the constructor.
 */
package com.htc.filemanager.model;

import com.htc.filemanager.filter.FileType;
import com.htc.filemanager.filter.UsageStats;

public class FileTypeUsage {

	public final FileType fileType;
	public final UsageStats usageStats;

	public FileTypeUsage(final FileType fileType, final UsageStats usageStats) {
		this.fileType = fileType;
		this.usageStats = usageStats;
	}
	
}
