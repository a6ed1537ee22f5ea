/*
 * Turns an MMMapping into one export XML string that describes a job made of stages and links.
 * toXML clears the static working state and writes the header and job record. buildStagesInfo then
 * numbers every source, target and transformer table as VOS0, VOS1, ... and records them in static
 * maps and a SeriesHelper. The stage and pin builders read those maps and counters to name each
 * record and its Partner. So buildContainerDef must run first, and for multi-source mappings the
 * final transformer must be written before the targets. SqlType values come from a conversion map
 * that is loaded from a properties file when the class loads.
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
import java.util.Map;
import java.util.Set;
import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import java.util.ArrayList;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;

/**
 * The Class DSTGUtil.
 */
public class DSTGUtil {

	/** The Constant DATATYPE_CONVERSION_MAP_FILE_DIR. */
	public static final String DATATYPE_CONVERSION_MAP_FILE_DIR = "/WEB-INF/classes/com/ads/mm/etl/xml/prop/";

	/** The Constant DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE. */
	public static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE = "DBTYPE";

	/** The Constant DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS. */
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS = "DSTG";

	/** The Constant DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_EXTENSION. */
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_EXTENSION = "properties";

	/** The Constant DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT. */
	public static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT = DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE
			+ "2" + DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_SSIS + "." + DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_EXTENSION;

	/** The Constant _hmDataTypeConversionMap. */
	private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<>();

	/** The Constant DSTG_CONTAINER_ID. */
	private static final String DSTG_CONTAINER_ID = "VO";

	/** The dstg jobtype id. */
	private static String DSTG_JOBTYPE_ID = "3";

	/** The Constant DSTG_JOBS_DIR. */
	private static final String DSTG_JOBS_DIR = "ZALNOREX";

	// Maps a database/source type to the DataStage stage type
	/** The Constant DSTG_TYPE_MAP. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static final HashMap DSTG_TYPE_MAP = new HashMap();

	/** The src dstg list. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static LinkedHashMap SRC_DSTG_LIST = new LinkedHashMap(); // List of
																		// all
																		// Source
																		// Stages.

	/** The trg dstg list. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static LinkedHashMap TRG_DSTG_LIST = new LinkedHashMap(); // List of
																		// all
																		// Target
																		// Stages.

	/** The transfrmer dstg list. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static LinkedHashMap TRANSFRMER_DSTG_LIST = new LinkedHashMap(); // List
																				// of
																				// transformations

	/** The lookup dstg list. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static LinkedHashMap LOOKUP_DSTG_LIST = new LinkedHashMap(); // List
																			// of
																			// all
																			// Lookup
																			// Stages.

	/** The lookup parent list. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap(); // List
																			// of
																			// all
																			// Lookup
																			// Parent
																			// Ids.

	/** The lookup partner list. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static LinkedHashMap LOOKUP_PARTNER_LIST = new LinkedHashMap(); // List
																			// of
																			// all
																			// Lookup
																			// Partner
																			// Ids.

	/** The lookup tables list. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static LinkedHashMap LOOKUP_TABLES_LIST = new LinkedHashMap(); // List
																			// of
																			// all
																			// Lookup
																			// Tables.

	/** The src empty. */
	private static boolean srcEmpty = true; // Whether Source Stage list empty

	/** The trg empty. */
	private static boolean trgEmpty = true; // Whether Target Stage list empty

	/** The multi source. */
	private static boolean multiSource = false; // Whether Multiple Source

	/** The join stgid. */
	private static String joinStgId = ""; // Join Stage ID

	/** The join in pins. */
	private static String joinInPins = ""; // Join Input Pin List

	/** The jn out pin. */
	private static String jnOutPin = ""; // Join Output Pin

	/** The final tr stgid. */
	private static String finalTrStgId = ""; // Final Trans Stage ID

	/** The mapping extract sql. */
	private static String mappingExtractSQL = ""; // Mapping Level SQL String

	/** The use extract sql. */
	private static boolean useExtractSQL = false; // Whether Mapping Level SQL
													// is to be used

	/** The Constant APPEND_SOURCE_TEXT. */
	private static final String APPEND_SOURCE_TEXT = "S";

	/** The Constant APPEND_TARGET_TEXT. */
	private static final String APPEND_TARGET_TEXT = "S";

	/** The Constant APPEND_TRANSFORMATION_TEXT. */
	private static final String APPEND_TRANSFORMATION_TEXT = "S";

	/** The Constant CONST_ALPHANUMERIC_REPLACEVALUE. */
	private static final String CONST_ALPHANUMERIC_REPLACEVALUE = "_";

	/** The Constant APPEND_TARGET_LINK. */
	private static final String APPEND_TARGET_LINK = "T";

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LogManager.getLogger(DSTGUtil.class);

