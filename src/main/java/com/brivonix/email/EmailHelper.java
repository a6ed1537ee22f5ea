/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.brivonix.email;

public class EmailHelper {
}
