/*
 * Converts query rows into TechnicalMetadata, taking the ID from SYSTEM_ID and the name from
 * system_name. Environment, table, column and validity are filled only when the query returns
 * those columns, which are detected through result set metadata, so one mapper serves several
 * select lists.
 */
package com.ads.association.query.mapper.available;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * System mapper
 */
public class SystemAvailableMapper extends BaseADSAvailableMapper {

    @Override
    public List<Object> map(final ResultSet rs) throws SQLException {
        List<Object> technicalMetadatas = new ArrayList<>();
        if (rs == null) {
            return technicalMetadatas;
        }
        while (rs.next()) {
            TechnicalMetadata technicalMetadata = new TechnicalMetadata();
            technicalMetadata.setId(rs.getInt("SYSTEM_ID"));
            technicalMetadata.setSystemName(rs.getString("system_name"));
            if (hasColumn(rs, "system_env_name")) {
                technicalMetadata.setEnvironmentName(rs.getString("system_env_name"));
            }
            if (hasColumn(rs, "table_name")) {
                technicalMetadata.setTableName(rs.getString("table_name"));
            }
            if (hasColumn(rs, "column_name")) {
                technicalMetadata.setColumnName(rs.getString("column_name"));
            }
            // VALID equal to 1 marks the row valid, while 0 or SQL NULL (read as 0) marks it
            // invalid; if the column is absent, the row defaults to valid.
            if (hasColumn(rs, "VALID")) {
                technicalMetadata.setValid(rs.getInt("VALID") == 1);
            } else {
                technicalMetadata.setValid(true);
            }
            technicalMetadatas.add(technicalMetadata);
        }
        return technicalMetadatas;
    }

    /**
     * Compares the name case-insensitively against each column in 1-based order. It rereads the
     * metadata on every call, so each row repeats the scan.
     */
    private boolean hasColumn(final ResultSet rs, final String columnName) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        int columns = rsmd.getColumnCount();
        for (int x = 1; x <= columns; x++) {
            if (columnName.toLowerCase().equals(rsmd.getColumnName(x).toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
