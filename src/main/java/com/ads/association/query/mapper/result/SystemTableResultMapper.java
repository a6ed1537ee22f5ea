/*
 * Reads association rows from a JDBC result set into one ADSAssociation carrying a
 * TechnicalMetadata entry per row, with each entry's id taken from STM_ID. The loop fills
 * mandatory fields directly and optional environment, table, column and validity fields only when
 * hasColumn finds those columns. The title columns go into forward and reverse as they are, or
 * crossed over, depending on how the row's endpoints compare with the source and target ids that
 * the base mapper holds.
 */
package com.ads.association.query.mapper.result;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SystemTableResultMapper extends BaseADSAssociationResultMapper {

	@Override
	public com.ads.association.ADSAssociation map(final ResultSet rs) throws SQLException {

		com.ads.association.ADSAssociation association = new com.ads.association.ADSAssociation();
		if(rs == null) return association;
		List<TechnicalMetadata> technicalMetadatas = new ArrayList<>();
		TechnicalMetadata technicalMetadata = null;
		while(rs.next()) {
			technicalMetadata = new TechnicalMetadata();
			// Set on every row, so the association keeps the last row's ids and types.
			association.setId(rs.getString("ASSOCIATION_ID"));
			association.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID"));
			association.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
			association.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
			association.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));
			technicalMetadata.setQualifierName(rs.getString("QUALIFIER_OBJECT_NAME"));
			technicalMetadata.setQualifierObjectId(rs.getString("QUALIFIER_OBJECT_ID"));
			technicalMetadata.setQualifierObjectTypeId(rs.getString("QUALIFIER_OBJECT_TYPE_ID"));
			technicalMetadata.setId(rs.getInt("STM_ID"));
			technicalMetadata.setSystemName(rs.getString("system_name"));
			// Columns absent from the query leave these fields unset rather than failing the
			// lookup.
			if(hasColumn(rs, "system_env_name")) {
				technicalMetadata.setEnvironmentName(rs.getString("system_env_name"));
			}
			if(hasColumn(rs, "table_name")) {
				technicalMetadata.setTableName(rs.getString("table_name"));
			}
			if(hasColumn(rs, "column_name")) {
				technicalMetadata.setColumnName(rs.getString("column_name"));
			}
			// A result without VALID treats every row as valid. Otherwise only the value 1 is
			// valid, and NULL reads as 0 and so counts as invalid.
			if(hasColumn(rs, "VALID")) {
				technicalMetadata.setValid(rs.getInt("VALID")==1);
			}else {
				technicalMetadata.setValid(true);
			}
			
			technicalMetadata.setAssociationId(rs.getInt("ASSOCIATION_ID"));
			technicalMetadata.setRelationshipDetailId(rs.getInt("RELATIONSHIP_DETAIL_ID"));
			// The comparison uses the ids this iteration has just set. A different source type
			// crosses the titles over. A same source type with a different target type keeps them.
			// Same types on both sides keep them only for the same source object id. Example:
			// expected source type A, row source type B gives reverse = FORWARD_TITLE.
			if(this.getSourceObjectTypeId().equals(association.getSourceObjectTypeId())) {
				if(this.getTargetObjectTypeId().equals(association.getTargetObjectTypeId())) {
					if(this.getSourceObjectId().equals(association.getSourceObjectId())) {
						technicalMetadata.setForwardTitle(rs.getString("FORWARD_TITLE"));
						technicalMetadata.setReverseTitle(rs.getString("REVERSE_TITLE"));

					}else {
						technicalMetadata.setForwardTitle(rs.getString("REVERSE_TITLE"));
						technicalMetadata.setReverseTitle(rs.getString("FORWARD_TITLE"));
					}
				}else {
					technicalMetadata.setForwardTitle(rs.getString("FORWARD_TITLE"));
					technicalMetadata.setReverseTitle(rs.getString("REVERSE_TITLE"));
				}

			}else {
				technicalMetadata.setForwardTitle(rs.getString("REVERSE_TITLE"));
				technicalMetadata.setReverseTitle(rs.getString("FORWARD_TITLE"));
			}
			technicalMetadatas.add(technicalMetadata);
		}
		association.setAssociatedTecnicalmetadata(technicalMetadatas);
		return association;
	}

	/**
	 * Compares lowercased names over columns 1 to the column count, so it is case-insensitive, and
	 * it reads the metadata anew on each call.
	 */
	private boolean hasColumn(ResultSet rs, String columnName) throws SQLException {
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
