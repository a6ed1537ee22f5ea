package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Optional;
import org.json.JSONArray;
import org.json.JSONException;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import java.io.File;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.beans.sm.SMEnvironment;
import com.brivonix.codesetmanager.vo.CodeVo;
import java.awt.Color;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.util.AdsMmVersionDao;
import com.brivonix.util.ApplicationConstants;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.stream.Collectors;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.ads.api.util.BaseUtil;
import com.ads.api.xml.util.SMXMLUtil;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.util.DDLGenerator;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.quarazo.businessglossary.helper.RelationshipDetailsHelper;
import com.quarazo.businessglossary.helper.RelationshipMasterHelper;
import com.quarazo.scanners.hive.HiveComplexTypeFiller;
import com.brivonix.cat.action.CATUtil;
import com.brivonix.cat.dao.CFXRepository;
import com.brivonix.util.DBProperties;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.SaferFile;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import javax.servlet.http.HttpSession;
import com.ads.association.ADSAssociation;
import com.ads.association.ADSAssociationDao;
import com.ads.common.forms.dao.ADSFormsDAO;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.KeyValueDao;
import com.ads.sm.dao.IndexDAO;
import com.ads.util.ADSScopeObjectUtil;
import com.ads.util.scopeobject.helper.AdsScopeObjectHelper;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.brivonix.mappingmanager.util.FileHandler;
import java.util.Iterator;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.ads.api.beans.common.Node;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.sm.helper.IndexHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import java.sql.PreparedStatement;
import java.util.concurrent.CopyOnWriteArrayList;
import org.apache.commons.lang3.StringUtils;
import com.ads.configurations.dao.ConfigurationDao;
import com.ads.mm.db.dao.DBIndex;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.ads.configurations.helper.ConfigurationHelper;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.util.LanguageUtil;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import com.ads.api.util.SystemManagerUtil;
import java.text.SimpleDateFormat;
import java.util.stream.Stream;
import com.ads.util.Validator;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.brivonix.systemmanager.dao.SystemResourceDao;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.util.AMMSchedulerUtil;
import java.util.Calendar;
import com.ads.api.beans.common.APIConstants.EndPointType;
import com.ads.api.beans.common.APIConstants.PropertiesType;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.LineageUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.util.DatabaseUtil;
import java.util.EnumSet;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import com.ads.sm.externaldataprofile.Column;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.ads.sm.externaldataprofile.Table;
import com.ads.sm.externaldataprofile.util.ExternalProfileUtil;
import com.brivonix.systemmanager.servlets.SDIExcelHandler;
import java.sql.ResultSet;
import java.util.TreeSet;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import java.io.FileOutputStream;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;

/**
 * Thin facade over SystemEnvironmentDao. Each method builds a new DAO per call, logs failures and
 * turns them into a fallback value: null, an empty list, false or "-1", depending on the method.
 * Callers must check for the fallback that their method returns.
 */
public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager
			.getLogger(SystemEnvironmentHelper.class.getName());
	private UserDetails userDetails = null;

	static boolean isNextCleanON = false;

	private static Thread VERDELTHREAD = null;

	public SystemEnvironmentHelper() {}

	public SystemEnvironmentHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Returns null on failure. getsrcSystemList, gettgtSystemList, getAttributes and
	 * getAllSystemsForProject return an empty list instead.
	 */
	public List getallProjects(String loginUser) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getallProjects(loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	/**
	 * Returns "-1" on any failure, and the exception is not logged. Callers must treat "-1" as
	 * "not found or failed".
	 */
	public String getSystemIdByName(String systemName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSystemIdByName(systemName);
		} catch (Exception e) {

		}
		return "-1";
	}


	public List getsrcSystemList(String projid) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getsrcSystemList(projid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	public List gettgtSystemList(String projid) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.gettgtSystemList(projid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	/**
	 * Failures are swallowed without logging and yield null.
	 */
	public List getallSourceSystemswithTables() {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getallSourceSystemswithTables();
		} catch (Exception e) {

		}
		return null;
	}

	public boolean updateDataDictionary(List<TablesVo> tableVoList, String systemId, String envName, String loginUser) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateDataDictionary(tableVoList, systemId, envName, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	public List getallTargetSystemswithTables() {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getallTargetSystemswithTables();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * The DAO here is built with userDetails, while getallAccessibleProjectRoles builds its DAO
	 * without it.
	 */
	public List getallAccessibleProjects(String loginUser) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getallAccessibleProjects(loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	public List<Integer> getColumnIdsByTableId(int tableId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getColumnIdsByTableId(tableId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	public List getallAccessibleProjectRoles(String loginUser)
	{
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();


		try {
			return systemenvDao.getallAccessibleProjectRoles(loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Failures are swallowed without logging and yield false.
	 */
	public boolean addTableAttribute(TablesVo table, String systemname) {

		SystemEnvironmentDao sysDao = new SystemEnvironmentDao();

		try {
			return sysDao.addTableAttribute(table, systemname);
		} catch (Exception e) {

		}
		return false;
	}


	public boolean addAttribute(TableAttributesVo table, String systemname) {

		SystemEnvironmentDao sysDao = new SystemEnvironmentDao();

		try {
			return sysDao.addAttribute(table, systemname);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}



	public boolean addTables(ProjectSystemsVo project, String systemname) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.addTables(project, systemname);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}


	public List getAttributes(String table) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAttributes(table);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	/**
	 * The DAO gets userDetails, so results depend on the user set through the constructor or
	 * setUserDetails.
	 */
	public List getAllSystems() {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getAllSystems();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getEnvironments() {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getEnvironments();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getTables() {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTables();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getSystemswithEnvironments(String systemId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();

		try {
			return systemenvDao.getSystemswithEnvironments(systemId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getTablesForEnvironment(String envName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTablesForEnvironment(envName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}


	/**
	 * Failures are only logged. Callers get no signal that the delete did not happen.
	 */
	public void delete(String sysName) {
		SystemEnvironmentDao systemDao = new SystemEnvironmentDao();
		try {
			systemDao.delete(sysName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}



	/**
	 * Failures are only logged. Callers get no signal that the save did not happen.
	 */
	public void save(Map insertData, String projectId, String type) {
		SystemEnvironmentDao systemDao = new SystemEnvironmentDao();
		try {
			systemDao.save(insertData, projectId, type);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}



	public List getData() {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getData();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getAttributesForTables(String tabName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAttributesForTables(tabName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}


	/**
	 * Returns an empty list, not null, on failure.
	 */
	public List getAllEnvs(String sysId, String projId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {

			return systemenvDao.getEnvsforProjecIds(sysId, projId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}


	public List getTableswithEnvironments(String envName, String systemId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTabsforEnvs(envName, systemId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	/**
	 * Returns an empty list, not null, on failure. The configuration check and the table query
	 * share one try, so a failure in either gives the empty list.
	 */
	public List getTableswithEnvironmentsByConfiguration(String envName, String systemId, String loginUser) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		String configurationType = null;

		try {
			configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(systemId, envName, loginUser);

			// A null configuration type is treated the same as ALLTABLES, so every table of the
			// environment is listed. Any other value lists only the tables chosen for that user's
			// configuration.
			if ((configurationType == null) || ("ALLTABLES".equalsIgnoreCase(configurationType))) {
				return systemenvDao.getTabsforEnvs(envName, systemId);
			}
			return systemenvDao.getTabsforEnvsByConfiguration(envName, systemId, loginUser);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}


	public List getAttsForTable(String tableName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAttforTabs(tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	public SystemDetailsVO getSystems(String sysId, String sysName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSystems(sysId, sysName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	public SystemEnvironmentVO getEnvi(String sysId, String envName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getEnvi(sysId, envName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	public TablesVo getTables(String sysId, String envName, String tabName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			// "undefined" is mapped to system id "0" before the lookup. A null sysId throws here
			// and the method returns null.
			if (sysId.equalsIgnoreCase("undefined")) {
				sysId = "0";
			}
			TablesVo tableProperties = systemenvDao.getTables(sysId, envName, tabName);

			// Workflow status is looked up only when the DAO found the table. If the response has
			// no "statusTitle", the status set by the DAO is kept.
			if (tableProperties != null) {

				WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
				JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(tableProperties.getStmId(), AMMObjectTypes.SM_TABLE_ID);
				if (jsonObj.has("statusTitle")) {
					tableProperties.setStatus(jsonObj.getString("statusTitle"));
				}
			}
			return tableProperties;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	public TablesVo getTableProperties(String tableId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			// There is no null check before getStmId, so a missing table ends in the catch and the
			// method returns null.
			TablesVo tableProperties = systemenvDao.getTableProperties(tableId);

			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(tableProperties.getStmId(), AMMObjectTypes.SM_TABLE_ID);
			if (jsonObj.has("statusTitle")) {
				tableProperties.setStatus(jsonObj.getString("statusTitle"));
			}

			return tableProperties;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getSystemTableEnvironments(String sysId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSystemTableEnvironments(sysId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	/**
	 * Every exception from the DAO is logged and turned into false, so the declared SQLException
	 * is never thrown from this body. The same holds for the other update and save methods
	 * declaring SQLException.
	 */
	public boolean updateSystemDetails(SystemDetailsVO sysDetaVo, String loginUser) throws SQLException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateSystemDetails(sysDetaVo, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}


	public boolean updateSystemEnvDetails(SystemEnvironmentVO sysEnvVo, String loginUser) throws SQLException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateSystemEnvDetails(sysEnvVo, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	
	public boolean updateSystemTableMetadata(TablesVo tableVo, String loginUser) throws SQLException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateSystemTableMetadata(tableVo, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}


	public boolean updateSystemTableColumnMetadata(TableColumnVo tableColVo, String loginUser) throws SQLException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateSystemTableColumnMetadata(tableColVo, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}


	public List getSystemEnvTableColumns(String sysId, String envName, String tabName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSystemEnvTableColumns(sysId, envName, tabName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public TableColumnVo getTableColumns(String sysId, String envName, String tabName, String colName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			// A column not found by the DAO ends in the catch, so the method returns null. The
			// workflow status overrides the DAO status only when "statusTitle" is present.
			TableColumnVo tableColumn =  systemenvDao.getTableColumns(sysId, envName, tabName, colName);

			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(tableColumn.getStcmid(), AMMObjectTypes.SM_COLUMN_ID);
			if (jsonObj.has("statusTitle")) {
				tableColumn.setStatus(jsonObj.getString("statusTitle"));
			}
			return tableColumn;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Resolves the column by its id. It attaches the workflow status in the same way as the lookup
	 * by system, environment, table and column names.
	 */
	public TableColumnVo getTableColumns(String columnId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			TableColumnVo tableColumn =   systemenvDao.getTableColumns(columnId);

			getEnvironmentById(ApplicationUtil.parseInt(tableColumn.getSceId()));

			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(tableColumn.getStcmid(), AMMObjectTypes.SM_COLUMN_ID);
			if (jsonObj.has("statusTitle")) {
				tableColumn.setStatus(jsonObj.getString("statusTitle"));
			}

			return tableColumn;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public String getAttributeValues(String sysId, String envName, String tabName, String attName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAttributeValues(sysId, envName, tabName, attName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}

	public List getAllTgtEnvs(String projid) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {

			return systemenvDao.getSrcEnvsforProjecIds(projid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	

	public List getAllSystemsForMap(ProjectSystemsVo project) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAllSystemsForMap(project);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getSystemswithEnvironmentsForMap(String sysName, ProjectSystemsVo project) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();

		try {
			return systemenvDao.getSystemswithEnvironmentsForMap(sysName, project);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getTablesForEnvironmentForMap(String envName, ProjectSystemsVo project) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTablesForEnvironmentForMap(envName, project);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}


	public List getAllSystemsForProject(String project) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAllSystemsForProject(project);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}


	public List getTablesForEnvironmentNew(String envName, String systemId, String sysName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTablesForEnvironmentNew(envName, systemId, sysName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getTableAndColumnForEnvironment(String envName, String systemId, String loginUser) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTableAndColumnForEnvironment(envName, systemId, loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getSourceTablesForTree(String projId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSourceTablesForTree(projId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getTargetTablesForTree(String projId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTargetTablesForTree(projId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}


	public List getAttributesForTable(String table) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getAttributesForTable(table);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	public List getSysEnvTablesForTree(String projId) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSysEnvTablesForTree(projId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * This is the only method here that rethrows after logging, so callers see the DaoException
	 * instead of a fallback value. Because the rethrow is precise, a checked exception can leave
	 * this method only as a DaoException.
	 */
	public List getSrcEnvDetails(List mapSpeclist) throws DaoException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSrcEnvDetails(mapSpeclist);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw e;
		}


	}

	public List getTgtEnvDetails(List mapSpeclist) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getTgtEnvDetails(mapSpeclist);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}

	public List getEnvDetails(String systemId, String envName) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getEnvDetails(systemId, envName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;

	}

	/**
	 * Builds a comma-separated list of the table's column names, quoted for
	 * Oracle or SQLServer; returns "*" when the columns cannot be read.
	 */
	public String getColumnsForTables(String tableName, String envName,
									  String systemId, String databaseName) {
		// An empty column list skips both branches below, so the result is "" rather than "*".
		String columnString = "";
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String dbFlag1 = "", dbFlag2 = "";
		try {
			// This call runs before databaseName is read, so a null databaseName throws inside the
			// try and the method returns "*".
			List<TableAttributesVo> columnsList = systemenvDao.getColumnsForTables(
					tableName, envName, systemId);
			// Identifiers are wrapped in double quotes for Oracle and in square brackets for
			// SQLServer. Any other database name leaves them bare.
			if (databaseName.equalsIgnoreCase("Oracle")) {
				dbFlag1 = "\"";
				dbFlag2 = "\"";
			} else if (databaseName.equalsIgnoreCase("SQLServer")) {
				dbFlag1 = "[";
				dbFlag2 = "]";
			} else {
				dbFlag1 = "";
				dbFlag2 = "";
			}
			// A single column gets no trailing comma. For Oracle and a column ID, the result is
			// "ID" in double quotes.
			if ((columnsList.size() == 1)) {
				columnString = dbFlag1 + columnsList.get(0).getColumnName()
						+ dbFlag2;
			} else {
				// Every column but the last is followed by a comma. For SQLServer with columns A,
				// B and C, the result is [A],[B],[C].
				for (int i = 0; i < columnsList.size(); i++) {
					int j = i + 1;
					if (i == 0) {
						columnString += dbFlag1
								+ columnsList.get(i).getColumnName() + dbFlag2 + ",";
					} else if (columnsList.size() == j++) {
						columnString += dbFlag1
								+ columnsList.get(i).getColumnName() + dbFlag2;
					} else {
						columnString += dbFlag1
								+ columnsList.get(i).getColumnName() + dbFlag2 + ",";
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// On any failure the caller gets "*", which selects all columns, instead of a partial
			// list.
			columnString = "*";
		}
		return columnString;
	}


	/**
	 * Passes the previous column name along with the new properties. Failures yield false.
	 */
	public boolean saveColumnTechProps(TableColumnVo columnAttrs, String oldColumnName) throws SQLException {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.saveColumnTechProps(columnAttrs, oldColumnName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}



	/**
	 * Pass-through with no exception handling: SQLException reaches the caller. The connection and
	 * the useConnection flag are forwarded unchanged for the DAO to use.
	 */
	public RequestStatus syncColumnNameInMappingSpecs(TableColumnVo columnVo, String oldColumnName, Connection con,
			boolean useConnection) throws SQLException {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.syncColumnNameInMappingSpecs(columnVo, oldColumnName, con, useConnection);
	}

	/**
	 * Pass-through; SQLException propagates and the DAO's int result is returned as is.
	 */
	public int updateTabMetaData(TablesVo tableVo, String oldTableName) throws SQLException {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.updateTabMetaData(tableVo, oldTableName);
	}

	/**
	 * Pass-through like syncColumnNameInMappingSpecs; the connection, the flag and any
	 * SQLException go straight through.
	 */
	public RequestStatus syncTableNameInMappingSpecs(TablesVo tableVo, String oldTableName, Connection con,
			boolean useConnection) throws SQLException {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.syncTableNameInMappingSpecs(tableVo, oldTableName, con, useConnection);
	}

	/**
	 * Pass-through to getEntityUidsForUpdateKeyValues; SQL, JSON and IO exceptions all propagate.
	 */
	public String getEntityUidsHelper(TablesVo tableVo, String oldTableName, Connection con, boolean useConnection)
			throws SQLException, JSONException, IOException {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getEntityUidsForUpdateKeyValues(tableVo, oldTableName, con, useConnection);
	}

	/**
	 * Builds combo entries whose text and value are both the environment name. On a DAO failure
	 * the error is logged and the list is returned with whatever was added before the failure,
	 * which is empty when the DAO call itself throws.
	 */
	public List<ComboUtil> getScannedEnvironments(String systemId) {

		List<ComboUtil> comboList = new ArrayList<ComboUtil>();
		ComboUtil comboUtil = null;
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		try {
			List<String> environmentList = systemenvDao.getScannedEnvironments(systemId);
			for (String environment : environmentList) {
				comboUtil = new ComboUtil();
				comboUtil.setText(environment);
				comboUtil.setValue(environment);
				comboList.add(comboUtil);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return comboList;
	}

	/**
	 * Returns null, not an empty list, when the DAO throws.
	 */
	public List getAllMetadata() {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List metadatalist = null;
		try {
			metadatalist = systemenvDao.getAllMetadata();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return metadatalist;
	}

	/**
	 * The request object is forwarded as is. Returns null on failure.
	 */
	public List getAllMetadata(JSONObject request) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List metadatalist = null;

		try {
			metadatalist = systemenvDao.getAllMetadata(request);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return metadatalist;
	}

	/**
	 * Returns null on failure, like the other getAllMetadata methods.
	 */
	public List getAllMetadataByConfiguration(String loginUser) {

		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List metadatalist = null;

		try {
			metadatalist = systemenvDao.getAllMetadataByConfiguration(loginUser);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return metadatalist;
	}

	/**
	 * Returns an empty list on failure.
	 */
	public List<SystemDetailsVO> getDatabaseSystems() {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<SystemDetailsVO> systemDetailsList = new ArrayList<>();
		try {
			systemDetailsList = systemenvDao.retrieveDatabaseSystems();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return systemDetailsList;
	}

	/**
	 * Unlike getScannedEnvironments, returns the raw names rather than combo entries, and uses the
	 * no-argument DAO constructor.
	 */
	public List<String> getScannedDBEnvironments(String systemId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<String> environmentList = new ArrayList<String>();
		try {
			environmentList = systemenvDao.getScannedEnvironments(systemId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return environmentList;
	}

	/**
	 * Loads all tables, not only root tables.
	 */
	public List<TablesVo> getTables(String sysId, String envName) {
		return getTables(sysId, envName, false);
	}

	public List<TablesVo> getTables(String sysId, String envName, boolean loadRootTablesOnly) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<TablesVo> tablesVo = new ArrayList<TablesVo>();
		try {
			tablesVo = systemenvDao.retrieveTables(sysId, envName, loadRootTablesOnly);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return tablesVo;
	}

	public List<TablesVo> getTablesByConfiguration(String sysId, String envName, boolean loadRootTablesOnly,
			String loginUser) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		// Starts as null, not an empty list, so this method returns null when the configuration
		// lookup or the table load throws, unlike getTables.
		List<TablesVo> tablesVo = null;
		try {
			String configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(sysId, envName,
					loginUser);
			// A null configuration type is handled the same way as "ALLTABLES" (matched ignoring
			// case): every table in the environment is loaded. Any other value loads only the
			// tables configured for loginUser.
			if ("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null) {
				tablesVo = systemenvDao.retrieveTables(sysId, envName, loadRootTablesOnly);
			} else {
				tablesVo = systemenvDao.retrieveTablesByConfiguration(sysId, envName, loadRootTablesOnly, loginUser);
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return tablesVo;
	}

	public List<TableColumnVo> getColumns(String sysId, String envName, String tableName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<TableColumnVo> columnsVo = new ArrayList<TableColumnVo>();
		try {
			columnsVo = systemenvDao.retrieveColumns(sysId, envName, tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return columnsVo;
	}

	/**
	 * No try block here, so anything the DAO throws reaches the caller.
	 */
	public JSONArray getColumns(Map<String, String> request, Optional<Map<String, String>> searchCritria) {
		return new SystemEnvironmentDao().getColumns(request, searchCritria);
	}

	/**
	 * Looks up columns by table id alone. Returns an empty list on failure.
	 */
	public List<TableColumnVo> getColumns(String tableId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<TableColumnVo> columnsVo = new ArrayList<TableColumnVo>();
		try {
			columnsVo = systemenvDao.retrieveColumns(tableId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return columnsVo;
	}

	/**
	 * Returns true when newName matches none of the system's environment names, compared ignoring
	 * case. If the lookup fails, the list is empty and the result is true. A null newName never
	 * matches, so it also gives true.
	 */
	public boolean validateSystemEnvName(String newName, String systemId) {
		List<String> envList = getAllEnvironmentsBySysId(systemId);
		boolean flag = true;
		for (String env : envList) {
			if (env.equalsIgnoreCase(newName)) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Returns an empty list on failure, which makes validateSystemEnvName report the name as free.
	 */
	public List<String> getAllEnvironmentsBySysId(String systemId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<String> envList = new ArrayList<String>();
		try {
			envList = systemenvDao.getAllEnvironmentsBySysId(systemId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return envList;
	}

	public List<Integer> getAllEnvironmentIds(int elnExpanded) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<Integer> envIds = new ArrayList<Integer>();
		try {
			envIds = systemenvDao.getAllEnvironmentIds(elnExpanded);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return envIds;
	}

	public List<Integer> getAllEnvironmentIdsBySysId(int systemId, int elnExpanded) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<Integer> envIds = new ArrayList<Integer>();
		try {
			envIds = systemenvDao.getAllEnvironmentIdsBySysId(systemId, elnExpanded);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return envIds;
	}

	public RequestStatus validateSystemEnvTableName(String systemEnvId, String systemEnvTableName,
			String systemEnvTableId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		// If the DAO throws DaoException, this initial status built with Boolean.TRUE is what gets
		// returned. Only DaoException is caught; runtime exceptions reach the caller.
		RequestStatus requestStatus = new RequestStatus(Boolean.TRUE);
		try {
			requestStatus = systemenvDao.validateSystemEnvTableName(systemEnvId, systemEnvTableName, systemEnvTableId);
		} catch (DaoException ex) {
			logger.error(ex.getMessage(), ex);
		}
		return requestStatus;
	}

	public RequestStatus validateColumnName(String systemEnvId, String systemEnvTableName, String systemEnvTableId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		// Same rule as validateSystemEnvTableName: on DaoException the Boolean.TRUE status is
		// returned, and other exceptions propagate.
		RequestStatus requestStatus = new RequestStatus(Boolean.TRUE);
		try {
			requestStatus = systemenvDao.validateColumnName(systemEnvId, systemEnvTableName, systemEnvTableId);
		} catch (DaoException ex) {
			logger.error(ex.getMessage(), ex);
		}
		return requestStatus;
	}

	public List<ImpactAnalysisVO> getImpactAsSource(ImpactAnalysisVO imapactVO) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List<ImpactAnalysisVO> impactAnalysisVO = new ArrayList<ImpactAnalysisVO>();
		try {
			impactAnalysisVO = systemenvDao.retrieveImpactAsSourceDetails(imapactVO);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return impactAnalysisVO;
	}

	public List<ImpactAnalysisVO> getImpactAsTarget(ImpactAnalysisVO imapactVO) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List<ImpactAnalysisVO> impactAnalysisVO = new ArrayList<ImpactAnalysisVO>();
		try {
			impactAnalysisVO = systemenvDao.retrieveImpactAsTaregetDetails(imapactVO);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return impactAnalysisVO;
	}

	/**
	 * Returns exactly two maps: index 0 holds the visible table flex fields and index 1 the hidden
	 * ones. Each of the keys "1" to "10" goes into exactly one of the two maps, depending on the
	 * matching isTabFlexFieldUDn setting. The LinkedHashMaps keep the keys in ascending order, for
	 * example "1","3" visible and "2","4".."10" hidden. Null values are stored as "".
	 */
	public List<Map<String, String>> getTableUserDefinedFields(ApplicationSettingsVO appSettingVo,
			TablesVo tableVoObj) {
		List<Map<String, String>> userDefList = new ArrayList<>();
		Map<String, String> visibleTabUserDefFields = new LinkedHashMap<>();
		Map<String, String> hiddenTabUserDefFields = new LinkedHashMap<>();
		if (appSettingVo.isTabFlexFieldUD1()) {
			visibleTabUserDefFields.put("1", (tableVoObj.getUserDefined1() == null) ? "" : tableVoObj.getUserDefined1());
		} else {
			hiddenTabUserDefFields.put("1", (tableVoObj.getUserDefined1() == null) ? "" : tableVoObj.getUserDefined1());
		}
		if (appSettingVo.isTabFlexFieldUD2()) {
			visibleTabUserDefFields.put("2", (tableVoObj.getUserDefined2() == null) ? "" : tableVoObj.getUserDefined2());
		} else {
			hiddenTabUserDefFields.put("2", (tableVoObj.getUserDefined2() == null) ? "" : tableVoObj.getUserDefined2());
		}
		if (appSettingVo.isTabFlexFieldUD3()) {
			visibleTabUserDefFields.put("3", (tableVoObj.getUserDefined3() == null) ? "" : tableVoObj.getUserDefined3());
		} else {
			hiddenTabUserDefFields.put("3", (tableVoObj.getUserDefined3() == null) ? "" : tableVoObj.getUserDefined3());
		}
		if (appSettingVo.isTabFlexFieldUD4()) {
			visibleTabUserDefFields.put("4", (tableVoObj.getUserDefined4() == null) ? "" : tableVoObj.getUserDefined4());
		} else {
			hiddenTabUserDefFields.put("4", (tableVoObj.getUserDefined4() == null) ? "" : tableVoObj.getUserDefined4());
		}
		if (appSettingVo.isTabFlexFieldUD5()) {
			visibleTabUserDefFields.put("5", (tableVoObj.getUserDefined5() == null) ? "" : tableVoObj.getUserDefined5());
		} else {
			hiddenTabUserDefFields.put("5", (tableVoObj.getUserDefined5() == null) ? "" : tableVoObj.getUserDefined5());
		}
		if (appSettingVo.isTabFlexFieldUD6()) {
			visibleTabUserDefFields.put("6", (tableVoObj.getUserDefined6() == null) ? "" : tableVoObj.getUserDefined6());
		} else {
			hiddenTabUserDefFields.put("6", (tableVoObj.getUserDefined6() == null) ? "" : tableVoObj.getUserDefined6());
		}
		if (appSettingVo.isTabFlexFieldUD7()) {
			visibleTabUserDefFields.put("7", (tableVoObj.getUserDefined7() == null) ? "" : tableVoObj.getUserDefined7());
		} else {
			hiddenTabUserDefFields.put("7", (tableVoObj.getUserDefined7() == null) ? "" : tableVoObj.getUserDefined7());
		}
		if (appSettingVo.isTabFlexFieldUD8()) {
			visibleTabUserDefFields.put("8", (tableVoObj.getUserDefined8() == null) ? "" : tableVoObj.getUserDefined8());
		} else {
			hiddenTabUserDefFields.put("8", (tableVoObj.getUserDefined8() == null) ? "" : tableVoObj.getUserDefined8());
		}
		if (appSettingVo.isTabFlexFieldUD9()) {
			visibleTabUserDefFields.put("9", (tableVoObj.getUserDefined9() == null) ? "" : tableVoObj.getUserDefined9());
		} else {
			hiddenTabUserDefFields.put("9", (tableVoObj.getUserDefined9() == null) ? "" : tableVoObj.getUserDefined9());
		}
		if (appSettingVo.isTabFlexFieldUD10()) {
			visibleTabUserDefFields.put("10",
					(tableVoObj.getUserDefined10() == null) ? "" : tableVoObj.getUserDefined10());
		} else {
			hiddenTabUserDefFields.put("10",
					(tableVoObj.getUserDefined10() == null) ? "" : tableVoObj.getUserDefined10());
		}
		userDefList.add(visibleTabUserDefFields);
		userDefList.add(hiddenTabUserDefFields);
		return userDefList;
	}

	/**
	 * Same layout as getTableUserDefinedFields: index 0 visible, index 1 hidden, keys "1" to "10"
	 * in order. The column values are stored as returned, with no substitution of "" for null, so
	 * map values may be null.
	 */
	public List<Map<String, String>> getColumnUserDefinedFields(ApplicationSettingsVO appSettingVo,
			TableColumnVo columnVo) {

		List<Map<String, String>> userDefColMapList = new ArrayList<>();
		Map<String, String> visibleColUserDefFields = new LinkedHashMap<>();
		Map<String, String> hiddenColUserDefFields = new LinkedHashMap<>();
		if (appSettingVo.isColFlexFieldUD1()) {
			visibleColUserDefFields.put("1", columnVo.getUserDef1());
		} else {
			hiddenColUserDefFields.put("1", columnVo.getUserDef1());
		}
		if (appSettingVo.isColFlexFieldUD2()) {
			visibleColUserDefFields.put("2", columnVo.getUserDef2());
		} else {
			hiddenColUserDefFields.put("2", columnVo.getUserDef2());
		}
		if (appSettingVo.isColFlexFieldUD3()) {
			visibleColUserDefFields.put("3", columnVo.getUserDef3());
		} else {
			hiddenColUserDefFields.put("3", columnVo.getUserDef3());
		}
		if (appSettingVo.isColFlexFieldUD4()) {
			visibleColUserDefFields.put("4", columnVo.getUserDef4());
		} else {
			hiddenColUserDefFields.put("4", columnVo.getUserDef4());
		}
		if (appSettingVo.isColFlexFieldUD5()) {
			visibleColUserDefFields.put("5", columnVo.getUserDef5());
		} else {
			hiddenColUserDefFields.put("5", columnVo.getUserDef5());
		}
		if (appSettingVo.isColFlexFieldUD6()) {
			visibleColUserDefFields.put("6", columnVo.getUserDef6());
		} else {
			hiddenColUserDefFields.put("6", columnVo.getUserDef6());
		}
		if (appSettingVo.isColFlexFieldUD7()) {
			visibleColUserDefFields.put("7", columnVo.getUserDef7());
		} else {
			hiddenColUserDefFields.put("7", columnVo.getUserDef7());
		}
		if (appSettingVo.isColFlexFieldUD8()) {
			visibleColUserDefFields.put("8", columnVo.getUserDef8());
		} else {
			hiddenColUserDefFields.put("8", columnVo.getUserDef8());
		}
		if (appSettingVo.isColFlexFieldUD9()) {
			visibleColUserDefFields.put("9", columnVo.getUserDef9());
		} else {
			hiddenColUserDefFields.put("9", columnVo.getUserDef9());
		}
		if (appSettingVo.isColFlexFieldUD10()) {
			visibleColUserDefFields.put("10", columnVo.getUserDef10());
		} else {
			hiddenColUserDefFields.put("10", columnVo.getUserDef10());
		}
		userDefColMapList.add(visibleColUserDefFields);
		userDefColMapList.add(hiddenColUserDefFields);
		return userDefColMapList;
	}

	public List<String> getExistingTables(String sysId, String envName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<String> tableNamesList = new ArrayList<>();
		try {
			tableNamesList = systemenvDao.getExistingTables(sysId, envName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return tableNamesList;
	}

	public List<String> getExistingTablesDeclarationPaths(String sysId, String envName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<String> tableDeclPathList = new ArrayList<>();
		try {
			tableDeclPathList = systemenvDao.getExistingTablesDeclarationPaths(sysId, envName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return tableDeclPathList;
	}

	public TableColumnVo getColumnDetails(String systemId, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		TableColumnVo columnDetails = new TableColumnVo();

		try {
			// A literal "undefined" system id, matched ignoring case, is replaced with "0" before
			// the lookup. A null systemId throws inside the try block, so the caller gets the
			// empty TableColumnVo.
			if (systemId.equalsIgnoreCase("undefined")) {
				systemId = "0";
			}

			columnDetails = systemenvDao.getColumnDetails(systemId, envName, tableName, columnName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return columnDetails;
	}

	/**
	 * On failure an empty LinkedHashMap is returned, not null.
	 */
	public LinkedHashMap getCountDetails(String systemId, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		LinkedHashMap CountList = new LinkedHashMap();
		try {
			CountList = systemenvDao.getCountDetails(systemId, envName, tableName, columnName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return CountList;
	}

	/**
	 * Uses the no-argument DAO constructor, unlike getCountDetails. Returns an empty map on
	 * failure.
	 */
	public LinkedHashMap getCountDetailsMM(String systemId, String envName, String tableName, String columnName,
			String mapid) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		LinkedHashMap CountList = new LinkedHashMap();
		try {
			CountList = systemenvDao.getCountDetailsMM(systemId, envName, tableName, columnName, mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return CountList;
	}

	/**
	 * projIds and mapid are forwarded unchanged. Returns an empty map on failure.
	 */
	public LinkedHashMap getCountDetailsindirect(String systemId, String envName, String tableName, String columnName,
			String projIds, String mapid) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		LinkedHashMap CountList = new LinkedHashMap();
		try {
			CountList = systemenvDao.getCountDetailsindirect(systemId, envName, tableName, columnName, projIds, mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return CountList;
	}

	/**
	 * Returns an empty list on failure.
	 */
	public List getUpstreamgridforMap(String systemId, String envName, String tableName, String columnName,
			String projIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List UpstreamgridforMap = new ArrayList();
		try {
			UpstreamgridforMap = systemenvDao.getUpstreamgridforMap(systemId, envName, tableName, columnName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return UpstreamgridforMap;
	}

	public List getDownstreamgridforMap(String systemId, String envName, String tableName, String columnName,
			String projIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List DownstreamgridforMap = new ArrayList();
		try {
			DownstreamgridforMap = systemenvDao.getDownstreamgridforMap(systemId, envName, tableName, columnName,
					projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return DownstreamgridforMap;
	}

	/**
	 * Returns an empty list on failure.
	 */
	public List getImpactAsSourceMM(String systemId, String envName, String tableName, String columnName, String mapid) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List impactAnalysisVO = new ArrayList();
		try {
			impactAnalysisVO = systemenvDao.retrieveImpactAsSourceDetailsMM(systemId, envName, tableName, columnName,
					mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return impactAnalysisVO;
	}

	public List getImpactAsTargetMM(String systemId, String envName, String tableName, String columnName, String mapid) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List impactAnalysisVOtrg = new ArrayList();
		try {
			impactAnalysisVOtrg = systemenvDao.retrieveImpactAsTaregetDetailsMM(systemId, envName, tableName,
					columnName, mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return impactAnalysisVOtrg;
	}

	public List getBusniesrulegrid(String systemId, String envName, String tableName, String columnName,
			String projIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List Busniesrulegrid = new ArrayList();
		try {
			Busniesrulegrid = systemenvDao.getBusniesrulegrid(systemId, envName, tableName, columnName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return Busniesrulegrid;
	}

	public List getLookupgrid(String systemId, String envName, String tableName, String columnName, String projIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List Lookupgrid = new ArrayList();
		try {
			Lookupgrid = systemenvDao.getLookupgrid(systemId, envName, tableName, columnName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return Lookupgrid;
	}

	public List getSqlExtarctgrid(String systemId, String envName, String tableName, String columnName, String projIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		List SqlExtarctgrid = new ArrayList();
		try {
			SqlExtarctgrid = systemenvDao.getSqlExtarctgrid(systemId, envName, tableName, columnName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return SqlExtarctgrid;
	}

	/**
	 * Returns an empty TableColumnVo when the DAO throws.
	 */
	public TableColumnVo getTableDetails(String systemId, String envName, String tableName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		TableColumnVo columnData = new TableColumnVo();
		try {
			columnData = systemenvDao.getTableDetails(systemId, envName, tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return columnData;
	}

	public LinkedHashMap getTableDirectSummary(String systemName, String envName, String tableName)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableDirectSummary(systemName, envName, tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new LinkedHashMap();
		}
	}
	
	/**
	 * This method and the other MM lookups below create the DAO without userDetails, while the
	 * rest of the grid and impact methods pass it.
	 */
	public LinkedHashMap getTableDirectSummaryMM(String systemName, String envName, String tableName,String mapids)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.getTableDirectSummaryMM(systemName, envName, tableName,mapids);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new LinkedHashMap();
		}
	}
	
	public LinkedHashMap getindirectimpactsummary(String systemName, String envName, String tableName,String columnName,String projIds,String mapids)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getindirectimpactsummary(systemName, envName, tableName,columnName, projIds, mapids);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new LinkedHashMap();
		}
	}
	
	
	public List getTableUpstreamgridforMap(String systemName, String envName, String tableName,String projIds)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableUpstreamgridforMap(systemName, envName, tableName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List getTableDownstreamgridforMap(String systemName, String envName, String tableName,String projIds)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableDownstreamgridforMap(systemName, envName, tableName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	
	public List getTableBusniesrulegrid(String systemName, String envName, String tableName,String mapids)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableBusniesrulegrid(systemName, envName, tableName, mapids);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List getTableLookupgrid(String systemName, String envName, String tableName,String mapids)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableLookupgrid(systemName, envName, tableName, mapids);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List getTableSqlExtarctgrid(String systemName, String envName, String tableName,String mapids)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableSqlExtarctgrid(systemName, envName, tableName, mapids);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List getTableImpactAsSourceMM(String systemName, String envName,String tableName,String mapid)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.retrieveTableImpactAsSourceDetailsMM(systemName, envName, tableName,mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List getTableImpactAsTargetMM(String systemName, String envName,String tableName,String mapid)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.retrieveTableImpactAsTaregetDetailsMM(systemName, envName, tableName,mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	/**
	 * An empty string means either no match or a failed lookup.
	 */
	public String getTableNameById(String tableId)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.getTableNameById(tableId);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return "";
		}
	}
	public List getTableImpactAsSourceForMM(String systemName, String envName,String tableName)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableImpactAsSourceForMM(systemName, envName, tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	public List getTableImpactAsTargetForMM(String systemName, String envName,String tableName)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableImpactAsTargetForMM(systemName, envName, tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	public List getImpactAsSourceForMM(String systemName, String envName,String tableName,String columnName)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getImpactAsSourceForMM(systemName, envName, tableName,columnName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	public List getImpactAsTargetForMM(String systemName, String envName, String tableName, String columnName)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getImpactAsTargetForMM(systemName, envName, tableName, columnName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	
	public List<TablesVo> getSystemEnvironementAllTablesandColumns(String systemId,String systemName, String sysEnvName, String loggedUser, boolean isMetadataConfig) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			String configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(systemId, sysEnvName, loggedUser);
			// A null or ALLTABLES configuration always forces the metadata flag to false;
			// otherwise the caller's flag is passed through.
			if("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null){
				return SystemEnvironmentDao.getSystemEnvironementAllTablesandColumns(systemId, systemName, sysEnvName, loggedUser, false);
			}else{
				return SystemEnvironmentDao.getSystemEnvironementAllTablesandColumns(systemId, systemName, sysEnvName, loggedUser, isMetadataConfig);
			}	
		} catch (Exception e) {
			String msg = "Exception Occured in getSystemEnvironementAllTablesandColumns sysEnvName: " + sysEnvName + e.getMessage();
			// Only the escaped message is logged, without the stack trace.
			logger.error(ApplicationUtil.escapeJava(msg));
			return new ArrayList<TablesVo>();
		}
	}
	
	/**
	 * Returns one entry per root table, keyed by table name, so a repeated root name keeps only
	 * the last subtree. On an exception the object built so far is returned, not null.
	 */
	public JSONObject loadEnvironmentOnHierarchicalView(String systemId, String systemEnvName) {
		JSONObject xsdHierarchyEnvData = null;
		try {
			xsdHierarchyEnvData = new JSONObject();
			SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
			List<TablesVo> rootTables = systemEnvironmentDao.retrieveTables(systemId, systemEnvName, true);
			List<TablesVo> allEnvTables = systemEnvironmentDao.retrieveTables(systemId, systemEnvName);
			Map<String, TablesVo> allEnvTableMapById = getAllTableNamesFromTableVoListAsMapById(allEnvTables);
			for(TablesVo tablesVo : rootTables){
				// Each root gets its own path list, so ids visited under one root never suppress
				// expansion under another.
				List<String> treeInsertedIdsList = new ArrayList<String>();
				JSONObject tablesDetailsJSON = systemEnvironmentDao.getInnerTablesListByRootTableId(systemId, systemEnvName, tablesVo.getStmId());
				xsdHierarchyEnvData.put(tablesVo.getTableName(), getEnvHierarchicalViewJSONData(tablesVo.getStmId(), allEnvTableMapById, treeInsertedIdsList, tablesDetailsJSON));
			}
		} catch (Exception e) {
			String msg = "Exception Occured in loadXSDEnvironmentOnHierarchicalView systemId: " + systemId + " systemEnvName: " + systemEnvName;
			logger.error(ApplicationUtil.escapeJava(msg), e);
		}
		return xsdHierarchyEnvData;
	}
	
	/**
	 * An empty list gives an empty result. A null list throws inside the try, so an empty list is
	 * returned as well.
	 */
	public List<String> getAllTableNamesFromTableVoList(List<TablesVo> tablesList) {
		List<String> tableNamesList = null;
		try {
			tableNamesList = new ArrayList<String>();
			if(!tablesList.isEmpty()){
				for (TablesVo tableObj : tablesList) {
					tableNamesList.add(tableObj.getTableName());
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllTableNamesFromTableVoList tablesList: " + tablesList, e);
		}
		return tableNamesList;
	}
	
	/**
	 * Keeps input order. When two tables share an stmId, the later one wins.
	 */
	public Map<String, TablesVo> getAllTableNamesFromTableVoListAsMapById(List<TablesVo> tablesList) {
		Map<String, TablesVo> tablesVoById = null;
		try {
			tablesVoById = new LinkedHashMap<String, TablesVo>();
			if(!tablesList.isEmpty()){
				for (TablesVo tableObj : tablesList) {
					tablesVoById.put(tableObj.getStmId(), tableObj);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllTableNamesFromTableVoList tablesList: " + tablesList, e);
		}
		return tablesVoById;
	}
	
	/**
	 * Builds one table's subtree recursively. treeInsertedIdsList holds only the ids on the
	 * current path, so a cycle stops at the repeated ancestor while the same table can still
	 * appear under sibling branches.
	 */
	public JSONObject getEnvHierarchicalViewJSONData(String tableId, Map<String, TablesVo> allEnvTableMapById, List<String> treeInsertedIdsList, JSONObject tableDetailsJSONObj) {
		JSONObject tableDetailsJSON = null;
		try {
			tableDetailsJSON = new JSONObject();
			JSONArray columnsJSONArray = new JSONArray(); 
			JSONObject tablesJSONObject = new JSONObject();
			JSONObject tableDetailsJSONObject = new JSONObject();		
			// isNull is true both for a missing key and for JSON null. Either way the result is an
			// empty JSONObject, not null.
			if (!tableDetailsJSONObj.isNull(tableId)) {
				JSONArray tableColumnObjs = tableDetailsJSONObj.getJSONArray(tableId);
				// ids on the current path are tracked so that cyclic references are not expanded again
				if (tableColumnObjs != null && !treeInsertedIdsList.contains(tableId)) {
					treeInsertedIdsList.add(tableId);
					TablesVo currentTableDetails = allEnvTableMapById.get(tableId);
					
					// When the id is not among the environment's tables, TABLE_DETAILS stays empty
					// but the columns are still expanded.
					if (currentTableDetails != null) {
						tableDetailsJSONObject.put("TABLE_NAME", currentTableDetails.getTableName());
						tableDetailsJSONObject.put("STM_ID", currentTableDetails.getStmId());
						tableDetailsJSONObject.put("ENTITY_TYPE", currentTableDetails.getType());
						tableDetailsJSONObject.put("DECLARATION_PATH", currentTableDetails.getDeclarationPath());
					}
					
					for (int i = 0; i < tableColumnObjs.length(); i++) {
						JSONObject currentColumnObject = tableColumnObjs.getJSONObject(i);
						// get throws on a missing key and the cast throws on a non-string value.
						// Either aborts this table through the catch below, and the method returns
						// an empty object because TABLES, COLUMNS and TABLE_DETAILS are only added
						// at the end.
						String currentTableName = (String) currentColumnObject.get("TABLE_NAME");
						String currentColumnName = (String) currentColumnObject.get("COLUMN_NAME");
						String currentTableType = (String) currentColumnObject.get("TABLE_TYPE");
						String currentColumnType = (String) currentColumnObject.get("TYPE");
						String currentStmId = (String) currentColumnObject.get("STM_ID");
						String currentStcmId = (String) currentColumnObject.get("STCM_ID");	
						// Only ENTITY columns whose table type is TABLE, SYNONYM or VIEW recurse,
						// nested under TABLES by column name. For example, an ENTITY column
						// ADDRESS on a TABLE becomes TABLES.ADDRESS holding the subtree of its
						// STMCHILD_ID. Every other column becomes a leaf in COLUMNS.
						if (currentColumnType.equalsIgnoreCase("ENTITY")
								&& (currentTableType.equalsIgnoreCase("TABLE")
										|| currentTableType.equalsIgnoreCase("SYNONYM") || currentTableType.equalsIgnoreCase("VIEW"))) {
							String currentChildTableId = (String) currentColumnObject.get("STMCHILD_ID");						
							tablesJSONObject.put(currentColumnName, getEnvHierarchicalViewJSONData(currentChildTableId, allEnvTableMapById, treeInsertedIdsList, tableDetailsJSONObj));
						} else {
							JSONObject coulumnObj = new JSONObject();
							// Readers of this JSON must use these exact keys, which differ from
							// the ones under TABLE_DETAILS.
							coulumnObj.put("COULUMN_NAME", currentColumnName);
							coulumnObj.put("STM_ID", currentStmId);
							coulumnObj.put("STCM_ID", currentStcmId);
							coulumnObj.put("ENTITY_TYPE", currentColumnType);
							columnsJSONArray.put(coulumnObj);
						}	
					}
					tableDetailsJSON.put("TABLES", tablesJSONObject);
					tableDetailsJSON.put("COLUMNS", columnsJSONArray);
					tableDetailsJSON.put("TABLE_DETAILS", tableDetailsJSONObject);
				}			
				// The id is removed again after its children are processed, even when it was
				// already on the path. Dropping this would block a table from being shown anywhere
				// else in the tree.
				treeInsertedIdsList.remove(tableId);
			}
		} catch (Exception e) {
			String msg = "Exception Occured in getEnvHierarchicalViewJSONData tableName: " + tableId;
			logger.error(ApplicationUtil.escapeJava(msg), e);
		}
		return tableDetailsJSON;
	}
	
	/**
	 * Groups columns by table name in the source map's iteration order, skipping null values. For
	 * example, A.x, B.y, A.z gives {A:[x,z], B:[y]}. A null map is caught and yields an empty map.
	 */
	public Map<String, List<TableColumnVo>> getTablesDetailsForEnvironmentByColumnsMap(Map<String, TableColumnVo> columnDetailsMap) {
		List<TableColumnVo> columnsList = null;
		Map<String, List<TableColumnVo>> tablesDetailsMap = null;
		try {
			tablesDetailsMap = new LinkedHashMap<String, List<TableColumnVo>>();
			for (Map.Entry<String, TableColumnVo> columnEntry : columnDetailsMap.entrySet()) {
				TableColumnVo tableColumnVo = columnEntry.getValue();
				if(tableColumnVo != null){
					String tableName = tableColumnVo.getTableName();
					if(tablesDetailsMap.containsKey(tableName)){
						columnsList = tablesDetailsMap.get(tableName);
						columnsList.add(tableColumnVo);
						tablesDetailsMap.put(tableName, columnsList);
					}else{
						columnsList = new ArrayList<TableColumnVo>();
						columnsList.add(tableColumnVo);
						tablesDetailsMap.put(tableName, columnsList);
					}
				}				
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getTablesDetailsForEnvironmentByColumnsMap columnDetailsMap: " + columnDetailsMap, e);
		}
		return tablesDetailsMap;
	}
	
	public List<TableColumnVo> getTableColumnsByTableId(String tableId)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.getTableColumnsByTableId(tableId);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List<TableColumnVo> getTableColumnsByTableIdsList(List<String> tableIds)  {
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.getTableColumnsByTableIdsList(tableIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}	
	
	/**
	 * update environment User Password as an empty 
	 * @param systemId
	 * @param systemName
	 * @param sysEnvName
	 * 
	 */
	public String clearEnvPassword(String systemId,String systemName, String sysEnvName){
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String result = "";
		try {
			result = systemenvDao.clearEnvPassword(systemId, systemName, sysEnvName);
		} catch (Exception e) {
			// Only the exception text is logged. An empty string is returned on failure.
			logger.error("Exception Occured during Method clearEnvPassword "+e);
		}
		return result;
	}

	/**
	 * The exception is dropped without logging, and the caller gets a fresh RequestStatus.
	 */
	public RequestStatus addEnvironmentDocuments(ObjectDocumentVO resourcevo)
	{
		SystemEnvironmentDao envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.addEnvironmentDocuments(resourcevo);
		} catch (Exception e) {
			return new RequestStatus();
		}
	}
	public List getAllSystemEnvDocuments(String sysId)
	{
		SystemEnvironmentDao  envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.getAllSystemEnvDocuments(sysId);
		} catch (Exception e) {
			return new ArrayList();
		}
	}
	/**
	 * The name check is case-insensitive. It also returns true when the lookup fails, because
	 * getAllSystemEnvDocuments then yields an empty list.
	 */
	public boolean validateSystemEnvDocName(String newDocName, String envId) {
		List docList = getAllSystemEnvDocuments(envId);
		ObjectDocumentVO docObj = null;
		for(Object doc : docList){
			docObj = (ObjectDocumentVO) doc;
			if(docObj.getObjectDocName().equalsIgnoreCase(newDocName)){
				return false;
			}
		}
		return true;
	}
	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory. A path that does
	 * not exist is a no-op. A failed delete is only logged at debug level and does not stop the
	 * walk.
	 */
	public void deleteEnvironmentFolder(String projectPath){
		File dir = new File(projectPath);
		try {
			if (dir.exists()) {
				if (dir.isDirectory()) {
					// delete sub files and sub directories if exists
					File[] files = dir.listFiles();					

					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						String absolutePath = file.getAbsolutePath();
						deleteEnvironmentFolder(absolutePath);
					}

					// delete actual parent inputdirectory
					if (!dir.delete()) {
						logger.debug("Failed to delete file");
					}

				} else {
					// delete the file
					if (!dir.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}
		
		} catch (Exception e) {
			logger.error("Exception occured in method deleteEnvironmentFolder",e);
		}
	}
	/**
	 * loading compare results
	 * @param environmentId1 :environement Id of user selection
	 * @param environmentId2 :environement Id of user selection
	 * @param systemName1 :system name of user selection
	 * @param envName1 :environement name of user selection
	 * @param systemName2 :system name of user selection
	 * @param envName2 :environement name of user selection
	 * @param loadFlag
	 * 
	 */
	public String loadCompareResults(String environmentId1, String environmentId2,
			String systemName1, String envName1, String systemName2, String envName2,String loadFlag){
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String envCompResult = "";
		try {
			envCompResult = systemenvDao.loadCompareResults(environmentId1, environmentId2, systemName1, envName1, systemName2, envName2,loadFlag);
		} catch (Exception e) {
			logger.error("Exception Occured during Method loadTableCompareResults "+e);
		}
		return envCompResult;
	}
	
	public String getEnvironmentId(String systemId,String envName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String envId = "";
		try {
			envId = systemenvDao.getEnvironmentId(systemId, envName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getEnvironmentId1 "+e);
		}
		return envId;
	}
	
	public String getEnvironmentIdBySysName(String SysName, String envName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String envId = "";
		try {
			envId = systemenvDao.getEnvironmentIdBySysName(SysName, envName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getEnvironmentId1 "+e);
		}
		return envId;
	}
	public String getTableId(String environmentId, String tableName){
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String tableId = "";
		try {
			tableId = systemenvDao.getTableId(environmentId, tableName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getTableId "+e);
		}
		return tableId;
	}
	public String loadTableCompareResults(String tableId1, String tableId2,
			String systemName1, String envName1,String tableName1, 
			String systemName2, String envName2,String tableName2,String loadFlag){
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String tableCompResult = "";
		try {
			tableCompResult = systemenvDao.loadTableCompareResults(tableId1, tableId2, systemName1, envName1,tableName1, 
					systemName2, envName2,tableName2,loadFlag);
		} catch (Exception e) {
			logger.error("Exception Occured during Method loadTableCompareResults "+e);
		}
		return tableCompResult;
	}
	
	
	/**
	 * false covers both a failed update and whatever false the DAO returns.
	 */
	public boolean updateDataStewardNameForColumnAndTable(int secID,	String dataStewardName)
	{
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		boolean flag = false;
		try {
			flag = systemenvDao.updateDataStewardNameForColumnAndTable(secID, dataStewardName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method updateDataStewardNameForColumnAndTable "+e);
		}
		return flag;
	}
	
	/**
	 * Unlike the other methods there is no try here, so DAO exceptions reach the caller.
	 */
	public String getSysNameAndEnvNameWithEnvId(String envId)
	{
		return new SystemEnvironmentDao().getSysNameAndEnvNameWithEnvId(envId);
	}
	/**
	 * DAO exceptions propagate here too.
	 */
	public int getSysIdbyEnvId(int envId)
	{
		return new SystemEnvironmentDao().getSysIdbyEnvId(envId);
	}
	
	
	/**
	 * The DAO results are reported as decimal strings, for example 3 rows give "3". A DAO
	 * exception yields "0" for both keys.
	 */
	public Map<String,String> loadDirectImpactStatistics(String systemName, String envName, String tableName,String columnName){
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			List impactAsSourceForMultiple = systemenvDao.getImpactAsSourceForMultiple(systemName, envName, tableName,columnName);			
			List impactAsTargetForMultiple = systemenvDao.getImpactAsTargetForMultiple(systemName, envName, tableName,columnName);
			Map<String,String> usersStatistics = new LinkedHashMap<>();
			// A null list from the DAO is caught here, which leaves that key and any later key out
			// of the map.
			try {
				usersStatistics.put("As_Source", impactAsSourceForMultiple.size() + "");
				usersStatistics.put("As_Target", impactAsTargetForMultiple.size() + "");
			}catch (Exception exception){
				logger.error("Exception Occured during Method loadImpactStatistics ",exception);
			}		
			return usersStatistics;
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			Map<String, String> usersStatistics = new LinkedHashMap<String,String>();
			usersStatistics.put("As_Source", "0");
			usersStatistics.put("As_Target", "0");
			return usersStatistics;
		}
	}	

	/**
	 * Returns upstream and downstream row counts for the given column. LinkedHashMap keeps the
	 * keys in insertion order, upstream first.
	 */
	public Map<String, String> loadIndirectImactStatistics(String systemName, String envName, String tableName, String columnName) {
		// A fresh DAO is created per call, and no instance is shared between methods.
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			List upstreamgridForMultiple = systemenvDao.getUpstreamgridForMultiple(systemName, envName, tableName, columnName);
			List downstreamgridForMultiple = systemenvDao.getDownstreamgridForMultiple(systemName, envName, tableName, columnName);
			Map<String, String> usersStatistics = new LinkedHashMap<String, String>();
			try {
				// Counts are stored as decimal strings, so a 12-row list becomes "12". If size()
				// throws, for example on a null list, the keys added so far are kept and the map
				// is returned partly filled, without the zero defaults of the outer catch.
				usersStatistics.put("Upstream_Impact",upstreamgridForMultiple.size()+"");
				usersStatistics.put("DownStream_Impact",downstreamgridForMultiple.size()+"");
			} catch (Exception exception) {
				logger.error("Exception Occured during Method loadImpactStatistics ",exception);
			}
			return usersStatistics;
		}
		catch (Exception e) {
			// Any DAO failure returns both keys set to "0", so this path always yields the same
			// two keys.
			logger.error(e.getMessage(), e);
			Map<String, String> usersStatistics = new LinkedHashMap<String, String>();
			usersStatistics.put("Upstream_Impact","0");
			usersStatistics.put("DownStream_Impact","0");
			return usersStatistics;
		}
	}
	
	/**
	 * Only columnName reaches the DAO here. systemName, envName and tableName are accepted but not
	 * used.
	 */
	public Map<String, String> loadOtherImpactStatistics(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			List busniesrulegridForMultiple = systemenvDao.getBusniesrulegridForMultiple(columnName);
			List sqlExtarctgridForMultiple = systemenvDao.getSqlExtarctgridForMultiple(columnName);
			List lookupgridForMultiple = systemenvDao.getLookupgridForMultiple(columnName);
			
			Map<String, String> usersStatistics = new LinkedHashMap<String, String>();
			try {
				// As in loadIndirectImactStatistics, a throwing size() call leaves only the keys
				// put before it.
				usersStatistics.put("BusinessRule_Impact",busniesrulegridForMultiple.size()+"");
				usersStatistics.put("SourceextractSQL_Impact",sqlExtarctgridForMultiple.size()+"");
				usersStatistics.put("LookUp_Impact",lookupgridForMultiple.size()+"");
			} catch (Exception exception) {
				logger.error("Exception Occured during Method loadImpactStatistics ",exception);
			}
			return usersStatistics;
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			Map<String, String> usersStatistics = new LinkedHashMap<String, String>();
			usersStatistics.put("BusinessRule_Impact","0");
			usersStatistics.put("SourceextractSQL_Impact","0");
			usersStatistics.put("LookUp_Impact","0");
			return usersStatistics;
		}
	}

	/**
	 * These lookups pass straight through to the DAO. Any exception is logged and an empty list
	 * returned, so a failed query looks the same as one with no rows.
	 */
	public List getImpactAsSourceForMultiple(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getImpactAsSourceForMultiple(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getImpactAsTargetForMultiple(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getImpactAsTargetForMultiple(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getUpstreamgridForMultiple(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getUpstreamgridForMultiple(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getDownstreamgridForMultiple(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getDownstreamgridForMultiple(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getUpstreamgridForColumn(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getUpstreamgridForColumn(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getDownstreamgridForColumn(String systemName, String envName, String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getDownstreamgridForColumn(systemName, envName, tableName, columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	/**
	 * Queried by column name alone, without system, environment or table.
	 */
	public List getBusniesrulegridForMultiple(String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getBusniesrulegridForMultiple(columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}
	
	public List getSqlExtarctgridForMultiple(String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSqlExtarctgridForMultiple(columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	public List getLookupgridForMultiple(String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getLookupgridForMultiple(columnName);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}

	/**
	 * All seven result lists are fetched before the workbook is built. A failure in any query or
	 * in the build returns a new XSSFWorkbook with no sheets instead of throwing.
	 */
	public Workbook downloadImpactAnalysis(String systemName, String envName,String tableName, String columnName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {

			List impactAsSource = systemenvDao.getImpactAsSourceForMultiple(systemName, envName, tableName, columnName);
			List impactAsTarget = systemenvDao.getImpactAsTargetForMultiple(systemName, envName, tableName, columnName);

			List upstream = systemenvDao.getUpstreamgridForMultiple(systemName, envName, tableName, columnName);
			List downstream = systemenvDao.getDownstreamgridForMultiple(systemName, envName, tableName, columnName);

			List businessRules = systemenvDao.getBusniesrulegridForMultiple(columnName);
			List sqlExtracts = systemenvDao.getSqlExtarctgridForMultiple(columnName);
			List lookups = systemenvDao.getLookupgridForMultiple(columnName);

			return buildExcelForImpactAnalysis(systemName, envName, tableName,
					columnName, impactAsSource, impactAsTarget, upstream,
					downstream, businessRules, sqlExtracts, lookups);

		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new XSSFWorkbook();
		}
	}

	/**
	 * The impact analysis of a column as a workbook: a summary sheet naming the analysed object, then one sheet per
	 * grid (impact as source and as target, upstream and downstream lineage, business rules, SQL extracts, lookups)
	 * with a header row and one row per mapping.
	 */
	private Workbook buildExcelForImpactAnalysis(String systemName, String envName, String tableName, String columnName,
			List impactAsSource, List impactAsTarget, List upstream, List downstream, List businessRules,
			List sqlExtracts, List lookups) {
		Workbook workbook = new XSSFWorkbook();
		CellStyle headerStyle = getHeaderCellStyle(workbook);

		Sheet summary = workbook.createSheet("Impact Analysis");
		String[][] summaryRows = { { "System", systemName }, { "Environment", envName }, { "Table", tableName },
				{ "Column", columnName }, { "Impact As Source", String.valueOf(sizeOf(impactAsSource)) },
				{ "Impact As Target", String.valueOf(sizeOf(impactAsTarget)) },
				{ "Upstream Lineage", String.valueOf(sizeOf(upstream)) },
				{ "Downstream Lineage", String.valueOf(sizeOf(downstream)) },
				{ "Business Rules", String.valueOf(sizeOf(businessRules)) },
				{ "SQL Extracts", String.valueOf(sizeOf(sqlExtracts)) }, { "Lookups", String.valueOf(sizeOf(lookups)) } };
		for (int i = 0; i < summaryRows.length; i++) {
			Row row = summary.createRow(i);
			Cell label = row.createCell(0);
			label.setCellValue(summaryRows[i][0]);
			label.setCellStyle(headerStyle);
			row.createCell(1).setCellValue(summaryRows[i][1] == null ? "" : summaryRows[i][1]);
		}
		summary.autoSizeColumn(0);
		summary.autoSizeColumn(1);

		String[] mappingHeaders = { "Project Name", "Map Name", "Source System", "Source Environment", "Source Table",
				"Source Column", "Target System", "Target Environment", "Target Table", "Target Column", "Business Rule" };
		addImpactSheet(workbook, "Impact As Source", mappingHeaders, impactAsSource, headerStyle);
		addImpactSheet(workbook, "Impact As Target", mappingHeaders, impactAsTarget, headerStyle);
		addImpactSheet(workbook, "Upstream Lineage", mappingHeaders, upstream, headerStyle);
		addImpactSheet(workbook, "Downstream Lineage", mappingHeaders, downstream, headerStyle);
		addImpactSheet(workbook, "Business Rules", new String[] { "Project Name", "Map Name", "Source System",
				"Source Environment", "Source Table", "Source Column", "Business Rule", "Extended Business Rule" },
				businessRules, headerStyle);
		addImpactSheet(workbook, "SQL Extracts", new String[] { "Project Name", "Map Name", "Source Extract Query" },
				sqlExtracts, headerStyle);
		addImpactSheet(workbook, "Lookups", new String[] { "Project Name", "Map Name", "Source System",
				"Source Environment", "Source Table", "Source Column", "Lookup On", "Lookup Column", "Lookup Condition" },
				lookups, headerStyle);
		return workbook;
	}

	private static int sizeOf(List list) {
		return list == null ? 0 : list.size();
	}

	private static void addImpactSheet(Workbook workbook, String sheetName, String[] headers, List rows,
			CellStyle headerStyle) {
		Sheet sheet = workbook.createSheet(sheetName);
		Row headerRow = sheet.createRow(0);
		for (int i = 0; i < headers.length; i++) {
			Cell cell = headerRow.createCell(i);
			cell.setCellValue(headers[i]);
			cell.setCellStyle(headerStyle);
		}
		int rowNumber = 1;
		if (rows != null) {
			for (Object item : rows) {
				String[] values = impactRowValues(sheetName, item);
				Row row = sheet.createRow(rowNumber++);
				for (int i = 0; i < values.length; i++) {
					row.createCell(i).setCellValue(values[i] == null ? "" : values[i]);
				}
			}
		}
		for (int i = 0; i < headers.length; i++) {
			sheet.autoSizeColumn(i);
		}
	}

	private static String[] impactRowValues(String sheetName, Object item) {
		if (item instanceof MappingVo) {
			MappingVo map = (MappingVo) item;
			return new String[] { map.getProjName(), map.getMappingName(), map.getSourceExtractQuery() };
		}
		MappingSpecificationVo spec = (MappingSpecificationVo) item;
		if ("Business Rules".equals(sheetName)) {
			return new String[] { spec.getProjName(), spec.getMapName(), spec.getSrcSystemName(), spec.getSrcEnvName(),
					spec.getSourceTable(), spec.getSourceColumn(), spec.getBusinessRule(), spec.getExtnBusRuleTrans() };
		}
		if ("Lookups".equals(sheetName)) {
			return new String[] { spec.getProjName(), spec.getMapName(), spec.getSrcSystemName(), spec.getSrcEnvName(),
					spec.getSourceTable(), spec.getSourceColumn(), spec.getLookUpColumn(), spec.getLookUp(),
					spec.getTrnsfLookupCondition() };
		}
		return new String[] { spec.getProjName(), spec.getMapName(), spec.getSrcSystemName(), spec.getSrcEnvName(),
				spec.getSourceTable(), spec.getSourceColumn(), spec.getTgtSystemName(), spec.getTgtEnvName(),
				spec.getTargetTable(), spec.getTargetColumn(), spec.getBusinessRule() };
	}

	/**
	 * Any exception is logged and turned into false, so callers cannot tell a failed delete from
	 * the DAO itself returning false.
	 */
	public boolean deleteSelectedTables(String stmIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.deleteSelectedTables(stmIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}

    public boolean deleteSelectedColumns(String stcmIds){
        SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
        try {
            return systemenvDao.deleteSelectedColumns(stcmIds);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return false;
        }
    }

	public Map<Integer, String> getTableNames(List<String> stmIdsList) {
		new SystemEnvironmentDao();

		return SystemEnvironmentDao.getTableNames(stmIdsList);

	}

	public List<CodeVo> loadColumnValidValues(String objectType, String objectId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		return systemenvDao.loadColumnValidValues(objectType, objectId);
	}

	public SMEnvironment fillMetadata(int systemId, String environmentName, SMEnvironment envObj) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		return systemenvDao.fillMetadata(systemId, environmentName, envObj);
	}

	public SMEnvironment fillMetadataWithReferenceId(int systemId, String environmentName, SMEnvironment envObj) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		return systemenvDao.fillMetadataWithReferenceId(systemId, environmentName, envObj);
	}

	/**
	 * Shortcut for the four-argument overload with no loading options, which includes invalid
	 * tables.
	 */
	public SMEnvironment fillMetadata(int iEnvironmentId, SMEnvironment oEnvironmentVo) {
		return fillMetadata(iEnvironmentId, oEnvironmentVo, null);
	}

	public SMEnvironment fillMetadata(int iEnvironmentId, SMEnvironment oEnvironmentVo, JSONObject loadingOptions) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		// Passes true for includeInvalidTables, unlike dataDictionaryDownload, which asks for
		// false.
		return systemEnvironmentDao.fillMetadata(iEnvironmentId, oEnvironmentVo, true, loadingOptions);
	}

	public SMEnvironment fillMetadataWorkflowStatus(int iEnvironmentId, SMEnvironment oEnvironmentVo) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.fillMetadataWorkflowStatus(iEnvironmentId, oEnvironmentVo);
	}

	public SMEnvironment fillMetadata(int iEnvironmentId, SMEnvironment oEnvironmentVo,
			boolean includeInvalidTables) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.fillMetadata(iEnvironmentId, oEnvironmentVo, includeInvalidTables, null);
	}

	public SMEnvironment fillMetadata(int iEnvironmentId, SMEnvironment oEnvironmentVo, boolean includeInvalidTables,
			JSONObject loadingOptions) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.fillMetadata(iEnvironmentId, oEnvironmentVo, includeInvalidTables, loadingOptions);
	}

	public SMEnvironment fillMetadataWithReferenceId(int environmenId, SMEnvironment envObj) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		return systemenvDao.fillMetadataWithReferenceId(environmenId, envObj);
	}

	public SMEnvironment getEnvironmentById(int iEnvironmentId) throws DaoException {
		new SystemEnvironmentDao();
		// Defaults enableSecurityUtils to true.
		return this.getEnvironmentById(iEnvironmentId, true);
	}

	public SMEnvironment getEnvironmentById(int iEnvironmentId, boolean enableSecurityUtils) throws DaoException {
		SystemEnvironmentDao systemEnvironmentsDao = new SystemEnvironmentDao();
		return systemEnvironmentsDao.getEnvironmentById(iEnvironmentId, enableSecurityUtils);
	}

	public SMEnvironment getEnvironment(int systemId, String environmentName) throws DaoException {
		SystemEnvironmentDao systemEnvironmentsDao = new SystemEnvironmentDao();
		return systemEnvironmentsDao.getEnvironment(systemId, environmentName);
	}

	// Get Header Row Cell Style
	public static CellStyle getHeaderCellStyle(Workbook workbook) {
		CellStyle style = workbook.createCellStyle();
		// The cast requires an XSSF (.xlsx) workbook; any other Workbook type throws
		// ClassCastException here.
		XSSFCellStyle cellStyle = (XSSFCellStyle) style;

		Font font = workbook.createFont();
		font.setColor(IndexedColors.WHITE.getIndex());
		font.setFontName("Century Gothic");
		font.setFontHeightInPoints(Short.parseShort("10"));
		cellStyle.setFont(font);

		// A custom RGB fill has no IndexedColors entry, so it must be set through XSSFColor.
		XSSFColor fillColor = new XSSFColor(new Color(39, 170, 225));

		cellStyle.setFillForegroundColor(fillColor);
		// The foreground fill colour only shows with a solid pattern; without it the cell stays
		// unfilled.
		cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		// Header Border
		cellStyle.setBorderLeft(BorderStyle.THIN);
		cellStyle.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());

		cellStyle.setBorderRight(BorderStyle.THIN);
		cellStyle.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());

		cellStyle.setBorderTop(BorderStyle.THIN);
		cellStyle.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());

		cellStyle.setAlignment(HorizontalAlignment.LEFT);

		return cellStyle;
	}

	// Download Data Dictionary by Environment
	public Workbook dataDictionaryDownload(int iEnvironmentId, boolean ifTblExtendedProperties,
			boolean ifColExtendedProperties, boolean ifValidValues, boolean ifTblIndexes, boolean ifColumnIndexes) {
		SMEnvironment environment = new SMEnvironment();
		// Fills the new environment in place and ignores the return value, leaving invalid tables
		// out of the dictionary.
		fillMetadata(iEnvironmentId, environment, false);
		return dataDictionaryDownload(environment, ifTblExtendedProperties, ifColExtendedProperties, ifValidValues,
				ifTblIndexes, ifColumnIndexes);
	}

	// Download Data Dictionary by Table list
	public Workbook downloadTableDataDictionary(List<String> stmIdList, boolean ifTblExtendedProperties,
			boolean ifColExtendedProperties, boolean ifValidValues, boolean ifTblIndexes, boolean ifColumnIndexes) {
		SMEnvironment environment = new SMEnvironment();
		// The environment is resolved from the table ids first, because the next step needs its
		// environment id.
		environment = getEnvironMentByTableIds(stmIdList, environment);
		// Loads workflow status for that environment. The full fillMetadata pass used by the
		// environment-based download is not run here.
		fillMetadataWorkflowStatus(environment.getEnvironmentId(), environment);
		return dataDictionaryDownload(environment, ifTblExtendedProperties, ifColExtendedProperties, ifValidValues,
				ifTblIndexes, ifColumnIndexes);
	}

	// Get Environment MetaData by stmIdList
	public SMEnvironment getEnvironMentByTableIds(List<String> stmIdList, SMEnvironment environment) {
		// Uses the user-scoped DAO, like the delete methods.
		SystemEnvironmentDao systemEnvironmentsDao = new SystemEnvironmentDao(userDetails);
		return systemEnvironmentsDao.getEnvironMentByTableIds(stmIdList, environment);
	}

    /*
     * Builds the Excel data dictionary workbook for a system environment: table fields,
     * column fields, valid values, indexes and extended-property configuration sheets.
     */
    private Workbook dataDictionaryDownload(SMEnvironment environment, boolean tableExtendedPropertiesFlag,
	            boolean colExtendedPropertiesFlag, boolean validValuesFlag, boolean tableIndexesFlag,
	            boolean colIndexesFlag) {
		// Tables from all schemas are combined in schema order, which sets the order of data rows
		// on every sheet.
		LinkedList<SMTable> tables = new LinkedList<SMTable>();

		for (SMSchema schema : environment.getSchemas()) {
			tables.addAll(schema.getAllTables());
		}

        AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();

       XSSFWorkbook workbook = new XSSFWorkbook();

        POIXMLProperties props = workbook.getProperties();
        POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
        String installedVersion;

        try {
            // If the map has no AMM_VERSION_INSTALLED entry, String.valueOf writes the text "null"
            // as the version.
            installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
        } catch (DaoException exception) {
            // A failed version lookup does not stop the export; the fixed fallback is written
            // instead.
            installedVersion = "10.0";
        }
        // Stores the installed version in the workbook's core properties rather than in any sheet.
        coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);

	    // All eight sheets are always created with header rows, even when their flag is off, so
	    // the workbook layout stays fixed.
	    Sheet tableDetailssheet = workbook.createSheet("Table Fields");
	    tableDetailssheet.setDefaultColumnWidth(40);

	    Sheet columnDetailsSheet = workbook.createSheet("Column Fields");
	    columnDetailsSheet.setDefaultColumnWidth(40);

	    Sheet columnValidValuesSheet = workbook.createSheet("Column Valid Values");
	    columnValidValuesSheet.setDefaultColumnWidth(40);

	    Sheet tableIndexesSheet = workbook.createSheet("Table Indexes");
	    tableIndexesSheet.setDefaultColumnWidth(40);

	    Sheet columnIndexesSheet = workbook.createSheet("Column Indexes");
	    columnIndexesSheet.setDefaultColumnWidth(40);

	    Sheet tableExtPropConfigSheet = workbook.createSheet("Table Ext Prop config");
	    tableExtPropConfigSheet.setDefaultColumnWidth(40);

	    Sheet columnExtPropConfigSheet = workbook.createSheet("Column Ext Prop config");
	    columnExtPropConfigSheet.setDefaultColumnWidth(40);

	    Sheet validValueExtPropConfigSheet = workbook.createSheet("Valid Values Ext Prop config");
	    validValueExtPropConfigSheet.setDefaultColumnWidth(40);

	    // Create table details sheet header row
        final LinkedHashSet tableHeaderList = getExcelMetadataTblHeader();

		List<Object> arrayList = new ArrayList<Object>(tableHeaderList);
		// Maps each standard header to its column index. indexOf gives the right position only
		// because the list comes from a LinkedHashSet with no duplicates; Collectors.toMap would
		// throw on a duplicate key anyway. Extended-property keys are appended later with index
		// equal to the map size, so the map and the header row must grow together.
		HashMap<Object, Integer> headersMap = (HashMap<Object, Integer>) arrayList.stream()
				.collect(Collectors.toMap(arrayList1 -> arrayList1, arrayList1 -> {
					return arrayList.indexOf(arrayList1);
				}));
	    CellStyle style = getHeaderCellStyle(workbook);
	    Cell tableCell = null;
	    Row tableHeaderRow = tableDetailssheet.createRow(0);
        createHeaderForSheet(tableHeaderList, tableHeaderRow, 0, style);

	    // Create column details sheet header row
        final LinkedHashSet columnHeaderList = getExcelMetadataColHeader();

		List<Object> columnList = new ArrayList<Object>(columnHeaderList);
	    HashMap<Object, Integer> colHeadersMap = (HashMap<Object, Integer>) columnList.stream()
				.collect(Collectors.toMap(column -> column, column -> {
					return columnList.indexOf(column);
				}));
	    Cell columnCell = null;
	    Row colHeaderRow = columnDetailsSheet.createRow(0);
        createHeaderForSheet(columnHeaderList, colHeaderRow, 0, style);

	    // Create valid values sheet header row
        final LinkedHashSet columnValidValuesHeaders = getCodeValuesColHeader();

		List<Object> validValuesList = new ArrayList<Object>(columnValidValuesHeaders);
		HashMap<Object, Integer> colValidHeadersMap = (HashMap<Object, Integer>) validValuesList.stream()
				.collect(Collectors.toMap(validValues -> validValues, validValues -> {
					return validValuesList.indexOf(validValues);
				}));
	    Row colValidValuesRow = columnValidValuesSheet.createRow(0);
        createHeaderForSheet(columnValidValuesHeaders, colValidValuesRow, 0, style);

	    // Create table indexes details sheet header row
	    LinkedHashSet tableIndexesHeaders = new LinkedHashSet(ApplicationConstants.METADATA_EXCEL_TABLE_INDEXES_HEADER);
	    Row tableIndexesRow = tableIndexesSheet.createRow(0);
	    createHeaderForSheet(tableIndexesHeaders, tableIndexesRow, 0, style);

	    // Create column indexes details sheet header row
	    LinkedHashSet columnIndexesHeaders = new LinkedHashSet(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER);
	    Row colIndexesRow = columnIndexesSheet.createRow(0);
	    createHeaderForSheet(columnIndexesHeaders, colIndexesRow, 0, style);

	    // Create table extended property details sheet
	    LinkedHashSet tableExtPropHeaders = new LinkedHashSet(ApplicationConstants.METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER);
	    Row tableExtPropRow = tableExtPropConfigSheet.createRow(0);
	    createHeaderForSheet(tableExtPropHeaders, tableExtPropRow, 0, style);

	    // Create column extended property details sheet header row
	    LinkedHashSet columnExtPropHeaders = new LinkedHashSet(ApplicationConstants.METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER);
	    Row colExtPropRow = columnExtPropConfigSheet.createRow(0);
	    createHeaderForSheet(columnExtPropHeaders, colExtPropRow, 0, style);

	    // Create valid values extended property details sheet header row
	    LinkedHashSet validValueExtPropConfig = new LinkedHashSet(ApplicationConstants.VALID_VALUE_EXT_PROP_CONFG_HEADER);
	    Row validValueExtPropRow = validValueExtPropConfigSheet.createRow(0);
	    createHeaderForSheet(validValueExtPropConfig, validValueExtPropRow, 0, style);

	    SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();

	    Map<Integer, List<SMIndex>> allColumnIndexes = null;
	    List<String> indexNames = new ArrayList<String>();
	    // Index and valid-value data are loaded once for the whole environment, and only when
	    // requested. Later reads of these maps sit behind the same flags, so a null map is never
	    // dereferenced.
	    if(colIndexesFlag || tableIndexesFlag) {
	        allColumnIndexes = systemEnvironmentDao.getColumnIndexesBySceId(environment.getEnvironmentId()+"");
	    }

	    Map<Integer, List<CodeVo>> allColumnValidValues = null;
	    if(validValuesFlag) {
	        allColumnValidValues = systemEnvironmentDao.loadValidValuesByEnvId(environment.getEnvironmentId()+"");
	    }

	    // The same helper serves tables, columns and code values and is built from this class's
	    // userDetails.
	    KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
	    KeyValue kv = new KeyValue();
	    kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
	    kv.setParentObjectId(environment.getEnvironmentId()+"");
	    kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);

	    // Global table property definitions supply the option lists that per-table values lack.
	    List<KeyValue> tableGlobalkeyValues = keyValueHelper.getKeyValueConfig(kv);

	    // kv is reused. Only the object type changes between the table and column lookups.
	    kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
	    kv.setParentObjectId(environment.getEnvironmentId()+"");
	    kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);

	    List<KeyValue> columnGlobalkeyValues = keyValueHelper.getKeyValueConfig(kv);

	    // Data row counters start at 0 and rows are written at counter + 1 to leave the header row
	    // alone. Config counters start at 1 and are used directly.
	    int tabledetailsRowPosition          = 0;
	    int columndetailsRowPosition         = 0;
	    int columnValidValuesPosition        = 0;
	    int colIndexesRowPosition            = 0;
	    int tableIndexesRowPosition          = 0;
	    // Config sheets use post-increment on these counters, so each holds the next free row when
	    // the loop ends.
	    int tableExtProConfigPosition        = 1;
	    int columnExtProConfigPosition       = 1;
	    int validValueExtProConfigPosition   = 1;

	    for (SMTable smTable : tables) {
	    	// Empty defaults keep the loops below harmless when the extended property flag is off.
	    	List<KeyValue> extendedProperties = new ArrayList<KeyValue>();
	    	LinkedHashSet<String> tblExtndhdrKeys = new LinkedHashSet<String>();

	    	// Add user defined columns from table object
	    	if(tableExtendedPropertiesFlag){
	    		 KeyValue keyValue = new KeyValue();
		         keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
		         keyValue.setObjectId(smTable.getSTMId() + "");
		         keyValue.setFromParent(true);
		         extendedProperties = keyValueHelper.getAllKeyValues(keyValue);

		      // Add combo box subvalues
		         extendedProperties.stream()
		        .forEach( tablKeyObj -> {
		        	// Matches global definitions ignoring case. Properties without a global
		        	// definition keep whatever sub-values they had.
		        	KeyValue globalKeyValue = tableGlobalkeyValues.stream()
		        			.filter(globalKeyObj -> globalKeyObj.getKey().equalsIgnoreCase(tablKeyObj.getKey()))
		        			.findAny().orElse(null);
	                if(globalKeyValue != null) {
	                	tablKeyObj.setKeyValues(globalKeyValue.getSubKeyValues());
	                }
		        });

				// Keys are upper-cased before comparing with the header list, so keys differing
				// only in case share one column.
				tblExtndhdrKeys = new LinkedHashSet<String>(extendedProperties.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList())) ;

				// After this, only keys with no column yet remain. A key equal to a standard
				// header keeps that header's index, so its value is written over the standard cell
				// set further down.
				tblExtndhdrKeys.removeAll(tableHeaderList);
				// New headers start at the current header-list size, which equals the map size
				// because both grow with the same keys. Example: with 23 standard headers, a first
				// table adding COLOR and SIZE puts them at columns 23 and 24. A later table adding
				// SIZE and OWNER writes only OWNER, at 25.
				createHeaderForSheet(tblExtndhdrKeys, tableHeaderRow, tableHeaderList.size(), style);

				tblExtndhdrKeys.stream().forEach( value -> {
					if(!headersMap.keySet().contains(value))
						headersMap.put(value,headersMap.size());
				});

	    	}
	    	int presentrow = 0;
	        // One data row per table, below the header.
	        Row dataRow = tableDetailssheet.createRow(tabledetailsRowPosition+1);

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableName());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getExpandedLogicalName());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getWorkflowStatus());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableDefinition());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableComments());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getLogicalTableName());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableType().name());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getBusinessEntityType());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined1());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined2());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined3());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined4());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined5());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined6());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined7());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined8());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined9());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getUserDefined10());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        // Writes the yes/no flag as text.
	        tableCell.setCellValue(smTable.isUsedInGapAnalysis() ? "Y" : " N");

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getFileType());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getFileLocation());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableClass());

	        tableCell = dataRow.createCell(presentrow++);
	        tableCell.setCellType(CellType.STRING);
	        tableCell.setCellValue(smTable.getTableAlias());

	         for (KeyValue sysObj : extendedProperties) {

	        	// Extended cells are placed by key, not in sequence, so a table without some keys
	        	// leaves gaps in those columns. The lookup relies on the key having been
	        	// registered above; when table extended properties are off the list is empty and
	        	// nothing is looked up.
	        	Cell extendedPropCell = dataRow.createCell(headersMap.get(sysObj.getKey().toUpperCase()));
	        	extendedPropCell.setCellType(CellType.STRING);
	        	// Null values become empty so the replace, concatenation and length calls below do
	        	// not fail.
	        	if(sysObj.getValue() == null) {
	        		sysObj.setValue("");
	        	}

	        	// Choice-type properties list the selected value first in red, followed by the
	        	// other options.
	        	if("Combo Box".equalsIgnoreCase(sysObj.getUIType().toString()) ||
	        			"Radio".equalsIgnoreCase(sysObj.getUIType().toString()) ||
	        			"List".equalsIgnoreCase(sysObj.getUIType().toString())) {
	        		if(sysObj.getKeyValues() != null && !sysObj.getKeyValues().isEmpty()) {
	        			String cellValue = sysObj.getKeyValues().stream()
	        					.map(KeyValue::getValue).collect(Collectors.joining("\n"));

	        			Font font = workbook.createFont();
	            		// Example: options Low, Medium, High with value Low. The joined text
	            		// "Low\nMedium\nHigh" becomes "\nMedium\nHigh" and trims to
	            		// "Medium\nHigh". The cell then reads "Low \nMedium\nHigh", with the first
	            		// three characters red. replace removes every occurrence, including inside
	            		// longer option texts.
	            		cellValue = cellValue.replace(sysObj.getValue(), "");
	        			cellValue = sysObj.getValue()+" \n" + cellValue.trim();
	                	font.setColor(IndexedColors.RED.getIndex());
	                	XSSFRichTextString string = new XSSFRichTextString(cellValue);
	                	// The red range covers only the selected value, not the space and line
	                	// break added after it.
	                	string.applyFont(0, sysObj.getValue().length(), font);

	                	// Style is applied before the rich text value is set.
	                	extendedPropCell.setCellStyle(getDataCellReportStyle(workbook));
	                	extendedPropCell.setCellValue(string);
	                }else {
	                	extendedPropCell.setCellValue(sysObj.getValue());
                }

	        	}else {
	        		extendedPropCell.setCellValue(sysObj.getValue());
	        	}

	        	int columnRow = 0;
	 	        // One config row per property per table, so a key used by many tables repeats.
	 	        // Rows start at 1 because row 0 holds the header.
	 	        Row tableExtProConfigRow = tableExtPropConfigSheet.createRow(tableExtProConfigPosition++);
	 	        Cell tableExtProConfigCell = tableExtProConfigRow.createCell(columnRow++);
	 	      	tableExtProConfigCell.setCellType(CellType.STRING);
	 	      	tableExtProConfigCell.setCellValue(sysObj.getKey().toUpperCase());

	 	       tableExtProConfigCell = tableExtProConfigRow.createCell(columnRow++);
               tableExtProConfigCell.setCellType(CellType.STRING);
               tableExtProConfigCell.setCellValue(sysObj.getUIType().toString());

	         }

		        // Each table's columns are written straight after that table's row, so columns
		        // keep table order.
		        Collection<SMColumn> columns = smTable.getColumns();

		        for (SMColumn smColumn : columns) {
                    // Writes the system and environment names into the environment's own column
                    // objects, so the caller sees them after the download.
                    smColumn.setSystemName(environment.getSystemName());
                    smColumn.setEnvironmentName(environment.getSystemEnvironmentName());
		        	List<KeyValue> columnProperties = new ArrayList<KeyValue>();
		        	LinkedHashSet<String> columnExtndKeys = new LinkedHashSet<String>();
		        	// Column extended properties follow the same steps as table ones, using the
		        	// column-level global definitions.
		        	if(colExtendedPropertiesFlag){
			        	KeyValue keyValue = new KeyValue();
		    	        keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
		    	        keyValue.setObjectId(smColumn.getSTCMId() + "");
		    	        keyValue.setFromParent(true);
		    	        columnProperties = keyValueHelper.getAllKeyValues(keyValue);

		    	     // Add combo box subvalues
		    	        columnProperties.stream().forEach( colKeyObj -> {
		        			// Case-insensitive match, as for tables.
		        			KeyValue globalKeyValue = columnGlobalkeyValues.stream()
		    		    			.filter(globalKeyObj -> globalKeyObj.getKey().equalsIgnoreCase(colKeyObj.getKey()))
		    		    			.findAny().orElse(null);

		    	            if(globalKeyValue != null) {
		    	            	colKeyObj.setKeyValues(globalKeyValue.getSubKeyValues());
		    	            }

	    		        });
		    	        columnExtndKeys = new LinkedHashSet<String>(columnProperties.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList())) ;

		    	        columnExtndKeys.removeAll(columnHeaderList);
		    	        createHeaderForSheet(columnExtndKeys, colHeaderRow, columnHeaderList.size(), style);

						columnExtndKeys.stream().forEach( value -> {
							if(!colHeadersMap.keySet().contains(value))
								colHeadersMap.put(value,colHeadersMap.size());
						});
		        	}
		        	int columnRow = 0;
			        // One row per column in table order; the counter is shared across all tables.
			        Row columnDataRow = columnDetailsSheet.createRow(columndetailsRowPosition+1);

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getTableName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getExpandedLogicalName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getWorkflowStatus());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnDefinition());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getLogicalColumnName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnDatatype());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getStorageType());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnDataDomain());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnLength());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnPrecision());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnDBDefaultValue());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnETLDefaultValue());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isColumnIdentityFlag()? "Y" : "N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isColumnNullableFlag() ? "Y" : "N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getMinimumValue());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getMaximumValue());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getPercentNullValue());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnScale());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isPrimaryKeyFlag() ? "Y" : "N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isNaturalKeyFlag() ? "Y" : "N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isForeignKeyFlag() ? "Y" : "N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getForeignKeyTableName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getForeignKeyColumnName());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnComments());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined1());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined2());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined3());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined4());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined5());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined6());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined7());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined8());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined9());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getUserDefined10());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isUsedInGapAnalysis() ? "Y" : " N");

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getFileStartingPosition());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnClass());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.getColumnAlias());

			        columnCell = columnDataRow.createCell(columnRow++);
			        columnCell.setCellType(CellType.STRING);
			        columnCell.setCellValue(smColumn.isBusinessKeyFlag() ? "Y" : "N");

			        for (KeyValue sysObj : columnProperties) {
			        	// Same placement rule as the table sheet, using colHeadersMap for the
			        	// column sheet.
			        	Cell extendedPropCell = columnDataRow.createCell(colHeadersMap.get(sysObj.getKey().toUpperCase()));
			        	extendedPropCell.setCellType(CellType.STRING);

			        	if(sysObj.getValue() == null) {
			        		sysObj.setValue("");
			        	}

			        	if("Combo Box".equalsIgnoreCase(sysObj.getUIType().toString()) ||
			        			"Radio".equalsIgnoreCase(sysObj.getUIType().toString()) ||
			        			"List".equalsIgnoreCase(sysObj.getUIType().toString())) {
			        		if(sysObj.getKeyValues() != null && !sysObj.getKeyValues().isEmpty()) {
			        			String cellValue = sysObj.getKeyValues().stream()
			        					.map(KeyValue::getValue).collect(Collectors.joining("\n"));

			        			// Same selected-value-first layout as for table properties.
			        			cellValue = cellValue.replace(sysObj.getValue(), "");
			        			cellValue = sysObj.getValue()+" \n" + cellValue.trim();
			            		Font font = workbook.createFont();
			                	font.setColor(IndexedColors.RED.getIndex());
			                	XSSFRichTextString string = new XSSFRichTextString(cellValue);
			                	string.applyFont(0, sysObj.getValue().length(), font);

			        			extendedPropCell.setCellStyle(getDataCellReportStyle(workbook));
			                	extendedPropCell.setCellValue(string);
			                }else {
			                	extendedPropCell.setCellValue(sysObj.getValue());
                        }

			        	}else {
                        extendedPropCell.setCellValue(sysObj.getValue());
                    }

			        	int columnRownum = 0;
				        // Column property config rows follow the same one-row-per-property rule,
				        // starting below the header.
				        Row columnExtProConfigRow = columnExtPropConfigSheet.createRow(columnExtProConfigPosition++);
				        Cell columnExtProConfigCell = columnExtProConfigRow.createCell(columnRownum++);
				        columnExtProConfigCell.setCellType(CellType.STRING);
				        columnExtProConfigCell.setCellValue(sysObj.getKey().toUpperCase());

				        columnExtProConfigCell = columnExtProConfigRow.createCell(columnRownum++);
		                columnExtProConfigCell.setCellType(CellType.STRING);
		                columnExtProConfigCell.setCellValue(sysObj.getUIType().toString());
			        }

		        	// Empty when neither index flag is set, so the index loop does not run.
		        	List<SMIndex> columnIndexes = new ArrayList<SMIndex>();
		        	if(colIndexesFlag || tableIndexesFlag) {
		        		// Indexes are keyed by column id. A column with no entry gets an empty
		        		// list, so no index rows are written for it.
		        		columnIndexes = allColumnIndexes.get(smColumn.getSTCMId());
		        		columnIndexes = columnIndexes == null ? new ArrayList<>() : columnIndexes;
		        	}

			        Cell colIndexCell = null;

			        // Each index of the column gives at most one Column Indexes row and at most
			        // one Table Indexes row.
			        for (SMIndex smIndex : columnIndexes) {
			        	int colIndexesCell = 0;
			        	int tableIndexesCell = 0;

			        	if(colIndexesFlag) {
							// Row 0 is the header, hence the +1. The counter advances once per
							// index row.
							Row colIndexesRows = columnIndexesSheet.createRow(colIndexesRowPosition+1);

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smTable.getTableName());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smColumn.getColumnName());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getName());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getType());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getOwner());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getUniqueness());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getSortOrder());

							colIndexCell = colIndexesRows.createCell(colIndexesCell++);
							colIndexCell.setCellType(CellType.STRING);
							colIndexCell.setCellValue(smIndex.getOrdinalPosition());
			        	 colIndexesRowPosition++;
			            }

			        	// Create a row in the Table Indexes sheet only if the index is not listed yet
			        	if(tableIndexesFlag) {
			        		// Deduplicates by index name across the whole environment, not per
			        		// table. A multi-column index appears once, under the table and values
			        		// of the first column that carries it.
			        		if(!indexNames.contains(smIndex.getName())) {
			        			if(!indexNames.contains(smIndex.getName()))
			        			indexNames.add(smIndex.getName());

			        			// Only the first occurrence of a name produces a row, and only
			        			// then does the counter advance.
			        			Row tableIndexesRows = tableIndexesSheet.createRow(tableIndexesRowPosition+1);

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smTable.getTableName());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getName());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getType());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getOwner());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getUniqueness());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getSortOrder());

			        			colIndexCell = tableIndexesRows.createCell(tableIndexesCell++);
			        			colIndexCell.setCellType(CellType.STRING);
			        			colIndexCell.setCellValue(smIndex.getOrdinalPosition());
			        			tableIndexesRowPosition++;
			        		}
			        	}
			        }

			        // Empty when valid values are off, so no lookups are made.
			        List<CodeVo> loadColumnValidValues = new ArrayList<CodeVo>();
			        if(validValuesFlag) {
			        	// A column with no valid values gets an empty list and adds no rows.
			        	loadColumnValidValues = allColumnValidValues.get(smColumn.getSTCMId());
			        	loadColumnValidValues = loadColumnValidValues == null ? new ArrayList<>() : loadColumnValidValues;
			        }
			        Cell validValueCell = null;
			        for (CodeVo codeVo : loadColumnValidValues) {
			        	// Reuses the kv object from the global lookups. Those lists were already
			        	// fetched, so overwriting its fields here does not affect them. Every
			        	// field set here stays set for the next code value.
			        	kv.setObjectId(codeVo.getCodeId());
			        	kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
			        	kv.setParentObjectTypeId("-1");
			            kv.setFromParent(true);
			            kv.setHtml(false);
			            kv.setVisibility(1);
			            kv.setFormProperty(0);
			            kv.setGridProperty(0);
			            kv.setPivoTable(0);
			            kv.setPublished(false);
			            // One configuration lookup per valid value, so large code sets mean many
			            // calls.
			            List<KeyValue> codeValueProperties = keyValueHelper.getKeyValueConfig(kv);

			          // Create code value details sheet header columns
			    	    LinkedHashSet<String> codeValueExtndKeys = new LinkedHashSet<String>(codeValueProperties.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList())) ;
			    	    // Same header-extension rule as tables and columns, applied to the valid
			    	    // values sheet.
			    	    codeValueExtndKeys.removeAll(columnValidValuesHeaders);
			    	    createHeaderForSheet(codeValueExtndKeys, colValidValuesRow, columnValidValuesHeaders.size(),style);

			    	    codeValueExtndKeys.stream().forEach( value -> {
							if(!colValidHeadersMap.keySet().contains(value))
			    				colValidHeadersMap.put(value,colValidHeadersMap.size());
			    		});

						int vaidValueRow = 0;
						// One row per valid value; the counter is shared across all columns.
						Row validValueRow = columnValidValuesSheet.createRow(columnValidValuesPosition+1);

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(smTable.getTableName());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(smColumn.getColumnName());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getCodeName());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getCodeValue());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getDescription());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getStartDate());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getEndDate());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField1());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField2());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField3());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField4());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField5());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField6());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField7());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField8());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField9());

						validValueCell = validValueRow.createCell(vaidValueRow++);
						validValueCell.setCellType(CellType.STRING);
						validValueCell.setCellValue(codeVo.getUserDefinedField10());

				         // Code value properties follow the same placement and selected-value
				         // layout as table and column properties.
				         for (KeyValue sysObj : codeValueProperties) {
				        	Cell codeExtendedPropCell = validValueRow.createCell(colValidHeadersMap.get(sysObj.getKey().toUpperCase()));
				        	codeExtendedPropCell.setCellType(CellType.STRING);

				        	if(sysObj.getValue() == null) {
				        		sysObj.setValue("");
				        	}

				        	if("Combo Box".equalsIgnoreCase(sysObj.getUIType().toString()) ||
				        			"Radio".equalsIgnoreCase(sysObj.getUIType().toString()) ||
				        			"List".equalsIgnoreCase(sysObj.getUIType().toString())) {
				        		if(sysObj.getKeyValues() != null && !sysObj.getKeyValues().isEmpty()) {
				        			String cellValue = sysObj.getKeyValues().stream()
				        					.map(KeyValue::getValue).collect(Collectors.joining("\n"));

				        			Font font = workbook.createFont();
				            		cellValue = cellValue.replace(sysObj.getValue(), "");
				        			cellValue = sysObj.getValue()+" \n" + cellValue.trim();
				                	font.setColor(IndexedColors.RED.getIndex());
				                	XSSFRichTextString string = new XSSFRichTextString(cellValue);
				                	string.applyFont(0, sysObj.getValue().length(), font);

				                	codeExtendedPropCell.setCellStyle(getDataCellReportStyle(workbook));
				                	codeExtendedPropCell.setCellValue(string);
				                }else {
				                	codeExtendedPropCell.setCellValue(sysObj.getValue());
                            }
				        	}else {
				        	codeExtendedPropCell.setCellValue(sysObj.getValue());
                        }

				        	int columnRownum = 0;
					        // Valid value config rows are appended in the same way, one per
					        // property per code value.
					        Row validValueExtProConfigRow = validValueExtPropConfigSheet.createRow(validValueExtProConfigPosition++);
					        Cell validValueExtPropConfigCell = validValueExtProConfigRow.createCell(columnRownum++);
					        validValueExtPropConfigCell.setCellType(CellType.STRING);
					        validValueExtPropConfigCell.setCellValue(sysObj.getKey().toUpperCase());

					        validValueExtPropConfigCell = validValueExtProConfigRow.createCell(columnRownum++);
					        validValueExtPropConfigCell.setCellType(CellType.STRING);
					        validValueExtPropConfigCell.setCellValue(sysObj.getUIType().toString());
				         }
				         // Runs once per valid value. The next code value's new keys then start
				         // after these in both the header row and colValidHeadersMap.
				         columnValidValuesHeaders.addAll(codeValueExtndKeys);
				        columnValidValuesPosition++;
			        }

			        // Grows the column header list per column so the next column's new keys start
			        // after all keys seen so far, matching the indices in colHeadersMap.
			        columnHeaderList.addAll(columnExtndKeys);

		        	columndetailsRowPosition++;
		        }

		        // Must run before the next table is processed. Otherwise the next removeAll keeps
		        // this table's keys and their headers are written again at a wrong start column.
		        tableHeaderList.addAll(tblExtndhdrKeys);
	        tabledetailsRowPosition++;
	    }

	    // The marker row goes directly after the last property row. On a sheet with no properties
	    // it lands at row 1.
	    Row columnExtpropEmtyValue = columnExtPropConfigSheet.createRow(columnExtProConfigPosition);
	    Cell acceptEmptykeyValuecell =columnExtpropEmtyValue.createCell(0);
	    acceptEmptykeyValuecell.setCellType(CellType.STRING);
	    acceptEmptykeyValuecell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");

        acceptEmptykeyValuecell = columnExtpropEmtyValue.createCell(1);
        acceptEmptykeyValuecell.setCellType(CellType.STRING);
        acceptEmptykeyValuecell.setCellValue("TRUE");

	    // Table config positions start at 1 and only ever increase, so this row never overwrites
	    // the header.
	    Row tableExtpropEmtyValue = tableExtPropConfigSheet.createRow(tableExtProConfigPosition);
	    acceptEmptykeyValuecell = tableExtpropEmtyValue.createCell(0);
	    acceptEmptykeyValuecell.setCellType(CellType.STRING);
	    acceptEmptykeyValuecell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");

	    acceptEmptykeyValuecell = tableExtpropEmtyValue.createCell(1);
	    acceptEmptykeyValuecell.setCellType(CellType.STRING);
	    acceptEmptykeyValuecell.setCellValue("TRUE");

	    // Every config sheet ends with the marker row, even when it has no property rows.
	    Row validValueExtpropEmtyValue = validValueExtPropConfigSheet.createRow(validValueExtProConfigPosition);
	    acceptEmptykeyValuecell = validValueExtpropEmtyValue.createCell(0);
	    acceptEmptykeyValuecell.setCellType(CellType.STRING);
	    acceptEmptykeyValuecell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");

	    acceptEmptykeyValuecell = validValueExtpropEmtyValue.createCell(1);
	    acceptEmptykeyValuecell.setCellType(CellType.STRING);
	    acceptEmptykeyValuecell.setCellValue("TRUE");

	    // Nothing is written to disk here; the caller receives the workbook in memory.
	    return workbook;
	}

	/**
	 * Writes one string header cell per set element, in the set's iteration order, starting at
	 * column position. Elements must be Strings. The AtomicInteger is a counter the lambda is
	 * allowed to update.
	 */
	public static void createHeaderForSheet(Set tableHeaderList, Row headerRow, int position, CellStyle style) {
		AtomicInteger atomicInteger = new AtomicInteger(position);
		tableHeaderList.stream().forEach(s -> {
			Cell headerCell = headerRow.createCell(atomicInteger.getAndIncrement());
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(style);
			headerCell.setCellValue((String) s);
		});
	}

	/**
	 * Writes the environment to an XML file and returns the file path as the user object. An
	 * unknown id gives success false. On an exception the status is returned as constructed, with
	 * no path.
	 */
	public RequestStatus exportEnvironment(int environmentId) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SMEnvironment environment = getEnvironmentById(environmentId);
			if (environment != null) {
				fillMetadata(environment.getEnvironmentId(), environment, false, null);
				String fileName = environment.getSystemEnvironmentName().trim();
				Timestamp timeStamp = new Timestamp(new Date().getTime());
				String filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "System Manager" + ApplicationUtil.AMM_FILE_SEPERATOR + "exportSMEnvironment"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + fileName + ApplicationUtil.AMM_FILE_SEPERATOR;
				File file = new SaferFile(filePath);
				if (!file.exists() && !file.mkdirs()) {
					logger.debug("Failed to create directory");
				}
				// An environment named "Sales" exported at epoch millis 1234 is written as
				// "Sales_1234.xml", inside a folder also named "Sales".
				fileName = fileName + "_" + timeStamp.getTime() + ".xml";
				filePath = filePath + fileName;
				SMXMLUtil.saveEnvironment(environment, filePath);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(filePath);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch(Exception e) {
			logger.error("Exception Occured in exportSpecificationTemplate method ",e);
		}
		return requestStatus;
	}

	/**
	 * On an exception the returned status carries no environment, and its success is left as
	 * constructed.
	 */
	public RequestStatus importEnvironment(int sysId, String environmentName, String filePath, String dataBaseType) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SMEnvironment environment = SMXMLUtil.loadEnvironmentNew(filePath, true, new ArrayList<>(), userDetails.getUserId(), dataBaseType);
			requestStatus.setRequestSuccess(true);
			requestStatus.setUserObject(environment);
		} catch(Exception e) {
			logger.error("Exception Occured in importEnvironment method ",e);
		}
		return requestStatus;
	}

	/**
	 * Builds a DB environment from an XML file and attaches it to the form's system. The created
	 * and modified audit fields both get userId. The form's system id must be numeric or parseInt
	 * throws.
	 */
	public DBEnvironment getMetadataFromFile(String filePath, SystemEnvironmentForm sysEnvForm,  List<String> selectedObjectsList, boolean canSkipColumns, boolean importColumnComments, boolean parseHiveComplexDataType, String userId) {
		SMEnvironment environment = SMXMLUtil.loadEnvironmentNew(filePath, canSkipColumns, selectedObjectsList, userId, sysEnvForm.getDataBaseType());
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(userId);
		auditHistory.setCreatedDate(new Date());
		auditHistory.setLastModifiedBy(userId);
		auditHistory.setLastModifiedDate(new Date());
		environment.setAuditHistory(auditHistory);
		environment.setDatabaseType(sysEnvForm.getDataBaseType());
		SystemLoaderHelper loaderHelper = new SystemLoaderHelper();
		DBEnvironment dbEnvironment = loaderHelper.loadEnvironment(environment);
		dbEnvironment.setEnvironmentName(sysEnvForm.getSysEnvironmentName());
		DBSystem dBSystem = new DBSystem();
		dBSystem.setSystemId(Integer.parseInt(sysEnvForm.getSystemId()));
		dBSystem.setSystemName(sysEnvForm.getSystemName());
		dbEnvironment.setSystem(dBSystem);
		if(parseHiveComplexDataType) {
			String[] complexTypeArray = {"struct", "array", "map", "uniontype"};
			List<String> arraylist = Arrays.asList(complexTypeArray);
			dbEnvironment.getSchemas().values().stream().forEach(schema ->  
				schema.getAllLists().values().stream().forEach(tables ->
					tables.stream().forEach(table -> 
						table.getColumnMap().values().stream().forEach(column -> {
							// Despite its name, this holds the data type as loaded, not
							// lower-cased. A null data type throws here.
							String dataTypeLowerCase = column.getDatatype();
							String complex = "";
							// A type counts as complex when the text before its first "<" is one
							// of these four names, so "array<string>" gives "array". The match is
							// case-sensitive.
							if(dataTypeLowerCase.contains("<")) {
								complex = dataTypeLowerCase.substring(0, dataTypeLowerCase.indexOf("<"));
							}
							// Types with "(" after the first character also go through the filler:
							// "decimal(10,2)" has "(" at index 7. Plain "string" passes neither
							// test and is left as it is.
							if(arraylist.contains(complex) || dataTypeLowerCase.indexOf("(") > 0) {
								// The nullable flag is saved and put back, so the column keeps the
								// value it had before its data type was parsed.
								boolean nullableFlag = column.isNullableFlag();
								HiveComplexTypeFiller hiveComplexTypeFiller = new HiveComplexTypeFiller(dbEnvironment, table, column, userId, column.getCreatedDatetime(), userId, column.getCreatedDatetime());
								hiveComplexTypeFiller.parseColumnDataType(dbEnvironment, table, column, column.getDatatype(), userId, column.getCreatedDatetime(), userId, column.getCreatedDatetime());
								column.setNullableFlag(nullableFlag);
							}
						})
					)));
		}
		return dbEnvironment;
	}

	/**
	 * Resolves each table's and column's business term path to an id, sets that id on the DB
	 * objects, and writes term associations for the stored tables and columns.
	 */
	public void insertBusinessTermIdsByPath(DBEnvironment dbEnvironment, boolean updateAddMode, boolean updateAddInvalidateMode)
	throws IllegalArgumentException, SQLException, RelationshipDetailNotFoundException {
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		Map<String,Integer> businessTermIdByPath = businessTermsHelper.getBusinessTermIdByPath();
		// With no business terms defined, nothing is linked and no relationship is created.
		if(!businessTermIdByPath.isEmpty()) {
			SMEnvironment environment = new SMEnvironment();
			// The stored environment supplies each table's STM id and each column's STCM id. These
			// ids, as strings, are the map keys, so a repeated id keeps the last term seen.
			fillMetadata(dbEnvironment.getEnvironmentId(), environment);
			HashMap<String, String> tableTermIdsMap =new HashMap<>();
			HashMap<String, String> colTermIdsMap =new HashMap<>();
			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				SMSchema smSchema = environment.getSchema(schema.getSchemaName());
				DBTable.TableType[] types = {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM};
				for (DBTable table : schema.getTables(types)) {
					// INVALIDATE objects are never linked. SKIP objects are linked only when one
					// of the two update modes is on.
					if(!table.getDBOperation().equals(DBEnvironment.DBOperation.INVALIDATE) && (!table.getDBOperation().equals(DBEnvironment.DBOperation.SKIP) || updateAddMode || updateAddInvalidateMode)) {
						SMTable smTable = smSchema.getTable(table.getDeclarationPath());
						if (table.getAssociatedBusinessTerm() != null && !"".equals(table.getAssociatedBusinessTerm())) {
							String tableAssocBusTerm = table.getAssociatedBusinessTerm().trim();
							if (businessTermIdByPath.containsKey(tableAssocBusTerm)) {
								table.setAssociatedBusinessTermId(businessTermIdByPath.get(tableAssocBusTerm));
								tableTermIdsMap.put(smTable.getSTMId() + "", businessTermIdByPath.get(tableAssocBusTerm) + "");
							} else {
								// A term path with no known id still records the table, with an
								// empty term id.
								tableTermIdsMap.put(smTable.getSTMId() + "", "");
							}
						}
						for (DBColumn column : table.getColumnMap().values()) {
							if(!column.getDBOperation().equals(DBEnvironment.DBOperation.INVALIDATE) && (!column.getDBOperation().equals(DBEnvironment.DBOperation.SKIP) || updateAddMode || updateAddInvalidateMode)) {
								SMColumn smColumn = smTable != null ? smTable.getColumn(column.getColumnName()) : null;
								if (column.getAssociatedBusinessTerm() != null && !"".equals(column.getAssociatedBusinessTerm())) {
									String colAssocBusTerm = column.getAssociatedBusinessTerm().trim();
									if (businessTermIdByPath.containsKey(colAssocBusTerm)) {
										column.setAssociatedBusinessTermId(businessTermIdByPath.get(colAssocBusTerm));
										colTermIdsMap.put(smColumn.getSTCMId() + "", businessTermIdByPath.get(colAssocBusTerm) + "");
									} else {
										colTermIdsMap.put(smColumn.getSTCMId() + "", "");
									}
								}
							}
						}
					}
				}
			}
			ADSAssociationHelper aDSAssociationHelper = new ADSAssociationHelper();
			if (!tableTermIdsMap.isEmpty()) {
				// The relationship master and its "(empty)" detail are ensured before the
				// association write, once for each map that has entries.
				String relationshipMasterId = getOrCreateRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_TABLE_ID);
				getOrCreateRelationshipDetailId(relationshipMasterId, "(empty)", "(empty)");
				aDSAssociationHelper.setAssociationData(tableTermIdsMap, AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_TABLE_ID, " ");
			  }
			  if (!colTermIdsMap.isEmpty()) {
				String relationshipMasterId = getOrCreateRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_COLUMN_ID);
				getOrCreateRelationshipDetailId(relationshipMasterId, "(empty)", "(empty)");
				aDSAssociationHelper.setAssociationData(colTermIdsMap, AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_COLUMN_ID, " ");
			  }
		}
	}

	/**
	 * Returns the id of the relationship master between the two object types. A user-defined
	 * master is added when the lookup fails or finds none. Both type ids must be numeric strings.
	 */
	private String getOrCreateRelationshipMasterId(String sourceObjectTypeId, String targetObjectTypeId) {
		RelationshipMasterHelper relationshipMasterHelper = new RelationshipMasterHelper(userDetails);
		RelationshipMasterForm relationshipMasterForm = new RelationshipMasterForm();
		relationshipMasterForm.setFromObjectTypeId(Integer.parseInt(sourceObjectTypeId));
		relationshipMasterForm.setToObjectTypeId(Integer.parseInt(targetObjectTypeId));
		RequestStatus requestStatus = relationshipMasterHelper.isRelationshipMasterExistsForSourceAndTarget(sourceObjectTypeId, targetObjectTypeId, true);
		if (requestStatus == null || !requestStatus.isRequestSuccess()) {
			relationshipMasterForm.setDescription("");
			relationshipMasterForm.setDefinedBy("U");
			requestStatus = relationshipMasterHelper.addRelationshipMaster(relationshipMasterForm);
		}
		String relationshipMasterId = String.valueOf(requestStatus.getUserObject());	
		return relationshipMasterId;
	}

	/**
	 * Returns the id of the relationship detail under the given master. When none is found, a
	 * system-defined one is added with a fixed link color and path.
	 */
	private String getOrCreateRelationshipDetailId(String relationshipMasterId, String forwardTitle, String reverseTitle) {
		RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper(userDetails);
		RelationshipDetailsForm relationshipDetailsForm = new RelationshipDetailsForm();
		relationshipDetailsForm.setRmId(Integer.parseInt(relationshipMasterId));
		relationshipDetailsForm.setForwardTitle(forwardTitle);
		relationshipDetailsForm.setReverseTitle(reverseTitle);
		RequestStatus requestStatus = relationshipDetailsHelper.isRelationshipDetailsExists(relationshipDetailsForm);
		if (requestStatus == null || !requestStatus.isRequestSuccess()) {
				relationshipDetailsForm.setForwardTitle(" ");
				relationshipDetailsForm.setReverseTitle(" ");
				relationshipDetailsForm.setDescription("");
				relationshipDetailsForm.setDefinedBy("S");
				relationshipDetailsForm.setLinkColor("#5C5D61");
				relationshipDetailsForm.setLinkType("M0 0 L1 0");
				requestStatus = relationshipDetailsHelper.addRelationshipDetails(relationshipDetailsForm);
		}
		String relationshipDetailId = String.valueOf(requestStatus.getUserObject());	
		return relationshipDetailId;
	}

	public JSONObject generateEnvironmentMigraionDDL(String objectDetailsStr) {
		JSONObject responseObject = new JSONObject();
		String schemaName = "";
		try {
			JSONObject objectDetails = new JSONObject(objectDetailsStr);
			SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();
			// Each getString throws when its key is missing, which ends in a failure response
			// carrying the exception message.
			systemEnvironmentVO.setSystemId(objectDetails.getString("systemId"));
			systemEnvironmentVO.setSystemName(objectDetails.getString("systemName"));
			systemEnvironmentVO.setSysEnvironmentName(objectDetails.getString("environmentName"));
			systemEnvironmentVO.setSceid(objectDetails.getString("environmentId"));
			systemEnvironmentVO.setStatus(objectDetails.getString("status"));

			String schemaOperation = objectDetails.getString("schemaOperation");
			// The new schema name is set only for "replaceSchema". Any other operation passes an
			// empty name.
			if("replaceSchema".equals(schemaOperation)) {
				schemaName = objectDetails.getString("replaceSchemaName");
			}
			DDLGenerator ddlGenerator = new DDLGenerator();
			ddlGenerator.setSystemEnvironmentVO(systemEnvironmentVO);
			ddlGenerator.setNewSchemaName(schemaName);
			// The type name is upper-cased and must match a DatabaseType constant. Otherwise
			// valueOf throws and the failure goes into the response.
			ddlGenerator.setTargetDatabase(DBProperties.DatabaseType.valueOf(objectDetails.getString("targetDatabaseType").toUpperCase()));
			String generatedDDL = ddlGenerator.generateDDL();
			responseObject.put("success", Boolean.TRUE);
			responseObject.put("data", generatedDDL);
			responseObject.put("message", "");
		} catch(Exception e) {
			// Building the error response is guarded on its own, so a failure here is only logged.
			try {
				responseObject.put("success", Boolean.FALSE);
				responseObject.put("message", e.getMessage());
			} catch(Exception ex) {
				logger.error(ex.getMessage(), e);
			}
			logger.error(e.getMessage(), e);
		}
		return responseObject;
	}

	public JSONObject generateDDL(String objectDetailsStr, HttpSession session, UserDetails userDetails) {
		JSONObject responseObject = new JSONObject();
		// The 9-character token hands either the session or the user details to the script. The
		// finally block removes the same kind it registered, so the entry never outlives this
		// call.
		String token = ApplicationUtil.generateRandomString(9);
		try {
			JSONObject objectDetails = new JSONObject(objectDetailsStr);
			// The script receives targetDatabase as the enum value, and sceid as a copy of
			// environmentId, in place of the incoming type key.
			objectDetails.put("targetDatabase",  DBProperties.DatabaseType.valueOf(objectDetails.getString("targetDatabaseType").toUpperCase()));
			objectDetails.remove("targetDatabaseType");
			objectDetails.put("sceid", objectDetails.getString("environmentId"));
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("AUTH_TOKEN", token);
			if(session != null) {
				PlatformGateKeeper.putCATSession(token, session);
				params.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
			} else {
				PlatformGateKeeper.putCATUserDetails(token, userDetails);
				params.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
			}
			params.put("VGENERATEDDLOBJDETAILSSTR", objectDetails.toString());
			// A String result is the DDL. A RequestStatus means the script reported a failure.
			// Anything else is answered as an unknown error.
			Object obj = CATUtil.executeJavascriptTemplate(CFXRepository.getCatScriptContent("AMM_GENERATE_DDL"), "execute", params);
			if(obj instanceof String) {
				responseObject.put("success", Boolean.TRUE);
				responseObject.put("data", (String)obj);
				responseObject.put("message", "");
			} else if(obj instanceof RequestStatus) {
				RequestStatus rs = (RequestStatus) obj;
				responseObject.put("success", Boolean.FALSE);
				responseObject.put("data", "");
				// quote wraps the message in double quotes and escapes it, so this message differs
				// in form from the exception messages below.
				responseObject.put("message", JSONObject.quote(rs.getStatusMessage()));
			} else {
				responseObject.put("success", Boolean.FALSE);
				responseObject.put("data", "");
				responseObject.put("message", "Unknown Error");
			}
		} catch(Exception e) {
			try {
				responseObject.put("success", Boolean.FALSE);
				responseObject.put("message", e.getMessage());
			} catch(Exception ex) {
				logger.error(ex.getMessage(), e);
			}
			logger.error(e.getMessage(), e);
		} finally {
			if(session != null) {
				PlatformGateKeeper.removeCATSession(token);
			} else {
				PlatformGateKeeper.removeCATUserDetails(token);
			}
		}
		return responseObject;
	}
	
	/**
	 * Exceptions are swallowed without logging and yield a fresh RequestStatus.
	 */
	public RequestStatus addSMTable(TablesVo table) {
		SystemEnvironmentDao envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.addSMTable(table);
		} catch (Exception e) {
			return new RequestStatus();
		}
	}
	public RequestStatus addSMColumn(TableColumnVo column) {
		SystemEnvironmentDao envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.addSMColumn(column);
		} catch (Exception e) {
			return new RequestStatus();
		}
	}
	
	/**
	 * Returns null on failure, so callers must check for it.
	 */
	public List<TablesVo> getListSysEnvTables(String sysenvId, String envName) {
		SystemEnvironmentDao envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.getAllSystemEnvTables(sysenvId,envName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return null;
		}
	}
	
	public List<TableColumnVo> getListSysEnvTableColumns(String stmId, String tableName) {
		SystemEnvironmentDao envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.getAllSystemEnvTableColumns(stmId,tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return null;
		}
	}
	
	/**
	 * Returns an empty JSON object on failure.
	 */
	public JSONObject getERDiagramJSON(Map map, String id) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getERDiagramJSON(map, id);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new JSONObject();
		}
	}
	
	public RequestStatus changeEnvironmentStatus(String environmentId, String status){
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.changeEnvironmentStatus(environmentId, status);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return requestStatus;
		}
	}
	
	public RequestStatus updateEnvironmentStatus(SMEnvironment environment) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateEnvironmentStatus(environment);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return requestStatus;
		}
	}
	
	/**
	 * The connection and flag are passed through unchanged to the DAO.
	 */
	public RequestStatus updateEnvironmentStatus(int systemId, String envName, double version, String status, Connection con, boolean useConnection) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.updateEnvironmentStatus(systemId, envName, version, status, con, useConnection);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return requestStatus;
		}
	}
	
	public RequestStatus insertTables(List<SMTable> tables) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.insertTables(tables);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return requestStatus;
		}
	}
	
	public RequestStatus insertColumns(List<SMColumn> columns,
			SMEnvironment environment) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.insertColumns(columns, environment);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return requestStatus;
		}
	}
	

	 // Creates a new version of an environment, copying its tables, columns, key values,
	 // indexes and associations to the new version.
	 public RequestStatus versionEnvironment(SMEnvironment smEnvironment) {
	    	/*Here we will create new version*/
	    	RequestStatus requestStatus = new RequestStatus();
	    	ADSAssociationDao ad=new ADSAssociationDao();
	    	SDIAssociationsDao sdidao= new SDIAssociationsDao();
	    	try {
	    		// If no environment matches this system id and name, nothing is written and the
	    		// RequestStatus created above is returned as constructed. Any exception is logged
	    		// and not rethrown; the caller gets the last status assigned before it, and writes
	    		// already made are not rolled back in this method.
	    		int systemId = smEnvironment.getSystemId();
	    		String environmentName = smEnvironment.getSystemEnvironmentName();

	    		SMEnvironment environment = getEnvironment(systemId, environmentName);
	 
	    		if (environment != null) {
		    		int oldEnvId =environment.getEnvironmentId();
		    		String oldVersion = environment.getVersion();
		    		String oldVersionLabel = environment.getVersionLabel();

		    		// The version is a decimal string bumped by 0.01 and rounded to four places,
		    		// since Math.pow(100, 2) is 10000, which removes floating-point residue. For
		    		// example "1.0" becomes "1.01", and "1.09" becomes "1.1" because the double is
		    		// written back by plain string concatenation, which drops the trailing zero. A
		    		// non-numeric version throws here.
		    		double version = Double.parseDouble(environment.getVersion());
		    		double version1 = version + .01;
		    		version = Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
		    		environment.setVersion(version + "");
		    		
		    		environment.setChangeDescription("");
		    		environment.setVersionLabel(smEnvironment.getVersionLabel());
		    		
		    		// The existing record keeps its id and is saved with the bumped version, an
		    		// empty change description and the requested label.
		    		requestStatus = updateEnvironmentStatus(environment);
		    		
		    		if (requestStatus.isRequestSuccess()) {
		    			AuditHistory auditHistory = environment.getAuditHistory();
		    			auditHistory.setCreatedBy(userDetails.getUserId());
		    			auditHistory.setLastModifiedBy(userDetails.getUserId());
		    			environment.setAuditHistory(auditHistory);
		    			// The same object is then reset to the previous version and label, marked
		    			// Passive and inserted as a new record. The new id therefore holds the
		    			// snapshot of the old version, and everything copied below is attached to
		    			// that new id. The existing id stays current with the bumped version.
		    			environment.setVersion(oldVersion);
		    			environment.setVersionLabel(oldVersionLabel);
		    			environment.setChangeDescription(smEnvironment.getChangeDescription());		    			
		    			environment.setStatus("Passive");
		    			
			    		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
						requestStatus = environmentDao.addNewEnvironment(environment);
				    	if(requestStatus.isRequestSuccess()) {
				    		

							HashMap<Integer, Integer> envIdsMapToAssignWf = new HashMap<Integer,Integer>();
							HashMap<Integer, Integer> tabIdsMapToAssignWf = new HashMap<Integer,Integer>();
							HashMap<Integer, Integer> colIdsMapToAssignWf = new HashMap<Integer,Integer>();
				    		HashMap<String, String> newOldTabIds=new HashMap<>();
				    		HashMap<String, String> newOldColIds=new HashMap<>();
				    		HashMap<Integer, Integer> tableIdByColumnId = new HashMap<>();
				    		
				    		// addNewEnvironment must return the new environment id in the user
				    		// object, or this cast fails.
				    		int newEnvId = (int) requestStatus.getUserObject();

							ADSFormsHelper adsformHelper=new ADSFormsHelper();
							adsformHelper.setUserDetails(userDetails);
							ADSForm adsForm=adsformHelper.getAssociatedFormObject(AMMObjectTypes.ADS_FORM_ID, String.valueOf(oldEnvId), AMMObjectTypes.SM_ENVIRONMENT_ID);
							if(adsForm !=null ) {
								((ADSObjectToObjectScope) adsForm.getObjToObjScopes().get(0)).setScopeObjectId(String.valueOf(newEnvId));
								ADSFormsDAO formDAO=new ADSFormsDAO();
								formDAO.saveObjectScopes(adsForm);
							}
							
				    		// Loads the schemas, tables and columns of the old environment into
				    		// this object; the table and column copies below read them from here.
				    		fillMetadata(oldEnvId, environment);
				    		List<String>objectIds = new ArrayList<>();
				    		objectIds.add(environment.getEnvironmentId()+"");
				    		HashMap<String, String>oldNewIds = new HashMap<>();
				    		oldNewIds.put(oldEnvId+"",newEnvId+"");
				    		sdidao.metadataSDIVersioning(oldNewIds, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, true);
				    		// systemId is added after the SDI call, so SDI versioning sees only
				    		// the old-to-new environment pair while copyDocuments also receives
				    		// the system id.
				    		oldNewIds.put("systemId", systemId+"");

							AdsScopeObjectHelper adsScopeObjectHelper=new AdsScopeObjectHelper(userDetails);
							HashMap<String,HashMap<String,Object>> availableUsersDetails=adsScopeObjectHelper.loadAssignedUsers(oldEnvId+"", AMMObjectTypes.SM_ENVIRONMENT_ID,"");
							List<ScopeObjectDetailsVo> availableRoleDetails=adsScopeObjectHelper.getRolesAssignment(oldEnvId+"", AMMObjectTypes.SM_ENVIRONMENT_ID);

							HashMap<String,List<String>> scopeObjectsMap=new HashMap<>();
							List<String> scopeObjectsIdsUsersList=new ArrayList<>();
							List<String> scopeObjectsIdsRolesList=new ArrayList<>();

				    		// Only users and roles flagged as checked on the old environment are
				    		// assigned to the new one.
				    		availableUsersDetails.entrySet().forEach(entry->{
				    			HashMap<String,Object> userdetails=entry.getValue();
				    			if(Boolean.valueOf(userdetails.get("CHECKED").toString())) {
				    			  scopeObjectsIdsUsersList.add(entry.getKey());
				    			}
				    		});
				    		scopeObjectsMap.put(AMMObjectTypes.ADS_USER_ID, scopeObjectsIdsUsersList);
				    		
				    		availableRoleDetails.stream().filter(scopeObjVo->scopeObjVo.isChecked()).forEachOrdered(scopeObjVo-> scopeObjectsIdsRolesList.add(scopeObjVo.getTargetObjectId()));
				    		scopeObjectsMap.put(AMMObjectTypes.ADS_SECURITY_ROLE_ID, scopeObjectsIdsRolesList);
				    		
				    		
				    		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
				    		scopeObjectUtil.setScopeObjectData(newEnvId+"", AMMObjectTypes.SM_ENVIRONMENT_ID, scopeObjectsMap);

				    		copyDocuments(objectIds, AMMObjectTypes.SM_ENVIRONMENT_ID, oldNewIds);
				    		
				    		KeyValueDao keyValueDao = new KeyValueDao();
		
				    		//<!-- Copy Key Values if any -->
				    		
				    		KeyValue kv = new KeyValue();
				    		kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				    		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
				    		kv.setObjectId(String.valueOf(oldEnvId));
				    		kv.setFromParent(false);
				    		kv.setFormatRefValues(false);
				    		List<KeyValue> evnKeyValues = keyValueHelper.getKeyValueConfigForVersioning(kv);
							// Only environment key values marked as coming from a child are
							// carried over.
							List<KeyValue> filteredEnvKeyValues = evnKeyValues.stream().filter(obj -> obj.isFromChild()).collect(Collectors.toList());
				    		filteredEnvKeyValues.stream().forEach(keyVo -> {
				    			// Id 0 makes the later insert create new rows instead of updating
				    			// the old ones. Configs without a master config copy their values
				    			// into sub key values, whose ids are also reset.
				    			keyVo.setId(0); 
				    			keyVo.setObjectId(oldEnvId+"");
				    			keyVo.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							    	if (keyVo.getMasterConfig() == null) {
								    	if(keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
								    		keyVo.setSubKeyValues(keyVo.getKeyValues());
								    		keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
								    	}
							    	}
							    });
				    		
				    		// Table and column global key values are read under the old
				    		// environment. The same request object is reused for the column query
				    		// with only the parent type changed.
				    		kv = new KeyValue();

				    		kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				    		kv.setObjectId(String.valueOf(oldEnvId));
				    		kv.setParentObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
				    		kv.setFormatRefValues(false);
				    		List<KeyValue> tableGlobalkeyValues = keyValueHelper.getKeyValueConfigForVersioning(kv);
				    		tableGlobalkeyValues.stream().forEach(keyVo -> {
				    			keyVo.setId(0); 
							    	if (keyVo.getMasterConfig() == null) {
								    	if(keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
								    		keyVo.setSubKeyValues(keyVo.getKeyValues());
								    		keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
								    	}
							    	}
							    });
				    		
				    		kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				    		kv.setObjectId(String.valueOf(oldEnvId));
				    		kv.setParentObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
				    		kv.setFormatRefValues(false);
				    		List<KeyValue> columnGlobalkeyValues = keyValueHelper.getKeyValueConfigForVersioning(kv);
				    		columnGlobalkeyValues.stream().forEach(keyVo -> {
				    			keyVo.setId(0); 
							    	if (keyVo.getMasterConfig() == null) {
								    	if(keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
								    		keyVo.setSubKeyValues(keyVo.getKeyValues());
								    		keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
								    	}
							    	}
							    });
				    		
				    		// Global key values are written with the new environment id as parent.
				    		if(!tableGlobalkeyValues.isEmpty()) {
				    			kv = new KeyValue();
				    			kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
					    		kv.setParentObjectId(String.valueOf(newEnvId));				    		
					    		kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
					    		
					    		keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, tableGlobalkeyValues);
				    		}
				    		
				    		if(!columnGlobalkeyValues.isEmpty()) {
				    			kv = new KeyValue();
				    			kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
					    		kv.setParentObjectId(String.valueOf(newEnvId));				    		
					    		kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					    		keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, columnGlobalkeyValues);
				    		}
				    		
				    		
				    		//Prepare tables & columns data
				    		HashMap<String, SMTable> tablesIdsMap = new HashMap<String, SMTable>();
				    		// tablesIdsMap and columnsIdsMap are keyed by old ids. tablesNamesMap,
				    		// keyed by declaration path, is what links each reread new table back
				    		// to its old one, so tables sharing a declaration path resolve to the
				    		// last one put.
				    		HashMap<String, SMTable> tablesNamesMap = new HashMap<String, SMTable>();
				    		HashMap<String, SMColumn> columnsIdsMap = new HashMap<String, SMColumn>();
				    		HashMap<String, SMColumn> columnsNamesMap = new HashMap<String, SMColumn>();
				    		HashMap<Integer, Integer> oldColumnAssociatedTerms = new HashMap<Integer, Integer>();
				    		List<SMTable> allTables = new ArrayList<>();
				    		environment.getSchemas().stream().forEach(smSchema->{
				    			allTables.addAll(smSchema.getAllTables());
				    		});
				    		// Everything from here to the environment associations runs only when
				    		// the old environment has at least one table. Otherwise the else
				    		// branch below stores the environment key values directly.
				    		if(!allTables.isEmpty()) {
				    		allTables.stream().forEach(smTable -> {
				    			smTable.setEnvironmentId(newEnvId);
				    			smTable.setEnvironment(environment);
				    			tablesIdsMap.put(smTable.getSTMId()+"",smTable);
				    			tablesNamesMap.put(smTable.getDeclarationPath(),smTable);
				    			smTable.getColumns().stream().forEach(smColumn -> {
				    				smColumn.setTable(smTable);
				    				smColumn.setEnvironmentId(newEnvId);
				    				columnsIdsMap.put(smColumn.getSTCMId()+"",smColumn);	    				
				    				if(smColumn.getAssociatedBusinessTermId() > 0) {
				    					oldColumnAssociatedTerms.put(smColumn.getSTCMId(), smColumn.getAssociatedBusinessTermId());
				    				}
				    			});
				    		});
				    		
				    		Collection<SMTable> exitingTables = tablesIdsMap.values();
				    		List<SMColumn> coloumnsToAdd = new ArrayList<>();

				    		requestStatus = insertTables(new ArrayList<SMTable>(exitingTables));
				    		if(requestStatus.isRequestSuccess()) {
				    			SMEnvironment smEnvTables = new SMEnvironment();
					    		fillMetadata(newEnvId, smEnvTables);
					    		List<Integer> tableIdsList = tablesIdsMap.keySet().stream().map(Integer::valueOf).collect(Collectors.toList());
				    			List<KeyValue> tablesKeyValues = keyValueDao.exportAllKeyvaluesByObjIds(tableIdsList, AMMObjectTypes.SM_TABLE_ID, true, null, false);
				    			
				    			HashMap<Integer,Integer> tabIdsMap = new HashMap<>();
					    		smEnvTables.getSchemas().stream().forEach(smSchema->{ 
					    			smSchema.getAllTables().stream().forEach(smTable->{
					    				// New table ids are only known by rereading the new
					    				// environment after insertTables. A new table whose
					    				// declaration path has no old match gets no columns
					    				// copied.
					    				SMTable oldTable = tablesNamesMap.get(smTable.getDeclarationPath());
					    				if(oldTable != null) {
					    					tabIdsMap.put(oldTable.getSTMId(), smTable.getSTMId());
					    					newOldTabIds.put(oldTable.getSTMId()+"", smTable.getSTMId()+"");
					    					oldTable.getColumns().stream().forEach(smColumn->{
					    						smTable.setSystemId(systemId);
					    						smTable.setSystemEnvironmentName(environmentName);
					    						smColumn.setTable(smTable);
					    						smColumn.setTableId(smTable.getSTMId());
					    						smColumn.setTableName(smTable.getTableName());
					    						coloumnsToAdd.add(smColumn);
					    	    				});
					    				}
					    	    		});
					    		  });

				    		
				    			sdidao.metadataSDIVersioning(newOldTabIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), null, true);
				    			
				    			tabIdsMapToAssignWf.putAll(tabIdsMap);
				    		TestCasesDAO testCasesDAO=new TestCasesDAO();
				    		// keySet().toString() passes the ids in list form, so ids 3 and 7
				    		// become "[3, 7]". Test cases and their documents are repointed from
				    		// old to new table ids before insertion.
				    		List<TestCasesVo>envTestCases=testCasesDAO.loadTestCasesById(tablesIdsMap.keySet().toString(),AMMObjectTypes.SM_TABLE_ID,true,true); 
				    		HashMap<String,TestCasesVo> testCaseObjects=new HashMap<>();
				    		envTestCases.forEach(testCaseVo->{
				    			Integer newTableId=tabIdsMap.get(Integer.parseInt(testCaseVo.getObjectId()));
				    			testCaseVo.setObjectId(newTableId+"");
				    			if(testCaseVo.getTestCaseDocuments()!=null) {
				    				testCaseVo.getTestCaseDocuments().forEach(testCaseDoc->{ 
				    					Integer newTableId2=tabIdsMap.get(Integer.parseInt(testCaseDoc.getObjectId()));
						    			testCaseDoc.setTableId(newTableId2+"");
				    					testCaseDoc.setObjectId(newTableId2+"");
				    				});
				    			}
				    			testCaseObjects.put(testCaseVo.getTestCaseId(),testCaseVo);
				    		});

				    		HashMap<String,Object>testCaseOptions=new HashMap<>();
				    		testCaseOptions.put("systemId",systemId);
				    		testCaseOptions.put("environmentId",newEnvId);
				    		testCasesDAO.insertTestCases(envTestCases, AMMObjectTypes.SM_TABLE_ID,true,true,true,testCaseOptions);
				    		


				    			// The old column objects, now pointing at the new tables, are
				    			// inserted. Their new ids are then found by rereading and matching
				    			// on new table id and exact column name.
				    			requestStatus = insertColumns(coloumnsToAdd, environment);
				    			if(requestStatus.isRequestSuccess()) {
				    				Collection<SMColumn> exitingColumns = columnsIdsMap.values();
						    		List<Integer> columnIdsList = columnsIdsMap.keySet().stream().map(Integer::valueOf).collect(Collectors.toList());
						    		List<KeyValue> columnKeyValues = keyValueDao.exportAllKeyvaluesByObjIds(columnIdsList, AMMObjectTypes.SM_COLUMN_ID, true, null, false);
						    		SMEnvironment smEnvColumns = new SMEnvironment();
						    		fillMetadata(newEnvId, smEnvColumns);
						    		HashMap<Integer,Integer> columnIdsMap = new HashMap<>();
						    		HashMap<Integer, SMColumn> columnIdObjectMap = new HashMap<>();
						    		smEnvColumns.getSchemas().stream().forEach(smSchema-> smSchema.getAllTables().forEach(smTable->{
						    			smTable.getColumns().forEach(smColumn->{
						    				columnIdObjectMap.put(smColumn.getSTCMId(), smColumn);
						    				// tableIdByColumnId covers every column in the new
						    				// environment and maps new column id to new table id.
						    				// Index grouping and column document copying rely on
						    				// it.
						    				tableIdByColumnId.put(smColumn.getSTCMId(), smColumn.getTableId());
						    				coloumnsToAdd.forEach(insertedSmColumn->{
						    					if(smTable.getSTMId() == insertedSmColumn.getTableId() && insertedSmColumn.getColumnName().equals(smColumn.getColumnName())) {
						    						columnIdsMap.put(insertedSmColumn.getSTCMId(), smColumn.getSTCMId());
						    	    				newOldColIds.put(insertedSmColumn.getSTCMId()+"",smColumn.getSTCMId()+"");
						    					}
						    				});
						    			});
						    			
						    		}));
						    		sdidao.metadataSDIVersioning(newOldColIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null, true);
					    			
					    			colIdsMapToAssignWf.putAll(columnIdsMap);
						    		
						    		// When tables exist, environment key values are stored only
						    		// here, after the columns were inserted successfully, with
						    		// object and parent id set to the new environment.
						    		if(!filteredEnvKeyValues.isEmpty()){
						    			kv = new KeyValue();
						    			kv.setObjectId(String.valueOf(newEnvId));
							    		kv.setParentObjectId(String.valueOf(newEnvId));				    		
							    		kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							    		keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, filteredEnvKeyValues);
						    		}
						    		
					    			if(!tablesKeyValues.isEmpty() || !columnKeyValues.isEmpty()) {
								    	List<KeyValue> allLevelsKeyValues = new ArrayList<>();
					    				// This remap changes the objects in tablesKeyValues in
					    				// place, so the grouping loop below keys them by new table
					    				// id and must stay after it. The column key values follow
					    				// the same order further down.
					    				tablesKeyValues.forEach(sysKeyValue->{
									    	Integer tableId=tabIdsMap.get(Integer.parseInt(sysKeyValue.getObjectId()));
								    		if(tableId != null) {
								    			sysKeyValue.setObjectId(tableId+"");
								    			allLevelsKeyValues.add(sysKeyValue);
								    		}
								    	});
								    	Map<String, List<KeyValue>> tableIdKeyValueMap = new HashMap<>();
								    	List<KeyValue> temp = null;
								    	// Key values are grouped per table so each table's list is
								    	// inserted in one call.
								    	for (KeyValue tableKeyValue : tablesKeyValues) {
								    		String currentObjectId = tableKeyValue.getObjectId();
								    		tableKeyValue.setId(0);
									    	if (tableKeyValue.getMasterConfig() == null) {
									    		if(tableKeyValue.getKeyValues() != null && !tableKeyValue.getKeyValues().isEmpty()) {
									    			tableKeyValue.setSubKeyValues(tableKeyValue.getKeyValues());
									    			tableKeyValue.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
									    		}
									    	}
									    	if(tableIdKeyValueMap.containsKey(currentObjectId)) {
									    		tableIdKeyValueMap.get(currentObjectId).add(tableKeyValue);
									    	}else {
									    		temp = new ArrayList<KeyValue>();
									    		temp.add(tableKeyValue);
									    		tableIdKeyValueMap.put(currentObjectId, temp);
									    	}
									    }
								    	
								    	tableIdKeyValueMap.keySet().stream().forEach(key -> {
								    		KeyValue keyValue = new KeyValue();
								    		keyValue.setObjectId(key);
								    		keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
								    		keyValue.setParentObjectId(key);
								    		keyValueHelper.insertOrUpdateKeyValueConfigForVersion(keyValue, tableIdKeyValueMap.get(key));
								    	});
								    	
					    				columnKeyValues.stream().forEach(systemKeyValuesVo->{
										    	String newColumnId=columnIdsMap.get(Integer.parseInt(systemKeyValuesVo.getObjectId()))+"";
									    		if(newColumnId != null) {
									    			systemKeyValuesVo.setObjectId(newColumnId);
									    			allLevelsKeyValues.add(systemKeyValuesVo);
									    		}
									    	});				    				
								    	Map<String, List<KeyValue>> columnIdKeyValueMap = new HashMap<>();
								    	for (KeyValue columnKeyValue : columnKeyValues) {
								    		String currentObjectId = columnKeyValue.getObjectId();
								    		columnKeyValue.setId(0);
									    	if (columnKeyValue.getMasterConfig() == null) {
									    		if(columnKeyValue.getKeyValues() != null && !columnKeyValue.getKeyValues().isEmpty()) {
									    			columnKeyValue.setSubKeyValues(columnKeyValue.getKeyValues());
									    			columnKeyValue.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
									    		}
									    	}
									    	if(columnIdKeyValueMap.containsKey(currentObjectId)) {
									    		columnIdKeyValueMap.get(currentObjectId).add(columnKeyValue);
									    	}else {
									    		temp = new ArrayList<KeyValue>();
									    		temp.add(columnKeyValue);
									    		columnIdKeyValueMap.put(currentObjectId, temp);
									    	}
									    }
								    	
								    	columnIdKeyValueMap.keySet().stream().forEach(key -> {
								    		KeyValue keyValue = new KeyValue();
								    		keyValue.setObjectId(key);
								    		keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
								    		keyValue.setParentObjectId(key);
								    		keyValueHelper.insertOrUpdateKeyValueConfigForVersion(keyValue, columnIdKeyValueMap.get(key));
								    	});
					    			}
				    				List<SMIndex> allIndexes = new ArrayList<>();
				    				HashMap<Integer, List<SMIndex>> tableIdIndexes  = new HashMap<>();
				    				// Column ids are passed in the set's string form, such as
				    				// "[12, 15]".
				    				List<SMIndex> _indexes = environmentDao.getAllIndexes(columnsIdsMap.keySet().toString()+"");
				    				if(!_indexes.isEmpty()) {
				    					// Indexes are rebuilt per new table id. Within one table,
				    					// indexes with the same name, ignoring case, are merged
				    					// into the first one seen, which gets id 0 so it is
				    					// inserted as new. Columns whose new id is 0 are skipped.
				    					_indexes.stream().forEach(index->{
				    						if(!index.getColumns().isEmpty()) {
				    							index.getColumns().forEach(indexColumn->{
				    								int newColumnId = columnIdsMap.get(indexColumn.getColumnId());
				    								if(newColumnId != 0) {
					    								List<SMIndex> addingIndexes = tableIdIndexes.get(tableIdByColumnId.get(newColumnId));
					    								if(addingIndexes == null) {
					    									addingIndexes = new ArrayList<>();
					    								}
					    								List<SMIndex> addedToListIndex = addingIndexes.stream().filter(tableIndex->{
					    									return tableIndex.getName().equalsIgnoreCase(index.getName());
					    								}).collect(Collectors.toList());
					    								addedToListIndex = addedToListIndex == null ? new ArrayList<>() : addedToListIndex;

					    								if(addedToListIndex.isEmpty()) {
					    									if(index.getId() > 0) {
					    										index.setId(0);
					    									}
					    									allIndexes.add(index);
						    								addingIndexes.add(index);
						    								index.addColumn(columnIdObjectMap.get(newColumnId));
					    								}else {
					    									addedToListIndex.get(0).addColumn(columnIdObjectMap.get(newColumnId));
					    								}
					    								tableIdIndexes.put(tableIdByColumnId.get(newColumnId), addingIndexes);
				    								}
				    								index.getColumns().remove(indexColumn);
				    							});
				    						}
				    					});
				    					requestStatus = new IndexDAO().insertIndexes(tableIdIndexes);
				    				}
				    				
				    				Map<Integer, List<Integer>> _allValidValues = new HashMap<>();
				    				// Codeset assignments are read by old column id and moved to
				    				// the matching new column id.
				    				Map<Integer, List<Integer>> _validValues = environmentDao.getAssignedCodesets(oldEnvId);
				    				if(!_validValues.isEmpty()) {
				    					_validValues.keySet().stream().forEach(key -> {
				    						int newColumnId = columnIdsMap.get(key);

					    					if(newColumnId != 0) {
					    						_allValidValues.put(newColumnId, _validValues.get(key));
					    					}
				    					});
				    					requestStatus = environmentDao.assignCodesetsToNewColumns(_allValidValues);
				    				}
				    				
				    				//Business Terms- COLUMN
				    				List<ADSAssociation>colads=ad.getAllAssociations(AMMObjectTypes.SM_COLUMN_ID,oldEnvId);
				    		    	List<ADSAssociation>formattedAssociations = new ArrayList<ADSAssociation>();
				    				for(ADSAssociation association:colads){
					    	    		// Index-to-column associations are skipped because indexes
					    	    		// were copied above.
					    	    		if(association.getSourceObjectTypeId().equals(AMMObjectTypes.SM_INDEX_ID) && association.getTargetObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {
					    	    			continue;
					    	    		}
					    	    		if(association.getSourceObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {
					        	    		int newObjectId = columnIdsMap.get(Integer.parseInt(association.getSourceObjectId()));
					        	    		association.setSourceObjectId(newObjectId+"");
					    	    		}
					    	    		if(association.getTargetObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {
					        	    		int newObjectId = columnIdsMap.get(Integer.parseInt(association.getTargetObjectId()));
					        	    		association.setTargetObjectId(newObjectId+"");
					    	    		}
					    	    		formattedAssociations.add(association);
				    				}
				    				environmentDao.insertBusinessTerms(formattedAssociations, columnIdsMap,"SM_COLUMN");
						    	}
			    			
						//Business Terms-TABLES
							List<ADSAssociation>tableads=ad.getAllAssociations(AMMObjectTypes.SM_TABLE_ID,oldEnvId);
				    		
				    		for(ADSAssociation association:tableads)
				    		{
				    			if(association.getSourceObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
				    				int  newObjectId =tabIdsMap.get(Integer.parseInt(association.getSourceObjectId()));
				    				association.setSourceObjectId(newObjectId+"");
				    			}
				    			if(association.getTargetObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
				    				int  newObjectId =tabIdsMap.get(Integer.parseInt(association.getTargetObjectId()));
				    				association.setTargetObjectId(newObjectId+"");
				    			}
							}
				    		environmentDao.insertBusinessTerms(tableads,tabIdsMap,"SM_TABLE");
				    	}
				    	
				    			
//Business Terms-ENVIRONMENT
				    	List<ADSAssociation>envads=ad.getAllAssociations(AMMObjectTypes.SM_ENVIRONMENT_ID,oldEnvId);
				    		// Environment associations are copied only when the old environment
				    		// has tables, since this block sits inside that branch.
				    		HashMap<Integer, Integer> EnvIdsMap=new HashMap<>();

					    		EnvIdsMap.put(oldEnvId, newEnvId);
					    		for(ADSAssociation association:envads)
					    		{
					    			if(association.getSourceObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					    				int  newObjectId =EnvIdsMap.get(Integer.parseInt(association.getSourceObjectId()));
					    				association.setSourceObjectId(newObjectId+"");
					    			}
					    			if(association.getTargetObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					    				int  newObjectId =EnvIdsMap.get(Integer.parseInt(association.getTargetObjectId()));
					    				association.setTargetObjectId(newObjectId+"");
					    			}
								}
					    		environmentDao.insertBusinessTerms(envads,EnvIdsMap,"SM_ENVIRONMENT");
					    	
				    	
				    	}
				    	else if(filteredEnvKeyValues != null && !filteredEnvKeyValues.isEmpty()){
				    		// With no tables, environment key values are stored here under the new
				    		// environment id.
				    		List<KeyValue> allLevelsKeyValues = new ArrayList<>();
		    				filteredEnvKeyValues.stream().forEach(systemKeyValuesVo->{
					    		systemKeyValuesVo.setObjectId(newEnvId+"");
					    		allLevelsKeyValues.add(systemKeyValuesVo);
					    	});
			
				    		KeyValueHelper keyValHelper = new KeyValueHelper(userDetails);
				    		kv = new KeyValue();
				    		kv.setParentObjectTypeId("-1");
		    				kv.setParentObjectId(newEnvId+"");				    		
				    		kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				    		keyValHelper.insertOrUpdateKeyValueConfigForVersion(kv, allLevelsKeyValues);
				    	}	
		    			// Runs in both branches; colIdsMapToAssignWf is empty when no columns were
		    			// copied.
		    			copyColumnDataProfiles(colIdsMapToAssignWf, oldEnvId);
		    			WorkflowHelper wfHelper = new WorkflowHelper(userDetails);
		    			HashMap<String, HashMap> objectsMap=new HashMap<>();
		    			envIdsMapToAssignWf.put(oldEnvId, newEnvId);
		    			objectsMap.put("EnvMap", envIdsMapToAssignWf);
		    			objectsMap.put("TableMap", tabIdsMapToAssignWf);
		    			objectsMap.put("ColumnMap", colIdsMapToAssignWf);
				    		// newOldTabIds maps old table id to new. The key list is taken before
				    		// systemId and environmentId are added, so those two entries are not
				    		// treated as object ids.
				    		objectIds=newOldTabIds.keySet().stream().collect(Collectors.toList());
				    		newOldTabIds.put("systemId", systemId+"");
				    		newOldTabIds.put("environmentId", newEnvId+"");
				    		copyDocuments(objectIds,AMMObjectTypes.SM_TABLE_ID,newOldTabIds);
				    		
				    
				    		objectIds=newOldColIds.keySet().stream().collect(Collectors.toList());
				    		newOldColIds.put("systemId", systemId+"");
				    		newOldColIds.put("environmentId", newEnvId+"");
				    		copyDocuments(objectIds,AMMObjectTypes.SM_COLUMN_ID,newOldColIds,tableIdByColumnId);
				    		
				    		
				    	}
		    		}
	    			SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);
		    		// A cleanup count of -1 turns off removal of older passive environments. The
		    		// check uses the status of whichever step assigned it last.
		    		if(requestStatus.isRequestSuccess() && !"-1".equalsIgnoreCase(ApplicationConstants.ENV_CLEANUP_VERSION_COUNT+"")) {
		    			sysEnvHelper.deletePassiveEnvOnVersionCountAndEnvId(systemId+"", oldEnvId+"", ApplicationConstants.ENV_CLEANUP_VERSION_COUNT, ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
		    		}
	    		}
	    	}catch(Exception e) {
	    		logger.error("Exception Occured in versionEnvironment method " , e);
	    	}
	    	return requestStatus;
	    }

	/**
	 * Copies documents from one object to another object with same object type.
	 * 
	 * @param objectIds
	 * @param objectTypeId
	 * @param idsMap
	 * @return RequestStatus
	 */
	public RequestStatus copyDocuments(List<String> objectIds, String objectTypeId, HashMap<String, String> idsMap) {
		return copyDocuments(objectIds, objectTypeId, idsMap, null);
	}

	/**
	 * Copies documents from one object to another object with same object type.
	 * 
	 * @param objectIds
	 * @param objectTypeId
	 * @param idsMap
	 * @param objectDetails
	 * @return RequestStatus
	 */
	public RequestStatus copyDocuments(List<String> objectIds, String objectTypeId, HashMap<String, String> idsMap, Object objectDetails) {
		RequestStatus requestStatus = new RequestStatus<>();
		ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		List<ObjectDocumentVO> documents = documentsHelper.getDocuments(objectIds, objectTypeId);
		if (!documents.isEmpty()) {
			HashMap<String, String> objectIdPath = new HashMap<>();
			HashMap<String, String> newObjectIdPath = new HashMap<>();
			for (ObjectDocumentVO document : documents) {
				String objectId = document.getObjectId();
				// Only documents whose object id appears in idsMap are retargeted. Unmapped
				// documents are still passed unchanged to addDocuments.
				String environmentId = idsMap.get(objectId);
				if (environmentId != null) {
					document.setObjectTypeId(objectTypeId);
					// The source folder is captured from the document's current stored path. That
					// path is overwritten further down, so this lookup must stay ahead of the
					// rewrite.
					File filePath = new SaferFile(ApplicationUtil.DOC_PATH + document.getObjectDocObject());
					String path = "";
					if (filePath.exists() && !"".equals(document.getObjectDocObject()) && document.getObjectDocObject() != null) {
						path = filePath.getParent();
						objectIdPath.put(objectId, path);
					}

					document.setObjectId(environmentId);
					document.getObjectDocumentPath();
					String nodeFolderName = "Environments"; // Default set to Environment object type in Folder/file system
					String sourceFoldersDir = "";
					String destinationFoldersDir = "";
					// The folder path is built from the new ids in idsMap. The reserved keys
					// "systemId" and "environmentId" supply the parent folders, and the object's
					// own mapped id supplies the last folder.
					if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
						destinationFoldersDir = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
								+ nodeFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get(objectId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
						destinationFoldersDir = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
								+ nodeFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get(objectId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
						destinationFoldersDir = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
								+ nodeFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables"
								+ ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get(objectId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
						// For columns, objectDetails must be a HashMap keyed by the Integer-parsed
						// new column id, giving the table folder segment. Passing null, as the
						// four-argument overload does, throws here for column documents.
						destinationFoldersDir = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
								+ nodeFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables"
								+ ApplicationUtil.AMM_FILE_SEPERATOR + ((HashMap) objectDetails).get(ApplicationUtil.parseInt(idsMap.get(objectId)))
								+ ApplicationUtil.AMM_FILE_SEPERATOR + "Columns" + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get(objectId);
					}
					String destinationFilePath = ApplicationUtil.AMM_FILE_SEPERATOR + destinationFoldersDir + ApplicationUtil.AMM_FILE_SEPERATOR;
					if (!"".equals(document.getObjectDocObject()) && document.getObjectDocObject() != null) {
						File file = new SaferFile(document.getObjectDocObject());
						document.setObjectDocumentPath(destinationFilePath);
						document.setObjectDocObject(destinationFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName());
					}
					newObjectIdPath.put(environmentId, destinationFilePath);
					document.setCreatedBy(userDetails.getUserId());
				}
			}
			// Files are copied only after the document rows were added successfully. A failed
			// insert leaves the file system untouched.
			requestStatus = documentsHelper.addDocuments(documents);
			if (requestStatus.isRequestSuccess()) {
				FileHandler fileHandler = new FileHandler();
				for (String objectId : objectIdPath.keySet()) {
					String newEnvId = idsMap.get(objectId);
					String sourceFilePath = objectIdPath.get(objectId);
					// objectIdPath is keyed by old object id and newObjectIdPath by new id, so
					// idsMap joins the two. If one object has several documents, the last one's
					// folder wins, and the whole folder is copied once.
					String destinationFilePath = ApplicationUtil.DOC_PATH + newObjectIdPath.get(newEnvId);
					fileHandler.copyFiles(sourceFilePath, destinationFilePath);
				}
			}
		}
		return requestStatus;
	}

	public ArrayList<ObjectDocumentVO> getEnvironmentDocumentsByEnvId(String envId) {
		return new SystemEnvironmentDao().getEnvironmentDocumentsByEnvId(envId);
	}

	/**
	 * Returns null if the lookup throws, so callers must check for null.
	 */
	public List loadSchemas(JSONObject paramsObj) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.loadSchemas(paramsObj);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}

	}

	public List getSchemaTables(JSONObject paramsObj) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSchemaTables(paramsObj);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Retrieving Table Details.
	 * 
	 * @param environmentId.
	 * @param loadRootTablesOnly.
	 * @return List.
	 */
	public List getTables(String environmentId, boolean loadRootTablesOnly) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.retrieveTables(environmentId, loadRootTablesOnly);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();

	}

	public RequestStatus copyKeyValuesToMap(List<KeyValue> keyvalue, String key, String mapId) {
		KeyValue kv = new KeyValue();
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		RequestStatus requestStatus = new RequestStatus<>(false);
		// This map is filled before any id is reset to 0 at the next step. It lets
		// "#ADS_KEY_VALUE_ID#<id>" references in WHERECONDITION resolve to the parent's key, so
		// they do not end up as stale numeric ids.
		Map<Integer, KeyValue> allParentKeyValuesMap = new HashMap<>();
		for (KeyValue keyVo : keyvalue) {
			allParentKeyValuesMap.put(keyVo.getId(), keyVo);
		}
		for (KeyValue keyVo : keyvalue) {
			keyVo.setKey(keyVo.getKey());
			allParentKeyValuesMap.put(keyVo.getId(), keyVo);
			// An id of 0 makes the key value and its sub-values be inserted as new rows rather
			// than updating the source rows.
			keyVo.setId(0);
			if ((keyVo.getMasterConfig() == null) && (keyVo.getKeyValues() != null) && (!keyVo.getKeyValues().isEmpty())) {
				keyVo.setSubKeyValues(keyVo.getKeyValues());
				keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> {
					subKeyValObj.setId(0);
				});
			}
			if (keyVo.getDependencies().size() != 0) {
				keyVo.getDependencies().stream().forEach(key1 -> {
					if (!"".equals(key1.getObjectId()) && !"".equals(key1.getObjectTypeId())) {
						key1.setObjectId("");
						key1.setObjectTypeId("");
						key1.setId(0);
					}
					key1.setPublished(false);
					key1.setEnabled(false);
					key1.setMandatory(false);
					key1.setLoadonStartup(0);
					key1.setDisplayPolicy(0);
					key1.setValueRefId(null);
					key1.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
					// This block runs once per dependency. The first pass strips the prefix, so
					// later passes leave the values unchanged.
					if (keyVo.getMasterConfig() != null) {
						try {
							Map prams = keyVo.getMasterConfig().getParams();
							String hh = (String) prams.get("P:WHERECONDITION");
							JSONObject whereJSON = new JSONObject(hh);
							Iterator keys1 = whereJSON.keys();
							while (keys1.hasNext()) {
								String key12 = (String) keys1.next();
								String value = whereJSON.getString(key12);
								// For example, "#ADS_KEY_VALUE_ID#42" becomes the key of entry 42.
								// If no entry 42 exists, it becomes just "42". A non-numeric
								// suffix throws NumberFormatException, which the JSONException
								// catch does not handle.
								if (value.startsWith("#ADS_KEY_VALUE_ID#")) {
									value = value.replace("#ADS_KEY_VALUE_ID#", "");
									int parentId = Integer.parseInt(value);
									KeyValue mparent = allParentKeyValuesMap.get(parentId);
									if (mparent != null) {
										value = mparent.getKey();
									}
									whereJSON.put(key12, value);
								}
							}
							prams.put("P:WHERECONDITION", whereJSON.toString());

						} catch (JSONException ex) {
							logger.error(ex);
						}
					}
				});
			}
		}
		kv.setFromParent(false);
		kv.setFormatRefValues(false);
		kv.setObjectId(mapId);
		kv.setParentObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
		kv.setParentObjectId(mapId);
		kv.setKey(key);
		// The new map-level entry is ordered one past the value returned for this map.
		int kvOrder = keyValueHelper.getKvOrder(mapId);
		kvOrder++;
		kv.setOrder(kvOrder);
		kv.setValue(key);
		kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
		requestStatus = keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalue, true);
		return requestStatus;

	}

	/**
	 * tablesIdsList is a JSON object. Each key becomes the entry key, and its value must be an
	 * object with a string "TableId". A failure on one table is logged and the loop moves on. Only
	 * the last table's status is returned, and an empty object returns a failed status.
	 */
	public RequestStatus addMapNodeKeyValues(String tablesIdsList, String mapId) throws JSONException {
		JSONObject tableIds = new JSONObject(tablesIdsList);
		RequestStatus requestStatus = new RequestStatus<>(false);
		Iterator<String> keys = tableIds.keys();
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				KeyValue kv = new KeyValue();
				JSONObject tableKeyIds = (JSONObject) tableIds.get(key);
				kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
				kv.setObjectId((String) tableKeyIds.get("TableId"));
				kv.setFromParent(false);
				kv.setFormatRefValues(false);
				new HashMap<>();
				List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
				requestStatus = copyKeyValuesToMap(keyvalue, key, mapId);
			} catch (Exception Exception) {
				logger.error("Exception Occured during Method retrievemapkeyvalue ",Exception);
			}
		}
		return requestStatus;
	}
	
	/**
	 * Retrieving Table Details.
	 * 
	 * @param environmentId.
	 * @param hierarchicalView.
	 * @param loginUser.
	 * @return List.
	 */
	public List getTablesByConfiguration(String environmentId, boolean hierarchicalView, String loginUser) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		List<TablesVo> tablesVo = null;
		try {
			String configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(environmentId, loginUser);
			// A null or "ALLTABLES" configuration loads every table of the environment. Any other
			// value loads only the configured tables.
			if (!"ALLTABLES".equalsIgnoreCase(configurationType) && configurationType != null) {
				tablesVo = systemenvDao.retrieveTablesByConfiguration(environmentId, hierarchicalView, loginUser);
			} else {
				tablesVo = systemenvDao.retrieveTables(environmentId, hierarchicalView);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Returns null on failure, unlike getTables, which returns an empty list.
		return tablesVo;
	}

	public RequestStatus setVersionDisplaySettings(String userId, String versionTypeName, String versionValue) {
		SystemEnvironmentDao requirementManagerDao = new SystemEnvironmentDao();
		String userPref = versionTypeName;
		if (userPref != null && userPref.trim().length() != 0) {
			return requirementManagerDao.updateVersionPreference(userId, versionTypeName, versionValue);
		} else {
			return requirementManagerDao.insertVersionPreference(userId, versionTypeName, versionValue);
		}
	}

	public SystemEnvironmentForm populateNewVersionData(SystemEnvironmentForm smForm, String systemId, String environmentId) {
		try {
			SMEnvironment sMEnvironment = getEnvironmentById(Integer.parseInt(environmentId));
			// Only an Active environment fills the form. For other statuses the form comes back
			// unchanged.
			if (sMEnvironment.getStatus().equalsIgnoreCase("Active")) {
				smForm.setSce_id(Integer.parseInt(environmentId));
				smForm.setSystemId(sMEnvironment.getSystemId() + "");
				smForm.setSysEnvironmentName(sMEnvironment.getSystemEnvironmentName());
				smForm.setStatus(sMEnvironment.getStatus());
				smForm.setEnvIntendedUseDescr(sMEnvironment.getIntendedUseDescription());
				double version = Double.parseDouble(sMEnvironment.getVersion());
				smForm.setVersion(version + "");
				double version1 = version + 0.01;
				// Math.pow(100, 2) is 10000, so the next version is rounded to four decimals. This
				// removes floating-point noise: 1.0 + 0.01 gives 1.01, and 1.09 + 0.01 gives 1.1,
				// not 1.0999999999999999.
				version=Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
				smForm.setVersion(version + "");
			}
		} catch (Exception e) {
			logger.error("Exception occured during populateNewVersionData environmentId" + environmentId, e);
		}
		return smForm;
	}

	public List<Map<String, String>> systemSuggestions(HashMap<String, Object> parameters) {
		return new SystemDetailsDao(userDetails).systemSuggestions(parameters);
	}

	public List<Map<String, String>> environmentSuggestions(HashMap<String, Object> parameters) {
		return new SystemEnvironmentDao(userDetails).environmentSuggestions(parameters);
	}

	public List<Map<String, String>> tableSuggestions(HashMap<String, Object> parameters) {
		return new SystemEnvironmentDao(userDetails).tableSuggestions(parameters);
	}

	public List<Map<String, String>> columnSuggestions(HashMap<String, Object> parameters) {
		return new SystemEnvironmentDao(userDetails).columnSuggestions(parameters);
	}

	public List getMetadataDetails(HashMap<String, Object> parameters) {
		return new SystemEnvironmentDao(userDetails).getMetadataDetails(parameters);
	}

	public Sheet exportTableLevelChanges(Sheet compareEnvSheet, CellStyle headerStyle, String environmentId1, String environmentId2, CellStyle colStyle) {
		return new SystemEnvironmentDao().exportTableLevelChanges(compareEnvSheet, headerStyle, environmentId1, environmentId2, colStyle);
	}

	public Sheet exportColumnLevelChanges(Sheet compareEnvSheet, CellStyle headerStyle, String environmentId1, String environmentId2, CellStyle colStyle) {
		return new SystemEnvironmentDao().exportColumnLevelChanges(compareEnvSheet, headerStyle, environmentId1, environmentId2, colStyle);
	}

	public void getCompareTablesDetailsToExport(String tableId1, String tableId2, String systemName1, String envName1, String tableName1, String systemName2, String envName2,
			String tableName2, HttpServletRequest request, HttpServletResponse response) throws IOException, SQLException {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		systemEnvironmentDao.getCompareTablesDetailsToExport(tableId1, tableId2, systemName1, envName1, tableName1, systemName2, envName2, tableName2, request, response);
	}

	/**
	 * 
	 * @param dbEnvironment
	 * @param loadKeyValues
	 * @param loadValidValues
	 * @param loadIndexes
	 * @param invalidate
	 * @param con
	 * @param useConnection
	 * @return DBEnvironment
	 */
	public DBEnvironment loadProperties(DBEnvironment dbEnvironment, boolean loadKeyValues, boolean loadValidValues, boolean loadIndexes, boolean invalidate, Connection con,
			boolean useConnection) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.loadProperties(dbEnvironment, loadKeyValues, loadValidValues, loadIndexes, invalidate, con, useConnection);
	}

	/**
	 * Uploaded objects with no stored counterpart (by schema name, declaration path and column
	 * name) are skipped. The returned status is marked successful only if the whole run completes
	 * and no table or column operation failed.
	 */
	public RequestStatus saveProperties(int systemId, DBEnvironment dbEnvironment, String userId, String filePath,
			boolean insertMode, boolean updateExistingMode, boolean bUpdateUpload, boolean freshUploadMode,
			boolean useReferenceId, boolean handleCodeVlaues, boolean handleKeyValues, boolean handleIndexes,
			boolean updateMetadataProperties) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		DBOperationHelper failedOperationHelper = null;
		PreparedStatement pstmIndexInsert = null;
		PreparedStatement pstmIndexAssociation = null;
		PreparedStatement pstmIndexDisAssociation = null;
		PreparedStatement pstmIndexUpdate = null;
		PreparedStatement pstmKeyValuesInsert = null;
		PreparedStatement pstmKeyValuesUpdate = null;
		PreparedStatement pstmSubKeyValuesInsert = null;
		PreparedStatement pstmDeleteOrphanIndexes = null;
		PreparedStatement pstmUpdateTableBusProps = null;
		PreparedStatement pstmUpdateColumnBusProps = null;
		try {
			con = ADSConnectionPool.getConnection();
			boolean useConnection = true;

			// The environment id is passed as a string, so an id of 7 becomes "7".
			DBEnvironment persistedEnvironment = DatabaseUtilDAO.loadEnvironment(systemId,
					dbEnvironment.getEnvironmentName(), dbEnvironment.getEnvironmentId() + "");

			DBTable.TableType[] types = new DBTable.TableType[] { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT };

			// This first pass copies the stored ids onto the uploaded objects before
			// loadProperties runs, so loadProperties works with the stored ids.
			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				for (DBTable table : schema.getTables(types)) {
					DBSchema persistedSchema = persistedEnvironment.getSchemas().get(schema.getSchemaName());
					if (persistedSchema == null)
						continue;

					// An empty declaration path falls back to "/" plus the table name, so table
					// ORDERS is looked up as "/ORDERS".
					String declarationPathTemp = StringUtils.isEmpty(table.getDeclarationPath()) ? "/" + table.getTableName()
							: table.getDeclarationPath();
					DBTable persistedTable = table.getTableType().getActualName()
							.equals(DBTable.TableType.SYNONYM.getActualName()) ? persistedSchema.getSynonym(declarationPathTemp)
									: (table.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName())
											? persistedSchema.getView(declarationPathTemp)
											: persistedSchema.getTable(declarationPathTemp));
					if (persistedTable == null)
						continue;

					table.setSTMId(persistedTable.getSTMId());
					table.setSceid(persistedTable.getSceid());

					for (DBColumn column : table.getColumnMap().values()) {
						DBColumn persistedColumn = persistedTable.getColumn(column.getColumnName());
						if (persistedColumn == null)
							continue;

						column.setSTCMId(persistedColumn.getSTCMId());
						// Every index on the column is tied to the stored table's id.
						column.getColumnIndexes().forEach(index -> index.setTableId(persistedTable.getSTMId()));
					}
				}
			}

			// loadProperties may return a different environment object, so the result replaces the
			// parameter.
			dbEnvironment = loadProperties(dbEnvironment, handleKeyValues, handleCodeVlaues,
					handleIndexes, bUpdateUpload, con, useConnection);

			//get all indexes belongs to whole environment
			HashMap<Integer, List<SMIndex>> smIndexes = new IndexHelper().getIndexes(Node.NodeType.SM_ENVIRONMENT,
					dbEnvironment.getEnvironmentId(), 0, false, con, useConnection);

			// Each statement is prepared once and reused for all tables and columns. The helpers
			// only add rows to its batch, and the batch is executed after the loops.
			pstmIndexInsert = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexes"));
			pstmIndexAssociation = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesassociations"));
			pstmIndexDisAssociation = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesdisassociations"));
			pstmIndexUpdate = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updateindexes"));
			pstmKeyValuesInsert = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proinsertallfiledskeyvalue"));
			pstmKeyValuesUpdate = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proupdateallfiledssubkeyvalue"));
			pstmSubKeyValuesInsert = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proinsertallfiledssubkeyvalue"));
			pstmDeleteOrphanIndexes = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.deleteorphanindexes"));
			pstmUpdateTableBusProps = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updatetablebusinessproperties"));
			pstmUpdateColumnBusProps = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updatecolumnbusinessproperties"));

			// These counters only decide whether a batch is executed. A positive count means rows
			// were added to that batch.
			int keyValueInsertCount = 0;
			int subKeyValueInsertCount = 0;
			int keyValueUpdateCount = 0;
			int indexInsertCount = 0;
			int indexAssociationCount = 0;
			int indexDisAssociationCount = 0;
			int indexUpdateCount = 0;
			int tableBusPropsUpdateCount = 0;
			int columnBusPropsUpdateCount = 0;

			// parameters for deleting orphan column indexes; the delete runs in the finally block
			pstmDeleteOrphanIndexes.setString(1, AMMObjectTypes.SM_INDEX_ID);
			pstmDeleteOrphanIndexes.setString(2, AMMObjectTypes.SM_COLUMN_ID);

			List<CodeVo> codeValues = new CopyOnWriteArrayList<CodeVo>();
			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				for (DBTable table : schema.getTables(types)) {
					DBSchema persistedSchema = persistedEnvironment.getSchemas().get(schema.getSchemaName());
					if (persistedSchema == null)
						continue;

					// Unlike the first pass, the declaration path is used as it is, with no "/"
					// fallback, and components have their own lookup.
					DBTable persistedTable = table.getTableType().getActualName()
							.equals(DBTable.TableType.SYNONYM.getActualName()) ? persistedSchema.getSynonym(table.getDeclarationPath())
									: (table.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName())
											? persistedSchema.getView(table.getDeclarationPath())
											: (table.getTableType().getActualName().equals(DBTable.TableType.COMPONENT.getActualName())
													? persistedSchema.getComponent(table.getDeclarationPath())
													: persistedSchema.getTable(table.getDeclarationPath())));
					if (persistedTable == null)
						continue;

					table.setSTMId(persistedTable.getSTMId());
					// Sceid is taken from the uploaded table's environment here, not from the
					// stored table.
					table.setSceid(table.getEnvironment().getEnvironmentId());
					
					HashMap<String, Object> data = null;
					List<KeyValue> tabExtProps = table.getExtendedProperties();
					HashMap<Integer, KeyValue> tobeDeleteKeyValuesMap = new HashMap<>();
					// Entries with id 0 were never stored, so purging them only drops them from
					// the list. Stored entries marked purge are dropped on a fresh upload and
					// otherwise queued for deletion. Stored entries not marked purge are kept only
					// when one of the four modes is set.
					tabExtProps.forEach(tabKeyValue -> {
						if (tabKeyValue.getId() == 0) {
							if (tabKeyValue.isPurge()) table.getExtendedProperties().remove(tabKeyValue);
						} else {
							if (tabKeyValue.isPurge()) {
								if (freshUploadMode) {
									table.getExtendedProperties().remove(tabKeyValue);
								} else {
									tobeDeleteKeyValuesMap.put(tabKeyValue.getId(), tabKeyValue);
								}								
							} else if (freshUploadMode || updateExistingMode || bUpdateUpload || insertMode) {
							} else {
								table.getExtendedProperties().remove(tabKeyValue);
							}
						}
					});
					if (!tobeDeleteKeyValuesMap.isEmpty()) {
						KeyValueDao keyValueDao = new KeyValueDao();
						// The id set is turned into a comma-separated list, so {12, 40} gives "12,
						// 40". This delete runs right away, not with the batches below.
						keyValueDao.deleteAllSelectedRows(tobeDeleteKeyValuesMap.keySet().toString().replace("[", "").replace("]", ""));
					}
					// UPDATE, VALIDATE and SKIP all use the update path. Any other operation
					// queues nothing for the table.
					switch (table.getDBOperation()) {
					case UPDATE:
					case VALIDATE:
					case SKIP:
						if (updateExistingMode || bUpdateUpload) {
							// update modes keep the logical name of the new upload
						} else {
							// keep the logical name already present in SM
							table.setExpandedLogicalName(persistedTable.getExpandedLogicalName());
						}

						data = batchUpdateTableProperties(pstmKeyValuesInsert, pstmKeyValuesUpdate,
								pstmSubKeyValuesInsert, pstmUpdateTableBusProps, dbEnvironment, table,
								persistedTable, useReferenceId, handleKeyValues, updateExistingMode,
								bUpdateUpload, userId, updateMetadataProperties);

						// Each key must be present in the returned map, because unboxing a missing
						// value throws a NullPointerException.
						keyValueInsertCount += (int) data.get("keyValueInsertCount");
						subKeyValueInsertCount += (int) data.get("subKeyValueInsertCount");
						keyValueUpdateCount += (int) data.get("keyValueUpdateCount");
						tableBusPropsUpdateCount += (int) data.get("tableBusPropsUpdateCount");
						break;

					case INSERT:
						data = batchInsertTableProperties(pstmKeyValuesInsert, pstmSubKeyValuesInsert, dbEnvironment,
								table, persistedTable, handleKeyValues, userId);
						keyValueInsertCount += (int) data.get("keyValueInsertCount");
						subKeyValueInsertCount += (int) data.get("subKeyValueInsertCount");
						break;

					default:
						break;
					}

					// Only the most recent failed operation is kept for the final status.
					DBOperationHelper tableDBOperation = table.getDBOperationHelper();
					if (!tableDBOperation.isSuccessful())
						failedOperationHelper = tableDBOperation;

					// Indexes are keyed by their upper-cased name. If the table has no id or no
					// stored indexes, the map is empty. Two index names that are equal ignoring
					// case make toMap throw IllegalStateException.
					Map<String, SMIndex> indexes = table.getSTMId() >= 1 && smIndexes.get(table.getSTMId()) != null
							&& !smIndexes.get(table.getSTMId()).isEmpty()
									? smIndexes.get(table.getSTMId()).stream().collect(
											Collectors.toMap(smIndex -> smIndex.getName().toUpperCase(), smIndex -> smIndex))
									: new HashMap<String, SMIndex>();
					for (DBColumn column : table.getColumnMap().values()) {
						DBColumn persistedColumn = persistedTable.getColumn(column.getColumnName());
						if (persistedColumn == null)
							continue;

						column.setSTCMId(persistedColumn.getSTCMId());
						DBOperationHelper columnDBOperation = column.getDBOperationHelper();
						if (!columnDBOperation.isSuccessful())
							failedOperationHelper = columnDBOperation;

						List<KeyValue> columnExtProps = column.getExtendedProperties();
						HashMap<Integer, KeyValue> columnDeleteKeyValuesMap = new HashMap<>();
						// Same purge rules as for table extended properties above.
						columnExtProps.forEach(columnKeyValue -> {
							if (columnKeyValue.getId() == 0) {
								if (columnKeyValue.isPurge()) column.getExtendedProperties().remove(columnKeyValue);
							} else {
								if (columnKeyValue.isPurge()) {
									if (freshUploadMode) {
										column.getExtendedProperties().remove(columnKeyValue);
									} else {
										columnDeleteKeyValuesMap.put(columnKeyValue.getId(), columnKeyValue);
									}									
								} else if (freshUploadMode || updateExistingMode || bUpdateUpload || insertMode) {
								} else {
									column.getExtendedProperties().remove(columnKeyValue);
								}
							}
						});
						if (!columnDeleteKeyValuesMap.isEmpty()) {
							KeyValueDao keyValueDao = new KeyValueDao();
							keyValueDao.deleteAllSelectedRows(columnDeleteKeyValuesMap.keySet().toString().replace("[", "").replace("]", ""));
						}
						List<CodeVo> validValues = null;
						switch (column.getDBOperation()) {
						case SKIP:
						case VALIDATE:
						case UPDATE:
							if (updateExistingMode || bUpdateUpload) {
								// update modes keep the logical name of the new upload
							} else {
								// keep the logical name already present in SM
								column.setExpandedLogicalName(persistedColumn.getExpandedLogicalName());
							}

							data = batchUpdateColumnProperties(pstmKeyValuesInsert, pstmKeyValuesUpdate,
									pstmIndexInsert, pstmIndexAssociation, pstmIndexDisAssociation, pstmIndexUpdate,
									pstmSubKeyValuesInsert, pstmUpdateColumnBusProps, indexes, dbEnvironment, table,
									column, useReferenceId, handleKeyValues, handleCodeVlaues, handleIndexes,
									insertMode, updateExistingMode, bUpdateUpload, con, useConnection, userId,
									updateMetadataProperties);
							// A missing "validValues" entry counts as an empty list.
							validValues = (data.get("validValues") != null)
									? (CopyOnWriteArrayList<CodeVo>) data.get("validValues")
									: new CopyOnWriteArrayList<>();
							codeValues.addAll(validValues);

							keyValueInsertCount += (int) data.get("keyValueInsertCount");
							subKeyValueInsertCount += (int) data.get("subKeyValueInsertCount");
							keyValueUpdateCount += (int) data.get("keyValueUpdateCount");
							indexInsertCount += (int) data.get("indexInsertCount");
							indexAssociationCount += (int) data.get("indexAssociationCount");
							indexDisAssociationCount += (int) data.get("indexDisAssociationCount");
							indexUpdateCount += (int) data.get("indexUpdateCount");
							columnBusPropsUpdateCount += (int) data.get("columnBusPropsUpdateCount");
							break;

						case INSERT:
							//insert
							data = batchInsertColumnProperties(pstmKeyValuesInsert, pstmIndexInsert,
									pstmSubKeyValuesInsert, pstmIndexAssociation, con, useConnection, indexes,
									dbEnvironment, table, column, insertMode, handleKeyValues, handleCodeVlaues,
									handleIndexes, userId);

							validValues = (data.get("validValues") != null)
									? (CopyOnWriteArrayList<CodeVo>) data.get("validValues")
									: new CopyOnWriteArrayList<>();
							codeValues.addAll(validValues);
							keyValueInsertCount += (int) data.get("keyValueInsertCount");
							subKeyValueInsertCount += (int) data.get("subKeyValueInsertCount");
							keyValueUpdateCount += (int) data.get("keyValueUpdateCount");
							indexInsertCount += (int) data.get("indexInsertCount");
							indexAssociationCount += (int) data.get("indexAssociationCount");
							indexUpdateCount += (int) data.get("indexUpdateCount");
							break;

						// Only the disassociation count is added here. Rows this call adds to
						// other batches are executed only if some other object raised those
						// batches' counters.
						case INVALIDATE:
							//invalidate
							data = batchInvalidateColumnProperties(pstmKeyValuesInsert, pstmKeyValuesUpdate,
									pstmIndexAssociation, pstmIndexDisAssociation, pstmIndexUpdate,
									pstmSubKeyValuesInsert, indexes, dbEnvironment, table, column, useReferenceId,
									handleKeyValues, handleCodeVlaues, handleIndexes, updateExistingMode,
									bUpdateUpload, con, useConnection);

							indexDisAssociationCount += (int) data.get("indexDisAssociationCount");
							break;

						default:
							break;
						}
					}
				}
			}

			int[] result = null;

			// Executing bulk record updates/inserts
			if (tableBusPropsUpdateCount > 0) {
				result = executeBatch(pstmUpdateTableBusProps);
			}
			if (columnBusPropsUpdateCount > 0) {
				result = executeBatch(pstmUpdateColumnBusProps);
			}
			if (keyValueUpdateCount > 0) {
				result = executeBatch(pstmKeyValuesUpdate);
			}
			if (keyValueInsertCount > 0) {
				result = executeBatch(pstmKeyValuesInsert);
			}
			if (indexUpdateCount > 0) {
				result = executeBatch(pstmIndexUpdate);
			}
			if (indexInsertCount > 0) {
				result = executeBatch(pstmIndexInsert);
			}
			if (indexDisAssociationCount > 0) {
				result = executeBatch(pstmIndexDisAssociation);
			}
			if (indexAssociationCount > 0) {
				result = executeBatch(pstmIndexAssociation);
			}
			if (subKeyValueInsertCount > 0) {
				result = executeBatch(pstmSubKeyValuesInsert);
			}

			//delete invalid environment keyvalue if they are present
			DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_TABLE_ID,
					dbEnvironment.getEnvironmentId(), con, useConnection);
			DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_COLUMN_ID,
					dbEnvironment.getEnvironmentId(), con, useConnection);
			MetaDataLoader.deleteInvalidColCodeSetAsscoicationsByEnv(dbEnvironment.getEnvironmentId(), con, useConnection);
			// Code values are processed only when some were collected and handling is enabled. In
			// that case their status replaces requestStatus.
			if (!codeValues.isEmpty() && handleCodeVlaues) {
				//Handle all the code values here.
				requestStatus = handleCodeValues(codeValues, dbEnvironment, userId, con, useConnection,
						handleKeyValues, insertMode, updateExistingMode, bUpdateUpload, freshUploadMode);
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return requestStatus;
		} finally {
			// A failed table or column operation marks the request as failed, even if every batch
			// ran.
			if (failedOperationHelper != null && !failedOperationHelper.isSuccessful()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(failedOperationHelper.getMessage());
			}

			ADSConnectionPool.release(pstmIndexInsert);
			ADSConnectionPool.release(pstmIndexUpdate);
			ADSConnectionPool.release(pstmKeyValuesInsert);
			ADSConnectionPool.release(pstmIndexDisAssociation);
			ADSConnectionPool.release(pstmIndexAssociation);
			ADSConnectionPool.release(pstmKeyValuesUpdate);

			// The orphan index delete runs on every exit path once its statement has been
			// prepared. A failure there is only logged.
			if (pstmDeleteOrphanIndexes != null) {
				try {
					pstmDeleteOrphanIndexes.executeUpdate();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}

			ADSConnectionPool.release(pstmDeleteOrphanIndexes);
			ADSConnectionPool.release(con);
		}
		return requestStatus;
	}

	/**
	 * Returns the driver's per-row update counts for the batch.
	 */
	private int[] executeBatch(PreparedStatement pstm) throws SQLException {
		return pstm.executeBatch();
	}
	
	/**
	 * Queues the table's key values and business properties on the caller's statements. Nothing is
	 * executed here. The returned map holds the counts per statement so the caller can check the
	 * batch results.
	 */
	private HashMap batchUpdateTableProperties(PreparedStatement insertPstm,PreparedStatement updatePstm,PreparedStatement insertSubKeyValuePstm,
			PreparedStatement pstmUpdateTableBusProps,DBEnvironment environment,DBTable table,DBTable persistedTable,boolean userReferenceId,boolean handleKeyValues,boolean updateExistingMode,boolean bUpdateUpload, String userId, boolean updateMetadataProperties) throws SQLException,Exception {
		HashMap<String,Object> values = new HashMap<String,Object>();
		List<KeyValue> extendedProperties = table.getExtendedProperties();
		int keyValueInsertCount = 0,subKeyValueInsertCount = 0,keyValueUpdateCount = 0,tableBusPropsUpdateCount = 0;
		if(handleKeyValues){
			for(KeyValue keyValue : extendedProperties){
				RequestStatus kvRequestStatus = keyValue.getRequestStatus();
				// Key values whose request already failed are skipped and are not counted.
				if(kvRequestStatus != null && !kvRequestStatus.isRequestSuccess())
					continue;
				try{
					// Table key values are owned by the table's STM id.
					keyValue.setObjectId(table.getSTMId()+"");
					keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
					if(keyValue.getId()==0){
						addKeyValueToBatch(keyValue,insertPstm,"INSERT", userId);
						keyValueInsertCount++;
						HashMap data = addSubKeyValueToBatch(keyValue,insertSubKeyValuePstm,insertPstm,null,"INSERT", userId);
						subKeyValueInsertCount += (Integer)data.get("subKeyValueInsertCount");
						keyValueInsertCount += (Integer)data.get("keyValueInsertCount");
						keyValueUpdateCount += (Integer)data.get("keyValueUpdateCount");
					}
					else if(updateExistingMode || bUpdateUpload){
						addKeyValueToBatch(keyValue,updatePstm,"UPDATE", userId);
						keyValueUpdateCount++;
						HashMap data = addSubKeyValueToBatch(keyValue,insertSubKeyValuePstm,insertPstm,updatePstm,"UPDATE", userId);
						subKeyValueInsertCount += (Integer)data.get("subKeyValueInsertCount");
						keyValueInsertCount += (Integer)data.get("keyValueInsertCount");
						keyValueUpdateCount += (Integer)data.get("keyValueUpdateCount");
					}
				}
				catch(SQLException ex){
					throw ex;
				}
			}
		}
		// Table properties are batched only for SKIP, UPDATE or VALIDATE tables, and only when
		// updateMetadataProperties is set.
		if(table.getDBOperation().name().equals(DBEnvironment.DBOperation.SKIP.name()) || table.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name()) || table.getDBOperation().name().equals(DBEnvironment.DBOperation.VALIDATE.name())){
			if(updateMetadataProperties){
				addTablePropsToBatch(pstmUpdateTableBusProps,environment,table,userReferenceId);
				tableBusPropsUpdateCount++;	
			}						
		}		

		values.put("keyValueInsertCount",(Integer)keyValueInsertCount);
		values.put("subKeyValueInsertCount",(Integer)subKeyValueInsertCount);
		values.put("keyValueUpdateCount",(Integer)keyValueUpdateCount);
		values.put("tableBusPropsUpdateCount",(Integer)tableBusPropsUpdateCount);
		return values;
	}
	
	/**
	 * Binds in the exact placeholder order of the statement passed in. INSERT binds 19 values and
	 * UPDATE binds 15, with the row id last for the WHERE clause. The mode must be "INSERT" or
	 * "UPDATE", because addBatch runs either way. Both timestamps come from one call, so created
	 * and modified times match on insert.
	 */
	private void addKeyValueToBatch(KeyValue keyValuesVo, PreparedStatement pstm, String mode, String userId) throws SQLException{
		int pos = 0;
		Timestamp timeStamp = CommonDao.getDateTime();
		
		if(mode.equals("INSERT")){
			pos++;pstm.setString(pos, keyValuesVo.getKey());
			
			// A null or empty value is stored as a single space on insert. The UPDATE branch binds
			// the value as it is, null included.
			if (keyValuesVo.getValue() != null && !keyValuesVo.getValue().isEmpty()) {
			    pos++; pstm.setString(pos, keyValuesVo.getValue());
			} else {
			    pos++; pstm.setString(pos, " ");
			}
			
			pos++;pstm.setString(pos, keyValuesVo.getObjectTypeId());
			pos++;pstm.setString(pos, keyValuesVo.getObjectId());
			pos++;pstm.setString(pos, "1");
			// getUIType() must not be null here.
			pos++;pstm.setString(pos, keyValuesVo.getUIType().toString());
			pos++;pstm.setString(pos, keyValuesVo.getKeyStyle());
			pos++;pstm.setString(pos, keyValuesVo.getValueStyle());
			pos++;pstm.setFloat(pos, keyValuesVo.getOrder());
			pos++;pstm.setString(pos, keyValuesVo.getComponent());
			pos++;pstm.setString(pos, keyValuesVo.getDefaultValue());
			pos++;pstm.setInt(pos,keyValuesVo.getDisplayPolicy());
			pos++;pstm.setInt(pos, keyValuesVo.getVisibility());
			pos++;pstm.setString(pos, userId);
			pos++;pstm.setTimestamp(pos, timeStamp);
			pos++;pstm.setString(pos, userId);
			pos++;pstm.setTimestamp(pos, timeStamp);
			pos++;pstm.setInt(pos,keyValuesVo.isPublished() ? 1 : 0);
			pos++;pstm.setString(pos,keyValuesVo.getDescription());
		}else if (mode.equals("UPDATE")) {
			pos++;pstm.setString(pos, keyValuesVo.getKey());
			pos++;pstm.setString(pos, keyValuesVo.getValue());
			
			pos++;pstm.setString(pos, keyValuesVo.getObjectTypeId());
			pos++;pstm.setString(pos, keyValuesVo.getObjectId());
			pos++;pstm.setString(pos, "1");
			pos++;pstm.setString(pos, keyValuesVo.getUIType().toString());
			pos++;pstm.setString(pos, keyValuesVo.getKeyStyle());
			pos++;pstm.setString(pos, keyValuesVo.getValueStyle());
			pos++;pstm.setFloat(pos, keyValuesVo.getOrder());
			pos++;pstm.setString(pos, keyValuesVo.getComponent());
			pos++;pstm.setString(pos, keyValuesVo.getDefaultValue());
			pos++;pstm.setInt(pos,keyValuesVo.getDisplayPolicy());			
			pos++;pstm.setString(pos, userId);
			pos++;pstm.setTimestamp(pos, timeStamp);
			pos++;pstm.setInt(pos, keyValuesVo.getId());
		}
		pstm.addBatch();
	}
	
	
	/**
	 * Queues the child key values of one parent. Each count in the returned map is always set,
	 * even when it is zero, so callers can unbox them without a null check.
	 */
	private HashMap addSubKeyValueToBatch(KeyValue keyValue,PreparedStatement subKeyValueInsertPstm, PreparedStatement insertKeyValuePstm,PreparedStatement updatePstm,String mode, String userId) throws SQLException{
		HashMap<String,Object> values = new HashMap<String,Object>();
		Timestamp timeStamp = CommonDao.getDateTime();
		int subKeyValueInsertCount = 0,keyValueInsertCount = 0,keyValueUpdateCount = 0;
		for(KeyValue keyValuesVo: keyValue.getKeyValues()){
			RequestStatus kvRequestStatus = keyValue.getRequestStatus();
			if(kvRequestStatus != null && !kvRequestStatus.isRequestSuccess())
				continue;
			int pos = 0;
			// The parent has no id yet, so each child row is bound with the parent's key, value,
			// object type and object id instead of a parent id. The parent's empty value becomes a
			// space here too, matching the parent insert.
			if(keyValue.getId() == 0){
				pos++;subKeyValueInsertPstm.setString(pos, keyValuesVo.getKey());
				pos++;subKeyValueInsertPstm.setString(pos, keyValuesVo.getValue());
				pos++;subKeyValueInsertPstm.setString(pos, keyValuesVo.getObjectTypeId());
				pos++;subKeyValueInsertPstm.setString(pos, keyValue.getKey());
				
				if (keyValue.getValue() != null && !keyValue.getValue().isEmpty()) {
				    pos++; subKeyValueInsertPstm.setString(pos, keyValue.getValue());
				} else {
				    pos++; subKeyValueInsertPstm.setString(pos, " ");
				}
				
				pos++;subKeyValueInsertPstm.setString(pos, keyValue.getObjectTypeId());
				pos++;subKeyValueInsertPstm.setString(pos, keyValue.getObjectId());
				pos++;subKeyValueInsertPstm.setString(pos, "1");
				pos++;subKeyValueInsertPstm.setString(pos, keyValuesVo.getUIType().toString());
				pos++;subKeyValueInsertPstm.setString(pos, keyValuesVo.getKeyStyle());
				pos++;subKeyValueInsertPstm.setString(pos, keyValuesVo.getValueStyle());
				pos++;subKeyValueInsertPstm.setFloat(pos, keyValuesVo.getOrder());
				pos++;subKeyValueInsertPstm.setString(pos, keyValuesVo.getComponent());
				pos++;subKeyValueInsertPstm.setString(pos, keyValuesVo.getDefaultValue());
				pos++;subKeyValueInsertPstm.setInt(pos,keyValuesVo.getDisplayPolicy());
				pos++;subKeyValueInsertPstm.setInt(pos, keyValuesVo.getVisibility());
				pos++;subKeyValueInsertPstm.setString(pos, userId);
				pos++;subKeyValueInsertPstm.setTimestamp(pos, timeStamp);
				pos++;subKeyValueInsertPstm.setString(pos, userId);
				pos++;subKeyValueInsertPstm.setTimestamp(pos, timeStamp);
				pos++;subKeyValueInsertPstm.setInt(pos,keyValuesVo.isPublished() ? 1 : 0);
				pos++;subKeyValueInsertPstm.setString(pos,keyValuesVo.getDescription());
				subKeyValueInsertCount++;
				subKeyValueInsertPstm.addBatch();
			}else if(updatePstm != null && mode.equals("UPDATE")){
				// Children of an existing parent point at the parent key value's id, not at the
				// table or column.
				keyValuesVo.setObjectId(keyValue.getId()+"");
				// New children (id 0) go through the plain key value insert statement, not the sub
				// key value one.
				if(keyValuesVo.getId() == 0){
					addKeyValueToBatch(keyValuesVo,insertKeyValuePstm,"INSERT", userId);
					keyValueInsertCount++;
				}
				else{
					addKeyValueToBatch(keyValuesVo,updatePstm,"UPDATE", userId);
					keyValueUpdateCount++;
				}
			}
		}
		values.put("subKeyValueInsertCount",(Integer)subKeyValueInsertCount);
		values.put("keyValueInsertCount",(Integer)keyValueInsertCount);
		values.put("keyValueUpdateCount",(Integer)keyValueUpdateCount);
		return values;
	}
	

	/**
	 * INSERT binds 8 values keyed by table sceid and name. UPDATE binds 7, with the index id last.
	 */
	private void addIndexToBatch(DBIndex dbIndex, DBTable table, PreparedStatement pstm, String mode) throws SQLException{
		int pos = 0;
		if(mode.equals("INSERT")){
			pos++;pstm.setInt(pos, table.getSceid());
			pos++;pstm.setString(pos, table.getTableName());
			pos++;pstm.setString(pos, dbIndex.getOwner());
			pos++;pstm.setString(pos, dbIndex.getName());
			pos++;pstm.setString(pos, dbIndex.getType());
			pos++;pstm.setString(pos, dbIndex.getUniqueness());
			pos++;pstm.setString(pos, dbIndex.getSortOrder());
			pos++;pstm.setInt(pos, dbIndex.getOrdinalPosition());
		}
		else if(mode.equals("UPDATE")){
			pos++;pstm.setString(pos, dbIndex.getOwner());
			pos++;pstm.setString(pos, dbIndex.getName());
			pos++;pstm.setString(pos, dbIndex.getType());
			pos++;pstm.setString(pos, dbIndex.getUniqueness());
			pos++;pstm.setString(pos, dbIndex.getSortOrder());
			pos++;pstm.setInt(pos, dbIndex.getOrdinalPosition());
			pos++;pstm.setInt(pos, dbIndex.getId());/****Used for where condition***/
		}
		pstm.addBatch();
	}
	
	
	/**
	 * INSERT binds 9 values linking the index to the column. DELETE binds 5 and never reads
	 * dbIndex, so null may be passed. Any other mode queues nothing.
	 */
	private void addIndexAssociationToBatch(DBIndex dbIndex, DBTable table, DBColumn column, PreparedStatement pstm, String mode) throws SQLException{
		int pos = 0;
		if(mode.equals("INSERT")){
			pos++;pstm.setInt(pos, table.getSceid());
			pos++;pstm.setString(pos, table.getTableName());
			pos++;pstm.setString(pos, dbIndex.getName());
			pos++;pstm.setString(pos, AMMObjectTypes.SM_INDEX_ID);
			pos++;pstm.setString(pos, column.getColumnName());
			pos++;pstm.setString(pos, table.getTableName());
			pos++;pstm.setInt(pos, table.getSceid());
			pos++;pstm.setString(pos, AMMObjectTypes.SM_COLUMN_ID);
			pos++;pstm.setInt(pos, -1);
			pstm.addBatch();
		}else if(mode.equals("DELETE")){
			pos++;pstm.setString(pos, AMMObjectTypes.SM_INDEX_ID);
			pos++;pstm.setString(pos, column.getColumnName());
			pos++;pstm.setString(pos, table.getTableName());
			pos++;pstm.setInt(pos, table.getSceid());
			pos++;pstm.setString(pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.addBatch();
		}
	}
	private HashMap batchUpdateColumnProperties(PreparedStatement pstmKeyValueInsert,PreparedStatement pstmKeyValueUpdate,PreparedStatement pstmIndexInsert,
			PreparedStatement pstmIndexAssociation,PreparedStatement pstmIndexDisAssociation,PreparedStatement pstmIndexUpdate,
			PreparedStatement pstmSubKeyValuesInsert,PreparedStatement pstmUpdateColumnBusProps,
			Map<String,SMIndex> smIndexes,DBEnvironment environment,DBTable table,DBColumn column,boolean useReferenceId,boolean handleKeyValues,
			boolean handleCodeVlaues,boolean handleIndexes,boolean insertMode,boolean updateExistingMode,boolean bUpdateUpload, Connection con, 
			boolean useConnection, String userId, boolean updateMetadataProperties) throws SQLException,Exception {
		
		HashMap<String,Object> values = new HashMap<String,Object>();
		// Needs a column with an STCMId of at least 1, because every key value, association and
		// codeset row is tied to that id. Otherwise it throws "Invalid Column Id" before anything
		// is queued.
		if(column != null && column.getSTCMId() >= 1){
			int keyValueInsertCount = 0,subKeyValueInsertCount = 0,keyValueUpdateCount = 0,indexInsertCount = 0,indexAssociationCount = 0,indexDisAssociationCount = 0;
			int indexUpdateCount= 0,columnBusPropsUpdateCount = 0;
			
			if(handleKeyValues){
				List<KeyValue> extendedProperties = column.getExtendedProperties();
				for(KeyValue keyValue: extendedProperties){
					RequestStatus kvRequestStatus = keyValue.getRequestStatus();
					if(kvRequestStatus != null && !kvRequestStatus.isRequestSuccess())
						continue;
					keyValue.setObjectId(column.getSTCMId()+"");
					keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					if(keyValue.getId()==0){
						addKeyValueToBatch(keyValue,pstmKeyValueInsert,"INSERT", userId);
						keyValueInsertCount++;
						HashMap data = addSubKeyValueToBatch(keyValue,pstmSubKeyValuesInsert,pstmKeyValueInsert,null,"INSERT", userId);
						subKeyValueInsertCount += (Integer)data.get("subKeyValueInsertCount");
						keyValueInsertCount += (Integer)data.get("keyValueInsertCount");
					}else if(updateExistingMode || bUpdateUpload){
						addKeyValueToBatch(keyValue,pstmKeyValueUpdate,"UPDATE", userId);
						keyValueUpdateCount++;
						HashMap data = addSubKeyValueToBatch(keyValue,pstmSubKeyValuesInsert,pstmKeyValueInsert,pstmKeyValueUpdate,"UPDATE", userId);
						subKeyValueInsertCount += (Integer)data.get("subKeyValueInsertCount");
						keyValueInsertCount += (Integer)data.get("keyValueInsertCount");
						keyValueUpdateCount += (Integer)data.get("keyValueUpdateCount");
					}
				}
			}
	
			if(handleIndexes){
				List<DBIndex> columnIndexes = column.getColumnIndexes();
				
				for(DBIndex columnIndex : columnIndexes ){
					columnIndex.setTableId(table.getSTMId());
					if(columnIndex.getDBOperationHelper().isSuccessful()){
						// Index names are matched without regard to case through the upper-cased
						// key.
						SMIndex existed = smIndexes.get(columnIndex.getName().toUpperCase());
						if(existed == null){
							addIndexToBatch(columnIndex,table,pstmIndexInsert,"INSERT");
							indexInsertCount ++;
							// Recording the new index at once means a later column in the same run
							// that shares this index gets only an association, not a second index
							// insert.
							smIndexes.put(columnIndex.getName().toUpperCase(), IndexHelper.copyDBIndexToSMIndex(columnIndex, new SMIndex()));
							addIndexAssociationToBatch(columnIndex,table,column,pstmIndexAssociation, "INSERT");
							indexAssociationCount++;
						} else if(updateExistingMode){
							// An index id below 1 means this column is not yet linked to the
							// index, so only the association is added.
							if(columnIndex.getId()<1){
								addIndexAssociationToBatch(columnIndex,table,column,pstmIndexAssociation, "INSERT");
								indexAssociationCount++;
							}
							// Only an index that already has a stored id can be updated, because
							// the id is the update's WHERE value.
							if(existed.getId()>0){
								columnIndex.setId(existed.getId());
								addIndexToBatch(columnIndex,table,pstmIndexUpdate,"UPDATE");
								indexUpdateCount++;
							}
						} else {
							if(columnIndex.getId()<1){
								addIndexAssociationToBatch(columnIndex,table,column,pstmIndexAssociation, "INSERT");
								indexAssociationCount++;
							}
						}
					}
				}
			}
			
			if(handleCodeVlaues){
				// Code values are handled whenever insert mode is off, and in insert mode only for
				// columns marked UPDATE.
				if(!insertMode || ((column.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name())) && (insertMode))){
					List<CodeVo> validValues = column.getValidValues();
					
					validValues.stream().forEach((codeValue) ->{
						// A code with no code id is placed in a codeset named after the column,
						// under a category named after the table.
						if(codeValue.getCodeId()== null || codeValue.getCodeId().equals("")){
							codeValue.setCodesetName(column.getColumnName());
							codeValue.setCategoryName(table.getTableName());
						}	
					});
					
					// The code values are returned for the caller to persist. This method does not
					// write them.
					values.put("validValues",validValues);
					if(column.getSTCMId() > 0)
					try{
						ConfigurationDao configurationDao = new ConfigurationDao();
						// Clears the column's existing codeset configuration. A failure is printed
						// and does not stop the rest of the batch.
						configurationDao.deleteCodesetConfiguration(column.getSTCMId()+"", "SM_COLUMN", con, useConnection);
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			// Column properties follow the same SKIP, UPDATE or VALIDATE rule as tables.
			if(column.getDBOperation().name().equals(DBEnvironment.DBOperation.SKIP.name()) || column.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name()) || column.getDBOperation().name().equals(DBEnvironment.DBOperation.VALIDATE.name())){
				if(updateMetadataProperties){
					addColumnPropsToBatch(pstmUpdateColumnBusProps,environment,column,useReferenceId);
					columnBusPropsUpdateCount++;	
				}
									
			}
			
			values.put("keyValueInsertCount",(Integer)keyValueInsertCount);
			values.put("subKeyValueInsertCount",(Integer)subKeyValueInsertCount);
			values.put("keyValueUpdateCount",(Integer)keyValueUpdateCount);
			values.put("indexInsertCount",(Integer)indexInsertCount);
			values.put("indexAssociationCount",(Integer)indexAssociationCount);
			values.put("indexDisAssociationCount",(Integer)indexDisAssociationCount);
			values.put("indexUpdateCount",(Integer)indexUpdateCount);
			values.put("columnBusPropsUpdateCount",(Integer)columnBusPropsUpdateCount);
		}else{
			throw new Exception("Invalid Column Id");
		}
		return values;
	}
	
	private HashMap batchInvalidateColumnProperties(PreparedStatement pstmKeyValuesInsert, PreparedStatement pstmKeyValuesUpdate, 
			PreparedStatement pstmIndexAssociation,PreparedStatement pstmIndexDisAssociation,PreparedStatement pstmIndexUpdate,
			PreparedStatement pstmSubKeyValuesInsert, Map<String, SMIndex> smIndexes,DBEnvironment environment,DBTable table,
			DBColumn column,boolean useReferenceId,boolean handleKeyValues,boolean handleCodeVlaues,boolean handleIndexes,
			boolean updateExistingMode,boolean bUpdateUpload, Connection con, boolean useConnection) throws SQLException,Exception {
		HashMap<String,Object> values = new HashMap<String,Object>();
		if(column != null && column.getSTCMId() >= 1){
			int indexDisAssociationCount = 0;
			column.getColumnIndexes();
			// A single DELETE per column removes its index associations, which is why no index is
			// passed.
			addIndexAssociationToBatch(null,table,column,pstmIndexDisAssociation, "DELETE");
			indexDisAssociationCount++;
			
			values.put("indexDisAssociationCount",(Integer)indexDisAssociationCount);
		}else{
			throw new Exception("Invalid Column Id");
		}
		return values;
	}

    private HashMap batchInvalidateTableProperties(PreparedStatement pstmIndexDisAssociation, DBEnvironment environment, DBTable table, boolean useReferenceId, boolean handleKeyValues, boolean handleCodeVlaues, boolean handleIndexes, boolean updateExistingMode, boolean bUpdateUpload, HashMap<Integer, List<Integer>> objectTypeObjectIds, Connection con, boolean useConnection)
            throws SQLException, Exception {
        HashMap<String, Object> values = new HashMap<String, Object>();
        // Rejects a null table or an id below 1 before the caller's map is touched.
        if (table == null || table.getSTMId() < 1) {
            throw new Exception("Invalid Column Id");
        }

        int indexDisAssociationCount = 0;

        // register the table id under the table object type
        List<Integer> objectIds = objectTypeObjectIds.get(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
        // Creates the list on first use and puts it back, so the caller's map always holds an
        // entry for the table type afterwards.
        if (objectIds == null) {
            objectIds = new ArrayList<Integer>();
        }
        // Adds each table id only once, however often the same table is passed in.
        if (table.getSTMId() > 0 && !objectIds.contains(table.getSTMId())) {
            objectIds.add((int) table.getSTMId());
        }
        objectTypeObjectIds.put(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), objectIds);

        values.put("indexDisAssociationCount", indexDisAssociationCount);
        return values;
    }

    /**
     * Queues inserts for a table's new key values and their sub key values, and returns how many
     * rows were queued.
     */
    private HashMap batchInsertTableProperties(PreparedStatement pstm, PreparedStatement pstmSubKeyValuesInsert, DBEnvironment environment, DBTable table, DBTable persistedTable, boolean handleKeyValues, String userId)
            throws SQLException, Exception {
        HashMap<String, Object> values = new HashMap<String, Object>();
        if (table == null || table.getSTMId() < 1) {
            throw new Exception("Invalid Table Id");
        }

        int keyValueInsertCount = 0;
        int subKeyValueInsertCount = 0;
        //keyValues
        if (handleKeyValues) {
            //table keyvalues
            List<KeyValue> extendedProperties = table.getExtendedProperties();
            for (KeyValue keyValue : extendedProperties) {
                RequestStatus kvRequestStatus = keyValue.getRequestStatus();
                // Key values whose request already failed are skipped. A null status counts as
                // success.
                if (kvRequestStatus != null && !kvRequestStatus.isRequestSuccess()) {
                    continue;
                }
                keyValue.setObjectId(table.getSTMId() + "");
                keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
                // Only key values with id 0 are inserted; ones that already have an id are left as
                // they are.
                if (keyValue.getId() == 0) {
                    try {
                        addKeyValueToBatch(keyValue, pstm, "INSERT", userId);
                        keyValueInsertCount++;

                        // Sub key values can add rows to the key value statement as well, so both
                        // returned counts are added to the totals.
                        HashMap data = addSubKeyValueToBatch(keyValue, pstmSubKeyValuesInsert, pstm, null, "INSERT", userId);
                        subKeyValueInsertCount = subKeyValueInsertCount + (Integer) data.get("subKeyValueInsertCount");
                        keyValueInsertCount = keyValueInsertCount + (Integer) data.get("keyValueInsertCount");

                    } catch (SQLException ex) {
                        throw ex;
                    }
                }
            }
        }
        //insertion counts
        values.put("keyValueInsertCount", keyValueInsertCount);
        values.put("subKeyValueInsertCount", subKeyValueInsertCount);
        return values;
    }

    /**
     * Queues inserts for a column's new key values, new indexes and index associations, and fills
     * in codeset fields on its valid values. Returns the counts and the valid values.
     */
    private HashMap batchInsertColumnProperties(PreparedStatement pstmKeyValueInsert, PreparedStatement pstmIndexInsert, PreparedStatement pstmSubKeyValuesInsert, PreparedStatement pstmIndexAssociation, Connection con, boolean useConnection, Map<String, SMIndex> smIndexes, DBEnvironment environment, DBTable table, DBColumn column, boolean insertMode, boolean handleKeyValues, boolean handleCodeVlaues, boolean handleIndexes, String userId)
            throws SQLException, Exception {
        HashMap<String, Object> values = new HashMap<String, Object>();
        if (column == null || column.getSTCMId() < 1) {
            throw new Exception("Invalid Column Id");
        }

        int keyValueInsertCount = 0;
        int subKeyValueInsertCount = 0;
        int keyValueUpdateCount = 0;
        int indexInsertCount = 0;
        int indexAssociationCount = 0;
        int indexUpdateCount = 0;
        //keyValues
        if (handleKeyValues) {
            // The list must not be null when key values are handled, because the loop reads it
            // directly.
            List<KeyValue> extendedProperties = column.getExtendedProperties();
            for (KeyValue keyValue : extendedProperties) {
                RequestStatus kvRequestStatus = keyValue.getRequestStatus();
                if (kvRequestStatus != null && !kvRequestStatus.isRequestSuccess()) {
                    continue;
                }
                keyValue.setObjectId(column.getSTCMId() + "");
                keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
                if (keyValue.getId() == 0) {
                    addKeyValueToBatch(keyValue, pstmKeyValueInsert, "INSERT", userId);
                    keyValueInsertCount++;
                    HashMap data = addSubKeyValueToBatch(keyValue, pstmSubKeyValuesInsert, pstmKeyValueInsert, null, "INSERT", userId);
                    subKeyValueInsertCount = subKeyValueInsertCount + (Integer) data.get("subKeyValueInsertCount");
                    keyValueInsertCount = keyValueInsertCount + (Integer) data.get("keyValueInsertCount");
                }
            }
        }

        if (handleIndexes) {
            //indexes
            List<DBIndex> columnIndexes = column.getColumnIndexes();
            for (DBIndex columnIndex : columnIndexes) {
                //set the table id in index
                columnIndex.setTableId(table.getSTMId());

                if (columnIndex.getDBOperationHelper().isSuccessful()) {
                    // Index names are matched upper-cased, so lookups ignore case. The map is
                    // updated on insert, so a second column using the same index adds no second
                    // index row. For example, two columns on one index give one index insert and
                    // two associations.
                    SMIndex smEx = (SMIndex) smIndexes.get(columnIndex.getName().toUpperCase());
                    if (smEx == null) {
                        addIndexToBatch(columnIndex, table, pstmIndexInsert, "INSERT");
                        indexInsertCount++;
                        smIndexes.put(columnIndex.getName().toUpperCase(), IndexHelper.copyDBIndexToSMIndex(columnIndex, new SMIndex()));
                    }
                    //inserting index to table association JNT
                    addIndexAssociationToBatch(columnIndex, table, column, pstmIndexAssociation, "INSERT");
                    indexAssociationCount++;
                }

            }
        }

        if (handleCodeVlaues) {
            List<CodeVo> validValues = column.getValidValues();
            validValues.stream().forEach((codeValue) -> {
                // Code values with a null or empty code id take the column name as codeset name
                // and the table name as category. Others are left unchanged.
                if (codeValue.getCodeId() == null || codeValue.getCodeId().equals("")) {
                    codeValue.setCodesetName(column.getColumnName());
                    codeValue.setCategoryName(table.getTableName());
                }
            });
            // The column's own list is returned, with the changes above made in place.
            values.put("validValues", validValues);

        }

        //insertion and update counts
        values.put("keyValueInsertCount", keyValueInsertCount);
        values.put("subKeyValueInsertCount", subKeyValueInsertCount);
        values.put("keyValueUpdateCount", keyValueUpdateCount);
        values.put("indexInsertCount", indexInsertCount);
        values.put("indexAssociationCount", indexAssociationCount);
        values.put("indexUpdateCount", indexUpdateCount);
        return values;
    }

    private void addColumnPropsToBatch(PreparedStatement pstmUpdateColumnBusProps, DBEnvironment environment, DBColumn column, boolean userReferenceId) throws SQLException {
        // Binds parameters strictly in placeholder order: definition at 1, user-defined 1 to 10 at
        // 2 to 11, then gap analysis, class, alias, SDI description, SDI flag, business key and
        // expanded name at 12 to 18, and the column id last at 19. Reordering these lines shifts
        // every later value into the wrong placeholder.
        int pos = 0;
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getDefinition());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined1());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined2());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined3());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined4());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined5());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined6());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined7());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined8());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined9());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined10());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUsedInGapAnalysis());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getColumnClass());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getColumnAlias());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getSdiDescription());
        pos++;
        // The boolean SDI flag is stored as "Y" or "N".
        pstmUpdateColumnBusProps.setString(pos, column.isSdiFlag() ? "Y":"N");
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getBusinessKeyFlag());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getExpandedLogicalName());
        pos++;
        pstmUpdateColumnBusProps.setInt(pos, column.getSTCMId());
        // Only queues the row; the statement is executed by the caller.
        pstmUpdateColumnBusProps.addBatch();
    }

    private void addTablePropsToBatch(PreparedStatement pstmUpdateTableBusProps, DBEnvironment environment, DBTable table, boolean userReferenceId) throws SQLException {
        // Same order as the column version without the SDI and business key fields, so the table
        // id is bound last at position 16.
        int pos = 0;
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getTableDefinition());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined1());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined2());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined3());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined4());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined5());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined6());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined7());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined8());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined9());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined10());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUsedInGapAnalysis());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getTableClass());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getTableAlias());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getExpandedLogicalName());
        pos++;
        pstmUpdateTableBusProps.setInt(pos, table.getSTMId());
        pstmUpdateTableBusProps.addBatch();
    }

	/**
	 * Resolves or creates each level of the hierarchy for codeVos, writes the code values and
	 * optionally their key values, and records codeset links per column. It returns early with the
	 * failing status when a category, code insert or code update fails.
	 */
	public RequestStatus  handleCodeValues(List<CodeVo> codeVos, DBEnvironment dbEnvironment, String userId,
			Connection con, boolean useConnection, boolean handleKeyValues, boolean insertMode, boolean updateExistingMode, boolean bUpdateUpload, boolean freshUploadMode) {
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			// getting all the categories
			CategoryHelper categoryHelper = new CategoryHelper(userDetails);
			List<CategoryVo> allCategories = categoryHelper.getAllCategories(false);
			List<CategoryVo> codeValueCategories = new ArrayList<>();
			// Collectors.toMap throws on a duplicate category name. The catch below then swallows
			// it, and the method returns the status as built so far.
			Map<String, String> categoriesMap = allCategories.stream().collect(
					Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId));
			// if category not exist,then create system category
			String systemCategoryId = categoriesMap.get(dbEnvironment.getSystem().getSystemName());
			boolean canCreateCatByUser = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.add",
					userDetails);

			// The system category is looked up by system name among all categories. It is created
			// only when the user holds the add-category permission, and otherwise the method stops
			// with a message.
			if (systemCategoryId == null) {
				RequestStatus status = new RequestStatus<>();
				if (canCreateCatByUser) {
					CategoryVo systemCategory = new CategoryVo();
					systemCategory.setCategoryName(dbEnvironment.getSystem().getSystemName());
					systemCategory.setParentCategoryId("0");
					systemCategory.setCreateBy(userId);
					status = categoryHelper.addCategory(systemCategory);
					// setting the system category id
					if (status.isRequestSuccess()) {
						systemCategoryId = systemCategory.getCategoryId();
					} else {
						return status;
					}
				} else {
					status.setRequestSuccess(false);
					status.setStatusMessage("User doesn't had required Permission to create Category");
					return status;
				}
			}
			// getting sub categories with input category id
			List<CategoryVo> subCategories = categoryHelper.getSubCategories(systemCategoryId, false);
			// creating a map with category name as key and categoryId as value
			categoriesMap.clear();
			categoriesMap.putAll(subCategories.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));
			// getting environment category id from sub categories,if that
			// category is not existed,then create another sub category with
			// name same as environment name
			String environmentCategoryId = categoriesMap.get(dbEnvironment.getEnvironmentName());
			boolean canCreateSubCatByUser = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.subcat",
					userDetails);
			// The environment category must sit under the system category. Without the
			// sub-category permission the method stops here.
			if (environmentCategoryId == null) {
				RequestStatus status = new RequestStatus<>();
				if (canCreateSubCatByUser) {
					CategoryVo environmentCategory = new CategoryVo();
					environmentCategory.setCategoryName(dbEnvironment.getEnvironmentName());
					environmentCategory.setParentCategoryId(systemCategoryId);
					environmentCategory.setCreateBy(userId);
					status = categoryHelper.addCategory(environmentCategory);
					if (status.isRequestSuccess()) {
						environmentCategoryId = environmentCategory.getCategoryId();

					} else {
						return status;
					}
				} else {
					status.setRequestSuccess(false);
					status.setStatusMessage("User doesn't had required Permission to create SubCategory");
					return status;
				}
			}
			// getting all the sub categories under the environment category id
			subCategories = categoryHelper.getSubCategories(environmentCategoryId, false);
			// here also again creating the map with categoryname as key and
			// category id as value
			categoriesMap.clear();
			categoriesMap.putAll(subCategories.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));
			// setting category id against category name
			codeVos.stream().forEach(codeVo -> {
				if (codeVo.getCategoryName() != null) {
					codeVo.setCategoryId(categoriesMap.get(codeVo.getCategoryName()));
				}
			});

			// filtering the CodeVOs which are not having category id,then
			// creating those categories under the environment category
			List<CodeVo> insertVos = codeVos.stream().filter(codeVo -> codeVo.getCategoryId() == null)
					.collect(Collectors.toList());
			HashMap<String, CategoryVo> categoryMap = new HashMap<>();
			// Missing categories are created only with the sub-category permission. The add status
			// is ignored, and the ids are re-read from the database instead.
			if (insertVos != null && !insertVos.isEmpty() && canCreateSubCatByUser) {
				List<CategoryVo> categories = new ArrayList<>();

				for (CodeVo insertVo : insertVos) {
					if (insertVo.getCategoryName() != null) {
						CategoryVo categoryVo = categoryMap.get(insertVo.getCategoryName());
						if (categoryVo == null) {
							categoryVo = new CategoryVo();
							categoryVo.setParentCategoryId(environmentCategoryId);
						}
						categoryVo.setCategoryName(insertVo.getCategoryName());
						// A category is queued only when at least one of its values has a codeset
						// name. Values without one never create a category.
						if (insertVo.getCodesetName() != null) {
							List<CodesetVo> codesetList = categoryVo.getCodesetList();
							if (codesetList == null) {
								codesetList = new ArrayList<>();
							}
							CodesetVo codesetVo = new CodesetVo();
							codesetVo.setCodesetName(insertVo.getCodesetName());
							codesetVo.setCreateBy(userId);
							codesetList.add(codesetVo);
							categoryVo.setCodesetList(codesetList);
							categoryMap.put(insertVo.getCategoryName(), categoryVo);
							// categoryMap hands back the same instance for a name, so each
							// category is added to the list once.
							if (!categories.contains(categoryVo)) {
								categoryVo.setCreateBy(userId);
								categories.add(categoryVo);
							}
						}
					}
				}

				// creating the categories and updating the category ids to the
				// codeVos

				RequestStatus addCategoriesStatus = categoryHelper.addCategories(categories, con, useConnection);
				if (addCategoriesStatus.isRequestSuccess()) {
					// do nothing
				}
				// as category is been added,getting the all the categories
				// under the environment category from DB
				subCategories = categoryHelper.getSubCategories(environmentCategoryId, false);
			}

			// still if any isuue or category name is not added in categoryMap
			// , then we are creating empty objects for newly added categories
			// and creating the requestvo
			categoriesMap.clear();
			categoriesMap.putAll(subCategories.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));
			// Every value's category id is reset from the re-read map. Any whose category could
			// not be created keeps a null id and is skipped later.
			codeVos.stream().forEach(codeVo -> {

				String categoyId = categoriesMap.get(codeVo.getCategoryName());
				codeVo.setCategoryId(categoyId);
				CategoryVo categoryVo = categoryMap.get(codeVo.getCategoryName());
				if (categoryVo == null) {
					categoryVo = new CategoryVo();
					categoryVo.setCategoryName(codeVo.getCategoryName());
				}
				if (codeVo.getCodesetName() != null) {
					CodesetVo codesetVo = new CodesetVo();
					codesetVo.setCodesetName(codeVo.getCodesetName());
					List<CodesetVo> codesetList = categoryVo.getCodesetList();
					if (codesetList == null) {
						codesetList = new ArrayList<CodesetVo>();
					}
					codesetList.add(codesetVo);
					categoryVo.setCodesetList(codesetList);
				}
				categoryVo.setCategoryId(categoyId);
				categoryMap.put(codeVo.getCategoryName(), categoryVo);
				if (!codeValueCategories.contains(categoryVo)) {
					codeValueCategories.add(categoryVo);
				}

			});

			// filtering the codeVos which are already having category
			// ids,having category ids
			List<CodeVo> updateVos = codeVos.stream().filter(codeVo -> codeVo.getCategoryId() != null)
					.collect(Collectors.toList());

			// finding the codesetVos under the categories
			CodesetHelper codesetHelper = new CodesetHelper();
			// The category ids go to the helper as the list's toString form. For ids "12" and "15"
			// the argument is "[12, 15]", brackets included.
			List<CodesetVo> codeSets = codesetHelper.getCodeSets(categoriesMap.values().toString(), false, con,
					useConnection);
			List<CodesetVo> codeSetsNeedToCreate = new ArrayList<>();

			// grouping the codesetvos against category id
			HashMap<String, List<CodesetVo>> codesetByCategory = codeSets.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList()));
			// Outside insert mode, every code value of each existing codeset named in the input is
			// deleted before re-adding, so the upload replaces those codesets' contents. The ids
			// are parsed as int, and a non-numeric id ends in the catch.
			if (!insertMode) {
				List<Integer> codeSetIdsTodelete = new ArrayList<>();
				codeVos.stream().forEach(codeVo -> {
					if (codeVo.getCategoryName() != null && codeVo.getCodesetName() != null) {
						String categoryId = categoriesMap.get(codeVo.getCategoryName());
						List<CodesetVo> existedCodeSets = codesetByCategory.get(categoryId);
						if (existedCodeSets == null) {
							existedCodeSets = new ArrayList<CodesetVo>();
						}
						CodesetVo matchedCodeSet = existedCodeSets.stream()
								.filter(codeSet -> codeSet.getCodesetName().equals(codeVo.getCodesetName()))
								.findAny().orElse(null);
						if (matchedCodeSet != null) {
							int codeSetId = Integer.parseInt(matchedCodeSet.getCodesetId());
							if (!codeSetIdsTodelete.contains(codeSetId)) {
								codeSetIdsTodelete.add(codeSetId);
							}
						}
					}
				});
				boolean canDeleteCodeSets = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);
				if (!codeSetIdsTodelete.isEmpty() && canDeleteCodeSets) {
					CodeHelper codeHelper = new CodeHelper();
					requestStatus = codeHelper.deleteCodeValues(codeSetIdsTodelete);
					// The deleted ids must not be reused. Clearing every codeId leaves the
					// matching below to assign fresh ones.
					codeVos.stream().forEach(code -> code.setCodeId(""));
				}
			}

			codeVos.stream().forEach(codeVo -> {
				if (codeVo.getCategoryName() != null && codeVo.getCodesetName() != null) {
					String categoryId = categoriesMap.get(codeVo.getCategoryName());
					List<CodesetVo> existedCodeSets = codesetByCategory.get(categoryId);
					if (existedCodeSets == null) {
						existedCodeSets = new ArrayList<CodesetVo>();
					}
					CodesetVo matchedCodeSet = existedCodeSets.stream()
							.filter(codeSet -> codeSet.getCodesetName().equals(codeVo.getCodesetName())).findAny()
							.orElse(null);
					if (matchedCodeSet != null) {
						String codeSetId = matchedCodeSet.getCodesetId();
						codeVo.setCodesetId(codeSetId);
					} else {
						// A codeset missing from the database is queued once per category and name
						// pair, even when several values share it.
						CodesetVo filteredCodeSet = codeSetsNeedToCreate.stream()
								.filter(codeSetObj -> codeSetObj.getCategoryId().equals(categoryId)
										&& codeSetObj.getCodesetName().equals(codeVo.getCodesetName()))
								.findAny().orElse(null);
						if (filteredCodeSet == null) {
							CodesetVo codesetVo = new CodesetVo();
							codesetVo.setCodesetName(codeVo.getCodesetName());
							codesetVo.setCategoryId(categoryId);
							codesetVo.setCategoryName(codeVo.getCategoryName());
							codesetVo.setCreateBy(userId);
							codeSetsNeedToCreate.add(codesetVo);
						}

					}
				}
			});
			boolean isSuccess = true;
			boolean canCreateCodeSets = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);
			if (!codeSetsNeedToCreate.isEmpty() && canCreateCodeSets) {
				// isSuccess stays true when nothing needs creating or the permission is absent, so
				// code values are still processed.
				isSuccess = false;
				RequestStatus status = codesetHelper.addCodeSets(codeSetsNeedToCreate, con, useConnection);
				isSuccess = status.isRequestSuccess();
			}

			HashMap<String, CodeVo> codeVoById = new HashMap<>();
			if (isSuccess) {

				List<CodeVo> needToInsertCodeVos = new ArrayList<>();
				List<CodeVo> needToUpdateCodeVos = new ArrayList<>();

				// This re-read happens after codeset creation, so new codesets and their code
				// values are present. putAll replaces the whole list of each category that is
				// returned.
				codeSets = codesetHelper.getCodeSets(categoriesMap.values().toString(), true, con, useConnection);
				codesetByCategory.putAll(codeSets.stream()
						.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));
				codeVos.stream().forEach(codeVo -> {
					if (codeVo.getCategoryName() != null && codeVo.getCodesetName() != null) {
						String categoryId = categoriesMap.get(codeVo.getCategoryName());
						List<CodesetVo> existedCodeSets = codesetByCategory.get(categoryId);
						if (existedCodeSets == null) {
							existedCodeSets = new ArrayList<CodesetVo>();
						}
						CodesetVo matchedCodeSet = existedCodeSets.stream()
								.filter(codeSet -> codeSet.getCodesetName().equals(codeVo.getCodesetName())).findAny()
								.orElse(null);
						if (matchedCodeSet != null) {
							// Codesets with status "Retire" are skipped. Their input values get no
							// codeset id and are later marked failed on the column.
							if (!matchedCodeSet.getCodesetstatus().equalsIgnoreCase("Retire")) {
								String codeSetId = matchedCodeSet.getCodesetId();
								codeVo.setCodesetId(codeSetId);
								// The codeset id is put in codeId first. It is overwritten below
								// only when a stored code matches.
								codeVo.setCodeId(matchedCodeSet.getCodesetId());
								// Nulls are turned into "" on both the input and the stored
								// values, so the equals chain below cannot hit null and a missing
								// field matches an empty one. The input code name is not
								// normalised, so a null name never matches.
								if (codeVo.getSystemEnvName() == null) {
									codeVo.setSystemEnvName("");
								}
								if (codeVo.getSystemName() == null) {
									codeVo.setSystemName("");
								}
								if (codeVo.getCodeValue() == null) {
									codeVo.setCodeValue("");
								}
								matchedCodeSet.getCodeVos().stream().forEach(codeVoObj -> {
									if (codeVoObj.getCodeName() == null) {
										codeVoObj.setCodeName("");
									}
									if (codeVoObj.getCodeValue() == null) {
										codeVoObj.setCodeValue("");
									}
									if (codeVoObj.getSystemEnvName() == null) {
										codeVoObj.setSystemEnvName("");
									}
									if (codeVoObj.getSystemName() == null) {
										codeVoObj.setSystemName("");
									}
								});
								CodeVo matchedCodeVo = matchedCodeSet.getCodeVos().stream()
										.filter(codeVoObj -> codeVoObj.getCodeName().equals(codeVo.getCodeName())
												&& codeVoObj.getCodeValue().equals(codeVo.getCodeValue())
												&& codeVoObj.getSystemEnvName().equals(codeVo.getSystemEnvName())
												&& codeVoObj.getSystemName().equals(codeVo.getSystemName())
												)
										.findAny().orElse(null);
								if (matchedCodeVo != null) {
									codeVo.setCodeId(matchedCodeVo.getCodeId());

									// Only the first input value that maps to a given stored code
									// is queued for update. The map entry is still overwritten, so
									// later duplicates win in codeVoById.
									if (codeVoById.get(matchedCodeVo.getCodeId()) == null
											&& !needToUpdateCodeVos.contains(codeVo)) {
										if (codeVo.getStartDate() == null) {
											codeVo.setStartDate("");
										}
										if (codeVo.getEndDate() == null) {
											codeVo.setEndDate("");
										}
										codeVo.setLastModifiedBy(userId);
										needToUpdateCodeVos.add(codeVo);
									}
									codeVoById.put(matchedCodeVo.getCodeId(), codeVo);
								} else {
									codeVo.setActiveFlag("Y");
									codeVo.setDeleteFlag("N");
									codeVo.setCreatedBy(userId);
									if (codeVo.getStartDate() == null) {
										codeVo.setStartDate("");
									}
									if (codeVo.getEndDate() == null) {
										codeVo.setEndDate("");
									}
									needToInsertCodeVos.add(codeVo);
								}

							}
						}
					}
				});

				boolean canCreateCodeValues = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);
				boolean canUpdateCodeValues = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);
				CodeHelper codeHelper = new CodeHelper();
				if (!needToInsertCodeVos.isEmpty() && canCreateCodeValues) {
					RequestStatus status = codeHelper.addCodeValues(needToInsertCodeVos, con, useConnection);
					if (!status.isRequestSuccess()) {
						return status;
					}
				}

				// Updates run only outside insert mode, while inserts run in any mode. A failed
				// insert returns before updates are attempted.
				if (!needToUpdateCodeVos.isEmpty() && canUpdateCodeValues && !insertMode) {
					RequestStatus status = codeHelper.updateCodeValues(needToUpdateCodeVos, con, useConnection);
					if (!status.isRequestSuccess()) {
						return status;
					}
				}

			}

			// update cosetid,codeid into codevo start

			codeSets = codesetHelper.getCodeSets(categoriesMap.values().toString(), true, con, useConnection);
			codesetByCategory.putAll(codeSets.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));
			codeVos.stream().forEach(codeVo -> {
				if (codeVo.getCategoryName() != null && codeVo.getCodesetName() != null) {
					String categoryId = categoriesMap.get(codeVo.getCategoryName());
					if (categoryId != null) {
						List<CodesetVo> existedCodeSets = codesetByCategory.get(categoryId);
						if (existedCodeSets != null) {
							CodesetVo matchedCodeSet = existedCodeSets.stream()
									.filter(codeSet -> codeSet.getCodesetName().equals(codeVo.getCodesetName()))
									.findAny().orElse(null);

							if (matchedCodeSet != null
									&& !matchedCodeSet.getCodesetstatus().equalsIgnoreCase("Retire")) {
								String codeSetId = matchedCodeSet.getCodesetId();
								codeVo.setCodesetId(codeSetId);
								codeVo.setCodeId(matchedCodeSet.getCodesetId());
								if (codeVo.getSystemEnvName() == null) {
									codeVo.setSystemEnvName("");
								}
								if (codeVo.getSystemName() == null) {
									codeVo.setSystemName("");
								}
								if (codeVo.getCodeValue() == null) {
									codeVo.setCodeValue("");
								}

								matchedCodeSet.getCodeVos().stream().forEach(codeVoObj -> {
									if (codeVoObj.getCodeName() == null) {
										codeVoObj.setCodeName("");
									}
									if (codeVoObj.getCodeValue() == null) {
										codeVoObj.setCodeValue("");
									}
									if (codeVoObj.getSystemEnvName() == null) {
										codeVoObj.setSystemEnvName("");
									}
									if (codeVoObj.getSystemName() == null) {
										codeVoObj.setSystemName("");
									}
								});
								CodeVo matchedCodeVo = matchedCodeSet.getCodeVos().stream()
										.filter(codeVoObj -> codeVoObj.getCodeName().equals(codeVo.getCodeName())
												&& codeVoObj.getCodeValue().equals(codeVo.getCodeValue())
												&& codeVoObj.getSystemEnvName().equals(codeVo.getSystemEnvName())
												&& codeVoObj.getSystemName().equals(codeVo.getSystemName())
												)
										.findAny().orElse(null);
								if (matchedCodeVo != null) {
									codeVo.setCodeId(matchedCodeVo.getCodeId());
									codeVoById.put(matchedCodeVo.getCodeId(), codeVo);
								}

							}
						}
					}

				}
			});

			// update cosetid,codeid into codevo end

			// keyvalues insertions into the key koltheaders and values starts

			if (handleKeyValues) {
				KeyValueDao keyValueDao = new KeyValueDao();
				// The code ids go in the same bracketed form, for example "[301, 307]". Only code
				// values resolved into codeVoById get their existing key values looked up.
				List<KeyValue> retrieveKeyValuesOnNodeIds = keyValueDao.exportAllKeyvaluesByObjIds(
						codeVoById.keySet().toString(),AMMObjectTypes.CSM_CODE_VALUE_ID ,con, useConnection);
				for (KeyValue retrieveKeyValuesOnNodeId : retrieveKeyValuesOnNodeIds) {
					CodeVo codeVo = codeVoById.get(retrieveKeyValuesOnNodeId.getObjectId());
					if (codeVo!= null && retrieveKeyValuesOnNodeId.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)) {
						List<KeyValue> extendedValues = codeVo.getExtendedProperties();
						extendedValues.stream()
								.filter(keyValue -> keyValue.getKey() != null
										&& retrieveKeyValuesOnNodeId.getKey() != null
										&& keyValue.getKey().equalsIgnoreCase(retrieveKeyValuesOnNodeId.getKey()))
								.forEach(keyValueObj -> {
									keyValueObj.setId(retrieveKeyValuesOnNodeId.getId());
								});

					}
				}
				

				PreparedStatement pstmKeyValuesInsert = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proinsertallfiledskeyvalue"));
				PreparedStatement pstmKeyValuesUpdate = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proupdateallfiledssubkeyvalue"));
				PreparedStatement pstmSubKeyValuesInsert = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proinsertallfiledssubkeyvalue"));
				int keyValueInsertCount = 0;
				int subKeyValueInsertCount = 0;
				int keyValueUpdateCount = 0;
				for (CodeVo codeVo : codeVos) {
					for (KeyValue keyValue : codeVo.getExtendedProperties()) {
						keyValue.setObjectId(codeVo.getCodeId());
						keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
						// An id of 0 means no stored key value with the same key
						// (case-insensitive) was found above, so the row is inserted. Existing
						// ones change only in updateExistingMode or bUpdateUpload.
						if (keyValue.getId() == 0) {
							addKeyValueToBatch(keyValue, pstmKeyValuesInsert,"INSERT", userId);
							keyValueInsertCount++;
							// The returned map holds the number of extra rows the helper added to
							// each statement. The counts are summed so each batch runs only when
							// it holds rows.
							HashMap data = addSubKeyValueToBatch(keyValue, pstmSubKeyValuesInsert,
									pstmKeyValuesInsert, null, "INSERT", userId);
							subKeyValueInsertCount += (Integer) data.get("subKeyValueInsertCount");
							keyValueInsertCount += (Integer) data.get("keyValueInsertCount");

						} else {
							if (updateExistingMode || bUpdateUpload) {
								addKeyValueToBatch(keyValue, pstmKeyValuesUpdate,"UPDATE", userId);
								keyValueUpdateCount++;
								HashMap data = addSubKeyValueToBatch(keyValue, pstmSubKeyValuesInsert,
										pstmKeyValuesInsert, pstmKeyValuesUpdate, "UPDATE", userId);
								subKeyValueInsertCount += (Integer) data.get("subKeyValueInsertCount");
								keyValueUpdateCount += (Integer) data.get("keyValueUpdateCount");
								keyValueInsertCount += (Integer) data.get("keyValueInsertCount");
							}
						}
					}
				}
				// The batches run in this order: key updates, then key inserts, then sub-key
				// inserts. Each runs only when its counter is above zero.
				if (keyValueUpdateCount > 0) {
					executeBatch(pstmKeyValuesUpdate);
				}
				if (keyValueInsertCount > 0) {
					executeBatch(pstmKeyValuesInsert);
				}
				if (subKeyValueInsertCount > 0) {
					executeBatch(pstmSubKeyValuesInsert);
				}
			}

			// keyvalues insertions into the key koltheaders and values ends

			HashMap<String, List<String>> codesetsByColumnId = new HashMap<>();
			DBTable.TableType[] types = { DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM };
			RequestStatus atleastOneCodeVoFailed = new RequestStatus<>();
			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				for (DBTable table : schema.getTables(types)) {
					for (DBColumn column : table.getColumnMap().values()) {
						// SKIP, VALIDATE, UPDATE and INSERT all fall through to the same handling.
						// Any other operation leaves the column untouched.
						switch (column.getDBOperation()) {
						case SKIP:
						case VALIDATE:
						case UPDATE:
						case INSERT:
							column.getValidValues().stream().forEach(codeValue -> {
								// A valid value with an empty or null code id or codeset id is
								// marked failed. It is left out of the column's codeset list.
								if (codeValue.getCodeId() == null || codeValue.getCodeId().equals("")
										|| codeValue.getCodesetId() == null || codeValue.getCodesetId().equals("")) {
									atleastOneCodeVoFailed.setRequestSuccess(true);
									codeValue.getProcessStatus().setRequestSuccess(false);
								} else {
									// The map is keyed by the column's STCM id as a string and
									// holds distinct codeset ids per column.
									List<String> codeSetIds = codesetsByColumnId.get(column.getSTCMId() + "");
									if (codeSetIds == null) {
										codeSetIds = new ArrayList<>();
									}
									if (!codeSetIds.contains(codeValue.getCodesetId())) {
										codeSetIds.add(codeValue.getCodesetId());
									}
									codesetsByColumnId.put(column.getSTCMId() + "", codeSetIds);

								}

							});
						default:
							break;
						}

					}
				}
			}

			ConfigurationHelper configurationHelper = new ConfigurationHelper();
			for (String key : codesetsByColumnId.keySet()) {
				// In insert mode the column's stored codesets are merged into the new list, so the
				// configuration only grows. Otherwise it is replaced by exactly the ids found
				// here.
				if (insertMode) {
					List<String> existedCodesets = new ConfigurationDao().getCodesetConfiguration(key, "SM_COLUMN");
					List<String> needToInsertCodesetIds = codesetsByColumnId.get(key);
					if (!existedCodesets.isEmpty()) {
						for (String existedCodeset : existedCodesets) {
							if (!needToInsertCodesetIds.contains(existedCodeset)) {
								needToInsertCodesetIds.add(existedCodeset);
							}
						}
						codesetsByColumnId.put(key, needToInsertCodesetIds);
					}
				}
				requestStatus = configurationHelper.setCodestsConfiguration(key, "SM_COLUMN",
						codesetsByColumnId.get(key), con, useConnection);
			}

			// Reaching this line reports success whatever the delete and configuration calls above
			// returned.
			requestStatus.setRequestSuccess(true);

		} catch (Exception ex) {
			// The exception is not rethrown. The caller gets whatever requestStatus held when it
			// occurred.
			ex.printStackTrace();
		}
		return requestStatus;
	}

    public LinkedHashSet getExcelMetadataTblHeader() {
        // Entries go into a LinkedHashSet, so the insertion order is the column order and any
        // repeated text is dropped. If two of the ten looked-up labels come back as the same
        // string, or one equals a fixed name such as "CLASS", that column is lost and every later
        // column shifts left by one. With all labels distinct the set holds 8 fixed, 10 looked-up
        // and 5 trailing names, 23 in all.
        LinkedHashSet tblReportHdr = new LinkedHashSet(Arrays.asList("TABLE_NAME", "EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DEFINITION", "COMMENTS", "LOGICAL_NAME", "TABLE_TYPE", "BUSINESS_ENTITY_TYPE", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"),
                "USED_IN_GAP_ANALYSIS", "FILE_TYPE", "FILE_LOCATION", "CLASS", "ALIAS"));
        return tblReportHdr;
    }

    public LinkedHashSet getExcelMetadataColHeader() {
        // The same set rules apply: order is column order, and duplicate labels collapse. With
        // distinct labels this gives 25 fixed, 10 looked-up and 5 trailing names, 40 in all.
        LinkedHashSet colReportHdr = new LinkedHashSet(Arrays.asList("TABLE_NAME", "COLUMN_NAME", "EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DEFINITION", "LOGICAL_NAME", "DATATYPE", "STORAGE_TYPE", "DATA_DOMAIN", "LENGTH", "PRECISION", "DB_DEFAULT_VALUE", "ETL_DEFAULT_VALUE", "IDENTITY_FLAG", "NULLABLE_FLAG", "MIN_VALUE", "MAX_VALUE",
                "PERCENT_NULL_VALUE", "SCALE", "PRIMARY_KEY_FLAG", "NATURAL_KEY_FLAG", "FOREIGN_KEY_FLAG", "FK_TABLE_NAME", "FK_COLUMN_NAME", "COMMENTS", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
                "USED_IN_GAP_ANALYSIS", "FILE_STARTING_POSITION", "CLASS", "ALIAS", "BUSINESS_KEY_FLAG"));
        return colReportHdr;
    }

    public LinkedHashSet geTablePropertiesHeader() {
        // The same set rules apply. With distinct labels this gives 15 fixed, 10 looked-up and 4
        // audit names, 29 in all.
        LinkedHashSet tblReportHdr = new LinkedHashSet(Arrays.asList("TABLE NAME", "EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "ENVIRONMENT NAME", "SYSTEM NAME", "SYNONYM REFERENCE", "DATA STEWARD", "COMMENTS", "DEFINTION", "LOGICAL_TABLE_NAME", "USED IN GAP ANALYSIS", "FILE LOCATION", "CLASS", "ALIAS", "BUSINESS ENTITY TYPE", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"),
                "CREATED BY", "CREATED DATE", "MODIFIED BY", "MODIFIED DATE"));
        return tblReportHdr;
    }

    public LinkedHashSet getColumnPropertiesHeader() {
        // The same set rules apply. With distinct labels this gives 32 fixed, 10 looked-up and 4
        // audit names, 46 in all.
        LinkedHashSet colReportHdr = new LinkedHashSet(Arrays.asList("TABLE NAME", "COLUMN NAME", "EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DATA TYPE", "STORAGE TYPE", "DATA DOMAIN", "LENGTH", "PRECISION", "SCALE", "DB DEFAULT VALUE", "IDENTITY FLAG", "NULLABLE FLAG", "PERCENT NULL VALUE",
                "NATURAL KEY FLAG", "PRIMARY KEY FLAG", "FOREIGN KEY FLAG", "FK TABLE NAME", "FK COLUMN NAME", "ETL DEFAULT VALUE", "MIN VALUE", "MAX VALUE", "FILE STARTING POSITION", "DATA STEWARD", "DEFINITION", "COMMENTS", "LOGICAL NAME", "USED IN GAP ANALYSIS", "SDI FLAG", "CLASS", "ALIAS", "BUSINESS KEY FLAG",
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
                "CREATED BY", "CREATED DATE", "MODIFIED BY", "MODIFIED DATE"));
        return colReportHdr;
    }

    public LinkedHashSet getCodeValuesColHeader() {
        // These labels use the com.ads.cm.userdefinedfield keys, not the table or column keys.
        // With distinct labels this gives 7 fixed and 10 looked-up names, 17 in all.
        LinkedHashSet codereportHdr = new LinkedHashSet(Arrays.asList("TABLE_NAME", "COLUMN_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION", "START_DATE", "END_DATE", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield10")));
        return codereportHdr;
    }

    public LinkedHashSet getDataDictoinaryReportColHeader() {
        // The same set rules apply. With distinct labels this gives 26 fixed, 10 looked-up and 5
        // trailing names, 41 in all.
        LinkedHashSet colReportHdr = new LinkedHashSet(Arrays.asList("TABLE NAME", "COLUMN NAME", "EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DEFINITION", "LOGICAL NAME", "DATATYPE", "STORAGE TYPE", "DATA DOMAIN", "LENGTH", "PRECISION", "DB DEFAULT VALUE", "ETL DEFAULT_VALUE", "IDENTITY FLAG", "NULLABLE FLAG", "MIN VALUE",
                "MAX VALUE", "PERCENT NULL VALUE", "SCALE", "PRIMARY KEY FLAG", "NATURAL KEY FLAG", "FOREIGN KEY FLAG", "FK TABLE NAME", "FK COLUMN NAME", "SDI FLAG", "COMMENTS", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
                LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
                "USED IN GAP ANALYSIS", "FILE STARTING POSITION", "CLASS", "ALIAS", "BUSINESS KEY FLAG"));
        return colReportHdr;
    }

    public HashMap<String, Object> getColumnIndexesWithIds(int nodeId, String nodeType) {
        // A new DAO is built on every call, and its map is returned as it comes back.
        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        return systemEnvironmentDao.getColumnIndexesWithIds(nodeId, nodeType);
    }

    /**
     * Each call adds a new cell style and a new font to the workbook. Build the style once per
     * workbook and reuse it across cells, because .xlsx limits how many cell styles a file can
     * hold.
     */
    public static CellStyle getHeaderCellReportStyle(Workbook workbook, int R, int G, int B) {
        // This cast only succeeds for an XSSF (.xlsx) workbook. Any other Workbook type throws
        // ClassCastException here.
        XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setColor(IndexedColors.WHITE.getIndex());
        font.setFontName("Century Gothic");
        font.setFontHeightInPoints(Short.parseShort("10"));
        style.setFont(font);
        // java.awt.Color throws IllegalArgumentException if R, G or B is outside 0 to 255.
        XSSFColor color = new XSSFColor(new Color(R, G, B));
        style.setFillForegroundColor(color);
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        // Every border is set to NONE, so the grey border colors set alongside have no visible
        // effect. They only show if a border style is changed.
        style.setBorderLeft(BorderStyle.NONE);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderRight(BorderStyle.NONE);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BorderStyle.NONE);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BorderStyle.NONE);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setVerticalAlignment(VerticalAlignment.TOP);
        return style;
    }

    public static CellStyle getLabelCellReport(Workbook workbook) {
        XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setFontName("Century Gothic");
        font.setFontHeightInPoints(Short.parseShort("10"));
        style.setFont(font);
        // The fill is a fixed light grey (242, 242, 242), unlike the header style, which takes its
        // fill from the caller.
        XSSFColor color = new XSSFColor(new Color(242, 242, 242));
        style.setFillForegroundColor(color);
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        style.setBorderLeft(BorderStyle.NONE);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderRight(BorderStyle.NONE);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BorderStyle.NONE);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BorderStyle.NONE);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setVerticalAlignment(VerticalAlignment.TOP);
        return style;
    }

    public static CellStyle getDataCellReportStyle(Workbook workbook) {
        XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setFontName("Century Gothic");
        // Data cells use 9-point text, one point smaller than the header and label styles.
        font.setFontHeightInPoints(Short.parseShort("9"));
        style.setFont(font);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BorderStyle.NONE);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderRight(BorderStyle.NONE);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BorderStyle.NONE);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BorderStyle.NONE);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setVerticalAlignment(VerticalAlignment.TOP);
        // Only the data style wraps text; the header and label styles leave wrapping off.
        style.setWrapText(true);
        return style;
    }

	// Builds the data dictionary workbook for an environment: table and column details,
	// column valid values and column indexes, each on its own sheet.
	public Workbook dataDictionaryReportExcel(int environmentId) {

		SMEnvironment environment = new SMEnvironment();

		fillMetadata(environmentId, environment, false);

		fillMetadataWorkflowStatus(environmentId, environment);

		LinkedList<SMTable> tables = new LinkedList<>();

		for (SMSchema schema : environment.getSchemas()) {

			tables.addAll(schema.getAllTables());
		}

		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();

		// Indexes and valid values are fetched once for the whole environment and then looked up
		// per column id. This avoids a query for each column.
		Map<Integer, List<SMIndex>> allColumnIndexes = systemEnvironmentDao
				.getColumnIndexesBySceId(environmentId + "");

		Map<Integer, List<CodeVo>> allColumnValidValues = systemEnvironmentDao
				.loadValidValuesByEnvId(environmentId + "");

		Workbook workbook = new XSSFWorkbook();

		Sheet tableColumnDetailssheet = workbook.createSheet("Table Column Details");

		tableColumnDetailssheet.setDefaultColumnWidth(30);

		Sheet columnValidValuesSheet = workbook.createSheet("Column Valid Values");

		columnValidValuesSheet.setDefaultColumnWidth(30);

		Sheet columnIndexesSheet = workbook.createSheet("Column Indexes");

		columnIndexesSheet.setDefaultColumnWidth(30);

		int rowNumber = 0;

		CellStyle headerCellStyle = getHeaderCellReportStyle(workbook, 0, 112, 192);

		CellStyle colPropCellStyle = getHeaderCellReportStyle(workbook, 128, 128, 128);

		CellStyle labelCellStyle = getLabelCellReport(workbook);

		CellStyle dataCellStyle = getDataCellReportStyle(workbook);

		LinkedHashSet columnHeaderList = getDataDictoinaryReportColHeader();

		// Snapshot of the base column headers, never changed afterwards. colHeadersMap is rebuilt
		// from it for every table, so extended keys found in one table do not carry over to the
		// next.
		ArrayList columnList = new ArrayList(columnHeaderList);

		Cell columnCell = null;

		LinkedHashSet columnValidValuesHeaders = getCodeValuesColHeader();

		ArrayList validValuesList = new ArrayList(columnValidValuesHeaders);

		// Maps each valid values header to its column position. The source is a set, so there are
		// no duplicate keys and toMap cannot fail. This map and columnValidValuesHeaders must grow
		// together, because new keys take the position equal to the map size.
		HashMap<String, Integer> colValidHeadersMap = (HashMap<String, Integer>) validValuesList.stream()
				.collect(Collectors.toMap((validValues) -> (String) validValues,
						(validValues) -> (Integer) validValuesList.indexOf(validValues)));

		// Row 0 holds the header on the valid values and indexes sheets, so their data rows are
		// written at position + 1.
		Row colValidValuesRow = columnValidValuesSheet.createRow(0);

		createHeaderForSheet(columnValidValuesHeaders, colValidValuesRow, 0, headerCellStyle);

		LinkedHashSet columnIndexesHeaders = new LinkedHashSet(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER);

		Row colIndexesRow = columnIndexesSheet.createRow(0);

		createHeaderForSheet(columnIndexesHeaders, colIndexesRow, 0, headerCellStyle);

		KeyValueHelper keyValueHelper = new KeyValueHelper();

		// Next free data row (after the header) on the indexes and valid values sheets
		int colIndexesRowPosition = 0, columnValidValuesPosition = 0;

		// Each table has its own try block. A failure is logged and the loop moves on, so rows
		// already written for that table stay on the sheets and the counters keep their advanced
		// values.
		for (SMTable smTable : tables) {

			try {

				KeyValue keyValue = new KeyValue();

				keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);

				keyValue.setObjectId(String.valueOf(smTable.getSTMId()));

				keyValue.setFromParent(true);

				List<KeyValue> extendedProperties = keyValueHelper.getAllKeyValues(keyValue);

				LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();

				dataMap.put("SYSTEM NAME", environment.getSystemName());

				dataMap.put("ENVIRONMENT NAME", environment.getSystemEnvironmentName());

				dataMap.put("TABLE NAME", smTable.getTableName());

				dataMap.put("DEFINITION", smTable.getTableDefinition());

				dataMap.put("COMMENTS", smTable.getTableComments());

				dataMap.put("LOGICAL NAME", smTable.getLogicalTableName());

				// A null table type throws here, and the whole table is then skipped by the catch.
				dataMap.put("TABLE TYPE", smTable.getTableType().name());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud1"), smTable.getUserDefined1());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud2"), smTable.getUserDefined2());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud3"), smTable.getUserDefined3());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud4"), smTable.getUserDefined4());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud5"), smTable.getUserDefined5());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud6"), smTable.getUserDefined6());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud7"), smTable.getUserDefined7());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud8"), smTable.getUserDefined8());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud9"), smTable.getUserDefined9());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud10"), smTable.getUserDefined10());

				dataMap.put("USED IN GAP ANALYSIS", smTable.isUsedInGapAnalysis() ? "Y" : "N");

				dataMap.put("FILE TYPE", smTable.getFileType());

				dataMap.put("FILE LOCATION", smTable.getFileLocation());

				dataMap.put("CLASS", smTable.getTableClass());

				dataMap.put("ALIAS", smTable.getTableAlias());

				dataMap.put("BUSINESS ENTITY TYPE", smTable.getBusinessEntityType());

				dataMap.put("WORKFLOW STATUS", smTable.getWorkflowStatus());

				dataMap.put("EXPANDED_LOGICAL_NAME", smTable.getExpandedLogicalName());

				// Extended property keys are upper-cased. A key equal to an earlier label, such as
				// "ALIAS", replaces that value but keeps its original place, because LinkedHashMap
				// keeps first-insertion order.
				extendedProperties.stream().forEach((sysObj) -> dataMap.put(sysObj.getKey().toUpperCase(), sysObj.getValue()));

				// The returned value becomes the current row for everything written below this
				// table's details.
				rowNumber = addTablesToSheet(tableColumnDetailssheet, dataMap, rowNumber, headerCellStyle, dataCellStyle, labelCellStyle);

				Collection<SMColumn> columns1 = smTable.getColumns();

				rowNumber++;
				rowNumber++;

				Row colPropRow = tableColumnDetailssheet.createRow(rowNumber);

				columnCell = colPropRow.createCell(0);

				columnCell.setCellType(CellType.STRING);

				columnCell.setCellStyle(colPropCellStyle);

				columnCell.setCellValue("Column Properties");

				rowNumber++;

				Row colHeaderRow = tableColumnDetailssheet.createRow(rowNumber);

				// A fresh base header set for this table. It must match columnList, so that
				// positions in colHeadersMap line up with the header cells.
				columnHeaderList = getDataDictoinaryReportColHeader();

				createHeaderForSheet(columnHeaderList, colHeaderRow, 0, labelCellStyle);

				HashMap<String, Integer> colHeadersMap = (HashMap<String, Integer>) columnList.stream()
						.collect(Collectors.toMap((column) -> (String) column, (column) -> (Integer) columnList.indexOf(column)));

				for (SMColumn smColumn : columns1) {

					keyValue = new KeyValue();

					keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);

					keyValue.setObjectId(String.valueOf(smColumn.getSTCMId()));

					keyValue.setFromParent(true);

					List<KeyValue> columnProperties = keyValueHelper.getAllKeyValues(keyValue);

					LinkedHashSet columnExtndKeys = new LinkedHashSet(columnProperties.stream().map(KeyValue::getKey)
							.map(String::toUpperCase).collect(Collectors.toList()));

					// The clone keeps columnExtndKeys whole for the map update below. Only the
					// copy is reduced to the keys that have no header yet.
					LinkedHashSet columnExtndKeysCloned = (LinkedHashSet) columnExtndKeys.clone();

					columnExtndKeysCloned.removeAll(columnHeaderList);

					// New header cells start right after the existing ones. This must run before
					// columnHeaderList grows in the loop below. For example, with N base headers,
					// keys A and B land in columns N and N+1; a later column with B and C adds
					// only C, at N+2.
					createHeaderForSheet(columnExtndKeysCloned, colHeaderRow, columnHeaderList.size(), labelCellStyle);

					for (String value : (LinkedHashSet<String>) columnExtndKeys) {

						if (!colHeadersMap.keySet().contains(value)) {

							columnHeaderList.add(value);

							// The map size equals the header count, so the new key gets the same
							// column its header cell was just given.
							colHeadersMap.put(value, colHeadersMap.size());

						}

					}

					// Despite its name, this counts cell positions across the row, starting at 0.
					int columnRow = 0;

					rowNumber++;

					Row columnDataRow = tableColumnDetailssheet.createRow(rowNumber);

					// Fixed cells are placed purely by order. The header row comes from
					// getDataDictoinaryReportColHeader, so adding, removing or reordering a cell
					// here needs the same change there, or extended properties will sit under the
					// wrong header.
					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getTableName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getExpandedLogicalName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getWorkflowStatus());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnDefinition());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getLogicalColumnName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnDatatype());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getStorageType());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnDataDomain());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnLength());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnPrecision());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnDBDefaultValue());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnETLDefaultValue());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isColumnIdentityFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isColumnNullableFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getMinimumValue());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getMaximumValue());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getPercentNullValue());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnScale());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isPrimaryKeyFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isNaturalKeyFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isForeignKeyFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getForeignKeyTableName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getForeignKeyColumnName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isSDIFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnComments());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined1());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined2());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined3());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined4());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined5());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined6());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined7());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined8());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined9());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined10());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isUsedInGapAnalysis() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getFileStartingPosition());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnClass());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnAlias());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isBusinessKeyFlag() ? "Y" : "N");

					// Each extended property goes to the column recorded for its upper-cased key.
					// Two keys that differ only in case share a column, and the later one
					// overwrites the earlier.
					columnProperties.stream().forEach((sysObj) -> {

						if (colHeadersMap.get(sysObj.getKey().toUpperCase()) != null) {

							Cell extendedPropCell = columnDataRow.createCell(colHeadersMap.get(sysObj.getKey().toUpperCase()));

							extendedPropCell.setCellType(CellType.STRING);

							extendedPropCell.setCellStyle(dataCellStyle);

							extendedPropCell.setCellValue(sysObj.getValue());

						}

					});

					List<SMIndex> columnIndexes = allColumnIndexes.get(smColumn.getSTCMId());

					// A column with no indexes writes no rows to the indexes sheet.
					columnIndexes = columnIndexes == null ? new ArrayList<SMIndex>() : columnIndexes;

					int colIndexesCell = 0;

					Cell colIndexCell = null;

					for (SMIndex smIndex : columnIndexes) {

						colIndexesCell = 0;

						// colIndexesRowPosition counts index rows across all tables and columns
						// and is never reset, so rows from different tables follow on one after
						// another.
						Row colIndexesRows = columnIndexesSheet.createRow(colIndexesRowPosition + 1);

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smTable.getTableName());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smColumn.getColumnName());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smIndex.getName());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellValue(smIndex.getType());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smIndex.getOwner());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smIndex.getUniqueness());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smIndex.getSortOrder());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smIndex.getOrdinalPosition());

						colIndexesRowPosition++;

					}

					// A column with no valid values writes no rows to that sheet.
					List<CodeVo> loadColumnValidValues = allColumnValidValues
							.get(smColumn.getSTCMId()) == null ? new ArrayList<CodeVo>()
									: allColumnValidValues.get(smColumn.getSTCMId());

					int vaidValueRow = 0;

					Cell validValueCell = null;

					for (CodeVo codeVo : loadColumnValidValues) {

						keyValue = new KeyValue();

						keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);

						keyValue.setObjectId(String.valueOf(codeVo.getCodeId()));

						keyValue.setFromParent(true);

						List<KeyValue> codeValueProperties = keyValueHelper.getAllKeyValues(keyValue);

						LinkedHashSet<String> codeValueExtndKeys = new LinkedHashSet(codeValueProperties.stream()
								.map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));

						// Leaves only keys that have no valid values header yet. Their header
						// cells are placed after the current headers, in the order the properties
						// arrive.
						codeValueExtndKeys.removeAll(columnValidValuesHeaders);

						createHeaderForSheet(codeValueExtndKeys, colValidValuesRow, columnValidValuesHeaders.size(),
								headerCellStyle);

						// The map is updated before the property cells below look up their
						// columns, so every key of this code value finds a column.
						codeValueExtndKeys.stream().forEach((value) -> {

							if (!colValidHeadersMap.keySet().contains(value)) {

								colValidHeadersMap.put(value, colValidHeadersMap.size());

							}

						});

						vaidValueRow = 0;

						// As on the indexes sheet, the counter runs across the whole workbook and
						// +1 skips the header row.
						Row validValueRow = columnValidValuesSheet.createRow(columnValidValuesPosition + 1);

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellStyle(dataCellStyle);

						validValueCell.setCellValue(smTable.getTableName());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellStyle(dataCellStyle);

						validValueCell.setCellValue(smColumn.getColumnName());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellStyle(dataCellStyle);

						validValueCell.setCellValue(codeVo.getCodeName());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellStyle(dataCellStyle);

						validValueCell.setCellValue(codeVo.getCodeValue());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellStyle(dataCellStyle);

						validValueCell.setCellValue(codeVo.getDescription());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getStartDate());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getEndDate());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField1());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField2());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField3());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField4());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField5());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField6());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField7());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField8());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField9());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField10());

						codeValueProperties.stream().forEach((sysObj) -> {

							Cell codeExtendedPropCell = validValueRow
									.createCell(colValidHeadersMap.get(sysObj.getKey().toUpperCase()));

							codeExtendedPropCell.setCellType(CellType.STRING);

							codeExtendedPropCell.setCellStyle(dataCellStyle);

							codeExtendedPropCell.setCellValue(sysObj.getValue());

						});

						// The header set grows only after this row is written. The next code
						// value's removeAll then skips these keys, so each header is written once.
						columnValidValuesHeaders.addAll(codeValueExtndKeys);

						columnValidValuesPosition++;

					}

				}

				// The "Column Properties" banner is merged across every column this table uses,
				// base plus extended. For example, 40 base headers and 2 extended keys merge
				// columns 0 through 41.
				tableColumnDetailssheet.addMergedRegion(new CellRangeAddress(colPropRow.getRowNum(), // first row (0-based)
						colPropRow.getRowNum(), // last row (0-based)
						0, // first column (0-based)
						colHeadersMap.size() - 1 // last column (0-based)
				));

				// Leaves a gap of rows before the next table's details start.
				rowNumber++;
				rowNumber++;
				rowNumber++;

			} catch (Exception ex) {

				// Only the exception is logged, not which table failed. The loop continues and the
				// workbook is still returned.
				logger.error(ex);

			}

		}

		return workbook;

	}


    /**
     * Returns two header lists: the fixed table headers plus extended table keys, and the fixed
     * column headers plus extended column keys. The extended keys are gathered from every table
     * and column in the environment.
     */
    public JSONObject getHeadersForSummary(int environmentId) throws DaoException, JSONException {
        SMEnvironment environment = new SMEnvironment();
        LinkedHashSet<String> tblExtndhdrKeys=new LinkedHashSet<>();
        LinkedHashSet<String> colExtndhdrKeys=new LinkedHashSet<>();
        LinkedList<SMTable> tables = new LinkedList<>();
        ArrayList tableIds = new ArrayList();
        ArrayList columnIds = new ArrayList();
        List<Collection<SMColumn>> columns = new ArrayList();
        fillMetadata(environmentId, environment, false);
        environment.getSchemas().forEach(schema -> {
            tables.addAll(schema.getAllTables());
        });
        // This map step runs only when forEachOrdered below consumes the stream, so tableIds is
        // filled during that call, in the same order as the columns are added.
        Stream<SMTable> tablestream = tables.stream().map((smTable) -> {
            tableIds.add(smTable.getSTMId());
            return smTable;
        });
        tablestream.forEachOrdered((SMTable smTable) -> {
            columns.add(smTable.getColumns());
        });
        List<KeyValue> extendedProperties = new ArrayList();
        KeyValueHelper keyValueHelper = new KeyValueHelper();
        tableIds.stream().forEach((tableId) -> {
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
            keyValue.setObjectId(String.valueOf(tableId));
            keyValue.setFromParent(true);
            extendedProperties.addAll(keyValueHelper.getAllKeyValues(keyValue));
        });

        LinkedHashSet tableHeaderList = geTablePropertiesHeader();
        // Extended keys are upper-cased, and the set keeps only the first occurrence. They follow
        // the fixed headers in first-seen order. A key that equals a fixed header is added again
        // only if it differs in case.
        tblExtndhdrKeys = new LinkedHashSet<>(extendedProperties.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
        tableHeaderList.addAll(tblExtndhdrKeys);
        ArrayList<String> headersList = new ArrayList(tableHeaderList);

        columns.forEach((column) -> {
            column.forEach((col) -> {
                columnIds.add(col.getSTCMId());
            });
        });
        List<KeyValue> colextendedProperties = new ArrayList();
        columnIds.stream().forEach((columnId) -> {
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
            keyValue.setObjectId(String.valueOf(columnId));
            keyValue.setFromParent(true);
            colextendedProperties.addAll(keyValueHelper.getAllKeyValues(keyValue));
        });

        LinkedHashSet columnHeaderList = getColumnPropertiesHeader();
        colExtndhdrKeys = new LinkedHashSet<>(colextendedProperties.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
        columnHeaderList.addAll(colExtndhdrKeys);

        ArrayList<String> colheadersList = new ArrayList(columnHeaderList);

        JSONObject headers = new JSONObject();

        headers.put("tableHeadersList", headersList);
        headers.put("columnHeadersList", colheadersList);
        return headers;
    }

    public ArrayList getHeadersList(JSONObject headers,  String tableColumnProp) {
        ArrayList<String> headersList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray();
            // Any value other than "TABLE", ignoring case and including null, selects the column
            // headers. A missing or non-array entry is logged, and an empty list is returned.
            if("TABLE".equalsIgnoreCase(tableColumnProp))
                jsonArray = (JSONArray) headers.get("tableHeadersList");
            else
                jsonArray = (JSONArray) headers.get("columnHeadersList");
            for (int i = 0; i < jsonArray.length(); i++) {
                headersList.add(jsonArray.getString(i));
            }
        } catch (JSONException ex) {
            logger.error(ex);
        }
        return headersList;
    }

    /**
     * Returns one insertion-ordered map per table. Each map holds the fixed properties under the
     * first 26 headers, followed by every extended key found across the environment.
     */
    public ArrayList<Map<String, Object>> loadTableProperties(int environmentId,List<String> headersList) throws DaoException {
        SMEnvironment environment = new SMEnvironment();
        LinkedList<SMTable> tables = new LinkedList<>();
        ArrayList<Integer> tableIds = new ArrayList<>();
        fillMetadata(environmentId, environment, false);
        fillMetadataWorkflowStatus(environmentId, environment);
        environment.getSchemas().forEach(schema -> tables.addAll(schema.getAllTables()));
        tables.forEach(smTable -> {
            tableIds.add(smTable.getSTMId());
        });
        Map<Integer, List<KeyValue>> extendedPropertiesMap = new HashMap<Integer, List<KeyValue>>();
        KeyValueHelper keyValueHelper = new KeyValueHelper();
        tableIds.stream().forEach((tableId) -> {
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
            keyValue.setObjectId(String.valueOf(tableId));
            keyValue.setFromParent(true);
            // The map is keyed by table id, so a repeated id keeps only the last lookup.
            extendedPropertiesMap.put(tableId, keyValueHelper.getAllKeyValues(keyValue));
        });
        Collection<List<KeyValue>> values = extendedPropertiesMap.values();
        // Values come from a HashMap, so the extended keys are in hash order rather than table
        // order. That order decides where the extended columns land in each row map.
        List<KeyValue> extendedProperties = values.stream().map(list -> list).flatMap(l -> l.stream()).collect(Collectors.toList());
        // Keys are neither deduplicated nor case-normalised here. A key repeated across tables is
        // simply put again, overwriting the same entry.
        List<String> extndPropKeys = extendedProperties.stream().map(keyVo -> keyVo.getKey()).collect(Collectors.toList());
        ArrayList<Map<String, Object>> finalList = new ArrayList<>();
        Map<String, Object> tabMap = null;
        List<KeyValue> tableKeyValues = null;
        KeyValue keyObj;
        for (SMTable smTable : tables) {
            tabMap = new LinkedHashMap<>();
            int counter = 0;
            // headersList must hold at least 26 entries in exactly this order. Each put takes the
            // next header by position, and a shorter list throws IndexOutOfBoundsException partway
            // through the first table.
            tabMap.put(headersList.get(counter++),smTable.getTableName());
            tabMap.put(headersList.get(counter++),smTable.getExpandedLogicalName());
            tabMap.put(headersList.get(counter++),smTable.getWorkflowStatus());
            tabMap.put(headersList.get(counter++),environment.getSystemEnvironmentName());
            tabMap.put(headersList.get(counter++),environment.getSystemName());
            tabMap.put(headersList.get(counter++),smTable.getActualTableName());
            tabMap.put(headersList.get(counter++),smTable.getDataStewardName());
            tabMap.put(headersList.get(counter++),smTable.getTableComments());
            tabMap.put(headersList.get(counter++),smTable.getTableDefinition());
            tabMap.put(headersList.get(counter++),smTable.getLogicalTableName());
            tabMap.put(headersList.get(counter++),smTable.isUsedInGapAnalysis() ? "Y" : "N");
            tabMap.put(headersList.get(counter++),smTable.getFileLocation());
            tabMap.put(headersList.get(counter++),smTable.getTableClass());
            tabMap.put(headersList.get(counter++),smTable.getTableAlias());
            tabMap.put(headersList.get(counter++),smTable.getBusinessEntityType());
            // A stored text value "null", in any case, is written as an empty string, the same as
            // a real null.
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined1() != null && !"null".equalsIgnoreCase(smTable.getUserDefined1())) ? smTable.getUserDefined1() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined2() != null && !"null".equalsIgnoreCase(smTable.getUserDefined2())) ? smTable.getUserDefined2() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined3() != null && !"null".equalsIgnoreCase(smTable.getUserDefined3())) ? smTable.getUserDefined3() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined4() != null && !"null".equalsIgnoreCase(smTable.getUserDefined4())) ? smTable.getUserDefined4() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined5() != null && !"null".equalsIgnoreCase(smTable.getUserDefined5())) ? smTable.getUserDefined5() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined6() != null && !"null".equalsIgnoreCase(smTable.getUserDefined6())) ? smTable.getUserDefined6() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined7() != null && !"null".equalsIgnoreCase(smTable.getUserDefined7())) ? smTable.getUserDefined7() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined8() != null && !"null".equalsIgnoreCase(smTable.getUserDefined8())) ? smTable.getUserDefined8() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined9() != null && !"null".equalsIgnoreCase(smTable.getUserDefined9())) ? smTable.getUserDefined9() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined10() != null && !"null".equalsIgnoreCase(smTable.getUserDefined10())) ? smTable.getUserDefined10() : "");
            tabMap.put(headersList.get(counter++),smTable.getAuditHistory().getCreatedBy());
            // Dates are written as month/day/year with a 24-hour time. A new formatter is built
            // per call, so no SimpleDateFormat instance is shared.
            tabMap.put(headersList.get(counter++),(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")).format(smTable.getAuditHistory().getCreatedDate()));
            tabMap.put(headersList.get(counter++),smTable.getAuditHistory().getLastModifiedBy());
            tabMap.put(headersList.get(counter++),(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")).format(smTable.getAuditHistory().getLastModifiedDate()));
            tableKeyValues = extendedPropertiesMap.get(smTable.getSTMId());
            for (String key : extndPropKeys) {
                // Matching ignores case, but the entry is stored under the table's own spelling of
                // the key. A table that lacks the key gets an empty string under the key as
                // listed.
                keyObj = tableKeyValues.stream().filter(keyValueObj -> keyValueObj.getKey().equalsIgnoreCase(key)).findFirst().orElse(null);
                if (keyObj != null)
                    tabMap.put(keyObj.getKey(), keyObj.getValue());
                else
                    tabMap.put(key, "");
            }

            finalList.add(tabMap);
        }
        return finalList;
    }

    /**
     * Writes a "Table Properties" title row followed by two label/value pairs per row, starting at
     * rowNumber. It returns the row index reached after the last completed row.
     */
    public int addTablesToSheet(Sheet tableColumnDetailssheet, LinkedHashMap<String, String> dataMap, int rowNumber, CellStyle headerStyle, CellStyle dataCellStyle, CellStyle labelCellStyle) {
        int presentrow = 0;
        Row dataRow = tableColumnDetailssheet.createRow(rowNumber++);
        Cell tableCell = dataRow.createCell(0);
        tableCell.setCellType(CellType.STRING);
        tableCell.setCellValue("Table Properties");
        tableCell.setCellStyle(headerStyle);
        // The title row is merged across columns 0-5, which covers both label/value pairs below
        // it.
        tableColumnDetailssheet.addMergedRegion(new CellRangeAddress(dataRow.getRowNum(), dataRow.getRowNum(), 0, 5));
        // two label/value pairs per row, values merged over columns 1-2 and 4-5
        for (Map.Entry<String, String> entryObj : dataMap.entrySet()) {
            if (presentrow == 0) {
                dataRow = tableColumnDetailssheet.createRow(rowNumber);
                tableColumnDetailssheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 1, 2));
                tableColumnDetailssheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 4, 5));
            }
            // Cells 2 and 5 are created so the trailing half of each merged value region carries
            // the label style as well.
            dataRow.createCell(2).setCellStyle(labelCellStyle);
            dataRow.createCell(5).setCellStyle(labelCellStyle);
            tableCell = dataRow.createCell(presentrow++);
            tableCell.setCellValue(entryObj.getKey());
            tableCell.setCellStyle(labelCellStyle);


            tableCell = dataRow.createCell(presentrow++);

            tableCell.setCellStyle(dataCellStyle);
            tableCell.setCellValue(entryObj.getValue());
            // After the first pair, the cursor skips column 2 because it belongs to the merged
            // value cell 1-2. After the second pair, the cursor resets to column 0 and the next
            // row is started.
            if (presentrow == 2) {
                presentrow = 3;
                continue;
            } else if (presentrow == 5) {
                presentrow = 0;
                rowNumber++;
                // grow the row height so the longer value fits
                int colwidthinchars = (tableColumnDetailssheet.getColumnWidth(1) + tableColumnDetailssheet.getColumnWidth(4)) / 256;
                colwidthinchars = Math.round((float) colwidthinchars * 5 / 4);
                String firstCell = dataRow.getCell(1).getStringCellValue();
                String SecondCell = dataRow.getCell(4).getStringCellValue();
                String lenthyData = SecondCell;
                if ((firstCell != null ? firstCell.length() : 0) > (SecondCell != null ? SecondCell.length() : 0)) {
                    lenthyData = firstCell;
                }
                // Each element is one character, so an empty value still yields one element and
                // one row.
                String[] chars = (lenthyData == null ? "" : lenthyData).split("");
                int neededrows = 1;
                int counter = 0;
                for (String char1 : chars) {
                    // The counter is incremented before the test, so it is never 0 when compared.
                    // A wrap length of 0 therefore never triggers a wrap, and only newlines add
                    // rows.
                    counter++;
                    if (counter == colwidthinchars) {
                        neededrows++;
                        counter = 0;
                    } else if ("\n".equals(char1)) {
                        neededrows++;
                        counter = 0;
                    }
                }
                float defaultrowheight = tableColumnDetailssheet.getDefaultRowHeightInPoints();
                // For example, 120 characters at 50 per line need 3 rows, so the height is 3 times
                // the default plus 5 points.
                dataRow.setHeightInPoints((neededrows * defaultrowheight) + 5);
            }
        }
        return rowNumber;
    }

    public RequestStatus procedureTodeleteTechProp(String objectId, String ObjectType,Connection con,boolean useConnection) throws SQLException{
        SystemEnvironmentDao smenvironMentDao=new SystemEnvironmentDao();
        return smenvironMentDao.procedureTodeleteTechProp(objectId, ObjectType, con, useConnection);
    }


    public JSONObject getColumnDetailsJson(int columnId){
        SystemEnvironmentDao smenvironMentDao=new SystemEnvironmentDao();
        return smenvironMentDao.getColumnDetails(columnId);
    }





    public JSONObject getTableDetailsJson(int tableId){
        SystemEnvironmentDao smenvironMentDao=new SystemEnvironmentDao();
        return smenvironMentDao.getTableDetails(tableId);
    }

    public JSONObject getEnvironmentDetails(int environmentId) {
        JSONObject _smEnvironmentObj = new JSONObject();
        // The user details are registered under this token only for the SystemManagerUtil lookup.
        // The finally block removes the registration whether or not the lookup throws.
        String token = ApplicationUtil.generateRandomString(9);   // random token under which the user details are registered
        PlatformGateKeeper.putCATUserDetails(token, userDetails);
        SystemManagerUtil _systemManagerUtil = new SystemManagerUtil(token);
        try {
            SMEnvironment environment = _systemManagerUtil.getEnvironment(environmentId);
            if (environment != null) {
                _smEnvironmentObj.put("systemId", environment.getSystemId());
                _smEnvironmentObj.put("systemName", environment.getSystemName());
                _smEnvironmentObj.put("environmentId", environment.getEnvironmentId());
                _smEnvironmentObj.put("environmentName", environment.getSystemEnvironmentName());
                _smEnvironmentObj.put("STATUS", environment.getStatus());
                // objectId repeats environmentId under a second key.
                _smEnvironmentObj.put("objectId", environment.getEnvironmentId());
                AuditHistory auditHistory = environment.getAuditHistory();
                _smEnvironmentObj.put("createdBy", auditHistory.getCreatedBy());
                _smEnvironmentObj.put("createdDate", auditHistory.getCreatedDate());
                _smEnvironmentObj.put("modifiedBy", auditHistory.getLastModifiedBy());
                _smEnvironmentObj.put("modifiedDate", auditHistory.getLastModifiedDate());
            }
        } catch (Exception ex) {
            logger.error(ex);
        } finally {
            PlatformGateKeeper.removeCATUserDetails(token);
        }
        return _smEnvironmentObj;
    }

    /**
     * Unlike the other DAO calls here, this one passes the current user details to the DAO.
     */
    public RequestStatus updatePublishStatus(Node.NodeType nodeType, List<Integer> nodeIds, String publishStatus){
        SystemEnvironmentDao smenvironMentDao=new SystemEnvironmentDao(userDetails);
        return smenvironMentDao.updatePublishStatus(nodeType,nodeIds,publishStatus);
    }
	
	
	/**
	 * Builds one ordered row per column of the environment for tabular export. Fixed properties
	 * are keyed by headersList, followed by the column's key-value pairs. Booleans are rendered as
	 * "Y"/"N".
	 */
	public ArrayList<Map<String, Object>> loadColumnProperties(
			int environmentId, List<String> headersList) throws DaoException {
		SMEnvironment environment = new SMEnvironment();

		LinkedList<SMTable> tables = new LinkedList<SMTable>();

		ArrayList tableIds = new ArrayList();

		ArrayList<Integer> columnIds = new ArrayList<Integer>();

		List<Collection<SMColumn>> columns = new ArrayList<Collection<SMColumn>>();
		// The environment has to be filled before its schemas and tables are walked below.
		fillMetadata(environmentId, environment, false);
		fillMetadataWorkflowStatus(environmentId, environment);

		environment.getSchemas().forEach(
				schema -> tables.addAll(schema.getAllTables()));

		tables.forEach(x -> {
			tableIds.add(x.getSTMId());
			columns.add(x.getColumns());

		});

		columns.forEach(column -> {
			column.forEach(smcol -> {
				columnIds.add(smcol.getSTCMId());
			});
		});

		// Key-value pairs per column id
		Map<Integer, List<KeyValue>> extendedPropertiesMap = new HashMap<>();

		KeyValueHelper keyValueHelper = new KeyValueHelper();
		// Foreach column get all the KV pair all the column levels
		columnIds.stream().forEach(
				columnId -> {
					KeyValue keyValue = new KeyValue();
					keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					keyValue.setObjectId(String.valueOf(columnId));
					keyValue.setFromParent(true);
					extendedPropertiesMap.put(columnId,
							keyValueHelper.getAllKeyValues(keyValue));
				});

		Collection<List<KeyValue>> values = extendedPropertiesMap.values();

		List<KeyValue> colextendedProperties = values.stream()
				.map(list -> list).flatMap(Collection::stream)
				.collect(Collectors.toList());

		List<String> extndPropKeys = colextendedProperties.stream()
				.map(keyVo -> keyVo.getKey()).collect(Collectors.toList());

		ArrayList<Map<String, Object>> finalList = new ArrayList<Map<String, Object>>();
		Map<String, Object> colMap = null;
		for (Collection<SMColumn> column : columns) {
			for (SMColumn smcol : column) {
				// loop through the headersList to get the property
				// for each step we construct a LinkedHashMap that contains
				// tableName and columnName and other settings
				// each row is then added into an ArrayList
				colMap = new LinkedHashMap<String, Object>(); // order and
				// value.
				int counter = 0;
				// Each put takes the next header name, so headersList must hold at least 46 names
				// in exactly this order: 42 fixed properties, then created by/date and modified
				// by/date. A shorter list throws IndexOutOfBoundsException, and extra names are
				// ignored. A repeated name overwrites the earlier value but keeps the earlier
				// position.
				colMap.put(headersList.get(counter++), smcol.getTableName());
				colMap.put(headersList.get(counter++), smcol.getColumnName());
				colMap.put(headersList.get(counter++),
						smcol.getExpandedLogicalName());
				colMap.put(headersList.get(counter++), smcol.getWorkflowStatus());
				colMap.put(headersList.get(counter++),
						smcol.getColumnDatatype());
				colMap.put(headersList.get(counter++), smcol.getStorageType());
				colMap.put(headersList.get(counter++),
						smcol.getColumnDataDomain());
				colMap.put(headersList.get(counter++), smcol.getColumnLength());
				colMap.put(headersList.get(counter++),
						smcol.getColumnPrecision());
				colMap.put(headersList.get(counter++), smcol.getColumnScale());
				colMap.put(headersList.get(counter++),
						smcol.getColumnDBDefaultValue());
				colMap.put(headersList.get(counter++),
						(smcol.isColumnIdentityFlag() == true ? "Y" : "N"));
				colMap.put(headersList.get(counter++),
						(smcol.isColumnNullableFlag() == true ? "Y" : "N"));
				colMap.put(headersList.get(counter++),
						smcol.getPercentNullValue());
				colMap.put(headersList.get(counter++),
						smcol.isNaturalKeyFlag() == true ? "Y" : "N");
				
				colMap.put(headersList.get(counter++),
						smcol.isPrimaryKeyFlag() == true ? "Y" : "N");
				colMap.put(headersList.get(counter++),
						smcol.isForeignKeyFlag() == true ? "Y" : "N");
				
				colMap.put(headersList.get(counter++),
						smcol.getForeignKeyTableName());
				colMap.put(headersList.get(counter++),
						smcol.getForeignKeyColumnName());
				
				colMap.put(headersList.get(counter++),
						smcol.getColumnETLDefaultValue());
				colMap.put(headersList.get(counter++),
						smcol.getMinimumValue());
				colMap.put(headersList.get(counter++),
						smcol.getMaximumValue());
				colMap.put(headersList.get(counter++),
						smcol.getFileStartingPosition());
				colMap.put(headersList.get(counter++),
						smcol.getDataStewardName());
				colMap.put(headersList.get(counter++),
						smcol.getColumnDefinition());
				colMap.put(headersList.get(counter++),
						smcol.getColumnComments());
				colMap.put(headersList.get(counter++),
						smcol.getLogicalColumnName());
				colMap.put(headersList.get(counter++),
						(smcol.isUsedInGapAnalysis() == true ? "Y" : "N"));
				colMap.put(headersList.get(counter++),
						(smcol.isSDIFlag() == true ? "Y" : "N"));
				colMap.put(headersList.get(counter++),
						smcol.getColumnClass());
				colMap.put(headersList.get(counter++),
						smcol.getColumnAlias());
				colMap.put(headersList.get(counter++),
						(smcol.isBusinessKeyFlag() == true ? "Y" : "N"));
				// A null value, or the literal text "null" in any case, becomes "".
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined1() != null && !"null".equalsIgnoreCase(smcol.getUserDefined1()) ? smcol.getUserDefined1() : "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined2() != null && !"null".equalsIgnoreCase(smcol.getUserDefined2()) ? smcol.getUserDefined2() : "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined3() != null && !"null".equalsIgnoreCase(smcol.getUserDefined3()) ? smcol.getUserDefined3() : "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined4() != null && !"null".equalsIgnoreCase(smcol.getUserDefined4()) ? smcol.getUserDefined4(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined5() != null && !"null".equalsIgnoreCase(smcol.getUserDefined5()) ? smcol.getUserDefined5(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined6() != null && !"null".equalsIgnoreCase(smcol.getUserDefined6()) ? smcol.getUserDefined6(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined7() != null && !"null".equalsIgnoreCase(smcol.getUserDefined7()) ? smcol.getUserDefined7(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined8() != null && !"null".equalsIgnoreCase(smcol.getUserDefined8()) ? smcol.getUserDefined8(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined9() != null && !"null".equalsIgnoreCase(smcol.getUserDefined9()) ? smcol.getUserDefined9(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined10() != null && !"null".equalsIgnoreCase(smcol.getUserDefined10()) ? smcol.getUserDefined10(): "");
				
				// Every column must carry audit history with both dates set.
				// SimpleDateFormat.format throws on a null date, which aborts the whole list.
				colMap.put(headersList.get(counter++), smcol.getAuditHistory()
						.getCreatedBy());
				colMap.put(
						headersList.get(counter++),
						new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
								.format(smcol.getAuditHistory().getCreatedDate()));

				colMap.put(headersList.get(counter++), smcol.getAuditHistory()
						.getLastModifiedBy());
				colMap.put(
						headersList.get(counter++),
						new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
								.format(smcol.getAuditHistory()
										.getLastModifiedDate()));

				List<KeyValue> colKeyValues = extendedPropertiesMap
						.get(smcol.getSTCMId());

				// extndPropKeys holds the keys of every column, with duplicates, so each row gets
				// every key seen anywhere in the environment. A key the column lacks is set to "".
				// A key equal to one of the fixed header names overwrites that fixed value.
				for (String key : extndPropKeys) {

					KeyValue keyObj = colKeyValues.stream()
							.filter(keyValueObj -> keyValueObj.getKey().equalsIgnoreCase(key))
							.findFirst().orElse(null);
					if (keyObj != null) {
						colMap.put(keyObj.getKey(), keyObj.getValue());
					} else {
						colMap.put(key, "");
					}

				}
				finalList.add(colMap);
			}

		}

		return finalList;
	}
	
	/**
	 * Update system and environment Workflow assignments.
	 *
	 * @param systemId the system id
	 * @param sysEnvironmentName the sys environment name
	 * @return the request status
	 */
	public RequestStatus updateEnvironmentWorkflowAssignments(String systemId,
			String sysEnvironmentName) {
		RequestStatus reqStatus = new RequestStatus<>();
		try {
			SystemResourceDao systemresourcedao = new SystemResourceDao();
			String sysEnvId = systemresourcedao.getSysEnvId(systemId,
					sysEnvironmentName);
			if (sysEnvId != null) {
				WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
				JSONObject envWorkflowDetails = workflowHelper
						.getWorkflowOnStatusBase(
								Integer.parseInt(sysEnvId),
								Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
				JSONObject tableWorkflowDetails = workflowHelper
						.getWorkflowOnStatusBase(Integer.parseInt(sysEnvId),
								Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				JSONObject columnWorkflowDetails = workflowHelper
						.getWorkflowOnStatusBase(Integer.parseInt(sysEnvId),
								Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
				if (envWorkflowDetails.length() > 0
						|| tableWorkflowDetails.length() > 0
						|| columnWorkflowDetails.length() > 0) {
					// getString throws JSONException when WFG_ID or SYSTEMBASED is absent, for
					// example when only one of the three lookups returned data. That exception is
					// caught below and the request is reported as failed.
					if (tableWorkflowDetails
							.getString("WFG_ID")
							.equals(columnWorkflowDetails.getString("WFG_ID"))
							&& tableWorkflowDetails
									.getString("WFG_ID")
									.equals(envWorkflowDetails.getString("WFG_ID"))  && tableWorkflowDetails
									.getString("SYSTEMBASED").equals("0")) {
						// All three levels share one group, so that group's assignments are
						// updated once. Only the table level's SYSTEMBASED is checked on this
						// path.
						List<WorkflowAssignment> environmentAssignments = workflowHelper
								.getAssignmentData(tableWorkflowDetails
										.getString("WFG_ID"));
						if (environmentAssignments != null
								&& !environmentAssignments.isEmpty()) {
							environmentAssignments
									.forEach(assignmentObj -> assignmentObj
											.setValid(1));
							reqStatus = workflowHelper
									.updateAssignment(environmentAssignments);
						}

					} else {
						// When the three levels do not share one group, each level's group is
						// revalidated separately. reqStatus then keeps only the result of the last
						// update that ran.
						if (envWorkflowDetails.getString("SYSTEMBASED").equals(
								"0")) {
							List<WorkflowAssignment> envObjectAssignments = workflowHelper
									.getAssignmentData(envWorkflowDetails
											.getString("WFG_ID"));
							if (envObjectAssignments != null
									&& !envObjectAssignments.isEmpty()) {
								envObjectAssignments
										.forEach(assignmentObj -> assignmentObj
												.setValid(1));
								reqStatus = workflowHelper
										.updateAssignment(envObjectAssignments);
							}
						}
						if (tableWorkflowDetails.getString("SYSTEMBASED")
								.equals("0")) {
							List<WorkflowAssignment> tableObjectAssignments = workflowHelper
									.getAssignmentData(tableWorkflowDetails
											.getString("WFG_ID"));
							if (tableObjectAssignments != null
									&& !tableObjectAssignments.isEmpty()) {
								tableObjectAssignments
										.forEach(assignmentObj -> assignmentObj
												.setValid(1));
								reqStatus = workflowHelper
										.updateAssignment(tableObjectAssignments);
							}
						}
						if (columnWorkflowDetails.getString("SYSTEMBASED")
								.equals("0")) {
							List<WorkflowAssignment> columnObjectAssignments = workflowHelper
									.getAssignmentData(columnWorkflowDetails
											.getString("WFG_ID"));
							if (columnObjectAssignments != null
									&& !columnObjectAssignments.isEmpty()) {
								columnObjectAssignments
										.forEach(assignmentObj -> assignmentObj
												.setValid(1));
								reqStatus = workflowHelper
										.updateAssignment(columnObjectAssignments);
							}
						}
					}
				}
			}
		} catch (DaoException | NumberFormatException | JSONException e) {
			logger.error(e);
			reqStatus.setRequestSuccess(false);
		}
		return reqStatus;
	}
	
	/**
	 * Any failure is logged and an empty list is returned rather than thrown.
	 */
	public List<TablesVo> getAllTables(int sceId, boolean includeInvalidTables){
		List<TablesVo> tables = new ArrayList<>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			SMEnvironment environement = getEnvironmentById(sceId);
			tables= environmentDao.getAllTables(environement, includeInvalidTables);
		} catch (Exception e) {
			logger.error("Exception while getting the tables in method getAllTables "+e.getMessage(), e);
		}
		return tables;
	}
	
	/**
	 * Builds the data validation report of the environment's tables and columns.
	 *
	 * @param sceId the sce id
	 * @param level TABLE, COLUMN or BOTH
	 * @param language the language of the property labels
	 * @return the environment details and the fields that failed validation
	 */
	public JSONObject getDataValidationReport(int sceId, String level, String language){
		JSONObject defectsData= new JSONObject();
		try {
			JSONObject defectObjectsJSON= new JSONObject();
			ObjectMapper mapper = new ObjectMapper();
			ADSFormsHelper formHelper= new ADSFormsHelper();
			formHelper.setUserDetails(userDetails);
			ADSObjectToObjectScope objectScope= new ADSObjectToObjectScope();
			objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			objectScope.setScopeObjectId(String.valueOf(sceId));
			objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			ADSForm adsTableForm = formHelper.getCustomForm(objectScope, "Table Properties - Metadata Manager");
			SMEnvironment environement = getEnvironmentById(sceId);
			String databaseType = environement.getDatabaseType();
			TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(databaseType);
			Map<String, Map<String, Object>> adsTableCustomFieldsMap;
			// The final flag passed to getCriteriaFields depends only on whether the database type
			// maps to NONE.
			if(!(dbType.equals(TablesVo.DataBaseSchemaType.NONE))){
				adsTableCustomFieldsMap= formHelper.getCriteriaFields(adsTableForm.getFormFields(), "TABLE", false);	
			}else{
				adsTableCustomFieldsMap= formHelper.getCriteriaFields(adsTableForm.getFormFields(), "TABLE", true);
			}
			ADSForm adsColumnForm = formHelper.getCustomForm(objectScope, "Column Properties - Metadata Manager");
			Map<String, Map<String, Object>> adsColumnCustomFieldsMap= formHelper.getCriteriaFields(adsColumnForm.getFormFields(), "COLUMN");
			SystemEnvironmentDao environmentDao= new SystemEnvironmentDao();
			// Invalid tables are left out of the report.
			List<TablesVo> tables= environmentDao.getAllTables(environement, false);
			JSONObject envDetails= new JSONObject();
			envDetails.put("systemId", environement.getSystemId());
			envDetails.put("systemName", environement.getSystemName());
			envDetails.put("sceId", environement.getEnvironmentId());
			envDetails.put("envName", environement.getSystemEnvironmentName());
			defectsData.put("environmentDetails", envDetails);
			// "data" is added only when the environment has tables.
			if(tables!=null && !tables.isEmpty()){
				Validator tableValidator= new Validator(adsTableCustomFieldsMap);
				Validator columnValidator= new Validator(adsColumnCustomFieldsMap);
				JSONObject object5, objectFields = null, property;
				JSONArray tablesDataList= new JSONArray();
				JSONArray columnsDataList= new JSONArray();
				// Headers grow as failures are found. Insertion-ordered sets keep the first-seen
				// order and list each header once, however many rows fail it. The labels and the
				// ids are kept in separate sets.
				Set<String> tableHeader= new LinkedHashSet<String>();
				Set<String> tableHeaderIds= new LinkedHashSet<String>();
				// "#" and "sno" are the label and id of the row-number column.
				tableHeader.add("#");
				tableHeaderIds.add("sno");
				tableHeaderIds.add("tableName");
				tableHeader.add("Entities");
				Set<String> columnHeader= new LinkedHashSet<String>();
				Set<String> columnHeaderIds= new LinkedHashSet<String>();
				columnHeader.add("#");
				columnHeader.add("Entities");
				columnHeader.add("Attributes");
				columnHeaderIds.add("sno");
				columnHeaderIds.add("tableName");
				columnHeaderIds.add("columnName");
				for(TablesVo table: tables){
					object5= new JSONObject();
					objectFields = new JSONObject();
					if("TABLE".equalsIgnoreCase(level) || "BOTH".equalsIgnoreCase(level)){
						object5.put("id", table.getStmId());
						object5.put("name", table.getTableName());
						object5.put("tableId", table.getStmId());
						object5.put("tableName", table.getTableName());
						object5.put("properties", objectFields);
						String json = mapper.writeValueAsString(table);
						// The bean is round-tripped through Jackson into a map, so the validator
						// reads values by JSON property name. Custom form field keys must match
						// the property names of TablesVo and TableColumnVo.
						Map<String, Object> tableValues= mapper.readValue(json, new TypeReference<Map<String, Object>>(){});	
						for(Map.Entry<String, Map<String, Object>> entry: adsTableCustomFieldsMap.entrySet()){
							RequestStatus requestStatus= tableValidator.validateField(tableValues, entry.getKey());
							property= new JSONObject();
							if(!requestStatus.isRequestSuccess()){
								property.put("key", entry.getKey());
								// A field with no value in the bean is reported as "null".
								property.put("value", String.valueOf(tableValues.get(entry.getKey())));
								property.put("label", LanguageUtil.getLangProperty(language, entry.getKey()));
								property.put("regularExpression", entry.getValue().get("regularExpression"));
								property.put("isValidationSuccess", requestStatus.isRequestSuccess());
								property.put("statusNumber", requestStatus.getStatusNumber());
								property.put("color", requestStatus.getStatusDescription());
								tableHeader.add(property.getString("label"));
								tableHeaderIds.add(entry.getKey());
								objectFields.put(entry.getKey(), property);
							}
						}
						// objectFields was put into object5 by reference, so the failures added
						// above show up here. A row is kept only when at least one field failed
						// validation.
						if(object5.getJSONObject("properties").keys().hasNext()){
							tablesDataList.put(object5);
						}
					}
					if("COLUMN".equalsIgnoreCase(level) || "BOTH".equalsIgnoreCase(level)){
						for(TableColumnVo column: table.getColumns()){
							object5= new JSONObject();
							objectFields = new JSONObject();
							object5.put("id", column.getStcmid());
							object5.put("name", column.getColumnName());
							object5.put("tableId", table.getStmId());
							object5.put("tableName", table.getTableName());
							object5.put("properties", objectFields);
							String json = mapper.writeValueAsString(column);
							Map<String, Object> columnValues= mapper.readValue(json, new TypeReference<Map<String, Object>>(){});
							for(Map.Entry<String, Map<String, Object>> entry: adsColumnCustomFieldsMap.entrySet()){
								RequestStatus requestStatus= columnValidator.validateField(columnValues, entry.getKey());
								property= new JSONObject();
								if(!requestStatus.isRequestSuccess()){
									property.put("key", entry.getKey());
									property.put("value", String.valueOf(columnValues.get(entry.getKey())));
									property.put("label", LanguageUtil.getLangProperty(language, entry.getKey()));
									property.put("isValidationSuccess", requestStatus.isRequestSuccess());
									property.put("statusNumber", requestStatus.getStatusNumber());
									property.put("regularExpression", entry.getValue().get("regularExpression"));
									property.put("color", requestStatus.getStatusDescription());
									columnHeader.add(property.getString("label"));
									columnHeaderIds.add(entry.getKey());
									objectFields.put(entry.getKey(), property);
								}
							}
							if(object5.getJSONObject("properties").keys().hasNext()){
								columnsDataList.put(object5);
							}
						}
					}	
				}
				defectObjectsJSON.put("TableHeader", tableHeader);
				defectObjectsJSON.put("TableHeaderIDS", tableHeaderIds);
				defectObjectsJSON.put("Tables", tablesDataList);
				defectObjectsJSON.put("ColumnHeader", columnHeader);
				defectObjectsJSON.put("ColumnHeaderIDS", columnHeaderIds);
				defectObjectsJSON.put("Columns", columnsDataList);
				defectsData.put("data", defectObjectsJSON);
			}
		} catch (Exception e) {
			logger.error("Exception while getting the data validation report in method getDataValidationReport "+e.getMessage(), e);
		}
		return defectsData;
	}

	/**
	 * Generates a data validation report to Excel
	 * 
	 * @param reportDataJSON
	 * @param level
	 * @param language
	 * @return
	 */
	public Workbook exportDataValidationReport(JSONObject reportDataJSON, String level, String language) {
		// The workbook is returned even if filling it fails part way, so callers may get a partly
		// populated report. Any exception, such as a table entry without "properties", stops all
		// further rows and sheets.
		Workbook workbook = new XSSFWorkbook();
		Sheet tableSheet = null;
		Sheet columnSheet = null;
		int lastRowNum = 0;
		try {
			// Legend colours must match the cell styles used later: red (mandatory) for
			// statusNumber 1 and light orange (regular expression failed) for any other
			// statusNumber.
			CellStyle hederStyle = getHeaderCellStyle(workbook);
			XSSFCellStyle regexStyle = (XSSFCellStyle) workbook.createCellStyle();

			Font regexFont = workbook.createFont();
			regexFont.setColor(IndexedColors.LIGHT_ORANGE.getIndex());
			regexFont.setFontName("Century Gothic");
			regexFont.setFontHeightInPoints(Short.parseShort("10"));
			regexStyle.setFont(regexFont);
			regexStyle.setAlignment(HorizontalAlignment.CENTER);

			XSSFCellStyle mandatoryStyle = (XSSFCellStyle) workbook.createCellStyle();
			Font mandatoryFont = workbook.createFont();
			mandatoryFont.setColor(IndexedColors.RED.getIndex());
			mandatoryFont.setFontName("Century Gothic");
			mandatoryFont.setFontHeightInPoints(Short.parseShort("10"));

			mandatoryStyle.setFont(mandatoryFont);
			mandatoryStyle.setAlignment(HorizontalAlignment.CENTER);

			// This sheet is always created, even when "environmentDetails" is absent; it is then
			// left empty.
			Sheet envDetailsSheet = workbook.createSheet("Environment Details");

			JSONObject environmentDetails = reportDataJSON.has("environmentDetails")
					? reportDataJSON.getJSONObject("environmentDetails") : null;

			if (environmentDetails != null) {
				Row row = envDetailsSheet.createRow(lastRowNum);
				Cell cell = row.createCell(0);
				cell.setCellStyle(hederStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(LanguageUtil.getLangProperty(language, "com.ads.sm.table.sysname"));

				envDetailsSheet.autoSizeColumn(0);

				cell = row.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(environmentDetails.getString("systemName"));

				lastRowNum = lastRowNum + 1;
				row = envDetailsSheet.createRow(lastRowNum);
				cell = row.createCell(0);
				cell.setCellStyle(hederStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(LanguageUtil.getLangProperty(language, "com.ads.sm.table.envname"));

				envDetailsSheet.autoSizeColumn(0);

				cell = row.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(environmentDetails.getString("envName"));

				lastRowNum = lastRowNum + 1;
				row = envDetailsSheet.createRow(lastRowNum);
				cell = row.createCell(0);
				cell.setCellStyle(hederStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Legend:");

				lastRowNum = lastRowNum + 1;
				row = envDetailsSheet.createRow(lastRowNum);
				cell = row.createCell(0);
				cell.setCellStyle(mandatoryStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("•");

				cell = row.createCell(1);
				cell.setCellStyle(mandatoryStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Mandatory");

				lastRowNum = lastRowNum + 1;
				row = envDetailsSheet.createRow(lastRowNum);
				cell = row.createCell(0);
				cell.setCellStyle(regexStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("•");

				cell = row.createCell(1);
				cell.setCellStyle(regexStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Regular Expression Failed");

				// Columns are sized again after the legend rows, so the final widths also fit the
				// legend text.
				envDetailsSheet.autoSizeColumn(0);
				envDetailsSheet.autoSizeColumn(1);
			}

			JSONObject data = reportDataJSON.has("data") ? reportDataJSON.getJSONObject("data") : new JSONObject();

			// Any level other than "BOTH", "TABLE" or "COLUMN" produces only the environment
			// details sheet.
			if ("BOTH".equals(level)) {
				tableSheet = workbook.createSheet("Tables");
				columnSheet = workbook.createSheet("Columns");

			} else if ("TABLE".equals(level)) {
				tableSheet = workbook.createSheet("Tables");
			} else if ("COLUMN".equals(level)) {
				columnSheet = workbook.createSheet("Columns");
			}
			// The row counter is reset because each sheet starts its own rows at 0 after the
			// environment sheet advanced it.
			lastRowNum = 0;
			if (tableSheet != null && data.has("TableHeader")) {
				JSONArray header = data.getJSONArray("TableHeader");
				Row row = tableSheet.createRow(lastRowNum);
				// Header entry 0 is skipped and entry i goes to column i-1. For example,
				// ["x","Table","Rule A","Rule B"] fills columns 0 to 2 with "Table", "Rule A",
				// "Rule B".
				for (int i = 1; i < header.length(); i++) {
					Cell cell = row.createCell(i - 1);
					cell.setCellStyle(hederStyle);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(header.getString(i));
					tableSheet.autoSizeColumn(i);
				}
				lastRowNum = lastRowNum + 1;
				if (data.has("Tables")) {
					JSONArray tables = data.getJSONArray("Tables");
					for (int i = 0; i < tables.length(); i++) {
						JSONObject table = tables.getJSONObject(i);

						row = tableSheet.createRow(lastRowNum);
						Cell cell = row.createCell(0);
						cell.setCellType(CellType.STRING);
						// Column 0 holds the table name, matching header entry 1. A missing name
						// gives an empty cell rather than an error.
						cell.setCellValue(table.has("name") ? table.getString("name") : "");
						JSONObject properties = table.getJSONObject("properties");
						// TableHeaderIDS must be index-aligned with TableHeader. Property keys
						// start at index 2 and land in column j-1, the same column as the header
						// text at index j. For example, the ID at index 2 goes under "Rule A" in
						// column 1.
						JSONArray tableHeaderIDs = data.getJSONArray("TableHeaderIDS");
						for (int j = 2; j < tableHeaderIDs.length(); j++) {
							// A property present for this ID marks a failed check with a coloured
							// bullet. An absent property leaves an unstyled empty cell so the row
							// stays aligned with the header.
							if (properties.has(tableHeaderIDs.getString(j))) {
								JSONObject property = properties.getJSONObject(tableHeaderIDs.getString(j));
								cell = row.createCell(j - 1);
								cell.setCellStyle(property.getInt("statusNumber") == 1 ? mandatoryStyle : regexStyle);
								cell.setCellType(CellType.STRING);
								cell.setCellValue("•");
							} else {
								cell = row.createCell(j - 1);
								cell.setCellValue("");
							}
						}
						lastRowNum = lastRowNum + 1;
					}
				}
			}
			if (columnSheet != null && data.has("ColumnHeader")) {
				// Reset again because the table sheet may already have advanced the counter.
				lastRowNum = 0;
				JSONArray header = data.getJSONArray("ColumnHeader");
				Row row = columnSheet.createRow(lastRowNum);
				for (int i = 1; i < header.length(); i++) {
					Cell cell = row.createCell(i - 1);
					cell.setCellValue(header.getString(i));
					cell.setCellStyle(hederStyle);
					cell.setCellType(CellType.STRING);
					columnSheet.autoSizeColumn(i);
				}
				lastRowNum = lastRowNum + 1;
				if (data.has("Columns")) {
					JSONArray columns = data.getJSONArray("Columns");
					for (int i = 0; i < columns.length(); i++) {
						JSONObject column = columns.getJSONObject(i);

						row = columnSheet.createRow(lastRowNum);
						Cell cell = row.createCell(0);
						cell.setCellType(CellType.STRING);
						// The column sheet uses two leading text columns (table name and column
						// name), so its header has one more fixed entry than the table sheet.
						cell.setCellValue(column.has("tableName") ? column.getString("tableName") : "");
						cell = row.createCell(1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(column.has("name") ? column.getString("name") : "");
						JSONObject properties = column.getJSONObject("properties");
						JSONArray columnHeaderIDs = data.getJSONArray("ColumnHeaderIDS");
						// ColumnHeaderIDS starts at index 3 and maps to column j-1, starting at
						// column 2 right after the two name columns, aligned with ColumnHeader
						// index j.
						for (int j = 3; j < columnHeaderIDs.length(); j++) {
							if (properties.has(columnHeaderIDs.getString(j))) {
								JSONObject property = properties.getJSONObject(columnHeaderIDs.getString(j));
								cell = row.createCell(j - 1);
								cell.setCellStyle(property.getInt("statusNumber") == 1 ? mandatoryStyle : regexStyle);
								cell.setCellType(CellType.STRING);
								cell.setCellValue("•");
							} else {
								cell = row.createCell(j - 1);
								cell.setCellValue("");
							}
						}
						lastRowNum = lastRowNum + 1;
					}
				}

			}
		} catch (Exception e) {
			logger.error(
					"Exception while generating the excel for data validation report in method exportDataValidationReport "
							+ e.getMessage(),
					e);
		}
		return workbook;
	}

	/**
	 * Gets table columns data for the given columnIds
	 * 
	 * @param columnIds
	 * @return
	 */
	public DBTable getTableColumns(List<Integer> columnIds) {
		return new SystemEnvironmentDao().getTableColumns(columnIds);
	}

	/**
	 * Loads the schema of the active environment for the given system and
	 * environment ids
	 * 
	 * @param systemId
	 * @param sceId
	 * @return
	 */
	public DBEnvironment loadActiveEnvironmentSchema(int systemId, int sceId) {
		return new SystemEnvironmentDao().loadActiveEnvironmentSchema(systemId, sceId);
	}

	/**
	 * Save column data profiling data
	 * 
	 * @param columnDataProfile
	 * @return
	 */
	public RequestStatus saveColumnDataProfile(ColumnDataProfile columnDataProfile) {
		RequestStatus requestStatus = new RequestStatus<ColumnDataProfile>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			requestStatus = environmentDao.saveColumnDataProfile(columnDataProfile);

		} catch (Exception e) {
			logger.error("Exception while executing saveColumnDataProfile " + e.getMessage(), e);
		}
		return requestStatus;
	}

	/**
	 * Delete column data profiling data
	 * 
	 * @param stcmIds
	 * @return
	 */
	public RequestStatus deleteColumnDataProfile(List<Integer> stcmIds) {
		RequestStatus requestStatus = new RequestStatus<Void>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			requestStatus = environmentDao.deleteColumnDataProfile(stcmIds);
			// Patterns are deleted only after the profile rows were deleted successfully. In that
			// case the returned status is the pattern deletion's status. Otherwise it is the
			// profile deletion's status.
			if (requestStatus.isRequestSuccess()) {
				requestStatus = deleteColumnDataProfilePatterns(stcmIds);
			}
		} catch (Exception e) {
			logger.error("Exception while executing deleteColumnDataProfile " + e.getMessage(), e);
		}
		return requestStatus;
	}

	/**
	 * Save column data profiling patterns
	 * 
	 * @param columnDataProfilePattern
	 * @return
	 */
	public RequestStatus saveColumnDataProfilePatterns(List<ColumnDataProfilePattern> columnDataProfilePattern) {
		// On exception the freshly created status is returned unchanged.
		RequestStatus requestStatus = new RequestStatus<Void>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			requestStatus = environmentDao.saveColumnDataProfilePatterns(columnDataProfilePattern);
		} catch (Exception e) {
			logger.error("Exception while executing saveColumnDataProfilePatterns " + e.getMessage(), e);
		}
		return requestStatus;
	}

	/**
	 * Delete column data profiling patterns
	 * 
	 * @param stcmIds
	 * @return
	 */
	public RequestStatus deleteColumnDataProfilePatterns(List<Integer> stcmIds) {
		RequestStatus requestStatus = new RequestStatus<Void>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			requestStatus = environmentDao.deleteColumnDataProfilePatterns(stcmIds);
		} catch (Exception e) {
			logger.error("Exception while executing deleteColumnDataProfilePatterns " + e.getMessage(), e);
		}
		return requestStatus;
	}

	/**
	 * Loads data profiling details of columns for the given params and optional
	 * search params
	 * 
	 * @param params
	 * @param searchParams
	 * @return
	 */
	public DataProfileResponse loadColumnDataProfiles(Map<String, String> params,
			Optional<Map<String, String>> searchParams) {
		return new SystemEnvironmentDao().loadColumnDataProfiles(params, searchParams);
	}

	/**
	 * Gets active system environments for the given object id
	 * 
	 * @param objectId
	 * @return
	 */
	public List<SystemEnvironmentVO> getAllActiveSystemEnvs(int objectId) {
		return new SystemEnvironmentDao().getAllActiveSystemEnvs(objectId);
	}

	/**
	 * Load the data profiling information of table/column with given
	 * object id and type of given object type id
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId) {
		// On any failure an empty list is returned, never null.
		List<ColumnDataProfile> columnDataProfiles = new ArrayList<ColumnDataProfile>();
		try {
			columnDataProfiles = getColumnDataProfile(objectId, objectTypeId, false);

		} catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfile " + e.getMessage(), e);
		}
		return columnDataProfiles;
	}

	/**
	 * Load the data profiling information of table/column with given
	 * object id and type of given object type id along with attached patterns if
	 * loadPatterns is true
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param loadPatterns
	 * @return
	 */
	public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId, boolean loadPatterns) {
		List<ColumnDataProfile> columnDataProfiles = new ArrayList<ColumnDataProfile>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			List<Integer> columnIds = new ArrayList<Integer>();
			// Only table and column type ids resolve to columns. Any other type id yields an empty
			// id list and so an empty result.
			if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
				columnIds = environmentDao.getColumnIdsByTableId(objectId);
			} else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) {
				columnIds.add(objectId);
			}
			columnDataProfiles = getColumnDataProfile(columnIds, loadPatterns);
		} catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfile " + e.getMessage(), e);
		}
		return columnDataProfiles;
	}

	/**
	 * Load the data profiling information of the given columns along with
	 * attached patterns if loadPatterns is true
	 * 
	 * @param columnIds
	 * @param loadPatterns
	 * @return
	 */
	public List<ColumnDataProfile> getColumnDataProfile(List<Integer> columnIds, boolean loadPatterns) {
		List<ColumnDataProfile> columnDataProfiles = new ArrayList<ColumnDataProfile>();
		try {
			// A null id list returns an empty list without calling the DAO.
			if (columnIds != null) {
				SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
				columnDataProfiles = environmentDao.getColumnDataProfile(columnIds, loadPatterns);
			}
		} catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfile " + e.getMessage(), e);
		}
		return columnDataProfiles;
	}

	/**
	 * Gets over all statistics of data profiling of environment/table/column with
	 * given object id and type of given object type id
	 * 
	 * @param objectId
	 * @param objectTypeId
	 */
	public JSONArray getColumnDataProfileOverallStatistics(int objectId, String objectTypeId) {
		// Entries are appended in a fixed order: DQ score first, then the two table counts
		// (environment level only), then column, row, unique, null and repeated value counts.
		// Consumers reading by position depend on this order. On exception the array holds only
		// the entries added before the failure.
		JSONArray columnDataProfilesStats = new JSONArray();
		try {
			DataProfilingStatistics dataProfilesStats = getDataProfileStatistics(objectId, objectTypeId);

			JSONObject dqScoreStat = new JSONObject();
			dqScoreStat.put("OBJECT_ID", "DQSCORE_VALUES");
			dqScoreStat.put("OBJECT_COUNT", dataProfilesStats.getDqScore());
			dqScoreStat.put("OBJECT_NAME", "DQ Score");
			// The score id is sent as a string in both "DATAPROFILE_SCORE_ID" and "id".
			dqScoreStat.put("DATAPROFILE_SCORE_ID", dataProfilesStats.getDataProfileScoreId() + "");
			dqScoreStat.put("id", dataProfilesStats.getDataProfileScoreId() + "");
			columnDataProfilesStats.put(dqScoreStat);
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
				JSONObject totalTablesStat = new JSONObject();
				totalTablesStat.put("OBJECT_ID", "TOTAL_TABLES");
				totalTablesStat.put("OBJECT_COUNT", dataProfilesStats.getTotalTables());
				totalTablesStat.put("OBJECT_NAME", "Total Tables");
				columnDataProfilesStats.put(totalTablesStat);

				JSONObject totalDQTablesStat = new JSONObject();
				totalDQTablesStat.put("OBJECT_ID", "TOTAL_PROFILING_TABLES");
				totalDQTablesStat.put("OBJECT_COUNT", dataProfilesStats.getDqProfiledTables());
				totalDQTablesStat.put("OBJECT_NAME", "Profiled Tables");
				columnDataProfilesStats.put(totalDQTablesStat);
			}

			JSONObject totalColumnsStat = new JSONObject();
			totalColumnsStat.put("OBJECT_ID", "TOTAL_COLUMNS");
			totalColumnsStat.put("OBJECT_COUNT", dataProfilesStats.getTotalColumns());
			totalColumnsStat.put("OBJECT_NAME", "Total Columns");
			columnDataProfilesStats.put(totalColumnsStat);

			JSONObject totalDQColumnsStat = new JSONObject();
			totalDQColumnsStat.put("OBJECT_ID", "TOTAL_PROFILING_COLUMNS");
			totalDQColumnsStat.put("OBJECT_COUNT", dataProfilesStats.getDqProfiledColumns());
			totalDQColumnsStat.put("OBJECT_NAME", "Profiled Columns");
			columnDataProfilesStats.put(totalDQColumnsStat);

			JSONObject totalRowsStat = new JSONObject();
			totalRowsStat.put("OBJECT_ID", "TOTAL_ROWS");
			totalRowsStat.put("OBJECT_COUNT", dataProfilesStats.getTotalRows());
			totalRowsStat.put("OBJECT_NAME", "Total Rows");
			columnDataProfilesStats.put(totalRowsStat);

			JSONObject uniquevaluesStat = new JSONObject();
			uniquevaluesStat.put("OBJECT_ID", "UNIQUE_VALUES");
			uniquevaluesStat.put("OBJECT_COUNT", dataProfilesStats.getUniqueValues());
			uniquevaluesStat.put("OBJECT_NAME", "Unique Values");
			columnDataProfilesStats.put(uniquevaluesStat);

			JSONObject nullValuesStat = new JSONObject();
			nullValuesStat.put("OBJECT_ID", "NULL_VALUES");
			nullValuesStat.put("OBJECT_COUNT", dataProfilesStats.getNullValues());
			nullValuesStat.put("OBJECT_NAME", "Nulls");
			columnDataProfilesStats.put(nullValuesStat);

			JSONObject repeatedValuesStat = new JSONObject();
			repeatedValuesStat.put("OBJECT_ID", "REPEATED_VALUES");
			repeatedValuesStat.put("OBJECT_COUNT", dataProfilesStats.getRepeatedValues());
			repeatedValuesStat.put("OBJECT_NAME", "Repeated Values");
			columnDataProfilesStats.put(repeatedValuesStat);

		} catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfileOverallStatistics " + e.getMessage(), e);
		}
		return columnDataProfilesStats;
	}

	/**
	 * Gets statistics of data profiling of environment/table/column with given
	 * object id and type of given object type id
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public DataProfilingStatistics getDataProfileStatistics(int objectId, String objectTypeId) {
		DataProfilingStatistics columnDataProfilesStats = new DataProfilingStatistics();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			columnDataProfilesStats = environmentDao.getDataProfileStatistics(objectId, objectTypeId);
		} catch (Exception e) {
			logger.error("Exception while executing getDataProfileStatistics " + e.getMessage(), e);
		}
		return columnDataProfilesStats;
	}

	/**
	 * Gets data profiling patterns attached to column(s) of table/column
	 * with given object id and type of given object type id
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param patternType
	 * @return
	 */
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(int objectId, String objectTypeId,
			int patternType) {
		// Unlike the other getters, this returns null rather than an empty list when an exception
		// occurs.
		List<ColumnDataProfilePattern> dqAssessmentPatterns = null;
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			List<Integer> columnIds = new ArrayList<Integer>();
			// Table and column type ids resolve to columns. Any other type id passes an empty id
			// list to the DAO.
			if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
				columnIds = environmentDao.getColumnIdsByTableId(objectId);
			} else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) {
				columnIds.add(objectId);
			}
			dqAssessmentPatterns = environmentDao.getColumnDataProfilePatterns(columnIds, patternType);
		} catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfilePatterns " + e.getMessage(), e);
		}
		return dqAssessmentPatterns;
	}

	/**
	 * Sets data profiling state to WAITING and schedules the profile job
	 * 
	 * @param dqProfileJobRequest
	 * @return
	 * @throws Exception
	 */
	public RequestStatus doDataProfile(DataProfileJobRequest dqProfileJobRequest) throws Exception {
		// Nothing is scheduled or updated unless validation succeeds; the validation status is
		// then returned as is.
		RequestStatus reqStatus = validateDataProfileRequest(dqProfileJobRequest);

		if (reqStatus.isRequestSuccess()) {
			Map<String, String> jobConfigParmsMap = new HashMap<>();
			jobConfigParmsMap.put("jobName", dqProfileJobRequest.getJobName());
			// The job is always scheduled at table level, with STM_ID identifying the table,
			// regardless of how many of its columns are requested.
			jobConfigParmsMap.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
			jobConfigParmsMap.put("period", "once");
			jobConfigParmsMap.put("notifyMe", "1");
			jobConfigParmsMap.put("STM_ID", dqProfileJobRequest.getTableId() + "");
			jobConfigParmsMap.put("userId", dqProfileJobRequest.getUserId());
			// "scheduledDateTime" is produced with the same pattern as the "format" entry below,
			// and the two must stay identical for the scheduler to read the time.
			jobConfigParmsMap.put("scheduledDateTime", CommonDao.getCurrentDateByFormat("MM-dd-yyyy HH:mm:ss", 50));
			jobConfigParmsMap.put("lastModifiedDateTime", "");
			jobConfigParmsMap.put("format", "MM-dd-yyyy HH:mm:ss");
			// The whole request is serialized into the job configuration. A serialization failure
			// throws out of this method before any column state is changed.
			jobConfigParmsMap.put("jobRequestJSON", new ObjectMapper().writeValueAsString(dqProfileJobRequest));
			// DataProfileJob reads the request's own fields from the map as plain strings, the column ids comma-separated
			jobConfigParmsMap.put("jobType", "DATA_PROFILE");
			new ObjectMapper().convertValue(dqProfileJobRequest, Map.class).forEach((key, value) -> {
				if (value != null && !(value instanceof List)) {
					jobConfigParmsMap.put(String.valueOf(key), String.valueOf(value));
				}
			});
			jobConfigParmsMap.put("columnIds", StringUtils.join(dqProfileJobRequest.getColumnIds(), ","));
			// set data profile job state WAITING
			List<DBColumn> tableColumns = new ArrayList<DBColumn>();
			// A null column id list throws here before any state is written.
			dqProfileJobRequest.getColumnIds().forEach((stcmId) -> {
				DBColumn column = new DBColumn();
				column.setSTCMId(stcmId);
				column.setDataProfileJobState("WAITING");
				column.setIncludeInDataProfile("Y");
				column.setDataProfileStartDate(Calendar.getInstance());
				tableColumns.add(column);
			});

			// The order matters. Columns are first marked WAITING, then old profiling results are
			// removed, and only then is the job scheduled. Each step runs only if the previous one
			// succeeded.
			reqStatus = updateDataProfileJobDetails(tableColumns, dqProfileJobRequest.getUserId());
			// delete old data profiling details
			if (reqStatus.isRequestSuccess()) {
				reqStatus = deleteColumnDataProfile(dqProfileJobRequest.getColumnIds());
			}
			if (reqStatus.isRequestSuccess()) {
				reqStatus = new AMMSchedulerUtil().scheduleJobNow(jobConfigParmsMap);
			}

			// If any step fails then set job state FAILED
			if (!reqStatus.isRequestSuccess()) {
				tableColumns.stream().forEach((column) -> {
					column.setDataProfileJobState("FAILED");
					column.setIncludeInDataProfile("N");
					column.setDataProfileJobFailReason("Error while scheduling Data profile job");
				});
				updateDataProfileJobDetails(tableColumns, dqProfileJobRequest.getUserId());
			}
		}
		return reqStatus;
	}
	
	
	/**
	 * Checks run in a fixed order: the scheduler job name must be free, then at least one column
	 * must be given, then none of those columns may already be running. A scheduler lookup failure
	 * is thrown, not returned as a status.
	 */
	public RequestStatus validateDataProfileRequest(DataProfileJobRequest dqProfileJobRequest) throws Exception {
        Scheduler scheduler = ReScheduleAMMJobs._scheduler;
        // The name is only checked within the SM table job group, so a job with the same name in
        // another group does not count as a clash.
        JobKey jobKey = new JobKey(dqProfileJobRequest.getJobName(), ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID));
        if (scheduler.checkExists(jobKey)) {
            return new RequestStatus<>(false, dqProfileJobRequest.getJobName() + " already exists");
        } else {
            if (dqProfileJobRequest.getColumnIds() != null && !dqProfileJobRequest.getColumnIds().isEmpty()) {
            	// The rejected column ids are attached as the user object so the caller can show
            	// which columns blocked the request.
            	if(isColumnsInRunning(dqProfileJobRequest.getColumnIds())) {
            		RequestStatus requestStatus = new RequestStatus<>(false, "Columns  are already in Running");
            		requestStatus.setUserObject(dqProfileJobRequest.getColumnIds());
            		return requestStatus;
            	}
                return new RequestStatus<>(true);
            }
            return new RequestStatus<>(false, "Atleast one Column required for Data profiling");
        }
    }
	
	public boolean isColumnsInRunning(List<Integer> stcmIds) {
		SystemEnvironmentDao  systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.isColumnsInRunning(stcmIds);
	}
	
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
		SystemEnvironmentDao systemEnvDao= new SystemEnvironmentDao(); 
		return systemEnvDao.updateDataProfileJobDetails(columns,userId);
	}

	public TablesVo getTableInfoById(long stmId){
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getTableInfoById(stmId);
	}
	
	public RequestStatus toggleEnvironmentVisibility(String envId, String visibility){

		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.toggleEnvironmentVisibility(envId,visibility);
	}
	
	
	/**
	 * Builds a summary for an environment or a single table. For any other type id only the
	 * statistics are set. Any exception is logged, and the partly filled summary is returned
	 * instead of null.
	 */
	public EnvironmentDataProfilingSummary getDataProfilingSummary(int objectId, String objectTypeId) {
		EnvironmentDataProfilingSummary dataProfilingSummary = new EnvironmentDataProfilingSummary();
		try {
			// The constant is the receiver, so a null objectTypeId matches neither branch rather
			// than throwing.
			if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
				// This replaces the empty summary created above, so the fields set after it land
				// on the DAO result.
				dataProfilingSummary = getEnvironmentDataProfilingSummary(objectId);
				SMEnvironment environment = getEnvironmentById(objectId);
				dataProfilingSummary.setSceId(environment.getEnvironmentId());
				dataProfilingSummary.setSceName(environment.getSystemEnvironmentName());
				dataProfilingSummary.setSystemName(environment.getSystemName());
				dataProfilingSummary.setSystemId(environment.getSystemId());
			}else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				TableDataProfilingSummary tableSummary = getTableDataProfilingSummary(objectId);
				TablesVo tablesVo = getTableInfoById(objectId);
				dataProfilingSummary.setSceName(tablesVo.getEnvName());
				dataProfilingSummary.setSystemName(tablesVo.getSystemName());
				tableSummary.setTableName(tablesVo.getTableName());
				// A table is reported as a one-element table list, so callers can read both cases
				// through the same shape.
				dataProfilingSummary.setTables(Arrays.asList(tableSummary));
			}
			dataProfilingSummary.setDataProfilingStatistics(getDataProfileStatistics(objectId,objectTypeId));			
		}catch (Exception e) {
			logger.error("Exception while executing getDataProfilingSummary "+e.getMessage(),e);
		}
		return dataProfilingSummary;
	}
	
	
	public EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(int sceId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getEnvironmentDataProfilingSummary(sceId);		
	}
	
	public TableDataProfilingSummary getTableDataProfilingSummary(int tableId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getTableDataProfilingSummary(tableId);
	}
	
	/**
	 * The workflow status is cleared only after a successful DQ score update. Both ids must be
	 * numeric strings. They are parsed only on that success path, after the DAO call has run.
	 */
	public RequestStatus updateMetadataDQScore(String objectId, String objectTypeId, String dataProfileScoreId,String dqUpdateForAllTables, String dqUpdateForAllCols) {
		RequestStatus reqStatus=new SystemEnvironmentDao().updateMetadataDQScore(objectId, objectTypeId, dataProfileScoreId,dqUpdateForAllTables, dqUpdateForAllCols);
		if (reqStatus.isRequestSuccess()) {
			WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
			nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(objectId)),Integer.parseInt(objectTypeId),WorkflowNode.ActionPerformed.UPDATED, null, false);
		}
		
		return reqStatus;
	
	}
	
	
	public JSONArray getSensitiveDataStatisticsByEnvironment(String objectId, String systemId) {
		SystemEnvironmentDao enviDao = new SystemEnvironmentDao();
		return enviDao.getSensitiveDataStatisticsByEnvironment(objectId, systemId);
	}
	
	/**
	 * If the DAO throws, the returned summary has no columns set.
	 */
	public TableDataProfilingSummary getColumnDataProfilePatternsByTable(int objectId) {
		TableDataProfilingSummary dataProfilingSummary = new TableDataProfilingSummary();
		try {
			
			dataProfilingSummary.setColumns(new SystemEnvironmentDao().getColumnDataProfilePatternsByTable(objectId));			
		}catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfilePatternsByTable "+e.getMessage(),e);
		}
		return dataProfilingSummary;
	}

	/**
	 * idsMap maps old column ids to new column ids. Profiles whose column has no entry keep their
	 * old id. If the old environment has no profiles, nothing is copied, patterns included, and
	 * the fresh status is returned.
	 */
	public RequestStatus copyColumnDataProfiles(HashMap<Integer, Integer> idsMap, int oldEnvId) {
		RequestStatus requestStatus = new RequestStatus<>();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<ColumnDataProfile> columnDataProfiles = systemenvDao.getEnvironmentColumnDataProfiles(oldEnvId);
		if(!columnDataProfiles.isEmpty()) {
			columnDataProfiles.stream().forEach(columnDataProfile -> {
				if(idsMap.containsKey(columnDataProfile.getStcmId())) {
					columnDataProfile.setStcmId(idsMap.get(columnDataProfile.getStcmId()));
				}
			});
			// When patterns exist, their save overwrites this status, so the result reflects only
			// the last save.
			requestStatus = systemenvDao.saveColumnDataProfiles(columnDataProfiles);
	
			// Patterns are read from storage by the old ids. The in-memory remap above does not
			// affect this lookup.
			List<Integer> oldColumnIds = idsMap.keySet().stream().collect(Collectors.toList());
			// Pattern types 1 and 2 are fetched separately and merged into one list before
			// remapping.
			List<ColumnDataProfilePattern> mostFreqPatterns = systemenvDao.getColumnDataProfilePatterns(oldColumnIds, 1);
			List<ColumnDataProfilePattern> leastFreqPatterns = systemenvDao.getColumnDataProfilePatterns(oldColumnIds, 2);
			List<ColumnDataProfilePattern> columnDataProfilePatterns = new ArrayList<>();
			columnDataProfilePatterns.addAll(mostFreqPatterns);
			columnDataProfilePatterns.addAll(leastFreqPatterns);
			
			if(!columnDataProfilePatterns.isEmpty()) {
				columnDataProfilePatterns.stream().forEach(columnDataProfilePattern -> {
					if(idsMap.containsKey(columnDataProfilePattern.getStcmId())) {
						columnDataProfilePattern.setStcmId(idsMap.get(columnDataProfilePattern.getStcmId()));
					}
				});
				requestStatus = systemenvDao.saveColumnDataProfilePatterns(columnDataProfilePatterns);				
			}
		}
		
		return requestStatus;
	}

	public List<Integer> getRunningJobColumns(long tableId) {
		return new SystemEnvironmentDao().getRunningJobColumns(tableId);
	}
	
	public List<Integer> getColumnIds(long tableId) {
		return new SystemEnvironmentDao().getColumnIds(tableId);
	}
	/**
	 * Level 0 lists environments of a system, 1 lists tables of an environment, 2 lists columns of
	 * a table. lineageType 1, 2 and 3 select SOURCE, TARGET and BOTH. Other values leave "list"
	 * and "properties" empty.
	 */
	public JSONObject getLineageDetailsOnSelectedNode(String system, String envName, String tableName, int level,
			int lineageType,String projIds) {
		JSONObject dataObject = new JSONObject();
		try {
			// LineageUtil looks up the caller through this random 9-character token, so the user
			// details are registered under it first and removed at the end.
			String token = ApplicationUtil.generateRandomString(9);
			PlatformGateKeeper.putCATUserDetails(token, userDetails);
			LineageUtil linUtil = new LineageUtil(token);
			JSONArray listResult = new JSONArray();
			dataObject.put("list", listResult);
			Map<String, String> propertieObj = new LinkedHashMap<>();
			dataObject.put("properties", propertieObj);

			switch (level) {
			case 0: {
				switch (lineageType) {
				case 1:
				case 2:
				case 3: {
					List<SMEnvironment> environments = null;
					try {
						switch (lineageType) {
						case 1:
							environments = linUtil.getEnvironments(EndPointType.SOURCE, system,projIds);
							break;
						case 2:
							environments = linUtil.getEnvironments(EndPointType.TARGET, system,projIds);
							break;
						case 3:
							environments = linUtil.getEnvironments(EndPointType.BOTH, system,projIds);
							break;
						}
					} catch (Exception e) {
						// A lineage lookup failure at this level is treated as no rows, and
						// properties are still filled.
						logger.error("No Lineage Exists", e);
					}

					if (environments != null && !environments.isEmpty()) {
						for (int i = 0; i < environments.size(); i++) {
							JSONObject data = new JSONObject();
							SMEnvironment sm = environments.get(i);
							data.put("SYSTEM_NAME", sm.getSystemName());
							data.put("ENVIRONMENT_NAME", sm.getSystemEnvironmentName());
							data.put("SCE_ID", sm.getSystemEnvironmentId());
							// Example key: system id 12, system "Sales", environment "PROD" gives
							// "12:Sales:PROD".
							String key = sm.getSystemId() + ":" + sm.getSystemName() + ":" + sm.getSystemEnvironmentName();
							data.put("key", key);
							listResult.put(data);
						}
					}

					// System properties are added only when a system name was given.
					if (!ApplicationUtil.isNullOrEmpty(system)) {
						SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
						String sysId = systemDetailsDao.getSystemId(system);
						SystemDetailsVO sysDetVO = null;
						if (!ApplicationUtil.isNullOrEmpty(sysId)) {
							SystemVO system1 = systemDetailsDao.getSystemById(sysId);
							if (system1 != null) {
								sysDetVO = system1.getSystemDetailsVO();
							}
						}

						// "0" and the requested name stand in when the system cannot be found.
						propertieObj.put("System Id", sysDetVO == null ? "0" : sysDetVO.getSystemId());
						propertieObj.put("System Name", sysDetVO == null ? system : sysDetVO.getSystemName());
						propertieObj.put("Primary Move Type",
								sysDetVO == null ? "" : sysDetVO.getSrcToTargetMoveType());
						propertieObj.put("Business Purpose",
								sysDetVO == null ? "" : sysDetVO.getBusinessPurpose());
						propertieObj.put("Data Steward", sysDetVO == null ? "" : sysDetVO.getDataStewardName());
						propertieObj.put("File Location", sysDetVO == null ? "" : sysDetVO.getFileLocation());
					}
				}
				// The case block falls through into default, which only breaks.
				default:
					break;
				}
				break;
			}
			case 1: {
				switch (lineageType) {
				case 1:
				case 2:
				case 3: {
					List<SMTable> tables = null;
					try {
						switch (lineageType) {
						case 1:
							tables = linUtil.getTables(EndPointType.SOURCE, system, envName,projIds);
							break;
						case 2:
							tables = linUtil.getTables(EndPointType.TARGET, system, envName,projIds);
							break;
						case 3:
							tables = linUtil.getTables(EndPointType.BOTH, system, envName,projIds);
							break;
						}
					} catch (Exception e) {
						logger.error("No Lineage Exists", e);
					}
					if (tables != null && !tables.isEmpty()) {
						for (int i = 0; i < tables.size(); i++) {
							JSONObject data = new JSONObject();
							SMTable sm = tables.get(i);
							data.put("SYSTEM_NAME", sm.getSystemName());
							data.put("ENVIRONMENT_NAME", sm.getSystemEnvironmentName());
							data.put("TABLE_NAME", sm.getTableName());
							data.put("STM_ID", sm.getTableId());
							String key = sm.getSystemId() + ":" + sm.getSystemName() + ":"
									+ sm.getSystemEnvironmentName() + ":" + sm.getTableName();
							data.put("key", key);
							listResult.put(data);
						}
					}
					// Environment properties are added only when an environment name was given.
					if (!ApplicationUtil.isNullOrEmpty(envName)) {
						SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
						String sysId = systemDetailsDao.getSystemId(system);
						SystemDetailsVO systemDetailsVo = null;
						SMEnvironment smEnvObj = null;
						if (!ApplicationUtil.isNullOrEmpty(sysId)) {
							systemDetailsVo = systemDetailsDao.getSystemById(sysId).getSystemDetailsVO();
							SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
							// The environment is resolved by the numeric system id and its name,
							// so sysId must parse as an int.
							smEnvObj = environmentDao.getEnvironment(Integer.parseInt(sysId), envName);
						}

						// "0" marks an environment that could not be resolved. Names fall back to
						// the request values when the record or its name is missing.
						propertieObj.put("envId", smEnvObj == null ? "0" : smEnvObj.getEnvironmentId() + "");
						propertieObj.put("System Name",
								smEnvObj == null ? system
										: smEnvObj.getSystemName() == null ? system : smEnvObj.getSystemName());
						propertieObj.put("Environment Name",
								smEnvObj == null ? envName
										: smEnvObj.getSystemEnvironmentName() == null ? envName
												: smEnvObj.getSystemEnvironmentName());
						propertieObj.put("Environment Type",
								smEnvObj == null ? "" : smEnvObj.getDatabaseType());
						propertieObj.put("Indended Use Description",
								smEnvObj == null ? "" : smEnvObj.getIntendedUseDescription());
						propertieObj.put("File Location",
								smEnvObj == null ? "" : smEnvObj.getFileLocation());
						propertieObj.put("System File Location",
								systemDetailsVo == null ? "" : systemDetailsVo.getFileLocation());

					}

				}
				default:
					break;
				}

				break;
			}

			case 2: {
				switch (lineageType) {
				case 1:
				case 2:
				case 3: {
					List<SMColumn> tables = null;
					// Unlike levels 0 and 1, a failure here is not caught locally. It ends in the
					// outer catch and returns whatever was built so far.
					switch (lineageType) {
					case 1:
						tables = linUtil.getColumns(EndPointType.SOURCE, system, envName, tableName,
								EnumSet.of(PropertiesType.BUSINESS, PropertiesType.TECHNICAL),projIds);
						break;
					case 2:
						tables = linUtil.getColumns(EndPointType.TARGET, system, envName, tableName,
								EnumSet.of(PropertiesType.BUSINESS, PropertiesType.TECHNICAL),projIds);
						break;
					case 3:
						tables = linUtil.getColumns(EndPointType.BOTH, system, envName, tableName,
								EnumSet.of(PropertiesType.BUSINESS, PropertiesType.TECHNICAL),projIds);
						break;
					}

					if (tables != null && !tables.isEmpty()) {
						for (int i = 0; i < tables.size(); i++) {
							JSONObject data = new JSONObject();
							SMColumn sm = tables.get(i);
							data.put("SYSTEM_NAME", sm.getSystemName());
							data.put("ENVIRONMENT_NAME", sm.getEnvironmentName());
							data.put("TABLE_NAME", sm.getTableName());
							data.put("COLUMN_NAME", sm.getColumnName());
							// The column key has no system id, e.g. "Sales:PROD:ORDERS:ID".
							String key = sm.getSystemName() + ":" + sm.getEnvironmentName() + ":" + sm.getTableName()
									+ ":" + sm.getColumnName();
							data.put("key", key);
							listResult.put(data);
						}
					}
				}
				default:
					break;
				}

				break;
			}
			}

			PlatformGateKeeper.removeCATUserDetails(token);
		} catch (Exception e) {
			logger.error("Exception while executing getLineageDetailsOnSelectedNode", e);

		}
		return dataObject;
	}
	
	public List<Environment> getEnvBySysId(String systemId) {
		return new SystemEnvironmentDao().getEnvBySysId(systemId);
	}

	public List<Environment> getTablesByEnvId(String environmentId) {
		return new SystemEnvironmentDao().getTablesByEnvId(environmentId);
	}

	public List<Environment> getColumnsByTableId(String tableId) {
		return new SystemEnvironmentDao().getColumnsByTableId(tableId);
	}
	
	public SMTable getTableById(Long tableId) {
		return new SystemEnvironmentDao().getTableByTableId(tableId);
	}
	
	public SMColumn getColumnById(int columnId) {
		return new SystemEnvironmentDao().getColumnById(columnId);
	}

	public String getEnvDBBPassword(String systemId, String envName){
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.getEnvDBBPassword(systemId,envName);
	}

	public RequestStatus saveEnvPassword(Map<String, String> requestObj){
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.saveEnvPassword(requestObj);
	}
	
	public List<SystemEnvironmentVO> getPassiveEnvToDelete(String systemId, String envId, Integer versionCount, Integer retentionPeriod) {
		SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao();
		return sysEnvDao.getPassiveEnvToDelete(systemId, envId, versionCount, retentionPeriod);
	}
	
	/**
	 * Each passive environment is deleted on its own, and a failure does not stop the loop. The
	 * returned status is that of the last deletion attempt, or success when there was nothing to
	 * delete.
	 */
	public RequestStatus deletePassiveEnvOnVersionCountAndEnvId(String systemId, String envId, Integer versionCount, Integer retentionPeriod) throws DaoException, SQLException, JSONException {
		RequestStatus requestStatus = new RequestStatus<>(true);
		SystemResourceHelper sysResourceHelper = new SystemResourceHelper(userDetails);
		List<SystemEnvironmentVO> envListToDelete = getPassiveEnvToDelete(systemId, envId, versionCount, retentionPeriod);
		List deletedEnvIds = new ArrayList<>();
		for(SystemEnvironmentVO env : envListToDelete) {
			// Sceid must be a numeric string.
			requestStatus = sysResourceHelper.deletePassiveEnvWithEnvId(Integer.parseInt(env.getSceid()));
			if(requestStatus.isRequestSuccess()) {
				deletedEnvIds.add(env.getSceid());
			}
		}
		// A history event is written only when candidates existed. It lists every candidate and,
		// separately, those actually deleted.
		if(!envListToDelete.isEmpty()) {
			JSONObject json = new JSONObject();
			json.put("versionCleanupType", "Environment Version Cleanup");
			// The environment name is taken from the first candidate.
			json.put("environmentName", envListToDelete.get(0).getSysEnvironmentName());
			json.put("activeEnvId", envId);
			// List brackets are stripped from toString, e.g. [3, 7] becomes "3, 7".
			json.put("passiveEnvIds", envListToDelete.stream().map(SystemEnvironmentVO::getSceid).collect(Collectors.toList()).toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			json.put("deletedPassiveEnvIds", deletedEnvIds.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_RESET, json.toString(),-1,Integer.parseInt(AMMObjectTypes.ENV_CLEANUP_ID), userDetails.getUserId());
		}
		
		return requestStatus;
	}




    public Map<String, String> getTableNamesForMapKeyValues(String objectId) {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con = null;
        String srcEntityUid;
        String tgtEntityUid;
        Map<String, String> tableNamesMap = new HashMap<>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanagertable.gettablenamesformapkeyvalues"));
            pstm.setString(1, objectId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                tgtEntityUid = rs.getString("TGT_ENTITY_UID");
                srcEntityUid = rs.getString("SRC_ENTITY_UID");

                // Both uids are cut to 300 characters before being split on newlines. An entry
                // crossing the cut is kept only in part.
                if (tgtEntityUid != null && tgtEntityUid.length() > 300) {
                    tgtEntityUid = tgtEntityUid.substring(0, 300);
                }

                // Checking whether src TEntity_uId has characters more than 300 or not.
                if (srcEntityUid != null && srcEntityUid.length() > 300) {
                    srcEntityUid = srcEntityUid.substring(0, 300);
                }

                //key and values are put in to the tableNamesMap
                if (!ApplicationUtil.isNullOrEmpty(srcEntityUid)) {
                    if (srcEntityUid.contains("\n")) {
                        String[] srcEntityUidArray = srcEntityUid.split("\n");
                        String[] srcTableNameArray = rs.getString("src_TABLE_NAME").split("\n");
                        // The i-th uid line is paired with the i-th line of the matching
                        // table-name column.
                        for (int i = 0; i < srcEntityUidArray.length; i++) {
                            // The first occurrence of a uid wins across all rows. Source uids are
                            // processed before target uids in each row, so on a clash the source
                            // table name is kept.
                            if (!tableNamesMap.containsKey(srcEntityUidArray[i])) {
                                tableNamesMap.put(srcEntityUidArray[i], srcTableNameArray[i]);
                            }
                        }
                    } else {
                        if (!tableNamesMap.containsKey(srcEntityUid)) {
                            tableNamesMap.put(srcEntityUid, rs.getString("src_TABLE_NAME"));
                        }
                    }
                }
                if (!ApplicationUtil.isNullOrEmpty(tgtEntityUid)) {
                    if (tgtEntityUid.contains("\n")) {
                        String[] tgtEntityUidArray = tgtEntityUid.split("\n");
                        String[] tgtTableNameArray = rs.getString("tgt_TABLE_NAME").split("\n");
                        for (int i = 0; i < tgtEntityUidArray.length; i++) {
                            if (!tableNamesMap.containsKey(tgtEntityUidArray[i])) {
                                tableNamesMap.put(tgtEntityUidArray[i], tgtTableNameArray[i]);
                            }
                        }
                    } else {
                        if (!tableNamesMap.containsKey(tgtEntityUid)) {
                            tableNamesMap.put(tgtEntityUid, rs.getString("tgt_TABLE_NAME"));
                        }
                    }
                }
            }
        } catch (SQLException sqlException) {
            // SQL errors are logged, and the map filled so far, possibly empty, is returned.
            logger.error("Exception Occured during getTableNamesForMapKeyValues method" + sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tableNamesMap;
    }




    /**
     * Deletes Environment data when number of version count reached to configured value
     */

    public RequestStatus deletePassiveEnvOnVersionCount() {
        SystemHelper sysHelper = new SystemHelper(userDetails);
        List<SystemDetailsVO> sysList = null;
        RequestStatus requestStatus = new RequestStatus<>(true);
        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);

        try {
            List tempSysList = sysHelper.getAllSystems();
            sysList = new ArrayList<SystemDetailsVO>(tempSysList);
            // Every environment of every system is checked against the configured version count
            // and retention period.
            for (SystemDetailsVO sysObj : sysList) {
                String systemId = sysObj.getSystemId();
                // The system id must parse as an int. A non-numeric id throws and ends the run for
                // all remaining systems.
                List<Integer> envIdsList = sysEnvHelper.getAllEnvironmentIdsBySysId(Integer.parseInt(systemId), -1);
                for (Integer envId : envIdsList) {
                    deletePassiveEnvOnVersionCountAndEnvId(systemId, envId + "", ApplicationConstants.ENV_CLEANUP_VERSION_COUNT, ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
                }
            }
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception while executing deletePassiveEnvOnVersionCount", e);
        }
        return requestStatus;
    }


    public RequestStatus getEnvironmentDetailsForDqScore(String userId) {
        RequestStatus reqStatus = new RequestStatus<>();
        CommonDao.getDateTime();
        // historyDesc is shared by all source rows. Each put replaces the previous row's value,
        // and a key not set for the current row keeps the earlier value.
        JSONObject historyDesc = new JSONObject();
        int[] executeBatch = null;
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstmtbl = null;
        PreparedStatement pstmcol = null;
        ResultSet rs = null;
        int extSourceId = 0;
        int envId = 0;
        int tbleId = 0;
        int colId = 0;
        String dbType = "";
        List<String> _columnList = null;
        List<String> _tableList = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.getexternalsourceidandsecid"));
            rs = pstm.executeQuery();
            // Columns are read by position: 1 is the external source id, 2 is the environment id,
            // 5 is the database type.
            while (rs.next()) {
                extSourceId = rs.getInt(1);
                envId = rs.getInt(2);
                dbType = rs.getString(5);
                ExternalProfileResponse response = new ExternalProfileResponse();
                response = ExternalProfileUtil.getExternalProfileScore(extSourceId);
                // On "Bad Request" the external profile service is pinged. If the ping succeeds,
                // the environment is taken to be missing on that side; otherwise the service's own
                // message is recorded.
                if (response.getMessage().equalsIgnoreCase("Bad Request")) {
                    JSONObject resp = ExternalProfileUtil.getPingResponsefromExternalProfile();
                    if (resp.getBoolean("success") == true) {
                        historyDesc.put("Status", "Failure");
                        historyDesc.put("Message", "Environment does not exists");
                    } else {
                        historyDesc.put("Status", "Failure");
                        historyDesc.put("Message", response.getMessage());
                    }
                }
                if (!response.isSuccess()) {
                    reqStatus.setRequestSuccess(false);
                    reqStatus.setStatusNumber(-100);
                    reqStatus.setStatusMessage("Create failed!");

                } else {
                    float envDqScore = response.getData().getDqscore();
                    float envimpactScore = response.getData().getImpact_score();
                    List<Table> datasets = response.getData().getDatasets();

                    if (datasets.isEmpty()) {
                        historyDesc.put("Status", "Failure");
                        historyDesc.put("Message", "Table and column scores are does not exist!!");
                    } else {
                        historyDesc.put("Message", response.getMessage());
                        historyDesc.put("Status", "Success");
                    }

                    pstmtbl = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updttbldqscoreandimpactscorebystmid"));
                    pstmcol = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtcoldqscoreandimpactscorebystcmid"));
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtenvdqscoreandimpactscorebysceid"));
                    //updating environment dqScore and impact score
                    pstm.setFloat(1, envDqScore);
                    pstm.setFloat(2, envimpactScore);
                    pstm.setInt(3, envId);
                    pstm.executeUpdate();
                    // updating tableScore and impact score based on table name and table id
                    try {
                        _tableList = new ArrayList<String>();
                        List tabll = new ArrayList<String>();
                        List<Environment> tableList = getTablesByEnvId(String.valueOf(envId));
                        for (Environment _env : tableList) {
                            _tableList.add(_env.getEnvironmentName());
                        }
                        for (int i = 0; i < datasets.size(); i++) {
                            String dqTableName = datasets.get(i).getDataset_name();
                            if ("MySQL".equals(dbType)) {
                                // For MySQL the dataset name carries a prefix before the first
                                // dot, which is dropped. For example, "sales.orders" becomes
                                // "orders". With no dot, indexOf gives -1, the substring starts at
                                // 0, and the name is unchanged.
                                dqTableName = dqTableName.substring((dqTableName.indexOf(".") + 1));
                            }
                            // For DSV and CSV only the part before the first dot is kept. For
                            // example, "orders.csv" becomes "orders", and a name without a dot is
                            // kept whole.
                            String tableName = "DSV".equals(dbType) || "CSV".equals(dbType) ? dqTableName.split("\\.")[0] : dqTableName;
                            tabll.add(tableName);
                            Environment tbl = null;
                                // The contains check is case-sensitive, so an exact match exists
                                // and the case-insensitive lookup below always finds an element
                                // for get().
                                if(_tableList.contains(tableName)) {
                                    tbl = (Environment) tableList.stream().filter(obj -> obj.getEnvironmentName().equalsIgnoreCase(tableName)).findAny().get();
                                    tbleId = tbl.getEnvironmentId();
                                    // The table update parameters are bound in this order: dq
                                    // score, impact score, dataset id, updated time, table id.
                                    pstmtbl.setFloat(1, datasets.get(i).getDqscore());
                                    pstmtbl.setFloat(2, datasets.get(i).getImpact_score());
                                    pstmtbl.setInt(3, datasets.get(i).getDataset_id());
                                    pstmtbl.setString(4, datasets.get(i).getUpdated_time());
                                    pstmtbl.setInt(5, tbleId);
                                    pstmtbl.addBatch();
                                    pstmtbl.clearParameters();

                                    List<Environment> colList = getColumnsByTableId(String.valueOf(tbleId));
                                    // The attributes come from the same index i as the dataset
                                    // being matched.
                                    List<Column> attributes = response.getData().getDatasets().get(i).getAttributes();
                                    _columnList = new ArrayList<String>();
                                    List coll = new ArrayList<String>();
                                    Environment col = null;
                                    for (Environment _env : colList) {
                                        _columnList.add(_env.getEnvironmentName());
                                    }
                                    if (attributes != null) {
                                        for (int j = 0; j < attributes.size(); j++) {
                                            String colName = attributes.get(j).getAttribute_name();
                                            coll.add(colName);
                                                if (_columnList.contains(colName)) {
                                                    col = (Environment) colList.stream().filter(env -> env.getEnvironmentName().equalsIgnoreCase(colName)).findAny().get();
                                                    colId = col.getEnvironmentId();
                                                    pstmcol.setFloat(1, attributes.get(j).getDqscore());
                                                    pstmcol.setFloat(2, attributes.get(j).getImpact_score());
                                                    pstmcol.setString(3, attributes.get(j).getDrift_alert());
                                                    pstmcol.setInt(4, attributes.get(j).getAttribute_id());
                                                    pstmcol.setInt(5, colId);
                                                    pstmcol.addBatch();
                                                    pstmcol.clearParameters();
                                                }
                                        }
                                        // TreeSet sorts and removes duplicates. Local columns
                                        // absent from the profile response get their scores and
                                        // drift alert set to null and their attribute id set to 0.
                                        // The comparison is case-sensitive.
                                        Set<String> col_di = new TreeSet<String>(_columnList);
                                        Set<String> col_dq = new TreeSet<String>(coll);
                                        for (String col_name : col_di) {
                                            if (!col_dq.contains(col_name)) {
                                                // col_name comes from the local column list, so the
                                                // lookup always finds it.
                                                col = (Environment) colList.stream().filter(env -> env.getEnvironmentName().equalsIgnoreCase(col_name)).findAny().get();
                                                colId = col.getEnvironmentId();
                                                pstmcol.setString(1, null);
                                                pstmcol.setString(2, null);
                                                pstmcol.setString(3, null);
                                                pstmcol.setInt(4, 0);
                                                pstmcol.setInt(5, colId);
                                                pstmcol.addBatch();
                                                pstmcol.clearParameters();
                                            }
                                        }
                                    }
                                }
                        }

                        // For local tables absent from the profile response, every column under
                        // the table is cleared through its STCM_ID, and then the table row itself
                        // is cleared.
                        Set<String> tbl_di = new TreeSet<String>(_tableList);
                        Set<String> tbl_dq = new TreeSet<String>(tabll);
                        for (String tbl_name : tbl_di) {
                            if (!tbl_dq.contains(tbl_name)) {
                                Environment tbl = (Environment) tableList.stream().filter(obj -> obj.getEnvironmentName().equalsIgnoreCase(tbl_name)).findAny().get();
                                tbleId = tbl.getEnvironmentId();
                                PreparedStatement pstm1 = null;
                                ResultSet rs1 = null;
                                pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getstcmidbystmid"));
                                pstm1.setInt(1, tbleId);
                                rs1 = pstm1.executeQuery();
                                while (rs1.next()) {
                                    pstmcol.setString(1, null);
                                    pstmcol.setString(2, null);
                                    pstmcol.setString(3, null);
                                    pstmcol.setInt(4, 0);
                                    pstmcol.setInt(5, rs1.getInt("STCM_ID"));
                                    pstmcol.addBatch();
                                    pstmcol.clearParameters();
                                }

                                pstmtbl.setString(1, null);
                                pstmtbl.setString(2, null);
                                pstmtbl.setInt(3, 0);
                                pstmtbl.setString(4, null);
                                pstmtbl.setInt(5, tbleId);
                                pstmtbl.addBatch();
                                pstmtbl.clearParameters();
                            }
                        }
                        // The table batch runs before the column batch. Only the column batch
                        // counts are kept, and they decide the final status.
                        pstmtbl.executeBatch();
                        executeBatch = pstmcol.executeBatch();
                    } catch (Exception e) {
                        logger.error("Exception while executing save coloun details", e);
                    }
                }

                // Curate and Scnse jobs that are still running are recorded as In-progress rather
                // than Failure.
                if (!response.isSuccess() && (response.getMessage().equalsIgnoreCase("Curate Job is in-progress") || response.getMessage().equalsIgnoreCase("Scnse Job is in-progress")))
                {
                    historyDesc.put("Status", "In-progress");
                    historyDesc.put("Message", response.getMessage());
                } else if (!response.isSuccess()) {
                    historyDesc.put("Status", "Failure");
                }
                historyDesc.put("System", rs.getString("SYSTEM_NAME"));
                historyDesc.put("Environment", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                // One history event is written per source row on the same connection, with -1 as
                // the object id under the data profile type.
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EXECUTE, historyDesc.toString(), -1, Integer.parseInt(AMMObjectTypes.DATA_PROFILE_ID), userId, con, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The extra statements are released before the shared result set, statement and
            // connection.
            ADSConnectionPool.release(pstmcol);
            ADSConnectionPool.release(pstmtbl);
            ADSConnectionPool.release(rs, pstm, con);
        }
        // The result depends only on the last column batch executed. Success requires that batch
        // to have returned at least one count, and it overrides any per-row failure set earlier.
        if (executeBatch != null && executeBatch.length > 0) {
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("Updated Sucessfully");
        } else {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
        }
        return reqStatus;
    }


    public String getExternalProfileId(String environmentId) {
        String externalProfileId = "";
        try {
            externalProfileId = new SystemEnvironmentDao().getExternalProfileId(environmentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return externalProfileId;
    }

    public boolean getDataQualitySyncStatusForEnv(String environmentId) {

        return new SystemEnvironmentDao().getDataQualitySyncStatusForEnv(environmentId);
    }

    public JSONObject getDQScoreChart(String objectTypeId) {
        SystemEnvironmentDao environmentDAO = new SystemEnvironmentDao(userDetails);
        JSONObject chartData = new JSONObject();
        try {
            chartData = environmentDAO.getDQScoreChart(objectTypeId, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
        return chartData;
    }

    /**
     * Retrieves the SDI Classification based upon selected categories
     *
     * @param exportSDISystem      if SDI System selected
     * @param exportSDIEnvironment if SDI Environment is selected
     * @param exportSDITable       if SDI TABLE is selected
     * @param exportSDIColumn      if SDI COLUMN is selected
     * @return Xlsx Workbook Object containing the required Sheets
     */
    public Workbook downloadSDIExcel(String users, String roles, boolean exportSDISystem, boolean exportSDIEnvironment, boolean exportSDITable, boolean exportSDIColumn) throws Exception {
        Workbook wb = new XSSFWorkbook();
        new SDIExcelHandler();
        String[] headersCol = {"SYSTEM_NAME", "ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME", "SDI_CLASS_NAME"};
        String[] headersTbl = {"SYSTEM_NAME", "ENVIRONMENT_NAME", "TABLE_NAME", "SDI_CLASS_NAME"};
        String[] headersEnv = {"SYSTEM_NAME", "ENVIRONMENT_NAME", "SDI_CLASS_NAME"};
        String[] headersSystem = {"SYSTEM_NAME", "SDI_CLASS_NAME"};
        // All four sheets are always created in this order. The export flags only decide whether
        // each one is filled with data.
        Sheet systemSDISheet = wb.createSheet("SYSTEM_CLASSIFICATION");
        Sheet environmentSDISheet = wb.createSheet("ENVIRONMENT_CLASSIFICATION");
        Sheet tableSDISheet = wb.createSheet("TABLE_CLASSIFICATION");
        Sheet columnSDISheet = wb.createSheet("COLUMN_CLASSIFICATION");
        CellStyle cs = wb.createCellStyle();
        cs.setWrapText(true);

        XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
        headerCellStyle.setWrapText(true);
        headerCellStyle.setLocked(true);
        // This RGB value is the solid header fill, shown with the bold white font set below.
        XSSFColor color = new XSSFColor(new Color(39, 170, 225));
        headerCellStyle.setFillForegroundColor(color);
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerCellStyle.setFont(font);

        // The width is given in characters and applies to every column of each sheet.
        columnSDISheet.setDefaultColumnWidth(30);
        tableSDISheet.setDefaultColumnWidth(30);
        environmentSDISheet.setDefaultColumnWidth(30);
        systemSDISheet.setDefaultColumnWidth(30);
        String QuerySys = QueryReader.getDBQuery("com.ads.systemmanager.getsystemsdisheet");
        String QueryEnv = QueryReader.getDBQuery("com.ads.systemmanager.getenvironmentsdisheet");
        String QueryTbl = QueryReader.getDBQuery("com.ads.systemmanager.gettablesdisheet");
        String QueryColumn = QueryReader.getDBQuery("com.ads.systemmanager.getcolumnsdisheet");

        loadSdiSheetData(systemSDISheet,headersSystem,headerCellStyle,QuerySys,exportSDISystem, AMMObjectTypes.SM_SYSTEM_ID);
        loadSdiSheetData(environmentSDISheet,headersEnv,headerCellStyle,QueryEnv,exportSDIEnvironment, AMMObjectTypes.SM_ENVIRONMENT_ID);
        loadSdiSheetData(tableSDISheet,headersTbl,headerCellStyle,QueryTbl,exportSDITable, AMMObjectTypes.SM_TABLE_ID);
        loadSdiSheetData(columnSDISheet,headersCol,headerCellStyle,QueryColumn,exportSDIColumn, AMMObjectTypes.SM_COLUMN_ID);

        return wb;
    }

    /**
     * loads the Data For the Sdi Downloader
     *
     */
    public void loadSdiSheetData(Sheet columnSDISheet,String[] headers,XSSFCellStyle headerCellStyle, String Query, boolean selectedSDIFlag,String targetObjectTypeId) throws Exception {
        int presentCell = 0;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con = null;
        // The header row is written even when the sheet is not selected, so an unselected category
        // yields a sheet with headers only.
        Row heading = columnSDISheet.createRow(0);
        for (String header : headers) {
            Cell buscell = heading.createCell(presentCell++);
            buscell.setCellType(CellType.STRING);
            buscell.setCellStyle(headerCellStyle);
            buscell.setCellValue(header);
        }
        try {
            if (selectedSDIFlag) {
                con = ADSConnectionPool.getConnection();
                int pos = 0;
                pstm = con.prepareStatement(Query);
                pos++;
                // The seven parameters are bound in this fixed order and must match the
                // placeholders of the named query. The user id is bound twice, at positions 5 and
                // 7.
                pstm.setInt(pos, Integer.parseInt(targetObjectTypeId));
                pos++;
                // Binds 1 when the user holds the "com.ads.master" permission and 0 otherwise.
                pstm.setInt(pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
                pos++;
                pstm.setString(pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pos++;
                pstm.setString(pos, AMMObjectTypes.ADS_USER_ID);
                pos++;
                // userDetails must be set here, because getUserId is called on it directly.
                pstm.setString(pos, this.userDetails.getUserId());
                pos++;
                pstm.setString(pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pos++;
                pstm.setString(pos, this.userDetails.getUserId());
                rs = pstm.executeQuery();
                // Data rows start at 1, directly under the header row at 0.
                int i = 1;
                while (rs.next()) {
                    Row datarow = columnSDISheet.createRow(i);
                    presentCell = 0;
                    for (String header : headers) {
                        Cell buscell = datarow.createCell(presentCell++);
                        buscell.setCellType(CellType.STRING);
                        // The cell index is post-incremented in createCell, so presentCell already
                        // holds the 1-based JDBC column here. Cell 0 reads column 1, cell 1 reads
                        // column 2, and so on. The query must therefore return its columns in the
                        // same order as the headers array.
                        buscell.setCellValue(rs.getString(presentCell));
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and not rethrown. The sheet keeps whatever rows were written
            // before it, and the workbook is still returned.
            logger.error("Exception occurred in method loadSdiSheetData", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }



	/**
	 * Writes the workbook under the SDI export temp folder. It returns only the generated file
	 * name, not the full path, or "" if writing failed.
	 */
	public String generateSDIFile(Workbook wb) {
		String tempFilePath=ApplicationUtil.APPLICATION_TEMP_PATH+"SDI"+ApplicationUtil.AMM_FILE_SEPERATOR+"Export"+ApplicationUtil.AMM_FILE_SEPERATOR;
		// The millisecond timestamp keeps successive export file names apart.
		String fileName="SDIExportReport"+System.currentTimeMillis()+".xlsx";
		FileOutputStream fos=null;
		File dirs=new SaferFile(tempFilePath);
		// A failed mkdirs is only logged at debug level. The FileOutputStream below then fails and
		// the method returns "".
		if (!dirs.exists()){
			boolean createFile=dirs.mkdirs();
			if(!createFile){
				logger.debug("Failed to create directory");
			}
		}
		try {
			fos=new FileOutputStream(new File(tempFilePath+fileName));
			wb.write(fos);
			fos.close();
		}
		catch(Exception ex){
			logger.error("Exception occurred in method generateSDIFile",ex);
			return "";
		}
		finally{
			// Closes the stream on the exception path. On success it runs after the explicit
			// close.
			ApplicationUtil.closeOutputStream(fos);
		}
		return fileName;

	}

	/**
	 * Same flow as generateSDIFile, but under the IMPACT_ANALYSIS export folder.
	 */
	public String generateImpactAnalysisExportFile(SXSSFWorkbook wb) {
		String tempFilePath=ApplicationUtil.APPLICATION_TEMP_PATH+"IMPACT_ANALYSIS"+ApplicationUtil.AMM_FILE_SEPERATOR+"Export"+ApplicationUtil.AMM_FILE_SEPERATOR;
		String fileName="ImpactAnalysisExport"+System.currentTimeMillis()+".xlsx";
		FileOutputStream fos=null;
		File dirs=new SaferFile(tempFilePath);
		if (!dirs.exists()){
			boolean createFile=dirs.mkdirs();
			if(!createFile){
				logger.debug("Failed to create directory");
			}
		}
		try {
			fos=new FileOutputStream(new File(tempFilePath+fileName));
			wb.write(fos);
			fos.close();
		}
		catch(Exception ex){
			logger.error("Exception occurred in method generateImpactAnalysisExportFile", ex);
			return "";
		}
		finally{
			ApplicationUtil.closeOutputStream(fos);
		}
		return fileName;

	}

	public SXSSFWorkbook exportImpactAnalysisReport(String systemName, String environmentName,  String tableName, String actualTableName, String columnName, String projectIds, String assetType)  {
		// SXSSFWorkbook streams rows to temporary storage and keeps only a window of recent rows
		// in memory. This is what makes million-row sheets feasible.
		SXSSFWorkbook wb=new SXSSFWorkbook();
		Map<Integer,String[]> allMapSubProjNames = new HashMap<>();
		// Without userDetails an empty map is passed, so mapping project and subject names are not
		// resolved from it.
		if(userDetails != null) {
			SystemEnvironmentDao systemenvDao =  new SystemEnvironmentDao(userDetails);
			allMapSubProjNames= systemenvDao.getAllMapProjectSubjectNameByMapSeqIdForAllLevels();
		}
		try{
			Map<String,Map<Long,JSONObject>> upStreamData;
			Map<String,Map<Long,JSONObject>> downStreamData;
			switch(assetType){
				case "COLUMN" : 
					// Upstream sheets are filled from FORWARD lineage and Downstream sheets from
					// REVERSE lineage. The key array grows with the level, from system alone up to
					// system, environment, table and column.
					upStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.COLUMN, APIConstants.LineageType.FORWARD, new String[]{systemName,environmentName,tableName,columnName},projectIds,userDetails,allMapSubProjNames); 
				    downStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.COLUMN, APIConstants.LineageType.REVERSE, new String[]{systemName,environmentName,tableName,columnName},projectIds,userDetails,allMapSubProjNames);
					break;
				case "TABLE" : 
					upStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.TABLE, APIConstants.LineageType.FORWARD, new String[]{systemName,environmentName,tableName},projectIds,userDetails,allMapSubProjNames); 
				    downStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.TABLE, APIConstants.LineageType.REVERSE, new String[]{systemName,environmentName,tableName},projectIds,userDetails,allMapSubProjNames);
					break;
				case "ENVIRONMENT" : 
					upStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.ENVIRONMENT, APIConstants.LineageType.FORWARD, new String[]{systemName,environmentName},projectIds,userDetails,allMapSubProjNames); 
				    downStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.ENVIRONMENT, APIConstants.LineageType.REVERSE, new String[]{systemName,environmentName},projectIds,userDetails,allMapSubProjNames);
					break;
				case "SYSTEM" : 
					upStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.SYSTEM, APIConstants.LineageType.FORWARD, new String[]{systemName},projectIds,userDetails,allMapSubProjNames); 
				    downStreamData=MetadataLineageEngine.getImpactAnalysisExportData(SMNode.SMNodeType.SYSTEM, APIConstants.LineageType.REVERSE, new String[]{systemName},projectIds,userDetails,allMapSubProjNames);
					break;
					default : throw new RuntimeException("Object Not Found");
			}
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(true);

			XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
			headerCellStyle.setWrapText(true);
			headerCellStyle.setLocked(true);

			XSSFColor color = new XSSFColor(new Color(39, 170, 225));
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font font = wb.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);

			String[] sysHeader={"SNo","Impacted Systems","Project","Subject","Mapping"};
			String[] envHeader={"SNo","System","Impacted Environments","Project","Subject","Mapping"};
			String[] tabHeader={"SNo","System","Environment","Impacted Tables","Project","Subject","Mapping"};
			String[] colHeader={"SNo","System","Environment","Table","Impacted Columns","Project","Subject","Mapping"};

			String[] bgmAssetHeader={"SNo","Asset Name", "Definition", "Description", "Catalog Name", "Catalog Hierarchy"};
			String[] businessrulesheader = {"SNo","Project Name", "Mapping Name", "Source System", "Source Environment", "Source Table", "Column Name", "Business Rule", "Extended Business Rule", "Target Table", "Target Environment", "Target System"};
			String[] sqlextractheader= {"SNo","Project Name", "Mapping Name", "Source Extract SQL"};
			String[] lookupheader= {"SNo","Project Name", "Mapping Name", "Source System", "Source Environment", "Source Table", "Column Name", "Lookup Condition", "Lookup On", "Lookup Reference", "Target Table", "Target Environment", "Target System"};

			long from=0;
			long to=1000000;

			loadSheet(wb,"System Upstream",sysHeader,headerCellStyle,upStreamData.get("SYS_IMPACTS"),"SYSTEM",from,to);
			loadSheet(wb,"System Downstream",sysHeader,headerCellStyle,downStreamData.get("SYS_IMPACTS"),"SYSTEM",from,to );
			loadSheet(wb,"Environment Upstream",envHeader,headerCellStyle,upStreamData.get("ENV_IMPACTS"),"ENVIRONMENT",from,to);
			loadSheet(wb,"Environment Downstream",envHeader,headerCellStyle,downStreamData.get("ENV_IMPACTS"),"ENVIRONMENT",from,to);
			loadSheet(wb,"Table Upstream",tabHeader,headerCellStyle,upStreamData.get("TAB_IMPACTS"),"TABLE",from,to);
			loadSheet(wb,"Table Downstream",tabHeader,headerCellStyle,downStreamData.get("TAB_IMPACTS"),"TABLE",from,to);



			// Column impacts are split into pages of at most pageSize rows, one sheet per page
			long columnImpactSize=upStreamData.get("COL_IMPACTS").size();
			long i=0;
			// 1,000,000 data rows plus the header row stay under the 1,048,576-row limit of an
			// .xlsx sheet.
			long pageSize=1000000;
			while(i<columnImpactSize){
				// Splits the map into 1-based inclusive ranges of at most pageSize entries, one
				// sheet per range. For 2,500,000 entries this gives 1-1000000, 1000001-2000000 and
				// 2000001-2500000. For exactly 1,000,000 entries it takes the else branch once and
				// gives 1-1000000.
				if(i+pageSize>columnImpactSize){from=i+1;i=columnImpactSize;to=i;}else{i+=pageSize;from=(i-pageSize)+1;to=i;}
				loadSheet(wb,"Column Upstream",colHeader,headerCellStyle,upStreamData.get("COL_IMPACTS"),"COLUMN",from,to);
			}

			columnImpactSize=downStreamData.get("COL_IMPACTS").size();
			i=0;
			pageSize=1000000;
			while(i<columnImpactSize){
				if(i+pageSize>columnImpactSize){from=i+1;i=columnImpactSize;to=i;}else{i+=pageSize;from=(i-pageSize)+1;to=i;}
				loadSheet(wb,"Column Downstream",colHeader,headerCellStyle,downStreamData.get("COL_IMPACTS"),"COLUMN",from,to );
			}

			// The paging loop never runs for an empty map, so this adds the header-only sheet. The
			// empty map makes the leftover from/to values irrelevant.
			if(upStreamData.get("COL_IMPACTS").size()==0)
				loadSheet(wb,"Column Upstream",colHeader,headerCellStyle,upStreamData.get("COL_IMPACTS"),"COLUMN", from, to);

			if(downStreamData.get("COL_IMPACTS").size()==0)
				loadSheet(wb,"Column Downstream",colHeader,headerCellStyle,downStreamData.get("COL_IMPACTS"),"COLUMN", from, to);

			/* BGM Implementation */
			SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao(this.userDetails);
			JSONObject jsonDQScore_sdiDetails = sysEnvDao.getDQScoreDetailsByObjectNameWithActualTabelName(systemName,environmentName,tableName,actualTableName,columnName,assetType);
			// Association sheets need "objectid" and "objectTypeid" from the DAO result. getString
			// throws if either is missing, ending the export at this point.
			JSONObject bgmAssociationCount = getAssociatedBusinessAssetsCountForMetadata(jsonDQScore_sdiDetails.getString("objectid"), jsonDQScore_sdiDetails.getString("objectTypeid"));	
			JSONArray customObjectsCountArray = bgmAssociationCount.getJSONArray("CUSTOM_OBJECTS");

			// A business asset sheet is added only when its count is above zero. This keeps empty
			// Terms, Policy and Rules tabs out of the file.
			if(bgmAssociationCount.getInt("BT_COUNT") > 0) {
				JSONArray associatedTermsArray = getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"), jsonDQScore_sdiDetails.getString("objectTypeid"), AMMObjectTypes.BGM_TERM_ID);
				loadSheetBGMAssociation(wb, "Associated Terms", bgmAssetHeader, headerCellStyle, associatedTermsArray);
			}
			if(bgmAssociationCount.getInt("BP_COUNT") > 0) {
				JSONArray associatedPolicyArray = getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"), jsonDQScore_sdiDetails.getString("objectTypeid"), AMMObjectTypes.BGM_POLICY_ID);
				loadSheetBGMAssociation(wb, "Associated Policy", bgmAssetHeader, headerCellStyle, associatedPolicyArray);
			}
			if(bgmAssociationCount.getInt("BR_COUNT") > 0) {
				JSONArray associatedRulesArray = getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"), jsonDQScore_sdiDetails.getString("objectTypeid"), AMMObjectTypes.BGM_RULE_ID);
				loadSheetBGMAssociation(wb, "Associated Rules", bgmAssetHeader, headerCellStyle, associatedRulesArray);
			}
			// Each custom object type with associations gets its own sheet, named after
			// OBJECT_NAME plus its row count.
			for(int x = 0; x < customObjectsCountArray.length(); x++) {
				JSONObject customObj = customObjectsCountArray.getJSONObject(x);
				if(customObj.getInt("COUNT") > 0) {
					JSONArray customObjData = getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"), jsonDQScore_sdiDetails.getString("objectTypeid"), customObj.getString("OBJECT_TYPE_ID"));
					loadSheetBGMAssociation(wb, customObj.getString("OBJECT_NAME"), bgmAssetHeader, headerCellStyle, customObjData);
				}
			}
			
			// Transformation rule, extract SQL and lookup sheets apply only to tables and columns.
			// They are queried by actualTableName rather than tableName, and added only when
			// non-empty.
			if(assetType.equalsIgnoreCase("TABLE")||assetType.equalsIgnoreCase("COLUMN")) {
				JSONArray businessRuleArray = getOtherImpactgrid(systemName,environmentName,actualTableName,columnName,assetType,"businessrulesgrid", null);
				JSONArray sourceExtractSqlArray = getOtherImpactgrid(systemName,environmentName,actualTableName,columnName,assetType,"sourceextractsqlgrid", null);
				JSONArray lookUpArray = getOtherImpactgrid(systemName,environmentName,actualTableName,columnName,assetType,"lookupsgrid", null);
				if(businessRuleArray.length() > 0) 
					loadSheetOtherImpacts(wb, "Transformation Rules", businessrulesheader,headerCellStyle,businessRuleArray);
				if(sourceExtractSqlArray.length() > 0)
					loadSheetOtherImpacts(wb, "Source Extract SQL", sqlextractheader,headerCellStyle,sourceExtractSqlArray);
				if(lookUpArray.length() > 0) 
					loadSheetOtherImpacts(wb, "Lookups", lookupheader,headerCellStyle,lookUpArray);
			}
		}catch(Exception e){
			logger.error("Exception occurred in method exportImpactAnalysisReport",e);
		}
		return wb;
	}


	/**
	 * Writes one header row and then the entries at positions from..to of sheetDataMap as data
	 * rows. Throws on duplicate sheet names or missing JSON keys.
	 */
	public void loadSheet(SXSSFWorkbook wb,String sheetName,String[] headers,XSSFCellStyle cs,Map<Long,JSONObject> sheetDataMap,String assetType,long from,long to) throws Exception{
		String sizeValue;
		if(!assetType.equals("COLUMN"))
			sizeValue="("+sheetDataMap.size()+")";
		else
			sizeValue=sheetDataMap.size()>1000000?"("+from+"-"+to+")":"("+sheetDataMap.size()+")";

		Sheet sheet = wb.createSheet(sheetName+sizeValue);
		sheet.setDefaultColumnWidth(40);
		Row headerRow = sheet.createRow(0);

		XSSFCellStyle dataCellStyle2 = (XSSFCellStyle) wb.createCellStyle();
		dataCellStyle2.setAlignment(HorizontalAlignment.CENTER);
		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.LIGHT_BLUE.getIndex());
		dataCellStyle2.setFont(font);

		XSSFCellStyle dataCellStyle = (XSSFCellStyle) wb.createCellStyle();
		dataCellStyle.setAlignment(HorizontalAlignment.CENTER);

		int headerPosition=0;
		for (String headerName:headers){
			Cell currentSheetCell = headerRow.createCell(headerPosition++);
			currentSheetCell.setCellType(CellType.STRING);
			currentSheetCell.setCellStyle(cs);
			currentSheetCell.setCellValue(headerName);
		}
		// rowIndex restarts at 1 on every sheet, so SNo counts from 1 on each page instead of
		// continuing the range.
		int rowIndex=1;
		int loopIndex=1;

		// loopIndex is the 1-based position in keySet order, and only positions from..to are
		// written. Paging works because every page walks the same unmodified map in the same
		// order. Each page still walks the whole map.
		for(Long key : sheetDataMap.keySet()){
			if (loopIndex>=from && loopIndex<=to){
				int columnIndex=0;
				JSONObject uniqueImpactObj = sheetDataMap.get(key);
				Row dataRow = sheet.createRow(rowIndex);
				Cell dataCell;
				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(rowIndex);
				dataCell.setCellStyle(dataCellStyle);
				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				// JSONObject.get throws when a key is absent, which aborts the whole sheet load. A
				// JSON null is written as the text "null".
				dataCell.setCellValue(uniqueImpactObj.get("systemname").toString());
				if(assetType.equals("SYSTEM")){dataCell.setCellStyle(dataCellStyle2);}
				else{dataCell.setCellStyle(dataCellStyle);}

				// The cells written here must line up with the header array chosen for assetType.
				// They cover the system, then environment, table and column as the level requires,
				// then project, subject and mapping. Bold light-blue marks the impacted level's
				// own column.
				if(assetType.equals("COLUMN")||assetType.equals("TABLE")||assetType.equals("ENVIRONMENT")){
					dataCell = dataRow.createCell(columnIndex++);
					dataCell.setCellType(CellType.STRING);
					dataCell.setCellValue(uniqueImpactObj.get("environmentname").toString());
					if(assetType.equals("ENVIRONMENT")){dataCell.setCellStyle(dataCellStyle2);}
					else{dataCell.setCellStyle(dataCellStyle);}

				}

				if(assetType.equals("COLUMN")||assetType.equals("TABLE")){
					dataCell = dataRow.createCell(columnIndex++);
					dataCell.setCellType(CellType.STRING);
					dataCell.setCellValue(uniqueImpactObj.get("tablename").toString());
					if(assetType.equals("TABLE")){dataCell.setCellStyle(dataCellStyle2);}
					else{dataCell.setCellStyle(dataCellStyle);}
				}
				if(assetType.equals("COLUMN")){
					dataCell = dataRow.createCell(columnIndex++);
					dataCell.setCellType(CellType.STRING);
					dataCell.setCellValue(uniqueImpactObj.get("columnname").toString());
					dataCell.setCellStyle(dataCellStyle2);
				}


				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("project").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("subjectarea").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("mapping").toString());
				dataCell.setCellStyle(dataCellStyle);
				rowIndex++;
			}
			loopIndex++;
		}
	}

	/**
	 * Writes every associated asset as one row under the given headers. The sheet name carries the
	 * array length, for example "Associated Terms (3)".
	 */
	public void loadSheetBGMAssociation(Workbook wb, String sheetName, String[] headers, XSSFCellStyle cs, JSONArray associatedAssetArray) throws Exception{
		Sheet sheet = wb.createSheet(sheetName+" ("+associatedAssetArray.length()+")");
		sheet.setDefaultColumnWidth(40);
		Row headerRow = sheet.createRow(0);

		XSSFCellStyle dataCellStyle2 = (XSSFCellStyle) wb.createCellStyle();
		dataCellStyle2.setAlignment(HorizontalAlignment.CENTER);
		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.LIGHT_BLUE.getIndex());
		dataCellStyle2.setFont(font);

		XSSFCellStyle dataCellStyle = (XSSFCellStyle) wb.createCellStyle();
		dataCellStyle.setAlignment(HorizontalAlignment.CENTER);

		int headerPosition=0;
		for (String headerName:headers){
			Cell currentSheetCell = headerRow.createCell(headerPosition++);
			currentSheetCell.setCellType(CellType.STRING);
			currentSheetCell.setCellStyle(cs);
			currentSheetCell.setCellValue(headerName);
		}
		int rowIndex=1;

		// Each object must carry all five keys read below, or the sheet stops partway with a
		// JSONException.
		for(int k=0; k<associatedAssetArray.length(); k++){

			int columnIndex=0;
			JSONObject uniqueImpactObj = associatedAssetArray.getJSONObject(k);
			Row dataRow = sheet.createRow(rowIndex);
			Cell dataCell;
			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(rowIndex);
			dataCell.setCellStyle(dataCellStyle);
			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(uniqueImpactObj.get("assetname").toString());
			dataCell.setCellStyle(dataCellStyle2);


			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(uniqueImpactObj.get("defination").toString());
			dataCell.setCellStyle(dataCellStyle);

			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(uniqueImpactObj.get("description").toString());
			dataCell.setCellStyle(dataCellStyle);

			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(uniqueImpactObj.get("catalogname").toString());
			dataCell.setCellStyle(dataCellStyle);

			dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(uniqueImpactObj.get("cataloghierarchy").toString());
			dataCell.setCellStyle(dataCellStyle);
		
			rowIndex++;
		}
	}

	/**
	 * Writes an "other impacts" sheet into the workbook, with the columns chosen
	 * by the sheet name.
	 */
	public void loadSheetOtherImpacts(Workbook wb, String sheetName, String[] headers, XSSFCellStyle cs,
			JSONArray associatedOtherImpactArray) throws Exception {

		// The name gets the record count appended, so 3 records give "Lookups (3)". The branch
		// below tests the plain sheetName parameter, so the suffix never affects which layout is
		// used. POI throws if the workbook already has a sheet with the resulting name.
		Sheet sheet = wb.createSheet(sheetName + " (" + associatedOtherImpactArray.length() + ")");
		sheet.setDefaultColumnWidth(40);

		Row headerRow = sheet.createRow(0);
		// One data style is created per sheet and shared by every data cell rather than made per
		// cell. Workbooks allow only a limited number of cell styles.
		XSSFCellStyle dataCellStyle = (XSSFCellStyle) wb.createCellStyle();
		dataCellStyle.setAlignment(HorizontalAlignment.CENTER);

		int headerPosition = 0;

		// Creating header cells in the sheet
		for (String headerName : headers) {
			Cell currentSheetCell = headerRow.createCell(headerPosition++);
			currentSheetCell.setCellType(CellType.STRING);
			currentSheetCell.setCellStyle(cs);
			currentSheetCell.setCellValue(headerName);
		}

		// Row 0 holds the headers, so data starts at row 1. An empty array leaves a sheet named
		// with "(0)" and only the header row.
		int rowIndex = 1;
		for (int k = 0; k < associatedOtherImpactArray.length(); k++) {

			int columnIndex = 0;
			// JSONObject.get throws if a key is absent, so every record must carry all keys used
			// by its layout. A JSON null is written as the text "null".
			JSONObject uniqueImpactObj = associatedOtherImpactArray.getJSONObject(k);
			Row dataRow = sheet.createRow(rowIndex);

			// First column holds the running row number
			Cell dataCell = dataRow.createCell(columnIndex++);
			dataCell.setCellType(CellType.STRING);
			// This passes an int, which resolves to the numeric setCellValue overload. The cell
			// therefore ends up numeric despite the string type set just before. The value is the
			// sheet row index, so the first record is numbered 1.
			dataCell.setCellValue(rowIndex);
			dataCell.setCellStyle(dataCellStyle);

			// The name is matched case-insensitively. Any other name leaves each data row with
			// only the number column. Cells are written in fixed order, and the caller's headers
			// must list columns in that same order.
			if (sheetName.equalsIgnoreCase("Transformation Rules")) {

				// This layout has 12 columns: the row number plus 11 fields.
				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("projectName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("mappingName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("srcSystemName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("srcEnvName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("sourceTable").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("sourceColumn").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("businessRule").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("extnBusRuleTrans").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("targetTable").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("tgtEnvName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("tgtSystemName").toString());
				dataCell.setCellStyle(dataCellStyle);

			} else if (sheetName.equalsIgnoreCase("Source Extract SQL")) {

				// This layout has 4 columns: the row number plus 3 fields.
				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("projName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("mappingName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("sourceExtractQuery").toString());
				dataCell.setCellStyle(dataCellStyle);

			} else if (sheetName.equalsIgnoreCase("Lookups")) {

				// This layout has 13 columns: the row number plus 12 fields.
				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("projName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("mappingName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("srcSystemName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("srcEnvName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("sourceTable").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("columnName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("trnsfLookupCondition").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("lookUpColumn").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("lookUp").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("targetTable").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("tgtEnvName").toString());
				dataCell.setCellStyle(dataCellStyle);

				dataCell = dataRow.createCell(columnIndex++);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(uniqueImpactObj.get("tgtSystemName").toString());
				dataCell.setCellStyle(dataCellStyle);

			}
			rowIndex += 1;
		}
	}
	/**
	 * This method exports the impact analysis report: it fetches forward and
	 * reverse lineage data for a system, environment, table or column and writes
	 * it into two sheets with styled headers.
	 * 
	 * @return Workbook
	 */
	public Workbook exportImpactAnalysisReport2(String systemName,
			String environmentName, String tableName, String columnName,
			String projectIds, String assetType) {
		// The concrete XSSFWorkbook type is kept because its createCellStyle returns
		// XSSFCellStyle, which is what accepts the RGB XSSFColor fill below.
		XSSFWorkbook wb = new XSSFWorkbook();
		JSONArray jsonArrayForward = null, jsonArrayReverse = null;
		JSONArray jsonArray = new JSONArray();
		try {
			// The key path grows with the asset's depth: system; system and environment; then
			// table; then column. Forward and reverse lookups always use the same path, projectIds
			// and userDetails.
			if (assetType.equals("COLUMN")) {
				jsonArrayForward = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.COLUMN,
								APIConstants.LineageType.FORWARD, new String[] { systemName,
										environmentName, tableName, columnName },
								projectIds, userDetails);
				jsonArrayReverse = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.COLUMN,
								APIConstants.LineageType.REVERSE, new String[] { systemName,
										environmentName, tableName, columnName },
								projectIds, userDetails);
			} else if (assetType.equals("TABLE")) {
				jsonArrayForward = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.TABLE,
								APIConstants.LineageType.FORWARD, new String[] { systemName,
										environmentName, tableName }, projectIds,
								userDetails);
				jsonArrayReverse = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.TABLE,
								APIConstants.LineageType.REVERSE, new String[] { systemName,
										environmentName, tableName }, projectIds,
								userDetails);
			} else if (assetType.equals("ENVIRONMENT")) {
				jsonArrayForward = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.ENVIRONMENT,
								APIConstants.LineageType.FORWARD, new String[] { systemName,
										environmentName }, projectIds, userDetails);
				jsonArrayReverse = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.ENVIRONMENT,
								APIConstants.LineageType.REVERSE, new String[] { systemName,
										environmentName }, projectIds, userDetails);
			} else if (assetType.equals("SYSTEM")) {
				jsonArrayForward = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.SYSTEM,
								APIConstants.LineageType.FORWARD, new String[] { systemName },
								projectIds, userDetails);
				jsonArrayReverse = MetadataLineageEngine
						.getImpactAnalysisGridData(SMNode.SMNodeType.SYSTEM,
								APIConstants.LineageType.REVERSE, new String[] { systemName },
								projectIds, userDetails);
			} else {
				// Only the four literal values (SYSTEM, ENVIRONMENT, TABLE, COLUMN) are accepted,
				// and matching is case-sensitive. Any other value stops here, before any sheet is
				// created.
				throw new RuntimeException("Object Not Found");
			}

			// Forward lineage is written to "Upstream" and reverse lineage to "Downstream". Both
			// sheets get the same headings.
			Sheet upstream = wb.createSheet("Upstream");
			Sheet downstream = wb.createSheet("Downstream");

			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(true);

			// One header style and one font are shared by every heading cell on both sheets.
			// Creating them once keeps the workbook's style and font tables from growing per cell.
			XSSFCellStyle headerCellStyle = wb.createCellStyle();
			headerCellStyle.setWrapText(true);
			// In Excel, the locked flag only takes effect when the sheet is protected.
			headerCellStyle.setLocked(true);
			XSSFColor color = new XSSFColor(new Color(39, 170, 225));
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			// The fill colour only shows once a fill pattern is set. SOLID_FOREGROUND paints the
			// cell with the foreground colour.
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

			Font font = wb.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);

			// POI measures the default width in characters. It applies to every column that has no
			// explicit width, so all heading and data columns are 40 characters wide.
			upstream.setDefaultColumnWidth(40);
			downstream.setDefaultColumnWidth(40);

			// Add Header
			int presentCell = 0;
			Row upstreamHeading = upstream.createRow(0);
			Row downstreamHeading = downstream.createRow(0);

			// Each heading is stored with its column index, taken from presentCell in insertion
			// order. The source headings for the asset's level come before the target headings, so
			// the target group starts right after the last source heading.
			LinkedHashMap<String, Integer> headerMap = new LinkedHashMap<String, Integer>();
			headerMap.put("PROJ_NAME", presentCell++);
			headerMap.put("MAP_NAME", presentCell++);
			if (assetType.equals("SYSTEM")) {
				headerMap.put("SRC_SYSTEM_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_NAME", presentCell++);
			}
			if (assetType.equals("ENVIRONMENT")) {
				headerMap.put("SRC_SYSTEM_NAME", presentCell++);
				headerMap.put("SRC_SYSTEM_ENVIRONMENT_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_ENVIRONMENT_NAME", presentCell++);
			}
			if (assetType.equals("TABLE")) {
				headerMap.put("SRC_SYSTEM_NAME", presentCell++);
				headerMap.put("SRC_SYSTEM_ENVIRONMENT_NAME", presentCell++);
				headerMap.put("SRC_TABLE_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_ENVIRONMENT_NAME", presentCell++);
				headerMap.put("TGT_TABLE_NAME", presentCell++);
			}
			// COLUMN is the deepest level and fills ten headings. For example, PROJ_NAME is at 0,
			// SRC_SYSTEM_NAME at 2, SRC_COLUMN_NAME at 5 and TGT_COLUMN_NAME at 9, which are the
			// indices the COLUMN data branches write to.
			if (assetType.equals("COLUMN")) {
				headerMap.put("SRC_SYSTEM_NAME", presentCell++);
				headerMap.put("SRC_SYSTEM_ENVIRONMENT_NAME", presentCell++);
				headerMap.put("SRC_TABLE_NAME", presentCell++);
				headerMap.put("SRC_COLUMN_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_NAME", presentCell++);
				headerMap.put("TGT_SYSTEM_ENVIRONMENT_NAME", presentCell++);
				headerMap.put("TGT_TABLE_NAME", presentCell++);
				headerMap.put("TGT_COLUMN_NAME", presentCell++);
			}

			// Each heading is written to both sheets at the same index, which keeps the Upstream
			// and Downstream layouts identical.
			for (String headerName : headerMap.keySet()) {
				Cell upstreamcell = upstreamHeading.createCell(headerMap.get(headerName));
				upstreamcell.setCellType(CellType.STRING);
				upstreamcell.setCellStyle(headerCellStyle);
				upstreamcell.setCellValue(headerName);

				Cell downstreamcell = downstreamHeading.createCell(headerMap.get(headerName));
				downstreamcell.setCellType(CellType.STRING);
				downstreamcell.setCellStyle(headerCellStyle);
				downstreamcell.setCellValue(headerName);
			}

			// Add Upstream Data
			for (int i = 0; i < jsonArrayForward.length(); i++) {
				JSONObject tempJsonObject = jsonArrayForward.getJSONObject(i);
				// Row 0 holds the headings, so lineage record i goes to row i + 1.
				Row row = upstream.createRow(i + 1);

				if (assetType.equals("SYSTEM")) {
					// Data cells are placed by fixed index rather than looked up in headerMap, so
					// these numbers must match the positions headerMap assigns for the same
					// assetType. Columns 0 and 1 (PROJ_NAME, MAP_NAME) get a heading, but data
					// rows never write to them.
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					// Each record must have a "source" and a "target" object holding the keys for
					// this asset level. org.json's get throws a JSONException on a missing key, so
					// a missing key stops the export.
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell tgt_syscell = row.createCell(3);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
				}

				if (assetType.equals("ENVIRONMENT")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell tgt_syscell = row.createCell(4);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(5);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
				}

				if (assetType.equals("TABLE")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell src_tablecell = row.createCell(4);
					src_tablecell.setCellType(CellType.STRING);
					src_tablecell.setCellValue(tempJsonObject.getJSONObject("source").get("srcTabName").toString());

					Cell tgt_syscell = row.createCell(5);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(6);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
					Cell tgt_tablecell = row.createCell(7);
					tgt_tablecell.setCellType(CellType.STRING);
					tgt_tablecell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtTabName").toString());
				}

				if (assetType.equals("COLUMN")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell src_tablecell = row.createCell(4);
					src_tablecell.setCellType(CellType.STRING);
					src_tablecell.setCellValue(tempJsonObject.getJSONObject("source").get("srcTabName").toString());
					Cell src_columncell = row.createCell(5);
					src_columncell.setCellType(CellType.STRING);
					src_columncell.setCellValue(tempJsonObject.getJSONObject("source").get("srcColName").toString());
					Cell tgt_syscell = row.createCell(6);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(7);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
					Cell tgt_tablecell = row.createCell(8);
					tgt_tablecell.setCellType(CellType.STRING);
					tgt_tablecell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtTabName").toString());
					Cell tgt_columncell = row.createCell(9);
					tgt_columncell.setCellType(CellType.STRING);
					tgt_columncell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtColName").toString());
				}
			}

			// Add Downstream Data
			for (int i = 0; i < jsonArrayReverse.length(); i++) {
				JSONObject tempJsonObject = jsonArrayReverse.getJSONObject(i);
				// Row 0 is the heading row here as well, so reverse record i goes to row i + 1.
				Row row = downstream.createRow(i + 1);

				// These branches use the same cell indices and JSON keys as the Upstream branches,
				// so a change to one sheet's layout needs the same change here and in headerMap.
				if (assetType.equals("SYSTEM")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell tgt_syscell = row.createCell(3);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
				}

				if (assetType.equals("ENVIRONMENT")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell tgt_syscell = row.createCell(4);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(5);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
				}

				if (assetType.equals("TABLE")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell src_tablecell = row.createCell(4);
					src_tablecell.setCellType(CellType.STRING);
					src_tablecell.setCellValue(tempJsonObject.getJSONObject("source").get("srcTabName").toString());

					Cell tgt_syscell = row.createCell(5);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(6);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
					Cell tgt_tablecell = row.createCell(7);
					tgt_tablecell.setCellType(CellType.STRING);
					tgt_tablecell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtTabName").toString());
				}

				if (assetType.equals("COLUMN")) {
					Cell src_syscell = row.createCell(2);
					src_syscell.setCellType(CellType.STRING);
					src_syscell.setCellValue(tempJsonObject.getJSONObject("source").get("srcSysName").toString());
					Cell src_envcell = row.createCell(3);
					src_envcell.setCellType(CellType.STRING);
					src_envcell.setCellValue(tempJsonObject.getJSONObject("source").get("srcEnvName").toString());
					Cell src_tablecell = row.createCell(4);
					src_tablecell.setCellType(CellType.STRING);
					src_tablecell.setCellValue(tempJsonObject.getJSONObject("source").get("srcTabName").toString());
					Cell src_columncell = row.createCell(5);
					src_columncell.setCellType(CellType.STRING);
					src_columncell.setCellValue(tempJsonObject.getJSONObject("source").get("srcColName").toString());
					Cell tgt_syscell = row.createCell(6);
					tgt_syscell.setCellType(CellType.STRING);
					tgt_syscell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtSysName").toString());
					Cell tgt_envcell = row.createCell(7);
					tgt_envcell.setCellType(CellType.STRING);
					tgt_envcell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtEnvName").toString());
					Cell tgt_tablecell = row.createCell(8);
					tgt_tablecell.setCellType(CellType.STRING);
					tgt_tablecell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtTabName").toString());
					Cell tgt_columncell = row.createCell(9);
					tgt_columncell.setCellType(CellType.STRING);
					tgt_columncell.setCellValue(tempJsonObject.getJSONObject("target").get("tgtColName").toString());
				}
			}
		} catch (Exception e) {
		}
		return wb;
	}

	/**
	 * Returns the rows for one impact-analysis grid, chosen by gridType. Returns null on any
	 * exception, including a null gridType or a null object type.
	 */
	public JSONArray getImpactListData(String systemName, String environmentName, String tableName, String actualTableName, String columnName,
			String projectIds, String gridType, String impactAnalysisObjectType, String paginatedInitialDataRequired,
			String initalDataPageNumber) {
		try {
			JSONArray jsonArray = null;
			JSONArray qgridJsonArray = new JSONArray();
			// Business-asset grid types go through the DQ score lookup to get the object id and
			// type id. The other impact grids use the mapping tables, and everything else goes to
			// lineage.
			if (gridType.equalsIgnoreCase("associatedbt") || gridType.equalsIgnoreCase("associatedbp")
					|| gridType.equalsIgnoreCase("associatedbr")
					|| gridType.contains("CUSTOM_OBJECT")) {
				// A DAO is built for each call with the current userDetails, so these methods see
				// whatever user is set at call time.
				SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao(userDetails);
				JSONObject jsonDQScore_sdiDetails = sysEnvDao.getDQScoreDetailsByObjectNameWithActualTabelName(systemName,
						environmentName, tableName, actualTableName, columnName, impactAnalysisObjectType);
				if(gridType.equalsIgnoreCase("associatedbt")) {
					return getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"),jsonDQScore_sdiDetails.getString("objectTypeid"),AMMObjectTypes.BGM_TERM_ID);
				}else if(gridType.equalsIgnoreCase("associatedbr")) {
					return getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"),jsonDQScore_sdiDetails.getString("objectTypeid"),AMMObjectTypes.BGM_RULE_ID);
				}else if (gridType.equalsIgnoreCase("associatedbp")) {
					return getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"),jsonDQScore_sdiDetails.getString("objectTypeid"),AMMObjectTypes.BGM_POLICY_ID);
				}else if (gridType.contains("CUSTOM_OBJECT")) {
					// The custom object type id is the second "@"-separated token. Without an "@",
					// the index throws and the method returns null.
					String[]customObjectData=gridType.split("@");
					return getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"),jsonDQScore_sdiDetails.getString("objectTypeid"),customObjectData[1]);
				}
			
			}
			else if (gridType.equalsIgnoreCase("businessrulesgrid") || gridType.equalsIgnoreCase("sourceextractsqlgrid")
					|| gridType.equalsIgnoreCase("lookupsgrid")) {

				// These grids exist only for tables and columns, so other object types get an
				// empty array rather than null.
				if (impactAnalysisObjectType.equalsIgnoreCase("TABLE")
						|| impactAnalysisObjectType.equalsIgnoreCase("COLUMN")) {
					return getOtherImpactgrid(systemName, environmentName, actualTableName, columnName,
							impactAnalysisObjectType, gridType, null);
				} else {
					return qgridJsonArray;
				}

			}
			// Downstream maps to REVERSE lineage and upstream to FORWARD. The key array grows with
			// the node level: system; environment; table; column. For table, column and
			// environment, "downstream" is checked first, but for system "upstream" is checked
			// first. This matters when gridType contains both words.
			if (impactAnalysisObjectType.equals("COLUMN") && gridType.contains("downstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName, tableName, columnName },
						projectIds, userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("COLUMN") && gridType.contains("upstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName, tableName, columnName },
						projectIds, userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("TABLE") && gridType.contains("downstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName, tableName }, projectIds,
						userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("TABLE") && gridType.contains("upstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName, tableName }, projectIds,
						userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("ENVIRONMENT") && gridType.contains("downstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("ENVIRONMENT") && gridType.contains("upstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("SYSTEM") && gridType.contains("upstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.FORWARD, new String[] { systemName }, projectIds, userDetails, gridType,
						paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("SYSTEM") && gridType.contains("downstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.REVERSE, new String[] { systemName }, projectIds, userDetails, gridType,
						paginatedInitialDataRequired, initalDataPageNumber);
			}
			// An object type and grid combination that matches no branch returns an empty array.
			return qgridJsonArray;
		} catch (Exception e) {
			logger.error("Exception while executing getImpactListData", e);
			// Null, not an empty array, tells the caller the lookup failed.
			return null;
		}

	}

	
	/**
	 * Wraps the declaration path of one object in a JSON string under DECLARATION_PATH. Returns
	 * null if the lookup fails or the field is absent.
	 */
	public String getDeclarationPath(String systemName, String environmentName, String tableName, String columnName, String impactAnalysisObjectType) {
		
		try {
			SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao(userDetails);
			JSONObject jsonDQScore_sdiDetails = sysEnvDao.getDQScoreDetailsByObjectName(systemName, environmentName, tableName, columnName,
					impactAnalysisObjectType);
			String declaration_path = jsonDQScore_sdiDetails.getString("declaration_path");

			JSONObject finalJson = new JSONObject();
			finalJson.put("DECLARATION_PATH", declaration_path);
			return finalJson.toString();
		} catch (Exception e) {
			logger.error("Exception while executing getDeclarationPath", e);
			return null;
		}
		
		
	}
	
	/**
	 * Builds one STAT_COUNT JSON string with per-level upstream, downstream and union counts,
	 * scores, SDI, declaration path, indirect counts and business asset counts. Any failure is
	 * logged and null is returned.
	 */
	public String getImpactListCountSetHashCode(String systemName, String environmentName, String actualTableName, String tableName, String columnName,
			String projectIds, String impactAnalysisObjectType) {
		try {

			SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao(userDetails);

			// let's get impact counts
			Map<String, Set<Long>> allUniqueObjectMap = new HashMap<>();

			// DQ score
			JSONObject jsonDQScore_sdiDetails = sysEnvDao.getDQScoreDetailsByObjectNameWithActualTabelName(systemName, environmentName,
					tableName, actualTableName,columnName, impactAnalysisObjectType);


			// These checks are case-sensitive, while the indirect-summary checks further down
			// ignore case.
			if (impactAnalysisObjectType.equals("COLUMN")) {
				allUniqueObjectMap = MetadataLineageEngine.getImpactAnalysisCountHash(SMNode.SMNodeType.COLUMN,
						new String[] { systemName, environmentName, tableName, columnName }, projectIds);
			} else if (impactAnalysisObjectType.equals("TABLE")) {
				allUniqueObjectMap = MetadataLineageEngine.getImpactAnalysisCountHash(SMNode.SMNodeType.TABLE,
						new String[] { systemName, environmentName, tableName }, projectIds);
			} else if (impactAnalysisObjectType.equals("ENVIRONMENT")) {
				allUniqueObjectMap = MetadataLineageEngine.getImpactAnalysisCountHash(SMNode.SMNodeType.ENVIRONMENT,
						new String[] { systemName, environmentName }, projectIds);

			} else if (impactAnalysisObjectType.equals("SYSTEM")) {
				allUniqueObjectMap = MetadataLineageEngine.getImpactAnalysisCountHash(SMNode.SMNodeType.SYSTEM,
						new String[] { systemName }, projectIds);

			}

			// An object type other than the four handled leaves the map empty. These gets then
			// return null, the size calls below throw, and the method returns null.
			Set<Long> uniqueColumnsUpstream = allUniqueObjectMap.get("COL_UPSTREAM");
			Set<Long> uniqueColumnsDownstream = allUniqueObjectMap.get("COL_DOWNSTREAM");

			Set<Long> uniqueTablesUpstream = allUniqueObjectMap.get("TAB_UPSTREAM");
			Set<Long> uniqueTablesDownstream = allUniqueObjectMap.get("TAB_DOWNSTREAM");

			Set<Long> uniqueEnvironmentsUpstream = allUniqueObjectMap.get("ENV_UPSTREAM");
			Set<Long> uniqueEnvironmentsDownstream = allUniqueObjectMap.get("ENV_DOWNSTREAM");

			Set<Long> uniqueSystemsUpstream = allUniqueObjectMap.get("SYS_UPSTREAM");
			Set<Long> uniqueSystemsDownstream = allUniqueObjectMap.get("SYS_DOWNSTREAM");

			// Each UPSTREAM and DOWNSTREAM size must be read before addAll, because addAll merges
			// into the upstream set in place. COUNT is the size of the union: upstream {1,2} and
			// downstream {2,3} give 2, 2 and 3.
			Map<String, Integer> systemObj = new HashMap<>();
			systemObj.put("UPSTREAM", uniqueSystemsUpstream.size());
			systemObj.put("DOWNSTREAM", uniqueSystemsDownstream.size());
			uniqueSystemsUpstream.addAll(uniqueSystemsDownstream);
			systemObj.put("COUNT", uniqueSystemsUpstream.size());

			Map<String, Integer> envObj = new HashMap<>();
			envObj.put("UPSTREAM", uniqueEnvironmentsUpstream.size());
			envObj.put("DOWNSTREAM", uniqueEnvironmentsDownstream.size());
			uniqueEnvironmentsUpstream.addAll(uniqueEnvironmentsDownstream);
			envObj.put("COUNT", uniqueEnvironmentsUpstream.size());

			Map<String, Integer> tableObj = new HashMap<>();
			tableObj.put("UPSTREAM", uniqueTablesUpstream.size());
			tableObj.put("DOWNSTREAM", uniqueTablesDownstream.size());
			uniqueTablesUpstream.addAll(uniqueTablesDownstream);
			tableObj.put("COUNT", uniqueTablesUpstream.size());

			Map<String, Integer> columnObj = new HashMap<>();
			columnObj.put("UPSTREAM", uniqueColumnsUpstream.size());
			columnObj.put("DOWNSTREAM", uniqueColumnsDownstream.size());
			uniqueColumnsUpstream.addAll(uniqueColumnsDownstream);
			columnObj.put("COUNT", uniqueColumnsUpstream.size());

			Map<String, Float> scoreObj = new HashMap<>();
			// A score that is not numeric makes parseFloat throw, and the whole result becomes
			// null.
			scoreObj.put("DQ_SCORE", Float.parseFloat(jsonDQScore_sdiDetails.getString("dqscore")));
			scoreObj.put("IMPACT_SCORE", Float.parseFloat(jsonDQScore_sdiDetails.getString("impact_score")));

			JSONObject output = new JSONObject();

			JSONObject finalJson = new JSONObject();

			output.put("SYSTEM", new JSONObject(systemObj));
			output.put("ENVIRONMENT", new JSONObject(envObj));
			output.put("TABLE", new JSONObject(tableObj));
			output.put("COLUMN", new JSONObject(columnObj));
			output.put("SCORE_COUNT", new JSONObject(scoreObj));
			// The "sdi" field holds JSON array text that is parsed here, so malformed text also
			// fails the whole call.
			String sdiArray = jsonDQScore_sdiDetails.getString("sdi");
			output.put("SDI", new JSONArray(sdiArray));
			String declaration_path = jsonDQScore_sdiDetails.getString("declaration_path");
			output.put("DECLARATION_PATH", declaration_path);

			// Environment and system lookups send an empty OTHER_IMPACT_COUNT object.
			Map<String, Integer> otherObj = new HashMap<>();
			if (impactAnalysisObjectType.equalsIgnoreCase("TABLE")) {
				otherObj = sysEnvDao.getindirectimpactsummary(systemName, environmentName, actualTableName, columnName,
						null, null);
			}
			if (impactAnalysisObjectType.equalsIgnoreCase("COLUMN")) {
				otherObj = sysEnvDao.getCountDetailsindirect(systemName, environmentName, actualTableName, columnName, null, null);
			}
			output.put("OTHER_IMPACT_COUNT", new JSONObject(otherObj));
			
			// Uses the same object id and type id as the associated business asset grids, so the
			// counts and the grid rows refer to the same object.
			output.put("BGM_ASSETS", getAssociatedBusinessAssetsCountForMetadata(jsonDQScore_sdiDetails.getString("objectid"),jsonDQScore_sdiDetails.getString("objectTypeid")));
			
			finalJson.put("STAT_COUNT", output);

			return finalJson.toString();
		} catch (Exception e) {
			logger.error("Exception while executing getImpactListCountSetHashCode", e);
			return null;
		}

	}
	
	/**
	 * Flattens each lineage row into a target entry and a source entry, keyed by the object key
	 * for the grid level. The first entry seen for a key is kept and later ones are dropped. A
	 * gridType matching none of "col", "tab", "env" or "sys" gives an empty map. The HashMap does
	 * not keep row order.
	 */
	public Map<String, JSONObject> getUniqueImpactData(JSONArray jsonArray, String gridType, boolean isSubjectNameAndMapNameRequired) throws Exception{
		Map<String, JSONObject> uniqueObjectMap = new HashMap<String, JSONObject>();
		// The counter advances twice per row, so the target gets an odd sNo and the source the
		// next even one: row 0 gives 1 and 2, row 1 gives 3 and 4. Dropped duplicates leave gaps
		// in sNo.
		int i = 1;
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject tempJsonObject = jsonArray.getJSONObject(j);
			JSONObject targetObj = new JSONObject();
			JSONObject sourceObj = new JSONObject();
			targetObj.put("sNo", i);
			targetObj.put("systemname", tempJsonObject.getJSONObject("target").get("tgtSysName"));
			targetObj.put("environmentname", tempJsonObject.getJSONObject("target").get("tgtEnvName"));
			targetObj.put("tablename", tempJsonObject.getJSONObject("target").get("tgtTabName"));
			targetObj.put("columnname", tempJsonObject.getJSONObject("target").get("tgtColName"));
			targetObj.put("mapseqid", tempJsonObject.getString("mapSeqId"));
			targetObj.put("xpath", tempJsonObject.getJSONObject("target").getString("XPath"));
			targetObj.put("project", tempJsonObject.getString("project"));
			targetObj.put("subjectarea", tempJsonObject.getString("subjectarea"));
			targetObj.put("mapping", tempJsonObject.getString("mapping"));

			i++;
			sourceObj.put("sNo", i);
			sourceObj.put("systemname", tempJsonObject.getJSONObject("source").get("srcSysName"));
			sourceObj.put("environmentname", tempJsonObject.getJSONObject("source").get("srcEnvName"));
			sourceObj.put("tablename", tempJsonObject.getJSONObject("source").get("srcTabName"));
			sourceObj.put("columnname", tempJsonObject.getJSONObject("source").get("srcColName"));
			sourceObj.put("mapseqid", tempJsonObject.getString("mapSeqId"));
			sourceObj.put("xpath", tempJsonObject.getJSONObject("source").getString("XPath"));
			sourceObj.put("project", tempJsonObject.getString("project"));
			sourceObj.put("subjectarea", tempJsonObject.getString("subjectarea"));
			sourceObj.put("mapping", tempJsonObject.getString("mapping"));

			// The substring checks run in this order, so a gridType containing both "col" and
			// "tab" is treated as a column grid.
			if (gridType.contains("col")) {
				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("tgtColumnKey")))
					uniqueObjectMap.put(tempJsonObject.getString("tgtColumnKey"), targetObj);

				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("srcColumnKey")))
					uniqueObjectMap.put(tempJsonObject.getString("srcColumnKey"), sourceObj);
			} else if (gridType.contains("tab")) {
				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("tgtTableKey")))
					uniqueObjectMap.put(tempJsonObject.getString("tgtTableKey"), targetObj);

				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("srcTableKey")))
					uniqueObjectMap.put(tempJsonObject.getString("srcTableKey"), sourceObj);
			} else if (gridType.contains("env")) {
				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("tgtEnvironmentKey")))
					uniqueObjectMap.put(tempJsonObject.getString("tgtEnvironmentKey"), targetObj);

				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("srcEnvironmentKey")))
					uniqueObjectMap.put(tempJsonObject.getString("srcEnvironmentKey"), sourceObj);
			} else if (gridType.contains("sys")) {
				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("tgtSystemKey")))
					uniqueObjectMap.put(tempJsonObject.getString("tgtSystemKey"), targetObj);

				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("srcSystemKey")))
					uniqueObjectMap.put(tempJsonObject.getString("srcSystemKey"), sourceObj);
			}

			i++;
		}
		return uniqueObjectMap;
	}
	
	
	/**
	 * Builds the unique system, environment, table and column impacts for source and target.
	 * @param jsonArray - holds the impact rows
	 * @param isSubjectNameAndMapNameRequired - not used
	 * @return - Map with all impacts for source and target
	 * @throws Exception
	 */
	public Map<String,Map<String,JSONObject>> getUniqueImpactDataExcel(JSONArray jsonArray,boolean isSubjectNameAndMapNameRequired) throws Exception{
		Map<String,JSONObject> uniqueColObjectMap = new HashMap<>();
		Map<String,JSONObject> uniqueTabObjectMap = new HashMap<>();
		Map<String,JSONObject> uniqueEnvObjectMap = new HashMap<>();
		Map<String,JSONObject> uniqueSysObjectMap = new HashMap<>();
		Map<String,Map<String,JSONObject>> uniqueObjectMap = new HashMap<>();
		
		// Each input row uses two serial numbers: the target gets the odd one and the source the
		// next even one. For example, row 0 gets 1 and 2, and row 1 gets 3 and 4.
		int i = 1;
		for(int j =0;j<jsonArray.length();j++){
			JSONObject tempJsonObject = jsonArray.getJSONObject(j);
			JSONObject targetObj = new JSONObject();
			JSONObject sourceObj = new JSONObject();
			targetObj.put("sNo", i);
			targetObj.put("systemname", tempJsonObject.getJSONObject("target").get("tgtSysName"));
			targetObj.put("environmentname", tempJsonObject.getJSONObject("target").get("tgtEnvName"));
			targetObj.put("tablename", tempJsonObject.getJSONObject("target").get("tgtTabName"));
			targetObj.put("columnname", tempJsonObject.getJSONObject("target").get("tgtColName"));
			// getString and getJSONObject throw when a key is missing, so every row must carry the
			// target and source objects, the XPath values and all eight tgt/src keys.
			targetObj.put("mapseqid",tempJsonObject.getString("mapSeqId"));
			targetObj.put("xpath",tempJsonObject.getJSONObject("target").getString("XPath"));
			targetObj.put("project",tempJsonObject.getString("project"));
			targetObj.put("subjectarea",tempJsonObject.getString("subjectarea"));
			targetObj.put("mapping",tempJsonObject.getString("mapping"));
			
			i = i+1;
			sourceObj.put("sNo", i);
			sourceObj.put("systemname", tempJsonObject.getJSONObject("source").get("srcSysName"));
			sourceObj.put("environmentname", tempJsonObject.getJSONObject("source").get("srcEnvName"));
			sourceObj.put("tablename", tempJsonObject.getJSONObject("source").get("srcTabName"));
			sourceObj.put("columnname", tempJsonObject.getJSONObject("source").get("srcColName"));
			sourceObj.put("mapseqid",tempJsonObject.getString("mapSeqId"));
			sourceObj.put("xpath",tempJsonObject.getJSONObject("source").getString("XPath"));
			sourceObj.put("project",tempJsonObject.getString("project"));
			sourceObj.put("subjectarea",tempJsonObject.getString("subjectarea"));
			sourceObj.put("mapping",tempJsonObject.getString("mapping"));
			
			// The first row that has a given key wins, and later rows with the same key are
			// dropped. Target keys are checked before source keys, so if both share a key the
			// target object is kept.
			if(!uniqueColObjectMap.containsKey(tempJsonObject.getString("tgtColumnKey"))) {
				// One targetObj or sourceObj instance can be stored in up to four maps at once, so
				// changing it through one map shows up in the others.
				uniqueColObjectMap.put(tempJsonObject.getString("tgtColumnKey"),targetObj);
			}
			if(!uniqueColObjectMap.containsKey(tempJsonObject.getString("srcColumnKey"))) {
				uniqueColObjectMap.put(tempJsonObject.getString("srcColumnKey"),sourceObj);
			}
			if(!uniqueTabObjectMap.containsKey(tempJsonObject.getString("tgtTableKey"))) {
				uniqueTabObjectMap.put(tempJsonObject.getString("tgtTableKey"),targetObj);
			}
			if(!uniqueTabObjectMap.containsKey(tempJsonObject.getString("srcTableKey"))) {
				uniqueTabObjectMap.put(tempJsonObject.getString("srcTableKey"),sourceObj);
			}
			if(!uniqueEnvObjectMap.containsKey(tempJsonObject.getString("tgtEnvironmentKey"))) {
				uniqueEnvObjectMap.put(tempJsonObject.getString("tgtEnvironmentKey"),targetObj);
			}
			if(!uniqueEnvObjectMap.containsKey(tempJsonObject.getString("srcEnvironmentKey"))) {
				uniqueEnvObjectMap.put(tempJsonObject.getString("srcEnvironmentKey"),sourceObj);
			}
			if(!uniqueSysObjectMap.containsKey(tempJsonObject.getString("tgtSystemKey"))) {
				uniqueSysObjectMap.put(tempJsonObject.getString("tgtSystemKey"),targetObj);
			}
			if(!uniqueSysObjectMap.containsKey(tempJsonObject.getString("srcSystemKey"))) {
				uniqueSysObjectMap.put(tempJsonObject.getString("srcSystemKey"),sourceObj);
			}			
			i=i+1;
		}
		// The inner maps are HashMaps, so the order of impacts does not follow the order of the
		// input rows.
		uniqueObjectMap.put("SYS_IMPACTS", uniqueSysObjectMap);
		uniqueObjectMap.put("ENV_IMPACTS", uniqueEnvObjectMap);
		uniqueObjectMap.put("TAB_IMPACTS", uniqueTabObjectMap);
		uniqueObjectMap.put("COL_IMPACTS", uniqueColObjectMap);
		return uniqueObjectMap;
	}
	
	
	
	/**
	 * Get business rules, sql extract or lookup data for the requested grid
	 * @param systemName - system name
	 * @param envName - environment name
	 * @param tableName - table name
	 * @param columnName - column name
	 * @param objectType - type of object
	 * @param gridType - type of grid that needs to be set 
	 * @param mapids - mapping ids
	 * @return grid rows as a JSON array
	 */
	public JSONArray getOtherImpactgrid(String systemName, String envName, String tableName, String columnName, String objectType,String gridType,String mapids)
	{
		
		JSONArray otherImpactArray = new JSONArray();
		
		try
		{
			SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
			List<MappingSpecificationVo> businessrulegrid;
			// gridType is matched case-insensitively. An unrecognised gridType produces an empty
			// array.
			if (gridType.equalsIgnoreCase("businessrulesgrid")){
				// objectType "TABLE" (any case) uses the table-level query, which ignores
				// columnName. Every other value uses the column-level query.
				if(objectType.equalsIgnoreCase("TABLE"))
				{
					businessrulegrid = systemEnvironmentDao.getTableBusniesrulegrid(systemName, envName, tableName,mapids);
				}
				else
				{
					businessrulegrid = systemEnvironmentDao.getBusniesrulegrid(systemName, envName, tableName, columnName,mapids);
				}
				for(MappingSpecificationVo businessrulegridlist :businessrulegrid){
					 // JSONObject(Object) fills the row from the bean's public getters.
					 JSONObject other = new JSONObject(businessrulegridlist);
					 otherImpactArray.put(other);
				 }
			}

			if (gridType.equalsIgnoreCase("sourceextractsqlgrid")){
				List<MappingVo> sqlextarctgrid;
				if(objectType.equalsIgnoreCase("TABLE"))
				{
					sqlextarctgrid = systemEnvironmentDao.getTableSqlExtarctgrid(systemName, envName, tableName,mapids);
				}
				else
				{
					sqlextarctgrid = systemEnvironmentDao.getSqlExtarctgrid(systemName, envName, tableName, columnName,mapids);
				}
				for(MappingVo sqlextarctgridlist :sqlextarctgrid){
					JSONObject other = new JSONObject(sqlextarctgridlist);
					otherImpactArray.put(other);
				}
			}
			if (gridType.equalsIgnoreCase("lookupsgrid")){
				List<MappingSpecificationVo> lookupgrid;
				if(objectType.equalsIgnoreCase("TABLE"))
				{
					lookupgrid    = systemEnvironmentDao.getTableLookupgrid(systemName, envName, tableName,mapids); 
				}
				else
				{
					lookupgrid    = systemEnvironmentDao.getLookupgrid(systemName, envName, tableName, columnName,mapids); 
				}
				for(MappingSpecificationVo lookupgridlist :lookupgrid){
					JSONObject other = new JSONObject(lookupgridlist);
					otherImpactArray.put(other);
				}
			}
			
		}
		catch(Exception e)
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getOtherImpactgrid systemName: " + systemName +" systemEnvName: " + envName), e);
		}
		return otherImpactArray;
	}
	
	
	/**
	 * Counts associations per enabled glossary node type for one source object. Disabled nodes are
	 * skipped entirely. System-based nodes go to DEFAULT_OBJECTS and the others to CUSTOM_OBJECTS,
	 * and TOTAL_COUNT sums both lists.
	 */
	public JSONObject getAssociatedBusinessAssetsCountForMetadata(String sourceObjectId,String sourceObjectTypeId) throws Exception{
		CustomTypeHelper nodesHelper = new CustomTypeHelper();
		List<CustomTypeForm> customNodes = nodesHelper.getCustomNodes(false,"ALL");
		Map<String, String> columnFilters  = new HashMap<String, String>();
		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(userDetails);
		JSONArray defaultBGMObjects = new JSONArray();
		JSONArray customBGMObjects = new JSONArray();
		JSONObject allBgmObjectsAndTotalCount = new JSONObject();
		int totalCount = 0;
		for(CustomTypeForm cForm:customNodes){
			if(cForm.isEnabled() && cForm.isSystemBased()){
				JSONObject bgmAssetCountObject = new JSONObject();
				int count = adsAssociationHelper.getCountAssociationData("",columnFilters,sourceObjectId,sourceObjectTypeId,Integer.toString(cForm.getObjectTypeId()));
				bgmAssetCountObject.put("OBJECT_TYPE_ID",cForm.getObjectTypeId());
				bgmAssetCountObject.put("OBJECT_NAME",cForm.getName());
				bgmAssetCountObject.put("COUNT",count);
				defaultBGMObjects.put(bgmAssetCountObject);
				totalCount = totalCount+count;
				// BT_COUNT, BR_COUNT and BP_COUNT are set only when an enabled system-based node
				// has that type id, so callers must allow these keys to be absent.
				if(AMMObjectTypes.BGM_TERM_ID.equals(Integer.toString(cForm.getObjectTypeId())))
				{
					allBgmObjectsAndTotalCount.put("BT_COUNT",count);
				}
				else if(AMMObjectTypes.BGM_RULE_ID.equals(Integer.toString(cForm.getObjectTypeId())))
				{
					allBgmObjectsAndTotalCount.put("BR_COUNT",count);
				}
				else if(AMMObjectTypes.BGM_POLICY_ID.equals(Integer.toString(cForm.getObjectTypeId())))
				{
					allBgmObjectsAndTotalCount.put("BP_COUNT",count);
				}
			}
			if(cForm.isEnabled() && !cForm.isSystemBased()){
				JSONObject bgmAssetCountObject = new JSONObject();
				int count = adsAssociationHelper.getCountAssociationData("",columnFilters,sourceObjectId,sourceObjectTypeId,Integer.toString(cForm.getObjectTypeId()));
				bgmAssetCountObject.put("OBJECT_TYPE_ID",cForm.getObjectTypeId());
				bgmAssetCountObject.put("OBJECT_NAME",cForm.getName());
				bgmAssetCountObject.put("COUNT",count);
				// The key is name@typeId@CUSTOM_OBJECT, for example "Metric@105@CUSTOM_OBJECT" for
				// a node named Metric with type id 105.
				bgmAssetCountObject.put("CUSTOM_OBJECT_KEY",cForm.getName()+ "@" + cForm.getObjectTypeId() + "@CUSTOM_OBJECT");
				customBGMObjects.put(bgmAssetCountObject);
				totalCount = totalCount+count;
			}
		}
		allBgmObjectsAndTotalCount.put("DEFAULT_OBJECTS",defaultBGMObjects);
		allBgmObjectsAndTotalCount.put("CUSTOM_OBJECTS",customBGMObjects);
		allBgmObjectsAndTotalCount.put("TOTAL_COUNT",totalCount);
		return allBgmObjectsAndTotalCount;
	}
	
	/**
	 * Builds one row per object associated with the source. The target type id picks the branch by
	 * exact string match, and any id that is not a glossary or system-manager type is treated as a
	 * custom object type.
	 */
	public JSONArray getAssociatedBusinessAssetsForMetadata(String sourceObjectId,String sourceObjectTypeId,String targetObjectTypeId) throws Exception{		
		Map<String, String> columnFilters  = new HashMap<String, String>();
		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(userDetails);
		ADSAssociation associationsList = adsAssociationHelper.getAssociationData(sourceObjectId, sourceObjectTypeId, targetObjectTypeId);
		JSONArray associatedObjects = new JSONArray();
		if(targetObjectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)){
			for(BusinessTermVo btTermVo:associationsList.getAssociatedBusinessTerms()){
				JSONObject btJson = new JSONObject();
				// catalogname is the last "/" segment of the hierarchy, so "Finance/Sales/Revenue"
				// gives "Revenue". split drops trailing empty segments, so "Finance/Sales/" gives
				// "Sales". The hierarchy must hold at least one non-slash character, or the array
				// is empty and indexing length-1 fails.
				String[] lastCatalogHierarchy = btTermVo.getTermHierarchy().split("/");
				btJson.put("qualifiername", btTermVo.getQualifierName());
				btJson.put("relationshipname", btTermVo.getForwardTitle());
				btJson.put("assetname", btTermVo.getBusinessTermName());
				btJson.put("catalogname", lastCatalogHierarchy[lastCatalogHierarchy.length-1]);
				// A null description or definition is written as "" so the key is always present
				// in the row.
				btJson.put("description", btTermVo.getDescription()==null?"":btTermVo.getDescription());
				btJson.put("defination", btTermVo.getDefinition()==null?"":btTermVo.getDefinition());
				btJson.put("cataloghierarchy", btTermVo.getTermHierarchy());
				associatedObjects.put(btJson);
			}			
		}else if(targetObjectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)){
			for(BusinessRuleForm bRuleForm:associationsList.getAssociatedBRules()){
				JSONObject btJson = new JSONObject();
				String[] lastCatalogHierarchy = bRuleForm.getRuleHierarchy().split("/");
				btJson.put("qualifiername", bRuleForm.getQualifierName());
				btJson.put("relationshipname", bRuleForm.getForwardTitle());
				btJson.put("assetname", bRuleForm.getName());
				btJson.put("description", bRuleForm.getDescription()==null?"":bRuleForm.getDescription());
				btJson.put("defination", bRuleForm.getDefinition()==null?"":bRuleForm.getDefinition());
				btJson.put("catalogname", lastCatalogHierarchy[lastCatalogHierarchy.length-1]);
				btJson.put("cataloghierarchy", bRuleForm.getRuleHierarchy());
				associatedObjects.put(btJson);
			}
		}else if(targetObjectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)){
			for(BusinessPolicyForm bPolicyForm:associationsList.getAssociatedBPolicies()){
				JSONObject btJson = new JSONObject();
				String[] lastCatalogHierarchy = bPolicyForm.getPolicyHierarchy().split("/");
				btJson.put("qualifiername", bPolicyForm.getQualifierName());
				btJson.put("relationshipname", bPolicyForm.getForwardTitle());
				btJson.put("assetname", bPolicyForm.getName());
				btJson.put("description", bPolicyForm.getDescription()==null?"":bPolicyForm.getDescription());
				btJson.put("defination", bPolicyForm.getDefinition()==null?"":bPolicyForm.getDefinition());
				btJson.put("catalogname", lastCatalogHierarchy[lastCatalogHierarchy.length-1]);
				btJson.put("cataloghierarchy", bPolicyForm.getPolicyHierarchy());
				associatedObjects.put(btJson);
			}
		}else if(targetObjectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)||targetObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)||targetObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)||targetObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)){
			// Technical metadata rows carry system, environment, table and column names plus
			// isFromMetadata=true instead of asset and catalog fields.
			for(TechnicalMetadata technicalMetadata:associationsList.getAssociatedTecnicalmetadata()){
				JSONObject btJson = new JSONObject();
				btJson.put("qualifiername", technicalMetadata.getQualifierName());
				btJson.put("relationshipname", technicalMetadata.getForwardTitle());
				btJson.put("systemName", technicalMetadata.getSystemName());
				btJson.put("envName", technicalMetadata.getEnvironmentName());
				btJson.put("tableName", technicalMetadata.getTableName());
				btJson.put("columnName", technicalMetadata.getColumnName());
				btJson.put("isFromMetadata", true);
				associatedObjects.put(btJson);
			}
		}else{
			for(CustomObjectForm customObjectForm:associationsList.getAssociatedCustomObjects()){
				JSONObject btJson = new JSONObject();
				String[] lastCatalogHierarchy = customObjectForm.getObjectHierarchy().split("/");
				btJson.put("qualifiername", customObjectForm.getQualifierName());
				btJson.put("relationshipname", customObjectForm.getForwardTitle());
				btJson.put("assetname", customObjectForm.getName());
				btJson.put("description", customObjectForm.getDescription()==null?"":customObjectForm.getDescription());
				btJson.put("defination", customObjectForm.getDefinition()==null?"":customObjectForm.getDefinition());
				btJson.put("catalogname", lastCatalogHierarchy[lastCatalogHierarchy.length-1]);
				btJson.put("cataloghierarchy", customObjectForm.getObjectHierarchy());
				associatedObjects.put(btJson);
			}
		}
		return associatedObjects;
	}
}
