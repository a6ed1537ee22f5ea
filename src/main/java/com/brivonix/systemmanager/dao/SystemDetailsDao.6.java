package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.hive.jdbc.HiveDriver;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemDetailsDao
{
    private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
    private boolean isOracle = false;

    private UserDetails userDetails =null;

    /**
     * This method test the connection
     * for testing the custom dedicated saved configuration for beeline
     */
    public String testConnection(String authenticationType, HashMap<String, Object> configDetails) {
        String message = "";
        Session session = null;
        ChannelExec channel = null;
        try {

            Enumeration<Driver> drivers = DriverManager.getDrivers();
            while (drivers.hasMoreElements()) {
                Driver driver = drivers.nextElement();
                if (driver.getClass().getName().equalsIgnoreCase("org.apache.hive.jdbc.HiveDriver")
                        || driver.getClass().getName().equalsIgnoreCase("org.apache.hadoop.hive.jdbc.HiveDriver")) {
                    DriverManager.deregisterDriver(driver);
                }
            }

        } catch (Exception e) {
            logger.error( "Exception Occured in testConnection method", e);
        }
        try {

            long sTime=System.currentTimeMillis();
            JSch jsch = new JSch();
            session = jsch.getSession(configDetails.get("userName").toString(), configDetails.get("ipAddress").toString(), Integer.parseInt(configDetails.get("sshPort").toString()));
            session.setPassword(configDetails.get("password").toString());
            Properties config = new Properties();
            config.put("StrictHostKeyChecking", "no");
            session.setConfig(config);

            session.connect();
            long eTime=System.currentTimeMillis();
            System.out.println("SystemDetails=> testConnection(...)=> opening session: "+((eTime-sTime)/1000)+" secs");

            System.out.println("Session Status --> "+session.isConnected());

            if(session.isConnected()){
                sTime=System.currentTimeMillis();
                channel = (ChannelExec) session.openChannel("exec");

                eTime=System.currentTimeMillis();
                System.out.println("BeeLineUtil=> opening Channel Test Connection: "+((eTime-sTime)/1000)+" secs");

                String kerberosPrincipal=((configDetails.get("kerberosPrincipal")!=null && !"".equals(configDetails.get("kerberosPrincipal").toString().trim()))?";principal="+configDetails.get("kerberosPrincipal").toString().trim():"");
                String colBeelineCommand = "beeline -u '"+configDetails.get("url").toString()+kerberosPrincipal+"' --silent=true " + " -e "+'"'+"show databases ;"+'"';
                channel.setCommand(colBeelineCommand);


                sTime=System.currentTimeMillis();
                channel.connect();
                eTime=System.currentTimeMillis();
                System.out.println("BeeLineUtil=> Connecting Channel Test Connection: "+((eTime-sTime)/1000)+" secs");

                if(channel.isConnected()){
                    message= LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.consuccess")+"`true";
                }else{
                    message= LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")+" - Reason: Unknown, got a no channel";
                }
            }



        }catch(Exception e){

            message = LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")+" - Reason: Unknown, "+e.getMessage();
            e.printStackTrace();

        } finally {

            if(message.equals("")){
                message	= LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")+" - Reason: Unknown, got a no session";

            }

            try {
                if(channel!=null) {
                    channel.disconnect();
                }
            }
            catch(Exception ex ) {
                ex.printStackTrace();
            }
            try {
                if(session!=null) {
                    session.disconnect();
                }
            }
            catch(Exception ex ) {
                ex.printStackTrace();
            }
        }


        return message;


    }

    public String testConnection(String driverName, String url, String userName, String password)
    {
        return testConnection(driverName, url, userName, password, false);

    }


    public String testConnection(String driverName, String url, String userName, String password, boolean isRsaKeyPair)
    {
        String message = "";


        Connection con = null;
        try
        {

            if(driverName.equalsIgnoreCase("org.apache.hive.jdbc.HiveDriver")) {
                DriverManager.registerDriver(new HiveDriver());
            }
            else if(driverName.equalsIgnoreCase("org.apache.hadoop.hive.jdbc.HiveDriver")) {
                DriverManager.registerDriver(new org.apache.hadoop.hive.jdbc.HiveDriver());
            }
            else {
                Class.forName(driverName);
            }

            try {
                if(userName!=null) {
                    if(isRsaKeyPair) {
                        con = ADSConnectionPool.getQuickConnectionWithRSA(url, userName, password);
                    } else {
                        con = ADSConnectionPool.getQuickConnection(url, userName, password);
                    }

                } else {
                    con = ADSConnectionPool.getQuickConnection(url);
                }
                if (con != null) {
                    message=LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.alert.consuccess")+"`true";
                }else {
                    message = LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.alert.connfail")+" - Reason: Unknown, got a null connection";
                }
            }catch(InstantiationException | IllegalAccessException | ClassNotFoundException | SQLException ex) {
                ex.printStackTrace();
                message =LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.alert.connfail")+" - Reason: "+ex.getMessage();
                if ((message.length() > 255) && (message.contains("Connection Failed - Reason: [Teradata JDBC Driver]")))
                {
                    message = message.substring(0, 255);
                }
            } catch (NoClassDefFoundError e) {
                message = "Driver Class Not Found - Reason: " + e.getMessage();
                logger.error( "Error Occured in testConnection method", e);
                try {


                    Enumeration<Driver> drivers = DriverManager.getDrivers();
                    while (drivers.hasMoreElements()) {
                        Driver driver = drivers.nextElement();
                        if (driver.getClass().getName().equalsIgnoreCase("org.apache.hive.jdbc.HiveDriver")
                                || driver.getClass().getName().equalsIgnoreCase("org.apache.hadoop.hive.jdbc.HiveDriver")) {
                            DriverManager.deregisterDriver(driver);
                        }
                    }
                } catch (SQLException ex) {
                    logger.error("Exception Occured in testConnection method", ex);
                }

            }


        }
        catch (ClassNotFoundException e)
        {
            message =  LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.alert.driver")+" - Reason: "+ e.getMessage();
            e.printStackTrace();
        }
        catch (SQLException e)
        {
            logger.error( "Exception Occured in testConnection method", e);

        }
        finally
        {
            if (con != null)
            {
                try
                {
                    con.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }

        return message;
    }

    public List<SystemDetailsVO> retrieveMetadataSummary() throws DaoException
    {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<SystemDetailsVO> list = new ArrayList<SystemDetailsVO>();
        SystemDetailsVO systemDetailsVO =null;


        try
        {
            con = ADSConnectionPool.getConnection();

            if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master",userDetails)) {
                int i =0;
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.selectvalidmetadatasummary"));
                pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, userDetails.getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.selectmetadatasummary"));

            }
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();
            while (rs.next())
            {
                systemDetailsVO =new SystemDetailsVO();
                systemDetailsVO.setSystemId(rs.getString("SYSTEM_ID"));
                systemDetailsVO.setSystemName(rs.getString("SYSTEM_NAME"));
                systemDetailsVO.setSystemDescr(rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT"));
                systemDetailsVO.setNoOfEnvironments(rs.getInt("No_of_environments"));
                systemDetailsVO.setCreatedBy(rs.getString("CREATED_BY"));
                systemDetailsVO.setCreatedDatetime(rs.getString("CREATED_DATETIME"));
                list.add(systemDetailsVO);
            }
        }
        catch (SQLException sqlException)
        {
            logger.error( "Exception Occured during Method retrieveMetadataSummary ",sqlException);
            throw new DaoException("Exception Occured during Method retrieveMetadataSummary ");
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }


        return list;
    }

    public void updateMetadataEnvironment(SystemEnvironmentForm sysEnvForm) throws DaoException
    {
        Connection con = null;
        PreparedStatement pstm = null;

        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.updatemetadataoptions"));
            pstm.setString(1,sysEnvForm.getDBMSInstanceSchema());
            pstm.setString(2,"1".equalsIgnoreCase(sysEnvForm.getTableDisplayFlag())?"Y":"N");
            pstm.setString(3,"1".equalsIgnoreCase(sysEnvForm.getViewDisplayFlag())?"Y":"N");
            pstm.setString(4,"1".equalsIgnoreCase(sysEnvForm.getSynonymDisplayFlag())?"Y":"N");
            pstm.setString(5,"1".equalsIgnoreCase(sysEnvForm.getComponentDisplayFlag())?"Y":"N");
            pstm.setString(6, sysEnvForm.getScanOptions());
            pstm.setString(7,sysEnvForm.getSystemId());
            pstm.setString(8,sysEnvForm.getSysEnvironmentName());
            pstm.executeUpdate();

        }
        catch (SQLException sqlException)
        {
            logger.error( "Exception Occured in encryptEnvPasswords method", sqlException);
            throw new DaoException("Exception Occured in encryptEnvPasswords method");
        }
        finally {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    public JSONArray getMetadataTreeNodes(String nodeId, String type, String loggedUser, String envType, String databaseType)
    {
        String[] nodes = nodeId.split(":");
        String systemId = null;
        String systemName = null;
        String environmentName = null;
        String tableName = null;
        String tableId = null;
        JSONArray retListNodes = new JSONArray();
        Connection con = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        String attforTable = null;
        StringBuffer orderFrmDB = new StringBuffer();
        JSONObject rows = null;
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

        if (nodes.length < 3)
        {
            return null;
        }
        systemId = nodes[0];
        systemName = nodes[1];
        environmentName = nodes[2];


        if (nodes.length == 4)
        {
            tableName = nodes[3];
        }
        else if (nodes.length > 4)
        {
            tableName = nodes[(nodes.length - 2)];
            tableId = nodes[(nodes.length - 1)];
        }

        try
        {
            String query = "";
            con = ADSConnectionPool.getConnection();

            orderFrmDB.append(databaseUtilDAO.getUserPreference(loggedUser, "DEFAULT_METADATA_COLUMN_ORDERING"));


            if ((orderFrmDB == null) || ("".equalsIgnoreCase(orderFrmDB.toString()))) {
                orderFrmDB.append(" ORDER BY insert_order ASC");
            }
            // quoted values have their single quotes doubled so they stay inside the SQL literal
            if (type.equals("ENVIRONMENT"))
            {


                query = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.envsforsystemelse");
                query = StringUtils.replaceOnce(query, "?", (isOracle ? "'" : "N'") + StringUtils.replace(environmentName, "'", "''") + "'");
                query = StringUtils.replaceOnce(query, "?", toQuotedLiteral(systemId));

            }
            else if (((type.equals("TABLE"))
                    || (type.equals("ENTITY"))
                    || (type.equals("SYNONYM"))
                    || (type.equals("VIEW")))&& ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(databaseType)) {

                if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE) {
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmdtablecolumns").replaceAll("%ORDERBYSTR%", orderFrmDB.toString());
                } else {
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmdtablecolumns").replaceAll("%ORDERBYSTR%", orderFrmDB.toString());
                }

                query = StringUtils.replaceOnce(query, "?", toQuotedLiteral(tableId));

                query = StringUtils.replaceOnce(query, "?", toQuotedLiteral(systemId));
                query = (isOracle ? StringUtils.replaceOnce(query, "?", "'" + StringUtils.replace(environmentName, "'", "''") + "'") : StringUtils.replaceOnce(query, "?", "N'" + StringUtils.replace(environmentName, "'", "''") + "'"));
                query = (isOracle ? StringUtils.replaceOnce(query, "?", "'" + StringUtils.replace(tableName, "'", "''") + "'") : StringUtils.replaceOnce(query, "?", "N'" + StringUtils.replace(tableName, "'", "''") + "'"));
                query = StringUtils.replaceOnce(query, "?", toQuotedLiteral(tableId));

            }
            else
            {
                query=QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatatreenodes").replaceAll("%ORDERBYSTR%", orderFrmDB.toString());

                query = StringUtils.replaceOnce(query, "?", toQuotedLiteral(systemId));

                query = (isOracle ? StringUtils.replaceOnce(query, "?", "'" + StringUtils.replace(environmentName, "'", "''") + "'") : StringUtils.replaceOnce(query, "?", "N'" + StringUtils.replace(environmentName, "'", "''") + "'"));
                query = (isOracle ? StringUtils.replaceOnce(query, "?", "'" + StringUtils.replace(tableName, "'", "''") + "'") : StringUtils.replaceOnce(query, "?", "N'" + StringUtils.replace(tableName, "'", "''") + "'"));


            }

            HashMap<String,Object> results =ApplicationUtil.executeQuery(con, query);
            rs =(ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");

            retListNodes.put(nodeId);
            while (rs.next())
            {
                rows = new JSONObject();
                try
                {

                    rows.put("ENTITY", rs.getString("TABLE_NAME"));

                    rows.put("TYPE", rs.getString("TYPE"));
                    rows.put("DECLARATION_PATH", rs.getString("DECLARATION_PATH"));
                    if (type.equals("ENVIRONMENT"))
                    {
                        rows.put("STM_ID", rs.getString("STM_ID"));
                        String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE")==null?"":rs.getString("BUSINESS_ENTITY_TYPE");
                        rows.put("BUSINESS_ENTITY_TYPE", businessEntityType);
                        rows.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
                    }
                    else if (((type.equals("TABLE"))
                            || (type.equals("ENTITY"))
                            || (type.equals("SYNONYM"))
                            || (type.equals("VIEW")))&& ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(databaseType)) {
                        rows.put("STM_ID", rs.getString("STM_ID"));
                        rows.put("TABLE_TYPE", rs.getString("TABLE_TYPE"));
                        rows.put("STCM_ID", rs.getString("STCM_ID"));
                        rows.put("TYPE", rs.getString("ENTITY_TYPE"));
                        rows.put("ENTITY_TYPE", rs.getString("ENTITY_TYPE"));
                        rows.put("PHYSICAL_NAME",rs.getString("PHYSICAL_COLUMN_NAME"));

                        String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE")==null?"":rs.getString("BUSINESS_ENTITY_TYPE");
                        rows.put("BUSINESS_ENTITY_TYPE", businessEntityType);
                        rows.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
                    }
                    else
                    {
                        rows.put("STCM_ID", rs.getString("STCM_ID"));


                    }
                    retListNodes.put(rows.toString());
                }
                catch (JSONException ex)
                {
                    logger.error(ex);
                }
            }

        }
        catch (Exception e)
        {
            logger.error("Exception Occured in getMetadataTreeNodes method,for nodeId: " + nodeId, e);





        }
        finally
        {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return retListNodes;
    }

    private String toQuotedLiteral(String value)
    {
        if (value == null)
        {
            return null;
        }
        return (isOracle ? "'" : "N'") + StringUtils.replace(value, "'", "''") + "'";
    }


}
