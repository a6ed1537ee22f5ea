/*
 * Stores DataStage column mappings in two tables: MAPPING_SPECIFICATION first, then their
 * extensions in MAPPING_SPEC_EXTENSION. insertSrcAndTarget inserts one spec row per column, each
 * under a new MappingSequence key that it also saves on the column, and after each row it updates
 * the stored sequence id and regenerates the map's row order. Only when every row succeeds does it
 * call insertMappingExtensionDetails, which batches extension rows under each column's saved id.
 * Datatypes are translated through a SqlServer conversion map. The creation timestamp is read once
 * per instance. Failures are logged at debug level and returned as false instead of thrown.
 */
package com.brivonix.jaxb.dstgreverse;

import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DstgRevUtil {

	CommonDao commonDao = new CommonDao();
	/**
	 * The timestamp is read once when the instance is built, so every row this instance inserts
	 * carries that same time, however long the instance is kept.
	 */
	Timestamp timeStamp = commonDao.getDateTime();
	MappingDao mappingDao;
	
	public DstgRevUtil(){
		mappingDao = new MappingDao();
	}
	
	/**
	 * Loaded once when the class loads and shared by all instances.
	 */
	final static Map<String, String> _hmDataTypeConversionMap = ApplicationUtil.loadDataTypeConversionMap("SqlServer");
	
	private static final Logger logger = LogManager.getLogger(DstgRevUtil.class );
	
	
	/**
	 * This method is used to insert the complex mapping into the Mapping Specification.
	 * @param dsMappingList
	 * @param mapId
	 * @param projId
	 * @return
	 */
	public boolean insertSrcAndTarget(List<DSMappingColumnDetails> dsMappingList,int mapId,int projId,String loginUser){


		// Starts false, so an empty list skips the loop and returns false without writing any
		// extensions.
		boolean isSuccess=false;
		Connection con = null;		
		PreparedStatement pstm = null;

		String insertQuery = "INSERT INTO [MAPPING_SPECIFICATION] ([PROJ_ID] ,[MAP_ID] ,[MAP_SEQ_ID] ,[SRC_TABLE_NAME] ,[SRC_COLUMN_NAME] ,[SRC_COL_DATATYPE] ,[SRC_COL_LENGTH] ,[SRC_COL_PRECISION] ,[SRC_COL_SCALE]"
				+ " ,[SRC_COL_IDENTITY_FLAG] ,[SRC_COL_NULLABLE_FLAG] ,[SRC_NATURAL_KEY_FLAG] ,[TGT_TABLE_NAME] " 
				+ " ,[TGT_COLUMN_NAME] ,[TGT_COL_DATATYPE] ,[TGT_COL_LENGTH] ,[TGT_COL_PRECISION] ,[TGT_COL_SCALE] ,[TGT_NATURAL_KEY_FLAG]"
				+ " ,[TGT_PRIMARY_KEY_FLAG] ,[BUSINESS_RULE] ,[CREATED_BY] ,[CREATED_DATETIME]) VALUES "
				+ "  (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try{
			// A single pooled connection serves every spec row in the list.
			con = ADSConnectionPool.getConnection();
			for(DSMappingColumnDetails dsMapCol : dsMappingList){
				// A fresh statement is prepared for each row and released after the row is
				// executed.
				pstm = con.prepareStatement(insertQuery); 
				IDGenerator.getInstance();
				// The key is turned into a string and parsed back; a non-numeric key throws
				// NumberFormatException, which the outer catch turns into false.
				String mapSeqId = IDGenerator.getNextKey("MappingSequence")+"";
				// Parameter positions follow the 23 placeholders in the column order of the
				// INSERT.
				int i=1;
				pstm.setInt(i++, projId);
				pstm.setInt(i++, mapId);
				pstm.setInt(i++, Integer.parseInt(mapSeqId));
				// Saving the key on the column lets insertMappingExtensionDetails use it later as
				// MAP_SEQ_ID.
				dsMapCol.setMapSeqId(Integer.parseInt(mapSeqId));
				pstm.setString(i++, dsMapCol.getSrcTableName());
				pstm.setString(i++, dsMapCol.getSrcColumnName());
				
				/**
				 * Mapping DataStage datatypes to database datatype through the conversion map,
				 * default set to varchar when no DataStage datatype is given
				 */
				
				if(dsMapCol.getSrcColDataType() != null){
					// If the datatype has no entry in the map, get returns null and null is bound;
					// a null source datatype is written as "varchar" instead.
					pstm.setString(i++, _hmDataTypeConversionMap.get(dsMapCol.getSrcColDataType()));
				}else{
					pstm.setString(i++, "varchar");	
				}
				
				pstm.setString(i++, dsMapCol.getSrcColLength());
				pstm.setString(i++, dsMapCol.getSrcColPrecision());
				pstm.setString(i++, dsMapCol.getSrcColScale());
				pstm.setString(i++, dsMapCol.getSrcColIdentityFlag());
				pstm.setString(i++, dsMapCol.getSrcColNullableFlag());
				pstm.setString(i++, dsMapCol.getSrcNaturalKeyFlag());
				
				pstm.setString(i++, dsMapCol.getTgtTableName());
				pstm.setString(i++, dsMapCol.getTgtColumnName());	
				
				
				/**
				 * Mapping DataStage datatypes to database datatype through the conversion map,
				 * default set to varchar when no DataStage datatype is given
				 */
				
				if(dsMapCol.getTgtColDataType() != null){
					// Same translation as the source datatype: a type missing from the map binds
					// null, and a null type binds "varchar".
					pstm.setString(i++, _hmDataTypeConversionMap.get(dsMapCol.getTgtColDataType()));
				}else{
					pstm.setString(i++, "varchar");	
				}
				
				pstm.setString(i++, dsMapCol.getTgtColLength());
				pstm.setString(i++, dsMapCol.getTgtColPrecision());
				pstm.setString(i++, dsMapCol.getTgtColScale());
				pstm.setString(i++, dsMapCol.getTgtNaturalKeyFlag());
				pstm.setString(i++, dsMapCol.getTgtPrimaryKeyFlag());
				
				/** Mapping Type */
				pstm.setString(i++, "Complex");
				pstm.setString(i++, loginUser );
				pstm.setTimestamp(i++, timeStamp);				
				try {
					pstm.executeUpdate();
					ADSConnectionPool.release(pstm);
					int seq=Integer.parseInt(mapSeqId);
					
					// Runs only after the row's insert succeeds, then row order is regenerated for
					// the whole map after each row.
					commonDao.updateSequenceId(seq+"");
					isSuccess = true;					
					mappingDao.regenerateRowOrder(mapId+"");
				} catch (Exception e) {
					// Any failure in execute, sequence update or reordering marks this row failed
					// and stops the loop below.
					logger.debug( "Exception occured in method : insertMapspec with params projId:" +
							projId + ", mapId :" + mapId, e);
					isSuccess = false;
				}
				ADSConnectionPool.release(pstm);
				if (!isSuccess){
					// Stops at the first failed row; this method does not delete rows already
					// inserted.
					break;
				}
			}
			if (!isSuccess){
				return false;
			}else{
				// The extension result becomes the overall result, so a failure there makes the
				// method return false even though the spec rows were inserted.
				isSuccess = insertMappingExtensionDetails(dsMappingList,mapId,projId);	
			}
		}catch(SQLException sqlException){
			logger.debug("Exception Occured ",sqlException);
			isSuccess = false;
		}catch(Exception e){
			logger.debug("Exception Occured ",e);
			isSuccess = false;
		}finally{			
			// Releases the last statement and the connection; the null means there is no result
			// set to close.
			ADSConnectionPool.release(null, pstm,con);
		}
		return isSuccess;
	}

	/**
	 * This method is used to insert the mapping extension details into the DB
	 * @param dsMappingList
	 * @param mapId
	 * @param projId
	 * @return
	 */
	private boolean insertMappingExtensionDetails(List<DSMappingColumnDetails> dsMappingList,int mapId,int projId){
		// Uses its own pooled connection and a single statement, reused with addBatch for every
		// extension of every column.
		String insertQuery = "INSERT INTO [MAPPING_SPEC_EXTENSION] ([PROJ_ID] ,[MAP_ID] ,[MAP_SEQ_ID] "
				+ ",[AMM_TR_ID] ,[MAP_SPEC_TRANSFORMATION_NAME] ,[MAP_SPEC_TRANSFORMATION_CONDITION] "
				+ ",[NXT_TRANSFORMATION_NAME] ,[TR_CONNECTION_NAME] ,[MAP_SPEC_CONDITION_COLUMN]"
				+ " ,[MAP_SPEC_CONDITION_ON] ,[MAP_SPEC_REFERENCE_COLUMNS] ,[DERIVED_COLUM_NAME]) VALUES "
				+ "(?,?,?,?,?,?,?,?,?,?,?,?)";
		Connection con = null;
		PreparedStatement pstm = null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(insertQuery);
			for(DSMappingColumnDetails dsMapCol : dsMappingList){				
				for(DSMappingSpecExtn mapExtn : dsMapCol.getMapSpecExtns()){
					int i=1;
					pstm.setInt(i++, projId);
					pstm.setInt(i++, mapId);
					// Relies on insertSrcAndTarget having already set each column's mapSeqId;
					// otherwise it is 0.
					pstm.setInt(i++, dsMapCol.getMapSeqId());
					
					pstm.setInt(i++, mapExtn.getAMMTransfromID());
					pstm.setString(i++, mapExtn.getTransformationName());
					pstm.setString(i++, mapExtn.getTransformationCondition());
					pstm.setString(i++, mapExtn.getNextTransformationName());
					pstm.setString(i++, mapExtn.getConnectionName());
					pstm.setString(i++, mapExtn.getConditionColumn());
					pstm.setString(i++, "");
					pstm.setString(i++, "");
					pstm.setString(i++, mapExtn.getDerivedColumnName());
					
					pstm.addBatch();
				}
			}
			// executeBatch returns one update count per queued row, so when no column has
			// extensions the array is empty and the method returns false.
			int[] i=pstm.executeBatch();
			if(i.length<=0){
				return false;
			}
		}catch(SQLException sqlException){
			logger.debug("Exception Occured ",sqlException);
			return false;
		}catch(Exception e){
			logger.debug("Exception Occured ",e);
			return false;
		}finally{			
			// Runs on every path, including the early return false paths.
			ADSConnectionPool.release(null, pstm,con);
		}
		return true;
	}

}
