/*
 * Declares an empty utility class with no fields or methods.
 */
package com.brivonix.map.versionmanager.util;

public class MapVersionHelper {
}
