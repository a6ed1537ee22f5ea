package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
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

public class MappingDao {
	private static final Logger	logger	= LogManager.getLogger(MappingDao.class);
	CommonDao					commonDao		= new CommonDao();
	
	/**
	 * This method returns the project name, subject name and subject hierarchy of a map.
	 * 
	 * @param mapId
	 * @return List<>
	 * @throws DaoException
	 */
	public List getMiscellnousDetailsByMapId(int mapId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String projId = "";
		String subjId = "";
		String subjectName = "";
		StringBuilder subjHry = new StringBuilder();
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		List<String> miscellanousDetails = new ArrayList();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectprojidbymapid"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				projId = rs.getString("project_id");
			}
			// The first statement and result set are closed before the shared connection is
			// reused. The second pair is closed in finally with the connection.
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectsubjidbypmapid"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();
			// subject id for the given map is returned from the query
			if (rs.next()) {
				subjId = rs.getString("SUBJECT_ID");
			}
			// Both queries must find a row. If one finds none, its id stays "" and
			// Integer.parseInt throws NumberFormatException, which the SQLException handler does
			// not wrap.
			String projName = getProjName(projId);
			// A subject id of -1 has no subject hierarchy to resolve.
			if (!"-1".equals(subjId)) {
				subjHry = mappingSpecDao.getParentPathForSubject(
						Integer.parseInt(subjId), Integer.parseInt(projId));

				// This takes the text after the last separator, i.e. the subject's own name at the
				// end of its parent path. With no separator, lastIndexOf gives -1 and the whole
				// path is used.
				subjectName = subjHry.substring(subjHry
						.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
			}
			miscellanousDetails.add(projName);
			miscellanousDetails.add(subjectName);
			miscellanousDetails.add(subjHry.toString());

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method : getMiscellnousDetailsByMapId with mapId:"
							+ mapId), sqlException);
			throw new DaoException(
					"Exception occured in method : getMiscellnousDetailsByMapId with mapId:"
							+ mapId + "  " + sqlException.getMessage());
		} finally {
			// This releases the second query's statement and result set along with the connection,
			// on both the normal and the exception path.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return miscellanousDetails;
	}
	// Returns one page of mapping rows for the given project and map.
	public List getMapByProjIdMapIdForPage(String projId, String mapId, int pageNumber, int noOfRecords) throws DaoException {

	List maplist = new ArrayList();
	Connection con = null;
	ResultSet rs = null;
	PreparedStatement pstm = null;
	try{
		// Page numbers start at 0, so position is the count of rows to skip. With pageNumber 2 and
		// noOfRecords 50, position is 100 and the page holds rows 101 to 150. Large values can
		// overflow int.
		int position = pageNumber*noOfRecords;
		con = ADSConnectionPool.getConnection();
		// The result set must be scrollable for rs.absolute() to move the cursor; a forward-only
		// set would reject it.
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapbypidmidforpage"),ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		pstm.setFetchSize(1000);
		// A non-numeric projId or mapId throws NumberFormatException. That is not the caught
		// SQLException, but finally still releases the connection.
		pstm.setInt(1, Integer.parseInt(projId));
		pstm.setInt(2, Integer.parseInt(mapId));

		rs		 = pstm.executeQuery();
		int count=0;
		// absolute(position) leaves the cursor on the last skipped row, so the first next() reads
		// row position + 1. If position is past the end, next() is false and the list comes back
		// empty.
		if(position!=0){
			rs.absolute(position);
		}

		while(rs.next()){

			int projecId            = rs.getInt("proj_id");
			int mappingId           = rs.getInt("map_id");
			int mapseqId            = rs.getInt("map_seq_id");
			String description      = commonDao.replaceNewLineCharacter(rs.getString("extended_bus_rule"));
			int sysId				= rs.getInt("src_system_id");
			String srcSysName			= rs.getString("src_system_name");
			String srcEnvname			= rs.getString("src_system_environment_name");
			String srcTableName		= rs.getString("src_table_name");
			String srcColName			= rs.getString("src_column_name");
			String srcColDataType		= rs.getString("src_col_datatype");
			String srcColLen			= rs.getString("src_col_length");
			String srcColPrecision		= rs.getString("src_col_precision");
			String srcColScale			= rs.getString("src_col_scale");
			String srcColDbDefaultValue = rs.getString("src_col_db_default_value");
			String srcColDef 			= rs.getString("src_col_def");
			String srcColIdentityFlag	= rs.getString("src_col_identity_flag");
			// Each Y/N flag becomes "1" only for "Y" in any case. "N", null and any other value
			// all become "0".
			if("Y".equalsIgnoreCase(srcColIdentityFlag)){
				srcColIdentityFlag="1";
			}else{
				srcColIdentityFlag="0";
			}
			String srcColNullableFlag = rs.getString("src_col_nullable_flag");
				if("Y".equalsIgnoreCase(srcColNullableFlag)){
					srcColNullableFlag="1";
				}else{
					srcColNullableFlag="0";
				}
			String srcPercentNullValue = rs.getString("src_percent_null_value");
			String srcNaturalKeyFlag = rs.getString("src_natural_key_flag");
			if("Y".equalsIgnoreCase(srcNaturalKeyFlag)){
				srcNaturalKeyFlag="1";
			}else{
				srcNaturalKeyFlag="0";
			}
			String srcPrimaryKeyFlag = rs.getString("src_primary_key_flag");
			if("Y".equalsIgnoreCase(srcPrimaryKeyFlag)){
				srcPrimaryKeyFlag="1";
			}else{
				srcPrimaryKeyFlag="0";
			}
			String srcMinValue = rs.getString("src_min_value");
			String srcMaxValue = rs.getString("src_max_value");
			int tgtSysId = rs.getInt("tgt_system_id");
			String tgtSystemName    = rs.getString("tgt_system_name");
			String tgtSysEnvName	= rs.getString("tgt_system_environment_name");
			String tgtTabName		= rs.getString("tgt_table_name");
			String tgtColName		= rs.getString("tgt_column_name");
			String tgtColDataType	= rs.getString("tgt_col_datatype");
			String tgtColLength		= rs.getString("tgt_col_length");
			String tgtColPrecision	= rs.getString("tgt_col_precision");
			String tgtColScale		= rs.getString("tgt_col_scale");
			String tgtColETLDefValue= rs.getString("tgt_col_etl_default_value");
			String tgtColDef		= rs.getString("tgt_col_def");
			String tgtNaturalKeyFlag = rs.getString("tgt_natural_key_flag");
			if("Y".equalsIgnoreCase(tgtNaturalKeyFlag)){
				tgtNaturalKeyFlag="1";
			}else{
				tgtNaturalKeyFlag="0";
			}
			String tgtPrimaryKeyFlag = rs.getString("tgt_primary_key_flag");
			if("Y".equalsIgnoreCase(tgtPrimaryKeyFlag)){
				tgtPrimaryKeyFlag="1";
			}else{
				tgtPrimaryKeyFlag="0";
			}
			String transLookUPCondition = commonDao.replaceNewLineCharacter(rs.getString("trnsf_lookup_condition"));
			String businessRule  = rs.getString("business_rule");
			String status           = rs.getString("col_map_complete_flag");
			if("Y".equalsIgnoreCase(status)){
				status="1";
			}else{
				status="0";
			}
			String lastModifiedBy   = rs.getString("last_modified_by");
			Timestamp lastModifiedDate = rs.getTimestamp("last_modified_date_time");
			String createdBy        = rs.getString("created_by");
			Timestamp createdDate      = rs.getTimestamp("created_datetime");
			String userDefination1  = rs.getString("user_defination1");
			String userDefination2  = rs.getString("user_defination2");
			String userDefination3  = rs.getString("user_defination3");
			String userDefination4  = rs.getString("user_defination4");
			String mapSpecRowComments = rs.getString("map_specrowcomments");
			String tgtColNullableFlag = rs.getString("tgt_col_nullable_flag");
			if("Y".equalsIgnoreCase(tgtColNullableFlag)){
				tgtColNullableFlag="1";
			}else{
				tgtColNullableFlag="0";
			}
			String userDefination6  = rs.getString("user_defination6");
			String userDefination7  = rs.getString("user_defination7");
			String userDefination8  = rs.getString("user_defination8");
			String userDefination9  = rs.getString("user_defination9");
			String userDefination10  = rs.getString("user_defination10"); 
			String userDefination5  = rs.getString("user_defination5");
			String srcsdiflag = rs.getString("src_sdi_flag");
			if("Y".equalsIgnoreCase(srcsdiflag)){
				srcsdiflag="1";
			}else{
				srcsdiflag="0";
			}
			String srcsdidesc = rs.getString("src_sdi_description");
			String tgtsdiflag = rs.getString("tgt_sdi_flag");
			if("Y".equalsIgnoreCase(tgtsdiflag)){
				tgtsdiflag="1";
			}else{
				tgtsdiflag="0";
			}
			String tgtsdidesc = rs.getString("tgt_sdi_description");
			String lookUpOn = rs.getString("lookup_on");
			String  tgtLogColName = rs.getString("TGT_LOGICAL_COLUMN_NAME");
			String  srcLogColName = rs.getString("SRC_LOGICAL_COLUMN_NAME");
			String tgtColComments = rs.getString("tgt_column_comments");
			String  srcColComments = rs.getString("src_column_comments");
			// getFloat returns 0 for SQL NULL, so a missing row order reads as "0.0". A stored 3
			// reads as "3.0".
			String rowOrder = String.valueOf(rs.getFloat("row_order"));

			String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");
			String referenceTable = rs.getString("REFERENCE_TABLE");
			String srcXPath = rs.getString("SRC_XPATH");
			String tgtXPath = rs.getString("TGT_XPATH");
			String lookUpColumn = rs.getString("lookup_column");		
			
			MappingSpecificationVo map	= new MappingSpecificationVo();
			map.setSrcSystemId(sysId+"");
			map.setSrcSystemName(srcSysName);
			map.setSrcEnvName(srcEnvname);
			map.setSourceTable(srcTableName);
			map.setSourceColumn(srcColName);
			map.setTgtSystemName(tgtSystemName);
			map.setTargetTable(tgtTabName);
			map.setTargetColumn(tgtColName);
			map.setTrnsfLookupCondition(transLookUPCondition);
			map.setBusinessRule(businessRule);
			map.setExtnBusRuleTrans(description);
			map.setSrcColLength(srcColLen);
			map.setSrcColScale(srcColScale);
			map.setSrcColDataType(srcColDataType);
			map.setSrcColPrecision(srcColPrecision);
			map.setSrcColDBDefaultValue(srcColDbDefaultValue);
			map.setSrcColDef(srcColDef);
			map.setSrcMaxValue(srcMaxValue);
			map.setSrcMinValue(srcMinValue);
			map.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
			map.setSrcPercentNullValue(srcPercentNullValue);
			map.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
			map.setSrcColIdentityFlag(srcColIdentityFlag);
			map.setSrcColNullableFlag(srcColNullableFlag);
			map.setTgtSystemID(tgtSysId+"");
			map.setTgtEnvName(tgtSysEnvName);
			map.setTgtColDataType(tgtColDataType);
			map.setTgtColPrecision(tgtColPrecision);
			map.setTgtColLength(tgtColLength);
			map.setTgtColScale(tgtColScale);
			map.setTgtColETLDefaultValue(tgtColETLDefValue);
			map.setTgtColDef(tgtColDef);
			map.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
			map.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);
			map.setMapCompleteFlag(status);
			map.setProjId(projecId+"");
			map.setCreatedBy(createdBy);
			map.setCreatedDate(commonDao.getDateString(createdDate));
			map.setLastModifiedBY(lastModifiedBy);
			map.setLastModifiedDateTime(commonDao.getDateString(lastModifiedDate));
			map.setMapSequenceId(mapseqId+"");
			map.setMapId(mappingId+"");
			map.setUserDefin1(userDefination1);
			map.setUserDefin2(userDefination2);
			map.setUserDefin3(userDefination3);
			map.setUserDefin4(userDefination4);
			map.setUserDefin5(userDefination5);
			map.setTgtColNullableFlag(tgtColNullableFlag);
			map.setUserDefin6(userDefination6);
			map.setUserDefin7(userDefination7);
			map.setUserDefin8(userDefination8);
			map.setUserDefin9(userDefination9);
			map.setUserDefin10(userDefination10);
			map.setMapSpecRowComments(mapSpecRowComments);
			map.setSrcSdiFlag(srcsdiflag);
			map.setSrcSdiDesc(srcsdidesc);
			map.setTgtSdiFlag(tgtsdiflag);
			map.setTgtSdiDesc(tgtsdidesc);
			map.setLookUp(lookUpOn);
			map.setTgtLogColName(tgtLogColName);
			map.setSrcLogColName(srcLogColName);
			map.setTgtColComments(tgtColComments);
			map.setSrcColComments(srcColComments);
			map.setRowOrder(rowOrder);

			map.setCsmMapping(csmMapping);
			map.setRdmReferenceTable(referenceTable);
			map.setSourceXPath(srcXPath);
			map.setTargetXPath(tgtXPath);
			map.setLookUpColumn(lookUpColumn);
			
			maplist.add(map);
			++count;

			// count and maplist.size() always match here. The early return ends the page after
			// noOfRecords rows. If noOfRecords is 0 or less, this never matches and every
			// remaining row is returned.
			if(count==noOfRecords||(maplist.size()==noOfRecords)){
				return maplist;
			}
		}
	}catch(SQLException sqlException){
		logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMapByProjIdMapIdForPage with projId:"+projId+",mapId:"+mapId+",pageNumber:"+pageNumber+",noOfRecords:"+noOfRecords+"  "),sqlException);
		throw new DaoException("Exception occured in method : getMapByProjIdMapIdForPage with projId:"+projId+",mapId:"+mapId+",pageNumber:"+pageNumber+",noOfRecords:"+noOfRecords+"  "+ sqlException.getMessage());
	}finally{
		ADSConnectionPool.release(rs,pstm,con);
	}	
	return maplist;
}
	
}
