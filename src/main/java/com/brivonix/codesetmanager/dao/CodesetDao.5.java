package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Codeset;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetDao {
    private static final Logger logger = LogManager.getLogger(CodesetDao.class);

    /**
     * Runs three statements on one connection: removes the published row, updates the newer
     * version matched by category and trimmed name, then marks this codeset itself unpublished.
     */
    public RequestStatus unPublishCodeset(CodesetVo codesetVo) throws DaoException
    {
        Connection con=null;
        PreparedStatement pstm=null;
        PreparedStatement pstm2=null;
        PreparedStatement pstm3=null;
        new CommonDao();
        RequestStatus updateStatus=new RequestStatus(true);
        try
        {
            con=ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.unpulishcodeset"));
            pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.delpublshdcodeset"));
            pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatenewverpublshed"));
            // A codeset or category id that is not numeric throws NumberFormatException, which is
            // not caught here and so is not wrapped in DaoException.
            pstm2.setInt(1, Integer.parseInt(codesetVo.getCodesetId()));
            int count=pstm2.executeUpdate();
            // True for any row count, including zero, so the two later updates run even when
            // nothing was deleted.
            if(count>0 || count==0){
                pstm3.setString(1,codesetVo.getLastModifiedBy());
                pstm3.setTimestamp(2, CommonDao.getDateTime());
                pstm3.setInt(3,Integer.parseInt(codesetVo.getCategoryId()));
                // The trimmed name is bound twice, at slots 4 and 6, each time with the category
                // id before it; keep both pairs in step with the query text.
                pstm3.setString(4,codesetVo.getCodesetName().trim());
                pstm3.setInt(5,Integer.parseInt(codesetVo.getCategoryId()));
                pstm3.setString(6,codesetVo.getCodesetName().trim());
                pstm3.executeUpdate();
                pstm.setString(1, codesetVo.getLastModifiedBy());
                pstm.setTimestamp(2, CommonDao.getDateTime());
                pstm.setInt(3, Integer.parseInt(codesetVo.getCodesetId()));
                pstm.executeUpdate();
            }

        }catch(SQLException expObj){
            // Setting the failure flag has no visible effect because the exception is thrown;
            // callers only see the DaoException.
            updateStatus.setRequestSuccess(false);
            logger.error("Exception occured in method : unPublishCodeset: ", expObj);
            throw new DaoException("Exception occured in method : unPublishCodeset: "+expObj.getMessage());
        }  finally {
            ADSConnectionPool.release( pstm);
            ADSConnectionPool.release( pstm2);
            ADSConnectionPool.release(pstm3);
            ADSConnectionPool.release( con);
        }
        return updateStatus;
    }

    /**
     * Returns true when the count query reports a nonzero codesetCount; no row or a zero count
     * gives false.
     */
    public boolean isCodesetEligibleForDeletion(String codesetId) throws DaoException
    {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean flag = false;
        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.iscodeseteliglbefordelete"));
            pstm.setString(1, codesetId);
            rs = pstm.executeQuery();
            if (rs.next())
                flag = rs.getInt("codesetCount") == 0 ? false : true;
        }
        catch (SQLException expObj)
        {
            logger.error("Exception Occured during isCodesetEligibleForDeletion ",expObj);
            throw new DaoException("Exception Occured in isCodesetEligibleForDeletion() method ");
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return flag;
    }

    /**
     * Only the object type "SM_COLUMN" maps to a type id; any other type is bound as an empty
     * string.
     */
    public List<CodesetVo> getPublishedCodesets(String objectId,String objectType) throws DaoException
    {
        List<CodesetVo> getallList=new ArrayList<CodesetVo>();
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        String objectTypeId="";
        try
        {
        	if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			} 
          List<CodesetVo> childCodesets = new ArrayList<CodesetVo>();
          List<CodesetVo> parentCodesets = new ArrayList<CodesetVo>();
          con=ADSConnectionPool.getConnection();
          pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getpublishedcodesets"));
          pstm.setString(1,objectId);
		  pstm.setString(2,objectTypeId);
          rs=pstm.executeQuery();
          while(rs.next()){
            CodesetVo codesetVo=new CodesetVo();
            // Ampersands are escaped before quotes so the ampersand in "&#34;" is not escaped
            // again. "A&B" becomes "A&amp;amp;B" and a"b becomes a&#34;b, because the backslash in
            // the replacement makes the next ampersand literal. A null CODESET_NAME throws
            // NullPointerException, which is not caught here.
            String codesetName=rs.getString("CODESET_NAME").replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;");
            codesetVo.setCodesetName(codesetName);
            int codesetId=rs.getInt("CODESET_ID");
            codesetVo.setCodesetId(codesetId+"");
            codesetVo.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
            codesetVo.setCategoryId(rs.getString("CATEGORY_ID"));
            codesetVo.setCategoryName(rs.getString("CATEGORY_NAME"));
            codesetVo.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
            codesetVo.setCodesetversion(rs.getString("CODESET_VERSION"));
            codesetVo.setAssociatedEnvironemts(rs.getString("ENVIRONMENT_NAME"));
            codesetVo.setParentCodesetId(rs.getString("PARENT_CODESET_ID"));
            codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
            codesetVo.setConfigurationId(rs.getString("CONFIGURATION_ID"));
            // A row whose id equals its PARENT_CODESET_ID is a parent; every other row is treated
            // as a child version.
            if (codesetVo.getCodesetId().equals(codesetVo.getParentCodesetId())) 
			{
				parentCodesets.add(codesetVo);
			}else
			 {
				childCodesets.add(codesetVo);
			 }
          }
          // Children attach to a parent with the same escaped name and category id. A child whose
          // parent is not in this result set is left out of the returned list. Each parent scans
          // all children.
          for( CodesetVo codeset : parentCodesets ) 
          {       		
            final List<CodesetVo> codesets = childCodesets.stream().filter( 
            		item -> item.getCodesetName().equals( codeset.getCodesetName()) && item.getCategoryId().equals(codeset.getCategoryId()) ).collect( Collectors.toList() );
            codeset.setCodesetList(codesets);
        	getallList.add(codeset);
          }
        }
        catch(SQLException sqlException)
        {
            logger.error("Exception Occured in Method getPublishedCodesets ",sqlException);
            throw new DaoException("Exception Occured during getPublishedCodesets ");
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }

    /**
     * True when the last row's first column is above zero; with no rows it stays false.
     */
    public boolean hasPublishedCodsets() throws DaoException
    {
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        boolean hasPublishedCodesets=false;
        try{
            con=ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.haspublishedcodsets"));
            rs=pstm.executeQuery();
            while(rs.next()){
                hasPublishedCodesets=rs.getInt(1)>0;
            }
        }catch(SQLException expObj){
             logger.error("Exception Occured in hasPublishedCodsets ",expObj);
             throw new DaoException("Exception in method hasPublishedCodsets "+expObj.getMessage());
        }finally {
        	ADSConnectionPool.release( rs, pstm,  con);
        }
        return hasPublishedCodesets;
    }

    /**
     * This method loads the CodesetsBy CategoryID
     * @param categoryId
     * @return List<CodesetVo>
     * @throws DaoException
     */
    public List<CodesetVo> getCodesetsByCategoryId(String categoryId) throws DaoException {   
    	Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;  
        List<CodesetVo> codeSetsList = new ArrayList<>();
        CodesetVo codesetVo=null;
        try { 
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.loaddelcodesets"));
            pstmt.setString(1,categoryId);
            rs = pstmt.executeQuery();          
            while (rs.next()) {
            	codesetVo=new CodesetVo();
            	codesetVo.setCodesetId(rs.getString("CODESET_ID"));
            	codesetVo.setCodesetName(rs.getString("CODESET_NAME"));
            	codesetVo.setCategoryHierarchy(rs.getString("CATEGORY_PATH"));
            	codesetVo.setCodesetLockStatus(rs.getString("CODESET_LOCK_STATUS"));
            	codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
            	codesetVo.setCategoryId(rs.getString("CATEGORY_ID"));
            	codesetVo.setIsUsedInCodeMaps(rs.getInt("CSM_MAP_COUNT")>0);
            	codesetVo.setIsAnyPublished(rs.getString("IS_ANY_PUBLISHED"));
            	codeSetsList.add(codesetVo);
            }
        }catch(SQLException sqlException)
        {
             logger.error("Exception occured in method : getCodesetsByCategoryId: ", sqlException);
             throw new DaoException("Exception occured in method : getCodesetsByCategoryId: "+sqlException.getMessage());
        }
        finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return codeSetsList;
	}
	
	/**
     * This method runs the given query and returns the codeset ids it yields
     * @param query
     * @return List<String>
     * @throws DaoException
     */
    public List<String> getCodesetIds(String query) throws DaoException {
    	Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<String> codesetIdsList = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            HashMap<String, Object> _retMap = ApplicationUtil.executeDynamicQuery(con, query, 0, 0);
            rs = (ResultSet) _retMap.get("ResultSet");
            pstmt = (PreparedStatement) _retMap.get("PreparedStatement");           
            while (rs.next()) 
            {
            	// CODESET_ID is read as an int, so a SQL NULL becomes "0".
            	codesetIdsList.add(rs.getInt("CODESET_ID")+"");
            }
        }catch(SQLException sqlException)
        {
             logger.error("Exception occured in method : getCodesetIds: ", sqlException);
             throw new DaoException("Exception occured in method : getCodesetIds: "+sqlException.getMessage());
        }
        finally 
        {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return codesetIdsList;
	}

    /**
     * This method deletes the loaded codesets
     * @param codeIdsList
     * @return RequestStatus
     * @throws DaoException
     */
	public RequestStatus deleteCodesets(List<String> codeIdsList) throws DaoException {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.deletecodesets");
			 // An empty list gives an empty placeholder list; any resulting error is wrapped in
			 // DaoException.
			 String placeholders=codeIdsList.stream().map(id -> "?").collect(Collectors.joining(","));
			query=query.replace("%CODESETIDS%", placeholders);
			pstm = con.prepareStatement(query);
			for (int i = 0; i < codeIdsList.size(); i++) {
				String codesetId = codeIdsList.get(i);
				// Spaces are removed from every id before binding; null ids are bound as SQL NULL.
				pstm.setString(i + 1, codesetId == null ? null : codesetId.replace(" ", ""));
			}
			int recCount=pstm.executeUpdate();
			// When no row is deleted, the status number becomes -100 and the success flag keeps
			// its default.
			if (recCount < 1) 
			{
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			}
            else 
            {			
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Codesets Deleted Successfully");
			 }
		} catch (Exception e) {
			logger.error("Exception Occured when deleting codesets", e);
			throw new DaoException("Exception occured in method : deleteCodesets:" + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	/**
     * This method updates loaded codesets to active
     * @param query
     * @return RequestStatus
     * @throws DaoException
     */
	public RequestStatus updateCodesetsToActive(String query) throws DaoException {
		Connection con = null;
		PreparedStatement pstmt = null;	  			
		RequestStatus requestStatus=new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(query);
			int i =  pstmt.executeUpdate();
			// When zero rows are updated the status is returned with its default values and no
			// message.
			if(i>0)
			{
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codesets Updated successfully");
			}
		}catch(SQLException sqlException)
        {
			requestStatus.setRequestSuccess(false);
            logger.error("Exception occured in method : updateCodesetsToActive: ", sqlException);
            throw new DaoException("Exception occured in method : updateCodesetsToActive: "+sqlException.getMessage());
        }
        finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
		return requestStatus;
	}
	/**
	 * Errors are logged and not thrown, so a failure returns an empty or partly filled list.
	 */
	public List<CodeVo> loadValidValues(String objectId, String objectTypeId)
	{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CodeVo codeVo = null;
		List<CodeVo> validValues = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectvalidvalues"));
			// The type id is bound before the object id; keep this order in step with the query
			// text.
			pstm.setString(1, objectTypeId);
			pstm.setString(2, objectId); 
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeVo = new CodeVo();
				codeVo.setCodeId(rs.getString("CODE_ID"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setDescription(rs.getString("CODE_DESC"));
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				codeVo.setSystemName(rs.getString("SYSTEMINFO"));
                codeVo.setCreatedBy(rs.getString("CREATED_BY"));
                codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
                codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				validValues.add(codeVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured at CodesetDao:loadColumnValidValues() " + sqlException.getMessage(),
					 sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validValues;
	}
	
    /**
     * Builds the same parent and child tree as getPublishedCodesets, but takes the type id
     * directly and returns what it has after logging an SQLException instead of throwing.
     */
    public List<CodesetVo> getPublishedCodesetsByObjectTypeId(String objectId,String objectTypeId)
    {
        List<CodesetVo> getallList=new ArrayList<CodesetVo>();
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        try
        {         
          List<CodesetVo> childCodesets = new ArrayList<CodesetVo>();
          List<CodesetVo> parentCodesets = new ArrayList<CodesetVo>();
          con=ADSConnectionPool.getConnection();
          pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getpublishedcodesets"));
          pstm.setString(1,objectId);
		  pstm.setString(2,objectTypeId);
          rs=pstm.executeQuery();
          while(rs.next()){
            CodesetVo codesetVo=new CodesetVo();
            // Same escaping as getPublishedCodesets: ampersands first, then double quotes become
            // "&#34;".
            String codesetName=rs.getString("CODESET_NAME").replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;");
            codesetVo.setCodesetName(codesetName);
            int codesetId=rs.getInt("CODESET_ID");
            codesetVo.setCodesetId(codesetId+"");
            codesetVo.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
            codesetVo.setCategoryId(rs.getString("CATEGORY_ID"));
            codesetVo.setCategoryName(rs.getString("CATEGORY_NAME"));
            codesetVo.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
            codesetVo.setCodesetversion(rs.getString("CODESET_VERSION"));
            codesetVo.setAssociatedEnvironemts(rs.getString("ENVIRONMENT_NAME"));
            codesetVo.setParentCodesetId(rs.getString("PARENT_CODESET_ID"));
            codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
            codesetVo.setConfigurationId(rs.getString("CONFIGURATION_ID"));
            if (codesetVo.getCodesetId().equals(codesetVo.getParentCodesetId())) 
             {
                parentCodesets.add(codesetVo);
             }else
             {
                childCodesets.add(codesetVo);
             }
          }
          for( CodesetVo codeset : parentCodesets ) 
          {               
            final List<CodesetVo> codesets = childCodesets.stream().filter( 
            		item -> item.getCodesetName().equals( codeset.getCodesetName()) && item.getCategoryId().equals(codeset.getCategoryId()) ).collect( Collectors.toList() );
            codeset.setCodesetList(codesets);
            getallList.add(codeset);
          }
        }
        catch(SQLException sqlException)
        {
            logger.error("Exception Occured in Method getPublishedCodesetsByObjectTypeId ",sqlException);
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }

    public List<Codeset> getPublishedCodesets(int environmentId) throws DaoException {
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        List<Codeset> codesetsList = new ArrayList<>();
        Codeset codeset= null;
        try{
            con=ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallpublishedcodesetsbyenvid"));
            pstm.setInt(1,environmentId);
            // Asks the driver to fetch 1000 rows per round trip, which can mean fewer trips for
            // environments with many codesets.
            pstm.setFetchSize(1000);
            rs=pstm.executeQuery();
            while(rs.next()) {
                codeset = new Codeset();
                // Id columns are read as strings and parsed; a null or non-numeric value throws
                // NumberFormatException, which is not caught here.
                codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
                codeset.setCategoryId(Integer.parseInt(rs.getString("CATEGORY_ID")));
                codeset.setName(rs.getString("CODESET_NAME"));
                codeset.setDescription(rs.getString("CODESET_DESC"));
                codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
                codeset.setVersion(rs.getFloat("CODESET_VERSION"));
                codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
                codeset.setChangedDescription(rs.getString("CODESET_CHANGED_DESC"));
                codeset.setPublished(ApplicationUtil.parseBoolean(rs.getString("CODESET_PUBLISH_FLAG")));
                codeset.setLocked(ApplicationUtil.parseBoolean(rs.getString("CODESET_LOCK_STATUS")));
                codeset.setLockedBy(rs.getString("CODESET_LOCKED_BY"));
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                codeset.setAuditHistory(auditHistory);
                codesetsList.add(codeset);
            }
        }catch(SQLException sqlException){
            logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method getPublishedCodeset for id "+environmentId),sqlException);
            throw new DaoException("Exception Occured in getPublishedCodeset method,for codesetId: "+environmentId);
        }finally{
        	ADSConnectionPool.release( rs, pstm,  con);
        }
        return codesetsList;
    }

    /**
     * Success means at least one listed codeset matches the status; the id field then holds the
     * name from the first matching row only.
     */
    public RequestStatus isExistinRetireCodesets(List<Integer> codesetIds,String status) throws DaoException{
    	Connection con=null;
    	PreparedStatement pstm=null;
    	ResultSet rs=null;
    	RequestStatus requestStatus = new RequestStatus<>();
    	try{
    		con=ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.iscodesetretired");
			// The list's text form has its brackets and spaces stripped: [1, 2, 3] becomes "1,2,3"
			// in place of %CODESET_IDS%. An empty list gives an empty string.
			String ids = codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%CODESET_IDS%", ids);
			// For "Passive", in any letter case, only unpublished codesets count as matches.
			if(status.equalsIgnoreCase("Passive")) {
				query = query.concat(" AND CODESET_PUBLISH_FLAG = 'N'");
			}
			pstm=con.prepareStatement(query);
    		pstm.setString(1, status);
    		rs = pstm.executeQuery();
    	    if(rs.next()) {
    	    	requestStatus.setRequestSuccess(true);
    	    	requestStatus.setId(rs.getString("CODESET_NAME"));
    	    }else {
    	    	requestStatus.setRequestSuccess(false);
    	    }
    	}catch(SQLException sqlException){
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured in isExistinRetireCodesets method ",sqlException);
            throw new DaoException("Exception Occured in isExistinRetireCodesets method ");
        }finally {
        	ADSConnectionPool.release( rs, pstm,  con);
        }
    	return requestStatus;
    }
}
