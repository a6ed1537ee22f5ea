package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DSTGUtil {
	/**
	 * Holds the mapping from normalized source data types to SQL type codes used for output
	 * columns. A type with no entry falls back to 12.
	 */
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<String, String>();
	private static String DSTG_JOBTYPE_ID = "3";
	/**
	 * The LOOKUP maps below are static and shared across calls, so state from one mapping stays
	 * until it is cleared or replaced. They are not synchronized.
	 */
	private static LinkedHashMap SRC_DSTG_LIST = new LinkedHashMap();
	private static LinkedHashMap LOOKUP_DSTG_LIST = new LinkedHashMap();
	private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();
	private static LinkedHashMap LOOKUP_TABLES_LIST = new LinkedHashMap();
	
	/**
	 * Used together with isMultiSource(mapping) to switch all stage and link names to the
	 * MULTI_TABLES_DATASET forms.
	 */
	private static boolean useExtractSQL = false;
	/**
	 * Builds the lookup stage with two inputs, P1 for the source and P2 for the lookup table, and
	 * one output, P3. It needs entries for stgId in LOOKUP_DSTG_LIST and for the source stage in
	 * SRC_DSTG_LIST and LOOKUP_TABLES_LIST.
	 */
	private static void buildLookupStageDef(StringBuilder sbu, MMMapping mapping, String stgId) {
		HashMap srcTabMap = (HashMap) LOOKUP_DSTG_LIST.get(stgId);
		// Only the first key of the map stored for this stage is read. A stage id with no entry in
		// LOOKUP_DSTG_LIST gives a null map and a NullPointerException on this line.
		String srcStgId = (String) srcTabMap.keySet().iterator().next();
		MMDBTable mmdbTable = (MMDBTable) SRC_DSTG_LIST.get(srcStgId);
		// Unboxing fails with a NullPointerException if the stored count is null, and the cast
		// fails if the value is not an Integer.
		int srcCount = (Integer) srcTabMap.get(srcStgId);
		//Lookup Stage Definition
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		// The same condition chooses the MULTI_TABLES_DATASET names in the stage, input pin and
		// output pin, so a lookup stage, its links and column derivations always follow one naming
		// scheme.
		if(useExtractSQL && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Lookup</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getParentEnvironment().getEnvironmentName()+"_"+mmdbTable.getTableName()+"_Lookup","_")+"</Property>\n");
		sbu.append("            <Property Name=\"NextID\">4</Property>\n");
		// The stage declares pins P1 to P3 below, and NextID 4 is the next free pin number after
		// them. Adding a pin means changing both values.
		sbu.append("            <Property Name=\"InputPins\">"+stgId+"P1|"+stgId+"P2</Property>\n");
		sbu.append("            <Property Name=\"OutputPins\">"+stgId+"P3</Property>\n");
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
		
		//Src Input Pin
		buildLookupSrcInputPin(sbu, mapping, stgId+"P1", srcStgId, mmdbTable, srcCount);
		
		// Only the first lookup table of the source stage is used
		LinkedHashMap lookupTabs = (LinkedHashMap)LOOKUP_TABLES_LIST.get(srcStgId);
		// Takes the first key in insertion order from the LinkedHashMap; an empty map here makes
		// next() throw NoSuchElementException.
		String lkStgId = (String) lookupTabs.keySet().iterator().next();
		MMDBTable lkTable = (MMDBTable) lookupTabs.get(lkStgId);
		
		//Lookup Table Input Pin
		buildLookupLKPInputPin(sbu, mapping, stgId+"P2", lkStgId, lkTable);
		
		//VOS Output Pin
		buildLookupOutputPin(sbu, mapping, stgId+"P3", mmdbTable, (srcCount+1));
	}
	
	//Src Input Pin of Lookup Stage
	private static void buildLookupSrcInputPin(StringBuilder sbu, MMMapping mapping, String stgId, String partner, MMDBTable mmdbTable, int cnt) {

		//Source Input Pin 
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		if(useExtractSQL && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">T_"+mmdbTable.getTableName()+"_Link</Property>\n");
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
	
	// Lookup Table Input Pin of the Lookup Stage
	private static void buildLookupLKPInputPin(StringBuilder sbu, MMMapping mapping, String stgId, String partner, MMDBTable mmdbTable) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">T_"+mmdbTable.getTableName()+"_Link</Property>\n");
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

	//Output pin from Lookup Stage
	private static void buildLookupOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, int cnt) {
		//VOS Output Pin 
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		if(useExtractSQL && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link_lookup</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">S_"+mmdbTable.getTableName()+"_Link_lookup</Property>\n");
		// The partner id is "VOS" followed by the count passed in; buildLookupStageDef passes the
		// source count plus one, so a source count of 2 links this pin to VOS3. The text keeps a
		// trailing space after the number.
		sbu.append("            <Property Name=\"Partner\">VOS"+cnt+" </Property>\n");
		
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMColumnMap colMap = mmdbTable.getColumnMap();
		MMDBColumn mmdbColumn = null;
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag=false;
		// Columns are emitted in the iteration order of the column map's values.
		Iterator<MMDBColumn> itrCol = colMap.values().iterator();
		while(itrCol.hasNext()) {
			mmdbColumn = itrCol.next();
			// Null entries in the column map are skipped and do not reach the duplicate list.
			if(mmdbColumn == null)
				continue; // skip empty column entries
			
			// Columns are written only when checkForDuplicates returns true, and each written name
			// is then added to listForDuplicates, so the list holds exactly the names already
			// emitted for this output pin.
			duplicateFlag = checkForDuplicates(listForDuplicates, mmdbColumn.getColumnName());
			if(duplicateFlag) {
				listForDuplicates.add(mmdbColumn.getColumnName());
					sbu.append("               <SubRecord>\n");
					sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() +"</Property>\n");
					// The data type is lower-cased and stripped of special characters before the
					// lookup in _hmDataTypeConversionMap, so map keys must be stored in that
					// normalized form. A null data type throws a NullPointerException here.
					if(_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),""))!=null)
						sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),"")) +"</Property>\n");
					else
						sbu.append("                   <Property Name=\"SqlType\">12</Property>\n"); //Default Value = STRING
					sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() +"</Property>\n");
					sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() +"</Property>\n");
					// Only "Y", in any case, marks the column nullable; any other value gives 0. A
					// null flag throws a NullPointerException.
					if(mmdbColumn.getNullableFlag().equalsIgnoreCase("Y"))
						sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
					else
						sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
					
					// Derivation trims the column name, but ParsedDerivation and SourceColumn use
					// it untrimmed, so names with surrounding spaces differ between these
					// properties.
					if(useExtractSQL && isMultiSource(mapping)) {
						sbu.append("                   <Property Name=\"Derivation\">MULTI_TABLES_DATASET_Link." + mmdbColumn.getColumnName().trim() + "</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">MULTI_TABLES_DATASET_Link." + mmdbColumn.getColumnName() + "</Property>\n");
						sbu.append("                   <Property Name=\"SourceColumn\">MULTI_TABLES_DATASET_Link." + mmdbColumn.getColumnName() + "</Property>\n");				
					} else {
						sbu.append("                   <Property Name=\"Derivation\">S_"+mmdbTable.getTableName()+"_Link." + mmdbColumn.getColumnName().trim() + "</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">S_"+mmdbTable.getTableName()+"_Link." + mmdbColumn.getColumnName() + "</Property>\n");
						sbu.append("                   <Property Name=\"SourceColumn\">S_"+mmdbTable.getTableName()+"_Link." + mmdbColumn.getColumnName() + "</Property>\n");				
					}
					
					// Identity columns become key position 1 and all others 0, so every identity
					// column is marked as a key.
					if(mmdbColumn.getIdentityFlag().equalsIgnoreCase("Y"))
						sbu.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
					else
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
	 * The returned map always has exactly one entry, keyed "VOLKT1", whose value is the table
	 * passed in. The LOOKUPTABLE table built below is not put into the result.
	 */
	private static LinkedHashMap findALLLookupsPERTable(MMMapping mapping, MMDBTable mmdbtable){
		
		LinkedHashMap lookupTabs = new LinkedHashMap();
		MMDBColumn col1 = new MMDBColumn(mapping.getMappingUtil(), "LOOKUP_CODE");
		MMDBColumn col2 = new MMDBColumn(mapping.getMappingUtil(), "LOOKUP_MEANING");
		MMDBTable lookTab = new MMDBTable(mapping.getMappingUtil(), "LOOKUPTABLE");
		lookTab.addColumn(col1);
		lookTab.addColumn(col2);
		
		lookupTabs.put("VOLKT1", mmdbtable);
		
		return lookupTabs;
	}
	
	//Source Stages of all Lookup Stages in the Job
	private static void buildALLSrcLookupStagesDef(StringBuilder sbu, MMMapping mapping) {
		// For each stage id, emits one source stage for every table in that stage's nested map, in
		// insertion order, passing the outer id as parent.
		if(LOOKUP_TABLES_LIST.size() > 0) {
			String stgId = "";
			Set<Map.Entry> entry = LOOKUP_TABLES_LIST.entrySet();
			for(Map.Entry keyIt : entry) {
				stgId = (String) keyIt.getKey();
				LinkedHashMap srcLookupMap = (LinkedHashMap) keyIt.getValue();
				if(srcLookupMap.size() > 0) {
					String srcStgId = "";
					Set<Map.Entry> srcKeyEntry = srcLookupMap.entrySet();
					for(Map.Entry srcKeyIt : srcKeyEntry) {
						srcStgId = (String) srcKeyIt.getKey();
						buildSrcLookupStageDef(sbu, mapping, srcStgId, (MMDBTable)srcKeyIt.getValue(), stgId);
					}
				}
			}
		}		
	}
		
	/**
	 * Writes the database stage that feeds a lookup stage, then its single output pin. The pin's
	 * partner is looked up in LOOKUP_PARENT_LIST by parentStgId; an id with no entry passes null.
	 */
	private static void buildSrcLookupStageDef(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, String parentStgId) {
		//Lookup Table Stage Definition
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getParentEnvironment().getEnvironmentName()+"_"+mmdbTable.getTableName(),"_")+"</Property>\n");
		// Only one output pin, P1, exists, so NextID is 2.
		sbu.append("            <Property Name=\"NextID\">2</Property>\n");
		sbu.append("            <Property Name=\"OutputPins\">"+stgId+"P1</Property>\n");
		// DSTG_JOBTYPE_ID is "3" at initialization and is not reassigned in this class, so DRSPX
		// is emitted unless it is changed elsewhere.
		if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
			sbu.append("            <Property Name=\"StageType\">DRSPX</Property>\n");
		else
			sbu.append("            <Property Name=\"StageType\">DRS</Property>\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">RDBMS</Property>\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDBMSType() + "</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">DATABASE</Property>\n");
		// The DATABASE value joins host, port and DBMS name with "|"; a null part prints as
		// "null".
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getHostAddress() + "|" + mmdbTable.getParentEnvironment().getHostPort() + "|" + mmdbTable.getParentEnvironment().getDBMSName() + "</Property>\n");
		sbu.append("               </SubRecord>\n");					
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">USERID</Property>\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDbUserName() + "</Property>\n");
		sbu.append("               </SubRecord>\n");					
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">PASSWORD</Property>\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDbPassword() + "</Property>\n");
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
		
		//Single Output Link from the Stage
		buildSrcLookupOutputPin(sbu, stgId+"P1", mmdbTable, (String) LOOKUP_PARENT_LIST.get(parentStgId), mapping);
	}


}
