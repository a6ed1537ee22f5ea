/*
 * Exposes environment and data-asset operations as JAX-RS endpoints under /environments. Every
 * handler first passes the request and Authorization header to ApplicationUtil.authenticateAPI and
 * throws a plain Exception when that status is not successful. On success, most handlers build a
 * SystemManagerUtil for the user object carried in the status, make one call through it or through
 * a DAO or helper, and release it with destroySystemManagerUtil. Most string-returning handlers
 * serialize their result to JSON with Jackson and switch to XML through CATServiceHelper.jsonToXml
 * only when the Accept header equals application/xml. No state survives between requests, because
 * each call creates its own helpers.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.SystemManagerUtil;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.util.DBHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.ads.services.webservice.helper.SystemManagerServiceHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.util.Base64Util;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * Root resource with no fields; every request builds its own SystemManagerServiceHelper and
 * utility, so nothing is shared between concurrent calls.
 */
@Path("/environments")
public class EnvironmentResource {

	/**
	 * Creates system environment using System Manager API
	 * 
	 * @return
	 * @throws Exception
	 */
	@POST
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus createEnvironment(@Context HttpServletRequest request, SMEnvironment environment,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();

		SystemManagerUtil smUtil;
		// Authentication runs first. Its status doubles as the return value, and on success its
		// user object, turned into text, is the identity passed to createSystemManagerUtilForBUP.
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// The status from createEnvironment replaces the authentication status, so the caller
			// sees the outcome of the create and not of the login.
			_reqStatus = smUtil.createEnvironment(environment);
			// Overwrites whatever user object the create status held, so the response carries the
			// request's environment object back to the client.
			_reqStatus.setUserObject(environment);
			// Released after the single call it was built for; a failed login never creates a
			// utility at all.
			_serviceHelper.destroySystemManagerUtil(smUtil);
		} else {
			// Failed authentication surfaces as a generic checked Exception rather than a status
			// object, so the HTTP result depends on how the container maps uncaught exceptions.
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return _reqStatus;
	}

	/**
	 * Retrieves System Environments using System Manager API. If both of
	 * systemId and environmentId request parameters present systemId takes the
	 * higher priority
	 * 
	 * @param systemId
	 * @param environmentId
	 * @return
	 * @throws Exception
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public Response getEnvironments(@Context HttpServletRequest request, @QueryParam("systemId") Integer systemId,
			@QueryParam("environmentId") Integer environmentId, @QueryParam("environmentName") String environmentName,
			@HeaderParam("Authorization") String authCredentials) throws Exception {

		SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
		SystemManagerUtil smUtil;
		ArrayList<SMEnvironment> _environments = null;
		SMEnvironment _environment = null;
		// Stays null unless one of the branches below assigns it; a null return from a JAX-RS
		// method produces an empty 204 No Content response.
		Response response = null;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// When systemId is positive, the named environment is returned if environmentName is
			// given, else the whole list for that system, and environmentId is ignored. If neither
			// id is positive, response stays null.
			if (systemId != null && systemId > 0 && environmentName != null) {
				// Example: systemId=5, environmentName=Prod and environmentId=9 land here, and
				// environmentId 9 plays no part.
				_environment = smUtil.getEnvironmentBySystemId(systemId, environmentName);
				response = Response.ok(_environment).build();
			} else if (systemId != null && systemId > 0) {
				_environments = smUtil.getEnvironments(systemId);
				response = Response.ok(_environments).build();
			} else if (environmentId != null && environmentId > 0) {
				// Reached only when systemId is absent or not positive, so environmentId acts as
				// the fallback selector.
				_environment = smUtil.getEnvironment(environmentId);
				response = Response.ok(_environment).build();
			}
			// Released whichever branch ran, including the case where none did and response is
			// still null.
			_serviceHelper.destroySystemManagerUtil(smUtil);

		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return response;
	}

	/**
	 * Retrieves the connection properties of the given environment using
	 * System Manager API
	 * 
	 * @param environment
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/connectionproperties")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public DBProperties getEnvironmentConnectionProperties(@Context HttpServletRequest request,
			SMEnvironment environment, @HeaderParam("Authorization") String authCredentials) throws Exception {

		SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
		SystemManagerUtil smUtil;
		// Stays null if nothing is assigned; the method returns whatever
		// getEnvironmentConnectionProperties yields for the posted environment.
		DBProperties _dbProperties = null;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// The request body is bound to an SMEnvironment and passed as a whole; which of its
			// fields matter is decided by the utility.
			_dbProperties = smUtil.getEnvironmentConnectionProperties(environment);
			_serviceHelper.destroySystemManagerUtil(smUtil);

		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return _dbProperties;
	}

	/**
	 * Updates system environment using System Manager API
	 * 
	 * @return
	 * @throws Exception
	 */
	@PUT
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus updateEnvironment(@Context HttpServletRequest request, SMEnvironment environment,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();

		SystemManagerUtil smUtil;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			smUtil = smServiceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// As in createEnvironment, the update status replaces the login status, but here the
			// submitted environment is not attached to it.
			_reqStatus = smUtil.updateEnvironment(environment);
			smServiceHelper.destroySystemManagerUtil(smUtil);
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return _reqStatus;
	}

