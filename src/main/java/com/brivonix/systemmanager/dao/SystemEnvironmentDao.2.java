package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for system environments, their tables and schemas, and project transformation rows.
 * Queries are looked up by key through QueryReader. Each method takes its own pooled connection
 * and hands it back in finally.
 */
public class SystemEnvironmentDao {


     private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

     /**
      * Decides whether loadSchemas runs its queries as stored-procedure calls with a cursor
      * out-parameter.
      */
     private boolean isOracle;

    /**
     * A null systemId lists environments of every system. Otherwise systemId must parse as an int;
     * a non-numeric value throws NumberFormatException, which is not wrapped.
     */
    public List getSystemswithEnvironments(String systemId)throws DaoException{
        List allsystemEnvs = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            con = ADSConnectionPool.getConnection();
            if(systemId == null){
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvsysdefdtls"));
            }else{
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvsysdefdtlswhrsysid"));
                pstm.setInt(1,Integer.parseInt(systemId));
            }
            rs = pstm.executeQuery();
            while(rs.next()){
                String envname       =  rs.getString("SYSTEM_ENVIRONMENT_NAME");
                int systemid         =  rs.getInt("SYSTEM_ID");
                String systemName    =   rs.getString("SYSTEM_NAME");
                EnvironmentsVo env =  new EnvironmentsVo();
                env.setEnvironmentName(envname);
                // The numeric id is turned back into a string to fit the value object.
                env.setSystemId(systemid+"");
                env.setSystemName(systemName);
                allsystemEnvs.add(env);
            }

        }catch (SQLException sqlException){
            logger.error("Exception Occured during getSystemswithEnvironments: "+systemId , sqlException);
            throw new DaoException("Exception Occured during getSystemswithEnvironments method "+systemId);
        }finally {
            // Runs on success and failure alike so the connection always returns to the pool.
            ADSConnectionPool.release(rs,pstm,con);
        }

