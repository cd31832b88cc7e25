package com.a.a;

/**
 * Stand-in for the outside obfuscated enum com.a.a.g (the sliding-up panel's state), written from
 * its callers (HtcShareSlidingUpPanelLayout, HtcShareGridView).
 */
public enum g {
    EXPANDED,
    COLLAPSED,
    DRAGGING
}
