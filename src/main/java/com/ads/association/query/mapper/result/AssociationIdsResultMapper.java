/*
 * Collects the ID column of each row of a query result into a list of strings. A null result set
 * gives an empty list, and so does a result set with no rows.
 */
package com.ads.association.query.mapper.result;

import com.ads.association.query.mapper.ADSAssociationResultMapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AssociationIdsResultMapper implements ADSAssociationResultMapper<List<String>> {

	@Override
	public List<String> map(ResultSet rs) throws SQLException {
		final List<String> associationIdsToDelete = new ArrayList<>();
		if (rs == null) {
			return associationIdsToDelete;
		}
		while (rs.next()) {
			associationIdsToDelete.add(rs.getString("ID"));
		}
		return associationIdsToDelete;
	}
}
