/*
 * Holds the authorization settings for one request path and, for each request, turns them into the
 * object id, object types, response format, module and permission ids that a permission check
 * needs. The setters fill it in, and setObjectIdSplitter also works out in advance the delimiter
 * and index that are later used to cut the object id. setValuesFromRequest copies request
 * parameters into the instance fields. getResolvedPermissionIdList then chooses one permission id
 * by mode, by expression, or by object type, action and module, and appends it to permissionIds.
 * Because these calls write into the instance, cloneConfig makes a copy with its own lists and
 * maps, so such writes do not reach the original.
 */
package com.quarazo.autherization;

import com.ads.api.beans.common.APIConstants.Module;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil.CHECK_TYPE;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil.OBJECT_ACTION;
import com.brivonix.util.ApplicationConstants.ResponseFormat;
import com.brivonix.util.ApplicationConstants.WebResponseType;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.logging.log4j.LogManager;

public class PathAuthorizationConfig implements Cloneable {
	private String path;
	/**
	 * Name of the request parameter whose value setValuesFromRequest stores in objectId.
	 */
	private String objectIdParam;
	private String objectId;
	private String objectTypeIdParam;
	private String objectType;
	private String objectTypeId;
	private String permissionObjectTypeIdParam;
	private String permissionObjectType;
	private String permissionObjectTypeId;
	/**
	 * Raw splitter spec in the form "[delimiter][index]"; the two derived fields below are set
	 * only when it is non-empty.
	 */
	private String objectIdSplitter;
	private List<String> permissionIds;
	private CHECK_TYPE permissionCheckType;
	private Module module;
	private OBJECT_ACTION action;
	private String permissionExpression;
	private Map<String, String> permissionsByExpression;
	private List<PathPermissionExpression> permissionConfiguredExpressions;
	/**
	 * When true, and no mode mapping matched, getResolvedPermissionIdList resolves the permission
	 * id through getPermissionByExpression.
	 */
	private boolean validPermissionExpression;
	private String modeParam;
	/**
	 * Maps a value of the modeParam request parameter to a permission id; a match here takes
	 * precedence over every other way of resolving the id.
	 */
	private Map<String, String> modePermissionMap;
	private WebResponseType responseType;
	private ResponseFormat responseFormat;
	private String responseFormatParam;
	private String encodeResponseType;
	private boolean permissionCheckStrict;

	/**
	 * Both values come from setObjectIdSplitter and stay null and 0 until a non-empty splitter is
	 * set.
	 */
	private String objectIdSplitterDelimiter;
	private int objectIdSplitterIndex;

	// Response object
	private boolean authorized = true;

	/**
	 * @return the authorized
	 */
	public boolean isAuthorized() {
		return authorized;
	}

	/**
	 * @param authorized
	 *            the authorized to set
	 */
	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the objectIdParam
	 */
	public String getObjectIdParam() {
		return objectIdParam;
	}

	/**
	 * @param objectIdParam
	 *            the objectIdParam to set
	 */
	public void setObjectIdParam(String objectIdParam) {
		this.objectIdParam = objectIdParam;
	}

	/**
	 * @return the objectId
	 */
	public String getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId
	 *            the objectId to set
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * @return the objectTypeIdParam
	 */
	public String getObjectTypeIdParam() {
		return objectTypeIdParam;
	}

	/**
	 * @param objectTypeIdParam
	 *            the objectTypeIdParam to set
	 */
	public void setObjectTypeIdParam(String objectTypeIdParam) {
		this.objectTypeIdParam = objectTypeIdParam;
	}

	/**
	 * @return the objectType
	 */
	public String getObjectType() {
		return objectType;
	}

	/**
	 * @param objectType
	 *            the objectType to set
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/**
	 * @return the objectTypeId
	 */
	public String getObjectTypeId() {
		return objectTypeId;
	}

