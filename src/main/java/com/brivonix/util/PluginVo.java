/*
 * Holds one plugin's stored fields as a mutable bean in which each getter returns the field as
 * last set and each setter stores its argument without checks or conversion. Ints therefore read 0
 * and the other fields read null until something fills them.
 */
package com.brivonix.util;

/**
 * A plugin (external link) shown in the application menu.
 */
public class PluginVo {
	private int pluginId;
	private String pluginTitle;
	private String pluginDesc;
	private String pluginURL;
	private String pluginAccess;
	/**
	 * Held as an int, so a plugin whose order was never set reads as 0.
	 */
	private int pluginOrder;
	/**
	 * getData and setData pass this same array reference, so a caller that changes the array's
	 * bytes also changes what this object holds.
	 */
	private byte[] data;
	/**
	 * The audit fields are kept as text; this class neither parses nor formats the timestamps.
	 */
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public int getPluginId() {
		return pluginId;
	}

	public void setPluginId(int pluginId) {
		this.pluginId = pluginId;
	}

	public String getPluginTitle() {
		return pluginTitle;
	}

	public void setPluginTitle(String pluginTitle) {
		this.pluginTitle = pluginTitle;
	}

	public String getPluginDesc() {
		return pluginDesc;
	}

	public void setPluginDesc(String pluginDesc) {
		this.pluginDesc = pluginDesc;
	}

	public String getPluginURL() {
		return pluginURL;
	}

	public void setPluginURL(String pluginURL) {
		this.pluginURL = pluginURL;
	}

	public String getPluginAccess() {
		return pluginAccess;
	}

	public void setPluginAccess(String pluginAccess) {
		this.pluginAccess = pluginAccess;
	}

	public int getPluginOrder() {
		return pluginOrder;
	}

	public void setPluginOrder(int pluginOrder) {
		this.pluginOrder = pluginOrder;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
}
