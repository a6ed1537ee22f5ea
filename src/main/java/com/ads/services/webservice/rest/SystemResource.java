/*
 * Serves read-only REST lookups of systems, their environments, tables and columns, returning JSON
 * or XML. Each method authenticates the Authorization header through ApplicationUtil, builds a
 * SystemManagerUtil from the authenticated user object via the helper, and fetches one object or
 * list. It then hands the util to destroySystemManagerUtil and wraps the result in a 200 response.
 * Validation differs per method: getEnvironment rejects a null result, while getEnvironments,
 * getSystems and getTables reject an empty list. getColumn, getColumns, getSystem and getTable
 * return whatever the util yields. Failures are thrown as plain Exceptions, which
 * RestExceptionMapper turns into 500 responses.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.SystemManagerServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 *
 * Service endpoint for system manager module which accepts the request and returns
 * the response for several system manager services.
 *
 */
@Path("/metadata/systems")
public class SystemResource {

    /**
     * Returns one column, and fillOptions is passed unchanged to getColumn, so its meaning is
     * decided there. A request such as /environments/tables/columns/9/2 reaches this method: its
     * five segments cannot match getTable's four, and its last segment is not the literal
     * "columns" that getColumns needs. A non-numeric columnId or fillOptions fails path
     * conversion, which JAX-RS reports as 404.
     */
    @GET
    @Path("/environments/tables/columns/{columnId}/{fillOptions}")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getColumn(@Context HttpServletRequest request, @PathParam("columnId") int columnId, @PathParam("fillOptions") int fillOptions,
            @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        SMColumn smcolumn = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(reqStatus.getUserObject()));
            // No check follows, so the column is returned exactly as the util yields it.
            smcolumn = smUtil.getColumn(columnId, fillOptions);

            // The util is destroyed before the response is built, and the Response only holds the
            // object already fetched.
            smServiceHelper.destroySystemManagerUtil(smUtil);
            response = Response.ok(smcolumn).build();

        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Lists a table's columns. An empty list is returned with status 200 here, whereas getTables
     * and getEnvironments turn an empty result into an error.
     */
    @GET
    @Path("/environments/tables/{tableId}/{fillOptions}/columns")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getColumns(@Context HttpServletRequest request, @PathParam("tableId") int tableId, @PathParam("fillOptions") int fillOptions,
            @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        List<SMColumn> smcolumn = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(reqStatus.getUserObject()));
            smcolumn = smUtil.getColumns(tableId, fillOptions);
            smServiceHelper.destroySystemManagerUtil(smUtil);
            // The anonymous GenericEntity subclass preserves the List<SMColumn> type argument at
            // runtime so the JSON or XML writer can serialize the list elements.
            GenericEntity<List<SMColumn>> entity = new GenericEntity<List<SMColumn>>(smcolumn) {};
            response = Response.ok(entity).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Returns one environment. fillMetadata and useReferenceId are false when the query omits
     * them. An unknown id is detected by a null result, not by an empty name as in the mapping
     * resource.
     */
    @GET
    @Path("/environments/{environmentId}")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getEnvironment(@Context HttpServletRequest request, @PathParam("environmentId") int environmentId,
            @QueryParam("fillMetadata") boolean fillMetadata, @QueryParam("useReferenceId") boolean useReferenceId,
            @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        SMEnvironment smenvironment = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(reqStatus.getUserObject()));
            smenvironment = smUtil.getEnvironment(environmentId, fillMetadata, useReferenceId);

            // The util is destroyed on this error path too, before the exception leaves the
            // method.
            if (smenvironment == null) {
                smServiceHelper.destroySystemManagerUtil(smUtil);
                throw new Exception("Invalid environment id");
            }
            smServiceHelper.destroySystemManagerUtil(smUtil);
            response = Response.ok(smenvironment).build();

        } else {
            // An authentication failure takes the same exception path as every other error and
            // reaches the client as a 500.
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Lists the environments of a system. An empty list is reported as an invalid system id,
     * whether or not the system itself exists.
     */
    @GET
    @Path("/{systemId}/environments")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getEnvironments(@Context HttpServletRequest request, @PathParam("systemId") int systemId,
            @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        ArrayList<SMEnvironment> smenvironment = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(reqStatus.getUserObject()));
            smenvironment = smUtil.getEnvironments(systemId);
            if (smenvironment.isEmpty()) {
                smServiceHelper.destroySystemManagerUtil(smUtil);
                throw new Exception("Invalid system Id");
            }
            smServiceHelper.destroySystemManagerUtil(smUtil);
            GenericEntity<ArrayList<SMEnvironment>> entity = new GenericEntity<ArrayList<SMEnvironment>>(smenvironment) {};
            response = Response.ok(entity).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Returns one system exactly as the util yields it, with no null or name check before the
     * response is built.
     */
    @GET
    @Path("/{systemId}")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getSystem(@Context HttpServletRequest request, @PathParam("systemId") int systemId,
            @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        SMSystem smsystem = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(reqStatus.getUserObject()));
            smsystem = smUtil.getSystem(systemId);
            smServiceHelper.destroySystemManagerUtil(smUtil);
            response = Response.ok(smsystem).build();

        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Lists every system the util returns. An empty list raises an exception instead of producing
     * an empty body.
     */
    @GET
    @Path("/")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getSystems(@Context HttpServletRequest request, @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        ArrayList<SMSystem> smsystem = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(reqStatus.getUserObject()));
            smsystem = smUtil.getSystems();
            if (smsystem.isEmpty()) {
                smServiceHelper.destroySystemManagerUtil(smUtil);
                throw new Exception("there are no environments");
            }
            smServiceHelper.destroySystemManagerUtil(smUtil);
            // Wrapping in GenericEntity keeps the ArrayList<SMSystem> element type available to
            // the writer, as in the other list endpoints.
            GenericEntity<ArrayList<SMSystem>> entity = new GenericEntity<ArrayList<SMSystem>>(smsystem) {};
            response = Response.ok(entity).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Shares its first four path segments with getColumns. The trailing literal "columns" segment
     * sends /environments/tables/4/1/columns to getColumns and /environments/tables/4/1 to this
     * method. The table is returned without any validity check.
     */
    @GET
    @Path("/environments/tables/{tableId}/{fillOptions}")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getTable(@Context HttpServletRequest request, @PathParam("tableId") int tableId, @PathParam("fillOptions") int fillOptions, @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        SMTable smtable = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(reqStatus.getUserObject()));
            smtable = smUtil.getTable(tableId, fillOptions);
            smServiceHelper.destroySystemManagerUtil(smUtil);
            response = Response.ok(smtable).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;

    }

    /**
     * Lists the tables of an environment through getEnvironmentTables. An empty list is treated
     * the same as an unknown environment id and ends in an exception.
     */
    @GET
    @Path("/environments/{environmentId}/tables")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getTables(@Context HttpServletRequest request, @PathParam("environmentId") int environmentId, @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        ArrayList<SMTable> tableList = null;
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            SystemManagerUtil smUtil = smServiceHelper.createSystemManagerUtil(String.valueOf(reqStatus.getUserObject()));
            tableList = smUtil.getEnvironmentTables(environmentId);
            if (tableList.isEmpty()) {
                smServiceHelper.destroySystemManagerUtil(smUtil);
                throw new Exception("Invalid environment Id / there are no tables in the given environmentid");
            }
            smServiceHelper.destroySystemManagerUtil(smUtil);
            GenericEntity<ArrayList<SMTable>> entity = new GenericEntity<ArrayList<SMTable>>(tableList) {};
            response = Response.ok(entity).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }
}
