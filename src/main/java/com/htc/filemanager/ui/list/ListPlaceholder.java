/*
 * Empty package-private class with no members or behaviour.
 */
package com.htc.filemanager.ui.list;

class ListPlaceholder {
}
