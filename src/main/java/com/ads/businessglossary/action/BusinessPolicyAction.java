/*
 * Serves web requests for business policies by reading request parameters and the bound model,
 * handing the work to BusinessPolicyHelper and its companion helpers, and answering in one of two
 * ways: either by setting request attributes and returning a view name, or by writing JSON or an
 * Excel workbook straight to the response and returning null. Save and update run three steps in a
 * chain: the policy write, then the data-governance user update, then the key-value update, and
 * each later step can replace the status sent back. Methods that read the session call
 * getSession(false), so a request without a session fails with a NullPointerException before any
 * work is done.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessPolicyAction extends ErwinAction<BusinessPolicyForm>
{
	/**
	 * View name returned by loadNewBusinessPolicy after it has filled in the form attributes.
	 */
	private static final String		BUSINESSGLOSSARYPOLICYFORM	= "businessPolicyForm";
	/**
	 * View name shared by all three grid loaders, which put the policy list under the attribute
	 * "businessPolicysList".
	 */
	private static final String		BUSINESSPOLICIESGRID		= "businessPoliciessGrid";
	private static final Logger LOGGER = LogManager.getLogger( BusinessPolicyAction.class ); 

	/**
	 * Creates a policy and answers with "success:id:message:catalogPath", for example
	 * "true:42:<message>:<path>" when the helper returns id 42; if the save fails, the id part
	 * stays -1.
	 */
	public String saveBusinessPolicy() throws Exception
	{
		HttpSession session = request.getSession( false );
		UserDetails userDetails = ( UserDetails ) session.getAttribute( "userDetails" );
		String catalogPath = "";
		// Stays -1 unless the save succeeds, so the client can tell from the second field whether
		// a record was created.
		int id = -1;
		String dataGovernanceString = request.getParameter("dataGovernance");
		// The governance parameter is parsed before anything is saved, so a missing or malformed
		// value throws here and nothing is written.
		JSONArray dataGovernanceArray = new JSONArray(dataGovernanceString);
		List<Integer> policyIds = new ArrayList<>();
		BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
		// BeanUtils takes the destination first, so this copies the bound model's properties onto
		// a new form, and the helper works on that copy.
		BeanUtils.copyProperties( businessPolicy, model );
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
		policyHelper.setUserDetails( userDetails );
		
		// When the client posted no SDI association list, the list is rebuilt from the SDI JSON
		// string so the helper always receives associations in list form.
		if(businessPolicy.getSdiAssociationsList()==null || businessPolicy.getSdiAssociationsList().isEmpty())
			businessPolicy.setSdiAssociationsList(new SDIHelper(userDetails).getSDIListByJSONString( businessPolicy.getSdiValuesJSON() ) );

		RequestStatus reqStatus = policyHelper.saveBusinessPolicy( businessPolicy );

		// The hierarchy is looked up whenever the helper returned an id, even if the save was then
		// reported as failed; the user object must be an Integer or the cast throws.
		BusinessPolicyForm resultPolicy = reqStatus.getUserObject() == null ? null : policyHelper.getBusinessPolicyHierarchy( ( Integer ) reqStatus.getUserObject() );
		if( resultPolicy != null )
			catalogPath = resultPolicy.getPolicyHierarchy();

		if( reqStatus.isRequestSuccess() )
		{
			
			// On success the user object holds the new policy id, and that id drives both the
			// governance update and the key-value update below.
			id = ( Integer ) reqStatus.getUserObject();
			policyIds.add(id);
			
			//save data Stewards Model Object 
						
			RequestStatus dgReqStatus = new DataStewardHelper().updateDataGovernanceWithUsers(policyIds,
					Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), dataGovernanceArray);
			
			// A failed governance update copies its message and failure flag into the save status,
			// but the policy itself remains saved.
			if (!dgReqStatus.isRequestSuccess()) {
				reqStatus.setStatusMessage(dgReqStatus.getStatusMessage());
				reqStatus.setRequestSuccess(dgReqStatus.isRequestSuccess());
			}
			
			String keyValuesJSON = model.getKeyValuesJSON();
			// Key-values are written only when the JSON is non-empty and not the literal empty
			// array "[]".
			if( !StringUtils.isEmpty( keyValuesJSON ) && !"[]".equals( keyValuesJSON ) )
			{
				KeyValueHelper kvHelper = new KeyValueHelper( userDetails );
				// The key-value result replaces reqStatus entirely, so from here on the response
				// reflects this call rather than the earlier save or governance outcome.
				reqStatus = kvHelper.updateOrInsertKeyValues( id + "", AMMObjectTypes.BGM_POLICY_ID, keyValuesJSON, userDetails.getUserId() );
			}
		}
		// The client splits this string on colons, so a status message or path that contains a
		// colon shifts the fields it reads.
		request.setAttribute( "responseText", reqStatus.isRequestSuccess() + ":" + id + ":" + reqStatus.getStatusMessage() + ":" + catalogPath );

		return "responsepage";
	}

	/**
	 * Same chain as saveBusinessPolicy for an existing policy, plus a workflow-status reset; the
	 * response is "success:userObject:message" with no catalog path.
	 */
	public String updateBusinessPolicy() throws Exception
	{
		HttpSession session = request.getSession( false );
		UserDetails userDetails = ( UserDetails ) session.getAttribute( "userDetails" );
		BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
		BeanUtils.copyProperties( businessPolicy, model );
		
		String dataGovernanceString = request.getParameter("dataGovernance");
		JSONArray dataGovernanceArray = new JSONArray(dataGovernanceString);
		List<Integer> policyIds = new ArrayList<>();
		// The governance update targets the id bound on the model, which is the same id copied
		// into businessPolicy above.
		policyIds.add(model.getId());
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
		policyHelper.setUserDetails( userDetails );
		
		// The same SDI fallback as in save: an empty or absent list is rebuilt from the posted SDI
		// JSON.
		if(businessPolicy.getSdiAssociationsList()==null || businessPolicy.getSdiAssociationsList().isEmpty())
			businessPolicy.setSdiAssociationsList(new SDIHelper( userDetails).getSDIListByJSONString( businessPolicy.getSdiValuesJSON() ) );
		
		RequestStatus reqStatus = policyHelper.updateBusinessPolicy( businessPolicy );

		if( reqStatus.isRequestSuccess() )
		{
			//save data Stewards modified data 
			
			RequestStatus dgRequestStatus = new DataStewardHelper().updateDataGovernanceWithUsers(policyIds,
					Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), dataGovernanceArray);
			
			if (!dgRequestStatus.isRequestSuccess()) {
				reqStatus.setStatusMessage(dgRequestStatus.getStatusMessage());
				reqStatus.setRequestSuccess(dgRequestStatus.isRequestSuccess());
			}
			
			String fromFlag = request.getParameter( "from" );
			// Unless the request came from the pending-objects screen, the policy's workflow
			// status for the UPDATED action is cleared after a successful edit.
			if( !"pendingObjects".equalsIgnoreCase( fromFlag ) )
			{
				WorkflowNodeHelper		workFlowNodeHelper	= new WorkflowNodeHelper();
				workFlowNodeHelper.deleteWorkFlowStatus( ApplicationUtil.parseInt( businessPolicy.getId() ), ApplicationUtil.parseInt( AMMObjectTypes.BGM_POLICY_ID ), WorkflowNode.ActionPerformed.UPDATED );
			}
			
			String keyValuesJSON = model.getKeyValuesJSON();
			if( !StringUtils.isEmpty( keyValuesJSON ) && !"[]".equals( keyValuesJSON ) )
			{
				KeyValueHelper kvHelper = new KeyValueHelper( userDetails );
				// As in save, this reassignment means a governance failure recorded just above is
				// replaced by the key-value result.
				reqStatus = kvHelper.updateOrInsertKeyValues( businessPolicy.getId() + "", AMMObjectTypes.BGM_POLICY_ID, keyValuesJSON, userDetails.getUserId() );
			}
		}
		request.setAttribute( "responseText", reqStatus.isRequestSuccess() + ":" + reqStatus.getUserObject() + ":" + reqStatus.getStatusMessage() );

		return "responsepage";
	}

	/**
	 * Deletes one policy by id and answers with "success:userObject:message:catalogPath".
	 */
	public String deleteBusinessPolicy() throws Exception
	{
		String businessPolicyId = request.getParameter( "businessPolicyId" );
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();

		// The hierarchy is read first, while the policy still exists, so its path can be returned
		// with the delete result; a missing or non-numeric id throws NumberFormatException here.
		BusinessPolicyForm resultPolicy = policyHelper.getBusinessPolicyHierarchy( Integer.parseInt( businessPolicyId ) );
		String catalogPath = "";
		if( resultPolicy != null )
			catalogPath = resultPolicy.getPolicyHierarchy();

		RequestStatus reqStatus = policyHelper.deleteBusinessPolicy( Integer.parseInt( businessPolicyId ) );

		request.setAttribute( "responseText", reqStatus.isRequestSuccess() + ":" + reqStatus.getUserObject() + ":" + reqStatus.getStatusMessage() + ":" + catalogPath );

		return "responsepage";
	}

	/**
	 * Writes the JSON for a blank policy form in the given catalog; returning null tells the
	 * caller that no view should be rendered because the response is already written.
	 */
	public String newBusinessPolicy() throws Exception
	{
		String isSdiEnabled = request.getParameter( "sdiStatus" );
		int catalogId = Integer.parseInt( request.getParameter( "catalogId" ) );
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();

		JSONObject jsonObject = policyHelper.getNewBusinessPolicyFormJSONObject( isSdiEnabled, catalogId );

		response.setContentType( "text/json" );
		response.getWriter().write( jsonObject.toString() );

		return null;
	}

	/**
	 * Writes the JSON for one existing policy, shaped by the form mode and the SDI flag.
	 */
	public String viewBusinessPolicyDetails() throws Exception
	{
		String formMode = request.getParameter( "formMode" );
		String businessPolicyId = request.getParameter( "businessPolicyId" );
		String isSdiEnabled = request.getParameter( "sdiStatus" );
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();

		JSONObject jsonObject = policyHelper.getBusinessPolicyJSONObject( Integer.parseInt( businessPolicyId ), isSdiEnabled, formMode );

		response.setContentType( "text/json" );
		response.getWriter().write( jsonObject.toString() );

		return null;
	}

	/**
	 * Prepares the policy form page; in view or edit mode it loads the policy and sends four field
	 * rules, and otherwise it sends only the name and definition rules.
	 */
	public String loadNewBusinessPolicy() throws Exception
	{
		String foemMode = request.getParameter( "formMode" );
		String validation = "";
		String businessPolicyId = request.getParameter( "businessPolicyId" );
		String isSdiEnabled = request.getParameter( "sdiStatus" );
		request.setAttribute( "SDIenabled", isSdiEnabled );
		// Any mode other than view or edit, including a missing one, takes the two-field path and
		// never touches businessPolicyId.
		if( "view".equalsIgnoreCase( foemMode ) || "edit".equalsIgnoreCase( foemMode ) )
		{
			BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
			BusinessPolicyForm businessPolicy = policyHelper.getBusinessPolicy( Integer.parseInt( businessPolicyId ) );
			request.setAttribute( "businessPolicy", businessPolicy );
			validation="{   \"name\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": true,     \"fieldType\": \"string\",     \"processingOrder\": 1,     \"order\": 1,     \"fieldLength\": 500   },   \"definition\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 2,     \"order\": 2,     \"fieldLength\": 4000   },   \"description\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 3,     \"order\": 3,     \"fieldLength\": 4000   },   \"notes\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 4,     \"order\": 4,     \"fieldLength\": 4000   }  }";
		}
		else
		{
			validation="{   \"name\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": true,     \"fieldType\": \"string\",     \"processingOrder\": 1,     \"order\": 1,     \"fieldLength\": 500   },   \"definition\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 2,     \"order\": 2,     \"fieldLength\": 4000   }}";
		}
		// The SDI classifications are exposed twice, once as a map for the page and once as a
		// Jackson JSON string for client-side scripts.
		SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
		Map<Integer, SDIAssociation> sdiClassificationMap= sdiClassificationDao.fetchSDIClassifications();
		request.setAttribute( "sdiClassificationMap", sdiClassificationMap);
		request.setAttribute( "sdiClassificationJSON", new ObjectMapper().writeValueAsString(sdiClassificationMap));
		
		request.setAttribute( "formMode", foemMode );
		request.setAttribute( "validation", validation );
		
		return BUSINESSGLOSSARYPOLICYFORM;
	}

	/**
	 * Loads one page of policies for a catalog; a catalogId of "undefined" becomes -1, while an
	 * absent catalogId stays null and makes Integer.parseInt throw further down.
	 */
	public String loadBusinessPoliciesGrid() throws Exception
	{
		UserDetails userDetails = ( UserDetails ) request.getSession( false ).getAttribute( "userDetails" );
		String catalogId = "undefined".equals( request.getParameter( "catalogId" ) ) ? "-1" : request.getParameter( "catalogId" );
		Integer viewId = null;
		// viewId remains null when the parameter is absent or empty, and a non-numeric value
		// throws.
		if( ( request.getParameter( "viewId" ) != null ) && !( request.getParameter( "viewId" ).isEmpty() ) )
			viewId = Integer.parseInt( request.getParameter( "viewId" ) );

		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper( userDetails );
		List<BusinessPolicyForm> businessPolicysList = null;
		String pageSizeString = request.getParameter( "pageSize" );
		String rowCountString = request.getParameter( "rowCount" );
		String isSdiEnabled = request.getParameter( "sdiStatus" );
		request.setAttribute( "SDIenabled", isSdiEnabled );
		// Missing or empty sizes count as 0, and a page size of 0 then becomes 50; for example
		// pageSize "" gives 50, while "20" gives 20.
		int pageSize = ( !Objects.isNull( pageSizeString ) && !pageSizeString.isEmpty() ) ? ApplicationUtil.parseInt( pageSizeString ) : 0;
		// rowCount is used as sent, with 0 when absent, and is echoed back unchanged as a request
		// attribute.
		long rowCount = ( !Objects.isNull( rowCountString ) && !rowCountString.isEmpty() ) ? Long.parseLong( rowCountString ) : 0;
		pageSize = ( pageSize == 0 ) ? 50 : pageSize;
		JSONObject searchCriteria = null;
		String criteria = request.getParameter( "searchCriteria" );
		if( criteria != null )
			searchCriteria = new JSONObject( criteria );
		else
			searchCriteria = new JSONObject();
		
		// These keys overwrite any of the same name in the posted criteria, and with org.json a
		// null parameter value removes the key instead of storing null.
		searchCriteria.put( "SelectedLetter", request.getParameter( "SelectedLetter" ) );
		searchCriteria.put("dgGroupId", request.getParameter("dgGroupId"));

		JSONObject loadingOption = new JSONObject();
		String compactview = request.getParameter( "compactview" );
		// compactview is true whenever the parameter is present at all, even if its value is
		// "false"; loadAllBusinessPolicesGrid parses the value instead.
		if( compactview != null )
			loadingOption.put( "compactview", true );
		else
			loadingOption.put( "compactview", false );

		loadingOption.put( "loadCatalogOwnObjects", ApplicationUtil.parseInt( request.getParameter( "loadCatalogOwnObjects" ), 1 ) );

		businessPolicysList = policyHelper.getBusinessPolicies( viewId, Integer.parseInt( catalogId ), pageSize, rowCount, searchCriteria, loadingOption );

		request.setAttribute( "businessPolicysList", businessPolicysList );
		request.setAttribute( "rowCount", rowCount );

		return BUSINESSPOLICIESGRID;
	}

	/**
	 * Sets a policy's data steward from "stewardValue" and answers with the plain text "SUCCESS"
	 * or "FAILURE".
	 */
	public String updateDataSteward() throws Exception
	{
		HttpSession session = request.getSession( false );
		UserDetails userDetails = ( UserDetails ) session.getAttribute( "userDetails" );
		String policyId = request.getParameter( "businessPolicyId" );
		BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
		BeanUtils.copyProperties( businessPolicy, model );
		// The id comes from the request parameter rather than the model, and it overrides whatever
		// id BeanUtils copied across.
		businessPolicy.setId( Integer.parseInt( policyId ) );
		businessPolicy.setDataSteward( request.getParameter( "stewardValue" ) );
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
		policyHelper.setUserDetails( userDetails );
		RequestStatus requestStatus = policyHelper.updateDataSteward( businessPolicy );

		if( requestStatus.isRequestSuccess() )
		{
			String fromFlag = request.getParameter( "from" );
			// The same pending-objects rule as in update: the workflow status is cleared only when
			// the change did not come from that screen.
			if( !"pendingObjects".equalsIgnoreCase( fromFlag ) )
			{
				WorkflowNodeHelper		workFlowNodeHelper	= new WorkflowNodeHelper();
				workFlowNodeHelper.deleteWorkFlowStatus( ApplicationUtil.parseInt( businessPolicy.getId() ), ApplicationUtil.parseInt( AMMObjectTypes.BGM_POLICY_ID ), WorkflowNode.ActionPerformed.UPDATED );
			}
		}

		if( requestStatus.isRequestSuccess() )
			request.setAttribute( "responseText", "SUCCESS" );
		else
			request.setAttribute( "responseText", "FAILURE" );

		return "responsepage";
	}

	/**
	 * Writes the data-steward master list, keyed by "ID", as a JSON object; insertion order
	 * follows the LinkedHashMap, and no content type is set.
	 */
	public String viewBusinessPolicyDataSteward() throws Exception
	{
		LinkedHashMap<String, String> bgmRuleDataStewardshm = MastersBag.getTypeDetails( MastersBag.MasterTypes.DATA_STEWARDS, "ID" );
		JSONObject json = new JSONObject( bgmRuleDataStewardshm );
		response.getWriter().write( json.toString() );
		return null;
	}

	/**
	 * Writes the term-status master list as a JSON object, in the same way as
	 * viewBusinessPolicyDataSteward.
	 */
	public String viewBusinessPolicyStatus() throws Exception
	{
		LinkedHashMap<String, String> bgmTermStatushm = MastersBag.getTypeDetails( MastersBag.MasterTypes.BGM_TERM_STATUS, "ID" );
		JSONObject json = new JSONObject( bgmTermStatushm );
		response.getWriter().write( json.toString() );
		return null;
	}

	/**
	 * Applies "statusValue" to the policy named by "businessPolicyId" and answers with "SUCCESS"
	 * or "FAILURE".
	 */
	public String updateBusinessPolicyStatus() throws Exception
	{
		HttpSession session = request.getSession( false );
		UserDetails userDetails = ( UserDetails ) session.getAttribute( "userDetails" );
		BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
		BeanUtils.copyProperties( businessPolicy, model );
		businessPolicy.setId( Integer.parseInt( request.getParameter( "businessPolicyId" ) ) );
		businessPolicy.setStatus( request.getParameter( "statusValue" ) );
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
		policyHelper.setUserDetails( userDetails );
		RequestStatus requestStatus = policyHelper.updateBusinessPolicyStatus( businessPolicy );
		if( requestStatus.isRequestSuccess() )
			request.setAttribute( "responseText", "SUCCESS" );
		else
			request.setAttribute( "responseText", "FAILURE" );

		return "responsepage";
	}

	/**
	 * Updates the start date, end date and validity of one policy; the date strings are passed
	 * through without parsing.
	 */
	public String updateBusPolicyStartDate() throws Exception
	{
		HttpSession session = request.getSession( false );
		UserDetails userDetails = ( UserDetails ) session.getAttribute( "userDetails" );
		String policyId = request.getParameter( "businessPolicyId" );
		BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
		BeanUtils.copyProperties( businessPolicy, model );
		businessPolicy.setId( Integer.parseInt( policyId ) );

		String policyValidity = request.getParameter( "policyValidity" );
		businessPolicy.setPolicyStartDate( request.getParameter( "policyStartDate" ) );
		businessPolicy.setPolicyEndDate( request.getParameter( "policyEndDate" ) );
		businessPolicy.setPolicyValidity( policyValidity );

		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
		policyHelper.setUserDetails( userDetails );
		RequestStatus requestStatus = policyHelper.updateBusPolicyStartDate( businessPolicy );
		// The attribute holds a Boolean, so the page renders it as "true" or "false".
		request.setAttribute( "responseText", requestStatus.isRequestSuccess() );
		return "responsepage";
	}

	/**
	 * A variant of loadBusinessPoliciesGrid that also asks for key-values, copies paging into the
	 * criteria, and maps an absent catalogId to -1 instead of throwing.
	 */
	public String loadAllBusinessPolicesGrid() throws Exception
	{
		HttpSession session = request.getSession( false );
		UserDetails userDetails = ( UserDetails ) session.getAttribute( "userDetails" );
		String catalogId = "undefined".equals( request.getParameter( "catalogId" ) ) ? "-1" : request.getParameter( "catalogId" );
		if( catalogId == null )
		{
			catalogId = "-1";
		}

		Integer viewId = null;
		if( ( request.getParameter( "viewId" ) != null ) && !( request.getParameter( "viewId" ).isEmpty() ) )
		{
			viewId = Integer.parseInt( request.getParameter( "viewId" ) );
		}

		BusinessPolicyHelper businessRuleHelper = new BusinessPolicyHelper( userDetails );
		String pageSizeString = request.getParameter( "pageSize" );
		String rowCountString = request.getParameter( "rowCount" );
		int pageSize = ( !Objects.isNull( pageSizeString ) && !pageSizeString.isEmpty() ) ? ApplicationUtil.parseInt( pageSizeString ) : 0;
		long rowCount = ( !Objects.isNull( rowCountString ) && !rowCountString.isEmpty() ) ? Long.parseLong( rowCountString ) : 0;
		pageSize = ( pageSize == 0 ) ? 50 : pageSize;
		JSONObject searchCriteria = null;
		String selectedLetter = request.getParameter( "SelectedLetter" );
		if( !Objects.isNull( selectedLetter ) )
		{
			// Single quotes in the letter filter are doubled, so "A'B" becomes "A''B", the usual
			// SQL escaping for quoted literals.
			selectedLetter = selectedLetter.replaceAll( "'", "''" );
		}
		String criteria = request.getParameter( "searchCriteria" );
		if( criteria != null )
		{
			searchCriteria = new JSONObject( criteria );
		}
		else
		{
			searchCriteria = new JSONObject();
		}
		searchCriteria.put( "SelectedLetter", selectedLetter );
		// Paging is passed both inside the criteria and as separate arguments to
		// getBusinessPolicies.
		searchCriteria.put( "pageSize", pageSize );
		searchCriteria.put( "rowCount", rowCount );
		searchCriteria.put("dgGroupId", request.getParameter("dgGroupId"));

		JSONObject loadingOptions = new JSONObject();
		loadingOptions.put( "loadKeyValues", true );
		// Boolean.valueOf is true only for "true" in any letter case, so an absent or other value
		// yields false.
		loadingOptions.put( "compactview", Boolean.valueOf( request.getParameter( "compactview" ) ).booleanValue() );

		List<BusinessPolicyForm> businessPolicysList = businessRuleHelper.getBusinessPolicies( viewId, Integer.parseInt( catalogId ), pageSize, rowCount, searchCriteria, loadingOptions );

		request.setAttribute( "businessPolicysList", businessPolicysList );
		request.setAttribute( "rowCount", rowCount );

		return BUSINESSPOLICIESGRID;
	}

	/**
	 * Lists all policies in the catalog hierarchy for the association grid, and "gridFlag" tells
	 * the shared grid view which layout to draw.
	 */
	public String loadBusinessPoliciesAssociationGrid() throws Exception
	{
		String catalogId = "undefined".equals( request.getParameter( "catalogId" ) ) ? "-1" : request.getParameter( "catalogId" );
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
		List<BusinessPolicyForm> businessPolicysList = null;
			// An absent catalogId reaches Integer.parseInt as null and throws; only "undefined" is
			// mapped to -1.
			businessPolicysList = policyHelper.getAllHierarchyBusinessPolicies( Integer.parseInt( catalogId ) );
		request.setAttribute( "gridFlag", "BusinessPolicyAssociationGrid" );
		request.setAttribute( "businessPolicysList", businessPolicysList );
		return BUSINESSPOLICIESGRID;
	}

	/**
	 * Checks whether a policy name is already taken in a category; the optional policy id is
	 * passed along with it.
	 */
	public String isBusinessPolicyExists() throws Exception
	{
		String name = request.getParameter( "name" );
		String categoryId = request.getParameter( "categoryId" );
		String businessPolicyId = request.getParameter( "businessPolicyId" );
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
		RequestStatus result = policyHelper.isBusinessPolicyExists( categoryId, name, businessPolicyId );
		// A null result or an unsuccessful status both produce "false", so the client sees "true"
		// only on a positive answer.
		if( result != null && result.isRequestSuccess() )
			request.setAttribute( "responseText", "true" );
		else
			request.setAttribute( "responseText", "false" );
		return "responsepage";
	}
	
	/**
	 * Streams an Excel workbook of the policies matching the posted criteria JSON; the "criteria"
	 * parameter is required, and null or malformed input throws before any output.
	 */
	public String downloadBusRuleOnAlphabetical() throws Exception{
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject criteria = new JSONObject(request.getParameter("criteria"));
		criteria.put("dgGroupId", request.getParameter("dgGroupId"));
		JSONObject loadingOptions = new JSONObject();
		// The put only logs at debug level on failure, so the download continues without
		// key-values rather than aborting.
		try
		{
			loadingOptions.put("loadKeyValues", true);
		}
		catch (Exception e)
		{
			LOGGER.debug( "Exception Occured ", e );
		}
		
		Integer viewId = null;
		// The viewId is taken out of the criteria and passed separately, and it is read with
		// getString, so it is expected as a numeric string.
		if (criteria.has("viewId"))
			viewId = Integer.parseInt(criteria.getString("viewId"));
		if (criteria.has("viewId"))
			criteria.remove(("viewId"));
		BusinessPolicyHelper businessRuleHelper = new BusinessPolicyHelper(userDetails);
		
		// Page size 0 and row count 0 are passed here, unlike the grids, which default to 50 rows
		// per page.
		Workbook wb = businessRuleHelper.downloadBusPolicyOnAlphabetical(criteria	, loadingOptions, 0 , 0l, viewId);
		
		
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Policy_Report.xlsx");
		// The workbook is written straight to the servlet output stream; returning null keeps the
		// caller from rendering a view over it.
		wb.write(response.getOutputStream());
		return null;
	}
	
	/**
	 * Writes the terms that use the policy named by "nodeId" as a JSON array: Jackson turns the
	 * list into text, and org.json parses it back and writes it out.
	 */
	public String getPolicyUsedTerms() throws Exception {

		int policyId = Integer.parseInt(request.getParameter("nodeId"));
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
		ObjectMapper objMapper  = new ObjectMapper();
		List< BusinessTermVo> policyUsedTerms = policyHelper.getPolicyUsedTerms(policyId);
		String policyUsedTermsStr = objMapper.writeValueAsString(policyUsedTerms);
		JSONArray jsonObj = new JSONArray(policyUsedTermsStr); 
		response.getWriter().write(jsonObj.toString());
		return null;
		
	}

	
	/**
	 * Writes the data-profiling JSON array for the "businessRuleId" parameter; the array is turned
	 * into a string and parsed again before writing, and it is also printed to standard output.
	 */
	public String loadDataProfiling() throws Exception {

		int businessRuleId = Integer.parseInt( request.getParameter( "businessRuleId" ) );
		BusinessPolicyHelper policyHelper= new BusinessPolicyHelper(); 
		JSONArray dataprofilingList = policyHelper.loadDataProfiling(businessRuleId) ;
		String dataprofilingStr = dataprofilingList.toString();
          JSONArray jsonObj = new JSONArray(dataprofilingStr); 
          response.getWriter().write(jsonObj.toString());
          System.out.println(jsonObj.toString());
          return null;
		
	}
	
}
