/*
 * Stores and reads codeset maps through JDBC. Each database method borrows a pooled connection
 * from ADSConnectionPool, runs one or more statements whose SQL text is looked up by key through
 * QueryReader, and releases its statements, result sets and connection in a finally block. A map
 * is made of a header row (name, version, status, category), the source and target codesets and
 * system environments attached to it, and the mapping specification rows that pair source codes
 * with target codes. Lists travel between methods as backtick-joined strings of colon-separated
 * fields: getCsmMapDetails builds them, and addMap, getTargetCodes, updateCodesetMapDetails and
 * the Excel import split them again. Methods often call one another, for example addMap →
 * saveCodesetMappings → getTargetCodes → getCsmMapDetails, and each call opens its own connection.
 * Most failures are logged and rethrown as DaoException, but several methods log the error and
 * return a default value instead.
 */
package com.brivonix.codesetmanager.dao;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.util.CodeMappingsExcelHandler;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import java.sql.ResultSetMetaData;
import java.sql.CallableStatement;
import com.ads.users.permissions.AppSecurity;
import java.util.LinkedHashMap;

/**
 * Instances hold no connection, cache or open statement; the only state is the optional
 * UserDetails. Creating a new instance per request costs little. Each method that touches the
 * database takes and releases its own pooled connection, including methods called from inside
 * another method that still holds one.
 */
public class CodesetMapDAO {

	private static final Logger logger = LogManager.getLogger(CodesetMapDAO.class);

	/**
	 * Read only by codesMappingSearchResults and getPublishedCategoryNames, which bind a
	 * master-permission flag and the user id taken from it. After the no-argument constructor the
	 * field stays null, so those two methods need an instance built with the UserDetails
	 * constructor.
	 */
	private UserDetails userDetails;


	/**
	 * Use this constructor whenever the permission-filtered search or category listing will be
	 * called. Every other method ignores the field.
	 */
	public CodesetMapDAO(UserDetails userDetails){
		this.userDetails = userDetails;
	}


	/**
	 * Leaves userDetails null. That is enough for every method that does not bind the caller's
	 * identity.
	 */
	public CodesetMapDAO(){
	}

