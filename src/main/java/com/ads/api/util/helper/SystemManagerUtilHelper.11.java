package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;

	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());	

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
				pstm.setString(26, "1");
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

}
