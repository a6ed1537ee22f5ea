package com.brivonix.mappingmanager.dao;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

    private static final Logger logger = LogManager.getLogger(MappingDao.class);

    // inserting records for mail properties
    public RequestStatus saveTLSSSLProperties(HashMap<String, String> insertionMap) {
        RequestStatus requestStatus = new RequestStatus<>();
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertsmtpprops"));
            for (Map.Entry<String, String> entry : insertionMap.entrySet()) {
                pstm.setString(1, entry.getKey());
                pstm.setString(2, entry.getValue());
                pstm.addBatch();
            }
            final int[] batchResults = pstm.executeBatch();
            // Any non-empty map counts as success; the per-row counts are not checked. An empty
            // map leaves success unset.
            if (batchResults.length > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method: saveTLSSSLProperties", e);
            // The finally block still runs before this return.
            return requestStatus;
        } finally {
            // This runs even when getConnection failed, so con or pstm may be null.
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    // removing TLS/SSL mail properties
    public RequestStatus deleteTLSSSLProperties(List sslTlsRemoveList) {
        RequestStatus requestStatus = new RequestStatus<>();
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            // Joining with commas and splitting again means a name that contains a comma becomes
            // two bind values. An empty list still yields one empty name, and so one placeholder.
            final String proprsToRemove = StringUtils.join(sslTlsRemoveList.iterator(), ",");
            // one bind parameter per property name instead of quoting the names into the query
            final String[] propertyNames = proprsToRemove.split(",", -1);
            StringBuilder placeholders = new StringBuilder();
            for (int index = 0; index < propertyNames.length; index++) {
                if (index > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
            }
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.deletesmtpprops");
            // The stored query must contain %PREFERENCE_NAMES%, and it must be replaced before
            // prepareStatement.
            query = query.replace("%PREFERENCE_NAMES%", placeholders.toString());
            pstm = con.prepareStatement(query);
            for (int index = 0; index < propertyNames.length; index++) {
                // JDBC parameter indexes start at 1.
                pstm.setString(index + 1, propertyNames[index]);
            }
            final int updateCount = pstm.executeUpdate();
            // Succeeds only if at least one row was deleted.
            if (updateCount > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method: deleteTLSSSLProperties", e);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

}
