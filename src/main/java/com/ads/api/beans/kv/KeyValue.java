/*
 * A form or configuration field with a key, a value and many display and behaviour settings,
 * mapped to JSON by Jackson and to XML by JAXB. A KeyValue can hold child KeyValues, and
 * addKeyValue and getKeyValue look them up by key, ignoring case. The nested UIType enum maps
 * display labels to field widgets. DisplayPolicy treats CONSOLIDATE and EXPAND as bit flags, which
 * parse and getPreference turn into or out of text. setKey and setValue pass input through
 * XSSUtil.sanitize. The other setters store their argument unchanged.
 */
package com.ads.api.beans.kv;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.quarazo.util.XSSUtil;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.WordUtils;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown JSON properties are skipped during deserialization instead of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement
public class KeyValue {

	private int id;
	private int parentId;
	private int childId;
	/**
	 * Key and value start as empty strings rather than null, so a new instance's getKey and
	 * addKeyValue comparisons do not hit a null key.
	 */
	private String key = "";
	private String value = "";
	private String valueRefId;
	private String objectId = "";
	private String objectTypeId = "";
	private String parentObjectId = "";
	private String parentObjectTypeId = "";
	private String description;
	private UIType uiType = UIType.TEXTBOX;
	boolean mandatory;
	private String regularExpression;
	private float order;
	private boolean purge;
	private int processingOrder;
	private int fieldLength;
	private String fieldType;
	/**
	 * Starts as the text of an empty JSON object.
	 */
	private String component = "{}";
	private String keyStyle;
	private String valueStyle;
	private String defaultValue;
	private boolean published;
	private boolean systemBased;
	private boolean fromParent;
	private boolean fromChild;
	private boolean fetchOnlyParent;
	private boolean enabled;
	private String cellType;
	private boolean consolidated;
	private boolean expand;
	private int displayPolicy;
	private String parentKey = "";

	/**
	 * Child entries, matched by key ignoring case in addKeyValue and getKeyValue.
	 */
	private List<KeyValue> keyValues = new ArrayList<>();
	/**
	 * Free-form extra data. It can be set to null, and addUserData recreates it in that case.
	 */
	private Map<String, Object> userData = new HashMap<>();

	/**
	 * In JSON these lists are named "dependencies" and "combovalues", not by their field names.
	 */
	@JsonProperty("dependencies")
	private List<KeyValue> dependencies = new ArrayList<>();

	@JsonProperty("combovalues")
	private List<KeyValue> subKeyValues = new ArrayList<>();

	@JsonProperty("visibility")
	private int visibility;

	@JsonProperty("text")
	private String text = "";

	/**
	 * "Consolidated" is both the starting value and the value setPrefType substitutes for null or
	 * blank input.
	 */
	@JsonProperty("pref_type")
	private String prefType = "Consolidated";

	@JsonProperty("type")
	private String type;

	@JsonProperty("selectedValue")
	private String selectedValue;

	@JsonProperty("tooltip")
	private String tooltip;

	private String objectStyle;
	private boolean html;
	private boolean htmlDisabled = false;
	private boolean formatRefValues = true;
	private int loadonStartup;
	private MasterConfig configObject;
	private MasterConfigDetails masterConfig;
	/**
	 * A new instance starts with a RequestStatus built with true. addKeyValue copies this object
	 * into matching children.
	 */
	private RequestStatus requestStatus = new RequestStatus<>(true);

	private String mode;
	private int objectLevel = 0;

	private int formProperty;
	private int gridProperty;
	private int pivoTable;

	@JsonIgnore
	private AuditHistory auditHistory;

	/**
	 * Each constant carries a display label that toString returns. getType matches on that label,
	 * not on the constant name.
	 */
	public enum UIType {

		LABEL("Label"), TEXTBOX("Text Box"), TEXTAREA("Text Area"), NUMBER("Number"),
		BOOLEAN("Boolean"), CHECKBOX("Check Box"),
		DATEPICKER("Date Picker"), COLORPICKER("Color Picker"), RADIO("Radio"), LIST("List"), COMBOBOX("Combo Box"),
		COMBOVALUES("combovalues"), RICHEDITOR("Rich Editor");
		private final String _type;

		UIType(final String type) {
			this._type = type;
		}

		@Override
		public String toString() {
			return this._type;
		}

		/**
		 * Compares labels ignoring case, and any input without a match falls back to TEXTBOX,
		 * including null. For example, "text area" gives TEXTAREA, but "TEXTAREA" gives TEXTBOX
		 * because the label has a space.
		 */
		public static UIType getType(final String value) {
			for (final UIType v : UIType.values()) {
				if (v.toString().equalsIgnoreCase(value)) {
					return v;
				}
			}
			return UIType.TEXTBOX;
		}
	}

