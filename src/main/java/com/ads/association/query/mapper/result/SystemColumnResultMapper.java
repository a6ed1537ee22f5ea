/*
 * Converts association query rows into an association carrying a list of technical metadata
 * entries, one per row. Optional columns are looked up in the result set's metadata before being
 * read, so the same mapper handles queries that return system-level, table-level or column-level
 * rows. Validity defaults to true when the query has no VALID column. As in the other mappers,
 * each row overwrites the association's ids, and the caller's source type, target type and source
 * id must be set before a non-empty result is mapped.
 */
package com.ads.association.query.mapper.result;

import com.ads.association.ADSAssociation;
import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SystemColumnResultMapper extends BaseADSAssociationResultMapper {

	@Override
	public ADSAssociation map(final ResultSet rs) throws SQLException {
		final ADSAssociation association = new ADSAssociation();
		if (rs == null) {
			return association;
		}
		final List<TechnicalMetadata> technicalMetadatas = new ArrayList<>();
		while (rs.next()) {
			final TechnicalMetadata technicalMetadata = new TechnicalMetadata();

			association.setId(rs.getString("ASSOCIATION_ID"));
			association.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID"));
			association.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
			association.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
			association.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));
			technicalMetadata.setQualifierName(rs.getString("QUALIFIER_OBJECT_NAME"));
			technicalMetadata.setQualifierObjectId(rs.getString("QUALIFIER_OBJECT_ID"));
			technicalMetadata.setQualifierObjectTypeId(rs.getString("QUALIFIER_OBJECT_TYPE_ID"));
			technicalMetadata.setId(rs.getInt("STCM_ID"));

			// system_name is read without a presence check, so every query passed here must return
			// it, or getString throws SQLException.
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
			// A VALID of 1 gives true; any other value, including NULL (read as 0), gives false.
			// If the column is absent the entry counts as valid.
			if (hasColumn(rs, "VALID")) {
				technicalMetadata.setValid(rs.getInt("VALID") == 1);
			} else {
				technicalMetadata.setValid(true);
			}
			technicalMetadata.setAssociationId(rs.getInt("ASSOCIATION_ID"));
			technicalMetadata.setRelationshipDetailId(rs.getInt("RELATIONSHIP_DETAIL_ID"));

			// Titles keep their column order only when the row's source side is the caller's;
			// otherwise REVERSE_TITLE becomes the forward title.
			if (getSourceObjectTypeId().equals(association.getSourceObjectTypeId())) {
				if (getTargetObjectTypeId().equals(association.getTargetObjectTypeId())) {
					if (getSourceObjectId().equals(association.getSourceObjectId())) {
						// forward and reverse
						technicalMetadata.setForwardTitle(rs.getString("FORWARD_TITLE"));
						technicalMetadata.setReverseTitle(rs.getString("REVERSE_TITLE"));
					} else {
						// reverse and forward
						technicalMetadata.setForwardTitle(rs.getString("REVERSE_TITLE"));
						technicalMetadata.setReverseTitle(rs.getString("FORWARD_TITLE"));
					}
				} else {
					// forward and reverse
					technicalMetadata.setForwardTitle(rs.getString("FORWARD_TITLE"));
					technicalMetadata.setReverseTitle(rs.getString("REVERSE_TITLE"));
				}
			} else {
				// reverse and forward
				technicalMetadata.setForwardTitle(rs.getString("REVERSE_TITLE"));
				technicalMetadata.setReverseTitle(rs.getString("FORWARD_TITLE"));
			}

			technicalMetadatas.add(technicalMetadata);
		}
		association.setAssociatedTecnicalmetadata(technicalMetadatas);

		return association;
	}

	/**
	 * Compares names lower-cased, so "VALID" also matches a column reported as "valid". Each call
	 * walks every column of the metadata; map makes four calls per row, and a missing column
	 * returns false only after all of them are checked.
	 */
	private boolean hasColumn(ResultSet rs, String columnName) throws SQLException {
		final ResultSetMetaData rsmd = rs.getMetaData();
		final int columns = rsmd.getColumnCount();
		for (int x = 1; x <= columns; x++) {
			if (columnName.toLowerCase().equals(rsmd.getColumnName(x).toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
