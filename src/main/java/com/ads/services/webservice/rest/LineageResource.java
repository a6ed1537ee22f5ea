/*
 * Offers four GET lineage queries under /lineage at system, environment, table and column scope.
 * Each narrower scope takes one more name in addition to the broader scope's names. Every method
 * authenticates through the Authorization header, obtains a LineageUtil from LineageServiceHelper
 * for the string form of the user object, and makes one lineage call. It then destroys the util
 * and wraps the returned Lineage in a 200 OK response. Failed authentication throws a plain
 * Exception before any util is created, and lineageType and projectIds are passed to the util as
 * received.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.api.beans.common.Lineage;
import com.ads.api.util.LineageUtil;
import com.ads.services.webservice.helper.LineageServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/lineage")
public class LineageResource {
	/**
	 * lineageType is converted from the query string through the enum's valueOf, so the value must
	 * match a LineageType constant name exactly, letter case included; an absent parameter arrives
	 * as null.
	 */
	@GET
	@Path("/column")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public Response getColumnLineage(@Context HttpServletRequest request,
						             @QueryParam(value="lineageType") LineageType lineageType,
						             @QueryParam(value="systemName") String systemName,
						             @QueryParam(value="environmentName") String environmentName,
									 @QueryParam(value="tableName") String tableName,
									 @QueryParam(value="columnName") String columnName,
									 @QueryParam(value = "projectIds") String projectIds,
									 @HeaderParam("Authorization") String authCredentials) throws Exception
	{
		Response response= null;
		Lineage lineage= null;
		LineageServiceHelper lineageServiceHelper= new LineageServiceHelper();
		RequestStatus reqStatus= ApplicationUtil.authenticateAPI(request, authCredentials);
		if(reqStatus.isRequestSuccess())
		{
			LineageUtil lineageUtil = lineageServiceHelper.createLineageUtil(String.valueOf(reqStatus.getUserObject()));
			// Column scope passes all four names (system, environment, table and column) together
			// with projectIds to the util.
			lineage= lineageUtil.getColumnLineage(lineageType, systemName, environmentName, tableName, columnName, projectIds);
			// The util is destroyed as soon as the Lineage is fetched; building the response only
			// wraps the returned object.
			lineageServiceHelper.destroyLineageUtil(lineageUtil);
			response= Response.ok(lineage).build();
		}
		else
		{
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return response;
	}

	@GET
	@Path("/environment")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public Response getEnvironmentLineage(@Context HttpServletRequest request,
						             @QueryParam(value="lineageType") LineageType lineageType,
						             @QueryParam(value="systemName") String systemName,
									 @QueryParam(value="environmentName") String environmentName,
									 @QueryParam(value = "projectIds") String projectIds,
									 @HeaderParam("Authorization") String authCredentials) throws Exception
	{
		Response response= null;
		Lineage lineage= null;
		LineageServiceHelper lineageServiceHelper= new LineageServiceHelper();
		RequestStatus reqStatus= ApplicationUtil.authenticateAPI(request, authCredentials);
		if(reqStatus.isRequestSuccess())
		{
			LineageUtil lineageUtil = lineageServiceHelper.createLineageUtil(String.valueOf(reqStatus.getUserObject()));
			// Environment scope drops the table and column names used by the narrower queries.
			lineage=lineageUtil.getEnvironmentLineage(lineageType, systemName, environmentName, projectIds);
			lineageServiceHelper.destroyLineageUtil(lineageUtil);
			response= Response.ok(lineage).build();
		}
		else
		{
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return response;
	}

	@GET
	@Path("/table")
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public Response getTableLineage(@Context HttpServletRequest request,
		             @QueryParam(value="lineageType") LineageType lineageType,
		             @QueryParam(value="systemName") String systemName,
		             @QueryParam(value="environmentName") String environmentName,
					 @QueryParam(value="tableName") String tableName,
					 @QueryParam(value = "projectIds") String projectIds,
					 @HeaderParam("Authorization") String authCredentials) throws Exception
	{
		Response response= null;
		LineageServiceHelper lineageServiceHelper= new LineageServiceHelper();
		RequestStatus reqStatus= ApplicationUtil.authenticateAPI(request, authCredentials);
		Lineage lineage= null;
		if(reqStatus.isRequestSuccess())
		{
			LineageUtil lineageUtil = lineageServiceHelper.createLineageUtil(String.valueOf(reqStatus.getUserObject()));
			// Table scope sits between environment and column: it passes the table name but no
			// column name.
			lineage= lineageUtil.getTableLineage(lineageType, systemName, environmentName, tableName, projectIds);
			lineageServiceHelper.destroyLineageUtil(lineageUtil);
			response= Response.ok(lineage).build();
		}
		else
		{
			throw new Exception("Login Failed Unauthorized User Access");
		}
		return response;
	}

	@GET
	@Path("/system")
	@Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public Response getSystemLineage(@Context HttpServletRequest request,
		             @QueryParam(value="lineageType") LineageType lineageType,
		             @QueryParam(value="systemName") String systemName,
		             @QueryParam(value = "projectIds") String projectIds,
					 @HeaderParam("Authorization") String authCredentials) throws Exception
	{
		Response response= null;
		LineageServiceHelper lineageServiceHelper= new LineageServiceHelper();
		RequestStatus reqStatus= ApplicationUtil.authenticateAPI(request, authCredentials);
		Lineage lineage= null;
		if(reqStatus.isRequestSuccess())
		{
			LineageUtil lineageUtil = lineageServiceHelper.createLineageUtil(String.valueOf(reqStatus.getUserObject()));
			// System scope is the broadest, needing only lineageType, systemName and projectIds.
			lineage= lineageUtil.getSystemLineage(lineageType, systemName, projectIds);
			lineageServiceHelper.destroyLineageUtil(lineageUtil);
			response=Response.ok(lineage).build();
		}
		else
		{
			throw new Exception("Login Failed Unauthorized User Access");
		}
		// The failure branch throws, so control reaches this return only after response has been
		// built from the fetched lineage.
		return response;
	}
}
