/*
 * Holds one client's numeric id, HTTP session and WebSocket session, and sends text to a session.
 * The WebSocket session stays null until setWsSession is called.
 */
package com.ads.websocket;

import java.io.IOException;

import javax.servlet.http.HttpSession;
import javax.websocket.Session;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;

public class WebSocketConnection 
{
	private HttpSession _session = null;
	private Session  wsSession = null;
	private int clientId = -1;
	private static final Logger LOGGER = LogManager.getLogger(WebSocketConnection.class);

	public WebSocketConnection(int id, HttpSession session)
	{
		clientId = id;
		this._session = session;
	}
	
	public int getClientId() {
		return clientId;
	}
	
	public Session getWsSession() {
		return wsSession;
	}

	public void setWsSession(Session wsSession) {
		this.wsSession = wsSession;
	}

	public HttpSession getSession() {
		return _session;
	}

	public void setSession(HttpSession _session) {
		this._session = _session;
	}

	/**
	 * Sends only if the session is open; an IOException is logged at debug level and swallowed, so
	 * the caller sees no failure.
	 */
	public static void broadcastMessage(String Message,Session session) throws JSONException {
		try{
			if(session.isOpen())
				session.getBasicRemote().sendText(Message);
		}
		catch (IOException e) {
			LOGGER.debug("Exception Occured ",e);
		}
	}
}
