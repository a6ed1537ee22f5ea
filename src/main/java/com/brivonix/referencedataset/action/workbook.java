/*
 * Declares an empty package-private class named workbook with no members.
 */
package com.brivonix.referencedataset.action;

class workbook {
}