	/**
	 * @param objectTypeId
	 *            the objectTypeId to set
	 */
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * @return the permissionObjectTypeIdParam
	 */
	public String getPermissionObjectTypeIdParam() {
		return permissionObjectTypeIdParam;
	}

	/**
	 * @param permissionObjectTypeIdParam
	 *            the permissionObjectTypeIdParam to set
	 */
	public void setPermissionObjectTypeIdParam(String permissionObjectTypeIdParam) {
		this.permissionObjectTypeIdParam = permissionObjectTypeIdParam;
	}

	/**
	 * @return the permissionObjectType
	 */
	public String getPermissionObjectType() {
		return permissionObjectType;
	}

	/**
	 * @param permissionObjectType
	 *            the permissionObjectType to set
	 */
	public void setPermissionObjectType(String permissionObjectType) {
		this.permissionObjectType = permissionObjectType;
	}

	/**
	 * @return the permissionObjectTypeId
	 */
	public String getPermissionObjectTypeId() {
		return permissionObjectTypeId;
	}

	/**
	 * @param permissionObjectTypeId
	 *            the permissionObjectTypeId to set
	 */
	public void setPermissionObjectTypeId(String permissionObjectTypeId) {
		this.permissionObjectTypeId = permissionObjectTypeId;
	}

	/**
	 * @return the objectIdSplitter
	 */
	public String getObjectIdSplitter() {
		return objectIdSplitter;
	}

	/**
	 * @param objectIdSplitter
	 *            the objectIdSplitter to set
	 */
	public void setObjectIdSplitter(String objectIdSplitter) {
		this.objectIdSplitter = objectIdSplitter;
		// Worked example: "[_][1]" has "][" at index 2, so the delimiter is the text between the
		// first "[" and index 2, "_". The index text runs from position 4 to length-1 (5), "1",
		// which ApplicationUtil.parseInt turns into the int index. A spec without "][" makes
		// indexOf return -1, and the substring call then throws.
		if (!StringUtils.isEmpty(objectIdSplitter)) {
			objectIdSplitterDelimiter = objectIdSplitter.substring(0, objectIdSplitter.indexOf("][")).substring(1);
			objectIdSplitterIndex = ApplicationUtil.parseInt(
					objectIdSplitter.substring(objectIdSplitter.indexOf("][") + 2, objectIdSplitter.length() - 1));
		}
	}

	/**
	 * @return the permissionIds
	 */
	public List<String> getPermissionIds() {
		return permissionIds;
	}

	/**
	 * @param permissionIds
	 *            the permissionIds to set
	 */
	public void setPermissionIds(List<String> permissionIds) {
		// Null and empty lists are both replaced by a new ArrayList, so permissionIds is never
		// null after this call and getResolvedPermissionIdList can append to it. A non-empty list
		// is stored as given, not copied.
		if (CollectionUtils.isEmpty(permissionIds)) {
			permissionIds = new ArrayList<>();
		}
		this.permissionIds = permissionIds;
	}

	/**
	 * @return the permissionCheckType
	 */
	public CHECK_TYPE getPermissionCheckType() {
		return permissionCheckType;
	}

	/**
	 * @param permissionCheckType
	 *            the permissionCheckType to set
	 */
	public void setPermissionCheckType(CHECK_TYPE permissionCheckType) {
		// A missing check type falls back to CHECK_TYPE.ANY, so the field is never null once this
		// setter has been called.
		if (Objects.isNull(permissionCheckType)) {
			permissionCheckType = CHECK_TYPE.ANY;
		}
		this.permissionCheckType = permissionCheckType;
	}

	/**
	 * @return the module
	 */
	public Module getModule() {
		return module;
	}

	/**
	 * @param module
	 *            the module to set
	 */
	public void setModule(Module module) {
		this.module = module;
	}