	/**
	 * Values are bit flags: NONE is 0, CONSOLIDATE is 1 and EXPAND is 2. A field may store both as
	 * 3 through setDisplayPolicy.
	 */
	public enum DisplayPolicy {

		NONE(0), CONSOLIDATE(1), EXPAND(2);

		private int displayValue;

		private DisplayPolicy(final String name) {
			this(parse(name));
		}

		private DisplayPolicy(final int displayValue) {
			this.displayValue = displayValue;
		}

		public void add(final String name) {
			this.displayValue = this.displayValue | parse(name);
		}

		/**
		 * Upper-cases the name and ORs in a flag for each of "CONSOLIDATE" and "EXPAND" found
		 * anywhere in it. For example, "consolidate,expand" gives 0 | 1 | 2 = 3. A null name
		 * throws NullPointerException.
		 */
		public static int parse(String name) {
			name = name.toUpperCase();
			int ret = NONE.toInt();
			if (name.contains("CONSOLIDATE")) {
				ret = ret | CONSOLIDATE.toInt();
			}
			if (name.contains("EXPAND")) {
				ret = ret | EXPAND.toInt();
			}
			return ret;
		}

		/**
		 * Returns the constant whose value equals the argument, or NONE otherwise. A combined
		 * value such as 3 has no single constant, so it yields NONE.
		 */
		public static DisplayPolicy getDisplayPolicy(final int displayValue) {
			for (final DisplayPolicy v : values()) {
				if (v.toInt() == displayValue) {
					return v;
				}
			}
			return NONE;
		}

		public int toInt() {
			return this.displayValue;
		}

	}


	public KeyValue() {
	}

	public KeyValue(final String key) {
		this(key, "");
	}

