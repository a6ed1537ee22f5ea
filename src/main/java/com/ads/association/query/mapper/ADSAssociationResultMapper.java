package com.ads.association.query.mapper;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Mapper for custom SQL Queries.
 *
 * @param <T> Mapping return value
 */
public interface ADSAssociationResultMapper<T> {

    /**
     * Reads the whole result set and converts it to T; callers get SQLException from any column
     * access unchanged.
     */
    T map(ResultSet rs) throws SQLException;
}
