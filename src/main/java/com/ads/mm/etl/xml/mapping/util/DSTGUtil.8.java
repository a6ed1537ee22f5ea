package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * @description - provides helper methods for the transformer.
 */
public class DSTGUtil {

	/**
	 * This map is static and shared by every call. A data type missing from it is written with
	 * SqlType 12.
	 */
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<String, String>();

	/**
	 * LinkedHashMap keeps insertion order, so lookup stages are built in the order their ids were
	 * registered. The map is static and shared by all calls.
	 */
	private static LinkedHashMap LOOKUP_DSTG_LIST = new LinkedHashMap();

	/**
	 * This is a private method to construct the XML segment for transformstage
	 * Output pin
	 * 
	 * @param sbu
	 * @param mapping
	 * @param stgId
	 * @param trgmmdbTable
	 * @param linkCnt
	 * @param seriesHelper
	 */
	private static void buildFinalTransOutputPin(StringBuilder sbu,
			MMMapping mapping, String stgId, MMDBTable trgmmdbTable,
			int linkCnt, SeriesHelper seriesHelper) {
		// stgId becomes the record Identifier, so it must be unique among the records written to
		// the same buffer.
		sbu.append("        <Record Identifier=\"" + stgId
				+ "\" Type=\"TrxOutput\" Readonly=\"0\">" + "\n");

		sbu.append("            <Property Name=\"Name\">"
				+ "T_" + trgmmdbTable.getTableName().trim() + "VO" + "S"
				+ (linkCnt+seriesHelper.getTargetStartNumber()-1) + "_Link"
				+ "</Property>" + "\n");
		// The partner must use the same computed number as the Name above. With the numbers above
		// it reads "VOS6|VOS6P1", and changing one formula without the other breaks the pairing.
		sbu.append("            <Property Name=\"Partner\">" + "VOS"
				+ (linkCnt+seriesHelper.getTargetStartNumber()-1) + "|VO" + "S"
				+ (linkCnt+seriesHelper.getTargetStartNumber()-1) + "P1"+"</Property>" 
				+ "\n");
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">"
				+ "\n");
		MMMappingTransformationMap trnsMap = mapping.getTransformations();
		MMMappingTransformation mmdbTrans = null;
		MMDBColumn srcCol = null;
		MMDBColumn trgCol = null;
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag = false;
		Iterator<MMMappingTransformation> itrTrans = trnsMap.iterator();
		while (itrTrans.hasNext()) {
			mmdbTrans = itrTrans.next();
			if (mmdbTrans == null)
				continue;
			// Only the first input and first output column define the pair. An empty input or
			// output list throws here, and srcCol keeps this first input for the plain-derivation
			// branch below.
			srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(0);
			trgCol = (MMDBColumn) mmdbTrans.getOutputColumns().get(0);

			// A column is emitted and recorded only when checkForDuplicates returns true. Each
			// target column name therefore produces at most one SubRecord, no matter how many
			// transformations write it.
			duplicateFlag = checkForDuplicates(listForDuplicates, trgCol
					.getColumnName());
			if (duplicateFlag == true) {
				listForDuplicates.add(trgCol.getColumnName());
				// Only transformations whose output belongs to the given target table are written.
				// The table names are compared case-insensitively, but a name still counts toward
				// listForDuplicates even when its table does not match.
				if (trgCol.getParentTable().getTableName().equalsIgnoreCase(
						trgmmdbTable.getTableName())) {

					sbu.append("               <SubRecord>" + "\n");
					sbu
							.append("                   <Property Name=\"Name\">"
									+ trgCol.getColumnName() + "</Property>"
									+ "\n");
					// The lookup key is the lower-cased data type with special characters removed.
					// A type with no entry in the conversion map falls back to SqlType 12.
					if (_hmDataTypeConversionMap
							.get(
									ApplicationUtil
											.replaceDataTypeSpecialCharactersWith(
													trgCol.getDataType()
															.toLowerCase(), ""))!=null)
						sbu
								.append("                   <Property Name=\"SqlType\">"
										+ _hmDataTypeConversionMap
												.get(
														ApplicationUtil
																.replaceDataTypeSpecialCharactersWith(
																		trgCol
																				.getDataType()
																				.toLowerCase(),
																		""))
										+ "</Property>" + "\n");
					else
						sbu
						.append("                   <Property Name=\"SqlType\">"
								+ 12
								+ "</Property>" + "\n");
					sbu.append("                   <Property Name=\"Precision\">"
							+ trgCol.getLength() + "</Property>" + "\n");
					sbu.append("                   <Property Name=\"Scale\">"
							+ trgCol.getScale() + "</Property>" + "\n");

					// Only "Y" in any case marks the column nullable; every other value gives 0. A
					// null flag throws.
					if (trgCol.getNullableFlag().equalsIgnoreCase("Y"))
						sbu.append("                   <Property Name=\"Nullable\">1</Property>"
								+ "\n");
					else
						sbu.append("                   <Property Name=\"Nullable\">0</Property>"
								+ "\n");
					// With pseudo code, every input column is passed as an argument. For example,
					// pseudo code TRIM with inputs A and B gives
					// "TRIM(ALL_Join_Link.A,ALL_Join_Link.B)".
					if (mmdbTrans.getPsuedoCode().length() > 0) {
						// Derivation uses the trimmed pseudo code, while ParsedDerivation below
						// uses it untrimmed.
						sbu.append("                   <Property Name=\"Derivation\">"
								+ mmdbTrans.getPsuedoCode().trim() + "(");
						for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++) {
							srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
							sbu.append("ALL_Join_Link." + srcCol.getColumnName());
							if (i != mmdbTrans.getInputColumns().size() - 1)
								sbu.append(",");
						}
						sbu.append(")</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">"
								+ mmdbTrans.getPsuedoCode() + "(");
						for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++) {
							srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
							sbu.append("ALL_Join_Link." + srcCol.getColumnName());
							if (k != mmdbTrans.getInputColumns().size() - 1)
								sbu.append(",");
						}
						sbu.append(")</Property>" + "\n");
						sbu
								.append("                   <Property Name=\"SourceColumn\">");
						// SourceColumn separates the columns with ";" instead of the "," used
						// inside the derivation calls, for example
						// "ALL_Join_Link.A;ALL_Join_Link.B".
						for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++) {
							srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
							sbu.append("ALL_Join_Link." + srcCol.getColumnName());
							if (p != mmdbTrans.getInputColumns().size() - 1)
								sbu.append(";");
						}
						sbu.append("</Property>" + "\n");
					} else {
						// Without pseudo code, the column is a straight copy of the first input
						// column. Only the Derivation trims the column name; ParsedDerivation and
						// SourceColumn use it as stored.
						sbu.append("                   <Property Name=\"Derivation\">"
								+ "ALL_Join_Link." + srcCol.getColumnName().trim() + "</Property>"
								+ "\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">"+ "ALL_Join_Link."
								+srcCol.getColumnName()
								+ "</Property>" + "\n");
						sbu.append("                   <Property Name=\"SourceColumn\">"
								+ "ALL_Join_Link." + srcCol.getColumnName()
								+ "</Property>" + "\n");
					}
					// An identity flag of "Y" in any case makes the column key position 1;
					// everything else is 0.
					if (trgCol.getIdentityFlag().equalsIgnoreCase("Y"))
						sbu
								.append("                   <Property Name=\"KeyPosition\">1</Property>"
										+ "\n");
					else
						sbu
								.append("                   <Property Name=\"KeyPosition\">0</Property>"
										+ "\n");
					sbu.append("                   <Property Name=\"PadChar\"/>"
							+ "\n");
					sbu.append("               </SubRecord>" + "\n");
				}
			}
		}
		// This closes the Columns collection even when no SubRecord was written, so an empty
		// mapping still yields well-formed XML.
		sbu.append("            </Collection>" + "\n");
		sbu
				.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">"
						+ "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu
				.append("                    <Property Name=\"Owner\">APT</Property>"
						+ "\n");
		sbu
				.append("                    <Property Name=\"Name\">DiskWriteInc</Property>"
						+ "\n");
		sbu.append("                    <Property Name=\"Value\">1048576</Property>"
				+ "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu
				.append("                    <Property Name=\"Owner\">APT</Property>"
						+ "\n");
		sbu
				.append("                    <Property Name=\"Name\">BufFreeRun</Property>"
						+ "\n");
		sbu.append("                    <Property Name=\"Value\">50</Property>"
				+ "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu
				.append("                    <Property Name=\"Owner\">APT</Property>"
						+ "\n");
		sbu
				.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>"
						+ "\n");
		sbu.append("                    <Property Name=\"Value\">3145728</Property>"
				+ "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu
				.append("                    <Property Name=\"Owner\">APT</Property>"
						+ "\n");
		sbu
				.append("                    <Property Name=\"Name\">QueueUpperSize</Property>"
						+ "\n");
		sbu.append("                    <Property Name=\"Value\">0</Property>"
				+ "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("            </Collection>" + "\n");
		sbu.append("            <Property Name=\"LeftTextPos\">400</Property>"
				+ "\n");
		sbu
				.append("            <Property Name=\"TopTextPos\">200</Property>"
						+ "\n");
		sbu.append("        </Record>" + "\n");
	}

	/**
	 * @description - Build the ODBC Component 
	 * @param sbu
	 * @param stgId
	 * @param mmdbTable
	 * @param type
	 */
	private static void buildODBCComponent(StringBuilder sbu, String stgId,
			MMDBTable mmdbTable, String type) {
		sbu.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\""+stgId+"\" Type=\"CustomStage\" Readonly=\"0\">"+"\n");
		// The stage name joins the environment name and table name with "_". Every
		// non-alphanumeric character is then replaced by "_", so "dev env" and "T.A" give
		// "dev_env_T_A".
		sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getParentEnvironment().getEnvironmentName()+"_"+mmdbTable.getTableName(),"_")+"</Property>"+"\n");
		sbu.append("            <Property Name=\"NextID\">2</Property>"+"\n");
		// A type other than SOURCE or TARGET, ignoring case, writes neither a pin property here
		// nor a pin record below.
		if(type.equalsIgnoreCase("SOURCE"))
			sbu.append("         <Property Name=\"OutputPins\">"+stgId+"P1"+"</Property>"+"\n");
		else if(type.equalsIgnoreCase("TARGET"))
			sbu.append("         <Property Name=\"InputPins\">"+stgId+"P1"+"</Property>"+"\n");
	    sbu.append("            <Property Name=\"StageType\">PxOdbc</Property>"+"\n");
	    sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">"+"\n");
	    sbu.append("               <SubRecord>"+"\n");
	    sbu.append("                   <Property Name=\"Name\">db_cs</Property>"+"\n");
	    sbu.append("               </SubRecord>"+"\n");
	    sbu.append("            </Collection>"+"\n");
	    sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">"+"\n");
	    sbu.append("                <SubRecord>"+"\n");
	    sbu.append("                    <Property Name=\"Owner\">APT</Property>"+"\n");
	    sbu.append("                    <Property Name=\"Name\">Execmode</Property>"+"\n");
	    sbu.append("                </SubRecord>"+"\n");
	    sbu.append("                <SubRecord>"+"\n");
	    sbu.append("                    <Property Name=\"Owner\">APT</Property>"+"\n");
	    sbu.append("                    <Property Name=\"Name\">Preserve</Property>"+"\n");
	    sbu.append("                </SubRecord>"+"\n");
	    sbu.append("            </Collection>"+"\n");
	    sbu.append("        </Record>"+"\n");  
	    // The pin record's identifier is stgId+"P1", which must equal the pin id listed in
	    // OutputPins or InputPins above.
	    if(type.equalsIgnoreCase("SOURCE"))
	    	buildODBCComponentOutputPin(sbu,stgId+"P1",mmdbTable);
	    else if(type.equalsIgnoreCase("TARGET"))
	    	buildODBCComponentInputPin(sbu,stgId+"P1",mmdbTable);
	}

	/**
	 * @description - Build the ODBC Output PIN 
	 * @param sbu
	 * @param stgId
	 * @param mmdbTable
	 */
	private static void buildODBCComponentOutputPin(StringBuilder sbu,
			String stgId, MMDBTable mmdbTable) {
		sbu.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\""+stgId+"\" Type=\"CustomOutput\" Readonly=\"0\">"+"\n");
		sbu.append("            <Property Name=\"Name\">S_"+mmdbTable.getTableName()+"_Link</Property>"+"\n");
		// The partner is fixed and does not depend on stgId or the table.
		sbu.append("            <Property Name=\"Partner\">VOS1</Property>"+"\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">"+"\n");
		sbu.append("               <SubRecord>"+"\n");
		sbu.append("                   <Property Name=\"Name\">selection</Property>"+"\n");
		sbu.append("                   <Property Name=\"Value\">table</Property>"+"\n");
		sbu.append("               </SubRecord>"+"\n");
		sbu.append("               <SubRecord>"+"\n");
		sbu.append("                   <Property Name=\"Name\">data_source</Property>"+"\n");
		sbu.append("                   <Property Name=\"Value\">SOURCE_DSN_NAME</Property>"+"\n");
		sbu.append("               </SubRecord>"+"\n");
		sbu.append("               <SubRecord>"+"\n");
		sbu.append("                   <Property Name=\"Name\">tablename</Property>"+"\n");
		sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)tablename\\(2)"+mmdbTable.getTableName()+"\\(2)0\\(1)\\(3)\\(3)table\\(2)\\(2)0</Property>"+"\n");
		sbu.append("               </SubRecord>"+"\n");
		sbu.append("            </Collection>"+"\n");
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">"+"\n");
		MMColumnMap colMap = mmdbTable.getColumnMap();
		MMDBColumn mmdbColumn = null;
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag = false;
		Iterator<MMDBColumn> itrCol = colMap.values().iterator();
		while(itrCol.hasNext())
		{
			mmdbColumn = itrCol.next();
			if(mmdbColumn == null)
				continue;
			// Columns are written in the iteration order of the column map. A repeated column name
			// is written only once.
			duplicateFlag = checkForDuplicates(listForDuplicates,mmdbColumn.getColumnName());
			if(duplicateFlag == true)
			{
				listForDuplicates.add(mmdbColumn.getColumnName());
				// A null data type is replaced by "" and written back into the column object
				// itself. Callers will see the change, and toLowerCase below cannot fail on null.
				mmdbColumn.setDataType((mmdbColumn.getDataType()==null)?"":mmdbColumn.getDataType());
				sbu.append("               <SubRecord>"+"\n");
				sbu.append("                   <Property Name=\"Name\">"+mmdbColumn.getColumnName()+"</Property>"+"\n");
				// This uses the same key normalisation and the same SqlType 12 fallback as the
				// transform output pin.
				if(_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),""))!=null)
					sbu.append("                   <Property Name=\"SqlType\">"+_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),""))+"</Property>"+"\n");
				else
					sbu.append("                   <Property Name=\"SqlType\">"+12+"</Property>"+"\n");
				sbu.append("                   <Property Name=\"Precision\">"+mmdbColumn.getLength()+"</Property>"+"\n");
				sbu.append("                   <Property Name=\"Scale\">"+mmdbColumn.getScale()+"</Property>"+"\n");

				if(mmdbColumn.getNullableFlag().equalsIgnoreCase("Y"))
					sbu.append("                   <Property Name=\"Nullable\">1</Property>"+"\n");
				else
					sbu.append("                   <Property Name=\"Nullable\">0</Property>"+"\n");
				if(mmdbColumn.getIdentityFlag().equalsIgnoreCase("Y"))
					sbu.append("                   <Property Name=\"KeyPosition\">1</Property>"+"\n");
				else
					sbu.append("                   <Property Name=\"KeyPosition\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"DisplaySize\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"Group\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"SortKey\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"SortType\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"AllowCRLF\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"LevelNo\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"Occurs\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"PadNulls\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"SignOption\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"SortingOrder\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"SyncIndicator\">0</Property>"+"\n");
				sbu.append("                   <Property Name=\"PadChar\"/>"+"\n");
				sbu.append("                   <Property Name=\"ExtendedPrecision\">0</Property>"+"\n");
				sbu.append("               </SubRecord>"+"\n");
			}
		}
		sbu.append("            </Collection>"+"\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">"+"\n");
		sbu.append("                <SubRecord>"+"\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>"+"\n");
		sbu.append("                    <Property Name=\"Name\">BufMode</Property>"+"\n");
		sbu.append("                </SubRecord>"+"\n");
		sbu.append("                <SubRecord>"+"\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>"+"\n");
		sbu.append("                    <Property Name=\"Name\">DiskWriteInc</Property>"+"\n");
		sbu.append("                    <Property Name=\"Value\">1048576</Property>"+"\n");
		sbu.append("                </SubRecord>"+"\n");
		sbu.append("                <SubRecord>"+"\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>"+"\n");
		sbu.append("                    <Property Name=\"Name\">BufFreeRun</Property>"+"\n");
		sbu.append("                    <Property Name=\"Value\">50</Property>"+"\n");
		sbu.append("                </SubRecord>"+"\n");
		sbu.append("                <SubRecord>"+"\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>"+"\n");
		sbu.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>"+"\n");
		sbu.append("                    <Property Name=\"Value\">3145728</Property>"+"\n");
		sbu.append("                </SubRecord>"+"\n");
		sbu.append("                <SubRecord>"+"\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>"+"\n");
		sbu.append("                    <Property Name=\"Name\">QueueUpperSize</Property>"+"\n");
		sbu.append("                    <Property Name=\"Value\">0</Property>"+"\n");
		sbu.append("                </SubRecord>"+"\n");
		sbu.append("            </Collection>"+"\n");
		sbu.append("            <Property Name=\"LeftTextPos\">400</Property>"+"\n");
		sbu.append("            <Property Name=\"TopTextPos\">200</Property>"+"\n");
		sbu.append("        </Record>"+"\n");
	}
	
	/**
	 * @description - Build the ODBC INPUT PIN 
	 * @param sbu
	 * @param stgId
	 * @param mmdbTable
	 */
	private static void buildODBCComponentInputPin(StringBuilder sbu,
			String stgId, MMDBTable mmdbTable) {
		// This identifier is the stgId+"P1" passed in by buildODBCComponent, so it matches that
		// stage's InputPins.
		sbu.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\""+stgId+"\" Type=\"CustomInput\" Readonly=\"0\">"+"\n");
	    sbu.append("            <Property Name=\"Name\">T_"+mmdbTable.getTableName()+"Link</Property>"+"\n");
	    // The partner is fixed here as well, unlike the computed partner of the transform output
	    // pin.
	    sbu.append("            <Property Name=\"Partner\">VOSO</Property>"+"\n");
	    sbu.append("            <Property Name=\"LinkType\">1</Property>"+"\n");
	    sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>"+"\n");
	    sbu.append("            <Property Name=\"LookupFail\">fail</Property>"+"\n");
	    sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">"+"\n");
	    sbu.append("               <SubRecord>"+"\n");
	    sbu.append("                   <Property Name=\"Name\">operator</Property>"+"\n");
	    sbu.append("                   <Property Name=\"Value\">odbcwrite</Property>"+"\n");
	    sbu.append("               </SubRecord>"+"\n");
	    sbu.append("               <SubRecord>"+"\n");
	    sbu.append("                   <Property Name=\"Name\">data_source</Property>"+"\n");
	    sbu.append("                   <Property Name=\"Value\">TARGET_DSN_NAME</Property>"+"\n");
	    sbu.append("               </SubRecord>"+"\n");
	    sbu.append("               <SubRecord>"+"\n");
	    sbu.append("                   <Property Name=\"Name\">tablename</Property>"+"\n");
	    sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)tablename\\(2)"+mmdbTable.getTableName()+"\\(2)0\\(1)\\(3)\\(3)table\\(2)\\(2)0</Property>"+"\n");
	    sbu.append("               </SubRecord>"+"\n");
	    sbu.append("               <SubRecord>"+"\n");
	    sbu.append("                   <Property Name=\"Name\">mode</Property>"+"\n");
	    sbu.append("                   <Property Name=\"Value\">append</Property>"+"\n");
	    sbu.append("               </SubRecord>"+"\n");
	    sbu.append("               <SubRecord>"+"\n");
	    sbu.append("                   <Property Name=\"Name\">truncate</Property>"+"\n");
	    sbu.append("                   <Property Name=\"Value\">\\20</Property>"+"\n");
	    sbu.append("               </SubRecord>"+"\n");
	    sbu.append("            </Collection>"+"\n");
	    sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">"+"\n");
	    sbu.append("                <SubRecord>"+"\n");
	    sbu.append("                    <Property Name=\"Owner\">APT</Property>"+"\n");
	    sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>"+"\n");
	    sbu.append("                    <Property Name=\"Value\">0</Property>"+"\n");
	    sbu.append("                </SubRecord>"+"\n");
	    sbu.append("            </Collection>"+"\n");
	    sbu.append("            <Property Name=\"TXNBehaviour\">0</Property>"+"\n");
	    sbu.append("            <Property Name=\"EnableTxGroup\">0</Property>"+"\n");
	    sbu.append("        </Record>"+"\n");
	}

	/**
	 * Lookup detection for a table; always reports no lookup.
	 * 
	 * @param mmdbTable
	 * @return false
	 */
	private static boolean checkLookup(MMDBTable mmdbTable) {
		// Because this always returns false, no table is ever reported as a lookup.
		return false;
	}
	
	/**
	 * Builds the stage definition for every registered lookup stage id.
	 * 
	 * @param sbu
	 * @param mapping
	 */
	private static void buildALLLookupStagesDef(StringBuilder sbu, MMMapping mapping)
	{
		// With no registered lookup stage ids, nothing is appended.
		if(LOOKUP_DSTG_LIST.size()>0)
		{
			String stgId="";
			Set<Map.Entry> entry  = LOOKUP_DSTG_LIST.entrySet();
			for(Map.Entry keyIt : entry)
			{
				// Only the keys are used as stage ids; the values are ignored.
				stgId = (String)keyIt.getKey();
				// Each stage definition is appended to sbu in the map's insertion order.
				buildLookupStageDef(sbu,mapping,stgId);
			}
		}
	}
}
