/*
 * Declares the public ViewAttribute class; it defines no fields or methods.
 */
package com.ads.mm.xml.safyr;

public class ViewAttribute {
}
