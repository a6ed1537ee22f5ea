package com.brivonix.codesetmanager.dao;

import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDAO{
	private static final Logger logger = LogManager.getLogger(CodesetMapDAO.class);

	/**
	 * This copies the old map's codesets and then its environments into newmapId. Rows are read
	 * first and then inserted in a batch. The statements run without a transaction here, so if the
	 * second step fails, the codesets from the first step may already be stored.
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
				// trim() throws NullPointerException if any of these three columns is null.
				temp.add(rs.getString("CSM_MAP_SYSTEM_NAME").trim());
				temp.add(rs.getString("CSM_MAP_SYS_ENV_NAME").trim());
				temp.add(rs.getString("CSM_MAP_SYS_ENV_TYPE").trim());
				temp.add(rs.getString("CSM_MAP_SYSTEM_ID"));
				tempList1.add(temp);
			}
			// The first insert statement is closed before pstm2 is reused, so it is not left open.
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
	 * This does the same copy as insertCodesetsAndEnvsNewVersion, but with insert-select queries,
	 * so no rows are read into Java memory.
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
			// The first statement is released inside the try, so only the last pstm2 is left for
			// this release.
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

			// Deleted codesets are checked against every environment, deleted ones included. The
			// addAll changes the caller's retainedEnvs list.
			if(!deletedCodesets.isEmpty()){
				retainedEnvs.addAll(deletedEnvs);
				for(String targetCodeset:deletedCodesets){
					for(String targetEnv:retainedEnvs){
						pstm = con.prepareStatement(query);
						// Each environment string must be name:value:number with three parts.
						// Fewer parts throws ArrayIndexOutOfBoundsException, and a non-numeric
						// third part throws NumberFormatException, neither of which is caught
						// here.
						String[] envNameId = targetEnv.split(":");
						pstm.setInt(1,Integer.parseInt(targetCodeset));
						pstm.setInt(2,Integer.parseInt(mapid));
						// A blank middle part is bound as a single space, not an empty string.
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

			// Retained codesets are checked only against deleted environments, so no pair is
			// queried twice across the two loops.
			if(!deletedEnvs.isEmpty()){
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
				// Only code ids that are both found for the deleted pairs and mapped in this map
				// are returned. Duplicates in the result set are kept.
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

			for(String targetCode:targetcodes){
				// Both ids are parsed as ints, so a non-numeric id throws NumberFormatException
				// before any statement runs.
				pstm.setInt(1,Integer.parseInt(mapid));
				pstm.setInt(2,Integer.parseInt(targetCode));
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		}catch(BatchUpdateException batchException){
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
			// Both queries bind the same code id to two placeholders.
			pstm.setString(2,codeId);
			rs=pstm.executeQuery();

			if(rs.next()){
				flag=true;
				return flag;
			}
			ADSConnectionPool.release(rs,pstm);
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
	 * Returns a map from source detail string to error text for rows that could not be queued. Any
	 * exception is logged and swallowed, so the caller gets whatever errors had been gathered up
	 * to that point and never sees the failure.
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
			retDBList = getConditionStringForCodeMappinsExcel();	//List of strings concatenated with codeset_id,codeid,Systemid and condition
			List<CodesetMappingSpecVo>allCodesetMappingsList = getAllMappingSpecifications(mapId);	//List for getting All Mapping Specifications
				if(allCodesetMappingsList.size()>0){
				 
					for(CodesetMappingSpecVo cmv:allCodesetMappingsList){
						// Keys are built as category~mapId~codeName~codeValue~system~env and
						// upper-cased, so duplicate checks ignore case.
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
					// This key has the form category:codeset:codeName:codeValue:envOrSystem. The
					// environment is used when it is non-blank, otherwise the system, and it is
					// compared case-insensitively against the fourth "~" field of each entry from
					// getConditionStringForCodeMappinsExcel. A missing category, codeset, code
					// name or value throws NullPointerException, which the catch below only logs.
					String srcDetFromExcelString = srcCategoryName.trim().concat(":").concat(srcCodesetName.trim()).concat(":")
					.concat(srcCodeName.trim()).concat(":").concat(srcCodeValue.trim()).concat(":")
					.concat(srcSystemEnvName!=null && !srcSystemEnvName.trim().equalsIgnoreCase("")?srcSystemEnvName.trim():srcSystemName.trim());    //Concatenate these values above
					
					String tgtDetFromExcelString = tgtCategoryName.trim().concat(":").concat(tgtCodesetName.trim()).concat(":")
					.concat(tgtCodeName.trim()).concat(":").concat(tgtCodeValue.trim()).concat(":")
					.concat(tgtSystemEnvName!=null && !tgtSystemEnvName.trim().equalsIgnoreCase("")?tgtSystemEnvName.trim():tgtSystemName.trim());    //Concatenate these values above	
	
					// This key is built like the existing-record keys above, so a row already in
					// the map is rejected as a duplicate. The system name and environment are not
					// trimmed here, so stray spaces around them stop a duplicate from being
					// detected.
					String newMapRowSrc = (srcCategoryName+"~"+mapId+"~"+srcCodeName.trim()+"~"+srcCodeValue.trim()+"~"+srcSystemName+"~"+srcSystemEnvName).trim().toUpperCase();
					
					if(!existRecordsInMap.contains(newMapRowSrc.toUpperCase())){

					// The same retained list is walked twice: once to match the source row, and
					// again in the inner loop to match the target. A source row with blank target
					// fields is queued with an empty target code id and the loop stops at the
					// first match.
					for(String fromDBStringForSrc:retDBList){
					String [] columsSrc = fromDBStringForSrc.split("~");

					codesetIdSrc = columsSrc[0];

					codeIdSrc = columsSrc[1];

					systemIdSrc = columsSrc[2];

					conditionSrc = columsSrc[3];
				
					if(srcDetFromExcelString.equalsIgnoreCase(conditionSrc)){
						

						if("".equals(tgtCategoryName.trim())&& "".equals(tgtCodesetName.trim()) 
						&& "".equals(tgtSystemName.trim()) && "".equals(tgtSystemEnvName.trim())
						&& "".equals(tgtCodeName.trim()) && "".equals(tgtCodeValue.trim())){
							// Queued fields are
							// mapId~system~env~SOURCE~systemId~codesetId~codeId~targetCodeId~excelRow.
							// The row number lets later error reports point back to the sheet row.
							toBeInsertSrcList.add(mapId+"~"+srcSystemName+"~"+srcSystemEnvName+"~SOURCE~"+systemIdSrc+"~"+codesetIdSrc+"~"+codeIdSrc+"~"+""+"~"+rowLineNoExcel);
							successList.add(srcDetFromExcelString);
							break;
						}
						else{
						// Every entry in the list that does not match the target string writes an
						// error for this source key, even when another entry matches. Those errors
						// are cleared only afterwards, through successList, so a matched row
						// leaves no error.
						for(String fromDBStringforTgt:retDBList){
							String [] columsTgt = fromDBStringforTgt.split("~");
							codesetIdTgt = columsTgt[0];

							codeIdTgt = columsTgt[1];

							systemIdTgt = columsTgt[2];

							conditionTgt = columsTgt[3];
							if(tgtDetFromExcelString.equalsIgnoreCase(conditionTgt)){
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
			
			// Errors are keyed by the source detail string, so one successful row with the same
			// key removes the error for every other row sharing that key.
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
	 * This removes duplicates in place. The order of the list is lost because the items pass
	 * through a HashSet. An empty input returns a new list instead of the one passed in.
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



}
