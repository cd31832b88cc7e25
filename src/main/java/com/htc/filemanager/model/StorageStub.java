/*
 * Empty package-private class with no fields or methods.
 */
package com.htc.filemanager.model;

class StorageStub {
}