	/** Put all the stage type maps defined for each source. */
	static {
		// Keys are DBMS type strings as returned by MMDBEnvironment.getDBMSType(). Values are the
		// stage type tags that buildStagesDef dispatches on. When a type has no entry,
		// buildStagesDef falls back to the DEFAULT entry, so that key must stay in the map.
		DSTG_TYPE_MAP.put("DEFAULT", "CCustomStage");
		DSTG_TYPE_MAP.put("ERWin", "CCustomStage");
		// Unless the caller passes an override type, types mapped to CCustomStage.DRS go through
		// buildDRSComponent in buildStagesDef. Plain CCustomStage types go to the file, ODBC or
		// DRS builder, depending on the DBMS type and the job type id.
		DSTG_TYPE_MAP.put("SqlServer", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("SqlServerWindows", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("Oracle", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("DB2", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("Sybase", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("Teradata", "CCustomStage.DRS");

		DSTG_TYPE_MAP.put("ODBC", "CCustomStage");
		DSTG_TYPE_MAP.put("Netezza", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("CSV", "CCustomStage");
		// The two palette entries map to themselves. buildStagesInfo gives its placeholder tables
		// an environment with one of these DBMS types, and buildStagesDef then writes an
		// unattached empty stage for that placeholder.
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
		DSTG_TYPE_MAP.put("SAP", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("Cloudera", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("Hortonworks", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("MapR", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("DSV", "CCustomStage");
		DSTG_TYPE_MAP.put("JSON", "CCustomStage");
		DSTG_TYPE_MAP.put("XMI", "CCustomStage");

		// Runs once, when the class is loaded. Only the SqlServer conversion file is read, so
		// every SqlType written by the builders comes either from that file or from the fallback
		// value 12.
		loadDataTypeConversionMap("SqlServer");
	}

	/**
	 * Load data type conversion map.
	 * 
	 * @param dbType
	 *            the db type
	 */
	@SuppressWarnings({ "javadoc", "unchecked" })
	private static void loadDataTypeConversionMap(String dbType) {
		// Copies every entry of the conversion properties file into the shared static map. Callers
		// look up keys as the column data type, lower-cased and stripped of special characters. A
		// key in the file therefore matches only if it is written in that form.
		Properties prop = null;
		String path = null;
		String fileName = null;
		StringTokenizer stk = null;
		Object keyObj = null;
		String key = null;
		HashMap<String, String> hmProp = null;
		Iterator itr = null;
		String text = null;
		FileInputStream fis = null;

		try {
			prop = new Properties();
			// The file path is the application root from MMMappingUtil, then the fixed
			// WEB-INF/classes directory, then the file name derived from the type.
			path = MMMappingUtil.getAppPath();
			fileName = DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT;
			// The placeholder is swapped for the type name as given, like DSTGUtil7 does. For example,
			// "SqlServer" turns "DBTYPE2DSTG.properties" into "SqlServer2DSTG.properties". The first
			// argument is a regex, but "DBTYPE" has no special characters.
			fileName = fileName.replaceAll(DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE, dbType);
			// A missing or unreadable file throws here. Control goes to the catch below, and the
			// map keeps whatever it already held.
			fis = new FileInputStream(path + DATATYPE_CONVERSION_MAP_FILE_DIR + fileName);
			prop.load(fis);

			// Process prop content.
			itr = prop.keySet().iterator();
			// Entries are only ever added and the map is not cleared anywhere in this class. A
			// second load would therefore merge with the first, and a repeated key would take the
			// later file's value.
			while (itr.hasNext()) {
				keyObj = itr.next();
				key = (keyObj != null) ? keyObj.toString() : "";
				// keyObj is reused here to hold the value read back for the key, which is then
				// stored under the string key.
				keyObj = prop.getProperty(key);

				_hmDataTypeConversionMap.put(key, (String) keyObj);
			}

		} catch (Exception e) {
			// The failure is logged at debug level only and is not rethrown. If loading fails, the
			// map stays empty, every column's SqlType falls back to 12, and the caller sees no
			// error.
			LOGGER.debug("Exception Occured ", e);

		} finally {
			// Closes the stream on both the success path and the failure path.
			ApplicationUtil.closeInputStream(fis);
		}
	}

	/**
	 * Builds the DataStage export XML (DSExport) for the given mapping.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param jobType
	 *            the job type
	 * @param srcType
	 *            the src type
	 * @param trType
	 *            the tr type
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public static synchronized String toXML(MMMapping mapping, String jobType, String srcType, String trType) throws Exception {
		// seriesHelper carries the stage numbering from buildContainerDef into every stage and pin
		// builder called below.
		SeriesHelper seriesHelper = null;

		// All per-call state lives in static fields, so each call first clears the maps and flags
		// left by the previous call. The method is static synchronized, so concurrent calls wait
		// their turn on the class lock instead of interleaving writes to these fields.
		SRC_DSTG_LIST.clear();
		TRG_DSTG_LIST.clear();
		TRANSFRMER_DSTG_LIST.clear();
		LOOKUP_DSTG_LIST.clear();
		LOOKUP_PARENT_LIST.clear();
		LOOKUP_PARTNER_LIST.clear();
		LOOKUP_TABLES_LIST.clear();

		// srcEmpty and trgEmpty start true. buildStagesInfo clears each one as soon as it
		// registers a real source or target table. The output and input pin builders check them
		// when choosing a Partner.
		srcEmpty = true;
		trgEmpty = true;
		multiSource = false;
		joinStgId = "";
		joinInPins = "";
		jnOutPin = "";
		finalTrStgId = "";

		mappingExtractSQL = "";
		useExtractSQL = false;

		// DataStage Job Type
		if (jobType.equalsIgnoreCase("SERVERJOB")) {
			DSTG_JOBTYPE_ID = "0";
		} else {
			DSTG_JOBTYPE_ID = "3";
		}

		// Mapping Level SQL
		mappingExtractSQL = mapping.getMappingInfo().getSourceExtractQuery();
		if (mappingExtractSQL == null || mappingExtractSQL.equalsIgnoreCase("null")) {
			mappingExtractSQL = "";
		}
		// A query counts only if it has non-blank text. When it does, useExtractSQL changes three
		// things: source stage type choice, the column lists of DRS output pins, and the
		// MULTI_TABLES_DATASET naming used for multi-source mappings.
		if (null != mappingExtractSQL && mappingExtractSQL.trim().length() > 0) { // Mapping
																					// Level
																					// SQL
																					// Exists
			// Strip HTML, then escape backslashes and double quotes.
			mappingExtractSQL = ApplicationUtil.getPlainTextFromHTML(mappingExtractSQL);
			// Escaping runs after the HTML is stripped. When USERSQL is written, the stored text
			// is also passed through ApplicationUtil.toValidXML.
			mappingExtractSQL = ApplicationUtil.replaceBackslashandDoubleQuotes(mappingExtractSQL);
			useExtractSQL = true;
		} else {
			useExtractSQL = false;
		}

		StringBuilder sbu = new StringBuilder();

		// Header
		sbu.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		// The root element holds one Job element. The records below are appended in the order of
		// the builder calls, and both elements are closed at the end of this method.
		sbu.append("<DSExport>\n");
		sbu.append("    <Header CharacterSet=\"ENGLISH\" ExportingTool=\"Ascential DataStage Export\"  />\n");

		// Job identifier: mapping name with whitespace replaced by underscores.
		sbu.append("    <Job Identifier=\"" + mapping.getMappingInfo().getMappingName().replaceAll("\\s+", "_") + "\">\n");

		// Build Job Definition
		buildJobDef(sbu, mapping);

		// Checking whether multiple source
		multiSource = isMultiSource(mapping);

		// Build Container Definition
		seriesHelper = buildContainerDef(sbu, mapping);

		// All Source Stages
		buildStagesDef(sbu, mapping, "SOURCE", seriesHelper, srcType);
		// All Lookup Stages
		buildALLLookupStagesDef(sbu, mapping);
		// Lookup table stages come after the lookup stages. Both builders walk maps that
		// buildContainerDef filled, so they write nothing when no source table was registered with
		// a lookup.
		buildALLSrcLookupStagesDef(sbu, mapping);
		// TransFormations for multisource only
		if (multiSource) {
			// For multi-source mappings the final transformer is written before the targets. It
			// stores in seriesHelper the map from each target input pin to the output pin that
			// feeds it. buildFileComponentInputPin reads that map when the target stages are built
			// next.
			buildFinalTransStageDef(sbu, mapping, seriesHelper);
		}

		// All Target Stages
		buildStagesDef(sbu, mapping, "TARGET", seriesHelper, trType);
		// Transformations for single source only
		if (!multiSource) {
			// Single-source transformers are written after the targets. Their pins are computed
			// from the seriesHelper counters and the transformer map, which were all settled by
			// buildContainerDef.
			buildTransformerStageDef(sbu, mapping, seriesHelper);
		}

		sbu.append("    </Job>\n");
		sbu.append("</DSExport>");

		String strRet = sbu.toString();
		sbu = null;

		// The whole document is returned as one string; nothing is written to a file here.
		return strRet;
	}

	/**
	 * Builds the job definition record.
	 * 
	 * @param sbu
	 *            the builder to append to
	 * @param mapping
	 *            the mapping
	 */
	private static void buildJobDef(StringBuilder sbu, MMMapping mapping) {
		// JobDefn record
		sbu.append("        <Record Identifier=\"ROOT\" Type=\"JobDefn\" Readonly=\"0\">\n");
		// JobName
		sbu.append("            <Property Name=\"Name\">" + mapping.getMappingInfo().getMappingName().trim() + "</Property>\n");
		// Container/Folder name in DataStage
		sbu.append("            <Property Name=\"Container\">" + DSTG_CONTAINER_ID + "</Property>\n");

		// The job Name is the trimmed mapping name. The Job Identifier written in toXML instead
		// replaces each run of whitespace with one underscore. For example, " Sales Load " gives
		// Identifier "_Sales_Load_" but Name "Sales Load".
		sbu.append("            <Property Name=\"JobVersion\">56.0.0</Property>\n");
		sbu.append("            <Property Name=\"ControlAfterSubr\">0</Property>\n");

		// Advanced runtime options
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		// This MetaBag entry writes the literal token #DSProjectARTOptions# as the advanced
		// runtime options value. No mapping data reaches it.
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">AdvancedRuntimeOptions</Property>\n");
		sbu.append("                    <Property Name=\"Value\">#DSProjectARTOptions#</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");

		// Job type: 0 for server jobs, 3 otherwise
		sbu.append("            <Property Name=\"JobType\">" + DSTG_JOBTYPE_ID + "</Property>\n");

		// Job Category in DataStage
		sbu.append("            <Property Name=\"Category\">" + DSTG_JOBS_DIR + "</Property>\n");

		// Miscellaneous fixed properties
		sbu.append("            <Property Name=\"IsTemplate\">0</Property>\n");
		// Like the other properties that follow, CenturyBreakYear is a constant copied into every
		// export.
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

	/**
	 * Builds the container def.
	 * 
	 * @param sbu
	 *            the sbu
	 * @param mapping
	 *            the mapping
	 * @return the series helper
	 * @throws Exception
	 *             the exception
	 */
	private static SeriesHelper buildContainerDef(StringBuilder sbu, MMMapping mapping) throws Exception {
		// Writes the ContainerView record. Its StageList, positions, types and next stage id come
		// from buildStagesInfo. That call also fills the static stage maps and returns the
		// numbering every later builder relies on, so it must come before any stage record.
		SeriesHelper seriesHelper = null;
		sbu.append("        <Record Identifier=\"" + DSTG_CONTAINER_ID + "\" Type=\"ContainerView\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">Job</Property>\n");
		sbu.append("            <Property Name=\"IsTopLevel\">0</Property>\n");
		// Build Stages
		seriesHelper = buildStagesInfo(sbu, mapping);
		// The display properties after the stage list are fixed values.
		sbu.append("            <Property Name=\"SnapToGrid\">1</Property>\n");
		sbu.append("            <Property Name=\"GridLines\">0</Property>\n");
		sbu.append("            <Property Name=\"ZoomValue\">100</Property>\n");

		// Naming Option Preserve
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

		// ContainerViewSizing is a constant string, copied as is into every export.
		sbu.append("            <Property Name=\"ContainerViewSizing\">0029 0029 0832 0461 0000 0001 0000 0000</Property>\n");
		sbu.append("        </Record>\n");

		return seriesHelper;
	}


    /**
     * Assigns stage ids VOS0, VOS1, ... in one running sequence: source tables first, then target
     * tables, then one transformer per source table. Each is registered in SRC_DSTG_LIST,
     * TRG_DSTG_LIST or TRANSFRMER_DSTG_LIST. It writes the parallel StageList, StageXPos,
     * StageYPos and StageTypes properties and returns the series counters. Example: two source
     * tables and one target give sources VOS0 and VOS1, target VOS2, and transformers VOS3 and
     * VOS4.
     */
    private static SeriesHelper buildStagesInfo(StringBuilder sbu,MMMapping mapping) throws Exception {
        SeriesHelper seriesHelper = new SeriesHelper();
        // dstgsCount is the next free stage number across all kinds of stage. trgCnt and trCount
        // copy it when the target and transformer passes begin. The two StartNumber values record
        // where each of those series starts.
        int dstgsCount = 0, trgCnt = 0,trCount = 0;
        int targetSeriesStartNum=0,transformationSeriesStartNum=0;
        String stageList = "";
        // Sources sit in a column at x 50, starting at y 150, with each later source 150 lower.
        // Targets and transformers get their own columns when their passes begin.
        int stageXPos = 50;
        int stageYPos = 150;
        String stageXPosStr = "";
        String stageYPosStr = "";
        String stageTypeList = "";
        int nextIdCount = 0;

        // Positions of the lookup stages (lk) and of the lookup table stages (lkt)
        int lkstageXPos = 150;
        // Lookup stages sit at x 150 from y 75, and lookup table stages at x 150 from y 0. Both
        // step down as more lookups are added for later sources.
        int lkstageYPos = 75;
        int lktstageXPos = 150;
        int lktstageYPos = 0;

        // club all source systems for DataStage.
        if (DSTG_JOBTYPE_ID.equals("3") && multiSource) {
            // For the non-server job type with more than one source table, the mapping is asked to
            // club its source systems before the walk. multiSource must already be set for this
            // test, which is why toXML computes it before calling buildContainerDef.
            mapping.clubSourceSystemsForDataStage(true);
        }

        // Nothing is written unless the mapping has at least one source system, one target system
        // and one transformation. Otherwise the container gets no StageList and every returned
        // counter is zero. Inside this block, srcEmpty or trgEmpty can still stay true if every
        // system is null or holds only blank-named environments or null tables.
        if (!mapping.getSourceSystems().isEmpty() && !mapping.getTargetSystems().isEmpty() && !mapping.getTransformations().isEmpty()) {
            // Set DataStage stage list elements
            // Add list for Source DSTGs.
            if (!mapping.getSourceSystems().isEmpty()) {
                MMDBSystem mmdbSystem = null;
                MMDBEnvironment mmdbEnvironment = null;
                MMDBTable mmdbTable = null;
                int i = 1;
                Iterator itrSys = mapping.getSourceSystems().values().iterator();
                while (itrSys.hasNext()) {
                    mmdbSystem = (MMDBSystem) itrSys.next();
                    // Null systems, null or blank-named environments and null tables are skipped.
                    // isMultiSource and the transformer pass below skip exactly the same entries,
                    // so their counts and orders agree with this numbering.
                    if (mmdbSystem == null) {
                        continue;
                    } else {
                        Iterator itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
                        while (itrEnv.hasNext()) {
                            mmdbEnvironment = (MMDBEnvironment) itrEnv.next();
                            if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
                                continue;
                            } else {
                                Iterator itrTab = mmdbEnvironment.getTableMap().values().iterator();
                                while (itrTab.hasNext()) {
                                    mmdbTable = (MMDBTable) itrTab.next();
                                    if (mmdbTable == null) {
                                        continue;
                                    } else {
                                        // A table whose environment has no DBMS type aborts the
                                        // whole export with an exception, because its stage type
                                        // is chosen from that DBMS type.
                                        if (mmdbEnvironment.getDBMSType() == null) {
                                            throw new Exception("Environment not found in source system ");
                                        }
                                        srcEmpty = false;
                                        // Only the very first stage overall is written without a
                                        // leading pipe; every later entry is prefixed with one.
                                        // This keeps the four parallel lists the same length, so
                                        // entry i in each describes the same stage.
                                        if (dstgsCount == 0) {
                                            stageList = stageList + "VOS" + dstgsCount;
                                            stageXPosStr = stageXPosStr + stageXPos;
                                            stageYPosStr = stageYPosStr + stageYPos;
                                            // Stage type for the first source. Without extract
                                            // SQL, the non-server job type uses the mapped DBMS
                                            // type, while the server type uses CSeqFileStage for
                                            // CSV and DEFAULT otherwise. With extract SQL, CSV
                                            // keeps that rule with the two job types swapped, and
                                            // other sources take the SqlServer mapping or DEFAULT.
                                            if (!useExtractSQL) {
                                                if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                    stageTypeList = stageTypeList + DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                                } else {
                                                    if (mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) {
                                                        stageTypeList = stageTypeList + "CSeqFileStage";
                                                    } else {
                                                        stageTypeList = stageTypeList + DSTG_TYPE_MAP.get("DEFAULT");
                                                    }
                                                }
                                            } else {
                                                if (mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) {
                                                    if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                        stageTypeList = stageTypeList + DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                                    } else {
                                                        stageTypeList = stageTypeList + "CSeqFileStage";
                                                    }
                                                } else {
                                                    if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                        stageTypeList = stageTypeList + DSTG_TYPE_MAP.get("SqlServer");
                                                    } else {
                                                        stageTypeList = stageTypeList + DSTG_TYPE_MAP.get("DEFAULT");
                                                    }
                                                }
                                            }

                                            // The table object is stored as the value, so
                                            // buildStagesDef can reach the table's environment and
                                            // columns through the stage id.
                                            SRC_DSTG_LIST.put("VOS" + dstgsCount, mmdbTable);

                                            // In case of Lookups, add a lookup stage and one stage per lookup table
                                            if (checkLookup(mmdbTable)) {

                                                stageList = stageList + "|VOLk" + dstgsCount;
                                                stageXPosStr = stageXPosStr + "|" + lkstageXPos;
                                                stageYPosStr = stageYPosStr + "|" + lkstageYPos;
                                                stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get("DEFAULT");

                                                // whichSrc maps the source stage id to its sequence
                                                // number. buildLookupStageDef reads both back and
                                                // uses the number to choose the lookup output
                                                // Partner.
                                                HashMap whichSrc = new HashMap();
                                                whichSrc.put("VOS" + dstgsCount, new Integer(dstgsCount));
                                                LOOKUP_DSTG_LIST.put("VOLk" + dstgsCount, whichSrc);
                                                LOOKUP_PARENT_LIST.put("VOS" + dstgsCount, "VOLk" + dstgsCount);
                                                LOOKUP_PARTNER_LIST.put("VOLk" + dstgsCount, "VOS" + dstgsCount);

                                                // find out how many and which lookups use this table
                                                LinkedHashMap allLookups = findALLLookupsPERTable(mapping, mmdbTable);
                                                // and update LOOKUP_TABLES_LIST
                                                LOOKUP_TABLES_LIST.put("VOS" + dstgsCount, allLookups);
                                                // add each Lookup table stage
                                                Iterator keyIt = allLookups.keySet().iterator();
                                                String stgId = "";

                                                // The four lists are copied into builders and
                                                // extended in step, one entry per lookup table. They
                                                // are written back below, so they stay aligned.
                                                StringBuilder sb_stageList = new StringBuilder(stageList);
                                                StringBuilder sb_stageXPosStr = new StringBuilder(stageXPosStr);
                                                StringBuilder sb_stageYPosStr = new StringBuilder(stageYPosStr);
                                                StringBuilder sb_stageTypeList = new StringBuilder(stageTypeList);
                                                while (keyIt.hasNext()) {
                                                    stgId = (String) keyIt.next();
                                                    sb_stageList.append("|").append(stgId);
                                                    sb_stageXPosStr.append("|").append(lktstageXPos);
                                                    sb_stageYPosStr.append("|").append(lktstageYPos);
                                                    if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                        sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType()));
                                                    } else {
                                                        sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get("DEFAULT"));
                                                    }
                                                }
                                                // Persist this
                                                stageList = sb_stageList.toString();
                                                stageXPosStr = sb_stageXPosStr.toString();
                                                stageYPosStr = sb_stageYPosStr.toString();
                                                stageTypeList = sb_stageTypeList.toString();
                                            }
                                        } else {
                                            // Source stages after the first one
                                            if (!useExtractSQL) {
                                                stageList = stageList + "|VOS" + dstgsCount;
                                                stageXPosStr = stageXPosStr + "|" + stageXPos;
                                                // stageYPos is bumped before it is written, so the
                                                // second source sits at y 300 and the third at y
                                                // 450.
                                                stageYPos = stageYPos + 150;
                                                stageYPosStr = stageYPosStr + "|" + stageYPos;
                                                if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                    stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                                } else {
                                                    if (mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) {
                                                        stageTypeList = stageTypeList + "|CSeqFileStage";
                                                    } else {
                                                        stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get("DEFAULT");
                                                    }
                                                }

                                                SRC_DSTG_LIST.put("VOS" + dstgsCount, mmdbTable);
                                                // In case of Lookups, add a lookup stage and one stage per lookup table
                                                if (checkLookup(mmdbTable)) {

                                                    stageList = stageList + "|VOLk" + dstgsCount;
                                                    lkstageYPos = lkstageYPos + 150;
                                                    stageXPosStr = stageXPosStr + "|" + lkstageXPos;
                                                    stageYPosStr = stageYPosStr + "|" + lkstageYPos;
                                                    stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get("DEFAULT");

                                                    HashMap whichSrc = new HashMap();
                                                    whichSrc.put("VOS" + dstgsCount, new Integer(dstgsCount));
                                                    LOOKUP_DSTG_LIST.put("VOLk" + dstgsCount, whichSrc);
                                                    LOOKUP_PARENT_LIST.put("VOS" + dstgsCount, "VOLk" + dstgsCount);
                                                    LOOKUP_PARTNER_LIST.put("VOLk" + dstgsCount, "VOS" + dstgsCount);

                                                    // find out how many and which lookups use this table
                                                    LinkedHashMap allLookups = findALLLookupsPERTable(mapping, mmdbTable);
                                                    // and update LOOKUP_TABLES_LIST
                                                    LOOKUP_TABLES_LIST.put("VOS" + dstgsCount, allLookups);
                                                    // add each Lookup table stage
                                                    Iterator keyIt = allLookups.keySet().iterator();
                                                    String stgId = "";
                                                    StringBuilder sb_stageList = new StringBuilder(stageList);
                                                    StringBuilder sb_stageXPosStr = new StringBuilder(stageXPosStr);
                                                    StringBuilder sb_stageYPosStr = new StringBuilder(stageYPosStr);
                                                    StringBuilder sb_stageTypeList = new StringBuilder(stageTypeList);
                                                    while (keyIt.hasNext()) {
                                                        stgId = (String) keyIt.next();
                                                        sb_stageList.append("|").append(stgId);
                                                        lktstageYPos = lktstageYPos + 100;
                                                        sb_stageXPosStr.append("|").append(lktstageXPos);
                                                        sb_stageYPosStr.append("|").append(lktstageYPos);
                                                        if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType()));
                                                        } else {
                                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get("DEFAULT"));
                                                        }
                                                    }
                                                    // Persist this
                                                    stageList = sb_stageList.toString();
                                                    stageXPosStr = sb_stageXPosStr.toString();
                                                    stageYPosStr = sb_stageYPosStr.toString();
                                                    stageTypeList = sb_stageTypeList.toString();
                                                }
                                            }
                                        }
                                        // Advances for every non-null table, including tables that
                                        // got no stage under extract SQL. Target numbering
                                        // therefore continues after the full count of source
                                        // tables.
                                        dstgsCount++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Targets start a new column at x 850, y 50.
            stageXPos = 850;
            stageYPos = 50;

            // Add list for Target DSTGs.
            trgCnt = dstgsCount;
            targetSeriesStartNum=trgCnt;
            if (!mapping.getTargetSystems().isEmpty()) {

                MMDBSystem mmdbSystem = null;
                MMDBEnvironment mmdbEnvironment = null;
                MMDBTable mmdbTable = null;

                Iterator itrSys = mapping.getTargetSystems().values().iterator();
                while (itrSys.hasNext()) {
                    mmdbSystem = (MMDBSystem) itrSys.next();
                    if (mmdbSystem == null) {
                        continue;
                    } else {
                        Iterator itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
                        while (itrEnv.hasNext()) {

                            mmdbEnvironment = (MMDBEnvironment) itrEnv.next();
                            if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
                                continue;
                            } else {
                                Iterator itrTab = mmdbEnvironment.getTableMap().values().iterator();
                                while (itrTab.hasNext()) {
                                    mmdbTable = (MMDBTable) itrTab.next();
                                    if (mmdbTable == null) {
                                        continue;
                                    } else {
                                        // A target environment without a DBMS type also aborts the
                                        // export with an exception.
                                        if (mmdbEnvironment.getDBMSType() == null) {
                                            throw new Exception("Environment not found in target system ");
                                        }
                                        trgEmpty = false;
                                        // This branch runs only when no source table was counted.
                                        // In that case the first target becomes VOS0 at y 50, with
                                        // no leading separator.
                                        if (dstgsCount == 0) {
                                            stageList = stageList + "VOS" + dstgsCount;
                                            stageXPosStr = stageXPosStr + stageXPos;
                                            stageYPosStr = stageYPosStr + stageYPos;
                                            // Targets do not depend on extract SQL. The non-server
                                            // type takes the mapped DBMS type; the server type
                                            // takes CSeqFileStage for CSV and DEFAULT otherwise.
                                            if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                if (mmdbEnvironment.getDBMSType() == null) {
                                                    throw new Exception("Environment not found in target system ");
                                                }
                                                stageTypeList = stageTypeList + DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                            } else {
                                                if (mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) {
                                                    stageTypeList = stageTypeList + "CSeqFileStage";
                                                } else {
                                                    stageTypeList = stageTypeList + DSTG_TYPE_MAP.get("DEFAULT");
                                                }
                                            }
                                            TRG_DSTG_LIST.put("VOS" + dstgsCount, mmdbTable);
                                        } else {
                                            // When sources exist, trgCnt equals dstgsCount here,
                                            // so the id continues the sequence. Each target sits
                                            // 100 below the previous one, so the first is at y
                                            // 150.
                                            stageList = stageList + "|VOS" + trgCnt;
                                            stageXPosStr = stageXPosStr + "|" + stageXPos;
                                            stageYPos = stageYPos + 100;
                                            stageYPosStr = stageYPosStr + "|" + stageYPos;

                                            if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                if (mmdbEnvironment.getDBMSType() == null) {
                                                    throw new Exception("Environment not found in target system ");
                                                }
                                                stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                            } else {
                                                if (mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) {
                                                    stageTypeList = stageTypeList + "|CSeqFileStage";
                                                } else {
                                                    stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get("DEFAULT");
                                                }
                                            }
                                            TRG_DSTG_LIST.put("VOS" + trgCnt, mmdbTable);
                                        }
                                        // Both counters advance together. trgCnt ends one past the
                                        // last target, and dstgsCount stays the global next free
                                        // id.
                                        trgCnt++;
                                        dstgsCount++;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // In case of no Target DSTG - add element
            if (!srcEmpty && trgEmpty) {
                stageList = stageList + "|VOS" + dstgsCount;
                stageXPos += 100;
                stageXPosStr = stageXPosStr + "|" + stageXPos;
                stageYPos += 100;
                stageYPosStr = stageYPosStr + "|" + stageYPos;
                stageTypeList = stageTypeList + "|ID_PALETTEUNATTACHEDDST";
                MMDBTable emptyTab = new MMDBTable(mapping.getMappingUtil(), "EMPTY");
                MMDBEnvironment emptyEnv = new MMDBEnvironment(mapping.getMappingUtil(), "EMPTY");
                emptyEnv.setDBMSType("ID_PALETTEUNATTACHEDDST");
                emptyTab.setParentEnvironment(emptyEnv);
                TRG_DSTG_LIST.put("VOS" + dstgsCount, emptyTab);
            }

            // In case of no Source DSTG - add element
            if (srcEmpty && !trgEmpty) {
                stageList = stageList + "|VOS" + dstgsCount;
                stageXPos += 100;
                stageXPosStr = stageXPosStr + "|" + stageXPos;
                stageYPos += 100;
                stageYPosStr = stageYPosStr + "|" + stageYPos;
                stageTypeList = stageTypeList + "|ID_PALETTEUNATTACHEDSRC";
                MMDBTable emptyTab = new MMDBTable(mapping.getMappingUtil(), "EMPTY");
                MMDBEnvironment emptyEnv = new MMDBEnvironment(mapping.getMappingUtil(), "EMPTY");
                emptyEnv.setDBMSType("ID_PALETTEUNATTACHEDSRC");
                emptyTab.setParentEnvironment(emptyEnv);
                SRC_DSTG_LIST.put("VOS" + dstgsCount, emptyTab);
            }

            // Add list for Transformation DSGTs.
            stageXPos = 300;
            stageYPos = 0;
            trCount = trgCnt;
            transformationSeriesStartNum = trCount;
            // Transformers are added only when both sides registered real tables. There is one per
            // source table, walked in the same order as the source pass, so the nth transformer
            // pairs with the nth source.
            if (!srcEmpty && !trgEmpty && !mapping.getSourceSystems().isEmpty())
            {
                MMDBSystem mmdbSystem = null;
                MMDBEnvironment mmdbEnvironment = null;
                MMDBTable mmdbTable = null;
                Iterator itrSys = mapping.getSourceSystems().values().iterator();
                while (itrSys.hasNext()) {
                    mmdbSystem = (MMDBSystem) itrSys.next();
                    if (mmdbSystem == null) {
                        continue;
                    } else {
                        Iterator itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
                        while (itrEnv.hasNext()) {
                            mmdbEnvironment = (MMDBEnvironment) itrEnv.next();
                            if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
                                continue;
                            } else {
                                Iterator itrTab = mmdbEnvironment.getTableMap().values().iterator();
                                while (itrTab.hasNext()) {
                                    mmdbTable = (MMDBTable) itrTab.next();
                                    if (mmdbTable == null) {
                                        continue;
                                    } else {
                                        stageList = stageList + "|VOS" + trCount;
                                        stageXPosStr = stageXPosStr + "|" + stageXPos;
                                        stageYPos = stageYPos + 100;
                                        stageYPosStr = stageYPosStr + "|" + stageYPos;

                                        stageTypeList = stageTypeList + "|CTransformerStage";
                                        TRANSFRMER_DSTG_LIST.put("VOS" + trCount, mmdbTable);

                                        // With extract SQL a multi-source mapping gets a single transformer
                                        if (isMultiSource(mapping) && useExtractSQL) {

                                            break;
                                        }
                                        trCount++;
                                    }
                                }
                                // This break and the one on the system loop carry the
                                // single-transformer exit for multi-source extract SQL out of both
                                // outer loops. trCount is not advanced in that case, so the
                                // transformation counter equals its start number.
                                if (isMultiSource(mapping) && useExtractSQL) {

                                    break;
                                }
                            }
                        }
                        if (isMultiSource(mapping) && useExtractSQL) {

                            break;
                        }
                    }
                }
            }

            stageXPos = 500;
            stageYPos = 200;

            // The flag is recomputed from the mapping after the walk. This value is the one that
            // every later builder reads.
            if (isMultiSource(mapping)) {
                multiSource = true;
            } else {
                multiSource = false;
            }

            if (multiSource) {
                // The final transformer takes the next id after the number that dstgsCount has
                // reached.
                finalTrStgId = "VOS" + dstgsCount;
            }

            // NextStageID is written as two more than the last dstgsCount value.
            nextIdCount = dstgsCount + 2;
            // Entry i of StageXPos, StageYPos and StageTypes describes entry i of StageList, so
            // the four must always be extended together.
            sbu.append("             <Property Name=\"StageList\">" + stageList + "</Property>\n");
            sbu.append("             <Property Name=\"StageXPos\">" + stageXPosStr + "</Property>\n");
            sbu.append("             <Property Name=\"StageYPos\">" + stageYPosStr + "</Property>\n");
            sbu.append("             <Property Name=\"StageTypes\">" + stageTypeList + "</Property>\n");
            sbu.append("             <Property Name=\"NextStageID\">" + nextIdCount + "</Property>\n");
        }
        // The counters are returned even when the guard above skipped the walk, in which case all
        // are zero. Example: one source and one target give source counter 2, target counter 2
        // with start 1, and transformation counter 3 with start 2.
        seriesHelper.setSourceCounter(dstgsCount);
        seriesHelper.setTargetCounter(trgCnt);
        seriesHelper.setTargetStartNumber(targetSeriesStartNum);
        seriesHelper.setTransformationCounter(trCount);
        seriesHelper.setTransformationStartNumber(transformationSeriesStartNum);
        return seriesHelper;
    }


    /**
     * Writes one stage record, plus its pin, for each entry of SRC_DSTG_LIST or TRG_DSTG_LIST, in
     * insertion order. The stage type is optionalStgType when it is non-empty, otherwise the
     * DSTG_TYPE_MAP entry for the environment's DBMS type, otherwise DEFAULT. That type selects
     * the file, ODBC, DRS or empty-stage builder. srcCount is the entry's 1-based position and
     * becomes the cnt used when pins compute their partners.
     */
    private static void buildStagesDef(StringBuilder sbu,MMMapping mapping, String type,SeriesHelper seriesHelper, String optionalStgType) //type- SOURCE or any other value for TARGET
    {
        // Both the source pass and the target pass run only when the source map is non-empty.
        // buildStagesInfo fills that map whenever it registers a source table or the source
        // placeholder.
        if (SRC_DSTG_LIST.size() != 0) {

            MMDBEnvironment envObj = null;
            MMDBTable mmdbTable = null;
            Set<Map.Entry> entry = null;

            if (type.equalsIgnoreCase("SOURCE")) {
                entry = SRC_DSTG_LIST.entrySet();
            } else {
                entry = TRG_DSTG_LIST.entrySet();
            }

            int srcCount = 1;
            String stgId = null;
            String stgType = "";

            for (Map.Entry stageIds : entry) {

                stgId = (String) stageIds.getKey();
                if (type.equalsIgnoreCase("SOURCE")) {
                    // Each value is the table that buildStagesInfo registered under this id,
                    // including the EMPTY placeholder tables with their dummy environments.
                    mmdbTable = (MMDBTable) SRC_DSTG_LIST.get(stgId);
                } else {
                    mmdbTable = (MMDBTable) TRG_DSTG_LIST.get(stgId);
                }
                envObj = mmdbTable.getParentEnvironment();

                // A caller-supplied stage type replaces the mapped type for every stage in this
                // pass, including placeholder entries.
                if (optionalStgType != null && !optionalStgType.equals("")) {
                    stgType = optionalStgType;
                } else {
                    stgType = (String) DSTG_TYPE_MAP.get(envObj.getDBMSType());
                    if (stgType == null) {
                        stgType = (String) DSTG_TYPE_MAP.get("DEFAULT");
                    }
                }
                if (stgType.equalsIgnoreCase("CSeqFileStage")) {
                    buildFileComponent(sbu,mapping, stgId, mmdbTable, type, srcCount,seriesHelper);
                } else if (stgType.equalsIgnoreCase("CCustomStage")) {
                    // CCustomStage covers both files and databases, so the DBMS type decides.
                    // File-like types (CSV, MDB, XSD, the two XMI types, ERWin, DSV and JSON) get
                    // a file stage. Other types get a PxOdbc stage for the non-server job type and
                    // a DRS stage otherwise.
                    if (envObj.getDBMSType().equalsIgnoreCase("CSV") || envObj.getDBMSType().equalsIgnoreCase("MDB") || envObj.getDBMSType().equalsIgnoreCase("XSD") || envObj.getDBMSType().equalsIgnoreCase("CWM_XMI_v1.1") || envObj.getDBMSType().equalsIgnoreCase("ERWin") || envObj.getDBMSType().equalsIgnoreCase("DSV") || envObj.getDBMSType().equalsIgnoreCase("JSON") || envObj.getDBMSType().equalsIgnoreCase("XMI")) {
                        buildFileComponent(sbu,mapping, stgId, mmdbTable, type, srcCount,seriesHelper);
                    } else {
                        if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                            buildODBCComponent(sbu, stgId, mmdbTable, type);
                        } else {
                            buildDRSComponent(sbu,mapping, stgId, mmdbTable, type, srcCount,seriesHelper);
                        }
                    }

                } else if (stgType.equalsIgnoreCase("CCustomStage.DRS")) {
                    // DRS-mapped types use the DRS builder for both job types; that builder writes
                    // DRSPX or DRS itself according to the job type id.
                    buildDRSComponent(sbu,mapping, stgId, mmdbTable, type, srcCount,seriesHelper);
                } else if (stgType.equalsIgnoreCase("ID_PALETTEUNATTACHEDSRC")) {
                    // The placeholder types produce unattached stages with fixed pins and no
                    // columns.
                    buildSRCEmptyComponent(sbu, stgId);
                } else if (stgType.equalsIgnoreCase("ID_PALETTEUNATTACHEDDST")) {
                    buildDSTEmptyComponent(sbu, stgId);
                }
                // srcCount advances for every entry, including entries whose type matched no
                // branch and wrote nothing, so it remains the entry's 1-based position in the map.
                srcCount++;
            }
        }
    }


	/**
	 * Writes a DRS database stage record, then its single pin P1: an output pin for sources, an
	 * input pin for targets. The stage Name is MULTI_TABLES_DATASET for multi-source extract SQL
	 * sources. Otherwise it is the environment name and table name joined by an underscore, with
	 * non-alphanumeric characters replaced.
	 */
	private static void buildDRSComponent(StringBuilder sbu,MMMapping mapping,String stgId,
			MMDBTable mmdbTable,String type,int cnt,SeriesHelper seriesHelper){

		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">" + "\n");
		if(useExtractSQL && isMultiSource(mapping) && type.equalsIgnoreCase("SOURCE")){
			sbu.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET" + "</Property>" + "\n");
		}else{
			sbu.append("            <Property Name=\"Name\">" + 
					ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getParentEnvironment().getEnvironmentName()+"_"+mmdbTable.getTableName(),"_") +
					"</Property>" + "\n");
		}
		sbu.append("            <Property Name=\"NextID\">2</Property>" + "\n");
		if(type.equalsIgnoreCase("SOURCE")){
			sbu.append("         <Property Name=\"OutputPins\">" + stgId + "P1" + "</Property>" + "\n");
		}else if(type.equalsIgnoreCase("TARGET")){
			sbu.append("         <Property Name=\"InputPins\">" + stgId + "P1" + "</Property>" + "\n");
		}
		// The non-server job type writes stage type DRSPX and the server type writes DRS. The
		// property collection that follows is the same for both.
		if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
			sbu.append("            <Property Name=\"StageType\">DRSPX</Property>" + "\n");
		}else{
			sbu.append("            <Property Name=\"StageType\">DRS</Property>" + "\n");
		}
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">RDBMS</Property>" + "\n");
		// The connection values come straight from the table's parent environment. The value here
		// is the DBMS type; after it come host, port and DBMS name joined by |, then the user name
		// and password fields as stored.
		sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getParentEnvironment().getDBMSType() + "</Property>" + "\n");
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">DATABASE</Property>" + "\n");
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
		
		// cnt is passed on so that the output pin can compute which transformer it partners with.
		if(type.equalsIgnoreCase("SOURCE")){
			buildDRSComponentOutputPin(sbu,mapping,stgId+"P1",mmdbTable,cnt,stgId, seriesHelper);
		}else if(type.equalsIgnoreCase("TARGET")){
			buildDRSComponentInputPin(sbu,stgId,mmdbTable,cnt, seriesHelper);
		}

	}

  
	
	/**
	 * Writes the CustomOutput record of a DRS source stage: the link name, the Partner, the read
	 * properties and the output column list. stgId is the pin id, meaning the stage id plus P1.
	 * parentStgId is the bare stage id, which is used to find a lookup partner.
	 */
	private static void buildDRSComponentOutputPin(StringBuilder sbu,MMMapping mapping,String stgId,MMDBTable mmdbTable,
			int cnt,String parentStgId, SeriesHelper seriesHelper){
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">" + "\n");
		if(useExtractSQL && isMultiSource(mapping)){
			sbu.append("            <Property Name=\"Name\">" + "MULTI_TABLES_DATASET_Link" + "</Property>" + "\n");
		}else{
			sbu.append("            <Property Name=\"Name\">" + "S_" + mmdbTable.getTableName() + "_Link" + "</Property>" + "\n");
		}
		if(srcEmpty){
			sbu.append("          <Property Name=\"Partner\">VOS1</Property>" + "\n");
		}
		// When both sides exist, source number cnt (1-based) pairs with transformer cnt +
		// transformation start - 1. Example: with transformers starting at 3, the second source
		// gets Partner VOS4|VOS4P1, which is that transformer's input pin.
		if(!srcEmpty && !trgEmpty){
			if(checkLookup(mmdbTable)){
				sbu.append("          <Property Name=\"Partner\">" + LOOKUP_PARENT_LIST.get(parentStgId) + "</Property>" + "\n");
			}else{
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
		// GENSQL and USERSQL depend on mapping.isUseSQLExtractQuery(), not on useExtractSQL. When
		// that flag is set, generated SQL is turned off and the stored extract query is written as
		// valid XML. Otherwise the stage selects every column of its own table.
		if(mapping.isUseSQLExtractQuery()){
			sbu.append("                   <Property Name=\"Value\">" + "No" + "</Property>" + "\n");
		}else{
			sbu.append("                   <Property Name=\"Value\">" + "Yes" + "</Property>" + "\n");
		}
		
		sbu.append("               </SubRecord>" + "\n");
		sbu.append("               <SubRecord>" + "\n");
		sbu.append("                   <Property Name=\"Name\">USERSQL</Property>" + "\n");
		if(mapping.isUseSQLExtractQuery()){
			sbu.append("                   <Property Name=\"Value\">" + ApplicationUtil.toValidXML(mappingExtractSQL) + "</Property>" + "\n");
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

		// listForDuplicates holds the column names already written for this pin.
		// checkForDuplicates returns true only for a non-empty name that is not in the list yet,
		// compared case-insensitively, so each name is written once.
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag = false;
		// Without extract SQL, only this stage's own table columns are listed. With extract SQL,
		// the columns of every source table are listed under this one pin, each with a
		// table.column Derivation, because a single query feeds them all.
		if(!useExtractSQL){
			MMColumnMap colMap=mmdbTable.getColumnMap();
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
	
					sbu.append("               <SubRecord>" + "\n");
					sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>" + "\n");
					if(mmdbColumn.getDataType() != null){
						// The lookup key is the data type, lower-cased and stripped of special
						// characters. If the map has no entry, SqlType falls back to 12. In this
						// branch, a column with a null data type gets no SqlType property at all.
						if(_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),""))!= null){
							sbu.append("                   <Property Name=\"SqlType\">" + 
									_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),"")) + "</Property>" + "\n");
						}else{
							sbu.append("                   <Property Name=\"SqlType\">" + "12" + "</Property>" + "\n");
						}
					}
					sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>" + "\n");
					sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>" + "\n");
					// Nullable and KeyPosition are 1 only for a Y flag in any letter case. A null
					// flag gives 0, because the constant "Y" is the receiver of equalsIgnoreCase.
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
			// The extract SQL branch walks every source table, skipping entries by the same rules
			// as buildStagesInfo. It shares one duplicate list across all tables, so a column name
			// seen in one table is not repeated for another.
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
									
									if(!mmdbColumn.getColumnName().equals("")){
										sbu.append("               <SubRecord>" + "\n");
										sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>" + "\n");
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
										// Derivation is the trimmed table name, a dot, and the
										// trimmed column name, for example ORDERS.ID.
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
		// The buffer settings in this MetaBag are constants, and the other output pin builders
		// repeat the same values.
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

		
    /**
     * Writes the CustomInput record of a DRS target stage. The Partner names what feeds this
     * target: the final transformer for multi-source mappings, or a transformer output pin
     * computed from the seriesHelper counters otherwise.
     */
    private static void buildDRSComponentInputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable, int cnt,SeriesHelper seriesHelper) {
    	sbu.append("        <Record Identifier=\""+ stgId +"P1\" Type=\"CustomInput\" Readonly=\"0\">\n");
    	sbu.append("            <Property Name=\"Name\">T_"+mmdbTable.getTableName()+stgId+"_Link</Property>\n");
    	if(trgEmpty){
    	sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");
    	}
    	// For multi-source mappings, every target's Partner is finalTrStgId followed by that stage
    	// id plus P1.
    	if(!srcEmpty && !trgEmpty){
    	if(multiSource){
   	     sbu.append("          <Property Name=\"Partner\">"+finalTrStgId+"|"+finalTrStgId+"P1</Property>\n");
   	    }else{
    	// x is the number of transformers plus one. A single source has one transformer, so x is 2
    	// and the Partner is that transformer's P2 pin, its first output. Example: start 2 and
    	// counter 3 give x = 3 - 2 + 1 = 2. When x is above 2, the Partner is this target's own
    	// stage id with P2.
    	int x = seriesHelper.getTransformationCounter()- (seriesHelper.getTransformationStartNumber());
		x=x+1;
		if(x>2){
		sbu.append("          <Property Name=\"Partner\">"+stgId+"|"+stgId+"P2</Property>\n");
		}else{
		sbu.append("          <Property Name=\"Partner\">VOS"+seriesHelper.getTransformationStartNumber()+"|"+"VO"+"S"+seriesHelper.getTransformationStartNumber()+"P2</Property>\n");
		}
    	} 
    	}
    	// The remaining properties are constants. USERSQL is an INSERT template that names the
    	// target table, and the DDL properties hold fixed text.
    	sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
    	sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
    	sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
    	sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
        sbu.append("               <SubRecord>\n");
        sbu.append("                   <Property Name=\"Name\">TABLE</Property>\n");
        sbu.append("                   <Property Name=\"Value\">"+mmdbTable.getTableName()+"</Property>\n");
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
        sbu.append("                   <Property Name=\"Value\">INSERT INTO ("+mmdbTable.getTableName()+") VALUES (?)</Property>\n");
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

    
    /**
     * Writes a sequential file stage and then its pin. The non-server job type gets a CustomStage
     * with PxSequentialFile, and the server type gets a SeqFileStage. Naming follows the same
     * rules as the DRS stage, including MULTI_TABLES_DATASET for multi-source extract SQL sources.
     */
    private static void buildFileComponent(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, String type, int cnt, SeriesHelper seriesHelper) {		
    	if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
    		sbu.append("        <Record Identifier=\""+stgId +"\" Type=\"CustomStage\" Readonly=\"0\">\n");
    	}else{
    		sbu.append("        <Record Identifier=\""+stgId +"\" Type=\"SeqFileStage\" Readonly=\"0\">\n");
    	}
		
    	if(useExtractSQL && isMultiSource(mapping) && type.equalsIgnoreCase("SOURCE")){
   		 sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET</Property>\n");
   		}else{
   		 sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getParentEnvironment().getEnvironmentName()+"_"+mmdbTable.getTableName(),"_")+"</Property>\n");
   		}
		sbu.append("            <Property Name=\"NextID\">2</Property>\n");
		if(type.equalsIgnoreCase("SOURCE")){
		sbu.append("         <Property Name=\"OutputPins\">"+stgId+"P1</Property>\n");
		}
		else if(type.equalsIgnoreCase("TARGET")){
		sbu.append("         <Property Name=\"InputPins\">"+stgId+"P1</Property>\n");
		}    	
    	if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
    		sbu.append("            <Property Name=\"StageType\">PxSequentialFile</Property>\n");
    	}else{
    		sbu.append("            <Property Name=\"StageType\">CSeqFileStage</Property>\n");
    	}
		
		
    	// Only the non-server type gets this MetaBag. The server type gets fixed file-format
    	// properties in its place.
    	if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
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
    	}else{
    		sbu.append("            <Property Name=\"UnixFormat\">2</Property>\n");
    		sbu.append("            <Property Name=\"PipeStage\">0</Property>\n");
    		sbu.append("            <Property Name=\"UnicodeBOM\">1</Property>\n");
    		sbu.append("            <Property Name=\"UnicodeSwapped\">1</Property>\n");
    		sbu.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
    		sbu.append("            <Property Name=\"WithFilter\">0</Property>\n");
    	}
		sbu.append("        </Record>\n");
		
		if(type.equalsIgnoreCase("SOURCE")){
			buildFileComponentOutputPin(sbu, mapping, stgId+"P1", mmdbTable, cnt, stgId, seriesHelper);
		}else if(type.equalsIgnoreCase("TARGET")){
			// The target stage id is stored in seriesHelper before the input pin is built. The
			// server-type pin takes its record id and link name from it, and the multi-source
			// Partner lookup uses it as the key.
			seriesHelper.setTargetInputPin(stgId);
			// The pin number is fixed at 1, so the pin id is the stage id plus P1, which matches
			// the InputPins value written above.
			buildFileComponentInputPin(sbu, stgId, mmdbTable, 1,seriesHelper);
		}
  	
   }

    
