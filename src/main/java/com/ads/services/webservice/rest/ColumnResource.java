/*
 * Exposes column operations under /columns: create, update, delete, lookup, and lookup of the
 * indexes that belong to a column. Every method follows the same order. It authenticates the
 * servlet request and Authorization header through ApplicationUtil.authenticateAPI, then builds a
 * SystemManagerUtil from the returned user object, makes one util call, destroys the util and
 * returns the result. The helper and util are local to each call, so no state is shared between
 * requests. When authentication fails, each method throws a plain Exception and never creates a
 * util.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.SystemManagerServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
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
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/columns")
public class ColumnResource
{
    /**
     * The request body is bound to column and the raw Authorization header value is handed to
     * authenticateAPI together with the servlet request.
     */
    @POST
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public RequestStatus createColumn(@Context HttpServletRequest request,
        SMColumn column, @HeaderParam("Authorization") String authCredentials) throws Exception
    {
        // The same helper instance that creates the util below is the one used to destroy it, so
        // both calls must go through this local.
        SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
        // On success the status's user object is converted with String.valueOf and passed to
        // createSystemManagerUtilForBUP. The status object itself is then replaced by the util's
        // result.
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request,
            authCredentials);
        if (_reqStatus.isRequestSuccess())
        {
            SystemManagerUtil _systemManagerUtil = _serviceHelper
                .createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));

            try {
                // Assigning here drops the authentication status, so the caller sees only the
                // util's outcome, with its user object then overwritten by the column.
                _reqStatus = _systemManagerUtil.createColumn(column);
                // send back SMColumn obj along with ColumnId, so API consumer can have it
                _reqStatus.setUserObject(column);
            } finally {
                // Each call builds its own SystemManagerUtil and destroys it before returning,
                // also when createColumn throws.
                _serviceHelper.destroySystemManagerUtil(_systemManagerUtil);
            }

            return _reqStatus;
        }
        else
        {
            // No util has been created on this path, so there is nothing to destroy.
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * useReferenceId is a primitive boolean, so leaving the query parameter out sends false. The
     * flag is passed unchanged to the util's updateColumn.
     */
    @PUT
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public RequestStatus updateColumn(@Context HttpServletRequest request,
        SMColumn column, @HeaderParam("Authorization") String authCredentials,
        @QueryParam("useReferenceId") boolean useReferenceId) throws Exception
    {
        SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request,
            authCredentials);
        if (_reqStatus.isRequestSuccess())
        {
            SystemManagerUtil _systemManagerUtil = _serviceHelper
                .createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));

            try {
                // The util's status replaces the authentication status and is returned after the
                // finally block has destroyed the util.
                _reqStatus = _systemManagerUtil.updateColumn(column, useReferenceId);
            } finally {
                _serviceHelper.destroySystemManagerUtil(_systemManagerUtil);
            }

            return _reqStatus;
        }
        else
        {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * columnId is taken from the path, so DELETE /columns/42 passes 42. A segment that is not an
     * integer fails JAX-RS conversion before this method runs.
     */
    @DELETE
    @Path("{columnId}")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public RequestStatus deleteColumn(@Context HttpServletRequest request,
        @PathParam("columnId") Integer columnId,
        @HeaderParam("Authorization") String authCredentials) throws Exception
    {
        SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request,
            authCredentials);
        if (_reqStatus.isRequestSuccess())
        {
            SystemManagerUtil _systemManagerUtil = _serviceHelper
                .createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));
            // The util's delete status is kept, then the util is destroyed before that status is
            // returned.
            _reqStatus = _systemManagerUtil.deleteColumn(columnId);
            _serviceHelper.destroySystemManagerUtil(_systemManagerUtil);

            return _reqStatus;
        }
        else
        {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * All lookup keys are boxed Integer or String query parameters, so an absent one arrives as
     * null. Each branch below checks for null before comparing with zero.
     */
    @GET
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response getColumns(@Context HttpServletRequest request, 
        @HeaderParam("Authorization") String authCredentials,
        @QueryParam("columnId") Integer columnId,
        @QueryParam("tableId") Integer tableId,
        @QueryParam("columnName") String columnName) throws Exception
    {
        SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
        ArrayList<SMColumn> _columns = null;
        SMColumn _column = null;
        Response response = null;
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request,
            authCredentials);
        if (_reqStatus.isRequestSuccess())
        {
            SystemManagerUtil _systemManagerUtil = _serviceHelper
                .createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));

            try {
            // Branches are tried in order and only the first match runs. For example,
            // columnId=5&tableId=3 returns column 5 and ignores tableId, while
            // columnId=0&tableId=3 falls through to the table branches.
            if (columnId != null && columnId > 0)
            {
                _column = _systemManagerUtil.getColumn(columnId);
                response =Response.ok(_column).build();
            }
            else if ((tableId != null && tableId > 0) && (columnName != null))
            {
                _column = _systemManagerUtil.getColumnByTableId(tableId, columnName);
                response =Response.ok(_column).build();
            }
            else if (tableId != null && tableId > 0)
            {
                _columns = _systemManagerUtil.getTableColumns(tableId);
                response =Response.ok(_columns).build();
                
            }
            } finally {
                _serviceHelper.destroySystemManagerUtil(_systemManagerUtil);
            }
            // If no branch matched, for instance with no query parameters at all, response is
            // still null, and JAX-RS answers a null Response with 204 No Content.
            return response;
        }
        else
        {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * The column id comes from the path, e.g. GET /columns/7/indexes looks up the indexes of
     * column 7, while fillOptions is an optional query parameter.
     */
    @GET
    @Path("/{columnId}/indexes")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response getIndexes(@Context HttpServletRequest request,
        @PathParam("columnId") Integer columnId,
        @QueryParam("fillOptions") Integer fillOptions, SMIndex index,
        @HeaderParam("Authorization") String authCredentials) throws Exception
    {
        SystemManagerServiceHelper _serviceHelper = new SystemManagerServiceHelper();
        List<SMIndex> _indexes = null;
        Response response = null;
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request,
            authCredentials);
        if (_reqStatus.isRequestSuccess())
        {
            SystemManagerUtil _systemManagerUtil = _serviceHelper
                .createSystemManagerUtilForBUP(String.valueOf(_reqStatus.getUserObject()));

            try {
            // fillOptions chooses the util overload: when present it is passed as a third
            // argument, and when absent the two-argument getIndexes is used. Both branches query
            // with NodeType.SM_COLUMN.
            if (columnId != null && fillOptions != null)
            {
                _indexes = _systemManagerUtil.getIndexes(Node.NodeType.SM_COLUMN,
                    columnId, fillOptions);
                response =Response.ok(_indexes).build();
            }           
            else if (columnId != null)
            {
                _indexes = _systemManagerUtil.getIndexes(Node.NodeType.SM_COLUMN,
                    columnId);
                response =Response.ok(_indexes).build();
            }
            } finally {
                _serviceHelper.destroySystemManagerUtil(_systemManagerUtil);
            }
            // Null when columnId is null, which JAX-RS sends as 204 No Content.
            return response;
        }
        else
        {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
}
