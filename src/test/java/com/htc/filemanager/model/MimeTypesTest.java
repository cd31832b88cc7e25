package com.htc.filemanager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MimeTypesTest {
    @Test
    public void encryptedFilesHaveTheirOwnTypeAndUnknownExtensionsNone() {
        assertEquals("application/vnd.htc-encrypted", MimeTypes.getMimeType("hec"));
        assertNull(MimeTypes.getMimeType("HEC"));
        assertNull(MimeTypes.getMimeType(""));
    }
}
