/*
 * Answers the "amm" command by reporting one group of details chosen with -info: license,
 * application, system, virtual machine, JVM or JRE. Each choice builds the helper from the
 * caller's token type and token, asks it for a JSON object, and turns that object into "key:
 * value" lines. A -help flag returns the option listing instead.
 */
package com.ads.mm.command;

import com.ads.api.util.AMMUtil;
import com.ads.api.util.helper.AMMUtilHelper;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.json.JSONException;
import org.json.JSONObject;

public class AMMCommand extends CommandHandler {
	public static final String COMMAND_NAME = "amm";

	public AMMCommand() {
		this(COMMAND_NAME);
	}

	public AMMCommand(String commandName) {
		super(commandName);
	}

	@Override
	public void init() {
		addOption(new Option("help", "print this message"));
		addOption(new Option("info", true, "information on"));
	}

	@Override
	public RequestStatus handleCommand(CommandLine commandLine,
			HashMap<String, CommandParam> contextParams, String tokenType, String token) {

		// Help is checked first, so "-help -info license" prints usage and fetches nothing.
		if (commandLine.hasOption("help")) {
			return new RequestStatus(true, printHelp());
		}

		String info = commandLine.getOptionValue("info");

		// Without -info there is nothing to look up, so the request ends here with an error
		// message.
		if (info == null) {
			return new RequestStatus(false, "information on is not supplied");
		}

		switch (info) {
		case "license":
			// The helper is built with the caller's credentials just before each static getter
			// runs; the new instance itself is not kept.
			new AMMUtilHelper(new AMMUtil(tokenType, token));
			return new RequestStatus(false, formatJSON(AMMUtilHelper.getLicenseInfo()));
		case "app":
			new AMMUtilHelper(new AMMUtil(tokenType, token));
			return new RequestStatus(false, formatJSON(AMMUtilHelper.getApplicationInfo()));
		case "system":
			new AMMUtilHelper(new AMMUtil(tokenType, token));
			return new RequestStatus(false, formatJSON(AMMUtilHelper.getSystemInfo()));
		case "vm":
			new AMMUtilHelper(new AMMUtil(tokenType, token));
			return new RequestStatus(false, formatJSON(AMMUtilHelper.getVirtualMachineInfo()));
		case "jvm":
			new AMMUtilHelper(new AMMUtil(tokenType, token));
			return new RequestStatus(false, formatJSON(AMMUtilHelper.getVirtualMachineJVMInfo()));
		case "jre":
			new AMMUtilHelper(new AMMUtil(tokenType, token));
			return new RequestStatus(false, formatJSON(AMMUtilHelper.getVirtualMachineJREInfo()));
		}

		// Reached for any -info value outside the six cases, such as "disk"; matching is
		// case-sensitive, so "License" lands here too.
		return new RequestStatus(false, "Couldnot find information on " + info);

	}

	/*
	 * Format the JSON into a string
	 */
	@SuppressWarnings("rawtypes")
	private String formatJSON(JSONObject jsonObj) {
		// Each key yields one line, so {"edition":"pro"} becomes "edition: pro\n", and an empty
		// object gives an empty string; line order follows the JSONObject's key iteration.
		StringBuilder sbu = new StringBuilder();
		Iterator itr = jsonObj.keys();
		while (itr.hasNext()) {
			try {
				Object key = itr.next();
				// A key whose lookup throws JSONException is skipped, and the loop goes on with
				// the remaining keys.
				Object val = jsonObj.get(key.toString());
				sbu.append(key).append(": ").append(val).append("\n");
			} catch (JSONException ex) {
			}
		}
		return sbu.toString();

	}

}
