/*
 * Default available-association mapper whose map ignores the result set and returns a new, empty
 * mutable list; concrete mappers override it to build one object per row.
 */
package com.ads.association.query.mapper.available;

import com.ads.association.query.mapper.ADSAssociationResultMapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base mapper for available association.
 */
public abstract class BaseADSAvailableMapper implements ADSAssociationResultMapper<List<Object>> {

    @Override
    public List<Object> map(ResultSet rs) throws SQLException {
        List<Object> objects = new ArrayList<>();
        return objects;
    }
}
