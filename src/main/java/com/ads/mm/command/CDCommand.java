/*
 * Handles "cd": it takes the first positional argument as the new location and returns a
 * "changeprompt" action whose prompt text is that argument followed by ">". It also stores the
 * argument in the shared context as PWD.
 */
package com.ads.mm.command;

import com.brivonix.util.RequestStatus;

import java.util.HashMap;

import org.apache.commons.cli.CommandLine;
import org.json.JSONException;
import org.json.JSONObject;

public class CDCommand extends CommandHandler {
	public static final String COMMAND_NAME = "cd";

	public CDCommand() {
		this(COMMAND_NAME);
	}

	public CDCommand(String commandName) {
		super(commandName);
	}

	@Override
	public void init() {
	}

	@Override
	public RequestStatus handleCommand(CommandLine commandLine,
			HashMap<String, CommandParam> contextParams, String tokenType, String token) {
		RequestStatus rs = new RequestStatus(true);
		java.util.List list = commandLine.getArgList();

		// Only the first argument is used, so "cd reports extra" gives the prompt "reports>".
		if (list != null && list.size() > 0) {
			JSONObject jso = new JSONObject();
			try {
				jso.put("action", "changeprompt");
				jso.put("data", list.get(0) + ">");
			} catch (JSONException ex) {
			}
			// the new working directory, read by "ls" as PWD
			if (contextParams != null) {
				contextParams.put("PWD", new CommandParam("PWD", list.get(0)));
			}
			rs.setUserObject(jso);
		} else {
			// The status stays true here; only the message reports the missing argument.
			rs.setStatusMessage("Argument missing");
		}
		return rs;

	}
}
