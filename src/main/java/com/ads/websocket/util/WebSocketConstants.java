/*
 * String keys and values shared by the websocket code: data keys for action, event, client and
 * listener selection, the comma that separates listener ids, and the register and unregister
 * action names.
 */
package com.ads.websocket.util;

public class WebSocketConstants {
    
    // GENERAL
    public static final String DATA_KEY_ACTION_NAME = "ACTION_NAME";
    public static final String DATA_KEY_EVENT_NAME = "EVENT_NAME";
    public static final String DATA_KEY_ALL_LISTENER = "ALL_LISTENER";
    public static final String DATA_KEY_INCLUDED_LISTENER = "INCLUDED_LISTENER";
    public static final String DATA_KEY_EXCLUDED_LISTENER = "EXCLUDED_LISTENER";
    public static final String DATA_KEY_ID_SEPARATOR = ",";
    public static final String DATA_KEY_CLIENT_ID = "CLIENT_ID";
    
    public static final String ACTION_REGISTER = "REGISTER";
    public static final String ACTION_UNREGISTER = "UNREGISTER";
}
