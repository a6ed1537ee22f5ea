/*
 * Stores one session's console parameters keyed by name; getCommandParams returns the map field
 * itself, and ConsoleUtil passes that map on to the commands.
 */
package com.ads.mm.console;

import com.ads.mm.command.CommandParam;

import java.util.HashMap;

public class ConsoleContext {
	public final static String CONTEXT_PARAM_USER_NAME = "USER_NAME";
	public final static String CONTEXT_PARAM_USER_DETAILS = "USER_DETAILS";
	private HashMap<String, CommandParam> _hmCommandParams;
	
	public ConsoleContext(){
		_hmCommandParams = new HashMap<String, CommandParam>();
	}
	
	public void put(String key, CommandParam commandParam)
	{
		getCommandParams().put(key, commandParam);
	}
	
	/**
	 * Keys the entry by the parameter's own name, so a later parameter with the same name replaces
	 * the earlier one; a null parameter is ignored.
	 */
	public void put(CommandParam commandParam)
	{
		if(commandParam != null){
			put(commandParam.getName(), commandParam);
		}
	}
	
	public CommandParam get(String key)
	{
		return getCommandParams().get(key);
	}
	
	public HashMap<String, CommandParam> getCommandParams()
	{
		return _hmCommandParams;
	}
}
