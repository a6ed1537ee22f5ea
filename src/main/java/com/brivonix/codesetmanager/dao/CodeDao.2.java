package com.brivonix.codesetmanager.dao;

import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodeDao 
{
	private static final Logger logger = LogManager.getLogger(CodeDao.class);
	
	public String saveCodeValues(List codeNamesList,List codeValuesList,List codeSysEnvsList,List codeActiveFlagsList,List codeDescriptionsList,
			String loginUser,String codesetId,List codeSysNameList,List codeSysIdList,boolean isFreshImport,HashMap<String, List> udfsMap) throws DaoException
	{
		Connection cn=null;
		PreparedStatement pstm=null;
		PreparedStatement pstm2=null;
		String returnFlag="false";
		String updateQuery="UPDATE CSM_CODE_VALUE SET CODE_NAME = ?, CODE_DESC = ? WHERE CODE_ID = ?";
		String codeDesc,deleteFlag,activeFlag,sysEnv,systemName,codeName,codeValue;
		codeDesc=""; deleteFlag="N"; activeFlag="N"; sysEnv=""; systemName=""; codeName=""; codeValue="";
		int size=0;
		int aFSize,sESize,cNSize,cVSize,cDSize,sISize;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp=CommonDao.getDateTime();
		aFSize=codeActiveFlagsList.size();
		sESize=codeSysEnvsList.size();
		cNSize=codeNamesList.size();
		cVSize=codeValuesList.size();
		cDSize=codeDescriptionsList.size();
		sISize=codeSysIdList.size();
		CodeHelper codeHelper = new CodeHelper();		
		List<CodeVo> codeVOsList = new ArrayList<CodeVo>();
		 
		// Every one of these twelve keys must be present in udfsMap. A missing key gives a null
		// list, and its size() call below throws before any connection is opened.
		List<String> codeStartDateList = udfsMap.get("Start Date"); 
		List<String> codeEndDateList = udfsMap.get("End Date"); 
		List<String> codeUdf1List = udfsMap.get("User Defined Field1"); 
		List<String> codeUdf2List = udfsMap.get("User Defined Field2"); 
		List<String> codeUdf3List = udfsMap.get("User Defined Field3"); 
		List<String> codeUdf4List = udfsMap.get("User Defined Field4"); 
		List<String> codeUdf5List = udfsMap.get("User Defined Field5"); 
		List<String> codeUdf6List = udfsMap.get("User Defined Field6"); 
		List<String> codeUdf7List = udfsMap.get("User Defined Field7"); 
		List<String> codeUdf8List = udfsMap.get("User Defined Field8"); 
		List<String> codeUdf9List = udfsMap.get("User Defined Field9"); 
		List<String> codeUdf10List = udfsMap.get("User Defined Field10");
	
		// A fresh import removes every stored code of the codeset before any row is read, so all
		// rows then take the insert path. Otherwise the stored codes are loaded so the update path
		// can look up each CODE_ID.
		if(isFreshImport) {
		 deleteCodes(codesetId);
		}else {
		  codeVOsList = codeHelper.getCodesList(codesetId); 
	    }
		
		ArrayList<Hashtable<String,String>> refinedcodeList = new ArrayList<Hashtable<String,String>>();		
		List<String> tempList = new ArrayList<String>();
		// size stays 0 unless names and values have the same length. With size 0 the loop never
		// runs, nothing is written, and the call still returns "true" because 0 + 0 equals size.
		if(cNSize==cVSize)
		{
			size=cNSize;
		}
		if(aFSize<size)
		{ 
			for(int i=0;i<cNSize;i++)
			{
				codeActiveFlagsList.add(i,"Y");
			}
		}
		if(sESize<size)
		{
			for(int i=0;i<cNSize;i++)
			{
				codeSysEnvsList.add(i,"");
			}
		}
		if(sISize<size)
		{
			for(int i=0;i<cNSize;i++)
			{
				codeSysIdList.add(i,"0");
			}
		}
		if(cDSize<size)
		{
			for(int i=0;i<cNSize;i++)
			{
				codeDescriptionsList.add(i,"");
			}
		}
		
			
		if(codeStartDateList.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeStartDateList.add(i,"");
		}
	    }
		if(codeEndDateList.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeEndDateList.add(i,"");
		}
	    }
		if(codeUdf1List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf1List.add(i,"");
		}
	    }
		if(codeUdf2List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf2List.add(i,"");
		}
	    }
		if(codeUdf3List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf3List.add(i,"");
		}
	    }
		if(codeUdf4List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf4List.add(i,"");
		}
	    }
		if(codeUdf5List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf5List.add(i,"");
		}
	    }
		if(codeUdf6List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf6List.add(i,"");
		}
	    }
		if(codeUdf7List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf7List.add(i,"");
		}
	    }
		if(codeUdf8List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf8List.add(i,"");
		}
	    }
		if(codeUdf9List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf9List.add(i,"");
		}
	    }
		if(codeUdf10List.size() < size)
		{
		for(int i=0;i<cNSize;i++)
		{
			codeUdf10List.add(i,"");
		}
	    }
		try{
			cn=ADSConnectionPool.getConnection();
			pstm=cn.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.instintocsmcodevalue"));
			pstm2=cn.prepareStatement(updateQuery);
			for(int i=0;i<size;i++)
			{
				activeFlag=(String)codeActiveFlagsList.get(i);
				sysEnv=(String)codeSysEnvsList.get(i);
				if(sysEnv==null)
				sysEnv="";
				
				if(activeFlag!=null)
				{
					// Any value other than "Y" in any case, including null, is stored as "N".
					if(!"Y".equalsIgnoreCase(activeFlag))
					activeFlag="N";
				}
				else
				activeFlag="N";
				codeName=codeNamesList.get(i).toString();
				codeValue=codeValuesList.get(i).toString();
				systemName=codeSysNameList.get(i).toString();
				codeDesc=codeDescriptionsList.get(i).toString();
				pstm.setString(1,(String)codeNamesList.get(i));
				pstm.setString(2,(String)codeValuesList.get(i));
				pstm.setString(3,(String)codeDescriptionsList.get(i));
				
				// A non-numeric codesetId throws NumberFormatException here. It is caught by the
				// generic handler, which returns "false".
				pstm.setInt(4,Integer.parseInt(codesetId));
				
				pstm.setString(5,loginUser);
				// All rows in one call share the same created and updated timestamp.
				pstm.setTimestamp(6,timeStamp);
				pstm.setString(7,loginUser);
				pstm.setTimestamp(8,timeStamp);
				
				pstm.setString(9,(String)codeSysEnvsList.get(i));
				pstm.setString(10,activeFlag);
				pstm.setString(11,deleteFlag);
				
				pstm.setString(12,(String)codeSysNameList.get(i));
				pstm.setString(13,(String)codeSysIdList.get(i));
				
				// Empty or null dates are bound as SQL NULL rather than parsed.
				pstm.setTimestamp(14,codeStartDateList.get(i)!=null && !"".equals(codeStartDateList.get(i))?commonDao.getFormattedTimeStamp(codeStartDateList.get(i)):null);	
				pstm.setTimestamp(15,codeEndDateList.get(i)!=null && !"".equals(codeEndDateList.get(i))?commonDao.getFormattedTimeStamp(codeEndDateList.get(i)):null);
				pstm.setString(16, codeUdf1List.get(i));
				pstm.setString(17, codeUdf2List.get(i));
				pstm.setString(18, codeUdf3List.get(i));
				pstm.setString(19, codeUdf4List.get(i));
				pstm.setString(20, codeUdf5List.get(i));
				pstm.setString(21, codeUdf6List.get(i));
				pstm.setString(22, codeUdf7List.get(i));
				pstm.setString(23, codeUdf8List.get(i));
				pstm.setString(24, codeUdf9List.get(i));
				pstm.setString(25, codeUdf10List.get(i));
				
				// All 25 insert parameters are bound before validation. A row that fails
				// validation or is empty is never added to the batch, and the next row rebinds
				// every index, so no stale value carries over.
				if(codeHelper.validateCode(codeValue ,"codevalue") && codeHelper.validateCode(systemName ,"systemname") && codeHelper.validateCode(sysEnv ,"env") && codeHelper.validateCode(codeName, "codename") && codeHelper.validateCode(codeDesc ,"desc")) {
					if(!codeName.equals("") && !codeValue.equals("")) {
						// An existing code is matched on value and a "system:env:id" key, for
						// example "SAP:PROD:0" when the id was padded to "0".
						if(codeHelper.isDuplicateCode(codeValuesList.get(i).toString(),codeSysNameList.get(i).toString()+":"+(String)codeSysEnvsList.get(i)+":"+(String)codeSysIdList.get(i),codesetId,codeName)) {
							// Existing code: update its name and description
							pstm2.setString(1,(String)codeNamesList.get(i));
							pstm2.setString(2,(String)codeDescriptionsList.get(i));
							// Values are matched without regard to case. If several stored codes
							// match, the last one's CODE_ID is the one bound.
							for(CodeVo vo : codeVOsList) {	
								if(codeValuesList.get(i).toString().equalsIgnoreCase(vo.getCodeValue())) {
									pstm2.setInt(3,Integer.parseInt(vo.getCodeId()));
								}								
							}		    				 
							pstm2.addBatch();	
							
						} else {
							// New code: insert once per name/value/system/environment combination
							if(!tempList.contains(codeNamesList.get(i).toString()+":"+codeValuesList.get(i).toString().toUpperCase()+":"+codeSysNameList.get(i).toString().toUpperCase()+":"+sysEnv.toUpperCase())) {
								Hashtable<String,String> tempHashTable = new Hashtable<String,String>();
								tempHashTable.put("CODESET_NAME", "");
								tempHashTable.put("CODE_NAME", codeNamesList.get(i).toString());
								tempHashTable.put("CODE_STND_VALUE", codeValuesList.get(i).toString());
								tempHashTable.put("CODE_DESC",(String)codeDescriptionsList.get(i));
								tempHashTable.put("SYSTEM_NAME",codeSysNameList.get(i).toString());
								tempHashTable.put("SYSTEM_ENV_NAME",sysEnv);
								tempHashTable.put("SYSTEM_ID",(String)codeSysIdList.get(i));
								tempHashTable.put("ACTIVE_FLAG", activeFlag);
								tempHashTable.put("START_DATE", codeStartDateList.get(i));
								tempHashTable.put("END_DATE", codeEndDateList.get(i));
								tempHashTable.put("USER_DEFINED_FIELD1", codeUdf1List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD2", codeUdf2List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD3", codeUdf3List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD4", codeUdf4List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD5", codeUdf5List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD6", codeUdf6List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD7", codeUdf7List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD8", codeUdf8List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD9", codeUdf9List.get(i));
								tempHashTable.put("USER_DEFINED_FIELD10", codeUdf10List.get(i));
								
								// Only inserted rows are collected for the mapping spec update.
								// Updated rows are not included.
								refinedcodeList.add(tempHashTable);
								pstm.addBatch();
								pstm.clearParameters();
								
								tempList.add(codeNamesList.get(i).toString()+":"+codeValuesList.get(i).toString().toUpperCase()+":"+codeSysNameList.get(i).toString().toUpperCase()+":"+sysEnv.toUpperCase());
							}						
						}
					}
				} 		    			   
			}
			// Inserts run before updates, each as its own batch on the same connection.
			int result[]=pstm.executeBatch();
			int result2[]=pstm2.executeBatch();
			// The call is fully successful only when every input row produced a batch entry. For
			// example, size 5 with 3 inserts and 2 updates gives 5 and "true". Skipped invalid or
			// repeated rows lower the sum and make the result "false`".
			if(result.length+result2.length==size)
			{
				returnFlag="true";
			}
			else if(result.length+result2.length==0)
			{
				returnFlag="false";
			}
			else
			{
				returnFlag="false`";
			}	
			// The mapping spec is updated only when both batches complete without an exception.
			CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
			codesetMapHelper.updateCodesetMappingSpec(codesetId, refinedcodeList, loginUser);
		}
		catch(BatchUpdateException e)
		{
			// When the batch fails, returnFlag keeps its earlier value unless some entry reports
			// EXECUTE_FAILED.
			int insertCount[]=e.getUpdateCounts();
			for(int j=0;j<insertCount.length;j++)
			{
				// -3 is Statement.EXECUTE_FAILED: the driver reports that the command at that
				// position failed.
				if(insertCount[j]==-3)
				{
					returnFlag="false`";
					logger.error("Exception Occured during CSM DBScan", e);
				}
			}
		}
		catch(SQLException ex)
		{
			logger.error("SQLException occured in saveCodeValues method ", ex);
			return "false";
		}
		catch(Exception e)
		{
			logger.error("Exception occured in saveCodeValues method ", e);
			return "false";
		}
		finally
		{			
			// The update statement is released separately because release takes only one statement
			// alongside the connection.
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null,pstm,cn);			
		}
		return returnFlag;
	}
	/**
	 * This deletes every code row of the codeset. It returns true only if at least one row was
	 * removed, so an empty codeset gives false rather than an error.
	 */
	public boolean deleteCodes(String codeSetId) throws DaoException
	{
		boolean allCodesDeleted=false;
		Connection con=null;
		PreparedStatement pstm=null;
		int codesetId;
		// A null id is treated as 0.
		if(codeSetId!=null)
			codesetId=Integer.parseInt(codeSetId);
		else
			codesetId = 0;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.dltcsmcodevaluewhecid"));
			pstm.setInt(1, codesetId);
			int i=pstm.executeUpdate();
		  
		  if(i>0) {
			  allCodesDeleted=true;
		 
		 }else {
			 allCodesDeleted=false;
		 	
	   	}
		  		    	
		   	}catch (SQLException sqlException) {
				logger.error("Exception Occured during Deleting codes ", sqlException);
				throw new DaoException("Exception Occured during deleteCodes method");				
			} finally {
				ADSConnectionPool.release(null,pstm,con);
			}
		   return allCodesDeleted;
		   }
	
	/**
	 * Loads every code of a codeset into CodeVo objects, in the order the configured query returns
	 * them.
	 */
	public List<CodeVo> getCodesList(String codeSetId) throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		List<CodeVo> codeVos = new ArrayList<CodeVo>();
		
				int codesetId;
				// A null id queries codeset 0, which yields an empty list when no such codeset
				// exists.
				if(codeSetId!=null)
					codesetId=Integer.parseInt(codeSetId);
				else
					codesetId = 0;
				try{
					con =ADSConnectionPool.getConnection();
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectallcodesforcodeset"));
					pstm.setInt(1, codesetId);
					rs=pstm.executeQuery();
					while(rs.next())
						{	
							CodeVo vo = new CodeVo();
							// Null environment and system names become "", and a null system id
							// becomes "0". This matches the defaults saveCodeValues pads onto
							// input rows, so stored and incoming keys compare alike.
							vo.setSystemEnvName((rs.getString("SYSTEM_ENV_NAME")==null?"":rs.getString("SYSTEM_ENV_NAME").trim()));
							vo.setSystemName((rs.getString("SYSTEM_NAME")==null?"":rs.getString("SYSTEM_NAME").trim()));							
							String systemId = rs.getString("SYSTEM_ID");
							vo.setSystemId(systemId==null?"0":systemId);
							vo.setCodeName(rs.getString("CODE_NAME"));
							vo.setCodeId(rs.getString("CODE_ID"));
							vo.setCodesetId(rs.getString("CODESET_ID"));
							vo.setCodeValue(rs.getString("CODE_STND_VALUE"));			
							// Description and dates become "" when null. The user-defined fields
							// are kept as returned, so they may be null.
							vo.setDescription(rs.getString("CODE_DESC")==null?"":rs.getString("CODE_DESC"));
							vo.setStartDate(rs.getString("START_DATE")==null?"":rs.getString("START_DATE"));
							vo.setEndDate(rs.getString("END_DATE")==null?"":rs.getString("END_DATE"));
							vo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
							vo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
							vo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
							vo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
							vo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
							vo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
							vo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
							vo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
							vo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
							vo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
							codeVos.add(vo);
						}
		   		} catch (SQLException sqlException) {
					logger.error("Exception Occured during getCodesList", sqlException);
					throw new DaoException("Exception Occured during getCodesList method");
				} finally {
					ADSConnectionPool.release(rs, pstm, con);
				}
		return codeVos;
	}
}
