/*
 * Checked exception with no state of its own; the constructors mirror Exception's, so callers
 * choose whether to give a message, a cause or both.
 */
package com.ads.api.exceptions;

/**
 * A relationship detail that is asked for does not exist.
 */
public class RelationshipDetailNotFoundException extends Exception {

    /**
     * Fixed serial version for serialised instances.
     */
    private static final long serialVersionUID = 1L;

    public RelationshipDetailNotFoundException() {
        super();
    }

    public RelationshipDetailNotFoundException(String message) {
        super(message);
    }

    public RelationshipDetailNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public RelationshipDetailNotFoundException(Throwable cause) {
        super(cause);
    }
}
