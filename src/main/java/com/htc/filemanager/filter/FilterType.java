/*
 * Ordinals index FileFilter's flags and typeLabels; All must stay first.
 */
package com.htc.filemanager.filter;

public enum FilterType {
    All,
    Picture,
    Video,
    Audio,
    Location,
    Document,
    Contact,
    Appointment
}
