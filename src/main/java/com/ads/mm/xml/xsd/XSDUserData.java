/*
 * A string-keyed map of arbitrary values, with one predefined key name.
 */
package com.ads.mm.xml.xsd;

import java.util.HashMap;

public class XSDUserData extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public static final String EXTENSION = "EXTENSION";
}
