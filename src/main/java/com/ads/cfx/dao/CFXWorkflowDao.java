/*
 * Reads and writes workflow data through named SQL queries looked up in QueryReader: workflow
 * rows, their tabs, CAT and dialog assignments, scripts and profiles. Every method takes its own
 * pooled connection and releases it in a finally block. A workflow diagram is stored in two
 * places: relational component and connection rows, and one JSON record per node in a CSV table
 * keyed "workflowId`componentId`componentName". saveUpdateCATWorkflow clears both stores and
 * rewrites them from diagram JSON. getCatWorkflow and getDialogWorkflow join them back into
 * nodeDataArray/linkDataArray JSON. Most methods log a failure and return an empty or partial
 * result instead of throwing, and writes stamp the time captured when the instance was created.
 */
package com.ads.cfx.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.zalnorex.mm.util.AMMCSVContext;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXTab;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVMetaModelUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.metamodel.schema.Table;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance holds no connection between calls. Its only per-instance state is the creation
 * timestamp below, so one instance can serve many calls, but its write stamps never advance.
 */
public class CFXWorkflowDao {

	/**
	 * Captured once when the DAO is constructed. Every insert and update issued through this
	 * instance writes this same value as its created or modified time. addNewDialogWorkflow and
	 * editCatWorkFlowName also append it into their description text.
	 */
	Timestamp timeStamp = CommonDao.getDateTime();

	/**
	 * loadTab strips this from CAT_TAB_NAME to get the short tab name. String.replace removes
	 * every occurrence of it, not only a leading one.
	 */
	private static final String TAB_NAME_PREFIX = "com.ads.mm.stb.";

	private final String LINK_DATA = "linkDataArray";

	private final String NODE_DATA = "nodeDataArray";

	/**
	 * Groups each workflow row under its tab key in insertion-ordered maps, so tabs come out in
	 * the order the query returns them. moduleName "MM" (any case) selects a separate query. "CAT"
	 * and "MM" build tab details per key, while any other value, including null, leaves the tab
	 * key null. SQL failures are logged and rethrown as DaoException.
	 */
	public Map<CATTabDetails, ArrayList<CFXComponent>> loadCodeAutomationWorkflows(String moduleName)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Maps tab details to the workflows under that tab. catTabsMap on the next line maps the
		// raw tab key to the same CATTabDetails instance, so lookups here always use the identical
		// object that was stored.
		Map<CATTabDetails, ArrayList<CFXComponent>> allCatsMap = new LinkedHashMap<>();
		Map<String, CATTabDetails> catTabsMap = new LinkedHashMap<>();
		String query = "";
		if (moduleName != null && moduleName.equalsIgnoreCase("MM"))
			query = QueryReader.getDBQuery("com.ads.cfx.dao.cfxworkflowdao.slctcodegenworkflowtableforMM");
		else
			query = QueryReader.getDBQuery("com.ads.cfx.dao.cfxworkflowdao.slctcodegenworkflowtable");
		// Localized properties keyed by tab key. Each value map holds per-language names such as
		// "English_en_US" and a "KEY_DESCRIPTION" entry.
		HashMap<String, HashMap> allKeys = LanguageUtil.getAllLanguageProperties();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String keyId = rs.getString("CAT_TAB_NAME");
				CFXComponent codeGenTempForm = new CFXComponent(rs.getString("CATFX_WORKFLOW_NAME"),
						CFXComponent.Type.WORKFLOW);

