/*
 * Declares an empty class with no fields or methods.
 */
package com.htc.filemanager.task;

public class TaskStub {
}
