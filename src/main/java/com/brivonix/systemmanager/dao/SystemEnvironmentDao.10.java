package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.TriggerUtil;
import com.ads.mm.db.dao.DBTable;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.MD5Util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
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
 * Data access for system-manager tables, columns and environment listings. Every method takes a
 * pooled connection and releases it with its statement and result set in a finally block.
 */
public class SystemEnvironmentDao {

    public RequestStatus addSMTable(TablesVo table) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int result = 0, tableId = 0;
        RequestStatus requestStatus = new RequestStatus();
        try {
            SDIHelper sdiHelper = new SDIHelper(this.userDetails);
            List<SDIAssociation> sdiAssociationList = sdiHelper.getSDIListByJSONString(table.getSensitiveDataIndicatorList());
            // The declared path is the table name after a slash, for example "ORDERS" gives
            // "/ORDERS". The path and its MD5Util hash are stored side by side.
            String suggesteddeclaredPath = "/" + table.getTableName();
            con = ADSConnectionPool.getConnection();
            int i = 0;
            // Parameters are bound by position with a running index, so their order must match the
            // placeholders of the addsmtable query exactly. Adding or removing one shifts every
            // later binding. STM_ID is requested back as the generated key.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.addsmtable"), new String[]{"STM_ID"});
            pstm.setString(++i, table.getSystemId());
            pstm.setString(++i, table.getTableName());
            pstm.setString(++i, table.getEnvName());
            pstm.setString(++i, table.getTableDefinition());
            pstm.setTimestamp(++i, timeStamp);
            pstm.setString(++i, table.getCreatedBy());
            pstm.setTimestamp(++i, timeStamp);
            pstm.setString(++i, table.getCreatedBy());
            pstm.setString(++i, table.getNumberRows());
            pstm.setString(++i, table.getType());
            pstm.setString(++i, table.getLogicalTableName());
            pstm.setInt(++i, 1);
            pstm.setString(++i, table.getActualTableName());
            pstm.setString(++i, "");
            pstm.setString(++i, table.getUserDefined1());
            pstm.setString(++i, table.getUserDefined2());
            pstm.setString(++i, table.getUserDefined3());
            pstm.setString(++i, table.getUserDefined4());
            pstm.setString(++i, table.getUserDefined5());
            // Only "1", ignoring case, maps to "Y", and every other value maps to "N". A null
            // value throws before the insert runs.
            pstm.setString(++i, (table.getUsedGapAnalytis().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, table.getTableComments());
            pstm.setString(++i, table.getUserDefined6());
            pstm.setString(++i, table.getUserDefined7());
            pstm.setString(++i, table.getUserDefined8());
            pstm.setString(++i, table.getUserDefined9());
            pstm.setString(++i, table.getUserDefined10());
            pstm.setString(++i, table.getFileType());
            pstm.setString(++i, table.getFileLocation());
            pstm.setString(++i, table.getTableClass());
            pstm.setString(++i, table.getTableAlias());
            pstm.setString(++i, "Active");
            pstm.setString(++i, "Y");
            pstm.setString(++i, table.getSce_id());
            pstm.setString(++i, table.getDataStewardName());
            pstm.setString(++i, table.getMetadataSource());
            pstm.setString(++i, table.getExpandedLogicalName());
            pstm.setString(++i, suggesteddeclaredPath);
            pstm.setString(++i, MD5Util.getMd5String(suggesteddeclaredPath));
            pstm.setInt(++i, table.getDataProfileScoreId());
            pstm.setString(++i, table.getBusinessEntityType());
            // The flag is "Y" when at least one sensitive-data association was parsed. The same
            // list is written after the insert, so the flag and the association rows come from one
            // source.
            pstm.setString(++i, (sdiAssociationList.size() > 0) ? "Y" : "N");
            pstm.setString(++i, null);
            pstm.setString(++i, null);
            pstm.setString(++i, table.getSchemaName());
            pstm.setString(++i, table.getPhysicalTableName());
            result = pstm.executeUpdate();
            if (result > 0) {
                rs = pstm.getGeneratedKeys();
                if (rs.next()) {
                    // If no generated key row comes back, tableId stays 0, and the associations
                    // and trigger below are recorded against id 0.
                    tableId = rs.getInt(1);
                }
                SDIAssociationsDao sdidao = new SDIAssociationsDao();
                // The association write reuses this connection, so it must run before the finally
                // block releases it.
                sdidao.insertorUpdateSDIAssociation(tableId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), sdiAssociationList, con, true);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Table Added Successfully");
                // The status is already marked successful before the trigger fires. If the trigger
                // throws, the exception is only logged and the caller still sees success.
                TriggerUtil.onTrigger(tableId, ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,table.getCreatedBy());
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (Exception exception) {
            // Any exception, including a NullPointerException from a null flag getter, is logged
            // and not rethrown. The caller gets whatever status was set before the failure.
            logger.error("Exception Occured during Method addSMTable ", exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

    public RequestStatus addSMColumn(TableColumnVo column) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int result = 0, columnId = 0;

        RequestStatus requestStatus = new RequestStatus();
        try {
            SDIHelper sdiHelper = new SDIHelper(this.userDetails);
            List<SDIAssociation> sdiAssociationList = sdiHelper.getSDIListByJSONString(column.getSensitiveDataIndicatorList());
            con = ADSConnectionPool.getConnection();
            int i = 0;
            // Parameters are bound by position, so their order must match the addsmcolumn query
            // placeholders exactly. STCM_ID is requested back as the generated key.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.addsmcolumn"), new String[]{"STCM_ID"});
            pstm.setString(++i, column.getTableName());
            pstm.setString(++i, column.getColumnName());
            pstm.setString(++i, column.getColumnDataType());
            pstm.setString(++i, column.getStorageType());
            pstm.setString(++i, column.getColumnLength());
            pstm.setString(++i, column.getColumnPrecision());
            pstm.setString(++i, column.getColumnDBDefaultValue());
            pstm.setString(++i, column.getColumnETLDefaultValue());
            // The same flag rule applies to every flag below: "1" ignoring case becomes "Y",
            // anything else "N". A null getter result throws and no column is added.
            pstm.setString(++i, (column.getColumnIdentityFlag().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, column.getSystemId());
            pstm.setString(++i, column.getSysEnvName());
            pstm.setString(++i, column.getColumnDefination());
            pstm.setTimestamp(++i, timeStamp);
            pstm.setString(++i, column.getCreatedBy());
            pstm.setTimestamp(++i, timeStamp);
            pstm.setString(++i, column.getCreatedBy());
            pstm.setString(++i, (column.getIsNullable().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, column.getMinValue());
            pstm.setString(++i, column.getMaxValue());
            pstm.setString(++i, column.getPercentNullValue());
            pstm.setString(++i, column.getColumnScale());
            pstm.setString(++i, (column.getIsPrimaryKey().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, (column.getNaturalKeyFlag().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, (column.getIsForeignKey().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, column.getFk_table_Name());
            pstm.setString(++i, column.getFk_column_Name());
            pstm.setString(++i, column.getColumnDataDomain());
            pstm.setString(++i, column.getLogicalColumnName());
            pstm.setString(++i, (sdiAssociationList.size() > 0) ? "Y" : "N");
            pstm.setString(++i, null);
            pstm.setInt(++i, 1);
            // stm_id must parse as an int here, although it is also bound as a string twice
            // further down. A non-numeric value aborts the insert through the catch block.
            pstm.setInt(++i, Integer.parseInt(column.getStm_id()));
            pstm.setString(++i, column.getColumnComments());
            pstm.setString(++i, column.getUserDef1());
            pstm.setString(++i, column.getUserDef2());
            pstm.setString(++i, column.getUserDef3());
            pstm.setString(++i, column.getUserDef4());
            pstm.setString(++i, column.getUserDef5());
            pstm.setString(++i, "");
            pstm.setString(++i, column.getType());
            pstm.setString(++i, "");
            pstm.setString(++i, (column.getUsedInGapAnalysis().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, column.getUserDef6());
            pstm.setString(++i, column.getUserDef7());
            pstm.setString(++i, column.getUserDef8());
            pstm.setString(++i, column.getUserDef9());
            pstm.setString(++i, column.getUserDef10());
            pstm.setString(++i, column.getFileStartingPosition());
            pstm.setString(++i, column.getColumnClass());
            pstm.setString(++i, (column.getBusinessKeyFlag().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, column.getColumnAlias());
            pstm.setString(++i, column.getStm_id());
            pstm.setString(++i, null);
            pstm.setString(++i, column.getDataStewardName());
            pstm.setString(++i, column.getMetadataSource());
            pstm.setString(++i, column.getSceId());
            pstm.setString(++i, column.getExpandedLogicalName());
            pstm.setInt(++i, column.getDataProfileScoreId());
            pstm.setString(++i, column.getStm_id());
            pstm.setString(++i, column.getPhysicalColumnName());
            result = pstm.executeUpdate();
            if (result > 0) {
                rs = pstm.getGeneratedKeys();
                if (rs.next()) {
                    // If no generated key row comes back, columnId stays 0, and the associations
                    // and trigger below use id 0.
                    columnId = rs.getInt(1);
                }
                SDIAssociationsDao sdidao = new SDIAssociationsDao();
                sdidao.insertorUpdateSDIAssociation(columnId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), sdiAssociationList, con, true);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Column Added Successfully");
                // The status is already marked successful before the trigger fires. If the trigger
                // throws, the exception is only logged and the caller still sees success.
                TriggerUtil.onTrigger(columnId, ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,column.getCreatedBy());
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("No Records found with provided Information");
            }
        } catch (Exception exception) {
            // Any exception, including a NullPointerException from a null flag getter or a bad
            // stm_id, is logged and not rethrown. The caller gets whatever status was set before
            // the failure.
            logger.error("Exception Occured during Method addSMColumn ", exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

    public List getScannedEnvironments(String systemId) throws DaoException {
        List<String> list = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String parameter = "1";
            if (this.userDetails != null) {
                if (AppSecurity.isPermitted("com.ads.master", this.userDetails) || AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", this.userDetails)) {
                    // Either value is bound as one string parameter, so the query receives the
                    // text "1,0" rather than two values. Only users with master or
                    // show-hidden-environments permission get it. Without userDetails, "1" is
                    // used.
                    parameter = "1,0";
                }
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdt"));
            // A non-numeric systemId throws NumberFormatException, which is not wrapped in
            // DaoException because only SQLException is caught. The finally block still releases
            // the connection.
            pstm.setInt(1, Integer.parseInt(systemId));
            pstm.setString(2, parameter);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String systemEnc = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                list.add(systemEnc);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getScannedEnvironments ", sqlException);
            throw new DaoException("Exception Occured during Method getScannedEnvironments");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }

    public List getAllMetadata() throws DaoException {
        List finalList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            int i = 0;
            con = ADSConnectionPool.getConnection();
            // Only a set user without master permission gets the assignment-filtered query. The
            // user id is bound twice, once after ADS_USER_ID and once after ADS_SECURITY_ROLE_ID.
            // A null userDetails gets the unfiltered list.
            if (this.userDetails != null && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdtbyuserassignment"));
                pstm.setString(++i, "ETL");
                pstm.setString(++i, DBTable.TableType.COMPONENT.name());

                pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, this.userDetails.getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, this.userDetails.getUserId());
                pstm.setString(++i, "ETL");
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdt1"));
                pstm.setString(++i, "ETL");
                pstm.setString(++i, DBTable.TableType.COMPONENT.name());
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                SystemDetailsVO systemDetails = new SystemDetailsVO();
                systemDetails.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
                systemDetails.setSystemName(rs.getString("SYSTEM_NAME"));
                finalList.add(systemDetails);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllMetadata ", sqlException);
            throw new DaoException("Exception Occured during Method getAllMetadata");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return finalList;
    }

    public List getAllMetadata(JSONObject request) throws DaoException, JSONException {
        List finalList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean isComponentTree = false;
        boolean isMapping = false;
        int count = 0;
        if (request != null) {
            // getBoolean throws JSONException if either key is missing or not a boolean, before
            // any connection is taken. A null request leaves both flags false and selects the
            // default query.
            isComponentTree = request.getBoolean("isComponentTree");
            isMapping = request.getBoolean("isMapping");
        }
        try {
            con = ADSConnectionPool.getConnection();
            if (this.userDetails != null && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                //Listing Visible System,Environment and Component and Table based on user assigned objects.
                pstm = con.prepareStatement(QueryReader.getDBQuery(
                        isComponentTree ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsforcomponenttreebyusrassgnmnt"
                                : isMapping ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsformetadatatreebyusrassgnmnt"
                                : "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsbyusrassgnmnt"));
                // Binding depends only on isMapping, while the query choice above prefers
                // isComponentTree. The mapping query must take the five parameters below, and the
                // component-tree and default queries must take the eight in the other branch.
                if (isMapping) {
                    pstm.setString(++count, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(++count, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(++count, this.userDetails.getUserId());
                    pstm.setString(++count, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pstm.setString(++count, this.userDetails.getUserId());
                } else {
                    pstm.setString(++count, "ETL");
                    pstm.setString(++count, DBTable.TableType.COMPONENT.name());
                    pstm.setString(++count, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(++count, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(++count, this.userDetails.getUserId());
                    pstm.setString(++count, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pstm.setString(++count, this.userDetails.getUserId());
                    pstm.setString(++count, "ETL");
                }
            } else {
                //Listing all Visible Systems, Environment and Component and Table for User who has MASTER permission or when no user details are set.
                pstm = con.prepareStatement(QueryReader.getDBQuery(
                        isComponentTree ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsforcomponenttree"
                                : isMapping ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsformetadatatree"
                                : "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvs"));
                if (!isMapping) {
                    pstm.setString(++count, "ETL");
                    pstm.setString(++count, DBTable.TableType.COMPONENT.name());
                }
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                SystemDetailsVO systemDetails = new SystemDetailsVO();
                systemDetails.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
                systemDetails.setSystemName(rs.getString("SYSTEM_NAME"));
                finalList.add(systemDetails);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllMetadata ", sqlException);
            throw new DaoException("Exception Occured during Method getAllMetadata");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return finalList;
    }

    public List getAllMetadataByConfiguration(String loginUser) throws DaoException {
        List finalList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            int i = 0;
            // The same permission rule applies. loginUser selects the CONFIG_MM_TREE_METADATA
            // configuration, while the id from userDetails drives the assignment filter.
            if (this.userDetails != null && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getallvalidmetadatabyconfiguration"));
                pstm.setString(++i, AMMObjectTypes.SM_SYSTEM_ID);
                pstm.setString(++i, loginUser);
                pstm.setString(++i, "CONFIG_MM_TREE_METADATA");
                pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, this.userDetails.getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, this.userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getallmetadatabyconfiguration"));
                pstm.setString(++i, AMMObjectTypes.SM_SYSTEM_ID);
                pstm.setString(++i, loginUser);
                pstm.setString(++i, "CONFIG_MM_TREE_METADATA");
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                SystemDetailsVO systemDetails = new SystemDetailsVO();
                systemDetails.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
                systemDetails.setSystemName(rs.getString("SYSTEM_NAME"));
                finalList.add(systemDetails);
            }
            // An empty configured result falls back to the full list of systems visible to this
            // user.
            if (finalList.isEmpty()) {
                // The fallback opens its own pooled connection while this method still holds con.
                // Two connections stay in use until the finally block runs. The fallback applies
                // the same master-permission filtering based on userDetails.
                finalList = getAllMetadata();
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllMetadata ", sqlException);
            throw new DaoException("Exception Occured during Method getAllMetadata");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return finalList;
    }


    private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
    /**
     * This value is bound as both the created and the updated timestamp of each insert. Whatever
     * the field holds when the method runs is what gets stored.
     */
    Timestamp timeStamp;
    /**
     * A null value skips all permission checks, so the listing queries run unfiltered and
     * SDIHelper is built with null.
     */
    private UserDetails userDetails;

}
