/*
 * Turns a JDBC result set of association rows into one ADSAssociation that holds one
 * TechnicalMetadata entry per row. map walks the rows once and copies the required columns. It
 * reads optional columns only when hasColumn finds them in the result metadata. It then orients
 * each entry's forward and reverse titles against the endpoints that the base mapper expects. Each
 * entry takes its id from SCE_ID and its environment name from SYSTEM_ENVIRONMENT_NAME.
 */
package com.ads.association.query.mapper.result;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SystemEnvironmentResultMapper extends BaseADSAssociationResultMapper {

	@Override
	public com.ads.association.ADSAssociation map(final ResultSet rs) throws SQLException {

		com.ads.association.ADSAssociation association = new com.ads.association.ADSAssociation();
		if(rs == null) return association;
		List<TechnicalMetadata> technicalMetadatas = new ArrayList<>();
		TechnicalMetadata technicalMetadata = null;
		while(rs.next()) {
			technicalMetadata = new TechnicalMetadata();
			// The association-level ids are rewritten on every row, so after the loop they hold
			// the last row's values.
			association.setId(rs.getString("ASSOCIATION_ID"));
			association.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID"));
			association.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
			association.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
			association.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));
			technicalMetadata.setQualifierName(rs.getString("QUALIFIER_OBJECT_NAME"));
			technicalMetadata.setQualifierObjectId(rs.getString("QUALIFIER_OBJECT_ID"));
			technicalMetadata.setQualifierObjectTypeId(rs.getString("QUALIFIER_OBJECT_TYPE_ID"));
			technicalMetadata.setId(rs.getInt("SCE_ID"));
			technicalMetadata.setSystemName(rs.getString("system_name"));
			// Optional columns are left unset on the entry when the query does not return them.
			if(hasColumn(rs, "SYSTEM_ENVIRONMENT_NAME")) {
				technicalMetadata.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
			}
			if(hasColumn(rs, "table_name")) {
				technicalMetadata.setTableName(rs.getString("table_name"));
			}
			if(hasColumn(rs, "column_name")) {
				technicalMetadata.setColumnName(rs.getString("column_name"));
			}
			// Only VALID equal to 1 counts as valid, and getInt reads SQL NULL as 0, so NULL marks
			// the row invalid; without the column every row is valid.
			if(hasColumn(rs, "VALID")) {
				technicalMetadata.setValid(rs.getInt("VALID")==1);
			}else {
				technicalMetadata.setValid(true);
			}
			
			technicalMetadata.setAssociationId(rs.getInt("ASSOCIATION_ID"));
			technicalMetadata.setRelationshipDetailId(rs.getInt("RELATIONSHIP_DETAIL_ID"));
			// Uses this row's ids, so the setters above must run first. A source type mismatch
			// swaps the titles. A source match with a target mismatch keeps them. When both types
			// match, an equal source id keeps them and a different one swaps them. Example:
			// expected types A→B, row types A→C gives forward = FORWARD_TITLE.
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
	 * Lowercases both names and scans columns 1 to the column count, as JDBC indexes from 1. It
	 * rereads the metadata on every call.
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
