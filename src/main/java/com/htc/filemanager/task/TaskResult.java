package com.htc.filemanager.task;

/**
 * Tasks send these ordinals as Message arg1 and receivers decode them with fromOrdinal, so
 * reordering or inserting constants changes what a received value means.
 */
public enum TaskResult {
    Progress, 
    Succeeded, 
    FailedUnknownReason, 
    FailedCancel, 
    FailedDependency, 
    FailedLowSpace,
    FailedInsufficientSpace,
    FailedInvalidArgument, 
    FailedAlreadyExist, 
    FailedIoException,
    FailedNotExist,
    FailedNotSupport,
    FailedMaximumResult,
    FailedIncorrectPassword,
    FailedNotMatchedPassword,
    Undefined;

    /**
     * Returns the enum constant of this type with the specified ordinal. This method is
     * intended for caller to get an enum constant from a ordinal integer value. If the
     * ordinal is out of range, TaskResult.Undefined is returned.
     * @param ordinal ordinal of an enum constant to be returned
     * @return the enum constant with the specified ordinal
     */
    public static TaskResult fromOrdinal(int ordinal) {
        return ((ordinal < values().length) && (ordinal >= 0) ? values()[ordinal] : Undefined);
    }
}
