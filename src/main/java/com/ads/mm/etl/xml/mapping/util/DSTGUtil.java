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
		// Keys are the source or target type names, and values are the DataStage stage type
		// written for them. Types not listed here are expected to fall back to the "DEFAULT"
		// entry.
		DSTG_TYPE_MAP.put("DEFAULT", "CCustomStage");
		DSTG_TYPE_MAP.put("ERWin", "CCustomStage");
		DSTG_TYPE_MAP.put("SqlServer", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("SqlServerWindows", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("Oracle", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("DB2", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("Sybase", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("Teradata", "CCustomStage.DRS");

		DSTG_TYPE_MAP.put("ODBC", "CCustomStage");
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
		// Netezza was already put above. HashMap keeps the last put, so Netezza maps to
		// CCustomStage, not CCustomStage.DRS.
		DSTG_TYPE_MAP.put("Netezza", "CCustomStage");
		DSTG_TYPE_MAP.put("SAP", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("Cloudera", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("Hortonworks", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("MapR", "CCustomStage.DRS");
		DSTG_TYPE_MAP.put("DSV", "CCustomStage");
		DSTG_TYPE_MAP.put("JSON", "CCustomStage");
		DSTG_TYPE_MAP.put("XMI", "CCustomStage");

		// Runs once, at class load. Only the SqlServer conversion map is ever loaded here. If
		// loading fails, the map stays empty and no exception leaves the initializer.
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
			path = MMMappingUtil.getAppPath();
			fileName = DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT;
			// The placeholder is swapped for the lower-cased type name. For example, "SqlServer"
			// turns "DBTYPE2DSTG.properties" into "sqlserver2DSTG.properties". The first argument
			// is a regex, but "DBTYPE" has no special characters.
			fileName = fileName.replaceAll(DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE, dbType.toLowerCase());
			// The file is read from the file system under the application path, not through the
			// class loader. A missing file throws, and the catch below handles it.
			fis = new FileInputStream(path + DATATYPE_CONVERSION_MAP_FILE_DIR + fileName);
			prop.load(fis);

			// Process prop content.
			itr = prop.keySet().iterator();
			// Entries are added to the shared map and never removed. A key loaded twice keeps the
			// last value read.
			while (itr.hasNext()) {
				keyObj = itr.next();
				// A null key becomes the empty string, so the map never gets a null key.
				key = (keyObj != null) ? keyObj.toString() : "";
				// The value is looked up again by its string key. The keyObj variable is reused to
				// hold that value.
				keyObj = prop.getProperty(key);

				_hmDataTypeConversionMap.put(key, (String) keyObj);
			}

		} catch (Exception e) {
			// Any failure is logged only at debug level and then swallowed. The map keeps whatever
			// entries were added before the failure.
			LOGGER.debug("Exception Occured ", e);

		} finally {
			// Runs on both success and failure. When the file could not be opened, fis is still
			// null here.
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
	public static String toXML(MMMapping mapping, String jobType, String srcType, String trType) throws Exception {
		SeriesHelper seriesHelper = null;

		// All run state is held in static fields. Each call must reset it first, or stages, pins
		// and flags from an earlier mapping would leak into this export.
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

		// DataStage Job Type
		if (jobType.equalsIgnoreCase("SERVERJOB")) {
			// A SERVERJOB gets job type 0, and any other job type gets 3. The value is written
			// into the JobDefn record by buildJobDef, so it has to be set before that call.
			DSTG_JOBTYPE_ID = "0";
		} else {
			DSTG_JOBTYPE_ID = "3";
		}

		// Mapping Level SQL
		mappingExtractSQL = mapping.getMappingInfo().getSourceExtractQuery();
		// A null query and the literal text "null" (in any case) are both treated as no query.
		if (mappingExtractSQL == null || mappingExtractSQL.equalsIgnoreCase("null")) {
			mappingExtractSQL = "";
		}
		// A query of only whitespace also counts as absent, and useExtractSQL stays false.
		if (null != mappingExtractSQL && mappingExtractSQL.trim().length() > 0) { // Mapping
																					// Level
																					// SQL
																					// Exists
			// Strip HTML, then escape backslashes and double quotes.
			mappingExtractSQL = ApplicationUtil.getPlainTextFromHTML(mappingExtractSQL);
			// HTML is stripped before escaping. That way, backslashes and quotes that appear once
			// markup is removed are escaped too.
			mappingExtractSQL = ApplicationUtil.replaceBackslashandDoubleQuotes(mappingExtractSQL);
			useExtractSQL = true;
		} else {
			useExtractSQL = false;
		}

		StringBuilder sbu = new StringBuilder();

		// Header
		sbu.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sbu.append("<DSExport>\n");
		// This header line is fixed. Only the job identifier and the records after it vary per
		// mapping.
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
		// Lookup stages are written after the source stages and before any transformer or target
		// stage. The output order of records follows the order of these calls.
		buildALLSrcLookupStagesDef(sbu, mapping);
		// TransFormations for multisource only
		if (multiSource) {
			// Exactly one transformer builder runs for each export. In the multi-source case the
			// final transformer comes before the targets, and in the single-source case it comes
			// after them.
			buildFinalTransStageDef(sbu, mapping, seriesHelper);
		}

		// All Target Stages
		buildStagesDef(sbu, mapping, "TARGET", seriesHelper, trType);
		// Transformations for single source only
		if (!multiSource) {
			// Only reached when multiSource is false. It depends on the multiSource value set
			// above, before the container was built.
			buildTransformerStageDef(sbu, mapping, seriesHelper);
		}

		// These closing tags must match the Job and DSExport elements opened above. Every builder
		// in between must leave its own elements closed.
		sbu.append("    </Job>\n");
		sbu.append("</DSExport>");

		String strRet = sbu.toString();
		sbu = null;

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

		// The values from here on are fixed. They are the same for every mapping.
		sbu.append("            <Property Name=\"JobVersion\">56.0.0</Property>\n");
		sbu.append("            <Property Name=\"ControlAfterSubr\">0</Property>\n");

		// Advanced runtime options
		sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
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
		// Fixed century break year of 30.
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
		// The only fixed property in this record whose value is -1 rather than 0 or 1.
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
		SeriesHelper seriesHelper = null;
		// The record identifier is the same constant that the JobDefn record writes as its
		// Container property. Keep both on DSTG_CONTAINER_ID so they stay the same.
		sbu.append("        <Record Identifier=\"" + DSTG_CONTAINER_ID + "\" Type=\"ContainerView\" Readonly=\"0\">\n");
		sbu.append("            <Property Name=\"Name\">Job</Property>\n");
		sbu.append("            <Property Name=\"IsTopLevel\">0</Property>\n");
		// Build Stages
		seriesHelper = buildStagesInfo(sbu, mapping);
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

		// A fixed layout string of eight four-digit fields. It is the same for every mapping.
		sbu.append("            <Property Name=\"ContainerViewSizing\">0029 0029 0832 0461 0000 0001 0000 0000</Property>\n");
		sbu.append("        </Record>\n");

		return seriesHelper;
	}

}
