package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds XML Record fragments for output pins by appending to a caller-supplied StringBuilder. The
 * static fields below are shared by every call and are only read in these methods, so their values
 * at call time decide naming and partner links.
 */
public class DSTGUtil {

	/**
	 * Lookup from a normalized data type (lower-cased, then passed through
	 * replaceDataTypeSpecialCharactersWith) to the SqlType value written out. A type with no entry
	 * falls back to SqlType 12.
	 */
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<String, String>();
	private static boolean multiSource = false;
	private static String joinStgId = "";
	private static String finalTrStgId = "";
	private static boolean useExtractSQL = false;

	/**
	 * Writes one TrxOutput record with a SubRecord per accepted transformation. The link number is
	 * linkCnt + targetStartNumber - 1, so linkCnt 2 with a start of 5 gives the name
	 * T_<table>VOS6_Link and the partner VOS6|VOS6P1. transCount is not read here.
	 */
	private static void buildTransformerOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable srcmmdbTable, MMDBTable trgmmdbTable, int linkCnt, int transCount, SeriesHelper seriesHelper) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"TrxOutput\" Readonly=\"0\">\n");
		// In multi-source mode the name and partner ignore linkCnt and point at the join stage
		// instead.
		if (multiSource) {
			sbu.append("            <Property Name=\"Name\">T_" + trgmmdbTable.getTableName() + "_Join_Link</Property>\n");
		} else {
			sbu.append("            <Property Name=\"Name\">T_" + trgmmdbTable.getTableName() + "VO" + "S" + (linkCnt + seriesHelper.getTargetStartNumber() - 1) + "_Link</Property>\n");
		}

		if (multiSource) {
			sbu.append("            <Property Name=\"Partner\">" + joinStgId + "</Property>\n");
		} else {
			sbu.append("            <Property Name=\"Partner\">VOS" + (linkCnt + seriesHelper.getTargetStartNumber() - 1) + "|VO" + "S" + (linkCnt + seriesHelper.getTargetStartNumber() - 1) + "P1</Property>\n");
		}
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMMappingTransformationMap trnsMap = mapping.getTransformations();
		MMMappingTransformation mmdbTrans = null;
		MMDBColumn srcCol = null;
		MMDBColumn trgCol = null;
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag = false;
		Iterator<MMMappingTransformation> itrTrans = trnsMap.iterator();
		while (itrTrans.hasNext()) {
			mmdbTrans = itrTrans.next();
			if (mmdbTrans == null) {
				continue;
			}
			// findFirstValidColumn may return null, so later steps guard trgCol and srcCol before
			// using them.
			srcCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getInputColumns());
			if (multiSource) {
				// In multi-source mode the input column also serves as the target. The table match
				// below then compares the input column's parent table with the target table.
				trgCol = srcCol;
			} else
				trgCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getOutputColumns());

			if (trgCol != null && trgCol.getParentTable().getTableName().equalsIgnoreCase(trgmmdbTable.getTableName())) {
				// A column is emitted only when checkForDuplicates returns true. Its name is then
				// recorded, so the result depends on the names already seen in this call.
				duplicateFlag = checkForDuplicates(listForDuplicates, trgCol.getColumnName());
			}
			if (duplicateFlag) {
				if (trgCol != null) {
					listForDuplicates.add(trgCol.getColumnName());
				}
				if (trgCol != null && trgCol.getParentTable().getTableName().equalsIgnoreCase(trgmmdbTable.getTableName())) {
					// This writes back to the shared column object, turning a null data type into
					// "" so that toLowerCase below cannot fail.
					trgCol.setDataType(trgCol.getDataType() == null ? "" : trgCol.getDataType());
					// Columns with an empty name get no SubRecord.
					if (!(trgCol.getColumnName()).equals("")) {
						sbu.append("               <SubRecord>\n");
						sbu.append("                   <Property Name=\"Name\">" + trgCol.getColumnName() + "</Property>\n");
						if (_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(trgCol.getDataType().toLowerCase(), "")) != null) {
							sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(trgCol.getDataType().toLowerCase(), "")) + "</Property>\n");
						} else
							sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
						sbu.append("                   <Property Name=\"Precision\">" + trgCol.getLength() + "</Property>\n");
						sbu.append("                   <Property Name=\"Scale\">" + trgCol.getScale() + "</Property>\n");
						// getNullableFlag must be non-null. Any value other than Y, in any case,
						// gives Nullable 0.
						if (trgCol.getNullableFlag().equalsIgnoreCase("Y"))
							sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
						else
							sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
						// getPsuedoCode must be non-null. When it is non-empty it wraps every
						// input column. For example, code TRIM with inputs C1 and C2 from table
						// SRC gives TRIM(S_SRC_Link.C1,S_SRC_Link.C2). Derivation trims the code
						// but ParsedDerivation does not.
						if (mmdbTrans.getPsuedoCode().length() > 0) {
							sbu.append("                   <Property Name=\"Derivation\">" + mmdbTrans.getPsuedoCode().trim() + "(");
							for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++) {
								srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
								// Column prefixes come from the single extract dataset only when
								// useExtractSQL is set and the mapping has several sources.
								// Otherwise they come from the source table's link.
								if (useExtractSQL && isMultiSource(mapping)) {
									sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
								} else {
									sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
								}
								if (i != mmdbTrans.getInputColumns().size() - 1) {
									sbu.append(",");
								}
							}
							sbu.append(")</Property>\n");
							sbu.append("                   <Property Name=\"ParsedDerivation\">" + mmdbTrans.getPsuedoCode() + "(");
							for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++) {
								srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
								if (useExtractSQL && isMultiSource(mapping)) {
									sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
								} else {
									sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
								}
								if (k != mmdbTrans.getInputColumns().size() - 1) {
									sbu.append(",");
								}
							}
							sbu.append(")</Property>\n");
							// SourceColumn separates the columns with ';', while the derivations
							// use ','.
							sbu.append("                   <Property Name=\"SourceColumn\">");
							for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++) {
								srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
								if (useExtractSQL && isMultiSource(mapping)) {
									sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
								} else {
									sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
								}
								if (p != mmdbTrans.getInputColumns().size() - 1) {
									sbu.append(";");
								}
							}
							sbu.append("</Property>\n");
						} else if (useExtractSQL && isMultiSource(mapping)) {
							// srcCol here is still the column found by findFirstValidColumn,
							// because the loops above did not run. This path has no null guard on
							// it.
							sbu.append("                   <Property Name=\"Derivation\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName().trim() + "</Property>\n");
							sbu.append("                   <Property Name=\"ParsedDerivation\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName() + "</Property>\n");
							sbu.append("                   <Property Name=\"SourceColumn\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName() + "</Property>\n");
						} else {
							// Without a source column, no derivation properties are written and
							// the SubRecord keeps only its fixed properties.
							if (srcCol != null) {
								sbu.append("                   <Property Name=\"DisplaySize\">0</Property>\n");
								sbu.append("                   <Property Name=\"Derivation\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName() + "</Property>\n");
								sbu.append("                   <Property Name=\"Group\">0</Property>\n");
								sbu.append("                   <Property Name=\"ParsedDerivation\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName() + "</Property>\n");
								sbu.append("                   <Property Name=\"SourceColumn\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName() + "</Property>\n");
							}
						}
						// A Y identity flag, in any case, marks the column as a key, with
						// KeyPosition 1.
						if ("Y".equalsIgnoreCase(trgCol.getIdentityFlag())) {
							sbu.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
						} else {
							sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
						}
						sbu.append("                   <Property Name=\"SortKey\">0</Property>\n");
						sbu.append("                   <Property Name=\"SortType\">0</Property>\n");
						sbu.append("                   <Property Name=\"AllowCRLF\">0</Property>\n");
						sbu.append("                   <Property Name=\"LevelNo\">0</Property>\n");
						sbu.append("                   <Property Name=\"Occurs\">0</Property>\n");
						sbu.append("                   <Property Name=\"PadNulls\">0</Property>\n");
						sbu.append("                   <Property Name=\"SignOption\">0</Property>\n");
						sbu.append("                   <Property Name=\"SortingOrder\">0</Property>\n");
						sbu.append("                   <Property Name=\"ArrayHandling\">0</Property>\n");
						sbu.append("                   <Property Name=\"SyncIndicator\">0</Property>\n");
						sbu.append("                   <Property Name=\"ExtendedPrecision\">0</Property>\n");
						sbu.append("                   <Property Name=\"TaggedSubrec\">0</Property>\n");
						sbu.append("                   <Property Name=\"OccursVarying\">0</Property>\n");
						sbu.append("                   <Property Name=\"PKeyIsCaseless\">0</Property>\n");
						sbu.append("                   <Property Name=\"SCDPurpose\">0</Property>\n");
						sbu.append("                   <Property Name=\"PadChar\"/>\n");
						sbu.append("               </SubRecord>\n");
					}
				}
			}
		}
		sbu.append("            </Collection>\n");
		// Fixed buffer settings written the same way for every transformer pin.
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">BufMode</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
		sbu.append("                    <Property Name=\"Value\">1048576</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
		sbu.append("                    <Property Name=\"Value\">50</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
		sbu.append("                    <Property Name=\"Value\">3145728</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
		sbu.append("                    <Property Name=\"Value\">0</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Property Name=\"LeftTextPos\">400</Property>\n");
		sbu.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		sbu.append("        </Record>\n");
	}

	/**
	 * Writes one HashedOutput record. Unlike the transformer pin, the single-source name carries
	 * no link number, though the partner does, using the same linkCnt + targetStartNumber - 1
	 * rule. The multi-source partner is finalTrStgId|finalTrStgIdP<linkCnt>.
	 */
	private static void buildHashedFileOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable srcmmdbTable, MMDBTable trgmmdbTable, int linkCnt, int transCount, SeriesHelper seriesHelper) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"HashedOutput\" Readonly=\"0\">\n");
		if (multiSource) {
			sbu.append("            <Property Name=\"Name\">T_" + trgmmdbTable.getTableName() + "_Join_Link</Property>\n");
		} else {
			sbu.append("            <Property Name=\"Name\">T_" + trgmmdbTable.getTableName() + "_Link</Property>\n");
		}
		if (multiSource) {
			sbu.append("            <Property Name=\"Partner\">" + finalTrStgId + "|" + finalTrStgId + "P" + linkCnt + "</Property>\n");
		} else {
			sbu.append("            <Property Name=\"Partner\">VOS" + (linkCnt + seriesHelper.getTargetStartNumber() - 1) + "|VO" + "S" + (linkCnt + seriesHelper.getTargetStartNumber() - 1) + "P1</Property>\n");
		}
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMMappingTransformationMap trnsMap = mapping.getTransformations();
		MMMappingTransformation mmdbTrans = null;
		MMDBColumn srcCol = null;
		MMDBColumn trgCol = null;
		// Suffix appended to each emitted column name. It advances only when a SubRecord is
		// written, so the columns A and B become A1 and B2.
		int ref = 1;
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag = false;
		Iterator<MMMappingTransformation> itrTrans = trnsMap.iterator();
		while (itrTrans.hasNext()) {
			mmdbTrans = itrTrans.next();
			if (mmdbTrans == null) {
				continue;
			}
			// This uses get(0) with no null or validity check, so every transformation needs at
			// least one input column and, in single-source mode, at least one output column.
			srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(0);
			if (multiSource) {
				trgCol = srcCol;
			} else
				trgCol = (MMDBColumn) mmdbTrans.getOutputColumns().get(0);

			// Unlike the transformer pin, duplicates are checked before the table match. A name
			// from another table is therefore recorded and can block the same name for the target
			// table.
			duplicateFlag = checkForDuplicates(listForDuplicates, trgCol.getColumnName());
			if (duplicateFlag) {
				listForDuplicates.add(trgCol.getColumnName());

				if (trgCol.getParentTable().getTableName().equalsIgnoreCase(trgmmdbTable.getTableName())) {
					sbu.append("               <SubRecord>\n");
					sbu.append("                   <Property Name=\"Name\">" + trgCol.getColumnName() + Integer.toString(ref) + "</Property>\n");
					ref++;
					// getDataType must be non-null here, because this method has no "" default.
					if (_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(trgCol.getDataType().toLowerCase(), "")) != null) {
						sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(trgCol.getDataType().toLowerCase(), "")) + "</Property>\n");
					} else
						sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
					sbu.append("                   <Property Name=\"Precision\">" + trgCol.getLength() + "</Property>\n");
					sbu.append("                   <Property Name=\"Scale\">" + trgCol.getScale() + "</Property>\n");
					if (trgCol.getNullableFlag().equalsIgnoreCase("Y"))
						sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
					else
						sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");

					// The same derivation rules apply as in the transformer pin: the code wraps
					// all inputs, ',' separates them in the derivations and ';' in SourceColumn.
					if (mmdbTrans.getPsuedoCode().length() > 0) {
						sbu.append("                   <Property Name=\"Derivation\">" + mmdbTrans.getPsuedoCode().trim() + "(");
						for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++) {
							srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
							if (useExtractSQL && isMultiSource(mapping)) {
								sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
							} else {
								sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
							}
							if (i != mmdbTrans.getInputColumns().size() - 1) {
								sbu.append(",");
							}
						}
						sbu.append(")</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">" + mmdbTrans.getPsuedoCode() + "(");
						for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++) {
							srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
							if (useExtractSQL && isMultiSource(mapping)) {
								sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
							} else
								sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
							if (k != mmdbTrans.getInputColumns().size() - 1) {
								sbu.append(",");
							}
						}
						sbu.append(")</Property>\n");
						sbu.append("                   <Property Name=\"SourceColumn\">");
						for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++) {
							srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
							if (useExtractSQL && isMultiSource(mapping))
								sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
							else {
								sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
							}
							if (p != mmdbTrans.getInputColumns().size() - 1) {
								sbu.append(";");
							}
						}
						sbu.append("</Property>\n");
					} else if (useExtractSQL && isMultiSource(mapping)) {
						sbu.append("                   <Property Name=\"Derivation\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName().trim() + "</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName() + "</Property>\n");
						sbu.append("                   <Property Name=\"SourceColumn\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName() + "</Property>\n");
					} else {
						sbu.append("                   <Property Name=\"DisplaySize\">0</Property>\n");
						// Only Derivation trims the source column name. ParsedDerivation and
						// SourceColumn keep it as is.
						sbu.append("                   <Property Name=\"Derivation\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName().trim() + "</Property>\n");
						sbu.append("                   <Property Name=\"Group\">0</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName() + "</Property>\n");
						sbu.append("                   <Property Name=\"SourceColumn\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName() + "</Property>\n");
					}

					if ("Y".equalsIgnoreCase(trgCol.getIdentityFlag())) {
						sbu.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
					} else {
						sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
					}
					// In the plain single-source branch, DisplaySize and Group were already
					// written above, so that SubRecord carries them twice.
					sbu.append("                   <Property Name=\"DisplaySize\">0</Property>\n");
					sbu.append("                   <Property Name=\"Group\">0</Property>\n");
					sbu.append("                   <Property Name=\"SortKey\">0</Property>\n");
					sbu.append("                   <Property Name=\"SortType\">0</Property>\n");
					sbu.append("                   <Property Name=\"AllowCRLF\">0</Property>\n");
					sbu.append("                   <Property Name=\"LevelNo\">0</Property>\n");
					sbu.append("                   <Property Name=\"Occurs\">0</Property>\n");
					sbu.append("                   <Property Name=\"PadNulls\">0</Property>\n");
					sbu.append("                   <Property Name=\"SignOption\">0</Property>\n");
					sbu.append("                   <Property Name=\"SortingOrder\">0</Property>\n");
					sbu.append("                   <Property Name=\"ArrayHandling\">0</Property>\n");
					sbu.append("                   <Property Name=\"SyncIndicator\">0</Property>\n");
					sbu.append("                   <Property Name=\"ExtendedPrecision\">0</Property>\n");
					sbu.append("                   <Property Name=\"TaggedSubrec\">0</Property>\n");
					sbu.append("                   <Property Name=\"OccursVarying\">0</Property>\n");
					sbu.append("                   <Property Name=\"PKeyIsCaseless\">0</Property>\n");
					sbu.append("                   <Property Name=\"SCDPurpose\">0</Property>\n");
					sbu.append("                   <Property Name=\"PadChar\"/>\n");
					sbu.append("               </SubRecord>\n");
				}
			}
		}

		sbu.append("            </Collection>\n");
		sbu.append("        </Record>\n");
	}

}
