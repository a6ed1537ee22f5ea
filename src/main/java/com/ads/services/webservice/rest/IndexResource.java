/*
 * Exposes REST operations under /indexes that add, update, delete and look up SMIndex records.
 * Each method first authenticates the request from its Authorization header through
 * ApplicationUtil.authenticateAPI. On success it turns the status's user object into a string and
 * asks SystemManagerServiceHelper for a SystemManagerUtil built from it. It then runs one call on
 * that util and passes the util back to destroySystemManagerUtil before returning. A failed
 * authentication throws a plain Exception before any util is requested.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.sm.SMIndex;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.SystemManagerServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path(value = "/indexes")
public class IndexResource {
	
	//addIndex
	@POST
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus createIndex(@Context HttpServletRequest request,SMIndex index, @HeaderParam("Authorization") String authCredentials) throws Exception {
		SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
 		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			// String.valueOf turns the user object from the authentication status into the string
			// the helper needs; a null user object would become the text "null".
			SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(_reqStatus.getUserObject()));//service helper gives the util
			_reqStatus = smUtil.addIndex(index);
			// The status returned by addIndex has its user object replaced with the SMIndex
			// received in the request body, so the client gets that index back along with the
			// status.
			_reqStatus.setUserObject(index);
			smServiceHelper.destroySystemManagerUtil(smUtil);
		   return _reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	//updateIndex
	@PUT
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus updateIndex(@Context HttpServletRequest request,SMIndex index, @HeaderParam("Authorization") String authCredentials) throws Exception {
		SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(_reqStatus.getUserObject()));
			// Unlike createIndex, the status from updateIndex goes back unchanged, keeping
			// whatever user object the util placed in it.
			_reqStatus = smUtil.updateIndex(index);
		    smServiceHelper.destroySystemManagerUtil(smUtil);
		   return _reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	//deleteIndexById
	@DELETE
	@Path(value ="/{indexId}")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus deleteIndex(@Context HttpServletRequest request,@PathParam("indexId") Integer indexId,@HeaderParam("Authorization") String authCredentials) throws Exception {
		SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(_reqStatus.getUserObject()));
			// indexId comes from the last path segment, so DELETE /indexes/42 passes 42; a segment
			// that is not an integer fails conversion before this method body runs.
			_reqStatus = smUtil.deleteIndexById(indexId);
			smServiceHelper.destroySystemManagerUtil(smUtil);
			return _reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	//index or indexes by indexId, or by tableId with optional indexName and fillOptions
	
	@GET
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public Response getIndexes(@Context HttpServletRequest request,
			@HeaderParam("Authorization") String authCredentials,
			@QueryParam(value = "indexId") Integer indexId,
			@QueryParam(value = "tableId") Integer tableId,
			@QueryParam(value = "indexName") String indexName,
			@QueryParam(value = "fillOptions") Integer fillOptions ) throws Exception {
		SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
		List<SMIndex> _indexes = null;
		Response response = null;
		SMIndex _index = null;
		RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request,authCredentials);
		if (_reqStatus.isRequestSuccess()) {
			SystemManagerUtil smUtil = _serviceHelper.createSystemManagerUtil(String.valueOf(_reqStatus.getUserObject()));
			// Branches are tried in order, so indexId takes precedence over tableId: with
			// indexId=5 and tableId=3, only getIndex(5) runs and tableId is ignored. For each key,
			// the variant that also uses fillOptions is checked first.
			if (indexId != null && fillOptions!=null){
				_index = smUtil.getIndex(indexId,fillOptions);
				response = Response.ok(_index).build();
			} else if(indexId !=null){
				_index = smUtil.getIndex(indexId);
				response = Response.ok(_index).build();
			} else if (tableId != null && indexName != null && fillOptions != null) {
				_index = smUtil.getIndex(tableId,indexName, fillOptions);
				response = Response.ok(_index).build();
			} else if (tableId != null && indexName != null) {
				_index = smUtil.getIndex(tableId,indexName);
				response = Response.ok(_index).build();
			} else if (tableId != null && fillOptions != null) {
				_indexes = smUtil.getIndexes(tableId,  fillOptions);
				GenericEntity<List<SMIndex>> entity = new GenericEntity<List<SMIndex>>(_indexes) {
				};
				response = Response.ok(entity).build();
			} else if (tableId != null){
				_indexes = smUtil.getIndexes(tableId);
				// The anonymous GenericEntity subclass keeps the List<SMIndex> element type so the
				// JSON or XML writer can serialize the list, as in the fillOptions list branch
				// above.
				GenericEntity<List<SMIndex>> entity = new GenericEntity<List<SMIndex>>(_indexes) {
				};
				response = Response.ok(entity).build();
			}
			// The util is destroyed once, after whichever branch ran has built its entity.
			_serviceHelper.destroySystemManagerUtil(smUtil);
			return response;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}

}
