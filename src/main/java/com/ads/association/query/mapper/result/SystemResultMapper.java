/*
 * Maps association rows from a result set into one ADSAssociation with a TechnicalMetadata entry
 * per row. The entry id comes from SYSTEM_ID and the environment name from system_env_name. map
 * copies the mandatory columns and probes optional ones through hasColumn. It then decides per row
 * whether to swap FORWARD_TITLE and REVERSE_TITLE by comparing the row's endpoints with the source
 * and target ids that the base mapper holds.
 */
package com.ads.association.query.mapper.result;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SystemResultMapper extends BaseADSAssociationResultMapper {

	@Override
	public com.ads.association.ADSAssociation map(final ResultSet rs) throws SQLException {

		com.ads.association.ADSAssociation association = new com.ads.association.ADSAssociation();
		if(rs == null) return association;
		List<TechnicalMetadata> technicalMetadatas = new ArrayList<>();
		TechnicalMetadata technicalMetadata = null;
		while(rs.next()) {
			technicalMetadata = new TechnicalMetadata();
			// These association fields are overwritten per row, so the returned association
			// carries the final row's ids.
			association.setId(rs.getString("ASSOCIATION_ID"));
			association.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID"));
			association.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
			association.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
			association.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));
			technicalMetadata.setQualifierName(rs.getString("QUALIFIER_OBJECT_NAME"));
			technicalMetadata.setQualifierObjectId(rs.getString("QUALIFIER_OBJECT_ID"));
			technicalMetadata.setQualifierObjectTypeId(rs.getString("QUALIFIER_OBJECT_TYPE_ID"));
			technicalMetadata.setId(rs.getInt("SYSTEM_ID"));
			technicalMetadata.setSystemName(rs.getString("system_name"));
			// The environment, table and column names are optional: they are read only if the
			// query returns them and are otherwise left unset.
			if(hasColumn(rs, "system_env_name")) {
				technicalMetadata.setEnvironmentName(rs.getString("system_env_name"));
			}
			if(hasColumn(rs, "table_name")) {
				technicalMetadata.setTableName(rs.getString("table_name"));
			}
			if(hasColumn(rs, "column_name")) {
				technicalMetadata.setColumnName(rs.getString("column_name"));
			}
			// Missing VALID means valid; when present, only 1 is valid, and SQL NULL reads as 0
			// through getInt.
			if(hasColumn(rs, "VALID")) {
				technicalMetadata.setValid(rs.getInt("VALID")==1);
			}else {
				technicalMetadata.setValid(true);
			}
			
			technicalMetadata.setAssociationId(rs.getInt("ASSOCIATION_ID"));
			technicalMetadata.setRelationshipDetailId(rs.getInt("RELATIONSHIP_DETAIL_ID"));
			// Relies on the association ids set earlier in this iteration. Source type differs:
			// swap. Source type same, target type differs: keep. Both types same: keep only when
			// the source object id also matches. Example: expected source id 7 with matching types
			// and a row source id of 9 gives forward = REVERSE_TITLE.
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
	 * Matches case-insensitively by lowercasing both names over the 1-based column indexes. It
	 * returns false when no column matches and queries the metadata again on each call.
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