				codeGenTempForm.setId(rs.getInt("CATFX_WORKFLOW_ID"));
				// The description goes through brNewLine first and then
				// replaceBackslashandDoubleQuotes before it is stored on the component.
				codeGenTempForm.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(
						ApplicationUtil.brNewLine(rs.getString("CATFX_WORKFLOW_DESCRIPTION"))));
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				AuditHistory audit = new AuditHistory(rs.getString("CREATED_BY"), timeStamp1,
						rs.getString("LAST_MODIFIED_BY"), timeStamp2);
				codeGenTempForm.setAuditHistory(audit);
				// The tab starts with an empty name. Name, description, display order and
				// visibility are filled only when the tab key has language properties; otherwise
				// the tab carries just its id.
				CFXTab tab = new CFXTab("");
				tab.setId(rs.getInt("CATFX_TAB_ID"));
				HashMap<String, String> keyLanguages = allKeys.get(keyId);
				if (keyLanguages != null) {
					tab.setName(keyLanguages.get("English_en_US"));
					tab.setDescription(keyLanguages.get("KEY_DESCRIPTION"));
					tab.setDisplayOrder(rs.getString("CAT_TAB_DISPLAY_ORDER"));
					tab.setVisibility(rs.getString("TAB_VISIBILITY"));
				}
				codeGenTempForm.setParentTab(tab);
				// The first row of a tab key finds nothing here, so a new list and, for CAT or MM,
				// a new CATTabDetails are created and registered in both maps; later rows with
				// that key reach the same list. For other modules cattabformobj stays null and
				// null becomes the key in allCatsMap. Because every later lookup also yields null,
				// rows of all tabs collect in that one list.
				CATTabDetails cattabformobj = catTabsMap.get(keyId);
				ArrayList<CFXComponent> codeGenList = allCatsMap.get(cattabformobj);
				if (codeGenList == null) {
					codeGenList = new ArrayList<>();
					if (moduleName != null && (moduleName.equalsIgnoreCase("CAT")
							|| moduleName.equalsIgnoreCase("MM"))) {
						cattabformobj = new CATTabDetails();
						cattabformobj.setCatTabId(keyId);
						cattabformobj.setCatTabDisplayOrder(rs.getString("CAT_TAB_DISPLAY_ORDER"));
						// Only CAT adds visibility and description; MM keeps just the id and
						// display order.
						if (moduleName.equalsIgnoreCase("CAT")) {
							cattabformobj.setCatTabVisibility(rs.getString("TAB_VISIBILITY"));
							cattabformobj.setCatTabDescription(rs.getString("CAT_TAB_DESCRIPTION"));
						}
					}
					allCatsMap.put(cattabformobj, codeGenList);
					catTabsMap.put(keyId, cattabformobj);
				}
				codeGenList.add(codeGenTempForm);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger
					.error("Exception Occured in loadCodeAutomationWorkflows with moduleName:" + moduleName,
							sqlException);
			throw new DaoException("Exception Occured in loadCodeAutomationWorkflows with moduleName:" + moduleName
					+ sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return allCatsMap;
	}

	/**
	 * Returns the CAT_TAB_ID for a tab name. With several matching rows the last one read wins.
	 * Returns 0 when nothing matches or the query fails; on failure the name is escaped before
	 * being logged.
	 */
	public int getCatTabIdOnTabName(String catTabName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int catTTabId = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.codeautomationtemplate.dao.codegendao.slcttabforcattabid"));
			pstm.setString(1, catTabName);
			for (rs = pstm.executeQuery(); rs.next();)
				catTTabId = rs.getInt("CAT_TAB_ID");
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error(ApplicationUtil
					.escapeJava(
							(new StringBuilder())
									.append("Exception Occured in during method: getCatTabIdOnTabName with catTabName: ")
									.append(catTabName).toString()),
							sqlException);
			return catTTabId;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return catTTabId;
	}

	/**
	 * A positive componentId updates that workflow row; zero or a negative id inserts a new one.
	 * On success the status carries success, the workflow id as text and a message. If the update
	 * matches no row or the insert yields no key, the status is returned untouched. SQL or
	 * number-format failures give a failed status with a fixed status number and "Create failed!".
	 */
	public RequestStatus addNewCFXWorkflow(CFXComponentForm cfxComponentForm) {
		RequestStatus reqStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (cfxComponentForm.getComponentId() > 0) {
				// Parameters 1 to 9 follow the order of the update query text, and the id goes
				// last as the row selector. Only modifier and modified time are bound on this
				// path, so the creation audit values are not rewritten.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.updateCFXWorkflow"));
				pstm.setInt(1, cfxComponentForm.getCatTabId());
				// The name is trimmed before the update.
				pstm.setString(2, cfxComponentForm.getName().trim());
				pstm.setString(3, cfxComponentForm.getDescription());
				pstm.setString(4, cfxComponentForm.getUserName());
				pstm.setTimestamp(5, timeStamp);
				pstm.setString(6, cfxComponentForm.getRunOnStartUp());
				pstm.setString(7, cfxComponentForm.getRunOnShutDown());
				pstm.setString(8, cfxComponentForm.getInstallScript());
				pstm.setString(9, cfxComponentForm.getUninstallScript());
				pstm.setInt(10, cfxComponentForm.getComponentId());
				int status = pstm.executeUpdate();
				if (status > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setId((new StringBuilder()).append(cfxComponentForm.getComponentId()).append("")
							.toString());
					reqStatus.setStatusMessage("Workflow updated successfully");
				}
			} else {
				// CATFX_WORKFLOW_ID is named as the generated-key column, so getGeneratedKeys
				// below returns the new workflow id.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.addCFXWorkflow"),
						new String[] { "CATFX_WORKFLOW_ID" });
				// Creator and modifier are both the current user with the same instance timestamp,
				// so a new row starts with identical created and modified audit values.
				pstm.setInt(1, cfxComponentForm.getCatTabId());
				pstm.setString(2, cfxComponentForm.getName());
				pstm.setString(3, cfxComponentForm.getDescription());
				pstm.setString(4, cfxComponentForm.getUserName());
				pstm.setTimestamp(5, timeStamp);
				pstm.setString(6, cfxComponentForm.getUserName());
				pstm.setTimestamp(7, timeStamp);
				pstm.setString(8, cfxComponentForm.getRunOnStartUp());
				pstm.setString(9, cfxComponentForm.getRunOnShutDown());
				pstm.setString(10, cfxComponentForm.getInstallScript());
				pstm.setString(11, cfxComponentForm.getUninstallScript());
				int status = pstm.executeUpdate();
				if (status > 0) {
					// Each returned key overwrites the id. For example, a new row with key 57
					// gives id "57" and "Workflow added successfully".
					for (rs = pstm.getGeneratedKeys(); rs.next();) {
						reqStatus.setRequestSuccess(true);
						reqStatus.setId((new StringBuilder()).append(rs.getInt(1)).append("").toString());
						reqStatus.setStatusMessage("Workflow added successfully");
					}
				}

			}
		} catch (SQLException | NumberFormatException ex) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(0xffffff9c);
			reqStatus.setStatusMessage("Create failed!");

			DatabaseUtil.logger.error("Exception Occured in addNewCFXWorkflow", ex);

			return reqStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Builds a map from tab name to workflows, keyed by the CAT_TAB_NAME column. Being a HashMap,
	 * it does not keep tab order, but rows within a tab keep query order. Any exception is logged
	 * and the map collected so far is returned.
	 */
	public Map<String, List<CFXWorkflow>> getCFXTabWorkFlows() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, List<CFXWorkflow>> cfxWorkFlowsMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.getCFXTabWorkFlows"));
			for (rs = pstm.executeQuery(); rs.next();) {
				CFXWorkflow cfxWorkflow = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
				cfxWorkflow.setId(rs.getInt("CATFX_WORKFLOW_ID"));
				cfxWorkflow.setName(rs.getString("CATFX_WORKFLOW_NAME"));
				cfxWorkflow.setDescription(rs.getString("CATFX_WORKFLOW_DESCRIPTION"));
				cfxWorkflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"),
						rs.getTimestamp("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE")));
				// The first row of a tab gets a new list, which the put below stores. For later
				// rows, putting back the same list changes nothing.
				List<CFXWorkflow> cFXWorkflows = cfxWorkFlowsMap.get(rs.getString("CAT_TAB_NAME")) == null
						? new ArrayList<>()
						: cfxWorkFlowsMap.get(rs.getString("CAT_TAB_NAME"));
				cFXWorkflows.add(cfxWorkflow);
				cfxWorkFlowsMap.put(rs.getString("CAT_TAB_NAME"), cFXWorkflows);
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in getCFXTabWorkFlows", sqlException);
			return cfxWorkFlowsMap;
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in getCFXTabWorkFlows", e);
			return cfxWorkFlowsMap;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return cfxWorkFlowsMap;
	}

	/**
	 * Inserts one association row binding catID, componentId and the type code in that order.
	 * Returns true only when the insert affected a row, and false on SQL error.
	 */
	public boolean addNewCATFXCATComponent(int catID, int componentId, String type) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp"));
			pstm.setInt(1, catID);
			pstm.setInt(2, componentId);
			pstm.setString(3, type);
			if (pstm.executeUpdate() > 0)
				result = true;
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in addNewCATFXCATComponent", ex);
			return result;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return result;
	}

	/**
	 * Loads one workflow with its run-on-startup/shutdown flags, install scripts and parent tab,
	 * or returns null when the id has no row. Exceptions inside the try are logged, and whatever
	 * was built so far is returned.
	 */
	public CFXWorkflow getWorkflow(int workflowId) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		CFXWorkflow cfxWorkflow = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.getWorkflow"));
			pstm.setInt(1, workflowId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				cfxWorkflow = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
				cfxWorkflow.setId(workflowId);
				cfxWorkflow.setDescription(rs.getString("CATFX_WORKFLOW_DESCRIPTION"));
				cfxWorkflow.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
				cfxWorkflow.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
				cfxWorkflow.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
				cfxWorkflow.setUninstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));
				// Audit dates are read with getDate here, whereas the list methods read the same
				// kind of columns with getTimestamp.
				cfxWorkflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"),
						rs.getString("LAST_MODIFIED_BY"), rs.getDate("LAST_MODIFIED_DATE")));
				// loadTab takes its own pooled connection while this one is still held, so each
				// call holds two connections at once.
				cfxWorkflow.setParentTab(loadTab(rs.getInt("CATFX_TAB_ID")));
			}
		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception Occured in getWorkflow", ex);
			return cfxWorkflow;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return cfxWorkflow;
	}

	/**
	 * Loads one tab by id as a TAB component with the prefix stripped from its name; for example,
	 * "com.ads.mm.stb.Reports" becomes "Reports". Returns null when no row matches, and the last
	 * row wins when several do. A null CAT_TAB_NAME throws in replace; the catch logs it and
	 * returns the tab built so far.
	 */
	public CFXTab loadTab(int tabId) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CFXTab cFXTab = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.loadCfxTab"));
			pstm.setInt(1, tabId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String tabName = rs.getString("CAT_TAB_NAME");
				cFXTab = new CFXTab(tabName.replace(TAB_NAME_PREFIX, ""));
				cFXTab.setId(rs.getInt("CAT_TAB_ID"));
				cFXTab.setDescription(rs.getString("CAT_TAB_DESCRIPTION"));
				cFXTab.setComponentType(CFXComponent.Type.TAB);
				cFXTab.setDisplayOrder(rs.getString("DISPLAY_ORDER"));
				cFXTab.setVisibility(rs.getString("TAB_VISIBILITY"));
			}
		} catch (Exception sqlException) {
			DatabaseUtil.logger.error((new StringBuilder()).append("Exception Occured in loadTab with tabId:").append(tabId).toString(),
					sqlException);
			return cFXTab;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return cFXTab;
	}

	/**
	 * Resolves the tab name to its id through getCatTabIdOnTabName, which uses a separate
	 * connection. It then lists the workflow ids under that tab as Integers. The local named
	 * workFlowId holds that tab id. An unknown name resolves to 0 and the query runs with 0;
	 * errors return the ids collected so far.
	 */
	public ArrayList getCFXWorkFlowIdsOnCatTabName(String catTabName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList workflowIds = new ArrayList<>();
		try {
			int workFlowId = getCatTabIdOnTabName(catTabName);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.getCFXWorkFlowIdsOnCatTabName"));
			pstm.setInt(1, workFlowId);
			// The loop's update clause adds each row's id after next() succeeds; the loop body is
			// empty.
			for (rs = pstm.executeQuery(); rs.next(); workflowIds.add(Integer.valueOf(rs.getInt("CATFX_WORKFLOW_ID"))));
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in getCFXWorkFlowIdsOnCatTabName", sqlException);
			return workflowIds;
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in getCFXWorkFlowIdsOnCatTabName", e);
			return workflowIds;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return workflowIds;
	}

	/**
	 * Deletes the given workflows with one statement. Only if that removes rows does it also
	 * remove each workflow's document folder, its CSV node records and any default-workflow
	 * assignments pointing to it. An empty list returns false without opening a connection. A null
	 * list throws NullPointerException to the caller, because the isEmpty check sits outside the
	 * try.
	 */
	public boolean deleteMultipleCATWorkFlow(List workFlowIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean deleteflag = false;
		String ids = "";
		if (!workFlowIds.isEmpty())
			try {
				con = ADSConnectionPool.getConnection();
				String query = QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.deleteMultipleCATWorkFlow");
				pstm = con.prepareStatement(query);
				// comma separated id list without brackets or spaces
				ids = workFlowIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
				// Example: the list [3, 7, 12] prints as "[3, 7, 12]" and is bound as the single
				// string "3,7,12".
				pstm.setString(1, ids);
				int num = pstm.executeUpdate();
				if (num > 0) {
					deleteflag = true;
					for (Object workFlowId : workFlowIds) {
						// Each element must be an Integer for this cast; the raw List type does
						// not enforce it.
						int wfId = ((Integer) workFlowId).intValue();
						// Folder path is the documents base path, then CATFX, then WORKFLOWS, then
						// the workflow id, joined with the application file separator. For id 7 it
						// ends in CATFX, WORKFLOWS, 7.
						String path = (new StringBuilder()).append(ApplicationUtil.getDocumentsBasePath())
								.append(ApplicationUtil.AMM_FILE_SEPERATOR).append("CATFX")
								.append(ApplicationUtil.AMM_FILE_SEPERATOR).append("WORKFLOWS")
								.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(wfId).toString();
						ApplicationUtil.deleteFolder(path);

						// Removes every CSV record stored under this workflow id and object type,
						// which is the per-node JSON written by saveUpdateCATWorkflow.
						Table table = AMMCSVContext.getCsvDefaultTable();
						CSVRecordVo delRecord = new CSVRecordVo();
						delRecord.setObjectId((new StringBuilder()).append(workFlowId).append("").toString());
						delRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
						CSVMetaModelUtil.deleteAllRecord(table, delRecord);

					}

					// Runs only after all folders and records are handled. Each call opens its own
					// connection and passes "0" as the value to keep.
					for (Object workFlowId : workFlowIds) {
						clearDefaultWorkFlowForCats("0", String.valueOf(workFlowId));
					}

				} else {
					deleteflag = false;
				}
			} catch (SQLException sqlException) {
				// After an SQL failure the flag is returned as it stands, which is still false if
				// the delete statement itself failed.
				DatabaseUtil.logger.error("Exception Occured in deleteMultipleCATWorkFlow", sqlException);
			} catch (Exception e) {
				DatabaseUtil.logger.error("Exception Occured in deleteMultipleCATWorkFlow", e);
				return deleteflag;
			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}
		return deleteflag;
	}

	/**
	 * Binds the value to keep first and the workflow id second, both as strings. Returns true when
	 * any row changed, and false when none changed or on SQL error.
	 */
	public boolean clearDefaultWorkFlowForCats(String toKepp, String workflowId) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isUpdated = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.clearDefaultWorkFlowForCats"));
			pstm.setString(1, toKepp);
			pstm.setString(2, workflowId);
			int i = pstm.executeUpdate();
			if (i > 0)
				isUpdated = true;
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in setDefaultWorkFlowForCat", ex);
			return isUpdated;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return isUpdated;
	}

	/**
	 * Lists CATs per tab, sorted by tab name through the TreeMap, each as [catName, catId,
	 * workflowId, workflowName]. A CAT appearing in several rows of the same tab is kept once,
	 * from its first row. Example: rows (TabA, cat 5, wf 1) then (TabA, cat 5, wf 2) give one
	 * entry for cat 5 with workflow 1.
	 */
	public Map getCatGroupsWithCats() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, ArrayList> map = new TreeMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXWorkflowDao.getCatGroupsWithCatsWithWorkflows"));
			rs = pstm.executeQuery();
			// CAT ids already added per tab name
			HashMap<String, List<String>> catIdWorkFlowmap = new HashMap<>();
			while (rs.next()) {
				ArrayList<String[]> list = map.get(rs.getString("CAT_TAB_NAME")) == null
						? new ArrayList<>()
						: map.get(rs.getString("CAT_TAB_NAME"));
				// Both per-tab lists are fetched before the duplicate check. On a duplicate the
				// loop skips before either is put back, and both are already in their maps from
				// the tab's first row.
				List<String> catTabNames = catIdWorkFlowmap.get(rs.getString("CAT_TAB_NAME")) == null ? new ArrayList<>()
						: catIdWorkFlowmap.get(rs.getString("CAT_TAB_NAME"));
				if (catTabNames.contains(rs.getString("CAT_ID")))
					continue;
				String catdetails[] = {rs.getString("CAT_NAME"), rs.getString("CAT_ID"),
						rs.getString("CATFX_WORKFLOW_ID"), rs.getString("CATFX_WORKFLOW_NAME")};
				list.add(catdetails);
				map.put(rs.getString("CAT_TAB_NAME"), list);
				catTabNames.add(rs.getString("CAT_ID"));
				catIdWorkFlowmap.put(rs.getString("CAT_TAB_NAME"), catTabNames);
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in getCatGroupsWithCats", sqlException);
			return map;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return map;
	}

	/**
	 * Maps each tab name, sorted, to its scripts as "id`name" strings; for example, script 12
	 * named Cleanup becomes "12`Cleanup". Rows with a null script id add nothing, so a tab with no
	 * scripts still appears, with an empty list.
	 */
	public Map getCatScripts() {
		Map<String, ArrayList> map = new TreeMap<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getcatworkflowscriptsbyid"));
			for (rs = pstm.executeQuery(); rs.next();)
				if (map.get(rs.getString("CAT_TAB_NAME")) == null) {
					ArrayList scriptlist;
					// The new list is stored in the map before the first script is added, so later
					// rows of this tab append to the same list object.
					map.put(rs.getString("CAT_TAB_NAME"), scriptlist = new ArrayList());
					if (rs.getString("CATFX_SCRIPT_ID") != null)
						scriptlist.add((new StringBuilder()).append(rs.getString("CATFX_SCRIPT_ID")).append("`")
								.append(rs.getString("CATFX_SCRIPT_NAME")).toString());
				} else {
					ArrayList scriptlist = map.get(rs.getString("CAT_TAB_NAME"));
					if (rs.getString("CATFX_SCRIPT_ID") != null)
						scriptlist.add((new StringBuilder()).append(rs.getString("CATFX_SCRIPT_ID")).append("`")
								.append(rs.getString("CATFX_SCRIPT_NAME")).toString());
				}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in getCatScripts", e);
			return map;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return map;
	}

	/**
	 * Returns each row's script as an "id`name" string in query order. On any exception the
	 * entries read so far are returned.
	 */
	public List getCatScripts(String wfid) {
		List scriptlist = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getcatworkflowscriptsbyid"));
			// The string is built in the loop's update clause after next() succeeds; the body is
			// the empty statement that follows.
			for (rs = pstm.executeQuery(); rs.next(); scriptlist.add((new StringBuilder()).append(rs.getString("CATFX_SCRIPT_ID")).append("`")
					.append(rs.getString("CATFX_SCRIPT_NAME")).toString()))
				;
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in getCatScripts", e);
			return scriptlist;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return scriptlist;
	}

	/**
	 * Maps workflow id to workflow name for one CAT, both as strings. A repeated id keeps the name
	 * from its last row, and errors return what was read so far.
	 */
	public Map<String, String> getCatWorkflows(int catId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> cfxWorkFlowsMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXWorkflowDao.getCatWorkflowsOnCatId"));
			pstm.setInt(1, catId);
			for (rs = pstm.executeQuery(); rs.next();) {
				cfxWorkFlowsMap.put(rs.getString("CATFX_WORKFLOW_ID"), rs.getString("CATFX_WORKFLOW_NAME"));
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in getCFXTabWorkFlows", e);
			return cfxWorkFlowsMap;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return cfxWorkFlowsMap;
	}

	/**
	 * Reports as JSON which workflows use a component of the given type. With no rows it carries
	 * only ISEXISTS false. With rows it carries ISEXISTS true plus WF_NAMES and WF_IDS lists.
	 * Example: rows (4, "Nightly") and (9, "Weekly") give WF_NAMES ["Nightly","Weekly"] and WF_IDS
	 * [4,9].
	 */
	public JSONObject getComponentExistenceInfo(int componentId, String type) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isExists = false;
		ResultSet rs = null;
		ArrayList workflowNamesList = new ArrayList();
		ArrayList workflowIDList = new ArrayList();
		JSONObject compExistInfo = new JSONObject();
		try {
			// Put first so the object already says ISEXISTS false if the query fails afterwards.
			compExistInfo.put("ISEXISTS", isExists);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.iscomponentexistinworkflowcheck"));
			pstm.setInt(1, componentId);
			pstm.setString(2, type);
			// The name is added in the body and the id in the update clause, once per row, so the
			// two lists stay the same length and index-aligned.
			for (rs = pstm.executeQuery(); rs.next(); workflowIDList.add(Integer.valueOf(rs.getInt("CATFX_WORKFLOW_ID")))) {
				isExists = true;
				workflowNamesList.add(rs.getString("CATFX_WORKFLOW_NAME"));
			}

			if (isExists) {
				compExistInfo.put("ISEXISTS", isExists);
				compExistInfo.put("WF_NAMES", workflowNamesList);
				compExistInfo.put("WF_IDS", workflowIDList);
			}
		} catch (JSONException | SQLException e) {
			DatabaseUtil.logger.error("Exception Occured in isNodeExistInWorkflowDiagram", e);
			return compExistInfo;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return compExistInfo;
	}

	/**
	 * Lists one CAT's workflows as JSON objects with WF_ID and WF_Name, binding the CAT id as a
	 * string. A null name becomes "Cat WorkFlow". Errors return the objects built so far.
	 */
	public List getCATWorkFlows(String catId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<JSONObject> list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.workflowDao.getCATWorkFlows"));
			pstm.setString(1, catId);
			for (rs = pstm.executeQuery(); rs.next();) {
				JSONObject workFlowsJSON = new JSONObject();
				workFlowsJSON.put("WF_ID", rs.getInt("CATFX_WORKFLOW_ID"));
				workFlowsJSON.put("WF_Name",
						rs.getString("CATFX_WORKFLOW_NAME") == null ? "Cat WorkFlow"
								: rs.getString("CATFX_WORKFLOW_NAME"));
				list.add(workFlowsJSON);
			}

		} catch (SQLException | JSONException e) {
			DatabaseUtil.logger.error("Exception Occured in getCATWorkFlows", e);
			return list;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Inserts a workflow named WorkflowName for UserID and returns its generated id. Returns 0
	 * when the insert affects nothing or fails. The first parameter is fixed at 0 and the last two
	 * at "0". Parameter 7 is a description such as "Flow1 is added by u1 On <timestamp>", built
	 * from the instance timestamp.
	 */
	public int addNewDialogWorkflow(int CatId, String WorkflowName, String UserID) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rst1 = null;
		int workflowId = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.insertnewcatworkflow"),
					new String[] { "CATFX_WORKFLOW_ID" });
			pstm.setInt(1, 0);
			pstm.setString(2, WorkflowName);
			pstm.setString(3, UserID);
			pstm.setTimestamp(4, timeStamp);
			pstm.setString(5, UserID);
			pstm.setTimestamp(6, timeStamp);
			pstm.setString(7, (new StringBuilder()).append(WorkflowName).append(" is added by ").append(UserID)
					.append(" On ").append(timeStamp).toString());
			pstm.setString(8, "0");
			pstm.setString(9, "0");
			int status = pstm.executeUpdate();
			if (status > 0) {
				// If several keys come back, the last one is returned.
				for (rst1 = pstm.getGeneratedKeys(); rst1.next();)
					workflowId = rst1.getInt(1);

			}
		} catch (SQLException e) {
			DatabaseUtil.logger.error("Exception Occured in addNewDialogWorkflow", e);
			return workflowId;
		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception Occured in addNewDialogWorkflow", ex);

			return workflowId;
		} finally {
			ADSConnectionPool.release(rst1, pstm, con);
		}
		return workflowId;
	}

	/**
	 * Renames a workflow and records the user, the instance timestamp and a description "<name> is
	 * edited by <user> On <timestamp>". The id string is converted with ApplicationUtil.parseInt.
	 * Returns true when a row changed, and false otherwise or on error.
	 */
	public boolean editCatWorkFlowName(String WorkFlowName, String userID, String WorkflowId) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean updateflag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.updatecatworkflowname"));
			pstm.setString(1, WorkFlowName);
			pstm.setString(2, userID);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, (new StringBuilder()).append(WorkFlowName).append(" is edited by ").append(userID)
					.append(" On ").append(timeStamp).toString());
			pstm.setInt(5, ApplicationUtil.parseInt(WorkflowId));
			int num = pstm.executeUpdate();
			if (num > 0)
				updateflag = true;
			else
				updateflag = false;
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in editCatWorkFlowName", sqlException);
			return updateflag;
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in editCatWorkFlowName", e);
			return updateflag;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return updateflag;
	}

	/**
	 * Lists a CAT's dialogs as [dialogName, dialogId, defaultProfileId, profileName] string arrays
	 * in query order. Errors return the arrays read so far.
	 */
	public List<String[]> getDialogNames(int catId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		List<String[]> catDialogList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatid"));
			pstm.setInt(1, catId);
			for (resultSet = pstm.executeQuery(); resultSet.next();) {
				String scriptStr[] = {resultSet.getString("CAT_DIALOG_NAME"), resultSet.getString("CAT_DIALOG_ID"),
						resultSet.getString("CAT_DIALOG_DEFAULT_PROFILE_ID"),
						resultSet.getString("CAT_DIALOG_PROFILE_NAME")};
				catDialogList.add(scriptStr);
			}
		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception Occured in getDialogNames", ex);
			return catDialogList;
		} finally {
			ADSConnectionPool.release(resultSet, pstm, con);
		}
		return catDialogList;
	}

	/**
	 * Replaces a workflow's saved diagram. It parses diagramData and clears the old connection
	 * links, components, connections and CSV node records. It then writes one component row and
	 * one CSV record per node, and one connection per link with its source and target rows.
	 * Returns true on success and false on bad JSON or caught failures. SQLException can still
	 * escape from the rollback call.
	 */
	public boolean saveUpdateCATWorkflow(int WorkflowID, String diagramData, String UserId) throws SQLException {
		Connection con = null;
		PreparedStatement copmPstm = null;
		PreparedStatement connPstm = null;
		PreparedStatement delPstm = null;
		ResultSet rstemp1 = null;
		int autoGenerateWorkFlowConnId = 0;
		// CSV table of per-node JSON. getCatWorkflow, getDialogWorkflow and
		// getWorkflowComponentExistence read the records written here.
		Table table = AMMCSVContext.getCsvDefaultTable();
		JSONArray nodeDataArray;
		JSONArray linkDataArray;
		try {
			// Both arrays are required. A missing key or malformed text returns false before any
			// connection is taken.
			JSONObject diagramJSON = new JSONObject(diagramData);
			nodeDataArray = diagramJSON.getJSONArray("nodeDataArray");
			linkDataArray = diagramJSON.getJSONArray("linkDataArray");
		} catch (JSONException e) {
			return false;
		}
		try {
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, each explicit commit below decides what becomes permanent. A
			// rollback in the catch undoes only the work done since the last commit.
			con.setAutoCommit(false);

			// remove the previous connections, components and stored node data before saving the diagram again
			delPstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.deletecatworkflowconneccompbyid"));
			// The three deletes run in this order: connection-component links, then components,
			// then connections, all for this workflow id.
			delPstm.setInt(1, WorkflowID);
			int deletestatus = delPstm.executeUpdate();
			// The CSV records are removed immediately and are not part of the database
			// transaction, so a later rollback on the connection does not cover them.
			if (deletestatus >= 0) {
				CSVRecordVo delRecord = new CSVRecordVo();
				delRecord.setObjectId((new StringBuilder()).append(WorkflowID).append("").toString());
				delRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
				CSVMetaModelUtil.deleteAllRecord(table, delRecord);

				ADSConnectionPool.release(delPstm);
				delPstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.deletecatworkflowcomponentsbywfid"));
				delPstm.setInt(1, WorkflowID);
				int status = delPstm.executeUpdate();
				if (status >= 0) {
					ADSConnectionPool.release(delPstm);
					delPstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.deletecatworkflowconnectionbywfid"));
					delPstm.setInt(1, WorkflowID);
					delPstm.executeUpdate();
				}
				// The deletes are committed before any insert, so a failure during the inserts
				// leaves the workflow without its old components and connections.
				con.commit();
			} else {
				return false;
			}
			// An empty node array ends here with the workflow cleared and true returned; links are
			// not read.
			if (nodeDataArray.length() == 0)
				return true;
			copmPstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.insertnewcatworkflowcomponents"));
			for (int i = 0; i < nodeDataArray.length(); i++) {
				// Every element (a node or its JSON text) is parsed from its string form and needs "id", "key" and
				// "category". A missing one throws JSONException, which leads to the rollback and
				// false.
				JSONObject reUsableJson = new JSONObject(nodeDataArray.get(i).toString());

				CSVRecordVo recordVo = new CSVRecordVo();
				recordVo.setObjectId((new StringBuilder()).append(WorkflowID).append("").toString());
				recordVo.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
				recordVo.setValue(nodeDataArray.get(i).toString());
				// Key format is workflowId`id`key; for example, workflow 42, id "7", key "Load"
				// gives "42`7`Load". The value is the full node JSON text, which getCatWorkflow
				// reads back for loc, WorkflowName and profileName.
				recordVo.setKey(
						(new StringBuilder()).append(WorkflowID).append("`").append(reUsableJson.getString("id"))
								.append("`").append(reUsableJson.getString("key")).toString());
				// The same key string is bound as the component row's ninth column, which ties the
				// database row to its CSV record.
				String recordKey = (new StringBuilder()).append(WorkflowID).append("`")
						.append(reUsableJson.getString("id")).append("`").append(reUsableJson.getString("key"))
						.toString();

				// A returned record whose value is null counts as absent and is inserted;
				// otherwise the existing record is updated.
				CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
				if (existedRecordVo.getValue() == null)
					CSVMetaModelUtil.insertRecord(table, recordVo);
				else
					CSVMetaModelUtil.updateRecord(table, recordVo);

				// Category becomes a one-letter type: "CAT" gives C and "Dialog" gives D (any
				// case), and anything else gives S. The readers map C, D and S back to CAT, Dialog
				// and Script.
				copmPstm.setInt(1, ApplicationUtil.parseInt(reUsableJson.getString("id")));
				if (reUsableJson.getString("category").equalsIgnoreCase("CAT"))
					copmPstm.setString(2, "C");
				else if (reUsableJson.getString("category").equalsIgnoreCase("Dialog"))
					copmPstm.setString(2, "D");
				else
					copmPstm.setString(2, "S");
				copmPstm.setInt(3, WorkflowID);
				copmPstm.setString(4, reUsableJson.getString("key"));
				copmPstm.setString(5, UserId);
				copmPstm.setTimestamp(6, timeStamp);
				copmPstm.setString(7, UserId);
				copmPstm.setTimestamp(8, timeStamp);
				copmPstm.setString(9, recordKey);
				// Rows are batched and sent together after the loop, so all CSV records are
				// written before any component row reaches the database.
				copmPstm.addBatch();
			}

			int insertStatus[] = copmPstm.executeBatch();
			// The batch reports one count per node. With at least one node, the components are
			// committed before links are processed, so a later link failure keeps the new
			// components.
			if (insertStatus.length > 0) {
				boolean compInsertFlag = true;
				con.commit();
				if (linkDataArray.length() == 0)
					return true;
				if (compInsertFlag)
					for (int i = 0; i < linkDataArray.length(); i++) {
						// Each link is parsed from its text and must have "from" and "to" strings.
						// A missing one throws JSONException, which leads to the rollback and
						// false.
						JSONObject reUsableJson = new JSONObject(linkDataArray.get(i).toString());
						// A new statement is prepared per link, with CATFX_WORKFLOW_CONNECTION_ID
						// as the generated key. The whole link JSON becomes the connection's
						// stored properties, from which getCatWorkflow reads points and ports.
						connPstm = con.prepareStatement(
								QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.insertnewcatwfconnections"),
								new String[] { "CATFX_WORKFLOW_CONNECTION_ID" });
						connPstm.setInt(1, WorkflowID);
						connPstm.setString(2, UserId);
						connPstm.setTimestamp(3, timeStamp);
						connPstm.setString(4, UserId);
						connPstm.setTimestamp(5, timeStamp);
						connPstm.setString(6, linkDataArray.get(i).toString());
						int connStatus = connPstm.executeUpdate();
						// A zero count returns false at once, and the links committed for earlier
						// entries stay.
						if (connStatus > 0) {
							con.commit();
							ADSConnectionPool.release(copmPstm);
							ResultSet AutoKey = connPstm.getGeneratedKeys();
							AutoKey.next();
							// The new connection id is what the source and target rows inserted
							// below refer to.
							autoGenerateWorkFlowConnId = AutoKey.getInt(1);
							ADSConnectionPool.release(AutoKey, connPstm);
							// link the source component(s) to the new connection
							PreparedStatement pstm1 = con.prepareStatement(
									QueryReader.getDBQuery("com.brivonix.cat.cat.catdao.getworkflowcopmidbycompname"));
							pstm1.setInt(1, WorkflowID);
							// Components are matched by their name within this workflow (the node
							// "key"), so every component of this workflow with that name is linked
							// as a source "S".
							pstm1.setString(2, reUsableJson.getString("from"));
							ResultSet rstemp2 = pstm1.executeQuery();
							while (rstemp2.next()) {
								connPstm = con.prepareStatement(
										QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.insertnewcatwfconncomp"));
								connPstm.setInt(1, rstemp2.getInt(1));
								connPstm.setInt(2, autoGenerateWorkFlowConnId);
								connPstm.setString(3, "S");
								connPstm.executeUpdate();
								ADSConnectionPool.release(connPstm);
							}
							con.commit();
							ADSConnectionPool.release(rstemp2, pstm1);
							// link the target component(s) to the new connection
							pstm1 = con.prepareStatement(
									QueryReader.getDBQuery("com.brivonix.cat.cat.catdao.getworkflowcopmidbycompname"));
							pstm1.setInt(1, WorkflowID);
							// Same lookup by the link's "to" name; every matching component is
							// linked as a target "T".
							pstm1.setString(2, reUsableJson.getString("to"));
							rstemp2 = pstm1.executeQuery();
							while (rstemp2.next()) {
								connPstm = con.prepareStatement(
										QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.insertnewcatwfconncomp"));
								connPstm.setInt(1, rstemp2.getInt(1));
								connPstm.setInt(2, autoGenerateWorkFlowConnId);
								connPstm.setString(3, "T");
								connPstm.executeUpdate();
								ADSConnectionPool.release(connPstm);
							}
							con.commit();
							ADSConnectionPool.release(rstemp2, pstm1);

						} else {
							return false;
						}
					}
			} else {
				// No batch counts: the uncommitted component inserts are rolled back and false is
				// returned.
				con.rollback();
				return false;
			}
		} catch (SQLException | JSONException ex) {
			// The rollback reaches only statements since the last commit, so earlier committed
			// steps stay in place.
			DatabaseUtil.logger.error("Exception Occured in SaveAndUpdateWorkFlow", ex);
			if (con != null)
				con.rollback();

			return false;
		} finally {
			// Releases rstemp1, the last connection statement and the connection, then the
			// component and delete statements.
			ADSConnectionPool.release(rstemp1, connPstm, con);
			ADSConnectionPool.release(copmPstm);
			ADSConnectionPool.release(delPstm);
		}
		return true;
	}

	/**
	 * Rebuilds a workflow diagram as JSON. Nodes come from component rows merged with their CSV
	 * records, and links from connection rows grouped by connection id. CAT nodes are tagged with
	 * a default workflow id. Returns "{}" on SQL or JSON errors.
	 */
	public String getCatWorkflow(int WorkflowId) {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		PreparedStatement pstm2 = null;
		ResultSet rst = null;
		ResultSet rst2 = null;
		ResultSet rst3 = null;
		ArrayList<Integer> connIdsList = new ArrayList();
		Table table = AMMCSVContext.getCsvDefaultTable();
		try {
			con = ADSConnectionPool.getConnection();

			JSONObject diagramJSON = new JSONObject();
			JSONArray nodeDataArray = new JSONArray();
			JSONArray linkDataArray = new JSONArray();
			JSONArray templinkDataArray = new JSONArray();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getworflowcomponentsbyworkflowid"));
			pstm.setInt(1, WorkflowId);
			for (rst = pstm.executeQuery(); rst.next();) {

				CSVRecordVo recordVo = new CSVRecordVo();
				recordVo.setObjectId((new StringBuilder()).append(WorkflowId).append("").toString());
				recordVo.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
				recordVo.setKey(
						(new StringBuilder()).append(WorkflowId).append("`").append(rst.getString("CATFX_COMPONENT_ID"))
								.append("`").append(rst.getString("CATFX_WORKFLOW_COMPONENT_NAME")).toString());

				CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
				// A component whose CSV record has a null value is left out of nodeDataArray.
				if (existedRecordVo.getValue() != null) {
					JSONObject jsonObject = new JSONObject(existedRecordVo.getValue());
					JSONObject compJSON = new JSONObject();
					compJSON.put("key", rst.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
					compJSON.put("id", rst.getString("CATFX_COMPONENT_ID"));
					// loc comes only from the stored node JSON. A stored record lacking loc, or
					// WorkflowName for C or profileName for D, throws JSONException and the method
					// returns "{}".
					compJSON.put("loc", jsonObject.get("loc"));
					// This is the default shape; scripts override it with Diamond below.
					compJSON.put("figure", "RoundedRectangle");
					switch (rst.getString("CATFX_COMPONENT_TYPE")) {
					case "C":
						compJSON.put("category", "CAT");
						compJSON.put("WorkflowName", jsonObject.get("WorkflowName"));
						break;
					case "D":
						compJSON.put("category", "Dialog");
						compJSON.put("profileName", jsonObject.get("profileName"));
						break;
					case "S":
						compJSON.put("category", "Script");
						compJSON.put("figure", "Diamond");
						break;
					default:
						break;
					}
					nodeDataArray.put(compJSON);
				}
			}

			// The workflow id is bound twice. Each row is one component's role in one connection;
			// "S" marks the source, and any other value is treated as a target below.
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getworflowcompconnecbywfid"));
			pstm1.setInt(1, WorkflowId);
			pstm1.setInt(2, WorkflowId);
			for (rst2 = pstm1.executeQuery(); rst2.next();) {
				JSONObject compJSON = new JSONObject();
				compJSON.put("CATFX_WORKFLOW_COMPONENT_NAME", rst2.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
				compJSON.put("CATFX_COMPONENT_ID", rst2.getString("CATFX_COMPONENT_ID"));
				compJSON.put("CATFX_WORKFLOW_CONNECTION_ID", rst2.getString("CATFX_WORKFLOW_CONNECTION_ID"));
				// Each connection id is collected once, in first-seen order, and links are emitted
				// in that order.
				if (!connIdsList.contains(Integer.valueOf(ApplicationUtil.parseInt(rst2.getString("CATFX_WORKFLOW_CONNECTION_ID")))))
					connIdsList.add(Integer.valueOf(ApplicationUtil.parseInt(rst2.getString("CATFX_WORKFLOW_CONNECTION_ID"))));
				compJSON.put("CATFX_WORKFLOW_CON_COMP_TYPE", rst2.getString("CATFX_WORKFLOW_CON_COMP_TYPE"));
				compJSON.put("CATFX_WORKFLOW_CONN_PROPS", rst2.getString("CATFX_WORKFLOW_CONN_PROPS"));
				templinkDataArray.put(compJSON);
			}

			// build one link per connection from its source ("S") and target rows
			for (Integer connIdsList1 : connIdsList) {
				JSONObject compJSON = new JSONObject();
				// Each connection scans all rows. The S row supplies "from" plus points, fromPort
				// and toPort from the stored link JSON, and other rows set "to", with the last one
				// winning. Example: connection 9 with rows (Load, S) and (Save, T) gives
				// {"from":"Load","points":...,"fromPort":...,"toPort":...,"to":"Save"}.
				for (int j = 0; j < templinkDataArray.length(); j++)
					if (connIdsList1.intValue() == ApplicationUtil.parseInt(
							templinkDataArray.getJSONObject(j).getString("CATFX_WORKFLOW_CONNECTION_ID"))) {
						if (templinkDataArray.getJSONObject(j).getString("CATFX_WORKFLOW_CON_COMP_TYPE")
								.equals("S")) {
							compJSON.put("from",
									templinkDataArray.getJSONObject(j).getString("CATFX_WORKFLOW_COMPONENT_NAME"));
							JSONObject temp = new JSONObject(
									templinkDataArray.getJSONObject(j).getString("CATFX_WORKFLOW_CONN_PROPS"));
							compJSON.put("points", temp.get("points"));
							compJSON.put("fromPort", temp.getString("fromPort"));
							compJSON.put("toPort", temp.getString("toPort"));
							continue;
						}
						compJSON.put("to",
								templinkDataArray.getJSONObject(j).getString("CATFX_WORKFLOW_COMPONENT_NAME"));
					}
				linkDataArray.put(compJSON);
			}

			// Each CAT node's id and WorkflowName are looked up, and a match stores the workflow
			// id as defalutWorkflowId. Without a match the key is left off.
			for (int i = 0; i < nodeDataArray.length(); i++) {
				JSONObject nodeObject = nodeDataArray.getJSONObject(i);
				String category = nodeObject.getString("category");
				if (category.equalsIgnoreCase("CAT")) {
					String id = nodeObject.getString("id");
					String wfName = nodeObject.getString("WorkflowName");
					// pstm is reused for the lookups. This release closes the previous lookup, or
					// the components query on the first pass, before reassignment; finally
					// releases the last one.
					ADSConnectionPool.release(rst3, pstm);
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.ads.cfx.dao.CFXWorkflowDao.getWorkflowIdonworkflowName"));
					pstm.setString(1, id);
					pstm.setString(2, wfName);
					rst3 = pstm.executeQuery();
					if (rst3.next())
						nodeObject.put("defalutWorkflowId", rst3.getString("CATFX_WORKFLOW_ID"));

				}
			}

			// Model header and port property names for the client diagram, followed by the two
			// arrays.
			diagramJSON.put("class", "go.GraphLinksModel");
			diagramJSON.put("linkFromPortIdProperty", "fromPort");
			diagramJSON.put("linkToPortIdProperty", "toPort");
			diagramJSON.put("nodeDataArray", nodeDataArray);
			diagramJSON.put("linkDataArray", linkDataArray);
			return diagramJSON.toString();
		} catch (SQLException | JSONException ex) {
			DatabaseUtil.logger.error("Exception Occured in getCatWorkflow", ex);
		} finally {
			ADSConnectionPool.release(rst3, pstm2);
			ADSConnectionPool.release(rst2, pstm1);
			ADSConnectionPool.release(rst, pstm, con);
		}
		return "{}";
	}

	/**
	 * Uses the same query as getCatWorkflows, binding the CAT id as a string. It returns JSON
	 * objects with WF_ID and WF_Name, leaving null names as they are.
	 */
	public List loadCATWorkFlows(String catId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<JSONObject> list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXWorkflowDao.getCatWorkflowsOnCatId"));
			pstm.setString(1, catId);
			for (rs = pstm.executeQuery(); rs.next();) {
				JSONObject workFlowsJSON = new JSONObject();
				workFlowsJSON.put("WF_ID", rs.getInt("CATFX_WORKFLOW_ID"));
				workFlowsJSON.put("WF_Name", rs.getString("CATFX_WORKFLOW_NAME"));
				list.add(workFlowsJSON);
			}

		} catch (SQLException | JSONException e) {
			DatabaseUtil.logger.error("Exception Occured in getCATWorkFlows", e);
			return list;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Maps profile id to profile name for one dialog. On any exception it returns null rather than
	 * a partial map, so callers must check for null.
	 */
	public Map<String, String> getDailogProfiles(int dialogId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> profilesMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXWorkflowDao.getDailogProfiles"));
			pstm.setInt(1, dialogId);
			for (rs = pstm.executeQuery(); rs.next();)
				profilesMap.put(rs.getString("CAT_DIALOG_PROFILE_ID"), rs.getString("CAT_DIALOG_PROFILE_NAME"));

		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception Occured in getDailogProfiles", ex);
			return null;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profilesMap;
	}

	/**
	 * Lists one CAT's workflows as CFXWorkflow objects with name, description and timestamp audit
	 * data, in query order. Errors return what was built so far.
	 */
	public List<CFXWorkflow> getCFXCatWorkFlows(String catId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CFXWorkflow> CFXWorkflows = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXWorkflowDao.getCFXCatWorkFlows"));
			pstm.setString(1, catId);
			for (rs = pstm.executeQuery(); rs.next();) {
				CFXWorkflow cfxWorkflow = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
				cfxWorkflow.setId(rs.getInt("CATFX_WORKFLOW_ID"));
				cfxWorkflow.setName(rs.getString("CATFX_WORKFLOW_NAME"));
				cfxWorkflow.setDescription(rs.getString("CATFX_WORKFLOW_DESCRIPTION"));
				cfxWorkflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"),
						rs.getTimestamp("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE")));
				CFXWorkflows.add(cfxWorkflow);
			}

		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in getCFXCatWorkFlows", e);
			return CFXWorkflows;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return CFXWorkflows;
	}

	/**
	 * Same rebuild as getCatWorkflow but without layout. Nodes carry no loc and no
	 * RoundedRectangle figure, links carry component ids and types instead of points and ports,
	 * and no model header is added. Returns "{}" on SQL or JSON errors.
	 */
	public String getDialogWorkflow(int WorkflowId) {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		ResultSet rst = null;
		ResultSet rst2 = null;
		ResultSet rst3 = null;
		ArrayList<Integer> connIdsList = new ArrayList();
		Table table = AMMCSVContext.getCsvDefaultTable();
		try {
			con = ADSConnectionPool.getConnection();
			JSONObject diagramJSON = new JSONObject();
			JSONArray nodeDataArray = new JSONArray();
			JSONArray linkDataArray = new JSONArray();
			JSONArray templinkDataArray = new JSONArray();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getworflowcomponentsbyworkflowid"));
			pstm.setInt(1, WorkflowId);
			for (rst = pstm.executeQuery(); rst.next();) {

				CSVRecordVo recordVo = new CSVRecordVo();
				recordVo.setObjectId((new StringBuilder()).append(WorkflowId).append("").toString());
				recordVo.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
				recordVo.setKey(
						(new StringBuilder()).append(WorkflowId).append("`").append(rst.getString("CATFX_COMPONENT_ID"))
								.append("`").append(rst.getString("CATFX_WORKFLOW_COMPONENT_NAME")).toString());

				CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
				if (existedRecordVo.getValue() != null) {
					JSONObject jsonObject = new JSONObject(existedRecordVo.getValue());
					JSONObject compJSON = new JSONObject();
					compJSON.put("key", rst.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
					compJSON.put("id", rst.getString("CATFX_COMPONENT_ID"));
					switch (rst.getString("CATFX_COMPONENT_TYPE")) {
					case "C":
						compJSON.put("category", "CAT");
						compJSON.put("WorkflowName", jsonObject.get("WorkflowName"));
						break;
					case "D":
						compJSON.put("category", "Dialog");
						compJSON.put("profileName", jsonObject.get("profileName"));
						break;
					case "S":
						compJSON.put("category", "Script");
						compJSON.put("figure", "Diamond");
						break;
					default:
						break;
					}
					nodeDataArray.put(compJSON);
				}
			}

			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getworflowcompconnecbywfid"));
			pstm2.setInt(1, WorkflowId);
			pstm2.setInt(2, WorkflowId);
			for (rst2 = pstm2.executeQuery(); rst2.next();) {

				JSONObject compJSON = new JSONObject();
				compJSON.put("CATFX_WORKFLOW_COMPONENT_NAME", rst2.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
				compJSON.put("CATFX_COMPONENT_ID", rst2.getString("CATFX_COMPONENT_ID"));
				compJSON.put("CATFX_WORKFLOW_CONNECTION_ID", rst2.getString("CATFX_WORKFLOW_CONNECTION_ID"));
				// The component type is kept on each temporary row so links can report fromType
				// and toType.
				compJSON.put("CATFX_COMPONENT_TYPE", rst2.getString("CATFX_COMPONENT_TYPE"));
				if (!connIdsList.contains(Integer.valueOf(ApplicationUtil.parseInt(rst2.getString("CATFX_WORKFLOW_CONNECTION_ID")))))
					connIdsList.add(Integer.valueOf(ApplicationUtil.parseInt(rst2.getString("CATFX_WORKFLOW_CONNECTION_ID"))));
				compJSON.put("CATFX_WORKFLOW_CON_COMP_TYPE", rst2.getString("CATFX_WORKFLOW_CON_COMP_TYPE"));
				compJSON.put("CATFX_WORKFLOW_CONN_PROPS", rst2.getString("CATFX_WORKFLOW_CONN_PROPS"));
				templinkDataArray.put(compJSON);
			}

			// build one link per connection from its source ("S") and target rows
			for (Integer connIdsList1 : connIdsList) {
				JSONObject compJSON = new JSONObject();
				// Example: connection 4 with rows (Start, id 2, C, S) and (Ask, id 6, D, T) gives
				// {"from":"Start","fromId":"2","fromType":"C","to":"Ask","toId":"6","toType":"D"}.
				// With several targets the last row wins.
				for (int j = 0; j < templinkDataArray.length(); j++)
					if (connIdsList1.intValue() == ApplicationUtil.parseInt(
							templinkDataArray.getJSONObject(j).getString("CATFX_WORKFLOW_CONNECTION_ID"))) {
						if (templinkDataArray.getJSONObject(j).getString("CATFX_WORKFLOW_CON_COMP_TYPE")
								.equals("S")) {
							compJSON.put("from",
									templinkDataArray.getJSONObject(j).getString("CATFX_WORKFLOW_COMPONENT_NAME"));
							compJSON.put("fromId",
									templinkDataArray.getJSONObject(j).getString("CATFX_COMPONENT_ID"));
							compJSON.put("fromType",
									templinkDataArray.getJSONObject(j).getString("CATFX_COMPONENT_TYPE"));
							continue;
						}
						compJSON.put("to",
								templinkDataArray.getJSONObject(j).getString("CATFX_WORKFLOW_COMPONENT_NAME"));
						compJSON.put("toId",
								templinkDataArray.getJSONObject(j).getString("CATFX_COMPONENT_ID"));
						compJSON.put("toType",
								templinkDataArray.getJSONObject(j).getString("CATFX_COMPONENT_TYPE"));
					}
				linkDataArray.put(compJSON);
			}

			for (int i = 0; i < nodeDataArray.length(); i++) {
				JSONObject nodeObject = nodeDataArray.getJSONObject(i);
				String category = nodeObject.getString("category");
				if (category.equalsIgnoreCase("CAT")) {
					String id = nodeObject.getString("id");
					String wfName = nodeObject.getString("WorkflowName");
					// pstm3 is dedicated to these lookups, so the components statement pstm stays
					// open until the finally block releases it.
					ADSConnectionPool.release(rst3, pstm3);
					pstm3 = con.prepareStatement(
							QueryReader.getDBQuery("com.ads.cfx.dao.CFXWorkflowDao.getWorkflowIdonworkflowName"));
					pstm3.setString(1, id);
					pstm3.setString(2, wfName);
					rst3 = pstm3.executeQuery();
					if (rst3.next())
						nodeObject.put("defalutWorkflowId", rst3.getString("CATFX_WORKFLOW_ID"));

				}
			}

			diagramJSON.put("nodeDataArray", nodeDataArray);
			diagramJSON.put("linkDataArray", linkDataArray);
			return diagramJSON.toString();
		} catch (SQLException | JSONException ex) {
			DatabaseUtil.logger.error("Exception Occured in getCatWorkflow", ex);
		} finally {
			ADSConnectionPool.release(rst3, pstm3);
			ADSConnectionPool.release(rst2, pstm2);
			ADSConnectionPool.release(rst, pstm, con);
		}
		return "{}";
	}

	/**
	 * Checks only the CSV node record keyed WorkflowId`componentId`componentName. Type C is true
	 * when the stored WorkflowName equals checkComponentName, and D when the stored profileName
	 * does. S, other types or a missing record give false. Any exception, such as a missing field,
	 * is logged and gives false.
	 */
	public boolean getWorkflowComponentExistence(String WorkflowId, String componentId, String componentName,
			String checkComponentName, String Type) {
		boolean isExists = false;
		try {
			Table table = AMMCSVContext.getCsvDefaultTable();
			CSVRecordVo recordVo = new CSVRecordVo();
			recordVo.setObjectId(WorkflowId);
			recordVo.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
			recordVo.setKey((new StringBuilder()).append(WorkflowId).append("`").append(componentId).append("`")
					.append(componentName).toString());

			CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
			if (existedRecordVo.getValue() != null) {
				JSONObject jsonObject = new JSONObject(existedRecordVo.getValue());
				switch (Type) {
				case "C":
					if (jsonObject.get("WorkflowName").equals(checkComponentName))
						isExists = true;
					break;
				case "D":
					if (jsonObject.get("profileName").equals(checkComponentName))
						isExists = true;
					break;
				case "S":
				default:
					break;
				}
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in getWorkflowComponentExistence", e);
		}
		return isExists;
	}

	/**
	 * Returns true as soon as the query yields a row for the tab name, CAT name and workflow id,
	 * bound in that order as strings. Returns false when there is no row or on SQL error. The
	 * return inside the loop still runs finally, so the statement and connection are released.
	 */
	public boolean isCatWorkflowExists(String catName, String catTabName, String catWrokFlowId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXWorkflowDao.isCatWorkflowExists"));
			pstm.setString(1, catTabName);
			pstm.setString(2, catName);
			pstm.setString(3, catWrokFlowId);
			for (rs = pstm.executeQuery(); rs.next();)
				return true;

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in isCatWorkflowExists", sqlException);
			return false;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return false;
	}

}
