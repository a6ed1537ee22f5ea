/*
 * Wraps relationship lookups in input checks and a permission check, then hands each accepted
 * request to a new RelationshipDetailsHelper. The injected RelationshipUtil is the state shared by
 * every method: it is the context passed to PlatformGateKeeper.isPermitted and the source of the
 * permission-denied text. Callers that want structured results use getRelationship or
 * getRelationships and handle the thrown Exception themselves. getRelationshipAs and
 * getRelationshipsAs call those lookups, turn the result or the error message into a JSON object
 * under the key "Output", and convert it to XML when asked.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.RelationshipUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.quarazo.businessglossary.helper.RelationshipDetailsHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public class RelationshipUtilHelper {

    /**
     * Used by every lookup both as the subject of the permission check and to build the message of
     * the denial exception.
     */
    private RelationshipUtil _relationshipUtil;
    private static final Logger LOGGER = LogManager.getLogger(RelationshipUtilHelper.class.getName());


    public RelationshipUtilHelper(RelationshipUtil _relationshipUtil) {
        this._relationshipUtil = _relationshipUtil;
    }


    /**
     * Object type ids that the id-based lookups accept, filled once when the class loads. Lookups
     * test membership with contains, so an int argument is boxed and compared by value; for
     * example, an id equal to the parsed SM_TABLE_ID passes and any other unlisted id is rejected.
     */
    public static List<Integer> validObjectTypes = new ArrayList<>();

    static {
        // Each constant is a String, so it is parsed here; a non-numeric constant would throw
        // NumberFormatException and fail class initialization.
        validObjectTypes.add(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
        validObjectTypes.add(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
        validObjectTypes.add(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
        validObjectTypes.add(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
        validObjectTypes.add(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
        validObjectTypes.add(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
        validObjectTypes.add(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
    }

    /*GET RELATIONSHIP DETAILS*/
    public Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title, APIConstants.RelationshipType relationshipType) throws Exception {
        // Checks run in a fixed order: id range, title, membership in validObjectTypes, then
        // permission. A caller without the view permission still gets the validation message first
        // when the input is bad.
        if (sourceObjectTypeId < 1 && targetObjectTypeId < 1) {
            throw new Exception("Invalid sourceObjectTypeId or targetObjectTypeId");
        }
        if (ApplicationUtil.isNullOrEmpty(title)) {
            throw new Exception("Title is Mandatory");
        } else if (!validObjectTypes.contains(sourceObjectTypeId) || !validObjectTypes.contains(targetObjectTypeId)) {
            throw new Exception("SourceObjectTypeId or TargetObjectTypeId doesn't exists");
        } else if (PlatformGateKeeper.isPermitted(_relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
            // A fresh helper is built on each call, so this class keeps no lookup state between
            // calls.
            RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper();
            return relationshipDetailsHelper.getRelationship(sourceObjectTypeId, targetObjectTypeId, title, relationshipType);
        } else {
            // Denial surfaces as a plain Exception whose message comes from the injected
            // RelationshipUtil.
            throw new Exception(_relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
        }
    }

    /**
     * Same checks and order as the typed overload above, but delegates without a relationship
     * type.
     */
    public Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title) throws Exception {
        if (sourceObjectTypeId < 1 && targetObjectTypeId < 1) {
            throw new Exception("Invalid sourceObjectTypeId or targetObjectTypeId");
        }
        if (ApplicationUtil.isNullOrEmpty(title)) {
            throw new Exception("Title is Mandatory");
        } else if (!validObjectTypes.contains(sourceObjectTypeId) || !validObjectTypes.contains(targetObjectTypeId)) {
            throw new Exception("SourceObjectTypeId or TargetObjectTypeId doesn't exists");
        } else if (PlatformGateKeeper.isPermitted(_relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
            RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper();
            return relationshipDetailsHelper.getRelationship(sourceObjectTypeId, targetObjectTypeId, title);
        } else {
            throw new Exception(_relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
        }
    }


    /*GET ALL RELATIONSHIPS DETAILS*/
    public List<Relationship> getRelationships(int sourceObjectTypeId, int targetObjectTypeId) throws Exception {
        // Unlike the single-relationship lookups, no title is required here; both ids must still
        // be listed in validObjectTypes.
        if (sourceObjectTypeId < 1 && targetObjectTypeId < 1) {
            throw new Exception("Invalid sourceObjectTypeId or targetObjectTypeId");
        } else if (!validObjectTypes.contains(sourceObjectTypeId) || !validObjectTypes.contains(targetObjectTypeId)) {
            throw new Exception("SourceObjectTypeId or TargetObjectTypeId doesn't exists");
        } else if (PlatformGateKeeper.isPermitted(_relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
            RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper();
            return relationshipDetailsHelper.getRelationships(sourceObjectTypeId, targetObjectTypeId);
        } else {
            throw new Exception(_relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
        }
    }

    /**
     * Filters by source type and title only, so only the source id is range-checked and looked up
     * in validObjectTypes.
     */
    public List<Relationship> getRelationships(int sourceObjectTypeId, String title) throws Exception {
        if (sourceObjectTypeId < 1) {
            throw new Exception("Invalid sourceObjectTypeId");
        } else if (ApplicationUtil.isNullOrEmpty(title)) {
            throw new Exception("Title is Mandatory");
        } else if (!validObjectTypes.contains(sourceObjectTypeId)) {
            throw new Exception("SourceObjectTypeId doesn't exists");
        } else if (PlatformGateKeeper.isPermitted(_relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
            RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper();
            return relationshipDetailsHelper.getRelationships(sourceObjectTypeId, title);
        } else {
            throw new Exception(_relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
        }
    }

    /**
     * Same checks as the title-only overload; the relationship type is passed through to the
     * helper unchecked.
     */
    public List<Relationship> getRelationships(int sourceObjectTypeId, String title, APIConstants.RelationshipType relationshipType) throws Exception {
        if (sourceObjectTypeId < 1) {
            throw new Exception("Invalid sourceObjectTypeId");
        } else if (ApplicationUtil.isNullOrEmpty(title)) {
            throw new Exception("Title is Mandatory");
        } else if (!validObjectTypes.contains(sourceObjectTypeId)) {
            throw new Exception("SourceObjectTypeId doesn't exists");
        } else if (PlatformGateKeeper.isPermitted(_relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
            RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper();
            return relationshipDetailsHelper.getRelationships(sourceObjectTypeId, title, relationshipType);
        } else {
            throw new Exception(_relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
        }
    }

    /**
     * Returns every relationship for one source type, after the range and membership checks.
     */
    public List<Relationship> getRelationships(int sourceObjectTypeId) throws Exception {
        if (sourceObjectTypeId < 1) {
            throw new Exception("Invalid sourceObjectTypeId");
        } else if (!validObjectTypes.contains(sourceObjectTypeId)) {
            throw new Exception("SourceObjectTypeId doesn't exists");
        } else if (PlatformGateKeeper.isPermitted(_relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
            RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper();
            return relationshipDetailsHelper.getRelationships(sourceObjectTypeId);
        } else {
            throw new Exception(_relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
        }
    }

    /**
     * No object type ids are involved, so only the title and the permission are checked.
     */
    public List<Relationship> getRelationships(APIConstants.RelationshipType relationshipType, String title) throws Exception {
        if (ApplicationUtil.isNullOrEmpty(title)) {
            throw new Exception("Title is Mandatory");
        } else if (PlatformGateKeeper.isPermitted(_relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
            RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper();
            return relationshipDetailsHelper.getRelationships(relationshipType, title);
        } else {
            throw new Exception(_relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
        }
    }

    /**
     * Only the permission is checked before delegating.
     */
    public List<Relationship> getRelationships(APIConstants.RelationshipType relationshipType) throws Exception {
        if (PlatformGateKeeper.isPermitted(_relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
            RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper();
            return relationshipDetailsHelper.getRelationships(relationshipType);
        } else {
            throw new Exception(_relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
        }
    }

    /**
     * Unfiltered listing; the permission check is the only gate.
     */
    public List<Relationship> getRelationships() throws Exception {
        if (PlatformGateKeeper.isPermitted(_relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
            RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper();
            return relationshipDetailsHelper.getRelationships();
        } else {
            throw new Exception(_relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
        }
    }

	/**
	 * Returns a string instead of throwing: a failure inside the try is logged and its message
	 * becomes the "Output" value. For example, an empty title yields {"Output":"Title is
	 * Mandatory"}. The relationship type string is converted inside the try, so any Exception from
	 * that conversion is reported the same way.
	 */
	public String getRelationshipAs(int sourceObjectTypeId, int targetObjectTypeId, String title, String relationshipType, String outputFormat) {
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		try {
	    	Relationship relationship = getRelationship(sourceObjectTypeId, targetObjectTypeId, title, APIConstants.RelationshipType.getRelationshipType(relationshipType));
	        // Jackson writes the bean as JSON text, which is reparsed into an org.json object so
	        // "Output" nests as an object rather than as a quoted string.
	        String opJSON = mapper.writeValueAsString(relationship);
	        output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			// On failure "Output" holds the exception message as a string instead of a
			// relationship object.
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// The match on "xml" ignores case, so "XML" and "Xml" both give XML; any other value
		// returns the JSON text.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * List counterpart of getRelationshipAs, built on the unfiltered getRelationships, so the
	 * permission check is the only way it reports an error from its own checks.
	 */
	public String getRelationshipsAs(String outputFormat) {
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		try {
	    	List<Relationship> relationships = getRelationships();
	        String opJSON = mapper.writeValueAsString(relationships);
	        // The serialized list is reparsed as a JSONArray, so a successful "Output" is an
	        // array, empty when no relationships are returned, and a failed one is a message
	        // string.
	        output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// The XML conversion is applied to the whole wrapper object, so both success and error
		// outputs keep the "Output" key.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

}
