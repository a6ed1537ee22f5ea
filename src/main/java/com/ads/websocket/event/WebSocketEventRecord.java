/*
 * Tracks which connections listen for one event: connections listening for every client id, plus
 * per-id include and exclude lists. getListeners combines these into one deduplicated list. Each
 * list holds a connection at most once, and an include or exclude list emptied by removal is
 * replaced by a null map entry, which the lookups treat like an absent key.
 */
package com.ads.websocket.event;

import com.ads.websocket.WebSocketConnection;
import com.ads.websocket.util.WebSocketUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WebSocketEventRecord 
{
	private final HashMap<String,ArrayList<WebSocketConnection>> _hmIncluded = new HashMap<String,ArrayList<WebSocketConnection>>();
	private final HashMap<String,ArrayList<WebSocketConnection>> _hmExcluded = new HashMap<String,ArrayList<WebSocketConnection>>();
	private final ArrayList<WebSocketConnection> _alAll = new ArrayList<WebSocketConnection>();
	
	public void addIncludedListener(String id,WebSocketConnection wsc)
	{
		ArrayList<WebSocketConnection>  al = _hmIncluded.get(id);
		if(al == null)
		{
			al = new ArrayList<WebSocketConnection> ();
			_hmIncluded.put(id, al);
		}
		if(al.contains(wsc) == false)
			al.add(wsc);
	}
	
	public void removeIncludedListener(String id,WebSocketConnection wsc)
	{
		ArrayList<WebSocketConnection>  al = _hmIncluded.get(id);
		if(al != null)
		{
			al.remove(wsc);
			if(al.size() == 0)
			{
				al = null;
				_hmIncluded.put(id,al);
			}
		}
	}
	
	public void addExcludedListener(String id,WebSocketConnection wsc)
	{
		ArrayList<WebSocketConnection>  al = _hmExcluded.get(id);
		if(al == null)
		{
			al = new ArrayList<WebSocketConnection> ();
			_hmExcluded.put(id, al);
		}
		if(al.contains(wsc) == false)
			al.add(wsc);
	}
	
	public void removeExcludedListener(String id,WebSocketConnection wsc)
	{
		ArrayList<WebSocketConnection>  al = _hmExcluded.get(id);
		if(al != null)
		{
			al.remove(wsc);
			if(al.size() == 0)
			{
				al = null;
				_hmExcluded.put(id,al);
			}
		}
	}
	
	public void addAllListener(WebSocketConnection wsc)
	{
		if(_alAll.contains(wsc) == false)
			_alAll.add(wsc);
	}
	
	public void removeAllListener(WebSocketConnection wsc)
	{
		_alAll.remove(wsc);
	}
	
	// listeners for all ids, minus those excluding this id, plus those including it
	public ArrayList<WebSocketConnection> getListeners(String clientId)
	{
		ArrayList<WebSocketConnection> alWSC = new ArrayList<WebSocketConnection>();
		ArrayList<WebSocketConnection> al = null;
		
		alWSC.addAll(_alAll);
		al = _hmExcluded.get(clientId);
		if(al != null)
			alWSC.removeAll(al);
		// Includes are applied after excludes, so a connection in both lists for an id still gets
		// the event; for example, all=[A,B], excluded=[A], included=[A,C] gives [B,A,C] before
		// deduplication.
		al = _hmIncluded.get(clientId);
		if(al != null)
			alWSC.addAll(al);
		// Needed when an included connection is also an all-ids listener, which would otherwise
		// appear twice.
		return WebSocketUtil.removeDuplicates(alWSC);
	}

}
