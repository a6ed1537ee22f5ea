/*
 * Imports exported CATs, tab workflows and tab scripts into the database and the document folders.
 * The three import entry points (importCAT, importCFXTabWorkflows, importCFXTabScripts) each run
 * all their items on one non-autocommit connection, then commit or roll it back according to the
 * final RequestStatus. Each imported object gets a generated id that is written back onto the
 * in-memory CFX object, and later steps read it from there. Workflow components are remapped from
 * old to new ids by matching old id and type, and connection rows are tied through a map from
 * component ids to generated workflow-component row ids. Files, workflow CSV records and Quartz
 * jobs are not on the connection, so overridden items' files are removed only on the success path,
 * while failure paths delete new CAT files or CSV records written under new workflow ids.
 */
package com.ads.cfx.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ScheduledJobsVo;
import com.zalnorex.mm.util.AMMCSVContext;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.quarazo.util.Base64Util;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.dao.CFXWorkflowConnection;
import com.brivonix.cat.dao.CFXWorkflowConnectionComponent;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVMetaModelUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;

/**
 * Imports CFX objects and their components (eg, CAT, Dialog, Profile, Tab, Script, WorkFlow etc) into the current installation.
 *
 */
public class CFXImportDao {

	/**
	 * Holds the same text as the literal prefix used wherever a tab name is built below, e.g.
	 * display key "Reports" gives "com.ads.mm.stb.reports"; the code concatenates the literal
	 * rather than this constant, so the two must stay equal.
	 */
	private static final String TAB_NAME_PREFIX = "com.ads.mm.stb.";
	/**
	 * Written for every boolean-like CAT field whose value is "true" ignoring case, with "0" for
	 * anything else including null; parameter 17 of the CAT insert always receives it.
	 */
	private static final String CAT_IMPORTED_VALUE = "1";
	/**
	 * File-system problems such as failed directory creation or history deletion go here, while
	 * database errors are logged through DatabaseUtil.logger.
	 */
	private static final Logger LOGGER = LogManager.getLogger(CFXImportDao.class.getName());

	
	/**
	 * Import CATs from CFXCat objects.
	 * 
	 * @param CfxCats the cfx cat objects that need to be imported to current installation
	 * @param loginUser current login user
	 * @param uploadCriteria whether to override or skip when CAT already exists in DB
	 * @param xmlabsolutePath the folder holding the extracted import content
	 * @return operation status
	 * @throws SQLException 
	 */
	public RequestStatus importCAT(Collection<CFXCat> CfxCats, String loginUser, String uploadCriteria,
			String xmlabsolutePath) throws SQLException {
	
		RequestStatus reqStatus = new RequestStatus<>();
		Connection con = null;
		// The one connection carries every CAT in the collection and all their components; with
		// autocommit off, the finally block can commit or roll back the whole batch at once, based
		// only on reqStatus.
		con = ADSConnectionPool.getConnection();
		con.setAutoCommit(false);
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		CFXDao catDao = new CFXDao();

		/* These lists of CAT ids are used for cleanup at the end of the operation.
		 * orverridenCats - existing CATs that are overridden because a CAT with the same name was found within the same tab;
		 * 				their files are deleted when the import succeeds.
		 * newCatIds - CATs created during this import operation. If any failure or error occurs in this operation,
		 * 				the files of the newly created CATs are deleted upon roll back.
		 */
		List<Integer> orverridenCats = new LinkedList<Integer>();
		List<Integer> newCatIds = new LinkedList<Integer>();

		// Carries state out of overRideExistingCat: under "overriddenWorkflowList" it collects the
		// workflow ids of every overridden CAT, so their folders and CSV records can be deleted
		// after a successful import.
		HashMap<String, Object> valuesToHandle = new HashMap<>();

		try {
			for (CFXCat cfxCat : CfxCats) {
				int catId = 0;
				// The CAT base path plus a separator; the script file becomes <that
				// path><catId>.cat and the copied resources go under a folder named by catId.
				String catFolderPath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR;
		
				// Display items map tab keys to display names and are re-read for each CAT through
				// CFXDao.
				Map<String, String> diplayItems = catDao.getTabDisplayItems();		
							
				String userImpName = cfxCat.getParentTab().getName().trim();
				
				String catTabName = "";
				
						
				// The first entry whose trimmed display name equals the parent tab name, ignoring
				// case, decides the tab, and the name is built from its key, e.g. display "Data
				// Quality" under key "DQ" gives "com.ads.mm.stb.dq".
				for (Map.Entry<String, String> e	: diplayItems.entrySet()) {
					
					String key = e.getKey().trim();
					String value = e.getValue().trim();

					if(value.equalsIgnoreCase(userImpName)) {
						catTabName = "com.ads.mm.stb." + key.toLowerCase();
						break;
					}
					
				}
				
				// No tab has that display name, so a tab is created: whitespace becomes
				// underscores, then lower case, e.g. "Data Quality" gives
				// "com.ads.mm.stb.data_quality".
				if(catTabName.equalsIgnoreCase("")) {
					catTabName = "com.ads.mm.stb." + userImpName.replaceAll("\\s", "_").toLowerCase();
					catDao.insertNewCatTab(catTabName, userImpName);
				}

				// Looks the CAT up by name inside the resolved tab on the transaction connection;
				// 0 means no such CAT.
				int isCatIdExists = isCATExists(cfxCat.getName(), catTabName, con);
				
				// Skip leaves the existing CAT untouched and reports its id with status 1002;
				// nothing is inserted for it, and since the finally block acts on the last status
				// set, a skipped last CAT still counts as success.
				if (isCatIdExists > 0 && uploadCriteria.equalsIgnoreCase("skip")) {
					
					reqStatus.setRequestSuccess(true);
					reqStatus.setId(isCatIdExists + "");
					reqStatus.setStatusMessage("Successfully Imported");
					reqStatus.setStatusNumber(1002);
					continue;
					
				} else if (isCatIdExists > 0) {
					
					// An existing CAT that any workflow references cannot be replaced: status 1003
					// is set with the workflow names, and the break leaves reqStatus failed, so
					// the finally block rolls back every CAT already inserted in this call and
					// deletes their files.
					JSONObject componentExistenceInfo = getComponentExistenceInfo(isCatIdExists, "C", con);
					Boolean isExists = (Boolean) componentExistenceInfo.get("ISEXISTS");
					
					if(isExists) {
						reqStatus.setId(String.valueOf(isCatIdExists));
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("CAT ["+cfxCat.getName()+"] already exists in Workflow(s) " + componentExistenceInfo.get("WF_NAMES").toString().replace("\"", "") + "  and as such cannot be overridden");
						reqStatus.setStatusNumber(1003);
						break;					
					}
					// The override deletes the old CAT's database rows, inside this transaction.
					// Its files, history and scheduled jobs stay until commit, because
					// deleteCatFiles is passed false here and they are removed in the finally
					// block only on success.
					this.overRideExistingCat(isCatIdExists, con, false, valuesToHandle);
					// Remembered so the history, scheduled jobs and files of this old id are
					// removed only after the transaction succeeds.
					orverridenCats.add(isCatIdExists);
				
				}

				// Max-row-order query for the tab; the loop keeps column 2 of the last row
				// returned, and parameter 6 of the insert is bound from it only when a non-empty
				// value was read.
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.catdao.selectmaxroworderwhrtabid"));
				pstm1.setString(1, catTabName);			
				rs = pstm1.executeQuery();
				String catTabId = "";
				while (rs.next()) {
					catTabId = rs.getString(2);
				}

				// Inserts the CAT row and asks the driver to return the generated CAT_ID column.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.insertcodegentempfrmxml"),
						new String[] { "CAT_ID" });
				pstm.setString(1, cfxCat.getName());
				pstm.setString(2, cfxCat.getDescription());

				// Image content arrives Base64-encoded and is decoded to bytes; a null or empty
				// value stores a null image.
				if (cfxCat.getImageContent() != null && !"".equalsIgnoreCase(cfxCat.getImageContent())) {
					pstm.setBytes(3, Base64Util.decodeToBytes(cfxCat.getImageContent()));
				} else {
					pstm.setBytes(3, null);
				}

				pstm.setString(4, cfxCat.getStockImageRef());
				// Compared with "true" ignoring case: "TRUE" yields "1", while null, "false" or
				// any other text yields "0".
				pstm.setString(5, ("true".equalsIgnoreCase(cfxCat.getEnabled())) ? CAT_IMPORTED_VALUE : "0");

				if (catTabId != null && catTabId.length() > 0) {
					pstm.setFloat(6, Float.parseFloat(catTabId));
				}

				pstm.setString(7, cfxCat.getActionUrl());
				pstm.setString(8, loginUser);
				pstm.setTimestamp(9, CommonDao.getDateTime());
				pstm.setString(10, loginUser);
				pstm.setTimestamp(11, CommonDao.getDateTime());
				// getTempOrder must parse as a float; null or non-numeric text throws, and the
				// outer catch turns that into a failed, rolled-back import.
				pstm.setFloat(12, Float.parseFloat(cfxCat.getTempOrder()));
				pstm.setString(13, cfxCat.getScriptLang());
				pstm.setString(14, cfxCat.getOutputContentType());
				pstm.setString(15, cfxCat.getOutputFileExt());
				pstm.setString(16, ("true".equalsIgnoreCase(cfxCat.getEncrypted())) ? CAT_IMPORTED_VALUE : "0");
				pstm.setString(17, CAT_IMPORTED_VALUE);
				// Null and anything other than "true" map to "0"; only "true", ignoring case, maps
				// to "1". The same rule applies to parameters 19 to 23.
				pstm.setString(18,
						(cfxCat.getIsCatTabSystemBased() == null) ? "0"
								: (("true".equalsIgnoreCase(cfxCat.getIsCatTabSystemBased())) ? CAT_IMPORTED_VALUE
										: "0"));
				pstm.setString(19,
						(cfxCat.getUploadXml() == null) ? "0"
								: (("true".equalsIgnoreCase(cfxCat.getUploadXml())) ? CAT_IMPORTED_VALUE : "0"));
				pstm.setString(20,
						(cfxCat.getMultiMapping() == null) ? "0"
								: (("true".equalsIgnoreCase(cfxCat.getMultiMapping())) ? CAT_IMPORTED_VALUE : "0"));
				pstm.setString(21,
						(cfxCat.getMultiMetadata() == null) ? "0"
								: (("true".equalsIgnoreCase(cfxCat.getMultiMetadata())) ? CAT_IMPORTED_VALUE : "0"));
				pstm.setString(22,
						(cfxCat.getMappingLevel() == null) ? "0"
								: (("true".equalsIgnoreCase(cfxCat.getMappingLevel())) ? CAT_IMPORTED_VALUE : "0"));
				pstm.setString(23,
						(cfxCat.getMetadataLevel() == null) ? "0"
								: (("true".equalsIgnoreCase(cfxCat.getMetadataLevel())) ? CAT_IMPORTED_VALUE : "0"));
				pstm.setString(24, "12.0.2");
				// Unlike the flags above, these are copied as given, defaulting to "0" when null;
				// the install and uninstall scripts default to an empty string.
				pstm.setString(25, (cfxCat.getRunOnStartUp() == null) ? "0" : cfxCat.getRunOnStartUp());
				pstm.setString(26, (cfxCat.getRunOnShutDown() == null) ? "0" : cfxCat.getRunOnShutDown());
				pstm.setString(27, (cfxCat.getInstallScript() == null) ? "" : cfxCat.getInstallScript());
				pstm.setString(28, (cfxCat.getUninstallScript() == null) ? "" : cfxCat.getUninstallScript());

				int i = pstm.executeUpdate();
				if (i > 0) {
					// The generated key becomes the CAT's id on the in-memory object, where
					// component import, workflow remapping and the scheduled-job objectId read it;
					// it is also added to newCatIds so its files are deleted if the import later
					// fails.
					ResultSet generatedIdRs = pstm.getGeneratedKeys();
						if (generatedIdRs.next()) {
							catId = generatedIdRs.getInt(1);
							cfxCat.setId(catId);
							newCatIds.add(catId);
						}

						// Success is set for each inserted CAT, and a later failure overwrites it,
						// so the status always reflects the last CAT processed.
						reqStatus.setRequestSuccess(true);
						reqStatus.setId(catId + "");
						reqStatus.setStatusMessage("Successfully Imported");
						reqStatus.setStatusNumber(1001);

						String saveFilePath = catFolderPath;
						File catDir = new File(saveFilePath);
						// A failure to create the directory is only logged at debug level and not
						// thrown.
						if (!catDir.exists() && !catDir.mkdirs()) {
							LOGGER.debug("Failed to create directory");
						}
						saveFilePath += catId + ".cat";
						ApplicationUtil.writeContentToFile(saveFilePath, cfxCat.getScript());

						// Resources come from <xmlabsolutePath>/CATFX/CATS/<oldId> and are copied
						// into a folder named by the new id under the CAT path, e.g. old id 7
						// imported as 53 copies .../CATS/7 into .../53/.
						String Src = xmlabsolutePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "CATS" + ApplicationUtil.AMM_FILE_SEPERATOR + cfxCat.getOldId() ;
						String Tgt = catFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ApplicationUtil.AMM_FILE_SEPERATOR;
						ApplicationUtil.createFolderHierarchy(Src, Tgt);
						
						ADSConnectionPool.release(pstm);
						
						// Components are imported on the same connection and may throw; any
						// exception aborts the whole loop through the outer catch. The tab's row
						// order is regenerated only after the new CAT and its components are in
						// place.
						importCFXCatComponents(cfxCat, loginUser, con);
						regenerateRowOrder(catTabName, con);
					
				} else {
					
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(1004);
					reqStatus.setStatusMessage("Create failed!");
					throw new DaoException("Exception Occured during Adding a CAT template ");				
				}
			}
		}catch (Exception e) {
			for (CFXCat cfxcat : CfxCats) {
				
				Collection<CFXComponent> components = cfxcat.getComponents(CFXComponent.Type.WORKFLOW);
				// CSV workflow records are written outside the database transaction, so a rollback
				// does not undo them. They are removed here for CATs whose id changed during this
				// call. Each imported workflow's id is used as the object id, so only records stored
				// under those ids are removed.
				if(!components.isEmpty() && cfxcat.getId() != cfxcat.getOldId()) {
					for (CFXComponent wfComponent : components) {
						if (wfComponent.getId() != wfComponent.getOldId()) {
							removeWorkflowCSVValues(String.valueOf(wfComponent.getId()));
						}
					}
				}
				
			}
			// Status 1004 with id "0". Rolling back here and setting con to null make the finally
			// block skip its own commit or rollback, leaving it only the deletion of new CAT
			// files.
			reqStatus.setId("0");
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed To Import");
			reqStatus.setStatusNumber(1004);
			
			con.rollback();
			ADSConnectionPool.release(con);
			con = null;
			DatabaseUtil.logger.error("Exception Occured in importCAT Method", e);
		}finally {
			ADSConnectionPool.release(rs, pstm1);
			// The final status decides the outcome. On success, the history, scheduled jobs and
			// files of overridden CATs and the files of their workflows are deleted, then the
			// transaction commits. On failure, files of newly created CATs are deleted, then it
			// rolls back.
			if(reqStatus.isRequestSuccess()) {
				// Scheduled jobs of each overridden CAT id are removed through AMMSchedulerUtil,
				// which does not receive the connection.
				if(!orverridenCats.isEmpty()) {
					for (Integer overriddenCatId : orverridenCats) {
						deleteCatHistory(overriddenCatId + "", con);
						AMMSchedulerUtil.deleteScheduledObjectJobs(AMMObjectTypes.CAT_ID, String.valueOf(overriddenCatId));
					}
					deleteCatFiles(orverridenCats);
					// Workflow ids collected by overRideExistingCat across all overridden CATs;
					// their rows were deleted inside the transaction, and their folders and CSV
					// records are deleted only here.
					ArrayList workflowList = valuesToHandle.get("overriddenWorkflowList") == null ? new ArrayList() : (ArrayList)valuesToHandle.get("overriddenWorkflowList");
					if(workflowList.size() > 0) {
						deleteWorkFlowLinks(workflowList);
					}
				}
				if(con != null) {
					con.commit();
					ADSConnectionPool.release(rs, pstm, con);
				}
			}else {
				// newCatIds holds every CAT inserted in this call, including those inserted before
				// the failing one, so their .cat files and resource folders are removed; an empty
				// list does nothing.
				deleteCatFiles(newCatIds);
				if(con != null) {
					con.rollback();
					ADSConnectionPool.release(rs, pstm, con);
				}
			}
		}

