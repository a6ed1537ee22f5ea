/*
 * Serves a WebSocket endpoint that records each opening client in a shared static map, keyed by a
 * connection object built from the Module, ConnectionType and UserID query parameters. On open it
 * stores the session, sends a JSON ping and sweeps closed sessions out of the map; on close it
 * runs the same sweep. Incoming text is accepted and ignored, and errors are logged.
 */
package com.ads.collaboration.chat;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.apache.logging.log4j.LogManager;

@ServerEndpoint(value = "/ChatWebsocketEndpoint")
public class ChatWebsocketEndpoint {

    /**
     * WebsocketConnection does not override equals or hashCode, so its keys compare by identity
     * and every opened connection adds its own entry, even for the same user and module.
     */
    public static final ConcurrentMap<WebsocketConnection, Session> ConnectionContainerMap = new ConcurrentHashMap<WebsocketConnection, Session>();
    public static final String MODULE_NAME = "Module";
    public static final String USERID = "UserID";
    public static final String CONNECTION_TYPE = "ConnectionType";

    @OnOpen
    public void onNewConnectionFromClient(Session session, EndpointConfig config) {
        try {
            // The entry is stored before the ping is sent, so a failing send skips the sweep but
            // leaves the new session registered.
            ConnectionContainerMap.put(getUserDefinedConnectionObject(session), session);
            session.getBasicRemote().sendText("{\"ResponseType\":\"Ping\",\"Data\":\" Server Response Connection Opened\"}");
            connectionCleanUp(session);
        } catch (Exception e) {
            LogManager.getLogger(ChatWebsocketEndpoint.class.getName()).error(e);
        }
    }

    @OnMessage
    public void onIncomingMessageFromClient(String Message, Session session) {
    }
    
    
   
    @OnError
    public void socketErroHandler(Throwable t) {
        try {
            LogManager.getLogger(ChatWebsocketEndpoint.class.getName()).error("Error in Websocket broadcast", t);
        } catch (Exception e) {
            LogManager.getLogger(ChatWebsocketEndpoint.class.getName()).error(e);
        }
    }

    @OnClose
    public void onConnectionClose(Session session) {
        try {
            connectionCleanUp(session);
        } catch (Exception e) {
            LogManager.getLogger(ChatWebsocketEndpoint.class.getName()).error(e);
        }
    }

    /**
     * Removes every entry whose session is no longer open; the given session is not consulted, and
     * removing while iterating is allowed by the concurrent map's iterator.
     */
    public static void connectionCleanUp(Session session) {
        try {
            for (Map.Entry<WebsocketConnection, Session> entry : ConnectionContainerMap.entrySet()) {
                WebsocketConnection tempCon = entry.getKey();
                if (!ConnectionContainerMap.get(tempCon).isOpen()) {
                    ConnectionContainerMap.remove(tempCon);
                }
            }
        } catch (Exception e) {
            LogManager.getLogger(ChatWebsocketEndpoint.class.getName()).error(e);
        }
    }

    public static void textDataSender(Session session, String Message) {
        try {
            // Closed sessions are skipped silently; an IOException from a send is logged, not
            // rethrown.
            if (session.isOpen()) {
              session.getBasicRemote().sendText(Message);
            }
        } catch (IOException e) {
            LogManager.getLogger(ChatWebsocketEndpoint.class.getName()).error(e);
        }
    }
   
    public WebsocketConnection getUserDefinedConnectionObject(Session session) {
        WebsocketConnection newCon = new WebsocketConnection();
        try {
            // If any of the three parameters is absent, get returns null and the lookup throws;
            // the error is logged, and the object is returned with only the fields set before that
            // point.
            Map<String, List<String>> QueryParameter = session.getRequestParameterMap();
            newCon.setClientModuleName(QueryParameter.get(MODULE_NAME).get(0));
            newCon.setConnectionType(QueryParameter.get(CONNECTION_TYPE).get(0));
            newCon.setSessionID(session);
            newCon.setUserId(QueryParameter.get(USERID).get(0));
        } catch (Exception e) {
            LogManager.getLogger(ChatWebsocketEndpoint.class.getName()).error(e);
        }
        return newCon;
    }
}
