package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMIndex;
import com.ads.configurations.dao.ConfigurationDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBTable;
import com.ads.sm.helper.IndexHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the batch-building methods that queue key value, sub key value, index and column/table
 * property statements for execution.
 */
public class SystemEnvironmentHelper {
	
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
}
