package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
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
 * DAO for mapping specifications. Every method borrows a connection from ADSConnectionPool and
 * hands it back in its finally block, so no connection outlives a call. A non-numeric or null id
 * string makes Integer.parseInt throw NumberFormatException, which is not a SQLException and so is
 * never wrapped in DaoException.
 */
public class MappingSpecDao {
	private static final Logger logger= LogManager.getLogger(MappingSpecDao.class);
	
	CommonDao commonDao = new CommonDao();
	
	/**
	 * Builds one MappingVo for a map: its header fields plus project name and description, its
	 * spec rows, and its attached documents. Returns null when the first query finds no map row.
	 */
	public MappingVo generateReport(String projId, String mapId) throws DaoException {

		PreparedStatement pstm = null, pstm1 = null;
		Connection con = null;
		ResultSet rs = null, rs1 = null;
		MappingVo mappingVo = null;
		List mappingSpecifications = new ArrayList();
		List mappingDocs= new ArrayList();

		try {
			con = ADSConnectionPool.getConnection();

			// Both statements are prepared up front on the same connection. The project query is
			// run again for each map row.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrmidpid"));
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltprojwhrpid"));
			
			// This query binds mapId first and projId second. The spec query further down binds
			// them the other way round, so each order must match its own SQL.
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projId));
			rs = pstm.executeQuery();

			while (rs.next()) {

				String mapName = rs.getString("map_name");
				String mapDesc = rs.getString("map_description");
				String sourceExtQuery = rs.getString("source_extract_query");
				String sourceExtDesc = rs.getString("source_extract_description");
				String testingNotes = rs.getString("testing_notes");
				String createdBy =  rs.getString("created_by");
				String changedDesc = rs.getString("changed_description");
				String label = rs.getString("versionlabel");
				String targetStrategy = rs.getString("target_update_strategy");
				String targetStrategyDesc = rs.getString("trrget_upgate_strategy_notes");
				String testDisposition = rs.getString("test_disposition");
		
				String projName = null;
				String projDesc = null;
				
				// Each map row replaces mappingVo, so if several rows match, the last one wins.
				mappingVo = new MappingVo();
				
				pstm1.setInt(1, Integer.parseInt(projId));
				rs1 = pstm1.executeQuery();
			
				// If more than one project row comes back, the last name and description are kept.
				// If none comes back, both stay null.
				while (rs1.next()) {
					projName = rs1.getString("PROJ_NAME");
					projDesc = rs1.getString("PROJ_DESCR");
				}
				mappingVo.setMappingName(mapName);
				mappingVo.setProjName(projName);
				mappingVo.setProjDesc(projDesc);
				mappingVo.setMappingDesc(mapDesc);
				mappingVo.setSourceExtractQuery(sourceExtQuery);
				mappingVo.setSourceQueryDesc(sourceExtDesc);
				mappingVo.setTestingNotes(testingNotes);
				mappingVo.setCreatedBy(createdBy);
				mappingVo.setChangedDesc(changedDesc);
				mappingVo.setVersionLabel(label);
				mappingVo.setTargetUpdateStrategy(targetStrategy);
				mappingVo.setTargetUpdateStrategyNotes(targetStrategyDesc);
				mappingVo.setTestDisposition(testDisposition);
				
				ADSConnectionPool.release(rs1,pstm1);

				
			}
			
			ADSConnectionPool.release(rs,pstm);
			
