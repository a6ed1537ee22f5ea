package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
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
 * Data access for mapping records and their specification rows. Each method borrows its own pooled
 * connection and hands it back in its finally block, so no connection outlives a call. The
 * timeStamp field must be set before getMappingSpecifications or updateMapAuditDetails runs,
 * because both read it.
 */
public class MappingDao
{
	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	CommonDao commonDao = new CommonDao();
	Timestamp timeStamp;

	/**
	 * Loads the specification rows whose MAP_SEQ_ID appears in any of the given batches. seqIds
	 * must hold at least one batch, and each batch needs at least one id, or the built SQL is not
	 * valid. The returned rows carry loginUser and the field timeStamp as their last-modified
	 * values rather than the stored ones.
	 */
	public List<MappingSpecificationVo> getMappingSpecifications(List<List<String>> seqIds, String loginUser) throws DaoException
	{

		Connection con = null;

		ResultSet rs = null;

		PreparedStatement pstm = null;

		StringBuilder queryString = null;

		String whereCaluseStirng = null;

		String description;

		String query = null;

		List<MappingSpecificationVo> specificationList = new ArrayList<MappingSpecificationVo>();

		MappingSpecificationVo specificationVo = null;

		try {

			con = ADSConnectionPool.getConnection();

			// The table name is upper case, so the lowercase "or" searched for below can only
			// match the separators appended in the loop.
			queryString = new StringBuilder("select * from MAPPING_SPECIFICATION where ");

			whereCaluseStirng = "MAP_SEQ_ID in (";

			// Each batch of ids becomes its own IN clause, joined with OR; the trailing "or" is cut off below
			for (List<String> seList : seqIds) {

				// Builds one "?" per id in this batch, comma separated. For three ids this gives
				// "?, ?, ?".
				StringBuilder placeholders = new StringBuilder();

				for (int i = 0; i < seList.size(); i++) {
					placeholders.append(i == 0 ? "?" : ", ?");
				}

				queryString.append(whereCaluseStirng + placeholders + ") or ");

			}

			// Drops the last "or " and keeps everything before it. Two batches of sizes 2 and 1
			// give "... where MAP_SEQ_ID in (?, ?) or MAP_SEQ_ID in (?) ". With no batches there
			// is no "or" to find.
			query = queryString.toString().substring(0, queryString.toString().lastIndexOf("or"));

			pstm = con.prepareStatement(query);

			// JDBC parameters start at 1. Ids are bound in the same nested order the placeholders
			// were generated in, so both loops must walk seqIds identically.
			int parameterIndex = 1;

			for (List<String> seList : seqIds) {
				for (String seqId : seList) {
					pstm.setString(parameterIndex++, seqId);
				}
			}

			// Hints to the driver to fetch rows in chunks of 1000, since one call can return many
			// specification rows.
			pstm.setFetchSize(1000);

			rs = pstm.executeQuery();

			while (rs.next()) {

				specificationVo = new MappingSpecificationVo();

				// getInt returns 0 for a SQL NULL, so a missing id ends up as the string "0" in
				// the value object.
				int projecId = rs.getInt("proj_id");
				int mappingId = rs.getInt("map_id");
				int mapseqId = rs.getInt("map_seq_id");

				// Only the extended business rule and the lookup condition are passed through
				// replaceNewLineCharacter. All other text columns are copied as read.
				description = CommonDao.replaceNewLineCharacter(rs.getString("extended_bus_rule"));
				int sysId = rs.getInt("src_system_id");
				String srcSysName = rs.getString("src_system_name");
				String srcEnvname = rs.getString("src_system_environment_name");
				String srcTableName = rs.getString("src_table_name");
				String srcColName = rs.getString("src_column_name");
				String srcColDataType = rs.getString("src_col_datatype");
				String srcColLen = rs.getString("src_col_length");
				String srcColPrecision = rs.getString("src_col_precision");
				String srcColScale = rs.getString("src_col_scale");
				String srcColDbDefaultValue = rs.getString("src_col_db_default_value");
				String srcColDef = rs.getString("src_col_def");
				String srcPrimaryKeyFlag = rs.getString("src_primary_key_flag");
				String srcColIdentityFlag = rs.getString("src_col_identity_flag");
				String srcColNullableFlag = rs.getString("src_col_nullable_flag");
				String srcPercentNullValue = rs.getString("src_percent_null_value");
				String srcNaturalKeyFlag = rs.getString("src_natural_key_flag");
				String srcMinValue = rs.getString("src_min_value");
				String srcMaxValue = rs.getString("src_max_value");
				int tgtSysId = rs.getInt("tgt_system_id");
				String tgtSystemName = rs.getString("tgt_system_name");
				String tgtSysEnvName = rs.getString("tgt_system_environment_name");
				String tgtTabName = rs.getString("tgt_table_name");
				String tgtColName = rs.getString("tgt_column_name");
				String tgtColDataType = rs.getString("tgt_col_datatype");
				String tgtColLength = rs.getString("tgt_col_length");
				String tgtColPrecision = rs.getString("tgt_col_precision");
				String tgtColScale = rs.getString("tgt_col_scale");
				String tgtColETLDefValue = rs.getString("tgt_col_etl_default_value");
				String tgtColDef = rs.getString("tgt_col_def");
				String tgtNaturalKeyFlag = rs.getString("tgt_natural_key_flag");
				String tgtPrimaryKeyFlag = rs.getString("tgt_primary_key_flag");
				String transLookUPCondition = CommonDao.replaceNewLineCharacter(rs.getString("trnsf_lookup_condition"));
				String businessRule = rs.getString("business_rule");
				String status = rs.getString("col_map_complete_flag");
				rs.getString("last_modified_by");
				String createdBy = rs.getString("created_by");
				Timestamp createdDate = rs.getTimestamp("created_datetime");
				String userDefination1 = rs.getString("user_defination1");
				String userDefination2 = rs.getString("user_defination2");
				String userDefination3 = rs.getString("user_defination3");
				String userDefination4 = rs.getString("user_defination4");
				String mapSpecRowComments = rs.getString("map_specrowcomments");
				String tgtColNullableFlag = rs.getString("tgt_col_nullable_flag");
				String userDefination6 = rs.getString("user_defination6");
				String userDefination7 = rs.getString("user_defination7");
				String userDefination8 = rs.getString("user_defination8");
				String userDefination9 = rs.getString("user_defination9");
				String userDefination10 = rs.getString("user_defination10");
				String userDefination5 = rs.getString("user_defination5");
				String srcsdiflag = rs.getString("src_sdi_flag");
				String srcsdidesc = rs.getString("src_sdi_description");
				String tgtsdiflag = rs.getString("tgt_sdi_flag");
				String tgtsdidesc = rs.getString("tgt_sdi_description");
				String lookUpOn = rs.getString("lookup_on");
				String tgtLogColName = rs.getString("TGT_LOGICAL_COLUMN_NAME");
				String srcLogColName = rs.getString("SRC_LOGICAL_COLUMN_NAME");
				String tgtColComments = rs.getString("tgt_column_comments");
				String srcColComments = rs.getString("src_column_comments");
				// getFloat turns NULL into 0.0, and String.valueOf always adds a decimal part. A
				// stored 3 becomes "3.0" and a NULL becomes "0.0".
				String rowOrder = String.valueOf(rs.getFloat("row_order"));
				String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");
				String srcXPath = rs.getString("SRC_XPATH");
				String tgtXPath = rs.getString("TGT_XPATH");
				String lookUpColumn = rs.getString("lookup_column");
				String baseSrcSysName = rs.getString("BASE_SRC_SYSTEM_NAME");
				String baseSrcEnvName = rs.getString("BASE_SRC_SYS_ENVIRONMENT_NAME");
				String basetgtSysName = rs.getString("BASE_TGT_SYSTEM_NAME");
				String basetgtEnvName = rs.getString("BASE_TGT_SYS_ENVIRONMENT_NAME");
				String tgtTableClass = rs.getString("TGT_TABLE_CLASS");
				String tgtTableColumnClass = rs.getString("TGT_COLUMN_CLASS");
				String tgtBusKeyFlag = rs.getString("TGT_BUSINESS_KEY_FLAG");
				String tgtTableAlias = rs.getString("TGT_TABLE_ALIAS");
				String tgtColumnAlias = rs.getString("TGT_COLUMN_ALIAS");
				String srcTableClass = rs.getString("SRC_TABLE_CLASS");
				String srcTableColumnClass = rs.getString("SRC_COLUMN_CLASS");
				String srcBusKeyFlag = rs.getString("SRC_BUSINESS_KEY_FLAG");
				String srcTableAlias = rs.getString("SRC_TABLE_ALIAS");
				String srcColumnAlias = rs.getString("SRC_COLUMN_ALIAS");

				String srcEntityUid = rs.getString("SRC_ENTITY_UID");
				String tgtEntityUid = rs.getString("TGT_ENTITY_UID");
				String srcTableType = rs.getString("SRC_TABLE_TYPE");
				String tgtTableType = rs.getString("TGT_TABLE_TYPE");
				String srcEnvBusEntityType = rs.getString("SRC_ENV_BUS_ENTITY_TYPE");
				String tgtEnvBusEntityType = rs.getString("TGT_ENV_BUS_ENTITY_TYPE");
				String srcTableBusEntityType = rs.getString("SRC_TABLE_BUS_ENTITY_TYPE");
				String tgtTableBusEntityType = rs.getString("TGT_TABLE_BUS_ENTITY_TYPE");

				specificationVo.setSrcSystemId(sysId + "");
				specificationVo.setSrcSystemName(srcSysName);
				specificationVo.setSrcEnvName(srcEnvname);
				specificationVo.setSourceTable(srcTableName);
				specificationVo.setSourceColumn(srcColName);
				specificationVo.setSrcColLength(srcColLen);
				specificationVo.setSrcColScale(srcColScale);
				specificationVo.setSrcColDataType(srcColDataType);
				specificationVo.setSrcColPrecision(srcColPrecision);
				specificationVo.setSrcColDBDefaultValue(srcColDbDefaultValue);
				specificationVo.setSrcColDef(srcColDef);
				specificationVo.setSrcMaxValue(srcMaxValue);
				specificationVo.setSrcMinValue(srcMinValue);
				specificationVo.setSrcPercentNullValue(srcPercentNullValue);
				specificationVo.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
				specificationVo.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
				specificationVo.setSrcColIdentityFlag(srcColIdentityFlag);
				specificationVo.setSrcColNullableFlag(srcColNullableFlag);
				specificationVo.setTgtSystemID(tgtSysId + "");
				specificationVo.setTgtSystemName(tgtSystemName);
				specificationVo.setTgtEnvName(tgtSysEnvName);
				specificationVo.setTargetTable(tgtTabName);
				specificationVo.setTargetColumn(tgtColName);
				specificationVo.setTgtColDataType(tgtColDataType);
				specificationVo.setTgtColPrecision(tgtColPrecision);
				specificationVo.setTgtColLength(tgtColLength);
				specificationVo.setTgtColScale(tgtColScale);
				specificationVo.setTgtColETLDefaultValue(tgtColETLDefValue);
				specificationVo.setTgtColDef(tgtColDef);
				specificationVo.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
				specificationVo.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);
				specificationVo.setTgtColNullableFlag(tgtColNullableFlag);
				specificationVo.setTrnsfLookupCondition(transLookUPCondition);
				specificationVo.setBusinessRule(businessRule);
				specificationVo.setExtnBusRuleTrans(description);
				specificationVo.setMapCompleteFlag(status);
				specificationVo.setProjId(projecId + "");
				specificationVo.setCreatedBy(createdBy);
				// created_datetime is dereferenced directly, so every matched row must have a
				// non-null creation time.
				specificationVo.setCreatedDate(createdDate.toString());
				// The last-modified user and time come from the caller and the timeStamp field,
				// not from the row.
				specificationVo.setLastModifiedBY(loginUser);
				specificationVo.setLastModifiedDateTime(timeStamp.toString());
				specificationVo.setMapSequenceId(mapseqId + "");
				specificationVo.setMapId(mappingId + "");
				specificationVo.setUserDefin1(userDefination1);
				specificationVo.setUserDefin2(userDefination2);
				specificationVo.setUserDefin3(userDefination3);
				specificationVo.setUserDefin4(userDefination4);
				specificationVo.setUserDefin5(userDefination5);
				specificationVo.setUserDefin6(userDefination6);
				specificationVo.setUserDefin7(userDefination7);
				specificationVo.setUserDefin8(userDefination8);
				specificationVo.setUserDefin9(userDefination9);
				specificationVo.setUserDefin10(userDefination10);
				specificationVo.setMapSpecRowComments(mapSpecRowComments);
				specificationVo.setSrcSdiFlag(srcsdiflag);
				specificationVo.setSrcSdiDesc(srcsdidesc);
				specificationVo.setTgtSdiFlag(tgtsdiflag);
				specificationVo.setTgtSdiDesc(tgtsdidesc);
				specificationVo.setLookUp(lookUpOn);
				specificationVo.setTgtLogColName(tgtLogColName);
				specificationVo.setSrcLogColName(srcLogColName);
				specificationVo.setTgtColComments(tgtColComments);
				specificationVo.setSrcColComments(srcColComments);
				specificationVo.setRowOrder(rowOrder);
				specificationVo.setCsmMapping(csmMapping);
				specificationVo.setSourceXPath(srcXPath);
				specificationVo.setTargetXPath(tgtXPath);
				specificationVo.setLookUpColumn(lookUpColumn);
				specificationVo.setBaseSrcSysName(baseSrcSysName);
				specificationVo.setBaseSrcEnvName(baseSrcEnvName);
				specificationVo.setBasetgtSysName(basetgtSysName);
				specificationVo.setBaseTgtEnvName(basetgtEnvName);
				specificationVo.setTgtTableClass(tgtTableClass);
				specificationVo.setTgtColumnClass(tgtTableColumnClass);
				specificationVo.setTgtBusKeyFlag(tgtBusKeyFlag);
				specificationVo.setTgtTableAlias(tgtTableAlias);
				specificationVo.setTgtColumnAlias(tgtColumnAlias);
				specificationVo.setSrcTableClass(srcTableClass);
				specificationVo.setSrcColumnClass(srcTableColumnClass);
				specificationVo.setSrcBusKeyFlag(srcBusKeyFlag);
				specificationVo.setSrcTableAlias(srcTableAlias);
				specificationVo.setSrcColumnAlias(srcColumnAlias);
				// Columns 11 to 50 are spelled "user_definition", while 1 to 10 above use
				// "user_defination". Each spelling has to match its column name.
				specificationVo.setUserDefin11(rs.getString("user_definition11"));
				specificationVo.setUserDefin12(rs.getString("user_definition12"));
				specificationVo.setUserDefin13(rs.getString("user_definition13"));
				specificationVo.setUserDefin14(rs.getString("user_definition14"));
				specificationVo.setUserDefin15(rs.getString("user_definition15"));
				specificationVo.setUserDefin16(rs.getString("user_definition16"));
				specificationVo.setUserDefin17(rs.getString("user_definition17"));
				specificationVo.setUserDefin18(rs.getString("user_definition18"));
				specificationVo.setUserDefin19(rs.getString("user_definition19"));
				specificationVo.setUserDefin20(rs.getString("user_definition20"));
				specificationVo.setUserDefin21(rs.getString("user_definition21"));
				specificationVo.setUserDefin22(rs.getString("user_definition22"));
				specificationVo.setUserDefin23(rs.getString("user_definition23"));
				specificationVo.setUserDefin24(rs.getString("user_definition24"));
				specificationVo.setUserDefin25(rs.getString("user_definition25"));
				specificationVo.setUserDefin26(rs.getString("user_definition26"));
				specificationVo.setUserDefin27(rs.getString("user_definition27"));
				specificationVo.setUserDefin28(rs.getString("user_definition28"));
				specificationVo.setUserDefin29(rs.getString("user_definition29"));
				specificationVo.setUserDefin30(rs.getString("user_definition30"));
				specificationVo.setUserDefin31(rs.getString("user_definition31"));
				specificationVo.setUserDefin32(rs.getString("user_definition32"));
				specificationVo.setUserDefin33(rs.getString("user_definition33"));
				specificationVo.setUserDefin34(rs.getString("user_definition34"));
				specificationVo.setUserDefin35(rs.getString("user_definition35"));
				specificationVo.setUserDefin36(rs.getString("user_definition36"));
				specificationVo.setUserDefin37(rs.getString("user_definition37"));
				specificationVo.setUserDefin38(rs.getString("user_definition38"));
				specificationVo.setUserDefin39(rs.getString("user_definition39"));
				specificationVo.setUserDefin40(rs.getString("user_definition40"));
				specificationVo.setUserDefin41(rs.getString("user_definition41"));
				specificationVo.setUserDefin42(rs.getString("user_definition42"));
				specificationVo.setUserDefin43(rs.getString("user_definition43"));
				specificationVo.setUserDefin44(rs.getString("user_definition44"));
				specificationVo.setUserDefin45(rs.getString("user_definition45"));
				specificationVo.setUserDefin46(rs.getString("user_definition46"));
				specificationVo.setUserDefin47(rs.getString("user_definition47"));
				specificationVo.setUserDefin48(rs.getString("user_definition48"));
				specificationVo.setUserDefin49(rs.getString("user_definition49"));
				specificationVo.setUserDefin50(rs.getString("user_definition50"));
				specificationVo.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
				specificationVo.setRdmReferenceTable(rs.getString("REFERENCE_TABLE"));
				specificationVo.setSrcEntityUid(srcEntityUid);
				specificationVo.setTgtEntityUid(tgtEntityUid);
				specificationVo.setSrcTableType(srcTableType);
				specificationVo.setTgtTableType(tgtTableType);
				specificationVo.setSrcEnvBusEntityType(srcEnvBusEntityType);
				specificationVo.setTgtEnvBusEntityType(tgtEnvBusEntityType);
				specificationVo.setSrcTableBusEntityType(srcTableBusEntityType);
				specificationVo.setTgtTableBusEntityType(tgtTableBusEntityType);

				specificationList.add(specificationVo);

			}
		}

