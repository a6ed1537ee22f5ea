package com.brivonix.systemmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.TablesVo;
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
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-side DAO for systems, environments, tables and columns. Each method takes a pooled
 * connection, runs queries from QueryReader by key, and returns it in finally. SQLException is
 * logged and rethrown as DaoException, except in getSystemIdByName.
 */
public class SystemEnvironmentDao {
    private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
    /**
     * Builds a JSON string describing one column of one table in a system environment. Every row
     * overwrites attrValues, so only the last row reaches the result. When no row matches, null is
     * returned.
     */
    public String getAttributeValuesAsJSONObj(String sysId, String envName, String tabName,
                                              String attName) throws DaoException,
                                                                     JSONException {

        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        String attributes = null;
        JSONObject attrValues = null;
        SystemHelper systemHelper = new SystemHelper();
        CommonDao commonDao = new CommonDao();

        try {

            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltattributevalues"));

            // Integer.parseInt runs before the try can catch anything SQL-related. A non-numeric
            // sysId throws NumberFormatException to the caller, not DaoException.
            pstm.setInt(1, Integer.parseInt(sysId));
            pstm.setString(2, envName);
            pstm.setString(3, tabName);
            pstm.setString(4, attName);

            rs = pstm.executeQuery();

            while (rs.next()) {

                // A fresh object per row, so fields from an earlier row never leak into a later
                // one.
                attrValues = new JSONObject();
                String tabName1 = rs.getString("TABLE_NAME");
                // With org.json, put(key, null) removes the key rather than storing JSON null. Any
                // column that is SQL NULL is therefore absent from the output instead of present
                // and empty.
                attrValues.put("TAB_NAME", tabName1);

                String attName1 = rs.getString("COLUMN_NAME");
                attrValues.put("ATT_NAME", attName1);

                String dataType = rs.getString("COL_DATATYPE");
                attrValues.put("DATA_TYPE", dataType);

                String length = rs.getString("COL_LENGTH");
                attrValues.put("LENGTH", length);

                String prescision = rs.getString("COL_PRECISION");
                // The JSON keys are the output shape and differ from the column names in places
                // (here PRESCISION, below FOREIGN_KEYF_LAG and DI_FLAG). Keep each key as written
                // when editing, since changing one changes the JSON.
                attrValues.put("PRESCISION", prescision);

                String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
                attrValues.put("DB_DEFAULT_VALUE", DBDefaultValue);

                String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
                attrValues.put("ETL_DEFAULT_VALUE", ETLDefaultValue);

                String identityFlag = rs.getString("COL_IDENTITY_FLAG");
                attrValues.put("IDENTITY_FLAG", identityFlag);

                String envName1 = rs.getString("SYSTEM_ENV_NAME");
                attrValues.put("ENV_NAME", envName1);

                String colDef = rs.getString("COL_DEF");
                attrValues.put("COL_DEF", colDef);

                String colComments = rs.getString("COLUMN_COMMENTS");
                attrValues.put("COL_COMMENTS", colComments);

                Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
                Timestamp timeStamp2 =
                    rs.getTimestamp("LAST_MODIFIED_DATE_TIME");


                // Both timestamps are read before formatting, but only their formatted strings are
                // stored.
                String createdTime = commonDao.getDateString(timeStamp1);
                attrValues.put("CREATED_TIME", createdTime);

                String modifiedBy = rs.getString("LAST_MODIFIED_BY");
                attrValues.put("MODIFIED_BY", modifiedBy);

                String modifiedTime = commonDao.getDateString(timeStamp2);
                attrValues.put("MODIFIED_TIME", modifiedTime);

                String createdBy = rs.getString("CREATED_BY");
                attrValues.put("CREATEDBY", createdBy);

                String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
                attrValues.put("COL_NULLABLE_FLAG", colNullableFlag);

                String minValue = rs.getString("MIN_VALUE");
                attrValues.put("MIN_VALUE", minValue);

                String maxValue = rs.getString("MAX_VALUE");
                attrValues.put("MAX_VALUE", maxValue);

                String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
                attrValues.put("PERCENT_NULL_VALUE", percentNullValue);

                String colScale = rs.getString("COL_SCALE");
                attrValues.put("COL_SCALE", colScale);

                String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
                attrValues.put("PRIMARY_KEY_FLAG", primaryKeyFlag);

                String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
                attrValues.put("NATURAL_KEY_FLAG", naturalKeyFlag);

                String fk_table_name = rs.getString("FK_TABLE_NAME");
                attrValues.put("FK_TABLE_NAME", fk_table_name);

                String fk_column_name = rs.getString("FK_COLUMN_NAME");
                attrValues.put("FK_COLUMN_NAME", fk_column_name);

                String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
                attrValues.put("FOREIGN_KEYF_LAG", foreignKeyFlag);

                String colDataDomain = rs.getString("COL_DATA_DOMAIN");
                attrValues.put("COL_DATA_DOMAIN", colDataDomain);

                String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
                attrValues.put("LOGICAL_COLUMN_NAME", logicalColumnName);

                String sdiFlag = rs.getString("SDI_FLAG");
                attrValues.put("DI_FLAG", sdiFlag);

                String sdiDecription = rs.getString("SDI_DESCRIPTION");
                attrValues.put("SDI_DECRIPTION", sdiDecription);

                String sdiClassification = rs.getString("SDI_CLASS_NAME");
                attrValues.put("SDI_CLASSIFICATION", sdiClassification);

                String sdiClassificationId = rs.getString("SDI_CLASS_ID");
                attrValues.put("SDI_CLASSIFICATION_ID", sdiClassificationId);

                String userDef1 = rs.getString("USER_DEFINATION1");
                attrValues.put("USERDEF1", userDef1);

                String userDef2 = rs.getString("USER_DEFINATION2");
                attrValues.put("USERDEF2", userDef2);

                String userDef3 = rs.getString("USER_DEFINATION3");
                attrValues.put("USERDEF3", userDef3);

                String userDef4 = rs.getString("USER_DEFINATION4");
                attrValues.put("USERDEF4", userDef4);

                String userDef5 = rs.getString("USER_DEFINATION5");
                attrValues.put("USERDEF5", userDef5);

                String usedGapAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
                attrValues.put("USED_IN_GAP_ANALYSIS", usedGapAnalysis);
                
                String userDef6 = rs.getString("USER_DEFINATION6");
                attrValues.put("USERDEF6", userDef6);
                
                String userDef7 = rs.getString("USER_DEFINATION7");
                attrValues.put("USERDEF7", userDef7);
                
                String userDef8 = rs.getString("USER_DEFINATION8");
                attrValues.put("USERDEF8", userDef8);
                
                // JSONObject keeps no insertion order, so putting USERDEF10 before USERDEF9 has no
                // effect on the output.
                String userDef10 = rs.getString("USER_DEFINATION10");
                attrValues.put("USERDEF10", userDef10);
                
                String userDef9 = rs.getString("USER_DEFINATION9");
                attrValues.put("USERDEF9", userDef9);
                
                String fileStartingPosition = rs.getString("FILE_STARTING_POSITION");
                attrValues.put("FILE_STARTING_POSITION", fileStartingPosition);

                String columnClass = rs.getString("COLUMN_CLASS");
                attrValues.put("COLUMN_CLASS", columnClass);

                String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
                attrValues.put("BUSINESS_KEY_FLAG", businessKeyFlag);

                String tableAlias = rs.getString("TABLE_ALIAS");
                attrValues.put("TABLE_ALIAS", tableAlias);

                String columnAlias = rs.getString("COLUMN_ALIAS");
                attrValues.put("COLUMN_ALIAS", columnAlias);

                String dataStewardName = rs.getString("DATA_STEWARD_NAME");
                attrValues.put("DATA_STEWARD_NAME", dataStewardName);

                String physicalColumnName = rs.getString("PHYSICAL_COLUMN_NAME");
                attrValues.put("PHYSICAL_COLUMN_NAME", physicalColumnName);
                
                String sceId = rs.getString("SCE_ID");
                attrValues.put("SCE_ID", sceId);
                String envBusEntityType = rs.getString("ENV_BUS_ENTITY_TYPE");
                attrValues.put("ENV_BUS_ENTITY_TYPE", envBusEntityType);
                String tabBusEntityType = rs.getString("TABLE_BUS_ENTITY_TYPE");
                attrValues.put("TABLE_BUS_ENTITY_TYPE", tabBusEntityType);
                // Looked up once per row with the same sysId. Only the value from the last row
                // survives.
                String systemName = systemHelper.getSystemName(sysId);
                if(systemName==null)
                {
                    // Unlike the other fields, SYSTEM_NAME is always present: a missing name
                    // becomes "" instead of dropping the key.
                    systemName="";
                }
                attrValues.put("SYSTEM_NAME", systemName);
                attributes = attrValues.toString();
            }
        }
        catch (SQLException sqlException) {
            // The message passes through escapeJava before logging, and the exception goes out as
            // the log cause. The DaoException below carries only the text.
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAttributeValuesAsJSONObj " +
                                    sysId + " " + envName + " " + tabName + " " +
                                    attName), sqlException);
            throw new DaoException("Exception Occured during Method getAttributeValuesAsJSONObj sysId: "+sysId+"Env Name: "+ envName+"Table Name:"+tabName+"Attribute Name:"+attName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return attributes;
    }

