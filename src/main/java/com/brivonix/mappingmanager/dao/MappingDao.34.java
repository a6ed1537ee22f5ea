package com.brivonix.mappingmanager.dao;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mappings and subjects. Each method takes its own pooled connection and hands it
 * back in its finally block.
 */
public class MappingDao {

    private static final Logger logger = LogManager.getLogger(MappingDao.class);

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

}
