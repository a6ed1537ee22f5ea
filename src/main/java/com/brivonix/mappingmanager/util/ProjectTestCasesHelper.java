package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.TestCasesForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.helper.REPMReportHelper;
import com.ads.tm.alm.HPALMUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.util.Base64Util;
import com.hq.ClassFactory;
import com.hq.ISubjectNode;
import com.hq.ISysTreeNode;
import com.hq.ITDConnection;
import com.hq.ITDFilter;
import com.hq.ITest;
import com.hq.ITestFactory;
import com.hq.ITreeManager;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import com4j.Com4jObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectTestCasesHelper {

	private static final Logger logger = LogManager.getLogger(ProjectTestCasesHelper.class.getName());
	/**
	 * Set only by the one-argument constructor and null otherwise. It is passed into TestCasesDAO
	 * only by loadTestManagerProjectsTree, loadProjectsListingGrid, the all-projects and user
	 * statistics methods and loadUserTestCases. Every other method builds its DAO without it.
	 */
	private UserDetails userDetails;

	public ProjectTestCasesHelper() {
	}

	public ProjectTestCasesHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Returns the DAO's map from test type name to id. getTestCasesSheetData and
	 * getMapTestCasesSheetData look up the trimmed 'Type of Testing' cell text in it. On a
	 * DaoException this returns null, and a sheet reader that then does a lookup lands in its own
	 * catch and returns an empty result.
	 */
	public HashMap getTestTypeIdsList() {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getTestTypeNameIdsList();

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the priority name to id map. getMapTestCasesSheetData resolves the 'Priority' column
	 * through it, turning unknown names into '0'. Returns null when the DAO throws.
	 */
	public HashMap getTestCasePriorityIdsList() {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getTestCasePriorityIdsList();

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the validation type name to id map that both step-sheet readers use for the
	 * 'Validation Type' column. Returns null on DaoException.
	 */
	public HashMap getValidationTypeIdsList() {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getValidationTypeIdsList();

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the status name to id map that getMapTestCasesSheetData and getMapTestStepsSheetData
	 * use for the 'Status' column. Returns null on DaoException, like the other lookup getters.
	 */
	public HashMap getTestStatusIdsList() {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getTestStatusIdsList();

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Returns the DAO's label list for a project, or null after logging a DaoException. Callers
	 * must handle null.
	 */
	public ArrayList retrieveprojectTestCaseLables(String projectId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.retrieveprojectTestCaseLables(projectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Inserts one project-level test case. doTestCasesExcelImport calls the DAO directly instead
	 * of this wrapper, so import failures reach that method's own catch rather than turning into
	 * null here.
	 */
	public RequestStatus insertTestCase(TestCasesVo testCasesVo) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.insertTestCase(testCasesVo);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the project's test case rows as the DAO builds them, or null on DaoException.
	 */
	public List getTestcaseDetails(String projectId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getTestcaseDetails(projectId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	public TestCasesVo loadTestcaseInfoDetails(String testCaseId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadTestcaseInfoDetails(testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Updates the stored test case identified by testCaseId with the values in testCasesVo.
	 * Returns null, not a failed status, when the DAO throws.
	 */
	public RequestStatus editTestCase(TestCasesVo testCasesVo, String testCaseId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.editTestCase(testCasesVo, testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public ArrayList retrieveTesCaseStepNames(String testCaseId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.retrieveTesCaseStepNames(testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Adds a validation step under autoCaseId, the id of the parent test case.
	 * doTestCasesExcelImport calls the same DAO method with the id that insertTestCase returns.
	 */
	public RequestStatus insertValidationStep(TestCasesVo testCasesVo, String autoCaseId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.insertValidationStep(testCasesVo, autoCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	public List getValidationStepsDetails(String autoCaseId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getValidationStepsDetails(autoCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public TestCasesVo loadValidationStepsDetails(String stepId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadValidationStepsDetails(stepId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Saves an edited validation step. The import path calls the DAO version of this with the step
	 * id found by name through getStepIdNameByCaseId.
	 */
	public RequestStatus saveValidationStepsForm(TestCasesVo testCasesVo, String stepId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.saveValidationStepsForm(testCasesVo, stepId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Unlike the DaoException-only wrappers, this catches every Exception. It returns an empty
	 * LinkedHashMap on failure, so an export caller always gets a non-null map of sheet name to
	 * rows.
	 */
	public Map<String, List> exportProjectTestCases(String objectId, String testLevel) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.exportProjectTestCases(objectId, testLevel);

		} catch (Exception e) {
			logger.error("Error exporting data to to excel", e);
			return new LinkedHashMap<String, List>();
		}
	}

	/**
	 * Runs each import pass only when its map has entries and concatenates their status strings.
	 * With both maps empty the result is an empty string. With one non-empty map the result is
	 * that pass's 'Successfull' or 'Exception'.
	 */
	public String importTestCasesData(LinkedHashMap<TestCasesVo, ArrayList<TestCasesVo>> existedSheetMap,
			LinkedHashMap<TestCasesVo, ArrayList<TestCasesVo>> notExistedSheetMap, String loginUser, String projectId) {

		String existedMapMsg = "";
		String notExistedMapMsg = "";
		if (existedSheetMap.size() > 0)
			existedMapMsg = doExistedTestCaseImport(existedSheetMap, loginUser, projectId);

		if (notExistedSheetMap.size() > 0)
			notExistedMapMsg = doNotExistedTestCaseImport(notExistedSheetMap, loginUser, projectId);

		return existedMapMsg + notExistedMapMsg;
	}

	/**
	 * Only the map's keys, the test cases, are copied into a list and handed to
	 * insertTestCaseExistedSheetData; the step lists stored as values are not read here. Any
	 * exception is logged and reported as the literal 'Exception'.
	 */
	public String doExistedTestCaseImport(LinkedHashMap<TestCasesVo, ArrayList<TestCasesVo>> existedSheetMap,
			String loginUser, String projectId) {

		ArrayList<TestCasesVo> testCasesList = new ArrayList<>();
		for (TestCasesVo testCasesVo : existedSheetMap.keySet()) {
			testCasesList.add(testCasesVo);
		}
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			testCasesDAO.insertTestCaseExistedSheetData(testCasesList);
			return "Successfull";
		} catch (Exception e) {
			logger.error("Error importing data to to excel", e);
			return "Exception";
		}

	}

	public String doNotExistedTestCaseImport(LinkedHashMap<TestCasesVo, ArrayList<TestCasesVo>> notExistedSheetMap,
			String loginUser, String projectId) {

		ArrayList<TestCasesVo> testCasesList = new ArrayList<>();
		for (TestCasesVo testCasesVo : notExistedSheetMap.keySet()) {
			testCasesList.add(testCasesVo);
		}

		try {

			for (TestCasesVo tcExcelDataHelper : testCasesList) {

				for (TestCasesVo testcasesValidationVo : notExistedSheetMap.get(tcExcelDataHelper)) {

				}

			}
			return "Successfull";

		} catch (Exception e) {
			logger.error("Error importing data to to excel", e);
			return "Exception";
		}

	}

	/**
	 * The mapping id is copied into objectId before the insert, so the DAO receives the mapping as
	 * the owning object. This overwrites any objectId the caller had set.
	 */
	public RequestStatus insertMapTestCase(TestCasesVo testCasesVo) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			testCasesVo.setObjectId(testCasesVo.getMapId());
			return testCasesDAO.insertMapTestCase(testCasesVo);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public List loadTestCasestoGrid(String mapId, String projectId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadMapLevelTestCasestoGrid(mapId, projectId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public TestCasesVo getTestCaseDetails(String testCaseId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getTestCaseDetails(testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Applies a SQL guard, then resolves the owning object id, then updates the stored row. The
	 * guard runs first so that a rejected script never reaches the DAO.
	 */
	public RequestStatus updateMapTestCaseDtls(TestCasesVo testCasesVo) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			String sqlScript = testCasesVo.getTestSQLScript();
			// Only a non-blank script is checked. A blank or null script skips validation
			// entirely. A script that validateForSelectQuery rejects returns a failed
			// RequestStatus with a user message, and no update is attempted.
			if (StringUtils.isNotBlank(sqlScript) && !ApplicationUtil.validateForSelectQuery(sqlScript)) {
				RequestStatus status = new RequestStatus();
				status.setRequestSuccess(false);
				status.setStatusMessage(
						"Please enter a valid SQL statement. Only single SELECT statement is supported.");
				return status;
			}

			// Without a mapId the owning object id is read back from the stored test case by its
			// numeric id; otherwise the mapId itself becomes objectId. The lookup result is
			// dereferenced directly, so the test case id must resolve to a stored row.
			if (ApplicationUtil.isNullOrEmpty(testCasesVo.getMapId())) {

				TestCasesVo tcVo = getTestCaseObjectDetails(ApplicationUtil.parseInt(testCasesVo.getTestCaseId()));
				testCasesVo.setObjectId(tcVo.getObjectId());
			} else {
				testCasesVo.setObjectId(testCasesVo.getMapId());
			}
			return testCasesDAO.updateMapTestCaseDtls(testCasesVo);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Uses the same owner-resolution rule as updateMapTestCaseDtls: objectId comes from the mapId
	 * when present, or else from the parent test case found through getTestCaseObjectDetails.
	 */
	public RequestStatus addMapValidationStep(TestCasesVo testCasesVo) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			if (ApplicationUtil.isNullOrEmpty(testCasesVo.getMapId())) {

				TestCasesVo tcVo = getTestCaseObjectDetails(ApplicationUtil.parseInt(testCasesVo.getTestCaseId()));
				testCasesVo.setObjectId(tcVo.getObjectId());
			} else {
				testCasesVo.setObjectId(testCasesVo.getMapId());
			}
			return testCasesDAO.addMapValidationStep(testCasesVo);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Returns the steps of one mapping-level test case, or null when the DAO throws.
	 */
	public List loadMapValidationSteps(String testCaseId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadMapValidationSteps(testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public RequestStatus deleteMapValidationStep(String stepId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.deleteMapValidationStep(stepId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Deletes the test case through the DAO first. The master bag row, keyed by TESTCASE_PLAN_ID
	 * and the test case id, is removed only after the DAO reports success, so a failed delete
	 * skips that cleanup. The DAO's status is returned unchanged.
	 */
	public RequestStatus deleteMapTestCase(String testCaseId, String testCaseName, String mapId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		MasterBagDao masterBag = new MasterBagDao();
		try {

			RequestStatus isTestCaseDeleted = testCasesDAO.deleteMapTestCase(testCaseId, testCaseName, mapId);

			if (isTestCaseDeleted.isRequestSuccess()) {
				masterBag.deleteSelectedRow(AMMObjectTypes.TESTCASE_PLAN_ID, testCaseId);
			}

			return isTestCaseDeleted;

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public TestCasesVo loadSelectedMapValidationDtls(String stepId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadSelectedMapValidationDtls(stepId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Resolves the owner from the step rather than from the test case: without a mapId,
	 * getTestStepObjectDetails looks up the stored step by its numeric id and supplies objectId.
	 */
	public RequestStatus updateMapValidationStep(TestCasesVo testCasesVo) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			if (ApplicationUtil.isNullOrEmpty(testCasesVo.getMapId())) {

				TestCasesVo tcVo = getTestStepObjectDetails(ApplicationUtil.parseInt(testCasesVo.getStepId()));
				testCasesVo.setObjectId(tcVo.getObjectId());
			} else {
				testCasesVo.setObjectId(testCasesVo.getMapId());
			}
			return testCasesDAO.updateMapValidationStep(testCasesVo);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Mapping-level counterpart of exportProjectTestCases. It also catches every Exception and
	 * returns an empty LinkedHashMap instead of null.
	 */
	public Map<String, List> exportMapTestCases(String objectId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.exportMapTestCases(objectId);

		} catch (Exception e) {
			logger.error("Error exporting data to to excel", e);
			return new LinkedHashMap<String, List>();
		}

	}

	public String importMapTestCasesData(LinkedHashMap<TestCasesVo, ArrayList<TestCasesVo>> existedSheetMap,
			LinkedHashMap<TestCasesVo, ArrayList<TestCasesVo>> notExistedSheetMap, String loginUser, String mapId) {

		String existedMapTestCaseMsg = "";
		String notExistedMapTestCaseMsg = "";
		if (existedSheetMap.size() > 0)
			existedMapTestCaseMsg = doExistedMapTestCaseImport(existedSheetMap, loginUser, mapId);

		if (notExistedSheetMap.size() > 0)
			doNotExistedMapTestCaseImport(notExistedSheetMap, loginUser, mapId);

		return existedMapTestCaseMsg + existedMapTestCaseMsg;
	}

	/**
	 * Passes only the key test cases to insertMapTestCasesExistedSheetData. It returns an empty
	 * string in every case, so callers cannot tell success from a logged failure by the result.
	 */
	public String doExistedMapTestCaseImport(LinkedHashMap<TestCasesVo, ArrayList<TestCasesVo>> existedSheetMap,
			String loginUser, String mapId) {

		ArrayList<TestCasesVo> testCasesList = new ArrayList<>();
		for (TestCasesVo testCasesVo : existedSheetMap.keySet()) {
			testCasesList.add(testCasesVo);
		}
		TestCasesDAO testCasesDAO = new TestCasesDAO();

		try {
			testCasesDAO.insertMapTestCasesExistedSheetData(testCasesList);

			for (TestCasesVo tcExcelDataHelper : testCasesList) {

				for (TestCasesVo testcasesValidationVo : existedSheetMap.get(tcExcelDataHelper)) {

				}

			}
			return "";

		} catch (Exception e) {
			logger.error("Error exporting data to to excel", e);
			return "";
		}

	}

	/**
	 * Inserts the key test cases one at a time through insertMapTestCase, in map order. The first
	 * exception stops the remaining inserts; it is logged and an empty string is returned.
	 */
	public String doNotExistedMapTestCaseImport(LinkedHashMap<TestCasesVo, ArrayList<TestCasesVo>> existedSheetMap,
			String loginUser, String mapId) {

		ArrayList<TestCasesVo> testCasesList = new ArrayList<>();
		for (TestCasesVo testCasesVo : existedSheetMap.keySet()) {
			testCasesList.add(testCasesVo);
		}
		TestCasesDAO testCasesDAO = new TestCasesDAO();

		try {

			for (TestCasesVo casesVo : testCasesList) {
				testCasesDAO.insertMapTestCase(casesVo);
			}

			for (TestCasesVo tcExcelDataHelper : testCasesList) {

				for (TestCasesVo testcasesValidationVo : existedSheetMap.get(tcExcelDataHelper)) {

				}

			}
			return "";

		} catch (Exception e) {
			logger.error("Error exporting data to to excel", e);
			return "";
		}
	}

	/**
	 * Forwards the checked list string unchanged to the DAO, which does any splitting of it.
	 * Returns null on DaoException.
	 */
	public RequestStatus copyCheckedTestCases(String mapID, String checkedTestCaselist, String createdBy) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.copyCheckedTestCases(mapID, checkedTestCaselist, createdBy);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the stored name for a test case id, or null on DaoException.
	 * activeMapNameAndTestCaseName puts this value into its combined label.
	 */
	public String getTestCaseName(String autoCaseId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getTestCaseName(autoCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	public String getTestStepName(String testStepId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getTestStepName(testStepId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Unlike most wrappers here, a DaoException produces the shared RequestStatus.FAILURE constant
	 * rather than null, so callers can always read a status.
	 */
	public RequestStatus addTestCaseDoc(TestCaseDocVo testDocVo, String type) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.addTestCaseDoc(testDocVo, type);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * The type argument goes straight to the DAO; saveScreenShotAsTestCaseAttachment uses the
	 * value 'mapping' when it adds a document.
	 */
	public List<TestCaseDocVo> getTestCaseDocs(String autoCaseId, String type) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getTestCaseDocs(autoCaseId, type);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns an empty list instead of null on DaoException, so callers can iterate the result
	 * without a null check.
	 */
	public List getTestCaseDocById(String testCaseDocId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getTestCaseDocById(testCaseDocId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}
	}

	/**
	 * On DaoException this returns a new, unpopulated TestCasesForm rather than null.
	 */
	public TestCasesForm getTestCaseDocDetailsId(String testCaseDocId, String type) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getTestCaseDocDetailsId(testCaseDocId, type);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new TestCasesForm();
		}
	}

	/**
	 * Returns the DAO's result. A DaoException falls through to false, which callers cannot tell
	 * apart from an update the DAO rejected.
	 */
	public boolean updateTestCaseDoc(TestCaseDocVo testCaseDocVo, String type) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.updateTestCaseDoc(testCaseDocVo, type);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return false;

	}

	/**
	 * Returns the stored location of a document, or null on DaoException.
	 */
	public String getTestCaseDocURL(String autoCaseId, String docId, String type) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getTestCaseDocURL(autoCaseId, docId, type);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Removes the document record through the DAO and returns false on DaoException. File removal
	 * on disk is handled separately by deleteTestCaseDocx.
	 */
	public boolean deleteTestCaseDoc(String autoCaseId, String docId, String type) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.deleteTestCaseDoc(autoCaseId, docId, type);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return false;
	}

	/**
	 * Copies the test cases of srcMapId that the DAO treats as extendable into tgtMapId. Returns
	 * null on DaoException.
	 */
	public RequestStatus copyExtendableTestCases(String srcMapId, String tgtMapId, String loginUser,
			String projectName) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.copyExtendableTestCases(srcMapId, tgtMapId, loginUser, projectName);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Copies one file into a target directory under the same file name. Returns true only after
	 * the whole stream is written; any exception is logged and the method returns false.
	 */
	public boolean copyTestCaseDocx(String oldFilePath, String newFilePath) {

		// The file name is everything after the last AMM_FILE_SEPERATOR. It is appended directly
		// to newFilePath, so newFilePath must already end with the separator. Example, assuming
		// the separator is '/': oldFilePath 'docs/12/spec.docx' and newFilePath 'docs/40/' produce
		// 'docs/40/spec.docx'.
		String fileName = oldFilePath.substring(oldFilePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
		InputStream is = null;
		OutputStream os = null;
		try {
			// Missing target directories are created first. A failure to create them is only
			// logged at debug level; the copy is still tried, and opening the output stream then
			// throws, which leads to the false result.
			File dir = new SaferFile(newFilePath);
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					logger.debug("Failed to create directory");
				}
			}
			File sourceFile = new SaferFile(oldFilePath);
			File targetFile = new SaferFile(newFilePath + fileName);
			is = new FileInputStream(sourceFile);
			os = new FileOutputStream(targetFile);

			// Copies in 2048-byte chunks. read returns -1 at end of stream, which ends the loop,
			// and only the number of bytes actually read is written each time.
			byte[] buffer = new byte[2048];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}

			return true;
		} catch (Exception e) {
			logger.error("Exception Occured in copying the Document", e);
		} finally {
			try {
				is.close();
				ApplicationUtil.closeOutputStream(os);

			} catch (Exception e) {
				logger.error("Exception Occured in copying the Document", e);
			}

		}
		return false;
	}

	/**
	 * Stores the numeric table id as the string objectId and also passes it separately to the DAO.
	 * For example, tableId 57 becomes objectId '57'.
	 */
	public RequestStatus insertTableTestCase(TestCasesVo testCasesVo, int tableId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			testCasesVo.setObjectId(String.valueOf(tableId));
			return testCasesDAO.insertTableTestCase(testCasesVo, tableId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Fills objectId from the parent test case only when the caller left it null or empty. A value
	 * the caller supplied is kept as it is.
	 */
	public RequestStatus insertTestStep(TestCasesVo testCasesVo) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			if (ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {

				TestCasesVo tcVo = getTestCaseObjectDetails(ApplicationUtil.parseInt(testCasesVo.getTestCaseId()));
				testCasesVo.setObjectId(tcVo.getObjectId());
			}
			return testCasesDAO.insertTestStep(testCasesVo);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Returns the DAO's table id, or 0 when the DAO throws. Callers treat 0 as the result for any
	 * failed lookup.
	 */
	public int getTableId(String systemId, String sysEnvName, String tableName) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getTableId(systemId, sysEnvName, tableName);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return 0;
		}
	}

	/**
	 * Returns the DAO's map for the selected id and object type, or null on DaoException.
	 */
	public HashMap getSlctedIdNamesAndTablesData(int selectedId, int objectTypeId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getSlctedIdNamesAndTablesData(selectedId, objectTypeId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the test cases shown in the table grid for the given table and object type, or null
	 * on failure.
	 */
	public List loadTableTestCasestoGrid(int tableId, int objectTypeId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadTableTestCasestoGrid(tableId, objectTypeId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public TestCasesVo loadSelectedTCInfo(String testCaseId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadSelectedTCInfo(testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Table counterpart of updateMapTestCaseDtls, without the SQL guard: the tableId becomes
	 * objectId, or else objectId is read from the stored test case.
	 */
	public RequestStatus updateTestCaseDtls(TestCasesVo testCasesVo) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			if (ApplicationUtil.isNullOrEmpty(testCasesVo.getTableId())) {

				TestCasesVo tcVo = getTestCaseObjectDetails(ApplicationUtil.parseInt(testCasesVo.getTestCaseId()));
				testCasesVo.setObjectId(tcVo.getObjectId());
			} else {
				testCasesVo.setObjectId(testCasesVo.getTableId());
			}
			return testCasesDAO.updateTestCaseDtls(testCasesVo);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Returns the steps of one table-level test case, or null when the DAO throws.
	 */
	public List loadTestStepstoGrid(String testCaseId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadTestStepstoGrid(testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public TestCasesVo loadSelectedTestStepInfo(String stepId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadSelectedTestStepInfo(stepId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Updates a table-level step. doTestCasesTableExcelImport sets testStepId on the step before
	 * calling the DAO version of this.
	 */
	public RequestStatus updateTestStep(TestCasesVo testCasesVo) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.updateTestStep(testCasesVo);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public RequestStatus deleteTestStep(String stepId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.deleteTestStep(stepId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * The path and name arguments are passed to the DAO together with the id; this helper does not
	 * itself touch files.
	 */
	public RequestStatus deleteSelectedTC(String testCaseId, String path, String testCaseNames) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.deleteSelectedTC(testCaseId, path, testCaseNames);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * con and useConnection are forwarded untouched, so the DAO decides whether to run on the
	 * caller's connection and transaction. Every Exception, not only DaoException, is logged and
	 * reported as false.
	 */
	public boolean deleteAllTestCases(int objectId, int ObjectTypeId, Connection con, boolean useConnection) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.deleteAllTestCases(objectId, ObjectTypeId, con, useConnection);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	/**
	 * Deletes the test cases of all tables of a system environment through the caller's connection
	 * when useConnection is set. Any exception is reported as false.
	 */
	public boolean deleteTablesAllTestCases(String systemid, String systemEnv, Connection con, boolean useConnection) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.deleteTablesAllTestCases(systemid, systemEnv, con, useConnection);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	/**
	 * Same as deleteTablesAllTestCases, but the environment is named by its id rather than by its
	 * name.
	 */
	public boolean deleteTableTestCasesByEnvId(String systemid, String envId, Connection con, boolean useConnection) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.deleteTableTestCasesByEnvId(systemid, envId, con, useConnection);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	/**
	 * Returns an empty list instead of null on any exception, so callers can always iterate the
	 * result.
	 */
	public List<TestCasesVo> getMapLevelTestCases(String mappingId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getMapLevelTestCases(mappingId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList<>();

		}
	}

	/**
	 * The combined status string is passed through unparsed to the DAO. Any failure is reported as
	 * false.
	 */
	public boolean saveMapTestStatus(String mappingId, String testCasesStatusValues, String mapTestStatus,
			String mapTestDesc) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.saveMapTestStatus(mappingId, testCasesStatusValues, mapTestStatus, mapTestDesc);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;

		}
	}

	/**
	 * Accepts a workbook only when both the 'Test Cases' and the 'Validation Steps' sheets exist
	 * and their first rows contain every required header. Headers are matched exactly and
	 * case-sensitively on trimmed text, so extra columns and column order do not matter.
	 */
	public boolean validateTestManagerExcellHeaders(Workbook wb) {

		// The required headers are written as comma-separated strings that are split into lists.
		// The case sheet needs 'Test Case Name'; the step sheet needs both 'Test Case Name' and
		// 'Validation Step Name'.
		ArrayList<String> testCasesHeadersList = new ArrayList<String>(Arrays.asList("Test Case Name".split(",")));
		ArrayList<String> testStepsSheetHeadersList = new ArrayList<String>(
				Arrays.asList("Test Case Name,Validation Step Name".split(",")));

		Sheet testCasesSheet = wb.getSheet("Test Cases");
		Sheet testStepSheet = wb.getSheet("Validation Steps");

		// A missing sheet fails validation at once, before any row is read.
		if (testCasesSheet == null || testStepSheet == null) {
			return false;
		}

		// Both sheets must have a row at index 0, because getRowAsList reads the row without a
		// null check.
		Row testCasesHeaderRow = testCasesSheet.getRow(0);
		Row testStepsHeaderRow = testStepSheet.getRow(0);

		List<String> testCaseExcelHdrList = getRowAsList(testCasesHeaderRow);
		List<String> testStepsExcelHdrList = getRowAsList(testStepsHeaderRow);

		for (String tcHdrVal : testCasesHeadersList) {
			if (!testCaseExcelHdrList.contains(tcHdrVal)) {
				return false;
			}
		}

		for (String tsHdrVal : testStepsSheetHeadersList) {
			if (!testStepsExcelHdrList.contains(tsHdrVal)) {
				return false;
			}
		}

		return true;

	}

	/**
	 * Runs the same sheet and header checks as validateTestManagerExcellHeaders, with the same two
	 * required header lists.
	 */
	public boolean validateTestManagerMapExcellHeaders(Workbook wb) {
		ArrayList<String> testCasesHeadersList = new ArrayList<String>(Arrays.asList("Test Case Name".split(",")));
		ArrayList<String> testStepsSheetHeadersList = new ArrayList<String>(
				Arrays.asList("Test Case Name,Validation Step Name".split(",")));

		Sheet testCasesSheet = wb.getSheet("Test Cases");
		Sheet testStepSheet = wb.getSheet("Validation Steps");

		if (testCasesSheet == null || testStepSheet == null) {
			return false;
		}

		Row testCasesHeaderRow = testCasesSheet.getRow(0);
		Row testStepsHeaderRow = testStepSheet.getRow(0);

		List<String> testCaseExcelHdrList = getRowAsList(testCasesHeaderRow);
		List<String> testStepsExcelHdrList = getRowAsList(testStepsHeaderRow);

		for (String tcHdrVal : testCasesHeadersList) {
			if (!testCaseExcelHdrList.contains(tcHdrVal)) {
				return false;
			}
		}

		for (String tsHdrVal : testStepsSheetHeadersList) {
			if (!testStepsExcelHdrList.contains(tsHdrVal)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Builds a map from header text to column index out of row 0, in the order the cells appear.
	 * Audit and remark columns are left out so that the readers and exportErrTestCaseTemplate
	 * never treat them as data. Example: headers 'Test Case Name', 'Remarks', 'Priority' in
	 * columns 0 to 2 give {Test Case Name=0, Priority=2}.
	 */
	public Map<String, Integer> getTestCaseHdrIndexes(Sheet sheetData) {

		LinkedHashMap<String, Integer> tcHdrIndexList = new LinkedHashMap<>();

		Row testCasesHeaderRow = sheetData.getRow(0);
		Cell hdrCell = null;
		// cellIterator visits only cells that physically exist, so blank gaps in the header row
		// are skipped rather than mapped.
		Iterator<Cell> testCaseHdrIterator = testCasesHeaderRow.cellIterator();
		while (testCaseHdrIterator.hasNext()) {
			hdrCell = testCaseHdrIterator.next();
			// The five excluded names are compared case-insensitively after trimming. The stored
			// key keeps its original case, so later lookups such as containsKey("Test Case Name")
			// are case-sensitive. If a header text repeats, the last column wins.
			if (hdrCell != null) {
				if (!(hdrCell.toString().trim().equalsIgnoreCase("Created By")
						|| hdrCell.toString().trim().equalsIgnoreCase("Modified By")
						|| hdrCell.toString().trim().equalsIgnoreCase("Created Date")
						|| hdrCell.toString().trim().equalsIgnoreCase("Modified Date")
						|| hdrCell.toString().trim().equalsIgnoreCase("Remarks"))) {
					tcHdrIndexList.put(hdrCell.toString().trim(), hdrCell.getColumnIndex());
				}

			}
		}

		return tcHdrIndexList;
	}

	/**
	 * Returns the values from the Header Row as a List
	 */
	private ArrayList<String> getRowAsList(Row rowobj) {

		// Each column from 0 to getLastCellNum()-1 becomes one list position, and a missing cell
		// becomes '' so positions stay aligned with column numbers. getLastCellNum is one past the
		// last cell, or -1 for a row with no cells, which yields an empty list.
		ArrayList<String> rowAsList = new ArrayList<String>();
		String header = "";
		for (int c = 0; c < rowobj.getLastCellNum(); c++) {
			Cell cobj = rowobj.getCell((short) c);
			if (cobj != null) {
				header = cobj.toString().trim();
				rowAsList.add(header);
			} else {
				rowAsList.add("");
			}

		}
		return rowAsList;
	}

	/**
	 * Only the key is tested, with an exact, case-sensitive match; the mapped value is ignored.
	 */
	public boolean isTestMngrTypeExists(Map<String, String> refMap, String refValue) {
        return refMap.containsKey(refValue);
    }

	/**
	 * Reads project-level test cases from every row from index 1 to getLastRowNum, since row 0
	 * holds the headers. Rows that do not exist are skipped, and each present row yields one
	 * TestCasesVo in sheet order. Columns are found through the header map, so a header absent
	 * from the sheet just leaves its field empty. Any exception discards all rows read so far and
	 * returns an empty list.
	 */
	public List<TestCasesVo> getTestCasesSheetData(Sheet testCasesSheet, Map<String, Integer> testCaseHdrIndexs,
			String loginUser) {

		// Temporary variables to get the data from excel
		String testCaseName = "";
		TestCasesVo testCaseVo = null;
		List<String> testCasesLabelList = new ArrayList<String>();
		List<TestCasesVo> testCasesDataList = new ArrayList<TestCasesVo>();
		String testTypeId = null;
		String testTypeName = "";

		Cell testCaseNameCellObj = null;
		Cell testCaseLabel = null;
		Cell testCaseType = null;
		Cell testScript = null;
		Cell desc = null;
		Cell expectedResult = null;
		Cell actualResult = null;
		Cell testComments = null;
		List<Integer> excelInvalidRows = new ArrayList<Integer>();

		try {
			// Get the test type IDs
			HashMap<String, String> testTypeIDs = getTestTypeIdsList();
			testCaseVo = new TestCasesVo();

			testCaseVo.setExcelInvalidRows(excelInvalidRows);

			for (int s = 1; s <= testCasesSheet.getLastRowNum(); s++) {

				// Get Values from column cell
				testCaseName = "";
				// Every per-row value is reset at the top of each iteration, so a cell missing
				// from this row cannot carry over the previous row's value.
				testTypeId = null;
				testComments = null;
				actualResult = null;
				expectedResult = null;
				desc = null;
				testScript = null;
				testCaseType = null;
				testCaseLabel = null;
				testCaseNameCellObj = null;

				Row row = testCasesSheet.getRow(s);
				if (row != null) {

					if (testCaseHdrIndexs.containsKey("Test Case Name")) {
						testCaseNameCellObj = row.getCell(testCaseHdrIndexs.get("Test Case Name"));
						if (testCaseNameCellObj != null) {
							testCaseName = testCaseNameCellObj.toString().trim();
						}
					}

					testCaseVo = new TestCasesVo();

					if (testCaseHdrIndexs.containsKey("Test Case Label")) {
						testCaseLabel = row.getCell(testCaseHdrIndexs.get("Test Case Label"));
					}

					if (testCaseHdrIndexs.containsKey("Type of Testing")) {
						testCaseType = row.getCell(testCaseHdrIndexs.get("Type of Testing"));
					}

					if (testCaseHdrIndexs.containsKey("Test SQL Script")) {
						testScript = row.getCell(testCaseHdrIndexs.get("Test SQL Script"));
					}

					if (testCaseHdrIndexs.containsKey("Description")) {
						desc = row.getCell(testCaseHdrIndexs.get("Description"));
					}

					if (testCaseHdrIndexs.containsKey("Expected Result")) {
						expectedResult = row.getCell(testCaseHdrIndexs.get("Expected Result"));
					}

					if (testCaseHdrIndexs.containsKey("Actual Result")) {
						actualResult = row.getCell(testCaseHdrIndexs.get("Actual Result"));
					}

					if (testCaseHdrIndexs.containsKey("Testing Comments")) {
						testComments = row.getCell(testCaseHdrIndexs.get("Testing Comments"));
					}

					// A type cell that is absent or blank gives an empty name and leaves
					// testTypeId null. A name not found in the map gives '0'; otherwise the stored
					// id is used. The lookup uses the exact trimmed text, so 'regression' does not
					// match a stored 'Regression'.
					testTypeName = testCaseType == null ? "" : testCaseType.toString().trim();

					if (!testTypeName.equalsIgnoreCase("") && testTypeName != null) {
						testTypeId = testTypeIDs.get(testTypeName);
						if (testTypeId == null)
							testTypeId = "0";
					}

					testCaseVo.setTestCaseLabel(testCaseLabel == null ? "" : testCaseLabel.toString().trim());

					testCaseVo.setTestCaseName(testCaseName);
					testCaseVo.setTestCaseTypeId(testTypeId);
					testCaseVo.setTestTypeName(testTypeName);
					testCaseVo.setTestSQLScript(testScript == null ? "" : testScript.toString().trim());

					// Description and expected result turn a blank cell into null, while label,
					// SQL script, actual result and comments use an empty string. Downstream code
					// sees these two kinds of empty value for the same blank input.
					if (desc == null) {
						testCaseVo.setDescription(null);
					} else {
						testCaseVo.setDescription(desc.toString().trim().equals("") ? null : desc.toString().trim());
					}

					if (expectedResult == null) {
						testCaseVo.setTestCaseExpectedResult(null);
					} else {
						testCaseVo.setTestCaseExpectedResult(
								expectedResult.toString().trim().equals("") ? null : expectedResult.toString().trim());
					}

					testCaseVo.setTestCaseActualResult(actualResult == null ? "" : actualResult.toString().trim());
					testCaseVo.setTestCaseComments(testComments == null ? "" : testComments.toString().trim());
					testCaseVo.setCreatedBy(loginUser);
					testCaseVo.setModifiedBy(loginUser);

					// A name must pass validateTestManagerNames and must not repeat an accepted
					// name, compared in lower case. Only accepted names are recorded, so the first
					// occurrence wins. Example: 'Login' followed by 'login' marks the second row
					// invalid with the 'already exists' message.
					if (!testCaseName.equals("")) {
						if (validateTestManagerNames(testCaseName)) {
							if (!testCasesLabelList.contains(testCaseName.toLowerCase())) {
								testCaseVo.setValidExcelCase(true);
								testCasesLabelList.add(testCaseName.toLowerCase());
							} else {
								testCaseVo.setMessage("Test Case name already exists in the test cases sheet");
								testCaseVo.setValidExcelCase(false);
							}
						} else {
							testCaseVo.setMessage("Test Case name doesn't allows special character(s)");
							testCaseVo.setValidExcelCase(false);
						}
					} else {
						// A row with a blank name is still marked valid and returned. The import
						// methods work on whatever these readers return.
						testCaseVo.setValidExcelCase(true);
					}

					testCasesDataList.add(testCaseVo);

				}
			}

			return testCasesDataList;
		} catch (Exception e) {

			logger.error("Exception Occured in Method :" + "getTestCasesSheetData" + " with projectId : "
					+ testCaseHdrIndexs, e);
			return new ArrayList<>();
		}

	}

	/**
	 * Groups step rows by their trimmed test case name in sheet order. The map's first key is
	 * always 'INVALID_STEPS', which collects rejected rows with a message. A row is rejected when
	 * its case name is blank, when the case or step name fails validateTestManagerNames, or when
	 * the same step name, ignoring case, already exists under that case. An exception returns an
	 * empty map that has no INVALID_STEPS key.
	 */
	public Map<String, List<TestCasesVo>> getTestStepsSheetData(Sheet testStepsSheet,
			Map<String, Integer> testStepsHdrIndexs, String loginUser) {

		String testCaseName = "";
		String testStepName = "";
		TestCasesVo testCasesVo = null;
		List<TestCasesVo> testStepsList = null;
		Map<String, List<TestCasesVo>> testStepsDataList = null;
		String testTypeId = null;
		String validationTypeName = "";
		boolean isExisted = false;
		Cell testCaseNameCellObj = null;
		Cell testStepNameCellObj = null;
		Cell stepType = null;
		Cell desc = null;
		Cell expectedResult = null;
		Cell actualResult = null;
		Cell stepComments = null;

		try {

			testStepsList = new ArrayList<>();

			testStepsDataList = new LinkedHashMap<>();

			// The INVALID_STEPS list is registered before the loop so every rejection branch can
			// fetch it and append without a null check. Putting the same list back afterwards
			// leaves the map unchanged.
			testStepsDataList.put("INVALID_STEPS", testStepsList);

			HashMap<String, String> validationTypeIDs = getValidationTypeIdsList();

			// Row 0 is the header row; data rows start at 1. getLastRowNum is an index, so the
			// bound is inclusive.
			for (int s = 1; s <= testStepsSheet.getLastRowNum(); s++) {

				// Get Values from column cell
				testStepName = "";
				testCaseName = "";
				testTypeId = null;
				stepComments = null;
				actualResult = null;
				expectedResult = null;
				desc = null;
				stepType = null;
				testStepNameCellObj = null;
				testCaseNameCellObj = null;

				Row row = testStepsSheet.getRow(s);
				if (row != null) {

					testCasesVo = new TestCasesVo();

					if (testStepsHdrIndexs.containsKey("Test Case Name")) {
						testCaseNameCellObj = row.getCell(testStepsHdrIndexs.get("Test Case Name"));
						if (testCaseNameCellObj != null)
							testCaseName = testCaseNameCellObj.toString().trim();
					}

					if (testStepsHdrIndexs.containsKey("Validation Step Name")) {
						testStepNameCellObj = row.getCell(testStepsHdrIndexs.get("Validation Step Name"));
						if (testStepNameCellObj != null)
							testStepName = testStepNameCellObj.toString().trim();
					}

					if (testStepsHdrIndexs.containsKey("Validation Type")) {
						stepType = row.getCell(testStepsHdrIndexs.get("Validation Type"));
					}

					if (testStepsHdrIndexs.containsKey("Description")) {
						desc = row.getCell(testStepsHdrIndexs.get("Description"));
					}

					if (testStepsHdrIndexs.containsKey("Actual Result")) {
						actualResult = row.getCell(testStepsHdrIndexs.get("Actual Result"));
					}

					if (testStepsHdrIndexs.containsKey("Expected Result")) {
						expectedResult = row.getCell(testStepsHdrIndexs.get("Expected Result"));
					}

					if (testStepsHdrIndexs.containsKey("Test Step Comments")) {
						stepComments = row.getCell(testStepsHdrIndexs.get("Test Step Comments"));
					}

					validationTypeName = stepType == null ? "" : stepType.toString().trim();

					// Validation type ids are resolved by the same rule as test types: a blank
					// name gives null, an unknown name gives '0', and a known name gives the
					// stored id, matched case-sensitively.
					if (!validationTypeName.equalsIgnoreCase("") && validationTypeName != null) {
						testTypeId = validationTypeIDs.get(validationTypeName);
						if (testTypeId == null)
							testTypeId = "0";
					}

					testCasesVo.setTestCaseName(testCaseName);
					testCasesVo.setValidationTypeId(testTypeId);
					testCasesVo.setValidationTypeName(validationTypeName);
					testCasesVo.setStepName(testStepName);

					// Here a present but blank description or expected result stays an empty
					// string; only a missing cell gives null. This differs from
					// getTestCasesSheetData, which also turns blank text into null.
					if (desc == null) {
						testCasesVo.setStepDescription(null);
					} else {
						testCasesVo.setStepDescription(desc.toString().trim());
					}

					if (expectedResult == null) {
						testCasesVo.setExpectedResult(null);
					} else {
						testCasesVo.setExpectedResult(expectedResult.toString().trim());
					}

					testCasesVo.setActualResult(actualResult == null ? "" : actualResult.toString().trim());
					testCasesVo.setTestStepComments(stepComments == null ? "" : stepComments.toString().trim());

					// A step with no test case name cannot be grouped. It goes to INVALID_STEPS,
					// and continue skips the name checks.
					if (testCaseName.equals("") || testCaseName == null) {

						List<TestCasesVo> testExistStepsList = testStepsDataList.get("INVALID_STEPS");
						testCasesVo.setMessage("Test Case name is invalid");
						testExistStepsList.add(testCasesVo);
						testStepsDataList.put("INVALID_STEPS", testExistStepsList);
						continue;
					}

					// Both names go through the same character rule. An empty step name passes,
					// because the pattern also matches an empty string.
					if (validateTestManagerNames(testCaseName, testStepName)) {

						isExisted = false;

						// Case names are case-sensitive map keys, so 'Login' and 'login' start
						// separate groups, while step names within one group are compared ignoring
						// case.
						if (testStepsDataList.containsKey(testCaseName)) {

							List<TestCasesVo> testExistStepsList = testStepsDataList.get(testCaseName);

							// Scans the steps already accepted for this case and stops at the
							// first case-insensitive match. Example: after 'Check Rows' is
							// accepted, a later 'check rows' under the same case goes to
							// INVALID_STEPS.
							for (TestCasesVo stepVo : testExistStepsList) {

								if (testStepName.equalsIgnoreCase(stepVo.getStepName())) {

									isExisted = true;
									break;

								} else {

									isExisted = false;

								}

							}

							if (isExisted) {

								List<TestCasesVo> testExistStepsNamesList = testStepsDataList.get("INVALID_STEPS");
								testCasesVo.setMessage(
										"Step name already exists in this sheet associated with testcase name");
								testExistStepsNamesList.add(testCasesVo);
								testStepsDataList.put("INVALID_STEPS", testExistStepsNamesList);

							} else {

								testExistStepsList.add(testCasesVo);
								testStepsDataList.put(testCaseName, testExistStepsList);

							}

						} else {

							// Create a New List
							testStepsList = new ArrayList<>();
							// testStepsList is reassigned to a new list here, so the list
							// registered under INVALID_STEPS is never shared with a real case.
							testStepsList.add(testCasesVo);
							testStepsDataList.put(testCaseName, testStepsList);
						}

					} else {

						List<TestCasesVo> testExistStepsList = testStepsDataList.get("INVALID_STEPS");
						testCasesVo.setMessage("Test case name (or) step name doesn't allows special character(s)");
						testExistStepsList.add(testCasesVo);
						testStepsDataList.put("INVALID_STEPS", testExistStepsList);

					}

				}

			}
			return testStepsDataList;
		} catch (Exception e) {
			logger.error("Exception Occured in Method :" + "getTestStepsSheetData" + " with projectId : "
					+ testStepsHdrIndexs, e);
			return new LinkedHashMap<>();
		}

	}

	/**
	 * Returns true only when every argument consists entirely of Unicode letters, combining marks,
	 * digits, whitespace, underscores or hyphens. Example: 'Row count_1' passes and 'Row#1' fails.
	 * With no arguments the result is true, and a null argument makes matcher throw.
	 */
	public boolean validateTestManagerNames(String... testCaseNames) {
		// The * quantifier lets an empty string match. The pattern is compiled again on every
		// call.
		Pattern pattern = Pattern.compile("^[\\p{L}\\p{M}\\p{N}\\s_-]*$");

		for (String testName : testCaseNames) {
			Matcher matcher = pattern.matcher(testName);
            if (!matcher.matches()) {
                return false;
            }
		}

		return true;
	}

	/**
	 * Returns false only for null or an empty string. A whitespace-only name returns true.
	 */
	public boolean validateTestStepName(String testStepName) {
		if (StringUtils.isEmpty(testStepName)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Writes parsed sheet data for one project. Each valid case is inserted when its lower-cased
	 * name is not already stored, or edited in place when it is; its steps are then inserted or
	 * updated by lower-cased step name. An invalid case and all of its steps are reported as
	 * failed. Any exception returns an empty map, and the failure lists built so far are lost.
	 */
	public Map<String, List<TestCasesVo>> doTestCasesExcelImport(
			Map<TestCasesVo, List<TestCasesVo>> testCasesStepsExcelData, String projectId, String loginUser) {

		TestCasesDAO testCasesDAO = null;
		TestCasesVo testCasesVo = null;
		RequestStatus requestStatus = null;
		RequestStatus stepRequestStatus = null;
		Map<String, List<TestCasesVo>> statusMap = null;
		List<TestCasesVo> failedStepsList = null;
		List<TestCasesVo> failedCasesList = null;

		try {

			failedStepsList = new ArrayList<>();

			failedCasesList = new ArrayList<>();

			statusMap = new LinkedHashMap<>();

			testCasesDAO = new TestCasesDAO();

			// The map of existing ids is read once, before the loop, and is looked up by
			// lower-cased name. Cases inserted during this run are not added to it.
			HashMap<String, String> testCaseIds = testCasesDAO.getTestCasesIds(projectId);

			for (Map.Entry<TestCasesVo, List<TestCasesVo>> tcExcelDataHelper : testCasesStepsExcelData.entrySet()) {

				testCasesVo = tcExcelDataHelper.getKey();

				// Only cases that the sheet reader flagged valid are written. Owner and audit
				// fields are set here, so the sheet values for them are overwritten.
				if (testCasesVo.isValidExcelCase()) {

					testCasesVo.setProjectId(projectId);
					testCasesVo.setCreatedBy(loginUser);
					testCasesVo.setModifiedBy(loginUser);

					if (!testCaseIds.containsKey(testCasesVo.getTestCaseName().toLowerCase())) {
						requestStatus = testCasesDAO.insertTestCase(testCasesVo);

						// A null id from insertTestCase counts as failure. The DAO's message
						// becomes the case's remark, and its steps are skipped entirely without
						// being listed as failed steps.
						if (requestStatus.getId() != null) {
							for (TestCasesVo tStep : tcExcelDataHelper.getValue()) {
								tStep.setCreatedBy(loginUser);
								stepRequestStatus = testCasesDAO.insertValidationStep(tStep, requestStatus.getId());

								if (!stepRequestStatus.isRequestSuccess()) {
									tStep.setMessage(stepRequestStatus.getStatusMessage());
									failedStepsList.add(tStep);
								}

							}
						} else {
							testCasesVo.setMessage(requestStatus.getStatusMessage());
							failedCasesList.add(testCasesVo);
						}

					} else {
						// For an existing case, the stored id is set before the edit so the DAO
						// updates that row. Its step ids are then fetched by name so each sheet
						// step can be matched to a stored step.
						testCasesVo.setTestCaseId(testCaseIds.get(testCasesVo.getTestCaseName().toLowerCase()));
						requestStatus = testCasesDAO.editTestCase(testCasesVo,
								testCaseIds.get(testCasesVo.getTestCaseName().toLowerCase()));

						Map<String, String> stepIds = testCasesDAO
								.getStepIdNameByCaseId(testCaseIds.get(testCasesVo.getTestCaseName().toLowerCase()));

						// A failed edit is recorded, but the steps are still processed against the
						// stored case.
						if (!requestStatus.isRequestSuccess()) {
							testCasesVo.setMessage(requestStatus.getStatusMessage());
							failedCasesList.add(testCasesVo);
						}

						for (TestCasesVo tStep : tcExcelDataHelper.getValue()) {

							// Matching is by lower-cased step name. A match updates that step
							// through saveValidationStepsForm with its stored id; otherwise a new
							// step is inserted under the case.
							if (stepIds.containsKey(tStep.getStepName().toLowerCase())) {

								tStep.setModifiedBy(loginUser);
								stepRequestStatus = testCasesDAO.saveValidationStepsForm(tStep,
										stepIds.get(tStep.getStepName().toLowerCase()));
							} else {

								tStep.setCreatedBy(loginUser);
								stepRequestStatus = testCasesDAO.insertValidationStep(tStep,
										testCaseIds.get(testCasesVo.getTestCaseName().toLowerCase()));
							}
							if (!stepRequestStatus.isRequestSuccess()) {
								tStep.setMessage(stepRequestStatus.getStatusMessage());
								failedStepsList.add(tStep);
							}

						}
					}

				} else {
					// An invalid case is reported with the message the reader set. Each of its
					// steps gets the fixed 'Test Case name is invalid' remark.
					failedCasesList.add(testCasesVo);

					for (TestCasesVo tStep : tcExcelDataHelper.getValue()) {
						tStep.setMessage("Test Case name is invalid");
						failedStepsList.add(tStep);
					}
				}

			}

			// Both keys are always present in a successful result, each holding a possibly empty
			// list.
			statusMap.put("FAILED_CASES", failedCasesList);
			statusMap.put("FAILED_STEPS", failedStepsList);

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in Method :" + "doTestCasesExcelImport" + " with projectId : " + projectId), e);
			return new LinkedHashMap<>();
		}

		return statusMap;
	}

	/**
	 * Table-level variant of doTestCasesExcelImport. It uses the table-scoped DAO calls
	 * (insertTableTestCase, updateTestCaseDtls, insertTestStep, updateTestStep) and, when anything
	 * was written, calls deleteWorkFlowStatus for the table. Only DaoException is caught: it
	 * leaves statusMap without the failure keys. Other exceptions, such as a non-numeric tableId
	 * in Integer.parseInt, propagate to the caller.
	 */
	public Map<String, List<TestCasesVo>> doTestCasesTableExcelImport(
			Map<TestCasesVo, List<TestCasesVo>> testCasesStepsExcelData, String tableId, String loginUser) {

		TestCasesDAO testCasesDAO = null;
		TestCasesVo testCasesVo = null;
		RequestStatus requestStatus = null;
		RequestStatus stepRequestStatus = null;
		Map<String, List<TestCasesVo>> statusMap = null;
		List<TestCasesVo> failedStepsList = null;
		List<TestCasesVo> failedCasesList = null;
		boolean hasImportedTc = false;
		boolean hasImportedTs = false;

		try {
			failedStepsList = new ArrayList<>();
			failedCasesList = new ArrayList<>();
			statusMap = new LinkedHashMap<>();
			testCasesDAO = new TestCasesDAO();
			// Existing ids are read for this table only, and looked up by lower-cased test case
			// name as in the project import.
			HashMap<String, String> testCaseIds = testCasesDAO.getTableTestCasesIds(tableId);

			for (Map.Entry<TestCasesVo, List<TestCasesVo>> tcExcelDataHelper : testCasesStepsExcelData.entrySet()) {
				testCasesVo = tcExcelDataHelper.getKey();
				if (testCasesVo.isValidExcelCase()) {
					if (!testCaseIds.containsKey(testCasesVo.getTestCaseName().toLowerCase())) {
						// Unlike the project import, no project, creator or modifier is set on the
						// case here; the values the sheet reader set are kept.
						requestStatus = testCasesDAO.insertTableTestCase(testCasesVo, Integer.parseInt(tableId));
						if (requestStatus.getId() != null) {
							hasImportedTc = true;
							for (TestCasesVo tStep : tcExcelDataHelper.getValue()) {
								tStep.setCreatedBy(loginUser);
								tStep.setTestCaseId(requestStatus.getId());
								stepRequestStatus = testCasesDAO.insertTestStep(tStep);
								if (!stepRequestStatus.isRequestSuccess()) {
									tStep.setMessage(stepRequestStatus.getStatusMessage());
									failedStepsList.add(tStep);
								} else {
									hasImportedTs = true;
								}
							}
						} else {
							testCasesVo.setMessage(requestStatus.getStatusMessage());
							failedCasesList.add(testCasesVo);
						}
					} else {
						// Existing case: its stored id is set and updateTestCaseDtls is called.
						// That method takes objectId from the stored case, because the sheet row
						// carries no tableId.
						testCasesVo.setTestCaseId(testCaseIds.get(testCasesVo.getTestCaseName().toLowerCase()));
						requestStatus = testCasesDAO.updateTestCaseDtls(testCasesVo);
						Map<String, String> stepIds = testCasesDAO
								.getStepIdNameByCaseId(testCaseIds.get(testCasesVo.getTestCaseName().toLowerCase()));
						if (!requestStatus.isRequestSuccess()) {
							testCasesVo.setMessage(requestStatus.getStatusMessage());
							failedCasesList.add(testCasesVo);
						} else {
							hasImportedTc = true;
						}
						for (TestCasesVo tStep : tcExcelDataHelper.getValue()) {
							if (stepIds.containsKey(tStep.getStepName().toLowerCase())) {
								tStep.setModifiedBy(loginUser);
								tStep.setTestStepId(stepIds.get(tStep.getStepName().toLowerCase()));
								stepRequestStatus = testCasesDAO.updateTestStep(tStep);
							} else {
								tStep.setCreatedBy(loginUser);
								tStep.setTestCaseId(testCaseIds.get(testCasesVo.getTestCaseName().toLowerCase()));
								stepRequestStatus = testCasesDAO.insertTestStep(tStep);
							}
							if (!stepRequestStatus.isRequestSuccess()) {
								tStep.setMessage(stepRequestStatus.getStatusMessage());
								failedStepsList.add(tStep);
							} else {
								hasImportedTs = true;
							}
						}
					}

				} else {
					failedCasesList.add(testCasesVo);

					for (TestCasesVo tStep : tcExcelDataHelper.getValue()) {
						tStep.setMessage("Test Case name is invalid");
						failedStepsList.add(tStep);
					}
				}
			}

			// The flags record whether any case or step write succeeded. deleteWorkFlowStatus is
			// called for the table, with action UPDATED, only in that case, so an import in which
			// everything failed leaves the workflow untouched.
			if (hasImportedTc || hasImportedTs) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(tableId),
						ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED);
			}

			statusMap.put("FAILED_CASES", failedCasesList);
			statusMap.put("FAILED_STEPS", failedStepsList);

		} catch (DaoException e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in Method :" + "doTestCasesTableExcelImport" + " with tableId : " + tableId), e);
		}

		// Returns statusMap even after a logged DaoException. It is then non-null but may lack the
		// FAILED_CASES and FAILED_STEPS keys.
		return statusMap;
	}

	/**
	 * Mapping-level sheet reader. It follows getTestCasesSheetData and also reads Priority, Status
	 * and Extendable. Every header that is not in getMasterTestCases becomes a KeyValue on the
	 * case, so extra columns travel as extended properties. Name validity and the lower-cased
	 * duplicate check follow the same rules as the project reader.
	 */
	public List<TestCasesVo> getMapTestCasesSheetData(Sheet testCasesSheet, Map<String, Integer> testCaseHdrIndexs,
			String loginUser) {

		// Temporary variables to get the data from excel
		String testCaseName = "";
		String testTypeId = null;
		String statusId = null;
		String priorityId = null;
		String statusName = "";
		String testTypeName = "";
		String priorityName = "";

		TestCasesVo testCaseVo = null;
		List<String> testCasesNamesList = new ArrayList<String>();
		List<TestCasesVo> testCasesDataList = new ArrayList<TestCasesVo>();

		Cell testCaseNameCellObj = null;
		Cell testCaseLabelCellObj = null;
		Cell testCaseType = null;
		Cell testScript = null;
		Cell desc = null;
		Cell expectedResult = null;
		Cell actualResult = null;
		Cell testComments = null;
		Cell priorityType = null;
		Cell statusType = null;
		Cell extendability = null;
		List<Integer> excelInvalidRows = new ArrayList<Integer>();

		// The fixed list of built-in header names is built once per call and decides which columns
		// are treated as user-defined.
		List<String> masterTestCases = getMasterTestCases();

		try {
			testCaseVo = new TestCasesVo();
			testCaseVo.setExcelInvalidRows(excelInvalidRows);
			// Get the TestTypeName ,Status & priority IDs
			HashMap<String, String> testTypeIDs = getTestTypeIdsList();
			// Priority and status names are resolved like test types: a blank name gives a null
			// id, an unknown name gives '0', and the match is exact.
			HashMap<String, String> priorityIds = getTestCasePriorityIdsList();
			HashMap<String, String> statusIds = getTestStatusIdsList();

			for (int s = 1; s <= testCasesSheet.getLastRowNum(); s++) {

				// Get Values from column cell
				testCaseName = "";
				extendability = null;
				statusType = null;
				priorityType = null;
				testComments = null;
				actualResult = null;
				expectedResult = null;
				desc = null;
				testScript = null;
				testCaseType = null;
				testCaseLabelCellObj = null;
				testCaseNameCellObj = null;
				priorityId = null;
				statusId = null;
				testTypeId = null;

				Row row = testCasesSheet.getRow(s);
				// The header row is read again on every data row; it is needed to name each
				// extended-property column.
				Row headerRow = testCasesSheet.getRow(0);
				if (row != null) {

					if (testCaseHdrIndexs.containsKey("Test Case Name")) {
						testCaseNameCellObj = row.getCell(testCaseHdrIndexs.get("Test Case Name"));
						if (testCaseNameCellObj != null) {
							testCaseName = testCaseNameCellObj.toString().trim();
						}
					}

					testCaseVo = new TestCasesVo();

					if (testCaseHdrIndexs.containsKey("Test Case Label")) {
						testCaseLabelCellObj = row.getCell(testCaseHdrIndexs.get("Test Case Label"));
					}

					if (testCaseHdrIndexs.containsKey("Type of Testing")) {
						testCaseType = row.getCell(testCaseHdrIndexs.get("Type of Testing"));
					}

					if (testCaseHdrIndexs.containsKey("Test SQL Script")) {
						testScript = row.getCell(testCaseHdrIndexs.get("Test SQL Script"));
					}

					if (testCaseHdrIndexs.containsKey("Description")) {
						desc = row.getCell(testCaseHdrIndexs.get("Description"));
					}

					if (testCaseHdrIndexs.containsKey("Expected Result")) {
						expectedResult = row.getCell(testCaseHdrIndexs.get("Expected Result"));
					}

					if (testCaseHdrIndexs.containsKey("Actual Result")) {
						actualResult = row.getCell(testCaseHdrIndexs.get("Actual Result"));
					}

					if (testCaseHdrIndexs.containsKey("Testing Comments")) {
						testComments = row.getCell(testCaseHdrIndexs.get("Testing Comments"));
					}

					if (testCaseHdrIndexs.containsKey("Priority")) {
						priorityType = row.getCell(testCaseHdrIndexs.get("Priority"));
					}

					if (testCaseHdrIndexs.containsKey("Status")) {
						statusType = row.getCell(testCaseHdrIndexs.get("Status"));
					}

					if (testCaseHdrIndexs.containsKey("Extendable")) {
						extendability = row.getCell(testCaseHdrIndexs.get("Extendable"));
					}
					KeyValue systemKeyValue = null;
					int counter = 0;
					List<KeyValue> keyValues = new ArrayList<>();
					// A TreeMap from a user's property text to the property key. It is rebuilt for
					// every row, although it depends only on the user and the header width.
					Map<String, String> keyNames = new TreeMap<String, String>();
					// For each header position i, the language property formed from the fixed
					// user-defined prefix plus i is looked up for this user. When it exists, its
					// text maps back to that key. Example: if the property for i=3 reads 'Owner',
					// keyNames holds 'Owner' mapped to the prefix followed by 3.
					for (int i = 0; i < headerRow.getLastCellNum(); i++) {

						String key = LanguageUtil.getLangPropertyForUser(loginUser,
								"com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined" + i);
						if (key != null) {
							keyNames.put(key,
									"com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined" + i);
						}

					}

					// Each non-master header yields one KeyValue per row. Its key is the property
					// key when the header text equals a label in keyNames, and the raw header text
					// otherwise. Its value is the cell text, or '' when the cell is empty.
					// Continuing the example, header 'Owner' over cell 'QA' gives the prefixed key
					// with value 'QA'.
					for (Map.Entry<String, Integer> testCaseHeader : testCaseHdrIndexs.entrySet()) {
						if (!masterTestCases.contains(testCaseHeader.getKey())) {

							systemKeyValue = new KeyValue();
							Cell cell = row.getCell(testCaseHdrIndexs.get(testCaseHeader.getKey()));
							Cell headerCell = headerRow.getCell(testCaseHdrIndexs.get(testCaseHeader.getKey()));
							if (headerCell == null) {
								systemKeyValue.setKey("");

							} else {
								// The header cell's untrimmed toString is used here, while the
								// index map was built from trimmed text, so a header with
								// surrounding spaces is stored under its untrimmed form.
								systemKeyValue
										.setKey(keyNames.get(headerCell.toString()) == null ? headerCell.toString()
												: keyNames.get(headerCell.toString()));
							}

							if (cell == null) {
								systemKeyValue.setValue("");

							} else {
								systemKeyValue.setValue(cell.toString());

							}

							keyValues.add(systemKeyValue);
						}
					}
					// When the sheet has no extra columns, keyValuesList is left unset rather than
					// set to an empty list.
					if (!keyValues.isEmpty()) {
						testCaseVo.setKeyValuesList(keyValues);
					}

					testTypeName = testCaseType == null ? "" : testCaseType.toString().trim();
					statusName = statusType == null ? "" : statusType.toString().trim();
					priorityName = priorityType == null ? "" : priorityType.toString().trim();
					String extendabilityValue = extendability == null ? "" : extendability.toString().trim();

					// The three lookups apply the same null-or-'0'-or-id rule to type, status and
					// priority independently.
					if (!testTypeName.equalsIgnoreCase("") && testTypeName != null) {
						testTypeId = testTypeIDs.get(testTypeName);
						if (testTypeId == null)
							testTypeId = "0";
					}

					if (!statusName.equalsIgnoreCase("") && statusName != null) {
						statusId = statusIds.get(statusName);
						if (statusId == null)
							statusId = "0";
					}

					if (!priorityName.equalsIgnoreCase("") && priorityName != null) {
						priorityId = priorityIds.get(priorityName);
						if (priorityId == null)
							priorityId = "0";
					}

					// Extendable is normalized to 'y' or 'n'. Any other text, including blank,
					// becomes 'n'. A valid value keeps its case, so 'Y' stays 'Y'.
					if (!extendabilityValue.equalsIgnoreCase("n") && !extendabilityValue.equalsIgnoreCase("y")) {
						extendabilityValue = "n";
					}

					testCaseVo.setTestCaseLabel(
							testCaseLabelCellObj == null ? "" : testCaseLabelCellObj.toString().trim());

					testCaseVo.setTestCaseName(testCaseName);
					testCaseVo.setTestCaseTypeId(testTypeId);
					testCaseVo.setTestTypeName(testTypeName);

					// This reader keeps a blank description or expected result as an empty string;
					// only a missing cell becomes null.
					if (desc == null) {
						testCaseVo.setDescription(null);
					} else {
						testCaseVo.setDescription(desc.toString().trim());
					}

					if (expectedResult == null) {
						testCaseVo.setTestCaseExpectedResult(null);
					} else {
						testCaseVo.setTestCaseExpectedResult(expectedResult.toString().trim());
					}

					testCaseVo.setTestSQLScript(testScript == null ? "" : testScript.toString().trim());
					testCaseVo.setStatusId(statusId);
					testCaseVo.setStatusName(statusName);
					testCaseVo.setPriorityId(priorityId);
					testCaseVo.setPriorityName(priorityName);
					testCaseVo.setTestCaseActualResult(actualResult == null ? "" : actualResult.toString().trim());
					testCaseVo.setTestCaseComments(testComments == null ? "" : testComments.toString().trim());
					testCaseVo.setExtendable(extendabilityValue);
					testCaseVo.setCreatedBy(loginUser);
					testCaseVo.setModifiedBy(loginUser);

					// Validity uses the same rules as the project reader: the character check,
					// then the lower-cased duplicate check, and a blank name is accepted.
					if (!testCaseName.equals("")) {
						if (validateTestManagerNames(testCaseName)) {
							if (!testCasesNamesList.contains(testCaseName.toLowerCase())) {
								testCaseVo.setValidExcelCase(true);
								testCasesNamesList.add(testCaseName.toLowerCase());
							} else {
								testCaseVo.setMessage("Test Case name already exists in the test cases sheet");
								testCaseVo.setValidExcelCase(false);
							}
						} else {
							testCaseVo.setMessage("Test Case name doesn't allows special character(s)");
							testCaseVo.setValidExcelCase(false);
						}
					} else {
						testCaseVo.setValidExcelCase(true);
					}

					testCasesDataList.add(testCaseVo);

				}
			}

			return testCasesDataList;
		} catch (Exception e) {

			logger.error("Exception Occured in Method :" + "getMapTestCasesSheetData" + " with projectId : "
					+ testCaseHdrIndexs, e);
			return new ArrayList<>();
		}

	}

	/**
	 * Mapping-level step reader. It groups steps exactly like getTestStepsSheetData, including the
	 * INVALID_STEPS entry and its rejection rules, and also reads a Status column resolved through
	 * the status id map.
	 */
	public Map<String, List<TestCasesVo>> getMapTestStepsSheetData(Sheet testStepsSheet,
			Map<String, Integer> testStepsHdrIndexs, String loginUser) {

		// Temporary variables to get the data from excel
		String testCaseName = "";
		String testStepName = "";
		String testTypeId = null;
		String statusId = null;
		String testTypeName = "";
		String statusName = "";
		TestCasesVo testCasesVo = null;
		List<TestCasesVo> testStepsList = null;
		Map<String, List<TestCasesVo>> testStepsDataList = null;
		boolean isExisted = false;
		Cell testCaseNameCellObj = null;
		Cell testStepNameCellObj = null;
		Cell stepType = null;
		Cell desc = null;
		Cell expectedResult = null;
		Cell actualResult = null;
		Cell stepComments = null;
		Cell statusType = null;
		try {

			testStepsList = new ArrayList<>();

			testStepsDataList = new LinkedHashMap<>();

			// Get the ValidationTypeName & status IDs
			HashMap<String, String> validationTypeIDs = getValidationTypeIdsList();
			// If either lookup map comes back null, the first non-blank type or status name
			// throws. The catch then returns an empty map.
			HashMap<String, String> statusIds = getTestStatusIdsList();

			testStepsDataList.put("INVALID_STEPS", testStepsList);

			for (int s = 1; s <= testStepsSheet.getLastRowNum(); s++) {

				// Get Values from column cell
				testStepName = "";
				testCaseName = "";
				statusId = null;
				testTypeId = null;
				statusType = null;
				stepComments = null;
				actualResult = null;
				expectedResult = null;
				desc = null;
				stepType = null;
				testStepNameCellObj = null;
				testCaseNameCellObj = null;

				Row row = testStepsSheet.getRow(s);
				if (row != null) {

					if (testStepsHdrIndexs.containsKey("Test Case Name")) {
						testCaseNameCellObj = row.getCell(testStepsHdrIndexs.get("Test Case Name"));
						if (testCaseNameCellObj != null)
							testCaseName = testCaseNameCellObj.toString().trim();
					}

					if (testStepsHdrIndexs.containsKey("Validation Step Name")) {
						testStepNameCellObj = row.getCell(testStepsHdrIndexs.get("Validation Step Name"));
						if (testStepNameCellObj != null)
							testStepName = testStepNameCellObj.toString().trim();
					}

					testCasesVo = new TestCasesVo();

					if (testStepsHdrIndexs.containsKey("Validation Type")) {
						stepType = row.getCell(testStepsHdrIndexs.get("Validation Type"));
					}

					if (testStepsHdrIndexs.containsKey("Description")) {
						desc = row.getCell(testStepsHdrIndexs.get("Description"));
					}

					if (testStepsHdrIndexs.containsKey("Status")) {
						statusType = row.getCell(testStepsHdrIndexs.get("Status"));
					}

					if (testStepsHdrIndexs.containsKey("Actual Result")) {
						actualResult = row.getCell(testStepsHdrIndexs.get("Actual Result"));
					}

					if (testStepsHdrIndexs.containsKey("Expected Result")) {
						expectedResult = row.getCell(testStepsHdrIndexs.get("Expected Result"));
					}

					if (testStepsHdrIndexs.containsKey("Test Step Comments")) {
						stepComments = row.getCell(testStepsHdrIndexs.get("Test Step Comments"));
					}

					testTypeName = stepType == null ? "" : stepType.toString().trim();
					statusName = statusType == null ? "" : statusType.toString().trim();

					if (!testTypeName.equalsIgnoreCase("") && testTypeName != null) {
						testTypeId = validationTypeIDs.get(testTypeName);
						if (testTypeId == null)
							testTypeId = "0";
					}

					if (!statusName.equalsIgnoreCase("") && statusName != null) {
						statusId = statusIds.get(statusName);
						if (statusId == null)
							statusId = "0";
					}

					testCasesVo.setTestCaseName(testCaseName);
					// The resolved validation type id goes into validationStepType here, while the
					// project step reader uses validationTypeId. Each import path reads the field
					// its own reader sets.
					testCasesVo.setValidationStepType(testTypeId);
					testCasesVo.setValidationTypeName(testTypeName);
					testCasesVo.setStepName(testStepName);
					// The step's status id follows the same rule as the others: null when blank,
					// '0' when unknown.
					testCasesVo.setValidationStepStatus(statusId);

					if (desc == null) {
						testCasesVo.setStepDescription(null);
					} else {
						testCasesVo.setStepDescription(desc.toString().trim());
					}

					if (expectedResult == null) {
						testCasesVo.setExpectedResult(null);
					} else {
						testCasesVo.setExpectedResult(expectedResult.toString().trim());
					}

					testCasesVo.setStatusName(statusName);
					testCasesVo.setActualResult(actualResult == null ? "" : actualResult.toString().trim());
					testCasesVo.setTestStepComments(stepComments == null ? "" : stepComments.toString().trim());

					// A row without a test case name is rejected before the name checks, as in the
					// project step reader.
					if (testCaseName.equals("") || testCaseName == null) {
						List<TestCasesVo> testExistStepsList = testStepsDataList.get("INVALID_STEPS");
						testCasesVo.setMessage("Test Case name is invalid");
						testExistStepsList.add(testCasesVo);
						testStepsDataList.put("INVALID_STEPS", testExistStepsList);
						continue;
					}

					if (validateTestManagerNames(testCaseName, testStepName)) {

						isExisted = false;

						if (testStepsDataList.containsKey(testCaseName)) {
							List<TestCasesVo> testExistStepsList = testStepsDataList.get(testCaseName);
							for (TestCasesVo stepVo : testExistStepsList) {
								if (testStepName.equalsIgnoreCase(stepVo.getStepName())) {
									isExisted = true;
									break;
								} else {
									isExisted = false;
								}
							}
							if (isExisted) {
								List<TestCasesVo> testExistStepsNamesList = testStepsDataList.get("INVALID_STEPS");
								testCasesVo.setMessage(
										"Step name already exists in this sheet associated with testcase name");
								testExistStepsNamesList.add(testCasesVo);
								testStepsDataList.put("INVALID_STEPS", testExistStepsNamesList);
							} else {
								testExistStepsList.add(testCasesVo);
								testStepsDataList.put(testCaseName, testExistStepsList);
							}
						} else {
							// Create a New List
							testStepsList = new ArrayList<>();
							testStepsList.add(testCasesVo);
							testStepsDataList.put(testCaseName, testStepsList);
						}

					} else {
						List<TestCasesVo> testExistStepsList = testStepsDataList.get("INVALID_STEPS");
						testCasesVo.setMessage("Test case name (or) step name doesn't allows special character(s)");
						testExistStepsList.add(testCasesVo);
						testStepsDataList.put("INVALID_STEPS", testExistStepsList);
					}
				}
			}
			return testStepsDataList;
		} catch (Exception e) {
			logger.error("Exception Occured in Method :" + "getMapTestStepsSheetData" + " with projectId : "
					+ testStepsHdrIndexs, e);
			return new LinkedHashMap<>();
		}

	}

	/**
	 * Writes parsed mapping-level data. It inserts or updates cases and steps by lower-cased name,
	 * gathers extended properties from each case's key values, then deletes the old keys of
	 * updated cases, adds all gathered properties, and calls deleteWorkFlowStatus for the mapping
	 * when anything was written. Any exception returns an empty map.
	 */
	public Map<String, List<TestCasesVo>> doMapTestCasesExcelImport(
			Map<TestCasesVo, List<TestCasesVo>> testCasesStepsExcelData, String mapId, String loginUser) {

		TestCasesDAO testCasesDAO = null;
		TestCasesVo testCasesVo = null;
		RequestStatus requestStatus = null;
		RequestStatus stepRequestStatus = null;
		Map<String, List<TestCasesVo>> statusMap = null;
		List<TestCasesVo> failedStepsList = null;
		List<TestCasesVo> failedCasesList = null;
		boolean hasImportedTc = false;
		boolean hasImportedTs = false;
		try {

			failedStepsList = new ArrayList<>();
			failedCasesList = new ArrayList<>();
			statusMap = new LinkedHashMap<>();
			testCasesDAO = new TestCasesDAO();
			// Fetches the ids of test cases already stored under this mapping; they are looked up
			// by lower-cased name below.
			HashMap<String, String> testCaseIds = testCasesDAO.getMapTestCasesIds(mapId, null, false);

			// Maps TESTCASE_PLAN_ID to the ids of cases updated in this run, and is later passed
			// to deleteKeys. New cases are never added, since they have no stored keys yet.
			Map<String, List<String>> existedTCKeyValues = new HashMap<String, List<String>>();
			List<KeyValue> extendedProps = new ArrayList<KeyValue>();
			REPMReportHelper reportHelper = new REPMReportHelper();

			for (Map.Entry<TestCasesVo, List<TestCasesVo>> tcExcelDataHelper : testCasesStepsExcelData.entrySet()) {

				testCasesVo = tcExcelDataHelper.getKey();

				// Each valid case gets the mapping id before the insert-or-update choice. The
				// DAO's insertMapTestCase is called directly, so the objectId copy that the
				// wrapper of the same name performs does not happen here.
				if (testCasesVo.isValidExcelCase()) {
					testCasesVo.setMapId(mapId);
					if (!testCaseIds.containsKey(testCasesVo.getTestCaseName().toLowerCase())) {
						requestStatus = testCasesDAO.insertMapTestCase(testCasesVo);

						if (requestStatus.getId() != null) {
							hasImportedTc = true;
							// Key values are built only for cases whose insert returned an id.
							// setObjectValues attaches them to that new id, and they are collected
							// to be written in one batch after the loop.
							extendedProps.addAll(reportHelper.setObjectValues(AMMObjectTypes.TESTCASE_PLAN_ID,
									requestStatus.getId(), testCasesVo.getKeyValuesList(), loginUser));

							for (TestCasesVo tStep : tcExcelDataHelper.getValue()) {
								tStep.setTestCaseId(requestStatus.getId());

								tStep.setCreatedBy(loginUser);
								stepRequestStatus = testCasesDAO.addMapValidationStep(tStep);
								if (!stepRequestStatus.isRequestSuccess()) {
									tStep.setMessage(stepRequestStatus.getStatusMessage());
									failedStepsList.add(tStep);
								} else {
									hasImportedTs = true;
								}
							}
						} else {
							testCasesVo.setMessage(requestStatus.getStatusMessage());
							failedCasesList.add(testCasesVo);
						}
					} else {
						testCasesVo.setTestCaseId(testCaseIds.get(testCasesVo.getTestCaseName().toLowerCase()));
						requestStatus = testCasesDAO.updateMapTestCaseDtls(testCasesVo);

						Map<String, String> stepIds = testCasesDAO
								.getStepIdNameByCaseId(testCaseIds.get(testCasesVo.getTestCaseName().toLowerCase()));

						if (!requestStatus.isRequestSuccess()) {
							testCasesVo.setMessage(requestStatus.getStatusMessage());
							failedCasesList.add(testCasesVo);
						} else {
							hasImportedTc = true;
							// Collects the updated case's id under TESTCASE_PLAN_ID, creating the
							// list on first use.
							List<String> objectIds = existedTCKeyValues.get(AMMObjectTypes.TESTCASE_PLAN_ID);
							if (objectIds == null) {
                                objectIds = new ArrayList<String>();
                            }
							objectIds.add(testCasesVo.getTestCaseId());
							existedTCKeyValues.put(AMMObjectTypes.TESTCASE_PLAN_ID, objectIds);
							extendedProps.addAll(reportHelper.setObjectValues(AMMObjectTypes.TESTCASE_PLAN_ID,
									testCasesVo.getTestCaseId(), testCasesVo.getKeyValuesList(), loginUser));
						}

						for (TestCasesVo tStep : tcExcelDataHelper.getValue()) {

							// A matched step gets its stored id and is updated; otherwise it is
							// added under the case's stored id. createdBy is set in both branches.
							if (stepIds.containsKey(tStep.getStepName().toLowerCase())) {
								tStep.setStepId(stepIds.get(tStep.getStepName().toLowerCase()));
								tStep.setCreatedBy(loginUser);
								stepRequestStatus = testCasesDAO.updateMapValidationStep(tStep);
							} else {
								tStep.setCreatedBy(loginUser);
								tStep.setTestCaseId(testCaseIds.get(testCasesVo.getTestCaseName().toLowerCase()));
								stepRequestStatus = testCasesDAO.addMapValidationStep(tStep);
							}
							if (!stepRequestStatus.isRequestSuccess()) {
								tStep.setMessage(stepRequestStatus.getStatusMessage());
								failedStepsList.add(tStep);
							} else {
								hasImportedTs = true;
							}
						}
					}

				} else {
					failedCasesList.add(testCasesVo);

					for (TestCasesVo tStep : tcExcelDataHelper.getValue()) {
						tStep.setMessage("Test Case name is invalid");
						failedStepsList.add(tStep);
					}
				}

			}

			// deleteKeys runs on the updated cases' ids before addKeyValues writes the collected
			// values, so the stored extended properties of those cases come from this sheet.
			if (!existedTCKeyValues.isEmpty()) {
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.deleteKeys(existedTCKeyValues);
			}

			// All extended properties from new and updated cases are added in one call, after the
			// loop.
			if (!extendedProps.isEmpty()) {
				reportHelper.addKeyValues(extendedProps, loginUser);
			}

			// deleteWorkFlowStatus is called for the mapping, with action UPDATED, only when at
			// least one case or step write succeeded.
			if (hasImportedTc || hasImportedTs) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(mapId),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
			}

			statusMap.put("FAILED_CASES", failedCasesList);
			statusMap.put("FAILED_STEPS", failedStepsList);

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in Method :" + "doTestCasesExcelImport" + " with projectId : " + mapId), e);
			return new LinkedHashMap<>();
		}

		return statusMap;
	}

	/**
	 * Returns true when any element equals strToCompare, ignoring case. An empty list gives false,
	 * and a null element makes the call throw.
	 */
	public boolean listContainsCaseInsensitive(String strToCompare, List<String> list) {

		for (String str : list) {
			if (str.equalsIgnoreCase(strToCompare)) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Returns a map from reference type to its values, which exportErrTestCaseTemplate writes
	 * column by column into the Master Reference sheet. Returns null on DaoException.
	 */
	public Map<String, List<String>> exportMasterReferenceValuesForExcel() {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.exportMasterReferenceValuesForExcel();

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Creates a new style and font on every call. Priority, Status, Validation Type and Type of
	 * Testing each get a fixed indexed colour; any other name keeps the default font colour.
	 * isHeader adds bold.
	 */
	public CellStyle getTCMRefFontStyle(Workbook workbook, String masterRefType, boolean isHeader) {
		CellStyle style = workbook.createCellStyle();
		Font font = workbook.createFont();

		// A switch on a String throws NullPointerException when masterRefType is null. The callers
		// pass header names taken from maps.
		switch (masterRefType) {

		case "Priority":
			font.setColor(IndexedColors.VIOLET.getIndex());
			break;
		case "Status":
			font.setColor(IndexedColors.BLUE.getIndex());
			break;
		case "Validation Type":
			font.setColor(IndexedColors.ORANGE.getIndex());
			break;
		case "Type of Testing":
			font.setColor(IndexedColors.MAROON.getIndex());
			break;
		default:

			break;
		}

		if (isHeader) {
			font.setBold(true);
		}

		style.setFont(font);

		return style;

	}

	/**
	 * Builds a workbook with three sheets: 'Test Cases' and 'Validation Steps' hold the rejected
	 * rows at their original column indexes plus a red Remarks column, and 'Master Reference'
	 * lists the allowed reference values. Errors are only logged, and the workbook is returned
	 * however far it got.
	 */
	public Workbook exportErrTestCaseTemplate(List<TestCasesVo> tcErrRows, List<TestCasesVo> tsErrRows,
			Map<String, Integer> testCasesHdrIndexes, Map<String, Integer> testStepsHdrIndexes) {

		Workbook errorTestcaseWb = null;
		ProjectTestCasesHelper projectTestCasesHelper = null;

		try {

			// A second helper instance is used for the style and reference calls; it has no
			// UserDetails.
			projectTestCasesHelper = new ProjectTestCasesHelper();
			errorTestcaseWb = new XSSFWorkbook();

			// One red-font style is shared by every Remarks cell, and one bold style by every
			// plain header.
			CellStyle remarksStyle = errorTestcaseWb.createCellStyle();
			Font remarksFont = errorTestcaseWb.createFont();
			remarksFont.setColor(IndexedColors.RED.getIndex());
			remarksStyle.setFont(remarksFont);

			CellStyle cs1 = null;

			// Default cell Style
			cs1 = errorTestcaseWb.createCellStyle();
			Font font = errorTestcaseWb.createFont();
			font.setBold(true);
			cs1.setFont(font);

			// The sheet names match the ones the header validators look for.
			Sheet testCasesSheet = errorTestcaseWb.createSheet("Test Cases");
			testCasesSheet.setDefaultColumnWidth(20);

			Sheet testStepsSheet = errorTestcaseWb.createSheet("Validation Steps");
			testStepsSheet.setDefaultColumnWidth(20);

			// Master Referece Sheet
			Sheet masterReferenceSheet = errorTestcaseWb.createSheet("Master Reference");
			masterReferenceSheet.setDefaultColumnWidth(30);

			// List of the Headers from Master Reference sheet
			String masterReferenceSheetHeaders = "Type of Testing,Validation Type,Priority,Status";

			// These four names pick both the coloured headers on the data sheets and the fixed
			// column order of the Master Reference sheet.
			List<String> masterReferenceHeadersList = new ArrayList<>(
					Arrays.asList(masterReferenceSheetHeaders.split(",")));

			Row tcHdrRow = testCasesSheet.createRow(0);
			Row tsHdrRow = testStepsSheet.createRow(0);

			// Headers are written at the indexes recorded by getTestCaseHdrIndexes, so the layout
			// matches the uploaded sheet apart from the excluded audit and Remarks columns.
			for (Map.Entry<String, Integer> caseHdrRow : testCasesHdrIndexes.entrySet()) {

				tcHdrRow.createCell(caseHdrRow.getValue().intValue()).setCellValue(caseHdrRow.getKey());

				if (masterReferenceHeadersList.contains(caseHdrRow.getKey())) {
					CellStyle tcRefStyle = projectTestCasesHelper.getTCMRefFontStyle(errorTestcaseWb,
							caseHdrRow.getKey(), true);
					tcHdrRow.getCell(caseHdrRow.getValue().intValue()).setCellStyle(tcRefStyle);
				} else {
					tcHdrRow.getCell(caseHdrRow.getValue().intValue()).setCellStyle(cs1);
				}

			}

			// getLastCellNum is one past the highest cell created, so Remarks lands just right of
			// the rightmost header. Example: headers at columns 0, 1 and 4 put Remarks at 5.
			tcHdrRow.createCell(tcHdrRow.getLastCellNum()).setCellValue("Remarks");

			for (Map.Entry<String, Integer> stepHdrRow : testStepsHdrIndexes.entrySet()) {

				tsHdrRow.createCell(stepHdrRow.getValue().intValue()).setCellValue(stepHdrRow.getKey());

				if (masterReferenceHeadersList.contains(stepHdrRow.getKey())) {
					CellStyle tcRefStyle = projectTestCasesHelper.getTCMRefFontStyle(errorTestcaseWb,
							stepHdrRow.getKey(), true);
					tsHdrRow.getCell(stepHdrRow.getValue().intValue()).setCellStyle(tcRefStyle);
				} else {
					tsHdrRow.getCell(stepHdrRow.getValue().intValue()).setCellStyle(cs1);
				}

			}

			tsHdrRow.createCell(tsHdrRow.getLastCellNum()).setCellValue("Remarks");

			// Create Master Reference Sheet Header and set Column Index for
			// every Header
			Row masterReferenceHeaderRow = masterReferenceSheet.createRow(0);
			Cell masterReferenceHeaderRowHeaderCell = null;
			Map<String, Integer> masterReferenceHeaderRowIndeses = new LinkedHashMap<String, Integer>();
			// Master Reference headers go to columns 0 to 3 in list order, and each column index
			// is saved so that reference values can find their column later.
			for (int s = 0; s < masterReferenceHeadersList.size(); s++) {
				masterReferenceHeaderRowHeaderCell = masterReferenceHeaderRow.createCell((short) s);
				masterReferenceHeaderRowHeaderCell.setCellType(CellType.STRING);
				masterReferenceHeaderRowHeaderCell.setCellValue(masterReferenceHeadersList.get(s));
				masterReferenceHeaderRowIndeses.put(masterReferenceHeadersList.get(s), s);

				CellStyle mRefStyle = projectTestCasesHelper.getTCMRefFontStyle(errorTestcaseWb,
						masterReferenceHeadersList.get(s), true);
				masterReferenceHeaderRowHeaderCell.setCellStyle(mRefStyle);

			}

			// Create Data Sheet with Error Rows
			Map<String, List<String>> masterReferenceMap = projectTestCasesHelper
					.exportMasterReferenceValuesForExcel();

			// Error rows are written from row 1 in list order. The counter is reset before the
			// step sheet.
			int row = 1;

			for (TestCasesVo tcErr : tcErrRows) {

				Row tcRow = testCasesSheet.createRow(row++);

				if (testCasesHdrIndexes.containsKey("Test Case Name")) {
					tcRow.createCell(testCasesHdrIndexes.get("Test Case Name")).setCellValue(tcErr.getTestCaseName());
				}

				if (testCasesHdrIndexes.containsKey("Test Case Label")) {
					tcRow.createCell(testCasesHdrIndexes.get("Test Case Label"))
							.setCellValue(tcErr.getTestCaseLabel());
				}

				if (testCasesHdrIndexes.containsKey("Type of Testing")) {
					tcRow.createCell(testCasesHdrIndexes.get("Type of Testing")).setCellValue(tcErr.getTestTypeName());
				}

				if (testCasesHdrIndexes.containsKey("Test SQL Script")) {
					tcRow.createCell(testCasesHdrIndexes.get("Test SQL Script"))
							.setCellValue(tcErr.getTestSQLScript());
				}

				if (testCasesHdrIndexes.containsKey("Description")) {
					tcRow.createCell(testCasesHdrIndexes.get("Description")).setCellValue(tcErr.getDescription());
				}

				if (testCasesHdrIndexes.containsKey("Actual Result")) {
					tcRow.createCell(testCasesHdrIndexes.get("Actual Result"))
							.setCellValue(tcErr.getTestCaseActualResult());
				}

				if (testCasesHdrIndexes.containsKey("Expected Result")) {
					tcRow.createCell(testCasesHdrIndexes.get("Expected Result"))
							.setCellValue(tcErr.getTestCaseExpectedResult());
				}

				if (testCasesHdrIndexes.containsKey("Testing Comments")) {
					tcRow.createCell(testCasesHdrIndexes.get("Testing Comments"))
							.setCellValue(tcErr.getTestCaseComments());
				}

				if (testCasesHdrIndexes.containsKey("Priority")) {
					tcRow.createCell(testCasesHdrIndexes.get("Priority")).setCellValue(tcErr.getPriorityName());
				}

				if (testCasesHdrIndexes.containsKey("Status")) {
					tcRow.createCell(testCasesHdrIndexes.get("Status")).setCellValue(tcErr.getStatusName());
				}

				if (testCasesHdrIndexes.containsKey("Extendable")) {
					tcRow.createCell(testCasesHdrIndexes.get("Extendable")).setCellValue(tcErr.getExtendable());
				}

				// Remarks was the last cell created on the header row, so getLastCellNum()-1 gives
				// its column index for every data row.
				tcRow.createCell(tcHdrRow.getLastCellNum() - 1).setCellValue(tcErr.getMessage());
				tcRow.getCell(tcHdrRow.getLastCellNum() - 1).setCellStyle(remarksStyle);

			}

			row = 1;

			for (TestCasesVo tsErr : tsErrRows) {

				Row tsRow = testStepsSheet.createRow(row++);

				if (testStepsHdrIndexes.containsKey("Test Case Name")) {
					tsRow.createCell(testStepsHdrIndexes.get("Test Case Name")).setCellValue(tsErr.getTestCaseName());
				}

				if (testStepsHdrIndexes.containsKey("Validation Step Name")) {
					tsRow.createCell(testStepsHdrIndexes.get("Validation Step Name")).setCellValue(tsErr.getStepName());
				}

				if (testStepsHdrIndexes.containsKey("Validation Type")) {
					tsRow.createCell(testStepsHdrIndexes.get("Validation Type"))
							.setCellValue(tsErr.getValidationTypeName());
				}

				if (testStepsHdrIndexes.containsKey("Description")) {
					tsRow.createCell(testStepsHdrIndexes.get("Description")).setCellValue(tsErr.getStepDescription());
				}

				if (testStepsHdrIndexes.containsKey("Actual Result")) {
					tsRow.createCell(testStepsHdrIndexes.get("Actual Result")).setCellValue(tsErr.getActualResult());
				}

				if (testStepsHdrIndexes.containsKey("Expected Result")) {
					tsRow.createCell(testStepsHdrIndexes.get("Expected Result")).setCellValue(tsErr.getExpectedResult());
				}

				if (testStepsHdrIndexes.containsKey("Test Step Comments")) {
					tsRow.createCell(testStepsHdrIndexes.get("Test Step Comments"))
							.setCellValue(tsErr.getTestStepComments());
				}

				if (testStepsHdrIndexes.containsKey("Status")) {
					tsRow.createCell(testStepsHdrIndexes.get("Status")).setCellValue(tsErr.getStatusName());
				}
				// The step message goes in the step sheet's own Remarks column, found the same
				// way.
				tsRow.createCell(tsHdrRow.getLastCellNum() - 1).setCellValue(tsErr.getMessage());
				tsRow.getCell(tsHdrRow.getLastCellNum() - 1).setCellStyle(remarksStyle);

			}

			// Create Master Reference Sheet Data
			int rowCount = 0;

			// Each reference type's values run down its column from row 1. Rows are shared across
			// columns, so getRow is tried before createRow; otherwise a later column would replace
			// the row an earlier column filled. A type missing from the header index map makes the
			// int unboxing throw, which the catch below logs.
			for (Map.Entry<String, List<String>> refKey : masterReferenceMap.entrySet()) {
				// Get column index of the reference
				int colCount = masterReferenceHeaderRowIndeses.get(refKey.getKey());
				rowCount = 0;
				int comboIndex = 0;
				Cell refDataCell = null;
				CellStyle mRefValStyle = projectTestCasesHelper.getTCMRefFontStyle(errorTestcaseWb, refKey.getKey(),
						false);

				for (String refValue : refKey.getValue()) {
					rowCount += 1;
					Row dataRow = masterReferenceSheet.getRow(rowCount);
					if (dataRow == null) {
						dataRow = masterReferenceSheet.createRow(rowCount);
					}
					refDataCell = dataRow.createCell(colCount);
					refDataCell.setCellType(CellType.STRING);
					refDataCell.setCellStyle(mRefValStyle);
					refDataCell.setCellValue(refValue);

				}

			}

		} catch (Exception e) {
			// On any failure the partly built workbook is returned as it stands, or null if the
			// XSSFWorkbook itself was never created.
			logger.error(e.getMessage());
		}

		return errorTestcaseWb;
	}

	/**
	 * Deletes a file, or a directory with everything under it, depth first. A failed delete is
	 * only logged at debug level.
	 */
	public void deleteTestCaseDocx(String path) {

		File filePath = new SaferFile(path);

		try {
			if (filePath.exists()) {
				// Children are deleted before the directory itself, because File.delete does not
				// remove a directory that still has entries.
				if (filePath.isDirectory()) {
					File[] files = filePath.listFiles();
					if (files != null) {
						// listFiles returns null when the directory cannot be read. The null check
						// above skips the recursion, and the delete of the directory then fails.
						for (int i = 0; i < files.length; i++) {
							deleteTestCaseDocx(files[i].toString());
						}
					}
					if (!filePath.delete()) {
						logger.debug("Failed to delete file");
					}
				} else {
					if (!filePath.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}
		} catch (Exception e) {

			logger.error(e.getMessage());

		}
	}

	/**
	 * Returns the DAO's count, or 0 when any exception occurs.
	 */
	public int getEnvsTestCasesCount(String systemId, String envName) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getEnvsTestCasesCount(systemId, envName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return 0;
		}
	}

	/**
	 * Builds an XML tree of the remote repository's subject folders and their tests over a COM
	 * connection, then appends the external test ids already linked to the given object. On
	 * failure it returns whatever XML had been built so far, which may be empty or incomplete.
	 */
	public String loadALMTree(String objectId, String objectTypeId) {
		StringBuilder _builder = new StringBuilder();
		StringBuilder _externalTestCaseIds = new StringBuilder();
		ITDConnection connection = null;
		try {
			// The connection settings are a JSON string kept in the application preferences.
			// getString throws JSONException when any of the five keys is missing, and the first
			// catch handles that.
			String _almConfigStr = DatabaseUtil.getAppPreferences("ALM_CONFIGURATION_SETTINGS");
			JSONObject _almConfigDetails = new JSONObject(_almConfigStr);
			connection = getALMConnection(_almConfigDetails.getString("URL"), _almConfigDetails.getString("domain"),
					_almConfigDetails.getString("project"), _almConfigDetails.getString("userName"),
					_almConfigDetails.getString("password"));

			// com4j returns plain Com4jObject handles, so each one is cast through queryInterface
			// before its typed methods are used.
			ITreeManager treeManager = (ITreeManager) connection.treeManager().queryInterface(ITreeManager.class);
			Com4jObject coSubjectNode = treeManager.treeRoot("Subject");
			ISubjectNode subjectNode = (ISubjectNode) coSubjectNode.queryInterface(ISubjectNode.class);

			_builder.append("<?xml version='1.0' encoding='UTF-8'?>");
			_builder.append("<tree id=\"0\">");
			// The root item's id is 'RootSubject:' followed by the node id, and open="1" makes the
			// UI show it expanded.
			_builder.append("<item text=\"").append(subjectNode.name()).append("\"").append(" id=\"")
					.append("RootSubject:").append(subjectNode.nodeID()).append("\" open=\"1\">");
			_builder.append("<userdata name=\"LEVEL\">").append("ROOT").append("</userdata>");
			// COM collection children are numbered from 1 to count() inclusive, not from 0.
			for (int i = 1; i <= subjectNode.count(); i++) {
				buildALMTreeChildNodes(subjectNode.child(i), treeManager, _builder, _externalTestCaseIds);
			}
			_builder.append("</item>");

			TestCasesDAO _testCasesDAO = new TestCasesDAO();
			// Ids already linked to this object are read from the local database; the UI gets them
			// as user data on the tree.
			List<String> _exintingExtTCIds = _testCasesDAO.getExistingExternalTCIds(objectId, objectTypeId);

			// List.toString gives a string such as '[T1, T2]'. Removing the brackets and the ', '
			// separators turns it into 'T1,T2', and an empty list gives an empty string.
			_builder.append("<userdata name=\"EXTERNAL_TESTCASE_IDS\">")
					.append(_exintingExtTCIds.toString().replace("[", "").replace("]", "").replaceAll(", ", ","))
					.append("</userdata>");

			_builder.append("</tree>");

		} catch (JSONException _jsonExp) {
			logger.error("Exception occured in loadALMTree method: " + _jsonExp.getMessage(), _jsonExp);
		} catch (SQLException sqlExp) {
			logger.error("Exception occured in loadALMTree method: " + sqlExp.getMessage(), sqlExp);
		} catch (Exception e) {
			logger.error("Exception occured in loadALMTree method: " + e.getMessage(), e);
		} finally {
			// The project is disconnected in every outcome once a connection exists, including
			// after an error.
			if (connection != null) {
				connection.disconnectProject();
			}
		}
		return _builder.toString();
	}

	/**
	 * Writes one subject node as an item: first its tests as leaf items, then its subfolders by
	 * recursion, and finally the closing tag. Tests therefore come before subfolders at every
	 * level.
	 */
	private static void buildALMTreeChildNodes(ISysTreeNode node, ITreeManager treeManager, StringBuilder _builder,
			StringBuilder _externalTestCaseIds) {
		// Folder item ids are 'Subject:' plus the node id. Test items below use the bare test id,
		// which keeps the two kinds of node apart in the UI.
		_builder.append("<item").append(" id=\"").append("Subject:").append(node.nodeID()).append("\">");
		_builder.append("<itemtext>").append("<![CDATA[").append(node.name()).append("]]>").append("</itemtext>");
		_builder.append("<userdata name=\"PATH\">").append(node.path()).append("</userdata>");

		// The node is fetched again by its path to get an ISubjectNode, whose testFactory lists
		// the tests stored under that folder.
		ISubjectNode _subjectNode = (ISubjectNode) treeManager.nodeByPath(node.path())
				.queryInterface(ISubjectNode.class);

		ITestFactory _testFactory = (ITestFactory) _subjectNode.testFactory().queryInterface(ITestFactory.class);
		ITDFilter _filter = (ITDFilter) _testFactory.filter().queryInterface(ITDFilter.class);
		_filter.filter(_filter._Text());

		// newList returns the tests that match the filter, each cast to ITest before its id, name
		// and type are read.
		for (Com4jObject _object : _filter.newList()) {
			ITest _test = (ITest) _object.queryInterface(ITest.class);
			_builder.append("<item").append(" id=\"").append(_test.id()).append("\"").append(" tooltip=\"")
					.append(_test.id()).append("\">");
			_builder.append("<itemtext>").append("<![CDATA[").append(_test.name()).append("]]>").append("</itemtext>");
			_builder.append("<userdata name=\"EXTERNAL_TESTCASE_PATH\">").append(node.path()).append("</userdata>");
			_builder.append("<userdata name=\"EXTERNAL_TESTCASE_TYPE\">").append(_test.type()).append("</userdata>");
			_builder.append("<userdata name=\"NODE_TYPE\">").append("EXTERNAL_TESTCASE").append("</userdata>");
			_builder.append("</item>");

			// Each test id is appended with a trailing comma, so after two tests the builder reads
			// 'id1,id2,'.
			_externalTestCaseIds.append(_test.id()).append(",");
		}

		// Recursion goes as deep as the folder tree; each level repeats the 1-based child loop.
		for (int i = 1; i <= node.count(); i++) {
			buildALMTreeChildNodes(node.child(i), treeManager, _builder, _externalTestCaseIds);
		}
		_builder.append("</item>");
	}

	/**
	 * Opens and logs in a COM connection. The server URL has to be initialized before
	 * connectProjectEx logs into the domain and project, so the two calls must stay in this order.
	 * The caller owns the connection and must call disconnectProject.
	 */
	public ITDConnection getALMConnection(String url, String domain, String project, String username, String password)
			throws Exception {
		ITDConnection connection = ClassFactory.createTDConnection();
		connection.initConnectionEx(url);
		connection.connectProjectEx(domain, project, username, password);
		logger.info("ALM Connected : " + connection.connected());
		return connection;
	}

	/**
	 * Reports whether a connection can be opened. Success means getALMConnection returned without
	 * throwing; the connection is closed straight away in finally. On failure the exception
	 * message becomes the status message.
	 */
	public RequestStatus isALMConnectionExist(String jsonALMConfigDetails, boolean isDetailsByURL) {
		RequestStatus _retStatus = new RequestStatus();
		ITDConnection connection = null;
		try {
			// When isDetailsByURL is false the JSON passed in is ignored and the stored
			// preferences are used.
			if (!isDetailsByURL) {
				jsonALMConfigDetails = DatabaseUtil.getAppPreferences("ALM_CONFIGURATION_SETTINGS");
			}
			JSONObject _jsonObject = new JSONObject(jsonALMConfigDetails);
			connection = getALMConnection(_jsonObject.getString("URL"), _jsonObject.getString("domain"),
					_jsonObject.getString("project"), _jsonObject.getString("userName"),
					_jsonObject.getString("password"));
			if (connection != null) {
				_retStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			_retStatus.setRequestSuccess(false);
			_retStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occured in isALMConnectionExist method: " + e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.disconnectProject();
			}
		}
		return _retStatus;
	}

	/**
	 * Passes straight through to the DAO without a try block here.
	 */
	public boolean saveTestCasesFromALM(String selectedTestCaseArray, String selectedTestCaseSteps, String objectId,
			String objectTypeId, String userName) {
		TestCasesDAO _testCasesDAO = new TestCasesDAO();
		boolean retFlag = _testCasesDAO.saveTestCasesFromALM(selectedTestCaseArray, selectedTestCaseSteps, objectId,
				objectTypeId, userName);
		return retFlag;
	}

	/**
	 * Pushes the selected test cases and steps to the remote repository through HPALMUtil's static
	 * connection, and returns null when that connection is absent. Each case is updated when
	 * getTestCaseId finds it remotely and inserted otherwise; steps follow the same
	 * find-then-update-or-insert rule. The result always holds 'TestCases'; 'Steps' is added only
	 * when something failed.
	 */
	public Map<String, Map<String, ?>> saveTestCasesToALM(String selectedTestCaseIds, String selectedTCDataList,
			String parentId) {
		JSONObject _testCase = null;
		TestCasesDAO _testCasesDAO = new TestCasesDAO();
		List<ValidationStepsVo> _stepsList = null;
		HttpURLConnection almConnection = null;
		Map<String, Map<String, ?>> _retMap = new HashMap<>();
		Map<String, TestCasesVo> _retTCErrorMap = new HashMap<>();
		Map<String, ValidationStepsVo> _retStepsErrorMap = new HashMap<>();
		HPALMUtil hpALMUtil = HPALMUtil.getInstance();
		boolean hasException = false;
		try {
			// The connection is the static field on HPALMUtil rather than one opened here, so this
			// method depends on it having been established beforehand.
			almConnection = HPALMUtil._almConnection;
			if (almConnection == null) {
				return null;
			}
			// Local steps are fetched for all the selected ids at once and then read per case
			// through currentTestCaseId.
			Map<String, List<ValidationStepsVo>> _stepsMap = _testCasesDAO.getStepsByTestCaseIds(selectedTestCaseIds,
					AMMObjectTypes.MM_MAPPING_ID);
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> extendedProps = keyValueDao.retrieveKeyValuesOnNodeIds(selectedTestCaseIds,
					"TESTCASE_PLAN");
			Map<String, List<KeyValue>> extendedPropsByTCid = new HashMap<>();
			// Groups the extended-property key values by their object id, the test case id,
			// creating each list on first use.
			extendedProps.stream().forEach(keyvalue -> {
				List<KeyValue> keyvalues = extendedPropsByTCid.get(keyvalue.getObjectId()) == null ? new ArrayList<>()
						: extendedPropsByTCid.get(keyvalue.getObjectId());
				keyvalues.add(keyvalue);
				extendedPropsByTCid.put(keyvalue.getObjectId(), keyvalues);
			});
			// selectedTCDataList is a JSON array with one object per case. Each object carries at
			// least testCaseId, and parentId is added to it.
			JSONArray testCaseList = new JSONArray(selectedTCDataList);
			for (int i = 0; i < testCaseList.length(); i++) {
				_testCase = testCaseList.getJSONObject(i);
				// The same JSON object is then modified with PERFORM, ALMTESTCASEID and the step
				// fields before each HPALMUtil call reads it.
				_testCase.put("parentId", parentId);
				String currentTestCaseId = _testCase.getString("testCaseId");
				List<KeyValue> extendedPros = extendedPropsByTCid.get(currentTestCaseId);
				if (extendedPros != null && !extendedPros.isEmpty()) {
					JSONObject userDefinedFields = new JSONObject();
					for (KeyValue extendedPro : extendedPros) {
						String keyId = extendedPro.getKey();
						if (keyId
								.contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined")) {
							// The suffix after the fixed user-defined prefix becomes a remote
							// field name, with single digits padded to two. Example: suffix '3'
							// gives 'user-03', and '12' gives 'user-12'.
							String userDefinedNumber = keyId.replace("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined", "");
							if (userDefinedNumber.length() == 1) {
								userDefinedNumber = "0" + userDefinedNumber;
							}
							String userDefinedName = "user-" + userDefinedNumber;
							userDefinedFields.put(userDefinedName, extendedPro.getValue());
						}
					}
					_testCase.put("UserDefinedFields", userDefinedFields);
				}
				// An empty string from getTestCaseId means no remote match, so the INSERT branch
				// runs.
				String testCaseExistedId = hpALMUtil.getTestCaseId("tests", _testCase);
				if (!"".equalsIgnoreCase(testCaseExistedId)) {
					_testCase.put("PERFORM", "UPDATE");
					_testCase.put("ALMTESTCASEID", testCaseExistedId);
					// An update goes through insertTestCase, with PERFORM set to UPDATE and
					// ALMTESTCASEID naming the remote record.
					hpALMUtil.insertTestCase("tests", _testCase, _retTCErrorMap);
					_stepsList = _stepsMap.get(currentTestCaseId);
					if (_stepsList != null && !_stepsList.isEmpty()) {
						for (ValidationStepsVo _validationStep : _stepsList) {
							// Steps without a name are skipped. For the others, STEPPERFORM and
							// ALMTESTSTEPID tell insertTestCaseSteps whether to update an existing
							// remote step or add a new one.
							if (_validationStep.getStepName() != null) {
								_testCase.put("testCaseStepName", _validationStep.getStepName());
								String testCaseStepId = hpALMUtil.getTestCaseStepId("design-steps", _testCase);
								if (!"".equalsIgnoreCase(testCaseStepId)) {
									_testCase.put("ALMTESTSTEPID", testCaseStepId);
									_testCase.put("STEPPERFORM", "UPDATE");
									hpALMUtil.insertTestCaseSteps(_validationStep, _testCase, _retStepsErrorMap);
								} else {
									_testCase.put("STEPPERFORM", "INSERT");
									hpALMUtil.insertTestCaseSteps(_validationStep, _testCase, _retStepsErrorMap);
								}
							}
						}
					}
				} else {
					_testCase.put("PERFORM", "INSERT");
					int testCaseId = hpALMUtil.insertTestCase("tests", _testCase, _retTCErrorMap);
					// A return of 0 from insertTestCase is taken to mean no id. The case is looked
					// up again and its remote id is used when found. Steps are sent only once a
					// non-zero id is known.
					if (testCaseId == 0) {
						String testCaseExistedId2 = hpALMUtil.getTestCaseId("tests", _testCase);
						if (!StringUtils.isEmpty(testCaseExistedId2)) {
                            testCaseId = ApplicationUtil.parseInteger(testCaseExistedId2);
                        }
					}
					if (testCaseId != 0) {
						_stepsList = _stepsMap.get(_testCase.getString("testCaseId"));
						if (_stepsList != null && !_stepsList.isEmpty()) {
							for (ValidationStepsVo _validationStep : _stepsList) {
								if (_validationStep.getStepName() != null) {
									_testCase.put("ALMTESTCASEID", testCaseId);
									_testCase.put("STEPPERFORM", "INSERT");
									hpALMUtil.insertTestCaseSteps(_validationStep, _testCase, _retStepsErrorMap);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in saveTestCasesToALM method: " + e.getMessage(), e);
			hasException = true;
		}
		// Success requires no exception and both error maps empty. The 'isSuccess' entry then
		// holds an empty TestCasesVo, and it holds null when anything failed.
		if (!hasException && _retTCErrorMap.isEmpty() && _retStepsErrorMap.isEmpty()) {
			_retTCErrorMap.put("isSuccess", new TestCasesVo());
			_retMap.put("TestCases", _retTCErrorMap);
		} else {
			// On failure both maps are returned so that exportTestCasesExcelErrorReport can list
			// the case and step errors.
			_retTCErrorMap.put("isSuccess", null);
			_retMap.put("TestCases", _retTCErrorMap);
			_retMap.put("Steps", _retStepsErrorMap);
		}
		return _retMap;
	}

	/**
	 * Writes the two error maps from saveTestCasesToALM into two sheets, one row per entry
	 * starting at row 1. Errors are logged and the workbook is returned as far as it got.
	 */
	public Workbook exportTestCasesExcelErrorReport(Map<String, Map<String, ?>> _errorResults) {
		Workbook wb = null;
		try {
			// The cast is unchecked; the maps come from saveTestCasesToALM's result under the keys
			// 'TestCases' and 'Steps'.
			Map<String, TestCasesVo> _retTCErrorMap = (Map<String, TestCasesVo>) _errorResults.get("TestCases");
			Map<String, ValidationStepsVo> _retStepsErrorMap = (Map<String, ValidationStepsVo>) _errorResults
					.get("Steps");
			wb = new XSSFWorkbook();
			String[] headerString = { "Test Case Name", "Error Code", "Error Message" };
			List<String> headerList = Arrays.asList(headerString);
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);
			Sheet currentSheet = wb.createSheet("Test Cases Error Report");
			currentSheet.setDefaultColumnWidth(30);
			Row headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, headerList);
			int i = 0;
			if (_retTCErrorMap != null) {
				// Removing 'isSuccess' changes the caller's map. It happens before iteration, so
				// the marker, whose value can be null, never reaches populateSheet.
				_retTCErrorMap.remove("isSuccess");
				for (Map.Entry<String, TestCasesVo> entry : _retTCErrorMap.entrySet()) {
					i = i + 1;
					populateSheet(currentSheet, cs, entry.getKey(), entry.getValue(), i, headerList.size());
				}
			}
			// The step sheet gets one more column than the case sheet, so populateSheet fills Step
			// Name as well.
			String[] stpeHeaderString = { "Test Case Name", "Step Name", "Error Code", "Error Message" };
			List<String> stepsHeaderList = Arrays.asList(stpeHeaderString);
			currentSheet = wb.createSheet("Steps Error Report");
			currentSheet.setDefaultColumnWidth(30);
			headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, stepsHeaderList);
			i = 0;
			if (_retStepsErrorMap != null) {
				for (Map.Entry<String, ValidationStepsVo> entry : _retStepsErrorMap.entrySet()) {
					i = i + 1;
					populateSheet(currentSheet, cs, entry.getKey(), entry.getValue(), i, stepsHeaderList.size());
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in exportCodeMappingExcelErrorReport method: " + e.getMessage(), e);
		}
		return wb;
	}

	/**
	 * Writes the header texts into cells 0 to n-1, all sharing one bold style with font colour
	 * index 10. The style is created once per call, not once per cell.
	 */
	private static void createHeader(Workbook wb, Row headerRow, List<String> headersList) {
		Font hssfFont = wb.createFont();
		hssfFont.setBold(true);
		Font hssfFontRed = wb.createFont();
		hssfFontRed.setBold(true);
		hssfFontRed.setColor((short) 10);
		CellStyle csRed = wb.createCellStyle();
		csRed.setWrapText(false);
		csRed.setFont(hssfFontRed);
		int count = 0;
		for (String header : headersList) {
			Cell headerCell = headerRow.createCell(count);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(csRed);
			headerCell.setCellValue(header);
			++count;
		}
	}

	/**
	 * Writes one data row. A TestCasesVo fills name, response code and response message. Any other
	 * object is cast to ValidationStepsVo and fills name, step name, code and message.
	 * headerLength sets how many cells are created.
	 */
	private void populateSheet(Sheet currentSheet, CellStyle cs, String src, Object _obj, int rowNumber,
			int headerLength) {
		TestCasesVo _testCasesVo = null;
		ValidationStepsVo _stepsVo = null;
		Row dataRow = currentSheet.createRow(rowNumber);
		// For a case row, every column after the second gets the response message; with the
		// three-column header that is just column 2.
		if (_obj instanceof TestCasesVo) {
			_testCasesVo = (TestCasesVo) _obj;
			for (int cellIndex = 0; cellIndex < headerLength; ++cellIndex) {
				Cell dataCell1 = dataRow.createCell((short) cellIndex);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(cs);
				if (cellIndex == 0) {
					dataCell1.setCellValue(_testCasesVo.getTestCaseName());
				} else if (cellIndex == 1) {
					dataCell1.setCellValue(_testCasesVo.getResponseCode());
				} else {
					dataCell1.setCellValue(_testCasesVo.getResponseMessage());
				}
			}
		} else {
			// Step rows fill at most four columns. Higher indexes get a styled but empty cell.
			_stepsVo = (ValidationStepsVo) _obj;
			for (int cellIndex = 0; cellIndex < headerLength; ++cellIndex) {
				Cell dataCell1 = dataRow.createCell((short) cellIndex);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(cs);
				if (cellIndex == 0) {
					dataCell1.setCellValue(_stepsVo.getTestCaseName());
				} else if (cellIndex == 1) {
					dataCell1.setCellValue(_stepsVo.getStepName());
				} else if (cellIndex == 2) {
					dataCell1.setCellValue(_stepsVo.getResponseCode());
				} else if (cellIndex == 3) {
					dataCell1.setCellValue(_stepsVo.getResponseMessage());
				}
			}
		}
	}

	/**
	 * Decodes a data URL image, writes it as a PNG under saveFilePath, and registers it as a
	 * 'mapping' document of the test case. Any failure is logged and null is returned.
	 */
	public RequestStatus saveScreenShotAsTestCaseAttachment(String canvasData, String saveFilePath, String userName,
			String mapId, String testCaseId) {
		BufferedImage image = null;
		TestCasesDAO _testCaseDAO = new TestCasesDAO();
		RequestStatus _retStatus = null;
		try {
			// The base64 text is taken after the first comma, as in a data URL such as
			// 'data:image/png;base64,<payload>'. Input without a comma throws
			// ArrayIndexOutOfBoundsException, which the catch handles.
			String data = canvasData.split(",")[1];
			InputStream inputStream = new ByteArrayInputStream(Base64Util.decodeToBytes(data));
			image = ImageIO.read(inputStream);
			StringBuilder _docNameBuilder = new StringBuilder();
			// The name is 'SQLSnapshot_' followed by the current time in MMddyyyy_HHmmss form: the
			// dashes and colons are dropped and the space becomes '_'. Two saves within the same
			// second produce the same name.
			_docNameBuilder.append("SQLSnapshot_")
					.append(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new Date()).replaceAll("-", "")
							.replaceAll(":", "").replaceAll(" ", "_"))
					.append(".png");
			// The final path is the directory, the file separator and the generated name. This
			// full path is stored as attachDoc.
			saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + _docNameBuilder.toString();
			File outputfile = new SaferFile(saveFilePath);
			if (!outputfile.exists()) {
				if (!outputfile.mkdirs()) {
					logger.debug("Failed to create directory");
				}
			}
			ImageIO.write(image, "png", outputfile);
			inputStream.close();

			TestCaseDocVo testCaseDocVo = new TestCaseDocVo();
			// The document name is the generated file name without its '.png' ending, and the type
			// is set to 'png' separately.
			testCaseDocVo.setTestDocName(_docNameBuilder.substring(0, _docNameBuilder.lastIndexOf(".png")));
			testCaseDocVo.setTestDocType("png");
			testCaseDocVo.setTestDocIntededUseDescr("");
			testCaseDocVo.setTestDocOwner("");
			testCaseDocVo.setMapId(mapId);
			testCaseDocVo.setTestCaseId(testCaseId);
			testCaseDocVo.setCreatedBy(userName);
			testCaseDocVo.setAttachDoc(saveFilePath);
			_retStatus = _testCaseDAO.addTestCaseDoc(testCaseDocVo, "mapping");
		} catch (Exception e) {
			logger.error("Exception occured in saveScreenShotAsTestCaseAttachment method: " + e.getMessage(), e);
		}
		return _retStatus;
	}

	/**
	 * This method will return the Test Manager Projects Tree
	 */
	public List<Map<String, String>> loadTestManagerProjectsTree() {

		// Uses the instance's UserDetails, which is null when the no-argument constructor was
		// used. The DAO receives it as it is.
		TestCasesDAO testCasesDAO = new TestCasesDAO(userDetails);
		try {

			return testCasesDAO.loadTestManagerProjectsTree();

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public List<Map<String, String>> loadProjectsListingGrid() {

		TestCasesDAO testCasesDAO = new TestCasesDAO(userDetails);
		try {

			return testCasesDAO.loadProjectsListingGrid();

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns null on any exception.
	 */
	public List<TestCasesVo> loadObjectTestCases(String objectId, String objectType) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadObjectTestCases(objectId, objectType);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Only the object types MMPROJECT and SMENVIRONMENT, matched ignoring case, reach the DAO. Any
	 * other type returns null without a query.
	 */
	public List<TestCasesVo> loadTestCasesByObjectType(String objectId, String objectType) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		List<TestCasesVo> testCasesList = null;

		try {

			if ("MMPROJECT".equalsIgnoreCase(objectType)) {

				testCasesList = testCasesDAO.loadTestCasesByProjectId(objectId);

			} else if ("SMENVIRONMENT".equalsIgnoreCase(objectType)) {
				testCasesList = testCasesDAO.loadTestCasesByEnvironmentId(objectId);
			}
			return testCasesList;

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;

		}

	}

	/**
	 * The status filter applies only to projects; environments return all their test cases
	 * whatever StatusType holds.
	 */
	public List<TestCasesVo> loadTestCasesByObjectTypeFilterByStatusType(String objectId, String objectType,
			String StatusType) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		List<TestCasesVo> testCasesList = null;
		try {

			if ("MMPROJECT".equalsIgnoreCase(objectType)) {
				testCasesList = testCasesDAO.loadTestCasesByProjectIdFilterByStatus(objectId, StatusType);

			} else if ("SMENVIRONMENT".equalsIgnoreCase(objectType)) {
				testCasesList = testCasesDAO.loadTestCasesByEnvironmentId(objectId);
			}

			return testCasesList;

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;

		}

	}

	/**
	 * Returns the project's test cases, or null on any exception, which is logged with its stack
	 * trace.
	 */
	public List<TestCasesVo> loadTestCasesByProjectId(String objectId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadTestCasesByProjectId(objectId);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;

		}

	}

	public List<TestCasesVo> loadTestCasesByEnvironmentId(String objectId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadTestCasesByEnvironmentId(objectId);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;

		}
	}

	/**
	 * Returns the DAO's details for one test case, or null on DaoException.
	 */
	public TestCasesVo getTestCasesDetails(String testCaseId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getTestCasesDetails(testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/*
	 * Method to get the Validation steps details
	 *
	 * @param testCaseId
	 *
	 * @return Validation Steps List
	 */

	public List getTestCaseStepDetails(String testCaseId) {

		// Returns the validation steps of the test case, or null when the DAO throws.
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getTestCaseStepDetails(testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	public Map getTestcaseSteps(String testCaseId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getTestcaseSteps(testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Builds 'project:map:testcase' for display. The map id is the fourth ':'-separated part of
	 * ActiveMapID; for example, 'a:b:c:42' gives '42'. The helper's combined name is split on '_'
	 * into project and map. Input with too few parts throws, and the method then returns null.
	 */
	public String activeMapNameAndTestCaseName(String ActiveMapID, String testCaseId) {

		try {

			String mapid = ActiveMapID.split(":")[3];

			MappingHelper mh = new MappingHelper();

			String getProjandMapNameByMapId = mh.getProjandMapNameByMapId(mapid);

			// Only the first two '_'-separated parts are used, so 'Sales_Load' becomes project
			// 'Sales' and map 'Load'.
			String projectName = getProjandMapNameByMapId.split("_")[0];
			String mapName = getProjandMapNameByMapId.split("_")[1];

			ProjectTestCasesHelper d = new ProjectTestCasesHelper();
			String testCaseName = d.getTestCaseName(testCaseId);

			return projectName + ":" + mapName + ":" + testCaseName;

		} catch (Exception e) {

			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Uses the instance's UserDetails. Returns null after logging on any exception.
	 */
	public JSONArray loadAllProjectsStatistics() {

		TestCasesDAO testCasesDAO = new TestCasesDAO(userDetails);
		try {

			return testCasesDAO.loadAllProjectsStatistics();

		} catch (Exception e) {
			logger.error(e.getMessage());

		}
		return null;
	}

	/**
	 * Status statistics across all projects, with the same UserDetails and null-on-error handling.
	 */
	public JSONArray loadAllProjectsStatusStatistics() {
		TestCasesDAO testCasesDAO = new TestCasesDAO(userDetails);
		try {

			return testCasesDAO.loadAllProjectsTCStatusStatistics();

		} catch (Exception e) {
			logger.error(e.getMessage());

		}
		return null;
	}

	/**
	 * Dispatches on object type as loadTestCasesByObjectType does. Any other type returns null
	 * without a query.
	 */
	public JSONArray loadObjectStatistics(String objectId, String objectType) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		JSONArray objectStatistics = null;
		try {

			if ("MMPROJECT".equalsIgnoreCase(objectType)) {

				objectStatistics = testCasesDAO.loadStatisticsByProjectId(objectId);

			} else if ("SMENVIRONMENT".equalsIgnoreCase(objectType)) {
				objectStatistics = testCasesDAO.loadStatisticsByEnvironmentId(objectId);
			}
			return objectStatistics;

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Status statistics, with the same MMPROJECT and SMENVIRONMENT dispatch; other types give
	 * null.
	 */
	public JSONArray loadObjectStatusStatistics(String objectId, String objectType) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		JSONArray objectStatistics = null;
		try {
			if ("MMPROJECT".equalsIgnoreCase(objectType)) {
				objectStatistics = testCasesDAO.loadProjectTCStatusStatisticsById(objectId);
			} else if ("SMENVIRONMENT".equalsIgnoreCase(objectType)) {
				objectStatistics = testCasesDAO.loadEnvironmentTCStatusStatisticsId(objectId);
			}

			return objectStatistics;
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the project's statistics straight from the DAO, or null on failure.
	 */
	public JSONArray loadStatisticsByProjectId(String objectId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadStatisticsByProjectId(objectId);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Returns status statistics for one project, or null on any exception.
	 */
	public JSONArray loadStatisticsStatusByProjectId(String objectId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.loadProjectTCStatusStatisticsById(objectId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns statistics for one environment, or null on failure.
	 */
	public JSONArray loadStatisticsByEnvironmentId(String objectId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.loadStatisticsByEnvironmentId(objectId);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}

	}

	/**
	 * Returns status statistics for one environment, or null on failure.
	 */
	public JSONArray loadStatisticsStatusByEnvironmentId(String objectId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.loadEnvironmentTCStatusStatisticsId(objectId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the DAO's map of document names for the test case, or null on DaoException.
	 */
	public Map getTestcaseDocNames(String testCaseId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {

			return testCasesDAO.getTestcaseDocNames(testCaseId);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}

	}
        
        /**
         * Returns the test cases for the instance's user, or null when the DAO throws.
         */
        public List<TestCasesVo> loadUserTestCases(){
            TestCasesDAO testCasesDAO = new TestCasesDAO(userDetails);
            try{
                return testCasesDAO.loadUserTestCases();
            }catch(Exception e){
                logger.error(e.getMessage());
            }
            return null;
        }
        
        /**
         * Object statistics for the instance's user, or null on any exception.
         */
        public JSONArray loadUserObjectsStatistics() {
		TestCasesDAO testCasesDAO = new TestCasesDAO(userDetails);
		try {

			return testCasesDAO.loadUserObjectsStatistics();

		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}
        
        /**
         * Status statistics for the instance's user, or null on any exception.
         */
        public JSONArray loadUserStatusStatistics() {
		TestCasesDAO testCasesDAO = new TestCasesDAO(userDetails);
		try {

			return testCasesDAO.loadUserTCStatusStatistics();

		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * On DaoException this returns a newly constructed RequestStatus with its default fields, not
	 * null and not RequestStatus.FAILURE.
	 */
	public RequestStatus addTestcaseTypename(TestCasesVo testCasesVo) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.addTestcaseTypename(testCasesVo);
		} catch (DaoException e) {
			logger.error("Exception Occured in addTestcaseTypename Method" + e.getMessage());
			return new RequestStatus();
		}

	}

	/**
	 * Returns an empty TestCasesVo rather than null when the DAO throws.
	 */
	public TestCasesVo loadTestcaseTypenameById(String oldTestcaseTypename) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.loadTestcaseTypenameById(oldTestcaseTypename);
		} catch (DaoException e) {
			logger.error("Exception Occured in loadTestcaseTypenameById Method" + e.getMessage());
			return new TestCasesVo();

		}
	}

	/**
	 * Returns an empty raw ArrayList on DaoException, so the grid code can always iterate the
	 * result.
	 */
	public List<TestCasesVo> loadTestCaseTypeNameGrid() {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.loadTestCaseTypeNameGrid();
		} catch (DaoException e) {
			logger.error("Exception Occured in loadTestCaseTypeNameGrid Method" + e.getMessage());
			return new ArrayList();
		}
	}

	/**
	 * Failure handling matches addTestcaseTypename: a default RequestStatus is returned.
	 */
	public RequestStatus editTestcaseTypename(TestCasesVo testCasesVo, String editTestcaseTypename) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.editTestcaseTypename(testCasesVo, editTestcaseTypename);
		} catch (DaoException e) {
			logger.error("Exception Occured in addTestcaseTypename Method" + e.getMessage());
			return new RequestStatus();
		}
	}

	/**
	 * A DaoException yields a default RequestStatus, as in the other type-name methods.
	 */
	public RequestStatus deleteTestCaseTypeNameById(String deleteTestcaseTypenameId) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.deleteTestCaseTypeNameById(deleteTestcaseTypenameId);
		} catch (DaoException e) {
			logger.error("Exception Occured in deleteTestCaseTypeNameById Method" + e.getMessage());
			return new RequestStatus();
		}
	}

	/**
	 * Returns the type names, or an empty list on DaoException.
	 */
	public List<String> getTestCaseTypeNames() {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getTestCaseTypeNames();
		} catch (DaoException e) {
			logger.error("Exception Occured in getTestCaseTypeNames Method" + e.getMessage());
			return new ArrayList();
		}
	}

	/**
	 * Returns an empty list rather than null on any exception.
	 */
	public List<TestCasesVo> getApprovedMapLevelTestCases(String mappingId) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getApprovedMapLevelTestCases(mappingId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList<>();

		}

	}

	/**
	 * Returns the DAO's result, or false on any exception.
	 */
	public boolean saveApproveMapTestCase(String mappingId, String checkedList) {
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.saveApproveMapTestCase(mappingId, checkedList);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}

	}

	/**
	 * Builds one level of a lazily loaded folder tree from HPALMUtil's static connection.
	 * treeCategory is JSON holding the id of the node being opened and a type. The id 'root' lists
	 * the top folders. Any other id lists that folder's subfolders and, when type is 'pull', its
	 * tests first.
	 */
	public String loadALMTree(String treeCategory) {
		StringBuilder _builder = new StringBuilder();
		HttpURLConnection almConnection = null;
		HPALMUtil hpALMUtil = HPALMUtil.getInstance();
		try {
			JSONObject jsonObject = new JSONObject(treeCategory);
			// Concatenating with '' turns the values into strings. A missing key throws
			// JSONException, and the caught exception leaves the builder empty.
			String id = jsonObject.get("id") + "";
			String type = jsonObject.get("type") + "";
			// Ids other than 'root' are prefixed, as in 'FOLDER:17' or 'ROOT:17', and the part
			// after the first ':' is the remote folder id, here '17'.
			String parentId = id.equalsIgnoreCase("root") ? id : id.split(":")[1];
			almConnection = HPALMUtil._almConnection;
			// Without a static connection the literal 'false' is returned instead of XML, and the
			// caller has to check for it.
			if (almConnection == null) {
				return "false";
			} else if (parentId.equalsIgnoreCase("root")) {
				// Top-level folders are those under parent '0'. An 'ErrorMessage' entry in the
				// result is returned as plain text in place of the tree.
				Map testCaseFolders = hpALMUtil.getFolders("test-folders", "0");
				if (testCaseFolders.get("ErrorMessage") != null) {
					Map errorMessage = (Map) testCaseFolders.get("ErrorMessage");
					return errorMessage.get("ErrorMessage").toString();
				}
				_builder.append("<?xml version='1.0' encoding='UTF-8'?>");
				_builder.append("<tree id=\"0\">");
				// Root items get child="1" so the tree offers to expand them, and each carries its
				// FOLDERID for the next request.
				if (!testCaseFolders.isEmpty()) {
					Set<Map.Entry<String, Map<String, String>>> key = testCaseFolders.entrySet();
					for (Map.Entry<String, Map<String, String>> entry : key) {
						Map<String, String> parentFolder = entry.getValue();
						_builder.append("<item").append(" id=\"ROOT:").append(parentFolder.get("FOLDERID"))
								.append("\" child=\"1\" im0='folderClosed.gif' im1='folderOpen.gif' im2='folderClosed.gif' >");
						_builder.append("<itemtext>").append("<![CDATA[").append(parentFolder.get("NAME"))
								.append("]]>").append("</itemtext>");
						_builder.append("<userdata name=\"LEVEL\">").append("ROOT").append("</userdata>");
						_builder.append("<userdata name=\"FOLDERID\">").append(parentFolder.get("FOLDERID"))
								.append("</userdata>");
						_builder.append("</item>");
					}
				}
				_builder.append("</tree>");
			} else {
				// The tests of the folder are fetched only for 'pull'; other types use an empty
				// map and list only subfolders.
				Map subFoldersMap = hpALMUtil.getFolders("test-folders", parentId);
				Map testCasesMap = type.equalsIgnoreCase("pull") ? hpALMUtil.getTestCases("tests", parentId)
						: new HashMap();
				_builder.append("<tree id=\"").append(id).append("\">");
				if (!testCasesMap.isEmpty() && type.equalsIgnoreCase("pull")) {
					Map<String, List<Map<String, String>>> testCaseStepsById;
					for (Map.Entry<Object, Map<String, String>> entry : (Set<Map.Entry<Object, Map<String, String>>>) testCasesMap
							.entrySet()) {
						testCaseStepsById = null;
						Map<String, String> testCases = entry.getValue();
						// Steps are fetched only when the STEPS count is not '0'; a missing STEPS
						// value also triggers a fetch.
						if (!"0".equalsIgnoreCase(testCases.get("STEPS"))) {
							testCaseStepsById = hpALMUtil.getTestCaseSteps("design-steps", testCases.get("TESTCASEID"));
						}
						// All fields of the test are serialized to JSON and sent base64-encoded in
						// JSONDATA, so names with markup characters do not break the XML.
						org.json.JSONObject testCaseJsonObject = new org.json.JSONObject(testCases);
						_builder.append("<item").append(" id=\"TESTCASE:").append(testCases.get("TESTCASEID"))
								.append("\" child=\"0\" im0='leaf.gif' im1='leaf.gif' im2='leaf.gif' >");
						_builder.append("<itemtext>").append("<![CDATA[").append(testCases.get("NAME"))
								.append("]]>").append("</itemtext>");
						_builder.append("<userdata name=\"LEVEL\">").append("TESTCASE").append("</userdata>");
						_builder.append("<userdata name=\"TESTCASEID\">").append(testCases.get("TESTCASEID"))
								.append("</userdata>");
						_builder.append("<userdata name=\"JSONDATA\">")
								.append(Base64Util.encodeToString(testCaseJsonObject.toString()))
								.append("</userdata>");
						// The steps are stored the same way. A test without fetched steps gets the
						// base64 of an empty string, so the JSONTESTCASESTEPS entry is always
						// present.
						if (testCaseStepsById != null) {
							List<Map<String, String>> testCaseSteps = testCaseStepsById
									.get(testCases.get("TESTCASEID"));
							org.json.JSONArray jsonArray = new org.json.JSONArray(testCaseSteps);
							_builder.append("<userdata name=\"JSONTESTCASESTEPS\">")
									.append(Base64Util.encodeToString(jsonArray.toString())).append("</userdata>");
						} else {
							_builder.append("<userdata name=\"JSONTESTCASESTEPS\">")
									.append(Base64Util.encodeToString("")).append("</userdata>");
						}
						_builder.append("</item>");
					}
				}
				// Subfolders come after the tests and use the 'FOLDER:' prefix, so expanding one
				// sends this method its folder id.
				if (!subFoldersMap.isEmpty()) {
					for (Object key : subFoldersMap.keySet()) {
						Map<String, String> folders = (Map<String, String>) subFoldersMap.get(key);
						_builder.append("<item").append(" id=\"FOLDER:").append(folders.get("FOLDERID"))
								.append("\" child=\"1\" im0='folderClosed.gif' im1='folderOpen.gif' im2='folderClosed.gif' >");
						_builder.append("<itemtext>").append("<![CDATA[").append(folders.get("NAME")).append("]]>")
								.append("</itemtext>");
						_builder.append("<userdata name=\"LEVEL\">").append("FOLDER").append("</userdata>");
						_builder.append("<userdata name=\"FOLDERID\">").append(folders.get("FOLDERID"))
								.append("</userdata>");
						_builder.append("</item>");
					}
				}
				_builder.append("</tree>");
			}

		} catch (Exception e) {
			logger.error("Exception occured in loadALMTree method: " + e.getMessage(), e);
		}

		// Returns the partial builder contents when an exception occurred midway.
		return _builder.toString();
	}

	/**
	 * Returns the eleven built-in header names as a new, modifiable list on each call.
	 * getMapTestCasesSheetData treats every header outside this list as a user-defined property.
	 */
	public List<String> getMasterTestCases() {
		List<String> masterTestCases = new ArrayList<>();
		try {
			masterTestCases.add("Test Case Name");
			masterTestCases.add("Test Case Label");
			masterTestCases.add("Type of Testing");
			masterTestCases.add("Test SQL Script");
			masterTestCases.add("Expected Result");
			masterTestCases.add("Actual Result");
			masterTestCases.add("Testing Comments");
			masterTestCases.add("Priority");
			masterTestCases.add("Status");
			masterTestCases.add("Extendable");
			masterTestCases.add("Description");
		} catch (Exception e) {
			logger.error("Exception occured in getMasterTestCases method: " + e.getMessage(), e);
		}

		return masterTestCases;
	}

	/**
	 * Wraps the single id in a one-element list (a double-brace subclass of ArrayList) and returns
	 * the first result. An empty or null result, or an exception, gives null.
	 */
	public TestCasesVo getTestCaseObjectDetails(int testCaseId) {
		try {
			List<TestCasesVo> testCasesVos = getTestCaseObjectDetails(new ArrayList<Integer>() {
				{
					add(testCaseId);
				}
			});
			return testCasesVos != null && !testCasesVos.isEmpty() ? testCasesVos.get(0) : null;

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Single-id form of getTestStepObjectDetails, with the same first-or-null rule.
	 * updateMapValidationStep uses it to find a step's owning object.
	 */
	public TestCasesVo getTestStepObjectDetails(int testStepId) {
		try {
			List<TestCasesVo> testCasesVos = getTestStepObjectDetails(new ArrayList<Integer>() {
				{
					add(testStepId);
				}
			});
			return testCasesVos != null && !testCasesVos.isEmpty() ? testCasesVos.get(0) : null;

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Batch lookup of the owning object details for test case ids. Returns null on any exception,
	 * and the single-id form maps that to null.
	 */
	public List<TestCasesVo> getTestCaseObjectDetails(List<Integer> testCaseIds) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getTestCaseObjectDetails(testCaseIds);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Batch lookup of object details by step id. Returns null when the DAO throws.
	 */
	public List<TestCasesVo> getTestStepObjectDetails(List<Integer> testStepIds) {

		TestCasesDAO testCasesDAO = new TestCasesDAO();
		try {
			return testCasesDAO.getTestStepObjectDetails(testStepIds);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}
}
