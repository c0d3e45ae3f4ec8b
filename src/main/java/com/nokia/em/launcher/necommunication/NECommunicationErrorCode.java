package com.nokia.em.launcher.necommunication;

/**
 * Why reading the version information of a network element failed.
 */
public enum NECommunicationErrorCode {
    /** The element did not answer. */
    CANNOT_CONNECT_TO,
    /** The element has no version information file. */
    FILE_NOT_FOUND,
    /** A local connection was asked but the element gives no local address. */
    LOCAL_ADDRESS_MISSING,
    /** The version information file is not valid. */
    VERSIONINFO_UNREADABLE,
    /** The version information file names no version. */
    VERSIONINFO_MISSING,
    /** The user name or password was refused. */
    UNAUTHORIZED,
    /** The reading was cancelled. */
    CANCELLED
}
