package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.MD5Util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {
    
   private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
   /**
    * Shared by the two column update methods as the modification timestamp. updateTabMetaData
    * declares its own local of the same name, which hides this field.
    */
   Timestamp timeStamp;
    
    public boolean updateSystemTableColumnMetadata(TableColumnVo tableColVo,String loginUser) throws DaoException, SQLException {
       
        Connection con = null;
        PreparedStatement pstm = null;
        boolean updateFlag = false;
        String systemId = tableColVo.getSystemId();
        String sysEnvName = tableColVo.getSysEnvName(); 
        String columnDef = tableColVo.getColumnDefination().trim();
        String columnComments=tableColVo.getColumnComments().trim();
        String usedInGapAnaly=tableColVo.getUsedInGapAnalysis().trim();
        // Maps "0" to "N" and "1" to "Y". Any other value, including one already "Y" or "N", is
        // passed through unchanged. The same mapping is used for sdiFlag and businessKeyFlag
        // below.
        if(usedInGapAnaly.equals("0") || usedInGapAnaly==null){ usedInGapAnaly="N"; }
        else if(usedInGapAnaly.equals("1")){ usedInGapAnaly="Y"; }
        String sdiFlag=tableColVo.getSdiFlag().trim();
        if(sdiFlag.equals("0") || sdiFlag==null){ sdiFlag="N"; }
        else if(sdiFlag.equals("1")){ sdiFlag="Y"; }
        String columnClass=tableColVo.getColumnClass();
        String businessKeyFlag=tableColVo.getBusinessKeyFlag();
        // Unlike the two flags above, this value is not trimmed before comparison, so " 1" is left
        // as is.
        if(businessKeyFlag.equals("0") || businessKeyFlag==null){businessKeyFlag="N";}
        else if(businessKeyFlag.equals("1")){businessKeyFlag="Y";}
        String sdiDesc = tableColVo.getSdiDescription().trim();
        String logColName = tableColVo.getLogicalColumnName().trim();
        String userDef1=tableColVo.getUserDef1().trim();
        String userDef2=tableColVo.getUserDef2().trim();
        String userDef3=tableColVo.getUserDef3().trim();
        String userDef4=tableColVo.getUserDef4().trim();
        String userDef5=tableColVo.getUserDef5().trim();
        String tableName=tableColVo.getTableName();
        String columnName=tableColVo.getColumnName();
        String userDef6=tableColVo.getUserDef6();
        String userDef7=tableColVo.getUserDef7();
        String userDef8=tableColVo.getUserDef8();
        String userDef9=tableColVo.getUserDef9();
        String userDef10=tableColVo.getUserDef10();
        String columnAlias = tableColVo.getColumnAlias();
          
            con = ADSConnectionPool.getConnection();
            try {
                // Bind order must match the updtsystabcolprops query. Positions 1-21 are the new
                // values; 22-25 are system id, environment name, table name and column name.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystabcolprops"));
                pstm.setString(1, columnDef);
                pstm.setString(2, columnComments);
                pstm.setString(3,logColName);
                pstm.setString(4, usedInGapAnaly);
                pstm.setString(5, sdiFlag);
                pstm.setString(6, sdiDesc);                
                pstm.setString(7,userDef1);
                pstm.setString(8,userDef2);
                pstm.setString(9,userDef3);
                pstm.setString(10,userDef4);
                pstm.setString(11,userDef5);
                pstm.setString(12,loginUser);
                pstm.setTimestamp(13,timeStamp);
                pstm.setString(14,columnClass);
                pstm.setString(15,businessKeyFlag);
                pstm.setString(16,userDef6);
                pstm.setString(17,userDef7);
                pstm.setString(18,userDef8);
                pstm.setString(19,userDef9);
                pstm.setString(20,userDef10);
                pstm.setString(21,columnAlias);
                pstm.setInt(22, ApplicationUtil.parseInt(systemId));
                pstm.setString(23, sysEnvName);
                pstm.setString(24, tableName);
                pstm.setString(25, columnName);
                int i = pstm.executeUpdate();
                if (i > 0) {
                    updateFlag = true;         
                    // Workflow status is cleared only when a row actually changed and the column
                    // id is present. It runs on the same connection as the update.
                    if (!ApplicationUtil.isNullOrEmpty(tableColVo.getStcmid())) {
                        WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                        nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(tableColVo.getStcmid())),
                                Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED, con,
                                true);
                }
                }
            } catch (SQLException e) {
            logger.error("Exception Occured during Method updateSystemTableColumnMetadata ", e);
            throw new DaoException("Exception Occured during Mehtod updateSystemTableColumnMetadata "); 
            }finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return updateFlag;
    }
    
    public boolean saveColumnTechProps(TableColumnVo columnAttrs,String oldColumnName) throws DaoException, SQLException  {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean updateFlag = false;
        con = ADSConnectionPool.getConnection();           
        try {
            // Manual commit keeps the column update and its SDI association rows in one
            // transaction.
            con.setAutoCommit(false);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatesystabcolprops"));
            int pos = 1;
            List<SDIAssociation> sdiList = new SDIHelper().getSDIListByJSONString(columnAttrs.getSensitiveDataIndicatorList());
            pstm.setString(pos++, columnAttrs.getColumnDataType());
            pstm.setString(pos++, columnAttrs.getColumnDataDomain());
            pstm.setString(pos++, columnAttrs.getColumnLength());
            pstm.setString(pos++, columnAttrs.getColumnPrecision());
            pstm.setString(pos++, columnAttrs.getColumnScale());
            pstm.setString(pos++, columnAttrs.getColumnDBDefaultValue());
            pstm.setString(pos++, columnAttrs.getColumnIdentityFlag());
            pstm.setString(pos++, columnAttrs.getIsNullable());
            pstm.setString(pos++, columnAttrs.getPercentNullValue());
            pstm.setString(pos++, columnAttrs.getNaturalKeyFlag());
            pstm.setString(pos++, columnAttrs.getMinValue());
            pstm.setString(pos++, columnAttrs.getMaxValue());
            pstm.setString(pos++, columnAttrs.getLastModifiedBy());
            pstm.setTimestamp(pos++, timeStamp);
            pstm.setString(pos++, columnAttrs.getIsPrimaryKey());
            pstm.setString(pos++, columnAttrs.getColumnETLDefaultValue());
            pstm.setString(pos++, columnAttrs.getColumnDefination());
            pstm.setString(pos++, columnAttrs.getColumnComments());
            pstm.setString(pos++, columnAttrs.getLogicalColumnName());
            // The SDI flag is derived from the parsed list: "Y" when at least one association was
            // supplied, otherwise "N".
            pstm.setString(pos++, sdiList.size() > 0 ? "Y":"N");
            pstm.setString(pos++, null);
            pstm.setString(pos++, columnAttrs.getUsedInGapAnalysis());
            pstm.setString(pos++, columnAttrs.getUserDef1());
            pstm.setString(pos++, columnAttrs.getUserDef2());
            pstm.setString(pos++, columnAttrs.getUserDef3());
            pstm.setString(pos++, columnAttrs.getUserDef4());
            pstm.setString(pos++, columnAttrs.getUserDef5());
            pstm.setString(pos++, columnAttrs.getUserDef6());
            pstm.setString(pos++, columnAttrs.getUserDef7());
            pstm.setString(pos++, columnAttrs.getUserDef8());
            pstm.setString(pos++, columnAttrs.getUserDef9());
            pstm.setString(pos++, columnAttrs.getUserDef10());
            pstm.setString(pos++, columnAttrs.getFileStartingPosition());
            pstm.setString(pos++, columnAttrs.getColumnClass());
            pstm.setString(pos++, columnAttrs.getColumnAlias());
            pstm.setString(pos++, columnAttrs.getBusinessKeyFlag());
            pstm.setString(pos++, null);
            pstm.setString(pos++, columnAttrs.getDataStewardName());
            pstm.setString(pos++, columnAttrs.getColumnName());   
            pstm.setString(pos++, columnAttrs.getStorageType());  
            pstm.setString(pos++, columnAttrs.getExpandedLogicalName());
            // The value is inverted: an expanded logical name is stored as 0 and a collapsed one
            // as 1.
            pstm.setInt(pos++,  columnAttrs.isElnExpanded() ? 0 : 1);
            pstm.setString(pos++, columnAttrs.getFk_table_Name());
            pstm.setString(pos++, columnAttrs.getFk_column_Name());
            pstm.setString(pos++, columnAttrs.getIsForeignKey());
            pstm.setInt(pos++, columnAttrs.getDataProfileScoreId()); 
            pstm.setString(pos++, columnAttrs.getPhysicalColumnName());
            // The last four binds identify the row: system id, environment name, table name and
            // column id.
            pstm.setString(pos++, columnAttrs.getSystemId());
            pstm.setString(pos++, columnAttrs.getSysEnvName());
            pstm.setString(pos++, columnAttrs.getTableName());
            pstm.setString(pos++, columnAttrs.getStcmid());
            int i = pstm.executeUpdate();
            if (i > 0) {
                updateFlag = true;
                SDIAssociationsDao sdidao = new SDIAssociationsDao();
                sdidao.insertorUpdateSDIAssociation(Integer.parseInt(columnAttrs.getStcmid()),Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),sdiList, con, true);
            }
        } catch (Exception e1) {
            con.rollback();
            updateFlag = false;
            logger.error("Exception Occured during updateSystemTableColumnMetadata ", e1);
          
        } finally {
            // Commit happens only after both the column update and the SDI association write
            // succeed. When no row matched, nothing is committed or rolled back before the
            // connection is released.
            if (updateFlag) {             
                con.commit();
            }
            ADSConnectionPool.release(null, pstm, con);
        }
        return updateFlag;
    }
    
    /**
     * Returns null both when no row matches and on any error. Errors are logged only, so callers
     * cannot tell the two cases apart.
     */
    public SMTable getTableById(long stmId){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        SMTable table=null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.getablebyid"));
            pstm.setString(1,AMMObjectTypes.SM_TABLE_ID);
            pstm.setLong(2, stmId); 
            rs = pstm.executeQuery();
            if(rs.next()){
                table=new SMTable();
                table.setSystemId(rs.getInt("system_id"));
                table.setTableName(rs.getString("TABLE_NAME"));
                table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
                table.setTableDefinition(rs.getString("TABLE_DEF"));
                table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
                        rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
                table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
                // An unknown TYPE value makes valueOf throw. That is caught below, so the whole
                // lookup returns null.
                table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
                table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
                table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
                table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
                // Null user-defined values are normalised to empty strings; the other text fields
                // keep nulls.
                table.setUserDefined1(rs.getString("USER_DEFINED1")==null ? "": rs.getString("USER_DEFINED1"));
                table.setUserDefined2(rs.getString("USER_DEFINED2")==null ? "": rs.getString("USER_DEFINED2"));
                table.setUserDefined3(rs.getString("USER_DEFINED3")==null ? "": rs.getString("USER_DEFINED3"));
                table.setUserDefined4(rs.getString("USER_DEFINED4")==null ? "": rs.getString("USER_DEFINED4"));
                table.setUserDefined5(rs.getString("USER_DEFINED5")==null ? "": rs.getString("USER_DEFINED5"));
                table.setUserDefined6(rs.getString("USER_DEFINED6")==null ? "": rs.getString("USER_DEFINED6"));
                table.setUserDefined7(rs.getString("USER_DEFINED7")==null ? "": rs.getString("USER_DEFINED7"));
                table.setUserDefined8(rs.getString("USER_DEFINED8")==null ? "": rs.getString("USER_DEFINED8"));
                table.setUserDefined9(rs.getString("USER_DEFINED9")==null ? "": rs.getString("USER_DEFINED9"));
                table.setUserDefined10(rs.getString("USER_DEFINED10")==null ? "": rs.getString("USER_DEFINED10"));
                table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
                table.setTableComments(rs.getString("TABLE_COMMENTS"));
                table.setFileType(rs.getString("FILE_TYPE"));
                table.setTableClass(rs.getString("TABLE_CLASS"));
                table.setTableAlias(rs.getString("TABLE_ALIAS"));
                table.setStatus(rs.getString("STATUS"));
                // Table id and STM id are both filled from STM_ID.
                table.setTableId(rs.getInt("STM_ID"));
                table.setSTMId(rs.getInt("STM_ID"));
                table.setEnvironmentId(rs.getInt("SCE_ID"));
                table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
                table.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
                table.setWorkflowStatus(rs.getString("STATUS_TITLE"));
            }
        }catch(Exception e) {
            logger.error("Exception Occured during getTableById ",e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return table;
    }
    
    public int updateTabMetaData(TablesVo tableVo, String oldTableName) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        int result = 0;
        CommonDao dao = new CommonDao();
        List<SDIAssociation> sdiList =  new SDIHelper().getSDIListByJSONString(tableVo.getSensitiveDataIndicatorList());
        // Uses the database's current time from CommonDao rather than the instance field.
        Timestamp timeStamp = dao.getDateTime();
        try {
            // getTableById borrows its own connection, so this reads the committed row before the
            // transaction starts. If it returns null, the dereference below throws, and the catch
            // turns that into result 0.
            SMTable existingEntity = getTableById(ApplicationUtil.parseLong(tableVo.getStmId()));
            con = ADSConnectionPool.getConnection();
            con.setAutoCommit(false);
            String declarationPath = existingEntity.getDeclarationPath();
            boolean isTableNameChanged =false;
	    if (!existingEntity.getTableName().equals(tableVo.getTableName())) {                           
                // Rebuilds the path by swapping its last segment for the new table name. For
                // example, "/SALES/PROD/ORDERS" renamed to ORDERS_V2 becomes
                // "/SALES/PROD/ORDERS_V2". The stored path must contain a "/", otherwise
                // substring(0, -1) throws and the update ends with result 0.
                declarationPath = String.join("/", existingEntity.getDeclarationPath().substring(0,existingEntity.getDeclarationPath().lastIndexOf("/")),tableVo.getTableName());
                isTableNameChanged = true;
	    }
            int pos = 0;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.updatesystemtablemetadata"));
            pos = pos +1; pstm.setString(pos, tableVo.getTableDefinition());
            pos = pos +1; pstm.setString(pos, tableVo.getLastModifiedBy());
            pos = pos +1; pstm.setTimestamp(pos, timeStamp );
            pos = pos +1; pstm.setString(pos, tableVo.getNumberRows());
            pos = pos +1; pstm.setString(pos, tableVo.getLogicalTableName());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined1());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined2());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined3());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined4());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined5());
            pos = pos +1; pstm.setString(pos, tableVo.getUsedGapAnalytis());
            pos = pos +1; pstm.setString(pos, tableVo.getComments());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined6());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined7());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined8());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined9());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined10());
            pos = pos +1; pstm.setString(pos, tableVo.getTableClass());
            pos = pos +1; pstm.setString(pos, tableVo.getTableAlias());
            pos = pos +1; pstm.setString(pos, tableVo.getFileType());
            pos = pos +1; pstm.setString(pos, tableVo.getFileLocation());
            pos = pos +1; pstm.setString(pos, tableVo.getDataStewardName());
            pos = pos +1; pstm.setString(pos, tableVo.getTableName());
            pos = pos +1; pstm.setString(pos, tableVo.getExpandedLogicalName());
            // Same inversion as for columns: expanded is stored as 0, not expanded as 1.
            pos = pos +1; pstm.setInt(pos,  tableVo.isElnExpanded() ? 0 : 1);
            pos = pos +1;  pstm.setInt(pos, tableVo.getDataProfileScoreId());
            pos = pos +1;  pstm.setString(pos, tableVo.getBusinessEntityType());
            pos = pos +1;  pstm.setString(pos, declarationPath);
            // The hash is always computed from the path being stored, so the two stay consistent
            // after a rename.
            pos = pos +1;  pstm.setString(pos,  MD5Util.getMd5String(declarationPath));
            pos = pos +1;  pstm.setString(pos, sdiList.size() > 0 ? "Y":"N" );
            pos = pos +1;  pstm.setString(pos, null );
            pos = pos +1;  pstm.setString(pos, null);
            pos = pos +1;  pstm.setString(pos, tableVo.getSchemaName());
            pos = pos +1;  pstm.setString(pos, tableVo.getPhysicalTableName());
            // The trailing binds select the row: STM id, system id and environment name.
            pos = pos +1;  pstm.setString(pos, tableVo.getStmId());
            pos = pos +1;  pstm.setInt(pos, Integer.parseInt(tableVo.getSystemId()));
            pos = pos +1;  pstm.setString(pos, tableVo.getEnvName());
            result = pstm.executeUpdate();

            // When the table was renamed, update its columns' table name and declaration path
            if (result > 0 && isTableNameChanged ) {
                pos = 0;
                // The first statement is released before the variable is reused, because finally
                // releases only the last statement.
                ADSConnectionPool.release(pstm);
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.updatecoltblnameandpath"));
                pos = pos +1; pstm.setInt(pos, ApplicationUtil.parseInt(tableVo.getStmId()));
                pos = pos +1; pstm.setString(pos, tableVo.getTableName());
                // The old path is bound before the new one; the order must match the
                // updatecoltblnameandpath query.
                pos = pos +1; pstm.setString(pos, existingEntity.getDeclarationPath());
                pos = pos +1; pstm.setString(pos, declarationPath);
                pstm.executeUpdate(); 
                // Runs on the same uncommitted connection, so it sees the paths rewritten just
                // above. Their hashes are recomputed before the single commit in the finally
                // block.
                updateDeclarationPathHashCode(tableVo.getTableName(),Integer.parseInt(tableVo.getStmId()),con,true);               
            }
        } catch (Exception e) {
            // The connection may still be null if the failure happened before it was obtained, for
            // example in getTableById or parseLong.
            if (con != null) {
                con.rollback();
            }
            logger.error("Exception Occured in updateTableMetadata method", e);
            result = 0;
        } finally {
            // SDI associations are written here, after the updates succeed. They use the same
            // connection and are committed together with them. On failure result is 0, so neither
            // the associations nor the updates are committed.
            if(result!=0){
                SDIAssociationsDao sdidao = new SDIAssociationsDao();
                sdidao.insertorUpdateSDIAssociation(Integer.parseInt(tableVo.getStmId()),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),sdiList, con, true);            
                con.commit();                
            }
            ADSConnectionPool.release(null, pstm, con);      
        }
        return result;
    }
    
    /**
     * Recomputes the MD5 hash of every declaration path that matches the table name.
     * @param tableName
     * @param tableId
     * @param con
     * @param useConnection
     */
    public static void updateDeclarationPathHashCode(String tableName,int tableId,Connection con,boolean useConnection) throws SQLException {
        // Keys are stm_id values and values are their current declaration paths.
        HashMap<String,String> decalarationpathMap = getDeclarationpaths(tableName,tableId,con,useConnection);
        if (!decalarationpathMap.isEmpty()) {
            // An empty map means nothing is prepared or executed.
            PreparedStatement pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.updatedeclarationpathhashcode"));
             for (Map.Entry mapElement : decalarationpathMap.entrySet()) {
                pstm.setString(1, MD5Util.getMd5String((String)mapElement.getValue()));
                pstm.setString(2, (String)mapElement.getKey());
                pstm.addBatch();
            }   
             pstm.executeBatch();
             ADSConnectionPool.release(pstm);
        }
    }
    
      /**
       * Matches every declaration path containing tableName together with tableId. Returns an
       * empty map on SQLException after logging it. Uses the caller's connection only when
       * useConnection is true and con is non-null; otherwise it borrows one and releases it here.
       */
      public static HashMap<String,String> getDeclarationpaths(String tableName,int tableId,Connection con,boolean useConnection){  
        // LinkedHashMap keeps result-set order. A repeated stm_id keeps only its last path.
        HashMap<String,String> decalarationpathMap = new LinkedHashMap<String,String>();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            if (!useConnection || con == null) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.getdeclarationpaths"));
            pstm.setFetchSize(1000);
            // The % wrapping makes this a substring match. For example, ORDERS also matches paths
            // containing ORDERS_ARCHIVE.
            pstm.setString(1, "%"+tableName+"%");
            pstm.setInt(2,tableId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String stmId = rs.getString("stm_id");
                String declarationPath_new = rs.getString("DECLARATION_PATH");		
                decalarationpathMap.put(stmId, declarationPath_new);
            }
        }catch(SQLException sqlException) {
            logger.error("Exception Occured during Method getDeclarationpaths " ,sqlException);
        } finally {
             ADSConnectionPool.release(rs,pstm);
             // Only a connection borrowed inside this method is released; a caller's connection
             // stays open.
             if (!useConnection) { ADSConnectionPool.release(con); }
        }
        return decalarationpathMap;
    }
      
  }
