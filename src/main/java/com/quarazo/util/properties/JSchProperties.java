/*
 * Holds SSH connection settings (user name, secret code, host, port). createProperties copies them
 * from a DBProperties, taking the database host as the SSH host. The no-argument constructor
 * leaves all fields unset, with the port at 0.
 */
package com.quarazo.util.properties;

import com.brivonix.util.DBProperties;

public class JSchProperties {
	private String userName;
	private String secretCode;
	private String host;
	/**
	 * The getter and setter use the "SSHPort" spelling, so bean tools see the property as SSHPort,
	 * not sshPort.
	 */
	private int sshPort;

	public JSchProperties() {

	}

	public JSchProperties(String userName, String secretCode, String host, int sshPort) {
		this.userName = userName;
		this.secretCode = secretCode;
		this.host = host;
		this.sshPort = sshPort;
	}

	/**
	 * A null dbProperties throws NullPointerException; no value is checked or defaulted.
	 */
	public static JSchProperties createProperties(DBProperties dbProperties) {
		return new JSchProperties(dbProperties.getUserName(), dbProperties.getSecretCode(),
				dbProperties.getDatabaseHost(), dbProperties.getSshPort());
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSecretCode() {
		return secretCode;
	}

	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getSSHPort() {
		return sshPort;
	}

	public void setSSHPort(int sshPort) {
		this.sshPort = sshPort;
	}

}
