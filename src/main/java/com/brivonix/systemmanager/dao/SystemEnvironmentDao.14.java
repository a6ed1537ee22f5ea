package com.brivonix.systemmanager.dao;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Each method borrows a pooled connection and hands it back, with its statement and result set, in
 * finally, so nothing is held between calls.
 */
public class SystemEnvironmentDao {

    // Initialize the logger
    private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
    /**
     * This is read by every method that checks the master permission or binds the user id. It must
     * hold a user before those methods run, or getUserId throws a NullPointerException.
     */
    private UserDetails userDetails;

    /**
     * Returns null when no audit row matches. Only the first matching row is read.
     */
    public TableColumnVo getTableDetails(String systemId, String envName, String tableName) throws DaoException {

        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        TableColumnVo columnVo = null;
        try {
            con = ADSConnectionPool.getConnection();
            // The query key is looked up verbatim, so its spelling must match the stored key
            // exactly.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tableaduitinfo"));
            pstm.setFetchSize(1000);
            pstm.setString(1, systemId);
            pstm.setString(2, envName);
            pstm.setString(3, tableName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                columnVo = new TableColumnVo();
                columnVo.setCreatedBy(rs.getString("CREATED_BY"));
                columnVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
                columnVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                columnVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableDetails ", sqlException);
            // Only the message travels with DaoException. The SQLException detail exists only in
            // the log line above.
            throw new DaoException("Exception Occured during Method getTableDetails ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return columnVo;
    }

    /**
     * Returns an empty map when no row matches. Otherwise "As Source" then "As Target" in
     * insertion order, taken from the first row only.
     */
    public LinkedHashMap getTableDirectSummary(String systemName, String envName, String tableName) throws DaoException {

        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        LinkedHashMap lhm = new LinkedHashMap();
        boolean isMaster = false;
        try {
            // The master permission reaches the query as 1 or 0 next to the user id. This reads
            // userDetails, so it must be set before the call.
            isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.directimpactsummarry"));
            pstm.setFetchSize(1000);
            // Positions 1-5 and 6-10 bind the same group twice: flag, user, system, env, table.
            // Both halves must keep the order of the query text.
            pstm.setInt(1, isMaster ? 1 : 0);
            pstm.setString(2, userDetails.getUserId());
            pstm.setString(3, systemName);
            pstm.setString(4, envName);
            pstm.setString(5, tableName);
            pstm.setInt(6, isMaster ? 1 : 0);
            pstm.setString(7, userDetails.getUserId());
            pstm.setString(8, systemName);
            pstm.setString(9, envName);
            pstm.setString(10, tableName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                lhm.put("As Source", rs.getString("assource"));
                lhm.put("As Target", rs.getString("astarget"));
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableDirectSummary ", sqlException);
            throw new DaoException("Exception Occured during Method getTableDirectSummary ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return lhm;
    }

    /**
     * No permission check is made here. mapids goes in as one string parameter, and positions 1-4
     * and 5-8 repeat system, env, table, mapids.
     */
    public LinkedHashMap getTableDirectSummaryMM(String systemName,
            String envName, String tableName, String mapids)
            throws DaoException {

        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        LinkedHashMap lhm = new LinkedHashMap();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.directimpactsummarryc"));
            pstm.setFetchSize(1000);
            pstm.setString(1, systemName);
            pstm.setString(2, envName);
            pstm.setString(3, tableName);
            pstm.setString(4, mapids);
            pstm.setString(5, systemName);
            pstm.setString(6, envName);
            pstm.setString(7, tableName);
            pstm.setString(8, mapids);
            rs = pstm.executeQuery();
            if (rs.next()) {
                // Columns are read by position, so the query must return the source count first
                // and the target count second.
                lhm.put("As Source", rs.getString(1));
                lhm.put("As Target", rs.getString(2));
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableDirectSummaryMM ", sqlException);
            throw new DaoException("Exception Occured during Method getTableDirectSummaryMM ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return lhm;
    }
    // get the indirect impact summary

    public LinkedHashMap getindirectimpactsummary(String systemName, String envName,
            String tableName, String columnName, String projIds, String mapids) throws DaoException {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        LinkedHashMap lhm = new LinkedHashMap();
        boolean isMaster = false;
        con = ADSConnectionPool.getConnection();
        isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
        try {
            // pos counts the markers bound so far. The unfiltered branch binds 12 and the filtered
            // branch 9, each in the order of its query text, so adding a bind shifts every later
            // position.
            int pos = 0;
            // Null, empty or "undefined" in any letter case selects the unfiltered query.
            // Otherwise the filtered query runs with mapids, and projIds itself is never bound.
            if (StringUtils.isEmpty(projIds) || projIds == null || projIds.equalsIgnoreCase("undefined")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.indirectimpactsummary"));
                pos++;
                // The table name is wrapped for a LIKE substring match. "ORDERS" becomes
                // "%ORDERS%", which also matches "ORDERS_HIST", and a % or _ inside the name acts
                // as a wildcard too.
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setInt(pos, isMaster ? 1 : 0);
                pos++;
                pstm.setString(pos, userDetails.getUserId());
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setInt(pos, isMaster ? 1 : 0);
                pos++;
                pstm.setString(pos, userDetails.getUserId());
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setInt(pos, isMaster ? 1 : 0);
                pos++;
                pstm.setString(pos, userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.indirectimpactsummaryc"));
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, mapids);
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, mapids);
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, mapids);
            }
            // Setting this after the binds is fine, as it only has to come before executeQuery.
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();
            // Only the first row is read. With no row the map stays empty rather than holding
            // zeros.
            if (rs.next()) {
                lhm.put("In Business Rule", rs.getString("busniessrule"));
                lhm.put("In Source Extract SQL", rs.getString("sql"));
                lhm.put("In Lookups", rs.getString("lookupon"));
            }
        } catch (Exception sqlException) {
            sqlException.printStackTrace();
            // The same three keys are filled as on success, so callers reading them by name always
            // find a value.
            lhm.put("In Business Rule", "0");
            lhm.put("In Source Extract SQL", "0");
            lhm.put("In Lookups", "0");
            return lhm;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return lhm;
    }

    /**
     * Lists mappings from the forward-lineage query for one table. projIds selects the
     * project-filtered variant unless it is empty or "undefined".
     */
    public List getTableUpstreamgridforMap(String systemName, String envName, String tableName, String projIds) throws DaoException {
        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        ArrayList upstreamlist = new ArrayList();
        MappingSpecificationVo mappingVo = null;
        boolean isMaster = false;
            try {
                isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
                con = ADSConnectionPool.getConnection();
                int pos = 0;
                // StringUtils.isEmpty is true for null, so null, empty and "undefined" in any case
                // all use the permission-filtered query.
                if (!StringUtils.isEmpty(projIds) && !projIds.equalsIgnoreCase("undefined")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tableforwarddatalineagebyprojids"));
                    pos++;
                    pstm.setString(pos, projIds);
                    // the Oracle query takes these parameters a second time
                    if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                        pos++;
                        pstm.setString(pos, projIds);
                    }
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tableforwarddatalineage"));
                    pos++;
                    pstm.setInt(pos, isMaster ? 1 : 0);
                    pos++;
                    pstm.setString(pos, userDetails.getUserId());
                    // the Oracle query takes these parameters a second time
                    if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                        pos++;
                        pstm.setInt(pos, isMaster ? 1 : 0);
                        pos++;
                        pstm.setString(pos, userDetails.getUserId());
                    }
                }
                pstm.setFetchSize(1000);
                // pos counts the markers already bound, so system, environment and table follow
                // whatever the branch used. Non-Oracle with projIds gives projIds 1, system 2, env
                // 3, table 4. Oracle without projIds gives flag 1, user 2, flag 3, user 4, system
                // 5, env 6, table 7.
                pos++;
                pstm.setString(pos, systemName);
                pos++;
                pstm.setString(pos, envName);
                pos++;
                pstm.setString(pos, tableName);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    // A new object per row, since each one is added to the list as it stands.
                    mappingVo = new MappingSpecificationVo();
                    mappingVo.setProjName(rs.getString("PROJ_NAME"));
                    mappingVo.setMapName(rs.getString("MAP_NAME"));
                    mappingVo.setTargetTable(rs.getString("TGT_TAB_NAME"));
                    mappingVo.setTgtEnvName(rs.getString("TGT_SYS_ENV_NAME"));
                    mappingVo.setTgtSystemName(rs.getString("TGT_SYS_NAME"));
                    mappingVo.setSourceTable(rs.getString("SRC_TAB_NAME"));
                    mappingVo.setSrcEnvName(rs.getString("SRC_SYS_ENV_NAME"));
                    mappingVo.setSrcSystemName(rs.getString("SRC_SYS_NAME"));
                    // Rows where any of the six name columns is an empty string are dropped. Null
                    // values still pass, because "".equals(null) is false, so a row with a null
                    // source name is kept.
                    if (!"".equals(rs.getString("SRC_SYS_NAME")) && !"".equals(rs.getString("SRC_SYS_ENV_NAME"))
                            && !"".equals(rs.getString("SRC_TAB_NAME")) && !"".equals(rs.getString("TGT_SYS_NAME"))
                            && !"".equals(rs.getString("TGT_SYS_ENV_NAME")) && !"".equals(rs.getString("TGT_TAB_NAME"))) {
                        upstreamlist.add(mappingVo);
                    }
                }
            } catch (SQLException sqlException) {
                logger.error("Exception Occured during getTableUpstreamgridforMap", sqlException);
                throw new DaoException("Exception Occured during getTableUpstreamgridforMap");
            } finally {
                ADSConnectionPool.release(rs, pstm, con);
            }
        
        return upstreamlist;
    }

 

    /**
     * This uses the same parameter layout and row filter as getTableUpstreamgridforMap, on the
     * reverse-lineage query.
     */
    public List getTableDownstreamgridforMap(String systemName, String envName, String tableName, String projIds) throws DaoException {
        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        ArrayList dounstreamlist = new ArrayList();
        MappingSpecificationVo mappingVo = null;
        boolean isMaster = false;
        try {
            isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            if (!StringUtils.isEmpty(projIds) && !projIds.equalsIgnoreCase("undefined")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablereversedatalineagebyprojids"));
                pos++;
                pstm.setString(pos, projIds);
            // the Oracle query takes these parameters a second time
                if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                    pos++;
                    pstm.setString(pos, projIds);
                }
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablereversedatalineage"));
                pos++;
                pstm.setInt(pos, isMaster ? 1 : 0);
                pos++;
                pstm.setString(pos, userDetails.getUserId());
            // the Oracle query takes these parameters a second time
                if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                    pos++;
                    pstm.setInt(pos, isMaster ? 1 : 0);
                    pos++;
                    pstm.setString(pos, userDetails.getUserId());
                }
            }

            pstm.setFetchSize(1000);
            // As in getTableUpstreamgridforMap, these three take the positions after the branch's
            // parameters, from 2 up to 5 depending on branch and database type.
            pos++;
            pstm.setString(pos, systemName);
            pos++;
            pstm.setString(pos, envName);
            pos++;
            pstm.setString(pos, tableName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                mappingVo = new MappingSpecificationVo();
                mappingVo.setProjName(rs.getString("PROJ_NAME"));
                mappingVo.setMapName(rs.getString("MAP_NAME"));
                mappingVo.setTargetTable(rs.getString("TGT_TAB_NAME"));
                mappingVo.setTgtEnvName(rs.getString("TGT_SYS_ENV_NAME"));
                mappingVo.setTgtSystemName(rs.getString("TGT_SYS_NAME"));
                mappingVo.setSourceTable(rs.getString("SRC_TAB_NAME"));
                mappingVo.setSrcEnvName(rs.getString("SRC_SYS_ENV_NAME"));
                mappingVo.setSrcSystemName(rs.getString("SRC_SYS_NAME"));
                if (!"".equals(rs.getString("SRC_SYS_NAME")) && !"".equals(rs.getString("SRC_SYS_ENV_NAME"))
                        && !"".equals(rs.getString("SRC_TAB_NAME")) && !"".equals(rs.getString("TGT_SYS_NAME"))
                        && !"".equals(rs.getString("TGT_SYS_ENV_NAME")) && !"".equals(rs.getString("TGT_TAB_NAME"))) {
                    dounstreamlist.add(mappingVo);
                }
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getTableDownstreamgridforMap", sqlException);
            throw new DaoException("Exception Occured during getTableDownstreamgridforMap");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return dounstreamlist;
    }

 

    /**
     * Parameters are set by absolute index after the branch, which JDBC allows before execution.
     * Positions 1-2 take the table pattern, then either 3-4 take flag and user or 3 takes mapids.
     * systemName and envName are not bound.
     */
    public List getTableBusniesrulegrid(String systemName, String envName, String tableName, String mapids) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        MappingSpecificationVo mappingVo = null;
        boolean isMaster = false;
        try {
            isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isEmpty(mapids) || mapids.equalsIgnoreCase("undefined")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablebusniesrulegrid"));
                pstm.setInt(3, isMaster ? 1 : 0);
                pstm.setString(4, userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablebusniesrulegridformm"));
                pstm.setString(3, mapids);
            }
            // The LIKE pattern goes on both markers, so the table name is matched as source and as
            // target, including partial names.
            pstm.setString(1, "%" + tableName + "%");
            pstm.setString(2, "%" + tableName + "%");
            rs = pstm.executeQuery();
            while (rs.next()) {
                mappingVo = new MappingSpecificationVo();
                mappingVo.setProjName(rs.getString("PROJ_NAME"));
                mappingVo.setMapName(rs.getString("MAP_NAME"));
                mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
                mappingVo.setExtnBusRuleTrans(rs.getString("EXTENDED_BUS_RULE"));
                mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
                mappingVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
                mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
                mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
                mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
                mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
                list.add(mappingVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableBusniesrulegrid ", sqlException);
            throw new DaoException("Exception Occured during Method getTableBusniesrulegrid ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }

    /**
     * Positions 1-3 take the table pattern, then either 4-5 take flag and user or 4 takes mapids.
     * systemName and envName are not bound.
     */
    public List getTableLookupgrid(String systemName, String envName, String tableName, String mapids) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        MappingSpecificationVo mappingVo = null;
        boolean isMaster = false;
        try {
            isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isEmpty(mapids) || mapids.equalsIgnoreCase("undefined")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablelookupgrid"));
                pstm.setInt(4, isMaster ? 1 : 0);
                pstm.setString(5, userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablelookupgridformm"));
                pstm.setString(4, mapids);
            }
            pstm.setString(1, "%" + tableName + "%");
            pstm.setString(2, "%" + tableName + "%");
            pstm.setString(3, "%" + tableName + "%");

            rs = pstm.executeQuery();
            while (rs.next()) {
                mappingVo = new MappingSpecificationVo();
                mappingVo.setProjName(rs.getString("PROJ_NAME"));
                mappingVo.setMapName(rs.getString("MAP_NAME"));
                mappingVo.setLookUpColumn(rs.getString("LOOKUP_ON"));
                mappingVo.setLookUp(rs.getString("LOOKUP_COLUMN"));
                mappingVo.setTrnsfLookupCondition(rs.getString("TRNSF_LOOKUP_CONDITION"));
                mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
                mappingVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
                mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
                mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
                mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
                mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
                list.add(mappingVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableLookupgrid ", sqlException);
            throw new DaoException("Exception Occured during Method getTableLookupgrid ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }

    /**
     * Position 1 takes the table pattern, then either 2-3 take flag and user or 2 takes mapids.
     * Rows become MappingVo with project, map name and extract query.
     */
    public List getTableSqlExtarctgrid(String systemName, String envName, String tableName, String mapids) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        MappingVo mappingVo = null;
        boolean isMaster = false;
        try {
            isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isEmpty(mapids) || mapids.equalsIgnoreCase("undefined")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablesqlextractgrid"));
                pstm.setInt(2, isMaster ? 1 : 0);
                pstm.setString(3, userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablesqlextractgridformm"));
                pstm.setString(2, mapids);
            }
            pstm.setString(1, "%" + tableName + "%");
            rs = pstm.executeQuery();
            while (rs.next()) {
                mappingVo = new MappingVo();
                mappingVo.setProjName(rs.getString("PROJ_NAME"));
                mappingVo.setMappingName(rs.getString("MAP_NAME"));
                mappingVo.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
                list.add(mappingVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableSqlExtarctgrid ", sqlException);
            throw new DaoException("Exception Occured during Method getTableSqlExtarctgrid ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
}
