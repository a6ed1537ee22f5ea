/*
 * Static helpers for listener ids: parseIds splits a comma-separated id string, and
 * removeDuplicates strips repeated entries from a list in place.
 */
package com.ads.websocket.util;

import java.util.ArrayList;
import java.util.HashSet;

public class WebSocketUtil {
    
    public static String[] parseIds(String includedListener) {
        if (includedListener == null || includedListener.trim().length() == 0) {
            return null;
        }
        
        // Returns null for null or blank input; split keeps spaces and drops trailing empty
        // strings, so "a, b," yields ["a", " b"].
        return includedListener.split(WebSocketConstants.DATA_KEY_ID_SEPARATOR);
    }
    
    public static ArrayList removeDuplicates(ArrayList al) {
        if (al == null) {
            return al;
        }
        // Passing the entries through a HashSet loses the list's original order.
        HashSet hs = new HashSet();
        hs.addAll(al);
        al.clear();
        al.addAll(hs);
        return al;
    }
}