/**
 * Writes the output pin of a source file stage. The non-server type gets a CustomOutput with file
 * properties; the server type gets a SeqOutput with delimiter and quote properties. In both cases
 * one column SubRecord follows per distinct column name.
 */
private static void buildFileComponentOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, int cnt,String parentStgId, SeriesHelper seriesHelper) {
   	
	if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
		sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"CustomOutput\" Readonly=\"0\">\n");
	}else{
		sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"SeqOutput\" Readonly=\"0\">\n");
	}
   	// The per-table link name S_<table>_Link goes through the same non-alphanumeric replacement
   	// that buildTransformerInputPin applies, so both ends of the link carry the same name.
   	if(useExtractSQL && isMultiSource(mapping)){
   			 sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
	   	}else{
	   		sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith("S_"+mmdbTable.getTableName()+"_Link","_")+"</Property>\n");
	   	}
   	if(srcEmpty && !trgEmpty){
   	   sbu.append("          <Property Name=\"Partner\">VOS1</Property>\n");
   	}
   	// Same pairing rule as the DRS output pin: source cnt links to transformer number cnt +
   	// transformation start - 1, and to its P1 input pin.
   	if(!srcEmpty && !trgEmpty){
   	if(checkLookup(mmdbTable)){
   	 sbu.append("          <Property Name=\"Partner\">"+LOOKUP_PARENT_LIST.get(parentStgId)+"</Property>\n");
   	}else{
   		 sbu.append("          <Property Name=\"Partner\">VOS"+(cnt+seriesHelper.getTransformationStartNumber()-1)+"|"+"VO"+"S"+(cnt+seriesHelper.getTransformationStartNumber()-1)+"P1</Property>\n");
   	}
   	}
   	// The file property value is an encoded string with the cleaned table name embedded in it. The
   	// text around the name is copied as a fixed template.
   	if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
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
   		sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)file \\(2)"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getTableName(),"_")+"\\(2)0</Property>\n");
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
   	}else{
   		// The server-type file name is the table name with non-alphanumeric characters replaced by
   		// underscores. Columns are comma-delimited and quoted with double quotes.
   		sbu.append("          <Property Name=\"FileName\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getTableName(),"_")+"</Property>\n");
   		sbu.append("          <Property Name=\"ColDelim\">,</Property>\n");
   		sbu.append("          <Property Name=\"QuoteChar\">&quot;</Property>\n");
   		sbu.append("          <Property Name=\"ColHeaders\">0</Property>\n");
   		sbu.append("          <Property Name=\"FixedWidth\">0</Property>\n");
   		sbu.append("          <Property Name=\"ColSpace\">0</Property>\n");
   		sbu.append("          <Property Name=\"EnforceMetaData\">0</Property>\n");
   		sbu.append("          <Property Name=\"Readtimeout\">0</Property>\n");
   	}
    sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
    
    //Iterate through all the columns of the table
    MMColumnMap colMap = mmdbTable.getColumnMap();
    MMDBColumn mmdbColumn = null;
    
    // Column names already written, used to skip duplicates
	ArrayList<String> listForDuplicates = new ArrayList();
	boolean duplicateFlag = false;	
	
    for(Iterator<MMDBColumn> itrCol = colMap.values().iterator(); itrCol.hasNext();) {
        mmdbColumn = (MMDBColumn)itrCol.next();
        if(mmdbColumn == null) continue;
        
        // Write each column only once
        duplicateFlag = checkForDuplicates(listForDuplicates, mmdbColumn.getColumnName());
	    if (duplicateFlag==true) {
        	listForDuplicates.add(mmdbColumn.getColumnName());
        
        //Get each column in this table & prepare its XML
        sbu.append("               <SubRecord>\n");
        sbu.append("                   <Property Name=\"Name\">" +mmdbColumn.getColumnName()+ "</Property>\n");
        // SqlType follows the same rule as in the DRS pin: the conversion map entry, or 12 when
        // there is none. A null data type writes no SqlType.
        if(mmdbColumn.getDataType()!=null){
            if(_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(), "")) != null){
            	sbu.append("                   <Property Name=\"SqlType\">"+_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(), ""))+"</Property>\n");
            }
            else{
            	sbu.append("                   <Property Name=\"SqlType\">" +12+ "</Property>\n");//'VarChar'=12
            }
        }
        sbu.append("                   <Property Name=\"Precision\">" +mmdbColumn.getLength()+ "</Property>\n");
        sbu.append("                   <Property Name=\"Scale\">" +mmdbColumn.getScale()+ "</Property>\n");
        if("Y".equalsIgnoreCase(mmdbColumn.getNullableFlag())){
            sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");// 1:for yes and 0: for no
        }
        else{
            sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");// 1:for yes and 0: for no
        }
        // The non-server type derives each column from the trimmed column name. The server type
        // writes a ColumnReference holding the untrimmed name.
        if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
        	sbu.append("                   <Property Name=\"Derivation\">" +mmdbColumn.getColumnName().trim()+ "</Property>\n");
        }
        else{
        	sbu.append("                   <Property Name=\"ColumnReference\">" +mmdbColumn.getColumnName()+ "</Property>\n");
        }
        if("Y".equalsIgnoreCase(mmdbColumn.getIdentityFlag())){
            sbu.append("                   <Property Name=\"KeyPosition\">" +1+ "</Property>\n");
        }
        else{
            sbu.append("                   <Property Name=\"KeyPosition\">" +0+ "</Property>\n");
        }
        sbu.append("                   <Property Name=\"PadChar\"/>\n");
        sbu.append("               </SubRecord>\n");
    }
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



  /**
   * Writes the input pin of a target file stage. cnt is the pin number and is passed as 1, so the
   * id is the stage id plus P1. The Partner is the final transformer output taken from trOutputMap
   * for multi-source mappings, and the computed transformer pin for single-source ones.
   */
  private static void buildFileComponentInputPin(StringBuilder sbu,String stgId,MMDBTable mmdbTable,int cnt,com.ads.mm.etl.xml.mapping.util.SeriesHelper seriesHelper){
           if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
           sbu.append("        <Record Identifier=\""+stgId+"P"+cnt+"\" Type=\"CustomInput\" Readonly=\"0\">\n");
           }
           else{
           // The server type builds the record id from the target stage stored in seriesHelper,
           // which buildFileComponent set to this same stgId just before the call.
           sbu.append("        <Record Identifier=\""+seriesHelper.getTargetInputPin()+"P"+cnt+"\" Type=\"SeqInput\" Readonly=\"0\">\n");
           }
           
           // The link name joins T_, the table name and the target stage id, for example
           // T_ORDERSVOS2_Link. This is the same pattern the single-source transformer output pin
           // uses for its own name.
           sbu.append("            <Property Name=\"Name\">T_"+mmdbTable.getTableName()+seriesHelper.getTargetInputPin()+"_Link</Property>\n");
		   if(trgEmpty && !srcEmpty){
           sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");
           }
		   if(!srcEmpty && !trgEmpty){
			  // trOutputMap is keyed by target pin id and holds the final transformer output pin
			  // that feeds that target. Example: with targets starting at 2, key VOS2P1 maps to
			  // the final transformer id plus P2.
			  if(multiSource){
			   sbu.append("          <Property Name=\"Partner\">" +finalTrStgId+"|"+seriesHelper.getTrOutputMap().get(seriesHelper.getTargetInputPin()+"P"+cnt)+"</Property>\n" );
			  }
			  else{
				// Same count as the DRS input pin: the number of transformers plus one. With one
				// transformer j is 2, so the Partner is the first transformer's P2 output.
				int j=seriesHelper.getTransformationCounter()-seriesHelper.getTransformationStartNumber();
				j++;
				
			   if(j>2){
				 sbu.append("          <Property Name=\"Partner\">"+stgId+"|"+stgId+"P2</Property>\n" );
			   }
			   else{
				 sbu.append("          <Property Name=\"Partner\">"+"VOS"+seriesHelper.getTransformationStartNumber()+"|"+"VO" + "S"+seriesHelper.getTransformationStartNumber()+"P2</Property>\n" );
			   } 
			  }
           }
           // The non-server pin writes file properties that overwrite the file and keep the first
           // line as column names. The server pin writes comma-delimited output with Append set to
           // 0.
           if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
           sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
           sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
           sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
           sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
           
           sbu.append("               <SubRecord>\n");
           sbu.append("                   <Property Name=\"Name\">schema</Property>\n");
           sbu.append("               </SubRecord>\n");
           
           sbu.append("               <SubRecord>\n");
           sbu.append("                   <Property Name=\"Name\">file</Property>\n");
		   sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)file\\(2)"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getTableName(),"_")+"\\(2)0</Property>\n");
             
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
           
           }
           else{
           sbu.append("          <Property Name=\"FileName\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getTableName(),"_")+"</Property>\n");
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
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
           sbu.append("                    <Property Name=\"Value\">1</Property>\n");
           sbu.append("                </SubRecord>\n");
           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">SchemaFormat</Property>\n");
           sbu.append("                    <Property Name=\"Value\">final_delim=end, delim=',', quote=double</Property>\n");
           sbu.append("                </SubRecord>\n");
           sbu.append("            </Collection>\n");
           
           if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
           sbu.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
           sbu.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
           }
           sbu.append("        </Record>\n");
   
   }

	


	 
