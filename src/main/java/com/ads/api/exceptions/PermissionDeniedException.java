package com.ads.api.exceptions;

/**
 * The current user lacks the permission an API operation needs; the message names it.
 */
public class PermissionDeniedException extends Exception {

    private static final long serialVersionUID = 1L;

    public PermissionDeniedException() {
        super();
    }

    /**
     * Per the class contract, the message names the permission that is missing, since callers may
     * show it to the user.
     */
    public PermissionDeniedException(String message) {
        super(message);
    }

    public PermissionDeniedException(String message, Throwable cause) {
        super(message, cause);
    }

    public PermissionDeniedException(Throwable cause) {
        super(cause);
    }
}
