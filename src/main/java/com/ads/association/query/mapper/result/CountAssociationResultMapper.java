package com.ads.association.query.mapper.result;

import com.ads.association.query.mapper.ADSAssociationResultMapper;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the COUNT column that the query builders produce in count mode; a null result set or an
 * empty one yields 0.
 */
public class CountAssociationResultMapper implements ADSAssociationResultMapper<Integer> {

	@Override
	public Integer map(ResultSet rs) throws SQLException {
		int count = 0;
		if (rs == null) {
			return count;
		}
		// Only the first row is read; if the query returns several rows, the rest are ignored.
		if (rs.next()) {
			count = rs.getInt("COUNT");
		}
		return count;
	}
}
