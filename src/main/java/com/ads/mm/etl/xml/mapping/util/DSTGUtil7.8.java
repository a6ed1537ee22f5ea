package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds the stage and link records for a DataStage job's XML: the lookup
 * stages, their input and output pins, and the lookup-table source stages.
 */
public class DSTGUtil7
{
    /**
     * Keyed by a column's data type. The value is written out as that column's SqlType.
     */
    private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<String, String>();
    
    /**
     * These maps are static, so every job built in the same JVM shares them. They must be filled
     * before the build methods run, because the lookup builders read them without checks.
     */
    private static LinkedHashMap SRC_DSTG_LIST = new LinkedHashMap();
    private static LinkedHashMap LOOKUP_DSTG_LIST = new LinkedHashMap();
    private static LinkedHashMap LOOKUP_TABLES_LIST = new LinkedHashMap();
    private static boolean useExtractSQL = false;

	/**
	 * Writes the ODBC write link for a table. It appends to existing rows (mode append), and the
	 * partner is fixed to "VOSO".
	 */
	private static void buildODBCComponentInputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable)
	{
		
		sbu.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\""+ stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">T_"+ mmdbTable.getTableName() +"Link</Property>\n");
		sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");
		sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
		sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
		sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">operator</Property>\n");
		sbu.append("                   <Property Name=\"Value\">odbcwrite</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">data_source</Property>\n");
		sbu.append("                   <Property Name=\"Value\">TARGET_DSN_NAME</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">tablename</Property>\n");
		// The value is one encoded string. The table name is placed between the fixed separators,
		// so the separators must stay as written.
		sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)tablename\\(2)" + mmdbTable.getTableName() + "\\(2)0\\(1)"+
				   "\\(3)\\(3)table\\(2)\\(2)0</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">mode</Property>\n");
		sbu.append("                   <Property Name=\"Value\">append</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">truncate</Property>\n");
		sbu.append("                   <Property Name=\"Value\">\\20</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		sbu.append("                    <Property Name=\"Value\">0</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
		sbu.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
		sbu.append("        </Record>\n");
		
	}
	
	/*
	 * Lookup detection is currently disabled: no table is treated as needing a lookup
	 */
	private static boolean checkLookup(MMDBTable mmdbTable) {
		return false;
	}
	
	/*
	 *This method will build Lookup records definitions
	 */
	private static void buildALLLookupStagesDef(StringBuilder sbu, MMMapping mapping)
	{
		// With no lookup stages registered, nothing is appended.
		if (LOOKUP_DSTG_LIST.size() > 0){
			String stgId = "";
			Iterator keyIt = LOOKUP_DSTG_LIST.keySet().iterator();
			while (keyIt.hasNext()) {
				stgId = (String)keyIt.next();
				buildLookupStageDef(sbu, mapping, stgId);
			}
		}
	}

	/*
	 * This method will generate Lookup input, output pins and other attributes
	 */
	private static void buildLookupStageDef(StringBuilder sbu, MMMapping mapping, String stgId)
	{
		// Each entry in LOOKUP_DSTG_LIST maps a lookup stage id to a map of source stage id to
		// Integer count. Only the first key of that inner map is used. An empty inner map throws
		// NoSuchElementException, and an unknown stgId gives null and a NullPointerException.
		HashMap srcTabMap = (HashMap)LOOKUP_DSTG_LIST.get(stgId);
		String srcStgId = (String)srcTabMap.keySet().iterator().next();
		// The source table must already be registered in SRC_DSTG_LIST under the same source stage
		// id. Otherwise mmdbTable is null and the Name property below fails.
		MMDBTable mmdbTable = (MMDBTable)SRC_DSTG_LIST.get(srcStgId);
		int srcCount = ((Integer)srcTabMap.get(srcStgId)).intValue();
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		// The combined MULTI_TABLES_DATASET name is used only when useExtractSQL is set and the
		// mapping has several sources. The same test picks the link names in the pin builders, so
		// those names stay consistent.
		if (useExtractSQL && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Lookup</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">" + mmdbTable.getParentEnvironment().getEnvironmentName() + "_" 
					+ mmdbTable.getTableName() + "_Lookup</Property>\n");
		// NextID is 4, one past the highest pin suffix P3 used by this stage.
		sbu.append("            <Property Name=\"NextID\">4</Property>\n");
		// Pin ids are the stage id plus a fixed suffix. For stage "V1L1" this gives inputs
		// "V1L1P1|V1L1P2" and output "V1L1P3". The three pin records built at the end of this
		// method must use the same suffixes.
		sbu.append("            <Property Name=\"InputPins\">" + stgId + "P1|" + stgId + "P2</Property>\n");
		sbu.append("            <Property Name=\"OutputPins\">" + stgId + "P3</Property>\n");
		sbu.append("            <Property Name=\"StageType\">PxLookup</Property>\n");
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
		sbu.append("                    <Property Name=\"Name\">LookupOperator</Property>\n");
		sbu.append("                    <Property Name=\"Value\">lookup</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("        </Record>\n");
		
		
		buildLookupSrcInputPin(sbu, mapping, stgId + "P1", srcStgId, mmdbTable, srcCount);
		// LOOKUP_TABLES_LIST must hold an entry for this source stage id with at least one lookup
		// table. Only its first entry feeds input pin P2.
		LinkedHashMap lookupTabs = (LinkedHashMap)LOOKUP_TABLES_LIST.get(srcStgId);
		String lkStgId = (String)lookupTabs.keySet().iterator().next();
		MMDBTable lkTable = (MMDBTable)lookupTabs.get(lkStgId);
		buildLookupLKPInputPin(sbu, mapping, stgId + "P2", lkStgId, lkTable);
		// The output pin's partner is the stage numbered one after the source count. For srcCount
		// 2 it links to "VOTr3".
		buildLookupOutputPin(sbu, mapping, stgId + "P3", mmdbTable, srcCount + 1);
	}

	/*
	 * This method will build Lookup input pin 1
	 */
	private static void buildLookupSrcInputPin(StringBuilder sbu, MMMapping mapping, String stgId, String partner, 
			                                   MMDBTable mmdbTable, int cnt)
	{
		// Input pin 1 carries the source rows. Its partner is the source stage id passed in.
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		if (useExtractSQL && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">T_" + mmdbTable.getTableName() + "_Link</Property>\n");
		sbu.append("            <Property Name=\"Partner\">" + partner + "</Property>\n");
		sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
		sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
		sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">allow_dups</Property>\n");
		sbu.append("                   <Property Name=\"Value\">false</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		sbu.append("                    <Property Name=\"Value\">1</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
		sbu.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
		sbu.append("        </Record>\n");
	}
	
	/*
	 * This method will build Lookup input pin 2
	 */
	private static void buildLookupLKPInputPin(StringBuilder sbu, MMMapping mapping, String stgId, String partner, MMDBTable mmdbTable)
	{
		// Input pin 2 carries the lookup table rows. Its partner is the lookup stage id.
		sbu.append("        <Record Identifier=\""+ stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">T_" + mmdbTable.getTableName() + "_Link</Property>\n");
		sbu.append("            <Property Name=\"Partner\">" + partner + "</Property>\n");
		sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
		sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
		sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">allow_dups</Property>\n");
		sbu.append("                   <Property Name=\"Value\">false</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		sbu.append("                    <Property Name=\"Value\">1</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
		sbu.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
		sbu.append("        </Record>\n");
		
		
	}
	
	/*
	 * This method will build Lookup output pin
	 */
	private static void buildLookupOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, int cnt)
	{
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		if (useExtractSQL && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link_lookup</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">S_" + mmdbTable.getTableName() + "_Link_lookup</Property>\n");
		// cnt is the number of the stage that receives the lookup output.
		sbu.append("            <Property Name=\"Partner\">VOTr" + cnt + "</Property>\n");
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		// Output columns follow the iteration order of the table's column map.
		MMColumnMap colMap = mmdbTable.getColumnMap();
		MMDBColumn mmdbColumn = null;
		for (Iterator<MMDBColumn> itrCol = colMap.values().iterator(); itrCol.hasNext();)
		{
			mmdbColumn = itrCol.next();
			// Null entries in the column map produce no output column.
			if (null == mmdbColumn)
			{
				continue;
			}
			else
			{
				sbu.append("               <SubRecord>\n");
				sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
				// Types missing from the conversion map fall back to SqlType 12.
				if (null != _hmDataTypeConversionMap.get(mmdbColumn.getDataType()))
					sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(mmdbColumn.getDataType()) + "</Property>\n");
				else {
					sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
				}
				sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>\n");
				sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>\n");
				// Only a flag equal to "Y", ignoring case, makes the column nullable. A null flag
				// throws NullPointerException.
				if (mmdbColumn.getNullableFlag().equalsIgnoreCase("Y")) {
					sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
				}
				if (useExtractSQL && isMultiSource(mapping)) {
					// Only Derivation uses the trimmed column name. ParsedDerivation and
					// SourceColumn use it as stored.
					sbu.append("                   <Property Name=\"Derivation\">MULTI_TABLES_DATASET_Link."+ mmdbColumn.getColumnName().trim() + "</Property>\n");
					sbu.append("                   <Property Name=\"ParsedDerivation\">MULTI_TABLES_DATASET_Link."+ mmdbColumn.getColumnName() + "</Property>\n");
					sbu.append("                   <Property Name=\"SourceColumn\">MULTI_TABLES_DATASET_Link."+ mmdbColumn.getColumnName() + "</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"Derivation\">S_" + mmdbTable.getTableName() + "_Link."+ mmdbColumn.getColumnName().trim() + "</Property>\n");
					sbu.append("                   <Property Name=\"ParsedDerivation\">S_"+ mmdbTable.getTableName() + "_Link."+ mmdbColumn.getColumnName() + "</Property>\n");
					sbu.append("                   <Property Name=\"SourceColumn\">S_" + mmdbTable.getTableName() + "_Link."+ mmdbColumn.getColumnName() + "</Property>\n");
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
		sbu.append("                    <Property Name=\"Name\">BufMode</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
		// 1048576 bytes is 1 MiB.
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
		// 3145728 bytes is 3 MiB.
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
	
	private static LinkedHashMap findALLLookupsPERTable(MMMapping mapping, MMDBTable mmdbtable){
		
		LinkedHashMap lookupTabs = new LinkedHashMap();
		
		MMDBColumn col1;	
		
		col1 = new MMDBColumn(mapping.getMappingUtil(),"LOOKUP_CODE");
	
		MMDBColumn col2;
		col2 = new MMDBColumn(mapping.getMappingUtil(),"LOOKUP_MEANING");
	
		MMDBTable lookTab = new MMDBTable(mapping.getMappingUtil(),"LOOKUPTABLE");
		lookTab.addColumn(col1);
		lookTab.addColumn(col2);
		// The result always has one entry, under the fixed stage id "VOLKT1". buildLookupStageDef
		// reads that first entry as the lookup input's partner.
		lookupTabs.put("VOLKT1", mmdbtable);
	    return lookupTabs;
	}
	
	
	/*
	 * This method will build source lookup stage records
	 */
	private static void buildALLSrcLookupStagesDef(StringBuilder sbu, MMMapping mapping)
	{
		// LinkedHashMap keeps insertion order, so source lookup stages are written in the order
		// they were registered.
		if (LOOKUP_TABLES_LIST.size() > 0){
			String stgId = "";
			Set<Map.Entry> entry = LOOKUP_TABLES_LIST.entrySet();
			for(Map.Entry keyIt: entry){
					stgId = (String)keyIt.getKey();
					LinkedHashMap srcLookupMap = (LinkedHashMap)keyIt.getValue();
					// Empty per-source maps produce no records.
					if (srcLookupMap.size() > 0){
						String srcStgId = "";
						Set<Map.Entry> entry1 = srcLookupMap.entrySet();
						for(Map.Entry srcKeyIt: entry1){
							srcStgId = (String)srcKeyIt.getKey();
							buildSrcLookupStageDef(sbu, mapping, srcStgId, (MMDBTable)srcKeyIt.getValue(), stgId);
						}
					}
				}
			}
	}
	
	
}
