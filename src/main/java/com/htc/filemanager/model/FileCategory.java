package com.htc.filemanager.model;

/**
 * A set of File category enumeration
 * 
 */
public enum FileCategory {
    /**
     * Files in this category are read-only and open through the DRM provider.
     */
    Picture,
    Video,
    Audio,
    DocumentText,
    DocumentPDF,
    DocumentDOC,
    DocumentXLS,
    DocumentPPT,
    DocumentHTML,
    Compress,
    APK,
    vCard,
    vCalendar,
    Location,
    DRM,
    HTC_Encrypted,
    Other
}
