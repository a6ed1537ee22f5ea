/*
 * Defines the node kinds of this model as an enum with a lenient parser.
 */
package com.ads.api.beans.sm;

public class SMNode {
    public static enum SMNodeType {
        SYSTEM,
        ENVIRONMENT,
        TABLE,
        COLUMN,
        COMPONENT,
        FIELD;

        
        /**
         * Matches the constant name ignoring case; unknown or null input yields COLUMN.
         */
        public static SMNodeType getSMNodeType(String value) {
            for (SMNodeType nodeType : values()) {
                if (nodeType.toString().equalsIgnoreCase(value))
                    return nodeType;
            }

            // Default
            return COLUMN;
        }
    };
}
