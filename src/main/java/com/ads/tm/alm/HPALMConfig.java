package com.ads.tm.alm;

import com.quarazo.util.Base64Util;
import com.brivonix.util.DatabaseUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the HP ALM web service connection and login details.
 */
public class HPALMConfig
{
	// default ALM version
	private ALMVersion version = ALMVersion.ALM_12_5;

	// ALM URL
	private String url;
	// ALM User Name
	private String userName;
	// ALM Password
	private String password;
	// ALM Domain
	private String domain;
	// ALM Project
	private String project;

	/**
	 * Loads URL, credentials, domain, project and version from the stored preferences as soon as
	 * the object is built; if nothing is stored, every field except the version stays null.
	 */
	public HPALMConfig() {
		getALMDetails();
	}

	/**
	 * Supported version list.
	 */
	public enum ALMVersion {
		ALM_9, ALM_11, ALM_11_5, ALM_12_2, ALM_12_5
	}

	private static final Logger logger = LogManager.getLogger(HPALMConfig.class.getName());

	/**
	 * @return the version
	 */
	public ALMVersion getVersion() {
		return version;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(ALMVersion version) {
		this.version = version;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}
	/**
	 * @param domain the domain to set
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}
	/**
	 * @return the project
	 */
	public String getProject() {
		return project;
	}
	/**
	 * @param project the project to set
	 */
	public void setProject(String project) {
		this.project = project;
	}
	
	/**
	 * Leaves the current values untouched when the preference is missing, and logs instead of
	 * throwing on a database or JSON error; fields set before a failing key keep their new values.
	 */
	public void getALMDetails() {
		try {
			String _almConfigStr = DatabaseUtil.getAppPreferences("ALM_CONFIGURATION_SETTINGS");
			if (_almConfigStr != null) {
				JSONObject _almConfigDetails = new JSONObject(_almConfigStr);
				setUserName(_almConfigDetails.getString("userName").trim());
				// The stored password is Base64 text, so it is decoded here before use in the
				// Authorization header.
				setPassword(Base64Util.decodeToString(_almConfigDetails.getString("password").trim())); 
				// Checks whether the stored URL ends with a slash so a trailing slash can be dropped.
				String almURL = _almConfigDetails.getString("URL");
				setUrl(almURL.endsWith("/") ? almURL.substring(0, almURL.length() - 1) : almURL.trim());
				setDomain(_almConfigDetails.getString("domain").trim());
				setProject(_almConfigDetails.getString("project").trim());
				// A version string not in the map, such as "12.0", yields null and replaces the
				// default version.
				version = almVersionMap().get(_almConfigDetails.getString("HPALMVersion"));
				setVersion(version);
			}
			
        } catch (SQLException | JSONException e) {
            logger.error("Exception occured in getALMDetails method: " + e.getMessage(), e);
        } 
	}
	
	 /**
	  * Builds a new map on each call; the keys must match the stored "HPALMVersion" text exactly,
	  * e.g. "11" and not "11.0".
	  */
	 public Map<String, ALMVersion> almVersionMap() {
			Map<String, ALMVersion> versionMap = new HashMap<String, HPALMConfig.ALMVersion>();
			versionMap.put("12.5", ALMVersion.ALM_12_5);
			versionMap.put("12.2", ALMVersion.ALM_12_2);
			versionMap.put("11.5", ALMVersion.ALM_11_5);
			versionMap.put("11", ALMVersion.ALM_11);
			versionMap.put("9", ALMVersion.ALM_9);
			return versionMap;
	 }
	

}