        return allsystemEnvs;
    }

    /**
     * systemId must be numeric; only the environment name is filled on each result.
     */
    public List getSystemTableEnvironments(String systemId)throws DaoException{
        List allsystemEnvs = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvnamecontstabls"));
            pstm.setInt(1,Integer.parseInt(systemId));
            rs = pstm.executeQuery();
            while(rs.next()){
                String envname       =  rs.getString("SYSTEM_ENV_NAME");
                EnvironmentsVo env =  new EnvironmentsVo();
                env.setEnvironmentName(envname);
                allsystemEnvs.add(env);
            }

        }catch (SQLException sqlException){
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSystemTablesForEnvironment,for systemId: "+systemId) , sqlException);
            throw new DaoException("Exception Occured during Method getSystemTablesForEnvironment,for systemId: "+systemId);
        }finally {
            ADSConnectionPool.release(rs,pstm,con);
        }

        return allsystemEnvs;
    }


    public List getTablesForEnvironment(String envName)throws DaoException{
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ArrayList tablelist = new ArrayList();
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistvldsystblmetdtsysconenv"));
            // Lets the driver pull rows in batches of 1000, cutting round trips on long table
            // lists.
            pstm.setFetchSize(1000);
            pstm.setString(1, envName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String tableName =   rs.getString("TABLE_NAME");
                TablesVo table = new TablesVo();
                table.setTableName(tableName );
                tablelist.add(table);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured during Method getTablesForEnvironment "+envName,sqlException);
            throw new DaoException("Exception Occured during Method getTablesForEnvironment "+envName);
        }finally{
            ADSConnectionPool.release(rs,pstm,con);
        }
        return tablelist;
    }




    /**
     * Each of the three map values has its first and last character cut off before binding, so
     * "'abc'" is stored as abc. Each value must be non-null and at least two characters long.
     * Otherwise a NullPointerException or StringIndexOutOfBoundsException escapes, not wrapped in
     * a DaoException.
     */
    public void save(Map map, String projectId, String type)throws DaoException{
        Connection con = null;
        PreparedStatement pstm = null;

        try {
            con = ADSConnectionPool.getConnection();
            String transName     = (String)map.get("transformationName");
            int dumy = transName.length();
            String tran1 = transName.substring(1, dumy - 1);
            String psuedCode     = (String)map.get("psuedoCode"); //psuedocode
            int p = psuedCode.length();
            String pcode = psuedCode.substring(1,p-1);
            String transformationDesc     = (String)map.get("transformationDescription");
            int transDescrip = transformationDesc.length();
            String transDriscrip = transformationDesc.substring(1, transDescrip - 1);

            // Bind order follows the insert query: project id, pseudo code, type, description,
            // then transformation name. Keep the two in step.
            pstm  = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.instprojsystemsvalues"));
            pstm.setInt(1, Integer.parseInt(projectId));
            pstm.setString(2, pcode);
            pstm.setString(3, type);
            pstm.setString(4,transDriscrip);
            pstm.setString(5, tran1);
            pstm.executeUpdate();
        }catch(SQLException sqle){
            logger.error("Exception Occured during Method save " +map+ "Project Id: " +projectId,sqle);
            throw new DaoException("Exception Occured during Method save "+map+"Project Id: "+projectId);
        }finally{
            // No result set was opened, so null is passed in its place.
            ADSConnectionPool.release(null,pstm,con);
        }
    }

    /**
     * Removes the rows matching the given system name. No row matching is not an error.
     */
    public void delete(String sysName) throws DaoException{
        Connection con = null;
        PreparedStatement pstm = null;
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.dltprojsyswhrsysname"));
            pstm.setString(1,sysName);
            pstm.executeUpdate();
        }catch(SQLException sqle){
            logger.error("Exception Occured during Method delete(System) "+ sysName,sqle);
            throw new DaoException("Exception Occured during Method delete(System) "+sysName);
        }finally{
            ADSConnectionPool.release(null,pstm,con);
        }
    }


    /**
     * Returns the schema names for one environment, skipping null names. A SQL failure is logged
     * and yields the names read so far instead of throwing. A missing environmentId raises
     * JSONException before any connection is taken.
     */
    public List loadSchemas(JSONObject paramsObj) throws DaoException, JSONException {
        List schemasList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        String configTree = null;
        String systemId = null;
        String loginUser = null;
        String sysEnvName = null;
        SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
        try {
            String environmentId = paramsObj.getString("environmentId");
            // Once configTree is present, systemId, sysEnvName and loginUser must be present too,
            // or getString throws JSONException.
            if(paramsObj.has("configTree")){
                systemId = paramsObj.getString("systemId");
                sysEnvName = paramsObj.getString("sysEnvName");
                loginUser = paramsObj.getString("loginUser");
                configTree = paramsObj.getString("configTree");
            }
            con = ADSConnectionPool.getConnection();
            // -10 is the Oracle cursor out-parameter type
            if("y".equalsIgnoreCase(configTree)){
                String configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(systemId,sysEnvName,loginUser);
                // A null configuration type is treated like ALLTABLES, so the whole tree is read.
                if("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null){
                    // With isOracle set, the same query key is run as a call whose rows come back
                    // through the cursor out-parameter. Otherwise it runs as a plain query.
                    if (isOracle) {
                        cstm = con.prepareCall(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasForTree"));
                        cstm.setString(1,environmentId);
                        cstm.registerOutParameter(2, -10);
                        cstm.execute();
                        rs = (ResultSet) (cstm.getObject(2));
                    } else {
                        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasForTree"));
                        pstm.setString(1, environmentId);
                        rs = pstm.executeQuery();
                    }
                }else{
                    if (isOracle) {
                        cstm = con.prepareCall(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasByConfigurationForTree"));
                        // Positions 1 to 5 must match the plain-query branch below. The cursor
                        // comes back at 6.
                        cstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
                        cstm.setString(2, loginUser);
                        cstm.setString(3, "CONFIG_MM_TREE_METADATA");
                        cstm.setInt(4, Integer.parseInt(systemId));
                        cstm.setString(5, environmentId);
                        cstm.registerOutParameter(6, -10);
                        cstm.execute();
                        rs = (ResultSet) (cstm.getObject(6));
                    }else{
                        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasByConfigurationForTree"));
                        pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
                        pstm.setString(2, loginUser);
                        pstm.setString(3,"CONFIG_MM_TREE_METADATA");
                        pstm.setInt(4,Integer.parseInt(systemId));
                        pstm.setString(5, environmentId);
                        rs = pstm.executeQuery();
                    }
                }
            }else{
                if (isOracle) {
                    cstm = con.prepareCall(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasForTree"));
                    cstm.setString(1,environmentId);
                    cstm.registerOutParameter(2, -10);
                    cstm.execute();
                    rs = (ResultSet) (cstm.getObject(2));
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasForTree"));
                    pstm.setString(1, environmentId);
                    rs = pstm.executeQuery();
                }
            }
            while (rs.next()) {
                String schemaName = rs.getString("SCHEMA_NAME");
                if (schemaName!=null)
                    schemasList.add(schemaName);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method loadSchemas ", sqlException);
            return schemasList;
        } finally {
            // The callable statement is released on its own because release(rs, pstm, con) only
            // takes a prepared statement.
            if(cstm!=null)
                ADSConnectionPool.release(cstm);
            ADSConnectionPool.release(rs, pstm, con);
        }
        return schemasList;
    }



    /**
     * Lists the tables of one schema. Every row is stamped with the requested schema name. A SQL
     * failure is logged and returns the rows read so far instead of throwing.
     */
    public List<TablesVo> getSchemaTables(JSONObject paramsObj) throws DaoException, JSONException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs =  null;
        String configTree = null;
        String systemId = null;
        String loginUser = null;
        String sysEnvName = null;
        List<TablesVo> tablesList = new ArrayList<TablesVo>();
        // Read outside the try so the catch can log it. A missing key throws JSONException before
        // the connection is taken.
        String environmentId = paramsObj.getString("environmentId");
        SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
        try{
            String schemaName    =  paramsObj.getString("schemaName");
            if(paramsObj.has("configTree")){
                systemId = paramsObj.getString("systemId");
                sysEnvName = paramsObj.getString("sysEnvName");
                loginUser = paramsObj.getString("loginUser");
                configTree = paramsObj.getString("configTree");
            }
            con = ADSConnectionPool.getConnection();
            if("y".equalsIgnoreCase(configTree)){
                String configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(systemId,sysEnvName,loginUser);
                if("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTables"));
                    pstm.setFetchSize(1000);
                    // The first parameter is the schema with a trailing dot, e.g. "HR" becomes
                    // "HR.". The query takes both this prefix form and the bare name.
                    pstm.setString(1, schemaName.concat("."));
                    // Here environmentId must be numeric; a non-numeric value throws
                    // NumberFormatException, which is not caught. loadSchemas binds the same id as
                    // a string.
                    pstm.setInt(2,Integer.parseInt(environmentId));
                    pstm.setString(3, schemaName);
                }else{
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTablesByConfiguration"));
                    pstm.setFetchSize(1000);
                    pstm.setString(1, schemaName.concat("."));
                    pstm.setString(2,AMMObjectTypes.SM_TABLE_ID);
                    pstm.setString(3,loginUser);
                    pstm.setString(4, "CONFIG_MM_TREE_METADATA");
                    pstm.setInt(5, Integer.parseInt(environmentId));
                    pstm.setString(6, schemaName);
                }
            }else{
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTables"));
                pstm.setFetchSize(1000);
                pstm.setString(1, schemaName.concat("."));
                pstm.setInt(2, Integer.parseInt(environmentId));
                pstm.setString(3, schemaName);
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                // The mapper does not throw, so a bad row still adds an entry.
                TablesVo tablesVo = TableVoMapper(rs);
                tablesVo.setSchemaName(schemaName);
                tablesList.add(tablesVo);
            }
        }catch (SQLException sqlException){
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSchemaTables "+environmentId),sqlException);
            return tablesList;
        }finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tablesList;
    }

    /**
     * Copies every column of the current row into a new TablesVo. Any failure, such as a missing
     * column, is logged and the partly filled object is returned. Fields after the failing column
     * stay unset.
     */
    public TablesVo TableVoMapper(ResultSet rs){
        TablesVo tablesVo = new TablesVo();
        try {
            tablesVo.setSystemId(rs.getString("SYSTEM_ID"));
            tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
            tablesVo.setEnvName(rs.getString("system_env_name"));
            tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
            tablesVo.setFullyQualifiedTableName(rs.getString("FULLY_QUALIFIED_TABLE_NAME"));
            tablesVo.setTableName(rs.getString("TABLE_NAME"));
            tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
            tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
            tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
            tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
            tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
            tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
            tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
            tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
            tablesVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
            tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
            tablesVo.setType(rs.getString("TYPE"));
            tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
            tablesVo.setStmId(rs.getString("STM_ID"));
            tablesVo.setSce_id(rs.getString("SCE_ID"));
            tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
            tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"),false));
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method TableVoMapper"), e);
        }
        return tablesVo;
    }


    /**
     * Lists table names across all systems; only the name is filled on each result.
     */
    public List getTables()throws DaoException{
        List tblList = new ArrayList();
        Connection con =null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.slttblnamevldsystblmetadata"));
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();

            while(rs.next()){
                String tableName    =   rs.getString("TABLE_NAME");
                TablesVo tblVo = new TablesVo();
                tblVo.setTableName(tableName);
                tblList.add(tblVo);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured during Method getTables ",sqlException);
            throw new DaoException("Exception Occured during Method getTables ");
        }finally{
            ADSConnectionPool.release(rs,pstm,con);
        }
        return tblList;
    }


    /**
     * Each result carries the system id and the environment name. The environment name is stored
     * through setSystemName.
     */
    public List getAllEnvironments() throws DaoException{
        List list = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvnamesysconenvandids"));

            rs = pstm.executeQuery();
            while(rs.next()){
                String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                int systemId = rs.getInt("SYSTEM_ID");
                EnvironmentsVo envVo = new EnvironmentsVo();
                envVo.setSystemId(systemId+"");
                envVo.setSystemName(envName);
                list.add(envVo);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured during getAllEnvironments ",sqlException);
            throw new DaoException("Exception Occured during getAllEnvironments method ");
        }finally {
            ADSConnectionPool.release(rs,pstm,con);
        }
        return list;
    }




}
