/*
 * Creates a mapping manager project from "create mmproject -name <name>". It takes the logged-in
 * user from the USER_DETAILS context entry and stamps the project's audit history with that user.
 * It returns the mapping manager's own status for the create call.
 */
package com.ads.mm.command;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.mm.Project;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.util.RequestStatus;

import java.util.Date;
import java.util.HashMap;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;

public class CreateMMProjectCommand extends CommandHandler {
	public static final String COMMAND_NAME = "create mmproject";

	public CreateMMProjectCommand() {
		this(COMMAND_NAME);
	}

	public CreateMMProjectCommand(String commandName) {
		super(commandName);
	}

	@Override
	public void init() {
		this.addOption(new Option("help", "print this message"));
		this.addOption(new Option("name", true, "Project Name"));
	}

	@Override
	public RequestStatus handleCommand(CommandLine commandLine,
			HashMap<String, CommandParam> contextParams, String tokenType, String token) {

		if (commandLine.hasOption("help")) {
			return new RequestStatus(true, printHelp());
		}

		String name = commandLine.getOptionValue("name");

		// A missing -name stops here, but an empty string given as the value passes this check.
		if (name == null) {
			return new RequestStatus(false, "Project name cannot be empty");
		}

		String userId = getUserId(contextParams.get("USER_DETAILS"));

		if (userId == null) {
			return new RequestStatus(false, "Could not determine the logged in user");
		}

		Project project = new Project();
		project.setProjectName(name);
		project.setProjectAuditHistory(new AuditHistory(userId, new Date(), userId, new Date()));

		try {

			// Any exception from building the client or creating the project becomes a failed
			// status that carries its message.
			return new MappingManagerUtil(tokenType, token).createProject(project);
		} catch (Exception ex) {
			return new RequestStatus(false, ex.getMessage());
		}

	}
}
