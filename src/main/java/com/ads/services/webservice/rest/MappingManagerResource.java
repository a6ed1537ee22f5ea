/*
 * Serves read-only REST lookups of projects, subjects, mappings and mapping specification rows,
 * returning each as JSON or XML. Every method runs the same sequence: it authenticates the
 * Authorization header with ApplicationUtil, builds a MappingManagerUtil through the helper for
 * the authenticated user object, and fetches the data. It then hands the util to
 * destroyMappingManagerUtil and wraps the result in a 200 response. A failed login, an empty list
 * or a blank name is signalled by throwing a plain Exception, which RestExceptionMapper turns into
 * a 500 response whose RequestStatus body carries the message. No state is shared between
 * requests, because each call creates its own helper and util.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.ads.services.webservice.helper.MappingManagerServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
 * Service endpoint for mapping manager module which accepts the request and returns
 * the response for all the mapping manager services.
 *
 */
@Path("/projects")
public class MappingManagerResource {

    /**
     * Returns one mapping by id. fillSpecification and fillDocuments are false when the query
     * omits them, and they are passed unchanged to getMapping. An unknown id is detected by a null
     * or empty mapping name rather than by a null result.
     */
    @GET
    @Path("/subjects/mappings/{mappingId}")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getMapping(@Context HttpServletRequest request, @PathParam("mappingId") int mappingId,
            @QueryParam("fillSpecification") boolean fillSpecification, @QueryParam("fillDocuments") boolean fillDocuments,
            @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        Mapping map = null;
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper();
        // Only the isRequestSuccess flag and the user object of the returned status are used
        // below.
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            // String.valueOf turns the user object into the argument the helper builds the util
            // from, so a null user object would arrive as the text "null".
            MappingManagerUtil mmUtil = mmServiceHelper.createMappingManagerUtil(String.valueOf(reqStatus.getUserObject()));
            map = mmUtil.getMapping(mappingId, fillSpecification, fillDocuments);
            // The util is destroyed before the throw as well as on the success path, so both
            // outcomes after the fetch pass it back to the helper.
            if (map.getMappingName() == null || "".equals(map.getMappingName())) {
                mmServiceHelper.destroyMappingManagerUtil(mmUtil);
                throw new Exception("Invalid mapping Id");
            }
            mmServiceHelper.destroyMappingManagerUtil(mmUtil);
            response = Response.ok(map).build();

        } else {
            // The failure is thrown rather than returned, so the client sees a 500 produced by
            // RestExceptionMapper, not a 401.
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Lists the mappings under a node. JAX-RS converts nodeType from the path text with the enum's
     * valueOf, so the segment must match a constant name exactly, and a failed path-parameter
     * conversion yields a 404. JAX-RS matching prefers templates with more literal characters, so
     * /subjects/mappings/12/mappingSequences reaches getMappingSpecifications rather than this
     * method with nodeType "mappingSequences".
     */
    @GET
    @Path("/subjects/mappings/{nodeId}/{nodeType}")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getMappings(@Context HttpServletRequest request, @PathParam("nodeId") int nodeId, @PathParam("nodeType") Node.NodeType nodeType,
            @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        ArrayList<Mapping> mappings = null;
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            MappingManagerUtil mmUtil = mmServiceHelper.createMappingManagerUtil(String.valueOf(reqStatus.getUserObject()));
            mappings = mmUtil.getMappings(nodeId, nodeType);
            // An empty list is reported as an error, so callers cannot tell an unknown node from a
            // node that has no mappings.
            if (mappings.isEmpty()) {
                mmServiceHelper.destroyMappingManagerUtil(mmUtil);
                throw new Exception("Invalid node id / there are no mappings in the given node id");
            }
            mmServiceHelper.destroyMappingManagerUtil(mmUtil);
            // The anonymous GenericEntity subclass keeps the ArrayList<Mapping> type argument at
            // runtime, which the JSON and XML writers need in order to serialize the elements of a
            // generic list.
            GenericEntity<ArrayList<Mapping>> entity = new GenericEntity<ArrayList<Mapping>>(mappings) {};
            response = Response.ok(entity).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Returns the specification rows of one mapping. An empty result ends in an exception, whether
     * it comes from a bad id or from a mapping without rows.
     */
    @GET
    @Path("/subjects/mappings/{mappingId}/mappingSequences")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getMappingSpecifications(@Context HttpServletRequest request, @PathParam("mappingId") int mappingId,
            @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        ArrayList<MappingSpecificationRow> mappingSpecificationRow = null;
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            MappingManagerUtil mmUtil = mmServiceHelper.createMappingManagerUtil(String.valueOf(reqStatus.getUserObject()));
            mappingSpecificationRow = mmUtil.getMappingSpecifications(mappingId);
            if (mappingSpecificationRow.isEmpty()) {
                mmServiceHelper.destroyMappingManagerUtil(mmUtil);
                throw new Exception("Invalid mapping id / there are no mapping specfications in the given mappingid");
            }
            mmServiceHelper.destroyMappingManagerUtil(mmUtil);
            GenericEntity<ArrayList<MappingSpecificationRow>> entity = new GenericEntity<ArrayList<MappingSpecificationRow>>(mappingSpecificationRow) {};
            response = Response.ok(entity).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Fetches several mappings in one call from a comma-separated mapIds query value. For
     * mapIds=3, 7,12 the split yields "3", " 7" and "12", trimming gives "3", "7" and "12", and
     * parsing gives [3, 7, 12].
     */
    @GET
    @Path("/subjects/mappings")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getMappings(@Context HttpServletRequest request, @QueryParam("mapIds") String mapIds, @QueryParam("fillSpecifications") boolean fillSpecifications,
            @QueryParam("fillDocuments") boolean fillDocuments, @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        ArrayList<Mapping> mappings = new ArrayList<Mapping>();
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            // Parsing happens after authentication but before the util is created. An entry that
            // is not an integer, as in 3,x,7, makes parseInt throw NumberFormatException, which
            // the exception mapper reports as a 500.
            List<Integer> mapIdsList = Stream.of(mapIds.split(","))
                    .map(String::trim)
                    .map(Integer::parseInt)
                    .collect(Collectors.toList());
            MappingManagerUtil mmUtil = mmServiceHelper.createMappingManagerUtil(String.valueOf(reqStatus.getUserObject()));
            // The whole id list goes to the util at once. Only a completely empty result is
            // rejected, and the returned list is not compared against the requested ids.
            mappings = mmUtil.getMappings(mapIdsList, fillSpecifications, fillDocuments);
            if (mappings.isEmpty()) {
                mmServiceHelper.destroyMappingManagerUtil(mmUtil);
                throw new Exception("Given map ids are invalid");
            }
            mmServiceHelper.destroyMappingManagerUtil(mmUtil);
            GenericEntity<ArrayList<Mapping>> entity = new GenericEntity<ArrayList<Mapping>>(mappings) {};
            response = Response.ok(entity).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Lists the projects returned by the util, taking no parameters besides the credentials. An
     * empty project list is rejected with an exception instead of being returned as an empty body.
     */
    @GET
    @Path("/")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getProjects(@Context HttpServletRequest request, @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        List<Project> listProjects = null;
        if (reqStatus.isRequestSuccess()) {
            MappingManagerUtil mmUtil = mmServiceHelper.createMappingManagerUtil(String.valueOf(reqStatus.getUserObject()));
            listProjects = mmUtil.getProjects();
            if (listProjects.isEmpty()) {
                mmServiceHelper.destroyMappingManagerUtil(mmUtil);
                throw new Exception("there are no mappings");
            }
            mmServiceHelper.destroyMappingManagerUtil(mmUtil);
            GenericEntity<List<Project>> entity = new GenericEntity<List<Project>>(listProjects) {};
            response = Response.ok(entity).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * As in getMapping, an unknown subject id is detected through a null or empty subject name and
     * not through a null result.
     */
    @GET
    @Path("/subjects/{subjectId}")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getSubject(@Context HttpServletRequest request, @PathParam("subjectId") int subjectId,
            @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        Subject subject = null;
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if (reqStatus.isRequestSuccess()) {
            MappingManagerUtil mmUtil = mmServiceHelper.createMappingManagerUtil(String.valueOf(reqStatus.getUserObject()));
            subject = mmUtil.getSubject(subjectId);
            if (subject.getSubjectName() == null || "".equals(subject.getSubjectName())) {
                mmServiceHelper.destroyMappingManagerUtil(mmUtil);
                throw new Exception("Invalid subject Id");
            }
            mmServiceHelper.destroyMappingManagerUtil(mmUtil);
            response = Response.ok(subject).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

    /**
     * Lists the subjects of a project. An empty list raises the same error as an unknown project
     * id, so the two cases are indistinguishable to the client.
     */
    @GET
    @Path("/{projectId}/subjects")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getSubjects(@Context HttpServletRequest request, @PathParam("projectId") int projectId,
            @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper();
        RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        List<Subject> listSubject = null;
        if (reqStatus.isRequestSuccess()) {
            MappingManagerUtil mmUtil = mmServiceHelper.createMappingManagerUtil(String.valueOf(reqStatus.getUserObject()));
            listSubject = mmUtil.getSubjects(projectId);
            if (listSubject.isEmpty()) {
                mmServiceHelper.destroyMappingManagerUtil(mmUtil);
                throw new Exception("Invalid project Id / there are no subjects in the given projectid");
            }
            mmServiceHelper.destroyMappingManagerUtil(mmUtil);
            GenericEntity<List<Subject>> entity = new GenericEntity<List<Subject>>(listSubject) {};
            response = Response.ok(entity).build();
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
        return response;
    }

}
