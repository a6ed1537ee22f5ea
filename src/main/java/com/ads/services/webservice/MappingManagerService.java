/*
 * Publishes a SOAP endpoint whose operations manage projects, subjects, mappings, mapping
 * specification rows, attached documents, versions, publishing, locks, cloning, merging, moving,
 * export and upload. Every operation reads Username and Password from SOAP header elements and an
 * outputFormat from the body, builds a new MappingManagerServiceHelper around the
 * container-injected WebServiceContext, and returns that helper's String result unchanged. The
 * class keeps no state of its own besides the injected context, so it imposes no order of calls;
 * each request is independent here. JSON-bearing parameters arrive as plain strings and are handed
 * to the helper exactly as received.
 */
package com.ads.services.webservice;

import com.ads.services.webservice.helper.MappingManagerServiceHelper;

import java.util.Date;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.soap.MTOM;

@WebService(serviceName = "MappingManagerService")
@MTOM
public class MappingManagerService 
{
    
    @Resource
    private WebServiceContext wsctx;

    /**
     * Creates a project from the JSON in mmProjectObjJson. header = true binds Username and
     * Password to SOAP header elements rather than body elements, so clients must place them in
     * the SOAP header; required = true marks body parameters mandatory in the generated schema.
     * This header-plus-outputFormat pattern repeats in every operation of the class.
     */
    @WebMethod(operationName = "createProject")
    public String createProject(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mmProjectObjJson") String mmProjectObjJson)
    {
        // A fresh helper is built for every call and handed the shared injected context; nothing
        // from this request is stored on the endpoint, so concurrent requests do not share helper
        // state through this class.
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        // The helper's String is returned as is; this method adds no wrapping, error translation
        // or format handling, so whatever the helper produces for the given outputFormat is what
        // the client receives.
        return mmServiceHelper.createProject(userName, password, outputFormat, mmProjectObjJson);
    }

    /**
     * Fetches a single project by its numeric id. projectId is bound to a Java int, so the value
     * on the wire must be an xs:int.
     */
    @WebMethod(operationName = "getProject")
    public String getProject(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,  
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectId") int projectId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getProject(userName, password, outputFormat, projectId);
    }

    /**
     * Looks a project up by its name instead of its id, forwarding the name string unchanged to
     * the helper's getProjectByName.
     */
    @WebMethod(operationName = "getProjectByName")
    public String getProjectByName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectName") String projectName)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getProjectByName(userName, password, outputFormat, projectName);
    }

    /**
     * Takes the same inputs as getProjectByName but routes them to the helper's getProjectId, so
     * the two operations differ only in which helper method produces the result.
     */
    @WebMethod(operationName = "getProjectId")
    public String getProjectId(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectName") String projectName)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getProjectId(userName, password, outputFormat, projectName);
    }

    /**
     * Takes no selector beyond the credentials and outputFormat; the helper's getProjects decides
     * the whole result set.
     */
    @WebMethod(operationName = "getProjects")
    public String getProjects(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getProjects(userName, password, outputFormat);
    }

    /**
     * Forwards a project id to the helper's getProjectDocuments; the id is the same int form used
     * by getProject and deleteProject.
     */
    @WebMethod(operationName = "getProjectDocuments")
    public String getProjectDocuments(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectId") int projectId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getProjectDocuments(userName, password, outputFormat, projectId);
    }

    /**
     * Updates a project from a JSON string; any project identifier has to be carried inside
     * mmProjectObjJson, since there is no separate id parameter.
     */
    @WebMethod(operationName = "updateProject")
    public String updateProject(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mmProjectObjJson") String mmProjectObjJson)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.updateProject(userName, password, outputFormat, mmProjectObjJson);
    }

    /**
     * Deletes by numeric project id; the int id is passed straight through with no existence check
     * in this class.
     */
    @WebMethod(operationName = "deleteProject")
    public String deleteProject(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectId") int projectId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteProject(userName, password, outputFormat, projectId);
    }

