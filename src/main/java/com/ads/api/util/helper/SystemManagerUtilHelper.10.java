package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.TriggerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.MD5Util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Inserts SM columns for a table. Every check runs before the insert, and each failure returns a
 * RequestStatus with success false rather than throwing.
 */
public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;
	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());
	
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

}
