package com.htc.filemanager.model;

/**
 * A set of thumbnail type enumeration
 * 
 */
public enum ThumbnailType {
    /**
     * StaticIcon skips the thumbnail cache; every other type looks there first.
     */
    StaticIcon, ThumbnailImage, ThumbnailVideo, ThumbnailAPK,
}
