package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DSTGUtil {

	/**
	 * Shared by every call. Keys are data type names, lower-cased and with special characters
	 * removed, and values are written out as the column SqlType.
	 */
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<String, String>();

	/**
	 * Shared static state. It is written as the USERSQL value when the mapping does not use the
	 * SQL extract query, and getFromClause parses it.
	 */
	private static String mappingExtractSQL = "";

	/**
	 * Appends the XML record of the source lookup output pin for the given table.
	 * 
	 * @param sbu
	 * @param stgId
	 * @param mmdbTable
	 * @param partner
	 * @param mapping
	 */
	private static void buildSrcLookupOutputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable, String partner, MMMapping mapping) {

		// The identifier and partner come from the caller, and they tie this output pin to its
		// stage link. The link name is "S_" plus the table name plus "_Link".
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">S_" + mmdbTable.getTableName() + "_Link</Property>\n");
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
		// GENSQL and USERSQL below are both chosen by the same isUseSQLExtractQuery flag, so they
		// always change together.
		if (mapping.isUseSQLExtractQuery()) {
			sbu.append("                   <Property Name=\"Value\">No</Property>\n");
		} else {
			sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
		}
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
		if (mapping.isUseSQLExtractQuery()) {
			sbu.append("                   <Property Name=\"Value\">SELECT * FROM " + mmdbTable.getTableName() + "</Property>\n");
		} else {
			sbu.append("                   <Property Name=\"Value\">" + mappingExtractSQL + "</Property>\n");
		}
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

		// ****************************************
		// XML Source Lookup OUT Columns Collection
		// ****************************************
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");

		// One SubRecord per distinct column name; the SqlType is looked up in _hmDataTypeConversionMap
		// by the lower-cased data type without special characters, defaulting to 12.
		MMColumnMap colMap = mmdbTable.getColumnMap();
		MMDBColumn mmdbColumn = null;
		// Holds the column names already written. The match is case-insensitive, so "ID" and "id"
		// give one SubRecord. The first one met in the column map's iteration order wins.
		ArrayList<String> listForDuplicates = new ArrayList<>();
		boolean duplicateFlag = false;
		Iterator<MMDBColumn> itrCol = colMap.values().iterator();
		while (itrCol.hasNext()) {
			mmdbColumn = itrCol.next();
			if (mmdbColumn == null) {
				continue;
			}
			// check for duplicates of table column names
			duplicateFlag = checkForDuplicates(listForDuplicates, mmdbColumn.getColumnName());
			// True means the name is non-empty and not yet written. The name is recorded at once
			// so later case variants of it are skipped.
			if (duplicateFlag) {
				listForDuplicates.add(mmdbColumn.getColumnName());
				sbu.append("               <SubRecord>\n");
				sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
				// The lookup key is built the same way as the map keys: lower-cased, with special
				// characters stripped.
				if (_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(), "")) != null) {
					sbu.append("                   <Property Name=\"SqlType\">"
							+ _hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(), ""))
							+ "</Property>\n");
				} else {
					// Types that have no entry in the conversion map fall back to SqlType 12.
					sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
				}

				// Precision is taken from the column length.
				sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>\n");
				sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>\n");
				if (mmdbColumn.getNullableFlag().equalsIgnoreCase("Y")) {
					sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
				}
				// The derivation uses the trimmed name, while the Name property above keeps the
				// name as stored.
				sbu.append("                   <Property Name=\"Derivation\">" + mmdbColumn.getColumnName().trim() + "</Property>\n");
				// Compared null-safely, so a null identity flag gives KeyPosition 0.
				if ("Y".equalsIgnoreCase(mmdbColumn.getIdentityFlag())) {
					sbu.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
				}

				// PadChar is written empty for every column.
				sbu.append("                   <Property Name=\"PadChar\"/>\n");

				sbu.append("               </SubRecord>\n");

			}

		}

		sbu.append("            </Collection>\n");

		// *********************************
		// XML Source Lookup OUT Metabag
		// *********************************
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

		sbu.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
		sbu.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		sbu.append("        </Record>\n");

	}

	/**
	 * Returns true if the column name is non-empty and not yet in the list (case-insensitive).
	 */
	public static boolean checkForDuplicates(ArrayList listForDuplicates, String column) {

		// A null or empty name returns false, so the caller writes no SubRecord for that column.
		if (column == null || "".equalsIgnoreCase(column)) {
			return false;
		}

		if (listForDuplicates.size() != 0) {
			for (int i = 0; i < listForDuplicates.size(); i++) {
				// Entries are compared through toString, so the list may hold any objects. Only
				// their text matters.
				if (column.equalsIgnoreCase(listForDuplicates.get(i).toString())) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns the boolean value depending upon whether it is multi sources or not.
	 * 
	 * @param mapping
	 * @return boolean
	 */
	private static boolean isMultiSource(MMMapping mapping) {

		// Multi-source means more than one non-null table across all named environments of all
		// source systems.
		boolean mSrc = false;
		int dstgsCount = 0;
		if (!mapping.getSourceSystems().isEmpty()) {

			MMDBSystem mmdbSystem = null;
			MMDBEnvironment mmdbEnvironment = null;
			MMDBTable mmdbTable = null;
			Iterator<MMDBSystem> itrSys = mapping.getSourceSystems().values().iterator();
			while (itrSys.hasNext()) {
				mmdbSystem = itrSys.next();
				if (mmdbSystem == null) {
					continue;
				}
				Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
				while (itrEnv.hasNext()) {

					mmdbEnvironment = itrEnv.next();

					// Null environments and those with blank names contribute no tables.
					if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
						continue;
					}

					Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator();

					while (itrTab.hasNext()) {
						mmdbTable = itrTab.next();
						if (mmdbTable == null) {
							continue;
						}
						dstgsCount++;
					}
				}
			}
		}

		// For example, two tables in one environment, or one table in each of two systems, give a
		// count of 2 and return true. A single table returns false.
		if (dstgsCount > 1) {
			mSrc = true;
		}
		return mSrc;
	}

	/**
	 * Works on the static extract SQL rather than on a parameter, so the result depends on what
	 * was stored there last.
	 */
	private static String getFromClause() {

		String fromClause = "";
		// text between the first "from" and the following "where" of the lower-cased extract SQL

		String[] vals = mappingExtractSQL.toLowerCase().split("from");

		// Fewer than two pieces means "from" never occurs, and the method returns the empty
		// string.
		if (vals.length > 1 && (vals[1] != null)) {
			// For example, "select a from t where x=1" gives " t ", surrounding spaces kept. With
			// no "where", the whole text after the first "from" is returned.
			String[] wvals = vals[1].split("where");
			fromClause = wvals[0];
		}
		return fromClause;
	}

	/**
	 * Returns the int value of number of targets for the mapping.
	 * 
	 * @param mapping
	 * @return intTargetCount.
	 */
	private static int targetCount(MMMapping mapping) {
		// Walks the target systems the same way isMultiSource walks the sources. Null systems and
		// null or blank-named environments are skipped.
		int intTargetCount = 0;
		if (!mapping.getTargetSystems().isEmpty()) {
			MMDBSystem mmdbSystem = null;
			MMDBEnvironment mmdbEnvironment = null;
			MMDBTable mmdbTable = null;
			Iterator<MMDBSystem> itrSys = mapping.getTargetSystems().values().iterator();
			while (itrSys.hasNext()) {
				mmdbSystem = itrSys.next();
				if (mmdbSystem == null) {
					continue;
				}
				Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
				while (itrEnv.hasNext()) {
					mmdbEnvironment = itrEnv.next();
					if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
						continue;
					}
					Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator();
					while (itrTab.hasNext()) {
						mmdbTable = itrTab.next();

						// Every entry of a named environment's table map adds one.
						intTargetCount++;
					}
				}
			}
		}
		return intTargetCount;
	}

}
