/*
 * Validates yes/no text: construction succeeds only for Y, YES, T, 1, TRUE, N, NO, F, 0 or FALSE
 * in any case, and throws for null or any other text.
 */
package com.ads.mm.db.util.helper.csv;

public class Boolean {

    /**
     * The parsed value is not kept; only whether construction succeeds carries information.
     */
    public Boolean(String val) throws Exception {
        isBoolean(val);
    }

    private boolean isBoolean(String val) throws Exception {
        if (val == null) {
            throw new Exception("Boolean value cannot be null");
        } else if (val.equalsIgnoreCase("Y") || val.equalsIgnoreCase("YES") || val.equalsIgnoreCase("T") || val.equalsIgnoreCase("1") || val.equalsIgnoreCase("true")) {
            return true;
        } else if (val.equalsIgnoreCase("N") || val.equalsIgnoreCase("NO") || val.equalsIgnoreCase("F") || val.equalsIgnoreCase("0") || val.equalsIgnoreCase("false")) {
            return false;
        } else {
            throw new Exception("Is Not Boolean");
        }
    }
}
