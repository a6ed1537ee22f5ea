/*
 * Holds a console input command and its output log as a plain bean with getters and setters.
 */
package com.ads.mm.console;

public class Console {
	private String inputCommand;
	private String outputLog;

	public String getInputCommand() {
		return inputCommand;
	}

	public void setInputCommand(String inputCommand) {
		this.inputCommand = inputCommand;
	}

	public String getOutputLog() {
		return outputLog;
	}

	public void setOutputLog(String outputLog) {
		this.outputLog = outputLog;
	}

}
