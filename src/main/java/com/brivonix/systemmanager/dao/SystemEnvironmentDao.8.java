package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao 
{
			private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
			Timestamp timeStamp;
			private boolean isOracle;
		
			public List  getTableAndColumnForEnvironment( String envName,String systemId,String loginuser) throws DaoException 
			{
				ResultSet rs = null;
				Connection con = null;
				PreparedStatement pstm = null;
				CallableStatement cstm=null;
				ArrayList tableList = new ArrayList();
				CommonDao coman = new CommonDao();
				DatabaseUtilDAO dutilDAO = new DatabaseUtilDAO();
				try
				{
					
					con = ADSConnectionPool.getConnection();
					
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntvldsystbldmtdtsidename"));
					pstm.setFetchSize(1000);
					pstm.setInt(1,Integer.parseInt(systemId));
					pstm.setString(2,envName);
					rs = pstm.executeQuery();
					while(rs.next()){
						   String tableName = rs.getString("TABLE_NAME");
						   String tableDef = rs.getString("TABLE_DEF");
						   String tableComments = rs.getString("TABLE_COMMENTS");
						   String logicalTableName = rs.getString("LOGICAL_TABLE_NAME");
						   String usedInGapAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
						   String userDef1 = rs.getString("USER_DEFINED1");
						   String userDef2 = rs.getString("USER_DEFINED2");
						   String userDef3 = rs.getString("USER_DEFINED3");
						   String userDef4 = rs.getString("USER_DEFINED4");
						   String userDef5 = rs.getString("USER_DEFINED5");
						   String userDef6 = rs.getString("USER_DEFINED6");
						   String userDef7 = rs.getString("USER_DEFINED7");
						   String userDef8 = rs.getString("USER_DEFINED8");
						   String userDef9 = rs.getString("USER_DEFINED9");
						   String userDef10 = rs.getString("USER_DEFINED10");
						TablesVo table = new TablesVo();
						table.setTableName(ApplicationUtil.trimStr(tableName));
						table.setComments(ApplicationUtil.trimStr(tableDef));
						table.setTableComments(ApplicationUtil.trimStr(tableComments));
						table.setLogicalTableName(ApplicationUtil.trimStr(logicalTableName));
						table.setUsedGapAnalytis(ApplicationUtil.trimStr(usedInGapAnalysis));
						table.setUserDefined1(ApplicationUtil.trimStr(userDef1));
						table.setUserDefined2(ApplicationUtil.trimStr(userDef2));
						table.setUserDefined3(ApplicationUtil.trimStr(userDef3));
						table.setUserDefined4(ApplicationUtil.trimStr(userDef4));
						table.setUserDefined5(ApplicationUtil.trimStr(userDef5));
						table.setUserDefined6(ApplicationUtil.trimStr(userDef6));
						table.setUserDefined7(ApplicationUtil.trimStr(userDef7));
						table.setUserDefined8(ApplicationUtil.trimStr(userDef8));
						table.setUserDefined9(ApplicationUtil.trimStr(userDef9));
						table.setUserDefined10(ApplicationUtil.trimStr(userDef10));
						table.setFileType(ApplicationUtil.trimStr(rs.getString("FILE_TYPE")));
						table.setTableClass(ApplicationUtil.trimStr(rs.getString("TABLE_CLASS")));
						 tableList.add(table);
					 } 
					    ADSConnectionPool.release(rs,pstm);
						   String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdttblname");
						   String orderPref= dutilDAO.getUserPreference(loginuser, "DEFAULT_METADATA_COLUMN_ORDERING");
						   query = query+" "+orderPref;
					for (int i = 0; i < tableList.size(); i++){
						TablesVo table = (TablesVo)tableList.get(i);
						String tabName = table.getTableName();
						// fill the placeholders of a fresh copy of the query for each table; quotes in values are doubled
						String tableQuery = StringUtils.replaceOnce(query, "?", (isOracle?"'":"N'")+StringUtils.replace(tabName, "'", "''")+"'");
						tableQuery = StringUtils.replaceOnce(tableQuery, "?", (isOracle?"'":"N'")+StringUtils.replace(envName, "'", "''")+"'");
						tableQuery = StringUtils.replaceOnce(tableQuery, "?", systemId);
						HashMap<String, Object> results=ApplicationUtil.executeQuery(con,tableQuery);
						rs= (ResultSet) results.get("ResultSet");
						cstm= (CallableStatement) results.get("CallableStatement");
						ArrayList<TableColumnVo> colObjList = new ArrayList<TableColumnVo>();				 
						while(rs.next()){
							TableColumnVo tableColumnVo = new TableColumnVo();
							tableColumnVo.setColumnName(ApplicationUtil.trimStr(rs.getString("COLUMN_NAME")));
							tableColumnVo.setColumnDataType((ApplicationUtil.trimStr((rs.getString("COL_DATATYPE")))));
							tableColumnVo.setColumnDataDomain((ApplicationUtil.trimStr(rs.getString("COL_DATA_DOMAIN"))));
							tableColumnVo.setColumnLength(ApplicationUtil.trimStr(rs.getString("COL_LENGTH")));
							tableColumnVo.setColumnPrecision(ApplicationUtil.trimStr(rs.getString("COL_PRECISION")));
							tableColumnVo.setIsPrimaryKey(ApplicationUtil.trimStr((rs.getString("PRIMARY_KEY_FLAG"))));
							tableColumnVo.setIsNullable(ApplicationUtil.trimStr((rs.getString("COL_NULLABLE_FLAG"))));
							tableColumnVo.setColumnDefination(ApplicationUtil.trimStr((rs.getString("COL_DEF"))));
							tableColumnVo.setIsForeignKey(ApplicationUtil.trimStr((rs.getString("FOREIGN_KEY_FLAG"))));
							tableColumnVo.setFk_table_Name(ApplicationUtil.trimStr((rs.getString("FK_TABLE_NAME"))));
							tableColumnVo.setFk_column_Name(ApplicationUtil.trimStr((rs.getString("FK_COLUMN_NAME"))));
							tableColumnVo.setLogicalColumnName(ApplicationUtil.trimStr((rs.getString("LOGICAL_COLUMN_NAME"))));
							tableColumnVo.setSdiFlag(ApplicationUtil.trimStr((rs.getString("SDI_FLAG"))));
							tableColumnVo.setSdiDescription(ApplicationUtil.trimStr((rs.getString("SDI_DESCRIPTION"))));
							tableColumnVo.setColumnDBDefaultValue(ApplicationUtil.trimStr((rs.getString("COL_DB_DEFAULT_VALUE"))));
							tableColumnVo.setColumnETLDefaultValue(ApplicationUtil.trimStr((rs.getString("COL_ETL_DEFAULT_VALUE"))));
							tableColumnVo.setColumnIdentityFlag(ApplicationUtil.trimStr((rs.getString("COL_IDENTITY_FLAG"))));
							tableColumnVo.setMinValue(ApplicationUtil.trimStr((rs.getString("MIN_VALUE"))));
							tableColumnVo.setMaxValue(ApplicationUtil.trimStr((rs.getString("MAX_VALUE"))));
							tableColumnVo.setPercentNullValue(ApplicationUtil.trimStr((rs.getString("PERCENT_NULL_VALUE"))));
							tableColumnVo.setColumnScale(ApplicationUtil.trimStr((rs.getString("COL_SCALE"))));
							tableColumnVo.setNaturalKeyFlag(ApplicationUtil.trimStr((rs.getString("NATURAL_KEY_FLAG"))));
							tableColumnVo.setLastModifiedBy(ApplicationUtil.trimStr(rs.getString("LAST_MODIFIED_BY")));
							Timestamp timeStamp1 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
							String lastModDateTime= coman.getDateString(timeStamp1);
							tableColumnVo.setLastModifiedDateTime(lastModDateTime);
							tableColumnVo.setCreatedBy(ApplicationUtil.trimStr((rs.getString("CREATED_BY"))));
							Timestamp timeStamp2 = rs.getTimestamp("CREATED_DATETIME");
							 String createdBy= coman.getDateString(timeStamp2);
							tableColumnVo.setCreatedDateTime(createdBy);
							tableColumnVo.setColumnComments(ApplicationUtil.trimStr((rs.getString("COLUMN_COMMENTS"))));
							tableColumnVo.setUserDef1(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION1")));
							tableColumnVo.setUserDef2(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION2")));
							tableColumnVo.setUserDef3(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION3")));
							tableColumnVo.setUserDef4(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION4")));
							tableColumnVo.setUserDef5(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION5")));
							tableColumnVo.setUsedInGapAnalysis(rs.getString("USED_IN_GAP_ANALYSIS"));
							tableColumnVo.setUserDef6(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION6")));
							tableColumnVo.setUserDef7(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION7")));
							tableColumnVo.setUserDef8(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION8")));
							tableColumnVo.setUserDef9(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION9")));
							tableColumnVo.setUserDef10(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION10")));
							tableColumnVo.setFileStartingPosition(ApplicationUtil.trimStr((rs.getString("FILE_STARTING_POSITION"))));
							tableColumnVo.setColumnClass(ApplicationUtil.trimStr((rs.getString("COLUMN_CLASS"))));
							tableColumnVo.setBusinessKeyFlag(ApplicationUtil.trimStr((rs.getString("BUSINESS_KEY_FLAG"))));
							
							
								
							colObjList.add(tableColumnVo);
						}
						table.setColObjList(colObjList);
						ADSConnectionPool.release(rs,pstm);
					}
				}catch(SQLException sqlException){
					logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTableAndColumnForEnvironment "+envName), sqlException);
					throw new DaoException("Exception Occured during Method getTableAndColumnForEnvironment "+envName);
				}finally{
					ADSConnectionPool.release(cstm);
					ADSConnectionPool.release(rs, pstm, con);	
				}
				return tableList;
			}
		
		
			public List  getEnvDetails(String systemId, String envName) throws DaoException 
			{
				ResultSet rs = null;
				Connection con = null;
				PreparedStatement pstm = null;
				ArrayList DBDetails = new ArrayList();
				CryptoLibrary cryptolibrary = new CryptoLibrary();
				SystemEnvironmentVO sysEnvVo = null;
					
				try{
					con = ADSConnectionPool.getConnection();
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrsysenvname"));
					pstm.setString(1,envName);
					pstm.setString(2,systemId);
					
					rs = pstm.executeQuery();
					while(rs.next()){
						sysEnvVo = new  SystemEnvironmentVO();
						sysEnvVo.setDriverName(rs.getString("DATABASE_DRIVER"));
						sysEnvVo.setUrl(rs.getString("DATABASE_URL"));
						sysEnvVo.setUserName(rs.getString("USER_NAME"));
						if(rs.getString("PASSWORD")!=null){
							sysEnvVo.setSecretCode(cryptolibrary.decrypt(rs.getString("PASSWORD")));
						}
						else{
							sysEnvVo.setSecretCode(rs.getString("PASSWORD"));
						}
						DBDetails.add(sysEnvVo);
					}
				}catch(SQLException sqlException){
					logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getEnvDetails"+envName), sqlException);	
					throw new DaoException("Exception Occured during Method getEnvDetails Env Name:"+envName);
				}finally{
					ADSConnectionPool.release(rs, pstm, con);	
				}
				return DBDetails;
			}
			
	public List getTablesAllEnvironments(String envNames, String systemId) {
		ResultSet rs = null;
		Connection con = null;
		Statement stm = null;
		ArrayList tableList = new ArrayList();
		
		try {
			con = ADSConnectionPool.getConnection();
			
			List<String> envNameList = splitValueList(envNames);
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < envNameList.size(); i++) {
				placeholders.append(i == 0 ? "?" : ",?");
			}
			String query = "select table_name from system_table_metadata where SYSTEM_ID=?"
					+ " and SYSTEM_ENV_NAME in (" + placeholders + ")";
			
			PreparedStatement pstm = con.prepareStatement(query);
			stm = pstm;
			pstm.setFetchSize(1000);
			pstm.setString(1, systemId);
			for (int i = 0; i < envNameList.size(); i++) {
				pstm.setString(i + 2, envNameList.get(i));
			}
			
			rs = pstm.executeQuery();
			
			while (rs.next()) {
				TablesVo table = new TablesVo();
				table.setTableName(rs.getString("table_name"));
				tableList.add(table);
			}
			
		} catch (Exception excep) {
			logger.error("Exception Occured during Method getTablesAllEnvironments", excep);
		}finally{
			ADSConnectionPool.release(rs, stm, con);
		}
		return tableList;
		
	}
	
	private static List<String> splitValueList(String list) {
		List<String> values = new ArrayList<String>();
		if (list == null || list.trim().length() == 0) {
			return values;
		}
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		boolean inQuotes = false;
		for (int i = 0; i < list.length(); i++) {
			char c = list.charAt(i);
			if (inQuotes) {
				if (c == '\'') {
					if (i + 1 < list.length() && list.charAt(i + 1) == '\'') {
						current.append('\'');
						i++;
					} else {
						inQuotes = false;
					}
				} else {
					current.append(c);
				}
			} else if (c == '\'') {
				inQuotes = true;
				quoted = true;
				current.setLength(0);
			} else if (c == ',') {
				values.add(quoted ? current.toString() : current.toString().trim());
				current.setLength(0);
				quoted = false;
			} else if (!quoted) {
				current.append(c);
			}
		}
		values.add(quoted ? current.toString() : current.toString().trim());
		return values;
	}
	
	public List getColumnsForTables(String tableNames, String envNames, String systemId) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ArrayList columnList = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnsfortables");
			pstm = con.prepareStatement(query);
			pstm.setFetchSize(1000);
			pstm.setString(1, systemId);
			pstm.setString(2, envNames);
			pstm.setString(3, tableNames);
			
			rs = pstm.executeQuery();
			
			columnList = new ArrayList();
			while (rs.next()) {
				TableAttributesVo attributeVo = new TableAttributesVo();
				attributeVo.setColumnName(rs.getString("column_name"));
				columnList.add(attributeVo);
			}
			
		} catch (Exception excep) {
			logger.error("Exception Occured during Method getColumnsForTables", excep);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnList;
		
	}
	 public boolean updateSystemDetails(SystemDetailsVO sysDetaVo,String loginUser) throws DaoException,SQLException 
     {
               Connection con = null;
               PreparedStatement pstm = null;
               boolean updateFlag = false;
               con = ADSConnectionPool.getConnection();
               String sysDesc = sysDetaVo.getSystemDescr();
               String systemId = sysDetaVo.getSystemId();
               String sysBusPupr = sysDetaVo.getBusinessPurpose();
               
               try
               {
                               pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsysdeftabdescbuspur"));
                               pstm.setString(1, sysDesc.trim());
                               pstm.setString(2, sysBusPupr.trim());
                               pstm.setString(3, loginUser.trim());
                               pstm.setTimestamp(4, timeStamp);                       
                               pstm.setInt(5, ApplicationUtil.parseInt(systemId));
                               int i = pstm.executeUpdate();
                               if(i>0){
                                               updateFlag = true;
                               }
               }catch (SQLException e1)
               {
                               logger.error("Exception Occured during Mehtod updateSystemDetails ", 
     e1);
                               throw new DaoException("Exception Occured during Mehtod updateSystemDetails ");                               
     
               }finally
               {                            
               ADSConnectionPool.release(null, pstm, con);
               }
               return updateFlag;          
     }
	 
	 public boolean updateSystemEnvDetails(SystemEnvironmentVO sysEnvVo,String loginUser) throws DaoException,SQLException 
     {
               Connection con = null;
               PreparedStatement pstm = null;
               boolean updateFlag = false;
               String sysIndUseDesc = sysEnvVo.getEnvIntendedUseDescr();
               String systemId = sysEnvVo.getSystemId();
               String sysEnvName = sysEnvVo.getSysEnvironmentName();
               con = ADSConnectionPool.getConnection();
               try
               {
                               pstm =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsysenvdetintdeddesc"));
                               pstm.setString(1, sysIndUseDesc.trim());
                               pstm.setString(2, loginUser.trim());
                               pstm.setTimestamp(3, timeStamp);
                               pstm.setInt(4,  ApplicationUtil.parseInt(systemId));
                               pstm.setString(5, sysEnvName);
                                                               
                               int i = pstm.executeUpdate();
                               if(i>0){
                                               updateFlag = true;
                                               
                               }
               }catch (SQLException e1)
               {
                               logger.error("Exception Occured during Method updateSystemEnvDetails ", 
     e1);
                               throw new DaoException("Exception Occured during Mehtod updateSystemEnvDetails ");
     
               }finally
               {                            
                  ADSConnectionPool.release(null, pstm, con);
               }
               return updateFlag;          
		}
	
	 public boolean updateSystemTableMetadata(TablesVo tableVo,String loginUser) throws DaoException,SQLException 
     {
               Connection con = null;
               PreparedStatement pstm = null;
               boolean updateFlag = false;
               String systemId = tableVo.getSystemId();
               String sysEnvName = tableVo.getEnvName();
               String tableDef = tableVo.getComments();
               String tableComments = tableVo.getTableComments();
               String usedInGapAnaly = tableVo.getUsedGapAnalytis();
               if(usedInGapAnaly == null || usedInGapAnaly.equals("0"))
               {
               		usedInGapAnaly = "N";
               }
               else
               {
              	 if(usedInGapAnaly.equals("1"))
              	 {
              		 usedInGapAnaly = "Y";
              	 }
               }
               String logTabName = tableVo.getLogicalTableName();
               String userDef1 = tableVo.getUserDefined1();
               String userDef2 = tableVo.getUserDefined2();
               String userDef3 = tableVo.getUserDefined3();
               String userDef4 = tableVo.getUserDefined4();
               String userDef5 = tableVo.getUserDefined5();
               String tableName = tableVo.getTableName();
               String tableClass = tableVo.getTableClass();
               
               String userDef6 = tableVo.getUserDefined6();
			   String userDef7 = tableVo.getUserDefined7();
			   String userDef8 = tableVo.getUserDefined8();
			   String userDef9 = tableVo.getUserDefined9();
			   String userDef10 = tableVo.getUserDefined10();
			   String tableAlias = tableVo.getTableAlias();
			   
               con = ADSConnectionPool.getConnection();
               try{
            	   pstm =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystabprops"));
            	   pstm.setString(1, tableDef.trim());
            	   pstm.setString(2, tableComments.trim());
            	   pstm.setString(3, logTabName.trim());
                   pstm.setString(4, usedInGapAnaly);
                   pstm.setString(5, userDef1.trim());
                   pstm.setString(6, userDef2.trim());
                   pstm.setString(7, userDef3.trim());
                   pstm.setString(8, userDef4.trim());
                   pstm.setString(9, userDef5.trim());
                   pstm.setString(10, loginUser);
                   pstm.setTimestamp(11, timeStamp);
                   pstm.setString(12, tableClass);
                   
                   pstm.setString(13, userDef6.trim());
                   pstm.setString(14, userDef7.trim());
                   pstm.setString(15, userDef8.trim());
                   pstm.setString(16, userDef9.trim());
                   pstm.setString(17, userDef10.trim());
                   
                   pstm.setString(18, tableAlias);
                   pstm.setInt(19,  ApplicationUtil.parseInt(systemId));
                   pstm.setString(20, sysEnvName);
                   pstm.setString(21, tableName);
                   
                               
                               int i = pstm.executeUpdate();
                               if(i>0){
                                               updateFlag = true;
                                               if (!ApplicationUtil.isNullOrEmpty(tableVo.getStmId())) {
                              					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                              					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(tableVo
                              							.getStmId())), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
                              							WorkflowNode.ActionPerformed.UPDATED, con, true);
                              				}
                               }
               }catch (SQLException e1)
               {
                               logger.error("Exception Occured during updateSystemTableMetadata ", 
     e1);
                               throw new DaoException("Exception Occured during Mehtod updateSystemTableMetadata ");
     
               }finally
               {                            
            	  ADSConnectionPool.release(null, pstm, con); 
               }
               return updateFlag;          
	  }

	 	 
}
