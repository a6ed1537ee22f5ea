package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;

/**
 * Emits the Source Union All data flow component for a mapping: one input per source table that
 * needs a union, then a single output that carries every column of those tables.
 */
public class SSISUtil {

	//Source to table union all information
	private static void unionAllToXML(StringBuilder sbu, MMMapping mapping) {
		// When no union is needed, nothing is appended and the builder is left untouched.
		if(!isUnionAllExists(mapping)){
			return;
		}
		// These are offsets passed to getPreservedId, not ids. The property value written under
		// input offset 52 is the id of the matching output column, which also uses offset 52.
		// Derived columns follow the same pattern: offset 56 on the input side (colDerivedNameId +
		// 2) pairs with colDerivedLineageId on the output side.
		int inColId = 50;
		int colNameId = 51;
		int colNameLineageId = 52;
		int colDerivedNameId = 54;
		int colDerivedLineageId = 56;
		// Prefix for the output column names of derived columns, for example DEV_ plus the column
		// name, or DEV_LKP_ plus the column name.
		String colDerivedAlias = "DEV_";
		// These are reassigned for each column before they are read, so no value carries over from
		// one column to the next.
		String pseudoCode = null;
		String lookupOn = null;
		String transLookupCondition = null;
		String mappingId = mapping.getMappindId();

		sbu.append("\n" +
			"<component id=\"" + mapping.getPreservedId(3)+ "\" name=\"Source Union All\" componentClassID=\"{4D9F9B7C-84D9-4335-ADB0-2542A7E35422}\" " +
			"description=\"Merges multiple datasets.\" localeId=\"-1\" usesDispositions=\"false\" validateExternalMetadata=\"True\" version=\"1\" pipelineVersion=\"0\" " +
			"contactInfo=\"Union All;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;1\">")
			.append("\n\t\t\t\t\t\t<inputs>");
		
		for(MMDBSystem mmdbSystem: mapping.getSourceSystems().values()){
			if(mmdbSystem == null){
				continue;
			}
			for(MMDBEnvironment mmdbEnvironment : mmdbSystem.getEnvironmentMap().values()){
				// Environments without a name are skipped here and again in the output pass, so
				// neither side gets columns from them.
				if(mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
					continue;
				}
				
				// Each table that passes this check opens its own input element. That element is
				// closed after its orphan columns, at the end of the table loop.
				for(MMDBTable mmdbTable : mmdbEnvironment.getTableMap().values()){
					if(mmdbTable == null || !mmdbTable.isUnionAllRequired()) {
						continue;
					}
			
				sbu.append("\n\t\t\t\t\t\t\t<input id=\"" + mmdbTable.getPreservedId(inColId) + "\" "
					+ "name=\"" + replaceInvalidCharacters(mmdbTable.getTableName(), "_") + " Union All Input\" description=\"\" "
					+ "hasSideEffects=\"false\" dangling=\"false\" "
					+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
					.append("\n\t\t\t\t\t\t\t\t<inputColumns>");
				
				for(MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values()){
					if(mmdbColumn == null){
						continue;
					}

					// lineageId points to the column's upstream id. The property value, offset 52,
					// names the output column this input feeds.
					sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + mmdbColumn.getPreservedId(inColId) + "\" name=\"\" description=\"\" "
						+ "lineageId=\"" + mmdbColumn.getId() + "\" usageType=\"readOnly\" "
						+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
						+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
						.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
						.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(colNameId) + "\" name=\"OutputColumnLineageID\" "
							+ "dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" "
							+ "isArray=\"false\" description=\"Output column lineage ID\" typeConverter=\"\" UITypeEditor=\"\" "
							+ "containsID=\"true\" expressionType=\"None\">" + mmdbColumn.getPreservedId(colNameLineageId) + "</property>")
						.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
						.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
					
					if(mmdbTable.isColumnDerived()) {
						pseudoCode = getPseudoCode(mmdbColumn, mappingId);
						// a derived column without pseudo code also skips its copy columns
						if(pseudoCode == null || pseudoCode.trim().length() <= 0) {
							continue;
						}
						// The derived input reads the lineage at offset 41 and links to output
						// offset 56. This keeps it apart from the plain column entry written just
						// above.
						sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedNameId) + "\" name=\"\" description=\"\" "
							+ "lineageId=\"" + mmdbColumn.getPreservedId(41) + "\" usageType=\"readOnly\" "
							+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
							+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
							.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
							.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(colDerivedNameId + 1) + "\" name=\"OutputColumnLineageID\" "
								+ "dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" "
								+ "isArray=\"false\" description=\"Output column lineage ID\" typeConverter=\"\" UITypeEditor=\"\" "
								+ "containsID=\"true\" expressionType=\"None\">" + mmdbColumn.getPreservedId(colDerivedNameId + 2) + "</property>")
							.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
							.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
					}
					if(mmdbTable.isCopyColumnRequired()) {
						// Copy inputs use offsets 90+i for the id, 71+i for the lineage, 100+i for
						// the property id and 110+i for the linked output. For example, with two
						// copies these are 91, 92 and 72, 73 and 101, 102 and 111, 112. The blocks
						// are 10 apart, so each count fits inside its own block only while it
						// stays below 10.
						int numCopies = mmdbColumn.getCopyColumnCount(mappingId);
						for (int i = 1; i <= numCopies; i++) {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + (mmdbColumn.getPreservedId(90) + i) + "\" name=\"\" description=\"\" "
								+ "lineageId=\"" + (mmdbColumn.getPreservedId(71) + i) + "\" usageType=\"readOnly\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
								.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
								.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + (mmdbColumn.getPreservedId(100) + i) + "\" name=\"OutputColumnLineageID\" "
									+ "dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" "
									+ "isArray=\"false\" description=\"Output column lineage ID\" typeConverter=\"\" UITypeEditor=\"\" "
									+ "containsID=\"true\" expressionType=\"None\">" + (mmdbColumn.getPreservedId(110) + i) + "</property>")
								.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
								.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
						}
						// The lineage of derived copies continues after the plain copies: 71 +
						// numCopies + i. With 2 copies and 1 derived copy, the derived copy reads
						// lineage 71+3. The linked output ids start at offset 140.
						int numDerivedCopies = mmdbColumn.getCopyDerviedColumnCount(mappingId);
						for (int i = 1; i <= numDerivedCopies; i++) {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + (mmdbColumn.getPreservedId(120) + i) + "\" name=\"\" description=\"\" "
								+ "lineageId=\"" + (mmdbColumn.getPreservedId(71) + numCopies + i) + "\" usageType=\"readOnly\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
								.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
								.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + (mmdbColumn.getPreservedId(130) + i) + "\" name=\"OutputColumnLineageID\" "
									+ "dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" "
									+ "isArray=\"false\" description=\"Output column lineage ID\" typeConverter=\"\" UITypeEditor=\"\" "
									+ "containsID=\"true\" expressionType=\"None\">" + (mmdbColumn.getPreservedId(140) + i) + "</property>")
								.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
								.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
						}
					}
				}
				// Orphan columns appear only when they have pseudo code. They reuse the derived
				// offsets 54, 55, 56 and lineage 41, the same as a derived column.
				for(MMDBColumn mmdbColumn : mmdbTable.getOrphanColumnsMap().values()){
					if(mmdbColumn == null){
						continue;
					}
					pseudoCode = getPseudoCode(mmdbColumn, mappingId);
					if(pseudoCode != null && pseudoCode.trim().length() > 0) {
						sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedNameId) + "\" name=\"\" description=\"\" "
							+ "lineageId=\"" + mmdbColumn.getPreservedId(41) + "\" usageType=\"readOnly\" "
							+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
							+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
							.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
							.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(colDerivedNameId + 1) + "\" name=\"OutputColumnLineageID\" "
								+ "dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" "
								+ "isArray=\"false\" description=\"Output column lineage ID\" typeConverter=\"\" UITypeEditor=\"\" "
								+ "containsID=\"true\" expressionType=\"None\">" + mmdbColumn.getPreservedId(colDerivedNameId + 2) + "</property>")
							.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
							.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
					}
				}

				sbu.append("\n\t\t\t\t\t\t\t\t</inputColumns>")
					.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
					.append("\n\t\t\t\t\t\t\t</input>");
			}}
		}

		// A last, unattached input closes the list. Its id comes from the unique counter instead
		// of a preserved offset, so it cannot clash with the table inputs.
		sbu.append("\n\t\t\t\t\t\t\t<input id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"Union All Input\" description=\"\" "
				+ "hasSideEffects=\"true\" dangling=\"true\" errorOrTruncationOperation=\"\" "
				+ "errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
				.append("\n\t\t\t\t\t\t\t</input>")
				.append("\n\t\t\t\t\t\t</inputs>")
				.append("\n\t\t\t\t\t\t<outputs>")
				.append("\n\t\t\t\t\t\t\t<output id=\"" + mapping.getPreservedId(1) + "\" name=\"Union All Output\" description=\"\" exclusionGroup=\"0\" "
				+ "synchronousInputId=\"0\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" "
				+ "dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" "
				+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append("\n\t\t\t\t\t\t\t\t<outputColumns>");

		for(MMDBSystem mmdbSystem : mapping.getSourceSystems().values()){
			if(mmdbSystem == null){
				continue;
			}
			
			for(MMDBEnvironment mmdbEnvironment : mmdbSystem.getEnvironmentMap().values()){
				if(mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
					continue;
				}
				
				for(MMDBTable mmdbTable : mmdbEnvironment.getTableMap().values()){
					if(mmdbTable == null || !mmdbTable.isUnionAllRequired()) {
						continue;
					}

					for(MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values()) {
						if(mmdbColumn == null) {
							continue;
						}
						lookupOn = getLookupOn(mmdbColumn, mappingId);
						transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);
						// With a lookup, the name gets the LKP_ prefix and the lineage moves to
						// offset 166. The id stays at 52, so the link from the input is kept.
						if (lookupOn.trim().length() > 0 || transLookupCondition.trim().length() > 0) {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colNameLineageId) + "\" "
								+ "name=\"LKP_" + mmdbColumn.getColumnName() + "\" description=\"\" "
								+ "lineageId=\"" + mmdbColumn.getPreservedId(166) + "\" precision=\"0\" scale=\"0\" length=\"0\" "
								+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						} else {
							// Without a lookup, the id and the lineage share offset 52.
							sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colNameLineageId) + "\" "
								+ "name=\"" + mmdbColumn.getColumnName() + "\" description=\"\" "
								+ "lineageId=\"" + mmdbColumn.getPreservedId(colNameLineageId) + "\" precision=\"0\" scale=\"0\" length=\"0\" "
								+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						}
						// Derived output columns get a declared length of 100, while plain columns
						// keep length 0. A derived column without pseudo code is skipped here,
						// just as in the input pass.
						if(mmdbTable.isColumnDerived()) {
							pseudoCode = getPseudoCode(mmdbColumn, mappingId);
							// a derived column without pseudo code also skips its copy columns
							if(pseudoCode == null || pseudoCode.trim().length() <= 0) {
								continue;
							}
							lookupOn = getLookupOn(mmdbColumn, mappingId);
							transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);
							if (lookupOn.trim().length() > 0 || transLookupCondition.trim().length() > 0) {
								sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" "
									+ "name=\"" + colDerivedAlias + "LKP_" + mmdbColumn.getColumnName() + "\" description=\"\" "
									+ "lineageId=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
									+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
									+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
									+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
									+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
									+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
							} else {
								sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" "
									+ "name=\"" + colDerivedAlias + mmdbColumn.getColumnName() + "\" description=\"\" "
									+ "lineageId=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
									+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
									+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
									+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
									+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
									+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
							}
						}
						// Copy output ids are 110+i, the same values the copy inputs wrote in
						// their property. Names carry the copy number, for example CPY_DEV_ plus
						// the column name plus _2 for the second copy.
						if(mmdbTable.isCopyColumnRequired()) {
							int numCopies = mmdbColumn.getCopyColumnCount(mappingId);
							for (int i = 1; i <= numCopies; i++) {
								lookupOn = getLookupOn(mmdbColumn, mappingId);
								transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);
								if (lookupOn.trim().length() > 0 || transLookupCondition.trim().length() > 0) {
									sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + (mmdbColumn.getPreservedId(110) + i) + "\" "
										+ "name=\"CPY_DEV_LKP_" + mmdbColumn.getColumnName() + "_" + i + "\" description=\"\" "
										+ "lineageId=\"" + (mmdbColumn.getPreservedId(110) + i) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
										+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
										+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
										+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								} else {
									sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + (mmdbColumn.getPreservedId(110) + i) + "\" "
										+ "name=\"CPY_DEV_" + mmdbColumn.getColumnName() + "_" + i + "\" description=\"\" "
										+ "lineageId=\"" + (mmdbColumn.getPreservedId(110) + i) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
										+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
										+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
										+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								}
							}
							// Derived copy output ids are 140+i, matching the derived copy inputs.
							// They reuse the CPY_DEV_ names, so a column that has both kinds of
							// copies gets the same name twice.
							numCopies = mmdbColumn.getCopyDerviedColumnCount(mappingId);
							for (int i = 1; i <= numCopies; i++) {
								lookupOn = getLookupOn(mmdbColumn, mappingId);
								transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);
								if (lookupOn.trim().length() > 0 || transLookupCondition.trim().length() > 0) {
									sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + (mmdbColumn.getPreservedId(140) + i) + "\" "
										+ "name=\"CPY_DEV_LKP_" + mmdbColumn.getColumnName() + "_" + i + "\" description=\"\" "
										+ "lineageId=\"" + (mmdbColumn.getPreservedId(140) + i) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
										+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
										+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
										+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								} else {
									sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + (mmdbColumn.getPreservedId(140) + i) + "\" "
										+ "name=\"CPY_DEV_" + mmdbColumn.getColumnName() + "_" + i + "\" description=\"\" "
										+ "lineageId=\"" + (mmdbColumn.getPreservedId(140) + i) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
										+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
										+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
										+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
										+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								}
							}
						}
					}
					// This must apply the same pseudo code test as the orphan input loop, so that
					// every orphan input has an output with id offset 56.
					for(MMDBColumn mmdbColumn : mmdbTable.getOrphanColumnsMap().values()){
						if(mmdbColumn == null){
							continue;
						}
						pseudoCode = getPseudoCode(mmdbColumn, mappingId);
						if(pseudoCode == null || pseudoCode.trim().length() <= 0) {
							continue;
						}
						lookupOn = getLookupOn(mmdbColumn, mappingId);
						transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);
						if (lookupOn.trim().length() > 0 || transLookupCondition.trim().length() > 0) {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" "
								+ "name=\"" + colDerivedAlias + "LKP_" + mmdbColumn.getColumnName() + "\" description=\"\" "
								+ "lineageId=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
								+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						} else {
							sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" "
								+ "name=\"" + colDerivedAlias + mmdbColumn.getColumnName() + "\" description=\"\" "
								+ "lineageId=\"" + mmdbColumn.getPreservedId(colDerivedLineageId) + "\" precision=\"0\" scale=\"0\" length=\"100\" "
								+ "dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" "
								+ "sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" "
								+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
								+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
						}
					}
				}
			}
		}
		
		// This closes the output and the component that was opened at the top of the method.
		sbu.append("\n\t\t\t\t\t\t\t\t</outputColumns>")
			.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
			.append("\n\t\t\t\t\t\t\t</output>")
			.append("\n\t\t\t\t\t\t</outputs>")
			.append("\n\t\t\t\t\t</component>");
	}

}
