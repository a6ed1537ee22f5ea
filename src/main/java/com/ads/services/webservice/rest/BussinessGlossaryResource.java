/*
 * Exposes asset type and catalog operations of the business glossary as REST endpoints, each
 * returning an XML string. Every endpoint authenticates the Authorization header with
 * ApplicationUtil.authenticateAPI and builds a BusinessGlossaryUtil for the authenticated user
 * through BusinessGlossoryServiceHelper. It then runs one util operation, places the result in a
 * RequestStatus and destroys the util. The status is serialized with Jackson, nested under an
 * "Output" key and converted by CATServiceHelper.jsonToXml. The class has no fields, so requests
 * share nothing here, and a failed login ends the request with an exception.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.bgm.CatalogImportHelper;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.services.webservice.helper.BusinessGlossoryServiceHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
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

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

@Path("/BussinessGlossaryResource")
public class BussinessGlossaryResource {
	
	@POST
	@Path("/createAssetType")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String createAssetType(@Context HttpServletRequest request,AssetType assetType,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		// Holds the final envelope; the serialized status is nested inside it under the single key
		// "Output".
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		// Checks the Authorization header against the request; on success the returned status
		// carries the authenticated user in its user object, which the util creation below depends
		// on.
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			// The user object is turned into text with String.valueOf, so a null user object would
			// arrive as the four-character string "null" rather than as null. The util built here
			// belongs to this request alone and is released through the same helper.
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			// Replaces the authentication status with the one from the operation, so the client
			// sees the outcome of the create, not of the login.
			_reqStatus = bgmutil.createAssetType(assetType);
			// Attaches the request bean so the response echoes the same object that was passed to
			// the util.
			_reqStatus.setUserObject(assetType);
			// Release happens before serialization; the steps after this only read the status and
			// the beans already in hand, not the util.
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			// Jackson produces JSON text from the status; it is parsed again into an org.json
			// object because the envelope is built with org.json, which cannot take the
			// RequestStatus directly.
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			// The nested envelope, shaped like {"Output":{...status fields...}}, is converted to
			// XML, and that string is the response body, as in every endpoint of this class.
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			// No body is built for a failed login; the exception propagates to the JAX-RS runtime,
			// whose mapping decides what the client receives.
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Updates an existing asset type using the same body binding and response shape as creation;
	 * only the util call differs, and which record is changed is decided by the util from the
	 * bean's contents.
	 */
	@PUT
	@Path("/updateAssetType")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String updateAssetType(@Context HttpServletRequest request,AssetType assetType,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			// As with creation, the operation's status replaces the login status before the bean
			// is attached.
			_reqStatus = bgmutil.updateAssetType(assetType);
			_reqStatus.setUserObject(assetType);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Deletes an asset type by id. The id arrives as a query parameter bound to a primitive int,
	 * so when it is missing JAX-RS supplies 0, and a non-numeric value such as "abc" fails the
	 * request before this method runs.
	 */
	@DELETE
	@Path("/deleteAssetType")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String deleteAssetType(@Context HttpServletRequest request,@QueryParam("assetTypeId")int assetTypeId,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			// The delete status replaces the login status, and the id rather than a bean becomes
			// the user object, so the response carries 42 for ?assetTypeId=42.
			_reqStatus = bgmutil.deleteAssetType(assetTypeId);
			_reqStatus.setUserObject(assetTypeId);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}

	
	/**
	 * Reads one asset type by id. Unlike the mutating endpoints, the login status itself is
	 * returned, with its user object swapped for the loaded bean.
	 */
	@GET
	@Path("/getAssetType")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String getAssetType(@Context HttpServletRequest request,@QueryParam("assetTypeId")int assetTypeId,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		AssetType assetType = null;
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			// The user object must be read here, before the lines below overwrite it with the
			// result; reversing the order would build the util from the asset type instead of the
			// user.
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			assetType = bgmutil.getAssetType(assetTypeId);
			// Whatever the util returns, including null, becomes the user object; the success flag
			// is still the one set by authentication.
			_reqStatus.setUserObject(assetType);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Looks up one asset type by its name through the String overload of getAssetType; the
	 * response has the same shape as the id lookup.
	 */
	@GET
	@Path("/getAssetTypeByName")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String getAssetTypeByName(@Context HttpServletRequest request,@QueryParam("name")String name,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		AssetType assetType = null;
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			// A missing name query parameter binds as null and is passed on unchanged.
			assetType = bgmutil.getAssetType(name);
			_reqStatus.setUserObject(assetType);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Loads several asset types at once. Repeated query parameters fill the list, so
	 * ?assetTypeIds=3&assetTypeIds=7 yields [3, 7]; with none given JAX-RS supplies an empty list.
	 */
	@GET
	@Path("/getAssetTypes")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String getAssetTypes(@Context HttpServletRequest request,@QueryParam("assetTypeIds") List<Integer> assetTypeIds,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		List<AssetType> assetTypeList = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			assetTypeList = bgmutil.getAssetTypes(assetTypeIds);
			// The list is serialized as an array inside the status's user object.
			_reqStatus.setUserObject(assetTypeList);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	
	
	/**
	 * Name-based counterpart of getAssetTypes, filling the list from repeated assetTypeNames
	 * parameters in the order they appear in the query.
	 */
	@GET
	@Path("/getAssetTypesByNames")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String getAssetTypesByNames(@Context HttpServletRequest request,@QueryParam("assetTypeNames")List<String> assetTypeNames,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		List<AssetType> assetTypeList = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			assetTypeList = bgmutil.getAssetTypesByNames(assetTypeNames);
			_reqStatus.setUserObject(assetTypeList);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Creates a catalog from a body bound to Catalog; the flow matches asset type creation, with
	 * the util's status returned and the submitted catalog attached.
	 */
	@POST
	@Path("/createCatalog")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String createCatalog(@Context HttpServletRequest request,Catalog catalog,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			// Once _reqStatus is replaced here the login status is no longer reachable; only the
			// create status is serialized.
			_reqStatus = bgmutil.createCatalog(catalog);
			_reqStatus.setUserObject(catalog);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}

	/**
	 * Updates a catalog with the same body binding and status handling as catalog creation.
	 */
	@PUT
	@Path("/updateCatalog")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String updateCatalog(@Context HttpServletRequest request,Catalog catalog,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			_reqStatus = bgmutil.updateCatalog(catalog);
			_reqStatus.setUserObject(catalog);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Deletes a catalog by the catalogId query parameter; a missing parameter binds as 0 and is
	 * passed to the util as such.
	 */
	@DELETE
	@Path("/deleteCatalog")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String deleteCatalog(@Context HttpServletRequest request,@QueryParam("catalogId")int catalogId,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			_reqStatus = bgmutil.deleteCatalog(catalogId);
			// The response echoes the id that was requested rather than any catalog data.
			_reqStatus.setUserObject(catalogId);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Reads one catalog by id and returns it inside the login status, in the same way as the asset
	 * type lookup.
	 */
	@GET
	@Path("/getCatalog")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String getCatalog(@Context HttpServletRequest request,@QueryParam("catalogId")int catalogId,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		Catalog catalog = null;
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			// Must run before the user object is replaced below, since the util is built from the
			// authenticated user.
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			catalog = bgmutil.getCatalog(catalogId);
			_reqStatus.setUserObject(catalog);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Finds a catalog by name within a parent, scoped by an object type. Both int parameters
	 * default to 0 when absent, so a call that gives only name searches with objectTypeId 0 and
	 * parentCatalogId 0.
	 */
	@GET
	@Path("/getCatalogByName")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String getCatalogByName(@Context HttpServletRequest request,@QueryParam("objectTypeId")int objectTypeId,@QueryParam("parentCatalogId")int parentCatalogId,
			@QueryParam("name")String name,@HeaderParam("Authorization") String authCredentials, @HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		Catalog catalog = null;
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			// Uses the three-argument getCatalog overload; the single-id overload serves the
			// getCatalog endpoint above.
			catalog = bgmutil.getCatalog(objectTypeId, parentCatalogId, name);
			_reqStatus.setUserObject(catalog);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Resolves a catalog id from a slash-separated path, optionally extended by a name, for a
	 * given object type.
	 */
	@GET
	@Path("/getCatalogId")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String getCatalogId(@Context HttpServletRequest request,@QueryParam("objectTypeId")int objectTypeId,@QueryParam("catalogPath")String catalogPath,@QueryParam("name")String name,
			@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			// A name, when given, is the catalog's name under the catalog path. The int result is
			// boxed into the user object.
			int catalogId = bgmutil.getCatalogId(objectTypeId, name == null || name.trim().isEmpty() || catalogPath == null
					|| catalogPath.trim().isEmpty() ? catalogPath : catalogPath + "/" + name);
			// Worked cases for the expression above: catalogPath "Root/Sales" with name "Orders"
			// looks up "Root/Sales/Orders"; the same path with name "  " or null looks up
			// "Root/Sales"; a null or blank catalogPath is passed through unchanged, so the name
			// alone is never looked up.
			_reqStatus.setUserObject(catalogId);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Loads several catalogs from repeated catalogIds parameters, so ?catalogIds=1&catalogIds=5
	 * gives [1, 5], and returns them as a list in the user object.
	 */
	@GET
	@Path("/getCatalogs")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String getCatalogs(@Context HttpServletRequest request,@QueryParam("catalogIds")List<Integer> catalogIds,
			@HeaderParam("Authorization") String authCredentials,@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		List<Catalog> catalogsList = null;
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			catalogsList = bgmutil.getCatalogs(catalogIds);
			_reqStatus.setUserObject(catalogsList);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	@GET
	@Path("/getChildCatalogs")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String getChildCatalogs(@Context HttpServletRequest request,@QueryParam("catalogId") int CatalogId,@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		List<Catalog> catalogsList = null;
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			_reqStatus.setUserObject(catalogsList);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Returns the path text of a catalog for an object type and catalog id; both default to 0 when
	 * absent from the query.
	 */
	@GET
	@Path("/getCatalogPath")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String getCatalogPath(@Context HttpServletRequest request,@QueryParam("objectTypeId") int objectTypeId,@QueryParam("catalogId") int catalogId,
			@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			String path = bgmutil.getCatalogPath(objectTypeId, catalogId);
			// The path string becomes the user object, so the response holds it as a plain text
			// value inside Output.
			_reqStatus.setUserObject(path);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Imports catalog content into the catalog with the given id. The body binds to
	 * CatalogImportHelper while the target is chosen by the two query parameters.
	 */
	@POST
	@Path("/importCatalog")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String importCatalog(@Context HttpServletRequest request,@QueryParam("objectTypeId") int objectTypeId, @QueryParam("catalogId") int catalogId,CatalogImportHelper catalogImportHelper,
			@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		List<Catalog> catalogsList = null;
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			  // The import status replaces the login status and is what the response reports.
			  _reqStatus = bgmutil.importCatalog(objectTypeId, catalogId, catalogImportHelper);
			_reqStatus.setUserObject(catalogsList);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	
	/**
	 * Variant of importCatalog that names the target by path and catalog name instead of by id,
	 * using the four-argument importCatalog overload.
	 */
	@POST
	@Path("/importCatalogIn")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public String importCatalogIn(@Context HttpServletRequest request,@QueryParam("objectTypeId") int objectTypeId, @QueryParam("catalogPath") String catalogPath,@QueryParam("catalogName") String catalogName,
			CatalogImportHelper catalogImportHelper,
			@HeaderParam("Authorization") String authCredentials,
			@HeaderParam("Accept") String accept) throws Exception{
		JSONObject output = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		List<Catalog> catalogsList = null;
		String xmlString = null;
		BusinessGlossoryServiceHelper bgmServiceHelper = new BusinessGlossoryServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if(_reqStatus.isRequestSuccess()){
			BusinessGlossaryUtil bgmutil = bgmServiceHelper.createBusinessGlossoryUtil(String.valueOf(_reqStatus.getUserObject()));
			  // catalogPath and catalogName go to the util unchanged; absent parameters arrive as
			  // null, and unlike getCatalogId no joining of path and name happens here.
			  _reqStatus = bgmutil.importCatalog(objectTypeId, catalogPath, catalogName, catalogImportHelper);
			_reqStatus.setUserObject(catalogsList);
			bgmServiceHelper.destroyBusinessGlossoryUtil(bgmutil);
			String opJSON = mapper.writeValueAsString(_reqStatus);
			output.put("Output", new JSONObject(opJSON));
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		else{
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}

}
