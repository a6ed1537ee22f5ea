/*
 * Describes one client connection by user id, client module, connection type and WebSocket
 * session, filled by the endpoint from query parameters and used there as a map key that compares
 * by identity.
 */
package com.ads.collaboration.chat;

import javax.websocket.Session;

public class WebsocketConnection {

    private String UserId;
    private String ClientModuleName;
    private String ConnectionType;
    /**
     * Holds the Session object itself, not an id string.
     */
    private Session SessionID;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getClientModuleName() {
        return ClientModuleName;
    }

    public void setClientModuleName(String ClientModuleName) {
        this.ClientModuleName = ClientModuleName;
    }

    public String getConnectionType() {
        return ConnectionType;
    }

    public void setConnectionType(String ConnectionType) {
        this.ConnectionType = ConnectionType;
    }

    public Session getSessionID() {
        return SessionID;
    }

    public void setSessionID(Session SessionID) {
        this.SessionID = SessionID;
    }

}
