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
import java.util.Map;
import java.util.Set;

public class DSTGUtil7
{
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<String, String>();
	
	//---- DSTG Build related operations and vars
	private static String DSTG_JOBTYPE_ID = "3";
	
	private static final HashMap DSTG_TYPE_MAP = new HashMap();
	
	private static LinkedHashMap SRC_DSTG_LIST = new LinkedHashMap();
	private static LinkedHashMap TRG_DSTG_LIST = new LinkedHashMap();
	private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();
	
	private static boolean srcEmpty = true;
	private static boolean trgEmpty = true;
	private static String mappingExtractSQL = "";
	private static boolean useExtractSQL = false;
	
	/**
	 * Only SRC_DSTG_LIST is checked for emptiness, even when type selects TARGET, so target stages
	 * are built only if at least one source stage is registered. A type other than "SOURCE"
	 * (case-insensitive) always walks TRG_DSTG_LIST.
	 */
	private static void buildStagesDef(StringBuilder sbu, MMMapping mapping, String type)
	{
		if(SRC_DSTG_LIST.size() != 0) {
			MMDBEnvironment envObj = null;
			MMDBTable mmdbTable = null;
			Set<Map.Entry> stageIdsEntry = null;
			
			if(type.equalsIgnoreCase("SOURCE")) {
				stageIdsEntry = SRC_DSTG_LIST.entrySet();
			} else {
				stageIdsEntry = TRG_DSTG_LIST.entrySet();
			}
			String stgId;
			String stgType;
			// srcCount starts at 1 and rises once per stage in list order, whatever branch ran or
			// if none matched. It is passed down as cnt, so the third stage gets 3 and a source
			// pin can pair with partner "VOTr3".
			int srcCount = 1;
			for (Map.Entry stageIds : stageIdsEntry) {
				stgId = (String)stageIds.getKey();
				if(type.equalsIgnoreCase("SOURCE")) {
					mmdbTable = (MMDBTable)SRC_DSTG_LIST.get(stgId);
				} else {
					mmdbTable = (MMDBTable)TRG_DSTG_LIST.get(stgId);
				}
				envObj = mmdbTable.getParentEnvironment();

				// Every table's DBMS type must have an entry in DSTG_TYPE_MAP; a missing one gives
				// a null stgType and the equalsIgnoreCase call below throws NullPointerException.
				stgType = ((String)DSTG_TYPE_MAP.get(envObj.getDBMSType()));
				if(stgType.equalsIgnoreCase("CSeqFileStage")) {
					buildFileComponent(sbu, mapping, stgId, mmdbTable, type, srcCount);
				} else if(stgType.equalsIgnoreCase("CCustomStage")) {
					// These file-style DBMS types are mapped to CCustomStage but still get a file
					// component; any other type under CCustomStage becomes an ODBC stage for job
					// type "3" and a DRS stage otherwise.
					if(!envObj.getDBMSType().equalsIgnoreCase("CSV") && !envObj.getDBMSType().equalsIgnoreCase("MDB") && 
							!envObj.getDBMSType().equalsIgnoreCase("XSD") && !envObj.getDBMSType().equalsIgnoreCase("CWM_XMI_v1.1") && 
								!envObj.getDBMSType().equalsIgnoreCase("ERWin") && !envObj.getDBMSType().equalsIgnoreCase("XMI") && 
									!envObj.getDBMSType().equalsIgnoreCase("DSV") && !envObj.getDBMSType().equalsIgnoreCase("JSON")) {
						if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
							buildODBCComponent(sbu, stgId, mmdbTable, type);
						} else {
							buildDRSComponent(sbu, mapping, stgId, mmdbTable, type, srcCount);
						}
					} else {
						buildFileComponent(sbu, mapping, stgId, mmdbTable, type, srcCount);
					}
				} else if(stgType.equalsIgnoreCase("CCustomStage.DRS")) {
					buildDRSComponent(sbu, mapping, stgId, mmdbTable, type, srcCount);
				} else if(stgType.equalsIgnoreCase("ID_PALETTEUNATTACHEDSRC")) {
					buildSRCEmptyComponent(sbu, stgId);
				} else if(stgType.equalsIgnoreCase("ID_PALETTEUNATTACHEDDST")) {
					buildDSTEmptyComponent(sbu, stgId);
				}

				// Incremented after the branch so numbering stays tied to list position, even for
				// entries whose stage type matched none of the branches.
				srcCount++;
			}
		}
	}
	
	/**
	 * Writes one CustomStage record followed by its single pin record. The pin identifier is stgId
	 * plus "P1", the same value put in OutputPins or InputPins, so the stage and pin records refer
	 * to each other.
	 */
	private static void buildDRSComponent(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, String type, int cnt)
	{
		//DRS
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		// With extract SQL on and several sources, all source tables are read through one stage,
		// so the stage gets the fixed name MULTI_TABLES_DATASET instead of environment_table.
		if(useExtractSQL && isMultiSource(mapping) && type.equalsIgnoreCase("SOURCE")) {
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET</Property>\n");
		} else {
			sbu.append("            <Property Name=\"Name\">" + mmdbTable.getParentEnvironment().getEnvironmentName() + "_" + mmdbTable.getTableName() + "</Property>\n");
		}
		sbu.append("            <Property Name=\"NextID\">2</Property>\n");
		if(type.equalsIgnoreCase("SOURCE")) {
			// A type that is neither SOURCE nor TARGET gets no pin property here and no pin record
			// at the end of this method.
			sbu.append("         <Property Name=\"OutputPins\">" + stgId + "P1</Property>\n");
		} else if(type.equalsIgnoreCase("TARGET")) {
			sbu.append("         <Property Name=\"InputPins\">" + stgId + "P1</Property>\n");
		}
		if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
			sbu.append("            <Property Name=\"StageType\">DRSPX</Property>\n");
		} else {
			sbu.append("            <Property Name=\"StageType\">DRS</Property>\n");
		}
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">RDBMS</Property>\n");
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDBMSType() + "</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">DATABASE</Property>\n");
		// Written as host|port|database name, three fields joined by "|".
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

		if(type.equalsIgnoreCase("SOURCE")) {
			buildDRSComponentOutputPin(sbu, mapping, stgId + "P1", mmdbTable, cnt, stgId);
		} else if(type.equalsIgnoreCase("TARGET")) {
			buildDRSComponentInputPin(sbu, stgId + "P1", mmdbTable, cnt);
		}
	}
	
	/**
	 * Builds the output pin of a source DRS stage. stgId here is the pin identifier and
	 * parentStgId is the owning stage, which is the key used for LOOKUP_PARENT_LIST.
	 */
	private static void buildDRSComponentOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, int cnt, String parentStgId)
	{
		//DRS Output pins - SOURCE TYPE ONLY
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		if(useExtractSQL && isMultiSource(mapping)) {
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
		} else {
			sbu.append("            <Property Name=\"Name\">S_" + mmdbTable.getTableName() + "_Link</Property>\n");
		}
		// The two Partner checks are exclusive: with no source stages the partner is VOT1, with
		// both sides present it is a lookup parent or VOTr plus cnt, and with sources but no
		// targets no Partner is written.
		if(srcEmpty) {
			sbu.append("          <Property Name=\"Partner\">VOT1</Property>\n");
		}
		if(!srcEmpty && !trgEmpty) {
			if(checkLookup(mmdbTable)) {
				// Only a lookup table takes its partner from LOOKUP_PARENT_LIST, keyed by the
				// parent stage id, not by the pin id.
				sbu.append("          <Property Name=\"Partner\">" + LOOKUP_PARENT_LIST.get(parentStgId) + "</Property>\n");
			} else {
				sbu.append("          <Property Name=\"Partner\">VOTr" + cnt + "</Property>\n");
			}
		}
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">TABLE</Property>\n");
		// TABLE, GENSQL, USERSQL and the column list all follow useExtractSQL. With it on, GENSQL
		// is No and USERSQL holds mappingExtractSQL; with it off, GENSQL is Yes and the query is
		// SELECT * over this one table.
		if(useExtractSQL) {
			sbu.append("                   <Property Name=\"Value\">" + getFromClause() + "</Property>\n");
		} else {
			sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getTableName() + "</Property>\n");
		}
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">ISCASESENS</Property>\n");
		sbu.append("                   <Property Name=\"Value\">No</Property>\n");		
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">GENSQL</Property>\n");
		if(useExtractSQL) {
			sbu.append("                   <Property Name=\"Value\">No</Property>\n");
		} else {
			sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
		}
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
		if(useExtractSQL) {
			sbu.append("                   <Property Name=\"Value\">" + mappingExtractSQL + "</Property>\n");
		} else {
			sbu.append("                   <Property Name=\"Value\">SELECT * FROM " + mmdbTable.getTableName() + "</Property>\n");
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
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		// Without extract SQL, only this table's columns are listed and each derivation is the
		// bare trimmed column name.
		if(!useExtractSQL) {
			MMColumnMap colMap = mmdbTable.getColumnMap();
			MMDBColumn mmdbColumn = null;
            Iterator<MMDBColumn> itrCol = colMap.values().iterator();
            while (itrCol.hasNext()) {
                mmdbColumn = itrCol.next();

                if (mmdbColumn == null) {
                    continue;
                }
				sbu.append("               <SubRecord>\n");
				sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
				// Data types missing from _hmDataTypeConversionMap fall back to SqlType 12.
				if(_hmDataTypeConversionMap.get(mmdbColumn.getDataType()) != null) {
					sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(mmdbColumn.getDataType()) + "</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
				}
				sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>\n");
				sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>\n");
				// Only "Y" in any case counts as nullable; any other flag writes 0, and a null
				// flag throws.
				if(mmdbColumn.getNullableFlag().equalsIgnoreCase("Y")) {
					sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
				}
				sbu.append("                   <Property Name=\"Derivation\">" + mmdbColumn.getColumnName().trim() + "</Property>\n");
				sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
				sbu.append("                   <Property Name=\"PadChar\"/>\n");
				sbu.append("               </SubRecord>\n");
            }
		} else {
			// With extract SQL the pin carries the columns of every table in every source system,
			// so the output matches a query across several tables. Each derivation is
			// table.column, which keeps same-named columns from different tables apart.
			if(!mapping.getSourceSystems().isEmpty()) {
                MMDBSystem mmdbSystem = null;
                MMDBEnvironment mmdbEnvironment = null;
                MMDBTable dbTable = null;
                Iterator<MMDBSystem> itrSys = mapping.getSourceSystems().values().iterator();
                while (itrSys.hasNext()) {
                    mmdbSystem = itrSys.next();
                    if (mmdbSystem == null) {
                        continue;
                    }
                    Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
                    while (itrEnv.hasNext()) {
                        mmdbEnvironment = itrEnv.next();
                        // Environments with a blank name are skipped along with all their tables;
                        // a null name would throw on trim.
                        if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
                            continue;
                        }
                        Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator();
                        while (itrTab.hasNext()) {
                            dbTable = itrTab.next();
                            if (dbTable == null) {
                                continue;
                            }
                            MMColumnMap colMap = dbTable.getColumnMap();
                            MMDBColumn mmdbColumn = null;
                            Iterator<MMDBColumn> itrCol = colMap.values().iterator();
                            while (itrCol.hasNext()) {
                                mmdbColumn = itrCol.next();
                                if (mmdbColumn == null) {
                                    continue;
                                }
                                sbu.append("               <SubRecord>\n");
                                sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
                                if (_hmDataTypeConversionMap.get(mmdbColumn.getDataType()) != null) {
                                    sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(mmdbColumn.getDataType()) + "</Property>\n");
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
                                sbu.append("                   <Property Name=\"Derivation\">" + dbTable.getTableName().trim() + "." + mmdbColumn.getColumnName().trim() + "</Property>\n");
                                sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
                                sbu.append("                   <Property Name=\"PadChar\"/>\n");
                                sbu.append("               </SubRecord>\n");
                            }
                        }
                    }
                }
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
		// 1048576 is 1024 * 1024 and 3145728 below is 3 * 1048576.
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
}
