package com.ads.mm.etl.xml.mapping.util;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class contains all the util methods used for
 * construction of the ds file
 * 
 */
public class DSTGUtil7 {
	private static String DSTG_JOBTYPE_ID = "3";

	private static LinkedHashMap TRANSFRMER_DSTG_LIST = new LinkedHashMap();
	private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();

	private static boolean srcEmpty = true;
	private static boolean trgEmpty = true;
	private static boolean multiSource = false;

	private static String joinInPins = "";
	private static String finalTrStgId = "";

	private static boolean useExtractSQL = false;

	private static void buildFileComponentInputPin(StringBuilder sbu,
			String stgId, MMDBTable mmdbTable, int cnt) {
		// DSTG_JOBTYPE_ID is initialised to "3", so the CustomInput branch is taken unless the
		// value is changed somewhere else.
		if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
			sbu.append("        <Record Identifier=\"" + stgId
					+ "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		} else {
			sbu.append("        <Record Identifier=\"" + stgId
					+ "\" Type=\"SeqInput\" Readonly=\"0\">\n");
		}
		sbu.append("            <Property Name=\"Name\">T_"
				+ mmdbTable.getTableName() + "_Link</Property>\n");
		// Partner selection: with only a source it is VOSO; with both a source and a target it is
		// finalTrStgId in multi-source mode and VOTr1 otherwise. If the source is empty, no
		// Partner property is written.
		if (trgEmpty && !srcEmpty) {
			sbu.append("            <Property Name=\"Partner\">" + "VOSO"
					+ "</Property>\n");
		}
		if (!srcEmpty && !trgEmpty) {
			if (multiSource) {
				sbu.append("          <Property Name=\"Partner\">" + finalTrStgId
						+ "</Property>\n");
			} else {
				sbu.append("          <Property Name=\"Partner\">" + "VOTr1"
						+ "</Property>\n");
			}
		}
		if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
			sbu.append("            <Property Name=\"LinkType\">" + "1"
					+ "</Property>\n");
			sbu.append("            <Property Name=\"ConditionNotMet\">" + "fail"
					+ "</Property>\n");
			sbu.append("            <Property Name=\"LookupFail\">" + "fail"
					+ "</Property>\n");
			
			sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
			
			sbu.append("               <SubRecord>\n");
			sbu.append("                   <Property Name=\"Name\">schema</Property>\n");
			sbu.append("               </SubRecord>\n");
			
			sbu.append("               <SubRecord>\n");
			sbu.append("                   <Property Name=\"Name\">file</Property>\n");
			// The backslash sequences are written literally into the value, and DEFINE_FILE_NAME
			// is written as it stands in the file property.
			sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)file\\(2)DEFINE_FILE_NAME\\(2)0</Property>\n");
			sbu.append("               </SubRecord>\n");
			
			sbu.append("               <SubRecord>\n");
			sbu.append("                   <Property Name=\"Name\">append\\overwrite</Property>\n");
			sbu.append("                   <Property Name=\"Value\">overwrite</Property>\n");
			sbu.append("               </SubRecord>\n");
			
			sbu.append("               <SubRecord>\n");
			sbu.append("                   <Property Name=\"Name\">nocleanup</Property>\n");
			sbu.append("                   <Property Name=\"Value\">False</Property>\n");
			sbu.append("               </SubRecord>\n");

			sbu.append("               <SubRecord>\n");
			sbu.append("                   <Property Name=\"Name\">rejects</Property>\n");
			sbu.append("                   <Property Name=\"Value\">continue</Property>\n");
			sbu.append("               </SubRecord>\n");
			
			sbu.append("               <SubRecord>\n");
			sbu.append("                   <Property Name=\"Name\">firstLineColumnNames</Property>\n");
			sbu.append("                   <Property Name=\"Value\">True</Property>\n");
			sbu.append("               </SubRecord>\n");
			
