/*
 * Reads and writes workflow stage definitions and workflow map diagrams, turning database rows
 * into JSON node and link arrays and saving an edited diagram back. Most methods take their own
 * pooled connection from ADSConnectionPool, run a query looked up by key through QueryReader, and
 * release result set, statement and connection in a finally block; loadWorkflowTriggers can
 * instead borrow a caller's connection. Database and JSON failures are logged, and the method
 * returns what it had built so far or a RequestStatus carrying a success flag and message.
 * updateWorkflowConnections and updateWorkflowStage(WorkflowStage) run several statements in one
 * transaction and roll back on an exception. The node-user lookups choose a query, and the order
 * of its parameters, from the parent or object type id.
 */
package com.ads.workflowmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.ads.workflowmanager.vo.WorkflowStage;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.util.RoleHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowStageDAO {

	private static final Logger LOGGER = LogManager.getLogger(WorkflowStageDAO.class);
	/**
	 * Key names shared by the JSON that the two diagram getters build and the JSON that
	 * updateWorkflowConnections reads back, so a diagram only round-trips while both sides use
	 * these same names.
	 */
	private final String LINK_DATA = "linkDataArray";
	private final String NODE_DATA = "nodeDataArray";
	/**
	 * The delete and update arrays are read only by updateWorkflowConnections: the delete array
	 * holds plain node keys, and the update array holds objects whose from and to fields are node
	 * keys.
	 */
	private final String DELETE_NODE_DATA = "deleteJsonArray";
	private final String UPDATE_NODE_DATA = "updateJsonArray";

	/**
	 * Builds the diagram for workflow wfmId in three passes over one connection: node rows, then
	 * link rows, then role rows folded into the matching nodes. Each node merges fixed fields with
	 * the JSON stored in its UI_PROPERTIES column, and the UI keys win on a name clash. When the
	 * workflow has no nodes, the link and role queries are skipped and an empty link array is set.
	 * A failing query or parse stops the work, and the partly filled object is returned.
	 */
	public JSONObject getWorkflowConnections(int wfmId) {

		JSONObject diagramJSON = new JSONObject();
		JSONArray nodeDataArray = new JSONArray();
		JSONArray linkDataArray = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos = 0;

		try {
			// The class tag is put before any query runs, so even a load that fails on the first
			// query returns an object carrying it.
			diagramJSON.put("class", "go.GraphLinksModel");
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodes"));
			// The node query has two placeholders, and both receive the same workflow id.
			pstm.setInt(++pos, wfmId);
			pstm.setInt(++pos, wfmId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				// wfn_Id carries the database row id as text, while key carries NODE_ID_TYPE;
				// updateWorkflowConnections matches a link's from and to values against this key,
				// and the role pass below matches on wfn_Id.
				json.put("wfn_Id", rs.getString("WFN_ID"));
				json.put("id", rs.getInt("NODE_ID"));
				json.put("key", rs.getString("NODE_ID_TYPE"));
				json.put("text", rs.getString("NODE_NAME"));
				json.put("status", rs.getString("STATUS_TITLE"));
				json.put("category", rs.getString("NODE_TYPE"));
				// UI_PROPERTIES must parse as a JSON object; malformed text throws JSONException,
				// which abandons the remaining passes and returns the object built up to this
				// point.
				JSONObject uiJson = new JSONObject(rs.getString("UI_PROPERTIES"));
				JSONObject mergeJSONObjects = mergeJSONObjects(json, uiJson);
				nodeDataArray.put(mergeJSONObjects);
			}
			diagramJSON.put(NODE_DATA, nodeDataArray);

			// Only the node query's result set and statement are released here; the connection
			// stays open for the link and role queries and is released in the finally block.
			ADSConnectionPool.release(rs, pstm);
			if (nodeDataArray.length() > 0) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowConnections"));
				pos = 0;
				pstm.setInt(++pos, wfmId);
				pstm.setInt(++pos, wfmId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					JSONObject json = new JSONObject();
					json.put("from", rs.getString("SOURCE_WFN_ID_TYPE"));
					json.put("to", rs.getString("TARGET_WFN_ID_TYPE"));
					json.put("fromId", rs.getString("SOURCE_WFN_ID"));
					json.put("toId", rs.getString("TARGET_WFN_ID"));
					// A link whose UI_PROPERTIES is the empty string keeps only its four id
					// fields; any other value must parse as a JSON object and is merged over those
					// fields.
					if (!"".equals(rs.getString("UI_PROPERTIES"))) {
						JSONObject linkJson = new JSONObject(rs.getString("UI_PROPERTIES"));
						JSONObject mergeJSONObjects = mergeJSONObjects(json, linkJson);
						linkDataArray.put(mergeJSONObjects);
					} else {
						linkDataArray.put(json);
					}
				}
				diagramJSON.put(LINK_DATA, linkDataArray);

				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRoles"));
				pos = 0;
				pstm.setInt(++pos, wfmId);
				pstm.setInt(++pos, wfmId);
				rs = pstm.executeQuery();
				// Each role row is compared with every node through a linear scan, so the cost is
				// role rows times nodes; if several rows match the same node, the values of the
				// last row are kept.
				while (rs.next()) {
					// adding roles info into node json
					for (int i = 0; i < nodeDataArray.length(); i++) {
						JSONObject json = nodeDataArray.getJSONObject(i);
						// The node's wfn_Id is kept as text and parsed so it can be
						// compared with the integer NODE_ID of the role row.
						if (Integer.parseInt(json.getString("wfn_Id")) == rs.getInt("NODE_ID")) {
							// Roles holds the value that updateWorkflowConnections later splits on
							// commas into objectId_typeId pairs, and OrginalRoles keeps the same
							// loaded value beside it.
							json.put("Roles", rs.getString("ROLE_IDS"));
							json.put("OrginalRoles", rs.getString("ROLE_IDS"));
							json.put("RoleNames", rs.getString("ROLE_NAMES"));
						}
					}
				}
			} else {
				diagramJSON.put(LINK_DATA, linkDataArray);
			}

		} catch (JSONException | SQLException | NumberFormatException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowConnections method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return diagramJSON;
	}

	/**
	 * Same node and link passes as getWorkflowConnections, but without the status field. Role
	 * names come from the assignment identified by wfgId instead of the workflow's own node roles,
	 * and each node gets two lists, RoleNames and RoleGroupNames. Roles and OrginalRoles are not
	 * set here, and a node with no assignment rows gets neither role key.
	 */
	public JSONObject getWorkflowConnectionsWithAssignRoles(int wfmId, int wfgId) {

		JSONObject diagramJSON = new JSONObject();
		JSONArray nodeDataArray = new JSONArray();
		JSONArray linkDataArray = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos = 0;

		try {
			diagramJSON.put("class", "go.GraphLinksModel");
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodes"));
			pstm.setInt(++pos, wfmId);
			pstm.setInt(++pos, wfmId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				json.put("wfn_Id", rs.getString("WFN_ID"));
				json.put("id", rs.getInt("NODE_ID"));
				json.put("key", rs.getString("NODE_ID_TYPE"));
				json.put("text", rs.getString("NODE_NAME"));
				json.put("category", rs.getString("NODE_TYPE"));
				JSONObject uiJson = new JSONObject(rs.getString("UI_PROPERTIES"));
				JSONObject mergeJSONObjects = mergeJSONObjects(json, uiJson);
				nodeDataArray.put(mergeJSONObjects);
			}
			diagramJSON.put(NODE_DATA, nodeDataArray);

			ADSConnectionPool.release(rs, pstm);
			if (nodeDataArray.length() > 0) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowConnections"));
				pos = 0;
				pstm.setInt(++pos, wfmId);
				pstm.setInt(++pos, wfmId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					JSONObject json = new JSONObject();
					json.put("from", rs.getString("SOURCE_WFN_ID_TYPE"));
					json.put("to", rs.getString("TARGET_WFN_ID_TYPE"));
					json.put("fromId", rs.getString("SOURCE_WFN_ID"));
					json.put("toId", rs.getString("TARGET_WFN_ID"));
					if (!"".equals(rs.getString("UI_PROPERTIES"))) {
						JSONObject linkJson = new JSONObject(rs.getString("UI_PROPERTIES"));
						JSONObject mergeJSONObjects = mergeJSONObjects(json, linkJson);
						linkDataArray.put(mergeJSONObjects);
					} else {
						linkDataArray.put(json);
					}
				}
				diagramJSON.put(LINK_DATA, linkDataArray);

				ADSConnectionPool.release(rs, pstm);
				// The assignment role query takes only wfgId, unlike the workflow queries above,
				// which bind wfmId twice.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowAssignNodeRoles"));
				pos = 0;
				pstm.setInt(++pos, wfgId);
				rs = pstm.executeQuery();
				StringBuilder rolesSb = new StringBuilder();
				StringBuilder roleGroupsSb = new StringBuilder();
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				// Groups rows by WFN_ID and relies on the rows of one node arriving next to each
				// other. When the id changes, the finished group is pushed and both builders
				// restart. Example: rows (5, A, role), (5, B, group), (7, C, role) give {wfnId 5,
				// RoleNames "A,", RoleGroupNames "B,"} and {wfnId 7, RoleNames "C,",
				// RoleGroupNames ""}. A node whose rows are not adjacent yields two entries, and
				// the later entry overwrites the earlier one during the merge below.
				while (rs.next()) {
					String wfnId = rs.getString("WFN_ID");

					if (jsonObject.length() > 0 && !jsonObject.getString("wfnId").equals(wfnId)) {
						jsonArray.put(jsonObject);
						jsonObject = new JSONObject();
						rolesSb = new StringBuilder();
						roleGroupsSb = new StringBuilder();
					}
					String objectTypeId = rs.getString("ROLE_TYPE_ID");
					// The test uses contains, not equals, so any ROLE_TYPE_ID whose text includes
					// the role-groups type id is counted as a group.
					if (objectTypeId.contains(AMMObjectTypes.ROLES_GROUPS_ID)) {
						// Every name is followed by a comma, so both lists keep a trailing comma,
						// as in "A,B,".
						roleGroupsSb.append(rs.getString("ROLE_NAME")).append(",");
					} else {
						rolesSb.append(rs.getString("ROLE_NAME")).append(",");
					}
					jsonObject.put("wfnId", wfnId);
					jsonObject.put("RoleNames", rolesSb.toString());
					jsonObject.put("RoleGroupNames", roleGroupsSb.toString());
				}
				// The last group is pushed after the loop; when the query returned no rows, this
				// pushes an empty object, which the length test below skips.
				jsonArray.put(jsonObject);
				for (int i = 0; i < nodeDataArray.length(); i++) {
					JSONObject json = nodeDataArray.getJSONObject(i);
					if (jsonArray.length() > 0) {
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject dbRolesJson = jsonArray.getJSONObject(j);
							// Both ids are parsed to int before comparing, so text that differs
							// only in form, such as "05" and "5", still matches.
							if (dbRolesJson.length() > 0 && Integer.parseInt(json.getString("wfn_Id")) == Integer
									.parseInt(dbRolesJson.getString("wfnId"))) {
								String roleNames = dbRolesJson.getString("RoleNames");
								String roleGroupNames = dbRolesJson.getString("RoleGroupNames");
								json.put("RoleNames", roleNames);
								json.put("RoleGroupNames", roleGroupNames);
							}
						}
					}
				}
			} else {
				diagramJSON.put(LINK_DATA, linkDataArray);
			}

		} catch (JSONException | SQLException | NumberFormatException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowConnectionsWithAssignRoles method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return diagramJSON;
	}

	/**
	 * Returns a new object holding every key of json1 and then every key of json2, so json2 wins
	 * on a clash. For example, {text:"A", fill:"red"} merged with {fill:"blue", loc:"0 0"} gives
	 * {text:"A", fill:"blue", loc:"0 0"}. Keys are put into a new top-level object, so the key
	 * sets of the two inputs are not changed. A JSONException is logged, and the object built so
	 * far is returned.
	 */
	public static JSONObject mergeJSONObjects(JSONObject json1, JSONObject json2) {
		JSONObject mergedJSON = new JSONObject();
		try {
			mergedJSON = new JSONObject(json1, JSONObject.getNames(json1));
			for (String crunchifyKey : JSONObject.getNames(json2)) {
				mergedJSON.put(crunchifyKey, json2.get(crunchifyKey));
			}

		} catch (JSONException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in mergeJSONObjects method " + e.getMessage()));
		}
		return mergedJSON;
	}

	/**
	 * Saves an edited diagram for workflow wfmId in one transaction. It upserts each node,
	 * replaces all link rows and node role rows, moves or removes the workflow status of objects
	 * on re-pointed or deleted nodes and records history entries for them, and then passes the
	 * saved node ids to updateworkflownodesbydiagram before committing. The diagram must contain
	 * all four arrays, or getJSONArray throws before any connection is taken. Each node object in
	 * nodeDataArray gains a NODEID field holding its database id as text.
	 */
	public RequestStatus updateWorkflowConnections(int wfmId, JSONObject diagramData, String userId, int moduleId) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement delNodePstm = null;
		PreparedStatement copmPstm = null;
		PreparedStatement updateWfPstm = null;
		PreparedStatement nodeCountPstm = null;
		ResultSet rs = null;
		ResultSet countRs = null;
		int recCount;
		int pos;
		int nodeId;
		int wfnId;
		// Maps a node key (NODE_ID_TYPE) to its WFN_ID; it is filled only when the delete or
		// update array is non-empty, and those are the only steps that read it.
		HashMap<String, Integer> wfnIds = new HashMap<>();
		// Maps an S_WFN_ID to object type id to distinct object ids from getAllWorkflowNodes.
		// Example: rows (12, type 3, object 40), (12, 3, 41) and (12, 3, 40) give {12: {3: [40,
		// 41]}}, because the repeated 40 is skipped.
		HashMap<Integer, Map<Integer, List<Integer>>> workflowStatusMap = new HashMap<>();
		try {
			JSONArray nodeDataArray = diagramData.getJSONArray(NODE_DATA);
			JSONArray linkDataArray = diagramData.getJSONArray(LINK_DATA);
			JSONArray deleteJsonArray = diagramData.getJSONArray(DELETE_NODE_DATA);
			JSONArray updateJsonArray = diagramData.getJSONArray(UPDATE_NODE_DATA);
			// An empty diagram is rejected before a connection is taken, so con stays null and the
			// finally block neither rolls back nor touches the database.
			if (nodeDataArray.length() == 0 && linkDataArray.length() == 0) {
				req.setRequestSuccess(false);
				req.setStatusNumber(-100);
				return req;
			}
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, every write until the commit near the end forms one unit,
			// which the catch block or the success check in finally rolls back.
			con.setAutoCommit(false);
			nodeCountPstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowdao.getnodecount"));
			copmPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.insertWorkflowNodes"),
					new String[] { "WFN_ID" });
			updateWfPstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowdao.updateworkflownodes"));
			// For each node, getnodecount looks for an existing row by workflow, category and id.
			// When a row is found, its UI properties are updated and its WFN_ID is reused;
			// otherwise a row is inserted and the generated key is read back. Either way the id is
			// stored on the node as NODEID text, which every later step reads. A node left without
			// NODEID makes a later getString throw JSONException, which rolls back the whole save.
			for (int i = 0; i < nodeDataArray.length(); i++) {
				wfnId = 0;
				pos = 0;
				JSONObject json = nodeDataArray.getJSONObject(i);
				nodeCountPstm.setInt(++pos, wfmId);
				nodeCountPstm.setString(++pos, json.getString("category"));
				nodeCountPstm.setString(++pos, json.getString("id"));
				countRs = nodeCountPstm.executeQuery();
				pos = 0;
				if (countRs.next()) {
					wfnId = countRs.getInt("WFN_ID");
					ADSConnectionPool.release(countRs);
					// Only fill and loc are saved as the node's UI properties, so any other visual
					// keys on the node are dropped; both must be present, or getString throws.
					JSONObject uiJson = new JSONObject();
					uiJson.put("fill", json.getString("fill"));
					uiJson.put("loc", json.getString("loc"));
					updateWfPstm.setString(++pos, uiJson.toString());
					updateWfPstm.setInt(++pos, 1);
					updateWfPstm.setInt(++pos, wfnId);
					recCount = updateWfPstm.executeUpdate();
					if (recCount > 0) {
						json.put("NODEID", String.valueOf(wfnId));
					}
				} else {
					copmPstm.setInt(++pos, wfmId);
					copmPstm.setString(++pos, json.getString("category"));
					copmPstm.setString(++pos, json.getString("id"));
					JSONObject uiJson = new JSONObject();
					uiJson.put("fill", json.getString("fill"));
					uiJson.put("loc", json.getString("loc"));
					copmPstm.setString(++pos, uiJson.toString());
					copmPstm.setInt(++pos, 1);
					recCount = copmPstm.executeUpdate();
					if (recCount > 0) {
						// The success flag is raised here only on the insert path; a save that
						// only updates existing nodes depends on the batch results below.
						req.setRequestSuccess(true);
						rs = copmPstm.getGeneratedKeys();
						if (rs.next()) {
							nodeId = rs.getInt(1);
							json.put("NODEID", String.valueOf(nodeId));
						}
					}
				}
			}
			ADSConnectionPool.release(updateWfPstm);
			ADSConnectionPool.release(copmPstm);
			ADSConnectionPool.release(nodeCountPstm);
			pos = 0;
			//Deleting existing node connections of the Workflow Map
			delNodePstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.deleteWorkflowConnections"));
			// The delete takes wfmId twice; all existing links of the workflow are removed before
			// the diagram's links are inserted again.
			delNodePstm.setInt(++pos, wfmId);
			delNodePstm.setInt(++pos, wfmId);
			delNodePstm.executeUpdate();
			ADSConnectionPool.release(delNodePstm);
			copmPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.insertWorkflowNodesConnections"));

			// Resolves each link's from and to keys to the NODEID of the node with the same key;
			// an end that matches no node stays 0 and is inserted as 0, and when two nodes share a
			// key, the later one wins. Only the link's controls array is saved as its UI
			// properties, and a link without controls throws JSONException, which rolls back the
			// save.
			for (int i = 0; i < linkDataArray.length(); i++) {
				pos = 0;
				JSONObject ljson = linkDataArray.getJSONObject(i);
				int sourceNodeId = 0;
				int targetNodeId = 0;
				for (int j = 0; j < nodeDataArray.length(); j++) {
					JSONObject njson = nodeDataArray.getJSONObject(j);
					if (ljson.getString("from").equals(njson.getString("key"))) {
						sourceNodeId = Integer.parseInt(njson.getString("NODEID"));
					}
					if (ljson.getString("to").equals(njson.getString("key"))) {
						targetNodeId = Integer.parseInt(njson.getString("NODEID"));
					}
				}
				JSONObject uiJson = new JSONObject();
				uiJson.put("controls", ljson.getJSONArray("controls"));
				copmPstm.setInt(++pos, sourceNodeId);
				copmPstm.setInt(++pos, targetNodeId);
				copmPstm.setString(++pos, uiJson.toString());
				copmPstm.addBatch();
			}
			// The success flag and message are set only when the batch returned at least one
			// result.
			int executeBatch[] = copmPstm.executeBatch();
			if (executeBatch.length > 0) {
				req.setRequestSuccess(true);
				req.setStatusMessage("Workflow Diagram is saved successfully");
			}

			ADSConnectionPool.release(copmPstm);
			pos = 0;
			//Deleting node roles from map
			delNodePstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.deleteworkflownoderoles"));
			// All role rows of the workflow's nodes are deleted and then inserted again from the
			// Roles field of each node below.
			delNodePstm.setInt(++pos, wfmId);
			delNodePstm.executeUpdate();
			ADSConnectionPool.release(delNodePstm);

			copmPstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.insertWorkflowNodeRoles"));

			// Roles is a comma list of objectId_typeId pairs. For example, "4_7,9_7," inserts
			// (NODEID, 4, 7) and (NODEID, 9, 7), and the empty piece left after the trailing comma
			// is skipped. A node without Roles, or with an empty Roles value, gets no role rows.
			for (int k = 0; k < nodeDataArray.length(); k++) {
				JSONObject rJson = nodeDataArray.getJSONObject(k);
				// getObject returns the default "" when the key is missing, where getString would
				// throw.
				String roles = (String) getObject(rJson, "Roles", "");
				if (!"".equals(roles)) {
					String[] split = rJson.getString("Roles").split(",");
					for (String split1 : split) {
						if (!"".equals(split1)) {
							String[] roleObjAndTypeId = split1.split("_");
							pos = 0;
							copmPstm.setString(++pos, rJson.getString("NODEID"));
							copmPstm.setString(++pos, roleObjAndTypeId[0]);
							copmPstm.setString(++pos, roleObjAndTypeId[1]);
							copmPstm.addBatch();
						}
					}
				}
			}
			int executeBatch2[] = copmPstm.executeBatch();
			if (executeBatch2.length > 0) {
				req.setRequestSuccess(true);
				req.setStatusMessage("Workflow Diagram is saved successfully");
			}
			ADSConnectionPool.release(copmPstm);

			int wfgId = 0;
			// The node lookup is loaded only when there are deletions or re-points, because only
			// those steps need node keys resolved to ids or objects grouped by node.
			if (deleteJsonArray.length() > 0 || updateJsonArray.length() > 0) {
				PreparedStatement wfnIdspstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowStageDAO.getAllWorkflowNodes"));
				wfnIdspstm.setInt(1, wfmId);
				ResultSet wfnRs = wfnIdspstm.executeQuery();
				while (wfnRs.next()) {
					wfnIds.put(wfnRs.getString("NODE_ID_TYPE"), wfnRs.getInt("WFN_ID"));
					// Every row overwrites wfgId, so it ends with the WFG_ID of the last row, or 0
					// when the query returned nothing.
					wfgId = wfnRs.getInt("WFG_ID");
					int s_wnf_id = wfnRs.getInt("S_WFN_ID");
					// Only rows with a positive S_WFN_ID add to workflowStatusMap; other rows
					// still register their key in wfnIds.
					if (s_wnf_id > 0) {
						int s_object_id = wfnRs.getInt("S_OBJECT_ID");
						int s_object_type_id = wfnRs.getInt("S_OBJECT_TYPE_ID");
						Map<Integer, List<Integer>> objectIdsByType = workflowStatusMap.get(s_wnf_id);
						if (objectIdsByType == null) {
							objectIdsByType = new HashMap<>();
						}
						List<Integer> objectIds = objectIdsByType.get(s_object_type_id);
						if (objectIds == null) {
							objectIds = new ArrayList<>();
							objectIds.add(s_object_id);
						} else if (!objectIds.contains(s_object_id)) {
							objectIds.add(s_object_id);
						}
						objectIdsByType.put(s_object_type_id, objectIds);
						workflowStatusMap.put(s_wnf_id, objectIdsByType);
					}
				}
				ADSConnectionPool.release(wfnRs, wfnIdspstm);
			}

			PreparedStatement getStatusObjectspstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowStageDAO.getWorkflowStausObjects"));
			for (int n = 0; n < updateJsonArray.length(); n++) {
				JSONObject updateNodeJson = updateJsonArray.getJSONObject(n);
				getStatusObjectspstm.setInt(1, wfnIds.get(updateNodeJson.getString("from")));
				ResultSet statusRes = getStatusObjectspstm.executeQuery();
				while (statusRes.next()) {
					JSONObject desc = new JSONObject();
					desc.put("WFId", wfmId);
					desc.put("wfgId", wfgId);
					desc.put("fromWFNId", wfnIds.get(updateNodeJson.getString("from")));
					desc.put("toWFNId", wfnIds.get(updateNodeJson.getString("to")));
					desc.put("comments", "workflow node has been re-assigned");
					JSONObject archiveJson = new JSONObject();
					for (int m = 0; m < nodeDataArray.length(); m++) {
						JSONObject nodeJson = nodeDataArray.getJSONObject(m);
						if (nodeJson.getInt("NODEID") == wfnIds.get(updateNodeJson.getString("from"))) {
							archiveJson.put("fromStatus", nodeJson.getString("status"));
							archiveJson.put("fromNode", nodeJson.getString("text"));
						} else if (nodeJson.getInt("NODEID") == wfnIds.get(updateNodeJson.getString("to"))) {
							archiveJson.put("toStatus", nodeJson.getString("status"));
							archiveJson.put("toNode", nodeJson.getString("text"));
						}
					}
					desc.put("archive", archiveJson);
				}
			}
			ADSConnectionPool.release(getStatusObjectspstm);

			// For every object returned by getWorkflowStausObjects for a deleted node, a
			// status-change history entry is written on the same connection, so it belongs to the
			// transaction. Its description records the move from the deleted node to the node that
			// wfnIds lists under the key "1_T", together with the status and text of both nodes
			// taken from nodeDataArray. After all entries are written, the status rows of every
			// deleted node are removed in one batch.
			if (deleteJsonArray.length() > 0) {
				PreparedStatement getStausPstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowStageDAO.getWorkflowStausObjects"));
				for (int k = 0; k < deleteJsonArray.length(); k++) {
					String deleteNode = deleteJsonArray.getString(k);
					// Each deleted key must be present in wfnIds, which was loaded above from the
					// same workflow.
					getStausPstm.setInt(1, wfnIds.get(deleteNode));
					ResultSet statusRs = getStausPstm.executeQuery();
					while (statusRs.next()) {
						JSONObject desc = new JSONObject();
						desc.put("WFId", wfmId);
						desc.put("fromWFNId", wfnIds.get(deleteNode));
						desc.put("toWFNId", wfnIds.get("1_T"));
						desc.put("comments", "workflow node send back to " + ApplicationUtil.triggerStatusTitle);
						JSONObject archiveJson = new JSONObject();
						for (int m = 0; m < nodeDataArray.length(); m++) {
							JSONObject nodeJson = nodeDataArray.getJSONObject(m);
							// getInt parses the NODEID text stored during the node loop, so the
							// ids compare as numbers.
							if (nodeJson.getInt("NODEID") == wfnIds.get(deleteNode)) {
								archiveJson.put("fromStatus", nodeJson.getString("status"));
								archiveJson.put("fromNode", nodeJson.getString("text"));
							} else if (nodeJson.getInt("NODEID") == wfnIds.get("1_T")) {
								archiveJson.put("toStatus", nodeJson.getString("status"));
								archiveJson.put("toNode", nodeJson.getString("text"));
							}
						}
						desc.put("archive", archiveJson);
						RequestStatus historyEvent = HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE,
								desc.toString(), statusRs.getInt("OBJECT_ID"), statusRs.getInt("OBJECT_TYPE_ID"),
								userId, con, true);
						// A failed history write returns immediately with status -100 and success
						// false, and the finally block then rolls back everything written so far,
						// including the node and link changes.
						if (!historyEvent.isRequestSuccess()) {
							req.setRequestSuccess(false);
							req.setStatusNumber(-100);
							return req;
						}
					}
					ADSConnectionPool.release(statusRs);
				}
				ADSConnectionPool.release(getStausPstm);

				PreparedStatement deleteStausPstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.workflowmanager.dao.WorkflowStageDAO.deleteWorkflowStaus"));
				for (int k = 0; k < deleteJsonArray.length(); k++) {
					String deleteNode = deleteJsonArray.getString(k);
					deleteStausPstm.setInt(1, wfnIds.get(deleteNode));
					deleteStausPstm.addBatch();
				}
				deleteStausPstm.executeBatch();
				ADSConnectionPool.release(deleteStausPstm);
			}

			// For each re-pointed node, the objects recorded under the from node's WFN_ID are
			// moved to the to node through updateWorkflowStaus bound with (to WFN_ID, object id,
			// type id), and one history entry is written for each object. Example: {from:"a",
			// to:"b"} with wfnIds {a:12, b:15} and a status map of {12:{3:[40,41]}} batches (15,
			// 40, 3) and (15, 41, 3).
			if (updateJsonArray.length() > 0) {
				PreparedStatement updateSatusPstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowStageDAO.updateWorkflowStaus"));
				for (int n = 0; n < updateJsonArray.length(); n++) {
					JSONObject updateNodeJson = updateJsonArray.getJSONObject(n);
					Map<Integer, List<Integer>> objectIdsByType = workflowStatusMap
							.get(wfnIds.get(updateNodeJson.getString("from")));
					// A from node with no recorded objects leaves nothing to move, and no batch
					// runs for it.
					if (objectIdsByType != null) {
						int i = 0;
						for (Map.Entry<Integer, List<Integer>> entry : objectIdsByType.entrySet()) {
							if (entry != null) {
								i++;
								Integer objectTypeId = entry.getKey();
								List<Integer> objectIds = entry.getValue();
								for (Integer objectId : objectIds) {
									updateSatusPstm.setInt(1, wfnIds.get(updateNodeJson.getString("to")));
									updateSatusPstm.setInt(2, objectId);
									updateSatusPstm.setInt(3, objectTypeId);
									updateSatusPstm.addBatch();

									JSONObject desc = new JSONObject();
									desc.put("WFId", wfmId);
									desc.put("wfgId", wfgId);
									desc.put("fromWFNId", wfnIds.get(updateNodeJson.getString("from")));
									desc.put("toWFNId", wfnIds.get(updateNodeJson.getString("to")));
									desc.put("comments", "workflow node has been re-assigned");
									JSONObject archiveJson = new JSONObject();
									for (int m = 0; m < nodeDataArray.length(); m++) {
										JSONObject nodeJson = nodeDataArray.getJSONObject(m);
										if (nodeJson.getInt("NODEID") == wfnIds
												.get(updateNodeJson.getString("from"))) {
											archiveJson.put("fromStatus", nodeJson.getString("status"));
											archiveJson.put("fromNode", nodeJson.getString("text"));
										} else if (nodeJson.getInt("NODEID") == wfnIds
												.get(updateNodeJson.getString("to"))) {
											archiveJson.put("toStatus", nodeJson.getString("status"));
											archiveJson.put("toNode", nodeJson.getString("text"));
										}
									}
									desc.put("archive", archiveJson);
									HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE, desc.toString(),
											objectId, objectTypeId, userId, con, true);
								}
							}
						}
						// i counts the type entries visited; the batch runs once for each update
						// entry that had any, and clearing it afterwards keeps the next entry's
						// rows out of this batch.
						if (i > 0) {
							updateSatusPstm.executeBatch();
							updateSatusPstm.clearBatch();
							updateSatusPstm.clearParameters();
						}
					}
				}
				ADSConnectionPool.release(updateSatusPstm);
			}

			// Every node's NODEID is collected into one comma list, such as "12,15,18", bound as a
			// single string along with VALID 0 and wfmId; how the list is matched is decided by
			// the query.
			List<Integer> nodeIdsList = new ArrayList<>();
			for (int j = 0; j < nodeDataArray.length(); j++) {
				JSONObject njson = nodeDataArray.getJSONObject(j);
				nodeIdsList.add(njson.getInt("NODEID"));
			}
			String nodeIdsStr = StringUtils.join(nodeIdsList.iterator(), ",");
			pos = 0;
			delNodePstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.updateworkflownodesbydiagram"));
			delNodePstm.setInt(++pos, 0); // VALID
			delNodePstm.setString(++pos, nodeIdsStr); //IDS
			delNodePstm.setInt(++pos, wfmId);//IWF_ID
			delNodePstm.executeUpdate();
			ADSConnectionPool.release(delNodePstm);
			// The commit is the only point where the node, link, role, status and history changes
			// become permanent together.
			con.commit();
		} catch (JSONException | SQLException e) {
			// Only JSON and SQL exceptions are caught here; the exception message becomes the
			// status message, and the connection is rolled back.
			req.setStatusMessage(e.getMessage());
			try {
				if (con != null)
					con.rollback();
			} catch (Exception ex) {
				LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowConnections method " + ex.getMessage()));
			}
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowConnections method " + e.getMessage()));
		} finally {
			try {
				// The finally block also rolls back whenever the success flag is still false,
				// which covers the early return after a failed history write.
				if (!req.isRequestSuccess() && con != null)
					con.rollback();
			} catch (Exception ex) {
				LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowConnections method " + ex.getMessage()));
			}
			ADSConnectionPool.release(rs, copmPstm);
			ADSConnectionPool.release(con);
		}
		return req;
	}

	/**
	 * Returns the value stored under key, or defaultValue when get throws because the key is
	 * missing. A key that holds JSON null returns JSONObject.NULL rather than the default.
	 */
	private Object getObject(JSONObject jsonObject, String key, Object defaultValue) {
		try {
			defaultValue = jsonObject.get(key);
		} catch (Exception ex) {
			// key is missing, the default value is used
		}
		return defaultValue;
	}

	/**
	 * Returns one object per stage row of the module, shaped like a diagram node (id, key, text,
	 * and category set to the STAGE type) plus stage metadata and ROLE_IDS under Roles. key and
	 * text both hold the stage name. An empty array means either no stages or a logged failure.
	 */
	public JSONArray loadStagesOnModuleId(int moduleId) {
		JSONArray jsonArr = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject json;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.getWorkflowStagesOnModuleId"));
			pstm.setInt(1, moduleId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				json = new JSONObject();
				json.put("id", rs.getInt("WFS_ID"));
				json.put("key", rs.getString("STAGE_NAME"));
				json.put("text", rs.getString("STAGE_NAME"));
				json.put("title", rs.getString("STATUS_TITLE"));
				json.put("category", WorkflowStage.SatgeType.STAGE);
				json.put("moduleId", rs.getInt("MODULE_ID"));
				json.put("order", rs.getInt("STAGE_ORDER"));
				json.put("valid", rs.getInt("VALID"));
				json.put("systembased", rs.getInt("SYSTEMBASED"));
				json.put("description", rs.getString("DESCRIPTION"));
				json.put("Roles", rs.getString("ROLE_IDS"));
				jsonArr.put(json);
			}
		} catch (SQLException | JSONException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in loadStagesOnModuleId method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonArr;
	}

	/**
	 * Lists every stage's status title as a key and value pair with identical values, in the order
	 * the query returns them.
	 */
	public JSONArray loadStages() {
		JSONArray jsonArr = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject json;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.getWorkflowStages"));

			rs = pstm.executeQuery();
			while (rs.next()) {
				json = new JSONObject();
				json.put("key", rs.getString("STATUS_TITLE"));
				json.put("value", rs.getString("STATUS_TITLE"));
				jsonArr.put(json);
			}
		} catch (SQLException | JSONException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in loadStagesOnModuleId method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonArr;
	}

	/**
	 * Inserts a stage whose STAGE_ORDER comes from getNextID, stores the generated WFS_ID on the
	 * stage object, and then batch-inserts its role rows, each role given as objectId_typeId. The
	 * entries "all" and "allGroups" are removed from the stage's own role list before the batch
	 * runs. When no roles remain, the empty batch result sets status -100 and "Create failed!"
	 * after the stage row has already been written.
	 */
	public RequestStatus<WorkflowStage> addWorkflowStage(WorkflowStage stage) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos;
		int stageOrder;
		int recCount;
		int stgCount[];
		try {
			// The next order value is fetched before a connection is taken, so the stage object
			// carries the order it is inserted with.
			stageOrder = ApplicationUtil.getNextID("ADS_WORKFLOW_STAGE", "STAGE_ORDER", null);
			stage.setOrder(stageOrder);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.addWorkflowStage"),
					new String[] { "WFS_ID" });
			pos = 0;
			// Name and title are trimmed only when they are non-null; a null value is bound as it
			// is.
			pstm.setString(++pos, stage.getName() == null ? stage.getName() : stage.getName().trim());
			pstm.setString(++pos, stage.getDescription());//ICOMMENT
			pstm.setString(++pos, stage.getTitle() == null ? stage.getTitle() : stage.getTitle().trim());
			pstm.setInt(++pos, stage.getModuleId()); //ID_name
			pstm.setInt(++pos, stage.getOrder()); //STAGE_ORDER
			pstm.setBytes(++pos, stage.getThumbnail());//CICON_PATH
			pstm.setInt(++pos, stage.getValid()); //IVALID
			pstm.setInt(++pos, stage.getSystembased()); //ISYSTEMBASED
			recCount = pstm.executeUpdate();
			if (recCount > 0) {
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					int stageId = rs.getInt(1);
					stage.setId(stageId);
					req.setRequestSuccess(true);
					req.setStatusMessage("Stage is created successfully");
					ADSConnectionPool.release(rs, pstm);
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.addWorkflowStageRole"));
					List<String> stageRoles = stage.getStageRoles();
					// remove takes out only the first "all", so a list holding it twice keeps one
					// copy, which then fails the split below.
					if (!stageRoles.isEmpty() && stageRoles.contains("all")){
						stageRoles.remove("all");
					}
					if (!stageRoles.isEmpty() && stageRoles.contains("allGroups")){
						stageRoles.remove("allGroups");
					}
					for (String stageRole : stageRoles) {
						pos = 0;
						// A role such as "12_3" binds object id "12" and type id "3"; a role
						// without an underscore throws at index 1, which the catch block logs.
						String[] stageRoleArray = stageRole.split("_");
						pstm.setInt(++pos, stageId); //IWFS_ID
						pstm.setString(++pos, stageRoleArray[0]);//IOBJECT_ID
						pstm.setString(++pos, stageRoleArray[1]); //IOBJECT_TYPE_ID
						pstm.addBatch();
					}
					stgCount = pstm.executeBatch();
					if (stgCount.length > 0) {
						req.setRequestSuccess(true);
						req.setStatusMessage("Stage Created Successfully");
						ADSConnectionPool.release(rs, pstm);
					} else {
						req.setRequestSuccess(false);
						req.setStatusNumber(-100);
						req.setStatusMessage("Create failed!");
					}

				}
			} else {
				req.setRequestSuccess(false);
				req.setStatusNumber(-100);
				req.setStatusMessage("Create failed!");
			}
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in addWorkflowStage method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return req;
	}

	/**
	 * Checks the stage name first and the title only when the name found no match, binding wfsId
	 * next to each value. A match sets requestSuccess true, the id to the matching row's VALID as
	 * text, and the user object to that row's WFS_ID. A name match with VALID 0 gets the restore
	 * prompt. With no match the status keeps the values of a new RequestStatus.
	 */
	public RequestStatus isStageNameExists(String stageName, String title, int wfsId) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isStageNameExists = false;
		RequestStatus reqStatus = new RequestStatus();
		ResultSet rs = null;
		int pos;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.isStageNameExists"));
			pos = 0;
			pstm.setString(++pos, stageName);
			pstm.setInt(++pos, wfsId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				if (rs.getInt("VALID") == 0) {
					reqStatus.setId(rs.getInt("VALID") + "");
					reqStatus.setStatusDescription("The Stage you are trying to create/edit already exists in the system with an invalid status. Do you want to restore this stage?");
					reqStatus.setUserObject(rs.getInt("WFS_ID"));
				} else {
					reqStatus.setId(rs.getInt("VALID") + "");
					reqStatus.setStatusDescription("Stage Name already exists");
					reqStatus.setUserObject(rs.getInt("WFS_ID"));
				}
				reqStatus.setRequestSuccess(true);
				isStageNameExists = true;
			}
			// The first connection is released before the title check opens a second one from the
			// pool.
			ADSConnectionPool.release(rs, pstm, con);
			if (isStageNameExists == false) {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.isStageTitleExists"));
				pos = 0;
				pstm.setString(++pos, title);
				pstm.setInt(++pos, wfsId);
				rs = pstm.executeQuery();
				if (rs.next()) {
					reqStatus.setRequestSuccess(true);
					// The title branch reads VALID as a string and always gives the same message,
					// whether the matching stage is valid or not.
					reqStatus.setId(rs.getString("VALID") + "");
					reqStatus.setStatusDescription("Stage Title already exists");
					reqStatus.setUserObject(rs.getInt("WFS_ID"));
				}
			}
		} catch (Exception ex) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in isStageNameExists" + ex.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Loads one stage; name and title are copied into oldName and oldTitle, and roles is always
	 * the empty string. An unknown stage id returns an empty object.
	 */
	public JSONObject getStageDetails(int stageId) {
		JSONObject json = new JSONObject();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.getStageDetails"));
			pstm.setInt(1, stageId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				json.put("id", rs.getInt("WFS_ID"));
				json.put("name", rs.getString("STAGE_NAME"));
				json.put("oldName", rs.getString("STAGE_NAME"));
				json.put("title", rs.getString("STATUS_TITLE"));
				json.put("oldTitle", rs.getString("STATUS_TITLE"));
				json.put("description", rs.getString("DESCRIPTION"));
				json.put("moduleId", rs.getInt("MODULE_ID"));
				json.put("roles", "");
				json.put("order", rs.getInt("STAGE_ORDER"));
			}
		} catch (SQLException | JSONException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getStageDetails" + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return json;
	}

	/**
	 * Each key is objectId_typeId, the same form that addWorkflowStage and updateWorkflowStage
	 * split on the underscore, with true as the value, so the map works as a set of assigned
	 * roles.
	 */
	public HashMap<String, Boolean> getStageRolesOnStageId(int stageId) {
		HashMap<String, Boolean> map = new HashMap<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.getStageRolesOnStageId"));
			pstm.setInt(1, stageId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String name = rs.getString("OBJECT_ID") + "_" + rs.getString("OBJECT_TYPE_ID");
				map.put(name, true);
			}
		} catch (Exception ex) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getStageRolesOnStageId" + ex.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return map;

	}

	/**
	 * Updates a stage, deletes all its role rows and inserts the current list, all on one
	 * connection with auto-commit off. commit runs on both the success branch and the
	 * failed-status branches, so only an exception leads to a rollback.
	 */
	public RequestStatus<WorkflowStage> updateWorkflowStage(WorkflowStage stage) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos;
		int recCount;
		int stgCount[];
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			// A non-empty thumbnail selects the query that also writes the image; its bytes are
			// bound between order and id, which moves the id to the next position.
			if (stage.getThumbnail() != null && stage.getThumbnail().length > 0) {
				pstm = con.prepareStatement(
						QueryReader
								.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.updateWorkflowStageWithImage"));
			} else {
				pstm = con.prepareStatement(
						QueryReader
								.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.updateWorkflowStageWithOutImage"));
			}

			pos = 0;
			pstm.setString(++pos, stage.getName());
			pstm.setString(++pos, stage.getDescription());
			pstm.setString(++pos, stage.getTitle());
			pstm.setInt(++pos, stage.getModuleId());
			pstm.setInt(++pos, stage.getOrder());
			if (stage.getThumbnail() != null && stage.getThumbnail().length > 0) {
				pstm.setBytes(++pos, stage.getThumbnail());
			}
			pstm.setInt(++pos, stage.getId());
			recCount = pstm.executeUpdate();
			if (recCount > 0) {
				req.setRequestSuccess(true);
				req.setStatusMessage("Stage is updated successfully");
				ADSConnectionPool.release(rs, pstm);

				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.deleteStageRoles"));
				pstm.setInt(1, stage.getId());
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);

				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.addWorkflowStageRole"));
				List<String> stageRoles = stage.getStageRoles();
				// As in addWorkflowStage, "all" and "allGroups" are removed from the caller's role
				// list before the role rows are batched.
				if (!stageRoles.isEmpty() && stageRoles.contains("all")){
					stageRoles.remove("all");
				}
				if (!stageRoles.isEmpty() && stageRoles.contains("allGroups")){
					stageRoles.remove("allGroups");
				}
				for (String stageRole : stageRoles) {
					pos = 0;
					String[] stageRoleArray = stageRole.split("_");
					pstm.setInt(++pos, stage.getId()); //IWFS_ID
					pstm.setString(++pos, stageRoleArray[0]);//IOBJECT_ID
					pstm.setString(++pos, stageRoleArray[1]); //IOBJECT_TYPE_ID
					pstm.addBatch();
				}
				stgCount = pstm.executeBatch();
				if (stgCount.length > 0) {
					req.setRequestSuccess(true);
					req.setStatusMessage("Stage is updated successfully");
					ADSConnectionPool.release(rs, pstm);
				} else {
					req.setRequestSuccess(false);
					req.setStatusNumber(-100);
					req.setStatusMessage("Create failed!");
				}

			} else {
				req.setRequestSuccess(false);
				req.setStatusNumber(-100);
				req.setStatusMessage("Create failed!");
			}
			con.commit();
		} catch (Exception e) {
			// Any exception marks the request failed and rolls back the update, the role deletion
			// and the role inserts together.
			req.setRequestSuccess(false);
			try {
				if (con != null)
					con.rollback();
			} catch (Exception ex) {
				LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowStage method " + ex.getMessage()));
			}
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowStage method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return req;
	}

	/**
	 * workflowId arrives as text and is converted with ApplicationUtil.parseInt before binding;
	 * each row becomes a form with id, name, description, title and status title.
	 */
	public List<WorkflowTriggerActionForm> getWorkflowTriggers(String workflowId) {
		List<WorkflowTriggerActionForm> workflowTriggerActionForms = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.getWorkflowTriggers"));
			pstm.setInt(1, ApplicationUtil.parseInt(workflowId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				WorkflowTriggerActionForm workflowTriggerActionForm = new WorkflowTriggerActionForm();
				workflowTriggerActionForm.setId(rs.getInt("WFTA_ID"));
				workflowTriggerActionForm.setName(rs.getString("NAME"));
				workflowTriggerActionForm.setDescription(rs.getString("DESCRIPTION"));
				workflowTriggerActionForm.setTitle(rs.getString("TITLE"));
				workflowTriggerActionForm.setStatusTitle(rs.getString("STATUS_TITLE"));
				workflowTriggerActionForms.add(workflowTriggerActionForm);
			}
		} catch (SQLException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowTriggers method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return workflowTriggerActionForms;
	}

	/**
	 * Like getWorkflowTriggers, but takes an int id and also fills each form's file name and
	 * method.
	 */
	public List<WorkflowTriggerActionForm> getWorkflowActions(int workflowId) {
		List<WorkflowTriggerActionForm> workflowTriggerActionForms = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.getWorkflowActions"));
			pstm.setInt(1, workflowId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				WorkflowTriggerActionForm workflowTriggerActionForm = new WorkflowTriggerActionForm();
				workflowTriggerActionForm.setId(rs.getInt("WFTA_ID"));
				workflowTriggerActionForm.setName(rs.getString("NAME"));
				workflowTriggerActionForm.setDescription(rs.getString("DESCRIPTION"));
				workflowTriggerActionForm.setStatusTitle(rs.getString("STATUS_TITLE"));
				workflowTriggerActionForm.setFileName(rs.getString("FILENAME"));
				workflowTriggerActionForm.setMethod(rs.getString("METHOD"));
				workflowTriggerActionForm.setTitle(rs.getString("TITLE"));
				workflowTriggerActionForms.add(workflowTriggerActionForm);
			}
		} catch (SQLException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowActions method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return workflowTriggerActionForms;
	}

	/**
	 * Returns {"options": [...]} with one entry per node giving value (WFN_ID), text and nodeType.
	 * The second parameter is "A" when canActionInclude is false and a single space when it is
	 * true; how the query filters on that value is decided by the query.
	 */
	public JSONObject loadNodesComboByWorkflowId(int workflowId, boolean canActionInclude) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject stagesCombo;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.dao.getstagesbyworkflowid"));
			pstm.setInt(1, workflowId);
			if (canActionInclude) {
				pstm.setString(2, " ");
			} else {
				pstm.setString(2, "A");
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				stagesCombo = new JSONObject();
				stagesCombo.put("value", rs.getInt("WFN_ID"));
				stagesCombo.put("text", rs.getString("NODE_NAME"));
				stagesCombo.put("nodeType", rs.getString("NODE_TYPE"));
				jsonArray.put(stagesCombo);
			}
			resultJson.put("options", jsonArray);
		} catch (SQLException | NumberFormatException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in loadNodesComboByWorkflowId method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * Groups role rows into arrays keyed by the NODE_ID text; for example, rows (5, R1), (5, R2)
	 * and (8, R3) give {"5": [R1, R2], "8": [R3]}. Every role is marked checked. With an
	 * assignment id above 0, the assignment query binds four parameters, and each row costs an
	 * extra WorkflowDAO.getEmailNotificationEnabled call; otherwise the workflow query is used,
	 * and isEmailEnabled stays false.
	 */
	public JSONObject getAssignedRolesByWorkflowId(int workflowId, int assignmentId) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray rolesJsonArray;
		JSONObject rolesJson;
		WorkflowDAO workflowDAO = new WorkflowDAO();
		try {
			con = ADSConnectionPool.getConnection();
			if (assignmentId > 0) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.workflowmanager.dao.getassignedrolesofnodefromassignments"));
				pstm.setInt(1, workflowId);
				pstm.setInt(2, assignmentId);
				pstm.setInt(3, workflowId);
				pstm.setInt(4, workflowId);

			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.workflowmanager.dao.getassignedrolesofnodeofworkflow"));
				pstm.setInt(1, workflowId);
				pstm.setInt(2, workflowId);
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				// An array that already exists is fetched and appended to in place, because the
				// object stores the array itself.
				if (resultJson.length() > 0 && resultJson.has(rs.getString("NODE_ID"))) {
					rolesJsonArray = (JSONArray) resultJson.get(rs.getString("NODE_ID"));
				} else {
					rolesJsonArray = new JSONArray();
					resultJson.put(rs.getString("NODE_ID"), rolesJsonArray);
				}
				rolesJson = new JSONObject();
				rolesJson.put("roleName", rs.getString("ROLE_NAME"));
				rolesJson.put("roleId", rs.getString("ROLE_ID"));
				rolesJson.put("stageId", rs.getString("NODE_ID"));
				rolesJson.put("checked", true);
				boolean isEmailChecked = false;
				if (assignmentId > 0) {
					isEmailChecked = workflowDAO.getEmailNotificationEnabled(rs.getInt("NODE_ID"), assignmentId);
				}
				rolesJson.put("isEmailEnabled", isEmailChecked);
				rolesJsonArray.put(rolesJson);
			}

		} catch (SQLException | NumberFormatException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getAssignedRolesByWorkflowId method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * One query returns the neighbours of a workflow node, each tagged by CONN_END as SOURCE or
	 * TARGET. Both arrays are added to the result before they are filled, which works because put
	 * stores the arrays themselves. A Published status on a node of type "A" is shown as
	 * "Publish"; a null or empty status leaves NODE_STATUS out.
	 */
	public JSONObject getSourcesTargets(int workflowNodeId) {
		JSONObject jsonObject = new JSONObject();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			JSONArray sources = new JSONArray();
			JSONArray targets = new JSONArray();
			jsonObject.put("SOURCES", sources);
			jsonObject.put("TARGETS", targets);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.getsourcesdestinations"));
			pstm.setInt(1, workflowNodeId);
			pstm.setInt(2, workflowNodeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject nodeDetails = new JSONObject();
				String connPoint = rs.getString("CONN_END");
				nodeDetails.put("WFN_ID", rs.getString("WFN_ID"));
				nodeDetails.put("NODE_TYPE", rs.getString("NODE_TYPE"));
				nodeDetails.put("NODE_ID", rs.getString("NODE_ID"));
				if (rs.getString("NODE_STATUS") != null && !rs.getString("NODE_STATUS").isEmpty()) {
					if (rs.getString("NODE_STATUS").equalsIgnoreCase("Published") && rs.getString("NODE_TYPE").equalsIgnoreCase("A")) {
						nodeDetails.put("NODE_STATUS", "Publish");
					} else {
						nodeDetails.put("NODE_STATUS", rs.getString("NODE_STATUS"));
					}
				}
				nodeDetails.put("NODE_NAME", rs.getString("NODE_NAME"));
				switch (connPoint) {
					case "SOURCE": {
						DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
						// The preference is read again for every SOURCE row; parseBoolean with a
						// default of true means a value that does not parse still shows previous
						// stages.
						String value = dbUtilDAO
								.getAppPreferences("SETTING_SHOW_PREVIOUS_STAGES");
						if (ApplicationUtil.parseBoolean(value, true)) {
							sources.put(nodeDetails);
						}
						break;
					}
					case "TARGET":
						targets.put(nodeDetails);
						break;
				}
			}
		} catch (JSONException | SQLException ex) {
			LOGGER.error(ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonObject;
	}

	/**
	 * Returns the rows as an array of workflow name, node id, workflow id, status title, node name
	 * and node type. The id list's text form is stripped of brackets and quotes, so [3, 5] becomes
	 * "3, 5" and is bound as one string parameter. For SOURCE, the query is chosen by module name,
	 * and an unknown module leaves pstm null and returns an empty array; any other input type uses
	 * the target query.
	 */
	public JSONArray getStagesByWorkflowIds(List workflowIds, String inputType, String moduleName, String objectId,
			boolean isActive) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject stagesCombo;
		try {
			con = ADSConnectionPool.getConnection();
			String workflowIdsList = workflowIds.toString().replace("[", "").replace("]", "").replace("\"", "");
			if (inputType.equalsIgnoreCase("SOURCE")) {
				switch (moduleName) {
				case "MAPPING_MANAGER":
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.ads.workflowmanager.dao.getstagesinfobyworkflowidsrcmm"));
					// Parameter positions may be bound in any order, so the module-specific type
					// ids from position 4 are set here, and positions 1 to 3 are bound after the
					// switch.
					pstm.setString(4, AMMObjectTypes.MM_MAPPING_ID);
					break;
				case "BUSINESS_GLOSSARY_MANAGER":
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.ads.workflowmanager.dao.getstagesinfobyworkflowidsrcbgm"));
					pstm.setString(4, AMMObjectTypes.BGM_TERM_ID);
					break;
				case "METADATA_MANAGER":
					if (isActive) {
						pstm = con.prepareStatement(QueryReader
								.getDBQuery("com.ads.workflowmanager.dao.getstagesinfobyworkflowidsrcsm"));
					} else {
						pstm = con.prepareStatement(QueryReader
								.getDBQuery("com.ads.workflowmanager.dao.getstagesinfobyworkflowidsrcsmPassive"));
					}
					pstm.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm.setString(5, AMMObjectTypes.SM_TABLE_ID);
					pstm.setString(6, AMMObjectTypes.SM_COLUMN_ID);
					break;
				default:
					break;
				}
				if (pstm != null) {
					pstm.setString(1, "T,S");
					pstm.setString(2, workflowIdsList);
					pstm.setString(3, objectId);
				}
			} else {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.workflowmanager.dao.getstagesinfobyworkflowidtgt"));
				pstm.setString(1, workflowIdsList);
				pstm.setString(2, "T,S");
			}
			if (pstm != null) {
				rs = pstm.executeQuery();
				while (rs.next()) {
					stagesCombo = new JSONObject();
					stagesCombo.put("WORKFLOW_NAME", rs.getString("WORKFLOW_NAME"));
					stagesCombo.put("WFN_ID", rs.getString("WFN_ID"));
					stagesCombo.put("WF_ID", rs.getString("WF_ID"));
					stagesCombo.put("STATUS_TITLE", rs.getString("STATUS_TITLE"));
					stagesCombo.put("NODE_NAME", rs.getString("NODE_NAME"));
					stagesCombo.put("NODE_TYPE", rs.getString("NODE_TYPE"));
					jsonArray.put(stagesCombo);
				}
			}
			resultJson.put("options", jsonArray);
		} catch (SQLException | NumberFormatException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getStagesByWorkflowId method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonArray;
	}

	/**
	 * Deletes the stage row and, only when a row was removed, deletes the stage's history events
	 * under the WFM_STAGE_ID type; the two deletes are separate calls, not one transaction.
	 */
	public RequestStatus<WorkflowStage> deleteWorkflowStage(int stageId) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int count;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.deleteworkflowstage"));
			pstm.setInt(1, stageId);
			count = pstm.executeUpdate();
			if (count > 0) {
				HistoryDAO.deleteHistoryEvents(String.valueOf(stageId), Integer.parseInt(AMMObjectTypes.WFM_STAGE_ID));
				req.setRequestSuccess(true);
				req.setStatusMessage("Stage is deleted Successfully");
			} else {
				req.setRequestSuccess(false);
				req.setStatusMessage("Error while deleting Stage");
			}
		} catch (SQLException | NumberFormatException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in deleteWorkflowStage method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return req;
	}

	/**
	 * Binds stageId twice and reads the count and names of the workflows using the stage. The
	 * request succeeds only when the count is 0; otherwise the message lists the names wrapped in
	 * HTML bold tags. When no row comes back, the status keeps its initial values.
	 */
	public RequestStatus<WorkflowStage> canDeleteWorkflowStage(int stageId) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.getworkflowcountandnamesbystage"));
			int pos = 0;
			int workflowCount = 0;
			String workflowNames = "";
			pstm.setInt(++pos, stageId);
			pstm.setInt(++pos, stageId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				workflowCount = rs.getInt("WORKFLOW_COUNT");
				workflowNames = rs.getString("WORKFLOW_NAMES");
				if (workflowCount == 0) {
					req.setRequestSuccess(true);
				} else {
					req.setRequestSuccess(false);
					req.setStatusMessage(
							"Stage cannot be deleted as it has been assigned to Workflows: <b>" + workflowNames + "</b>");
				}
			}
		} catch (SQLException | NumberFormatException e) {
			LOGGER.error(
					ApplicationUtil.escapeJava("Exception Occured in canDeleteWorkflowStage method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return req;
	}

	/**
	 * Marks the stage as deleted by writing VALID 0 through updatworkflowstage; restoreStage uses
	 * the same query with 1, so the two calls undo each other.
	 */
	public RequestStatus<WorkflowStage> updateWorkflowStage(int stageId) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		int count;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.updatworkflowstage"));
			pstm.setInt(1, 0);
			pstm.setInt(2, stageId);
			count = pstm.executeUpdate();
			if (count > 0) {
				req.setRequestSuccess(true);
				req.setStatusMessage("Stage is deleted Successfully");
			} else {
				req.setRequestSuccess(false);
				req.setStatusMessage("Error while deleting Stage");
			}
		} catch (SQLException | NumberFormatException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowStage method " + e.getMessage()));
		} finally {
			// The cast to ResultSet picks the release overload that takes a result set, statement
			// and connection.
			ADSConnectionPool.release((ResultSet) null, pstm, con);
		}
		return req;
	}

	public RequestStatus<WorkflowStage> restoreStage(int stageId) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		int count;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.updatworkflowstage"));
			pstm.setInt(1, 1);
			pstm.setInt(2, stageId);
			count = pstm.executeUpdate();
			if (count > 0) {
				req.setRequestSuccess(true);
				req.setStatusMessage("Stage Restored Successfully");
			} else {
				req.setRequestSuccess(false);
				req.setStatusMessage("Error while Restoring Stage");
			}
		} catch (SQLException | NumberFormatException e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowStage method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release((ResultSet) null, pstm, con);
		}
		return req;
	}

	/**
	 * Fills a Users field on each node of nodeDataArray and returns the same array. The query is
	 * chosen by parent type: mapping project (with a subject-child variant), term, rule or policy
	 * catalog, a custom node type found by name in BGM_CUSTOM_NODES, or otherwise the sm query.
	 * User ids are concatenated per WFN_ID; rows (12, u1), (12, u2) and (15, u3) give {12:
	 * "u1,u2", 15: "u3"}. A node without users gets a null value, which removes the key.
	 */
	public JSONArray getWorkflowNodeUsersOnRoleBase(int wfgId, int parentObjectId, int parentObjectTypeId,
			int childObjectTypeId, int workflowId, String parentObjectType, JSONArray nodeDataArray) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> _workflowNodeUsers = new HashMap<>();
		String workflowNodeId = "";
		String userIds = "";
		String query = null;
		try {
			con = ADSConnectionPool.getConnection();
			LinkedHashMap<String, String> typeDetails = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CUSTOM_NODES, "NAME");
			String customObjectTypeId = typeDetails == null ? null : typeDetails.get(parentObjectType);
			List<String> _masterAccessRoles = RoleHelper.getMasterAcessEnabledRoleIds();
			int objectId;
			int subCatParentId = -1;
			if (ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == parentObjectTypeId) {
				if (ApplicationUtil.parseInt(AMMObjectTypes.MM_SUBJECT_ID) == childObjectTypeId) {
					query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersformmSubject");
				} else {
					query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersformm");
				}
			} else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == parentObjectTypeId) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforbgm");
				// getParentObjectId takes a second pooled connection while this one is held; a
				// result below 0 makes the parent object's own id the sub-category parent.
				objectId = getParentObjectId(parentObjectId, parentObjectTypeId);
				subCatParentId = objectId < 0 ? parentObjectId : objectId;
			} else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID) == parentObjectTypeId) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforbgm");
				objectId = getParentObjectId(parentObjectId, parentObjectTypeId);
				subCatParentId = objectId < 0 ? parentObjectId : objectId;
			} else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID) == parentObjectTypeId) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforbgm");
				objectId = getParentObjectId(parentObjectId, parentObjectTypeId);
				subCatParentId = objectId < 0 ? parentObjectId : objectId;
			} else if (customObjectTypeId != null) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforbgm");
				objectId = getParentObjectId(parentObjectId, parentObjectTypeId);
				subCatParentId = objectId < 0 ? parentObjectId : objectId;
			} else {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforsm");
			}
			pstm = con.prepareStatement(query);
			int pos = 0;
			// Each branch binds values in the exact order of its query's placeholders; the
			// master-access role ids are joined into one comma string and bound as a single
			// parameter.
			if (ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == parentObjectTypeId) {
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setInt(++pos, workflowId);
				pstm.setInt(++pos, wfgId);
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, String.join(",", _masterAccessRoles));
				pstm.setInt(++pos, workflowId);
			} else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == parentObjectTypeId || ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID) == parentObjectTypeId || ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID) == parentObjectTypeId || customObjectTypeId != null) {
				pstm.setInt(++pos, workflowId);
				pstm.setInt(++pos, parentObjectId);
				pstm.setInt(++pos, parentObjectTypeId);
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, AMMObjectTypes.ROLES_GROUPS_ID);
				pstm.setInt(++pos, subCatParentId);
				pstm.setInt(++pos, parentObjectTypeId);
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, String.join(",", _masterAccessRoles));
			} else {
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setInt(++pos, workflowId);
				pstm.setInt(++pos, parentObjectId);
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, String.join(",", _masterAccessRoles));
				pstm.setInt(++pos, workflowId);
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				workflowNodeId = rs.getString("WFN_ID");
				userIds = rs.getString("USER_ID");
				if (_workflowNodeUsers.containsKey(workflowNodeId)) {
					userIds = _workflowNodeUsers.get(workflowNodeId).concat(",").concat(userIds);
					_workflowNodeUsers.put(workflowNodeId, userIds);
				} else {
					_workflowNodeUsers.put(workflowNodeId, userIds);
				}
			}

			for (int i = 0; i < nodeDataArray.length(); i++) {
				JSONObject json = nodeDataArray.getJSONObject(i);
				// Nodes are matched by their wfn_Id text against the WFN_ID strings from the
				// query, so both must use the same text form.
				json.put("Users", _workflowNodeUsers.get(json.getString("wfn_Id")));
			}
		} catch (SQLException | JSONException | NumberFormatException e) {
			LOGGER.error("Exception Occured in getWorkflowNodeUsersOnRoleBase method ",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return nodeDataArray;
	}

	/**
	 * Takes and releases its own pool connection by passing no connection and false.
	 */
	public HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> loadWorkflowTriggers() {
		return loadWorkflowTriggers(null, false);
	}

	/**
	 * Groups trigger forms by OBJECT_TYPE_ID and then by NAME; a repeated name within one type
	 * keeps the last row. The caller's connection is used only when useConnection is true and con
	 * is not null, and it is then left open for the caller to release.
	 */
	public HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> loadWorkflowTriggers(Connection con,
			boolean useConnection) {
		HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> triggersByObjectTypeId = new HashMap<>();
		HashMap<String, WorkflowTriggerActionForm> triggersMap = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				// Resetting the flag when a pool connection was taken makes the finally block
				// release that connection.
				useConnection = false;
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowStageDAO.loadWorkflowTriggers"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				int objectTypeId = rs.getInt("OBJECT_TYPE_ID");
				triggersMap = triggersByObjectTypeId.get(objectTypeId) != null ? triggersByObjectTypeId.get(objectTypeId) : new HashMap<String, WorkflowTriggerActionForm>();
				WorkflowTriggerActionForm workflowTriggerActionForm = new WorkflowTriggerActionForm();
				workflowTriggerActionForm.setId(rs.getInt("WFTA_ID"));
				workflowTriggerActionForm.setName(rs.getString("NAME"));
				workflowTriggerActionForm.setDescription(rs.getString("DESCRIPTION"));
				workflowTriggerActionForm.setTitle(rs.getString("TITLE"));
				workflowTriggerActionForm.setStatusTitle(rs.getString("STATUS_TITLE"));
				triggersMap.put(rs.getString("NAME"), workflowTriggerActionForm);
				triggersByObjectTypeId.put(objectTypeId, triggersMap);
			}
		} catch (Exception ex) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in loadWorkflowTriggers method " + ex.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return triggersByObjectTypeId;
	}

	/**
	 * Binds title and then statusTitle; success requires at least one changed row, and zero rows
	 * returns status -100 with "Create failed!".
	 */
	public RequestStatus updateWorkflowStatusTitle(String title, String statusTitle) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos;
		int recCount;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.updateworkflowstatustitle"));
			pos = 0;
			pstm.setString(++pos, title);
			pstm.setString(++pos, statusTitle);
			recCount = pstm.executeUpdate();
			if (recCount > 0) {
				req.setRequestSuccess(true);
				req.setStatusMessage("Title/Status Title is updated successfully");
			} else {
				req.setRequestSuccess(false);
				req.setStatusNumber(-100);
				req.setStatusMessage("Create failed!");
			}
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowStatusTitle method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return req;
	}

	/**
	 * Reads only the first row's STATUS_TITLE and TITLE; with no rows the result is an empty
	 * object.
	 */
	public JSONObject getTriggerStatusTitle() {
		JSONObject jsonObject = new JSONObject();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.gettriggerstatustitle"));
			rs = pstm.executeQuery();
			if (rs.next()) {
				jsonObject.put("STATUS_TITLE", rs.getString("STATUS_TITLE"));
				jsonObject.put("TITLE", rs.getString("TITLE"));
			}
		} catch (JSONException | SQLException ex) {
			LOGGER.error(ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonObject;
	}

	/**
	 * Builds two upper-cased arrays in row order, so index n of titlesArray and index n of
	 * statusTitlesArray come from the same row.
	 */
	public JSONObject getTriggerActionStatusTitle() {
		JSONObject resultObject = new JSONObject();
		final JSONArray titlesArray = new JSONArray();
		final JSONArray statusTitlesArray = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.gettriggeractionstatustitle"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				titlesArray.put(rs.getString("TITLE").toUpperCase());
				statusTitlesArray.put(rs.getString("STATUS_TITLE").toUpperCase());
			}
			resultObject.put("titlesArray", titlesArray);
			resultObject.put("statusTitlesArray", statusTitlesArray);
		} catch (JSONException | SQLException ex) {
			LOGGER.error(ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return resultObject;
	}

	/**
	 * Same shape as getTriggerActionStatusTitle, filled from the stages-and-actions query.
	 */
	public JSONObject getStagesAndActionsTitles() {
		JSONObject resultObject = new JSONObject();
		final JSONArray titlesArray = new JSONArray();
		final JSONArray statusTitlesArray = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.getstagesandactiontitles"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				titlesArray.put(rs.getString("TITLE").toUpperCase());
				statusTitlesArray.put(rs.getString("STATUS_TITLE").toUpperCase());
			}
			resultObject.put("titlesArray", titlesArray);
			resultObject.put("statusTitlesArray", statusTitlesArray);
		} catch (JSONException | SQLException ex) {
			LOGGER.error(ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return resultObject;
	}

	/**
	 * Looks up the parent id of an object, using level 2 for SM table and column types and level 1
	 * for all others. When several rows come back, the last row decides. A null, empty or "null"
	 * value gives -1, which the user lookups treat as "use the object's own id".
	 */
	public int getParentObjectId(int objectId, int objectTypeId) {
		int parentObjectId = -1;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int objectLevel = 1;
		if (objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID) || objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
			objectLevel = 2;
		}
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowstagedao.getparentobjectid"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			pstm.setInt(3, objectLevel);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String objId = rs.getString("PARENT_OBJECT_ID");
				// The literal-first equals calls accept a null objId, so the null test can come
				// last without a NullPointerException.
				if (!"null".equals(objId) && !"".equals(objId) && objId != null) {
				    parentObjectId = Integer.parseInt(objId);
				} else {
					parentObjectId = -1;
				}
			}

		} catch (SQLException ex) {
			LOGGER.error(ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return parentObjectId;
	}

	/**
	 * Returns the user ids concatenated per WFN_ID, like getWorkflowNodeUsersOnRoleBase, but
	 * selects the mapping-subject query by the parent type itself and uses the workflow-log query
	 * for catalog and custom parents. That query gets the master-access role ids spliced into its
	 * text: roles ["3", "7"] replace %MASTER_ACCESS_ROLES% with '3','7'. The catalog branch also
	 * binds the child object id and type.
	 */
	public Map<String, String> getWorkflowNodeAssignedUsers(int wfgId, int parentObjectId, int parentObjectTypeId,
			String objectIds, int childObjectId, int childObjectTypeId, int workflowId, String parentObjectType){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> _workflowNodeUsers = new HashMap<>();
		String workflowNodeId = "";
		String userIds = "";
		String query = null;
		try {
			con = ADSConnectionPool.getConnection();
			LinkedHashMap<String, String> typeDetails = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CUSTOM_NODES, "NAME");
			String customObjectTypeId = typeDetails == null ? null : typeDetails.get(parentObjectType);
			List<String> _masterAccessRoles = RoleHelper.getMasterAcessEnabledRoleIds();
			int objectId;
			int subCatParentId = -1;
			if (ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == parentObjectTypeId) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersformm");
			} else if (ApplicationUtil.parseInt(AMMObjectTypes.MM_SUBJECT_ID) == parentObjectTypeId) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersformmSubject");
			} else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == parentObjectTypeId || ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID) == parentObjectTypeId || ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID) == parentObjectTypeId) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersforbgmwflog");
				objectId = getParentObjectId(parentObjectId, parentObjectTypeId);
				subCatParentId = objectId < 0 ? parentObjectId : objectId;
				query = query.replaceAll("%MASTER_ACCESS_ROLES%", "'" + String.join("','", _masterAccessRoles) + "'");
			} else if (customObjectTypeId != null) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersforbgmwflog");
				objectId = getParentObjectId(parentObjectId, parentObjectTypeId);
				subCatParentId = objectId < 0 ? parentObjectId : objectId;
				query = query.replaceAll("%MASTER_ACCESS_ROLES%", "'" + String.join("','", _masterAccessRoles) + "'");
			} else {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforsm");
			}
			pstm = con.prepareStatement(query);
			int pos = 0;
			if (ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == parentObjectTypeId || ApplicationUtil.parseInt(AMMObjectTypes.MM_SUBJECT_ID) == parentObjectTypeId) {
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setInt(++pos, workflowId);
				pstm.setInt(++pos, wfgId);
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, String.join(",", _masterAccessRoles));
				pstm.setInt(++pos, workflowId);
			} else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == parentObjectTypeId || ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID) == parentObjectTypeId || ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID) == parentObjectTypeId || customObjectTypeId != null) {
				pstm.setInt(++pos, workflowId);
				pstm.setInt(++pos, wfgId);
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, AMMObjectTypes.ROLES_GROUPS_ID);
				pstm.setInt(++pos, childObjectId);
				pstm.setInt(++pos, childObjectTypeId);
				pstm.setInt(++pos, subCatParentId);
				pstm.setInt(++pos, parentObjectTypeId);
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			} else {
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setInt(++pos, workflowId);
				// A non-empty objectIds string is bound in place of the single parent object id,
				// so the sm query receives either the comma list or one number at this position.
				if (!StringUtils.isEmpty(objectIds)) {
					pstm.setString(++pos, String.valueOf(objectIds));
				} else {
					pstm.setInt(++pos, parentObjectId);
				}
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, String.join(",", _masterAccessRoles));
				pstm.setInt(++pos, workflowId);
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				workflowNodeId = rs.getString("WFN_ID");
				userIds = rs.getString("USER_ID");
				if (_workflowNodeUsers.containsKey(workflowNodeId)) {
					userIds = _workflowNodeUsers.get(workflowNodeId).concat(",").concat(userIds);
					_workflowNodeUsers.put(workflowNodeId, userIds);
				} else {
					_workflowNodeUsers.put(workflowNodeId, userIds);
				}
			}
		} catch (SQLException | NumberFormatException e) {
			LOGGER.error("Exception Occured in getWorkflowNodeUsersForWorkflowLog method ",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _workflowNodeUsers;
	}

	/**
	 * Chooses a bulk-update query by the object's own type (mapping project, glossary term, rule,
	 * policy, custom object, or otherwise the sm query) and returns the user ids concatenated per
	 * WFN_ID. objectIds is bound as one string; wfgId and wfnId are bound twice in each branch,
	 * and the master-access role ids once as a comma string.
	 */
	public Map<String, String> getWorkflowNodeAssignedUsersforBulkUpdate(int wfgId, String objectIds, int objectTypeId, int wfnId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> _workflowNodeUsers = new HashMap<>();
		String query = null;
		String workflowNodeId = "";
		String userIds = "";
		try {
			con = ADSConnectionPool.getConnection();
			List<String> _masterAccessRoles = RoleHelper.getMasterAcessEnabledRoleIds();
			if (ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == objectTypeId) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersBulkUpdateformm");
			} else if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID) == objectTypeId) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersBulkUpdateforbgmtermwflog");
			} else if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID) == objectTypeId) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersBulkUpdateforbgmrulewflog");
			} else if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID) == objectTypeId) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersBulkUpdateforbgmpolicywflog");
			} else if (ApplicationUtil.isBGMCustomObject(String.valueOf(objectTypeId))) {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersBulkUpdateforbgmcustomwflog");
			} else {
				query = QueryReader.getDBQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersBulkUpdateforsm");
			}
			pstm = con.prepareStatement(query);
			int pos = 0;
			if (ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == objectTypeId) {
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setInt(++pos, wfgId);
				pstm.setInt(++pos, wfnId);
				pstm.setString(++pos, String.valueOf(objectIds));
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setInt(++pos, wfgId);
				pstm.setInt(++pos, wfnId);
				pstm.setString(++pos, String.join(",", _masterAccessRoles));
			} else if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID) == objectTypeId || ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID) == objectTypeId || ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID) == objectTypeId || ApplicationUtil.isBGMCustomObject(String.valueOf(objectTypeId))) {
				pstm.setString(++pos, String.valueOf(objectIds));
				pstm.setInt(++pos, wfgId);
				pstm.setInt(++pos, wfnId);
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setInt(++pos, wfgId);
				pstm.setInt(++pos, wfnId);
				pstm.setString(++pos, AMMObjectTypes.ROLES_GROUPS_ID);
				pstm.setInt(++pos, objectTypeId);
				pstm.setString(++pos, String.join(",", _masterAccessRoles));
			} else {
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setInt(++pos, wfgId);
				pstm.setInt(++pos, wfnId);
				pstm.setString(++pos, String.valueOf(objectIds));
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setInt(++pos, wfgId);
				pstm.setInt(++pos, wfnId);
				pstm.setString(++pos, String.join(",", _masterAccessRoles));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				workflowNodeId = rs.getString("WFN_ID");
				userIds = rs.getString("USER_ID");
				if (_workflowNodeUsers.containsKey(workflowNodeId)) {
					userIds = _workflowNodeUsers.get(workflowNodeId).concat(",").concat(userIds);
					_workflowNodeUsers.put(workflowNodeId, userIds);
				} else {
					_workflowNodeUsers.put(workflowNodeId, userIds);
				}
			}
		} catch (SQLException | NumberFormatException e) {
			LOGGER.error("Exception Occured in getWorkflowNodeUsersForWorkflowLog method ",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _workflowNodeUsers;
	}
}
