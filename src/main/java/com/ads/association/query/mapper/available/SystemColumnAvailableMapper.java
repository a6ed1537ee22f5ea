/*
 * Turns rows keyed by STCM_ID into TechnicalMetadata with the system name, then copies
 * environment, table and column names only when the result set carries those columns. Validity
 * follows the VALID column when present and is otherwise assumed true.
 */
package com.ads.association.query.mapper.available;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SystemColumnAvailableMapper extends BaseADSAvailableMapper {

    @Override
    public List<Object> map(final ResultSet rs) throws SQLException {
        List<Object> technicalMetadatas = new ArrayList<>();
        if (rs == null) {
            return technicalMetadatas;
        }
        while (rs.next()) {
            TechnicalMetadata technicalMetadata = new TechnicalMetadata();
            // Neither STCM_ID nor system_name is checked with hasColumn, so a query lacking either
            // makes the getter throw SQLException.
            technicalMetadata.setId(rs.getInt("STCM_ID"));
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
            // A VALID value of 2 also counts as invalid, since only exactly 1 is true.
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
     * Matches ignoring case by lowering both names and walking columns 1 to getColumnCount(); an
     * empty select list yields false.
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
