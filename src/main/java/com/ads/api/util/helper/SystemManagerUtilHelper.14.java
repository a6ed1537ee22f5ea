package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.SystemManagerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemManagerUtilHelper {

    private SystemManagerUtil _systemManagerUtil;

    private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

    /**
     * Used to Add Document to System(Parent Node) and Environment(Child Node)
     */
    @SuppressWarnings("unchecked")
    public RequestStatus addDocumentHelper(String nodeName, int parentNodeId, Node.NodeType parentNodeType, Document document) {
        RequestStatus requestStatus = new RequestStatus();
        /**
         * Using variables type: NodeType, id
         */
        Node.NodeType nodeType = null;
        int nodeId = -1;

        if (nodeName == null || "".equals(nodeName))
        {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Node Name is mandatory");
            return requestStatus;
        }

        String filePath = document.getDocumentObject();
        APIConstants.FilePathType filePathType = document.getFilePathType();
        if(filePathType==APIConstants.FilePathType.RELATIVE)
        {
            document.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(filePath));
        }
        // The path is checked only after any RELATIVE path has been made absolute. The Document
        // passed in is changed in place, so the caller sees the absolute path afterwards.
        File file = new SaferFile(document.getDocumentObject());
        // Rejects both a missing path and a directory. Only an existing regular file gets past
        // this point.
        if(! (file.exists() && !file.isDirectory()))
        {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Given Document is not exists");
            return requestStatus;
        }

        //Check whether the file format is valid or not
        {
            // A null whitelist skips this check, so every extension passes it. A non-null list
            // must contain the extension exactly as getFileExtension returns it.
            List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
            if (whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                return new RequestStatus(false, "Invalid File Format.");
            }
        }
        //Check whether the file format is blocked or not
        {
            // This runs after the whitelist check, so an extension has to be on the whitelist and
            // also absent from this map, which is keyed by the NAME column of the upload extension
            // master.
            LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
            if (fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
                return new RequestStatus(false, "Invalid File Format.");
            }
        }
        try {
            //Validating Node Type and Id, based on which permission will be identified
            switch (parentNodeType) {
                case SM_SYSTEM:

                    //when parentNodeId has value it is Child Node Id, means the node type is Environment
                    if (parentNodeId > 0) {
                        nodeType = Node.NodeType.SM_ENVIRONMENT;
                        try
                        {
                            //Validating whether Environment Name and SYstem Id is Valid or it is invalid combination
                            nodeId = _systemManagerUtil.getEnvironmentId(parentNodeId, nodeName);
                            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.document", _systemManagerUtil.getUserDetails())) {
                                return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.document");
                            }
                        }
                        catch (Exception ex)
                        {
                            // Any failure in the lookup or the permission check resets nodeId to
                            // -1. A denied or failed permission check therefore turns into the
                            // generic invalid combination message below, not a permission error.
                            nodeId = -1;
                            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                        }
                        break;
                    }

                    //When parentNodeId is -1, it indicates system name
                    if (parentNodeId == -1) {
                        nodeType = Node.NodeType.SM_SYSTEM;
                        try
                        {
                            //Validating System Name
                            nodeId = _systemManagerUtil.getSystemId(nodeName);
                        }
                        catch (Exception ex)
                        {
                            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                        }
                        break;
                    }
                default:

                    //For other parent types, parentNodeId -1 indicates system name
                    if (parentNodeId == -1) {
                        nodeType = Node.NodeType.SM_SYSTEM;
                        try
                        {
                            //Validating System Name
                            nodeId = _systemManagerUtil.getSystemId(nodeName);
                        }
                        catch (Exception ex)
                        {
                            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                        }
                    }
            }

            //if nodeType or id is not set, it is Invalid Combination of parent id and parent type
            if (nodeType == null || nodeId == -1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid combination of parent id and parent type and node name ");
                return requestStatus;
            }

            //Document Name is mandatory
            if (document.getDocumentName() == null || "".equals(document.getDocumentName())) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Document name is mandatory");
                return requestStatus;
            }

            // The pattern allows Unicode letters, combining marks, digits, space, underscore and
            // hyphen. Because of the * an empty string would match, so the emptiness check above
            // has to run first.
            String documentPattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";

            if(!document.getDocumentName().matches(documentPattern)) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Document name does not support special characters other than hyphen(-) and underscore(_)");
                return requestStatus;
            }

            // The owner is trimmed before matching, so leading and trailing spaces are accepted
            // while inner ones are checked. getDocumentOwner is called with no null check.
            if(!document.getDocumentOwner().trim().matches(documentPattern)) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Document owner does not support special characters other than hyphen(-) and underscore(_)");
                return requestStatus;
            }

            //Either Object or Link should exists
            if ((document.getDocumentLink() == null || "".equals(document.getDocumentLink())) && (document.getDocumentObject() == null || "".equals(document.getDocumentObject()))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Please Provide either document object or document link");
                return requestStatus;
            }

            //Based on Node Type, System Document or Environment Document will be added
            switch (nodeType) {
                case SM_SYSTEM:

                    //Invalid System Name
                    if (nodeId < 1) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Invalid System Name");
                        return requestStatus;
                    }
                    requestStatus = addSystemDocument(nodeId, document);
                    break;
                case SM_ENVIRONMENT:

                    //Invalid Environment Name
                    if (nodeId < 1) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Invalid Environment Name");
                        return requestStatus;
                    }
                    requestStatus = addEnvironmentDocument(nodeId, document);
                    break;
            }
        } catch (Exception ex) {
            // The outer catch only sets a message. requestSuccess keeps whatever value
            // RequestStatus was built with.
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }

    /**
     * Used to delete System(Parent Node) Documents based on system id
     */
    public RequestStatus deleteSystemDocumentsBySystemId(int systemId) {
        RequestStatus requestStatus = new RequestStatus();
        if (systemId < 1) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Invalid System Id");
            return requestStatus;
        }
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            // Checking that the system exists first lets a missing system be told apart from a
            // system that simply has no documents.
            if (getSystem(systemId) == null) {
                requestStatus.setStatusMessage("System Id not found");
                return requestStatus;
            }
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.deltSysDocsBySysId"));
            pstm.setInt(1, systemId);

            // The number of affected rows decides the outcome. Zero deleted rows is reported as
            // documents not found, not as an error.
            int i = pstm.executeUpdate();

            if (i > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Document Deleted Successfully");
            } else {
                requestStatus.setStatusMessage("Documents not found");
            }
        } catch (Exception sqlException) {
            logger.error(sqlException.getMessage(), sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            // rs is never opened here, so release gets null for it and frees only the statement
            // and the connection.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Used to delete System(Parent Node) Documents based on system name
     */
    public RequestStatus deleteSystemDocumentsBySystemName(String systemName) {
        RequestStatus requestStatus = new RequestStatus();
        if (systemName == null || "".equals(systemName)) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Invalid System Name");
            return requestStatus;
        }
        try {
            // An id below 1 means the name did not resolve. The delete itself is left to
            // SystemManagerUtil and does not go through deleteSystemDocumentsBySystemId.
            int systemId = _systemManagerUtil.getSystemId(systemName);
            if (systemId < 1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("System name not found");
                return requestStatus;
            }
            requestStatus = _systemManagerUtil.deleteSystemDocuments(systemId);
        } catch (Exception sqlException) {
            logger.error(sqlException.getMessage(), sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        }
        return requestStatus;
    }

    /**
     * Used to delete Environment(Child Node) Documents based on Environment id
     */
    public RequestStatus deleteEnvironmentDocuments(int environmentId) {
        RequestStatus requestStatus = new RequestStatus();
        if (environmentId < 1) {
            requestStatus.setStatusMessage("Invalid Environment Id");
            return requestStatus;
        }
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            if (getEnvironmentById(environmentId) == null) {
                requestStatus.setStatusMessage("Environment id not found");
                return requestStatus;
            }
            con = ADSConnectionPool.getConnection();
            // The parameter order is object type id first, then environment id. The object type
            // constant is a String and is parsed to int for each call.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.deltDocsByObjTypeIdAndObjId"));
            pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            pstm.setInt(2, environmentId);

            int i = pstm.executeUpdate();

            // The workflow status of the environment is reset only when at least one row was
            // deleted. If nothing was deleted, the workflow is left untouched.
            if (i > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Document Deleted Successfully");
                WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(_systemManagerUtil.getUserDetails());
                workflowHelper.deleteWorkFlowStatus(environmentId, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.UPDATED);
            } else {
                requestStatus.setStatusMessage("Documents not found");
            }
        } catch (Exception sqlException) {
            logger.error(sqlException.getMessage(), sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Used to delete Environment(Child Node) Documents based on system id and environment name combination
     */
    public RequestStatus deleteEnvironmentDocumentsBySysIdAndEnvName(int systemId, String environmentName) {
        RequestStatus requestStatus = new RequestStatus();
        if (systemId < 1) {
            requestStatus.setStatusMessage("Invalid System Id");
            return requestStatus;
        }
        if (environmentName == null || "".equals(environmentName)) {
            requestStatus.setStatusMessage("Invalid Environment Name");
            return requestStatus;
        }

        try {
            // The name is resolved within the given system first, so the same environment name
            // under another system is never touched. The rest is delegated by id.
            SMEnvironment environment = getEnvironment(systemId, environmentName);
            if (environment == null) {
                requestStatus.setStatusMessage("Invalid combination of System Id and Environment Name");
                return requestStatus;
            }
            requestStatus = deleteEnvironmentDocuments(environment.getEnvironmentId());
        } catch (DaoException daoException) {
            logger.error(daoException.getMessage(), daoException);
            requestStatus.setStatusMessage(daoException.getMessage());
        }
        return requestStatus;
    }

    /**
     * Used to Delete both System and Environment Documents on node type and node id basis
     */
    public RequestStatus deleteDocumentsByNodeTypeAndNodeId(int nodeId, Node.NodeType nodeType) {
        RequestStatus requestStatus = new RequestStatus();
        if (nodeId < 1) {
            requestStatus.setStatusMessage("Invalid nodeId");
            return requestStatus;
        }
        try {
            // A null nodeType makes the switch throw. The catch below then returns the exception
            // message with requestSuccess false.
            switch (nodeType) {
                case SM_SYSTEM:
                    SMSystem smSystem = getSMSystem(nodeId);
                    if (smSystem == null) {
                        requestStatus.setStatusMessage("nodeId not found");
                        return requestStatus;
                    }
                    requestStatus = _systemManagerUtil.deleteSystemDocuments(nodeId);
                    break;
                case SM_ENVIRONMENT:
                    SMEnvironment sMEnvironment = getEnvironmentById(nodeId);
                    if (sMEnvironment == null) {
                        requestStatus.setStatusMessage("nodeId not found");
                        return requestStatus;
                    }
                    // Here the delete goes through SystemManagerUtil, not through the local
                    // deleteEnvironmentDocuments, so the workflow reset above does not apply on
                    // this path.
                    requestStatus = _systemManagerUtil.deleteEnvironmentDocuments(nodeId);
                    break;
                default:
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Invalid nodeType");
            }
        } catch (Exception e) {
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setStatusDescription(e.getMessage());
            requestStatus.setRequestSuccess(false);
            logger.error(e.getMessage(), e);
        }
        return requestStatus;
    }

    /**
     * Used to Delete both System and Environment Documents
     * on node name, parent node id and parent node type basis
     */
    public RequestStatus deleteDocumentsHelper(String nodeName, int parentNodeId, Node.NodeType parentNodeType) {
        RequestStatus requestStatus = new RequestStatus();
        Node.NodeType nodeType = null;
        int nodeId = -1;
        if (nodeName == null || "".equals(nodeName)) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Node Name is mandatory");
            return requestStatus;
        }
        try {
            // This resolution mirrors addDocumentHelper and includes the fall-through. Only a
            // positive parentNodeId with SM_SYSTEM yields an environment, and -1 with any type
            // yields a system.
            switch (parentNodeType) {
                case SM_SYSTEM:
                    if (parentNodeId > 0) {
                        nodeType = Node.NodeType.SM_ENVIRONMENT;
                        try
                        {
                            nodeId = _systemManagerUtil.getEnvironmentId(parentNodeId, nodeName);
                            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
                                return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
                            }
                        }
                        catch (Exception ex)
                        {
                            // A denied delete permission or a failed lookup becomes nodeId -1 and
                            // is reported as an invalid combination.
                            nodeId = -1;
                            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                        }
                        break;
                    }
                default:
                    if (parentNodeId == -1) {
                        nodeType = Node.NodeType.SM_SYSTEM;
                        try
                        {
                            nodeId = _systemManagerUtil.getSystemId(nodeName);
                        }
                        catch (Exception ex)
                        {
                            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                        }
                    }
            }
            if (nodeType == null || nodeId == -1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid combination of parent id and parent type and node name ");
                return requestStatus;
            }
            switch (nodeType) {
                case SM_SYSTEM:
                    if (nodeId < 1) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Invalid System Name");
                        return requestStatus;
                    }
                    // The system path deletes through the local method, which checks again that
                    // the system exists. No permission check is made for system documents.
                    requestStatus = deleteSystemDocumentsBySystemId(nodeId);
                    break;
                case SM_ENVIRONMENT:
                    if (nodeId < 1) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Invalid Environment Name");
                        return requestStatus;
                    }
                    requestStatus = deleteEnvironmentDocuments(nodeId);
                    break;
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        return requestStatus;
    }

    /**
     * Used to get Environment Documents based on environment id
     */
    public ArrayList<Document> getEnvironmentDocumentsByEnvId(int environmentId) throws DaoException {
        ArrayList<Document> docList = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Document document = null;
        AuditHistory auditHistory = null;
        // Ids below 1 return null, while an unknown id throws. Callers have to handle both cases,
        // as well as an empty list for an environment with no documents.
        if (environmentId < 1) {
            return docList;
        }
        SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
        // The environment id is turned into a String for this lookup. An empty or null result is
        // treated as the environment not existing.
        String sysAndEnvName = environmentHelper.getSysNameAndEnvNameWithEnvId(environmentId + "");
        if (sysAndEnvName == null || "".equals(sysAndEnvName)) {
            throw new DaoException("Invalid Environment Id");
        }

        try {
            // The list is created before the query runs. If a SQLException happens partway
            // through, the rows read so far are returned instead of null.
            docList = new ArrayList();
            con = ADSConnectionPool.getConnection();

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltallenvdetls"));
            pstm.setInt(1, environmentId);
            // This query binds the environment id first and the object type second, the reverse of
            // the delete query's order.
            pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            rs = pstm.executeQuery();
            while (rs.next()) {
                document = new Document();
                auditHistory = new AuditHistory();
                document.setDocumentName(rs.getString("OBJECT_DOC_NAME"));
                document.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));

                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE"));
                document.setDocumentIntendedPurpose(rs.getString("OBJ_DOC_INTEDED_USE_DESC"));
                document.setDocumentOwner(rs.getString("OBJECT_DOC_OWNER"));
                document.setApprovalRequired("Y".equalsIgnoreCase(rs.getString("APPROVAL_REQD_FLAG")));
                document.setDocumentApprovedBy(rs.getString("APPROVED_BY"));
                document.setDocumentApprovedDate(rs.getTimestamp("APROVAL_DATE"));
                String doc_type = rs.getString("OBJECT_DOC_TYPE");
                // A null or empty document type is returned as ":" and never as null. Readers of
                // the list can rely on a non-null value.
                if (doc_type == null || "".equalsIgnoreCase(doc_type)) {
                    document.setDocumentType(":");
                } else {
                    document.setDocumentType(doc_type);
                }
                document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
                // The id is read as a string and parsed. A non-numeric value throws
                // NumberFormatException, which the SQLException catch does not handle, so it
                // reaches the caller.
                document.setDocumentId(Integer.parseInt(rs.getString("OBJECT_DOC_ID")));

                String docObj = rs.getString("DOCUMENT_OBJECT");

                // As with the type, a missing document object becomes ":" so that no null or empty
                // object is returned.
                if (docObj == null || "".equalsIgnoreCase(docObj)) {
                    document.setDocumentObject(":");
                } else {
                    document.setDocumentObject(rs.getString("DOCUMENT_OBJECT"));
                }
                // Every row is marked RELATIVE, so the stored path has to be resolved with
                // getDocumentAbsolutePath before it can be used as a file path.
                document.setFilePathType(APIConstants.FilePathType.RELATIVE);
                document.setAuditHistory(auditHistory);
                docList.add(document);
            }
        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return docList;
    }
}
