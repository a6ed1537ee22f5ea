package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.SystemManagerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.MD5Util;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.systemmanager.vo.TablesVo.DataBaseSchemaType;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class SystemManagerUtilHelper {
	
	private SystemManagerUtil _systemManagerUtil;
	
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
	
}