		return reqStatus;
	}

	/**
	 * For each id, removes the .cat file and the id-named resource folder under the CAT path. The
	 * first IOException stops the loop and returns an unsuccessful status carrying its message, so
	 * later ids keep their files; success is set only after every id has been processed.
	 */
	private static RequestStatus deleteCatFiles(List<Integer> catIds) {

		RequestStatus requestStatus = new RequestStatus();

		for (Integer catId : catIds) {
			try {
				String tempfilePath = CFXCat.CATFolderPathWithExtension(catId);
				ApplicationUtil.deleteTemplateFile(tempfilePath);
				String path = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
				ApplicationUtil.deleteFolder(path);
			} catch (IOException ex) {
				LOGGER.error("Exception Occured: ", ex);
				requestStatus.setStatusMessage(ex.getMessage());
				return requestStatus;
			}

		}
		requestStatus.setRequestSuccess(true);
		return requestStatus;
	}

	/**
	 * Returns the CAT_ID of the first row that the configured query finds for the tab name and CAT
	 * name, or 0. A null connection is replaced by a pooled one; errors are logged and rethrown so
	 * callers abort.
	 */
	private int isCATExists(String catName, String catTabName, Connection con) throws Exception {
		PreparedStatement pstm = null;
		int catId = 0;
		ResultSet rs = null;

		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.catdao.selectcatIdfromtab"));
			pstm.setString(1, catTabName);
			pstm.setString(2, catName);

			rs = pstm.executeQuery();
			if (rs.next()) {
				catId = rs.getInt("CAT_ID");
			}

		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in isCATExists", e);
			throw e;
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		return catId;
	}

	/**
	 * Deletes the database rows of an existing CAT and its workflow, dialog and script components,
	 * whose ids come from getComponentIdsForCATOnType for types "W", "D" and "S". Workflow ids are
	 * appended to the list already in valuesToHandle, so overriding two CATs in one import leaves
	 * both sets there. With deleteCatFiles false, files, history and scheduled jobs are left to
	 * the caller.
	 */
	private void overRideExistingCat(int catId, Connection con, boolean deleteCatFiles,
			HashMap<String, Object> valuesToHandle) throws DaoException, IOException {

		ArrayList workflowList = valuesToHandle.get("overriddenWorkflowList") == null ? new ArrayList()
				: (ArrayList) valuesToHandle.get("overriddenWorkflowList");
		ArrayList dialogList = new ArrayList();
		ArrayList scriptList = new ArrayList();
		workflowList = getComponentIdsForCATOnType(catId, workflowList, "W", con);
		dialogList = getComponentIdsForCATOnType(catId, dialogList, "D", con);
		scriptList = getComponentIdsForCATOnType(catId, scriptList, "S", con);

		valuesToHandle.put("overriddenWorkflowList", workflowList);

		if (workflowList.size() > 0) {
			deleteMultipleCATWorkFlow(workflowList, con);
		}
		// Dialog removal first adds the dialogs' profile scripts to scriptList, then deletes the
		// dialogs; deleteDialogsForCat also deletes those scripts when any dialog row was removed,
		// and the next step runs the script delete for the whole list again.
		if (dialogList.size() > 0) {
			scriptList = getAllScriptsFromProfileComponet(dialogList, scriptList, con);
			deleteDialogsForCat(dialogList, scriptList, con);

		}
		if (scriptList.size() > 0) {
			deleteDialogProfileScripts(scriptList, con);
		}

		// The template row is deleted last, after its components; its result gates only the
		// history and file removal below.
		boolean delResult = deleteCodeAutomationTemplate(String.valueOf(catId), con);
		// With deleteCatFiles, scheduled jobs for the old CAT id are removed whether or not the row
		// delete succeeded. Without it, the caller removes the jobs, history and files once its
		// transaction succeeds.
		if (deleteCatFiles) {
			AMMSchedulerUtil.deleteScheduledObjectJobs(AMMObjectTypes.CAT_ID, String.valueOf(catId));
		}

		if (delResult == true) {
			if (deleteCatFiles) {
				deleteCatHistory(catId + "", con);
				String tempfilePath = CFXCat.CATFolderPathWithExtension(catId);
				ApplicationUtil.deleteTemplateFile(tempfilePath);
				String path = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
				ApplicationUtil.deleteFolder(path);
			}
		}

	}

	/**
	 * Deletes the CAT row by numeric id on the caller's connection and returns true only if a row
	 * was deleted. It then removes user preferences matching the LIKE pattern for this id, e.g. id
	 * 42 gives "CAT_OPTIONWIN_RESUMING_42_%". SQL errors become a DaoException; a non-numeric id
	 * throws NumberFormatException from parseInt.
	 */
	public boolean deleteCodeAutomationTemplate(String catId, Connection con) throws DaoException {

		PreparedStatement pstm = null;
		boolean result = false;

		try {

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.deletecodegentempwhrcatid"));
			pstm.setInt(1, Integer.parseInt(catId));

			int i = pstm.executeUpdate();

			if (i > 0) {
				result = true;
				ADSConnectionPool.release(pstm);

				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike"));
				pstm.setString(1,
						"CAT_OPTIONWIN_RESUMING_" + catId + "_%");

				pstm.executeUpdate();

			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error(
					"Exception Occured during deleting code gen template in deleteCodeAutomationTemplate",
					sqlException);
			throw new DaoException(
					"Exception Occured during deleting code gen template in deleteCodeAutomationTemplate ");
		} finally {
			ADSConnectionPool.release(pstm);
		}
		return result;

	}

	/**
	 * Appends the CAT_COMPONENT_ID of each row for the CAT and component type to the given list
	 * and returns that same list. An SQL error is logged, and the list comes back with whatever
	 * was added before it.
	 */
	public ArrayList getComponentIdsForCATOnType(int catId, ArrayList ComponentList, String type,
			Connection con) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			pstm = con
					.prepareStatement(QueryReader.getDBQuery( "com.brivonix.cat.dao.catdialogoptionsdao.getdialogIdsforCat"));
			pstm.setInt(1, catId);
			pstm.setString(2, type);
			rs = pstm.executeQuery();
			while (rs.next()) {
				ComponentList.add(rs.getInt("CAT_COMPONENT_ID"));
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in getComponentIdsForCATOnType", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		return ComponentList;

	}

	/**
	 * The dialog ids are sent as one string: the list's toString with brackets and spaces removed,
	 * e.g. [3, 7, 12] becomes "3,7,12". Each CATFX_SCRIPT_ID found is appended to scriptList,
	 * which is returned; SQL errors are only logged.
	 */
	public ArrayList getAllScriptsFromProfileComponet(ArrayList dialogList, ArrayList scriptList, Connection con) {
		String query = "";
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String dialogIds = "";
		try {

			query = QueryReader.getDBQuery( "com.brivonix.cat.dao.catdialogoptionsdao.getAllScriptsFromProfileComponet");

			pstm = con.prepareStatement(query);
			dialogIds = dialogList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			pstm.setString(1, dialogIds);

			rs = pstm.executeQuery();
			while (rs.next()) {
				scriptList.add(rs.getInt("CATFX_SCRIPT_ID"));
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in SaveCatDailougeName", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		return scriptList;

	}

	/**
	 * Deletes the dialogs named by the comma-joined id string. Returns true only when some dialog
	 * row was deleted and the profile script list was non-empty, in which case those scripts are
	 * deleted too; otherwise false. SQL errors are logged, not thrown.
	 */
	public boolean deleteDialogsForCat(ArrayList dialogList, ArrayList profileScriptList, Connection con) {
		String query = "";
		PreparedStatement pstm = null;
		boolean isDeleted = false;
		String dialogIds = "";
		try {

			query = QueryReader.getDBQuery( "com.brivonix.cat.dao.catdialogoptionsdao.deleteDialogsForCat");

			pstm = con.prepareStatement(query);
			dialogIds = dialogList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			pstm.setString(1, dialogIds);

			int result = pstm.executeUpdate();
			
			if(result > 0) {
				if(profileScriptList.size() > 0) {
					this.deleteDialogProfileScripts(profileScriptList, con);
					isDeleted = true;
				}
						
			} else {
				isDeleted = false;
			}			
			
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in deleteDialogsForCat", ex);
		} finally {
			ADSConnectionPool.release(pstm);
		}
		return isDeleted;

	}

	/**
	 * Deletes script rows for the comma-joined ids; when any row was deleted, each id's folder
	 * under DocumentsBase/CATFX/SCRIPTS is removed, skipping missing ones. The folder removal is
	 * not part of the caller's transaction. Returns whether rows were deleted; SQL errors are only
	 * logged.
	 */
	public boolean deleteDialogProfileScripts(ArrayList scriptIds, Connection con) {
		String query = "";
		PreparedStatement pstm = null;
		boolean isDeleted = false;
		String ids = "";
		try {

			query = QueryReader.getDBQuery( "com.brivonix.cat.dao.catdialogoptionsdao.deleteDialogProfileScripts");

			pstm = con.prepareStatement(query);
			ids = scriptIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			pstm.setString(1, ids);

			int result = pstm.executeUpdate();
			
			if(result > 0) {
				for(int i=0; i<scriptIds.size(); i++){
					String saveFilePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptIds.get(i).toString();
					File f = new File(saveFilePath);
					if(f.exists()){
						ApplicationUtil.deleteFolder(saveFilePath);
					}
					
				}
				isDeleted = true;
			} else {
				isDeleted = false;
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in deleteDialogProfileScripts", ex);
		} finally {
			ADSConnectionPool.release(pstm);
		}
		return isDeleted;

	}

	/**
	 * Deletes the workflows for the comma-joined ids, e.g. [120, 121] becomes "120,121", and
	 * returns true if any row was deleted. Every exception is logged and reported as false.
	 */
	public boolean deleteMultipleCATWorkFlow(ArrayList workFlowIds, Connection con) {

		PreparedStatement pstm = null;
		boolean deleteflag = false;
		String ids = "";
		try {
			String query = QueryReader.getDBQuery( "com.brivonix.cat.dao.catdao.deleteMultipleCATWorkFlow");

			pstm = con.prepareStatement(query);
			ids = workFlowIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			pstm.setString(1, ids);

			int num = pstm.executeUpdate();
			if (num > 0) {
				deleteflag = true;
				
			} else
				deleteflag = false;
		}  catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in deleteMultipleCATWorkFlow", sqlException);
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in deleteMultipleCATWorkFlow", e);
		} finally {
			ADSConnectionPool.release(pstm);
		}
		return deleteflag;
	}
	
	/**
	 * For each workflow id, removes its folder under DocumentsBase/CATFX/WORKFLOWS and every CSV
	 * record stored under that id with the workflow object type. Elements must be Integers because
	 * of the int cast; any exception stops the loop, prints the trace and returns without success.
	 */
	public static RequestStatus deleteWorkFlowLinks(ArrayList workFlowIds) {
		RequestStatus requestStatus = new RequestStatus();
		try {

			for (Object workFlowId : workFlowIds) {
				int wfId = (int) workFlowId;
				
				String path = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR + wfId;

				ApplicationUtil.deleteFolder(path);
				Table table = AMMCSVContext.getCsvDefaultTable();
				CSVRecordVo delRecord = new CSVRecordVo();
				delRecord.setObjectId(workFlowId + "");
				delRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
				CSVMetaModelUtil.deleteAllRecord(table, delRecord);
			}
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return requestStatus;
	}
	
	/**
	 * The history folder is CATHistoryPath + "CAT_<id>_Versions" + separator, e.g. id 42 gives
	 * ".../CAT_42_Versions/". Each version file is deleted, and its name, stripped of ".bak" and
	 * ".catv" and cut at the first "-", gives the creation-date text used to delete the matching
	 * version row. The folder itself is removed last; any exception is logged and ends the work.
	 */
	public static void deleteCatHistory(String catId, Connection con) {
		String filePath = CFXCat.CATHistoryPath()+"CAT"+"_"+catId+"_"+"Versions"+ApplicationUtil.AMM_FILE_SEPERATOR;
		File dir = new File(filePath);
		try {
			if (dir.exists() && dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						final File file = files[i];
						if (!file.delete()) {
							LOGGER.debug("Failed to delete file");
						}
						// The version row is deleted even if deleting the file failed. The text
						// before the first "-" must fit the "MMM dd yyyy HH:mm:ss a" layout once
						// deleteSelectedVersionCat turns its dots into colons.
						String catName=file.getName().replace(".bak", "");
						catName=catName.replace(".catv", "");
						String[] s = catName.split("-");
						deleteSelectedVersionCat(catId, s[0], con);

					}
				}
				if (!dir.delete()) {
					LOGGER.debug("Failed to delete file");
				}

			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in deleteCatHistory", e);
		}
	}
	
	/**
	 * Dots become colons so a time written with dots in a file name parses with the pattern. The
	 * date is then formatted with the second pattern and parsed back, which keeps the instant to
	 * the second, and the result is bound as a Timestamp to find the version row. Parse and SQL
	 * errors are logged and nothing is deleted.
	 */
	public static void deleteSelectedVersionCat(String catId, String catVersionCreatedDate, Connection con){

		PreparedStatement pstm = null;
		try {
		String inputDate = catVersionCreatedDate.replace(".",":");
		DateFormat inputFormat = new SimpleDateFormat("MMM dd yyyy HH:mm:ss a");
		Date inputDateObj = inputFormat.parse(inputDate);

		DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
		String outputDate = outputFormat.format(inputDateObj);
		Date outputDateObj = outputFormat.parse(outputDate);
		Timestamp timestamp = new Timestamp(outputDateObj.getTime());

		// The version row is deleted on the connection passed in, so it commits or rolls back
		// with the import transaction.
		pstm = con.prepareStatement(QueryReader.getDBQuery( "com.brivonix.codeautomationtemplate.dao.codegendao.catversnhistorydel"));

		
		pstm.setInt(1, ApplicationUtil.parseInt(catId));
		pstm.setTimestamp(2, timestamp);
		pstm.execute();
		}catch(ParseException | SQLException e){
			DatabaseUtil.logger.error("Exception Occured in deleteSelectedVersionCat", e);
		}finally {
			ADSConnectionPool.release(pstm);
		}
	}

	/**
	 * Runs the row-order regeneration for the tab; the parameter named catTabId receives the tab
	 * name string. Failures are logged and rethrown so the CAT import aborts.
	 */
	private void regenerateRowOrder(final String catTabId, Connection con) throws Exception {

		PreparedStatement pstm = null;

		try {

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.roworderregenerate"));
			pstm.setString(1, catTabId);
			pstm.executeUpdate();
		} catch (Exception ex) {
			DatabaseUtil.logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during regenerate order in method: regenerateRowOrder() with catTabId :"
							+ catTabId + "  " + ex));
			throw ex;
		} finally {
			ADSConnectionPool.release(pstm);

		}

	}

	/**
	 * Dialogs, then scripts, then workflows: workflow import remaps component ids to the new ids
	 * that the dialog and script imports wrote onto the components, so this order must hold.
	 * Scheduled jobs are created even when the CAT has no components, and they read the CAT's new
	 * id, which must already be set.
	 */
	public void importCFXCatComponents(CFXCat cfxCat, String loginUser, Connection con) throws Exception {

		try {

			if (!cfxCat.getComponents().isEmpty()) {
				this.importCATDialogComponents(cfxCat.getComponents(CFXComponent.Type.DIALOG), cfxCat.getId(),
						loginUser, con);

				this.importScriptComponents(cfxCat.getComponents(CFXComponent.Type.SCRIPT), cfxCat.getId(), loginUser,
						con);

				this.importWorkflowComponents(cfxCat, cfxCat.getComponents(CFXComponent.Type.WORKFLOW), cfxCat.getId(),
						loginUser, con);
			}
			this.importCFXCatSchudleJobs(cfxCat, loginUser);

		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception Occured during importCFXCatComponents", ex);
			throw ex;

		}
	}

	/**
	 * Dialogs are copied into a new list and imported in ascending id order; the source collection
	 * is not reordered.
	 */
	private void importCATDialogComponents(Collection<CFXComponent> cfxAllDialogsList, int catId, String loginUser,
			Connection con) throws Exception {
		
		List<CFXComponent> catAllDialogsList;
		if (!cfxAllDialogsList.isEmpty()) {
			catAllDialogsList = new ArrayList<>(cfxAllDialogsList);
			catAllDialogsList.sort((p1, p2) -> Integer.compare(p1.getId(), p2.getId()));
			for (CFXComponent dialogComponent : catAllDialogsList) {						
				this.importCATDialog((CFXDialog)dialogComponent, catId, loginUser, con);
			}
		}
		
	}

	/**
	 * Inserts the dialog row for the CAT, stores its generated id on the CFXDialog so workflow
	 * remapping can find it, and links it to the CAT as a DIALOG component. The default profile id
	 * bound now is the value carried by the export; importCatDialogProfile replaces it once the
	 * named default profile has a new id. Nothing follows when no key is returned.
	 */
	private void importCATDialog(CFXDialog catDialog, int catId, String loginUser, Connection con) throws Exception {
		
		PreparedStatement pstm = null;
		PreparedStatement pstmcatcomp = null;
		ResultSet rs = null;

		try {

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialog"),
					new String[] { "CAT_DIALOG_ID" });
			pstm.setString(1, catDialog.getName());
			pstm.setString(2, catDialog.getCatDialogProperties());
			pstm.setInt(3, catDialog.getCatDialogDefaultProfileId());
			pstm.setString(4, loginUser);
			pstm.setTimestamp(5, CommonDao.getDateTime());
			pstm.setString(6, loginUser);
			pstm.setTimestamp(7, CommonDao.getDateTime());
			pstm.setInt(8, catId);

			int result = pstm.executeUpdate();

			if (result > 0) {

				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					int catdialogid = rs.getInt(1);
					catDialog.setId(catdialogid);

					pstmcatcomp = con.prepareStatement(
							QueryReader.getDBQuery( "com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp"), new String[] { "CATFX_CAT_COMPONENT_ID" });

					pstmcatcomp.setInt(1, catId);
					pstmcatcomp.setInt(2, catdialogid);
					pstmcatcomp.setString(3, CFXComponent.Type.DIALOG.toString());
					pstmcatcomp.executeUpdate();

					importCatDialogProfile(catDialog, catdialogid, loginUser, con);

				}

			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in importUpdateCATDialogOptions", e);
			throw e;
		} finally {
			ADSConnectionPool.release(pstmcatcomp);
			ADSConnectionPool.release(rs, pstm);
		}
		
		
		
		
	
	}

	/**
	 * Profiles are sorted in place by their exported id, which needs an ArrayList because of the
	 * cast, then inserted one by one, each getting its new id and its tabs. A second pass saves
	 * profile scripts only after every profile exists, skipping profiles without script text or
	 * without a new id.
	 */
	private void importCatDialogProfile(CFXDialog catDialog, int catdialogid, String loginUser,
			Connection con) throws Exception {
		PreparedStatement pstm = null;
		PreparedStatement pstmcatcomp = null;
		ResultSet rs = null;
		
		try {
			List<CFXProfile> cfxcatDialogProfilelist = catDialog.getCatDialogProfileList();
			List<CFXProfile> catDialogProfilelist = (ArrayList<CFXProfile>) cfxcatDialogProfilelist;
			
			catDialogProfilelist.sort((p1, p2) -> Integer.compare(p1.getProfileId(), p2.getProfileId()));
			
			for (CFXProfile catProfile : catDialogProfilelist) {
				
				String catDialogProfileName = catProfile.getProfileName();
			
					
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialogprofile"),
							new String[] { "CAT_DIALOG_PROFILE_ID" });
				pstm.setInt(1, catdialogid);
				pstm.setString(2, catDialogProfileName);
				pstm.setString(3, loginUser);
				pstm.setTimestamp(4, CommonDao.getDateTime());
				pstm.setString(5, loginUser);
				pstm.setTimestamp(6, CommonDao.getDateTime());
				int result = pstm.executeUpdate();
		
				if (result > 0) {
					rs = pstm.getGeneratedKeys();
					if (rs.next()) {
						int dialogProfileId = rs.getInt(1);
						catProfile.setProfileId(dialogProfileId);
						
						// A case-insensitive name match with the dialog's default profile name
						// points the dialog's default at this new profile id; with no default name
						// nothing is updated.
						if (catDialog.getCatDialogDefaultProfileName() != null ) {
							if (catDialog.getCatDialogDefaultProfileName().equalsIgnoreCase(catDialogProfileName)) {
								pstmcatcomp = con.prepareStatement(
										QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.updatedefaultproidcatdialog"));
								pstmcatcomp.setInt(1, dialogProfileId);
								pstmcatcomp.setInt(2, catdialogid);
								pstmcatcomp.executeUpdate();
							}
						}
						this.importCatDialogProfileTabs(catProfile, dialogProfileId, loginUser, con);
					}
				}
				
			}
			
			for (CFXProfile catProfile : catDialogProfilelist) {	
				if (catProfile.getProfileScript() != null && catProfile.getProfileId() != 0) {
					// saveProfileScript returns 0 on failure, and then no script file is written.
					int scriptId = this.saveProfileScript((catProfile.getProfileId() + ""), catProfile.getProfileName(), loginUser, con);
					if(scriptId != 0) {
						CFXScript.writeScriptContent(scriptId, catProfile.getProfileScript());
					}
				}
			}

		}catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in importCatDialogProfile", e);
			throw e;
		}finally {
			ADSConnectionPool.release(pstmcatcomp);
			ADSConnectionPool.release(rs, pstm);
		}
		
	
	}

	/**
	 * Creates a script row with tab id 0 and the profile's name, then links it to the profile with
	 * type "S", using one timestamp for all four date columns. Returns the new script id, or 0
	 * when no key came back or an SQL error was logged.
	 */
	private int saveProfileScript(String profileId, String profileName,  String loginUser , Connection con) {
			
		PreparedStatement pstmcatcomp = null;
		PreparedStatement pstmpropcomp = null;
		ResultSet generatedId = null;
		int scriptId = 0;
		Timestamp timeStamp = CommonDao.getDateTime();
		try {
			pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery( "com.brivonix.cat.dao.catdialogoptionsdao.inserttocatwfscriptwrcatid")
					, new String[] { "CATFX_SCRIPT_ID" });
			pstmcatcomp.setInt(1, 0);
			pstmcatcomp.setString(2, profileName);
			pstmcatcomp.setString(3, loginUser);
			pstmcatcomp.setTimestamp(4, timeStamp);
			pstmcatcomp.setString(5, loginUser);
			pstmcatcomp.setTimestamp(6, timeStamp);
			pstmcatcomp.setString(7, "");
					
			int result1 = pstmcatcomp.executeUpdate();
			if (result1 > 0) {
				generatedId = pstmcatcomp.getGeneratedKeys();
				if (generatedId.next()) {
					scriptId = generatedId.getInt(1);
					
					pstmpropcomp = con.prepareStatement(QueryReader.getDBQuery( "com.brivonix.cat.dao.catdialogoptionsdao.insertcatprofilescript"));
					pstmpropcomp.setString(1, profileId);
					pstmpropcomp.setInt(2, scriptId);
					pstmpropcomp.setString(3, "S");
					pstmpropcomp.setString(4, loginUser);
					pstmpropcomp.setTimestamp(5, timeStamp);
					pstmpropcomp.setString(6, loginUser);
					pstmpropcomp.setTimestamp(7, timeStamp);
					pstmpropcomp.executeUpdate();

				}
			}

		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in SaveCatDailougeName", ex);
		} finally {
			ADSConnectionPool.release(generatedId, pstmcatcomp);
			ADSConnectionPool.release(pstmpropcomp);
		}
		return scriptId;
	}

	/**
	 * Tabs are sorted in place by exported tab id, inserted under the new profile id, given their
	 * new ids and then filled with their options. Exceptions are logged and rethrown.
	 */
	private void importCatDialogProfileTabs(CFXProfile catProfile, int profileId, String loginUser , Connection con) throws Exception {

		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			List<CFXDialogTab> cfxcatDialogTabList = catProfile.getCatTabsList();
			List<CFXDialogTab> catDialogTabList = (ArrayList<CFXDialogTab>) cfxcatDialogTabList;
			catDialogTabList.sort((p1, p2) -> Integer.compare(p1.getTabId(), p2.getTabId()));
			
			for (CFXDialogTab catDialogTab : catDialogTabList) {
				
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialogtab"),
						new String[] { "CAT_DIALOG_TAB_ID" });
				pstm.setInt(1, profileId);
				pstm.setString(2, catDialogTab.getDialogTabName());
				pstm.setString(3, catDialogTab.getTabProperties());
				pstm.setString(4, loginUser);
				pstm.setTimestamp(5, CommonDao.getDateTime());
				pstm.setString(6, loginUser);
				pstm.setTimestamp(7, CommonDao.getDateTime());
				int result = pstm.executeUpdate();
				
				if (result > 0) {
					rs = pstm.getGeneratedKeys();
					if (rs.next()) {
						int catDialogTabId = rs.getInt(1);
						catDialogTab.setTabId(catDialogTabId);
						this.importCatDialogProfileTabOptions(catDialogTab, catDialogTabId, loginUser, con);
					}
				}
				
			}

		}catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in importCatDialogProfileTabs", e);
			throw e;
		}finally {
			ADSConnectionPool.release(rs, pstm);
		}
		
		
	
	}
	
	/**
	 * Options are sorted in place by option id and added to one batch on a single statement;
	 * options with null properties are skipped. The batch runs once after the loop, even when
	 * nothing was added.
	 */
	private void importCatDialogProfileTabOptions(CFXDialogTab catDialogTab, int catDialogTabId, String loginUser , Connection con) throws Exception {

		PreparedStatement pstm = null;
		
		try {
			
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatdiaoption"));
			List<CATOption> cfxcatOptionsList = catDialogTab.getCatOptionsList();
			List<CATOption> catOptionsList = (ArrayList<CATOption>) cfxcatOptionsList;
			catOptionsList.sort((p1, p2) -> Integer.compare(p1.getCatOptionId(), p2.getCatOptionId()));
			
			for (CATOption catOption : catOptionsList) {
				if (catOption.getCatOptionProperties() != null) {
					pstm.setInt(1, catDialogTabId);
					pstm.setString(2, catOption.getCatOptionProperties());
					pstm.setString(3, catOption.getCatOptionName());
					pstm.setString(4, loginUser);
					pstm.setTimestamp(5, CommonDao.getDateTime());
					pstm.setString(6, loginUser);
					pstm.setTimestamp(7, CommonDao.getDateTime());

					pstm.addBatch();
					pstm.clearParameters();
				}
			}
			pstm.executeBatch();

		}catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in importCatDialogProfileTabOptions", e);
			throw e;
		}finally {
			ADSConnectionPool.release(pstm);
		}
		
		
	}

	/**
	 * Scripts are copied into a new list, sorted by ascending id and imported one by one; an empty
	 * collection does nothing.
	 */
	private void importScriptComponents(Collection<CFXComponent> catScriptComponentsList, int catId, String loginUser,
			Connection con) throws Exception {
		
		List<CFXComponent> catScriptComponents = new ArrayList<>(catScriptComponentsList);
		catScriptComponents.sort((p1, p2) -> Integer.compare(p1.getId(), p2.getId()));
		
		if (!catScriptComponents.isEmpty()) {
			for (CFXComponent scriptComponent : catScriptComponents) {	
				this.importCfxScriptComponent((CFXScript)scriptComponent, catId, loginUser, con);
			}
		}

	}
	
	/**
	 * A script whose parent tab name is blank is a CAT-local conditional script; any other script
	 * is a tab script that may reuse one already in that tab. A positive id is stored on the
	 * script and its content written to DocumentsBase/CATFX/SCRIPTS/<id>/<id>.js, which also
	 * overwrites the file of a reused tab script. The conditional path returns -1 or -2 on a name
	 * clash, and then nothing is written and the script keeps its previous id.
	 */
	private void importCfxScriptComponent(CFXScript cfxScript, int catId, String loginUser, Connection con) throws Exception {
		int scriptId=0;
		String scriptName = cfxScript.getName();
		
		String TabName = cfxScript.getParentTab().getName().trim();
		
		if("".equalsIgnoreCase(TabName)) {
			scriptId = this.saveCatConditionalScript(scriptName, catId, loginUser, con);
		}else {
			scriptId = this.importCFXScriptComponent(cfxScript, loginUser, con);
		}
		
		if(scriptId > 0) {
			cfxScript.setId(scriptId);
			String docPath = ApplicationUtil.getDocumentsBasePath();
			String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS"+ ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;	
			try {
				File catDir = new File(saveFilePath);
				if (!catDir.exists() && !catDir.mkdirs()) {
					LOGGER.debug("Failed to create directory");
				}
				saveFilePath += ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";
				ApplicationUtil.writeContentToFile(saveFilePath, cfxScript.getContent());
			} catch (Exception e) {
				DatabaseUtil.logger.error("Exception Occured in saveAndContinueScript Action", e);
				throw e;
			}
			
		}	
	}
	
	/**
	 * Returns -2 when the CAT already has a dialog of that name and -1 when it already has a
	 * script of that name, both compared ignoring case; otherwise it inserts the row with tab id
	 * 0, links it as a SCRIPT component and returns the new id. Example: importing "Validate" into
	 * a CAT with a dialog named "validate" yields -2.
	 */
	private int saveCatConditionalScript(String scriptName, int catId, String loginUser, Connection con) throws Exception {

		ResultSet generatedId = null;
		ResultSet objRs1 = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		PreparedStatement pstmcatcomp = null;

		int dialogWorkflowScriptId = 0;
		String scriptName1 = null;

		try {

			pstm1 = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatidandcatdname"));
			pstm1.setInt(1, catId);
			pstm1.setString(2, scriptName.trim());
			ResultSet objRs = pstm1.executeQuery();
			if (objRs.next()) {
				if (objRs.getString("CAT_DIALOG_NAME").equalsIgnoreCase(scriptName) == true) {
					ADSConnectionPool.release(objRs, pstm1);
					dialogWorkflowScriptId = -2;
					return dialogWorkflowScriptId;
				}
			}
			ADSConnectionPool.release(objRs, pstm1);

			pstm1 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatwfscriptwrcatidandscptname"));
			pstm1.setInt(1, catId);
			pstm1.setString(2, scriptName);
			objRs1 = pstm1.executeQuery();
			if (objRs1.next()) {
				scriptName1 = objRs1.getString("SCRIPT_NAME");
			}
			// scriptName1 stays null when no row is found, and equalsIgnoreCase(null) is false, so
			// that case goes on to the insert.
			if (scriptName.equalsIgnoreCase(scriptName1)) {
				dialogWorkflowScriptId = -1;
			} else {

				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.inserttocatwfscriptwrcatid"),
						new String[] { "CATFX_SCRIPT_ID" });
				pstm.setInt(1, 0);
				pstm.setString(2, scriptName);
				pstm.setString(3, loginUser);
				pstm.setTimestamp(4, CommonDao.getDateTime());
				pstm.setString(5, loginUser);
				pstm.setTimestamp(6, CommonDao.getDateTime());
				pstm.setString(7, "");
				int result = pstm.executeUpdate();
				if (result > 0) {
					generatedId = pstm.getGeneratedKeys();
					if (generatedId.next()) {
						dialogWorkflowScriptId = generatedId.getInt(1);
						pstmcatcomp = con.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp"), new String[] { "CATFX_CAT_COMPONENT_ID" });
						pstmcatcomp.setInt(1, catId);
						pstmcatcomp.setInt(2, dialogWorkflowScriptId);
						pstmcatcomp.setString(3, CFXComponent.Type.SCRIPT.toString());
						pstmcatcomp.executeUpdate();
					}
				}
			}

		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in saveCatConditionalScriptName", e);
			throw e;
		} finally {
			ADSConnectionPool.release(objRs1,pstm1);
			ADSConnectionPool.release(generatedId, pstm);
			ADSConnectionPool.release(pstmcatcomp);
		}
		return dialogWorkflowScriptId;
	}
	
	/**
	 * Resolves the script's tab the same way importCAT does, creating it when missing, and stores
	 * the tab id on the parent tab because insertScript binds it. An existing script of the same
	 * name in that tab is reused by id whatever the upload criteria; only a missing one is
	 * inserted. Exceptions are logged and rethrown.
	 */
	private int importCFXScriptComponent(CFXScript cfxScript, String loginUser, Connection con) throws Exception {
		
		int isScriptIdExists = 0;		
	    try {
	    	CFXDao catDao = new CFXDao();
			Map<String, String> diplayItems = catDao.getTabDisplayItems();	
			
			
				
			String userImpName = cfxScript.getParentTab().getName().trim();
			String catTabName = "";
	
						
			for (Map.Entry<String, String> e	: diplayItems.entrySet()) {
				
				String key = e.getKey().trim();
				String value = e.getValue().trim();
				
				if(value.equalsIgnoreCase(userImpName)) {
					catTabName = "com.ads.mm.stb." + key.toLowerCase();
					break;
				}				
			}
	
			if(catTabName.equalsIgnoreCase("")) {
				catTabName = "com.ads.mm.stb." + userImpName.replaceAll("\\s", "_").toLowerCase();
				catDao.insertNewCatTab(catTabName, userImpName);
			}
			int catTabIdOnTabName = getCatTabIdOnTabName(catTabName, con);
			
			cfxScript.getParentTab().setId(catTabIdOnTabName);
			
			isScriptIdExists = isScriptExists(cfxScript.getName(), catTabName, con);
			if (isScriptIdExists > 0 ) {
				
				cfxScript.setId(isScriptIdExists);
				return isScriptIdExists;
				
			}else {
				isScriptIdExists = insertScript(cfxScript, loginUser,con);
				
				return isScriptIdExists;
			}

			
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in importScriptComponent Method", e);
			throw e;
		} 
	    
	}

	/**
	 * Imports every workflow first, then sets the CAT's default: the exported default id is
	 * compared with each workflow's old id, and the CAT row is updated only when that workflow got
	 * a new id. Example: default "4" with workflow old id 4 imported as 120 sets default 120.
	 * getDefaultWorkflowId must parse as an int.
	 */
	private void importWorkflowComponents(CFXCat cfxCat, Collection<CFXComponent> components, int catId, String loginUser, Connection con)
			throws Exception {

		if (!components.isEmpty()) {
			for(CFXComponent cfxWf : components) {
				this.importCfxCatWorkFlow(cfxCat, catId, (CFXWorkflow)cfxWf, loginUser, con);
			}
			for(CFXComponent cfxWf : components) {
				if(Integer.parseInt(cfxCat.getDefaultWorkflowId()) == cfxWf.getOldId() && cfxWf.getId() != cfxWf.getOldId()) {
					this.setDefaultWorkFlowForCat(catId, cfxWf.getId(), con);
				}
			}
					
		}

	}

	/**
	 * Inserts the workflow; if it has components, their ids are remapped to the new ids of the
	 * CAT's components before the component rows are inserted, and the map returned by that step
	 * links the connection rows to those component rows.
	 */
	private void importCfxCatWorkFlow(CFXCat cfxCat, int catId, CFXWorkflow cfxworkflow, String loginUser, Connection con)
			throws Exception {
		
		try {
			
			int workflowId = this.insertCatWorkFlow(catId, cfxworkflow, loginUser, con);

			if (workflowId > 0) {

				Collection<CFXWorkflowConnectionComponent> workFlowComponents = cfxworkflow.getWorkFlowComponents();
				if (!workFlowComponents.isEmpty()) {
					changeComponentIds(cfxCat, cfxworkflow);
					Map catfxCompId_WFCompIdMap = insertCATWorkFlowComponents(cfxworkflow, workflowId, loginUser, con);
					insertCATWFConnectionComponents(cfxworkflow, workflowId, loginUser, catfxCompId_WFCompIdMap, con);
				}

			}
		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception Occured in importCfxCatWorkFlow", ex);
			throw ex;
		}

	}
	
	/**
	 * Inserts a CAT-owned workflow with tab id 0, stores the new id on the workflow, then links it
	 * to the CAT as a WORKFLOW component. A null connection is replaced by a pooled one. Returns 0
	 * when no key comes back.
	 */
	private int insertCatWorkFlow(int catId, CFXWorkflow workflow, String loginUser, Connection con) throws Exception{

		int workflowId = 0;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {

			if (con == null) {
				con = ADSConnectionPool.getConnection();

			}

			pstm = con.prepareStatement(QueryReader.getDBQuery( "com.ads.cfx.dao.addCFXWorkflow"),
					new String[] { "CATFX_WORKFLOW_ID" });

			pstm.setInt(1, 0);
	
			pstm.setString(2, workflow.getName());
			pstm.setString(3, workflow.getDescription());
			pstm.setString(4, loginUser);
			pstm.setTimestamp(5, CommonDao.getDateTime());
			pstm.setString(6, loginUser);
			pstm.setTimestamp(7, CommonDao.getDateTime());
			pstm.setString(8, workflow.getRunOnStartUp());
			pstm.setString(9, workflow.getRunOnShutDown());
			pstm.setString(10, workflow.getInstallScript());
			pstm.setString(11, workflow.getUninstallScript());

			int status = pstm.executeUpdate();

			if (status > 0) {
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					workflowId = rs.getInt(1);
					workflow.setId(workflowId);
				}
			}

			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(
					QueryReader.getDBQuery( "com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp"));

			pstm.setInt(1, catId);
			pstm.setInt(2, workflowId);
			pstm.setString(3, CFXComponent.Type.WORKFLOW.toString());
			pstm.executeUpdate();

		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in insertCatWorkFlow Method", e);
			throw e;
		} finally {
			ADSConnectionPool.release(pstm);
		}
		return workflowId;
	
	}
	
	/**
	 * Points the CAT at its default workflow; SQL errors are only logged, leaving the default as
	 * it was.
	 */
	private void setDefaultWorkFlowForCat(int catId , int workflowId, Connection con) {
		PreparedStatement pstm = null;	
		try {	
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.setDefaultWorkFlowForCat"));
	    	pstm.setInt(1, workflowId);
	    	pstm.setInt(2, catId);
			pstm.executeUpdate();
			
		} catch(SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in setDefaultWorkFlowForCat", ex);
		} finally {
			ADSConnectionPool.release(pstm);
		}
		
	}
	
	/**
	 * Each workflow component whose old id and type match one of the CAT's components takes that
	 * component's new id; with several matches the last one wins, and unmatched ones keep their
	 * id. Example: SCRIPT old id 5 imported as 88 turns the workflow component (SCRIPT, old 5)
	 * into id 88. Must run after dialogs and scripts are imported.
	 */
	private void changeComponentIds(CFXCat cfxCat, CFXWorkflow workflowcomp)  {
		Collection<CFXWorkflowConnectionComponent> workFlowComponents = workflowcomp.getWorkFlowComponents();
		Collection<CFXComponent> catComponents = cfxCat.getComponents();
		for(CFXWorkflowConnectionComponent workFlowComponent: workFlowComponents) {
			for (CFXComponent catComponent : catComponents ) {
				if(workFlowComponent.getOldId() == catComponent.getOldId() && workFlowComponent.getComponentType() == catComponent.getComponentType()) {
					workFlowComponent.setId(catComponent.getId());
				}
			}
		}
	}
	
	/**
	 * Inserts one row per component in ascending id order and stores a CSV record for each in the
	 * default CSV table. Returns a map from each component's getComponentId to its generated
	 * workflow-component row id, which insertCATWFConnectionComponents uses to resolve connection
	 * ends. The list must be an ArrayList because of the cast.
	 */
	private Map insertCATWorkFlowComponents(CFXWorkflow workflowcomp, int workflowId, String loginUser,
			Connection con) throws Exception {

		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<Integer, Integer> catfxCompId_WFCompIdMap = new HashMap<Integer, Integer>();
		Table table = AMMCSVContext.getCsvDefaultTable();
		try {
			
			Collection<CFXWorkflowConnectionComponent> cfxWorkFlowCompList = workflowcomp.getWorkFlowComponents();
			List<CFXWorkflowConnectionComponent> components = (ArrayList<CFXWorkflowConnectionComponent>) cfxWorkFlowCompList;
			components.sort((p1, p2) -> Integer.compare(p1.getId(), p2.getId()));

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.insertnewcatworkflowcomponents"), new String[] {"CATFX_WORKFLOW_COMPONENT_ID"});
			
			for (CFXWorkflowConnectionComponent wkcomp : components) {
				pstm.setInt(1, wkcomp.getId());
				pstm.setString(2, wkcomp.getComponentType().toString());
				pstm.setInt(3, workflowId);
				pstm.setString(4, wkcomp.getComponentName());
				pstm.setString(5, loginUser);
				pstm.setTimestamp(6, CommonDao.getDateTime());
				pstm.setString(7, loginUser);
				pstm.setTimestamp(8, CommonDao.getDateTime());
				
				// Non-empty properties must be JSON; their "id" is replaced by the new component
				// id so stored properties refer to the imported object, e.g. {"id":5,...} becomes
				// {"id":88,...}.
				String property = wkcomp.getComponentProperties();
	
				if (!"".equalsIgnoreCase(property)) {
	
					JSONObject reassignProperty = new JSONObject(property);
					reassignProperty.remove("id");
					reassignProperty.put("id", wkcomp.getId());
					wkcomp.setComponentProperties(reassignProperty.toString());
				}
				
				CSVRecordVo recordVo = new CSVRecordVo();
				recordVo.setObjectId(workflowId + "");
				recordVo.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
				recordVo.setValue(wkcomp.getComponentProperties());
				// The record key is workflowId`componentId`name, e.g. workflow 120, component 88,
				// name "Load" gives "120`88`Load"; the same key is bound as parameter 9 of the
				// row.
				recordVo.setKey(workflowId + "`" + wkcomp.getId() + "`" +  wkcomp.getName())	;
	
				String recordKey = workflowId + "`" + wkcomp.getId() + "`" +  wkcomp.getName()	;
	
	
				// The CSV record is inserted when the lookup returns no value and updated
				// otherwise. These writes are outside the database transaction, which is why the
				// failure paths delete records by workflow id.
				CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
	
				if (existedRecordVo.getValue() == null) {
					CSVMetaModelUtil.insertRecord(table, recordVo);
				} else {
					CSVMetaModelUtil.updateRecord(table, recordVo);
				}
	
							
				pstm.setString(9, recordKey);
				int comp = pstm.executeUpdate();
				if(comp > 0) {
					rs = pstm.getGeneratedKeys();
					if(rs.next()) {
						catfxCompId_WFCompIdMap.put(wkcomp.getComponentId(), rs.getInt(1));
					}
				}
	
			}
		} catch (SQLException | JSONException e) {

			DatabaseUtil.logger.error("Exception Occured in insertCATWorkFlowComponents Method", e);
			throw e;

		} finally {
			ADSConnectionPool.release(rs, pstm);

		}
		return catfxCompId_WFCompIdMap;
	}
	
	/**
	 * Each connection gets its own row, then two batched rows tie it to its source ("S") and
	 * target ("T") workflow-component rows through the map. Every source and target component id
	 * must be in the map, because a missing entry unboxes null and throws. The batch runs once
	 * after all connections.
	 */
	private void insertCATWFConnectionComponents(CFXWorkflow workflowcomp, int workflowId, String loginUser,
			Map<Integer, Integer> concompId, Connection con) throws Exception {
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		
		ResultSet rs = null;
		
		try {
			
			Collection<CFXWorkflowConnection> connections = workflowcomp.getConnections();

			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.insertnewcatwfconnections"), new String[] {"CATFX_WORKFLOW_CONNECTION_ID"});
			
			pstm1 = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.insertnewcatwfconncomp"));
			
			for (CFXWorkflowConnection wkcon : connections) {
				
				pstm.setInt(1, workflowId);
				pstm.setString(2, loginUser);
				pstm.setTimestamp(3, CommonDao.getDateTime());
				pstm.setString(4, loginUser);
				pstm.setTimestamp(5, CommonDao.getDateTime());
				pstm.setString(6, wkcon.getConnectionProperty());
				
				int wconn = pstm.executeUpdate();
				
				if (wconn > 0) {
					rs = pstm.getGeneratedKeys();
					if (rs.next()) {
						
						int catWfConnId = rs.getInt(1);
						addWofkflowConnectionComponentBatch(pstm1, concompId.get(wkcon.getSourceComponentId()), catWfConnId, "S");
						addWofkflowConnectionComponentBatch(pstm1, concompId.get(wkcon.getTargetComponentId()), catWfConnId, "T");


					}
				}

			}
			pstm1.executeBatch();

		} catch (Exception e) {

			DatabaseUtil.logger.error("Exception Occured in insertCATWFConnectionComponents Method", e);
			throw e;

		} finally {
			ADSConnectionPool.release(rs, pstm);
			ADSConnectionPool.release(pstm1);

		}
		
		
	}
	

	
	/**
	 * Binds one connection end and adds it to the caller's batch; the caller executes the batch.
	 */
	private void addWofkflowConnectionComponentBatch(PreparedStatement pstm, int workflowComponentId, int wfConnectionId,
			String componentType) throws SQLException {
		pstm.setInt(1, workflowComponentId);
		pstm.setInt(2, wfConnectionId);
		pstm.setString(3, componentType);
		pstm.addBatch();
		
	}
	
	/**
	 * Deletes every CSV record stored under this object id with the workflow object type, undoing
	 * records written by insertCATWorkFlowComponents.
	 */
	private void removeWorkflowCSVValues(String workflowId) {

		Table table = AMMCSVContext.getCsvDefaultTable();
		CSVRecordVo delRecord = new CSVRecordVo();
		delRecord.setObjectId(workflowId);
		delRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
		CSVMetaModelUtil.deleteAllRecord(table, delRecord);
	
	}
	
	/**
	 * A one-time job whose scheduled time is already past is dropped. Every other job is rebuilt
	 * for the new CAT id, with its BDE id mapped from the old workflow id to the new one (0 when
	 * no workflow matches), and handed to scheduleCATJob. Neither method uses the import
	 * connection.
	 */
	private void importCFXCatSchudleJobs(CFXCat CatObj, String loginUser)  {
				
		Collection<ScheduledJobsVo> scheduleJobs = CatObj.getScheduleJobs();
		for (ScheduledJobsVo scheduleJob : scheduleJobs) {	
			
			if("once".equalsIgnoreCase(scheduleJob.getPeriod())) {
				 Timestamp formatedTimeStamp = ApplicationUtil.getFormatedTimeStamp(scheduleJob.getScheduledDateTime());
				 // Compares milliseconds: a time equal to or later than now is kept.
				 if (CommonDao.getDateTime().getTime() > formatedTimeStamp.getTime()) { 
					 continue;
				 }
			}
			
			HashMap<String, String> jobConfigParmsMap = new HashMap<String, String>();

			jobConfigParmsMap.put("isUIBased", "true");
			jobConfigParmsMap.put("objectTypeId", scheduleJob.getObjectTypeId());
			// objectId is the new CAT id set during import, so the job targets the imported CAT
			// rather than the exported one.
			jobConfigParmsMap.put("objectId", CatObj.getId() + "");
			jobConfigParmsMap.put("showToolbar", "true");
			jobConfigParmsMap.put("loginUser", loginUser);
			jobConfigParmsMap.put("userId", loginUser);
			jobConfigParmsMap.put("winWidth", "400");
			jobConfigParmsMap.put("winHeight", "450");
			jobConfigParmsMap.put("selectedSchemas", scheduleJob.getScheduledObjects());
			int componentId = getComponentId(CatObj.getComponents(CFXComponent.Type.WORKFLOW), scheduleJob.getBdeId());
			jobConfigParmsMap.put("selectedBde", componentId + "");
			jobConfigParmsMap.put("jobName", scheduleJob.getJobName());
			jobConfigParmsMap.put("period", scheduleJob.getPeriod());
			jobConfigParmsMap.put("scheduledDateTime", ApplicationUtil.getCFXImpotTimeStamp(scheduleJob.getScheduledDateTime()) + "");
			jobConfigParmsMap.put("notifyMe", scheduleJob.getNotify());
			jobConfigParmsMap.put("currentUserEmail", scheduleJob.getEmailId());
			jobConfigParmsMap.put("ccList", scheduleJob.getCcList());
			jobConfigParmsMap.put("filePath", "C:/MappingManager\\Temp\\");
			jobConfigParmsMap.put("filePath", scheduleJob.getEmailId());
	
			scheduleCATJob(jobConfigParmsMap);
		}

	}
	
	/**
	 * The job group comes from the object type, and the job and trigger share name and group. A
	 * new job is scheduled only for the CAT object type, with a cron trigger built from the period
	 * and a scheduled time in "MM-dd-yyyy HH:mm" layout, starting at that time. If the name is
	 * taken, "Copy" is prefixed and the method calls itself, e.g. "Nightly" becomes "CopyNightly",
	 * then "CopyCopyNightly". Errors are only logged.
	 */
	private void scheduleCATJob(Map<String, String> jobConfigParmsMap) {

		String objectTypeId = jobConfigParmsMap.get("objectTypeId");
		String jobName = jobConfigParmsMap.get("jobName");
		String jobGroupName = ApplicationUtil.ammJobGroupDecider(objectTypeId);

		try {
			Scheduler scheduler = ReScheduleAMMJobs._scheduler;

			jobConfigParmsMap.put("createdBy", jobConfigParmsMap.get("userId"));
			jobConfigParmsMap.put("lastModifiedBy", jobConfigParmsMap.get("userId"));
			jobConfigParmsMap.put("createdDateTime", CommonDao.getDateTime().toString());
			jobConfigParmsMap.put("lastModifiedDateTime", CommonDao.getDateTime().toString());

			JobKey jobKey = new JobKey(jobName, jobGroupName);
			TriggerKey triggerKey = new TriggerKey(jobName, jobGroupName);

			if (!scheduler.checkExists(jobKey)) {

				JobDetail jobDetail;
				CronTrigger trigger;

				if (AMMObjectTypes.CAT_ID.equals(objectTypeId)) {

					jobDetail = new AMMSchedulerUtil().scheduleCATRemediationRuleTestJobBuilder(jobConfigParmsMap, jobKey);

					// "Repeat", "intervalType" and "intervalValue" are not put into the map by
					// importCFXCatSchudleJobs, so on this path getCronExpression receives null for
					// them.
					trigger = TriggerBuilder.newTrigger().withIdentity(triggerKey).withSchedule(CronScheduleBuilder
							.cronSchedule(ApplicationUtil.getCronExpression(jobConfigParmsMap.get("period"),
									jobConfigParmsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm",
									jobConfigParmsMap.get("Repeat"), jobConfigParmsMap.get("intervalType"),
									jobConfigParmsMap.get("intervalValue"))))
							.startAt(ApplicationUtil.getDuration(jobConfigParmsMap.get("scheduledDateTime"),
									"MM-dd-yyyy HH:mm"))
							.build();

					scheduler.scheduleJob(jobDetail, trigger);

				}
			} else {
				String oldjobName = jobConfigParmsMap.get("jobName");
				jobConfigParmsMap.put("jobName", "Copy" + oldjobName);
				scheduleCATJob(jobConfigParmsMap);

			}
		} catch (Exception e) {
			DatabaseUtil.logger.error(ApplicationUtil
					.escapeJava("Exception Occured in scheduleAMMJob method " + e.getMessage()), e);
		}

	}
	
	/**
	 * Tab workflows share one transaction. Each workflow is handled in its own try, so a failure
	 * is logged and ends the loop. Whether the transaction commits depends on reqStatus when the
	 * loop ends.
	 */
	public RequestStatus importCFXTabWorkflows(Collection<CFXWorkflow> cfxWorkflows, String loginUser, String uploadCriteria,
			String xmlabsolutePath) throws Exception {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ArrayList<Integer> overriddenWorkflowIds = new ArrayList<Integer>();
		
		
		try {
			
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			for (CFXWorkflow cfxWorkflow : cfxWorkflows) {
				
				try {
					CFXDao catDao = new CFXDao();
					Map<String, String> diplayItems = catDao.getTabDisplayItems();					
					String userImpName = cfxWorkflow.getParentTab().getName().trim();
					String catTabName = "";
									
					for (Map.Entry<String, String> e	: diplayItems.entrySet()) {						
						String key = e.getKey().trim();
						String value = e.getValue().trim();
						
						if(value.equalsIgnoreCase(userImpName)) {
							catTabName = "com.ads.mm.stb." + key.toLowerCase();
							break;
						}				
					}
			
					if(catTabName.equalsIgnoreCase("")) {
						catTabName = "com.ads.mm.stb." + userImpName.replaceAll("\\s", "_").toLowerCase();
						catDao.insertNewCatTab(catTabName, userImpName);
					}
					
					// The tab id is stored on the parent tab because insertWorkFlow binds it as
					// the workflow's tab.
					int catTabIdOnTabName = getCatTabIdOnTabName(catTabName, con);
					
					cfxWorkflow.getParentTab().setId(catTabIdOnTabName);

					int isworkflowIdExists = isWorkflowExists(cfxWorkflow.getName(), catTabName, con);
					// Skip reports the existing workflow as "<tabName>`<id>" with status 1502,
					// e.g. "com.ads.mm.stb.dq`120".
					if (isworkflowIdExists > 0 && uploadCriteria.equalsIgnoreCase("skip")) {
						
						reqStatus.setId(catTabName + "`" + isworkflowIdExists + "");
						reqStatus.setRequestSuccess(true);
						reqStatus.setStatusNumber(1502);
						reqStatus.setStatusMessage("Successfully Imported");
						continue;
						
					} else if (isworkflowIdExists > 0) {
						
						// The old workflow's rows are deleted inside this transaction; its folder
						// and CSV records are removed only on the success path of the finally
						// block.
						this.overRideExistingWorkflow(isworkflowIdExists, con);
						overriddenWorkflowIds.add(isworkflowIdExists);
						
					}
					
			
					int insertedWorkFlowId = this.insertWorkFlow(cfxWorkflow, loginUser, con);
					
					
					// A new workflow reports "<tabName>`<newId>" with status 1501.
					if(insertedWorkFlowId > 0) {
						reqStatus.setId(catTabName + "`" + insertedWorkFlowId + "");
						reqStatus.setRequestSuccess(true);
						reqStatus.setStatusNumber(1501);
						/* Copy workflow files */
						String Src = xmlabsolutePath + ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" +ApplicationUtil.AMM_FILE_SEPERATOR + cfxWorkflow.getOldId(); 
						String Tgt = CFXWorkflow.scriptPath(insertedWorkFlowId);						
						ApplicationUtil.createFolderHierarchy(Src, Tgt);
						
						Collection<CFXComponent> components = cfxWorkflow.getComponents();
						
					
						// Embedded CATs and scripts are imported on the same connection and each
						// gets its new id; an existing one of the same name in its tab is reused
						// whatever the upload criteria. Other component types are not imported
						// here.
						for(CFXComponent catComponent : components) {
							
							if(catComponent.getComponentType() == CFXComponent.Type.CAT) {
								this.importCATComponent((CFXCat)catComponent, loginUser,  uploadCriteria, xmlabsolutePath, con);
							}else if (catComponent.getComponentType() == CFXComponent.Type.SCRIPT) {
								this.importScriptComponent((CFXScript)catComponent, loginUser,  uploadCriteria, xmlabsolutePath, con);
							}

						}
						
						Collection<CFXWorkflowConnectionComponent> workFlowComponents = cfxWorkflow.getWorkFlowComponents();
						if (!workFlowComponents.isEmpty()) {
							// Remapping uses this workflow's own components, which must already
							// carry their new ids from the loop above.
							changeWorkflowComponentIds(cfxWorkflow);
							Map catfxCompId_WFCompIdMap = insertCATWorkFlowComponents(cfxWorkflow, insertedWorkFlowId, loginUser, con);
							insertCATWFConnectionComponents(cfxWorkflow, insertedWorkFlowId, loginUser, catfxCompId_WFCompIdMap, con);
						}
						

					}
	
				} catch (Exception e) {
					
					// CSV records of every workflow in the collection whose id changed are
					// removed, including ones imported earlier in this call, because the rollback
					// also removes their rows.
					for(CFXWorkflow cfxWorkflow1 : cfxWorkflows) {
						Collection<CFXWorkflowConnectionComponent> workFlowComponents = cfxWorkflow1.getWorkFlowComponents();
						if(!workFlowComponents.isEmpty() && cfxWorkflow1.getId() != cfxWorkflow1.getOldId()) {
							removeWorkflowCSVValues(String.valueOf(cfxWorkflow1.getId()));
						}
					}
					
					reqStatus.setId("com.ads.mm.stb.mappingmanager" + "`" + 0+ "");
					reqStatus
							.setStatusMessage("Failed to Imported");
					reqStatus.setStatusNumber(1503);
					DatabaseUtil.logger.error("Exception Occured in importCFXTabWorkflows Method", e);
					reqStatus.setRequestSuccess(false);
					break;
				}

			}

		} catch (Exception ex) {

			// Reached only for errors outside the per-workflow try, such as getting the
			// connection; rolling back and setting con to null leave the finally block nothing to
			// commit or roll back.
			if (con != null) {
				con.rollback();
				ADSConnectionPool.release(con);
				con = null;
			}
			reqStatus.setStatusNumber(1504);
			DatabaseUtil.logger.error("Exception Occured in importCFXTabWorkflows Method", ex);

		} finally {

			// Folders and CSV records of overridden workflows are deleted before the commit.
			if (reqStatus.isRequestSuccess()) {
				if(overriddenWorkflowIds.size() > 0) {
					deleteWorkFlowLinks(overriddenWorkflowIds);
				}
				if (con != null) {
					con.commit();
					ADSConnectionPool.release(con);
				}
			} else {
				if (con != null) {
					con.rollback();
					ADSConnectionPool.release(con);
				}
			}

		}

		return reqStatus;
	}

	/**
	 * Scans every workflow of the tab and compares names ignoring case; the last match wins, and 0
	 * means none. SQL errors are logged and give 0, so the workflow is treated as new.
	 */
	private int isWorkflowExists(String workflowName, String catTabName, Connection con) {
		PreparedStatement pstm = null;
		int workflowId = 0;
		ResultSet rs = null;
		
		try {
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cat.dao.CFXHelperDao.loadCFXTabWorkflows"));
		
			pstm.setString(1, catTabName);			
			rs = pstm.executeQuery();
			while (rs.next()) {
				if(workflowName.equalsIgnoreCase(rs.getString("CATFX_WORKFLOW_NAME"))) {
				workflowId = rs.getInt("CATFX_WORKFLOW_ID");
				}
			}
			
		}  catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in isWorkflowExists", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		return workflowId;
	}
	
	/**
	 * Returns the CAT_TAB_ID of the last row for the tab name, or 0 when there is none or an SQL
	 * error was logged. A null connection is replaced by a pooled one.
	 */
	public int getCatTabIdOnTabName(String catTabName, Connection con) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int catTTabId=0;
		try {
			if (con==null) {
			con=ADSConnectionPool.getConnection();
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slcttabforcattabid"));
			pstm.setString(1, catTabName);

			rs=pstm.executeQuery();
			while(rs.next()) {
				catTTabId=rs.getInt("CAT_TAB_ID");
			}
		}catch(SQLException sqlException) {
				DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured in during method: getCatTabIdOnTabName with catTabName: "+catTabName), sqlException);
		}finally {
			ADSConnectionPool.release(rs, pstm);
		}
		return catTTabId;
		
	}
	
	/**
	 * Deletes the one workflow through deleteMultipleCATWorkFlow and returns whether any row was
	 * deleted.
	 */
	private boolean overRideExistingWorkflow(int workflowId, Connection con) {
		boolean flag = false;
		ArrayList list = new ArrayList();
		list.add(workflowId);
		if (list.size() > 0) {
			flag = deleteMultipleCATWorkFlow(list, con);
		}

		return flag;
	}
	
	/**
	 * Works like insertCatWorkFlow but binds the parent tab's id as parameter 1 and creates no CAT
	 * component link, so the tab id must be set on the parent tab first.
	 */
	private int insertWorkFlow(CFXWorkflow workflow, String loginUser, Connection con) throws Exception {
		int workflowId = 0;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
	
			pstm = con.prepareStatement(QueryReader.getDBQuery( "com.ads.cfx.dao.addCFXWorkflow"),
					new String[] { "CATFX_WORKFLOW_ID" });

			pstm.setInt(1, workflow.getParentTab().getId());
	
			pstm.setString(2, workflow.getName());
			pstm.setString(3, workflow.getDescription());
			pstm.setString(4, loginUser);
			pstm.setTimestamp(5, CommonDao.getDateTime());
			pstm.setString(6, loginUser);
			pstm.setTimestamp(7, CommonDao.getDateTime());
			pstm.setString(8, workflow.getRunOnStartUp());
			pstm.setString(9, workflow.getRunOnShutDown());
			pstm.setString(10, workflow.getInstallScript());
			pstm.setString(11, workflow.getUninstallScript());

			int status = pstm.executeUpdate();

			if (status > 0) {
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					workflowId = rs.getInt(1);
					workflow.setId(workflowId);
				}
			}

		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in insertCatWorkFlow Method", e);
			throw e;
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		return workflowId;
	
	}
	
	/**
	 * Imports a CAT embedded in a tab workflow. An existing CAT of that name in the resolved tab
	 * is reused by id for "skip" and any other criteria, so it is never overridden here. A new CAT
	 * is inserted with the same columns as importCAT, its script written through
	 * CFXCat.writeScriptContent and its resources copied from <xmlabsolutePath>/CATS/<oldId>.
	 * Components and jobs follow; failures are rethrown for the caller to roll back, and this
	 * method deletes no files.
	 */
	private void importCATComponent(CFXCat cFXCat, String loginUser, String uploadCriteria, String xmlabsolutePath,
		Connection con) throws Exception{
		
		PreparedStatement pstm = null, pstm1 = null;
		CFXDao catDao = new CFXDao();
		
		int catId = 0;
		try {
			Map<String, String> diplayItems = catDao.getTabDisplayItems();					
			String userImpName = cFXCat.getParentTab().getName().trim();
			String catTabName = "";
							
			for (Map.Entry<String, String> e	: diplayItems.entrySet()) {						
				String key = e.getKey().trim();
				String value = e.getValue().trim();
				
				if(value.equalsIgnoreCase(userImpName)) {
					catTabName = "com.ads.mm.stb." + key.toLowerCase();
					break;
				}				
			}
	
			if(catTabName.equalsIgnoreCase("")) {
				catTabName = "com.ads.mm.stb." + userImpName.replaceAll("\\s", "_").toLowerCase();
				catDao.insertNewCatTab(catTabName, userImpName);
			}
			
			int isCatIdExists = isCATExists(cFXCat.getName(), catTabName, con);

			if (isCatIdExists > 0 && uploadCriteria.equalsIgnoreCase("skip")) {
				cFXCat.setId(isCatIdExists);
				return;
			} else if (isCatIdExists > 0) {
				cFXCat.setId(isCatIdExists);
				return;
			}

			// Same max-row-order lookup as importCAT: column 2 of the last row fills parameter 6
			// only when non-empty.
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.catdao.selectmaxroworderwhrtabid"));
			pstm1.setString(1, catTabName);			
			ResultSet rs = pstm1.executeQuery();
	
			String catTabId = "";
	
			while (rs.next()) {
				catTabId = rs.getString(2);
			}
			ADSConnectionPool.release(rs, pstm1);
	
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.insertcodegentempfrmxml"),
					new String[] { "CAT_ID" });
	
			pstm.setString(1, cFXCat.getName());
			pstm.setString(2, cFXCat.getDescription());
	
			if (cFXCat.getImageContent() != null && !"".equalsIgnoreCase(cFXCat.getImageContent())) {
				pstm.setBytes(3, Base64Util.decodeToBytes(cFXCat.getImageContent()));
			} else {
				pstm.setBytes(3, null);
			}
	
			pstm.setString(4, cFXCat.getStockImageRef());
			pstm.setString(5, ("true".equalsIgnoreCase(cFXCat.getEnabled())) ? CAT_IMPORTED_VALUE : "0");
	
			if (catTabId != null && catTabId.length() > 0) {
				pstm.setFloat(6, Float.parseFloat(catTabId));
			}
	
			pstm.setString(7, cFXCat.getActionUrl());
			pstm.setString(8, loginUser);
			pstm.setTimestamp(9, CommonDao.getDateTime());
			pstm.setString(10, loginUser);
			pstm.setTimestamp(11, CommonDao.getDateTime());
			pstm.setFloat(12, Float.parseFloat(cFXCat.getTempOrder()));
			pstm.setString(13, cFXCat.getScriptLang());
			pstm.setString(14, cFXCat.getOutputContentType());
			pstm.setString(15, cFXCat.getOutputFileExt());
			pstm.setString(16, ("true".equalsIgnoreCase(cFXCat.getEncrypted())) ? CAT_IMPORTED_VALUE : "0");
			pstm.setString(17, CAT_IMPORTED_VALUE);
			pstm.setString(18, (cFXCat.getIsCatTabSystemBased() == null) ? "0"
					: (("true".equalsIgnoreCase(cFXCat.getIsCatTabSystemBased())) ? CAT_IMPORTED_VALUE : "0"));
			pstm.setString(19, (cFXCat.getUploadXml() == null) ? "0"
					: (("true".equalsIgnoreCase(cFXCat.getUploadXml())) ? CAT_IMPORTED_VALUE : "0"));
			pstm.setString(20, (cFXCat.getMultiMapping() == null) ? "0"
					: (("true".equalsIgnoreCase(cFXCat.getMultiMapping())) ? CAT_IMPORTED_VALUE : "0"));
			pstm.setString(21, (cFXCat.getMultiMetadata() == null) ? "0"
					: (("true".equalsIgnoreCase(cFXCat.getMultiMetadata())) ? CAT_IMPORTED_VALUE : "0"));
			pstm.setString(22, (cFXCat.getMappingLevel() == null) ? "0"
					: (("true".equalsIgnoreCase(cFXCat.getMappingLevel())) ? CAT_IMPORTED_VALUE : "0"));
			pstm.setString(23, (cFXCat.getMetadataLevel() == null) ? "0"
					: (("true".equalsIgnoreCase(cFXCat.getMetadataLevel())) ? CAT_IMPORTED_VALUE : "0"));
			pstm.setString(24, "12.0.2");
			pstm.setString(25, (cFXCat.getRunOnStartUp() == null) ? "0" : cFXCat.getRunOnStartUp());
			pstm.setString(26, (cFXCat.getRunOnShutDown() == null) ? "0" : cFXCat.getRunOnShutDown());
			pstm.setString(27, (cFXCat.getInstallScript() == null) ? "" : cFXCat.getInstallScript());
			pstm.setString(28, (cFXCat.getUninstallScript() == null) ? "" : cFXCat.getUninstallScript());
	
			int i = pstm.executeUpdate();
			if (i > 0) {
				ResultSet generatedIdRs = pstm.getGeneratedKeys();
				if (generatedIdRs.next()) {
					catId = generatedIdRs.getInt(1);
					cFXCat.setId(catId);	
				}

				CFXCat.writeScriptContent(catId, cFXCat.getScript());
				
				String Src = xmlabsolutePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATS" + ApplicationUtil.AMM_FILE_SEPERATOR + cFXCat.getOldId();
				String Tgt = CFXCat.scriptPath(catId);
				
				ApplicationUtil.createFolderHierarchy(Src, Tgt);
				ADSConnectionPool.release(pstm);
				
				importCFXCatComponents(cFXCat, loginUser, con);
				regenerateRowOrder(catTabName, con);
				
			} else {
				throw new DaoException("Exception Occured during Adding a CAT template ");
			}
			
		}catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in importCAT Method", e);
			throw e;
		}finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(pstm1);
		}
		
	}
	
	/**
	 * Resolves the tab as the other imports do, then reuses an existing same-named script in it
	 * whatever the criteria. A new script is inserted, which also writes its content, and its
	 * resources are copied from <xmlabsolutePath>/SCRIPTS/<oldId>.
	 */
	private void importScriptComponent(CFXScript cfxScript, String loginUser, String uploadCriteria, String xmlabsolutePath, Connection con) throws Exception {
		
		try {
			CFXDao catDao = new CFXDao();
			Map<String, String> diplayItems = catDao.getTabDisplayItems();					
			String userImpName = cfxScript.getParentTab().getName().trim();
			String catTabName = "";			
							
			for (Map.Entry<String, String> e	: diplayItems.entrySet()) {						
				String key = e.getKey().trim();
				String value = e.getValue().trim();
				
				if(value.equalsIgnoreCase(userImpName)) {
					catTabName = "com.ads.mm.stb." + key.toLowerCase();
					break;
				}				
			}
	
			if(catTabName.equalsIgnoreCase("")) {
				catTabName = "com.ads.mm.stb." + userImpName.replaceAll("\\s", "_").toLowerCase();
				catDao.insertNewCatTab(catTabName, userImpName);
			}
			int catTabIdOnTabName = getCatTabIdOnTabName(catTabName, con);
			cfxScript.getParentTab().setId(catTabIdOnTabName);
			
			int isScriptIdExists = isScriptExists(cfxScript.getName(), catTabName, con);

			if (isScriptIdExists > 0 && uploadCriteria.equalsIgnoreCase("skip")) {
				cfxScript.setId(isScriptIdExists);
				return;
			} else if (isScriptIdExists > 0) {
				cfxScript.setId(isScriptIdExists);
				return;
			}
			
			Integer insertScript = insertScript(cfxScript, loginUser, con);
			
			if(insertScript > 0) {
				cfxScript.setId(insertScript);
				String Src = xmlabsolutePath + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + cfxScript.getOldId();
				String Tgt = CFXScript.scriptPath(insertScript);
				ApplicationUtil.createFolderHierarchy(Src, Tgt);
			}
			
		}catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in importScriptComponent Method", e);
			throw e;
		}
		
	}
	
	
	
	/**
	 * Same matching as changeComponentIds, but against the workflow's own embedded components: a
	 * workflow component with the same old id and type takes the new id, and the last match wins.
	 */
	private void changeWorkflowComponentIds(CFXWorkflow cfxWorkflow)  {
		Collection<CFXWorkflowConnectionComponent> workFlowComponents = cfxWorkflow.getWorkFlowComponents();
		Collection<CFXComponent> components = cfxWorkflow.getComponents();
		
		for(CFXWorkflowConnectionComponent workFlowComponent: workFlowComponents) {
			for (CFXComponent catComponent : components ) {
				if(workFlowComponent.getOldId() == catComponent.getOldId() && workFlowComponent.getComponentType() == catComponent.getComponentType()) {
					workFlowComponent.setId(catComponent.getId());
				}
			}
		}
	}
	
	/**
	 * Scripts share one transaction. An existing script is deleted and recreated unless "skip" is
	 * chosen or a workflow uses it; the old scripts are deleted only once the transaction commits.
	 * A script used by a workflow stops the loop and leaves success false.
	 */
	public RequestStatus importCFXTabScripts(Collection<CFXScript> loadScripts, String loginUser, String uploadCriteria,
			String xmlabsolutePath) throws Exception {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ArrayList overriddenScripts = new ArrayList();
		
		try {

			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			for (CFXScript cfxScript : loadScripts) {
				try {
					
					CFXDao catDao = new CFXDao();
					Map<String, String> diplayItems = catDao.getTabDisplayItems();					
					String userImpName = cfxScript.getParentTab().getName().trim();
					String catTabName = "";
									
					for (Map.Entry<String, String> e	: diplayItems.entrySet()) {						
						String key = e.getKey().trim();
						String value = e.getValue().trim();
						
						if(value.equalsIgnoreCase(userImpName)) {
							catTabName = "com.ads.mm.stb." + key.toLowerCase();
							break;
						}				
					}
			
					if(catTabName.equalsIgnoreCase("")) {
						catTabName = "com.ads.mm.stb." + userImpName.replaceAll("\\s", "_").toLowerCase();
						catDao.insertNewCatTab(catTabName, userImpName);
					}
					
					int catTabIdOnTabName = getCatTabIdOnTabName(catTabName, con);
					
					cfxScript.getParentTab().setId(catTabIdOnTabName);
					
					int isScriptIdExists = isScriptExists(cfxScript.getName(), catTabName, con);
					// Skip sets success and an id but no status number.
					if (isScriptIdExists > 0 && uploadCriteria.equalsIgnoreCase("skip")) {
						reqStatus.setId(catTabName + "`" + isScriptIdExists + "");
						reqStatus.setRequestSuccess(true);
						reqStatus.setStatusMessage("Successfully Imported");
						continue;
					} else if (isScriptIdExists > 0) {
						// Type "S" asks which workflows contain this script.
						JSONObject componentExistenceInfo = getComponentExistenceInfo(isScriptIdExists, "S", con);
						Boolean isExists = (Boolean) componentExistenceInfo.get("ISEXISTS");
						
						if(isExists) {
							reqStatus.setId(catTabName + "`" + isScriptIdExists + "");
							reqStatus.setRequestSuccess(false);
							reqStatus.setStatusMessage(cfxScript.getName() + " already exists in Workflow(s)  " + componentExistenceInfo.get("WF_NAMES").toString().replace("\"", "") + " and as such cannot be overridden");
							break;					
						}
						ArrayList list = new ArrayList();
						list.add(isScriptIdExists);
						
						if (list.size() > 0) {
							// CFXScriptDao deletes on its own connection, so the old script
							// goes only after this method's transaction commits.
							overriddenScripts.addAll(list);

						}
					}

					// The new row is inserted while the old one still exists; the old one is
					// removed only after the commit.
					Integer insertScript = this.insertScript(cfxScript, loginUser, con);
					
					if(insertScript > 0) {
						reqStatus.setId(catTabName + "`" + insertScript + "");
						reqStatus.setRequestSuccess(true);
						reqStatus.setStatusMessage("Successfully Imported");
						/* Copy script files */
						String Src = xmlabsolutePath + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" +ApplicationUtil.AMM_FILE_SEPERATOR + cfxScript.getOldId(); 
						String Tgt = CFXScript.scriptPath(insertScript);
						ApplicationUtil.createFolderHierarchy(Src, Tgt);
					}
					
				} catch (Exception e) {
					// One failing script ends the loop, and the rollback removes every script row
					// inserted before it in this call; files written by insertScript and copied
					// resources are not removed here.
					DatabaseUtil.logger.error("Exception Occured in importCFXTabScripts Method", e);
					reqStatus.setStatusMessage("Failed to Imported");
					reqStatus.setId("com.ads.mm.stb.mappingmanager" + "`" + 0+ "");
					reqStatus.setRequestSuccess(false);
					break;
				}
			}

		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in importCFXTabScripts Method", e);
			reqStatus.setStatusMessage("Failed to Imported");
			reqStatus.setId("com.ads.mm.stb.mappingmanager" + "`" + 0 + "");
			if (con != null) {
				con.rollback();
				ADSConnectionPool.release(con);
				con = null;	
			}
		} finally {
			
			// The commit happens before the overridden scripts are deleted.
			if (reqStatus.isRequestSuccess()) {
				if (con != null) {
					con.commit();
					ADSConnectionPool.release(con);
					if (!overriddenScripts.isEmpty()) {
						new CFXScriptDao().deleteMultipleCATScripts(overriddenScripts);
					}
				}
			} else {
				if (con != null) {
					con.rollback();
					ADSConnectionPool.release(con);
				}
			}

		}

		return reqStatus;
	}
	
	/**
	 * Compares names in the tab ignoring case and keeps the last match; returns 0 when none
	 * matches or an SQL error was logged.
	 */
	private int isScriptExists(String ScriptName, String catTabName, Connection con) {
		PreparedStatement pstm = null;
		int scriptId = 0;
		ResultSet rs = null;
		
		try {
			
			pstm = con.prepareStatement(QueryReader.getDBQuery( "com.ads.cfx.dao.getcfxtabscriptsOnTabName"));
		
			pstm.setString(1, catTabName);			
			rs = pstm.executeQuery();
			while (rs.next()) {
				if(ScriptName.equalsIgnoreCase(rs.getString("CATFX_SCRIPT_NAME"))) {
				scriptId = rs.getInt("CATFX_SCRIPT_ID");
				}
			}
			
		}  catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in isScriptExists", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		return scriptId;
	}
	
	/**
	 * Inserts the script under the parent tab's id, sets the generated id on the script and writes
	 * its content through CFXScriptDao; returns 0 when nothing was inserted. Callers must set the
	 * parent tab id first.
	 */
	private Integer insertScript(CFXScript cfxScript, String loginUser, Connection con) throws Exception {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Integer scriptId = 0;
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.addcfxscript"),
					new String[] { "CATFX_SCRIPT_ID" });
			pstm.setInt(1, cfxScript.getParentTab().getId());
			pstm.setString(2, cfxScript.getName());
			pstm.setString(3, cfxScript.getDescription());
			pstm.setString(4, loginUser);
			pstm.setTimestamp(5, CommonDao.getDateTime());
			pstm.setString(6, loginUser);
			pstm.setTimestamp(7, CommonDao.getDateTime());
			int status = pstm.executeUpdate();
			if (status > 0) {
				rs = pstm.getGeneratedKeys();
				while (rs.next()) {
					cfxScript.setId(rs.getInt(1));
					scriptId = rs.getInt(1);
					CFXScriptDao cfxscriptdao=new CFXScriptDao();
					cfxscriptdao.writeScriptContent((rs.getInt(1) + ""), cfxScript.getContent());
				}

			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in insertScript", e);
			throw e;
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		return scriptId;

	}
	
	/**
	 * Starts from {"ISEXISTS": false}; when the query returns any workflow containing the
	 * component of the given type, ISEXISTS becomes true and WF_NAMES and WF_IDS are added.
	 * org.json wraps the lists as JSON arrays, so WF_NAMES prints like ["Load","Merge"], which
	 * callers show as [Load,Merge] after removing quotes. SQL errors are logged and report the
	 * component as unused; a null connection is replaced by a pooled one.
	 */
	private JSONObject getComponentExistenceInfo(int componentId, String type, Connection con) {
		PreparedStatement pstm = null;
		boolean isExists = false;
		ResultSet rs = null;

		ArrayList workflowNamesList = new ArrayList();
		ArrayList workflowIDList = new ArrayList();
		JSONObject compExistInfo = new JSONObject();	
		try {
			compExistInfo.put("ISEXISTS", false);
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.iscomponentexistinworkflowcheck"));
			pstm.setInt(1, componentId);
			pstm.setString(2, type);
			rs = pstm.executeQuery();

			while (rs.next()) {
				isExists = true;
				workflowNamesList.add(rs.getString("CATFX_WORKFLOW_NAME"));
				workflowIDList.add(rs.getInt("CATFX_WORKFLOW_ID"));
			}
			
			if(isExists) {
				compExistInfo.put("ISEXISTS", isExists);
				compExistInfo.put("WF_NAMES", workflowNamesList);
				compExistInfo.put("WF_IDS", workflowIDList);
			}

		} catch (JSONException e) {
			DatabaseUtil.logger.error("Exception Occured in getComponentExistenceInfo", e);
			return compExistInfo;

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured in getComponentExistenceInfo", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		return compExistInfo;

	}
	
	/**
	 * Returns the new id of the last component whose old id equals OldId, or 0 when none matches;
	 * maps a scheduled job's exported BDE id to the imported workflow id.
	 */
	private int getComponentId(Collection<CFXComponent> components, int OldId) {
		
		int workflowId=0;
		for (CFXComponent component : components) {
			if (component.getOldId() == OldId) {
				workflowId = component.getId();
			}
		}
		
		return workflowId;
		
	}

}
