/*
 * Adds nothing to SMTable; it only gives that structure a separate type.
 */
package com.ads.api.beans.sm;

public class SMComponent extends SMTable {

}
