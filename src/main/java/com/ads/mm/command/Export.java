/*
 * Handles "export": it reads a query from the file named by -infile and runs it through the report
 * helper. It returns a "download" action named export.sql whose data is the JSON result.
 */
package com.ads.mm.command;

import com.brivonix.mappingmanager.util.MetaDataReportHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.json.JSONException;
import org.json.JSONObject;

public class Export extends CommandHandler {
	public static final String COMMAND_NAME = "export";

	public Export() {
		this(COMMAND_NAME);
	}

	public Export(String commandName) {
		super(commandName);
	}

	@Override
	public void init() {
		Option help = new Option("help", "print this message");
		// -sql and -outfile take no value, and handleCommand reads only -infile.
		Option sql = new Option("sql", "sql query");
		Option infile = new Option("infile", true, "file name (with path relative to user amm desktop)");
		Option outfile = new Option("outfile", "file name (with path relative to user amm desktop)");

		addOption(sql);
		addOption(infile);
		addOption(outfile);

		addOption(help);

	}

	@Override
	public RequestStatus handleCommand(CommandLine commandLine,
			HashMap<String, CommandParam> contextParams, String tokenType, String token) {

		if (commandLine.hasOption("help")) {
			return new RequestStatus(true, printHelp());
		}
		RequestStatus rs = new RequestStatus();

		String infile = commandLine.getOptionValue("infile");
		JSONObject json = new JSONObject();
		MetaDataReportHelper mdrh = new MetaDataReportHelper();
		// If a put throws JSONException, the object is returned with only the keys set before the
		// failure.
		try {
			json.put("action", "download");
			// The download name is fixed, whatever file was read.
			json.put("filename", "export.sql");
			json.put("data", mdrh.getResultSetInJSON(ApplicationUtil.readFileContent(infile), -1));
		} catch (JSONException ex) {
		}

		rs.setUserObject(json);

		return rs;

	}
}
