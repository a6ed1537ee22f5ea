/*
 * Turns one mapping, made of source systems, target systems and column transformations, into a
 * single XML export string for a job. The string holds a job record, a container record that lists
 * every stage with its canvas position and kind, and then one record per stage and per pin. toXML
 * is the only public method: it resets the shared static state and runs the builders in a fixed
 * order, all appending to one StringBuilder, so the call order is the record order.
 * buildStagesInfo walks the mapping first, assigns stage IDs such as VOS0, VOT1, VOTr1 and VOJn1,
 * and fills the static lists and flags that every later builder reads. Pins link stages through
 * Partner properties, so the IDs they name must match those assigned in buildStagesInfo.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.util.ApplicationUtil;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import java.util.Map;
import java.util.Set;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;

/**
 * Builds a DataStage job export XML document from a mapping.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DSTGUtil7{
	// Directory that loadDataTypeConversionMap appends to MMMappingUtil.getAppPath() to find the
	// conversion properties file.
	private static final String DATATYPE_CONVERSION_MAP_FILE_DIR = "/WEB-INF/classes/com/ads/mm/etl/xml/prop/";
	// Token that loadDataTypeConversionMap swaps out of the name template. replaceAll reads it as
	// a regular expression, but it holds only letters, so it matches as plain text.
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE = "DBTYPE";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS= "DSTG";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_EXTENSION = "properties";
	// File name template. loadDataTypeConversionMap replaces the DBTYPE token with its argument,
	// so an argument of Foo opens Foo2DSTG.properties in the directory above.
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT = "DBTYPE2DSTG.properties";
	// Maps a column data type name to the SqlType code written in each column SubRecord. The
	// static block fills it and the builders only read it. A data type with no entry is written as
	// SqlType 12.
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<String, String>();

	// Identifier of the ContainerView record; the JobDefn record names it as its Container, so
	// both records must use this same value.
	private static final String DSTG_CONTAINER_ID = "VO";
	// Job type code written into the JobDefn record. toXML sets it to 0 for SERVERJOB and to 3 for
	// any other string before any builder runs, and most builders branch on whether it equals 3.
	// It is static, so the value also stays in place until the next toXML call.
	private static String DSTG_JOBTYPE_ID = "3";
	private static final String DSTG_JOBS_DIR = "ZALNOREX";
	
	// Maps an environment's DBMS type string to a stage kind. buildStagesInfo uses it for the
	// StageTypes list and buildStagesDef uses it to pick a record builder. The two ID_PALETTE keys
	// map to themselves so that the EMPTY tables made in buildStagesInfo reach the
	// unattached-stage builders.
	private static final HashMap DSTG_TYPE_MAP = new HashMap();
	// Source stage ID (VOS0, VOS1, ...) to its table, in insertion order. buildStagesInfo fills
	// it; buildStagesDef and buildLookupStageDef read it. The order matters because buildStagesDef
	// pairs the nth entry with transformer VOTr n through a running counter.
	private static LinkedHashMap SRC_DSTG_LIST = new LinkedHashMap();
	// Target stage ID to table. When a source stage exists the IDs run VOT1, VOT2, ... and VOT0 is
	// used when the first counted table is a target. buildStagesInfo adds an EMPTY entry when no
	// real target table is found.
	private static LinkedHashMap TRG_DSTG_LIST = new LinkedHashMap();
	// Transformer stage ID (VOTr1, VOTr2, ...) to the source table that feeds it. There is one per
	// source table, or only the first when an extract query spans several source tables.
	private static LinkedHashMap TRANSFRMER_DSTG_LIST = new LinkedHashMap();
	// Lookup stage ID VOLk n to a one-entry map from source stage ID VOS n to the Integer n;
	// buildLookupStageDef reads both back.
	private static LinkedHashMap LOOKUP_DSTG_LIST = new LinkedHashMap();
	// Source stage ID to its lookup stage ID, the reverse of LOOKUP_PARTNER_LIST; pin builders use
	// it to find a source's Partner when a lookup exists.
	private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();
	// Lookup stage ID to its source stage ID, written in step with LOOKUP_PARENT_LIST.
	private static LinkedHashMap LOOKUP_PARTNER_LIST = new LinkedHashMap();
	// Source stage ID to the map returned by findALLLookupsPERTable, which is lookup-table stage
	// ID to table; buildALLSrcLookupStagesDef walks it.
	private static LinkedHashMap LOOKUP_TABLES_LIST = new LinkedHashMap();
	// srcEmpty and trgEmpty stay true until buildStagesInfo meets a non-null table in a named
	// source or target environment. Several pin builders choose their Partner from these two
	// flags.
	private static boolean srcEmpty = true;
	private static boolean trgEmpty = true;
	// Set in buildStagesInfo, and true only when the named source environments hold more than one
	// table and an extract query is in use. It routes the transformers into a join stage and a
	// final transformer.
	private static boolean multiSource = false;
	// ID of the join stage: VOJn1 when multiSource is set, otherwise empty.
	private static String joinStgId = "";
	// Pipe-separated output pin IDs of the transformers, appended by buildTransformerStageDef when
	// multiSource is set.
	private static String joinInPins = "";
	// Output pin ID of the join stage, set in buildJoinStageDef as VOJn1 followed by P and one
	// past the number of transformers.
	private static String jnOutPin = "";
	// ID of the transformer that follows the join. Target input pins name it as Partner when
	// multiSource is set, and buildStagesInfo derives its number.
	private static String finalTrStgId = "";
	// The mapping's source extract query as plain text after toXML cleans it; empty when the
	// mapping has none or the stored text is null.
	private static String mappingExtractSQL = "";
	// True when the cleaned extract query has non-blank text. A single query-based source stage
	// then replaces per-table reads.
	private static boolean useExtractSQL = false;

	private static final Logger LOGGER = LogManager.getLogger(DSTGUtil7.class);
	
	static{
			// Static fields initialise in textual order, so DSTG_TYPE_MAP, the conversion map and
			// LOGGER all exist before this block runs, and loadDataTypeConversionMap can log its
			// failures.
			DSTG_TYPE_MAP.put("DEFAULT", "CCustomStage");
			DSTG_TYPE_MAP.put("ERWin", "CCustomStage");
			DSTG_TYPE_MAP.put("SqlServer", "CCustomStage.DRS");
			DSTG_TYPE_MAP.put("SqlServerWindows", "CCustomStage.DRS");
			DSTG_TYPE_MAP.put("Oracle", "CCustomStage.DRS");
			DSTG_TYPE_MAP.put("DB2", "CCustomStage.DRS");
			DSTG_TYPE_MAP.put("Sybase", "CCustomStage.DRS");
			DSTG_TYPE_MAP.put("Teradata", "CCustomStage.DRS");
			DSTG_TYPE_MAP.put("Odbc", "CCustomStage");
			DSTG_TYPE_MAP.put("Netezza", "CCustomStage.DRS");
			DSTG_TYPE_MAP.put("CSV", "CCustomStage");
			DSTG_TYPE_MAP.put("ID_PALETTEUNATTACHEDSRC", "ID_PALETTEUNATTACHEDSRC");
			DSTG_TYPE_MAP.put("ID_PALETTEUNATTACHEDDST", "ID_PALETTEUNATTACHEDDST");
			DSTG_TYPE_MAP.put("MS Excel File", "CCustomStage");
			DSTG_TYPE_MAP.put("CWM_XMI_v1.1", "CCustomStage");
			DSTG_TYPE_MAP.put("XSD", "CCustomStage");
			DSTG_TYPE_MAP.put("Pervasive", "CCustomStage");
			DSTG_TYPE_MAP.put("Greenplum", "CCustomStage");
			DSTG_TYPE_MAP.put("Vertica", "CCustomStage");
			DSTG_TYPE_MAP.put("MDB", "CCustomStage");
			DSTG_TYPE_MAP.put("MySQL", "CCustomStage.DRS");
			DSTG_TYPE_MAP.put("NeoView", "CCustomStage");
			DSTG_TYPE_MAP.put("Netezza", "CCustomStage");
			DSTG_TYPE_MAP.put("JSON", "CCustomStage");
			DSTG_TYPE_MAP.put("DSV", "CCustomStage");
			DSTG_TYPE_MAP.put("XMI", "CCustomStage");
			
			// Loads the conversion table once per class load from the file for this one fixed
			// database type. Every mapping then shares that table, whatever the types of its own
			// environments.
			loadDataTypeConversionMap("SqlServer");
			
		}
	
			
	/**
	 * Loads the DBTYPE to DSTG data type conversion map
	 */
	private static void loadDataTypeConversionMap(String dbType) {
		// The stream is declared outside the try so the finally block can close it even when
		// opening or loading fails.
		FileInputStream fis = null;
		
		try {
			Properties prop = new Properties();
			// The path is the application path, then the fixed directory, then the template with
			// DBTYPE replaced by dbType. For the call in the static block this gives the file that
			// begins with that type name and ends in 2DSTG.properties.
			fis = new FileInputStream(MMMappingUtil.getAppPath() + DATATYPE_CONVERSION_MAP_FILE_DIR + DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT.replaceAll(DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE, dbType));
			
			prop.load(fis);
			HashMap<String, String> hmProp = null;
			StringTokenizer stk = null;
			String str = null;
			Object obj = null;
			String key = null;
			
			// Copies every property into the shared map unchanged. A key already present from an
			// earlier load is overwritten by the newer value.
			for(Iterator itr = prop.keySet().iterator(); itr.hasNext();){
				obj = itr.next();
				// A null key would become an empty string here, so the map never receives a null
				// key from this loop.
				key = obj != null ? obj.toString() : "";
				obj = (String) prop.getProperty(key);
				_hmDataTypeConversionMap.put(key, (String)obj);
			}
		}catch(Exception e) {
			LOGGER.debug("Exception Occured ", e);  //$NON-NLS-1$
		}finally {
			// Closed in finally so the stream is released on both the success and the failure
			// path.
			ApplicationUtil.closeInputStream(fis);
		}
	}
	
	// Builds the whole export for one mapping and returns it as a string. Every list and flag it
	// relies on is static and shared, so the method is synchronized to keep two calls from
	// interleaving on that state. jobType decides the job type code, and the mapping's extract
	// query decides whether sources are read through one query.
	public static synchronized String toXML(MMMapping mapping, String jobType) throws Exception {
		// Clears everything buildStagesInfo fills. Without this, stage IDs and tables from the
		// previous mapping would leak into this export because the lists are static.
		SRC_DSTG_LIST.clear();
		TRG_DSTG_LIST.clear();
		TRANSFRMER_DSTG_LIST.clear();
		LOOKUP_DSTG_LIST.clear();
		LOOKUP_PARENT_LIST.clear();
		LOOKUP_PARTNER_LIST.clear();
		LOOKUP_TABLES_LIST.clear();
		srcEmpty = true;
		trgEmpty = true;
		multiSource = false;
		joinStgId = "";
		joinInPins = "";
		jnOutPin = "";
		finalTrStgId = "";
		mappingExtractSQL = "";
		useExtractSQL = false;
		
		// The comparison ignores case, so serverjob also selects code 0, and any other value,
		// including an empty string, selects 3. A null jobType would throw here before anything is
		// built.
		if (jobType.equalsIgnoreCase("SERVERJOB")){
			DSTG_JOBTYPE_ID = "0";
		}else {
			DSTG_JOBTYPE_ID = "3";
		}
		
		// getMappingInfo() must return an object here. The query may be null or contain HTML
		// markup, and the next two steps normalise it.
		mappingExtractSQL = mapping.getMappingInfo().getSourceExtractQuery();
		
		// A stored literal null, in any letter case, is treated like a missing query so it never
		// reaches the generated SQL properties.
		if(mappingExtractSQL == null || mappingExtractSQL.equalsIgnoreCase("null")){
			mappingExtractSQL = "";
		}
		
		// Markup is stripped before the blank test, so a query made only of tags counts as empty.
		// The stripped text then goes through replaceBackslashandDoubleQuotes before it is stored
		// for the pin builders.
		if(null != mappingExtractSQL && ApplicationUtil.getPlainTextFromHTML(mappingExtractSQL).trim().length() > 0){
			mappingExtractSQL = ApplicationUtil.replaceBackslashandDoubleQuotes(ApplicationUtil.getPlainTextFromHTML(mappingExtractSQL)); 
			useExtractSQL = true;
		}else{
			useExtractSQL = false;
		}
		
		StringBuilder sbu = new StringBuilder();
		
		sbu.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sbu.append("<DSExport>\n");
		sbu.append("    <Header CharacterSet=\"ENGLISH\" ExportingTool=\"Ascential DataStage Export\"  />\n");
		// The Job Identifier uses the mapping name as stored, while buildJobDef trims it for the
		// Name property.
		sbu.append("    <Job Identifier=\"" + mapping.getMappingInfo().getMappingName() + "\">\n");
		
		// buildContainerDef runs buildStagesInfo, which fills every stage list and sets
		// multiSource, joinStgId and finalTrStgId. The builders below read those values, so this
		// call must come first.
		buildJobDef(sbu, mapping);
		buildContainerDef(sbu, mapping);
		
		// Stage records follow in a fixed order: sources, lookup stages, the tables that feed
		// lookups, targets and transformers. Multi-source jobs then add the join and the final
		// transformer.
		buildStagesDef(sbu,mapping,"SOURCE");
		buildALLLookupStagesDef(sbu,mapping);
		buildALLSrcLookupStagesDef(sbu,mapping);
		buildStagesDef(sbu,mapping,"TARGET");
		buildTransformerStageDef(sbu,mapping);
		
		// The join and the final transformer exist only when buildStagesInfo added VOJn1 and the
		// final VOTr stage to the StageList. Both the list and these records depend on the same
		// flag.
		if(multiSource){
			buildJoinStageDef(sbu,mapping);
			buildFinalTransStageDef(sbu,mapping);
		}
		
		sbu.append("    </Job>\n");
		sbu.append("</DSExport>");
		
		// The buffer is turned into the result once, after the closing DSExport tag, so a builder
		// that throws produces no partial output.
		String strRet = sbu.toString();
		sbu = null;		
		return strRet;
	}
	
	// Writes the JobDefn record. Only Name, Container, JobType and Category vary; the other
	// properties are fixed values. It must follow toXML's job type assignment because it prints
	// DSTG_JOBTYPE_ID.
	private static void buildJobDef(StringBuilder sbu, MMMapping mapping){
		sbu.append("        <Record Identifier=\"ROOT\" Type=\"JobDefn\" Readonly=\"0\">\n");
		// trim() requires a non-null mapping name.
		sbu.append("            <Property Name=\"Name\">" + mapping.getMappingInfo().getMappingName().trim() + "</Property>\n");
		sbu.append("            <Property Name=\"Container\">" + DSTG_CONTAINER_ID + "</Property>\n");
		sbu.append("            <Property Name=\"JobVersion\">50.0.0</Property>\n");
		sbu.append("            <Property Name=\"ControlAfterSubr\">0</Property>\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">AdvancedRuntimeOptions</Property>\n");
		sbu.append("                    <Property Name=\"Value\">#DSProjectARTOptions#</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		// Whatever toXML last set, 0 or 3.
		sbu.append("            <Property Name=\"JobType\">" + DSTG_JOBTYPE_ID + "</Property>\n");
		sbu.append("            <Property Name=\"Category\">" + DSTG_JOBS_DIR + "</Property>\n");
		sbu.append("            <Property Name=\"IsTemplate\">0</Property>\n");
		sbu.append("            <Property Name=\"CenturyBreakYear\">30</Property>\n");
		sbu.append("            <Property Name=\"NextAliasID\">2</Property>\n");
		sbu.append("            <Property Name=\"ParameterFileDDName\">DD00001</Property>\n");
		sbu.append("            <Property Name=\"ReservedWordCheck\">1</Property>\n");
		sbu.append("            <Property Name=\"Uploadable\">0</Property>\n");
		sbu.append("            <Property Name=\"PgmCustomizationFlag\">0</Property>\n");
		sbu.append("            <Property Name=\"JobReportFlag\">0</Property>\n");
		sbu.append("            <Property Name=\"AllowMultipleInvocations\">0</Property>\n");
		sbu.append("            <Property Name=\"Act2ActOverideDefaults\">0</Property>\n");
		sbu.append("            <Property Name=\"Act2ActEnableRowBuffer\">0</Property>\n");
		sbu.append("            <Property Name=\"Act2ActUseIPC\">0</Property>\n");
		sbu.append("            <Property Name=\"EnableCacheSharing\">0</Property>\n");
		sbu.append("            <Property Name=\"RuntimeColumnPropagation\">0</Property>\n");
		sbu.append("            <Property Name=\"RelStagesInJobStatus\">-1</Property>\n");
		sbu.append("            <Property Name=\"WebServiceEnabled\">0</Property>\n");
		sbu.append("            <Property Name=\"CopyLibPrefix\">ARDT</Property>\n");
		sbu.append("        </Record>\n");
	}
	
	// Writes the ContainerView record. Its StageList, StageXPos, StageYPos, StageTypes and
	// NextStageID properties come from buildStagesInfo and are wrapped in fixed view settings.
	private static void buildContainerDef(StringBuilder sbu, MMMapping mapping) throws Exception {
		sbu.append("        <Record Identifier=\""+ DSTG_CONTAINER_ID +"\" Type=\"ContainerView\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">Job</Property>\n");
		sbu.append("            <Property Name=\"IsTopLevel\">0</Property>\n");
		
		// This call writes the layout properties into sbu at this point and also fills the static
		// stage lists. Both effects are needed: the properties belong inside this record, and the
		// lists must be ready before any stage record is built.
		buildStagesInfo(sbu,mapping);
		
		sbu.append("            <Property Name=\"SnapToGrid\">1</Property>\n");
		sbu.append("            <Property Name=\"GridLines\">0</Property>\n");
		sbu.append("            <Property Name=\"ZoomValue\">100</Property>\n");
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
		sbu.append("            <Property Name=\"ContainerViewSizing\">0029 0029 0832 0461 0000 0001 0000 0000</Property>\n");
		sbu.append("        </Record>\n");
	}


	// Assigns a stage ID and a canvas position to every stage and writes four pipe-separated
	// layout lists. It records each table under its stage ID in the static lists for the record
	// builders. Sources go in a column at x 50, transformers at x 300, the join at x 500 and
	// targets at x 850. It throws when a table's environment has no DBMS type.
	private static void buildStagesInfo(StringBuilder sbu, MMMapping mapping) throws Exception {
		// Counts every source and then target table seen. It names source stages VOS n, numbers
		// the final transformer and sizes NextStageID.
		int dstgsCount =0;
		String stageList = "";
		// The first source sits at x 50, y 150, and each further source without an extract query
		// is placed 150 lower.
		int stageXPos = 50;
		int stageYPos = 150;
		
    	// The four lists are built in step: entry i of each describes the same stage, so every
    	// branch that adds a stage must append to all four. Entries after the first are prefixed
    	// with a pipe.
    	String stageXPosStr = "";
    	String stageYPosStr = "";
    	String stageTypeList = "";
    	int nextIdCount = 0;
    	// Lookup stages start at x 150, y 75, and the tables that feed lookups start at x 150, y
    	// 0. Later ones move down 150 and 100 respectively.
    	int lkstageXPos = 150;
    	int lkstageYPos =75;
    	int lktstageXPos = 150;
    	int lktstageYPos =0;
		// Nothing is written when the mapping lacks sources, targets or transformations. The
		// ContainerView then has no StageList, SRC_DSTG_LIST stays empty, and buildStagesDef
		// writes no stage records.
		if ( !mapping.getSourceSystems().isEmpty() 
				&& !mapping.getTargetSystems().isEmpty() 
				&& !mapping.getTransformations().isEmpty())
		{
			
			if ( !mapping.getSourceSystems().isEmpty() )
			{    					
				MMDBSystem mmdbSystem          		= null;
				MMDBEnvironment mmdbEnvironment		= null;
				MMDBTable mmdbTable					= null;		
				
				// Systems
				Iterator<MMDBSystem> itrSys = mapping.getSourceSystems().values().iterator();
				// Walks systems, then environments, then tables. Null entries and environments
				// with a blank name are skipped at each level, the same filter isMultiSource uses,
				// so both count the same tables.
				while ( itrSys.hasNext() )
				{
					mmdbSystem = itrSys.next();	
					if ( mmdbSystem == null)continue;				
					
					// Environment
					Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
					while ( itrEnv.hasNext() )
					{
						mmdbEnvironment = itrEnv.next();
						if ( mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) 
						continue;		
						
						// Table 
						Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator();
						while ( itrTab.hasNext() )
						{
							mmdbTable = itrTab.next();
							if ( mmdbTable == null)continue;	
							// A table under an environment with no DBMS type aborts the whole
							// export with an exception; nothing is appended to the result.
							if( mmdbEnvironment.getDBMSType() == null){ throw new Exception("Environment not found in source system ");}
							srcEmpty = false;
							// dstgsCount is 0 only for the first source table, which starts the
							// lists without a leading pipe and always gets a stage, with or
							// without an extract query.
							if(dstgsCount == 0)
							{
								stageList   += "VOS" + dstgsCount;
								stageXPosStr  += stageXPos;
								stageYPosStr  += stageYPos;
								// Without an extract query, job type 3 takes the kind from the
								// environment's own type. Other job types map CSV environments to
								// CSeqFileStage and every other type to the DEFAULT kind.
								if(!useExtractSQL)
								{
									if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
									{
										stageTypeList +=DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
									}else
									{
										if( mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) stageTypeList +="CSeqFileStage";
										else stageTypeList +=DSTG_TYPE_MAP.get("DEFAULT");
									}									
								}else
								{
									// With an extract query one stage reads the whole query. A CSV
									// environment keeps its own kind for job type 3, while any
									// other type uses a fixed map entry instead of the
									// environment's type.
									if( mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV"))
									{
										if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))stageTypeList +=DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
										else stageTypeList +="CSeqFileStage";
									}else
									{
										if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))stageTypeList +=DSTG_TYPE_MAP.get("SqlServer");
										else stageTypeList +=DSTG_TYPE_MAP.get("DEFAULT");
									}
								}
								
							    // Registers the stage for buildStagesDef; the key is the same ID
							    // just appended to stageList.
							    SRC_DSTG_LIST.put("VOS" + dstgsCount, mmdbTable);
							    // When checkLookup reports a lookup, a lookup stage VOLk n with
							    // the source's index is added after the source. The parent,
							    // partner and lookup maps are then linked in both directions, and
							    // one stage per table from findALLLookupsPERTable is added at the
							    // lookup-table position.
							    if(checkLookup(mmdbTable))
                                {                                    
                                    stageList   += "|VOLk" + dstgsCount;
                                    stageXPosStr  +="|"+ lkstageXPos;
                                    stageYPosStr  +="|"+ lkstageYPos;
                                    stageTypeList +="|"+DSTG_TYPE_MAP.get("DEFAULT");
                                    HashMap whichSrc = new HashMap();
                                    whichSrc.put("VOS" + dstgsCount, new Integer(dstgsCount));
                                    LOOKUP_DSTG_LIST.put("VOLk" + dstgsCount, whichSrc );
                                    LOOKUP_PARENT_LIST.put("VOS" + dstgsCount, "VOLk" + dstgsCount);
                                    LOOKUP_PARTNER_LIST.put("VOLk" + dstgsCount,"VOS" + dstgsCount);
                                    
                                    
                                    // Link Lookup with table
                                    LinkedHashMap allLookups = findALLLookupsPERTable(mapping, mmdbTable);
                                    LOOKUP_TABLES_LIST.put("VOS" + dstgsCount, allLookups);
                                    
                                    //stages for lookup tables in transformations -- START
                                    
                                    Iterator keyIt = allLookups.keySet().iterator();
									String stgId="";
									// The lookup-table stages are appended through StringBuilder
									// copies of the four lists and copied back afterwards, so the
									// lists stay aligned entry for entry.
									StringBuilder sb_stageList= new StringBuilder(stageList);
									StringBuilder sb_stageXPosStr= new StringBuilder(stageXPosStr);
									StringBuilder sb_stageYPosStr= new StringBuilder(stageYPosStr);
									StringBuilder sb_stageTypeList= new StringBuilder(stageTypeList);
                                    while(keyIt.hasNext())
									{
										stgId = (String)keyIt.next();
										sb_stageList.append("|").append(stgId);
										sb_stageXPosStr.append("|").append(lktstageXPos);
										sb_stageYPosStr.append("|").append(lktstageYPos);
										if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
                                        {
                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType()));
                                        }else
                                        {
                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get("DEFAULT"));
                                        }
                                    }
									stageList = sb_stageList.toString();									
									stageXPosStr = sb_stageXPosStr.toString();
									stageYPosStr = sb_stageYPosStr.toString();
									stageTypeList = sb_stageTypeList.toString();
                                    //stages for lookup tables in transformations -- END
                                }
							}else
                            if(!useExtractSQL)
                            {
                                // A later source table gets its own stage only when no extract
                                // query is in use. Example: two tables without a query give VOS0
                                // at y 150 and VOS1 at y 300, both at x 50.
                                stageList   += "|VOS" + dstgsCount;
                                stageXPosStr  +="|"+ stageXPos;
                                // The y step is added before the value is written, so the second
                                // source lands at 150 plus 150.
                                stageYPos +=150;
                                stageYPosStr  +="|"+ stageYPos;
                                if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
                                {
                                    stageTypeList +="|"+DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                }else
                                {
                                    if( mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) stageTypeList +="|CSeqFileStage";
                                    else stageTypeList +="|"+DSTG_TYPE_MAP.get("DEFAULT");
                                }
                                
                                SRC_DSTG_LIST.put("VOS" + dstgsCount, mmdbTable);
                                // check for lookups
                                if(checkLookup(mmdbTable))
                                {                                    
                                    stageList   += "|VOLk" + dstgsCount;
                                    // Each lookup after the first moves 150 lower, giving y 225
                                    // for the second, where the first sits at 75.
                                    lkstageYPos+= 150;
                                    stageXPosStr  +="|"+ lkstageXPos;
                                    stageYPosStr  +="|"+ lkstageYPos;
                                    stageTypeList +="|"+DSTG_TYPE_MAP.get("DEFAULT");
                                    HashMap whichSrc = new HashMap();
                                    whichSrc.put("VOS" + dstgsCount, new Integer(dstgsCount));
                                    LOOKUP_DSTG_LIST.put("VOLk" + dstgsCount, whichSrc );
                                    LOOKUP_PARENT_LIST.put("VOS" + dstgsCount, "VOLk" + dstgsCount);
                                    LOOKUP_PARTNER_LIST.put("VOLk" + dstgsCount,"VOS" + dstgsCount);
                                    
                                    
                                    // Link Lookup with table
                                    LinkedHashMap allLookups = findALLLookupsPERTable(mapping, mmdbTable);
                                    LOOKUP_TABLES_LIST.put("VOS" + dstgsCount, allLookups);
                                    
                                    //stages for lookup tables in transformations -- START
                                    
                                    Iterator keyIt = allLookups.keySet().iterator();
									String stgId="";	
									StringBuilder sb_stageList= new StringBuilder(stageList);
									StringBuilder sb_stageXPosStr= new StringBuilder(stageXPosStr);
									StringBuilder sb_stageYPosStr= new StringBuilder(stageYPosStr);
									StringBuilder sb_stageTypeList= new StringBuilder(stageTypeList);
                                    while(keyIt.hasNext())
									{										
										stgId = (String)keyIt.next();
										sb_stageList.append("|").append(stgId);										
										// Tables that feed lookups move 100 lower each time,
										// starting from 100 for the first one added in this
										// branch.
										lktstageYPos +=100;
										sb_stageXPosStr.append("|").append(lktstageXPos);
										sb_stageYPosStr.append("|").append(lktstageYPos);
										if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
                                        {
                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType()));
                                        }else
                                        {
                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get("DEFAULT"));
                                        }
                                    }
									stageList = sb_stageList.toString();
									stageXPosStr = sb_stageXPosStr.toString();
									stageYPosStr = sb_stageYPosStr.toString();
									stageTypeList = sb_stageTypeList.toString();
                                    //stages for lookup tables in transformations -- END
                                }
                            }
							// Counts every source table, including those given no stage because an
							// extract query is in use. Target numbering, the final transformer's
							// number and NextStageID all count them.
							dstgsCount++;
						}
					}
				}
			}
			// Targets go in a column at x 850 starting at y 50. Only targets added after the first
			// move 100 lower.
			stageXPos = 850;
			stageYPos = 50;
			// Target numbering starts at 1 and runs apart from dstgsCount, so when sources exist
			// the targets are VOT1, VOT2 ... whatever the number of sources.
			int trgCnt = 1;
			if ( !mapping.getTargetSystems().isEmpty() )
			{    					
				MMDBSystem mmdbSystem          		= null;
				MMDBEnvironment mmdbEnvironment		= null;
				MMDBTable mmdbTable					= null;		
				
				// Systems
				Iterator<MMDBSystem> itrSys = mapping.getTargetSystems().values().iterator();
				while ( itrSys.hasNext() )
				{
					mmdbSystem = itrSys.next();	
					if ( mmdbSystem == null)continue;				
					
					// Environment
					Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
					while ( itrEnv.hasNext() )
					{
						mmdbEnvironment = itrEnv.next();
						if ( mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) continue;			
						
						// Table 
						Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator();
						while ( itrTab.hasNext() )
						{
							mmdbTable = itrTab.next();
							if ( mmdbTable == null)continue;		
							if( mmdbEnvironment.getDBMSType() == null){ throw new Exception("Environment not found in target system ");}
							trgEmpty = false;
							// Reached only when no source table was counted. The first target then
							// becomes VOT0 and starts the lists without a leading pipe.
							if(dstgsCount == 0)
							{
								stageList   += "VOT" + dstgsCount;
								stageXPosStr  += stageXPos;
								stageYPosStr  += stageYPos;
								if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
								{
									if( mmdbEnvironment.getDBMSType() == null){ throw new Exception("Environment not found in target system ");}
									stageTypeList +=DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
								}else
								{
									if( mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) stageTypeList +="CSeqFileStage";
									else stageTypeList +=DSTG_TYPE_MAP.get("DEFAULT");
								}
								// VOT0 is recorded here, so buildStagesDef still builds it even
								// though no real source exists.
								TRG_DSTG_LIST.put("VOT" + dstgsCount, mmdbTable);
							}else
							{
								
								// Example: with two sources, the first target is appended as VOT1
								// at x 850, y 150, and a second target would be VOT2 at y 250.
								stageList   +="|"+ "VOT" + trgCnt ;
								stageXPosStr  +="|"+ stageXPos;
								stageYPos +=100;
								stageYPosStr  +="|"+ stageYPos;
								
								if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
								{
									if( mmdbEnvironment.getDBMSType() == null){ throw new Exception("Environment not found in target system ");}
									stageTypeList +="|"+ DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
								}else
								{
									if( mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) stageTypeList +="|"+"CSeqFileStage";
									else stageTypeList +="|"+ DSTG_TYPE_MAP.get("DEFAULT");
								}
								TRG_DSTG_LIST.put("VOT" + trgCnt, mmdbTable);
							}
							// trgCnt and dstgsCount both advance once per target table, whichever
							// branch named it.
							trgCnt++;
							dstgsCount++;
						}
					}
				}
			}
			
			// There are source tables but no target. A table and an environment both named EMPTY,
			// with the type ID_PALETTEUNATTACHEDDST, are added as VOT n, where n is the total
			// table count, so buildStagesDef routes them to buildDSTEmptyComponent. With no
			// targets the stage sits at x 950, y 150.
			if(!srcEmpty && trgEmpty)
			{
				stageList   += "|VOT" + dstgsCount;
				stageXPos+= 100;
				stageXPosStr  += "|"+stageXPos;
				stageYPos+= 100;
				stageYPosStr  +="|"+ stageYPos;
				stageTypeList +="|"+ "ID_PALETTEUNATTACHEDDST";
				
				MMDBTable emptyTab = new MMDBTable(mapping.getMappingUtil(),"EMPTY");
				MMDBEnvironment emptyEnv = new MMDBEnvironment(mapping.getMappingUtil(),"EMPTY");
				// The type set here is also a key of DSTG_TYPE_MAP mapped to itself; this is what
				// lets buildStagesDef pick the unattached builder.
				emptyEnv.setDBMSType("ID_PALETTEUNATTACHEDDST");
				emptyTab.setParentEnvironment(emptyEnv);
				TRG_DSTG_LIST.put("VOT" + dstgsCount,emptyTab);
			}
             
            // There are target tables but no source. An EMPTY source with the type
            // ID_PALETTEUNATTACHEDSRC is added as VOS n, one step right of and below the last
            // target position. Because SRC_DSTG_LIST is then non-empty, buildStagesDef can still
            // build the target stages.
            if(srcEmpty && !trgEmpty)
            {
            	stageList   += "|VOS" + dstgsCount;
            	stageXPos+= 100;
            	stageXPosStr  +="|"+ stageXPos;
            	stageYPos+= 100;
            	stageYPosStr  +="|"+ stageYPos;
            	stageTypeList +="|"+ "ID_PALETTEUNATTACHEDSRC";
            	
            	MMDBTable emptyTab = new MMDBTable(mapping.getMappingUtil(),"EMPTY");
				MMDBEnvironment emptyEnv = new MMDBEnvironment(mapping.getMappingUtil(),"EMPTY");
				emptyEnv.setDBMSType("ID_PALETTEUNATTACHEDSRC");
				emptyTab.setParentEnvironment(emptyEnv);
            	SRC_DSTG_LIST.put("VOS" + dstgsCount, emptyTab);
            }
			
			// Transformers go in a column at x 300. Each one is placed 100 lower than the last
			// before it is written, so the first lands at y 100.
			stageXPos = 300;
			stageYPos = 0;
			
			int trCount =1;
			// Transformers exist only when both sides have real tables. There is one per source
			// table, in the same walk order as the source stages, so VOTr n is paired with VOS
			// n-1.
			if ( !srcEmpty && !trgEmpty && !mapping.getSourceSystems().isEmpty() )
			{    					
				MMDBSystem mmdbSystem          		= null;
				MMDBEnvironment mmdbEnvironment		= null;
				MMDBTable mmdbTable					= null;		
				
				// Systems
				Iterator<MMDBSystem> itrSys = mapping.getSourceSystems().values().iterator();
				while ( itrSys.hasNext() )
				{
					mmdbSystem = itrSys.next();	
					if ( mmdbSystem == null)continue;				
					
					// Environment
					Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
					while ( itrEnv.hasNext() )
					{
						mmdbEnvironment = itrEnv.next();
						if ( mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) continue;						
						// Table 
						Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator();
						while ( itrTab.hasNext() )
						{
							mmdbTable = itrTab.next();
							if ( mmdbTable == null)continue;

							stageList   +="|"+ "VOTr" + trCount ;
							stageXPosStr  +="|"+ stageXPos;
							stageYPos +=100;
							stageYPosStr  +="|"+ stageYPos;
							stageTypeList +="|" + "CTransformerStage";
							// Keyed by transformer ID. The value is the source table that the
							// transformer's input pin and its output column derivations refer to.
							TRANSFRMER_DSTG_LIST.put("VOTr" + trCount, mmdbTable);
							// With several source tables and an extract query only the first table
							// gets a transformer. The three matching breaks leave all three loops,
							// and trCount stays 1.
							if(isMultiSource(mapping)&&useExtractSQL)break;	
							trCount++;
						}
						if(isMultiSource(mapping)&&useExtractSQL)break;
					}
					if(isMultiSource(mapping)&&useExtractSQL)break;
				}
			}
			stageXPos = 500;
			stageYPos = 200;
			// multiSource is settled here from the table count and the query flag. The builders
			// that run after buildStagesInfo read it.
			if(isMultiSource(mapping)&& useExtractSQL)multiSource = true;
			else multiSource = false;
			// Adds the join VOJn1 at x 500, y 250 and a final transformer one step right and 75
			// lower. Its number is dstgsCount plus trCount: for two source tables, one target and
			// a query, dstgsCount is 3 and trCount 1, so it is VOTr4 at x 600, y 325.
			if(multiSource)
			{
				stageList   +="|"+"VOJn1";
				stageXPosStr  +="|"+ stageXPos;
				stageYPos +=50;
				stageYPosStr  +="|"+ stageYPos;
				stageTypeList +="|" + "CCustomStage";
				joinStgId = "VOJn1";
				dstgsCount+=trCount;
				stageList   +="|"+ "VOTr" + dstgsCount ;
				stageXPos+=100;
				stageXPosStr  +="|"+ stageXPos;
				stageYPos +=75;
				stageYPosStr  +="|"+ stageYPos;
				stageTypeList +="|" + "CTransformerStage";
				finalTrStgId = "VOTr" + dstgsCount;
				
			}
			
			// NextStageID is the final dstgsCount plus 2. In the multi-source example above this
			// is 4 + 2 = 6; two sources and one target without a query give 3 + 2 = 5.
			nextIdCount =dstgsCount+2;
			sbu.append("             <Property Name=\"StageList\">"+stageList+"</Property>\n");
			sbu.append("             <Property Name=\"StageXPos\">"+stageXPosStr+"</Property>\n");
			sbu.append("             <Property Name=\"StageYPos\">"+stageYPosStr+"</Property>\n");
			sbu.append("             <Property Name=\"StageTypes\">"+stageTypeList+"</Property>\n");
			sbu.append("             <Property Name=\"NextStageID\">"+nextIdCount+"</Property>\n");
		}
	}

	
	// Writes one stage record per entry of the source or target list, as chosen by type, and lets
	// each component builder write its pin. The record builder is chosen from the environment's
	// DBMS type, not from the StageTypes string.
	private static void buildStagesDef(StringBuilder sbu, MMMapping mapping, String type)
	{
		// The guard tests the source list even when targets are being built, so target stages are
		// written only when at least one source entry exists. That entry can be the EMPTY source.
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
			// srcCount runs 1, 2, ... in list order and becomes the cnt of each output pin, which
			// names VOTr cnt as Partner. The second source stage therefore feeds VOTr2, matching
			// the transformer order from buildStagesInfo.
			int srcCount = 1;
			for (Map.Entry stageIds : stageIdsEntry) {
				stgId = (String)stageIds.getKey();
				if(type.equalsIgnoreCase("SOURCE")) {
					mmdbTable = (MMDBTable)SRC_DSTG_LIST.get(stgId);
				} else {
					mmdbTable = (MMDBTable)TRG_DSTG_LIST.get(stgId);
				}
				// Every table in the lists must have a parent environment, including the EMPTY
				// tables that buildStagesInfo links to one.
				envObj = mmdbTable.getParentEnvironment();

				// The result is compared as a string on the next line, so the environment's DBMS
				// type needs an entry in DSTG_TYPE_MAP.
				stgType = ((String)DSTG_TYPE_MAP.get(envObj.getDBMSType()));
				if(stgType.equalsIgnoreCase("CSeqFileStage")) {
					buildFileComponent(sbu, mapping, stgId, mmdbTable, type, srcCount);
				} else if(stgType.equalsIgnoreCase("CCustomStage")) {
					// A plain custom kind is split further. The file-like types listed here go to
					// buildFileComponent, and any other type becomes an ODBC stage for job type 3
					// and a DRS stage for other job types.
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

				srcCount++;
			}
		}
	}

	
	// Writes a DRS stage record holding the connection properties of the table's environment, then
	// its single pin: an output pin for a source and an input pin for a target. cnt is passed
	// through to the pin builder.
	private static void buildDRSComponent(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, String type, int cnt)
	{
		//DRS
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		// With an extract query over several source tables, the one source stage is named
		// MULTI_TABLES_DATASET instead of environment_table.
		if(useExtractSQL && isMultiSource(mapping) && type.equalsIgnoreCase("SOURCE")) {
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET</Property>\n");
		} else {
			sbu.append("            <Property Name=\"Name\">" + mmdbTable.getParentEnvironment().getEnvironmentName() + "_" + mmdbTable.getTableName() + "</Property>\n");
		}
		sbu.append("            <Property Name=\"NextID\">2</Property>\n");
		// A source stage has only an output pin and a target only an input pin. Both are named
		// stage ID plus P1, the identifier the pin builder writes below, so the two must stay in
		// step.
		if(type.equalsIgnoreCase("SOURCE")) {
			sbu.append("         <Property Name=\"OutputPins\">" + stgId + "P1</Property>\n");
		} else if(type.equalsIgnoreCase("TARGET")) {
			sbu.append("         <Property Name=\"InputPins\">" + stgId + "P1</Property>\n");
		}
		// The StageType text follows the job type code: DRSPX for 3 and DRS otherwise.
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
		// DATABASE is written as host, port and database name joined by pipes, taken from the
		// table's environment.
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

		// The pin record follows the stage record. Only SOURCE and TARGET produce a pin; any other
		// type string leaves the stage without one.
		if(type.equalsIgnoreCase("SOURCE")) {
			buildDRSComponentOutputPin(sbu, mapping, stgId + "P1", mmdbTable, cnt, stgId);
		} else if(type.equalsIgnoreCase("TARGET")) {
			buildDRSComponentInputPin(sbu, stgId + "P1", mmdbTable, cnt);
		}
	}

	
	// Writes the output pin of a source DRS stage: its link name, Partner, read SQL properties and
	// output columns. parentStgId is the source stage ID, used to find a lookup stage when one
	// exists.
	private static void buildDRSComponentOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, int cnt, String parentStgId)
	{
		//DRS Output pins - SOURCE TYPE ONLY
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		// The link name decides how downstream derivations refer to columns: a table ORDERS gives
		// S_ORDERS_Link, and transformer columns read S_ORDERS_Link.ID. The multi-source name is
		// shared with the transformer builders in the same way.
		if(useExtractSQL && isMultiSource(mapping)) {
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
		} else {
			sbu.append("            <Property Name=\"Name\">S_" + mmdbTable.getTableName() + "_Link</Property>\n");
		}
		// With no real source the pin names VOT1 as its Partner.
		if(srcEmpty) {
			sbu.append("          <Property Name=\"Partner\">VOT1</Property>\n");
		}
		// With both sides present, the Partner is the lookup stage when one is registered.
		// Otherwise it is VOTr cnt, the transformer with the same 1-based position as this source.
		if(!srcEmpty && !trgEmpty) {
			if(checkLookup(mmdbTable)) {
				sbu.append("          <Property Name=\"Partner\">" + LOOKUP_PARENT_LIST.get(parentStgId) + "</Property>\n");
			} else {
				sbu.append("          <Property Name=\"Partner\">VOTr" + cnt + "</Property>\n");
			}
		}
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">TABLE</Property>\n");
		// With an extract query, TABLE holds the text between from and where taken from the
		// lower-cased query; see getFromClause.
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
		// GENSQL is No when the stored query is used as USERSQL and Yes when a plain SELECT * on
		// the table is generated.
		if(useExtractSQL) {
			sbu.append("                   <Property Name=\"Value\">No</Property>\n");
		} else {
			sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
		}
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
		// The query is passed through toValidXML before being placed inside the element; the
		// table-based SELECT is written as is.
		if(useExtractSQL) {
			sbu.append("                   <Property Name=\"Value\">" + ApplicationUtil.toValidXML(mappingExtractSQL) + "</Property>\n");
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
		// Without a query the columns are the table's own, in column-map order, and each derives
		// from its bare column name.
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
				// The SqlType comes from the conversion map keyed by the column's data type, with
				// 12 written when the type has no entry or the map failed to load.
				if(_hmDataTypeConversionMap.get(mmdbColumn.getDataType()) != null) {
					sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(mmdbColumn.getDataType()) + "</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
				}
				sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>\n");
				sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>\n");
				// The nullable flag must be non-null; Y in any letter case gives 1 and any other
				// value gives 0.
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
			// With a query the output carries every column of every source table, walked in the
			// same system, environment and table order as buildStagesInfo. Derivations are
			// qualified as table.column, for example ORDERS.ID, because one query returns all of
			// them.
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
		// The text positions and buffer settings are fixed values shared with the other output
		// pins.
		sbu.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
		sbu.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		sbu.append("        </Record>\n");
    }


  // Writes the input pin of a target DRS stage, with insert-style write properties and a Partner
  // chosen from srcEmpty, trgEmpty and multiSource. cnt is accepted but not used in choosing the
  // Partner.
  private static void buildDRSComponentInputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable, int cnt)
  {
    sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
    sbu.append("            <Property Name=\"Name\">T_" + mmdbTable.getTableName() + "_Link</Property>\n");
    // When no real target exists the Partner is the literal VOSO.
    if(trgEmpty)
      sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");

    // With both sides present the target reads from the final transformer in the multi-source
    // case, and from VOTr1 otherwise, whatever the number of transformers.
    if(!srcEmpty && !trgEmpty)
    {
      if(multiSource)
        sbu.append("          <Property Name=\"Partner\">" + finalTrStgId + "</Property>\n");
      else
        sbu.append("          <Property Name=\"Partner\">VOTr1</Property>\n");
    }

    sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
    sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
    sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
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
    // USERSQL is built from the table name alone, with a single parameter marker.
    sbu.append("                   <Property Name=\"Value\">INSERT INTO (" + mmdbTable.getTableName() + ") VALUES (?)</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">ARRAYSIZE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">1</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">TRANSSIZE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">0</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">CREATETABLE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">No</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">GENCREATEDDL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">USERCREATEDDL</Property>\n");
    // The create and drop DDL values are fixed literals that do not depend on the table.
    sbu.append("                   <Property Name=\"Value\" PreFormatted=\"1\">CREATE TABLE TEST ( userId INTEGER NOT NULL )</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">DROPTABLE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">No</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">GENDROPDDL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">USERDROPDDL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">DROP TABLE TEST</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">STORAGERULE</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">DODELETE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">No</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">DOUPDATE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">Insert rows</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">TREATWARNASFATAL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">NO</Property>\n");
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


  // Writes a sequential-file stage record for a file-like source or target, then its single P1
  // pin. The record type, StageType and extra properties switch on whether the job type code is 3.
  private static void buildFileComponent(StringBuilder sbu, MMMapping mmMapping, String stgId, MMDBTable mmdbTable, String intputType, int stgCnt)
  {
    // Job type 3 writes a generic CustomStage record. Other job types write a SeqFileStage record.
    if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
      sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
    else
      sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"SeqFileStage\" Readonly=\"0\">\n");
    // The MULTI_TABLES_DATASET name applies only on the source side, matching the DRS builder, so
    // link names downstream resolve the same way for both kinds.
    if(( (useExtractSQL) && (isMultiSource(mmMapping)) )  && ( intputType.equalsIgnoreCase("SOURCE")))
      sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET</Property>\n");
    else
      sbu.append("            <Property Name=\"Name\">" + mmdbTable.getParentEnvironment().getEnvironmentName() + "_" + mmdbTable.getTableName() + "</Property>\n");
    sbu.append("            <Property Name=\"NextID\">2</Property>\n");
    if (intputType.equalsIgnoreCase("SOURCE"))
    {
      sbu.append("         <Property Name=\"OutputPins\">" + stgId + "P1</Property>\n");
    }
    else if (intputType.equalsIgnoreCase("TARGET"))
    {
      sbu.append("         <Property Name=\"InputPins\">" + stgId + "P1</Property>\n");
    }
    if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
      sbu.append("            <Property Name=\"StageType\">PxSequentialFile</Property>\n");
    else
      sbu.append("            <Property Name=\"StageType\">CSeqFileStage</Property>\n");
    // Job type 3 gets a MetaBag here. Other job types get file-format flags as direct properties
    // instead.
    if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
    {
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
    }
    else
    {
      sbu.append("            <Property Name=\"UnixFormat\">2</Property>\n");
      sbu.append("            <Property Name=\"PipeStage\">0</Property>\n");
      sbu.append("            <Property Name=\"UnicodeBOM\">1</Property>\n");
      sbu.append("            <Property Name=\"UnicodeSwapped\">1</Property>\n");
      sbu.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
      sbu.append("            <Property Name=\"WithFilter\">0</Property>\n");
    }
    sbu.append("        </Record>\n");
    // As in the DRS builder, a source gets an output pin and a target an input pin, both named
    // stage ID plus P1.
    if (intputType.equalsIgnoreCase("SOURCE"))
    {
      buildFileComponentOutputPin(sbu, mmMapping, stgId + "P1", mmdbTable, stgCnt, stgId);
    }
    else if (intputType.equalsIgnoreCase("TARGET"))
    {
      buildFileComponentInputPin(sbu, stgId + "P1", mmdbTable, stgCnt);
    }
  }


  // Writes the output pin of a source file stage: its Partner, the file settings for the current
  // job type and the table's columns. The Partner rules match the DRS output pin.
  private static void buildFileComponentOutputPin(StringBuilder sbu, MMMapping mmMapping, String stgId, MMDBTable mmdbTable, int cnt, String parentStgId)
  {
    if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
      sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
    else
      sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"SeqOutput\" Readonly=\"0\">\n");
    // The link name follows the same pattern as the DRS pin, so derivations written by the
    // transformer builders match either kind of source.
    if( (useExtractSQL) && (isMultiSource(mmMapping)) )
      sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
    else  sbu.append("            <Property Name=\"Name\">S_" + mmdbTable.getTableName() + "_Link</Property>\n");
    // With no real source but real targets the pin names VOT1 as its Partner.
    if( (srcEmpty) && (!trgEmpty) )
    {
      sbu.append("          <Property Name=\"Partner\">VOT1</Property>\n");
    }

    // With both sides present, the Partner is the lookup stage when one is registered for this
    // source, otherwise VOTr cnt.
    if(!srcEmpty && !trgEmpty)
    {
      if(checkLookup(mmdbTable))  sbu.append("          <Property Name=\"Partner\">" + LOOKUP_PARENT_LIST.get(parentStgId) + "</Property>\n");
      else sbu.append("          <Property Name=\"Partner\">VOTr"+cnt+"</Property>\n");
    }
    // Job type 3 stores the file settings as custom properties, and the escaped property strings
    // are fixed literals. Other job types write the settings as direct properties of the pin
    // record.
    if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
    {
      sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">schema</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">selection</Property>\n");
      sbu.append("                   <Property Name=\"Value\">file</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">file\\(20)</Property>\n");
      sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)file \\(2)DEFINE_FILE_NAME\\(2)0</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">keepPartitions</Property>\n");
      sbu.append("                   <Property Name=\"Value\">False</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">missingFile</Property>\n");
      sbu.append("                   <Property Name=\"Value\">0</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">rejects</Property>\n");
      sbu.append("                   <Property Name=\"Value\">continue</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">reportProgress</Property>\n");
      sbu.append("                   <Property Name=\"Value\">continue</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">firstLineColumnNames</Property>\n");
      sbu.append("                   <Property Name=\"Value\">True</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("            </Collection>\n");
    }
    else
    {
      sbu.append("          <Property Name=\"FileName\">DEFINE_FILE_NAME</Property>\n");
      sbu.append("          <Property Name=\"ColDelim\">,</Property>\n");
      sbu.append("          <Property Name=\"QuoteChar\">&quot;</Property>\n");
      sbu.append("          <Property Name=\"ColHeaders\">0</Property>\n");
      sbu.append("          <Property Name=\"FixedWidth\">0</Property>\n");
      sbu.append("          <Property Name=\"ColSpace\">0</Property>\n");
      sbu.append("          <Property Name=\"EnforceMetaData\">0</Property>\n");
      sbu.append("          <Property Name=\"Readtimeout\">0</Property>\n");
    }


    // Columns always come from this table's own column map, even when an extract query is in use.
    sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
    MMColumnMap mmColumnMap = mmdbTable.getColumnMap();
    MMDBColumn mmdbColumn = null;
    Iterator itrCol = mmColumnMap.values().iterator();
    while (itrCol.hasNext())
    {
      mmdbColumn = (MMDBColumn)itrCol.next();
      if (mmdbColumn == null) continue;

      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
      if(_hmDataTypeConversionMap.get(mmdbColumn.getDataType()) != null)
         sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(mmdbColumn.getDataType()) + "</Property>\n");
      else
        sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
      sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>\n");
      sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>\n");
      if(mmdbColumn.getNullableFlag().equalsIgnoreCase("Y"))
        sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
      else
        sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");

      // Job type 3 writes a trimmed Derivation, while other job types write an untrimmed
      // ColumnReference with the same column name.
      if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
        sbu.append("                   <Property Name=\"Derivation\">" + mmdbColumn.getColumnName().trim() + "</Property>\n");
      else
        sbu.append("                   <Property Name=\"ColumnReference\">" + mmdbColumn.getColumnName() + "</Property>\n");

      sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
      sbu.append("                   <Property Name=\"PadChar\"/>\n");
      sbu.append("               </SubRecord>\n");

    }
    sbu.append("            </Collection>\n");
    sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
    sbu.append("                    <Property Name=\"Name\">SchemaFormat</Property>\n");
    sbu.append("                    <Property Name=\"Value\">final_delim=end, delim=',', quote=double</Property>\n");
    sbu.append("                </SubRecord>\n");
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


	// Writes the input pin of a target file stage. It chooses the Partner from srcEmpty, trgEmpty
	// and multiSource, then writes file settings for job type 3 or flat properties otherwise. cnt
	// is passed in but not used.
	private static void buildFileComponentInputPin(StringBuilder sbu,
			String stgId, MMDBTable mmdbTable, int cnt) {
		if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
			sbu.append("        <Record Identifier=\"" + stgId
					+ "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		} else {
			sbu.append("        <Record Identifier=\"" + stgId
					+ "\" Type=\"SeqInput\" Readonly=\"0\">\n");
		}
		sbu.append("            <Property Name=\"Name\">T_"
				+ mmdbTable.getTableName() + "_Link</Property>\n");
		// Only when a source exists but no real target does the pin name the literal VOSO as its
		// Partner.
		if (trgEmpty && !srcEmpty) {
			sbu.append("            <Property Name=\"Partner\">" + "VOSO"
					+ "</Property>\n");
		}
		// With both sides present the Partner is the final transformer for multi-source jobs and
		// VOTr1 otherwise.
		if (!srcEmpty && !trgEmpty) {
			if (multiSource) {
				sbu.append("          <Property Name=\"Partner\">" + finalTrStgId
						+ "</Property>\n");
			} else {
				sbu.append("          <Property Name=\"Partner\">" + "VOTr1"
						+ "</Property>\n");
			}
		}
		// Job type 3 adds link-type and lookup-failure properties and a custom-property collection
		// that sets the file to be overwritten.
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

		// The MetaBag is written for both job types, with the same schema format string the output
		// pin uses.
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
		sbu.append("                    <Property Name=\"Value\">"
				+ "final_delim=end, delim=',', quote=double" + "</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		// The transaction properties are written only for job type 3.
		if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
			sbu.append("            <Property Name=\"TXNBehaviour\">" + "0"
					+ "</Property>\n");
			sbu.append("            <Property Name=\"EnableTxGroup\">" + "0"
					+ "</Property>\n");
		}

		sbu.append("        </Record>\n");
	}


	// Writes an unattached source stage and its single StdPin, named stage ID plus P1. The pin's
	// Partner is the literal VOSO.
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


	// The unattached target counterpart: an input pin instead of an output pin, with the same
	// StdPin record and the same literal Partner.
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


	// Writes one transformer record per TRANSFRMER_DSTG_LIST entry, then its input pin and output
	// pins. Without multiSource each transformer gets one output pin per target table. With it,
	// each gets a single pin toward the join.
	private static void buildTransformerStageDef(StringBuilder sbu,
			MMMapping mapping) {

		String stgId = "";
		String troutpins = "";
		String transoutPinsList = "";
		// transCount starts at 0 and tracks which source stage feeds the current transformer:
		// VOTr1 is built with 0, and its input pin then names VOS0.
		int transCount = 0;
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
			// The input pin is always P1. Output pins start at P2 so their IDs never clash with
			// it.
			sbu.append("            <Property Name=\"InputPins\">" + stgId
					+ "P1</Property>\n");
			// Output pin ID to target table, kept in insertion order so pin numbers match target
			// numbers when the pins are built below.
			LinkedHashMap troutList = new LinkedHashMap();
			// Single-stream case: one output pin per target table, numbered from P2 in target walk
			// order. Example: two target tables give OutputPins VOTr1P2|VOTr1P3.
			if (!multiSource) {
				int troutpin = 2;
				troutpins = "";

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
								// The first pin starts the list without a leading pipe; the
								// troutList entry is the same in both branches.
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
				// Multi-source case: the single output pin is P2, and its ID is also appended to
				// joinInPins.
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

			// The input pin record is written right after the stage record, with the source table
			// and the transformer's position.
			buildTransformerInputPin(sbu, mapping, stgId + "P1",
					(MMDBTable) tmpEntry.getValue(), transCount);
			// Output pin n (1-based) names target VOT n as its Partner. This matches
			// buildStagesInfo's target numbering because both walk target tables in the same
			// order.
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
				// In the multi-source case the single pin feeds the join with source-side columns,
				// so the source table is passed as both the source and the target table.
				buildTransformerOutputPin(sbu, mapping, stgId + "P2",
						(MMDBTable) tmpEntry.getValue(),
						(MMDBTable) tmpEntry.getValue(), 1, transCount);

			}
			transCount++;
		}
	}


	// Writes the transformer's input pin. Its link name and Partner follow the source stage at
	// position transCount, or the lookup stage when one is registered for that source.
	private static void buildTransformerInputPin(StringBuilder sbu,
			MMMapping mapping, String stgId, MMDBTable mmdbTable, int transCount) {
		sbu.append("        <Record Identifier=\"" + stgId
				+ "\" Type=\"TrxInput\" Readonly=\"0\">\n");

		// The name matches the source output pin name, S_<table>_Link or the multi-source name,
		// with _Lookup added when a lookup sits between them.
		if (checkLookup(mmdbTable)) {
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
		// Partner is VOS followed by transCount, or the lookup stage registered for that source.
		// The first transformer reads VOS0.
		if (checkLookup(mmdbTable)) {
			sbu.append("            <Property Name=\"Partner\">"
					+ LOOKUP_PARENT_LIST.get("VOS" + transCount)
					+ "</Property>\n");
		} else {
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

  

  // Writes one transformer output pin and one output column for each transformation that belongs
  // to the pin's table. Derivations refer to the source link name so they resolve against the
  // input pin. linkCnt picks the target; transCount is passed but not used here.
  private static void buildTransformerOutputPin(StringBuilder sbu, MMMapping mapping
      , String stgId, MMDBTable srcmmdbTable, MMDBTable trgmmdbTable, int linkCnt,int transCount)
  {

    sbu
        .append("        <Record Identifier=\"" + stgId + "\" Type=\"TrxOutput\" Readonly=\"0\">\n");

    // The multi-source name T_<table>_Join_Link equals the name buildJoinInputPins gives the
    // matching join pin, because both take the table from TRANSFRMER_DSTG_LIST.
    if (multiSource)
    {
      sbu.append("            <Property Name=\"Name\">T_"
          + trgmmdbTable.getTableName() + "_Join_Link</Property>\n");
    }
    else
    {
      sbu.append("            <Property Name=\"Name\">T_"
          + trgmmdbTable.getTableName() + "_Link</Property>\n");
    }
    // A multi-source pin partners the join stage. Otherwise pin linkCnt partners VOT linkCnt.
    if (multiSource)
    {
      sbu.append("            <Property Name=\"Partner\">" + joinStgId
          + "</Property>\n");
    }
    else
    {
      sbu.append("            <Property Name=\"Partner\">VOT" + linkCnt
          + "</Property>\n");
    }
    sbu.append("            <Property Name=\"RowLimit\">0</Property>\n");
    sbu
        .append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");

    // Each transformation can add at most one column to this pin. It is taken from the
    // transformation's first valid output column, or its first valid input column for the join
    // feed.
    MMMappingTransformationMap trnsMap = mapping.getTransformations();
    MMMappingTransformation mmdbTrans = null;
    MMDBColumn srcCol = null;
    MMDBColumn trgCol = null;
    Iterator<MMMappingTransformation> itrTrans = trnsMap.iterator();
    while (itrTrans.hasNext())
    {
      mmdbTrans = itrTrans.next();

      if (mmdbTrans == null)
        continue;

      // get input column
      srcCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getInputColumns());
      
      // get output column
      if (multiSource)
        trgCol = srcCol;
      else
        trgCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getOutputColumns());


      // The column is kept only if its parent table name matches this pin's table, ignoring case;
      // otherwise the transformation adds no column to this pin.
      if (trgCol == null
          || !(trgCol.getParentTable().getTableName()
              .equalsIgnoreCase(trgmmdbTable.getTableName())))
        continue;

      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">"
          + trgCol.getColumnName() + "</Property>\n");
      // Type, precision, scale and nullability come from the chosen column, not from the input
      // columns.
      if (_hmDataTypeConversionMap.get(trgCol.getDataType()) != null)
      {
        sbu.append("                   <Property Name=\"SqlType\">"
            + (String) _hmDataTypeConversionMap.get(trgCol.getDataType())
            + "</Property>\n");
      }
      else
      {
        sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
      }
      sbu.append("                   <Property Name=\"Precision\">"
          + trgCol.getLength() + "</Property>\n");
      sbu.append("                   <Property Name=\"Scale\">"
          + trgCol.getScale() + "</Property>\n");
      if (trgCol.getNullableFlag().equalsIgnoreCase("Y"))
      {
        sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
      }
      else
      {
        sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
      }


      // A non-empty pseudo code becomes a function call over all input columns. Example: code
      // UPPER with inputs A and B of source table T gives Derivation UPPER(S_T_Link.A,S_T_Link.B)
      // and SourceColumn S_T_Link.A;S_T_Link.B.
      if (mmdbTrans.getPsuedoCode().length() > 0)
      {
        sbu.append("                   <Property Name=\"Derivation\">"
            + mmdbTrans.getPsuedoCode().trim() + "(");

        // Every argument is qualified with this transformer's source table link, not with each
        // column's own table.
        for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++)
        {
          srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
          if (useExtractSQL && isMultiSource(mapping))
          {
            sbu.append("MULTI_TABLES_DATASET_Link."
                + srcCol.getColumnName());
          }
          else
          {
            sbu.append("S_" + srcmmdbTable.getTableName() + "_Link."
                + srcCol.getColumnName());
          }

          // Commas separate the arguments, with none after the last one.
          if (i != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(",");
        }
        sbu.append(")</Property>\n");
        sbu.append("                   <Property Name=\"ParsedDerivation\">"
            + mmdbTrans.getPsuedoCode() + "(");
        for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++)
        {
          srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
          if (useExtractSQL && isMultiSource(mapping))
          {
            sbu.append("MULTI_TABLES_DATASET_Link."
                + srcCol.getColumnName());
          }
          else
          {
            sbu.append("S_" + srcmmdbTable.getTableName() + "_Link."
                + srcCol.getColumnName());
          }
          
          if (k != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(",");
        }
        // Like Derivation, ParsedDerivation closes with ')' after the argument list.
        sbu.append(")</Property>\n");
        sbu.append("                   <Property Name=\"SourceColumn\">");
        for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++)
        {
          srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
          if (useExtractSQL && isMultiSource(mapping))
          {
            sbu.append("MULTI_TABLES_DATASET_Link."
                + srcCol.getColumnName());
          }
          else
          {
            sbu.append("S_" + srcmmdbTable.getTableName() + "_Link."
                + srcCol.getColumnName());
          }
          // SourceColumn separates its entries with semicolons rather than commas.
          if (p != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(";");
        }
        sbu.append("</Property>\n");
      }
      else
      {
        // Without pseudo code, the column is a plain reference to the first valid input column. If
        // there is none, the SubRecord gets no derivation properties at all.
        if (useExtractSQL && isMultiSource(mapping) && srcCol != null)
        {
          sbu.append("                   <Property Name=\"Derivation\">"
              + "MULTI_TABLES_DATASET_Link."
              + srcCol.getColumnName().trim() + "</Property>\n");
          sbu.append("                   <Property Name=\"ParsedDerivation\">"
              + "MULTI_TABLES_DATASET_Link."
              + srcCol.getColumnName() + "</Property>\n");
          sbu.append("                   <Property Name=\"SourceColumn\">"
              + "MULTI_TABLES_DATASET_Link."
              + srcCol.getColumnName() + "</Property>\n");
        }
        else if (srcCol != null)
        {
          sbu.append("                   <Property Name=\"Derivation\">S_"
              + srcmmdbTable.getTableName() + "_Link."
              + srcCol.getColumnName().trim() + "</Property>\n");
          sbu
              .append("                   <Property Name=\"ParsedDerivation\">S_"
                  + srcmmdbTable.getTableName()
                  + "_Link."
                  + srcCol.getColumnName() + "</Property>\n");
          sbu.append("                   <Property Name=\"SourceColumn\">S_"
              + srcmmdbTable.getTableName() + "_Link."
              + srcCol.getColumnName() + "</Property>\n");
        }
      }
      // Every SubRecord closes with the same fixed key position and pad character.
      sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
      sbu.append("                   <Property Name=\"PadChar\"/>\n");
      sbu.append("               </SubRecord>\n");
    }

    
    sbu.append("            </Collection>\n");
    sbu
        .append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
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

  
  // Writes the join stage record with one input pin per transformer and one output pin, then
  // builds those pins. It sets jnOutPin, which buildJoinOutputPins receives at the end.
  private static void buildJoinStageDef(StringBuilder sbu,MMMapping mapping)
  {
    sbu
        .append("        <Record Identifier=\"" + joinStgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
    sbu.append("            <Property Name=\"Name\">Join_" + joinStgId + "</Property>\n");
    sbu.append("            <Property Name=\"NextID\">8</Property>\n");
    
    // form input pins
    String inPins = "";
    // The loop only counts transformers to name the input pins VOJn1P1 to VOJn1Pn, and the next
    // index becomes the output pin. With the single transformer of the multi-source case:
    // InputPins VOJn1P1, OutputPins VOJn1P2.
    int cntn = 1;
    Iterator keyIt = TRANSFRMER_DSTG_LIST.keySet().iterator();
    String stgId = "";
    StringBuilder sb = new StringBuilder();
    while(keyIt.hasNext()) {
      stgId = (String)keyIt.next();
      if (cntn == 1)
        sb.append(joinStgId).append("P").append(cntn);
      else
        sb.append("|").append(joinStgId).append("P").append(cntn);
      cntn++;
    }
    inPins = sb.toString();
    
    sbu.append("            <Property Name=\"InputPins\">" + inPins + "</Property>\n");
    jnOutPin = joinStgId+"P"+cntn;
    sbu.append("            <Property Name=\"OutputPins\">" + jnOutPin + "</Property>\n");
    sbu.append("            <Property Name=\"StageType\">PxJoin</Property>\n");
    sbu.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
    sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Name\">operator</Property>\n");
    // The operator and key are fixed literals, written the same for every mapping.
    sbu.append("                    <Property Name=\"Value\">leftouterjoin</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Name\">key</Property>\n");
    sbu.append("                    <Property Name=\"Value\">DEFINE_COMMON_KEY</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("            </Collection>\n");
    sbu.append("            <Property Name=\"NextRecordID\">0</Property>\n");
    sbu.append("        </Record>\n");
    
    Set<Map.Entry> entry = TRANSFRMER_DSTG_LIST.entrySet();
    String instgId = "";
    
    cntn = 1;
    String jnStgInPin = "";
    // Pin index and transformer are paired in the same insertion order, so pin P n partners the
    // nth transformer and carries its source table.
    for (Map.Entry keyIn : entry) {
      instgId = (String)keyIn.getKey();
      jnStgInPin = joinStgId+"P"+cntn;
      buildJoinInputPins(sbu, mapping, jnStgInPin , instgId, (MMDBTable)keyIn.getValue() );
      cntn++;
    }
    // Built last, with the ID computed above from the number of input pins.
    buildJoinOutputPins(sbu, mapping,jnOutPin );
  }

  
  // Writes one join input pin. stgId is the join pin ID and partner is the transformer stage ID
  // that feeds it. The link name T_<table>_Join_Link equals the name of that transformer's output
  // pin.
  private static void buildJoinInputPins(StringBuilder sbu,MMMapping mapping,String stgId,String partner,MMDBTable srcTable)
  {
    sbu
    .append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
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

 
  
  // Writes the join's output pin toward the final transformer. It adds one column per
  // transformation that has a valid input column, with derivations that refer to the join input
  // link of each column's own table.
  private static void buildJoinOutputPins(StringBuilder sbu, MMMapping mapping
     ,String stgId)
  {

    sbu
        .append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");

    // The name ALL_Join_Link must match the final transformer's input pin name and the
    // ALL_Join_Link. prefix in buildFinalTransOutputPin.
    sbu.append("            <Property Name=\"Name\">ALL_Join_Link</Property>\n");
  
    sbu.append("            <Property Name=\"Partner\">" + finalTrStgId
        + "</Property>\n");
    sbu
        .append("            <Collection Type=\"OutputColumn\" Name=\"Columns\">\n");
    

    // Unlike the transformer pins, columns here are not filtered by table. Every transformation
    // with a valid input column contributes one.
    MMMappingTransformationMap trnsMap = mapping.getTransformations();
    MMMappingTransformation mmdbTrans = null;
    MMDBColumn srcCol = null;
    MMDBColumn trgCol = null;
     Iterator<MMMappingTransformation> itrTrans = trnsMap.iterator();
    while (itrTrans.hasNext())
    {
      mmdbTrans = itrTrans.next();

      if (mmdbTrans == null)
        continue;

     
      // get input column
      srcCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getInputColumns());
            
      // A transformation with no valid input column adds nothing here.
      if (srcCol == null)
        continue;
      
    
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">"
          + srcCol.getColumnName() + "</Property>\n");
      if (_hmDataTypeConversionMap.get(srcCol.getDataType()) != null)
      {
        sbu.append("                   <Property Name=\"SqlType\">"
            + (String) _hmDataTypeConversionMap.get(srcCol.getDataType())
            + "</Property>\n");
      }
      else
      {
        sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
      }
      sbu.append("                   <Property Name=\"Precision\">"
          + srcCol.getLength() + "</Property>\n");
      sbu.append("                   <Property Name=\"Scale\">"
          + srcCol.getScale() + "</Property>\n");
      if (srcCol.getNullableFlag().equalsIgnoreCase("Y"))
      {
        sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
      }
      else
      {
        sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
      }


      // Arguments are qualified by each input column's own parent table. Example: input ID of
      // table ORDERS gives T_ORDERS_Join_Link.ID, matching the join input pin named for ORDERS.
      if (mmdbTrans.getPsuedoCode().length() > 0)
      {
        sbu.append("                   <Property Name=\"Derivation\">"
            + mmdbTrans.getPsuedoCode().trim() + "(");

        // Each input column must have a parent table, since its name builds the link prefix.
        for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++)
        {
          trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
          
          sbu.append("T_"+ trgCol.getParentTable().getTableName() + "_Join_Link."
              + trgCol.getColumnName());
                  
          if (i != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(",");
        }
        sbu.append(")</Property>\n");
        sbu.append("                   <Property Name=\"ParsedDerivation\">"
            + mmdbTrans.getPsuedoCode().trim() + "(");
        for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++)
        {
          trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
          
          sbu.append("T_"+ trgCol.getParentTable().getTableName() + "_Join_Link."
              + trgCol.getColumnName());
                
          if (k != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(",");
        }
        // As on the transformer pin, ParsedDerivation closes with ')'. Here the pseudo code is
        // trimmed in both properties.
        sbu.append(")</Property>\n");
        sbu.append("                   <Property Name=\"SourceColumn\">");
        for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++)
        {
          trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
          
          sbu.append("T_"+ trgCol.getParentTable().getTableName() + "_Join_Link."
              + trgCol.getColumnName());
               
          if (p != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(";");
        }
        sbu.append("</Property>\n");
      }
      else
      {
        // The plain column reference uses the same "T_" prefix as the pseudo-code branch above.
        sbu.append("                   <Property Name=\"Derivation\">T_"
            + srcCol.getParentTable().getTableName().trim() +"_Join_Link." + srcCol.getColumnName().trim() + "</Property>\n");
        sbu
        .append("                   <Property Name=\"ParsedDerivation\">T_"
            + srcCol.getParentTable().getTableName() +"_Join_Link."+ srcCol.getColumnName() + "</Property>\n");
        
        sbu.append("                   <Property Name=\"SourceColumn\">T_"
            + srcCol.getParentTable().getTableName() +"_Join_Link."+ srcCol.getColumnName() + "</Property>\n");
      }
      sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
      sbu.append("                   <Property Name=\"PadChar\"/>\n");
      sbu.append("               </SubRecord>\n");
      

    }
    

    sbu.append("            </Collection>\n");
    sbu
        .append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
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


	// Writes the transformer that follows the join. It has one input pin from the join and one
	// output pin per target table, numbered from P2, and each output pin partners the target with
	// the same position.
	private static void buildFinalTransStageDef(StringBuilder sbu, MMMapping mapping) {

		sbu.append("        <Record Identifier=\"" + finalTrStgId + "\" Type=\"TransformerStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">Transformer_" + finalTrStgId + "</Property>\n");
		sbu.append("            <Property Name=\"NextID\">9</Property>\n");
		sbu.append("            <Property Name=\"InputPins\">" + finalTrStgId + "P1</Property>\n");
		LinkedHashMap troutList = new LinkedHashMap();
		// The same pin numbering as the per-source transformers: two target tables give OutputPins
		// ending P2 and P3.
		int troutpin = 2;
		String troutpins = "";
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
					if ((mmdbEnvironment == null) || (mmdbEnvironment.getEnvironmentName().trim().length() == 0)) {
						continue;
					}
					for (Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator(); itrTab.hasNext();) {
						mmdbTable = itrTab.next();
						if (mmdbTable == null) {
							continue;
						}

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
		// With no target tables the list would stay empty. buildStagesInfo creates this stage only
		// when target tables exist.
		sbu.append("            <Property Name=\"OutputPins\">" + troutpins + "</Property>\n");
		sbu.append("            <Property Name=\"StageType\">CTransformerStage</Property>\n");
		sbu.append("        </Record>\n");

		// Its single input pin P1 reads the join output.
		buildFinalTransInputPin(sbu, mapping, finalTrStgId + "P1");

		Set<Map.Entry> entry = troutList.entrySet();
		int outCount = 1;
		String troutStgId = "";
		// outCount runs from 1, so pin n names VOT n, the same target numbering as
		// buildStagesInfo, because both walk target tables in the same order.
		for (Iterator trgOutIt = entry.iterator(); trgOutIt.hasNext();) {
			troutStgId = "";
			Map.Entry troutKeyValue = (Map.Entry) trgOutIt.next();
			troutStgId = (String) troutKeyValue.getKey();
			buildFinalTransOutputPin(sbu, mapping, troutStgId, (MMDBTable) troutKeyValue.getValue(), outCount);
			outCount++;
		}

	}


	// Writes the final transformer's input pin. It is named ALL_Join_Link, matching the join
	// output pin, so the derivations in buildFinalTransOutputPin resolve against it. Its Partner
	// is the join stage.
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


	// Writes one output pin of the final transformer toward target VOT linkCnt. It adds columns
	// for the transformations whose first valid output column belongs to this target table,
	// derived from the join output link.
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

			// The first valid input column is used only for the plain-reference derivation below.
			srcCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getInputColumns());
			trgCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getOutputColumns());

			if (trgCol == null) {
				continue;
			}
			// The table name is compared ignoring case; transformations for other targets add
			// nothing to this pin.
			if (trgCol.getParentTable().getTableName().equalsIgnoreCase(trgmmdbTable.getTableName())) {
				sbu.append("               <SubRecord>\n");
				sbu.append("                   <Property Name=\"Name\">" + trgCol.getColumnName() + "</Property>\n");
				if (_hmDataTypeConversionMap.get(trgCol.getDataType()) != null) {
					sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(trgCol.getDataType())
							+ "</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
				}
				sbu.append("                   <Property Name=\"Precision\">" + trgCol.getLength() + "</Property>\n");
				sbu.append("                   <Property Name=\"Scale\">" + trgCol.getScale() + "</Property>\n");
				if (trgCol.getNullableFlag().equalsIgnoreCase("Y")) {
					sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
				}
				//start function derivation
				if (mmdbTrans.getPsuedoCode().length() > 0) {
					sbu.append("                   <Property Name=\"Derivation\">" + mmdbTrans.getPsuedoCode().trim() + "(");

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
				else if (srcCol != null) {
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


	// Writes an ODBC stage record for job type 3 with a generic custom kind, then its pin. It
	// writes no connection details except an empty db_cs property.
	private static void buildODBCComponent(StringBuilder sbu, String stgId, MMDBTable mmdbTable, String type) {
		sbu.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\"" + stgId
				+ "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">" + mmdbTable.getParentEnvironment().getEnvironmentName() + "_"
				+ mmdbTable.getTableName() + "</Property>\n");
		sbu.append("            <Property Name=\"NextID\">2</Property>\n");
		// A source gets an output pin and a target an input pin, both named stage ID plus P1 as in
		// the other component builders.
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

		// The pin record follows the stage record, and only SOURCE and TARGET produce one.
		if (type.equalsIgnoreCase("SOURCE")) {
			buildODBCComponentOutputPin(sbu, stgId + "P1", mmdbTable);
		} else if (type.equalsIgnoreCase("TARGET")) {
			buildODBCComponentInputPin(sbu, stgId + "P1", mmdbTable);
		}

	}


	// Writes the ODBC source output pin with table-based selection and the table's columns, each
	// with a fixed set of zero-valued column properties.
	private static void buildODBCComponentOutputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable) {
		sbu.append(
				"        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">S_" + mmdbTable.getTableName() + "_Link</Property>\n");
		// The Partner is the fixed ID VOS1.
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
		// The table name is spliced into a fixed escaped value string; only the table name part
		// varies.
		sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)tablename\\(2)" + mmdbTable.getTableName() + "\\(2)0\\(1)\\(3)\\(3)table\\(2)\\(2)0</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMColumnMap colMap = mmdbTable.getColumnMap();
		MMDBColumn mmdbColumn = null;
		// Columns come from the table's column map, typed through the conversion map with the same
		// fallback of 12.
		for (Iterator<MMDBColumn> itrCol = colMap.values().iterator(); itrCol.hasNext();) {
			mmdbColumn = itrCol.next();
			if (mmdbColumn == null) {
				continue;
			}
			sbu.append("               <SubRecord>\n");
			sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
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


	// Writes the ODBC target input pin. It appends to the named table and carries the fixed
	// partner VOSO.
	private static void buildODBCComponentInputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable)
	{
		
		sbu.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\""+ stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
		// This link name has no underscore before Link, unlike the T_<table>_Link names the other
		// target pins write.
		sbu.append("            <Property Name=\"Name\">T_"+ mmdbTable.getTableName() +"Link</Property>\n");
		sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");
		sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
		sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
		sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">operator</Property>\n");
		// The write operator, data source and append mode are fixed literals. Only the table name
		// varies.
		sbu.append("                   <Property Name=\"Value\">odbcwrite</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">data_source</Property>\n");
		sbu.append("                   <Property Name=\"Value\">TARGET_DSN_NAME</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">tablename</Property>\n");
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
		// Every lookup branch in buildStagesInfo and the pin builders depends on this result.
		// LOOKUP_DSTG_LIST and LOOKUP_TABLES_LIST are filled only when it returns true.
		return false;
	}

	
	/*
	 *This method will build Lookup records definitions
	 */
	private static void buildALLLookupStagesDef(StringBuilder sbu, MMMapping mapping)
	{
		// Builds one lookup stage per LOOKUP_DSTG_LIST key, in the order buildStagesInfo added
		// them.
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
		// The value map has exactly one entry, so its first key is the source stage ID and its
		// Integer is that source's index.
		HashMap srcTabMap = (HashMap)LOOKUP_DSTG_LIST.get(stgId);
		String srcStgId = (String)srcTabMap.keySet().iterator().next();
		MMDBTable mmdbTable = (MMDBTable)SRC_DSTG_LIST.get(srcStgId);
		int srcCount = ((Integer)srcTabMap.get(srcStgId)).intValue();
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		if (useExtractSQL && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Lookup</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">" + mmdbTable.getParentEnvironment().getEnvironmentName() + "_" 
					+ mmdbTable.getTableName() + "_Lookup</Property>\n");
		sbu.append("            <Property Name=\"NextID\">4</Property>\n");
		// Pin P1 takes the source rows, P2 the lookup table rows, and P3 is the single output.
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
		// Only the first lookup table registered for the source is wired to pin P2.
		LinkedHashMap lookupTabs = (LinkedHashMap)LOOKUP_TABLES_LIST.get(srcStgId);
		String lkStgId = (String)lookupTabs.keySet().iterator().next();
		MMDBTable lkTable = (MMDBTable)lookupTabs.get(lkStgId);
		buildLookupLKPInputPin(sbu, mapping, stgId + "P2", lkStgId, lkTable);
		// The output partners VOTr with srcCount plus 1: lookup VOLk0 feeds VOTr1, the transformer
		// that would otherwise read VOS0 directly.
		buildLookupOutputPin(sbu, mapping, stgId + "P3", mmdbTable, srcCount + 1);
	}


	/*
	 * This method will build Lookup input pin 1
	 */
	private static void buildLookupSrcInputPin(StringBuilder sbu, MMMapping mapping, String stgId, String partner, 
			                                   MMDBTable mmdbTable, int cnt)
	{
		// The source-side input of the lookup: partner is the source stage ID, and duplicates are
		// disallowed through allow_dups false.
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
		// The second lookup input, fed by the lookup-table stage whose ID comes from
		// LOOKUP_TABLES_LIST.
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
		// Writes the lookup's output pin. It carries all columns of the source table, derived from
		// the source link name, so the transformer reads the same columns it would get without the
		// lookup.
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		if (useExtractSQL && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link_lookup</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">S_" + mmdbTable.getTableName() + "_Link_lookup</Property>\n");
		// cnt is the source index plus 1, so this pin partners the transformer paired with that
		// source.
		sbu.append("            <Property Name=\"Partner\">VOTr" + cnt + "</Property>\n");
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMColumnMap colMap = mmdbTable.getColumnMap();
		MMDBColumn mmdbColumn = null;
		for (Iterator<MMDBColumn> itrCol = colMap.values().iterator(); itrCol.hasNext();)
		{
			mmdbColumn = itrCol.next();
			if (null == mmdbColumn)
			{
				continue;
			}
			else
			{
				sbu.append("               <SubRecord>\n");
				sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
				if (null != _hmDataTypeConversionMap.get(mmdbColumn.getDataType()))
					sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(mmdbColumn.getDataType()) + "</Property>\n");
				else {
					sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
				}
				sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>\n");
				sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>\n");
				if (mmdbColumn.getNullableFlag().equalsIgnoreCase("Y")) {
					sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
				}
				// Derivations use the multi-source link name or S_<table>_Link, matching the name
				// the source output pin writes.
				if (useExtractSQL && isMultiSource(mapping)) {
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

	
	// Returns the lookup tables for one source table as an ordered map from stage ID to table.
	private static LinkedHashMap findALLLookupsPERTable(MMMapping mapping, MMDBTable mmdbtable){
		
		LinkedHashMap lookupTabs = new LinkedHashMap();
		
		MMDBColumn col1;	
		
		col1 = new MMDBColumn(mapping.getMappingUtil(),"LOOKUP_CODE");
	
		MMDBColumn col2;
		col2 = new MMDBColumn(mapping.getMappingUtil(),"LOOKUP_MEANING");
	
		MMDBTable lookTab = new MMDBTable(mapping.getMappingUtil(),"LOOKUPTABLE");
		lookTab.addColumn(col1);
		lookTab.addColumn(col2);
		// The result always has one entry, under the fixed key VOLKT1, and that entry holds the
		// table passed in.
		lookupTabs.put("VOLKT1", mmdbtable);
	    return lookupTabs;
	}

	
	
	/*
	 * This method will build source lookup stage records
	 */
	private static void buildALLSrcLookupStagesDef(StringBuilder sbu, MMMapping mapping)
	{
		// For each source with lookups, builds one stage per lookup table. stgId is the owning
		// source stage ID, passed on so each stage can find its lookup partner.
		if (LOOKUP_TABLES_LIST.size() > 0){
			String stgId = "";
			Set<Map.Entry> entry = LOOKUP_TABLES_LIST.entrySet();
			for(Map.Entry keyIt: entry){
					stgId = (String)keyIt.getKey();
					LinkedHashMap srcLookupMap = (LinkedHashMap)keyIt.getValue();
					if (srcLookupMap.size() > 0){
						String srcStgId = "";
						Set<Map.Entry> entry1 = srcLookupMap.entrySet();
						for(Map.Entry srcKeyIt: entry1){
							srcStgId = (String)srcKeyIt.getKey();
							// The stage ID is the lookup table's key in the inner map; the table
							// and the parent source ID go with it.
							buildSrcLookupStageDef(sbu, mapping, srcStgId, (MMDBTable)srcKeyIt.getValue(), stgId);
						}
					}
				}
			}
	}


	// Writes the XML for a source lookup stage, followed by its output pin.
	private static void buildSrcLookupStageDef(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable,
			String parentStgId) {
		// The record mirrors a DRS source stage: name, connection properties and a single output
		// pin P1, with StageType chosen by job type.
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">"
				+ mmdbTable.getParentEnvironment().getEnvironmentName() + "_" + mmdbTable.getTableName()
				+ "</Property>\n");
		sbu.append("            <Property Name=\"NextID\">2</Property>\n");
		sbu.append("            <Property Name=\"OutputPins\">" + stgId + "P1</Property>\n");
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
		// The output pin's Partner is the lookup stage registered for the parent source in
		// LOOKUP_PARENT_LIST.
		buildSrcLookupOutputPin(sbu, stgId + "P1", mmdbTable, (String) LOOKUP_PARENT_LIST.get(parentStgId));
	}


	// Writes the output pin of a lookup-table stage. It uses a generated SELECT * on the table and
	// lists its columns with bare-name derivations, like a DRS source pin without an extract
	// query.
	private static void buildSrcLookupOutputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable, String partner) {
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
		sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
		sbu.append("               </SubRecord>\n");
		sbu.append("               <SubRecord>\n");
		sbu.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
		// The SQL is built from the table name alone; the extract query is not used on this pin.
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
		for (Iterator<MMDBColumn> itrCol = colMap.values().iterator(); itrCol.hasNext();) {
			mmdbColumn = itrCol.next();
			if (mmdbColumn == null) {
				continue;
			}
			sbu.append("               <SubRecord>\n");
			sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
			if (_hmDataTypeConversionMap.get(mmdbColumn.getDataType()) != null) {
				sbu.append("                   <Property Name=\"SqlType\">"
						+ _hmDataTypeConversionMap.get(mmdbColumn.getDataType()) + "</Property>\n");
			} else {
				sbu.append("                   <Property Name=\"SqlType\">" + 12 + "</Property>\n");
			}
			sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>\n");
			sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>\n");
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
		// Returns an empty string when the query contains no from.
		String fromClause = "";
		// Splits the lower-cased query on every from and takes the text after the first, then cuts
		// it at the first where. Example: SELECT a FROM t1 JOIN t2 WHERE x=1 gives " t1 join t2 ",
		// lower-cased with its surrounding spaces kept.
		String[] vals = mappingExtractSQL.toLowerCase().split("from");
		if (vals != null && vals.length > 1) {
			if (vals[1] != null) {
				// Without a where, the whole remainder after the first from is returned.
				String[] wvals = vals[1].split("where");
				fromClause = wvals[0];
			}
		}
		return fromClause;
	}


	// True when the mapping's named source environments hold more than one table.
	private static boolean isMultiSource(MMMapping mapping) {
		// Counts tables the same way buildStagesInfo walks sources: null systems, null or
		// blank-named environments and null tables are skipped.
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
					// Blank-named environments are skipped here as in buildStagesInfo, so their
					// tables never make a mapping count as multi-source.
					if (mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
						continue;
					}
					for (Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator(); itrTab
							.hasNext();) {
						mmdbTable = itrTab.next();
						if (mmdbTable == null) {
							continue;
						}
						dstgsCount++;
					}
				}
			}
		}
		// Two or more counted tables give true. Example: one environment holding ORDERS and ITEMS
		// counts 2, so the result is true.
		if (dstgsCount > 1) {
			mSrc = true;
		}
		return mSrc;
	}
}