	/**
	 * @return the action
	 */
	public OBJECT_ACTION getAction() {
		return action;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(OBJECT_ACTION action) {
		this.action = action;
	}

	/**
	 * @return the permissionExpression
	 */
	public String getPermissionExpression() {
		return permissionExpression;
	}

	/**
	 * @param permissionExpression
	 *            the permissionExpression to set
	 */
	public void setPermissionExpression(String permissionExpression) {
		this.permissionExpression = permissionExpression;
	}

	/**
	 * @return the permissionsByExpression
	 */
	public Map<String, String> getPermissionsByExpression() {
		return permissionsByExpression;
	}

	/**
	 * @param permissionsByExpression
	 *            the permissionsByExpression to set
	 */
	public void setPermissionsByExpression(Map<String, String> permissionsByExpression) {
		this.permissionsByExpression = permissionsByExpression;
	}

	/**
	 * @return the permissionConfiguredExpressions
	 */
	public List<PathPermissionExpression> getPermissionConfiguredExpressions() {
		return permissionConfiguredExpressions;
	}

	/**
	 * @param permissionConfiguredExpressions
	 *            the permissionConfiguredExpressions to set
	 */
	public void setPermissionConfiguredExpressions(List<PathPermissionExpression> permissionConfiguredExpressions) {
		this.permissionConfiguredExpressions = permissionConfiguredExpressions;
	}

	/**
	 * @return the validPermissionExpression
	 */
	public boolean isValidPermissionExpression() {
		return validPermissionExpression;
	}

	/**
	 * @param validPermissionExpression
	 *            the validPermissionExpression to set
	 */
	public void setValidPermissionExpression(boolean validPermissionExpression) {
		this.validPermissionExpression = validPermissionExpression;
	}

	/**
	 * @return the modeParam
	 */
	public String getModeParam() {
		return modeParam;
	}

	/**
	 * @param modeParam
	 *            the modeParam to set
	 */
	public void setModeParam(String modeParam) {
		this.modeParam = modeParam;
	}

	/**
	 * @return the modePermissionMap
	 */
	public Map<String, String> getModePermissionMap() {
		return modePermissionMap;
	}

	/**
	 * @param modePermissionMap
	 *            the modePermissionMap to set
	 */
	public void setModePermissionMap(Map<String, String> modePermissionMap) {
		this.modePermissionMap = modePermissionMap;
	}

	/**
	 * @return the responseType
	 */
	public WebResponseType getResponseType() {
		return responseType;
	}

	/**
	 * @param responseType
	 *            the responseType to set
	 */
	public void setResponseType(WebResponseType responseType) {
		this.responseType = responseType;
	}

	/**
	 * @return the responseFormat
	 */
	public ResponseFormat getResponseFormat() {
		return responseFormat;
	}

	/**
	 * @param responseFormat
	 *            the responseFormat to set
	 */
	public void setResponseFormat(ResponseFormat responseFormat) {
		this.responseFormat = responseFormat;
	}

	/**
	 * @return the responseFormatParam
	 */
	public String getResponseFormatParam() {
		return responseFormatParam;
	}

	/**
	 * @param responseFormatParam
	 *            the responseFormatParam to set
	 */
	public void setResponseFormatParam(String responseFormatParam) {
		this.responseFormatParam = responseFormatParam;
	}

	/**
	 * @return the encodeResponseType
	 */
	public String getEncodeResponseType() {
		return encodeResponseType;
	}

	/**
	 * @param encodeResponseType
	 *            the encodeResponseType to set
	 */
	public void setEncodeResponseType(String encodeResponseType) {
		this.encodeResponseType = encodeResponseType;
	}

	/**
	 * @return the permissionCheckStrict
	 */
	public boolean isPermissionCheckStrict() {
		return permissionCheckStrict;
	}

	/**
	 * @param permissionCheckStrict
	 *            the permissionCheckStrict to set
	 */
	public void setPermissionCheckStrict(boolean permissionCheckStrict) {
		this.permissionCheckStrict = permissionCheckStrict;
	}

	/**
	 * Single-id overload: builds a fresh list that holds permissionId, or an empty list when the
	 * id is null or empty.
	 */
	public void setPermissionIds(String permissionId) {
		List<String> permissionList = new ArrayList<>();
		if (!StringUtils.isEmpty(permissionId)) {
			permissionList.add(permissionId);
		}
		this.permissionIds = permissionList;
	}

	/**
	 * Reads the request-dependent values into this instance. The type ids are read from the
	 * request only when no fixed id is already configured and a parameter name is set. Call this
	 * before getResolvedPermissionIdList, which relies on the permissionObjectType and module
	 * resolved here.
	 */
	public void setValuesFromRequest(HttpServletRequest request) {
		this.objectId = request.getParameter(objectIdParam);
		// Example: objectId "abc_42" with splitter "[_][1]" is split on "_" into ["abc", "42"] and
		// becomes "42". String.split reads the delimiter as a regular expression.
		if (!StringUtils.isEmpty(objectId) && !StringUtils.isEmpty(objectIdSplitter)) {
			try {
				this.objectId = objectId.split(objectIdSplitterDelimiter)[objectIdSplitterIndex];
			} catch (Exception e) {
				LogManager.getLogger(PathAuthorizationConfig.class.getName()).error(e.getMessage(), e);
			}
		}
		if (StringUtils.isEmpty(getObjectTypeId()) && !StringUtils.isEmpty(getObjectTypeIdParam())) {
			this.objectTypeId = request.getParameter(this.objectTypeIdParam);
			this.objectType = MastersBag.getObjectType(MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
		}
		if (StringUtils.isEmpty(getPermissionObjectTypeId()) && !StringUtils.isEmpty(getPermissionObjectTypeIdParam())) {
			this.permissionObjectTypeId = request.getParameter(this.permissionObjectTypeIdParam);
			// The custom-object branch is chosen by testing objectTypeId, not
			// permissionObjectTypeId. The matching helper then maps the permission type id to a
			// type name; otherwise the name comes from the AMM object type masters.
			this.permissionObjectType = ApplicationUtil.isBGMCustomObject(objectTypeId)
					? ApplicationUtil.getCustomObjectTypeForPermissionsYMLReference(permissionObjectTypeId)
					: MastersBag.getObjectType(MasterTypes.AMM_OBJECT_TYPES, permissionObjectTypeId);
		}
		if (!StringUtils.isEmpty(getResponseFormatParam())) {
			// The parameter is trimmed and upper-cased before the enum lookup, so "json " would
			// match a constant named JSON. A value that names no constant leaves the configured
			// responseFormat unchanged.
			String responseFormatParamVal = StringUtils.trimToEmpty(request.getParameter(getResponseFormatParam())).toUpperCase();
			ResponseFormat resolvedResponseFormat = EnumUtils.getEnum(ResponseFormat.class, responseFormatParamVal);
			if(Objects.nonNull(resolvedResponseFormat)) {
				this.responseFormat = resolvedResponseFormat;
			}
		}
		Module resolvedModule = getModule();
		// A null or UNKNOWN module is derived from the permission object type id. When that id is
		// blank, the id is first looked up from the permission object type name in the masters.
		if (resolvedModule == null || resolvedModule.equals(Module.UNKNOWN)) {
			String pObjectType = getPermissionObjectType();
			String pObjectTypeId = getPermissionObjectTypeId();
			pObjectTypeId = StringUtils.isNotBlank(pObjectTypeId) ? pObjectTypeId : MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, pObjectType);
			resolvedModule = ApplicationUtil.getObjectModuleByTypeId(pObjectTypeId);
		}
		this.module = resolvedModule;
	}

	/**
	 * Picks one permission id in this order: the mode mapping, then the permission expression,
	 * then PermissionServiceImpl using the permission object type, action and module. A blank
	 * result adds nothing.
	 */
	public List<String> getResolvedPermissionIdList(HttpServletRequest request) {
		List<String> resolvedPermissionIds = permissionIds;
		String mode = request.getParameter(getModeParam());
		String permissionId;
		// When mode is non-empty, modePermissionMap has to be non-null, because get is called on
		// it directly.
		if (!StringUtils.isEmpty(mode) && Objects.nonNull(modePermissionMap.get(mode))) {
			permissionId = modePermissionMap.get(mode);
		} else if (isValidPermissionExpression()) {
			permissionId = getPermissionByExpression(request);
		} else {
			permissionId = PermissionServiceImpl.getPermissionId(getPermissionObjectType(), getAction(),
					getModule());
		}
		if (StringUtils.isNotBlank(permissionId)) {
			// Appends to the list object held in permissionIds itself, so each call on the same
			// instance adds one more entry to the stored list.
			resolvedPermissionIds.add(permissionId);
		}
		return resolvedPermissionIds;
	}

	/**
	 * Same module derivation as the end of setValuesFromRequest, but without a request. The result
	 * is also stored through setModule, so later calls get it directly.
	 */
	public Module getResolvedModule() {
		Module resolvedModule = getModule();
		if (resolvedModule == null || resolvedModule.equals(Module.UNKNOWN)) {
			String pObjectType = getPermissionObjectType();
			String pObjectTypeId = getPermissionObjectTypeId();
			pObjectTypeId = StringUtils.isNotBlank(pObjectTypeId) ? pObjectTypeId : MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, pObjectType);
			resolvedModule = ApplicationUtil.getObjectModuleByTypeId(pObjectTypeId);
		}
		setModule(resolvedModule);
		return resolvedModule;
	}

