/*
 * Empty class that declares no fields, constructors or methods of its own.
 */
package com.ads.api.beans.sm;

public class SMField {
}
