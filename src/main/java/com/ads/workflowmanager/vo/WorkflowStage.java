package com.ads.workflowmanager.vo;

import java.util.List;
import org.json.JSONObject;
import org.json.JSONString;

/**
 * A workflow stage of a module: name, status title, order, roles allowed at the stage and thumbnail.
 * SatgeType gives the node type codes stored for stages, triggers and actions (S, T, A).
 */
public class WorkflowStage {

	private int id;
	private String name;
	private String title;
	private String description;
	private int moduleId;
	private int order;
	private int valid;
	private int systembased;
	private byte[] thumbnail;
	/**
	 * A list here, while WorkflowStageForm keeps roles as comma-separated text.
	 */
	private List<String> stageRoles;

	/**
	 * Kind of a workflow diagram node. toString gives the code stored as the node type and compared
	 * with "S", "T" and "A" elsewhere; the same code is written when the value is put into a JSON
	 * object.
	 */
	public enum SatgeType implements JSONString {
		/**
		 * The constant names and the stored codes are separate. Renaming a constant leaves stored
		 * codes intact, but changing a code breaks comparison with stored data.
		 */
		STAGE("S"), TRIGGER("T"), ACTION("A");

		private final String code;

		SatgeType(String code) {
			this.code = code;
		}

		@Override
		public String toString() {
			// Returns the code, not the name, so valueOf(toString()) fails. For example,
			// valueOf("S") throws IllegalArgumentException.
			return code;
		}

		@Override
		public String toJSONString() {
			// quote wraps the code in double quotes, giving "S" in the JSON output. org.json calls
			// this for JSONString values in place of toString.
			return JSONObject.quote(code);
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public int getSystembased() {
		return systembased;
	}

	public void setSystembased(int systembased) {
		this.systembased = systembased;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public List<String> getStageRoles() {
		return stageRoles;
	}

	public void setStageRoles(List<String> stageRoles) {
		this.stageRoles = stageRoles;
	}

	/**
	 * JSON-like text of the stage written to the history table.
	 */
	@Override
	public String toString() {
		// stageRoles goes through List.toString, so two roles print as [1, 2] inside the quotes,
		// and a null list prints as null.
		return "{\"Stage Name\": \"" + this.name + "\", \"Status Title\" : \"" + this.title
				+ "\", \"Description\" : \"" + this.description + "\", \"Roles\" : \"" + this.stageRoles + "\"}";
	}
}