		catch (SQLException sqlException)
		{
			// Only SQLException is wrapped in DaoException. The resources are still released by
			// the finally block.
			logger.error("Exception occured in method : getMappingSpecifications with  seqIdsList : " + seqIds, sqlException);
			throw new DaoException("Exception occured in method : getMappingSpecifications with  seqIdsList : " + seqIds + sqlException.getMessage());

		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return specificationList;

	}
	
	/**
	 * Returns the header of one mapping. When no row matches, it returns an empty MappingVo, never
	 * null. Only the first row of the result is read.
	 */
	public MappingVo retrieveMapDetails(final String mapId) throws DaoException
	{
		Connection con = null;		
		ResultSet rs = null;
		PreparedStatement pstm = null;
		// This default object is what the caller gets when the query returns no row.
		MappingVo mapDetails = new MappingVo();
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapdetails"));
			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			if(rs.next())
			{
				mapDetails = new MappingVo();
				mapDetails.setMapId(rs.getString("map_id"));
				mapDetails.setMappingName(rs.getString("map_name"));
				mapDetails.setProjId(rs.getString("PROJ_ID"));
				mapDetails.setProjName(rs.getString("PROJ_NAME"));
				mapDetails.setSubHeirName(rs.getString("SUBJECT_NAME"));
				mapDetails.setMappingVersion(rs.getString("map_spec_version"));
				mapDetails.setCreatedBy(rs.getString("created_by"));				
				mapDetails.setCreateDateTime(rs.getString("created_date_time"));
				mapDetails.setLastUpdatedBy(rs.getString("last_modified_by"));
				mapDetails.setLastUpdateDateTime(rs.getString("last_modified_date_time"));
			}			
		}
		catch (SQLException sqlException)
		{
			logger.error("Exception occured in method : retrieveMapDetails with  mapId : " + mapId, sqlException);
			throw new DaoException("Exception occured in method : retrieveMapDetails with  mapId : " + mapId + sqlException.getMessage());

		}

		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapDetails;
	}
	
	/**
	 * Returns the formatted last-modified time for a project, or an empty string when the query
	 * finds no row.
	 */
	public String getLastUpdatedDate(String projectId)  throws DaoException
	{
		Connection con = null;		
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String updatedDate = "";
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectlastupdatedtime"));
			pstm.setString(1, projectId);
			rs = pstm.executeQuery();
			if(rs.next())
			{				
				updatedDate = commonDao.getDateString(rs.getTimestamp("last_modified_date_time"));
			}
		}
		catch (SQLException sqlException)
		{
			logger.error("Exception occured in method : getLastUpdatedDate with  projectId : " + projectId, sqlException);
			throw new DaoException("Exception occured in method : getLastUpdatedDate with  projectId : " + projectId + sqlException.getMessage());

		}

		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return updatedDate;
	}

	/**
	 * Stamps a mapping with the modifying user and the field timeStamp. mapId must be a decimal
	 * integer. Integer.parseInt throws an unchecked NumberFormatException, which is not turned
	 * into a DaoException.
	 */
	public void updateMapAuditDetails(String mapId, String lastModifiedBy) throws DaoException
	{
		Connection con = null;
		PreparedStatement pstm = null;
		
		try
		{
			con = ADSConnectionPool.getConnection();
	    	pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapauditdetails"));
	    	// Parameter order is user, then time, then map id. It has to follow the placeholder
	    	// order in the "updatemapauditdetails" query text.
	    	pstm.setString(1, lastModifiedBy);
	    	pstm.setTimestamp(2, timeStamp);
	    	pstm.setInt(3, Integer.parseInt(mapId));
	    	pstm.executeUpdate();
		}
		catch (SQLException sqlException)
		{
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : updateMapAuditDetails with  createdBy : " + lastModifiedBy + ", mapId : " + mapId + "  "), sqlException);
			throw new DaoException("Exception occured in method : updateMapAuditDetails with  createdBy : " + lastModifiedBy + ", mapId : " + mapId + "  " + sqlException.getMessage());
		}
		finally
		{			
			// No result set is opened for an update, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}		
	}
	
	/**
	 * Looks up a mapping by name within a project and subject, filtered by status. projId and
	 * subId must parse as integers, otherwise a NumberFormatException escapes unwrapped. With no
	 * match, an empty MappingVo is returned. With several matches, only the first is used.
	 */
	public MappingVo getMapDetailsByMapName(String projId, String subId, String mapName, String status) throws DaoException
	{
		Connection con = null;		
		PreparedStatement pstm = null;
		ResultSet rs = null;
		MappingVo mappingVo = null;		
		try
		{			
			mappingVo = new MappingVo();
			con = ADSConnectionPool.getConnection();
	    	pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmapdetbymapnameprojid"));
	    	// The first two placeholders are bound as ints and the last two as strings. The order
	    	// must follow the "getmapdetbymapnameprojid" query text.
	    	pstm.setInt(1, Integer.parseInt(projId));
	    	pstm.setInt(2, Integer.parseInt(subId));
	    	pstm.setString(3, mapName);
	    	pstm.setString(4, status);
	    	rs = pstm.executeQuery();
	    	if(rs.next())
	    	{
	    		mappingVo.setMapId(rs.getString("MAP_ID"));
	    		mappingVo.setMappingDesc(rs.getString("MAP_DESCRIPTION"));
	    		mappingVo.setMappingVersion(rs.getString("MAP_SPEC_VERSION"));
	    	}
		}
		catch (SQLException sqlException)
		{
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMapDetailsByMapName with  projId : " + projId + ",subId : " +subId + ", mapName : " + mapName + "  "), sqlException);
			throw new DaoException("Exception occured in method : getMapDetailsByMapName with  projId : " + projId + ",subId : " +subId + ", mapName : " + mapName + "  " + sqlException.getMessage());
		}
		finally
		{			
			ADSConnectionPool.release(rs, pstm, con);
		}		
		return mappingVo;
	}	
}
