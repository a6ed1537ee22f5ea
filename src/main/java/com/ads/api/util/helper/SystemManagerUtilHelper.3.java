package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.TriggerUtil;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.MD5Util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for the System Manager API that adds tables to an environment and reads tables and
 * environment names back from the repository database.
 */
public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;

	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	/**
	 *
	 * Method addSMTable.
	 *
	 * @param table
	 *            SMTable
	 * @return RequestStatus
	 * @throws DaoException
	 *             the dao exception
	 */
	public RequestStatus addSMTable(final SMTable table) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null,pstm1 = null;
		ResultSet rs = null ;
		int result = 0;
		TablesVo.DataBaseSchemaType dbType = null;
		final RequestStatus requestStatus = new RequestStatus();
		final CommonDao commonDAO = new CommonDao();
		final Timestamp timeStamp =  commonDAO.getDateTime();;

		try {
			final String createdBy = _systemManagerUtil.getUserDetails().getUserId();
			final int environmentId = table.getEnvironmentId();
			String tableName = table.getTableName().trim();
			final String tableType = table.getTableType().toString();
			final String dataStewardName = table.getDataStewardName();
			final String fileLocation = table.getFileLocation();
			final List<SDIClassification> sdiClassificationsList = new ArrayList<>();
			String businessEntityType = table.getBusinessEntityType();

			if ((environmentId < 1) || "".equals(tableName.trim()) || (null == tableName)
					|| (null == tableType || "".equals(tableType.trim())) || (null == createdBy || "".equals(createdBy.trim()))) {

				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("EnvironmentId, TableName and TableType are Mandatory ");
				return requestStatus;
			}

			// The allowed set includes most punctuation but leaves out single quote, comma and
			// question mark, as the message states.
			final String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\.#/@\\$&{}\\[\\]<>:;=\\+\\*\\(\\)\\%\\^\\~\\`\\|\\\\\\!\\\"-]+)$";

			if (!tableName.matches(pattern)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Table Name will not allow special characters single quote('), comma(,) and question mark(?)");
				return requestStatus;
			}
			// The length limit is checked after the pattern, so an over-long name that also holds
			// a forbidden character gets the pattern message.
			if (tableName.length() > 255) {
				return new RequestStatus(false,"Table Name will not allow more than 255 Characters");
			}

			if (dataStewardName != null && !"".equals(dataStewardName)) {
				if(!isDataStewardNameExist(dataStewardName)) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid DataSteward Name");
					return requestStatus;
				}
			}
			// Classifications are resolved by name through MastersBag. Names without a positive id
			// are dropped silently and never reach the insert.
			table.getSDIClassifications().forEach(sdiClassification -> {
				String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,sdiClassification.getName());
				if (!ApplicationUtil.isNullOrEmpty(id) && ApplicationUtil.parseInt(id) > 0) {
					sdiClassification.setId(ApplicationUtil.parseInt(id));
					sdiClassificationsList.add(sdiClassification);
				}
			});
			// The flag is "Y" when at least one classification was resolved, and "N" otherwise.
			String sdiFlag = "N";
			if (sdiClassificationsList.size() > 0)
				sdiFlag = "Y";

			if(!ApplicationUtil.isNullOrEmpty(businessEntityType)) {
				// Business Entity Type is checked only when it is non-empty, and must then be 3 to
				// 50 characters from this set.
				final String patternBET ="^([&\\_\\[\\]\\p{L}\\p{M}\\p{N}@#$%*()+{}'\\s-]+)$" ;
				if (!businessEntityType.matches(patternBET)){
					return new RequestStatus(false, "Business Entity Type will not allow special characters Except @$#%*{}[]+&/_()and-");
				}
				if(businessEntityType.length()< 3 || businessEntityType.length() > 50 ){
					return new RequestStatus(false, "Business Entity Type must contain 3 to 50 characters");
				}
			}else {
				// This branch is reached only when the value is null or empty, so trimming does
				// not change its validity.
				businessEntityType = businessEntityType != null ? businessEntityType.trim() : businessEntityType;
			}

			// The File Location limit depends on the repository database: 4000 characters for
			// Oracle and 8000 for SQL Server. No limit is checked for other types.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE
					&& fileLocation.length() > 4000) {
				return new RequestStatus(false,"File Location will not allow more than 4000 Characters");
			}
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER
					&& fileLocation.length() > 8000) {
				return new RequestStatus(false,"File Location will not allow more than 8000 Characters");
			}

			SMEnvironment environment = null;
			try {
				final SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
				environment = environmentHelper.getEnvironmentById(environmentId);
				dbType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(environment.getDatabaseType());
				// Environments of these three types need an explicit schema. The placeholder
				// "DefaultSchema" is refused for them.
				if ((dbType.toString().equals("MapR") || dbType.toString().equals("Cloudera") || dbType.toString().equals("HortonWorks"))
						&& table.getSchemaName().equalsIgnoreCase("DefaultSchema")) {
					return new RequestStatus(false," SchemaName is  Mandatory ");
				}
				// ETL environments accept only COMPONENT tables, and every other environment
				// rejects COMPONENT.
				if (environment.getDatabaseType().equals("ETL") && !table.getTableType().name().equals(SMTable.SMTableType.COMPONENT.name())) {
					return new RequestStatus(false, "Table type must be Component");
				} else if(!environment.getDatabaseType().equals("ETL") && table.getTableType().name().equals(SMTable.SMTableType.COMPONENT.name())){
					return new RequestStatus(false, "Table type must be Table/View/Synonym");
				}
				// Passive environments are read-only for new tables.
				if (environment.getStatus().equals("Passive")) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Cannot Add Table for Passive environment");
					return requestStatus;
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}finally {
				// Any failure while loading the environment is logged above and leaves environment
				// null. The call then ends here with this message, so the code below can rely on a
				// non-null environment.
				if (environment == null) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Proper EnvironmentId is Mandatory ");
					return requestStatus;
				}
			}

			// Prefix the schema only when the name has no dot and a real schema was given. For
			// example, schema SALES and name ORDERS become SALES.ORDERS. When dbType is NONE the
			// name is left unchanged.
			if (!tableName.contains(".") && !(table.getSchemaName().equalsIgnoreCase("DefaultSchema"))) {
				String schemaname = "";
				if(!(dbType.equals(TablesVo.DataBaseSchemaType.NONE)))
					schemaname = table.getSchemaName()+".";
				else
					schemaname = "";
				tableName = schemaname+tableName;
			}

			// When no declaration path is given it defaults to a slash plus the final name, for
			// example "/SALES.ORDERS". The MD5 of this path is stored alongside it in the insert.
			String declarationPath = "";
			if(!table.getDeclarationPath().equals("")) {
				declarationPath = table.getDeclarationPath() ;
			}else {
				declarationPath = "/"+tableName;
			}

			// The duplicate check runs on the final, possibly schema-prefixed name and on the
			// resolved declaration path, so it matches what is inserted below.
			final SMTable smTable = getSMTable(environmentId, tableName, declarationPath);
			if (null != smTable && smTable.getTableId() > 0) {
				requestStatus.setRequestSuccess(false);
				String tbleType = environment.getDatabaseType().equals("ETL") ? "Component" : "Table" ;
				requestStatus.setStatusMessage(tbleType+" Name Already Exists");
				return requestStatus;
			}
			// ignore schema if its 'DefaultSchema'
			if (ApplicationUtil.isNullOrEmpty(table.getSchemaName(), true) || table.getSchemaName().equalsIgnoreCase("DefaultSchema"))
				table.setSchemaName("[No Schema]");

			con = ADSConnectionPool.getConnection();

			// STM_ID is named as the generated key column so that getGeneratedKeys returns the new
			// table id.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.addsmtable"),
					new String[] { "STM_ID" });

			// These are positional parameters and must follow the column order of the addsmtable
			// query exactly. Adding or removing a column means updating every later setter.
			int pos = 1;
			pstm.setInt(pos++, environment.getSystemId());
			pstm.setString(pos++, tableName);
			pstm.setString(pos++, environment.getSystemEnvironmentName());
			pstm.setString(pos++, table.getTableDefinition());
			pstm.setTimestamp(pos++, timeStamp);
			pstm.setString(pos++, createdBy);
			pstm.setTimestamp(pos++, timeStamp);
			pstm.setString(pos++, createdBy);
			pstm.setInt(pos++, table.getTotalRowsCount());
			pstm.setString(pos++, tableType);
			pstm.setString(pos++, table.getLogicalTableName());
			pstm.setInt(pos++, 1);
			pstm.setString(pos++, table.getActualTableName());
			pstm.setString(pos++, table.getTableReferenceId());
			pstm.setString(pos++, table.getUserDefined1());
			pstm.setString(pos++, table.getUserDefined2());
			pstm.setString(pos++, table.getUserDefined3());
			pstm.setString(pos++, table.getUserDefined4());
			pstm.setString(pos++, table.getUserDefined5());
			pstm.setString(pos++, table.isUsedInGapAnalysis() ? "Y" : "N");
			pstm.setString(pos++, table.getTableComments());
			pstm.setString(pos++, table.getUserDefined6());
			pstm.setString(pos++, table.getUserDefined7());
			pstm.setString(pos++, table.getUserDefined8());
			pstm.setString(pos++, table.getUserDefined9());
			pstm.setString(pos++, table.getUserDefined10());
			pstm.setString(pos++, table.getFileType());
			pstm.setString(pos++, fileLocation);
			pstm.setString(pos++, table.getTableClass());
			pstm.setString(pos++, table.getTableAlias());
			pstm.setString(pos++, "Active"); // status
			pstm.setString(pos++, table.isRootTable() ? "Y" : "N");
			pstm.setInt(pos++, environmentId);
			// The steward name is looked up again here. A name that does not exist is stored as
			// null rather than as text.
			pstm.setString(pos++,
					isDataStewardNameExist(table.getDataStewardName()) ? table.getDataStewardName() : null);
			pstm.setString(pos++, "S");
			pstm.setString(pos++, table.getExpandedLogicalName());
			pstm.setString(pos++, declarationPath);
			pstm.setString(pos++, MD5Util.getMd5String(declarationPath) );
			pstm.setInt(pos++, table.getDataProfileScoreId());
			pstm.setString(pos++, businessEntityType);
			pstm.setString(pos++, sdiFlag);
			pstm.setString(pos++, null);
			pstm.setString(pos++, null);
			pstm.setString(pos++,
					(!dbType.equals(TablesVo.DataBaseSchemaType.NONE) ? table.getSchemaName() : null));
			pstm.setString(pos++, table.getPhysicalTableName());
			result = pstm.executeUpdate();

			if (result > 0) {
				rs = pstm.getGeneratedKeys();
				// tableId stays -1 if the driver returns no key. In that case the creation trigger
				// below is not fired.
				int tableId = -1;
				if(rs.next()) {
					tableId = rs.getInt(1);
				}


				if(sdiClassificationsList.size() > 0) {
					List<SDIAssociation> sdiAssociationsList = copyToSensitiveDataIndicators(sdiClassificationsList);
					SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
					// The SDI associations are written with the same connection as the table
					// insert.
					sdiAssociationsDao.insertorUpdateSDIAssociation(tableId,Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),sdiAssociationsList,con,true);

				}
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Table Added Successfully");
				if (tableId > -1) {
					TriggerUtil.onTrigger(tableId, ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, _systemManagerUtil.getUserDetails().getUserId());
				}
			} else
				requestStatus.setRequestSuccess(false);

		} catch (DaoException | NumberFormatException | SQLException sqlException) {
			requestStatus.setStatusMessage(sqlException.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(sqlException.getMessage());
			// Unique-key failures are matched by message text, covering the SQL Server constraint
			// name and the generic "unique constraint" wording. Both become one readable message.
			if (sqlException.getMessage().contains("Violation of UNIQUE KEY constraint 'UK_SYSID_ENV_TAB_NAME'") || sqlException.getMessage().contains("unique constraint"))
				requestStatus.setStatusMessage("Table Name Already Exists");
		} finally {
			ADSConnectionPool.release(rs, pstm1, con);
			ADSConnectionPool.release(pstm);
		}
		return requestStatus;
	}

	/**
	 * Returns every table of the given system and environment name, or only root tables when
	 * loadRootTablesOnly is set. On an SQL or JSON error the rows read so far are returned and the
	 * error is only logged. systemID must parse as an integer.
	 */
	public ArrayList<SMTable> retrieveTables(final String systemID, final String envName, final boolean loadRootTablesOnly) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final ArrayList<SMTable> tablesList = new ArrayList<>();
		SMTable tablesVo = null;
		try {
			SMEnvironment smEnv = getEnvironment(Integer.parseInt(systemID),envName);
			WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());
			int envId = smEnv.getEnvironmentId();
			con = ADSConnectionPool.getConnection();

			 if (loadRootTablesOnly) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.selecttableswhrsysidndenv.roottables"));
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.selecttableswhrsysidndenv"));
			}
			pstm.setFetchSize(1000);
			// The first parameter is the object type id used by the query, followed by the system
			// id and the environment name.
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstm.setInt(2, Integer.parseInt(systemID));
			pstm.setString(3, envName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				tablesVo = new SMTable();
				tablesVo.setSystemId(Integer.parseInt(systemID));
				tablesVo.setSystemEnvironmentName(envName);
				tablesVo.setTableName(rs.getString("TABLE_NAME"));
				tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
				tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				tablesVo.setAuditHistory(auditHistory);
				tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
				// The table type is always set to TABLE here, whatever is stored.
				tablesVo.setTableType(SMTable.SMTableType.TABLE);
				tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
				tablesVo.setTableId(rs.getInt("STM_ID"));
				tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
				tablesVo.setEnvironmentId(envId);
				tablesVo.setUserDefined1(rs.getString("USER_DEFINED1"));
				tablesVo.setUserDefined2(rs.getString("USER_DEFINED2"));
				tablesVo.setUserDefined3(rs.getString("USER_DEFINED3"));
				tablesVo.setUserDefined4(rs.getString("USER_DEFINED4"));
				tablesVo.setUserDefined5(rs.getString("USER_DEFINED5"));
				tablesVo.setUserDefined6(rs.getString("USER_DEFINED6"));
				tablesVo.setUserDefined7(rs.getString("USER_DEFINED7"));
				tablesVo.setUserDefined8(rs.getString("USER_DEFINED8"));
				tablesVo.setUserDefined9(rs.getString("USER_DEFINED9"));
				tablesVo.setUserDefined10(rs.getString("USER_DEFINED10"));
				tablesVo.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				tablesVo.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				tablesVo.setFileLocation(rs.getString("FILE_LOCATION"));
				// SDI associations are loaded by a separate query for each row.
				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(tablesVo.getTableId(),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),null,false);
				List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
				tablesVo.setSDIClassifications(sdiClassifications);
				// When the row carries no workflow status, the status title is taken from the
				// workflow history if one exists.
				if (StringUtils.isEmpty(rs.getString("STATUS_TITLE"))){
					JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(tablesVo.getTableId(),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
					if (statusFromHistory != null && statusFromHistory.has("statusTitle"))
						tablesVo.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
				}
				tablesList.add(tablesVo);
			}
		} catch (SQLException | JSONException e) {

			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tablesList;
	}

	/**
	 * Returns a map with the keys "envName" and "systemId" for the environment. It returns null
	 * when no row matches or the query fails.
	 */
	public HashMap<String, String> getSMEnvironmentName(final int environmentId) {
		HashMap<String, String> hm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getsmnameandsysidbyenvid"));
			pstm.setInt(1, environmentId);

			rs = pstm.executeQuery();
			if (rs.next()) {
				hm = new HashMap<>();
				hm.put("envName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				hm.put("systemId", rs.getString("SYSTEM_ID"));
			}
		} catch (SQLException e) {

			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return hm;
	}

}
