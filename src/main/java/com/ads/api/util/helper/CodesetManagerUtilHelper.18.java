package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Assignment, unassignment, retrieval and validation helpers for codesets and
 * key values, with their JSON/XML output wrappers.
 */
public class CodesetManagerUtilHelper
{
	private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);
	private CodesetManagerUtil _codeSetManagerUtil;
	private ObjectMapper mapper = null;
	
	/**
	 * Each codeset is kept only when its root category resolves to an id of 1 or more and the
	 * current user is assigned to that category. Rejected ids are attached to the returned status
	 * under INVALID_IDS, and an unresolved category is tagged with "--Invalid codeset id". If
	 * every id is rejected, nothing is assigned and a failure status is returned.
	 */
	public RequestStatus assignCodesets(NodeType nodeType, int nodeId, List<Codeset> codesets)
	{
		int categoryId;
		List<Codeset> validCodesets = new ArrayList<>();
		List<String> inValidIds  = new ArrayList<>();
		for(Codeset codeset : codesets){
			categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId < 1){
				inValidIds.add(codeset.getId() + "--Invalid codeset id");
				continue;
			}
			boolean isUserAssigned = PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", 
					_codeSetManagerUtil.getUserDetails().getUserId());
			if (isUserAssigned)
			{
				validCodesets.add(codeset);
			}
			else
			{
				inValidIds.add(codeset.getId()+"");
			}
		}
        // The nodeType check runs after this one, so an unsupported nodeType with no permitted
        // codesets reports the permission failure rather than "Invalid nodeType".
        if(validCodesets.isEmpty()){
            return new RequestStatus<>(false, "User is not assign to given codesets");
        }
		RequestStatus requestStatus;
                switch (nodeType) {
                    case SM_COLUMN:
                        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = smUtilhelper.assignCodesets(nodeId, validCodesets);
                        break;
                    case BGM_TERM:
                        BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = bgmUtilhelper.assignCodesets(nodeType, nodeId, validCodesets);
                        break;
                    default:
                        return new RequestStatus<>(false, "Invalid nodeType");
                }
		// The delegate's status is reused, so the INVALID_IDS map replaces any user object it had
		// already set.
		if ( ! inValidIds.isEmpty() ) {
	       HashMap userObj = new HashMap();
	       userObj.put("INVALID_IDS", inValidIds);
	       requestStatus.setUserObject(userObj);
		}
		return requestStatus;
	}
	/**
	 * This works like the Codeset-list overload but takes plain ids. unassignExisting is passed
	 * through unchanged to the node-specific helper.
	 */
	public RequestStatus assignCodesets(NodeType nodeType, int nodeId, List<Integer> codesetIds, boolean unassignExisting)
	{
		int categoryId;
		List<Integer> validCodesetIds = new ArrayList<>();
		List<String> inValidIds  = new ArrayList<>();
		for (int id : codesetIds)
		{
			categoryId = getRootCategoryId(id, AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId < 1){
				inValidIds.add(id + "--Invalid codeset id");
				continue;
			}
			boolean isUserAssigned = PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", 
					_codeSetManagerUtil.getUserDetails().getUserId());
			if (isUserAssigned)
			{
		        validCodesetIds.add(id);
			}
			else
			{
				inValidIds.add(id+"");
			}
		}
        if(validCodesetIds.isEmpty()){
            return new RequestStatus<>(false, "User is not assign to given codesetIds");
        }
		RequestStatus requestStatus;
                switch (nodeType) {
                    case SM_COLUMN:
                        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = smUtilhelper.assignCodesets(nodeId, validCodesetIds, unassignExisting);
                        break;
                    case BGM_TERM:
                        BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = bgmUtilhelper.assignCodesets(nodeType, nodeId, validCodesetIds, unassignExisting);
                        break;
                    default:
                        return new RequestStatus<>(false, "Invalid nodeType");
                }
        if ( ! inValidIds.isEmpty() ) {
            HashMap userObj = new HashMap();
            userObj.put("INVALID_IDS", inValidIds);
            requestStatus.setUserObject(userObj);
		}
		return requestStatus;
	}
	/**
	 * Only codesets whose category the current user is assigned to are unassigned; the rest stay
	 * on the node. A root category id below 1 is not filtered out here, unlike during assignment.
	 */
	public RequestStatus unassignExistingCodesets(NodeType nodeType, int nodeId)
	{
		List<Codeset> codesets = new ArrayList<>();
		List<Integer> codesetIds = new ArrayList<>();
                try{
				codesets = new CodesetHelper().getAssignedCodesets(nodeType, nodeId);
				if(codesets.isEmpty()){
						return new RequestStatus<>(false, "Assigned Codesets doesn't exists");
				}
                }catch(DaoException ex){
					LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
					}
		codesets.forEach((codeset) -> {
			int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			boolean isUserAssigned = PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", 
					_codeSetManagerUtil.getUserDetails().getUserId());
			if (isUserAssigned)
			{
				codesetIds.add(codeset.getId());
			}
		});
       if(codesetIds.isEmpty()){
            return new RequestStatus<>(false, "User is not Assigned");
        }
		RequestStatus requestStatus;
                switch (nodeType) {
                    case SM_COLUMN:
                        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = smUtilhelper.unassignExistingCodesets(nodeType, nodeId, codesetIds);
                        break;
                    case BGM_TERM:
                        BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = bgmUtilhelper.unassignExistingCodesets(nodeType, nodeId, codesetIds);
                        break;
                    default:
                        return new RequestStatus<>(false, "Invalid nodeType");
                }
		return requestStatus;
	}
	/**
	 * Throws when the node has no codesets or when the user may see none of them. The error
	 * message is all a caller gets, because the ...As wrappers place it in the output.
	 */
	public List<Codeset> getAssignedCodesets(NodeType nodeType, int nodeId) throws Exception
	{
		List<Codeset> codesets = new ArrayList<>();
		switch(nodeType){
                    case SM_COLUMN:
                        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
                        codesets = smUtilhelper.getAssignedCodesets(nodeId);
                        break;
                    case BGM_TERM:
                        BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
                        codesets = bgmUtilhelper.getAssignedCodesets(nodeType, nodeId);
                        break;
                    default: 
                        throw new Exception("Invalid nodeType");
                }
		if(codesets.isEmpty()){
                        throw new Exception("Assigned Codesets doesn't exists");
                }
                List<Codeset> validCodesets = new ArrayList<>();
		codesets.forEach((codeset) -> {
			int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			boolean isUserAssigned = PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", 
					_codeSetManagerUtil.getUserDetails().getUserId());
			if (isUserAssigned)
			{
				validCodesets.add(codeset);
			}
		});
		if(validCodesets.isEmpty()){
                        throw new Exception("User is not Assigned");
                }
		return validCodesets;
	}
	
	/**
	 * The permission filter runs before delegation. If no ids are permitted, the delegate receives
	 * an empty list, and an empty result is reported as "User is not Assigned".
	 */
	public List<Codeset> getAssignedCodesets(NodeType nodeType, int nodeId, int fillOptions) throws Exception
	{
		List<Codeset> codesets = new CodesetHelper().getAssignedCodesets(nodeType, nodeId);
		if(codesets.isEmpty()){
            throw new Exception("Assigned Codesets doesn't exists");
        }
		List<Integer> codesetIds = new ArrayList<>();
		codesets.forEach((codeset) -> {
			int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			boolean isUserAssigned = PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", 
					_codeSetManagerUtil.getUserDetails().getUserId());
			if (isUserAssigned)
			{
				codesetIds.add(codeset.getId());
			}
		});
		List<Codeset> codesetsList = new ArrayList<>();
                switch(nodeType){
                    case SM_COLUMN:
                        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
                        codesetsList = smUtilhelper.getAssignedCodesets(nodeId, codesetIds, fillOptions);
                        break;
                    case BGM_TERM:
                        BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
                        codesetsList = bgmUtilhelper.getAssignedCodesets(nodeType, nodeId, codesetIds, fillOptions);
                        break;
                    default:
                        throw new Exception("Invalid nodeType");
                }	
		if(codesetsList.isEmpty()){
			throw new Exception("User is not Assigned");
		}
		return codesetsList;
	}
	public List<CodeValue> getValidValues(NodeType nodeType, int nodeId) throws Exception
	{
		switch (nodeType) {
		case SM_COLUMN:
			SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
			return smUtilhelper.getValidValues(nodeId);
		case BGM_TERM:
			BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
			return bgmUtilhelper.getValidValues(nodeType, nodeId);
		default:
			throw new Exception("Invalid nodeType");
		}
	}
	public List<CodeValue> getValidValues(NodeType nodeType, int nodeId, int fillOptions) throws Exception
	{
		switch (nodeType) {
		case SM_COLUMN:
			SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
			return smUtilhelper.getValidValues(nodeId, fillOptions);
		case BGM_TERM:
			BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
			return bgmUtilhelper.getValidValues(nodeType, nodeId, fillOptions);
		default:
			throw new Exception("Invalid nodeType");
		}
	}
	/**
	 * Errors are never thrown to the caller. The exception message replaces the array under
	 * "Output", so callers must check whether "Output" holds an array or a string.
	 */
	public String getAssignedCodesetsAs(String nodeType, int nodeId, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			List<Codeset> codesets = getAssignedCodesets(NodeType.getNodeType(nodeType), nodeId, fillOptions);
			String opJSON = mapper.writeValueAsString(codesets);
			output.put("Output",new JSONArray(opJSON));
		}
		catch(Exception e)
		{
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// The XML form is converted from the finished JSON, so success and error both keep the
		// same "Output" shape.
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
	/**
	 * codesetIds is a JSON array text such as "[3,7]". The call goes through _codeSetManagerUtil
	 * rather than this helper, and only JSON and IO failures are caught; any other runtime
	 * exception reaches the caller.
	 */
	public String assignCodesetsAs(String nodeType, int nodeId, String codesetIds, boolean unassignExisting ,String outputFormat) 
	{
		JSONObject output = new JSONObject();
		try
		{
			// Through the raw List type reference, the elements are whatever Jackson produces for
			// JSON numbers, not checked Integers.
			List<Integer> codesetIdsList = mapper.readValue(codesetIds, new TypeReference<List>(){});
			RequestStatus req = _codeSetManagerUtil.assignCodesets(NodeType.getNodeType(nodeType), nodeId, codesetIdsList, unassignExisting);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output",new JSONObject(opJSON));
		}
		catch(JSONException | IOException e)
		{
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
	public String unassignExistingCodesetsAs(String nodeType, int nodeId, String outputFormat) 
	{
		JSONObject output = new JSONObject();
		try
		{
			RequestStatus req = _codeSetManagerUtil.unassignExistingCodesets(NodeType.getNodeType(nodeType), nodeId);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output",new JSONObject(opJSON));
		}
		catch(JSONException | IOException e)
		{
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
	public String getValidValuesAs(String nodeType, int nodeId, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			List<CodeValue> codeValues = getValidValues(NodeType.getNodeType(nodeType), nodeId, fillOptions);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output",new JSONArray(opJSON));
		}
		catch(Exception e)
		{
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			// Checks run in this order and the first failing one wins, so a key that is both over
			// 300 characters and contains a slash is reported only for its length. Keys and values
			// are trimmed in place before checking, which changes the caller's objects even when
			// they end up invalid.
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
    /**
     * Returns a map with SUCCESS_IDS, the accepted KeyValue objects, and INVALID_IDS, messages of
     * the form "<key>-<reason>". Key length may be at most 300 characters and value length at most
     * 4000, both measured after trimming.
     */
    public Map validateKeyValues(List<KeyValue> keyValues)
    {
        Map keys=new HashMap();
        List<String> invalidIds  = new ArrayList<>();
        List<KeyValue> validIds = new ArrayList<> ();
        for(KeyValue keyvalue:keyValues){
            keyvalue.setKey(keyvalue.getKey().trim());
            keyvalue.setValue(keyvalue.getValue().trim());
            if(keyvalue.getKey().length() > 300){
                invalidIds.add(keyvalue.getKey() + "-Key length should not allow more than 300");
            }
            else if(keyvalue.getValue().length() > 4000){
                    invalidIds.add(keyvalue.getKey() + "-Value length should not allow more than 4000");
            }
            else if(keyvalue.getKey().length() <= 0){
                invalidIds.add(keyvalue.getKey() + "-Key cannot be empty");
            }
            else if(keyvalue.getKey().contains("/")) {
                invalidIds.add(keyvalue.getKey() + "-Key does not support slash(/). Please remove the slash and proceed");
            }
            else if(keyvalue.getUIType()==KeyValue.UIType.NUMBER){
                // The pattern needs one or more ASCII digits across the whole trimmed value, so
                // "12" passes while "-1", "1.5" and an empty value fail.
                String versionLabelChars = "[0-9]+";
                Pattern pattern = Pattern.compile(versionLabelChars);
                Matcher matcher = pattern.matcher(keyvalue.getValue());
                if(!matcher.matches())
                    invalidIds.add(keyvalue.getKey() + "-Number type does not allow alphabets and special characters");
                else{
                            // A missing or empty parent object type id defaults to "-1" only for
                            // entries that pass every rule.
                            if(ApplicationUtil.isNullOrEmpty(keyvalue.getParentObjectTypeId(), true))
                            keyvalue.setParentObjectTypeId("-1");
                            // Duplicates are compared case-insensitively against entries already
                            // accepted, so "Code" after "code" is rejected; the first occurrence
                            // in input order is the one kept.
                            Boolean flag = validIds.stream().anyMatch(keyValue-> keyValue.getKey().equalsIgnoreCase(keyvalue.getKey()));
                            if(flag==true)
                            {
                                    invalidIds.add(keyvalue.getKey() + "-Duplicate Key Name Found");
                            }
                            else {
                                    // Sub key values are filtered silently: entries failing a rule
                                    // are dropped from the list rather than reported in
                                    // INVALID_IDS.
                                    List<KeyValue> Key = validateSubKeyValues(keyvalue.getKeyValues());
                                    keyvalue.setKeyValues(Key);
                                    validIds.add(keyvalue);
                              }    	
                         }
                }
            else{
            if(ApplicationUtil.isNullOrEmpty(keyvalue.getParentObjectTypeId(), true))
                keyvalue.setParentObjectTypeId("-1");
            Boolean flag = validIds.stream().anyMatch(keyValue-> keyValue.getKey().equalsIgnoreCase(keyvalue.getKey()));
            if(flag==true)
            {
                invalidIds.add(keyvalue.getKey() + "-Duplicate Key Name Found");
            }
            else { 
			List<KeyValue> Key = validateSubKeyValues(keyvalue.getKeyValues());
                        keyvalue.setKeyValues(Key);
                        validIds.add(keyvalue);
	      }
          }
        }
	keys.put("SUCCESS_IDS",validIds);
        keys.put("INVALID_IDS",invalidIds);
       return keys;

    }
    /**
     * Applies the same trimming, length, empty, slash and number rules as validateKeyValues but
     * reports nothing, keeping only the first entry for each key when compared ignoring case. The
     * entries kept are the caller's own objects, trimmed in place.
     */
    public List<KeyValue> validateSubKeyValues(List<KeyValue> keyValues)
    {
        List<KeyValue> validIds = new ArrayList<> ();
        for(KeyValue keyvalue:keyValues){
            keyvalue.setKey(keyvalue.getKey().trim());
            keyvalue.setValue(keyvalue.getValue().trim());
            if(keyvalue.getKey().length() > 300){
                continue;
            }
            else if(keyvalue.getValue().length() > 4000){
                continue;
            }
            else if(keyvalue.getKey().length() <= 0){
                continue;
            }
            else if(keyvalue.getKey().contains("/")) {
                continue;
            }
            else if(keyvalue.getUIType()==KeyValue.UIType.NUMBER){
                String versionLabelChars = "[0-9]+";
                Pattern pattern = Pattern.compile(versionLabelChars);
                Matcher matcher = pattern.matcher(keyvalue.getValue());
                if(!matcher.matches())
                {
                    continue;
                }
            }
            if(ApplicationUtil.isNullOrEmpty(keyvalue.getParentObjectTypeId(), true))
                keyvalue.setParentObjectTypeId("-1");
            Boolean flag = validIds.stream().anyMatch(keyValue-> keyValue.getKey().equalsIgnoreCase(keyvalue.getKey()));
            if(flag==false)
            {
                validIds.add(keyvalue);
            }
        }
      return validIds;

    }
}
