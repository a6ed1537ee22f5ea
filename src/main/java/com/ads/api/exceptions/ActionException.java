/*
 * Checked exception for failures while an API action runs; its four constructors pass an optional
 * message and cause straight to Exception and add no state.
 */
package com.ads.api.exceptions;

/**
 * A failure while an API action processes a request.
 */
public class ActionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ActionException() {
        super();
    }

    public ActionException(String message) {
        super(message);
    }

    public ActionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ActionException(Throwable cause) {
        super(cause);
    }
}