    /**
     * Creates a subject from a JSON description. The helper has other createSubject overloads used
     * by createSubjectByName and createSubjectWithDescription; Java picks this four-argument one
     * because the fourth argument is a single JSON String.
     */
    @WebMethod(operationName = "createSubject")
    public String createSubject(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mmSubjectObjJson") String mmSubjectObjJson)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.createSubject(userName, password, outputFormat, mmSubjectObjJson);
    }

    /**
     * Locates a subject by name under a given project and parent subject, passing projectId,
     * parentSubjectId and subjectName to the helper in the same order as they appear on the wire.
     */
    @WebMethod(operationName = "getSubject")
    public String getSubject(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
            @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId,
            @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getSubject(userName, password, outputFormat, projectId, parentSubjectId, subjectName);
    }

    /**
     * Fetches one subject by its numeric id through the helper's getSubjectById.
     */
    @WebMethod(operationName = "getSubjectById")
    public String getSubjectById(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getSubjectById(userName, password, outputFormat, subjectId);
    }

    /**
     * Lists subjects for a project identified by name; getSubjectsByProjectId below takes the
     * numeric id instead.
     */
    @WebMethod(operationName = "getSubjects")
    public String getSubjects(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectName") String projectName)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getSubjects(userName, password, outputFormat, projectName);
    }

