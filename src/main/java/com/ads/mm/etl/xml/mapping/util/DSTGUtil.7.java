package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * This class builds stage records as XML text appended to a shared StringBuilder. Stage ids, the
 * source list and the multiSource flag live in static fields. They must be set before the build
 * methods run, and they are shared by every call.
 */
public class DSTGUtil {
	
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap();
	private static String DSTG_JOBTYPE_ID = "3";

	// stage id -> source table of each transformer stage
	private static LinkedHashMap TRANSFRMER_DSTG_LIST = new LinkedHashMap();

	private static boolean multiSource = false;

	private static String joinStgId = "";
	private static String jnOutPin = "";
	private static String finalTrStgId = "";


	/**
	 * The join stage record is written first. Its input pin records follow in the same order as
	 * the InputPins list, and the output pin record comes last.
	 */
	private static void buildJoinStageDef(StringBuilder sbu, MMMapping mapping) {

		sbu.append("        <Record Identifier=\"" + joinStgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">Join_" + joinStgId + "</Property>\n");
		sbu.append("            <Property Name=\"NextID\">8</Property>\n");
		String inPins = "";
		int cntn = 1;
		Set<java.util.Map.Entry> keyEntry = TRANSFRMER_DSTG_LIST.entrySet();
		String stgId = "";
		StringBuilder sb = new StringBuilder();
		Iterator keyIt = keyEntry.iterator();
		while (keyIt.hasNext()) {
			java.util.Map.Entry keyE = (java.util.Map.Entry) keyIt.next();
			stgId = (String) keyE.getKey();
			if (cntn == 1)
				sb.append(joinStgId).append("P").append(cntn);
			else
				sb.append("|").append(joinStgId).append("P").append(cntn);
			cntn++;
		}
		inPins = sb.toString();
		sbu.append("            <Property Name=\"InputPins\">" + inPins + "</Property>\n");
		// The output pin number is one past the last input pin. For example, two transformer
		// stages give inputs "P1|P2" and output "P3", each prefixed with joinStgId.
		jnOutPin = joinStgId + "P" + (cntn);
		sbu.append("            <Property Name=\"OutputPins\">" + jnOutPin + "</Property>\n");
		sbu.append("            <Property Name=\"StageType\">PxJoin</Property>\n");
		sbu.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Name\">operator</Property>\n");
		sbu.append("                    <Property Name=\"Value\">leftouterjoin</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Name\">key</Property>\n");
		sbu.append("                    <Property Name=\"Value\">DEFINE_COMMON_KEY</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Property Name=\"NextRecordID\">0</Property>\n");
		sbu.append("        </Record>\n");

		Set<java.util.Map.Entry> entry = TRANSFRMER_DSTG_LIST.entrySet();
		String instgId = "";
		cntn = 1;
		Iterator keyIn = entry.iterator();
		String jnStgInPin = "";
		while (keyIn.hasNext()) {
			java.util.Map.Entry keyL = (java.util.Map.Entry) keyIn.next();
			instgId = (String) keyL.getKey();
			jnStgInPin = joinStgId + "P" + cntn;
			// The partner of each join input is the transformer stage id stored as the map key.
			// The value is that stage's source table.
			buildJoinInputPins(sbu, mapping, jnStgInPin, instgId, (MMDBTable) keyL.getValue());
			cntn++;
		}