	public KeyValue(final String key, final String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * The uIType argument is stored as the UI type.
	 */
	public KeyValue(final String key, final String value, final String valueRefId, final UIType uIType) {
		this.key = key;
		this.value = value;
		this.valueRefId = valueRefId;
		this.uiType = uIType;
	}

	public boolean isPublished() {
		return this.published;
	}

	public void setPublished(final boolean published) {
		this.published = published;
	}

	public boolean isFromParent() {
		return this.fromParent;
	}

	public void setFromParent(final boolean fromParent) {
		this.fromParent = fromParent;
	}

	public boolean isFromChild() {
		return this.fromChild;
	}

	public void setFromChild(final boolean fromChild) {
		this.fromChild = fromChild;
	}

	public boolean isFetchOnlyParent() {
		return this.fetchOnlyParent;
	}

	public void setFetchOnlyParent(final boolean fetchOnlyParent) {
		this.fetchOnlyParent = fetchOnlyParent;
	}

	public boolean isSystemBased() {
		return this.systemBased;
	}

	public void setSystemBased(final boolean systemBased) {
		this.systemBased = systemBased;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public int getId() {
		return this.id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public int getParentId() {
		return this.parentId;
	}

	public void setParentId(final int parentId) {
		this.parentId = parentId;
	}

	public int getChildId() {
		return this.childId;
	}

	public void setChildId(final int childId) {
		this.childId = childId;
	}

	/**
	 * Trims the stored key in place before returning it, so reading the key also changes it. A
	 * null key is returned as null.
	 */
	public String getKey() {
		if (this.key != null && !this.key.equals("")) {
			this.key = this.key.trim();
		}
		return this.key;
	}

	/**
	 * Unlike the constructors, this setter stores the sanitized form of the key.
	 */
	public void setKey(final String key) {
		this.key = XSSUtil.sanitize(key);
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(final String value) {
		this.value = XSSUtil.sanitize(value);
	}

	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(final String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(final String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getParentObjectId() {
		return this.parentObjectId;
	}

	public void setParentObjectId(final String parentObjectId) {
		this.parentObjectId = parentObjectId;
	}

	public String getParentObjectTypeId() {
		return this.parentObjectTypeId;
	}

	public void setParentObjectTypeId(final String parentObjectTypeId) {
		this.parentObjectTypeId = parentObjectTypeId;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * getUIType and getUiType read the same field. Only the lower-camel pair is tied to the JSON
	 * property "uiType".
	 */
	public UIType getUIType() {
		return this.uiType;
	}

	public void setUIType(final UIType uiType) {
		this.uiType = uiType;
	}

	@JsonProperty("uiType")
	public UIType getUiType() {
		return this.uiType;
	}

	@JsonProperty("uiType")
	public void setUiType(final UIType uiType) {
		this.uiType = uiType;
	}

	/**
	 * This boolean setter is the one Jackson uses for "mandatory".
	 */
	@JsonProperty("mandatory")
	@JsonSetter
	public void setMandatory(final boolean mandatory) {
		this.mandatory = mandatory;
	}

	/**
	 * Hidden from JSON. It turns text into a boolean with ApplicationUtil.parseBooleanPossible and
	 * then calls the boolean setter.
	 */
	@JsonIgnore
	@Deprecated
	public void setMandatory(final String mandatory) {
		this.setMandatory(ApplicationUtil.parseBooleanPossible(mandatory));
	}

	public boolean getMandatory() {
		return this.mandatory;
	}

	/**
	 * Old misspelled names kept as aliases. They delegate to the regularExpression accessors.
	 */
	@JsonIgnore
	@Deprecated
	public String getReguralExpresion() {
		return this.getRegularExpression();
	}

	@Deprecated
	public void setReguralExpresion(final String reguralExpresion) {
		this.setRegularExpression(reguralExpresion);
	}

	public String getRegularExpression() {
		return this.regularExpression;
	}

	public void setRegularExpression(final String reguralExpresion) {
		this.regularExpression = reguralExpresion;
	}

	public float getOrder() {
		return this.order;
	}

	public void setOrder(final float order) {
		this.order = order;
	}

	public boolean isPurge() {
		return this.purge;
	}

	public void setPurge(final boolean purge) {
		this.purge = purge;
	}

	public int getProcessingOrder() {
		return this.processingOrder;
	}

	public void setProcessingOrder(final int processingOrder) {
		this.processingOrder = processingOrder;
	}

	public String getFieldType() {
		return this.fieldType;
	}

	public void setFieldType(final String fieldType) {
		this.fieldType = fieldType;
	}

	public int getFieldLength() {
		return this.fieldLength;
	}

	public void setFieldLength(final int fieldLength) {
		this.fieldLength = fieldLength;
	}

	public String getComponent() {
		return this.component;
	}

	public void setComponent(final String component) {
		this.component = component;
	}

	public String getKeyStyle() {
		return this.keyStyle;
	}

	public void setKeyStyle(final String keyStyle) {
		this.keyStyle = keyStyle;
	}

	public String getValueStyle() {
		return this.valueStyle;
	}

	public void setValueStyle(final String valueStyle) {
		this.valueStyle = valueStyle;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(final String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public List<KeyValue> getKeyValues() {
		return this.keyValues;
	}

	public void setKeyValues(final List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	/**
	 * Compares keys ignoring case against every child, not just the first match. Each matching
	 * child gets the new value, key and request status, with value and key sanitized again by
	 * their setters. The argument is added as a new child only when nothing matched, so a given
	 * key appears once unless duplicates were already present.
	 */
	public void addKeyValue(final KeyValue kv) {
		boolean updated = false;
		for (final KeyValue keyValue : this.keyValues) {
			if (keyValue.getKey().equalsIgnoreCase(kv.getKey())) {
				keyValue.setValue(kv.getValue());
				keyValue.setKey(kv.getKey());
				keyValue.setRequestStatus(kv.getRequestStatus());
				updated = true;
			}
		}
		if (!updated)
			this.keyValues.add(kv);
	}

	/**
	 * Returns the first child whose key equals the argument ignoring case, or null when none does.
	 */
	public KeyValue getKeyValue(final String key) {
		return this.keyValues.stream().filter(kv -> kv.getKey().equalsIgnoreCase(key)).findFirst().orElse(null);
	}

	public Map<String, Object> getUserData() {
		return this.userData;
	}

	public void setUserData(final Map<String, Object> userData) {
		this.userData = userData;
	}

	public Object getUserData(final String key) {
		return this.userData.get(key);
	}

	/**
	 * Recreates the map when a prior setUserData(null) left it empty of a map, so a put does not
	 * fail.
	 */
	public void addUserData(final String key, final Object value) {
		if (this.userData == null) {
			this.userData = new HashMap<>();
		}
		this.userData.put(key, value);
	}

	/**
	 * Replaces this object's user data with a new empty map and gives that same map instance to
	 * the argument. Later writes through either object are seen by both.
	 */
	public void removeUserData(final KeyValue keyValue) {
		this.userData = new HashMap<>();
		keyValue.setUserData(this.userData);
	}

	public String getCellType() {
		return this.cellType;
	}

	public void setCellType(final String cellType) {
		this.cellType = cellType;
	}

	public boolean isConsolidated() {
		return this.consolidated;
	}

	public void setConsolidated(final boolean consolidated) {
		this.consolidated = consolidated;
	}

	public boolean isExpand() {
		return this.expand;
	}

	public void setExpand(final boolean expand) {
		this.expand = expand;
	}

	public int getDisplayPolicy() {
		return this.displayPolicy;
	}

	public void setDisplayPolicy(final int displayPolicy) {
		this.displayPolicy = displayPolicy;
	}

	public String getParentKey() {
		return this.parentKey;
	}

	public void setParentKey(final String parentKey) {
		this.parentKey = parentKey;
	}

	public List<KeyValue> getDependencies() {
		return this.dependencies;
	}

	public void setDependencies(final List<KeyValue> dependencies) {
		this.dependencies = dependencies;
	}

	public List<KeyValue> getSubKeyValues() {
		return this.subKeyValues;
	}

	public void setSubKeyValues(final List<KeyValue> subKeyValues) {
		this.subKeyValues = subKeyValues;
	}

	public int getVisibility() {
		return this.visibility;
	}

	public void setVisibility(final int visibility) {
		this.visibility = visibility;
	}

	public String getText() {
		return this.text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public String getPrefType() {
		return this.prefType;
	}

	/**
	 * Null, empty or whitespace-only input is stored as "Consolidated". Any other text is stored
	 * unchanged, without trimming.
	 */
	public void setPrefType(String prefType) {
		prefType = (prefType == null || prefType.trim().isEmpty()) ? "Consolidated" : prefType;
		this.prefType = prefType;
	}

	public String getType() {
		return this.type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String getSelectedValue() {
		return this.selectedValue;
	}

	public void setSelectedValue(final String selectedValue) {
		this.selectedValue = selectedValue;
	}

	public String getObjectStyle() {
		return this.objectStyle;
	}

	public void setObjectStyle(final String objectStyle) {
		this.objectStyle = objectStyle;
	}

	public boolean isHtml() {
		return this.html;
	}

	public void setHtml(final boolean html) {
		this.html = html;
	}

	public boolean isHtmlDisabled() {
		return this.htmlDisabled;
	}

	public void setHtmlDisabled(final boolean htmlDisabled) {
		this.htmlDisabled = htmlDisabled;
	}

	public boolean isFormatRefValues() {
		return this.formatRefValues;
	}

	public void setFormatRefValues(final boolean formatRefValues) {
		this.formatRefValues = formatRefValues;
	}

	public int getLoadonStartup() {
		return this.loadonStartup;
	}

	public void setLoadonStartup(final int loadonStartup) {
		this.loadonStartup = loadonStartup;

	}

	/**
	 * For each flag that APIConstants.isTypeFound reports in the argument, appends the constant
	 * name in title case plus a comma. WordUtils.capitalizeFully turns "CONSOLIDATE" into
	 * "Consolidate". When both flags are reported, the result is "Consolidate,Expand"; with
	 * neither, it is "".
	 */
	public String getPreference(final int preference) {
		String _preference = "";
		_preference += APIConstants.isTypeFound(preference, DisplayPolicy.CONSOLIDATE.toInt())
				? WordUtils.capitalizeFully(DisplayPolicy.CONSOLIDATE.name()) + ","
				: "";
		_preference += APIConstants.isTypeFound(preference, DisplayPolicy.EXPAND.toInt())
				? WordUtils.capitalizeFully(DisplayPolicy.EXPAND.name()) + ","
				: "";
		// Drops the trailing comma, and skips this when no flag matched, because substring on an
		// empty string would throw.
		_preference = "".equalsIgnoreCase(_preference) ? _preference
				: _preference.substring(0, _preference.length() - 1);
		return _preference;
	}

	public MasterConfigDetails getMasterConfig() {
		return this.masterConfig;
	}

	public void setMasterConfig(final MasterConfigDetails masterConfig) {
		this.masterConfig = masterConfig;
	}

	public RequestStatus getRequestStatus() {
		return this.requestStatus;
	}

	public void setRequestStatus(final RequestStatus requestStatus) {
		this.requestStatus = requestStatus;
	}

	public String getMode() {
		return this.mode;
	}

	public void setMode(final String mode) {
		this.mode = mode;
	}

	public String getValueRefId() {
		return this.valueRefId;
	}

	public void setValueRefId(final String valueRefId) {
		this.valueRefId = valueRefId;
	}

	public MasterConfig getConfigObject() {
		return this.configObject;
	}

	public void setConfigObject(final MasterConfig configObject) {
		this.configObject = configObject;
	}

	public String getTooltip() {
		return this.tooltip;
	}

	public void setTooltip(final String tooltip) {
		this.tooltip = tooltip;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(final AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public int getObjectLevel() {
		return this.objectLevel;
	}

	public void setObjectLevel(final int objectLevel) {
		this.objectLevel = objectLevel;
	}

	public int getFormProperty() {
		return this.formProperty;
	}

	public void setFormProperty(final int formProperty) {
		this.formProperty = formProperty;
	}

	public int getGridProperty() {
		return this.gridProperty;
	}

	public void setGridProperty(final int gridProperty) {
		this.gridProperty = gridProperty;
	}

	public int getPivoTable() {
		return this.pivoTable;
	}

	public void setPivoTable(final int pivoTable) {
		this.pivoTable = pivoTable;
	}
}
