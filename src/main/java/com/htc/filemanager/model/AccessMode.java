/*
 * The two ways SafFile carries out operations: through its parent LocalFileEntry or through
 * DocumentsContract.
 */
package com.htc.filemanager.model;

enum AccessMode {
	TYPE_TRADITIONAL, TYPE_SAF;
}
