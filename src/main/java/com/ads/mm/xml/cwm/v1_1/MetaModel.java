/*
 * Declares an empty class with no state, no behaviour and no Digester rules.
 */
package com.ads.mm.xml.cwm.v1_1;

public class MetaModel {
}
