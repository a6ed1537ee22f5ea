/*
 * Defines ColumnProperties, which names four column attributes: data type, length, precision and
 * scale.
 */
package com.ads.mm.xml.erwin;

public class ERWinBase {

    public enum ColumnProperties {
        DATATYPE,
        LENGTH,
        PRECISION,
        SCALE
    }

}
