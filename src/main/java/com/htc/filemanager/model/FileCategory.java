/*
 * Enumerates file kinds; LocalFileEntry treats DRM items as read-only, and FileActions opens local
 * Picture items in a folder view.
 */
package com.htc.filemanager.model;

/**
 * A set of File category enumeration
 * 
 */
public enum FileCategory {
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
