/*
 * Lets a mapping object report whether its own data makes it usable.
 */
package com.ads.mm.etl.xml.mapping;

public interface MMDBValidator {
    public boolean isValid();
}
