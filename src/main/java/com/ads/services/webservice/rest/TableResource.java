/*
 * Exposes REST endpoints under /tables that create, update, delete and look up table definitions,
 * each answering in JSON or XML. Every method follows the same sequence: it authenticates the
 * Authorization header against the request, turns the authenticated user object into a string, and
 * uses that string to build a SystemManagerUtil for this request. It then hands the operation to
 * that util and destroys the util in a finally block. The helper and the util are local to each
 * call, so requests share no state. A failed authentication is reported by throwing an exception
 * rather than by returning a status.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.SystemManagerServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;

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
import javax.ws.rs.core.Response;

@Path("/tables")
public class TableResource {

    @POST     
    @Produces({"application/json","application/xml"})     
    public RequestStatus createTable(@Context HttpServletRequest request, SMTable table,@HeaderParam("Authorization") String authCredentials) throws Exception {
        RequestStatus _reqStatus = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
        
        // The returned status serves first as the authentication result and as the carrier of the
        // user identity, and is later overwritten by the result of the table operation.
        _reqStatus = ApplicationUtil.authenticateAPI(request,authCredentials);        
        if(_reqStatus.isRequestSuccess()){
        	// The util is built only after authentication succeeds, so the finally block below
        	// always has a util to destroy.
        	SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
            try {
                _reqStatus = smUtil.createTable(table);
                // Replaces the user object in the returned status with the submitted table bean,
                // so the caller gets its own table back in the response; this is skipped if
                // createTable throws.
                _reqStatus.setUserObject(table);
            } finally {
                // Reached whether createTable returns or throws.
                smServiceHelper.destroySystemManagerUtil(smUtil);
            }
            return _reqStatus;
        } else{
            // Throw Exception that login failed
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * Under JAX-RS binding rules, a missing useReferenceId query parameter binds to false for a
     * primitive boolean, and the flag is passed unchanged to updateTable.
     */
    @PUT     
    @Produces({"application/json","application/xml"})     
    public RequestStatus updateTable(@Context HttpServletRequest request, SMTable table,@HeaderParam("Authorization") String authCredentials, @QueryParam("useReferenceId") boolean useReferenceId) throws Exception {
        RequestStatus _reqStatus = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
        
        _reqStatus = ApplicationUtil.authenticateAPI(request,authCredentials);        
        if(_reqStatus.isRequestSuccess()){
        	SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
            try {
                _reqStatus = smUtil.updateTable(table,useReferenceId);
            } finally {
                smServiceHelper.destroySystemManagerUtil(smUtil);
            }
            return _reqStatus;
        } else{
            // Throw Exception that login failed
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }


    /**
     * tableId is a boxed Integer, so an absent query parameter reaches deleteTable as null rather
     * than zero.
     */
    @DELETE     
    @Produces({"application/json","application/xml"})     
    public RequestStatus deleteTable(@Context HttpServletRequest request, @QueryParam("tableId") Integer tableId,@HeaderParam("Authorization") String authCredentials) throws Exception {
        RequestStatus _reqStatus = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();

        _reqStatus = ApplicationUtil.authenticateAPI(request,authCredentials);        
        if(_reqStatus.isRequestSuccess()){
        	SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
            try {
                _reqStatus = smUtil.deleteTable(tableId);
            } finally {
                smServiceHelper.destroySystemManagerUtil(smUtil);
            }
            return _reqStatus;
        } else{
            // Throw Exception that login failed
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    @GET     
    @Produces({"application/json","application/xml"})     
    public Response getTables(@Context HttpServletRequest request,@HeaderParam("Authorization") String authCredentials, @QueryParam("tableId") Integer tableId, @QueryParam("environmentId") Integer environmentId, @QueryParam("tableName") String tableName) throws Exception {
        RequestStatus _reqStatus = null;
        SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
        ArrayList<SMTable> _tables=null;
        SMTable _table = null;
        Response response = null;

        _reqStatus = ApplicationUtil.authenticateAPI(request,authCredentials);
        if(_reqStatus.isRequestSuccess()){
        	SystemManagerUtil smUtil = _serviceHelper.createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
        	try {
        	// A positive tableId takes precedence; otherwise a positive environmentId selects
        	// either one table by name or, when no name is given, the whole list. For example, a
        	// null tableId with environmentId=5 and no tableName calls getEnvironmentTables(5).
        	if(tableId != null && tableId.intValue() > 0){
            	_table = smUtil.getTable(tableId.intValue());
            	response = Response.ok(_table).build();
            }else if(environmentId != null && environmentId.intValue() > 0){
            	// An empty tableName still counts as present here, because only null falls through
            	// to the list lookup.
            	if(tableName != null) {
            		_table = smUtil.getTableByEnvironmentId(environmentId, tableName);
            		response = Response.ok(_table).build();
            	}else {
            		_tables = smUtil.getEnvironmentTables(environmentId);
            		response = Response.ok(_tables).build();        		
            	}
            } 

        	} finally {
        	_serviceHelper.destroySystemManagerUtil(smUtil);
        	}
            return response;
        } else{
            // Throw Exception that login failed
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
}