/**
 * Writes an unattached source stage and its StdPin output P1, with the fixed link name DSLink1.
 * buildStagesDef calls it for the source placeholder that buildStagesInfo adds when only targets
 * exist.
 */
private static void buildSRCEmptyComponent(StringBuilder sbu,String stgId) {
       sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"UnattachedSrc\" Readonly=\"0\">\n");
       sbu.append("            <Property Name=\"NextID\">2</Property>\n");
       sbu.append("            <Property Name=\"OutputPins\">"+stgId+"P1</Property>\n");
       sbu.append("        </Record>\n");
       
       sbu.append("        <Record Identifier=\""+stgId+"P1\" Type=\"StdPin\" Readonly=\"0\">\n");
       sbu.append("            <Property Name=\"Name\">DSLink1</Property>\n");
       sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");
       sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
       sbu.append("        </Record>\n");
		
 }

    
    /**
     * Writes an unattached destination stage and its StdPin input P1, with the fixed link name
     * DSLink1. buildStagesDef calls it for the destination placeholder added when only sources
     * exist.
     */
    private static void buildDSTEmptyComponent(StringBuilder sbu,String stgId) {
           sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"UnattachedDst\" Readonly=\"0\">\n");
           sbu.append("            <Property Name=\"NextID\">2</Property>\n");
           sbu.append("            <Property Name=\"InputPins\">"+stgId+"P1</Property>\n");
           sbu.append("        </Record>\n");
           
           sbu.append("        <Record Identifier=\""+stgId+"P1\" Type=\"StdPin\" Readonly=\"0\">\n");
           sbu.append("            <Property Name=\"Name\">DSLink1</Property>\n");
           sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");
           sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
           sbu.append("        </Record>\n");
	}





