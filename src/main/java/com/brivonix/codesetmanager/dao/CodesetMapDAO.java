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

public class CodesetMapDAO {

	private static final Logger logger = LogManager.getLogger(CodesetMapDAO.class);

	private UserDetails userDetails;


	public CodesetMapDAO(UserDetails userDetails){
		this.userDetails = userDetails;
	}


	public CodesetMapDAO(){
	}

	/**
	 * @name - deleteCodesetMap(String mapId, String mapName, String categoryId, String loginUser, String radioValue)
	 * @description-This Method is used for deleting CodesetMap by CSM_MAP_ID & CSM_MAP_NAME
	 * @throws DaoException
	 * @returns boolean- TRUE/FALSE based on query execution
	 */
	public boolean deleteCodesetMap( String mapId,String mapName,String categoryId,String loginUser,String radioValue) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String deleteQuery=null;
		int map=0;
		try {
			// radioValue picks both the query and how its parameters are bound: "Current Version"
			// deletes one row by numeric map id, "All Versions" deletes by map name within a
			// category. The two branches below must stay in step with the two here.
			if(radioValue.equalsIgnoreCase("Current Version")){
				deleteQuery=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdetailswhrmapid");
			}else if(radioValue.equalsIgnoreCase("All Versions")){
				deleteQuery=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdetailswhrmapname");
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(deleteQuery);
			if(radioValue.equalsIgnoreCase("Current Version")){
				// mapId must be a decimal integer; anything else throws NumberFormatException,
				// which the SQLException handler does not catch.
				map = Integer.parseInt(mapId);
				pstm.setInt(1, map);
			}else if(radioValue.equalsIgnoreCase("All Versions")){
				pstm.setString(1, mapName);
				pstm.setString(2,categoryId);
			}			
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



	public RequestStatus addMap(CodesetMapVO mapDetails) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		// The license check runs before a connection is taken, so a refusal sends back status 500
		// and leaves the database untouched.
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
			pstm.setString(8, "Active");
			pstm.setString(9, "N");
			pstm.setInt(10, mapDetails.getCategoryId());

			// executing pstm query
			int i = pstm.executeUpdate();

			// pstm4 for selecting Generated CSM_MAP_ID

			pstm4 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectinstedcsmmap"));
			pstm4.setString(1, mapName);
			pstm4.setInt(2, mapDetails.getCategoryId());

			// executing pstm4 query
			genKey = pstm4.executeQuery();

			// The new map id is read back by name and category right after the insert, so the name
			// and category pair is expected to pick out the row just added. If no row comes back,
			// mapId stays "" and the codeset and system rows below are written with an empty id.
			if (genKey.next()) {
				mapId = genKey.getString("CSM_MAP_ID");
				((RequestStatus) reqStatus).setId(mapId);
				mapDetails.setMapId(mapId);
			}

			// pstm2 includes query for inserting csm_map_id and source codeset
			// name into CSM_MAP_CODESETS table
			String csmCodesetsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
			pstm2 = con.prepareStatement(csmCodesetsQuery);

			// Each value is a backtick-separated list of codeset names, e.g. "A`B" inserts two
			// SOURCE rows for the same map id. The empty-string test runs before the null test,
			// and equalsIgnoreCase on "" returns false for null, so a null list is skipped rather
			// than failing.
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
			// Each statement is released and prepared again so the TARGET batch starts empty and
			// holds no SOURCE rows.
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
					// Each backtick-separated entry must hold at least three colon-separated
					// parts; index 0 and 1 fill parameters 2 and 3 and index 2 fills parameter 5.
					// An entry such as "12:SYS" with only two parts throws
					// ArrayIndexOutOfBoundsException, which is not caught here.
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
			ADSConnectionPool.release(pstm3);

			// pstm3 includes query for inserting csm_map_id and the
			// system details of target codeset into
			// CSM_MAP_SYSTEM_ENVS table
			pstm3 = con.prepareStatement(csmSystemEnvsQuery);
			if(!"".equalsIgnoreCase(targetSystem) && targetSystem!=null){
				String[] targetEnvs=targetSystem.split("`");
				for (int j=0;j<targetEnvs.length;j++) {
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

			// The codeset mappings are saved and auto-mapping runs before the insert count is
			// checked, so both use the id already copied into mapDetails and the map id read back
			// above.
			saveCodesetMappings(mapDetails);
			if(mapDetails.isAutoMapped()) doAutoMapping(mapId);
			// The count comes from the first CSM_MAP_DETAILS insert only; the batch inserts above
			// do not affect success.
			if (i > 0) {
				((RequestStatus) reqStatus).setRequestSuccess(true);
			} else {
				((RequestStatus) reqStatus).setRequestSuccess(false);
				((RequestStatus) reqStatus).setStatusNumber(-100);
				((RequestStatus) reqStatus).setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during adding a Codeset Map "+mapId);
			}
		} catch (java.sql.BatchUpdateException batchException) {
			// Only an update count of -3 (Statement.EXECUTE_FAILED) turns a batch failure into a
			// DaoException. If the driver reports no -3 entry, the loop ends, no exception is
			// raised and the method returns reqStatus as it stood before the batch.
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

			// Every statement and both result sets are handed back here on every exit path; the
			// connection is released last, together with pstm3.
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm4);
			ADSConnectionPool.release(genKey, pstm2);
			ADSConnectionPool.release(rs, pstm3, con);

		}
		return reqStatus;
	}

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

			// When an earlier version exists, it is set to "Passive" and its change description is
			// stored before the new version row is inserted.
			if (oldMapId != null) {
				String updateChgDesc = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.udtcsmmapdetailswhrstatusmapid");

				pstm = con.prepareStatement(updateChgDesc);
				pstm.setString(1, mapDetails.getChangedDesc());
				pstm.setString(2, "Passive");
				pstm.setInt(3, Integer.parseInt(oldMapId));
				pstm.executeUpdate();
			}
			// Releasing pstm here lets the same variable hold the insert statement; pstm is null
			// at this point when there is no old map id.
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

			// The new id is looked up only when the insert changed a row; otherwise null is
			// returned to the caller.
			if (i > 0) {
				// The lookup query binds the map name and category twice, in the order name,
				// category, name, category.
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


	public List getCodesetMaps(String codesetId,List<CodeVo> codeVOsList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List csmMapIdList=new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			String csmMapCodeSetQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapcodesets");

			// One query runs per code, and each result is stored as "mapId:codeId", e.g. "42:7". A
			// code can therefore appear once for each map that uses its codeset and system.
			for(CodeVo vo:codeVOsList){
				pstm = con.prepareStatement(csmMapCodeSetQuery);
				pstm.setString(1, codesetId);
				pstm.setString(2, vo.getSystemName());
				pstm.setString(3, vo.getSystemId());
				// A missing or blank environment name is bound as a single space, not as null or
				// an empty string, so the query is expected to match a stored single space.
				if(null!= vo.getSystemEnvName() && !"".equalsIgnoreCase(vo.getSystemEnvName().trim()))
					pstm.setString(4, vo.getSystemEnvName());
				else
					pstm.setString(4, " ");
				
				rs = pstm.executeQuery();
				while(rs.next()){
					csmMapIdList.add(rs.getString("CSM_MAP_ID")+":"+vo.getCodeId());
				}
				// The statement is released inside the loop because a new one is prepared for
				// every code; the finally block then handles only the last pair.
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
				// The key has the form "catId:name(version)" and the value "name(catName)", e.g.
				// key "3:Lab(1.0)" with value "Lab(Chem)". A repeated key overwrites the earlier
				// entry, and a HashMap keeps no row order.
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
			while (rs.next()) {
				CodesetMapVO codesetMapVo = new CodesetMapVO();
				codesetMapVo.setMapId(rs.getInt("CSM_MAP_ID") + "");
				codesetMapVo.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMapVo.setLockStatus(rs.getString("CSM_MAP_LOCK_STATUS"));
				codesetMapVo.setLockedBy(rs.getString("CSM_MAP_LOCKED_BY"));
				codesetMapVo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				codesetMapVo.setDescription(rs.getString("CSM_MAP_DESC"));
				codesetMapVo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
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

			// When several rows match, the last row's name is returned; when none match, the
			// result is null.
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


}