			sbu.append("            </Collection>\n");
		} else {
			sbu.append("          <Property Name=\"FileName\">DEFINE_FILE_NAME</Property>\n");
			sbu.append("          <Property Name=\"Delimiter\">,</Property>\n");
			sbu.append("          <Property Name=\"QuoteChar\">&quot;</Property>\n");
			sbu.append("          <Property Name=\"ColHeaders\">0</Property>\n");
			sbu.append("          <Property Name=\"FixedWidth\">0</Property>\n");
			sbu.append("          <Property Name=\"ColSpace\">0</Property>\n");
			sbu.append("          <Property Name=\"EnforceMetaData\">0</Property>\n");
			sbu.append("          <Property Name=\"Writetime\">0</Property>\n");
			sbu.append("          <Property Name=\"Append\">0</Property>\n");
			sbu.append("          <Property Name=\"Backup\">0</Property>\n");
		}

		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">" + "APT"
				+ "</Property>\n");
		sbu.append("                    <Property Name=\"Name\">"
				+ "RTColumnProp" + "</Property>\n");
		sbu.append("                    <Property Name=\"Value\">" + "1"
				+ "</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">" + "APT"
				+ "</Property>\n");
		sbu.append("                    <Property Name=\"Name\">"
				+ "SchemaFormat" + "</Property>\n");
		// The schema format must agree with the delimiter and quote settings, so comma delimiters
		// and double quotes are used here.
		sbu.append("                    <Property Name=\"Value\">"
				+ "final_delim=end, delim=',', quote=double" + "</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
			sbu.append("            <Property Name=\"TXNBehaviour\">" + "0"
					+ "</Property>\n");
			sbu.append("            <Property Name=\"EnableTxGroup\">" + "0"
					+ "</Property>\n");
		}

		sbu.append("        </Record>\n");
	}

	/**
	 * Writes a stand-alone source stage and its single output pin P1 for use when there is no real
	 * source. NextID is 2 because P1 is the only pin id used.
	 */
	private static void buildSRCEmptyComponent(StringBuilder sbu, String stgId) {

		sbu.append("        <Record Identifier=\"" + stgId
				+ "\" Type=\"UnattachedSrc\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"NextID\">" + "2"
				+ "</Property>\n");
		sbu.append("            <Property Name=\"OutputPins\">" + stgId
				+ "P1</Property>\n");
		sbu.append("        </Record>\n");

		sbu.append("        <Record Identifier=\"" + stgId
				+ "P1\" Type=\"StdPin\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">DSLink1</Property>\n");
		sbu.append("            <Property Name=\"Partner\">" + "VOSO"
				+ "</Property>\n");
		sbu.append("            <Property Name=\"LinkType\">" + "1"
				+ "</Property>\n");
		sbu.append("        </Record>\n");
	}

	/**
	 * Writes the target counterpart of the empty source: a stand-alone destination with one input
	 * pin P1.
	 */
	private static void buildDSTEmptyComponent(StringBuilder sbu, String stgId) {

		sbu.append("        <Record Identifier=\"" + stgId
				+ "\" Type=\"UnattachedDst\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"NextID\">" + "2"
				+ "</Property>\n");
		sbu.append("            <Property Name=\"InputPins\">" + stgId
				+ "P1</Property>\n");
		sbu.append("        </Record>\n");

		sbu.append("        <Record Identifier=\"" + stgId
				+ "P1\" Type=\"StdPin\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">DSLink1</Property>\n");
		sbu.append("            <Property Name=\"Partner\">" + "VOSO"
				+ "</Property>\n");
		sbu.append("            <Property Name=\"LinkType\">" + "1"
				+ "</Property>\n");
		sbu.append("        </Record>\n");
	}

	private static void buildTransformerStageDef(StringBuilder sbu,
			MMMapping mapping) {

		String stgId = "";
		String troutpins = "";
		String transoutPinsList = "";
		int transCount = 0;
		// Iteration order of the LinkedHashMap sets the order of the transformer stages;
		// transCount counts that order from 0 and is used as the "VOS" partner index of each
		// transformer's input pin.
		Set<Map.Entry> entry = TRANSFRMER_DSTG_LIST.entrySet();
		for (Iterator keyIt = entry.iterator(); keyIt.hasNext();) {
			Map.Entry tmpEntry = (Map.Entry) keyIt.next();
			stgId = (String) tmpEntry.getKey();
			sbu.append("        <Record Identifier=\"" + stgId
					+ "\" Type=\"TransformerStage\" Readonly=\"0\">\n");
			sbu.append("            <Property Name=\"Name\">" + "Transformer_"
					+ stgId + "</Property>\n");
			sbu.append("            <Property Name=\"NextID\">" + "3"
					+ "</Property>\n");
			sbu.append("            <Property Name=\"InputPins\">" + stgId
					+ "P1</Property>\n");
			// troutList maps each output pin id to its target table in insertion order, so the
			// output pin records below come out in the same order as the OutputPins list.
			LinkedHashMap troutList = new LinkedHashMap();
			if (!multiSource) {
				int troutpin = 2;
				// troutpins is reset for each transformer, because it is declared outside the loop
				// and would otherwise carry pins over from the previous stage.
				troutpins = "";

				// With no target systems, troutpins stays empty and the stage is written with an
				// empty OutputPins property and no output pin records.
				if (!mapping.getTargetSystems().isEmpty()) {
					MMDBSystem mmdbSystem = null;
					MMDBEnvironment mmdbEnvironment = null;
					MMDBTable mmdbTable = null;
					for (Iterator<MMDBSystem> itrSys = mapping
							.getTargetSystems().values().iterator(); itrSys
							.hasNext();) {
						mmdbSystem = itrSys.next();
						if (mmdbSystem == null) {
							continue;
						}
						for (Iterator<MMDBEnvironment> itrEnv = mmdbSystem
								.getEnvironmentMap().values().iterator(); itrEnv
								.hasNext();) {
							mmdbEnvironment = itrEnv.next();
							// Environments that are null or have a blank name are skipped, so
							// their tables get no output pin. A non-null environment with a null
							// name would throw here.
							if (mmdbEnvironment == null
									|| mmdbEnvironment.getEnvironmentName()
											.trim().length() == 0) {
								continue;
							}
							for (Iterator<MMDBTable> itrTab = mmdbEnvironment
									.getTableMap().values().iterator(); itrTab
									.hasNext();) {
								mmdbTable = itrTab.next();
								if (mmdbTable == null) {
									continue;
								}
								// Output pins are numbered from P2 because P1 is the input pin.
								// With two target tables the result is "XP2|XP3", and only the
								// first pin is written without a leading "|".
								if (troutpin == 2) {
									troutpins = troutpins + stgId + "P"
											+ troutpin;
									troutList.put(stgId + "P" + troutpin,
											mmdbTable);
								} else {
									troutpins = troutpins + "|" + stgId + "P"
											+ troutpin;
									troutList.put(stgId + "P" + troutpin,
											mmdbTable);
								}
								troutpin++;
							}
						}
					}
				}
				sbu.append("            <Property Name=\"OutputPins\">"
						+ troutpins + "</Property>\n");
			} else {
				// In multi-source mode every transformer adds its P2 pin to the shared static
				// joinInPins, separated by "|", e.g. "T1P2|T2P2". Because the field is static it
				// keeps growing across calls unless it is reset somewhere else.
				if (joinInPins.equalsIgnoreCase("")) {
					joinInPins = joinInPins + stgId + "P2";
				} else {
					joinInPins = joinInPins + "|" + stgId + "P2";
				}
				sbu.append("            <Property Name=\"OutputPins\">" + stgId
						+ "P2</Property>\n");
			}
			// ---Meta Properties
			sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
			sbu.append("                <SubRecord>\n");
			sbu.append("                    <Property Name=\"Owner\">" + "APT"
					+ "</Property>\n");
			sbu.append("                    <Property Name=\"Name\">"
					+ "Execmode" + "</Property>\n");
			sbu.append("                </SubRecord>\n");
			sbu.append("                <SubRecord>\n");
			sbu.append("                    <Property Name=\"Owner\">" + "APT"
					+ "</Property>\n");
			sbu.append("                    <Property Name=\"Name\">"
					+ "Preserve" + "</Property>\n");
			sbu.append("                </SubRecord>\n");
			sbu.append("                <SubRecord>\n");
			sbu.append("                    <Property Name=\"Owner\">" + "APT"
					+ "</Property>\n");
			sbu.append("                    <Property Name=\"Name\">"
					+ "TrxClassName" + "</Property>\n");
			sbu.append("                    <Property Name=\"Name\">"
					+ "V0S5_repos_Transformer_5" + "</Property>\n");
			sbu.append("                </SubRecord>\n");
			sbu.append("            </Collection>\n");
			// ---end metaproperties
			sbu.append("            <Property Name=\"StageType\">"
					+ "CTransformerStage" + "</Property>\n");

			sbu.append("        </Record>\n");

			buildTransformerInputPin(sbu, mapping, stgId + "P1",
					(MMDBTable) tmpEntry.getValue(), transCount);
			if (!multiSource) {
				Set<Map.Entry> trgOutEntry = troutList.entrySet();
				int outCount = 1;
				String troutStgId = "";
				for (Iterator trgOutIt = trgOutEntry.iterator(); trgOutIt
						.hasNext();) {
					Map.Entry trgOutEntry1 = (Map.Entry) trgOutIt.next();
					troutStgId = (String) trgOutEntry1.getKey();
					buildTransformerOutputPin(sbu, mapping, troutStgId,
							(MMDBTable) tmpEntry.getValue(),
							(MMDBTable) trgOutEntry1.getValue(), outCount,
							transCount);
					outCount++;
				}
			} else {
				// In multi-source mode each transformer has one output pin, P2, and the source
				// table is passed as both the input and the output table.
				buildTransformerOutputPin(sbu, mapping, stgId + "P2",
						(MMDBTable) tmpEntry.getValue(),
						(MMDBTable) tmpEntry.getValue(), 1, transCount);

			}
			transCount++;
		}
	}

	private static void buildTransformerInputPin(StringBuilder sbu,
			MMMapping mapping, String stgId, MMDBTable mmdbTable, int transCount) {
		sbu.append("        <Record Identifier=\"" + stgId
				+ "\" Type=\"TrxInput\" Readonly=\"0\">\n");

		// The link name and the partner come from separate checkLookup calls, so both must see the
		// same table state for the name and the partner to match.
		if (checkLookup(mmdbTable)) {
			// When extract SQL is used with several sources, the link takes a fixed dataset name
			// instead of the table name.
			if (useExtractSQL && isMultiSource(mapping)) {
				sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link_Lookup</Property>\n");
			} else {
				sbu.append("            <Property Name=\"Name\">S_"
						+ mmdbTable.getTableName() + "_Link_Lookup</Property>\n");
			}
		} else {
			if (useExtractSQL && isMultiSource(mapping)) {
				sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
			} else {
				sbu.append("            <Property Name=\"Name\">S_"
						+ mmdbTable.getTableName() + "_Link</Property>\n");
			}
		}
		if (checkLookup(mmdbTable)) {
			// A lookup input takes its partner from LOOKUP_PARENT_LIST under the key "VOS" +
			// transCount; if no such entry exists, the text "null" is written as the partner.
			sbu.append("            <Property Name=\"Partner\">"
					+ LOOKUP_PARENT_LIST.get("VOS" + transCount)
					+ "</Property>\n");
		} else {
			// A non-lookup input is partnered with the stage "VOS" + transCount, so the first
			// transformer links to VOS0, the second to VOS1, and so on.
			sbu.append("            <Property Name=\"Partner\">" + "VOS"
					+ transCount + "" + "</Property>\n");
		}
		sbu.append("            <Property Name=\"LinkType\">" + "1"
				+ "</Property>\n");

		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">" + "APT"
				+ "</Property>\n");
		sbu.append("                    <Property Name=\"Name\">"
				+ "RTColumnProp" + "</Property>\n");
		sbu.append("                    <Property Name=\"Value\">" + "1"
				+ "</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");

		sbu.append("        </Record>\n");
	}

}