    /**
     * Returns the system id as a String. The result is "-1" when no row matches and also when the
     * query fails, because the SQLException is logged and swallowed. When several rows match, the
     * last one wins.
     */
    public String getSystemIdByName(String sysName) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        // Sentinel for "not found", returned as "-1" through the concatenation at the end.
        int systemId = -1;
        try {
            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdetlswhrsysname"));

            pstm.setString(1, sysName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                systemId = rs.getInt("SYSTEM_ID");

            }

        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSystemIdByName " +
                                    sysName + e.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return systemId + "";
    }

    
    /**
     * Lists environment name and type for a project. Empty when nothing matches.
     */
    public List getSrcEnvsforProjecIds(String projid) throws DaoException {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;

        List list = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrpidtype"));
            pstm.setInt(1, Integer.parseInt(projid));
            // The type parameter is fixed to the literal "Target".
            pstm.setString(2, "Target");
            rs = pstm.executeQuery();
            while (rs.next()) {

                String envName = rs.getString("ENV_NAME");
                String type = rs.getString("TYPE");
                ProjectSystemsVo projectSystemsVo = new ProjectSystemsVo();
                projectSystemsVo.setEnvName(envName);
                projectSystemsVo.setType(type);
                list.add(projectSystemsVo);
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getSrcEnvsforProjecIds" +
                                    projid, sqlException);
            throw new DaoException("Exception Occured during Method getSrcEnvsforProjecIds " +
                                   projid);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    /**
     * Collects systems for every project in the VO, one query per project, all on a single
     * connection. Results are appended in project order without de-duplication, so a system shared
     * by two projects appears twice. An empty project list gives an empty list.
     */
    public List getAllSystemsForMap(ProjectSystemsVo project) throws DaoException {
        List list = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ProjectDetailsVo projSys = null;
        List projects=new ArrayList();
        String projectid=null;
        try {
            con = ADSConnectionPool.getConnection();
            projects=project.getProject();
            String sltDistSysDetailsQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsyswhrpid");

           for(int i=0;i<projects.size();i++)
           {
               projSys = (ProjectDetailsVo)projects.get(i);
               projectid =projSys.getProjId();
            // The statement is prepared per iteration and released at the end of it. Only the
            // connection is held across the loop.
            pstm = con.prepareStatement(sltDistSysDetailsQuery);
            // A non-numeric project id throws NumberFormatException, which is not caught here.
            pstm.setInt(1, Integer.parseInt(projectid));
            rs = pstm.executeQuery();

            while (rs.next()) {
                String systemName = rs.getString("SYSTEM_NAME");
                int systemId = rs.getInt("SYSTEM_ID");
                EnvironmentsVo systemenv = new EnvironmentsVo();
                systemenv.setSystemId(systemId + "");
                systemenv.setSystemName(systemName);
                list.add(systemenv);
            }
            // Releases the statement and result set but keeps the connection for the next project.
            // After the loop, rs and pstm still point at the last pair, which finally releases
            // again together with the connection.
            ADSConnectionPool.release(rs, pstm);
           }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllSystemsForMap ",
                                    sqlException);
            throw new DaoException("Exception during Method getAllSystemsForMap ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;

    }

    /**
     * Environments of the named system across all projects in the VO.
     */
    public List getSystemswithEnvironmentsForMap(String sysName,
                                                 ProjectSystemsVo project) throws DaoException {
        List allSystemEnvs = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Tracks the previous environment name so that only consecutive repeats are skipped. It is
        // never reset between projects, so a name ending one project's rows and starting the next
        // is added once. Rows A, A, B, A yield A, B, A; non-adjacent repeats stay. Because it
        // starts as "", an empty first name is skipped.
        String temp = "";
        ProjectDetailsVo projSys = null;
        List projects=new ArrayList();
        String projectid=null;
        try {
            con = ADSConnectionPool.getConnection();
            projects=project.getProject();
            String sltSysDetailsQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrsysnamepid");
            for(int i=0;i<projects.size();i++)
            {
                projSys = (ProjectDetailsVo)projects.get(i);
                projectid =projSys.getProjId();
            pstm = con.prepareStatement(sltSysDetailsQuery);
            pstm.setString(1, sysName);
            pstm.setInt(2, Integer.parseInt(projectid));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String envName = rs.getString("ENV_NAME");
                int systemid = rs.getInt("SYSTEM_ID");
                if (!temp.equals(envName)) {
                    EnvironmentsVo env = new EnvironmentsVo();
                    temp = envName;
                    env.setEnvironmentName(envName);
                    env.setSystemId(systemid + "");
                    allSystemEnvs.add(env);
                }
            }
            ADSConnectionPool.release(rs, pstm);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getSystemswithEnvironmentsForMap " +
                                    sysName, sqlException);
            throw new DaoException("Exception Occured during Method getSystemswithEnvironmentsForMap " +
                                   sysName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allSystemEnvs;

    }

    /**
     * Tables of the named environment across all projects in the VO. Consecutive repeated table
     * names collapse the same way as in getSystemswithEnvironmentsForMap, and temp carries over
     * across projects.
     */
    public List getTablesForEnvironmentForMap(String envName,
                                              ProjectSystemsVo project) throws DaoException {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ArrayList tableList = new ArrayList();
        String temp = "";
        ProjectDetailsVo projSys = null;
        List projects=new ArrayList();
        String projectid=null;
        try {
            projects=project.getProject();
            con = ADSConnectionPool.getConnection();
            String sysDetailsQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrenamepid");
            for(int i=0;i<projects.size();i++)
            {
                projSys = (ProjectDetailsVo)projects.get(i);
                projectid =projSys.getProjId();
            pstm = con.prepareStatement(sysDetailsQuery);
            pstm.setString(1, envName);
            pstm.setInt(2, Integer.parseInt(projectid));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String tableName = rs.getString("TABLE_NAME");
                int systemId = rs.getInt("SYSTEM_ID");
                if (!temp.equals(tableName)) {
                    TablesVo table = new TablesVo();
                    temp = tableName;
                    table.setTableName(tableName);
                    table.setSystemId(systemId + "");
                    tableList.add(table);
                }
            }
            ADSConnectionPool.release(rs, pstm);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTablesForEnvironmentForMap " +
                                    envName, sqlException);
            throw new DaoException("Exception Occured during Method getTablesForEnvironmentForMap " +
                                   envName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tableList;
    }

    /**
     * Two phases on one connection: first the distinct systems of the project, then one query per
     * system to fill its environment list. This costs one extra round trip per system.
     */
    public List getAllSystemsForProject(String projectId) throws DaoException {
        List list = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntprojsyswhrpid"));
            pstm.setInt(1, Integer.parseInt(projectId));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String systemName = rs.getString("SYSTEM_NAME");
                int systemId = rs.getInt("SYSTEM_ID");
                EnvironmentsVo systemenv = new EnvironmentsVo();
                systemenv.setSystemId(systemId + "");
                systemenv.setSystemName(systemName);
                list.add(systemenv);
            }
            // The first result set must be released before pstm and rs are reassigned in the loop,
            // or it would no longer be reachable to close.
            ADSConnectionPool.release(rs, pstm);

            String sltSysEnvQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvwhrsid");
            for (int i = 0; i < list.size(); i++) {
                EnvironmentsVo systemenv = (EnvironmentsVo)list.get(i);
                pstm = con.prepareStatement(sltSysEnvQuery);
                // The id was stored as a String in the first phase and is parsed back to int here.
                pstm.setInt(1, Integer.parseInt(systemenv.getSystemId()));
                rs = pstm.executeQuery();
                List envList = new ArrayList();
                while (rs.next()) {
                    // Each value from this column is kept as a String in the environment list.
                    String systemEnc = rs.getString("COUNT_SYSTEM_ENVIRONMENT_NAME");
                    envList.add(systemEnc);
                }
                ADSConnectionPool.release(rs, pstm);
                systemenv.setEnvironment(envList);
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllSystemsForProject " +
                                    projectId, sqlException);
            throw new DaoException("Exception Occured during Method getAllSystemsForProject " +
                                   projectId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;

    }

    /**
     * Tables of one system environment, each given its column names by a second query per table.
     */
    public List getTablesForEnvironmentNew(String envName, String sysId,
                                           String sysName) throws DaoException {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ArrayList tableList = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsidsename"));
            pstm.setInt(1, Integer.parseInt(sysId));
            pstm.setString(2, envName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                TablesVo table = new TablesVo();
                table.setEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                table.setDataBaseType(rs.getString("DATABASE_TYPE"));
                table.setTableName(rs.getString("TABLE_NAME"));
                table.setType(rs.getString("TYPE"));
                tableList.add(table);
            }
            ADSConnectionPool.release(rs, pstm);
            String sltSysTabColQury = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrtname");
            for (int i = 0; i < tableList.size(); i++) {
                TablesVo table = (TablesVo)tableList.get(i);
                String tabName = table.getTableName();
                pstm = con.prepareStatement(sltSysTabColQury);
                // A fetch-size hint for the column query. It does not limit how many rows are
                // returned.
                pstm.setFetchSize(1000);
                // The column lookup binds only the table name, not the system or environment.
                pstm.setString(1, tabName);
                rs = pstm.executeQuery();
                List colNames = new ArrayList();
                while (rs.next()) {
                    String colName = rs.getString("COLUMN_NAME");
                    colNames.add(colName);
                    
                }
                ADSConnectionPool.release(rs, pstm);
                table.setColumnList(colNames);
            }
        }
        catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTablesForEnvironmentNew " +
                                    envName, sqlException);
            throw new DaoException("Exception Occured during Method getTablesForEnvironmentNew " +
                                   envName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tableList;
    }

    /**
     * Table, system and environment names for a project's systems of type "Source".
     */
    public List getSourceTablesForTree(String projId) throws DaoException {
        List list = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String tabName = null;
        String type = "Source";
        try {
            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsystemspidtype"));
            pstm.setInt(1, Integer.parseInt(projId));
            pstm.setString(2, type);
            rs = pstm.executeQuery();
            while (rs.next()) {
                tabName = rs.getString("TABLE_NAME");
                String systemName = rs.getString("SYSTEM_NAME");
                String envName1 = rs.getString("ENV_NAME");

                ProjectSystemsVo projSystems = new ProjectSystemsVo();
                projSystems.setTabName(tabName);
                projSystems.setSysName(systemName);
                projSystems.setEnvName(envName1);
                list.add(projSystems);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getSourceTablesForTree " +
                                    projId, sqlException);
            throw new DaoException("Exception Occured during Method getSourceTablesForTree" +
                                   projId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;

    }
}
