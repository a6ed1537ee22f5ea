package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DSTGUtil7 {
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<>();
	private static String joinStgId = "";
	private static String finalTrStgId = "";

	/**
	 * Writes the final transformer stage record, which takes one input from the join stage and has
	 * one output pin per target table. finalTrStgId and joinStgId are read from static fields, so
	 * they must be set before this runs.
	 */
	private static void buildFinalTransStageDef(StringBuilder sbu, MMMapping mapping) {

		sbu.append("        <Record Identifier=\"" + finalTrStgId + "\" Type=\"TransformerStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">Transformer_" + finalTrStgId + "</Property>\n");
		sbu.append("            <Property Name=\"NextID\">9</Property>\n");
		sbu.append("            <Property Name=\"InputPins\">" + finalTrStgId + "P1</Property>\n");
		// Insertion order matters: the map keeps pins in the order the tables were visited, so the
		// output pin records below come out in the same order as the OutputPins list and each gets
		// the next link number.
		LinkedHashMap troutList = new LinkedHashMap();
		int troutpin = 2;
		String troutpins = "";
		// With no target systems the OutputPins property is written empty and no output pin
		// records follow, leaving a stage with only its input pin.
		if (!mapping.getTargetSystems().isEmpty()) {
			MMDBSystem mmdbSystem = null;
			MMDBEnvironment mmdbEnvironment = null;
			MMDBTable mmdbTable = null;
			for (Iterator<MMDBSystem> itrSys = mapping.getTargetSystems().values().iterator(); itrSys.hasNext();) {
				mmdbSystem = itrSys.next();
				if (mmdbSystem == null) {
					continue;
				}
				for (Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator(); itrEnv.hasNext();) {
					mmdbEnvironment = itrEnv.next();
					// Environments with a blank name are skipped, so their tables get no output
					// pin; a null environment name would throw here rather than be skipped.
					if ((mmdbEnvironment == null) || (mmdbEnvironment.getEnvironmentName().trim().length() == 0)) {
						continue;
					}
					for (Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator(); itrTab.hasNext();) {
						mmdbTable = itrTab.next();
						if (mmdbTable == null) {
							continue;
						}

						// The first output pin is numbered P2 because P1 is the single input pin;
						// only the first name is written without a leading "|", so OutputPins
						// reads like "xP2|xP3|xP4" with one pin per target table.
						if (troutpin == 2) {
							troutpins = troutpins + finalTrStgId + "P" + troutpin;
							troutList.put(finalTrStgId + "P" + troutpin, mmdbTable);
						}

						else {
							troutpins = troutpins + "|" + finalTrStgId + "P" + troutpin;
							troutList.put(finalTrStgId + "P" + troutpin, mmdbTable);

						}
						troutpin++;

					}// END OF TABLE LOOP

				} // END OF ENVIRONMENT LOOP
			}// END OF SYSTEM LOOP
		}
		sbu.append("            <Property Name=\"OutputPins\">" + troutpins + "</Property>\n");
		sbu.append("            <Property Name=\"StageType\">CTransformerStage</Property>\n");
		sbu.append("        </Record>\n");

		buildFinalTransInputPin(sbu, mapping, finalTrStgId + "P1");

		// outCount starts at 1 so the n-th output pin is partnered with VOTn; the target stage
		// identifiers are expected to follow that same numbering.
		Set<Map.Entry> entry = troutList.entrySet();
		int outCount = 1;
		String troutStgId = "";
		for (Iterator trgOutIt = entry.iterator(); trgOutIt.hasNext();) {
			troutStgId = "";
			Map.Entry troutKeyValue = (Map.Entry) trgOutIt.next();
			troutStgId = (String) troutKeyValue.getKey();
			buildFinalTransOutputPin(sbu, mapping, troutStgId, (MMDBTable) troutKeyValue.getValue(), outCount);
			outCount++;
		}

	}

	/**
	 * The link is named ALL_Join_Link; every derivation in the output pins refers to input columns
	 * with this prefix, so renaming the link here means renaming it there too.
	 */
	private static void buildFinalTransInputPin(StringBuilder sbu, MMMapping mapping, String stgId) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"TrxInput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">ALL_Join_Link</Property>\n");
		sbu.append("            <Property Name=\"Partner\">" + joinStgId + "</Property>\n");
		sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		sbu.append("                    <Property Name=\"Value\">1</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("        </Record>\n");
	}

	/**
	 * Emits one output column for each transformation whose first valid output column belongs to a
	 * table with the same name, compared ignoring case, as the given target table. Tables that
	 * share a name in different environments therefore receive each other's columns.
	 */
	private static void buildFinalTransOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable trgmmdbTable,
			int linkCnt) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"TrxOutput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">T_" + trgmmdbTable.getTableName() + "_Link</Property>\n");
		sbu.append("            <Property Name=\"Partner\">VOT" + linkCnt + "</Property>\n");
		sbu.append("            <Property Name=\"RowLimit\">0</Property>\n");
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMMappingTransformationMap trnsMap = mapping.getTransformations();
		MMMappingTransformation mmdbTrans = null;
		MMDBColumn srcCol = null;
		MMDBColumn trgCol = null;
		for (Iterator<MMMappingTransformation> itrTrans = trnsMap.iterator(); itrTrans.hasNext();) {
			mmdbTrans = itrTrans.next();
			if (mmdbTrans == null) {
				continue;
			}

			// srcCol is taken here but is reassigned inside the derivation loops below; only the
			// plain-copy branch uses this first valid input column.
			srcCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getInputColumns());
			trgCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getOutputColumns());

			// Transformations without a valid output column are left out; the parent table of a
			// found column is assumed to be non-null.
			if (trgCol == null) {
				continue;
			}
			if (trgCol.getParentTable().getTableName().equalsIgnoreCase(trgmmdbTable.getTableName())) {
				sbu.append("               <SubRecord>\n");
				sbu.append("                   <Property Name=\"Name\">" + trgCol.getColumnName() + "</Property>\n");
				// Data types not present in the conversion map fall back to SqlType 12. Lookup is
				// by the exact data type string, so case or spacing differences also fall back.
				if (_hmDataTypeConversionMap.get(trgCol.getDataType()) != null) {
					sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(trgCol.getDataType())
							+ "</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
				}
				sbu.append("                   <Property Name=\"Precision\">" + trgCol.getLength() + "</Property>\n");
				sbu.append("                   <Property Name=\"Scale\">" + trgCol.getScale() + "</Property>\n");
				// Only a flag of "Y", in any case, marks the column nullable; every other value
				// gives 0, and a null flag would throw.
				if (trgCol.getNullableFlag().equalsIgnoreCase("Y")) {
					sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
				}
				//start function derivation
				if (mmdbTrans.getPsuedoCode().length() > 0) {
					sbu.append("                   <Property Name=\"Derivation\">" + mmdbTrans.getPsuedoCode().trim() + "(");

					// These loops read every input column, not only valid ones, and cast each to
					// MMDBColumn.
					for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++) {
						srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
						sbu.append("ALL_Join_Link." + srcCol.getColumnName());
						if (i != mmdbTrans.getInputColumns().size() - 1) {
							sbu.append(",");
						}
					}

					sbu.append(")</Property>\n");
					sbu.append("                   <Property Name=\"ParsedDerivation\">" + mmdbTrans.getPsuedoCode() + "(");

					for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++) {
						srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
						sbu.append("ALL_Join_Link." + srcCol.getColumnName());
						if (k != mmdbTrans.getInputColumns().size() - 1) {
							sbu.append(",");
						}
					}

					sbu.append(")</Property>\n");
					sbu.append("                   <Property Name=\"SourceColumn\">");

					for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++) {
						srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
						sbu.append("ALL_Join_Link." + srcCol.getColumnName());
						if (p != mmdbTrans.getInputColumns().size() - 1) {
							sbu.append(";");
						}
					}

					sbu.append("</Property>\n");
				}
				//end function derivation
				else {
					//else of function derivation check
					sbu.append("                   <Property Name=\"Derivation\">ALL_Join_Link." + srcCol.getColumnName().trim()
							+ "</Property>\n");
					sbu.append("                   <Property Name=\"ParsedDerivation\">ALL_Join_Link." + srcCol.getColumnName()
							+ "</Property>\n");
					sbu.append("                   <Property Name=\"SourceColumn\">ALL_Join_Link." + srcCol.getColumnName()
							+ "</Property>\n");
				}

				sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
				sbu.append("                   <Property Name=\"PadChar\"/>\n");
				sbu.append("               </SubRecord>\n");
			}
		}
		sbu.append("            </Collection>\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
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
	 * type chooses the pin side: "SOURCE" gives an output pin and "TARGET" an input pin, compared
	 * ignoring case. For any other value the stage is written with no pin and no pin record.
	 */
	private static void buildODBCComponent(StringBuilder sbu, String stgId, MMDBTable mmdbTable, String type) {
		sbu.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\"" + stgId
				+ "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		// The stage name joins the environment name and table name, so the table must have a
		// parent environment.
		sbu.append("            <Property Name=\"Name\">" + mmdbTable.getParentEnvironment().getEnvironmentName() + "_"
				+ mmdbTable.getTableName() + "</Property>\n");
		sbu.append("            <Property Name=\"NextID\">2</Property>\n");
		if (type.equalsIgnoreCase("SOURCE")) {
			sbu.append("         <Property Name=\"OutputPins\">" + stgId + "P1</Property>\n");
		} else if (type.equalsIgnoreCase("TARGET")) {
			sbu.append("         <Property Name=\"InputPins\">" + stgId + "P1</Property>\n");
		}
		sbu.append("            <Property Name=\"StageType\">PxOdbc</Property>\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">db_cs</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">Execmode</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">Preserve</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("        </Record>\n");

		if (type.equalsIgnoreCase("SOURCE")) {
			buildODBCComponentOutputPin(sbu, stgId + "P1", mmdbTable);
		} else if (type.equalsIgnoreCase("TARGET")) {
			buildODBCComponentInputPin(sbu, stgId + "P1", mmdbTable);
		}

	}

	/**
	 * Column records follow the table's column map order, and null entries are skipped. The data
	 * source value is the literal SOURCE_DSN_NAME and the partner is always VOS1, whatever the
	 * table.
	 */
	private static void buildODBCComponentOutputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable) {
		sbu.append(
				"        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">S_" + mmdbTable.getTableName() + "_Link</Property>\n");
		sbu.append("            <Property Name=\"Partner\">VOS1</Property>\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">selection</Property>\n");
		sbu.append("                   <Property Name=\"Value\">table</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">data_source</Property>\n");
		sbu.append("                   <Property Name=\"Value\">SOURCE_DSN_NAME</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">tablename</Property>\n");
		// The table name is placed inside a fixed escaped property string; characters in it are
		// not escaped for XML or for this encoding.
		sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)tablename\\(2)" + mmdbTable.getTableName() + "\\(2)0\\(1)\\(3)\\(3)table\\(2)\\(2)0</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMColumnMap colMap = mmdbTable.getColumnMap();
		MMDBColumn mmdbColumn = null;
		for (Iterator<MMDBColumn> itrCol = colMap.values().iterator(); itrCol.hasNext();) {
			mmdbColumn = itrCol.next();
			if (mmdbColumn == null) {
				continue;
			}
			sbu.append("               <SubRecord>\n");
			sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
			// Same type mapping and nullable rule as the transformer output columns, so the two
			// stay in step only while both use the static conversion map.
			if (_hmDataTypeConversionMap.get(mmdbColumn.getDataType()) != null) {
				sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(mmdbColumn.getDataType())
						+ "</Property>\n");
			} else {
				sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
			}

			sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>\n");
			sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>\n");
			if (mmdbColumn.getNullableFlag().equalsIgnoreCase("Y")) {
				sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
			} else {
				sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
			}
			sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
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
			sbu.append("                   <Property Name=\"SyncIndicator\">0</Property>\n");
			sbu.append("                   <Property Name=\"PadChar\"/>\n");
			sbu.append("                   <Property Name=\"ExtendedPrecision\">0</Property>\n");
			sbu.append("               </SubRecord>\n");
		}
		sbu.append("            </Collection>\n");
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

}
