/*
 * Builds in-memory CFX component objects (tabs, CATs, workflows, dialogs and scripts) from
 * database rows and from script files under the documents base path. loadComponent dispatches on
 * the component type, and the CAT and workflow loaders call it again for each child, so loading
 * one CAT can pull in its workflows, their scripts and every parent tab. Every loaded object gets
 * both id and oldId set to the same database id. Each query method takes its own pooled connection
 * and releases it in a finally block. Caught exceptions are only logged, so callers get a partly
 * filled object, null or an empty list rather than an exception.
 */
package com.ads.cfx.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.common.vo.ScheduledJobsVo;
import com.zalnorex.mm.util.AMMCSVContext;
import com.quarazo.util.Base64Util;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXTab;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.dao.CFXWorkflowConnection;
import com.brivonix.cat.dao.CFXWorkflowConnectionComponent;
import com.brivonix.cat.form.CATOption;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVMetaModelUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.metamodel.schema.Table;

public class CFXExportDao {

	/**
	 * Shared by every loader to turn database timestamps into the date strings stored on CATs,
	 * dialogs, profiles, tabs and options.
	 */
	CommonDao commonDao = new CommonDao();
	/**
	 * Evaluated once, when the DAO instance is constructed, not on each call.
	 */
	Timestamp timeStamp = CommonDao.getDateTime();

	/**
	 * Central dispatch used by the CAT and workflow loaders, so loading a CAT recurses through
	 * this method into workflows, scripts, dialogs and tabs. Each case returns whatever the
	 * matching loader returns, including null when no row matched or a query failed.
	 */
	public CFXComponent loadComponent(CFXComponent.Type type, int componentId) {
		switch (type) {
		case TAB:
			return loadCFXTab(componentId);
		case CAT:
			return loadCat(componentId);
		case WORKFLOW:
			return loadWorkflow(componentId);
		case DIALOG:
			return loadDialog(componentId);
		case SCRIPT:
			return loadScript(componentId);
		}
		// Reached for any type not handled by the switch above, so callers that add the result to
		// a CAT or workflow may receive null.
		return null;
	}

