package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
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
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Data access for mapping specifications, project names and subjects. Every method takes a pooled
 * connection and gives it back in its finally block, so connection, statement and result set are
 * released on success, on early return and on exception alike.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);	

	CommonDao commonDao  = new CommonDao();	

	/**
	 * Returns one MappingSpecificationVo per row of the query, in the order the query gives them,
	 * or an empty list when nothing matches. A SQLException is logged and rethrown as DaoException
	 * with both ids in the message.
	 */
	public List getMapByProjIdMapId2(String projId,String mapId) throws DaoException {
		
		List maplist2 = new ArrayList();
		Connection con = null;
  		ResultSet rs=null;
  		PreparedStatement pstm=null;
  		String query=null;
		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectprojidmapidbypidmid");	
		  	   pstm = con.prepareStatement(query);
		  	   // Asks the driver to fetch up to 1000 rows per round trip, since a mapping can
		  	   // return many wide rows.
		  	   pstm.setFetchSize(1000);
		   // projId and mapId must be integer strings. A NumberFormatException is unchecked and is
		   // not turned into DaoException, but the finally block still releases the connection.
		   pstm.setInt(1, Integer.parseInt(projId));
		   pstm.setInt(2, Integer.parseInt(mapId));
		  	   rs=pstm.executeQuery();

			
			while(rs.next()){			
			
				int projecId = rs.getInt("proj_id");
				int mappingId = rs.getInt("map_id");
				int mapseqId = rs.getInt("map_seq_id");
				
				String description = commonDao.replaceNewLineCharacter(rs
						.getString("extended_bus_rule")); 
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
				
				
				String tgtColName= rs.getString("tgt_column_name");
				String tgtColDataType = rs.getString("tgt_col_datatype");
				String tgtColLength = rs.getString("tgt_col_length");
				String tgtColPrecision = rs.getString("tgt_col_precision");
				String tgtColScale = rs.getString("tgt_col_scale");
				String tgtColETLDefValue = rs.getString("tgt_col_etl_default_value");
				String tgtColDef = rs.getString("tgt_col_def");
				String tgtNaturalKeyFlag = rs.getString("tgt_natural_key_flag");
				String tgtPrimaryKeyFlag = rs.getString("tgt_primary_key_flag");
				
				String transLookUPCondition = commonDao.replaceNewLineCharacter(rs
						.getString("trnsf_lookup_condition"));
				String businessRule = rs.getString("business_rule");
				String status = rs.getString("col_map_complete_flag");
				
				String lastModifiedBy = rs.getString("last_modified_by");
				Timestamp lastModifiedDate = rs.getTimestamp("last_modified_date_time");
				String createdBy = rs.getString("created_by");
				Timestamp createdDate = rs.getTimestamp("created_datetime");
				String userDefination1 = rs.getString("user_defination1");
				String userDefination2 = rs.getString("user_defination2");
				String userDefination3 = rs.getString("user_defination3");
				String userDefination4 = rs.getString("user_defination4");
				
				String mapSpecRowComments = rs.getString("map_specrowcomments");
				
				
				String tgtColNullableFlag  = rs.getString("tgt_col_nullable_flag");
				String userDefination6 = rs.getString("user_defination6");
				String userDefination7 = rs.getString("user_defination7");
				String userDefination8 = rs.getString("user_defination8");
				String userDefination9 = rs.getString("user_defination9");
				String userDefination10 = rs.getString("user_defination10");
				String userDefination5 =  rs.getString("user_defination5");
				String srcsdiflag = rs.getString("src_sdi_flag");
				String srcsdidesc=rs.getString("src_sdi_description");
				String tgtsdiflag = rs.getString("tgt_sdi_flag");
				String tgtsdidesc=rs.getString("tgt_sdi_description");
				String lookUpOn = rs.getString("lookup_on");
				String tgtLogColName = rs.getString("TGT_LOGICAL_COLUMN_NAME");

				String srcLogColName = rs.getString("SRC_LOGICAL_COLUMN_NAME");
				String tgtColComments = rs.getString("tgt_column_comments");
				String srcColComments= rs.getString("src_column_comments");
				// getFloat gives 0 for SQL NULL and String.valueOf always adds a decimal part, so
				// NULL becomes "0.0" and a stored 3 becomes "3.0". Consumers of rowOrder must
				// accept that form.
				String rowOrder  = String.valueOf(rs.getFloat("row_order"));
				String csmMapping= rs.getString("CSM_MAPPING_REFERENCE");
				String srcXPath = rs.getString("SRC_XPATH");
				String tgtXPath = rs.getString("TGT_XPATH");
				String lookUpColumn = rs.getString("lookup_column");
				String srcTableClass  = rs.getString("SRC_TABLE_CLASS");
				String srcColumnClass = rs.getString("SRC_COLUMN_CLASS");
				String srcBusKeyFlag = rs.getString("SRC_BUSINESS_KEY_FLAG");
				String tgtTableClass  = rs.getString("TGT_TABLE_CLASS");
				String tgtColumnClass = rs.getString("TGT_COLUMN_CLASS");
				String tgtBusKeyFlag = rs.getString("TGT_BUSINESS_KEY_FLAG");
				String tgtTableAlias = rs.getString("TGT_TABLE_ALIAS");
				String tgtColumnAlias = rs.getString("TGT_COLUMN_ALIAS");
				String srcTableAlias = rs.getString("SRC_TABLE_ALIAS");
				String srcColumnAlias = rs.getString("SRC_COLUMN_ALIAS");
				String srcTableType = rs.getString("SRC_TABLE_TYPE");
				String tgtTableType = rs.getString("TGT_TABLE_TYPE");
				String srcEntityUid=rs.getString("SRC_ENTITY_UID");
				String tgtEntityUid = rs.getString("TGT_ENTITY_UID");
				
				String srcEnvBusEntityType=rs.getString("SRC_ENV_BUS_ENTITY_TYPE");
				String tgtEnvBusEntityType = rs.getString("TGT_ENV_BUS_ENTITY_TYPE");
				String srcTableBusEntityType=rs.getString("SRC_TABLE_BUS_ENTITY_TYPE");
				String tgtTableBusEntityType = rs.getString("TGT_TABLE_BUS_ENTITY_TYPE");

				MappingSpecificationVo map = new MappingSpecificationVo();

				// getInt gives 0 for SQL NULL, so a missing system id, project id, map id or
				// sequence id reaches the VO as "0", not null.
				map.setSrcSystemId(sysId + "");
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
				map.setSrcPercentNullValue(srcPercentNullValue);
				map.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
				map.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
				map.setSrcColIdentityFlag(srcColIdentityFlag);
				map.setSrcColNullableFlag(srcColNullableFlag);
				
				
				map.setTgtSystemID(tgtSysId + "");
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
				map.setProjId(projecId + "");
				map.setCreatedBy(createdBy);
				// Both audit timestamps have to be non-null here. A NULL column makes toString
				// throw NullPointerException, which leaves the method unwrapped.
				// Timestamp.toString yields the JDBC form, for example "2020-01-31 14:05:00.0".
				map.setCreatedDate(createdDate.toString());
				map.setLastModifiedBY(lastModifiedBy);
				map.setLastModifiedDateTime(lastModifiedDate.toString());
			
				
				map.setMapSequenceId(mapseqId+"");
				map.setMapId(mappingId+"");
				
				
				map.setTgtColNullableFlag(tgtColNullableFlag);
				map.setUserDefin1(userDefination1);
				map.setUserDefin2(userDefination2);
				map.setUserDefin3(userDefination3);
				map.setUserDefin4(userDefination4);
				map.setUserDefin5(userDefination5);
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
				map.setSourceXPath(srcXPath);
				map.setTargetXPath(tgtXPath);
				map.setLookUpColumn(lookUpColumn);
				map.setSrcTableClass(srcTableClass);
				map.setSrcColumnClass(srcColumnClass);
				map.setSrcBusKeyFlag(srcBusKeyFlag);
				map.setTgtTableClass(tgtTableClass);
				map.setTgtColumnClass(tgtColumnClass);
				map.setTgtBusKeyFlag(tgtBusKeyFlag);
				map.setTgtTableAlias(tgtTableAlias);
				map.setSrcTableAlias(srcTableAlias);
				map.setTgtColumnAlias(tgtColumnAlias);
				map.setSrcColumnAlias(srcColumnAlias);
				
				// From 11 upward the column names are spelled "user_definition", while 1 to 10
				// above use "user_defination". Each spelling must match the query's column labels
				// exactly, or getString throws SQLException.
				map.setUserDefin11(rs.getString("user_definition11"));
				map.setUserDefin12(rs.getString("user_definition12"));
				map.setUserDefin13(rs.getString("user_definition13"));
				map.setUserDefin14(rs.getString("user_definition14"));
				map.setUserDefin15(rs.getString("user_definition15"));
				map.setUserDefin16(rs.getString("user_definition16"));
				map.setUserDefin17(rs.getString("user_definition17"));
				map.setUserDefin18(rs.getString("user_definition18"));
				map.setUserDefin19(rs.getString("user_definition19"));
				map.setUserDefin20(rs.getString("user_definition20"));
				map.setUserDefin21(rs.getString("user_definition21"));
				map.setUserDefin22(rs.getString("user_definition22"));
				map.setUserDefin23(rs.getString("user_definition23"));
				map.setUserDefin24(rs.getString("user_definition24"));
				map.setUserDefin25(rs.getString("user_definition25"));
				map.setUserDefin26(rs.getString("user_definition26"));
				map.setUserDefin27(rs.getString("user_definition27"));
				map.setUserDefin28(rs.getString("user_definition28"));
				map.setUserDefin29(rs.getString("user_definition29"));
				map.setUserDefin30(rs.getString("user_definition30"));
				map.setUserDefin31(rs.getString("user_definition31"));
				map.setUserDefin32(rs.getString("user_definition32"));
				map.setUserDefin33(rs.getString("user_definition33"));
				map.setUserDefin34(rs.getString("user_definition34"));
				map.setUserDefin35(rs.getString("user_definition35"));
				map.setUserDefin36(rs.getString("user_definition36"));
				map.setUserDefin37(rs.getString("user_definition37"));
				map.setUserDefin38(rs.getString("user_definition38"));
				map.setUserDefin39(rs.getString("user_definition39"));
				map.setUserDefin40(rs.getString("user_definition40"));
				map.setUserDefin41(rs.getString("user_definition41"));
				map.setUserDefin42(rs.getString("user_definition42"));
				map.setUserDefin43(rs.getString("user_definition43"));
				map.setUserDefin44(rs.getString("user_definition44"));
				map.setUserDefin45(rs.getString("user_definition45"));
				map.setUserDefin46(rs.getString("user_definition46"));
				map.setUserDefin47(rs.getString("user_definition47"));
				map.setUserDefin48(rs.getString("user_definition48"));
				map.setUserDefin49(rs.getString("user_definition49"));
				map.setUserDefin50(rs.getString("user_definition50"));
				map.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
				
				map.setRdmReferenceTable(rs.getString("REFERENCE_TABLE"));
				map.setSrcTableType(srcTableType);
				map.setTgtTableType(tgtTableType);
				map.setSrcEntityUid(srcEntityUid);
				map.setTgtEntityUid(tgtEntityUid);
				map.setSrcEnvBusEntityType(srcEnvBusEntityType);
				map.setTgtEnvBusEntityType(tgtEnvBusEntityType);
				
				map.setSrcTableBusEntityType(srcTableBusEntityType);
				map.setTgtTableBusEntityType(tgtTableBusEntityType);
				
 				
 				maplist2.add(map);				
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method :  getMapByProjIdMapId2"+" with projId : "+projId+", mapId : "+mapId+"  "), sqlException);
			throw new DaoException(
					"Exception occured in Method :  getMapByProjIdMapId2"+" with projId : "+projId+", mapId : "+mapId+"  "
						 + sqlException.getMessage());
	    }finally {
	    	ADSConnectionPool.release(rs, pstm, con);
		}
		return maplist2;
	}
	
	/**
	 * This method is used to get project name
	 *
	 * @return String
	 * @throws DaoException
	 */
	public String getProjName(String projId) throws DaoException {
		Connection con = null;
  		ResultSet rs=null;
  		PreparedStatement pstm=null;
  		String query=null;
		String projName = "";
		try {

			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltprjnameprjwhrpid");	
		  	   pstm = con.prepareStatement(query);
		   pstm.setInt(1, Integer.parseInt(projId));
		  	   rs=pstm.executeQuery();

			// No matching project gives null, not an empty string. Only the first row is read. The
			// finally block still runs after this early return.
			if (!rs.next()) {
				return null;
			} 
				 // PROJ_NAME may itself be NULL, so callers can get null even when the project row
				 // exists.
				 projName = rs.getString("PROJ_NAME");
			
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getProjName"+" with param "+" projId : "+projId+"   "), sqlException);
			throw new DaoException(
					"Exception occured in method: getProjName"+" with param "+" projId : "+projId+"   " + sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projName;
	}
	
	
	/**
	 * Returns null when no subject matches. subjId must parse as an integer.
	 */
	public SubjectVo getSubjectDetails(String subjId) throws DaoException {
		
		Connection con = null;
  		ResultSet rs=null;
  		PreparedStatement pstm=null;
  		String query=null;
  		
		SubjectVo subvo = null;
		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getSubjectDetails");	
		  	   pstm = con.prepareStatement(query);
		   pstm.setInt(1, Integer.parseInt(subjId));
		  	   rs=pstm.executeQuery();
		
			// Each row replaces the previous VO, so if the query returns several rows, the last
			// one wins.
			while(rs.next())
			{
				subvo = new SubjectVo();
				subvo.setCreatedBy(rs.getString("CREATED_BY"));
				Timestamp createdDate = rs.getTimestamp("CREATED_DATE_TIME");
				Timestamp modifiedDate =  rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				CommonDao commonDao = new CommonDao();
				String createdDatetime  = commonDao.getDateString(createdDate);
				String modifiedDatetime  = commonDao.getDateString(modifiedDate);
	
				
				subvo.setCreateDateTime(createdDatetime);
				subvo.setLastUpdateDateTime(modifiedDatetime);
				subvo.setLastUpdatedBy(rs.getString("LAST_MODIFIED_BY"));
				
				subvo.setSubName(rs.getString("SUBJECT_NAME"));
				subvo.setSubId(rs.getString("SUBJECT_ID"));
				subvo.setProjId(rs.getString("project_id"));
				subvo.setProjName(rs.getString("PROJ_NAME"));
				subvo.setParentPath(rs.getString("path"));
			}
		


		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getSubjectDetails" + " with param "
					+ " subjId : " + subjId + "   "), sqlException);
			throw new DaoException("Exception occured in method: getSubjectDetails"
					+ " with param " + " subjId : " + subjId + "   " + sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return subvo;
	}

	/**
	 * Returns the SUBJECT_ID values in query order. Unlike the other lookups, a SQLException is
	 * only logged and not thrown. The caller then gets the ids read before the failure, possibly
	 * none, and cannot tell a failure from a subject with no children.
	 */
	public List<Integer> getAllChildSubjectIds(int subjId){

		Connection con = null;
  		ResultSet rs=null;
  		PreparedStatement pstm=null;
  		String query=null;
  		
   		List<Integer> subIds = new ArrayList<Integer>();
   		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getchildsubjectids");	
		  	   pstm = con.prepareStatement(query);
		  	  pstm.setInt(1, subjId);
		  	   rs=pstm.executeQuery();
			
			while (rs.next()) {

				subIds.add(rs.getInt("SUBJECT_ID"));

			}

		} catch (SQLException sqlException) {

			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getAllChildSubjectIds" + " with param "
					+ " subjId : " + subjId + "   "), sqlException);
			
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return subIds;
	}
	/**
	 * This method is used to export mapping specifications as a excel file
	 *
	 * @param projId,
	 *            mapId
	 * @return Excel Workbook, or an empty one when the query fails
	 */
	public Workbook exportMapSpecificationsToExcel(String projId,String mapId) 
	{
		Workbook wb = null;
		Connection con = null;
  		ResultSet rs=null;
  		PreparedStatement pstm=null;
  		String query=null;
  		
		try 
		{
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapsepcwhrprjidmapid");	
		  	   pstm = con.prepareStatement(query);
		  	   pstm.setFetchSize(1000);
		   pstm.setInt(1, Integer.parseInt(projId));
		   pstm.setInt(2, Integer.parseInt(mapId));
		  	   rs=pstm.executeQuery();

			// The result set has to be read to the end inside this call. The finally block closes
			// it and the connection before the workbook reaches the caller.
			wb = new ExcelHandler().exportToExcel(rs);
			// Returning from inside try still runs the finally release first.
			return wb;
			}
		 catch (SQLException e) {
			logger.error("Exception occured in Method: exportMapSpecificationsToExcel ",e); 
			logger.error("Unable to Export Excel Data", e);
		
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		// Reached only after a SQLException. The caller gets an empty workbook, not an exception.
		// A NumberFormatException from the ids, or any unchecked exception from the export,
		// propagates instead.
		wb = new XSSFWorkbook();
		return wb;
	}
	
	
	
}
