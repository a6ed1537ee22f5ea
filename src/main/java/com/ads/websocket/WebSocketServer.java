/*
 * Serves the /WebSocketServer endpoint: each opened session gets the next client id, is wrapped
 * with its HTTP session in a WebSocketConnection, and is stored both in a static id map and on the
 * endpoint instance. Incoming text is parsed as JSON, and its ACTION_NAME sends REGISTER and
 * UNREGISTER to WebSocketEventRegister and any other name to the processor registered for it in a
 * static name map. Closing nulls the connection's map entry.
 */
package com.ads.websocket;

import com.ads.websocket.event.WebSocketActionProcessor;
import com.ads.websocket.event.WebSocketEventRegister;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpSession;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

@ServerEndpoint(value = "/WebSocketServer", configurator = GetHttpSessionConfigurator.class)
public class WebSocketServer {
	/**
	 * Last id handed out; it is pre-incremented, so the first connection gets 1.
	 */
	private static int clientId = 0;
	/**
	 * Shared by all endpoint instances and reached through the static synchronized methods; ids of
	 * closed connections stay as keys mapped to null.
	 */
	private static HashMap<Integer, WebSocketConnection> _hmWSConnections = new HashMap<Integer, WebSocketConnection>();
	private static HashMap<String, WebSocketActionProcessor> _hmWSActionProcessors = new HashMap<String, WebSocketActionProcessor>();
	HttpSession httpSession;
	private WebSocketConnection wscObj;
	private static final Logger LOGGER = LogManager.getLogger(WebSocketServer.class);

	@OnOpen
	public void onNewConnectionFromClient(Session session, EndpointConfig config) 
	{
		// Reads the HTTP session from the config's user properties under the key httpSession; the
		// connection holds null if nothing was stored there.
		httpSession = (HttpSession) config.getUserProperties().get("httpSession");
		int id;
		// Locks the same monitor as the static synchronized methods, so concurrent opens get
		// distinct ids.
		synchronized (WebSocketServer.class) { id = ++clientId; }
		WebSocketConnection wsc = new WebSocketConnection(id, httpSession);
		wsc.setSession(httpSession);
		wsc.setWsSession(session);
		WebSocketServer.addWebSocketConnection(id, wsc);
		// Kept on this endpoint instance so later messages and the close act on this connection.
		wscObj = wsc;
	}

	@OnClose
	public void onConnectionClose(Session session) 
	{
		// remove this endpoint's own connection, not the most recently opened one
		if(wscObj != null)
			WebSocketServer.removeWebSocketConnection(wscObj.getClientId());
	}

	@OnMessage
	public void  onIncomingMessageFromClient(String Message,Session session)   
	{
		JSONObject jsonObj;
		try 
		{
			jsonObj = new JSONObject(Message);
			// getString throws if ACTION_NAME is missing; that and malformed JSON fall to the
			// catch below, and the message is dropped with a debug log.
			String actionName = jsonObj.getString("ACTION_NAME");
			
			switch (actionName) 
			{
			case "REGISTER":
				WebSocketEventRegister.registerEventListener(jsonObj,wscObj);
				break;
			case "UNREGISTER":
				WebSocketEventRegister.deregisterEventListener(jsonObj,wscObj);
				break;
			default:
				WebSocketServer.executeAction(actionName, jsonObj,wscObj);
				break;
			}
		}
		catch (Exception e) 
		{
			LOGGER.debug("Exception Occured ",e);
		}
		
	}

	@OnError
	public void socketErroHandler(Throwable t)
	{
		try 
		{
			LogManager.getLogger("Error happened in websocket broadcast ");
		}
		catch (Exception e) 
		{
			LOGGER.error("Exception Occured",e);
		}
	} 

	public static synchronized void addWebSocketConnection(int clientId,WebSocketConnection wsc)
	{
		_hmWSConnections.put(wsc.getClientId(), wsc);
	}

	public static synchronized void removeWebSocketConnection(int clientId)
	{
		// Keeps the key with a null value, so getWebSocketConnection returns null for a closed id
		// just as for an unknown one.
		_hmWSConnections.put(clientId, null);
	}

	public static synchronized WebSocketConnection getWebSocketConnection(int clientId)
	{
		return _hmWSConnections.get(clientId);
	}
	
	/**
	 * An unknown name, or one whose processor was deregistered to null, does nothing.
	 */
	public static void executeAction(String actionName,JSONObject jsonObj,WebSocketConnection wsc)
	{
		WebSocketActionProcessor wsap = _hmWSActionProcessors.get(actionName);
		if(wsap  != null)
			wsap.processAction(actionName, jsonObj, wsc);
	}
	
	public static void registrationNotification(String actionName,WebSocketConnection wsc)
	{
		WebSocketActionProcessor wsap = _hmWSActionProcessors.get(actionName);
		if(wsap  != null)
			wsap.registrationNotification(wsc);
	}
	
	public static void deregistrationNotification(String actionName,WebSocketConnection wsc)
	{
		WebSocketActionProcessor wsap = _hmWSActionProcessors.get(actionName);
		if(wsap  != null)
			wsap.deregistrationNotification(wsc);
	}
	
	/**
	 * A null processor is ignored; registering again under the same name replaces the earlier
	 * processor.
	 */
	public static void registerActionProcessor(String actionName,WebSocketActionProcessor wsap)
	{
		if(wsap != null)
			_hmWSActionProcessors.put(actionName, wsap);
	}
	
	public static void deregisterActionProcessor(String actionName,WebSocketActionProcessor wsap)
	{
		// Clears the entry for the name whatever processor is stored there; wsap is only checked
		// for null.
		if(wsap != null)
			_hmWSActionProcessors.put(actionName, null);
	}
	
	public static ArrayList<WebSocketConnection> getListeners(String actionName,String clientId)
	{
		return WebSocketEventRegister.getListeners(actionName, clientId);
	}
}
