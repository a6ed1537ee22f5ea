/*
 * Serves the association grids: each public action first calls checkSessionAndUser, then reads
 * paging, search and column-filter parameters from the request, asks ADSAssociationHelper for a
 * total count and one page of rows, and picks a result name and request attributes by target
 * object type. getAssociationObjectSelections lists objects that can be picked, getAssociationData
 * lists existing associations, and deleteAssociationData removes associations described by a JSON
 * request body. Target types are matched case-insensitively against seven predefined ids, and any
 * other id is handled as a custom object type. The later session lookups assume the session check
 * has passed.
 */
package com.ads.association;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.google.gson.Gson;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

public class ADSAssociationAction extends ErwinAction<Object> {
	/**
	 * Used only by deleteAssociationData, to log a failure while reading the request body.
	 */
	private static Logger logger = LogManager.getLogger(ADSAssociationAction.class);

	/**
	 * Result names returned by the actions, one per grid family; the tech-metadata name serves
	 * columns, tables, environments and systems alike, and term selections return the categories
	 * grid name.
	 */
	private static final String BUSINESSRULESGRID 				= "businessRulesGrid";
	private static final String ASSOCIATEDTECHMETADATA 			= "assoTechMetadataGrid";
	private static final String ASSOCIATEDBUSINESSTERMS			= "associatedbusinesstermsgrid";
	private static final String BUSINESSPOLICIESGRID			= "businessPoliciessGrid";
	private static final String CUSTOMOBJECTSGRID				= "customObjectsGrid";
	private static final String BUSINESSGLOSSARYCATEGORIESGRID	= "bgmcategoriesgrid";

	/**
	 * Gson target for the delete request body, so each field name must match its JSON key; absent
	 * keys stay null.
	 */
	private class DeleteBulkParams implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * When true, every association between the source object and the target type is deleted
		 * except those listed; when false, only the listed ids are deleted.
		 */
		private Boolean selectAllMode;
		/**
		 * Holds the ids to keep in select-all mode and the ids to delete otherwise; scope
		 * filtering starts from this list.
		 */
		private List<String> associationIds;
		private String sourceObjectId;
		private String sourceObjectTypeId;
		private String targetObjectTypeId;

