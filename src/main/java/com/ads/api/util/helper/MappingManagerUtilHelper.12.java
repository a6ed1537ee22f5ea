package com.ads.api.util.helper;

import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns MappingManagerUtil results into response strings. Each result is serialized with Jackson,
 * placed under an "Output" key, and converted to XML through CATServiceHelper.jsonToXml when
 * outputFormat is "xml".
 */
public class MappingManagerUtilHelper {
    private MappingManagerUtil _mappingManagerUtil;
    private static final Logger logger = LogManager.getLogger(com.ads.api.util.helper.MappingManagerUtilHelper.class.getName());

    /**
     * Returns all mappings of a subject as an array under "Output", with specification rows and
     * documents filled on request.
     */
    public String getMappingsInSubject(int subjectId, boolean fillSpecifications,
            boolean fillDocuments, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            ArrayList<Mapping> mappingsList = _mappingManagerUtil.getMappingsInSubject(subjectId, fillSpecifications,
                    fillDocuments);

            // An empty result is reported as an error, so a subject with no mappings looks the
            // same to the caller as a subject id that does not exist.
            if(mappingsList.isEmpty())
                throw new Exception("Invalid SubjectId");

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mappingsList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            // On failure the error message replaces the array, so "Output" holds either a JSON
            // array or a plain string, e.g. {"Output":"Invalid SubjectId"}. Callers have to check
            // which type they got.
            MappingManagerUtilHelper.logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        // outputFormat must not be null, because equalsIgnoreCase is called on it. Any value other
        // than "xml", in any letter case, yields JSON.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            // The XML is wrapped in a single root element here. getMapping and the methods that
            // return a request status pass the converted string on without this wrapper.
            return "<root>" + xmlString + "</root>";
        }

