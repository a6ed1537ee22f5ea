/*
 * Maps rows keyed by SCE_ID into TechnicalMetadata, reading the environment name from
 * SYSTEM_ENVIRONMENT_NAME instead of system_env_name. Table, column and VALID are likewise
 * optional, and a missing VALID leaves the row marked valid.
 */
package com.ads.association.query.mapper.available;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SystemEnvironmentAvailableMapper extends BaseADSAvailableMapper {

    @Override
    public List<Object> map(ResultSet rs) throws SQLException {
        List<Object> technicalMetadatas = new ArrayList<>();
        if (rs == null) {
            return technicalMetadatas;
        }
        while (rs.next()) {
            TechnicalMetadata technicalMetadata = new TechnicalMetadata();
            technicalMetadata.setId(rs.getInt("SCE_ID"));
            technicalMetadata.setSystemName(rs.getString("system_name"));
            // hasColumn ignores case, so a column returned as system_environment_name also
            // matches.
            if (hasColumn(rs, "SYSTEM_ENVIRONMENT_NAME")) {
                technicalMetadata.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
            }
            if (hasColumn(rs, "table_name")) {
                technicalMetadata.setTableName(rs.getString("table_name"));
            }
            if (hasColumn(rs, "column_name")) {
                technicalMetadata.setColumnName(rs.getString("column_name"));
            }
            // getInt maps SQL NULL to 0, so a NULL VALID becomes false, not the default true used
            // when the column is absent.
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
     * Scans all result set columns by 1-based index. Lowering both sides makes the match
     * case-insensitive, and the scan reruns for each lookup on each row.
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
