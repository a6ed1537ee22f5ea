package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.SmartTokenizer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao
{	
	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	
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
	
	
	
	
}