		public Boolean getSelectAllMode() {
			return selectAllMode;
		}
		public void setSelectAllMode(Boolean selectAllMode) {
			this.selectAllMode = selectAllMode;
		}
		public List<String> getAssociationIds() {
			return associationIds;
		}
		public void setAssociationIds(List<String> associationIds) {
			this.associationIds = associationIds;
		}
		public String getSourceObjectId() {
			return sourceObjectId;
		}
		public void setSourceObjectId(String sourceObjectId) {
			this.sourceObjectId = sourceObjectId;
		}
		public String getSourceObjectTypeId() {
			return sourceObjectTypeId;
		}
		public void setSourceObjectTypeId(String sourceObjectTypeId) {
			this.sourceObjectTypeId = sourceObjectTypeId;
		}
		public String getTargetObjectTypeId() {
			return targetObjectTypeId;
		}
		public void setTargetObjectTypeId(String targetObjectTypeId) {
			this.targetObjectTypeId = targetObjectTypeId;
		}
	}

	/**
	 * Returns "login" with a localized message in the passwordwrong attribute when there is no
	 * session or no userDetails in it, and null when the caller may continue.
	 */
	@Override
	public String checkSessionAndUser(){

		HttpSession session = request.getSession(false);
		if (session == null) {
			// The session is null in this branch, so the message lookup receives a null session;
			// the userDetails branch below uses a fixed English locale instead.
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if(userDetails == null){
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		return null;		
	}

	/**
	 * Supplies one page of objects that can be selected for a new association. posStart defaults
	 * to 0, count to 20 and definedBy to "U"; a non-numeric posStart or count throws
	 * NumberFormatException before any attribute is set.
	 */
	public String getAssociationObjectSelections() throws Exception{

		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}

		String associationId = request.getParameter("associationId");		
		String sourceObjectId = request.getParameter("sourceObjectId");
		String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");

		String targetObjectId = (request.getParameter("targetObjectId")!=null) ? request.getParameter("targetObjectId") :null;
		String targetObjectTypeId = request.getParameter("targetObjectTypeId");
		String relationshipDetailId = (request.getParameter("relationshipDetailId")!=null) ? request.getParameter("relationshipDetailId"):null;
		Integer offset = (request.getParameter("posStart") != null) ? Integer.parseInt(request.getParameter("posStart")) : 0;
		Integer pageSize = (request.getParameter("count") != null) ? Integer.parseInt(request.getParameter("count")) : 20;
		Boolean editMode = (request.getParameter("editMode") != null) ? Boolean.valueOf(request.getParameter("editMode")): false;
		String definedBy = (request.getParameter("definedBy") != null) ? request.getParameter("definedBy"): "U";

		// Non-null here, because checkSessionAndUser returned null only after finding a session
		// that holds userDetails.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// A missing targetObjectTypeId makes isCustomObjectType throw NullPointerException.
		Boolean isCustomObjectType = isCustomObjectType(targetObjectTypeId);
		String searchString = (request.getParameter("searchString")!=null) ? request.getParameter("searchString") :"";
		Map<String, String> columnFilters = getSelectionColumnFiltersFromRequest(request, targetObjectTypeId, isCustomObjectType);

		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(userDetails);

		int totalCount =0;
		// The count and the page are separate helper calls with the same arguments, so totalCount
		// reflects the same search, filters and definedBy as the rows.
		totalCount = adsAssociationHelper.
				getCountAssociationObjectSelections(associationId, sourceObjectId, sourceObjectTypeId,
						targetObjectId, targetObjectTypeId, relationshipDetailId, offset, pageSize,
						searchString, columnFilters, definedBy);

		List<Object> objects = adsAssociationHelper.getAssociationObjectSelections(associationId, sourceObjectId, sourceObjectTypeId,
				targetObjectId, targetObjectTypeId, relationshipDetailId, offset, pageSize,
				searchString, columnFilters, definedBy);

		String sourceModule = request.getParameter("sourceModule");
		if(sourceModule != null){
			request.setAttribute("sourceModule",sourceModule);
		}

		// Predefined types are tested before the custom-type branch. Every predefined id has its
		// own branch, so a type that is not custom always matches one of them.
		if(AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("businessRulesList", objects);
			request.setAttribute("gridFlag", "BusinessRulesAssociationGrid3");		
			request.setAttribute("editMode",editMode);	
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return BUSINESSRULESGRID;
		} else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("assoTechMetadata", objects);
			request.setAttribute("gridFlag", "techMetadataAssociationSelectionGrid");
			// The columnCount passed to the selection grid drops by one per level: column 5, table
			// 4, environment 3, system 2.
			request.setAttribute("columnCount", 5);
			request.setAttribute("editMode",editMode);	
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return ASSOCIATEDTECHMETADATA;
		}  else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("assoTechMetadata", objects);
			request.setAttribute("gridFlag", "techMetadataAssociationSelectionGrid");
			request.setAttribute("columnCount", 4);
			request.setAttribute("editMode",editMode);	
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return ASSOCIATEDTECHMETADATA;
		}  else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("assoTechMetadata", objects);
			request.setAttribute("gridFlag", "techMetadataAssociationSelectionGrid");
			request.setAttribute("columnCount", 3);
			request.setAttribute("editMode",editMode);	
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return ASSOCIATEDTECHMETADATA;
		} else if(AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("assoTechMetadata", objects);
			request.setAttribute("gridFlag", "techMetadataAssociationSelectionGrid");
			request.setAttribute("columnCount", 2);
			request.setAttribute("editMode",editMode);	
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return ASSOCIATEDTECHMETADATA;
		} else if(AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("businessTermsList", objects);
			request.setAttribute("gridFlag", "AssociationAvailableBusinessTermsGrid");
			request.setAttribute("editMode",editMode);	
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return BUSINESSGLOSSARYCATEGORIESGRID;

		}else if(AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("businessPolicysList", objects);
			request.setAttribute("gridFlag", "BusinessPolicyAssociationGrid3");
			request.setAttribute("editMode",editMode);		
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return BUSINESSPOLICIESGRID;
		}else if(isCustomObjectType){
			request.setAttribute("customObjectsList", objects);
			request.setAttribute("gridFlag", "CustomObjectAssociationGrid3");		
			request.setAttribute("editMode",editMode);		
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return CUSTOMOBJECTSGRID;
		}

		request.setAttribute("responseText",objects.toString());
		return "responsepage";
	}		

	/**
	 * Builds a map from column header to filter value. The header set depends on the target type,
	 * and only headers present as request parameters are kept. For example, a table target with
	 * tableName=ORD and no other filters yields {tableName=ORD}. A type with no matching branch
	 * gets an empty header array and therefore an empty map.
	 */
	protected Map<String, String> getSelectionColumnFiltersFromRequest(HttpServletRequest request, String targetObjectTypeId, Boolean isCustomObjectType) {
		String[] columnHeaders;
		Map<String, String> columnFilters = new HashMap<String, String>();

		if (AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(targetObjectTypeId)) {
			columnHeaders = new String[] {
					"forwardTitle",
					"ruleName",
					"description",
					"definition",
					"catalogName",
					"qualifierName"
			};
		} 
		else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(targetObjectTypeId)){
			columnHeaders = new String[] {
					"forwardTitle",
					"columnName",
					"tableName",
					"environmentName",
					"systemName",
					"qualifierName"
			};
		} 
		else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(targetObjectTypeId)){
			columnHeaders = new String[] {
					"forwardTitle",
					"tableName",
					"environmentName",
					"systemName",
					"qualifierName"
			};
		} 
		else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(targetObjectTypeId)) {
			columnHeaders = new String[] {
					"forwardTitle",
					"environmentName",
					"systemName",
					"qualifierName"
			};
		}
		else if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(targetObjectTypeId)) {
			columnHeaders = new String[] {
					"forwardTitle",
					"systemName",
					"qualifierName"
			};
		}
		else if (AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(targetObjectTypeId)) {
			columnHeaders = new String[] {
					"forwardTitle",
					"termName",
					"description",
					"definition",
					"catalogName",
					"qualifierName"
			};
		}
		else if (AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(targetObjectTypeId)) {
			columnHeaders = new String[] {
					"forwardTitle",
					"policyName",
					"description",
					"definition",
					"catalogName",
					"qualifierName"
			};
		}
		else if (isCustomObjectType) {
			columnHeaders = new String[] {
					"forwardTitle",
					"name",
					"description",
					"catalogName",
					"qualifierName"
			};
		} else {
			columnHeaders = new String[] {};
		}

		for (String columnHeader : columnHeaders) {
			// Any non-null parameter, even a blank one, becomes a filter entry.
			if(request.getParameter(columnHeader) != null){
				columnFilters.put(columnHeader, request.getParameter(columnHeader));
			}
		}

		return columnFilters;
	}

	/**
	 * Supplies one page of associations that already exist between the source object and the
	 * target type, with the same paging defaults and the same NumberFormatException behaviour as
	 * the selection action. Only the tech-metadata branches pass editMode on to the view.
	 */
	public String getAssociationData() throws Exception{

		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}

		String sourceObjectId = request.getParameter("sourceObjectId");
		String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
		String targetObjectTypeId = request.getParameter("targetObjectTypeId");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Integer offset = (request.getParameter("posStart") != null) ? Integer.parseInt(request.getParameter("posStart")) : 0;
		Integer pageSize = (request.getParameter("count") != null) ? Integer.parseInt(request.getParameter("count")) : 20;
		Boolean editMode = (request.getParameter("editMode") != null)? Boolean.valueOf(request.getParameter("editMode")) : false;
		Boolean isCustomObjectType	= isCustomObjectType(targetObjectTypeId);
		int totalCount =0;
		CustomTypeForm customTypeForm = null;

		String searchString = (request.getParameter("searchString")!=null)? request.getParameter("searchString") :"";
		Map<String, String> columnFilters = getSelectionColumnFiltersFromRequest(request, targetObjectTypeId, isCustomObjectType);

		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(userDetails);

		// Unlike the page query, the count receives no offset or page size, so it covers every
		// matching association.
		totalCount = adsAssociationHelper.
				getCountAssociationData(searchString, columnFilters, sourceObjectId, sourceObjectTypeId, targetObjectTypeId);

		ADSAssociation associationsList = adsAssociationHelper.getAssociationData(searchString, columnFilters, sourceObjectId, 
				sourceObjectTypeId, targetObjectTypeId, offset , pageSize);

		if(isCustomObjectType){	    

			CustomTypeHelper customTypeHelper = new CustomTypeHelper();
			// Custom type ids must parse as integers; a non-numeric id throws here, before any
			// attribute is set.
			customTypeForm = customTypeHelper.getCustomTypeByObjectTypeId(Integer.parseInt(targetObjectTypeId));    
		}

		String sourceModule = request.getParameter("sourceModule");
		if(sourceModule != null){
			request.setAttribute("sourceModule",sourceModule);
		}

		if(AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("businessRulesList", associationsList.getAssociatedBRules());
			request.setAttribute("gridFlag", "BusinessRulesAssociationGrid2");
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return BUSINESSRULESGRID;
		} else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("assoTechMetadata", associationsList.getAssociatedTecnicalmetadata());
			request.setAttribute("gridFlag", "associatedTechMetadataGrid");
			// The association grid shows two more columns than the selection grid at each level:
			// column 7, table 6, environment 5, system 4.
			request.setAttribute("columnCount", 7);
			request.setAttribute("editMode",editMode);	
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return ASSOCIATEDTECHMETADATA;
		}  else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("assoTechMetadata", associationsList.getAssociatedTecnicalmetadata());
			request.setAttribute("gridFlag", "associatedTechMetadataGrid");
			request.setAttribute("columnCount", 6);
			request.setAttribute("editMode",editMode);	
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return ASSOCIATEDTECHMETADATA;
		}  else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("assoTechMetadata", associationsList.getAssociatedTecnicalmetadata());
			request.setAttribute("gridFlag", "associatedTechMetadataGrid");
			request.setAttribute("columnCount", 5);
			request.setAttribute("editMode",editMode);	
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return ASSOCIATEDTECHMETADATA;
		} else if(AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("assoTechMetadata", associationsList.getAssociatedTecnicalmetadata());
			request.setAttribute("gridFlag", "associatedTechMetadataGrid");
			request.setAttribute("columnCount", 4);
			request.setAttribute("editMode",editMode);	
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return ASSOCIATEDTECHMETADATA;
		}else if(AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("assoBusinessTermList", associationsList.getAssociatedBusinessTerms());
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return ASSOCIATEDBUSINESSTERMS;
		}else if(AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(targetObjectTypeId)){
			request.setAttribute("businessPolicysList", associationsList.getAssociatedBPolicies());
			request.setAttribute("gridFlag", "BusinessPolicyAssociationGrid2");
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return BUSINESSPOLICIESGRID;
		}else if(isCustomObjectType){
			request.setAttribute("customObjectsList", associationsList.getAssociatedCustomObjects());		
			// customTypeForm was loaded above under the same isCustomObjectType flag that guards
			// this branch.
			request.setAttribute("catalogTypeId", customTypeForm.getCatalogTypeId());
			request.setAttribute("catalogType", customTypeForm.getName());
			request.setAttribute("gridFlag", "CustomObjectAssociationGrid2");
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",offset);
			return CUSTOMOBJECTSGRID;
		}

		request.setAttribute("responseText",associationsList.toString());
		return "responsepage";
	}

	/**
	 * Returns true when objectType matches none of the seven predefined type ids, ignoring case,
	 * so any unrecognised id is treated as a custom type.
	 */
	private Boolean isCustomObjectType(String objectType){
		/**
		 * Excluded pre defined types from Custom Type objects
		 */
		final String[] preDefinedTypes = new String[]{AMMObjectTypes.BGM_POLICY_ID, AMMObjectTypes.BGM_RULE_ID, 
				AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_COLUMN_ID, 
				AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.SM_SYSTEM_ID, 
				AMMObjectTypes.SM_TABLE_ID};

		// The method reference binds objectType when it is evaluated, so a null objectType throws
		// NullPointerException even before any element is compared.
		return Arrays.stream(preDefinedTypes).noneMatch(objectType::equalsIgnoreCase);
	}

	/**
	 * Deletes associations from a JSON body. It reads the body, decides which ids the user may
	 * delete, runs a targeted or select-all delete, and answers with JSON reporting success, the
	 * status message and the ids that were refused.
	 */
	public String deleteAssociationData() throws Exception{

		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}

		String jb=null;
		String line=null;
		// On a read error the exception is only logged and jb stays null. Gson returns null for a
		// null string, so the later calls on params then throw.
		try {
			BufferedReader reader = request.getReader();
			List<String> dataLines = TextUtil.getDataFromReader(reader);
			jb = dataLines.stream().collect(Collectors.joining());
		} catch (Exception e) {
			logger.error("Exception occurred parsing save associated relationships parameters ", e);
		}

		final Gson gson = new Gson();
		final DeleteBulkParams params = gson.fromJson(jb,DeleteBulkParams.class);

		// Stays a fresh instance when neither delete branch runs, for example when select-all is
		// false and no id is in scope; its status is then what is reported.
		RequestStatus requestStatus = new RequestStatus<>();

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(userDetails);

		List<String> idsInScope;
		List<String> idsNotInScope = new ArrayList<>();
		List<String> allIds = params.getAssociationIds();
		// If either type id is not access-checked, every id is in scope and idsNotInScope stays
		// empty. Otherwise the com.ads.master permission grants all ids, and without it the helper
		// narrows the list. Both type ids must parse as integers.
		if(!ApplicationUtil.isAccessCheckObject(Integer.parseInt(params.getTargetObjectTypeId()))
				|| !ApplicationUtil.isAccessCheckObject(Integer.parseInt(params.getSourceObjectTypeId()))){
			idsInScope = allIds;

		} else {
			idsInScope = AppSecurity.isPermitted("com.ads.master", userDetails)?
					params.getAssociationIds():adsAssociationHelper.getAssociationIdsInScope(params.getAssociationIds());
			// Example: allIds [a, b, c] with idsInScope [a] gives idsNotInScope [b, c].
			idsNotInScope = allIds.stream().filter(id -> !idsInScope.contains(id)).collect(Collectors.toList());
		}

		// Only a request whose single id is refused, with nothing permitted, gets the
		// invalidaccess result with a JSON response type. When two or more ids are all refused,
		// the request falls through and the refusal appears in the JSON idsNotInScope list.
		if(CollectionUtils.isEmpty(idsInScope) && idsNotInScope.size() == 1){
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
			return "invalidaccess";

		} else if(Boolean.TRUE.equals(params.getSelectAllMode()) || !CollectionUtils.isEmpty(idsInScope)){
			if(params.getSelectAllMode()){
				// Select-all passes allIds, not idsInScope, as the exceptions to keep, so the
				// helper receives exactly the ids the client listed.
				requestStatus = adsAssociationHelper.deleteAllForRelationshipExcept(params.getSourceObjectId(), params.getSourceObjectTypeId(), params.getTargetObjectTypeId(), allIds);
			} else {
				requestStatus = adsAssociationHelper.deleteManyByIds(idsInScope);
			}
		}

		JSONObject jSONObject = new JSONObject();
		jSONObject.put("isRequestSuccess", requestStatus.isRequestSuccess());
		jSONObject.put("statusMessage",requestStatus.getStatusMessage());
		jSONObject.put("idsNotInScope",idsNotInScope);

		// The language comes from the user when one is present and falls back to English_en_US
		// otherwise.
		String invalidAccessMessage = LanguageUtil.getLangProperty(userDetails == null? "English_en_US":userDetails.getLanguage(),
				"com.ads.mm.stb.alert.userpermissionmsg");
		// The permission message is attached whenever the delete failed or at least one id was
		// refused, even if other ids were deleted.
		if(!requestStatus.isRequestSuccess() || idsNotInScope.size() != 0){
			jSONObject.put("invalidAccessMessage", invalidAccessMessage);
		}
		request.setAttribute("responseText", jSONObject);
		return "responsepage";
	}
}
