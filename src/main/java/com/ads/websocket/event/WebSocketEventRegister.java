/*
 * Keeps a process-wide registry that maps event names to records of which connections listen to
 * which client ids. Requests come in as JSON and are turned into additions or removals on each
 * event's record, which is created on first use. After each accepted request the server is
 * notified. getListeners later reads the same map to find a client's listeners for an event.
 */
package com.ads.websocket.event;

import com.ads.websocket.WebSocketConnection;
import com.ads.websocket.WebSocketServer;
import com.ads.websocket.util.WebSocketUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketEventRegister 
{
	/**
	 * Static and shared by every connection; records are added but never taken out of the map,
	 * even when they become empty.
	 */
	private static HashMap<String, WebSocketEventRecord> _hmEventRegister = new HashMap<String, WebSocketEventRecord>();
	
	public static void registerEventListener(JSONObject jsonObj,WebSocketConnection wsc) throws JSONException
	{
		// getString throws JSONException when EVENT_NAME or CLIENT_ID is absent, while the
		// optString fields below fall back to an empty string.
		String eventName = jsonObj.getString("EVENT_NAME");
		String id = jsonObj.getString("CLIENT_ID");
		String allListener = jsonObj.optString("ALL_LISTENER");
		String includedListener = jsonObj.optString("INCLUDED_LISTENER");
		String excludedListener = jsonObj.optString("EXCLUDED_LISTENER");
		
		// A blank event name ends the request with no changes and no notification.
		if ((eventName == null) || (eventName.trim().length() <= 0)) 
			return;
		if ((id != null) && (id.trim().length() > 0)) 
		{
			// Boolean.parseBoolean accepts only "true", in any case; "TRUE" subscribes to all
			// clients, while "yes" or an empty value falls through to the included and excluded
			// lists.
			if (Boolean.parseBoolean(allListener)) 
			{
				WebSocketEventRegister.addEventAllListener(eventName, wsc);
			} 
			else 
			{
				// parseIds is checked for null before its result is iterated.
				if (WebSocketUtil.parseIds(includedListener) != null)
				for (String sid : WebSocketUtil.parseIds(includedListener)) 
				{
					WebSocketEventRegister.addEventIncludedListener(eventName, sid, wsc);
				}
				if (WebSocketUtil.parseIds(excludedListener) != null)
				for (String sid : WebSocketUtil.parseIds(excludedListener)) 
				{
					WebSocketEventRegister.addEventExcludedListener(eventName, sid, wsc);
				}
			}
		}
		// Reached even when CLIENT_ID is blank, so the server is notified although no listener was
		// added.
		WebSocketServer.registrationNotification(eventName, wsc);
	}

	private static void addEventIncludedListener(String eventName, String id, WebSocketConnection wsc) 
	{
		// Creates the event's record lazily so that the first listener for a new event name has
		// somewhere to go.
		WebSocketEventRecord er = _hmEventRegister.get(eventName);
		if (er == null) 
		{
			er = new WebSocketEventRecord();
			_hmEventRegister.put(eventName, er);
		}
		er.addIncludedListener(id, wsc);
	}

	private static void addEventExcludedListener(String eventName, String id,WebSocketConnection wsc) 
	{
		WebSocketEventRecord er = _hmEventRegister.get(eventName);
		if (er == null) 
		{
			er = new WebSocketEventRecord();
			_hmEventRegister.put(eventName, er);
		}
		er.addExcludedListener(id, wsc);
	}

	private static void addEventAllListener(String eventName, WebSocketConnection wsc) 
	{
		WebSocketEventRecord er = _hmEventRegister.get(eventName);
		if (er == null) 
		{
			er = new WebSocketEventRecord();
			_hmEventRegister.put(eventName, er);
		}
		er.addAllListener(wsc);
	}

	private static void removeEventAllListener(String eventName,WebSocketConnection wsc) 
	{
		WebSocketEventRecord er = _hmEventRegister.get(eventName);
		// An unknown event name makes removal a silent no-op.
		if (er != null) 
		{
			er.removeAllListener(wsc);
		}
	}

	private static void removeEventIncludedListener(String eventName, String id,WebSocketConnection wsc) 
	{
		WebSocketEventRecord er = _hmEventRegister.get(eventName);
		if (er != null) 
		{
			er.removeIncludedListener(id, wsc);
		}
	}

	private static void removeEventExcludedListener(String eventName,String id, WebSocketConnection wsc) 
	{
		WebSocketEventRecord er = _hmEventRegister.get(eventName);
		if (er != null) 
		{
			er.removeExcludedListener(id, wsc);
		}
	}

	public static ArrayList<WebSocketConnection> getListeners(String actionName,String clientId) 
	{
		// Returns null, not an empty list, when the event was never registered, so callers must
		// check for null.
		WebSocketEventRecord wser = _hmEventRegister.get(actionName);
		if (wser != null) 
			return wser.getListeners(clientId);
		return null;
	}
	
	public static void deregisterEventListener(JSONObject jsonObj,WebSocketConnection wsc) throws JSONException
	{
		String eventName = jsonObj.getString("EVENT_NAME");
		String id = jsonObj.getString("CLIENT_ID");
		String includedListener = jsonObj.optString("INCLUDED_LISTENER");
		String excludedListener = jsonObj.optString("EXCLUDED_LISTENER");
		
		  if ((eventName == null) || (eventName.trim().length() <= 0)) 
			  return; 
		  
		  if ((id != null) && (id.trim().length() > 0))
		  {
			  // Clears the all-clients subscription and the sender's own CLIENT_ID entries before
			  // the explicitly listed ids are removed.
			  removeEventAllListener(eventName, wsc);
	  		  removeEventIncludedListener(eventName, id, wsc);
			  removeEventExcludedListener(eventName, id, wsc); 
			  if (WebSocketUtil.parseIds(includedListener) != null)
			  for (String sid : WebSocketUtil.parseIds(includedListener)) 
			  {
				  removeEventIncludedListener(eventName, sid, wsc);
			  }
			  if (WebSocketUtil.parseIds(excludedListener) != null)
			  for (String sid : WebSocketUtil.parseIds(excludedListener)) 
			  {
				  removeEventExcludedListener(eventName, sid, wsc);
			  }
		  }
		  // Sent for every non-blank event name, whether or not anything was removed.
		  WebSocketServer.deregistrationNotification(eventName, wsc); 
	}
}