			// pstm and rs are reused for each query in turn, so each earlier pair is released
			// before it is reassigned.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapspectransfwhrmidpid"));
			// Hints the driver to fetch rows in batches of 1000, which cuts round trips when a map
			// has many spec rows.
			pstm.setFetchSize(1000);
			// Here projId binds first and mapId second, the reverse of the header query.
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));			
			rs = pstm.executeQuery();

			while (rs.next()) {
				String sourceSysName = rs.getString("src_system_name");
				String sourceEnvName = rs.getString("src_system_environment_name");
				String sourceTable = rs.getString("src_table_name");
				String sourceColumn = rs.getString("src_column_name");
				String targetSysName = rs.getString("tgt_system_name");
				String targetEnvName = rs.getString("tgt_system_environment_name");
				String targetTable = rs.getString("tgt_table_name");
				String targetColumn = rs.getString("tgt_column_name");
				String transLookupCondition = rs.getString("trnsf_lookup_condition");
				String pseudoCode = rs.getString("psuedo_code");
				String extnBusRuleTrans = rs.getString("extended_bus_rule");
				String businessRule = rs.getString("business_rule");
				String mapSequenceId = rs.getString("map_seq_id");
				
				MappingSpecificationVo mappingSpecificationVo= new MappingSpecificationVo();
				
				mappingSpecificationVo.setSrcSystemName(sourceSysName);
				mappingSpecificationVo.setSrcEnvName(sourceEnvName);
				mappingSpecificationVo.setSourceTable(sourceTable);
				mappingSpecificationVo.setSourceColumn(sourceColumn);
				mappingSpecificationVo.setTgtSystemName(targetSysName);
				mappingSpecificationVo.setTgtEnvName(targetEnvName);
				mappingSpecificationVo.setTargetTable(targetTable);
				mappingSpecificationVo.setTargetColumn(targetColumn);
				mappingSpecificationVo.setTrnsfLookupCondition(transLookupCondition);
				mappingSpecificationVo.setExtnBusRuleTrans(extnBusRuleTrans);
				mappingSpecificationVo.setTransName(pseudoCode);
				mappingSpecificationVo.setBusinessRule(businessRule);
				mappingSpecificationVo.setMapSequenceId(mapSequenceId);
				
				mappingSpecifications.add(mappingSpecificationVo);
				// The same list object is set on every row, so the call after the last row leaves
				// the full list. With no rows, the setter is never called.
				mappingVo.setMappingSpecifications(mappingSpecifications);
				
				}
			ADSConnectionPool.release(rs,pstm);
			
			// Documents are looked up by map id alone; the project id plays no part here.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmid"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			
			while (rs.next()) {
				String mapDocName = rs.getString("MAP_DOC_NAME");
				String mapDocIntededUseDescr = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				
				MappingDocVo mappingDocVo = new MappingDocVo();
				
				mappingDocVo.setMapDocName(mapDocName);
				mappingDocVo.setMapDocIntededUseDescr(mapDocIntededUseDescr);
				
				mappingDocs.add(mappingDocVo);
				
				mappingVo.setMappingDocs(mappingDocs);
				
			}
		
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during generateReport in method : generateReport with mapId : "+mapId +" , projId : "+ projId,sqlException);
			throw new DaoException("Exception Occured during generateReport in method : generateReport with mapId : "+ mapId +" , projId : "+projId+sqlException.getMessage());
		} catch(Exception e){
		}finally {
			// Releases the project statement again here, so it is still covered if an exception
			// comes before the in-loop release.
			ADSConnectionPool.release(rs1,pstm1);
			ADSConnectionPool.release(rs,pstm,con);	
			}
		
		return mappingVo;
	}
	
	
	/**
	 * Always returns a list of exactly one MapVo. Its MappingVo is the last matching row, or null
	 * if no row matched. The document names are attached either way.
	 */
	public List getMapSpecOverView(String mapId, String projectId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		MappingVo mappingVo = null;
		MapVo mapVo=new MapVo();
	    ArrayList List=new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltallmapdtlswhrmidpid"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projectId));

			rs = pstm.executeQuery();

			while (rs.next()) {

				int mapID = rs.getInt("map_id");
				String mapName = rs.getString("map_name");
				String mapSpecVersion = rs.getString("map_spec_version");
				String mapDesc = rs.getString("map_description");
				int projID = rs.getInt("project_id");
				String createdBy =  rs.getString("created_by");
				Timestamp createdDate =  rs.getTimestamp("created_date_time");
				// Both timestamps are turned into display strings through CommonDao before they
				// are stored on the value object.
				String createdDateTime = commonDao.getDateString(createdDate);
				String lastModifiedBy =  rs.getString("last_modified_by");
				Timestamp ModifiedDateTime =  rs.getTimestamp("last_modified_date_time");
				String lastModifiedDateTime = commonDao.getDateString(ModifiedDateTime);
				
				mappingVo = new MappingVo();
				// Ids are stored as strings. getInt maps SQL NULL to 0, so a NULL id would show up
				// as "0".
				mappingVo.setMapId(mapID+"");
				mappingVo.setMappingName(mapName);
				mappingVo.setMappingDesc(mapDesc);
				mappingVo.setMappingVersion(mapSpecVersion);
				mappingVo.setProjId(projID+"");
				mappingVo.setSourceExtractQuery(rs.getString("source_extract_query"));
				mappingVo.setSourceQueryDesc(rs.getString("source_extract_description"));
				mappingVo.setTargetUpdateStrategy(rs.getString("target_update_strategy"));
				mappingVo.setTargetUpdateStrategyNotes(rs.getString("trrget_upgate_strategy_notes"));
				mappingVo.setTestDisposition(rs.getString("test_disposition"));
				mappingVo.setTestingNotes(rs.getString("testing_notes"));
				mappingVo.setVersionLabel(rs.getString("versionlabel"));
				mappingVo.setChangedDesc(rs.getString("changed_description"));
				
				mappingVo.setCreatedBy(createdBy);
				mappingVo.setLastUpdatedBy(lastModifiedBy);
				mappingVo.setCreateDateTime(createdDateTime);
				mappingVo.setLastUpdateDateTime(lastModifiedDateTime);
			}
			
			mapVo.setMappingVO(mappingVo);
			// Runs while this method still holds its own connection, so the pool lends out a
			// second one for the duration.
			List mapDocs=getAllMapDocsNames(mapId);
			mapVo.setMappingDocVo(mapDocs);
			List.add(mapVo);
			
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getMapSpecOverView with mapId : "+mapId+" , projId : "+projectId+"  ",sqlException);
			throw new DaoException("Exception occured in Method : getMapSpecOverView with mapId : "+mapId+" , projId : "+projectId+"  "+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);	
			}
		return List;
	}
	
	/**
	 * Returns only the summary fields of a map. If several rows match, the last row wins; if none
	 * match, the result is null.
	 */
	public MappingVo getMapSpecName(String mapId, String projectId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		MappingVo mappingVo = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmidmdescmapdtls"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projectId));

			rs = pstm.executeQuery();

			while (rs.next()) {
				
				int mapID = rs.getInt("map_id");
				String mapSpecVersion = rs.getString("map_spec_version");
				String mapName = rs.getString("map_name");
				String mapDesc = rs.getString("map_description");
				Timestamp lastModifieddatetime = rs.getTimestamp("last_modified_date_time");
				String lastModifieddt =commonDao.getDateString(lastModifieddatetime);
				String mapVersionLabel = rs.getString("versionlabel");
				
				mappingVo = new MappingVo();
				mappingVo.setMapId(mapID+"");
				mappingVo.setMappingName(mapName);
				mappingVo.setMappingVersion(mapSpecVersion);
				mappingVo.setMappingDesc(mapDesc);
				mappingVo.setLastUpdateDateTime(lastModifieddt);
				mappingVo.setVersionLabel(mapVersionLabel);
				
				
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method :getMapSpecName with mapId : "+mapId),sqlException);
			throw new DaoException("Exception occured in Method :getMapSpecName with mapId : "+mapId+"  "+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);	
			}
		return mappingVo;
	}
	
	/**
	 * Returns the map ids of a project as strings, in the order the query yields them. With no
	 * matches the list is empty, not null.
	 */
	public List getMapsForProject(String projectId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList MapIdList = new ArrayList();

		int mapID;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrpidstatuspassive"));
			pstm.setInt(1, Integer.parseInt(projectId));
			rs = pstm.executeQuery();

			while (rs.next()) {

				mapID = rs.getInt("map_id");
				MapIdList.add(mapID+"");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getMapsForProject with projectId : "+projectId,sqlException);
			throw new DaoException("Exception occured in Method : getMapsForProject with projectId : "+projectId+"   "+ sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);
			
			}
		return MapIdList;
	}
	
	//to return map ids matching input search with string
	public List getMapIdForMapNameProject(String projectId, String mapName, String status, String subjectId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList MapIdList = new ArrayList();

		int mapID;

		try {
			con = ADSConnectionPool.getConnection();
			//if status is active or passive, it is considered as well
			//otherwise only the other search parameters are used
			if(status != null && (status.equalsIgnoreCase("Active") || status.equalsIgnoreCase("Passive"))){
				// This query has four placeholders with status third. The other branch has three,
				// and subjectId moves to position 3.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrpidmnamestatus"));
				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setString(2, mapName);
				pstm.setString(3, status);
				pstm.setInt(4, Integer.parseInt(subjectId));
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrpidmname"));
				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setString(2, mapName);
				pstm.setInt(3, Integer.parseInt(subjectId));
			}
			rs = pstm.executeQuery();

			while (rs.next()) {

				mapID = rs.getInt("map_id");
				MapIdList.add(mapID+"");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapIdForMapNameProject with projectid : "+projectId+" , mapName : "+mapName),sqlException);
			throw new DaoException("Exception occured in Method : getMapIdForMapNameProject with projectid : "+projectId+" , mapName : "+mapName+"  "+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);
			}
		return MapIdList;
	}
	
	/**
	 * Returns the map names of a project and subject. When status is Active or Passive (any case)
	 * it also filters by status; otherwise status is ignored.
	 */
	public List getMapNamesForProject(String projectId, String status, String subjectId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList MapNameList = new ArrayList();

		String mapName;

		try {
			con = ADSConnectionPool.getConnection();

			if(status != null && (status.equalsIgnoreCase("Active") || status.equalsIgnoreCase("Passive"))){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmnamemapdtlswhrstatus"));
								
				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setString(2, status);
				pstm.setInt(3, Integer.parseInt(subjectId)); 
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmnamemapdtlswhrpid"));
				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setInt(2, Integer.parseInt(subjectId));
			}
			rs = pstm.executeQuery();

			while (rs.next()) {

				mapName = rs.getString("map_name");
				MapNameList.add(mapName);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapNamesForProject with projectId : "+projectId),sqlException);
			throw new DaoException("Exception occured in Method : getMapNamesForProject with projectId : "+projectId+"  "+sqlException.getMessage());
		}
		 finally {
			ADSConnectionPool.release(rs,pstm,con);
			}
		
		return MapNameList;
	}
	/**
	 * This method retrieves all the mapIds. 
	 * 
	 */
	public List<MappingVo> getMapIdsForSubject(String subId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		MappingVo mapVo = null;

		ArrayList MapNameList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltprojsubunionallwhrsubid"));
			pstm.setInt(1, Integer.parseInt(subId));
			
			rs = pstm.executeQuery();

			while (rs.next()) {
				mapVo = new MappingVo();
				int mapId = rs.getInt("MAPPING_ID");
				int subjectId = rs.getInt("SUBJECT_ID");
				mapVo.setMapId(mapId+"");
				mapVo.setSubjId(subjectId+"");
				MapNameList.add(mapVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapIdsForSubject with subId : "+subId),sqlException);
			throw new DaoException("Exception occured in Method : getMapIdsForSubject with subId : "+subId +"   "+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);	
			}
		return MapNameList;
	}
	
	/**
	 * Takes an int map id, so there is no parsing step. Returns the map_seq_id values as strings.
	 */
	public List getMapSpecsForMap(int mapId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList MapSpecIdList = new ArrayList();

		int mapSpecID;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmseqidmapspecwhrmid"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();

			while (rs.next()) {

				mapSpecID = rs.getInt("map_seq_id");
				MapSpecIdList.add(mapSpecID+"");
				
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getMapSpecsForMap with mapId : "+mapId,sqlException);
			throw new DaoException("Exception occured in Method : getMapSpecsForMap with mapId : "+mapId+"   "+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);	
			}
		return MapSpecIdList;
	}
	
	
	public String getMapNamebyMapId(String mapId) throws DaoException{
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String mapName=null;

		try {
			con = ADSConnectionPool.getConnection();
			// Reads its SQL from a mappingdao key, not a mappingspecdao one. Returns the last
			// matching name, or null when there is none.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdtlswhrmid"));
			pstm.setInt(1, Integer.parseInt(mapId));

			rs = pstm.executeQuery();

			while (rs.next()) {				
				mapName = rs.getString("map_name");				
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapNamebyMapId with mapId : "+mapId),sqlException);
			throw new DaoException("Exception occured in Method : getMapNamebyMapId with mapId : "+mapId+sqlException.getMessage());
		}
		finally {
			ADSConnectionPool.release(rs,pstm,con);	
		}
		
		return mapName;
	}
	//fetches the map assignment status for a map
		public String getMapUserStatus(String projectId,String mapId, String loginUser){
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			String assignmentchanges="";
			
			try {
				con = ADSConnectionPool.getConnection();
				// Binds mapId then projectId; loginUser is not bound to this query.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidloginuser"));
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setInt(2, Integer.parseInt(projectId));
				rs = pstm.executeQuery();
		
				while (rs.next()) {				
					assignmentchanges = rs.getString("ASSIGNMENT_CHANGES");
				}

				
			} catch (SQLException e) {
				logger.error("Exception occured in Method : getMapUserStatus with mapId : "+mapId,e);
			}
			finally {
				ADSConnectionPool.release(rs,pstm,con);
			}
			
			return assignmentchanges;
		}
		

		/**
		 * Same contract as getMapUserStatus: the result is "" when there is no row or on error,
		 * null for a NULL column, and the last row wins. Nothing is thrown.
		 */
		public String getCcListAssignStatus(String projectId, String mapId){
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			String ccList="";
					
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltcclistfrmmapstatuswhrmid"));
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setInt(2, Integer.parseInt(projectId));
				rs = pstm.executeQuery();
		
				while (rs.next()) {				
					ccList = rs.getString("EMAIL_CCLIST");
				}

				
			} catch (SQLException e) {
				logger.error("Exception occured in Method : getCcListAssignStatus with projectId : "+projectId+" , mapId : "+mapId,e);
			}
			finally {
				ADSConnectionPool.release(rs,pstm,con);
			}
			
			return ccList;
		}
		/**
		 * Same contract as getCcListAssignStatus, applied to the EMAIL_EXTRA_CONTENT column.
		 */
		public String getExtraContentAssignStatus(String projectId, String mapId){
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			String extraContent="";
					
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltextcontfrmmapstatuswhrmid"));
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setInt(2, Integer.parseInt(projectId));
				rs = pstm.executeQuery();
		
				while (rs.next()) {				
					extraContent = rs.getString("EMAIL_EXTRA_CONTENT");
				}

				
			} catch (SQLException e) {
				logger.error("Exception occured in Method : getExtraContentAssignStatus with projectId : "+projectId+" , mapId: "+mapId,e);
			}
			finally {
				ADSConnectionPool.release(rs,pstm,con);
			}
			
			return extraContent;
		}
}