        return output.toString();
    }

    /**
     * @Name : getMappingsInProject 
     * @param1 : ProjectId : projectId that contains the mappings
     * @param2 : withSpecifications :true|false Fills the SpecRows in the returned Mappings
     * @param3 : withDocuments : true|false.
     * @return : List Of All The Mapping Object
     * @Description : Returns The List of All Mappings In the specified ProjectId
     */
    public String getMappingsInProject(int projectId, boolean fillSpecifications,
            boolean fillDocuments, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            ArrayList<Mapping> mappingsList = _mappingManagerUtil.getMappingsInProject(projectId, fillSpecifications,
                    fillDocuments);
            
            // Unlike the subject and project-name variants, an empty list is not an error here and
            // comes back as "Output":[].
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mappingsList);
            output.put("Output", new JSONArray(opJSON));

        } catch (Exception e) {
           logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        
        return output.toString();
    }

    /**
     * @Name : getMappingsInProject 
     * @param1 : projectName : name of the project that contains the mappings
     * @param2 : withSpecifications :true|false Fills the SpecRows in the returned Mappings
     * @param3 : withDocuments : true|false.
     * @return : List Of All The Mapping Object
     * @Description : Returns The List of All Mappings In the specified project
     */
    public String getMappingsInProject(String projectName, boolean fillSpecifications,
            boolean fillDocuments, String outputFormat) {
        JSONObject output = new JSONObject();
        // The list is only read inside the try. A failed lookup or an empty list leaves the error
        // message as the whole response.
        ArrayList<Mapping> mappingsList = null;

        try {
            mappingsList = _mappingManagerUtil.getMappingsInProject(projectName,
                    fillSpecifications, fillDocuments);
            
            if(mappingsList.isEmpty())
                throw new Exception("Invalid ProjectName");
            
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mappingsList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
       
        return output.toString();
    }

    /**
     * @Name : getMappingId 
     * @param1 : parentNodeId : Id of the parent node e.g "1234"
     * @param2 : mappingName : This is to indicate the name of the mapping to get e.g
     *         "Test1Mapping"
     * @param3 : nodeType : This is An Enum passed to this api e.g "Project"
     * @return : mapId
     * @Description : Returns mapId Of The Mapping In Specified Node
     */
    public String getMappingId(int parentNodeId, String mappingName, String nodeType,
            String outputFormat) {
        int mapId = -1;
        String result = "";
        JSONObject output = new JSONObject();

        try {
            mapId = _mappingManagerUtil.getMappingId(parentNodeId, mappingName,
                    Node.NodeType.getNodeType(nodeType));
            result = convertToOutput("MapId ", "" + mapId, outputFormat);
            
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            // The error is always returned as JSON, even when outputFormat asks for XML.
            result = output.toString();
        }
        return result;
    }

    /**
     * @Name : getMapping
     * @param1 : parentNodeId : Node Ids
     * @param2 : mappingName : Mapping Name
     * @param3 : nodeType : This is An Enum passed to this api e.g "Project"
     * @return : Mapping Object
     * @Description : Returns Mapping Object
     */
    public String getMapping(int parentNodeId, String mappingName, String nodeType,
            String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // The argument order differs from getMappingId: here the node type comes before the
            // mapping name.
            Mapping mapping = _mappingManagerUtil.getMapping(parentNodeId,
                    Node.NodeType.getNodeType(nodeType), mappingName);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mapping);
            // A single object is expected. A null mapping serializes to "null", which the
            // JSONObject constructor rejects, so it reaches the catch and is returned as an error
            // message.
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
    
    /**
     * Returns the documents of a mapping as an array under "Output", or the error message in its
     * place.
     */
    public String getMappingDocuments(int mappingId,String outputFormat) {
        
        JSONObject output = new JSONObject();
        try {
           
            ArrayList<Document> document = _mappingManagerUtil.getMappingDocuments(mappingId);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(document);
            // A null list serializes to "null", which JSONArray rejects, so it ends in the catch
            // instead of coming back as an empty array.
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }

    /**
     * @Name : getMappingId
     * @param1 : projectName :This parse in getMappingId e.g "Test1Project"
     * @param2 : mappingName : This is to indicate the name of the mapping to get e.g
     *         "Test1Mapping"
     * @return : mapId
     * @Description : Returns mapId Of The Mapping In Specified Project
     */
    public String getMappingId(String projectName, String mappingName, String outputFormat) {
        int mapId = -1;
        String result = "";
        JSONObject output = new JSONObject();

        try {
            mapId = _mappingManagerUtil.getMappingId(projectName, mappingName);
            result = convertToOutput("MapId ", "" + mapId, outputFormat);

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }
        return result;
    }

    /**
     * @Name : getMappings 
     * @param1 : parentNodeId : parentNodeId
     * @param2 : nodeType : nodeType
     * @return : List of Mapping Object
     * @Description : Returns All Mappings In Specified Project/Subject
     */
    public String getMappings(int parentNodeId, String nodeType, String outputFormat) {
        JSONObject output = new JSONObject();
        ArrayList<Mapping> list = null;

        try {
            list = _mappingManagerUtil.getMappings(parentNodeId,
                    Node.NodeType.getNodeType(nodeType));

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(list);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString.isEmpty() ? "<root></root>" : "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }

    /**
     * @Name : updateMapping 
     * @param1 : mmMappingObjJson : Mapping Object in Json format to be updated
     * @return : request status of the update
     * @Description : Returns The Request Status Of The Updated Mapping
     */
    public String updateMapping(String mmMappingObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            Mapping mapping = null;
            ObjectMapper mapper = new ObjectMapper();
            // A freshly built Jackson ObjectMapper fails on JSON fields that Mapping does not
            // declare. Such input ends the call in the catch before updateMapping is reached.
            mapping = mapper.readValue(mmMappingObjJson, Mapping.class);
            RequestStatus req = _mappingManagerUtil.updateMapping(mapping);

            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            // In the methods that change data, a failure is only logged and nothing is put under
            // "Output". The caller then receives an empty object, "{}" in JSON, and must treat a
            // missing "Output" key as a failure.
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : deleteMapping 
     * @param1 : mappingId : Mapping Id to be deleted
     * @return : request status of the deletion
     * @Description : Returns Status Message
     */
    public String deleteMapping(int mappingId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _mappingManagerUtil.deleteMapping(mappingId);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : addMappingSpecification 
     * @param1 : mapId : Mapping Id to which the spec has to be added
     * @param2 : mmMapSpecRowObjJsonArray : Map Spec rows arraylist in json format
     * @return : request status of the addition
     * @Description : Returns Status Of The Added Mappings Rows
     */
    public String addMappingSpecification(int mapId, String mmMapSpecRowObjJsonArray,
            String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The element type has to be built through the type factory because a bare
            // ArrayList.class loses the generic type, and the rows would then come back as plain
            // maps instead of MappingSpecificationRow objects. The input must be a JSON array.
            ArrayList<MappingSpecificationRow> list = mapper.readValue(
                    mmMapSpecRowObjJsonArray, mapper.getTypeFactory()
                            .constructCollectionType(ArrayList.class, MappingSpecificationRow.class));
            // This method uses the plural util call for a whole list of rows.
            // addMappingSpecificationRow below uses the singular call for one row.
            RequestStatus req = _mappingManagerUtil.addMappingSpecifications(mapId, list);

            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : addMappingSpecificationRow 
     * @param1 : mapId : Mapping Id to which the spec has to be added
     * @param2 : mmMapSpecRowObjJson : Map Spec row object in json format
     * @return : request status of the addition
     * @Description : Returns Status Of The Added Mapping Row
     */
    public String addMappingSpecificationRow(int mapId, String mmMapSpecRowObjJson,
            String outputFormat) {
        MappingSpecificationRow mappingSpecificationRow = null;
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            mappingSpecificationRow = mapper.readValue(mmMapSpecRowObjJson,
                    MappingSpecificationRow.class);

            RequestStatus req = _mappingManagerUtil.addMappingSpecification(mapId,
                    mappingSpecificationRow);

            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : getMappingSpecifications 
     * @param1 : mappingId : Mapping Id
     * @return : MappingSpecification rows arraylist
     * @Description : Returns Mapping Specification Rows
     */
    public String getMappingSpecifications(int mappingId, String outputFormat) {
        JSONObject output = new JSONObject();
        ArrayList<MappingSpecificationRow> mapSpecList = null;

        try {
            mapSpecList = _mappingManagerUtil.getMappingSpecifications(mappingId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mapSpecList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }

    /**
     * @Name : deleteMappingSpecification 
     * @param1 : mappingId : Mapping Id whose specification rows are deleted
     * @return : Request status
     * @Description : Returns Status Of The Deleted Mapping Rows
     */
    public String deleteMappingSpecification(int mappingId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _mappingManagerUtil.deleteMappingSpecifications(mappingId);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : deleteMappingSpecificationRow 
     * @param1 : mappingSequenceId : Id of the specification row to be deleted
     * @return : Request status
     * @Description : Returns Status Of The Deleted Mapping Row
     */
    public String deleteMappingSpecificationRow(int mappingSequenceId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // The argument is the id of one specification row, not a mapping id.
            // deleteMappingSpecification above removes all rows of a mapping.
            RequestStatus req = _mappingManagerUtil.deleteMappingSpecification(mappingSequenceId);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : baselineProject 
     * @param1 : projectId : Project ID to take base lining.
     * @param2 : versionLabel : Version Label
     * @param3 : changeDescription : Change Description
     * @return : RequestStatus
     * @Description : project gets baselined.
     */
    public String baselineProject(int projectId, String versionLabel, String changeDescription,
            String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _mappingManagerUtil.baselineProject(projectId, versionLabel,
                    changeDescription);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * @Name : versionMapping
     * @param1 : mmMappingObjJson : Mapping Object in Json format
     * @return : RequestStatus
     * @Description : Mapping is versioned.
     */
    public String versionMapping(String mmMappingObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            Mapping mapping = mapper.readValue(mmMappingObjJson, Mapping.class);

            RequestStatus req = _mappingManagerUtil.versionMapping(mapping);

            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Returns true as soon as the query yields any row. A SQLException is logged and reported as
     * false, so false means either no row or a failed query.
     */
    private boolean isProjectIdExists(int projectId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isExists = false;
        ResultSet rs = null;
        
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapalrdyexist"));
            pstm.setInt(1, projectId);
            rs = pstm.executeQuery();
            // The loop exits after the first row, so it acts as a single existence check.
            while(rs.next()) {
                isExists = true;
                break;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isProjectIdExists", sqlException);
           
        }finally{
            // The result set, statement and connection are released in finally, so the pooled
            // connection goes back on both the success and the failure path.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isExists;
    }

    /**
     * Returns five comma-joined fields in the order mapName, projectId, subjectId, status,
     * ispublished. With no matching row or a failed query the defaults give ",0,-1,,". A null
     * string column appears as the text "null".
     */
    public String getProjectidMapnameSubjecidwithMapId(int mappingId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int projectId = 0;
        String mapName = "";
        int subjectId = -1;
        String status = "";
        String ispublished = "";

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getprojidmapnamesubidwthmapid"));
            pstm.setInt(1, mappingId);
            rs = pstm.executeQuery();
            // If the query returns several rows, the values of the last row win.
            while (rs.next()) {
                mapName = rs.getString("MAP_NAME");
                projectId = rs.getInt("PROJECT_ID");
                subjectId = rs.getInt("SUBJECT_ID");
                status = rs.getString("STATUS");
                ispublished = rs.getString("ISPUBLISHED");
            }
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mapName + "," + projectId + "," + subjectId + "," + status + "," + ispublished;
    }
}
