/*
 * Checked exception that adds no fields; each constructor hands its message and cause to Exception
 * unchanged.
 */
package com.ads.api.exceptions;

/**
 * An operator or type the API does not support.
 */
public class NotSupportedException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotSupportedException() {
        super();
    }

    public NotSupportedException(String message) {
        super(message);
    }

    public NotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotSupportedException(Throwable cause) {
        super(cause);
    }
}