		buildJoinOutputPins(sbu, mapping, jnOutPin);

	}

	private static void buildJoinInputPins(StringBuilder sbu, MMMapping mapping, String stgId, String partner, MMDBTable srcTable) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">T_" + srcTable.getTableName() + "_Join_Link</Property>\n");
		sbu.append("            <Property Name=\"Partner\">" + partner + "</Property>\n");
		sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
		sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
		sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		sbu.append("                    <Property Name=\"Value\">0</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Property Name=\"TransactionSize\">0</Property>\n");
		sbu.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
		sbu.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
		sbu.append("        </Record>\n");

	}

	private static void buildJoinOutputPins(StringBuilder sbu, MMMapping mapping, String stgId) {

		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">ALL_Join_Link</Property>\n");
		// The output link's partner is the final transformer stage. finalTrStgId must be set
		// before this runs.
		sbu.append("            <Property Name=\"Partner\">" + finalTrStgId + "</Property>\n");
		sbu.append("            <Collection Type=\"OutputColumn\" Name=\"Columns\">\n");
		MMMappingTransformationMap trnsMap = mapping.getTransformations();
		MMMappingTransformation mmdbTrans = null;
		MMDBColumn srcCol = null;
		MMDBColumn trgCol = null;
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag = false;
		for (Iterator itrTrans = trnsMap.iterator(); itrTrans.hasNext();) {
			mmdbTrans = (MMMappingTransformation) itrTrans.next();
			if (mmdbTrans == null) {
				continue;
			}
			// The first input column supplies the name, type, precision, scale and nullability. A
			// transformation with an empty input list throws here.
			srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(0);

			// A column is written only when checkForDuplicates returns true. Its name is then
			// recorded, so each source column name yields at most one output column.
			duplicateFlag = checkForDuplicates(listForDuplicates, srcCol.getColumnName());
			if (duplicateFlag) {
				listForDuplicates.add(srcCol.getColumnName());
				sbu.append("               <SubRecord>\n");
				sbu.append("                   <Property Name=\"Name\">" + srcCol.getColumnName() + "</Property>\n");
				// A type missing from the conversion map falls back to SqlType 12.
				if (_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(srcCol.getDataType().toLowerCase(), "")) != null)
					sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(srcCol.getDataType().toLowerCase(), ""))
							+ "</Property>\n");
				else
					sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
				sbu.append("                   <Property Name=\"Precision\">" + srcCol.getLength() + "</Property>\n");
				sbu.append("                   <Property Name=\"Scale\">" + srcCol.getScale() + "</Property>\n");
				// Anything other than "Y" (case ignored) is written as not nullable. A null flag
				// throws.
				if (srcCol.getNullableFlag().equalsIgnoreCase("Y"))
					sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
				else
					sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
				// With pseudo code present, the derivation becomes a call over every input column.
				// For example, "CONCAT" with inputs A.x and B.y gives
				// "CONCAT(T_A_Join_Link.x,T_B_Join_Link.y)". SourceColumn lists the same
				// references separated by ';' instead.
				if (mmdbTrans.getPsuedoCode().length() > 0) {
					sbu.append("                   <Property Name=\"Derivation\">" + mmdbTrans.getPsuedoCode().trim() + "(");
					for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++) {
						trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
						sbu.append("T_" + trgCol.getParentTable().getTableName() + "_Join_Link." + trgCol.getColumnName());
						if (i != (mmdbTrans.getInputColumns().size() - 1)) {
							sbu.append(",");
						}
					}
					sbu.append(")</Property>\n");
					sbu.append("                   <Property Name=\"ParsedDerivation\">" + mmdbTrans.getPsuedoCode().trim() + "(");
					for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++) {
						trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
						sbu.append("T_" + trgCol.getParentTable().getTableName() + "_Join_Link." + trgCol.getColumnName());
						if (k != (mmdbTrans.getInputColumns().size() - 1)) {
							sbu.append(",");
						}
					}
					sbu.append(")</Property>\n");
					sbu.append("                   <Property Name=\"SourceColumn\">");
					for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++) {
						trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
						sbu.append("T_" + trgCol.getParentTable().getTableName() + "_Join_Link." + trgCol.getColumnName());
						if (p != (mmdbTrans.getInputColumns().size() - 1)) {
							sbu.append(";");
						}

					}
					sbu.append("</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"Derivation\">" + srcCol.getParentTable().getTableName().trim() + "_Join_Link." + srcCol.getColumnName().trim() + "</Property>\n");
					sbu.append("                   <Property Name=\"ParsedDerivation\">" + srcCol.getParentTable().getTableName() + "_Join_Link." + srcCol.getColumnName() + "</Property>\n");
					sbu.append("                   <Property Name=\"SourceColumn\">" + srcCol.getParentTable().getTableName() + "_Join_Link." + srcCol.getColumnName() + "</Property>\n");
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
		sbu.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
		sbu.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		sbu.append("        </Record>\n");

	}

	/**
	 * This writes the final transformer stage record, then one input pin record per source and one
	 * output pin per target table. The pin maps passed to seriesHelper tie the stages together.
	 */
	private static void buildFinalTransStageDef(StringBuilder sbu, MMMapping mapping, SeriesHelper seriesHelper) {

		sbu.append("        <Record Identifier=\"" + finalTrStgId + "\" Type=\"TransformerStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">Transformer_" + finalTrStgId + "</Property>\n");
		sbu.append("            <Property Name=\"NextID\">9</Property>\n");
		if (multiSource) {
			Iterator keyIt = TRANSFRMER_DSTG_LIST.keySet().iterator();
			int j = 2;
			int k = 1;
			String localStageId = "";
			String finalTranStage = "";
			while (keyIt.hasNext()) {
				localStageId = (String) keyIt.next();
				// The first stage uses pin P1. Later stages use their loop position plus one, so
				// pins run P1, P3, P4, ... and P2 is never used for input.
				if (j == 2) {
					k = 1;
				} else {
					k = j;
				}
				if (finalTranStage.equalsIgnoreCase(""))
					finalTranStage = finalTrStgId + "P" + k;
				else
					finalTranStage = finalTranStage + "|" + finalTrStgId + "P" + k;
				j++;
			}
			// With DSTG_JOBTYPE_ID fixed at "3", the joined pin list is replaced by the single pin
			// P1. The loop above still matters because it sets k for the source count.
			if (DSTG_JOBTYPE_ID.equals("3")) {
				finalTranStage = finalTrStgId + "P1";
			}
			// The source count is the last pin number k, not the number of stages. Three stages
			// give k = 1, 3, 4, so the count is 4. The output pin numbering below relies on this
			// value.
			seriesHelper.setSourceCount(k);
			sbu.append("            <Property Name=\"InputPins\">" + finalTranStage + "</Property>\n");
		} else {
			sbu.append("            <Property Name=\"InputPins\">" + finalTrStgId + "P1</Property>\n");
		}
		MMDBTable mmdbTable = null;
		MMDBSystem mmdbSystem = null;
		MMDBEnvironment mmdbEnvironment = null;
		LinkedHashMap troutList = new LinkedHashMap();
		int troutpin = 2;
		String troutpins = "";
		// Only non-null systems, and only environments with a non-blank name, contribute target
		// tables. With no tables, OutputPins is written empty.
		if (!mapping.getTargetSystems().isEmpty()) {
			for (Iterator itrSys = mapping.getTargetSystems().values().iterator(); itrSys.hasNext();) {
				mmdbSystem = (MMDBSystem) itrSys.next();
				if (mmdbSystem == null) {
					continue;
				}
				for (Iterator itrEnv = mmdbSystem.getEnvironmentMap().values().iterator(); itrEnv.hasNext();) {
					mmdbEnvironment = (MMDBEnvironment) itrEnv.next();
					if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0)
						continue;
					for (Iterator itrTab = mmdbEnvironment.getTableMap().values().iterator(); itrTab.hasNext();) {
						mmdbTable = (MMDBTable) itrTab.next();
						if (mmdbTable == null) {
							continue;
						}
						// The first target table always gets pin P2. Each later table skips ahead
						// by the source count. With a source count of 4, the targets get P2, P7
						// (3+4) and P12 (8+4). The pin string is '|'-separated and the order
						// matches troutList.
						if (troutpin == 2) {
							troutpins = troutpins + finalTrStgId + "P" + troutpin;
							troutList.put(finalTrStgId + "P" + troutpin, (MMDBTable) mmdbTable);
						} else {
							troutpin += seriesHelper.getSourceCount();
							troutpins = troutpins + "|" + finalTrStgId + "P" + troutpin;
							troutList.put(finalTrStgId + "P" + troutpin, (MMDBTable) mmdbTable);
						}
						troutpin++;

					}
				}
			}
		}
		sbu.append("            <Property Name=\"OutputPins\">" + troutpins + "</Property>\n");
		sbu.append("            <Property Name=\"StageType\">CTransformerStage</Property>\n");
		sbu.append("        </Record>\n");

		Set<java.util.Map.Entry> entry;
		if (multiSource) {
			entry = TRANSFRMER_DSTG_LIST.entrySet();
			int j = 2;
			int k = 1;
			String localStageId = "";
			String finalTranStage = "";
			int keyValue = 1;
			// The same map is handed to seriesHelper on each pass. After the loop it holds every
			// stage id with its input pin.
			WeakHashMap<String, String> map = new WeakHashMap<String, String>();
			for (Iterator keyIt = entry.iterator(); keyIt.hasNext();) {
				java.util.Map.Entry keyL = (java.util.Map.Entry) keyIt.next();
				localStageId = (String) keyL.getKey();
				MMDBTable localMMdbTable = (MMDBTable) keyL.getValue();
				// buildFinalTransInputPin reads the source table name and stage pin from
				// seriesHelper. They must therefore be set before that call.
				seriesHelper.setSourceTableName(localMMdbTable.getTableName());
				seriesHelper.setTransformerOutPutPin(localStageId);

				// This must number pins exactly like the InputPins loop above. Otherwise the input
				// records would not match the pins declared on the stage record.
				if (j == 2) {
					k = 1;
				} else {
					k = j;
				}
				buildFinalTransInputPin(sbu, mapping, finalTrStgId + "P" + k, seriesHelper);
				map.put(localStageId, finalTrStgId + "P" + k);
				seriesHelper.setTrInputMap(map);
				j++;
			}
		} else {
			buildFinalTransInputPin(sbu, mapping, finalTrStgId + "P1", seriesHelper);
		}
		Set<java.util.Map.Entry> trgOutEntry = troutList.entrySet();
		int outCount = 1;
		String troutStgId = "";
		WeakHashMap<String, String> map = new WeakHashMap<String, String>();
		for (Iterator trgOutIt = trgOutEntry.iterator(); trgOutIt.hasNext();) {
			java.util.Map.Entry trgOutL = (java.util.Map.Entry) trgOutIt.next();
			troutStgId = (String) trgOutL.getKey();
			buildFinalTransOutputPin(sbu, mapping, troutStgId, (MMDBTable) trgOutL.getValue(), outCount, seriesHelper);
			// Each key names a target stage input pin, offset by the target start number. With a
			// start number of 5, the first output maps "VOS5P1" to its transformer pin.
			map.put("VOS" + ((outCount) + seriesHelper.getTargetStartNumber() - 1) + "P1", troutStgId);
			outCount++;
		}

		seriesHelper.setTrOutputMap(map);

	}

	private static void buildFinalTransInputPin(StringBuilder sbu, MMMapping mapping, String stgId, SeriesHelper seriesHelper) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"TrxInput\" Readonly=\"0\">\n");
		// A multi-source job of type 3 reads from one fixed link and partner. Otherwise the link
		// is named after the current source table, and the partner is the current transformer
		// stage and its P2 pin.
		if (DSTG_JOBTYPE_ID.equals("3") && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">T_" + seriesHelper.getSourceTableName() + "_Join_Link</Property>\n");
		if (DSTG_JOBTYPE_ID.equals("3") && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Partner\">VOS0|VOS0P1</Property>\n");
		else
			sbu.append("            <Property Name=\"Partner\">" + seriesHelper.getTransformerOutPutPin() + "|" + seriesHelper.getTransformerOutPutPin() + "P2</Property>\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		sbu.append("                    <Property Name=\"Value\">1</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("        </Record>\n");

	}

}
