package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingDocVo;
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

/**
 * @Description This class is the Data access object for Configure Mapping
 */
public class MappingDao {

	/**
	 * logger for Logging
	 * 
	 * */

	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	/**
	 * Used for date formatting on each row; replaceNewLineCharacter is called statically on the
	 * class.
	 */
	CommonDao commonDao = new CommonDao();

	/**
	 * Bound as the modification timestamp in the status update of activateLatestMap.
	 */
	Timestamp timeStamp;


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
	
	}
