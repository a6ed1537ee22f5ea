/*
 * Mutable options bean for an API call: an Action choice among REPLACE, RENAME, VERSION and SKIP,
 * plus a new name, mail comments, change description, version label and version number.
 */
package com.ads.api.beans.common;

public class APIOptions
{
	final public static float ACTIVE_VERSION = -1.f;

	public static enum Action {
		REPLACE
		, RENAME
		, VERSION
		, SKIP
		;
		
	}
	
	/**
	 * Defaults to SKIP; setAction stores null if given.
	 */
	private Action action = Action.SKIP;
	private String newName;
	private String mailComments;
	private String changeDescription;
	private String versionLabel;
	/**
	 * Starts at the ACTIVE_VERSION sentinel -1 until setVersion replaces it; no setter checks the
	 * value.
	 */
	private float version = ACTIVE_VERSION;
	
	public Action getAction()
	{
		return action;
	}
	
	public void setAction(Action action)
	{
		this.action = action;
	}
	
	public String getNewName()
	{
		return newName;
	}
	
	public void setNewName(String newName)
	{
		this.newName = newName;
	}

	public String getMailComments()
	{
		return mailComments;
	}

	public void setMailComments(String mailComments)
	{
		this.mailComments = mailComments;
	}

	public String getChangeDescription()
	{
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription)
	{
		this.changeDescription = changeDescription;
	}
	
	public String getVersionLabel()
	{
		return versionLabel;
	}
	
	public void setVersionLabel(String versionLabel)
	{
		this.versionLabel = versionLabel;
	}
	
	public float getVersion()
	{
		return version;
	}
	
	public void setVersion(float version)
	{
		this.version = version;
	}
}
