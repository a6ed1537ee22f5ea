/*
 * Serves GET /bupservice/modules. Each request builds a fresh BUPModuleDAO, reads all modules and
 * returns them as JSON with status 200.
 */
package com.ads.services.webservice.rest;

import com.quarazo.bup.module.dao.BUPModuleDAO;
import com.quarazo.bup.module.model.BUPModule;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.Response;

@Path("/bupservice")
public class BUPResource {
    @GET
    @Produces({ "application/json" })
    @Path("/modules")
    public Response getModules() {
        BUPModuleDAO bupModuleDAO =new BUPModuleDAO();
        List<BUPModule> module = bupModuleDAO.getAllModules();
        // The anonymous GenericEntity subclass keeps the List<BUPModule> element type past
        // erasure, so the JSON writer knows what to serialize.
        GenericEntity<List<BUPModule>> entity = new GenericEntity<List<BUPModule>>(module){};
        return Response.status(Response.Status.OK).entity(entity).build();
        
    }
}
