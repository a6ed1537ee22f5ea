/*
 * Creates a mapping from the "create map" command. It needs -name and a project given by
 * -projectname or -projectid, while -subjectid is optional. A project name is resolved to its id
 * through the mapping manager, and the logged-in user comes from the USER_DETAILS context entry.
 * The built Mapping is passed to the mapping manager, and its status is returned unchanged.
 */
package com.ads.mm.command;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.util.RequestStatus;

import java.util.Date;
import java.util.HashMap;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;

public class CreateMMMapCommand extends CommandHandler {
	public static final String COMMAND_NAME = "create map";

	public CreateMMMapCommand() {
		this(COMMAND_NAME);
	}

	public CreateMMMapCommand(String commandName) {
		super(commandName);
	}

	@Override
	public void init() {
		addOption(new Option("help", "print this message"));
		addOption(new Option("name", true, "Mapping Name"));
		addOption(new Option("projectname", true, "Project Name"));
		addOption(new Option("projectid", true, "Project Id"));
		addOption(new Option("subjectid", true, "Subject Id"));
	}

	@Override
	public RequestStatus handleCommand(CommandLine commandLine,
			HashMap<String, CommandParam> contextParams, String tokenType, String token) {
		if (commandLine.hasOption("help")) {
			return new RequestStatus(true, printHelp());
		}

		String name = commandLine.getOptionValue("name");
		String projectId = commandLine.getOptionValue("projectid");
		String subjectId = commandLine.getOptionValue("subjectid");
		String projectName = commandLine.getOptionValue("projectname");

		if(name == null) {
			return new RequestStatus(false, "Mapping name cannot be empty");
		}
		if(projectName == null && projectId == null) {
			return new RequestStatus(false, "Project cannot be empty");
		}

		// When both project options are given, the name wins: its looked-up id overwrites
		// -projectid, so a lookup result of 42 becomes the string "42".
		if (projectName != null) {
			try {
				projectId = new MappingManagerUtil(tokenType, token).getProjectId(projectName)+"";
			} catch (Exception ex) {
				return new RequestStatus(false, ex.getMessage());
			}
		}
		// When no subject is given, -1 is used as the subject id.
		if(subjectId == null) {
			subjectId = "-1";
		}

		String userId = getUserId(contextParams.get("USER_DETAILS"));

		if (userId == null) {
			return new RequestStatus(false, "Could not determine the logged in user");
		}

		Mapping mapping = new Mapping();
		// Parsing runs outside the try, so a non-numeric -projectid or -subjectid ends this method
		// with a NumberFormatException rather than a returned status.
		mapping.setProjectId(Integer.parseInt(projectId));
		mapping.setSubjectId(Integer.parseInt(subjectId));
		mapping.setMappingName(name);
		// The user is recorded as both creator and last modifier, each with its own current
		// timestamp.
		mapping.setAuditHistory(new AuditHistory(userId, new Date(), userId, new Date()));

		try {

			return new MappingManagerUtil(tokenType, token).createMapping(mapping);
		} catch (Exception ex) {
			return new RequestStatus(false, ex.getMessage());
		}

	}
}
