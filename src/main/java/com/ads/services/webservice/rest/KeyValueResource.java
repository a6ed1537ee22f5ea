/*
 * Serves three read-only GET lookups of KeyValue data under /keyvalues, each returning a JSON
 * string that Jackson builds from a KeyValueHelper result. Every method authenticates the request
 * with ApplicationUtil.authenticateAPI first and throws a plain Exception when that fails. Query
 * parameters are either parsed (a JSON id array, Base64-encoded JSON parameters) or copied onto a
 * KeyValue that the helper takes as its query. Before writing, the mapper is set to see fields of
 * any visibility, so serialization reads fields directly rather than depending on getters.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.quarazo.util.Base64Util;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;

/**
 * This service provides Key Value related services
 * 
 */
@Path("/keyvalues")
public class KeyValueResource {

	/**
	 * Provides the dependency key values for the given key value ids
	 * 
	 */
	
	@GET
	@Path("/getDependencyKeyValues")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String getNewDataSetCofig(@Context HttpServletRequest request,
			@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accepted,
			@QueryParam(value = "kvIds") String kvIds) throws Exception {
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
		KeyValueHelper keyValueHelper = new KeyValueHelper(null);
		ObjectMapper mapper = new ObjectMapper();
		// kvIds must be a JSON array of integers such as "[3,7]", which becomes the list [3, 7];
		// text that is not such an array makes readValue throw.
		List<Integer> kvIdsList = mapper.readValue(kvIds, new TypeReference<List<Integer>>() {});
		List<KeyValue> keyValues =  keyValueHelper.getDependencyKeyValues(kvIdsList);
		// Field visibility matters only for writing, so setting it after the ids are read and
		// before writeValueAsString is enough.
		mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
		return mapper.writeValueAsString(keyValues);
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	
	
	/**
	 * Provide extended key value based on user inputs
	 * 
	 */
	
	@GET
	@Path("/getExtendedKeyValuesById")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String getExtendedKeyValuesById(
			@Context HttpServletRequest request,
			@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accepted,
			@QueryParam(value = "objectId") String objectId,
			@QueryParam(value = "value") String value,
			@QueryParam(value = "id") String id,
			@QueryParam(value = "childId") String childId,
			@QueryParam(value = "dynamicParams") String dynamicParams,
			@QueryParam(value = "cellType") String cellType
			) throws Exception {
		
		
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
		JSONArray jsonParams = null;
		// dynamicParams is Base64 text whose decoded form is a JSON array; when the parameter is
		// absent, the helper receives null instead.
		if (dynamicParams!= null) {
			jsonParams = new JSONArray(Base64Util.decodeToString(dynamicParams));
		}
		// The KeyValue built here is the request passed to the helper: value, id, childId and
		// objectId come from the query, while mode, object type, HTML flag and visibility are
		// fixed.
		KeyValue kv = new KeyValue();
		kv.setValue(value);
		kv.setId(ApplicationUtil.parseInt(id));
		kv.setChildId(ApplicationUtil.parseInt(childId));
		kv.setMode("");
		kv.setObjectId(objectId);
		kv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
		kv.setHtml(true);
		kv.setVisibility(1);
		// kv is reassigned to the helper's return value, so the JSON reflects the helper's result
		// rather than the KeyValue set up above.
		kv = new KeyValueHelper(null).getDymaicKeyValue(kv, jsonParams, cellType);
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
		return mapper.writeValueAsString(kv);
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	
	/**
	 * Provide all the properties of an object
	 * 
	 */
	
	@GET
	@Path("/getExtendedPropertiesById")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String getExtendedPropertiesById(@Context HttpServletRequest request,
			           					    @HeaderParam("Authorization") String authCredentials,
											@HeaderParam("Accept") String accepted,
											@QueryParam(value = "objectId") String objectId,
											@QueryParam(value = "objectTypeId") String objectTypeId,
											@QueryParam(value = "parentObjectId") String parentObjectId,
											@QueryParam(value = "parentObjectTypeId") String parentObjectTypeId,
											@QueryParam(value = "parentKey") String parentKey,
										    @QueryParam(value = "isHTML") boolean isHTML,
										    @QueryParam(value = "fromParent") boolean fromParent
            								 ) throws Exception {
		
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			// isHTML and fromParent are primitive booleans, so JAX-RS supplies false when either
			// query parameter is missing.
			KeyValue kv = new KeyValue();
			kv.setObjectId(objectId);
			kv.setParentObjectId(parentObjectId);
			kv.setObjectTypeId(objectTypeId);
			kv.setParentObjectTypeId(parentObjectTypeId);
			kv.setFromParent(fromParent);
			kv.setHtml(isHTML);
			kv.setVisibility(1);
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			// This endpoint builds its helper with the no-argument constructor and returns the
			// whole list from getAllKeyValues.
			List<KeyValue> keyValues =  keyValueHelper.getAllKeyValues(kv);
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
			return mapper.writeValueAsString(keyValues);
		 } else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}

}
