/*
 * Maps each row of a business term query to a BusinessTermVo, reading term-specific column names
 * such as BUS_TERM_ID and CATEGORY_ID rather than the ID and CATALOG_ID used by the policy and
 * rule mappers.
 */
package com.ads.association.query.mapper.available;

import com.ads.businessglossary.vo.BusinessTermVo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Term Mapper
 */
public class BusinessTermAvailableMapper extends BaseADSAvailableMapper {

    @Override
    public List<Object> map(final ResultSet rs) throws SQLException {
        List<Object> businessTerms = new ArrayList<Object>();
        // A null result set returns the empty list.
        if (rs == null) {
            return businessTerms;
        }

        while (rs.next()) {
            BusinessTermVo busTerm = new BusinessTermVo();
            busTerm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
            // getInt returns 0 for a SQL NULL, so a term with no parent category gets the string
            // "0", not null.
            busTerm.setParentCatalogId(String.valueOf(rs.getInt("PARENT_CATEGORY_ID")));
            busTerm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
            busTerm.setDescription(rs.getString("DESCRIPTION"));
            busTerm.setDefinition(rs.getString("DEFINITION"));
            busTerm.setCatalogId(rs.getInt("CATEGORY_ID"));
            busTerm.setNotes(rs.getString("NOTES"));
            busTerm.setTermHierarchy(rs.getString("PATH"));
            busTerm.setTermIdHierarchy(rs.getString("ID_PATH"));
            businessTerms.add(busTerm);
        }
        return businessTerms;
    }
}
