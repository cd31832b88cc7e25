/*
 * Declares an empty package-private class with no members.
 */
package com.htc.filemanager.ui.common;

class Placeholder {
}
