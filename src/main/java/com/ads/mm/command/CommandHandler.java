/*
 * Base class for shell commands. Each subclass registers its options in init(); the caller turns
 * the raw words into a CommandLine with parseCommand, then passes it to handleCommand with the
 * shared context map and the caller's token. Options are kept per handler instance, so init() must
 * run before parseCommand or printHelp, or no options are known.
 */
package com.ads.mm.command;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public abstract class CommandHandler {
	private String commandName = "";
	private Options _options = new Options();
	/**
	 * BasicParser rejects any option that was not added to _options by throwing a ParseException.
	 */
	private CommandLineParser _commandLineParse = new BasicParser();

	protected CommandHandler() {

	}

	protected CommandHandler(String commandName) {
		this.commandName = commandName;
	}

	public abstract void init();

	public String getUserId(CommandParam cmdParam) {
		// Returns a user id only when the param holds a UserDetails value; a missing param or
		// another value type gives null, which callers treat as no logged-in user.
		if (cmdParam != null && cmdParam.getValue() != null && cmdParam.getValue() instanceof UserDetails) {
			return ((UserDetails) cmdParam.getValue()).getUserId();
		}
		return null;
	}

	public String getCommandName() {
		return commandName;
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public abstract RequestStatus handleCommand(CommandLine commandLine, HashMap<String, CommandParam> contextParams, String tokenType, String token);

	public void addOption(Option option) {
		_options.addOption(option);
	}

	public CommandLine parseCommand(String[] command) throws ParseException {
		return _commandLineParse.parse(_options, command);
	}

	public String printHelp() {
		String header = "";
		String footer = "";

		StringWriter sw = new StringWriter();
		HelpFormatter formatter = new HelpFormatter();
		// Uses a width of 80 with no left or description padding; the header and footer are empty.
		formatter.printHelp(new PrintWriter(sw), 80, commandName, header, this._options, 0, 0, footer);
		return sw.toString();
	}

}
