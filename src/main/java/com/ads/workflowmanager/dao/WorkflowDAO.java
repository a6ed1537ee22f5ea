/*
 * Stores and reads workflow definitions, their assignments to objects, the per-node role and email
 * configuration of those assignments, users' pending work lists and the status-change history
 * behind them. Each method borrows a pooled JDBC connection, runs a query looked up by key through
 * QueryReader, and maps the rows into JSON, value objects or a RequestStatus. Methods that take a
 * Connection plus a useConnection flag reuse the caller's connection and leave it open; otherwise
 * they borrow and release their own, so assignment creation, role insertion and history cleanup
 * can share one connection. Several queries are built by replacing placeholders in the text,
 * quoting literals according to the isOracle flag. Caught database errors are logged and turned
 * into default results, so callers must read RequestStatus flags and check for empty or null
 * returns.
 */
package com.ads.workflowmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.ads.workflowmanager.vo.NodeConfiguration;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.Base64Util;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.util.RoleHelper;
import com.brivonix.resourcemanager.vo.LandingModulesManager;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowDAO {

    private static final Logger logger = LogManager.getLogger(WorkflowDAO.class);
    /**
     * Current user. loadWorkflowAssignmentsGrid, doReAssignment, updateStatusByParentAssignment
     * and copyMapWorkflowHistory read it for permission checks, helpers, history user ids and
     * mail. It must be set through the second constructor or setUserDetails before those methods
     * are called.
     */
    private UserDetails userDetails;
    /**
     * True when the pool reports an Oracle database. It decides how literals spliced into query
     * text are quoted: on Oracle, type ids are wrapped in single quotes and strings use plain
     * quotes; elsewhere, type ids are inserted bare and strings get the N prefix of Unicode
     * literals.
     */
    boolean isOracle = false;

    /**
     * The database type is captured once, here. isPublished and getWorkFlowNameAndStageFromHistory
     * ask the pool again on every call instead of reading isOracle.
     */
    public WorkflowDAO() {
        isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
    }

    /**
     * Use this form when the instance will check permissions, write history or build helpers on
     * behalf of a user.
     */
    public WorkflowDAO(UserDetails userDetails) {
        this.userDetails = userDetails;
        isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
    }
    
	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

    /**
     * Inserts one workflow row and asks the driver for the generated WF_ID. On success the new id
     * becomes the status user object and is also written back into workflowForm through setId, so
     * the caller's form points at the stored row. If the insert reports a row but no key comes
     * back, or a SQLException is caught, the status keeps its constructor defaults and the
     * exception is only logged.
     */
    public RequestStatus<Integer> addWorkflow(Workflow workflowForm) {
        RequestStatus<Integer> requestStatus = new RequestStatus<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            // Passing the column name to prepareStatement asks JDBC to return that generated
            // column through getGeneratedKeys after the insert.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.addWorkflow"), new String[]{"WF_ID"});
            // Parameters are bound by pre-incrementing pos, so the order must match the
            // placeholders of the addWorkflow query: name, description, folder, module, system
            // flag, thumbnail bytes, trigger type.
            int pos = 0;
            // Name and description are trimmed unless null; a null is bound as is, not turned into
            // an empty string.
            pstm.setString(++pos, workflowForm.getName() == null ? workflowForm.getName() : workflowForm.getName().trim());
            pstm.setString(++pos, workflowForm.getDescription() == null ? workflowForm.getDescription() : workflowForm.getDescription().trim());
            pstm.setInt(++pos, workflowForm.getFolderId());
            pstm.setInt(++pos, workflowForm.getModuleId());
            pstm.setBoolean(++pos, workflowForm.isSystemBased());
            pstm.setBytes(++pos, workflowForm.getThumbnail());
            pstm.setInt(++pos, workflowForm.getTriggerTypeId());
            int recCount = pstm.executeUpdate();
            // A zero row count marks the insert as failed, with status number -100 and a failure
            // message for the caller.
            if (recCount < 1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");
            } else {
                // Only the first generated key is read, since one row was inserted.
                rs = pstm.getGeneratedKeys();
                if (rs.next()) {
                    int wfmId = rs.getInt(1);
                    requestStatus.setUserObject(wfmId);
                    workflowForm.setId(wfmId);
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Workflow is created successfully");
                }
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in addWorkflow method " + e.getMessage()));
        } finally {
            // The result set, statement and connection go back to the pool together, whether or
            // not an exception was thrown.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }
	/**
	 * Replaces the stored thumbnail bytes of one workflow. Returns true only when at least one row
	 * was updated, and false when the id matches nothing or any Exception is caught and logged.
	 */
	public boolean updateWorkflowThumbnail(int wfId, byte[] image) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isUpdated=false;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowDAO.updateWorkflowThumbnail"));
			pstm.setBytes(1, image);
			pstm.setInt(2, wfId);
			int executeUpdate = pstm.executeUpdate();
			if(executeUpdate>0) {
				isUpdated=true;
			}
		} catch (Exception ex) {
			logger.error("Exception Occured during Method updateWorkflowThumbnail "+ex);
			
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return isUpdated;		
		
	}

    /**
     * Builds the workflow list as JSON from one query. For each row it also makes a separate audit
     * history lookup plus two date formatting calls, so the cost grows by one history read per
     * workflow. A SQL or JSON error stops the loop and returns the rows collected so far.
     */
    public JSONArray loadWorkflows() {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray jsonArray = new JSONArray();
        CommonDao commonDaoObj = new CommonDao();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.loadworkflows"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", rs.getInt("WF_ID"));
                // The display name is cut to its first 50 characters: a 60-character name keeps
                // characters 0 to 49. The full value is kept separately under fullName below.
                if (rs.getString("WORKFLOW_NAME").length() >= 50) {
                    jsonObject.put("name", rs.getString("WORKFLOW_NAME").substring(0, 50));
                } else {
                    jsonObject.put("name", rs.getString("WORKFLOW_NAME"));
                }
                jsonObject.put("description", rs.getString("DESCRIPTION"));
                jsonObject.put("moduleId", rs.getInt("MODULE_ID"));
                jsonObject.put("moduleName", rs.getString("MODULE_NAME"));
                jsonObject.put("folderId", rs.getInt("WFF_ID"));
                jsonObject.put("folderName", rs.getString("FOLDER_NAME"));
                // Audit details are fetched by workflow id and the workflow object type id. When
                // no audit record exists, the four audit keys are filled with empty strings so the
                // client always finds them.
                AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(rs.getInt("WF_ID"),
                        Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ID));
                if (auditHistory != null) {
                    jsonObject.put("createdBy", auditHistory.getCreatedBy());
                    jsonObject.put("createdDate", commonDaoObj.getFormatedDate(auditHistory.getCreatedDate().toString()));
                    jsonObject.put("modifiedBy", auditHistory.getLastModifiedBy());
                    jsonObject.put("modifiedDate", commonDaoObj.getFormatedDate(auditHistory.getLastModifiedDate().toString()));
                } else {
                    jsonObject.put("createdBy", "");
                    jsonObject.put("createdDate", "");
                    jsonObject.put("modifiedBy", "");
                    jsonObject.put("modifiedDate", "");
                }
                jsonObject.put("fullName", rs.getString("WORKFLOW_NAME"));
                // SYSTEMBASED is read as an int, and only the value 1 becomes true.
                jsonObject.put("isSystemBased", rs.getInt("SYSTEMBASED") == 1);
                jsonObject.put("triggerTypeId", rs.getInt("WFTA_ID"));
                jsonObject.put("triggerName", rs.getString("TITLE"));
                jsonObject.put("objectTypeId", rs.getInt("OBJECT_TYPE_ID"));
                // Thumbnail bytes are Base64 encoded under the image key. Rows without a thumbnail
                // have no image key at all.
                if (rs.getBytes("THUMBNAIL") != null) {
                    String string = String.valueOf(Base64Util.encodeToString(rs.getBytes("THUMBNAIL")));
                    jsonObject.put("image", string);
                }
                jsonArray.put(jsonObject);
            }
        } catch (SQLException | JSONException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in loadWorkflows method " + e.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return jsonArray;
    }

    /**
     * Updates the name, folder, description and system flag of an existing workflow by id; module,
     * thumbnail and trigger type are not changed here. The bind order differs from addWorkflow:
     * name, folder, description, system flag, then id. Success is set only when a row was updated.
     * A zero count sets status number -100, and a SQLException is only logged.
     */
    public RequestStatus updateWorkflow(Workflow workflow) {
        RequestStatus requestStatus = new RequestStatus<>();
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.updateworkflow"));
            int pos = 0;
            pstm.setString(++pos, workflow.getName() == null ? workflow.getName() : workflow.getName().trim());
            pstm.setInt(++pos, workflow.getFolderId());
            pstm.setString(++pos, workflow.getDescription() == null ? workflow.getDescription() : workflow.getDescription().trim());
            pstm.setBoolean(++pos, workflow.isSystemBased());
            pstm.setInt(++pos, workflow.getId());
            int recCount = pstm.executeUpdate();
            if (recCount < 1) {
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");
            } else {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in updateWorkflow method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Deletes a workflow. Only if that removed a row, it also deletes the history events whose
     * JSON description mentions the workflow. Both statements run on the same connection as
     * separate updates.
     */
    public RequestStatus deleteWorkflow(int workflowId) {
        RequestStatus requestStatus = new RequestStatus<>();
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.deleteworkflow"));
            pstm.setInt(1, workflowId);
            int recCount = pstm.executeUpdate();
            if (recCount < 1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Error while deleting Workflow");
            } else {
                // The first statement is released before the variable is reassigned, because
                // finally releases only the statement the variable holds at the end.
                ADSConnectionPool.release(pstm);
                
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.deletehistoryeventbyworkflowid"));
                // The LIKE pattern matches the serialized "WFId":id followed by a comma. For id 12
                // it is %"WFId":12,%, so history of workflow 123 does not match.
                pstm.setString(1, "%\"WFId\":"+workflowId+",%");
                pstm.executeUpdate();
                
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Workflow is deleted successfully");
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in deleteWorkflow method " + e.getMessage());
            requestStatus.setStatusMessage("Failure in deleting the Workflow");
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Counts the objects assigned to the workflow with the same query as isWorkflowAssigned,
     * binding the id twice. Success means the count is zero. Otherwise success is false and the
     * message names the module taken from MODULE_NAME; the message stays empty for module names
     * other than the three compared. If the query returns no row, the status keeps its defaults.
     */
    public RequestStatus canDeleteWorkflow(int workflowId) {
        RequestStatus requestStatus = new RequestStatus<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.getobjectcountbyworkflow"));
            int pos = 0;
            int objectCount = 0;
            String moduleName = "";
            String message = "";
            pstm.setInt(++pos, workflowId);
            pstm.setInt(++pos, workflowId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                objectCount = rs.getInt("OBJECT_COUNT");
                moduleName = rs.getString("MODULE_NAME");
                if (objectCount == 0) {
                    requestStatus.setRequestSuccess(true);
                } else {
                    requestStatus.setRequestSuccess(false);
                    // Module titles are compared ignoring case, and each maps to its own fixed
                    // refusal message.
                    if ("Metadata Manager".equalsIgnoreCase(moduleName)) {
                        message = "Workflow cannot be deleted as it has been assigned to Metadata Manager Object";
                    } else if ("Mapping Manager".equalsIgnoreCase(moduleName)) {
                        message = "Workflow cannot be deleted as it has been assigned to Mapping Manager Object";
                    } else if ("Business Glossary Manager".equalsIgnoreCase(moduleName)) {
                        message = "Workflow cannot be deleted as it has been assigned to Business Glossary Manager Object";
                    }
                    requestStatus.setStatusMessage(message);
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in canDeleteWorkflow method " + e.getMessage());
            requestStatus.setStatusMessage("Failure in deleting the Workflow");
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Works in the opposite sense to canDeleteWorkflow: success is true when OBJECT_COUNT is above
     * zero and false when it is zero. The status is left at its default when no row comes back or
     * a SQLException is caught.
     */
    public RequestStatus isWorkflowAssigned(int workflowId) {
        RequestStatus requestStatus = new RequestStatus<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.getobjectcountbyworkflow"));
            int objectCount = 0;
            
            pstm.setInt(1, workflowId);
            pstm.setInt(2, workflowId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                objectCount = rs.getInt("OBJECT_COUNT");
                if (objectCount > 0) {
                    requestStatus.setRequestSuccess(true);
                } else {
                    requestStatus.setRequestSuccess(false);
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in isWorkflowAssigned method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Loads one workflow by id into the keys its edit form reads. wfId must be a decimal string
     * because it is parsed before binding. An unknown id returns an empty JSONObject.
     */
    public JSONObject editWorkflow(String wfId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject wfjsonObject = new JSONObject();
        try {
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.editworkflowbyid"));
            pstm.setInt(++pos, Integer.parseInt(wfId));
            rs = pstm.executeQuery();
            if (rs.next()) {
                wfjsonObject.put("id", rs.getInt("WF_ID"));
                wfjsonObject.put("name", rs.getString("WORKFLOW_NAME"));
                wfjsonObject.put("description", rs.getString("DESCRIPTION"));
                wfjsonObject.put("moduleId", rs.getInt("MODULE_ID"));
                wfjsonObject.put("folderId", rs.getInt("WFF_ID"));
                wfjsonObject.put("moduleCombo", rs.getString("MODULE_NAME"));
                wfjsonObject.put("objectTypeComboRd", rs.getString("OBJECT_TITLE"));
                wfjsonObject.put("triggerTypeComboRd", rs.getString("TITLE"));
                // folderCombo repeats WFF_ID, so the form can preselect the folder combo while
                // folderId keeps the same value.
                wfjsonObject.put("folderCombo", rs.getInt("WFF_ID"));
            }
        } catch (SQLException | JSONException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in editWorkflow method " + e.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return wfjsonObject;
    }

    /**
     * Reads the current assignment of an object for a trigger type, together with its assigned
     * nodes. Returns null when the query returns no row. Otherwise the result holds the parent and
     * current assignment ids, the three inputs echoed back, and, when any node rows were read, a
     * nodes array of WFN_ID and STATUS_TITLE pairs.
     */
    public JSONObject getReAssignmentData(String objectId, String objectTypeId, String triggerTypeId, String forceCheck) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject resultJson = null;

        try {
            con = ADSConnectionPool.getConnection();
            // A scrollable, read-only cursor is requested because the first row is read for the
            // header and may then be rewound with beforeFirst; a forward-only cursor does not
            // allow that call.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.getassignednodesofworkflow"), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            pstm.setString(3, triggerTypeId);
            pstm.setString(4, forceCheck);
            rs = pstm.executeQuery();
            if (rs.next()) {
                resultJson = new JSONObject();
                resultJson.put("P_WFG_ID", rs.getInt("P_WFG_ID"));
                resultJson.put("WFG_ID", rs.getInt("WFG_ID"));
                resultJson.put("OBJECT_ID", objectId);
                resultJson.put("OBJECT_TYPE_ID", objectTypeId);
                resultJson.put("WFTA_ID", triggerTypeId);
                // If the first row carries a node (WFN_ID above zero), the cursor is rewound so
                // the loop below includes that row. Otherwise the first row served only as header,
                // and the loop starts from the second row.
                if (rs.getInt("WFN_ID") > 0) {
                    rs.beforeFirst();
                }
            }
            JSONArray nodesArray = new JSONArray();
            // If the first next() found no row, this loop also ends at once and the method returns
            // null.
            while (rs.next()) {
                JSONObject node = new JSONObject();
                node.put("WFN_ID", rs.getInt("WFN_ID"));
                node.put("STATUS_TITLE", rs.getString("STATUS_TITLE"));
                nodesArray.put(node);
            }
            // The nodes key is added only when at least one node row was read, so its absence
            // means no assigned nodes.
            if (resultJson != null && nodesArray.length() > 0) {
                resultJson.put("nodes", nodesArray);
            }

        } catch (SQLException | NumberFormatException | JSONException e) {
            logger.error("Exception Occured in getAssignedNodes method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resultJson;
    }
    /**
     * Looks up one object's pending workflow entry through the business glossary pending-object
     * query. The user's roles, master-access flag and type ids are spliced into the query text.
     * Every row overwrites the same WorkflowNodeObject, so the last row is returned, or null when
     * there is none. The assigning user, date and comments come from the object's last
     * status-change history entry.
     */
    public WorkflowNodeObject loadPendingWorkflowObject(UserDetails userDetails, int objectId, int objectTypeId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        WorkflowNodeObject workflowNodeObject = null;
        String userAssignedRoles = "";
        
        try {
            con = ADSConnectionPool.getConnection();
            boolean isMasterAccessEnabled = false;
            // Master access is a permission check passed into the query as 1 or 0.
            if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                isMasterAccessEnabled = true;
            }
            // The role ids of the current user are joined below into a quoted IN-list literal.
            List<String> roleIds
                    = userDetails
                            .getRolesVo()
                            .stream()
                            .map(roleVo -> roleVo.getRoleId())
                            .collect(Collectors.toList());
            // Builds the role list literal. Roles A and B give 'A','B' on Oracle and N'A',N'B'
            // elsewhere.
            if (isOracle) {
                userAssignedRoles = "'" + StringUtils.join(roleIds.iterator(), "','") + "'";
            } else {
                userAssignedRoles = "N'" + StringUtils.join(roleIds.iterator(), "',N'") + "'";
            }
            String query = "";
            // Placeholders are replaced with StringUtils.replace, which replaces every occurrence,
            // so a placeholder used several times in the template gets the same value everywhere.
            query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.businessglossarypendingobject.workflowoptions");
            query = StringUtils.replace(query, ":busTermTypeId", AMMObjectTypes.BGM_TERM_ID);
            query = StringUtils.replace(query, ":busRuleTypeId", AMMObjectTypes.BGM_RULE_ID);
            query = StringUtils.replace(query, ":busPolicyTypeId", AMMObjectTypes.BGM_POLICY_ID);
            query = StringUtils.replace(query, ":bgmTermCatalogId", AMMObjectTypes.BGM_TERM_CATALOG_ID);
            query = StringUtils.replace(query, ":roles", userAssignedRoles);
            query = StringUtils.replace(query, ":userTypeId", isOracle ? "'" + AMMObjectTypes.ADS_USER_ID + "'" : AMMObjectTypes.ADS_USER_ID);
            query = StringUtils.replace(query, ":roleTypeId", isOracle ? "'" + AMMObjectTypes.ADS_SECURITY_ROLE_ID + "'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
            // The user id is spliced as a quoted literal, with the N prefix when not on Oracle.
            query = StringUtils.replace(query, ":userId", (isOracle ? "'" : "N'") + userDetails.getUserId() + "'");
            query = StringUtils.replace(query, ":masterAccess", String.valueOf(isMasterAccessEnabled ? 1 : 0));
            query = StringUtils.replace(query, ":moduleKey", (isOracle ? "'" : "N'") + "com.ads.mm.permission.bgm" + "'");
            query = StringUtils.replace(query, ":objectLevel", "2");
            query = StringUtils.replace(query, ":roleTypeId", isOracle ? "'" + AMMObjectTypes.ADS_SECURITY_ROLE_ID + "'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            // Template markers are filled next: a row-number column, then a WHERE clause that
            // brings two '?' marks into the text.
            query = StringUtils.replaceOnce(query, "%ROWNUMBERGENERATOR_CT%", "ROW_NUMBER() OVER ( ORDER BY object_id) AS ct,");
            query = StringUtils.replaceOnce(query, "%WHERECONDITION%", "WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?");
            // replaceOnce always acts on the first '?' left anywhere in the text. These four calls
            // fill, in order, objectId, objectTypeId, objectId and objectTypeId, so the query runs
            // with literal values and no bound parameters.
            query = StringUtils.replaceOnce(query, "?", objectId + "");
            query = StringUtils.replaceOnce(query, "?", objectTypeId + "");
            query = StringUtils.replaceOnce(query, "?", objectId + "");
            query = StringUtils.replaceOnce(query, "?", objectTypeId + "");
            // The search marker is blanked because no filters apply to a single-object lookup.
            query = StringUtils.replaceOnce(query, "%SEARCHOPTIONS%", "");

            // executeDynamicQuery returns both the ResultSet and its PreparedStatement in a map.
            // Both are kept so that finally can release them.
            HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(con, query, 0, 0);
            rs = (ResultSet) executeDynamicQuery.get("ResultSet");
            pstm = (PreparedStatement) executeDynamicQuery.get("PreparedStatement");
            CommonDao commonDao = new CommonDao();

            // Each row replaces workflowNodeObject, so only the values of the last row survive the
            // loop.
            while (rs.next()) {
                workflowNodeObject = new WorkflowNodeObject();
                workflowNodeObject.setObjectName(rs.getString("OBJECT_NAME"));
                workflowNodeObject.setObjectPath(rs.getString("OBJECT_PATH"));
                workflowNodeObject.setWorkflowNodeId(rs.getString("WFN_ID"));
                workflowNodeObject.setObjectId(rs.getString("OBJECT_ID"));
                workflowNodeObject.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                workflowNodeObject.setObjectDescription(rs.getString("DESCRIPTION"));
                workflowNodeObject.setStatusTitle(rs.getString("STAGE_OR_TRIGGER_TITLE"));
                workflowNodeObject.setNodeType(rs.getString("NODE_TYPE"));
                workflowNodeObject.setWfId(rs.getInt("WF_ID"));
                workflowNodeObject.setWfgId(rs.getInt("WFG_ID"));
                workflowNodeObject.setParentObjectId(rs.getString("CATEGORY_ID"));

                // The comments come from the comments key of the history description parsed as
                // JSON. A null description gives an empty string, and text that is not JSON is
                // used as is, after a debug log.
                HistoryForm _historyForm = HistoryDAO.getLastHistoryByHistoryTypeId(rs.getInt("OBJECT_ID"), Integer.parseInt(workflowNodeObject.getObjectTypeId()),
                        DatabaseUtil.HISTORY_TYPE_STATUSCHANGE);
                workflowNodeObject.setAssignedBy(_historyForm.getUserId());
                workflowNodeObject.setAssignedDate(commonDao.getFormatedDate(_historyForm.getHistoryDate()));
                try {
                    workflowNodeObject.setComments(_historyForm.getHistoryDescription() != null ? new JSONObject(_historyForm.getHistoryDescription()).getString("comments") : "");
                } catch (JSONException ex) {
                    workflowNodeObject.setComments(_historyForm.getHistoryDescription());
                    logger.debug("Exception Occured ", ex);
                }
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: " + "loadPendingWorkflowObject"), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return workflowNodeObject;
    }
    
    /**
     * Asks the database whether the object is published by comparing the first column of the first
     * row with y, ignoring case. On Oracle the query runs as a stored call that returns a cursor
     * in out parameter 3; on other databases it runs as a plain query with integer ids. The result
     * starts as true and stays true when no row comes back or a SQLException is caught.
     */
    public boolean isPublished(UserDetails userDetails, String objectId, String objectTypeId){
    
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        CallableStatement cstm = null;
        boolean isPublished = true;
        try {
            String query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.businessglossarypendingobject.isObjectPublished");
            con = ADSConnectionPool.getConnection();
                
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                cstm = con.prepareCall(query);
                cstm.setString(1, objectId);
                cstm.setString(2 , objectTypeId);
                // -10 is the Oracle REF CURSOR type
                cstm.registerOutParameter(3, -10);
                cstm.execute();
                // The out parameter holds the cursor, which is read as an ordinary ResultSet.
                rs = (ResultSet) cstm.getObject(3);
                if(rs.next()){
                    isPublished = rs.getString(1).equalsIgnoreCase("y");
                }
                
            } else {
                pstm = con.prepareStatement(query);
                // Off Oracle the ids are parsed to int before binding, so they must be numeric
                // strings.
                pstm.setInt(1, Integer.parseInt(objectId));
                pstm.setInt(2, Integer.parseInt(objectTypeId));
                rs = pstm.executeQuery();
                if(rs.next())
                {
                    isPublished = rs.getString(1).equalsIgnoreCase("y");
                }
                
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: " + "hasRoleAccessToWFStage"), sqlException);
        } finally {
            // Both statement variables are released because each call uses only one of them and
            // leaves the other null.
            ADSConnectionPool.release(null, pstm);
            ADSConnectionPool.release(rs, cstm, con);
        }
        return isPublished;
    }
    
    /**
     * Grants access when the role-access query returns any row for the user, the user's roles or
     * the master-access roles. When it returns none, the answer comes from isPublished. The object
     * ids are parsed to int before being spliced into the text; a non-numeric id throws
     * NumberFormatException, which this method does not catch.
     */
    public boolean hasRoleAccessToWFStage(UserDetails userDetails, String objectId, String objectTypeId) {

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        boolean hasAccess = true;
        
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.businessglossarypendingobject.checkroleaccesstowfstage");
            query = StringUtils.replace(query, ":objectid", String.valueOf(Integer.parseInt(objectId)));
            query = StringUtils.replace(query, ":objecttypeid", String.valueOf(Integer.parseInt(objectTypeId)));
            query = StringUtils.replace(query, ":usertypeid", isOracle ? "'" + AMMObjectTypes.ADS_USER_ID + "'" : AMMObjectTypes.ADS_USER_ID);
            query = StringUtils.replace(query, ":roletypeid", isOracle ? "'" + AMMObjectTypes.ADS_SECURITY_ROLE_ID + "'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            query = StringUtils.replace(query, ":rolegrouptypeid", AMMObjectTypes.ROLES_GROUPS_ID);
            query = StringUtils.replace(query, ":userid", (isOracle ? "'" : "N'") + userDetails.getUserId() + "'");
            // Master-access role ids are joined by commas into a single quoted literal: roles 3
            // and 9 give '3,9' on Oracle and N'3,9' elsewhere.
            query = StringUtils.replace(query, ":masteraccessroles", (isOracle ? "'" : "N'") + String.join(",", RoleHelper.getMasterAcessEnabledRoleIds()) + "'");
            pstm = con.prepareStatement(query);
            rs = pstm.executeQuery();
            // isPublished borrows a second connection while this one is still held.
            hasAccess = rs.next() ? true : isPublished(userDetails, objectId, objectTypeId);
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: " + "hasRoleAccessToWFStage"), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return hasAccess;
    }

    /**
     * Returns one page of the user's pending workflow objects for a module, or every match when
     * bulk update is on. searchOptions filters become WHERE conditions with '?' marks plus a map
     * of numbered values. The module's query template gets roles, type ids and user literals
     * spliced in, and paging is filled in as literal numbers. Only then is the statement prepared
     * and the filters bound. For mapping objects the assignment details come from row columns; for
     * the other modules they come from a separate history lookup per row.
     */
    public List<WorkflowNodeObject> loadPendingWorkflowObjects(String moduleName, UserDetails userDetails, int posStart, int recordsInPageCount, JSONObject searchOptions) {

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        WorkflowNodeObject _workflowNodeObject = null;
        List<WorkflowNodeObject> _retList = new ArrayList<>();
        String userAssignedRoles = "";
        try {
            con = ADSConnectionPool.getConnection();
            boolean isMasterAccessEnabled = false;
            if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                isMasterAccessEnabled = true;
            }
            List<String> roleIds
                    = userDetails
                            .getRolesVo()
                            .stream()
                            .map(roleVo -> roleVo.getRoleId())
                            .collect(Collectors.toList());
            if (isOracle) {
                userAssignedRoles = "'" + StringUtils.join(roleIds.iterator(), "','") + "'";
            } else {
                userAssignedRoles = "N'" + StringUtils.join(roleIds.iterator(), "',N'") + "'";
            }
            // subParams maps 1-based parameter positions to values in the order the conditions are
            // appended, with subParams.size() + 1 giving the next position. addOr records whether
            // a WHERE has already been written, so later conditions start with AND.
            boolean isBulkUpdateEnabled = false;
            int wfnId = 0;
            String query = "";
            HashMap<Integer, Object> subParams = new HashMap<>();
            String subquery = "";
            boolean addOr = false;
            if (searchOptions != null && searchOptions.length() > 0) {
                String objectPath = "";
                String objectName = "";
                String statusTitle = "";
                String description = "";
                int assignedObjectId = 0;
                String triggerTypeIds = "";
                // The bulk flag is read as a string and parsed with parseBooleanPossible. Only
                // when it is true are the assignment, node and assigned-by filters read, and
                // paging is then dropped below.
                if (searchOptions.has("isBulkUpdateEnabled")
                        && !searchOptions.isNull("isBulkUpdateEnabled")
                        && !searchOptions.getString("isBulkUpdateEnabled").trim().equals("")) {
                    isBulkUpdateEnabled = ApplicationUtil.parseBooleanPossible(searchOptions.getString("isBulkUpdateEnabled"));
                }

                if (isBulkUpdateEnabled) {
                    if (searchOptions.has("assignedObjectId")
                            && !searchOptions.isNull("assignedObjectId")
                            && !searchOptions.getString("assignedObjectId").trim().equals("")) {
                        // The assignment and node filters apply only to positive ids; zero or
                        // negative values add no condition.
                        assignedObjectId = searchOptions.getInt("assignedObjectId");
                        if (assignedObjectId > 0) {
                            if (addOr == false) {
                                subquery += " where ";
                            }
                            subquery += (addOr ? " AND " : "") + " WFG_ID = ? ";
                            // Example: with an assignment id and a node id both given, WFG_ID gets
                            // position 1 and WFN_ID position 2, matching the two '?' marks in the
                            // order they appear.
                            subParams.put(subParams.size() + 1, assignedObjectId);
                            addOr = true;
                        }
                    }
                    if(searchOptions.has("WFN_ID")
                            && !searchOptions.isNull("WFN_ID")
                            && !searchOptions.getString("WFN_ID").trim().equals("")) {
                        wfnId = searchOptions.getInt("WFN_ID");
                        if (wfnId > 0) {
                            if (addOr == false) {
                                subquery += " where ";
                            }
                            subquery += (addOr ? " AND " : "") + " WFN_ID = ? ";
                            subParams.put(subParams.size() + 1, wfnId);
                            addOr = true;
                        }
                    }
                    if (searchOptions.has("assignedBy")
                            && !searchOptions.isNull("assignedBy")
                            && !searchOptions.getString("assignedBy").trim().equals("")) {
                        if (addOr == false) {
                            subquery += " where ";
                        }
                        subquery += (addOr ? " AND " : "") + " UPPER(USER_ID) like  UPPER(?) ";
                        String assignedBy = searchOptions.getString("assignedBy");
                        // When the text holds _, [, ', % or &, it is escaped and an ESCAPE clause
                        // with backslash is appended right after this condition. In every case the
                        // value is wrapped in % so it matches anywhere: abc is bound as %abc%.
                        if (assignedBy.contains("_") || assignedBy.contains("[") || assignedBy.contains("'") || assignedBy.contains("%") || assignedBy.contains("&")) {
                            assignedBy = ApplicationUtil.getSQLLikeEscapedValue(assignedBy);
                            subquery += "   escape '\\'";
                        }
                        subParams.put(subParams.size() + 1, "%" + assignedBy + "%");
                        addOr = true;
                    }
                }
                // The object path, name, status title and description filters follow the same
                // pattern: a case-insensitive contains match with UPPER on both sides and the same
                // escaping rule.
                if (searchOptions.has("objectPath") && !searchOptions.isNull("objectPath") && !searchOptions.getString("objectPath").trim().equals("")) {
                    if (addOr == false) {
                        subquery += " where ";
                    }
                    subquery += (addOr ? " AND " : "") + " UPPER(OBJECT_PATH) like UPPER(?) ";
                    objectPath = searchOptions.getString("objectPath");
                    if (objectPath.contains("_") || objectPath.contains("[") || objectPath.contains("'") || objectPath.contains("%") || objectPath.contains("&")) {
                        objectPath = ApplicationUtil.getSQLLikeEscapedValue(objectPath);
                        subquery += "   escape '\\'";
                    }
                    subParams.put(subParams.size() + 1, "%" + objectPath + "%");
                    addOr = true;
                }
                if (searchOptions.has("objectName")
                        && !searchOptions.isNull("objectName")
                        && !searchOptions.getString("objectName").trim().equals("")) {
                    if (addOr == false) {
                        subquery += " where ";
                    }
                    subquery += (addOr ? " AND " : "") + " UPPER(object_name) like  UPPER(?) ";
                    objectName = searchOptions.getString("objectName");
                    if (objectName.contains("_") || objectName.contains("[") || objectName.contains("'") || objectName.contains("%") || objectName.contains("&")) {
                        objectName = ApplicationUtil.getSQLLikeEscapedValue(objectName);
                        subquery += "   escape '\\'";
                    }
                    subParams.put(subParams.size() + 1, "%" + objectName + "%");
                    addOr = true;
                }
                if (searchOptions.has("statusTitle")
                        && !searchOptions.isNull("statusTitle")
                        && !searchOptions.getString("statusTitle").trim().equals("")) {
                    if (addOr == false) {
                        subquery += " where ";
                    }
                    subquery += (addOr ? " AND " : "") + " UPPER(stage_or_trigger_title) like  UPPER(?) ";
                    statusTitle = searchOptions.getString("statusTitle");
                    if (statusTitle.contains("_") || statusTitle.contains("[") || statusTitle.contains("'") || statusTitle.contains("%") || statusTitle.contains("&")) {
                        statusTitle = ApplicationUtil.getSQLLikeEscapedValue(statusTitle);
                        subquery += "   escape '\\'";
                    }
                    subParams.put(subParams.size() + 1, "%" + statusTitle + "%");
                    addOr = true;
                }
                if (searchOptions.has("description")
                        && !searchOptions.isNull("description")
                        && !searchOptions.getString("description").trim().equals("")) {
                    if (addOr == false) {
                        subquery += " where ";
                    }
                    subquery += (addOr ? " AND " : "") + " UPPER(description) like  UPPER(?) ";
                    description = searchOptions.getString("description");
                    if (description.contains("_") || description.contains("[") || description.contains("'") || description.contains("%") || description.contains("&")) {
                        description = ApplicationUtil.getSQLLikeEscapedValue(description);
                        subquery += "   escape '\\'";
                    }
                    subParams.put(subParams.size() + 1, "%" + description + "%");
                }
                // A hyperlink target writes its own WHERE clause only when no earlier filter wrote
                // one, but its object id and type id are always numbered into subParams. When
                // binding, any number above the count of '?' marks in the final text is skipped.
                if (searchOptions.has("hyperLinkJSON") && searchOptions.getJSONObject("hyperLinkJSON").has("objectId")) {
                    JSONObject _hyperLinkJSON = searchOptions.getJSONObject("hyperLinkJSON");
                    if (addOr == false) {
                        subquery += " WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?";
                    }
                    subParams.put(subParams.size() + 1, _hyperLinkJSON.getString("objectId"));
                    subParams.put(subParams.size() + 1, _hyperLinkJSON.getString("objectTypeId"));
                }
            }
            // Each module has its own template and its own set of placeholders.
            switch (moduleName) {
                case "MAPPING_MANAGER":
                    query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.mappingmanagerpendingobject");
                    query = StringUtils.replace(query, ":mapTypeId", AMMObjectTypes.MM_MAPPING_ID);
                    query = StringUtils.replace(query, ":roles", userAssignedRoles);
                    // :rType follows the same quoting rule as the other type ids.
                    query = StringUtils.replace(query, ":rType", isOracle ? "'" + AMMObjectTypes.ADS_SECURITY_ROLE_ID + "'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    query = StringUtils.replace(query, ":userTypeId", isOracle ? "'" + AMMObjectTypes.ADS_USER_ID + "'" : AMMObjectTypes.ADS_USER_ID);
                    query = StringUtils.replace(query, ":userId", (isOracle ? "'" : "N'") + userDetails.getUserId() + "'");
                    query = StringUtils.replace(query, ":masterAccess", String.valueOf(isMasterAccessEnabled ? 1 : 0));
                    query = StringUtils.replace(query, ":historytype", String.valueOf(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE));
                    break;

                case "BUSINESS_GLOSSARY_MANAGER":
                    // The business glossary template takes the same replacements as
                    // loadPendingWorkflowObject uses for its single-object form.
                    query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.businessglossarypendingobject");
                    query = StringUtils.replace(query, ":busTermTypeId", AMMObjectTypes.BGM_TERM_ID);
                    query = StringUtils.replace(query, ":busRuleTypeId", AMMObjectTypes.BGM_RULE_ID);
                    query = StringUtils.replace(query, ":busPolicyTypeId", AMMObjectTypes.BGM_POLICY_ID);
                    query = StringUtils.replace(query, ":bgmTermCatalogId", AMMObjectTypes.BGM_TERM_CATALOG_ID);
                    query = StringUtils.replace(query, ":roles", userAssignedRoles);
                    query = StringUtils.replace(query, ":userTypeId", isOracle ? "'" + AMMObjectTypes.ADS_USER_ID + "'" : AMMObjectTypes.ADS_USER_ID);
                    query = StringUtils.replace(query, ":roleTypeId", isOracle ? "'" + AMMObjectTypes.ADS_SECURITY_ROLE_ID + "'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
                    query = StringUtils.replace(query, ":userId", (isOracle ? "'" : "N'") + userDetails.getUserId() + "'");
                    query = StringUtils.replace(query, ":masterAccess", String.valueOf(isMasterAccessEnabled ? 1 : 0));
                    query = StringUtils.replace(query, ":moduleKey", (isOracle ? "'" : "N'") + "com.ads.mm.permission.bgm" + "'");
                    query = StringUtils.replace(query, ":objectLevel", "2");
                    query = StringUtils.replace(query, ":roleTypeId", isOracle ? "'" + AMMObjectTypes.ADS_SECURITY_ROLE_ID + "'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    break;

                case "METADATA_MANAGER":
                    query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.metadatamanagerpendingobject");
                    // Metadata objects use the environment, table and column type ids in their
                    // template.
                    query = StringUtils.replace(query, ":environmentTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
                    query = StringUtils.replace(query, ":tableTypeId", AMMObjectTypes.SM_TABLE_ID);
                    query = StringUtils.replace(query, ":columnTypeId", AMMObjectTypes.SM_COLUMN_ID);
                    query = StringUtils.replace(query, ":roles", userAssignedRoles);
                    query = StringUtils.replace(query, ":rType", isOracle ? "'" + AMMObjectTypes.ADS_SECURITY_ROLE_ID + "'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    query = StringUtils.replace(query, ":userTypeId", isOracle ? "'" + AMMObjectTypes.ADS_USER_ID + "'" : AMMObjectTypes.ADS_USER_ID);
                    query = StringUtils.replace(query, ":userId", (isOracle ? "'" : "N'") + userDetails.getUserId() + "'");
                    query = StringUtils.replace(query, ":masterAccess", String.valueOf(isMasterAccessEnabled ? 1 : 0));
                    query = StringUtils.replace(query, ":roleTypeId", isOracle ? "'" + AMMObjectTypes.ADS_SECURITY_ROLE_ID + "'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID);

                    break;
            }
            // Paging is substituted as literal numbers before the search clause is inserted, so
            // the three replaceOnce calls reach the paging '?' marks, and the search '?' marks
            // remain for binding. This requires the template to have no '?' before the paging
            // marker. Example: posStart 20 with 10 per page gives WHERE ct > 20 AND ct BETWEEN 20
            // AND 30, selecting row numbers 21 to 30.
            if (!isBulkUpdateEnabled) {
                query = StringUtils.replaceOnce(query, "%ROWNUMBERGENERATOR_CT%", "ROW_NUMBER() OVER ( ORDER BY object_id) AS ct,");
                query = StringUtils.replaceOnce(query, "%WHEREPAGINGOPTIONS%", "WHERE ct > ? AND ct BETWEEN ? AND ?");
                query = StringUtils.replaceOnce(query, "?", posStart + "");
                query = StringUtils.replaceOnce(query, "?", posStart + "");
                query = StringUtils.replaceOnce(query, "?", (posStart + recordsInPageCount) + "");
            } else {
                // In bulk mode both markers are blanked, so every match is returned and no row
                // numbers are generated.
                query = StringUtils.replaceOnce(query, "%ROWNUMBERGENERATOR_CT%", "");
                query = StringUtils.replaceOnce(query, "%WHEREPAGINGOPTIONS%", "");
            }
            // The search clause is inserted last, once the remaining '?' marks are only its own
            // and any in the template itself.
            query = StringUtils.replaceOnce(query, "%SEARCHOPTIONS%", subquery);
            pstm = con.prepareStatement(query);
            if (!subParams.isEmpty()) {
                // The count of '?' in the final text limits which numbered values are bound.
                int paramCount = StringUtils.countMatches(query, "?");
                for (Map.Entry<Integer, Object> entry : subParams.entrySet()) {
                    if (entry.getKey() <= paramCount) {
                        pstm.setObject(entry.getKey(), entry.getValue());
                    }
                }
            }
            rs = pstm.executeQuery();
            CommonDao commonDao = new CommonDao();

            // Every row becomes a WorkflowNodeObject in the returned list, in query order.
            while (rs.next()) {
                _workflowNodeObject = new WorkflowNodeObject();
                _workflowNodeObject.setObjectName(rs.getString("OBJECT_NAME"));
                _workflowNodeObject.setObjectPath(rs.getString("OBJECT_PATH"));
                _workflowNodeObject.setWorkflowNodeId(rs.getString("WFN_ID"));
                _workflowNodeObject.setObjectId(rs.getString("OBJECT_ID"));
                _workflowNodeObject.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                _workflowNodeObject.setObjectDescription(rs.getString("DESCRIPTION"));
                _workflowNodeObject.setStatusTitle(rs.getString("STAGE_OR_TRIGGER_TITLE"));
                _workflowNodeObject.setNodeType(rs.getString("NODE_TYPE"));
                _workflowNodeObject.setWfId(rs.getInt("WF_ID"));
                _workflowNodeObject.setWfgId(rs.getInt("WFG_ID"));
                // The parent id column differs by module: project_id for mapping, SCE_ID for
                // metadata and CATEGORY_ID for business glossary.
                if ("MAPPING_MANAGER".equals(moduleName)) {
                    _workflowNodeObject.setParentObjectId(rs.getString("project_id"));
                } else if ("METADATA_MANAGER".equals(moduleName)) {
                    _workflowNodeObject.setParentObjectId(rs.getString("SCE_ID"));
                } else if ("BUSINESS_GLOSSARY_MANAGER".equals(moduleName)) {
                    _workflowNodeObject.setParentObjectId(rs.getString("CATEGORY_ID"));
                }

                // Mapping rows already carry the history user, date and description columns, so no
                // history query is made per row. The description JSON supplies the comments, and
                // text that is not JSON is used as is.
                if ("MAPPING_MANAGER".equals(moduleName)) {
                    _workflowNodeObject.setAssignedBy(rs.getString("USER_ID"));
                    _workflowNodeObject.setAssignedDate(commonDao.getFormatedDate(rs.getString("HISTORYDATESTAMP")));
                    try {
                        _workflowNodeObject.setComments(rs.getString("HISTORYDESC") != null ? new JSONObject(rs.getString("HISTORYDESC")).getString("comments") : "");
                    } catch (JSONException ex) {
                        _workflowNodeObject.setComments(rs.getString("HISTORYDESC"));
                    }
                } else {
                    new HistoryDAO();
                    // The other modules look up the object's last status-change history, one
                    // HistoryDAO call per returned row.
                    HistoryForm _historyForm = HistoryDAO.getLastHistoryByHistoryTypeId(rs.getInt("OBJECT_ID"), Integer.parseInt(_workflowNodeObject.getObjectTypeId()),
                            DatabaseUtil.HISTORY_TYPE_STATUSCHANGE);
                    _workflowNodeObject.setAssignedBy(_historyForm.getUserId());
                    _workflowNodeObject.setAssignedDate(commonDao.getFormatedDate(_historyForm.getHistoryDate()));
                    try {
                        _workflowNodeObject.setComments(_historyForm.getHistoryDescription() != null ? new JSONObject(_historyForm.getHistoryDescription()).getString("comments") : "");
                    } catch (JSONException ex) {
                        _workflowNodeObject.setComments(_historyForm.getHistoryDescription());
                    }
                }
                _retList.add(_workflowNodeObject);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: " + "loadPendingWorkflowObjects with moduleName : " + moduleName + "  "), sqlException);
        } catch (JSONException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: " + "loadPendingWorkflowObjects with moduleName : " + moduleName + "  "), ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return _retList;
    }

    /**
     * Counts pending objects for a module with the module's count query and the non-bulk search
     * filters of loadPendingWorkflowObjects. The filter clause is appended to the end of the
     * template text before placeholders are replaced. Returns WFN_PENDINGS_COUNT from the last
     * row, or 0 when there are no rows or any Exception is caught.
     */
    public int getMyPendingsCount(String moduleName, UserDetails userDetails, JSONObject searchOptions) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String userAssignedRoles = "";
        int pendingCount = 0;

        try {

            con = ADSConnectionPool.getConnection();
            boolean isMasterAccessEnabled = false;
            if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                isMasterAccessEnabled = true;
            }
            List<String> roleIds
                    = userDetails
                            .getRolesVo()
                            .stream()
                            .map(roleVo -> roleVo.getRoleId())
                            .collect(Collectors.toList());
            if (isOracle) {
                userAssignedRoles = "'" + StringUtils.join(roleIds.iterator(), "','") + "'";
            } else {
                userAssignedRoles = "N'" + StringUtils.join(roleIds.iterator(), "',N'") + "'";
            }
            int pos = 0;
            String query = "";
            boolean addOr = false;
            String subquery = "";
            HashMap<Integer, Object> subParams = new HashMap<>();
            if (searchOptions != null && searchOptions.length() > 0) {
                String objectPath = "";
                String objectName = "";
                String statusTitle = "";
                String description = "";
                // The object path condition is checked first, so it never needs an AND prefix.
                if (searchOptions.has("objectPath") && !searchOptions.isNull("objectPath") && !searchOptions.getString("objectPath").trim().equals("")) {
                    if (addOr == false) {
                        subquery += " where ";
                    }
                    subquery += " UPPER(OBJECT_PATH) like UPPER(?) ";
                    objectPath = searchOptions.getString("objectPath");
                    if (objectPath.contains("_") || objectPath.contains("[") || objectPath.contains("'") || objectPath.contains("%") || objectPath.contains("&")) {
                        objectPath = ApplicationUtil.getSQLLikeEscapedValue(objectPath);
                        subquery += "   escape '\\'";
                    }

                    // Values are numbered from 1 in the order their conditions are appended,
                    // matching the '?' marks left to right.
                    subParams.put(subParams.size() + 1, "%" + objectPath + "%");
                    addOr = true;
                }
                if (searchOptions.has("objectName")
                        && !searchOptions.isNull("objectName")
                        && !searchOptions.getString("objectName").trim().equals("")) {
                    if (addOr == false) {
                        subquery += " where ";
                    }
                    subquery += (addOr ? " AND " : "") + " UPPER(object_name) like  UPPER(?) ";
                    objectName = searchOptions.getString("objectName");
                    if (objectName.contains("_") || objectName.contains("[") || objectName.contains("'") || objectName.contains("%") || objectName.contains("&")) {
                        objectName = ApplicationUtil.getSQLLikeEscapedValue(objectName);
                        subquery += "   escape '\\'";
                    }

                    subParams.put(subParams.size() + 1, "%" + objectName + "%");
                    addOr = true;
                }
                if (searchOptions.has("statusTitle")
                        && !searchOptions.isNull("statusTitle")
                        && !searchOptions.getString("statusTitle").trim().equals("")) {
                    if (addOr == false) {
                        subquery += " where ";
                    }
                    subquery += (addOr ? " AND " : "") + " UPPER(stage_or_trigger_title) like  UPPER(?) ";
                    statusTitle = searchOptions.getString("statusTitle");
                    if (statusTitle.contains("_") || statusTitle.contains("[") || statusTitle.contains("'") || statusTitle.contains("%") || statusTitle.contains("&")) {
                        statusTitle = ApplicationUtil.getSQLLikeEscapedValue(statusTitle);
                        subquery += "   escape '\\'";
                    }

                    subParams.put(subParams.size() + 1, "%" + statusTitle + "%");
                    addOr = true;
                }
                if (searchOptions.has("description")
                        && !searchOptions.isNull("description")
                        && !searchOptions.getString("description").trim().equals("")) {
                    if (addOr == false) {
                        subquery += " where ";
                    }
                    subquery += (addOr ? " AND " : "") + " UPPER(description) like  UPPER(?) ";
                    description = searchOptions.getString("description");
                    if (description.contains("_") || description.contains("[") || description.contains("'") || description.contains("%") || description.contains("&")) {
                        description = ApplicationUtil.getSQLLikeEscapedValue(description);
                        subquery += "   escape '\\'";
                    }
                    subParams.put(subParams.size() + 1, "%" + description + "%");
                }
                // As in loadPendingWorkflowObjects, the hyperlink WHERE clause is written only
                // when no filter came before it.
                if (searchOptions.has("hyperLinkJSON") && searchOptions.getJSONObject("hyperLinkJSON").has("objectId")) {
                    JSONObject _hyperLinkJSON = searchOptions.getJSONObject("hyperLinkJSON");
                    if (addOr == false) {
                        subquery += " WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?";
                    }
                    subParams.put(subParams.size() + 1, _hyperLinkJSON.getString("objectId"));
                    subParams.put(subParams.size() + 1, _hyperLinkJSON.getString("objectTypeId"));
                }
            }
            switch (moduleName) {
                case "MAPPING_MANAGER":
                    query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.mappingmanagerpendingcount");
                    // The search clause is concatenated onto the end of the count template, so the
                    // template must end where a WHERE clause can follow.
                    query += subquery;
                    query = StringUtils.replace(query, ":mapTypeId", AMMObjectTypes.MM_MAPPING_ID);
                    query = StringUtils.replace(query, ":roles", userAssignedRoles);
                    // In this branch the role type id is inserted bare for every database.
                    query = StringUtils.replace(query, ":rType", AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    query = StringUtils.replace(query, ":userId", (isOracle ? "'" : "N'") + userDetails.getUserId() + "'");
                    query = StringUtils.replace(query, ":masterAccess", String.valueOf(isMasterAccessEnabled ? 1 : 0));
                    break;

                case "BUSINESS_GLOSSARY_MANAGER":
                    query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.businessglossarypendingcount");
                    query += subquery;
                    query = StringUtils.replace(query, ":busTermTypeId", AMMObjectTypes.BGM_TERM_ID);
                    query = StringUtils.replace(query, ":busRuleTypeId", AMMObjectTypes.BGM_RULE_ID);
                    query = StringUtils.replace(query, ":busPolicyTypeId", AMMObjectTypes.BGM_POLICY_ID);
                    query = StringUtils.replace(query, ":bgmTermCatalogId", AMMObjectTypes.BGM_TERM_CATALOG_ID);
                    query = StringUtils.replace(query, ":roles", userAssignedRoles);
                    query = StringUtils.replace(query, ":roleTypeId", isOracle ? "'" + AMMObjectTypes.ADS_SECURITY_ROLE_ID + "'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
                    query = StringUtils.replace(query, ":userTypeId", isOracle ? "'" + AMMObjectTypes.ADS_USER_ID + "'" : AMMObjectTypes.ADS_USER_ID);
                    query = StringUtils.replace(query, ":userId", (isOracle ? "'" : "N'") + userDetails.getUserId() + "'");
                    query = StringUtils.replace(query, ":masterAccess", String.valueOf(isMasterAccessEnabled ? 1 : 0));
                    query = StringUtils.replace(query, ":moduleKey", (isOracle ? "'" : "N'") + "com.ads.mm.permission.bgm" + "'");
                    query = StringUtils.replace(query, ":objectLevel", "2");
                    break;

                case "METADATA_MANAGER":
                    query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.metadatamanagerpendingcount");
                    query += subquery;
                    query = StringUtils.replace(query, ":environmentTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
                    query = StringUtils.replace(query, ":tableTypeId", AMMObjectTypes.SM_TABLE_ID);
                    query = StringUtils.replace(query, ":columnTypeId", AMMObjectTypes.SM_COLUMN_ID);
                    query = StringUtils.replace(query, ":roles", userAssignedRoles);
                    query = StringUtils.replace(query, ":rType", AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    query = StringUtils.replace(query, ":userTypeId", AMMObjectTypes.ADS_USER_ID);
                    query = StringUtils.replace(query, ":userId", (isOracle ? "'" : "N'") + userDetails.getUserId() + "'");
                    query = StringUtils.replace(query, ":masterAccess", String.valueOf(isMasterAccessEnabled ? 1 : 0));
                    query = StringUtils.replace(query, ":roleTypeId", AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    break;
            }
            // Binding follows the same rule as the list query: a number above the count of '?'
            // marks is skipped.
            pstm = con.prepareStatement(query);
            if (!subParams.isEmpty()) {
                int paramCount = StringUtils.countMatches(query, "?");
                for (Map.Entry<Integer, Object> entry : subParams.entrySet()) {
                    if (entry.getKey() <= paramCount) {
                        pstm.setObject(entry.getKey(), entry.getValue());
                    }
                }
            }
            rs = pstm.executeQuery();
            // If several rows come back, the count of the last one is kept.
            while (rs.next()) {
                pendingCount = rs.getInt("WFN_PENDINGS_COUNT");
            }
        } catch (Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: " + "getMyPendingsCount with moduleName : " + moduleName + "  "), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return pendingCount;
    }

    /**
     * Inserts one assignment row per non-null WorkflowAssignment, reusing one statement, and reads
     * each generated WFG_ID. For every node configuration it records the key
     * workflowId:objectId:nodeId, pointing at the new assignment id; workflow 5, object 42 and
     * node 3 give 5:42:3. insertAssignmentRoles later uses these keys to find each node's
     * assignment. The status reflects the last assignment processed, and its user object maps each
     * new id to a text summary.
     */
    public RequestStatus assignNodeToWorkflow(List<WorkflowAssignment> assignments, boolean insertRoles, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap assignmentIdsMap = new HashMap();
        HashMap returnMap = new HashMap();
        StringBuffer sbuf = null;
        try {
            // A caller's connection is used only when useConnection is true and the connection is
            // not null. Otherwise a pooled connection is taken and useConnection is forced to
            // false, so that finally returns it to the pool. A connection supplied and flagged by
            // the caller is never released here.
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            // WFG_ID is named so getGeneratedKeys returns the new assignment id after each insert.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.insertassignments"), new String[]{"WFG_ID"});
            List<NodeConfiguration> nodeConfigList = null;
            for (int i = 0; i < assignments.size(); i++) {
                WorkflowAssignment assignmentForm = (WorkflowAssignment) assignments.get(i);
                if (assignmentForm != null) {
                    int workFlowId = assignmentForm.getWorkflowId();
                    String workflowName = assignmentForm.getWorkflowName();
                    String objectName = assignmentForm.getObjectName();
                    int objectId = assignmentForm.getObjectId();
                    int objectTypeId = assignmentForm.getObjectTypeId();
                    // Bind order: workflow id, object id, object type id, valid flag.
                    pstm.setInt(1, workFlowId);
                    pstm.setInt(2, objectId);
                    pstm.setInt(3, objectTypeId);
                    pstm.setInt(4, assignmentForm.getValid());

                    int recCount = pstm.executeUpdate();
                    if (recCount < 1) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusNumber(-100);
                        requestStatus.setStatusMessage("Create failed!");
                    } else {
                        rs = pstm.getGeneratedKeys();
                        if (rs.next()) {
                            int wfmAssignmentId = rs.getInt(1);
                            nodeConfigList = assignmentForm.getNodeConfig();
                            if (nodeConfigList != null) {
                                for (int j = 0; j < nodeConfigList.size(); j++) {
                                    NodeConfiguration nodeConfig = (NodeConfiguration) nodeConfigList.get(j);
                                    int nodeId = nodeConfig.getNodeId();
                                    // Every node of the assignment maps to the same new assignment
                                    // id.
                                    assignmentIdsMap.put(workFlowId + ":" + objectId + ":" + nodeId, Integer.valueOf(wfmAssignmentId));
                                }
                            }
                            // The summary holds the workflow name, the assignment id and the
                            // object name on three lines.
                            sbuf = new StringBuffer();
                            sbuf.append("Workflow Name: ").append(workflowName);
                            sbuf.append("\nAssignment Id: ").append(wfmAssignmentId);
                            sbuf.append("\nObject Name: ").append(objectName);
                            returnMap.put(Integer.valueOf(wfmAssignmentId), sbuf);
                            requestStatus.setRequestSuccess(true);
                            requestStatus.setUserObject(returnMap);
                        } else {
                            requestStatus.setRequestSuccess(false);
                        }
                    }
                }
            }
            // Role and email rows are written with the same connection and ownership flag, and
            // their status replaces the one built above.
            if (insertRoles) {
                requestStatus = insertAssignmentRoles(assignmentIdsMap, assignments, requestStatus, con, useConnection);
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in assignNodeToWorkflow method"), e);
        } finally {
            // Only the last result set is still referenced here; the connection is released only
            // if this method borrowed it.
            ADSConnectionPool.release(rs, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }

    /**
     * Deletes one assignment by its id. A zero row count gives status number -100 and leaves
     * success false.
     */
    public RequestStatus deleteAssignment(int assignmentId) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.deleteassignednodetoworkflow"));
            pstm.setInt(1, assignmentId);
            int recCount = pstm.executeUpdate();
            if (recCount < 1) {
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");
            } else {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Assignment is deleted Successfully");
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in deleteAssignment method " + e.getMessage());
            requestStatus.setStatusMessage("Failure in deleting the Assignment");
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Lists every assignment id of an object. An empty list means none exist or a SQLException was
     * logged.
     */
    public List<Integer> getWorkflowAssignmentIdsByObject(int objectId, int objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<Integer> wfgIds = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.getworkflowassignmentidsbyobject"));
            int pos = 0;
            pstm.setInt(++pos, objectId);
            pstm.setInt(++pos, objectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                wfgIds.add(rs.getInt("WFG_ID"));
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in getWorkflowAssignmentsByObject method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return wfgIds;
    }

    /**
     * Folds the rows of one assignment query into WorkflowAssignment objects. The first row
     * creates the assignment with one node configuration. Later rows are matched to assignments by
     * WF_ID and to node configurations by WFN_ID, adding node configurations and role values. A
     * row whose CONFIG_TYPE is EMAIL sets the node's email flag; otherwise the row's CONFIG_VALUE
     * is taken as a role.
     */
    public List<WorkflowAssignment> getAssignmentData(String workflowAssignmentId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<WorkflowAssignment> assignmentForms = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.getassigneddata"));
            pstm.setString(1, workflowAssignmentId);
            WorkflowAssignment assignmentForm = null;
            List<NodeConfiguration> nodeConfigList = null;
            NodeConfiguration nodeConfig = null;
            List rolesArray = null;

            rs = pstm.executeQuery();
            while (rs.next()) {
                // Once an assignment exists, each row is compared with every assignment already
                // built.
                if (assignmentForms.size() > 0) {
                    for (int i = 0; i < assignmentForms.size(); i++) {
                        assignmentForm = (WorkflowAssignment) assignmentForms.get(i);
                        if (rs.getString("WF_ID").equalsIgnoreCase(assignmentForm.getWorkflowId() + "")) {
                            nodeConfigList = assignmentForm.getNodeConfig();
                            for (int j = 0; j < nodeConfigList.size(); j++) {
                                nodeConfig = (NodeConfiguration) nodeConfigList.get(j);
                                if (rs.getString("WFN_ID").equalsIgnoreCase(nodeConfig.getNodeId() + "")) {
                                    rolesArray = nodeConfig.getRoles();
                                    for (int k = 0; k < rolesArray.size() && !rs.getString("CONFIG_VALUE").equalsIgnoreCase((String) rolesArray.get(k)); k++) {
                                        if (!"TRUE".equalsIgnoreCase(rs.getString("CONFIG_VALUE"))) {
                                            rolesArray.add(rs.getString("CONFIG_VALUE"));
                                            break;
                                        }
                                    }
                                    // The email flag follows the CONFIG_TYPE of the current row,
                                    // so for a node seen on several rows the last row decides it.
                                    if ("EMAIL".equalsIgnoreCase(rs.getString("CONFIG_TYPE"))) {
                                        nodeConfig.setEmailNotification(true);
                                    } else {
                                        nodeConfig.setEmailNotification(false);
                                    }
                                } else {
                                    if (nodeConfigList.size() - 1 == j) {
                                        nodeConfig = new NodeConfiguration();
                                        rolesArray = new ArrayList();
                                        nodeConfig.setNodeId(rs.getInt("WFN_ID"));
                                        if ("EMAIL".equalsIgnoreCase(rs.getString("CONFIG_TYPE"))) {
                                            nodeConfig.setEmailNotification(true);
                                        } else {
                                            nodeConfig.setEmailNotification(false);
                                            rolesArray.add(rs.getString("CONFIG_VALUE"));
                                        }
                                        nodeConfig.setRoles(rolesArray);
                                        nodeConfigList.add(nodeConfig);
                                    }
                                }
                            }
                        } else {
                            nodeConfigList = new ArrayList();
                            nodeConfig = new NodeConfiguration();
                            rolesArray = new ArrayList();
                            nodeConfig.setNodeId(rs.getInt("WFN_ID"));
                            if ("EMAIL".equalsIgnoreCase(rs.getString("CONFIG_TYPE"))) {
                                nodeConfig.setEmailNotification(true);
                            } else {
                                nodeConfig.setEmailNotification(false);
                                rolesArray.add(rs.getString("CONFIG_VALUE"));
                            }
                            nodeConfig.setRoles(rolesArray);

                            nodeConfig.setNodeId(rs.getInt("WFN_ID"));
                            nodeConfigList.add(nodeConfig);
                        }
                    }
                } else {
                    // The first row starts the first assignment. OBJECT_ID is used for both the
                    // object id and the object name.
                    assignmentForm = new WorkflowAssignment();
                    nodeConfigList = new ArrayList();
                    nodeConfig = new NodeConfiguration();
                    rolesArray = new ArrayList();
                    assignmentForm.setAssignmentId(rs.getInt("WFG_ID"));
                    assignmentForm.setWorkflowId(rs.getInt("WF_ID"));
                    assignmentForm.setObjectId(rs.getInt("OBJECT_ID"));
                    assignmentForm.setObjectName(rs.getString("OBJECT_ID"));
                    assignmentForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                    nodeConfig.setNodeId(rs.getInt("WFN_ID"));
                    if ("EMAIL".equalsIgnoreCase(rs.getString("CONFIG_TYPE"))) {
                        nodeConfig.setEmailNotification(true);
                    } else {
                        nodeConfig.setEmailNotification(false);
                        rolesArray.add(rs.getString("CONFIG_VALUE"));
                    }
                    nodeConfig.setRoles(rolesArray);

                    nodeConfig.setNodeId(rs.getInt("WFN_ID"));
                    nodeConfigList.add(nodeConfig);
                    assignmentForm.setNodeConfig(nodeConfigList);
                    assignmentForms.add(assignmentForm);
                }
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getAssignmentData method"), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assignmentForms;
    }

    /**
     * Replaces the node configuration of existing assignments. It first builds two maps: the
     * config types to clear, keyed assignmentId:nodeId, and the workflowId:objectId:nodeId map
     * that insertAssignmentRoles needs. It then batch-deletes the old rows and inserts the new
     * ones on the same connection. The delete must run first, or it would also remove the rows
     * just inserted.
     */
    public RequestStatus updateAssignment(List<WorkflowAssignment> tobeUpdatedAssignments, Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            HashMap hm = new HashMap();
            ArrayList nodeIdsList = new ArrayList();
            HashMap returnMap = new HashMap();
            StringBuffer sbuf = null;

            int objectId = 0;
            int workFlowId = 0;

            int wfmAssignmentId = 0;

            int objectTypeId = 0;
            String workflowName = "";
            String objectName = "";

            List<NodeConfiguration> nodeConfigList = null;
            HashMap<String, String> configType = new HashMap();
            for (int j = 0; j < tobeUpdatedAssignments.size(); j++) {
                WorkflowAssignment assignmentFrom = (WorkflowAssignment) tobeUpdatedAssignments.get(j);
                if (assignmentFrom != null) {
                    workFlowId = assignmentFrom.getWorkflowId();
                    objectId = assignmentFrom.getObjectId();
                    objectTypeId = assignmentFrom.getObjectTypeId();
                    workflowName = assignmentFrom.getWorkflowName();
                    objectName = assignmentFrom.getObjectName();

                    wfmAssignmentId = assignmentFrom.getAssignmentId();
                    nodeConfigList = assignmentFrom.getNodeConfig();
                    if (nodeConfigList != null) {
                        for (int k = 0; k < nodeConfigList.size(); k++) {
                            NodeConfiguration nodeConfig = (NodeConfiguration) nodeConfigList.get(k);
                            int nodeId = nodeConfig.getNodeId();
                            // The key format matches the one insertAssignmentRoles looks up, built
                            // from this assignment's workflow and object.
                            hm.put(workFlowId + ":" + objectId + ":" + nodeId, Integer.valueOf(wfmAssignmentId));
                            if (!nodeConfig.getRoles().isEmpty()) {
                                nodeIdsList.add(Integer.valueOf(nodeId));
                                // The config types are bound as one string. A node with roles
                                // clears its role, email and role-group rows; a node without roles
                                // clears only its email row.
                                configType.put(wfmAssignmentId + ":" + nodeId, "ROLE,EMAIL,ROLE_GROUP");
                            } else {
                                nodeIdsList.add(Integer.valueOf(nodeId));
                                configType.put(wfmAssignmentId + ":" + nodeId, "EMAIL");
                            }
                        }
                    }
                    sbuf = new StringBuffer();
                    sbuf.append("Workflow Name: ").append(workflowName);
                    sbuf.append("\nAssignment Id: ").append(wfmAssignmentId);
                    sbuf.append("\nObject Name: ").append(objectName);

                    returnMap.put(Integer.valueOf(wfmAssignmentId), sbuf);
                }
            }
            // The connection is taken only after the maps are built, so no connection is held
            // while looping over the forms.
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            // When no node configurations were found, no delete runs and success depends only on
            // the insert step.
            if (!nodeIdsList.isEmpty()) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.deleteassigneddata"));
                for (Map.Entry<String, String> entry : configType.entrySet()) {
                    // Each key is split back into assignment id and node id for the first two
                    // parameters.
                    String[] key = entry.getKey().split(":");
                    pstm.setInt(1, Integer.parseInt(key[0]));
                    pstm.setInt(2, Integer.parseInt(key[1]));
                    pstm.setString(3, entry.getValue());
                    pstm.addBatch();
                }
                pstm.executeBatch();
                requestStatus.setRequestSuccess(true);
            }
            // useConnection is passed as true, so insertAssignmentRoles reuses con and leaves
            // releasing it to this method's finally. The status comes from insertAssignmentRoles,
            // and the summary map is attached only when it reports success.
            requestStatus = insertAssignmentRoles(hm, tobeUpdatedAssignments, requestStatus, con, true);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setUserObject(returnMap);
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in updateAssignment method"), e);
        } finally {
            ADSConnectionPool.release(pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }
    
    /**
     * Deletes the trigger rows of an assignment for one object and a set of object type ids.
     * Success needs at least one deleted row; zero gives status number -100.
     */
    public RequestStatus deleteAssignmentTrigger(int assignmentId, List<Integer> objectTypeIds, int objectId, Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.deleteassignmenttriggers"));
            pstm.setInt(1, assignmentId);
            pstm.setInt(2, objectId);
            // The list is passed as one string by stripping the brackets from its toString: [3, 4]
            // becomes 3, 4, keeping the space.
            pstm.setString(3, objectTypeIds.toString().replace("[", "").replace("]", ""));
            int delCount = pstm.executeUpdate();
            if (delCount < 1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");
            } else {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in updateAssignment method"), e);
        } finally {
            ADSConnectionPool.release(pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }

    /**
     * Writes node configuration rows for every assignment in one batch: one row per role string,
     * plus one EMAIL row when the node's email flag is set. When the map or the assignment list is
     * empty nothing runs, and the given status is returned unchanged. The map must hold a
     * workflowId:objectId:nodeId key for every node of every assignment, because the Integer it
     * returns is unboxed and a missing key throws NullPointerException.
     */
    public RequestStatus insertAssignmentRoles(HashMap hm, List<WorkflowAssignment> assignments, RequestStatus requestStatus, Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        List<NodeConfiguration> nodeConfigList = null;
        if (!hm.isEmpty() && assignments != null && assignments.size() > 0) {
            try {
                // Same ownership rule as the other connection-sharing methods: a borrowed
                // connection is released in finally, and a caller's connection is left open.
                if (!useConnection || con == null) {
                    useConnection = false;
                    con = ADSConnectionPool.getConnection();
                }
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.insertassignmentsnodeconfig"));
                for (int i = 0; i < assignments.size(); i++) {
                    WorkflowAssignment assignmentForm = (WorkflowAssignment) assignments.get(i);
                    int workFlowId = assignmentForm.getWorkflowId();
                    int objectId = assignmentForm.getObjectId();
                    nodeConfigList = assignmentForm.getNodeConfig();
                    for (int j = 0; j < nodeConfigList.size(); j++) {
                        NodeConfiguration nodeConfig = (NodeConfiguration) nodeConfigList.get(j);
                        int nodeId = nodeConfig.getNodeId();
                        List roles = nodeConfig.getRoles();
                        if (roles.size() > 0) {
                            for (int k = 0; k < roles.size(); k++) {
                                if (roles.get(k) != null) {
                                    // Role strings are split on underscore. The first part is
                                    // stored as CONFIG_VALUE, and the second decides the type: the
                                    // security-role type id gives ROLE, anything else gives
                                    // ROLE_GROUP. A string without an underscore yields one part
                                    // and is skipped.
                                    String[] roleData = ((String) roles.get(k)).split("_");
                                    if (roleData.length > 1) {
                                        // Bind order for every row: assignment id, node id, config
                                        // type, config value.
                                        pstm.setInt(1, ((Integer) hm.get(workFlowId + ":" + objectId + ":" + nodeId)).intValue());
                                        pstm.setInt(2, nodeId);
                                        String configType = roleData[1].equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID) ? "ROLE" : "ROLE_GROUP";
                                        pstm.setString(3, configType);
                                        pstm.setString(4, roleData[0]);
                                        pstm.addBatch();
                                    }
                                }
                            }
                        }
                        // The email row is added only when the flag is true, so its value is
                        // always TRUE.
                        if (nodeConfig.isEmailNotification()) {
                            pstm.setInt(1, ((Integer) hm.get(workFlowId + ":" + objectId + ":" + nodeId)).intValue());
                            pstm.setInt(2, nodeId);
                            pstm.setString(3, "EMAIL");
                            pstm.setString(4, nodeConfig.isEmailNotification() ? "TRUE" : "FALSE");
                            pstm.addBatch();
                        }
                    }
                }
                // A single executeBatch covers all assignments. A SQLException marks the status
                // unsuccessful, and no rows are counted.
                pstm.executeBatch();
                requestStatus.setRequestSuccess(true);
            } catch (SQLException e) {
                requestStatus.setRequestSuccess(false);
                logger.error(ApplicationUtil.escapeJava("Exception Occured in insertAssignmentRoles method"), e);
            } finally {
                ADSConnectionPool.release(pstm);
                if (!useConnection) {
                    ADSConnectionPool.release(con);
                }
            }
        }
        return requestStatus;
    }

    /**
     * Returns the status titles of an object's workflow nodes in query order; the list is empty
     * when none exist or a SQLException was logged.
     */
    public List<String> getWorkFlowNodeStatus(int objectId, int objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet resultSet = null;
        List<String> statusTitles = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.getWorkFlowNodeStatus"));
            pstm.setInt(1, objectId);
            pstm.setInt(2, objectTypeId);
            resultSet = pstm.executeQuery();
            while (resultSet.next()) {
                statusTitles.add(resultSet.getString("STATUS_TITLE"));
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getWorkFlowNodeStatus method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, pstm, con);
        }
        return statusTitles;
    }

    /**
     * Convenience form that lets the worker method borrow its own connection.
     */
    public JSONObject getWorkFlowNameAndStage(String objectId, String objectTypeId) {
        return getWorkFlowNameAndStageWithConnection(objectId, objectTypeId, null);
    }
    /**
     * Returns the object's current workflow, node and status. When the current-status query finds
     * nothing, it rebuilds the answer from the last status-change history entry instead. A
     * connection passed in is used and left open; only a connection borrowed here is released.
     * fromNode is blank for a current row, and objectType is the display name from MastersBag.
     */
    public JSONObject getWorkFlowNameAndStageWithConnection(String objectId, String objectTypeId, Connection connection) {
        PreparedStatement pstm = null;
        ResultSet resultSet = null;
        JSONObject jsonObject = new JSONObject();
        Connection con = null;
        try {
            if(connection == null) {
                con = ADSConnectionPool.getConnection();
            }else {
                con = connection;
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.getworkflownameandstage"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            resultSet = pstm.executeQuery();
            if (resultSet.next()) {
                jsonObject.put("workFlowId", resultSet.getString("WF_ID"));
                jsonObject.put("workFlowName", resultSet.getString("WORKFLOW_NAME"));
                jsonObject.put("statusTitle", resultSet.getString("STATUS_TITLE"));
                jsonObject.put("nodeId", resultSet.getString("NODE_ID"));
                jsonObject.put("NODE_TYPE", resultSet.getString("NODE_TYPE"));
                jsonObject.put("WFN_ID", resultSet.getString("WFN_ID"));
                jsonObject.put("NODE_NAME", resultSet.getString("TO_NODE"));
                jsonObject.put("wfgId", resultSet.getString("WFG_ID"));
                jsonObject.put("fromNode", "");
                jsonObject.put("objectType", MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId));
            } else {
                // The fallback parses both ids to int; a non-numeric string throws
                // NumberFormatException, which this method does not catch.
                jsonObject = getStatusFromHistory(Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
            }
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in getWorkFlowNameAndStage method " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(resultSet, pstm);
            if(connection == null) {
                ADSConnectionPool.release(con);
            }
            
        }
        return jsonObject;
    }

    /**
     * Treats a history description as status-change JSON only when it contains fromWFNId. A
     * missing entry, any other description, or a parse error yields an empty object. objectType is
     * added only when the history lookup produced fields.
     */
    public JSONObject getStatusFromHistory(int objectId, int objectTypeId) {
        JSONObject jsonObject = new JSONObject();
        try {
            HistoryForm historyForm = HistoryDAO.getLastHistoryByHistoryTypeId(objectId, objectTypeId, ApplicationUtil.historyType.get("STATUSCHANGE").intValue());
            if (historyForm != null && historyForm.getHistoryDescription() != null && historyForm.getHistoryDescription().contains("fromWFNId")) {
                JSONObject statusJson = new JSONObject(historyForm.getHistoryDescription());
                if (statusJson.length() > 0) {
                    jsonObject = getWorkFlowNameAndStageFromHistory(statusJson);
                    if (jsonObject.length() > 0) {
                        jsonObject.put("objectType", MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId + ""));
                    }
                }
            }
        } catch (JSONException e) {
            logger.error("Exception Occured in getStatusFromHistory method " + e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * Removes the ROLE configuration rows of a node. Success is set even when no rows were
     * affected, because the count is not checked.
     */
    public RequestStatus resetNodeRoles(int workflowNodeId) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.resetassignednoderoles"));
            pstm.setInt(1, workflowNodeId);
            pstm.setString(2, "ROLE");
            pstm.executeUpdate();
            requestStatus.setRequestSuccess(true);
        } catch (SQLException e) {
            logger.error("Exception Occured in resetNodeRoles method " + e.getMessage());
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failure in reseting node roles");
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Success means the check query returned at least one row for the workflow, node and type.
     */
    public RequestStatus canDeleteWorkflowNode(int workflowId, int wfnId, String type) {
        RequestStatus req = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowDAO.canDeleteWorkflowNode"));
            int pos = 0;
            pstm.setInt(++pos, workflowId);
            pstm.setInt(++pos, wfnId);
            pstm.setString(++pos, type);

            rs = pstm.executeQuery();
            if (rs.next()) {
                req.setRequestSuccess(true);
            } else {
                req.setRequestSuccess(false);
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in canDeleteWorkflowNode method " + e.getMessage());
            req.setStatusMessage("Failure in deleting the Workflow");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return req;
    }

    /**
     * Lists the workflow's nodes as combo items with id, text and type. notInNodeIds is bound as
     * one string parameter.
     */
    public JSONArray getWorkflowNodeStatus(int workflowId, String notInNodeIds) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray jsonArray = new JSONArray();
        try {
            int pos = 0;
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowDAO.getworkflownodestatus"));
            pstm.setInt(++pos, workflowId);
            pstm.setString(++pos, notInNodeIds);
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject stagesCombo = new JSONObject();
                stagesCombo.put("id", rs.getInt("WFN_ID"));
                stagesCombo.put("text", rs.getString("NODE_NAME"));
                stagesCombo.put("type", rs.getString("NODE_TYPE"));
                jsonArray.put(stagesCombo);
            }
        } catch (SQLException | JSONException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowNodeStatus method " + e.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return jsonArray;
    }

    /**
     * Returns the first assignment row of the object as JSON, or an empty object when there is
     * none.
     */
    public JSONObject getWorkflowOnStatusBase(int objectId, int objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject obj = new JSONObject();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowDAO.getAssignemtByObjectIdAndObjectTypeIdWithTriggerTypeId"));
            pstm.setInt(1, objectId);
            pstm.setInt(2, objectTypeId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                obj.put("WFG_ID", rs.getInt("WFG_ID"));
                obj.put("WF_ID", rs.getInt("WF_ID"));
                obj.put("OBJECT_ID", rs.getInt("OBJECT_ID"));
                obj.put("OBJECT_TYPE_ID", rs.getInt("OBJECT_TYPE_ID"));
                obj.put("TRIGGER_TYPE_ID", rs.getInt("TRIGGER_TYPE_ID"));
                obj.put("WF_NAME", rs.getString("WORKFLOW_NAME"));
                obj.put("WF_FOLDER_NAME", rs.getString("FOLDER_NAME"));
                obj.put("SYSTEMBASED", rs.getString("SYSTEMBASED"));
            }
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in getWorkflowOnStatusBase method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return obj;
    }

    /**
     * Turns status-change history into grid rows: serial number, workflow name, from status, to
     * status, comments, user and timestamp. Entries whose description lacks fromWFNId are skipped
     * and use no serial number, so numbering stays consecutive. One prepared statement is reused,
     * bound for each entry with fromWFNId and then toWFNId twice.
     */
    public JSONObject loadWorkflowLogGrid(ArrayList<HistoryForm> historyList, String mapStatus) throws JSONException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject resultJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            con = ADSConnectionPool.getConnection();
            int rowId = 1;
            int sNo = 1;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getstatusnamesbystageidandtype"));
            for (HistoryForm historyForm : historyList) {
                JSONArray rowJsonArray = new JSONArray();
                // Every entry's description is read, so a null description in the list throws
                // NullPointerException.
                if (historyForm.getHistoryDescription().contains("fromWFNId")) {
                    JSONObject statusJson = new JSONObject(historyForm.getHistoryDescription());
                    rowJsonArray.put(sNo);
                    pstm.setInt(1, Integer.parseInt(statusJson.getString("fromWFNId")));
                    pstm.setInt(2, Integer.parseInt(statusJson.getString("toWFNId")));
                    pstm.setInt(3, Integer.parseInt(statusJson.getString("toWFNId")));
                    rs = pstm.executeQuery();
                    if (rs.next()) {
                        rowJsonArray.put(rs.getString("WF_NAME"));
                        // For a Passive status, the from and to titles come from the archive JSON
                        // stored in the history entry, or blanks when it has none, instead of the
                        // node names returned by the query.
                        if ("Passive".equalsIgnoreCase(mapStatus)) {
                            if (statusJson.has("archive")) {
                                JSONObject archiveStatusJson = new JSONObject(statusJson.getString("archive"));
                                rowJsonArray.put(archiveStatusJson.getString("fromStatus"));
                                rowJsonArray.put(archiveStatusJson.getString("toStatus"));
                            } else {
                                rowJsonArray.put("");
                                rowJsonArray.put("");
                            }
                        } else {
                            rowJsonArray.put(rs.getString("FROM_STATUS"));
                            rowJsonArray.put(rs.getString("TO_STATUS"));
                        }
                    } else {
                        rowJsonArray.put("");
                        rowJsonArray.put("");
                        rowJsonArray.put("");
                    }
                    // comments must be present in the status JSON; its absence throws
                    // JSONException, which the method declares.
                    rowJsonArray.put((statusJson.getString("comments")));
                    rowJsonArray.put(historyForm.getUserName());
                    rowJsonArray.put(historyForm.getHistoryTimestamp());

                    JSONObject rowData = new JSONObject();
                    rowData.put("id", rowId);
                    rowData.put("data", rowJsonArray);
                    jsonArray.put(rowData);
                    sNo++;
                    rowId++;
                }
            }
            resultJson.put("rows", jsonArray);
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in loadWorkflowLogGrid method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resultJson;
    }
    
    /**
     * Returns the assignment of the workflow to the object. When nothing matches, the result is
     * the freshly constructed object rather than null, so callers read its assignment id as the
     * constructor left it.
     */
    public WorkflowAssignment getWorkflowAssignment(int objectId,int objectTypeId,int workflowId, Connection con, boolean useConnection){
    
        PreparedStatement pstm = null;
        ResultSet rs = null;
        WorkflowAssignment workflowAssignment = new WorkflowAssignment();
        try {
            
            if(con == null || !useConnection){
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getassignmentdata"));
            pstm.setInt(1, workflowId);
            pstm.setInt(2, objectId);
            pstm.setInt(3, objectTypeId);
            rs = pstm.executeQuery();
            if(rs.next()){
                
                workflowAssignment.setAssignmentId(rs.getInt("WFG_ID"));
                workflowAssignment.setWorkflowId(rs.getInt("WF_ID"));
                workflowAssignment.setObjectId(rs.getInt("OBJECT_ID"));
                workflowAssignment.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getWorkflowAssignment method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm);
            if(!useConnection){
                ADSConnectionPool.release(con);
            }
        }
        return workflowAssignment;
    }
    
    /**
     * Deletes the object's assignment to oldWorkflowId together with the history events of that
     * assignment. The assignment is read first because its WFG_ID is needed for the history delete
     * and is gone once the row is removed. The read and the history delete share this connection
     * and ownership flag. A delete that removes zero rows still counts as success and still runs
     * the history delete.
     */
    public RequestStatus deleteWorkflowAssignment(int objectId,int objectTypeId,int oldWorkflowId, Connection con, boolean useConnection){
    
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus(true);
        try {
            
            if(con == null || !useConnection){
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            // After the ownership check, useConnection is true only for a caller's connection, so
            // the nested read never releases a connection this method borrowed.
            WorkflowAssignment workflowAssignment = getWorkflowAssignment(objectId, objectTypeId, oldWorkflowId, con, useConnection);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.deleteassignments"));
            pstm.setInt(1, oldWorkflowId);
            pstm.setInt(2, objectId);
            pstm.setInt(3, objectTypeId);
            int count = pstm.executeUpdate();
            if (count >= 0) {
                requestStatus.setRequestSuccess(true);
                //Delete Audit History
                int assignmentId = workflowAssignment.getAssignmentId();
                HistoryDAO.deleteHistoryEvent(assignmentId, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID), con, useConnection);
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in deleteWorkflowAssignment method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }
    
    /**
     * Maps the object type ids of an assignment's trigger rows to fixed names; ids not listed add
     * nothing.
     */
    public List<String> getWorkFlowAssignedTriggers(int assignmentId, Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        ResultSet resultSet = null;
        List<String> triggersList = new ArrayList();
        try {
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getassignmenttriggers"));
            pstm.setInt(1, assignmentId);
            resultSet = pstm.executeQuery();
            while (resultSet.next()) {
                int objectTypeId = resultSet.getInt("OBJECT_TYPE_ID");
                if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
                    triggersList.add("SM_TABLE");
                } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
                    triggersList.add("SM_COLUMN");
                } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
                    triggersList.add("BGM_TERM");
                } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
                    triggersList.add("MM_MAPPING");
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getWorkFlowAssignedTriggers method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return triggersList;
    }
    
    /**
     * Returns null when the workflow has no trigger rows for the object. Otherwise it returns the
     * assignment, with its id from the first row and a list of trigger names. Known type ids map
     * to fixed names; other ids are looked up as custom node names in MastersBag, and a lookup
     * result of -1 adds nothing.
     */
    public WorkflowAssignment getWorkFlowAssignedTriggers(int workflowId,int objectId, int objectTypeId, Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        ResultSet resultSet = null;
        WorkflowAssignment workflowAssignment = null;
        List<String> triggersList = new ArrayList();
        try {
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getassignmenttriggersbyworkflowid"));
            pstm.setInt(1, workflowId);
            pstm.setInt(2, objectId);
            pstm.setInt(3, objectTypeId);
            resultSet = pstm.executeQuery();
            while (resultSet.next()) {
                if(workflowAssignment == null){
                    workflowAssignment = new WorkflowAssignment();
                    workflowAssignment.setAssignmentId(resultSet.getInt("WFG_ID"));
                    workflowAssignment.setWorkflowId(workflowId);
                    workflowAssignment.setObjectId(objectId);
                    workflowAssignment.setObjectTypeId(objectTypeId);
                }
                int dbObjectTypeId = resultSet.getInt("OBJECT_TYPE_ID");
                if (dbObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                    triggersList.add("SM_ENVIRONMENT");
                } else if (dbObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
                    triggersList.add("SM_TABLE");
                } else if (dbObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
                    triggersList.add("SM_COLUMN");
                } else if (dbObjectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
                    triggersList.add("BGM_TERM");
                } else if (dbObjectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
                    triggersList.add("MM_MAPPING");
                } else {
                    String objectTypeName = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, objectTypeId+"");
                    if(!objectTypeName.equals("-1")){
                       triggersList.add(objectTypeName);
                    }
                }
            }
            if(workflowAssignment != null){
                workflowAssignment.setTriggers(triggersList);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getWorkFlowAssignedTriggers method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return workflowAssignment;
    }
    
    /**
     * Returns the workflow names in a folder; on a SQLException it returns an empty list.
     */
    public List<String> getWorkflowNamesByFolderId(int folderId){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<String> nameList = null;
            try {
                nameList = new ArrayList();
                con = ADSConnectionPool.getConnection();
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.getworkflownamesbyfolderid"));
                pstm.setInt(1, folderId);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    nameList.add(rs.getString("WORKFLOW_NAME"));
                }
            } catch (SQLException e) {
                logger.error("Exception Occured in getWorkflowNamesByFolderId Method "+e.getMessage(),e);
                nameList =new ArrayList<>();
            } finally {
                ADSConnectionPool.release(rs, pstm, con);
            }
        return nameList;
    }

    /**
     * Follows the order of deleteWorkflowAssignment for many objects of one type. The assignments
     * are read first, then deleted with the ids joined into one string such as 4,9,15, then each
     * assignment's history is deleted on the same connection.
     */
    public RequestStatus deleteWorkflowAssignmentByObjectIds(List<Integer> objectIds, int objectTypeId, Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus(true);
        try {
            
            if(con == null || !useConnection){
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            List<WorkflowAssignment> workflowAssignments = getWorkflowAssignmentByObjectIds(objectIds, objectTypeId,con, useConnection);
            //IN Format from ArrayList
            String objectIdsStr =  StringUtils.join(objectIds.iterator(),",");
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.deleteassignmentsbyobjectids"));
            pstm.setString(1, objectIdsStr);
            pstm.setInt(2, objectTypeId);
            int count = pstm.executeUpdate();
            if (count >= 0) {
                requestStatus.setRequestSuccess(true);
                //Delete Audit History
                for (WorkflowAssignment workflowAssignment : workflowAssignments) {
                    int assignmentId = workflowAssignment.getAssignmentId();
                    HistoryDAO.deleteHistoryEvent(assignmentId, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID), con, useConnection);
                }
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in deleteWorkflowAssignmentByObjectIds method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }
    
    /**
     * Reads every assignment of the listed objects of one type, passing the ids as one
     * comma-joined string parameter. An empty list comes back when none match or a SQLException is
     * logged.
     */
    public List<WorkflowAssignment> getWorkflowAssignmentByObjectIds(List<Integer> objectIds,int objectTypeId, Connection con, boolean useConnection){
    
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<WorkflowAssignment> workflowAssignments = new ArrayList();
        WorkflowAssignment workflowAssignment = null;
        try {
            
            if(con == null || !useConnection){
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            //IN Format from ArrayList
            String objectIdsStr =  StringUtils.join(objectIds.iterator(),",");
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getassignmentdatabyobjectids"));
            pstm.setString(1, objectIdsStr);
            pstm.setInt(2, objectTypeId);
            rs = pstm.executeQuery();
            while(rs.next()){
                workflowAssignment = new WorkflowAssignment();
                workflowAssignment.setAssignmentId(rs.getInt("WFG_ID"));
                workflowAssignment.setWorkflowId(rs.getInt("WF_ID"));
                workflowAssignment.setObjectId(rs.getInt("OBJECT_ID"));
                workflowAssignment.setWorkflowName(rs.getString("WORKFLOW_NAME"));
                workflowAssignment.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                workflowAssignments.add(workflowAssignment);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getWorkflowAssignmentByObjectIds method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm);
            if(!useConnection){
                ADSConnectionPool.release(con);
            }
        }
        return workflowAssignments;
    }

    /**
     * Returns the WFN_ID of the object's current status, or 0 when there is none, an id is not a
     * number, or the query fails.
     */
    public Integer getStausForObjectTypeAndId(String ObjectId, String ObjectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Integer wfnId=0;
        try {
           con=ADSConnectionPool.getConnection();
           pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowDAO.getStausForObjectTypeAndId"));
           pstm.setInt(1, Integer.parseInt(ObjectId));
           pstm.setInt(2, Integer.parseInt(ObjectTypeId));
           rs=pstm.executeQuery();
           if(rs.next()){
               wfnId=rs.getInt("WFN_ID");
           }
        } catch (SQLException |NumberFormatException ex) {
          logger.error("Exception Occured in getStausForObjectTypeAndId",ex);    
        }
        finally{
            ADSConnectionPool.release(rs, pstm, con);
        }
        return wfnId;
    }
    
    
    /**
     * Batch-updates the valid flag, workflow, object and type of each assignment by WFG_ID on its
     * own connection. Success needs at least one affected row. When getUpdateCount reports a
     * negative value, the per-statement counts are summed: [1, 1, 0] gives 2, which succeeds.
     */
    public RequestStatus updateAssignment(List<WorkflowAssignment> assignments) {
        PreparedStatement pstm = null;
        Connection con=null;
        RequestStatus requestStatus = new RequestStatus();
        try {      
            con=ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.updateassignment"));
            for (WorkflowAssignment assignment : assignments) {
                pstm.setInt(1, assignment.getValid());
                pstm.setInt(2, assignment.getWorkflowId());
                pstm.setInt(3, assignment.getObjectId());
                pstm.setInt(4, assignment.getObjectTypeId());
                pstm.setInt(5, assignment.getAssignmentId());
                pstm.addBatch();
            }
            int recCount[] = pstm.executeBatch();
            int count=pstm.getUpdateCount();
            count=count<0?IntStream.of(recCount).sum():count;
            if (count < 1) {
                requestStatus.setRequestSuccess(false);
            } else {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
               logger.error(ApplicationUtil.escapeJava("Exception Occured in updateAssignment method"), e);
        } finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(con);
        }
        return requestStatus;
    }

    /**
     * Success is set as soon as any workflow row matches, and the user object is always the array,
     * empty when nothing matches. Each name is the folder name, a slash, and the workflow name.
     */
    public RequestStatus checkWorkflowImpactRequried(int objectTypeId, int objectId) {
        RequestStatus req = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray json = new JSONArray();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowDAO.checkWorkflowImpactRequried"));
            int pos = 0;
            pstm.setInt(++pos, objectTypeId);
            pstm.setInt(++pos, objectId);

            rs = pstm.executeQuery();
            while (rs.next()) {
                req.setRequestSuccess(true);
                JSONObject jObj = new JSONObject();
                jObj.put("id", rs.getString("WF_ID"));
                jObj.put("name", rs.getString("FOLDER_NAME") + "/" + rs.getString("WORKFLOW_NAME"));
                jObj.put("type", rs.getString("OBJECT_TYPE_ID"));
                json.put(jObj);
            }
            req.setUserObject(json);
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in checkWorkflowImpactRequried method " + e.getMessage());
            req.setStatusMessage("Failure in deleting the Workflow");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return req;
    }

    /**
     * Returns the workflows of the module that the query keeps for this object, named
     * folder/workflow like checkWorkflowImpactRequried.
     */
    public JSONArray getRemainingWorkflowsExceptAssign(int objectTypeId, int objectId,int moduleId) {

        JSONArray json = new JSONArray();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowDAO.getExceptNotInWfmRemainingWfm"));
            int pos = 0;
            pstm.setInt(++pos, objectTypeId);
            pstm.setInt(++pos, objectId);
            pstm.setInt(++pos, moduleId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject req = new JSONObject();
                req.put("id", rs.getString("WF_ID"));
                req.put("name", rs.getString("FOLDER_NAME") + "/" + rs.getString("WORKFLOW_NAME") );
                json.put(req);
            }
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in getRemainingWorkflowsExceptAssign method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return json;
    }

    /**
     * Looks up the name with wfId and wffId bound after it. Success true means a clash was found:
     * the id is VALID as text and the user object is the clashing WF_ID. VALID 0 produces a
     * restore prompt naming the module through MastersBag and LandingModulesManager; any other
     * VALID produces a plain already-exists message. When no row matches, the defaults are kept.
     */
    public RequestStatus isWorkflowNameExists(String workflowName, int wfId, int wffId) {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus reqStatus = new RequestStatus();
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.isworkflownameexists"));
            int pos = 0;
            pstm.setString(++pos, workflowName);
            pstm.setInt(++pos, wfId);
            pstm.setInt(++pos, wffId);
            rs = pstm.executeQuery();
            if (rs.next()) {
            	if (rs.getInt("VALID")==0) {
            		reqStatus.setId(rs.getInt("VALID")+"");
            		reqStatus.setStatusDescription("The Workflow you are trying to create/edit already exists in the system with an invalid status under "+LandingModulesManager.getModuleName(MastersBag.getName(MastersBag.MasterTypes.MODULES, rs.getString("MODULE_ID")))+" module. Do you want to restore this Workflow?");
            		reqStatus.setUserObject(rs.getInt("WF_ID"));
				}else {
					reqStatus.setId(rs.getInt("VALID")+"");
					reqStatus.setStatusDescription(rs.getString("WORKFLOW_NAME") + " already exists as workflow name.");
					reqStatus.setUserObject(rs.getInt("WF_ID"));
				}
            	reqStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isWorkflowNameExists" + e.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return reqStatus;
    }

    /**
     * Runs the update with 1 and wfId as its two parameters. Success requires at least one updated
     * row.
     */
    public RequestStatus<Workflow> restoreWorkflow(int wfId) {
    	RequestStatus req = new RequestStatus();
        Connection con=null;
        PreparedStatement pstm=null;
        try {
        	 con=ADSConnectionPool.getConnection();
        	 pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.updateworkflow"));
        	 pstm.setInt(1, 1);
        	 pstm.setInt(2, wfId);
        	 int count=pstm.executeUpdate();
        	 if (count>0) {
        		 req.setRequestSuccess(true);
            	 req.setStatusMessage("Workflow Restored Successfully");
			}else {
				req.setRequestSuccess(false);
				req.setStatusMessage("Error while Restoring Workflow");
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in restoreWorkflow method " + e.getMessage()));
		}finally {
			ADSConnectionPool.release(null, pstm, con);
		}
        return req;
    }
    
    /**
     * True when any configuration row exists for the node and assignment; false on no row or a
     * SQLException.
     */
    public boolean getEmailNotificationEnabled(int wfnId, int wfgId) {
        PreparedStatement pstm = null;
        Connection con=null;
        ResultSet rs=null;
        boolean result = false;
        try {
        	con=ADSConnectionPool.getConnection();
        	pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.getemailcheckedfornode"));
        	pstm.setInt(1, wfnId);
            pstm.setInt(2, wfgId);
            rs=pstm.executeQuery();
            if (rs.next()) {
                result = true;
            }
        } catch (SQLException e) {
               logger.error(ApplicationUtil.escapeJava("Exception Occured in getEmailNotificationEnabled method "+ e.getMessage()));
        } finally {
            ADSConnectionPool.release(rs,pstm);
            ADSConnectionPool.release(con);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the module has no workflows or the query fails.
     * Otherwise there is one Workflow per row, with the name cut to 50 characters as in
     * loadWorkflows. The do-while handles the row already fetched by the initial next().
     */
    public List<Workflow> getWorkflowsByModuleId(String moduleId) {
    	Connection con=null;
    	PreparedStatement pstm=null;
    	ResultSet rs=null;
    	List<Workflow> workflowsList=null;
        try {
        	con=ADSConnectionPool.getConnection();
        	pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowdao.getworkflowsbymoduleId"));
        	pstm.setString(1, moduleId);
        	rs=pstm.executeQuery();
        	if(rs.next()) {
        		workflowsList = new ArrayList<>();
        		do {
                    Workflow workflow = new Workflow();
                    workflow.setId(rs.getInt("WF_ID"));
                    if (rs.getString("WORKFLOW_NAME").length() >= 50) {
                        workflow.setName(rs.getString("WORKFLOW_NAME").substring(0, 50));
                    } else {
                        workflow.setName(rs.getString("WORKFLOW_NAME"));
                    }
                    workflow.setDescription(rs.getString("DESCRIPTION"));
                    workflow.setModuleId(rs.getInt("MODULE_ID"));
                    workflow.setFolderId(rs.getInt("WFF_ID"));
                    workflow.setFolderName(rs.getString("FOLDER_NAME"));
                    workflow.setTriggerTypeId(rs.getInt("WFTA_ID"));
                    workflow.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                    workflow.setObjectTypeName(rs.getString("OBJECT_TITLE"));
                    workflowsList.add(workflow);
                } while (rs.next());
        	}
        } catch (SQLException | NumberFormatException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowsByModuleId method " + e.getMessage()), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return workflowsList;
    }

    // This method will return all workflow-trigger-assignment details
    // along with moduleId, moduleName, objectTypeName, objectTitle, triggerName and triggerTitle
    public JSONArray getWorkflowTriggerAssignmentDetails() {
        
        JSONArray workflowTriggerAssignments = new JSONArray();
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        
        try {
            // Rows must arrive sorted by module and then by object type, because a new module or
            // object-type group starts only when the id differs from the previous row. With
            // modules 1, 1, 2 and object types 10, 11, 12, module 1 gets types 10 and 11 with one
            // trigger each, and module 2 gets type 12.
            int pos = 0, preModuleId = -1, curModuleId = -1;
            int preObjectTypeId = -1, curObjectTypeId = -1;
            JSONObject module = null, objectType = null, trigger = null;
            con=ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getworkflowtriggerassignmentdetails"));
            pstm.setString(++pos, "T");
            rs=pstm.executeQuery();
            if(rs.next()) {
                do{
                    // Each row always adds one trigger to the current object-type group.
                    curModuleId = rs.getInt("MODULE_ID");
                    curObjectTypeId = rs.getInt("OBJECT_TYPE_ID");
                    // 1. If there is a change in moduleId then create new module JsonObject
                    if(preModuleId != curModuleId){
                        preModuleId = curModuleId;
                        module = new JSONObject();
                        module.put("moduleId", curModuleId);
                        module.put("moduleName", rs.getString("MODULE_NAME"));
                        module.put("moduleKey", rs.getString("MODULE_KEY"));
                        module.put("objects", new JSONArray());
                        workflowTriggerAssignments.put(module);
                    }
                    // 2. If there is a change in objectTypeId then create new objectType JsonObject
                    if(preObjectTypeId != curObjectTypeId){
                        preObjectTypeId = curObjectTypeId;
                        objectType = new JSONObject();
                        objectType.put("objectTypeId", curObjectTypeId);
                        objectType.put("objectParentType", rs.getString("OBJECT_PARENT_TYPE"));
                        objectType.put("objectName", rs.getString("OBJECT_TYPE"));
                        objectType.put("objectTitle", rs.getString("OBJECT_TITLE"));
                        objectType.put("triggers", new JSONArray());
                        ((JSONArray)module.get("objects")).put(objectType);
                    }
                    // 3. Finally create new Trigger JsonObject
                    trigger = new JSONObject();
                    trigger.put("triggerId", rs.getString("TRIGGER_ID"));
                    trigger.put("triggerName", rs.getString("TRIGGER_NAME"));
                    trigger.put("triggerTitle", rs.getString("TRIGGER_TITLE"));

                    ((JSONArray)objectType.get("triggers")).put(trigger);

                } while (rs.next());
            }
            
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in getWorkflowTriggerAssignmentDetails method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return workflowTriggerAssignments;
    }

    /**
     * Builds grid rows for a workflow's assignments, binding the assignment object type, the
     * workflow id, the edit history type and the workflow id again. When checkPermission is true,
     * each row's object is checked against the userDetails field, except for objectId -1 and
     * system objects. Without access, the action cell is empty and userdata.hasAccess is false.
     */
    public JSONObject loadWorkflowAssignmentsGrid(String workflowId, boolean checkPermission) throws JSONException {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject resultJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            int pos = 0;
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.getworkflowassignments"));
            pstm.setString(++pos, AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID);
            pstm.setString(++pos, workflowId);
            pstm.setInt(++pos, DatabaseUtil.HISTORY_TYPE_EDIT);
            pstm.setString(++pos, workflowId);
          
            rs = pstm.executeQuery();
            int rowId = 1;
            int sNo = 1;
            CommonDao commonDao = new CommonDao();
            while (rs.next()) {
                String objectId = rs.getString("OBJECT_ID");
                String objectTypeId = rs.getString("OBJECT_TYPE_ID");
                boolean hasAccess = true;
                if(checkPermission && !"-1".equalsIgnoreCase(objectId) && !AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)){
                    // The permission id is derived from the object type for the workflow module
                    // with no specific action.
                    String permissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(objectTypeId), PermissionServiceUtil.OBJECT_ACTION.NONE, APIConstants.Module.WORKFLOW_MANAGER);
                    hasAccess = ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, userDetails);
                }
                JSONArray rowJsonArray = new JSONArray();
                rowJsonArray.put(sNo);
                rowJsonArray.put(rs.getString("OBJECT_NAME"));
                rowJsonArray.put(rs.getString("CREATED_BY"));
                rowJsonArray.put(commonDao.getFormatedDate(rs.getString("CREATED_DATE_TIME")));
                rowJsonArray.put(rs.getString("LAST_MODIFIED_BY"));
                rowJsonArray
                        .put(commonDao.getFormatedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
                // The action cell is HTML with edit, delete and history icons. Their handlers
                // receive the WFG_ID, and edit and delete also receive the grid row id.
                rowJsonArray
                        .put(hasAccess ? 
                                "<img  src='dallelorTree/codebase/imgs/csh_bluebooks/transpan.png' class='sprite Edit-Pencil' onclick='editAssignement(" + rs.getInt("WFG_ID") + "," + rowId + ")' title='Edit Assignment' alt='Edit Assignment' style='cursor:pointer;width:16px;padding-right: 8px;'/>"
                                +"<img  src='dallelorTree/codebase/imgs/csh_bluebooks/transpan.png' class='sprite delete_new' onclick='deleteAssignement(" + rs.getInt("WFG_ID") + "," + rowId + ")' title='Delete Assignment' alt='Delete Assignment' style='cursor:pointer;width:16px;padding-right: 8px;'/>"
                                + "<img  src='images/rm_history.png' onclick='getAssignmentHistory(" + rs.getInt("WFG_ID") + ")' title='History' alt='History' style='cursor:pointer;width:16px;padding-right: 8px;'/>"
                        : "");
                // userdata carries ids and the access flag, so the client can act on a row without
                // parsing the HTML.
                JSONObject userdata = new JSONObject();
                userdata.put("objectId", objectId);
                userdata.put("objectName", rs.getString("OBJECT_NAME"));
                userdata.put("objectTypeId", objectTypeId);
                userdata.put("wfgId", rs.getString("WFG_ID"));
                userdata.put("hasAccess", hasAccess);

                JSONObject rowData = new JSONObject();
                rowData.put("id", rowId);
                rowData.put("data", rowJsonArray);
                rowData.put("userdata", userdata);
                jsonArray.put(rowData);
                sNo++;
                rowId++;
            }
            resultJson.put("rows", jsonArray);
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getWorkflowAssignments method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm,con);
        }
        return resultJson;
    }

    /**
     * Every row overwrites the same keys, so the last row wins; no row gives an empty object.
     */
    public JSONObject getAssignedWorkflowDetails(int objectId, int objectTypeId, int triggerTypeId ) throws JSONException {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject resultJson = new JSONObject();
        try {
            int pos = 0;
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.getworkflowassigneddatabyobjidandtypeid"));
            pstm.setInt(++pos, objectId);
            pstm.setInt(++pos, objectTypeId);
            pstm.setInt(++pos, triggerTypeId);

            rs = pstm.executeQuery();
            while (rs.next()) {
                resultJson.put("ASSIGN_OBJECT_ID", rs.getInt("ASSIGN_OBJECT_ID"));
                resultJson.put("ASSIGN_OBJECT_TYPE_ID", rs.getInt("ASSIGN_OBJECT_TYPE_ID"));
                resultJson.put("WF_ID", rs.getInt("WF_ID"));
                resultJson.put("WFG_ID", rs.getInt("WFG_ID"));
                resultJson.put("TRIGGER_ID", rs.getInt("TRIGGER_ID"));
                resultJson.put("WFF_ID", rs.getInt("WFF_ID"));
                resultJson.put("WORKFLOW_NAME", rs.getString("WORKFLOW_NAME"));
                resultJson.put("FOLDER_NAME", rs.getString("FOLDER_NAME"));
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getAssignedWorkflowDetails method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resultJson;
    }
    
    /**
     * Moves object statuses from a source node and assignment to a target node and assignment in
     * one batch. Bind order: target node, target assignment, source node, source assignment. The
     * success rule is the same as in updateAssignment.
     */
    public RequestStatus updateStatusByReAssignment(List<WorkflowReAssignment> reAssignments, List<WorkflowNode> workflowNodes) {
        PreparedStatement pstm = null;
        Connection con=null;
        RequestStatus requestStatus = new RequestStatus();
        try {      
            con=ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.updatestatusbyreassignment"));
            for (WorkflowReAssignment reAssignment : reAssignments) {
                pstm.setInt(1, reAssignment.getTgtWfnId());
                pstm.setInt(2, reAssignment.getTgtWfgId());
                pstm.setInt(3, reAssignment.getSrcWfnId());
                pstm.setInt(4, reAssignment.getSrcWfgId());
                pstm.addBatch();
            }
            int recCount[] = pstm.executeBatch();
            int count = pstm.getUpdateCount();
            count = count < 0 ? IntStream.of(recCount).sum() : count;
            if (count < 1) {
                requestStatus.setRequestSuccess(false);
            } else {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
               logger.error(ApplicationUtil.escapeJava("Exception Occured in updateStatusByReAssignment method"), e);
        } finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(con);
        }
        return requestStatus;
    }
    
    /**
     * Delegates the status move to a WorkflowHelper built with this DAO's user. The old assignment
     * is deleted only after the move succeeds, so a failed move leaves it in place. When the
     * delete runs, its status is the one returned.
     */
    public RequestStatus doReAssignment(int oldWfgId, WorkflowAssignment assignment, List<WorkflowNode> workflowNodes) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            WorkflowHelper wfHelper = new WorkflowHelper(userDetails);
            List<WorkflowReAssignment> reAssignments = assignment.getWorflowReAssignments();
            requestStatus = wfHelper.updateStatusByReAssignment(reAssignments, workflowNodes, assignment);
            if (requestStatus.isRequestSuccess()) {
                requestStatus = wfHelper.deleteAssignment(oldWfgId);
            }
        } catch (JSONException ex) {
            LogManager.getLogger(WorkflowDAO.class.getName()).error(ex);
        }
        return requestStatus;
    }
    
    /**
     * Lists the current node of each object status under assignment pWfgId. WFN_ID is stored as
     * the old node id and pWfgId as the wfg id, the starting point for moving statuses to a new
     * assignment.
     */
    public List<WorkflowNode> getWorkflowNodesByWfgId(int pWfgId, int objectId,int objecttypeId) {
        List<WorkflowNode> workflowNodes = new ArrayList();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con=null;
        try {
            con=ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getstatusobjbypwfgid"));
            pstm.setInt(1, pWfgId);
            pstm.setInt(2, objectId);
            pstm.setInt(3, objecttypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                WorkflowNode workflowNode = new WorkflowNode();
                workflowNode.setObjectId(rs.getInt("OBJECT_ID"));
                workflowNode.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                workflowNode.setOldWorkflowNodeId(rs.getInt("WFN_ID"));
                workflowNode.setWfgId(pWfgId);
                workflowNode.setWfId(rs.getInt("WF_ID"));
                workflowNodes.add(workflowNode);
            }
        } catch (SQLException e) {
               logger.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowNodesByWfgId method"), e);
        } finally {
            ADSConnectionPool.release(rs,pstm,con);
        }
        return workflowNodes;
    }


    /**
     * Returns one entry per workflow assignment of the object, with ids, object title and folder
     * and workflow names for its view tabs.
     */
    public JSONArray loadWorkflowViewTabs(int objectId, int objectTypeId) {

        JSONArray resultJsonArray = new JSONArray();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.loadwfviewtabs"));
            int pos =0;
            pstm.setInt(++pos, objectId);
            pstm.setInt(++pos, objectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject req = new JSONObject();
                req.put("WFG_ID", rs.getString("WFG_ID"));
                req.put("WF_ID", rs.getString("WF_ID"));
                req.put("WFTA_ID", rs.getString("WFTA_ID"));
                req.put("OBJECT_TITLE", rs.getString("OBJECT_TITLE"));
                req.put("OBJECT_TYPE_ID", rs.getString("OBJECT_TYPE_ID"));
                req.put("WORKFLOW_NAME", rs.getString("WORKFLOW_NAME"));
                req.put("FOLDER_NAME", rs.getString("FOLDER_NAME"));
                resultJsonArray.put(req);
            }
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in loadWorkflowViewTabs method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resultJsonArray;
    
    }


    /**
     * Lists the objects assigned to a workflow for a combo box, each with its object id, type,
     * name and WFG_ID.
     */
    public JSONArray loadWorkflowAssignedObjectsCombo(String workflowId) throws JSONException {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray jsonArray = new JSONArray();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.loadassignedobjscombo"));
            pstm.setString(1, workflowId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject rowData = new JSONObject();
                rowData.put("objectId", rs.getString("OBJECT_ID"));
                rowData.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
                rowData.put("objectName", rs.getString("OBJECT_NAME"));
                rowData.put("wfgId", rs.getString("WFG_ID"));
                jsonArray.put(rowData);
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in loadWorkflowAssignedObjectsCombo method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm,con);
        }
        return jsonArray;
    }

    /**
     * Creates a new assignment for the object, points any node reassignments at the new WFG_ID and
     * optionally inserts the role rows. It then moves or drops the statuses of the old assignment
     * according to flagsJsonObj. With statusExists true and reassignments present, fromParent
     * chooses between moving statuses from the parent assignment fromParentWfgId and moving them
     * from the old assignment through doReAssignment, which also deletes it. With statusExists
     * false, the old assignment is deleted without moving statuses.
     */
    public RequestStatus reAssignWorkflow(WorkflowAssignment assignmentForm, boolean insertRoles, JSONObject flagsJsonObj) {
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        Connection con=null;
        ResultSet rs = null;
        HashMap assignmentIdsMap = new HashMap();
        HashMap returnMap = new HashMap();
        StringBuffer sbuf = null;
        boolean reAssign = false;
        int oldWfgId = 0;
        try {
            con=ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.insertassignments"), new String[]{"WFG_ID"});
            List<NodeConfiguration> nodeConfigList = null;
            List<WorkflowReAssignment> reAssignNodesList = null;
                if (assignmentForm != null) {
                    // The old assignment id must be read here, before the generated id is written
                    // into the same form below.
                    oldWfgId = assignmentForm.getAssignmentId();
                    int workFlowId = assignmentForm.getWorkflowId();
                    String workflowName = assignmentForm.getWorkflowName();
                    String objectName = assignmentForm.getObjectName();
                    int objectId = assignmentForm.getObjectId();
                    int objectTypeId = assignmentForm.getObjectTypeId();
                    pstm.setInt(1, workFlowId);
                    pstm.setInt(2, objectId);
                    pstm.setInt(3, objectTypeId);
                    pstm.setInt(4, assignmentForm.getValid());

                    int recCount = pstm.executeUpdate();
                    if (recCount < 1) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusNumber(-100);
                        requestStatus.setStatusMessage("Create failed!");
                    } else {
                        rs = pstm.getGeneratedKeys();
                        if (rs.next()) {
                            int wfmAssignmentId = rs.getInt(1);
                            assignmentForm.setAssignmentId(wfmAssignmentId);
                            nodeConfigList = assignmentForm.getNodeConfig();
                            if (nodeConfigList != null) {
                                for (int j = 0; j < nodeConfigList.size(); j++) {
                                    NodeConfiguration nodeConfig = (NodeConfiguration) nodeConfigList.get(j);
                                    int nodeId = nodeConfig.getNodeId();
                                    assignmentIdsMap.put(workFlowId + ":" + objectId + ":" + nodeId, Integer.valueOf(wfmAssignmentId));
                                }
                            }
                            reAssignNodesList = assignmentForm.getWorflowReAssignments();
                            if (reAssignNodesList != null && !reAssignNodesList.isEmpty()) {
                                reAssign = true;
                                // Every reassignment now targets the new assignment, which the
                                // later status updates rely on.
                                reAssignNodesList.forEach(wfReassignNode -> wfReassignNode.setTgtWfgId(wfmAssignmentId));
                            }
                            sbuf = new StringBuffer();
                            sbuf.append("Workflow Name: ").append(workflowName);
                            sbuf.append("\nAssignment Id: ").append(wfmAssignmentId);
                            sbuf.append("\nObject Name: ").append(objectName);
                            returnMap.put(Integer.valueOf(wfmAssignmentId), sbuf);
                            requestStatus.setRequestSuccess(true);
                            requestStatus.setUserObject(returnMap);
                        } else {
                            requestStatus.setRequestSuccess(false);
                        }
                    }
                }
            if (insertRoles) {
                List<WorkflowAssignment> assignments = new ArrayList();
                assignments.add(assignmentForm);
                // Role insertion gets null and false, so it borrows its own connection instead of
                // the one held here.
                requestStatus = insertAssignmentRoles(assignmentIdsMap, assignments, requestStatus, null, false);
            }
            try {
                boolean statusExists = false;
                // The flags are read as strings: Boolean.parseBoolean is true only for true,
                // ignoring case, and an absent key counts as false.
                if(flagsJsonObj.has("statusExists")){
                    statusExists = Boolean.parseBoolean(flagsJsonObj.getString("statusExists"));
                }
                
                if(reAssign && assignmentForm != null && statusExists){
                    boolean fromParent = false;
                    int fromParentWfgId = 0;
                    if(flagsJsonObj.has("fromParent")){
                        fromParent = Boolean.parseBoolean(flagsJsonObj.getString("fromParent"));
                    }
                    if(flagsJsonObj.has("fromParentWfgId")){
                        fromParentWfgId = ApplicationUtil.parseInt(flagsJsonObj.get("fromParentWfgId"));
                    }
                    
                    // The statuses come either from the parent assignment's nodes or from the old
                    // assignment's nodes, both read for the same object and type.
                    if(fromParent){
                        List<WorkflowNode> wfNodesByParentWfgId = getWorkflowNodesByWfgId(fromParentWfgId,
                                assignmentForm.getObjectId(), assignmentForm.getObjectTypeId());
                        updateStatusByParentAssignment(assignmentForm, wfNodesByParentWfgId);
                    }else{
                        List<WorkflowNode> wfNodesByWfgId = getWorkflowNodesByWfgId(oldWfgId,
                                assignmentForm.getObjectId(), assignmentForm.getObjectTypeId());
                        doReAssignment(oldWfgId, assignmentForm, wfNodesByWfgId);
                    }
                }
                // With no statuses to move, the old assignment is removed directly.
                if(!statusExists && assignmentForm != null ){
                    deleteAssignment(oldWfgId);
                }
            } catch (JSONException ex) {
               logger.error(ApplicationUtil.escapeJava("Exception Occured in reAssignWorkflow method"), ex);
            }
        } catch (SQLException e) {
               logger.error(ApplicationUtil.escapeJava("Exception Occured in reAssignWorkflow method"), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Moves each listed node's object status onto the new assignment and its mapped target node.
     * It then writes one status-change history entry per node, and sends notification mail per
     * node only after the history write succeeds. The three maps are keyed by source node id.
     * Collectors.toMap throws IllegalStateException when two reassignments share a source node id,
     * and a node whose old id has no mapping throws NullPointerException when the target id is
     * unboxed.
     */
    public RequestStatus updateStatusByParentAssignment(WorkflowAssignment workflowAssignment, List<WorkflowNode> workflowNodes) {
        PreparedStatement pstm = null;
        Connection con=null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            List<WorkflowReAssignment> reAssignments = workflowAssignment.getWorflowReAssignments();
            Map<Integer, Integer> srcTgtWfnIdsMap = reAssignments
                    .stream()
                    .collect(Collectors.toMap(wfReAssignment->wfReAssignment.getSrcWfnId(), wfReAssignment->wfReAssignment.getTgtWfnId()));
            
            Map<Integer, String> oldWFNodeNamesMap = reAssignments
                    .stream()
                    .collect(Collectors.toMap(wfReAssignment->wfReAssignment.getSrcWfnId(), wfReAssignment->wfReAssignment.getSrcStatusTitle()));
            
            Map<Integer, String> newWFNodeNamesMap = reAssignments
                    .stream()
                    .collect(Collectors.toMap(wfReAssignment->wfReAssignment.getSrcWfnId(), wfReAssignment->wfReAssignment.getTgtStatusTitle()));
            
            con=ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.updatestatusbyobjidobjtypeid"));
            for (int i = 0; i < workflowNodes.size(); i++) {
                int pos = 0;
                WorkflowNode workflowNode = workflowNodes.get(i);
                
                // Each node is updated in memory to its new node, assignment, comments, old and
                // new names and workflow, because its toString becomes the history description
                // below.
                workflowNode.setNodeId(srcTgtWfnIdsMap.get(workflowNode.getOldWorkflowNodeId()));
                
                // Bind order: new assignment, target node, object, object type, old assignment,
                // old node. The old assignment id is read here, before setWfgId overwrites it a
                // few lines later.
                pstm.setInt(++pos, workflowAssignment.getAssignmentId());
                pstm.setInt(++pos, srcTgtWfnIdsMap.get(workflowNode.getOldWorkflowNodeId()));
                pstm.setInt(++pos, workflowNode.getObjectId());
                pstm.setInt(++pos, workflowNode.getObjectTypeId());
                pstm.setInt(++pos, workflowNode.getWfgId());
                pstm.setInt(++pos, workflowNode.getOldWorkflowNodeId());
                pstm.addBatch();
                
                workflowNode.setWfgId(workflowAssignment.getAssignmentId());
                workflowNode.setComments(workflowAssignment.getComments());
                workflowNode.setOldWorkflowNodeName(oldWFNodeNamesMap.get(workflowNode.getOldWorkflowNodeId()));
                workflowNode.setNodeName(newWFNodeNamesMap.get(workflowNode.getOldWorkflowNodeId()));
                workflowNode.setWfId(workflowAssignment.getWorkflowId());
            }
            // Success is counted as in updateAssignment: the batch counts are summed when
            // getUpdateCount is negative.
            int recCount[] = pstm.executeBatch();
            int count = pstm.getUpdateCount();
            count = count < 0 ? IntStream.of(recCount).sum() : count;
            if (count < 1) {
                requestStatus.setRequestSuccess(false);
            } else {
                requestStatus.setRequestSuccess(true);
                //Add History
                List<HistoryForm> historyForms = new ArrayList();
                for (WorkflowNode workflowNode : workflowNodes) {
                    HistoryForm historyForm = new HistoryForm();
                    historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE);
                    historyForm.setHistoryDescription(workflowNode.toString());
                    historyForm.setObjectId(workflowNode.getObjectId());
                    historyForm.setObjectTypeId(workflowNode.getObjectTypeId());
                    historyForm.setUserId(userDetails.getUserId());
                    historyForms.add(historyForm);
                }
                // History is written on its own connection. Mail is sent only if that write
                // succeeds.
                requestStatus = HistoryDAO.addHistoryEvents(historyForms, null, false);
                
                if(requestStatus.isRequestSuccess()){
                    WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper(userDetails);
                    for (WorkflowNode workflowNode : workflowNodes) {
                        nodeHelper.checkAndSendEmail(workflowNode, null, false);
                    }
                }
            }
        } catch (SQLException e) {
               logger.error(ApplicationUtil.escapeJava("Exception Occured in updateStatusByParentAssignment method"), e);
        } finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(con);
        }
        return requestStatus;
    }

    /**
     * Resolves workflow and node names from a status-change JSON holding fromWFNId, toWFNId, WFId
     * and wfgId. Oracle uses a different query that also takes toWFNId as parameter 4. Both
     * queries take fromWFNId, toWFNId and WFId as parameters 1 to 3, with 0 bound when WFId is
     * absent. Node ids are read from the JSON as strings and must parse as int.
     */
    public JSONObject getWorkFlowNameAndStageFromHistory(JSONObject statusJson) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet resultSet = null;
        JSONObject jsonObject = new JSONObject();
        try {
            con = ADSConnectionPool.getConnection();
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getstatusnamefromhistory"));
                pstm.setInt(4, Integer.parseInt(statusJson.getString("toWFNId")));
            }else{
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getstatusnamesbystageidandtype"));
            }
            pstm.setInt(1, Integer.parseInt(statusJson.getString("fromWFNId")));
            pstm.setInt(2, Integer.parseInt(statusJson.getString("toWFNId")));
            pstm.setInt(3, statusJson.has("WFId") ? Integer.parseInt(statusJson.getString("WFId")) : 0);
            resultSet = pstm.executeQuery();
            if (resultSet.next()) {
                jsonObject.put("workFlowName", resultSet.getString("WF_NAME"));
                // WFId and wfgId are read again as strings for the result, so they must be present
                // when a row matches.
                jsonObject.put("workFlowId", statusJson.getString("WFId"));
                jsonObject.put("wfgId", statusJson.getString("wfgId"));
                jsonObject.put("statusTitle", resultSet.getString("TO_STATUS"));
                jsonObject.put("nodeId", statusJson.getString("toWFNId"));
                jsonObject.put("WFN_ID", statusJson.getString("fromWFNId"));
                jsonObject.put("NODE_NAME", resultSet.getString("TO_STATUS"));
                jsonObject.put("fromNode", resultSet.getString("FROM_STATUS"));
                jsonObject.put("NODE_TYPE", resultSet.getString("NODE_TYPE"));
            }
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in getWorkFlowNameAndStageFromHistory method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, pstm, con);
        }
        return jsonObject;
    }

    /**
     * Gets the current workflow node of each child object of one type, either under a parent or
     * for the given ids. The query is chosen by child type. With ids, they are inlined through
     * joinNumericIds; otherwise the parent id is bound at position 3, or 4 for custom types. Each
     * row's status-change history JSON gives toWFNId, WorkflowNodeHelper turns the node and object
     * pairs into nodes, and objects it could not resolve are filled in one by one with
     * getWorkFlowNode.
     */
    public List<WorkflowNode> getMetadataWorkflowStatuses(int parentObjectId, String childObjectTypeId, List<String> ids) {
        List<WorkflowNode> workflowNodes = new ArrayList();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con=null;
        try {
            int pos = 0;
            con=ADSConnectionPool.getConnection();
            // The mapping branch is tested first and needs ids; a mapping type without ids falls
            // through to the later checks.
            if (AMMObjectTypes.MM_MAPPING_ID.equals(childObjectTypeId) && !Objects.isNull(ids)) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getmappingstatusesbyids").replace("%MAPIDS%", joinNumericIds(ids)));
            } else   if (childObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                if (ids != null) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getmetadatatabstatuseswhrtabids").replace("TABLEIDS", joinNumericIds(ids)));
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getmetadatatabstatuses"));
                    pstm.setInt(3, parentObjectId);
                }
            } else if (childObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
                if (ids != null) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getmetadatacolstatuseswhrcolids").replace("COLUMNIDS", joinNumericIds(ids)));
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getmetadatacolstatuses"));
                    pstm.setInt(3, parentObjectId);
                }
            } else if (childObjectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
                // The term query takes no parent id, so only the type and history type are bound
                // below.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getbgmtermstatuses"));
            } else if (childObjectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
                if (ids != null) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getbgmrulestatuseswhrruleids").replace("%RULE_IDS%", joinNumericIds(ids)));
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getbgmrulestatuses"));
                    pstm.setInt(3, parentObjectId);
                }
            } else if (childObjectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
                if (ids != null) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getbgmpolicystatuseswhrruleids").replace("%POLICY_IDS%", joinNumericIds(ids)));
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getbgmpolicystatuses"));
                    pstm.setInt(3, parentObjectId);
                }
            } else {
                // Throws RuntimeException when MastersBag returns this same type id for the custom
                // node type.
                if (childObjectTypeId.equals(MastersBag.getId(MastersBag.MasterTypes.BGM_CUSTOM_NODES, childObjectTypeId))) {
                    throw new RuntimeException("Not reachable prepared statement in getMetadataWorkflowStatuses");
                }
                if (ids != null) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getcustomobjstatuseswhrbyids").replace("%CUSTOM_OBJ_IDS%", joinNumericIds(ids)));
                    
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getcustomobjstatuses"));
                    pstm.setInt(4, parentObjectId);
                }
                // For custom types the type id is bound one extra time, so it fills positions 1
                // and 2 and the status-change type goes to 3. In the other branches the type fills
                // 1 and the status-change type fills 2.
                pstm.setString(++pos, childObjectTypeId);
            }
            pstm.setString(++pos, childObjectTypeId);
            pstm.setInt(++pos, ApplicationUtil.historyType.get("STATUSCHANGE").intValue());
            rs = pstm.executeQuery();
            List<String> wfnIds = new ArrayList();
            List<Integer> objectIds = new ArrayList();
            while (rs.next()) {
                String historyDesc = rs.getString("HISTORYDESC");
                // An empty description is parsed as {}, so it is skipped instead of failing. Only
                // entries that have toWFNId are collected, keeping wfnIds and objectIds the same
                // length and in the same order.
                JSONObject statusJson = new JSONObject("".equals(historyDesc) ? "{}" : historyDesc);
                if (statusJson.length() > 0 && statusJson.has("toWFNId")) {
                    wfnIds.add(statusJson.getString("toWFNId"));
                    objectIds.add(rs.getInt("OBJECTID"));
                }
            }
            WorkflowNodeHelper wfNodeHelper = new WorkflowNodeHelper();
            workflowNodes = wfNodeHelper.getWorkflowNodes(wfnIds, objectIds);
            // A size difference means some objects got no node from the helper; each missing
            // object id gets a single lookup of its current or historical node.
            if (objectIds.size() != workflowNodes.size()) {
                List<Integer> existingObjectIds = new ArrayList();
                workflowNodes.forEach(node -> existingObjectIds.add(node.getObjectId()));
                for (int objectId : objectIds) {
                    if (!existingObjectIds.contains(objectId)) {
                        workflowNodes.add(getWorkFlowNode(objectId + "", childObjectTypeId));
                    }
                }
            }
        } catch (SQLException | JSONException e) {
               logger.error(ApplicationUtil.escapeJava("Exception Occured in getMetadataWorkflowStatuses method"), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return workflowNodes;
    }

    /**
     * Builds a WorkflowNode from the object's current status. When there is none, it uses the last
     * status-change history, and fills the node only when that lookup produced a NODE_TYPE. The
     * object id and type are set after either path, so they are present even when no node was
     * found.
     */
    public WorkflowNode getWorkFlowNode(String objectId, String objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet resultSet = null;
        WorkflowNode workflowNode = new WorkflowNode();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowDAO.getworkflownameandstage"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            resultSet = pstm.executeQuery();
            if (resultSet.next()) {
                workflowNode.setWfId(resultSet.getInt("WF_ID"));
                workflowNode.setStatusTitle(resultSet.getString("STATUS_TITLE"));
                workflowNode.setNodeId(resultSet.getInt("NODE_ID"));
                workflowNode.setNodeType(resultSet.getString("NODE_TYPE"));
                workflowNode.setNodeName(resultSet.getString("TO_NODE"));
                workflowNode.setWfgId(resultSet.getInt("WFG_ID"));
            } else {
                HistoryForm historyForm = HistoryDAO.getLastHistoryByHistoryTypeId(Integer.parseInt(objectId), Integer.parseInt(objectTypeId), ApplicationUtil.historyType.get("STATUSCHANGE").intValue());
                if (historyForm != null && historyForm.getHistoryDescription() != null && historyForm.getHistoryDescription().contains("fromWFNId")) {
                    JSONObject statusJson = new JSONObject(historyForm.getHistoryDescription());
                    if (statusJson.length() > 0) {
                        JSONObject workflowNodeJson = getWorkFlowNameAndStageFromHistory(statusJson);
                        if (workflowNodeJson != null && workflowNodeJson.length() > 0 && workflowNodeJson.has("NODE_TYPE")) {
                            workflowNode.setWfId(workflowNodeJson.getInt("workFlowId"));
                            workflowNode.setWfgId(workflowNodeJson.getInt("wfgId"));
                            workflowNode.setStatusTitle(workflowNodeJson.getString("statusTitle"));
                            workflowNode.setNodeId(workflowNodeJson.getInt("nodeId"));
                            workflowNode.setNodeType(workflowNodeJson.getString("NODE_TYPE"));
                            workflowNode.setNodeName(workflowNodeJson.getString("NODE_NAME"));
                            workflowNode.setOldWorkflowNodeName(workflowNodeJson.getString("fromNode"));
                        }
                    }
                }
            }
            // These parses run after a query was already made with the same strings, so
            // non-numeric ids fail only here, with a NumberFormatException this method does not
            // catch.
            workflowNode.setObjectId(Integer.parseInt(objectId));
            workflowNode.setObjectTypeId(Integer.parseInt(objectTypeId));
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in getWorkFlowNameAndStage method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, pstm, con);
        }
        return workflowNode;
    }
    
    /**
     * Copies status rows from one object to another by an update bound with the new id, the old id
     * and the type, in that order. Success needs at least one updated row.
     */
    public RequestStatus copyMapWorkflowStatus(String oldObjectId, String newObjectId, String objectTypeId) {
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        Connection con = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowdao.updatestatusbyobjid"));
            int i=0;
            pstm.setString(++i, newObjectId);
            pstm.setString(++i, oldObjectId);
            pstm.setString(++i, objectTypeId);
            int updateCount = pstm.executeUpdate();
            if (updateCount > 0) {
                requestStatus.setRequestSuccess(true);
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during the copyMapWorkflowStatus ", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }
        
    /**
     * Reads the old object's status-change history for the current user's id, re-targets each
     * entry to the new object id and writes them as new history events. It relies on the
     * userDetails field, and any Exception is logged while the default status is returned.
     */
    public RequestStatus copyMapWorkflowHistory(String oldObjectId, String newObjectId, String objectTypeId) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            ArrayList<HistoryForm> historyForms = HistoryDAO.getHistoryDetailsByHistoryTypeId(ApplicationUtil.parseInt(oldObjectId), ApplicationUtil.parseInt(objectTypeId), ApplicationUtil.historyType.get("STATUSCHANGE").intValue(), userDetails.getUserId());
            historyForms.stream().forEach(historyForm -> historyForm.setObjectId(ApplicationUtil.parseInt(newObjectId)));
            requestStatus = HistoryDAO.addHistoryEvents(historyForms, null, false);
        } catch (Exception e) {
            logger.error("Exception Occured during the copyMapWorkflowHistory ", e);
        }
        return requestStatus;
    }

    /**
     * Joins ids for inlining into query text, trimming each and parsing it as a long: [" 12",
     * "007"] gives 12,7. A non-numeric id throws NumberFormatException, which propagates out of
     * getMetadataWorkflowStatuses because that method does not catch it.
     */
    private static String joinNumericIds(List<String> ids) {
        return ids.stream().map(id -> String.valueOf(Long.parseLong(id.trim()))).collect(Collectors.joining(","));
    }
}
