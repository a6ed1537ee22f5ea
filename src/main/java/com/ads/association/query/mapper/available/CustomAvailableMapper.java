/*
 * Maps each row of a custom object query to a CustomObjectForm holding only catalog ID, ID, name,
 * description and hierarchy path; a null result set gives an empty list.
 */
package com.ads.association.query.mapper.available;

import com.ads.businessglossary.form.CustomObjectForm;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom object mapper
 */
public class CustomAvailableMapper extends BaseADSAvailableMapper {

    @Override
    public List<Object> map(final ResultSet rs) throws SQLException {
        List<Object> customObjects = new ArrayList<Object>();
        if (rs == null) {
            return customObjects;
        }
        while (rs.next()) {
            CustomObjectForm customObject = new CustomObjectForm();
            // The catalog ID comes from the CATEGORY_ID column, so queries feeding this mapper
            // must expose that name rather than CATALOG_ID.
            customObject.setCatalogId(rs.getInt("CATEGORY_ID"));
            customObject.setId(rs.getInt("ID"));
            customObject.setName(rs.getString("NAME"));
            customObject.setDescription(rs.getString("DESCRIPTION"));
            customObject.setObjectHierarchy(rs.getString("PATH"));
            customObjects.add(customObject);
        }
        return customObjects;
    }
}
