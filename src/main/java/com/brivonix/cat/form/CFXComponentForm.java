/*
 * Plain request holder with no logic: each setter stores its argument unchanged and each getter
 * returns it, so blanks, nulls and unexpected values pass straight through to whatever reads the
 * form.
 */
package com.brivonix.cat.form;

/**
 * Request model of CFXScriptAction and CFXWorkFlowAction: the fields of a new script or workflow,
 * the tab it goes under, the upload option and the user adding it.
 */
public class CFXComponentForm {

	/**
	 * An int, so it reads 0 when the request never set it, which cannot be told apart from a real
	 * id of 0.
	 */
	private int componentId;
	private String name;
	private String description;
	/**
	 * Like componentId it is 0 when unset; catTabName is kept separately and nothing here keeps
	 * the two in step.
	 */
	private int catTabId;
	private String catTabName;
	/**
	 * Stored as free text rather than a boolean, so the form accepts any string and keeps it
	 * exactly as sent.
	 */
	private String runOnStartUp;
	private String runOnShutDown;
	private String installScript;
	private String uninstallScript;
	/**
	 * Also free text, kept verbatim with no check against a fixed set of values.
	 */
	private String uploadFlag;
	private String userName;

	public int getComponentId() {
		return componentId;
	}

	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCatTabId() {
		return catTabId;
	}

	public void setCatTabId(int catTabId) {
		this.catTabId = catTabId;
	}

	public String getCatTabName() {
		return catTabName;
	}

	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}

	public String getRunOnStartUp() {
		return runOnStartUp;
	}

	public void setRunOnStartUp(String runOnStartUp) {
		this.runOnStartUp = runOnStartUp;
	}

	public String getRunOnShutDown() {
		return runOnShutDown;
	}

	public void setRunOnShutDown(String runOnShutDown) {
		this.runOnShutDown = runOnShutDown;
	}

	public String getInstallScript() {
		return installScript;
	}

	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	public String getUninstallScript() {
		return uninstallScript;
	}

	public void setUninstallScript(String uninstallScript) {
		this.uninstallScript = uninstallScript;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