	/**
	 * returns CFXTab for given catTabId
	 * 
	 * @param catTabId
	 * @return CFXTab
	 */
	public CFXTab loadCFXTab(int catTabId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CFXTab cFXTab = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.loadCfxTab"));
			pstm.setInt(1, catTabId);
			rs = pstm.executeQuery();
			// Every matching row creates a fresh CFXTab, so if the query returns several rows, the
			// last one wins.
			while (rs.next()) {
				// The stored tab name is passed through LanguageUtil for the English_en_US locale
				// before it becomes the tab's name.
				String tabName = LanguageUtil.getLangProperty("English_en_US", rs.getString("CAT_TAB_NAME"));
				cFXTab = new CFXTab(tabName);
				cFXTab.setId(rs.getInt("CAT_TAB_ID"));
				cFXTab.setOldId(rs.getInt("CAT_TAB_ID"));
				cFXTab.setDescription(rs.getString("CAT_TAB_DESCRIPTION"));
				cFXTab.setComponentType(CFXComponent.Type.TAB);
				cFXTab.setDisplayOrder(rs.getString("DISPLAY_ORDER"));
				cFXTab.setVisibility(rs.getString("TAB_VISIBILITY"));
			}
		} catch (Exception sqlException) {
			DatabaseUtil.logger.error("Exception Occured in loadTab with tabId:" + catTabId, sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Null when no row matched or when an exception was caught and logged.
		return cFXTab;
	}

	/**
	 * Fills the given CFXTab for given tabId; if it is null, a new tab holding only the name is created
	 * 
	 * @param tabId
	 * @param cFXTab
	 * @return CFXTab
	 */
	public CFXTab loadCFXTab(int tabId, CFXTab cFXTab) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.loadCfxTab"));
			pstm.setInt(1, tabId);
			rs = pstm.executeQuery();
			// The query runs even when a tab is supplied, and each row overwrites that tab's
			// fields, so a later row replaces values from an earlier one.
			while (rs.next()) {
				String tabName =  LanguageUtil.getLangProperty("English_en_US", rs.getString("CAT_TAB_NAME"));
				// With no tab supplied, the first row only creates a tab holding the name and
				// skips the field copying. A second row, if any, would then fill the remaining
				// fields of that new tab.
				if(cFXTab == null) {
					cFXTab = new CFXTab(tabName);
					continue;
				}
				// When a tab is passed in, it is filled in place, which is why several callers
				// pass an object's existing parent tab and ignore the return value.
				cFXTab.setName(tabName);
				cFXTab.setId(rs.getInt("CAT_TAB_ID"));
				cFXTab.setOldId(rs.getInt("CAT_TAB_ID"));
				cFXTab.setDescription(rs.getString("CAT_TAB_DESCRIPTION"));
				cFXTab.setComponentType(CFXComponent.Type.TAB);
				cFXTab.setDisplayOrder(rs.getString("DISPLAY_ORDER"));
				cFXTab.setVisibility(rs.getString("TAB_VISIBILITY"));
			}
		} catch (Exception sqlException) {
			DatabaseUtil.logger.error("Exception Occured in loadTab with tabId:" + tabId, sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return cFXTab;
	}

	/**
	 * returns CFXCat for given code auto template id
	 * 
	 * @param catId
	 * @return CFXCat
	 */
	public CFXCat loadCat(int catId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CFXCat cfxCat = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegenforedit"));
			pstm.setInt(1, catId);
			rs = pstm.executeQuery();
			// Each row builds a new CFXCat, so the last row wins. The parent tab built here holds
			// only a name and an id until the tab query after the loop fills it.
			while (rs.next()) {
				String catName = rs.getString("CAT_NAME");
				
				cfxCat = new CFXCat(catName);
				cfxCat.setId(rs.getInt("CAT_ID"));
				cfxCat.setOldId(rs.getInt("CAT_ID"));
				CFXTab cfxtab = new CFXTab(rs.getString("CAT_TAB_NAME"));
				cfxtab.setId(rs.getInt("CAT_TAB_ID"));
				cfxCat.setParentTab(cfxtab);
				cfxCat.setTabId(rs.getString("CAT_TAB_ID"));
				cfxCat.setName(rs.getString("CAT_NAME"));
				cfxCat.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(ApplicationUtil.brNewLine(rs.getString("CAT_DESC"))));
				cfxCat.setStockImageRef(rs.getString("CAT_STOCK_IMAGE"));
				try {
					// A null image column is encoded as an empty UTF-8 byte array rather than
					// passed as null. The checked UnsupportedEncodingException from getBytes is
					// caught here so that one image does not abort the rest of the row.
					cfxCat.setImageContent(String.valueOf(Base64Util.encodeToString(rs.getBytes("CAT_IMAGE") == null ? "".getBytes("UTF-8") : rs.getBytes("CAT_IMAGE"))));
				} catch (UnsupportedEncodingException ex) {
					DatabaseUtil.logger.error("Exception Occured in loadCat()", ex);
				}
				cfxCat.setOutputContentType(rs.getString("CAT_OUTPUT_CONTENT_TYPE"));
				String fileExt = rs.getString("CAT_OUTPUT_FILE_EXTENSION");
				// Every dot is removed, not only a leading one: ".sql" becomes "sql" and "tar.gz"
				// becomes "targz". A null extension stays null.
				if (fileExt != null) {
					fileExt = fileExt.replaceAll("\\.", "");
				}
				cfxCat.setOutputFileExt(fileExt);
				cfxCat.setEnabled(rs.getString("CAT_ENABLED"));
				cfxCat.setSystemBased(rs.getString("CAT_SYSTEM_BASED"));

				// read file content
				cfxCat.setScript(CFXCat.readScriptContent(catId));

				cfxCat.setActionUrl(rs.getString("CAT_ACTION"));
				cfxCat.setTempOrder(rs.getString("CAT_TEMPLATE_ORDER"));
				cfxCat.setScriptLang(rs.getString("CAT_SCRIPTING_LANGUAGE"));
				cfxCat.setCreatedBy(rs.getString("CREATED_BY"));
				cfxCat.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModiDateTime = commonDao.getDateString(timeStamp2);
				cfxCat.setCreatedDateTime(createdDateTime);
				cfxCat.setModifiedDateTime(lastModiDateTime);
				cfxCat.setUploadXml(rs.getString("CAT_ENABLE_FILE_UPLOAD_DIALOG"));
				cfxCat.setMultiMapping(rs.getString("CAT_ENABLE_MAPPING_DIALOG"));
				cfxCat.setMultiMetadata(rs.getString("CAT_ENABLE_METADATA_DIALOG"));
				cfxCat.setMappingLevel(rs.getString("CAT_MAPPING_LEVEL"));
				cfxCat.setMetadataLevel(rs.getString("CAT_METADATA_LEVEL"));
				cfxCat.setEncrypted(rs.getString("CAT_ENCRYPTED"));
				cfxCat.setImported(rs.getString("CAT_IMPORTED"));
				cfxCat.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
				cfxCat.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
				cfxCat.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
				cfxCat.setUninstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));
				// A missing default workflow id is stored as the string "0" instead of null.
				cfxCat.setDefaultWorkflowId(rs.getString("CATFX_WORKFLOW_ID") == null ? "0" : rs.getString("CATFX_WORKFLOW_ID"));
			}
			// The order matters: the parent tab is loaded first, then the CAT's own components,
			// then the external scripts. The external step reads the workflows that
			// loadCATComponents has just attached, and the scheduled jobs come last.
			if (cfxCat != null) {
				// tabId is the string column read above. If that value is null or not numeric,
				// parseInt throws a NumberFormatException, which the catch below logs. In that
				// case the CAT is still returned, but without its components or jobs.
				CFXTab loadCFXTab = loadCFXTab(Integer.parseInt(cfxCat.getTabId()), cfxCat.getParentTab());
				cfxCat.setParentTab(loadCFXTab);
				loadCATComponents(cfxCat);
				loadCATExternalComponents(cfxCat);
				loadCATSchudleJobs(cfxCat);
			}
		} catch (SQLException | NumberFormatException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in loadCat with catId:" + catId, sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return cfxCat;
	}

	/**
	 * Loads every component linked to the CAT by its id and adds each one to the CAT through
	 * loadComponent. Some of those loaders recurse further, for example a workflow loads its own
	 * parent tab, components and connections.
	 */
	private void loadCATComponents(CFXCat cfxCat) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<CFXComponent.Type, List<Integer>> catComponentIds = new HashMap<CFXComponent.Type, List<Integer>>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cat.dao.CFXHelperDao.loadAllCatComponents"));
			pstm.setInt(1, cfxCat.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				int cfxComponentId = rs.getInt("CAT_COMPONENT_ID");
				// Ids are grouped by type in the order the rows arrive. For example, rows (5,
				// SCRIPT), (9, WORKFLOW), (7, SCRIPT) give SCRIPT → [5, 7] and WORKFLOW → [9].
				CFXComponent.Type type = CFXComponent.Type.getType(rs.getString("CAT_COMPONENT_TYPE"));
				List<Integer> ListComponet = catComponentIds.get(type);
				if (ListComponet == null) {
					ListComponet = new ArrayList<Integer>();
					ListComponet.add(cfxComponentId);
				} else {
					ListComponet.add(cfxComponentId);
				}
				catComponentIds.put(type, ListComponet);
			}
			// Load components
			for (Map.Entry<CFXComponent.Type, List<Integer>> entry : catComponentIds.entrySet()) {
				List<Integer> componentIds = entry.getValue();
				for (Integer componentId : componentIds) {
					CFXComponent cfxComponent = loadComponent(entry.getKey(), componentId);
					cfxCat.addComponent(cfxComponent);
				}
			}
		} catch (Exception sqlException) {
			DatabaseUtil.logger.error("Exception Occured in load cat components with cat Id:", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * Must run after loadCATComponents, because it only walks the workflows already attached to
	 * the CAT.
	 */
	private void loadCATExternalComponents(CFXCat cfxCat) {
		Collection<CFXComponent> components = cfxCat.getComponents(CFXComponent.Type.WORKFLOW);
		
		for (CFXComponent component : components) {
			loadCATExternalComponents((CFXWorkflow) component, cfxCat);
		}
	}

	/**
	 * Any script that a workflow uses but that the CAT does not list among its own script
	 * components is loaded separately. It is recorded with addExtraComponent rather than
	 * addComponent.
	 */
	private void loadCATExternalComponents(CFXWorkflow component, CFXCat cfxCat) {
		Collection<CFXWorkflowConnectionComponent> workFlowcomponents = component.getWorkFlowComponent(CFXComponent.Type.SCRIPT);
		Collection<CFXComponent> scrcomponents = cfxCat.getComponents(CFXComponent.Type.SCRIPT);
		for (CFXWorkflowConnectionComponent workFlowcomponent : workFlowcomponents) {
			// The match uses the workflow component's id, which loadWorkflowComponents set from
			// CATFX_COMPONENT_ID.
			boolean componentExists = isComponentExists(scrcomponents, workFlowcomponent.getId());
			if (componentExists == false) {
				CFXComponent cfxComponent = loadComponent(CFXComponent.Type.SCRIPT, workFlowcomponent.getId());
				cfxCat.addExtraComponent(cfxComponent);
			}	
		}
	}
	
	/**
	 * Linear scan over every element, with no early exit. It returns true when at least one
	 * component id equals the given id.
	 */
	private boolean isComponentExists(Collection<CFXComponent> scrcomponents, int workFlowComponentId) {
		boolean isExtsts = false;
		for (CFXComponent scrcomponent : scrcomponents) {
			if(workFlowComponentId == scrcomponent.getId()) {
				isExtsts = true;
			}
		}
		return isExtsts;
	}
	
	private void loadCATSchudleJobs(CFXCat cfxCat) {
		// The CAT id is passed as a decimal string, together with the CAT object-type id.
		List<ScheduledJobsVo> catScheduledJobs = AMMSchedulerUtil.getCATScheduledJobs(AMMObjectTypes.CAT_ID, cfxCat.getId() + "", null, true);
		cfxCat.setScheduleJobs(catScheduledJobs);
	}
	
	/**
	 * returns Workflow from given id
	 * 
	 * @param workflowId
	 * @return CFXWorkflow
	 */
	public CFXWorkflow loadWorkflow(int workflowId) {
		Connection con = null;
		PreparedStatement pstm = null;
		CFXWorkflow cfxWorkflow = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.getWorkflow"));
			pstm.setInt(1, workflowId);
			rs = pstm.executeQuery();
			// Only the first returned row is read.
			if (rs.next()) {
				cfxWorkflow = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
				cfxWorkflow.setId(workflowId);
				cfxWorkflow.setOldId(workflowId);
				cfxWorkflow.setName(rs.getString("CATFX_WORKFLOW_NAME"));
				cfxWorkflow.setDescription(rs.getString("CATFX_WORKFLOW_DESCRIPTION"));
				// Placeholder tab that carries only the id. It is filled in place below when the
				// id is positive.
				CFXTab cfxtab = new CFXTab("");
				cfxtab.setId(rs.getInt("CATFX_TAB_ID"));
				cfxWorkflow.setParentTab(cfxtab);
				cfxWorkflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"),
						rs.getDate("LAST_MODIFIED_DATE")));
			}

			if (cfxWorkflow != null) {
				// A tab id of zero or less, for example from a NULL column read as 0 by getInt,
				// leaves the placeholder unfilled.
				if (cfxWorkflow.getParentTab().getId() > 0) {
					loadCFXTab(cfxWorkflow.getParentTab().getId(), cfxWorkflow.getParentTab());
				}
				// Unlike the tab-level workflow loaders further down, this path does not call
				// loadAllCFXComponents, so the workflow's component list itself is not filled
				// here.
				loadWorkflowComponents(cfxWorkflow);
				loadWorkflowConnections(cfxWorkflow);
			}
		} catch (Exception sqlException) {
			DatabaseUtil.logger.error("Exception Occured in load cat components with cat Id:", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return cfxWorkflow;
	}

	/**
	 * Loads the Workflow Components
	 * 
	 * @param cfxWorkflow
	 */
	public void loadWorkflowComponents(CFXWorkflow cfxWorkflow) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cat.dao.CFXHelperDao.loadWorkflowComponents"));
			pstm.setInt(1, cfxWorkflow.getId());
			rs = pstm.executeQuery();
			// One CFXWorkflowConnectionComponent per row. Its id and oldId come from
			// CATFX_COMPONENT_ID, while componentId comes from CATFX_WORKFLOW_COMPONENT_ID.
			while (rs.next()) {
				CFXWorkflowConnectionComponent wfComponent = new CFXWorkflowConnectionComponent(rs.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
				wfComponent.setId(rs.getInt("CATFX_COMPONENT_ID"));
				wfComponent.setOldId(rs.getInt("CATFX_COMPONENT_ID"));
				wfComponent.setName(rs.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
				wfComponent.setComponentId(rs.getInt("CATFX_WORKFLOW_COMPONENT_ID"));
				wfComponent.setComponentName(rs.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
				wfComponent.setComponentType(CFXComponent.Type.getType(rs.getString("CATFX_COMPONENT_TYPE")));
				// The component's stored properties are looked up in the default CSV table, keyed
				// by workflow id, component id and name joined with backticks. For example,
				// workflow 12, component 3 and name Start give the key "12`3`Start".
				CSVRecordVo recordVo = new CSVRecordVo();
				Table table = AMMCSVContext.getCsvDefaultTable();
				recordVo.setObjectId(cfxWorkflow.getId()+ "");
				recordVo.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
				recordVo.setKey(cfxWorkflow.getId() + "`" + rs.getString("CATFX_COMPONENT_ID") + "`"
						+ rs.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
				CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
				
				wfComponent.setComponentProperties(existedRecordVo.getValue());
				wfComponent.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"),
						rs.getDate("LAST_MODIFIED_DATE")));
				cfxWorkflow.addWorkFlowComponent(wfComponent);
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in loadWorkflowComponents", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * Loads the Workflow connections
	 * 
	 * @param cfxWorkflow
	 */
	public void loadWorkflowConnections(CFXWorkflow cfxWorkflow) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Only its size is used: the second query runs only when at least one connection row was
		// found.
		List wfConnIdList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cat.dao.CFXHelperDao.loadWorkflowConnections"));
			pstm.setInt(1, cfxWorkflow.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Connections are created with an empty name and identified by their connection id
				// alone.
				CFXWorkflowConnection cfxWFConnection = new CFXWorkflowConnection("");
				int wfConnId = rs.getInt("CATFX_WORKFLOW_CONNECTION_ID");
				wfConnIdList.add(wfConnId);
				cfxWFConnection.setId(wfConnId);
				cfxWFConnection.setConnectionProperty(rs.getString("CATFX_WORKFLOW_CONN_PROPS"));
				cfxWFConnection.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"),
						rs.getDate("LAST_MODIFIED_DATE")));
				cfxWorkflow.addConnection(cfxWFConnection);
			}
			// The first result set and statement are released before the variables are reused,
			// while the same connection stays open for the second query.
			ADSConnectionPool.release(rs, pstm);
			// Load connection Components
			if (wfConnIdList.size() > 0) {
				try {
					// Joins every connection endpoint row to its connection for this workflow.
					// Each row names one component attached to one connection.
					pstm = con.prepareStatement(
							"SELECT * FROM catfx_workflow_con_component concomp INNER JOIN catfx_workflow_connection con "
									+ "ON(concomp.catfx_workflow_connection_id = con.catfx_workflow_connection_id) " + "WHERE con.catfx_workflow_id = ?");
					pstm.setInt(1, cfxWorkflow.getId());
					rs = pstm.executeQuery();
					while (rs.next()) {
						// Rows whose connection id was not added in the first pass are skipped.
						CFXWorkflowConnection cfxWFConnection = cfxWorkflow.getConnection(rs.getInt("CATFX_WORKFLOW_CONNECTION_ID"));
						if (cfxWFConnection != null) {
							// An endpoint of type "S" sets the source component; any other value
							// sets the target. A NULL type column would throw here, and the inner
							// catch would log it.
							if (rs.getString("CATFX_WORKFLOW_CON_COMP_TYPE").equals("S")) {
								cfxWFConnection.setSourceComponentId(rs.getInt("CATFX_WORKFLOW_COMPONENT_ID"));
							} else {
								cfxWFConnection.setTargetComponentId(rs.getInt("CATFX_WORKFLOW_COMPONENT_ID"));
							}
						}
					}
				} catch (Exception e) {
					DatabaseUtil.logger.error("Exception Occured in loadWorkflowConnComponents", e);
				}
			}
		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception Occured in loadWorkflowConnections", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * returns CatDialog for given id
	 *
	 * @param dialogId
	 * @return CFXDialog
	 */
	public CFXDialog loadDialog(int dialogId) {
		// Loads a four-level tree on one connection: dialog, then its profiles, then each
		// profile's tabs, then each tab's options. One statement and result set variable is used
		// per level.
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		PreparedStatement pstmtabs = null;
		PreparedStatement pstmOptions = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		ResultSet rstabs = null;
		ResultSet rsoptions = null;
		CFXDialog catDialog = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cat.dao.CFXHelperDao.loadDialog.loaddialogbydilaogid"));
			pstm.setInt(1, dialogId);
			rs = pstm.executeQuery();
			// Every dialog row rebuilds the dialog, so the last row wins, and each row runs the
			// whole nested profile load.
			while (rs.next()) {
				catDialog = new CFXDialog(rs.getString("CAT_DIALOG_NAME"));
				catDialog.setId(rs.getInt("CAT_DIALOG_ID"));
				catDialog.setOldId(rs.getInt("CAT_DIALOG_ID"));
				catDialog.setName(rs.getString("CAT_DIALOG_NAME"));
				catDialog.setCatDialogDefaultProfileId(rs.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				catDialog.setCatDialogProperties(rs.getString("CAT_DIALOG_PROPERTIES"));
				catDialog.setCreatedBy(rs.getString("CREATED_BY"));
				catDialog.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				catDialog.setCreatedDateTime(commonDao.getDateString(rs.getTimestamp("CREATED_DATE_TIME")));
				catDialog.setLastModifiedDateTime(commonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));

				List<CFXProfile> catProfileList = new ArrayList<CFXProfile>();
				// The statement from the previous dialog row is released before being replaced.
				// The connection argument is null, so the shared connection is handed to release
				// only in the finally block.
				ADSConnectionPool.release(rs1, pstm1, null);
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiaprofilewhercatdiaid"));
				pstm1.setInt(1, catDialog.getId());
				rs1 = pstm1.executeQuery();
				while (rs1.next()) {
					CFXProfile catProfile = new CFXProfile();
					catProfile.setProfileId(rs1.getInt("CAT_DIALOG_PROFILE_ID"));
					catProfile.setProfileName(rs1.getString("CAT_DIALOG_PROFILE_NAME"));
					catProfile.setCreatedBy(rs1.getString("CREATED_BY"));
					catProfile.setLastModifiedBy(rs1.getString("LAST_MODIFIED_BY"));
					catProfile.setCreatedDateTime(commonDao.getDateString(rs1.getTimestamp("CREATED_DATE_TIME")));
					catProfile.setLastModifiedDateTime(commonDao.getDateString(rs1.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					// The script lookup opens its own pooled connection while this one is still
					// held.
					String profileScript = getProfileScript(catProfile.getProfileId());
					catProfile.setProfileScript(profileScript);

					// The default profile's name is copied to the dialog when the profile ids
					// match. If no profile matches, the name is left unset.
					if (catDialog.getCatDialogDefaultProfileId() == catProfile.getProfileId()) {
						catDialog.setCatDialogDefaultProfileName(catProfile.getProfileName());
					}

					// The previous profile's tab statement is released before being replaced, for
					// the same reason as at the profile level.
					ADSConnectionPool.release(rstabs, pstmtabs, null);
					pstmtabs = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiatabwherecatprofileid"));
					pstmtabs.setInt(1, catProfile.getProfileId());
					rstabs = pstmtabs.executeQuery();
					List<CFXDialogTab> catDialogTabList = new ArrayList<CFXDialogTab>();
					while (rstabs.next()) {
						CFXDialogTab catDialogTab = new CFXDialogTab();
						catDialogTab.setTabId(rstabs.getInt("CAT_DIALOG_TAB_ID"));
						catDialogTab.setTabProperties(rstabs.getString("CAT_DIALOG_TAB_PROPERTIES"));
						catDialogTab.setDialogTabName(rstabs.getString("CAT_DIALOG_TAB_NAME"));
						catDialogTab.setCreatedBy(rstabs.getString("CREATED_BY"));
						catDialogTab.setLastModifiedBy(rstabs.getString("LAST_MODIFIED_BY"));
						catDialogTab.setCreatedDateTime(commonDao.getDateString(rstabs.getTimestamp("CREATED_DATE_TIME")));
						catDialogTab.setLastModifiedDateTime(commonDao.getDateString(rstabs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
						List<CATOption> catOptionsList = new ArrayList<CATOption>();

						// The previous tab's option statement is released before being replaced
						// for the next tab.
						ADSConnectionPool.release(rsoptions, pstmOptions, null);
						pstmOptions = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogoptionswheretabid"));
						pstmOptions.setInt(1, catDialogTab.getTabId());
						rsoptions = pstmOptions.executeQuery();
						while (rsoptions.next()) {
							CATOption catOption = new CATOption();
							catOption.setCatOptionId(rsoptions.getInt("CAT_DIALOG_OPTION_ID"));
							catOption.setCatOptionName(rsoptions.getString("CAT_DIALOG_OPTION_NAME"));
							catOption.setCatOptionProperties(rsoptions.getString("CAT_DIALOG_OPTION_PROPERTIES"));
							catOption.setCreatedBy(rsoptions.getString("CREATED_BY"));
							catOption.setLastModifiedBy(rsoptions.getString("LAST_MODIFIED_BY"));
							catOption.setCreatedDateTime(commonDao.getDateString(rsoptions.getTimestamp("CREATED_DATE_TIME")));
							catOption.setLastModifiedDateTime(commonDao.getDateString(rsoptions.getTimestamp("LAST_MODIFIED_DATE_TIME")));
							catOptionsList.add(catOption);
						}
						catDialogTab.setCatOptionsList(catOptionsList);
						catDialogTabList.add(catDialogTab);
					}
					catProfile.setCatTabsList(catDialogTabList);
					catProfileList.add(catProfile);
				}
				catDialog.setCatDialogProfileList(catProfileList);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in getCatDialogOptions", sqlException);
		} finally {
			// Released innermost level first. Only the last call passes the connection.
			ADSConnectionPool.release(rsoptions, pstmOptions, null);
			ADSConnectionPool.release(rstabs, pstmtabs, null);
			ADSConnectionPool.release(rs1, pstm1, null);
			ADSConnectionPool.release(rs, pstm, con);
		}

		return catDialog;
	}

	/**
	 * Helper method to get profile script by profile id
	 */
	private String getProfileScript(int profileId) {
		// Returns the content of the script file for the profile's script component, or an empty
		// string when no row matched or no file exists.
		Connection con = null;
		PreparedStatement pstmcatcomp = null;
		ResultSet generatedId = null;
		String scriptContent = "";
		String docPath = ApplicationUtil.getDocumentsBasePath();
		try {
			con = ADSConnectionPool.getConnection();
			pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatprofilescript"));
			pstmcatcomp.setInt(1, profileId);
			generatedId = pstmcatcomp.executeQuery();
			while (generatedId.next()) {
				int scriptId = generatedId.getInt("CAT_COMPONENT_ID");
				// For script id 42 the path is <documents base>/CATFX/SCRIPTS/42/42.js, using the
				// application's file separator.
				String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId
						+ ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";
				File file = new File(saveFilePath);
				// A missing file keeps the previous value. When several rows match, the last one
				// whose file exists decides the result.
				if (file.exists()) {
					scriptContent = ApplicationUtil.readFileContent(saveFilePath);
				}
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in SaveCatDailougeName", ex);
		} finally {
			ADSConnectionPool.release(generatedId, pstmcatcomp, con);
		}
		return scriptContent;
	}

	/**
	 * returns CFXScript for given id
	 * 
	 * @param scriptId
	 * @return CFXScript
	 */
	public CFXScript loadScript(int scriptId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CFXScript cfxScript = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.loadCfxScript"));
			pstm.setInt(1, scriptId);
			rs = pstm.executeQuery();
			// The last row wins. Script content is read from disk using the requested id, not the
			// id column.
			while (rs.next()) {
				int catFxScriptId = rs.getInt("CATFX_SCRIPT_ID");
				String catFxScriptName = rs.getString("CATFX_SCRIPT_NAME");
				cfxScript = new CFXScript(catFxScriptName);
				cfxScript.setId(catFxScriptId);
				cfxScript.setOldId(catFxScriptId);

				CFXTab cfxtab = new CFXTab("");
				cfxtab.setId(rs.getInt("CATFX_TAB_ID"));
				cfxScript.setParentTab(cfxtab);

				// read file content
				String scriptContent = CFXScript.readScriptContent(scriptId);
				cfxScript.setContent(scriptContent);

				cfxScript.setComponentType(CFXComponent.Type.SCRIPT);
				// getTimestamp results are stored as java.util.Date in the audit history.
				Date createdDatetime = rs.getTimestamp("CREATED_DATE");
				Date modifyDatetime = rs.getTimestamp("LAST_MODIFIED_DATE");
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(createdDatetime);
				auditHistory.setLastModifiedDate(modifyDatetime);
				cfxScript.setAuditHistory(auditHistory);
			}
			// The parent tab is reloaded for any script found, even when its tab id is 0. The
			// returned tab replaces the placeholder.
			if (cfxScript != null) {
				CFXTab parentTab = cfxScript.getParentTab();
				CFXTab loadCFXTab = loadCFXTab(parentTab.getId(), parentTab);
				cfxScript.setParentTab(loadCFXTab);
			}
		} catch (Exception sqlException) {
			DatabaseUtil.logger.error("Exception Occured in loadScript with scriptId:" + scriptId, sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return cfxScript;
	}

	/**
	 * returns List<CFXWorkflow> for given catTabId
	 * 
	 * @param catTabId
	 * @return List<CFXWorkflow>
	 */
	public List<CFXWorkflow> loadCFXTabWorkflows(String catTabId) {
		// Returns every workflow in the tab, fully loaded. The list is empty when no row matched,
		// and may be partly loaded if a later pass fails.
		List<CFXWorkflow> workflows = new ArrayList<CFXWorkflow>();
		Connection con = null;
		PreparedStatement pstm = null;
		CFXWorkflow cfxWorkflow = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cat.dao.CFXHelperDao.loadCFXTabWorkflows"));
			pstm.setString(1, catTabId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				cfxWorkflow = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
				CFXTab cfxtab = new CFXTab("");
				cfxtab.setId(rs.getInt("CATFX_TAB_ID"));
				
				cfxWorkflow.setParentTab(cfxtab);

				cfxWorkflow.setId(rs.getInt("CATFX_WORKFLOW_ID"));
				cfxWorkflow.setOldId(rs.getInt("CATFX_WORKFLOW_ID"));
				cfxWorkflow.setName(rs.getString("CATFX_WORKFLOW_NAME"));
				cfxWorkflow.setDescription(rs.getString("CATFX_WORKFLOW_DESCRIPTION"));
				cfxWorkflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"),
						rs.getDate("LAST_MODIFIED_DATE")));
				cfxWorkflow.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
				cfxWorkflow.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
				cfxWorkflow.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
				cfxWorkflow.setUninstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));
				workflows.add(cfxWorkflow);
			}

			// Four separate passes over all workflows, in this order: parent tabs, linked
			// components, workflow components, connections. Each nested loader takes its own
			// connection while this method's connection is still held.
			for (CFXWorkflow workflow : workflows) {
				if (workflow != null && workflow.getParentTab() != null && workflow.getParentTab().getId() > 0) {
					loadCFXTab(workflow.getParentTab().getId(), workflow.getParentTab());
				}
			}
			// Load components
			for (CFXWorkflow workflow : workflows) {
				loadAllCFXComponents(workflow);
			}
			// Load workflow components
			for (CFXWorkflow workflow : workflows) {
				loadWorkflowComponents(workflow);
			}
			// Load Connections
			for (CFXWorkflow workflow : workflows) {
				loadWorkflowConnections(workflow);
			}
		} catch (Exception sqlException) {
			DatabaseUtil.logger.error("Exception Occured in loadCFXTabWorkflows", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return workflows;
	}

	/**
	 * returns List<CFXWorkflow> holding the workflow with given workflowId in given catTabId
	 * 
	 * @param catTabId
	 * @param workflowId
	 * @return List<CFXWorkflow>
	 */
	public List<CFXWorkflow> loadCFXTabWorkflows(String catTabId, String workflowId) {
		Connection con = null;
		PreparedStatement pstm = null;
		CFXWorkflow cfxWorkflow = null;
		ResultSet rs = null;
		List<CFXWorkflow> workflows = new ArrayList<CFXWorkflow>(); 
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cat.dao.CFXHelperDao.loadCFXTabWorkflows"));
			pstm.setString(1, catTabId);
			rs = pstm.executeQuery();
			while (rs.next()) {	
				// workflowId is parsed on every row. A non-numeric value throws
				// NumberFormatException on the first row, the catch logs it, and the method
				// returns an empty list.
				if (Integer.parseInt(workflowId) == rs.getInt("CATFX_WORKFLOW_ID")) {
					cfxWorkflow = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
					CFXTab cfxtab = new CFXTab("");
					cfxtab.setId(rs.getInt("CATFX_TAB_ID"));
					
					cfxWorkflow.setParentTab(cfxtab);

					cfxWorkflow.setId(rs.getInt("CATFX_WORKFLOW_ID"));
					cfxWorkflow.setOldId(rs.getInt("CATFX_WORKFLOW_ID"));
					cfxWorkflow.setName(rs.getString("CATFX_WORKFLOW_NAME"));
					cfxWorkflow.setDescription(rs.getString("CATFX_WORKFLOW_DESCRIPTION"));
					cfxWorkflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"),
							rs.getDate("LAST_MODIFIED_DATE")));

					cfxWorkflow.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
					cfxWorkflow.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
					cfxWorkflow.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
					cfxWorkflow.setUninstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));

				}
			}
			// The connection is released before the nested loaders run, so it is not held while
			// they take their own connections.
			ADSConnectionPool.release(rs, pstm, con);

			if (cfxWorkflow != null && cfxWorkflow.getParentTab() != null && cfxWorkflow.getParentTab().getId() > 0) {
				loadCFXTab(cfxWorkflow.getParentTab().getId(), cfxWorkflow.getParentTab());
			}
			// Load components
			if (cfxWorkflow != null) {
				loadAllCFXComponents(cfxWorkflow);
			}
			// Load workflow components
			if (cfxWorkflow != null) {
				loadWorkflowComponents(cfxWorkflow);
			}
			// Load Connections
			if (cfxWorkflow != null) {
				loadWorkflowConnections(cfxWorkflow);
			}
			// Added even when no row matched, so the list then holds a single null element.
			workflows.add(cfxWorkflow);
		}
		catch (SQLException | NumberFormatException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in loadCFXTabWorkflows", sqlException);
		} finally {
			if (con != null) {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}

		return workflows;
	}

	/**
	 * returns CFXWorkflow for given workflowId
	 * 
	 * @param workflowId
	 * @return CFXWorkflow
	 */
	public CFXWorkflow loadCFXWorkflows(String workflowId) {
		Connection con = null;
		PreparedStatement pstm = null;
		CFXWorkflow cfxWorkflow = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cat.dao.CFXHelperDao.loadCFXWorkflows"));
			pstm.setString(1, workflowId);
			rs = pstm.executeQuery();

			// Each row replaces the workflow, so only the last matching row is kept.
			while (rs.next()) {
				cfxWorkflow = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
				CFXTab cfxtab = new CFXTab("");
				cfxtab.setId(rs.getInt("CATFX_TAB_ID"));
				
				cfxWorkflow.setParentTab(cfxtab);

				cfxWorkflow.setId(rs.getInt("CATFX_WORKFLOW_ID"));
				cfxWorkflow.setOldId(rs.getInt("CATFX_WORKFLOW_ID"));
				cfxWorkflow.setName(rs.getString("CATFX_WORKFLOW_NAME"));
				cfxWorkflow.setDescription(rs.getString("CATFX_WORKFLOW_DESCRIPTION"));
				cfxWorkflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"),
						rs.getDate("LAST_MODIFIED_DATE")));

				cfxWorkflow.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
				cfxWorkflow.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
				cfxWorkflow.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
				cfxWorkflow.setUninstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));

			}
			// Released before the nested loads so that they do not run while this connection is
			// held.
			ADSConnectionPool.release(rs, pstm, con);

			// Load Rest of the data
			if (cfxWorkflow != null && cfxWorkflow.getParentTab() != null && cfxWorkflow.getParentTab().getId() > 0) {
				loadCFXTab(cfxWorkflow.getParentTab().getId(), cfxWorkflow.getParentTab());
			}
			// Load components
			if (cfxWorkflow != null) {
				loadAllCFXComponents(cfxWorkflow);
			}
			// Load workflow components
			if (cfxWorkflow != null) {
				loadWorkflowComponents(cfxWorkflow);
			}
			// Load Connections
			if (cfxWorkflow != null) {
				loadWorkflowConnections(cfxWorkflow);
			}
		} catch (SQLException | NumberFormatException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in loadCFXWorkflows", sqlException);
		} finally {
			if (con != null) {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return cfxWorkflow;
	}

	/**
	 * Loads each component listed in a workflow's component rows through loadComponent and adds it
	 * to the workflow. This uses the same query as loadWorkflowComponents but keeps only the id
	 * and type of each row.
	 */
	public void loadAllCFXComponents(CFXWorkflow workflow) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Same grouping as for CAT components, keyed by type. Types come out in HashMap order,
		// while ids keep row order within each type.
		Map<CFXComponent.Type, List<Integer>> catComponentIds = new HashMap<CFXComponent.Type, List<Integer>>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cat.dao.CFXHelperDao.loadWorkflowComponents"));
			pstm.setInt(1, workflow.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Uses CATFX_COMPONENT_ID, the id of the referenced component, rather than the
				// workflow component's own id.
				int cfxComponentId = rs.getInt("CATFX_COMPONENT_ID");
				CFXComponent.Type type = CFXComponent.Type.getType(rs.getString("CATFX_COMPONENT_TYPE"));
				List<Integer> ListComponet = catComponentIds.get(type);
				if (ListComponet == null) {
					ListComponet = new ArrayList<Integer>();
					ListComponet.add(cfxComponentId);
				} else {
					ListComponet.add(cfxComponentId);
				}
				catComponentIds.put(type, ListComponet);
			}
			// Load components
			for (Map.Entry<CFXComponent.Type, List<Integer>> entry : catComponentIds.entrySet()) {
				List<Integer> componentIds = entry.getValue();
				for (Integer componentId : componentIds) {
					CFXComponent cfxComponent = loadComponent(entry.getKey(), componentId);
					workflow.addComponent(cfxComponent);
				}
			}
		} catch (Exception sqlException) {
			DatabaseUtil.logger.error("Exception Occured in loadAllCFXComponents", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * returns List<CFXScript> for given scriptId, or all scripts of given TabId when scriptId is null
	 * 
	 * @param TabId
	 * @param scriptId
	 * @return List<CFXScript>
	 */
	public List<CFXScript> loadScript(String TabId, String scriptId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CFXScript cfxScript = null;
		List<CFXScript> scriptComponent = new ArrayList<CFXScript>();
		List<String> scriptIds = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			// Collect script ids
			if (scriptId != null) {
				scriptIds.add(scriptId);
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.getcfxtabscriptsOnTabName"));
				pstm.setString(1, TabId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					scriptIds.add(rs.getString("CATFX_SCRIPT_ID"));
				}
				// Closed before the per-script queries reuse the same variables on the same
				// connection.
				ADSConnectionPool.release(rs, pstm);
			}
			for (String Id : scriptIds) {
				// Closes the previous script's statement before preparing the next one. On the
				// first pass these variables are already released or still null.
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.loadCfxScript"));
				// The id is bound as a string, as read from the column or passed in.
				pstm.setString(1, Id);
				rs = pstm.executeQuery();
				while (rs.next()) {
					int catFxScriptId = rs.getInt("CATFX_SCRIPT_ID");
					String catFxScriptName = rs.getString("CATFX_SCRIPT_NAME");
					cfxScript = new CFXScript(catFxScriptName);
					cfxScript.setId(catFxScriptId);
					cfxScript.setOldId(catFxScriptId);
					CFXTab cfxtab = new CFXTab("");
					cfxtab.setId(rs.getInt("CATFX_TAB_ID"));
					cfxScript.setParentTab(cfxtab);
					// read file content
					String scriptContent = CFXScript.readScriptContent(Integer.parseInt(Id));
					cfxScript.setContent(scriptContent);

					cfxScript.setComponentType(CFXComponent.Type.SCRIPT);
					cfxScript.setDescription(rs.getString("CATFX_SCRIPT_DESCRIPTION"));
					Date createdDatetime = rs.getTimestamp("CREATED_DATE");
					Date modifyDatetime = rs.getTimestamp("LAST_MODIFIED_DATE");
					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setCreatedDate(createdDatetime);
					auditHistory.setLastModifiedDate(modifyDatetime);
					cfxScript.setAuditHistory(auditHistory);
					cfxScript.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
					cfxScript.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
					cfxScript.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
					cfxScript.setUninstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));
					scriptComponent.add(cfxScript);
				}
			}
			// Parent tabs are filled only after all scripts are read. Every tab is reloaded,
			// including id 0, and the returned tab replaces the placeholder.
			for (CFXScript cfxScriptComp : scriptComponent) {
				if (cfxScriptComp != null) {
					CFXTab parentTab = cfxScriptComp.getParentTab();
					CFXTab loadCFXTab = loadCFXTab(parentTab.getId(), parentTab);
					cfxScriptComp.setParentTab(loadCFXTab);
				}
			}
		} catch (SQLException | NumberFormatException sqlException) {
			DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured in loadScript with scriptId:" + scriptId), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return scriptComponent;
	}
}
