package com.ads.mm.command;

/**
 * A named value kept in the console context and handed to every command handler (for example the
 * user details or the working directory "PWD").
 */
public class CommandParam {

	private String name;
	private Object value;

	public CommandParam(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