/**
 * Writes one transformer stage per entry of TRANSFRMER_DSTG_LIST, in insertion order. Each has
 * input pin P1 and, for single-source mappings, one output pin per target table numbered from P2;
 * the pins are built right after the stage record. transCount is the transformer's 0-based
 * position, and its input pin uses it to name the source stage that feeds it.
 */
private static void buildTransformerStageDef(StringBuilder sbu, MMMapping mapping, SeriesHelper seriesHelper) {
	String stgId="";
	  int transCount=0;
         Set entry=TRANSFRMER_DSTG_LIST.entrySet();
         for(Iterator keyIt=entry.iterator();keyIt.hasNext();){
	 Map.Entry e=(Map.Entry)keyIt.next();
	stgId=(String)e.getKey();

	   // Every transformer is named Transformer_ followed by its stage id, and its NextID is 3.
	   sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"TransformerStage\" Readonly=\"0\">\n");
           sbu.append("            <Property Name=\"Name\">Transformer_"+stgId+"</Property>\n");
           sbu.append("            <Property Name=\"NextID\">3</Property>\n");
           sbu.append("            <Property Name=\"InputPins\">" +stgId+"P1</Property>\n");
			String troutpins="";
			int troutpin=2;
			LinkedHashMap troutList=new LinkedHashMap();
			// Output pin ids are the transformer id plus P2, P3, ... in target walk order.
			// buildStagesInfo numbered the targets in that same order, so output pin k feeds
			// target k.
			if(!multiSource){
          
		  // one output pin per target table, numbered from P2
		  if(!mapping.getTargetSystems().isEmpty()){

        MMDBSystem mmdbSystem=null;
        MMDBEnvironment mmdbEnvironment=null;
        MMDBTable mmdbTable=null;       

        Iterator itrSys=mapping.getTargetSystems().values().iterator();
        while(itrSys.hasNext()){

        mmdbSystem=(MMDBSystem)itrSys.next();

        if(mmdbSystem==null){  continue;}

        Iterator itrEnv=mmdbSystem.getEnvironmentMap().values().iterator();
        while(itrEnv.hasNext()){

        mmdbEnvironment=(MMDBEnvironment)itrEnv.next();
        
       // Environments are filtered exactly as in buildStagesInfo, which keeps the number of output
       // pins equal to the number of target stages.
       if(mmdbEnvironment!=null && mmdbEnvironment.getEnvironmentName().trim().length()!=0){

        Iterator itrTab=mmdbEnvironment.getTableMap().values().iterator();
        while(itrTab.hasNext()){

        mmdbTable=(MMDBTable)itrTab.next();

        if(mmdbTable==null){  continue; }
		  // Only the first pin is written without a leading separator. Example: transformer VOS2
		  // with two targets gets OutputPins VOS2P2|VOS2P3.
		  if(troutpin==2){
		  troutpins=troutpins+stgId+"P"+troutpin;
		  troutList.put(stgId+"P"+troutpin,mmdbTable);
		  }else{
		  troutpins=troutpins+"|"+stgId+"P"+troutpin;
		   troutList.put(stgId+"P"+troutpin,mmdbTable);
		  }
		  troutpin++;
		  }
       	}
         	}
		
		}

		}
		  sbu.append("            <Property Name=\"OutputPins\">" +troutpins+"</Property>\n");
		  }else{
		  // In the multi-source branch each transformer has a single output, P2, and its id is
		  // appended to the static joinInPins list.
		  if(joinInPins.equalsIgnoreCase("")){
		  joinInPins=joinInPins+stgId+"P2";
			
		  }else{
		  joinInPins=joinInPins+"|"+stgId+"P2";
		  
		  }
		  sbu.append("            <Property Name=\"OutputPins\">" +stgId+"P2"+"</Property>\n");
		  
		  }
		  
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
           sbu.append("                    <Property Name=\"Name\">TrxClassName</Property>\n");
           sbu.append("                    <Property Name=\"Name\">V0S5_repos_Transformer_5</Property>\n");
           sbu.append("                </SubRecord>\n");
           
           sbu.append("            </Collection>\n");
           sbu.append("            <Property Name=\"StageType\">CTransformerStage</Property>\n");
           sbu.append("        </Record>\n");
   		  // The input pin is built from the source table stored for this transformer and from its
   		  // position.
   		  buildTransformerInputPin(sbu,mapping,stgId+"P1",(MMDBTable)e.getValue(),transCount);
		  
		  // Each target output pin gets three things: the source table, for derivations; the
		  // target table, for the column list; and a 1-based outCount, which selects the target
		  // stage the pin partners with.
		  if(!multiSource){
	        Set trgOutentry=troutList.entrySet();
      String troutStgId="";
	  int outCount=1;
         for(Iterator trgOutIt=trgOutentry.iterator();trgOutIt.hasNext();){
	 Map.Entry trgOutE=(Map.Entry)trgOutIt.next();
	   troutStgId=(String)trgOutE.getKey();
        buildTransformerOutputPin(sbu,mapping,troutStgId,(MMDBTable)e.getValue(),(MMDBTable)trgOutE.getValue(),outCount,transCount, seriesHelper);
        outCount++;
		 }
		 }else{
	  // In the multi-source branch the single P2 output uses the source table both as source and
	  // as target table.
	  buildTransformerOutputPin(sbu,mapping,stgId+"P2",(MMDBTable)e.getValue(),(MMDBTable)e.getValue(),1,transCount, seriesHelper);
	  	 
		 }
		   // transCount tracks the map position, which is also the number of the source stage that
		   // feeds this transformer.
		   transCount++;
         }
		
 }

 private static void buildHashedFileStageDef(StringBuilder sbu, MMMapping mapping, SeriesHelper seriesHelper) {
	String stgId="";
	  int transCount=0;
          int inPutPinId=1;
         Set entry=TRANSFRMER_DSTG_LIST.entrySet();
         for(Iterator keyIt=entry.iterator();keyIt.hasNext();){
         Map.Entry e=(Map.Entry)keyIt.next();
	stgId=(String)e.getKey();

           sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"HashedFileStage\" Readonly=\"0\">\n");
           sbu.append("            <Property Name=\"Name\">Hashed_File_"+stgId+"</Property>\n");
           sbu.append("            <Property Name=\"NextID\">3</Property>\n");
           sbu.append("            <Property Name=\"InputPins\">" +stgId+"P1</Property>\n");

           String troutpins="";
           int troutpin=2;
           LinkedHashMap troutList=new LinkedHashMap();
           if(!multiSource){

          // one output pin per target table, numbered from P2
          if(!mapping.getTargetSystems().isEmpty()){

        MMDBSystem mmdbSystem=null;
        MMDBEnvironment mmdbEnvironment=null;
        MMDBTable mmdbTable=null;

        Iterator itrSys=mapping.getTargetSystems().values().iterator();
        while(itrSys.hasNext()){

        mmdbSystem=(MMDBSystem)itrSys.next();

        if(mmdbSystem==null){  continue;}

        Iterator itrEnv=mmdbSystem.getEnvironmentMap().values().iterator();
        while(itrEnv.hasNext()){

        mmdbEnvironment=(MMDBEnvironment)itrEnv.next();

       if(mmdbEnvironment!=null && mmdbEnvironment.getEnvironmentName().trim().length()!=0){

        Iterator itrTab=mmdbEnvironment.getTableMap().values().iterator();
        while(itrTab.hasNext()){

        mmdbTable=(MMDBTable)itrTab.next();

        if(mmdbTable==null){  continue; }
                  if(troutpin==2){
                  troutpins=troutpins+stgId+"P"+troutpin;
                  troutList.put(stgId+"P"+troutpin,mmdbTable);
                  }else{
                  troutpins=troutpins+"|"+stgId+"P"+troutpin;
                   troutList.put(stgId+"P"+troutpin,mmdbTable);
                  }
                  troutpin++;
                  }
                }

                }

                }
                }
                  sbu.append("            <Property Name=\"OutputPins\">" +troutpins+"</Property>\n");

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
           sbu.append("                    <Property Name=\"Name\">TrxClassName</Property>\n");
           sbu.append("                    <Property Name=\"Name\">V0S5_repos_Transformer_5</Property>\n");
           sbu.append("                </SubRecord>\n");

           sbu.append("            </Collection>\n");
           }else{
          sbu.append("            <Property Name=\"OutputPins\">" +stgId+"P2"+"</Property>\n");
          }


           sbu.append("            <Property Name=\"StageType\">CHashedFileStage</Property>\n");
           sbu.append("        </Record>\n");
                buildHashedFileInputPin(sbu,mapping,stgId+"P1",(MMDBTable)e.getValue(),transCount);

                  if(!multiSource){
                Set trgOutentry=troutList.entrySet();
      String troutStgId="";
          int outCount=1;
         for(Iterator trgOutIt=trgOutentry.iterator();trgOutIt.hasNext();){
         Map.Entry trgOutE=(Map.Entry)trgOutIt.next();
           troutStgId=(String)trgOutE.getKey();
        buildHashedFileOutputPin(sbu,mapping,troutStgId,(MMDBTable)e.getValue(),(MMDBTable)trgOutE.getValue(),outCount,transCount, seriesHelper);
        outCount++;
                 }
                 }else{
             if(inPutPinId==2){
             inPutPinId=3;
               }
          buildHashedFileOutputPin(sbu,mapping,stgId+"P2",(MMDBTable)e.getValue(),(MMDBTable)e.getValue(),inPutPinId,transCount, seriesHelper);
                    inPutPinId++;
	  }
                   transCount++;
         }
		
 }

 
  private static void buildHashedFileInputPin(StringBuilder sbu,MMMapping mapping,String stgId,MMDBTable mmdbTable,int transCount){
       sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"HashedInput\" Readonly=\"0\">\n");

       if(checkLookup(mmdbTable)){
		     if(useExtractSQL && isMultiSource(mapping))
		sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link_Lookup</Property>\n");
                 else
          sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith("S_"+mmdbTable.getTableName()+"_Link_Lookup","_")+"</Property>\n");
       }else{
        if(useExtractSQL && isMultiSource(mapping))
		sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
                 else
	      sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith("S_"+mmdbTable.getTableName()+"_Link","_")+"</Property>\n");
        }
         if(checkLookup(mmdbTable)){
           sbu.append("            <Property Name=\"Partner\">"+LOOKUP_PARENT_LIST.get("VOS"+transCount)+"</Property>\n");
        }else{
        sbu.append("            <Property Name=\"Partner\">"+"VOS"+transCount+"|"+"VOS"+transCount+"P1 "+"</Property>\n");
        }
        
        sbu.append("        </Record>\n");
  
  }

   /**
    * Writes the TrxInput pin P1 of a transformer. Its link name is built the same way as the
    * source file pin's name, so the two ends match. With a lookup, the name gets the _Link_Lookup
    * suffix and the Partner comes from LOOKUP_PARENT_LIST.
    */
   private static void buildTransformerInputPin(StringBuilder sbu,MMMapping mapping,String stgId,MMDBTable mmdbTable,int transCount){
       sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"TrxInput\" Readonly=\"0\">\n");
       
       if(checkLookup(mmdbTable)){
		     if(useExtractSQL && isMultiSource(mapping))
		sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link_Lookup</Property>\n");
                 else
          sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith("S_"+mmdbTable.getTableName()+"_Link_Lookup","_")+"</Property>\n");
       }else{
        if(useExtractSQL && isMultiSource(mapping))
		sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
                 else
	      sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith("S_"+mmdbTable.getTableName()+"_Link","_")+"</Property>\n");
        }
       
        // Without a lookup, the Partner is source stage VOS<transCount> and its P1 pin. The
        // transformer at position 0 therefore pairs with source VOS0, in line with the source
        // numbering that starts at 0.
        if(checkLookup(mmdbTable)){
           sbu.append("            <Property Name=\"Partner\">"+LOOKUP_PARENT_LIST.get("VOS"+transCount)+"</Property>\n");
        }else{
        sbu.append("            <Property Name=\"Partner\">"+"VOS"+transCount+"|"+"VOS"+transCount+"P1 "+"</Property>\n");
        }

           sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
           sbu.append("                    <Property Name=\"Value\">1</Property>\n");
           sbu.append("                </SubRecord>\n");
           sbu.append("            </Collection>\n");
           sbu.append("        </Record>\n");
  
  }


	/**
	 * Writes one TrxOutput pin of a transformer. It names the target it feeds, partners with that
	 * target's input pin, and lists one column SubRecord per distinct target column of that table.
	 * Each column's Derivation is built from the transformation's pseudo code and input columns,
	 * read through the source link.
	 */
	private static void buildTransformerOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable srcmmdbTable, MMDBTable trgmmdbTable, int linkCnt, int transCount, SeriesHelper seriesHelper) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"TrxOutput\" Readonly=\"0\">\n");
		if (multiSource) {
			sbu.append("            <Property Name=\"Name\">T_" + trgmmdbTable.getTableName() + "_Join_Link</Property>\n");
		} else {
			// The single-source link name is T_, the target table, VOS and the target stage
			// number, then _Link; the number is linkCnt + target start - 1. Example: target start
			// 1 and linkCnt 1 give T_ORDERSVOS1_Link, which is the name the target input pin uses.
			sbu.append("            <Property Name=\"Name\">T_" + trgmmdbTable.getTableName() + "VO" + "S" + (linkCnt + seriesHelper.getTargetStartNumber() - 1) + "_Link</Property>\n");
		}

		if (multiSource) {
			sbu.append("            <Property Name=\"Partner\">" + joinStgId + "</Property>\n");
		} else {
			// The Partner is the target stage together with its input pin P1.
			sbu.append("            <Property Name=\"Partner\">VOS" + (linkCnt + seriesHelper.getTargetStartNumber() - 1) + "|VO" + "S" + (linkCnt + seriesHelper.getTargetStartNumber() - 1) + "P1</Property>\n");
		}
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMMappingTransformationMap trnsMap = mapping.getTransformations();
		MMMappingTransformation mmdbTrans = null;
		MMDBColumn srcCol = null;
		MMDBColumn trgCol = null;
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag = false;
		Iterator<MMMappingTransformation> itrTrans = trnsMap.iterator();
		while (itrTrans.hasNext()) {
			mmdbTrans = itrTrans.next();
			if (mmdbTrans == null) {
				continue;
			}
			// Each transformation supplies its first valid input column as the source. The target
			// column is its first valid output column, or the source column itself for
			// multi-source mappings.
			srcCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getInputColumns());
			if (multiSource) {
				trgCol = srcCol;
			} else
				trgCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getOutputColumns());

			duplicateFlag = false;
			// A transformation is written only if its target column belongs to this pin's target
			// table (names compared case-insensitively), and only the first time that column name
			// appears. Example: two transformations that both write ORDERS.ID produce one
			// SubRecord.
			if (trgCol != null && trgCol.getParentTable().getTableName().equalsIgnoreCase(trgmmdbTable.getTableName())) {
				duplicateFlag = checkForDuplicates(listForDuplicates, trgCol.getColumnName());
			}
			if (duplicateFlag) {
				if (trgCol != null) {
					listForDuplicates.add(trgCol.getColumnName());
				}
				if (trgCol != null && trgCol.getParentTable().getTableName().equalsIgnoreCase(trgmmdbTable.getTableName())) {
					// A null data type is replaced with the empty string on the column object
					// itself, before the SqlType lookup.
					trgCol.setDataType(trgCol.getDataType() == null ? "" : trgCol.getDataType());
					if (!(trgCol.getColumnName()).equals("")) {
						sbu.append("               <SubRecord>\n");
						sbu.append("                   <Property Name=\"Name\">" + trgCol.getColumnName() + "</Property>\n");
						if (_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(trgCol.getDataType().toLowerCase(), "")) != null) {
							sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(trgCol.getDataType().toLowerCase(), "")) + "</Property>\n");
						} else
							sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
						sbu.append("                   <Property Name=\"Precision\">" + trgCol.getLength() + "</Property>\n");
						sbu.append("                   <Property Name=\"Scale\">" + trgCol.getScale() + "</Property>\n");
						if (trgCol.getNullableFlag().equalsIgnoreCase("Y"))
							sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
						else
							sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
						// With pseudo code, Derivation and ParsedDerivation wrap all input columns
						// as pseudo(S_<srcTable>_Link.col, ...), and SourceColumn lists them
						// separated by ;. Example: UPPER over A and B of table T gives
						// UPPER(S_T_Link.A,S_T_Link.B) and S_T_Link.A;S_T_Link.B. Derivation trims
						// the pseudo code, while ParsedDerivation writes it as stored.
						if (mmdbTrans.getPsuedoCode().length() > 0) {
							sbu.append("                   <Property Name=\"Derivation\">" + mmdbTrans.getPsuedoCode().trim() + "(");
							for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++) {
								srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
								// For multi-source extract SQL, columns are referenced through
								// MULTI_TABLES_DATASET_Link instead of the per-table link.
								if (useExtractSQL && isMultiSource(mapping)) {
									sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
								} else {
									sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
								}
								if (i != mmdbTrans.getInputColumns().size() - 1) {
									sbu.append(",");
								}
							}
							sbu.append(")</Property>\n");
							sbu.append("                   <Property Name=\"ParsedDerivation\">" + mmdbTrans.getPsuedoCode() + "(");
							for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++) {
								srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
								if (useExtractSQL && isMultiSource(mapping)) {
									sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
								} else {
									sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
								}
								if (k != mmdbTrans.getInputColumns().size() - 1) {
									sbu.append(",");
								}
							}
							sbu.append(")</Property>\n");
							sbu.append("                   <Property Name=\"SourceColumn\">");
							for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++) {
								srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
								if (useExtractSQL && isMultiSource(mapping)) {
									sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
								} else {
									sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
								}
								if (p != mmdbTrans.getInputColumns().size() - 1) {
									sbu.append(";");
								}
							}
							sbu.append("</Property>\n");
						} else if (useExtractSQL && isMultiSource(mapping)) {
							sbu.append("                   <Property Name=\"Derivation\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName().trim() + "</Property>\n");
							sbu.append("                   <Property Name=\"ParsedDerivation\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName() + "</Property>\n");
							sbu.append("                   <Property Name=\"SourceColumn\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName() + "</Property>\n");
						} else {
							// Without pseudo code, the target column derives directly from the
							// source column. No derivation is written when the transformation had
							// no valid input column.
							if (srcCol != null) {
								sbu.append("                   <Property Name=\"DisplaySize\">0</Property>\n");
								sbu.append("                   <Property Name=\"Derivation\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName() + "</Property>\n");
								sbu.append("                   <Property Name=\"Group\">0</Property>\n");
								sbu.append("                   <Property Name=\"ParsedDerivation\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName() + "</Property>\n");
								sbu.append("                   <Property Name=\"SourceColumn\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName() + "</Property>\n");
							}
						}
						if ("Y".equalsIgnoreCase(trgCol.getIdentityFlag())) {
							sbu.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
						} else {
							sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
						}
						sbu.append("                   <Property Name=\"SortKey\">0</Property>\n");
						sbu.append("                   <Property Name=\"SortType\">0</Property>\n");
						sbu.append("                   <Property Name=\"AllowCRLF\">0</Property>\n");
						sbu.append("                   <Property Name=\"LevelNo\">0</Property>\n");
						sbu.append("                   <Property Name=\"Occurs\">0</Property>\n");
						sbu.append("                   <Property Name=\"PadNulls\">0</Property>\n");
						sbu.append("                   <Property Name=\"SignOption\">0</Property>\n");
						sbu.append("                   <Property Name=\"SortingOrder\">0</Property>\n");
						sbu.append("                   <Property Name=\"ArrayHandling\">0</Property>\n");
						sbu.append("                   <Property Name=\"SyncIndicator\">0</Property>\n");
						sbu.append("                   <Property Name=\"ExtendedPrecision\">0</Property>\n");
						sbu.append("                   <Property Name=\"TaggedSubrec\">0</Property>\n");
						sbu.append("                   <Property Name=\"OccursVarying\">0</Property>\n");
						sbu.append("                   <Property Name=\"PKeyIsCaseless\">0</Property>\n");
						sbu.append("                   <Property Name=\"SCDPurpose\">0</Property>\n");
						sbu.append("                   <Property Name=\"PadChar\"/>\n");
						sbu.append("               </SubRecord>\n");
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
		sbu.append("            <Property Name=\"LeftTextPos\">400</Property>\n");
		sbu.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		sbu.append("        </Record>\n");
	}


	private static void buildHashedFileOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable srcmmdbTable, MMDBTable trgmmdbTable, int linkCnt, int transCount, SeriesHelper seriesHelper) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"HashedOutput\" Readonly=\"0\">\n");
		if (multiSource) {
			sbu.append("            <Property Name=\"Name\">T_" + trgmmdbTable.getTableName() + "_Join_Link</Property>\n");
		} else {
			sbu.append("            <Property Name=\"Name\">T_" + trgmmdbTable.getTableName() + "_Link</Property>\n");
		}
		if (multiSource) {
			sbu.append("            <Property Name=\"Partner\">" + finalTrStgId + "|" + finalTrStgId + "P" + linkCnt + "</Property>\n");
		} else {
			sbu.append("            <Property Name=\"Partner\">VOS" + (linkCnt + seriesHelper.getTargetStartNumber() - 1) + "|VO" + "S" + (linkCnt + seriesHelper.getTargetStartNumber() - 1) + "P1</Property>\n");
		}
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMMappingTransformationMap trnsMap = mapping.getTransformations();
		MMMappingTransformation mmdbTrans = null;
		MMDBColumn srcCol = null;
		MMDBColumn trgCol = null;
		int ref = 1;
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag = false;
		Iterator<MMMappingTransformation> itrTrans = trnsMap.iterator();
		while (itrTrans.hasNext()) {
			mmdbTrans = itrTrans.next();
			if (mmdbTrans == null) {
				continue;
			}
			srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(0);
			if (multiSource) {
				trgCol = srcCol;
			} else
				trgCol = (MMDBColumn) mmdbTrans.getOutputColumns().get(0);

			// As in the transformer pin, only a column of the target table is checked and recorded,
			// so a same-named column of another table cannot block it.
			duplicateFlag = trgCol.getParentTable().getTableName().equalsIgnoreCase(trgmmdbTable.getTableName())
					&& checkForDuplicates(listForDuplicates, trgCol.getColumnName());
			if (duplicateFlag) {
				listForDuplicates.add(trgCol.getColumnName());

				if (trgCol.getParentTable().getTableName().equalsIgnoreCase(trgmmdbTable.getTableName())) {
					sbu.append("               <SubRecord>\n");
					sbu.append("                   <Property Name=\"Name\">" + trgCol.getColumnName() + Integer.toString(ref) + "</Property>\n");
					ref++;
					if (_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(trgCol.getDataType().toLowerCase(), "")) != null) {
						sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(trgCol.getDataType().toLowerCase(), "")) + "</Property>\n");
					} else
						sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
					sbu.append("                   <Property Name=\"Precision\">" + trgCol.getLength() + "</Property>\n");
					sbu.append("                   <Property Name=\"Scale\">" + trgCol.getScale() + "</Property>\n");
					if (trgCol.getNullableFlag().equalsIgnoreCase("Y"))
						sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
					else
						sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");

					if (mmdbTrans.getPsuedoCode().length() > 0) {
						sbu.append("                   <Property Name=\"Derivation\">" + mmdbTrans.getPsuedoCode().trim() + "(");
						for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++) {
							srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
							if (useExtractSQL && isMultiSource(mapping)) {
								sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
							} else {
								sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
							}
							if (i != mmdbTrans.getInputColumns().size() - 1) {
								sbu.append(",");
							}
						}
						sbu.append(")</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">" + mmdbTrans.getPsuedoCode() + "(");
						for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++) {
							srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
							if (useExtractSQL && isMultiSource(mapping)) {
								sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
							} else
								sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
							if (k != mmdbTrans.getInputColumns().size() - 1) {
								sbu.append(",");
							}
						}
						sbu.append(")</Property>\n");
						sbu.append("                   <Property Name=\"SourceColumn\">");
						for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++) {
							srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
							if (useExtractSQL && isMultiSource(mapping))
								sbu.append("MULTI_TABLES_DATASET_Link." + srcCol.getColumnName());
							else {
								sbu.append("S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName());
							}
							if (p != mmdbTrans.getInputColumns().size() - 1) {
								sbu.append(";");
							}
						}
						sbu.append("</Property>\n");
					} else if (useExtractSQL && isMultiSource(mapping)) {
						sbu.append("                   <Property Name=\"Derivation\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName().trim() + "</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName() + "</Property>\n");
						sbu.append("                   <Property Name=\"SourceColumn\">MULTI_TABLES_DATASET_Link." + srcCol.getColumnName() + "</Property>\n");
					} else {
						sbu.append("                   <Property Name=\"DisplaySize\">0</Property>\n");
						sbu.append("                   <Property Name=\"Derivation\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName().trim() + "</Property>\n");
						sbu.append("                   <Property Name=\"Group\">0</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName() + "</Property>\n");
						sbu.append("                   <Property Name=\"SourceColumn\">S_" + srcmmdbTable.getTableName() + "_Link." + srcCol.getColumnName() + "</Property>\n");
					}

					if ("Y".equalsIgnoreCase(trgCol.getIdentityFlag())) {
						sbu.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
					} else {
						sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
					}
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
					sbu.append("                   <Property Name=\"ArrayHandling\">0</Property>\n");
					sbu.append("                   <Property Name=\"SyncIndicator\">0</Property>\n");
					sbu.append("                   <Property Name=\"ExtendedPrecision\">0</Property>\n");
					sbu.append("                   <Property Name=\"TaggedSubrec\">0</Property>\n");
					sbu.append("                   <Property Name=\"OccursVarying\">0</Property>\n");
					sbu.append("                   <Property Name=\"PKeyIsCaseless\">0</Property>\n");
					sbu.append("                   <Property Name=\"SCDPurpose\">0</Property>\n");
					sbu.append("                   <Property Name=\"PadChar\"/>\n");
					sbu.append("               </SubRecord>\n");
				}
			}
		}

		sbu.append("            </Collection>\n");
		sbu.append("        </Record>\n");
	}



	private static void buildJoinStageDef(StringBuilder sbu, MMMapping mapping) {

		sbu.append("        <Record Identifier=\"" + joinStgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">Join_" + joinStgId + "</Property>\n");
		sbu.append("            <Property Name=\"NextID\">8</Property>\n");
		String inPins = "";
		int cntn = 1;
		Set<java.util.Map.Entry> keyEntry = TRANSFRMER_DSTG_LIST.entrySet();
		String stgId = "";
		StringBuilder sb = new StringBuilder();
		Iterator keyIt = keyEntry.iterator();
		while (keyIt.hasNext()) {
			java.util.Map.Entry keyE = (java.util.Map.Entry) keyIt.next();
			stgId = (String) keyE.getKey();
			if (cntn == 1)
				sb.append(joinStgId).append("P").append(cntn);
			else
				sb.append("|").append(joinStgId).append("P").append(cntn);
			cntn++;
		}
		inPins = sb.toString();
		sbu.append("            <Property Name=\"InputPins\">" + inPins + "</Property>\n");
		jnOutPin = joinStgId + "P" + (cntn);
		sbu.append("            <Property Name=\"OutputPins\">" + jnOutPin + "</Property>\n");
		sbu.append("            <Property Name=\"StageType\">PxJoin</Property>\n");
		sbu.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Name\">operator</Property>\n");
		sbu.append("                    <Property Name=\"Value\">leftouterjoin</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Name\">key</Property>\n");
		sbu.append("                    <Property Name=\"Value\">DEFINE_COMMON_KEY</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("            <Property Name=\"NextRecordID\">0</Property>\n");
		sbu.append("        </Record>\n");

		Set<java.util.Map.Entry> entry = TRANSFRMER_DSTG_LIST.entrySet();
		String instgId = "";
		cntn = 1;
		Iterator keyIn = entry.iterator();
		String jnStgInPin = "";
		while (keyIn.hasNext()) {
			java.util.Map.Entry keyL = (java.util.Map.Entry) keyIn.next();
			instgId = (String) keyL.getKey();
			jnStgInPin = joinStgId + "P" + cntn;
			buildJoinInputPins(sbu, mapping, jnStgInPin, instgId, (MMDBTable) keyL.getValue());
			cntn++;
		}

		buildJoinOutputPins(sbu, mapping, jnOutPin);

	}


	private static void buildJoinInputPins(StringBuilder sbu, MMMapping mapping, String stgId, String partner, MMDBTable srcTable) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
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


	private static void buildJoinOutputPins(StringBuilder sbu, MMMapping mapping, String stgId) {

		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">ALL_Join_Link</Property>\n");
		sbu.append("            <Property Name=\"Partner\">" + finalTrStgId + "</Property>\n");
		sbu.append("            <Collection Type=\"OutputColumn\" Name=\"Columns\">\n");
		MMMappingTransformationMap trnsMap = mapping.getTransformations();
		MMMappingTransformation mmdbTrans = null;
		MMDBColumn srcCol = null;
		MMDBColumn trgCol = null;
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag = false;
		for (Iterator itrTrans = trnsMap.iterator(); itrTrans.hasNext();) {
			mmdbTrans = (MMMappingTransformation) itrTrans.next();
			if (mmdbTrans == null) {
				continue;
			}
			srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(0);

			duplicateFlag = checkForDuplicates(listForDuplicates, srcCol.getColumnName());
			if (duplicateFlag) {
				listForDuplicates.add(srcCol.getColumnName());
				sbu.append("               <SubRecord>\n");
				sbu.append("                   <Property Name=\"Name\">" + srcCol.getColumnName() + "</Property>\n");
				if (_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(srcCol.getDataType().toLowerCase(), "")) != null)
					sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(srcCol.getDataType().toLowerCase(), ""))
							+ "</Property>\n");
				else
					sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
				sbu.append("                   <Property Name=\"Precision\">" + srcCol.getLength() + "</Property>\n");
				sbu.append("                   <Property Name=\"Scale\">" + srcCol.getScale() + "</Property>\n");
				if (srcCol.getNullableFlag().equalsIgnoreCase("Y"))
					sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
				else
					sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
				if (mmdbTrans.getPsuedoCode().length() > 0) {
					sbu.append("                   <Property Name=\"Derivation\">" + mmdbTrans.getPsuedoCode().trim() + "(");
					for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++) {
						trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
						sbu.append("T_" + trgCol.getParentTable().getTableName() + "_Join_Link." + trgCol.getColumnName());
						if (i != (mmdbTrans.getInputColumns().size() - 1)) {
							sbu.append(",");
						}
					}
					sbu.append(")</Property>\n");
					sbu.append("                   <Property Name=\"ParsedDerivation\">" + mmdbTrans.getPsuedoCode().trim() + "(");
					for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++) {
						trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
						sbu.append("T_" + trgCol.getParentTable().getTableName() + "_Join_Link." + trgCol.getColumnName());
						if (k != (mmdbTrans.getInputColumns().size() - 1)) {
							sbu.append(",");
						}
					}
					sbu.append(")</Property>\n");
					sbu.append("                   <Property Name=\"SourceColumn\">");
					for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++) {
						trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
						sbu.append("T_" + trgCol.getParentTable().getTableName() + "_Join_Link." + trgCol.getColumnName());
						if (p != (mmdbTrans.getInputColumns().size() - 1)) {
							sbu.append(";");
						}

					}
					sbu.append("</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"Derivation\">T_" + srcCol.getParentTable().getTableName().trim() + "_Join_Link." + srcCol.getColumnName().trim() + "</Property>\n");
					sbu.append("                   <Property Name=\"ParsedDerivation\">T_" + srcCol.getParentTable().getTableName() + "_Join_Link." + srcCol.getColumnName() + "</Property>\n");
					sbu.append("                   <Property Name=\"SourceColumn\">T_" + srcCol.getParentTable().getTableName() + "_Join_Link." + srcCol.getColumnName() + "</Property>\n");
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
		sbu.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
		sbu.append("            <Property Name=\"TopTextPos\">200</Property>\n");
		sbu.append("        </Record>\n");

	}


	/**
	 * Writes the single final transformer of a multi-source mapping under finalTrStgId, with one
	 * input per source-side transformer and one output per target table. It then builds those pins
	 * and stores in seriesHelper the map from each target input pin id to the output pin that
	 * feeds it.
	 */
	private static void buildFinalTransStageDef(StringBuilder sbu, MMMapping mapping, SeriesHelper seriesHelper) {

		sbu.append("        <Record Identifier=\"" + finalTrStgId + "\" Type=\"TransformerStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">Transformer_" + finalTrStgId + "</Property>\n");
		sbu.append("            <Property Name=\"NextID\">9</Property>\n");
		// Input pins are P1 for the first transformer and P3, P4, ... for later ones; P2 is left
		// for the first output pin below. Example: three transformers give P1|P3|P4 and leave k at
		// 4.
		if (multiSource) {
			Iterator keyIt = TRANSFRMER_DSTG_LIST.keySet().iterator();
			int j = 2;
			int k = 1;
			String localStageId = "";
			String finalTranStage = "";
			while (keyIt.hasNext()) {
				localStageId = (String) keyIt.next();
				if (j == 2) {
					k = 1;
				} else {
					k = j;
				}
				if (finalTranStage.equalsIgnoreCase(""))
					finalTranStage = finalTrStgId + "P" + k;
				else
					finalTranStage = finalTranStage + "|" + finalTrStgId + "P" + k;
				j++;
			}
			// For the non-server job type the input pin list is replaced by a single pin, P1.
			if (DSTG_JOBTYPE_ID.equals("3")) {
				finalTranStage = finalTrStgId + "P1";
			}
			// The last k is stored as the source count and is used below to space out the output
			// pin numbers.
			seriesHelper.setSourceCount(k);
			sbu.append("            <Property Name=\"InputPins\">" + finalTranStage + "</Property>\n");
		} else {
			sbu.append("            <Property Name=\"InputPins\">" + finalTrStgId + "P1</Property>\n");
		}
		MMDBTable mmdbTable = null;
		MMDBSystem mmdbSystem = null;
		MMDBEnvironment mmdbEnvironment = null;
		LinkedHashMap troutList = new LinkedHashMap();
		int troutpin = 2;
		String troutpins = "";
		if (!mapping.getTargetSystems().isEmpty()) {
			for (Iterator itrSys = mapping.getTargetSystems().values().iterator(); itrSys.hasNext();) {
				mmdbSystem = (MMDBSystem) itrSys.next();
				if (mmdbSystem == null) {
					continue;
				}
				for (Iterator itrEnv = mmdbSystem.getEnvironmentMap().values().iterator(); itrEnv.hasNext();) {
					mmdbEnvironment = (MMDBEnvironment) itrEnv.next();
					if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0)
						continue;
					for (Iterator itrTab = mmdbEnvironment.getTableMap().values().iterator(); itrTab.hasNext();) {
						mmdbTable = (MMDBTable) itrTab.next();
						if (mmdbTable == null) {
							continue;
						}
						// The first output pin is P2. Each later pin number is the next counter
						// value plus the stored source count. Example: k of 4 and three targets
						// give P2, P7 and P12.
						if (troutpin == 2) {
							troutpins = troutpins + finalTrStgId + "P" + troutpin;
							troutList.put(finalTrStgId + "P" + troutpin, (MMDBTable) mmdbTable);
						} else {
							troutpin += seriesHelper.getSourceCount();
							troutpins = troutpins + "|" + finalTrStgId + "P" + troutpin;
							troutList.put(finalTrStgId + "P" + troutpin, (MMDBTable) mmdbTable);
						}
						troutpin++;

					}
				}
			}
		}
		sbu.append("            <Property Name=\"OutputPins\">" + troutpins + "</Property>\n");
		sbu.append("            <Property Name=\"StageType\">CTransformerStage</Property>\n");
		sbu.append("        </Record>\n");

		Set<java.util.Map.Entry> entry;
		// Each input pin is built only after this transformer's table name and id are stored in
		// seriesHelper, because buildFinalTransInputPin reads both back for its name and Partner.
		if (multiSource) {
			entry = TRANSFRMER_DSTG_LIST.entrySet();
			int j = 2;
			int k = 1;
			String localStageId = "";
			String finalTranStage = "";
			int keyValue = 1;
			HashMap<String, String> map = new HashMap<String, String>();
			for (Iterator keyIt = entry.iterator(); keyIt.hasNext();) {
				java.util.Map.Entry keyL = (java.util.Map.Entry) keyIt.next();
				localStageId = (String) keyL.getKey();
				MMDBTable localMMdbTable = (MMDBTable) keyL.getValue();
				seriesHelper.setSourceTableName(localMMdbTable.getTableName());
				seriesHelper.setTransformerOutPutPin(localStageId);

				if (j == 2) {
					k = 1;
				} else {
					k = j;
				}
				buildFinalTransInputPin(sbu, mapping, finalTrStgId + "P" + k, seriesHelper);
				// trInputMap maps each transformer id to the final transformer pin it feeds. It is
				// stored after every addition, so once the loop ends it holds every entry.
				map.put(localStageId, finalTrStgId + "P" + k);
				seriesHelper.setTrInputMap(map);
				j++;
			}
		} else {
			buildFinalTransInputPin(sbu, mapping, finalTrStgId + "P1", seriesHelper);
		}
		Set<java.util.Map.Entry> trgOutEntry = troutList.entrySet();
		int outCount = 1;
		String troutStgId = "";
		HashMap<String, String> map = new HashMap<String, String>();
		for (Iterator trgOutIt = trgOutEntry.iterator(); trgOutIt.hasNext();) {
			java.util.Map.Entry trgOutL = (java.util.Map.Entry) trgOutIt.next();
			troutStgId = (String) trgOutL.getKey();
			buildFinalTransOutputPin(sbu, mapping, troutStgId, (MMDBTable) trgOutL.getValue(), outCount, seriesHelper);
			// The key is the target stage's input pin id, VOS<n>P1 with n = outCount + target
			// start - 1. This is the same id that the target file input pin looks up.
			map.put("VOS" + ((outCount) + seriesHelper.getTargetStartNumber() - 1) + "P1", troutStgId);
			outCount++;
		}

		seriesHelper.setTrOutputMap(map);

	}


	/**
	 * Writes one TrxInput pin of the final transformer. For the non-server job type on a
	 * multi-source mapping, the name is MULTI_TABLES_DATASET_Link and the Partner is fixed to VOS0
	 * and its P1 pin. Otherwise both come from the source table name and transformer id that the
	 * caller stored in seriesHelper just before the call.
	 */
	private static void buildFinalTransInputPin(StringBuilder sbu, MMMapping mapping, String stgId, SeriesHelper seriesHelper) {
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"TrxInput\" Readonly=\"0\">\n");
		if (DSTG_JOBTYPE_ID.equals("3") && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">T_" + seriesHelper.getSourceTableName() + "_Join_Link</Property>\n");
		if (DSTG_JOBTYPE_ID.equals("3") && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Partner\">VOS0|VOS0P1</Property>\n");
		else
			sbu.append("            <Property Name=\"Partner\">" + seriesHelper.getTransformerOutPutPin() + "|" + seriesHelper.getTransformerOutPutPin() + "P2</Property>\n");
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
		sbu.append("                <SubRecord>\n");
		sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
		sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
		sbu.append("                    <Property Name=\"Value\">1</Property>\n");
		sbu.append("                </SubRecord>\n");
		sbu.append("            </Collection>\n");
		sbu.append("        </Record>\n");

	}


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
		// The link name and Partner follow the same numbering as the single-source transformer
		// pins: n = linkCnt + target start - 1, so output pin number linkCnt feeds stage VOS<n>
		// through its P1 pin.
		sbu.append("        <Record Identifier=\"" + stgId
				+ "\" Type=\"TrxOutput\" Readonly=\"0\">" + "\n");

		sbu.append("            <Property Name=\"Name\">"
				+ "T_" + trgmmdbTable.getTableName().trim() + "VO" + "S"
				+ (linkCnt+seriesHelper.getTargetStartNumber()-1) + "_Link"
				+ "</Property>" + "\n");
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
			// Takes the first input column and the first output column of each transformation by
			// index.
			srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(0);
			trgCol = (MMDBColumn) mmdbTrans.getOutputColumns().get(0);

			// A column of the target table is emitted and recorded only when checkForDuplicates
			// returns true. Each target column name therefore produces at most one SubRecord, no
			// matter how many transformations write it.
			duplicateFlag = trgCol.getParentTable().getTableName().equalsIgnoreCase(trgmmdbTable.getTableName())
					&& checkForDuplicates(listForDuplicates, trgCol.getColumnName());
			if (duplicateFlag == true) {
				listForDuplicates.add(trgCol.getColumnName());
				// Only transformations whose output belongs to the given target table are written.
				// The table names are compared case-insensitively.
				if (trgCol.getParentTable().getTableName().equalsIgnoreCase(
						trgmmdbTable.getTableName())) {

					sbu.append("               <SubRecord>" + "\n");
					sbu
							.append("                   <Property Name=\"Name\">"
									+ trgCol.getColumnName() + "</Property>"
									+ "\n");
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

					if (trgCol.getNullableFlag().equalsIgnoreCase("Y"))
						sbu.append("                   <Property Name=\"Nullable\">1</Property>"
								+ "\n");
					else
						sbu.append("                   <Property Name=\"Nullable\">0</Property>"
								+ "\n");
					// Derivations here read through the join output link ALL_Join_Link rather than
					// through a per-table source link.
					if (mmdbTrans.getPsuedoCode().length() > 0) {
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
						for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++) {
							srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
							sbu.append("ALL_Join_Link." + srcCol.getColumnName());
							if (p != mmdbTrans.getInputColumns().size() - 1)
								sbu.append(";");
						}
						sbu.append("</Property>" + "\n");
					} else {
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
		// Writes a PxOdbc stage, named from the environment and table like the DRS stage, then its
		// single P1 pin. buildStagesDef reaches this builder only for the non-server job type.
		sbu.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\""+stgId+"\" Type=\"CustomStage\" Readonly=\"0\">"+"\n");
		sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getParentEnvironment().getEnvironmentName()+"_"+mmdbTable.getTableName(),"_")+"</Property>"+"\n");
		sbu.append("            <Property Name=\"NextID\">2</Property>"+"\n");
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
	    // Sources get an output pin and targets get an input pin; any other type string gets no
	    // pin record.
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
		// The data source is written as the literal SOURCE_DSN_NAME, and the Partner is the fixed
		// id VOS1.
		sbu.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\""+stgId+"\" Type=\"CustomOutput\" Readonly=\"0\">"+"\n");
		sbu.append("            <Property Name=\"Name\">S_"+mmdbTable.getTableName()+"_Link</Property>"+"\n");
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
		// tablename is an encoded property string with the raw table name embedded in it; the text
		// around the name is copied as a fixed template.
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
			duplicateFlag = checkForDuplicates(listForDuplicates,mmdbColumn.getColumnName());
			if(duplicateFlag == true)
			{
				listForDuplicates.add(mmdbColumn.getColumnName());
				// A null data type is replaced on the column itself with the empty string, so the
				// lookup below can lower-case it; the stored column changes as a side effect.
				mmdbColumn.setDataType((mmdbColumn.getDataType()==null)?"":mmdbColumn.getDataType());
				sbu.append("               <SubRecord>"+"\n");
				sbu.append("                   <Property Name=\"Name\">"+mmdbColumn.getColumnName()+"</Property>"+"\n");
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
		// The target write uses append mode and the literal data source TARGET_DSN_NAME.
		sbu.append("        <Record TimeModified=\"10.55.16\" DateModified=\"2012-02-24\" Identifier=\""+stgId+"\" Type=\"CustomInput\" Readonly=\"0\">"+"\n");
	    sbu.append("            <Property Name=\"Name\">T_"+mmdbTable.getTableName()+"Link</Property>"+"\n");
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
		// Calls buildLookupStageDef for each lookup stage id that buildStagesInfo registered. When
		// none were registered, nothing is written.
		if(LOOKUP_DSTG_LIST.size()>0)
		{
			String stgId="";
			Set<Map.Entry> entry  = LOOKUP_DSTG_LIST.entrySet();
			for(Map.Entry keyIt : entry)
			{
				stgId = (String)keyIt.getKey();
				buildLookupStageDef(sbu,mapping,stgId);
			}
		}
	}

	/**
	 * Writes a PxLookup stage with inputs P1 (the source) and P2 (the lookup table) and output P3,
	 * then builds the three pins. The source stage id and its number come from the one-entry map
	 * stored under this lookup id. The source table is read from SRC_DSTG_LIST.
	 */
	private static void buildLookupStageDef(StringBuilder sbu, MMMapping mapping, String stgId) {
		HashMap srcTabMap = (HashMap) LOOKUP_DSTG_LIST.get(stgId);
		String srcStgId = (String) srcTabMap.keySet().iterator().next();
		MMDBTable mmdbTable = (MMDBTable) SRC_DSTG_LIST.get(srcStgId);
		int srcCount = (Integer) srcTabMap.get(srcStgId);
		//Lookup Stage Definition
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		// For multi-source extract SQL the stage is named MULTI_TABLES_DATASET_Lookup; otherwise
		// it is the environment and table name with the _Lookup suffix.
		if(useExtractSQL && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Lookup</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getParentEnvironment().getEnvironmentName()+"_"+mmdbTable.getTableName()+"_Lookup","_")+"</Property>\n");
		sbu.append("            <Property Name=\"NextID\">4</Property>\n");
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
		String lkStgId = (String) lookupTabs.keySet().iterator().next();
		// The output pin partners with stage number srcCount + 1, the id that comes right after
		// the source.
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
		// The Partner written below is the source stage id, so this link is the source's output.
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
		// The Partner is the lookup table stage id taken from LOOKUP_TABLES_LIST.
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
		// The column list copies the source table's columns, skipping repeated names, with SqlType
		// from the conversion map or 12.
		if(useExtractSQL && isMultiSource(mapping))
			sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link_lookup</Property>\n");
		else
			sbu.append("            <Property Name=\"Name\">S_"+mmdbTable.getTableName()+"_Link_lookup</Property>\n");
		sbu.append("            <Property Name=\"Partner\">VOS"+cnt+" </Property>\n");
		
		sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
		MMColumnMap colMap = mmdbTable.getColumnMap();
		MMDBColumn mmdbColumn = null;
		ArrayList<String> listForDuplicates = new ArrayList<String>();
		boolean duplicateFlag=false;
		Iterator<MMDBColumn> itrCol = colMap.values().iterator();
		while(itrCol.hasNext()) {
			mmdbColumn = itrCol.next();
			if(mmdbColumn == null)
				continue; // skip empty column entries
			
			duplicateFlag = checkForDuplicates(listForDuplicates, mmdbColumn.getColumnName());
			if(duplicateFlag) {
				listForDuplicates.add(mmdbColumn.getColumnName());
					sbu.append("               <SubRecord>\n");
					sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() +"</Property>\n");
					if(_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),""))!=null)
						sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(),"")) +"</Property>\n");
					else
						sbu.append("                   <Property Name=\"SqlType\">12</Property>\n"); //Default Value = STRING
					sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() +"</Property>\n");
					sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() +"</Property>\n");
					if(mmdbColumn.getNullableFlag().equalsIgnoreCase("Y"))
						sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
					else
						sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
					
					// For multi-source extract SQL, columns derive from MULTI_TABLES_DATASET_Link;
					// otherwise they derive from the source's S_<table>_Link.
					if(useExtractSQL && isMultiSource(mapping)) {
						sbu.append("                   <Property Name=\"Derivation\">MULTI_TABLES_DATASET_Link." + mmdbColumn.getColumnName().trim() + "</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">MULTI_TABLES_DATASET_Link." + mmdbColumn.getColumnName() + "</Property>\n");
						sbu.append("                   <Property Name=\"SourceColumn\">MULTI_TABLES_DATASET_Link." + mmdbColumn.getColumnName() + "</Property>\n");				
					} else {
						sbu.append("                   <Property Name=\"Derivation\">S_"+mmdbTable.getTableName()+"_Link." + mmdbColumn.getColumnName().trim() + "</Property>\n");
						sbu.append("                   <Property Name=\"ParsedDerivation\">S_"+mmdbTable.getTableName()+"_Link." + mmdbColumn.getColumnName() + "</Property>\n");
						sbu.append("                   <Property Name=\"SourceColumn\">S_"+mmdbTable.getTableName()+"_Link." + mmdbColumn.getColumnName() + "</Property>\n");				
					}
					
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
		// For each source with lookups, writes one database stage per lookup table entry. Each
		// stage's output partners with the lookup stage recorded for that source in
		// LOOKUP_PARENT_LIST.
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
	 * Writes a DRS-style stage for a lookup table, with one output pin P1. The connection values
	 * come from the table's environment, laid out as in the DRS source stage.
	 */
	private static void buildSrcLookupStageDef(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, String parentStgId) {
		//Lookup Table Stage Definition
		sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getParentEnvironment().getEnvironmentName()+"_"+mmdbTable.getTableName(),"_")+"</Property>\n");
		sbu.append("            <Property Name=\"NextID\">2</Property>\n");
		sbu.append("            <Property Name=\"OutputPins\">"+stgId+"P1</Property>\n");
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

		// The link name is S_ plus the table name plus _Link, and the Partner is the lookup stage
		// passed in by the caller.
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
			sbu.append("                   <Property Name=\"Value\">" + ApplicationUtil.toValidXML(mappingExtractSQL) + "</Property>\n");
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
			if (duplicateFlag) {
				listForDuplicates.add(mmdbColumn.getColumnName());
				sbu.append("               <SubRecord>\n");
				sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
				if (_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(), "")) != null) {
					sbu.append("                   <Property Name=\"SqlType\">"
							+ _hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(), ""))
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
				// Derivation is the trimmed column name alone, with no table or link prefix.
				sbu.append("                   <Property Name=\"Derivation\">" + mmdbColumn.getColumnName().trim() + "</Property>\n");
				if ("Y".equalsIgnoreCase(mmdbColumn.getIdentityFlag())) {
					sbu.append("                   <Property Name=\"KeyPosition\">1</Property>\n");
				} else {
					sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
				}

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

		// A null or empty name is reported as not new. Because callers write a column only on
		// true, a column with no name is not written.
		if (column == null || "".equalsIgnoreCase(column)) {
			return false;
		}

		// A linear, case-insensitive scan. Example: with ID already in the list, "id" returns
		// false and "CUSTOMER_ID" returns true.
		if (listForDuplicates.size() != 0) {
			for (int i = 0; i < listForDuplicates.size(); i++) {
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

		// Counts source tables with the same skip rules as the source pass in buildStagesInfo:
		// null systems, null or blank-named environments and null tables are ignored. Each call
		// walks the whole source tree again.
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

		// Two or more counted tables make the mapping multi-source, even when they share one
		// environment. One table, or none, returns false.
		if (dstgsCount > 1) {
			mSrc = true;
		}
		return mSrc;
	}


	private static String getFromClause() {

		String fromClause = "";
		// text between the first "from" and the following "where" of the lower-cased extract SQL

		String[] vals = mappingExtractSQL.toLowerCase().split("from");

		if (vals.length > 1 && (vals[1] != null)) {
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

						intTargetCount++;
					}
				}
			}
		}
		return intTargetCount;
	}
}
