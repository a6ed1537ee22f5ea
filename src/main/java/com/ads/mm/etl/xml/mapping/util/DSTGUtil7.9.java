package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DSTGUtil7 {

	/**
	 * Maps a source data type name to the SqlType value written for output columns. It is shared
	 * across all calls because it is static.
	 */
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<>();

	private static String DSTG_JOBTYPE_ID = "3";

	/**
	 * Maps a parent stage id to the partner value written on a lookup output pin. It is raw-typed,
	 * so its values are cast to String when read.
	 */
	private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();

	/**
	 * The extract SQL that getFromClause parses. It starts empty, and then getFromClause returns
	 * "".
	 */
	private static String mappingExtractSQL = "";

	// Writes the XML for a source lookup stage, followed by its output pin.
	private static void buildSrcLookupStageDef(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable,
			String parentStgId) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">"
				+ mmdbTable.getParentEnvironment().getEnvironmentName() + "_" + mmdbTable.getTableName()
				+ "</Property>\n");
		sbu.append("            <Property Name=\"NextID\">2</Property>\n");
		sbu.append("            <Property Name=\"OutputPins\">" + stgId + "P1</Property>\n");
		// DSTG_JOBTYPE_ID is fixed at "3" in this class, so only the DRSPX branch is reached
		// unless the field is changed.
		if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
			sbu.append("            <Property Name=\"StageType\">DRSPX</Property>\n");
		} else {
			sbu.append("            <Property Name=\"StageType\">DRS</Property>\n");
		}
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">RDBMS</Property>\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDBMSType()
				+ "</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">DATABASE</Property>\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getHostAddress()
				+ "|" + mmdbTable.getParentEnvironment().getHostPort() + "|"
				+ mmdbTable.getParentEnvironment().getDBMSName() + "</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">USERID</Property>\n");
		sbu.append(
				"                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDbUserName()
						+ "</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">PASSWORD</Property>\n");
		sbu.append(
				"                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDbPassword()
						+ "</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">CHARSET</Property>\n");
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
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">Constraint</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("        </Record>\n");
		// The output pin id is the stage id plus "P1", matching the OutputPins value written
		// above. The partner is looked up by parentStgId; with no entry, HashMap returns null and
		// the pin's Partner is written as the text "null".
		buildSrcLookupOutputPin(sbu, stgId + "P1", mmdbTable, (String) LOOKUP_PARENT_LIST.get(parentStgId));
	}

	/**
	 * Writes the output pin record for a source lookup stage: table properties, one column entry
	 * per non-null column, and buffer settings. The stgId passed here is already the pin id, for
	 * example "S1P1".
	 */
	private static void buildSrcLookupOutputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable, String partner) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">S_" + mmdbTable.getTableName() + "_Link</Property>\n");
		// The partner links this pin to its parent stage's input, so LOOKUP_PARENT_LIST must be
		// filled for the parent before this runs.
		sbu.append("            <Property Name=\"Partner\">" + partner + "</Property>\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">TABLE</Property>\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getTableName() + "</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">ISCASESENS</Property>\n");
		sbu.append("                   <Property Name=\"Value\">No</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">GENSQL</Property>\n");
		sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
		sbu.append("                   <Property Name=\"Value\">SELECT * FROM " + mmdbTable.getTableName()
				+ "</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">FULLYGENSQL</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">ARRAYSIZE</Property>\n");
		sbu.append("                   <Property Name=\"Value\">1</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">WHERE_CLAUSE</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">OTHER_CLAUSES</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">TX_ISO_LEVEL</Property>\n");
		sbu.append("                   <Property Name=\"Value\">Read Committed</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">BEFORESQL</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">CONTBEFORESQL</Property>\n");
		sbu.append("                   <Property Name=\"Value\">YES</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">AFTERSQL</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">CONTAFTERSQL</Property>\n");
		sbu.append("                   <Property Name=\"Value\">YES</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">DISABLEWARNS</Property>\n");
		sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMColumnMap colMap = mmdbTable.getColumnMap();
		MMDBColumn mmdbColumn = null;
		// Columns are written in the iteration order of the column map's values, which sets their
		// order in the output collection. Null entries are skipped.
		for (Iterator<MMDBColumn> itrCol = colMap.values().iterator(); itrCol.hasNext();) {
			mmdbColumn = itrCol.next();
			if (mmdbColumn == null) {
				continue;
			}
			sbu.append("               <SubRecord>\n");
			sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
			// The data type is used as-is as the key, so the lookup is case-sensitive and exact. A
			// type with no entry falls back to the fixed SqlType below.
			if (_hmDataTypeConversionMap.get(mmdbColumn.getDataType()) != null) {
				sbu.append("                   <Property Name=\"SqlType\">"
						+ _hmDataTypeConversionMap.get(mmdbColumn.getDataType()) + "</Property>\n");
			} else {
				sbu.append("                   <Property Name=\"SqlType\">" + 12 + "</Property>\n");
			}
			// Length is written as Precision and scale as Scale, with no conversion by data type.
			sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>\n");
			sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>\n");
			// Only "Y" in either case gives Nullable 1; any other flag gives 0. A null flag throws
			// here, because the method is called on it.
			if (mmdbColumn.getNullableFlag().equalsIgnoreCase("Y")) {
				sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
			} else {
				sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
			}
			sbu.append(
					"                   <Property Name=\"Derivation\">" + mmdbColumn.getColumnName().trim() + "</Property>\n");
			sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
			sbu.append("                   <Property Name=\"PadChar\"/>\n");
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
		// 1048576 is 1 MiB and 3145728 below is 3 MiB, both in bytes.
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

	// Returns the text between "from" and "where" of the lower-cased extract SQL.
	private static String getFromClause() {
		String fromClause = "";
		// split() takes a regex and matches "from" anywhere in the lower-cased text, including
		// inside identifiers. For example, "select a from t where x=1" gives [ "select a ", " t ",
		// ... ], so vals[1] is " t ".
		String[] vals = mappingExtractSQL.toLowerCase().split("from");
		if (vals != null && vals.length > 1) {
			if (vals[1] != null) {
				// Only the text before the first "where" is kept. The leading and trailing spaces
				// are not trimmed, so " t where x" yields " t ". With no "from", the result is "".
				String[] wvals = vals[1].split("where");
				// split() always returns at least one element, so index 0 is always present. If
				// vals[1] starts with "where", the result is the empty string.
				fromClause = wvals[0];
			}
		}
		return fromClause;
	}

	// True when the mapping's named source environments hold more than one table.
	private static boolean isMultiSource(MMMapping mapping) {
		boolean mSrc = false;
		int dstgsCount = 0;
		MMDBEnvironment mmdbEnvironment = null;
		MMDBSystem mmdbSystem = null;
		MMDBTable mmdbTable = null;

		if (!mapping.getSourceSystems().isEmpty()) {
			for (Iterator<MMDBSystem> itrSys = mapping.getSourceSystems().values().iterator(); itrSys.hasNext();) {
				mmdbSystem = itrSys.next();
				if (mmdbSystem == null) {
					continue;
				}
				for (Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator(); itrEnv
						.hasNext();) {
					mmdbEnvironment = (MMDBEnvironment) itrEnv.next();
					if (mmdbEnvironment == null) {
						continue;
					}
					// Environments whose name is blank after trimming are left out of the count. A
					// null name would throw here.
					if (mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
						continue;
					}
					for (Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator(); itrTab
							.hasNext();) {
						mmdbTable = itrTab.next();
						if (mmdbTable == null) {
							continue;
						}
						// Each non-null table entry adds one. Duplicate table names in different
						// environments are counted separately.
						dstgsCount++;
					}
				}
			}
		}
		// A single table, or none at all (including when there are no source systems), gives
		// false.
		if (dstgsCount > 1) {
			mSrc = true;
		}
		return mSrc;
	}

}
