package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.util.MD5Util;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.systemmanager.vo.TablesVo.DataBaseSchemaType;
import com.brivonix.util.DBProperties;
import java.sql.SQLException;
import java.sql.Timestamp;
import com.ads.api.util.TriggerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.exceptions.DaoException;
import java.util.HashMap;
import org.json.JSONException;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.systemmanager.dao.SystemResourceDao;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import org.codehaus.jackson.map.ObjectMapper;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.sm.SMSystem;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.systemmanager.util.SystemHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import java.sql.Blob;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Date;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.SaferFile;
import java.io.File;
import org.json.JSONArray;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import org.codehaus.jackson.map.SerializationConfig;
import com.ads.api.beans.common.Node;
import com.ads.forms.SystemDocumentForm;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.brivonix.util.DatabaseUtilDAO;
import java.io.IOException;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.PlatformGateKeeper;
import org.codehaus.jackson.type.TypeReference;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.DatabaseUtil;
import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.CSVUtil;
import com.ads.mm.db.util.DBUtil;
import com.ads.mm.db.util.DBUtilFactory;
import com.ads.mm.db.util.JSONUtil;
import com.ads.mm.excel.ExcelUtil;
import com.ads.mm.excel.ExcelUtilHelper;
import com.ads.mm.xml.cwm.CWMUtil;
import com.ads.mm.xml.erwin.ERWinUtil;
import com.ads.mm.xml.erwin9.ERWin9Util;
import com.ads.mm.xml.umlxmi.UMLXMIUtil;
import com.ads.mm.xml.xsd.XSDUtil;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.DocumentUtil;
import com.ads.sm.dao.IndexDAO;
import com.ads.sm.helper.IndexHelper;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import java.util.stream.Collectors;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.google.common.collect.Lists;
import com.brivonix.util.ApplicationConstants;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import com.ads.api.xml.util.SMXMLUtil;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemManagerUtilHelper {


    private SystemManagerUtil _systemManagerUtil;
    private static final Logger logger = LogManager
            .getLogger(SystemManagerUtilHelper.class.getName());
    public SystemManagerUtilHelper(SystemManagerUtil _systemManagerUtil) {

        this._systemManagerUtil = _systemManagerUtil;
    }

    public ArrayList<SMColumn>     retrieveColumns(String systemID, String envName, String tableName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList<SMColumn> tablesList = new ArrayList<>();
        SMColumn tableColumnVo = null;
        try {
           // A non-numeric systemID throws NumberFormatException before any connection is taken,
           // and the method returns an empty list.
           int envId = _systemManagerUtil.getEnvironmentId(Integer.parseInt(systemID) , envName);
           SMTable tableVo =  _systemManagerUtil.getTableByEnvironmentId(envId,tableName);
           int tableId;
           // If no table matches the environment and name, tableVo is null. The
           // NullPointerException lands in the catch below and yields an empty list.
           tableId = tableVo.getTableId();
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.ads.api.util.helper.smutilhelper.retrieveColumnsbysysidenvnameandtabname"));
            // This is only a hint to the driver to fetch rows in batches of 1000. It does not
            // limit how many columns are returned.
            pstm.setFetchSize(1000);
            // The object type id is bound as a string here, but it is parsed with Integer.parseInt
            // further down. It must stay a numeric string, or every row fails once it reaches the
            // SDI lookup.
            pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
            pstm.setInt(2, Integer.parseInt(systemID));
            pstm.setString(3, envName);
            pstm.setString(4,tableName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                tableColumnVo = new SMColumn();
                tableColumnVo.setColumnId(rs.getInt("STCM_ID"));
                tableColumnVo.setColumnPrecision(rs.getString("COL_PRECISION"));
                tableColumnVo.setColumnScale(rs.getString("COL_SCALE"));
                tableColumnVo.setColumnDBDefaultValue(rs
                        .getString("COL_DB_DEFAULT_VALUE"));
                tableColumnVo.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
                tableColumnVo.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
                tableColumnVo.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
                tableColumnVo.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
                tableColumnVo.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
                tableColumnVo.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
                tableColumnVo.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
                tableColumnVo.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
                tableColumnVo.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                tableColumnVo.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
                tableColumnVo.setMaximumValue(rs.getString("MAX_VALUE"));
                tableColumnVo.setMinimumValue(rs.getString("MIN_VALUE"));
                tableColumnVo.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                tableColumnVo.setUserDefined1(rs.getString("USER_DEFINATION1"));
                tableColumnVo.setUserDefined2(rs.getString("USER_DEFINATION2"));
                tableColumnVo.setUserDefined3(rs.getString("USER_DEFINATION3"));
                tableColumnVo.setUserDefined4(rs.getString("USER_DEFINATION4"));
                tableColumnVo.setUserDefined5(rs.getString("USER_DEFINATION5"));
                tableColumnVo.setUserDefined6(rs.getString("USER_DEFINATION6"));
                tableColumnVo.setUserDefined7(rs.getString("USER_DEFINATION7"));
                tableColumnVo.setUserDefined8(rs.getString("USER_DEFINATION8"));
                tableColumnVo.setUserDefined9(rs.getString("USER_DEFINATION9"));
                tableColumnVo.setUserDefined10(rs.getString("USER_DEFINATION10"));
                tableColumnVo.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
                tableColumnVo.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
                tableColumnVo.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
                // An unknown or null TYPE value throws here. That ends the loop, and the columns
                // already added are still returned.
                tableColumnVo.setColumnType(SMColumn.SMColumnType.valueOf(rs.getString("TYPE")));
                // The table id and name come from the lookup and the arguments, not from the row.
                // All returned columns therefore share them.
                tableColumnVo.setTableId(tableId);
                tableColumnVo.setTableName(tableName);
                tableColumnVo.setColumnName(rs.getString("COLUMN_NAME"));
                tableColumnVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                tableColumnVo.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
                tableColumnVo.setColumnDatatype(rs.getString("COL_DATATYPE"));
                tableColumnVo.setColumnLength(rs.getString("COL_LENGTH"));
                tableColumnVo.setColumnDefinition(rs.getString("COL_DEF"));
                tableColumnVo.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                tableColumnVo.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                tableColumnVo.setColumnClass(rs.getString("COLUMN_CLASS"));
                tableColumnVo.setAuditHistory(auditHistory);
                tableColumnVo.setInsertOrder(rs.getInt("INSERT_ORDER"));
                tableColumnVo.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
                tableColumnVo.setStorageType(rs.getString("STORAGE_TYPE"));
				
				// SDI_DESCRIPTION is read twice. A null leaves the description at whatever value
				// SMColumn starts with.
				if(rs.getString("SDI_DESCRIPTION")!=null){
                    tableColumnVo.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
                }

				// A new DAO and one extra query run for every column row, so the cost grows with
				// the column count.
				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
                List<SDIAssociation> sdiAssociationsList =  sdiAssociationsDao.getSDIAssociations(tableColumnVo.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null, false);
				List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
				tableColumnVo.setSDIClassifications(sdiClassifications);
		
                tableColumnVo.setWorkflowStatus(rs.getString("STATUS_TITLE"));
                // Without a current status, fall back to the latest status in the workflow history
                if(org.apache.commons.lang.StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
                    WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());
                    JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(tableColumnVo.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
					// With no history, or no statusTitle key, the status stays null or empty.
					if (statusFromHistory != null) {
						if(statusFromHistory.has("statusTitle")) {
                            tableColumnVo.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
                        }
					}
                }
                tablesList.add(tableColumnVo);
            }
        } catch (Exception exception) {
            logger.error(exception.getMessage(), exception);
        } finally {
            // Resources are released on every path. rs and pstm may still be null if the failure
            // came before they were assigned.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tablesList;
    }

    /**
     * Success is reported only when at least one row was deleted. No matching row gives
     * requestSuccess false with no message.
     */
    public com.brivonix.util.RequestStatus   deletefromSystemTableMetadata(String tableName, int systemId, String envName) {
        Connection con = null;
        PreparedStatement pstm = null;
        int result = 0;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.ads.api.util.helper.smutilhelper.delttablemetadatabysysidenvnameandtabname"));
            pstm.setString(1, tableName);
            pstm.setInt(2, systemId);
            pstm.setString(3, envName);
            result = pstm.executeUpdate();
            if (result > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Table Deleted Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (Exception e) {
            requestStatus.setStatusMessage(e.getMessage());
        } finally {
            // No result set is opened for an update, so null is passed for it.
            ADSConnectionPool.release(null, pstm, con);
        }
            return requestStatus;

    }

   /**
    * This follows the same rules as the table delete: success only when rows were affected, and an
    * exception sets only the message. No success message is set here.
    */
   public com.brivonix.util.RequestStatus deletefromSystemTableColumnMetadata(String tableName, int systemId, String envName) {
       Connection con = null;
       PreparedStatement pstm = null;
       int result = 0;
       RequestStatus requestStatus = new RequestStatus<>();
       try {
           con = ADSConnectionPool.getConnection();
           pstm = con.prepareStatement(QueryReader
                   .getDBQuery("com.ads.api.util.helper.smutilhelper.deltcolmetadatabysysidenvnameandtabname"));
           pstm.setString(1, tableName);
           pstm.setInt(2, systemId);
           pstm.setString(3, envName);
           result = pstm.executeUpdate();
           if (result > 0) {
               requestStatus.setRequestSuccess(true);
           } else {
               requestStatus.setRequestSuccess(false);
           }
       } catch (Exception e) {
           requestStatus.setStatusMessage(e.getMessage());
       } finally {
           ADSConnectionPool.release(null, pstm, con);
       }
       return requestStatus;
   }
	
	public RequestStatus updateTableMetaData(SMTable tableVo, boolean useReferenceId) throws SQLException {
		Connection con = null;
		PreparedStatement pstm = null;
		int result = 0;
		RequestStatus requestStatus = new RequestStatus<>();
		CommonDao common = new CommonDao();
		DataBaseSchemaType dbType = null;
		SMEnvironment environment = null;
		Timestamp timeStamp = common.getDateTime();
		try {
			String lastModifiedBy = _systemManagerUtil.getUserDetails().getUserId();
			int getEnvironmentId = tableVo.getEnvironmentId();
			String tableName = tableVo.getTableName();
			String tableType = tableVo.getTableType().toString();
			String fileLocation = tableVo.getFileLocation();
			SystemEnvironmentDao sysenv = new SystemEnvironmentDao();
			environment = sysenv.getEnvironmentById(getEnvironmentId, true);
			dbType = DataBaseSchemaType.getDataBaseSchemaType(environment.getDatabaseType());
			int getTableId = tableVo.getTableId();
			String businessEntityType = tableVo.getBusinessEntityType();
			if (tableName == null || "".equals(tableName.trim()) || tableType == null || "".equals(tableType.trim())) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("TableName and TableType are Mandatory ");
				return requestStatus;
			}

			// For these Hadoop-style environment types an explicit schema is required, so the
			// placeholder "DefaultSchema" is rejected here before it is normalised below.
			if ((dbType.toString().equals("MapR") || dbType.toString().equals("Cloudera")
					|| dbType.toString().equals("HortonWorks"))) {

				if (tableVo.getSchemaName().equalsIgnoreCase("DefaultSchema")) {

					return new RequestStatus<>(false, " SchemaName is  Mandatory ");
				}
			}
			// ETL environments accept only COMPONENT tables, and COMPONENT is accepted only in ETL
			// environments.
			if (environment.getDatabaseType().equals("ETL")
					&& !tableVo.getTableType().name().equals(SMTable.SMTableType.COMPONENT.name())) {
				return new RequestStatus<>(false, "Table type must be Component");
			}
			if (!environment.getDatabaseType().equals("ETL")
					&& tableVo.getTableType().name().equals(SMTable.SMTableType.COMPONENT.name())) {
				return new RequestStatus<>(false, "Table type must be Table/View/Synonym");
			}
			if (environment.getStatus().equals("Passive")) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Cannot update table for passive environment");
				return requestStatus;
			}

			// A missing or placeholder schema is stored as "[No Schema]"; for dbType NONE the
			// schema bind is null regardless.
			if (ApplicationUtil.isNullOrEmpty(tableVo.getSchemaName(), true)
					|| tableVo.getSchemaName().equalsIgnoreCase("DefaultSchema")) {
				tableVo.setSchemaName("[No Schema]");
			}

			// The id checks run after the environment lookup, which already used the environment
			// id.
			if (getEnvironmentId < 1 || getTableId < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("EnvironmentId and TableId are Mandatory ");
				return requestStatus;
			}

			if (useReferenceId) {
				String getTableRef_id = tableVo.getTableReferenceId();

				if (getTableRef_id == null || "".equals(getTableRef_id.trim())) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Table ReferenceId is Mandatory ");
					return requestStatus;
				}

			}

			String dataStewardName = tableVo.getDataStewardName();
			/* Data Steward validation */
			if (dataStewardName != null && !"".equals(dataStewardName) && !isDataStewardNameExist(dataStewardName)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid DataSteward Name");
				return requestStatus;

			}
			/* Table Name Validation */
			String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\.#/@\\$&{}\\[\\]<>:;=\\+\\*\\(\\)\\%\\^\\~\\`\\|\\\\\\!\\\"-]+)$";
			// The allowed set excludes single quote, comma and question mark, matching the
			// message; letters, marks and digits from any script pass.
			if (!(tableName.matches(pattern))) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(
						"Table Name will not allow special characters single quote('), comma(,) and question mark(?)");
				return requestStatus;
			} else {

				if (!ApplicationUtil.isNullOrEmpty(businessEntityType)) {
					String patternBET="^([&\\_\\[\\]\\p{L}\\p{M}\\p{N}@#$%*()+{}'\\s-]+)$";
					if (!businessEntityType.matches(patternBET)) {
						return new RequestStatus<>(false, "Business Entity Type will not allow special characters Except @$#%*{}[]+&/_()and-");
					} else if (businessEntityType.length() < 3 || businessEntityType.length() > 50) {
						return new RequestStatus<>(false, "Business Entity Type must contain 3 to 50 characters");
					}
				} else
					businessEntityType = businessEntityType != null ? businessEntityType.trim() : businessEntityType;
			}
			// The file location limit depends on the repository database, 4000 characters on
			// Oracle and 8000 on SQL Server; other databases get no check here.
			if ((ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					&& (fileLocation.length() > 4000)) {

				return new RequestStatus<>(false, "File Location will not allow more than 4000 Characters");

			}
			if ((ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
					&& (fileLocation.length() > 8000)) {
				return new RequestStatus<>(false, "File Location will not allow more than 8000 Characters");

			}
			List<SDIClassification> sdiClassificationsList = new ArrayList<>();
			// Only classifications whose name resolves to a positive master id are kept and get
			// that id set; unknown names are dropped silently.
			tableVo.getSDIClassifications().forEach(sdiClassification -> {

				String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
				if (!ApplicationUtil.isNullOrEmpty(id) && ApplicationUtil.parseInt(id) > 0) {
					sdiClassification.setId(ApplicationUtil.parseInt(id));
					sdiClassificationsList.add(sdiClassification);
				}

			});
			// The flag is "Y" only when at least one classification resolved, and associations are
			// written only in that case.
			String sdiFlag = sdiClassificationsList.size() > 0 ? "Y" : "N";

			SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
			// The stored row supplies the previous name and declaration path; both are needed
			// later to detect a rename, to rewrite column paths and to sync mapping specs.
			SMTable existingEntity = getTable(tableVo.getTableId());
			String declartionPath = existingEntity.getDeclarationPath();
			boolean isTableNameChanged = false;
			// On a rename a blank incoming path falls back to "/" plus the new name, e.g. renaming
			// to ORDERS with no path gives "/ORDERS"; without a rename a blank path keeps the
			// stored one.
			if (!existingEntity.getTableName().equals(tableVo.getTableName())) {
				if (!"".equalsIgnoreCase(tableVo.getDeclarationPath()))
					declartionPath = tableVo.getDeclarationPath();
				else
					declartionPath = "/" + tableName;
				isTableNameChanged = true;
			} else if (!tableVo.getDeclarationPath().equals(""))
				declartionPath = tableVo.getDeclarationPath();
			new SystemEnvironmentHelper();
			SMTable smTable = this.getSMTable(tableVo.getEnvironmentId(), tableName, declartionPath);
			// A different table in the same environment with the same name and path is a
			// duplicate; matching this table's own id is allowed so an unchanged name still saves.
			if (smTable != null && smTable.getTableId() != tableVo.getTableId()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.addStatusMessage("Table Name Already Exists");
				return requestStatus;
			}
			String oldTableName = existingEntity.getTableName();
			con = ADSConnectionPool.getConnection();
			int pos=0;
			if (useReferenceId) {

				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.api.util.helper.smutilhelper.updttabmetadatbyrefidstmidenvnamesysid"));
				pos++;pstm.setString(pos, tableVo.getTableDefinition());
				pos++;pstm.setString(pos, lastModifiedBy);
				pos++;pstm.setTimestamp(
						pos, timeStamp);
				pos++;pstm.setInt(pos, tableVo.getTotalRowsCount());
				pos++;pstm.setString(
						pos, tableVo.getLogicalTableName());
				pos++;pstm.setString(pos, tableVo.getPhysicalTableName());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined1());
				pos++;pstm.setString(pos, tableVo.getUserDefined2());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined3());
				pos++;pstm.setString(pos, tableVo.getUserDefined4());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined5());
				pos++;pstm.setString(pos, tableVo.isUsedInGapAnalysis() ? "Y" : "N");
				pos++;pstm.setString(pos, tableVo.getTableComments());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined6());
				pos++;pstm.setString(pos, tableVo.getUserDefined7());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined8());
				pos++;pstm.setString(pos, tableVo.getUserDefined9());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined10());
				// The bind order must match the placeholder order of the query named by this key;
				// inserting or removing a setter shifts every later position.
				pos++;pstm.setString(pos, tableVo.getTableClass());
				pos++;pstm.setString(pos, tableVo.getTableAlias());
				pos++;pstm.setString(
						pos, tableVo.getFileType());
				pos++;pstm.setString(pos, fileLocation);
				pos++;pstm.setString(
						pos, tableVo.getTableName());
				pos++;pstm.setInt(pos, 1);
				pos++;pstm.setString(
						pos, "".equals(dataStewardName) ? null : dataStewardName);
				pos++;pstm.setString(pos, declartionPath);
				pos++;pstm.setString(
						pos, MD5Util.getMd5String(declartionPath));
				pos++;pstm.setInt(pos, tableVo.getDataProfileScoreId());
				pos++;pstm.setString(
						pos, !dbType.equals(DataBaseSchemaType.NONE) ? tableVo.getSchemaName() : null);
				pos++;pstm.setString(pos, sdiFlag);
				pos++;pstm.setInt(pos, tableVo.getSdiClassificationId());
				pos++;pstm.setString(
						pos, tableVo.getSdiDescription());
				pos++;pstm.setString(pos, tableVo.getBusinessEntityType());
				// The environment is re-read here and its system id and environment name become
				// the WHERE-clause binds, so the row updated is keyed by table id, system id and
				// environment name.
				environment = _systemManagerUtil.getEnvironment(tableVo.getEnvironmentId());
				pos++;pstm.setInt(pos, tableVo.getTableId());
				pos++;pstm.setInt(pos, environment.getSystemId());
				pos++;pstm.setString(pos, environment.getSystemEnvironmentName());
				pos++;pstm.setString(
						pos, tableVo.getTableReferenceId());

			} else {

				// Same bind sequence as the reference-id branch but without the trailing reference
				// id, so this query has one fewer placeholder.
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.api.util.helper.smutilhelper.updttabmetadatbystmidenvnameandsysid"));
				pos++;pstm.setString(pos, tableVo.getTableDefinition());
				pos++;pstm.setString(
						pos, lastModifiedBy);
				pos++;pstm.setTimestamp(pos, timeStamp);
				pos++;pstm.setInt(pos, tableVo.getTotalRowsCount());
				pos++;pstm.setString(
						pos, tableVo.getLogicalTableName());
				pos++;pstm.setString(
						pos, tableVo.getPhysicalTableName());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined1());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined2());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined3());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined4());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined5());
				pos++;pstm.setString(
						pos, tableVo.isUsedInGapAnalysis() ? "Y" : "N");
				pos++;pstm.setString(
						pos, tableVo.getTableComments());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined6());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined7());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined8());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined9());
				pos++;pstm.setString(
						pos, tableVo.getUserDefined10());
				pos++;pstm.setString(
						pos, tableVo.getTableClass());
				pos++;pstm.setString(
						pos, tableVo.getTableAlias());
				pos++;pstm.setString(
						pos, tableVo.getFileType());
				pos++;pstm.setString(
						pos, fileLocation);
				pos++;pstm.setString(
						pos, tableVo.getTableName());
				pos++;pstm.setInt(pos, 1);
				pos++;pstm.setString(
						pos, "".equals(dataStewardName) ? null : dataStewardName);
				pos++;pstm.setString(
						pos, declartionPath);
				pos++;pstm.setString(pos, MD5Util.getMd5String(declartionPath));
				pos++;pstm.setInt(
						pos, tableVo.getDataProfileScoreId());
				pos++;pstm.setString(
						pos, !dbType.equals(DataBaseSchemaType.NONE) ? tableVo.getSchemaName() : null);
				pos++;pstm.setString(
						pos, sdiFlag);
				pos++;pstm.setInt(pos, tableVo.getSdiClassificationId());
				pos++;pstm.setString(
						pos, tableVo.getSdiDescription());
				// This binds the local businessEntityType, which is trimmed when blank, while the
				// reference-id branch binds the raw value from tableVo.
				pos++;pstm.setString(
						pos, businessEntityType);
				environment = _systemManagerUtil.getEnvironment(tableVo.getEnvironmentId());
				pos++;pstm.setInt(
						pos, tableVo.getTableId());
				pos++;pstm.setInt(pos, environment.getSystemId());
				pos++;pstm.setString(
						pos, environment.getSystemEnvironmentName());

			}
			result = pstm.executeUpdate();

			if (result > 0) {
				// Column rows keyed by this table id are rewritten from the old stored path to the
				// new one, so this must run after the table update and before the shared
				// connection is released.
				if (isTableNameChanged) {
					// carry the new table name and declaration path over to the table's columns
					ADSConnectionPool.release(pstm);
					pos = 0;
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.updatecoltblnameandpath"));
					pos++;pstm.setInt(pos, tableVo.getTableId());
					pos++;pstm.setString(pos, tableVo.getTableName());
					pos++;pstm.setString(pos, existingEntity.getDeclarationPath());
					pos++;pstm.setString(pos, declartionPath);
					pstm.executeUpdate();
				}
				TablesVo tablesVo = new TablesVo();
				tablesVo.setSystemName(environment.getSystemName());
				tablesVo.setEnvName(environment.getSystemEnvironmentName());
				tablesVo.setTableName(tableVo.getTableName());
				// Passes the old name so mapping specs that reference it can be updated to the new
				// name on the same connection.
				systemEnvironmentDao.syncTableNameInMappingSpecs(tablesVo, oldTableName, con, true);


				if (sdiClassificationsList.size() > 0) {
					List<SDIAssociation> sdiAssociationsList = this.copyToSensitiveDataIndicators(sdiClassificationsList);
					SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
					sdiAssociationsDao.insertorUpdateSDIAssociation(tableVo.getTableId(), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), sdiAssociationsList, con, true);
				}
				
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				// Any update clears the table's workflow status with the UPDATED action.
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(tableVo.getTableId()), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED);


				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Table Updated Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Table Updation Failed");
			}

		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;

		} finally {
			// Connection and statement are released on every path, including early validation
			// returns, where both are still null.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;

	}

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

	/**
	 * Validates an environment update and, when every check passes, writes it through
	 * SystemResourceDao and renames references to the old environment name. Returns on the first
	 * failed rule with success false and a message; DaoException from the write or rename
	 * propagates to the caller.
	 */
	public RequestStatus updateSMEnvironment(SMEnvironment environment) throws DaoException {
		SystemResourceDao systemResourceDao = new SystemResourceDao();
		SystemEnvironmentForm systemenvironment = new SystemEnvironmentForm();
		RequestStatus requestStatus = new RequestStatus<>();

		String systemEnvironmentType = environment.getSystemEnvironmentType();
		String systemEnvironmentName = environment.getSystemEnvironmentName();
		int systemEnvironmentId = environment.getEnvironmentId();
		int systemId = environment.getSystemId();
		String systemName = environment.getSystemName();
		String serverPlatform = environment.getServerPlatform();
		String serverOSVersion = environment.getServerOSVersion();
		String lastModifiedBy = _systemManagerUtil.getUserDetails().getUserId();
		String databaseIPAddress = environment.getDatabaseIPAddress();
		String databasePort = environment.getDatabasePort();
		String databaseName = environment.getDatabaseName();
		String databaseType = environment.getDatabaseType();
		String databaseUserName = environment.getDatabaseUserName();
		String databasePassword = environment.getDatabasePassword();
		String databaseURL = environment.getDatabaseURL();
		String databaseDriver = environment.getDatabaseDriver();
		String databaseDomain = environment.getDatabaseDomain();
		String databaseInstanceSchema;
		int maxNoOfConnPerPartition = environment.getMaximumNoOfConnectionsPerPartition();
		int minNoOfConnPerPartition = environment.getMinimumNoOfConnectionsPerPartition();
		int noOfPartitions = environment.getNoOfPartitions();
		String systemNumber = environment.getSystemNumber();
		String sapClient = environment.getSapClient();
		databaseInstanceSchema = environment.getDatabaseInstanceSchema();
		String intendedUseDescription = environment.getIntendedUseDescription();
		String fileManagementSystemType = environment.getFileManagementSystemType();
		String fileLocation = environment.getFileLocation();

		String sapDestination = environment.getSapDestination();
		String sapScanTables = environment.getSapScanTables();
		String fieldDelimiter = environment.getFieldDelimiter();
		String rowDelimiter = environment.getRowDelimiter();

		String prodSystemName = environment.getProductionSystemName();
		String prodEnvironmentName = environment.getProductionEnvironmentName();

		String versionLabel = environment.getVersionLabel();
		String version = environment.getVersion();
		List<SDIClassification> sdiClassificationsList = new ArrayList<SDIClassification>();

		String businessEntityType = environment.getBusinessEntityType();

		boolean containDbType = false;

		String dataStewardName = environment.getDataStewardName();
		int draft = environment.getDraft();

		SMEnvironment ExistingDatabaseType = null;
		SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
		
		// The lookup runs before the id check below, so it is also called for ids of zero or less.
		// Its result is read only in the ETL comparison further down.
		ExistingDatabaseType = sysEnvHelper.getEnvironmentById(systemEnvironmentId, false);

		// Checks run in a fixed order and the first failure wins: id, then system id and name,
		// then name characters, then database type. Reordering changes which message the caller
		// sees for input that breaks several rules.
		if (systemEnvironmentId <= 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Environment Id is Mandatory");
			return requestStatus;
		} else if ((systemId < 1) || systemEnvironmentName == null ||"".equals(systemEnvironmentName.trim())) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("SystemId, Environment Name are Mandatory");
			return requestStatus;
		} else {
			// Allows letters, marks, digits, space and @ $ & _ ( ) / -. The * quantifier accepts
			// an empty string, but a blank name was already rejected above.
			String pattern = "^[\\p{L}\\p{M}\\p{N}@$&_() /-]*$";
			if (!systemEnvironmentName.matches(pattern)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("System Environment Name will not allow special characters Except @$&()/_and-");
				return requestStatus;
			} else if (databaseType != null && !"".equals(databaseType.trim())) {
				// The business entity type is trimmed only in the else branch, where it is null or
				// empty, so a non-empty value is stored exactly as sent. The 3 to 50 length check
				// therefore counts any leading and trailing spaces.
				if (!ApplicationUtil.isNullOrEmpty(businessEntityType)){
					// This regular expression is defined to allow the set of special characters
					String patternBET = "^([&\\_\\[\\]\\p{L}\\p{M}\\p{N}@#$%*()+{}'\\s-]+)$";
					if (!businessEntityType.matches(patternBET)) { 
						return new RequestStatus(false,"Business Entity Type will not allow special characters Except @$#%*{}[]+&/_()and-");
					} else if (businessEntityType.length() < 3 || businessEntityType.length() > 50) {
						return new RequestStatus(false, "Business Entity Type must contain 3 to 50 characters");
					}
				} else {
					// Spaces(any amount) in the beginning and end of the word should be trimmed
					businessEntityType = businessEntityType != null ? businessEntityType.trim() :  businessEntityType;
				}
				
				// Normalises the incoming type to the enum constant name, so later
				// equalsIgnoreCase checks and the stored value use that spelling. Unknown input
				// maps to None and is rejected here.
				String matchingDatabaseType = SMEnvironment.DatabaseType.getDatabaseType(databaseType).name();
				if (matchingDatabaseType.equalsIgnoreCase(SMEnvironment.DatabaseType.None.name())) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid Database Type");
					return requestStatus;
				} else
					databaseType= matchingDatabaseType;

				// The file location length limit depends on the repository database this
				// application runs on, not on the environment's own database type: 4000 characters
				// on Oracle, 8000 on SQL Server, none otherwise. A null fileLocation throws here
				// on those two platforms.
				if ((ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) && (fileLocation.length() > 4000)) {
					return new RequestStatus(false, "File Location will not allow more than 4000 Characters");
				}
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER && fileLocation.length() > 8000) {
					return new RequestStatus(false,"File Location will not allow more than 8000 Characters");
				}
				// ETL is one-way in both directions: an environment that is ETL stays ETL, and no
				// other type can become ETL. This dereferences the environment loaded earlier, so
				// an id with no stored environment fails here rather than with the "Invalid
				// environment id" message.
				if (("ETL".equals(databaseType) && !ExistingDatabaseType.getDatabaseType().equals("ETL"))
						|| (!"ETL".equals(databaseType) && ExistingDatabaseType.getDatabaseType().equals("ETL"))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Database Type ETL Cannot Change into Other Database Types Or Other Database Types Cannot Change into ETL Database Type");
					return requestStatus;
				} 
				// The type must also exist in DBEnvironment.DatabaseType, compared
				// case-insensitively. Passing the SMEnvironment mapping alone is not enough.
				DBEnvironment.DatabaseType dbtype[] = DBEnvironment.DatabaseType.values();
				for (int i = 0; i < dbtype.length; i++) {
					if (dbtype[i].name().equalsIgnoreCase(databaseType)) {
						containDbType = true;
						break;
					}
				}
				if (!containDbType) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Proper Database Type is Mandatory");
					return requestStatus;
				}
				if (databaseType.equalsIgnoreCase("DSV")) {
					// DSV needs both delimiters non-empty and different from each other ignoring
					// case. A null delimiter skips the empty test and throws on equalsIgnoreCase.
					if ("".equals(fieldDelimiter) || "".equals(rowDelimiter)) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Field delimiter and Row delimiter are Mandatory");
						return requestStatus;
					} else if (fieldDelimiter.equalsIgnoreCase(rowDelimiter)) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Field delimiter and Row delimiter cannot be same");
						return requestStatus;
					}
				}

				// File and model based types (ERWIN, XMI, XSD, CWM, EXCEL, ETL, ACCESS, DSV, JSON)
				// are exempt from pool sizing and credentials. Every other type needs at least one
				// partition, minimum and maximum connections of at least 1, and a non-blank user
				// name and password.
				if (!(databaseType.equalsIgnoreCase("ERWIN") || databaseType.equalsIgnoreCase("XMI")
						|| databaseType.equalsIgnoreCase("XSD") || databaseType.equalsIgnoreCase("CWM")
						|| databaseType.equalsIgnoreCase("EXCEL") || databaseType.equalsIgnoreCase("ETL") || databaseType.equalsIgnoreCase("ACCESS") 
						|| databaseType.equalsIgnoreCase("DSV") || databaseType.equalsIgnoreCase("JSON"))
						&& ((noOfPartitions < 1) || (maxNoOfConnPerPartition < 1) || (minNoOfConnPerPartition < 1)
								|| databaseUserName == null || "".equals(databaseUserName.trim()) || databasePassword == null
								|| "".equals(databasePassword.trim()))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("No. of Partitions, Minimum Connections, Maximum Connections, UserName, Password are Mandatory");
					return requestStatus;

				} else if (databaseType.equalsIgnoreCase("SAP")
						&& (systemNumber == null || "".equals(systemNumber.trim()) || sapClient == null
								|| "".equals(sapClient.trim()) || databaseIPAddress == null || "".equals(databaseIPAddress.trim()))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("System Number,Client, IPAddress are Mandatory");
					return requestStatus;
				} else if (databaseType.equalsIgnoreCase("ODBC")
						&& (databaseDriver == null || "".equals(databaseDriver.trim()) || databaseName == null
								|| "".equals(databaseName.trim()) || databaseURL == null || "".equals(databaseURL.trim()))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Database Driver, Database Name, Database URL are Mandatory");
					return requestStatus;
				} else if ((databaseType.equalsIgnoreCase("DB2") || databaseType.equalsIgnoreCase("MYSQL") || databaseType.equalsIgnoreCase("NETEZZA") ||
						databaseType.equalsIgnoreCase("ORACLE") || databaseType.equalsIgnoreCase("SQLSERVER") 
						|| databaseType.equalsIgnoreCase("GREENPLUM") || databaseType.equalsIgnoreCase("PERVASIVE") 
						|| databaseType.equalsIgnoreCase("SYBASE") || databaseType.equalsIgnoreCase("TERADATA")
						|| databaseType.equalsIgnoreCase("VERTICA") || databaseType.equalsIgnoreCase("AMAZONREDSHIFT")
						|| databaseType.equalsIgnoreCase("SNOWFLAKE") || databaseType.equalsIgnoreCase("DATABRICKS"))
						&& ((databaseDriver == null || "".equals(databaseDriver.trim())
								|| databaseName == null || "".equals(databaseName.trim())
								|| databaseURL == null || "".equals(databaseURL.trim())
								|| databaseIPAddress == null || "".equals(databaseIPAddress.trim())
								|| databasePort == null || "".equals(databasePort.trim())))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Database Driver, Database Name, Database URL, IPAdress, Port are Mandatory");
					return requestStatus;
				} else if (databaseType.equalsIgnoreCase("SQLSERVER(WINDOWS AUTHENTICATION)")
						&& ((databaseDriver == null || "".equals(databaseDriver.trim())
								|| databaseName == null || "".equals(databaseName.trim())
								|| databaseURL == null || "".equals(databaseURL.trim())
								|| databaseIPAddress == null || "".equals(databaseIPAddress.trim())
								|| databaseDomain == null
								|| "".equals(databaseDomain.trim())))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Database Driver, Database Name, Database URL, IPAdress, Domain are Mandatory");
					return requestStatus;
				} else if (dataStewardName != null  && !"".equals(dataStewardName)
						&& !isDataStewardNameExist(dataStewardName)) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid DataSteward Name");
					return requestStatus;

				} else {
					// Classifications whose name does not resolve to a positive master id are
					// silently dropped. Only the resolved ones are stored, and the SDI flag is set
					// only when at least one of them is kept.
					environment.getSDIClassifications().forEach(data -> {
						String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, data.getName());
						if (!ApplicationUtil.isNullOrEmpty(id) && ApplicationUtil.parseInt(id) > 0) {
							data.setId(ApplicationUtil.parseInt(id));
							sdiClassificationsList.add(data);
						}
					});
					boolean sdiFlag = sdiClassificationsList.size() > 0 ? true : false;
					systemenvironment.setSce_id(systemEnvironmentId);
					systemenvironment.setSysEnvironmentType(systemEnvironmentType);
					systemenvironment.setSysEnvironmentName(systemEnvironmentName);
					systemenvironment.setSystemId(systemId + "");
					systemenvironment.setSystemName(systemName);
					systemenvironment.setServerPlatForm(serverPlatform);
					systemenvironment.setServerOSVersion(serverOSVersion);
					systemenvironment.setSpecialApprovalContvyInstructions(environment.getSpecialApprovalContvyInstructions());
					CryptoLibrary cryptolibrary = new CryptoLibrary();
					// The password is stored encrypted. A null password stays null instead of
					// being encrypted.
					systemenvironment.setSecretCode(databasePassword != null ? cryptolibrary.encrypt(databasePassword) : null);
					systemenvironment.setLastModifiedBy(lastModifiedBy);
					systemenvironment.setIpAddress(databaseIPAddress);
					systemenvironment.setPort(databasePort);
					systemenvironment.setDBMSName(databaseName);
					systemenvironment.setDBMSInstanceSchema(databaseInstanceSchema);
					systemenvironment.setEnvIntendedUseDescr(intendedUseDescription);
					systemenvironment.setEnvironmentNotes(environment.getEnvironmentNotes());
					systemenvironment.setUserName(databaseUserName);

					// Falls back to the normalised type name when no constant mapping exists,
					// which is signalled by an empty string.
					String constantDataType = getDataBaseConstantTypeFromICC(databaseType);
					constantDataType = constantDataType.equals("") ? databaseType : constantDataType;
					systemenvironment.setDataBaseType(constantDataType);
					systemenvironment.setUrl(databaseURL);
					systemenvironment.setDriverName(databaseDriver);
					systemenvironment.setDbDomain(databaseDomain);
					systemenvironment.setFileMgtSysType(fileManagementSystemType);
					systemenvironment.setFileLocation(fileLocation);

					systemenvironment.setNoOfPartitions(noOfPartitions + "");
					systemenvironment.setMaxNoOfConnections(maxNoOfConnPerPartition + "");
					systemenvironment.setMinNoOfConnections(minNoOfConnPerPartition + "");
					systemenvironment.setSystemNumber(systemNumber);
					systemenvironment.setClient(sapClient);
					systemenvironment.setDestination(sapDestination);
					systemenvironment.setSapManualTables(sapScanTables);
					systemenvironment.setFieldDelimiter(fieldDelimiter);
					systemenvironment.setRowDelimiter(rowDelimiter);
					// The SAP CSV file shares its value with the file location.
					systemenvironment.setSapcsvfile(fileLocation);
					systemenvironment.setDataStewardName(dataStewardName == null ? "" : dataStewardName);

					systemenvironment.setProdSystemName(prodSystemName);
					systemenvironment.setProdEnvName(prodEnvironmentName);
					systemenvironment.setVersion(version);
					systemenvironment.setVersionLabel(versionLabel);

					systemenvironment.setDraft(draft);
					systemenvironment.setBusinessEntityType(businessEntityType);
					systemenvironment.setSdiFlag(sdiFlag);

					SMEnvironment oldEnvObj = null;
					String oldEnvName = "";
					try {
							List<SDIAssociation> sdiAssociationsList = copyToSensitiveDataIndicators(sdiClassificationsList);
							ObjectMapper mapper = new ObjectMapper();
							String sdiJsonData = mapper.writeValueAsString(sdiAssociationsList);
							systemenvironment.setSensitiveDataIndicatorList(sdiJsonData);
							// Reloads the stored environment. Its version overrides the version
							// set from the request above. Any failure in the JSON serialisation or
							// this lookup is reported as an invalid id.
							oldEnvObj = getEnvironment(systemEnvironmentId);
							systemenvironment.setVersion(oldEnvObj.getVersion());
							// Passive environments are read-only, so they are rejected before
							// anything is written.
							if (oldEnvObj.getStatus().equals("Passive")) {
								requestStatus.setRequestSuccess(false);
								requestStatus.setStatusMessage("Cannot Update Archieved Environment");
								return requestStatus;
							}
							oldEnvName = oldEnvObj.getSystemEnvironmentName();
						} catch (Exception ex) {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Invalid environment id");
							logger.error(ex.getMessage(), ex);
							return requestStatus;
						}

					// update environment name in mapping
					SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
					// The old name is passed so the DAO can locate the record. Mapping names are
					// updated only after a successful write; a failed write leaves them untouched
					// and returns false with no message.
					boolean result = systemResourceDao.editSystemEnvironment(systemenvironment, oldEnvName);
					if (result) {
						systemResourceHelper.updateSysEnviNames(environment.getSystemEnvironmentName(), oldEnvName,
								environment.getSystemId());
						
						// Propagates the steward name down to columns and tables only when the
						// request asks for it, and only after a successful write.
						if (environment.isDataStewardChecked()) {
							SystemEnvironmentHelper sysEnviHelper = new SystemEnvironmentHelper();
							sysEnviHelper.updateDataStewardNameForColumnAndTable(environment.getEnvironmentId(), environment.getDataStewardName());
						}
					}

					requestStatus.setRequestSuccess(result);
					if (requestStatus.isRequestSuccess()) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Environment Updated Successfully");
					}
					return requestStatus;
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Database Type is Mandatory");
				return requestStatus;
			}
		}
	}


    public RequestStatus addSystemEnvironment(SMEnvironment environment) throws DaoException {
        RequestStatus requestStatus = new RequestStatus();
        try {
            CryptoLibrary cryptolibrary = new CryptoLibrary();
            SystemResourceDao systemResourceDao = new SystemResourceDao(_systemManagerUtil.getUserDetails());
            SystemEnvironmentForm systemenvironment = new SystemEnvironmentForm();
            CommonDao commondao = new CommonDao();
            Timestamp timeStamp = commondao.getDateTime();
            String systemEnvironmentType = environment.getSystemEnvironmentType();
            String systemEnvironmentName = environment.getSystemEnvironmentName().trim();
            int systemId = environment.getSystemId();
            String serverPlatform = environment.getServerPlatform();
            String serverOSVersion = environment.getServerOSVersion();
            String createdBy = _systemManagerUtil.getUserDetails().getUserId();
            String databaseIPAddress = environment.getDatabaseIPAddress();
            String databasePort = environment.getDatabasePort();
            String databaseName = environment.getDatabaseName();
            String databaseType = environment.getDatabaseType();
            String databaseUserName = environment.getDatabaseUserName();
            String databasePassword = environment.getDatabasePassword();
            String databaseURL = environment.getDatabaseURL();
            String databaseDriver = environment.getDatabaseDriver();
            String databaseDomain = environment.getDatabaseDomain();
            int maximumNoOfConnectionsPerPartition = environment.getMaximumNoOfConnectionsPerPartition();
            int minimumNoOfConnectionsPerPartition = environment.getMinimumNoOfConnectionsPerPartition();
            int noOfPartitions = environment.getNoOfPartitions();
            String systemNumber = environment.getSystemNumber();
            String sapClient = environment.getSapClient();
            String databaseInstanceSchema = environment.getDatabaseInstanceSchema();
            String intendedUseDescription = environment.getIntendedUseDescription();
            String fileManagementSystemType = environment.getFileManagementSystemType();
            String fileLocation = environment.getFileLocation();
            String sapDestination = environment.getSapDestination();
            String sapScanTables = environment.getSapScanTables();
            String fieldDelimiter = environment.getFieldDelimiter();
            String rowDelimiter = environment.getRowDelimiter();
            String dataStewardName = environment.getDataStewardName();
            String prodSystemName = environment.getProductionSystemName();
            String prodEnvironmentName = environment.getProductionEnvironmentName();
            String versionLabel = environment.getVersionLabel();
            List<SDIClassification> sdiClassificationsList = new ArrayList();
            String businessEntityType = environment.getBusinessEntityType();
            int draft = environment.getDraft();

            boolean containDbType = false;

            // Every later check calls databaseType.equalsIgnoreCase, so a null or blank type has
            // to be rejected here first.
            if (databaseType == null || "".equals(databaseType.trim())) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Database Type is Mandatory");
                return requestStatus;
            }

            // The type must match a DBEnvironment.DatabaseType constant name, ignoring case, so
            // "oracle" and "ORACLE" both pass; any later per-type check only ever sees a known
            // type.
            DBEnvironment.DatabaseType[] dbtype = DBEnvironment.DatabaseType.values();
            for (int i = 0; i < dbtype.length; i++) {
                if (dbtype[i].name().equalsIgnoreCase(databaseType)) {
                    containDbType = true;
                    break;
                }
            }

            if (!containDbType) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Proper Database Type is Mandatory");
                return requestStatus;
            }

            // A null name would already have thrown at the trim call above, so in practice this
            // test only catches system ids below 1 and names that are empty after trimming.
            if ((systemId < 1) || (systemEnvironmentName == null) || ("".equals(systemEnvironmentName.trim()))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("SystemId,Environment Name are Mandatory");
                return requestStatus;

            }
         // Letters, combining marks and digits of any script are allowed, plus @ $ & _ ( ) space /
         // and -; since the quantifier is *, the pattern alone would also accept an empty string.
         String pattern = "^[\\p{L}\\p{M}\\p{N}@$&_() /-]*$";


            if (!systemEnvironmentName.matches(pattern)) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("System Environment Name will not allow special characters Except @$&()/_and-");
                return requestStatus;
            }
            // The length limit is applied to the trimmed name, so surrounding spaces do not count
            // toward the 200 characters.
            if (systemEnvironmentName.length() > 200) {
                return new RequestStatus(false, "Environment Name will not allow more than 200 Characters");
            }
            // When present, the business entity type is checked as given, without trimming, so
            // leading or trailing spaces count toward the 3 to 50 characters; a null or empty
            // value is only trimmed and stored.
            if (!ApplicationUtil.isNullOrEmpty(businessEntityType)) {
                String patternBET = "^([&\\_\\[\\]\\p{L}\\p{M}\\p{N}@#$%*()+{}'\\s-]+)$";
                if (!businessEntityType.matches(patternBET)) {
                    return new RequestStatus(false, "Business Entity Type will not allow special characters Except @$#%*{}[]+&/_()and-");
                }
                if (businessEntityType.length() < 3 || businessEntityType.length() > 50) {
                    return new RequestStatus(false, "Business Entity Type must contain 3 to 50 characters");
                }

            } else {
                businessEntityType = businessEntityType != null ? businessEntityType.trim() : businessEntityType;
            }
            // The file location limit depends on the repository database behind the connection
            // pool, not on the environment's own type: 4000 characters on Oracle and 8000 on SQL
            // Server.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                if (fileLocation.length() > 4000) {
                    return new RequestStatus(false, "File Location will not allow more than 4000 Characters");
                }
            }
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
                if (fileLocation.length() > 8000) {
                    return new RequestStatus(false, "File Location will not allow more than 8000 Characters");
                }
            }
            // For DSV both delimiters must be non-empty and differ when compared without regard to
            // case.
            if (databaseType.equalsIgnoreCase("DSV")) {
                if ("".equals(fieldDelimiter) || "".equals(rowDelimiter)) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Field delimiter and Row delimiter are Mandatory");
                    return requestStatus;
                }
                if (fieldDelimiter.equalsIgnoreCase(rowDelimiter)) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Field delimiter and Row delimiter cannot be same");
                    return requestStatus;
                }

            }
            // Only types outside this list (ERWIN, ERWIN9, XMI, XSD, CWM, EXCEL, ETL, ACCESS, DSV,
            // JSON) must carry pool sizing and credentials; file and model based types skip this
            // check, so their partitions, connection counts, user name and password may be zero or
            // empty.
            if (!((databaseType.equalsIgnoreCase("ERWIN") || databaseType.equalsIgnoreCase("ERWIN9") || databaseType.equalsIgnoreCase("XMI")
                    || databaseType.equalsIgnoreCase("XSD") || databaseType.equalsIgnoreCase("CWM") || databaseType.equalsIgnoreCase("EXCEL")) || databaseType.equalsIgnoreCase("ETL") || databaseType.equalsIgnoreCase("ACCESS") || databaseType.equalsIgnoreCase("DSV") || databaseType.equalsIgnoreCase("JSON"))
                    && (noOfPartitions < 1 || maximumNoOfConnectionsPerPartition < 1 || minimumNoOfConnectionsPerPartition < 1 || (databaseUserName == null) || ("".equals(databaseUserName.trim())) || (databasePassword == null) || ("".equals(databasePassword.trim())))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("No. of Partitions, Minimum Connections, Maximum Connections, UserName, Password are Mandatory");
                return requestStatus;

            }
            // SAP environments are identified by system number, client and host address rather
            // than by a JDBC URL.
            if (databaseType.equalsIgnoreCase("SAP") && (systemNumber == null || ("".equals(systemNumber.trim())) || sapClient == null || ("".equals(sapClient.trim())) || databaseIPAddress == null || ("".equals(databaseIPAddress.trim())))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("System Number,Client, IPAddress are Mandatory");
                return requestStatus;
            }
            if (databaseType.equalsIgnoreCase("ODBC") && (databaseDriver == null || ("".equals(databaseDriver.trim())) || databaseName == null || ("".equals(databaseName.trim())) || databaseURL == null || ("".equals(databaseURL.trim())))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Database Driver, Database Name, Database URL are Mandatory");
                return requestStatus;
            }
            if ((databaseType.equalsIgnoreCase("DB2") || databaseType.equalsIgnoreCase("MYSQL") || databaseType.equalsIgnoreCase("NETEZZA") || databaseType.equalsIgnoreCase("ORACLE") || (databaseType.equalsIgnoreCase("SQLSERVER")) || (databaseType.equalsIgnoreCase("GREENPLUM")) || (databaseType.equalsIgnoreCase("PERVASIVE")) || (databaseType.equalsIgnoreCase("SYBASE")) || (databaseType.equalsIgnoreCase("TERADATA")) || (databaseType.equalsIgnoreCase("VERTICA")) || (databaseType.equalsIgnoreCase("AMAZONREDSHIFT")) || (databaseType.equalsIgnoreCase("SNOWFLAKE")) || (databaseType.equalsIgnoreCase("DATABRICKS"))) && (databaseDriver == null || ("".equals(databaseDriver.trim())) || databaseName == null || ("".equals(databaseName.trim())) || databaseURL == null || ("".equals(databaseURL.trim())) || databaseIPAddress == null || ("".equals(databaseIPAddress.trim())) || databasePort == null || ("".equals(databasePort.trim())))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Database Driver, Database Name, Database URL, IPAdress, Port are Mandatory");
                return requestStatus;

            }
            // SQLSERVERWINDOWS requires a domain in place of the port that the plain relational
            // types require.
            if ((databaseType.equalsIgnoreCase("SQLSERVERWINDOWS")) && (databaseDriver == null || ("".equals(databaseDriver.trim())) || databaseName == null || ("".equals(databaseName.trim())) || databaseURL == null || ("".equals(databaseURL.trim())) || databaseIPAddress == null || ("".equals(databaseIPAddress.trim())) || databaseDomain == null || ("".equals(databaseDomain.trim())))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Database Driver, Database Name, Database URL, IPAdress, Domain are Mandatory");
                return requestStatus;
            }
            int prodSystemId = 0;
            // A production link is optional. When a name is given, the system must resolve to an
            // id above 0 and the named environment must exist under it before anything is saved.
            if (!prodSystemName.equals("")) {
                prodSystemId = getSystemIdByName(prodSystemName);

                if (prodSystemId > 0) {
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Invalid production system name");
                    return requestStatus;
                }
                SMEnvironment smenv = getEnvironment(prodSystemId, prodEnvironmentName);
                if (smenv != null && smenv.getEnvironmentId() > 0) {
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Invalid production environment name");
                    return requestStatus;
                }
            }
            // ACCESS needs no user input for name, driver or URL, so fixed values are filled in
            // here, after validation.
            if (databaseType.equalsIgnoreCase("ACCESS")) {
                databaseName = "Ms Access";
                databaseDriver = "com.hxtt.sql.access.AccessDriver";
                databaseURL = "jdbc:Access:/";
            }
            if (dataStewardName != null && !"".equals(dataStewardName)) {
                if (!isDataStewardNameExist(dataStewardName)) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Invalid DataSteward Name");
                    return requestStatus;
                }
            }
            // Classifications whose names do not resolve to a positive master id are dropped
            // without an error; only the resolved ones are kept, and their id is overwritten with
            // the master id.
            environment.getSDIClassifications().forEach(sdiClassification -> {
                String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
                if (!ApplicationUtil.isNullOrEmpty(id) && ApplicationUtil.parseInt(id) > 0) {

                sdiClassification.setId(ApplicationUtil.parseInt(id));
                sdiClassificationsList.add(sdiClassification);
            }
            });
            // The flag records whether at least one classification resolved, not whether any were
            // sent in.
            boolean sdiFlag = (sdiClassificationsList.size() > 0);
            SMSystem systemObj = getSystem(systemId);
            systemenvironment.setSysEnvironmentType(systemEnvironmentType);
            systemenvironment.setSysEnvironmentName(systemEnvironmentName);
            systemenvironment.setSystemId(systemId + "");
            systemenvironment.setSystemName(systemObj.getSystemName());
            systemenvironment.setServerPlatForm(serverPlatform);
            systemenvironment.setServerOSVersion(serverOSVersion);
            systemenvironment.setSpecialApprovalContvyInstructions(environment.getSpecialApprovalContvyInstructions());
            systemenvironment.setCreatedBy(createdBy);
            systemenvironment.setLastModifiedBy(createdBy);
            systemenvironment.setCreatedDateTime(timeStamp + "");
            systemenvironment.setLastModifiedDateTime(timeStamp + "");

            systemenvironment.setIpAddress(databaseIPAddress);
            systemenvironment.setPort(databasePort);
            systemenvironment.setDBMSName(databaseName);
            systemenvironment.setDBMSInstanceSchema(databaseInstanceSchema);
            systemenvironment.setEnvIntendedUseDescr(intendedUseDescription);
            systemenvironment.setEnvironmentNotes(environment.getEnvironmentNotes());
            systemenvironment.setUserName(databaseUserName);

            // Only the encrypted form of the password is stored; a null password stays null.
            systemenvironment.setSecretCode(databasePassword != null ? cryptolibrary.encrypt(databasePassword) : null);
            String constantDataType = getDataBaseConstantTypeFromICC(databaseType);
            // When no repository constant is found for the type, the type as the caller sent it is
            // stored instead.
            constantDataType = constantDataType.equals("") ? databaseType : constantDataType;

            systemenvironment.setDataBaseType(constantDataType);

            systemenvironment.setUrl(databaseURL);
            systemenvironment.setDriverName(databaseDriver);
            systemenvironment.setDbDomain(databaseDomain);
            systemenvironment.setFileMgtSysType(fileManagementSystemType);
            systemenvironment.setFileLocation(fileLocation);
            systemenvironment.setNoOfPartitions(noOfPartitions + "");
            systemenvironment.setMaxNoOfConnections(maximumNoOfConnectionsPerPartition + "");
            systemenvironment.setMinNoOfConnections(minimumNoOfConnectionsPerPartition + "");
            systemenvironment.setSystemNumber(systemNumber);
            systemenvironment.setClient(sapClient);
            systemenvironment.setDestination(sapDestination);
            systemenvironment.setSapManualTables(sapScanTables);
            systemenvironment.setFieldDelimiter(fieldDelimiter);
            systemenvironment.setRowDelimiter(rowDelimiter);
            systemenvironment.setSapcsvfile(fileLocation);
            // Runs the steward lookup again; a null, empty or unknown steward name is stored as an
            // empty string.
            systemenvironment.setDataStewardName((isDataStewardNameExist(dataStewardName)) ? dataStewardName : "");

            if (prodSystemId > 0) {
                // A resolved production system is stored as "id:name"; for example, system 12
                // named Sales becomes "12:Sales".
                systemenvironment.setProdSystemName(prodSystemId + ":" + prodSystemName);
            } else {
                systemenvironment.setProdSystemName(prodSystemName);
            }

            systemenvironment.setProdEnvName(prodEnvironmentName);
            systemenvironment.setVersionLabel(versionLabel);
            systemenvironment.setDraft(draft);
            systemenvironment.setSdiFlag(sdiFlag);
            systemenvironment.setBusinessEntityType(businessEntityType);
            // The resolved classifications are turned into associations and stored as a single
            // JSON string on the form.
            List<SDIAssociation> sdiAssociationsList = copyToSensitiveDataIndicators(sdiClassificationsList);
            ObjectMapper mapper = new ObjectMapper();
            String sdiJsonData = mapper.writeValueAsString(sdiAssociationsList);
            systemenvironment.setSensitiveDataIndicatorList(sdiJsonData);
            requestStatus = systemResourceDao.addSystemEnvironment(systemenvironment);
            // On success only the message is replaced; a failure keeps the DAO's status and
            // message.
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Environment Added Successfully");
            }
        } catch (Exception ex) {
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }



    /**
     * Returns the documents attached to one system. Throws when the id names no system or when no
     * documents are found; an SQL error is logged and also ends as "No documents found".
     */
    public ArrayList<Document> getSystemDocs(String sysid) throws DaoException {
        Document systemdocumentvo = null;
        ArrayList<Document> getallList = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // The id is checked through the system name lookup, but the query itself binds the parsed
        // integer form of the id.
        int sys = ApplicationUtil.parseInt(sysid);
        SystemHelper systemHelper = new SystemHelper();
        String systemName = systemHelper.getSystemName(sysid);
        if (systemName != null && !"".equals(systemName)) {
            try {
                con = ADSConnectionPool.getConnection();
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getsysdocsbysysid"));
                pstm.setFetchSize(1000);
                pstm.setInt(1, sys);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    systemdocumentvo = new Document();
                    systemdocumentvo.setDocumentName(rs.getString("SYS_DOC_NAME"));
                    systemdocumentvo.setDocumentType(rs.getString("SYS_DOC_TYPE"));
                    // The stored intended-use description is HTML and is reduced to plain text for
                    // the API.
                    systemdocumentvo.setDocumentIntendedPurpose(ApplicationUtil.getPlainTextFromHTML(rs.getString("SYS_DOC_INTEDED_USE_DESCR")));
                    systemdocumentvo.setDocumentOwner(rs.getString("PROJ_DOC_OWNER"));
                    systemdocumentvo.setDocumentId(rs.getInt("SYSTEM_DOC_ID"));
                    systemdocumentvo.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"), rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
                    systemdocumentvo.setApprovalRequired(ApplicationUtil.parseBoolean(rs.getString("APPROVAL_REQD_FLAG")));
                    systemdocumentvo.setDocumentApprovedBy(rs.getString("APPROVED_BY"));
                    systemdocumentvo.setDocumentApprovedDate(rs.getTimestamp("APROVAL_DATETIME"));
                    systemdocumentvo.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
                    systemdocumentvo.setDocumentObject(rs.getString("PROJECT_DOC_OBJECT"));
                    // Document links returned by this query are always marked as relative paths.
                    systemdocumentvo.setFilePathType(APIConstants.FilePathType.RELATIVE);
                    systemdocumentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
                    getallList.add(systemdocumentvo);
                }
            } catch (SQLException sqlException) {
                logger.error(sqlException.getMessage(), sqlException);
            } finally {
                ADSConnectionPool.release(rs, pstm, con);
            }
            // An empty list is never returned; no documents is reported as a DaoException.
            if (getallList.isEmpty()) {
                throw new  DaoException("No documents found");
            }
            return getallList;
        } else {
            throw new  DaoException("Invalid System id");
        }
    }


    /**
     * Returns the environments of one system. Users holding the "com.ads.master" permission, and
     * calls with no user details, see every environment; other users see only those their user or
     * role grants.
     */
    public ArrayList<SMEnvironment> getSystemswithEnvironments(String systemId) throws DaoException {

        ArrayList allSystemEnvs = new ArrayList<SMEnvironment>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            // The restricted query binds six parameters in a fixed order: object type id, user
            // type id, user id, role type id, user id again, and the system id as a string. Their
            // order must match the query text.
            if (_systemManagerUtil.getUserDetails() != null && !AppSecurity.isPermitted("com.ads.master", _systemManagerUtil.getUserDetails())) {
                int i = 0;
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getvalidevnmntsbysysid"));
                pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, _systemManagerUtil.getUserDetails().getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, _systemManagerUtil.getUserDetails().getUserId());
                pstm.setString(++i, systemId);
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntsbysysid"));
                // The unrestricted query binds the system id as an integer instead.
                pstm.setInt(1, ApplicationUtil.parseInt(systemId));
            }
            rs = pstm.executeQuery();
            return (ArrayList<SMEnvironment>) populateEnvironmentsFromRS(rs, allSystemEnvs, false, false, false, false, false, false);

        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allSystemEnvs;
    }

  /**
   * Used to get the List of environments of the system
   * 
   * @param systemId
   *          systemId
   * @param visible
   *          visible
   * @param filterColumns
   *          filterColumns
   * @param fillExtendedProperties
   *          fillExtendedProperties
   * @param isHTML
   *          isHTML
   * @param isHTMLDisabled
   *          isHTMLDisabled
   * @param loadWorkflowStatus
   *          loadWorkflowStatus
   * @param paginationActive
   *          paginationActive
   * @param pageSize
   *          pageSize
   * @param startingPosition
   *          startingPosition
   * @param loadOnlyInheritedKVs
   *          loadOnlyInheritedKVs
   * @return List<SMEnvironment> allEnvironments
   * @throws DaoException
   *           DaoException
   */
  public List<SMEnvironment> getEnvironments(int systemId, String visible, LinkedHashMap<String, String> filterColumns,
      boolean fillExtendedProperties, boolean isHTML, boolean isHTMLDisabled, boolean loadWorkflowStatus,
      boolean paginationActive, int pageSize, int startingPosition, boolean loadOnlyInheritedKVs) throws DaoException {
    LinkedList<SMEnvironment> allEnvs = new LinkedList<SMEnvironment>();
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
      String orderBy = " order by SYSTEM_ENVIRONMENT_NAME";
      String queryPrefix = systemId > 0 ? "ALL".equalsIgnoreCase(visible) ? " WHERE SYSTEM_ID = ? %FILTER_COLUMNS%"
          : " AND SYSTEM_ID = ? %FILTER_COLUMNS%" + orderBy : orderBy;

      int pos = 1;
      String query = "";
      String filterCondition = "";
      if (visible == null) {
        throw new DaoException("Invalid visible option");
      } else if ("ALL".equalsIgnoreCase(visible)) {
          if (paginationActive) {
            query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntspaging");
          } else {
            query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmnts");
          }
          if (filterColumns != null && !filterColumns.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String columnName : filterColumns.keySet()) {
              sb.append(" AND  UPPER(").append(columnName).append(") like ?");
            }
            filterCondition = sb.toString();
          }

        queryPrefix = queryPrefix.replace("%FILTER_COLUMNS%", filterCondition);
        query = query.replace("%WHERE_CONDITION%", queryPrefix);
        pstm = con.prepareStatement(query);
        if (systemId > 0) {
          pstm.setInt(pos++, systemId);
        }
        if (!StringUtils.isEmpty(filterCondition)) {
          for (Map.Entry<String, String> column : filterColumns.entrySet()) {
            pstm.setString(pos++, "%" + filterColumns.get(column.getKey()).toUpperCase() + "%");
          }
        }
        if (paginationActive) {
          pstm.setInt(pos++, startingPosition);
          pstm.setInt(pos++, startingPosition + pageSize);
        }
      } else {          
        queryPrefix = queryPrefix.replace("%FILTER_COLUMNS%", filterCondition);
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntsbypublishordraft")
            + queryPrefix);
        pstm.setInt(pos++, visible.equals("published") ? 1 : 0);
        pstm.setInt(pos++, 1);
        if (systemId > 0) {
          pstm.setInt(pos++, systemId);
        }
      }
      rs = pstm.executeQuery();
      return populateEnvironmentsFromRS(rs, allEnvs, fillExtendedProperties, isHTML, isHTMLDisabled, loadWorkflowStatus,
          paginationActive, loadOnlyInheritedKVs);

    }

    catch (SQLException sqlException) {
      logger.error(sqlException.getMessage(), sqlException);

    }

    finally {

      ADSConnectionPool.release(rs, pstm, con);

    }
    return allEnvs;
  }

  /* private method to iterate the resultSet and get the environments data and populating it to SMEnvironment bean */
  private List<SMEnvironment> populateEnvironmentsFromRS(ResultSet rs, List<SMEnvironment> environments,
      boolean fillExtendedProperties, boolean isHTML, boolean isHTMLDisabled, boolean loadWorkflowStatus,
      boolean paginationActive, boolean loadOnlyInheritedKVs) throws SQLException
       {

    SMEnvironment env;
    AuditHistory auditHistory;
    KeyValueHelper kvHelper = new KeyValueHelper(_systemManagerUtil.getUserDetails());
    WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());
    while (rs.next()) {
      env = new SMEnvironment();
      env.setSystemEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
      env.setSystemEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
      env.setVersion(rs.getString("VERSION"));
      env.setVersionLabel(rs.getString("VERSION_LABEL"));
      env.setSystemId(rs.getInt("SYSTEM_ID"));
      env.setSystemName(rs.getString("SYSTEM_NAME"));
      env.setServerPlatform(rs.getString("SERVER_PLATFORM"));
      env.setServerOSVersion(rs.getString("SERVER_OS_VERSION"));
      env.setSpecialApprovalContvyInstructions(rs.getString("SPECIAL_APP_CON_INSTS"));

      auditHistory = new AuditHistory();
      auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
      auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
      auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
      auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
      env.setAuditHistory(auditHistory);

      env.setDatabaseIPAddress(rs.getString("IP_ADDRESS"));
      env.setDatabasePort(rs.getString("PORT"));
      env.setDatabaseName(rs.getString("DBMS_NAME"));
      env.setDatabaseInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
      env.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
      env.setEnvironmentNotes(rs.getString("ENVIRONMENT_NOTES"));
      env.setDatabaseUserName(rs.getString("USER_NAME"));
      env.setDatabasePassword(rs.getString("PASSWORD"));
      env.setDatabaseType(rs.getString("DATABASE_TYPE"));
      env.setDatabaseURL(rs.getString("DATABASE_URL"));
      env.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
      env.setLastLoadingTime(rs.getTimestamp("LAST_LOADING_TIME"));
      env.setUserId(rs.getString("USER_ID"));
      env.setDatabaseDomain(rs.getString("DB_DOMAIN"));
      env.setDataFileName(rs.getString("DATA_FILE_NAME"));

      Blob b = rs.getBlob("DATA_FILE");
      if (b != null) {
        env.setDataFile(b.getBytes(1, (int) b.length()));
      }
      env.setPasswordEncrypted("Y".equalsIgnoreCase(rs.getString("PWD_ENCRYPT_FLAG")));
      env.setFileManagementSystemType(rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE"));
      env.setFileLocation(rs.getString("FILE_LOCATION"));
      env.setProductionSystemId(rs.getString("PROD_SYSTEM_ID"));
      env.setProductionSystemName(rs.getString("PROD_SYSTEM_NAME"));
      env.setProductionEnvironmentName(rs.getString("PROD_ENVIRONMENT_NAME"));
      env.setDisplayTablesInScan(ApplicationUtil.parseBoolean(rs.getString("TABLE_DISPLAY_FLAG")));
      env.setDisplayViewsInScan(ApplicationUtil.parseBoolean(rs.getString("VIEW_DISPLAY_FLAG")));
      env.setDisplaySynonymsInScan(ApplicationUtil.parseBoolean(rs.getString("SYNONYM_DISPLAY_FLAG")));
      env.setStatus(rs.getString("STATUS"));
      env.setSystemNumber(rs.getString("SYSTEM_NUMBER"));
      env.setSapDestination(rs.getString("DESTINATION"));
      env.setSapClient(rs.getString("CLIENT"));
      env.setFieldDelimiter(rs.getString("FIELD_DELIMITER"));
      env.setRowDelimiter(rs.getString("ROW_DELIMITER"));
      env.setSapScanTables(rs.getString("SAP_MANUAL_TABLES"));
      env.setEnvironmentId(rs.getInt("SCE_ID"));
      env.setMaximumNoOfConnectionsPerPartition(rs.getInt("MAX_NO_OF_CONNECTIONS"));
      env.setMinimumNoOfConnectionsPerPartition(rs.getInt("MIN_NO_OF_CONNECTIONS"));
      env.setNoOfPartitions(rs.getInt("NO_OF_PARTITIONS"));
      env.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
      env.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));

      //For draft Values
      int draftValue = rs.getInt("DRAFT");
      env.setDraft(draftValue);

      //Setting classification values
      SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
      List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(env.getEnvironmentId(), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
      List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
      env.setSDIClassifications(sdiClassifications);

      //set workflow status
      if (loadWorkflowStatus) {
        JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(rs.getInt("SCE_ID") + "", AMMObjectTypes.SM_ENVIRONMENT_ID);
        try {
          if (jsonObj.has("statusTitle")) {
            env.setWorkflowStatus(jsonObj.getString("statusTitle"));
          } else {
            // a draft value of 1 without a workflow status means "Pre-Draft"
            if (draftValue == 1) {
              env.setWorkflowStatus("Pre-Draft");
            } else {
              env.setWorkflowStatus("-NA-");
            }
          }
        } catch (JSONException ex) {
         logger.error("Exception Occured: ",ex);
        }
      }

      if (fillExtendedProperties) {
        env.setExtendedProperties(kvHelper.getTreeGridKeyValue(rs.getInt("SCE_ID") + "",
            AMMObjectTypes.SM_ENVIRONMENT_ID, null, isHTML, isHTMLDisabled, loadOnlyInheritedKVs));
      }
      environments.add(env);
    }
    return environments;
  }

  /**
   * Used to get the count of environments of the system
   * 
   * @param systemId
   *          systemId
   * @param visible
   *          visible
   * @param filterColumns
   *          filterColumns
   * @param fillExtendedProperties
   *          fillExtendedProperties
   * @param isHTML
   *          isHTML
   * @param isHTMLDisabled
   *          isHTMLDisabled
   * @param loadWorkflowStatus
   *          loadWorkflowStatus
   * @param paginationActive
   *          paginationActive
   * @param pageSize
   *          pageSize
   * @param startingPosition
   *          startingPosition
   * @param loadOnlyInheritedKVs
   *          loadOnlyInheritedKVs
   * @return int rowCount
   * @throws DaoException
   *           DaoException
   */
  public int getEnvironmentsCount(int systemId, String visible, LinkedHashMap<String, String> filterColumns,
      boolean fillExtendedProperties, boolean isHTML, boolean isHTMLDisabled, boolean loadWorkflowStatus,
      boolean paginationActive, int pageSize, int startingPosition, boolean loadOnlyInheritedKVs) throws DaoException {
    int count = 0;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
       String orderBy = "";
      String queryPrefix = systemId > 0 ? "ALL".equalsIgnoreCase(visible) ? " WHERE SYSTEM_ID = ? %FILTER_COLUMNS%"
          : " AND SYSTEM_ID = ? %FILTER_COLUMNS%" + orderBy : orderBy;

      int pos = 1;
      String query = "";
      String filterCondition = "";
      if (visible == null) {
        throw new DaoException("Invalid visible option");
      } else if ("ALL".equalsIgnoreCase(visible)) {
          if (paginationActive) {
            query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntspagingcount");
          } else {
            query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntscount");
          }
          if (filterColumns != null && !filterColumns.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String columnName : filterColumns.keySet()) {
              sb.append(" AND  UPPER(").append(columnName).append(") like ?");
            }
            filterCondition = sb.toString();
          }

        queryPrefix = queryPrefix.replace("%FILTER_COLUMNS%", filterCondition);
        query = query.replace("%WHERE_CONDITION%", queryPrefix);
        pstm = con.prepareStatement(query);
        if (systemId > 0) {
          pstm.setInt(pos++, systemId);
        }
        if (!StringUtils.isEmpty(filterCondition)) {
          for (Map.Entry<String, String> column : filterColumns.entrySet()) {
            pstm.setString(pos++, "%" + filterColumns.get(column.getKey()).toUpperCase() + "%");
          }
        }
      } else {          
        queryPrefix = queryPrefix.replace("%FILTER_COLUMNS%", filterCondition);
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntsbypublishordraftcount")
            + queryPrefix);
        pstm.setInt(pos++, visible.equals("published") ? 1 : 0);
        pstm.setInt(pos++, 1);
        if (systemId > 0) {
          pstm.setInt(pos++, systemId);
        }
      }
      rs = pstm.executeQuery();

      if (rs.next()) {
        count = rs.getInt(1);
      }
    }

    catch (SQLException sqlException) {
      logger.error(sqlException.getMessage(), sqlException);

    }
    finally {
      ADSConnectionPool.release(rs, pstm, con);

    }
    return count;
  }

  /**
   * Used to get the environment information of any system
   * 
   * @param environmentId
   *          environmentId
   * @return SMEnvironment environment
   * @throws DaoException
   *           DaoException
   */
  public SMEnvironment getEnvironmentById(int environmentId) throws DaoException {
    SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
    return environmentHelper.getEnvironmentById(environmentId);
  }

  /**
   * Used to get the environment based on the name provided
   * 
   * @param systemId
   *          systemId
   * @param environmentName
   *          environmentName
   * @return SMEnvironment environment
   * @throws DaoException
   *           DaoException
   */
  public SMEnvironment getEnvironment(int systemId, String environmentName) throws DaoException {
    SystemHelper systemHelper = new SystemHelper();
    String systemName = systemHelper.getSystemName(systemId + "");

    if (systemName == null || "".equals(systemName)) {
      throw new DaoException("Invalid System id");
    }
    try {
      SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
      return environmentHelper.getEnvironment(systemId, environmentName);
    }
    catch(Exception exception) {
      logger.error("Exception Occured: ",exception);
    }
    return null;
  }

  /**
   * Method to get the table information by id
   * 
   * @param tableId
   *          tableId
   * @return SMTable table
   * @throws DaoException
   *           DaoException
   */
  public SMTable getSMTable(int tableId) throws DaoException {
    SMTable table = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;

    SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
    String tableName = environmentHelper.getTableNameById(tableId + "");
    if (tableName == null || "".equals(tableName)) {
      throw new DaoException("Invalid Table Id");
    }

    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.gettablebytabid"));
      pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
      pstm.setInt(2, tableId);
      rs = pstm.executeQuery();
      if (rs.next()) {
        table = new SMTable();
        table.setSystemId(rs.getInt("system_id"));
        table.setTableName(rs.getString("TABLE_NAME"));
        table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
        table.setTableDefinition(rs.getString("TABLE_DEF"));
        table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs
            .getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
        table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
        table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
        table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
        table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
        table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
        table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
        table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
        table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
        table.setUserDefined1(rs.getString("USER_DEFINED1") == null ? "" : rs.getString("USER_DEFINED1"));
        table.setUserDefined2(rs.getString("USER_DEFINED2") == null ? "" : rs.getString("USER_DEFINED2"));
        table.setUserDefined3(rs.getString("USER_DEFINED3") == null ? "" : rs.getString("USER_DEFINED3"));
        table.setUserDefined4(rs.getString("USER_DEFINED4") == null ? "" : rs.getString("USER_DEFINED4"));
        table.setUserDefined5(rs.getString("USER_DEFINED5") == null ? "" : rs.getString("USER_DEFINED5"));
        table.setUserDefined6(rs.getString("USER_DEFINED6") == null ? "" : rs.getString("USER_DEFINED6"));
        table.setUserDefined7(rs.getString("USER_DEFINED7") == null ? "" : rs.getString("USER_DEFINED7"));
        table.setUserDefined8(rs.getString("USER_DEFINED8") == null ? "" : rs.getString("USER_DEFINED8"));
        table.setUserDefined9(rs.getString("USER_DEFINED9") == null ? "" : rs.getString("USER_DEFINED9"));
        table.setUserDefined10(rs.getString("USER_DEFINED10") == null ? "" : rs.getString("USER_DEFINED10"));
        table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
        table.setTableComments(rs.getString("TABLE_COMMENTS"));
        table.setFileType(rs.getString("FILE_TYPE"));
        table.setFileLocation(rs.getString("FILE_LOCATION"));
        table.setTableClass(rs.getString("TABLE_CLASS"));
        table.setTableAlias(rs.getString("TABLE_ALIAS"));
        table.setStatus(rs.getString("STATUS"));
        table.setTableId(rs.getInt("STM_ID"));
        table.setSTMId(rs.getInt("STM_ID"));
        table.setEnvironmentId(rs.getInt("SCE_ID"));
        table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
        table.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
        table.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
        table.setWorkflowStatus(rs.getString("STATUS_TITLE"));

        //Setting classification values
        SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
        List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(tableId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), null, false);
        List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
        table.setSDIClassifications(sdiClassifications);

        if (StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
          WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());

          // no current status title: fall back to the workflow history
          JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(table.getTableId(),
              Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
          if (statusFromHistory != null && statusFromHistory.has("statusTitle")) {
            table.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
          }
        }
      }
    }
    catch (SQLException | JSONException e) {
      logger.error(e.getMessage(), e);
    }
    finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return table;
  }

	/**
	 * Returns the column with the given id. Ids below 1 are refused before any connection is
	 * taken. If no row matches, a DaoException is thrown. An SQLException or JSONException is only
	 * logged, and then null is returned, so callers must handle null as well.
	 */
	public SMColumn getSMColumn(int columnId) throws DaoException {
		SMColumn column = null;

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		if (columnId < 1)
			throw new DaoException("Invalid Column Id");

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getcolumnbyid"));
			// The first parameter is the object-type code for columns and the second is the column
			// id. The order must match the placeholders in the named query.
			pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(2, columnId);

			rs = pstm.executeQuery();

			if (rs.next()) {
				column = new SMColumn();
				column.setTableName(rs.getString("TABLE_NAME"));
				column.setColumnName(rs.getString("COLUMN_NAME"));
				column.setColumnDatatype(rs.getString("COL_DATATYPE"));
				column.setColumnLength(rs.getString("COL_LENGTH"));
				column.setColumnPrecision(rs.getString("COL_PRECISION"));
				column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				column.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
				column.setColumnDefinition(rs.getString("COL_DEF"));
				column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
						rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				column.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
				column.setMinimumValue(rs.getString("MIN_VALUE"));
				column.setMaximumValue(rs.getString("MAX_VALUE"));
				column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				column.setColumnScale(rs.getString("COL_SCALE"));
				column.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
				column.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
				column.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
				column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
				column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
				column.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
				column.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
				column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				// The ten user-defined fields are normalised from null to "", while the other text
				// fields stay null when the database holds null.
				column.setUserDefined1(rs.getString("USER_DEFINATION1") == null ? "" : rs.getString("USER_DEFINATION1"));
				column.setUserDefined2(rs.getString("USER_DEFINATION2") == null ? "" : rs.getString("USER_DEFINATION2"));
				column.setUserDefined3(rs.getString("USER_DEFINATION3") == null ? "" : rs.getString("USER_DEFINATION3"));
				column.setUserDefined4(rs.getString("USER_DEFINATION4") == null ? "" : rs.getString("USER_DEFINATION4"));
				column.setUserDefined5(rs.getString("USER_DEFINATION5") == null ? "" : rs.getString("USER_DEFINATION5"));
				column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
				column.setUserDefined6(rs.getString("USER_DEFINATION6") == null ? "" : rs.getString("USER_DEFINATION6"));
				column.setUserDefined7(rs.getString("USER_DEFINATION7") == null ? "" : rs.getString("USER_DEFINATION7"));
				column.setUserDefined8(rs.getString("USER_DEFINATION8") == null ? "" : rs.getString("USER_DEFINATION8"));
				column.setUserDefined9(rs.getString("USER_DEFINATION9") == null ? "" : rs.getString("USER_DEFINATION9"));
				column
						.setUserDefined10(rs.getString("USER_DEFINATION10") == null ? "" : rs.getString("USER_DEFINATION10"));
				// Enum valueOf is case-sensitive and has no default. A TYPE value with no matching
				// constant, or a null TYPE, throws a runtime exception, which the catch blocks
				// below do not handle.
				column.setColumnType(SMColumn.SMColumnType.valueOf(rs.getString("TYPE")));
				column.setXPath(rs.getString("XPATH"));
				column.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				column.setColumnClass(rs.getString("COLUMN_CLASS"));
				column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
				column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				column.setStatus(rs.getString("STATUS"));
				// Setting AMM and SM Object attributes
				column.setColumnId(rs.getInt("STCM_ID"));
				column.setSTCMId(rs.getInt("STCM_ID"));
				column.setTableId(rs.getInt("STM_ID"));
				column.setEnvironmentId(rs.getInt("SCE_ID"));
			
				column.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				column.setStorageType(rs.getString("STORAGE_TYPE"));
				column.setDeclarationPath(rs.getString("DECLARATION_PATH"));				
				
				column.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				
				// SDI_DESCRIPTION only overwrites the bean when the database has a value, so a
				// non-null default on SMColumn survives a null column.
				if (rs.getString("SDI_DESCRIPTION") != null) {
					column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
				}

				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
				// SDI associations are looked up by the id the caller passed in, not the one read
				// from the row. The query matched on that id, so the two agree.
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(columnId,
						Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null, false);
				List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
				column.setSDIClassifications(sdiClassifications);

				// StringUtils.isEmpty treats null and "" the same. In either case the status is
				// taken from workflow history, and it is set only when that history has a
				// statusTitle key. Otherwise the empty value read above stays.
				if(StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
					WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());				
					JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(column.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
					if (statusFromHistory != null) {
						if (statusFromHistory.has("statusTitle")){
							column.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
						}
					}
				}
			} else
				throw new DaoException("Invalid Column id");
		} catch (SQLException se) {
			logger.error(se.getMessage(), se);

		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
		} finally {
			// Runs on every path, including the not-found DaoException and runtime exceptions from
			// valueOf, so the connection always goes back to the pool.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return column;
	}


	/**
	 * Looks up a table by environment and name. Unlike the column lookup, a missing row is not an
	 * error: the method returns null. SQL and JSON failures are also logged and give null, so null
	 * alone does not tell the caller whether the row was missing or the query failed.
	 */
	public SMTable getSMTable(int environmentId, String tableName) throws DaoException {
		SMTable table = null;

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.gettablebyenvidandtablename"));			
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			// The environment id is bound twice, to placeholders 2 and 3. The named query uses it
			// in two places, and the binding order has to follow that query text.
			pstm.setInt(2, environmentId);
			pstm.setInt(3, environmentId);
			pstm.setString(4, tableName);

			rs = pstm.executeQuery();

			if (rs.next()) {
				table = new SMTable();
				// If several rows match, only the first is used, in whatever order the query
				// returns them.
				table.setSystemId(rs.getInt("system_id"));
				table.setTableName(rs.getString("TABLE_NAME"));
				table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
						rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));  
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME")); 
				table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID"))); 
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME")); 
				table.setTableReferenceId(rs.getString("TABLE_REF_ID")); 
				// Unlike the column lookup, table user-defined fields keep null instead of
				// becoming "". Also note the column names here are USER_DEFINED*, while the column
				// lookup reads USER_DEFINATION*.
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS"))); 
				table.setTableComments(rs.getString("TABLE_COMMENTS")); 
				table.setFileType(rs.getString("FILE_TYPE")); 
				table.setFileLocation(rs.getString("FILE_LOCATION")); 
				table.setDeclarationPath(rs.getString("DECLARATION_PATH")); 
				table.setTableClass(rs.getString("TABLE_CLASS")); 
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("STATUS")); 
				// Setting AMM and SM Object attributes
				table.setEnvironmentId(environmentId);
				table.setTableId(rs.getInt("STM_ID"));
				table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
				table.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
                // This overload sets BUSINESS_ENTITY_TYPE and the SDI classifications. The
                // declaration-path overload below sets neither, so tables loaded through it leave
                // both unset.
                table.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				table.setWorkflowStatus(rs.getString("STATUS_TITLE"));


				// Get SDI classifications for the sm table object
				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(table.getTableId(),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), null, false);				
				List<SDIClassification> sdiClassifications =  copyToSdiClassifications(sdiAssociationsList);
				table.setSDIClassifications(sdiClassifications);
				
				if(StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
					WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());				
					JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(table.getTableId(), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
					if (statusFromHistory != null) {
						if (statusFromHistory.has("statusTitle")){
							table.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
						}
					}
				}
			}
		} catch (SQLException se) {
			logger.error(se.getMessage(), se);
		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return table;
	}
	

	/**
	 * Same as the two-argument lookup, but also narrowed by declaration path, bound as placeholder
	 * 5. It does not load SDI classifications or the business entity type. The null-on-miss and
	 * null-on-failure rules are the same.
	 */
	public SMTable getSMTable(int environmentId, String tableName, String declarationPath ) throws DaoException {
		SMTable table = null;

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.gettablebyenvidandtablenameanddecpath"));			
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstm.setInt(2, environmentId);
			pstm.setInt(3, environmentId);
			pstm.setString(4, tableName);
			pstm.setString(5, declarationPath);

			rs = pstm.executeQuery();

			if (rs.next()) {
				table = new SMTable();
				table.setSystemId(rs.getInt("system_id"));
				table.setTableName(rs.getString("TABLE_NAME"));
				table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
						rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE"))); // Case-sensitive
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setFileLocation(rs.getString("FILE_LOCATION"));
				table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("STATUS"));
				// Setting AMM and SM Object attributes
				table.setEnvironmentId(environmentId);
				// The workflow-history fallback below uses the table id, so that id must be set
				// before the fallback runs.
				table.setTableId(rs.getInt("STM_ID"));
				table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
				table.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				table.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				
				if(StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
					WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());				
					JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(table.getTableId(), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
					if (statusFromHistory != null) {
						if (statusFromHistory.has("statusTitle")){
							table.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
						}
					}
				}
			}
		} catch (java.sql.SQLException se) {
			logger.error(se.getMessage(), se);
		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
		} finally {
			// Hands back the result set, statement and connection even if valueOf or the workflow
			// lookup throws.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return table;
	}
	
/**
 * Looks up one column by table id and column name. Returns null when no row matches; SQL and JSON
 * errors are logged, not rethrown, so the caller gets null or whatever was filled in before the
 * error.
 */
public SMColumn getSMColumn(int TableId, String columnName) throws DaoException {
    SMColumn smColumn = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
        con = ADSConnectionPool.getConnection();
        pstm = con.prepareStatement(							
								QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getcolumnbytabidcolname"));
        // The first parameter is the object-type id for columns, so the query is scoped to column
        // records before matching table id and name.
        pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
		pstm.setInt(2, TableId);
        pstm.setString(3, columnName);
        rs = pstm.executeQuery();
        // Only the first matching row is read; any further rows are ignored.
        if(rs.next()) {
            smColumn = new SMColumn();
        	smColumn.setTableId(TableId);
        	smColumn.setTableName(rs.getString("TABLE_NAME"));
            smColumn.setColumnName(rs.getString("COLUMN_NAME"));
            smColumn.setColumnDatatype(rs.getString("COL_DATATYPE"));
            smColumn.setColumnLength(rs.getString("COL_LENGTH"));
            smColumn.setColumnPrecision(rs.getString("COL_PRECISION"));                
            smColumn.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
            smColumn.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
            smColumn.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
            smColumn.setColumnDefinition(rs.getString("COL_DEF"));
            smColumn.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
            smColumn.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
        	smColumn.setMinimumValue(rs.getString("MIN_VALUE"));
            smColumn.setMaximumValue(rs.getString("MAX_VALUE"));
            smColumn.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
            smColumn.setColumnScale(rs.getString("COL_SCALE"));
            smColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
            smColumn.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
            smColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
            smColumn.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
            smColumn.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
        	smColumn.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
            smColumn.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
            smColumn.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
            smColumn.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
            smColumn.setInsertOrder(rs.getInt("INSERT_ORDER"));
            smColumn.setColumnComments(rs.getString("COLUMN_COMMENTS"));
            smColumn.setUserDefined1(rs.getString("USER_DEFINATION1"));
            smColumn.setUserDefined2(rs.getString("USER_DEFINATION2"));
            smColumn.setUserDefined3(rs.getString("USER_DEFINATION3"));
            smColumn.setUserDefined4(rs.getString("USER_DEFINATION4"));
            smColumn.setUserDefined5(rs.getString("USER_DEFINATION5"));
        	smColumn.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
            smColumn.setUserDefined6(rs.getString("USER_DEFINATION6"));
            smColumn.setUserDefined7(rs.getString("USER_DEFINATION7"));
            smColumn.setUserDefined8(rs.getString("USER_DEFINATION8"));
            smColumn.setUserDefined9(rs.getString("USER_DEFINATION9"));
            smColumn.setUserDefined10(rs.getString("USER_DEFINATION10"));            
            // TYPE must hold the exact name of an SMColumnType constant, or valueOf throws and the
            // lookup fails.
            smColumn.setColumnType(SMColumn.SMColumnType.valueOf(rs.getString("TYPE")));
        	smColumn.setXPath(rs.getString("XPATH"));
            smColumn.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
            smColumn.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
            smColumn.setColumnClass(rs.getString("COLUMN_CLASS"));
            smColumn.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
        	smColumn.setColumnAlias(rs.getString("COLUMN_ALIAS"));
        	smColumn.setStatus(rs.getString("STATUS"));
        	smColumn.setColumnId(rs.getInt("STCM_ID"));
        	smColumn.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));	
        	smColumn.setStorageType(rs.getString("STORAGE_TYPE"));
        	smColumn.setWorkflowStatus(rs.getString("STATUS_TITLE"));
        	// The description is set only when present, so a null from the database never
        	// overwrites the bean's default.
        	if(rs.getString("SDI_DESCRIPTION") != null) {
    			smColumn.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
    		}
        	
        	// This runs after setColumnId, because the associations are looked up by the STCM_ID
        	// just read.
        	SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
        	List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(smColumn.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null,false);
            List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
    		smColumn.setSDIClassifications(sdiClassifications);
    		
    		// With no current status title on the row, the status falls back to the latest one in
    		// workflow history. If history has no statusTitle, the workflow status stays as read
    		// from the row.
    		if(StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
				WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());
				JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(smColumn.getColumnId(),Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
				if(statusFromHistory != null && statusFromHistory.has("statusTitle")) {
					smColumn.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
				}
				
			}
        	
        	
        }    		
    } catch (SQLException | JSONException e) {
    	logger.error(e.getMessage(), e);
    } finally{         
        // Releases the result set, statement and connection on every path, including the early
        // null return.
        ADSConnectionPool.release(rs, pstm, con);            
    }
    return smColumn;
}

/**
 * Updates a system's details and its SDI classifications. Validation failures come back as a
 * failed RequestStatus. An update that touches no rows throws DaoException. SQL errors are logged
 * and their message is put on the status.
 */
public RequestStatus updateSMSystem(SMSystem systemdetails) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String systemId = systemdetails.getSystemId()+"";
		String fileLocation = systemdetails.getFileLocation();
		
		CommonDao cd = new CommonDao();
		Timestamp timeStamp =cd.getDateTime();
		RequestStatus requestStatus = new RequestStatus();
		
		String modifiedBy = this._systemManagerUtil.getUserDetails().getUserId();
		// The same user and timestamp fill both the created and modified fields. This is set on
		// the input bean before any validation, so it stays set even when the request is rejected.
		AuditHistory auditHistory = new AuditHistory(modifiedBy, timeStamp, modifiedBy, timeStamp);
		systemdetails.setAuditHistory(auditHistory);
		
		// Any id below 1, including 0, is rejected before anything touches the database.
		if(systemdetails.getSystemId()<1)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("SystemId is Mandatory");
			return requestStatus;
		}
		
		List<SDIClassification> sdiClassificationsList = new ArrayList<>();
		// Keeps only classifications whose name resolves in MastersBag to an id above 0, and
		// stamps that id on them. Names that are unknown, empty or resolve to 0 are dropped.
		systemdetails.getSDIClassifications().forEach(sdiClassification -> {
					String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
					if(!ApplicationUtil.isNullOrEmpty(id) && ApplicationUtil.parseInt(id) > 0) {
						sdiClassification.setId(ApplicationUtil.parseInt(id));
						sdiClassificationsList.add(sdiClassification);
					}
		});
		// The flag is Y when at least one classification survived the filter, else N.
		String sdiFlag = sdiClassificationsList.size() > 0 ? "Y" : "N";
		systemdetails.getSDIClassifications().clear();
		systemdetails.setSDIClassifications(sdiClassificationsList);
		
		String systemName = systemdetails.getSystemName();
		if(systemName !=null && !"".equals(systemName.trim()))
		{
			// The stored name decides the path taken below: an unchanged name is updated in place,
			// a new name goes through SystemHelper.
			String oldSystemName = getSMSystem(Integer.parseInt(systemId)).getSystemName();
			
			SystemHelper smh = new SystemHelper();
			if(!(systemName.equals(oldSystemName))) {	
				// validateSystemName returns true when the name is free, so false means the new
				// name is already taken.
				boolean isSystemNameExists = smh.validateSystemName(systemName);
				if(!isSystemNameExists)
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("SystemName already exists");
					return requestStatus;
				}
			}
			String dataStewardName =systemdetails.getDataStewardName();
			if(dataStewardName !=null && !"".equals(dataStewardName)) {						
				if(!isDataStewardNameExist(dataStewardName))
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid DataSteward Name");
					return requestStatus;
				}
			}
			
			
			// A rename is refused while mappings tied to the old name are locked. The check runs
			// even when the name is unchanged.
			boolean isSystemNameCanEdit = smh.isSystemNameCanEdit(oldSystemName);
			if(!isSystemNameCanEdit) 
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("System cannot be renamed as there are some associated mappings that have been locked by users. Unlock the mappings and then rename the System again.");
				return requestStatus;
			}
			
			// The file location limit depends on the database: 4000 characters on Oracle, 8000 on
			// SQL Server. Other database types have no length check here.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				if(fileLocation.length() > 4000) {
					return new RequestStatus(false, "File Location will not allow more than 4000 Characters"); 
				}
			}else if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
				if(fileLocation.length() > 8000) {
					return new RequestStatus(false, "File Location will not allow more than 8000 Characters"); 
				}
			}
			
			
			try {
				
				if((systemName.equals(oldSystemName))) {	
					con = ADSConnectionPool.getConnection();
					String systemDescr = systemdetails.getSystemDescriptionLong();
					String businessPurpose = systemdetails.getSystemBusinessPurposeShort();
					String srcToTargetMoveType = systemdetails.getSystemPrimaryMoveType();
					String ownerFullName = systemdetails.getSystemOwnerFullName();
					String ownerTelNumber = systemdetails.getSystemOwnerTelephone();
					String ownerEmailAdd = systemdetails.getSystemOwnerEmail();
					String release = systemdetails.getRelease();
					String serverPlatForm = systemdetails.getServerPlatform();
					String serverOSVersion =systemdetails.getServerOSVersion();
					String DBMSPlatform =systemdetails.getDBMSPlatform();
					String DBMSVersion =systemdetails.getDBMSVersion();
					String avgNumUsers = systemdetails.getAverageNamedUsersCount()+"";
					String avgNumOfConcurrentUsers = systemdetails.getAverageConcurrentUsersCount()+"";
					String specialInstructions =systemdetails.getSpecialInsructionsComments();
					String dailyBatchExtractWin =systemdetails.getDailyBatchExtractWindow();
					String totalNumTables = systemdetails.getTotalTableCount()+"";
					if("".equals(totalNumTables))
						totalNumTables = "0";
					String totalDBSize = systemdetails.getTotalDBSizeInGB();
					String endOfDayDefinition = systemdetails.getEndOfDayDefinition();
					String fileMgtSysType = systemdetails.getFileManagmentSystemType();
					String esbPlatFormType = systemdetails.getESBPlatformType();
					String esbQManager = systemdetails.getESBQManagerName();
					int dataProfileScoreId = systemdetails.getDataProfileScoreId();
					// Parameters 1 to 29 carry the column values and 30 is the system id in the
					// WHERE clause. Their order must match the SQL text of the updtsysdetailsbyid
					// query.
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updtsysdetailsbyid"));
						pstm.setString(1, DBMSVersion);
						pstm.setString(2, avgNumUsers);
						pstm.setString(3, systemDescr);    
						pstm.setString(4, avgNumOfConcurrentUsers);
						pstm.setString(5, businessPurpose);    
						pstm.setString(6, specialInstructions);
						pstm.setString(7, srcToTargetMoveType);    
						pstm.setString(8, dailyBatchExtractWin);
						pstm.setString(9, ownerFullName);
						pstm.setString(10, totalNumTables);
						pstm.setString(11, ownerTelNumber);    
						pstm.setString(12, totalDBSize);
						pstm.setString(13, ownerEmailAdd);    
						pstm.setString(14, endOfDayDefinition);
						pstm.setString(15, release);    
						pstm.setString(16, fileMgtSysType);
						pstm.setString(17, serverPlatForm);    						
						pstm.setString(18, fileLocation);
						pstm.setString(19, serverOSVersion);    
						pstm.setString(20, esbPlatFormType);
						pstm.setString(21, DBMSPlatform);    
						pstm.setString(22, esbQManager);
						pstm.setString(23, modifiedBy);
						pstm.setTimestamp(24, timeStamp);
						// An empty steward name is stored as null rather than as an empty string.
						pstm.setString(25, "".equals(dataStewardName) ? null : dataStewardName);
						pstm.setInt(26,dataProfileScoreId);
						pstm.setString(27, sdiFlag);
						pstm.setString(28, null);
						pstm.setString(29, null);
						int id = ApplicationUtil.parseInt(systemId);
						pstm.setInt(30, id);
					// A count of 0 means no row had this id. That is thrown as DaoException, which
					// is not caught below and so reaches the caller.
					int i= pstm.executeUpdate();
					if(i>0){
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("System Updated Successfully");
					}else
					{
						requestStatus.setRequestSuccess(false);
						throw new DaoException("Exception Occured during updating a System "+systemId);
					}
				
				} else {
					
					// A rename is delegated to SystemHelper, which receives both the old and new
					// names.
					boolean isSystemNameUpdated = smh.updateSystemName(systemdetails, oldSystemName, systemName, systemId);
					if(isSystemNameUpdated){
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("System Updated Successfully");
					}else
					{
						requestStatus.setRequestSuccess(false);
						throw new DaoException("Exception Occured during updating a System ");
					}
				}					
				// Save the system's SDI classifications as associations
				if (requestStatus.isRequestSuccess() && sdiClassificationsList.size() > 0) {
					// Classifications are saved only after the system update succeeded. With an
					// empty list, nothing is written and existing associations are left as they
					// are.
					int id = ApplicationUtil.parseInt(systemId);
					List<SDIAssociation> sdiAssociationsList = copyToSensitiveDataIndicators(sdiClassificationsList);
					SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
					sdiAssociationsDao.insertorUpdateSDIAssociation(id, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID),
							sdiAssociationsList, con, true);
				}
			
			}catch (SQLException sqlException) {
				logger.error(sqlException.getMessage(),sqlException);
				requestStatus.setStatusMessage(sqlException.getMessage());
			}finally{       
				// The connection and statement are released whether the update succeeded, failed
				// or threw.
				ADSConnectionPool.release(null, pstm, con);
			}
		}else{
			// A null or blank name skips every check and update, and the request fails.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("System Name is Mandatory");
		}
				
		return requestStatus;
	}

    /**
     * Creates System
     */
    public RequestStatus addSMSystem(SMSystem systemdetails) throws DaoException {

        RequestStatus reqStatus = new RequestStatus();
        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        CommonDao commonDao = new CommonDao();

        try {

            String systemName = systemdetails.getSystemName() == null ? null : systemdetails.getSystemName().trim();
            String createdBy = _systemManagerUtil.getUserDetails().getUserId();
            String fileLocation = systemdetails.getFileLocation();
            if (systemName == null || "".equals(systemName.trim())) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("System Name is Mandatory");
                return reqStatus;
            }

            String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";

            if (!systemName.matches(pattern))
                return new RequestStatus(false,
                        "System Name will not allow special characters Except Hyphen(-) and Underscore(_)");

            if (systemName.length() > 50)
                return new RequestStatus(false, "System Name will not allow more than 50 Characters");

            // Only Oracle and SQL Server have a length cap on the file location, and it is checked
            // before any connection is opened. A null file location on either database throws
            // here, and the catch block turns that into "Create failed!" instead of a validation
            // message.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE && fileLocation.length() > 4000)
                return new RequestStatus(false, "File Location will not allow more than 4000 Characters");
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER && fileLocation.length() > 8000)
                return new RequestStatus(false, "File Location will not allow more than 8000 Characters");

            con = ADSConnectionPool.getConnection();

            String systemDescr = systemdetails.getSystemDescriptionLong();
            String businessPurpose = systemdetails.getSystemBusinessPurposeShort();
            String srcToTargetMoveType = systemdetails.getSystemPrimaryMoveType();

            String ownerFullName = systemdetails.getSystemOwnerFullName();
            String ownerTelNumber = systemdetails.getSystemOwnerTelephone();
            String ownerEmailAdd = systemdetails.getSystemOwnerEmail();

            String release = systemdetails.getRelease();
            String serverPlatForm = systemdetails.getServerPlatform();
            String serverOSVersion = systemdetails.getServerOSVersion();
            String DBMSPlatform = systemdetails.getDBMSPlatform();
            String DBMSVersion = systemdetails.getDBMSVersion();
            String avgNumUsers = systemdetails.getAverageNamedUsersCount() + "";
            String avgNumOfConcurrentUsers = systemdetails.getAverageConcurrentUsersCount() + "";
            String specialInstructions = systemdetails.getSpecialInsructionsComments();
            String dailyBatchExtractWin = systemdetails.getDailyBatchExtractWindow();
            String totalNumTables = systemdetails.getTotalTableCount() + "";
            // The string is built by concatenating the table count with "", so it is never empty
            // and this branch cannot run. A zero count is still stored as "0" through the
            // concatenation itself.
            if ("".equals(totalNumTables)) {
                totalNumTables = "0";
            }
            String totalDBSize = systemdetails.getTotalDBSizeInGB();
            String endOfDayDefinition = systemdetails.getEndOfDayDefinition();
            String fileMgtSysType = systemdetails.getFileManagmentSystemType();
            String esbPlatFormType = systemdetails.getESBPlatformType();
            String esbQManager = systemdetails.getESBQManagerName();
            String dataStewardName = systemdetails.getDataStewardName();
            int dataProfileScoreId = systemdetails.getDataProfileScoreId();

            Timestamp timeStamp = commonDao.getDateTime();

            if (dataStewardName != null && !"".equals(dataStewardName)) {
                if (!isDataStewardNameExist(dataStewardName)) {
                    reqStatus.setRequestSuccess(false);
                    reqStatus.setStatusMessage("Invalid DataSteward Name");
                    return reqStatus;
                }
            }

            List<SDIClassification> sdiClassificationsList = new ArrayList<>();

            systemdetails.getSDIClassifications().forEach(sdiClassification -> {
                String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
                        sdiClassification.getName());
                // A classification is kept only when its name resolves in the master bag to a
                // positive id. Unknown names are dropped without any error. If that id is not
                // numeric, parseInt throws, which aborts the whole create and reports it as a
                // failure.
                if (!ApplicationUtil.isNullOrEmpty(id) && Integer.parseInt(id) > 0) {
                    sdiClassification.setId(ApplicationUtil.parseInt(id));
                    sdiClassificationsList.add(sdiClassification);
                }

            });

            // The system row keeps its own "Y"/"N" flag, so readers can tell whether
            // classifications exist without querying the association table. The flag is "N"
            // whenever every submitted classification was dropped.
            String sdiFlag = sdiClassificationsList.size() > 0 ? "Y" : "N";

            // The duplicate check is a separate SELECT that runs before the INSERT, on the same
            // connection. Two concurrent creates with the same name can both pass this check.
            // Whatever unique constraint the table has is then the only thing that can reject the
            // second one.
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
            pstm.setString(1, systemName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("System Name is already exists " + systemName);
            } else {
                // The lookup statement is released before pstm is reassigned, so it does not leak.
                // Only the last statement is closed in the finally block. The result set from the
                // lookup is overwritten later by getGeneratedKeys and is not released here.
                ADSConnectionPool.release(pstm);

                // Naming SYSTEM_ID as the generated-key column is what lets getGeneratedKeys
                // return the new id on databases that would otherwise return a row identifier.
                pstm = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.instsysdefdetlsvalues"),
                        new String[]{"SYSTEM_ID"});
                // The positions 1 to 32 must match the placeholder order in the
                // instsysdefdetlsvalues query text. Reordering either one silently stores values
                // in the wrong columns.
                pstm.setString(1, systemName);
                pstm.setString(2, srcToTargetMoveType);
                pstm.setString(3, businessPurpose);
                pstm.setString(4, systemDescr);
                pstm.setString(5, serverPlatForm);
                pstm.setString(6, serverOSVersion);
                pstm.setString(7, DBMSPlatform);
                pstm.setString(8, DBMSVersion);
                pstm.setString(9, fileMgtSysType);
                pstm.setString(10, fileLocation);
                pstm.setString(11, esbPlatFormType);
                pstm.setString(12, esbQManager);
                pstm.setString(13, release);
                pstm.setString(14, totalNumTables);
                pstm.setString(15, totalDBSize);
                pstm.setString(16, endOfDayDefinition);
                pstm.setString(17, dailyBatchExtractWin);

                pstm.setString(18, avgNumUsers);
                pstm.setString(19, avgNumOfConcurrentUsers);
                pstm.setString(20, specialInstructions);

                pstm.setString(21, ownerFullName);
                pstm.setString(22, ownerTelNumber);
                pstm.setString(23, ownerEmailAdd);
                // createdBy and timeStamp fill both the created and the last-modified pairs, so a
                // new row starts with identical audit values.
                pstm.setString(24, createdBy);
                pstm.setTimestamp(25, timeStamp);
                pstm.setString(26, createdBy);
                pstm.setTimestamp(27, timeStamp);

                // The steward name was already validated above when it was non-empty. This second
                // call decides between storing the name and storing null, for example for an empty
                // or null name.
                pstm.setString(28, isDataStewardNameExist(dataStewardName) ? dataStewardName : null);
                pstm.setInt(29, dataProfileScoreId);
                pstm.setString(30, sdiFlag);
                pstm.setString(31, null);
                pstm.setString(32, null);

                int i = pstm.executeUpdate();

                if (i > 0) {
                    rs = pstm.getGeneratedKeys();
                    // If the driver returns no generated key, sysId stays -1. Any classification
                    // associations are then written against -1.
                    int sysId = -1;
                    if (rs.next()) {
                        sysId = rs.getInt(1);
                    }
                    if (sdiClassificationsList.size() > 0) {
                        List<SDIAssociation> sdiAssociationsList = copyToSensitiveDataIndicators(
                                sdiClassificationsList);
                        SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
                        // The associations are written on the same connection as the INSERT, so
                        // they share its transaction settings. Passing true and the system object
                        // type scope these rows to the new system.
                        sdiAssociationsDao.insertorUpdateSDIAssociation(sysId,
                                Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sdiAssociationsList, con, true);

                    }

                    reqStatus.setStatusMessage("System Created Successfully");
                    reqStatus.setRequestSuccess(true);

                } else {
                    reqStatus.setRequestSuccess(false);
                    reqStatus.setStatusNumber(-100);
                    reqStatus.setStatusMessage("Create failed!");
                }
            }
        } catch (Exception sqlException) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
            reqStatus.setStatusDescription(
                    sqlException.getClass().toString() + ":" + sqlException.getMessage());
        } finally {
            // The one release call covers the connection, the last statement and the last result
            // set, on both the success and the early-failure paths.
            ADSConnectionPool.release(rs, pstm, con);
        }

        return reqStatus;
    }


    /**
     * gets system
     */
    public SMSystem getSMSystem(int systemId) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        SMSystem system = null;
        ResultSet rs = null;

        // Ids below 1 are rejected before any connection is taken, so 0 and negative ids never
        // reach the database.
        if (systemId < 1) {
            throw new DaoException("Invalid System Id");
        }
        try {
            con = ADSConnectionPool.getConnection();

            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltallsysdefdetls"));
            pstm.setInt(1, systemId);

            rs = pstm.executeQuery();
            if (rs.next()) {

                String systemName = rs.getString("SYSTEM_NAME");
                String srcToTargetMoveType = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
                String businessPurpose = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
                String systemDescr = rs.getString("SYSTEM_DESCRIPTION_LONG");
                String serverPlatForm = rs.getString("SERVER_PLATFORM");
                String serverOSVersion = rs.getString("SERVER_OS_VERSION");
                String DBMSPlatform = rs.getString("DBMS_PLATFORM");
                String DBMSVersion = rs.getString("DBMS_VERSION");
                String fileMgtType = rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
                String fileLocation = rs.getString("FILE_LOCATION");
                String esbPlatFormType = rs.getString("ESB_PLATFORM_TYPE");
                String esbQManager = rs.getString("ESB_Q_MGR_NAME");
                String release = rs.getString("RELEASE");
                String totalNumTables = rs.getString("TOTAL_NUM_TABLES");
                String totalDBSize = rs.getString("TOTAL_DB_SIZE_GIGABYTES");
                String endOfDayDefinition = rs.getString("DEFINITION_OF_END_OF_DAY");
                String dailyBatchExtractWin = rs.getString("DAILY_BATCH_EXTRACT_WINDOW");
                String avgNumUsers = rs.getString("AVG_NUM_NAMED_USERS");
                String avgNumOfConcurrentUsers = rs.getString("AVG_NUM_CONCURRENT_USERS");
                String specialInstructions = rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");

                String ownerFullName = rs.getString("SYSTEM_OWNER_FULL_NAME");
                String ownerTelNumber = rs.getString("SYSTEM_OWNER_TEL");
                String ownerEmailAdd = rs.getString("SYSTEM_OWNER_EMAIL");

                String createdBy = rs.getString("CREATED_BY");
                Date createdDatetime = rs.getTimestamp("CREATED_DATETIME");
                String modifiedBy = rs.getString("LAST_MODIFIED_BY");
                Date modifiedDatetime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                int systemId1 = rs.getInt("SYSTEM_ID");

                String dataStewardName = rs.getString("DATA_STEWARD_NAME");
                // getInt returns 0 for a SQL NULL score. That 0 is treated as "no score" and
                // leaves the display name empty.
                int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
                String dataProfileScore = "";
                String sdiFlag = rs.getString("SDI_FLAG");

                if (dataProfileScoreId > 0) {
                    dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
                            dataProfileScoreId + "");
                }

                system = new SMSystem();

                system.setSystemId(systemId1);
                system.setSystemName(systemName);
                system.setSystemDescriptionLong(systemDescr);
                system.setSystemBusinessPurposeShort(businessPurpose);
                system.setSystemPrimaryMoveType(srcToTargetMoveType);
                system.setSystemOwnerFullName(ownerFullName);
                system.setSystemOwnerTelephone(ownerTelNumber);
                system.setSystemOwnerEmail(ownerEmailAdd);
                system.setRelease(release);
                system.setServerPlatform(serverPlatForm);
                system.setServerOSVersion(serverOSVersion);
                system.setDBMSPlatform(DBMSPlatform);
                system.setDBMSVersion(DBMSVersion);
                system.setAverageNamedUsersCount(ApplicationUtil.parseInt(avgNumUsers));
                system.setAverageConcurrentUsersCount(ApplicationUtil.parseInt(avgNumOfConcurrentUsers));
                system.setSpecialInsructionsComments(specialInstructions);
                system.setDailyBatchExtractWindow(dailyBatchExtractWin);
                system.setTotalTableCount(ApplicationUtil.parseInt(totalNumTables));
                system.setTotalDBSizeInGB(totalDBSize);
                system.setEndOfDayDefinition(endOfDayDefinition);
                system.setFileLocation(fileLocation);
                system.setESBPlatformType(esbPlatFormType);
                system.setESBQManagerName(esbQManager);
                system.setFileManagmentSystemType(fileMgtType);
                system.setAuditHistory(new AuditHistory(createdBy, createdDatetime, modifiedBy, modifiedDatetime));
                system.setDataStewardName(dataStewardName);
                system.setDataProfileScoreId(dataProfileScoreId);
                system.setDataProfileScore(dataProfileScore);
                // Any case of "Y" counts as flagged. A null column, or any other value, reads as
                // false.
                system.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));

                SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
                List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(systemId,
                        Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), null, false);
                List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
                system.setSDIClassifications(sdiClassifications);
                // Only the first association fills the single-classification convenience fields.
                // The order is whatever getSDIAssociations returns.
                if (sdiClassifications.size() > 0) {
                    system.setSdiClassificationName(sdiClassifications.get(0).getName());
                    system.setSdiDescription(sdiClassifications.get(0).getDescription());
                    system.setSdiClassificationId(sdiClassifications.get(0).getId());
                }

            } else {
                // A missing row throws a DaoException, which is not caught below. SQLExceptions,
                // however, are only logged, and the method then returns null. Callers must handle
                // both outcomes.
                throw new DaoException("Invalid System Id");
            }
        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return system;
    }

    /**
     * gets systems
     */
    public ArrayList<SMSystem> getSMSystems() throws DaoException {

        ArrayList<SMSystem> alSystems = new ArrayList<SMSystem>();
        Connection con = null;
        PreparedStatement pstm = null;
        SMSystem system = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemdefdetails"));
            rs = pstm.executeQuery();

            // Each row issues its own association query, so the number of database calls grows
            // with the number of systems. Unlike getSMSystem, this method never sets the SDI flag
            // or the first-classification fields.
            while (rs.next()) {

                String systemName = rs.getString("SYSTEM_NAME");
                String srcToTargetMoveType = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
                String businessPurpose = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
                String systemDescr = rs.getString("SYSTEM_DESCRIPTION_LONG");
                String serverPlatForm = rs.getString("SERVER_PLATFORM");
                String serverOSVersion = rs.getString("SERVER_OS_VERSION");
                String DBMSPlatform = rs.getString("DBMS_PLATFORM");
                String DBMSVersion = rs.getString("DBMS_VERSION");
                String fileMgtType = rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
                String fileLocation = rs.getString("FILE_LOCATION");
                String esbPlatFormType = rs.getString("ESB_PLATFORM_TYPE");
                String esbQManager = rs.getString("ESB_Q_MGR_NAME");
                String release = rs.getString("RELEASE");
                String totalNumTables = rs.getString("TOTAL_NUM_TABLES");
                String totalDBSize = rs.getString("TOTAL_DB_SIZE_GIGABYTES");
                String endOfDayDefinition = rs.getString("DEFINITION_OF_END_OF_DAY");
                String dailyBatchExtractWin = rs.getString("DAILY_BATCH_EXTRACT_WINDOW");
                String avgNumUsers = rs.getString("AVG_NUM_NAMED_USERS");
                String avgNumOfConcurrentUsers = rs.getString("AVG_NUM_CONCURRENT_USERS");
                String specialInstructions = rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");

                String ownerFullName = rs.getString("SYSTEM_OWNER_FULL_NAME");
                String ownerTelNumber = rs.getString("SYSTEM_OWNER_TEL");
                String ownerEmailAdd = rs.getString("SYSTEM_OWNER_EMAIL");

                String createdBy = rs.getString("CREATED_BY");
                Date createdDatetime = rs.getTimestamp("CREATED_DATETIME");
                String modifiedBy = rs.getString("LAST_MODIFIED_BY");
                Date modifiedDatetime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                int systemId1 = rs.getInt("SYSTEM_ID");


                String dataStewardName = rs.getString("DATA_STEWARD_NAME");
                int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
                String dataProfileScore = "";

                if (dataProfileScoreId > 0) {
                    dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
                            dataProfileScoreId + "");
                }
                system = new SMSystem();

                system.setSystemId(systemId1);
                system.setSystemName(systemName);
                system.setSystemDescriptionLong(systemDescr);
                system.setSystemBusinessPurposeShort(businessPurpose);
                system.setSystemPrimaryMoveType(srcToTargetMoveType);
                system.setSystemOwnerFullName(ownerFullName);
                system.setSystemOwnerTelephone(ownerTelNumber);
                system.setSystemOwnerEmail(ownerEmailAdd);
                system.setRelease(release);
                system.setServerPlatform(serverPlatForm);
                system.setServerOSVersion(serverOSVersion);
                system.setDBMSPlatform(DBMSPlatform);
                system.setDBMSVersion(DBMSVersion);
                system.setAverageNamedUsersCount(ApplicationUtil.parseInt(avgNumUsers));
                system.setAverageConcurrentUsersCount(ApplicationUtil.parseInt(avgNumOfConcurrentUsers));
                system.setSpecialInsructionsComments(specialInstructions);
                system.setDailyBatchExtractWindow(dailyBatchExtractWin);
                system.setTotalTableCount(ApplicationUtil.parseInt(totalNumTables));
                system.setTotalDBSizeInGB(totalDBSize);
                system.setEndOfDayDefinition(endOfDayDefinition);
                system.setFileLocation(fileLocation);
                system.setESBPlatformType(esbPlatFormType);
                system.setESBQManagerName(esbQManager);
                system.setFileManagmentSystemType(fileMgtType);
                system.setAuditHistory(new AuditHistory(createdBy, createdDatetime, modifiedBy, modifiedDatetime));
                system.setDataStewardName(dataStewardName);
                system.setDataProfileScoreId(dataProfileScoreId);
                system.setDataProfileScore(dataProfileScore);

                // The associations are looked up with systemId1 read from the row, because this
                // method has no id parameter.
                SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
                List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(systemId1,
                        Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), null, false);
                List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
                system.setSDIClassifications(sdiClassifications);

                alSystems.add(system);

            }
        } catch (SQLException sqlException) {

            logger.error(sqlException.getMessage(), sqlException);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return alSystems;
    }
	
	public RequestStatus addSMColumn(SMColumn column) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();

		new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();

		// The column name, column type and table id are read before the try block. A null column,
		// name or type therefore throws a NullPointerException here, outside the catch below, so
		// the null checks in the following if can never reject them.
		String columnName = column.getColumnName().trim();		
		String columnType = column.getColumnType().toString();
		int tableId = column.getTableId();
		String dataStewardName = column.getDataStewardName();
		List<SDIClassification> sdiClassificationsList = new ArrayList<>();

		try {
			if (column != null && columnName != null && !columnName.trim().equals("") && tableId > 0
					&& columnType != null && !"".equals(columnType.trim())) {
				// The allowed characters are letters, marks, digits, underscore, space and a
				// listed set of symbols. Single quote, comma and question mark are absent, which
				// is why the rejection message names those three.
				String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\.#/@\\$&{}\\[\\]<>:;=\\+\\*\\(\\)\\%\\^\\~\\`\\|\\\\\\!\\\"-]+)$";

				if (!(columnName.matches(pattern))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage(
							"ColumnName will not allow special characters single quote('), comma(,) and question mark(?)");
					return requestStatus; 
				}

				else if (columnName.length() > 255) {
					return new RequestStatus(false, "Column Name will not allow more than 255 Characters");
				}else if (dataStewardName != null && !"".equals(dataStewardName) && !isDataStewardNameExist(dataStewardName)) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid DataSteward Name");
					return requestStatus; 
				}

				// Only classifications whose name resolves to a positive id in MastersBag are
				// kept, and each kept classification has that id set on it. Unknown names are
				// dropped silently rather than failing the request.
				column.getSDIClassifications().forEach(sdiClassification -> {
					String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
					if (!ApplicationUtil.isNullOrEmpty(id) && Integer.parseInt(id) > 0) {
						sdiClassification.setId(ApplicationUtil.parseInt(id));
						sdiClassificationsList.add(sdiClassification);
					}
				});

				// The flag is "Y" if at least one classification resolved, and "N" otherwise.
				String sdiFlag =  sdiClassificationsList.size() > 0 ? "Y" : "N";
				
				
				con = ADSConnectionPool.getConnection();

				SMTable table =  _systemManagerUtil.getTable(tableId);

				if (table == null) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("No Matches found With the TableId");
					return requestStatus; 
				}
				
				// Check whether the Column Name Exist or not 
				try {
					SMColumn smColumn = getSMColumn(tableId, columnName);
					if (smColumn != null && smColumn.getColumnId() > 0) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Column Name Already Exists");
						return requestStatus;
					}
					
				} catch(Exception e) {
					logger.error("Exception Occured: ", e);
				}

				SMEnvironment environment = null;

				// If the environment lookup throws, the finally block below returns with success
				// false and the exception message. The return inside finally also replaces the
				// Passive return whenever the environment is null.
				try {
					environment =  _systemManagerUtil.getEnvironment(table.getEnvironmentId());

					if (environment.getStatus().equals("Passive")) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Cannot Add Column for passive Environment");
						return requestStatus; 
					}
				} 	catch (Exception ex) {
					logger.error("Exception Occured: ", ex);
					requestStatus.setStatusMessage(ex.getMessage());
				} finally {
					if (environment == null ) {
						requestStatus.setRequestSuccess(false);
						return requestStatus;
					}
				}

				// Validate column type
				if (environment.getDatabaseType().equals("ETL") && !columnType.equals(SMColumn.SMColumnType.FIELD.name())) {
					return new RequestStatus(false, "Column type must be Field");
				} else if (!environment.getDatabaseType().equals("ETL")
						&& columnType.equals(SMColumn.SMColumnType.FIELD.name())) {
					return new RequestStatus(false, "Column type must be entity/entity_attribute/entity_element");
				}

				int systemId = environment.getSystemId();
				String envName = environment.getSystemEnvironmentName();
				String tableName = table.getTableName();
				boolean isXsdorJson =environment.getDatabaseType().equalsIgnoreCase("xsd") || 
						                 environment.getDatabaseType().equalsIgnoreCase("json");
																	    

               	// The query is chosen on two axes. An explicit insert order (0 or more) picks the
               	// "api" query variant, and XSD or JSON environments pick a variant with four extra
               	// leading parameters. All four variants return the generated STCM_ID key.
               	if(column.getInsertOrder() > -1) {
            		 if(isXsdorJson) {
            			  pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.addsmcolumnapixsdorjson"), new String[] { "STCM_ID" });
            		 }else {
			                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.addsmcolumnapi"),
			                new String[] { "STCM_ID" });		            
            		 }

            	}else {
            		 if(isXsdorJson) {
            			  pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.addsmcolumnxsdorjson"), new String[] { "STCM_ID" });
            		 }else {
            			 pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.addsmcolumn"),new String[] { "STCM_ID" });
            		 }           		
            	} 
               	
               	// Parameters are bound strictly in the order of the positional placeholders in the
               	// selected query, so adding, removing or reordering any setter shifts every later
               	// parameter.
               	int pos = 0;
               	
               	column.setDeclarationPath(table.getDeclarationPath());

               	// These four extra values exist only in the XSD/JSON queries. They are environment
               	// id plus the MD5 of the table declaration path joined with "/" and the column
               	// name, then environment id plus the MD5 of "/" and the column name alone. For
               	// example, with path "/a" and column "c", the hashes are taken of "/a/c" and of
               	// "/c".
               	if(isXsdorJson) {
               		pstm.setInt(++pos, environment.getEnvironmentId());
               		pstm.setString(++pos, MD5Util.getMd5String(table.getDeclarationPath() + "/" + column.getColumnName()));
               		pstm.setInt(++pos, environment.getEnvironmentId());
             		pstm.setString(++pos, MD5Util.getMd5String( '/' + column.getColumnName()));   
               	}

               	pstm.setString(++pos, tableName);
            	pstm.setString(++pos, column.getColumnName().trim());
            	pstm.setString(++pos, column.getColumnDatatype());
            	pstm.setString(++pos, column.getStorageType());
               	pstm.setString(++pos, column.getColumnLength());
               	pstm.setString(++pos, column.getColumnPrecision());
               	pstm.setString(++pos, column.getColumnDBDefaultValue());
               	pstm.setString(++pos, column.getColumnETLDefaultValue());
               	pstm.setString(++pos, column.isColumnIdentityFlag() ? "Y" : "N");
               	pstm.setInt(++pos, systemId);
               	pstm.setString(++pos, envName);
               	pstm.setString(++pos, column.getColumnDefinition());
               	
               	pstm.setTimestamp(++pos, timeStamp);
               	pstm.setString(++pos, _systemManagerUtil.getUserDetails().getUserId());
               	pstm.setTimestamp(++pos, timeStamp);
               	pstm.setString(++pos, _systemManagerUtil.getUserDetails().getUserId());

               	pstm.setString(++pos, column.isColumnNullableFlag() ? "Y" : "N");
               	pstm.setString(++pos, column.getMinimumValue());
               	pstm.setString(++pos, column.getMaximumValue());
               	pstm.setString(++pos, column.getPercentNullValue());
               	pstm.setString(++pos, column.getColumnScale());
               	pstm.setString(++pos, column.isPrimaryKeyFlag() ? "Y" : "N");
               	pstm.setString(++pos, column.isNaturalKeyFlag() ? "Y" : "N");
               	pstm.setString(++pos, column.isForeignKeyFlag() ? "Y" : "N");
               	pstm.setString(++pos, column.getForeignKeyTableName());
               	pstm.setString(++pos, column.getForeignKeyColumnName());
               	pstm.setString(++pos, column.getColumnDataDomain());
               	pstm.setString(++pos, column.getLogicalColumnName());
               	pstm.setString(++pos, sdiFlag);
               	pstm.setString(++pos,column.getSDIDescription()); 
            	pstm.setInt(++pos, 1);
            	
            	// This value is the explicit insert order when one was given. Otherwise the table
            	// id fills the same slot, as the non-api query expects.
            	if(column.getInsertOrder() > -1) {
                	pstm.setInt(++pos, column.getInsertOrder());
            	}else {
                	pstm.setInt(++pos, tableId);
            	}

               	pstm.setString(++pos, column.getColumnComments());
               	pstm.setString(++pos, column.getUserDefined1());
               	pstm.setString(++pos, column.getUserDefined2());
               	pstm.setString(++pos, column.getUserDefined3());
               	pstm.setString(++pos, column.getUserDefined4());
               	pstm.setString(++pos, column.getUserDefined5());
               	pstm.setString(++pos, column.getColumnReferenceId());
               	pstm.setString(++pos, columnType);
               	pstm.setString(++pos, column.getXPath());
               	pstm.setString(++pos, column.isUsedInGapAnalysis() ? "Y" : "N");
               	pstm.setString(++pos, column.getUserDefined6());
               	pstm.setString(++pos, column.getUserDefined7());
               	pstm.setString(++pos, column.getUserDefined8());
               	pstm.setString(++pos, column.getUserDefined9());
               	pstm.setString(++pos, column.getUserDefined10());
               	pstm.setString(++pos, column.getFileStartingPosition());
            	pstm.setString(++pos, column.getColumnClass());
            	pstm.setString(++pos, column.isBusinessKeyFlag() ? "Y" : "N");
            	pstm.setString(++pos, column.getColumnAlias());
            	pstm.setInt(++pos, tableId);
            	pstm.setString(++pos, column.getSdiClassificationId());
            	// The data steward is stored only if it exists. An empty or unknown name binds
            	// null, because the earlier check rejected only non-empty unknown names.
            	pstm.setString(++pos, isDataStewardNameExist(column.getDataStewardName()) ? column.getDataStewardName() : null);
            	pstm.setString(++pos, "S");
            	pstm.setInt(++pos, environment.getEnvironmentId());
            	pstm.setString(++pos, column.getExpandedLogicalName());
            	pstm.setInt(++pos, column.getDataProfileScoreId());
             	pstm.setInt(++pos, table.getSTMId());
            	pstm.setString(++pos, column.getPhysicalColumnName());

            	if (pstm.executeUpdate() > 0) {
            		// columnId stays -1 if no key is returned. The SDI association insert still
            		// runs with -1 in that case, but the trigger below is skipped.
            		rs = pstm.getGeneratedKeys();
            		int columnId = -1;
            		if(rs.next()) {
            			columnId = rs.getInt(1);
            		}
            		
            		if(sdiClassificationsList.size() > 0) {
            			List<SDIAssociation> sdiAssociationsList = copyToSensitiveDataIndicators(sdiClassificationsList);
            			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
            			// The associations are written on the same connection as the column
            			// insert.
            			sdiAssociationsDao.insertorUpdateSDIAssociation(columnId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), sdiAssociationsList, con, true);
            		}
            		
  				    requestStatus.setRequestSuccess(true);
  				    requestStatus.setStatusMessage("Column Added Successfully");
  				    // should generate a trigger for the added column id.
	       			if(columnId > 0) {
	       			    // The ON_CREATE workflow trigger fires only after a successful insert that
	       			    // produced a positive generated id.
	       			    TriggerUtil.onTrigger(columnId, ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,
			  					_systemManagerUtil.getUserDetails().getUserId());
	       			}
	    
            	}else {  
  				requestStatus.setRequestSuccess(false);
  				requestStatus.setStatusMessage("No Records found with provided Information");
            	}
				} else {
				    requestStatus.setRequestSuccess(false);
				    requestStatus.setStatusMessage("ColumnName,ColumnType, TableId are Mandatory");
				}

		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			requestStatus.setStatusDescription(exception.getMessage());

			// A database unique-key violation, detected by SQL Server or Oracle style message
			// text, is reported as a duplicate column name.
			if (exception.getMessage() != null && (exception.getMessage().contains("UNIQUE KEY constraint") ||exception.getMessage().contains("unique constraint")))
					requestStatus.setStatusMessage("Column Name Already Exists");

		} finally {
			// The result set, statement and connection are released on every path, including the
			// early returns once the connection has been obtained.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	

	/**
	 * This method is used for updating the Column in SM Module based on TableId,ColumnId
	 * @param column -SMColumn
	 * @param useReferenceId -whether the column is matched by its reference id as well
	 * @return this method returns a RequestStatus object with valid or error status description
	 * @throws DaoException 
	 */
	public RequestStatus updateSMColumn(SMColumn column, boolean useReferenceId)throws DaoException{	

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int result = 0;
		RequestStatus requestStatus = new RequestStatus();

		CommonDao cmnDatObj = new CommonDao();
		Timestamp timeStamp = cmnDatObj.getDateTime();
		String lastModifiedBy = _systemManagerUtil.getUserDetails().getUserId();

		int columnId = column.getColumnId();
		int tableId = column.getTableId();
		String columnName = column.getColumnName();
		String columnRefernceId = column.getColumnReferenceId();
		String columnType = column.getColumnType() != null ? column.getColumnType().toString() : null;
		String foreignKeyTableName=column.getForeignKeyTableName(); 
		String foreignKeyColumnName=column.getForeignKeyColumnName();;

		// Both ids must be at least 1. Otherwise the method returns at once without touching the
		// database.
		if(  tableId >= 1 && (columnId>=1)){
			if(columnName==null || "".equals(columnName.trim()) || columnType ==null || "".equals(columnType.trim())  ){
				requestStatus.setRequestSuccess(Boolean.valueOf(false));
				requestStatus.setStatusMessage("Column Name and Column Type are Mandatory");
				return requestStatus;
			}
			else if(useReferenceId && (columnRefernceId==null || "".equals(columnRefernceId.trim()) )){
				requestStatus.setRequestSuccess(Boolean.valueOf(false));
				requestStatus.setStatusMessage("Column ReferenceId is Mandatory");
				return requestStatus;
			}
			else {
				// The name may contain letters, combining marks, digits, space, underscore and the
				// listed punctuation. Single quote, comma and question mark are not in the class,
				// so names with them are rejected, as the message says.
				String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\.#/@\\$&{}\\[\\]<>:;=\\+\\*\\(\\)\\%\\^\\~\\`\\|\\\\\\!\\\"-]+)$";
				if(!columnName.matches(pattern)){
					requestStatus.setRequestSuccess(Boolean.valueOf(false));
					requestStatus.setStatusMessage("ColumnName will not allow special characters single quote('), comma(,) and question mark(?)");
					return requestStatus;
				}
			}


			// This checks that the column really belongs to the given table before any further
			// lookups.
			boolean isColumnEligibletoupdate = SystemEnvironmentDao.isColumnEligibletoupdate(columnId, tableId);
			if(!isColumnEligibletoupdate){
				requestStatus.setRequestSuccess(Boolean.valueOf(false));
				requestStatus.setStatusMessage("Table Id, Column Id combination does not exist");
				return requestStatus;
			}

			SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

			// The column's own id is passed so that it is not counted as a clash with its own
			// current name.
			requestStatus = helper.validateColumnName(Integer.toString(column.getTableId()),column.getColumnName(),
					Integer.toString(column.getColumnId()));

			if(!requestStatus.isRequestSuccess()){
				requestStatus.setRequestSuccess(Boolean.valueOf(false));
				// This text is added to any message the validator already set, not put in its
				// place.
				requestStatus.addStatusMessage("Column Name Already Exists");
				return requestStatus;
			}

			// When the column is marked as a foreign key, both the referenced table and the
			// referenced column must be non-blank.
			if(column.isForeignKeyFlag() && (foreignKeyTableName==null || "".equals(foreignKeyTableName.trim())||
					foreignKeyColumnName==null || "".equals(foreignKeyColumnName.trim()))){
				requestStatus.setRequestSuccess(Boolean.valueOf(false));
				requestStatus.setStatusMessage("foreignKeyTableName,foreignKeyColumnNames are Mandatory");
				return requestStatus;
			}

			String dataStewardName = column.getDataStewardName();

			if(dataStewardName != null && !"".equals(dataStewardName)) {
				if (!isDataStewardNameExist(dataStewardName)) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid DataSteward Name");
					return requestStatus;
				}
			}

			List<SDIClassification> sdiClassificationsList = new ArrayList<>();
			// Classification names are resolved to master ids. Names with no id, or an id of zero
			// or less, are dropped from the list.
			column.getSDIClassifications().forEach(sdiClassification -> {
				String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());

				if(!ApplicationUtil.isNullOrEmpty(id) && Integer.parseInt(id) > 0) {
					sdiClassification.setId(ApplicationUtil.parseInt(id));
					sdiClassificationsList.add(sdiClassification);
				}
			});

			// The flag is "Y" only when at least one classification resolved to a known id.
			String sdiFlag = (sdiClassificationsList.size() > 0)?"Y":"N";

			try {								
				SMTable table =  _systemManagerUtil.getTable(column.getTableId());
				SMEnvironment environment = _systemManagerUtil.getEnvironment(table.getEnvironmentId());
				SMSystem system = _systemManagerUtil.getSystem(environment.getSystemId());
				// The old name is read before the update so that mapping specs can be renamed from
				// it afterwards.
				SMColumn oldColumnObj = getColumn(columnId);
				String oldColumnName=oldColumnObj.getColumnName();

				// ETL environments only take FIELD columns, and FIELD is refused everywhere else.
				if(environment.getDatabaseType().equals("ETL") && (!columnType.equals(SMColumn.SMColumnType.FIELD.name()))) {
					return new RequestStatus(false, "Column type must be Field");
				}
				if(!environment.getDatabaseType().equals("ETL") && (columnType.equals(SMColumn.SMColumnType.FIELD.name()))) {
					return new RequestStatus(false, "Column type must be entity/entity_attribute/entity_element");
				}

				// Passive environments are read-only for column edits.
				if (environment.getStatus().equals("Passive")) {
					requestStatus.setRequestSuccess(Boolean.valueOf(false));
					requestStatus.setStatusMessage("Cannot update column for passive environment");
					return requestStatus;
				}

				int systemId = system.getSystemId();
				String envName = environment.getSystemEnvironmentName();
				String tableName = table.getTableName();

				con = ADSConnectionPool.getConnection();     

				if (useReferenceId) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updtsmcolumnbycolidandrefid"));
					// Parameters 50 and up fill the key conditions that follow the 49 shared value
					// placeholders. This query needs 55 in total: table name, column name and
					// reference id, column id, system id and environment name.
					pstm.setString(50, tableName);
					pstm.setString(51, column.getColumnName());
					pstm.setString(52, column.getColumnReferenceId());
					pstm.setInt(53, column.getColumnId());
					pstm.setInt(54, systemId);
					pstm.setString(55, envName);

				} else {

					// This query needs 53 parameters: only column name, column id, system id and
					// environment name follow the 49 shared values.
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updtsmcolumnbycolid"));
					pstm.setString(50, column.getColumnName());
					pstm.setInt(51, column.getColumnId()); 
					pstm.setInt(52, systemId);
					pstm.setString(53, envName);
				}

				// Positions 1 to 49 are identical for both queries, so the value columns must keep
				// the same order in both query texts.
				pstm.setString(1, column.getColumnDatatype());
				pstm.setString(2, column.getColumnLength());
				pstm.setString(3, column.getColumnPrecision());
				pstm.setString(4, column.getColumnDBDefaultValue());
				pstm.setString(5, column.getColumnETLDefaultValue());
				pstm.setString(6, (column.isColumnIdentityFlag())?"Y":"N");
				pstm.setInt(7, systemId);
				pstm.setString(8, envName);
				pstm.setString(9, column.getColumnDefinition());
				pstm.setString(10, lastModifiedBy);
				pstm.setTimestamp(11, timeStamp);
				pstm.setString(12, (column.isColumnNullableFlag())?"Y":"N");
				pstm.setString(13, column.getMinimumValue());
				pstm.setString(14, column.getMaximumValue());
				pstm.setString(15, column.getPercentNullValue());
				pstm.setString(16, column.getColumnScale());
				pstm.setString(17, (column.isPrimaryKeyFlag())?"Y":"N");
				pstm.setString(18, (column.isNaturalKeyFlag())?"Y":"N");
				pstm.setString(19, (column.isForeignKeyFlag())?"Y":"N");
				pstm.setString(20, column.getForeignKeyTableName());
				pstm.setString(21, column.getForeignKeyColumnName());
				pstm.setString(22, column.getColumnDataDomain());
				pstm.setString(23, column.getLogicalColumnName());
				pstm.setString(24, sdiFlag);
				pstm.setString(25, column.getSDIDescription());
				pstm.setString(26, "Y");
				pstm.setInt(27, column.getInsertOrder());
				pstm.setString(28, column.getColumnComments());
				pstm.setString(29, column.getUserDefined1());
				pstm.setString(30, column.getUserDefined2());
				pstm.setString(31, column.getUserDefined3());
				pstm.setString(32, column.getUserDefined4());
				pstm.setString(33, column.getUserDefined5());
				pstm.setString(34, column.getColumnType().toString());
				pstm.setString(35, column.getXPath());
				pstm.setString(36, (column.isUsedInGapAnalysis() ? "Y" : "N"));
				pstm.setString(37, column.getUserDefined6());
				pstm.setString(38, column.getUserDefined7());
				pstm.setString(39, column.getUserDefined8());
				pstm.setString(40, column.getUserDefined9());
				pstm.setString(41, column.getUserDefined10());
				pstm.setString(42, column.getFileStartingPosition());
				pstm.setString(43, column.getColumnClass());
				pstm.setString(44, (column.isBusinessKeyFlag()) ? "Y" : "N");
				pstm.setString(45, column.getColumnAlias());
				// An empty steward name is stored as null. A non-empty name was already checked
				// against known stewards.
				pstm.setString(46, "".equals(dataStewardName) ? null : dataStewardName);
				pstm.setString(47, column.getStorageType());
				pstm.setString(48, column.getSdiClassificationId());
				pstm.setString(49, column.getPhysicalColumnName());
				result = pstm.executeUpdate();

				// A count of zero means no row matched the column, system and environment keys.
				// The request then fails without a message.
				if (result > 0) {

					TableColumnVo columnVo = new TableColumnVo();
					columnVo.setSystemName(system.getSystemName());
					columnVo.setSysEnvName(environment.getSystemEnvironmentName());
					columnVo.setTableName(table.getTableName());
					columnVo.setColumnName(column.getColumnName());

					SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();							
					// The same connection is passed so that the rename is done alongside the
					// column update.
					systemEnvironmentDao.syncColumnNameInMappingSpecs(columnVo, oldColumnName,con,true);

					if (sdiClassificationsList.size() > 0) {
						List<SDIAssociation>  sdiAssociationsList = copyToSensitiveDataIndicators(sdiClassificationsList);

						SDIAssociationsDao sdiAssociationsDao=new SDIAssociationsDao();
						sdiAssociationsDao.insertorUpdateSDIAssociation(columnId,Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
								sdiAssociationsList,con,true);
					}

					requestStatus.setRequestSuccess(Boolean.valueOf(true));
					requestStatus.setStatusMessage("Column Updated Successfully");

					WorkflowNodeHelper nodeHelper= new WorkflowNodeHelper();
					// Any pending workflow status for the column is cleared after a successful
					// update.
					nodeHelper.deleteWorkFlowStatus(column.getColumnId(),Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.UPDATED);

				} else {
					requestStatus.setRequestSuccess(Boolean.valueOf(false));
				}
				if(requestStatus.isRequestSuccess()){
					// Mapping specs are refreshed on a separate thread after the status is set, so
					// the caller does not wait for it. A failure here is only logged and never
					// changes the returned status. The thread does not use the pooled connection,
					// which the finally block releases.
					new Thread(() -> {
						try {										
							MappingSpecDao mappingSpecDao = new MappingSpecDao();
							mappingSpecDao.autoUpdateSourceTarget(String.valueOf(systemId), system.getSystemName(), envName, tableName);
						}
						catch (Exception e1) {
							logger.error(ApplicationUtil.escapeJava("Exception occured in sync mappings metadata method: "+e1.getMessage()), e1);
						}
					}).start();
				}

			}catch (Exception e)
			{
				requestStatus.setRequestSuccess(Boolean.valueOf(false));
				requestStatus.setStatusMessage(e.getMessage());
				return requestStatus;
			} finally {

				ADSConnectionPool.release(null, pstm, con);

			}  
		}
		else{
			requestStatus.setRequestSuccess(Boolean.valueOf(false));
			requestStatus.setStatusMessage("TableId, ColumnId are Mandatory");
			return requestStatus;
		}	
		return requestStatus;
	}

	/**
	 * This method is used for deleting the Column in SM Module based on ColumnId
	 * @param columnId -int
	 * @return this method returns a RequestStatus object with valid or error status description
	 * @throws DaoException 
	 */	
	public RequestStatus deleteSMColumn( int columnId ) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setRequestSuccess(Boolean.valueOf(false));

		// Ids of zero or less are rejected before any lookup.
		if( columnId <= 0){
			requestStatus.setRequestSuccess(Boolean.valueOf(false));
			requestStatus.setStatusMessage("columnId is Mandatory");
			return requestStatus;
		}

		SystemEnvironmentHelper smenvHelper=new SystemEnvironmentHelper(_systemManagerUtil.getUserDetails());


		try {

			SMColumn smColumn = getColumn(columnId);
			// If the column cannot be found, the environment check is skipped and the delete is
			// still attempted.
			if(smColumn != null){
				int environmentId = smColumn.getEnvironmentId();
				SMEnvironment environment=getEnvironmentById(environmentId);

				// Columns in Passive environments cannot be deleted.
				if(environment.getStatus().equals("Passive")){
					requestStatus.setRequestSuccess(Boolean.valueOf(false));
					requestStatus.setStatusMessage("Cannot delete Columns for Archived Environment");
					return requestStatus;
				}
			}

			// The helper takes a string of column ids, so the single id is passed as text.
			boolean result=smenvHelper.deleteSelectedColumns(columnId+"");

			if(result){

				requestStatus.setRequestSuccess(Boolean.valueOf(true));
				requestStatus.setStatusMessage("Column Deleted Successfully");
				WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(_systemManagerUtil.getUserDetails());
				workflowHelper.deleteWorkFlowStatus(columnId,Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.DELETED);

			} else {

				requestStatus.setRequestSuccess(Boolean.valueOf(false));
				// A failed delete sets the description here, not the status message.
				requestStatus.setStatusDescription("No Records found with provided Information"); 

			}    
		}catch (SQLException sqlException){
			requestStatus.setRequestSuccess(Boolean.valueOf(false));
			requestStatus.setStatusMessage(sqlException.getMessage());
			return requestStatus; 
		} catch (Exception ex) {
			LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			return requestStatus;
		} finally {

			ADSConnectionPool.release(rs, pstm1, con);
			ADSConnectionPool.release(pstm);

		}   

		return requestStatus;

	}
	/**
	 * This method is used for fetching the systemid based on System name 
	 * @param systemName - String systemName
	 * @return This method returns systemId as Int, or -1 if not found
	 * @throws DaoException
	 * 
	 */
	public int getSystemIdByName(String systemName) throws DaoException {
		
		int systemId=-1;
		SystemDetailsDao systemDetailsDao=new SystemDetailsDao();
		String sysId=systemDetailsDao.getSystemId(systemName);
		// The DAO reports a missing system as the text "null", which is compared without regard to
		// case. In that case -1 is returned.
		if(!"null".equalsIgnoreCase(sysId)){
			systemId= ApplicationUtil.parseInt(sysId);
		}             
		
		return systemId;
	}
	/**
	 * Deletes a system only when it has no environments. Its documents are removed first, then the
	 * system row itself.
	 */
	public RequestStatus deleteSMSystem(int systemId) throws DaoException {

		SystemDetailsDao systemDao = new SystemDetailsDao();

		RequestStatus requestStatus = new RequestStatus();

		// Ids below 1, and ids with no system name, are reported as invalid before anything is
		// deleted.
		if (systemId< 1) {
			requestStatus.setRequestSuccess(Boolean.valueOf(false));
			requestStatus.setStatusMessage("Invalid System Id");
			return requestStatus;
		}

		SystemHelper systemHelper = new SystemHelper();

		String systemName = systemHelper.getSystemName(systemId + "");
		if ((systemName == null) || ("".equals(systemName))) {
			requestStatus.setRequestSuccess(Boolean.valueOf(false));
			requestStatus.setStatusMessage("Invalid System Id");
			return requestStatus;
		}
		try {

			ArrayList<SMEnvironment> envList = getSystemswithEnvironments(systemId + "");

			// A system that still has environments is never deleted, so no partial removal
			// happens.
			if (envList.size() > 0) {
				requestStatus.setRequestSuccess(Boolean.valueOf(false));
				requestStatus.setStatusMessage("This System cannot be Deleted as it contains Environments");
				return requestStatus;
			}

			List sysDocs = systemHelper.getSystemDocs(systemId + "");

			// Documents are deleted before the system so that no document rows are left pointing
			// at a removed system.
			if (sysDocs.size() > 0) {
				deleteSMSystemDoc(systemId);
			}

			boolean flag = systemDao.deleteSystem(systemId + "");

			requestStatus.setRequestSuccess(Boolean.valueOf(flag));
			if (!flag) {
				requestStatus.setStatusMessage("Given SystemId " + systemId + " does not exist");
			} else {
				requestStatus.setStatusMessage("System Deleted Successfully");
			}

		} catch (Exception e) {
			requestStatus.setRequestSuccess(Boolean.valueOf(false));
			requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			logger.error(e.getMessage(), e);
		}

		return requestStatus;
	}


	/**
	 * Deletes the system's document files from disk and then its document rows. The result is
	 * always null.
	 */
	public RequestStatus deleteSMSystemDoc(int systemId)throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;

		try {

			ArrayList<Document> docList = getSystemDocs(systemId + "");

				for (Document doc : docList) {
				String fileName = doc.getDocumentObject();
				// Blank file names are skipped. A file that exists but cannot be deleted is only
				// logged at debug level, and the rows are still removed.
				if ((fileName != null) && (!"".equals(fileName))) {
					File f = new SaferFile(fileName);
					if ((f.exists()) && (!f.delete())) {
						logger.debug("Failed to delete file");
					}
				}
			}

			// The connection is taken only after the files are handled, so it is not held during
			// disk access.
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.deltsysdocbysysid"));
			pstm.setInt(1, systemId);

			pstm.executeUpdate();

		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			return null;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return null;
	}
	/**
	 * Reads a system from JSON, creates it, and returns the resulting status as JSON or XML.
	 */
	public String createSMSystem(String smSystemObjJson,String outputFormat) { 

		JSONObject output = new JSONObject();
		
		try {
			
			SMSystem system = null;
			ObjectMapper mapper = new ObjectMapper();

			system = (SMSystem) mapper.readValue(smSystemObjJson, SMSystem.class);
			RequestStatus req = this._systemManagerUtil.createSystem(system);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));		
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// The format check ignores case. Any value other than "xml" gives JSON, and a null format
		// throws here.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
	/**
	 * Lists all systems as JSON or XML, with the list held under "Output".
	 */
	public String getSMSystems(String outputFormat) { 
		JSONObject output = new JSONObject();
		
		try {
			ArrayList systemsList = this._systemManagerUtil.getSystems();
			ObjectMapper mapper = new ObjectMapper();
			String result = mapper.writeValueAsString(systemsList);
			output.put("Output", new JSONArray(result));
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			// The list's XML is wrapped in a root element so that the result has a single
			// top-level element. The single-system methods do not add this wrapper.
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}
	
	/**
	 * Looks up one system by name. Errors are reported under "Output" with the exception message.
	 */
	public String getSMSystem(String systemName,String outputFormat) { 
		JSONObject output = new JSONObject();
		
		try {
			SMSystem SMSystem = this._systemManagerUtil.getSystem(systemName);
			ObjectMapper mapper = new ObjectMapper();
			String result = mapper.writeValueAsString(SMSystem);
			output.put("Output", new JSONObject(result));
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
	 * Same as the lookup by name, but keyed by system id.
	 */
	public String getSMSystemWithSystemId(int systemId,String outputFormat) { 
		JSONObject output = new JSONObject();
        
		try {
				SMSystem SMSystem = this._systemManagerUtil.getSystem(systemId);
				ObjectMapper mapper = new ObjectMapper();
				String result = mapper.writeValueAsString(SMSystem);
				output.put("Output", new JSONObject(result));			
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
     * To get all the documents of the system based on system id
     * @return
     * 		: json string that contains the system documents for the given system id
     */
    public String getSystemDocuments(int systemId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            
            ArrayList systemDocs = _systemManagerUtil.getSystemDocuments(systemId);
            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(systemDocs);
            // The list is serialized with Jackson and then re-parsed into org.json, so "Output"
            // holds an array rather than a quoted string. A null list serializes as "null", which
            // JSONArray rejects, and that error ends up under "Output".
            output.put("Output", new JSONArray(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        // List results are wrapped in a "<root>" element in XML; single-object methods return the
        // converted XML without that wrapper.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }
    
    /**
     * To get System id with the given system name
     * @param systemName
     *      : String value of system name
     * @return
     * 		: json string that contains system id for the given system name
     */
    public String getSystemId(String systemName,String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {           
            int systemId = _systemManagerUtil.getSystemId(systemName);
            // The id is formatted through MappingManagerUtilHelper in the requested format, but on
            // error the JSON error object is returned even when xml was asked for.
            result = MappingManagerUtilHelper.convertToOutput("SystemId", systemId+"", outputFormat);
           
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }       
        return result;
    }
    
    /**
     * This method is used to update system name and system description
     * @param smSystemObjJson - input string parameter both system name and system description.
     * @return - Will return the Request status object.
     */
    public String updateSMSystem(String smSystemObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            SMSystem smSystem = null;
            ObjectMapper mapper = new ObjectMapper();
            // Unknown properties in the input JSON make readValue throw with default mapper
            // settings, and the message is returned under "Output" without updating anything.
            smSystem = mapper.readValue(smSystemObjJson, SMSystem.class);            
            RequestStatus req = _systemManagerUtil.updateSystem(smSystem);          
            String opJSON = mapper.writeValueAsString(req);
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
     * This method will delete the system based on the system id.
     * @param systemId - system id which need to delete.
     * @return - will return the request status object.
     */
    public String deleteSMSystem(int systemId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            RequestStatus reqStatus = _systemManagerUtil.deleteSystem(systemId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);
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
     * This method is used to create new Environment with the specified system id
     * @param smEnvironmentObjJson - Input as json string parameter
     * @return - Returns the request status object.
     */
    public String createSMEnvironment(String smEnvironmentObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            SMEnvironment environment = null;
            ObjectMapper mapper = new ObjectMapper();
            environment = mapper.readValue(smEnvironmentObjJson, SMEnvironment.class);
            RequestStatus req = _systemManagerUtil.createEnvironment(environment);           
            String opJSON = mapper.writeValueAsString(req);
            JSONObject requesStatusJson = new JSONObject(opJSON);
            if (req.isRequestSuccess()) {
                // A successful create also returns the new id as "environmentId". A null user
                // object gives 0, and a value that does not parse as a long also falls back to 0.
                requesStatusJson.put("environmentId", req.getUserObject() == null ? 0L : ApplicationUtil.parseLong(req.getUserObject().toString(),0L));
            }                    
            output.put("Output", requesStatusJson);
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
     * This method will return the list of environments.
     * @param systemId - System id of which all environments need to fetched.
     * @return - Environment list.
     */
    public String getSMEnvironments(int systemId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            ArrayList environmentList = _systemManagerUtil.getEnvironments(systemId);
            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(environmentList);          
            output.put("Output", new JSONArray(result));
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
     * This method will return the system manager environment information.
     * @param environmentId - environment id
     * @return - return environment information
     */
    public String getSMEnvironment(int environmentId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            SMEnvironment smEnv = _systemManagerUtil.getEnvironment(environmentId);            
            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(smEnv);            
            // A null environment serializes as "null", which JSONObject rejects, so a missing id
            // comes back as an error message rather than an empty object.
            output.put("Output", new JSONObject(result));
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
     * This method will return the system manager environment based on the system id and environment name.
     * @param systemId - input system id.
     * @param environmentName - input environment name parameter.
     * @return - response will be the environment object in json string.
     */
    public String getSMEnvironmentBySysIdEnvName(int systemId, String environmentName, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	SMEnvironment smEnv = _systemManagerUtil.getEnvironmentBySystemId(systemId, environmentName);
        	ObjectMapper mapper = new ObjectMapper();
        	String result = mapper.writeValueAsString(smEnv);            
            output.put("Output", new JSONObject(result));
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
     * This method will return the DB connection properties based on the system manager environment object
     * @param smEnvironmentObjJson - input json string parameter for the system manager environment object.
     * @return - return the DB properties will be as string json object.
     */
    public String getSMEnvironmentConnectionProperties(String smEnvironmentObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            // Only the connection properties are returned; the environment is read from the input
            // JSON, not loaded from the repository.
            SMEnvironment smEnv = mapper.readValue(smEnvironmentObjJson, SMEnvironment.class);
        	DBProperties dbProp = _systemManagerUtil.getEnvironmentConnectionProperties(smEnv);
        	String result = mapper.writeValueAsString(dbProp);          
            output.put("Output", new JSONObject(result));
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
     * This method will return the environment id based on system id and environment name.
     * @param systemId - System Id used to get the environment.
     * @param environmentName - Environment name.
     * @return - will return as string environment id.
     */
    public String getEnvironmentId(int systemId, String environmentName, String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {           
            int environmentId = _systemManagerUtil.getEnvironmentId(systemId, environmentName);
            // Same pattern as getSystemId: the formatted id on success, and always a JSON error
            // object on failure whatever the format.
            result = MappingManagerUtilHelper.convertToOutput("EnvironmentId", environmentId+"", outputFormat);           
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }       
        return result;
    }
    
    /**
     * This method will return the environment id based on system name and environment name.
     * @param systemName - System name used to get the environment id.
     * @param environmentName - Environment name.
     * @return - will return as string environment id.
     */
    public String getEnvironmentIdBySysNameEnvName(String systemName, String environmentName, String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {          
            int environmentId = _systemManagerUtil.getEnvironmentId(systemName, environmentName);
            result = MappingManagerUtilHelper.convertToOutput("EnvironmentId", environmentId+"", outputFormat);            
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }       
        return result;
    }
    
    /**
     * This method will update the environment.
     * @param smEnvironmentObjJson - Input as json string parameter.
     * @return - Returns the request status object.
     */
    public String updateSMEnvironment(String smEnvironmentObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            SMEnvironment environment = null;
            ObjectMapper mapper = new ObjectMapper();
            environment = mapper.readValue(smEnvironmentObjJson, SMEnvironment.class);
            RequestStatus req = _systemManagerUtil.updateEnvironment(environment);
            String opJSON = mapper.writeValueAsString(req);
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
     * This method will delete the environment based on a given environment id.
     * @param environmentId - id of the environment to be deleted.
     * @return - Request status object.
     */
    public String deleteSMEnvironment(int environmentId, String outputFormat) {
        // The mapper is created outside the try block here; that does not change the result, since
        // creating it does not throw.
        ObjectMapper mapper = new ObjectMapper();
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _systemManagerUtil.deleteEnvironment(environmentId);
            String opJSON = mapper.writeValueAsString(req);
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
     * This method will scan the environment tables as well. And will create in memory environment with all the tables details.
     * @param dbHelperObjJson - json string parameter used to scan the environment. Will include all details related to environment.
     * @return will return the in memory environment object.
     */
    public String loadEnvironment(String dbHelperObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            // The raw JSON is edited before binding so that "databaseType" is upper case when
            // DBHelper reads it; "oracle" and "Oracle" both become "ORACLE". A missing
            // "databaseType" key throws and is reported under "Output".
            JSONObject dbType = new JSONObject(dbHelperObjJson);
            String databaseType = dbType.getString("databaseType");
            dbType.put("databaseType", databaseType.toUpperCase());
            dbHelperObjJson = dbType.toString();
            DBHelper dbHelper = mapper.readValue(dbHelperObjJson, DBHelper.class);
            // The comparison uses the original input value, not the upper-cased one, so it must
            // stay case-insensitive.
            if (databaseType.equalsIgnoreCase("ORACLE")) {
                List selectedObjList = dbHelper.getSelectedObjectsList();
                // An empty Oracle selection list is turned into null here; only a non-null empty
                // list is changed, and other database types keep an empty list as it is.
                if (selectedObjList != null && selectedObjList.isEmpty()) {
                    dbHelper.setSelectedObjectsList(null);
                }
            }
            DBEnvironment dbEnv = _systemManagerUtil.scanEnvironment(dbHelper);
            // Empty-bean failures are turned off only for the scan result, so a DBEnvironment with
            // no serializable properties still writes as "{}" instead of throwing.
            mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
            String result = mapper.writeValueAsString(dbEnv);          
            output.put("Output", new JSONObject(result));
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
     * This method will return the environment with the table and column details. The environment need to be present in the repository.
     * @param systemId - System Id
     * @param environmentName - Environment name.
     * @param useRefrenceId - flag whether needs to use referenceId or not.
     * @return - will return the environment object in json string.
     */
    public String loadEnvironmentBySysIdEnvNameRefId(int systemId, String environmentName, boolean useRefrenceId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
        	// When useRefrenceId is true, it is passed through unchanged to SystemManagerUtil,
        	// which decides how it is used.
        	DBEnvironment dbEnv = _systemManagerUtil.loadEnvironment(systemId, environmentName, useRefrenceId);
        	String result = mapper.writeValueAsString(dbEnv);
            output.put("Output", new JSONObject(result));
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
     * This method will save the environment metadata into the repository with the given operation.
     * @param dbEnvironmentObjJson - Environment metadata.
     * @param operation - Operation (Insert/Update.. etc)
     * @param useReferenceId - flag whether to use the refrenceId or not.
     * @return - Return the request status object
     */
    public String updateEnvironmentMetadataAs(String dbEnvironmentObjJson, String operation, boolean useReferenceId, String outputFormat) {  	
    	DBEnvironment dBEnv = null;
        JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
        	dBEnv = mapper.readValue(dbEnvironmentObjJson, DBEnvironment.class);
        	// The input is parsed a second time as a plain JSONObject because the system id and
        	// name are read from the nested "system" value, not from the bound DBEnvironment.
        	JSONObject jsonObject = new JSONObject(dbEnvironmentObjJson);
            String systemId = "";            
            JSONObject jsonObj = null;
            //retrieve the system id from the json or from the stored environment.
            if (jsonObject.has("system")) {
                // getString requires "system" to be a string, so a nested object is re-parsed from
                // its text; if "systemId" is absent, getString throws and the whole save is
                // skipped.
                jsonObj = new JSONObject(jsonObject.getString("system"));
                systemId = jsonObj.getString("systemId");
                // An empty systemId leaves the bound system untouched, but the parseInt call below
                // then throws on "", so an empty id always ends in an error under "Output".
                if (!"".equalsIgnoreCase(systemId) && systemId != null) {
                    dBEnv.setSystem(new DBSystem(Integer.parseInt(systemId)));
                }
            } else {
            	// With no "system" in the input, the system is taken from the stored environment;
            	// getEnvironment and getSMSystem are not defined in this class.
            	SMEnvironment smEnv = getEnvironment(dBEnv.getEnvironmentId());
                systemId = smEnv.getSystemId()+""; //fetching the system id for the environment passed.
                dBEnv.setSystem(new DBSystem(Integer.parseInt(systemId)));
            }
            SMSystem system = getSMSystem(Integer.parseInt(systemId)); //get system object based on system id.
            if (system != null) {
            	String sysName = system.getSystemName();
                String systemName = "";
                if (jsonObj != null) {
                    systemName = jsonExceptionHandler(jsonObj, "systemName", "");//get the system name from json object
                }
                // The save happens only when the stored system name matches the given name,
                // ignoring case, or when no name was given. On a mismatch, or when no system is
                // found, nothing is saved and "Output" is never set, so the response is "{}".
                if (sysName.equalsIgnoreCase(systemName) || StringUtils.isEmpty(systemName)) {
                	RequestStatus req = _systemManagerUtil.saveEnvironment(dBEnv,DBProperties.Operation.getOperationType(operation),useReferenceId);
                    String opJSON = mapper.writeValueAsString(req);
                    output.put("Output", new JSONObject(opJSON));
                }
            }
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
     * This method will create new table into system manager database.
     * @param smTableObjJson - table object details as json string
     * @return - Return the request status
     */
    public String createSMTable(String smTableObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            SMTable smtable = mapper.readValue(smTableObjJson, SMTable.class);
            RequestStatus req = _systemManagerUtil.createTable(smtable);
            String opJSON = mapper.writeValueAsString(req);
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
     * This method will return the table details.
     * @param tableId - Table id.
     * @return - will return the table object as json string.
     */
    public String getTable(int tableId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	 ObjectMapper mapper = new ObjectMapper();
            SMTable smtable = _systemManagerUtil.getTable(tableId);
            String opJSON = mapper.writeValueAsString(smtable);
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
     * This method will return the table details based on the environment id and table name.
     * @param environmentId - environment id.
     * @param tableName - table name.
     * @return - will return the table object as json string.
     */
    public String getSMTableBasedONEnvIdAndTabName(int environmentId, String tableName, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            SMTable smtable = _systemManagerUtil.getTableByEnvironmentId(environmentId, tableName);
            String opJSON = mapper.writeValueAsString(smtable);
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
     * This method will return the table id based on the environment id and table name.
     * @param environmentId - environment id.
     * @param tableName - table name.
     * @return - will return the table id.
     */
    public String getTableId(int environmentId, String tableName, String outputFormat) {
        // The -1 starting value is never sent back: on failure the error JSON is returned instead
        // of the id.
        int tableId = -1;
        String result = "";
        JSONObject output = new JSONObject();
        try {          
            tableId = _systemManagerUtil.getTableId(environmentId, tableName);
            result = MappingManagerUtilHelper.convertToOutput("TableId", tableId+"", outputFormat);            
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }       
        return result;
    }
    
    /**
     * This method will return the table id based on the system and environment and the table name
     * @param systemName - System name
     * @param environmentName - Environment name.
     * @param tableName - table name
     * @return - will return the table id
     */
    public String getTableIdBasedOnSysEnvTabName(String systemName, String environmentName, String tableName, String outputFormat) {
        // As in getTableId, -1 only marks "not set" and is replaced by the call below or discarded
        // on error.
        int tableId = -1;
        String result = "";
        JSONObject output = new JSONObject();
        try {
            tableId = _systemManagerUtil.getTableId(systemName, environmentName, tableName);          
            result = MappingManagerUtilHelper.convertToOutput("TableId", tableId+"", outputFormat);           
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }       
        return result;
    }
    
    /**
     * This method will return the all tables based on the environment id.
     * @param environmentId - Environment id
     * @return - will return the table list in json string.
     */
    public String getEnvironmentTables(int environmentId, String outputFormat) {
    	JSONObject output = new JSONObject();
        ArrayList<SMTable> tabList = null;
        try {
        	ObjectMapper mapper = new ObjectMapper();
            tabList = _systemManagerUtil.getEnvironmentTables(environmentId);
            String opJSON = mapper.writeValueAsString(tabList);
            // A null table list fails when re-parsed as a JSONArray and is reported as an error.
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
     * This method will update the table in system manager repository.
     * @param smTableObjJson - table object
     * @param useReferenceId - flag to use the referenceId.
     * @return - will return the request status.
     */
    public String updateSMTable(String smTableObjJson, boolean useReferenceId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            SMTable smtable = mapper.readValue(smTableObjJson, SMTable.class);
            RequestStatus req = _systemManagerUtil.updateTable(smtable, useReferenceId);
            String opJSON = mapper.writeValueAsString(req);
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
     * This method will delete the table from the system manager.
     * @param tableId - table id.
     * @return - will return the request status.
     */
    public String deleteSMTable(int tableId, String outputFormat) {
    	JSONObject output = new JSONObject();
    	ObjectMapper mapper = new ObjectMapper();
        try {           
            RequestStatus req = _systemManagerUtil.deleteTable(tableId);
            String opJSON = mapper.writeValueAsString(req);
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
     * This method will create new column into system manager database. The environment and the table need to be available in the repository.
     * @param smColumnObjJson - Column object as json string.
     * @return - Return the request status
     */
    public String createSMColumn(String smColumnObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            SMColumn smColumn = mapper.readValue(smColumnObjJson, SMColumn.class);
            RequestStatus req = _systemManagerUtil.createColumn(smColumn);
            String opJSON = mapper.writeValueAsString(req);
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

    public String getColumn(int columnId, String outputFormat) {
        JSONObject output = new JSONObject();
        SMColumn smColumn = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            smColumn = _systemManagerUtil.getColumn(columnId);
            String opJson = mapper.writeValueAsString(smColumn);
            output.put("Output", new JSONObject(opJson));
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

    public String getSMColumnWithTableIdColumnName(int tableId,
            String columnName, String outputFormat) {
        JSONObject output = new JSONObject();
        SMColumn smColumn = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            smColumn = _systemManagerUtil.getColumnByTableId(tableId,
                    columnName);
            String opJson = mapper.writeValueAsString(smColumn);
            output.put("Output", new JSONObject(opJson));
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

    public String getColumnId(int tableId, String columnName,
            String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {
            int columnId = _systemManagerUtil.getColumnId(tableId, columnName);
            result = MappingManagerUtilHelper.convertToOutput("ColumnId",
                    columnId + "", outputFormat);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }
        return result;
    }

    public String getColumnIdOfSysEnvTabColName(String systemName,
            String environmentName, String tableName, String columnName,
            String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {
            int columnId = _systemManagerUtil.getColumnId(systemName,
                    environmentName, tableName, columnName);
            result = MappingManagerUtilHelper.convertToOutput("ColumnId",
                    columnId + "", outputFormat);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }
        return result;
    }

    public String getTableColumns(int tableId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            List<SMColumn> columnsList = _systemManagerUtil
                    .getColumns(tableId);
            String opJSON = mapper.writeValueAsString(columnsList);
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

    public String updateSMColumn(String smColumnObjJson,
            boolean useReferenceId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            SMColumn smColumn = mapper.readValue(smColumnObjJson,
                    SMColumn.class);
            RequestStatus req = _systemManagerUtil.updateColumn(smColumn,
                    useReferenceId);
            String opJSON = mapper.writeValueAsString(req);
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

    public String deleteSMColumn(int columnId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            RequestStatus req = _systemManagerUtil.deleteColumn(columnId);
            String opJSON = mapper.writeValueAsString(req);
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

    public String getDataBaseConstantTypeFromICC(String dbType) {
        String mmConstantDatabaseType = "";
        if (dbType.equalsIgnoreCase("DB2")) {
            mmConstantDatabaseType = "DB2";
        } else if (dbType.equalsIgnoreCase("MySQL")) {
            mmConstantDatabaseType = "MySQL";
        } else if (dbType.equalsIgnoreCase("Oracle")) {
            mmConstantDatabaseType = "Oracle";
        } else if (dbType.equalsIgnoreCase("Pervasive")) {
            mmConstantDatabaseType = "Pervasive";
        } else if (dbType.equalsIgnoreCase("SQLSERVER")) {
            mmConstantDatabaseType = "SqlServer";
        } else if (dbType.equalsIgnoreCase("DATABRICKS")) {
            mmConstantDatabaseType = "Databricks";
        } else if (dbType.equalsIgnoreCase("SNOWFLAKE")) {
            mmConstantDatabaseType = "Snowflake";
        } else if (dbType.equalsIgnoreCase("Teradata")) {
            mmConstantDatabaseType = "Teradata";
        } else if (dbType.equalsIgnoreCase("Vertica")) {
            mmConstantDatabaseType = "Vertica";
        } else if (dbType.equalsIgnoreCase("EXCEL")) {
            mmConstantDatabaseType = "CSV";
        } else if (dbType.equalsIgnoreCase("ETL")) {
            mmConstantDatabaseType = "ETL";
        } else if (dbType.equalsIgnoreCase("ACCESS")) {
            mmConstantDatabaseType = "MDB";
        } else if (dbType.equalsIgnoreCase("CWM")) {
            mmConstantDatabaseType = "CWM_XMI_v1.1";
        } else if (dbType.equalsIgnoreCase("ERWin")) {
            mmConstantDatabaseType = "ERWin";
        } else if (dbType.equalsIgnoreCase("XMI")) {
            mmConstantDatabaseType = "XMI";
        } else if (dbType.equalsIgnoreCase("XSD")) {
            mmConstantDatabaseType = "XSD";
        } else if (dbType.equalsIgnoreCase("SqlServerWindows")) {
            mmConstantDatabaseType = "SqlServerWindows";
        } else if (dbType.equalsIgnoreCase("Greenplum")) {
            mmConstantDatabaseType = "Greenplum";
        } else if (dbType.equalsIgnoreCase("Sybase")) {
            mmConstantDatabaseType = "Sybase";
        } else if (dbType.equalsIgnoreCase("SAP")) {
            mmConstantDatabaseType = "SAP";
        } else if (dbType.equalsIgnoreCase("BigDataCloudera")) {
            mmConstantDatabaseType = "Cloudera";
        } else if (dbType.equalsIgnoreCase("BigDataHortonWorks")) {
            mmConstantDatabaseType = "Hortonworks";
        } else if (dbType.equalsIgnoreCase("BigDataMapR")) {
            mmConstantDatabaseType = "MapR";
        } else if (dbType.equalsIgnoreCase("AmazonRedshift")) {
            mmConstantDatabaseType = "AmazonRedshift";
        } else if (dbType.equalsIgnoreCase("Netezza")) {
            mmConstantDatabaseType = "Netezza";
        } else if (dbType.equalsIgnoreCase("DSV")) {
            mmConstantDatabaseType = "DSV";
        } else if (dbType.equalsIgnoreCase("JSON")) {
            mmConstantDatabaseType = "JSON";
        }
        return mmConstantDatabaseType;
    }

    private String jsonExceptionHandler(JSONObject jsonObj, String key, String DefaultValue) {
        try {
            return jsonObj.getString(key);
        } catch (JSONException ex) {
            return DefaultValue;
        }
    }

    public RequestStatus addDocumentHelper(int nodeId, Node.NodeType nodeType, Document document) {
        RequestStatus requestStatus = new RequestStatus();
        if (document.getDocumentName() != null && !"".equals(document.getDocumentName())) {
            String documentName = document.getDocumentName().trim();
            // letters, marks, digits, space, underscore and hyphen only
            String documentPattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
            if (!documentName.matches(documentPattern)) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Document name does not support special characters "
                        + "other than hyphen(-) and underscore(_)");
                return requestStatus;
            }
            
            if (!document.getDocumentOwner().trim().matches(documentPattern)) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Document owner does not support special characters "
                        + "other than hyphen(-) and underscore(_)");
                return requestStatus;
            }
            
            if (documentName.length() > 20) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Document Name maximum length exists");
                return requestStatus;
            }
            if (document.getDocumentLink() != null && !"".equals(document.getDocumentLink())
                    || (document.getDocumentObject() != null && !"".equals(document.getDocumentObject()))) {
                String filePath = document.getDocumentObject();
                APIConstants.FilePathType filePathType = document.getFilePathType();
                if (filePathType == APIConstants.FilePathType.RELATIVE) {
                    document.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(filePath));
                }
                File file = new SaferFile(document.getDocumentObject());
                if (file.exists() && !file.isDirectory()) {
                    List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
                    if(whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))){
                        return new RequestStatus(false, "Invalid File Format.");
                    }
                    LinkedHashMap<String, String> fileFormats = MastersBag.
                            getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
                    if(fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))){
                        return new RequestStatus(false, "Invalid File Format.");
                    }
                    switch (nodeType) {
                    case SM_SYSTEM:
                        if (nodeId < 1) {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusMessage("Invalid System Id");
                            return requestStatus;
                        }
                        requestStatus = addSystemDocument(nodeId, document);
                        break;
                    case SM_ENVIRONMENT:
                        if (nodeId < 1) {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusMessage("Invalid Environment Id");
                            return requestStatus;
                        }
                        SMEnvironment environment = null;
                        try {
                            environment = _systemManagerUtil.getEnvironment(nodeId);
                            if (environment.getStatus().equals("Passive")) {
                                requestStatus.setRequestSuccess(false);
                                requestStatus.setStatusMessage("Cannot add Document"
                                        + " for passive Environment");
                                return requestStatus;
                            }
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                        }
                        requestStatus = addEnvironmentDocument(nodeId, document);
                        break;
                    default:
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Invalid node type");
                        return requestStatus;
                    }
                    return requestStatus;
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Given Document is not exists");
                    return requestStatus;
                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Please Provide either document "
                        + "object or document link");
                return requestStatus;
            }
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Document name is mandatory");
            return requestStatus;
        }
    }

    public RequestStatus addSystemDocument(int nodeId, Document document) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            new CommonDao();
            Timestamp timeStamp = CommonDao.getDateTime();
            SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
            SystemDocumentForm sysDocForm = new SystemDocumentForm();
            sysDocForm.setSysDocName(document.getDocumentName());
            sysDocForm.setSysDocType(document.getDocumentType());
            sysDocForm.setSysDocIntededUseDescr(document.getDocumentIntendedPurpose());
            sysDocForm.setSysDocOwner(document.getDocumentOwner());
            sysDocForm.setSysDocId(document.getDocumentId()+"");
            sysDocForm.setSystemId(nodeId + "");
            sysDocForm.setCreatedBy(_systemManagerUtil.getUserDetails().getUserId());
            sysDocForm.setCreatedDateTime(timeStamp.toString());
            sysDocForm.setLastModifiedBy(_systemManagerUtil.getUserDetails().getUserId());
            sysDocForm.setLastModifiedDateTime(timeStamp.toString());
            String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(Node.NodeType.SM_SYSTEM, nodeId);
            String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
            sysDocForm.setSystemDocObject(docRelativePath);
            sysDocForm.setApprovedBy(document.getDocumentApprovedBy());
            Date approvDate = document.getDocumentApprovedDate();
            if (document.isApprovalRequired()) {
                sysDocForm.setApprovalReqdFlag("1");
                String id = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS, document.getDocumentStatus());
                if (id == null || "-1".equals(id) || "0".equals(id)) {
                    requestStatus.setStatusMessage("Invalid Document Status");
                    return requestStatus;
                }
                sysDocForm.setDocumentStatus(document.getDocumentStatus());
            } else {
                sysDocForm.setApprovalReqdFlag("0");
                sysDocForm.setDocumentStatus("InProgress");
            }            
            if (approvDate == null) {
                document.setDocumentApprovedDate(new Date());
            }
            sysDocForm.setApprovalDateTime(ApplicationUtil.
                    convertDateToString(document.getDocumentApprovedDate(), "MM/dd/yyyy H:m:s"));
            sysDocForm.setDocrefnumber(document.getDocumentReferenceNumber());
            sysDocForm.setDocumentLink((document.getDocumentLink() != null 
                    && !"".equals(document.getDocumentLink()))
                    ? (document.getDocumentLink().startsWith("https://") ? document.getDocumentLink() : "https://" + document.getDocumentLink())
                    : "");
            requestStatus = systemResourceHelper.addSystemDocuments(sysDocForm);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Document Added Successfully");
            }
        } catch (Exception ex) {
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        return requestStatus;
    }

    public RequestStatus addEnvironmentDocument(int nodeId, Document document) {
        RequestStatus requestStatus = new RequestStatus();
        try {            
            ObjectDocumentVO documentVo = new ObjectDocumentVO();
            documentVo.setObjectDocType(document.getDocumentType());
            documentVo.setObjectDocName(document.getDocumentName());            
            documentVo.setObjecttDocIntendedUseDesc(document.getDocumentIntendedPurpose());
            documentVo.setObjectId(nodeId + "");
            documentVo.setObjectDocOwner(document.getDocumentOwner());
            documentVo.setCreatedBy(_systemManagerUtil.getUserDetails().getUserId());
            documentVo.setDocumentLink((document.getDocumentLink() != null && !"".equals(document.getDocumentLink()))
                    ? (document.getDocumentLink().startsWith("https://") ? document.getDocumentLink() : "https://" + document.getDocumentLink())
                    : "");
            documentVo.setObjecttDocStatus(document.getDocumentStatus());
            String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(Node.NodeType.SM_ENVIRONMENT, nodeId);
            String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
            document.setDocumentObject(docRelativePath);
            documentVo.setObjectDocObject(docRelativePath);            
            Date approvDate = document.getDocumentApprovedDate();
            if (approvDate == null) {
                document.setDocumentApprovedDate(new Date());
            }
            documentVo.setApprovedDate(ApplicationUtil.
                    convertDateToString(document.getDocumentApprovedDate(), "MM/dd/yyyy H:m:s"));
            if (document.isApprovalRequired()) {
                documentVo.setObjectDocApprovalFlag("1");
                String id = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS, document.getDocumentStatus());
                if (id == null || "-1".equals(id) || "0".equals(id)) {
                    requestStatus.setStatusMessage("Invalid Document Status");
                    return requestStatus;
                }
                documentVo.setApprovedBy(_systemManagerUtil.getUserDetails().getUserId());
            } else {
                documentVo.setObjectDocApprovalFlag("0");
                documentVo.setObjecttDocStatus("InProgress");
            }
            SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
            requestStatus = helper.addEnvironmentDocuments(documentVo);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Document Added Successfully");
            }
        } catch (Exception ex) {
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        return requestStatus;
    }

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

	public RequestStatus cloneEnvironmentHelper(String srcSystemName, String srcEnvironmentName, String tgtSystemName,
			String tgtEnvironmentName) {
		RequestStatus requestStatus = new RequestStatus<SystemEnvironmentForm>();
		SystemHelper systemHelper=new SystemHelper();
		SystemEnvironmentHelper systemEnvironmentHelper=new SystemEnvironmentHelper();
		SystemEnvironmentForm systemEnvDetailsForm=new SystemEnvironmentForm();
		if (srcSystemName == null || "".equals(srcSystemName)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Source System Name is mandatory");
			return requestStatus;
		}

		if (srcEnvironmentName == null || "".equals(srcEnvironmentName)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Source Environment Name is mandatory");
			return requestStatus;
		}

		try {
			int srcSysId = getSystemIdByName(srcSystemName);
			if (srcSysId < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Source System Name");
				return requestStatus;
			}			
			SMEnvironment smEnvironment =  getEnvironment(srcSysId, srcEnvironmentName);					
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(smEnvironment.getEnvironmentId()), AMMObjectTypes.SM_ENVIRONMENT_ID,"com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt", _systemManagerUtil.getUserDetails())) {
					return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
			}
			if (smEnvironment.getEnvironmentId() < 1) {		
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Source Environment Name");
				return requestStatus;
			}			
			
			systemEnvDetailsForm = systemHelper.getSystemEnvDetailsById(srcEnvironmentName, srcSysId+"", systemEnvDetailsForm);
			String sysEnvironmentName = systemEnvDetailsForm.getSysEnvironmentName();
			systemEnvDetailsForm.setVersion("1.00");
			
			if(tgtSystemName != null && !"".equals(tgtSystemName) && (tgtEnvironmentName != null && !"".equals(tgtEnvironmentName))){
				String pattern = "^[\\p{L}\\p{M}\\p{N}@$&_() /-]*$";
				int tgtSysId = getSystemIdByName(tgtSystemName);
				if (tgtSysId < 1) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid Target System Name");
					return requestStatus;
				}
				if (!tgtEnvironmentName.matches(pattern)) {					
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("System Environment Name will not allow special characters Except @$&/_()and-");
					return requestStatus;
				}
				systemEnvDetailsForm.setSystemId(tgtSysId+"");
				systemEnvDetailsForm.setSystemName(tgtSystemName);
				systemEnvDetailsForm.setSysEnvironmentName(tgtEnvironmentName);
			}else if((tgtSystemName != null && !"".equals(tgtSystemName)) || (tgtEnvironmentName != null && !"".equals(tgtEnvironmentName))){			
				if((tgtSystemName != null && !"".equals(tgtSystemName)) && (tgtEnvironmentName == null || "".equals(tgtEnvironmentName))){
					int tgtSysId = getSystemIdByName(tgtSystemName);
					if (tgtSysId < 1) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Invalid Target System Name");
						return requestStatus;
					}			
					// Suggest an environment name not yet used in the target system
					List<String> systemIdsList = systemEnvironmentHelper.getAllEnvironmentsBySysId(tgtSysId+"");
					int tempCountingValue = 1;	
					String suggestedName = sysEnvironmentName + "" + tempCountingValue;
					StringBuilder sb = new StringBuilder(suggestedName);
					while (systemIdsList.contains(suggestedName)) {
						tempCountingValue = tempCountingValue + 1;
						suggestedName = sb.append("").append(tempCountingValue).toString();
					}								
					systemEnvDetailsForm.setSysEnvironmentName(suggestedName);
					systemEnvDetailsForm.setSystemId(tgtSysId+"");
					systemEnvDetailsForm.setSystemName(tgtSystemName);
				}else if((tgtSystemName == null || "".equals(tgtSystemName)) && (tgtEnvironmentName != null && !"".equals(tgtEnvironmentName))){				
					systemEnvDetailsForm.setSysEnvironmentName(tgtEnvironmentName);
				}			
			}else{
				// Suggest an environment name not yet used in the source system
				List<String> systemIdsList = systemEnvironmentHelper.getAllEnvironmentsBySysId(srcSysId+"");
				int tempCountingValue = 1;	
				String suggestedName = sysEnvironmentName + "" + tempCountingValue;
				StringBuilder sb = new StringBuilder(suggestedName);
				while (systemIdsList.contains(suggestedName)) {
					tempCountingValue = tempCountingValue + 1;
					suggestedName = sb.append("").append(tempCountingValue).toString();
				}					
				systemEnvDetailsForm.setSysEnvironmentName(suggestedName);
			}
			SystemResourceHelper systemResourceHelper = new SystemResourceHelper(_systemManagerUtil.getUserDetails());
			String prodSysName = systemEnvDetailsForm.getProdSystemName();
			if(prodSysName != null && !"".equals(prodSysName)){
				systemEnvDetailsForm.setProdSystemName(systemEnvDetailsForm.getProdSystemId()+":"+prodSysName);
			}
			if(systemEnvDetailsForm.getDataStewardName()==null){
				systemEnvDetailsForm.setDataStewardName("");
			}
			List<SDIAssociation> sensitiveDataIndicators = null;
			sensitiveDataIndicators = copyToSensitiveDataIndicators(smEnvironment.getSDIClassifications());
			ObjectMapper mapper = new ObjectMapper();
			String sdiJsonData = mapper.writeValueAsString(sensitiveDataIndicators);
			systemEnvDetailsForm.setSensitiveDataIndicatorList(sdiJsonData);
			requestStatus = systemResourceHelper.addSystemEnvironment(systemEnvDetailsForm,null, systemEnvDetailsForm.getDataFile());						
		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error(exception.getMessage(), exception);
		}
		if(requestStatus.isRequestSuccess())
		{requestStatus.setStatusMessage("Cloned Successfully");	}
		return requestStatus;

	}

	
	public RequestStatus cloneEnvironmentHelper(int srcSystemId, String srcEnvironmentName, int tgtSystemId,
			String tgtEnvironmentName) {
		RequestStatus requestStatus = new RequestStatus<SMEnvironment>();

		if (srcSystemId < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid Source System Id");
			return requestStatus;
		}
		if (srcEnvironmentName == null || "".equals(srcEnvironmentName)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Source Environment Name is mandatory");
			return requestStatus;
		}

		if (tgtSystemId < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid Target System Id");
			return requestStatus;
		}

		SMSystem srcSystemVo = null;
		SMSystem tgtystemVo = null;

		try {
			srcSystemVo = _systemManagerUtil.getSystem(srcSystemId);
			if (srcSystemVo == null) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Source System Id");
				return requestStatus;
			}
			
			SMEnvironment smEnvironment =  getEnvironment(srcSystemId, srcEnvironmentName);
			
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(smEnvironment.getEnvironmentId()), AMMObjectTypes.SM_ENVIRONMENT_ID,"com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt", _systemManagerUtil.getUserDetails())) {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
			}
			
			if (smEnvironment.getEnvironmentId() < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Source Environment Name");
				return requestStatus;
			}
			
			tgtystemVo = _systemManagerUtil.getSystem(tgtSystemId);
			if (tgtystemVo == null) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Target System Id");
				return requestStatus;
			}

		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error(exception.getMessage(), exception);
		}

		if (srcSystemVo != null && tgtystemVo != null) {
			requestStatus = cloneEnvironmentHelper(srcSystemVo.getSystemName(), srcEnvironmentName,
					tgtystemVo.getSystemName(), tgtEnvironmentName);
		}
		if(requestStatus.isRequestSuccess())
		{requestStatus.setStatusMessage("Cloned Successfully");	}
		return requestStatus;
	}

	public RequestStatus cloneEnvironmentByIdHelper(int environmentId, String tgtSystemName, String tgtEnvironmentName) {
		RequestStatus requestStatus = new RequestStatus<SMEnvironment>();

		if (environmentId < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid Environment Id");
			return requestStatus;
		}

		SMEnvironment environment = null;
		try {
			environment = getEnvironmentById(environmentId);

			if (environment == null) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Environment Id");
				return requestStatus;
			}


		} catch (DaoException daoException) {
			logger.error(daoException.getMessage(), daoException);
		}

		if (environment != null) {
			requestStatus = cloneEnvironmentHelper(environment.getSystemName(), environment.getSystemEnvironmentName(),
					tgtSystemName, tgtEnvironmentName);
		}
		if(requestStatus.isRequestSuccess())
		{requestStatus.setStatusMessage("Cloned Successfully");	}

		return requestStatus;
	}
	
	public RequestStatus deleteDocumentByIdHelper(Node.NodeType nodeType, int docId) {
		RequestStatus requestStatus = new RequestStatus<Document>();
		
		if(docId < 1){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid Document Id");
			return requestStatus;
		}

		switch (nodeType) {
		case SM_SYSTEM:
			requestStatus =  deleteSystemDocumentById(docId);
			break;

		case SM_ENVIRONMENT:
			requestStatus =  deleteEnvironmentDocumentById(docId);
			break;

		default:
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid nodeType");
			return requestStatus;

		}
		return requestStatus;
	}
	
	public RequestStatus deleteSystemDocumentById(int docId) {
		RequestStatus requestStatus = new RequestStatus<Document>();
		Connection con = null;
		PreparedStatement pstm =null;
		ResultSet rs =null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.deltSysDocByDocId"));
			pstm.setInt(1, docId);
			int i= pstm.executeUpdate();
			if(i>0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Document Deleted Successfully");
			}
			else {
				requestStatus.setStatusMessage("Document not found");
			}
			
		}catch (SQLException sqlException) {
			logger.error(sqlException.getMessage(), sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
			return requestStatus;
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	
	public RequestStatus deleteEnvironmentDocumentById(int docId) {
		RequestStatus requestStatus = new RequestStatus<Document>();
		Connection con = null;
		PreparedStatement pstm =null;
		ResultSet rs =null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.deleteEnvironmentDoc"));
			pstm.setInt(1, docId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));			
			int i= pstm.executeUpdate();
			if(i>0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Document Dleted Successfully");
			}
			else {
				requestStatus.setStatusMessage("Document not found");
			}
			
		}catch (SQLException sqlException) {
			logger.error(sqlException.getMessage(), sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
			return requestStatus;
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;

	}
	
	public Document getDocumentByIdHelper(Node.NodeType nodeType, int docId) {
		
		Document document = null;
		
		if(docId < 1){			
			return document;
		}

		switch (nodeType) {
		case SM_SYSTEM:
			document =  getSystemDocumentById(docId);
			break;

		case SM_ENVIRONMENT:
			document =  getEnvironmentDocumentById(docId);
			break;
		default:		
			return document;		
		}
		return document;
	}

	public Document getSystemDocumentById(int docId) {
		
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		CommonDao commonDao = new CommonDao();
		SystemDocumentVO sysDocVo = systemResourceHelper.getSystemDocById(docId + "");
		if (sysDocVo == null || sysDocVo.getSysDocName() == null || "".equals(sysDocVo.getSysDocName())) {
			return null;
		}
		Document document = new Document();
		
		if("Y".equalsIgnoreCase(sysDocVo.getApprovalReqdFlag())) {
			document.setApprovalRequired(true);
		} else {
			document.setApprovalRequired(false);
		}
		document.setDocumentName(sysDocVo.getSysDocName());
		
		document.setDocumentType(sysDocVo.getSysDocType());

		document.setDocumentIntendedPurpose(sysDocVo.getSysDocIntededUseDescr());
		
		document.setDocumentOwner(sysDocVo.getProDocOwner());

		document.setDocumentId(Integer.parseInt(sysDocVo.getSysDocId()));

		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(sysDocVo.getCreatedBy());
		auditHistory.setCreatedDate(commonDao.getDateForString(sysDocVo.getCreatedDateTime()));
		auditHistory.setLastModifiedBy(sysDocVo.getLastModifiedBy());
		auditHistory.setLastModifiedDate(commonDao.getDateForString(sysDocVo.getLastModifiedDateTime()));
		
		document.setDocumentObject(sysDocVo.getProjectDocObject());
		document.setFilePathType(APIConstants.FilePathType.RELATIVE);
		
		document.setDocumentApprovedBy(sysDocVo.getApprovedBy());
		document.setDocumentApprovedDate(commonDao.getDateForString(sysDocVo.getAprovalDateTime()));
		document.setDocumentStatus(sysDocVo.getDocumentStatus());
		
		document.setDocumentReferenceNumber(sysDocVo.getDocrefnumber());
		
		document.setDocumentLink(sysDocVo.getDocumentLink());

		document.setAuditHistory(auditHistory);

		return document;
	}
	
	public Document getEnvironmentDocumentById(int docId) {
		SystemEnvironmentDao sysenvdao = new SystemEnvironmentDao();
        ObjectDocumentVO _objectDOC = new ObjectDocumentVO();
        CommonDao commonDao = new CommonDao();
		_objectDOC.setObjectDocId(docId + "");
		ObjectDocumentVO sysDocVo ;
		try {
			sysDocVo = sysenvdao.getEnvDocById(_objectDOC);								
			if (sysDocVo == null) {
				return null;
			}
		} catch (DaoException ex) {
			LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			return null;
		}				
		Document document = new Document();		
		if("Y".equalsIgnoreCase(sysDocVo.getObjectDocApprovalFlag())) {
			document.setApprovalRequired(true);
		} else {
			document.setApprovalRequired(false);
		}
		document.setDocumentName(sysDocVo.getObjectDocName());		
		document.setDocumentType(sysDocVo.getObjectDocType());
		document.setDocumentIntendedPurpose(sysDocVo.getObjecttDocIntendedUseDesc());		
		document.setDocumentOwner(sysDocVo.getObjectDocOwner());
		document.setDocumentId(Integer.parseInt(sysDocVo.getObjectDocId()));
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(sysDocVo.getCreatedBy());
		auditHistory.setCreatedDate(commonDao.getDateForString(sysDocVo.getCreatedDate()));
		auditHistory.setLastModifiedBy(sysDocVo.getLastModifiedBy());
		auditHistory.setLastModifiedDate(commonDao.getDateForString(sysDocVo.getLastModifiedDate()));
		document.setDocumentObject(sysDocVo.getObjectDocObject());
		document.setFilePathType(APIConstants.FilePathType.RELATIVE);		
		document.setDocumentApprovedBy(sysDocVo.getApprovedBy());
		document.setDocumentApprovedDate(commonDao.getDateForString(sysDocVo.getApprovedDate()));
		document.setDocumentStatus(sysDocVo.getObjecttDocStatus());		
		document.setDocumentReferenceNumber(sysDocVo.getObjectDocReferenceNo());		
		document.setDocumentLink(sysDocVo.getDocumentLink());
		document.setAuditHistory(auditHistory);		
		return document;
	}

	public ArrayList<Document> getDocumentsByIdsHelper(Node.NodeType nodeType, List<Integer> docIds) {
		ArrayList<Document> documentList = null;
		
		if(docIds == null || docIds.isEmpty()){
			return documentList;
		}

		switch (nodeType) {
		case SM_SYSTEM:
			documentList =  getSystemDocumentsByIds(docIds);
			break;

		case SM_ENVIRONMENT:
			documentList =  getEnvironmentDocumentsByIds(docIds);
			break;
		default:		
			return documentList;		
		}
		return documentList;
	}

	public ArrayList<Document> getSystemDocumentsByIds(List<Integer> docIds) {
		Document systemdocumentvo=null;
		ArrayList<Document> getallList=new ArrayList<Document>();
		Connection con=null;  
		PreparedStatement pstm=null;  
		ResultSet rs=null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery( "com.ads.api.util.helper.smutilhelper.getSysDocsByDocIds");
			pstm=con.prepareStatement(query);
			pstm.setString(1, StringUtils.join(docIds.iterator(), ","));
			pstm.setFetchSize(1000);
			rs=pstm.executeQuery();
			while(rs.next()) {
				systemdocumentvo=new Document();
				systemdocumentvo.setDocumentName(rs.getString("SYS_DOC_NAME"));

				systemdocumentvo.setDocumentType(rs.getString("SYS_DOC_TYPE"));
				systemdocumentvo.setDocumentIntendedPurpose(ApplicationUtil.getPlainTextFromHTML(rs.getString("SYS_DOC_INTEDED_USE_DESCR")));
				systemdocumentvo.setDocumentOwner(rs.getString("PROJ_DOC_OWNER"));
				systemdocumentvo.setDocumentId(rs.getInt("SYSTEM_DOC_ID"));
				systemdocumentvo.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"), rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				systemdocumentvo.setApprovalRequired(ApplicationUtil.parseBoolean(rs.getString("APPROVAL_REQD_FLAG")));
				systemdocumentvo.setDocumentApprovedBy(rs.getString("APPROVED_BY"));
				systemdocumentvo.setDocumentApprovedDate(rs.getTimestamp("APROVAL_DATETIME"));
				systemdocumentvo.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
				systemdocumentvo.setDocumentObject(rs.getString("PROJECT_DOC_OBJECT"));
				systemdocumentvo.setFilePathType(APIConstants.FilePathType.RELATIVE);
				getallList.add(systemdocumentvo);
			}
		} catch(SQLException sqlException){
			logger.error( sqlException.getMessage(), sqlException);
		}  finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}
	public ArrayList<Document> getEnvironmentDocumentsByIds(List<Integer> docIds) {
		List<Integer> allowedDocIds=new ArrayList<Integer>();
		DatabaseUtilDAO databaseUtilDAO=new DatabaseUtilDAO();
		ObjectDocumentVO objectDocVo=null;
		for(int i=0; i<docIds.size(); i++){
			objectDocVo=databaseUtilDAO.getDocumentDetails(docIds.get(i) + "", com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID);
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectDocVo.getObjectId()), com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
				allowedDocIds.add(docIds.get(i));
			}
		}
		ArrayList<Document> docList=null;
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		Document document=null;
		try {
			docList=new ArrayList<Document>();
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery( "com.ads.api.util.helper.smutilhelper.getDocsByObjTypeIdAndDocIds");	
			pstm=con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID));
			pstm.setString(2, StringUtils.join(allowedDocIds.iterator(), ","));
			rs=pstm.executeQuery();
			while(rs.next()){
				document=new Document();
				document.setDocumentName(rs.getString("OBJECT_DOC_NAME"));
				document.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
				document.setDocumentIntendedPurpose(rs.getString("OBJ_DOC_INTEDED_USE_DESC"));
				document.setDocumentOwner(rs.getString("OBJECT_DOC_OWNER"));
				document.setDocumentType(rs.getString("OBJECT_DOC_TYPE"));
				document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				document.setDocumentId(Integer.parseInt(rs.getString("OBJECT_DOC_ID")));
				document.setDocumentObject(rs.getString("DOCUMENT_OBJECT"));
				document.setFilePathType(APIConstants.FilePathType.RELATIVE);
				document.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"),
						rs.getTimestamp("CREATED_DATE"),
						rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE")));
				docList.add(document);	
			}
		}
		catch(SQLException sqlException){
			logger.error( sqlException.getMessage(), sqlException);
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}		
		return docList;
	}
	public RequestStatus deleteDocumentsByIdsHelper(Node.NodeType nodeType, List<Integer> docIds) {
		RequestStatus requestStatus=new RequestStatus();
		ArrayList<Document> documentList=null;
    	 if(docIds==null || docIds.isEmpty()) {
 			requestStatus.setRequestSuccess(false);
 			requestStatus.setStatusMessage("Provide Atlease one document Id");
    		 return requestStatus;
    	 }
    	 switch(nodeType){
    	 case SM_SYSTEM:
    		 requestStatus=deleteSystemDocumentsByIds(docIds);
    		 break;
    	 case SM_ENVIRONMENT:
    		 requestStatus=deleteEnvironmentDocumentsByIds(docIds);
    		 break;
    		default:
    			requestStatus.setRequestSuccess(false);
    			requestStatus.setStatusMessage("Invalid node type");
    			return requestStatus;
    	 }
		return requestStatus;
	}
	public RequestStatus deleteSystemDocumentsByIds(List<Integer> docIds) {
		RequestStatus requestStatus=new RequestStatus();
		Connection con=null;  
		PreparedStatement pstm=null;  
		ResultSet rs=null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery( "com.ads.api.util.helper.smutilhelper.deltSysDocsByDocIds");	
			pstm=con.prepareStatement(query);
			pstm.setString(1, StringUtils.join(docIds.iterator(), ","));
			int i=pstm.executeUpdate();
			if(i>0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Documments Deleted Successfully");
			}
			else 
				requestStatus.setStatusMessage("documents not found");
		} catch(SQLException sqlException){
			logger.error( sqlException.getMessage(), sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		}  finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	public RequestStatus deleteEnvironmentDocumentsByIds(List<Integer> docIds) {
		RequestStatus requestStatus=new RequestStatus();
		Connection con=null;  
		PreparedStatement pstm=null;  
		ResultSet rs=null;
		DatabaseUtilDAO databaseUtilDAO=new DatabaseUtilDAO();
		ObjectDocumentVO objectDocVo=null;
		List<Integer> allowedDocIds=new ArrayList<Integer>();
		Map invalidIds=new HashMap();
		for(int i=0; i<docIds.size(); i++){
			objectDocVo=databaseUtilDAO.getDocumentDetails(docIds.get(i) + "", com.ads.api.beans.common.AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectDocVo.getObjectId()), com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
				allowedDocIds.add(docIds.get(i));
			} else {
				invalidIds.put(docIds.get(i),_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete"));
			}
		}
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery( "com.ads.api.util.helper.smutilhelper.deltDocsByObjTypeIdAndDocIds");	
			pstm=con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID));
			pstm.setString(2, StringUtils.join(allowedDocIds.iterator(), ","));
			int i=pstm.executeUpdate();
			if(i>0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Documents Deleted Successfully");
			}
			else 
				requestStatus.setStatusMessage("documents not found");
		} catch(SQLException sqlException){
			logger.error( sqlException.getMessage(), sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		}  finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		if(!invalidIds.isEmpty()){
			HashMap userObjMap=new HashMap();
			userObjMap.put("FAILED_IDS", invalidIds);
			requestStatus.setUserObject(userObjMap);
		}
		return requestStatus;
	}
	public RequestStatus updateDocumentHelper(Node.NodeType nodeType,Document document) {
		RequestStatus requestStatus=new RequestStatus();
		if(document==null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Document Object is mandatory");
			return requestStatus;
		 }
		 if(document.getDocumentId()<1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid document Id");
				return requestStatus;
		 }
		 String documentName=document.getDocumentName().trim();
		 String documentPattern="^[\\p{L}\\p{M}\\p{N} _-]*$";
		 if(!documentName.matches(documentPattern)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Document name does not support special characters other than hyphen(-) and underscore(_)");
				return requestStatus;
		 }
		 if(!document.getDocumentOwner().trim().matches(documentPattern)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Document owner does not support special characters other than hyphen(-) and underscore(_)");
				return requestStatus;
		 }
		 if(documentName.length()>20){
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Document Name maximum length exists ");
				return requestStatus;
		 }
		 APIConstants.FilePathType filePathType = document.getFilePathType();
	        if (filePathType == APIConstants.FilePathType.RELATIVE)
	            document.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject()));
	        List<String> whiteListFormats=ApplicationUtil.getWhitelistFileExtension();
			if (whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
				return new RequestStatus<>(false, "Invalid File Format.");
			}
			LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			if (fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
				return new RequestStatus<>(false, "Invalid File Format.");
			}
    	 switch(nodeType){
    	 case SM_SYSTEM:
    		 requestStatus=updateSystemDocument(document);
    		 break;
    	 case SM_ENVIRONMENT:
    		 requestStatus=updateEnvironmentDocument(document);
    		 break;
    		default:
    			requestStatus.setRequestSuccess(false);
    			requestStatus.setStatusMessage("Invalid node type");
    			return requestStatus;
    	 }
		return requestStatus;
		
	}
	//system documents update
		public RequestStatus updateSystemDocument(Document document) {
			RequestStatus requestStatus=new RequestStatus();
			Connection con=null;  
			PreparedStatement pstm=null;  
			ResultSet rs=null;
			SystemResourceHelper systemResourceHelper=null;
			CommonDao commonDao=new CommonDao();
			String approvalReqdFlag = "";
			if(document.isApprovalRequired()) {
				approvalReqdFlag = "Y";
				String id = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS, document.getDocumentStatus());
				if(id==null ||"-1".equals(id) || "0".equals(id)){
					requestStatus.setStatusMessage("Invalid Document Status");
					return requestStatus;
				}
			}else {
				approvalReqdFlag = "N";
				document.setDocumentStatus("InProgress");
			}
			try {
				systemResourceHelper=new SystemResourceHelper();
				if(systemResourceHelper.isDocNameExist(document.getDocumentName(), document.getDocumentId())) {
					requestStatus.setStatusMessage("Document Name Already Exists");
					return requestStatus;
				}
				SystemDocumentVO sysDocVo = systemResourceHelper.getSystemDocById(document.getDocumentId() + "");
				String docsAbsolutePath=ApplicationUtil.getAbsolutePathByNode(Node.NodeType.SM_SYSTEM, Integer.parseInt(sysDocVo.getSysId()));
				String docRelativePath=ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
				con = ADSConnectionPool.getConnection();
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updatSysDocByDocId"));
				pstm.setString(1, document.getDocumentName());
				pstm.setString(2, document.getDocumentType());
				pstm.setString(3, document.getDocumentIntendedPurpose());
				pstm.setString(4, document.getDocumentOwner());
				pstm.setString(5, _systemManagerUtil.getUserDetails().getUserId());
				pstm.setTimestamp(6, CommonDao.getDateTime());
				pstm.setString(7, docRelativePath);
				pstm.setString(8, approvalReqdFlag);
				pstm.setString(9, _systemManagerUtil.getUserDetails().getUserId());
				pstm.setString(10, document.getDocumentStatus());
				Date approvDate=document.getDocumentApprovedDate();
				if(approvDate==null) {
					document.setDocumentApprovedDate(new Date());
				}
				pstm.setString(11, ApplicationUtil.convertDateToString(document.getDocumentApprovedDate(), "MM/dd/yyyy H:m:s"));
				pstm.setString(12, (document.getDocumentLink()!=null && !"".equals(document.getDocumentLink())) ? (document.getDocumentLink().startsWith("https://") ? document.getDocumentLink() : "https://" + document.getDocumentLink()) : "");
				pstm.setInt(13, document.getDocumentId());
				int i=pstm.executeUpdate();
				if(i>0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Document Updated Successfully");
				}
				else 
					requestStatus.setStatusMessage("document not found");
			} catch(IOException | NumberFormatException | SQLException exception){
				logger.error( exception.getMessage(), exception);
				requestStatus.setStatusMessage(exception.getMessage());
			} catch (Exception sqlException) {
				logger.error( sqlException.getMessage(), sqlException);
				requestStatus.setStatusMessage(sqlException.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return requestStatus;
		}
		//update environment document
		public RequestStatus updateEnvironmentDocument(Document document) {
			RequestStatus requestStatus=new RequestStatus();
			Connection con=null;  
			PreparedStatement pstm=null;  
			ResultSet rs=null;
			CommonDao commonDao=new CommonDao();
			String approvalReqdFlag = "";
			if(document.isApprovalRequired()) {
				approvalReqdFlag = "Y";
				String id = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS, document.getDocumentStatus());
				if(id==null ||"-1".equals(id) || "0".equals(id)){
					requestStatus.setStatusMessage("Invalid Document Status");
					return requestStatus;
				}
			}else {
				approvalReqdFlag = "N";
				document.setDocumentStatus("InProgress");
			}
			try {
				ObjectDocumentsHelper objectDocumentsHelper=new ObjectDocumentsHelper();
				ObjectDocumentVO objectDocumentVO=objectDocumentsHelper.getDocument(document.getDocumentId() + "");
				int environmentId=Integer.parseInt(objectDocumentVO.getObjectId());
				String docsAbsolutePath=ApplicationUtil.getAbsolutePathByNode(Node.NodeType.SM_ENVIRONMENT, environmentId);
				String docRelativePath=ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
				con = ADSConnectionPool.getConnection();
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updatEnvDocByDocId"));
				pstm.setString(1, document.getDocumentName());
				pstm.setString(2, document.getDocumentType());
				pstm.setString(3, (document.getDocumentLink()!=null && !"".equals(document.getDocumentLink())) ? (document.getDocumentLink().startsWith("https://") ? document.getDocumentLink() : "https://" + document.getDocumentLink()) : "");
				pstm.setString(4, document.getDocumentIntendedPurpose());
				pstm.setString(5, document.getDocumentReference());
				pstm.setString(6, document.getDocumentReferenceNumber());
				pstm.setString(7, document.getDocumentOwner());
				pstm.setString(8, _systemManagerUtil.getUserDetails().getUserId());
				pstm.setTimestamp(9, CommonDao.getDateTime());
				pstm.setString(10, docRelativePath);
				pstm.setString(11, _systemManagerUtil.getUserDetails().getUserId());
				pstm.setString(12, approvalReqdFlag);
				pstm.setString(13, document.getDocumentStatus());
				Date approvDate=document.getDocumentApprovedDate();
				if(approvDate==null) {
					document.setDocumentApprovedDate(new Date());
				}
				pstm.setString(14, ApplicationUtil.convertDateToString(document.getDocumentApprovedDate(), "MM/dd/yyyy H:m:s"));
				pstm.setInt(15, document.getDocumentId());
				int i=pstm.executeUpdate();
				if(i>0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Document Updated Successfully");
				}
				else 
					requestStatus.setStatusMessage("document not found");
			} catch(IOException | NumberFormatException | SQLException ex){
				logger.error(ex.getMessage(), ex);
				requestStatus.setStatusMessage(ex.getMessage());
			}
			catch (Exception sqlException) {
				logger.error( sqlException.getMessage(), sqlException);
				requestStatus.setStatusMessage(sqlException.getMessage());
			}
			finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return requestStatus;
		}
		public String addDocument(int nodeId, String nodeType, String documentObjJson, String outputFormat) {
			JSONObject output = new JSONObject();		
			Document document = null ;	
			ObjectMapper mapper = new ObjectMapper();
			try {
				document = mapper.readValue(documentObjJson, Document.class);
				RequestStatus req = _systemManagerUtil.addDocument(nodeId, Node.NodeType.getNodeType(nodeType), document);
				String opJSON=mapper.writeValueAsString(req);
				output.put("Output", new JSONObject(opJSON));
			} catch(Exception e) {
				logger.error(e.getMessage(), e);
				ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			}
			if(outputFormat.equalsIgnoreCase("xml")) {
				String xmlString=CATServiceHelper.jsonToXml(output.toString());
				return xmlString;
			}
			return output.toString();
		}

	/**
	 * The document JSON must map onto Document; when it fails to parse, or the add fails, the
	 * exception message goes under "Output" in place of a status.
	 */
	public String addDocument(String nodeName, int parentNodeId,
			String parentNodeType, String documentObjJson, String outputFormat) {
		Document document = null;
		ObjectMapper mapper = new ObjectMapper();
		JSONObject output = new JSONObject();
		// Every failure inside the try is caught, so the caller always gets a string and has to
		// look at the content of "Output" to tell success from failure.
		try {
			document = (Document) mapper.readValue(documentObjJson,
					Document.class);
			RequestStatus req = _systemManagerUtil.addDocument(nodeName,
					parentNodeId, Node.NodeType.getNodeType(parentNodeType), document);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// Any format other than "xml", in any letter case, gives JSON; a null format throws here,
		// outside the try.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();

	}

	/**
	 * Deletes every document under the node with this id; the type name is resolved by
	 * Node.NodeType.getNodeType.
	 */
	public String deleteDocuments(int nodeId, String nodeType,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteDocuments(nodeId,
					Node.NodeType.getNodeType(nodeType));
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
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
	 * Same as the id form, with the node found by its name under the given parent.
	 */
	public String deleteDocuments(String nodeName, int parentNodeId,
			String parentNodeType, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteDocuments(nodeName,
					parentNodeId, Node.NodeType.getNodeType(parentNodeType));
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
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

	public String deleteSystemDocuments(int systemId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteSystemDocuments(systemId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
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

	public String deleteSystemDocuments(String systemName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteSystemDocuments(systemName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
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

	public String deleteEnvironmentDocumentsById(int environmentId,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteEnvironmentDocuments(environmentId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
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

	public String deleteEnvironmentDocuments(int systemId,
			String environmentName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteEnvironmentDocuments(systemId,
					environmentName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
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
	 * Removes a single document by its id within the given node type.
	 */
	public String deleteDocument(String nodeType, int docId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteDocument(Node.NodeType.getNodeType(nodeType), docId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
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
	 * A failed lookup leaves "Output" holding the error text as a string instead of a document
	 * object.
	 */
	public String getDocumentById(String nodeType, int docId, String outputFormat) {
		JSONObject output = new JSONObject();
		Document document = null;
		try {
			document = _systemManagerUtil.getDocument(Node.NodeType.getNodeType(nodeType), docId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(document);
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
	 * Expects a JSON array of document ids, for example "[3,7]"; the result is a JSON array under
	 * "Output".
	 */
	public String getDocumentsByIds(String nodeType, String docIdsJsonArray,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ArrayList<Document> documentList = null;
			ObjectMapper mapper = new ObjectMapper();

			// The raw List type means Jackson builds whatever element types the JSON holds;
			// integers arrive as Integer only when the array holds plain whole numbers small
			// enough for an int.
			List<Integer> myObjects = (List) mapper.readValue(docIdsJsonArray,
					new TypeReference<List>() {
					});
			documentList = _systemManagerUtil.getDocuments(Node.NodeType.getNodeType(nodeType),
					myObjects);
			String opJSON = mapper.writeValueAsString(documentList);
			// The list is parsed as an array; a success therefore holds an array here and a
			// failure holds a string.
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			// The converted list has no single enclosing element on its own, so it is wrapped in
			// one root element; the JSON path returns the object unwrapped.
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			// wrap the converted list in a single root element
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

	public String getEnvironmentDocuments(int environmentId,
			String outputFormat)  {
		JSONObject output = new JSONObject();
		try {
			ArrayList<Document> documentList = null;
			ObjectMapper mapper = new ObjectMapper();
			documentList = _systemManagerUtil.getEnvironmentDocuments(environmentId);
			String opJSON = mapper.writeValueAsString(documentList);
			// As with documents by ids, a success gives an array and an error gives a plain
			// string.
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
	 * Takes the same JSON array of ids as getDocumentsByIds, but returns one status for the whole
	 * batch.
	 */
	public String deleteDocumentsByIds(String nodeType, String docIdsJsonArray,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> myObjects = (List) mapper.readValue(docIdsJsonArray,
					new TypeReference<List>() {
					});
			RequestStatus req = _systemManagerUtil.deleteDocuments(Node.NodeType.getNodeType(nodeType),
					myObjects);

			String opJSON = mapper.writeValueAsString(req);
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
	 * The document JSON has to carry whatever Document fields the update needs in order to find
	 * the stored record.
	 */
	public String updateDocument(String nodeType, String documentObjJson,
			String outputFormat) {
		JSONObject output = new JSONObject();
		Document document = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			document = (Document) mapper.readValue(documentObjJson,
					Document.class);
			RequestStatus req = _systemManagerUtil.updateDocument(Node.NodeType.getNodeType(nodeType),
					document);
			String opJSON = mapper.writeValueAsString(req);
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
	 * Copies the named environment into the target system under the target name; all four names
	 * are passed through without checks here.
	 */
	public String cloneEnvironment(String srcSystemName,
			String srcEnvironmentName, String tgtSystemName,
			String tgtEnvironmentName, String outputFormat)  {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.cloneEnvironment(srcSystemName,
					srcEnvironmentName, tgtSystemName, tgtEnvironmentName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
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
	 * Same as the name-based clone, with both systems given by id.
	 */
	public String cloneEnvironment(int srcSystemId, String srcEnvironmentName,
			int tgtSystemId, String tgtEnvironmentName, String outputFormat)
		 {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.cloneEnvironment(srcSystemId,
					srcEnvironmentName, tgtSystemId, tgtEnvironmentName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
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
	 * The source is given only by its environment id; the target is given by system name and
	 * environment name.
	 */
	public String cloneEnvironmentById(int environmentId,
			String tgtSystemName, String tgtEnvironmentName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.cloneEnvironment(environmentId,
					tgtSystemName, tgtEnvironmentName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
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

	public RequestStatus createSystem(SMSystem system) {
		// When permission is missing, the denial comes back as a status object rather than as an
		// exception; the read methods below throw instead.
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.add")) {
			RequestStatus req = new RequestStatus<>();
			try {
				req = addSMSystem(system);
			} catch (Exception e) {
				req.setRequestSuccess(false);
				// The class name goes ahead of the message so that exceptions with a null message
				// still say what failed.
				req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return (req);
		}

		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdet.add");

	}

	/**
	 * A missing list permission is reported by throwing, with the denial text as the message.
	 */
	public ArrayList<SMSystem> getSystems() throws Exception {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.list")) {
			return getSMSystems();
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.list"));
		}

	}

	public SMSystem getSystem(String systemName) throws Exception {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.view")) {
			// A null or empty name, or a name whose id comes back as zero or below, falls through
			// to the invalid-system-name error in the user's language.
			if (systemName != null&&!"".equals(systemName)) {
				int systemId = getSystemIdByName(systemName);
				// Only a positive id counts as found.
				if(systemId>0){
					return getSystem(systemId);
				}
			} 
			// The message text is looked up by the current user's language, so its wording differs
			// by user.
			throw new Exception(LanguageUtil.getLangProperty(_systemManagerUtil.getUserDetails().getLanguage(),"com.ads.mm.stb.alert.invalidsystemname"));
		} else {
			throw new Exception(
					_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdet.view"));
		}

	}

	public SMSystem getSystem(int systemId) throws Exception {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.view")) {

			return getSMSystem(systemId);
		} else {
			throw new Exception(
					_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdet.view"));
		}

	}

	public int getSystemId(String systemName) throws Exception {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.view")) {

			return getSystemIdByName(systemName);
		} else {
			throw new Exception(
					_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdet.view"));
		}

	}

	public ArrayList<Document> getSystemDocuments(int systemId) throws Exception {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
			// The id is passed on as a string; for example, 42 becomes "42".
			return getSystemDocs(systemId + "");
		}
		throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));

	}

	public RequestStatus updateSystem(SMSystem system) {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.edit")) {
			RequestStatus req = new RequestStatus<>();
			try {
				req = updateSMSystem(system);
			} catch (Exception e) {
				req.setRequestSuccess(false);
				req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return (req);
		}

		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdet.edit");

	}

	/**
	 * Delete has its own permission key, separate from edit and add.
	 */
	public RequestStatus deleteSystem(int systemId) {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.delete")) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				// A successful delete returns the status from the call directly; the local status
				// object is only filled and returned when that call throws.
				return deleteSMSystem(systemId);

			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		}

		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdet.delete");
	}
	
	
	/*
	 *////////////////////////////Environment/////////////////////////////////////////
	
	public RequestStatus createEnvironment(SMEnvironment environment) throws Exception {
		// Adding an environment needs the environment-list add permission, not a per-environment
		// check.
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.list.add")) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				requestStatus = addSystemEnvironment(environment);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.add");
		}
	}

	public ArrayList<SMEnvironment> getEnvironments(int systemId) throws Exception {
		// Ids below 1 are rejected before any permission check, so a caller without rights on the
		// list still gets the mandatory-id message for id 0 or a negative id.
		if (systemId < 1) {
			throw new Exception("System id is mandatory");
		}
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.list")) {
			// The id is passed on as a string, just as with system documents.
			return getSystemswithEnvironments(systemId + "");
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list"));
		}
	}

	public SMEnvironment getEnvironment(int environmentId) throws Exception {
		// Environment reads are checked per object: the environment id is passed as a string, so
		// access can be granted on one environment without list permission on its system.
		if (ApplicationUtil.isRoleOrUserPermitted(environmentId + "", AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails", _systemManagerUtil.getUserDetails())) {
			return getEnvironmentById(environmentId);
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails"));
		}

	}

	public SMEnvironment getEnvironmentBySystemId(int systemId, String environmentName) throws Exception {
		// The lookup runs before the permission check, so an unknown system or name fails with the
		// invalid-input message even for a caller without rights on that environment.
		SMEnvironment smEnvironment = getEnvironment(systemId, environmentName);
		if (smEnvironment != null) {
			// The check uses the id of the environment that was found, not the system id passed
			// in.
			if (ApplicationUtil.isRoleOrUserPermitted(smEnvironment.getEnvironmentId() + "",
					AMMObjectTypes.SM_ENVIRONMENT_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails", _systemManagerUtil.getUserDetails())) {
				return smEnvironment;
			} else {
				throw new Exception(_systemManagerUtil.permissionDeniedMessage(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails"));
			}

		} else {
			throw new Exception("System Id or environment name are invalid");
		}

	}

	public DBProperties getEnvironmentConnectionProperties(SMEnvironment environment) throws Exception {

		// The stored environment is looked up by system id and name before the inputs are
		// validated. The permission check is keyed on that stored environment's id, not on any id
		// carried by the argument.
		SMEnvironment envObj = getEnvironmentBySystemId(environment.getSystemId(),
				environment.getSystemEnvironmentName());
		// permission set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(envObj.getEnvironmentId()),
				AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails",
				_systemManagerUtil.getUserDetails())) {
			int systemId = environment.getSystemId();
			String envName = environment.getSystemEnvironmentName();
			// A system id below 1, or a name that is null or only whitespace, is rejected. This
			// check runs only after permission has been granted.
			if (systemId < 1 || envName == null || "".equalsIgnoreCase(envName.trim())) {
				throw new Exception("SystemId and EnvName are Mandatory");
			} else {
				MetaDataLoader metaDataLoader = new MetaDataLoader();
				// The system id is passed on as a decimal string. For example, 12 becomes "12".
				DBProperties props2 = metaDataLoader.getSystemConnectionParams(environment.getSystemId() + "",
						environment.getSystemEnvironmentName());
				return props2;
			}
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails"));
		}
	}

	public int getEnvironmentId(int systemId, String environmentName) throws Exception {
		SystemHelper systemHelper = new SystemHelper();
		String systemName = systemHelper.getSystemName(systemId + "");
		SMEnvironment smEnvironment = getEnvironment(systemId, environmentName);
		// If either the system name or the environment cannot be found, the method returns -1
		// without checking permission. Permission is checked only when both exist.
		if (smEnvironment != null && systemName != null) {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(smEnvironment.getEnvironmentId()),
					AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails",
					_systemManagerUtil.getUserDetails())) {
				return smEnvironment.getEnvironmentId();
			} else {
				throw new Exception(_systemManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails"));
			}
		}
		return -1;
	}

	public int getEnvironmentId(String systemName, String environmentName) throws Exception {
		// Ids of 0 and below mean the system was not found. That case becomes -1 here, as it does
		// in the int overload.
		int systemId = getSystemId(systemName);
		if (systemId > 0)
			return getEnvironmentId(systemId, environmentName);
		else
			return -1;
	}

	public RequestStatus updateEnvironment(SMEnvironment environment) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environment.getEnvironmentId()),
				AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.edit",
				_systemManagerUtil.getUserDetails())) {
			// permission set
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				// Any exception is turned into a failed status rather than thrown. Both the
				// description and the message read "class <name>:<message>", because
				// Class.toString() adds the "class " prefix.
				requestStatus = updateSMEnvironment(environment);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.edit");
		}
	}

	public RequestStatus deleteEnvironment(int environmentId) {
		RequestStatus requestStatus = new RequestStatus<>();
		// An id below 1 is rejected before the permission check, so no permission lookup is made
		// for it.
		if (environmentId < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid environnmetId");
			return requestStatus;
		} else {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId),
					AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.delete",
					_systemManagerUtil.getUserDetails())) {
				// permission set
				try {
					// The helper is built with the current user's details so the delete runs on
					// that user's behalf.
					SystemResourceHelper systemResourceHelper = new SystemResourceHelper(
							_systemManagerUtil.getUserDetails());
					requestStatus = systemResourceHelper.deleteSMEnvironment(environmentId);
				} catch (Exception e) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
					requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
					logger.error(e.getMessage(), e);
				}
				return requestStatus;
			} else {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.delete");
			}
		}
	}

	public RequestStatus createTable(SMTable table) {
		RequestStatus requestStatus = new RequestStatus<>();
		// An environment id below 1 is rejected before permission is checked. The permission for
		// adding a table is checked against the environment, not the table.
		if (table.getEnvironmentId() < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Environment Id is mandatory ");
			return requestStatus;
		} else {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(table.getEnvironmentId()),
					AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.addtable",
					_systemManagerUtil.getUserDetails())) {
				// permission set
				try {
					requestStatus = addSMTable(table);
				} catch (Exception e) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
					requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
					logger.error(e.getMessage(), e);
				}
				return requestStatus;
			} else {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.addtable");
			}
		}
	}

	public SMTable getTable(int tableId) throws Exception {
		if (tableId < 1) {
			throw new Exception("Table id is mandatory");
		} else {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
					_systemManagerUtil.getUserDetails())) {
				return getSMTable(tableId);
			} else {
				throw new Exception(_systemManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view"));
			}
		}
	}

	public SMTable getTableByEnvironmentId(int environmentId, String tableName) throws Exception {
		if (tableName == null || tableName.trim().equals("")) {
			throw new Exception("Table name is mandatory");
		} else {
			if (environmentId < 1) {
				throw new Exception("Environment id is mandatory");
			} else {
				// The table is fetched before the permission check, because the check needs its
				// table id.
				SMTable table = getSMTable(environmentId, tableName);
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(table.getTableId()), AMMObjectTypes.SM_TABLE_ID,
						"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
						_systemManagerUtil.getUserDetails())) {
					return table;
				} else {
					throw new Exception(_systemManagerUtil
							.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view"));
				}
			}
		}
	}

	public int getTableId(int environmentId, String tableName) throws Exception {

		// A null lookup result means "not found" and gives -1 with no permission check.
		SMTable table = getSMTable(environmentId, tableName);
		if (table != null) {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(table.getTableId()), AMMObjectTypes.SM_TABLE_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
					_systemManagerUtil.getUserDetails())) {
				return table.getTableId();
			} else {
				throw new Exception(_systemManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view"));
			}
		} else {
			return -1;
		}
	}

	public int getTableId(String systemName, String environmentName, String tableName) throws Exception {
		int environmentId = getEnvironmentId(systemName, environmentName);
		// This runs even when the environment lookup gave -1. Permission is then checked on the
		// resulting table id, and an unknown environment still returns -1 only after that check
		// passes.
		int tableId = getTableId(environmentId, tableName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
				_systemManagerUtil.getUserDetails())) {
			if (environmentId > 0)
				return tableId;
			else
				return -1;
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view"));
		}
	}

	public ArrayList<SMTable> getEnvironmentTables(int environmentId) throws Exception {
		if (environmentId < 1) {
			throw new Exception("Environment id is mandatory");
		} else {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId),
					AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.tables",
					_systemManagerUtil.getUserDetails())) {
				// Permission Set
				HashMap<String, String> hm = getSMEnvironmentName(environmentId);
				ArrayList<SMTable> list = new ArrayList<>();
				// When no name mapping exists for the id, an empty list is returned rather than
				// null.
				if (hm == null) {
					return list;
				} else {
					// The map is expected to hold the keys "systemId" and "envName". Tables are
					// retrieved by system and name, not by environment id; the false argument is
					// passed through unchanged.
					return retrieveTables(hm.get("systemId"), hm.get("envName"), false);
				}
			} else {
				throw new Exception(_systemManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.tables"));
			}
		}
	}

	public RequestStatus updateTable(SMTable table, boolean useReferenceId) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(table.getTableId()), AMMObjectTypes.SM_TABLE_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.edit",
				_systemManagerUtil.getUserDetails())) {
			// permission set
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				requestStatus = updateTableMetaData(table, useReferenceId);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.edit");
		}
	}

	public RequestStatus deleteTable(int tableId) {
		// Permission Set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId),
				AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.deletetables",
				_systemManagerUtil.getUserDetails())) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				// The id check sits inside the permission branch, so an invalid id is first
				// checked for permission and then reported as "Invalid Table Id".
				if (tableId < 1) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid Table Id");
					return requestStatus;
				}
				// getTable applies the table view permission as well. A user with delete rights
				// but no view rights ends up in the catch block with the permission-denied text.
				SMTable smTable = getTable(tableId);
				if (smTable != null) {
					int environmentId = smTable.getEnvironmentId();
					SMEnvironment environment = getEnvironmentById(environmentId);
					// Environments whose status is "Passive" are treated as archived, and their
					// tables cannot be deleted.
					if (environment.getStatus().equals("Passive")) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Cannot delete Tables for Archived Environment");
						return requestStatus;
					}
					SystemEnvironmentHelper smenvHelper = new SystemEnvironmentHelper(
							_systemManagerUtil.getUserDetails());
					boolean result = smenvHelper.deleteSelectedTables(tableId + "");
					if (result) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Table Deleted Successfully");
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Table Deletion Failed");
					}
					// The workflow status is marked DELETED whether or not the table deletion
					// succeeded. A failure here replaces the earlier status through the catch
					// block.
					WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(_systemManagerUtil.getUserDetails());
					// The object type constant is a numeric string and is parsed to an int here.
					workflowHelper.deleteWorkFlowStatus(tableId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
							WorkflowNode.ActionPerformed.DELETED);
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Table Deletion Failed");
				}
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.deletetables");
		}
	}

	public RequestStatus createColumn(SMColumn column) {
		// permission set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(column.getTableId()), AMMObjectTypes.SM_TABLE_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.list.addcolumn", _systemManagerUtil.getUserDetails())) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				// Permission for adding a column is checked against the owning table's id.
				requestStatus = addSMColumn(column);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.addcolumn");
		}

	}

	public SMColumn getColumn(int columnId) throws Exception {
		// permission Set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view",
				_systemManagerUtil.getUserDetails())) {
			return getSMColumn(columnId);
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view"));
		}
	}

	public SMColumn getColumnByTableId(int tableId, String columnName) throws Exception {
		if (tableId < 1) {
			throw new Exception("Table id is mandatory");
		} else if (columnName == null || columnName.trim().equals("")) {
			throw new Exception("Column name is mandatory");
		} else {
			// permission Set
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view",
					_systemManagerUtil.getUserDetails())) {
				// Permission is checked on the table, not on the column that is returned.
				return getSMColumn(tableId, columnName);
			} else {
				throw new Exception(_systemManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view"));
			}
		}
	}

	public int getColumnId(int tableId, String columnName) throws Exception {
		if (tableId < 1) {
			throw new Exception("Table id is mandatory");
		} else if (columnName == null || columnName.trim().equals("")) {
			throw new Exception("Column name is mandatory");
		} else {
			try {
				SMColumn column = getSMColumn(tableId, columnName);
				// A missing column gives -1. A DaoException is logged and also gives -1, but other
				// exceptions, including permission denial, propagate to the caller.
				if (column == null) {
					return -1;
				} else {
					if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(column.getColumnId()),
							AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view",
							_systemManagerUtil.getUserDetails())) {
						return column.getColumnId();
					} else {
						throw new Exception(_systemManagerUtil
								.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view"));
					}
				}
			} catch (DaoException daoException) {
				logger.error(daoException.getMessage(), daoException);
				return -1;
			}
		}
	}

	public int getColumnId(String systemName, String environmentName, String tableName, String columnName)
			throws Exception {
		int environmentId = getEnvironmentId(systemName, environmentName);
		// Permission is checked on the environment id, which can be -1 when the system or
		// environment is unknown.
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view", _systemManagerUtil.getUserDetails())) {
			// getTableByEnvironmentId throws on an environment id below 1 or a blank table name,
			// so in those cases the -1 branch below is not what the caller receives.
			int tableId = getTableByEnvironmentId(environmentId, tableName).getTableId();
			if (tableId > 0)
				return getColumnId(tableId, columnName);
			else
				return -1;
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view"));
		}
	}

	public ArrayList<SMColumn> getTableColumns(int tableId) throws Exception {

		// Permission Set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.columns", _systemManagerUtil.getUserDetails())) {

			// The table is reloaded through getTable, which checks the property-view permission a
			// second time. The columns are then retrieved by system id, environment name and table
			// name, not by id.
			SMTable smTable = getTable(tableId);
			int environmentId = smTable.getEnvironmentId();
			SMEnvironment environment = getEnvironmentById(environmentId);
			String envName = environment.getSystemEnvironmentName();
			String tableName = smTable.getTableName();
			int systemId = environment.getSystemId();
			ArrayList<SMColumn> smColumnList = retrieveColumns(systemId + "", envName, tableName);

			return smColumnList;
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.columns"));
		}
	}

	public RequestStatus updateColumn(SMColumn column, boolean useReferenceId) {
		// Permission Set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(column.getColumnId()),
				AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.edit",
				_systemManagerUtil.getUserDetails())) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				requestStatus = updateSMColumn(column, useReferenceId);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.edit");
		}
	}

	public RequestStatus deleteColumn(int columnId) {
		// Permission Set
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId),
				AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.deletecolumns",
				_systemManagerUtil.getUserDetails())) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				requestStatus = deleteSMColumn(columnId);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.deletecolumns");
		}
	}

	public DBEnvironment loadEnvironment(int systemId, String environmentName, boolean useRefrenceId) throws Exception {

		SMEnvironment smEnvironment = getEnvironmentBySystemId(systemId, environmentName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(smEnvironment.getEnvironmentId()),
				AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.load",
				_systemManagerUtil.getUserDetails())) {
			// With useRefrenceId set, the environment is loaded through its reference-id form.
			// Otherwise it is loaded by system id and name.
			if (useRefrenceId) {
				return DatabaseUtil.loadEnvironmentByReferenceId(systemId, environmentName);
			} else {
				return DatabaseUtil.loadEnvironment(systemId, environmentName);
			}
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list.load"));
		}
	}

	/**
	 * Scan environment and return the scanned DBEnvironment; on failure an exception with the status message is thrown.
	 *
	 * @param environmentId
	 * @param dbHelper
	 *
	 * @return the scanned DBEnvironment.
	 *
	 * @throws Exception
	 */
	public DBEnvironment scanEnvironmentHelper(int environmentId, DBHelper dbHelper) throws Exception {
		RequestStatus requestStatus = scanEnvironment(environmentId, dbHelper);
		if (requestStatus.isRequestSuccess()) {
			return (DBEnvironment) requestStatus.getUserObject();
		} else {
			throw new Exception(requestStatus.getStatusMessage());
		}
	}

	/**
	 * This method is used to scan the details of a particular Environment.
	 *
	 * @param dbHelper
	 *
	 * @return the details of a particular environment.
	 *
	 * @throws Exception
	 */
	public DBEnvironment scanEnvironment(DBHelper dbHelper) throws Exception {
		if (PlatformGateKeeper
				.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.list.load")) {
			DBEnvironment dbEnvironment = null;
			DBUtil dbUtil = DBUtilFactory.getDBUtil(dbHelper.getDatabaseType());
			if (dbUtil != null) {
				BaseConnectionPool pool = new BaseConnectionPool(dbHelper.getDBProperties());
				try {
				dbEnvironment =
					dbUtil
						.loadEnvironment(-1, "", "", dbHelper, !dbHelper.isReadColumns(),
							dbHelper.isReadComments(), pool, dbHelper.getSelectedTablesList(),
							dbHelper.getSelectedViewsList(), dbHelper.getSelectedSynonymsList(),
							dbHelper.getSelectedObjectsList());
				} finally {
				pool.shutdown();
				}
			} else {
				switch (dbHelper.getDatabaseType()) {
					case DSV:
						dbEnvironment = CSVUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper);
						break;
					case XSD:
						dbEnvironment = XSDUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath());
						dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.XSD);
						break;
					case JSON:
						dbEnvironment =
							JSONUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper.getModelType());
						dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.JSON);
						break;
					case ERWIN:
						dbEnvironment =
							ERWinUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper.getModelType(),
								!dbHelper.isReadColumns(), dbHelper.getSelectedEntities(),
								dbHelper.isReadLogicalColumns(), dbHelper.isUseReferenceId());
						break;
					case ERWIN9:
						// Selected entity names are turned into paths: "/name", plus " (first segment)" for qualified names
						if (dbHelper.getSelectedEntities() != null && !dbHelper.getSelectedEntities().isEmpty()) {
							List<String> selectedEntitiesList = new ArrayList<>();
							dbHelper.getSelectedEntities().forEach((tableName) -> {
								if (tableName.toString().contains(".")) {
									selectedEntitiesList.add("/" + tableName + " ("
										+ ApplicationUtil.getFirstSegment(tableName.toString(), ".") + ")");
								} else {
									selectedEntitiesList.add("/" + tableName);
								}
							});
							dbHelper.setSelectedEntities(selectedEntitiesList);
						}
						dbEnvironment =
							ERWin9Util.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper.getModelType(),
								!dbHelper.isReadColumns(), dbHelper.getSelectedEntities(),
								dbHelper.isReadLogicalColumns(), dbHelper.isUseReferenceId());
						break;
					case CWM:
						dbEnvironment =
							CWMUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper.getCWMVersion(),
								!dbHelper.isReadColumns(), dbHelper.getSelectedEntities());
						break;
					case ETL:
					case EXCEL: {
						ExcelUtilHelper excelUtilHelper = new ExcelUtilHelper();
						excelUtilHelper.setColumnIndex(dbHelper.getFilePath());
						dbEnvironment =
							ExcelUtil.loadEnvironment(-1, "", dbHelper.getDatabaseType().name(), "",
								dbHelper.getFilePath(), !dbHelper.isReadHeader(), excelUtilHelper,
								!dbHelper.isReadColumns(), dbHelper.getSelectedEntities());
						break;
					}
					case XMI:
						dbEnvironment = UMLXMIUtil.loadEnvironment(-1, "", "", dbHelper.getFilePath(), dbHelper);
						break;
					default:
						break;
				}
			}
			return dbEnvironment;
		} else {
			throw new Exception(
				_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list.load"));
		}
	}

	/**
	 * This method is used to update the metadata of environment.
	 *
	 * @param dbEnvironment
	 * @param operation
	 * @param dbHelper
	 *
	 * @return <code>RequestStatus</code> object with success or failure message.
	 */
	public RequestStatus updateEnvironmentMetadata(DBEnvironment dbEnvironment, DBProperties.Operation operation,
		DBHelper dbHelper) {
		boolean freshUpload = false;
		boolean inserMode = false;
		boolean appendMode = false;
		boolean updateExisting = false;
		switch (operation) {
			case FRESH_UPLOAD:
				freshUpload = true;
				break;
			case UPDATE_APPEND:
				updateExisting = true;
				break;
			case APPEND:
				inserMode = true;
				break;
			case UPDATE_APPEND_INVALIDATE:
				appendMode = true;
				break;
			default:
				break;
		}
		RequestStatus rs = new RequestStatus();
		try {

			if (dbEnvironment.getEnvironmentId() <= 0) {
				return new RequestStatus(false, "Environment Id is mandatory");
			}

			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(dbEnvironment.getEnvironmentId()),
				AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.load",
				_systemManagerUtil.getUserDetails())) {
				return _systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.load");
			}

			SMEnvironment environment = getEnvironment(dbEnvironment.getEnvironmentId());

			if (environment != null && environment.getStatus().equals("Passive")) {
				return new RequestStatus(false, "Cannot Save MetaData on Archived Environment");
			}
			if (environment != null && environment.getSystemId() != dbEnvironment.getSystem().getSystemId()) {
				return new RequestStatus(false, "Invalid System Id");
			}

			boolean containDbType = false;
			String databaseType = dbEnvironment.getDatabseType();
			if (databaseType == null || "".equals(databaseType.trim())) {
				return new RequestStatus(false, "Database Type is Mandatory");
			}

			if (databaseType.equalsIgnoreCase("SqlServerWindows")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.SqlServerWindows);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.SqlServerWindows.name();
			} else if (databaseType.equalsIgnoreCase("Hortonworks")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataHortonWorks);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataHortonWorks.name();
			} else if (databaseType.equalsIgnoreCase("Cloudera")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataCloudera);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataCloudera.name();
			} else if (databaseType.equalsIgnoreCase("MapR")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataMapR);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.BigDataMapR.name();
			} else if (databaseType.equalsIgnoreCase("CSV")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.Excel);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.Excel.name();
			} else if (databaseType.equalsIgnoreCase("XMI")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.XMI);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.XMI.name();
			} else if (databaseType.equalsIgnoreCase("CWM_XMI_v1.1")) {
				dbEnvironment.setEnvironmentType(com.ads.mm.db.dao.DBEnvironment.DatabaseType.CWM);
				databaseType = com.ads.mm.db.dao.DBEnvironment.DatabaseType.CWM.name();
			}

			DBEnvironment.DatabaseType dbtype[] = com.ads.mm.db.dao.DBEnvironment.DatabaseType.values();
			for (int i = 0; i < dbtype.length; i++) {

				if (dbtype[i].name().equalsIgnoreCase(databaseType)) {
					containDbType = true;
					break;
				} else {
					if (databaseType.equalsIgnoreCase("CSV")) {
						containDbType = true;
						break;
					}
				}

			}
			if (!containDbType) {
				return new RequestStatus(false, "Proper Database Type is Mandatory");
			}

			if (environment != null && environment.getEnvironmentId() > 0) {
				dbEnvironment.setEnvironmentName(environment.getSystemEnvironmentName());
				String userId = _systemManagerUtil.getUserDetails().getUserId();
				dbEnvironment.setRefreshedBy(userId);
				DBTable.TableType[] types = {
					DBTable.TableType.TABLE,
					DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM,
					DBTable.TableType.COMPONENT
				};
				for (DBSchema schema : dbEnvironment.getSchemas().values()) {
					if (schema.getSchemaName() == null || "".equals(schema.getSchemaName())) {
						schema.setSchemaName("DefaultSchema");
					}
					for (DBTable table : schema.getTables(types)) {
						DBTable.TableType tableType = table.getTableType();
						if ((databaseType.equalsIgnoreCase("ETL")
							&& !tableType.toString().replaceAll("'", "").equals("COMPONENT"))
							|| (!databaseType.equalsIgnoreCase("ETL") &&
							tableType.toString().replaceAll("'", "").equals("COMPONENT"))) {
							return new RequestStatus(false, "Invalid Table Type");
						}
						table.setCreatedBy(userId);
						table.setLastModifiedBy(userId);
						for (DBColumn column : table.getColumnMap().values()) {
							if (databaseType.equalsIgnoreCase("ETL") &&
								table.getTableType().name().equals("COMPONENT")) {
								column.setEntityBaseType(DBTable.EntityBaseType.FIELD);
							}
							List<SDIClassification> sdiClassificationsList = new ArrayList<>();
							if (column.getSdiClassifications() != null &&
								column.getSdiClassifications().size() > 0) {
								column.getSdiClassifications().forEach((sdiClassification -> {
									String id =
										MastersBag
											.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
												sdiClassification.getName());
									if (!ApplicationUtil.isNullOrEmpty(id) &&
										(Integer.parseInt(id) > 0)) {
										sdiClassification.setId(ApplicationUtil.parseInt(id));
										sdiClassificationsList.add(sdiClassification);
									}
								}));
								column.getSdiClassifications().clear();
							}
							String sdiFlag = sdiClassificationsList.size() > 0 ? "Y" : "N";
							column.setSdiClassifications(sdiClassificationsList);
							column.setSdiFlag(Boolean.valueOf("Y".equals(sdiFlag)));
							column.setCreatedBy(userId);
							column.setLastModifiedBy(userId);

							column.setTable(table);
						}
					}
				}
				DBOperationHelper dbOH;
				if (dbEnvironment.getDatabseType().equalsIgnoreCase(DBProperties.DatabaseType.SQLSERVER.name()) ||
					dbEnvironment.getDatabseType().equalsIgnoreCase(DBProperties.DatabaseType.ORACLE.name()) ||
					dbEnvironment.getDatabseType().equalsIgnoreCase(DBProperties.DatabaseType.SNOWFLAKE.name())) {
					dbOH =
						MetaDataLoader.saveEnvironment(freshUpload, appendMode, inserMode, dbEnvironment,
							dbHelper.isUseReferenceId(), updateExisting, new DBHelper(), dbHelper.isImportSdi());
				} else {
					dbOH =
						MetaDataLoader.saveEnvironment(freshUpload, appendMode, inserMode, dbEnvironment,
							dbHelper.isUseReferenceId(), updateExisting, new DBHelper(), false);
				}
				rs.setRequestSuccess(dbOH.isSuccessful());
				rs.setStatusMessage(dbOH.getMessage());
			}

		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			logger.error(e.getMessage(), e);
		}
		if (rs.isRequestSuccess()) {
			rs.setStatusMessage("Environment Saved Successfully");
		}
		return rs;
	}

	/**
	 * This method is used to add document to system or environment.
	 *
	 * @param nodeId
	 * @param nodeType
	 * @param document
	 *
	 * @return <code>RequestStatus</code> object with success or failure message.
	 */
	public RequestStatus addDocument(int nodeId, Node.NodeType nodeType, Document document) {
		RequestStatus reqStatus = new RequestStatus();
		if (nodeType == Node.NodeType.SM_SYSTEM) {
			if (PlatformGateKeeper
					.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.add")) {
				reqStatus = addDocumentHelper(nodeId, nodeType, document);
			} else {
				reqStatus =
					_systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.add");
			}
		} else if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId),
				AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.list.document", _systemManagerUtil.getUserDetails())) {
				reqStatus = addDocumentHelper(nodeId, nodeType, document);
			} else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus(
					"com.ads.mm.permission.sm.tabs.sysenv.list.document");
			}
		}
		return reqStatus;
	}

	/**
	 * This method is used to add Document to parent node (System or Environment).
	 *
	 * @param nodeName
	 * @param parentNodeId
	 * @param parentNodeType
	 * @param document
	 *
	 * @return <code>RequestStatus</code> object with success or failure message.
	 */
	public RequestStatus addDocument(String nodeName, int parentNodeId, Node.NodeType parentNodeType,
		Document document) {
		if (parentNodeType == Node.NodeType.SM_SYSTEM) {
			if (PlatformGateKeeper
					.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.add")) {
				return addDocumentHelper(nodeName, parentNodeId, parentNodeType, document);
			} else {
				return _systemManagerUtil
						.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.add");
			}
		} else {
			return addDocumentHelper(nodeName, parentNodeId, parentNodeType, document);
		}
	}

	/**
	 * This method is used to Delete Documents By Node Type & Node Id for System/Environment.
	 *
	 * @param nodeId
	 * @param nodeType
	 *
	 * @return Request status.
	 */
	public RequestStatus deleteDocuments(int nodeId, Node.NodeType nodeType) {
		RequestStatus reqStatus = new RequestStatus();
		if (nodeType == Node.NodeType.SM_SYSTEM) {
			if (PlatformGateKeeper
					.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				reqStatus = deleteDocumentsByNodeTypeAndNodeId(nodeId, nodeType);
			} else {
				reqStatus = _systemManagerUtil
						.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		} else if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_ENVIRONMENT_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
				reqStatus = deleteDocumentsByNodeTypeAndNodeId(nodeId, nodeType);
			} else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
			}
		}
		return reqStatus;
	}

	/**
	 * This method is used to Delete Document From System/Environment By Node Name AND Parent Node
	 * Details.
	 *
	 * @param nodeName
	 * @param parentNodeId
	 * @param parentNodeType
	 *
	 * @return Request status
	 */
	public RequestStatus deleteDocuments(String nodeName, int parentNodeId, Node.NodeType parentNodeType) {
		if (parentNodeType == Node.NodeType.SM_SYSTEM) {
			if (PlatformGateKeeper
					.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				return deleteDocumentsHelper(nodeName, parentNodeId, parentNodeType);
			} else {
				return _systemManagerUtil
						.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		} else {
			return deleteDocumentsHelper(nodeName, parentNodeId, parentNodeType);
		}
	}

	/**
	 * This method is used to Delete System Document By System Id.
	 *
	 * @param systemId
	 *
	 * @return RequestStatus.
	 */
	public RequestStatus deleteSystemDocuments(int systemId) {
		if (PlatformGateKeeper
				.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
			return deleteSystemDocumentsBySystemId(systemId);
		} else {
			return _systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
		}
	}

	/**
	 * This method is used to Delete System Document By System Name.
	 *
	 * @param systemName
	 *
	 * @return RequestStatus.
	 */
	public RequestStatus deleteSystemDocuments(String systemName) {
		if (PlatformGateKeeper
				.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
			return deleteSystemDocumentsBySystemName(systemName);
		} else {
			return _systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
		}
	}

	/**
	 * This method is used to Delete Environment Document By Environment Id.
	 *
	 * @param environmentId
	 *
	 * @return Request Status
	 */
	public RequestStatus deleteEnvironmentDocumentsById(int environmentId) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
			return deleteEnvironmentDocuments(environmentId);
		} else {
			return _systemManagerUtil.permissionDeniedStatus(
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
		}
	}

	/**
	 * This method is used to Delete Environment Document By System ID & Environment Name.
	 *
	 * @param systemId
	 * @param environmentName
	 *
	 * @return RequestStatus object containing Request Status.
	 */
	public RequestStatus deleteEnvironmentDocuments(int systemId, String environmentName) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			int environmentId = getEnvironmentId(systemId, environmentName);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
				return deleteEnvironmentDocumentsBySysIdAndEnvName(systemId, environmentName);
			} else {
				return _systemManagerUtil.permissionDeniedStatus(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
			}
		} catch (Exception ex) {
			LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			return requestStatus;
		}
	}

	public RequestStatus deleteDocumentById(NodeType nodeType, int docId) {
		RequestStatus reqStatus = new RequestStatus();
		if(nodeType == NodeType.SM_SYSTEM) {
			if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {	
				reqStatus = deleteDocumentByIdHelper(nodeType, docId);
			} else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}				
		}else if(nodeType == NodeType.SM_ENVIRONMENT){
			DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
			ObjectDocumentVO objDoc = dbUtil.getDocumentDetails(String.valueOf(docId), AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objDoc.getObjectId()), String.valueOf(objDoc.getObjectTypeId()), "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
				reqStatus = deleteDocumentByIdHelper(nodeType,docId);
			} else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
			}			
		}
		return reqStatus;
	}
		
	public Document getDocumentById(NodeType nodeType, int docId) throws Exception {
		Document docObj = new Document();
		if(nodeType == NodeType.SM_SYSTEM) {
			if(PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
				docObj = getDocumentByIdHelper(nodeType, docId);
			} else {
				throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));
			}
		}else if(nodeType == NodeType.SM_ENVIRONMENT){
			DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
			ObjectDocumentVO objDoc = dbUtil.getDocumentDetails(String.valueOf(docId), AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objDoc.getObjectId()), String.valueOf(objDoc.getObjectTypeId()), "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view", _systemManagerUtil.getUserDetails())) {
				docObj = getDocumentByIdHelper(nodeType, docId);
			} else {
				throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view"));
			}
		}
		return docObj;
	}
	
	public ArrayList<Document> getDocumentsByIds(NodeType nodeType, List<Integer> docIds) throws Exception {
		if(docIds == null || docIds.isEmpty()) {
			throw new Exception("Document ids list is mandatory");
		}else {
			if(nodeType == NodeType.SM_SYSTEM) {
				if(PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
					return getDocumentsByIdsHelper(nodeType, docIds);
				}else {
					throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));
				}
			}else {
				return getDocumentsByIdsHelper(nodeType, docIds);
			}
		}
	}
	
	public ArrayList<Document> getEnvironmentDocuments(int environmentId) throws Exception{
		if(environmentId < 1) {
			throw new Exception("Environment id is mandatory");
		}
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view", _systemManagerUtil.getUserDetails())){
			return getEnvironmentDocumentsByEnvId(environmentId);
		}else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view"));
		}		
	}
	
	
	public RequestStatus deleteDocumentsByIds(NodeType nodeType, List<Integer> docIds) {		
		if(nodeType == NodeType.SM_SYSTEM) {
			if(PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				return deleteDocumentsByIdsHelper(nodeType, docIds);			
			}else {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		}else {
			return deleteDocumentsByIdsHelper(nodeType, docIds);
		}
	}
	
	public RequestStatus updateDocument(NodeType nodeType, Document document) {
		RequestStatus reqStatus = new RequestStatus();
		if(nodeType == NodeType.SM_SYSTEM) {
			if(PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.edit")) {			
				reqStatus = updateDocumentHelper(nodeType, document);		
			}else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.edit");
			}
		}else if(nodeType == NodeType.SM_ENVIRONMENT){
			DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
			ObjectDocumentVO objDoc = dbUtil.getDocumentDetails(String.valueOf(document.getDocumentId()), AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objDoc.getObjectId()), String.valueOf(objDoc.getObjectTypeId()), "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.edit", _systemManagerUtil.getUserDetails())) {
				reqStatus = updateDocumentHelper(nodeType,document);
			} else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.edit");
			}			
		}
		return reqStatus;
	}

	public RequestStatus cloneEnvironment(String srcSystemName, String srcEnvironmentName, String tgtSystemName, String tgtEnvironmentName) {
		return cloneEnvironmentHelper(srcSystemName, srcEnvironmentName, tgtSystemName, tgtEnvironmentName);
	}

	public RequestStatus cloneEnvironment(int srcSystemId, String srcEnvironmentName, int tgtSystemId, String tgtEnvironmentName) {
		return cloneEnvironmentHelper(srcSystemId, srcEnvironmentName, tgtSystemId, tgtEnvironmentName);
	}

	public RequestStatus cloneEnvironmentById(int environmentId, String tgtSystemName, String tgtEnvironmentName) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt", _systemManagerUtil.getUserDetails())) {
			return cloneEnvironmentByIdHelper(environmentId, tgtSystemName, tgtEnvironmentName);
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
		}
	}
	

	public boolean isDataStewardNameExist(String name) {
		DataStewardHelper dataStewardHelper = new DataStewardHelper();
		HashMap<Integer, String> dataStewardList = dataStewardHelper.getDataStewardNames();
		return dataStewardList.containsValue(name);
	}

	public SMEnvironment getEnvironment(int environmentId, boolean fillMetadata, boolean useReferenceId) throws DaoException, Exception {
		SMEnvironment environment = null;
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails", _systemManagerUtil.getUserDetails())) {
			environment = this.getEnvironmentById(environmentId);
			if (fillMetadata) {
				SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
				if (useReferenceId) {
					environment = environmentHelper.fillMetadataWithReferenceId(environment.getSystemId(), 
							environment.getSystemEnvironmentName(), environment);
				} else {
					environment = environmentHelper.fillMetadata(environment.getSystemId(), 
							environment.getSystemEnvironmentName(), environment);
				}
				return environment;
			} else {
				return environment;
			}
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails"));
		}
	}
	
	public String getEnvironmentAs(int environmentId, boolean fillMetadata, boolean useReferenceId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			SMEnvironment environment = _systemManagerUtil.getEnvironment(environmentId, fillMetadata, useReferenceId);
			// Clear back-references so the environment can be serialised without cycles
			for(SMSchema schema: environment.getSchemas()){
				schema.setEnvironment(null);
				for(SMTable table: schema.getTables()){
					table.setEnvironment(null);
					for(SMColumn column: table.getColumns()){
						column.setTable(null);
					}
				}
			}
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(environment);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public Document getDocument(NodeType nodeType, int nodeId, String documentName) throws DAOException, PermissionDeniedException {
		
		if (nodeType != null) {
			switch (nodeType) {
				case SM_SYSTEM:
					SystemResourceHelper systemResourceHelper = new SystemResourceHelper();	
					return systemResourceHelper.getDocument(nodeId, documentName);
				case SM_ENVIRONMENT:
					DocumentUtilHelper documentUtilHelper = new DocumentUtilHelper(new DocumentUtil(_systemManagerUtil.getAccessToken()));
					return documentUtilHelper.getDocument(nodeType, nodeId, documentName);
				default:
					throw new DAOException("Invalid Node type");
			}
		} else {
			throw new DAOException("Invalid Node type");
		}
		
	}

	public RequestStatus deleteSystemDocument(NodeType nodeType, int nodeId, String documentName) {

		if (null != nodeType) {
			switch (nodeType) {
				case SM_SYSTEM:
					SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
					try {
						return systemResourceHelper.deleteSystemDocument(nodeId, documentName);
					} catch (DAOException ex) {
						LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
						return new RequestStatus(false, "Invalid combination of NodeType,nodeId,documentName");
					} 
				case SM_ENVIRONMENT:
					DocumentUtilHelper documentUtilHelper = new DocumentUtilHelper(new DocumentUtil(_systemManagerUtil.getAccessToken()));
					return documentUtilHelper.deleteDocument(nodeType, nodeId, documentName);
				default:
					return new RequestStatus(false, "Invalid NodeType");
			}
		} else {
			return new RequestStatus(false, "Invalid combination of NodeType,nodeId,documentName");
		}
	}

	public RequestStatus addIndex(SMIndex index) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			List<Integer> columnIds = index.getColumns().stream().map(SMColumn::getColumnId).distinct().collect(Collectors.toList());
			IndexDAO indexDao = new IndexDAO();
			HashMap<Integer, List<Integer>> invalidColumnIds = indexDao.validateColumns(columnIds, null, false);
			// The columns are valid only when they all belong to one table, whose id is the key
			if (invalidColumnIds.size() == 1) {
				Map.Entry<Integer, List<Integer>> entry = invalidColumnIds.entrySet().iterator().next();
				int tableId = entry.getKey();
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID, 
						"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					IndexHelper indexHelper = new IndexHelper();
					requestStatus = indexHelper.addIndex(index);
				} else {
					requestStatus = _systemManagerUtil.permissionDeniedStatus(
							"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The given columns are invalid");
			}
		} catch (Exception ex) {
			LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		}
		return requestStatus;
	}
	

	public RequestStatus updateIndex(SMIndex index) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SMIndex indexObj = getIndex(index.getId(), 0);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, 
					"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				IndexHelper indexHelper = new IndexHelper();
				requestStatus = indexHelper.updateIndex(index);
			} else {
				requestStatus = _systemManagerUtil.permissionDeniedStatus(
						"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
			}
		} catch (Exception ex) {
			LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
		}
		return requestStatus;
	}
	

	public RequestStatus deleteIndexById(int indexId) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SMIndex indexObj = getIndex(indexId, 0);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				IndexHelper indexHelper = new IndexHelper();
				requestStatus = indexHelper.deleteIndex(indexId);
			} else {
				requestStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	public RequestStatus deleteIndex(SMIndex index) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SMIndex indexObj = getIndex(index.getId(), 0);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				IndexHelper indexHelper = new IndexHelper();
				requestStatus = indexHelper.deleteIndex(index);
			} else {
				requestStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}
	

	public SMIndex getIndex(int indexId, int fillOptions) throws Exception {
		IndexHelper indexHelper = new IndexHelper();
		SMIndex index = indexHelper.getIndex(indexId, fillOptions);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(index.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
			return index;
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
		}
	}

	public SMIndex getIndex(int tableId, String indexName, int fillOptions) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID, 
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {		
			IndexHelper indexHelper = new IndexHelper();
			if(indexName == null || indexName.trim().equals("")) {
				throw new DaoException("Index Name is mandatory");
			} else {
				List<SMIndex> indexes = indexHelper.getIndexes(Node.NodeType.SM_TABLE, tableId, fillOptions);
				if(!indexes.isEmpty()) {
					SMIndex smIndexObj = indexes.stream()
							.filter(smIndex -> smIndex.getName().equals(indexName))
							.findAny()
							.orElse(null);
					if(smIndexObj != null) {
						return smIndexObj;	
					} else {
						throw new DaoException("Index Name does not exist");
					}
				} else {
					return null;
				}
			}
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
		}
	}

	public List<SMIndex> getIndexes(int stcmId) throws Exception {
		List<SMIndex> smIndexList = new ArrayList<SMIndex>();
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes")) {
			IndexHelper indexHelper = new IndexHelper();
			smIndexList = indexHelper.getIndexes(stcmId);
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
		}
		return smIndexList;
	}

	// Index APIs

	public List<SMIndex> getIndexes(Node.NodeType nodeType, int nodeId, int fillOptions) throws Exception {

		List<SMIndex> smIndexList = new ArrayList<>();
		IndexHelper indexHelper = new IndexHelper();
		// Table and column nodes are checked against different object types but the same table
		// indexes permission; any other node type returns an empty list without a check.
		if (nodeType == Node.NodeType.SM_TABLE) {
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
			}
			smIndexList = indexHelper.getIndexes(nodeType, nodeId, fillOptions);
		} else if (nodeType == Node.NodeType.SM_COLUMN) {
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
			}
			smIndexList = indexHelper.getIndexes(nodeType, nodeId, fillOptions);
		}

		return smIndexList;
	}

	public RequestStatus addIndexes(List<SMIndex> indexes) {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes")) {
			if (indexes == null || indexes.isEmpty()) {
				return new RequestStatus(false, "SMIndex List cannot be empty or null");
			}

			List<SMIndex> validIndexes = new ArrayList<>();
			indexes.stream().forEach(smIndex -> {
				// distinct() collapses repeated column ids, so an index listing column 5 twice and
				// then column 7 yields [5, 7] and is checked against 5.
				List<Integer> columnIds = smIndex.getColumns().stream()
						.map(SMColumn::getColumnId)
						.distinct()
						.collect(Collectors.toList());
				// Only the first distinct column id of each index decides its permission check;
				// the other columns of that index are not checked here.
				int columnId = columnIds.get(0);
				// Indexes that fail the column check are dropped from the list without notice, and
				// the rest are still added.
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					validIndexes.add(smIndex);
				}
			});
			IndexHelper indexHelper = new IndexHelper();
			return indexHelper.addIndexes(validIndexes);
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");

	}

	public RequestStatus updateIndexes(List<SMIndex> indexes) {
		RequestStatus requestStatus = new RequestStatus<>();
		if (indexes == null || indexes.isEmpty()) {
			return new RequestStatus(false, "SMIndex List cannot be empty or null");
		}
		IndexHelper indexHelper = new IndexHelper();
		List<SMIndex> validIndexes = new ArrayList<>();
		Map invalidIds = new HashMap<>();

		for (SMIndex index : indexes) {
			try {
				// Each index is loaded again by id so the permission check uses the stored table
				// id rather than one supplied by the caller.
				SMIndex indexObj = getIndex(index.getId(), 0);
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					validIndexes.add(index);
				}
			} catch (Exception ex) {
				LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
				invalidIds.put(index.getId(), ex.getMessage());
			}
		}

		// When nothing passes the check, the returned status is the default one built at the start
		// rather than the result of an update call.
		if (!validIndexes.isEmpty()) {
			requestStatus = indexHelper.updateIndexes(validIndexes);
		}

		// Failed ids are attached under FAILED_IDS as a map of id to exception message, on top of
		// whatever status the update produced.
		if (!invalidIds.isEmpty()) {
			HashMap userObjMap = new HashMap<>();
			userObjMap.put("FAILED_IDS", invalidIds);
			requestStatus.setUserObject(userObjMap);
		}
		return requestStatus;
	}

	public RequestStatus deleteIndexes(List<SMIndex> indexes) {
		RequestStatus requestStatus = new RequestStatus<>();
		if (indexes == null || indexes.isEmpty()) {
			return new RequestStatus(false, "SMIndex List cannot be empty or null");
		}
		List<SMIndex> validIndexesList = new ArrayList<>();
		Map invalidIds = new HashMap<>();

		for (SMIndex index : indexes) {
			try {
				// The stored index is loaded so the table permission check uses its saved table
				// id.
				SMIndex indexObj = getIndex(index.getId(), 0);
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					validIndexesList.add(index);
				}
			} catch (Exception ex) {
				LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
				invalidIds.put(index.getId(), ex.getMessage());
			}
		}
		// Only indexes that were loaded and passed the table check reach the delete call.
		IndexHelper indexHelper = new IndexHelper();
		if (!validIndexesList.isEmpty()) {
			requestStatus = indexHelper.deleteIndexes(validIndexesList);
		}

		// Ids that failed to load are reported under FAILED_IDS as id to message.
		if (!invalidIds.isEmpty()) {
			HashMap userObjMap = new HashMap<>();
			userObjMap.put("FAILED_IDS", invalidIds);
			requestStatus.setUserObject(userObjMap);
		}
		return requestStatus;
	}

	public RequestStatus deleteIndexesById(List<Integer> indexIds) {


		RequestStatus requestStatus = new RequestStatus<>();
		if (indexIds == null || indexIds.isEmpty()) {
			return new RequestStatus(false, "IndexIds List cannot be empty or null");
		}
		List<Integer> validIndexesIdsList = new ArrayList<>();
		Map invalidIds = new HashMap<>();
		for (int id : indexIds) {
			try {
				// Each id is resolved to its stored index to find the owning table for the
				// permission check.
				SMIndex indexObj = getIndex(id, 0);
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					validIndexesIdsList.add(id);
				}
			} catch (Exception ex) {
				LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
				invalidIds.put(id, ex.getMessage());
			}
		}
		IndexHelper indexHelper = new IndexHelper();
		if (!validIndexesIdsList.isEmpty()) {
			requestStatus = indexHelper.deleteIndexesById(validIndexesIdsList);
		}

		// If some ids failed and none passed, the caller gets the default status carrying only the
		// FAILED_IDS map.
		if (!invalidIds.isEmpty()) {
			HashMap userObjMap = new HashMap<>();
			userObjMap.put("FAILED_IDS", invalidIds);
			requestStatus.setUserObject(userObjMap);
		}
		return requestStatus;
	}

	public RequestStatus deleteIndexes(Node.NodeType nodeType, int nodeId) {
		RequestStatus requestStatus = new RequestStatus<>();
		IndexHelper indexHelper = new IndexHelper();
		// Node types other than table or column skip both branches and return the default status.
		if (nodeType == Node.NodeType.SM_TABLE) {
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
			}
			requestStatus = indexHelper.deleteIndexes(nodeType, nodeId);
		} else if (nodeType == Node.NodeType.SM_COLUMN) {
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
			}
			requestStatus = indexHelper.deleteIndexes(nodeType, nodeId);

		}

		return requestStatus;
	}

	public List<Codeset> getAssignedCodesets(int stcmId) throws Exception {

		// Both the codeset manager permission and the column valid values permission are required;
		// failing either reports both messages.
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.cm") && PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues")) {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			boolean isColumnExists = systemDetailsDao.isColumnExists(stcmId);
			if (!isColumnExists) {
				throw new DaoException("Invalid Column Id");
			}
			CodesetHelper codesetHelper = new CodesetHelper();
			List<Codeset> codesets = codesetHelper.getAssignedCodesets(Node.NodeType.SM_COLUMN, stcmId);
			// A null result from the codeset lookup is returned as an empty list so callers never
			// get null.
			if (codesets == null) {
				codesets = new ArrayList<Codeset>();
			}
			return codesets;
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm") + "\n" + _systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues"));
		}


	}

	public List<CodeValue> getValidValues(int stcmId) throws Exception {
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(stcmId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view", _systemManagerUtil.getUserDetails())) {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
		}
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		boolean isColumnExists = systemDetailsDao.isColumnExists(stcmId);
		if (!isColumnExists) {
			throw new DaoException("Invalid Column Id");
		}
		CodeHelper codeHelper = new CodeHelper();
		List<Integer> stcmIds = new ArrayList<>();
		stcmIds.add(stcmId);
		// The lookup is keyed by column id, so the single result is taken from the map; a missing
		// entry becomes an empty list.
		List<CodeValue> codeValues = codeHelper.getValidValues(Node.NodeType.SM_COLUMN, stcmIds).get(stcmId);
		if (codeValues == null || codeValues.isEmpty()) {
			codeValues = new ArrayList<>();
		}
		return codeValues;
	}

	/**
	 * This batch form checks only the general view permission, not each column id on its own.
	 */
	public Map<Integer, List<CodeValue>> getValidValues(List<Integer> stcmIds) throws Exception {
		if (!PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view")) {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
		}
		if (stcmIds == null || stcmIds.isEmpty()) {
			throw new Exception("Column Id's List cannot be empty or null");
		}
		CodeHelper codeHelper = new CodeHelper();
		return codeHelper.getValidValues(Node.NodeType.SM_COLUMN, stcmIds);
	}

	public RequestStatus assignCodesets(int stcmId, List<Codeset> codeSets) {
		RequestStatus reqstatus = new RequestStatus<>();

		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(stcmId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit", _systemManagerUtil.getUserDetails())) {
			CodesetHelper codesetHelper = new CodesetHelper();
			List<Integer> codesetIds = new ArrayList<>();
			// Codeset ids are collected before the column id is checked, so this conversion runs
			// even when the id is later rejected.
			codeSets.stream().forEach(codeset -> codesetIds.add(ApplicationUtil.parseInt(codeset.getId())));

			// Column ids below 1 are rejected before any database lookup.
			if (stcmId < 1) {
				reqstatus.setRequestSuccess(false);
				reqstatus.setStatusMessage("Column Id is mandatory");
				return reqstatus;
			}
			try {
				List<Integer> colIds = new ArrayList<>();
				colIds.add(stcmId);
				// An empty key set from validateColumns means the column is unknown or passive.
				HashMap<Integer, List<Integer>> validateColumns = new IndexDAO().validateColumns(colIds, null, false);
				if (validateColumns.keySet().isEmpty()) {
					reqstatus.setRequestSuccess(false);
					reqstatus.setStatusMessage("Invalid Column Id or Passive Column Id");
					return reqstatus;
				}
			} catch (Exception ex) {
				logger.error(ex);
			}
			// The false flag keeps codesets already assigned to the column.
			return codesetHelper.assignCodesets(Node.NodeType.SM_COLUMN, stcmId, codesetIds, false);
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit");

	}

	public RequestStatus assignCodesets(int stcmId, List<Integer> codeSetIds, boolean unassignExisting) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(stcmId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit", _systemManagerUtil.getUserDetails())) {
			CodesetHelper codesetHelper = new CodesetHelper();
			RequestStatus reqstatus = new RequestStatus<>();

			// Ids below 1 are rejected before the column is looked up.
			if (stcmId < 1) {
				reqstatus.setRequestSuccess(false);
				reqstatus.setStatusMessage("Column Id is mandatory");
				return reqstatus;
			}
			try {
				List<Integer> colIds = new ArrayList<>();
				colIds.add(stcmId);
				HashMap<Integer, List<Integer>> validateColumns = new IndexDAO().validateColumns(colIds, null, false);
				if (validateColumns.keySet().isEmpty()) {
					reqstatus.setRequestSuccess(false);
					reqstatus.setStatusMessage("Invalid Column Id or Passive Column Id");
					return reqstatus;
				}
			} catch (Exception ex) {
				logger.error(ex);
			}
			// unassignExisting is passed through, so the caller decides whether current
			// assignments are cleared.
			return codesetHelper.assignCodesets(Node.NodeType.SM_COLUMN, stcmId, codeSetIds, unassignExisting);
		}

		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit");

	}

	public RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId, List<Integer> codesetIds) {
		// The check always uses the column object type, whatever nodeType is passed.
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit", _systemManagerUtil.getUserDetails())) {
			CodesetHelper codesetHelper = new CodesetHelper();
			return codesetHelper.unassignExistingCodesets(nodeType, nodeId, codesetIds);
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit");

	}

	public RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit", _systemManagerUtil.getUserDetails())) {
			CodesetHelper codesetHelper = new CodesetHelper();
			List<Codeset> codesets = new ArrayList<>();
			List<Integer> codesetIds = new ArrayList<>();
			try {
				// If loading the assigned codesets fails, the error is logged and the empty list
				// means nothing is unassigned.
				codesets = codesetHelper.getAssignedCodesets(nodeType, nodeId);
			} catch (DaoException ex) {
				LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
			}
			CodesetManagerUtilHelper codesetManagerUtilHelper = new CodesetManagerUtilHelper(new CodesetManagerUtil(_systemManagerUtil.getAccessToken()));
			// Only codesets whose root category the user is assigned to are unassigned
			codesets.forEach(codeset
					-> {
				// The root category of each codeset decides whether the current user may remove
				// it.
				int categoryId = codesetManagerUtilHelper.getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
				if (PlatformGateKeeper.isUserAssignedTo(_systemManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _systemManagerUtil.getUserDetails().getUserId())) {
					codesetIds.add(codeset.getId());
				}
			}
			);
			// Only the codesets whose root category the user is assigned to are passed on; others
			// stay assigned.
			return codesetHelper.unassignExistingCodesets(nodeType, nodeId, codesetIds);
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit");
	}

	/**
	 * Parses the index JSON, adds it, and wraps the status under Output; a parse or add error puts
	 * its message under Output instead.
	 */
	public String addIndexAs(String smIndexJSON, String outputFormat) {
		JSONObject output = new JSONObject();
		SMIndex smIndex = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			smIndex = mapper.readValue(smIndexJSON, SMIndex.class);
			RequestStatus req = addIndex(smIndex);
			String opJSON = mapper.writeValueAsString(req);
			// The status is written to JSON and parsed again so it nests as an object rather than
			// a string.
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		// Any format other than xml, compared ignoring case, yields JSON.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Same wrapping as addIndexAs, with the update done through the system manager util.
	 */
	public String updateIndexAs(String smIndexJSON, String outputFormat) {
		JSONObject output = new JSONObject();
		SMIndex smIndex = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			smIndex = mapper.readValue(smIndexJSON, SMIndex.class);
			RequestStatus req = _systemManagerUtil.updateIndex(smIndex);
			String opJSON = mapper.writeValueAsString(req);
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
	 * Deletes one index by id and wraps the resulting status under Output, or the error message if
	 * it fails.
	 */
	public String deleteIndexAs(int indexId, String outputFormat) {
		JSONObject output = new JSONObject();

		try {
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(deleteIndexById(indexId));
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
	 * Every ...As method wraps its result under the "Output" key. On failure, the same key holds
	 * the exception message as a plain string, so callers must accept either an object or array,
	 * or a string.
	 */
	public String deleteIndexAs(String smIndexJSON, String outputFormat) {
		JSONObject output = new JSONObject();
		SMIndex smIndex = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			smIndex = mapper.readValue(smIndexJSON, SMIndex.class);
			RequestStatus req = _systemManagerUtil.deleteIndex(smIndex);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// The format is chosen after the try block, so error responses are also converted to XML.
		// outputFormat must not be null. Any value other than "xml", ignoring case, returns JSON.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getIndexAs(int indexId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(getIndex(indexId, fillOptions));
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getIndexAs(int tableId, String indexName, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			SMIndex index = getIndex(tableId, indexName, fillOptions);
			// A missing index becomes an empty object rather than an error.
			String opJSON = index == null ? "{}" : mapper.writeValueAsString(index);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getIndexesAs(int tableId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The lookup returns a list, so the result is wrapped as a JSON array, not an object.
			String opJSON = mapper.writeValueAsString(getIndexes(Node.NodeType.SM_TABLE, tableId, fillOptions));
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getIndexesAs(String nodeType, int nodeId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(getIndexes(Node.NodeType.getNodeType(nodeType), nodeId, fillOptions));
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * Builds the lookup response for one named index. The name is trimmed before lookup, so it
	 * must match the stored name without surrounding spaces.
	 */
	public String getIndexAs(String nodeType, int nodeId, String indexName, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			if (indexName == null || indexName.trim().equals("")) {
				throw new DaoException("Invalid indexName");
			} else {
				ObjectMapper mapper = new ObjectMapper();
				SMIndex index = getIndex(Node.NodeType.getNodeType(nodeType), nodeId, indexName.trim(), fillOptions);
				String opJSON = "";
				if (index != null) {
					opJSON = mapper.writeValueAsString(index);
					output.put("Output", new JSONObject(opJSON));
				} else {
					// A node with no indexes yields an empty object rather than an error.
					output.put("Output", new JSONObject("{}"));
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * The body must be a JSON array of indexes; a single object fails to parse and comes back as
	 * an error message.
	 */
	public String addIndexesAs(String smIndexesJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<SMIndex> smIndexs = mapper.readValue(smIndexesJsonArray,
					mapper.getTypeFactory().constructCollectionType(java.util.ArrayList.class, SMIndex.class));
			RequestStatus requestStatus = addIndexes(smIndexs);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String updateIndexesAs(String smIndexesJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<SMIndex> smIndexs = mapper.readValue(smIndexesJsonArray,
					mapper.getTypeFactory().constructCollectionType(java.util.ArrayList.class, SMIndex.class));
			RequestStatus requestStatus = _systemManagerUtil.updateIndexes(smIndexs);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String deleteIndexesByIdsAs(String indexIdsJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Ids must be a JSON array of integers, for example "[4, 5]".
			List<Integer> indexIds = mapper.readValue(indexIdsJsonArray, new TypeReference<List<Integer>>() {
			});
			RequestStatus requestStatus = deleteIndexesById(indexIds);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String deleteIndexesAs(String indexesJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<SMIndex> smIndexs = mapper.readValue(indexesJsonArray,
					mapper.getTypeFactory().constructCollectionType(java.util.ArrayList.class, SMIndex.class));
			RequestStatus requestStatus = deleteIndexes(smIndexs);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String deleteIndexesAs(String nodeType, int nodeId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus requestStatus = deleteIndexes(Node.NodeType.getNodeType(nodeType), nodeId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getAssignedCodesetsAs(int columnId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<Codeset> codesets = getAssignedCodesets(columnId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(codesets);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getAssignedCodesetsAs(int columnId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<Codeset> codesets = getAssignedCodesets(columnId, fillOptions);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(codesets);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getValidValuesAs(int columnId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> validValues = getValidValues(columnId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(validValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String assignCodesetsAs(int stcmId, String codesetsJSONArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Codeset> codesetsList = mapper.readValue(codesetsJSONArray,
					mapper.getTypeFactory().constructCollectionType(java.util.ArrayList.class, Codeset.class));
			RequestStatus requestStatus = assignCodesets(stcmId, codesetsList);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * When unassignExisting is true, existing codeset assignments are to be replaced rather than
	 * added to; the ids must be a JSON array of integers.
	 */
	public String assignCodesetsAs(int stcmId, String codeSetIdsJSONArray, boolean unassignExisting, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> codesetIds = mapper.readValue(codeSetIdsJSONArray, new TypeReference<List<Integer>>() {
			});
			RequestStatus requestStatus = assignCodesets(stcmId, codesetIds, unassignExisting);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * The node type text is resolved to a Node.NodeType before the call. Unknown text ends in the
	 * error response.
	 */
	public String unassignExistingCodesetsAs(String nodeType, int nodeId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(unassignExistingCodesets(Node.NodeType.getNodeType(nodeType), nodeId));
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * Finds one index by exact, case-sensitive name on a column or table, after the caller's
	 * permission on that node is checked. Returns null when the node has no indexes at all, but
	 * throws when indexes exist and none has this name, so callers must handle both outcomes.
	 */
	public SMIndex getIndex(Node.NodeType nodeType, int nodeId, String indexName, int fillOptions) throws Exception {
		// Ids below 1 and blank names are rejected before any permission check or lookup runs.
		if (nodeId < 1) {
			throw new DaoException("Invalid nodeId");
		} else if (indexName == null || indexName.trim().equals("")) {
			throw new DaoException("Index Name is mandatory");
		}
		// Only SM_COLUMN and SM_TABLE are accepted; each checks the table-indexes permission
		// against its own object type, and every other node type fails here.
		switch (nodeType) {
			case SM_COLUMN:
				if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID,
						"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
				}
				break;
			case SM_TABLE:
				if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID,
						"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
				}
				break;
			default:
				throw new DaoException("Invalid nodeType");
		}
		List<SMIndex> indexes = getIndexes(nodeType, nodeId, fillOptions);
		SMIndex index = null;
		if (indexes != null && !indexes.isEmpty()) {
			// Indexes with a null name are skipped rather than compared. Names are expected to be
			// unique per node, since findAny returns whichever match comes first.
			index = indexes.stream().filter(indexObj -> (indexObj.getName() != null && indexObj.getName().equals(indexName))).findAny().orElse(null);
			if (index != null) {
				return index;
			} else {
				throw new DaoException("Index Name does not exist");
			}
		}
		// Reached only when the index list is null or empty, so the result here is always null.
		return index;
	}

	/**
	 * Loads a column and optionally fills its indexes, valid values, and extended properties. The
	 * column is always loaded first, so each flag only adds data to it.
	 */
	public SMColumn getColumn(int columnId, boolean fillIndexes, boolean fillValidValues, boolean fillColExtendedProperties,
			boolean fillValidValuesExtendedProperties) throws Exception {
		SMColumn smColumn = getColumn(columnId);
		if (fillIndexes) {
			List<SMIndex> indexesList = getIndexes(columnId);
			smColumn.setColumnIndexes(indexesList);
		}
		if (fillValidValues) {
			List<CodeValue> codeValuesList = getValidValues(columnId);
			// toMap throws IllegalStateException if two valid values share an id, so ids must be
			// unique for this column.
			Map<Integer, CodeValue> codeValueById = codeValuesList.stream().collect(Collectors.toMap(codeValue -> codeValue.getId(), codeValue -> codeValue));
			smColumn.setValidValues(codeValuesList);
			if (fillValidValuesExtendedProperties) {
				// The id set is passed in its list text form, for example ids 3, 7, 9 become "[3,
				// 7, 9]".
				List<KeyValue> extendedPropertiesList = new KeyValueDao().exportAllKeyvaluesByObjIds(codeValueById.keySet().toString(),
						AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);
				extendedPropertiesList.forEach(keyValue -> {
					// Only key values of the code-value type whose id belongs to this column are
					// attached. Object ids must be numeric strings, or parseInt throws and fails
					// the whole call.
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)
							&& codeValueById.get(Integer.parseInt(keyValue.getObjectId())) != null) {
						CodeValue codeValue = codeValueById.get(Integer.parseInt(keyValue.getObjectId()));
						codeValue.addExtendedProperty(keyValue);
					}
				});
			}
		}
		if (fillColExtendedProperties) {
			KeyValueDao keyValueDao = new KeyValueDao();
			// The single column id is passed as plain text, for example 42 becomes "42".
			List<KeyValue> extendedPropertiesList = keyValueDao.exportAllKeyvaluesByObjIds(columnId + "", AMMObjectTypes.SM_COLUMN_ID, null, false);
			smColumn.setExtendedProperties(extendedPropertiesList);
		}
		return smColumn;
	}

	/**
	 * Method is used to get the columns based on the tableId.
	 * The permission checked depends on the first requested fill option.
	 */
	public List<SMColumn> getColumns(int tableId, boolean fillIndexes, boolean fillValidValues,
									 boolean fillColExtendedProperties, boolean fillValidValuesExtendedProperties) throws Exception {
		List<SMColumn> smColumnsList = getTableColumns(tableId);

		String permissionkey = null;
		if (fillIndexes) {
			permissionkey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes";
		} else if (fillValidValues) {
			permissionkey = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view";
		} else if (fillColExtendedProperties) {
			permissionkey = "com.ads.mm.permission.sm.extendprop.view";
		}
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID, permissionkey, _systemManagerUtil.getUserDetails())) {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage(permissionkey));
		}
		if (fillIndexes && smColumnsList != null) {
			List<SMIndex> indexesList = getIndexes(Node.NodeType.SM_TABLE, tableId, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt());
			Map<Integer, List<SMIndex>> indicesByColumnId = new HashMap<>();
			indexesList.stream().forEach(indexObj -> {
				indexObj.getColumns().stream().forEach(colObj -> {
					List<SMIndex> indices = indicesByColumnId.get(colObj.getColumnId());
					if (indices == null) {
						indices = new ArrayList<>();
					}
					SMIndex matchedIndex = indices.stream().filter(existingIndex ->
							existingIndex.getId() == indexObj.getId()
					).findAny().orElse(null);
					if (matchedIndex == null) {
						indices.add(indexObj);
					}
					indicesByColumnId.put(colObj.getColumnId(), indices);
				});
			});
			smColumnsList.stream().forEach(smColumnObj -> {
				List<SMIndex> indices = indicesByColumnId.get(smColumnObj.getColumnId());
				if (indices != null) {
					indices.forEach(smIndexObj -> smIndexObj.getColumns().clear());
					smColumnObj.setColumnIndexes(indices);
				}
			});
		}
		if (fillValidValues && smColumnsList != null) {
			List<Integer> columnIds = smColumnsList.stream().map(SMColumn::getColumnId).collect(Collectors.toList());
			CodeHelper codeHelper = new CodeHelper();
			Map<Integer, List<CodeValue>> assignedCodeValues = codeHelper.getValidValues(Node.NodeType.SM_COLUMN, columnIds);
			Map<Integer, CodeValue> codeValueById = new HashMap<>();
			smColumnsList.stream().forEach(smColumnObj -> {
				smColumnObj.setValidValues(assignedCodeValues.get(smColumnObj.getColumnId()));
				if (smColumnObj.getValidValues() != null) {
					smColumnObj.getValidValues().forEach(codeValue -> {
						codeValueById.put(codeValue.getId(), codeValue);
					});
				}
			});
			if (fillValidValuesExtendedProperties) {
				List<KeyValue> extendedPropertiesList = new KeyValueDao().exportAllKeyvaluesByObjIds(codeValueById.keySet().toString(),
						AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);

				extendedPropertiesList.forEach(keyValue -> {
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)
							&& codeValueById.get(Integer.parseInt(keyValue.getObjectId())) != null) {
						CodeValue codeValue = codeValueById.get(Integer.parseInt(keyValue.getObjectId()));
						codeValue.addExtendedProperty(keyValue);
					}
				});
			}
		}
		if (fillColExtendedProperties && smColumnsList != null) {
			Map<String, SMColumn> smColumnById = smColumnsList.stream().collect(Collectors.toMap(smColumn -> smColumn.getColumnId() + "",
					smColumn -> smColumn));
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> extendedPropertiesList = keyValueDao.exportAllKeyvaluesByObjIds(smColumnById.keySet().toString(),
					AMMObjectTypes.SM_COLUMN_ID, null, false);

			extendedPropertiesList.forEach(keyValue -> {
				if (keyValue.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID) && smColumnById.get(keyValue.getObjectId()) != null) {
					SMColumn smColumn = smColumnById.get(keyValue.getObjectId());
					List<KeyValue> extPropsList = smColumn.getExtendedProperties();
					extPropsList.add(keyValue);
					smColumn.setExtendedProperties(extPropsList);
				}
			});
		}
		return smColumnsList;
	}

	/**
	 * Method is used to get the single column based on the tableId and column name.
	 */
	public SMColumn getColumn(int tableId, String columnName, boolean fillIndexes, boolean fillValidValues,
							  boolean fillColExtendedProperties, boolean fillValidValuesExtendedProperties) throws Exception {
		int columnId = getColumnId(tableId, columnName);
		SMColumn smColumn = getColumn(columnId);
		if (fillIndexes) {
			List<SMIndex> indexesList = getIndexes(columnId);
			smColumn.setColumnIndexes(indexesList);
		}
		if (fillValidValues) {
			List<CodeValue> codeValuesList = getValidValues(columnId);
			Map<Integer, CodeValue> codeValueById = codeValuesList.stream()
					.collect(Collectors.toMap(codeValue -> codeValue.getId(), codeValue -> codeValue));
			smColumn.setValidValues(codeValuesList);

			if (fillValidValuesExtendedProperties) {
				List<KeyValue> extendedPropertiesList = new KeyValueDao().exportAllKeyvaluesByObjIds(codeValueById.keySet().toString(),
						AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);

				extendedPropertiesList.forEach(keyValue -> {
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)
							&& codeValueById.get(Integer.parseInt(keyValue.getObjectId())) != null) {
						CodeValue codeValue = codeValueById.get(Integer.parseInt(keyValue.getObjectId()));
						codeValue.addExtendedProperty(keyValue);
					}
				});
			}
		}

		if (fillColExtendedProperties) {
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> extendedPropertiesList = keyValueDao.exportAllKeyvaluesByObjIds(columnId + "",
					AMMObjectTypes.SM_COLUMN_ID, null, false);

			smColumn.setExtendedProperties(extendedPropertiesList);
		}

		return smColumn;
	}

	/**
	 * Method is used to get the single table based on the tableId.
	 */
	public SMTable getTable(int tableId, boolean fillIndexes, boolean fillColumns, boolean fillTabExtendedProperties) throws Exception {
		SMTable smTable = getTable(tableId);
		if (fillIndexes) {
			List<SMIndex> indexesList = getIndexes(Node.NodeType.SM_TABLE, tableId, 0);
			smTable.setColumnIndexes(indexesList);
		}

		if (fillColumns) {
			ArrayList<SMColumn> tableColumns = getTableColumns(tableId);
			tableColumns.forEach(column -> {
				smTable.addColumn(column);
				column.setTable(null);
			});
		}

		if (fillTabExtendedProperties) {
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> extendedPropertiesList = keyValueDao.exportAllKeyvaluesByObjIds(tableId + "",
					AMMObjectTypes.SM_TABLE_ID, null, false);

			smTable.setExtendedProperties(extendedPropertiesList);
		}

		return smTable;
	}

	/**
	 * Method is used to get the columns based on index name.
	 */
	public List<SMColumn> getColumnsByIndex(int tableId, String indexName, boolean fillIndexes,
											boolean fillValidValues, boolean fillColExtendedProperties,
											boolean fillValidValuesExtendedProperties) throws Exception {
		List<SMColumn> smColumnsList = new IndexDAO().getColumnsByIndex(tableId, indexName);
		if (fillIndexes && smColumnsList != null) {
			List<SMIndex> indexesList = getIndexes(Node.NodeType.SM_TABLE, tableId, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt());
			Map<Integer, List<SMIndex>> indicesByColumnId = new HashMap<>();
			indexesList.stream().forEach(indexObj -> {
				indexObj.getColumns().stream().forEach(colObj -> {
					List<SMIndex> indices = indicesByColumnId.get(colObj.getColumnId());
					if (indices == null) {
						indices = new ArrayList<>();
					}

					SMIndex matchedIndex = indices.stream().filter(existingIndex ->
							existingIndex.getId() == indexObj.getId()
					).findAny().orElse(null);
					if (matchedIndex == null) {
						indices.add(indexObj);
					}
					indicesByColumnId.put(colObj.getColumnId(), indices);
				});
			});
			smColumnsList.stream().forEach(smColumnObj -> {
				List<SMIndex> indices = indicesByColumnId.get(smColumnObj.getColumnId());
				indices.forEach(smIndexObj -> smIndexObj.getColumns().clear());
				smColumnObj.setColumnIndexes(indices);
			});
		}
		if (fillValidValues && smColumnsList != null) {
			List<Integer> columnIds = smColumnsList.stream().map(SMColumn::getColumnId).collect(Collectors.toList());
			CodeHelper codeHelper = new CodeHelper();
			Map<Integer, List<CodeValue>> assignedCodeValues = codeHelper.getValidValues(Node.NodeType.SM_COLUMN, columnIds);
			Map<Integer, CodeValue> codeValueById = new HashMap<>();
			smColumnsList.stream().forEach(smColumnObj -> {
				smColumnObj.setValidValues(assignedCodeValues.get(smColumnObj.getColumnId()));
				if (smColumnObj.getValidValues() != null) {
					smColumnObj.getValidValues().forEach(codeValue -> {
						codeValueById.put(codeValue.getId(), codeValue);
					});
				}
			});
			if (fillValidValuesExtendedProperties) {
				List<KeyValue> extendedPropertiesList = new KeyValueDao().exportAllKeyvaluesByObjIds(codeValueById.keySet().toString(),
						AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);

				extendedPropertiesList.forEach(keyValue -> {
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)
							&& codeValueById.get(Integer.parseInt(keyValue.getObjectId())) != null) {
						CodeValue codeValue = codeValueById.get(Integer.parseInt(keyValue.getObjectId()));
						codeValue.addExtendedProperty(keyValue);
					}
				});
			}
		}
		if (fillColExtendedProperties && smColumnsList != null) {
			Map<String, SMColumn> smColumnById = smColumnsList.stream().collect(Collectors.toMap(smColumn -> smColumn.getColumnId() + "",
					smColumn -> smColumn));
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> extendedPropertiesList = keyValueDao.exportAllKeyvaluesByObjIds(smColumnById.keySet().toString(),
					AMMObjectTypes.SM_COLUMN_ID, null, false);

			extendedPropertiesList.forEach(keyValue -> {
				if (keyValue.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID) && smColumnById.get(keyValue.getObjectId()) != null) {
					SMColumn smColumn = smColumnById.get(keyValue.getObjectId());
					List<KeyValue> extPropsList = smColumn.getExtendedProperties();
					extPropsList.add(keyValue);
					smColumn.setExtendedProperties(extPropsList);
				}
			});
		}
		return smColumnsList;
	}

	/**
	 * Method is used to get the single column based on the columnId.
	 */
	public SMColumn getColumn(int columnId, int fillOptions) throws Exception {
		boolean fillIndexes = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_INDEXES.toInt());
		boolean fillValidValues = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_VALID_VALUES.toInt());
		boolean fillColExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_EXTENDED_PROPERTIES.toInt());
		boolean fillValidValueExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.VALID_VALUES_EXTENDED_PROPERTIES.toInt());
		return getColumn(columnId, fillIndexes, fillValidValues, fillColExtProps, fillValidValueExtProps);
	}

	/**
	 * Method is used to get the columns based on the tableId.
	 */
	public List<SMColumn> getColumns(int tableId, int fillOptions) throws Exception {
		boolean fillIndexes = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_INDEXES.toInt());
		boolean fillValidValues = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_VALID_VALUES.toInt());
		boolean fillColExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_EXTENDED_PROPERTIES.toInt());
		boolean fillValidValueExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.VALID_VALUES_EXTENDED_PROPERTIES.toInt());
		return getColumns(tableId, fillIndexes, fillValidValues, fillColExtProps, fillValidValueExtProps);
	}

	/**
	 * Method is used to get the single column based on the tableId and column name.
	 */
	public SMColumn getColumn(int tableId, String columnName, int fillOptions) throws Exception {
		boolean fillIndexes = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_INDEXES.toInt());
		boolean fillValidValues = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_VALID_VALUES.toInt());
		boolean fillColExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_EXTENDED_PROPERTIES.toInt());
		boolean fillValidValueExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.VALID_VALUES_EXTENDED_PROPERTIES.toInt());
		return getColumn(tableId, columnName, fillIndexes, fillValidValues, fillColExtProps, fillValidValueExtProps);
	}

	/**
	 * Method is used to get the single table based on the tableId.
	 */
	public SMTable getTable(int tableId, int fillOptions) throws Exception {
		boolean fillIndexes = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.TABLE_INDEXES.toInt());
		boolean fillColumns = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.TABLE_COLUMNS.toInt());
		boolean fillExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.TABLE_EXTENDED_PROPERTIES.toInt());
		return getTable(tableId, fillIndexes, fillColumns, fillExtProps);
	}

	/**
	 * Method is used to get the columns based on index name.
	 */
	public List<SMColumn> getColumnsByIndex(int tableId, String indexName, int fillOptions) throws Exception {
		List<SMColumn> smColumns = new ArrayList<>();
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
			boolean fillIndexes = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_INDEXES.toInt());
			boolean fillValidValues = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_VALID_VALUES.toInt());
			boolean fillColExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_EXTENDED_PROPERTIES.toInt());
			boolean fillValidValueExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.VALID_VALUES_EXTENDED_PROPERTIES.toInt());
			smColumns = getColumnsByIndex(tableId, indexName, fillIndexes, fillValidValues, fillColExtProps, fillValidValueExtProps);
			return smColumns;
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm") + "\n"
					+ _systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
		}
	}

	public RequestStatus addIndex(int columnId, SMIndex index) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
			IndexHelper indexHelper = new IndexHelper();
			index.getColumns().clear();
			SMColumn smColumn = new SMColumn();
			smColumn.setColumnId(columnId);
			index.addColumn(smColumn);
			return indexHelper.addIndex(index);
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
	}

	public RequestStatus addIndexes(int columnId, List<SMIndex> indexes) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
			if (indexes != null && !indexes.isEmpty()) {
				SMColumn smColumn = new SMColumn();
				smColumn.setColumnId(columnId);
				indexes.stream().forEach(smIndex -> {
					smIndex.getColumns().clear();
					smIndex.addColumn(smColumn);
				});
				IndexHelper indexHelper = new IndexHelper();
				return indexHelper.addIndexes(indexes);
			}
			return new RequestStatus<>(false, "SMIndex List cannot be empty or null");
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
	}

	/**
	 * Method is used to get the list of assigned codesets associated with a given column Id.
	 */
	public List<Codeset> getAssignedCodesets(int columnId, List<Integer> codesetIds, int fillOptions) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID,
				"com.ads.mm.permission.cm", _systemManagerUtil.getUserDetails())
				&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues", _systemManagerUtil.getUserDetails())) {
			CodesetHelper codesetHelper = new CodesetHelper();
			boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
			boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			boolean isColumnExists = systemDetailsDao.isColumnExists(columnId);
			if (!isColumnExists) {
				throw new DaoException("Invalid Column Id");
			}

			List<Codeset> codesets = codesetHelper.getAssignedCodesets(Node.NodeType.SM_COLUMN, columnId, codesetIds, fillCodeValues, fillExtendedProps);
			if (codesets == null) {
				codesets = new ArrayList<>();
			}
			return codesets;
		}
		throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm") + "\n"
				+ _systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues"));
	}

	public List<Codeset> getAssignedCodesets(int columnId, int fillOptions) throws Exception
	{
		// 1. Check if Logged In user has permission to view the codesets
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.cm", _systemManagerUtil.getUserDetails())
				&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues", _systemManagerUtil.getUserDetails()))
		{
			CodesetHelper codesetHelper = new CodesetHelper();
			// Each flag is one bit of fillOptions, so several fill options can be combined in one
			// value.
			boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
			boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			boolean isColumnExists = systemDetailsDao.isColumnExists(columnId);

			// The column is checked only after permission is granted, so an unauthorised caller
			// gets the permission error even for a column id that does not exist.
			if(!isColumnExists)
			{
				throw new DaoException("Invalid Column Id");
			}

			List<Codeset> codesetsList = new ArrayList<Codeset>();

			List<Integer> codesetIds = new ArrayList<Integer>();
			// 2. Get Codesets assigned to the Column
			try
			{
				codesetsList = codesetHelper.getAssignedCodesets(NodeType.SM_COLUMN, columnId);
			} catch(DaoException ex)
			{
				LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
			}

			// 3. Add Codesets to list if the user has access to it
			CodesetManagerUtilHelper codesetManagerUtilHelper = new CodesetManagerUtilHelper(new CodesetManagerUtil(_systemManagerUtil.getAccessToken()));
			// Codesets whose root category is not assigned to the current user are silently left
			// out, so the result can be smaller than the full set assigned to the column.
			codesetsList.forEach((codeset) ->
			{
				int categoryId = codesetManagerUtilHelper.getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
				if(PlatformGateKeeper.isUserAssignedTo(_systemManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _systemManagerUtil.getUserDetails().getUserId()))
				{
					codesetIds.add(codeset.getId());
				}
			});

			// 4. Get Codesets from the list along with code values(optional)
			List<Codeset> codesets = codesetHelper.getAssignedCodesets(NodeType.SM_COLUMN, columnId, codesetIds, fillCodeValues, fillExtendedProps);
			if(codesets == null)
			{
				codesets = new ArrayList<Codeset>();
			}
			return codesets;
		} else
		{
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm") + "\n" + _systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues"));
		}

	}

	public List<CodeValue> getValidValues(int columnId, int fillOptions) throws Exception
	{
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view", _systemManagerUtil.getUserDetails()))
		{
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			boolean isColumnExists = systemDetailsDao.isColumnExists(columnId);
			if(!isColumnExists)
			{
				throw new DaoException("Invalid Column Id");
			}

			CodeHelper codeHelper = new CodeHelper();
			boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

			List<CodeValue> codeValues = codeHelper.getValidValues(NodeType.SM_COLUMN, columnId, fillExtendedProps);

			// An empty result is reported as an exception, not an empty list, so getValidValuesAs
			// returns the message "No records found" under "Output".
			if(codeValues == null || codeValues.isEmpty())
			{
				throw new DaoException("No records found");
			} else
			{
				return codeValues;
			}
		} else
		{
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
		}
	}

	public RequestStatus assignCodeset(int columnId, Codeset codeset)
	{
		List<Codeset> codeSets = new ArrayList<Codeset>();
		codeSets.add(codeset);
		// A single codeset is handled as a one-element batch, so the batch rules of assignCodesets
		// apply unchanged.
		return assignCodesets(columnId, codeSets);
	}

	public String getColumnAs(int tableId, String columnName, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			SMColumn smColumn = getColumn(tableId, columnName, fillOptions);
			ObjectMapper mapper = new ObjectMapper();

			String opJSON = mapper.writeValueAsString(smColumn);
			// Errors thrown while reading or serialising are caught below, and the message string
			// replaces the object under "Output", so callers must accept either a structure or
			// plain text in that field.
			output.put("Output", new JSONObject(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		// Any format other than "xml", in any case, gives JSON; a null outputFormat throws here,
		// outside the try block.
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	/**
	 * 
	 * @param columnId	- Column Id
	 * @param fillOptions - Fill options for Column Object 
	 * @param outputFormat	- JSON/XML - Response format
	 * @return	- Returns column object in JSON/XML format
	 * @throws Exception
	 */
	public String getColumnAs(int columnId, int fillOptions, String outputFormat) throws Exception
	{
		JSONObject output = new JSONObject();
		try
		{
			SMColumn smColumn = getColumn(columnId, fillOptions);
			ObjectMapper mapper = new ObjectMapper();

			String opJSON = mapper.writeValueAsString(smColumn);
			output.put("Output", new JSONObject(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	/**
	 * 
	 * @param tableId - Table Id either Physical/ Logical 
	 * @param fillOptions	- Fill options for Columns
	 * @param outputFormat	- JSON/XML
	 * @return
	 */
	public String getColumnsAs(int tableId, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			List<SMColumn> smColumns = getColumns(tableId, fillOptions);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(smColumns);
			output.put("Output", new JSONArray(opJSON));
		}catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	/**
	 * 
	 * @param tableId - Table Id either Physical/Logical
	 * @param indexName	- Index Name
	 * @param fillOptions	
	 * @param outputFormat
	 * @return
	 */
	public String getIndexColumnsAs(int tableId, String indexName, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			// Ids below 1 are rejected before any lookup; a null index name passes this check,
			// since only the empty string is tested.
			if(tableId < 1)
			{
				throw new DaoException("TableId is mandatory");
			}
			if("".equals(indexName))
			{
				throw new DaoException("IndexName is mandatory");
			}
			List<SMColumn> smColumns = getColumnsByIndex(tableId, indexName, fillOptions);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(smColumns);
			output.put("Output", new JSONArray(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	public String getTableAs(int tableId, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			SMTable smTable = getTable(tableId, fillOptions);
			ObjectMapper mapper = new ObjectMapper();

			String opJSON = mapper.writeValueAsString(smTable);
			output.put("Output", new JSONObject(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}

	public String addIndexesAs(int columnId, String jsonArraySMIndex, String outputFormat)
	{
		JSONObject output = new JSONObject();

		try
		{
			ObjectMapper mapper = new ObjectMapper();

			// The body must be a JSON array of indexes, even when it holds only one.
			List<SMIndex> smIndexs = mapper.readValue(jsonArraySMIndex, mapper.getTypeFactory().constructCollectionType(ArrayList.class, SMIndex.class));

			RequestStatus requestStatus = addIndexes(columnId, smIndexs);

			String opJSON = mapper.writeValueAsString(requestStatus);

			output.put("Output", new JSONObject(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	public String getValidValuesAs(int columnId, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();

		try
		{
			List<CodeValue> validValues = getValidValues(columnId, fillOptions);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(validValues);
			output.put("Output", new JSONArray(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	public String assignCodesetAs(int columnId, String jsonCodeset, String outputFormat)
	{
		JSONObject output = new JSONObject();

		try
		{
			ObjectMapper mapper = new ObjectMapper();
			
			Codeset codeset = mapper.readValue(jsonCodeset, Codeset.class);
			
			RequestStatus requestStatus = assignCodeset(columnId, codeset);

			String opJSON = mapper.writeValueAsString(requestStatus);

			output.put("Output", new JSONObject(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	/**
	 * 
	 * @param columnId - Column Id
	 * @param jsonSMIndex - smIndex in JSON Format
	 * @param outputFormat - Output Format
	 * @return
	 */
	public String addIndexAs(int columnId, String jsonSMIndex, String outputFormat)
	{
		JSONObject output = new JSONObject();
		SMIndex smIndex = null;
		ObjectMapper mapper = new ObjectMapper();
		try
		{
			// Parse errors and add failures are both returned as text under "Output" instead of
			// being thrown.
			smIndex = mapper.readValue(jsonSMIndex, SMIndex.class);
			RequestStatus req = addIndex(columnId, smIndex);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		}catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		
		if (outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return(xmlString);
		}
		
		return (output.toString());
	}
	
	public RequestStatus publishTable(int tableId)
	{
		// A raw list is used so the single id can be handed to publishTables as a one-element
		// batch.
		List tableIds = new ArrayList();
		tableIds.add(tableId);
		return publishTables(tableIds);
	}
	
	/**
	 * It will accept single column id and publish them.
	 * 
	 * @param columnId
	 *            - Column Id of a column.
	 * @return RequestStatus
	 * 
	 */
	public RequestStatus publishColumn(int columnId)
	{
		// The single id is wrapped as a one-element batch; the result therefore carries the same
		// SUCCESS_IDS or FAILED_IDS map as the batch call.
		List columnIds = new ArrayList();
		columnIds.add(columnId);
		return publishColumns(columnIds);
	}
	
	
		public RequestStatus publishTables(List<Integer> tableIds)
		{
			RequestStatus requestStatus = new RequestStatus();
			try
			{				

				if (tableIds.isEmpty())
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid TableId");
					return requestStatus;
				}
				SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(_systemManagerUtil.getUserDetails());
				// One status covers the whole batch, so every id is given the same message and all
				// ids land under either SUCCESS_IDS or FAILED_IDS, never split between the two.
				requestStatus = systemEnvironmentHelper.updatePublishStatus(NodeType.SM_TABLE, tableIds, "Y");
				
				HashMap publishedTables = new HashMap();
				
				// Duplicate ids collapse into a single map key, so the map can hold fewer entries
				// than the input list.
				for (int i = 0; i < tableIds.size(); i++)
				{
					int tableId = tableIds.get(i);
					publishedTables.put(tableId, requestStatus.getStatusMessage());
				}
				// Always true here, because the empty list has already returned above.
				if (publishedTables.size() > 0)
				{
					HashMap userObjMap = new HashMap();
					if (requestStatus.isRequestSuccess())
					{
						userObjMap.put("SUCCESS_IDS", publishedTables);
					} else
					{
						userObjMap.put("FAILED_IDS", publishedTables);
					}
					requestStatus.setUserObject(userObjMap);
				}
			} catch (Exception e)
			{
				// Both the description and the message are set to the exception class plus its
				// message, for example "class java.lang.NullPointerException:null".
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		}

		
		public RequestStatus publishEnvironments(List<Integer> environmentIds)
		{
			RequestStatus requestStatus = new RequestStatus();
			try
			{				

				if (environmentIds.isEmpty())
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid EnvironmentId");
					return requestStatus;
				}
				SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(_systemManagerUtil.getUserDetails());
				// Same batch rule as for tables: one status for every environment id.
				requestStatus = systemEnvironmentHelper.updatePublishStatus(NodeType.SM_ENVIRONMENT, environmentIds, "Y");
				
				HashMap publishedEnvironments = new HashMap();
				
				for (int i = 0; i < environmentIds.size(); i++)
				{
					int environmentId = environmentIds.get(i);
					publishedEnvironments.put(environmentId, requestStatus.getStatusMessage());
				}
				if (publishedEnvironments.size() > 0)
				{
					HashMap userObjMap = new HashMap();
					if (requestStatus.isRequestSuccess())
					{
						userObjMap.put("SUCCESS_IDS", publishedEnvironments);
					} else
					{
						userObjMap.put("FAILED_IDS", publishedEnvironments);
					}
					requestStatus.setUserObject(userObjMap);
				}
			} catch (Exception e)
			{
				
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		}
	
	/**
	 * It will accept list of column ids and publish them.
	 * 
	 * @param columnIds
	 *            - List of Column Ids.
	 * @return RequestStatus
	 * 
	 */
	public RequestStatus publishColumns(List<Integer> columnIds)
	{
		RequestStatus requestStatus = new RequestStatus();
		try
		{
			if (columnIds.isEmpty())
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid ColumnId");
				return requestStatus;
			}
			SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(_systemManagerUtil.getUserDetails());
			// Same batch rule as for tables: one status for every column id, with duplicates
			// collapsed in the map below.
			requestStatus = systemEnvironmentHelper.updatePublishStatus(NodeType.SM_COLUMN, columnIds, "Y");
			
			HashMap publishedColumns = new HashMap();
			
			for (int i = 0; i < columnIds.size(); i++)
			{
				int columnId = columnIds.get(i);
				publishedColumns.put(columnId, requestStatus.getStatusMessage());
			}
			if (publishedColumns.size() > 0)
			{
				HashMap userObjMap = new HashMap();
				if (requestStatus.isRequestSuccess())
				{
					userObjMap.put("SUCCESS_IDS", publishedColumns);
				} else
				{
					userObjMap.put("FAILED_IDS", publishedColumns);
				}
				requestStatus.setUserObject(userObjMap);
			}
		} catch (Exception e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
			requestStatus.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
			logger.error(e.getMessage(), e);
		}
		return requestStatus;
	}
	
	
	 /**
	  * 
	  * @param nodeType - SM_COLUMN, SM_TABLE
	  * @param nodeId
	  * @return
	  */
	 public RequestStatus publishNode(NodeType nodeType, int nodeId)
	 {
		 switch(nodeType)
		  {
		   case SM_COLUMN:
		    return publishColumn(nodeId);
		    
		   case SM_TABLE:
		    return publishTable(nodeId);
		    
		   // Only columns and tables can be published through this method; environments go through
		   // publishEnvironments and are reported here as an invalid type.
		   default:
		    return new RequestStatus(false, "Invalid NodeType");
		  }
	 }
	 
	 public String publishNodeAs(String nodeType, int nodeId, String outputFormat)
	 {
		 JSONObject output = new JSONObject();

		  try
		  {
		   ObjectMapper mapper = new ObjectMapper();
		   // The node type string is mapped by NodeType.getNodeType; a name outside SM_COLUMN and
		   // SM_TABLE reaches the default branch of publishNode.
		   RequestStatus requestStatus = publishNode(NodeType.getNodeType(nodeType), nodeId);
		   String opJSON = mapper.writeValueAsString(requestStatus);

		   output.put("Output", new JSONObject(opJSON));
		  } catch (Exception e)
		  {
		   logger.error(e.getMessage(), e);
		   ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		  }
		  if (outputFormat.equalsIgnoreCase("xml"))
		  {
		   String xmlString = CATServiceHelper.jsonToXml(output.toString());
		   return xmlString;
		  }
		  return output.toString();
	 }
	 
	 public RequestStatus publishNodes(NodeType nodeType, List<Integer> nodeIds)
	 {
		 RequestStatus requestStatus = null;

		  switch (nodeType)
		  {
		   case SM_COLUMN:
		    requestStatus = publishColumns(nodeIds);
		   break;

		   case SM_TABLE:
		    requestStatus = publishTables(nodeIds);
		   break;

		   default:
		    // A type that is not supported yields a failed status, never null.
		    requestStatus = new RequestStatus<>(false, "Invalid NodeType");
		   break;

		  }
		  return requestStatus;
	 }
	 
	 /****
	  *This function receives list of tables in jsonarray format and publishes them
	  * @param tableIdsJsonArray <br/>
	  *        eg: [1024,24]
	  * @param outputFormat <br/>
	  *        outputformat can be xml or json
	  * @return jsonOBject:publishTablesas
	  * 
	  * 
	  */
	 public String publishTablesAs(String tableIdsJsonArray, String outputFormat)
	 {	
		 // The enum name is passed so that publishNodesAs maps it back to the same NodeType.
		 return publishNodesAs(NodeType.SM_TABLE.name(), tableIdsJsonArray, outputFormat);
	 }
	 
	 /****
	  * This function receives list of columns in jsonarray format and publishes them
	  * 
	  * @param columnIdsJsonArray <br/>
	  *        eg: [1024,24]
	  * @param outputFormat <br/>
	  *        outputformat can be xml or json
	  * @return jsonOBject:publishColumnsas
	  * 
	  */

	 public String publishColumnsAs(String columnIdsJsonArray, String outputFormat)
	 {
		 return publishNodesAs(NodeType.SM_COLUMN.name(), columnIdsJsonArray, outputFormat);

	 }
	 
	 
	 /**
		 * This function receives list of tables/columns in jsonarray format and publishes them
		 * 
		 * @param nodeType - SM_COLUMN, SM_TABLE
		 * @param nodeIdsJsonArray <br/>
		 *        eg: [1024,24]
		 * @param outputFormat <br/>
		 *        outputformat can be xml or json
		 * @return jsonOBject:publishNodesas
		 * 
		 */
		 public String publishNodesAs(String nodeType, String nodeIdsJsonArray, String outputFormat)
		 {
	
			  JSONObject output = new JSONObject();
			  
			  try
			  {
	
				   ObjectMapper mapper = new ObjectMapper();
			   
				   // The array is read as a raw List, so elements arrive as whatever Jackson picks
				   // for each JSON number; the declared Integer element type is not checked at
				   // this point.
				   @SuppressWarnings("unchecked")
				   List<Integer> nodeIds = mapper.readValue(nodeIdsJsonArray, new TypeReference<List>() {});
			   
				   // Publishing goes through _systemManagerUtil rather than this class's own
				   // publishNodes, so any behaviour added there applies to calls made through this
				   // method.
				   RequestStatus req = _systemManagerUtil.publishNodes(NodeType.getNodeType(nodeType), nodeIds);
				   String opJSON = mapper.writeValueAsString(req);
				   
				   output.put("Output", new JSONObject(opJSON));
				   
			  }catch(Exception ex)
			  {
				  logger.error("Exception Occured: ", ex);
			  }
			 
	
			  if (outputFormat.equalsIgnoreCase("xml"))
			  {
					String xmlString = CATServiceHelper.jsonToXml(output.toString());
					return (xmlString);
			  }
			  return output.toString();
	 
		 }
		 
		 
		 public RequestStatus versionEnvironment(SMEnvironment environment) 
		 {
			  RequestStatus requestStatus = new RequestStatus();
			   try
			   {
				    // User details are set on the helper before versioning, because the versioning
				    // call runs as that user.
				    SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
				    helper.setUserDetails(_systemManagerUtil.getUserDetails());    
				    requestStatus = helper.versionEnvironment(environment);
				    
				    // The helper's own status message is overwritten by one of two fixed messages,
				    // so any detail it carried is lost.
				    if(requestStatus.isRequestSuccess())
				    {
				     requestStatus.setStatusMessage("Environment Versioned Successfully");
				    }
				    else
				    {
				    	requestStatus.setStatusMessage("Failed to Version Environment");
				    }
			   }catch(Exception e)
			   {
				   logger.error("Exception Occured: ", e);
			   }
			   
			   return requestStatus;
			  
		 }

	/**
	 * Scans the environment described by the given helper and filters the result by the
	 * selected tables, views and synonyms (database sources) or entities (file sources).
	 */
	public RequestStatus scanEnvironment(int environmentId, DBHelper dbHelper) throws Exception {
		RequestStatus requestStatus = new RequestStatus();
		List<String> selectedTablesList = new ArrayList<>(); 
		List<String> selectedViewsList = new ArrayList<>();
		List<String> selectedSynonymsList = new ArrayList<>();
		List<String> selectedObjectsList = new ArrayList<>();
		List<String> selectedEntitiesList = dbHelper.getSelectedEntities();
		APIConstants.FilePathType filePathType = dbHelper.getFilePathType();
		// Relative paths are resolved against the document folder before any extension or
		// existence check reads the path.
		if(filePathType == APIConstants.FilePathType.RELATIVE) {
			dbHelper.setFilePath(ApplicationUtil.getDocumentAbsolutePath(dbHelper.getFilePath()));
		}
		Map<String, List<String>> selectedTables = dbHelper.getSelectedTables();
		
		for(Map.Entry<String, List<String>> entry : selectedTables.entrySet()) {
			String schemaName = entry.getKey();
			List<String> tables = selectedTables.get(schemaName);
			for(String tableName : tables) {
				if(schemaName.equals("")) {
					selectedTablesList.add(tableName);	
					selectedObjectsList.add(tableName);
				} else {
					selectedTablesList.add(schemaName + "." + tableName);
					// Object labels differ by database type. Snowflake and Databricks get "T (S)"
					// with a space, and every other type gets "T(S)".
					if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
						selectedObjectsList.add(tableName + "(" + schemaName + ")");					
					} else {
						selectedObjectsList.add(tableName + " (" + schemaName + ")");
					}
				}
			}
		}
		Map<String, List<String>> selectedViews = dbHelper.getSelectedViews();
		
		for(Map.Entry<String, List<String>> entry : selectedViews.entrySet()) {
			String schemaName = entry.getKey();
			List<String> views = selectedViews.get(schemaName);
			for(String viewName : views) {
				if(schemaName.equals("")) {
					selectedViewsList.add(viewName);
					selectedObjectsList.add(viewName);
				} else {
					selectedViewsList.add(schemaName + "." + viewName);
					if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
						selectedObjectsList.add(viewName + "(" + schemaName + ")" + "(VIEW)");
					} else {
						selectedObjectsList.add(viewName + " (" + schemaName + ")" + "(VIEW)");
					}
				}
			}
		}
		Map<String, List<String>> selectedSynonyms = dbHelper.getSelectedSynonyms();
		
		for(Map.Entry<String, List<String>> entry : selectedSynonyms.entrySet()) {
			String schemaName = entry.getKey();
			List<String> synonyms = selectedSynonyms.get(schemaName);
			for(String synonymName : synonyms) {
				if(schemaName.equals("")) {
					selectedSynonymsList.add(synonymName);
					selectedObjectsList.add(synonymName);
				} else {
					selectedSynonymsList.add(schemaName + "." + synonymName);
					// Oracle synonym labels repeat the synonym name. For example, S1 in schema HR
					// becomes "S1(HR)(S1)(SYNONYM)".
					if(dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.ORACLE.name())) {
						selectedObjectsList.add(synonymName + "(" + schemaName + ")" + "(" + synonymName + ")" +"(SYNONYM)");
					} else {
						if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
							selectedObjectsList.add(synonymName + "(" + schemaName + ")" + "(SYNONYM)");
						} else {
							selectedObjectsList.add(synonymName + " (" + schemaName + ")" + "(SYNONYM)");
						}
					}
				}
			}
		}
		dbHelper.setSelectedTablesList(selectedTablesList);
		dbHelper.setSelectedViewsList(selectedViewsList);
		dbHelper.setSelectedSynonymsList(selectedSynonymsList);
		dbHelper.setSelectedObjectsList(selectedObjectsList);
		SMEnvironment environment = environmentId > 0 ? getEnvironment(environmentId) : null;
		DBUtil dbUtil = DBUtilFactory.getDBUtil(dbHelper.getDatabaseType());
		DBTable.TableType[] types = {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM};
		boolean excludeOperation = dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.EXCLUDE_SELECTION.name());
		boolean includeOperation = dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.INCLUDE_SELECTION.name());
		boolean ignoreOperation =  dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.ALL.name());
		boolean needToSetEntities = false;
		
		// File sources are checked before scanning. The extension must be on the whitelist if one
		// is set and must not be an upload-document extension, and the path must name an existing
		// regular file.
		if(dbUtil == null && !"".equals(dbHelper.getFilePath()) && dbHelper.getFilePath() != null) {		
			List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
			if(whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(dbHelper.getFilePath()))) {
				return new RequestStatus(false, "Invalid File Format.");
			} else {
				LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
				if(fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(dbHelper.getFilePath()))) {
					return new RequestStatus(false, "Invalid File Format.");							
				}
				File file = new SaferFile(dbHelper.getFilePath());
				if(!file.exists() || file.isDirectory()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Given file is not exists");
					return requestStatus;
				}
			}			
		}
		if(dbUtil != null) {		
			BaseConnectionPool pool = null;
			if(dbHelper.getDBProperties() != null) {	
				pool = new BaseConnectionPool(dbHelper.getDBProperties());
			}
			// For EXCLUDE_SELECTION and ALL, the user's picks are swapped for the full object list
			// read from the live source. Under EXCLUDE_SELECTION, anything the user picked is
			// dropped from it. INCLUDE_SELECTION skips this block and keeps the lists built above.
			if(excludeOperation || ignoreOperation) { // EXCLUDE_SELECTION or ALL
				selectedTablesList = new ArrayList<>();
				selectedViewsList = new ArrayList<>();
				selectedSynonymsList = new ArrayList<>();
				selectedObjectsList = new ArrayList<>();	
				// Oracle and Snowflake get a null objects list for loadEnvironment rather than an
				// empty one. It is reset to an empty list after the call so that later adds cannot
				// throw.
				if(dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.ORACLE.name()) || dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()))
					selectedObjectsList = null;				
				// A scan with no saved environment (environmentId <= 0) still needs a system id
				// and a name for loadEnvironment, so -1 and "" are passed.
				if(environment == null) {
					environment = new SMEnvironment();
					environment.setSystemEnvironmentName("");
					environment.setSystemId(-1);
				}
				DBEnvironment tablesEnv;
				try {
				tablesEnv = dbUtil.loadEnvironment(environment.getSystemId(), environment.getSystemEnvironmentName(), _systemManagerUtil.getUserDetails().getUserId(), dbHelper, true, false, pool, selectedTablesList, selectedViewsList, selectedSynonymsList, selectedObjectsList);				
				} finally {
				// The pool exists only to list objects for this load and is shut down once the
				// load returns or fails. The scan below gets dbHelper, not this pool.
				if(pool != null)
					pool.shutdown();		
				}
				if(selectedObjectsList == null)
					selectedObjectsList = new ArrayList<>();
				for(DBSchema schema : tablesEnv.getSchemas().values()) {					
					// getOrDefault covers schemas that the user picked nothing from. All of their
					// objects then count as unselected and are kept under EXCLUDE_SELECTION.
					List<String> tables = dbHelper.getSelectedTables().getOrDefault(schema.getSchemaName(), new ArrayList<>());
					List<String> views = dbHelper.getSelectedViews().getOrDefault(schema.getSchemaName(), new ArrayList<>());
					List<String> synonyms = dbHelper.getSelectedSynonyms().getOrDefault(schema.getSchemaName(), new ArrayList<>());			
					for(DBTable table : schema.getTables(types)) {	
						String objectName = table.getTableName();
						String object = null;
						switch (table.getTableType()) {
						case TABLE:
							// An object is kept when it was not picked (EXCLUDE_SELECTION) or when
							// everything is wanted (ALL). The same rule is applied to views and
							// synonyms below.
							if(!tables.contains(table.getTableNameWithoutSchema()) || ignoreOperation) {
								selectedTablesList.add(objectName);	
								// MySQL keys objects by the plain table name. Other types use
								// "name(schema)", and Snowflake and Databricks put a space before
								// the bracket. The strings have to match those built at the top of
								// the method.
								if(dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.MYSQL.name()) ) {
									object = objectName;									
								} else {
									if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
										object = table.getTableNameWithoutSchema() + "(" + table.getSchemaName() + ")";			
									} else {
										object = table.getTableNameWithoutSchema() + " (" + table.getSchemaName() + ")";
									}
								}							
								
							}
							break;
						case VIEW:
							if(!views.contains(table.getTableNameWithoutSchema()) || ignoreOperation) {
								selectedViewsList.add(objectName);						
								if(dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.MYSQL.name()) ) {
									object = objectName;
								} else {
									if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
										object = table.getTableNameWithoutSchema() + "(" + table.getSchemaName() + ")" + "(VIEW)";
									} else {
										object = table.getTableNameWithoutSchema() + " (" + table.getSchemaName() + ")" + "(VIEW)";
									}
								}
							}
							break;
						case SYNONYM:
							if(!synonyms.contains(table.getTableNameWithoutSchema()) || ignoreOperation) {
								selectedSynonymsList.add(objectName);
								if(dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.MYSQL.name()) ) {
									object = objectName;
								} else {
									if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
										object = table.getTableNameWithoutSchema() + "(" + table.getSchemaName() + ")" + "(SYNONYM)";
									} else {
										object = table.getTableNameWithoutSchema() + " (" + table.getSchemaName() + ")" + "(SYNONYM)";
									}
								}
							}
							break;
						default:
							break;
						}	
						if(object != null)
							selectedObjectsList.add(object);
					}}
				dbHelper.setSelectedTablesList(selectedTablesList);
				dbHelper.setSelectedViewsList(selectedViewsList);
				dbHelper.setSelectedSynonymsList(selectedSynonymsList);
				dbHelper.setSelectedObjectsList(selectedObjectsList);
			}
		} else {
			// A file source has no DBUtil, so the strings built above become the entity names.
			// Empty-schema keys give bare names, while schema keys give names such as "T(S)" that
			// need not match an entity name.
			selectedEntitiesList = new ArrayList<>(selectedObjectsList);
			dbHelper.setSelectedEntities(selectedEntitiesList);	
			// ALL scans every entity, so the entity filter is cleared.
			if(dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.ALL.name())) {
				dbHelper.setSelectedEntities(null);
			} else {
				// Include and exclude scans of a file need at least one entity. An empty selection
				// is rejected before any scan runs.
				if(dbHelper.getSelectedEntities() == null || dbHelper.getSelectedEntities().isEmpty())
					return new RequestStatus(false, "Invalid entities selection");					
				// Under EXCLUDE_SELECTION, the scan runs with no entity filter so that it reads
				// every entity. The selection is put back afterwards, and the excluded ones are
				// removed below.
				if(dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.EXCLUDE_SELECTION.name())) {
					dbHelper.setSelectedEntities(null);
					needToSetEntities = true;
				}
			}			
		}	
		// The one-argument scanEnvironment overload runs only after every list on dbHelper has
		// been set, so the scan sees the final include, exclude or all selection.
		DBEnvironment scannedEnvironment = scanEnvironment(dbHelper);
		if (scannedEnvironment != null) {
			scannedEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());	
			if(needToSetEntities)
				dbHelper.setSelectedEntities(selectedEntitiesList);			
			// When columns are not read and the source is a database with INCLUDE_SELECTION, the
			// scan result is trimmed to the selected names. This holds for the flat table map and
			// for each schema's table, view and synonym maps.
			if(dbUtil != null && !dbHelper.isReadColumns() && dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.INCLUDE_SELECTION.name())) {
				Map<String, DBTable> tableMap = scannedEnvironment.getTableMap();						 		
				// The loop runs over a copy so that entries can be removed from the live map while
				// it is being iterated. Removing through the original's own iterator would throw
				// ConcurrentModificationException.
				Map<String, DBTable> tableMapCopy = new HashMap<>(tableMap);							
				for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
				    String tableName = entry.getKey();
				    DBTable dbTable = tableMap.get(tableName);
				    if(selectedTablesList != null && !selectedTablesList.contains(dbTable.getTableName())) 
				    	tableMap.remove(tableName);	
				}
				for(DBSchema schema : scannedEnvironment.getSchemas().values()) {		
					tableMapCopy = new HashMap<>(schema.getTableMap());						
					for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
					    String tableName = entry.getKey();
					    DBTable dbTable = tableMapCopy.get(tableName);
					    if(selectedTablesList != null && !selectedTablesList.contains(dbTable.getTableName())) 
					    	schema.getTableMap().remove(tableName);	
					}	
					tableMapCopy = new HashMap<>(schema.getViewMap());						
					for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
					    String tableName = entry.getKey();
					    DBTable dbTable = tableMapCopy.get(tableName);
					    if(selectedTablesList != null && !selectedTablesList.contains(dbTable.getTableName())) 
					    	schema.getViewMap().remove(tableName);	
					}
					tableMapCopy = new HashMap<>(schema.getSynonymMap());						
					for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
					    String tableName = entry.getKey();
					    DBTable dbTable = tableMapCopy.get(tableName);
					    if(selectedTablesList != null && !selectedTablesList.contains(dbTable.getTableName())) 
					    	schema.getSynonymMap().remove(tableName);	
					}	
				}				
			}
			if(dbUtil == null) {
				Map<String, DBTable> tableMap = scannedEnvironment.getTableMap();
				
				if(dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.INCLUDE_SELECTION.name())) {
					Map<String, DBTable> tableMapCopy = new HashMap<>(tableMap);						
					for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
						String tableName = entry.getKey();
						DBTable dbTable = tableMap.get(tableName);
						// A JSON root table matches an entity by its table name, and a nested
						// table matches by its declaration path. Every other file type matches by
						// table name.
						if(dbHelper.getDatabaseType().toString().equals("JSON")) {
							if(selectedEntitiesList != null) {
								if(dbTable.isRootTable()) {
									if(!selectedEntitiesList.contains(dbTable.getTableName())) {
										tableMap.remove(tableName);	
									}
								} else {
									if(!selectedEntitiesList.contains(dbTable.getDeclarationPath())) {
										tableMap.remove(tableName);	
									}
								}									
							}
						}  else {					
							if(selectedEntitiesList != null && !selectedEntitiesList.contains(dbTable.getTableName())) {
								tableMap.remove(tableName);	
							}
						}
					}
					for(DBSchema schema : scannedEnvironment.getSchemas().values()) {
						tableMapCopy = new HashMap<>(schema.getTableMap());						
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);
							if(dbHelper.getDatabaseType().toString().equals("JSON")) {
								if(selectedEntitiesList != null) {
									if(dbTable.isRootTable()) {
										if(!selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getTableMap().remove(tableName);	
									} else {
										if(!selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getTableMap().remove(tableName);	
									}
								}
							}  else {							
								if(selectedEntitiesList != null && !selectedEntitiesList.contains(dbTable.getTableName())) 
									schema.getTableMap().remove(tableName);	
							}
						}	
						tableMapCopy = new HashMap<>(schema.getViewMap());						
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);
							if(dbHelper.getDatabaseType().toString().equals("JSON")) {
								if(selectedEntitiesList != null) {
									if(dbTable.isRootTable()) {
										if(!selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getViewMap().remove(tableName);	
									} else {
										if(!selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getViewMap().remove(tableName);	
									}
								}
							}  else {							
								if(selectedEntitiesList != null && !selectedEntitiesList.contains(dbTable.getTableName())) 
									schema.getViewMap().remove(tableName);	
							}							
						}
						tableMapCopy = new HashMap<>(schema.getSynonymMap());						
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);
							if(dbHelper.getDatabaseType().toString().equals("JSON")) {
								if(selectedEntitiesList != null) {
									if(dbTable.isRootTable()) {
										if(!selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getSynonymMap().remove(tableName);	
									} else {
										if(!selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getSynonymMap().remove(tableName);	
									}
								}
							}  else {							
								if(selectedEntitiesList != null && !selectedEntitiesList.contains(dbTable.getTableName())) 
									schema.getSynonymMap().remove(tableName);	
							}							
						}							
					}					
				}		
				// For EXCLUDE_SELECTION, the inclusion test is inverted, so entries whose name or
				// path is in the selection are removed.
				if(dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.EXCLUDE_SELECTION.name())) {
					Map<String, DBTable> tableMapCopy = new HashMap<>(tableMap);						
					for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
						String tableName = entry.getKey();
						DBTable dbTable = tableMap.get(tableName);
						if(dbHelper.getDatabaseType().toString().equals("JSON")) {
							if(selectedEntitiesList != null) {
								if(dbTable.isRootTable()) {
									if(selectedEntitiesList.contains(dbTable.getTableName())) {
										tableMap.remove(tableName);	
									}
								} else {
									if(selectedEntitiesList.contains(dbTable.getDeclarationPath())) {
										tableMap.remove(tableName);	
									}
								}									
							}
						}  else {					
							if(selectedEntitiesList != null && selectedEntitiesList.contains(dbTable.getTableName())) {
								tableMap.remove(tableName);	
							}
						}
					}
					for(DBSchema schema : scannedEnvironment.getSchemas().values()) {
						// For ETL, either from the saved environment or from the request, entities
						// live in the component map rather than the table map, so that map is
						// filtered instead.
						if((environment != null && environment.getDatabaseType().equals("ETL")) || dbHelper.getDatabaseType().toString().equals("ETL")) {
							tableMapCopy = new HashMap<>(schema.getComponentMap());
						} else {
							tableMapCopy = new HashMap<>(schema.getTableMap());	
						}
									
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);							
							if(selectedEntitiesList != null) {
								if((environment != null && environment.getDatabaseType().equals("ETL")) || dbHelper.getDatabaseType().toString().equals("ETL")) {									
									if(selectedEntitiesList.contains(dbTable.getTableName())) {										
										schema.getComponentMap().remove(tableName);											
									}
								} else if(dbHelper.getDatabaseType().toString().equals("JSON")) {
									if(dbTable.isRootTable()) {
										if(selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getTableMap().remove(tableName);	
									} else {
										if(selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getTableMap().remove(tableName);	
									}
								}  else {							
									if(selectedEntitiesList.contains(dbTable.getTableName())) {
										schema.getTableMap().remove(tableName);	
									}
								}							
							}
						}	
						tableMapCopy = new HashMap<>(schema.getViewMap());						
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);
							if(dbHelper.getDatabaseType().toString().equals("JSON")) {
								if(selectedEntitiesList != null) {
									if(dbTable.isRootTable()) {
										if(selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getViewMap().remove(tableName);	
									} else {
										if(selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getViewMap().remove(tableName);	
									}
								}
							}  else {							
								if(selectedEntitiesList != null && selectedEntitiesList.contains(dbTable.getTableName())) 
									schema.getViewMap().remove(tableName);	
							}							
						}
						tableMapCopy = new HashMap<>(schema.getSynonymMap());		
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);
							if(dbHelper.getDatabaseType().toString().equals("JSON")) {
								if(selectedEntitiesList != null) {
									if(dbTable.isRootTable()) {
										if(selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getSynonymMap().remove(tableName);	
									} else {
										if(selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getSynonymMap().remove(tableName);	
									}
								}
							}  else {							
								if(selectedEntitiesList != null && selectedEntitiesList.contains(dbTable.getTableName())) 
									schema.getSynonymMap().remove(tableName);	
							}							
						}
					}			
				}				
				// The filtered flat map is stored back explicitly. The scanned environment's own
				// map may not be the same object.
				scannedEnvironment.setTableMap(tableMap);				
			}	
			// Success is reported only when the scan returned an environment. A null scan result
			// returns the default status from the start of the method.
			requestStatus.setRequestSuccess(true);
			requestStatus.setUserObject(scannedEnvironment);
		}
		return requestStatus;
	}

    public RequestStatus scanIntoEnvironment(int environmentId, DBHelper dbHelper, DBProperties.Operation dbOperation) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
                "com.ads.mm.permission.sm.tabs.sysenv.list.load", _systemManagerUtil.getUserDetails())) {
            // The permission check runs before any argument validation, so a caller without the
            // list-load permission gets a denial even for an invalid id or null helper.
            if (environmentId < 1) {
                return new RequestStatus(false, "Invalid environment Id");
            }
            if (dbHelper == null) {
                return new RequestStatus(false, "Invalid dbHelper object");
            }
            if (dbOperation == null) {
                return new RequestStatus(false, "Invalid dbOperation");
            }
            // A null result from the scan is reported as a failed scan; nothing is saved in that
            // case.
            DBEnvironment scannedEnvironment = scanEnvironmentHelper(environmentId, dbHelper);
            if (scannedEnvironment != null) {
                scannedEnvironment.setValidateData(dbHelper.isValidateData());
                // The save result is returned as is; the summary below is attached even when the
                // save failed.
                RequestStatus requestStatus = saveEnvironment(environmentId, scannedEnvironment, dbHelper, dbOperation);
                HashMap<String, Object> userObject = new HashMap<>();
                // The summary is stored under the "SUMMARY" key as a JSONArray;
                // scanIntoEnvironmentAs reads it back by that key and type.
                if (dbHelper.isGenerateSummary()) {
                    JSONArray resultJson = DatabaseUtil.generateDBEnvironmentSummary(scannedEnvironment);
                    userObject.put("SUMMARY", resultJson);
                    // This replaces any user object the save step set on the status.
                    requestStatus.setUserObject(userObject);
                }
                return requestStatus;
            } else {
                return new RequestStatus(false, "Failed to scan environment");
            }
        } else {
            return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.load");
        }
    }

    private RequestStatus saveEnvironment(int environmentId, DBEnvironment scannedEnvironment, DBHelper dbHelper,
            DBProperties.Operation dbOperation) throws Exception {
        SMEnvironment environment = getEnvironment(environmentId);
        // Environments with status "Passive" are refused before any scanned data is copied onto
        // them. The status must be non-null, since equals is called on it.
        if (environment.getStatus().equals("Passive")) {
            return new RequestStatus(false, "Cannot Scan MetaData on Archived Environment");
        }
        // The stored environment's name, type, system and data steward override whatever the scan
        // produced, so the saved metadata is tied to this environment id.
        scannedEnvironment.setEnvironmentName(environment.getSystemEnvironmentName());
        // The environment type is mapped between the two enums by constant name, so both enums
        // need a constant with the same name.
        scannedEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(environment.getEnvironmentType().name()));
        scannedEnvironment.setDatabseType(environment.getDatabaseType());
        DBSystem dbSystem = new DBSystem(environment.getSystemId());
        dbSystem.setSystemName(environment.getSystemName());
        scannedEnvironment.setSystem(dbSystem);
        scannedEnvironment.setEnvironmentId(environmentId);
        scannedEnvironment.setDataStewardChecked(environment.isDataStewardChecked());
        scannedEnvironment.setDataStewardName(environment.getDataStewardName());
        return updateEnvironmentMetadata(scannedEnvironment, dbOperation, dbHelper);
    }

    public String scanIntoEnvironmentAs(int environmentId, String dbHelperJson, String dbOperation, String outputFormat) {
        JSONObject output = new JSONObject();
        try {

            ObjectMapper mapper = new ObjectMapper();
            DBHelper dBHelper = mapper.readValue(dbHelperJson, DBHelper.class);
            // This goes back through SystemManagerUtil rather than calling scanIntoEnvironment
            // directly, so any handling that class adds around the call also applies here.
            RequestStatus req = _systemManagerUtil.scanIntoEnvironment(environmentId, dBHelper, DBProperties.Operation.getOperationType(dbOperation));
            // Without this, Jackson fails on beans that have no serializable properties, such as a
            // nested user object.
            mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
            String opJSON = mapper.writeValueAsString(req);
            // The user object is cast to HashMap, so a status carrying any other user object type
            // fails here and is reported as an error string.
            HashMap<String, Object> userObj = req.getUserObject() == null ? new HashMap<String, Object>() : (HashMap) req.getUserObject();
            // The summary is a JSONArray, which Jackson does not render as a plain array. It is
            // re-added afterwards so the output holds the array itself.
            JSONArray summaryDetails = (userObj.containsKey("SUMMARY") ? (JSONArray) userObj.get("SUMMARY") : null);
            JSONObject result = new JSONObject(opJSON);
            if (summaryDetails != null) {
                // getJSONObject throws if "userObject" is missing or not an object; that is caught
                // below and becomes the error output.
                JSONObject userObjectJson = result.getJSONObject("userObject");
                userObjectJson.put("SUMMARY", summaryDetails);
            }
            output.put("Output", result);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            ApplicationUtil.putInJSONObject(output, "Output", ex.getMessage());
        }
        // Any format other than "xml", case-insensitive, yields JSON. A null outputFormat throws a
        // NullPointerException here, outside the try block.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }


    /**
     * Builds the config for a new-environment form under a system. It returns a partial JSON
     * object if a JSON or IO error occurs part way; other exceptions, such as a missing form
     * section, are not caught. The isHTML and visibility parameters are not read.
     */
    public JSONObject loadNewDataAssetCofig(int systemId, boolean isHTML, String visibility) {
        JSONObject json = new JSONObject();
        try {
            KeyValueHelper keyValuehelper = new KeyValueHelper();
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectId(systemId + "");
            keyValue.setObjectTypeId(AMMObjectTypes.SM_SYSTEM_ID);
            keyValue.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
            keyValue.setHtml(true);
            // The extended properties are looked up from the parent system at environment level,
            // so the form lists the keys an environment under this system can hold.
            keyValue.setFromParent(true);
            keyValue.setVisibility(1);
            List<KeyValue> allKeyValues = keyValuehelper.getAllKeyValues(keyValue);
            ObjectMapper mapper = new ObjectMapper();

            JSONArray keyvaluesArray = new JSONArray(mapper.writeValueAsString(allKeyValues));
            json.put("extendedProperties", keyvaluesArray);

            //getting environment form
            ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();

            objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            objectScope.setScopeObjectId(String.valueOf(systemId));
            objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_SYSTEM_ID);
            // An empty object id asks for the form scoped to the system rather than to one
            // environment.
            objectScope.setObjectId("");

            ADSFormsHelper formHelper = new ADSFormsHelper();
            formHelper.setUserDetails(_systemManagerUtil.getUserDetails());
            ADSForm adsEnvForm = formHelper.getCustomForm(objectScope, "Environment Properties - Metadata Manager");
            Map<String, Map<String, Map<String, Object>>> formFields = adsEnvForm.getFormFields();
            // This assumes the form has a "com.ads.sm.techprop" section containing datastewardname
            // and productionsystemname fields; a missing entry throws a NullPointerException.
            Map<String, Map<String, Object>> adsEnvTechFieldsMap = formFields.get("com.ads.sm.techprop");
            // The workflow status field is removed so the new-environment form never shows it.
            adsEnvTechFieldsMap.remove("com.ads.mm.stb.workflowstatus");
            Map<String, Object> dataStewardDetails = adsEnvTechFieldsMap.get("com.ads.mm.stb.datastewardname");
            // Option lists are loaded only for visible fields, which avoids the master-data and
            // system queries when the field is hidden.
            if (dataStewardDetails.containsKey("visibility") && (ApplicationUtil.parseBoolean(dataStewardDetails.get("visibility") + ""))) {
                //get data stewards
                LinkedHashMap<String, String> stewards = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "NAME");
                HashMap<String, String> stewardOptions = new HashMap<>();
                // Stewards are offered by name, so each option's value and label are the same
                // name.
                for(String stewardName : stewards.keySet()){
                    stewardOptions.put(stewardName, stewardName);
                }
                dataStewardDetails.put("options", stewardOptions);
                adsEnvTechFieldsMap.put("com.ads.mm.stb.datastewardname", dataStewardDetails);
            }
            Map<String, Object> productionSystemDetails = adsEnvTechFieldsMap.get("com.ads.mm.stb.productionsystemname");
            if (productionSystemDetails.containsKey("visibility") && (ApplicationUtil.parseBoolean(productionSystemDetails.get("visibility") + ""))) {
                // get system details
                SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
                HashMap<String, String> productionsystems = new HashMap<>();
                List<EnvironmentsVo> systemDetails = systemEnvironmentHelper.getAllSystems();
                for (EnvironmentsVo systemDetail : systemDetails) {
                    // Options map system name to system id, so two systems with the same name
                    // leave only the last one seen.
                    productionsystems.put(systemDetail.getSystemName(), systemDetail.getSystemId());
                }
                productionSystemDetails.put("options", productionsystems);
                adsEnvTechFieldsMap.put("com.ads.mm.stb.productionsystemname", productionSystemDetails);
            }

            Map<String, Map<String, Object>> visibleProperties = new LinkedHashMap<>();
            // Only visible fields are passed to the client. The LinkedHashMap keeps the form's
            // field order.
            for (Map.Entry<String, Map<String, Object>> entry : adsEnvTechFieldsMap.entrySet()) {
                String key = entry.getKey();
                Map<String, Object> properties = adsEnvTechFieldsMap.get(key);
                if (properties.containsKey("visibility") && (ApplicationUtil.parseBoolean(properties.get("visibility") + ""))) {
                    if (!properties.containsKey("friendlyName")) {
                        String friendlyName = LanguageUtil.getLangProperty("English_en_US", key);
                        String title = key;
                        // The dotted key becomes an underscore title only when a distinct
                        // translation exists. For example, "com.ads.mm.stb.sysenvname" becomes
                        // "com_ads_mm_stb_sysenvname", the shape saveNewDataAsset reads.
                        if (friendlyName != null && !key.equals(friendlyName)) {
                            title = title.replaceAll("\\.", "_");
                        }
                        // If there is no translation, the raw key is used as the label.
                        if (StringUtils.isEmpty(friendlyName)) {
                            friendlyName = key;
                        }
                        properties.put("title", title);
                        properties.put("friendlyName", friendlyName);
                    }
                    adsEnvTechFieldsMap.put(key, properties);
                    visibleProperties.put(key, properties);
                }
            }
            json.put("techBusinessProperties", new JSONObject(mapper.writeValueAsString(visibleProperties)));

            //get workflow/assignees details
            JSONObject workflowDetails = new JSONObject();
            int parentObjectTypeId = Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID);
            int parentObjectId = systemId;
            int objectTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
            String triggerName = WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE.name();
            WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper();
            JSONObject result = workflowNodeHelper.getAssignedWorkflowDetails(parentObjectId, parentObjectTypeId, objectTypeId, triggerName);
            // Workflow properties are added only when an on-create workflow is assigned. Both
            // NodeId and WFG_ID are then expected, and getInt throws if WFG_ID is absent.
            if (result != null && result.has("NodeId")) {
                workflowDetails.put("NODE_ID", result.getInt("NodeId"));
                workflowDetails.put("WFG_ID", result.getInt("WFG_ID"));
                json.put("workflowProperties", workflowDetails);
            }            
        } catch (JSONException ex) {
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        } catch (IOException ex) {
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }

        return json;
    }

    /**
     * Creates an environment under a system from the form payload. A null datasetDetails throws a
     * NullPointerException, since only systemId is checked first.
     */
    public RequestStatus saveNewDataAsset(int systemId, JSONObject datasetDetails) {
        if (systemId < 1) {
            return new RequestStatus(false, "Invalid System Id");
        }
        if (datasetDetails.has("techProperties")) {
            try {

                SMSystem system = getSystem(systemId);
                if (system == null) {
                    return new RequestStatus(false, "Invalid System Id");
                }
                JSONObject techProperties = datasetDetails.getJSONObject("techProperties");
                // Without an environment name nothing is created, and the call falls through to
                // the generic failure below.
                if (techProperties.has("com_ads_mm_stb_sysenvname")) {
                    SMEnvironment environment = new SMEnvironment();
                    environment.setSystemEnvironmentName(techProperties.getString("com_ads_mm_stb_sysenvname"));
                    if (techProperties.has("com_ads_mm_stb_sysenvnote")) {
                        environment.setEnvironmentNotes(techProperties.getString("com_ads_mm_stb_sysenvnote"));
                    }
                    if (techProperties.has("com_ads_mm_stb_datastewardname")) {
                        environment.setDataStewardName(techProperties.getString("com_ads_mm_stb_datastewardname"));
                    }
                    if (techProperties.has("com_ads_mm_stb_sysenvserplt")) {
                        environment.setServerPlatform(techProperties.getString("com_ads_mm_stb_sysenvserplt"));
                    }
                    if (techProperties.has("com_ads_mm_stb_sysenvserosver")) {
                        environment.setServerOSVersion(techProperties.getString("com_ads_mm_stb_sysenvserosver"));
                    }
                    if (techProperties.has("com_ads_mm_stb_filemgttype")) {
                        environment.setFileManagementSystemType(techProperties.getString("com_ads_mm_stb_filemgttype"));
                    }
                    if (techProperties.has("com_ads_mm_stb_repsysinffileloc")) {
                        environment.setFileLocation(techProperties.getString("com_ads_mm_stb_repsysinffileloc"));
                    }
                    if (techProperties.has("com_ads_mm_stb_productionsystemname")) {
                        environment.setProductionSystemName(techProperties.getString("com_ads_mm_stb_productionsystemname"));
                    }
                    if (techProperties.has("com_ads_mm_stb_productionenvname")) {
                        environment.setProductionEnvironmentName(techProperties.getString("com_ads_mm_stb_productionenvname"));
                    }
                    if (techProperties.has("com_ads_mm_stb_sysenvintendusedesc")) {
                        environment.setIntendedUseDescription(techProperties.getString("com_ads_mm_stb_sysenvintendusedesc"));
                    }
                    if (techProperties.has("com_ads_mm_stb_sysenvtype")) {
                        environment.setSystemEnvironmentType(techProperties.getString("com_ads_mm_stb_sysenvtype"));
                    }
                    if (techProperties.has("com_ads_mm_stb_sysenvapprinst")) {
                        environment.setSpecialApprovalContvyInstructions(techProperties.getString("com_ads_mm_stb_sysenvapprinst"));
                    }
                    if (techProperties.has("com_ads_mm_stb_envversionlabel")) {
                        environment.setVersionLabel(techProperties.getString("com_ads_mm_stb_envversionlabel"));
                    }
                    // When users are to be notified, the environment is first saved as a draft.
                    // The draft flag is cleared later, once the workflow is triggered.
                    if (techProperties.has("com_ads_mm_stb_draft")) {
                        if (datasetDetails.has("userEmailAddresses")) {
                            environment.setDraft(1);
                        } else {
                            environment.setDraft(techProperties.getInt("com_ads_mm_stb_draft"));
                        }
                    }
                    environment.setSystemId(systemId);
                    environment.setSystemName(system.getSystemName());
                    SMEnvironment.DatabaseType databaseType = SMEnvironment.DatabaseType.None;
                    // This key uses dots, unlike the underscore keys above, so the payload has to
                    // send the database type under its dotted name.
                    if (techProperties.has("com.ads.mm.stb.sysenvdbtype")) {
                        databaseType = SMEnvironment.DatabaseType.getDatabaseType(techProperties.getString("com.ads.mm.stb.sysenvdbtype"));
                    }
                    // An absent or unrecognised database type defaults the environment to Excel.
                    if (databaseType.name().equals(SMEnvironment.DatabaseType.None.name())) {
                        environment.setEnvironmentType(SMEnvironment.DatabaseType.Excel);
                        environment.setDatabaseType(SMEnvironment.DatabaseType.Excel.name());
                    } else {
                        environment.setEnvironmentType(databaseType);
                        environment.setDatabaseType(databaseType.name());
                    }
                    RequestStatus requestStatus = createEnvironment(environment);
                    if (requestStatus.isRequestSuccess()) {
                        // On success the user object is taken to be the new environment id as an
                        // Integer.
                        int envId = (Integer) requestStatus.getUserObject();
                        if (datasetDetails.has("extProperties")) {
                            JSONArray extPropsArray = datasetDetails.getJSONArray("extProperties");
                            KeyValueHelper keyValueHelper = new KeyValueHelper(_systemManagerUtil.getUserDetails());
                            if (extPropsArray.length() > 0) {
                                List<LinkedHashMap<String, String>> mapkeyvaluesslist = keyValueHelper.addKeyValues(extPropsArray.toString());
                                for (LinkedHashMap<String, String> keyValueDetails : mapkeyvaluesslist) {
                                    // Each extended property is forced to be new (id 0) with
                                    // preference type 1.
                                    keyValueDetails.put("id", "0");
                                    keyValueDetails.put("pref_type", "1");
                                }
                                // The result of saving the key values replaces the create status,
                                // so a key-value failure is reported even though the environment
                                // already exists.
                                requestStatus = keyValueHelper.addKeyValue(mapkeyvaluesslist, envId + "", AMMObjectTypes.SM_ENVIRONMENT_ID, _systemManagerUtil.getUserDetails().getUserId());
                            }
                        }
                        if ((environment.getDraft() == 1) && (datasetDetails.has("userEmailAddresses"))) {
                            List<String> userEmailsList = null;
                            ObjectMapper mapper = new ObjectMapper();
                            // "userEmailAddresses" must be a JSON array serialized as a string,
                            // not a nested array.
                            userEmailsList = mapper.readValue(datasetDetails.getString("userEmailAddresses"), new TypeReference<List>() {
                            });
                            // With an empty list the environment stays a draft and no workflow is
                            // triggered.
                            if (!userEmailsList.isEmpty()) {
                                SystemEnvironmentDao seDao = new SystemEnvironmentDao();
                                seDao.updateEnvironmentDraftProperty(envId, 0);
                                WorkflowNode wfNode = new WorkflowNode();
                                wfNode.setObjectId(envId);
                                wfNode.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                                // getString throws if "comments" is missing. That failure comes
                                // after the draft flag was cleared and is returned as a failed
                                // request.
                                wfNode.setComments(datasetDetails.getString("comments"));
                                wfNode.setUserEmailAddresses(userEmailsList);
                                TriggerUtil.onTriggerOfDataAsset(wfNode, _systemManagerUtil.getUserDetails().getUserId());
                            }
                        }
                    }
                    return requestStatus;
                }
            } catch (Exception ex) {
                logger.error("Exception Occured: ", ex);
                return new RequestStatus(false, "failed to add new Dataset" + ex.getMessage());
            }
            return new RequestStatus(false, "failed to add new Dataset");
        } else {
            return new RequestStatus(false, "Invalid JSON");
        }
    }

	/**
	 * Applies the "techProperties" fields onto the stored environment, then saves it. Key values
	 * from "extProperties" are saved only after the environment save succeeds. Ids below 1 are
	 * rejected before any lookup.
	 */
	public RequestStatus updateDataAsset(int systemId, int environmentId, JSONObject datasetDetails) {

		if (systemId < 1) {
			return new RequestStatus<>(false, "Invalid System Id");
		} else if (environmentId < 1) {
			return new RequestStatus<>(false, "Invalid Environment Id");
		}

		if (datasetDetails.has("techProperties")) {
			try {
				SMSystem system = getSystem(systemId);
				if (system == null) {
					return new RequestStatus<>(false, "Invalid System Id");
				}
				boolean triggerWorkflow = true;

				JSONObject techProperties = datasetDetails.getJSONObject("techProperties");
				// Only a payload that carries the environment name updates anything. Without that
				// key the method falls through to the generic failure at the end.
				if (techProperties.has("com_ads_mm_stb_sysenvname")) {
					SMEnvironment environment = _systemManagerUtil.getEnvironment(environmentId);
					environment.setSystemEnvironmentName(techProperties
							.getString("com_ads_mm_stb_sysenvname"));
					if (techProperties
							.has("com_ads_mm_stb_sysenvnote"))
						environment.setEnvironmentNotes(techProperties
								.getString("com_ads_mm_stb_sysenvnote"));
					if (techProperties
							.has("com_ads_mm_stb_datastewardname"))
						environment.setDataStewardName(techProperties.getString(
								"com_ads_mm_stb_datastewardname"));
					if (techProperties
							.has("com_ads_mm_stb_sysenvserplt"))
						environment.setServerPlatform(techProperties
								.getString("com_ads_mm_stb_sysenvserplt"));
					if (techProperties
							.has("com_ads_mm_stb_sysenvserosver"))
						environment.setServerOSVersion(techProperties.getString(
								"com_ads_mm_stb_sysenvserosver"));
					if (techProperties
							.has("com_ads_mm_stb_filemgttype"))
						environment.setFileManagementSystemType(techProperties
								.getString("com_ads_mm_stb_filemgttype"));
					if (techProperties
							.has("com_ads_mm_stb_repsysinffileloc"))
						environment.setFileLocation(techProperties
								.getString("com_ads_mm_stb_repsysinffileloc"));
					if (techProperties
							.has("com_ads_mm_stb_productionsystemname"))
						environment.setProductionSystemName(techProperties.getString(
								"com_ads_mm_stb_productionsystemname"));
					if (techProperties
							.has("com_ads_mm_stb_productionenvname"))
						environment.setProductionEnvironmentName(techProperties.getString(
								"com_ads_mm_stb_productionenvname"));
					if (techProperties
							.has("com_ads_mm_stb_sysenvintendusedesc"))
						environment.setIntendedUseDescription(techProperties.getString(
								"com_ads_mm_stb_sysenvintendusedesc"));
					if (techProperties.has("com_ads_mm_stb_sysenvtype"))
						environment.setSystemEnvironmentType(techProperties
								.getString("com_ads_mm_stb_sysenvtype"));
					if (techProperties
							.has("com_ads_mm_stb_sysenvapprinst"))
						environment.setSpecialApprovalContvyInstructions(techProperties.getString(
								"com_ads_mm_stb_sysenvapprinst"));
					if (techProperties
							.has("com_ads_mm_stb_envversionlabel"))
						environment.setVersionLabel(techProperties.getString(
								"com_ads_mm_stb_envversionlabel"));
					if (techProperties
							.has("com_ads_mm_stb_draft")) {
						int draft = techProperties
								.getInt("com_ads_mm_stb_draft");
						// Stays true when no draft key is sent. When the key is sent, the workflow
						// fires only on a move from draft to published: stored 1 and sent 0 fires,
						// stored 0 and sent 0 does not.
						triggerWorkflow = draft == 0 && draft != environment.getDraft();
						environment.setDraft(draft);
					}
					environment.setSystemId(systemId);
					environment.setSystemName(system.getSystemName());
					environment.setEnvironmentId(environmentId);

					// An environment typed None takes its type from its database type. If that is
					// also None, both are set to Excel so the environment always ends up with a
					// concrete type.
					if (environment.getEnvironmentType().name().equals(SMEnvironment.DatabaseType.None.name())) {
						if (SMEnvironment.DatabaseType.getDatabaseType(environment.getDatabaseType()) == SMEnvironment.DatabaseType.None) {
							environment.setDatabaseType(SMEnvironment.DatabaseType.Excel.name());
							environment.setEnvironmentType(SMEnvironment.DatabaseType.Excel);
						} else {
							environment.setEnvironmentType(
									SMEnvironment.DatabaseType.getDatabaseType(environment.getDatabaseType()));
						}
					}
					// The stored password is passed through decrypt before updateEnvironment is
					// called. A null password stays null.
					CryptoLibrary cryptolibrary = new CryptoLibrary();
					environment
							.setDatabasePassword(environment.getDatabasePassword() != null
									? cryptolibrary.decrypt(environment.getDatabasePassword()) : null);
					RequestStatus requestStatus = updateEnvironment(environment);
					if (requestStatus.isRequestSuccess()) {
						int envId = environment.getEnvironmentId();
						if (triggerWorkflow) {
							// The workflow is started under the ON_CREATE trigger type, even
							// though this path updates an existing environment.
							TriggerUtil.onTrigger(envId, ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
									WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,
									_systemManagerUtil.getUserDetails().getUserId());
						}

						if (datasetDetails.has("extProperties")) {
							JSONArray extPropsArray = datasetDetails.getJSONArray("extProperties");
							KeyValueHelper keyValueHelper = new KeyValueHelper(_systemManagerUtil.getUserDetails());
							// An empty array saves nothing. A non-empty one replaces
							// requestStatus, so the caller sees the key-value result rather than
							// the environment result.
							if (extPropsArray.length() > 0) {
								List<LinkedHashMap<String, String>> mapkeyvaluesslist = keyValueHelper
										.addKeyValues(extPropsArray.toString());
								requestStatus = keyValueHelper
										.addKeyValue(mapkeyvaluesslist, envId + "", AMMObjectTypes.SM_ENVIRONMENT_ID,
												_systemManagerUtil.getUserDetails().getUserId());
							}
						}
					}
					return requestStatus;
				}
			} catch (Exception ex) {
				logger.error("Exception Occured: ", ex);
				return new RequestStatus<>(false, "failed to add new Dataset" + ex.getMessage());
			}
			// Reached when techProperties lacks "com_ads_mm_stb_sysenvname".
			return new RequestStatus<>(false, "failed to add new Dataset");
		}
		return new RequestStatus<>(false, "Invalid JSON");
	}

	public List<SMEnvironment> loadDataAssets(int systemId, String visible, LinkedHashMap<String, String> filterColumns,
			boolean fillExtendedProperties, boolean isHTML, boolean isHTMLDisabled, boolean loadWorkflowStatus,
			boolean paginationActive, int pageSize, int startingPosition, boolean loadOnlyInheritedKVs)
			throws DaoException {
		List<SMEnvironment> environments = getEnvironments(systemId, visible, filterColumns, fillExtendedProperties, isHTML,
				isHTMLDisabled, loadWorkflowStatus, paginationActive, pageSize, startingPosition, loadOnlyInheritedKVs);
		return environments;
	}

	/**
	 * Maps search keys that have a database column to that column. A key with an empty value, with
	 * no mapping, or the workflow status key is left out, so the result can be smaller than the
	 * input.
	 */
	private LinkedHashMap getFilterENVKeys(JSONObject searchDetails) throws JSONException {
		LinkedHashMap<String, String> filterColumns = new LinkedHashMap();
		Iterator<String> keys = searchDetails.keys();

		while (keys.hasNext()) {
			String key = keys.next();
			// Request keys use underscores where the language keys use dots, e.g.
			// "com_ads_mm_stb_sysenvname" becomes "com.ads.mm.stb.sysenvname".
			String envKey = key.replaceAll("_", "\\.");
			if (!StringUtils.isEmpty(searchDetails.getString(key))
					&& ApplicationConstants.ENV_LANGUAGE_KEY_DB_COLUMN_MAP.containsKey(envKey)
					&& !envKey.equals("com.ads.mm.stb.workflowstatus")) {
				filterColumns.put(ApplicationConstants.ENV_LANGUAGE_KEY_DB_COLUMN_MAP.get(envKey),
						searchDetails.getString(key));
			}
		}
		return filterColumns;
	}

	/**
	 * The result holds "data", "recordsFiltered", "recordsTotal" and "header". A JSONException,
	 * for example from a missing "sortOn" or "searchDetails", is logged and the partly filled map
	 * is returned.
	 */
	public LinkedHashMap<String, Object> dataAssetsSearch(JSONObject configDetails) throws DaoException {
		LinkedHashMap<String, Object> dataAssets = new LinkedHashMap<>();
		try {
			String visible = (configDetails.has("visible"))
					? configDetails.getString("visible") : "ALL";
			int systemId = (configDetails.has("systemId"))
					? configDetails.getInt("systemId") : -1;
			boolean skipLabels = (configDetails.has("skipLabels"))
					? configDetails.getBoolean("skipLabels") : false;
			boolean fillExtendedProperties = (configDetails.has("fillExtendedProperties"))
					? configDetails.getBoolean("fillExtendedProperties") : true;
			boolean isHTML = (configDetails.has("isHTML"))
					? configDetails.getBoolean("isHTML") : false;
			// This always ends up equal to isHTML.
			boolean isHTMLDisabled = (!isHTML) ? false
					: (configDetails.has("isHTML"))
							? configDetails.getBoolean("isHTML") : false;
			boolean paginationActive = (configDetails.has("paginationActive"))
					? configDetails.getBoolean("paginationActive") : false;
			int pageSize = (configDetails.has("pageSize")) ? configDetails.getInt("pageSize") : 0;
			int startingPosition = (configDetails.has("startingPosition"))
					? configDetails.getInt("startingPosition") : 0;
			// With paging done by the query, a start past the first row is shifted by one before
			// it is passed on.
			if (paginationActive && (startingPosition > 0))
				startingPosition = startingPosition + 1;

			JSONObject searchDetails = configDetails.getJSONObject("searchDetails");
			boolean loadOnlyInheritedKVs = true;
			boolean loadWorkflowStatus = true;
			LinkedHashMap<String, String> filterColumns = new LinkedHashMap<>();
			if (searchDetails.length() > 0) {
				filterColumns = getFilterENVKeys(searchDetails);
				// some search keys cannot be filtered in the database, so filter and page in memory
				if (!(filterColumns.size() == searchDetails.length())) {
					paginationActive = false;
				}
			}
			int count = 0;
			List<SMEnvironment> environments = loadDataAssets(systemId, visible, filterColumns, fillExtendedProperties,
					isHTML, isHTMLDisabled, loadWorkflowStatus, paginationActive, pageSize, startingPosition,
					loadOnlyInheritedKVs);
			// Index of the page to take from the in-memory partitions, e.g. startingPosition 20
			// with pageSize 10 gives page 2, the third page.
			int pageId = (pageSize != 0) ? startingPosition / pageSize : 0;

			LinkedList<Map<String, Object>> headerList = new LinkedList<>();
			LinkedHashMap<String, Map<String, Object>> headerArray = new LinkedHashMap();
			LinkedList<LinkedHashMap<String, Object>> filteredDataArray = new LinkedList();
			LinkedHashMap<String, Map<String, Object>> keyValuesArray = new LinkedHashMap<>();
			LinkedHashMap<Integer, LinkedHashMap<String, Map<String, Object>>> headerArrayBySystemId = new LinkedHashMap<>();
			LinkedHashMap<String, String> keyValuesHeader = new LinkedHashMap<>();
			// First pass collects the union of extended-property keys across all rows. Every row
			// then carries the same key columns, with "" where a row has no value.
			for (SMEnvironment environment : environments) {
				if (environment.getExtendedProperties() != null) {
					List<KeyValue> extendedProperties = environment.getExtendedProperties();
					for (KeyValue extendedProperty : extendedProperties) {
						if (skipLabels && KeyValue.UIType.LABEL == extendedProperty.getUIType()) {
							continue;
						}
						if (keyValuesHeader.containsKey(extendedProperty.getKey())) {
							continue;
						}
						keyValuesHeader.put(extendedProperty.getKey(), "");
					}
				}
			}
			int serialNumber = 1;
			for (SMEnvironment environment : environments) {
				// Headers are loaded once per system id and reused. After the loop, headerArray
				// holds the header of the last row's system. With no rows it stays the empty map
				// created above.
				if (headerArrayBySystemId.containsKey(environment.getSystemId())) {
					headerArray = headerArrayBySystemId.get(environment.getSystemId());
				} else {
					headerArray = new LinkedHashMap<>(getDataAssetHeader(environment.getSystemId()));
					headerArrayBySystemId.put(environment.getSystemId(), headerArray);
				}
				int headerSize = headerArray.size();
				LinkedHashMap<String, Object> envdetails = new LinkedHashMap<>();
				envdetails.put("com_ads_stb_asset_search_header_sno",
						serialNumber);
				envdetails.put("com_ads_mm_stb_draft",
						environment.getDraft());
				formatDataAssetObjectDetails(headerArray, environment, ApplicationConstants.FIELD_NAME_MAP, envdetails);

				// Blank placeholders go in first and are overwritten below by this row's own
				// values.
				envdetails.putAll(keyValuesHeader);

				if (environment.getExtendedProperties() != null) {

					List<KeyValue> extendedProperties = environment.getExtendedProperties();
					for (KeyValue extendedProperty : extendedProperties) {
						if (skipLabels && KeyValue.UIType.LABEL == extendedProperty.getUIType()) {
							continue;
						}
						if (!keyValuesArray.keySet().contains(extendedProperty.getKey())) {
							LinkedHashMap<String, Object> keyValue = new LinkedHashMap<>();
							keyValue.put("title", extendedProperty.getKey());
							keyValue.put("friendlyName", extendedProperty.getKey());
							keyValue.put("visibility", extendedProperty.getVisibility());
							// Extended-property columns are ordered after the fixed header
							// columns.
							keyValue.put("order", headerSize + extendedProperty.getOrder());
							keyValuesArray.put(extendedProperty.getKey(), keyValue);
						}
						envdetails.put(extendedProperty.getKey(), extendedProperty.getValue());
					}

				}
				// A row passes only if every search key is present in it and its value contains
				// the searched text, ignoring case. The "Workflow In-progress" and "ASDRAFT"
				// branches accept the row at once and skip the remaining keys. A key missing from
				// the row rejects it.
				boolean validObj = true;
				if (searchDetails.length() > 0) {
					Iterator<String> keys = searchDetails.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						String value = searchDetails.getString(key) == null ? "" : searchDetails.getString(key);

						if (envdetails.containsKey(key)
								&& ((String) envdetails.getOrDefault(key, "")).toUpperCase().contains(value.toUpperCase())) {
							continue;
						} else if (envdetails.containsKey(key) && !"".equals(envdetails.getOrDefault(key, ""))
								&& !"PUBLISHED".equalsIgnoreCase((String) envdetails.getOrDefault(key, ""))
								&& "Workflow In-progress".equalsIgnoreCase((String) value.toUpperCase())
								&& environment.getDraft() == 0 && !"-NA-".equals(envdetails.getOrDefault(key, ""))) {
							validObj = true;
							break;
						} else if (envdetails.containsKey(key)
								&& "ASDRAFT".equalsIgnoreCase((String) value.toUpperCase()) && environment.getDraft() == 1) {
							validObj = true;
							break;
						} else {
							validObj = false;
							break;
						}
					}
				}
				if (validObj) {
					filteredDataArray.add(envdetails);
					serialNumber = serialNumber + 1;
				} else {
					// Rejected rows are dropped. Serial numbers are assigned again after sorting.
					envdetails.remove("com_ads_stb_asset_search_header_sno");
				}
			}

			// "sortOn" must be present, otherwise getString throws and the search ends early.
			// Sorting runs only when it is non-empty.
			String sortOn = configDetails.getString("sortOn");
			String sortType = (configDetails.getString("sortType") == null) ? "asc"
					: configDetails.getString("sortType");
			boolean ascendingOrder = sortType.equals("asc") ? true : false;
			if (!StringUtils.isEmpty(sortOn)) {
				filteredDataArray = sortObjects(filteredDataArray, sortOn, ascendingOrder);
			}
			// Numbering continues from the requested start so serial numbers stay continuous
			// across pages. A start of 0 numbers from 1.
			serialNumber = startingPosition == 0 ? 1 : startingPosition;
			for (LinkedHashMap<String, Object> linkedHashMap : filteredDataArray) {
				linkedHashMap.put("com_ads_stb_asset_search_header_sno",
						serialNumber++);

			}
			// Lists.partition needs a positive pageSize, so callers must send one. When the query
			// already paged the rows, the first partition is the page. In-memory filtering takes
			// partition pageId, which must exist.
			List<List<LinkedHashMap<String, Object>>> subSets = Lists.partition(filteredDataArray, pageSize);
			List<LinkedHashMap<String, Object>> dataList = new LinkedList<>();
			if (!subSets.isEmpty()) {
				if (!(searchDetails.length() > 0))
					dataList = subSets.get(0);
				else if (!(filterColumns.size() == searchDetails.length())) {
					dataList = subSets.get(pageId);
				} else {
					dataList = subSets.get(0);
				}
			}
			// With in-memory filtering the total is the number of rows that passed. Otherwise the
			// database is asked for the count.
			if ((searchDetails.length() > 0) && !(filterColumns.size() == searchDetails.length())) {
				count = filteredDataArray.size();
			} else
				count = getEnvironmentsCount(systemId, visible, filterColumns, fillExtendedProperties, isHTML, isHTMLDisabled,
						loadWorkflowStatus, paginationActive, pageSize, startingPosition, loadOnlyInheritedKVs);
			dataAssets.put("data", dataList);
			dataAssets.put("recordsFiltered", count);
			dataAssets.put("recordsTotal", count);
			headerArray.putAll(keyValuesArray);
			for (Map.Entry<String, Map<String, Object>> entry : headerArray.entrySet()) {
				String headerKey = entry.getKey();
				Map<String, Object> headerProperties = headerArray.get(headerKey);
				// Internal field metadata is stripped so only display properties reach the
				// response.
				headerProperties.remove("regularExpression");
				headerProperties.remove("defaultValue");
				headerProperties.remove("uiType");
				headerProperties.remove("systemBased");
				headerProperties.remove("mandatory");
				headerProperties.remove("fieldType");
				headerProperties.remove("processingOrder");
				headerProperties.remove("fieldLength");
				if (!headerProperties.containsKey("friendlyName")) {
					String friendlyName = LanguageUtil.getLangProperty("English_en_US", headerKey);
					if (!keyValuesArray.containsKey(headerKey)) {
						// Fixed header keys are rewritten to underscores to match the row keys.
						// Extended-property keys keep their form.
						headerKey = headerKey.replaceAll("\\.", "_");
					}
					// Falls back to the key itself when no English label exists.
					if (StringUtils.isEmpty(friendlyName)) {
						friendlyName = headerKey;
					}
					headerProperties.put("title", headerKey);
					headerProperties.put("friendlyName", friendlyName);
				}
				headerList.add(headerProperties);
			}

			dataAssets.put("header", headerList);

		}

		catch (JSONException ex) {
			logger.error("Exception Occured: ", ex);
		}
		return dataAssets;
	}

	/**
	 * Copies into envdetails each header field that FIELD_NAME_MAP links to an environment
	 * property. It reads the properties by name from the environment serialized to JSON. Null
	 * values become "". Errors are logged, and the fields set so far are kept.
	 */
	private LinkedHashMap<String, Object> formatDataAssetObjectDetails(
			LinkedHashMap<String, Map<String, Object>> headerArray, SMEnvironment environment,
			Map<String, String> FIELD_NAME_MAP, LinkedHashMap<String, Object> envdetails) {
		try {

			ObjectMapper mapper = new ObjectMapper();
			String enviString = mapper.writeValueAsString(environment);

			JSONObject envJson = new JSONObject(enviString);

			for (String headerKey : headerArray.keySet()) {

				if (FIELD_NAME_MAP.get(headerKey) != null && envJson.has(FIELD_NAME_MAP.get(headerKey))) {
					// Row keys use underscores where the header keys use dots.
					envdetails.put(headerKey.replaceAll("\\.", "_"), envJson.isNull(FIELD_NAME_MAP.get(headerKey)) ? ""
							: envJson.get(FIELD_NAME_MAP.get(headerKey)));
				}
			}
			// Every row carries the environment id under "SCE_ID", even when no header matched.
			envdetails.put("SCE_ID", environment.getEnvironmentId());

		} catch (Exception ex) {
			logger.error("Exception Occured: ", ex);
		}
		return envdetails;
	}

	/**
	 * To sort objects.
	 *
	 * @param dataArray      rows to sort
	 * @param fieldName      field name
	 * @param ascendingOrder order of sort
	 */
	private LinkedList<LinkedHashMap<String, Object>> sortObjects(LinkedList<LinkedHashMap<String, Object>> dataArray,
			final String fieldName, final boolean ascendingOrder) {

		try {
			// Values are compared as strings, so numbers sort by text: "10" comes before "9". A
			// missing or null value sorts as "". The list is sorted in place and also returned.
			Collections.sort(dataArray, new Comparator<LinkedHashMap<String, Object>>() {
				public int compare(LinkedHashMap<String, Object> a, LinkedHashMap<String, Object> b) {
					String valA = "";
					String valB = "";

					try {
						valA = String.valueOf((a.get(fieldName) == null) ? "" : a.get(fieldName));
						valB = String.valueOf((b.get(fieldName) == null) ? "" : b.get(fieldName));
					} catch (Exception e) {
						e.printStackTrace();
						logger.error("Exception Occured: ", e);
					}

					if (ascendingOrder) {
						return (valA.compareTo(valB));
					} else {
						return (valB.compareTo(valA));
					}

				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Exception Occured: ", ex);
		}
		return dataArray;
	}

    private Map<String, Map<String, Object>> getDataAssetHeader(int systemId) {

        ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
        scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
        scope.setScopeObjectId(systemId + "");
        scope.setScopeObjectTypeId(AMMObjectTypes.SM_SYSTEM_ID);
        ADSFormsHelper formsHelper = new ADSFormsHelper();
        ADSForm adsForm = formsHelper.getCustomForm(scope, "Environment Properties - Metadata Manager");
        Map<String, Map<String, Map<String, Object>>> formMap = adsForm.getFormFields();
        Map<String, Map<String, Object>> adsDataAssetsTechFields = formMap.get("com.ads.sm.techprop");
        Map<String, Map<String, Object>> keyTech = new LinkedHashMap<>();
        LinkedHashMap<String, Object> snoKey = new LinkedHashMap<>();
        snoKey.put("visibility", true);
        snoKey.put("order", 1);
        keyTech.put("com.ads.stb.asset.search.header.sno", snoKey);
        LinkedHashMap<String, Object> workflowstatusKey = new LinkedHashMap<>();
        workflowstatusKey.put("visibility", true);
        workflowstatusKey.put("order", 4);
        int counter = 1;
        for (Map.Entry<String, Map<String, Object>> entry : adsDataAssetsTechFields.entrySet()) {
            String key = entry.getKey();
            Map<String, Object> map = adsDataAssetsTechFields.get(key);
            if (ApplicationConstants.FIELD_NAME_MAP.containsKey(key) && map.containsKey("visibility") && ApplicationUtil.parseBoolean(map.get("visibility") + "") && !key.equals("com.ads.mm.stb.sysname")) {
                if (counter == 3) {
                    keyTech.put("com.ads.mm.stb.workflowstatus", workflowstatusKey);
                }
                keyTech.put(key, adsDataAssetsTechFields.get(key));
                counter++;
            }
        }
        return keyTech;
    }

    public RequestStatus exportEnvironment(int environmentId, APIConstants.FileExtension fileExtension) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.exportenvironment", _systemManagerUtil.getUserDetails())) {
            RequestStatus requestStatus = new RequestStatus();
            FileOutputStream fos = null;
            try {
                if (environmentId < 1) {
                    requestStatus = new RequestStatus(false, "Invalid environment Id");
                    return requestStatus;
                }
                SMEnvironment environment = getEnvironment(environmentId);
                if (environment == null) {
                    requestStatus = new RequestStatus(false, "Invalid environment Id");
                    return requestStatus;
                }

                /*  Checking for the Extensions of params Given, Like XML,AMP,ZIP  */
                if (!fileExtension.equals(APIConstants.FileExtension.AMP) && !fileExtension.equals(APIConstants.FileExtension.ZIP) && !fileExtension.equals(APIConstants.FileExtension.XML)) {
                    requestStatus = new RequestStatus(false, "Invalid FileExtension only XML, AMP and ZIP files are allowed");
                    return requestStatus;
                }
                /*  Exporting the  Environment to XML  */
                requestStatus = exportEnvironmentHelper(environmentId);

                /*  if Environment is Exported Successfully ,Compressing the File based on Extension.*/
                if (requestStatus.isRequestSuccess()) {
                    requestStatus.setStatusMessage("Environment Exported Successfully");
                    String outputFile = "";
                    if (!fileExtension.equals(APIConstants.FileExtension.AMP) && !fileExtension.equals(APIConstants.FileExtension.ZIP)) {
                        outputFile = (String) requestStatus.getUserObject();
                    } else {
                        File inputFile = new SaferFile((String) requestStatus.getUserObject());
                        String fileName = inputFile.getName();
                        String tempFileExtension = fileExtension.equals(APIConstants.FileExtension.AMP) ? ".amp" : ".zip";
                        outputFile = inputFile.getParent() + ApplicationUtil.AMM_FILE_SEPERATOR + fileName.substring(0, fileName.indexOf(".")) + tempFileExtension;
                        try {
                            new File(outputFile).getCanonicalPath();
                        } catch (IOException ex) {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusMessage("Environment Export Failed. Folder Name or File name is too large to create.");
                            requestStatus.setUserObject("");
                            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                            return requestStatus;
                        }
                        fos = new FileOutputStream(outputFile);
                        ZipOutputStream zipOs = new ZipOutputStream(fos);
                        ZipEntry zipEntry = new ZipEntry(inputFile.getName());
                        zipOs.putNextEntry(zipEntry);

                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(inputFile);
                            byte[] buf = new byte[1024];
                            int bytesRead;

                            while ((bytesRead = fis.read(buf)) > 0) {
                                zipOs.write(buf, 0, bytesRead);
                            }
                        } catch (Exception e) {
                            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", e);
                        } finally {
                            zipOs.closeEntry();
                            ApplicationUtil.closeOutputStream(zipOs);
                            fos.close();
                            ApplicationUtil.closeInputStream(fis);
                        }
                    }
                    // Convert the output file to a path relative to the documents folder.
                    outputFile = ApplicationUtil.getDocumentRelativePath(outputFile);
                    requestStatus.setUserObject((Object) outputFile);
                }
            } catch (Exception ex) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
                LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                    }
                }
            }
            return requestStatus;
        } else {
            return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.exportenvironment");
        }
    }

    public RequestStatus exportEnvironmentHelper(int environmentId) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            SMEnvironment environment = getEnvironmentById(environmentId);
            if (environment != null) {
                SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
                sysEnvHelper.fillMetadata(environment.getEnvironmentId(), environment, false, null);
                String fileName = environment.getSystemEnvironmentName().trim();
                fileName = fileName.replaceAll("/", "");
                Timestamp timeStamp = new Timestamp(new Date().getTime());
                String filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "System Manager" + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "exportSMEnvironment" + ApplicationUtil.AMM_FILE_SEPERATOR + fileName
                        + ApplicationUtil.AMM_FILE_SEPERATOR;

                File file = new SaferFile(filePath);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        logger.debug("Failed to create directory");
                    }
                }
                fileName = fileName + "_" + timeStamp.getTime() + ".xml";
                filePath = filePath + fileName;

                KeyValueHelper keyValueHelper = new KeyValueHelper();
                for (SMSchema eachSchema : environment.getSchemas()) {
                    for (SMTable smTable : eachSchema.getAllTables()) {
                        try {
                            // Fetch the extended properties of Table
                            KeyValue keyValue = new KeyValue();
                            keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
                            keyValue.setObjectId(String.valueOf(smTable.getSTMId()));
                            keyValue.setFromParent(true);
                            List<KeyValue> tablesExtendedProps = keyValueHelper.getAllKeyValues(keyValue);
                            smTable.setExtendedProperties(tablesExtendedProps);
                            Collection<SMColumn> columns = smTable.getColumns();
                            for (SMColumn smColumn : columns) {
                                // Fetch the extended properties of Column
                                keyValue = new KeyValue();
                                keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
                                keyValue.setObjectId(String.valueOf(smColumn.getSTCMId()));
                                keyValue.setFromParent(true);
                                List<KeyValue> columnExtendedProps = keyValueHelper.getAllKeyValues(keyValue);
                                smColumn.setExtendedProperties(columnExtendedProps);
                            }

                        } catch (Exception ex) {
                            logger.error("Exception Occured: ", ex);
                        }
                    }
                }

                //Checking Directory Name is too long
                try {
                    new File(filePath).getCanonicalPath();
                } catch (IOException ex) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Environment Export Failed. Folder Name or File name is too large to create.");
                    requestStatus.setUserObject("");
                    logger.error("Exception Occured in exportSpecificationTemplate method ", ex);
                    return requestStatus;
                }
                SMXMLUtil.saveEnvironment(environment, filePath);
                requestStatus.setRequestSuccess(true);
                requestStatus.setUserObject(filePath);

            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (DaoException e) {
            logger.error("Exception Occured in exportSpecificationTemplate method ", e);
        } catch (Exception e) {
            logger.error("Exception Occured in exportSpecificationTemplate method ", e);
        }
        return requestStatus;
    }

    public RequestStatus importEnvironment(int environmentId, DBHelper dBHelper, DBProperties.Operation operation, APIConstants.FileExtension fileExtension) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.importenvironment", _systemManagerUtil.getUserDetails())) {
            RequestStatus requestStatus = new RequestStatus();
            File import_export_environment = null;
            try {
//              Validating the parameters given.
                if (environmentId < 1) {
                    return new RequestStatus(false, "Invalid environment Id");
                }

                if (dBHelper == null) {
                    return new RequestStatus(false, "Invalid dbHelper object");
                }

                if (operation == null) {
                    return new RequestStatus(false, "Invalid dbOperation");
                }
                String filePath = dBHelper.getFilePath();

                if ("".equals(filePath) || filePath == null) {
                    return new RequestStatus(false, "File path is mandatory in dbHelper object");
                }

                String exatfileExtension = ApplicationUtil.getFileExtension(filePath);
                if (!exatfileExtension.equalsIgnoreCase(fileExtension.toString())) {
                    return new RequestStatus(false, "Given fileExtension  doesn't matched with the file provided.");
                }

                SMEnvironment environment = getEnvironment(environmentId);

                if (environment == null) {
                    return new RequestStatus(false, "Invalid environment Id");
                }
                if(environment.getStatus().equals("Passive")){
                    requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Cannot Import On Archived Environment");
                return requestStatus;
                }

                APIConstants.FilePathType filePathType = dBHelper.getFilePathType();
                if (filePathType == APIConstants.FilePathType.RELATIVE) {
                    filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
                }
//              Extentions of Files uploaded 
                if (fileExtension.equals(APIConstants.FileExtension.AMP) || fileExtension.equals(APIConstants.FileExtension.ZIP)) {
                    File extrationPath = new SaferFile(filePath);
                    import_export_environment = new SaferFile(extrationPath.getParent() + ApplicationUtil.AMM_FILE_SEPERATOR + extrationPath.getName().substring(0, extrationPath.getName().lastIndexOf('.')));
                    ApplicationUtil.unzip(new SaferFile(filePath), import_export_environment);
                    File[] listFiles = import_export_environment.listFiles();
                    if (listFiles != null) {
                        for (File file : listFiles) {
                            String fileName = file.getName();
                            String type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                            if (!file.isDirectory() && type.equalsIgnoreCase("xml")) {
                                requestStatus = importEnvironmentHelper(environmentId, file.getPath(), operation, dBHelper);
                            }
                        }
                    }
                } else {
                    requestStatus = importEnvironmentHelper(environmentId, filePath, operation, dBHelper);
                }
            } catch (Exception ex) {
                if (ex instanceof FileNotFoundException) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("The system cannot find the file specified");
                    requestStatus.setStatusDescription(ex.getMessage());
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage(ex.getMessage());
                    requestStatus.setStatusDescription(ex.getMessage());
                }
                logger.error(ex.getMessage(), ex);
            } finally {
                if (requestStatus.isRequestSuccess() && import_export_environment != null) {
                    ApplicationUtil.deleteFolder(import_export_environment.getPath());
                }
            }
            return requestStatus;
        } else {
            return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.importenvironment");
        }
    }

	public RequestStatus importEnvironmentHelper(int environmentId, String filePath, DBProperties.Operation operation,
			DBHelper dBHelper) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			File file = new SaferFile(filePath);
			if (!file.exists() || file.isDirectory()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Given file does not exists");
				return requestStatus;
			}
			List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
			if (whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath))) {
				return new RequestStatus(false, "Invalid File Format.");
			}
			LinkedHashMap<String, String> fileFormats = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			// Extensions listed in the UPLOADDOCUMENT_FILE_EXTENSION master are rejected even when
			// the whitelist above accepted them. A null whitelist or master skips that check.
			if (fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(filePath))) {
				return new RequestStatus(false, "Invalid File Format.");
			}
			// The stored environment supplies the database type used to parse the file and the
			// system and environment names for the form.
			SMEnvironment sme = this.getEnvironment(environmentId);

			SMEnvironment environment = SMXMLUtil.loadEnvironmentNew(filePath, true, new ArrayList<>(),
					this._systemManagerUtil.getUserDetails().getUserId(), sme.getDatabaseType());

			SystemEnvironmentForm environmentForm = new SystemEnvironmentForm();
			environmentForm.setSystemId(sme.getSystemId() + "");
			environmentForm.setSce_id(environmentId);

			environmentForm.setSystemName(sme.getSystemName());
			environmentForm.setSysEnvironmentName(sme.getSystemEnvironmentName());

			environmentForm.setDataBaseType(sme.getDatabaseType());

			List<String> tableNames = environment.getTables().stream().map(table -> table.getTableName())
					.collect(Collectors.toList());
			List<String> metadataSelectionList = new ArrayList<String>();

			// An input with no tables fails before any save. ETL environments call them Components
			// in the message.
			if (tableNames.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				String tableType = sme.getDatabaseType().equals("ETL") ? "Components" : "Tables";
				requestStatus.setStatusMessage(tableType + " does not exists in the given input file");
				return requestStatus;
			}

			// "schema.table" is selected as "table (schema)"
			tableNames.stream().forEach(tableName -> {
				String schemaName = "";
				String tabName = "";
				if (tableName.contains(".")) {
					schemaName = tableName.substring(0, tableName.indexOf("."));
					tabName = tableName.substring(tableName.indexOf(".") + 1, tableName.length());
					metadataSelectionList.add(tabName.concat(" (").concat(schemaName).concat(")"));
				} else {
					metadataSelectionList.add(tableName);
				}
			});

			boolean freshUpload = false;
			boolean insertMode = false;
			boolean appendMode = false;
			boolean updateExisting = false;
			// Only FRESH_UPLOAD sets freshUpload, only UPDATE_APPEND sets updateExisting, and only
			// UPDATE_APPEND_INVALIDATE sets appendMode. APPEND and any other operation leave all
			// four flags false, and insertMode stays false for every operation.
			switch (operation) {
			case FRESH_UPLOAD:
				freshUpload = true;
				break;
			case UPDATE_APPEND:
				appendMode = false;
				updateExisting = true;
				break;
			case APPEND:
				insertMode = false;
				break;
			case UPDATE_APPEND_INVALIDATE:
				appendMode = true;
				break;
			default:
				break;
			}
			DBEnvironment dbenvironment = new SystemEnvironmentHelper().getMetadataFromFile(filePath, environmentForm,
					metadataSelectionList, false, true, dBHelper.isParseHiveComplexDataType(),
					this._systemManagerUtil.getUserDetails().getUserId());

			// Steward details are copied only when the stored environment has the steward flag
			// set.
			if (sme.isDataStewardChecked()) {
				dbenvironment.setDataStewardName(sme.getDataStewardName());
				dbenvironment.setDataStewardChecked(sme.isDataStewardChecked());
			}
			dbenvironment.setValidateData(dBHelper.isValidateData());
			dbenvironment.setEnvironmentId(sme.getEnvironmentId());
			// Names are compared case-insensitively. Any other type keeps whatever environment
			// type the file parse produced.
			if (dbenvironment.getDatabseType().equalsIgnoreCase("SqlServerWindows")) {
				dbenvironment.setEnvironmentType(DBEnvironment.DatabaseType.SqlServerWindows);
			} else if (dbenvironment.getDatabseType().equalsIgnoreCase("Hortonworks")) {
				dbenvironment.setEnvironmentType(DBEnvironment.DatabaseType.BigDataHortonWorks);
			} else if (dbenvironment.getDatabseType().equalsIgnoreCase("Cloudera")) {
				dbenvironment.setEnvironmentType(DBEnvironment.DatabaseType.BigDataCloudera);
			} else if (dbenvironment.getDatabseType().equalsIgnoreCase("MapR")) {
				dbenvironment.setEnvironmentType(DBEnvironment.DatabaseType.BigDataMapR);
			}
			DBOperationHelper _dbHelper = MetaDataLoader.saveEnvironment(freshUpload, appendMode, insertMode,
					dbenvironment, false, updateExisting, dBHelper, false);

			HashMap<String, Object> userObject = new HashMap<String, Object>();
			// The summary is attached whether or not the save below succeeds.
			if (dBHelper.isGenerateSummary()) {
				JSONArray resultJson = DatabaseUtil.generateDBEnvironmentSummary(dbenvironment);
				userObject.put("SUMMARY", resultJson);
				requestStatus.setUserObject(userObject);
			}

			if (_dbHelper.isSuccessful()) {
				SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
				environmentHelper.setUserDetails(this._systemManagerUtil.getUserDetails());
				boolean updateMetadataProperties = false;
				environmentHelper.saveProperties(sme.getSystemId(), dbenvironment,
						this._systemManagerUtil.getUserDetails().getUserId(), filePath, insertMode, updateExisting,
						appendMode, freshUpload, false, false, true, false, updateMetadataProperties);
				environmentHelper.insertBusinessTermIdsByPath(dbenvironment, appendMode, updateExisting);
				// The names are copied into final locals so the anonymous Runnable can capture
				// them.
				final String syncSystemName = environmentForm.getSystemName();
				final String syncSystemEnvironmentName = environmentForm.getSysEnvironmentName();
				// Source and target metadata sync runs on a separate thread after the save. It may
				// still be running when the reply is sent, and its failures are only logged, never
				// reflected in requestStatus.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							MetaDataLoader.autoUpdateSourceMetadata(syncSystemName, syncSystemEnvironmentName);
							MetaDataLoader.autoUpdateTargetMetadata(syncSystemName, syncSystemEnvironmentName);
						} catch (Exception ex) {
							logger.error(ex.getMessage(), ex);
						}
					}

				}).start();

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Environment Imported Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(_dbHelper.getMessage());
				requestStatus.setStatusDescription(_dbHelper.getMessage());
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			requestStatus.setStatusDescription(ex.getMessage());
			logger.error(ex.getMessage(), ex);
		}
		return requestStatus;
	}

	/**
	 * Exports and wraps the result as {"Output": ...}. On an exception the error is logged and
	 * only {} is returned, or its XML form.
	 */
	public String exportEnvironmentAs(int environmentId, String fileExtension, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus req = exportEnvironment(environmentId,
					APIConstants.FileExtension.getFileExtension(fileExtension));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception ex) {
			logger.error("Exception Occured: ", ex);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * dbHelperObjJson must map onto DBHelper. Parse or import errors are logged and leave Output
	 * absent.
	 */
	public String importEnvironmentAs(int environmentId, String dbHelperObjJson, String dbOperation,
			String fileExtension, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			DBHelper dBHelper = (DBHelper) mapper.readValue(dbHelperObjJson, DBHelper.class);
			RequestStatus req = importEnvironment(environmentId, dBHelper,
					DBProperties.Operation.getOperationType(dbOperation),
					APIConstants.FileExtension.getFileExtension(fileExtension));
			// Lets beans with no serializable properties be written instead of failing the whole
			// reply.
			mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
			String opJSON = mapper.writeValueAsString(req);

			HashMap<String, Object> userObj = req.getUserObject() == null ? new HashMap<String, Object>()
					: (HashMap<String, Object>) req.getUserObject();

			// The SUMMARY entry in the serialized userObject is replaced with the original
			// JSONArray held in the RequestStatus.
			JSONArray summaryDetails = (userObj.containsKey("SUMMARY") ? (JSONArray) userObj.get("SUMMARY") : null);
			JSONObject result = new JSONObject(opJSON);

			if (summaryDetails != null) {
				JSONObject userObjectJson = result.getJSONObject("userObject");
				userObjectJson.put("SUMMARY", summaryDetails);
			}
			output.put("Output", result);
		} catch (Exception ex) {
			logger.error("Exception Occured: ", ex);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Checks run in order: id, description, label characters, label length, description length,
	 * then permission. The first failure is returned.
	 */
	public RequestStatus versionEnvironment(int environmentId, String changeDescription, String versionLabel) {
		RequestStatus requestStatus = new RequestStatus();

		// Ids below 1 are rejected before any lookup.
		if (environmentId < 1) {
			return new RequestStatus(false, "Environment Id is Mandatory");
		}

		if (StringUtils.isEmpty(changeDescription)) {
			return new RequestStatus(false, "Change Description is Mandatory");
		}
		// The label is tested with matches(), so it is refused here only when every character
		// falls outside the class. An empty label has no characters to match and passes.
		String versionLabelChars = "[^\\p{L}\\p{M}\\p{N}%-_.\\s]+";
		Pattern pattern = Pattern.compile(versionLabelChars);
		Matcher matcher = pattern.matcher(versionLabel);
		if (matcher.matches()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(
					"Version Label will not allow special characters except hyphen(-) underscore(_) and dot(.)");
			return requestStatus;
		}
		// Limits are 50 characters for the label and 4000 for the description.
		if (versionLabel.length() > 50) {
			return new RequestStatus(false, "Version Label will not allow more than 50 characters");
		}
		if (changeDescription.length() > 4000) {
			return new RequestStatus(false, "ChangeDescription  will not allow more than 4000 characters");
		}
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.list.versionenv", this._systemManagerUtil.getUserDetails())) {
			SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

			try {
				SMEnvironment environment = getEnvironmentById(environmentId);
				if (environment == null)
					return new RequestStatus(false, "Invalid environment Id");
				// Environments with status "Passive" cannot be versioned.
				if (environment.getStatus().equals("Passive"))
					return new RequestStatus(false, "Cannot Version Archieved Environment");

				helper.setUserDetails(this._systemManagerUtil.getUserDetails());
				environment.setChangeDescription(changeDescription);
				environment.setVersionLabel(versionLabel);
				requestStatus = helper.versionEnvironment(environment);
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Environment Versioned Successfully");
				} else {
					requestStatus.setStatusMessage("Failed to Version Environment");
				}
			} catch (Exception ex) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(ex.getMessage());
			}

			return requestStatus;
		} else {
			return this._systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.versionenv");
		}

	}

	/**
	 * A null label or the placeholder "?" is sent as an empty label.
	 */
	public String versionEnvironmentAs(int environmentId, String changeDescription, String versionLabel,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			if (versionLabel == null || versionLabel.equals("?"))
				versionLabel = "";
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus req = versionEnvironment(environmentId, changeDescription, versionLabel);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception ex) {
			logger.error("Exception Occured: ", ex);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Copies the five fields one for one, keeping list order. copyToSensitiveDataIndicators is the
	 * reverse mapping over the same fields.
	 */
	public List<SDIClassification> copyToSdiClassifications(List<SDIAssociation> sdiAssociationsList) {
		List<SDIClassification> sdiClassifications = new ArrayList<SDIClassification>();
		for (SDIAssociation sdiAssociation : sdiAssociationsList) {
			SDIClassification sdiClassification = new SDIClassification();
			sdiClassification.setObjectId(sdiAssociation.getObjectId());
			sdiClassification.setObjectTypeId(sdiAssociation.getObjectTypeId());
			sdiClassification.setId(sdiAssociation.getSdiClassId());
			sdiClassification.setName(sdiAssociation.getSdiClassName());
			sdiClassification.setDescription(sdiAssociation.getSdiDescription());
			sdiClassifications.add(sdiClassification);
		}
		return sdiClassifications;
	}

	public List<SDIAssociation> copyToSensitiveDataIndicators(List<SDIClassification> sdiClassifications) {
		List<SDIAssociation> sdiAssociationsList = new ArrayList<SDIAssociation>();
		for (SDIClassification sdiClassification : sdiClassifications) {
			SDIAssociation sdiAssociation = new SDIAssociation();
			sdiAssociation.setObjectId(sdiClassification.getObjectId());
			sdiAssociation.setObjectTypeId(sdiClassification.getObjectTypeId());
			sdiAssociation.setSdiClassId(sdiClassification.getId());
			sdiAssociation.setSdiClassName(sdiClassification.getName());
			sdiAssociation.setSdiDescription(sdiClassification.getDescription());
			sdiAssociationsList.add(sdiAssociation);
		}
		return sdiAssociationsList;
	}

	/**
	 * Uses a fresh DBHelper with SDI import on and the given reference-id choice. All other
	 * options keep their defaults.
	 */
	public RequestStatus updateEnvironmentMetadata(DBEnvironment dbEnvironment, DBProperties.Operation operation,
			boolean useReferenceId) {
		DBHelper dbHelper = new DBHelper();
		dbHelper.setImportSdi(true);
		dbHelper.setUseReferenceId(useReferenceId);
		return updateEnvironmentMetadata(dbEnvironment, operation, dbHelper);
	}

}
