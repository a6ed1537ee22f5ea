/*
 * Handler contract that WebSocketServer looks up by action name, passing it incoming actions and
 * listener registration and deregistration notifications.
 */
package com.ads.websocket.event;

import com.ads.websocket.WebSocketConnection;

import org.json.JSONObject;

public abstract class WebSocketActionProcessor 
{
	public abstract void processAction(String actionName,JSONObject jobj,WebSocketConnection wsc);
	public abstract void shutdown();
	public abstract void registrationNotification(WebSocketConnection wsc);
	public abstract void deregistrationNotification(WebSocketConnection wsc);
}
