package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo1;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for column mappings. The database type and timeStamp are both fixed when the
 * instance is built, so one long-lived instance keeps the same timestamp across calls.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	CommonDao commonDao = new CommonDao();
	Timestamp timeStamp = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean isOracle = false;

	public MappingDao() {
		// The database type is read once here, so a pool switched to another database later is not
		// seen by this instance.
		isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	}

	public MappingDao(UserDetails userDetails) {
		this.userDetails = userDetails;
		isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	}
	
	public UserDetails getUserDetails() {
		return userDetails;
	}
	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Returns one MappingSpecificationVo per row for the given sequence id, or an empty list when
	 * nothing matches, never null.
	 */
	public List getMapBySeqId(String mapSeqId) throws DaoException {
		List maplist = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
	
		try {
			// The connection, statement and result set are all released in the finally block,
			// including when parsing the id fails.
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapbyseqid"));
			// Asks the driver to pull rows in batches of 1000 rather than one at a time.
			pstm.setFetchSize(1000);
			// A null or non-numeric id throws NumberFormatException before the query runs. It is
			// not caught below, so it escapes unwrapped, but the finally block still runs.
			pstm.setInt(1, Integer.parseInt(mapSeqId));
			rs = pstm.executeQuery();
			// Columns are read by name, so the configured query must return every alias listed
			// here.
			while (rs.next()) {
				String srcSysName = rs.getString("src_system_name");
				String srcTableName = rs.getString("src_table_name");
				String srcColName = rs.getString("src_column_name");
				String tgtSysName = rs.getString("tgt_system_name");
				String tgtTableName = rs.getString("tgt_table_name");
				String tgtColumnName = rs.getString("tgt_column_name");
				String trnsLookUpCon = CommonDao.replaceNewLineCharacter(
						rs.getString("trnsf_lookup_condition"));
				String description = CommonDao.replaceNewLineCharacter(
						rs.getString("extended_bus_rule"));
				
				String srcColLen =  rs.getString("src_col_length");
				String srcColDataType =  rs.getString("src_col_datatype");
				String srcColPrecision =  rs.getString("src_col_precision");
				String srcPrrKeyFlag =  rs.getString("src_primary_key_flag");
				String srcColIdentityFlag =  rs.getString("src_col_identity_flag");
				String srcColNullableFlag =  rs.getString("src_col_nullable_flag");
				String srcMinValue =  rs.getString("src_min_value");
				String srcMaxValue =  rs.getString("src_max_value");
				String tgtColDataType =  rs.getString("tgt_col_datatype");
				String tgtColPrecision =  rs.getString("tgt_col_precision");
				String tgtColLen =  rs.getString("tgt_col_length");
				String tgtPrrKeyFlag =  rs.getString("tgt_primary_key_flag");
				String tgtNatKeyFlag =  rs.getString("tgt_natural_key_flag");
				// getInt gives 0 for a SQL NULL, so a missing project id reaches the value object
				// as "0".
				int projId = rs.getInt("proj_id");
				
				String createBy=  rs.getString("created_by");
				Timestamp timeStamp1 =  rs.getTimestamp("created_datetime");
				Timestamp timeStamp2 =  rs.getTimestamp("last_modified_date_time");
				// The two audit timestamps are formatted through commonDao before they are stored.
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("last_modified_by");
				String lastModiDateTime = commonDao.getDateString(timeStamp2);
				int mapSeqId1 = rs.getInt("map_seq_id");
				String businessRule = rs.getString("business_rule");

				MappingSpecificationVo map = new MappingSpecificationVo();
				map.setSrcSystemName(srcSysName);
				map.setSourceTable(srcTableName);
				map.setSourceColumn(srcColName);
				map.setTgtSystemName(tgtSysName);
				map.setTargetTable(tgtTableName);
				map.setTargetColumn(tgtColumnName);
				map.setTrnsfLookupCondition(trnsLookUpCon); 
				map.setBusinessRule(businessRule);
				map.setExtnBusRuleTrans(description);
				map.setSrcColLength(srcColLen);
				map.setSrcColDataType(srcColDataType);
				map.setSrcColPrecision(srcColPrecision);
				map.setSrcPrimaryKeyFlag(srcPrrKeyFlag);
				map.setSrcColIdentityFlag(srcColIdentityFlag);
				map.setSrcColNullableFlag(srcColNullableFlag);
				map.setSrcMinValue(srcMinValue);
				map.setSrcMaxValue(srcMaxValue);
				map.setTgtColDataType(tgtColDataType);
				map.setTgtColPrecision(tgtColPrecision);
				map.setTgtColLength(tgtColLen);
				map.setTgtPrimaryKeyFlag(tgtPrrKeyFlag);
				map.setTgtNaturalKeyFlag(tgtNatKeyFlag);
				map.setProjId(projId+"");
				map.setCreatedBy(createBy);
				map.setCreatedDate(createdDateTime);
				map.setLastModifiedBY(lastModifiedBy);
				map.setLastModifiedDateTime(lastModiDateTime);
				map.setMapSequenceId(mapSeqId1+"");
				
				maplist.add(map);

			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMapBySeqId  class : MappingDao " + "mapSeqId:"+mapSeqId),sqlException);
			throw new DaoException("Exception occured in method : getMapBySeqId  class : MappingDao " + "mapSeqId:"+mapSeqId+"   "+sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return maplist;
	}
	
	
	/**
	 * Loads the full mapping rows for one project and map id, one MappingSpecificationVo1 per row.
	 * The result is empty rather than null when nothing matches.
	 */
	public List getMapByProjIdMapId1(String projId,String mapId) throws DaoException {
		List maplist1 = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
	
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapbymapidprojid"));
			pstm.setFetchSize(1000);
			// Both ids must parse as integers. A bad value throws NumberFormatException, which
			// this method does not wrap.
			pstm.setInt(1,Integer.parseInt(projId));
			pstm.setInt(2,Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
			    int projecId = rs.getInt("proj_id");
		     	int mappingId = rs.getInt("map_id");
		     	int mapseqId = rs.getInt("map_seq_id");
		     	String description = CommonDao.replaceNewLineCharacter(
						rs.getString("extended_bus_rule"));
		     	// The ids read with getInt turn a NULL into 0, so a missing system id appears as
		     	// "0" rather than null.
		     	int sysId = rs.getInt("src_system_id");
				String srcSysName = rs.getString("src_system_name");
				String srcEnvname = rs.getString("src_system_environment_name");
				String srcTableName = rs.getString("src_table_name");
				String srcColName = rs.getString("src_column_name");
				String srcColDataType =  rs.getString("src_col_datatype");
				String srcColLen =  rs.getString("src_col_length");
				String srcColPrecision =  rs.getString("src_col_precision");
				String srcColScale =  rs.getString("src_col_scale");
				String srcColDbDefaultValue =  rs.getString("src_col_db_default_value");
				String srcColDef =  rs.getString("src_col_def");
				String srcPrimaryKeyFlag =  rs.getString("src_primary_key_flag");
				String srcColIdentityFlag =  rs.getString("src_col_identity_flag");
				String srcColNullableFlag =  rs.getString("src_col_nullable_flag");
				String srcPercentNullValue =  rs.getString("src_percent_null_value");
				String srcNaturalKeyFlag =  rs.getString("src_natural_key_flag");
				String srcMinValue =  rs.getString("src_min_value");
				String srcMaxValue =  rs.getString("src_max_value");
				int tgtSysId = rs.getInt("tgt_system_id");
				String tgtSystemName = rs.getString("tgt_system_name");
				String tgtSysEnvName = rs.getString("tgt_system_environment_name");
				String tgtTabName = rs.getString("tgt_table_name");
				String tgtColName = rs.getString("tgt_column_name");
				String tgtColDataType = rs.getString("tgt_col_datatype");
				String tgtColLength =rs.getString("tgt_col_length");
				String tgtColPrecision =rs.getString("tgt_col_precision");
				String tgtColScale =rs.getString("tgt_col_scale");
				String tgtColETLDefValue =rs.getString("tgt_col_etl_default_value");
				String tgtColDef =rs.getString("tgt_col_def");
				String tgtNaturalKeyFlag=  rs.getString("tgt_natural_key_flag");
				String tgtPrimaryKeyFlag=  rs.getString("tgt_primary_key_flag");
				String transLookUPCondition = CommonDao.replaceNewLineCharacter(
						rs.getString("trnsf_lookup_condition"));
				String businessRule =rs.getString("business_rule");
				String status =rs.getString("col_map_complete_flag");
				String lastModifiedBy =rs.getString("last_modified_by");
				Timestamp lastModifiedDate =rs.getTimestamp("last_modified_date_time");
				String createdBy =rs.getString("created_by");
				Timestamp createdDate = rs.getTimestamp("created_datetime");
				String tgtColNullableFlag = rs.getString("tgt_col_nullable_flag");
				String tgtColComments = rs.getString("tgt_column_comments");
				String srcColComments = rs.getString("src_column_comments");
				// getFloat gives 0.0 for NULL, and String.valueOf always adds a fraction. A stored
				// 3 becomes "3.0" and a missing value becomes "0.0".
				String rowOrder=String.valueOf(rs.getFloat("row_order"));
			    // This column name is upper case, unlike the rest. Drivers usually match names
			    // case-insensitively, and the query must return it.
			    String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");

				MappingSpecificationVo1 map = new MappingSpecificationVo1();
				map.setSrcSystemId1(sysId+"");
				map.setSrcSystemName1(srcSysName);
				map.setSrcEnvName1(srcEnvname);
				map.setSourceTable1(srcTableName);
				map.setSourceColumn1(srcColName);
				map.setTgtSystemName1(tgtSystemName);
				map.setTargetTable1(tgtTabName);
				map.setTargetColumn1(tgtColName);
				map.setTrnsfLookupCondition1(transLookUPCondition); 
				map.setBusinessRule1(businessRule);
				map.setExtendedBusRuleTransformation1(description);
				map.setSrcColLength1(srcColLen);
				map.setSrcColScale1(srcColScale);
				map.setSrcColDataType1(srcColDataType);
				map.setSrcColPrecision1(srcColPrecision);
				map.setSrcColDBDefaultValue1(srcColDbDefaultValue);
				map.setSrcColDef1(srcColDef);
				map.setSrcMaxValue1(srcMaxValue);
				map.setSrcMinValue1(srcMinValue);
				map.setSrcPrimaryKeyFlag1(srcPrimaryKeyFlag);
				map.setSrcPercentNullValue1(srcPercentNullValue);
				map.setSrcNaturalKeyFlag1(srcNaturalKeyFlag);
				map.setSrcColIdentityFlag1(srcColIdentityFlag);
				map.setSrcColNullableFlag1(srcColNullableFlag);
				map.setTgtSystemID1(tgtSysId+"");
				map.setTgtEnvName1(tgtSysEnvName);
				map.setTgtColDataType1(tgtColDataType);
				map.setTgtColPrecision1(tgtColPrecision);
				map.setTgtColLength1(tgtColLength);
				map.setTgtColScale1(tgtColScale);
				map.setTgtColETLDefaultValue1(tgtColETLDefValue);
				map.setTgtColDef1(tgtColDef);
				map.setTgtPrimaryKeyFlag1(tgtPrimaryKeyFlag);
				map.setTgtNaturalKeyFlag1(tgtNaturalKeyFlag);
				map.setMapCompleteFlag1(status);
				map.setProjId1(projecId+ "");
				map.setCreatedBy1(createdBy);
				map.setCreatedDate1(commonDao.getDateString(createdDate));
				map.setLastModifiedBY1(lastModifiedBy);
				map.setLastModifiedDateTime1(commonDao.getDateString(lastModifiedDate));
				map.setMapSequenceId1(mapseqId+"");
				map.setMapId1(mappingId+"");
				map.setTgtColNullableFlag1(tgtColNullableFlag);
				map.setTgtColComments1(tgtColComments);
			    map.setSrcColComments1(srcColComments);
			    map.setRowOrder1(rowOrder);
			    map.setCsmMapping1(csmMapping);
				maplist1.add(map);

			}

		} catch (SQLException sqlException) {
			// The message carries both ids, so a failing call can be matched to its inputs in the
			// log.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMapByProjIdMapId1  :"+projId+" mapId:"+mapId+"  "), sqlException);
			throw new DaoException("Exception occured in method : getMapByProjIdMapId1  :"+projId+" mapId:"+mapId+"  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return maplist1;
	}


	
	/**
	 * Two-argument form. It delegates with false as the third argument.
	 */
	public List getMapByProjIdMapId(String projId,String mapId) throws DaoException {
		return getMapByProjIdMapId(projId, mapId, false);
	}

}
