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
import java.util.LinkedHashMap;

/**
 * Writes the DataStage job XML records, such as the DRS stage record and its
 * output-pin record with the column definitions.
 */
public class DSTGUtil {
	private static HashMap<String,String> _hmDataTypeConversionMap = new HashMap<String,String>();

	private static String DSTG_JOBTYPE_ID = "3";
	private static boolean useExtractSQL = false;
	private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();

	private static boolean srcEmpty = true;
	private static boolean trgEmpty = true;
	
	private static String mappingExtractSQL = "";

	/**
	 * Writes one DRS stage record for a source or target table into sbu, followed by its pin
	 * record. cnt is passed through to number the partner stage.
	 */
	private static void buildDRSComponent(StringBuilder sbu,MMMapping mapping,String stgId,
			MMDBTable mmdbTable,String type,int cnt,SeriesHelper seriesHelper){

		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">" + "\n");
		// A multi-source mapping with extract SQL gets a single fixed stage name for all of its
		// sources.
		if(useExtractSQL && isMultiSource(mapping) && type.equalsIgnoreCase("SOURCE")){
			sbu.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET" + "</Property>" + "\n");
		}else{
			// The stage name is built from the environment name and table name, joined by "_",
			// with non-alphanumeric characters replaced by "_".
			sbu.append("            <Property Name=\"Name\">" + 
					ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getParentEnvironment().getEnvironmentName()+"_"+mmdbTable.getTableName(),"_") +
					"</Property>" + "\n");
		}
		sbu.append("            <Property Name=\"NextID\">2</Property>" + "\n");
		// Sources get an output pin and targets get an input pin. Both are named by appending "P1"
		// to the stage id, which matches the pin record written at the end of this method.
		if(type.equalsIgnoreCase("SOURCE")){
			sbu.append("         <Property Name=\"OutputPins\">" + stgId + "P1" + "</Property>" + "\n");
		}else if(type.equalsIgnoreCase("TARGET")){
			sbu.append("         <Property Name=\"InputPins\">" + stgId + "P1" + "</Property>" + "\n");
		}
		// Job type "3" selects the DRSPX stage type; any other value selects DRS.
		if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
			sbu.append("            <Property Name=\"StageType\">DRSPX</Property>" + "\n");
		}else{
			sbu.append("            <Property Name=\"StageType\">DRS</Property>" + "\n");
		}
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">RDBMS</Property>" + "\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDBMSType() + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">DATABASE</Property>" + "\n");
		// The DATABASE value is host, port and DBMS name joined by "|".
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getHostAddress()+"|"+mmdbTable.getParentEnvironment().getHostPort()+"|"+mmdbTable.getParentEnvironment().getDBMSName() + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">USERID</Property>" + "\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDbUserName() + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">PASSWORD</Property>" + "\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDbPassword() + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">CHARSET</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("            </Collection>" + "\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>" + "\n");
		sbu.append("                    <Property Name=\"Name\">Execmode</Property>" + "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>" + "\n");
		sbu.append("                    <Property Name=\"Name\">Preserve</Property>" + "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>" + "\n");
		sbu.append("                    <Property Name=\"Name\">Constraint</Property>" + "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("            </Collection>" + "\n");
		sbu.append("        </Record>" + "\n");
		
		// The pin record follows the stage record. For any type other than SOURCE or TARGET, only
		// the stage record is written.
		if(type.equalsIgnoreCase("SOURCE")){
			buildDRSComponentOutputPin(sbu,mapping,stgId+"P1",mmdbTable,cnt,stgId, seriesHelper);
		}else if(type.equalsIgnoreCase("TARGET")){
			buildDRSComponentInputPin(sbu,stgId,mmdbTable,cnt, seriesHelper);
		}

	}  
	
	/**
	 * Writes the CustomOutput pin record for a source DRS stage. It contains the connection
	 * properties, the SQL choice, the column list and the buffer settings. stgId is the pin id,
	 * and parentStgId is the id of the owning stage.
	 */
	private static void buildDRSComponentOutputPin(StringBuilder sbu,MMMapping mapping,String stgId,MMDBTable mmdbTable,
			int cnt,String parentStgId, SeriesHelper seriesHelper){
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">" + "\n");
		if(useExtractSQL && isMultiSource(mapping)){
			sbu.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET_Link" + "</Property>" + "\n");
		}else{
			sbu.append("            <Property Name=\"Name\">" + "S_" + mmdbTable.getTableName() + "_Link" + "</Property>" + "\n");
		}
		// With no source side, the link is tied to the fixed stage VOS1.
		if(srcEmpty){
			sbu.append("          <Property Name=\"Partner\">VOS1</Property>" + "\n");
		}
		// A partner is resolved only when both source and target sides are present. If only the
		// target side is empty, no Partner property is written at all.
		if(!srcEmpty && !trgEmpty){
			// For a lookup table, the partner is taken from LOOKUP_PARENT_LIST, keyed by the
			// parent DRS stage id rather than by this pin's id.
			if(checkLookup(mmdbTable)){
				sbu.append("          <Property Name=\"Partner\">" + LOOKUP_PARENT_LIST.get(parentStgId) + "</Property>" + "\n");
			}else{
				// The partner is the transformation stage for this source, numbered cnt +
				// transformation start - 1 and joined as stage|pin. For example, cnt 2 with a
				// start number of 5 gives "VOS6|VOS6P1".
				sbu.append("          <Property Name=\"Partner\">" + "VO" + "S" + (cnt+seriesHelper.getTransformationStartNumber()-1) + "|" + 
						"VO" + "S" + (cnt+seriesHelper.getTransformationStartNumber()-1) + "P1" +
						"</Property>" + "\n");
			}
		}
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">TABLE</Property>" + "\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getTableName() + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">ISCASESENS</Property>" + "\n");
		sbu.append("                   <Property Name=\"Value\">" + "No" + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">GENSQL</Property>" + "\n");
		// GENSQL and USERSQL follow the same flag. With a user extract query, GENSQL is "No" and
		// the shared mappingExtractSQL text is used. Otherwise, GENSQL is "Yes" and a SELECT * on
		// the table is written.
		if(mapping.isUseSQLExtractQuery()){
			sbu.append("                   <Property Name=\"Value\">" + "No" + "</Property>" + "\n");
		}else{
			sbu.append("                   <Property Name=\"Value\">" + "Yes" + "</Property>" + "\n");
		}
		
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">USERSQL</Property>" + "\n");
		if(mapping.isUseSQLExtractQuery()){
			sbu.append("                   <Property Name=\"Value\">" + mappingExtractSQL + "</Property>" + "\n");
		}else{
			sbu.append("                   <Property Name=\"Value\">" + "SELECT * FROM "+mmdbTable.getTableName() + "</Property>" + "\n");
		}
		
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">FULLYGENSQL</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">ARRAYSIZE</Property>" + "\n");
		sbu.append("                   <Property Name=\"Value\">1</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">WHERE_CLAUSE</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">OTHER_CLAUSES</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">TX_ISO_LEVEL</Property>" + "\n");
		sbu.append("                   <Property Name=\"Value\">" + "Read Committed" + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">BEFORESQL</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">CONTBEFORESQL</Property>" + "\n");
		sbu.append("                   <Property Name=\"Value\">" + "YES" + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">AFTERSQL</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">CONTAFTERSQL</Property>" + "\n");
		sbu.append("                   <Property Name=\"Value\">" + "YES" + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">DISABLEWARNS</Property>" + "\n");
		sbu.append("                   <Property Name=\"Value\">" + "Yes" + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("            </Collection>" + "\n");
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">" + "\n");

		// One list serves the whole pin. In the extract-SQL branch it spans every source table, so
		// a column name repeated across tables is checked against all of them.
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag = false;
		// Without extract SQL the pin carries only this table's columns. With it, the pin carries
		// the columns of every source table in the mapping, each derived as table.column.
		if(!useExtractSQL){
			MMColumnMap colMap=mmdbTable.getColumnMap();
			Iterator<MMDBColumn> itrCol=colMap.values().iterator();
			MMDBColumn mmdbColumn=null;
			while(itrCol.hasNext()) {
				mmdbColumn=itrCol.next();
				if(mmdbColumn==null){
					continue;
				}
				// A column is written only when checkForDuplicates returns true. Its name is added
				// to the list at that point, and the same list is passed in for every later column
				// on this pin.
				duplicateFlag=checkForDuplicates(listForDuplicates, mmdbColumn.getColumnName());
				if(duplicateFlag){
					listForDuplicates.add(mmdbColumn.getColumnName());
	
					sbu.append("               <SubRecord>" + "\n");
					sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>" + "\n");
					if(mmdbColumn.getDataType() != null){
						// The data type is lower-cased and stripped of special characters before
						// lookup. A type missing from the map falls back to SqlType 12. When the
						// data type is null, no SqlType property is written at all.
						if(_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),""))!= null){
							sbu.append("                   <Property Name=\"SqlType\">" + 
									_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),"")) + "</Property>" + "\n");
						}else{
							sbu.append("                   <Property Name=\"SqlType\">" + "12" + "</Property>" + "\n");
						}
					}
					sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>" + "\n");
					sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>" + "\n");
					if("Y".equalsIgnoreCase(mmdbColumn.getNullableFlag())){
						sbu.append("                   <Property Name=\"Nullable\">1</Property>" + "\n");
					}else{
						sbu.append("                   <Property Name=\"Nullable\">0</Property>" + "\n");
					}
					if("Y".equalsIgnoreCase(mmdbColumn.getIdentityFlag())){
						sbu.append("                   <Property Name=\"KeyPosition\">1</Property>" + "\n");
					}else{
						sbu.append("                   <Property Name=\"KeyPosition\">0</Property>" + "\n");
					}
					sbu.append("                   <Property Name=\"DisplaySize\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"Group\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"SortKey\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"SortType\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"AllowCRLF\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"LevelNo\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"Occurs\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"PadNulls\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"SignOption\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"SortingOrder\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"ArrayHandling\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"SyncIndicator\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"PadChar\"/>" + "\n");
					sbu.append("                   <Property Name=\"ExtendedPrecision\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"TaggedSubrec\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"OccursVarying\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"PKeyIsCaseless\">0</Property>" + "\n");
					sbu.append("                   <Property Name=\"SCDPurpose\">0</Property>" + "\n");
					sbu.append("               </SubRecord>" + "\n");
				}
	
			}
		}else{	
			// With no source systems, the Columns collection is left empty.
			if(!mapping.getSourceSystems().isEmpty()){
				MMDBSystem mmdbSystem = null;
				MMDBEnvironment mmdbEnvironment = null;
				MMDBTable dbTable = null;
				Iterator<MMDBSystem> itrSys = mapping.getSourceSystems().values().iterator();
				while(itrSys.hasNext()){
					mmdbSystem = itrSys.next();
					if(mmdbSystem==null){
						continue;
					}
					Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
					while(itrEnv.hasNext()){
						mmdbEnvironment = itrEnv.next();
						// Environments with a blank name are skipped together with all of their
						// tables. getEnvironmentName() must not return null, because it is trimmed
						// here.
						if(mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0){
							continue;
						}
						Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator();
						while(itrTab.hasNext()){
							dbTable = itrTab.next();
							if(dbTable==null){
								continue;
							}
							MMColumnMap colMap=dbTable.getColumnMap();
							Iterator<MMDBColumn> itrCol=colMap.values().iterator();
							MMDBColumn mmdbColumn=null;
							while(itrCol.hasNext()) {
								mmdbColumn=itrCol.next();
								if(mmdbColumn==null){
									continue;
								}
								duplicateFlag=checkForDuplicates(listForDuplicates, mmdbColumn.getColumnName());
								if(duplicateFlag){
									listForDuplicates.add(mmdbColumn.getColumnName());
									
									// Columns with an empty name are not written, but their name
									// still goes into the duplicate list.
									if(!mmdbColumn.getColumnName().equals("")){
										sbu.append("               <SubRecord>" + "\n");
										sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>" + "\n");
										// Unlike the single-table branch, this branch has no null
										// check on the data type, and getNullableFlag() is called
										// directly, so both must be non-null here.
										if(_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),"")) != null){
											sbu.append("                   <Property Name=\"SqlType\">" + 
													_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),"")) + "</Property>" + "\n");
										}else{
											sbu.append("                   <Property Name=\"SqlType\">" + "12" + "</Property>" + "\n");
										}
										sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>" + "\n");
										sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>" + "\n");
										if(mmdbColumn.getNullableFlag().equalsIgnoreCase("Y")){
											sbu.append("                   <Property Name=\"Nullable\">1</Property>" + "\n");
										}else{
											sbu.append("                   <Property Name=\"Nullable\">0</Property>" + "\n");
										}
										// The derivation uses the trimmed table and column names
										// so that the reference is qualified by its owning table.
										sbu.append("                   <Property Name=\"Derivation\">" + dbTable.getTableName().trim() + "." + mmdbColumn.getColumnName().trim() + "</Property>" + "\n");
										if("Y".equalsIgnoreCase(mmdbColumn.getIdentityFlag())){
											sbu.append("                   <Property Name=\"KeyPosition\">1</Property>" + "\n");
										}else{
											sbu.append("                   <Property Name=\"KeyPosition\">0</Property>" + "\n");
										}
										sbu.append("                   <Property Name=\"PadChar\"/>" + "\n");
										sbu.append("               </SubRecord>" + "\n");
									}
								}
							}
						}
					}
				}
			}
		}
		sbu.append("            </Collection>" + "\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>" + "\n");
		sbu.append("                    <Property Name=\"Name\">BufMode</Property>" + "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>" + "\n");
		sbu.append("                    <Property Name=\"Name\">DiskWriteInc</Property>" + "\n");
		sbu.append("                    <Property Name=\"Value\">1048576</Property>" + "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>" + "\n");
		sbu.append("                    <Property Name=\"Name\">BufFreeRun</Property>" + "\n");
		sbu.append("                    <Property Name=\"Value\">50</Property>" + "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>" + "\n");
		sbu.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>" + "\n");
		sbu.append("                    <Property Name=\"Value\">3145728</Property>" + "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("                <SubRecord>" + "\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>" + "\n");
		sbu.append("                    <Property Name=\"Name\">QueueUpperSize</Property>" + "\n");
		sbu.append("                    <Property Name=\"Value\">0</Property>" + "\n");
		sbu.append("                </SubRecord>" + "\n");
		sbu.append("            </Collection>" + "\n");
		sbu.append("            <Property Name=\"LeftTextPos\">300</Property>" + "\n");
		sbu.append("            <Property Name=\"TopTextPos\">200</Property>" + "\n");
		sbu.append("        </Record>" + "\n");
	}
}