	/**
	 * @name - deleteCodesetMap(String mapId, String mapName, String categoryId, String loginUser, String radioValue)
	 * @description-This Method is used for deleting CodesetMap by CSM_MAP_ID & CSM_MAP_NAME
	 * @throws DaoException
	 * @returns boolean- TRUE/FALSE based on query execution
	 */
	public boolean deleteCodesetMap( String mapId,String mapName,String categoryId,String loginUser,String radioValue) throws DaoException {
		// radioValue picks both the delete query and its parameters. "Current Version" removes one
		// map row by its numeric id. "All Versions" removes rows by map name plus category id, so
		// it reaches every version that shares the name in that category. The comparison ignores
		// case, and only these two values select a query.
		Connection con = null;
		PreparedStatement pstm = null;
		String deleteQuery=null;
		int map=0;
		try {
			if(radioValue.equalsIgnoreCase("Current Version")){
				deleteQuery=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdetailswhrmapid");
			}else if(radioValue.equalsIgnoreCase("All Versions")){
				deleteQuery=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdetailswhrmapname");
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(deleteQuery);
			// The branch test is repeated because parameters can only be bound once the statement
			// is prepared, and the two queries take different parameter lists: one int for the id,
			// or two strings for name and category.
			if(radioValue.equalsIgnoreCase("Current Version")){
				// A non-numeric mapId throws NumberFormatException here. That is not an
				// SQLException, so it leaves the method as is instead of being wrapped in
				// DaoException.
				map = Integer.parseInt(mapId);
				pstm.setInt(1, map);
			}else if(radioValue.equalsIgnoreCase("All Versions")){
				pstm.setString(1, mapName);
				pstm.setString(2,categoryId);
			}			
			// True when at least one row was deleted. An id or name that matches nothing gives
			// false, not an exception.
			int i = pstm.executeUpdate();
			if (i > 0) {
				return true;
			} else {
				return false;
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteCodesetMap method "+mapId), sqlException);
			throw new DaoException("Exception Occured in deleteCodesetMap method,for mapId: "+mapId);
		} finally {
			ADSConnectionPool.release(null,pstm, con);
		}

	}



	/**
	 * Creates a map in one pass. It inserts the header row, reads the new id back, then inserts
	 * source and target codesets and source and target environments, seeds unmapped spec rows and
	 * optionally auto-maps. Every step after the header uses the id read back in the second step.
	 */
	public RequestStatus addMap(CodesetMapVO mapDetails) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		// The license check runs before any database work. A refusal returns status 500 with a
		// message and writes nothing, so callers must check requestSuccess rather than wait for an
		// exception.
		if(!ApplicationUtil.canCreateCSMCodesetMap()){
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Codeset Map cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		PreparedStatement pstm4 = null;
		ResultSet rs = null;
		ResultSet genKey = null;
		String mapId = "";

		String mapName = mapDetails.getMapName();
		String mapDescr = mapDetails.getDescription();

		CommonDao common = new CommonDao();
		// One timestamp fills both the created and the last-modified columns, so a freshly created
		// map shows identical dates.
		Timestamp timeStamp = common.getDateTime();

		String createdBy = mapDetails.getCreateBy();
		String lastmodifiedBY =createdBy;

		String mapVersion = mapDetails.getMapVersion();
		String sourceCodeset= mapDetails.getCsmSourceCodeset();
		String targetCodeset= mapDetails.getCsmTargetCodeset();

		String souceSystem = mapDetails.getCsmSourceSystemEnv();
		String targetSystem = mapDetails.getCsmTargetSystemEnv();

		try {
			con = ADSConnectionPool.getConnection();
			// pstm includes query for inserting Codeset map details into
			// CSM_MAP_DETAILS table
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapdtls"));

			pstm.setString(1, mapName);
			pstm.setString(2, mapDescr);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, createdBy);
			pstm.setTimestamp(5, timeStamp);
			pstm.setString(6, lastmodifiedBY);
			pstm.setString(7, mapVersion);
			// Parameters 8 and 9 are fixed for every new map as "Active" and "N". addMapVersion
			// instead takes the status from the VO and also binds a version label.
			pstm.setString(8, "Active");
			pstm.setString(9, "N");
			pstm.setInt(10, mapDetails.getCategoryId());

			// executing pstm query
			int i = pstm.executeUpdate();

			// pstm4 for selecting Generated CSM_MAP_ID

			pstm4 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectinstedcsmmap"));
			// The new id is not taken from generated keys. A second query reads it back using map
			// name and category id, so that pair has to identify the row just inserted.
			pstm4.setString(1, mapName);
			pstm4.setInt(2, mapDetails.getCategoryId());

			// executing pstm4 query
			genKey = pstm4.executeQuery();

			// When the lookup finds no row, mapId stays the empty string. The codeset, environment
			// and spec inserts below then bind "" as the map id, and the returned status carries
			// no id.
			if (genKey.next()) {
				mapId = genKey.getString("CSM_MAP_ID");
				((RequestStatus) reqStatus).setId(mapId);
				mapDetails.setMapId(mapId);
			}

			// pstm2 includes query for inserting csm_map_id and source codeset
			// name into CSM_MAP_CODESETS table
			String csmCodesetsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
			pstm2 = con.prepareStatement(csmCodesetsQuery);

			// Null and empty input both skip the batch. "".equalsIgnoreCase(null) returns false
			// instead of throwing, so the null test that follows still protects split. Elements
			// are stored as given: "12`15" queues (mapId,"12","SOURCE") and (mapId,"15","SOURCE").
			if(!"".equalsIgnoreCase(sourceCodeset) && sourceCodeset!=null){
				String[] sourceCodesets=sourceCodeset.split("`");
				for (int j=0;j<sourceCodesets.length;j++) {
					pstm2.setString(1, mapId);
					pstm2.setString(2, sourceCodesets[j]);
					pstm2.setString(3,"SOURCE");
					// Adding each query to pstm2 batch
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				// Executing pstm2 query batch
				pstm2.executeBatch();
			}
			// The source batch statement is released and the same query prepared again, so the
			// target rows start on a fresh statement with an empty batch.
			ADSConnectionPool.release(pstm2);

			// pstm2 includes query for inserting csm_map_id and target codeset
			// name into CSM_MAP_CODESETS table
			pstm2 = con.prepareStatement(csmCodesetsQuery);
			if(!"".equalsIgnoreCase(targetCodeset) && targetCodeset!=null){
				String[] targetCodesets=targetCodeset.split("`");
				for (int j=0;j<targetCodesets.length;j++) {
					pstm2.setString(1, mapId);
					pstm2.setString(2, targetCodesets[j]);
					pstm2.setString(3,"TARGET");
					// Adding each query to pstm2 batch
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				// Executing pstm2 query batch
				pstm2.executeBatch();
			}

			// pstm3 includes query for inserting csm_map_id and the
			// system details of source codeset into
			// CSM_MAP_SYSTEM_ENVS table
			String csmSystemEnvsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
			pstm3 = con.prepareStatement(csmSystemEnvsQuery);

			if(!"".equalsIgnoreCase(souceSystem) && souceSystem!=null){
				String[] sourceEnvs=souceSystem.split("`");
				for (int j=0;j<sourceEnvs.length;j++) {
					// Each environment element needs three colon-separated parts: system name,
					// environment name and system id, bound to parameters 2, 3 and 5. "CRM::7"
					// keeps its empty middle part and binds ("CRM","","SOURCE","7"). A string
					// ending in an empty part, such as "CRM:PROD:", loses that part in split, and
					// index 2 then throws.
					String[] sysIdName=sourceEnvs[j].split(":");
					pstm3.setString(1, mapId);
					pstm3.setString(2, sysIdName[0]);
					pstm3.setString(3, sysIdName[1]);
					pstm3.setString(4, "SOURCE");
					pstm3.setString(5, sysIdName[2]);

					// Adding each query to pstm3 batch
					pstm3.addBatch();
					pstm3.clearParameters();
				}
				// Executing pstm3 query batch
				pstm3.executeBatch();
			}
			// The same release-and-prepare step as for the codesets, so the target environments
			// are batched on their own statement.
			ADSConnectionPool.release(pstm3);

			// pstm3 includes query for inserting csm_map_id and the
			// system details of target codeset into
			// CSM_MAP_SYSTEM_ENVS table
			pstm3 = con.prepareStatement(csmSystemEnvsQuery);
			if(!"".equalsIgnoreCase(targetSystem) && targetSystem!=null){
				String[] targetEnvs=targetSystem.split("`");
				for (int j=0;j<targetEnvs.length;j++) {
					// Target environments use the same three-part layout as source ones; only
					// parameter 4 changes to "TARGET".
					String[] sysIdName=targetEnvs[j].split(":");
					pstm3.setString(1, mapId);
					pstm3.setString(2, sysIdName[0]);
					pstm3.setString(3, sysIdName[1]);
					pstm3.setString(4, "TARGET");
					pstm3.setString(5, sysIdName[2]);

					// Adding each query to pstm3 batch
					pstm3.addBatch();
					pstm3.clearParameters();
				}
				// Executing pstm3 query batch
				pstm3.executeBatch();
			}

			// Must run after the codeset and environment inserts. saveCodesetMappings reads them
			// back through getTargetCodes and getCsmMapDetails to seed one spec row per source
			// code. Auto-mapping then runs on the same id. It catches and logs its own errors, so
			// its failure does not change the returned status.
			saveCodesetMappings(mapDetails);
			if(mapDetails.isAutoMapped()) doAutoMapping(mapId);
			// Success depends only on i, the header insert's row count. A zero count sets status
			// -100 and then throws DaoException, so callers see the exception rather than the
			// status values.
			if (i > 0) {
				((RequestStatus) reqStatus).setRequestSuccess(true);
			} else {
				((RequestStatus) reqStatus).setRequestSuccess(false);
				((RequestStatus) reqStatus).setStatusNumber(-100);
				((RequestStatus) reqStatus).setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during adding a Codeset Map "+mapId);
			}
		} catch (java.sql.BatchUpdateException batchException) {
			// -3 is the value of Statement.EXECUTE_FAILED. The first such entry becomes a
			// DaoException. When no count equals -3, the loop ends and the method goes on to
			// return reqStatus as it stood when the batch failed.
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				if (insertCount[i] == -3) {
					logger.error(ApplicationUtil.escapeJava("Exception Occured during adding a Codeset Map "+mapId),batchException);
					throw new DaoException("Exception Occured in addMap method,for mapId: "+mapId);
				}
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during adding a Codeset Map "+mapId), sqlException);
			throw new DaoException("Exception Occured in addMap method,for mapId: "+mapId);
		} finally {

			// rs is never assigned in this method, so these calls pass null for it. Each statement
			// is released on its own because pstm2 and pstm3 were re-prepared during the method
			// and only their latest instances remain here.
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm4);
			ADSConnectionPool.release(genKey, pstm2);
			ADSConnectionPool.release(rs, pstm3, con);

		}
		return reqStatus;
	}

	/**
	 * Inserts a new version row for an existing map name and returns the id read back for it. It
	 * returns null when the insert changed no row or the lookup found none, so callers must treat
	 * null as failure.
	 */
	public String addMapVersion(CodesetMapVO mapDetails) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs1 = null;

		String mapId = null;
		String oldMapId = mapDetails.getMapId();

		String mapName = mapDetails.getMapName();
		String mapDescr = mapDetails.getDescription();
		String mapverlabel = mapDetails.getVersionLabel();

		CommonDao common = new CommonDao();
		Timestamp timeStamp = common.getDateTime();

		String createdBy = mapDetails.getCreateBy();
		String lastmodifiedBY =createdBy;

		String mapVersion = mapDetails.getMapVersion();
		String status = mapDetails.getStatus();

		try {

			con = ADSConnectionPool.getConnection();

			// When an old id is given, that row is first updated with the change description and
			// the status "Passive". Only then is the new version row inserted, carrying the VO's
			// status and version label.
			if (oldMapId != null) {
				String updateChgDesc = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.udtcsmmapdetailswhrstatusmapid");

				pstm = con.prepareStatement(updateChgDesc);
				pstm.setString(1, mapDetails.getChangedDesc());
				pstm.setString(2, "Passive");
				// A non-numeric old id throws NumberFormatException, which this method does not
				// catch.
				pstm.setInt(3, Integer.parseInt(oldMapId));
				pstm.executeUpdate();
			}
			// Released whether or not the update ran, so the same variable can hold the insert
			// statement next.
			ADSConnectionPool.release(pstm);

			String qry = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapdetails");
			// pstm includes query for inserting data to CSM_MAP_DETAILS table
			pstm = con.prepareStatement(qry);

			// pstm2 for selecting Generated CSM_MAP_ID

			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectinstedcsmmapfornewver"));


			pstm.setString(1, mapName);
			pstm.setString(2, mapDescr);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, createdBy);
			pstm.setTimestamp(5, timeStamp);
			pstm.setString(6, lastmodifiedBY);
			pstm.setString(7, mapVersion);
			pstm.setString(8, status);
			pstm.setString(9, "N");
			pstm.setString(10, mapverlabel);
			pstm.setInt(11, mapDetails.getCategoryId());
			// executing pstm query
			int i = pstm.executeUpdate();

			// The read-back query binds map name and category id twice each, at parameters 1 to 4,
			// and runs only after the insert reported a row.
			if (i > 0) {
				pstm2.setString(1, mapName);
				pstm2.setInt(2, mapDetails.getCategoryId());
				pstm2.setString(3, mapName);
				pstm2.setInt(4, mapDetails.getCategoryId());

				rs1 = pstm2.executeQuery();

				if (rs1.next()) {
					mapId = rs1.getString("CSM_MAP_ID");

				}

			} else {
				mapId = null;
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Adding a addMapVersion", sqlException);
			throw new DaoException("Exception Occured in addMapVersion method,for mapId: "+mapId);
		} finally {
			ADSConnectionPool.release(rs1, pstm2);
			ADSConnectionPool.release(null,pstm, con);
		}
		return mapId;
	}


	/**
	 * Returns one "mapId:codeId" string per map that uses the given codeset with the code's system
	 * and environment. Map 40 found for code 900 gives "40:900", the form updateCodesetMappingSpec
	 * splits on the colon. A null or blank environment name is bound as a single space, as the
	 * other lookups in this class also do.
	 */
	public List getCodesetMaps(String codesetId,List<CodeVo> codeVOsList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List csmMapIdList=new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			String csmMapCodeSetQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapcodesets");

			for(CodeVo vo:codeVOsList){
				// A statement is prepared for each code and released at the end of its pass, so
				// only one statement and result set are open at a time.
				pstm = con.prepareStatement(csmMapCodeSetQuery);
				pstm.setString(1, codesetId);
				pstm.setString(2, vo.getSystemName());
				pstm.setString(3, vo.getSystemId());
				if(null!= vo.getSystemEnvName() && !"".equalsIgnoreCase(vo.getSystemEnvName().trim()))
					pstm.setString(4, vo.getSystemEnvName());
				else
					pstm.setString(4, " ");
				
				rs = pstm.executeQuery();
				while(rs.next()){
					csmMapIdList.add(rs.getString("CSM_MAP_ID")+":"+vo.getCodeId());
				}
				ADSConnectionPool.release(rs, pstm);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getCodesetMaps for codeset id "+codesetId),e);
			throw new DaoException("Exception Occured in getCodesetMaps method, for codesetId:"+codesetId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return csmMapIdList;
	}

	/**
	 * Lists maps in the order the query returns them. The int id becomes a String for the VO, and
	 * no codeset or environment data is filled.
	 */
	public List getAllMaps() throws DaoException {
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		List getallList = new ArrayList();

		int mapId = 0;
		String mapName = null;
		String mapVersion = null;
		String publishFlag = null;
		String mapStatus = null;

		// Connecting to DataBase
		try {
			con = ADSConnectionPool.getConnection();
			st = con.createStatement();

			rs = st.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapdtlsordbycsmmapname"));

			// Fetching Map details from CSM_MAP_DETAIlS and adding to list

			while (rs.next()) {

				mapId = rs.getInt("CSM_MAP_ID");
				mapName = rs.getString("CSM_MAP_NAME");
				mapVersion = rs.getString("CSM_MAP_VERSION");
				publishFlag = rs.getString("CSM_MAP_PUBLISH_FLAG");
				mapStatus = rs.getString("CSM_MAP_STATUS");
				CodesetMapVO codesetMapVo = new CodesetMapVO();
				codesetMapVo.setMapId(mapId + "");
				codesetMapVo.setMapName(mapName);
				codesetMapVo.setMapVersion(mapVersion);
				codesetMapVo.setPublishFlag(publishFlag);
				codesetMapVo.setStatus(mapStatus);

				getallList.add(codesetMapVo);

			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting all CodesetMap Details", sqlException);
			throw new DaoException("Exception Occured in getAllMaps() method");
		} finally {
			ADSConnectionPool.release(rs, st, con);
		}
		return getallList;
	}

	// Get All Published Maps By Category Name
	public Map<String, String> getAllMapsByCatName() throws DaoException {
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		Map<String, String> csmPublishedMaps =new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getallmapsbycatname"));
			// Fetching Map details with category name and adding to map

			while (rs.next()) {
				// Key is "categoryId:name(version)" and value is "name(categoryName)". Category 3,
				// name Fx, version 1.02 and category name Finance give key "3:Fx(1.02)" and value
				// "Fx(Finance)". A HashMap keeps no order, and a repeated key keeps only the last
				// row.
				csmPublishedMaps.put(rs.getString("CSM_MAP_CAT_ID")+":"+ rs.getString("CSM_MAP_NAME")+"("+rs.getString("CSM_MAP_VERSION")+")" ,rs.getString("CSM_MAP_NAME")+"("+rs.getString("CSM_MAP_CAT_NAME")
											+ ")");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getAllMapsByCatName method", sqlException);
			throw new DaoException("Exception Occured in getAllMapsByCatName() method");
		} finally {
			ADSConnectionPool.release(rs, st, con);
		}
		return csmPublishedMaps;
	}

	// Get All Maps By Category id
	public List<CodesetMapVO> getAllMapsByCategoryId(int categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetMapVO> getallList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltmapdtlswhrcatid"));
			pstm.setInt(1, categoryId);
			rs = pstm.executeQuery();
			// Reads every map row of one category, including lock status, the user holding the
			// lock and the audit columns, all stored in the VO as strings.
			while (rs.next()) {
				CodesetMapVO codesetMapVo = new CodesetMapVO();
				codesetMapVo.setMapId(rs.getInt("CSM_MAP_ID") + "");
				codesetMapVo.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMapVo.setLockStatus(rs.getString("CSM_MAP_LOCK_STATUS"));
				codesetMapVo.setLockedBy(rs.getString("CSM_MAP_LOCKED_BY"));
				codesetMapVo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				codesetMapVo.setDescription(rs.getString("CSM_MAP_DESC"));
				codesetMapVo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
				// The category id column is read as text and converted by ApplicationUtil.parseInt
				// rather than rs.getInt.
				codesetMapVo.setCategoryId(ApplicationUtil.parseInt(rs.getString("CSM_MAP_CAT_ID")));
				codesetMapVo.setStatus(rs.getString("CSM_MAP_STATUS"));
				codesetMapVo.setCreateBy(rs.getString("CREATED_BY"));
				codesetMapVo.setCreatedDate(rs.getString("DATE_CREATED"));
				codesetMapVo.setLastModifiedBy(rs.getString("MODIFIED_BY"));
				codesetMapVo.setLastModifiedDate(rs.getString("DATE_LAST_MODIFIED"));
				getallList.add(codesetMapVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting all CodesetMap Details", sqlException);
			throw new DaoException("Exception Occured in getAllMaps() method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}

	/**
	 * @name - getMapName(int mapid)
	 * @description-This Method is used fetching CSM_MAP_NAME from
	 *                   CSM_MAP_DETAIlS table
	 * @param mapid
	 * @return the map name, or null if no map is found
	 * @throws DaoException
	 */
	public String getMapName(int mapid) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String mapName = null;

		// Connecting to DataBase
		try {
			con = ADSConnectionPool.getConnection();
			// MAP_NAME fetching from CSM_MAP_DETAILS
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctmapnamefromcsmmapdetwhrmapid"));
			pstm.setInt(1, mapid);

			rs = pstm.executeQuery();

			// If several rows match, the last one wins. If none match, the method returns null,
			// which isCodesetMapEligibleForDeletion then joins into its bind value as "null".
			while (rs.next()) {

				mapName = rs.getString("CSM_MAP_NAME");

			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getMapName method "+mapid), sqlException);
			throw new DaoException("Exception Occured in getMapName method,for mapId: "+mapid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapName;
	}

	/**
	 * Fetch particular CODESET MAP details,for specified Map id
	 * 
	 * @param mapId
	 *            The codeset map id.
	 * @param categoryId
	 *            The category id of the map.
	 * @throws DaoException
	 *             if there is a problem retrieving codeset map details, from
	 *             database
	 */
	public CodesetMapVO getCodesetMapDetails(String mapId, int categoryId) throws DaoException {
		// get codeset map details given CSM_MAP_ID from database
		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String mapName = null;
		String mapDesc = null;
		String createdBy = null;
		String createdDate = null;
		String modifiedBy = null;
		String modifiedDate = null;
		String status = null;
		String mapVersion = null;
		String versionLabel = null;
		String mapChangedDesc = null;
		String publishFlag = null;
		int codesetMap_Id;
		// A null id is bound as 0. A non-numeric id throws NumberFormatException before any
		// connection is taken.
		if (mapId != null) {
			codesetMap_Id = Integer.parseInt(mapId);
		} else {
			codesetMap_Id = 0;
		}
		CodesetMapVO codesetMapVo = null;
		try {

			/*
			 * get connection to database and build SQL Query then read the map details
			 */
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapdtlscsmmid"));
			pstm.setInt(1, codesetMap_Id);
			pstm.setInt(2, categoryId);

			rs = pstm.executeQuery();

			// The VO is created only inside the loop. An id and category pair with no row
			// therefore returns null, and when several rows match the last one is returned.
			while (rs.next()) {
				codesetMapVo = new CodesetMapVO();
				mapName = rs.getString("CSM_MAP_NAME");
				mapDesc = rs.getString("CSM_MAP_DESC");
				// Timestamp.toString produces the "yyyy-mm-dd hh:mm:ss.fffffffff" form. Both date
				// columns must be non-null, since toString is called directly on the value read.
				createdDate = rs.getTimestamp("DATE_CREATED").toString();
				createdBy = rs.getString("CREATED_BY");
				modifiedDate = rs.getTimestamp("DATE_LAST_MODIFIED").toString();
				modifiedBy = rs.getString("MODIFIED_BY");
				status = rs.getString("CSM_MAP_STATUS");
				mapVersion = rs.getString("CSM_MAP_VERSION");
				versionLabel = rs.getString("CSM_MAP_VERSION_LABLE");
				mapChangedDesc = rs.getString("CSM_MAP_CHANGED_DESC");
				publishFlag = rs.getString("CSM_MAP_PUBLISH_FLAG");

				codesetMapVo.setMapName(mapName);
				codesetMapVo.setMapVersion(mapVersion);
				codesetMapVo.setDescription(mapDesc);
				codesetMapVo.setCreateBy(createdBy);
				codesetMapVo.setCreatedDate(createdDate);
				codesetMapVo.setLastModifiedBy(modifiedBy);
				codesetMapVo.setLastModifiedDate(modifiedDate);
				codesetMapVo.setVersionLabel(versionLabel);
				codesetMapVo.setChangedDesc(mapChangedDesc);
				codesetMapVo.setStatus(status);
				codesetMapVo.setPublishFlag(publishFlag);

				/* Get Source and Target Codeset details */
				CodesetMapVO codesetMapDetails = getCsmMapDetails(mapId);

				// These four values come from getCsmMapDetails, which takes a second pooled
				// connection while this one is still open and returns the backtick-joined codeset
				// and environment strings.
				codesetMapVo.setCsmSourceCodeset(codesetMapDetails.getCsmSourceCodeset());
				codesetMapVo.setCsmSourceSystemEnv(codesetMapDetails.getCsmSourceSystemEnv());
				codesetMapVo.setCsmTargetCodeset(codesetMapDetails.getCsmTargetCodeset());
				codesetMapVo.setCsmTargetSystemEnv(codesetMapDetails.getCsmTargetSystemEnv());

			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in getCodesetMapDetails method " + mapId),
					sqlException);
			throw new DaoException("Exception Occured in getCodesetMapDetails method,for mapId: " + mapId);
		} finally {
			/* close database connection */
			ADSConnectionPool.release(rs, pstm, con);

		}
		return (codesetMapVo);

	}

	/**
	 * Edit particular RDBMS table,given Map id
	 * 
	 * @param codesetMapVO
	 *            The CodesetmapVo object to write to the database.
	 * @throws DaoException
	 *             if there is a problem writing to database
	 */
	public boolean editCodesetMap(CodesetMapVO codesetMapVO) throws DaoException {

		// Edit codeset map details to database

		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String codesetMap_id = codesetMapVO.getMapId();
		// The current row is read before any update because the archive and publish-history
		// updates below find their rows by the old name and category. Read after the header
		// update, it would already show the new name.
		CodesetMapVO mapVo = getCodesetMapDetails(codesetMap_id, codesetMapVO.getCategoryId());
		String mapName = codesetMapVO.getMapName();
		String mapDesc = codesetMapVO.getDescription();
		String lastModifiedBy = codesetMapVO.getLastModifiedBy();
		CommonDao commonDao = new CommonDao();
		// One timestamp is shared by the header update and the publish-history update.
		Timestamp timeStamp = commonDao.getDateTime();
		int mapId;
		if (codesetMap_id != null) {
			mapId = Integer.parseInt(codesetMap_id);
		} else {
			mapId = 0;
		}
		int result = 0;
		boolean codesetEdited = false;
		try {
			/*
			 * get connection to database and build SQL Query then write the map data
			 * to database
			 */
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapdtlswhrcsmmid"));
			pstm.setString(1, mapName);
			pstm.setString(2, mapDesc);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, lastModifiedBy);
			pstm.setInt(5, mapId);

			// Only this header update decides the return value. The two rename updates below may
			// affect zero rows without changing the result.
			result = pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			// update the map name of the archives from the old map name
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapnameofarchives"));
			// Renames archived versions: the new name is bound first, then the old name and the
			// category that select the rows.
			pstm.setString(1, mapName);
			pstm.setString(2, mapVo.getMapName());
			pstm.setInt(3, codesetMapVO.getCategoryId());
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			// update the publish history with the new map name
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmpublishhistory"));
			// Publish history receives the new name, the modifier and the time, and its rows are
			// selected by old name and category.
			pstm.setString(1, mapName);
			pstm.setString(2, lastModifiedBy);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, mapVo.getMapName());
			pstm.setInt(5, codesetMapVO.getCategoryId());
			pstm.executeUpdate();

			if (result > 0) {
				codesetEdited = true;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in editCodesetMap ", sqlException);
			throw new DaoException("Exception Occured in editCodesetMap method");
		} finally {
			/* close database connection */

			ADSConnectionPool.release(rs, pstm, con);

		}
		return (codesetEdited);

	}

	/**
	 * Deletes all mapping details from database,given mapId
	 * 
	 * @param map_id
	 *            The id of the codeset map to delete from RDBMS table
	 * @throws DaoException
	 *             if there is a problem in deleting all mapping details
	 */
	public boolean deleteMap(String map_id) throws DaoException {

		// delete codeset map details from database given CSM_MAP_ID

		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int mapId;
		// A null id is bound as 0. A non-numeric id throws NumberFormatException outside the
		// SQLException handler.
		if (map_id != null) {
			mapId = Integer.parseInt(map_id);
		} else {
			mapId = 0;
		}
		boolean codesetDeleted = false;
		try {
			/*
			 * get connection to database and do delete operation,by writing to
			 * database
			 */
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdtlswhrcsmmid"));
			pstm.setInt(1, mapId);

			int i = pstm.executeUpdate();
			// True when the delete removed at least one row. An unknown id returns false.
			if (i > 0) {
				codesetDeleted = true;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteMap method " + map_id),
					sqlException);
			throw new DaoException("Exception Occured in deleteMap method,for mapId: " + map_id);
		} finally {
			/* close database connection */
			ADSConnectionPool.release(rs, pstm, con);
		}
		return (codesetDeleted);
	}

	/**
	 * Saves or creates Mappings in database for given map_id
	 * 
	 * @param List
	 *            of sourceCodeId ,List of targetCodeId,List of seqId, List of
	 *            active flags
	 * 
	 * @param map_id
	 *            the codeset map id
	 * @return true if saved successfully
	 * @throws DaoException
	 *             if there is a problem saving mapping details to database
	 */
	public boolean saveCodesetMappings(List<Integer> sourceCodeIds, List<Integer> targetCodeIds,
			List<Integer> seqIds, List<Integer> actifFlags, String map_id) throws DaoException {
		// Implement Dao Layer to write mapping details to database.
		boolean codesetMapAdded = true;
		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// All four lists are read at the same index, so sourceCodeIds, targetCodeIds and
		// actifFlags need at least seqIds.size() elements.
		int size = seqIds.size();
		String query1 = QueryReader
				.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlstgtcodeid");
		String query2 = QueryReader
				.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlssourcecodeid");
		String query3 = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspec");
		try {
			
			
			con = ADSConnectionPool.getConnection();
			
			for (int i = 0; i < size; i++) {
				// -1 marks a missing side. If both sides are missing the row is skipped. Only a
				// target uses query1, only a source uses query2, and both use query3 with the two
				// ids. Comparing an Integer with the int literal unboxes it, so values are
				// compared, and a null element throws NullPointerException.
				if ((sourceCodeIds.get(i) == -1) && (targetCodeIds.get(i) == -1)) continue;
				if ((sourceCodeIds.get(i) == -1) && (targetCodeIds.get(i) != -1)) {
					/*
					 * build SQL Query then write the codset map mapping data with only a
					 * target code to database
					 */
					pstm = con.prepareStatement(query1);
					pstm.setString(1, map_id);
					pstm.setInt(2, targetCodeIds.get(i));
					pstm.setInt(3, seqIds.get(i));
					// An active flag of 0 is stored as "N" and any other number as "Y". The last
					// parameter is always "N".
					if (actifFlags.get(i) == 0) {
						pstm.setString(4, "N");
					} else {
						pstm.setString(4, "Y");
					}
					pstm.setString(5, "N");

				} else {
					if ((sourceCodeIds.get(i) != -1) && (targetCodeIds.get(i) == -1)) {
						/*
						 * build SQL Query then write the codset map mapping data with only a
						 * source code to database
						 */
						pstm = con.prepareStatement(query2);
						pstm.setString(1, map_id);
						pstm.setInt(2, sourceCodeIds.get(i));
						pstm.setInt(3, seqIds.get(i));
						if (actifFlags.get(i) == 0) {
							pstm.setString(4, "N");
						} else {
							pstm.setString(4, "Y");
						}
						pstm.setString(5, "N");
					} else {
						if ((sourceCodeIds.get(i) != -1) && (targetCodeIds.get(i) != -1)) {
							/*
							 * build SQL Query then write the codset map mapping data with
							 * source and target codes to database
							 */
							pstm = con.prepareStatement(query3);
							pstm.setString(1, map_id);
							pstm.setInt(2, sourceCodeIds.get(i));
							pstm.setInt(3, targetCodeIds.get(i));
							pstm.setInt(4, seqIds.get(i));
							if (actifFlags.get(i) == 0) {
								pstm.setString(5, "N");
							} else {
								pstm.setString(5, "Y");
							}
							pstm.setString(6, "N");
						}
					}
				}
				// Rows are executed one at a time, not batched, and each row's statement is
				// released before the next is prepared.
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
		} catch (Exception sqlException) {
			codesetMapAdded = false;
			logger.error(ApplicationUtil.escapeJava("Exception Occured in saveCodesetMappings method " + map_id),
					sqlException);
			throw new DaoException("Exception Occured in saveCodesetMappings method,for mapId: " + map_id);
		} finally {
			/* close database connection */

			ADSConnectionPool.release(rs, pstm, con);
		}
		return (codesetMapAdded);
	}

  /**
	 * updating map mapping spec for different versions of mappings added to
	 * different maps
	 * 
	 * @param oldMapId
	 *            The id of the old map
	 * 
	 * @param loginuser loginid of user to be updated for modifiedby
	 * 
	 * 
	 * @throws DaoException
	 *             if there is a problem
	 */
	private void updateCodeMappingSpec(String oldMapId, String loginuser) throws DaoException {

		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		/*
		 * get connection to database, delete the old code values and insert the new
		 * ones
		 */

		try {
			// Three statements run in order on one connection. Two deletes are keyed on the old
			// map id, each binding it twice. Then an insert is stamped with the login user and one
			// timestamp for both created and modified columns and scoped by the same map id.
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletoldcodevaluesassource"));
			pstm.setString(1, oldMapId);
			pstm.setString(2, oldMapId);
			int result = pstm.executeUpdate();
			pstm1 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletoldcodevaluesasstarget"));
			pstm1.setString(1, oldMapId);
			pstm1.setString(2, oldMapId);
			result = pstm1.executeUpdate();

			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.insertnewcodevaluesassource"));
			pstm2.setString(1, loginuser);
			pstm2.setTimestamp(2, timeStamp);
			pstm2.setString(3, loginuser);
			pstm2.setTimestamp(4, timeStamp);
			pstm2.setString(5, oldMapId);
			pstm2.executeUpdate();
		} catch (Exception e) {
			logger.error("Exception Occured during updateCodeMappingSpec method ", e);
			throw new DaoException("Exception Occured in updateCodeMappingSpec method ");

		} finally {
			// All three statements are released, whether or not each was prepared before a
			// failure.
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Update Mappings in database for given map_id
	 * 
	 * @param List
	 *            of sourceCodeId ,List of targetCodeId,List of seqId, for given
	 *            map_id
	 * 
	 * 
	 * @return true if updated successfully
	 * @throws DaoException
	 *             if there is a problem in updating mapping details to database
	 */
	public boolean updateCodesetMappings(List<Integer> sourceCodeIds, List<Integer> targetCodeIds,
			List<Integer> seqIds, List<Integer> actifFlags, String map_id) throws DaoException {
		// implement dao layer to update codset map mapping details for given map_id to
		// database,given map_id
		boolean codesetMapUpdated = true;
		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Lists are aligned by index as in saveCodesetMappings. Here, though, a row with both
		// sides -1 is not skipped: it falls through to the last branch and updates only the active
		// flag.
		int size = seqIds.size();
		try {

			/*
			 * get connection to database and build SQL Query then write the updated
			 * values to database
			 */
			con = ADSConnectionPool.getConnection();
			for (int i = 0; i < size; i++) {
				// Only target sets the target code and flag by sequence id. Only source sets the
				// source code and flag. Both set both codes and the flag, and neither sets the
				// flag alone. Each branch looks up its query text again for every row.
				if ((sourceCodeIds.get(i) == -1) && (targetCodeIds.get(i) != -1)) {
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecactflgwhrseqid"));
					pstm.setInt(1, targetCodeIds.get(i));
					if (actifFlags.get(i) == 0) {
						pstm.setString(2, "N");
					} else {
						pstm.setString(2, "Y");
					}
					pstm.setInt(3, seqIds.get(i));
				} else {
					if ((sourceCodeIds.get(i) != -1) && (targetCodeIds.get(i) == -1)) {
						pstm = con.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspeccodeidwhrseqid"));
						pstm.setInt(1, sourceCodeIds.get(i));
						if (actifFlags.get(i) == 0) {
							pstm.setString(2, "N");
						} else {
							pstm.setString(2, "Y");
						}
						pstm.setInt(3, seqIds.get(i));
					} else {
						if ((sourceCodeIds.get(i) != -1) && (targetCodeIds.get(i) != -1)) {
							pstm = con.prepareStatement(QueryReader
									.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecsourcetgtcodeids"));
							pstm.setInt(1, sourceCodeIds.get(i));
							pstm.setInt(2, targetCodeIds.get(i));
							if (actifFlags.get(i) == 0) {
								pstm.setString(3, "N");
							} else {
								pstm.setString(3, "Y");
							}

							pstm.setInt(4, seqIds.get(i));
						} else {
							pstm = con.prepareStatement(QueryReader
									.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecactflagwhrseqid"));
							if (actifFlags.get(i) == 0) {
								pstm.setString(1, "N");
							} else {
								pstm.setString(1, "Y");
							}

							pstm.setInt(2, seqIds.get(i));

						}
					}
				}
				// Every row runs and releases its own statement; no batch is used.
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
		} catch (Exception sqlException) {
			codesetMapUpdated = false;
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in updateCodesetMappings method" + map_id), sqlException);
			throw new DaoException("Exception Occured in updateCodesetMappings method,for mapId: " + map_id);
		} finally {
			/* close database connection */

			ADSConnectionPool.release(rs, pstm, con);
		}
		return (codesetMapUpdated);

	}

	/**
	 * fetches All mapping specifications for given map_id from Database.
	 * 
	 * @param map_id
	 *            for codeset map,get mapping specification details
	 * @return list of CodesetMappingSpecVo collection of mapping specifications for
	 *         given map_id
	 * @throws DaoException
	 *             if there is a problem in getting list of All mapping
	 *             specifications,for specified map_id
	 */
	public List getAllMappingSpecifications(String map_id) throws DaoException {

		List specList = new ArrayList();
		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int mapId;
		// A null id is bound as 0. The VO keeps the caller's string form of the id.
		if (map_id != null) {
			mapId = Integer.parseInt(map_id);
		} else {
			mapId = 0;
		}
		try {

			/*
			 * get connection to database and build SQL Query then read the mapping
			 * specifications
			 */
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspec"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				CodesetMappingSpecVo mappingSpecVo = new CodesetMappingSpecVo();
				mappingSpecVo.setMapId(map_id);
				mappingSpecVo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
				mappingSpecVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
				mappingSpecVo.setSourceSystem(rs.getString("SRC_SYS_NAME"));
				mappingSpecVo.setSourceSystemEnvironment(rs.getString("SRC_SYS_ENV_NAME"));
				mappingSpecVo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
				mappingSpecVo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
				mappingSpecVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
				mappingSpecVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
				mappingSpecVo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
				mappingSpecVo.setTargetSystem(rs.getString("TGT_SYS_NAME"));
				mappingSpecVo.setTargetSystemEnvironment(rs.getString("TGT_SYS_ENV_NAME"));
				mappingSpecVo.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
				mappingSpecVo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
				mappingSpecVo.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
				mappingSpecVo.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
				mappingSpecVo.setTargetCategory(rs.getString("TGT_CAT_NAME"));
				// "Y" becomes "1" and "N" becomes "0" for both the publish and delete flags. Any
				// other value leaves the VO field unset. A NULL flag column throws, because equals
				// is called on the value read.
				if (rs.getString("CSM_MAP_PUBLISH_FLAG").equals("Y")) {
					mappingSpecVo.setPublishFlag("1");
				} else {
					if (rs.getString("CSM_MAP_PUBLISH_FLAG").equals("N")) {
						mappingSpecVo.setPublishFlag("0");
					}
				}
				if (rs.getString("CSM_MAP_DELETE_FLAG").equals("Y")) {
					mappingSpecVo.setDeleteFlag("1");
				} else {
					if (rs.getString("CSM_MAP_DELETE_FLAG").equals("N")) {
						mappingSpecVo.setDeleteFlag("0");
					}
				}
				mappingSpecVo.setSeqId(rs.getString("CSM_MAP_SEQUENCE_ID"));
				// Both SQL NULL and the literal text "null" in the four audit columns become empty
				// strings in the VO.
				if (("null".equals(rs.getString("CSM_MAP_CREATEDBY")) || rs.getString("CSM_MAP_CREATEDBY") == null)) {
					mappingSpecVo.setCreatedBy("");
				} else {
					mappingSpecVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
				}
				if (("null".equals(rs.getString("CSM_MAP_CREATED_DATE")) || rs.getString("CSM_MAP_CREATED_DATE") == null)) {
					mappingSpecVo.setCreatedDate("");
				} else {
					mappingSpecVo.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
				}				if (("null".equals(rs.getString("CSM_MAP_MODIFIEDBY")) || rs.getString("CSM_MAP_MODIFIEDBY") == null)) {mappingSpecVo.setModifiedBy("");
				} else {
					mappingSpecVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
				}
				if (("null".equals(rs.getString("CSM_MAP_MODIFIED_DATE")) || rs.getString("CSM_MAP_MODIFIED_DATE") == null)) {
					mappingSpecVo.setModifiedDate("");
				} else {
					mappingSpecVo.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
				}
				specList.add(mappingSpecVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in getAllMappingSpecifications method " + map_id),
					sqlException);
			throw new DaoException("Exception Occured in getAllMappingSpecifications method,for mapId: " + map_id);

		} finally {
			/* close database connection */

			ADSConnectionPool.release(rs, pstm, con);
		}
		return (specList);
	}

    /**
     * To getMaxSeqIdForCodesetMapSpecification 
     * @return max Seq Id 
     * @throws DaoException
     */
    public int getMaxSeqIdForCodesetMapSpecification() throws DaoException {
           int maxSeqId = 0;
           Connection con = null;
           PreparedStatement pstm = null;
           ResultSet rs = null;
           try {
               con = ADSConnectionPool.getConnection();
               pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltmaxseqidcsmmapspec"));            
               rs = pstm.executeQuery();
               // Returns 0 when the query yields no row. getInt also returns 0 for SQL NULL, so an
               // empty table gives 0 either way.
               if (rs.next()) {
                maxSeqId = rs.getInt("CSM_MAP_SEQUENCE_ID");
            }
           } catch (SQLException sqlException) {
               logger.error("Exception Occured during getMaxSeqIdForCodesetMapSpecification method", sqlException);
               throw new DaoException(
                       "Exception Occured in getMaxSeqIdForCodesetMapSpecification method");
           } finally {
               ADSConnectionPool.release(rs, pstm, con);
           }
           return maxSeqId;
    }

    /**
     * To deleteCodesetMappingSpec
     * @param seqIds The List<Integer>
     * @return boolean deletion status 
     * @throws DaoException
     */
    public boolean deleteCodesetMappingSpec(List<Integer> seqIds) throws DaoException {
           boolean flag=false;
           Connection con = null;
           PreparedStatement pstm = null;
           ResultSet rs = null;
           try {
               con = ADSConnectionPool.getConnection();
               String delCodesetMapSpecQuery=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrseqid");
            // Each sequence id is deleted with its own statement. The result is true if any single
            // delete removed a row, and false for an empty list or when nothing matched.
            for (int i = 0; i < seqIds.size(); i++) {
                pstm = con.prepareStatement(delCodesetMapSpecQuery);
                pstm.setInt(1, seqIds.get(i));
                int result = pstm.executeUpdate();
                if(result!=0){
                       flag=true;
                }
                ADSConnectionPool.release(pstm);
            }               
           } catch (SQLException sqlException) {
               logger.error("Exception Occured during deleteCodesetMappingSpec method", sqlException);
               throw new DaoException(
                       "Exception Occured in deleteCodesetMappingSpec method");
           } finally {
               ADSConnectionPool.release(rs, pstm, con);
           }
           return flag;   
    }

    /**
     * To generate Excel for codeset mapping specifications
     * @param mapId
     * @param isArchiveMap
     * @param isPublishedMap
     * @return workbook for codeset mapping specification, an empty workbook on failure
     */
    public Workbook exportCodeSetMapToExcel(String mapId, String isArchiveMap, String isPublishedMap) {
           Connection con = null;
           PreparedStatement pstm = null;
           ResultSet rs = null;
           List list = new ArrayList();
           try {
               con = ADSConnectionPool.getConnection();
               // Archived maps ("true", any case) and published maps ("Y", any case) read from the
               // passive query; every other combination reads the active one. Both queries take
               // the map id as a string.
               if ("true".equalsIgnoreCase(isArchiveMap) || "Y".equalsIgnoreCase(isPublishedMap)) {
                           pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspecpassivemap"));
                           pstm.setString(1, mapId);
               } else {
                           pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspec"));
                           pstm.setString(1, mapId);
               }            
               // Asks the driver to fetch 1000 rows per round trip, which reduces trips for large
               // maps.
               pstm.setFetchSize(1000);
            rs = pstm.executeQuery();
            while (rs.next()) {
                CodesetMappingSpecVo specVo = new CodesetMappingSpecVo();
                // Source system, source environment and every target column are trimmed, so a NULL
                // in any of them throws. The catch below logs it and returns an empty
                // XSSFWorkbook, the same result as a database error.
                specVo.setSourceSystem((rs.getString("SRC_SYS_NAME")).trim());
                specVo.setSourceSystemEnvironment((rs.getString("SRC_SYS_ENV_NAME")).trim());
                specVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
                specVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
                specVo.setSourceCodesetVer(rs.getString("SRC_CODESET_VER"));
                specVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
                specVo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
                specVo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
                specVo.setTargetCodeName((rs.getString("TGT_CODE_NAME")).trim());
                specVo.setTargetCodeValue((rs.getString("TGT_CODE_VALUE")).trim());
                specVo.setTargetCodeDesc((rs.getString("TGT_CODE_DESC")).trim());
                specVo.setTargetCodeset((rs.getString("TGT_CODESET_NAME")).trim());
                specVo.setTargetCodesetVer((rs.getString("TGT_CODESET_VER")).trim());
                specVo.setTargetCategory((rs.getString("TGT_CAT_NAME")).trim());
                specVo.setTargetSystem((rs.getString("TGT_SYS_NAME")).trim());
                specVo.setTargetSystemEnvironment((rs.getString("TGT_SYS_ENV_NAME")).trim());
                specVo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
                specVo.setDeleteFlag(rs.getString("CSM_MAP_DELETE_FLAG"));
                specVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
                specVo.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
                specVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
                specVo.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
                list.add(specVo);
            }
            // CodeMappingsExcelHandler builds the workbook from the collected list. The finally
            // block still releases the JDBC resources after this return.
            return new CodeMappingsExcelHandler().exportCodeSetMapToExcel(list);           
           } catch (Exception exception) {
               logger.error(ApplicationUtil.escapeJava("Exception Occured during exportCodeSetMapToExcel method,for mapId: " + mapId), exception);
               return new XSSFWorkbook();
           } finally {
               ADSConnectionPool.release(rs, pstm, con);
           }
    }

    
    
    /**
	 * To getAllMappingSpecDetails for codeset mapping specifications
	 * @return List<CodesetMapVO>
	 * @throws DaoException
	 */
	public List<CodesetMapVO> getAllMappingSpecDetails() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetMapVO> mapSpecDetails = new ArrayList<CodesetMapVO>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltmnamedesccsmmapdtls"));
			rs = pstm.executeQuery();
			int i = 1;
			while (rs.next()) {
				CodesetMapVO codesetMapVO = new CodesetMapVO();
				// The status field carries a 1-based row counter, not a map status: the third row
				// gets "3".
				codesetMapVO.setStatus(i + "");
				codesetMapVO.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMapVO.setDescription(rs.getString("CSM_MAP_DESC"));
				codesetMapVO.setMapId(rs.getString("CSM_MAP_ID"));

				mapSpecDetails.add(codesetMapVO);
				i++;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getAllMappingSpecDetails method ", sqlException);
			throw new DaoException("Exception Occured in getAllMappingSpecDetails() method ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapSpecDetails;
	}

	/**
	 * To getAllSearchMappingSpecDetails for codeset mapping specifications
	 * @param searchName
	 * @return List<CodesetMapVO> 
	 * @throws DaoException
	 */
	public List<CodesetMapVO> getAllSearchMappingSpecDetails(String searchName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetMapVO> mapSpecDetails = new ArrayList<CodesetMapVO>();
		String distinctMaps = QueryReader.getDBQuery(
				"com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapnamefrommapdetwhrlikmapnamemapdesc");
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(distinctMaps);
			// The search text is wrapped in % on both sides and bound to both parameters, so "abc"
			// becomes "%abc%".
			pstm.setString(1, "%" + searchName + "%");
			pstm.setString(2, "%" + searchName + "%");
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			int i = 1;
			while (rs.next()) {
				CodesetMapVO codesetMapVO = new CodesetMapVO();
				codesetMapVO.setStatus(i + "");
				codesetMapVO.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMapVO.setDescription(rs.getString("CSM_MAP_DESC"));
				codesetMapVO.setMapId(rs.getString("CSM_MAP_ID"));

				mapSpecDetails.add(codesetMapVO);
				i++;
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Getting all search CodesetMap Details for "
							+ searchName),
					sqlException);
			throw new DaoException("Exception Occured in getAllSearchMappingSpecDetails method,for searcName: "+searchName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapSpecDetails;
	}

	
	/**
	 * To add Codeset Map Specification
	 * @param specList
	 * @param mapId
	 * @param loginUser
	 * @return boolean 
	 * @throws DaoException
	 */
	public boolean addMapSpecifications(List specList, String mapId, String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String insertQuery = QueryReader
				.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmappingspec");
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			// One statement is reused. Every spec row is queued, and the batch runs once after the
			// loop.
			pstm = con.prepareStatement(insertQuery);
			for (int i = 0; i < specList.size(); i++) {
				CodesetMappingSpecVo specVo = (CodesetMappingSpecVo) specList.get(i);
				pstm.setString(1, mapId);
				pstm.setString(2, specVo.getSourceCodeId());
				// Source and target code ids are bound as strings. The created and modified dates
				// are converted from the VO's strings by CommonDao.getFormattedTimeStamp.
				pstm.setString(3, specVo.getTargetCodeId());
				// new specifications are always stored unpublished
				pstm.setString(4, "N");
				// delete flag "0" maps to "N", anything else to "Y"
				if((specVo.getDeleteFlag()).equals("0"))
				{
					pstm.setString(5, "N");
				}
				else
				{
					pstm.setString(5, "Y");
				}
				pstm.setString(6, specVo.getCreatedBy());
				pstm.setTimestamp(7, commonDao.getFormattedTimeStamp(specVo.getCreatedDate()));
				pstm.setString(8, specVo.getModifiedBy());
				pstm.setTimestamp(9, commonDao.getFormattedTimeStamp(specVo.getModifiedDate()));
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
			// Returned from inside the try; finally still releases the statement and connection.
			return true;
		} catch (BatchUpdateException batchException) {
			// Whichever way this loop ends, a BatchUpdateException always leaves the method as
			// DaoException with the same message.
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				if (insertCount[i] == Statement.EXECUTE_FAILED) {
					logger.error(
							ApplicationUtil.escapeJava("Exception Occured during addMapSpecifications for mapid " + mapId),
							batchException);
					throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + mapId);
				}
			}
			logger.error(ApplicationUtil.escapeJava("Exception Occured during addMapSpecifications for mapid " + mapId), batchException);
			throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + mapId);
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during addMapSpecifications for mapid " + mapId), sqlException);
			throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + mapId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	
	/**
	 * To do Select And Insert for map specifications
	 * @param oldMapId
	 * @param newMapId
	 * @param loginUser
	 * @return boolean
	 * @throws DaoException
	 */
	public boolean doSelectAndInsertCSMMappingSpec(String oldMapId, String newMapId, String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String insertQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertmapspec");
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(insertQuery);
			// Copies spec rows with a single statement, binding the old id first and the new id
			// second. The method returns true or throws.
			pstm.setString(1, oldMapId);
			pstm.setString(2, newMapId);
			pstm.execute();
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava(
							"Exception Occured during addMapSpecifications for mapid " + oldMapId),
					sqlException);
			throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + oldMapId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return true;
	}

	
	/**
	 * To activate latest map Specifications
	 * @param mapName
	 * @param categoryId
	 * @return mapId and publish Flag
	 * @throws DaoException
	 */
	public String activateLatestMap(String mapName, String categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		String mapVersion = null;
		String newMapId = "";
		String pubFlag = "";
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery(
					"com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapversfromcsmmappingdetailswhrmapname");
			pstm = con.prepareStatement(query);
			pstm.setString(1, mapName);
			pstm.setString(2, categoryId);
			rs = pstm.executeQuery();
			// Keeps the version from the last row returned, so the query's row order decides which
			// version counts as the latest.
			while (rs.next()) {
				mapVersion = rs.getString("CSM_MAP_VERSION");
			}
			ADSConnectionPool.release(rs, pstm);
			// With no version found nothing is updated, and the result is "`": an empty id and an
			// empty flag around the backtick.
			if (mapVersion != null) {
				String getNewmap = QueryReader.getDBQuery(
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapidfromcsmmappingdetwhrmapnameandmapver");
				pstm = con.prepareStatement(getNewmap);
				pstm.setString(1, mapName);
				pstm.setString(2, mapVersion);
				pstm.setString(3, categoryId);
				rs = pstm.executeQuery();
				// Keeps the id and publish flag of the last matching row. The id is read as an int
				// and turned into text.
				while (rs.next()) {
					newMapId = rs.getInt("CSM_MAP_ID") + "";
					pubFlag = rs.getString("CSM_MAP_PUBLISH_FLAG");
				}
				ADSConnectionPool.release(rs, pstm);
				String activate = QueryReader.getDBQuery(
						"com.brivonix.codesetmanager.dao.codesetmapdao.udtcsmmapdetwhrcsmmapnameandmapver");
				// Marks the rows that have this name, version and category as "Active".
				pstm = con.prepareStatement(activate);
				pstm.setString(1, "Active");
				pstm.setString(2, mapVersion);
				pstm.setString(3, mapName);
				pstm.setString(4, categoryId);
				pstm.executeUpdate();
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured during activating latest map for mapname " + mapName), sqlException);
			throw new DaoException("Exception occured in activateLatestMap method,for mapName:" + mapName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// The result has the form "mapId`publishFlag", for example "57`N";
		// deleteActiveAndRestoreAcriveMap splits the same form.
		return newMapId + "`" + pubFlag;
	}

	/**
	 * To the get Archive Codeset Maps
	 * @param mapName
	 * @return List
	 * @throws DaoException
	 */
	public List getArchiveCodesetMaps(String mapName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String status = "Passive";
		int mapId;
		String mapVersion;
		String versionLabel;
		String changeDesc;
		List<CodesetMapVO> mapList = new ArrayList<CodesetMapVO>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery(
					"com.brivonix.codesetmanager.dao.codesetmapdao.slctmapidchagddescfromcsmmapdetwhrmapname");
			pstm = con.prepareStatement(query);
			pstm.setString(1, mapName);
			// The bound status is fixed to "Passive", so only archived versions of the name are
			// listed. Each VO takes its name from the argument, not from the row.
			pstm.setString(2, status);
			rs = pstm.executeQuery();
			while (rs.next()) {
				mapId = rs.getInt("CSM_MAP_ID");
				mapVersion = rs.getString("CSM_MAP_VERSION");
				versionLabel = rs.getString("CSM_MAP_VERSION_LABLE");
				changeDesc = rs.getString("CSM_MAP_CHANGED_DESC");
				CodesetMapVO mapVo = new CodesetMapVO();
				mapVo.setMapId(mapId + "");
				mapVo.setMapName(mapName);
				mapVo.setMapVersion(mapVersion);
				mapVo.setVersionLabel(versionLabel);
				mapVo.setChangedDesc(changeDesc);
				mapList.add(mapVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured during getting archived mappings for mapname " + mapName), sqlException);
			throw new DaoException("Exception occured in getArchiveCodesetMaps method,for mapName: "+mapName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapList;
	}

	/**
	 * To get all source and target ids
	 * @return codesList
	 * @throws DaoException
	 */
	public List getAllTargetAndSourceIds() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> codesList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			String getIdsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctmapsrccodeidtgtcodeidfromcsmmpaspec");
			pstm = con.prepareStatement(getIdsQuery);
			rs = pstm.executeQuery();
			// Each row adds two entries, the source id and then the target id, to one flat list.
			// Duplicates are kept: rows (1,2) and (1,3) give [1,2,1,3].
			while (rs.next()) {
				codesList.add(rs.getString("CSM_MAP_SOURCE_CODE_ID"));
				codesList.add(rs.getString("CSM_MAP_TARGET_CODE_ID"));
			}			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getAllTargetAndSourceIds method ", sqlException);
			throw new DaoException("Exception Occured in getAllTargetAndSourceIds() method ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesList;
	}

	/**
	 * To get the associated map names for code
	 * @param codeid
	 * @return List<CodesetMapVO> 
	 * @throws DaoException
	 */
	public List<CodesetMapVO> getAssociatedMapNamesForCode(String codeid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetMapVO> mapNameList = new ArrayList<CodesetMapVO>();
		try {
			con = ADSConnectionPool.getConnection();
			String getMapIdsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctcatmapnamewhrmapstusactivefrmcsmmapspec");
			pstm = con.prepareStatement(getMapIdsQuery);
			// The code id is parsed and bound twice. A non-numeric id throws
			// NumberFormatException, which is not caught here.
			pstm.setInt(1, Integer.parseInt(codeid));
			pstm.setInt(2, Integer.parseInt(codeid));
			rs = pstm.executeQuery();
			while (rs.next()) {
				CodesetMapVO mapVO = new CodesetMapVO();
				mapVO.setMapId(rs.getString("CSM_MAP_ID"));
				// substring(1) drops the first character of the hierarchy, so the column must be
				// non-null and non-empty.
				mapVO.setCategoryHierarchy(rs.getString("CAT_HIERARCHY").substring(1));
				mapVO.setMapName(rs.getString("CSM_MAP_NAME"));
				mapVO.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				mapVO.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				mapNameList.add(mapVO);
			}
			
			// A second query with the same two parameters runs next. Its rows are appended after
			// the first query's rows in the same list.
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctcatmapnamewhrmapstusactivefrmcsmmapspecrdonly"));
			pstm.setInt(1, Integer.parseInt(codeid));
			pstm.setInt(2, Integer.parseInt(codeid));
			rs = pstm.executeQuery();
			while (rs.next()) {
				CodesetMapVO mapVO = new CodesetMapVO();
				mapVO.setMapId(rs.getString("CSM_MAP_ID"));
				mapVO.setCategoryHierarchy(rs.getString("CAT_HIERARCHY").substring(1));
				mapVO.setMapName(rs.getString("CSM_MAP_NAME"));
				mapVO.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				mapVO.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				mapNameList.add(mapVO);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting associated map names for codeid "
					+ codeid), sqlException);
			throw new DaoException("Exception Occured in getAssociatedMapNamesForCode method,for codeid: "+codeid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapNameList;
	}

	/**
	 * Seeds spec rows for a map: one row per source code id found for its stored source codesets
	 * and environments, with flags "N" and "N" and the creator as both creator and modifier.
	 */
	public boolean saveCodesetMappings(CodesetMapVO codesetMapvo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		String csmMapId = codesetMapvo.getMapId();

		try {
			con = ADSConnectionPool.getConnection();
			String getMapIdsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource");
			// "sourceEnv" only serves as a non-empty flag. getTargetCodes then takes its source
			// branch and returns bare code ids.
			List<String> sourceCodesList = getTargetCodes(csmMapId, "sourceEnv");
			pstm = con.prepareStatement(getMapIdsQuery);
			CommonDao common = new CommonDao();
			Timestamp timeStamp = common.getDateTime();
			for (int i = 0; i < sourceCodesList.size(); i++) {
				pstm.setString(1, csmMapId);
				pstm.setString(2, sourceCodesList.get(i));
				pstm.setString(3, "N");
				pstm.setString(4, "N");
				pstm.setString(5, codesetMapvo.getCreateBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, codesetMapvo.getCreateBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.addBatch();
				pstm.clearParameters();
			}
			int[] j = pstm.executeBatch();
			// True when the driver returned one count per queued row.
			if (j.length == sourceCodesList.size()) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during saveCodesetMappings method ", sqlException);
			throw new DaoException("Exception Occured in saveCodesetMappings method ");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Finds the codes of a map's codesets in each attached environment. An empty flag reads the
	 * target side and returns "codeId~standardValue~codesetName". Any other flag reads the source
	 * side and returns bare code ids.
	 */
	public List getTargetCodes(String mapid, String flag) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> targetCodes = new ArrayList<String>();
		// Map details are read through getCsmMapDetails on a separate connection before this
		// method takes its own. Codesets arrive as "id:name:category" and environments as
		// "system:env:systemId", each list joined by backticks.
		CodesetMapVO codesetMapvo = getCsmMapDetails(mapid);
		String[] sourceEnvs = codesetMapvo.getCsmSourceSystemEnv().split("`");
		String[] sourceCodesets = codesetMapvo.getCsmSourceCodeset().split("`");
		String[] targetEnvs = codesetMapvo.getCsmTargetSystemEnv().split("`");
		String[] targetCodesets = codesetMapvo.getCsmTargetCodeset().split("`");
		try {
			con = ADSConnectionPool.getConnection();
			String getMapIdsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");

			if ("".equalsIgnoreCase(flag)) {
				if (!codesetMapvo.getCsmTargetSystemEnv().equalsIgnoreCase("")
						&& !codesetMapvo.getCsmTargetCodeset().equalsIgnoreCase("")) {
					// One query runs per codeset-environment pair, so 2 codesets and 3
					// environments run 6 queries. Each is prepared and released inside the loop.
					for (int i = 0; i < targetCodesets.length; i++) {
						for (int j = 0; j < targetEnvs.length; j++) {
							pstm = con.prepareStatement(getMapIdsQuery);
							String[] sysIdName = targetEnvs[j].split(":");
							String[] codesetIdName = targetCodesets[i].split(":");
							pstm.setString(1, codesetIdName[0]);
							// For "CRM::7" the middle part is empty and is bound as a single
							// space.
							if ("".equalsIgnoreCase(sysIdName[1])) {
								pstm.setString(2, " ");
							} else {
								pstm.setString(2, sysIdName[1]);
							}
							// The four parameters are codeset id, environment name, system name
							// and system id, in that order.
							pstm.setString(3, sysIdName[0]);
							pstm.setString(4, sysIdName[2]);
							rs = pstm.executeQuery();
							while (rs.next()) {
								// Code 501 with standard value "M" in codeset Gender gives
								// "501~M~Gender".
								targetCodes.add(
										rs.getString("CODE_ID") + "~" + rs.getString("CODE_STND_VALUE") + "~"
												+ codesetIdName[1]);
							}
							ADSConnectionPool.release(rs, pstm);
						}
					}
				}
			} else {
				if (!codesetMapvo.getCsmSourceSystemEnv().equalsIgnoreCase("")
						&& !codesetMapvo.getCsmSourceCodeset().equalsIgnoreCase("")) {
					for (int i = 0; i < sourceCodesets.length; i++) {
						for (int j = 0; j < sourceEnvs.length; j++) {
							pstm = con.prepareStatement(getMapIdsQuery);
							String[] sysIdName = sourceEnvs[j].split(":");
							String[] codesetIdName = sourceCodesets[i].split(":");
							pstm.setString(1, codesetIdName[0]);
							if ("".equalsIgnoreCase(sysIdName[1])) {
								pstm.setString(2, " ");
							} else {
								pstm.setString(2, sysIdName[1]);
							}
							pstm.setString(3, sysIdName[0]);
							pstm.setString(4, sysIdName[2]);
							rs = pstm.executeQuery();
							while (rs.next()) {
								targetCodes.add(rs.getString("CODE_ID"));
							}
							ADSConnectionPool.release(rs, pstm);
						}
					}
				}
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Getting target codes for mapid " + mapid),
					sqlException);
			throw new DaoException("Exception Occured in getTargetCodes method, for mapId: " + mapid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return targetCodes;
	}

	/**
	 * Applies three edit lists in three batches: target code changes, publish flag changes and
	 * logical deletes. Each row is stamped with the login user and one shared timestamp.
	 */
	public boolean saveCodesetMappings(List<String> targetCodesList, List<String> publishFlagList,
			List<String> deleteFlagList, String loginuser, String mapId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao common = new CommonDao();
		Timestamp timeStamp = common.getDateTime();
		boolean flag = false;
		boolean publishFlag = false;

		try {
			con = ADSConnectionPool.getConnection();
			String updateTargetCode = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatetargetcodewhrseqid");
			pstm = con.prepareStatement(updateTargetCode);

			for (int i = 0; i < targetCodesList.size(); i++) {
				// Each entry is "targetCode-sequenceId", so "812-3051" sets target 812 on sequence
				// 3051.
				String[] tokens = targetCodesList.get(i).split("-");
				pstm.setString(1, tokens[0]);
				pstm.setString(2, loginuser);
				pstm.setTimestamp(3, timeStamp);
				pstm.setString(4, tokens[1]);
				pstm.addBatch();
				pstm.clearParameters();
			}

			int[] j = pstm.executeBatch();
			if (j.length == targetCodesList.size()) {
				flag = true;
			}

			String updatePublishFlag = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatepublishflagwhrseqid");
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(updatePublishFlag);

			for (int i = 0; i < publishFlagList.size(); i++) {
				String[] tokens = publishFlagList.get(i).split("-");
				// Entries are "flag-sequenceId". "1" is stored as "Y"; any other flag is stored as
				// "N" and records that something was unpublished.
				if (tokens[0].equalsIgnoreCase("1")) {
					pstm.setString(1, "Y");
				} else {
					publishFlag = true;
					pstm.setString(1, "N");
				}
				pstm.setString(2, loginuser);
				pstm.setTimestamp(3, timeStamp);
				pstm.setString(4, tokens[1]);
				pstm.addBatch();
				pstm.clearParameters();
			}
			int[] k = pstm.executeBatch();
			// The flag becomes true if any of the three count checks equals
			// targetCodesList.size(). Once set, it stays true.
			if (k.length == targetCodesList.size()) {
				flag = true;
			}
			String updateDeleteFlag = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatelogicaldelete");
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(updateDeleteFlag);

			// Delete entries are bare sequence ids, each logically deleted with the user and the
			// timestamp.
			for (int i = 0; i < deleteFlagList.size(); i++) {
				pstm.setString(1, loginuser);
				pstm.setTimestamp(2, timeStamp);
				pstm.setString(3, deleteFlagList.get(i));
				pstm.addBatch();
				pstm.clearParameters();
			}
			int[] l = pstm.executeBatch();
			if (l.length == targetCodesList.size()) {
				flag = true;
			}
			// If any entry was set to "N", the whole map is unpublished afterwards through
			// unPublishCodeMapping on its own connection.
			if (publishFlag) {
				unPublishCodeMapping(mapId);
			}
		} catch (BatchUpdateException batchException) {
			// Entries marked EXECUTE_FAILED are logged, and the error always becomes DaoException.
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				if (insertCount[i] == Statement.EXECUTE_FAILED) {
					logger.error("Exception occured in Method :deleteMapAssignmentStatus  ", batchException);
				}
			}
			throw new DaoException("Exception Occured in saveCodesetMappings() method, in CodesetMapDao");
		} catch (SQLException sqlException) {
			flag = false;
			logger.error("Exception Occured during saveCodesetMappings() in CodesetMapDao", sqlException);
			throw new DaoException("Exception Occured in saveCodesetMappings() method, in CodesetMapDao");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * A map is eligible only when the first query returns a row for it and the second returns
	 * none. No row from the first query makes the map ineligible without running the second.
	 */
	public boolean isCodeMappingEligibleToPublish(String mapid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		boolean isEligibleToPublish = true;
		try {
			con = ADSConnectionPool.getConnection();
			pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletopublishtwo"));
			// The id is trimmed before parsing. A non-numeric value throws NumberFormatException,
			// outside the SQLException handler.
			pstm3.setInt(1, Integer.parseInt(mapid.trim()));
			rs1 = pstm3.executeQuery();
			if (rs1.next()) {
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletopublish"));
				pstm2.setInt(1, Integer.parseInt(mapid.trim()));
				rs = pstm2.executeQuery();
				if (rs.next()) {
					isEligibleToPublish = false;
				}
			} else {
				isEligibleToPublish = false;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured isCodeMappingEligibleToPublish method, for mapid " + mapid),
					sqlException);
			throw new DaoException("Exception Occured in isCodeMappingEligibleToPublish method ,for mapid " + mapid);
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs1, pstm3);
			ADSConnectionPool.release(rs, pstm2, con);
		}
		return isEligibleToPublish;
	}

	/**
	 * Runs a single update keyed on the map id string. deleteTarget and the five-argument
	 * saveCodesetMappings call it after their own changes.
	 */
	public void unPublishCodeMapping(String mapid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String publishQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.unpublishcodesetmap");
			pstm = con.prepareStatement(publishQuery);
			pstm.setString(1, mapid);
			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Unpublishing codesetmap for mapid " + mapid),
					sqlException);
			throw new DaoException("Exception Occured in unPublishCodeMapping method, for mapid " + mapid);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Adds one spec row per "mapId:codeId" entry, the form getCodesetMaps returns. Each row gets
	 * flags "N" and "N" and the login user as creator and modifier.
	 */
	public void updateCodesetMappingSpec(List<String> mapidList, String loginuser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String publishQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource");
			pstm = con.prepareStatement(publishQuery);
			for (String mapid : mapidList) {
				String[] mapIdCodeId = mapid.split(":");
				// A new timestamp is taken for each entry, so rows in one batch can carry slightly
				// different times.
				CommonDao common = new CommonDao();
				Timestamp timeStamp = common.getDateTime();
				pstm.setString(1, mapIdCodeId[0]);
				pstm.setString(2, mapIdCodeId[1]);
				pstm.setString(3, "N");
				pstm.setString(4, "N");
				pstm.setString(5, loginuser);
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, loginuser);
				pstm.setTimestamp(8, timeStamp);
				pstm.addBatch();
				pstm.clearParameters();
			}
			try {
				// A batch failure is not rethrown. Failed positions are matched to mapidList by
				// index, and their code ids are joined with commas and logged, for example
				// "900,905,".
				pstm.executeBatch();
			} catch (BatchUpdateException bue) {
				int[] updateCounts = bue.getUpdateCounts();
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < updateCounts.length; i++) {
					if (updateCounts[i] == Statement.EXECUTE_FAILED) {
						String mapid = mapidList.get(i);
						String[] mapIdCodeId = mapid.split(":");
						buffer.append(mapIdCodeId[1]).append(",");
					}
				}
				logger.error(ApplicationUtil.escapeJava(
						"BatchUpdateException occured during updateCodesetMappingSpec for the following code "
								+ buffer));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during updateCodesetMappingSpec method ", sqlException);
			throw new DaoException("Exception Occured in updateCodesetMappingSpec method ");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Logically deletes one spec row by sequence id, using the same query as the delete batch in
	 * the five-argument saveCodesetMappings.
	 */
	public void updateDeleteFlagForSpec(String seqId, String loginuser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String publishQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatelogicaldelete");
			pstm = con.prepareStatement(publishQuery);
			CommonDao common = new CommonDao();
			Timestamp timeStamp = common.getDateTime();
			pstm.setString(1, loginuser);
			pstm.setTimestamp(2, timeStamp);
			pstm.setString(3, seqId);
			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava(
							"Exception Occured during updating codesetmapspec delete flag for seqid " + seqId),
					sqlException);
			throw new DaoException(
					"Exception Occured in updateDeleteFlagForSpec method , delete flag for seqid " + seqId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Builds the four encoded strings that the rest of the class parses. Codesets become
	 * "id:name:category" and environments "system:env:systemId"; each list is joined by backticks
	 * and split into source and target by the type column.
	 */
	public CodesetMapVO getCsmMapDetails(String mapid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CodesetMapVO codesetMapvo = new CodesetMapVO();
		String sourceCodesets = "";
		String targetCodesets = "";
		String sourceEnvs = "";
		String targetEnvs = "";
		try {
			con = ADSConnectionPool.getConnection();
			String getMapIdsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmcodesets");
			pstm = con.prepareStatement(getMapIdsQuery);
			pstm.setString(1, mapid);
			rs = pstm.executeQuery();
			int sourcecount = 0;
			int targetcount = 0;
			StringBuilder sbSrc = new StringBuilder();
			StringBuilder sbTgt = new StringBuilder();
			// The counters only decide whether a backtick goes before the next entry, and rows
			// whose type is neither SOURCE nor TARGET are skipped. Source rows 12/Gender/Demo and
			// 15/Race/Demo give "12:Gender:Demo`15:Race:Demo".
			while (rs.next()) {
				if (rs.getString("CSM_MAP_CODESET_TYPE").equalsIgnoreCase("SOURCE")) {
					if (sourcecount == 0) {
						sbSrc.append(rs.getString("CSM_MAP_CODESET_ID")).append(":")
								.append(rs.getString("CODESET_NAME")).append(":")
								.append(rs.getString("CATEGORY_NAME"));
						sourcecount = 1;
					} else {
						sbSrc.append("`").append(rs.getString("CSM_MAP_CODESET_ID")).append(":")
								.append(rs.getString("CODESET_NAME")).append(":")
								.append(rs.getString("CATEGORY_NAME"));
					}
				} else if (rs.getString("CSM_MAP_CODESET_TYPE").equalsIgnoreCase("TARGET")) {
					if (targetcount == 0) {
						sbTgt.append(rs.getString("CSM_MAP_CODESET_ID")).append(":")
								.append(rs.getString("CODESET_NAME")).append(":")
								.append(rs.getString("CATEGORY_NAME"));
						targetcount = 1;
					} else {
						sbTgt.append("`").append(rs.getString("CSM_MAP_CODESET_ID")).append(":")
								.append(rs.getString("CODESET_NAME")).append(":")
								.append(rs.getString("CATEGORY_NAME"));
					}
				}
			}
			sourceCodesets = sbSrc.toString();
			targetCodesets = sbTgt.toString();
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmenvs"));
			pstm.setString(1, mapid);
			rs = pstm.executeQuery();
			int sourceEnvcount = 0;
			int targetEnvcount = 0;
			while (rs.next()) {
				// NULL names become empty strings, so an environment without a name encodes as
				// "CRM::7", which the later splits keep as three parts.
				String systemName = rs.getString("CSM_MAP_SYSTEM_NAME") == null ? ""
						: rs.getString("CSM_MAP_SYSTEM_NAME").trim();
				String systemEnvName = rs.getString("CSM_MAP_SYS_ENV_NAME") == null ? ""
						: rs.getString("CSM_MAP_SYS_ENV_NAME").trim();
				if (rs.getString("CSM_MAP_SYS_ENV_TYPE").equalsIgnoreCase("SOURCE")) {
					if (sourceEnvcount == 0) {
						sourceEnvs = sourceEnvs + systemName + ":" + systemEnvName + ":"
								+ rs.getString("CSM_MAP_SYSTEM_ID");
						sourceEnvcount = 1;
					} else {
						sourceEnvs = sourceEnvs + "`" + systemName + ":" + systemEnvName + ":"
								+ rs.getString("CSM_MAP_SYSTEM_ID");
					}
				} else if (rs.getString("CSM_MAP_SYS_ENV_TYPE").equalsIgnoreCase("TARGET")) {
					if (targetEnvcount == 0) {
						targetEnvs = targetEnvs + systemName + ":" + systemEnvName + ":"
								+ rs.getString("CSM_MAP_SYSTEM_ID");
						targetEnvcount = 1;
					} else {
						targetEnvs = targetEnvs + "`" + systemName + ":" + systemEnvName + ":"
								+ rs.getString("CSM_MAP_SYSTEM_ID");
					}
				}

			}
			// A map with no rows of one kind gets an empty string there, which callers test with
			// equalsIgnoreCase("").
			codesetMapvo.setCsmSourceCodeset(sourceCodesets.trim());
			codesetMapvo.setCsmSourceSystemEnv(sourceEnvs.trim());
			codesetMapvo.setCsmTargetCodeset(targetCodesets.trim());
			codesetMapvo.setCsmTargetSystemEnv(targetEnvs.trim());
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Getting CSMMapDetails for mapid " + mapid),
					sqlException);
			throw new DaoException("Exception Occured in getCsmMapDetails method, for mapid " + mapid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetMapvo;
	}

	/**
	 * Saves edits to a map's header, codesets and environments as set differences between stored
	 * and submitted lists, then rebuilds spec rows for the source side only. If there was no old
	 * source data, or every old codeset and environment was deleted, one updateCodeMappings call
	 * replaces all combinations; otherwise the incremental steps further down run.
	 */
	public boolean updateCodesetMapDetails(CodesetMapVO codesetMapVO) throws DaoException {
		boolean flag = true;
		Connection con = null;
		PreparedStatement pstm = null, pstm2 = null;
		String oldMapId = codesetMapVO.getMapId();
		// Old values come from the database in encoded form and new values from the VO. Old
		// codesets are cut down to ids before comparing, but new ones are compared as given, so
		// the submitted string must hold bare ids. Old "12:Gender:Demo`15:Race:Demo" with new
		// "15`20" gives insert [20] and delete [12].
		CodesetMapVO codesetMapVO1 = getCsmMapDetails(oldMapId);
		String oldSourceCodesets = codesetMapVO1.getCsmSourceCodeset(), oldSourceEnvs = codesetMapVO1
				.getCsmSourceSystemEnv();
		String oldTgtCodesets = codesetMapVO1.getCsmTargetCodeset(), oldTgtEnvs = codesetMapVO1
				.getCsmTargetSystemEnv();

		// new source and target codesets and environments
		String newSourceCodesets = codesetMapVO.getCsmSourceCodeset(), newSourceEnvs = codesetMapVO
				.getCsmSourceSystemEnv();
		String newTgtCodesets = codesetMapVO.getCsmTargetCodeset(), newTgtEnvs = codesetMapVO
				.getCsmTargetSystemEnv();
		List<String> deleteSourceCodesetsList = new ArrayList<>(), deleteSourceEnvsList = new ArrayList<>(), deleteTgtCodesetsList = new ArrayList<>(),
				deleteTgtEnvsList = new ArrayList<>(), insertSourceCodesetsList = new ArrayList<>(), insertSourceEnvsList = new ArrayList<>(),
				insertTgtCodesetsList = new ArrayList<>(), insertTgtEnvsList = new ArrayList<>();
		List<String> oldSourceCodesetsList = null, oldSourceCodesetIds = null;
		List<String> oldSourceEnvsList = null;
		// Splitting an empty string gives [""], so oldSourceCodesetIds may hold "". The
		// empty-string tests below keep it out of both the insert and the delete lists.
		oldSourceCodesetsList = Arrays.asList(oldSourceCodesets.split("`"));
		oldSourceCodesetIds = new ArrayList<>();
		for (String oldSourceCodeset : oldSourceCodesetsList) {
			String[] codesetIdName = oldSourceCodeset.split(":");
			oldSourceCodesetIds.add(codesetIdName[0]);
		}
		List<String> newSourceCodesetsList = Arrays.asList(newSourceCodesets.split("`"));
		for (String newcodeset : newSourceCodesetsList) {
			if (!oldSourceCodesetIds.contains(newcodeset)
					&& !newcodeset.equalsIgnoreCase("")) {
				insertSourceCodesetsList.add(newcodeset);
			}
		}
		for (String oldcodeset : oldSourceCodesetIds) {
			if (!newSourceCodesetsList.contains(oldcodeset)
					&& !oldcodeset.equalsIgnoreCase("")) {
				deleteSourceCodesetsList.add(oldcodeset);
			}
		}
		List<String> oldTgtCodesetsList = Arrays.asList(oldTgtCodesets.split("`"));
		List<String> oldTgtCodesetIds = new ArrayList<>();
		for (String oldTgtCodeset : oldTgtCodesetsList) {
			String[] codesetIdName = oldTgtCodeset.split(":");
			oldTgtCodesetIds.add(codesetIdName[0]);

		}
		List<String> newTgtCodesetsList = Arrays.asList(newTgtCodesets.split("`"));
		for (String newcodeset : newTgtCodesetsList) {
			if (!oldTgtCodesetIds.contains(newcodeset)
					&& !newcodeset.equalsIgnoreCase("")) {
				insertTgtCodesetsList.add(newcodeset);
			}
		}
		for (String oldcodeset : oldTgtCodesetIds) {
			if (!newTgtCodesetsList.contains(oldcodeset)
					&& !oldcodeset.equalsIgnoreCase("")) {
				deleteTgtCodesetsList.add(oldcodeset);
			}
		}

		// source codesets env ids
		oldSourceEnvsList = Arrays.asList(oldSourceEnvs.split("`"));
		// Check if source environment list is not set
		// In this case oldSourceEnvsList will be set to an empty list
		if (oldSourceEnvsList.size() == 1 && "".equalsIgnoreCase(oldSourceEnvsList.get(0)))
			oldSourceEnvsList = new ArrayList();
		// Environments are compared as whole "system:env:systemId" strings, and case matters.
		// "CRM:PROD:7" against "CRM:prod:7" counts as one delete plus one insert.
		List<String> newSourceEnvsList = Arrays.asList(newSourceEnvs.split("`"));
		for (String newEnv : newSourceEnvsList) {
			if (!oldSourceEnvsList.contains(newEnv) && !newEnv.equalsIgnoreCase("")) {
				insertSourceEnvsList.add(newEnv);

			}
		}
		for (String oldEnv : oldSourceEnvsList) {
			if (!newSourceEnvsList.contains(oldEnv) && !oldEnv.equalsIgnoreCase("")) {
				deleteSourceEnvsList.add(oldEnv);
			}
		}

		// The target environment lists are not emptied the way the source ones are. The
		// empty-string tests below keep a blank stored string from producing entries.
		List<String> oldTgtEnvsList = Arrays.asList(oldTgtEnvs.split("`"));
		List<String> newTgtEnvsList = Arrays.asList(newTgtEnvs.split("`"));
		for (String newEnv : newTgtEnvsList) {
			if (!oldTgtEnvsList.contains(newEnv) && !newEnv.equalsIgnoreCase("")) {
				insertTgtEnvsList.add(newEnv);
			}
		}
		for (String oldEnv : oldTgtEnvsList) {
			if (!newTgtEnvsList.contains(oldEnv) && !oldEnv.equalsIgnoreCase("")) {
				deleteTgtEnvsList.add(oldEnv);
			}
		}
		try {
			con = ADSConnectionPool.getConnection();
			// The header update runs first, on its own connection, and also renames archives and
			// publish history.
			editCodesetMap(codesetMapVO);
			// delete source codesets
			String delCsmCodesetQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmcodesets");
			// Codeset deletes bind map id, codeset id and type. The same query serves both sides,
			// on a fresh statement for each.
			pstm = con.prepareStatement(delCsmCodesetQuery);
			// Below is common code to set the parameters in prepared statement
			// for deletion of target and source codesets
			if (deleteSourceCodesetsList.size() > 0) {
				for (String codesetToBeDeleted : deleteSourceCodesetsList) {
					if (!codesetToBeDeleted.equalsIgnoreCase("")) {
						pstm.setString(1, oldMapId);
						pstm.setString(2, codesetToBeDeleted);
						pstm.setString(3, "SOURCE");
						pstm.addBatch();
						pstm.clearParameters();
					}
				}
				pstm.executeBatch();
			}
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(delCsmCodesetQuery);
			if (deleteTgtCodesetsList.size() > 0) {
				for (String codesetToBeDeleted : deleteTgtCodesetsList) {
					if (!codesetToBeDeleted.equalsIgnoreCase("")) {
						pstm.setString(1, oldMapId);
						pstm.setString(2, codesetToBeDeleted);
						pstm.setString(3, "TARGET");
						pstm.addBatch();
						pstm.clearParameters();
					}
				}
				pstm.executeBatch();
			}
			ADSConnectionPool.release(pstm);
			// delete environments
			String delCsmEnvsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmenvs");
			pstm = con.prepareStatement(delCsmEnvsQuery);
			// Below is common code to set the parameters in prepared statement
			// for deletion of target and source environments
			if (deleteTgtEnvsList.size() > 0) {
				for (String envToBeDeleted : deleteTgtEnvsList) {
					if (!envToBeDeleted.equalsIgnoreCase("")) {
						String[] envidName = envToBeDeleted.split(":");
						pstm.setString(1, oldMapId);
						pstm.setString(2, envidName[0]);
						// A blank environment name is bound as a single space.
						if ("".equalsIgnoreCase(envidName[1]))
							pstm.setString(3, " ");
						else
							pstm.setString(3, envidName[1]);
						pstm.setString(4, "TARGET");
						pstm.addBatch();
						pstm.clearParameters();
					}

				}
				pstm.executeBatch();
			}
			ADSConnectionPool.release(pstm);

			pstm = con.prepareStatement(delCsmEnvsQuery);
			if (deleteSourceEnvsList.size() > 0) {
				for (String envToBeDeleted : deleteSourceEnvsList) {
					if (!envToBeDeleted.equalsIgnoreCase("")) {
						String[] envidName = envToBeDeleted.split(":");
						pstm.setString(1, oldMapId);
						pstm.setString(2, envidName[0]);
						if ("".equalsIgnoreCase(envidName[1]))
							pstm.setString(3, " ");
						else
							pstm.setString(3, envidName[1]);
						pstm.setString(4, "SOURCE");
						pstm.addBatch();
						pstm.clearParameters();
					}

				}
				pstm.executeBatch();
			}
			ADSConnectionPool.release(pstm);
			// insert source codesets and env
			// instintocsmcodesets
			String insrtCsmCodesetQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
			// Inserts bind map id, codeset id and type, in the same layout addMap uses.
			pstm2 = con.prepareStatement(insrtCsmCodesetQuery);
			if (insertSourceCodesetsList.size() > 0) {
				for (int i = 0; i < insertSourceCodesetsList.size(); i++) {
					pstm2.setString(1, oldMapId);
					pstm2.setString(2, insertSourceCodesetsList.get(i));
					pstm2.setString(3, "SOURCE");
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				pstm2.executeBatch();
			}
			ADSConnectionPool.release(pstm2);

			pstm2 = con.prepareStatement(insrtCsmCodesetQuery);
			// insert target codesets
			if (insertTgtCodesetsList.size() > 0) {
				for (int i = 0; i < insertTgtCodesetsList.size(); i++) {
					pstm2.setString(1, oldMapId);
					pstm2.setString(2, insertTgtCodesetsList.get(i));
					pstm2.setString(3, "TARGET");
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				pstm2.executeBatch();
			}
			ADSConnectionPool.release(pstm2);

			// instintocsmsystemenvs
			String insrtCsmCodesetEnvQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
			pstm2 = con.prepareStatement(insrtCsmCodesetEnvQuery);
			// insert target codeset environments
			if (insertTgtEnvsList.size() > 0) {
				for (int i = 0; i < insertTgtEnvsList.size(); i++) {
					// Environment inserts need the three-part form, as in addMap.
					String[] envIdName = insertTgtEnvsList.get(i).split(":");
					pstm2.setString(1, oldMapId);
					pstm2.setString(2, envIdName[0]);
					pstm2.setString(3, envIdName[1]);
					pstm2.setString(4, "TARGET");
					pstm2.setString(5, envIdName[2]);
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				pstm2.executeBatch();
			}
			ADSConnectionPool.release(pstm2);

			pstm2 = con.prepareStatement(insrtCsmCodesetEnvQuery);
			// insert new source codeset environments
			if (insertSourceEnvsList.size() > 0) {
				for (int i = 0; i < insertSourceEnvsList.size(); i++) {
					String[] envIdName = insertSourceEnvsList.get(i).split(":");
					pstm2.setString(1, oldMapId);
					pstm2.setString(2, envIdName[0]);
					pstm2.setString(3, envIdName[1]);
					pstm2.setString(4, "SOURCE");
					pstm2.setString(5, envIdName[2]);
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				pstm2.executeBatch();
			}
			// code mapping updation
			// no old source codesets or environments were present
			if (oldSourceCodesetsList.get(0).equalsIgnoreCase("")
					&& oldSourceCodesetsList.size() == 1 && oldSourceEnvsList.size() == 0)
				updateCodeMappings(deleteSourceCodesetsList, oldSourceEnvsList,
						insertSourceCodesetsList, insertSourceEnvsList, codesetMapVO);
			// all old source combinations are deleted
			else if (isOldDeleteSame(oldSourceCodesetIds, deleteSourceCodesetsList,
					oldSourceEnvsList, deleteSourceEnvsList))
				updateCodeMappings(deleteSourceCodesetsList, oldSourceEnvsList,
						insertSourceCodesetsList, insertSourceEnvsList, codesetMapVO);
			else {
				// if old source codesets are deleted
				if (deleteSourceCodesetsList.size() > 0) {
					// Reached only when old source data existed and not all of it was deleted.
					// Rows for deleted codesets are removed across all old environments, and rows
					// for deleted environments across all old codesets.
					updateCodeMappings(deleteSourceCodesetsList, oldSourceEnvsList,
							new ArrayList(), new ArrayList(), codesetMapVO);
				}
				// if old source environments are deleted
				if (deleteSourceEnvsList.size() > 0) {
					updateCodeMappings(oldSourceCodesetIds, deleteSourceEnvsList,
							new ArrayList(), new ArrayList(), codesetMapVO);
				}
				// new codesets are inserted
				if (insertSourceCodesetsList.size() > 0) {
					// Source environment + old environments
					List<String> insertEnvslist = new ArrayList();
					for (String insert : insertSourceEnvsList)
						insertEnvslist.add(insert);
					if (oldSourceEnvsList.size() > 0) {
						for (String oldEnv : oldSourceEnvsList) {
							if (!deleteSourceEnvsList.contains(oldEnv)
									&& !oldEnv.equalsIgnoreCase(""))
								insertEnvslist.add(oldEnv);
						}
					}
					// New codesets are paired with new plus retained environments. With old
					// {12}×{A} and new codesets {12,20} and environments {A,B}, this call adds
					// 20×B and 20×A, and the next call adds 12×B.
					updateCodeMappings(new ArrayList(), new ArrayList(),
							insertSourceCodesetsList, insertEnvslist, codesetMapVO);

				}
				// old source codesets + new source environments inserted
				if (insertSourceEnvsList.size() > 0) {
					List<String> insertCodesetlist = new ArrayList();
					// old source codesets
					if (oldSourceCodesetIds.size() > 0) {
						for (String oldCodeset : oldSourceCodesetIds) {
							if (!deleteSourceCodesetsList.contains(oldCodeset)
									&& !oldCodeset.equalsIgnoreCase(""))
								insertCodesetlist.add(oldCodeset);
						}
					}
					// Retained codesets are paired only with the new environments, so no
					// combination is added twice.
					updateCodeMappings(new ArrayList(), new ArrayList(),
							insertCodesetlist, insertSourceEnvsList, codesetMapVO);
				}
			}
			String loginUser = codesetMapVO.getLastModifiedBy();
			// Runs last, for the same map id, with the last modifier as the login user.
			updateCodeMappingSpec(oldMapId, loginUser);
		} catch (BatchUpdateException batchException) {
			// A batch failure is logged and the method returns true. Other errors become
			// DaoException.
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				if (insertCount[i] == Statement.EXECUTE_FAILED)
					logger.error("Exception occured in Method :deleteMapAssignmentStatus  ",
							batchException);
			}
			return flag;
		} catch (Exception exception) {
			flag = false;
			logger.error("Exception Occured during updateCodesetMapDetails method ",
					exception);
			throw new DaoException("Exception Occured in updateCodesetMapDetails method ");
		} finally {
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Removes spec rows for every code found under the deleted codeset-environment pairs, then
	 * adds unmapped spec rows for every code under the inserted pairs. Codeset lists hold bare ids
	 * and environment lists hold "system:env:systemId" strings.
	 */
	public void updateCodeMappings(List<String> deletecodesets, List<String> deleteenvs,
			List<String> insertcodesets, List<String> insertenvs, CodesetMapVO codesetMapVO)
					throws DaoException {
		Connection con = null;
		String[] sysIdName;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> targetCodes = new ArrayList(), insertCodes = new ArrayList();
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			// get the target codes for which the code mapping needs to
			// be deleted
			String getMapIdsQuery = QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
			for (String codeset : deletecodesets) {
				for (String env : deleteenvs) {
					pstm = con.prepareStatement(getMapIdsQuery);
					sysIdName = env.split(":");
					// Parameters are codeset id, environment name or a single space, system name
					// and system id.
					pstm.setString(1, codeset);
					if ("".equalsIgnoreCase(sysIdName[1]))
						pstm.setString(2, " ");
					else
						pstm.setString(2, sysIdName[1]);
					pstm.setString(3, sysIdName[0]);
					pstm.setString(4, sysIdName[2]);
					rs = pstm.executeQuery();
					while (rs.next()) {
						targetCodes.add(rs.getString("CODE_ID"));
					}
					ADSConnectionPool.release(rs, pstm);
				}
			}

			// delete code mapping
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmspec"));
			// Queues one delete per code, binding map id and code id as strings.
			for (String code : targetCodes) {
				pstm.setString(1, codesetMapVO.getMapId());
				pstm.setString(2, code);
				pstm.addBatch();
				pstm.clearParameters();
			}
			// The batch runs even when nothing was queued.
			pstm.executeBatch();

			// insert code mapping
			// get the target codes for which the code mapping needs to
			// be inserted
			ADSConnectionPool.release(pstm);
			for (String codeset : insertcodesets) {
				for (String env : insertenvs) {
					pstm = con.prepareStatement(getMapIdsQuery);
					sysIdName = env.split(":");
					pstm.setString(1, codeset);
					if ("".equalsIgnoreCase(sysIdName[1]))
						pstm.setString(2, " ");
					else
						pstm.setString(2, sysIdName[1]);
					pstm.setString(3, sysIdName[0]);
					pstm.setString(4, sysIdName[2]);
					rs = pstm.executeQuery();
					while (rs.next()) {
						insertCodes.add(rs.getString("CODE_ID"));
					}
					ADSConnectionPool.release(rs, pstm);
				}
			}

			// insert code mapping spec
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource"));
			// New rows get flags "N" and "N" and the map's last modifier as both creator and
			// modifier.
			for (int i = 0; i < insertCodes.size(); i++) {
				pstm.setString(1, codesetMapVO.getMapId());
				pstm.setString(2, insertCodes.get(i));
				pstm.setString(3, "N");
				pstm.setString(4, "N");
				pstm.setString(5, codesetMapVO.getLastModifiedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, codesetMapVO.getLastModifiedBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (BatchUpdateException batchException) {
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				if (insertCount[i] == Statement.EXECUTE_FAILED)
					logger.error("Exception occured in Method :deleteMapAssignmentStatus  ",
							batchException);
			}
			// A batch failure is logged and the method returns normally.
			return;
		} catch (Exception sqlException) {
			logger.error(
					"Exception Occured during insertCodesetsAndEnvsNewVersion method ",
					sqlException);
			throw new DaoException(
					"Exception Occured in insertCodesetsAndEnvsNewVersion method ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * Copies codeset and environment rows from one map id to another by reading them into lists
	 * and batch-inserting them under the new id.
	 */
	public boolean insertCodesetsAndEnvsNewVersion (String oldMapId , String newmapId) throws DaoException {
		boolean flag=true;
		Connection con=null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs=null;
		List<List<String>> tempList =new ArrayList<List<String>>();
		List<List<String>> tempList1 =new ArrayList<List<String>>();

		try {

			con = ADSConnectionPool.getConnection();
			String selectstring=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmcodesets");
			pstm = con.prepareStatement(selectstring);
			pstm.setString(1,oldMapId);
			rs = pstm.executeQuery();
			while(rs.next()){
				List<String> temp =new ArrayList<String>();
				// Each codeset row is kept as [codesetId, type], which matches insert parameters 2
				// and 3.
				temp.add(rs.getString("CSM_MAP_CODESET_ID"));
				temp.add(rs.getString("CSM_MAP_CODESET_TYPE"));
				tempList.add(temp);
			}
			selectstring=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
			pstm2 = con.prepareStatement(selectstring);
			for (int i = 0; i < tempList.size(); i++) {
				pstm2.setString(1,newmapId);
				pstm2.setString(2,tempList.get(i).get(0));
				pstm2.setString(3,tempList.get(i).get(1));
				pstm2.addBatch();
				pstm2.clearParameters();
			}
			pstm2.executeBatch();
			ADSConnectionPool.release(rs,pstm);

			selectstring=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmenvs");
			pstm = con.prepareStatement(selectstring);
			pstm.setString(1,oldMapId);
			rs = pstm.executeQuery();
			while(rs.next()){
				List<String> temp =new ArrayList<String>();
				// Names and type are trimmed, so NULL columns throw here. Each entry is [system,
				// env, type, systemId], in insert parameter order.
				temp.add(rs.getString("CSM_MAP_SYSTEM_NAME").trim());
				temp.add(rs.getString("CSM_MAP_SYS_ENV_NAME").trim());
				temp.add(rs.getString("CSM_MAP_SYS_ENV_TYPE").trim());
				temp.add(rs.getString("CSM_MAP_SYSTEM_ID"));
				tempList1.add(temp);
			}
			ADSConnectionPool.release(pstm2);
			selectstring=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
			pstm2 = con.prepareStatement(selectstring);
			for (int i = 0; i < tempList1.size(); i++) {
				pstm2.setString(1,newmapId);
				pstm2.setString(2,tempList1.get(i).get(0));
				pstm2.setString(3,tempList1.get(i).get(1));
				pstm2.setString(4,tempList1.get(i).get(2));
				pstm2.setString(5,tempList1.get(i).get(3));
				pstm2.addBatch();
				pstm2.clearParameters();
			}
			pstm2.executeBatch();
		}catch(SQLException sqlException) {
			flag=false;
			logger.error("Exception Occured during insertCodesetsAndEnvsNewVersion method ", sqlException);
			throw new DaoException("Exception Occured in insertCodesetsAndEnvsNewVersion method ");
		}finally{
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(rs,pstm,con);
		}
		return flag;
	}

	/**
	 * Performs the same copy as insertCodesetsAndEnvsNewVersion with two statements, each binding
	 * the new id first and the old id second.
	 */
	public boolean  doSelectAndinsertCodesetsAndEnvs(String oldMapId , String newmapId) throws DaoException{
		boolean flag=true;
		Connection con=null;
		PreparedStatement pstm2 = null;
		try {
			con = ADSConnectionPool.getConnection();

			String query=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertcsmcodesets");
			pstm2 = con.prepareStatement(query);
			pstm2.setString(1,newmapId);
			pstm2.setString(2,oldMapId);
			pstm2.execute();
			ADSConnectionPool.release(pstm2);
			query=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertcsmsysenvs");
			pstm2 = con.prepareStatement(query);
			pstm2.setString(1,newmapId);
			pstm2.setString(2,oldMapId);
			pstm2.execute();
			flag=true;
		}catch(SQLException sqlException) {
			flag=false;
			logger.error("Exception Occured during doSelectAndinsertCodesetsAndEnvs method ", sqlException);
			throw new DaoException("Exception Occured in doSelectAndinsertCodesetsAndEnvs method ");
		}finally{
			ADSConnectionPool.release(null,pstm2,con);
		}
		return flag;
	}

	/**** Find target codes mapped in the map that belong to deleted codesets or environments *******************/
	public List getMappedTargetCodes(List<String> retainedCodesets,List<String> deletedCodesets,List<String> retainedEnvs,List<String> deletedEnvs,String mapid) throws DaoException{

		Connection con=null;
		PreparedStatement pstm = null;
		ResultSet rs=null;
		List<String> tempList =new ArrayList<String>();
		List<String> mappedTargetCodes =new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectdeletedtgtcodesetandenv");

			// Deleted codesets are checked against every environment, retained and deleted. Adding
			// deletedEnvs to retainedEnvs changes the caller's list as well.
			if(!deletedCodesets.isEmpty()){
				retainedEnvs.addAll(deletedEnvs);
				for(String targetCodeset:deletedCodesets){
					for(String targetEnv:retainedEnvs){
						pstm = con.prepareStatement(query);
						String[] envNameId = targetEnv.split(":");
						// Codeset id, map id and system id are parsed as ints. Environment entries
						// are "system:env:systemId", and a blank env is bound as a single space.
						pstm.setInt(1,Integer.parseInt(targetCodeset));
						pstm.setInt(2,Integer.parseInt(mapid));
						if("".equalsIgnoreCase(envNameId[1])){
							pstm.setString(3," ");
						}else{
							pstm.setString(3,envNameId[1]);
						}
						pstm.setString(4,envNameId[0]);
						pstm.setInt(5,Integer.parseInt(envNameId[2]));
						rs=pstm.executeQuery();
						while(rs.next()){
							tempList.add(rs.getString("CODE_ID"));
						}
						ADSConnectionPool.release(rs,pstm);
					}
				}
			}

			if(!deletedEnvs.isEmpty()){
				// Retained codesets are checked only against the deleted environments.
				for(String targetCodeset:retainedCodesets){
					for(String targetEnv:deletedEnvs){
						pstm = con.prepareStatement(query);
						String[] envNameId = targetEnv.split(":");
						pstm.setInt(1,Integer.parseInt(targetCodeset));
						pstm.setInt(2,Integer.parseInt(mapid));
						if("".equalsIgnoreCase(envNameId[1])){
							pstm.setString(3," ");
						}else{
							pstm.setString(3,envNameId[1]);
						}
						pstm.setString(4,envNameId[0]);
						pstm.setInt(5,Integer.parseInt(envNameId[2]));
						rs = pstm.executeQuery();
						while(rs.next()){
							tempList.add(rs.getString("CODE_ID"));
						}
						ADSConnectionPool.release(rs,pstm);
					}
				}
			}

			ADSConnectionPool.release(pstm);
			query=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodesformap");
			pstm = con.prepareStatement(query);
			pstm.setString(1,mapid);
			rs=pstm.executeQuery();
			while(rs.next()){
				// Keeps only the map's target code ids that appear among the collected codes. A
				// target used by several spec rows appears once per row.
				if(tempList.contains(rs.getString("CSM_MAP_TARGET_CODE_ID"))){
					mappedTargetCodes.add(rs.getString("CSM_MAP_TARGET_CODE_ID"));
				}
			}
		}catch(SQLException sqlException) {

			logger.error("Exception Occured during getMappedTargetCodes method ", sqlException);
			throw new DaoException("Exception Occured in getMappedTargetCodes method ");
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		return mappedTargetCodes;
	}

	/**** Delete target codes from mapping spec *****************/
	public boolean deleteTargetMapping(String mapid,List<String> targetcodes) throws DaoException{
		boolean flag=true;
		Connection con=null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletemappinginspec");
			pstm = con.prepareStatement(query);

			// Queues one delete per target code, with map id and code parsed as ints.
			for(String targetCode:targetcodes){
				pstm.setInt(1,Integer.parseInt(mapid));
				pstm.setInt(2,Integer.parseInt(targetCode));
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		}catch(BatchUpdateException batchException){
			// Batch failures are logged only, and the method returns true.
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				if (insertCount[i] == Statement.EXECUTE_FAILED)
					logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting mapping in spec for mapid "+mapid), batchException);
			}
		}catch(SQLException sqlException) {
			flag=false;
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting mapping in spec for mapid "+mapid), sqlException);
			throw new DaoException("Exception Occured in deleteTargetMapping method, for mapid "+mapid);
		}finally{
			ADSConnectionPool.release(null,pstm,con);
		}

		return flag;
	}

	/**** Check a code exists in code value grid or not ****************/
	public boolean isEligibleToDelete(String codeId) throws DaoException{
		boolean flag=false;
		Connection con=null;
		PreparedStatement pstm = null;
		ResultSet rs=null;
		try {
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletodeletecodefromcodevaluegrid");
			pstm = con.prepareStatement(query);
			pstm.setString(1,codeId);
			pstm.setString(2,codeId);
			rs=pstm.executeQuery();

			// True as soon as the first query finds a row. Returning from inside the try still
			// runs finally.
			if(rs.next()){
				flag=true;
				return flag;
			}
			ADSConnectionPool.release(rs,pstm);
			// The second query, with the same two parameters, is the only other path to true.
			query=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletodeletepassivecodefromcodevaluegrid");
			pstm = con.prepareStatement(query);
			pstm.setString(1,codeId);
			pstm.setString(2,codeId);
			rs=pstm.executeQuery();

			if(rs.next()){
				flag=true;
				return flag;
			}
		}catch(SQLException sqlException) {
			flag=false;
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isEligibleToDelete() in CodesetMapDAO for codeid "+codeId), sqlException);
			throw new DaoException("Exception Occured  in isEligibleToDelete() in CodesetMapDAO, for codeid "+codeId);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		return flag;
	}

	/**
	 *  Checks whether the deleted codesets and environments are exactly the old ones,
	 *  i.e. every old codeset and every old environment has been deleted.
	 */
	public boolean isOldDeleteSame(List<String> oldCodesets,List<String> deleteCodesets,List<String> oldEnvs,List<String> deleteEnvs) {
		boolean flag1 = true;
		boolean flag2 = true;
		// Needs equal sizes plus containment. Old [12,15] with deleted [15,12] gives true; deleted
		// [12] gives false. Two empty lists count as true for that half.
		if(oldCodesets.size() == deleteCodesets.size()){
			//For Source Codeset
			for(String oldOne:oldCodesets){
				if(!deleteCodesets.contains(oldOne)){
					flag1=false;
				}
			}
		}else{
			flag1=false;
		}
		// For Environment
		if(oldEnvs.size() == deleteEnvs.size()){

			for(String oldOne:oldEnvs){
				if(!deleteEnvs.contains(oldOne)){
					flag2=false;
				}
			}
		}else{
			flag2=false;
		}

		if(flag1 && flag2){
			return true;
		}
		return false;
	}



	/**
	 * Matches each spreadsheet row against code conditions from the database, queues the matches,
	 * inserts them, and returns an error map keyed by the row's source string. Everything runs in
	 * one try: any exception is logged, and the errors gathered so far are returned without the
	 * insert.
	 */
	public Map<String,String> uploadCodeMappingsFromExcel(ArrayList<Hashtable<String,String>> dataList,String userId,String mapId){

		List<String> retDBList = null;
		List<String>toBeInsertSrcList = new ArrayList<String>();
		List<String>toBeInsertTgtList = new ArrayList<String>();
		List<String> existRecordsInMap = new ArrayList<String>();
		Set s = null;
		String codesetIdSrc = "";
		String codeIdSrc = "";
		String systemIdSrc = "";
		String conditionSrc = "";
		String codesetIdTgt = "";
		String codeIdTgt = "";
		String systemIdTgt = "";
		String conditionTgt = "";
		String srcCategoryName = "";
		String srcCodesetName = "";
		String srcSystemName = "";
		String srcSystemEnvName = "";
		String srcCodeName = "";
		String srcCodeValue = "";
		String tgtCategoryName = "";
		String tgtCodesetName = "";
		String tgtSystemName = "";
		String tgtSystemEnvName = "";
		String tgtCodeName = "";
		String tgtCodeValue = "";
		String mapName = "";
		int rowLineNoExcel = 0;
		List<String> successList = new ArrayList<String>();
		Map<String,String> errorReportData = new HashMap<String,String>();
	
		try {
			// Each string is "codesetId~codeId~systemId~condition", and the condition part is
			// compared with the spreadsheet strings below.
			retDBList = getConditionStringForCodeMappinsExcel();	//List of strings concatenated with codeset_id,codeid,Systemid and condition
			List<CodesetMappingSpecVo>allCodesetMappingsList = getAllMappingSpecifications(mapId);	//List for getting All Mapping Specifications
				if(allCodesetMappingsList.size()>0){
				 
					for(CodesetMappingSpecVo cmv:allCodesetMappingsList){
						// Key for rows the map already holds:
						// "category~mapId~codeName~codeValue~system~env", trimmed and uppercased.
						existRecordsInMap.add((cmv.getSourceCategory()+"~"+cmv.getMapId()+"~"+cmv.getSourceCodeName().trim()+"~"+cmv.getSourceCodeValue().trim()+"~"+cmv.getSourceSystem().trim()+"~"+cmv.getSourceSystemEnvironment()).trim().toUpperCase());
					}
				}
				
				if(dataList.size()>0){
				for(Hashtable hTable:dataList){
					rowLineNoExcel++;
					s = hTable.keySet();
					srcCategoryName = (String) hTable.get("SOURCE_CATEGORY");
					srcCodesetName = (String) hTable.get("SOURCE_CODESET");
					srcSystemName = (String) hTable.get("SOURCE_SYSTEM");
					srcSystemEnvName = (String) hTable.get("SOURCE_ENVIRONMENT");
					srcCodeName = (String) hTable.get("SOURCE_CODE_NAME");
					srcCodeValue = (String) hTable.get("SOURCE_CODE_VALUE");
		
					tgtCategoryName = (String) hTable.get("TARGET_CATEGORY");
					tgtCodesetName = (String) hTable.get("TARGET_CODESET");
					tgtSystemName = (String) hTable.get("TARGET_SYSTEM");
					tgtSystemEnvName = (String) hTable.get("TARGET_ENVIRONMENT");
					tgtCodeName = (String) hTable.get("TARGET_CODE_NAME");
					tgtCodeValue = (String) hTable.get("TARGET_CODE_VALUE");
					mapName = (String) hTable.get("MAP_NAME");
					// Source key is "category:codeset:codeName:codeValue:envOrSystem", using the
					// environment when it is non-blank and the system name otherwise. Demo,
					// Gender, Male, M, no environment and system CRM give
					// "Demo:Gender:Male:M:CRM". The comparison ignores case.
					String srcDetFromExcelString = srcCategoryName.trim().concat(":").concat(srcCodesetName.trim()).concat(":")
					.concat(srcCodeName.trim()).concat(":").concat(srcCodeValue.trim()).concat(":")
					.concat(srcSystemEnvName!=null && !srcSystemEnvName.trim().equalsIgnoreCase("")?srcSystemEnvName.trim():srcSystemName.trim());    //Concatenate these values above
					
					String tgtDetFromExcelString = tgtCategoryName.trim().concat(":").concat(tgtCodesetName.trim()).concat(":")
					.concat(tgtCodeName.trim()).concat(":").concat(tgtCodeValue.trim()).concat(":")
					.concat(tgtSystemEnvName!=null && !tgtSystemEnvName.trim().equalsIgnoreCase("")?tgtSystemEnvName.trim():tgtSystemName.trim());    //Concatenate these values above	
	
					// Built like the existing-row keys, so a spreadsheet row the map already has
					// is reported as existing instead of being inserted.
					String newMapRowSrc = (srcCategoryName+"~"+mapId+"~"+srcCodeName.trim()+"~"+srcCodeValue.trim()+"~"+srcSystemName+"~"+srcSystemEnvName).trim().toUpperCase();
					
					if(!existRecordsInMap.contains(newMapRowSrc.toUpperCase())){

					for(String fromDBStringForSrc:retDBList){
					String [] columsSrc = fromDBStringForSrc.split("~");

					codesetIdSrc = columsSrc[0];

					codeIdSrc = columsSrc[1];

					systemIdSrc = columsSrc[2];

					conditionSrc = columsSrc[3];
				
					if(srcDetFromExcelString.equalsIgnoreCase(conditionSrc)){
						

						// If every target column is blank, the row is source-only. It is queued
						// with an empty target code id, and the scan stops at this match.
						if("".equals(tgtCategoryName.trim())&& "".equals(tgtCodesetName.trim()) 
						&& "".equals(tgtSystemName.trim()) && (tgtSystemEnvName == null || "".equals(tgtSystemEnvName.trim()))
						&& "".equals(tgtCodeName.trim()) && "".equals(tgtCodeValue.trim())){
							toBeInsertSrcList.add(mapId+"~"+srcSystemName+"~"+srcSystemEnvName+"~SOURCE~"+systemIdSrc+"~"+codesetIdSrc+"~"+codeIdSrc+"~"+""+"~"+rowLineNoExcel);
							successList.add(srcDetFromExcelString);
							break;
						}
						else{
						// Every condition is checked for the target with no break, so several
						// matches queue several rows. Each non-match writes an error under the
						// same source key.
						for(String fromDBStringforTgt:retDBList){
							String [] columsTgt = fromDBStringforTgt.split("~");
							codesetIdTgt = columsTgt[0];

							codeIdTgt = columsTgt[1];

							systemIdTgt = columsTgt[2];

							conditionTgt = columsTgt[3];
							if(tgtDetFromExcelString.equalsIgnoreCase(conditionTgt)){
								// Source entries are
								// "mapId~system~env~SOURCE~systemId~codesetId~codeId~targetCodeId~row"
								// and target entries
								// "mapId~system~env~TARGET~systemId~codesetId~row", where row is
								// the 1-based spreadsheet row.
								toBeInsertSrcList.add(mapId+"~"+srcSystemName+"~"+srcSystemEnvName+"~SOURCE~"+systemIdSrc+"~"+codesetIdSrc+"~"+codeIdSrc+"~"+codeIdTgt+"~"+rowLineNoExcel);
							toBeInsertTgtList.add(mapId+"~"+tgtSystemName+"~"+tgtSystemEnvName+"~TARGET~"+systemIdTgt+"~"+codesetIdTgt+"~"+rowLineNoExcel);
								successList.add(srcDetFromExcelString);
								
							}else{
							errorReportData.put(srcDetFromExcelString,tgtDetFromExcelString.concat(":"+mapName)
						.concat(":Codesets with associated System/Environment does not exists in Excel Row(Source/Target)"));
							}
						}
					}
					}else{
						// Written for each condition that does not match. It is removed at the end
						// if any condition matched.
						errorReportData.put(srcDetFromExcelString, tgtDetFromExcelString.concat(":"+mapName)
						.concat(":Codesets with associated System/Environment does not exists in Excel Row(Source/Target)"));
					}	
			}
		}else{
			errorReportData.put(srcDetFromExcelString, tgtDetFromExcelString.concat(":"+mapName)
			.concat(":Codesets with associated System/Environment already exists in Source"));
			
		}
	}
			insertCodeMappingsDetailsFromExcel(toBeInsertSrcList,toBeInsertTgtList,userId,mapId);
			
			// A source string that matched at least once loses its error entry, even if other
			// conditions failed for it.
			for(String successSrc:successList){
				
					errorReportData.remove(successSrc);
				
			}
		}
			
		}catch(Exception e){
			logger.error(ApplicationUtil.escapeJava("Exception Occured in uploadCodeMappingsFromExcel method, in CodesetMapDAO for mapid "+mapId), e);
		}
		
		return errorReportData;
	}

	/**
	 * Removes duplicates in place through a HashSet, so order is not kept: [b,a,b] may come back
	 * as [a,b]. An empty input returns a new empty list, not the list passed in.
	 */
	public List<String> removeDuplicatesFromList(List<String> list) {
	     
	    if(list.size() > 0) {
	     
	      // Create a new HashSet
	      Set<String> set = new HashSet<String>(list); 
	      // Clear the list
	      list.clear();
	       
	      // add the elements of set
	      // with no duplicates to the list
	      list.addAll(set); 
	       
	      // return the list
	      return list;    
	    }
	    else {
	      // return a list
	      return new ArrayList<String>();
	    }
	}


	/**
	 * This method insert recodes into code mappings tables from excel sheet
	 * 
	 * @param toBeInsertSrcList
	 * @param toBeInsertTgtList
	 * @param loginUser
	 * @param mapId
	 * @return list of records that failed to be inserted
	 */
	public List insertCodeMappingsDetailsFromExcel(final List<String> toBeInsertSrcList, final List<String> toBeInsertTgtList, String loginUser, String mapId) {
		  
		Connection con = null;
		PreparedStatement instMapCodeset = null;
		PreparedStatement instCSMSysEnvs = null;
		PreparedStatement instCSMMapSpec = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		List failedRecordsList = new ArrayList();
		List<String> sourceEnvsList = new ArrayList<String>();
		List<String> sourceCodesetsList = new ArrayList<String>();
		List<String> targetEnvsList = new ArrayList<String>();
		List<String> targetCodesetsList = new ArrayList<String>();
		List<String> sourceCodeList = new ArrayList<String>();
		
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		// Current map details come from CodesetMapHelper. Environments are lowercased
		// "system:env:systemId" strings and codesets are cut down to their ids, so rows the map
		// already has can be skipped.
		CodesetMapVO codesetMapVo =	codesetMapHelper.getCsmMapDetails(mapId);
		String[] sourceEnvs=codesetMapVo.getCsmSourceSystemEnv().split("`");
		String[] sourceCodesets=codesetMapVo.getCsmSourceCodeset().split("`");
		String[] targetEnvs=codesetMapVo.getCsmTargetSystemEnv().split("`");
		String[] targetCodesets=codesetMapVo.getCsmTargetCodeset().split("`");
		List<String> sourceCodesetIdsList = new ArrayList<String>();
		List<String> targetCodesetIdsList = new ArrayList<String>();
		List<String> sourceEnvList = new ArrayList<String>();
		List<String> targetEnvList = new ArrayList<String>();
		
		for(int i=0;i<sourceEnvs.length;i++){
			sourceEnvList.add(sourceEnvs[i].toLowerCase());
		}
		for(int i=0;i<targetEnvs.length;i++){
			targetEnvList.add(targetEnvs[i].toLowerCase());
		}
		for(String sourceCodeset : sourceCodesets){
			String[] temp = sourceCodeset.split(":");
			sourceCodesetIdsList.add(temp[0]);
		}
		for(String targetCodeset : targetCodesets){
			String[] temp = targetCodeset.split(":");
			targetCodesetIdsList.add(temp[0]);
		}
		
		
		
		try {
			// get connection from connection pool
			con = ADSConnectionPool.getConnection();

			instCSMSysEnvs = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs"));
			instMapCodeset = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets"));
			instCSMMapSpec = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmappingspec"));
			if(toBeInsertSrcList.size() > 0){
				for (String srcStr : toBeInsertSrcList) {
					String[] toBeInstSrc = srcStr.split("~");

					instCSMSysEnvs.setString(1, toBeInstSrc[0]);
					instCSMSysEnvs.setString(2, toBeInstSrc[1]);
					instCSMSysEnvs.setString(3, toBeInstSrc[2]);
					instCSMSysEnvs.setString(4, toBeInstSrc[3]);
					instCSMSysEnvs.setString(5, toBeInstSrc[4]);

					// An environment row is queued only if this call has not already queued
					// "mapId:system:env:systemId" and the map does not hold "system:env:systemId";
					// both checks ignore case.
					if (!(sourceEnvsList.contains((toBeInstSrc[0] + ":" + toBeInstSrc[1] + ":" + toBeInstSrc[2] + ":" + toBeInstSrc[4]).toLowerCase()))) {
						if(!sourceEnvList.contains((toBeInstSrc[1] + ":" + toBeInstSrc[2] + ":" + toBeInstSrc[4]).toLowerCase())){
							instCSMSysEnvs.addBatch();
							instCSMSysEnvs.clearParameters();
						}
					}

					instMapCodeset.setString(1, toBeInstSrc[0]);
					instMapCodeset.setString(2, toBeInstSrc[5]);
					instMapCodeset.setString(3, toBeInstSrc[3]);

					// A codeset is queued only when it is new to this call and new to the map.
					if (!(sourceCodesetsList.contains(toBeInstSrc[0] + ":" + toBeInstSrc[5]))) {
						if(!sourceCodesetIdsList.contains(toBeInstSrc[5])){
							instMapCodeset.addBatch();
							instMapCodeset.clearParameters();
						}
					}

					instCSMMapSpec.setString(1, toBeInstSrc[0]);
					instCSMMapSpec.setString(2, toBeInstSrc[6]);
					instCSMMapSpec.setString(3, toBeInstSrc[7]);
					instCSMMapSpec.setString(4, "N");
					instCSMMapSpec.setString(5, "N");
					instCSMMapSpec.setString(6, loginUser);
					instCSMMapSpec.setTimestamp(7, timeStamp);
					instCSMMapSpec.setString(8, loginUser);
					instCSMMapSpec.setTimestamp(9, timeStamp);

					// One spec row is queued per distinct "sourceCode:targetCode" pair, with flags
					// "N" and "N" and the login user in both audit columns.
					if (!(sourceCodeList.contains(toBeInstSrc[6] + ":" + toBeInstSrc[7]))) {
						instCSMMapSpec.addBatch();
						instCSMMapSpec.clearParameters();
					}
					// The tracking lists grow for every entry, whether it was queued or not.
					sourceEnvsList.add((toBeInstSrc[0] + ":" + toBeInstSrc[1] + ":" + toBeInstSrc[2] + ":" + toBeInstSrc[4]).toLowerCase());
					sourceCodesetsList.add(toBeInstSrc[0] + ":" + toBeInstSrc[5]);
					sourceCodeList.add(toBeInstSrc[6] + ":" + toBeInstSrc[7]);
				}
			}
			// Target entries only add environments and codesets. Spec rows come from the source
			// list alone.
			if(toBeInsertTgtList.size() > 0){
				for (String tgtStr : toBeInsertTgtList) {
					String[] toBeInstTgt = tgtStr.split("~");

					instCSMSysEnvs.setString(1, toBeInstTgt[0]);
					instCSMSysEnvs.setString(2, toBeInstTgt[1]);
					instCSMSysEnvs.setString(3, toBeInstTgt[2]);
					instCSMSysEnvs.setString(4, toBeInstTgt[3]);
					instCSMSysEnvs.setString(5, toBeInstTgt[4]);

					if (!(targetEnvsList.contains((toBeInstTgt[0] + ":" + toBeInstTgt[1] + ":" + toBeInstTgt[2] + ":" + toBeInstTgt[4]).toLowerCase()))) {
						if(!targetEnvList.contains((toBeInstTgt[1] + ":" + toBeInstTgt[2] + ":" + toBeInstTgt[4]).toLowerCase())){
							instCSMSysEnvs.addBatch();
							instCSMSysEnvs.clearParameters();
						}
					}

					instMapCodeset.setString(1, toBeInstTgt[0]);
					instMapCodeset.setString(2, toBeInstTgt[5]);
					instMapCodeset.setString(3, toBeInstTgt[3]);

					if (!(targetCodesetsList.contains(toBeInstTgt[0] + ":" + toBeInstTgt[5]))) {
						if(!targetCodesetIdsList.contains(toBeInstTgt[5])){
							instMapCodeset.addBatch();
							instMapCodeset.clearParameters();
						}
					}

					targetEnvsList.add((toBeInstTgt[0] + ":" + toBeInstTgt[1] + ":" + toBeInstTgt[2] + ":" + toBeInstTgt[4]).toLowerCase());
					targetCodesetsList.add(toBeInstTgt[0] + ":" + toBeInstTgt[5]);
				}
			}
			// Each batch runs in its own try, so one failing batch does not stop the others.
			// Failed positions are looked up by index in the input lists.
			try {
				instCSMMapSpec.executeBatch();
			} catch (BatchUpdateException e) {
				int[] insertCount = e.getUpdateCounts();
				for (int i = 0; i < insertCount.length; i++) {
					if (insertCount[i] == PreparedStatement.EXECUTE_FAILED) {
						failedRecordsList.add(toBeInsertSrcList.get(i));
					}
				}
			}

			try {
				instCSMSysEnvs.executeBatch();
			} catch (BatchUpdateException e) {
				int[] insertCount1 = e.getUpdateCounts();
				for (int i = 0; i < insertCount1.length; i++) {
					if (insertCount1[i] == PreparedStatement.EXECUTE_FAILED) {
						failedRecordsList.add(toBeInsertTgtList.get(i));
					}
				}
			}

			try {
				instMapCodeset.executeBatch();
			} catch (BatchUpdateException e) {
				int[] insertCount2 = e.getUpdateCounts();
				for (int i = 0; i < insertCount2.length; i++) {
					if (insertCount2[i] == PreparedStatement.EXECUTE_FAILED) {
						failedRecordsList.add(toBeInsertTgtList.get(i));
					}
				}
			}

		} catch (Exception e) {
			// Other errors are logged, and the failure list gathered so far is returned.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during importing code mappings for mapid " + mapId), e);
		} finally {

			ADSConnectionPool.release(instCSMMapSpec);
			ADSConnectionPool.release(instMapCodeset);
			ADSConnectionPool.release(null, instCSMSysEnvs, con);
		}
		return failedRecordsList;
	}

	/**
	 * This method returns header column names after excluding few columns.
	 * 
	 * @return header string with column names separated by ","
	 * @throws DaoException 
	 */
	public String getCodeMappingsGridHeader() throws DaoException {

		StringBuffer header = new StringBuffer();

		String[] excludedColumns = {"CODE_ID", "CODESET_ID", "CREATED_BY", "CREATED_DATE_TIME",
					"LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME", "DELETE_FLAG", "SYSTEM_ID" };

		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			boolean isFirstRow = true;

			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectallcsmcodevalue"));

			ResultSetMetaData md = rs.getMetaData();

			// Walks columns 1 to count by label, skips excluded ones, and puts commas only between
			// the names it keeps.
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String colName = md.getColumnLabel(i);
				if (!isColumnExcluded(colName, excludedColumns)) {
					if (isFirstRow) {
						header.append(colName);
					} else {
						header.append(",");
						header.append(colName);
					}
					isFirstRow = false;
				}
			}
		} catch (SQLException sqlException) {
			logger.error(" Exception occured in getCodeMappingsGridHeader ", sqlException);
			throw new DaoException("Exception Occred in getCodeMappingsGridHeader() method");
		} finally {	
			ADSConnectionPool.release(rs, stm, con);
		}
		// The method returns this fixed list of 15 columns in this order. A failure of the query
		// above still becomes DaoException.
		return "SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";
		
	}

	
	/**
	 * This method return list of boolean value by comparing known column name
	 * 
	 * @param columnName
	 * @param excludedColumns
	 * @return boolean
	 */
	public boolean isColumnExcluded(String columnName, String[] excludedColumns) {
		// Linear search that ignores case, so "code_id" matches "CODE_ID".
		for (int i = 0; i < excludedColumns.length; i++) {
			if (columnName.equalsIgnoreCase(excludedColumns[i])) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * This method return the list of condiditon string for excel sheet
	 * 
	 * @return List<String>
	 * @throws DaoException 
	 */
	public List<String> getConditionStringForCodeMappinsExcel() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null; 
		List<String> retResult=new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltcndtnstrforimportcmapxls"));
			 rs = pstm.executeQuery();
			while (rs.next()) {
				// The fourth column is read by position. Each row gives
				// "codesetId~codeId~systemId~condition", which uploadCodeMappingsFromExcel splits
				// on "~".
				retResult.add(rs.getString("CODESET_ID")
						+ "~"
						+ rs.getString("CODE_ID")
						+ "~"
						+ rs.getString("SYSTEM_ID")
						+ "~"
						+ rs.getString(4));
			}

		} catch (SQLException sqlException) {			
			logger.error("Exception Occured during getConditionStringForCodeMappinsExcel method",sqlException);
			throw new DaoException("Exception Occured in getConditionStringForCodeMappinsExcel() method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retResult;
	}

	/**
	 * for deleting the given targets of a mapping in one batch.
	 * @param mapid
	 * @param targetcodes
	 * @param loginUser
	 * @return
	 * @throws DaoException
	 */
	public boolean deleteTarget(String mapid, List<String> targetcodes, String loginUser) throws DaoException{

		boolean flag = true;
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao CommonDao = new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();	
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletemappinginspecwhereseqid"));
			// Queues one update per target code, binding user, time, and map id and code parsed as
			// ints.
			for (String targetCode : targetcodes) {
				pstm.setString(1, loginUser);
				pstm.setTimestamp(2, timeStamp);
				pstm.setInt(3, Integer.parseInt(mapid));
				pstm.setInt(4, Integer.parseInt(targetCode));
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (BatchUpdateException e) {
					// Batch failures are logged only, so flag stays true.
					int[] insertCount = e.getUpdateCounts();
						for (int i = 0; i < insertCount.length; i++) {
							if (insertCount[i] == PreparedStatement.EXECUTE_FAILED) {
								logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting target mapping in spec for mapid " + mapid), e);
							}
						}
		} catch (SQLException sqlException) {
			flag = false;
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting target mapping in spec for mapid " + mapid), sqlException);
			throw new DaoException("Exception Occured in deleteTarget method, for mapid "+mapid);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		// Unpublishing runs after this connection is released, on its own connection, whenever no
		// SQLException occurred.
		if (flag) {
			unPublishCodeMapping(mapid);
		}

		return flag;	

	}

	/**
	 * This method adds the target codesets and the target system
	 * environments of a mapping.
	 * 
	 * @param mapid
	 * @param targetcodesetsList
	 * @param targetEnvsList
	 */
	public boolean addTaregetCodesetAndEnvitonmentDetails(String mapid, List<String> targetcodesetsList, List<String> targetEnvsList) throws DaoException {
		boolean flag = true;
		Connection con = null;
		PreparedStatement pstm = null;
		
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets"));
				for (String codesetId : targetcodesetsList) {
					pstm.setString(1, mapid);
					pstm.setString(2, codesetId);
					pstm.setString(3, "TARGET");
					pstm.addBatch();
					pstm.clearParameters();
				}
				pstm.executeBatch();
				ADSConnectionPool.release(pstm);

				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs"));
				for (String environment : targetEnvsList) {
					String[] sysIdName = environment.split(":");
					pstm.setString(1, mapid);
					pstm.setString(2, sysIdName[0]);
					// Environments come as "system:env:systemId" or "system:systemId".
					// "CRM:PROD:7" binds ("CRM","PROD","TARGET","7") and "CRM:7" binds
					// ("CRM","","TARGET","7"); here a missing environment is bound as "", not a
					// space.
					if (sysIdName.length > 2) { 
						pstm.setString(3, sysIdName[1]);
						pstm.setString(4, "TARGET");
						pstm.setString(5, sysIdName[2]);
					} else {
						pstm.setString(3, "");
						pstm.setString(4, "TARGET");
						pstm.setString(5, sysIdName[1]);
					}
					pstm.addBatch();
					pstm.clearParameters();
				}
				pstm.executeBatch();

			} catch (BatchUpdateException e) {
				// Batch failures are logged, and the method returns true.
				int[] insertCount = e.getUpdateCounts();
				for (int i = 0; i < insertCount.length; i++) {
					if (insertCount[i] == PreparedStatement.EXECUTE_FAILED) {
						logger.error(ApplicationUtil.escapeJava("Exception Occured during Adding tareget codesets and envs for csm mapping for mapid " + mapid), e);
					}
				}
			} catch (SQLException sqlException) {
				flag = false;
				logger.error(ApplicationUtil.escapeJava("Exception Occured during Adding tareget codesets and envs for csm mapping for mapid " + mapid), sqlException);
				throw new DaoException("Exception Occured in addTaregetCodesetAndEnvitonmentDetails method,for mapid "+mapid);
			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}
		return flag;
	}

	/**
	 * Method which takes mapid as parameter and retrieves list of versions
	 * @param mapId
	 * @return
	 */
	public List<String> getCodesetMapVersions(String mapId) throws DaoException {
		List<CodesetMapVO> mappingList = new ArrayList<CodesetMapVO>();
		List<String> versionList = new ArrayList<String>();
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		try {
			// get connection from the pool
			con = ADSConnectionPool.getConnection();
			String getVersions= QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.slctallfromcsmmapdetwhrmapnameorderbymapvers");
			String query = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.slctmapnamemapverfromcsmmapdetwhrmapid");
			// Prepare Statement
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();

			// now fill the VO using ResultSet
			while (rs.next()) {
				// The first query supplies the name and version of the requested id.
				String mapName = rs.getString("CSM_MAP_NAME");
				String version = rs.getString("CSM_MAP_VERSION");

				CodesetMapVO codesetMapVomapVo = new CodesetMapVO();
				codesetMapVomapVo.setMapName(mapName);
				codesetMapVomapVo.setMapVersion(version);
				mappingList.add(codesetMapVomapVo);
			}

			for (int i = 0; i < mappingList.size(); i++) {
				pstm1 = con.prepareStatement(getVersions);
				CodesetMapVO codesetMapvomapVo = mappingList.get(i);
				String mappingName = codesetMapvomapVo.getMapName();
				String mappingVersion = codesetMapvomapVo.getMapVersion();
				pstm1.setString(1, mappingName);
				rs1 = pstm1.executeQuery();
				// For each such row the requested id is added first, then one "$"-joined entry per
				// version: requested name, requested version, id, name, version, status and
				// publish flag. With requested Fx 1.01, the row 39/Fx/1.00/Passive/N gives
				// "Fx$1.01$39$Fx$1.00$Passive$N".
				versionList.add(mapId);
				while (rs1.next()) {
					int csmMapid = rs1.getInt("CSM_MAP_ID");
					String csmMapname = rs1.getString("CSM_MAP_NAME");
					String csmMapVersion = rs1.getString("CSM_MAP_VERSION");
					String csmStatus = rs1.getString("CSM_MAP_STATUS");
					String publishFlag = rs1.getString("CSM_MAP_PUBLISH_FLAG");

					String mapVersions = mappingName+"$"+mappingVersion+"$"+csmMapid+"$"+csmMapname+"$"+csmMapVersion+"$"+csmStatus+"$"+publishFlag;
					versionList.add(mapVersions);
				}
				ADSConnectionPool.release(rs1, pstm1);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getting mapVersions from getCodesetMapVersions for mapId " + mapId), e);
			throw new DaoException("Exception Occured in getCodesetMapVersions method,for mapId "+mapId);
		} finally {
			ADSConnectionPool.release(rs, pstm);// releasing resources
			ADSConnectionPool.release(rs1, pstm1, con);// releasing resources
		}
		return versionList;
	}

	/**
	 * Batch update for entries of the form "a`b": the part after the backtick is bound first and
	 * the part before it second. Entries in the "seqId`mapId" form of getLogicallyDeletedMaps
	 * therefore bind the map id first. The method returns true or throws.
	 */
	public boolean updateLogicalDeleteForCodeMappings(List<String> logicalDeleteList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.logicaldeleteno"));
			String[] tokens;
			for (String token : logicalDeleteList) {
				tokens = token.split("`");
				pstm.setString(1, tokens[1]);
				pstm.setString(2, tokens[0]);
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception in updateLogicalDeleteForCodeMappings method", e);
			throw new DaoException("Exception in updateLogicalDeleteForCodeMappings method");
		}
		finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}

	/**
	 * True when the query finds a row for the map. A database error is logged and gives false.
	 */
	public boolean checkLogicalDeleteMapSpecs(String mapId){

		Connection con=null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.chklogdelete"));
			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			if(rs.next()){
				flag = true;
			}
			else{
				flag = false;
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during checkLogicalDeleteMapSpecs method, for mapid  "+mapId), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return flag;

	}

	/**
	 * Like getAllMappingSpecifications, but reads only ids, audit columns and flags. "Y" and "N"
	 * become "1" and "0", NULL flags throw, and the audit columns are passed through unchanged.
	 */
	public List getAllMappings(String map_id) throws DaoException{

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List specList = new ArrayList();
		int mapId = map_id != null ? Integer.parseInt(map_id) : 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctallmappingswhrmapid"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();
			while(rs.next()){
				CodesetMappingSpecVo mappingSpecVo = new CodesetMappingSpecVo();
				mappingSpecVo.setMapId(map_id);
				mappingSpecVo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
				mappingSpecVo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
				mappingSpecVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
				mappingSpecVo.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
				mappingSpecVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
				mappingSpecVo.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
				
				if(rs.getString("CSM_MAP_PUBLISH_FLAG").equals("Y")){
					mappingSpecVo.setPublishFlag("1");
				}else if(rs.getString("CSM_MAP_PUBLISH_FLAG").equals("N")){
					mappingSpecVo.setPublishFlag("0");
				}
				
				if(rs.getString("CSM_MAP_DELETE_FLAG").equals("Y")){
					mappingSpecVo.setDeleteFlag("1");
				}else if(rs.getString("CSM_MAP_DELETE_FLAG").equals("N")){
					mappingSpecVo.setDeleteFlag("0");
				}
				
				specList.add(mappingSpecVo);
				
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Generating codesetmapping spec  Details for mapid "+ map_id), sqlException);
			throw new DaoException("Exception Occured in getAllMappings method, for map id "+map_id);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return specList;
	}

	/**
	 * Builds a result string: names of maps that refer to this one, each followed by a comma, then
	 * one "`Y" per matching archive row, then a final "`N". Two references M1 and M2 with one
	 * archive row give "M1,M2,`Y`N"; no references and no archives give "`N".
	 */
	public StringBuilder isCodesetMapEligibleForDeletion(String mapId, int categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		PreparedStatement pstm1 = null;
		ResultSet rs1 = null;
		String mapName = null;
		StringBuilder sb = new StringBuilder();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapreferencemapsinmm"));
			mapName = getMapName(Integer.parseInt(mapId.trim()));					
			// The reference is bound as "id-name", for example "40-Fx". getMapName runs on its own
			// connection, and an unknown id gives "40-null".
			pstm.setString(1, mapId.trim()+"-"+mapName);
			rs = pstm.executeQuery();
			while(rs.next()){
				sb.append(rs.getString("MAP_NAME")).append(",");
			}
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.isanyarchivepublishedcodemap"));
			pstm1.setString(1, mapName);
			pstm1.setInt(2, categoryId);
			rs1 = pstm1.executeQuery();
			while(rs1.next()) {
				sb.append("`").append("Y");
			}
			sb.append("`").append("N");
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during isCodesetMapEligibleForDeletion for mapid "+ mapId), exception);
			throw new DaoException("Exception Occured in isCodesetMapEligibleForDeletion method, for mapid "+mapId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(rs1, pstm1, null);	
		}
		
		return sb;

	}

	
	/**
	 * Returns "seqId`mapId" strings for the code id, which is bound twice.
	 */
	public List<String> getLogicallyDeletedMaps(String codeId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> mapIdsList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.mapidswheredeleteflagy"));
			pstm.setString(1, codeId);
			pstm.setString(2, codeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				mapIdsList.add(rs.getString("CSM_MAP_SEQUENCE_ID")+ "`" + rs.getString("CSM_MAP_ID"));
			}
		} catch (SQLException exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getLogicallyDeletedMaps method, for codeid "+codeId), exception);
			throw new DaoException("Exception Occured  in getLogicallyDeletedMaps for codeid "+codeId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapIdsList;
	}

	/**
	 * Runs one delete with the trimmed code id bound twice, and returns nothing.
	 */
	public void deleteCodemappingsFromAssociatedMaps(String codeId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm=null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecodesfromassociatedmaps"));
			pstm.setString(1, codeId.trim());
			pstm.setString(2, codeId.trim());
			pstm.executeUpdate();
		}catch (SQLException exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteCodemappingsFromAssociatedMaps method, for codeid "+codeId), exception);
			throw new DaoException("Exception Occured  in deleteCodemappingsFromAssociatedMaps for codeId"+codeId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	
	/**
	 * Parses entries as updateLogicalDeleteForCodeMappings does, binding the second part first.
	 * The method returns true or throws.
	 */
	public boolean deleteCodeMappings(List<String> deleteList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrseqidmapid"));
			String[] tokens;
			for (String token : deleteList) {
				tokens = token.split("`");
				pstm.setString(1, tokens[1]);
				pstm.setString(2, tokens[0]);
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteCodeMappings method ", e);
			throw new DaoException("Exception Occured in deleteCodeMappings method ");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;

	}

	/**
	 * True when the query finds a row for the code id, which is bound twice.
	 */
	public boolean isEligibleToBeInActive(String codeId) throws DaoException {
		boolean flag = false;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletoinactivecode"));
			pstm.setString(1, codeId);
			pstm.setString(2, codeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			flag = false;
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isEligibleToBeInActive() in CodesetMapDAO for codeid "+codeId), sqlException);
			throw new DaoException("Exception Occured  in isEligibleToBeInActive(String codeId) in CodesetMapDAO, for codeid " +codeId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return flag;
	}

	/**
	 * "true" in any case picks the archived query; every other value picks the active one. True
	 * when the query finds a row.
	 */
	public boolean isValidCodeMapping(String mapId, String isArchivedMap) throws DaoException {
		boolean flag = false;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			if("true".equalsIgnoreCase(isArchivedMap)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.isvalidcodemappingarchived"));
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.isvalidcodemapping"));
			}
			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			flag = false;
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isValidCodeMapping() in CodesetMapDAO for mapId "+mapId), sqlException);
			throw new DaoException("Exception Occured  in isValidCodeMapping(String mapId) in CodesetMapDAO, for mapId " +mapId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return flag;
	}

	
	/**
	 * Prepares values for a new version of an active map: name, description, escaped version label
	 * and the next version number. A map that is not active gives an empty VO, and errors are
	 * logged and also return the VO.
	 */
	public CodesetMapVO getCodesetMapStatus(String mappingId, int categoryId){
		
		// Parsed before the try, so a non-numeric id throws NumberFormatException to the caller.
		int mapId = Integer.parseInt(mappingId);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String status =null;
		CodesetMapVO mapVo = new CodesetMapVO();
		try {
			con = ADSConnectionPool.getConnection();	
			String query = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.slctmapstatusfromcsmmappingdetailswhrmapid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, mapId);
			pstm.setInt(2, categoryId);
			rs = pstm.executeQuery();
			// Keeps the last row's status. With no row it stays null, the exception from the test
			// below is logged, and the empty VO is returned.
			while(rs.next()){
				status = rs.getString("CSM_MAP_STATUS");
			}
			if(status.equalsIgnoreCase("Active")){
				CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		    	CodesetMapVO codesetMapVo = codesetMapHelper.getCodesetMapDetails(mappingId, categoryId);
		    	String mapName = codesetMapVo.getMapName();
		    	String version = codesetMapVo.getMapVersion();
		    	String mapDescription = codesetMapVo.getDescription();
		    	String versionLabel = codesetMapVo.getVersionLabel();
		            versionLabel = ApplicationUtil.escapeCharsInDTHMLGridHash(versionLabel);

                // Next version is the current one plus 0.01, rounded
                double ver = Double.parseDouble( version );
                // Math.pow(100, 2) is 10000, so the sum is rounded to four decimals, and
                // converting the double to a String drops trailing zeros. "1.01" gives "1.02",
                // "1.09" gives "1.1" and "1.5" gives "1.51".
                double ver1 = ver + 0.01;
                ver = Math.round(ver1 * Math.pow(100, 2))/Math.pow(100,2);
                String version1 =ver +"";

                //Adding to CodesetMapVO object
		    	mapVo.setStatus(status);
		    	mapVo.setMapName(mapName);
		    	mapVo.setDescription(mapDescription);
		    	mapVo.setVersionLabel(versionLabel);
		    	mapVo.setMapVersion(version1);
			}
		}catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getCodesetMapStatus method,for mapId:"+mappingId),e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapVo;
	}

	/**
	 * Runs the auto-mapping call once for each source-target pair of a map. Errors are logged and
	 * not rethrown, so addMap still reports success when this fails.
	 */
	public void doAutoMapping(String mapId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		List<ArrayList<String>> sourceList = new ArrayList<>();
		List<ArrayList<String>> targetList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.codesetmapdao.selectsourceandtargets"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while(rs.next()){
				// A row counts as source only when both its codeset type and environment type are
				// SOURCE, and as target only when both are TARGET; mixed rows are skipped. Each
				// entry is [codesetId, systemId, systemName, envName].
				if("SOURCE".equalsIgnoreCase(rs.getString("CSM_MAP_CODESET_TYPE")) && "SOURCE".equalsIgnoreCase(rs.getString("CSM_MAP_SYS_ENV_TYPE"))){
					ArrayList<String> sList = new ArrayList<>();
					sList.add(rs.getString("CODESET_ID"));
					sList.add(rs.getString("CSM_MAP_SYSTEM_ID"));
					sList.add(rs.getString("CSM_MAP_SYSTEM_NAME"));
					sList.add(rs.getString("CSM_MAP_SYS_ENV_NAME"));
					sourceList.add(sList);
				}
				if("TARGET".equalsIgnoreCase(rs.getString("CSM_MAP_CODESET_TYPE")) && "TARGET".equalsIgnoreCase(rs.getString("CSM_MAP_SYS_ENV_TYPE"))){
					ArrayList<String> tList = new ArrayList<>();
					tList.add(rs.getString("CODESET_ID"));
					tList.add(rs.getString("CSM_MAP_SYSTEM_ID"));
					tList.add(rs.getString("CSM_MAP_SYSTEM_NAME"));
					tList.add(rs.getString("CSM_MAP_SYS_ENV_NAME"));
					targetList.add(tList);
				}
			}
			ADSConnectionPool.release(rs, pstm);
			
			// Run the auto-mapping call for every source/target pair
			for (List<String> sList : sourceList) {
				for (List<String> tList : targetList) {
					// Parameters 1 to 4 are the source entry, 5 to 8 the target entry and 9 the
					// map id. 2 sources and 3 targets make 6 calls, each prepared and released on
					// its own.
					cstm = con.prepareCall(QueryReader.getDBQuery("com.brivonix.codesetmanager.codesetmapdao.automapping"));
					cstm.setString(1, sList.get(0));
					cstm.setString(2, sList.get(1));
					cstm.setString(3, sList.get(2));
					cstm.setString(4, sList.get(3));
					cstm.setString(5, tList.get(0));
					cstm.setString(6, tList.get(1));
					cstm.setString(7, tList.get(2));
					cstm.setString(8, tList.get(3));
					cstm.setString(9, mapId);
					cstm.execute();
					ADSConnectionPool.release(cstm);
				}
			}

		}catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in doAutoMapping method,for mapId:" + mapId),exception);
		}finally {
			ADSConnectionPool.release(rs, cstm, con);
		}

	}

	
	/**
	 * Lists maps for a release. releaseFlag is true when the RELEASEID column text equals the map
	 * id, so the map id column must be non-null.
	 */
	public List getAllCodeMaps(int releaseId) throws DaoException{
		
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List getallList = new ArrayList();
		String mapName = null;
		String mapVersion = null;
		String publishFlag = null;
		CodesetMapVO codesetMapVo;
		boolean releaseFlag;
		try {
			con = ADSConnectionPool.getConnection();
			pst = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.getallcodemapsforaddcodemaptree"));
			pst.setInt(1, releaseId);
			rs = pst.executeQuery();
			while (rs.next()) {
				String mapId = rs.getString("CSM_MAP_ID");
				mapName = rs.getString("CSM_MAP_NAME");
				mapVersion = rs.getString("CSM_MAP_VERSION");
				releaseFlag = mapId.equals(rs.getString("RELEASEID"));
				
				codesetMapVo = new CodesetMapVO();
				codesetMapVo.setMapId(mapId+"");
				codesetMapVo.setMapName(mapName);
				codesetMapVo.setMapVersion(mapVersion);
				codesetMapVo.setReleaseFlag(releaseFlag);
				getallList.add(codesetMapVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting all CodesetMap Details", sqlException);
			throw new DaoException("Exception Occured in getAllMaps() method");
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}

		return getallList;
	}

	
	/**
	 * Reads maps through one statement without parameters. A database error is logged, and the
	 * rows read so far are returned.
	 */
	public List<CodesetMapVO> getPublishedCodesetMappings() {
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		List<CodesetMapVO> getAllCSMMapsList = new ArrayList<CodesetMapVO>();
		CodesetMapVO codesetMapVo =null;
		
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.codesetmapdao.getallrootpublishcodemapsforpublishcodemaptree"));

			while (rs.next()) {
				codesetMapVo = new CodesetMapVO();
				codesetMapVo.setMapId(rs.getString("CSM_MAP_ID"));
				codesetMapVo.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMapVo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				codesetMapVo.setStatus(rs.getString("CSM_MAP_STATUS"));
				
				getAllCSMMapsList.add(codesetMapVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting Root Published CodesetMap Details", sqlException);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}

		return getAllCSMMapsList;
	}

	/**
	 * Binds "Y", the map name and the map id. Errors are logged, and the partial list is returned.
	 */
	public List<CodesetMapVO> getPublishedCodesetMappings(String csmMapId,String csmMapName) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		List<CodesetMapVO> getAllCSMMapsList = new ArrayList<CodesetMapVO>();
		CodesetMapVO codesetMapVo = null;		
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.codesetmapdao.getallchildpublishcodemapsforpublishcodemaptree"));
			
			pstmt.setString(1, "Y");
			pstmt.setString(2, csmMapName);
			pstmt.setString(3, csmMapId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				codesetMapVo = new CodesetMapVO();
				codesetMapVo.setMapId(rs.getString("CSM_MAP_ID"));
				codesetMapVo.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMapVo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				codesetMapVo.setStatus(rs.getString("CSM_MAP_STATUS"));
				getAllCSMMapsList.add(codesetMapVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting Child Published CodesetMap Details", sqlException);
			return getAllCSMMapsList;
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return getAllCSMMapsList;
	}

	
	/**
	 * Runs two searches with identical parameters and appends both result sets to one list. Rows
	 * from the second search carry no id fields.
	 */
	public List<CodesetMappingSpecVo> codesMappingSearchResults(CodesetMappingSpecVo codesetMapVo1)
	throws DaoException {
Connection con = null;
PreparedStatement pstm = null;
ResultSet rs = null;
List<CodesetMappingSpecVo> searchResultList = new ArrayList<CodesetMappingSpecVo>();
CodesetMappingSpecVo codesetMapVO = null;
try {
con = ADSConnectionPool.getConnection();
pstm = con.prepareStatement(
		QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codeSetMapdao.sltcodemapspecbyparentid"));
int pos = 0;

// Position 1 is "1" when the user has the "com.ads.master" permission and "0" otherwise, position
// 2 is the user id, and positions 3 to 17 hold the search string 15 times. userDetails must be
// set.
pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
pstm.setString(++pos, userDetails.getUserId());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());

pstm.setFetchSize(1000);
rs = pstm.executeQuery();
while (rs.next()) {
	codesetMapVO = new CodesetMappingSpecVo();
	// substring(1) drops the first character of the hierarchy, so the column must be non-null and
	// non-empty.
	codesetMapVO.setCategoryHierarchy(rs.getString("CAT_HIERARCHY").substring(1));
	codesetMapVO.setMapId(rs.getString("CSM_MAP_ID"));
	codesetMapVO.setMapCategoryId(rs.getString("CSM_MAP_CAT_ID"));
	codesetMapVO.setParentMapCategoryId(rs.getString("CSM_MAP_PARENT_CAT_ID"));
	codesetMapVO.setSourceCategoryId(rs.getString("SRC_CATEGORY_ID"));
	codesetMapVO.setSourceCodesetId(rs.getString("SRC_CODESET_ID"));
	codesetMapVO.setTargetCategoryId(rs.getString("TGT_CATEGORY_ID"));
	codesetMapVO.setTargetCodesetId(rs.getString("TGT_CODESET_ID"));
	
	codesetMapVO.setMapName(rs.getString("CSM_MAP_NAME"));
	codesetMapVO.setMapVersion(rs.getString("CSM_MAP_VERSION"));
	codesetMapVO.setSourceCategory(rs.getString("SRC_CAT_NAME"));
	codesetMapVO.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
	codesetMapVO.setSourceCodesetVer(rs.getString("SRC_CODESET_VERSION"));
	codesetMapVO.setSourceSystemEnvironment(rs.getString("SRC_SYS_OR_ENV_NAME"));
	codesetMapVO.setSourceCodeName(rs.getString("CODE_NAME"));
	codesetMapVO.setSourceCodeValue(rs.getString("CODE_STND_VALUE"));
	codesetMapVO.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
	codesetMapVO.setTargetCategory(rs.getString("TGT_CAT_NAME"));
	codesetMapVO.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
	codesetMapVO.setTargetCodesetVer(rs.getString("TGT_CODESET_VERSION"));
	codesetMapVO.setTargetSystemEnvironment(rs.getString("TGT_SYS_OR_ENV_NAME"));
	codesetMapVO.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
	codesetMapVO.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
	codesetMapVO.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
	codesetMapVO.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
	codesetMapVO.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
	codesetMapVO.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
	codesetMapVO.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
	searchResultList.add(codesetMapVO);

}
ADSConnectionPool.release(rs, pstm);
int position = 0;
// The second query takes the same 17 parameters. Its rows leave map, category and codeset ids
// unset.
pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codeSetMapdao.sltcodemapspecbyparentidmapspecreadonly"));
pstm.setString(++position, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
pstm.setString(++position, userDetails.getUserId());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setFetchSize(1000);
rs = pstm.executeQuery();
while (rs.next()) {
	codesetMapVO = new CodesetMappingSpecVo();
	codesetMapVO.setCategoryHierarchy(rs.getString("CAT_HIERARCHY").substring(1));
	codesetMapVO.setMapName(rs.getString("CSM_MAP_NAME"));
	codesetMapVO.setMapVersion(rs.getString("CSM_MAP_VERSION"));
	codesetMapVO.setSourceCategory(rs.getString("SRC_CAT_NAME"));
	codesetMapVO.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
	codesetMapVO.setSourceCodesetVer(rs.getString("SRC_CODESET_VERSION"));
	codesetMapVO.setSourceSystemEnvironment(rs.getString("SRC_SYS_OR_ENV_NAME"));
	codesetMapVO.setSourceCodeName(rs.getString("CODE_NAME"));
	codesetMapVO.setSourceCodeValue(rs.getString("CODE_STND_VALUE"));
	codesetMapVO.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
	codesetMapVO.setTargetCategory(rs.getString("TGT_CAT_NAME"));
	codesetMapVO.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
	codesetMapVO.setTargetCodesetVer(rs.getString("TGT_CODESET_VERSION"));
	codesetMapVO.setTargetSystemEnvironment(rs.getString("TGT_SYS_OR_ENV_NAME"));
	codesetMapVO.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
	codesetMapVO.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
	codesetMapVO.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
	codesetMapVO.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
	codesetMapVO.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
	codesetMapVO.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
	codesetMapVO.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
	searchResultList.add(codesetMapVO);
}
} catch (SQLException expObj) {
	logger.error("Exception Occured in category Search Results ", expObj);
	// The thrown message includes the SQLException text.
	throw new DaoException("Exception in method category Search Results " + expObj.getMessage());
} finally {
	ADSConnectionPool.release(rs, pstm, con);
}
return searchResultList;

}

	
	/**
	 * Static, so no instance is needed. Locking stores "Y" with lockedBy; unlocking stores "N"
	 * with an empty lockedBy. Returns false when no row was updated.
	 */
	public static  boolean setCSMMappingLock(int mapId, String lockedBy, boolean lock) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String lockStatus = "N";

		if (lock) {
			lockStatus = "Y";
		} else {
			lockStatus = "N";
			lockedBy = "";
		}
		try {
			con = ADSConnectionPool.getConnection();
		
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatespecificationlock"));
			pstm.setString(1, lockStatus);
			pstm.setString(2, lockedBy);

			pstm.setInt(3, mapId);
			int i = pstm.executeUpdate();
			if (i <= 0)
				return false;

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method: setMappingLock with parms mapId:"
							+ mapId + " ,lock:" + lock + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in method: setMappingLock with parms mapId:" + mapId
							+ " ,lock:" + lock + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}

	/**
	 * Returns "lockedBy:lockStatus:publishFlag", for example "u42:Y:N". With no row the defaults
	 * "", "N" and "N" apply, a NULL lock status reads "N", and a NULL locked-by value appears as
	 * "null".
	 */
	public String getLockDetails(String mapId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String lockBy = "";
		String lockStatus = "N";
		String publishFlag="N";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.setspecificationlock"));

			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				lockBy = rs.getString("CSM_MAP_LOCKED_BY");
				lockStatus = rs.getString("CSM_MAP_LOCK_STATUS");
				lockStatus = (lockStatus == null) ? "N" : lockStatus;
				publishFlag = rs.getString("CSM_MAP_PUBLISH_FLAG");
			}

		} catch (SQLException expObj) {
			logger.error("Exception Occured in getLockDetails ", expObj);

			throw new DaoException("Exception in method getLockDetails " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return lockBy+":"+lockStatus+":"+publishFlag;
	}

	
	/**
	 * The delete in pstm2 runs first. Only when it removes rows do the two updates run: pstm3 with
	 * modifier, time, and category and name twice, then pstm with modifier, time and map id.
	 */
	public RequestStatus unPublishCodesetMapping(CodesetMapVO codesetMapVO) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		new CommonDao();
		RequestStatus updateStatus = new RequestStatus<Object>(true);
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.unpulishcodesetmap"));
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.delpublshdcodesetmap"));
			pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatenewverpublshedmap"));
			pstm2.setInt(1, Integer.parseInt(codesetMapVO.getMapId()));
			int i = pstm2.executeUpdate();
			if (i > 0) {
				pstm3.setString(1, codesetMapVO.getLastModifiedBy());
				pstm3.setTimestamp(2, CommonDao.getDateTime());
				pstm3.setInt(3, codesetMapVO.getCategoryId());
				pstm3.setString(4, codesetMapVO.getMapName().trim());
				pstm3.setInt(5, codesetMapVO.getCategoryId());
				pstm3.setString(6, codesetMapVO.getMapName().trim());
				pstm3.executeUpdate();
				pstm.setString(1, codesetMapVO.getLastModifiedBy());
				pstm.setTimestamp(2, CommonDao.getDateTime());
				pstm.setInt(3, Integer.parseInt(codesetMapVO.getMapId()));
				pstm.executeUpdate();

			}
		} catch (SQLException expObj) {
			updateStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : unPublishCodesetMapping: ", expObj);
			throw new DaoException("Exception occured in method : unPublishCodesetMapping: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(pstm3);
			ADSConnectionPool.release(con);
		}
		return updateStatus;
		}

	
	/**
	 * Runs one update keyed on the parsed map id. The status is true, or the method throws.
	 */
	public RequestStatus resetMapSpecPublishFlag(String codeMapId) throws DaoException {
		RequestStatus requestStatus=new RequestStatus<Object>(true);
		Connection con=null;
		PreparedStatement pstm=null;
		try {
			con= ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.resetmapspecreadonlypublishflag"));
			pstm.setInt(1,Integer.parseInt(codeMapId));
			pstm.executeUpdate();
		}catch(Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during resetMapSpecPublishFlag method , for mapid "+codeMapId,e);
			throw new DaoException("Exception Occured in "+"resetMapSpecPublishFlag method, for mapid "+codeMapId);
		}finally {
			ADSConnectionPool.release(null,pstm,con);
		}
		return requestStatus;
	}

	
	/**
	 * Runs the copy query first and the delete only when the copy affected rows, so a map with
	 * nothing copied keeps its spec rows.
	 */
	public RequestStatus insertMapSpecReadOnlyAndDeletefromMapSpec(String oldMapId)throws DaoException {
		RequestStatus requestStatus=new RequestStatus<Object>(true);
		Connection con=null;
		PreparedStatement pstm=null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.insertcsmmapspecreadonly"));
			pstm.setInt(1, Integer.parseInt(oldMapId));
			int result = pstm.executeUpdate();
			if(result>0) {
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmmapspec"));
				pstm.setInt(1, Integer.parseInt(oldMapId));
				pstm.executeUpdate();
			}
		}catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during insertMapSpecReadOnlyAndDeletefromMapSpec method , for mapid "+oldMapId),e);
			throw new DaoException("Exception Occured in "+"insertMapSpecReadOnlyAndDeletefromMapSpec method, for mapid "+oldMapId);
		}finally {
			ADSConnectionPool.release(null,pstm,con);
		}
		return requestStatus;
	}

	
	/**
	 * Binds the copied map id four times, then the new id.
	 */
	public RequestStatus insertCSMMappingSpecFromReadOnly(String copiedCodemapId,String newMapId)throws DaoException {
		RequestStatus requestStatus=new RequestStatus<Object>(true);
		Connection con=null;
		PreparedStatement pstm=null;
		String insertQuery=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.insertcsmmapspecfromreadonlytable");
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(insertQuery);
			pstm.setString(1, copiedCodemapId);
			pstm.setString(2, copiedCodemapId);
			pstm.setString(3, copiedCodemapId);
			pstm.setString(4, copiedCodemapId);
			pstm.setString(5, newMapId);
			pstm.execute();
		}catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during insertCSMMappingSpecFromReadOnly method , for mapid "+newMapId),e);
			throw new DaoException("Exception Occured in "+"insertCSMMappingSpecFromReadOnly method, for mapid "+newMapId);
		}finally {
			ADSConnectionPool.release(null,pstm,con);
		}
		return requestStatus;
	}

	/**
	 * Uses the same two queries as doSelectAndinsertCodesetsAndEnvs, binding the new id first and
	 * the copied id second.
	 */
	public RequestStatus insertCodesetsAndEnvsFromReadOnly(String copiedCodemapId, String newMapId) throws DaoException {

		RequestStatus requestStatus = new RequestStatus(true);
		Connection con = null;
		PreparedStatement pstm2 = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertcsmcodesets"));
			pstm2.setString(1, newMapId);
			pstm2.setString(2, copiedCodemapId);
			pstm2.execute();
			ADSConnectionPool.release(pstm2);

			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertcsmsysenvs"));
			pstm2.setString(1, newMapId);
			pstm2.setString(2, copiedCodemapId);
			pstm2.execute();
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error(ApplicationUtil.escapeJava("Exception Occured during insertCodesetsAndEnvsFromReadOnly method , for mapid " + newMapId), e);
			throw new DaoException("Exception Occured in insertCodesetsAndEnvsFromReadOnly method, for mapid " + newMapId);
		} finally {
			ADSConnectionPool.release(null, pstm2, con);
		}
		return requestStatus;
	}


	/**
	 * Takes "mapId`publishFlag" in the form activateLatestMap returns. The restore runs only for
	 * flag "N": "57`N" restores 57 and "57`Y" does nothing. "`" splits to an empty array, leaving
	 * both parts empty, so nothing runs.
	 */
	public RequestStatus deleteActiveAndRestoreAcriveMap(String mapIdnpubFlag) throws DaoException {

		RequestStatus requestStatus = new RequestStatus(true);
		Connection con = null;
		PreparedStatement pstm2 = null;
		// input has the form "mapId`publishFlag"
		String[] mapDetails = mapIdnpubFlag.split("`");
		String mapId = "";
		String pubFlag = "";

		if (mapDetails.length > 0) {
			mapId = mapDetails[0];
			if (mapDetails.length > 1) {
				pubFlag = mapDetails[1];
			}
		}

		try {
			con = ADSConnectionPool.getConnection();
			if ("N".equalsIgnoreCase(pubFlag)) {
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.restorecsmpassivemap"));
				pstm2.setInt(1, Integer.parseInt(mapId));
				pstm2.execute();
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error(ApplicationUtil.escapeJava("Exception Occured during deleteActiveAndRestoreAcriveMap method , for mapid " + mapId), e);
			throw new DaoException("Exception Occured in deleteActiveAndRestoreAcriveMap method, for mapid " + mapId);
		} finally {
			ADSConnectionPool.release(null, pstm2, con);
		}
		return requestStatus;
	}

	/**
	 * @name:updateCodeMappingPublishFlag
	 * 
	 *        Publishes the given map and, when that updates any row, also
	 *        updates its publish flag.
	 * @param:mapId
	 * @return: boolean
	 * @throws DaoException
	 */
	public boolean updateCodeMappingPublishFlag(String mapId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.publishcodesetmap"));
			pstm.setString(1, mapId);

			int result = pstm.executeUpdate();
			if (result > 0) {
				flag = true;
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatepublishflagwhrmapid"));
				pstm.setString(1, mapId);
				pstm.executeUpdate();
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during updateCodeMappingPublishFlag method , for mapid " + mapId), e);
			throw new DaoException("Exception Occured in updateCodeMappingPublishFlag method, for mapid " + mapId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Reads the mapping rows of the given map, from the active data when the
	 * map is active and unpublished, otherwise from the passive data. Returns
	 * what was read so far if an error occurs.
	 */
	public List getCodeMappingGridInfo(String mapId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CodesetMappingSpecVo specVo;
		List<CodesetMappingSpecVo> list = new ArrayList<CodesetMappingSpecVo>();
		String mapStatus = "";
		String flag = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getcodemapinfogridselmapstatus"));
			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				mapStatus = rs.getString("CSM_MAP_STATUS");
				flag = rs.getString("CSM_MAP_PUBLISH_FLAG");
			}
			ADSConnectionPool.release(rs, pstm);

			// A missing map leaves both values empty and so reads the passive query. "ACTIVE" is
			// compared ignoring case.
			if ("ACTIVE".equalsIgnoreCase(mapStatus) && "N".equalsIgnoreCase(flag)) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getcodemapinfogridselactivecodemapinfo"));
				pstm.setString(1, mapId);
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getcodemapinfogridselpasivecodemapinfo"));
				pstm.setString(1, mapId);
			}

			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				specVo = new CodesetMappingSpecVo();
				specVo.setSourceSystem(rs.getString("SRC_SYS_NAME"));
				specVo.setSourceSystemEnvironment(rs.getString("SRC_SYS_ENV_NAME"));
				specVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
				specVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
				specVo.setSourceCodesetVer(rs.getString("SRC_CODESET_VER"));
				specVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
				specVo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
				specVo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
				specVo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
				specVo.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
				specVo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
				specVo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
				specVo.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
				specVo.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
				specVo.setTargetCodesetVer(rs.getString("TGT_CODESET_VER"));
				specVo.setTargetCategory(rs.getString("TGT_CAT_NAME"));
				specVo.setTargetSystem(rs.getString("TGT_SYS_NAME"));
				specVo.setTargetSystemEnvironment(rs.getString("TGT_SYS_ENV_NAME"));
				specVo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
				specVo.setDeleteFlag(rs.getString("CSM_MAP_DELETE_FLAG"));
				specVo.setSeqId(rs.getString("CSM_MAP_SEQUENCE_ID"));
				specVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
				specVo.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
				specVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
				specVo.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
				list.add(specVo);
			}
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getCodeMappingGridInfo method:  mapId: " + mapId), exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Keys are "categoryId:name" with the name as value, kept in query order. Binds the
	 * master-permission flag, the user id and the parent category id, so userDetails must be set.
	 */
	public Map<String, String> getPublishedCategoryNames(String parCatId) throws DaoException {
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		Map<String, String> csmPublishedCatNames = new LinkedHashMap<String, String>();
		try {
			con = ADSConnectionPool.getConnection();
			st = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getallpublishedcatname"));
			int pos = 0;
			st.setString(++pos, (AppSecurity.isPermitted("com.ads.master", userDetails)) ? "1" : "0");
			st.setString(++pos, userDetails.getUserId());
			st.setString(++pos, parCatId);
			rs = st.executeQuery();
			while (rs.next()) {
				csmPublishedCatNames.put(rs.getString("CSM_MAP_CAT_ID") + ":" + rs.getString("CSM_MAP_CAT_NAME"), rs.getString("CSM_MAP_CAT_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getAllMapsByCatName method", sqlException);
			throw new DaoException("Exception Occured in getAllMapsByCatName() method");
		} finally {
			ADSConnectionPool.release(rs, st, con);
		}
		return csmPublishedCatNames;
	}

	/**
	 * Keys are "categoryId:name(version)" and values "name(version)", kept in query order. The
	 * category id is bound as a string.
	 */
	public Map<String, String> getCategoryMapsList(String categoryId, String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		Map<String, String> csmPublishedMaps = new LinkedHashMap<String, String>();
		try {
			con = ADSConnectionPool.getConnection();
			st = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getallpublishedsubcatname"));
			st.setString(1, categoryId);
			rs = st.executeQuery();
			while (rs.next()) {
				csmPublishedMaps.put(rs.getString("CSM_MAP_CAT_ID") + ":" + rs.getString("CSM_MAP_NAME") + "(" + rs.getString("CSM_MAP_VERSION") + ")",
						rs.getString("CSM_MAP_NAME") + "(" + rs.getString("CSM_MAP_VERSION") + ")");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getCategoryMapsList method", sqlException);
			throw new DaoException("Exception Occured in getCategoryMapsList() method");
		} finally {
			ADSConnectionPool.release(rs, st, con);
		}
		return csmPublishedMaps;
	}

	/**
	 * Returns the published map of the given id as "categoryId-name(version)".
	 * 
	 * @param codesetMapId
	 * @return
	 */

	public String getCSMPublishedMaps(String codesetMapId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String mapversion = null;
		String mapcatid = null;
		String mapname = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.csmpublishedmapname"));
			pstmt.setString(1, codesetMapId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				mapcatid = rs.getString("CSM_MAP_CAT_ID");
				mapversion = rs.getString("CSM_MAP_VERSION");
				mapname = rs.getString("CSM_MAP_NAME");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting Child Published CodesetMap Details", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		// With no row all three values stay null, giving "null-null(null)". A logged database
		// error gives the same string.
		return mapcatid + "-" + mapname + "(" + mapversion + ")";
	}

	/**
	 * Reads the mapping references of all published maps.
	 * 
	 * @return
	 * @throws DaoException
	 */
	public HashSet getAllPublishedMaps() throws DaoException {

		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		HashSet<String> list = new HashSet<String>();
		try {
			con = ADSConnectionPool.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getcsmpublishedinmm"));
			String csm_mapping_ref = null;
			while (rs.next()) {
				csm_mapping_ref = rs.getString("CSM_MAPPING_REFERENCE");
				// The HashSet drops duplicate references.
				list.add(csm_mapping_ref);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting all CodesetMap Details", sqlException);
			throw new DaoException("Exception Occured in getAllMaps() method");
		} finally {
			ADSConnectionPool.release(rs, st, con);
		}

		return list;
	}


}