	/**
	 * Builds a lookup key by replacing each configured placeholder in permissionExpression, in
	 * list order. REQUEST placeholders take the request parameter named by the key, with a missing
	 * parameter becoming an empty string, and PATH_CONFIG_PARAM placeholders take the permission
	 * object type. Example: expression "perm_{a}", a REQUEST placeholder "{a}" keyed "a", and
	 * request a=edit give the key "perm_edit".
	 */
	public String getPermissionByExpression(HttpServletRequest request) {
		String expressionValue = getPermissionExpression();
		for (PathPermissionExpression configuredExpression : getPermissionConfiguredExpressions()) {
			switch (configuredExpression.getExpressionType()) {
			case REQUEST:
				// String.replace swaps every occurrence of the placeholder, not just the first.
				expressionValue = expressionValue.replace(configuredExpression.getExpression(),
						StringUtils.defaultString(request.getParameter(configuredExpression.getKey())));
				break;
			case PATH_CONFIG_PARAM:
				expressionValue = expressionValue.replace(configuredExpression.getExpression(), getPermissionObjectType());
				break;
			default:
				break;
			}
		}
		// Returns null when no entry matches the built key; getResolvedPermissionIdList then adds
		// no id.
		return getPermissionsByExpression().get(expressionValue);
	}

	/**
	 * super.clone copies every field, then each non-null list and map is replaced by a new
	 * collection with the same entries. The clone's appends to permissionIds or changes to the
	 * maps therefore stay off this instance. The PathPermissionExpression elements themselves are
	 * shared between both objects.
	 */
	public PathAuthorizationConfig cloneConfig() throws Exception {
		PathAuthorizationConfig config = (PathAuthorizationConfig) super.clone();
		if (permissionIds != null) {
			// Goes through the list overload of setPermissionIds, which keeps the copied list as
			// it is; an empty copy is replaced by a new empty list.
			config.setPermissionIds(new ArrayList<String>(permissionIds));
		}
		if (permissionsByExpression != null) {
			config.setPermissionsByExpression(new HashMap<String, String>(permissionsByExpression));
		}
		if (permissionConfiguredExpressions != null) {
			config.setPermissionConfiguredExpressions(
					new ArrayList<PathPermissionExpression>(permissionConfiguredExpressions));
		}
		if (modePermissionMap != null) {
			config.setModePermissionMap(new HashMap<String, String>(modePermissionMap));
		}
		return config;
	}
}
