package com.ads.master.config.vo;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The model class for the master configuration
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterConfig {

	/**
	 * The value object for the master config id
	 */
	private int mcId;

	/**
	 * The value object for the id
	 */
	private int id;

	/**
	 * The value object for the object id
	 */
	private int objectId;

	/**
	 * The value object for the object type id
	 */
	private int objectTypeId;

	/**
	 * The value object for should load on start up
	 */
	private boolean loadOnStartup;

	/**
	 * The value object for the mode
	 */
	private String mode;

	/**
	 * The value object for the options
	 */
	@JsonIgnore
	private JSONObject options;

	/**
	 * The value object for the dynamic params
	 */
	@JsonIgnore
	private JSONArray dynamicParams;

	/**
	 * The default constructor
	 */
	public MasterConfig() {
	}

	/**
	 * The argument constructor
	 * 
	 * @param objectId
	 * @param objectTypeId
	 */
	public MasterConfig(int objectId, int objectTypeId) {
		this.objectId = objectId;
		this.objectTypeId = objectTypeId;
	}

	/**
	 * The argument constructor
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param options
	 */
	public MasterConfig(int objectId, int objectTypeId, JSONObject options) {
		this.objectId = objectId;
		this.objectTypeId = objectTypeId;
		this.options = options;
	}

	/**
	 * @param mcId
	 * @param options
	 */
	public MasterConfig(int mcId, JSONObject options) {
		this.mcId = mcId;
		this.options = options;
	}

	/**
	 * @return the mcId
	 */
	public int getMcId() {
		return mcId;
	}

	/**
	 * @param mcId
	 *            the mcId to set
	 */
	public void setMcId(int mcId) {
		this.mcId = mcId;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the objectId
	 */
	public int getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId
	 *            the objectId to set
	 */
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	/**
	 * @return the objectTypeId
	 */
	public int getObjectTypeId() {
		return objectTypeId;
	}

	/**
	 * @param objectTypeId
	 *            the objectTypeId to set
	 */
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * @return the loadOnStartup
	 */
	public boolean isLoadOnStartup() {
		return loadOnStartup;
	}

	/**
	 * @param loadOnStartup
	 *            the loadOnStartup to set
	 */
	public void setLoadOnStartup(boolean loadOnStartup) {
		this.loadOnStartup = loadOnStartup;
	}

	/**
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * @return the options
	 */
	public JSONObject getOptions() {
		return options;
	}

	/**
	 * @param options
	 *            the options to set
	 */
	public void setOptions(JSONObject options) {
		this.options = options;
	}

	/**
	 * @return the dynamicParams
	 */
	public JSONArray getDynamicParams() {
		return dynamicParams;
	}

	/**
	 * @param dynamicParams
	 *            the dynamicParams to set
	 */
	public void setDynamicParams(JSONArray dynamicParams) {
		this.dynamicParams = dynamicParams;
	}

}
