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
import com.brivonix.util.DatabaseUtil;
import java.util.regex.Matcher;
import com.brivonix.mappingmanager.vo.MappingVo;
import java.sql.CallableStatement;
import org.apache.commons.lang.StringUtils;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.TriggerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.util.RequestStatus;
import java.util.Objects;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MessageVo;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import org.springframework.util.CollectionUtils;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ApplicationConstants;
import java.sql.BatchUpdateException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.TablesVo;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import java.sql.DatabaseMetaData;
import java.util.StringTokenizer;
import org.apache.poi.ss.usermodel.Workbook;
import com.ads.keyvalue.KeyValueDao;
import java.util.LinkedHashMap;
import com.brivonix.mappingmanager.vo.SubjectVo;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.quarazo.lineage.MappingLineageSync;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.mappingmanager.vo.MappingAssignmentVo;
import com.brivonix.resourcemanager.util.RoleHelper;
import org.apache.commons.lang.StringEscapeUtils;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.InformaticaJAXB.InformaticaTransformationVo;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.jaxb.TargetVo;
import com.ads.tags.helper.TagsHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.util.LanguageUtil;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.WeakHashMap;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.mappingmanager.util.TranformationHelper;
import com.brivonix.mappingmanager.vo.MappingSpecComplexRuleVo;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import java.util.LinkedList;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SmartTokenizer;
import com.ads.forms.MappingManagerForm;
import java.sql.Types;
import com.brivonix.resourcemanager.vo.UserVo;
import com.ads.api.util.ActionUtil;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.resourcemanager.dao.LoginDao;
import java.util.Collections;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.exceptions.DAOException;
import com.brivonix.resourcemanager.dao.IDGenerator;
import java.util.Optional;
import java.util.stream.Collectors;
import org.sparkproject.guava.collect.Lists;
import java.io.StringReader;
import java.util.Calendar;
import java.util.HashSet;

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


	/**
	 * Returns every mapping row for one project and map, in result-set order. If no rows match,
	 * the list is empty. projId and mapId must be decimal integers, because Integer.parseInt
	 * throws NumberFormatException on null or other text. That exception is not a SQLException, so
	 * it escapes unwrapped, although the finally block still runs. With exporting true, a row may
	 * add more than one entry to the list.
	 */
	public List getMapByProjIdMapId(String projId, String mapId, boolean exporting) throws DaoException {
		List maplist = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		MappingSpecificationVo map = null;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectprojidmapidbypidmid"));
			// The driver is asked to fetch rows in batches of 1000, because one call can return
			// many rows.
			pstm.setFetchSize(1000);
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));
			rs = pstm.executeQuery();

			while (rs.next()) {

				// getInt and getFloat give 0 for SQL NULL, so a missing id comes out as "0", not
				// null.
				int projecId = rs.getInt("proj_id");
				int mappingId = rs.getInt("map_id");
				int mapseqId = rs.getInt("map_seq_id");
				String description = commonDao.replaceNewLineCharacter(rs.getString("extended_bus_rule"));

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
				String transLookUPCondition = commonDao.replaceNewLineCharacter(rs.getString("trnsf_lookup_condition"));
				String businessRule = rs.getString("business_rule");
				String status = rs.getString("col_map_complete_flag");
				String lastModifiedBy = rs.getString("last_modified_by");
				Timestamp lastModifiedDate = rs.getTimestamp("last_modified_date_time");
				String createdBy = rs.getString("created_by");
				Timestamp createdDate = rs.getTimestamp("created_datetime");
				// Columns are read by label, so the order of the reads does not matter. The labels
				// change spelling from user_defination (1 to 10) to user_definition (11 to 50),
				// and both spellings must match what the configured query returns.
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
				// A whole-number order turns into text with a decimal part: 3 becomes "3.0", and
				// NULL becomes "0.0".
				String rowOrder = String.valueOf(rs.getFloat("row_order"));
				String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");
				String srcXPath = rs.getString("SRC_XPATH");
				String tgtXPath = rs.getString("TGT_XPATH");
				String lookUpColumn = rs.getString("lookup_column");

				String baseSrcSysName = rs.getString("BASE_SRC_SYSTEM_NAME");
				String baseSrcEnvName = rs.getString("BASE_SRC_SYS_ENVIRONMENT_NAME");
				String basetgtSysName = rs.getString("BASE_TGT_SYSTEM_NAME");
				String basetgtEnvName = rs.getString("BASE_TGT_SYS_ENVIRONMENT_NAME");

				String srcTableClass = rs.getString("SRC_TABLE_CLASS");
				String srcColumnClass = rs.getString("SRC_COLUMN_CLASS");
				String srcBusKeyFlag = rs.getString("SRC_BUSINESS_KEY_FLAG");
				String tgtTableClass = rs.getString("TGT_TABLE_CLASS");
				String tgtColumnClass = rs.getString("TGT_COLUMN_CLASS");
				String tgtBusKeyFlag = rs.getString("TGT_BUSINESS_KEY_FLAG");

				String tgtTableAlias = rs.getString("TGT_TABLE_ALIAS");
				String tgtColumnAlias = rs.getString("TGT_COLUMN_ALIAS");
				String srcTableAlias = rs.getString("SRC_TABLE_ALIAS");
				String srcColumnAlias = rs.getString("SRC_COLUMN_ALIAS");

				String srcTableType = rs.getString("SRC_TABLE_TYPE");
				String tgtTableType = rs.getString("TGT_TABLE_TYPE");
				String srcEntityUid = rs.getString("SRC_ENTITY_UID");
				String tgtEntityUid = rs.getString("TGT_ENTITY_UID");
				String srcEnvBusEntityType = rs.getString("SRC_ENV_BUS_ENTITY_TYPE");
				String tgtEnvBusEntityType = rs.getString("TGT_ENV_BUS_ENTITY_TYPE");
				String srcTableBusEntityType = rs.getString("SRC_TABLE_BUS_ENTITY_TYPE");
				String tgtTableBusEntityType = rs.getString("TGT_TABLE_BUS_ENTITY_TYPE");

				// A new object is made for each row, so no field carries over from the row before.
				map = new MappingSpecificationVo();

				// check if src col data contains "\n" when exporting
				if (exporting && srcColName.indexOf("\n") > -1) {
					// This branch runs only when exporting and the source column cell holds
					// several lines. srcColName must then be non-null. The source system,
					// environment, table and data type cells must also contain a newline, because
					// substring(0, -1) throws StringIndexOutOfBoundsException. Only these five
					// cells are cut to their first line. For example, "ID\nNAME" becomes "ID".
					// Length, precision, scale and the other cells are copied whole.
					map.setSrcSystemId(sysId + "");
					map.setSrcSystemName(srcSysName.substring(0, srcSysName.indexOf("\n")));
					map.setSrcEnvName(srcEnvname.substring(0, srcEnvname.indexOf("\n")));
					map.setSourceTable(srcTableName.substring(0, srcTableName.indexOf("\n")));
					map.setSourceColumn(srcColName.substring(0, srcColName.indexOf("\n")));
					map.setSrcColDataType(srcColDataType.substring(0, srcColDataType.indexOf("\n")));
					map.setSrcColPrecision(srcColPrecision);
					map.setSrcColLength(srcColLen);
					map.setSrcColScale(srcColScale);
					map.setSrcColDBDefaultValue(srcColDbDefaultValue);
					map.setSrcColDef(srcColDef);
					map.setSrcMaxValue(srcMaxValue);
					map.setSrcMinValue(srcMinValue);
					map.setSrcPercentNullValue(srcPercentNullValue);
					map.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
					map.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
					map.setSrcColIdentityFlag(srcColIdentityFlag);
					map.setSrcColNullableFlag(srcColNullableFlag);

					map.setSrcTableType(srcTableType);
					map.setSrcEntityUid(srcEntityUid);
					map.setSrcEnvBusEntityType(srcEnvBusEntityType);
					map.setSrcTableBusEntityType(srcTableBusEntityType);

					map.setTgtSystemID(tgtSysId + "");

					// The target side is split here without checking exporting again, because this
					// branch is only reached when exporting is true. The same rules apply: if the
					// target column has a newline, then the target system, environment, table and
					// data type cells need one too.
					if (tgtColName.indexOf("\n") > -1) {
						map.setTgtSystemName(tgtSystemName.substring(0, tgtSystemName.indexOf("\n")));
						map.setTgtEnvName(tgtSysEnvName.substring(0, tgtSysEnvName.indexOf("\n")));
						map.setTargetTable(tgtTabName.substring(0, tgtTabName.indexOf("\n")));
						map.setTargetColumn(tgtColName.substring(0, tgtColName.indexOf("\n")));
						map.setTgtColDataType(tgtColDataType.substring(0, tgtColDataType.indexOf("\n")));

						// The full, unsplit cells are passed on so the extra lines can become rows
						// of their own.
						List appendedColMaps = DatabaseUtil.getMappingSpecificationVo(tgtSysId, tgtSystemName,
								tgtSysEnvName, tgtTabName, tgtColName, tgtColDataType, "TARGET");
						// These target rows go into the list before this row's own entry, which is
						// only added further down. The list order is therefore extra target rows,
						// then the main row, then the extra source rows.
						maplist.addAll(appendedColMaps);
					} else{
						map.setTgtSystemName(tgtSystemName);
						map.setTgtEnvName(tgtSysEnvName);
						map.setTargetTable(tgtTabName);
						map.setTargetColumn(tgtColName);
						map.setTgtColDataType(tgtColDataType);
					}

					map.setTgtColPrecision(tgtColPrecision);
					map.setTgtColLength(tgtColLength);
					map.setTgtColScale(tgtColScale);
					map.setTgtColETLDefaultValue(tgtColETLDefValue);
					map.setTgtColDef(tgtColDef);
					map.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
					map.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);
					map.setTgtColNullableFlag(tgtColNullableFlag);

					map.setTgtTableType(tgtTableType);
					map.setTgtEntityUid(tgtEntityUid);
					map.setTgtEnvBusEntityType(tgtEnvBusEntityType);
					map.setTgtTableBusEntityType(tgtTableBusEntityType);

					map.setTrnsfLookupCondition(transLookUPCondition);
					map.setExtnBusRuleTrans(description);
					map.setMapCompleteFlag(status);

					// proj_id is read from the result row, not taken from the projId argument.
					map.setProjId(projecId + "");
					map.setCreatedBy(createdBy);
					// Both timestamps must be non-null, because toString is called on them
					// directly. The text comes out in the JDBC timestamp escape format.
					map.setCreatedDate(createdDate.toString());
					map.setLastModifiedBY(lastModifiedBy);
					map.setLastModifiedDateTime(lastModifiedDate.toString());
					map.setMapSequenceId(mapseqId + "");
					map.setMapId(mappingId + "");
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

					map.setBaseSrcSysName(baseSrcSysName);
					map.setBaseSrcEnvName(baseSrcEnvName);
					map.setBasetgtSysName(basetgtSysName);
					map.setBaseTgtEnvName(basetgtEnvName);

					map.setSrcTableClass(srcTableClass);
					map.setSrcColumnClass(srcColumnClass);
					map.setSrcBusKeyFlag(srcBusKeyFlag);
					map.setTgtTableClass(tgtTableClass);
					map.setTgtColumnClass(tgtColumnClass);
					map.setTgtBusKeyFlag(tgtBusKeyFlag);

					map.setTgtTableAlias(tgtTableAlias);
					map.setTgtColumnAlias(tgtColumnAlias);
					map.setSrcTableAlias(srcTableAlias);
					map.setSrcColumnAlias(srcColumnAlias);

					// The main row goes into the list before its extra source rows. It is still
					// the same object, so the business rule set below shows up in the list.
					maplist.add(map);

					// rows for the further source columns held in the multi-line cells
					List appendedColMaps = DatabaseUtil.getMappingSpecificationVo(sysId, srcSysName, srcEnvname,
							srcTableName, srcColName, srcColDataType, "SOURCE");

					// The extra rows are added as they come back, with no check for duplicates or
					// an empty result. An empty list leaves the business rule unchanged.
					maplist.addAll(appendedColMaps);
					// The size sets how many placeholders are replaced, so a rule that names more
					// placeholders than there are extra rows keeps the rest as literal text.
					int size = appendedColMaps.size();

					// replace %2, %3, ... in the business rule with the appended source column names
					for (int i = 0; i < size; i++) {
						// Numbering starts at 2, so extra row i fills placeholder "%" + (i + 2).
						// With two extra rows, %2 and %3 take their source column names in list
						// order. quoteReplacement makes "$" and "\" in a column name literal, not
						// group references. businessRule must be non-null whenever at least one
						// extra row exists.
						businessRule = businessRule.replaceAll("%" + (i + 2), Matcher.quoteReplacement(
								((MappingSpecificationVo) appendedColMaps.get(i)).getSourceColumn()));
					}
					// The rule is set only after all substitutions, because the loop replaces the
					// local string, not the object's field.
					map.setBusinessRule(businessRule);

				} else {
					// Non-export rows, and export rows whose source column has no newline, keep
					// every source cell whole, including any newlines.
					map.setSrcSystemId(sysId + "");
					map.setSrcSystemName(srcSysName);
					map.setSrcEnvName(srcEnvname);
					map.setSourceTable(srcTableName);
					map.setSourceColumn(srcColName);

					map.setSrcColLength(srcColLen);
					map.setSrcColScale(srcColScale);
					map.setSrcColDataType(srcColDataType);
					map.setSrcColPrecision(srcColPrecision);
					map.setSrcColDBDefaultValue(srcColDbDefaultValue);
					map.setSrcColDef(srcColDef);
					map.setSrcMaxValue(srcMaxValue);
					map.setSrcMinValue(srcMinValue);
					map.setSrcPercentNullValue(srcPercentNullValue);
					map.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
					map.setSrcColIdentityFlag(srcColIdentityFlag);
					map.setSrcColNullableFlag(srcColNullableFlag);
					map.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);

					map.setTgtSystemID(tgtSysId + "");

					// Export mode can still split the target side when the source side is
					// single-line. The same rule holds: each of the five target cells needs a
					// newline if the target column has one.
					if (exporting && tgtColName.indexOf("\n") > -1) {
						map.setTgtSystemName(tgtSystemName.substring(0, tgtSystemName.indexOf("\n")));
						map.setTgtEnvName(tgtSysEnvName.substring(0, tgtSysEnvName.indexOf("\n")));
						map.setTargetTable(tgtTabName.substring(0, tgtTabName.indexOf("\n")));
						map.setTargetColumn(tgtColName.substring(0, tgtColName.indexOf("\n")));
						map.setTgtColDataType(tgtColDataType.substring(0, tgtColDataType.indexOf("\n")));

						// rows for the further target columns held in the multi-line cells
						List appendedColMaps = DatabaseUtil.getMappingSpecificationVo(tgtSysId, tgtSystemName,
								tgtSysEnvName, tgtTabName, tgtColName, tgtColDataType, "TARGET");

						// As in the source branch, these extra target rows are placed before the
						// main row in the list.
						maplist.addAll(appendedColMaps);

					} else{
						map.setTgtSystemName(tgtSystemName);
						map.setTgtEnvName(tgtSysEnvName);
						map.setTargetTable(tgtTabName);
						map.setTargetColumn(tgtColName);
						map.setTgtColDataType(tgtColDataType);
					}

					map.setSrcTableType(srcTableType);
					map.setTgtTableType(tgtTableType);
					map.setSrcEntityUid(srcEntityUid);
					map.setTgtEntityUid(tgtEntityUid);
					map.setSrcEnvBusEntityType(srcEnvBusEntityType);
					map.setTgtEnvBusEntityType(tgtEnvBusEntityType);
					map.setSrcTableBusEntityType(srcTableBusEntityType);
					map.setTgtTableBusEntityType(tgtTableBusEntityType);

					map.setTgtColPrecision(tgtColPrecision);
					map.setTgtColLength(tgtColLength);
					map.setTgtColScale(tgtColScale);
					map.setTgtColETLDefaultValue(tgtColETLDefValue);
					map.setTgtColDef(tgtColDef);

					map.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
					map.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);
					map.setTgtColNullableFlag(tgtColNullableFlag);

					map.setTrnsfLookupCondition(transLookUPCondition);
					// Placeholders such as %2 are left as they are here, because substitution
					// happens only for multi-line source columns in export mode.
					map.setBusinessRule(businessRule);
					map.setExtnBusRuleTrans(description);
					map.setMapCompleteFlag(status);

					map.setProjId(projecId + "");
					map.setCreatedBy(createdBy);
					// As in the export branch, both timestamps must be non-null.
					map.setCreatedDate(createdDate.toString());
					map.setLastModifiedBY(lastModifiedBy);
					map.setLastModifiedDateTime(lastModifiedDate.toString());
					map.setMapSequenceId(mapseqId + "");
					map.setMapId(mappingId + "");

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

					map.setBaseSrcSysName(baseSrcSysName);
					map.setBaseSrcEnvName(baseSrcEnvName);
					map.setBasetgtSysName(basetgtSysName);
					map.setBaseTgtEnvName(basetgtEnvName);

					map.setSrcTableClass(srcTableClass);
					map.setSrcColumnClass(srcColumnClass);
					map.setSrcBusKeyFlag(srcBusKeyFlag);
					map.setTgtTableClass(tgtTableClass);
					map.setTgtColumnClass(tgtColumnClass);
					map.setTgtBusKeyFlag(tgtBusKeyFlag);

					map.setTgtTableAlias(tgtTableAlias);
					map.setTgtColumnAlias(tgtColumnAlias);
					map.setSrcTableAlias(srcTableAlias);
					map.setSrcColumnAlias(srcColumnAlias);

					map.setTgtBusKeyFlag(tgtBusKeyFlag);

					maplist.add(map);
				}
			}

		} catch (SQLException sqlException) {
			// The logged text goes through ApplicationUtil.escapeJava, and the SQLException is
			// attached as the cause.
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method : getMapByProjIdMapId with projId:" + projId + ",mapId:"
							+ mapId),
					sqlException);
			// The DaoException carries only the message text, not the SQLException object, so the
			// stack trace of the cause is available only in the log.
			throw new DaoException("Exception occured in method : getMapByProjIdMapId with projId:" + projId
					+ ",mapId:" + mapId + "   " + sqlException.getMessage());
		} finally {
			// The result set, statement and connection are handed back on every exit, including a
			// thrown DaoException or NumberFormatException.
			ADSConnectionPool.release(rs, pstm, con);
		}
		// The list is untyped. Every entry added by this method is a MappingSpecificationVo, and
		// entries taken from DatabaseUtil are cast to that type when their source column is read.
		return maplist;
	}
	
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

    /**
     * Returns one MappingSpecificationVo per specification row of the map. targetTabName may be
     * null to get all rows of the map. Numeric ids are returned as strings.
     */
    public List getMapByProjIdMapIdTabName(String projId, String mapId, String targetTabName ) throws DaoException {
        List maplist = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapbypidmidtabname");
            // With a target table name, a different query is used that takes the name as a third
            // parameter.
            if(targetTabName!=null) {
            	query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapiftablenotnull");
            }
            pstm = con.prepareStatement(query);
            // Hints the driver to fetch up to 1000 rows per round trip.
            pstm.setFetchSize(1000);
            // projId and mapId must be decimal integer strings. A null or non-numeric value throws
            // NumberFormatException, which this catch does not wrap.
            pstm.setInt(1, Integer.parseInt(projId));
            pstm.setInt(2, Integer.parseInt(mapId));
            if (targetTabName!=null) {
                // A '~' in the passed table name is matched as a newline in the stored name, so
                // the caller can pass a multi-line table name as one line.
                pstm.setString(3, targetTabName.replace('~', '\n'));
            }
            rs = pstm.executeQuery();

            while (rs.next()) {

                int projecId = rs.getInt("proj_id");
                int mappingid = rs.getInt("map_id");
                int mapseqId = rs.getInt("map_seq_id");
                // The extended rule and the lookup condition pass through replaceNewLineCharacter.
                // The other text columns are copied as read.
                String description = commonDao.replaceNewLineCharacter(rs.getString("extended_bus_rule"));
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
                String srcColIdentityFlag = rs.getString("src_col_identity_flag");
                // Every Y/N flag in this loop becomes "1" only for "Y" in any case. "N", any other
                // value and SQL NULL all become "0".
                if ("Y".equalsIgnoreCase(srcColIdentityFlag)) {
                	srcColIdentityFlag = "1";
				} else {
					srcColIdentityFlag = "0";
				}
                String srcColNullableFlag = rs.getString("src_col_nullable_flag");
                if ("Y".equalsIgnoreCase(srcColNullableFlag)) {
                	srcColNullableFlag = "1";
				} else {
					srcColNullableFlag = "0";
				}
                String srcPercentNullValue = rs.getString("src_percent_null_value");
                String srcNaturalKeyFlag = rs.getString("src_natural_key_flag");
                if ("Y".equalsIgnoreCase(srcNaturalKeyFlag)) {
                	srcNaturalKeyFlag = "1";
				} else {
					srcNaturalKeyFlag = "0";
				}
                String srcPrimaryKeyFlag = rs.getString("src_primary_key_flag");
                if ("Y".equalsIgnoreCase(srcPrimaryKeyFlag)) {
                	srcPrimaryKeyFlag = "1";
				} else {
					srcPrimaryKeyFlag = "0";
				}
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
                if ("Y".equalsIgnoreCase(tgtNaturalKeyFlag)) {
                	tgtNaturalKeyFlag = "1";
				} else {
					tgtNaturalKeyFlag = "0";
				}
                String tgtPrimaryKeyFlag = rs.getString("tgt_primary_key_flag");
                if ("Y".equalsIgnoreCase(tgtPrimaryKeyFlag)) {
                	tgtPrimaryKeyFlag = "1";
				} else {
					tgtPrimaryKeyFlag = "0";
				}
                String transLookUPCondition = commonDao.replaceNewLineCharacter(rs.getString("trnsf_lookup_condition"));
                String businessRule = rs.getString("business_rule");

                String status = rs.getString("col_map_complete_flag");
                if ("Y".equalsIgnoreCase(status)) {
                	status = "1";
				} else {
					status = "0";
				}
                String lastModifiedBy = rs.getString("last_modified_by");
                Timestamp lastModifiedDate = rs.getTimestamp("last_modified_date_time");
                String createdBy = rs.getString("created_by");
                Timestamp createdDate = rs.getTimestamp("created_datetime");
                String userDefination1 = rs.getString("user_defination1");
                String userDefination2 = rs.getString("user_defination2");
                String userDefination3 = rs.getString("user_defination3");
                String userDefination4 = rs.getString("user_defination4");
                String mapSpecRowComments = rs.getString("map_specrowcomments");
                String tgtColNullableFlag = rs.getString("tgt_col_nullable_flag");
                if ("Y".equalsIgnoreCase(tgtColNullableFlag)) {
                	tgtColNullableFlag = "1";
				} else {
					tgtColNullableFlag = "0";
				}
                String userDefination6 = rs.getString("user_defination6");
                String userDefination7 = rs.getString("user_defination7");
                String userDefination8 = rs.getString("user_defination8");
                String userDefination9 = rs.getString("user_defination9");
                String userDefination10 = rs.getString("user_defination10");
                String userDefination5 = rs.getString("user_defination5");
                String srcsdiflag=rs.getString("src_sdi_flag");
                if ("Y".equalsIgnoreCase(srcsdiflag)) {
                	srcsdiflag = "1";
				} else {
					srcsdiflag = "0";
				}
                String srcsdidesc = rs.getString("src_sdi_description");
                String tgtsdiflag=rs.getString("tgt_sdi_flag");
                if ("Y".equalsIgnoreCase(tgtsdiflag)) {
                	tgtsdiflag = "1";
				} else {
					tgtsdiflag = "0";
				}
                String tgtsdidesc = rs.getString("tgt_sdi_description");
                String lookUpOn = rs.getString("lookup_on");
                String tgtLogColName = rs.getString("TGT_LOGICAL_COLUMN_NAME");
                String srcLogColName = rs.getString("SRC_LOGICAL_COLUMN_NAME");
                String tgtColComments = rs.getString("tgt_column_comments");
                String srcColComments = rs.getString("src_column_comments");
                // row_order is read as a float, so a stored 3 becomes "3.0" and a SQL NULL becomes
                // "0.0", never null.
                String rowOrder = String.valueOf(rs.getFloat("row_order"));
                String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");
                String srcXPath = rs.getString("SRC_XPATH");
                String tgtXPath = rs.getString("TGT_XPATH");
                String lookupColumn = rs.getString("lookup_column");
                String referenceTable = rs.getString("REFERENCE_TABLE");

                MappingSpecificationVo map = new MappingSpecificationVo();
                // getInt returns 0 for SQL NULL, so a missing system id becomes "0", not null.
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
                map.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
                map.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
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
                // A null Timestamp concatenates to the text "null". Otherwise it uses
                // Timestamp.toString, like "2000-01-02 03:04:05.0".
                map.setCreatedDate(createdDate + "");
                map.setLastModifiedBY(lastModifiedBy);
                map.setLastModifiedDateTime(lastModifiedDate + "");

                map.setMapSequenceId(mapseqId + "");
                map.setMapId(mappingid + "");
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
                map.setLookUpColumn(lookupColumn);
                map.setRdmReferenceTable(referenceTable);
                maplist.add(map);
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMapByProjIdMapIdTabName with  projId:" + projId + ",mapId:" + mapId), sqlException);
            throw new DaoException("Exception occured in method : getMapByProjIdMapIdTabName with  projId:" + projId + ",mapId:" + mapId + "  " + sqlException.getMessage());
        } finally {
            // Releases the result set, statement and connection whether the loop finished or
            // threw.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return maplist;
    }
    
    /**
     * Lists maps at project level or subject level, depending on subjectId and isProClicked
     * ("true" or "false", case-insensitive). Only rows bound with status "Active" are queried.
     */
    public List getAllMaps(String projId, String subjectId, String isProClicked) throws DaoException {
        List maplist = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        //Project Level
        if(isProClicked == null) {
        	// A missing flag means project level. From here on isProClicked is never null, so the
        	// null checks below always pass.
        	isProClicked = "true";
        }
        try {
            con = ADSConnectionPool.getConnection();
            String query = "";
            // Project-level query only when subjectId is null and the flag is "true". An empty
            // subjectId with "true" falls to the last branch and is bound as -1.
            if(subjectId == null && (isProClicked != null && isProClicked.equalsIgnoreCase("true"))) {
            	 query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstrue");
        	}
            else if(isProClicked != null && isProClicked.equalsIgnoreCase("false")) {
            	query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalse");
        	}
            else {
            	query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelse");
            }
            // The logged text is the SQL template, not the bound values.
            logger.info("Projects Mapping(s) Lock: "+query);
            pstm = con.prepareStatement(query);
            
            //Project Level
            if(subjectId == null && (isProClicked != null && isProClicked.equalsIgnoreCase("true"))) {
            	pstm.setInt(1, Integer.parseInt(projId));
            	pstm.setString(2, "Active");
            }
            else { 
		        // A null or blank subjectId is bound as -1 in both subject-level queries.
		        if (subjectId == null || "".equals(subjectId.trim())) 
		        	{subjectId = "-1";}
		        if(isProClicked != null && isProClicked.equalsIgnoreCase("false")) {
		        	pstm.setInt(1, Integer.parseInt(projId));
					pstm.setInt(2, Integer.parseInt(subjectId));
					pstm.setString(3, "Active");
		        }
		        else {
		        	pstm.setInt(1, Integer.parseInt(projId));
		        	pstm.setString(2, "Active");
		        	// This query takes projId, then the status, then subjectId. The "false" query
		        	// above takes projId, subjectId, then status. Keep each order matched to its
		        	// own query.
		        	pstm.setInt(3, Integer.parseInt(subjectId));
	        	}
            }
            rs = pstm.executeQuery();

            while (rs.next()) {
            	String projName = rs.getString("PROJ_NAME");
                String mapName = rs.getString("MAP_NAME");
                String mapDescription = rs.getString("MAP_DESCRIPTION");
                int mapId = rs.getInt("MAP_ID");
                String mapVersion = rs.getString("MAP_SPEC_VERSION");
                String status = rs.getString("STATUS");
                String versionLabel = rs.getString("VERSIONLABEL");
                String locked_date = commonDao.getDateString(rs.getTimestamp("LOCKED_DATE_TIME"));
                int subId = rs.getInt("SUBJECT_ID");
                // The subject path is looked up once per row, using this row's subject id and the
                // same projId.
                StringBuilder strBuilder=mapSpecDao.getParentPathForSubject(subId,Integer.parseInt(projId));
                MappingVo map = new MappingVo();
                map.setMappingName(mapName);
                map.setMappingDesc(commonDao.replaceNewLineCharacter(mapDescription));
                map.setMapId(mapId + "");
                map.setMappingVersion(mapVersion);
                map.setStatus(status); // Mapping status
                map.setVersionLabel(versionLabel);
                map.setLockedDate(locked_date);
                map.setProjName(projName);
                // A null or empty path leaves the hierarchy name unset on the VO.
                if(strBuilder!= null && strBuilder.length()>0) {
                	String path = strBuilder.toString();
                	// Drops everything up to and including the first backslash, so
                	// "Proj\Sub\Child" becomes "Sub\Child". With no backslash, indexOf gives -1
                	// and the whole path is kept.
                	map.setSubHeirName(path.substring(path.indexOf("\\") + 1));
                }
                
                Object obj = rs.getString("isspecification_lock");
                // The map counts as locked when the flag is "Y" or "D". Any other value, or null,
                // means unlocked.
                map.setLocked((obj != null && (obj.equals("Y") || obj.equals("D"))));
                map.setLockedByUserId(rs.getString("lockedbyuserid"));
                map.setLockedByUserFullName(rs.getString("lockedbyuserfullname"));
                
                map.setPublishStatus(rs.getString("ISPUBLISHED"));
                map.setEnvironmentColor(rs.getString("ENVIRONMENTCOLOR"));
                map.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
                map.setHiddenstateName(rs.getString("STATENAME"));
                
                maplist.add(map);
            }

        } catch (SQLException sqlException) {
            // projId, subjectId and isProClicked are escaped for the log. subjectId shows "-1"
            // here if it was defaulted before the failure.
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: getAllMaps with params projId:" + projId + ", subjectId:" + subjectId + ", isProClicked:" + isProClicked + "  " ), sqlException);
            throw new DaoException("Exception occured in method: getAllMaps with params projId:" + projId + ", subjectId:" + subjectId + ", isProClicked:" + isProClicked + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return maplist;
    }
    
    /**
     * Lists the active maps of one subject of a project. A null or blank subjectId is bound as -1.
     */
    public List getAllActiveMapsWhichHasVersions(String projId, String subjectId) throws DaoException {
        List maplist = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallactivemapswhichhasversions"));
	        if (subjectId == null || "".equals(subjectId.trim())) 
	        	{subjectId = "-1";}
	        pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(subjectId));
			pstm.setString(3, "Active");
			
            rs = pstm.executeQuery();

            while (rs.next()) {
            	String projName = rs.getString("PROJ_NAME");
                String mapName = rs.getString("MAP_NAME");
                int mapId = rs.getInt("MAP_ID");
                int subId = rs.getInt("SUBJECT_ID");
                MappingVo map = new MappingVo();
                map.setMappingName(mapName);
                map.setMapId(mapId + "");
                map.setProjName(projName);
                map.setSubjId(subId+"");
                
                maplist.add(map);
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: getAllActiveMapsWhichHasVersions with params projId:" + projId + ", subjectId:" + subjectId + "  " ), sqlException);
            throw new DaoException("Exception occured in method: getAllActiveMapsWhichHasVersions with params projId:" + projId + ", subjectId:" + subjectId + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return maplist;
    }
    
    /**
     * subjectId is not defaulted here, so null or blank throws NumberFormatException.
     */
    public List getProjectMapsListForPaste(String projId, String subjectId)throws DaoException {
        List maplist = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmapdataforpastemaps"));
	        pstm.setInt(1, Integer.parseInt(projId));
        	pstm.setInt(2, Integer.parseInt(subjectId));
        	
            rs = pstm.executeQuery();

            while (rs.next()) {
                String mapName = rs.getString("MAP_NAME");
                int mapId = rs.getInt("MAP_ID");
                MappingVo map = new MappingVo();
                map.setMappingName(mapName);
                map.setMapId(mapId + "");
                maplist.add(map);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: getProjectMapsListForPaste with params projId:" + projId + ", subjectId:" + subjectId + "  " ), sqlException);
            throw new DaoException("Exception occured in method: getProjectMapsListForPaste with params projId:" + projId + ", subjectId:" + subjectId + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return maplist;
    }
    
    
    
    /**
     * Static, so it can be called without a DAO instance. sessionKey and userId are stored on the
     * lock row, and the flag is always written as "Y".
     */
    public static boolean setMappingLock(int projId, int mapId, String sessionKey, String userId, boolean lock, Timestamp  timeStamp)throws DaoException {
    	Connection con = null;
        PreparedStatement pstm = null;
        try {
        		con = ADSConnectionPool.getConnection();
            	// Any existing lock row for this map is deleted first, for every caller. With lock
            	// false this method only clears the lock, and the insert below is never run.
            	pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.deletespecificationlock"));
                pstm.setInt(1, mapId);
                pstm.executeUpdate();
                if (lock) {
                	// The delete statement is closed before the variable is reused. The finally
                	// block only releases whatever statement is held last.
                	ADSConnectionPool.release(pstm);
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertspecificationlock"));
                    pstm.setInt(1, projId);
                    pstm.setInt(2, mapId);
                    pstm.setString(3, sessionKey);
                    pstm.setString(4, userId);
                    pstm.setString(5, "Y");
                    // Both branches bind parameter 6, so a null timestamp is stored as SQL NULL.
                    if(timeStamp != null) {
                    	pstm.setTimestamp(6, timeStamp);
                    }
                    else {
                    	pstm.setTimestamp(6, null);
                    }
                    pstm.executeUpdate();
                }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: setMappingLock with parms projId:" + projId + ", mapId:" + mapId + ", sessionKey:" + sessionKey + " userId:" + userId + " ,lock:" + lock +"  "), sqlException);
            throw new DaoException("Exception occured in method: setMappingLock with parms projId:" + projId + ", mapId:" + mapId + ", sessionKey:" + sessionKey + " userId:" + userId + " ,lock:" + lock + "  "  + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        // Always true when it returns. Every SQL failure leaves as a DaoException instead.
        return true;
     }
    
    /**
     * True only when the count query returns a row with a non-zero COUNT_MAP_SEQ_ID. No row at all
     * also gives false.
     */
    public boolean isSpecDefined(String projId, String mapId)throws DaoException {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;

        boolean existenceFlag = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec"));
	        pstm.setInt(1, Integer.parseInt(projId));
	        pstm.setInt(2, Integer.parseInt(mapId));
            rs = pstm.executeQuery();

            if (rs.next()) {
                int count = rs.getInt("COUNT_MAP_SEQ_ID");
                // Any non-zero count, including a negative one, counts as defined.
                if (count == 0) {
                    existenceFlag = false;
                } else {
                    existenceFlag = true;
                }
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: isSpecDefined with params projId:" + projId + " , mapId:" + mapId + "   "), sqlException);
            throw new DaoException("Exception occured in method: isSpecDefined with params projId:" + projId + " , mapId:" + mapId + "   " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return existenceFlag;
    }

    /**
     * Searches active maps in a project by source table, business rule, target table, map name and
     * subject or tree node. Returns one MappingVo per row and an empty list when nothing matches.
     * Any failure is logged and rethrown as DaoException carrying the criteria.
     */
    public List searchMaps(MappingSpecificationVo mapvo) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        List maplist = new ArrayList();
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        try {
            String projId = mapvo.getProjId();
            String subjectId = mapvo.getSubjectId();
            // Only maps with status "Active" are searched.
            String status = "Active";
            // trim() is called without a null check, so a null source table, target table or map
            // name throws here and ends as a DaoException.
            String sourceTable = mapvo.getSourceTable().trim();
            String businessRule = mapvo.getBusinessRule();
            String targetTable = mapvo.getTargetTable().trim();
            String mapSearchNodeId = mapvo.getMapSearchTreeNodeId();
            String mapname = mapvo.getMapName().trim();
            String subId;
            List subIdsList = new ArrayList();
            con = ADSConnectionPool.getConnection();
            // With no subject ("-1" or null), the list holds that value alone. Otherwise it holds
            // every SUBJECT_ID the lookup returns for the given subject.
            if (subjectId == null || "-1".equals(subjectId)) {
                subIdsList.add(subjectId);
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallinnersubids"));
                // A non-numeric subject id throws NumberFormatException here, which surfaces as a
                // DaoException.
                pstm.setInt(1, Integer.parseInt(subjectId));
                pstm.setFetchSize(1000);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    subId = rs.getString("SUBJECT_ID");
                    subIdsList.add(subId);
                }
                // Releases the lookup's result set and statement before pstm is reassigned for the
                // search query.
                ADSConnectionPool.release(rs, pstm);
            }
            // Table or business-rule criteria use the combined search query. Without them, the
            // query is chosen by subject and tree node and filters on map name only.
            if ((sourceTable != null && !sourceTable.isEmpty()) || (businessRule != null && !businessRule.isEmpty()) || (targetTable != null && !targetTable.isEmpty())) {
                int pos = 0;
                String searchQuery = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingsearchresult");
                pstm = con.prepareStatement(searchQuery);
                pos++;
                pstm.setString(pos, projId);
                pos++;
                pstm.setString(pos, status);
                pos++;
                pstm.setString(pos, projId);
                if (!StringUtils.isEmpty(mapSearchNodeId)) {
                    if (mapSearchNodeId.equalsIgnoreCase("PROJECTMAPPING")) {
                        pos++;
                        pstm.setString(pos, "-1");
                        pos++;
                        pstm.setString(pos, "-1");
                    } else if (mapSearchNodeId.equalsIgnoreCase("SUBJECT") && subjectId != null && !"-1".equals(subjectId)) {
                        pos++;
                        pstm.setString(pos, "-1");
                        pos++;
                        // All collected subject ids go into one string parameter, e.g. ids 4, 7
                        // and 9 become "4,7,9".
                        pstm.setString(pos, StringUtils.join(subIdsList, ","));
                    } else if (mapSearchNodeId.equalsIgnoreCase("SUBJECTMAPPING") && subjectId != null && !"-1".equals(subjectId)) {
                        pos++;
                        pstm.setString(pos, "-1");
                        pos++;
                        pstm.setString(pos, subjectId);
                    } else {
                        pos++;
                        pstm.setString(pos, "1");
                        pos++;
                        pstm.setString(pos, "");
                    }
                } else if (subjectId != null && !"-1".equals(subjectId)) {
                    pos++;
                    pstm.setString(pos, "-1");
                    pos++;
                    pstm.setString(pos, subjectId);
                } else {
                    pos++;
                    pstm.setString(pos, "1");
                    pos++;
                    pstm.setString(pos, "");
                }
                // Each filter is bound as a flag and value pair: "-1" with the value when the
                // filter is given, "1" with an empty string when it is not. Source and target
                // tables each bind their value twice.
                pos++;
                pstm.setString(pos, (sourceTable != null && !sourceTable.isEmpty() ? "-1" : "1"));
                pos++;
                pstm.setString(pos, (sourceTable != null && !sourceTable.isEmpty() ? sourceTable : ""));
                pos++;
                pstm.setString(pos, (sourceTable != null && !sourceTable.isEmpty() ? sourceTable : ""));
                pos++;
                pstm.setString(pos, (businessRule != null && !businessRule.isEmpty() ? "-1" : "1"));
                pos++;
                pstm.setString(pos, (businessRule != null && !businessRule.isEmpty() ? businessRule : ""));
                pos++;
                pstm.setString(pos, (targetTable != null && !targetTable.isEmpty() ? "-1" : "1"));
                pos++;
                pstm.setString(pos, (targetTable != null && !targetTable.isEmpty() ? targetTable : ""));
                pos++;
                pstm.setString(pos, (targetTable != null && !targetTable.isEmpty() ? targetTable : ""));
                pos++;
                // A map name of "undefined", in any case, counts as no name given.
                pstm.setString(pos, (mapname != null && !mapname.isEmpty() && !mapname.equalsIgnoreCase("undefined") ? "-1" : "1"));
                pos++;
                pstm.setString(pos, (mapname != null && !mapname.isEmpty() && !mapname.equalsIgnoreCase("undefined") ? mapname : ""));
                // Second subject flag/value pair, bound after the map name filter. The query text
                // must hold exactly this many placeholders in this order, or every later binding
                // shifts.
                if (mapSearchNodeId.equalsIgnoreCase("PROJECTMAPPING")) {
                    pos++;
                    pstm.setString(pos, "-1");
                    pos++;
                    pstm.setString(pos, "-1");
                } else if (mapSearchNodeId.equalsIgnoreCase("SUBJECT") && subjectId != null && !"-1".equals(subjectId)) {
                    pos++;
                    pstm.setString(pos, "-1");
                    pos++;
                    pstm.setString(pos, StringUtils.join(subIdsList, ","));
                } else if (mapSearchNodeId.equalsIgnoreCase("SUBJECTMAPPING") && subjectId != null && !"-1".equals(subjectId)) {
                    pos++;
                    pstm.setString(pos, "-1");
                    pos++;
                    pstm.setString(pos, subjectId);
                } else {
                    pos++;
                    pstm.setString(pos, "1");
                    pos++;
                    pstm.setString(pos, "");
                }
                rs = pstm.executeQuery();
            } else if (subjectId != null && !"-1".equals(subjectId)) {
                if (mapSearchNodeId.equalsIgnoreCase("SUBJECT")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrsubids"));
                    pstm.setString(1, projId);
                    pstm.setString(2, status);
                    pstm.setString(3, mapname);
                    pstm.setString(4, (subjectId != null && !"-1".equals(subjectId) ? StringUtils.join(subIdsList, ",") : ""));
                    rs = pstm.executeQuery();
                } else if (mapSearchNodeId.equalsIgnoreCase("SUBJECTMAPPING")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrsubid"));
                    pstm.setString(1, projId);
                    pstm.setString(2, status);
                    pstm.setString(3, mapname);
                    pstm.setString(4, (subjectId != null && !"-1".equals(subjectId) ? subjectId : ""));
                    rs = pstm.executeQuery();
                }
            } else if (!StringUtils.isEmpty(mapSearchNodeId)) {
                if (mapSearchNodeId.equalsIgnoreCase("PROJECT")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponly"));
                    pstm.setString(1, projId);
                    pstm.setString(2, status);
                    pstm.setString(3, mapname);
                    rs = pstm.executeQuery();

                } else if (mapSearchNodeId.equalsIgnoreCase("PROJECTMAPPING")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrnosubjmap"));
                    pstm.setString(1, projId);
                    pstm.setString(2, status);
                    pstm.setString(3, mapname);
                    rs = pstm.executeQuery();
                }
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponly"));
                pstm.setString(1, projId);
                pstm.setString(2, status);
                pstm.setString(3, mapname);
                rs = pstm.executeQuery();
            }
            while (rs.next()) {
                String projectName = rs.getString("PROJ_NAME");
                String mapId = rs.getString("map_id");
                String mapName = rs.getString("map_name");
                String description = rs.getString("map_description");
                String isPublished = rs.getString("ISPUBLISHED");
                String lockedDate = rs.getString("LOCKED_DATE_TIME");
                int subId1 = rs.getInt("SUBJECT_ID");
                // projId must be numeric. It is parsed again for every row.
                StringBuilder strBuilder = mapSpecDao.getParentPathForSubject(subId1, Integer.parseInt(projId));
                MappingVo map = new MappingVo();
                map.setMapId(mapId);
                map.setMappingName(mapName);
                map.setProjName(projectName);
                if (strBuilder != null && strBuilder.length() > 0) {
                    String path = strBuilder.toString();
                    // Keeps the path after its first backslash, e.g. "Proj\Sub\Child" becomes
                    // "Sub\Child". With no backslash, indexOf gives -1 and the whole path is kept.
                    map.setSubHeirName(path.substring(path.indexOf("\\") + 1));
                }

                map.setMappingDesc(description);
                map.setHiddenstateName(rs.getString("STATENAME"));
                map.setPublishStatus(isPublished);
                map.setLockedDate(lockedDate);
                maplist.add(map);
            }
        } catch (NumberFormatException | SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during searching for Map in method : searchMaps " + e));
            throw new DaoException("Exception occured in method: searchMaps with params mapvo:" + mapvo + " " + e.getMessage());
        } catch (Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during searching for Map in method : searchMaps " + exception));
            throw new DaoException("Exception occured in method: searchMaps with params mapvo:" + mapvo + " " + exception.getMessage());
        } finally {
            // Runs on every path, so the connection goes back to the pool even when the search
            // throws.
            ADSConnectionPool.release(rs, pstm, con);
            ADSConnectionPool.release(cstm);
        }
        return maplist;
    }

	public RequestStatus insertMap(MappingVo mappingVo) throws DaoException {

		RequestStatus reqStatus = new RequestStatus();
		
		// A refused create returns status 500 without throwing and without opening a connection.
		if (!ApplicationUtil.canCreateMMMap()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Map cannot be created. Please contact your Administrator");
			return reqStatus;
		}
		
		Connection con = null;
		ResultSet rs = null;

		PreparedStatement pstm = null;
		boolean result = false;
		boolean nonPublish = false;
		int mapId = 0, i = 0, pos = 0;

		try {
			con = ADSConnectionPool.getConnection();
			String addFlag = mappingVo.getAddFlag();
			if (addFlag == null)
				addFlag = "";

			String oldMapid = mappingVo.getMapId();
			String mapName = mappingVo.getMappingName();
			// This covers both null and empty names. The NullPointerException is not caught below,
			// so it reaches the caller unwrapped.
			if (("".equalsIgnoreCase(mapName)) || (mapName == null))
				throw new NullPointerException("Adding New Map Failed " + mapName);
			String mapDesc = mappingVo.getMappingDesc();
			String createdBy = mappingVo.getCreatedBy();
			String projectId = mappingVo.getProjId();
			String subjectId = mappingVo.getSubjId();
			String status = mappingVo.getStatus();
			String versionLabel = mappingVo.getVersionLabel();
			String sourceQuery = mappingVo.getSourceExtractQuery();
			String sourceQryDesc = mappingVo.getSourceQueryDesc();
			String tgtQuery = mappingVo.getTargetUpdateStrategy();
			String tgtQryDesc = mappingVo.getTargetUpdateStrategyNotes();
			String testDesc = mappingVo.getTestDisposition();
			String testNotes = mappingVo.getTestingNotes();
			String changedDesr = mappingVo.getChangedDesc();

			String autoUpdateSource = mappingVo.getAutoUpdateSource();
			// A null or blank auto-update flag is stored as "N". Any other value is kept as given.
			autoUpdateSource = (autoUpdateSource == null) ? "N"
					: ("".equalsIgnoreCase(autoUpdateSource.trim())) ? "N" : autoUpdateSource;
			String autoUpdateTarget = mappingVo.getAutoUpdateTarget();
			autoUpdateTarget = (autoUpdateTarget == null) ? "N"
					: ("".equalsIgnoreCase(autoUpdateTarget.trim())) ? "N" : autoUpdateTarget;

			// A missing effort counts as 0. Text that is not a number throws
			// NumberFormatException, which propagates uncaught.
			Float planETLEffort = mappingVo.getPlanETLEffort() != null
					? Float.parseFloat(mappingVo.getPlanETLEffort()) : 0f;
			Float actualETLEffort = mappingVo.getActualETLEffort() != null
					? Float.parseFloat(mappingVo.getActualETLEffort()) : 0f;
			Float planMappingEffort = mappingVo.getPlanMappingEffort() != null
					? Float.parseFloat(mappingVo.getPlanMappingEffort()) : 0f;
			Float actualMappingEffort = mappingVo.getActualMappingEffort() != null
					? Float.parseFloat(mappingVo.getActualMappingEffort()) : 0f;

			String actualNotes = (mappingVo.getActualNotes() != null) ? mappingVo.getActualNotes() : "";
			String planNotes = (mappingVo.getPlanNotes() != null) ? mappingVo.getPlanNotes() : "";
			String jobXRef = (mappingVo.getXmlJobRef() != null) ? mappingVo.getXmlJobRef() : "";
			String planMappingUnits = mappingVo.getPlanMappingUnits();
			String stateId = mappingVo.getStatusId();
			String subStateId = mappingVo.getSubStatusId();

			planMappingUnits = (planMappingUnits == null) ? "" : planMappingUnits;
			String planETLUnits = mappingVo.getPlanETLUnits();
			planETLUnits = (planETLUnits == null) ? "" : planETLUnits;
			String actualMappingUnits = mappingVo.getActualMappingUnits();
			actualMappingUnits = (actualMappingUnits == null) ? "" : actualMappingUnits;
			String actualETLUnits = mappingVo.getActualETLUnits();
			actualETLUnits = (actualETLUnits == null) ? "" : actualETLUnits;

			String userDefinedNotes1 = mappingVo.getUserDefinedNotes1();
			userDefinedNotes1 = (userDefinedNotes1 == null) ? "" : userDefinedNotes1;
			String userDefinedNotes2 = mappingVo.getUserDefinedNotes2();
			userDefinedNotes2 = (userDefinedNotes2 == null) ? "" : userDefinedNotes2;
			String userDefinedNotes3 = mappingVo.getUserDefinedNotes3();
			userDefinedNotes3 = (userDefinedNotes3 == null) ? "" : userDefinedNotes3;
			String userDefinedNotes4 = mappingVo.getUserDefinedNotes4();
			userDefinedNotes4 = (userDefinedNotes4 == null) ? "" : userDefinedNotes4;
			String userDefinedNotes5 = mappingVo.getUserDefinedNotes5();
			userDefinedNotes5 = (userDefinedNotes5 == null) ? "" : userDefinedNotes5;

			// Without a subject the map is stored with subject id -1.
			if (subjectId == null || subjectId.length() == 0)
				subjectId = "-1";

			// An existing map id first goes through publishing or a changed-description update.
			// The insert below then runs only if publishMap returned true or the description
			// update ran.
			if (oldMapid != null) {

				if ("Y".equalsIgnoreCase(mappingVo.getPublishStatus())) {
					result = publishMap(mappingVo);
				} else {
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapdtlschangeddesc"));
					pstm.setString(1, changedDesr);
					pstm.setInt(2, Integer.parseInt(oldMapid));
					pstm.executeUpdate();
					nonPublish = true;
					ADSConnectionPool.release(pstm);
				}
			}

			// When an existing map was not published and not updated, nothing is inserted and
			// mapId stays 0 for the trigger below.
			if (result || nonPublish || oldMapid == null) {
				boolean stateFlag = true;
				// A missing, empty, "-1" or "0" state picks the statement without the trailing
				// state parameter. Any other value binds an extra last parameter as an integer.
				if (stateId == null || stateId.equalsIgnoreCase("") || stateId.equalsIgnoreCase("-1")
						|| stateId.equalsIgnoreCase("0")) {
					stateFlag = false;
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmappingdtlswithstate"),
							new String[] { "map_id" });
				} else
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmappingdtls"),
							new String[] { "map_id" });

				// Parameters are bound by a running position, so this order must match the
				// placeholders of both insert statements exactly.
				pstm.setString(++pos, mapName);
				pstm.setString(++pos, mappingVo.getMappingVersion());
				pstm.setString(++pos, mapDesc);
				pstm.setInt(++pos, Integer.parseInt(projectId));
				pstm.setString(++pos, sourceQuery);
				pstm.setString(++pos, sourceQryDesc);
				pstm.setString(++pos, tgtQuery);
				pstm.setString(++pos, tgtQryDesc);
				pstm.setString(++pos, testDesc);
				pstm.setString(++pos, testNotes);

				// Creator and timestamp are bound twice, as the created and the last-updated
				// values.
				pstm.setString(++pos, createdBy);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, createdBy);
				pstm.setTimestamp(++pos, timeStamp);

				if (status == null || status.equals(""))
					pstm.setString(++pos, "Active");
				else
					pstm.setString(++pos, status);
				pstm.setString(++pos, versionLabel);
				pstm.setString(++pos, "");

				pstm.setFloat(++pos, planMappingEffort);
				pstm.setString(++pos, planMappingUnits);
				pstm.setFloat(++pos, planETLEffort);
				pstm.setString(++pos, planETLUnits);
				pstm.setFloat(++pos, actualMappingEffort);
				pstm.setString(++pos, actualMappingUnits);
				pstm.setFloat(++pos, actualETLEffort);
				pstm.setString(++pos, actualETLUnits);

				pstm.setString(++pos, planNotes);
				pstm.setString(++pos, actualNotes);
				pstm.setString(++pos, jobXRef);

				pstm.setString(++pos, autoUpdateSource);
				pstm.setString(++pos, autoUpdateTarget);
				pstm.setString(++pos, userDefinedNotes1);
				pstm.setString(++pos, userDefinedNotes2);
				pstm.setString(++pos, userDefinedNotes3);
				pstm.setString(++pos, userDefinedNotes4);
				pstm.setString(++pos, userDefinedNotes5);
				pstm.setInt(++pos,Integer.parseInt(subjectId));
				if (subStateId == null || subStateId.equalsIgnoreCase("") || subStateId.equalsIgnoreCase("-1")
						|| subStateId.equalsIgnoreCase("0")) {
					// Type code 0 is java.sql.Types.NULL. A missing, "-1" or "0" sub-state is
					// stored as SQL NULL.
					pstm.setNull(++pos, 0);
				} else {
					pstm.setInt(++pos, Integer.parseInt(subStateId));
				}
				if (stateFlag)
					pstm.setInt(++pos, Integer.parseInt(stateId));

				// When this insert changes no rows, the user-defined field update is skipped. The
				// check below then throws DaoException.
				i = pstm.executeUpdate();

				if (i > 0) {
					rs = pstm.getGeneratedKeys();
					// If no key comes back, mapId stays 0, and the field update below targets map
					// id 0.
					if (!(Objects.isNull(rs))) {
						if (rs.next()) {
							mapId = rs.getInt(1);
						}
					}
					ADSConnectionPool.release(rs, pstm);
					
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapuserdeffields"));
						pstm.setString(1, mappingVo.getUserDefinedField1());
						pstm.setString(2, mappingVo.getUserDefinedField2());
						pstm.setString(3, mappingVo.getUserDefinedField3());
						pstm.setString(4, mappingVo.getUserDefinedField4());
						pstm.setString(5, mappingVo.getUserDefinedField5());
						pstm.setString(6, mappingVo.getUserDefinedField6());
						pstm.setString(7, mappingVo.getUserDefinedField7());
						pstm.setString(8, mappingVo.getUserDefinedField8());
						pstm.setString(9, mappingVo.getUserDefinedField9());
						pstm.setString(10, mappingVo.getUserDefinedField10());
						pstm.setString(11, mappingVo.getUserDefinedField11());
						pstm.setString(12, mappingVo.getUserDefinedField12());
						pstm.setString(13, mappingVo.getUserDefinedField13());
						pstm.setString(14, mappingVo.getUserDefinedField14());
						pstm.setString(15, mappingVo.getUserDefinedField15());
						pstm.setString(16, mappingVo.getUserDefinedField16());
						pstm.setString(17, mappingVo.getUserDefinedField17());
						pstm.setString(18, mappingVo.getUserDefinedField18());
						pstm.setString(19, mappingVo.getUserDefinedField19());
						pstm.setString(20, mappingVo.getUserDefinedField20());
						pstm.setString(21, mappingVo.getUserDefinedField21());
						pstm.setString(22, mappingVo.getUserDefinedField22());
						pstm.setString(23, mappingVo.getUserDefinedField23());
						pstm.setString(24, mappingVo.getUserDefinedField24());
						pstm.setString(25, mappingVo.getUserDefinedField25());
						pstm.setString(26, mappingVo.getUserDefinedField26());
						pstm.setString(27, mappingVo.getUserDefinedField27());
						pstm.setString(28, mappingVo.getUserDefinedField28());
						pstm.setString(29, mappingVo.getUserDefinedField29());
						pstm.setString(30, mappingVo.getUserDefinedField30());
						pstm.setString(31, mappingVo.getUserDefinedField31());
						pstm.setString(32, mappingVo.getUserDefinedField32());
						pstm.setString(33, mappingVo.getUserDefinedField33());
						pstm.setString(34, mappingVo.getUserDefinedField34());
						pstm.setString(35, mappingVo.getUserDefinedField35());
						pstm.setString(36, mappingVo.getUserDefinedField36());
						pstm.setString(37, mappingVo.getUserDefinedField37());
						pstm.setString(38, mappingVo.getUserDefinedField38());
						pstm.setString(39, mappingVo.getUserDefinedField39());
						pstm.setString(40, mappingVo.getUserDefinedField40());
						// The forty user-defined fields take positions 1 to 40, and the new map id
						// is bound at 41.
						pstm.setInt(41, mapId);

						// i now holds the field update count, so success depends on that update
						// matching a row.
						i = pstm.executeUpdate();
				}

				if (i > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setId(String.valueOf(mapId));
				} else {
					reqStatus.setRequestSuccess(false);

					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
					// This DaoException is not an SQLException, so it passes the catch block below
					// unchanged.
					throw new DaoException("Exception occured during adding map to project");
				}
			}
			
			// The create trigger fires on every path that gets here, including updates of an
			// existing map where mapId is still 0.
			TriggerUtil.onTrigger(mapId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
					WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);

		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);

			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertMap with mappingvo:" + mappingVo
					+ "   "), sqlException);
			throw new DaoException("Exception occured in Method:insertMap with mappingvo:" + mappingVo + "   "
					+ sqlException.getMessage());
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	
	public void insertSourceExtractSQL(String MapId, MappingVo mappingVo, MappingSpecificationListVo mappinSpecificListVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		int sourceCount = 1;
		int sourceRefCount = 0;
		// Doubled semicolons are collapsed before splitting, so "a;;b" gives ["a","b"], while
		// "a;;;b" gives ["a","","b"]. Blank pieces are skipped further down. A null SQL or
		// reference string fails here, before any connection is taken.
		String[] sourceQuery = mappinSpecificListVo.getUserSQL().replaceAll(";;", ";").split(";");
		String[] sourceRefeQuery = mappinSpecificListVo.getSqlReference().replaceAll(";;", ";").split(";");
		StringBuilder multiQuery = new StringBuilder();
		try {
			con = ADSConnectionPool.getConnection();
			
			// A single statement is stored on its own through the single-source query. The HTML
			// summary below is built only if a non-empty reference query goes with it.
			if(sourceQuery.length == 1) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertsourceextractquery"));
				if(sourceQuery[0].contains("SQLPRIMARY:")) {
					// The "SQLPRIMARY:" marker is cut off by its length before the SQL is stored
					// and displayed.
					pstm.setString(1, sourceQuery[0].substring("SQLPRIMARY:".length()));
					if (sourceRefeQuery.length != 0) {
						if (!"".equals(sourceRefeQuery[0])) {
							multiQuery.append("<b>source" + sourceCount + "</b>:" + escapeHtml(sourceQuery[0].substring("SQLPRIMARY:".length())) + "<br><br/>");
							multiQuery.append("<b>SQL Reference Query</b>:" + escapeHtml(sourceRefeQuery[0]) + "<br><br/>");
						}
					}
						
				}
				else {
					pstm.setString(1, sourceQuery[0]);
				}
				
				pstm.setInt(2, Integer.parseInt(MapId));
				pstm.executeUpdate();
				
				// Reference queries after the first have no source to pair with, so each is listed
				// on its own.
				for(int i = 1; i<sourceRefeQuery.length ; i++) {
					if (!"".equals(sourceRefeQuery[i])) {
						multiQuery.append("<b>SQL Reference Query</b>:" + escapeHtml(sourceRefeQuery[i]) + "<br><br/>");
					}
				}
			}else {
				// With several statements the single-source query never runs, and only the
				// combined HTML text is saved. Sources are numbered source1, source2 and so on.
				for (int i = 0; i < sourceQuery.length; i++) {
					if (!"".equals(sourceQuery[i])) {
						if (sourceQuery[i].contains("SQLPRIMARY:")) {
							multiQuery.append("<b>source" + sourceCount++ + "</b>:" + escapeHtml(sourceQuery[i].substring("SQLPRIMARY:".length())) + "<br><br/>");
							// Reference queries are used in order, one for each "SQLPRIMARY:"
							// source only. Plain sources never use one, even when more references
							// remain.
							if (sourceRefeQuery.length > sourceRefCount) {
								if (!"".equals(sourceRefeQuery[sourceRefCount])) {
									multiQuery.append("<b>SQL Reference Query</b>:" + escapeHtml(sourceRefeQuery[sourceRefCount]) + "<br><br/>");
								}
								sourceRefCount++;
							}

						} else {
							multiQuery.append("<b>source" + sourceCount++ + "</b>:" + escapeHtml(sourceQuery[i]) + "<br><br/>");
						}
					}

				}

			}
			// An empty summary skips the second update, so in the single-query case only the raw
			// SQL is saved.
			if (!"".equals(multiQuery.toString())) {
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmultisourceextractquery"));
				pstm.setString(1, multiQuery.toString());
				pstm.setInt(2, Integer.parseInt(MapId));
				pstm.executeUpdate();
			}

		} catch (SQLException sqlException) {

			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method:insertSourceExtractSQL with MapId:" + MapId + ",mappingVo"
							+ mappingVo + "   "),
					sqlException);
			throw new DaoException("Exception occured in Method:insertSourceExtractSQL with MapId:" + MapId
					+ ",mappingVo" + mappingVo + "   " + sqlException.getMessage());
		}

		finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Escapes the five HTML-special characters so query text shows literally inside the generated
	 * markup. For example, "a<b" becomes "a&lt;b". The text must not be null.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
    /**
     * Inserting the version related data of a mapping
     *
     * @param mappingVo   is the mapping value object which has all the data that
     *                    need to be inserted in DB.
     *
     * @return Inserted mapId of the map version, or null if nothing was inserted.
     *
     * @throws DaoException if exception occurred during insertion in DB
     */
    public String insertMapMaxVersion(MappingVo mappingVo) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {

            con = ADSConnectionPool.getConnection();
            String addFlag = mappingVo.getAddFlag();
            if (addFlag == null) {
                addFlag = "";
            }
            String mapName = mappingVo.getMappingName(); // string
            // Null or empty names are rejected before any statement is prepared;
            // "".equalsIgnoreCase(null) is false, so the null test is still reached.
            if ("".equalsIgnoreCase(mapName) || mapName == null) {
                throw new NullPointerException("Mapping Specification Uploaded Failed" + mapName);
            }
            String mapDesc = mappingVo.getMappingDesc(); // string
            String createdBy = mappingVo.getCreatedBy(); // string
            String projectId = mappingVo.getProjId(); // string
            String subjectId = mappingVo.getSubjId(); // string
            // A null or empty subject id is stored as -1 so that Integer.parseInt below always
            // gets a number.
            subjectId = subjectId!=null && subjectId.length()!=0 ? subjectId : "-1";

            String versionLabel = mappingVo.getVersionLabel() != null ? mappingVo.getVersionLabel() : "";
            String sourceQuery = mappingVo.getSourceExtractQuery(); // string
            String sourceQryDesc = mappingVo.getSourceQueryDesc(); // string
            String tgtQuery = mappingVo.getTargetUpdateStrategy(); // string
            String tgtQryDesc = mappingVo.getTargetUpdateStrategyNotes(); // string
            String testDesc = mappingVo.getTestDisposition(); // string
            String testNotes = mappingVo.getTestingNotes(); // string
           
            String changedDesr = mappingVo.getChangedDesc(); // string
            if(changedDesr==null){
            	changedDesr="";
            }
            
            String stateId = mappingVo.getStatusId();
            String subStateId = mappingVo.getSubStatusId();
            // A non-numeric effort string throws NumberFormatException, which is not an
            // SQLException and so is not wrapped in DaoException.
            Float planEtlEffort = mappingVo.getPlanETLEffort() != null ? Float.parseFloat(mappingVo.getPlanETLEffort()) : 0.0f; //Float
            Float actualEtlEffort = mappingVo.getActualETLEffort() != null ? Float.parseFloat(mappingVo.getActualETLEffort()) : 0.0f; //Float
            Float planMappingEffort = mappingVo.getPlanMappingEffort() != null ? Float.parseFloat(mappingVo.getPlanMappingEffort()) : 0.0f; //Float
            Float actualMappingEffort = mappingVo.getActualMappingEffort() != null ? Float.parseFloat(mappingVo.getActualMappingEffort()) : 0.0f; //Float
            Timestamp createdDateTime = mappingVo.getCreateDateTime() != null ? Timestamp.valueOf(mappingVo.getCreateDateTime()) : timeStamp; //Timestamp
            // With no last-updated-by value, the creator is recorded as modifier.
            String modifiedBy = mappingVo.getLastUpdatedBy() != null ? mappingVo.getLastUpdatedBy() : createdBy; // string
            Timestamp modifiedDateTime = mappingVo.getLastUpdateDateTime() != null ? Timestamp.valueOf(mappingVo.getLastUpdateDateTime()) : timeStamp; // Timestamp
            String actualNotes = mappingVo.getActualNotes() != null ? mappingVo.getActualNotes() : "";
            String planNotes = mappingVo.getPlanNotes() != null ? mappingVo.getPlanNotes() : "";
            String jobXref = mappingVo.getXmlJobRef() != null ? mappingVo.getXmlJobRef() : "";

            boolean stateFlag = true;
            // A state id that is null, empty, "-1" or "0" counts as absent; stateFlag then leaves
            // the final state placeholder unbound, so the chosen query must have one parameter
            // fewer.
            if(stateId==null || (stateId!=null && (stateId.equalsIgnoreCase("")|| stateId.equalsIgnoreCase("-1")|| stateId.equalsIgnoreCase("0")))){
            	stateFlag = false; 
            	// Naming "map_id" asks the driver to return that generated column through
            	// getGeneratedKeys.
            	pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversionwithstate"), new String[] { "map_id" });
            }else{
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversion"), new String[] { "map_id" });
            }

            // Binding order must follow the placeholder order of the query text; inserting a
            // parameter shifts every later position.
            int pos = 0;
            pstm.setString(++pos, mapName);
            pstm.setString(++pos, mappingVo.getMappingVersion());
            pstm.setString(++pos, mapDesc);
            // A null or non-numeric project id throws NumberFormatException here.
            pstm.setInt(++pos, Integer.parseInt(projectId));
            pstm.setString(++pos, sourceQuery);
            pstm.setString(++pos, sourceQryDesc);
            pstm.setString(++pos, tgtQuery);
            pstm.setString(++pos, tgtQryDesc);
            pstm.setString(++pos, testDesc);
            pstm.setString(++pos, testNotes);
            pstm.setString(++pos, createdBy);
            pstm.setTimestamp(++pos, createdDateTime);
            pstm.setString(++pos, modifiedBy);
            pstm.setTimestamp(++pos, modifiedDateTime);
            pstm.setString(++pos, "Active");
            pstm.setString(++pos, versionLabel);
            // Fixed empty strings fill placeholders between the effort values and must stay in
            // place.
            pstm.setString(++pos, "");            
            pstm.setFloat(++pos, planMappingEffort);
            pstm.setString(++pos, "");            
            pstm.setFloat(++pos, planEtlEffort);
            pstm.setString(++pos, "");            
            
            pstm.setFloat(++pos, actualMappingEffort);
            pstm.setString(++pos, "");           
            pstm.setFloat(++pos, actualEtlEffort);
            pstm.setString(++pos, "");            
            pstm.setString(++pos, planNotes);
            pstm.setString(++pos, actualNotes);
            pstm.setString(++pos, jobXref); 
            pstm.setInt(++pos, Integer.parseInt(subjectId));  
            if(subStateId==null || (subStateId!=null && (subStateId.equalsIgnoreCase("")|| subStateId.equalsIgnoreCase("-1")|| subStateId.equalsIgnoreCase("0")))){
            	// Type code 0 is java.sql.Types.NULL; an absent sub-status uses the same rule as
            	// the state id.
            	pstm.setNull(++pos, 0); 
            }else{
            	pstm.setInt(++pos, Integer.parseInt(subStateId)); 
            }
            if(stateFlag){
            	pstm.setInt(++pos, Integer.parseInt(stateId));  
            }
            
            int i = pstm.executeUpdate();
            int mapId = 0;
            rs = pstm.getGeneratedKeys();
            // mapId stays 0 if the driver returns no key.
            if (!Objects.isNull(rs) && rs.next()) {
                mapId = rs.getInt(1);
            }
            // The create trigger fires only when a row was inserted; it may return "0" when no key
            // came back.
            if (i > 0) {
                TriggerUtil.onTrigger(mapId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
                return mapId + "";
            } else {
                return null;
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava(new StringBuilder().append("Exception occured in method :  insertMapMaxVersion").append(" with mappingVo").append(mappingVo).append("   ").toString()), sqlException);
            throw new DaoException(new StringBuilder().append("Exception occured in method :  insertMapMaxVersion").append(" with mappingVo").append(mappingVo).append("   ").append(sqlException.getMessage()).toString());
        } finally {
            // Runs on both success and failure, so the pooled connection is always handed back.
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    /**
     * Maps null and "-1000" to an empty string and returns every other value unchanged.
     */
    private String getDecodedValue(String value) {
        if (value != null) {
            if (value.equalsIgnoreCase("-1000")) {
                return "";
            } else {
                return value;
            }
        } else {
            return "";
        }
    }
	/**
	 * Returns the flag of the last row attempted: true if that insert ran, false if it threw. Rows
	 * skipped by the -1000 check leave the flag unchanged, and an empty list returns false.
	 */
	public boolean insertMapspec(List mappingVolist,String projId,String mapId) throws DaoException {
		Connection con=null;ResultSet rs=null;PreparedStatement pstm=null;
		String rowOrder="";boolean isSuccess =false;int pos=0;
		try
		{
			String srcSdiFlag ="";
			String tgtSdiFlag="";
			con=ADSConnectionPool.getConnection();
			// Runs once, before any row is inserted, so the list replaces every mapping of this
			// project and map rather than adding to them.
			deleteAllMappings(projId,mapId);
			for (int i = 0; i < mappingVolist.size(); i++) {
				MappingSpecificationVo mappingVo = (MappingSpecificationVo) mappingVolist.get(i);
				rowOrder=mappingVo.getRowOrder();

				// Missing or empty row orders default to 0 so the float bind below has a number.
				if(rowOrder==null || "".equals(rowOrder))
				   {
				      rowOrder="0";
				   }
				 if("".equals(mappingVo.getTgtSdiFlag()) || mappingVo.getTgtSdiFlag().equalsIgnoreCase("")){
				tgtSdiFlag = "N";}

				pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification"));
                     // pos restarts at 0 for each row and is pre-incremented, so the first index
                     // is 1. Every setter below must keep the exact placeholder order of the
                     // query, and a new column must go in at the same place in both.
                     pos=0;
         // projId and mapId are parsed again for each row; a non-numeric id ends the loop through
         // the outer catch after the delete has already run.
         pstm.setInt(++pos,Integer.parseInt(projId));
         pstm.setInt(++pos,Integer.parseInt(mapId));
         pstm.setString(++pos,getDecodedValue(mappingVo.getExtnBusRuleTrans()));
		pstm.setInt(++pos,-1);

		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSourceTable()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSourceColumn()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDataType()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColLength().trim()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColPrecision()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColScale()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDef()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColIdentityFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColNullableFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPercentNullValue()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));
		pstm.setInt(++pos,-1);
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
		pstm.setString(++pos,  getDecodedValue(mappingVo.getTgtEnvName()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDataType()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()).trim());
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColPrecision()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColScale()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));
		// Bound as given, without getDecodedValue, unlike the fields around it.
		pstm.setString(++pos, mappingVo.getMapCompleteFlag());
		pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedBY()));
		// Both timestamp columns take the instance field timeStamp, so created and modified times
		// are equal; this method reads the field but never sets it.
		pstm.setTimestamp(++pos, timeStamp);
		pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedBy()));
		pstm.setTimestamp(++pos, timeStamp);
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin1()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin2()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin3()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin4()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getMapSpecRowComments()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColNullableFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin6()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin7()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin8()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin9()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin10()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));

		pstm.setString(++pos,getDecodedValue(mappingVo.getLookUp()));//what type of Lookup
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtLogColName()));//logical description of target column
		pstm.setString(++pos,getDecodedValue(mappingVo.getSrcLogColName()));//logical description of source column
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtColComments()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColComments()));
		// Float.parseFloat sits outside the inner try, so a non-numeric row order goes to the
		// outer catch and ends the loop; later rows are not inserted.
		pstm.setFloat(++pos,Float.parseFloat(rowOrder));
		pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getSourceXPath()));//source xpath for xml mappings
		pstm.setString(++pos,getDecodedValue(mappingVo.getTargetXPath()));//target xpath for xml mappings
		pstm.setString(++pos,getDecodedValue(mappingVo.getLookUpColumn()));//look up column

		// These four names were already bound above; the query takes each of them at a second
		// position.
		pstm.setString(++pos,getDecodedValue(mappingVo.getSrcSystemName()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtSystemName()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));

		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableClass()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableClass()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnClass()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnClass()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcBusKeyFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtBusKeyFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableAlias()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableAlias()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnAlias()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnAlias()));

		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPrimaryKeyFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin11()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin12()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin13()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin14()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin15()));

		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin16()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin17()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin18()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin19()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin20()));

		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin21()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin22()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin23()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin24()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin25()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin26()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin27()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin28()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin29()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin30()));

		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin31()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin32()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin33()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin34()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin35()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin36()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin37()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin38()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin39()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin40()));

		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin41()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin42()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin43()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin44()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin45()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin46()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin47()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin48()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin49()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin50()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSpecificationArtifacts()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getRdmReferenceTable()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableType()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableType()));

		// Entity uids fall back to the table names when not set
		pstm.setString(++pos,getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getSrcEntityUid())?mappingVo.getSourceTable():mappingVo.getSrcEntityUid()));
		pstm.setString(++pos,getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getTgtEntityUid())?mappingVo.getTargetTable():mappingVo.getTgtEntityUid()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getSrcEnvBusEntityType()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getSrcTableBusEntityType()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtTableBusEntityType()));

         try
         {// rows whose source and target system are both -1000 are skipped
         if(!mappingVo.getSrcSystemName().equalsIgnoreCase("-1000") || !mappingVo.getTgtSystemName().equalsIgnoreCase("-1000"))
         {	pstm.executeUpdate();
			isSuccess = true;
			// Called after every executed insert rather than once at the end, so it runs once per
			// stored row.
			regenerateRowOrder(mapId);
         }
         }
         catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : insertMapspec with params projId:"+projId+", mapId :"+mapId),e);
			isSuccess = false;
		}
         finally
         {
       		// A new statement is prepared for each row, so it is released here each time; the
       		// outer finally releases the last one again together with the connection.
       		ADSConnectionPool.release(pstm);
         }
		}
		}catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : insertMapspec with params projId:"+projId+", mapId :"+mapId+"   "),sqlException);
			isSuccess = false;
		}catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : insertMapspec with params projId:"+projId+", mapId :"+mapId+"   "),exception);
			isSuccess = false;
		}
		finally{
         	ADSConnectionPool.release(rs,pstm,con);
         }
		return isSuccess;

	}

	public MessageVo uploadLegacyMapsFromExcel(
			ArrayList<Hashtable<String, String>> mappingDataList,
			String projId, String subId, String userId) throws DaoException {

		 // These sets ignore case, so "Orders" and "ORDERS" count as one map name and the first
		 // spelling seen is kept.
		 Set<String> mapNamesList=new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		 Set<String> newMapNamesList=new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		 Set<String> oldMapNamesList=new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Map<String, String> mapNameList = new HashMap<String, String>();
		Map<String, String> temp = new HashMap<String, String>();
		MessageVo result = new MessageVo();
		result.setNoOfRecords(new ArrayList<String>());
		result.setFlag(true);

		String beforeUnderscoreStr = "";
		String afterUnderscoreStr = "";
		String modefiedMapName = "";
		String mapId = "";
		List priviousErrorMessageList = new ArrayList();
		List errorRecodsList = new ArrayList();
		MappingHelper mappingHelper = new MappingHelper();
		HashMap<String, Integer> mapRecordIndexes = new HashMap<String, Integer>();

		// A blank subId turns into "-1", which lists maps with no subject filter but is still
		// stored on each new map.
		if (subId == null || subId.length() == 0)
			subId = "-1";
		String subId1=null;
		if ("-1".equalsIgnoreCase(subId)) {
			subId1=null;

		} else
			subId1 = subId;
		List pMapList = mappingHelper.getAllMaps(projId, subId1,null);

		
		 for (Object obj : pMapList) {
			MappingVo  maps=(MappingVo)obj;
			mapNamesList.add(maps.getMappingName());
		}
		 
		for (Hashtable<String, String> eachRow : mappingDataList) {

		
			String mapNameFromExcel=eachRow.get("MAP_NAME");
			  // Names with characters other than letters, marks, digits, whitespace, underscore or
			  // hyphen are skipped, and their rows are never inserted. The empty name matches,
			  // hence the check at 146.
			  Pattern pattern = Pattern.compile("^[\\p{L}\\p{M}\\p{N}\\s_-]*$");
			  Matcher matcher = pattern.matcher(mapNameFromExcel);
			  if(matcher.matches()){
				    
					// A name on several rows keeps the index of the last such row.
					mapRecordIndexes.put(mapNameFromExcel, ApplicationUtil.parseInt(eachRow.get("EXCEL_ROW_INDEX")));

					if(!mapNamesList.contains(mapNameFromExcel))
					{
						newMapNamesList.add(mapNameFromExcel);
					}else{
						oldMapNamesList.add(mapNameFromExcel);
					}
			  }
			 
			}
		/*modifying the map names which are already in the database*/
			for (String mapName : oldMapNamesList) {
		
			 int index = mapName.lastIndexOf("_");
			
			   if(index!=-1){
		
			   		  beforeUnderscoreStr =  mapName.substring(0,index);
					   	
		
					   	 afterUnderscoreStr = mapName.substring(index+1,mapName.length());
		
					   	if(ApplicationUtil.isNumeric(afterUnderscoreStr))
					   	{	
		
							int number = Integer.parseInt(afterUnderscoreStr)+1;
					
							modefiedMapName = beforeUnderscoreStr.concat("_"+number);
							modefiedMapName=isContainMap(mapNamesList,modefiedMapName);
						
							newMapNamesList.add(modefiedMapName);
							
							temp.put(mapName,modefiedMapName);
							
						}else
						{
		
							modefiedMapName = mapName.concat("_"+1);
							modefiedMapName=isContainMap(mapNamesList,modefiedMapName);
							newMapNamesList.add(modefiedMapName);
							
							temp.put(mapName,modefiedMapName);
		
						}
					}else{
					
						modefiedMapName = mapName.concat("_"+1);
						modefiedMapName=isContainMap(mapNamesList,modefiedMapName);
						newMapNamesList.add(modefiedMapName);
						
						temp.put(mapName,modefiedMapName);
		
					}
				}
			
		for (String mapName : newMapNamesList) {
			if(mapName.length() > 250)
			{
				
			 	priviousErrorMessageList.add(mapName);
			 	 if (mapRecordIndexes.containsKey(mapName)) {
		        	   result.getNoOfRecords().add(String.valueOf(mapRecordIndexes.get(mapName)));
			 	 }else if(mapName.endsWith("_1")){
			 		 // A name renamed from an unsuffixed one is looked up by its original name, so
			 		 // its Excel row can still be reported.
			 		 result.getNoOfRecords().add(String.valueOf(mapRecordIndexes.get(mapName.substring(0,mapName.length()-2))));
		        	   
			        }
			}
			
			
			else
			{
				if(!mapName.equalsIgnoreCase(""))
				{
					//inserting mapping names
	
					MappingVo map = new MappingVo();
					map.setMappingName(mapName);
					map.setProjId(projId);
					map.setSubjId(subId);
					map.setMappingDesc("");
					map.setCreatedBy(userId);
					map.setMappingVersion("1.0");
					map.setLastUpdatedBy(userId);
					
	
					RequestStatus reqStatus = insertMap(map);
					mapId = reqStatus.getId();
					mapNameList.put(mapId, mapName);
					MapAssignmentVO mapAssignmentVO = new MapAssignmentVO();
	
					 // A non-numeric mapId or projId throws NumberFormatException here.
					 mapAssignmentVO.setMapId(Integer.parseInt(mapId));
					 mapAssignmentVO.setProjId(Integer.parseInt(projId));
					 mapAssignmentVO.setUserId(userId);
					 mapAssignmentVO.setResponsiables("Mapping Designer");
					 mapAssignmentVO.setStatus("In Progress");
					 mapAssignmentVO.setLoginuser(userId);
					 mapAssignmentVO.setAssignmentChanges("User "+ userId +"(" + userId + ") has been assigned to the mapping on "+this.timeStamp);
					 mapAssignmentVO.setCcList("");
					 mapAssignmentVO.setCustomNotes("");
	
					  MappingSpecDao mappingdao = new MappingSpecDao();
					  mappingdao.addMapAssignment(mapAssignmentVO);
					
				}
			}
		}	

		for (String key : mapNameList.keySet()) {

			ArrayList<Hashtable<String, String>> dataListToInsert = new ArrayList<Hashtable<String, String>>();
			

					
			for (Hashtable<String, String> eachRow : mappingDataList) {
	
					// A row whose map name was renamed is matched through its new name, and any
					// other row by its own name, ignoring case in both.
					if (temp.size() != 0) {
						if (temp.keySet().contains(eachRow.get("MAP_NAME"))) {
							if (temp.get(eachRow.get("MAP_NAME"))
									.equalsIgnoreCase(mapNameList.get(key))) {
								// Rows are copied, not added, because the loop at 227 strips keys
								// that later passes over mappingDataList still read.
								dataListToInsert.add(new Hashtable<String,String>(
										eachRow));
							}
						} else {
							if (eachRow.get("MAP_NAME").toString()
									.equalsIgnoreCase(mapNameList.get(key))) {
								dataListToInsert.add(new Hashtable<String,String>(
										eachRow));
							}
						}
					} else {
						if (eachRow.get("MAP_NAME").equalsIgnoreCase(
								mapNameList.get(key))) {
							dataListToInsert.add(new Hashtable<String,String>(
									eachRow));
						}
					}
			}
		
			ArrayList<Hashtable<String, String>> dataListToInsert1 = new ArrayList<Hashtable<String, String>>();
			
			// Starts above any real row index, so the first row sets the minimum.
			int mapLeastIndex = 1000000000;
			
			for (Hashtable<String, String> eachRow : dataListToInsert) {
				
				int parseExcelIndex = ApplicationUtil.parseInt(eachRow.get("EXCEL_ROW_INDEX"));
				
				if(mapLeastIndex > parseExcelIndex){
					
					mapLeastIndex = parseExcelIndex;
				
				}
				
				   // Rows were copied above, so removing these keys leaves mappingDataList intact
				   // for the next map; only the spec columns reach insertMapSpecFromList.
				   eachRow.remove("MAP_NAME");
				   eachRow.remove("EXCEL_ROW_INDEX");
				   dataListToInsert1.add(eachRow);
			}
			
			MessageVo messageVo = insertMapSpecFromList(dataListToInsert1, projId, key, userId, new Hashtable<String, String>());
			if(!CollectionUtils.isEmpty(messageVo.getNoOfRecords())){
				
				// A failed map is reported by its first Excel row only.
				int rowsCountTill = mapLeastIndex;
 				messageVo.getNoOfRecords().clear();
 				messageVo.getNoOfRecords().add(String.valueOf(rowsCountTill));
 				
 				result.getMessageVos().add(messageVo);
 				result.setFlag(false);
				
			}
		
			if(messageVo.getNoOfRecords().size() > 0){
				errorRecodsList.add(mapNameList.get(key)+" "+messageVo.getNoOfRecords());
			}
		
		}
		if(priviousErrorMessageList.size()>0)
		{
			result.setFlag(false);
			result.setErrorMessage("Map Name(s) should not exceed 250 characters");
		}
		if(errorRecodsList.size()>0)
		{
			result.setFlag(false);
			if(!mapNameList.keySet().isEmpty()){
			if(StringUtils.isEmpty(result.getErrorMessage())){
				result.setErrorMessage("");
			}}
		
		}
		 return result;
	}

	// Increments the numeric suffix after the last underscore until the name is not taken.
	public String isContainMap(Set<String> mapNamesList , String modefiedName){

			String newName=modefiedName;
			int index = newName.lastIndexOf("_");

			while(mapNamesList.contains(newName))
			{

				 String beforeUnderscoreStr1 =  newName.substring(0,index + 1);
				 String afterUnderscoreStr1 = newName.substring(index+1,newName.length());

				int number = Integer.parseInt(afterUnderscoreStr1)+1;
				newName = beforeUnderscoreStr1.concat(number+""); 
			}

			return newName;

	}

/**
 * Inserts every grid row into MAPPING_SPECIFICATION as a single batch. Project, map, user and
 * audit columns are stamped onto each row, and the row maps are modified in place. When extract
 * SQL data is given and at least one row was bound, MAPPING_DETAILS is then updated for the map.
 * Failures are returned in MessageVo as a flag plus record positions rather than thrown.
 */
public MessageVo insertMapSpecFromList(ArrayList<Hashtable<String, String>> mappingGridDataList, String projId, String mapId, String userId, Hashtable<String, String> sqlExtractDataAsMap) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isSuccess = false;
        int result = 0;
        MessageVo messageVo = new MessageVo();
        List<String> noOfRecords = new ArrayList<String>();
        
         // Columns whose text is checked against MAX_LENGTH_VAL when running on Oracle.
         List MAP_VALUE_LEN_LIST = Arrays.asList("MAP_SPECROWCOMMENTS,USER_DEFINATION10,USER_DEFINATION9,USER_DEFINATION8,USER_DEFINATION7,USER_DEFINATION6,USER_DEFINATION5,USER_DEFINATION4,USER_DEFINATION3,USER_DEFINATION2,USER_DEFINATION1,SRC_SDI_DESCRIPTION,SRC_LOGICAL_COLUMN_NAME,SRC_COLUMN_COMMENTS,TGT_SDI_DESCRIPTION,TGT_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS".split(","));
         int MAX_LENGTH_VAL=4000;
         Boolean MAX_LENGHT_REACHED = false;
        
        try {
            con = ADSConnectionPool.getConnection();
            String query = "insert into MAPPING_SPECIFICATION ";
            String headerString = "(";
            String valueString = "(";
            int colCount = 0;
            int position = 0;
            // The first row's keys define the column list and the order of the placeholders. Every
            // later row is bound by walking its own entries, so each row must hold the same keys
            // as this one. The fixed columns are added here with blank values only so they appear
            // in the header.
            Hashtable<String, String> mappingHashtable = mappingGridDataList.get(0);
            mappingHashtable.put("PROJ_ID", "");
            mappingHashtable.put("MAP_ID", "");
            mappingHashtable.put("LAST_MODIFIED_BY", "");
            mappingHashtable.put("CREATED_BY", "");
            mappingHashtable.put("CREATED_DATETIME", "");
            mappingHashtable.put("LAST_MODIFIED_DATE_TIME", "");
            mappingHashtable.put("SRC_SYSTEM_ID", "");
            mappingHashtable.put("TGT_SYSTEM_ID", "");
            if (mappingHashtable.containsKey("MAP_SEQ_ID")) {
                mappingHashtable.remove("MAP_SEQ_ID");
            }
            StringBuilder sbHeader = new StringBuilder(headerString);
            StringBuilder sbValue = new StringBuilder(valueString);
            for (String columnHeader : mappingHashtable.keySet()) {
                // The last column gets no trailing comma. For example, keys A, B, C give "(A,B,C)
                // values (? ,? ,?)".
                if (colCount < mappingHashtable.keySet().size() - 1) {
                    // Oracle and HSQLDB take bare identifiers. Other databases get bracket-quoted
                    // names.
                    if ((ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) || (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.HSQLDB)) {

                        // sqlIdentifier throws for any key that is not a plain identifier. That
                        // aborts the whole insert through the outer catch.
                        sbHeader.append(sqlIdentifier(columnHeader)).append(",");
                    } else {
                        sbHeader.append("[").append(sqlIdentifier(columnHeader)).append("] ,");
                    }
                    sbValue.append("? ,");
                } else {
                    if ((ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) || (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.HSQLDB)) {
                        sbHeader.append(sqlIdentifier(columnHeader));
                    } else {
                        sbHeader.append("[").append(sqlIdentifier(columnHeader)).append("]");
                    }
                    sbValue.append("?");
                }
                colCount++;
            }
            headerString = sbHeader.toString();
            valueString = sbValue.toString();
            headerString += ")";
            valueString += ")";
            query += headerString;
            query += " values " + valueString;
            String dateAsString = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
            pstm = con.prepareStatement(query);
            // Each row is bound inside its own try, so one bad row is logged and counted without
            // stopping the rest of the list.
            for (Hashtable<String, String> mappingHashtableTemp : mappingGridDataList) {
                try{
                mappingHashtableTemp.put("PROJ_ID", projId);//Setting the project ID Value
                mappingHashtableTemp.put("MAP_ID", mapId);//Setting the Mapping ID value
                mappingHashtableTemp.put("LAST_MODIFIED_BY", userId);//Setting the loginuserId into lastmodified by
                mappingHashtableTemp.put("CREATED_BY", userId);//Setting the loginuserId into created by
                mappingHashtableTemp.put("CREATED_DATETIME", dateAsString);//Setting the current date and time
                mappingHashtableTemp.put("LAST_MODIFIED_DATE_TIME", dateAsString);//Setting the current date and time
                // The literal "NULL" steers both system ids into the NULL branch below, which
                // binds -1.
                mappingHashtableTemp.put("SRC_SYSTEM_ID", "NULL");//Setting the Source System Id Value
                mappingHashtableTemp.put("TGT_SYSTEM_ID", "NULL");//Setting the Target System Id Value
                int i = 1;
                    // Parameter index i advances once per entry, so a row's entry order must match
                    // the header row's key order for each value to land in the right column.
                    for (Map.Entry<String, String> columnHeader : mappingHashtableTemp.entrySet()) {
                        if (columnHeader.getKey().equalsIgnoreCase("SRC_TABLE_TYPE") || columnHeader.getKey().equalsIgnoreCase("TGT_TABLE_TYPE")) {
                            String tableNameHeader = columnHeader.getKey().equalsIgnoreCase("SRC_TABLE_TYPE") ? "SRC_TABLE_NAME" : "TGT_TABLE_NAME";
                            String type = "";
                            // When the table name spans several lines, one type is produced per
                            // line. With name "A\nB" and an empty type, the result is
                            // "TABLE\nTABLE". With type "VIEW\nFOO", each part is kept only if it
                            // is in METADATA_TABLE_TYPES, otherwise it becomes "TABLE".
                            if (mappingHashtableTemp.get(tableNameHeader).contains("\n")) {
                                StringBuilder sbu = new StringBuilder();
                                if (columnHeader.getValue().equalsIgnoreCase("")) {
                                    String[] tabType = mappingHashtableTemp.get(tableNameHeader).split("\n");
                                    for (int j = 0; j < tabType.length; j++) {
                                        sbu.append("TABLE").append(j + 1 < tabType.length ? "\n" : "");
                                    }
                                } else {
                                    String[] srcTabType = columnHeader.getValue().split("\n");
                                    for (int j = 0; j < srcTabType.length; j++) {
                                        sbu.append(ApplicationConstants.METADATA_TABLE_TYPES.contains(srcTabType[j]) ? srcTabType[j] : "TABLE").append(j + 1 < srcTabType.length ? "\n" : "");
                                    }
                                }
                                type = sbu.toString();
                            }
                            // An empty table name gives an empty type. If neither the name nor the
                            // type is multi-line, the type is kept when its upper-cased form is a
                            // known type, else "TABLE". Otherwise the per-line string built above
                            // is used. That string is empty when only the type contains a newline.
                            String dvalue = !mappingHashtableTemp.get(tableNameHeader).trim().equalsIgnoreCase("") ? !columnHeader.getValue().contains("\n") && !mappingHashtableTemp.get(tableNameHeader).contains("\n") ? ApplicationConstants.METADATA_TABLE_TYPES.contains(columnHeader.getValue().toUpperCase()) ? columnHeader.getValue() : "TABLE" : type : "";
                            pstm.setString(i, getDecodedValue(dvalue));
                        } else if (columnHeader.getKey().equalsIgnoreCase("SRC_ENTITY_UID") || columnHeader.getKey().equalsIgnoreCase("TGT_ENTITY_UID")) {
                            String tableNameHeader = columnHeader.getKey().equalsIgnoreCase("SRC_ENTITY_UID") ? "SRC_TABLE_NAME" : "TGT_TABLE_NAME";
                            // An empty entity UID falls back to the table name from the same row.
                            String dvalue = columnHeader.getValue().equalsIgnoreCase("") ? mappingHashtableTemp.get(tableNameHeader) : columnHeader.getValue();
                            pstm.setString(i, getDecodedValue(dvalue));
                        } else if (columnHeader.getKey().equalsIgnoreCase("PROJ_ID")) {
                            pstm.setInt(i, Integer.parseInt(projId));//Setting the project ID Value
                        } else if (columnHeader.getKey().equalsIgnoreCase("MAP_ID")) {
                            pstm.setInt(i, Integer.parseInt(mapId));//Setting the Mapping ID value
                        } else if (columnHeader.getKey().equalsIgnoreCase("MAP_SEQ_ID")) {
                            // skipped without consuming a parameter index
                            continue;
                        } else if (columnHeader.getKey().equalsIgnoreCase("LAST_MODIFIED_BY")) {
                            pstm.setString(i, getDecodedValue(userId));//Setting the loginuserId into lastmodified by
                        } else if (columnHeader.getKey().equalsIgnoreCase("CREATED_BY")) {
                            pstm.setString(i, getDecodedValue(userId));//Setting the loginuserId into created by
                        } else if (columnHeader.getKey().equalsIgnoreCase("CREATED_DATETIME")) {
                            pstm.setTimestamp(i, timeStamp);
                        } else if (columnHeader.getKey().equalsIgnoreCase("LAST_MODIFIED_DATE_TIME")) {
                            pstm.setTimestamp(i, timeStamp);
                        } else if (columnHeader.getKey().equalsIgnoreCase("TGT_COL_NULLABLE_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_COL_NULLABLE_FLAG") || columnHeader.getKey().equalsIgnoreCase("COL_MAP_COMPLETE_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_COL_IDENTITY_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_NATURAL_KEY_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_PRIMARY_KEY_FLAG") || columnHeader.getKey().equalsIgnoreCase("TGT_PRIMARY_KEY_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_SDI_FLAG") || columnHeader.getKey().equalsIgnoreCase("TGT_SDI_FLAG") || columnHeader.getKey().equalsIgnoreCase("TGT_BUSINESS_KEY_FLAG") || columnHeader.getKey().equalsIgnoreCase("SRC_BUSINESS_KEY_FLAG") || columnHeader.getKey().equalsIgnoreCase("TGT_NATURAL_KEY_FLAG")) {

                            // Only Yes, Y or Null map to "Y". Every other value, including empty,
                            // is stored as "N".
                            if ("Yes".equalsIgnoreCase(columnHeader.getValue()) || "Y".equalsIgnoreCase(columnHeader.getValue()) || "Null".equalsIgnoreCase(columnHeader.getValue())) {
                                pstm.setString(i, "Y");//Setting the Value as Y

                            } else if ("No".equalsIgnoreCase(columnHeader.getValue()) || "N".equalsIgnoreCase(columnHeader.getValue()) || "Not Null".equalsIgnoreCase(columnHeader.getValue())) {
                                pstm.setString(i, "N");//Setting the Value as N
                            } else {
                                pstm.setString(i, "N");//Setting the Value as N
                            }
                        } else if (columnHeader.getValue().equalsIgnoreCase("NULL") || columnHeader.getValue().equalsIgnoreCase("NOT NULL")) {
                            if (columnHeader.getValue().equalsIgnoreCase("NOT NULL")) {
                                pstm.setString(i, "1");
                            } else if (columnHeader.getKey().equalsIgnoreCase("SRC_SYSTEM_ID")) {
                                if ((columnHeader.getValue() != null)) {
                                    pstm.setInt(i, -1);//Setting the Source System Id1 Value
                                } else {
                                    pstm.setInt(i, -1);//Setting the Source System Id1 Value
                                }
                            } else if (columnHeader.getKey().equalsIgnoreCase("TGT_SYSTEM_ID")) {
                                if ((columnHeader.getValue() != null)) {
                                    pstm.setInt(i, -1);//Setting the Target System Id1 Value
                                } else {
                                    pstm.setInt(i, -1);//Setting the Target System Id1 Value
                                }
                            } else {
                                pstm.setString(i, "");
                            }
                        } else if (columnHeader.getKey().equalsIgnoreCase("SRC_SYSTEM_ID")) {
                            if ((columnHeader.getValue() != null)) {
                                   pstm.setInt(i, -1);//Setting the Source System Id Value
                            } else {
                                   pstm.setInt(i, -1);//Setting the Source System Id Value
                            }
                        } else if (columnHeader.getKey().equalsIgnoreCase("TGT_SYSTEM_ID")) {
                            if ((columnHeader.getValue() != null)) {
                                                    pstm.setInt(i, -1);//setting the Target System Id
                            } else {
                                pstm.setInt(i, -1);//Setting the Target System Id
                            }
                        } else if (columnHeader.getKey().equalsIgnoreCase("MAP_NAME")) {

                        } else {
                            String dvalue = getDecodedValue(columnHeader.getValue());
                            // The 4000-character limit is checked only on Oracle and only for the
                            // listed columns. The value is still bound. The flag is reported only
                            // if executeBatch throws.
                            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE && MAP_VALUE_LEN_LIST.contains(columnHeader.getKey())) {
                               if(dvalue != null && dvalue.length()>MAX_LENGTH_VAL )
                                   MAX_LENGHT_REACHED=true; 
                            }   
                            pstm.setString(i, dvalue);
                        }
                        i++;
                    }
               
                position++;
                }catch(Exception e ){
                    // The recorded value is the number of rows bound successfully before this one.
                    // For example, a failure on the third row after two successes records "2".
                    noOfRecords.add(position+"");
                    logger.error(ApplicationUtil.escapeJava("Error!!At " + mappingHashtableTemp.get("SRC_TABLE_NAME")+":"+mappingHashtableTemp.get("TGT_TABLE_NAME") + ":" + mappingHashtableTemp.get("SRC_SYSTEM_NAME") + ":" + mappingHashtableTemp.get("TGT_SYSTEM_NAME") + "and Line at"), e);
                }pstm.addBatch();
                pstm.clearParameters();
                isSuccess = true;
            }
            try {
                pstm.executeBatch();
            } catch (BatchUpdateException batchException) {
                logger.debug("Exception Occured ", batchException);
                int[] insertCount = batchException.getUpdateCounts();
                for (int i = 0; i < insertCount.length; i++) {
                    // An update count of -3 is Statement.EXECUTE_FAILED. The reported record
                    // number is 1-based, so the first row is 1.
                    if (insertCount[i] == -3) {
                        messageVo.setFlag(false);
                        noOfRecords.add(String.valueOf(i + 1));
                    }                
                }
                if( isOracle){
                        messageVo.setFlag(false);
                        noOfRecords.add(String.valueOf(insertCount.length + 1));
                }
                // An exception with no update counts gives no per-row detail, so the whole insert
                // is marked as failed.
                if(insertCount.length == 0){
                    messageVo.setFlag(false);
                    messageVo.setNoOfRecords(noOfRecords);
                }
                if (MAX_LENGHT_REACHED ){
                    messageVo.setFlag(false);
                    messageVo.setNoOfRecords(noOfRecords);
                    messageVo.setMaxLengthReachedFlag(true);
                }
                messageVo.setErrorMessage(batchException.getMessage());
            }                        
            // This runs whether or not the batch threw, so the row order is renumbered over
            // whatever rows were stored.
            regenerateRowOrder(mapId);//regenerate the row order of the specification
            // position counts rows whose parameters were bound without an exception, not rows the
            // database accepted.
            result = position;
            if (result > 0) {
                WorkflowNodeDAO nodeDao = new WorkflowNodeDAO();
                // The workflow status is cleared on the same connection as the insert.
                nodeDao.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            // The SET clause follows the keySet order, but values are bound in a fixed order:
            // source_extract_query first, then source_extract_description. The map should hold
            // only these two keys, in an order that matches.
            if (sqlExtractDataAsMap.size() > 0 && isSuccess) {
                StringBuffer sqlQuery = new StringBuffer();
                sqlQuery.append("update  MAPPING_DETAILS set ");
                int count = 1;
                for (String key : sqlExtractDataAsMap.keySet()) {
                    String encodedKey = sqlIdentifier(key);
                    if (count == 1) {
                        sqlQuery.append(encodedKey + "=?");
                    } else {
                        sqlQuery.append(" ," + encodedKey).append("=?");
                    }
                    count++;
                }
                sqlQuery.append(" where  MAP_ID=?");
                // The batch statement is released before the variable is reused. The finally block
                // then releases only the update statement.
                ADSConnectionPool.release(pstm);
                pstm = con.prepareStatement(sqlQuery.toString());
                int index = 1;
                if (sqlExtractDataAsMap.containsKey("source_extract_query")) {
                    pstm.setString(index, sqlExtractDataAsMap.get("source_extract_query"));
                    index++;
                }
                if (sqlExtractDataAsMap.containsKey("source_extract_description")) {
                    pstm.setString(index, sqlExtractDataAsMap.get("source_extract_description"));
                    index++;
                }
                pstm.setString(index, mapId);
                pstm.executeUpdate();
            }
            // This overwrites any false flag set in the batch-failure handler. From here on the
            // flag reflects only whether any row was bound and the follow-up steps completed.
            messageVo.setFlag(isSuccess);
            messageVo.setNoOfRecords(noOfRecords);
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method :  insertMapSpecFromList with projId: " + projId + " mapId: " + mapId), e);
            isSuccess = false;
            messageVo.setFlag(isSuccess);
            messageVo.setNoOfRecords(noOfRecords);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return messageVo;
    }

    /**
     * A specification that is already empty counts as deleted without touching the database.
     * Otherwise the result is true only when at least one row was removed. SQL errors are logged
     * and return false.
     */
    public boolean deleteAllMappings(String projId, String MapId) throws DaoException {
        boolean isDeleted = false;
        Connection con = null;
        PreparedStatement pstm = null;
        if (isSpecificationEmpty(MapId)) {
            isDeleted = true;
        } else {
            try {
                con = ADSConnectionPool.getConnection();
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.deleteallmappingspec"));
                // The query expects the map id first and the project id second. Both must parse as
                // integers, or NumberFormatException propagates.
                pstm.setInt(1, Integer.parseInt(MapId));
                pstm.setInt(2, Integer.parseInt(projId));
                int i = pstm.executeUpdate();
                if (i > 0) {
                    isDeleted = true;
                }

            } catch (SQLException ex) {
                isDeleted = false;
                logger.error(ApplicationUtil.escapeJava("Exception occured in Method : deleteAllMappings "), ex);
            } finally {
                ADSConnectionPool.release(null, pstm, con);
            }
        }
        return isDeleted;

    }

    // Updates business rules and column mappings for each source/target attribute pair
    public boolean updateMappingSpecifications(MappingSpecificationVo mappingVo, List srcList, List tgtList, List bList, String loginUser) throws DaoException {
        try {
            for (int i = 0; i < srcList.size(); i++) {
                String srcAttName = (String) srcList.get(i);
                String tgtAttName = (String) tgtList.get(i);
                String businessRule = (String) bList.get(i);
                TableAttributesVo srcAttributesVo = getTechPropreties(mappingVo, srcAttName, true);
                TableAttributesVo tgtAttributesVo = getTechPropreties(mappingVo, tgtAttName, false);
                updateMapspec(srcAttributesVo, tgtAttributesVo, mappingVo, businessRule, loginUser);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method: updateMappingSpecifications ", sqlException);

        } catch (Exception sqlException) {
            logger.error("Exception occured in Method : updateMappingSpecifications ", sqlException);
        }

        return false;
    }

    /**
     * Each call opens its own connection and commits through a single executeUpdate. The 37
     * parameters must stay in the order of the named query. SQL errors are logged, not rethrown.
     */
    public void updateMapspec(TableAttributesVo srcAttributesVo, TableAttributesVo tgtAttributesVo, MappingSpecificationVo mappingVo, String businessRule, String loginUser) throws SQLException, DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            String mapSeqId = mappingVo.getMapSequenceId();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemappingspecbytblattrvo"));
            pstm.setString(1, getDecodedValue(mappingVo.getSourceTable()));
            pstm.setString(2, getDecodedValue(srcAttributesVo.getColumnName()));
            pstm.setString(3, getDecodedValue(mappingVo.getSrcSystemName()));
            pstm.setString(4, getDecodedValue(mappingVo.getTargetTable()));
            pstm.setString(5, getDecodedValue(tgtAttributesVo.getColumnName()));
            pstm.setString(6, getDecodedValue(mappingVo.getTgtSystemName()));
            pstm.setString(7, getDecodedValue(srcAttributesVo.getColumnLength()));
            pstm.setString(8, getDecodedValue(srcAttributesVo.getColumnDataType()));
            pstm.setString(9, getDecodedValue(srcAttributesVo.getColumnPrecision()));
            pstm.setString(10, getDecodedValue(srcAttributesVo.getIdentityFlag()));
            pstm.setString(11, getDecodedValue(srcAttributesVo.getColNullableFlag()));
            pstm.setString(12, getDecodedValue(srcAttributesVo.getMinValue()));
            pstm.setString(13, getDecodedValue(srcAttributesVo.getMaxVlaue()));
            pstm.setString(14, getDecodedValue(tgtAttributesVo.getColumnDataType()));
            pstm.setString(15, getDecodedValue(tgtAttributesVo.getColumnPrecision()));
            pstm.setString(16, getDecodedValue(tgtAttributesVo.getColumnLength()));
            pstm.setString(17, getDecodedValue(tgtAttributesVo.getPrimaryKeyFlag()));
            pstm.setString(18, getDecodedValue(tgtAttributesVo.getNaturalKeyFlag()));
            pstm.setString(19, mappingVo.getProjId());
            pstm.setString(20, loginUser);
            pstm.setTimestamp(21, timeStamp);
            pstm.setString(22, loginUser);
            pstm.setTimestamp(23, timeStamp);
            pstm.setString(24, mappingVo.getMapId());
            pstm.setString(25, getDecodedValue(businessRule));
            // mapSeqId must parse as an integer. A NumberFormatException here is not caught by the
            // SQLException handler.
            pstm.setInt(26, Integer.parseInt(mapSeqId));
            pstm.setString(27, getDecodedValue(mappingVo.getUserDefin1()));
            pstm.setString(28, getDecodedValue(mappingVo.getUserDefin2()));
            pstm.setString(29, getDecodedValue(mappingVo.getUserDefin3()));
            pstm.setString(30, getDecodedValue(mappingVo.getUserDefin4()));
            pstm.setString(31, getDecodedValue(mappingVo.getUserDefin5()));
            pstm.setString(32, getDecodedValue(mappingVo.getUserDefin6()));
            pstm.setString(33, getDecodedValue(mappingVo.getUserDefin7()));
            pstm.setString(34, getDecodedValue(mappingVo.getUserDefin8()));
            pstm.setString(35, getDecodedValue(mappingVo.getUserDefin9()));
            pstm.setString(36, getDecodedValue(mappingVo.getUserDefin10()));
            pstm.setString(37, getDecodedValue(mappingVo.getMapSpecRowComments()));

            pstm.executeUpdate();
        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method : updateMapspec", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Column names are concatenated into SQL text, so only a letter or underscore followed by
     * letters, digits or underscores is accepted. Null is rejected the same way.
     */
    private static String sqlIdentifier(String name) throws SQLException {
        if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new SQLException("Invalid column name");
        }
        return name;
    }

	/**
	 * Method to update mapspec
	 * @param mappingVo
	 * @param loginUser
	 * @throws SQLException
	 * @throws DaoException
	 */
	public void updateMapspec(MappingSpecificationVo mappingVo, String loginUser) throws SQLException, DaoException{
       
		Connection con = null;
		PreparedStatement pstm = null ;
		try{
	
			con = ADSConnectionPool.getConnection();
			String mapSeqId = mappingVo.getMapSequenceId();
			// Parameter positions must match the placeholder order in the externally read query.
			// Positions 20 to 23 bind the login user and the timestamp twice.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemappingspecbymapspecvo"));
			pstm.setString(1, getDecodedValue(mappingVo.getSourceTable()));//srcTableName
			pstm.setString(2, getDecodedValue(mappingVo.getSourceColumn()));//srcColName
			pstm.setString(3, getDecodedValue(mappingVo.getSrcSystemName()));//srcSystemName
			pstm.setString(4, getDecodedValue(mappingVo.getTargetTable()));//tgtTableName
			pstm.setString(5, getDecodedValue(mappingVo.getTargetColumn()));//tgtColName
			pstm.setString(6, getDecodedValue(mappingVo.getTgtSystemName()));//tgtSystemName
			pstm.setString(7, getDecodedValue(mappingVo.getSrcColLength()));//srcColLength
			pstm.setString(8, getDecodedValue(mappingVo.getSrcColDataType()));//srcColDataType
			pstm.setString(9, getDecodedValue(mappingVo.getSrcColPrecision()));//srcColPrecision	
			pstm.setString(10, getDecodedValue(mappingVo.getSrcColIdentityFlag()));//srcColIdentityFlag
			pstm.setString(11, getDecodedValue(mappingVo.getSrcColNullableFlag()));//srcColNullableFlag
			pstm.setString(12, getDecodedValue(mappingVo.getSrcMinValue()));//srcMinValue
			pstm.setString(13, getDecodedValue(mappingVo.getSrcMaxValue()));//srcMaxValue
			pstm.setString(14, getDecodedValue(mappingVo.getTgtColDataType()));//tgtColDataType
			pstm.setString(15, getDecodedValue(mappingVo.getTgtColPrecision()));//tgtColPrecision	
			pstm.setString(16, getDecodedValue(mappingVo.getTgtColLength()));//tgtColLength
			pstm.setString(17, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));//tgtPrimaryKeyFlag
			pstm.setString(18, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));//tgtNaturalKeyFlag
			pstm.setString(19, mappingVo.getProjId());//proj_id
			pstm.setString(20, loginUser);
			pstm.setTimestamp(21, timeStamp);
			pstm.setString(22, loginUser);
			pstm.setTimestamp(23, timeStamp);
			pstm.setString(24, mappingVo.getMapId());
			pstm.setString(25, getDecodedValue(mappingVo.getBusinessRule()));//BUSINESS_RULE
			// The map sequence id must be numeric. NumberFormatException is not caught and reaches
			// the caller.
			pstm.setInt(26, Integer.parseInt(mapSeqId));
			pstm.setString(27, getDecodedValue(mappingVo.getUserDefin1()));
			pstm.setString(28, getDecodedValue(mappingVo.getUserDefin2()));
			pstm.setString(29, getDecodedValue(mappingVo.getUserDefin3()));
			pstm.setString(30, getDecodedValue(mappingVo.getUserDefin4()));
			pstm.setString(31, getDecodedValue(mappingVo.getUserDefin5()));
			pstm.setString(32, getDecodedValue(mappingVo.getUserDefin6()));
			pstm.setString(33, getDecodedValue(mappingVo.getUserDefin7()));
			pstm.setString(34, getDecodedValue(mappingVo.getUserDefin8()));
			pstm.setString(35, getDecodedValue(mappingVo.getUserDefin9()));
			pstm.setString(36, getDecodedValue(mappingVo.getUserDefin10()));
			pstm.setString(37, getDecodedValue(mappingVo.getMapSpecRowComments()));
	
			pstm.executeUpdate();
		}catch(SQLException sqlException){
				logger.error(ApplicationUtil.escapeJava("Exception occured in method : updateMapspec with params mappingVo : "+mappingVo+", loginUser:"+loginUser+"  "), sqlException);				
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Method to update mapspec Mapping Project details
	 * 
	 * @param mappingVo
	 * @param loginUser
	 * @throws SQLException
	 * @throws DaoException
	 */
	
	public int updateMapspecMapProjDtls(MappingSpecificationVo mappingVo, String loginUser) throws SQLException, DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		int retVal = 0;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemappingspecmapprojdtls"));
			// All three ids must be numeric strings; NumberFormatException propagates to the
			// caller.
			pstm.setInt(1, Integer.parseInt(mappingVo.getProjId()));
			pstm.setInt(2, Integer.parseInt(mappingVo.getMapId()));
			pstm.setInt(3, Integer.parseInt(mappingVo.getMapSequenceId()));
			// Returns the updated row count. It is 0 both when no row matched and when a
			// SQLException was logged.
			retVal = pstm.executeUpdate();
			
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method: updateMapspecMapProjDtls with params mappingvo:"+mappingVo+", loginuser : "+loginUser+"  "), sqlException);
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		return retVal;
	}
	
	/**
	 * Method to get techProrpeties 
	 * @param mappingVo
	 * @param srcAttName
	 * @param flag
	 * @return
	 * @throws SQLException
	 */
	private TableAttributesVo getTechPropreties(MappingSpecificationVo mappingVo, String srcAttName, boolean flag) throws SQLException{
			Connection con = null;ResultSet rs = null;
			PreparedStatement pstm = null;
			String sysName=null; String tabName=null;
			try{
						con = ADSConnectionPool.getConnection();
						
						// A true flag looks up the column in the source system and table; false
						// uses the target system and table.
						if(flag){
							sysName = mappingVo.getSrcSystemName();
							tabName = mappingVo.getSourceTable();
						}
						else{  
							sysName = mappingVo.getTgtSystemName();
							tabName = mappingVo.getTargetTable();
						}
						
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selecttechprop"));
						pstm.setString(1, tabName);
						pstm.setString(2, srcAttName);
						pstm.setString(3, sysName);
						rs = pstm.executeQuery();
						// Only the first matching row is used. Null is returned when nothing
						// matches or a SQLException occurs.
						if(rs.next()){
						String columnName = rs.getString("COLUMN_NAME");
						String columnDataType = rs.getString("COL_DATATYPE");
						String columnLength = rs.getString("COL_LENGTH");
						String columnPrecision = rs.getString("COL_PRECISION");
						String identityFlag = rs.getString("COL_IDENTITY_FLAG");
						String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
						String minValue = rs.getString("MIN_VALUE");
						String maxVlaue = rs.getString("MAX_VALUE");
						String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
						String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
						
						TableAttributesVo tableAttributesVo = new TableAttributesVo();
						tableAttributesVo.setColumnName(columnName);
						tableAttributesVo.setColumnDataType(columnDataType);
						tableAttributesVo.setColumnLength(columnLength);
						tableAttributesVo.setColumnPrecision(columnPrecision);
						tableAttributesVo.setIdentityFlag(identityFlag);
						tableAttributesVo.setColNullableFlag(colNullableFlag);
						tableAttributesVo.setMinValue(minValue);
						tableAttributesVo.setMaxVlaue(maxVlaue);
						tableAttributesVo.setPrimaryKeyFlag(primaryKeyFlag);
						tableAttributesVo.setNaturalKeyFlag(naturalKeyFlag);
						return tableAttributesVo;
						}
						else{
							return null;	
						}
						
			}catch(SQLException sqlException){
				logger.error(ApplicationUtil.escapeJava("Exception occured in method: getTechPropreties with param mappingVo :"+mappingVo+", srcAttName : "+srcAttName+", flag : "+flag+"   "), sqlException);				
			}
			finally{
				ADSConnectionPool.release(rs,pstm,con);
			}
			return null;
	}
	
	
	/**
	 * Method to load the tables for tree structure
	 * @return
	 * @throws DaoException 
	 */
	public List getSrcTgtTables(String projId,String subId) throws DaoException {
		// Source rows come first, with only the source table set, followed by target rows with
		// only the target table set. Callers tell them apart by which field is filled.
		List businessList = new ArrayList();
		Connection con = null;ResultSet rs = null;
		PreparedStatement pstm = null; PreparedStatement pstm1 =null;		
		// A null sub id is treated as "-1", which selects the project-wide queries without a sub
		// id filter.
		if(subId==null)
			subId="-1";
		try{		
			con = ADSConnectionPool.getConnection();
			if("-1".equals(subId)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamewhrmidpid"));
				pstm.setInt(1, Integer.parseInt(projId));
			}
			else
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamewhrmidpidsid"));
				// The two queries list their parameters in a different order per database type: on
				// Oracle the project id binds first, on other databases the sub id binds first.
				// Keep these bindings in step with the query text for each type.
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				{
					pstm.setInt(1, Integer.parseInt(projId));
					pstm.setInt(2, Integer.parseInt(subId));
			
				}
				else
				{
					pstm.setInt(1, Integer.parseInt(subId));
					pstm.setInt(2, Integer.parseInt(projId));
				}
				
			}
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while(rs.next()){
				String srcTableName = rs.getString("src_table_name");
				MappingSpecificationVo map= new MappingSpecificationVo();
				map.setSourceTable(srcTableName);
				businessList.add(map);
			}
			// The first result set and statement are closed here because the finally block only
			// releases the second statement. The connection stays open for the second query.
			ADSConnectionPool.release(rs, pstm);
			if("-1".equals(subId)){
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamewhrmidpid"));
			pstm1.setInt(1, Integer.parseInt(projId));
			}
			else
			{
				// Same per-database parameter order as the source-table query above.
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamewhrmidpidsid"));
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				{
					pstm1.setInt(1, Integer.parseInt(projId));
					pstm1.setInt(2, Integer.parseInt(subId));
				}
				else
				{
					pstm1.setInt(1, Integer.parseInt(subId));
					pstm1.setInt(2, Integer.parseInt(projId));
				}
				
			}
			pstm1.setFetchSize(1000);
			rs = pstm1.executeQuery();
			while(rs.next()){
			String tgtTableName = rs.getString("tgt_table_name");
			MappingSpecificationVo map= new MappingSpecificationVo();
			map.setTargetTable(tgtTableName);
			businessList.add(map);
			}
				
		}
		catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getSrcTgtTables with param  projId : "+projId+"   "), sqlException);
			throw new DaoException("Exception occured in method: getSrcTgtTables with param  projId : "+projId+"   "+sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs, pstm1,con);
		}
		return businessList;
		
	}

	

/* Reads the source and target tables of all mapping specifications, regardless of project */
	
	public List getSrcTgtTables() throws DaoException {
		List businessList = new ArrayList();
		Connection con = null;ResultSet rs = null;
		PreparedStatement pstm = null; PreparedStatement pstm1 =null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamemapspec"));
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while(rs.next()){
				String srcTableName = rs.getString("src_table_name");
				MappingSpecificationVo map= new MappingSpecificationVo();
				map.setSourceTable(srcTableName);
				businessList.add(map);
			}
			ADSConnectionPool.release(rs, pstm);
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamemapspec"));
			pstm1.setFetchSize(1000);
			rs = pstm1.executeQuery();
			while(rs.next()){
			String tgtTableName = rs.getString("tgt_table_name");
			MappingSpecificationVo map= new MappingSpecificationVo();
			map.setTargetTable(tgtTableName);
			businessList.add(map);
			}
				
		}
		catch(SQLException sqlException){
			logger.error("Exception occured in method: getSrcTgtTables    ", sqlException);
			throw new DaoException("Exception occured in method: getSrcTgtTables    "+sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs, pstm1,con);
		}
		return businessList;
		
	}

	/**
	 * Method to update the businessRule and comments
	 * @param mappingVo
	 * @param map
	 * @return
	 * @throws DaoException 
	 */
	 
	public boolean updateMap(MappingSpecificationVo mappingVo, Map map) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String mapSeqId = mappingVo.getMapSequenceId();
		try{
			con = ADSConnectionPool.getConnection();
			String businessRule = (String)map.get("businessRule");
			String description = (String)map.get("description");
			// The description must be at least 2 characters long. Its first and last characters
			// are dropped, so "[abc]" is stored as "abc". Shorter input throws
			// StringIndexOutOfBoundsException, which is not caught here.
			int des = description.length();
			String descri = description.substring(1,des-1);
			 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapspectrnsflookup"));
			 pstm.setString(1, (String)map.get("businessRule"));
			 pstm.setString(2, descri);
			 pstm.setInt(3,Integer.parseInt(mapSeqId));
			 
			int i = pstm.executeUpdate();
			// Returns false when no row matched the sequence id, and also on SQLException.
			if (0 >= i){
				return false;
			}
			return true;
		}catch(SQLException sqlException){
				logger.error("Exception occured in method: updateMap  ", sqlException);
				return false;
			}
		finally{
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	
	  
	/**
	 * Method to insert the selected list to MAPPING_TARGET_TABLE table
	 * @param projSys
	 * @param mapId
	 * @return
	 * @throws DaoException 
	 */
	
	public boolean addTargetTables(ProjectSystemsVo projSys,String mapId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null; 
		int j = 0;
		try{
			con = ADSConnectionPool.getConnection();
			List tablename = projSys.getTable();
			// A statement is prepared and released for each table. The result reflects only the
			// last insert's row count, and an empty table list returns false.
			for(int i=0 ; i < tablename.size(); i++){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmpingtarget"));
				TablesVo table = (TablesVo)tablename.get(i); 
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setString(2, table.getTableName());
				j = pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
			if (0 >= j){
				return false;
			}
		return true;
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: addTargetTables with param  mapId : "+mapId+"   "), sqlException);
			throw new DaoException("Exception occured in method: addTargetTables with param  mapId : "+mapId+"   "+sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	
	
	/**
	 * Method to load the tables for tree structure
	 * @return
	 * @throws DaoException 
	 */
	public List getAllTargetTablesForTree(String mapId) throws DaoException {
		List maplist = new ArrayList();
		Connection con = null;ResultSet rs = null;
		PreparedStatement pstm = null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamewhrmapid"));
			pstm.setFetchSize(1000);
			// The map id must be numeric; NumberFormatException is not caught here.
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			
			while(rs.next()){
				String tableName = rs.getString("tgt_table_name");
				TablesVo tab = new TablesVo();
				tab.setTableName(tableName);
				maplist.add(tab);
			}
				
		}
		catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getAllTargetTablesForTree with param  mapId : "+mapId+"   "), sqlException);
			throw new DaoException("Exception occured in method : getAllTargetTablesForTree with param  mapId : "+mapId+"   "+sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return maplist;
	}
	

	public RequestStatus deleteMapSeq(String mapSeqId) throws DaoException{
		RequestStatus req = new RequestStatus();
		Connection con = null;ResultSet rs = null;
		PreparedStatement pstm = null;
		
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.deletemapspecwhereseqid"));
			pstm.setInt(1, Integer.parseInt(mapSeqId));
			int i = pstm.executeUpdate();
			// Success is reported only when at least one row was deleted.
			if(i > 0)
				req.setRequestSuccess(true);
			else
				req.setRequestSuccess(false);
		}
		catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: deleteMapSeq with param  mapSeqId : "+mapSeqId+"   "), sqlException);
			throw new DaoException("Exception occured in method: deleteMapSeq with param  mapSeqId : "+mapSeqId+"   "+sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return req;
	}
	
	/**
	 * With no project name, only transformations scoped to all projects match, because split never
	 * produces a null element.
	 */
	public List transName() throws DaoException{
		return transName(null);
	}	
	public List transName(String projectName) throws DaoException{
		List transList = new ArrayList();
		Connection con = null;ResultSet rs = null;
		PreparedStatement pstm = null;	String trnsName= null;	String psudoCode= null;	String intendedDesc = null;	String transformationScope = null; List projectsList = null;
		try{
			con = ADSConnectionPool.getConnection();
  			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.searchdao.sltalltransformations"));

  			rs = pstm.executeQuery();
	 		while(rs.next()){
	 			TransformationVo map= new TransformationVo();
	 			trnsName = rs.getString("TRANSF_NAME");
	 			psudoCode = rs.getString("PSUEDO_CODE"); 	
	 			intendedDesc = rs.getString("TRANSF_USE_DESCR");
	 			transformationScope = rs.getString("TRANSFORMATION_SCOPE");
	 			
	 			// The scope is a comma-separated list of project names. "-1" or "All Projects"
	 			// (any case) makes the transformation visible to every project. Rows with a null
	 			// scope are never returned.
	 			if(transformationScope != null){
	 				projectsList = Arrays.asList(transformationScope.split(","));
		 			if(transformationScope.equals("-1") || projectsList.contains(projectName)|| "All Projects".equalsIgnoreCase(transformationScope)){
		 				trnsName = rs.getString("TRANSF_NAME");
			 			psudoCode = rs.getString("PSUEDO_CODE"); 	
			 			intendedDesc = rs.getString("TRANSF_USE_DESCR");
		 				map.setTransformationName(trnsName);
			 			map.setPseudoCode(psudoCode);
			 			map.setIntendedUse(intendedDesc);
			 			transList.add(map);
		 			}
	 			}
	 		}
		} 
		catch(SQLException sqlException){
			logger.error(sqlException.getMessage());
			throw new DaoException(sqlException.getMessage());
		}	
		finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return transList;
	}
	
	 /**
     * Method to delete the selected rows from the table
     * @param mapSeqId
     * @param mapId
     * @return
     * @throws DaoException
     */
	 public boolean deleteSelectedRow(List mapSeqId,String mapId) throws DaoException{
	        Connection con = null;
	        PreparedStatement pstm = null;
	        boolean returnflag=false ;    
	        
	        try
	        {       con = ADSConnectionPool.getConnection();
	        		
	        		StringBuffer query = new StringBuffer();
	    		    String user = "";
	        		// One placeholder is added per id. For three ids the text is "delete from
	        		// MAPPING_SPECIFICATION where MAP_SEQ_ID in(?,?,?)". Placeholder i+1 binds
	        		// list element i.
	        		query.append("delete from MAPPING_SPECIFICATION where MAP_SEQ_ID in(");
	                int size = mapSeqId.size();
	                for(int i=0; i < size;i++)
	                {
	                	if(i < (size-1))
	                		query.append("?,");
	                	else
	                		query.append("?");
	                }
	                query.append(" )");
	                String q = query.toString();
	               
	    			pstm = con.prepareStatement(q);
	    			
	                for(int i = 0;i<size;i++)
	                {
	                	String mapSequenceId1 = (String) mapSeqId.get(i);
	                	// Null or empty ids are not bound. Non-numeric ids throw
	                	// NumberFormatException, which is caught below and rethrown as
	                	// DaoException.
	                	if (null != mapSequenceId1 && !mapSequenceId1.isEmpty()) {
							pstm.setInt(i+1, Integer.parseInt(mapSequenceId1));
						}
	                }
	   			
	   			int i = pstm.executeUpdate();

	   			// Workflow status is cleared only when at least one row was deleted. It runs on
	   			// the same connection as the delete.
	   			if(0<i)
	   			{				
	   				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
	   				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(mapId)), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);

	   			} 
	   			
	   			// Row order is regenerated after every successful delete, even when no row
	   			// matched.
	   			regenerateRowOrder(mapId);
	        	returnflag = true;
	        }    
	        catch(Exception e)
	        {
	        	logger.error("Exception occured in method: deleteSelectedRow ", e);
	             throw new DaoException("Exception occured in method: deleteSelectedRow "+ e.getMessage());
	        }
	        finally{
	            ADSConnectionPool.release(null, pstm, con);
	        }    
	        return returnflag;
	    
	    }    

	 public String getMapSpecHeader() throws DaoException{
			StringBuffer header = new StringBuffer();
			// These columns are left out of the exported header.
			String[] excludedColumns = {"PROJ_ID", "MAP_ID",
					"SRC_SYSTEM_ID","TGT_SYSTEM_ID","BASE_SRC_SYS_ENVIRONMENT_NAME","BASE_SRC_SYSTEM_NAME","BASE_TGT_SYS_ENVIRONMENT_NAME","BASE_TGT_SYSTEM_NAME"};
			Connection con = null;
     		Statement stm = null;
     		ResultSet rs = null;
     		try {
                 con = ADSConnectionPool.getConnection();
                 boolean isFirstRow=true;
                 stm = con.createStatement();
                 stm.setFetchSize(100);
                 // Only the result set metadata is read, so the header lists the table's columns
                 // even when it has no rows.
                 rs = stm.executeQuery("select * from MAPPING_SPECIFICATION");
                 ResultSetMetaData md = rs.getMetaData();
                 // Column labels are joined with commas, skipping the excluded ones. Columns A,
                 // PROJ_ID, B produce "A,B".
                 for(int i = 1; i <= md.getColumnCount(); i++) {
                     String colName = md.getColumnLabel(i);
                     if(!isColumnExcluded(colName, excludedColumns)){
                    	 if(isFirstRow){
                    		 header.append(colName);
                    	 }else{
                    		 header.append(",");
                        	 header.append(colName);
                    	 }
                    	 isFirstRow = false;
                     }
                 }
     		}catch (SQLException sqlException) {
     			logger.error("Exception occured in method: getMapSpecHeader ", sqlException);
     			throw new DaoException("Exception occured in method: getMapSpecHeader "+sqlException.getMessage());
     		}finally{
     				ADSConnectionPool.release(rs, stm, con);
     		}
     		
     		return header.toString();
     	}
	
	public Workbook getMapSpecHeaderExcel() throws DaoException{

		
		try{

			// The order of this list fixes the column order of the exported header row. The names
			// must stay comma-free because the string is split on commas.
			String[] headerArray =   "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(",");

			ArrayList<String> specColumnNames = new ArrayList<String>(Arrays.asList(headerArray));

			// The SQL query columns are passed as a second list, separate from the specification
			// columns.
			ArrayList<String> sqlColumnNames = new ArrayList<String>(Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(",")));
			
			Workbook workBook = new ExcelHandler().exportArrayListToExcelRow(specColumnNames, sqlColumnNames);
			return workBook;
		}catch(Exception exception){
			logger.error("Exception occured in method: getMapSpecHeaderExcel ",exception);
			// Only the message text of the original exception is carried into the DaoException.
			// The stack trace is in the log entry above.
			throw new DaoException("Exception occured in method: getMapSpecHeaderExcel "+exception.getMessage());
		}
	}
	


	
	public Workbook getLegacyMapSpecHeaderExcel() throws DaoException{
		

		try{
			
			String mappingHeader = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,"+
			"SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,"+
			"SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,"+
			"SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,"+
			"TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,"+
			"TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,"+
			"BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,"+
			"UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,"+
			"UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,"+
			"UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,"+
			"UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,"+
			"UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,"+
			"UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,"+
			"UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,"+
			"LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,"+
			"ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,"+
			"LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,"+
			"SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";

			String[] actualHeaders = mappingHeader.split(",");
			ArrayList<String> actualHeadersList=new ArrayList<String>(Arrays.asList(actualHeaders));
			// The legacy names are converted by excelHeaderList before export. Their order here
			// sets the output order.
			List<String> columnNames = ApplicationUtil.excelHeaderList(actualHeadersList);
			
			// MAP_NAME is added after the conversion, so it is not transformed and always comes
			// last.
			columnNames.add("MAP_NAME");
			
			Workbook workBook = new ExcelHandler().exportArrayListToExcelRowForLegacy(columnNames);
			return workBook;
			}catch(Exception exception){
				logger.error("Exception occured in method: getLegacyMapSpecHeaderExcel ",exception);
				throw new DaoException("Exception occured in method: getLegacyMapSpecHeaderExcel "+exception.getMessage());
			}
	}
	
	/**
	 * This method will get all the column names and column-width of mapping specification table.
	 * Based on the column name, column width will be stored in hash table.
	 * @return
	 * @throws DaoException 
	 */
	public Hashtable getMapSpecColumnWidths() throws DaoException {
		Hashtable columnWidths = new Hashtable();
		// Excluded names are matched case-insensitively against the database column names.
		String[] excludedColumns= new String[]{"PROJ_ID","MAP_ID","MAP_SEQ_ID","SRC_SYSTEM_ID","TGT_SYSTEM_ID","LAST_MODIFIED_BY","LAST_MODIFIED_DATE_TIME","CREATED_BY", "CREATED_DATETIME"};
		String colName=null;
		String columnWidth=null;
		Connection con = null ;
		ResultSet rs = null;
		try{
			con =  ADSConnectionPool.getConnection();
			DatabaseMetaData metadata = con.getMetaData();
			// With null catalog and schema, every table named MAPPING_SPECIFICATION in any schema
			// is matched. A repeated column name overwrites the earlier width.
			rs = metadata.getColumns(null, null,"MAPPING_SPECIFICATION",null);
			while (rs.next()) {
				// In DatabaseMetaData.getColumns, column 4 is COLUMN_NAME and column 7 is
				// COLUMN_SIZE. The width is kept as text.
				colName = rs.getString(4);
				columnWidth = rs.getString(7);
				if(!isColumnExcluded(colName, excludedColumns)){
					// Hashtable refuses null values, so a column reported with no size would throw
					// NullPointerException here.
					columnWidths.put(colName, columnWidth);
				}
			}
		}
		catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getMapSpecColumnWidths", sqlException);
			throw new DaoException("Exception occured in Method : getMapSpecColumnWidths   "+sqlException.getMessage());
		}finally {
			// No statement is passed because the result set comes from the metadata call.
			ADSConnectionPool.release(rs, null,con);
		}
		return columnWidths;
	}
	
	/**
	 * This method will validate the template header and file header column.
	 * This method will check template header columns for each column of user uploaded file.
	 * @param templateHeader
	 * @param fileHeader
	 * @param del
	 * @return
	 */
	public boolean validateHeader(String templateHeader, String fileHeader, String del){
		
		// Template columns are split on commas only and are not trimmed, so " Name" does not match
		// "Name".
		String[] templateHeaderColumns = templateHeader.split(",");
		List headers = new ArrayList();
		
		// StringTokenizer treats every character of del as a separate delimiter and drops empty
		// tokens. With del "," the header "A,,B" yields A and B only.
		StringTokenizer st = new StringTokenizer(fileHeader,del);
		while (st.hasMoreTokens()) {
			headers.add(st.nextToken());
		}
		// Every file column must appear in the template, ignoring case. Template columns missing
		// from the file are allowed, and so are repeated file columns. An empty file header
		// returns true.
		for(int i=0;i<headers.size();i++){
			boolean fileHeaderFound= false;
			for(int j=0;j<templateHeaderColumns.length;j++){
					if(headers.get(i).toString().equalsIgnoreCase(templateHeaderColumns[j])){
						fileHeaderFound= true;
						break;
					}
			}
			if(!fileHeaderFound){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This method will capable of checking column exclusion from validating it with the existing column
	 * @param columnName
	 * @param excludedColumns
	 * @return
	 */
	public boolean isColumnExcluded(String columnName, String[] excludedColumns)
	{
	    for (int i = 0; i < excludedColumns.length; i++) {
	        if (columnName.equalsIgnoreCase(excludedColumns[i])) {
	            return true;
	        }
	    }
	    return false;
	}
	/**
	 * This method will execute select query and retrieve the latest version of given @param- projectId
	 * @param projectId
	 * @return
	 * @throws DaoException 
	 */
    public String getLatestVersion(int projectId) throws DaoException {
    	 Connection con = null;
	     PreparedStatement  pstm =null;
	     ResultSet rs = null;
	     String version = null;
		try{
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapspecversionwherpid"));  
	        pstm.setInt(1, projectId);
	        rs = pstm.executeQuery();
	        // Only the first row is read. The result is null when the project has no matching row.
	        if (rs.next()) {
	           version = rs.getString("map_spec_version");
	        }
		}catch (SQLException sqlException) {
			// The message is passed through escapeJava before logging, while the DaoException text
			// below keeps the raw values.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getLatestVersion with params projectId:"+ projectId+"  "), sqlException); 
			throw new DaoException("Exception occured in method: getLatestVersion with params projectId:"+ projectId+"  "+sqlException.getMessage());
		}
		finally {
			ADSConnectionPool.release(rs, pstm,con);
		}
		return version;
    }
    /**
	 * This method will execute update query for the mapping details of given mapId and projectId
	 * @param mappingVo
	 * @param mapId
	 * @param projectId
	 * @return
	 * @throws DaoException 
	 */
    public boolean updateMapDetails(MappingVo mappingVo, String mapId, String projectId) throws DaoException {
    	// All values are read from the value object before the connection is opened. Parsing of
    	// ids and efforts happens during binding, while the connection is held.
    	Connection con = null;
    	PreparedStatement pstm = null;
    	MappingSpecDao mappingSpecDao=new MappingSpecDao();
    	String MAP_NAME 					= mappingVo.getMappingName();
    	String MAP_DESCRIPTION 				= mappingVo.getMappingDesc();
    	String SOURCE_EXTRACT_QUERY 		= mappingVo.getSourceExtractQuery();
    	String SOURCE_EXTRACT_DESCRIPTION 	= mappingVo.getSourceQueryDesc();
    	String TARGET_UPDATE_STRATEGY 		= mappingVo.getTargetUpdateStrategy();
    	String TRRGET_UPGATE_STRATEGY_NOTES = mappingVo.getTargetUpdateStrategyNotes();
    	String TEST_DISPOSITION 			= mappingVo.getTestDisposition();
    	String TESTING_NOTES 				= mappingVo.getTestingNotes();
    	String LAST_MODIFIED_BY 			= mappingVo.getLastUpdatedBy();
    	String STATUS 						= mappingVo.getStatus();	
    	String VERSIONLABEL 				= mappingVo.getVersionLabel();
    	String CHANGED_DESCRIPTION 			= mappingVo.getChangedDesc();
    	String PLAN_DEVELOP_LOE 			= mappingVo.getPlanDevelopLOE();
    	String PLAN_NOTES 					= mappingVo.getPlanNotes();
    	String ACTUAL_DEVELOP_LOE 			= mappingVo.getActualDevelopLOE();
    	String ACTUAL_NOTES 				= mappingVo.getActualNotes();
    	String PLAN_MAPPING_EFFORT 			= mappingVo.getPlanMappingEffort();
    	String PLAN_MAPPING_EFFORT_UNITS 	= mappingVo.getPlanMappingUnits();
    	String PLAN_ETL_EFFORT 				= mappingVo.getPlanETLEffort();
    	String PLAN_ETL_EFFORT_UNITS 		= mappingVo.getPlanETLUnits();
    	String ACTUAL_MAPPING_EFFORT 		= mappingVo.getActualMappingEffort();
    	String ACTUAL_MAPPING_EFFORT_UNITS 	= mappingVo.getActualMappingUnits();
    	String ACTUAL_ETL_EFFORT 			= mappingVo.getActualETLEffort();
    	String ACTUAL_ETL_EFFORT_UNITS      = mappingVo.getActualETLUnits();
    	String jobXRef           			= mappingVo.getXmlJobRef();
    	String autoUpdateSource    			= mappingVo.getAutoUpdateSource();
    	String autoUpdateTarget        		= mappingVo.getAutoUpdateTarget();
    	String userDefinedNotes1			= mappingVo.getUserDefinedNotes1();
    	String userDefinedNotes2			= mappingVo.getUserDefinedNotes2();
    	String userDefinedNotes3			= mappingVo.getUserDefinedNotes3();
    	String userDefinedNotes4			= mappingVo.getUserDefinedNotes4();    	
    	String userDefinedNotes5			= mappingVo.getUserDefinedNotes5();		
    	String stateId                      = mappingVo.getStatusId();
    	String subStateId                   = mappingVo.getSubStatusId();
		String specArtifactReference        = mappingVo.getSpecificationArtifacts();    	
    	try
    	{    		
    		con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlsetmapnamemapdesc"));    		
    		pstm.setString(1, MAP_NAME);
    		pstm.setString(2, MAP_DESCRIPTION);
    		pstm.setString(3, SOURCE_EXTRACT_QUERY);		
            pstm.setString(4, SOURCE_EXTRACT_DESCRIPTION);
            pstm.setString(5, TARGET_UPDATE_STRATEGY);
            pstm.setString(6, TRRGET_UPGATE_STRATEGY_NOTES);
            pstm.setString(7, TEST_DISPOSITION);
            pstm.setString(8, TESTING_NOTES);
            pstm.setString(9, mappingVo.getCreatedBy());
            // Timestamp.valueOf accepts only the "yyyy-[m]m-[d]d hh:mm:ss[.f...]" form. Any other
            // text, or null, throws an unchecked exception that the SQLException handler below
            // does not catch, so the caller gets no DaoException.
            pstm.setTimestamp(10, Timestamp.valueOf(mappingVo.getCreateDateTime()));
            pstm.setString(11, LAST_MODIFIED_BY);
            pstm.setTimestamp(12, timeStamp);
            pstm.setString(13, STATUS);
            pstm.setString(14, VERSIONLABEL);
            pstm.setString(15, CHANGED_DESCRIPTION);
            pstm.setString(16, PLAN_DEVELOP_LOE);
            pstm.setString(17, PLAN_NOTES);
            pstm.setString(18, ACTUAL_DEVELOP_LOE);
            pstm.setString(19, ACTUAL_NOTES);
            // Each effort value must parse as a float, for example "2.5". An empty, null or
            // non-numeric value throws before the update runs. The connection is still released in
            // finally.
            pstm.setFloat(20, Float.parseFloat(PLAN_MAPPING_EFFORT));
            pstm.setString(21, PLAN_MAPPING_EFFORT_UNITS);
            pstm.setFloat(22, Float.parseFloat(PLAN_ETL_EFFORT));
            pstm.setString(23, PLAN_ETL_EFFORT_UNITS);
            pstm.setFloat(24, Float.parseFloat(ACTUAL_MAPPING_EFFORT));
            pstm.setString(25, ACTUAL_MAPPING_EFFORT_UNITS);
            pstm.setFloat(26, Float.parseFloat(ACTUAL_ETL_EFFORT));
            pstm.setString(27, ACTUAL_ETL_EFFORT_UNITS);
            pstm.setString(28, jobXRef);
            pstm.setString(29, autoUpdateSource);
            pstm.setString(30, autoUpdateTarget);
            pstm.setString(31, userDefinedNotes1);
            pstm.setString(32, userDefinedNotes2);
            pstm.setString(33, userDefinedNotes3);
            pstm.setString(34, userDefinedNotes4);
            pstm.setString(35, userDefinedNotes5);	     
            // A null state or the string "0" both mean "no state" and are stored as SQL NULL. Type
            // code 0 is java.sql.Types.NULL.
            if(stateId!= null && !stateId.equalsIgnoreCase("0"))
            	pstm.setInt(36, Integer.parseInt(stateId));
            else
            	pstm.setNull(36, 0);            
            // Sub-state follows the same rule as state: null or "0" is stored as NULL. Any other
            // value must be an integer string.
            if(subStateId!= null && !subStateId.equalsIgnoreCase("0"))
            	pstm.setInt(37, Integer.parseInt(subStateId));   
            else
            	pstm.setNull(37, 0);
            pstm.setString(38, specArtifactReference);
            pstm.setInt(39, Integer.parseInt(projectId));
            // A null mapId is bound as 0 instead of failing in parseInt.
            pstm.setInt(40, (mapId!=null)?Integer.parseInt(mapId):0);
            // The result is false, with no exception, when no row matched the project and map ids.
            int i = pstm.executeUpdate();
            if(i<=0){
                return false;
            }else{
            	// The two user-defined fields are written only after the main update has touched
            	// at least one row. If either call throws, the main update has already been
            	// executed.
            	mappingSpecDao.updateUserDefinedFields(mapId, mappingVo, "USER_DEFINED4");
            	mappingSpecDao.updateUserDefinedFields(mapId, mappingVo, "USER_DEFINED5");
            	return true;
            }
       	    
    	}
    	catch (SQLException sqlException) { 	   		
    		logger.error(ApplicationUtil.escapeJava("Exception occured in Method: updateMapDetails with params MappingVo : " + mappingVo +",  mapId : "+ mapId +", projectId : " + projectId), sqlException);
			throw new DaoException("Exception occured in Method: updateMapDetails with params MappingVo : " + mappingVo +",  mapId : "+ mapId +", projectId : " + projectId+"  "+sqlException.getMessage());			
    	}
    	finally {
			ADSConnectionPool.release(null, pstm,con);
		}
    }

    public boolean deleteMappingDocs(String mapId) throws DaoException{
	   
    	PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapdocswhrmid"));
			// A non-numeric or null mapId throws NumberFormatException before any delete is
			// issued.
			pstm.setInt(1, Integer.parseInt(mapId));
			// The number of deleted rows is ignored, so the method returns true even when the map
			// had no documents. It returns false never; failure is reported only by a
			// DaoException.
			pstm.executeUpdate();
			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during delete mapping doc in Method : deleteMappingDocs", sqlException);
			throw new DaoException("documents is not delete in database for mapping in Method : deleteMappingDocs"+mapId);
		}
		finally{
    		ADSConnectionPool.release(null, pstm,con);
		}

    	return true;
    }
    
    public boolean updateMapDocument(MappingDocVo mapdocument, String mapId) throws DaoException {
    	Connection con = null;
    	PreparedStatement pstm = null;
    	String mapDocName 				= mapdocument.getMapDocName();
    	String mapDocType 				= mapdocument.getMapDocType();
    	String mapDocIntededUseDescr    = mapdocument.getMapDocIntededUseDescr();
    	String attachdoc 				= mapdocument.getAttachDoc();
    	String approvalFlag 			= mapdocument.getApprovalFlag();
    	String lastModifiedBy 			= mapdocument.getLastModifiedBy();
    	String mapDocOwner 				= mapdocument.getMapDocOwner();
    	String mapDocId 				= mapdocument.getMapDocId();
    	String aprovalDate 				= mapdocument.getAprovalDate();
    	Timestamp approveTime 			= null;
    	try{
    		// The approval date is parsed with the lenient Date(String) constructor. A missing or
    		// unparseable value falls back to the current time from commonDao instead of failing
    		// the update.
    		Date date = new Date(aprovalDate);
    			approveTime = new Timestamp(date.getTime());   		
    	}catch(Exception exception){
    			approveTime = commonDao.getDateTime();
    	}
    	String createdBy 				= mapdocument.getCreatedBy();
    	// The modification time is taken once here, before the connection is opened. A slow
    	// connection does not move it.
    	Timestamp timeStamp 			= commonDao.getDateTime();
    	String approvedBy 				= mapdocument.getApprovedBy();
    	String documentStatus 			= mapdocument.getDocumentStatus();
    	try
    	{        	 		
    		con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdocssetmapdocname"));    		
    		pstm.setString(1, mapDocName);
    		pstm.setString(2, mapDocType);
    		pstm.setString(3, mapDocIntededUseDescr);		
            pstm.setString(4, mapDocOwner);
            // The same approval time is bound again at position 12, so both columns always receive
            // the same value.
            pstm.setTimestamp(5, approveTime);
            pstm.setString(6, lastModifiedBy);
            pstm.setTimestamp(7, timeStamp);
            pstm.setString(8, createdBy);
            pstm.setString(9, attachdoc);
            pstm.setString(10, approvalFlag);
            pstm.setString(11, approvedBy);
            pstm.setTimestamp(12, approveTime);
            pstm.setString(13, documentStatus);
            // mapDocId and mapId must be integer strings. A NumberFormatException is not turned
            // into a DaoException.
            pstm.setInt(14, Integer.parseInt(mapDocId));
            pstm.setInt(15, Integer.parseInt(mapId));
            int i = pstm.executeUpdate();
            if(i<=0){
                return false;
            }else{
				return true;
            }    	   
    	}
    	catch (SQLException sqlException) {			
			logger.error("Exception occured in Method : updateMapDocument", sqlException);
			throw new DaoException("Exception occured in Method : updateMapDocument"+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(null, pstm,con);
		}
    }

	/**
	 * Updates one map's assignment fields inside the given project. Returns true if at least one
	 * row changed and false if none matched. SQL errors are logged and rethrown as DaoException.
	 */
	public boolean updateMapAssignments(MapAssignmentVO mapAssignmentVO,
			String mapId, String projectId, String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;

		String userId = mapAssignmentVO.getUserId();
		String responsibilities = mapAssignmentVO.getResponsiables();
		String status = mapAssignmentVO.getStatus();
		String assignmentStatus = mapAssignmentVO.getAssignmentChanges();
		String ccList = mapAssignmentVO.getCcList();
		String customNotes = mapAssignmentVO.getCustomNotes();

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapstatussetstatus"));
			pstm.setString(1, status);

			pstm.setString(2, loginUser);

			pstm.setString(3, assignmentStatus);
			pstm.setString(4, userId);
			pstm.setString(5, ccList);
			pstm.setString(6, customNotes);
			// Integer.parseInt throws an unchecked NumberFormatException for a null or non-numeric
			// id. The catch below does not handle it, so it reaches the caller, but the finally
			// block still releases the connection.
			pstm.setInt(7, Integer.parseInt(projectId));

			pstm.setInt(8, Integer.parseInt(mapId));
			// Responsibilities comes after both ids at index 9. Keep this order in step with the
			// query's placeholders rather than with the order of the getters above.
			pstm.setString(9, responsibilities);

			int rowCount = pstm.executeUpdate();
			if (rowCount > 0) {
				return true;
			}
		} catch (SQLException sqlException) {
			// Only the logged text is escaped. The DaoException message below is built unescaped
			// and carries the driver's message.
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method : updateMapAssignments with mapId : "
							+ mapId
							+ " , projId: "
							+ projectId
							+ " , loginUser : " + loginUser + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in Method : updateMapAssignments with mapId : "
							+ mapId + " , projId: " + projectId
							+ " , loginUser : " + loginUser + "  "
							+ sqlException.getMessage());
		} finally {
			// No ResultSet is opened here, so null is passed. This also runs on the early return
			// true.
			ADSConnectionPool.release(null, pstm, con);
		}
		return false;
	}

	/**
	 * Loads one map's details by project and map id. If no row matches, it returns an empty
	 * MappingVo rather than null.
	 */
	public MappingVo getMapDetails(int projectId, int mapId)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// The project id is kept as a string because the value object stores it that way.
		String projId = projectId + "";
		MappingVo mapVo = new MappingVo();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapdetlswhrpidmid"));
			pstm.setInt(1, projectId);
			pstm.setInt(2, mapId);
			rs = pstm.executeQuery();

			// Only the first row is read, so any further rows are ignored.
			if (rs.next()) {
				String mapName = rs.getString("MAP_NAME");
				String mapSpecVersion = rs.getString("MAP_SPEC_VERSION");
				String mapDesc = rs.getString("MAP_DESCRIPTION");
				String SOURCE_EXTRACT_QUERY = rs
						.getString("SOURCE_EXTRACT_QUERY");
				String SOURCE_EXTRACT_DESCRIPTION = rs
						.getString("SOURCE_EXTRACT_DESCRIPTION");
				String TARGET_UPDATE_STRATEGY = rs
						.getString("TARGET_UPDATE_STRATEGY");
				// The label must match the column name exactly as the query returns it, spelling
				// included, or getString throws SQLException.
				String TRRGET_UPGATE_STRATEGY_NOTES = rs
						.getString("TRRGET_UPGATE_STRATEGY_NOTES");
				String TEST_DISPOSITION = rs.getString("TEST_DISPOSITION");
				String TESTING_NOTES = rs.getString("TESTING_NOTES");
				String STATUS = rs.getString("STATUS");
				String VERSION_LABEL = rs.getString("VERSIONLABEL");
				String CHANGED_DESCRIPTION = rs
						.getString("CHANGED_DESCRIPTION");
				// getFloat returns 0 for SQL NULL, so an unset effort ends up as "0.0" rather than
				// null. For example, 2.5 becomes "2.5".
				float planMappingEffort = rs.getFloat("PLAN_MAPPING_EFFORT");
				String planMappingUnits = rs
						.getString("PLAN_MAPPING_EFFORT_UNITS");
				float planETLEffort = rs.getFloat("PLAN_ETL_EFFORT");
				String planETLUnits = rs.getString("PLAN_ETL_EFFORT_UNITS");

				float actualMappingEffort = rs
						.getFloat("ACTUAL_MAPPING_EFFORT");
				String actualMappingUnits = rs
						.getString("ACTUAL_MAPPING_EFFORT_UNITS");
				float actualETLEffort = rs.getFloat("ACTUAL_ETL_EFFORT");
				String actualETLUnits = rs.getString("ACTUAL_ETL_EFFORT_UNITS");
				String planNotes = rs.getString("PLAN_NOTES");

				String actualNotes = rs.getString("ACTUAL_NOTES");
				String jobXRef = rs.getString("JOB_XREF");
				String createdBy = rs.getString("CREATED_BY");
				String createdDateTime = rs.getString("CREATED_DATE_TIME");
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastModifiedDateTime = rs
						.getString("LAST_MODIFIED_DATE_TIME");
				String userDefined1 = rs.getString("USER_DEFINED1");
				String userDefined2 = rs.getString("USER_DEFINED2");
				
				String userDefined3 = rs.getString("USER_DEFINED3");
				String userDefined4 = rs.getString("USER_DEFINED4");
				String userDefined5 = rs.getString("USER_DEFINED5");
				String userDefinedField1 = rs.getString("USER_DEFINED_FIELD1");
				String userDefinedField2 = rs.getString("USER_DEFINED_FIELD2");
				String userDefinedField3 = rs.getString("USER_DEFINED_FIELD3");
				String userDefinedField4 = rs.getString("USER_DEFINED_FIELD4");
				String userDefinedField5 = rs.getString("USER_DEFINED_FIELD5");
				String userDefinedField6 = rs.getString("USER_DEFINED_FIELD6");
				String userDefinedField7 = rs.getString("USER_DEFINED_FIELD7");
				String userDefinedField8 = rs.getString("USER_DEFINED_FIELD8");
				String userDefinedField9 = rs.getString("USER_DEFINED_FIELD9");
				String userDefinedField10 = rs.getString("USER_DEFINED_FIELD10");
				String userDefinedField11 = rs.getString("USER_DEFINED_FIELD11");
				String userDefinedField12 = rs.getString("USER_DEFINED_FIELD12");
				String userDefinedField13 = rs.getString("USER_DEFINED_FIELD13");
				String userDefinedField14 = rs.getString("USER_DEFINED_FIELD14");
				
				String userDefinedField15 = rs.getString("USER_DEFINED_FIELD15");
				String userDefinedField16 = rs.getString("USER_DEFINED_FIELD16");
				String userDefinedField17 = rs.getString("USER_DEFINED_FIELD17");
				String userDefinedField18 = rs.getString("USER_DEFINED_FIELD18");
				String userDefinedField19 = rs.getString("USER_DEFINED_FIELD19");
				String userDefinedField20 = rs.getString("USER_DEFINED_FIELD20");
				String userDefinedField21 = rs.getString("USER_DEFINED_FIELD21");
				String userDefinedField22 = rs.getString("USER_DEFINED_FIELD22");
				String userDefinedField23 = rs.getString("USER_DEFINED_FIELD23");
				String userDefinedField24 = rs.getString("USER_DEFINED_FIELD24");
				String userDefinedField25 = rs.getString("USER_DEFINED_FIELD25");
				String userDefinedField26 = rs.getString("USER_DEFINED_FIELD26");
				String userDefinedField27 = rs.getString("USER_DEFINED_FIELD27");
				String userDefinedField28 = rs.getString("USER_DEFINED_FIELD28");
				String userDefinedField29 = rs.getString("USER_DEFINED_FIELD29");
				String userDefinedField30 = rs.getString("USER_DEFINED_FIELD30");
				String userDefinedField31 = rs.getString("USER_DEFINED_FIELD31");
				String userDefinedField32 = rs.getString("USER_DEFINED_FIELD32");
				String userDefinedField33 = rs.getString("USER_DEFINED_FIELD33");
				String userDefinedField34 = rs.getString("USER_DEFINED_FIELD34");
				String userDefinedField35 = rs.getString("USER_DEFINED_FIELD35");
				String userDefinedField36 = rs.getString("USER_DEFINED_FIELD36");
				String userDefinedField37 = rs.getString("USER_DEFINED_FIELD37");
				String userDefinedField38 = rs.getString("USER_DEFINED_FIELD38");
				String userDefinedField39 = rs.getString("USER_DEFINED_FIELD39");
				String userDefinedField40 = rs.getString("USER_DEFINED_FIELD40");
				
				String autoUpdateSource = rs
						.getString("UPDATE_SRC_METADATA");
				String autoUpdateTarget = rs
						.getString("UPDATE_TGT_METADATA");
				String subjectId = rs
						.getString("SUBJECT_ID");

				String specificationArtifacts = rs
						.getString("SPEC_ARTIFACTS_REFERENCE");

				String statename = rs.getString("STATENAME");
				String subStatename = rs.getString("SUBSTATENAME");
				// getInt also maps NULL to 0, so a missing state becomes the status id "0".
				int stateId = rs.getInt("STATE_ID");
				int subStateId = rs.getInt("SUBSTATE_ID");

				mapVo.setMappingName(mapName);
				mapVo.setMappingVersion(mapSpecVersion);
				mapVo.setProjId(projId);
				mapVo.setMappingDesc(mapDesc);
				mapVo.setSourceExtractQuery(SOURCE_EXTRACT_QUERY);
				mapVo.setSourceQueryDesc(SOURCE_EXTRACT_DESCRIPTION);
				mapVo.setTargetUpdateStrategy(TARGET_UPDATE_STRATEGY);
				mapVo.setTargetUpdateStrategyNotes(TRRGET_UPGATE_STRATEGY_NOTES);
				mapVo.setTestDisposition(TEST_DISPOSITION);
				mapVo.setTestingNotes(TESTING_NOTES);
				mapVo.setStatus(STATUS);
				mapVo.setVersionLabel(VERSION_LABEL);
				mapVo.setChangedDesc(CHANGED_DESCRIPTION);
				mapVo.setPlanMappingEffort(String.valueOf(planMappingEffort));
				mapVo.setPlanMappingUnits(planMappingUnits);
				mapVo.setPlanETLEffort(String.valueOf(planETLEffort));
				mapVo.setPlanETLUnits(planETLUnits);
				mapVo.setPlanNotes(planNotes);
				mapVo.setActualMappingEffort(String
						.valueOf(actualMappingEffort));
				mapVo.setActualMappingUnits(actualMappingUnits);
				mapVo.setActualETLEffort(String.valueOf(actualETLEffort));
				mapVo.setActualETLUnits(actualETLUnits);
				mapVo.setActualNotes(actualNotes);
				mapVo.setXmlJobRef(jobXRef);
				mapVo.setHiddenstateName(statename);
				mapVo.setHiddenSubStateName(subStatename);
				mapVo.setCreatedBy(createdBy);
				mapVo.setCreateDateTime(createdDateTime);
				mapVo.setLastUpdatedBy(lastModifiedBy);
				mapVo.setLastUpdateDateTime(lastModifiedDateTime);
				mapVo.setUserDefinedNotes1(userDefined1);
				mapVo.setUserDefinedNotes2(userDefined2);
				mapVo.setUserDefinedNotes3(userDefined3);
				mapVo.setUserDefinedNotes4(userDefined4);
				mapVo.setUserDefinedNotes5(userDefined5);
				
				mapVo.setUserDefinedField1(userDefinedField1);
				mapVo.setUserDefinedField2(userDefinedField2);
				mapVo.setUserDefinedField3(userDefinedField3);
				mapVo.setUserDefinedField4(userDefinedField4);
				mapVo.setUserDefinedField5(userDefinedField5);
				mapVo.setUserDefinedField6(userDefinedField6);
				mapVo.setUserDefinedField7(userDefinedField7);
				mapVo.setUserDefinedField8(userDefinedField8);
				mapVo.setUserDefinedField9(userDefinedField9);
				mapVo.setUserDefinedField10(userDefinedField10);
				mapVo.setUserDefinedField11(userDefinedField11);
				mapVo.setUserDefinedField12(userDefinedField12);
				mapVo.setUserDefinedField13(userDefinedField13);
				mapVo.setUserDefinedField14(userDefinedField14);
				mapVo.setUserDefinedField15(userDefinedField15);
				mapVo.setUserDefinedField16(userDefinedField16);
				mapVo.setUserDefinedField17(userDefinedField17);
				mapVo.setUserDefinedField18(userDefinedField18);
				mapVo.setUserDefinedField19(userDefinedField19);
				mapVo.setUserDefinedField20(userDefinedField20);
				mapVo.setUserDefinedField21(userDefinedField21);
				mapVo.setUserDefinedField22(userDefinedField22);
				mapVo.setUserDefinedField23(userDefinedField23);
				mapVo.setUserDefinedField24(userDefinedField24);
				mapVo.setUserDefinedField25(userDefinedField25);
				mapVo.setUserDefinedField26(userDefinedField26);
				mapVo.setUserDefinedField27(userDefinedField27);
				mapVo.setUserDefinedField28(userDefinedField28);
				mapVo.setUserDefinedField29(userDefinedField29);
				mapVo.setUserDefinedField30(userDefinedField30);
				mapVo.setUserDefinedField31(userDefinedField31);
				mapVo.setUserDefinedField32(userDefinedField32);
				mapVo.setUserDefinedField33(userDefinedField33);
				mapVo.setUserDefinedField34(userDefinedField34);
				mapVo.setUserDefinedField35(userDefinedField35);
				mapVo.setUserDefinedField36(userDefinedField36);
				mapVo.setUserDefinedField37(userDefinedField37);
				mapVo.setUserDefinedField38(userDefinedField38);
				mapVo.setUserDefinedField39(userDefinedField39);
				mapVo.setUserDefinedField40(userDefinedField40);
				
				mapVo.setAutoUpdateSource(autoUpdateSource);
				mapVo.setAutoUpdateTarget(autoUpdateTarget);
				mapVo.setSubjId(subjectId);
				mapVo.setStatusId(stateId + "");
				mapVo.setSubStatusId(subStateId + "");
				mapVo.setSpecificationArtifacts(specificationArtifacts);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method : getMapDetails with mapId: "
							+ mapId + ", projId:" + projectId + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in Method : getMapDetails with mapId: "
							+ mapId + ", projId:" + projectId + "  "
							+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapVo;
	}

	/**
	 * Same as the three-argument form with no change description, which selects the query that
	 * does not set one.
	 */
	public boolean chageStatus(int projectId, int mapId) throws DaoException {
		return chageStatus(projectId, mapId, null);
	}
	/**
	 * Sets the map's status inside the project, recording changeDesc as well when it is non-empty.
	 * After a successful update it calls insertIntoObjectOperations for the map, but only if
	 * isMapPublished returns false.
	 */
	public boolean chageStatus(int projectId, int mapId,String changeDesc)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			// The check against "" with equalsIgnoreCase only tests for empty, so an empty
			// description is treated the same as null.
			if(changeDesc!=null && !"".equalsIgnoreCase(changeDesc)){
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatuspassivechangedesc"));
				pstm.setString(1, changeDesc);
				// Only this query takes the status as a bound value. The other query has just the
				// two id placeholders.
				pstm.setString(2, "Passive");
				pstm.setInt(3, projectId);
				pstm.setInt(4, mapId);
			}else{
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatuspassive"));
				pstm.setInt(1, projectId);
				pstm.setInt(2, mapId);
			}
			
			int i = pstm.executeUpdate();
			// When no row is updated the method still returns true, but it skips the published
			// check and the object-operation insert.
			if (i <= 0) {
				return true;
			}
			// Both ids are passed as strings here, and the list holds just this one map id.
			if (!isMapPublished(projectId + "", mapId + "")) {
				List<String> mapids = new ArrayList<String>();
				mapids.add(mapId + "");
				insertIntoObjectOperations(mapids, AMMObjectTypes.MM_MAPPING_ID);
			}
			return true;
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception occured in Method : chageStatus with projectId : "
									+ projectId
									+ ", mapId : "
									+ mapId
									+ "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in Method : chageStatus with projectId : "
							+ projectId + ", mapId : " + mapId + "  "
							+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Returns one MappingVo per row for the given map name in the project, in the query's row
	 * order. The list is empty when nothing matches.
	 */
	public List getVersions(String mapName, String projId) throws DaoException {

		List versionlist = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		float maxVer = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapidmapspecversion"));
			pstm.setString(1, mapName);
			// A non-numeric projId throws NumberFormatException before the query runs. It is
			// unchecked and not turned into a DaoException.
			pstm.setInt(2, Integer.parseInt(projId));

			rs = pstm.executeQuery();
			while (rs.next()) {
				String mName = rs.getString("map_name");
				int mapId = rs.getInt("map_id");
				String mapVersion = rs.getString("map_spec_version");
				MappingVo map = new MappingVo();
				map.setMappingName(mName);
				map.setMapId(mapId + "");
				map.setMappingVersion(mapVersion);

				// Float.parseFloat throws on a non-numeric version and throws NullPointerException
				// on a NULL one. Neither is caught here, so the list built so far is lost, though
				// finally still closes the result set.
				float temp = Float.parseFloat(mapVersion);
				if (temp > maxVer) {
					maxVer = temp;
					map.setMaxVersion(maxVer);
				} else
					map.setMaxVersion(temp);

				versionlist.add(map);
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method : getVersions with params mapName : "
							+ mapName + ",projId" + projId + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in Method : getVersions with params mapName : "
							+ mapName + ",projId" + projId + "  "
							+ sqlException.getMessage());
		} finally {
			// Runs on both the normal path and the error path, so the result set, statement and
			// connection are released together.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return versionlist;
	}


	/**
	 * Insert the Mapping Target columns
	 * @param mappingVolist - List of details to be inserted
	 * @param projId - project id
	 * @param mapId - map id
	 * @param userDetails - user details
	 * @return boolean
	 * @throws DaoException
	 */
	public boolean insertMapTargets( List mappingVolist , String projId, String mapId ,UserDetails userDetails )throws DaoException{
		// Each list element must be a MappingSpecificationVo. Rows are inserted under mapId in
		// list order. For each row, its grid format preferences are copied from the old map and
		// sequence ids to the new ones. The old-to-new sequence id pairs are then passed to the
		// key-value store in a single call after the loop.
		MappingSpecificationVo mappingVo = null;
		Connection con =null;
		ResultSet rs =null;
		PreparedStatement pstm =null;
		boolean isSuccess=true;
		PreparedStatement pstFormatSelect = null;
		PreparedStatement pstFormatInsert = null;
		PreparedStatement pstFormatSelect1 = null;
		PreparedStatement pstFormatInsert1 = null; 
		String oldMapId = null;
		String newMapId = mapId;
		String oldMapSeqId = null;
		String newMapSeqId = null;
		String rowOrder="";
		// Pairs are keyed by the old sequence id and map to the new one. LinkedHashMap keeps the
		// pairs in the order the rows were inserted.
		Map<Integer,Integer> mapSeqMapForExndProp = null;
		try {

			con = ADSConnectionPool.getConnection();
			mapSeqMapForExndProp = new LinkedHashMap<Integer,Integer>(); 
			for ( int i=0 ;i < mappingVolist.size(); i++) {

				mappingVo = (MappingSpecificationVo) mappingVolist.get(i);
				rowOrder = mappingVo.getRowOrder();
				// An empty row order becomes "0" so Float.parseFloat can parse it when it is bound
				// below.
				if(StringUtils.isEmpty(rowOrder)) {
					rowOrder = "0";
				}
				oldMapId = mappingVo.getMapId();
				oldMapSeqId = mappingVo.getMapSequenceId();
				// The statement is prepared once per row. Naming "map_seq_id" makes
				// getGeneratedKeys return the sequence id the database assigns to the new row.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification"),new String[] { "map_seq_id" });
				// Parameters are bound purely by position. The order of the setters must match the
				// placeholders of the externally stored insert query exactly, so adding or moving
				// a column means changing both together.
				int pos=0;
				pstm.setInt(++pos, Integer.parseInt(projId));
				pstm.setInt(++pos, Integer.parseInt(mapId));
				pstm.setString(++pos,getDecodedValue(mappingVo.getExtnBusRuleTrans()));
				// A null or whitespace-only source system id is stored as -1.
				if(mappingVo.getSrcSystemId()!=null && mappingVo.getSrcSystemId().trim().length() > 0){
					pstm.setInt(++pos,ApplicationUtil.parseInt(mappingVo.getSrcSystemId(),-1));
				}else{
					pstm.setInt(++pos,-1);
				}

				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcSystemName()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcEnvName()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSourceTable()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSourceColumn()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColDataType()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColLength()).trim());
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColPrecision()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColScale()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColDef()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColIdentityFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColNullableFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPercentNullValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));
				// The target system id is checked only for null, not for blank text as the source
				// id is.
				if (mappingVo.getTgtSystemID() != null) {
					pstm.setInt(++pos, ApplicationUtil.parseInt(mappingVo.getTgtSystemID(),-1));
				}else{
					pstm.setInt(++pos, -1);
				}

				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtSystemName()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtEnvName()));

				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDataType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()).trim());
				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtColPrecision()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtColScale()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));
				pstm.setString(++pos, mappingVo.getMapCompleteFlag());
				pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedBY()));
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedBy()));
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos,getDecodedValue(mappingVo.getUserDefin1()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getUserDefin2()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getUserDefin3()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getUserDefin4()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getMapSpecRowComments()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColNullableFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin6()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin7()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin8()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin9()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin10()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUp()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtLogColName()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcLogColName()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtColComments()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColComments()));
				pstm.setFloat(++pos, Float.parseFloat(rowOrder));
				pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceXPath()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetXPath()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUpColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBaseSrcSysName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBaseSrcEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBasetgtSysName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBaseTgtEnvName()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcBusKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtBusKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableAlias()));  
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin11()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin12()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin13()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin14()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin15()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin16()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin17()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin18()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin19()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin20()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin21()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin22()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin23()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin24()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin25()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin26()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin27()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin28()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin29()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin30()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin31()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin32()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin33()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin34()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin35()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin36()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin37()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin38()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin39()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin40()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin41()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin42()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin43()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin44()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin45()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin46()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin47()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin48()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin49()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin50()));		
				pstm.setString(++pos, getDecodedValue(mappingVo.getSpecificationArtifacts()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getRdmReferenceTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEntityUid()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEntityUid()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableBusEntityType()));
				// A failed insert or key read for a single row is only logged here. The loop moves
				// on to copying format settings, and isSuccess is not changed.
				try {
					pstm.executeUpdate();
					rs = pstm.getGeneratedKeys();
					if(!Objects.isNull(rs) && rs.next()) {
						newMapSeqId = rs.getString(1);
					}					
					// A row that arrives without an old sequence id gets a new row but no
					// old-to-new pair. Its extended properties are therefore not copied.
					if(oldMapSeqId != null && !"".equals(oldMapSeqId)) {
						// Both ids must be numeric. A parse failure lands in the catch just below.
						mapSeqMapForExndProp.put(Integer.parseInt(oldMapSeqId), Integer.parseInt(newMapSeqId));
					}
				}catch (Exception e) {
					logger.error(ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargets with projId :"+projId+" , mapId : "+mapId+"  " ), e );
				}finally{
					ADSConnectionPool.release(rs, pstm);
				}

				//copy the grid format settings of the old row to the new row
				pstFormatSelect = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				pstFormatInsert = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_"+oldMapId+"_"+oldMapSeqId+"_ROW");
				rs = pstFormatSelect.executeQuery();
				while(rs.next()){
					pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_"+newMapId+"_"+newMapSeqId+"_ROW");
					pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
					pstFormatInsert.executeUpdate();
				}	
				ADSConnectionPool.release(rs, pstFormatSelect);
				ADSConnectionPool.release(pstFormatInsert);

				pstFormatSelect1 = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				pstFormatInsert1 = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				// The trailing % selects every column-level key that starts with this prefix.
				pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_"+oldMapId+"_"+oldMapSeqId+"_COL%");
				rs = pstFormatSelect1.executeQuery();
				String key = null;
				while(rs.next()){
					key = rs.getString("USER_ID");
					if (key != null) {
						// Both replacements work on the stored key. The map id is replaced first,
						// then the sequence id. replaceAll treats the old ids as regular
						// expressions and replaces every occurrence in the key. For example,
						// MAPPING_GRID_FORMAT_12_340_COL_x becomes
						// MAPPING_GRID_FORMAT_15_981_COL_x.
						pstFormatInsert1.setString(1, key.replaceAll(oldMapId, newMapId).replaceAll(oldMapSeqId, newMapSeqId));
						pstFormatInsert1.setString(2,rs.getString("COLUMN_PREFERENCES"));
						pstFormatInsert1.executeUpdate();
					}					
				}	
				ADSConnectionPool.release(rs, pstFormatSelect1);
				ADSConnectionPool.release(pstFormatInsert1);

			}

			// The key-value copy is skipped when no row arrived with an old sequence id.
			if(!mapSeqMapForExndProp.isEmpty()) {
				KeyValueDao kvDao = new KeyValueDao();
				kvDao.insertMapSpecKeyValue(mapSeqMapForExndProp, AMMObjectTypes.MM_MAPPING_ROW_ID,userDetails);				
			}

		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargets with projId :"+projId+" , mapId : "+mapId+"  " ), sqlException );
			isSuccess=false;
			return isSuccess;

		}catch(Exception exception){
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargets with projId :"+projId+" , mapId : "+mapId+"  " ), exception );
			isSuccess=false;
			return isSuccess;

		}finally{
			ADSConnectionPool.release(pstFormatSelect);
			ADSConnectionPool.release(rs, pstFormatInsert, con);
			ADSConnectionPool.release(pstFormatSelect1);
			ADSConnectionPool.release(pstFormatInsert1);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isSuccess;
	}


	/**
	 * Used to fetch Map status
	 * @param mapId
	 * @param projId
	 * @return string
	 * @throws DaoException
	 */
	public String getMapStatus(String mapId, String projId)throws DaoException {
		// Returns null when no row matches the map and project.
		String mapStatus = null;
		Connection con =null; 
		ResultSet rs =null; 
		PreparedStatement pstm =null;
		try {	
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltstatusfrommapdetails"));
			// mapId and projId must be numeric strings. A NumberFormatException is not caught here
			// and is not wrapped in a DaoException.
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projId));
			rs=pstm.executeQuery();
			// If more than one row matches, the status of the last row read is returned.
			while(rs.next()){
				mapStatus=rs.getString("status");
			}
		} catch(SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapStatus with  mapId :" +mapId +  ", projId" +projId + "  " ), sqlException );
			throw new DaoException("Exception occured in Method : getMapStatus with  mapId :" +mapId +  ", projId" +projId + "  " + sqlException.getMessage() );
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapStatus;
	}

	/**
	 * Used to get active versions
	 * @param projId
	 * @return List
	 * @throws DaoException
	 */
	public List getActiveVersions(int projId)throws DaoException{	
		// Returns the ids of maps with status "Active" in the project as strings, for example
		// "15". The list is empty when none are active.
		List versionlist= new ArrayList();
		Connection con=null;
		ResultSet rs=null;
		PreparedStatement pstm=null;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlswhrpidstatus"));
			pstm.setInt(1,projId);
			pstm.setString(2, "Active");
			rs=pstm.executeQuery();
			while(rs.next()){
				int mapId = rs.getInt("map_id");
				String map = mapId+"";
				versionlist.add(map);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getActiveVersions with  projId : " +projId + "  " ), sqlException );
			throw new DaoException("Exception occured in Method : getActiveVersions with  projId : " +projId +  "  " + sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs, pstm, con);	
		}
		return versionlist; 
	}	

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


	/**
	 * @Description : This method is returns mapping headers in vo
	 * 
	 * @return : MappingSpecificationVo it contains source table and target table
	 *         details
	 **/

	public MappingSpecificationVo getHeadersVo() throws SQLException {
		// Fills one value object with column titles instead of data, so it can serve as the header
		// row of an export; each title sits in the field that data rows fill with the matching
		// value.
		MappingSpecificationVo mapspecvo = null;
		try {
			mapspecvo = new MappingSpecificationVo();
			mapspecvo.setProjName("Project Name");
			mapspecvo.setSubjectName("Subject Name");
			mapspecvo.setSubjecthierarchy("Subject Hierarchy");
			mapspecvo.setMapversion("Map Version");
			mapspecvo.setMapName("Map Name");
			mapspecvo.setExtnBusRuleTrans("Extended Bus Rule Transformation");
			mapspecvo.setSrcSystemName("Src System Name");
			mapspecvo.setSrcEnvName("Src Env Name");
			mapspecvo.setSourceTable("Src Table Name");
			mapspecvo.setSourceColumn("Src Column Name");
			mapspecvo.setSrcColDataType("Src Column Data Type");
			mapspecvo.setSrcColLength("Src Column Length");
			mapspecvo.setSrcColPrecision("Src Column Precision");
			mapspecvo.setSrcColScale("Src Column Scale");
			mapspecvo.setSrcColDBDefaultValue("Src Column DB Default Value");
			mapspecvo.setSrcColDef("Src Column Definition");
			mapspecvo.setSrcPrimaryKeyFlag("Src Primary Key Flag (Y/N)");
			mapspecvo.setSrcColIdentityFlag("Src Column Identity Flag (Y/N)");
			mapspecvo.setSrcColNullableFlag("Src Column Nullable Flag (Y/N)");
			mapspecvo.setSrcPercentNullValue("Src Percent Null Value");
			mapspecvo.setSrcNaturalKeyFlag("Src Natural Key Flag (Y/N)");
			mapspecvo.setSrcMinValue("Src Min Value");
			mapspecvo.setSrcMaxValue("Src Max Value");
			mapspecvo.setTgtSystemName("Tgt System Name");
			mapspecvo.setTgtEnvName("Tgt Env Name");
			mapspecvo.setTargetTable("Tgt Table Name");
			mapspecvo.setTargetColumn("Tgt Column Name");
			mapspecvo.setTgtColDataType("Tgt Column Data Type");
			mapspecvo.setTgtColLength("Tgt Column Length");
			mapspecvo.setTgtColPrecision("Tgt Column Precision");
			mapspecvo.setTgtColScale("Tgt Column Scale");
			mapspecvo.setTgtColETLDefaultValue("Tgt Column ETL Default Value");
			mapspecvo.setTgtColDef("Tgt Column Definition");
			mapspecvo.setTgtNaturalKeyFlag("Tgt Natural Key Flag (Y/N)");
			mapspecvo.setTgtPrimaryKeyFlag("Tgt Primary Key Flag (Y/N)");
			mapspecvo.setTrnsfLookupCondition("Trans Lookup Condition");
			mapspecvo.setBusinessRule("Business Rule");
			mapspecvo.setMapCompleteFlag("Status (Y/N)");
			mapspecvo.setUserDefin1("User Defined-1");
			mapspecvo.setUserDefin2("User Defined-2");
			mapspecvo.setUserDefin3("User Defined-3");
			mapspecvo.setUserDefin4("User Defined-4");
			mapspecvo.setUserDefin5("User Defined-5");
			mapspecvo.setTgtColNullableFlag("Tgt Column Nullable Flag (Y/N)");
			mapspecvo.setUserDefin6("User Defined-6");
			mapspecvo.setUserDefin7("User Defined-7");
			mapspecvo.setUserDefin8("User Defined-8");
			mapspecvo.setUserDefin9("User Defined-9");
			mapspecvo.setUserDefin10("User Defined-10");
			mapspecvo.setMapSpecRowComments("MappingSpecRowComments");

			mapspecvo.setSrcSdiFlag("Src SDI Flag");
			mapspecvo.setSrcSdiDesc("Src SDI Description");
			mapspecvo.setTgtSdiFlag("Tgt SDI Flag");
			mapspecvo.setTgtSdiDesc("Tgt SDI Description");
			mapspecvo.setLookUp("Lookup On");
			mapspecvo.setTgtLogColName("Tgt Logical Column Name");
			mapspecvo.setSrcLogColName("Src Logical Column Name");
			mapspecvo.setTgtColComments("Tgt Column Comments");
			mapspecvo.setSrcColComments("Src Column Comments");
			mapspecvo.setRowOrder("Row Order");
			mapspecvo.setCsmMapping("CSM Mapping");
			mapspecvo.setSourceXPath("Src XPath");
			mapspecvo.setTargetXPath("Tgt XPath");
			mapspecvo.setLookUpColumn("Lookup Reference Column");

		} catch (Exception se) {
			// Any exception is logged and swallowed, so the caller gets whatever object exists at
			// that point: null if construction failed, or a partly filled object.
			logger.error("Exception occured in Method : getHeadersVo", se);
		}
		return mapspecvo;
	}

	

	/**
	 * @Description : This method is to get the Mapping specifications for the
	 *              given map id and project id
	 * @param projId
	 * @param mapId
	 * @param mapName
	 * @param mapVersion
	 * @param projName
	 * @param subjectName
	 * @param parentPath
	 * @param count
	 *            when 0, the header row is added first
	 * @param includePseudocode
	 * @return : ArrayList it contains mapping specifications
	 **/

	public ArrayList exportMapSpecifications(String projId, String mapId, String mapName, String mapVersion,
			String projName, String subjectName, String parentPath, int count, boolean includePseudocode)
			throws DaoException {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		MappingSpecificationVo map = null;
		// A separate instance used only to build the header row.
		MappingDao mapdao = new MappingDao();

		ArrayList mappingList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltprjidmidmpsidebbr"));
			// Asks the driver for rows in batches of 1000, which cuts round trips on maps with
			// many rows.
			pstm.setFetchSize(1000);
			// A non-numeric projId or mapId throws NumberFormatException, which this method does
			// not catch.
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));

			rs = pstm.executeQuery();
			// The header row is added only when count is 0, so it sits at index 0, ahead of every
			// data row.
			if (count == 0) {
				MappingSpecificationVo mappingspecvo = mapdao.getHeadersVo();
				// The pseudocode header is set only when includePseudocode is true, so header and
				// data rows agree on whether that column is filled.
				if (includePseudocode) {
					mappingspecvo.setPseudoCode("Psuedocode");
				}
				mappingList.add(mappingspecvo);
			}

			while (rs.next()) {
				int projecId = rs.getInt("proj_id");

				int mappingId = rs.getInt("map_id");
				int mapseqId = rs.getInt("map_seq_id");
				// Only the extended business rule and the lookup condition pass through
				// replaceNewLineCharacter; the business rule is copied as read.
				String description = CommonDao.replaceNewLineCharacter(rs.getString("extended_bus_rule"));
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

				String transLookUPCondition = CommonDao
						.replaceNewLineCharacter(rs.getString("trnsf_lookup_condition"));
				String businessRule = rs.getString("business_rule");
				String status = rs.getString("col_map_complete_flag");

				String lastModifiedBy = rs.getString("last_modified_by");
				java.sql.Timestamp lastModifiedDate = rs.getTimestamp("last_modified_date_time");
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

				// getFloat returns 0 for SQL NULL, so a missing row order exports as "0.0"; a
				// stored 3 exports as "3.0".
				String rowOrder = String.valueOf(rs.getFloat("row_order"));

				String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");
				String referenceTable = rs.getString("REFERENCE_TABLE");
				String srcXPath = rs.getString("SRC_XPATH");
				String tgtXPath = rs.getString("TGT_XPATH");
				String lookupColumn = rs.getString("lookup_column");
				String pseudoCode = rs.getString("PSUEDO_CODE");

				String srcTableClass = rs.getString("SRC_TABLE_CLASS");
				String srcColumnClass = rs.getString("SRC_COLUMN_CLASS");
				String srcBusKeyFlag = rs.getString("SRC_BUSINESS_KEY_FLAG");
				String tgtTableClass = rs.getString("TGT_TABLE_CLASS");
				String tgtColumnClass = rs.getString("TGT_COLUMN_CLASS");
				String tgtBusKeyFlag = rs.getString("TGT_BUSINESS_KEY_FLAG");
				map = new MappingSpecificationVo();

				map.setProjName(projName);
				map.setSubjectName(subjectName);
				map.setSubjecthierarchy(parentPath);
				map.setMapName(mapName);
				map.setMapversion(mapVersion);
				// getInt returns 0 for SQL NULL, so a missing system id is exported as "0".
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
				// Dates are turned into strings through CommonDao.getDateString before they go
				// into the value object.
				map.setCreatedDate(commonDao.getDateString(createdDate));
				map.setLastModifiedBY(lastModifiedBy);
				map.setLastModifiedDateTime(commonDao.getDateString(lastModifiedDate));
				map.setMapSequenceId(mapseqId + "");
				map.setMapId(mappingId + "");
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
				map.setLookUpColumn(lookupColumn);

				map.setSrcTableClass(srcTableClass);
				map.setSrcColumnClass(srcColumnClass);
				map.setSrcBusKeyFlag(srcBusKeyFlag);
				map.setTgtTableClass(tgtTableClass);
				map.setTgtColumnClass(tgtColumnClass);
				map.setTgtBusKeyFlag(tgtBusKeyFlag);
				map.setRdmReferenceTable(referenceTable);
				// Without includePseudocode the pseudocode is read but left unset on the row.
				if (includePseudocode) {
					map.setPseudoCode(pseudoCode);
				}

				mappingList.add(map);
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: exportMapSpecifications with projId : "+projId+", MapId : "+mapId), sqlException);
			// On a SQL error the rows collected so far are returned instead of an exception, so
			// callers may get only the header or part of the map; the finally block still releases
			// the resources.
			return mappingList;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mappingList;
	}
	
	
	/**
	 * @Description : This method is used to get the documents associated for the Mapping id
	 * @param mapId
	 * @return : List
	 * @throws DaoException
	 **/
	
	public List getMapDocuments(String mapId) throws DaoException {
		
		List mapDocList = new ArrayList();
		MappingDocVo mapDocVo = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapdocswhrmapid"));
			// mapId must parse as an int, or NumberFormatException escapes before any query runs.
			pstm.setInt(1, Integer.parseInt(mapId));
			
			rs = pstm.executeQuery();
			while(rs.next())
			{
				String mapDocName = rs.getString("MAP_DOC_NAME");
				String mapDocType = rs.getString("MAP_DOC_TYPE");
				String mapDocDescr = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				String docOwner = rs.getString("MAP_DOC_OWNER");
				rs.getInt("MAP_ID");
				int mapDocId = rs.getInt("MAP_DOC_ID");
				String docId = mapDocId + "";
				Timestamp createdTime = rs.getTimestamp("CREATED_DATE_TIME");
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp modifiedTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdBy = rs.getString("CREATED_BY");
				String docObject= rs.getString("MAP_DOC_OBJECT");
				String approvedFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp  approvedTime = rs.getTimestamp("APROVAL_DATETIME");
				String docStatus = rs.getString("DOCUMENT_STATUS");
				String objectDocLink = rs.getString("OBJECT_DOC_LINK");
				mapDocVo =new MappingDocVo();
				mapDocVo.setMapDocName(mapDocName);
				mapDocVo.setMapDocType(mapDocType);
				mapDocVo.setMapDocIntededUseDescr(mapDocDescr);
				mapDocVo.setMapDocOwner(docOwner);
				// The map id comes from the argument, not from the MAP_ID column read above.
				mapDocVo.setMapId(mapId);
				mapDocVo.setMapDocId(docId);
				mapDocVo.setCreatedDate(commonDao.getDateString(createdTime));
				mapDocVo.setLastModifiedBy(lastModifiedBy);
				mapDocVo.setLastModifiedDatetime(commonDao.getDateString(modifiedTime));
				mapDocVo.setCreatedBy(createdBy);
				mapDocVo.setMapDocObject(docObject);
				mapDocVo.setApprovalFlag(approvedFlag);
				mapDocVo.setApprovedBy(approvedBy);
				mapDocVo.setAprovalDate(commonDao.getDateString(approvedTime));
				mapDocVo.setDocumentStatus(docStatus);
				mapDocVo.setDocumentLink(objectDocLink);
				mapDocList.add(mapDocVo);
			}
		} catch (SQLException sqlException) {
			// Unlike exportMapSpecifications, a SQL error here is rethrown as a DaoException
			// rather than returning a partial list.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMapDocuments with mapId : "+mapId),sqlException);
			throw new DaoException("Exception occured in method : getMapDocuments with mapId : "+mapId+"  "+sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapDocList;
	}
	
	

	/**
	 * @Description : This method is to activate the Latest Map version
	 *              whichever is having the higher map version of all the maps with
	 *              the same name.
	 * @param mapName
	 * 
	 * @param projId
	 * 
	 * @param subjectId
	 * 
	 * @param loginUser
	 * @return : mapID
	 * @throws DaoException
	 */
	public String activateLatestMap(String mapName, String projId,String subjectId, String loginUser) throws DaoException {
		// Stays empty if no latest version is found, and that empty string is what the caller
		// receives.
		String newMapId = "";
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String mapVersion = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmaxmapspecversionmapdtls"));
			// Parameters bind name, project and subject in the placeholder order of
			// sltmaxmapspecversionmapdtls.
			pstm.setString(1, mapName);
			pstm.setInt(2, Integer.parseInt(projId));
			pstm.setInt(3, Integer.parseInt(subjectId));
			rs = pstm.executeQuery();
			// Only the last row returned is kept; if the query returns no row, mapVersion stays
			// null, nothing is updated and the method returns an empty string.
			while (rs.next()) {
				mapVersion = rs.getString("map_spec_version");
			}
			if (mapVersion != null) {
				// Closes the first result set and statement but keeps the connection open, so the
				// next queries reuse it; the finally block closes the connection.
				ADSConnectionPool.release(rs, pstm);

				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlswhrmnamepidmapsepcver"));
				// The version is bound as a string, just as it was read, in third position of this
				// query.
				pstm.setString(1, mapName);
				pstm.setInt(2, Integer.parseInt(projId));
				pstm.setString(3, mapVersion);
				pstm.setInt(4, Integer.parseInt(subjectId));
				rs = pstm.executeQuery();

				// If several maps share this name, project, version and subject, the id from the
				// last row wins.
				while (rs.next()) {
					newMapId = rs.getInt("map_id") + "";
				}
				ADSConnectionPool.release(rs, pstm);
				
				// The seven parameters below must stay in the placeholder order of the
				// updtmapdtlssetstatus query: status, timestamp, user, version, name, project,
				// subject.
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatus"));
				pstm.setString(1, "Active");
				pstm.setTimestamp(2, timeStamp);
				pstm.setString(3, loginUser);
				pstm.setString(4, mapVersion);
				pstm.setString(5, mapName);
				pstm.setInt(6, Integer.parseInt(projId));
				pstm.setInt(7, Integer.parseInt(subjectId));
				int x = pstm.executeUpdate();
				// Lineage is re-synced only when the update changed at least one row.
				if(x>0)
				{
					MappingLineageSync.syncLineage(0, null);
				}
				 // Integer.parseInt(newMapId) below needs the second query to have found a row,
				 // because newMapId starts as an empty string.
				 boolean isPublished=isMapPublished(projId,newMapId);
					if(!isPublished)
						{
					     	// Remove the workflow status of the unpublished map
					     	WorkflowNodeDAO workflowNodeDAO = new WorkflowNodeDAO();
							List<Integer> objectIds= new ArrayList<Integer>();
							objectIds.add(Integer.parseInt(newMapId));
							// The workflow status is removed only for this one map, under the
							// mapping object type.
							workflowNodeDAO.deleteWorkFlowStatus(objectIds,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, null,false);	
					}
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : activateLatestMap with  mapName : "+mapName+",projId : "+ projId)+"  ",sqlException);
			throw new DaoException("Exception occured in method : activateLatestMap with  mapName : "+mapName+",projId : "+ projId+"  "+sqlException.getMessage());
		} finally {
			// Runs on every path, including after a DaoException, and releases whichever result
			// set and statement were last assigned.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return newMapId;
	}

	/*******************************************************************************************************************************************
	* @MethodName getmapName
	* @Description : This method gets retrieves mapping name from the database based on mapId and projectId
	* @param mapId, projectId
	* @return mappingName
	* @throws DaoException
	*/
	public String getmapName(String mapId, String projId) throws DaoException {
		String mapName = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdetlswhrmidpid");
			pstm = con.prepareStatement(query);
			// A non-numeric id throws NumberFormatException before the query runs, and it is not
			// wrapped in DaoException.
			int mapid = Integer.parseInt(mapId);
			int projid = Integer.parseInt(projId);
			pstm.setInt(1, mapid);
			pstm.setInt(2, projid);
			rs = pstm.executeQuery();
			if (rs.next()) {
				mapName = rs.getString("map_name");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getmapName with  mapId : " + mapId + ", projId : "
					+ projId), sqlException);
			throw new DaoException("Exception occured in method : getmapName with  mapId : " + mapId + ", projId : " + projId + "  "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// This returns null when no mapping matches the id and project.
		return mapName;
	}
	/*******************************************************************************************************************************************
	* @MethodName getmapName
	* @Description : This method gets retrieves mapping name from the database based on mapId
	* @param mapId
	* @return mappingName
	* @throws DaoException
	*/
	public String getmapName(String mapId) throws DaoException {
		String MAP_NAME = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdtlswhrmid");
			pstm = con.prepareStatement(query);
			int mapid = Integer.parseInt(mapId);
			pstm.setInt(1, mapid);
			rs = pstm.executeQuery();
			if (rs.next()) {
				MAP_NAME = rs.getString("MAP_NAME");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getmapName with mapId : " + mapId + "  "), sqlException);
			throw new DaoException("Exception occured in method: getmapName with mapId : " + mapId + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// This returns null when no mapping has this id.
		return MAP_NAME;
	}
	/*******************************************************************************************************************************************
	* @MethodName isMapSpecificationDataExisting
	* @Description : This method gets verifies the data existance of mapping specifications based on mapId
	* @param mapId
	* @return "true" if data exists, otherwise an empty string
	* @throws DaoException
	*/
	
    public String isMapSpecificationDataExisting(String mapId) throws DaoException {
            Connection con = null;
            PreparedStatement pstm = null;
            ResultSet rs = null;
            String dataExist ="";
            try {
            	con = ADSConnectionPool.getConnection();
        		// Unlike the other lookups, mapId is bound here as a string rather than parsed to
        		// an int.
        		String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.ismapdataexisted");
        		pstm = con.prepareStatement(query);
        		pstm.setString(1, mapId);
        		rs = pstm.executeQuery();

                if (rs.next()) {

                	// The result is the string "true" when at least one row exists and ""
                	// otherwise, never "false".
                	dataExist ="true";
                }
            } catch (SQLException sqlException) {
				logger.error(	ApplicationUtil.escapeJava("Exception Occured during Method isEnvironmentTablesExisted with mapId "+mapId),
								sqlException);
				throw new DaoException("Exception Occured during Method isEnvironmentTablesExisted with mapId "+ mapId);
            } finally {
                ADSConnectionPool.release(rs, pstm, con);
            }
            return dataExist;
    }

    /*******************************************************************************************************************************************
	* @MethodName deleteMapSpecifications
	* @Description : This method deletes mapping specifications based on mapId
	* @param mapId
	* @throws DaoException
	*/
	public void deleteMapSpecifications(String mapId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		int executeUpdate = 0;
		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.deletemapspec");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(mapId));
			executeUpdate = pstm.executeUpdate();
			// Lineage is synced only when at least one specification row was deleted.
			if (executeUpdate > 0) {
				MappingLineageSync.syncLineage(0, null);
		}
		} catch (Exception exception) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in method: deleteMapSpecifications with mapId : " + mapId),
					exception);
			throw new DaoException("Exception occured in method: deleteMapSpecifications with mapId : "
					+ mapId + "  " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}
	
	/*******************************************************************************************************************************************
	* @MethodName getIsUserAssignedToProject
	* @Description : This method gets verification of  user assigned to project having the given project role
	* @param projectId, userId, projectRole
	* @return boolean
	* @throws DaoException
	*/
	public boolean getIsUserAssignedToProject(String projId, String userId, String projectRole)
			throws DaoException {
		ResultSet rs1 = null;
		PreparedStatement pstm1 = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean isHeAssignedFlag = false;
		try {
			con = ADSConnectionPool.getConnection();
			// A null or empty role returns false without querying.
			if (projectRole != null && !projectRole.equals("")) {
				String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltasgndrolesprojresrswhrepiduid");
				pstm = con.prepareStatement(query);
				pstm.setInt(1, Integer.parseInt(projId));
				pstm.setString(2, userId);
				pstm.setString(3, projectRole);
				rs = pstm.executeQuery();
				if (rs.next()) {
					isHeAssignedFlag = true;
				}
			}
		} catch (NumberFormatException e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method : getIsUserAssignedToProject with projId : " + projId + ", userId : " + userId), e);
			throw new DaoException(e.getMessage());
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method : getIsUserAssignedToProject with projId : " + projId + ", userId : " + userId + "  "),
						sqlException);
			throw new DaoException("Exception occured in method : getIsUserAssignedToProject with projId : " + projId + ", userId : "
					+ userId + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm);
			ADSConnectionPool.release(rs1, pstm1, con);
		}
		return isHeAssignedFlag;
	}
	
	/*******************************************************************************************************************************************
	* @MethodName istester
	* @Description : This method gets verification of  user assigned to project haiving "Tester" role
	* @param projectId, userId
	* @return boolean
	* @throws DaoException
	*/
	public boolean istester(String projId, String userId) throws DaoException {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean istester = false;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltasgndrolesprojresrswhrepiduid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setString(2, userId);
			// The role is matched literally against the stored role name, so the spelling and case
			// of "Tester" must match the data.
			pstm.setString(3, "Tester");
			rs = pstm.executeQuery();
			if (rs.next()) {
				istester = true;
			} else {
				istester = false;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: istester with param  projId : " + projId + " , userId : "
					+ userId + "   "), sqlException);
			throw new DaoException("Exception occured in method: istester with param projId : " + projId + " , userId : " + userId + "   "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return istester;
	}
	/*******************************************************************************************************************************************
	* @MethodName isProjAdmin
	* @Description : This method gets verification of  user assigned to project haiving "Project Admin" role
	* @param projectId, userId
	* @return boolean
	* @throws DaoException
	*/
	public boolean isProjAdmin(String projId, String userId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean isprojAdmin = false;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltasgndrolesprojresrswhrepiduid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setString(2, userId);
			// The same query as istester is used, with the literal role name "Project Admin".
			pstm.setString(3, "Project Admin");
			rs = pstm.executeQuery();
			if (rs.next()) {
				isprojAdmin = true;
			} else {
				isprojAdmin = false;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: isProjAdmin with param  projId : " + projId
					+ " , userId : " + userId), sqlException);
			throw new DaoException("Exception occured in method: isProjAdmin with param  projId : " + projId
					+ " , userId : " + userId + "   " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isprojAdmin;
	}
	/*******************************************************************************************************************************************
	* @MethodName getMappingUser
	* @Description : This method retrieves mapping user information from the database based on projectId
	* @param projectId
	* @return user information
	* @throws DaoException
	*/
	public List getMappingUser(String projId) throws DaoException {
		ArrayList<String> userlist = new ArrayList<String>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String userId = null;
		String userName = null;
		boolean ldapuser = false;
		try {

			// The role ids are joined into one comma-separated string and bound as a single
			// parameter. For example, ids 3 and 7 become "3,7", and an empty list gives "".
			List<String> masterAcessRoleids = RoleHelper.getMasterAcessEnabledRoleIds();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltuserorderbyusrfname");
			String s = "";
			StringBuilder sb = new StringBuilder();
			for (String roleId : masterAcessRoleids) {
				sb.append(",").append(roleId);
			}
			s = sb.toString();
			if (s.length() > 0) {
				s = s.substring(1, s.length());
			}
			System.out.println(s);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query);
			if (ApplicationUtil.isLDAPEnabled.equalsIgnoreCase("true")) {
				ldapuser = true;

			}
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setString(2, s);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// When LDAP is enabled, the built-in Administrator account is left out of the
				// list.
				if (ldapuser && rs.getString("USER_ID").equals("Administrator")) {
					continue;
				}
				userId = rs.getString("USER_ID");
				userName = rs.getString("USER_FULL_NAME");
				// Each entry has the form "Full Name(userId)".
				userlist.add(userName + "(" + userId + ")");
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in method: getMappingUser with param  projId : "
							+ projId),
					sqlException);
			throw new DaoException("Exception occured in method: getMappingUser with param  projId : " + projId + "   "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return userlist;
	}
	/*******************************************************************************************************************************************
	* @MethodName deleteMappingStatus
	* @Description : This method deletes mapping status information based on mappingId
	* @param mappingId
	* @return flag
	* @throws DaoException
	*/
	public boolean deleteMappingStatus(String mappId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(mappId));
			int i = pstm.executeUpdate();
			// Returns true if at least one status row was deleted, and false if the mapping had
			// none.
			if (i > 0) {
				return true;
			}
			return false;
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method: deleteMappingStatus with param  mapId : " + mappId + "   "),
					sqlException);
			throw new DaoException("Exception occured in method: deleteMappingStatus with param  mapId : " + mappId
					+ "   " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}
	

	/**
	 * Replaces the user assignments of a mapping and emails the users flagged for notification.
	 * Errors are logged and the current flag is returned instead of being thrown.
	 * 
	 * @return true once the previous assignments have been deleted
	 * @throws DaoException
	 */
	public boolean saveMapUsers(String mappId, String proId, String loginUserId,
			ArrayList<MappingAssignmentVo> mappingAssignemntUserList, String assignmentChanges, String mapName,
			String projectName, String distCCList, String extraContent,
			boolean ccListChkbx, boolean extraContChkbx) throws DaoException {
		final ArrayList<MappingAssignmentVo> emailMappingUserVoList = new ArrayList<MappingAssignmentVo>();
		Connection con = null;
		ResultSet rs = null;
		boolean flag = false;
		String message = null;
		String sendMail = null;
		int k = 0;
		int j = 0;
		int serialNo = 1;
		PreparedStatement pstm1 = null;
		WorkflowNodeDAO nodeDao;
		try {
			con = ADSConnectionPool.getConnection();
			String query1 = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmidpid");
			pstm1 = con.prepareStatement(query1);
			pstm1.setInt(1, Integer.parseInt(mappId));
			pstm1.setInt(2, Integer.parseInt(proId));
			// All existing assignments for this mapping and project are removed before the new
			// list is inserted. An empty list therefore leaves the mapping with no assigned users.
			pstm1.executeUpdate();
			// From here on, flag stays true whatever happens later, so the return value only shows
			// that the delete ran.
			flag = true;
			if (distCCList == null) {
				distCCList = "";
			}
			if (extraContent == null) {
				extraContent = "";
			}
			// The delete statement is released before pstm1 is reused. Each loop pass likewise
			// releases its statement before preparing the next one on the same connection.
			ADSConnectionPool.release(pstm1);
			
			for (final MappingAssignmentVo mappingStatusVo2 : mappingAssignemntUserList) {
				String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");
				pstm1 = con.prepareStatement(query);
				pstm1.setInt(1, Integer.parseInt(mappId));
				pstm1.setInt(2, Integer.parseInt(proId));
				pstm1.setString(3, mappingStatusVo2.getName());
				pstm1.setString(4, mappingStatusVo2.getRole());
				pstm1.setString(5, mappingStatusVo2.getStatus());
				pstm1.setString(6, loginUserId);
				pstm1.setString(7, assignmentChanges);
				pstm1.setString(8, distCCList);
				pstm1.setString(9, extraContent);
				pstm1.executeUpdate();
				flag = true;						
				ADSConnectionPool.release(pstm1);
				
				if (mappingStatusVo2.isSendEmail()) {
					emailMappingUserVoList.add(mappingStatusVo2);
					String query2 = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.slturswhruid");
					pstm1 = con.prepareStatement(query2);
					pstm1.setString(1, mappingStatusVo2.getName());
					// If the user id has no row, the full name and email stay unset. The name then
					// shows as "Not - Assigned" in the message.
					rs = pstm1.executeQuery();
					if (rs.next()) {
						mappingStatusVo2.setUserFullName(rs.getString("USER_FULL_NAME"));
						mappingStatusVo2.setUserEmail(rs.getString("USER_EMAIL_ADDR"));
					}
					ADSConnectionPool.release(rs, pstm1);					
				}
			}
			// A null assignmentChanges fails here, after the rows are written. The general catch
			// below logs it, and no email, audit update or workflow change follows. An empty or
			// blank value is shown as "N/A".
			if (assignmentChanges.trim().equals("")) {
				assignmentChanges = "N/A";
			}
			if (emailMappingUserVoList != null && emailMappingUserVoList.size() > 0) {
				final EmailContext emailContext2 = new EmailContext();	
				String subject2 = "";
				for (final MappingAssignmentVo mappingStatusVo3 : emailMappingUserVoList) {
					// On the first emailed user, the header template ("CC") starts the message
					// with the project and mapping names. Every user, including the first, then
					// gets one "CCLIST" row appended. The subject comes from the "CCLIST"
					// template.
					if (message == null) {
						HashMap<String, String> subjectMessage2 = EmailUtil.getSubjectEmailMessage("CC");
						emailContext2.addParam("@projectName@", projectName);
						emailContext2.addParam("@mapName@", mapName);
						// Mapping the closing tags to an empty string strips them on every
						// expansion, which keeps appended rows inside the open table. They are
						// added back once after the loop.
						emailContext2.addParam("</TBODY></TABLE></FONT>", "");
						message = subjectMessage2.get("message");
						String status2 = mappingStatusVo3.getStatus();
						String userFullName2 = mappingStatusVo3.getUserFullName();
						if (StringUtils.isEmpty(status2)) {
							status2 = "Not - Assigned";
						}
						if (StringUtils.isEmpty(userFullName2)) {
							userFullName2 = "Not - Assigned";
						}						
						HashMap<String, String> subjectMessage1_2 = EmailUtil.getSubjectEmailMessage("CCLIST");
						subject2 = subjectMessage1_2.get("subject");
						emailContext2.addParam("@sno@", serialNo + "");
						emailContext2.addParam("@userFullName@", userFullName2);
						emailContext2.addParam("@status@", status2);
						emailContext2.addParam("@role@", mappingStatusVo3.getRole());
						message = message + subjectMessage1_2.get("message");						
					} else {
						String status2 = mappingStatusVo3.getStatus();
						String userFullName2 = mappingStatusVo3.getUserFullName();
						if (StringUtils.isEmpty(status2)) {
							status2 = "Not - Assigned";
						}
						if (StringUtils.isEmpty(userFullName2)) {
							userFullName2 = "Not - Assigned";
						}
						HashMap<String, String> subjectMessage1_2 = EmailUtil.getSubjectEmailMessage("CCLIST");
						subject2 = subjectMessage1_2.get("subject");
						emailContext2.addParam("@sno@", serialNo + "");
						emailContext2.addParam("@userFullName@", userFullName2);
						emailContext2.addParam("@status@", status2);
						emailContext2.addParam("@role@", mappingStatusVo3.getRole());						
						message = message + subjectMessage1_2.get("message");
					}
					// Numbering starts at 1 and counts only the users flagged for email, not every
					// assignment.
					serialNo++;
					// Recipients are collected as one semicolon-joined string and split again when
					// the context is built below.
					if (sendMail == null) {
						sendMail = mappingStatusVo3.getUserEmail();
					} else {
						sendMail = sendMail + ";" + mappingStatusVo3.getUserEmail();
					}
					emailContext2.setEmailContent(message);
					emailContext2.setSubject(subject2); 
					// Each row is expanded as soon as it is appended, so that row's @sno@,
					// @userFullName@, @status@ and @role@ values are filled in. The next iteration
					// overwrites those same parameters, so expanding only once at the end would
					// give every row the last user's values.
					emailContext2.expandTemplate(EmailContext.Placeholder.MESSAGE);
					emailContext2.expandTemplate(EmailContext.Placeholder.SUBJECT);
					message = emailContext2.getEmailContent();
					subject2 = emailContext2.getSubject();
				}				
				message += "</TBODY></TABLE></FONT>";
				// extraContent was turned from null into "" above, so only the empty check
				// matters. The Custom Notes section appears only when notes were given.
				// User-supplied text is HTML-escaped before being placed in the message.
				if (extraContent == null || extraContent.isEmpty()) {					
					message = message + "</table>" + "<br/><b><u>Assignment Changes:</u></b><br/>" + StringEscapeUtils.escapeHtml(assignmentChanges) + "<br/>"
							+ "<br/><br/><br/><i><b>Note:</b> This mailbox is not monitored.  Please do not reply to this email.</i>";
				} else {
					message = message + "</table>" + "<br/><b><u>Assignment Changes:</u></b><br/>" + StringEscapeUtils.escapeHtml(assignmentChanges)
							+ "<br/><br/><b><u>Custom Notes:</u></b><br/>" + StringEscapeUtils.escapeHtml(extraContent) + "<br/>"
							+ "<br/><br/><br/><i><b>Note:</b> This mailbox is not monitored.  Please do not reply to this email.</i>";
				}
				emailContext2.setEmailContent(message);
				emailContext2.setSubject(subject2);
				StringTokenizer stk2 = new StringTokenizer(sendMail, ";");
				while (stk2.hasMoreTokens()) {
					emailContext2.addToEmail(stk2.nextToken());
				}
				if (ccListChkbx) {
					// Commas are checked before semicolons, so a list using both is split only on
					// commas. A list with neither separator is added as a single address.
					if (!"".equals(distCCList) && distCCList.contains(",")) {
						StringTokenizer stk1_2 = new StringTokenizer(distCCList, ",");
						while (stk1_2.hasMoreTokens()) {
							emailContext2.addCCEmail(stk1_2.nextToken());
						}
					} else if (!"".equals(distCCList) && distCCList.contains(";")) {
						StringTokenizer stk1_2 = new StringTokenizer(distCCList, ";");
						while (stk1_2.hasMoreTokens()) {
							emailContext2.addCCEmail(stk1_2.nextToken());
						}
					} else {
						emailContext2.addCCEmail(distCCList);
					}
				}
				EmailUtil.send(emailContext2);
			}
			// flag is always true at this point. The audit update and workflow status reset run
			// for every successful save, even when no email was sent.
			if (flag) {
				updateMapAuditDetails(mappId, loginUserId);
				nodeDao = new WorkflowNodeDAO();
				// The workflow status reset uses this method's connection, which is released only
				// in the finally block below.
				nodeDao.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mappId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in method: saveMapUsers with param  mapId : " + mappId + " ,projId :" + proId), sqlException);
			throw new DaoException("Exception occured in method: saveMapUsers with param  mapId : " + mappId
					+ " ,projId :" + proId + "   " + sqlException.getMessage());
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in method: saveMapUsers with param  mapId : " + mappId + " ,projId :" + proId), e);
		} finally {
			ADSConnectionPool.release(rs, pstm1, con);
			// returning here discards any exception raised above
			return flag;
		}
	}

	/*******************************************************************************************************************************************
	* @MethodName getSpecificationCount
	* @Description : This method retrieves specification count based on projectId and mapId
	* @param projectId,mapId,pageNumber,noOfRecords
	* @return specification list count
	* @throws DaoException
	*/
	public List getSpecificationCount(String projId, String mapId, int pageNumber, final int noOfRecords) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int count = 0;
		List list = null;
		int reminder = 0;
		try {
			con = ADSConnectionPool.getConnection();
			final String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			// If the query returns several rows, only the last row's count is kept.
			while (rs.next()) {
				count = rs.getInt("COUNT_MAP_SEQ_ID");
			}
			// For pagination calculations
			reminder = count % noOfRecords;
			if (reminder == 0) {
				pageNumber = count / noOfRecords;
				// getting records
				list = getMapByProjIdMapIdForPage(projId, mapId, pageNumber, noOfRecords);
			} else {
				pageNumber = (count / noOfRecords) + 1;
				// getting records
				list = getMapByProjIdMapIdForPage(projId, mapId, pageNumber, reminder);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:getSpecificationCount with projId:" + projId + ",mapId:" + mapId
							+ ",pageNumber:" + pageNumber + ",noOfRecords:" + noOfRecords + "  "), sqlException);
			throw new DaoException("Exception occured in method:getSpecificationCount with projId:" + projId + ",mapId:"
					+ mapId + ",pageNumber:" + pageNumber + ",noOfRecords:" + noOfRecords + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Inserts the list of {@link MappingSpecificationVo} objects into the mapping specification table.
	 *
	 * @param mappingVolist  list of MappingSpecificationVo to persist
	 * @param oldMapId       ID of the mapping being copied from (if any)
	 * @param userDetails    user details for key-value insertion
	 * @return "true"/"false" status followed by the list of newly inserted sequence IDs
	 */

	public String insertMapspec(List mappingVolist, String oldMapId, UserDetails userDetails) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		ResultSet generatedKeysRs = null;
		PreparedStatement pstFormatSelect = null;
		PreparedStatement pstFormatSelect1 = null;
		PreparedStatement pstFormatInsert = null;
		PreparedStatement pstFormatInsert1 = null;
		String query = "com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification";
		boolean isSuccess = false;
		MappingSpecificationVo mappingVo;
		List<String> mapInsertSeqIds = new ArrayList<>();
		Map<Integer, Integer> mapSeqMapForExndProp = null;
		try {
			con = ADSConnectionPool.getConnection();
			mapSeqMapForExndProp = new LinkedHashMap<>();
			int count = mappingVolist.size();
			String projId = "";
			String mapId = "";
			String oldMapSeqId = "";
			String newMapSeqId = "";
			String rowOrder = "";

			String mapSeqId = "";
			for (int i = 0; i < count; i++) {
				mappingVo = (MappingSpecificationVo) mappingVolist.get(i);
				rowOrder = mappingVo.getRowOrder();
				// An empty row order becomes "0" because Float.parseFloat("") throws
				// NumberFormatException when the row order is bound as a float.
				if (rowOrder == null || "".equals(rowOrder)) {
					rowOrder = "0";
				}
				projId = mappingVo.getProjId();
				mapId = mappingVo.getMapId();
				oldMapSeqId = mappingVo.getMapSequenceId();

				// The statement is prepared for each row and names map_seq_id as the generated
				// column, so getGeneratedKeys returns the new row id.
				pstm = con.prepareStatement(QueryReader.getDBQuery(query), new String[] { "map_seq_id" });
				// Each setter advances pos, so binding order must match the placeholder order of
				// the insert query exactly. Adding or removing one call shifts every later
				// parameter.
				int pos = 0;
				// Values bound before the inner try are outside its catch. A null or non-numeric
				// project or map id here ends the whole loop through the outer catch, so later
				// rows are not inserted and the status is "false".
				pstm.setInt(++pos, Integer.parseInt(projId));
				pstm.setInt(++pos, Integer.parseInt(mapId));
				pstm.setString(++pos, getDecodedValue(mappingVo.getExtnBusRuleTrans()));
				pstm.setInt(++pos, -1);
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDataType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColLength()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColPrecision()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColScale()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDef()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColIdentityFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColNullableFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPercentNullValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));
				pstm.setInt(++pos, -1);
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDataType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColPrecision()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColScale()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));
				pstm.setString(++pos, mappingVo.getMapCompleteFlag());

				pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedBY()));
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedBy()));
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin1()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin2()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin3()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin4()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getMapSpecRowComments()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColNullableFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin6()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin7()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin8()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin9()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin10()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));

				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUp()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtLogColName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcLogColName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColComments()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColComments()));
				pstm.setFloat(++pos, Float.parseFloat(rowOrder));
				pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
				pstm.setString(++pos, mappingVo.getSourceXPath());
				pstm.setString(++pos, mappingVo.getTargetXPath());
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUpColumn()));
				// Source and target system and environment names are bound a second time here.
				// Both positions must stay in step with the query.
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcBusKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtBusKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin11()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin12()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin13()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin14()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin15()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin16()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin17()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin18()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin19()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin20()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin21()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin22()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin23()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin24()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin25()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin26()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin27()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin28()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin29()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin30()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin31()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin32()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin33()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin34()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin35()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin36()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin37()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin38()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin39()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin40()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin41()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin42()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin43()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin44()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin45()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin46()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin47()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin48()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin49()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin50()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSpecificationArtifacts()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getRdmReferenceTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableType()));
				// When no entity UID is given, the table name is bound in its place. The same rule
				// applies to the target.
				pstm.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getSrcEntityUid()) ? mappingVo.getSourceTable() : mappingVo.getSrcEntityUid()));
				pstm.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getTgtEntityUid()) ? mappingVo.getTargetTable() : mappingVo.getTgtEntityUid()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableBusEntityType()));

				try {
					// A null source or target system name makes the check below throw. The inner
					// catch logs it, marks the status false and moves on to the next row.
					String src = mappingVo.getSrcSystemName();
					String tgt = mappingVo.getTgtSystemName();
					// rows whose source and target system are both "-1000" are not inserted
					if (!src.equalsIgnoreCase("-1000") || !tgt.equalsIgnoreCase("-1000")) {
						// insert map spec
						pstm.executeUpdate();
						generatedKeysRs = pstm.getGeneratedKeys();

						if (!Objects.isNull(generatedKeysRs)) {
							if (generatedKeysRs.next()) {
								mapSeqId = generatedKeysRs.getString(1);
								newMapSeqId = mapSeqId;
								mapInsertSeqIds.add(mapSeqId);
							}
						}
						// Only rows that came with an old sequence id get an old-to-new pair, for
						// example 340 -> 512. A non-numeric id throws and is handled by the inner
						// catch, so that row counts as failed.
						if (!Objects.isNull(oldMapSeqId) && !"".equals(oldMapSeqId))
							mapSeqMapForExndProp.put(Integer.parseInt(oldMapSeqId), Integer.parseInt(newMapSeqId));
						updateMapAuditDetails(mapId, mappingVo.getLastModifiedBY());
						// The returned status follows the last row that was inserted or failed,
						// because each row overwrites it. Rows skipped by the "-1000" check leave
						// it unchanged, so an empty list or a list of only skipped rows returns
						// "false".
						isSuccess = true;
					}
				} catch (Exception e) {
					logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspec() with oldMapId:" + oldMapId + " "), e);
					isSuccess = false;
				} finally {
					// Releasing the key result set and statement on every pass keeps one insert
					// statement open at a time across the loop.
					ADSConnectionPool.release(generatedKeysRs, pstm);
				}

				// Now copy the user preference
				pstFormatSelect = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));
				pstFormatSelect1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));
				pstFormatInsert = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));
				pstFormatInsert1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));
				// Formatting is copied only when the rows come from an existing mapping (oldMapId
				// given). The same map id keeps the map part of the key, and a different one
				// rewrites it.
				if (oldMapId != null) {
					if (mapId.equalsIgnoreCase(oldMapId)) {
						// Copy the ROW formatting details
						pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + oldMapSeqId + "_ROW");
						rs = pstFormatSelect.executeQuery();
						while (rs.next()) {
							pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + newMapSeqId + "_ROW");
							pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
							pstFormatInsert.executeUpdate();
						}
						ADSConnectionPool.release(rs, pstFormatSelect);
						ADSConnectionPool.release(pstFormatInsert);
						// Copy the COLUMN formatting details
						pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + oldMapSeqId + "_COL%");
						rs = pstFormatSelect1.executeQuery();
						String key = null;
						while (rs.next()) {
							key = rs.getString("USER_ID");
							if (key != null) {
								// The new key is built from the stored USER_ID. replaceAll treats
								// the old sequence id as a regular expression and replaces every
								// occurrence in the key.
								pstFormatInsert1.setString(1, key.replaceAll(oldMapSeqId, newMapSeqId));
								pstFormatInsert1.setString(2, rs.getString("COLUMN_PREFERENCES"));
								pstFormatInsert1.executeUpdate();
							}
						}
						ADSConnectionPool.release(rs, pstFormatSelect1);
						ADSConnectionPool.release(pstFormatInsert1);
					} else if (!mapId.equals(oldMapId)) {
						ADSConnectionPool.release(rs);
						// Copy the ROW formatting details
						pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_ROW");
						rs = pstFormatSelect.executeQuery();
						while (rs.next()) {
							pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + newMapSeqId + "_ROW");
							pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
							pstFormatInsert.executeUpdate();
						}
						ADSConnectionPool.release(rs, pstFormatSelect);
						ADSConnectionPool.release(pstFormatInsert);
						// Copy the COLUMN formatting details
						pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_COL%");
						rs = pstFormatSelect1.executeQuery();
						String key = null;
						while (rs.next()) {
							key = rs.getString("USER_ID");
							if (key != null) {
								// The map id is replaced first and then the sequence id, giving
								// the column key of the new row under the new map.
								pstFormatInsert1.setString(1, key.replaceAll(oldMapId, mapId).replaceAll(oldMapSeqId, newMapSeqId));
								pstFormatInsert1.setString(2, rs.getString("COLUMN_PREFERENCES"));
								pstFormatInsert1.executeUpdate();
							}
						}
						ADSConnectionPool.release(rs, pstFormatSelect1);
						ADSConnectionPool.release(pstFormatInsert1);
					}
				}
			}
			// The old-to-new row id pairs are passed on once, after all rows are processed, under
			// MM_MAPPING_ROW_ID. This runs whenever at least one pair was collected, whatever the
			// final status.
			if (!mapSeqMapForExndProp.isEmpty()) {
				KeyValueDao kvDao = new KeyValueDao();
				kvDao.insertMapSpecKeyValue(mapSeqMapForExndProp, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails);
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspec() with oldMapId:" + oldMapId + " "), sqlException);
			isSuccess = false;
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspec() with oldMapId:" + oldMapId + " "), exception);
			isSuccess = false;
		} finally {
			// Releases the statements and result set still open after the last row, together with
			// the connection.
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(pstFormatSelect);
			ADSConnectionPool.release(pstFormatSelect1);
			ADSConnectionPool.release(pstFormatInsert);
			ADSConnectionPool.release(pstFormatInsert1);
		}
		String status = "";
		if (isSuccess) {
			status = "true";
		} else {
			status = "false";
		}
		// The result is the status, a colon and the list's string form, for example "true:[511,
		// 512]".
		return status + ":" + mapInsertSeqIds;

	}

	/**
	 * Updates each mapping in the list.
	 */
	public String updateMapSpec(List mappingVolist) throws SQLException {
		Connection con = null;
		boolean isSuccess = false;
		String updatedSeqIds = "";
		List updatedSeqIdsList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			MappingSpecificationVo mappingVo;
			int count = mappingVolist.size();
			for (int i = 0; i < count; i++) {
				mappingVo = (MappingSpecificationVo) mappingVolist.get(i);
				updatedSeqIds = updateMapspec(mappingVo);
				updatedSeqIdsList.add(updatedSeqIds);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method:updateMapSpec() ", sqlException);
			isSuccess = false;
		} catch (Exception exception) {
			logger.error("Exception occured in method:updateMapSpec() ", exception);
			isSuccess = false;
		} finally {
			ADSConnectionPool.release(con);
		}
		String status = "";
		if (isSuccess) {
			status = "false";
		} else {
			status = "true";
		}
		return status + ":" + updatedSeqIdsList;
	}

    /**
     * Copies node key values on a map from one entity UID to others. The JSON maps each old UID to
     * an array of new UIDs, e.g. {"A":["A","B"]} copies A's key values to B only. Nothing happens
     * when mapId is null or empty. JSON errors are logged, not thrown.
     */
    public void updateNodeKeyValuesOnMapFromGrid(String mapId, String mapUpdateNodeKeyValueArray) {

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
        try {

            JSONObject updatedNodeDetailsJSON = new JSONObject(mapUpdateNodeKeyValueArray);
            Iterator<String> oldEntityUids = updatedNodeDetailsJSON.keys();
            if (!ApplicationUtil.isNullOrEmpty(mapId)) {
                KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                KeyValue kv = new KeyValue();
                kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                kv.setObjectId(mapId);
                kv.setFromParent(false);
                kv.setFormatRefValues(false);
                kv.addUserData("isMappingManager", true);

                // The map's current key values are read first, so that UIDs which already have
                // values are never overwritten by a copy.
                List<KeyValue> mapKeyvalues = keyValueHelper.getKeyValueConfig(kv);
                HashMap<String, List<KeyValue>> uidKeyvaluesMap = new HashMap<String, List<KeyValue>>();

                for (KeyValue mapKeyValue : mapKeyvalues) {

                    mapKeyValue.getUIType();
                    if (KeyValue.UIType.LABEL.toString().equalsIgnoreCase("label")) {
                        uidKeyvaluesMap.put(mapKeyValue.getKey(), mapKeyValue.getKeyValues());
                    }

                }

                // Array elements are cast to String, so a non-string element throws
                // ClassCastException, which the JSONException handler does not catch.
                while (oldEntityUids.hasNext()) {
                    String oldEntityUid = oldEntityUids.next();
                    JSONArray newEntityUidList = (JSONArray) updatedNodeDetailsJSON.get(oldEntityUid);
                    for (int i = 0; i < newEntityUidList.length(); i++) {
                        // A new UID equal to its old UID, ignoring case, is skipped, as is any UID
                        // that already has key values on this map.
                        if (!oldEntityUid.equalsIgnoreCase((String) newEntityUidList.get(i)) && !uidKeyvaluesMap.containsKey((String) newEntityUidList.get(i))) {
                            List<KeyValue> uidKeyValues = uidKeyvaluesMap.get(oldEntityUid);
                            // An old UID with no key values on the map has nothing to copy and is
                            // passed over.
                            if (uidKeyValues != null) {
                                systemEnvironmentHelper.copyKeyValuesToMap(uidKeyValues, (String) newEntityUidList.get(i), mapId);
                            }
                        }

                    }

                }
            }
        } catch (JSONException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:updateNodeKeyValuesOnMap() "
                    + " mapId:" + mapId) + "  ", ex);
        }
    }

    /**
     * Batch-updates the entity UID on key values of map nodes. The JSON maps each old key to an
     * object holding "NewEntityUid". When useConnection is true and con is non-null, the caller
     * owns con and it is not released here. Otherwise a pooled connection is taken and released.
     */
    public void updateNodeKeyValuesOnMap(String mapId, String mapUpdateNodeKeyValueArray, Connection con, boolean useConnection) {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {

            JSONObject array = new JSONObject(mapUpdateNodeKeyValueArray);
            Iterator<String> keys = array.keys();
            String entityUID;

            // useConnection is forced to false here so that finally releases the connection this
            // method took.
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatenodekeyvaluesonmap");
            // The extra placeholder becomes parameter 5. It is bound below only under the same
            // condition, so both checks must stay in step.
            if (!ApplicationUtil.isNullOrEmpty(mapId)) {
                query = query.concat(" AND object_id=?");
            }
            pstm = con.prepareStatement(query);

            while (keys.hasNext()) {
                String key = keys.next();

                // A missing or non-object entry, or a missing "NewEntityUid", throws JSONException
                // before executeBatch. The error is logged and no row in the batch is updated.
                JSONObject tableKeyIds = (JSONObject) array.get(key);
                entityUID = tableKeyIds.getString("NewEntityUid");
                // A 350-character UID is cut to its first 300 characters.
                if (entityUID.length() > 300) {
                    entityUID = entityUID.substring(0, 300);
                }
                // The same UID fills both parameters 1 and 2.
                pstm.setString(1, entityUID);
                pstm.setString(2, entityUID);

                // Keys longer than 300 characters are truncated.
                if (key.length() > 300) {
                    key = key.substring(0, 300);
                }
                pstm.setString(3, key);
                pstm.setString(4, AMMObjectTypes.MM_MAPPING_ID);
                if (!ApplicationUtil.isNullOrEmpty(mapId)) {
                    pstm.setString(5, mapId);
                }
                pstm.addBatch();
                // Parameters are cleared after each addBatch, so every row must bind all of its
                // own values.
                pstm.clearParameters();

            }
            // The whole batch runs once, after the loop. An empty JSON object runs an empty batch.
            pstm.executeBatch();

        } catch (SQLException | JSONException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:updateNodeKeyValuesOnMap() "
                    + " mapId:" + mapId) + "  ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm);

            if (!useConnection) {
                ADSConnectionPool.release(con);
            }

        }
    }

    /**
     * Returns all users as "name(id)" entries.
     *
     * @param projId
     * @param string
     * @throws DaoException
     * @return
     */
    public List getMappingUserAllAdmins(String projId, String string) throws DaoException {
        // Entries have the form name(id), e.g. "Admin User(42)". No rows gives an empty list.
        List userlist = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        Statement stm = null;
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltuserswhrdefrolelike"));
            while (rs.next()) {
                String userId = rs.getString("USER_ID");
                String userName = rs.getString("USER_FULL_NAME");
                userlist.add(userName + "(" + userId + ")");
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:getMappingUserAllAdmins() with "
                    + "projId:" + projId + ",string" + string + "  "), sqlException);
            throw new DaoException("Exception occured in method:getMappingUserAllAdmins() with "
                    + "projId:" + projId + ",string" + string + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, stm, con);
        }
        return userlist;
    }

    //method to get specification count
    public int getSpecificationsCount(String projectid, String mapId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int count = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec"));
            // Non-numeric ids throw NumberFormatException, which is not wrapped in DaoException.
            pstm.setInt(1, Integer.parseInt(projectid));
            pstm.setInt(2, Integer.parseInt(mapId));
            rs = pstm.executeQuery();
            while (rs.next()) {
                count = rs.getInt("COUNT_MAP_SEQ_ID");
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:getSpecificationsCount() with "
                    + "projectid:" + projectid + ",mapId:" + mapId) + "  ", sqlException);
            throw new DaoException("Exception occured in method:getSpecificationsCount() with "
                    + "projectid:" + projectid + ",mapId:" + mapId + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return count;
    }

    /**
     * Updates one mapping specification row, then the map's audit details. Returns the updated
     * sequence id in list form, e.g. mapSeqId "042" gives "[42]". An SQLException is logged, not
     * rethrown.
     */
    public String updateMapspec(MappingSpecificationVo mappingVo) throws SQLException, DaoException {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        List<String> mapUpdatedSeqIds = new ArrayList<>();
        String rowOrder = null;
        try {
            con = ADSConnectionPool.getConnection();
            String mapSeqId = mappingVo.getMapSequenceId();
            rowOrder = mappingVo.getRowOrder();
            // An empty row order is stored as 0.0.
            if (rowOrder == null || rowOrder.equals("")) {
                rowOrder = "0";
            }
            int pos = 0;
            // Values are bound strictly in the order of the query's placeholders. pos counts up
            // from 1, so adding, removing or moving a field shifts every later index.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapspecmsidmidpid"));

            pstm.setString(++pos, getDecodedValue(mappingVo.getSourceTable()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSourceColumn()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColLength()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDataType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColPrecision()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColIdentityFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColNullableFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDataType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColPrecision()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
            // Created-by and the two XPath values are bound as given, without getDecodedValue.
            pstm.setString(++pos, mappingVo.getCreatedBy());
            // timeStamp is the instance field. It is bound as it stands when this method runs.
            pstm.setTimestamp(++pos, timeStamp);
            pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getExtnBusRuleTrans()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColScale()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDef()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPercentNullValue()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColScale()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getMapCompleteFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColNullableFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin1()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin2()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin3()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin4()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin6()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin7()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin8()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin9()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin10()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getMapSpecRowComments()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getLookUp()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtLogColName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcLogColName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColComments()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColComments()));
            // A non-numeric row order throws NumberFormatException, which the SQLException handler
            // does not catch.
            pstm.setFloat(++pos, Float.parseFloat(rowOrder));
            pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
            pstm.setString(++pos, mappingVo.getSourceXPath());
            pstm.setString(++pos, mappingVo.getTargetXPath());
            pstm.setString(++pos, getDecodedValue(mappingVo.getLookUpColumn()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableClass()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableClass()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnClass()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnClass()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcBusKeyFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtBusKeyFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableAlias()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableAlias()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnAlias()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnAlias()));
            // System and environment names are bound a second time here, because the query uses
            // each value at two placeholders.
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPrimaryKeyFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin11()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin12()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin13()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin14()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin15()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin16()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin17()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin18()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin19()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin20()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin21()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin22()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin23()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin24()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin25()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin26()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin27()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin28()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin29()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin30()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin31()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin32()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin33()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin34()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin35()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin36()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin37()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin38()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin39()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin40()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin41()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin42()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin43()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin44()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin45()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin46()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin47()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin48()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin49()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin50()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSpecificationArtifacts()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getRdmReferenceTable()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableType()));
            // Entity UIDs fall back to the table names when not set
            pstm.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getSrcEntityUid()) ? mappingVo.getSourceTable() : mappingVo.getSrcEntityUid()));
            pstm.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getTgtEntityUid()) ? mappingVo.getTargetTable() : mappingVo.getTgtEntityUid()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvBusEntityType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableBusEntityType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableBusEntityType()));
            // The last three parameters are the map sequence, project and map ids. All are parsed
            // as int, and a non-numeric value throws NumberFormatException.
            pstm.setInt(++pos, Integer.parseInt(mapSeqId));
            mapUpdatedSeqIds.add(Integer.parseInt(mapSeqId) + "");
            pstm.setInt(++pos, Integer.parseInt(mappingVo.getProjId()));
            pstm.setInt(++pos, Integer.parseInt(mappingVo.getMapId()));

            pstm.executeUpdate();
            // The audit update runs only when executeUpdate did not throw.
            updateMapAuditDetails(mappingVo.getMapId(), mappingVo.getLastModifiedBY());

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:updateMapspec() with mappingVo:" + mappingVo + "  "),
                    sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mapUpdatedSeqIds.toString();
    }

	/**
	 * This method gets the mapping details from Database as a List collection
	 * for a mapping name,project identifier.
	 * 
	 * @param mapName
	 *            - Mapping Name
	 * @param projId
	 *            - Project identifier
	 * @return Returns a list of mappingvo objects.(MappingVo contains the
	 *         details of the mapping)
	 * @throws DaoException
	 */
	public List getArchiveMaps(String mapName, String projId, String subjectId)
			throws DaoException {

		List mapList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		// Only rows with the "Passive" status are returned, as the third bind value.
		String status = "Passive";
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlsordbydesc"));
			pstm.setString(1, mapName);
			pstm.setString(2, projId);
			pstm.setString(3, status);
			// A non-numeric subjectId throws NumberFormatException, which is not wrapped in
			// DaoException; the finally block still releases the resources.
			pstm.setInt(4, Integer.parseInt(subjectId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				int mapId = rs.getInt("map_id");
				String mapVersion = rs.getString("map_spec_version");
				String versionLabel = rs.getString("versionlabel");
				String changeDesc = rs.getString("changed_description");
				String createdBy = rs.getString("created_by");
				String createdDateTime = rs.getString("created_date_time");
				String lastModifiedBy = rs.getString("last_modified_by");
				String lastModifiedDateTime = rs
						.getString("last_modified_date_time");
				MappingVo mapVo = new MappingVo();
				// The numeric id is stored as a string, so 42 becomes "42".
				mapVo.setMapId(mapId + "");
				mapVo.setMappingName(mapName);
				mapVo.setMappingVersion(mapVersion);
				mapVo.setVersionLabel(versionLabel);
				mapVo.setChangedDesc(changeDesc);
				mapVo.setCreatedBy(createdBy);
				mapVo.setCreateDateTime(createdDateTime);
				mapVo.setLastUpdatedBy(lastModifiedBy);
				mapVo.setLastUpdateDateTime(lastModifiedDateTime);
				mapList.add(mapVo);
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:getArchiveMaps() with mapName:"
							+ mapName + ",projId:" + projId + " "),
					sqlException);
			throw new DaoException(
					"Exception occured in method:getArchiveMaps() with mapName:"
							+ mapName + ",projId:" + projId + " "
							+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapList;
	}

	/**
	 * This method builds the Mapping Specifications from the Source and
	 * Target lists, with the creator of the mapping set on each of them.
	 * 
	 * @param source
	 *            - List collection of source details
	 * @param target
	 *            - List collection of target details
	 * @param createdBy
	 *            - User ID who is making this insert
	 * @return - This returns a List of mappings
	 */
	public List insertMapList(List<SourceVo> source, List<TargetVo> target,
			String createdBy) {

		List mappingspecList = new ArrayList();
		// The copy is made before the try, so a null source throws to the caller instead of being
		// logged.
		List<SourceVo> remainigSourceList = new ArrayList<SourceVo>(source);
		List<SourceVo> targetLinks = null;
		String businessRule = null;
		String sourceColumns = null;
		String targetColDef = null;
		try {
			if (target != null) {
				for (int i = 0; i < target.size(); i++) {
					TargetVo targetvo = target.get(i);
					sourceColumns = targetvo.getSourceColumn();
					// Only an empty string counts as unlinked. A null source column goes down the
					// linked path.
					if (!("".equalsIgnoreCase(sourceColumns))) {
						businessRule = targetvo.getBusinessRule();
						Object[] obj = getBusinessRuleAndSourceLinks(source,
								businessRule, sourceColumns);
						// The result is laid out as [0] rewritten business rule, [1] linked
						// sources, [2] target column definition.
						businessRule = (String) obj[0];
						targetLinks = (List) obj[1];
						targetColDef = (String) obj[2];
						targetvo.setBusinessRule(businessRule);
						targetvo.setTgtColumnDef(targetColDef);
						// Exactly one linked source builds a one-to-one spec. Any other count,
						// including zero, goes through the append-mode builder.
						if (targetLinks.size() == 1) {
							buildTargetWithSource(
									targetvo,
									targetLinks.get(0),
									createdBy, mappingspecList,
									remainigSourceList);

						} else {
							buildTargetWithSourcesInAppendMode(targetvo,
									targetLinks, createdBy, mappingspecList,
									remainigSourceList);
						}
					} else {
						// This condition is to build the target which is none
						// linked to any source ..
						buildOrphanTarget(targetvo, createdBy, mappingspecList);
					}
				}
			}

			// Runs after all targets, so it only sees the sources that the target builders did not
			// remove.
			buildOrphanSources(remainigSourceList, createdBy, mappingspecList);
		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:insertMapList() with source:"
							+ source
							+ ",target:"
							+ target
							+ ",created by:" + createdBy + "  "), e);
		}
		return mappingspecList;
	}

	/**
	 * This method Read the Informatica XMl and put the transfomrmation level
	 * source fields in to mapping details vo Object.
	 */
	public List insertInformaticaMapList(
			List<com.brivonix.InformaticaJAXB.SourceVo> source,
			List<com.brivonix.InformaticaJAXB.TargetVo> target, String createdBy) {

		List mappingspecList = new ArrayList();
		try {

			List<com.brivonix.InformaticaJAXB.SourceVo> remainingSourceList = new ArrayList<com.brivonix.InformaticaJAXB.SourceVo>(
					source);
			for (int i = 0; i < target.size(); i++) {

				com.brivonix.InformaticaJAXB.TargetVo targetvo = target
						.get(i);
				if ((targetvo.getSourceColumn() != null)
						&& (!targetvo.getSourceColumn()
								.equalsIgnoreCase(""))) {
					System.out.println("targetvo.getSourceColumn() "
							+ targetvo.getSourceColumn());
					System.out
							.println("targetvo.getSourceColumn().length() "
									+ targetvo.getSourceColumn().length());
					String sourceColumn = "";
					String sourceTable = "";
					if (targetvo.getSourceColumn().length() != 0) {
						// The last character is dropped because the column and table lists arrive
						// comma-terminated: "COL_A,COL_B," becomes "COL_A,COL_B" and splits into 2
						// names, which takes the multi-source branch below.
						sourceColumn = targetvo.getSourceColumn().substring(0,
								targetvo.getSourceColumn().length() - 1); // remove
																			// last
																			// comma
					}
					if (targetvo.getSourceTableName().length() != 0) {
						sourceTable = targetvo.getSourceTableName().substring(
								0,
								targetvo.getSourceTableName().length() - 1); // remove
																				// last
																				// comma
					}
					if ((sourceColumn.split(",").length) > 1) { // Single target
																// column linked
																// to multiple
																// source
																// columns

						String[] colNames = sourceColumn.split(",");
						// Column k pairs with table k, so the table list must have at least as
						// many entries as the column list. Otherwise the index error goes to the
						// outer catch and only the specs built so far are returned.
						String[] tableNames = sourceTable.split(",");
						MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
						StringBuilder srcEnvName = new StringBuilder();
						StringBuilder srcTableName = new StringBuilder();
						StringBuilder srcColumnName = new StringBuilder();
						StringBuilder srcColumnDatatype = new StringBuilder();

						// Every matched source is added as one newline-separated entry in a single
						// spec, and taken off remainingSourceList so it is not emitted again as an
						// unlinked source.
						for (int k = 0; k < colNames.length; k++) {

							for (int j = 0; j < source.size(); j++) {

								com.brivonix.InformaticaJAXB.SourceVo sourcevo = source
										.get(j);
								if ((sourcevo.getSrcColumnName()
										.equalsIgnoreCase(colNames[k]))
										&& (sourcevo.getSrcTableName()
												.equalsIgnoreCase(tableNames[k]))) {

									srcEnvName.append(sourcevo
											.getSourceEnvironmentName() + "\n");
									srcTableName.append(sourcevo
											.getSrcTableName() + "\n");
									srcColumnName.append(sourcevo
											.getSrcColumnName() + "\n");
									srcColumnDatatype.append(sourcevo
											.getSrcColumnDatatype() + "\n");
									// remove() drops the first element that equals sourcevo, so
									// the working copy of the list must stay in step with source.
									remainingSourceList.remove(sourcevo);
								}

							}
						}

						mapspecvo.setSrcEnvName(srcEnvName.toString());
						mapspecvo.setSourceTable(srcTableName.toString());
						mapspecvo.setSourceColumn(srcColumnName.toString());
						mapspecvo
								.setSrcColDataType(srcColumnDatatype.toString());
						mapspecvo.setTargetColumn(targetvo.getTgtColumnName());
						mapspecvo.setTargetTable(targetvo.getTgtTableName());
						mapspecvo.setTgtColDataType(targetvo
								.getTgtColumnDatatype());
						mapspecvo.setTgtEnvName(targetvo
								.getTgtEnvironmentName());
						if (targetvo.getTgtColumnNullableFlag()
								.equalsIgnoreCase("1")) {
							mapspecvo.setTgtColNullableFlag("Y");

						} else {

							mapspecvo.setTgtColNullableFlag("N");
						}

						if (targetvo.getTgtPrimaryKeyFlag().equalsIgnoreCase(
								"1")) {
							mapspecvo.setTgtPrimaryKeyFlag("Y");
						} else {
							mapspecvo.setTgtPrimaryKeyFlag("N");
						}
						mapspecvo.setTgtColPrecision(targetvo
								.getTgtColumnPrecision());
						mapspecvo.setTgtColScale(targetvo.getTgtColumnScale());
						mapspecvo.setBusinessRule(getModifiedBusinessRule(targetvo
								.getBusinessRule()));
						mapspecvo.setCreatedBy(createdBy);
						mapspecvo.setLastModifiedBY(createdBy);
						mappingspecList.add(mapspecvo);
					}

					else {
						System.out.println("in else #)))))))");

						// Each source row matching both the column and the table gives its own
						// spec. Duplicate source rows give duplicate specs, and no match gives no
						// spec for this target.
						for (int j = 0; j < source.size(); j++) {

							com.brivonix.InformaticaJAXB.SourceVo sourcevo = source
									.get(j);

							if ((sourcevo.getSrcColumnName()
									.equalsIgnoreCase(sourceColumn))
									&& (sourcevo.getSrcTableName()
											.equalsIgnoreCase(sourceTable))) {
								MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
								mapspecvo.setSrcEnvName(sourcevo
										.getSourceEnvironmentName());
								mapspecvo.setSourceColumn(sourcevo
										.getSrcColumnName());
								mapspecvo.setSourceTable(sourcevo
										.getSrcTableName());
								mapspecvo.setSrcColDataType(sourcevo
										.getSrcColumnDatatype());

								if (sourcevo.getSrcColumnNullableFlag()
										.equalsIgnoreCase("1")) {
									mapspecvo.setSrcColNullableFlag("y");
								} else

								{
									mapspecvo.setSrcColNullableFlag("N");
								}

								mapspecvo.setSrcColPrecision(sourcevo
										.getSrcColumnPrecision());
								mapspecvo.setSrcColScale(sourcevo
										.getSrcColumnScale());
								mapspecvo.setSrcColLength(sourcevo
										.getSrcColumnLength());

								mapspecvo
										.setTargetColumn(targetvo
												.getTgtColumnName());
								mapspecvo.setTargetTable(targetvo
										.getTgtTableName());
								mapspecvo.setTgtColDataType(targetvo
										.getTgtColumnDatatype());

								mapspecvo.setTgtEnvName(targetvo
										.getTgtEnvironmentName());
								if (targetvo.getTgtColumnNullableFlag()
										.equalsIgnoreCase("1")) {
									mapspecvo.setTgtColNullableFlag("Y");
								} else {
									mapspecvo.setTgtColNullableFlag("N");
								}
								if (targetvo.getTgtPrimaryKeyFlag()
										.equalsIgnoreCase("1")) {
									mapspecvo.setTgtPrimaryKeyFlag("Y");
								} else {
									mapspecvo.setTgtPrimaryKeyFlag("N");
								}
								mapspecvo.setTgtColPrecision(targetvo
										.getTgtColumnPrecision());
								mapspecvo.setTgtColScale(targetvo
										.getTgtColumnScale());
								mapspecvo.setBusinessRule(getModifiedBusinessRule(targetvo
										.getBusinessRule()));
								mapspecvo.setCreatedBy(createdBy);
								mapspecvo.setLastModifiedBY(createdBy);
								mappingspecList.add(mapspecvo);
								remainingSourceList.remove(sourcevo);
							}

						}
					}

				} else

				{
					// Target with no source column. Only the target fields are filled, and no
					// business rule is set.
					MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
					mapspecvo.setTargetColumn(targetvo.getTgtColumnName());
					mapspecvo.setTargetTable(targetvo.getTgtTableName());
					mapspecvo.setTgtColDataType(targetvo.getTgtColumnDatatype());

					mapspecvo.setTgtEnvName(targetvo.getTgtEnvironmentName());

					// Flags are compared with "1" and anything else becomes "N". A null flag
					// throws and ends the whole build through the catch below.
					if (targetvo.getTgtColumnNullableFlag().equalsIgnoreCase(
							"1")) {
						mapspecvo.setTgtColNullableFlag("Y");

					} else

					{
						mapspecvo.setTgtColNullableFlag("N");
					}

					if (targetvo.getTgtPrimaryKeyFlag().equalsIgnoreCase("1")) {
						mapspecvo.setTgtPrimaryKeyFlag("Y");
					} else {
						mapspecvo.setTgtPrimaryKeyFlag("N");
					}
					mapspecvo.setTgtColPrecision(targetvo
							.getTgtColumnPrecision());
					mapspecvo.setTgtColScale(targetvo.getTgtColumnScale());

					mapspecvo.setCreatedBy(createdBy);

					mapspecvo.setLastModifiedBY(createdBy);
					mappingspecList.add(mapspecvo);
				}
			}

			// Sources not linked to any target are added last as source-only specs.
			for (int i = 0; i < remainingSourceList.size(); i++) {
				MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
				com.brivonix.InformaticaJAXB.SourceVo sourcevo = remainingSourceList
						.get(i);
				mapspecvo.setSrcEnvName(sourcevo.getSourceEnvironmentName());
				mapspecvo.setSourceColumn(sourcevo.getSrcColumnName());
				mapspecvo.setSourceTable(sourcevo.getSrcTableName());
				mapspecvo.setSrcColDataType(sourcevo.getSrcColumnDatatype());

				if (sourcevo.getSrcColumnNullableFlag().equalsIgnoreCase("1")) {
					mapspecvo.setSrcColNullableFlag("y");
				} else {
					mapspecvo.setSrcColNullableFlag("N");
				}
				mapspecvo.setSrcColPrecision(sourcevo.getSrcColumnPrecision());
				mapspecvo.setSrcColScale(sourcevo.getSrcColumnScale());
				mapspecvo.setSrcColLength(sourcevo.getSrcColumnLength());
				mapspecvo.setCreatedBy(createdBy);
				mapspecvo.setLastModifiedBY(createdBy);
				mappingspecList.add(mapspecvo);

			}
		} catch (Exception e) {
			logger.error(
					"Exception occured in method:insertInformaticaMapList", e);
		}
		return mappingspecList;
	}

	/**
	 * This will insert the Transformation name into mapping details Table
	 * against each mapping specification created (against each source field)
	 */
	public void insertTransformation(
			List<InformaticaTransformationVo> transList, String projectId,
			String mapid) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			// A new statement is prepared on every pass and released at the end of that pass; the
			// finally block only covers the statement from the last pass.
			for (int i = 1; i < transList.size(); i++) {
				InformaticaTransformationVo tranvo = transList.get(i);
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapspecwhrpidmidsrcname"));
				pstm.setString(1, tranvo.getTransformationName());
				pstm.setInt(2, Integer.parseInt(projectId));
				pstm.setInt(3, Integer.parseInt(mapid));
				// Every "IN_" in the column name is removed, so "IN_CUST_ID" matches the stored
				// source column "CUST_ID".
				pstm.setString(4, tranvo.getSourceColumnName().replace("IN_",
						""));
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
		} catch (Exception e) {
			logger.error(
					"Exception occured in method: insertTransformation()with projectId:"
							+ projectId + "mapid:" + mapid + "  ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This method gets mapping ID, Mapping Version for a given mapping name and
	 * project identifier.
	 * 
	 * @param mapName
	 *            - Mapping Name
	 * @param projId
	 *            - Project Identifier
	 * @return - Returns mapping details in a String format for a given mapping
	 *         name, identifier
	 * @throws DaoException
	 */
	public String getMapId(String mapName, String projId, String subjectId)
			throws DaoException {
		Connection con = null;
		ResultSet rs = null;

		PreparedStatement pstm = null;
		int mapId = 0;
		String mapVersion = "";

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmidwhrmnamepid"));
			pstm.setString(1, mapName);
			pstm.setInt(2, Integer.parseInt(projId));
			pstm.setInt(3, Integer.parseInt(subjectId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// If several rows come back, the last one wins. With no rows mapId stays 0.
				mapId = rs.getInt("map_id");
			}
			// The first statement is released before the variables are reused, so that only the
			// second query's resources reach the finally block.
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmaxmapspecversionmapdtls"));
			pstm.setString(1, mapName);
			pstm.setInt(2, Integer.parseInt(projId));
			pstm.setInt(3, Integer.parseInt(subjectId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				mapVersion = rs.getString("map_spec_version");

			}

		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception occured in method:getMapId() with mapName:"
									+ mapName + "projId:" + projId),
					sqlException);
			throw new DaoException(
					"Exception occured in method:getMapId() with mapName:"
							+ mapName + "projId:" + projId + "  "
							+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Returned as "id:version", for example "42:3". With no rows the result is "0:".
		return (mapId + ":" + mapVersion);
	}

	/**
	 * This method deletes the mappings from database
	 * 
	 * @param mapId
	 *            - Mapping Identifier
	 * @param projectId
	 *            - Project Identifier
	 * @param mapHighestVersion
	 *            - Mappings Version which needs to be deleted
	 * @return requestStatus - status of the delete request
	 * @throws DaoException
	 */
	public RequestStatus deleteMap(String mapId, String projectId,
			String mapHighestVersion) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		boolean flag = false;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapdtlswhrpidmidmspecver"));
			int map = Integer.parseInt(mapId);
			int projectId1 = Integer.parseInt(projectId);
			pstm.setInt(1, map);
			pstm.setInt(2, projectId1);
			pstm.setString(3, mapHighestVersion);
			int i = pstm.executeUpdate();

			// Workflow status is only cleared when at least one row was deleted. It runs on the
			// same connection as the delete.
			if (i > 0) {

				flag = true;
				// Success is set before the workflow call. When nothing is deleted, requestStatus
				// keeps its defaults.
				requestStatus.setRequestSuccess(flag);
				WorkflowNodeDAO nodeDao = new WorkflowNodeDAO();

				nodeDao.deleteWorkFlowStatus(
						Integer.valueOf(Integer.parseInt(mapId)),
						Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.DELETED,con,true);
			}

		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(sqlException.getMessage());
			logger.error(
					"Exception Occured during deleting a mapping method:deleteMap() with mapId:"
							+ mapId + ",projectId:" + projectId
							+ ",mapHighestVersion" + mapHighestVersion + " ",
					sqlException);
			throw new DaoException("documents is not updated in database for mapping  "
					+ mapId
					+ " Exception in method:deleteMap() "
					+ sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Deletes mapping based on the project for a give map id and project
	 * identifier. This method deletes the entire mapping.
	 * 
	 * @param mapId
	 *            - Mapping Identifier
	 * @param projectId
	 *            - Project Identifier
	 * @return - flag
	 * @throws DaoException
	 */
	public boolean deleteMapForProj(String mapId, String projectId)
			throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapdetlswhrmidpid"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projectId));
			int i = pstm.executeUpdate();

			// The flag is true whenever the delete statement runs, even if it deleted no rows.
			flag = true;
			// History and workflow entries are only removed when rows were actually deleted.
			if (i > 0) {
				HistoryDAO.deleteHistoryEvent(Integer.parseInt(mapId),
						Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();

				nodeHelper.deleteWorkFlowStatus(
						Integer.valueOf(Integer.parseInt(mapId)),
						Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.DELETED);
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during deleting a mapping method:deleteMapForProj with mapId:"
									+ mapId + ",projectId:" + projectId),
					sqlException);
			throw new DaoException(
					"Exception Occured during deleting a mapping method:deleteMapForProj with mapId:"
							+ mapId + ",projectId:" + projectId + "  "
							+ sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	public void regenerateRowOrder(String mapId) {
		PreparedStatement pstm = null;
		Connection con = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.roworderregenerate"));

			pstm.setInt(1, Integer.parseInt(mapId));

			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during deleting a mapping in method: regenerateRowOrder() with mapId:"
							+ mapId + "  " + sqlException));

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}

    /**
     * Returns three values by position: [0] the rule with %n placeholders, [1] the sources matched
     * to entries in entry order, [2] the rule or list with column names. businessRule and
     * sourceColumns must not be null.
     */
    private Object[] getBusinessRuleAndSourceLinks(List<SourceVo> source, String businessRule, String sourceColumns) {

        //For preparation of modified business rule and columnnames...
        String colNames = "";
        String modifiedBusinessRule   = "";
        SourceVo sourcevo = null;
        List<SourceVo> targetLinksList  = new ArrayList<SourceVo>();

        String [] sourceColumnNames;
        // Source columns are ';'-separated; a single entry without ';' becomes a one-element list.
        if(sourceColumns.indexOf(";") != -1) {
            sourceColumnNames = sourceColumns.split(";");
        } else {
            sourceColumnNames = new String[1];
            sourceColumnNames[0] = sourceColumns;
        }


        for(int i = 0; i < sourceColumnNames.length; i++)
        {
            for(int j=0;j<source.size();j++)
            {
                sourcevo = source.get(j);
                // An entry matches the first source whose link name it contains. The match is kept
                // only if the text after the link name and one separator character equals that
                // source's column name, ignoring case.
                if(sourceColumnNames[i].trim().contains(sourcevo.getSrcLinkName().trim()))
                {
                    // Example: with link "lnk1" and entry "lnk1.COL_A", the link length plus one
                    // character is skipped, leaving "COL_A".
                    String  columnName = sourceColumnNames[i].substring(sourcevo.getSrcLinkName().length()+1).trim();
                    if(columnName.equalsIgnoreCase(sourcevo.getSrcColumnName().trim()))
                    {
                        targetLinksList.add(sourcevo);
                        // The entry is replaced by the bare column name, so colNames lists
                        // "COL_A". Entries that match no source keep their full text.
                        sourceColumnNames[i] = columnName;
                        break;
                    }
                }

            }
        }
        if( !businessRule.equalsIgnoreCase("") )
        {
            StringBuilder sbCol = new StringBuilder();
            StringBuilder sbMod = new StringBuilder();
            for (int i = 0; i < sourceColumnNames.length; i++) {
                sbMod.append("%").append(i+1);
                sbCol.append(sourceColumnNames[i].trim());
                if (i != sourceColumnNames.length - 1) {
                    sbCol.append(",");
                    sbMod.append(",");
                }
            }
            colNames = sbCol.toString();
            modifiedBusinessRule = sbMod.toString();
        }
        if(businessRule.indexOf("(") != -1)
        {
            // Only the text up to and including the first "(" is kept. So "SUM(x,y)" with columns
            // A and B yields "SUM(A,B)" and "SUM(%1,%2)".
            businessRule = businessRule.substring(0,businessRule.indexOf("(")+1);
            colNames = businessRule+colNames+")";
            modifiedBusinessRule = businessRule+modifiedBusinessRule+")";
        }
        else
        {
            // Without "(" the placeholder form is dropped, while colNames stays a plain comma
            // list.
            modifiedBusinessRule = "";
        }

        Object []  obj=new Object[3];
        obj[0] = modifiedBusinessRule;
        obj[1] = targetLinksList;
        obj[2] = colNames;
        return obj;
    }

    /**
     * Row for a target column with no source; no business rule or column definition is set.
     */
    private void buildOrphanTarget(TargetVo targetvo, String createdBy, List mappingspecList) {
        MappingSpecificationVo mapspecvo = new MappingSpecificationVo();

        //setting target column values
        mapspecvo.setTgtSystemName(targetvo.getTgtSysName());
        mapspecvo.setTgtEnvName(targetvo.getTgtEnvName());
        mapspecvo.setTargetColumn(targetvo.getTgtColumnName());
        mapspecvo.setTargetTable(targetvo.getTgtTableName());
        mapspecvo.setTgtColDataType(targetvo.getTgtColumnDatatype());
        mapspecvo.setTgtColNullableFlag(targetvo.getTgtColumnNullableFlag());
        // Only "1" maps to "Y"; any other value maps to "N". A null flag throws
        // NullPointerException.
        if(targetvo.getTgtColumnNullableFlag().equalsIgnoreCase("1"))
        {
            mapspecvo.setTgtColNullableFlag("Y");
        }
        else
        {
            mapspecvo.setTgtColNullableFlag("N");
        }
        // Key flag "1" marks a primary key; any other value marks a natural key.
        if(targetvo.getTgtColumnKeyFlag().equalsIgnoreCase("1"))
        {
            mapspecvo.setTgtPrimaryKeyFlag("Y");
        }
        else
        {
            mapspecvo.setTgtNaturalKeyFlag("Y");
        }
        mapspecvo.setTgtColPrecision(targetvo.getTgtColumnPrecision());
        mapspecvo.setTgtColScale(targetvo.getTgtColumnScale());
        mapspecvo.setTgtColComments(targetvo.getTgtColumnDesc());
        mapspecvo.setTgtColLength(targetvo.getTgtColumnLength());

        mapspecvo.setCreatedBy(createdBy);
        mapspecvo.setLastModifiedBY(createdBy);
        mappingspecList.add(mapspecvo);
    }

    /**
     * One row pairs a target column with one source. The source is taken out of the remaining list
     * so buildOrphanSources does not emit it again.
     */
    private void buildTargetWithSource(TargetVo targetvo, SourceVo sourcevo, String createdBy, List mappingspecList, List<SourceVo> remainigSourceList) {
        MappingSpecificationVo mapspecvo = new MappingSpecificationVo();

        //remove the assigned source from Remaining Source Object
        remainigSourceList.remove(sourcevo);

        //setting source column values
        mapspecvo.setSrcSystemName(sourcevo.getSourceSystemName());
        mapspecvo.setSrcEnvName(sourcevo.getSourceEnvName());
        mapspecvo.setSourceColumn(sourcevo.getSrcColumnName());
        mapspecvo.setSourceTable(sourcevo.getSrcTableName());
        mapspecvo.setSrcColDataType(sourcevo.getSrcColumnDatatype());

        if(sourcevo.getSrcColumnNullableFlag().equalsIgnoreCase("1"))
        {
            mapspecvo.setSrcColNullableFlag("y");
        }
        else
        {
            mapspecvo.setSrcColNullableFlag("N");
        }

        // A key flag other than "1" marks a natural key; "1" marks an identity column.
        if (!sourcevo.getSrcColumnKeyFlag().equalsIgnoreCase("1")) {
            mapspecvo.setSrcNaturalKeyFlag("y");
        } else {
            mapspecvo.setSrcColIdentityFlag("Y");
        }

        mapspecvo.setSrcColPrecision(sourcevo.getSrcColumnPrecision());
        mapspecvo.setSrcColScale(sourcevo.getSrcColumnScale());
        mapspecvo.setSrcColLength(sourcevo.getSrcColumnLength());
        mapspecvo.setSrcColComments(sourcevo.getSrcColumnDesc());
        mapspecvo.setTrnsfLookupCondition(sourcevo.getTransLookupCondition());
        mapspecvo.setSrcColDef(sourcevo.getSrcColumnDef());


        //setting target column values
        mapspecvo.setTgtSystemName(targetvo.getTgtSysName());
        mapspecvo.setTgtEnvName(targetvo.getTgtEnvName());
        mapspecvo.setTargetColumn(targetvo.getTgtColumnName());
        mapspecvo.setTargetTable(targetvo.getTgtTableName());
        mapspecvo.setTgtColDataType(targetvo.getTgtColumnDatatype());
        mapspecvo.setTgtColNullableFlag(targetvo.getTgtColumnNullableFlag());

        if(targetvo.getTgtColumnNullableFlag().equalsIgnoreCase("1"))
        {
            mapspecvo.setTgtColNullableFlag("Y");
        }
        else
        {
            mapspecvo.setTgtColNullableFlag("N");
        }
        if(targetvo.getTgtColumnKeyFlag().equalsIgnoreCase("1"))
        {
            mapspecvo.setTgtPrimaryKeyFlag("Y");
        }
        else
        {
            mapspecvo.setTgtNaturalKeyFlag("Y");
        }
        mapspecvo.setTgtColPrecision(targetvo.getTgtColumnPrecision());
        mapspecvo.setTgtColScale(targetvo.getTgtColumnScale());
        mapspecvo.setBusinessRule(targetvo.getBusinessRule());
        mapspecvo.setTgtColComments(targetvo.getTgtColumnDesc());
        mapspecvo.setTgtColDef(targetvo.getTgtColumnDef());
        mapspecvo.setTgtColLength(targetvo.getTgtColumnLength());

        mapspecvo.setCreatedBy(createdBy);
        mapspecvo.setLastModifiedBY(createdBy);
        mappingspecList.add(mapspecvo);
    }

    /**
     * One row for a target fed by several sources. Each source field joins the sources' values,
     * each followed by "\n".
     */
    private void buildTargetWithSourcesInAppendMode(TargetVo targetvo, List<SourceVo> targetLinks, String createdBy, List mappingspecList, List<SourceVo> remainigSourceList) {
        MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
        StringBuilder srcSystemName = new StringBuilder();
        StringBuilder srcEnvName = new StringBuilder();
        StringBuilder srcTableName = new StringBuilder();
        StringBuilder srcColumnName = new StringBuilder();
        StringBuilder srcColumnDatatype = new StringBuilder();
        //remove the assigned source from Remaining Source Object
        for (SourceVo sourcevo : targetLinks) {
            // List.remove drops only the first equal element, so a source present twice in the
            // remaining list still stays once.
            remainigSourceList.remove(sourcevo);

            // Two sources give "SYS1\nSYS2\n" with a trailing newline. The n-th line of every
            // source field belongs to the same source.
            srcSystemName.append(sourcevo.getSourceSystemName() + "\n");
            srcEnvName.append(sourcevo.getSourceEnvName() + "\n");
            srcTableName.append(sourcevo.getSrcTableName() + "\n");
            srcColumnName.append(sourcevo.getSrcColumnName() + "\n");
            srcColumnDatatype.append(sourcevo.getSrcColumnDatatype() + "\n");
        }

        mapspecvo.setSourceColumn(srcColumnName.toString());
        mapspecvo.setSourceTable(srcTableName.toString());
        mapspecvo.setSrcColDataType(srcColumnDatatype.toString());
        mapspecvo.setSrcSystemName(srcSystemName.toString());
        mapspecvo.setSrcEnvName(srcEnvName.toString());

        //setting target column values
        mapspecvo.setTgtSystemName(targetvo.getTgtSysName());
        mapspecvo.setTgtEnvName(targetvo.getTgtEnvName());
        mapspecvo.setTargetColumn(targetvo.getTgtColumnName());
        mapspecvo.setTargetTable(targetvo.getTgtTableName());
        mapspecvo.setTgtColDataType(targetvo.getTgtColumnDatatype());
        mapspecvo.setTgtColNullableFlag(targetvo.getTgtColumnNullableFlag());
        if (targetvo.getTgtColumnNullableFlag().equalsIgnoreCase("1")) {
            mapspecvo.setTgtColNullableFlag("Y");
        } else {
            mapspecvo.setTgtColNullableFlag("N");
        }
        if (targetvo.getTgtColumnKeyFlag().equalsIgnoreCase("1")) {
            mapspecvo.setTgtPrimaryKeyFlag("Y");
        } else {
            mapspecvo.setTgtNaturalKeyFlag("Y");
        }
        mapspecvo.setTgtColPrecision(targetvo.getTgtColumnPrecision());
        mapspecvo.setTgtColScale(targetvo.getTgtColumnScale());
        mapspecvo.setBusinessRule(targetvo.getBusinessRule());
        mapspecvo.setTgtColComments(targetvo.getTgtColumnDesc());
        mapspecvo.setTgtColDef(targetvo.getTgtColumnDef());
        mapspecvo.setTgtColLength(targetvo.getTgtColumnLength());
        mapspecvo.setCreatedBy(createdBy);
        mapspecvo.setLastModifiedBY(createdBy);
        mappingspecList.add(mapspecvo);
    }

    /**
     * Rows for sources no target used. This must run after the target builders have removed the
     * assigned sources.
     */
    private void buildOrphanSources(List<SourceVo> remainigSourceList, String createdBy, List mappingspecList)
    {
        for(SourceVo sourcevo : remainigSourceList)
        {
            MappingSpecificationVo mapspecvo = new MappingSpecificationVo();

            //setting source column values
            mapspecvo.setSrcSystemName(sourcevo.getSourceSystemName());
            mapspecvo.setSrcEnvName(sourcevo.getSourceEnvName());
            mapspecvo.setSourceColumn(sourcevo.getSrcColumnName());
            mapspecvo.setSourceTable(sourcevo.getSrcTableName());
            mapspecvo.setSrcColDataType(sourcevo.getSrcColumnDatatype());
            if(sourcevo.getSrcColumnNullableFlag().equalsIgnoreCase("1"))
            {
                mapspecvo.setSrcColNullableFlag("Y");
            }
            else
            {
                mapspecvo.setSrcColNullableFlag("N");
            }

            if(!sourcevo.getSrcColumnKeyFlag().equalsIgnoreCase("1"))
            {
                mapspecvo.setSrcNaturalKeyFlag("Y");
            }
            else
            {
                mapspecvo.setSrcColIdentityFlag("Y");
            }
            mapspecvo.setSrcColPrecision(sourcevo.getSrcColumnPrecision());
            mapspecvo.setSrcColScale(sourcevo.getSrcColumnScale());
            mapspecvo.setSrcColLength(sourcevo.getSrcColumnLength());
            mapspecvo.setSrcColComments(sourcevo.getSrcColumnDesc());
            mapspecvo.setTrnsfLookupCondition(sourcevo.getTransLookupCondition());
            mapspecvo.setSrcColDef(sourcevo.getSrcColumnDef());

            mapspecvo.setCreatedBy(createdBy);
            mapspecvo.setLastModifiedBY(createdBy);
            mappingspecList.add(mapspecvo);
        }
    }

    /**
     * Replaces the parenthesised source links of the business rule with the
     * placeholders %1,%2,... ; returns an empty string when the rule has no "(".
     *
     * @param businessRule
     * @return businessRule
     */

    public String getModifiedBusinessRule(String businessRule) {
        // A null rule also yields an empty string.
        if ((businessRule != null) && (businessRule.lastIndexOf("(") != -1)) {
            // The span runs from the first "(" to the last ")" and includes both, and every comma
            // inside it counts. So "CONCAT(a.X,b.Y)" becomes "CONCAT%1,%2", with the parentheses
            // replaced as well.
            String sourcesLink = businessRule.substring(businessRule.indexOf("("), businessRule.lastIndexOf(")") + 1);
            String[] sourceColumns = sourcesLink.split(",");

            String columns = "";

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < sourceColumns.length; i++) {
                if (i + 1 == sourceColumns.length) {
                    sb.append("%").append(i + 1);
                } else {
                    sb.append("%").append(i + 1).append(",");
                }
            }

            columns = sb.toString();
            businessRule = businessRule.replace(sourcesLink, columns);
        } else {
            businessRule = "";
        }
        return businessRule;


    }

    /**
     * Creates the next whole-number version of every active map in the project. Each map is copied
     * with its documents, assignments, specification rows, test cases, tags and key values.
     * Returns "Mappings:<projId>:<version>", or null on failure.
     */
    public String projectNewBaseline(String node, String projectLevelVersiolnLabel, String changeDesc, UserDetails userDetails) {
        // Parsed before the try block, so a non-numeric node throws NumberFormatException to the
        // caller.
        int projId = Integer.parseInt(node);
        String treeId = null;
        int mapId = 0;
        String map = null;
        String version1 = null;
        String plevelVersionLabel = null;
        MappingDao mappingDao = new MappingDao();
        MappingHelper mappingHelper = new MappingHelper();
        try {
            
            List versionList = mappingDao.getActiveVersions(projId);
            String version = mappingDao.getLatestVersion(projId);
            double ver = Double.parseDouble(version);

            // Rounding to two decimals happens before the floor. So "2.37" gives 3.0, but "2.999"
            // first rounds to 3.0 and gives 4.0. The new label is the double's text, e.g. "3.0".
            ver = Math.round(ver * Math.pow(10, 2)) / Math.pow(10, 2);
            double NewVersion = Math.floor(ver) + 1;
            version1 = NewVersion + "";
            plevelVersionLabel = projectLevelVersiolnLabel;


            for (int i = 0; i < versionList.size(); i++) {
                map = (String) versionList.get(i);
                mapId = Integer.parseInt(map);

                MappingVo mappingVo = mappingDao.getMapDetails(projId, mapId);
                List mapChangeLogList = mappingHelper.getMapChangeLogList(map, userDetails.getUserId());
            
                mappingVo.setMappingVersion(version1);
                mappingVo.setVersionLabel(plevelVersionLabel);
                mappingVo.setLastUpdatedBy(userDetails.getUserId());

                // Yields 0 when the map has no subject row, and that "0" is later passed to the
                // passive-map cleanup.
                int subId = getSubDtlsForMap(mapId + "");
                mappingVo.setSubjId(subId + "");

                // Specification rows are read from the old map before the copy is inserted, and
                // are attached to the new map id further down.
                List mapSpeclist = mappingDao.getMapByProjIdMapId(node, map, false);
                String status = mappingVo.getStatus();

                // Only maps whose status is "Active" are copied; other maps keep their old
                // version.
                if (status.equalsIgnoreCase("Active")) {
                    mappingVo.setMapId(mapId + "");
                    RequestStatus reqStatus = mappingDao.insertMapWithExistingDetails(mappingVo);
                    String mapId1 = reqStatus.getId();
                    // A null id means the copy was not created, so nothing else is copied for this
                    // map.
                    if (mapId1 != null) {
                        mappingHelper.setMapChangeLogList(mapChangeLogList, mapId1, userDetails.getUserId());
                        //All maps Document's for a given version
                        List mapDocList = mappingHelper.getAllMapDocs(mapId + "");
                        //All maps assignments for a given version
                        List<MapAssignmentVO> mapAssignmentVoList = mappingHelper.getAllMapAssignments(projId+"", mapId + "");

                        if (mapDocList != null) {
                            for (int j = 0; j < mapDocList.size(); j++) {
                                MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(j);
                                mapdocument.setMapId(mapId1);
                                reqStatus = mappingHelper.addMapDoc(mapdocument);
                            }

                        }

                        //copy the map assignments to the new version
                        if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
                            for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
                                // Copied assignments are recorded under the mapping's creator, not
                                // the user running the baseline.
                                mapAssignmentVO.setLoginuser(mappingVo.getCreatedBy());
                                mapAssignmentVO.setMapId(Integer.parseInt(mapId1));
                                mappingHelper.addMapAssignment(mapAssignmentVO);
                            }
                        }

                        boolean flag1 = mappingDao.insertMapTargetsWithExistingDetails(mapSpeclist, node, mapId1, userDetails);
                        if (flag1) {
                            // The old map's status changes only after its targets were copied to
                            // the new map.
                            mappingDao.chageStatus(projId, mapId, changeDesc);
                        }
                        // Test cases, tags, key values and passive-map cleanup each have their own
                        // try. A failure in one is logged, and the remaining steps and maps still
                        // run.
                        try {
                            ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
                            projectTestCasesHelper.copyExtendableTestCases(map, mapId1, userDetails.getUserId(), mappingHelper.getProjName(node));
                        } catch (Exception ex) {
                            logger.error("Exception Occured during copying the Extendable testcases to the new map", ex);
                        }
                        try {
                            TagsHelper tagsHelper = new TagsHelper ();
                            tagsHelper.associateSourceObjectTagsToTargetObject(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, mapId1, AMMObjectTypes.MM_MAPPING_ID);
                        } catch (Exception ex) {
                            logger.error("Exception Occured while copying the tags to the new map", ex);
                        }

                        try{
                            //copy the key values to the new map
							KeyValue kv = new KeyValue();
							kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
							kv.setObjectId(String.valueOf(mapId));
							kv.setFromParent(false);
							kv.setFormatRefValues(false);
							List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
                            // Ids are reset to 0 so the values are stored as new entries for the
                            // new map rather than updating the old map's.
                            keyvalue.stream().forEach(keyVo -> {keyVo.setId(0);
                            // Entries without a master configuration carry their values over as
                            // sub key values, whose ids are also reset.
                            if(keyVo.getMasterConfig() == null && (keyVo.getKeyValues() != null && keyVo.getKeyValues().size() > 0)) {
                                keyVo.setSubKeyValues(keyVo.getKeyValues());
                            	keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> {subKeyValObj.setId(0);});
                            }});
                            // The same request object was used to read from the old map and now
                            // addresses the new map for writing.
                            kv.setObjectId(mapId1);
                            kv.setParentObjectId(mapId1);
                            kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv,keyvalue);
                        } catch (Exception ex) {
                            logger.error("Exception Occured during Method retrievemapkeyvalue ", ex);
                        }

                        // Passive maps cleanup for above map-name, subjectID combination in given project.
                        try {
                             MappingHelper mappingHelper1 = new MappingHelper(userDetails);
                             //cleanup is skipped when the version count setting is -1
                             if ((Integer.parseInt(mapId1) > 0) && !"-1".equalsIgnoreCase(ApplicationConstants.MAP_CLEANUP_VERSION_COUNT + "")) {
                                 mappingHelper1.deletePassiveMaps(mapId1+"", mappingVo.getMappingName(), projId+"", mappingVo.getSubjId());
                             }
                        } catch (Exception e) {
                            logger.error("Exception Occured while deleting passive maps for map id: " + mapId1 + ", map name: " + mappingVo.getMappingName()
                                                + ", project id:" + projId + ", subject id:" + mappingVo.getSubjId(), e);
                        }

                    }

                }
            }
            //sync the mapping lineage data
            MappingLineageSync.syncLineage(0, null);
            // Reached only when every map was handled without an uncaught exception; otherwise
            // null is returned. Maps copied before a failure are not undone here.
            treeId = "Mappings:" + projId + ":" + version1;
        } catch (DaoException | NumberFormatException exception) {
            logger.error("Exception Occured in projectNewBaseline method", exception);
        } catch (Exception e) {
            logger.error("Exception Occured in projectNewBaseline method", e);
        }

        return treeId;
    }

    /**
     * Returns the subject id from the last row the query yields, or 0 when there is no row or the
     * query fails. A null or empty id is queried as -1.
     */
    public int getSubDtlsForMap(String mId) {
        String maps = "";
        if (mId == null) {
            mId = "";
        }

        int mapId = -1;
        if (!mId.equals("")) {
            // Parsed before the try block, so a non-numeric id throws NumberFormatException to the
            // caller.
            mapId = Integer.parseInt(mId);
        }
        int subId = 0;

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsubjectmappings"));

            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();

            while (rs.next()) {
                subId = rs.getInt(1);

            }

        } catch (Exception e) {
            logger.error("Exception Occured in getSubDtlsForMap method,for mapId" + mId, e);
            return subId;
        } finally {
            // Also runs on the early return from the catch block, so the connection always goes
            // back to the pool.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return subId;

    }

	/**
	 * Maps each KEY_ID to its per-language texts plus KEY_RELATION and KEY_DESCRIPTION. On
	 * SQLException the entries read so far are returned.
	 */
	public HashMap<String, HashMap> getPropertyDetails() {
		HashMap<String, HashMap> _hmAllLangProperties = new HashMap<String, HashMap>();
		HashMap _langMap = new HashMap();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.slctfrmlanguprefernces"));
			pstm.setFetchSize(500);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Each row needs its own map. Reusing one would leave every key pointing at the
				// last row's values.
				_langMap = new HashMap();
				_langMap.put("English_en_US", rs.getString("ENGLISH"));
				_langMap.put("Chinese_zv", rs.getString("CHINESE"));
				_langMap.put("Hebrew_he", rs.getString("HEBREW"));
				_langMap.put("French_fr", rs.getString("FRENCH"));
				_langMap.put("German_de", rs.getString("GERMAN"));
				_langMap.put("Russian_ru", rs.getString("RUSSIAN"));
				_langMap.put("Spanish_es", rs.getString("SPANISH"));
				_langMap.put("Portugese_pt", rs.getString("PORTUGESE"));
				_langMap.put("KEY_RELATION", rs.getString("PARENT_ID"));
				_langMap.put("KEY_DESCRIPTION", rs.getString("KEY_DESCRIPTION"));
				// A later row with the same KEY_ID replaces an earlier one.
				_hmAllLangProperties.put(rs.getString("KEY_ID"), _langMap);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getPropertyDetails method", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _hmAllLangProperties;
	}

	/**
	 * Writes the keys, descriptions and values of the given language column to a
	 * UTF-8 properties file.
	 * 
	 * @param filePath
	 * @param language
	 * @return true when the export succeeded
	 * @throws DaoException
	 */
	public boolean exportLanguageProperties(String filePath, String language) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		boolean flag = true;
		Properties prop = null;
		try {
			con = ADSConnectionPool.getConnection();

			// The file is created, or an existing one truncated, before the language is checked.
			try (BufferedWriter fbw = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(filePath), "UTF8"))) {
				// the language is used as a column name, so only plain identifiers are accepted
				if (language == null || !language.matches("\\w+")) {
					throw new IllegalArgumentException("Invalid language column: " + language);
				}
				pstm = con.prepareStatement("SELECT KEY_ID, KEY_DESCRIPTION, " + language + " FROM LANGUAGE_PREFERENCES");
				pstm.setFetchSize(500);
				rs = pstm.executeQuery();
				while (rs.next()) {
					// Each key is written as a comment line holding its description, followed by
					// key=value. Null columns are written as the text "null".
					fbw.write("#" + rs.getString("KEY_DESCRIPTION"));
					fbw.newLine();
					fbw.write(rs.getString("KEY_ID") + "=" + rs.getString(language));
					fbw.newLine();
				}
			} // end of try
		} catch (Exception exception) {
			flag = false;
			logger.error("Exception Occured during exportLanguageProperties " + exception.getMessage());
			throw new DaoException("exportLanguageProperties is not done " + filePath);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Failures surface only as DaoException, so this is always true when the method returns.
		return flag;
	}

	/**
	 * Updates existing language keys and inserts missing ones from the given
	 * properties.
	 * 
	 * @param properties
	 * @param language
	 * @param _hmAllLangsHelper
	 * @return true when the import succeeded
	 * @throws DaoException
	 * @throws SQLException
	 */
	public boolean importLanguageProperties(Properties properties, String language,
			HashMap<String, HashMap> _hmAllLangsHelper) throws DaoException, SQLException {

		CallableStatement updCstm = null;
		CallableStatement insrtCstm = null;
		Connection con = null;
		boolean flag = true;
		String languageCodeId = LanguageUtil.getLanguageCode(language);
		
		try {
			List<String> langPrefKeyList = getLanguagePrefKeyListFromDb();
			con = ADSConnectionPool.getConnection();
			// Auto-commit is off, so all updates and inserts are committed together by the commit
			// below or undone together by the rollback.
			con.setAutoCommit(false);
			// On Oracle each key runs its own function call, released right away, with values
			// escaped by getSQLLikeEscapedValue. Other databases batch both procedures and run
			// them once, escaping update values with toValidXML and insert values with escapeSql.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {				
				HashMap map = new HashMap();
				map.putAll(properties);
				String keyValue = null;
				for (Object key : map.keySet()) {
					// Null stands in for a value that is missing or not a String. It becomes a
					// single space, which the blank check below rejects, so such keys are never
					// written.
					keyValue = properties.getProperty((String) key) == null ? " " : properties.getProperty((String) key);
					// A key is written only when the helper map knows it, its value differs from
					// the helper's value under the LanguageUtil code for this language, and it is
					// not blank.
					if (_hmAllLangsHelper.containsKey((String) key) && !(keyValue.equals(_hmAllLangsHelper.get((String) key).get(languageCodeId)))
							&& !"".equals(keyValue.trim())) {
						// Keys already in the database are updated through QM3. Other keys are
						// inserted through QM5 with the description and parent relation taken from
						// the helper map.
						if (langPrefKeyList.contains((String) key)) {
							updCstm = con.prepareCall("{? = call FN_RUN_DML_QM3_QUERY(?,?,?)}");
							updCstm.registerOutParameter(1, java.sql.Types.INTEGER);
							updCstm.setString(2, language);
							updCstm.setString(3, ApplicationUtil.getSQLLikeEscapedValue(keyValue));
							updCstm.setString(4, (String) key);
							updCstm.execute();
							ADSConnectionPool.release(updCstm);
						} else {
							insrtCstm = con.prepareCall("{? = call FN_RUN_DML_QM5_QUERY(?,?,?,?,?)}");
							insrtCstm.registerOutParameter(1, java.sql.Types.INTEGER);
							insrtCstm.setString(2, language);
							insrtCstm.setString(3, (String) key);
							insrtCstm.setString(4, ApplicationUtil.getSQLLikeEscapedValue(keyValue));
							insrtCstm.setString(5,
									ApplicationUtil.getSQLLikeEscapedValue((String) _hmAllLangsHelper.get((String) key).get("KEY_DESCRIPTION")));
							insrtCstm.setString(6, (String) _hmAllLangsHelper.get((String) key).get("KEY_RELATION"));
							insrtCstm.execute();
							ADSConnectionPool.release(insrtCstm);
						}
					}
				}
				
			} else {				
				updCstm = con.prepareCall("{call SP_RUN_DML_QM3_QUERY(?,?,?)}");
				insrtCstm = con.prepareCall("{call SP_RUN_DML_QM5_QUERY(?,?,?,?,?)}");
				HashMap map = new HashMap();
				map.putAll(properties);
				String keyValue = null;
				for (Object key : map.keySet()) {
					keyValue = properties.getProperty((String) key) == null ? " " : properties.getProperty((String) key);
					if (_hmAllLangsHelper.containsKey((String) key) && !(keyValue.equals(_hmAllLangsHelper.get((String) key).get(languageCodeId)))
							&& !"".equals(keyValue.trim())) {
						if (langPrefKeyList.contains((String) key)) {
							updCstm.setString(1, language);
							updCstm.setString(2, ApplicationUtil.toValidXML(keyValue));// Escape
							updCstm.setString(3, (String) key);
							updCstm.addBatch();
							updCstm.clearParameters();
						} else {
							insrtCstm.setString(1, language);
							insrtCstm.setString(2, (String) key);
							insrtCstm.setString(3, StringEscapeUtils.escapeSql(keyValue));
							insrtCstm.setString(4,
									StringEscapeUtils.escapeSql((String) _hmAllLangsHelper.get((String) key).get("KEY_DESCRIPTION")));
							insrtCstm.setString(5, (String) _hmAllLangsHelper.get((String) key).get("KEY_RELATION"));
							insrtCstm.addBatch();
							insrtCstm.clearParameters();
						}
					}
				}
				// All batched updates run before any insert.
				updCstm.executeBatch();
				insrtCstm.executeBatch();
			}
			con.commit();
		} catch (Exception exception) {
			flag = false;
			// The connection is null when fetching the key list or the connection failed. An
			// SQLException from rollback is not caught and leaves the method.
			if(con!=null){
				con.rollback();
			}
			logger.error("Exception Occured during importLanguageProperties" + exception.getMessage());
		} finally {
			ADSConnectionPool.release(insrtCstm);
			ADSConnectionPool.release(null, updCstm, con);

		}
		// This is false after any failure except a rollback failure; the cause is only logged.
		return flag;

	}

	

	/**
	 * @param projId
	 * @param mapId
	 * @param mapName
	 * @param mapVersion
	 * @param projName
	 * @param subjectName
	 * @param parentPath
	 * @param exportOption
	 * @param count
	 * @param hmActualColsList
	 * @param visibleColsList
	 * @return ArrayList
	 * @throws DaoException
	 */
	public ArrayList exportMapSpecifications(final String projId, final String mapId, final String mapName,
			final String mapVersion, final String projName, final String subjectName, final String parentPath,
			final String exportOption, final int count, final HashMap<String, String> hmActualColsList,
			final List<String> visibleColsList) throws DaoException {

		Connection con = null;
		ResultSet rs = null;
		CallableStatement cstm = null;
		ArrayList mappingList = new ArrayList();
		ArrayList visibleColsDataList = null;
		String projectETL = "";
		
		try {
			if (projId != null) {
				// The project's ETL tool decides both the PSUEDO_CODE placeholder in the query and
				// the column read for the PSUEDO_CODE display column. A blank tool falls back to
				// INFORMATICA_PSEUDOCODE.
				String splitProj = this.getProjectETLTool(projId);
				if (splitProj != null && !"".equalsIgnoreCase(splitProj)) {
					projectETL = splitProj;
				} else {
					projectETL = "INFORMATICA_PSEUDOCODE";
				}
			}
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltprjidmidmpsidebbr");
			query = query.replace("PSUEDO_CODE", projectETL);
			// The ids are written into the query text in order, the project id at the first '?'
			// and the map id at the second. parseInt ensures only an integer reaches the SQL. A
			// non-numeric id throws NumberFormatException, which the SQLException handler does not
			// catch.
			query = StringUtils.replaceOnce(query, "?", String.valueOf(Integer.parseInt(projId)));
			query = StringUtils.replaceOnce(query, "?", String.valueOf(Integer.parseInt(mapId)));
			// The helper returns both the ResultSet and its CallableStatement, and both must be
			// released in finally.
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query, 0, 1000);   
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			while (rs.next()) {
				visibleColsDataList = new ArrayList();
				// Single-sheet export puts five context values before the data cells, ExportAll
				// puts only the map name, and other options put none.
				if (exportOption.equalsIgnoreCase("ExportintoSingleSheet")) {
					visibleColsDataList.add(projName);
					visibleColsDataList.add(subjectName);
					visibleColsDataList.add(parentPath);
					visibleColsDataList.add(mapVersion);
					visibleColsDataList.add(mapName);
				} else if (exportOption.equalsIgnoreCase("ExportAll")) {
					visibleColsDataList.add(mapName);
				}
				
				String dbColumn = null;
				// Cells follow the order of visibleColsList. Display names with no entry in
				// hmActualColsList give a null column and fail here. Columns mapped to "-" or
				// "slNo" produce no cell.
				for (String visibleCols : visibleColsList) {
					dbColumn = hmActualColsList.get(visibleCols);
					
					if (dbColumn.equalsIgnoreCase("MAP_SEQ_ID")) {
						// getInt turns SQL NULL into 0, so a missing id shows as "0".
						visibleColsDataList.add(rs.getInt(dbColumn) + "");
					} else if (dbColumn.equalsIgnoreCase("ROW_ORDER")) {
						// The order is read as a float, so 3 shows as "3.0".
						visibleColsDataList.add(rs.getFloat(dbColumn) + "");
					} else if (!(dbColumn.equals("-") || dbColumn.equals("slNo"))) {
						if(dbColumn.equalsIgnoreCase("PSUEDO_CODE")){
							visibleColsDataList.add(rs.getString(projectETL));							
						}else{
							visibleColsDataList.add(rs.getString(dbColumn));
						}
					}
				}
				mappingList.add(visibleColsDataList);

			}// end of while loop
		
		}catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: exportMapSpecifications with projId : " + projId + ", MapId : " + mapId), sqlException);

		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return mappingList;
	}

	/**
	 * 
	 * @param projId
	 * @param mapId
	 * @return target details of the mapping
	 * @throws DaoException
	 */
	public List getMappingTargetDetails(String projId, String mapId) throws DaoException {
		List mapTargetsList = new ArrayList();
		MappingSpecificationVo mapSpecVo = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String query =null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.slcttgtdetailswhrpjidmapid"));
			pstm.setFetchSize(1000);
			// The map id is bound first and the project id second, matching the placeholder order
			// of this query.
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				mapSpecVo = new MappingSpecificationVo();
				mapSpecVo.setTgtSystemName(rs.getString("tgt_system_name"));
				mapSpecVo.setTgtEnvName(rs.getString("tgt_system_environment_name"));
				mapSpecVo.setTargetTable(rs.getString("tgt_table_name"));
				mapSpecVo.setTargetTableRowCount(rs.getString("ROW_COUNT"));
				mapTargetsList.add(mapSpecVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMappingTargetDetails with projId:" + projId + ",mapId:" + mapId + sqlException));
			throw new DaoException("Exception occured in method : getMappingTargetDetails with projId:" + projId + ",mapId:" + mapId + sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapTargetsList;
	}

	/**
	 * Retrieves display names mapped with db columns
	 * 
	 * @param projId
	 * @param mapId
	 * @param postHeader
	 * @param targetTableName
	 * @throws DaoException
	 */
	public List getMappingSpecificationsByMapId(final String projId, final String mapId, final String postHeader, final String targetTableName)
			throws DaoException {
		List mapList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> headerValueList = null;
		// The split does not trim, so "A, B" yields " B". Header order sets cell order.
		List<String> alPostHeaderList = Arrays.asList(postHeader.split(","));
		HashMap<String, String> hmAlPostHeadersList = ApplicationUtil.actualHeaderHMList(alPostHeaderList);
		String query="";
		try {
			con = ADSConnectionPool.getConnection();
			// A target table name selects the filtered query and supplies its third parameter.
			if (targetTableName != null)
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapiftablenotnull");
			else
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapbypidmidforpage");
			pstm = con.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));
			if (targetTableName != null)
				pstm.setString(3, targetTableName);

			pstm.setFetchSize(500);
			rs = pstm.executeQuery();
			String dbColumn = null;
			int count = 0;
			while (rs.next()) {
				headerValueList = new ArrayList<String>();
				for (String gridHeader : alPostHeaderList) {
					dbColumn = hmAlPostHeadersList.get(gridHeader);
					if (dbColumn.equalsIgnoreCase("MAP_SEQ_ID")) {
						headerValueList.add(rs.getInt(dbColumn) + "");
					} else if (dbColumn.equalsIgnoreCase("ROW_ORDER")) {
						headerValueList.add(rs.getFloat(dbColumn) + "");
					} else if (!(dbColumn.equals("-") || dbColumn.equals("slNo"))) {
						String dbValue = rs.getString(dbColumn);						
						// Flag columns are reduced to "1" for "Y" in any case, and to "0" for
						// anything else, null included. For example, "N" gives "0".
						if(	gridHeader.equalsIgnoreCase("SrcColIdentityFlag") || gridHeader.equalsIgnoreCase("SrcColNullableFlag") || gridHeader.equalsIgnoreCase("SrcSDIFlag") || 
								gridHeader.equalsIgnoreCase("SrcNaturalKeyFlag") || gridHeader.equalsIgnoreCase("SrcPrimaryKeyFlag") || gridHeader.equalsIgnoreCase("TgtPrimaryKeyFlag") ||
								gridHeader.equalsIgnoreCase("TgtNaturalKeyFlag") || gridHeader.equalsIgnoreCase("TgtColNullableFlag") || gridHeader.equalsIgnoreCase("TgtSdiFlag") ||
								gridHeader.equalsIgnoreCase("Status") || gridHeader.equalsIgnoreCase("TgtBusinessKeyFlag") || gridHeader.equalsIgnoreCase("SrcBusinessKeyFlag")){
							if (dbValue == null) {
								dbValue = "0";
							} else {
								if (dbValue.equalsIgnoreCase("Y")) {
									dbValue = "1";
								} else {
									dbValue = "0";
								}
							}
						}
						headerValueList.add(dbValue);
					}
				}
				mapList.add(headerValueList);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method : getMapByProjIdMapIdForPage with projId:" + projId + ",mapId:" + mapId + sqlException);
			throw new DaoException("Exception occured in method : getMapByProjIdMapIdForPage with projId:" + projId + ",mapId:" + mapId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapList;
	}
	
	
	public Properties getEmailPropertyDetails(){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Properties emailProperties = new Properties();
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.slctfrmappprefrences"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				if(rs.getString("PREFERENCE_VALUE")!=null){
					// Properties rejects null values, so a missing preference value is stored as
					// an empty string.
					emailProperties.setProperty(rs.getString("PREFERENCE_NAME"),rs.getString("PREFERENCE_VALUE"));
				}else{
					emailProperties.setProperty(rs.getString("PREFERENCE_NAME"),"");
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getEmailPropertyDetails method", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		} 
		return emailProperties;
	}
	
	public RequestStatus saveEmailPassword(Properties emailPropeties) {
		RequestStatus requestStatus = new RequestStatus(false, "Operation Failed");
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.updateappprefrences"));
			pstm.setString(1, emailPropeties.getProperty("FROM_EMAIL_PWD"));
			pstm.setString(2, "FROM_EMAIL_PWD");
			int j = pstm.executeUpdate();
			// Success requires at least one updated row for FROM_EMAIL_PWD.
			if (j > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in saveEmailPassword method", sqlException);

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	/**
	 * This method is use to save Email Settings Details.
	 * 
	 * @return RequestStatus
	 */
	public RequestStatus saveEmailDetails(Properties emailPropeties) {
		RequestStatus requestStatus = new RequestStatus(false, "Operation Failed");
		Connection con = null;
		PreparedStatement pstm = null;
		int[] rs = null;
		Iterator itr = null;
		String preference_name = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.updateappprefrences"));
			itr = emailPropeties.keySet().iterator();
			while (itr.hasNext()) {
				preference_name = (String) itr.next();
				pstm.setString(1, emailPropeties.getProperty(preference_name));
				pstm.setString(2, preference_name);
				pstm.addBatch();
			}
			rs = pstm.executeBatch();
			// Success only when every preference was stored (a name without its row updates none).
			// Empty properties give an empty array and keep FAILURE.
			if (rs.length > 0 && java.util.Arrays.stream(rs).noneMatch(count -> count == 0)) {
				requestStatus.setRequestSuccess(true);
				logger.info("Successfully Updated APP_PREFRENCES");
			}
			// The connection goes back to the pool before the email service is set up again.
			ADSConnectionPool.release(null, pstm, con);
			if (requestStatus.isRequestSuccess()) {
				// The email service is set up again only after a successful update.
				EmailUtil.initEmailService();
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in saveEmailDetails method", sqlException);

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	/**
	 * This method will return Map containing project and subject description
	 * @param projId
	 * @param subjectId 
	 * @return Map containing project and subject description  
	 * @throws DaoException 
	 */
	public Map<String, String> getProjectAndSubjectDescription(final String projId, final String subjectId) throws DaoException{
		Connection con= null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> descriptionMap = new WeakHashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			// A null subject or "-1" means only the project description is read. With several
			// rows, the last one wins.
			if (subjectId != null && !subjectId.equals("-1")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltprojandsubdescri"));
				pstm.setString(1, projId);
				pstm.setString(2, subjectId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					descriptionMap.put("projectDescription", rs.getString("PROJ_DESCR"));
					descriptionMap.put("subjectDescription", rs.getString("SUBJECT_DESCRIPTION"));
				}
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltprojdescri"));
				pstm.setString(1, projId);			
				rs = pstm.executeQuery();
				while (rs.next()) {
					descriptionMap.put("projectDescription", rs.getString("PROJ_DESCR"));
				}				
			}
		} catch (SQLException sQLException) {
			logger.error("Exception Occured in getProjectAndSubjectDescription method", sQLException);
		}  finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return descriptionMap;
	}
	
	public int getSpecificationRecords(final String projId,final String mapId)throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null ;
		ResultSet rs = null;
		int count=0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec"));
			pstm.setInt(1,Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				count = rs.getInt("COUNT_MAP_SEQ_ID");
			}

		} catch (SQLException sqlException) {
			logger.error("Exception occured in method:getSpecificationRecords with projId:" + projId + ",mapId:" + mapId,sqlException);
			throw new DaoException("Exception occured in method:getSpecificationRecords with projId:" + projId + ",mapId:" + mapId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// This is 0 when the query returns no row.
		return count;
	}

	/**
	 * 
	 * @param loginUser
	 * @return Map of project id to the project's grid row details
	 * @throws DaoException
	 */
	public Map<String, List> loadProjectsListGrid(String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List projectDetailsList = null;
		// LinkedHashMap keeps the query's row order. A repeated proj_id replaces the earlier value
		// but keeps its first position, while the counter still advances.
		Map<String, List> projectListMap = new LinkedHashMap<>();
		int i = 1;
		UserDao dao = new UserDao();
		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			UserDetails user = dao.getUserDetailsByUserId(loginUser);
			boolean masterAccess = false;
			if (AppSecurity.isPermitted("com.ads.master", user)) {
				masterAccess = true;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.selectprojecslist"));
			pos++;
			// The master-access flag is bound as 1 or 0 ahead of the user id, in the order the
			// query's placeholders expect.
			pstm.setInt(pos, (masterAccess ? 1 : 0));
			pos++;
			pstm.setString(pos, loginUser);
			pstm.setFetchSize(100);
			rs = pstm.executeQuery();
			while (rs.next()) {
				projectDetailsList = new ArrayList<>();
				String projectId = rs.getString("proj_id");
				// The first element is a 1-based row number in the order the rows arrive.
				projectDetailsList.add(i);
				projectDetailsList.add(rs.getString("PROJ_NAME"));
				projectDetailsList.add(rs.getString("PROJ_DESCR"));
				projectDetailsList.add(rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME"));
				projectDetailsList.add(rs.getString("SUBJECT_COUNT"));
				projectDetailsList.add(rs.getString("MAP_COUNT"));
				projectDetailsList.add(rs.getString("CREATED_BY"));
				projectDetailsList.add(rs.getString("CREATED_DATETIME"));
				projectDetailsList.add(rs.getString("LAST_MODIFIED_BY"));
				projectDetailsList.add(rs.getString("LAST_MODIFIED_DATE_TIME"));
				projectListMap.put(projectId, projectDetailsList);
				i++;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadProjectsListGrid with User: "
					+ loginUser), sqlException);
			throw new DaoException("Exception occured in method:getSpecificationRecords with User: " + loginUser
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectListMap;
	}

	/**
	 * Prepare Project/ Subject/Mapping count data with all details for tree
	 * component. Entire list of maps will be fetched from database in single
	 * step and divided into subjects and projects.
	 * 
	 * @param treeType
	 * @return
	 * @throws DaoException
	 */
	public List<ProjectDetailsVo> getMapTreeForExport(ApplicationSettingsVO appSettingsVO, String treeType,
			String parameter) throws DaoException {
		String mapName = "";
		String mapId = "";
		String mapStatus = "";
		String verLabel = "";
		String projId = "";
		String projName = "";
		String subjId = "";
		String parentSubId = "";
		String subjName = "";
		String mapVersion = "";
		String mapLock = "";
		boolean releaseFlag = false;

		List<ProjectDetailsVo> projectVoList = new ArrayList<ProjectDetailsVo>();
		List<MappingVo> mappingVoList = null;
		List<MappingVo> mappingVoSubList = null;
		List<SubjectVo> subVoList = null;
		Map<String, ProjectDetailsVo> projectVoMap = new HashMap<String, ProjectDetailsVo>();
		Map<String, SubjectVo> subjectVoMap = new HashMap<String, SubjectVo>();
		Map<String, MappingVo> mappingVoMap = null;

		ProjectDetailsVo projDetailsVo = null;
		SubjectVo subjectVo = null;
		List<MappingVo> mapVoList = null;

		boolean userBasedVersionFlag = appSettingsVO.isUserBasedVersionLabel();
		boolean noVersionFlag = appSettingsVO.isNoLabel();

		Connection con = null;
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;

		String query = "";
		try {

			con = ADSConnectionPool.getConnection();

			// if user has master access, he should be able to see all projects
			// and their subjects
			boolean isPermitted = false;
			boolean appendUserExtraParams = false;
			// This relies on the userDetails field being set on this instance, because it feeds
			// both the permission check and the user id binds.
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				isPermitted = true;
			}
			// The SQL text is chosen by tree type, and the bind loop below must match its
			// placeholder order. EDITPUBLISHTREE binds the converted date both first and last.
			// EXPORTTREE, RELEASETREE, GAPANALYSISTREE and DELETEMAPTREE bind the master flag and
			// user id twice, and the other types bind them once.
			if ("EXPORTTREE".equalsIgnoreCase(treeType)) {
				appendUserExtraParams = true;
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.selectprjtsubjmappingdtlsfortree");
			} else if ("PUBLISHTREE".equalsIgnoreCase(treeType)) {
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectpublishedmaps");
			} else if ("PUBLISHALLTREE".equalsIgnoreCase(treeType)) {
				// On Oracle the temp table is emptied and refilled with ineligible map ids on this
				// same connection before the select below is prepared and run. Keep this order, or
				// the select would run before the temp table is refilled.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					// first time truncating temp table
					pstm2 = con
							.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.truncatetemptable"));
					pstm2.execute();
					// inserting not eligible map ids into the temp table
					query = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertnoteligiblemapidsintotemptablefororacle");
					pst1 = con.prepareStatement(query);
					pst1.execute();
				}
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectallactivemaps");
			} else if ("EDITPUBLISHTREE".equalsIgnoreCase(treeType)) {
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selecteditpublishedmaps");
			} else if ("RELEASETREE".equalsIgnoreCase(treeType)) {
				appendUserExtraParams = true;
				query = QueryReader.getDBQuery("com.cs.cmm.projects.dao.migrationbojectdao.selectprjtsubjmappingdtlsforreleasetree");
			} else if ("GAPANALYSISTREE".equalsIgnoreCase(treeType)) {
				appendUserExtraParams = true;
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.selectactivemapsforgapanalysis");
			} else if ("DELETEMAPTREE".equalsIgnoreCase(treeType)) {
				appendUserExtraParams = true;
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selfordeleteallmaps");
			}
			pst = con.prepareStatement(query);
			// Positions are 1-based and counted up with pos, so adding a placeholder to one query
			// means adding a bind here in the same order.
			int pos = 0;
			if ("EDITPUBLISHTREE".equalsIgnoreCase(treeType)) {
				pos++;
				pst.setString(pos, ApplicationUtil.convertDate(parameter, "MM/dd/yyyy H:m:s"));
			}
			pos++;
			pst.setInt(pos, (isPermitted ? 1 : 0));
			pos++;
			pst.setString(pos, userDetails.getUserId());
			if (appendUserExtraParams) {
				pos++;
				pst.setInt(pos, (isPermitted ? 1 : 0));
				pos++;
				pst.setString(pos, userDetails.getUserId());
			}
			if ("EDITPUBLISHTREE".equalsIgnoreCase(treeType)) {
				pos++;
				pst.setString(pos, ApplicationUtil.convertDate(parameter, "MM/dd/yyyy H:m:s"));
			}
			pst.setFetchSize(1000);
			rs = pst.executeQuery();

			while (rs.next()) {

				projId = rs.getString("PROJ_ID") == null ? "" : rs
						.getString("PROJ_ID");
				// Double and single quotes in names are escaped with a backslash, so a'b"c becomes
				// a\'b\"c. A null column becomes "".
				projName = rs.getString("PROJ_NAME") == null ? ""
						: rs.getString("PROJ_NAME").replaceAll("[\"]", "\\\\\"")
								.replaceAll("[']", "\\\\'");
				subjId = rs.getString("SUBJECT_ID") == null ? "" : rs.getString("SUBJECT_ID");
				subjName = rs.getString("SUBJECT_NAME") == null ? "" : rs
						.getString("SUBJECT_NAME").replaceAll("[\"]", "\\\\\"").replaceAll("[']", "\\\\'");
				parentSubId = rs.getString("PARENT_SUBJECT_ID") == null ? "" : rs
						.getString("PARENT_SUBJECT_ID");
				mapId = rs.getString("MAP_ID") == null ? "" : rs
						.getString("MAP_ID");
				mapName = rs.getString("MAP_NAME") == null ? "" : rs
						.getString("MAP_NAME").replaceAll("[\"]", "\\\\\"")
						.replaceAll("[']", "\\\\'");
				mapVersion = rs.getString("MAP_SPEC_VERSION") == null ? "" : rs
						.getString("MAP_SPEC_VERSION");
				mapStatus = rs.getString("STATUS") == null ? "" : rs.getString("STATUS");
				verLabel = rs.getString("VERSIONLABEL") == null ? "" : rs.getString("VERSIONLABEL");
				// A label holding just one space is treated the same as no label.
				verLabel = (!verLabel.equalsIgnoreCase(" ") && !verLabel.equalsIgnoreCase("")) ? rs
						.getString("VERSIONLABEL") : "";

				// The first row seen for a project creates its node, subject list and top-level
				// map list. A null PROJ_ID is grouped under the key "".
				if (!projectVoMap.containsKey(projId)) {
					projDetailsVo = new ProjectDetailsVo();
					projDetailsVo.setProjId(projId);
					projDetailsVo.setProjName(projName);
					mappingVoList = new ArrayList<MappingVo>();
					projDetailsVo.setListMappingVo(mappingVoList);

					subVoList = new ArrayList<SubjectVo>();
					projDetailsVo.setSubVoList(subVoList);
					projectVoList.add(projDetailsVo);
					projectVoMap.put(projId, projDetailsVo);

					// The name-grouping map is recreated each time a new project is first seen.
					// After this, grouping by name only covers rows read since that point.
					mappingVoMap = null;
					if (mappingVoMap == null) {
						mappingVoMap = new HashMap<String, MappingVo>();
					}
				} else {
					projDetailsVo = projectVoMap.get(projId);
					mappingVoList = projDetailsVo.getListMappingVo();
					subVoList = projDetailsVo.getSubVoList();
				}
				if (!"".equals(subjId)) {
					subjectVo = new SubjectVo();
					subjectVo.setSubId(subjId);
					subjectVo.setSubName(subjName);
					subjectVo.setParentId(parentSubId);
					SubjectVo subjVo = null;
					// subjectVoMap spans all projects, so a subject id is attached only to the
					// project of the first row that carries it. Later rows reuse that subject's
					// map list.
					if (!subjectVoMap.containsKey(subjId)) {
						mappingVoSubList = new ArrayList<MappingVo>();
						subjectVo.setListSubMapVo(mappingVoSubList);
						subVoList.add(subjectVo);
						subjectVoMap.put(subjId, subjectVo);

					} else {
						subjVo = subjectVoMap.get(subjId);
						mappingVoSubList = subjVo.getListSubMapVo();
					}
				}
				if (!"".equals(mapId)) {
					MappingVo mappingVo = new MappingVo();
					MappingVo mapVo = null;

					// A version without a dot gets ".00" appended, so "3" becomes "3.00" and an
					// empty version becomes ".00".
					mapVersion = !"".equals(mapVersion) && mapVersion.contains(".") ? mapVersion
							: mapVersion + ".00";
					// A user label wins when that setting is on and the label is non-empty.
					// Otherwise the no-label setting shows the bare name. Otherwise the result
					// looks like "name (v3.00)".
					if (userBasedVersionFlag && !"".equals(verLabel)) {
						mappingVo.setMapNameWithVersion(mapName + " (" + verLabel + ")");
					} else if (noVersionFlag) {
						mappingVo.setMapNameWithVersion(mapName);
					} else {
						mappingVo.setMapNameWithVersion(mapName + " (v" + mapVersion + ")");
					}
					mappingVo.setMapId(mapId);
					mappingVo.setMappingName(mapName);
					mappingVo.setMappingVersion(mapVersion);
					mappingVo.setStatus(mapStatus);
					mappingVo.setVersionLabel(verLabel);
					mappingVo.setLocked("Y".equals(mapLock));

					// The first row for a given name, project and subject becomes the tree node,
					// placed under its subject if it has one and under the project if not. Later
					// rows with the same key are added to that node's mapList instead.
					if (!mappingVoMap.containsKey(mapName + ":" + projId
							+ ":" + subjId)) {
						mapVoList = new ArrayList<MappingVo>();
						mappingVo.setMapList(mapVoList);
						if (!"".equals(subjId)) {
							mappingVoSubList.add(mappingVo);
						} else {
							mappingVoList.add(mappingVo);
						}
						mappingVoMap.put(mapName + ":" + projId + ":"
								+ subjId, mappingVo);

					} else {
						mapVo = mappingVoMap.get(mapName + ":" + projId + ":"
								+ subjId);
						mapVoList = mapVo.getMapList();
						mapVoList.add(mappingVo);
					}
				}

			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getMapTreeForExport with  mapId :" + mapId
					+ ", projId" + projId + "  ",
					sqlException);
			throw new DaoException("Exception occured in Method : getMapTreeForExport with  mapId :" + mapId
					+ ", projId" + projId + "  "
					+ sqlException.getMessage());
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapTreeForExport with  mapId :"
					+ mapId + ", projId" + projId + "  "), exception);
			throw new DaoException("Exception occured in Method : getMapTreeForExport with  mapId :"
					+ mapId + ", projId" + projId + "  " + exception.getMessage());
		} finally {
			// pst1 and pstm2 are only prepared on the Oracle PUBLISHALLTREE path.
			ADSConnectionPool.release(pst1);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(rs, pst, con);
		}
		return projectVoList;
	}

	/**
	 * To check whether given mapping is published or not
	 * 
	 * @param mapId
	 * @param projId
	 * @return
	 * @throws DaoException
	 */
	public boolean isMapPublished(String projId, String mapId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isMapPublished = false;
		String publishStatus = null;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.ismappublished"));
			// Non-numeric ids throw NumberFormatException, which is not turned into a
			// DaoException.
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			// If several rows come back, the last one decides. No rows, or any status other than Y
			// in any case, gives false.
			while (rs.next()) {
				publishStatus = rs.getString("ISPUBLISHED");
			}
			if ("Y".equalsIgnoreCase(publishStatus)) {
				isMapPublished = true;
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in Method : isMapPublished with projectId : " + projId
							+ ", mapId : " + mapId + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in Method : isMapPublished with projectId : " + projId + ", mapId : " + mapId
							+ "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isMapPublished;
	}

	/**
	 * To check whether any of the archived maps are already published
	 * 
	 * @param mapName
	 * @param projId
	 * @return
	 * @throws DaoException
	 */
	public boolean isArchivedMapsPublished(String projId, String mapName, String subjectId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		PreparedStatement pstm1 = null;
		ResultSet rs1 = null;
		int publishedMapsCount = 0;
		int promoteMapsCount = 0;
		boolean isArchivedMapsPublished = false;
		try {

			con = ADSConnectionPool.getConnection();

			// Published
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.isarchivedmapspublished"));
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(subjectId));
			pstm.setString(3, mapName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				publishedMapsCount = rs.getInt(1);
			}

			// Live(Promote)
			pstm1 = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.isarchivedmapspromote"));
			pstm1.setInt(1, Integer.parseInt(projId));
			pstm1.setInt(2, Integer.parseInt(subjectId));
			pstm1.setString(3, mapName);
			rs1 = pstm1.executeQuery();
			while (rs1.next()) {
				promoteMapsCount = rs1.getInt(1);
			}

			// Both queries always run, and a positive count from either one counts as published.
			if (publishedMapsCount > 0 || promoteMapsCount > 0)
				isArchivedMapsPublished = true;

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : isArchivedMapsPublished with projectId : "
					+ projId + ", mapName : " + mapName) + "  ", sqlException);
			throw new DaoException("Exception occured in Method : isArchivedMapsPublished with projectId : " + projId
					+ ", mapName : " + mapName + "  "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs1, pstm1);
			ADSConnectionPool.release(rs, pstm, con);

		}
		return isArchivedMapsPublished;
	}

	/**
	 * To unpublish the given mapping
	 * 
	 * @param mapId
	 * @param projId
	 * @return
	 * @throws DaoException
	 */
	public boolean unPublishMap(String projectId, String mapId, String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			// The map name is read before the update so it can be written into the history row at
			// the end.
			String mapName = getmapName(mapId, projectId);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.unpublishmap"));
			pstm.setString(1, "N");
			pstm.setString(2, loginUser);
			pstm.setTimestamp(3, timeStamp);
			pstm.setInt(4, Integer.parseInt(projectId));
			pstm.setInt(5, Integer.parseInt(mapId));

			int j = pstm.executeUpdate();
			// If no row was updated, the method returns false and skips the follow-up steps and
			// the history insert.
			if (j <= 0) {
				return false;
			} else {
				String mapStatus = getMapStatus(mapId, projectId);
				// Only maps whose status is now PASSIVE are queued in object operations.
				if (!ApplicationUtil.isNullOrEmpty(mapStatus) && "PASSIVE".equalsIgnoreCase(mapStatus)) {
					List<String> mapIds = new ArrayList<>();
					mapIds.add(mapId);
					insertIntoObjectOperations(mapIds, AMMObjectTypes.MM_MAPPING_ID);
				}

				// delete from workflow status
				WorkflowNodeDAO workflowNodeDAO = new WorkflowNodeDAO();
				List<Integer> objectIds = new ArrayList<>();
				objectIds.add(Integer.parseInt(mapId));
				workflowNodeDAO.deleteWorkFlowStatus(objectIds, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, null, false);
				MappingLineageSync.syncLineage(0, null);
				// The first statement is released before the variable is reused, because the
				// finally block only sees the last statement assigned.
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertunpublishhistory"));
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setString(2, "UNPUBLISHED");
				pstm.setString(3, loginUser);
				pstm.setTimestamp(4, timeStamp);
				pstm.setString(5, mapName);
				pstm.setInt(6, Integer.parseInt(projectId));
				j = pstm.executeUpdate();
				// Returns true only when both the unpublish update and the history insert changed
				// at least one row.
				if (j <= 0) {
					return false;
				} else {
					return true;
				}
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : unPublishMap with projectId : "
					+ projectId + ", mapId : " + mapId), sqlException);

			throw new DaoException("Exception occured in Method : unPublishMap with projectId : " + projectId
					+ ", mapId : " + mapId + "  "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This method will return all the release env name which is not created
	 * from prod env
	 * 
	 * @param mapId
	 * @return
	 * @throws DaoException
	 */
	public List<String> getEnvNamesWithOutProdEnv(String mapId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> envList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.envnameswithoutprodenv"));
			pstm.setFetchSize(1000);
			// The Oracle form of this query takes the map id once, while the others take it twice.
			if (isOracle) {
				pstm.setInt(1, Integer.parseInt(mapId));
			} else {
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setInt(2, Integer.parseInt(mapId));
			}

			rs = pstm.executeQuery();
			while (rs.next()) {
				// Each entry is the system name and environment name joined by a dot, for example
				// sys.env.
				envList.add(rs.getString("SYS_NAME") + "."
						+ rs.getString("SYS_ENV_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in Method : getTgtEnvNamesWithOutProdEnv with "
							+ " mapId : " + mapId), sqlException);
			throw new DaoException(
					"Exception occured in Method : getTgtEnvNamesWithOutProdEnv mapId : " + mapId + "  "
							+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return envList;

	}

	/**
	 * This method will return all the release env name which is not created
	 * from prod env
	 * 
	 * @param mapId
	 * @return
	 * @throws DaoException
	 */
	public List<String> getSrcEnvNamesWithOutProdEnv(String mapId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> envList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectappendedenvs"));
			pstm.setFetchSize(100);
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Entries are joined with a backtick here, for example sys`env, unlike the dot
				// used by getEnvNamesWithOutProdEnv.
				envList.add(rs.getString("SYS_NAME") + "`"
						+ rs.getString("SYS_ENV_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception occured in Method : getSrcEnvNamesWithOutProdEnv with  mapId : "
									+ mapId), sqlException);
			throw new DaoException("Exception occured in Method : getSrcEnvNamesWithOutProdEnv mapId : " + mapId + "  "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return envList;

	}

    public boolean publishMap(MappingVo mappingVo) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm2 = null;
        PreparedStatement pstm3 = null;
        PreparedStatement pstm4 = null;
        PreparedStatement pstm5 = null;
        PreparedStatement pstm6 = null;
        PreparedStatement pstm7 = null;
        String mapId = mappingVo.getMapId();
        String projectId = mappingVo.getProjId();
        String mapName = mappingVo.getMappingName();
        int[] updateCount = {};
        SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
        try {
            con = ADSConnectionPool.getConnection();
            String date = mappingVo.getEffectiveDate();
            // A null or empty effective date falls back to the current time. Both branches produce
            // the same "MM/dd/yyyy H:m:s" input pattern.
            if (date != null && !date.equals("")) {
                date = ApplicationUtil.convertDate(date, "MM/dd/yyyy H:m:s");
            } else {
                date = ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(), "MM/dd/yyyy H:m:s");
            }

            // Each entry has the form "systems`environments", where both parts are
            // newline-separated lists.
            List<String> appendedEnvs = getSrcEnvNamesWithOutProdEnv(mapId);


            // Promote status "Y" selects the rmpublish query variants. A null promote status
            // throws NullPointerException here.
            if (mappingVo.getPromoteStatus().equalsIgnoreCase("Y")) {
                pstm2 = con.prepareStatement(QueryReader
                        .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updttgtenvinmapspectableforrmpublish"));

            } else {
                pstm2 = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updttgtenvinmapspectable"));

            }

            // mapId must parse as an int. A NumberFormatException is not caught by the
            // SQLException handler and propagates unchanged.
            pstm2.setInt(1, Integer.parseInt(mapId));
            pstm2.executeUpdate();

            if (mappingVo.getPromoteStatus().equalsIgnoreCase("Y")) {
                pstm3 = con.prepareStatement(QueryReader
                        .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtsrcenvinmapspectableforrmpublish"));

            } else {
                pstm3 = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtsrcenvinmapspectable"));

            }

            pstm3.setInt(1, Integer.parseInt(mapId));
            pstm3.executeUpdate();

            if (!appendedEnvs.isEmpty()) {
                Map<String, String> productionEnvs = systemResourceHelper.getAllProdEnvDetails();
                pstm4 = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatedtgtappendedcolumns"));
                pstm5 = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatedsrcappendedcolumns"));

                for (String appendedEnv : appendedEnvs) {
                    StringBuilder toBeupdatedsystemsString = new StringBuilder("");
                    StringBuilder toBeUpdatedenvsString = new StringBuilder();
                    StringBuilder toBeUpdatedBusEntityTypeString = new StringBuilder("");
                    String[] sysEnv = appendedEnv.split("`");
                    List<String> systemsList = Arrays.asList(sysEnv[0].split("\n"));
                    // Systems and environments are paired by position. envsList must be at least
                    // as long as systemsList, or the get(i) below throws
                    // IndexOutOfBoundsException.
                    List<String> envsList = Arrays.asList(sysEnv[1].split("\n"));
                    String productionInfo = null;
                    for (int i = 0; i < systemsList.size(); i++) {
                        // The lookup key is the trimmed, upper-cased "SYSTEM`ENV", for example
                        // "CRM`DEV". The value is "prodSystem`prodEnv", optionally followed by
                        // "`busEntityType".
                        productionInfo = productionEnvs
                                .get(systemsList.get(i).trim().toUpperCase() + "`" + envsList.get(i).trim().toUpperCase());
                        if (productionInfo != null) {
                            String[] prodTemp = productionInfo.split("`");
                            // A newline is added after every matched pair except the one in the
                            // last position. Pairs with no production match are dropped, so
                            // positions no longer line up with the original lists. Example:
                            // systems "crm\nerp\nhr", envs "dev\nqa\nuat", with only CRM`DEV and
                            // HR`UAT mapped to P1`E1 and P3`E3, gives "P1\nP3" and "E1\nE3".
                            if (systemsList.size() == i + 1) {
                                toBeupdatedsystemsString.append(prodTemp[0]);
                                toBeUpdatedenvsString.append(prodTemp[1]);
                                // A missing third part becomes an empty string, so the three built
                                // strings keep the same number of lines.
                                toBeUpdatedBusEntityTypeString.append(prodTemp.length > 2 ? prodTemp[2] : "");
                            } else {
                                toBeupdatedsystemsString.append(prodTemp[0]).append("\n");
                                toBeUpdatedenvsString.append(prodTemp[1]).append("\n");
                                toBeUpdatedBusEntityTypeString.append(prodTemp.length > 2 ? prodTemp[2] : "").append("\n");
                            }
                        }
                    }
                    // productionInfo holds only the lookup result for the last pair in the loop. A
                    // row is batched only when that last pair has a production match, even if
                    // earlier pairs matched.
                    if (productionInfo != null) {
                        pstm4.setString(1, toBeupdatedsystemsString.toString());
                        pstm4.setString(2, toBeUpdatedenvsString.toString());
                        pstm4.setString(3, toBeUpdatedBusEntityTypeString.toString());
                        // The original, unmapped system and environment strings are bound here,
                        // together with mapId, to select the rows whose columns are replaced.
                        pstm4.setString(4, sysEnv[0]);
                        pstm4.setString(5, sysEnv[1]);
                        pstm4.setString(6, mapId);
                        pstm4.addBatch();


                        pstm4.clearParameters();

                        pstm5.setString(1, toBeupdatedsystemsString.toString());
                        pstm5.setString(2, toBeUpdatedenvsString.toString());
                        pstm5.setString(3, toBeUpdatedBusEntityTypeString.toString());
                        pstm5.setString(4, sysEnv[0]);
                        pstm5.setString(5, sysEnv[1]);
                        pstm5.setString(6, mapId);
                        pstm5.addBatch();
                        pstm5.clearParameters();
                    }
                }

                try {
                    pstm4.executeBatch();
                    pstm5.executeBatch();
                } catch (BatchUpdateException bue) {
                    // A failed batch does not stop publishing: the per-row counts are kept in
                    // updateCount and the method goes on to update the map details. If the target
                    // batch throws, the source batch is not executed.
                    updateCount = bue.getUpdateCounts();
                }
            }
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssettopublishmap"));

            pstm.setString(1, mappingVo.getChangedDesc());
            // For PROD environments the promote status is stored in the status column. Otherwise
            // the publish status is stored.
            if ("PROD".equalsIgnoreCase(mappingVo.getEnvironmentType())) {
                pstm.setString(2, mappingVo.getPromoteStatus());
            } else {
                pstm.setString(2, mappingVo.getPublishStatus());
            }
            pstm.setString(3, mappingVo.getPublishNotes());
            pstm.setString(4, date);
            pstm.setString(5, mappingVo.getLastUpdatedBy());
            pstm.setTimestamp(6, timeStamp);
            pstm.setString(7, mappingVo.getMigObjToEnvId());
            pstm.setInt(8, Integer.parseInt(mapId));

            // j is reused, so only the history insert's count decides whether the expire date is
            // updated.
            int j = pstm.executeUpdate();
            pstm6 = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.inserttommpublishhistory"));
            pstm6.setString(1, mapId);
            pstm6.setString(2, "PUBLISHED");
            pstm6.setString(3, mappingVo.getLastUpdatedBy());
            pstm6.setString(4, mappingVo.getPublishNotes());
            pstm6.setString(5, date);
            pstm6.setTimestamp(6, timeStamp);
            pstm6.setString(7, mapName);
            pstm6.setInt(8, Integer.parseInt(projectId));
            j = pstm6.executeUpdate();

            // The query takes the map name and project id in three places, so both are bound three
            // times in the same order.
            if (j > 0) {
                pstm7 = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updateexpiredate"));
                pstm7.setString(1, mapName);
                pstm7.setInt(2, Integer.parseInt(projectId));
                pstm7.setString(3, mapName);
                pstm7.setInt(4, Integer.parseInt(projectId));
                pstm7.setString(5, mapName);
                pstm7.setInt(6, Integer.parseInt(projectId));
                pstm7.executeUpdate();
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method : publishMap with  projectId: " + projectId + " mapId : "
                    + mapId + "  ", sqlException);
            throw new DaoException("Exception occured in Method : publishMap  projectId: "
                    + projectId + " mapId : " + mapId + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(pstm2);
            ADSConnectionPool.release(pstm3);
            ADSConnectionPool.release(pstm4);
            ADSConnectionPool.release(pstm5);
            ADSConnectionPool.release(pstm6);
            // The last release call also returns the connection to the pool.
            ADSConnectionPool.release(null, pstm7, con);
        }

        return true;
    }

    /**
     * Checks whether the specification of the mapping is empty
     *
     * @param mapId id of the mapping
     * @return isEmpty specification empty or not
     * @throws DaoException for any issue
     */

    public boolean isSpecificationEmpty(String mapId) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean isEmpty = true;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.isspecificationempty"));
            pstm.setInt(1, Integer.parseInt(mapId));
            rs = pstm.executeQuery();
            // Any returned row means the specification is not empty. No rows leaves isEmpty true.
            if (rs.next()) {
                isEmpty = false;
            }
        } catch (SQLException sqlException) {
            logger.error(
                    "Exception occured in Method : isSpecificationEmpty with  mapId : " + mapId + "  ",
                    sqlException);
            throw new DaoException("Exception occured in Method : isSpecificationEmpty mapId : "
                    + mapId + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isEmpty;
    }

    public List<String> getEffectiveDates() throws DaoException {
        List<String> effectivemapdate = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String date = null;
        // Both the permission check and getUserId read the userDetails field, which must be set
        // before this call. The admin flag is bound as the string "1" or "0".
        boolean isAdmin = AppSecurity.isPermitted("com.ads.master", userDetails);
        String isAdminUser = isAdmin ? "1" : "0";

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.geteffectivedate"));
            pstm.setString(1, isAdminUser);
            pstm.setString(2, userDetails.getUserId());
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Each row is formatted with a two-digit year, a 12-hour clock and an AM/PM
                // marker, with a trailing space. A new formatter is created for every row.
                date = new SimpleDateFormat("MM/dd/yy hh:mm:ss a ")
                        .format(rs.getTimestamp("EFFECTIVE_DATE"));

                effectivemapdate.add(date);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method : getEffectiveDates", sqlException);
            throw new DaoException(
                    "Exception occured in Method : getEffectiveDates" + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return effectivemapdate;
    }

    /**
     * This method will update the Mapping effective date
     *
     * @param mapIdsArray       comma separated entries of projectId`mapId`mapName
     * @param publishInfo       containing publish notes and effective date
     * @param prevEffectiveDate previous effective date
     * @param loginUser         logged in user
     * @return boolean update status
     * @throws DaoException for any transactional issue
     */
    public boolean updateEffectiveDate(String mapIdsArray, String publishInfo, String prevEffectiveDate,
                                       String loginUser) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm2 = null;
        PreparedStatement pstm3 = null;
        boolean flag = false;
        // Each comma-separated entry is "projectId`mapId`mapName". Index 1 is the numeric map id,
        // index 0 the project id and index 2 the map name.
        String[] mapIds = mapIdsArray.split(",");
        String[] publishNotes = publishInfo.split("`");
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.editpublishedmapeffectivedate"));

            pstm2 = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.inserttommpublishhistory"));
            pstm3 = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updateexpiredatewhenedit"));
            // String.split drops trailing empty strings, so "notes`" gives a one-element array and
            // this index throws. "`date" is accepted and gives empty notes.
            String date = publishNotes[1].trim();

            if (date != null && !date.equals("")) {
                date = ApplicationUtil.convertDate(date, "MM/dd/yyyy H:m:s");
            } else {
                // Unlike publishMap, the current time is used as returned here, without going
                // through convertDate.
                date = ApplicationUtil.getCurrentDateTime();
            }
            // The three statements are prepared once and reused for every map. Each one's
            // parameters are cleared after use.
            for (String mapid : mapIds) {
                String[] mapIdAndMapName = mapid.split("`");
                pstm.setString(1, publishNotes[0]);
                pstm.setString(2, date);
                pstm.setString(3, loginUser);
                pstm.setTimestamp(4, timeStamp);
                pstm.setInt(5, Integer.parseInt(mapIdAndMapName[1]));
                int i = pstm.executeUpdate();

                // A history row is written only when the effective date was actually changed. The
                // expire date is adjusted only when that history insert succeeded.
                if (i > 0) {
                    pstm2.setString(1, mapIdAndMapName[1]);
                    pstm2.setString(2, "UPDATED");
                    pstm2.setString(3, loginUser);
                    pstm2.setString(4, publishNotes[0]);
                    pstm2.setString(5, date);
                    pstm2.setTimestamp(6, timeStamp);
                    pstm2.setString(7, mapIdAndMapName[2]);
                    pstm2.setInt(8, Integer.parseInt(mapIdAndMapName[0]));
                    int j = pstm2.executeUpdate();
                    pstm2.clearParameters();

                    if (j > 0) {
                        pstm3.setString(1, date);
                        pstm3.setString(2, mapIdAndMapName[2]);
                        // The previous effective date is converted again on each pass and
                        // identifies the earlier version whose expire date changes.
                        pstm3.setString(3, ApplicationUtil.convertDate(prevEffectiveDate, "MM/dd/yyyy H:m:s"));
                        pstm3.setInt(4, Integer.parseInt(mapIdAndMapName[0]));
                        pstm3.executeUpdate();
                        pstm3.clearParameters();
                    }

                }
                pstm.clearParameters();
            }

            // The method either returns true here or throws DaoException. It never returns false.
            flag = true;

        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method : updateEffectiveDate with  mapIds : " + mapIds + "  ",
                    sqlException);
            throw new DaoException("Exception occured in Method : updateEffectiveDate mapIds : "
                    + mapIds + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(pstm3);
            ADSConnectionPool.release(pstm2);
            ADSConnectionPool.release(null, pstm, con);
        }

        return flag;
    }

    /**
     * Builds the list of published transformations available to the given project
     *
     * @param projectName projectName
     * @return transformations as name`language`description entries joined by "~", or null if none
     * @throws DaoException Any data retrieval error
     */
    public String getTransNameByProjectName(String projectName) throws DaoException {
        String transListString = null;
        Connection con = null;
        ResultSet rs = null;
        CallableStatement cstm = null;
        String trnsName = null;
        String psudoCode = null;
        String intendedDesc = null;
        String transformationScope = null;
        List projectsList = null;
        String query = "";

        try {
            con = ADSConnectionPool.getConnection();
            // The project string is split on "`". Index 1 is the pseudocode language key and index
            // 2 is the flag that controls whether null values are shown.
            String[] project = ApplicationUtil
                    .getProjectNameAndETL(new ProjectDao().getprojectId(projectName))
                    .split("`", -1);
            String pseudocude = project[1];
            String pseudocudeDefaultName = new TranformationHelper().getActualLangNameWithKey(pseudocude);
            String canShowNulVals = project[2];

            // A flag of "0" selects the non-empty query variant. Any other value uses the plain
            // published-transformations query.
            if (canShowNulVals != null && "0".equalsIgnoreCase(canShowNulVals)) {
                // PSUEDO_CODE is replaced with the language column name. When the project's
                // language is "null" or empty, INFORMATICA_PSEUDOCODE is used, and the same column
                // is read from each row below.
                query = QueryReader
                        .getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublisdandnonemptytransformts")
                        .replaceAll("PSUEDO_CODE",
                                !"null".equalsIgnoreCase(pseudocude)
                                        && !"".equalsIgnoreCase(pseudocude) ? pseudocude
                                        : "INFORMATICA_PSEUDOCODE");
            } else {
                query = QueryReader
                        .getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublishedtransformations")
                        .replace("PSUEDO_CODE",
                                !"null".equalsIgnoreCase(pseudocude)
                                        && !"".equalsIgnoreCase(pseudocude) ? pseudocude
                                        : "INFORMATICA_PSEUDOCODE");
            }

            // The helper returns both the ResultSet and its CallableStatement. Both are released
            // in finally together with the connection.
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
            rs = (ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");
            while (rs.next()) {
                trnsName = rs.getString("TRANSF_NAME");
                psudoCode = rs.getString(
                        (!"null".equalsIgnoreCase(pseudocude) && !"".equalsIgnoreCase(pseudocude)) ? pseudocude
                                : "INFORMATICA_PSEUDOCODE");
                intendedDesc = rs.getString("TRANSF_USE_DESCR");
                transformationScope = rs.getString("TRANSFORMATION_SCOPE");
                // Rows with a null scope are skipped. A row is kept when its scope is "-1", "All
                // Projects", or a comma list containing the exact project name. Items are not
                // trimmed, so a scope of "A, B" does not match project "B".
                if (transformationScope != null) {
                    projectsList = Arrays.asList(transformationScope.split(","));

                    if (transformationScope.equals("-1") || projectsList.contains(projectName)
                            || transformationScope.equals("All Projects")) {

                        trnsName = rs.getString("TRANSF_NAME");
                        psudoCode = rs.getString(
                                (!"null".equalsIgnoreCase(pseudocude) && !"".equalsIgnoreCase(pseudocude))
                                        ? pseudocude
                                        : "INFORMATICA_PSEUDOCODE");
                        intendedDesc = rs.getString("TRANSF_USE_DESCR");
                        // Each entry carries the project's default language name, not the
                        // pseudocode value read from the row.
                        String transfVoString = trnsName + "`" + pseudocudeDefaultName
                                + "`" + intendedDesc;

                        // Entries are joined with "~". The method returns null when no row passes
                        // the scope check.
                        if (transListString == null) {
                            transListString = transfVoString;

                        } else {
                            transListString = transListString + "~" + transfVoString;
                        }
                    }
                }
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getTransNameByProjectName with  projectName: "
                    + projectName + " " + sqlException.getMessage()));
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return transListString;
    }

    public String isMapIdPermitToDelete(String mapId, String mapType) throws DaoException {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        int mapIdentity = 0;
        try {
            con = ADSConnectionPool.getConnection();
            // Only MM, CSM and CS are accepted. Any other type throws DaoException before a query
            // runs, and finally still releases the connection.
            if ("MM".equalsIgnoreCase(mapType)) {
                pstm = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.ismapdelper"));
            } else if ("CSM".equalsIgnoreCase(mapType)) {
                pstm = con
                        .prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.iscodemapdelper"));
            } else if ("CS".equalsIgnoreCase(mapType)) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.iscodesetdelper"));
            } else {
                throw new DaoException("Not reachable prepared statement in isMapIdPermitToDelete");
            }

            pstm.setString(1, mapId);
            rs = pstm.executeQuery();
            // When several rows come back, the last row's map_id wins. No rows gives "0".
            while (rs.next()) {
                mapIdentity = rs.getInt("map_id");
            }

        } catch (SQLException sqlException) {
            logger.error(
                    "Exception occured in Method : isMapIdPermitToDelete with  mapId: " + mapId
                            + " mapType: " + mapType + " " + sqlException.getMessage());
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mapIdentity + "";
    }

    /**
     * Checks whether an imported mapping has the data required to be published
     *
     * @param mapId id of the mapping
     * @return canPublish whether the mapping can be published
     * @throws DaoException for any issue
     */
    public boolean isImportedMapValidToPublish(String mapId) throws DaoException {

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        boolean canPublish = false;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.validateimprtedmapforpublish"));
            pstm.setString(1, mapId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                // All three counts must be positive. If no row is returned, canPublish stays
                // false.
                if (rs.getInt("COUNT1") > 0 && rs.getInt("COUNT2") > 0 && rs.getInt("COUNT3") > 0) {
                    canPublish = true;
                }

            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava(
                    "Exception occured in Method : isImportedMapValidToPublish with  mapId : " + mapId),
                    sqlException);
            throw new DaoException(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return canPublish;
    }

    public List<MappingSpecComplexRuleVo> loadAMMComplexRuleGrid(String mapId, String mapSeqId) throws DaoException {
        List<MappingSpecComplexRuleVo> complexRulesList = new LinkedList<>();
        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        MappingSpecComplexRuleVo complexRuleVo = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.selectmapgridcomplexrule"));
            // Both ids must parse as ints. Rules are returned in the query's row order, and an
            // empty list is returned when nothing matches.
            pstm.setInt(1, Integer.parseInt(mapId));
            pstm.setInt(2, Integer.parseInt(mapSeqId));
            rs = pstm.executeQuery();

            while (rs.next()) {
                complexRuleVo = new MappingSpecComplexRuleVo();
                complexRuleVo.setTransformationType(rs.getString("AMM_TRANSFORMATION_NAME"));
                complexRuleVo.setTransformationName(rs.getString("MAP_SPEC_TRANSFORMATION_NAME"));
                complexRuleVo.setTransformationCondition(rs.getString("MAP_SPEC_TRANSFORMATION_CONDITION"));
                complexRuleVo.setReferenceColumns(rs.getString("MAP_SPEC_REFERENCE_COLUMNS"));
                complexRuleVo.setConditionOn(rs.getString("MAP_SPEC_CONDITION_ON"));
                complexRuleVo.setDerivedColumn(rs.getString("DERIVED_COLUM_NAME"));
                complexRuleVo.setNextTransformationName(rs.getString("NXT_TRANSFORMATION_NAME"));
                complexRulesList.add(complexRuleVo);
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : loadTransformationGrid with  mapId : "
                    + mapId), sqlException);

            throw new DaoException(sqlException.getMessage());

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return complexRulesList;
    }
	
	/**
	 * Writes the four mapping window permission preferences of one user. Only a SQLException is
	 * wrapped in a DaoException. Every other failure reaches the caller unchanged.
	 */
	public void saveMapGridExtBoxPermission(String businessRule, String extBusinessRule, String transLookupCondition, String loginUser, String userDefinitionFileds) throws DaoException {
		
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.getmapextwinpref"));
			// Stored keys are the setting name followed by the login user. For user "bob", the
			// first key is SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION_bob.
			pstm.setString(1, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION_"+loginUser);
			pstm.setString(2, businessRule);
			pstm.setString(3, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION_"+loginUser);
			pstm.setString(4, extBusinessRule);
			pstm.setString(5, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION_"+loginUser);
			pstm.setString(6, transLookupCondition);
			// This seventh value contains a % and covers every
			// SETTINGS_MAPPING_..._WINDOW_PERMISSION_ key of the user.
			pstm.setString(7, "SETTINGS_MAPPING_%_WINDOW_PERMISSION_"+loginUser);
			
			
			int i = pstm.executeUpdate();
			// No existing preference rows were updated, so create them
			if(i == 0){
			DatabaseUtilDAO databaseUtilDao = new DatabaseUtilDAO();
			databaseUtilDao.insertORUpdateUserPreference(loginUser, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION", businessRule);
			databaseUtilDao.insertORUpdateUserPreference(loginUser, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION", extBusinessRule);
			databaseUtilDao.insertORUpdateUserPreference(loginUser, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION", transLookupCondition);
			databaseUtilDao.insertORUpdateUserPreference(loginUser, "SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION", userDefinitionFileds);
			}else{
				DatabaseUtilDAO databaseUtilDao = new DatabaseUtilDAO();
				databaseUtilDao.insertORUpdateUserPreference(loginUser, "SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION", userDefinitionFileds);
			}
			
			}catch (SQLException sqlException) {
			logger.error("Exception occured in Method :  saveMapGridExtBoxPermission businessRule: "+ businessRule + " extBusinessRule: "+ extBusinessRule + " transLookupCondition: "+transLookupCondition +" "+ sqlException.getMessage());
			throw new DaoException(sqlException.getMessage());
			}finally{	
			// The result set is never opened here, so null is released with the statement.
			ADSConnectionPool.release(rs, pstm, con);				
			}
		
		
	}
		/** 
		 * This method will get map grid business rule,extended business,
		 * trans lookup and user definition fields window preferences.
		 * @param loginUser
		 * @return MappingVo
		*/
		public MappingVo getExtWinPreferences(String loginUser) {
			Connection con = null;
			PreparedStatement pstm=null;
			ResultSet rs= null;
			MappingVo mapVo = new MappingVo();
			String key= null;
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));
				pstm.setString(1,"SETTINGS_MAPPING%");
				rs = pstm.executeQuery();
				while (rs.next()) {
					key = rs.getString("USER_ID");
					if(key.equalsIgnoreCase("SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION_"+loginUser)) {
						mapVo.setIsBusinessRuleExt(ApplicationUtil.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
					} else if(key.equalsIgnoreCase("SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION_"+loginUser)) {
					    mapVo.setIsExtBusinessRuleExt(ApplicationUtil.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
					} else if(key.equalsIgnoreCase("SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION_"+loginUser)) {
					    mapVo.setIsTransLookupExt(ApplicationUtil.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
					} else if(key.equalsIgnoreCase("SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION_"+loginUser)) {
						mapVo.setUserDefinitionFieldsExt(ApplicationUtil.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
					}
				}
			}catch(Exception e) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured in getExtWinPreferences method in MappingDao,for loginuser:"+loginUser),e);
			}finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return mapVo;
		}
	/**
	 * This Method gets the Map name details when provided with a project id and subject id
	 * @param projectId
	 * @param subjectId
	 * @return
	 */
	public String getAllMapsByProjectId(String projectId, String subjectId) {
		Connection con = null;
		PreparedStatement pstm=null;
		ResultSet rs= null;
		String pMapsString="";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmnamemapdtlswhrpid"));
			// A non-numeric id throws here and is caught below, so the result is "".
			pstm.setInt(1,Integer.parseInt(projectId));
			pstm.setInt(2,Integer.parseInt(subjectId));
			rs = pstm.executeQuery();
			StringBuilder sb = new StringBuilder();
			while(rs.next())
			{
				String mapName = rs.getString("map_name");
				// Each name is prefixed with ":", so maps A and B give ":A:B". No rows give "".
				sb.append(":");
				sb.append(mapName);
			}
			pMapsString = sb.toString();
		}catch(Exception e) {
			logger.error("Exception Occured in getAllMapsByProjectId method in MappingDao,for loginuser:"+projectId,e);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return pMapsString;
	}
	/**
	 * This method will return the map version.
	 * @param mapId
	 * @return
	 */
	public String getMapVersion(String mapId) {
		Connection con = null;
		PreparedStatement pstm= null;
		ResultSet rs = null;
		String mapVersion = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapversion"));
			pstm.setInt(1,Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			// If several rows come back, the last one's version wins. No row leaves null.
			while(rs.next())
			{
				mapVersion = rs.getString("map_spec_version");
			}
		}catch(Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getMapVersion method in MappingDao,for Map id : "+mapId),e);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapVersion;
	}	
		
	/**
	 * The node is colon-separated as static:projectId:subjectId:mappingId. Only the project and
	 * subject are used here. The project id is parsed outside the try, so a missing or non-numeric
	 * value throws to the caller.
	 */
	public String getMappings(String node) {
		SmartTokenizer st  = new SmartTokenizer(node,":");
		String staticNode=null;
		staticNode  = st.nextToken();
		String projectId = st.nextToken();
		String subjetId = st.nextToken();
		st.nextToken();
		int proId = Integer.parseInt(projectId);
		// An empty subject is sent to the query as -1.
		int subId = -1;
		if (subjetId != null && !subjetId.equals("")) {
			subId = Integer.parseInt(subjetId);
		}
		StringBuilder mappingString=new StringBuilder();
		Connection con=null;
		ResultSet rs=null;
		PreparedStatement pstm=null;
		try{
		con = ADSConnectionPool.getConnection();
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectmappingdetailswheresubjectid"));
		// Rows are fetched 1000 at a time.
		pstm.setFetchSize(1000);
		pstm.setInt(1, subId);
		pstm.setInt(2, proId);
		rs = pstm.executeQuery();		
		// The result starts with the node itself. Each row adds
		// ",name$id$version$status$subjectId$label$published$color$env". Null columns appear as
		// the text "null" through concatenation.
		mappingString.append(node);
		while(rs.next()){			
			String mapName = rs.getString("map_name");
			int mapId=rs.getInt("map_id");			
			String version=rs.getString("map_spec_version");
			String status=rs.getString("status");
			String versionLabel =rs.getString("versionlabel");
			String publishFlag=rs.getString("ISPUBLISHED");
			// A null or empty publish flag is reported as UNPUBLISHED.
			if(publishFlag==null || "".equals(publishFlag)){
				publishFlag = "UNPUBLISHED";
			}
			String rmPromoteColor=rs.getString("ENVIRONMENTCOLOR");
			String rmPromoteEnv = rs.getString("ENVIRONMENTNAME");
			try {
				String maps= (mapName+"$"+mapId+"$"+version+"$"+status+"$"+rs.getInt("SUBJECT_ID")+"$"+versionLabel+"$"+publishFlag+"$"+rmPromoteColor+"$"+rmPromoteEnv);
				mappingString.append(",");
				mappingString.append(maps);
			}
			catch(Exception ex) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured in getMappings method,for node:"+node),ex);
			}
		}	
		}
		catch(Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getMappings method,for node:"+node),e);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mappingString.toString();
	}

	/**
	 * Empty project or mapping ids become 0, and an empty subject becomes -1. None of these throw.
	 */
	public String getMapVersions(String node) {
		SmartTokenizer st  = new SmartTokenizer(node,":");
		String projectId = "";
		String mappingId="";
		String subjectId="";
		String staticNode=null; 
		int subId= -1;
		int proId=0;
		int mapId=0;
		staticNode  = st.nextToken();
		projectId=st.nextToken();
		subjectId = st.nextToken();
		mappingId= st.nextToken();
		if(projectId!=null && !projectId.equals("")){
			proId = Integer.parseInt(projectId);
		}
		if(mappingId!=null && !mappingId.equals("")){
			mapId = Integer.parseInt(mappingId);
		}
		if (subjectId != null && !subjectId.equals("")) {
			subId = Integer.parseInt(subjectId);
		}
		List<MappingVo> mappingList = new ArrayList<>();
		StringBuilder versionString=new StringBuilder();
		Connection con=null;
		ResultSet rs=null;
		PreparedStatement pstm=null;
		PreparedStatement pstm1=null;
		ResultSet rs1=null;
		ResultSet rs2=null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectmappingdetailswhrmapidsubid"));
			pstm.setInt(1, mapId);
			pstm.setInt(2, proId);
			rs = pstm.executeQuery();
			while(rs.next())
			{
				String mapName=rs.getString("map_name");
				String version=rs.getString("map_spec_version");
				MappingVo mapVo=new MappingVo();
				mapVo.setMappingName(mapName);
				mapVo.setMappingVersion(version);
				mappingList.add(mapVo);
			}
			// The first statement is closed before pstm is reused for the per-version subject
			// lookup below.
			ADSConnectionPool.release(rs, pstm);
			// One lookup by name, project and subject is made for every map found above.
			for(int i=0;i<mappingList.size();i++)
			{ 
				MappingVo mapVo = mappingList.get(i);
				String mappingName=mapVo.getMappingName();
				String mappingVersion=mapVo.getMappingVersion();
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectmappingdetailswhrmapnameprojid"));
				pstm1.setString(1, mappingName);
				pstm1.setInt(2, proId);
				pstm1.setInt(3, subId);
				rs1 = pstm1.executeQuery();	
			      
				// The node is appended once per outer entry, so with two entries it appears twice
				// in the result.
				versionString.append(node);
				while(rs1.next()){
					int subjid=-1; 
					int mapid=rs1.getInt("map_id");
					String mapname = rs1.getString("map_name");
					String mapVersion=rs1.getString("map_spec_version");
					String status=rs1.getString("status");
					String mapVersionLabel =rs1.getString("versionlabel");
					String publishStatus=rs1.getString("ISPUBLISHED");
					if(publishStatus==null || "".equals(publishStatus)){
						publishStatus = "UNPUBLISHED";
					}
					String rmPromoteColor=rs1.getString("ENVIRONMENTCOLOR");
					String rmPromoteEnv = rs1.getString("ENVIRONMENTNAME");
					// The statement is prepared again for every version row and released right
					// after its rows are read.
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsubjectmappings"));
					pstm.setInt(1,mapid);
					rs2=pstm.executeQuery();
					while(rs2.next()){
						// The last subject row wins. With no rows, -1 is kept.
						subjid=rs2.getInt("SUBJECT_ID");
					}
					ADSConnectionPool.release(rs2, pstm);
					// The fields are the outer name and version, then id, name, version, status,
					// subject, label, published flag, color and environment, joined by "$".
					String mapVersions=(mappingName+"$"+mappingVersion+"$"+mapid+"$"+mapname+"$"+mapVersion+"$"+status+"$"+subjid+"$"+mapVersionLabel+"$"+publishStatus+"$"+rmPromoteColor+"$"+rmPromoteEnv);
					versionString.append(",");
					versionString.append(mapVersions);
					
				}
				ADSConnectionPool.release(rs1	, pstm1);
			}
		}
		catch(Exception e){
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getMapVersions method,for node:"+node),e);
		}
		finally{
			// Both statement and result pairs are released again, whatever state the loops left
			// them in.
			ADSConnectionPool.release(rs1, pstm1, con);
			ADSConnectionPool.release(rs, pstm);
		}
		return versionString.toString();
	}

	/**
	 * The third token, the subject, is skipped. Project and mapping ids are parsed outside the
	 * try, so an empty or non-numeric value throws to the caller.
	 */
	public String getTargetsForMap(String node) {
		SmartTokenizer st  = new SmartTokenizer(node,":");
		String staticNode=null;
		staticNode  = st.nextToken();
		String projId = st.nextToken();
		st.nextToken();
		String mappingId= st.nextToken();
		int projectId= Integer.parseInt(projId);
		int mapId=Integer.parseInt(mappingId);
		StringBuilder targetString=new StringBuilder();
		Connection con=null;
		ResultSet rs=null;
		PreparedStatement pstm=null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selecttargettablename"));
			pstm.setInt(1, projectId);
			pstm.setInt(2, mapId);
			rs = pstm.executeQuery();
			// The result is the node followed by ",targetName" for each target table.
			targetString.append(node);
			while(rs.next())
			{	
				String  targetName=rs.getString("tgt_table_name");
				targetString.append(",");
				targetString.append(targetName);
			}
		}
		catch(Exception e){
			logger.error("Exception Occured in getTargetsForMap method,for node:"+node,e);
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return targetString.toString();
	}
	
	/**
	 * This method will return the map count for given project or subject or subject hierarchy.
	 *  
	 * @param subjectId
	 * @param projectId
	 * @param isSubHeir
	 * @return mapCount
	 */
	public String getMapCount(String subjectId, String projectId, boolean isSubHeir) {
		Connection con=null;
		ResultSet rs=null;
		PreparedStatement pstm = null;
		String mapCount= "0";
		try {
			con = ADSConnectionPool.getConnection();
			// The subject hierarchy takes precedence when requested. After that the project is
			// checked, then the plain subject.
			if (isSubHeir && subjectId != null) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.slctsubheirmapcount"));
				pstm.setInt(1,Integer.parseInt(subjectId));
			} else if (projectId != null) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.slctprjtmapcount"));
				pstm.setInt(1,Integer.parseInt(projectId));
			} else if (subjectId != null) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.slctsubmapcount"));
				pstm.setInt(1,Integer.parseInt(subjectId));
			} else {
				// This is caught below, so calling with both ids null returns "0".
				throw new DaoException("Not reachable prepared statement in getMapCount");
			}
			rs = pstm.executeQuery();
			while(rs.next()) 
			{
				// The last row's count is returned. "0" is kept when there are no rows or an error
				// occurs.
				mapCount = rs.getString("MAP_COUNT");
			}
		}catch(Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getMapCount method,for subjectId:"+subjectId+", projectId:"+ projectId),e );
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapCount;
	}
	/**
	 * This method will return given subject and his parents, separated by "~".
	 * @param subjectId
	 * @return subhierchy
	 */
	public String getSubjHeirCount(String subjectId) {
		
		Connection con=null;
		ResultSet rs=null;
		PreparedStatement pstm = null;
		StringBuffer mapCount= new StringBuffer();
		try {
			con = ADSConnectionPool.getConnection();
	     		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.subjectdao.selallparentsubids"));
				pstm.setInt(1,Integer.parseInt(subjectId));
			rs = pstm.executeQuery();
			while(rs.next()) {
				String subId = rs.getString("SUBJECT_ID");
				// Ids are joined with "~" in query order, for example "12~7~3". The result is ""
				// when there are no rows or an error occurs.
				if (mapCount.length() == 0) {
					mapCount.append(subId);				
				} else {
					mapCount.append("~");
					mapCount.append(subId);
				}
			}
		}catch(Exception e){
			logger.error("Exception Occured in getSubjHeirCount method,for subjectId:"+subjectId,e );
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapCount.toString();
	}

	/*
	 *  This Method will Return the Map Name on the basis of Map name, project Id and subject Id
	 *  @param mapname,project id,subject id
	 *  @return mapname from database
	 *  @throws DaoException
	 */	
	public String getMapNameByProjNSubId(String mapName, String projectId, String subjectId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm =null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdetlswhrmnamepidsid"));
			pstm.setString(1,mapName);
			// A non-numeric id throws NumberFormatException. It is not a SQLException, so it
			// reaches the caller unwrapped.
			pstm.setInt(2, Integer.parseInt(projectId));
			pstm.setInt(3, Integer.parseInt(subjectId));
			rs = pstm.executeQuery();
			if(rs.next())
			{
				// The connection is still released in finally after this return.
				return rs.getString("map_name");
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMapNameByProjNSubId with  mapName : "+ mapName + ", projectId : "+ projectId)+ "  ", sqlException);
			throw new DaoException("Exception occured in method : getMapNameByProjNSubId with  mapName : "+ mapName + ", projectId : "+ projectId+ "  " + sqlException.getMessage());
			
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Returned when no map matches the name, project and subject.
		return null;
	}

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
	/**
	 * Whitelist of MAPPING_DETAILS columns, spelled as they stand. Keys from the uploaded tab are
	 * appended to the SQL text as column names only when they appear here, so a new updatable
	 * column must be added to this list.
	 */
	private static final List<String> TARGET_UPDATE_STRATEGY_COLUMNS = Arrays.asList("target_update_strategy", "trrget_upgate_strategy_notes");
	private static final List<String> TEST_NOTES_COLUMNS = Arrays.asList("testing_notes", "test_disposition");
	 
	 /**
		 * This method is used to get Existing Subject Order Based on the projId and subId 
		 * @param projId
		 * @param subId
		 * @return
		 */
	 public List< Map< String, String > > getSubjsOrderforSelNode( String projId, String subId )
				throws DaoException {
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			List<Map<String, String >> subOrderList = new ArrayList<>();
			Map<String, String> subjectMap = null;
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getsubjsorderforselnode"));
				
				pstm.setString(1, projId);
				pstm.setString(2, subId);
				
				rs = pstm.executeQuery();
				while (rs.next()) {
					subjectMap = new LinkedHashMap<>();
					subjectMap.put("SUBJECT_ID", rs.getString("SUBJECT_ID"));
					subjectMap.put("SUBJECT_NAME", rs.getString("SUBJECT_NAME"));
					// Both entries start from the same stored order so the caller can compare the
					// previous order with the edited one. getInt returns 0 for a SQL NULL, so a
					// missing order becomes "0".
					subjectMap.put("SUBJECT_PREV_ORDER", rs.getInt("SUBJECT_CUSTOM_ORDER")+"");
					subjectMap.put("SUBJECT_CUSTOM_ORDER", rs.getInt("SUBJECT_CUSTOM_ORDER")+"");
					subjectMap.put("CREATED_BY", rs.getString("CREATED_BY"));
					subjectMap.put("CREATED_DATE_TIME", rs.getString("CREATED_DATE_TIME"));
					subjectMap.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
					subjectMap.put("LAST_MODIFIED_DATE_TIME", rs.getString("LAST_MODIFIED_DATE_TIME"));
					subOrderList.add(subjectMap);
				}
						
			} catch (SQLException sqlException) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method : getSubjsOrderforSelNode with  projId : "
						+ projId + "  subId: " + subId), sqlException);
				throw new DaoException("Exception occured in method : getSubjsOrderforSelNode with  projId : "
						+ projId + "  subId: " + subId + sqlException.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return subOrderList;
		}
	 /**
		 * This method Reorder the subject order
		 * @param rowOrderMapList maps of subject id to new order value
		 * @param loginUser
		 * @return
		 */
	 public String doSubjectReOrdering(List<Map<String, String>> rowOrderMapList, String loginUser) throws DaoException {

			Connection con = null;
			PreparedStatement pstm = null;
			
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dosubjectreordering"));
				
				// Every entry of every map becomes one batched row: the value is the new order,
				// the key is the subject id.
				for (Map<String, String> rowOrderMapListHelper : rowOrderMapList){
					for(Map.Entry<String, String> rowOrderMap : rowOrderMapListHelper.entrySet()) {
						pstm.setString(1, rowOrderMap.getValue());//subj_order_val
						pstm.setString(2, rowOrderMap.getKey());//subj_id
						pstm.addBatch();
					}
				}
				int[] batchResults= pstm.executeBatch();

				// The result compares the number of maps with the number of batched statements,
				// not the update counts. It is "true" only when each map holds exactly one entry.
				if(rowOrderMapList.size() == batchResults.length) {
					return "true";
				}else if(rowOrderMapList.size() == batchResults.length) {
					return "false";
				}
				return "partial";	
			} catch (SQLException sqlException) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method : doSubjectReOrdering with  rowOrderMapList : "
						+ rowOrderMapList.toString() + ", loginUser : " + loginUser +"  "), sqlException);
				throw new DaoException("Exception occured in method : doSubjectReOrdering with  rowOrderMapList  : "
						+ rowOrderMapList + ", loginUser : " + loginUser +"  "+ sqlException.getMessage());

			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}
		}

	 
	 /**
		 * This method returns the Subject Order Criteria
		 * @param projId
		 * @param subjId
		 * @return
		 */
		public String getSubjectOrderingPref(String projId, String subjId) throws DaoException {
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			String subjOrdPref = "";
			try {
				con = ADSConnectionPool.getConnection();
				
				// A subject id of "-1" selects the project-level preference instead of a
				// subject's. A null subjId throws here.
				if (subjId.equals("-1")) {
					
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getprojsubjorderingpref"));
					pstm.setString(1, projId);
				} else {
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getsubjectorderingpref"));
					pstm.setString(1, subjId);
				}
			
				rs = pstm.executeQuery();
				if (rs.next()) {
					subjOrdPref = rs.getString("SUBJECT_ORDER_BY");
				}
				// When no row is found or the stored value is null, empty or a single space,
				// ordering falls back to subject name ascending. The returned text has the form of
				// an ORDER BY fragment.
				if ("".equals(subjOrdPref)||" ".equals(subjOrdPref)||subjOrdPref==null) {
					subjOrdPref = "SUBJECT_NAME ASC";
				} 
			} catch (SQLException sqlException) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method : getSubjectOrderingPref with  projId : "
						+ projId + ", subjId : " + subjId), sqlException);
				throw new DaoException("Exception occured in method : getSubjectOrderingPref with  projId  : "
						+ projId + ", subjId : " + subjId + "  "+ sqlException.getMessage());

			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return subjOrdPref;
		}
		
		/**
		 * This method Sets the Subject Order Criteria
		 * @param projId
		 * @param subjId
		 * @param subjOrdPrefValue
		 */
		public void setSubjectOrderingPref(String projId, String subjId, String subjOrdPrefValue) throws DaoException {
			Connection con = null;
			PreparedStatement pstm = null;
			
			try {
				con = ADSConnectionPool.getConnection();
				
				// As in getSubjectOrderingPref, "-1" writes the project-level preference.
				if (subjId.equals("-1")) {					
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updateprojsubjorderingpref"));
					pstm.setString(1, subjOrdPrefValue);
					pstm.setString(2, projId);
				} else {
					pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatesubjectorderingpref"));
					pstm.setString(1, subjOrdPrefValue);
					pstm.setString(2, subjId);
				}
			
				pstm.executeUpdate();
				
			} catch (SQLException sqlException) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method : setSubjectOrderingPref with  projId : "
						+ projId + ", subjId : " + subjId )+"  ", sqlException);
				throw new DaoException("Exception occured in method : setSubjectOrderingPref with  projId  : "
						+ projId + ", subjId : " + subjId + "  "+ sqlException.getMessage());

			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}
			
			
		}
		
		public JSONObject getMMDashboardProjectCounts() {
	        Connection con = null;
	        PreparedStatement pstm = null;
	        ResultSet rs = null;
	        JSONObject jsonObj = new JSONObject();
	        int counter=0;
	        
	        try {
	        	con = ADSConnectionPool.getConnection();
	        	pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingdashboards.dao.getmmdashbrdprojectmapsassigncount"));
	        	rs = pstm.executeQuery();
	        	// The count is the number of rows returned, not a value read from a count column.
	        	while(rs.next()) {
	        		counter++;
	        	}
	        	jsonObj.put("MAP_ASSIGNMENTS_COUNT",counter);
	        }catch (Exception e) {
	        	logger.error("Exception Occured in projectBreakupSummaryData method", e);
	        	// On any failure the object comes back without MAP_ASSIGNMENTS_COUNT.
	        	return jsonObj;
			}finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
	        return jsonObj;
	    }
		
		public MappingManagerForm getSystemEnvDetailsById(String sysEnvName, String systemId,MappingManagerForm mmEnvFrom) throws DaoException {
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.selectusernamepassword"));
				pstm.setString(1, sysEnvName);
				// A non-numeric systemId throws NumberFormatException, which the catch below turns
				// into a DaoException.
				pstm.setInt(2, Integer.parseInt(systemId));
				rs = pstm.executeQuery();
				// When several rows match, the last row's credentials are the ones kept on the
				// form. The same form object is returned.
				while (rs.next()) {
					String userName = rs.getString("USER_NAME");
					String secretCode = rs.getString("PASSWORD");
					mmEnvFrom.setUserName(userName);
					mmEnvFrom.setSecretCode(secretCode);
				}
			}catch (Exception e) {
				logger.error("Exception Occured during Getting the getSystemEnvDetailsById" , e);
				throw new DaoException("Exception Occured during get getSystemEnvDetailsById"+sysEnvName);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return mmEnvFrom;
		}
		
		public Map<String,String> updateExcelUploadMapSpecOverViewTab(String projId, String mapId, String subjectId, String userId, 
				Hashtable<String,String> tabDataAsMap,Map<String,String> remarksMap,String tabName ){
			    Connection con = null;
				PreparedStatement pstm = null;
				Statement stmt = null;
				ResultSet res = null;
				boolean successFlag = false;
				try {
					con = ADSConnectionPool.getConnection();				
		            Map<String,Integer> mappingStates = new HashMap<String,Integer>();
		            Map<String,Integer> mappingSubStates = new HashMap<String,Integer>();
		            Map<String,String> mapSpecDetails = new HashMap<String,String>();
		            ADSConnectionPool.release(res,pstm);
		            pstm = con.prepareStatement("SELECT MAP_DESCRIPTION,VERSIONLABEL,JOB_XREF FROM MAPPING_DETAILS where map_id = ?");
					pstm.setString(1,mapId);
					res = pstm.executeQuery();
					while(res.next()) {
						mapSpecDetails.put("versionlabel" ,res.getString("versionlabel"));
						mapSpecDetails.put("map_description" ,res.getString("map_description"));
						mapSpecDetails.put("JOB_XREF" ,res.getString("JOB_XREF"));
					}
					// The previous statement and result set are released before the variables are
					// reused, while the connection stays open for the next query.
					ADSConnectionPool.release(res,pstm);
					stmt = con.createStatement();
					res =stmt.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selstateidandname"));
		            while(res.next()) {
		                mappingStates.put(res.getString("STATENAME"), Integer.parseInt(res.getString("STATE_ID")));
		            }
		            ADSConnectionPool.release(res,stmt);        
		            stmt = con.createStatement();
		            res =stmt.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selsubstateidname"));

		            while(res.next()) {
		            	mappingSubStates.put(res.getString("SUBSTATENAME"), Integer.parseInt(res.getString("SUBSTATE_ID")));
		            }
		            ADSConnectionPool.release(res,stmt);
		            
		            // A state or sub-state name that is not found maps to 0, which adds a remark
		            // below.
		            int stateId = mappingStates.containsKey(tabDataAsMap.get("STATENAME"))?mappingStates.get(tabDataAsMap.get("STATENAME")):0;
		            int subStateId = mappingSubStates.containsKey(tabDataAsMap.get("SUBSTATENAME"))?mappingSubStates.get(tabDataAsMap.get("SUBSTATENAME")):0;
		            
		            // STNILL overrides a failed lookup. It sets -1, which later binds the "In
		            // Progress" state instead of adding a remark.
		            if (tabDataAsMap.containsKey("STNILL")) {
		            	stateId = -1;
		            }
					
		            if (stateId == 0) {
		            	remarksMap.put(tabName,"Specified STATE NAME  is not available in Mapping States");
		            }
		            
		            // SUBNILL sets -1, which later binds NULL for the sub-state.
		            if (tabDataAsMap.containsKey("SUBNILL")) {
		            	subStateId = -1;
		            }
		            if (subStateId == 0) {
		            	remarksMap.put(tabName,"Specified Mappping SUB STATE NAME is not available in Mapping Sub States");
		            }
		            // Any remark already in the map blocks the update, including remarks the
		            // caller put there before this call.
		            if (remarksMap.isEmpty()) {
		            	  pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapspecoverviewtab"));
				            // An absent field keeps the value currently stored in MAPPING_DETAILS,
				            // because Hashtable.get returns null for a missing key.
				            pstm.setString(1, tabDataAsMap.get("versionlabel")== null ? mapSpecDetails.get("versionlabel") : tabDataAsMap.get("versionlabel"));
				            if (stateId == -1) {
				            	// If no state named "In Progress" exists, unboxing throws. The
				            	// exception message is then recorded as this tab's remark.
				            	pstm.setInt(2, mappingStates.get("In Progress"));
				            }else {
				            	pstm.setInt(2,stateId);
				            }
				            if (subStateId == -1) {
				            	pstm.setNull(3, Types.NULL);
				            }else {
				            	pstm.setInt(3,subStateId);
				            }
				            pstm.setString(4, tabDataAsMap.get("JOB_XREF") == null? mapSpecDetails.get("JOB_XREF") : tabDataAsMap.get("JOB_XREF"));
				            pstm.setString(5, tabDataAsMap.get("map_description")== null ? mapSpecDetails.get("map_description") :tabDataAsMap.get("map_description"));
				            pstm.setString(6, userId);
				            pstm.setTimestamp(7, timeStamp);
				            pstm.setString(8, mapId);
				            int updatedRows = pstm.executeUpdate();
				            // Workflow status is cleared on the same connection, and only when the
				            // mapping row was actually updated.
				            if (updatedRows > 0) {
				            	WorkflowNodeDAO nodeDao = new WorkflowNodeDAO();
				            	nodeDao.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
				            }
		            }
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the updateExcelUploadMapSpecOverViewTab" , e);
			// Failures are reported through the remark for this tab instead of being thrown, so
			// the caller must inspect remarksMap.
			remarksMap.put(tabName,e.getMessage());
			return remarksMap;
		}finally {
			ADSConnectionPool.release(res,pstm,con);
		}
		return remarksMap;
		    
		    
		}
		public Map<String,String> updateExcelUploadTargetUpdateSTrategyTab(String projId, String mapId, String subjectId, String userId, 
				Hashtable<String,String> tabDataAsMap,Map<String,String> remarksMap,String tabName ) {
			 Connection con = null;
				PreparedStatement pstm = null;
			try {
				con = ADSConnectionPool.getConnection();
				StringBuffer sqlQuery = new StringBuffer();
				sqlQuery.append("update  MAPPING_DETAILS set ");
				int count = 1;
				Iterator<String> itr = tabDataAsMap.keySet().iterator();
				while(itr.hasNext()) {
					String key = itr.next();
					if(!TARGET_UPDATE_STRATEGY_COLUMNS.contains(key)) {
						continue;
					}
					if(count == 1) {
						sqlQuery.append(key+"=?");
					}
					else {
						sqlQuery.append(" ," + key).append("=?");
					}
					count++;
				}
				sqlQuery.append(" where  MAP_ID=?");
				pstm = con.prepareStatement(sqlQuery.toString());
				Map<String,String> tgtCodesMap = new HashMap<String, String>();
	            // Display labels from the upload are converted to stored codes. An unrecognised
	            // label yields null and is bound as NULL.
	            tgtCodesMap.put("UnSpecified","US");
	            tgtCodesMap.put("Insert else Update", "IEU");
	            tgtCodesMap.put("Update Else Insert", "UEI");
	            tgtCodesMap.put("Insert", "INS");
	            tgtCodesMap.put("Incremental Update", "INU");
	            tgtCodesMap.put("Incremental", "INC");
	            tgtCodesMap.put("Delete Then Insert", "DTI");
	            tgtCodesMap.put("Delete", "DEL");
	            tgtCodesMap.put("Bulk Load", "BL");
	            tgtCodesMap.put("Others", "OTH");
	            int index = 1;
	            if(tabDataAsMap.containsKey("target_update_strategy")) {
	            	pstm.setString(index, tgtCodesMap.get(tabDataAsMap.get("target_update_strategy")));
	            	index++;
	            }
	            if(tabDataAsMap.containsKey("trrget_upgate_strategy_notes")) {
	            	pstm.setString(index, tabDataAsMap.get("trrget_upgate_strategy_notes"));
	            	index++;
	            }
	            // The update runs only when a strategy was supplied and the notes value is
	            // non-null. A supplied strategy without notes executes nothing and records no
	            // remark.
	            if(tabDataAsMap.containsKey("target_update_strategy")) {
	            	pstm.setString(index, mapId);
	            	if(tabDataAsMap.get("trrget_upgate_strategy_notes")!= null)
	            	{	            	
	            		pstm.executeUpdate();
	            	}
	            } else {
	            	remarksMap.put(tabName, "TARGET_UPDATE_STRATEGY is not updated with empty value");
	            }
				
			} catch (Exception e) {
				logger.error("Exception Occured during Getting the updateExcelUploadTargetUpdateSTrategyTab" , e);
				remarksMap.put(tabName,e.getMessage());
				return remarksMap;
			}finally {
				ADSConnectionPool.release(null,pstm,con);
			}
			return remarksMap;
		}
		public Map<String,String> updateExcelUploadTestNotesTab(String projId, String mapId, String subjectId, String userId, 
				Hashtable<String,String> tabDataAsMap,Map<String,String> remarksMap,String tabName ) {
			Connection con = null;
			PreparedStatement pstm = null;
			try {
				con = ADSConnectionPool.getConnection();
				// An empty tab leaves the database untouched and returns the remarks unchanged.
				if(tabDataAsMap.size()>0) {
					StringBuffer sqlQuery = new StringBuffer();
					sqlQuery.append("update  MAPPING_DETAILS set ");
					int count = 1;
					Iterator<String> itr = tabDataAsMap.keySet().iterator();
					while(itr.hasNext()) {
						String key = itr.next();
						if(!TEST_NOTES_COLUMNS.contains(key)) {
							continue;
						}
						if(count == 1) {
							sqlQuery.append(key+"=?");
						}
						else {
							sqlQuery.append(" ," + key).append("=?");
						}
						count++;
					}
					sqlQuery.append(" where  MAP_ID=?");
					pstm = con.prepareStatement(sqlQuery.toString());
					// Display labels for test disposition are converted to single-letter codes. An
					// unknown label is bound as NULL.
					Map<String,String> testCodesMap = new HashMap<String, String>();
					testCodesMap.put("UnSpecified","U");
					testCodesMap.put("Pass", "P");
					testCodesMap.put("Fail", "F");
					testCodesMap.put("Need Analysis", "A");
					int index = 1;
					 if(tabDataAsMap.containsKey("testing_notes")) {
			            	pstm.setString(index, tabDataAsMap.get("testing_notes"));
			            	index++;
			            }
			            
			            if(tabDataAsMap.containsKey("test_disposition")) {
			            	pstm.setString(index, testCodesMap.get(tabDataAsMap.get("test_disposition")));
			            	index++;
			            }
			            
			            // The update runs only when a disposition was supplied and the testing
			            // notes are non-null. Without a disposition, only the remark is recorded.
			            if(tabDataAsMap.containsKey("test_disposition")) {
			            	pstm.setString(index, mapId);
			            	if(tabDataAsMap.get("testing_notes")!= null)
			            	{	            	
			            		pstm.executeUpdate();
			            	}
			            }else {
			            	remarksMap.put(tabName, "TESTING_DISPOSITION is not updated with empty value");
			            }
				}
				
			}catch (Exception e) {
				logger.error("Exception Occured during Getting the updateExcelUploadTargetUpdateSTrategyTab" , e);
				remarksMap.put(tabName,e.getMessage());
				return remarksMap;
			}finally {
				ADSConnectionPool.release(null,pstm,con);
			}
			
			return remarksMap;
		}

	/**
	 * Updates or inserts the mapping assignments (designer, approver, ETL
	 * developer, tester) read from the uploaded Excel assignments tab.
	 * 
	 * @return the remarks map, with an entry for the tab on failure
	 */
	public Map updateExcelUploadAssignmentsTab(String projId, String mapId,
			String subjectId, String userId,
			Map<String, Map<String, List>> tabDataAsMap,
			Map<String, String> remarksMap, String tabName) {
		Connection conn = null;
		PreparedStatement pStmt = null, pStmt1 = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			List<String> descriptionList = new ArrayList();
			pStmt = conn
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selassignments"));
			pStmt.setString(1, mapId);
			rs = pStmt.executeQuery();
			// Only the first row is read. descriptionList is either empty or holds exactly three
			// entries in this order: assignment changes, CC list, extra content. It supplies the
			// stored values when the upload leaves a column out.
			if (rs.next()) {
				descriptionList.add(rs.getString("ASSIGNMENT_CHANGES"));
				descriptionList.add(rs.getString("EMAIL_CCLIST"));
				descriptionList.add(rs.getString("EMAIL_EXTRA_CONTENT"));
			}

			// The result set and statement are released here so that rs and pStmt can be reused
			// for the next query.
			ADSConnectionPool.release(rs, pStmt);
			List<String> users = getAllUserNames();
			// If the tab has no "AssignmentsData" entry, dataMap is null and the next line throws.
			// The catch block then records the message for the tab.
			Map<String, List> dataMap = tabDataAsMap.get("AssignmentsData");
			List<String> distrubCCList = dataMap.get("DISTRIBUTION/CCLIST");
			List<String> custNotes = dataMap.get("CUSTOM_NOTES");
			List<String> assignChages = dataMap.get("ASSIGNMENT_CHANGES");
			boolean flag = false;
			pStmt1 = conn
					.prepareStatement("SELECT * FROM MAPPING_STATUS WHERE MAP_ID =?");
			pStmt1.setString(1, mapId);
			rs = pStmt1.executeQuery();
			// Keyed by role name, so each role holds one user and a duplicate role row keeps the
			// last USER_ID read. Only the keys are used, to choose between updating an existing
			// role row and inserting a new one.
			Map assginedUserMap = new HashMap();
			while (rs.next()) {
				assginedUserMap.put(rs.getString("RESPONSIABLES"),
						rs.getString("USER_ID"));
			}
			ADSConnectionPool.release(rs, pStmt1);

			if (dataMap.containsKey("Mapping Designer")) {

				List<String> mapDesignerDetails = dataMap
						.get("Mapping Designer");
				// Each role list holds the user name at index 0 and the second value at index 1.
				// An empty list throws IndexOutOfBoundsException, which stops all later roles and
				// is reported through the catch block.
				if (users.contains(mapDesignerDetails.get(0))) {
					// When validation fails, nothing is written and no remark is added, so the
					// role is skipped without any trace.
					if (validateMapAssignmentsExcelData(mapDesignerDetails)) {
						if (assginedUserMap.containsKey("Mapping Designer")) {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.assignmentstab"));
							pStmt.setString(1, mapDesignerDetails.get(1));
							pStmt.setString(2, mapDesignerDetails.get(0));
							// Each text column comes from the upload when present. Otherwise it
							// falls back to the stored value, and then to "" when the mapping has
							// no stored row.
							if (!descriptionList.isEmpty()) {

								pStmt.setString(3,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(4,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(5,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(3,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(4,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(5, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.setString(6, "Mapping Designer");
							pStmt.setString(7, mapId);
							pStmt.executeUpdate();
						}

						else {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues"));
							// The insert binds the ids as integers, while the update binds mapId
							// as a string. A non-numeric id throws NumberFormatException only on
							// this insert path.
							pStmt.setInt(1, Integer.parseInt(mapId));
							pStmt.setInt(2, Integer.parseInt(projId));
							pStmt.setString(3, mapDesignerDetails.get(0));
							pStmt.setString(4, "Mapping Designer");
							pStmt.setString(5, mapDesignerDetails.get(1));
							pStmt.setString(6, userId);
							if (!descriptionList.isEmpty()) {

								pStmt.setString(7,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(8,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(9,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(7,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(8,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(9, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.executeUpdate();
						}
						ADSConnectionPool.release(pStmt);

					}

				}

				else {
					// Every role failure writes to the same tabName key, so only the last failing
					// role's message remains in the map.
					remarksMap
							.put(tabName,
									"Assigned user for Mapping Designer is not available in AMM Users");
				}
			}
			// The roles are handled in a fixed order: designer, approver, ETL developer, tester. A
			// failure in one role does not stop the roles after it unless an exception is thrown.
			if (dataMap.containsKey("Mapping Approver")) {
				List<String> mapApprvrDetails = dataMap.get("Mapping Approver");
				if (users.contains(mapApprvrDetails.get(0))) {
					if (validateMapAssignmentsExcelData(mapApprvrDetails)) {
						if (assginedUserMap.containsKey("Mapping Approver")) {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.assignmentstab"));
							pStmt.setString(1, mapApprvrDetails.get(1));
							pStmt.setString(2, mapApprvrDetails.get(0));
							if (!descriptionList.isEmpty()) {

								pStmt.setString(3,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(4,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(5,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(3,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(4,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(5, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.setString(6, "Mapping Approver");
							pStmt.setString(7, mapId);
							pStmt.executeUpdate();

						}

						else {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues"));
							pStmt.setInt(1, Integer.parseInt(mapId));
							pStmt.setInt(2, Integer.parseInt(projId));
							pStmt.setString(3, mapApprvrDetails.get(0));
							pStmt.setString(4, "Mapping Approver");
							pStmt.setString(5, mapApprvrDetails.get(1));
							pStmt.setString(6, userId);
							if (!descriptionList.isEmpty()) {

								pStmt.setString(7,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(8,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(9,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(7,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(8,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(9, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.executeUpdate();
						}
						ADSConnectionPool.release(pStmt);

					}

				}

				else {
					remarksMap
							.put(tabName,
									"Assigned user for Mapping Approver is not available in AMM Users");
				}
			}
			if (dataMap.containsKey("Mapping ETL Developer")) {
				List<String> mapEtlDetails = dataMap.get("Mapping ETL Developer");
				if (users.contains(mapEtlDetails.get(0))) {
					if (validateMapAssignmentsExcelData(mapEtlDetails)) {
						if (assginedUserMap.containsKey("Mapping ETL Developer")) {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.assignmentstab"));
							pStmt.setString(1, mapEtlDetails.get(1));
							pStmt.setString(2, mapEtlDetails.get(0));
							// The existing-row update for this role binds only uploaded values or
							// "", without the stored-value fallback used by the other roles.
							pStmt.setString(3,
									assignChages == null ? "" : assignChages
											.get(0));
							pStmt.setString(4,
									distrubCCList == null ? "" : distrubCCList
											.get(0));
							pStmt.setString(5,
									custNotes == null ? "" : custNotes.get(0));
							pStmt.setString(6, "Mapping ETL Developer");
							pStmt.setString(7, mapId);
							pStmt.executeUpdate();

						}

						else {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues"));
							pStmt.setInt(1, Integer.parseInt(mapId));
							pStmt.setInt(2, Integer.parseInt(projId));
							pStmt.setString(3, mapEtlDetails.get(0));
							pStmt.setString(4, "Mapping ETL Developer");
							pStmt.setString(5, mapEtlDetails.get(1));
							pStmt.setString(6, userId);
							if (!descriptionList.isEmpty()) {

								pStmt.setString(7,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(8,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(9,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(7,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(8,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(9, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.executeUpdate();
						}
						ADSConnectionPool.release(pStmt);

					}

				}

				else {
					remarksMap
							.put(tabName,
									"Assigned user for Mapping ETL Developer is not available in AMM Users");
				}
			}
			if (dataMap.containsKey("Mapping Tester")) {
				List<String> mapTesterDetails = dataMap.get("Mapping Tester");
				if (users.contains(mapTesterDetails.get(0))) {
					if (validateMapAssignmentsExcelData(mapTesterDetails)) {
						if (assginedUserMap.containsKey("Mapping Tester")) {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.assignmentstab"));
							pStmt.setString(1, mapTesterDetails.get(1));
							pStmt.setString(2, mapTesterDetails.get(0));
							if (!descriptionList.isEmpty()) {

								pStmt.setString(3,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(4,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(5,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(3,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(4,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(5, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.setString(6, "Mapping Tester");
							pStmt.setString(7, mapId);
							pStmt.executeUpdate();
						}

						else {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues"));
							pStmt.setInt(1, Integer.parseInt(mapId));
							pStmt.setInt(2, Integer.parseInt(projId));
							pStmt.setString(3, mapTesterDetails.get(0));
							pStmt.setString(4, "Mapping Tester");
							pStmt.setString(5, mapTesterDetails.get(1));
							pStmt.setString(6, userId);
							if (!descriptionList.isEmpty()) {

								pStmt.setString(7,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(8,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(9,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(7,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(8,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(9, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.executeUpdate();
						}
						ADSConnectionPool.release(pStmt);

					}

				}

				else {
					remarksMap.put(tabName,
							"Assigned user for Mapping Tester is not available in AMM Users");
				}
			}

		} catch (Exception e) {
			// An exception ends processing of the remaining roles. Statements already executed for
			// earlier roles are not rolled back here.
			logger.error(
					"Exception Occured during Getting the updateExcelUploadAssignmentsTab",
					e);
			remarksMap.put(tabName, e.getMessage());
			return remarksMap;
		} finally {
			// This releases whatever rs and pStmt last referred to, together with the connection.
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return remarksMap;
	}

	/**
	 * Updates the planned and actual effort figures and notes for one mapping from the
	 * level-of-effort tab. The update runs only when all six values are present. A parse or
	 * database failure is recorded under tabName in remarksMap, which is then returned.
	 */
	public Map updateExcelLevelofEffortTab(String projId, String mapId,
			String subjectId, String userId,Hashtable<String, String> tabDataAsMap, Map<String, String> remarksMap, String tabName) {
		Connection conn = null;
		PreparedStatement pStmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			
			pStmt = conn
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatelevelofefforttab"));
			// The "0" default only keeps Float.parseFloat from throwing on a missing key. The
			// update below runs only when every value is present, so a defaulted 0 is never
			// written. For example, "2.5" binds as 2.5f, while "abc" throws and is recorded in the
			// remarks.
			pStmt.setFloat(1,Float.parseFloat(tabDataAsMap.get("plan_mapping_effort")==null ? "0":tabDataAsMap.get("plan_mapping_effort")));			
			pStmt.setFloat(2, Float.parseFloat(tabDataAsMap.get("plan_etl_effort")==null ? "0":tabDataAsMap.get("plan_etl_effort")));
			pStmt.setFloat(3, Float.parseFloat(tabDataAsMap.get("actual_mapping_effort")==null ? "0": tabDataAsMap.get("actual_mapping_effort")));
			pStmt.setFloat(4, Float.parseFloat(tabDataAsMap.get("actual_etl_effort")==null ? "0":tabDataAsMap.get("actual_etl_effort")));
			pStmt.setString(5, tabDataAsMap.get("plan_notes"));
			pStmt.setString(6, tabDataAsMap.get("actual_notes"));
			pStmt.setString(7, mapId);
			// Only update when every effort and notes value is present
			if(tabDataAsMap.get("plan_mapping_effort")!=null && tabDataAsMap.get("plan_etl_effort")!=null && tabDataAsMap.get("actual_mapping_effort")!=null&&tabDataAsMap.get("actual_etl_effort")!=null&&tabDataAsMap.get("actual_notes")!=null&&tabDataAsMap.get("plan_notes")!=null){
			// When any value is missing, nothing is written and no remark is added.
			pStmt.executeUpdate();
			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured during Getting the updateExcelLevelofEffortTab",
					e);

			remarksMap.put(tabName, e.getMessage());
			return remarksMap;
		} finally {
			// No result set is opened in this method, so null is passed in its place.
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return remarksMap;
	}

	/**
	 * Writes uploaded user-defined values for one mapping, with fallback to the stored values. It
	 * returns the remarksMap it was given, which changes only on failure: the exception message is
	 * put under tabName, and an earlier remark for that tab is replaced.
	 */
	public Map<String, String> updateExcelUploadMappingUserdefinedTabs(String projId, String mapId, String subjectId, String userId, Hashtable<String, String> tabDataAsMap, Map<String, String> remarksMap, String tabName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet res = null;
		List<String> userdefinedList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			// Both flags must equal "Y", ignoring case, to take the 45-column path; any other
			// value takes the 5-column path. A missing flag key throws a NullPointerException
			// here, which the catch below records in remarksMap under tabName.
			if(tabDataAsMap.get("USER_DEFINED4_FLAG").equalsIgnoreCase("Y") && tabDataAsMap.get("USER_DEFINED5_FLAG").equalsIgnoreCase("Y")){
				//Getting The Existing USERDEFINED Tabs Data
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.seluserdefinedtabs45fieldsmapid"));
				pstm.setString(1, mapId);
				res = pstm.executeQuery();
				if(res.next()){
					// Columns are read by position, so the select must return USER_DEFINED1-5 and
					// then USER_DEFINED_FIELD1-40 in that order. List index k is the fallback for
					// update parameter k+1.
					for(int i=1;i<=45;i++){
						userdefinedList.add(res.getString(i));
					}
				}
				// Closes the select's result set and statement before pstm is reused for the
				// update. The connection stays open and is released in finally.
				ADSConnectionPool.release(res, pstm);

				//Updating USERDEFINED Tabs Data, keeping existing values where the upload has none
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.userdefinedtabs40fields"));
				// A non-empty list means a row exists for mapId. Only a null (absent) upload value
				// falls back to the stored one; an empty string from the upload still overwrites
				// it.
				if(!userdefinedList.isEmpty()){
					// Parameter n falls back to list index n-1. For example, parameter 6
					// (USER_DEFINED_FIELD1) uses index 5 and parameter 45 (USER_DEFINED_FIELD40)
					// uses index 44.
					pstm.setString(1, tabDataAsMap.get("USER_DEFINED1") == null ? userdefinedList.get(0) : tabDataAsMap.get("USER_DEFINED1"));
					pstm.setString(2, tabDataAsMap.get("USER_DEFINED2") == null ? userdefinedList.get(1) : tabDataAsMap.get("USER_DEFINED2"));
					pstm.setString(3, tabDataAsMap.get("USER_DEFINED3") == null ? userdefinedList.get(2) : tabDataAsMap.get("USER_DEFINED3"));
					pstm.setString(4, tabDataAsMap.get("USER_DEFINED4") == null ? userdefinedList.get(3) : tabDataAsMap.get("USER_DEFINED4"));
					pstm.setString(5, tabDataAsMap.get("USER_DEFINED5") == null ? userdefinedList.get(4) : tabDataAsMap.get("USER_DEFINED5"));
					pstm.setString(6, tabDataAsMap.get("USER_DEFINED_FIELD1") == null ? userdefinedList.get(5) : tabDataAsMap.get("USER_DEFINED_FIELD1"));
					pstm.setString(7, tabDataAsMap.get("USER_DEFINED_FIELD2") == null ? userdefinedList.get(6) : tabDataAsMap.get("USER_DEFINED_FIELD2"));
					pstm.setString(8, tabDataAsMap.get("USER_DEFINED_FIELD3") == null ? userdefinedList.get(7) : tabDataAsMap.get("USER_DEFINED_FIELD3"));
					pstm.setString(9, tabDataAsMap.get("USER_DEFINED_FIELD4") == null ? userdefinedList.get(8) : tabDataAsMap.get("USER_DEFINED_FIELD4"));
					pstm.setString(10, tabDataAsMap.get("USER_DEFINED_FIELD5") == null ? userdefinedList.get(9) : tabDataAsMap.get("USER_DEFINED_FIELD5"));
					pstm.setString(11, tabDataAsMap.get("USER_DEFINED_FIELD6") == null ? userdefinedList.get(10) : tabDataAsMap.get("USER_DEFINED_FIELD6"));
					pstm.setString(12, tabDataAsMap.get("USER_DEFINED_FIELD7") == null ? userdefinedList.get(11) : tabDataAsMap.get("USER_DEFINED_FIELD7"));
					pstm.setString(13, tabDataAsMap.get("USER_DEFINED_FIELD8") == null ? userdefinedList.get(12) : tabDataAsMap.get("USER_DEFINED_FIELD8"));
					pstm.setString(14, tabDataAsMap.get("USER_DEFINED_FIELD9") == null ? userdefinedList.get(13) : tabDataAsMap.get("USER_DEFINED_FIELD9"));
					pstm.setString(15, tabDataAsMap.get("USER_DEFINED_FIELD10") == null ? userdefinedList.get(14) : tabDataAsMap.get("USER_DEFINED_FIELD10"));
					pstm.setString(16, tabDataAsMap.get("USER_DEFINED_FIELD11") == null ? userdefinedList.get(15) : tabDataAsMap.get("USER_DEFINED_FIELD11"));
					pstm.setString(17, tabDataAsMap.get("USER_DEFINED_FIELD12") == null ? userdefinedList.get(16) : tabDataAsMap.get("USER_DEFINED_FIELD12"));
					pstm.setString(18, tabDataAsMap.get("USER_DEFINED_FIELD13") == null ? userdefinedList.get(17) : tabDataAsMap.get("USER_DEFINED_FIELD13"));
					pstm.setString(19, tabDataAsMap.get("USER_DEFINED_FIELD14") == null ? userdefinedList.get(18) : tabDataAsMap.get("USER_DEFINED_FIELD14"));
					pstm.setString(20, tabDataAsMap.get("USER_DEFINED_FIELD15") == null ? userdefinedList.get(19) : tabDataAsMap.get("USER_DEFINED_FIELD15"));
					pstm.setString(21, tabDataAsMap.get("USER_DEFINED_FIELD16") == null ? userdefinedList.get(20) : tabDataAsMap.get("USER_DEFINED_FIELD16"));
					pstm.setString(22, tabDataAsMap.get("USER_DEFINED_FIELD17") == null ? userdefinedList.get(21) : tabDataAsMap.get("USER_DEFINED_FIELD17"));
					pstm.setString(23, tabDataAsMap.get("USER_DEFINED_FIELD18") == null ? userdefinedList.get(22) : tabDataAsMap.get("USER_DEFINED_FIELD18"));
					pstm.setString(24, tabDataAsMap.get("USER_DEFINED_FIELD19") == null ? userdefinedList.get(23) : tabDataAsMap.get("USER_DEFINED_FIELD19"));
					pstm.setString(25, tabDataAsMap.get("USER_DEFINED_FIELD20") == null ? userdefinedList.get(24) : tabDataAsMap.get("USER_DEFINED_FIELD20"));
					pstm.setString(26, tabDataAsMap.get("USER_DEFINED_FIELD21") == null ? userdefinedList.get(25) : tabDataAsMap.get("USER_DEFINED_FIELD21"));
					pstm.setString(27, tabDataAsMap.get("USER_DEFINED_FIELD22") == null ? userdefinedList.get(26) : tabDataAsMap.get("USER_DEFINED_FIELD22"));
					pstm.setString(28, tabDataAsMap.get("USER_DEFINED_FIELD23") == null ? userdefinedList.get(27) : tabDataAsMap.get("USER_DEFINED_FIELD23"));
					pstm.setString(29, tabDataAsMap.get("USER_DEFINED_FIELD24") == null ? userdefinedList.get(28) : tabDataAsMap.get("USER_DEFINED_FIELD24"));
					pstm.setString(30, tabDataAsMap.get("USER_DEFINED_FIELD25") == null ? userdefinedList.get(29) : tabDataAsMap.get("USER_DEFINED_FIELD25"));
					pstm.setString(31, tabDataAsMap.get("USER_DEFINED_FIELD26") == null ? userdefinedList.get(30) : tabDataAsMap.get("USER_DEFINED_FIELD26"));
					pstm.setString(32, tabDataAsMap.get("USER_DEFINED_FIELD27") == null ? userdefinedList.get(31) : tabDataAsMap.get("USER_DEFINED_FIELD27"));
					pstm.setString(33, tabDataAsMap.get("USER_DEFINED_FIELD28") == null ? userdefinedList.get(32) : tabDataAsMap.get("USER_DEFINED_FIELD28"));
					pstm.setString(34, tabDataAsMap.get("USER_DEFINED_FIELD29") == null ? userdefinedList.get(33) : tabDataAsMap.get("USER_DEFINED_FIELD29"));
					pstm.setString(35, tabDataAsMap.get("USER_DEFINED_FIELD30") == null ? userdefinedList.get(34) : tabDataAsMap.get("USER_DEFINED_FIELD30"));
					pstm.setString(36, tabDataAsMap.get("USER_DEFINED_FIELD31") == null ? userdefinedList.get(35) : tabDataAsMap.get("USER_DEFINED_FIELD31"));
					pstm.setString(37, tabDataAsMap.get("USER_DEFINED_FIELD32") == null ? userdefinedList.get(36) : tabDataAsMap.get("USER_DEFINED_FIELD32"));
					pstm.setString(38, tabDataAsMap.get("USER_DEFINED_FIELD33") == null ? userdefinedList.get(37) : tabDataAsMap.get("USER_DEFINED_FIELD33"));
					pstm.setString(39, tabDataAsMap.get("USER_DEFINED_FIELD34") == null ? userdefinedList.get(38) : tabDataAsMap.get("USER_DEFINED_FIELD34"));
					pstm.setString(40, tabDataAsMap.get("USER_DEFINED_FIELD35") == null ? userdefinedList.get(39) : tabDataAsMap.get("USER_DEFINED_FIELD35"));
					pstm.setString(41, tabDataAsMap.get("USER_DEFINED_FIELD36") == null ? userdefinedList.get(40) : tabDataAsMap.get("USER_DEFINED_FIELD36"));
					pstm.setString(42, tabDataAsMap.get("USER_DEFINED_FIELD37") == null ? userdefinedList.get(41) : tabDataAsMap.get("USER_DEFINED_FIELD37"));
					pstm.setString(43, tabDataAsMap.get("USER_DEFINED_FIELD38") == null ? userdefinedList.get(42) : tabDataAsMap.get("USER_DEFINED_FIELD38"));
					pstm.setString(44, tabDataAsMap.get("USER_DEFINED_FIELD39") == null ? userdefinedList.get(43) : tabDataAsMap.get("USER_DEFINED_FIELD39"));
					pstm.setString(45, tabDataAsMap.get("USER_DEFINED_FIELD40") == null ? userdefinedList.get(44) : tabDataAsMap.get("USER_DEFINED_FIELD40"));
					// The update must have exactly 45 value placeholders followed by the map id as
					// parameter 46.
					pstm.setString(46, mapId);
					pstm.executeUpdate();
				}else{
					// No stored row was found, so upload values are bound as they are and absent
					// keys are passed as null.
					pstm.setString(1,  tabDataAsMap.get("USER_DEFINED1"));
					pstm.setString(2,  tabDataAsMap.get("USER_DEFINED2"));
					pstm.setString(3,  tabDataAsMap.get("USER_DEFINED3"));
					pstm.setString(4,  tabDataAsMap.get("USER_DEFINED4"));
					pstm.setString(5,  tabDataAsMap.get("USER_DEFINED5"));
					pstm.setString(6,  tabDataAsMap.get("USER_DEFINED_FIELD1"));
					pstm.setString(7,  tabDataAsMap.get("USER_DEFINED_FIELD2"));
					pstm.setString(8,  tabDataAsMap.get("USER_DEFINED_FIELD3"));
					pstm.setString(9,  tabDataAsMap.get("USER_DEFINED_FIELD4"));
					pstm.setString(10, tabDataAsMap.get("USER_DEFINED_FIELD5"));
					pstm.setString(11, tabDataAsMap.get("USER_DEFINED_FIELD6"));
					pstm.setString(12, tabDataAsMap.get("USER_DEFINED_FIELD7"));
					pstm.setString(13, tabDataAsMap.get("USER_DEFINED_FIELD8"));
					pstm.setString(14, tabDataAsMap.get("USER_DEFINED_FIELD9"));
					pstm.setString(15, tabDataAsMap.get("USER_DEFINED_FIELD10"));
					pstm.setString(16, tabDataAsMap.get("USER_DEFINED_FIELD11"));
					pstm.setString(17, tabDataAsMap.get("USER_DEFINED_FIELD12"));
					pstm.setString(18, tabDataAsMap.get("USER_DEFINED_FIELD13"));
					pstm.setString(19, tabDataAsMap.get("USER_DEFINED_FIELD14"));
					pstm.setString(20, tabDataAsMap.get("USER_DEFINED_FIELD15"));
					pstm.setString(21, tabDataAsMap.get("USER_DEFINED_FIELD16"));
					pstm.setString(22, tabDataAsMap.get("USER_DEFINED_FIELD17"));
					pstm.setString(23, tabDataAsMap.get("USER_DEFINED_FIELD18"));
					pstm.setString(24, tabDataAsMap.get("USER_DEFINED_FIELD19"));
					pstm.setString(25, tabDataAsMap.get("USER_DEFINED_FIELD20"));
					pstm.setString(26, tabDataAsMap.get("USER_DEFINED_FIELD21"));
					pstm.setString(27, tabDataAsMap.get("USER_DEFINED_FIELD22"));
					pstm.setString(28, tabDataAsMap.get("USER_DEFINED_FIELD23"));
					pstm.setString(29, tabDataAsMap.get("USER_DEFINED_FIELD24"));
					pstm.setString(30, tabDataAsMap.get("USER_DEFINED_FIELD25"));
					pstm.setString(31, tabDataAsMap.get("USER_DEFINED_FIELD26"));
					pstm.setString(32, tabDataAsMap.get("USER_DEFINED_FIELD27"));
					pstm.setString(33, tabDataAsMap.get("USER_DEFINED_FIELD28"));
					pstm.setString(34, tabDataAsMap.get("USER_DEFINED_FIELD29"));
					pstm.setString(35, tabDataAsMap.get("USER_DEFINED_FIELD30"));
					pstm.setString(36, tabDataAsMap.get("USER_DEFINED_FIELD31"));
					pstm.setString(37, tabDataAsMap.get("USER_DEFINED_FIELD32"));
					pstm.setString(38, tabDataAsMap.get("USER_DEFINED_FIELD33"));
					pstm.setString(39, tabDataAsMap.get("USER_DEFINED_FIELD34"));
					pstm.setString(40, tabDataAsMap.get("USER_DEFINED_FIELD35"));
					pstm.setString(41, tabDataAsMap.get("USER_DEFINED_FIELD36"));
					pstm.setString(42, tabDataAsMap.get("USER_DEFINED_FIELD37"));
					pstm.setString(43, tabDataAsMap.get("USER_DEFINED_FIELD38"));
					pstm.setString(44, tabDataAsMap.get("USER_DEFINED_FIELD39"));
					pstm.setString(45, tabDataAsMap.get("USER_DEFINED_FIELD40"));
					pstm.setString(46, mapId);
					pstm.executeUpdate();
				}
			}else{
				//Getting The Existing USERDEFINED Tabs Data
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.seluserdefinedtabs5fieldsmapid"));
				pstm.setString(1, mapId);
				res = pstm.executeQuery();
				if(res.next()){
					// This path reads columns by name, so their order in the select does not
					// matter, unlike the 45-column path.
					userdefinedList.add(res.getString("USER_DEFINED1"));
					userdefinedList.add(res.getString("USER_DEFINED2"));
					userdefinedList.add(res.getString("USER_DEFINED3"));
					userdefinedList.add(res.getString("USER_DEFINED4"));
					userdefinedList.add(res.getString("USER_DEFINED5"));
				}
				ADSConnectionPool.release(res, pstm);

				//Updating USERDEFINED Tabs Data, keeping existing values where the upload has none
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.userdefinedtabs"));
				if(!userdefinedList.isEmpty()){
					pstm.setString(1, tabDataAsMap.get("USER_DEFINED1") == null ? userdefinedList.get(0) : tabDataAsMap.get("USER_DEFINED1"));
					pstm.setString(2, tabDataAsMap.get("USER_DEFINED2") == null ? userdefinedList.get(1) : tabDataAsMap.get("USER_DEFINED2"));
					pstm.setString(3, tabDataAsMap.get("USER_DEFINED3") == null ? userdefinedList.get(2) : tabDataAsMap.get("USER_DEFINED3"));
					pstm.setString(4, tabDataAsMap.get("USER_DEFINED4") == null ? userdefinedList.get(3) : tabDataAsMap.get("USER_DEFINED4"));
					pstm.setString(5, tabDataAsMap.get("USER_DEFINED5") == null ? userdefinedList.get(4) : tabDataAsMap.get("USER_DEFINED5"));
					// The map id is parameter 6, after the five value placeholders.
					pstm.setString(6, mapId);
					pstm.executeUpdate();
				}else{
					pstm.setString(1, tabDataAsMap.get("USER_DEFINED1"));
					pstm.setString(2, tabDataAsMap.get("USER_DEFINED2"));
					pstm.setString(3, tabDataAsMap.get("USER_DEFINED3"));
					pstm.setString(4, tabDataAsMap.get("USER_DEFINED4"));
					pstm.setString(5, tabDataAsMap.get("USER_DEFINED5"));
					pstm.setString(6, mapId);
					pstm.executeUpdate();
				}
			}
		} catch (Exception e) {
			// Errors are not rethrown. The caller learns of a failure only through the remarksMap
			// entry.
			logger.error("Exception Occured during Getting the updateExcelUploadMappingUserdefinedTabs", e);
			remarksMap.put(tabName, e.getMessage());
		} finally {
			// res is not passed here because each branch has already released it along with the
			// select statement.
			ADSConnectionPool.release(null, pstm, con);
		}
		return remarksMap;
	}

	/**
	 * Returns only the sub-state names, in query order. On any error it returns whatever was read
	 * before the failure, possibly an empty list.
	 */
	public List<String> getAllMappingSubStates() {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		List<String> mappingSubStates = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selsubstateidname"));
			while (rs.next()) {
				mappingSubStates.add(rs.getString("SUBSTATENAME"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getAllMappingSubStates", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return mappingSubStates;
	}

	/**
	 * Collects the user ids reported by UserDao. If an exception occurs, it returns the ids
	 * gathered so far rather than failing.
	 */
	public List<String> getAllUserNames() {
		List<String> userNames = new ArrayList<>();
		try {
			List<UserVo> allUsers = new UserDao().getAllUsers();
			for (Iterator<UserVo> it = allUsers.iterator(); it.hasNext();) {
				UserVo vo = it.next();
				userNames.add(vo.getUserId());
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getAllUserNames", e);
		}
		return userNames;
	}

	/**
	 * Returns false as soon as any entry is exactly the empty string. Whitespace-only entries
	 * pass, an empty list returns true, and a null entry throws a NullPointerException.
	 */
	public boolean validateMapAssignmentsExcelData(List<String> mapAsignExcelData) {
		for (String dataString : mapAsignExcelData) {
			if (dataString.equals("")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns only the state names, in query order. On any error it returns whatever was read
	 * before the failure, possibly an empty list.
	 */
	public List<String> getAllMappingStates() {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		List<String> mappingStates = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selstateidandname"));
			while (rs.next()) {
				mappingStates.add(rs.getString("STATENAME"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getAllMappingStates", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return mappingStates;
	}

	/**
	 * Moves the mapping to the given state, then fires the workflow action trigger for the mapping
	 * when one is attached. Exceptions are only logged, so callers get no failure signal.
	 */
	public void updatePublishMapState(MappingManagerForm mmForm, String prefValue) {
		Connection con = null;
		PreparedStatement _pstm = null;
		// Starts empty so the removal in the finally block has a key even when no workflow action
		// runs.
		String token = "";
		try {
			con = ADSConnectionPool.getConnection();
			_pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatepublishmapstate"));
			_pstm.setString(1,prefValue);
			_pstm.setString(2, mmForm.getMapId());
			_pstm.executeUpdate();
			WorkflowDAO workflowDAO = new WorkflowDAO();
			JSONObject workFlowDetails = workflowDAO.getWorkFlowNameAndStage(mmForm.getMapId(),AMMObjectTypes.MM_MAPPING_ID);
			// The workflow step runs only when the mapping has a workflow with a current status
			// title; otherwise only the state update happens.
			if(workFlowDetails!=null && workFlowDetails.length()>0 && workFlowDetails.has("statusTitle"))
			{
				WorkflowNode wfNode = new WorkflowNode();
				wfNode.setOldWorkflowNodeId(Integer.parseInt(workFlowDetails.getString("WFN_ID")));
		        wfNode.setObjectId(Integer.parseInt(mmForm.getMapId()));
		    	wfNode.setObjectTypeId(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
		    	wfNode.setNodeType("A");
		    	WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper(userDetails);
		    	WorkflowNode workflowNodeAction = workflowNodeHelper.getWorkflowTriggerActionDetails(Integer.parseInt(workFlowDetails.getString("workFlowId")),"A");
		    	wfNode.setNodeId(workflowNodeAction.getNodeId());
		    	wfNode.setToNode(workflowNodeAction.getNodeName());
		    	wfNode.setToStatus(workflowNodeAction.getStatusTitle());
		    	wfNode.setWfId(Integer.parseInt(workFlowDetails.getString("workFlowId")));
		    	wfNode.setFromNode(workFlowDetails.getString("NODE_NAME"));
		    	wfNode.setFromStatus(workFlowDetails.getString("statusTitle"));
		    	wfNode.setNodeName(workFlowDetails.getString("statusTitle"));
		    	wfNode.setOldWorkflowNodeName(workFlowDetails.getString("fromNode"));
		    	wfNode.setWfgId(Integer.parseInt(workFlowDetails.getString("wfgId")));
		    	 // The user details are registered under this random token so that ActionUtil,
		    	 // built with the same token, can find them. The finally block removes them again.
		    	 token = ApplicationUtil.generateRandomString(9);
				PlatformGateKeeper.putCATUserDetails(token, userDetails);
				ActionUtil actionUtil = new ActionUtil(token);
		    	actionUtil.onAction(wfNode);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the updatePublishMapState",e);
		}
		finally {
			ADSConnectionPool.release(null, _pstm, con);
			PlatformGateKeeper.removeCATUserDetails(token);
		}
	}
	
	/**
	 * Returns the literal string "false" when the system or environment lookup fails, no row
	 * matches, or an exception occurs. Otherwise it returns a colon-joined node id, for example
	 * "12:SRC:DEV:ORDERS:ORDER_ID".
	 */
	public String validateMetadataOnMMGrid(String sysName, String envName, String tableName, String colName) 
	{
		Connection con = null;
		PreparedStatement _pstm = null;
		ResultSet rs = null;
		String nodeId = "false";
		try {
			con = ADSConnectionPool.getConnection();
			int sysId=Integer.parseInt(new SystemEnvironmentDao().getSystemIdByName(sysName));
			String environmentID = new SystemEnvironmentDao().getEnvironmentId(sysId+"",envName);
			// A system id of -1 or an empty environment id means the lookup found nothing. The
			// query looks for the table and column in the environment found.
			if(sysId != -1 && !environmentID.equals(""))
			{
				_pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.validatemetadaonmmgrid"));
				_pstm.setString(1, tableName);
				_pstm.setString(2, colName);
				_pstm.setString(3, environmentID);
				rs = _pstm.executeQuery();
				if(rs.next()) {
					nodeId = "";
					nodeId = sysId+":"+sysName+":"+envName+":"+tableName+":"+colName;
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in the method validateMetadaOnMMGrid",e);
		} finally {
			ADSConnectionPool.release(rs, _pstm, con);
		}
		return nodeId;
	}
	
	/**
	 * Returns one single-key object per state, as {STATE_ID: STATENAME}, rather than one merged
	 * map. The array is empty when there are no rows or on error.
	 */
	public JSONArray getAllStateDetails() {
		JSONArray allStateDetailsArray = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallstatedetails"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put(rs.getString("STATE_ID"),rs.getString("STATENAME"));
				allStateDetailsArray.put(jsonObj);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during the method getAllStateDetails",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return allStateDetailsArray;
	}

	/**
	 * Returns true only if at least one row changed. Any exception is logged and gives false.
	 */
	public boolean updateMapStateName(String projectId, String subjectId, String mapIds, String state,
			String checkedValue, String loginUser) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		String query = "";
		// Parameter positions are counted with i because the last bind is optional. State, user,
		// timestamp and project id are always the first four.
		int i=0;
		try {
			con = ADSConnectionPool.getConnection();
			if ("allMappings".equalsIgnoreCase(checkedValue)) {
				// A subject id of "-1" selects every subject in the project, so the project-only
				// query is used and no subject is bound.
				if ("-1".equalsIgnoreCase(subjectId)) {
					query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapstatenamebyprojectid");
				} else {
					query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapstatenamebyprojectidandsubjectid");
				}
			} else {
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapstatename");
			}
			pstm = con.prepareStatement(query);
			pstm.setString(++i, state);
			pstm.setString(++i, loginUser);
			pstm.setTimestamp(++i, timeStamp);
			pstm.setInt(++i, Integer.parseInt(projectId));
			if ("allMappings".equalsIgnoreCase(checkedValue)) {
				if(!"-1".equals(subjectId)) {
					pstm.setString(++i, subjectId);
				}
			} else if ("filteredMappings".equalsIgnoreCase(checkedValue)) {
				pstm.setString(++i, mapIds);
			} else if (checkedValue == null) {
				pstm.setString(++i, mapIds);
			}
			int updateCount = pstm.executeUpdate();
			if (updateCount > 0) {
				flag = true;
			}
		} catch (Exception e) {
			logger.error("Exception Occured during the updateMapStateName",e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Keys already in the table go to the update batch, and all other keys go to the insert batch.
	 * Both statements bind the same eleven values in the same order, with KEYID last.
	 */
	public boolean updateLangProperties(List<Map<String, String>> langSetUpdatedJsonList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			// query for updating lang set properties
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatelangproperties"));
			// in case the property is not found in db , insert the key in db
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertlangproperties"));
			// The existing keys are read through a separate connection before the loop, so keys
			// added by this call are not in the list.
			List<String> dbLangPrefList = getLanguagePrefKeyListFromDb();
			for (Map<String, String> rowOrderMapListHelper : langSetUpdatedJsonList) {
				if (dbLangPrefList.contains(rowOrderMapListHelper.get("KEYID"))) {
					pstm.setString(1, rowOrderMapListHelper.get("English_en_US"));
					pstm.setString(2, rowOrderMapListHelper.get("Chinese_zv"));
					pstm.setString(3, rowOrderMapListHelper.get("French_fr"));
					pstm.setString(4, rowOrderMapListHelper.get("German_de"));
					pstm.setString(5, rowOrderMapListHelper.get("Hebrew_he"));
					pstm.setString(6, rowOrderMapListHelper.get("Portugese_pt"));
					pstm.setString(7, rowOrderMapListHelper.get("Russian_ru"));
					pstm.setString(8, rowOrderMapListHelper.get("Spanish_es"));
					pstm.setString(9, rowOrderMapListHelper.get("KEY_DESCRIPTION"));
					// a parent key of "0" is stored as the root key
					pstm.setString(10, rowOrderMapListHelper.get("PARENTKEYID").equals("0")? "com.ads" : rowOrderMapListHelper.get("PARENTKEYID"));
					pstm.setString(11, rowOrderMapListHelper.get("KEYID"));
					pstm.addBatch();
				} else {
					pstm1.setString(1, rowOrderMapListHelper.get("English_en_US"));
					pstm1.setString(2, rowOrderMapListHelper.get("Chinese_zv"));
					pstm1.setString(3, rowOrderMapListHelper.get("French_fr"));
					pstm1.setString(4, rowOrderMapListHelper.get("German_de"));
					pstm1.setString(5, rowOrderMapListHelper.get("Hebrew_he"));
					pstm1.setString(6, rowOrderMapListHelper.get("Portugese_pt"));
					pstm1.setString(7, rowOrderMapListHelper.get("Russian_ru"));
					pstm1.setString(8, rowOrderMapListHelper.get("Spanish_es"));
					pstm1.setString(9, rowOrderMapListHelper.get("KEY_DESCRIPTION"));
					pstm1.setString(10, rowOrderMapListHelper.get("PARENTKEYID").equals("0")? "com.ads" : rowOrderMapListHelper.get("PARENTKEYID"));
					pstm1.setString(11, rowOrderMapListHelper.get("KEYID"));
					pstm1.addBatch();
				}
			}
			int[] updateCount = pstm.executeBatch();
			int[] insertCount = pstm1.executeBatch();
			// Succeeds when the two batches together return one count per input row; an empty list
			// gives true.
			if (langSetUpdatedJsonList.size() == updateCount.length + insertCount.length) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method : updateLangProperties with  langSetUpdatedJsonList : " + langSetUpdatedJsonList+ "  ", sqlException);
			throw new DaoException("Exception occured in method : updateLangProperties with  langSetUpdatedJsonList  : "+ langSetUpdatedJsonList + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * db query to get the lang_set keys
	 * @throws DaoException 
	 */
	public List<String> getLanguagePrefKeyListFromDb() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// List of keys from the db
		List<String> dbLangKeyList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sellangproperties"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				dbLangKeyList.add(rs.getString("KEY_ID"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method : getLanguagePrefMapFromDb", sqlException);
			// Wrapped so callers get a DaoException instead of SQLException. An empty table gives
			// an empty list.
			throw new DaoException("Exception occured in method : getLanguagePrefMapFromDb " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dbLangKeyList;
	}
	
	/**
	 * Inserts a new map with the details of the Existing Map
	 * 
	 * @param mappingVo details of the map to create
	 * @return status of the request, holding the new map id on success
	 * @throws DaoException if the map cannot be created
	 */
	public RequestStatus insertMapWithExistingDetails(MappingVo mappingVo) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		// The permission check runs before any connection is taken, so a refusal returns status
		// 500 with no database work.
		boolean mmProjFlag = ApplicationUtil.canCreateMMMap();
		if (!mmProjFlag) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Map cannot be created. Please contact your Administrator");
			return reqStatus;
		}
		
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		
		boolean result = false;
		boolean nonPublish = false;
		
		try
		{
			con = ADSConnectionPool.getConnection();
			
			String addFlag = mappingVo.getAddFlag();
			if(addFlag==null) addFlag = "";
			
			//Oldmap
			String oldMapid = mappingVo.getMapId();
			
			//newmap
			String mapName =mappingVo.getMappingName();
			
			// The literal comes first so a null name does not throw on this call; a null or empty
			// name throws an unchecked exception that bypasses the SQLException handler, while
			// finally still releases the connection.
			if("".equalsIgnoreCase(mapName) || mapName == null){
				throw new NullPointerException("Adding New Map Failed " +mapName);
			}
			String mapDesc =mappingVo.getMappingDesc(); 
			String createdBy = mappingVo.getCreatedBy();
			String projectId = mappingVo.getProjId();
			String subjectId = mappingVo.getSubjId();
			String status = mappingVo.getStatus();
			String versionLabel = mappingVo.getVersionLabel();
			
			String sourceQuery =mappingVo.getSourceExtractQuery();
			String sourceQryDesc =mappingVo.getSourceQueryDesc();
			String tgtQuery =mappingVo.getTargetUpdateStrategy();
			String tgtQryDesc =mappingVo.getTargetUpdateStrategyNotes();
			String testDesc =mappingVo.getTestDisposition();
			String testNotes =mappingVo.getTestingNotes();
			String changedDesr = mappingVo.getChangedDesc();
			
			String autoUpdateSource = mappingVo.getAutoUpdateSource();
			// Null or blank becomes "N"; any other value is kept untrimmed.
			autoUpdateSource = (autoUpdateSource == null ? "N" : ("".equalsIgnoreCase(autoUpdateSource.trim()) ? "N":autoUpdateSource));
			
			String autoUpdateTarget = mappingVo.getAutoUpdateTarget();
			autoUpdateTarget = (autoUpdateTarget == null ? "N" : ("".equalsIgnoreCase(autoUpdateTarget.trim()) ? "N":autoUpdateTarget));
			
			// Only null defaults to 0; an empty or non-numeric string makes parseFloat throw
			// NumberFormatException, which is not caught here.
			Float planETLEffort = ((mappingVo.getPlanETLEffort()) != null ? Float.parseFloat(mappingVo.getPlanETLEffort()):0);
			Float actualETLEffort = ((mappingVo.getActualETLEffort()) != null ? Float.parseFloat(mappingVo.getActualETLEffort()):0);
			Float planMappingEffort = ((mappingVo.getPlanMappingEffort()) != null ? Float.parseFloat(mappingVo.getPlanMappingEffort()):0);
			Float actualMappingEffort = ((mappingVo.getActualMappingEffort()) != null ? Float.parseFloat(mappingVo.getActualMappingEffort()):0);
			String actualNotes = (mappingVo.getActualNotes()!=null? mappingVo.getActualNotes():"");
			String planNotes = (mappingVo.getPlanNotes()!=null? mappingVo.getPlanNotes():"");
			String jobXRef =(mappingVo.getXmlJobRef() != null ? mappingVo.getXmlJobRef():"");
			
			String planMappingUnits = (mappingVo.getPlanMappingUnits());
			String planETLUnits = (mappingVo.getPlanETLUnits());
			String actualMappingUnits = (mappingVo.getActualMappingUnits());
			String actualETLUnits = (mappingVo.getActualETLUnits());
			
			String userDefinedNotes1 = mappingVo.getUserDefinedNotes1();
			String userDefinedNotes2 = mappingVo.getUserDefinedNotes2();
			String userDefinedNotes3 = mappingVo.getUserDefinedNotes3();
			String userDefinedNotes4 = mappingVo.getUserDefinedNotes4();
			String userDefinedNotes5 = mappingVo.getUserDefinedNotes5();
			
			String specArtifacts = mappingVo.getSpecificationArtifacts();
			
			String stateId = mappingVo.getStatusId();
			String subStateId = mappingVo.getSubStatusId();
			
			if(planMappingUnits == null)
				planMappingUnits = "";
			
			if(planETLUnits == null)
				planETLUnits = "";
			
			if(actualMappingUnits == null)
				actualMappingUnits = "";
			
			if(actualETLUnits == null)
				actualETLUnits = "";
			
			if(userDefinedNotes1 == null)
				userDefinedNotes1 = "";
			
			if(userDefinedNotes2 == null)
				userDefinedNotes2 = "";
			
			if(userDefinedNotes3 == null)
				userDefinedNotes3 = "";
			
			if(userDefinedNotes4 == null)
				userDefinedNotes4 = "";
			
			if(userDefinedNotes5 == null)
				userDefinedNotes5 = "";
			
			// A missing subject is stored as -1 so the parseInt call at the subject parameter does
			// not fail.
			if(subjectId==null || subjectId.length()==0) subjectId="-1";
			String mapId="";
			
			//publish or update the old map if there is one
			if(!(oldMapid == null)){
				
				if("Y".equalsIgnoreCase(mappingVo.getPublishStatus())){
					
					result = publishMap(mappingVo);
					
				}else{
				
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapdtlschangeddesc"));
					pstm.setString(1,changedDesr);
					
					// For "makeMapActive" the row updated is the one given by getId rather than
					// the old map id; a null operation throws NullPointerException here.
					if(mappingVo.getOperation().equals("makeMapActive"))
					pstm.setInt(2,Integer.parseInt(mappingVo.getId()));
					else
					pstm.setInt(2,Integer.parseInt(oldMapid));
					
					pstm.executeUpdate();
					nonPublish = true;
					ADSConnectionPool.release(pstm);
				}
			}
					
			// Create the new map only if there is no old map or the old map was handled successfully
			if( result || nonPublish || (oldMapid==null) ){
			
				boolean stateFlag = true;
				// The two query keys differ in placeholder count: a usable state id (not null, "",
				// "-1" or "0") binds one extra trailing parameter at the end, so each query's
				// placeholder order must match the binding sequence below.
				if(stateId!=null && !stateId.equalsIgnoreCase("") && !stateId.equalsIgnoreCase("-1") && !stateId.equalsIgnoreCase("0")){
					// Naming map_id makes getGeneratedKeys return the new map id, which the
					// user-field update and the workflow trigger both depend on.
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapwithexistingdetails"),new String[]{"map_id"});
				}else{
					stateFlag = false;
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapwithexistingdetailswithstate"),new String[]{"map_id"});
				}
				
				// Parameters are bound strictly in sequence through pos, so adding or moving a
				// column means changing the query text and this order together.
				int pos = 0;
															
				pstm.setString(++pos, mapName);//Name
				pstm.setString(++pos, mappingVo.getMappingVersion());//ver
				pstm.setString(++pos, mapDesc);//Description
				
				pstm.setInt(++pos, Integer.parseInt(projectId));//Project_id
				
				pstm.setString(++pos, sourceQuery);//SourceExtractQuery
				pstm.setString(++pos, sourceQryDesc);
				
				pstm.setString(++pos, tgtQuery);
				pstm.setString(++pos, tgtQryDesc);
				
				pstm.setString(++pos, testDesc);
				pstm.setString(++pos, testNotes);
				
				pstm.setString(++pos, createdBy);
				pstm.setString(++pos, mappingVo.getCreateDateTime());
				
				pstm.setString(++pos,mappingVo.getLastUpdatedBy());
				pstm.setTimestamp(++pos,timeStamp);
				
				// A null or empty status is stored as "Active".
				if(status!=null && !status.equals(""))
				   pstm.setString(++pos, status);
				else
				   pstm.setString(++pos, "Active");
				
				pstm.setString(++pos, versionLabel); 
				pstm.setString(++pos, "");
				
				pstm.setFloat(++pos,planMappingEffort);// Plan Mapping Effort
			    pstm.setString(++pos,planMappingUnits);// Plan Mapping Effort Units 
			    pstm.setFloat(++pos,planETLEffort);// Plan ETL Effort
				pstm.setString(++pos,planETLUnits);// Plan ETL Effort Units 
			    pstm.setFloat(++pos,actualMappingEffort);// Actual Mapping Effort
			    pstm.setString(++pos,actualMappingUnits);// Actual Mapping Effort Units 
			    pstm.setFloat(++pos,actualETLEffort);// Actual ETL Effort
				pstm.setString(++pos,actualETLUnits);// Actual ETL Effort Units 
			    pstm.setString(++pos,planNotes);// Plan notes
			    pstm.setString(++pos,actualNotes);// Actual notes
						
				pstm.setString(++pos, jobXRef);	//map xml_job_ref			
		 
				pstm.setString(++pos, autoUpdateSource);//auto update source system
				pstm.setString(++pos, autoUpdateTarget);//auto update target system
				
				pstm.setString(++pos,userDefinedNotes1);
				pstm.setString(++pos,userDefinedNotes2);
				pstm.setString(++pos,userDefinedNotes3);
				pstm.setString(++pos,userDefinedNotes4);
				pstm.setString(++pos,userDefinedNotes5);
				pstm.setString(++pos,specArtifacts);
				
				pstm.setInt(++pos, Integer.parseInt(subjectId));
				
				// "", "-1" and "0" all mean no sub-status and are stored as SQL NULL.
				if(subStateId!=null && !subStateId.equalsIgnoreCase("") && !subStateId.equalsIgnoreCase("-1") && !subStateId.equalsIgnoreCase("0")){
					pstm.setInt(++pos, Integer.parseInt(subStateId));
				}else{
					pstm.setNull(++pos, java.sql.Types.NULL);
				}
				if(stateFlag){
					pstm.setInt(++pos, Integer.parseInt(stateId));	
				}
								
				int i= pstm.executeUpdate();
				rs = pstm.getGeneratedKeys();
				if(!Objects.isNull(rs)) {
					if(rs.next()) {
						mapId = rs.getString(1);
					}
				}
				//Set the user fields using MappingVo
				if(i>0){
				
					// The insert statement is released before the variable is reused, because the
					// finally block only releases whichever statement pstm holds last.
					ADSConnectionPool.release(pstm);
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapuserdeffields"));
					pstm.setString(1,mappingVo.getUserDefinedField1());
					pstm.setString(2,mappingVo.getUserDefinedField2());
					pstm.setString(3,mappingVo.getUserDefinedField3());
					pstm.setString(4,mappingVo.getUserDefinedField4());
					pstm.setString(5,mappingVo.getUserDefinedField5());
					pstm.setString(6,mappingVo.getUserDefinedField6());
					pstm.setString(7,mappingVo.getUserDefinedField7());
					pstm.setString(8,mappingVo.getUserDefinedField8());
					pstm.setString(9,mappingVo.getUserDefinedField9());
					pstm.setString(10,mappingVo.getUserDefinedField10());
					pstm.setString(11,mappingVo.getUserDefinedField11());
					pstm.setString(12,mappingVo.getUserDefinedField12());
					pstm.setString(13,mappingVo.getUserDefinedField13());
					pstm.setString(14,mappingVo.getUserDefinedField14());
					pstm.setString(15,mappingVo.getUserDefinedField15());
					pstm.setString(16,mappingVo.getUserDefinedField16());
					pstm.setString(17,mappingVo.getUserDefinedField17());
					pstm.setString(18,mappingVo.getUserDefinedField18());
					pstm.setString(19,mappingVo.getUserDefinedField19());
					pstm.setString(20,mappingVo.getUserDefinedField20());
					pstm.setString(21,mappingVo.getUserDefinedField21());
					pstm.setString(22,mappingVo.getUserDefinedField22());
					pstm.setString(23,mappingVo.getUserDefinedField23());
					pstm.setString(24,mappingVo.getUserDefinedField24());
					pstm.setString(25,mappingVo.getUserDefinedField25());
					pstm.setString(26,mappingVo.getUserDefinedField26());
					pstm.setString(27,mappingVo.getUserDefinedField27());
					pstm.setString(28,mappingVo.getUserDefinedField28());
					pstm.setString(29,mappingVo.getUserDefinedField29());
					pstm.setString(30,mappingVo.getUserDefinedField30());
					pstm.setString(31,mappingVo.getUserDefinedField31());
					pstm.setString(32,mappingVo.getUserDefinedField32());
					pstm.setString(33,mappingVo.getUserDefinedField33());
					pstm.setString(34,mappingVo.getUserDefinedField34());
					pstm.setString(35,mappingVo.getUserDefinedField35());
					pstm.setString(36,mappingVo.getUserDefinedField36());
					pstm.setString(37,mappingVo.getUserDefinedField37());
					pstm.setString(38,mappingVo.getUserDefinedField38());
					pstm.setString(39,mappingVo.getUserDefinedField39());
					pstm.setString(40,mappingVo.getUserDefinedField40());
					// If no generated key came back, mapId is still "" and parseInt throws
					// NumberFormatException, which is unchecked and escapes the SQLException
					// handler.
					pstm.setInt(41, Integer.parseInt(mapId));
					i = pstm.executeUpdate();
				}
				
				// The workflow ON_CREATE trigger fires only after both the insert and the
				// user-field update reported rows.
				if(i>0){
					reqStatus.setRequestSuccess(true);
					reqStatus.setId(mapId);
					/**
					 * Trigger workflow while created
					 */
					TriggerUtil.onTrigger(ApplicationUtil.parseInt(mapId), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), 
							WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
					
				}
				else{
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
					// The status fields are set, but the caller receives this exception rather
					// than the status object.
					throw new DaoException("Exception occured during adding map to project");
				}
			}
		}
		catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertMapWithExistingDetails with mappingvo:" + 
					mappingVo.toString()),sqlException);
			throw new DaoException("Exception occured in Method:insertMap with mappingvo:" + 
					mappingVo + "   " + sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}


    /**
     * This method used to Insert data into map spec table with existing data 
     * 
     * @param mappingVolist
     *            is a MappingSpecificationVo list
     * @return boolean when data inserted successfully
     * @throws DaoException
     */
      public boolean insertMapspecWithExistingData(List mappingVolist, String oldMapId,
                                                   UserDetails userDetails) throws DaoException {
              // Copies each mapping row from the list as a new row, together with its grid format
              // preferences and extended properties. An empty list inserts nothing and returns
              // false.
              Connection con = null;
             ResultSet rs = null;
             PreparedStatement pstm = null;
             PreparedStatement pstFormatSelect = null;
             PreparedStatement pstFormatSelect1 = null;
             PreparedStatement pstFormatInsert = null;
             PreparedStatement pstFormatInsert1 = null;
             boolean isSuccess = false;
             int pos = 0;
             // Keyed by old row sequence id, valued by new one. The LinkedHashMap keeps the pairs
             // in list order, and a repeated old id keeps only its last new id.
             Map<Integer, Integer> mapSeqMapForExndProp = null;
             try {
                 con = ADSConnectionPool.getConnection();
                 mapSeqMapForExndProp = new LinkedHashMap<Integer, Integer>();/*
                                                                               * Inserting mapping sequence number
                                                                               * of old and new mapping to copy the
                                                                               * extended properties if needed.
                                                                               */
                 String projId = "";
                 String mapId = "";
                 String oldMapSeqId = "";
                 String newMapSeqId = "";
                 String rowOrder = "";
                 for (int i = 0; i < mappingVolist.size(); i++) {
                     MappingSpecificationVo mappingVo = (MappingSpecificationVo)mappingVolist.get(i);
                     // A missing or empty row order becomes "0" so the float parse below has a
                     // value.
                     rowOrder = mappingVo.getRowOrder();
                     if (rowOrder == null || "".equals(rowOrder)) {
                         rowOrder = "0";
                     }
                     projId = mappingVo.getProjId();
                     mapId = mappingVo.getMapId();
                     oldMapSeqId = mappingVo.getMapSequenceId();

                     // The statement is prepared per row and asks the driver to return the
                     // generated map_seq_id column for that row.
                     pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapspecwithexistingdata"),new String[]{"map_seq_id"});
                     // pos restarts at 0 for every row, so the set calls below must follow the
                     // placeholder order of the query text exactly. There are 131 bindings in all,
                     // running from position 1 here to 131 at the last set call. Adding a column
                     // means adding a set call at the matching position.
                     pos = 0;
                     // Integer.parseInt throws on a null or non-numeric project or map id. It runs
                     // outside the inner try, so the outer catch ends the whole loop and the
                     // method returns false. Rows already inserted are not revisited.
                     pstm.setInt(++pos, Integer.parseInt(projId));
                     pstm.setInt(++pos, Integer.parseInt(mapId));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getExtnBusRuleTrans()));
                     // The constant -1 is bound at position 4 and again at position 21 for every
                     // row.
                     pstm.setInt(++pos, -1);
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSourceTable()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSourceColumn()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDataType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColLength()).trim());
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColPrecision()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColScale()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDef()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColIdentityFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColNullableFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPercentNullValue()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));
                     pstm.setInt(++pos, -1);
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDataType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()).trim());
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColPrecision()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColScale()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));
                     // The map complete flag is the one value bound as-is, without
                     // getDecodedValue.
                     pstm.setString(++pos, mappingVo.getMapCompleteFlag());
                     pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedBY()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedDateTime()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedBy()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedDate()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin1()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin2()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin3()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin4()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getMapSpecRowComments()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColNullableFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin6()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin7()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin8()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin9()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin10()));
                     // UserDefin5 is bound after UserDefin10 at position 52. The order follows the
                     // query's placeholders, not the field numbering.
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getLookUp()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtLogColName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcLogColName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColComments()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColComments()));
                     // The row order is parsed as a float, so an empty or null value becomes 0.0.
                     // Like the ids above, a non-numeric value throws before the inner try and
                     // aborts the remaining rows.
                     pstm.setFloat(++pos, Float.parseFloat(rowOrder));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSourceXPath()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTargetXPath()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getLookUpColumn()));
                     // Source and target system and environment names are bound a second time
                     // here, at positions 67 to 70. They are also bound at 5, 6, 22 and 23, and
                     // both sets must stay in step with the query.
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableClass()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableClass()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnClass()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnClass()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcBusKeyFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtBusKeyFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableAlias()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableAlias()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnAlias()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnAlias()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPrimaryKeyFlag()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin11()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin12()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin13()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin14()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin15()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin16()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin17()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin18()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin19()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin20()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin21()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin22()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin23()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin24()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin25()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin26()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin27()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin28()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin29()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin30()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin31()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin32()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin33()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin34()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin35()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin36()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin37()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin38()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin39()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin40()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin41()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin42()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin43()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin44()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin45()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin46()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin47()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin48()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin49()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin50()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSpecificationArtifacts()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getRdmReferenceTable()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEntityUid()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEntityUid()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvBusEntityType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableBusEntityType()));
                     pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableBusEntityType()));

                     // An insert failure here is logged and the loop goes on with the next row, so
                     // one bad row does not stop the copy.
                     try {
                         if (!(mappingVo.getSrcSystemName().equalsIgnoreCase("-1000") && mappingVo.getTgtSystemName().equalsIgnoreCase("-1000"))) {/*
                                                                                                                                                      * Checking
                                                                                                                                                      * if
                                                                                                                                                      * src
                                                                                                                                                      * and
                                                                                                                                                      * tgt
                                                                                                                                                      * both
                                                                                                                                                      * are
                                                                                                                                                      * default
                                                                                                                                                      * mapping
                                                                                                                                                      * row
                                                                                                                                                      * then
                                                                                                                                                      * no
                                                                                                                                                      * need
                                                                                                                                                      * to
                                                                                                                                                      * copy
                                                                                                                                                      * that
                                                                                                                                                      * in
                                                                                                                                                      * new
                                                                                                                                                      * mapping
                                                                                                                                                      */
                             pstm.executeUpdate();

                             rs = pstm.getGeneratedKeys();

                             // The first generated-key column is the map_seq_id named when the
                             // statement was prepared.
                             if (!Objects.isNull(rs) && rs.next()) {
                                 newMapSeqId = rs.getString(1);
                             }
                             // The old-to-new pair is recorded only when the source row had a
                             // sequence id. A newMapSeqId that does not parse throws into the
                             // inner catch, which marks the row failed and moves on.
                             if (oldMapSeqId != null && !"".equals(oldMapSeqId)) {
                                 mapSeqMapForExndProp.put(Integer.parseInt(oldMapSeqId), Integer.parseInt(newMapSeqId));
                             }
                             // Audit details are updated once for each inserted row, with the
                             // row's map id and login user.
                             updateMapAuditDetails(mapId, mappingVo.getLoginUser());
                             // isSuccess reflects only the last row that reached this inner try. A
                             // later good row sets it back to true after an earlier row failed.
                             // Rows skipped as default rows leave it unchanged, so a list made
                             // only of such rows returns false.
                             isSuccess = true;
                         }
                         ADSConnectionPool.release(pstm);
                     } catch (Exception e) {
                         logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:" + oldMapId + " "), e);
                         isSuccess = false;
                     }

                     // Four statements are prepared for each row. The same select text and the
                     // same insert text are each used twice: once for the _ROW key and once for
                     // the _COL keys.
                     pstFormatSelect = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));
                     pstFormatSelect1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));
                     pstFormatInsert = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));
                     pstFormatInsert1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));

                     // Preference copying runs for every row, including default rows that were not
                     // inserted. A null oldMapId skips it entirely.
                     if (oldMapId != null) {
                         if (mapId.equals(oldMapId)) {/*
                                                       * Copying the format preference from same old mapping to new
                                                       * mapping where the format preference column alias is
                                                       * MAPPING_GRID_FORMAT_ + MAP_ID + _Row in case column is
                                                       * collapsed
                                                       */
                             pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + oldMapSeqId + "_ROW");
                             rs = pstFormatSelect.executeQuery();
                             while (rs.next()) {
                                 // With mapId 12, old sequence 340 and new sequence 981, the key
                                 // MAPPING_GRID_FORMAT_12_340_ROW is copied to
                                 // MAPPING_GRID_FORMAT_12_981_ROW with the same
                                 // COLUMN_PREFERENCES.
                                 pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + newMapSeqId + "_ROW");
                                 pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
                                 pstFormatInsert.executeUpdate();
                             }
                             ADSConnectionPool.release(rs, pstFormatSelect);
                             ADSConnectionPool.release(pstFormatInsert);

                             // The key is the prefix of every hidden-column preference for the old
                             // row, with % appended as the SQL wildcard.
                             pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + oldMapSeqId + "_COL" + "%");
                             rs = pstFormatSelect1.executeQuery();
                             String key = null;
                             while (rs.next()) {/*
                                                 * Copying the format preference from same old mapping to new
                                                 * mapping where the format preference column alias is
                                                 * MAPPING_GRID_FORMAT_ + MAP_ID + _Column_ID in case column is
                                                 * hidden
                                                 */
                                 key = rs.getString("USER_ID");
                                 if (key != null) {
                                     pstFormatInsert1.setString(1, key.replaceAll(oldMapSeqId, newMapSeqId));
                                     pstFormatInsert1.setString(2, rs.getString("COLUMN_PREFERENCES"));
                                     pstFormatInsert1.executeUpdate();
                                 }
                             }
                             ADSConnectionPool.release(rs, pstFormatSelect1);
                             ADSConnectionPool.release(pstFormatInsert1);
                         } else if (!mapId.equals(oldMapId)) {
                             // This releases the previous result set, here the generated keys,
                             // before rs is reused for the select below.
                             ADSConnectionPool.release(rs);/*
                                                            * Copying the format preference from old mapping to new
                                                            * mapping where the format preference column alias is
                                                            * MAPPING_GRID_FORMAT_ + MAP_ID + _Row in case column
                                                            * is collapsed
                                                            */
                             pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_ROW");
                             rs = pstFormatSelect.executeQuery();
                             while (rs.next()) {
                                 // The lookup uses the old map id, but the new key uses the new
                                 // one. With old map 7, new map 12, old sequence 340 and new
                                 // sequence 981, MAPPING_GRID_FORMAT_7_340_ROW becomes
                                 // MAPPING_GRID_FORMAT_12_981_ROW.
                                 pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_" + mapId + "_" + newMapSeqId + "_ROW");
                                 pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
                                 pstFormatInsert.executeUpdate();
                             }
                             ADSConnectionPool.release(rs, pstFormatSelect);
                             ADSConnectionPool.release(pstFormatInsert);

                             pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_" + oldMapId + "_" + oldMapSeqId + "_COL" + "%");
                             rs = pstFormatSelect1.executeQuery();
                             String key = null;
                             while (rs.next()) {/*
                                                 * Copying the format preference from old mapping to new mapping
                                                 * where the format preference column alias is MAPPING_GRID_FORMAT_ +
                                                 * MAP_ID + _Column_ID in case column is hidden
                                                 */
                                 key = rs.getString("USER_ID");
                                 if (key != null) {
                                     // The map id is replaced first, then the sequence id, so the
                                     // new key carries both new values.
                                     pstFormatInsert1.setString(1, key.replaceAll(oldMapId, mapId).replaceAll(oldMapSeqId, newMapSeqId));
                                     pstFormatInsert1.setString(2, rs.getString("COLUMN_PREFERENCES"));
                                     pstFormatInsert1.executeUpdate();
                                 }
                             }
                             ADSConnectionPool.release(rs, pstFormatSelect1);
                             ADSConnectionPool.release(pstFormatInsert1);
                         }
                     }
                 }
                 // Extended properties are copied only when at least one inserted row carried an
                 // old sequence id. They are all written in one call after the loop.
                 if (!mapSeqMapForExndProp.isEmpty()) {

                     KeyValueDao kvDao = new KeyValueDao();
                     kvDao.insertMapSpecKeyValue(mapSeqMapForExndProp, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails);
                 }
             } catch (SQLException sqlException) {
                 logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:" + oldMapId + " "), sqlException);
                 isSuccess = false;
             } catch (Exception exception) {
                 logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:" + oldMapId + " "), exception);
                 isSuccess = false;
             } finally {
                 // Every statement is released again here, along with the connection, whichever
                 // path the method ended on.
                 ADSConnectionPool.release(rs, pstm, con);
                 ADSConnectionPool.release(pstFormatSelect);
                 ADSConnectionPool.release(pstFormatSelect1);
                 ADSConnectionPool.release(pstFormatInsert);
                 ADSConnectionPool.release(pstFormatInsert1);
             }
         return isSuccess;
     }

     /**
      * Copies the given rows into map mapId, then copies each row's grid preferences and key-value
      * properties to the new row. Any exception is logged rather than thrown, and the method
      * returns false.
      */
     public boolean insertMapTargetsWithExistingDetails(List mappingVolist,String projId,String mapId,UserDetails userDetails) throws DaoException { 
		Connection con = null;
		ResultSet rs = null;
		ResultSet newSeqIdrs = null;
		PreparedStatement pstm = null;
		boolean isSuccess=true;
		PreparedStatement pstFormatSelect =null;
    	PreparedStatement pstFormatInsert =null;
    	PreparedStatement pstFormatSelect1 =null;
    	PreparedStatement pstFormatInsert1 =null;
    	PreparedStatement pstNewSeqIds=null;
    	// Index into oldSeqList, advanced once per new sequence id read back. The i-th new id is
    	// paired with the i-th old id, so the query must return exactly the inserted rows in
    	// insertion order. An extra row makes get throw, and the method returns false.
    	int seqCounter = 0;
    	String oldMapId=null;
    	String newMapId=mapId;
    	String oldMapSeqId=null;
    	String newMapSeqId=null;
    	String rowOrder="";
    	List<String> oldSeqList= new ArrayList<String>();
    	Map<Integer, Integer> mapSeqMapForExndProp = null ; 
		try {				
			con = ADSConnectionPool.getConnection();					
			 mapSeqMapForExndProp = new LinkedHashMap<Integer, Integer>();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmaptargetswithExistingdetails"));
			 
			// Elements are cast to MappingSpecificationVo. Any other type throws here, and nothing
			// is inserted because the batch has not run yet.
			for (int i = 0; i < mappingVolist.size(); i++) {
				MappingSpecificationVo mappingVo = (MappingSpecificationVo) mappingVolist.get(i);				
				rowOrder=mappingVo.getRowOrder();
				// Null or empty row order becomes "0", so Float.parseFloat below does not fail. A
				// non-numeric value still throws.
				if(StringUtils.isEmpty(rowOrder)){
					rowOrder="0";
				}
				oldMapId=mappingVo.getMapId();
				oldMapSeqId=mappingVo.getMapSequenceId();
				oldSeqList.add(oldMapSeqId);
				
				// pos is incremented before each bind, so the first parameter is 1. The order of
				// the set calls must match the placeholder order of the query. Adding a field in
				// the middle shifts every later index.
				int pos = 0;				
				
				// projId and mapId must be integer strings. A parse failure aborts before any
				// insert.
				pstm.setInt(++pos, Integer.parseInt(projId));
				pstm.setInt(++pos, Integer.parseInt(mapId));
				pstm.setString(++pos, getDecodedValue(mappingVo.getExtnBusRuleTrans()));
				// A blank or whitespace-only source system id binds -1.
				if (mappingVo.getSrcSystemId() != null && mappingVo.getSrcSystemId().trim().length() > 0) {
					pstm.setInt(++pos, ApplicationUtil.parseInt(mappingVo.getSrcSystemId(), -1));
				} else {
					pstm.setInt(++pos,-1);
				}
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDataType()));
				pstm.setString(++pos,  getDecodedValue(mappingVo.getSrcColLength()).trim());
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColPrecision()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColScale()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDef())); 
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColIdentityFlag()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColNullableFlag()));
				pstm.setString(++pos,getDecodedValue( mappingVo.getSrcPercentNullValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));				
				// Only null is tested here. A blank id goes to ApplicationUtil.parseInt with -1 as
				// its fallback.
				if(mappingVo.getTgtSystemID() != null){
					pstm.setInt(++pos, ApplicationUtil.parseInt(mappingVo.getTgtSystemID(), -1));					
				}
				else{
					pstm.setInt(++pos, -1);
				}
				 								
				pstm.setString(++pos,getDecodedValue( mappingVo.getTgtSystemName()));
				pstm.setString(++pos,getDecodedValue( mappingVo.getTgtEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
				pstm.setString(++pos,getDecodedValue( mappingVo.getTgtColDataType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()).trim());
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColPrecision()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColScale()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));				
				pstm.setString(++pos, mappingVo.getMapCompleteFlag());				
				pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedBY()));
				pstm.setString(++pos, mappingVo.getLastModifiedDateTime());
				pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedBy()));
				pstm.setString(++pos, mappingVo.getCreatedDate());
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin1()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin2()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin3()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin4()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getMapSpecRowComments()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColNullableFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin6()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin7()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin8()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin9()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin10()));
				// UserDefin5 sits after UserDefin10 because binding follows the placeholder order,
				// not the field number.
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUp()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtLogColName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcLogColName()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColComments()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColComments()));
				pstm.setFloat(++pos, Float.parseFloat(rowOrder));
				pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceXPath()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetXPath()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUpColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBaseSrcSysName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBaseSrcEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBasetgtSysName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBaseTgtEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcBusKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtBusKeyFlag())); 
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin11()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin12()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin13()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin14()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin15()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin16()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin17()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin18()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin19()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin20()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin21()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin22()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin23()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin24()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin25()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin26()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin27()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin28()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin29()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin30()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin31()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin32()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin33()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin34()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin35()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin36()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin37()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin38()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin39()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin40()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin41()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin42()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin43()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin44()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin45()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin46()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin47()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin48()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin49()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin50()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSpecificationArtifacts()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getRdmReferenceTable())); 
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEntityUid()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEntityUid()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvBusEntityType())); 
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableBusEntityType()));
				
				pstm.addBatch();
			}
			// All rows go in one batch. They must exist before their new sequence ids can be read
			// back below.
			pstm.executeBatch();	
			
			pstNewSeqIds = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmapseqidsforinsertmaptargets"));
	    	 pstNewSeqIds.setInt(1, Integer.parseInt(newMapId));
	    	 newSeqIdrs = pstNewSeqIds.executeQuery();
	    	 while (newSeqIdrs.next()) {
	    			oldMapSeqId=oldSeqList.get(seqCounter);
	    			newMapSeqId=String.valueOf(newSeqIdrs.getInt(1));
								
					// Rows without an old sequence id get no key-value copy. The preference copy
					// below still runs for them.
					if(oldMapSeqId!=null && !"".equals(oldMapSeqId))		
						mapSeqMapForExndProp.put(Integer.parseInt(oldMapSeqId), Integer.parseInt(newMapSeqId));
					
					//------------AMS Grid Format Save-----------------------------------start					
					pstFormatSelect = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");	    	
					pstFormatInsert = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
					// There is no wildcard, but each underscore in a LIKE pattern matches any
					// single character. The pattern can therefore also match ids that differ at
					// those positions.
					pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_"+oldMapId+"_"+oldMapSeqId+"_ROW");
					rs = pstFormatSelect.executeQuery();
					while(rs.next()){		
							pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_"+newMapId+"_"+newMapSeqId+"_ROW");
							pstFormatInsert.setString(2,rs.getString("COLUMN_PREFERENCES"));
							pstFormatInsert.addBatch();							
					}	
					 pstFormatInsert.executeBatch();
					
					// The statements are prepared again on every pass, so each pass releases its
					// own.
					ADSConnectionPool.release(rs, pstFormatSelect);
					ADSConnectionPool.release(pstFormatInsert);
					
					
					pstFormatSelect1 = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");	    	
					pstFormatInsert1 = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");					
					// The trailing % copies every column-level preference saved for the old row.
					pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_"+oldMapId+"_"+oldMapSeqId+"_COL%");
					String key=null;
					rs = pstFormatSelect1.executeQuery();
					while(rs.next()){	
							key=rs.getString("USER_ID");
							if(key!=null){								
								// replaceAll treats both old ids as regular expressions and
								// replaces every occurrence in the key. The map id is replaced
								// first, then the row id. Example: MAPPING_GRID_FORMAT_5_77_COL3,
								// with map 5 to 9 and row 77 to 81, becomes
								// MAPPING_GRID_FORMAT_9_81_COL3.
								pstFormatInsert1.setString(1, key.replaceAll(oldMapId,newMapId).replaceAll(oldMapSeqId,newMapSeqId));					
								pstFormatInsert1.setString(2,rs.getString("COLUMN_PREFERENCES"));
								pstFormatInsert1.addBatch();	
							}
					}					
				 	pstFormatInsert1.executeBatch();
				
					ADSConnectionPool.release(rs, pstFormatSelect1);
					ADSConnectionPool.release(pstFormatInsert1);
					
					// Advanced only after both preference copies, keeping the old and new id lists
					// aligned.
					seqCounter++;
				}//------------AMS Grid Format Save-----------------------------------End	
				
				 // Uses only the old-to-new pairs collected above. getValidMapSeqIds filters them
				 // on the same connection before the key-value rows are inserted.
				 if(!mapSeqMapForExndProp.isEmpty()){
					 KeyValueDao kvDao = new KeyValueDao();
					 Map<Integer, Integer> validSequenceIds = kvDao.getValidMapSeqIds(mapSeqMapForExndProp, con);
					 if(!validSequenceIds.isEmpty()) {
						 kvDao.insertMapSpecKeyValue(validSequenceIds, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails);
					 }
				 }
			
		}	catch (SQLException sqlException) {
			// Rows already inserted by the batch are not undone here. The caller only sees false.
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargetsWithExistingDetails with projId :"+projId+" , mapId : "+mapId+"  "),sqlException);
			isSuccess=false;
	   }catch (Exception exception) {
		   logger.error(ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargetsWithExistingDetails with projId :"+projId+" , mapId : "+mapId),exception);
		   isSuccess=false;
	   }
		finally{
			// Also closes the statements still open if the loop threw partway through.
			ADSConnectionPool.release(pstFormatSelect);			
			ADSConnectionPool.release(rs,pstFormatInsert, con);
			ADSConnectionPool.release(pstFormatSelect1);			
			ADSConnectionPool.release(pstFormatInsert1);
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(newSeqIdrs, pstNewSeqIds);
		}	
		
		return isSuccess;
	
	}	
	
	/**
	 * Stamps every row matched by seqIdsStr with loginUser and timeStamp. seqIdsStr is bound as
	 * one string parameter. Returns true whenever the update runs without an exception, even if no
	 * row matched.
	 */
	public boolean updateMapSpecRowAudiFields(String loginUser,String seqIdsStr) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean returnflag=false;		
		
		try {
			con = ADSConnectionPool.getConnection();
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapspectrowauditwithseqid"));
			pstm.setString(1, loginUser);
			pstm.setTimestamp(2, timeStamp);
			pstm.setString(3, seqIdsStr);			
			pstm.executeUpdate();
			
			
			returnflag=true;
		 
		} 
		catch (Exception e) {
			logger.error("Exception occured in method: updateMappingDetailsAudiFields  with seqIdsStr :"+seqIdsStr+" loginuser :"+loginUser ,e);
		} 
		finally {
				// There is no result set to release, so null is passed in its place.
				ADSConnectionPool.release(null,pstm, con);
		}

		return returnflag;
	}


/**
 * Returns the map id of the row with this sequence id. The result is "" both when no row matches
 * and when the query fails. Only the first row is read.
 */
public String getMapIdBySeqId(String mapSeqId) {
	
	Connection con = null;
	PreparedStatement pstm = null;
	ResultSet rs = null;
	String mapId= "";
	
	try {
		con = ADSConnectionPool.getConnection();
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmapidbyseqid"));
		pstm.setString(1, mapSeqId);
		rs = pstm.executeQuery();
		
		if (rs.next()) {
			mapId = rs.getString("map_id");			
		}
			

	} catch (Exception ex) {
		logger.error(ApplicationUtil.escapeJava("Exception occured in method: getMapIdBySeqId  with mapSeqId :"+mapSeqId),ex);
	} finally {
		ADSConnectionPool.release(rs, pstm, con);
	}
	return mapId;
}

    /**
     * Returns the user's most recently modified mappings, at most mappingsSize rows. Errors are
     * logged, not thrown. The result is null if the failure happens before the list is created,
     * and partial if it happens while rows are being read.
     */
    public List<MappingVo> getLastModifiedMappingsByUser(String loginUser, String mappingsSize)
    {
    	List<MappingVo> mappingDetailsList = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        CommonDao commonDao = new CommonDao();
        String query = "";
            
            try {
                UserDetails userDetail = new UserDao().getUserDetailsByUserId(loginUser);
                // A null or empty limit falls back to ten rows. The limit is bound as a string,
                // unparsed.
                if(mappingsSize==null || "".equals(mappingsSize))
            	mappingsSize = "10";
                mappingDetailsList = new ArrayList<MappingVo>();
                con = ADSConnectionPool.getConnection();
                // Users with the master permission use the query bound by user and limit only.
                // Everyone else goes through the assigned-project query, which takes the login
                // user twice before the limit.
                if(AppSecurity.isPermitted("com.ads.master", userDetail))
                {
                	query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getlastmodifiedmappingsbyuser");
                	pstm = con.prepareStatement(query);
                	 pstm.setString(1, loginUser);
                     pstm.setString(2, mappingsSize);
                }
                else
                {
                	query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getlastmodifiedmappingsbyuserbyassignproject");
                	pstm = con.prepareStatement(query);
                    pstm.setString(1, loginUser);
                    pstm.setString(2, loginUser);
                    pstm.setString(3, mappingsSize);
                }
               
                rs = pstm.executeQuery();

                while (rs.next()) {
                        MappingVo mappingVo = new MappingVo();
                        mappingVo.setMapId(rs.getString("map_id"));
                        mappingVo.setMappingName(rs.getString("map_name"));
                        mappingVo.setMappingVersion(rs.getString("map_spec_version"));
                        mappingVo.setStatus(rs.getString("status"));
                        mappingVo.setProjId(rs.getString("PROJ_ID"));
                        mappingVo.setProjName(rs.getString("PROJ_NAME"));
                        mappingVo.setSubjId(rs.getString("SUBJECT_ID"));
                        mappingVo.setSubHeirName(rs.getString("SUBJECT_NAME"));
                        mappingVo.setLastUpdatedBy(rs.getString("last_modified_by"));
                        mappingVo.setLastUpdateDateTime(commonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
                        mappingDetailsList.add(mappingVo);
                }
            } catch (Exception e) {
                logger.error("Exception Occured during the " + "getLastModifiedMappingsByUser",   e);
            } finally {
                // The statement and connection are released on every path, including when prepare
                // or execute throws.
                ADSConnectionPool.release(rs, pstm, con);
            }
            return mappingDetailsList;
    }
    
  /**
   * Returns only the first matching row. When no row matches, the result is an empty MappingVo,
   * never null. SQL failures are logged and rethrown as DaoException.
   */
  public MappingVo retrieveMapDetailsForMappingSummaryReport(String mapId) throws DaoException {

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        MappingVo mapDetails = new MappingVo();
        CommonDao commonDao = new CommonDao();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.retrievemapdetailsformappingsummaryreport"));
            pstm.setString(1, mapId);
            rs = pstm.executeQuery();

            if (rs.next()) {
                mapDetails = new MappingVo();
                mapDetails.setMapId(rs.getString("map_id"));
                mapDetails.setMappingName(rs.getString("map_name"));
                mapDetails.setProjId(rs.getString("PROJ_ID"));
                mapDetails.setProjName(rs.getString("PROJ_NAME"));
                mapDetails.setSubHeirName(rs.getString("SUBJECT_NAME"));
                mapDetails.setMappingVersion(rs.getString("map_spec_version"));
                // Free-text columns go through toValidXML because this data feeds the summary
                // report. The plain name and id columns do not.
                mapDetails.setMappingDesc(ApplicationUtil.toValidXML(rs.getString("map_description")));
                mapDetails.setVersionLabel(rs.getString("VERSIONLABEL"));
                mapDetails.setSourceExtractQuery(ApplicationUtil.toValidXML(rs.getString("SOURCE_EXTRACT_QUERY")));
                mapDetails.setSourceQueryDesc(ApplicationUtil.toValidXML(rs.getString("SOURCE_EXTRACT_DESCRIPTION")));
                mapDetails.setTargetUpdateStrategyNotes(ApplicationUtil.toValidXML(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES")));
                mapDetails.setUserDefinedNotes1(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED1")));
                mapDetails.setUserDefinedNotes2(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED2")));
                mapDetails.setUserDefinedNotes3(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED3")));
                mapDetails.setUserDefinedNotes4(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED4")));
                mapDetails.setUserDefinedNotes5(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED5")));
                mapDetails.setCreatedBy(rs.getString("created_by"));
                mapDetails.setCreateDateTime(commonDao.getDateString(rs.getTimestamp("created_date_time")));
                mapDetails.setLastUpdatedBy(rs.getString("last_modified_by"));
                mapDetails.setLastUpdateDateTime(commonDao.getDateString(rs.getTimestamp("last_modified_date_time")));
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : retrieveMapDetails with  mapId : " + mapId), sqlException);
            throw new DaoException("Exception occured in method : retrieveMapDetails with  mapId : " + mapId + sqlException.getMessage());
        } finally {

            ADSConnectionPool.release(rs, pstm, con);
        }
        return mapDetails;
    }
  
  
  /**
   * Same contract as the summary lookup. An empty MappingVo comes back when the map has no row.
   * Fields 1 to 40 are read by column name, so renaming a column means changing it here too.
   */
  public MappingVo retrieveAdditionalUserDefinedFields(String mapId) throws DaoException {

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        MappingVo mapDetails = new MappingVo();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.retrieveAdditionalUserDefinedFields"));
            pstm.setString(1, mapId);
            rs = pstm.executeQuery();

            if (rs.next()) {
                mapDetails = new MappingVo();
                mapDetails.setUserDefinedField1(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD1")));
                mapDetails.setUserDefinedField2(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD2")));
                mapDetails.setUserDefinedField3(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD3")));
                mapDetails.setUserDefinedField4(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD4")));
                mapDetails.setUserDefinedField5(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD5")));
                mapDetails.setUserDefinedField6(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD6")));
                mapDetails.setUserDefinedField7(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD7")));
                mapDetails.setUserDefinedField8(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD8")));
                mapDetails.setUserDefinedField9(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD9")));
                mapDetails.setUserDefinedField10(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD10")));
                mapDetails.setUserDefinedField11(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD11")));
                mapDetails.setUserDefinedField12(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD12")));
                mapDetails.setUserDefinedField13(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD13")));
                mapDetails.setUserDefinedField14(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD14")));
                mapDetails.setUserDefinedField15(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD15")));
                mapDetails.setUserDefinedField16(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD16")));
                mapDetails.setUserDefinedField17(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD17")));
                mapDetails.setUserDefinedField18(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD18")));
                mapDetails.setUserDefinedField19(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD19")));
                mapDetails.setUserDefinedField20(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD20")));
                mapDetails.setUserDefinedField21(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD21")));
                mapDetails.setUserDefinedField22(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD22")));
                mapDetails.setUserDefinedField23(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD23")));
                mapDetails.setUserDefinedField24(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD24")));
                mapDetails.setUserDefinedField25(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD25")));
                mapDetails.setUserDefinedField26(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD26")));
                mapDetails.setUserDefinedField27(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD27")));
                mapDetails.setUserDefinedField28(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD28")));
                mapDetails.setUserDefinedField29(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD29")));
                mapDetails.setUserDefinedField30(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD30")));
                mapDetails.setUserDefinedField31(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD31")));
                mapDetails.setUserDefinedField32(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD32")));
                mapDetails.setUserDefinedField33(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD33")));
                mapDetails.setUserDefinedField34(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD34")));
                mapDetails.setUserDefinedField35(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD35")));
                mapDetails.setUserDefinedField36(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD36")));
                mapDetails.setUserDefinedField37(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD37")));
                mapDetails.setUserDefinedField38(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD38")));
                mapDetails.setUserDefinedField39(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD39")));
                mapDetails.setUserDefinedField40(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED_FIELD40")));
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : retrieveAdditionalUserDefinedFields with  mapId : " + mapId), sqlException);
            throw new DaoException("Exception occured in method : retrieveAdditionalUserDefinedFields with  mapId : " + mapId + sqlException.getMessage());
        } finally {

            ADSConnectionPool.release(rs, pstm, con);
        }
        return mapDetails;
    }

	
	/**
	 * Errors are logged and an empty or partial list is returned. Both query variants take the
	 * project id as their only parameter.
	 */
	public List<SubjectVo> getSubjectsForMappingTreeConfig(String projectId, boolean published) 
	{
		List<SubjectVo> subjectsList = new ArrayList<SubjectVo>();
		Connection con = null;
		ResultSet rs =null;
		PreparedStatement stm = null;
		try{
			con = ADSConnectionPool.getConnection();
			if(published)
			{
				String subjectsQuery = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getsubjectsforpublishmappingtreebyprojid");
				String subjectsQueryReplaced = "";
				subjectsQueryReplaced = subjectsQuery;
				stm = con.prepareStatement(subjectsQueryReplaced);
			}
			else
				stm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getsubjectsformappingtreeconfigbyprojid"));
			
			stm.setString(1, projectId);
			
			rs = stm.executeQuery();
			
			while(rs.next()){
				SubjectVo subjectVo = new SubjectVo();
				subjectVo.setSubId(rs.getString("SUBJECT_ID"));
				// Unpublished tree labels carry the mapping count, for example "Sales" with
				// MAPCOUNT 4 becomes "Sales(4)". Published labels show the bare name.
				if(published)
					subjectVo.setSubName(rs.getString("SUBJECT_NAME"));
				else
					subjectVo.setSubName(rs.getString("SUBJECT_NAME") + "(" +rs.getString("MAPCOUNT")+")");
				
				subjectVo.setProjId(rs.getString("project_id"));
				subjectVo.setParentSubId(rs.getString("PARENT_SUBJECT_ID"));
				subjectsList.add(subjectVo);
			}
		} 
		catch(Exception e){
			logger.error("Exception Occured in " + "getSubjects getSubjectsForMappingTreeConfig" ,e);
		}
		finally{
			ADSConnectionPool.release(rs,stm,con);
		}
		return subjectsList;
	}

	/**
	 * Builds a two-level tree. Rows whose PARENT_ID equals their own map_id are roots and go into
	 * the returned list. Every other row becomes a child in its root's mapList.
	 */
	public List<MappingVo> getMappingsForMappingTreeConfig(String projectId,ApplicationSettingsVO appSettingsVO,boolean activeMapsFlag,boolean published) {

		List<MappingVo> mappingsList = new ArrayList<MappingVo>();
		Connection con = null;
		ResultSet rs =null;
		PreparedStatement pstm = null;
		HashMap<String,MappingVo> parentMappingsVoMap = new HashMap<String, MappingVo>();
		List<MappingVo> passiveMappingsVoList = new ArrayList<MappingVo>();

		try{			
			con=ADSConnectionPool.getConnection();
			if(!activeMapsFlag)
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingsformappingtreeconfigbyprojid"));
			else
			{
				// The published and status-active queries are used only when activeMapsFlag is
				// set. Without it, the unfiltered query runs whatever published says.
				if(published)
				{
					String mappingsQuery = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingsforpublishmappingtreebyprojid");
					String mappingsQueryReplaced = "";
					mappingsQueryReplaced = mappingsQuery;
					pstm = con.prepareStatement(mappingsQueryReplaced);
				}
				else
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingsformappingtreeconfigbyprojidandstatusactive"));
			}
			pstm.setString(1, projectId);
			
			rs= pstm.executeQuery();

			
			
			while(rs.next()){
				MappingVo mappingVo = new MappingVo();
				mappingVo.setMapId(rs.getString("map_id"));
				mappingVo.setMappingName(rs.getString("map_name"));
				// A version with no dot gets ".00" appended, so "3" becomes "3.00". An empty
				// version becomes ".00".
				mappingVo.setMappingVersion(
						"".equals(rs.getString("map_spec_version")) ||  !rs.getString("map_spec_version").contains(".")?
								rs.getString("map_spec_version") + ".00" :
								rs.getString("map_spec_version"));
				mappingVo.setVersionLabel(rs.getString("versionlabel"));
				mappingVo.setStatus(rs.getString("status"));
				mappingVo.setProjId(rs.getString("project_id"));
				mappingVo.setSubjId(rs.getString("SUBJECT_ID"));
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				String publishFlag = rs.getString("ISPUBLISHED");
				boolean userBasedVersionFlag =  appSettingsVO.isUserBasedVersionLabel();
				boolean noVersionFlag =  appSettingsVO.isNoLabel();
				// A missing or empty ISPUBLISHED is reported as "UNPUBLISHED".
				if(publishFlag == null || "".equals(publishFlag))
					publishFlag = "UNPUBLISHED";
				mappingVo.setPublishStatus(publishFlag);
				// Label precedence is as follows. A non-empty user version label gives "Name
				// (label)". Otherwise the no-label setting gives "Name". Otherwise the result is
				// "Name (v3.00)".
				if(userBasedVersionFlag && !"".equals(mappingVo.getVersionLabel()) && mappingVo.getVersionLabel()!=null){
					mappingVo.setMapNameWithVersion(mappingVo.getMappingName()+" ("+mappingVo.getVersionLabel()+")");
				}else if(noVersionFlag){
					mappingVo.setMapNameWithVersion(mappingVo.getMappingName());
				}else{
					mappingVo.setMapNameWithVersion(mappingVo.getMappingName()+" (v"+mappingVo.getMappingVersion()+")");
				}
				String parentId = rs.getString("PARENT_ID");
				mappingVo.setParentMapId(parentId);
				// Roots are indexed by id so children can find them in the second pass.
				if(parentId.equals(rs.getString("map_id")))
				{
					mappingsList.add(mappingVo);
					parentMappingsVoMap.put(parentId, mappingVo);
				}
				else
					passiveMappingsVoList.add(mappingVo);
			}

			// Children are attached only after every row has been read. A child can therefore
			// appear in the result set before its root.
			for(MappingVo mVo : passiveMappingsVoList){
				
				String parentId = mVo.getParentMapId();
				MappingVo parentMappingVo =  parentMappingsVoMap.get(parentId);
				
				// The first child creates the list. Later children append to the same list.
				if(parentMappingVo.getMapList() == null){
					List<MappingVo> childMappingVoList = new ArrayList<MappingVo>();
					childMappingVoList.add(mVo);
					parentMappingVo.setMapList(childMappingVoList);
				}
				else
				{
					List<MappingVo> childMappingVoList = parentMappingVo.getMapList();
					childMappingVoList.add(mVo);
					parentMappingVo.setMapList(childMappingVoList);
				}
			}
		
		}catch(Exception e){
				logger.error("Exception Occured in " + "getMappingsForMappingTreeConfig method" ,e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		return mappingsList;
	}
	

	/**
	 * One entry per matching row. A null reference becomes "", and getCsmMappingsIds skips ""
	 * entries. Errors are logged and the list may be partial.
	 */
	public List<String>  getCsmMappingsReferences(String projId,String mapId)
	{
		Connection con=null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> csmMapreferences = new ArrayList<String>();
		try
		{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectcsmmappingreferences"));
			pstm.setString(1, projId);
			pstm.setString(2, mapId);
			rs=pstm.executeQuery();
			
			while(rs.next())
			{
				csmMapreferences
						.add(rs.getString("CSM_MAPPING_REFERENCE") == null ? ""
								: rs.getString("CSM_MAPPING_REFERENCE"));
			}
			
		
		}
		
		catch (Exception e)
		{
			logger.error("Exception Occured during "+ "Getting the getCsmMappingsReferences" ,e);		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return csmMapreferences;
		
		
	}


	/**
	 * Resolves the references of a mapping into CSM_MAP_ID values. When there are no non-empty
	 * references, no query is run and an empty list comes back.
	 */
	public List<String> getCsmMappingsIds(String projId,String mapId) 
	{
		Connection con=null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		List<String> csmMapIds = new ArrayList<String>();
		StringBuilder csmQuery = new StringBuilder();
		List<String> csmQueryParams = new ArrayList<String>();
		
		
		try
		{
			con=ADSConnectionPool.getConnection();
			String csmMapversion="";
			List<String> csmMapRefrenceList = getCsmMappingsReferences(projId, mapId);
			String[] csmCatgeroyIds=null;
			String[] csmMapNames=null;
			String csmTempMapName ="";
			String tempCatId="";
			// Each reference has the form "<catId>-<mapName>(<version>)"
			for(int i=0;i<csmMapRefrenceList.size();i++)
			{
				
				String catId = csmMapRefrenceList.get(i);
				if(!catId.equals(""))
				{
					// For example, "12-Orders(2)" gives category "12", name "Orders" and version
					// "2". Only the text before the second dash is used, so a name containing a
					// dash is cut there.
					csmCatgeroyIds = catId.split("-");
					tempCatId= csmCatgeroyIds[0];
					csmMapNames=csmCatgeroyIds[1].split("\\(");
					csmTempMapName=csmMapNames[0];
					csmMapversion=csmMapNames[1].replace(")", "");
					
					// Each reference adds one bracketed clause with three placeholders. Its values
					// are queued in the same order: name, category, version.
					csmQuery.append("(CSM_MAP_NAME = ? AND CSM_MAP_CAT_ID = ? and CSM_MAP_VERSION = ?) or");
					csmQueryParams.add(csmTempMapName);
					csmQueryParams.add(tempCatId);
					csmQueryParams.add(csmMapversion);
				}
			}
			// Drop the trailing "or"
			String csmMapiDsFetchQuery = csmQuery.length() > 0 ? csmQuery.toString().substring(0, csmQuery.length() - 2) : "";
			// Two references give "(...) or(...)" after trimming, with six parameters.
			if(!"".equals(csmMapiDsFetchQuery))
			{
				// Only the placeholder structure is spliced into the SQL. The values themselves
				// are bound below.
				String query=QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectcsmmapids").replace("%ALLCSMMAPPINGS%", csmMapiDsFetchQuery);
				cstm = con.prepareCall(query);
				for(int p = 0; p < csmQueryParams.size(); p++)
				{
					// JDBC parameter indexes start at 1, hence p + 1.
					cstm.setString(p + 1, csmQueryParams.get(p));
				}
				rs = cstm.executeQuery();
				while(rs.next())
				{
				csmMapIds.add(rs.getString("CSM_MAP_ID"));
				}
			}	
		}
		catch (SQLException e)
		{
			logger.error("Exception Occured during "+ "Getting the getCsmMappingsIds" ,e);		
			}
		finally{
			ADSConnectionPool.release(rs, cstm, con);
		}
		
		return csmMapIds ;
	}

	/**
	 * Retrieves and formats csm mappings details of the project.
	 * 
	 * @param csmMappingSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param csmMapIds the List<String>
	 * 
	 * @return csmMappingSheet the Sheet
	 */
	public Sheet getCsmMappingsDetailsToExport(Sheet csmMappingSheet, CellStyle headerStyle, List<String> csmMapIds) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Parallel to databaseColumnNames: header i is filled from column i. The loops run to the
		// header length, so both arrays must keep the same length and order.
		String[] csmMappingHeaders = { "CODE_MAPPING_CATEGORY", "CODE_MAPPING_NAME", "SOURCE_SYSTEM/ENVIRONMENT",
				"SOURCE_CATEGORY", "SOURCE_CODESET", "SOURCE_CODESET_VERSION", "SOURCE_CODE_DESCRIPTION",
				"SOURCE_CODE_NAME", "SOURCE_CODE_VALUE", "TARGET_CODE_NAME", "TARGET_CODE_VALUE",
				"TARGET_CODE_DESCRIPTION", "TARGET_CODESET", "TARGET_CODESET_VERSION", "TARGET_CATEGORY",
				"TARGET_SYSTEM/ENVIRONMENT", "CREATED_BY", "CREATED_DATE", "MODIFIED_BY", "MODIFIED_DATE" };
		String[] databaseColumnNames = { "CSM_MAP_CAT_NAME", "CSM_MAP_NAME", "SRC_SYS_NAME", "SRC_CAT_NAME",
				"SRC_CODESET_NAME", "SRC_CODESET_VER", "SRC_CODE_DESC", "SRC_CODE_NAME", "SRC_CODE_VALUE",
				"TGT_CODE_NAME", "TGT_CODE_VALUE", "TGT_CODE_DESC", "TGT_CODESET_NAME", "TGT_CODESET_VER",
				"TGT_CAT_NAME", "TGT_SYS_NAME", "CSM_MAP_CREATEDBY", "CSM_MAP_CREATED_DATE", "CSM_MAP_MODIFIEDBY",
				"CSM_MAP_MODIFIED_DATE" };
		/* CSM Mapping sheet */

		try {
			con = ADSConnectionPool.getConnection();
			String csmQuery = "";

			// The list must not be null; a null list throws here, before the header is written,
			// and is only logged. For three ids this builds " ?,?,? ", which later replaces
			// %CSMMAPIDS% in the stored query.
			if (!csmMapIds.isEmpty()) {
				// one bind placeholder per mapping id
				csmQuery = " " + StringUtils.join(Collections.nCopies(csmMapIds.size(), "?").iterator(), ",") + " ";
			}
			int lastRowNum = 0;
			Row row = csmMappingSheet.createRow(lastRowNum);
			for (int i = 0; i < csmMappingHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(csmMappingHeaders[i]);
				// Widths are measured while only the header row exists, so they fit the header
				// text, not the data rows added later.
				csmMappingSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			// With no ids no query runs, so the sheet holds just the header row and csmQuery is
			// never used.
			if (csmMapIds.size() > 0) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectcsmmappingdetailstoexport")
								.replace("%CSMMAPIDS%", csmQuery));
				// JDBC parameters are 1-based, so id i binds to position i + 1 and keeps the list
				// order.
				for (int i = 0; i < csmMapIds.size(); i++) {
					pstm.setString(i + 1, csmMapIds.get(i));
				}
				rs = pstm.executeQuery();
				while (rs.next()) {
					lastRowNum++;
					row = csmMappingSheet.createRow(lastRowNum);
					for (int cellInd = 0; cellInd < csmMappingHeaders.length; cellInd++) {
						Cell cell = row.createCell(cellInd);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getCsmMappingsDetailsToExport", e);
		} finally {
			// Runs after success or any failure, so the statement, result set and connection go
			// back to the pool. Any of them may still be null when an early step failed.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return csmMappingSheet;
	}

	/**
	 * Retrieves and formats target details of the project.
	 * 
	 * @param targetTablesDeatilsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param tgtTabStyle the CellStyle
	 * 
	 * @return targetTablesDeatilsSheet the Sheet
	 */
	public Sheet getTargetTablesDetailsToExport(Sheet targetTablesDeatilsSheet, CellStyle headerStyle, String mapId,
			CellStyle tgtTabStyle) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String[] tgtTableHeaders = { "TGT_TABLE_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_SYSTEM_NAME" };
		String[] databaseColumnNames = { "tgt_table_name", "tgt_system_environment_name", "tgt_system_name" };
		/* Target tables details Sheet */

		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			Row row = targetTablesDeatilsSheet.createRow(lastRowNum);

			for (int i = 0; i < tgtTableHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(tgtTableHeaders[i]);
				targetTablesDeatilsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selecttargettablestoexport"));
			// mapId must parse as an int. A null or non-numeric id throws NumberFormatException,
			// which is caught, leaving only the header row.
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = targetTablesDeatilsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < tgtTableHeaders.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					// Only the first column, the table name, gets the table style.
					if (cellInd == 0) {
						cell.setCellStyle(tgtTabStyle);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getTaegetTablesDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return targetTablesDeatilsSheet;
	}

	/**
	 * Retrieves and formats source details of the project.
	 * 
	 * @param sourceTablesDeatilsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param srcTabStyle the CellStyle
	 * 
	 * @return sourceTablesDeatilsSheet the Sheet
	 */
	public Sheet getSourceTablesDetailsToExport(Sheet sourceTablesDeatilsSheet, CellStyle headerStyle, String mapId,
			CellStyle srcTabStyle) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String[] srcTablesHeaders = { "SRC_TABLE_NAME", "SRC_SYSTEM_ENVIRONMENT_NAME", "SRC_SYSTEM_NAME" };
		String[] databaseColumnNames = { "src_table_name", "src_system_environment_name", "src_system_name" };
		/* Source tables details Sheet */

		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			Row row = sourceTablesDeatilsSheet.createRow(lastRowNum);

			for (int i = 0; i < srcTablesHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(srcTablesHeaders[i]);
				sourceTablesDeatilsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectsourcetablestoexport"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = sourceTablesDeatilsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < srcTablesHeaders.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					if (cellInd == 0) {
						cell.setCellStyle(srcTabStyle);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getSourceTablesDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sourceTablesDeatilsSheet;
	}

	/**
	 * Retrieves and formats business Rule details of the project.
	 * 
	 * @param businessRuleDeatilsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param tgtColStyle the CellStyle
	 * 
	 * @param srcColStyle the CellStyle
	 * 
	 * @return businessRuleDeatilsSheet the Sheet
	 */
	public Sheet getBusinessRuleDetailsToExport(Sheet businessRuleDeatilsSheet, CellStyle headerStyle, String mapId,
			CellStyle tgtColStyle, CellStyle srcColStyle) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String[] businessRuleHeaders = { "TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME",
				"TGT_COLUMN_NAME", "BUSINESS_RULE", "SRC_COLUMN_NAME", "SRC_TABLE_NAME", "SRC_SYSTEM_ENVIRONMENT_NAME",
				"SRC_SYSTEM_NAME" };
		String[] databaseColumnNames = { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
				"tgt_column_name", "business_rule", "src_column_name", "src_table_name",
				"src_system_environment_name", "src_system_name" };
		/* Business rule details Sheet */

		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			Row row = businessRuleDeatilsSheet.createRow(lastRowNum);

			for (int i = 0; i < businessRuleHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(businessRuleHeaders[i]);
				businessRuleDeatilsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectbusinessruledtlstoexport"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = businessRuleDeatilsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < businessRuleHeaders.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					// The style indices follow the header order: 3 is TGT_COLUMN_NAME, and 4 and 5
					// are BUSINESS_RULE and SRC_COLUMN_NAME. Reordering the headers means updating
					// these indices.
					if (cellInd == 3) {
						cell.setCellStyle(tgtColStyle);
					}
					if (cellInd == 4 || cellInd == 5) {
						cell.setCellStyle(srcColStyle);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessRuleDeatilsSheet;

	}
	
	/**
	 * Retrieves and formats lookup details of the project.
	 * 
	 * @param lookupDeatilsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param tgtColStyle the CellStyle
	 * 
	 * @param lookupColStyle the CellStyle
	 * 
	 * @return lookupDeatilsSheet the Sheet
	 */
	public Sheet getLookupDetailsToExport(Sheet lookupDeatilsSheet, CellStyle headerStyle, String mapId,
			CellStyle tgtColStyle,CellStyle lookupColStyle) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String[] lookupHeaders = { "TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME",
				"TGT_COLUMN_NAME", "LOOKUP_REFERENCE_COLUMN", "LOOKUP_ON","TRANS_LOOKUP_CONDITION",
				"SRC_COLUMN_NAME", "SRC_TABLE_NAME","SRC_SYSTEM_ENVIRONMENT_NAME",
				"SRC_SYSTEM_NAME" };
		String[] databaseColumnNames = { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
				"tgt_column_name", "lookup_column", "lookup_on","trnsf_lookup_condition", "src_column_name", 
				"src_table_name", "src_system_environment_name", "src_system_name" };
		/* Lookup details Sheet */

		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			Row row = lookupDeatilsSheet.createRow(lastRowNum);

			for (int i = 0; i < lookupHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(lookupHeaders[i]);
				lookupDeatilsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectlookupdtlstoexport"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = lookupDeatilsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < lookupHeaders.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					if (cellInd == 3) {
						cell.setCellStyle(tgtColStyle);
					}
					// Index 3 is the target column. Indices 4 to 6 are the three lookup columns:
					// reference column, lookup-on and condition.
					if (cellInd == 4 || cellInd == 5 || cellInd == 6) {
						cell.setCellStyle(lookupColStyle);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return lookupDeatilsSheet;

	}
	
	/**
	 * Retrieves and formats possible truncations details of the project.
	 * 
	 * @param possibleTruncationsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param tgtColStyle the CellStyle
	 * 
	 * @param srcColStyle the CellStyle
	 * 
	 * @return possibleTruncationsSheet the Sheet
	 */
	public Sheet getPossibleTruncationDeatilsToExport(Sheet possibleTruncationsSheet, CellStyle headerStyle, String mapId,
			CellStyle tgtColStyle, CellStyle srcColStyle) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String[] truncationsHeaders = { "TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME",
				"TGT_COLUMN_NAME", "TGT_COLUMN_LENGTH", "SRC_COLUMN_LENGTH","SRC_COLUMN_NAME", "SRC_TABLE_NAME", 
				"SRC_SYSTEM_ENVIRONMENT_NAME","SRC_SYSTEM_NAME" };
		String[] databaseColumnNames = { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
				"tgt_column_name", "tgt_col_length", "src_col_length","src_column_name", "src_table_name", 
				"src_system_environment_name", "src_system_name" };
		/* Possible truncations details Sheet */

		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			Row row = possibleTruncationsSheet.createRow(lastRowNum);

			for (int i = 0; i < truncationsHeaders.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(truncationsHeaders[i]);
				possibleTruncationsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selecttrunctaionstoexport"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = possibleTruncationsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < truncationsHeaders.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(databaseColumnNames[cellInd]));
					// Indices 3 and 4 are the target column name and length, and 5 and 6 are the
					// source length and name. This keeps each side's length next to its name.
					if (cellInd == 3 || cellInd == 4) {
						cell.setCellStyle(tgtColStyle);
					}
					if (cellInd == 5 || cellInd == 6) {
						cell.setCellStyle(srcColStyle);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return possibleTruncationsSheet;

	}
	
	/**
	 * Retrieves and formats mmgrid details of the project.
	 * 
	 * @param orphanSourceorTargetDetailsSheet the Sheet
	 * 
	 * @param headerStyle the CellStyle
	 * 
	 * @param mapId the String
	 * 
	 * @param orphanSrcTgtFlag the String
	 * 
	 * @param mmGridHeaderIds the String
	 * 
	 * @param mmGridColumnHeaderNamesMap the HashMap
	 * 
	 * @param mmGridColumnsDBUtilNamesMap the HashMap
	 * 
	 * @return orphanSourceorTargetDetailsSheet the Sheet
	 */
	public Sheet getMMGridOrphanSourceOrTargetStatisticsToExport(Sheet orphanSourceorTargetDetailsSheet, CellStyle headerStyle, String mapId,
			String orphanSrcTgtFlag, String mmGridHeaderIds,HashMap<String, String> mmGridColumnHeaderNamesMap,
			HashMap<String, String> mmGridColumnsDBUtilNamesMap) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		/* Orphan sources or targets details Sheet */
		try {
			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;
			// Column order follows the comma-separated ids. Each id is trimmed and must be a key
			// in both maps: the header map gives the header text and the other map gives the
			// result column to read. An empty string yields one column with the id "".
			String[] actualMMGridHeaderIds = mmGridHeaderIds.split(","); 
			Row row = orphanSourceorTargetDetailsSheet.createRow(lastRowNum);
			for (int i = 0; i < actualMMGridHeaderIds.length; i++) {
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(mmGridColumnHeaderNamesMap.get(actualMMGridHeaderIds[i].trim()));
				orphanSourceorTargetDetailsSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}

			// The flag is compared ignoring case. Any value other than "orphanSources" selects the
			// orphan-targets query. A null flag throws, which is caught and logged, leaving only
			// the header row.
			if(orphanSrcTgtFlag.equalsIgnoreCase("orphanSources")){
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectorphansourcestoexport"));	
			}else{
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectorphantargetstoexport"));
			}
					
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				lastRowNum++;
				row = orphanSourceorTargetDetailsSheet.createRow(lastRowNum);
				for (int cellInd = 0; cellInd < actualMMGridHeaderIds.length; cellInd++) {
					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					// The same trimmed id that picked the header picks the result column, so
					// header and data stay aligned even if the maps list keys in another order.
					cell.setCellValue(rs.getString(mmGridColumnsDBUtilNamesMap.get(actualMMGridHeaderIds[cellInd].trim())));
				}
			}
		

		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getMMGridOrphanSourceOrTargetStatisticsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return orphanSourceorTargetDetailsSheet;

	}

	/**
	 * Retrieves the ETL tool of a project.
	 *
	 * @param projId the String value
	 * 
	 * @return String etlName the String value
	 */
	public String getProjectETLTool(String projId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String etlName = "";
		try {
			con = ADSConnectionPool.getConnection();
			// Returns "" when no project matches. If several rows match, the last one read wins. A
			// NULL ETL_TOOL is returned as null. Only SQLException is caught here.
			pstm = con.prepareStatement("SELECT ETL_TOOL FROM PROJECT WHERE PROJ_ID = ?");
			pstm.setString(1, projId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				etlName = rs.getString("ETL_TOOL");

			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting  getProjectETLTool", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return etlName;
	}

	/**
	 * Retrieves release view for a particular mapping.
	 *
	 * @param mid the String
	 * 
	 * @return JSONObject jsonObj the JSONObject
	 */
	public JSONObject getReleaseView(String mid) {
		CommonDao commonDao = new CommonDao();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		LinkedHashMap<String, String> releaseDataMap = new LinkedHashMap<>();
		// This object is built from the still empty map. It is returned as is when anything fails
		// before the rebuild below.
		JSONObject jsonObj = new JSONObject(releaseDataMap);
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getreleaseview"));
			pstm.setString(1, mid);
			rs = pstm.executeQuery();

			// Only the first result row is used.
			if (rs.next()) {
				releaseDataMap.put("Release", rs.getString("R_NAME"));
				releaseDataMap.put("Project", rs.getString("P_NAME"));
				releaseDataMap.put("Status", rs.getString("MS_NAME"));
				// A missing owner becomes "" rather than a JSON null.
				releaseDataMap.put("Owner", (rs.getString("MO_OWNER") == null) ? "" : rs.getString("MO_OWNER"));
				releaseDataMap.put("From", rs.getString("E_FROMNAME"));
				releaseDataMap.put("To", rs.getString("E_TONAME"));
				// Only the text before the first space of the stored date is kept, and the
				// separate time column is appended after one space. For a value "D T" and time
				// "H", the entry is "D H". A null date throws, so the empty object is returned.
				releaseDataMap.put("Live Date", rs.getString("MO_LIVEDATE").split(" ")[0] + " " + rs.getString("mo_livetime"));
				releaseDataMap.put("Migration Date", rs.getString("MO_MDATE").split(" ")[0] + " " + rs.getString("mo_mtime"));
				releaseDataMap.put("Created By", rs.getString("created_by"));
				releaseDataMap.put("Created Date", commonDao.getFormatedDate(rs.getString("history_min_date")));
				releaseDataMap.put("Last Modified By", rs.getString("modified_by"));
				releaseDataMap.put("Last Modified Date", commonDao.getFormatedDate(rs.getString("history_max_date")));
				// Both user-name lookups use the raw ids read above. The two UserName keys exist
				// only when a row was found.
				String createdByUserName = LoginDao.getUserNameById(rs.getString("created_by"));
				String lastModifiedByUserName = LoginDao.getUserNameById(rs.getString("modified_by"));
				releaseDataMap.put("Created By UserName", createdByUserName);
				releaseDataMap.put("Last Modified By UserName", lastModifiedByUserName);	
			}else{
				// With no row, the same twelve keys are present with empty values, in the same
				// insertion order, so readers of the JSON see a stable key set. The two UserName
				// keys are not added.
				releaseDataMap.put("Release", "");
				releaseDataMap.put("Project", "");
				releaseDataMap.put("Status", "");
				releaseDataMap.put("Owner", "");
				releaseDataMap.put("From", "");
				releaseDataMap.put("To", "");
				releaseDataMap.put("Live Date", "");
				releaseDataMap.put("Migration Date","");
				releaseDataMap.put("Created By", "");
				releaseDataMap.put("Created Date", "");
				releaseDataMap.put("Last Modified By", "");
				releaseDataMap.put("Last Modified Date", "");
			}
			// JSONObject copies the map, so it is built again once the map is filled
			jsonObj = new JSONObject(releaseDataMap);

		} catch (Exception sqlException) {
			logger.error("Exception Occured during Getting  getReleaseView", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return jsonObj;
	}

	public boolean isMappingsAvailableInSubject(int projectId, int subjectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isMappingsAvailable = false;
		try {
			con = ADSConnectionPool.getConnection();
			String queryKey;
			int id;
			// A subjectId of -1 looks up mappings by project instead of by subject.
			if (subjectId == -1) {
				queryKey = "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbyprojid";
				id = projectId;
			} else {
				queryKey = "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubid";
				id = subjectId;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery(queryKey));
			pstm.setInt(1, id);
			rs = pstm.executeQuery();
			// One row is enough to answer true. Query errors are logged and also give false.
			if (rs.next()) {
				isMappingsAvailable = true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isMappingsAvailable;
	}

	public boolean isMappingsAvailableInProject(int projectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isMappingsAvailable = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbyprojid"));
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				isMappingsAvailable = true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isMappingsAvailable;
	}

	public RequestStatus addMappingDocuments(int systemId, List<Document> documents){
		RequestStatus reqStatus=new RequestStatus<>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			ADSConnectionPool.release(pstm);
			StringBuilder builder=new StringBuilder();
			IDGenerator.getInstance();
			String mapDocId = builder
					.append(IDGenerator.getNextKey("MappingDocument")).append("").toString();
			// Documents in one call get consecutive ids counting up from this key. For example, a
			// key of 500 with three documents gives ids 500, 501 and 502.
			int docId = Integer.parseInt(mapDocId);

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues"));
			for (Document document : documents) {
				
				// The timestamp is taken once per document and written as both the created and the
				// last-modified time. The creator is likewise written as both created-by and
				// last-modified-by.
				Timestamp timeStamp = CommonDao.getDateTime();
				int pos = 0;
				final String approvalReqdFlag=document.isApprovalRequired()? "Y":"N";
				
				// These bindings must follow the placeholder order of the instmapdocsvalues query,
				// sixteen in all. Reordering them shifts every value into the wrong column.
				pstm.setString(++pos, document.getDocumentName());
				pstm.setString(++pos, document.getDocumentType());
				pstm.setString(++pos, document.getDocumentIntendedPurpose());
				pstm.setString(++pos, document.getDocumentOwner());
				pstm.setInt(++pos, systemId);
				pstm.setInt(++pos, docId);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, document.getAuditHistory().getCreatedBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, document.getAuditHistory().getCreatedBy());
				pstm.setString(++pos, document.getDocumentObject());
				pstm.setString(++pos, approvalReqdFlag);
				pstm.setString(++pos, document.getDocumentApprovedBy());
				// The approved date must be set on every document. A null date throws before the
				// batch runs, and since that is not an SQLException it leaves the method instead
				// of producing a failure status.
				final Timestamp timestamp = new Timestamp(document.getDocumentApprovedDate().getTime());
				pstm.setTimestamp(++pos, timestamp);				
				pstm.setString(++pos, document.getDocumentStatus());
				pstm.setString(++pos, document.getDocumentLink());
				pstm.addBatch();
				docId++;
			}
			final int[] executeBatch = pstm.executeBatch();
			// The array has one entry per batched document. An empty list adds nothing to the
			// batch, so the length is zero and the status reports failure.
			if (executeBatch.length > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Document Added Sucessfully");
			} else {
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		}catch(SQLException sqlException) {
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				logger.error("Exception Occured during Method addMappingDocuments ",sqlException);
			} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
		
	}
	/*
	 * Checks in the db whether a mapping document with this name already exists for the mapping.
	 * If the request status is false then the mapping document name already exists.
	 */
	
	public RequestStatus isMappingDocumentExist(int mapId, String docName,int mapDocId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus reqStatus=new RequestStatus<>();
		
		try {
			con = ADSConnectionPool.getConnection();
			// A positive mapDocId selects the three-parameter query, which also takes the
			// document's own id. Zero or a negative value checks the name against the mapping
			// only.
			if(mapDocId >0){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mappingmanager.dao.mappingspecdao.slctmapdocnamebymapid"));
				pstm.setString(1, docName);
				pstm.setInt(2, mapId);
				pstm.setInt(3, mapDocId);
			}
			else{
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid"));
				pstm.setString(1, docName);
				pstm.setInt(2, mapId);
			}
			
			rs = pstm.executeQuery();
			// Any returned row counts as a duplicate. It leaves request success false with status
			// 500.
			if (rs.next()) {
				reqStatus.setStatusNumber(500);
				reqStatus.setStatusMessage("mapDocName is already existed " + docName);
			} else {
				reqStatus.setRequestSuccess(true);
				
			}
		} catch (Exception e) {
			// On an error, request success stays false but no status number is set. This is how it
			// differs from the duplicate case.
			logger.error(e.getMessage(), e);
			reqStatus.setStatusMessage(e.getMessage());
			return reqStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * returns the document object
	 * @param nodeId
	 * @param documentName
	 * @return return the document object
	 * @throws DAOException if the query fails this exception gets raised
	 */
	public Document getDocument(final int nodeId, final String documentName) throws DAOException{
		
		PreparedStatement pstm = null;
		Connection con = null;
		Document document = null;
		ResultSet result = null;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mappingmanager.dao.mappingspecdao.getmapdocument"));
			pstm.setInt(1, nodeId);
			pstm.setString(2, documentName);
			result = pstm.executeQuery();
			final String docExtensions = "docx,xlsx,txt,pdf,csv,xls,doc,html,ppt";
			final List docExtList = Arrays.asList(docExtensions.split(","));
			// Only the first matching row is read. When no row matches, the method returns null
			// rather than an empty document.
			if (result.next()) {
				String mapDocName = result.getString("MAP_DOC_NAME");
				String mapDocType = result.getString("MAP_DOC_TYPE");
				String mapDocIntededUseDescr = result.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner = result.getString("MAP_DOC_OWNER");
				int mapDocId = result.getInt("MAP_DOC_ID");
				Date createdDateTime = result.getTimestamp("CREATED_DATE_TIME");
				String lastModifiedBy = result.getString("LAST_MODIFIED_BY");
				Date lastModifiedDatetime = result.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdBy = result.getString("CREATED_BY");
				String attachDoc = result.getString("MAP_DOC_OBJECT");
				String approvalFlag = result.getString("APPROVAL_REQD_FLAG");
				String mapApprovBy = result.getString("APPROVED_BY");
				Date mapApprovDate = result.getTimestamp("APROVAL_DATETIME");
				String mapDocumentStatus = result.getString("DOCUMENT_STATUS");
				String mapDocLink = result.getString("OBJECT_DOC_LINK");
				// The match is case-sensitive and uses the list above. For example, "pdf" is kept,
				// while "PDF" or "zip" becomes "other".
				if (!docExtList.contains(mapDocType)) {
					mapDocType = "other";
				}

				document = new Document();
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(createdBy);
				auditHistory.setLastModifiedBy(lastModifiedBy);
				auditHistory.setCreatedDate(createdDateTime);
				auditHistory.setLastModifiedDate(lastModifiedDatetime);

				document.setDocumentId(mapDocId);
				document.setDocumentName(mapDocName);
				document.setDocumentType(mapDocType);
				document.setDocumentIntendedPurpose(mapDocIntededUseDescr);
				document.setDocumentOwner(mapDocOwner);
				document.setAuditHistory(auditHistory);
				document.setDocumentApprovedBy(mapApprovBy);
				document.setApprovalRequired(ApplicationUtil.parseBoolean(approvalFlag));
				document.setDocumentStatus(mapDocumentStatus);
				document.setDocumentObject(attachDoc);
				document.setFilePathType(APIConstants.FilePathType.RELATIVE);
				document.setDocumentApprovedDate(mapApprovDate);
				document.setDocumentLink(mapDocLink);
			}
		} catch (SQLException sqlException) {
			throw new DAOException(
					"unable to retrieve getting document for mapping "+ nodeId +" Exception in Method : getAllMapDocs" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(result, pstm, con);
		}
		
		return document;
	}
	/**
	 * deletes the mapping document.
	 * @param nodeId which is mapping id
	 * @param documentName 
	 * @return returns requestStatus based true/false
	 */
	public RequestStatus deleteMappingDocument(final int nodeId, final String documentName) {

		PreparedStatement pstm = null;
		Connection con = null;

		try {
			con = ADSConnectionPool.getConnection();
			// An empty name switches to the query keyed by mapping id alone. A null name is not
			// equal to "", so it takes the by-name branch.
			if (!"".equalsIgnoreCase(documentName)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.mappingmanager.dao.mappingspecdao.deletemapdocbyname"));

				pstm.setInt(1, nodeId);
				pstm.setString(2, documentName);
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.mappingmanager.dao.mappingspecdao.deletemapdocbymapid"));

				pstm.setInt(1, nodeId);
			}

			int count = pstm.executeUpdate();
			// Zero affected rows is reported as an invalid name or map id, not as an error.
			if (count > 0) {
				
				return new RequestStatus<>(true,"doucuments deleted Successfully");
			}
			
		} catch (SQLException sqlException) {
			return new RequestStatus<>(false,sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		return new RequestStatus<>(false,"document name or map id not valid");

	}
	
	
	public RequestStatus updateMappingDocument(final Document document) {
		
		Connection con = null;
		PreparedStatement pstm = null;
		final Timestamp timeStamp=CommonDao.getDateTime();
		try{
			int pos=0;
			con=ADSConnectionPool.getConnection();
			// The bindings below follow this column order, and the thirteenth placeholder is
			// MAP_DOC_ID. Only that one document's row is changed.
			pstm=con.prepareStatement("update MAPPING_DOCUMENTS set MAP_DOC_NAME =?,MAP_DOC_TYPE =?, MAP_DOC_INTEDED_USE_DESCR =?, MAP_DOC_OWNER =?, LAST_MODIFIED_BY =?,  LAST_MODIFIED_DATE_TIME = ?, MAP_DOC_OBJECT=?, APPROVED_BY = ?, APPROVAL_REQD_FLAG=?, DOCUMENT_STATUS =?, APROVAL_DATETIME =?,OBJECT_DOC_LINK=? where MAP_DOC_ID=? ");
			pstm.setString(++pos, document.getDocumentName());
			pstm.setString(++pos, document.getDocumentType());
			pstm.setString(++pos, document.getDocumentIntendedPurpose());
			pstm.setString(++pos, document.getDocumentOwner());
			pstm.setString(++pos, document.getAuditHistory().getLastModifiedBy());
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, document.getDocumentObject());
			pstm.setString(++pos, document.getDocumentApprovedBy());
			pstm.setString(++pos, document.isApprovalRequired()?"Y":"N");
			pstm.setString(++pos, document.getDocumentStatus());
			// The approved date must be non-null here as well, for the same reason as when adding.
			final Timestamp timestamp = new Timestamp(document.getDocumentApprovedDate().getTime());			
			pstm.setTimestamp(++pos, timestamp);
			pstm.setString(++pos, document.getDocumentLink());
			pstm.setInt(++pos, document.getDocumentId());
			int i = pstm.executeUpdate();
			if (i > 0) {
				return new RequestStatus<>(true, "Mapping document Updated successfully");
			} 
				return new RequestStatus<>(false, "Mapping document Updated failed");
				
			}
	
			
		catch(SQLException sqlException){
			// A logged SQLException falls through to the failure status below.
			logger.error("Exception Occured during Updating Mapping Doc in method updateMappingDocument ",sqlException);
		}
		finally{
			ADSConnectionPool.release(null,  pstm,con);
		}
		return new RequestStatus<>(false, "Mapping document Updated failed");
	}

	/**
	 * Paged mapping-list lookup: builds the data and count queries, binds their
	 * parameters according to the request and search criteria, maps result rows to
	 * MappingVo objects, sorts them and attaches workflow statuses.
	 */
	public List<MappingVo> getAllMapsWithPaging(Map<String, Object> request, Optional<Map<String, String>> searchCriteria)
			throws DaoException {

		List<MappingVo> maplist = new ArrayList<>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		PreparedStatement pstmCount = null;

		try {
			con = ADSConnectionPool.getConnection();
			// Two counters because the count query has no sort-column placeholder, so the same
			// logical parameter sits at different indexes in the two statements.
			int pos = 0, posCount = 0;
			String projectId = String.valueOf(request.get("projId"));
			int totalCount = ApplicationUtil.parseInt(request.get("totalCount"));
			boolean pstmFlag = true;
			// A present sortOn switches every filter field to its placeholder value below, so a
			// sorting request lists without filters. When searchCriteria is not null it must hold
			// a value, since get() on an empty Optional throws.
			boolean searchCriteriaFlag = searchCriteria != null && !searchCriteria.get().isEmpty()
					&& searchCriteria.get().containsKey("sortOn");
			// Bound in place of any filter field that is absent or empty.
			String defaultSearchParam = "@";
			// True when none of the four filter fields has a value; it drives the 1/-1 flag bound
			// before the filter values.
			boolean isSearchFieldsEmpty = searchCriteria == null
					|| (!searchCriteria.get().containsKey("subHierarchy")
							|| searchCriteria.get().get("subHierarchy").isEmpty())
							&& (!searchCriteria.get().containsKey("mapName")
									|| searchCriteria.get().get("mapName").isEmpty())
							&& (!searchCriteria.get().containsKey("lockedDate")
									|| searchCriteria.get().get("lockedDate").isEmpty())
							&& (!searchCriteria.get().containsKey("mappingState")
									|| searchCriteria.get().get("mappingState").isEmpty());
			String query;
			String countQuery;

			// Three query pairs. isProClicked "false" uses the subject query. isProClicked "true"
			// without subjectId uses the project query. Every other case uses the query whose sort
			// column is bound last, marked by pstmFlag false.
			if (null != request.get("subjectId") || !"true".equalsIgnoreCase(String.valueOf(request.get("isProClicked")))) {
				if ("false".equalsIgnoreCase(String.valueOf(request.get("isProClicked")))) {
					query = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalsewithpaging");
					countQuery = QueryReader.getDBQuery(
							"com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalsewithpagingcount");
				} else {
					pstmFlag = false;
					query = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelsewithpaging");
					countQuery = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelsewithpagingcount");
				}
			} else {
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstruewithpaging");
				countQuery = QueryReader.getDBQuery(
						"com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstruewithpagingcount");

			}

			// Every setter below must follow the placeholder order in the loaded SQL. Adding a
			// placeholder means shifting every later index in both statements.
			pstm = con.prepareStatement(query);
			pstmCount = con.prepareStatement(countQuery);
			
			pstm.setString(++pos, projectId);
			pstmCount.setString(++posCount, projectId);
		        
			// The sort column is the second placeholder only for non-Oracle layouts with pstmFlag
			// true; otherwise it is bound after the filters. Column 3 is the default when no
			// sortOn is given.
			if (pstmFlag && !isOracle) {
				pstm.setInt(++pos, searchCriteriaFlag ? Integer.parseInt(searchCriteria.get().get("sortOn")) : 3);
			}

			pstm.setString(++pos, projectId);
			pstmCount.setString(++posCount, projectId);

			if (null != request.get("subjectId") || !"true".equalsIgnoreCase(String.valueOf(request.get("isProClicked")))) {
				// String.valueOf turns a missing subjectId into the text "null", hence the string
				// check; missing, blank or "null" values all become -1.
				String subjectId = String.valueOf(request.get("subjectId"));
				if (subjectId == null || subjectId.trim().isEmpty() || "null".equalsIgnoreCase(subjectId)) {
					subjectId = "-1";
				}
				if ("false".equalsIgnoreCase(String.valueOf(request.get("isProClicked")))) {

					pstm.setString(++pos, subjectId);
					pstm.setString(++pos, "Active");
					pstmCount.setString(++posCount, subjectId);
					pstmCount.setString(++posCount, "Active");


					if (searchCriteriaFlag) {

						// With sortOn present the filter flag is forced to 1 and every field to
						// "@", whatever filter values the caller sent.
						pstm.setInt(++pos, 1);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstmCount.setString(++posCount, "1");
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
					} else {
						// Flag 1 means no filter field has a value and -1 means at least one does;
						// the count statement below takes its flag only from whether
						// searchCriteria is null.
						pstm.setInt(++pos, searchCriteria == null || isSearchFieldsEmpty ? 1 : -1);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("subHierarchy")
										&& !searchCriteria.get().get("subHierarchy").isEmpty()
												? searchCriteria.get().get("subHierarchy")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mapName")
										&& !searchCriteria.get().get("mapName").isEmpty()
												? searchCriteria.get().get("mapName")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("lockedDate")
										&& !searchCriteria.get().get("lockedDate").isEmpty()
												? searchCriteria.get().get("lockedDate")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mappingState")
										&& !searchCriteria.get().get("mappingState").isEmpty()
												? searchCriteria.get().get("mappingState")
												: defaultSearchParam);
						pstmCount.setInt(++posCount, searchCriteria == null ? 1 : -1);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("subHierarchy")
										&& !searchCriteria.get().get("subHierarchy").isEmpty()
												? searchCriteria.get().get("subHierarchy")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mapName")
										&& !searchCriteria.get().get("mapName").isEmpty()
												? searchCriteria.get().get("mapName")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("lockedDate")
										&& !searchCriteria.get().get("lockedDate").isEmpty()
												? searchCriteria.get().get("lockedDate")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mappingState")
										&& !searchCriteria.get().get("mappingState").isEmpty()
												? searchCriteria.get().get("mappingState")
												: defaultSearchParam);
					}


				} else {
					pstm.setString(++pos, "Active");
					pstmCount.setString(++posCount, "Active");


					// The subject id position differs by database: Oracle binds it before the
					// filter block, the other layout after it.
					if (isOracle) {
						pstm.setString(++pos, subjectId);
						pstmCount.setString(++posCount, subjectId);
					
					}

					if (searchCriteriaFlag) {

						pstm.setInt(++pos, 1);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstm.setString(++pos, defaultSearchParam);
						pstmCount.setInt(++posCount, 1);
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
						pstmCount.setString(++posCount, defaultSearchParam);
					} else {
						pstm.setInt(++pos, searchCriteria == null || isSearchFieldsEmpty ? 1 : -1);

						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("subHierarchy")
										&& !searchCriteria.get().get("subHierarchy").isEmpty()
												? searchCriteria.get().get("subHierarchy")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mapName")
										&& !searchCriteria.get().get("mapName").isEmpty()
												? searchCriteria.get().get("mapName")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("lockedDate")
										&& !searchCriteria.get().get("lockedDate").isEmpty()
												? searchCriteria.get().get("lockedDate")
												: defaultSearchParam);
						pstm.setString(++pos,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mappingState")
										&& !searchCriteria.get().get("mappingState").isEmpty()
												? searchCriteria.get().get("mappingState")
												: defaultSearchParam);
						pstmCount.setInt(++posCount, searchCriteria == null ? 1 : -1);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("subHierarchy")
										&& !searchCriteria.get().get("subHierarchy").isEmpty()
												? searchCriteria.get().get("subHierarchy")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mapName")
										&& !searchCriteria.get().get("mapName").isEmpty()
												? searchCriteria.get().get("mapName")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("lockedDate")
										&& !searchCriteria.get().get("lockedDate").isEmpty()
												? searchCriteria.get().get("lockedDate")
												: defaultSearchParam);
						pstmCount.setString(++posCount,
								searchCriteria != null && !searchCriteria.get().isEmpty()
										&& searchCriteria.get().containsKey("mappingState")
										&& !searchCriteria.get().get("mappingState").isEmpty()
												? searchCriteria.get().get("mappingState")
												: defaultSearchParam);
					}
					
					// Non-Oracle layout: the subject id is the last filter placeholder of this
					// query.
					if (!isOracle) {
						pstm.setString(++pos, subjectId);
						pstmCount.setString(++posCount, subjectId);					
					}

				}
			} else {
				pstm.setString(++pos, "Active");
				pstmCount.setString(++posCount, "Active");

				if (searchCriteriaFlag) {

					pstm.setInt(++pos, 1);
					pstm.setString(++pos, defaultSearchParam);
					pstm.setString(++pos, defaultSearchParam);
					pstm.setString(++pos, defaultSearchParam);
					pstm.setString(++pos, defaultSearchParam);
					pstmCount.setString(++posCount, "1");
					pstmCount.setString(++posCount, defaultSearchParam);
					pstmCount.setString(++posCount, defaultSearchParam);
					pstmCount.setString(++posCount, defaultSearchParam);
					pstmCount.setString(++posCount, defaultSearchParam);
				} else {
					pstm.setInt(++pos, searchCriteria == null || isSearchFieldsEmpty ? 1 : -1);
					pstm.setString(++pos,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("subHierarchy")
									&& !searchCriteria.get().get("subHierarchy").isEmpty()
											? searchCriteria.get().get("subHierarchy")
											: defaultSearchParam);
					pstm.setString(++pos,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("mapName")
									&& !searchCriteria.get().get("mapName").isEmpty()
											? searchCriteria.get().get("mapName")
											: defaultSearchParam);
					pstm.setString(++pos,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("lockedDate")
									&& !searchCriteria.get().get("lockedDate").isEmpty()
											? searchCriteria.get().get("lockedDate")
											: defaultSearchParam);
					pstm.setString(++pos,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("mappingState")
									&& !searchCriteria.get().get("mappingState").isEmpty()
											? searchCriteria.get().get("mappingState")
											: defaultSearchParam);
					pstmCount.setInt(++posCount, searchCriteria == null ? 1 : -1);
					pstmCount.setString(++posCount,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("subHierarchy")
									&& !searchCriteria.get().get("subHierarchy").isEmpty()
											? searchCriteria.get().get("subHierarchy")
											: defaultSearchParam);
					pstmCount.setString(++posCount,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("mapName")
									&& !searchCriteria.get().get("mapName").isEmpty()
											? searchCriteria.get().get("mapName")
											: defaultSearchParam);
					pstmCount.setString(++posCount,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("lockedDate")
									&& !searchCriteria.get().get("lockedDate").isEmpty()
											? searchCriteria.get().get("lockedDate")
											: defaultSearchParam);
					pstmCount.setString(++posCount,
							searchCriteria != null && !searchCriteria.get().isEmpty()
									&& searchCriteria.get().containsKey("mappingState")
									&& !searchCriteria.get().get("mappingState").isEmpty()
											? searchCriteria.get().get("mappingState")
											: defaultSearchParam);
				}
			}
			// For Oracle and for the query chosen with pstmFlag false, the sort column follows the
			// filters.
			if (!pstmFlag || isOracle) {
				pstm.setInt(++pos, searchCriteriaFlag ? Integer.parseInt(searchCriteria.get().get("sortOn")) : 3);
			}
			
			// The count runs only when the caller sent no positive total. MAP_COUNT is written
			// back into request as text, so later pages can pass it in and skip the count. Its
			// statement is released here because it is not used again.
			if (totalCount < 1) {
				rs = pstmCount.executeQuery();
				if (rs.next()) {
					request.put("totalCount", rs.getString("MAP_COUNT"));
				}
				ADSConnectionPool.release(rs, pstmCount);
			}

			// Paging bounds. Non-Oracle binds a 1-based inclusive range: posStart 20 and pageSize
			// 10 give 21 and 30. Oracle binds the upper bound first, then posStart: 30 and 20.
			int from = isOracle ? ApplicationUtil.parseInt(request.get("posStart")) + ApplicationUtil.parseInt(request.get("pageSize"))
					: ApplicationUtil.parseInt(request.get("posStart")) + 1;
			int to = isOracle ?
					ApplicationUtil.parseInt(request.get("posStart")) :
					ApplicationUtil.parseInt(request.get("posStart")) + ApplicationUtil.parseInt(request.get("pageSize"));

			// Export asks for every row. Oracle binds the total and then 0; the other layout binds
			// from and then the total. The total is whatever request holds, either from the caller
			// or from the count above.
			if (isOracle && "true".equals(request.getOrDefault("export", ""))) {
				pstm.setString(++pos, String.valueOf(request.get("totalCount")));
				pstm.setString(++pos, "0");
			} else {
				pstm.setString(++pos, String.valueOf(from));
				pstm.setString(++pos, "true".equals(request.getOrDefault("export", "")) ?
						String.valueOf(request.get("totalCount")) : String.valueOf(to));
			}

			rs = pstm.executeQuery();
			
			// Ids kept as strings for the workflow status lookup.
			List<String> mapIds = new ArrayList<>();

			while (rs.next()) {
				MappingVo map = new MappingVo();
				int mapId = rs.getInt("map_id");
				map.setMappingName(rs.getString("map_name"));
				
				map.setMappingDesc(CommonDao.replaceNewLineCharacter(rs.getString("map_description")));
				map.setMapId(mapId + "");
				mapIds.add(mapId + "");
				map.setMappingVersion(rs.getString("map_spec_version"));
				map.setStatus(rs.getString("status"));
				map.setVersionLabel(rs.getString("versionlabel"));
				map.setLockedDate(commonDao.getDateString(rs.getTimestamp("LOCKED_DATE_TIME")));

				map.setProjName(rs.getString("PROJ_NAME"));
				map.setSubHeirName(rs.getString("PATH"));
				map.setId(rs.getString("PATHIDS"));

				// Both "Y" and "D" count as locked; any other value or null does not.
				Object obj = rs.getString("isspecification_lock");
				map.setLocked(obj != null && (obj.equals("Y") || obj.equals("D")));
				map.setLockedByUserId(rs.getString("lockedbyuserid"));
				map.setLockedByUserFullName(rs.getString("lockedbyuserfullname"));
				map.setPublishStatus(rs.getString("ISPUBLISHED"));

				map.setEnvironmentColor(rs.getString("ENVIRONMENTCOLOR"));
				map.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
				map.setHiddenstateName(rs.getString("STATENAME"));

				maplist.add(map);
			}
			
			// With no rows, neither sorting nor the status lookup runs.
			if (!mapIds.isEmpty()) {
				// Only descending order is re-sorted here. Ascending keeps the order returned by
				// the query, which already received the sort column. sortOrder must be present
				// whenever sortOn is. The comparators swap map1 and map2 to get descending order
				// and treat null as "", so null values sort last.
				if (searchCriteria != null && !searchCriteria.get().isEmpty()
						&& searchCriteria.get().containsKey("sortOn")
						&& searchCriteria.get().get("sortOrder").equalsIgnoreCase("desc")) {
					// Columns 3, 4, 6 and any unlisted number all sort by mapping name.
					switch (Integer.parseInt(searchCriteria.get().get("sortOn"))) {
					case 1:
						Collections.sort(maplist, (map1, map2) -> (map2.getProjName() == null ? "" : map2.getProjName())
								.compareTo(map1.getProjName() == null ? "" : map1.getProjName()));
						break;
					case 2:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getSubHeirName() == null ? "" : map2.getSubHeirName())
										.compareTo(map1.getSubHeirName() == null ? "" : map1.getSubHeirName()));
						break;
					case 3:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getMappingName() == null ? "" : map2.getMappingName())
										.compareTo(map1.getMappingName() == null ? "" : map1.getMappingName()));
						break;
					case 4:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getMappingName() == null ? "" : map2.getMappingName())
										.compareTo(map1.getMappingName() == null ? "" : map1.getMappingName()));
						break;
					case 5:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getLockedByUserId() == null ? "" : map2.getLockedByUserId())
										.compareTo(map1.getLockedByUserId() == null ? "" : map1.getLockedByUserId()));
						break;
					case 7:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getHiddenstateName() == null ? "" : map2.getHiddenstateName())
										.compareTo(map1.getHiddenstateName() == null ? "" : map1.getHiddenstateName()));
						break;
					case 8:
						Collections.sort(maplist, (map1, map2) -> (map2.getMappingDesc() == null ? "" : map2.getMappingDesc())
								.compareTo(map1.getMappingDesc() == null ? "" : map1.getMappingDesc()));
						break;
					default:
						Collections.sort(maplist,
								(map1, map2) -> (map2.getMappingName() == null ? "" : map2.getMappingName())
										.compareTo(map1.getMappingName() == null ? "" : map1.getMappingName()));
						break;
					}
				}

				int objectTypeId = ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID);

				WorkflowDAO wfDAO = new WorkflowDAO();

				// Ids are sent in batches of at most 999: 2500 ids give batches of 999, 999 and
				// 502.
				List<List<String>> partitionedIds = Lists.partition(mapIds, 999);
				for (List<String> ids : partitionedIds) {
					List<WorkflowNode> workflowflowNodes = wfDAO
							.getMetadataWorkflowStatuses(-1, AMMObjectTypes.MM_MAPPING_ID, ids);
					// Only nodes of the mapping object type are kept. toMap throws
					// IllegalStateException if one batch returns two nodes for the same object id.
					Map<Integer, String> statusMap = workflowflowNodes.stream()
							.filter(wfnode -> wfnode.getObjectTypeId() == objectTypeId).collect(Collectors.toMap(
									WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

					// Each batch walks the whole list. A mapping that already has a non-empty
					// status keeps it, and one absent from the batch gets "" so a later batch can
					// still fill it.
					maplist.stream().forEach(mapping -> {
						if (ApplicationUtil.isNullOrEmpty(mapping.getWorkflowStatus())) {
							mapping.setWorkflowStatus(statusMap.getOrDefault(ApplicationUtil.parseInt(mapping.getMapId()), ""));
						}
					});
				}
			}

		} catch (SQLException sqlException) {
			// Only SQLException is wrapped in DaoException; runtime errors such as a non-numeric
			// sortOn pass through. Both messages carry projId, subjectId and isProClicked.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getAllMapsWithPaging with params projId:" + request.get("projId")
					+ ", subjectId:" + request.get("subjectId") + ", isProClicked:" + request.get("isProClicked")
					+ "  "), sqlException);

			throw new DaoException("Exception occured in method: getAllMapsWithPaging with params projId:"
					+ request.get("projId") + ", subjectId:" + request.get("subjectId") + ", isProClicked:"
					+ request.get("isProClicked") + "  " + sqlException.getMessage());

		} finally {
			// Runs on every exit path, including after a thrown DaoException.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return maplist;

	}

    // inserting records for mail properties
    public RequestStatus saveTLSSSLProperties(HashMap<String, String> insertionMap) {
        RequestStatus requestStatus = new RequestStatus<>();
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertsmtpprops"));
            for (Map.Entry<String, String> entry : insertionMap.entrySet()) {
                pstm.setString(1, entry.getKey());
                pstm.setString(2, entry.getValue());
                pstm.addBatch();
            }
            final int[] batchResults = pstm.executeBatch();
            // Any non-empty map counts as success; the per-row counts are not checked. An empty
            // map leaves success unset.
            if (batchResults.length > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method: saveTLSSSLProperties", e);
            // The finally block still runs before this return.
            return requestStatus;
        } finally {
            // This runs even when getConnection failed, so con or pstm may be null.
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    // removing TLS/SSL mail properties
    public RequestStatus deleteTLSSSLProperties(List sslTlsRemoveList) {
        RequestStatus requestStatus = new RequestStatus<>();
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            // Joining with commas and splitting again means a name that contains a comma becomes
            // two bind values. An empty list still yields one empty name, and so one placeholder.
            final String proprsToRemove = StringUtils.join(sslTlsRemoveList.iterator(), ",");
            // one bind parameter per property name instead of quoting the names into the query
            final String[] propertyNames = proprsToRemove.split(",", -1);
            StringBuilder placeholders = new StringBuilder();
            for (int index = 0; index < propertyNames.length; index++) {
                if (index > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
            }
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.deletesmtpprops");
            // The stored query must contain %PREFERENCE_NAMES%, and it must be replaced before
            // prepareStatement.
            query = query.replace("%PREFERENCE_NAMES%", placeholders.toString());
            pstm = con.prepareStatement(query);
            for (int index = 0; index < propertyNames.length; index++) {
                // JDBC parameter indexes start at 1.
                pstm.setString(index + 1, propertyNames[index]);
            }
            final int updateCount = pstm.executeUpdate();
            // Succeeds only if at least one row was deleted.
            if (updateCount > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method: deleteTLSSSLProperties", e);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

	/**
	 * Loads the mapping specifications for the given map sequence ids and builds
	 * nested source, target and transformation maps from the query results.
	 */
	public List<LinkedHashMap> getMappingSpecsByMapSeqIds(String seqIds) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		LinkedHashMap<String, String> techPropMap;
		LinkedHashMap<String, String> busPropMap;
		// Hold the trimmed, original-case names of the current row and are overwritten on every
		// row.
		String srcSysName = "", srcEnvName = "", srcTabName = "", tgtSysName = "", tgtEnvName = "", tgtTabName = "";
		// One entry per result row, in query order; stays empty when no row matches.
		List<LinkedHashMap> specificationList = new ArrayList<LinkedHashMap>();
		LinkedHashMap<String, Object> parentObject = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The SQL text is looked up by this key at runtime, so the column labels read below
			// must match that query exactly.
			String queryString = QueryReader
					.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getmappingspecsbymapseqids");
			pstm = con.prepareStatement(queryString);
			if (isOracle) {
				// The whole id list is one bind parameter, so the query itself must split it; a
				// CLOB lets the list grow longer than a plain string parameter would allow.
				pstm.setClob(1, new StringReader(seqIds));
			} else {
				pstm.setString(1, seqIds);
			}
			// Asks the driver for rows in batches of 1000, cutting round trips on large results.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				LinkedHashMap<String, Object> srcObject = new LinkedHashMap<String, Object>();
				techPropMap = new LinkedHashMap<String, String>();
				busPropMap = new LinkedHashMap<String, String>();
				// Kept raw: not XML-escaped, not lowercased, not trimmed, unlike the Column Name
				// entries in the property maps.
				srcObject.put("colName", rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name"));
				techPropMap.put("System Name",
						rs.getString("src_system_name") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("src_system_name")));
				techPropMap.put("Environment Name",
						rs.getString("src_system_environment_name") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("src_system_environment_name")));
				techPropMap.put("Table Name", rs.getString("src_table_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("src_table_name")));
				techPropMap.put("Entity Uid",
						rs.getString("SRC_ENTITY_UID") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("SRC_ENTITY_UID")));
				techPropMap.put("Column Name", rs.getString("src_column_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("src_column_name")));
				techPropMap.put("Column Data Type",
						rs.getString("src_col_datatype") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("src_col_datatype")));
				techPropMap.put("Column Precision",
						rs.getString("src_col_precision") == null ? "" : rs.getString("src_col_precision"));
				techPropMap.put("Column Length",
						rs.getString("src_col_length") == null ? "" : rs.getString("src_col_length"));
				techPropMap.put("Column Scale",
						rs.getString("src_col_scale") == null ? "" : rs.getString("src_col_scale"));
				techPropMap.put("Xpath", rs.getString("SRC_XPATH") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("SRC_XPATH")));
				techPropMap.put("Primary Key Flag",
						rs.getString("src_primary_key_flag") == null ? "" : rs.getString("src_primary_key_flag"));
				techPropMap.put("Column Identity Flag",
						rs.getString("src_col_identity_flag") == null ? "" : rs.getString("src_col_identity_flag"));
				techPropMap.put("Column Nullable Flag",
						rs.getString("src_col_nullable_flag") == null ? "" : rs.getString("src_col_nullable_flag"));
				techPropMap.put("Natural Key Flag",
						rs.getString("src_natural_key_flag") == null ? "" : rs.getString("src_natural_key_flag"));
				srcObject.put("techProperties", techPropMap);
				busPropMap.put("Column Name", rs.getString("src_column_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("src_column_name")));
				busPropMap.put("Column Definition", rs.getString("src_col_def") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("src_col_def")));
				busPropMap.put("Column Comments", rs.getString("src_column_comments") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("src_column_comments")));
				busPropMap.put("Column Class", rs.getString("SRC_COLUMN_CLASS") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("SRC_COLUMN_CLASS")));
				busPropMap.put("Column Alias", rs.getString("SRC_COLUMN_ALIAS") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("SRC_COLUMN_ALIAS")));
				busPropMap.put("Business Key Flag",
						rs.getString("SRC_BUSINESS_KEY_FLAG") == null ? "" : rs.getString("SRC_BUSINESS_KEY_FLAG"));
				srcObject.put("businessProps", busPropMap);
				// The query must return a non-null SRC_KEY; a null here throws
				// NullPointerException, which the SQLException handler below does not catch.
				srcObject.put("key", rs.getString("SRC_KEY").toLowerCase());
				srcObject.put("srcColName",
						rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name").toLowerCase().trim());
				srcSysName = rs.getString("src_system_name") == null ? "" : rs.getString("src_system_name").trim();
				srcEnvName = rs.getString("src_system_environment_name") == null ? ""
						: rs.getString("src_system_environment_name").trim();
				srcTabName = rs.getString("src_table_name") == null ? "" : rs.getString("src_table_name").trim();
				// Built only when system, environment and table names are all non-empty after
				// trimming. The parts are joined with no separator and only the column part is
				// lowercased, e.g. "Sales", "Prod", "Orders" and "Order_ID" give
				// "SalesProdOrdersorder_id".
				if (!(srcSysName.equals("") || srcEnvName.equals("") || srcTabName.equals(""))) {
					srcObject.put("srcKeyName", srcSysName + srcEnvName + srcTabName + srcObject.get("srcColName"));
				}
				srcObject.put("srcSysName", srcSysName.toLowerCase().trim());
				srcObject.put("srcEnvName", srcEnvName.toLowerCase().trim());
				srcObject.put("srcTabName", srcTabName.toLowerCase().trim());
				// Falls back to the Table Name property only when the trimmed name is empty; that
				// property then holds "" or the escaped whitespace-only name.
				srcObject.put("tableName", !srcTabName.trim().equals("") ? srcTabName.trim() : techPropMap.get("Table Name"));

				LinkedHashMap<String, Object> tgtObject = new LinkedHashMap<>();
				// Fresh maps are needed because srcObject still holds the previous ones; reusing
				// them would overwrite the source properties.
				techPropMap = new LinkedHashMap<String, String>();
				busPropMap = new LinkedHashMap<String, String>();
				// Links the target to its source through the source's lowercased key.
				tgtObject.put("srcName", srcObject.get("key"));
				tgtObject.put("colName", rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name"));
				techPropMap.put("System Name",
						rs.getString("tgt_system_name") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("tgt_system_name")));
				techPropMap.put("Environment Name",
						rs.getString("tgt_system_environment_name") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("tgt_system_environment_name")));
				techPropMap.put("Table Name", rs.getString("tgt_table_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_table_name")));
				techPropMap.put("Entity Uid",
						rs.getString("TGT_ENTITY_UID") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("TGT_ENTITY_UID")));
				techPropMap.put("Column Name", rs.getString("tgt_column_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_column_name")));
				techPropMap.put("Column Data Type",
						rs.getString("tgt_col_datatype") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("tgt_col_datatype")));
				// Property maps keep insertion order, so target Length comes before Precision, the
				// reverse of the source map, and the target map has no Column Identity Flag entry.
				techPropMap.put("Column Length",
						rs.getString("tgt_col_length") == null ? "" : rs.getString("tgt_col_length"));
				techPropMap.put("Column Precision",
						rs.getString("tgt_col_precision") == null ? "" : rs.getString("tgt_col_precision"));
				techPropMap.put("Column Scale",
						rs.getString("tgt_col_scale") == null ? "" : rs.getString("tgt_col_scale"));
				techPropMap.put("Xpath", rs.getString("TGT_XPATH") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("TGT_XPATH")));
				techPropMap.put("Primary Key Flag",
						rs.getString("tgt_primary_key_flag") == null ? "" : rs.getString("tgt_primary_key_flag"));
				techPropMap.put("Column Nullable Flag",
						rs.getString("tgt_col_nullable_flag") == null ? "" : rs.getString("tgt_col_nullable_flag"));
				techPropMap.put("Natural Key Flag",
						rs.getString("tgt_natural_key_flag") == null ? "" : rs.getString("tgt_natural_key_flag"));
				tgtObject.put("techProperties", techPropMap);
				busPropMap.put("Column Name", rs.getString("tgt_column_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_column_name")));
				busPropMap.put("Column Definition", rs.getString("tgt_col_def") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_col_def")));
				busPropMap.put("Column Comments", rs.getString("tgt_column_comments") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_column_comments")));
				busPropMap.put("Column Class", rs.getString("TGT_COLUMN_CLASS") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("TGT_COLUMN_CLASS")));
				busPropMap.put("Column Alias", rs.getString("TGT_COLUMN_ALIAS") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("TGT_COLUMN_ALIAS")));
				busPropMap.put("Business Key Flag",
						rs.getString("TGT_BUSINESS_KEY_FLAG") == null ? "" : rs.getString("TGT_BUSINESS_KEY_FLAG"));
				// Same non-null rule as SRC_KEY: a null TGT_KEY throws NullPointerException.
				tgtObject.put("key", rs.getString("TGT_KEY").toLowerCase());
				tgtObject.put("businessProps", busPropMap);
				tgtObject.put("tgtColName",
						rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name").toLowerCase().trim());
				tgtSysName = rs.getString("tgt_system_name") == null ? "" : rs.getString("tgt_system_name").trim();
				tgtEnvName = rs.getString("tgt_system_environment_name") == null ? ""
						: rs.getString("tgt_system_environment_name").trim();
				tgtTabName = rs.getString("tgt_table_name") == null ? "" : rs.getString("tgt_table_name").trim();
				// Same rule as the source key: built only when all three target names are
				// non-empty, joined with no separator.
				if (!(tgtSysName.equals("") || tgtEnvName.equals("") || tgtTabName.equals(""))) {
					tgtObject.put("tgtKeyName", tgtSysName + tgtEnvName + tgtTabName + tgtObject.get("tgtColName"));
				}
				tgtObject.put("tgtSysName", tgtSysName.toLowerCase().trim());
				tgtObject.put("tgtEnvName", tgtEnvName.toLowerCase().trim());
				tgtObject.put("tgtTabName", tgtTabName.toLowerCase().trim());
				// Same fallback as the source tableName.
				tgtObject.put("tableName", !tgtTabName.trim().equals("") ? tgtTabName.trim() : techPropMap.get("Table Name"));

				LinkedHashMap<String, String> transormationMap = new LinkedHashMap<>();
				transormationMap.put("Map ID",
						rs.getString("map_id") == null ? "" : ApplicationUtil.toValidXML(rs.getString("map_id")));
				transormationMap.put("Project Name",
						rs.getString("PROJ_NAME") == null ? "" : ApplicationUtil.toValidXML(rs.getString("PROJ_NAME")));
				transormationMap.put("Map Name",
						rs.getString("map_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("map_name")));
				transormationMap.put("Map Spec Version",
						rs.getString("map_spec_version") == null ? "" : rs.getString("map_spec_version"));
				transormationMap.put("JOB_XREF",
						rs.getString("JOB_XREF") == null ? "" : ApplicationUtil.toValidXML(rs.getString("JOB_XREF")));
				// Stored without XML escaping, unlike most text fields here.
				transormationMap.put("Source Extract SQL",
						rs.getString("source_extract_query") == null ? "" : rs.getString("source_extract_query"));
				// Taken from the raw source column name and lowercased, not escaped; the target
				// column name below is escaped and keeps its case.
				transormationMap.put("Source column Name", ((String) srcObject.get("colName")).toLowerCase());
				transormationMap.put("Source Column Data Type",
						rs.getString("src_col_datatype") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("src_col_datatype")));
				transormationMap.put("Source Column Precision",
						rs.getString("src_col_precision") == null ? "" : rs.getString("src_col_precision"));
				transormationMap.put("Source Column Length",
						rs.getString("src_col_length") == null ? "" : rs.getString("src_col_length"));
				transormationMap.put("Source Column Scale",
						rs.getString("src_col_scale") == null ? "" : rs.getString("src_col_scale"));
				transormationMap.put("Target column Name", rs.getString("tgt_column_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_column_name")));
				transormationMap.put("Target Column Data Type",
						rs.getString("tgt_col_datatype") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("tgt_col_datatype")));
				transormationMap.put("Target Column Precision",
						rs.getString("tgt_col_precision") == null ? "" : rs.getString("tgt_col_precision"));
				transormationMap.put("Target Column Length",
						rs.getString("tgt_col_length") == null ? "" : rs.getString("tgt_col_length"));
				transormationMap.put("Target Column Scale",
						rs.getString("tgt_col_scale") == null ? "" : rs.getString("tgt_col_scale"));
				transormationMap.put("Business Rule", rs.getString("business_rule") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("business_rule")));
				transormationMap.put("Extended Business Rule", rs.getString("extended_bus_rule") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("extended_bus_rule")));
				transormationMap.put("Trans lookup Condition", rs.getString("trnsf_lookup_condition") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("trnsf_lookup_condition")));
				transormationMap.put("Lookup On",
						rs.getString("lookup_on") == null ? "" : ApplicationUtil.toValidXML(rs.getString("lookup_on")));
				// Result columns 1 to 10 are labelled user_defination while 11 to 50 are labelled
				// user_definition; the labels must match the query as written.
				transormationMap.put("Map Spec User Defined1", rs.getString("user_defination1") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination1")));
				transormationMap.put("Map Spec User Defined2", rs.getString("user_defination2") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination2")));
				transormationMap.put("Map Spec User Defined3", rs.getString("user_defination3") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination3")));
				transormationMap.put("Map Spec User Defined4", rs.getString("user_defination4") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination4")));
				transormationMap.put("Map Spec User Defined5", rs.getString("user_defination5") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination5")));
				transormationMap.put("Map Spec User Defined6", rs.getString("user_defination6") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination6")));
				transormationMap.put("Map Spec User Defined7", rs.getString("user_defination7") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination7")));
				transormationMap.put("Map Spec User Defined8", rs.getString("user_defination8") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination8")));
				transormationMap.put("Map Spec User Defined9", rs.getString("user_defination9") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination9")));
				transormationMap.put("Map Spec User Defined10", rs.getString("user_defination10") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination10")));
				transormationMap.put("Map Spec User Defined11", rs.getString("user_definition11") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition11")));
				transormationMap.put("Map Spec User Defined12", rs.getString("user_definition12") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition12")));
				transormationMap.put("Map Spec User Defined13", rs.getString("user_definition13") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition13")));
				transormationMap.put("Map Spec User Defined14", rs.getString("user_definition14") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition14")));
				transormationMap.put("Map Spec User Defined15", rs.getString("user_definition15") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition15")));
				transormationMap.put("Map Spec User Defined16", rs.getString("user_definition16") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition16")));
				transormationMap.put("Map Spec User Defined17", rs.getString("user_definition17") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition17")));
				transormationMap.put("Map Spec User Defined18", rs.getString("user_definition18") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition18")));
				transormationMap.put("Map Spec User Defined19", rs.getString("user_definition19") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition19")));
				transormationMap.put("Map Spec User Defined20", rs.getString("user_definition20") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition20")));
				transormationMap.put("Map Spec User Defined21", rs.getString("user_definition21") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition21")));
				transormationMap.put("Map Spec User Defined22", rs.getString("user_definition22") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition22")));
				transormationMap.put("Map Spec User Defined23", rs.getString("user_definition23") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition23")));
				transormationMap.put("Map Spec User Defined24", rs.getString("user_definition24") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition24")));
				transormationMap.put("Map Spec User Defined25", rs.getString("user_definition25") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition25")));
				transormationMap.put("Map Spec User Defined26", rs.getString("user_definition26") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition26")));
				transormationMap.put("Map Spec User Defined27", rs.getString("user_definition27") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition27")));
				transormationMap.put("Map Spec User Defined28", rs.getString("user_definition28") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition28")));
				transormationMap.put("Map Spec User Defined29", rs.getString("user_definition29") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition29")));
				transormationMap.put("Map Spec User Defined30", rs.getString("user_definition30") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition30")));
				transormationMap.put("Map Spec User Defined31", rs.getString("user_definition31") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition31")));
				transormationMap.put("Map Spec User Defined32", rs.getString("user_definition32") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition32")));
				transormationMap.put("Map Spec User Defined33", rs.getString("user_definition33") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition33")));
				transormationMap.put("Map Spec User Defined34", rs.getString("user_definition34") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition34")));
				transormationMap.put("Map Spec User Defined35", rs.getString("user_definition35") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition35")));
				transormationMap.put("Map Spec User Defined36", rs.getString("user_definition36") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition36")));
				transormationMap.put("Map Spec User Defined37", rs.getString("user_definition37") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition37")));
				transormationMap.put("Map Spec User Defined38", rs.getString("user_definition38") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition38")));
				transormationMap.put("Map Spec User Defined39", rs.getString("user_definition39") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition39")));
				transormationMap.put("Map Spec User Defined40", rs.getString("user_definition40") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition40")));
				transormationMap.put("Map Spec User Defined41", rs.getString("user_definition41") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition41")));
				transormationMap.put("Map Spec User Defined42", rs.getString("user_definition42") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition42")));
				transormationMap.put("Map Spec User Defined43", rs.getString("user_definition43") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition43")));
				transormationMap.put("Map Spec User Defined44", rs.getString("user_definition44") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition44")));
				transormationMap.put("Map Spec User Defined45", rs.getString("user_definition45") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition45")));
				transormationMap.put("Map Spec User Defined46", rs.getString("user_definition46") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition46")));
				transormationMap.put("Map Spec User Defined47", rs.getString("user_definition47") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition47")));
				transormationMap.put("Map Spec User Defined48", rs.getString("user_definition48") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition48")));
				transormationMap.put("Map Spec User Defined49", rs.getString("user_definition49") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition49")));
				transormationMap.put("Map Spec User Defined50", rs.getString("user_definition50") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition50")));
				transormationMap.put("Map Overview User Defined1",
						rs.getString("MAP_USER_DEFINED1") == null ? "" : rs.getString("MAP_USER_DEFINED1"));
				// Stored as returned, so a null map_seq_id stays null here, unlike the other
				// fields.
				transormationMap.put("Map Sequence Id", rs.getString("map_seq_id"));
				parentObject = new LinkedHashMap<String, Object>();
				parentObject.put("source", srcObject);
				parentObject.put("target", tgtObject);
				parentObject.put("transformation", transormationMap);
				// Also exposed at the top level so callers can group or look up specs without
				// opening the transformation map.
				parentObject.put("mapSeqId", rs.getString("map_seq_id"));
				specificationList.add(parentObject);
			}
		} catch (SQLException sqlException) {
			// A failed query or a failed read ends the loop early.
			logger.error("Exception occured in method: getMappingSpecsByMapSeqIds",sqlException);
			// Returns the rows built before the failure, so a partial list looks the same to
			// callers as a complete one.
			return specificationList;
		} finally {
			// Runs on normal return, on the SQLException path and on any unchecked exception, so
			// the connection always goes back to the pool.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specificationList;
	}

	/**
	 * Returns the "techProperties" and "businessProps" maps, and if several rows match, the last
	 * row wins. No rows or a SQL error gives an empty map. Nulls become "", and text columns pass
	 * through toValidXML.
	 */
	public LinkedHashMap getTechnicalAndBusinessProps(String systemName, String envName, String tableName, String columnName) {
	    
	    Connection con = null;
		ResultSet rs = null;
		LinkedHashMap<String, String> techPropMap = null;
		LinkedHashMap<String, String> busPropMap = null;
		LinkedHashMap<String, LinkedHashMap<String, String>> propertiesMap = new LinkedHashMap<>();
		PreparedStatement pstm=null;

		try {
			con = ADSConnectionPool.getConnection();
			String queryString =QueryReader.getDBQuery ("com.quarazo.mappingmanager.dao.mappingdao.gettechnicalandbusinessprops");
			pstm = (PreparedStatement) con.prepareStatement(queryString);
			// The placeholder order must match the query: system, environment, table, column.
			int pos = 0;
			pstm.setString(++pos, systemName);
			pstm.setString(++pos, envName);
			pstm.setString(++pos, tableName);
			pstm.setString(++pos, columnName);
			rs = pstm.executeQuery();

			while (rs.next()) {
				techPropMap = new LinkedHashMap<>();
				busPropMap = new LinkedHashMap<>();
				techPropMap.put("System Name",rs.getString("system_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("system_name")));
				techPropMap.put("Environment Name",rs.getString("system_env_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("system_env_name")));
				techPropMap.put("Table Name",rs.getString("table_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("table_name")));
				techPropMap.put("Column Name",rs.getString("column_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("column_name")));
				techPropMap.put("Column Data Type",rs.getString("COL_DATATYPE") == null ? "" : ApplicationUtil.toValidXML(rs.getString("COL_DATATYPE")));
				techPropMap.put("Column Precision",rs.getString("COL_PRECISION") == null ? "" : rs.getString("COL_PRECISION"));
				techPropMap.put("Column Length",rs.getString("COL_LENGTH") == null ? "" : rs.getString("COL_LENGTH"));
				techPropMap.put("Column Scale",rs.getString("COL_SCALE") == null ? "" : rs.getString("COL_SCALE"));
				techPropMap.put("Xpath",rs.getString("XPATH") == null ? "" : ApplicationUtil.toValidXML(rs.getString("XPATH")));
				techPropMap.put("Primary Key Flag",rs.getString("PRIMARY_KEY_FLAG") == null ? "" : rs.getString("PRIMARY_KEY_FLAG"));
				techPropMap.put("Column Identity Flag",rs.getString("COL_IDENTITY_FLAG") == null ? "" : rs.getString("COL_IDENTITY_FLAG"));
				techPropMap.put("Column Nullable Flag",rs.getString("COL_NULLABLE_FLAG") == null ? "" : rs.getString("COL_NULLABLE_FLAG"));
				techPropMap.put("Natural Key Flag",rs.getString("NATURAL_KEY_FLAG") == null ? "" : rs.getString("NATURAL_KEY_FLAG"));
				techPropMap.put("System File Location",rs.getString("SYSTEM_FILE_LOCATION") == null ? "" : rs.getString("SYSTEM_FILE_LOCATION"));
				techPropMap.put("Environment File Location",rs.getString("ENV_FILE_LOCATION") == null ? "" : rs.getString("ENV_FILE_LOCATION"));
				techPropMap.put("Table File Location",rs.getString("TABLE_FILE_LOCATION") == null ? "" : rs.getString("TABLE_FILE_LOCATION"));

				busPropMap.put("Logical Table Name",rs.getString("LOGICAL_TABLE_NAME") == null ? "" : rs.getString("LOGICAL_TABLE_NAME"));
				busPropMap.put("Table Definition",rs.getString("TABLE_DEF") == null ? "" : ApplicationUtil.toValidXML(rs.getString("TABLE_DEF")));
				busPropMap.put("Expanded Logical Name",rs.getString("EXPANDED_LOGICAL_NAME") == null ? "" : ApplicationUtil.toValidXML(rs.getString("EXPANDED_LOGICAL_NAME")));
				busPropMap.put("Table Comments",rs.getString("TABLE_COMMENTS") == null ? "" : ApplicationUtil.toValidXML(rs.getString("TABLE_COMMENTS")));
				busPropMap.put("Column Name",rs.getString("column_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("column_name")));
				busPropMap.put("Column Definition",rs.getString("COL_DEF") == null ? "" : ApplicationUtil.toValidXML(rs.getString("COL_DEF")));
				busPropMap.put("Logical Column Name",rs.getString("LOGICAL_COLUMN_NAME") == null ? "" : ApplicationUtil.
						toValidXML(rs.getString("LOGICAL_COLUMN_NAME")));
				busPropMap.put("Column Comments",rs.getString("COLUMN_COMMENTS") == null ? "" : ApplicationUtil.
						toValidXML(rs.getString("COLUMN_COMMENTS")));
				busPropMap.put("Column Class",rs.getString("COLUMN_CLASS") == null ? "" : ApplicationUtil.toValidXML(rs.getString("COLUMN_CLASS")));
				busPropMap.put("Column Alias",rs.getString("COLUMN_ALIAS") == null ? "" : ApplicationUtil.
						toValidXML(rs.getString("COLUMN_ALIAS")));
				// Unlike the other fields, a null or empty flag becomes "N" rather than "".
				busPropMap.put("Business Key Flag", ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_KEY_FLAG")) ? "N" : rs.getString("BUSINESS_KEY_FLAG"));
				propertiesMap.put("techProperties", techPropMap);
				propertiesMap.put("businessProps", busPropMap);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception occured in method: getTechnicalAndBusinessProps", sqlException);
		} finally {
		    ADSConnectionPool.release(rs, pstm, con);
		}
		return propertiesMap;
	}

	/**
	 * Queues one DELETE row per id and sends them all as one batch, and an empty list adds
	 * nothing. SQL errors are logged and not rethrown.
	 */
	public void insertIntoObjectOperations(List<String> objectIds, String objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String queryString =QueryReader.getDBQuery ("com.quarazo.mappingmanager.dao.mappingdao.inserttobedeletedobjectids");
			pstm = (PreparedStatement) con.prepareStatement(queryString);
			for(String objectId : objectIds) {
				// parameter indexes start again for every batch row
				int pos = 0;
				pstm.setString(++pos,objectId);
				pstm.setString(++pos,objectTypeId);
				pstm.setString(++pos,"DELETE");
				pstm.addBatch();
			}
			pstm.executeBatch();
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method: insertIntoObjectOperations", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Each row holds a sequence number, a user, a 12-hour time with AM/PM and an option label. The
	 * reset history type shows "Delete & Reload" and any other type shows "Add New". A null
	 * timestamp throws in format, and the method returns the rows read so far.
	 */
	public List loadSyncHistoryGrid() {
		List list = new ArrayList();
		Map<String, String> map = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;
		int objectId = -1;
		try {
			// Get the connection.
			con =  ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery ("com.quarazo.mm.loadsynchistoryloggrid") ;
			preparedStatement = con.prepareStatement(query);
			preparedStatement.setInt(1, objectId);

			preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID));
			rs = preparedStatement.executeQuery(); 
			while (rs.next()) {
				map = new LinkedHashMap<String, String>();
				map.put("sno", String.valueOf(rs.getInt(1)));
				// A null user appears as the text "null".
				map.put("syncBy", String.valueOf(rs.getString(2)));
				map.put("date",String.valueOf(new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(rs.getTimestamp(3))));
				if(rs.getInt(4) == DatabaseUtil.HISTORY_TYPE_RESET)
				{
					map.put("option", "Delete & Reload");
				}else
				{
					map.put("option", "Add New");
				}
				list.add(map); // put the map value to list
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		} finally {
		    ADSConnectionPool.release(rs, preparedStatement, con);
		}

		return list;
	}


	public List loadSyncStatisticsGrid() {
		List list = new ArrayList();
		Map<String, String> map = null;
		Connection con = null;
		ResultSet rs = null;
		Statement stmt=null;
		try {
			// Get the connection.
			con = ADSConnectionPool.getConnection();
			stmt = con.createStatement();
			String query =QueryReader.getDBQuery( "com.quarazo.mm.loadsyncstatisticsgrid") ;
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				map = new LinkedHashMap<String, String>();
				map.put("statColumn1", rs.getString("objecttype"));
				// A SQL NULL count reads as 0.
				map.put("statColumn2", String.valueOf(rs.getInt("object_count")));

				list.add(map); // put the map value to list
			}



		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		} finally {
		    ADSConnectionPool.release(rs, stmt, con);
		}

		return list;
	}
	
		
	/**
	 * Returns "tempKeys", the requested keys that have no matching NODE_KEY row, and
	 * "lineageData", one object per node key. Any exception skips both puts, so the caller gets an
	 * empty object.
	 */
	public JSONObject getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String columns,String level) {

	    // columns must not be null. It is split before the try, so a null throws to the caller.
	    // Duplicate keys collapse into one in the set.
	    String[] splitKeys = columns.split(",");
	    Set<String> lineageKeys = new HashSet<>(Arrays.asList(splitKeys));
	    Set resultKeys = new HashSet<>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stm = null;
		String query = null ;
		JSONObject lineageResultObject = new JSONObject();
		List<String> keys = new ArrayList<>();
		List<String> keysCorrespondingDeclarationPath = new ArrayList<>();
		List<String> keywithoutTableName = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
 
		try {
			con = ADSConnectionPool.getConnection();
			// Levels "0" and "1" bind the raw comma list, and "2" and "3" bind three derived
			// lists. Any other level leaves stm null, so no query runs and every input key comes
			// back in tempKeys with empty lineageData. A null level throws inside the try and
			// yields an empty object.
			switch (level) {
			case "0":
				query = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getenvsnotinmetadatawithsensitivityandlogicalnamessystem") ; 
				stm = con.prepareStatement(query);
				// On Oracle the list is bound through a CLOB reader, and on other databases as a
				// plain string.
				if (isOracle) {
					stm.setClob(1, new StringReader(columns));
				} else {
					stm.setString(1, columns);
				}
				break;
			case "1":
				query = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getenvsnotinmetadatawithsensitivityandlogicalnames") ; 
				stm = con.prepareStatement(query);
				if (isOracle) {
					stm.setClob(1, new StringReader(columns));
				} else {
					stm.setString(1, columns);
				}
				break;
			case "2":
				query = QueryReader.getDBQuery ("com.quarazo.mappingmanager.dao.mappingdao.gettablesnotinmetadatawithsensitivityandlogicalnames") ;
				lineageKeys.forEach(key -> {
					try {
						// Keys with four or more colon parts are reshaped, and shorter keys are
						// dropped, so they never reach the query or tempKeys. For "S:E:T:C" this
						// adds "S:E:C" to keys, "T" to the declaration paths and "S:E:T" to
						// keywithoutTableName. Parts past index 3 are ignored.
						String[] keysSplitted = key.split(":");
						if(keysSplitted.length > 3) {
							sb.setLength(0);
							// All three lists are filled in the same pass, so entry i of each list
							// comes from the same input key and their joined forms stay aligned by
							// position.
							keys.add(sb.append(keysSplitted[0]).append(":")
							.append(keysSplitted[1]).append(":").append(keysSplitted[3]).toString());
							sb.setLength(0);
							keysCorrespondingDeclarationPath.add(keysSplitted[2]);
							keywithoutTableName.add(sb.append(keysSplitted[0]).append(":")
							.append(keysSplitted[1]).append(":").append(keysSplitted[2]).toString());
						}
					} catch (Exception e) {
						logger.error(e);
					}
				});
				// From here on, tempKeys is reported in the shortened keywithoutTableName form,
				// and that form is what the returned NODE_KEY values are compared against.
				lineageKeys = new HashSet<>(keywithoutTableName);
				stm = con.prepareStatement(query);
				if (isOracle) {
					stm.setClob(1, new StringReader(String.join(",", keys)));
					stm.setClob(2, new StringReader(String.join(",", keysCorrespondingDeclarationPath)));
					stm.setClob(3, new StringReader(String.join(",", keywithoutTableName)));
				} else {
					stm.setString(1,  String.join(",", keys));
					stm.setString(2,   String.join(",", keysCorrespondingDeclarationPath));
					stm.setString(3, String.join(",", keywithoutTableName));
				}
				break;
			case "3":
				query = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.gettempmappingspecsinlineagewithsensitivityandlogicalnames") ; 
				lineageKeys.forEach(key -> {
					try {
						// Level 3 needs five parts. For "S:E:P:T:C" this gives "S:E:C", "P" and
						// "S:E:P:T".
						String[] keysSplitted = key.split(":");
						 
						if(keysSplitted.length > 4) {
							sb.setLength(0);
							keys.add(sb.append(keysSplitted[0]).append(":")
							.append(keysSplitted[1]).append(":").append(keysSplitted[4]).toString());
							sb.setLength(0);
							keysCorrespondingDeclarationPath.add(keysSplitted[2]);
							keywithoutTableName.add(sb.append(keysSplitted[0]).append(":")
							 		.append(keysSplitted[1]).append(":").append(keysSplitted[2]).append(":")
							        .append(keysSplitted[3]).toString());
						}
					} catch (Exception e) {
						logger.error(e);
					}
				});
				lineageKeys = new HashSet<>(keywithoutTableName);
				stm = con.prepareStatement(query);
				if (isOracle) {
					stm.setClob(1, new StringReader(String.join(",", keys)));
					stm.setClob(2, new StringReader(String.join(",", keysCorrespondingDeclarationPath)));
					stm.setClob(3, new StringReader(String.join(",", keywithoutTableName)));
				} else {
					stm.setString(1,  String.join(",", keys));
					stm.setString(2,   String.join(",", keysCorrespondingDeclarationPath));
					stm.setString(3, String.join(",", keywithoutTableName));
				}
				break;
			}
			
			Map<String, JSONObject> map = new HashMap<String,JSONObject>();
			JSONObject tempJsonObject = null;
			JSONArray  sdiList = null;
			String nodeKey = ""; 
			String sdiClassName = "";
			String sdiFlag = "";
			
			if(stm!=null) {
				rs =stm.executeQuery();
				while (rs.next()) {
						
					tempJsonObject = new JSONObject();
					nodeKey = rs.getString("NODE_KEY");
					// A null SDI_CLASS_NAME throws here, and a null SDI_FLAG throws at the flag
					// check. Either one ends the call with an empty object.
					sdiClassName = rs.getString("SDI_CLASS_NAME").trim(); 
					sdiFlag = rs.getString("SDI_FLAG");
					resultKeys.add(nodeKey);
					
					// Later rows for the same node key only add a nonblank class name, and every
					// other field comes from the first row. put stored the list as a JSONArray,
					// which is why getJSONArray can extend it here.
					if(map.containsKey(nodeKey)) {
						if(!sdiClassName.equals("")) {
							tempJsonObject = map.get(nodeKey);
							sdiList = tempJsonObject.getJSONArray("sdiClassList");
							sdiList.put(sdiClassName);
						}
						continue;
					}
					
					// Only levels 2 and 3 read the logical-name columns, and only levels 1 to 3
					// read DQTOOL_SCORE.
					if(!level.equals("0") && !level.equals("1")) {
						tempJsonObject.put("expandedLogicalName", rs.getString("EXPANDED_LOGICAL_NAME").trim());
						tempJsonObject.put("logicalName", rs.getString("LOGICAL_NAME").trim());
					}
					
					if(!level.equals("0")) {
						tempJsonObject.put("dqToolScore", rs.getString("DQTOOL_SCORE").trim());
					}
					
					tempJsonObject.put("nodeKey", nodeKey);
					tempJsonObject.put("sdiFlag", sdiFlag); 
					// The first class name is kept only when the flag is "Y". Otherwise the list
					// starts empty.
					if(sdiFlag.equals("Y") && !sdiClassName.equals(""))
						tempJsonObject.put("sdiClassList", Arrays.asList(new String[]{sdiClassName}));
					else
						tempJsonObject.put("sdiClassList", Arrays.asList());
					map.put(nodeKey,tempJsonObject);
					
				}
			}
			lineageKeys.removeAll(resultKeys);
			lineageResultObject.put("tempKeys", lineageKeys);
			// map is a HashMap, so the order of lineageData is not defined.
			lineageResultObject.put("lineageData", map.values());
			 
		} catch (Exception exception) {
			logger.error("Exception occured in method: getTempMappingSpecsInLineageWithSensitivityAndLogicalNames", exception);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return lineageResultObject;
	}
	
	/**
	 * Success is set only when the FROM_EMAIL_PWD preference exists and is not blank. A missing
	 * row, a blank value or a SQL error leaves the status at its default. The value itself is
	 * never returned.
	 */
	public RequestStatus validatePassword() { 
		RequestStatus<String> requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm =	con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.getemailpassword"));
			pstm.setString(1, "FROM_EMAIL_PWD");
			rs= pstm.executeQuery(); 
			if(rs.next()) { 
				String password = rs.getString("PREFERENCE_VALUE"); 
				if(Objects.nonNull(password) && !password.trim().isEmpty()) { 
					requestStatus.setRequestSuccess(true);
				}  
			}  
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in validatePassword method",sqlException);
		} finally {
		    ADSConnectionPool.release(rs, pstm, con);
		} 
		return requestStatus;
	}
	
	public List<MappingVo> getPassiveMapsToDelete(String mapId,String subId,String projId,Integer passiveMapCount,Integer retentionPeriod) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm=null;
 		ArrayList<MappingVo> passiveMapList = new ArrayList<MappingVo>();
	    try {
	        con = ADSConnectionPool.getConnection();

	        // This local shadows the field of the same name, and the field is left unchanged.
	        Timestamp timeStamp = commonDao.getDateTime();
		    Calendar cal = Calendar.getInstance();
		    cal.setTimeInMillis(timeStamp.getTime());
		    // The cutoff is database time minus retentionPeriod months. With 6, a time on the 31st
		    // of month 8 becomes the last day of month 2, because Calendar clamps the day. A null
		    // retentionPeriod or passiveMapCount fails unboxing, and the method returns an empty
		    // list.
		    cal.add(Calendar.MONTH, (retentionPeriod * -1));
		    timeStamp = new Timestamp(cal.getTime().getTime());
	        
	        pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getPassiveMapsToDelete"));
	        // The binding order is map, project, subject, which differs from the order of the
	        // method's parameters.
	        pstm.setString(1, mapId);
	        pstm.setString(2, projId);
	        pstm.setString(3, subId);
	        pstm.setInt(4, passiveMapCount);
	        // The cutoff is bound as text in Timestamp.toString form, yyyy-mm-dd
	        // hh:mm:ss.fffffffff.
	        pstm.setString(5,timeStamp.toString());
	        rs = pstm.executeQuery();
	        while(rs.next()) {
	        	 String mapName = rs.getString("MAP_NAME");
                 String mapVersion = rs.getString("MAP_SPEC_VERSION");
	    		MappingVo map =new MappingVo();
	    		map.setMappingName(mapName);
	    		map.setMapId(rs.getInt("MAP_ID")+"");
	    		map.setMappingVersion(mapVersion);
	    	
	    		passiveMapList.add(map);
    		}	
	 } catch (Exception e) {
        logger.error("Exception Occured during Method getPassiveMapsToDelete",e);
     } finally{
    	 ADSConnectionPool.release(rs, pstm, con);
	 }
	 return passiveMapList; }
	/**
	 * Builds one SubjectVo per row, and a SQL error returns the rows read so far.
	 */
	public List<SubjectVo> getSubIdsByProjIdSubjId(String projectId,String parSubId) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm=null;
 		List<SubjectVo> subjectIdsList=new ArrayList<SubjectVo>();
		try{
		con = ADSConnectionPool.getConnection();
		pstm=con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getSubIdsByProjIdSubjId"));
		pstm.setString(1,projectId);
		pstm.setString(2, parSubId);
		rs=pstm.executeQuery();
		while(rs.next()) {
			SubjectVo sb =new SubjectVo();
			sb.setSubName(rs.getString("SUBJECT_NAME"));
			sb.setSubId(rs.getString("SUBJECT_ID"));
			sb.setParentSubId(rs.getString("PARENT_SUBJECT_ID"));
			sb.setProjId(rs.getString("PROJECT_ID"));
			subjectIdsList.add(sb);
		}	
		}catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getSubIdsByProjIdSubjId",sqlException);
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return subjectIdsList;
	}
	/**
	 * If several rows match, the values of the last row remain, and no rows gives an empty object.
	 */
	public JSONObject getTableShareLink(String key,String tableName) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm=null;
		JSONObject object= new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
		pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.gettablesharelink"));
		pstm.setString(1, key);
		pstm.setString(2, tableName);
		rs=pstm.executeQuery();
		while(rs.next()) {
			object.put("nodeKey",rs.getString("NODE_KEY"));
			object.put("tableId",rs.getString("STM_ID"));
			object.put("tableName",rs.getString("TABLE_NAME"));
 		}
		}catch(SQLException | JSONException exception) {
			logger.error("Exception Occured during Method getTableShareLink :",exception);
 		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return object;
	}
}
