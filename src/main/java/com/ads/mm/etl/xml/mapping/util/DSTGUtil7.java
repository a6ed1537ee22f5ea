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

/**
 * Builds a DataStage job export XML document from a mapping.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DSTGUtil7{
	private static final String DATATYPE_CONVERSION_MAP_FILE_DIR = "/WEB-INF/classes/com/ads/mm/etl/xml/prop/";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE = "DBTYPE";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS= "DSTG";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_EXTENSION = "properties";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT = "DBTYPE2DSTG.properties";
	// Shared by every export and filled only from the static initializer.
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<String, String>();

	private static final String DSTG_CONTAINER_ID = "VO";
	// Not final. toXML sets this to "0" or "3" on every call before buildJobDef writes it out.
	private static String DSTG_JOBTYPE_ID = "3";
	private static final String DSTG_JOBS_DIR = "ZALNOREX";
	
	private static final HashMap DSTG_TYPE_MAP = new HashMap();
	private static LinkedHashMap SRC_DSTG_LIST = new LinkedHashMap();
	private static LinkedHashMap TRG_DSTG_LIST = new LinkedHashMap();
	private static LinkedHashMap TRANSFRMER_DSTG_LIST = new LinkedHashMap();
	private static LinkedHashMap LOOKUP_DSTG_LIST = new LinkedHashMap();
	private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();
	private static LinkedHashMap LOOKUP_PARTNER_LIST = new LinkedHashMap();
	private static LinkedHashMap LOOKUP_TABLES_LIST = new LinkedHashMap();
	private static boolean srcEmpty = true;
	private static boolean trgEmpty = true;
	private static boolean multiSource = false;
	private static String joinStgId = "";
	private static String joinInPins = "";
	private static String jnOutPin = "";
	private static String finalTrStgId = "";
	private static String mappingExtractSQL = "";
	private static boolean useExtractSQL = false;

	private static final Logger LOGGER = LogManager.getLogger(DSTGUtil7.class);
	
	static{
			// A later put with the same key replaces the earlier value, so only the last entry for
			// a database type takes effect.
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
			
			// The conversion map is loaded once, at class load, and only for SqlServer. Every
			// export uses that same map, whatever the source database.
			loadDataTypeConversionMap("SqlServer");
			
		}
	
			
	/**
	 * Loads the DBTYPE to DSTG data type conversion map
	 */
	private static void loadDataTypeConversionMap(String dbType) {
		FileInputStream fis = null;
		
		try {
			Properties prop = new Properties();
			// The placeholder "DBTYPE" in the file name is swapped for dbType, e.g. "SqlServer"
			// gives "SqlServer2DSTG.properties" under the application path. replaceAll reads the
			// first argument as a regex and the second as a replacement, so a '$' or '\' in dbType
			// would be interpreted.
			fis = new FileInputStream(MMMappingUtil.getAppPath() + DATATYPE_CONVERSION_MAP_FILE_DIR + DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT.replaceAll(DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE, dbType));
			
			prop.load(fis);
			HashMap<String, String> hmProp = null;
			StringTokenizer stk = null;
			String str = null;
			Object obj = null;
			String key = null;
			
			for(Iterator itr = prop.keySet().iterator(); itr.hasNext();){
				obj = itr.next();
				// A null key is stored under the empty string.
				key = obj != null ? obj.toString() : "";
				obj = (String) prop.getProperty(key);
				_hmDataTypeConversionMap.put(key, (String)obj);
			}
		}catch(Exception e) {
			LOGGER.debug("Exception Occured ", e);  //$NON-NLS-1$
		}finally {
			// Runs on success and on failure. fis is still null here if the file could not be
			// opened.
			ApplicationUtil.closeInputStream(fis);
		}
	}
	
	public static String toXML(MMMapping mapping, String jobType) throws Exception {
		// Every build step reads and writes these shared static fields, so they must all be reset
		// before the first step runs. Otherwise lists and flags from the previous mapping would
		// leak into this export.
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
		
		// Only a case-insensitive "SERVERJOB" selects job type 0; any other value, empty included,
		// gives 3. A null jobType throws before any XML is built.
		if (jobType.equalsIgnoreCase("SERVERJOB")){
			DSTG_JOBTYPE_ID = "0";
		}else {
			DSTG_JOBTYPE_ID = "3";
		}
		
		mappingExtractSQL = mapping.getMappingInfo().getSourceExtractQuery();
		
		// The literal text "null", in any case, is treated the same as a missing query.
		if(mappingExtractSQL == null || mappingExtractSQL.equalsIgnoreCase("null")){
			mappingExtractSQL = "";
		}
		
		// The query counts as present only if it still has non-blank text after HTML markup is
		// stripped. Whitespace or markup alone turns extract SQL off.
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
		sbu.append("    <Job Identifier=\"" + mapping.getMappingInfo().getMappingName() + "\">\n");
		
		buildJobDef(sbu, mapping);
		buildContainerDef(sbu, mapping);
		
		// Order matters. Sources, lookups, targets and the transformer are emitted in this
		// sequence, and the later steps rely on lists and flags that the earlier ones fill.
		buildStagesDef(sbu,mapping,"SOURCE");
		buildALLLookupStagesDef(sbu,mapping);
		buildALLSrcLookupStagesDef(sbu,mapping);
		buildStagesDef(sbu,mapping,"TARGET");
		buildTransformerStageDef(sbu,mapping);
		
		// multiSource was reset to false above. The join stage and the final transformer appear
		// only if one of the earlier build steps sets it for this mapping.
		if(multiSource){
			buildJoinStageDef(sbu,mapping);
			buildFinalTransStageDef(sbu,mapping);
		}
		
		sbu.append("    </Job>\n");
		sbu.append("</DSExport>");
		
		// The XML declaration states UTF-8. The returned String must be encoded as UTF-8 when it
		// is written.
		String strRet = sbu.toString();
		sbu = null;		
		return strRet;
	}
	
	private static void buildJobDef(StringBuilder sbu, MMMapping mapping){
		sbu.append("        <Record Identifier=\"ROOT\" Type=\"JobDefn\" Readonly=\"0\">\n");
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
	
	private static void buildContainerDef(StringBuilder sbu, MMMapping mapping) throws Exception {
		sbu.append("        <Record Identifier=\""+ DSTG_CONTAINER_ID +"\" Type=\"ContainerView\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">Job</Property>\n");
		sbu.append("            <Property Name=\"IsTopLevel\">0</Property>\n");
		
		// Stage entries are written inside the container record, between IsTopLevel and the layout
		// properties that close it.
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
}