    /**
     * Resolves a subject by name within a parent node; nodeType is a free-form String here, passed
     * along with parentNodeId and subjectName in wire order, and this class does not check its
     * value.
     */
    @WebMethod(operationName = "getSubjectIdByName")
    public String getSubjectIdByName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId,
            @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getSubjectIdByName(userName, password, outputFormat, parentNodeId, subjectName, nodeType);
    }

    /**
     * Resolves a subject from a project name plus subject name, both forwarded as strings to the
     * helper's getSubjectId.
     */
    @WebMethod(operationName = "getSubjectId")
    public String getSubjectId(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectName") String projectName,
            @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getSubjectId(userName, password, outputFormat, projectName, subjectName);
    }

    /**
     * Numeric-id counterpart of getSubjects: the int projectId is forwarded to the helper's
     * getSubjectsByProjectId.
     */
    @WebMethod(operationName = "getSubjectsByProjectId")
    public String getSubjectsByProjectId(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectId") int projectId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getSubjectsByProjectId(userName, password, outputFormat, projectId);
    }

    /**
     * Updates a subject from a JSON string, mirroring updateProject; the subject's identity must
     * be inside mmSubjectObjJson.
     */
    @WebMethod(operationName = "updateSubject")
    public String updateSubject(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mmSubjectObjJson") String mmSubjectObjJson)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.updateSubject(userName, password, outputFormat, mmSubjectObjJson);
    }

    /**
     * Deletes a subject by numeric id, forwarded unchanged to the helper.
     */
    @WebMethod(operationName = "deleteSubject")
    public String deleteSubject(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteSubject(userName, password, outputFormat, subjectId);
    }

    /**
     * Creates a mapping from a JSON description, forwarded unchanged to the helper's
     * createMapping.
     */
    @WebMethod(operationName = "createMapping")
    public String createMapping(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.createMapping(userName, password, outputFormat, mmMappingObjJson);
    }

    @WebMethod(operationName = "createMappingWithSpecifications")
    public String createMappingWithSpecifications(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson,
            @WebParam(name = "addSpecifications") boolean addSpecifications)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.createMappingWithSpecifications(userName, password, outputFormat, mmMappingObjJson, addSpecifications);
    }

    /**
     * Fetches a mapping by numeric id through the helper's getMappingById.
     */
    @WebMethod(operationName = "getMappingById")
    public String getMappingById(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingById(userName, password, outputFormat, mappingId);
    }

    /**
     * Fetches a mapping by id with a fillSpecification flag; the flag is forwarded to the helper
     * unchanged and this class does not act on it.
     */
    @WebMethod(operationName = "getMappingWithSpecifications")
    public String getMappingWithSpecifications(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId,
            @XmlElement(required = true) @WebParam(name = "fillSpecification") boolean fillSpecification)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingWithSpecifications(userName, password, outputFormat, mappingId, fillSpecification);
    }

    /**
     * Like getMappingWithSpecifications but with a second flag, fillDocuments; both booleans go to
     * the helper in wire order, fillSpecification first.
     */
    @WebMethod(operationName = "getMappingComplete")
    public String getMappingComplete(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId,
            @XmlElement(required = true) @WebParam(name = "fillSpecification") boolean fillSpecification,
            @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingComplete(userName, password, outputFormat, mappingId, fillSpecification, fillDocuments);
    }

    /**
     * Lists mappings under a subject identified by name, forwarding both fill flags in the same
     * order as getMappingComplete.
     */
    @WebMethod(operationName = "getMappingsBySubjectName")
    public String getMappingsBySubjectName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName,
            @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications,
            @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingsBySubjectName(userName, password, outputFormat, subjectName, fillSpecifications, fillDocuments);
    }

    /**
     * Subject-id counterpart of getMappingsBySubjectName; the int subjectId replaces the name, and
     * the flags keep the same order.
     */
    @WebMethod(operationName = "getMappingsBySubjectId")
    public String getMappingsBySubjectId(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId,
            @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications,
            @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingsBySubjectId(userName, password, outputFormat, subjectId, fillSpecifications, fillDocuments);
    }

    /**
     * Lists mappings for a numeric project id with the same two fill flags, passed to the helper
     * in wire order.
     */
    @WebMethod(operationName = "getMappingsByProjectId")
    public String getMappingsByProjectId(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
            @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications,
            @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingsByProjectId(userName, password, outputFormat, projectId, fillSpecifications, fillDocuments);
    }

    /**
     * Project-name counterpart of getMappingsByProjectId, with identical flag handling.
     */
    @WebMethod(operationName = "getMappingsByProjectName")
    public String getMappingsByProjectName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectName") String projectName,
            @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications,
            @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingsByProjectName(userName, password, outputFormat, projectName, fillSpecifications, fillDocuments);
    }

    /**
     * Resolves a mapping within a parent node by name; parentNodeId, mappingName and nodeType are
     * forwarded in wire order, which here puts nodeType last.
     */
    @WebMethod(operationName = "getMappingIdByName")
    public String getMappingIdByName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId,
            @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingIdByName(userName, password, outputFormat, parentNodeId, mappingName, nodeType);
    }

    /**
     * Same three selectors as getMappingIdByName in the same order, but routed to the helper's
     * getMappingByName.
     */
    @WebMethod(operationName = "getMappingByName")
    public String getMappingByName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId,
            @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingByName(userName, password, outputFormat, parentNodeId, mappingName, nodeType);
    }

    /**
     * Forwards a mapping id to the helper's getMappingDocuments, parallel to getProjectDocuments
     * for projects.
     */
    @WebMethod(operationName = "getMappingDocuments")
    public String getMappingDocuments(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingDocuments(userName, password, outputFormat, mappingId);
    }

    /**
     * Resolves a mapping from a project name plus mapping name, both forwarded as strings.
     */
    @WebMethod(operationName = "getMappingId")
    public String getMappingId(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectName") String projectName,
            @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingId(userName, password, outputFormat, projectName, mappingName);
    }

    /**
     * Lists mappings under a parent node; note that here parentNodeId precedes nodeType, matching
     * getMappingIdByName.
     */
    @WebMethod(operationName = "getMappings")
    public String getMappings(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappings(userName, password, outputFormat, parentNodeId, nodeType);
    }

    /**
     * Updates a mapping from a JSON string; the mapping's identity travels inside
     * mmMappingObjJson.
     */
    @WebMethod(operationName = "updateMapping")
    public String updateMapping(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.updateMapping(userName, password, outputFormat, mmMappingObjJson);
    }

    /**
     * Deletes a mapping by numeric id through the helper's four-argument deleteMapping;
     * deleteMapByName below reaches an eight-argument overload of the same helper method.
     */
    @WebMethod(operationName = "deleteMapping")
    public String deleteMapping(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteMapping(userName, password, outputFormat, mappingId);
    }

    /**
     * Adds several specification rows to one mapping; the rows arrive as one JSON array string and
     * the target mapping is the separate int mapId.
     */
    @WebMethod(operationName = "addMappingSpecifications")
    public String addMappingSpecifications(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
            @XmlElement(required = true) @WebParam(name = "mmMapSpecRowObjJsonArray") String mmMapSpecRowObjJsonArray)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.addMappingSpecifications(userName, password, outputFormat, mapId, mmMapSpecRowObjJsonArray);
    }

    /**
     * Single-row counterpart of addMappingSpecifications: the row is one JSON object string rather
     * than an array.
     */
    @WebMethod(operationName = "addMappingSpecification")
    public String addMappingSpecification(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
            @XmlElement(required = true) @WebParam(name = "mmMapSpecRowObjJson") String mmMapSpecRowObjJson)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.addMappingSpecification(userName, password, outputFormat, mapId, mmMapSpecRowObjJson);
    }

    /**
     * Reads the specification rows of a mapping by its numeric id.
     */
    @WebMethod(operationName = "getMappingSpecifications")
    public String getMappingSpecifications(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingSpecifications(userName, password, outputFormat, mappingId);
    }

    /**
     * Forwards a mapping id to the helper's deleteMappingSpecifications; row-level deletion is
     * handled by deleteMappingSpecification, deleteMappingSpecificationsWithMapSeqIds and the
     * deleteMappingSpecificationRow operations.
     */
    @WebMethod(operationName = "deleteMappingSpecifications")
    public String deleteMappingSpecifications(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteMappingSpecifications(userName, password, outputFormat, mappingId);
    }

    /**
     * Deletes by mappingSequenceId rather than by mapping id, so the int here identifies a
     * specification row sequence, not a mapping.
     */
    @WebMethod(operationName = "deleteMappingSpecification")
    public String deleteMappingSpecification(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingSequenceId") int mappingSequenceId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteMappingSpecification(userName, password, outputFormat, mappingSequenceId);
    }

    /**
     * Forwards a project id with a version label and change description to the helper's
     * baselineProject; both strings pass through in wire order.
     */
    @WebMethod(operationName = "baselineProject")
    public String baselineProject(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
            @XmlElement(required = true) @WebParam(name = "versionLabel") String versionLabel,
            @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.baselineProject(userName, password, outputFormat, projectId, versionLabel, changeDescription);
    }

    /**
     * Takes a whole mapping as JSON, like updateMapping, but routes it to the helper's
     * versionMapping.
     */
    @WebMethod(operationName = "versionMapping")
    public String versionMapping(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.versionMapping(userName, password, outputFormat, mmMappingObjJson);
    }

    /**
     * Publishes one mapping by id. effectiveDate is a java.util.Date, which JAXB binds to
     * xs:dateTime, so clients send a dateTime value; it is forwarded with changeDescription and
     * publishNotes in wire order.
     */
    @WebMethod(operationName = "publishMapping")
    public String publishMapping(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
            @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate,
            @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription,
            @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.publishMapping(userName, password, outputFormat, mapId, effectiveDate, changeDescription, publishNotes);
    }

    /**
     * Name-based counterpart of publishMapping: the mapping is identified by nodeId, nodeType and
     * mapName instead of a map id, with the same date, description and notes fields.
     */
    @WebMethod(operationName = "publishMappingByName")
    public String publishMappingByName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
            @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate,
            @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription,
            @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        // The helper receives nodeType before nodeId, the reverse of their wire order; because one
        // is a String and the other an int, swapping them in this call would not compile against
        // the helper's parameter list.
        return mmServiceHelper.publishMappingByName(userName, password, outputFormat, nodeType, nodeId, mapName, effectiveDate, changeDescription, publishNotes);
    }

    /**
     * Attaches a document to a mapping given by id; the document arrives as a String in the body
     * and is forwarded as received.
     */
    @WebMethod(operationName = "addMappingDocument")
    public String addMappingDocument(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
            @XmlElement(required = true) @WebParam(name = "document") String document)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.addMappingDocument(userName, password, outputFormat, mapId, document);
    }
    
    /**
     * Name-based counterpart of addMappingDocument; here nodeType precedes nodeId both on the wire
     * and in the helper call.
     */
    @WebMethod(operationName = "addMappingDocumentByMapName")
    public String addMappingDocumentByMapName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
            @XmlElement(required = true) @WebParam(name = "document") String document)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.addMappingDocumentByMapName(userName, password, outputFormat, nodeType, nodeId, mapName, document);
    }

    /**
     * Sets or clears the lock on a mapping by id; lockStatus is forwarded as received, so true and
     * false both go to the same helper method.
     */
    @WebMethod(operationName = "setMappingLock")
    public String setMappingLock(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
            @XmlElement(required = true) @WebParam(name = "lockStatus") boolean lockStatus)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.setMappingLock(userName, password, outputFormat, mapId, lockStatus);
    }

    /**
     * Name-based counterpart of setMappingLock, with nodeType before nodeId as in
     * addMappingDocumentByMapName.
     */
    @WebMethod(operationName = "setMappingLockByMapName")
    public String setMappingLockByMapName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, 
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
            @XmlElement(required = true) @WebParam(name = "lockStatus") boolean lockStatus)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.setMappingLockByMapName(userName, password, outputFormat, nodeType, nodeId, mapName, lockStatus);
    }

    /**
     * Fetches a specific mapping version by node, name and versionNo. versionNo is a float on the
     * wire and in Java; nodeId precedes nodeType here, unlike the other ByMapName operations.
     */
    @WebMethod(operationName = "getMapping")
    public String getMapping(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
            @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMapping(userName, password, outputFormat, nodeId, nodeType, mapName, versionNo);
    }

    /**
     * Copies the mapping srcMapId into the target node given by tgtnodeType and tgtNodeId under
     * newMapName; createNewVersion is forwarded as received. All arguments keep their wire order
     * in the helper call.
     */
    @WebMethod(operationName = "cloneMappingWithNewVersion")
    public String cloneMappingWithNewVersion(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId,
            @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion,
            @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName,
            @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType,
            @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.cloneMappingWithNewVersion(userName, password, outputFormat, srcMapId, createNewVersion, newMapName, tgtnodeType, tgtNodeId);
    }

    @WebMethod(operationName = "cloneMappingByName")
    public String cloneMappingByName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "srcnodeType") String srcnodeType,
            @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId,
            @WebParam(name = "srcMapName") String srcMapName,
            @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion,
            @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName,
            @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType,
            @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.cloneMappingByName(userName, password, outputFormat, srcnodeType, srcNodeId, srcMapName, createNewVersion, newMapName, tgtnodeType, tgtNodeId);
    }
    
    /**
     * Identifies both source and target mappings by node type, node id and name, then forwards
     * them with createNewVersion and changeDescription in wire order to the helper's
     * mergeMappingByName.
     */
    @WebMethod(operationName = "mergeMappingByName")
    public String mergeMappingByName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "srcNodeType") String srcNodeType,
            @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId, 
            @XmlElement(required = true) @WebParam(name = "srcMapName") String srcMapName,
            @XmlElement(required = true) @WebParam(name = "tgtNodeType") String tgtNodeType,         
            @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId, 
            @XmlElement(required = true) @WebParam(name = "tgtMapName") String tgtMapName,
            @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion,         
            @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.mergeMappingByName(userName, password, outputFormat, srcNodeType, srcNodeId, srcMapName, tgtNodeType, tgtNodeId, tgtMapName, createNewVersion, changeDescription);
    }
    
    /**
     * Id-based counterpart of mergeMappingByName: srcMapId and tgtMapId replace the two node/name
     * triples, while the flag and description are the same.
     */
    @WebMethod(operationName = "mergeMapping")
    public String mergeMapping(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,   
            @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId, 
            @XmlElement(required = true) @WebParam(name = "tgtMapId") int tgtMapId,
            @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion,         
            @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.mergeMapping(userName, password, outputFormat, srcMapId, tgtMapId, createNewVersion, changeDescription);
    }
    
    /**
     * Takes the map sequence ids as one JSON array string; the helper must parse it, since this
     * method forwards the raw text.
     */
    @WebMethod(operationName = "deleteMappingSpecificationsWithMapSeqIds")
    public String deleteMappingSpecificationsWithMapSeqIds(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapSeqIdsJsonArray") String mapSeqIdsJsonArray)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteMappingSpecificationsWithMapSeqIds(userName, password, outputFormat, mapSeqIdsJsonArray);
    }
    
    /**
     * Deletes several mappings whose ids arrive as a JSON array string; versionMode and the float
     * versionNo are forwarded unchanged alongside it.
     */
    @WebMethod(operationName = "deleteMappings")
    public String deleteMappings(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingIdsJsonArray") String mappingIdsJsonArray,
            @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode,
            @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteMappings(userName, password, outputFormat, mappingIdsJsonArray, versionMode, versionNo);
    }
    
    /**
     * The wire operation is deleteMapByName, but it calls the helper's eight-argument
     * deleteMapping overload, selected by arity; the plain deleteMapping operation above reaches
     * the four-argument one.
     */
    @WebMethod(operationName = "deleteMapByName")
    public String deleteMapByName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,            
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
            @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode,
            @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteMapping(userName, password, outputFormat, nodeType, nodeId, mapName, versionMode, versionNo );
    }
    
    /**
     * Deletes mappings under a node given by nodeType and nodeId, with the same versionMode and
     * versionNo pair as deleteMappings.
     */
    @WebMethod(operationName = "deleteMappingsByNodeType")
    public String deleteMappingsByNodeType(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,            
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode,
            @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteMappingsByNodeType(userName, password, outputFormat, nodeType, nodeId, versionMode, versionNo );
    }
    
    /**
     * Read counterpart of deleteMappingSpecificationsWithMapSeqIds, taking the same JSON array
     * string of map sequence ids.
     */
    @WebMethod(operationName = "getMappingSpecificationsWithMapSeqIds")
    public String getMappingSpecificationsWithMapSeqIds(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapSeqIdsJsonArray") String mapSeqIdsJsonArray)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingSpecificationsWithMapSeqIds(userName, password, outputFormat, mapSeqIdsJsonArray);
    }
    
    /**
     * Updates one specification row from JSON. The wire element is named
     * MappingSpecificationRowObjJson with a capital M, and clients must send that exact name.
     */
    @WebMethod(operationName = "updateMappingSpecification")
    public String updateMappingSpecification(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "MappingSpecificationRowObjJson") String MappingSpecificationRowObjJson)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.updateMappingSpecification(userName, password, outputFormat, MappingSpecificationRowObjJson);
    }
    
    /**
     * Batch counterpart of updateMappingSpecification; the rows arrive as one JSON array string.
     */
    @WebMethod(operationName = "updateMappingSpecifications")
    public String updateMappingSpecifications(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonArray") String mappingSpecificationRowJsonArray)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.updateMappingSpecifications(userName, password, outputFormat, mappingSpecificationRowJsonArray);
    }
    
    /**
     * Moves the mapping srcMapId into the node given by tgtnodeType and tgtNodeId; replaceIfExists
     * and newMapName are forwarded as received, in wire order.
     */
    @WebMethod(operationName = "moveMapping")
    public String moveMapping(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId,
            @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType,
            @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId,
            @XmlElement(required = true) @WebParam(name = "replaceIfExists") boolean replaceIfExists,
            @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.moveMapping(userName, password, outputFormat, srcMapId, tgtnodeType, tgtNodeId, replaceIfExists, newMapName);
    }
    
    /**
     * Name-based counterpart of moveMapping: the source is given by srcNodeType, srcNodeId and
     * srcMapName instead of an id, followed by the same target, flag and new name.
     */
    @WebMethod(operationName = "moveMappingWithNewMapName")
    public String moveMappingWithNewMapName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "srcNodeType") String srcNodeType,
            @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId,
            @XmlElement(required = true) @WebParam(name = "srcMapName") String srcMapName,            
            @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType,
            @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId,
            @XmlElement(required = true) @WebParam(name = "replaceIfExists") boolean replaceIfExists,
            @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.moveMappingWithNewMapName(userName, password, outputFormat, srcNodeType, srcNodeId, srcMapName, tgtnodeType, tgtNodeId, replaceIfExists, newMapName);
    }
    
    /**
     * Fetches several mappings whose ids arrive as a JSON array string, with the same two fill
     * flags as the other list operations.
     */
    @WebMethod(operationName = "getMappingsWithMapIds")
    public String getMappingsWithMapIds(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapIdsJsonArray") String mapIdsJsonArray,
            @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications,
            @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getMappingsWithMapIds(userName, password, outputFormat, mapIdsJsonArray, fillSpecifications, fillDocuments);
    }
    
    @WebMethod(operationName = "exportMappingToExcel")
    public String exportMappingToExcel(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
            @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns,
            @XmlElement(required = true) @WebParam(name = "includePseudocode") boolean includePseudocode)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.exportMappingToExcel(userName, password, outputFormat, mapId, visibleColumns, includePseudocode);
    }
    
    /**
     * Name-based counterpart of exportMappingToExcel with the same two flags in the same order;
     * nodeType precedes nodeId.
     */
    @WebMethod(operationName = "exportMappingToExcelWithMapName")
    public String exportMappingToExcelWithMapName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
             @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns,
            @XmlElement(required = true) @WebParam(name = "includePseudocode") boolean includePseudocode)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.exportMappingToExcelWithMapName(userName, password, outputFormat, nodeType, nodeId, mapName, visibleColumns, includePseudocode);
    }
    
    /**
     * Export over a node with selectionCriteria and exportOption strings. Its flags come in the
     * order includePseudoCode then visibleColumns, the reverse of the Excel export operations, and
     * are forwarded in that order.
     */
    @WebMethod(operationName = "exportAll")
    public String exportAll(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "selectionCriteria") String selectionCriteria,
            @XmlElement(required = true) @WebParam(name = "exportOption") String exportOption,
            @XmlElement(required = true) @WebParam(name = "includePseudoCode") boolean includePseudoCode,
            @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.exportAll(userName, password, outputFormat, nodeType, nodeId, selectionCriteria, exportOption, includePseudoCode, visibleColumns);
    }
    
    /**
     * Node-scoped export like exportAll, but with only selectionCriteria and no flags, routed to
     * the helper's exportMappingXml.
     */
    @WebMethod(operationName = "exportMappingXml")
    public String exportMappingXml(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "selectionCriteria") String selectionCriteria) 
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.exportMappingXml(userName, password, outputFormat, nodeType, nodeId, selectionCriteria);
    }
    
    /**
     * Forwards a mapping id to the helper's unPublishMap; publishMapping above takes the same
     * mapId input.
     */
    @WebMethod(operationName = "unPublishMap")
    public String unPublishMap(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapId") int mapId)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.unPublishMap(userName, password, outputFormat, mapId );
    }
    
    /**
     * Name-based counterpart of unPublishMap, which also takes a float versionNo.
     */
    @WebMethod(operationName = "unPublishMapByMapName")
    public String unPublishMapByMapName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "mapName") String mapName,
            @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.unPublishMapByMapName(userName, password, outputFormat, nodeType, nodeId, mapName, versionNo);
    }
    
    /**
     * depth is a String rather than a number, so any conversion or validation of it happens in the
     * helper, not here.
     */
    @WebMethod(operationName = "getProjectsWithDepth")
    public String getProjectsWithDepth(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "depth") String depth) 
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.getProjectsWithDepth(userName, password, outputFormat, depth); 
    }
    
    /**
     * The wire operation is uploadMappingByMapId, but it calls the helper's uploadMapping overload
     * that takes an int mapId and a JSON string; the uploadMapping operation below uses a
     * different overload with node id and type.
     */
    @WebMethod(operationName = "uploadMappingByMapId")
    public String uploadMappingByMapId(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
            @XmlElement(required = true) @WebParam(name = "mappingImportHelperJsonObj") String mappingImportHelperJsonObj) 
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.uploadMapping(userName, password, outputFormat, mapId, mappingImportHelperJsonObj);
    }
    
    /**
     * Forwards nodeId, nodeType and the import JSON to the helper's six-argument uploadMapping
     * overload, as opposed to the map-id overload used by uploadMappingByMapId.
     */
    @WebMethod(operationName = "uploadMapping")
    public String uploadMapping(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "mappingImportHelperJsonObj") String mappingImportHelperJsonObj) 
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.uploadMapping(userName, password, outputFormat, nodeId, nodeType, mappingImportHelperJsonObj);
    }
    
    /**
     * Deletes one specification row described as a JSON object rather than by sequence id, unlike
     * deleteMappingSpecification.
     */
    @WebMethod(operationName = "deleteMappingSpecificationRow")
    public String deleteMappingSpecificationRow(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonObj") String mappingSpecificationRowJsonObj) 
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteMappingSpecificationRow(userName, password, outputFormat, mappingSpecificationRowJsonObj);
    }
    
    @WebMethod(operationName = "deleteMappingSpecificationRows")
    public String deleteMappingSpecificationRows(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonArray") String mappingSpecificationRowsJsonArray) 
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.deleteMappingSpecificationRows(userName, password, outputFormat, mappingSpecificationRowsJsonArray);
    }
    
    /**
     * Deletes mappings by name under one node; the names arrive as a JSON array string, followed
     * by versionMode and versionNo as in deleteMappings.
     */
    @WebMethod(operationName = "deleteMappingsByListOfMapNames")
    public String deleteMappingsByListOfMapNames(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,      
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "mapNamesJsonArray") String mapNamesJsonArray,
            @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode,
            @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo)
    {
         MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
         return mmServiceHelper.deleteMappingsByListOfMapNames(userName, password, outputFormat, nodeType, nodeId, mapNamesJsonArray, versionMode, versionNo);
    }
    
     /**
      * Forwards a single mapping id with versionMode and versionNo to the helper's
      * deleteMappingByMapId.
      */
     @WebMethod(operationName = "deleteMappingByMapId")
    public String deleteMappingByMapId(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password, 
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapId") int mapId,
            @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode,
            @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo)
    {
         MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
         return mmServiceHelper.deleteMappingByMapId(userName, password, outputFormat, mapId, versionMode, versionNo);
    }
     
    /**
     * Creates a subject from separate fields rather than JSON, reaching the helper's six-argument
     * createSubject overload through projectId, parentSubjectId and subjectName.
     */
    @WebMethod(operationName = "createSubjectByName")
    public String createSubjectByName(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
            @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId,
            @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName)
    {
         MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
         return mmServiceHelper.createSubject(userName, password, outputFormat, projectId, parentSubjectId, subjectName);
    }
    
    /**
     * Same as createSubjectByName plus subjectDescription, which selects the helper's
     * seven-argument createSubject overload.
     */
    @WebMethod(operationName = "createSubjectWithDescription")
    public String createSubjectWithDescription(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "projectId") int projectId,
            @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId,
            @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName,
            @XmlElement(required = true) @WebParam(name = "subjectDescription") String subjectDescription)
    {
         MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
         return mmServiceHelper.createSubject(userName, password, outputFormat, projectId, parentSubjectId, subjectName, subjectDescription);
    }
    
    /**
     * Batch counterpart of publishMapping: the map ids arrive as a JSON array string and share one
     * effectiveDate, change description and notes.
     */
    @WebMethod(operationName = "publishMappings")
    public String publishMappings(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mapIdsJsonArray") String mapIdsJsonArray,
            @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate,
            @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription,
            @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes)
    {
         MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
         return mmServiceHelper.publishMappings(userName, password, outputFormat, mapIdsJsonArray, effectiveDate, changeDescription, publishNotes);
    }
    
    @WebMethod(operationName = "createMappings")
    public String createMappings(@WebParam(name = "Username", header = true) String userName,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "mappings") String mappings,
            @WebParam(name = "addSpecifications") boolean addSpecifications)
    {
        MappingManagerServiceHelper mmServiceHelper = new MappingManagerServiceHelper(wsctx);
        return mmServiceHelper.createMappings(userName, password, outputFormat, mappings, addSpecifications);
    }
}