	/**
	 * Deletes system environment using System Manager API
	 * 
	 * @return
	 * @throws Exception
	 */
	@DELETE
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus deleteEnvironment(@Context HttpServletRequest request,
			@QueryParam("environmentId") Integer environmentId, @HeaderParam("Authorization") String authCredentials)
			throws Exception {
		SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();

		SystemManagerUtil smUtil;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			smUtil = smServiceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));

			// environmentId is the boxed query value passed straight through, so an absent
			// parameter reaches deleteEnvironment as null.
			_reqStatus = smUtil.deleteEnvironment(environmentId);
			smServiceHelper.destroySystemManagerUtil(smUtil);
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}

		return _reqStatus;
	}

	/**
	 * loads given environment using System Manager API
	 * 
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("/load")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String loadEnvironment(@Context HttpServletRequest request, @HeaderParam("Accept") String accepted,
			@QueryParam("systemId") Integer systemId, @QueryParam("environmentName") String environmentName,
			@QueryParam("useRefrenceId") boolean useRefrenceId, @HeaderParam("Authorization") String authCredentials)
			throws Exception {
		SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();

		SystemManagerUtil smUtil;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// useRefrenceId is a primitive boolean, so an absent query parameter arrives as false.
			DBEnvironment _environment = smUtil.loadEnvironment(systemId, environmentName, useRefrenceId);
			// Released before serialization because only the returned DBEnvironment is needed from
			// here on.
			_serviceHelper.destroySystemManagerUtil(smUtil);
			ObjectMapper mapper = new ObjectMapper();
			// Jackson renders the DBEnvironment bean as JSON text; that text is the response body
			// unless the XML branch converts it.
			String result = mapper.writeValueAsString(_environment);

			// Only a whole Accept value equal to application/xml, in any case, selects XML; a list
			// such as application/xml, text/plain or a wildcard keeps JSON.
			if (accepted.equalsIgnoreCase(MediaType.APPLICATION_XML))
				result = CATServiceHelper.jsonToXml(result);

			return result;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}

	/**
	 * scans the given environment and returns the environment scan using System
	 * Manager API
	 * 
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/scan")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String scanEnvironment(@Context HttpServletRequest request, @HeaderParam("Accept") String accepted,
			DBHelper dbHelper, @HeaderParam("Authorization") String authCredentials) throws Exception {
		SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
		SystemManagerUtil smUtil;
		// Initialised to empty text so the variable has a value on every path; the failing path
		// throws before it is returned.
		String result = "";
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// The request body is bound to a DBHelper and handed to scanEnvironment, which returns
			// the scanned DBEnvironment.
			DBEnvironment _environment = smUtil.scanEnvironment(dbHelper);
			ObjectMapper mapper = new ObjectMapper();
			result = mapper.writeValueAsString(_environment);

			if (accepted.equalsIgnoreCase(MediaType.APPLICATION_XML))
				result = CATServiceHelper.jsonToXml(result);

			// Unlike loadEnvironment, the utility is released after serialization and any XML
			// conversion.
			_serviceHelper.destroySystemManagerUtil(smUtil);
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return result;
	}

	/**
	 * Saves an environment to database using System Manager API
	 * 
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/save")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus saveEnvironment(@Context HttpServletRequest request, DBEnvironment dbEnvironment,
			@QueryParam("operation") DBProperties.Operation operation, @QueryParam("useReferenceId") boolean useReferenceId,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();

		SystemManagerUtil smUtil;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			smUtil = smServiceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));

			// operation is bound from the query string by enum constant name and is null when
			// absent; useReferenceId defaults to false when absent.
			_reqStatus = smUtil.saveEnvironment(dbEnvironment, operation, useReferenceId);
			smServiceHelper.destroySystemManagerUtil(smUtil);
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}

		return _reqStatus;
	}

	/**
	 * 
	 * Clones the given environment using System Manager API
	 * 
	 * @param srcSystemId
	 * @param srcEnvironmentName
	 * @param tgtSystemId
	 * @param tgtEnvironmentName
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/clone")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus cloneEnvironment(@Context HttpServletRequest request,
			@QueryParam("srcSystemId") Integer srcSystemId, @QueryParam("srcEnvironmentName") String srcEnvironmentName,
			@QueryParam("tgtSystemId") Integer tgtSystemId, @QueryParam("tgtEnvironmentName") String tgtEnvironmentName,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
		SystemManagerUtil smUtil;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));

			// intValue() unboxes both system ids, so srcSystemId and tgtSystemId must be present;
			// an absent query parameter binds to null.
			_reqStatus = smUtil.cloneEnvironment(srcSystemId.intValue(), srcEnvironmentName, tgtSystemId.intValue(),
					tgtEnvironmentName);
			_serviceHelper.destroySystemManagerUtil(smUtil);
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return _reqStatus;
	}

	@GET
	@Path("/getNewDataSetCofig")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String loadNewDataAssetCofig(@Context HttpServletRequest request, @HeaderParam("Accept") String accepted,
			@QueryParam("systemId") Integer systemId, @QueryParam("visibility") String visibility,
			@QueryParam("isHTML") Boolean isHTML, @HeaderParam("Authorization") String authCredentials)
			throws Exception {
		SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
		SystemManagerUtil smUtil;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));

			// isHTML is a boxed Boolean here, so an absent parameter reaches the utility as null
			// rather than false; note the argument order systemId, isHTML, visibility.
			JSONObject json = smUtil.loadNewDataAssetCofig(systemId, isHTML, visibility);

			_serviceHelper.destroySystemManagerUtil(smUtil);
			// The utility returns an org.json object, so toString gives the JSON text directly
			// without Jackson.
			String result = json.toString();

			if (accepted.equalsIgnoreCase(MediaType.APPLICATION_XML))
				result = CATServiceHelper.jsonToXml(result);

			return result;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}

	@POST
	@Path("/saveNewDataAsset")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String saveNewDataAsset(@Context HttpServletRequest request, @HeaderParam("Accept") String accepted,
			@QueryParam("systemId") Integer systemId, String datasetDetails,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
		SystemManagerUtil smUtil;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));

			// The raw request body must be JSON object text; new JSONObject throws JSONException
			// on anything else.
			_reqStatus = smUtil.saveNewDataAsset(systemId, new JSONObject(datasetDetails));

			_serviceHelper.destroySystemManagerUtil(smUtil);
			ObjectMapper mapper = new ObjectMapper();
			// The whole status bean is serialized, so the client receives all of its
			// Jackson-visible properties rather than a single flag.
			String result = mapper.writeValueAsString(_reqStatus);

			if (accepted.equalsIgnoreCase(MediaType.APPLICATION_XML))
				result = CATServiceHelper.jsonToXml(result);

			return result;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}

	@POST
	@Path("/updateDataAsset")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String updateDataAsset(@Context HttpServletRequest request, @HeaderParam("Accept") String accepted,
			@QueryParam("systemId") Integer systemId, @QueryParam("environmentId") Integer environmentId,
			String datasetDetails, @HeaderParam("Authorization") String authCredentials) throws Exception {
		SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
		SystemManagerUtil smUtil;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// Both ids come from the query string while the details come from the body, which must
			// parse as a JSON object.
			_reqStatus = smUtil.updateDataAsset(systemId, environmentId, new JSONObject(datasetDetails));
			_serviceHelper.destroySystemManagerUtil(smUtil);
			ObjectMapper mapper = new ObjectMapper();
			String result = mapper.writeValueAsString(_reqStatus);

			if (accepted.equalsIgnoreCase(MediaType.APPLICATION_XML))
				result = CATServiceHelper.jsonToXml(result);

			return result;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}

	}

	@GET
	@Path("/getDataAssetDetails")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String getDataAssetDetails(@Context HttpServletRequest request, @HeaderParam("Accept") String accepted,
			@QueryParam("id") int id, @HeaderParam("Authorization") String authCredentials) throws Exception {

		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
			SystemManagerUtil smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// id is a primitive int, so an absent parameter looks up environment 0.
			SMEnvironment dataAsset = smUtil.getEnvironment(id);
			_serviceHelper.destroySystemManagerUtil(smUtil);
			ObjectMapper mapper = new ObjectMapper();
			// Round-tripping the bean through Jackson and then org.json gives a keyed view, so
			// properties can be looked up by the names FIELD_NAME_MAP supplies.
			String enviString = mapper.writeValueAsString(dataAsset);
			JSONObject envJson = new JSONObject(enviString);
			LinkedHashMap<String, Object> envdetails = new LinkedHashMap<>();
			// Maps form field keys to property names in envJson; a key with no entry is skipped
			// below.
			Map<String, String> FIELD_NAME_MAP = ApplicationConstants.FIELD_NAME_MAP;
			// The scope selects the form object type attached to this asset's system; the object
			// id is left empty.
			ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();
			objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			objectScope.setScopeObjectId(dataAsset.getSystemId() + "");
			objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_SYSTEM_ID);
			objectScope.setObjectId("");
			ADSFormsHelper formHelper = new ADSFormsHelper();

			// Fetches the form with this title for that scope; its field groups are keyed by group
			// name.
			ADSForm adsEnvForm = formHelper.getCustomForm(objectScope, "Environment Properties - Metadata Manager");
			Map<String, Map<String, Map<String, Object>>> formFields = adsEnvForm.getFormFields();
			// Only the com.ads.sm.techprop group is used. Its keys are form field keys, each
			// mapping to that field's configuration.
			Map<String, Map<String, Object>> adsEnvTechFieldsMap = formFields.get("com.ads.sm.techprop");

			// Groups field keys by display order. The TreeMap keeps orders ascending, and each
			// list holds every key that shares one order.
			SortedMap<Integer, List<String>> fieldDetails = new TreeMap<>();

			for (Entry<String, Map<String, Object>> entry : adsEnvTechFieldsMap.entrySet()) {
				String headerKey = entry.getKey();
				Map<String, Object> configDetails = adsEnvTechFieldsMap.get(headerKey);
				// Fields without an order entry sort last under 999999. A configured value such as
				// 3.7 goes through parseFloat, with 999999 as its fallback, and the cast truncates
				// it to 3.
				int order = 999999;
				if (configDetails.containsKey("order")) {
					order = (int) ApplicationUtil.parseFloat(configDetails.get("order"), order);
				}
				// Get-or-create: the first key for an order starts a new list, and later keys
				// append to it. Example: a=2, b=1, c unset and d=2 give {1:[b], 2:[a,d],
				// 999999:[c]}, with a and d in the form map's iteration order.
				List<String> keys = fieldDetails.get(order) == null ? new ArrayList<String>()
						: fieldDetails.get(order);
				keys.add(headerKey);
				fieldDetails.put(order, keys);
			}

			for (Entry<Integer, List<String>> entry : fieldDetails.entrySet()) {
				Integer order = entry.getKey();
				List<String> headerKeys = fieldDetails.get(order);
				for (String headerKey : headerKeys) {
					// A field is copied only if FIELD_NAME_MAP names a property for it, the
					// serialized bean has that property, and the field is configured.
					if (FIELD_NAME_MAP.get(headerKey) != null && envJson.has(FIELD_NAME_MAP.get(headerKey))
							&& adsEnvTechFieldsMap.containsKey(headerKey)) {
						Map<String, Object> fieldConfiguration = adsEnvTechFieldsMap.get(headerKey);
						// Fields are included only when their configuration has a visibility entry
						// that parseBooleanPossible reads as true; fields without that entry are
						// left out.
						if (fieldConfiguration.containsKey("visibility")
								&& ApplicationUtil.parseBooleanPossible(fieldConfiguration
										.getOrDefault("visibility", "false").toString())) {
							// Dots in the key become underscores, so a.b.c is sent as a_b_c. JSON
							// null values become empty strings, and entries are inserted in
							// ascending display order.
							envdetails.put(headerKey.replaceAll("\\.", "_"),
									envJson.isNull(FIELD_NAME_MAP.get(headerKey)) ? ""
											: envJson.get(FIELD_NAME_MAP.get(headerKey)));
						}

					}
				}
			}

			// Add the draft property
			envdetails.put("com_ads_mm_stb_draft", dataAsset.getDraft());
			// Wraps both results under fixed names so a single JSON document carries the values
			// and the order grouping.
			JSONObject jsonDetails = new JSONObject();
			// Each map is serialized and reparsed so it nests as an object rather than as a quoted
			// string.
			jsonDetails.put("envDetails", new JSONObject(mapper.writeValueAsString(envdetails)));
			// The integer order keys become JSON property names such as "1" and "999999", each
			// mapping to its array of form field keys.
			jsonDetails.put("fieldDetails", new JSONObject(mapper.writeValueAsString(fieldDetails)));
			String result = jsonDetails.toString();

			if (accepted.equalsIgnoreCase(MediaType.APPLICATION_XML))
				result = CATServiceHelper.jsonToXml(result);

			return result;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}

	@GET
	@Path("/loadDataAssets")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String loadDataAssets(@Context HttpServletRequest request, @HeaderParam("Accept") String accepted,
			@QueryParam("systemId") int systemId, @QueryParam("visible") String visible,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
			SystemManagerUtil smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// The two false arguments are fixed for every call. systemId is a primitive int, so it
			// defaults to 0 when absent, while visible stays null.
			List<SMEnvironment> dataAssets = smUtil.loadDataAssets(systemId, visible, false, false);
			_serviceHelper.destroySystemManagerUtil(smUtil);
			ObjectMapper mapper = new ObjectMapper();
			// The list is serialized as a JSON array; an empty result gives [] rather than an
			// empty body.
			String result = mapper.writeValueAsString(dataAssets);

			if (accepted.equalsIgnoreCase(MediaType.APPLICATION_XML))
				result = CATServiceHelper.jsonToXml(result);

			return result;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}

	@GET
	@Path("/validateNewDataAssetName")
	@Produces({ MediaType.TEXT_XML, MediaType.APPLICATION_XML })
	public String validateSystemEnvName(@Context HttpServletRequest request, @HeaderParam("Accept") String accepted,
			@QueryParam("systemId") int systemId, @QueryParam("environmentName") String environmentName,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);

		if (_reqStatus.isRequestSuccess()) {
			SystemEnvironmentHelper helperObj = new SystemEnvironmentHelper();
			// environmentName is expected to be Base64-encoded and is decoded before validation.
			// The helper's result is appended to empty text, so the response is its string form.
			return helperObj.validateSystemEnvName(Base64Util.decodeToString(environmentName), systemId + "") + "";
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}

	@GET
	@Path("/dataAssetsSearch")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String dataAssetsSearch(@Context HttpServletRequest request, @HeaderParam("Accept") String accepted,
			@QueryParam("systemId") int systemId, @QueryParam("visible") String visible,
			@QueryParam("paginationActive") boolean paginationActive, @QueryParam("length") long noOfRecordsPerPage,
			@QueryParam("start") String startingPosition,
			@QueryParam("fillExtendedProperties") boolean fillExtendedProperties,
			@QueryParam("onlyHeader") boolean onlyHeader, @QueryParam("searchString") String searchDetails,
			@QueryParam("sortOn") String sortOn, @QueryParam("sortType") String sortType,
			@QueryParam("isHTML") boolean isHTML, @QueryParam("skipLabels") boolean skipLabels,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
			SystemManagerUtil smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// Every query parameter is packed into one JSONObject so dataAssetsSearch takes a
			// single configuration; pivot is fixed to true.
			JSONObject configDetails = new JSONObject();
			configDetails.put("visible", visible);
			configDetails.put("fillExtendedProperties", fillExtendedProperties);
			configDetails.put("pivot", true);
			configDetails.put("paginationActive", paginationActive);
			configDetails.put("onlyHeader", onlyHeader);
			configDetails.put("sortOn", sortOn);
			configDetails.put("sortType", sortType);
			configDetails.put("isHTML", isHTML);
			configDetails.put("skipLabels", skipLabels);
			configDetails.put("systemId", systemId);
			// length becomes pageSize as a primitive long, which is 0 when absent, while start is
			// passed on as a string.
			configDetails.put("pageSize", noOfRecordsPerPage);
			configDetails.put("startingPosition", startingPosition);
			// searchString must be present and must decode to JSON object text; a null or
			// non-object value makes this line throw before the search runs.
			configDetails.put("searchDetails",
					new JSONObject(URLDecoder.decode(searchDetails)));
			// The search returns an insertion-ordered map, which Jackson writes out in that same
			// key order.
			LinkedHashMap<String, Object> dataAssets = smUtil.dataAssetsSearch(configDetails);
			_serviceHelper.destroySystemManagerUtil(smUtil);
			ObjectMapper mapper = new ObjectMapper();
			String result = mapper.writeValueAsString(dataAssets);
			if (accepted.equalsIgnoreCase(MediaType.APPLICATION_XML))
				result = CATServiceHelper.jsonToXml(result);
			return result;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}

	}

	@GET
	@Path("/prodEnvironments")
	public String getProductionEnvironments(@Context HttpServletRequest request,
			@HeaderParam("Authorization") String authCredentials, @HeaderParam("Accept") String accepted,
			@QueryParam("systemId") String systemId) throws Exception {
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
			SystemManagerUtil smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// Builds the DAO with a null argument and passes systemId as the raw query string to
			// getScannedEnvironments.
			SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(null);
			List<String> environmentList = systemenvDao.getScannedEnvironments(systemId);
			_serviceHelper.destroySystemManagerUtil(smUtil);
			ObjectMapper mapper = new ObjectMapper();
			// The list of environment names becomes a JSON array of strings.
			String result = mapper.writeValueAsString(environmentList);
			if (accepted.equalsIgnoreCase(MediaType.APPLICATION_XML))
				result = CATServiceHelper.jsonToXml(result);
			return result;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}

	}

	@GET
	@Path("/isDataAssetEmailEnabled")
	public String isDataAssetEmailEnabled(@Context HttpServletRequest request,
			@HeaderParam("Authorization") String authCredentials, @HeaderParam("Accept") String accepted,
			@QueryParam("wfgId") String wfgId, @QueryParam("wfnId") String wfnId) throws Exception {
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
			SystemManagerUtil smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(null);
			// wfgId and wfnId go through Integer.parseInt, so absent or non-numeric values throw
			// NumberFormatException before the lookup.
			boolean isEmailNotifEnabled = systemenvDao.isDataAssetEmailEnabled(Integer.parseInt(wfgId),
					Integer.parseInt(wfnId));
			_serviceHelper.destroySystemManagerUtil(smUtil);
			// The boolean is returned as the text true or false, without JSON or XML conversion.
			return isEmailNotifEnabled + "";
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}

	}

	@GET
	@Path("/getWorkflowNodeUsers")
	public String getWorkflowNodeUsers(@Context HttpServletRequest request,
			@HeaderParam("Authorization") String authCredentials, @HeaderParam("Accept") String accepted,
			@QueryParam("wfgId") String wfgId, @QueryParam("wfnId") String wfnId) throws Exception {
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
			SystemManagerUtil smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
			// A bare WorkflowNode carrying only the parsed wfgId and nodeId serves as the lookup
			// key; either id failing to parse throws NumberFormatException.
			WorkflowNode workflowNode = new WorkflowNode();
			workflowNode.setWfgId(Integer.parseInt(wfgId));
			workflowNode.setNodeId(Integer.parseInt(wfnId));
			WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper(null);
			// The helper is built with a null argument and returns an org.json object for that
			// node.
			JSONObject resultJson = workflowNodeHelper.getWorkflowNodeUsers(workflowNode);
			_serviceHelper.destroySystemManagerUtil(smUtil);
			// Returned as JSON text regardless of the Accept header, since this handler has no XML
			// branch.
			return resultJson.toString();
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}

	}

}
