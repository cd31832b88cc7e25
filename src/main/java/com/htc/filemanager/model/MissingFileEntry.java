package com.htc.filemanager.model;

/**
 * The missing local file information.
 * 
 */
public class MissingFileEntry extends LocalFileEntry {

    public MissingFileEntry(String path) {
        super(path);
    }

    @Override
    public boolean isVisible() {
        // Reports visible whenever the file is absent; otherwise it uses the parent's check.
        boolean missing = !this.file.exists();
        return missing ? missing : super.isVisible();
    }
}
