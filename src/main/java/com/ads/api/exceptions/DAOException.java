package com.ads.api.exceptions;

/**
 * A data-access failure of the API layer, carrying the reason as its message.
 */
public class DAOException extends Exception {

    /**
     * Checked; wrapping a lower-level failure through the cause constructors keeps its stack
     * trace.
     */
    private static final long serialVersionUID = 1L;

    public DAOException() {
        super();
    }

    public DAOException(String message) {
        super(message);
    }

    public DAOException(String message, Throwable cause) {
        super(message, cause);
    }

    public DAOException(Throwable cause) {
        super(cause);
    }
}
