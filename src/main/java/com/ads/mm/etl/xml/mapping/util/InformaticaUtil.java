/*
 * Builds a repository export in the POWERMART XML layout as one string from mapping metadata:
 * source and target definitions, then, for each mapping, generated transformations, their
 * instances and the connectors between them. Datatypes, lengths, precisions and scales come from
 * per-DBMS conversion maps, read once from properties files into a static cache when the class
 * loads. Each mapping carries an InformaticaHelper in its user data, and every step shares it.
 * Connected lookups are built first, then one source qualifier per DBMS type, a joiner when there
 * are several, and one expression transformation; the connector steps then read the flags and port
 * names these left behind.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Apart from the conversion cache, which only the static initializer fills, nothing outlives a
 * call; each entry point builds its own StringBuilder and per-mapping helpers.
 */
public class InformaticaUtil {

	// directory holding the properties files
	private static final String DATATYPE_CONVERSION_MAP_FILE_DIR = "/WEB-INF/classes/com/ads/mm/etl/xml/prop/";

	// various parts of the file NAME for the properties file
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE = "DBTYPE";
	/**
	 * The file name is assembled as DBTYPE, the digit 2, the middle part and the extension.
	 * loadDataTypeConversionMap swaps the DBTYPE token for the database type, so type CSV gives a
	 * name that starts with CSV2 and ends in .properties.
	 */
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_INFA = "Informatica";
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_EXTENSION = "properties";

	// build the default properties filename
	private static final String DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT
			= DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE + "2" + DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_INFA
					+ "." + DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_EXTENSION;

	// key for default value
	private static final String DATATYPE_CONVERSION_MAP_KEY_DEFAULT = "DEFAULT";

	// keys for the values for each default map
	private static final String DATATYPE_CONVERSION_MAP_INFA_NAME = "NAME";
	/**
	 * Each properties value is a comma-separated list read by position into these keys: NAME,
	 * LENGTH, PRECISION, SCALE, then the four EXPRESSION_ keys. A value with three items fills
	 * only NAME, LENGTH and PRECISION, and the getters fall back to the DEFAULT entry for the
	 * rest.
	 */
	private static final String DATATYPE_CONVERSION_MAP_INFA_LENGTH = "LENGTH";
	private static final String DATATYPE_CONVERSION_MAP_INFA_PRECISION = "PRECISION";
	private static final String DATATYPE_CONVERSION_MAP_INFA_SCALE = "SCALE";
	private static final String DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_DATATYPE = "EXPRESSION_DATATYPE";
	private static final String DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_LENGTH    = "EXPRESSION_LENGTH";
	private static final String DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_PRECISION = "EXPRESSION_PRECISION";
	private static final String DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_SCALE  = "EXPRESSION_SCALE";

	// delimiter between values in the value for each key
	private static final String DATATYPE_CONVERSION_MAP_INFA_DELIMITER = ",";

	// Default Datatype values if none of the information is found
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_DATATYPE = "varchar";
	/**
	 * A '%' in a length or precision slot means the column's own value, parsed with
	 * ApplicationUtil.parseInt; any other text is returned unchanged. These built-in values apply
	 * when the dataType has no entry at all, or when neither its entry nor the DEFAULT entry
	 * supplies the slot.
	 */
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_LENGTH = "%";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_PRECISION = "%";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_SCALE = "0";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_DATATYPE = "string";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_LENGTH = "%";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_PRECISION = "%";
	private static final String DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_SCALE = "0";

	public static final String OBJECT_TARGET_WITHOUT_SOURCE = "OBJECT_TARGET_WITHOUT_SOURCE";

	/**
	 * Every mapping gets one expression component and at most one joiner under these fixed names,
	 * so the ports of all its transformations share a single expression component. The conversion
	 * map of DEFAULT_DB_FOR_CONVERSION is the fallback for a null or unloaded database type.
	 */
	public static final String DEFAULT_TRANSFORMATION_NAME = "MM_CUSTOM_TRANSFORM";
	public static final String DEFAULT_JOINER_NAME         = "MM_JOINER";
	public static final String DEFAULT_DB_FOR_CONVERSION   = "SqlServer";
	/**
	 * A source qualifier is named SQ_ plus either the upper-cased DBMS type or, when it covers a
	 * single table, that table's name. Expression ports add IN_ or OUT_ to the component's field
	 * name, and lookup inputs add IN_ to the column name.
	 */
	public static final String SOURCE_QUALIFIER_PREFIX     = "SQ_";
	public static final String IN_PORT_PREFIX              = "IN_";
	public static final String OUT_PORT_PREFIX             = "OUT_";

	/**
	 * These strings go into TRANSFORMATION_TYPE and into the connector instance-type attributes,
	 * and they also form part of each connector's de-duplication key.
	 */
	public static final String INSTANCE_TYPE_NAME_SOURCE_QUALIFIER = "Source Qualifier";
	public static final String INSTANCE_TYPE_NAME_SOURCE_DEFINITION = "Source Definition";
	public static final String INSTANCE_TYPE_NAME_EXPRESSION        = "Expression";
	public static final String INSTANCE_TYPE_NAME_TARGET_DEFINITION = "Target Definition";
	public static final String INSTANCE_TYPE_NAME_JOINER            = "Joiner";
	public static final String INSTANCE_TYPE_NAME_LOOKUP            = "Lookup Procedure";
	public static final String INSTANCE_TYPE_NAME_ROUTER            = "Router";
	public static final String INSTANCE_TYPE_NAME_MAPPLET           = "Mapplet";
	public static final String INSTANCE_TYPE_NAME_UPDATE_STRATEGY   = "Update Strategy";

	/**
	 * Placeholders in a transformation's pseudo code: %1, %2 and so on stand for its input columns
	 * in order and are replaced by expression input ports. Any # marks an expression that takes a
	 * lookup result; its #1 is replaced by the lookup column's input port.
	 */
	private static final String SOURCE_IN_EXPRESSION_IDENTIFIER    = "%";
	private static final String LOOKUP_IN_EXPRESSION_IDENTIFIER    = "#";

	// Generate Log4j objects to use for Logging
	private static final Logger LOGGER = LogManager.getLogger(InformaticaUtil.class);

	// Create the local HashMap to hold the mappings read from the properties files
	private static HashMap<String, HashMap<String, HashMap<String, String>>>
			_hmDataTypeConversionMap = new HashMap<String, HashMap<String, HashMap<String, String>>>();

	// Static Initialization
	static {
		// The fallback type is loaded first. A file that is missing or unreadable is only logged
		// at debug level and leaves no map for that type, so getConversionMap then serves the
		// fallback map; if that is missing too, the getters return the built-in defaults.
		loadDataTypeConversionMap(DEFAULT_DB_FOR_CONVERSION);

		loadDataTypeConversionMap("Oracle");
		loadDataTypeConversionMap("CSV");
		loadDataTypeConversionMap("Netezza");
		loadDataTypeConversionMap("Vertica");
	}

	/**
	 * Exports every mapping of the container into one document: the folder header, all source and
	 * target definitions from the container, then, per mapping, a fresh helper stored as the
	 * mapping's user data, which every later step casts back. connectedLookupToXML must run before
	 * mappingToXML because it fills the helper's lookup list and its transformation-to-lookup map,
	 * which instances and connectors read. Its lookup TRANSFORMATION elements sit directly in the
	 * folder, ahead of the MAPPING element.
	 */
	public static String toXML(MMMappingUtil mmmUtil) {
		StringBuilder sbu = new StringBuilder();

		headerToXML(sbu, mmmUtil);
		sourceToXML(sbu, mmmUtil);
		targetToXML(sbu, mmmUtil);

		for (MMMapping mapping : mmmUtil.getMappings()) {
			InformaticaHelper helper = new InformaticaHelper();
			helper.setInformaticaSourceQualifiers(new HashMap<String, InformaticaUtil.InformaticaSourceQualifier>());
			helper.setInformaticaTransformation(new InformaticaComponent(DEFAULT_TRANSFORMATION_NAME));
			helper.setInformaticaJoiner(new InformaticaComponent(DEFAULT_JOINER_NAME));
			mapping.setUserData(helper);

			connectedLookupToXML(sbu, mapping);
			mappingToXML(sbu, mapping);
		}

		footerToXML(sbu, mmmUtil);

		String strRet = sbu.toString();

		sbu = null;

		return strRet;
	}

	/**
	 * Exports a single mapping with the same helper set-up; here the source and target definitions
	 * come from the mapping itself, and the folder UUID is the mapping's UUID. The helper must be
	 * set before the other calls, since each later step casts the user data to InformaticaHelper.
	 */
	public static String toXML(MMMapping mapping) {
		StringBuilder sbu = new StringBuilder();

		InformaticaHelper helper = new InformaticaHelper();
		helper.setInformaticaSourceQualifiers(new HashMap<String, InformaticaUtil.InformaticaSourceQualifier>());
		helper.setInformaticaTransformation(new InformaticaComponent(DEFAULT_TRANSFORMATION_NAME));
		helper.setInformaticaJoiner(new InformaticaComponent(DEFAULT_JOINER_NAME));
		mapping.setUserData(helper);

		headerToXML(sbu, mapping);
		sourceToXML(sbu, mapping);
		targetToXML(sbu, mapping);
		connectedLookupToXML(sbu, mapping);
		mappingToXML(sbu, mapping);
		footerToXML(sbu, mapping);

		String strRet = sbu.toString();

		sbu = null;

		return strRet;
	}

	/**
	 * Loads the DataType Conversion Map for the specified DB Type. It reads a properties file from the Application Path
	 * in the directory given by {@code DATATYPE_CONVERSION_MAP_FILE_DIR}; the file name follows
	 * {@code DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT} with the DB type substituted. Each value is split into the
	 * Informatica datatype attributes and stored under its key.
	 *
	 * @param dbType DB type whose conversion file is loaded
	 */
	private static void loadDataTypeConversionMap(String dbType) {
		FileInputStream fis = null;

		try {
			HashMap<String, HashMap<String, String>> hmDataTypeMap = null;
			Properties prop = new Properties();

			// Create the FileInputStream object to correspond to the location we will load the file for building the
			// conversion
			fis = new FileInputStream(MMMappingUtil.getAppPath() + DATATYPE_CONVERSION_MAP_FILE_DIR
					+ DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT.replaceAll(DATATYPE_CONVERSION_MAP_FILE_NAME_FORMAT_DBTYPE, dbType));

			// Take the data from the FileInputStream object and wrap in the Properties object
			prop.load(fis);

			// This HashMap will contain the translations for a specific dbType
			hmDataTypeMap = new HashMap<String, HashMap<String, String>>();

			HashMap<String, String> hmProp = null;
			StringTokenizer stk = null;
			String str = null;
			Object obj = null;
			String key = null;

			// Since Properties inherits Hashtable, we can use this type of Looping to get the key
			Iterator itr = prop.keySet().iterator();

			// Every key of the properties file becomes one entry; the order of iteration has no
			// effect because the results go into a map.
			while (itr.hasNext()) {
				obj = itr.next();

				key = (obj != null) ? obj.toString() : ""; // Get the key

				obj = prop.getProperty(key); // Use the key to get the value

				// A key without a value is given just the delimiter. The tokenizer reads that as
				// no tokens, so the entry is an empty map, which the getters treat as present but
				// lacking every slot, falling back to the DEFAULT entry.
				str = (obj != null) ? obj.toString() : DATATYPE_CONVERSION_MAP_INFA_DELIMITER;

				hmProp = new HashMap<String, String>();
				// StringTokenizer drops empty items, so slots are filled from the non-empty items
				// in order: 'char,,5' yields NAME char and LENGTH 5, not PRECISION 5.
				stk = new StringTokenizer(str, DATATYPE_CONVERSION_MAP_INFA_DELIMITER);

				if (stk.hasMoreTokens()) {
					// Underscores in the type name become spaces, so a value that starts with
					// double_precision yields the name 'double precision'.
					hmProp.put(DATATYPE_CONVERSION_MAP_INFA_NAME, stk.nextToken().replaceAll("_", " "));
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_INFA_LENGTH, stk.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_INFA_PRECISION, stk.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_INFA_SCALE, stk.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_DATATYPE, stk.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_LENGTH, stk.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_PRECISION, stk.nextToken());
				}
				if (stk.hasMoreTokens()) {
					hmProp.put(DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_SCALE, stk.nextToken());
				}

				// For certain conditions, the column name or rather the key to the HashMap
				// has " " or space in between, rather than a "_" that is the standard used
				// in the database scripts. So we will just remove the "_" and replace by " "
				hmDataTypeMap.put(key.replaceAll("_", " "), hmProp);
			}

			// A type's map is stored only after every key has been split, so a read error never
			// leaves a partial map in the cache.
			_hmDataTypeConversionMap.put(dbType, hmDataTypeMap);
		}
		catch (IOException ex) {
			// Both catch blocks only log at debug level, so callers never see a failed load; they
			// only get fallback conversions later.
			LOGGER.debug("Exception Occured", ex);
		}
		catch (Exception e) {
			LOGGER.debug("Exception Occured", e);
		}
		finally {
			// Runs on success and on failure alike, including when the stream was never opened and
			// fis is still null.
			ApplicationUtil.closeInputStream(fis);
		}
	}


	/**
	 * The two overloads differ only in where the UUID written on the FOLDER element comes from.
	 */
	private static void headerToXML(StringBuilder sbu, MMMapping mapping) {
		headerToXML(sbu, mapping.getUUID());
	}

	private static void headerToXML(StringBuilder sbu, MMMappingUtil mmmUtil) {
		headerToXML(sbu, mmmUtil.getUUID());
	}

	/**
	 * Opens POWERMART, REPOSITORY and FOLDER and leaves them open, so a footerToXML call must come
	 * last to close them in reverse order. CREATION_DATE is the current time in MM/dd/yyyy
	 * HH:mm:ss form; the other attribute values are fixed text.
	 */
	private static void headerToXML(StringBuilder sbu, String uuid) {
		sbu
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ")
				.append("\n<!DOCTYPE POWERMART SYSTEM \"powrmart.dtd\">")
				.append("\n<POWERMART CREATION_DATE=\"" + ApplicationUtil.getCurrentDateTime("MM/dd/yyyy HH:mm:ss")
						+ "\" REPOSITORY_VERSION=\"162.73\">")
						.append("\n\t<REPOSITORY NAME=\"InformaticaXml\" VERSION=\"162\" CODEPAGE=\"MS1252\" DATABASETYPE=\"Oracle\">")
						.append("\n\t\t<FOLDER NAME=\"Folder\" GROUP=\"Folder\" OWNER=\"ADS\" SHARED=\"NOTSHARED\" DESCRIPTION=\"\"")
						.append(" PERMISSIONS=\"rwx------\" UUID=\"" + uuid + "\">");
	}

	/**
	 * Writes one SOURCE element per non-null table of every source system, skipping environments
	 * with a blank name. fieldNumber is shared by all tables and never reset, so two tables with
	 * three and two columns get FIELDNUMBER 1 to 3 and 4 to 5. Each size attribute is converted
	 * through the environment's DBMS type, and LENGTH and PHYSICALLENGTH both come from
	 * getDataLength.
	 */
	private static void sourceToXML(StringBuilder sbu, MMMappingUtil mmmUtil) {
		int fieldNumber = 1;

		for (MMDBSystem system : mmmUtil.getSourceSystems().values()) {
			if (system == null) {
				continue;
			}

			for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0) {
					continue;
				}

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null) {
						continue;
					}

					// DBDNAME is the environment name and OWNERNAME the schema, both with spaces
					// turned into underscores; instanceToXML writes the same environment name as
					// DBDNAME on the source instance.
					sbu.append("\n\t\t\t<SOURCE BUSINESSNAME=\"\" DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType()
							+ "\" DBDNAME=\"" + fixNames(environment.getEnvironmentName()) + "\" DESCRIPTION=\"\" NAME=\""
							+ fixNames(table.getTableName()) + "\" OBJECTVERSION=\"1\" OWNERNAME=\""
							+ fixNames(table.getSchemaName()) + "\" VERSIONNUMBER=\"1\">");

					for (MMDBColumn column : table.getColumnMap().values()) {
						if (column == null) {
							continue;
						}

						sbu.append("\n\t\t\t\t<SOURCEFIELD BUSINESSNAME=\"\" DATATYPE=\"" + getDataType(environment.getDBMSType(), column.getDataType())
								+ "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\" FIELDTYPE=\"ELEMITEM\" HIDDEN=\"NO\""
								+ " KEYTYPE=\"" + InformaticaUtil.getKeyType(column) + "\" LENGTH=\""
								+ getDataLength(environment.getDBMSType(), column.getDataType(), column.getLength())
								+ "\" LEVEL=\"0\" NAME=\"" + fixNames(column.getColumnName()) + "\" NULLABLE=\""
								+ InformaticaUtil.getNullableType(column) + "\" OCCURS=\"0\" OFFSET=\"0\""
								+ " PHYSICALLENGTH=\"" + getDataLength(environment.getDBMSType(), column.getDataType(), column.getLength())
								+ "\" PHYSICALOFFSET=\"0\" PICTURETEXT=\"\" PRECISION=\"" + getPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision())
								+ "\" SCALE=\"" + getScale(environment.getDBMSType(), column.getDataType(), column.getScale())
								+ "\" USAGE_FLAGS=\"\"/>");
					}

					sbu.append("\n\t\t\t</SOURCE>");
				}
			}
		}
	}

	/**
	 * Produces the same elements as the container version, but walks the mapping's own source
	 * systems.
	 */
	private static void sourceToXML(StringBuilder sbu, MMMapping mapping) {
		int fieldNumber = 1;

		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system == null) {
				continue;
			}

			for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0) {
					continue;
				}

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null) {
						continue;
					}

					sbu.append("\n\t\t\t<SOURCE BUSINESSNAME=\"\" DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType()
							+ "\" DBDNAME=\"" + fixNames(environment.getEnvironmentName()) + "\" DESCRIPTION=\"\" NAME=\""
							+ fixNames(table.getTableName()) + "\" OBJECTVERSION=\"1\" OWNERNAME=\""
							+ fixNames(table.getSchemaName()) + "\" VERSIONNUMBER=\"1\">");

					for (MMDBColumn column : table.getColumnMap().values()) {
						if (column == null) {
							continue;
						}

						sbu.append("\n\t\t\t\t<SOURCEFIELD BUSINESSNAME=\"\" DATATYPE=\"" + getDataType(environment.getDBMSType(), column.getDataType())
								+ "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\" FIELDTYPE=\"ELEMITEM\" HIDDEN=\"NO\""
								+ " KEYTYPE=\"" + InformaticaUtil.getKeyType(column) + "\" LENGTH=\""
								+ getDataLength(environment.getDBMSType(), column.getDataType(), column.getLength())
								+ "\" LEVEL=\"0\" NAME=\"" + fixNames(column.getColumnName()) + "\" NULLABLE=\""
								+ InformaticaUtil.getNullableType(column) + "\" OCCURS=\"0\" OFFSET=\"0\""
								+ " PHYSICALLENGTH=\"" + getDataLength(environment.getDBMSType(), column.getDataType(), column.getLength())
								+ "\" PHYSICALOFFSET=\"0\" PICTURETEXT=\"\" PRECISION=\"" + getPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision())
								+ "\" SCALE=\"" + getScale(environment.getDBMSType(), column.getDataType(), column.getScale())
								+ "\" USAGE_FLAGS=\"\"/>");
					}

					sbu.append("\n\t\t\t</SOURCE>");
				}
			}
		}
	}

	/**
	 * Writes one TARGET per table of every target system. Unlike sources, there is no LENGTH
	 * attribute, and the table name fills both BUSINESSNAME and NAME. FIELDNUMBER again runs on
	 * across tables.
	 */
	private static void targetToXML(StringBuilder sbu, MMMappingUtil mmmUtil) {
		int fieldNumber = 1;

		for (MMDBSystem system : mmmUtil.getTargetSystems().values()) {
			if (system == null) {
				continue;
			}

			for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0) {
					continue;
				}

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null) {
						continue;
					}

					sbu.append("\n\t\t\t<TARGET BUSINESSNAME=\"" + fixNames(table.getTableName()) + "\" CONSTRAINT=\"\""
							+ " DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType() + "\" DESCRIPTION=\"\" NAME=\""
							+ fixNames(table.getTableName()) + "\" OBJECTVERSION=\"1\" TABLEOPTIONS=\"\" VERSIONNUMBER=\"1\">");

					for (MMDBColumn column : table.getColumnMap().values()) {
						if (column == null) {
							continue;
						}

						sbu.append("\n\t\t\t\t<TARGETFIELD BUSINESSNAME=\"\" DATATYPE=\"" + getDataType(environment.getDBMSType(), column.getDataType())
								+ "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\" KEYTYPE=\"" + InformaticaUtil.getKeyType(column) + "\""
								+ " NAME=\"" + fixNames(column.getColumnName()) + "\" NULLABLE=\"" + InformaticaUtil.getNullableType(column) + "\""
								+ " PICTURETEXT=\"\" PRECISION=\"" + getPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision())  + "\""
								+ " SCALE=\"" + getScale(environment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");
					}

					sbu.append("\n\t\t\t</TARGET>");
				}
			}
		}
	}

	/**
	 * Produces the same elements as the container version, but walks the mapping's own target
	 * systems.
	 */
	private static void targetToXML(StringBuilder sbu, MMMapping mapping) {
		int fieldNumber = 1;

		for (MMDBSystem system : mapping.getTargetSystems().values()) {
			if (system == null) {
				continue;
			}

			for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0) {
					continue;
				}

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null) {
						continue;
					}

					sbu.append("\n\t\t\t<TARGET BUSINESSNAME=\"" + fixNames(table.getTableName()) + "\" CONSTRAINT=\"\""
							+ " DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType() + "\" DESCRIPTION=\"\" NAME=\""
							+ fixNames(table.getTableName()) + "\" OBJECTVERSION=\"1\" TABLEOPTIONS=\"\" VERSIONNUMBER=\"1\">");

					for (MMDBColumn column : table.getColumnMap().values()) {
						if (column == null) {
							continue;
						}

						sbu.append("\n\t\t\t\t<TARGETFIELD BUSINESSNAME=\"\" DATATYPE=\"" + getDataType(environment.getDBMSType(), column.getDataType())
								+ "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\" KEYTYPE=\"" + InformaticaUtil.getKeyType(column) + "\""
								+ " NAME=\"" + fixNames(column.getColumnName()) + "\" NULLABLE=\"" + InformaticaUtil.getNullableType(column) + "\""
								+ " PICTURETEXT=\"\" PRECISION=\"" + getPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision())  + "\""
								+ " SCALE=\"" + getScale(environment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");
					}

					sbu.append("\n\t\t\t</TARGET>");
				}
			}
		}
	}

	/**
	 * The order inside MAPPING is fixed: transformationToXML must run first because it builds the
	 * source qualifiers, sets the joiner and expression flags and assigns port names, all of which
	 * instanceToXML and connectorsToXML read. The description is made XML-safe with toValidXML,
	 * while the name only has its spaces turned into underscores; ISVALID is always written as NO.
	 */
	private static void mappingToXML(StringBuilder sbu, MMMapping mapping) {
		sbu.append("\n\t\t\t<MAPPING DESCRIPTION=\"" + ApplicationUtil.toValidXML(mapping.getMappingInfo().getMapDescription()) + "\""
				+ " ISVALID=\"NO\" NAME=\"" + fixNames(mapping.getMappingInfo().getMapName()) + "\""
				+ " OBJECTVERSION=\"1\" VERSIONNUMBER=\"1\">");

		transformationToXML(sbu, mapping);
		instanceToXML(sbu, mapping);
		connectorsToXML(sbu, mapping);
		targetLoadOrderToXML(sbu, mapping);

		sbu.append("\n\t\t\t</MAPPING>");
	}

	/**
	 * Both footer overloads write the same three closing tags and do not read their second
	 * argument.
	 */
	private static void footerToXML(StringBuilder sbu, MMMappingUtil mmmUtil) {
		sbu
				.append("\n\t\t</FOLDER>")
				.append("\n\t</REPOSITORY>")
				.append("\n</POWERMART>");
	}

	private static void footerToXML(StringBuilder sbu, MMMapping mapping) {
		sbu
				.append("\n\t\t</FOLDER>")
				.append("\n\t</REPOSITORY>")
				.append("\n</POWERMART>");
	}


	/**
	 * The call order matters: sourceQualifierToXML creates the qualifiers, joinerToXML counts them
	 * to decide whether a joiner is needed, and sourceTransformationToXML records whether the
	 * expression element was written.
	 */
	private static void transformationToXML(StringBuilder sbu, MMMapping mapping) {
		sourceQualifierToXML(sbu, mapping);
		joinerToXML(sbu, mapping);
		sourceTransformationToXML(sbu, mapping);
	}

	/**
	 * Lists the instances in the mapping: one per source table, each source qualifier with its
	 * associated tables, the joiner and the expression only when their flags are set, each
	 * connected lookup as a reusable transformation, and one per target table. Instance names
	 * equal transformation names, which is what the connectors refer to.
	 */
	private static void instanceToXML(StringBuilder sbu, MMMapping mapping) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();

		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system == null) {
				continue;
			}

			for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0) {
					continue;
				}

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null) {
						continue;
					}

					sbu.append("\n\t\t\t\t<INSTANCE DBDNAME=\"" + fixNames(environment.getEnvironmentName())
							+ "\" DESCRIPTION=\"\" NAME=\"" + fixNames(table.getTableName()) + "\""
							+ " TRANSFORMATION_NAME=\"" + fixNames(table.getTableName()) + "\""
							+ " TRANSFORMATION_TYPE=\"" + INSTANCE_TYPE_NAME_SOURCE_DEFINITION + "\" TYPE=\"SOURCE\"/>");
				}
			}
		}

		HashMap<String, InformaticaSourceQualifier> sourceQualifiers = ((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();

		for (InformaticaSourceQualifier sourceQualifier : sourceQualifiers.values()) {
			if (sourceQualifier == null) {
				continue;
			}

			sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"" + fixNames(sourceQualifier.getComponentName()) + "\""
					+ " REUSABLE=\"NO\" TRANSFORMATION_NAME=\"" + fixNames(sourceQualifier.getComponentName()) + "\""
					+ " TRANSFORMATION_TYPE=\"" + INSTANCE_TYPE_NAME_SOURCE_QUALIFIER + "\" TYPE=\"TRANSFORMATION\">");

			for (MMDBTable table : sourceQualifier.getTables()) {
				if (table == null) {
					continue;
				}

				// Associated source names use the table name, matching the source instances
				// written above.
				sbu.append("\n\t\t\t\t\t<ASSOCIATED_SOURCE_INSTANCE NAME=\"" + fixNames(table.getTableName()) + "\"/>");
			}

			sbu.append("\n\t\t\t\t</INSTANCE>");
		}

		// joinerToXML sets this flag, so this method gives a correct result only after
		// transformationToXML has run.
		if (etlHelper.isInformaticaJoinerUsed()) {
			sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"" + DEFAULT_JOINER_NAME + "\""
					+ " REUSABLE=\"NO\" TRANSFORMATION_NAME=\"" + DEFAULT_JOINER_NAME + "\""
					+ " TRANSFORMATION_TYPE=\"" + INSTANCE_TYPE_NAME_JOINER + "\" TYPE=\"TRANSFORMATION\"/>");
		}

		// This flag is set at the end of sourceTransformationToXML, so it is false when no
		// transformation produced an expression element.
		if (etlHelper.isTransformationUsed()) {
			sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"" + DEFAULT_TRANSFORMATION_NAME + "\""
					+ " REUSABLE=\"NO\" TRANSFORMATION_NAME=\"" + DEFAULT_TRANSFORMATION_NAME + "\""
					+ " TRANSFORMATION_TYPE=\"" + INSTANCE_TYPE_NAME_EXPRESSION + "\" TYPE=\"TRANSFORMATION\"/>");
		}

		// The lookups come from connectedLookupToXML, which both toXML methods call before
		// mappingToXML.
		for (InformaticaConnectedLookup lookup : etlHelper.getInformaticaConnectedLookups()) {
			if (lookup == null) {
				continue;
			}

			sbu.append(new StringBuilder().append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"").append(fixNames(lookup.getComponentName())).append("\"")
					.append(" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"").append(fixNames(lookup.getComponentName())).append("\"")
					.append(" TRANSFORMATION_TYPE=\"").append(INSTANCE_TYPE_NAME_LOOKUP).append("\"")
					.append(" TYPE=\"TRANSFORMATION\"/>").toString());
		}

		for (MMDBSystem system : mapping.getTargetSystems().values()) {
			if (system == null) {
				continue;
			}

			for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0) {
					continue;
				}

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null) {
						continue;
					}

					sbu.append(new StringBuilder().append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"").append(fixNames(table.getTableName())).append("\""
											+ " TRANSFORMATION_NAME=\"").append(fixNames(table.getTableName())).append("\""
											+ " TRANSFORMATION_TYPE=\"").append(INSTANCE_TYPE_NAME_TARGET_DEFINITION).append("\""
											+ " TYPE=\"TARGET\"/>").toString());
				}
			}
		}
	}

	/**
	 * All steps share one connections list, so a link produced by two steps is written once.
	 * Source fields always go to their qualifier. The next hop is the joiner when one is used,
	 * otherwise the qualifier. From there: no pseudo code leads to the target, through the lookup
	 * if there is one. Pseudo code with # runs lookup, then expression, then target. Other pseudo
	 * code feeds the expression, then the lookup and target when a lookup exists.
	 */
	private static void connectorsToXML(StringBuilder sbu, MMMapping mapping) {
		ArrayList<String> connections = new ArrayList<String>();

		connectorSourceToSourceQualifierToXML(sbu, mapping, connections);
		connectorSourceQualifierToJoinerToXML(sbu, mapping, connections);
		connectorSourceQualifierToConnectedLookupToXML(sbu, mapping, connections);
		connectorSourceQualifierToTransformationToXML(sbu, mapping, connections);
		connectorJoinerToTransformationToXML(sbu, mapping, connections);
		connectorJoinerToConnectedLookupToXML(sbu, mapping, connections);
		connectorConnectedLookupToTransformationToXML(sbu, mapping, connections);
		connectorSourceQualifierToTargetToXML(sbu, mapping, connections);
		connectorConnectedLookupToTargetToXML(sbu, mapping, connections);
		connectorJoinerToTargetToXML(sbu, mapping, connections);
		connectorTransformationToConnectedLookupToXML(sbu, mapping, connections);
		connectorTransformationToTargetToXML(sbu, mapping, connections);
	}

	/**
	 * Resolves the target type name in three steps: the conversion map for dbType (or the fallback
	 * map), the entry for dataType as an exact, case-sensitive key, and that entry's NAME. A
	 * dataType with no entry gives the built-in 'varchar' at once, without consulting the DEFAULT
	 * entry. An entry without NAME retries once with the DEFAULT key, and a DEFAULT entry without
	 * NAME also ends at 'varchar'.
	 */
	protected static String getDataType(String dbType, String dataType) {
		// Retrieve the HashMap containing the conversion for a specific db type
		HashMap<String, HashMap<String, String>> hm = getConversionMap(dbType);

		String ret = null;

		if (hm != null) {
			// Retrieve the HashMap for that key for that specific file
			HashMap<String, String> hmDTAll = hm.get(dataType);

			if (hmDTAll != null) {
				// Get the specific information for a specific key in the keys
				ret = hmDTAll.get(DATATYPE_CONVERSION_MAP_INFA_NAME);

				return (ret != null) ? ret : ((dataType.equals(DATATYPE_CONVERSION_MAP_KEY_DEFAULT)) ? DATATYPE_CONVERSION_MAP_INFA_DEFAULT_DATATYPE
						: getDataType(dbType, DATATYPE_CONVERSION_MAP_KEY_DEFAULT));
			}
		}

		return DATATYPE_CONVERSION_MAP_INFA_DEFAULT_DATATYPE;
	}


	/**
	 * A null or unloaded dbType gets the fallback map. That map may itself be null when its file
	 * failed to load, so every caller checks the result for null.
	 */
	private static HashMap<String, HashMap<String, String>> getConversionMap(String dbType) {
		// Quick check if dbType is null - we will check for the default condition
		if (dbType == null) {
			return _hmDataTypeConversionMap.get(DEFAULT_DB_FOR_CONVERSION);
		}

		// Check if conversion map is available in the static variable
		HashMap<String, HashMap<String, String>> hm = _hmDataTypeConversionMap.get(dbType);

		return (hm == null) ? _hmDataTypeConversionMap.get(DEFAULT_DB_FOR_CONVERSION) : hm;
	}

	/**
	 * Follows the same lookup chain as getDataType, but reads SCALE. A '%' means the column's
	 * actual scale: with SCALE '%' and actualScale '2' the result is '2', while SCALE '4' is
	 * returned as '4' whatever the column holds. The built-in default is '0', so an unknown
	 * dataType gives '0'.
	 */
	protected static String getScale(String dbType, String dataType, String actualScale) {
		HashMap<String, HashMap<String, String>> hm = getConversionMap(dbType);

		String ret = null;

		if (hm != null) {
			// Retrieve the HashMap for that key for that specific file
			HashMap<String, String> hmDTAll = hm.get(dataType);

			if (hmDTAll != null) {
				// Get the specific information for a specific key in the keys
				ret = hmDTAll.get(DATATYPE_CONVERSION_MAP_INFA_SCALE);

				if (ret != null) {
					return (ret.equals("%")) ? (ApplicationUtil.parseInt(actualScale) + "") : ret;
				}

				return (dataType.equals(DATATYPE_CONVERSION_MAP_KEY_DEFAULT)) ? (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_SCALE.equals("%") ? (ApplicationUtil.parseInt(actualScale) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_SCALE) : getScale(dbType, DATATYPE_CONVERSION_MAP_KEY_DEFAULT, actualScale);
			}
		}

		return (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_SCALE.equals("%") ? (ApplicationUtil.parseInt(actualScale) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_SCALE);
	}

	/**
	 * Follows the same chain, reading PRECISION. Because the built-in precision default is '%',
	 * every fallback path ends in the column's own precision: an unknown dataType with
	 * actualPrecision '10' yields '10'.
	 */
	protected static String getPrecision(String dbType, String dataType, String actualPrecision) {
		HashMap<String, HashMap<String, String>> hm = getConversionMap(dbType);

		String ret = null;

		if (hm != null) {
			// Retrieve the HashMap for that key for that specific file
			HashMap<String, String> hmDTAll = hm.get(dataType);

			if (hmDTAll != null) {
				// Get the specific information for a specific key in the keys
				ret = hmDTAll.get(DATATYPE_CONVERSION_MAP_INFA_PRECISION);

				if (ret != null) {
					return (ret.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_PRECISION)) ? (ApplicationUtil.parseInt(actualPrecision) + "") : ret;
				}

				return (dataType.equals(DATATYPE_CONVERSION_MAP_KEY_DEFAULT)) ? (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_PRECISION.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_PRECISION) ? (ApplicationUtil.parseInt(actualPrecision) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_PRECISION) : getPrecision(dbType, DATATYPE_CONVERSION_MAP_KEY_DEFAULT, actualPrecision);
			}
		}

		return (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_PRECISION.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_PRECISION) ? (ApplicationUtil.parseInt(actualPrecision) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_PRECISION);
	}

	/**
	 * Follows the same chain, reading LENGTH; source fields use it for both LENGTH and
	 * PHYSICALLENGTH. As with precision, every fallback returns the column's own length parsed as
	 * an integer.
	 */
	protected static String getDataLength(String dbType, String dataType, String actualLength) {
		HashMap<String, HashMap<String, String>> hm = getConversionMap(dbType);

		String ret = null;

		if (hm != null) {
			// Retrieve the HashMap for that key for that specific file
			HashMap<String, String> hmDTAll = hm.get(dataType);

			if (hmDTAll != null) {
				// Get the specific information for a specific key in the keys
				ret = hmDTAll.get(DATATYPE_CONVERSION_MAP_INFA_LENGTH);

				if (ret != null) {
					return (ret.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_LENGTH)) ? (ApplicationUtil.parseInt(actualLength) + "") : ret;
				}

				return (dataType.equals(DATATYPE_CONVERSION_MAP_KEY_DEFAULT)) ? (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_LENGTH.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_LENGTH) ? (ApplicationUtil.parseInt(actualLength) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_LENGTH) : getDataLength(dbType, DATATYPE_CONVERSION_MAP_KEY_DEFAULT, actualLength);
			}
		}

		return (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_LENGTH.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_LENGTH) ? (ApplicationUtil.parseInt(actualLength) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_LENGTH);
	}

	/**
	 * Fills the helper's qualifier map, keyed by DBMS type, so all tables of one type share one
	 * qualifier named SQ_ plus the upper-cased type; environments with a blank name or type are
	 * skipped. A second pass renames each qualifier that holds exactly one table after that table.
	 * A type with tables ORDERS and ITEMS under type abc gives SQ_ABC, while a type holding only
	 * ORDERS gives SQ_ORDERS.
	 */
	private static void buildSourceQualifierStack(MMMapping mapping) {
		HashMap<String, InformaticaSourceQualifier> sourceQualifiers = ((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();
		InformaticaSourceQualifier sourceQualifier;
		String dbType;

		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system == null) {
				continue;
			}

			for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0) {
					continue;
				}

				dbType = environment.getDBMSType();

				if (dbType == null || dbType.trim().length() <= 0) {
					continue;
				}

				// The key is the raw type string, so later lookups through getDBMSType find the
				// qualifier only when the text matches exactly, case included.
				sourceQualifier = sourceQualifiers.get(dbType);

				if (sourceQualifier == null) {
					sourceQualifier = new InformaticaSourceQualifier(SOURCE_QUALIFIER_PREFIX + dbType.toUpperCase());
					sourceQualifiers.put(dbType, sourceQualifier);
				}

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null) {
						continue;
					}

					sourceQualifier.addTable(table);
				}
			}
		}

		MMDBTable table;
		String sqName;

		for (InformaticaSourceQualifier sq : sourceQualifiers.values()) {
			if (sq == null || sq.getTableCount() != 1) {
				continue;
			}

			table = sq.getTable(0);

			if (table == null) {
				continue;
			}

			sqName = table.getTableName();

			if (sqName == null || sqName.trim().length() <= 0) {
				continue;
			}

			sq.setComponentName(SOURCE_QUALIFIER_PREFIX + sqName);
		}
	}

	/**
	 * Builds the qualifiers, then writes one TRANSFORMATION per qualifier with an INPUT/OUTPUT
	 * port for each column of each attached table, typed through that table's own environment with
	 * the expression conversions. Every qualifier gets the same Sql Query attribute: the mapping's
	 * extract query, HTML-unescaped by Commons Lang and then made XML-safe.
	 */
	private static void sourceQualifierToXML(StringBuilder sbu, MMMapping mapping) {
		buildSourceQualifierStack(mapping);
		HashMap<String, InformaticaSourceQualifier> sourceQualifiers = ((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();

		for (InformaticaSourceQualifier sourceQualifier : sourceQualifiers.values()) {
			if (sourceQualifier == null) {
				continue;
			}

			sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"" + fixNames(sourceQualifier.getComponentName()) + "\""
					+ " OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"" + INSTANCE_TYPE_NAME_SOURCE_QUALIFIER + "\" VERSIONNUMBER=\"1\">");

			for (MMDBTable table : sourceQualifier.getTables()) {
				if (table == null) {
					continue;
				}

				MMDBEnvironment environment = table.getParentEnvironment();

				for (MMDBColumn column : table.getColumnMap().values()) {
					if (column == null) {
						continue;
					}

					// Registering the column first is what gives equal column names from different
					// tables distinct ports, such as ID and ID1. getFieldName then returns that
					// name for both EXPRESSION and NAME, and the connector steps ask for the same
					// value.
					sourceQualifier.addField(column);

					sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + InformaticaUtil.getExpressionDataType(environment.getDBMSType(), column.getDataType())
							+ "\" EXPRESSION=\"" + sourceQualifier.getFieldName(column) + "\" EXPRESSIONTYPE=\"GENERAL\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + sourceQualifier.getFieldName(column) + "\""
							+ " PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + getExpressionPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision())
							+ "\" SCALE=\"" + getExpressionScale(environment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");
				}
			}

			sbu
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sql Query\" VALUE=\"" + ApplicationUtil.toValidXML(StringEscapeUtils.unescapeHtml(mapping.getMappingInfo().getSourceExtractQuery())) + "\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"User Defined Join\" VALUE=\"\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Filter\" VALUE=\"\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Number Of Sorted Ports\" VALUE=\"0\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Select Distinct\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Is Partitionable\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre SQL\" VALUE=\"\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Post SQL\" VALUE=\"\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is deterministic\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is repeatable\" VALUE=\"Never\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
					.append("\n\t\t\t\t</TRANSFORMATION>");
		}
	}

	/**
	 * Follows the same chain as getDataType but reads EXPRESSION_DATATYPE, with the built-in
	 * fallback 'string'. Ports of generated transformations use this, while source and target
	 * definitions use getDataType.
	 */
	protected static String getExpressionDataType(String dbType, String dataType) {
		// Retrieve the HashMap containing the conversion for a specific db type
		HashMap<String, HashMap<String, String>> hm = getConversionMap(dbType);

		String ret = null;

		if (hm != null) {
			// Retrieve the HashMap for that key for that specific file
			HashMap<String, String> hmDTAll = hm.get(dataType);

			if (hmDTAll != null) {
				// Get the specific information for a specific key in the keys
				ret = hmDTAll.get(DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_DATATYPE);

				return (ret != null) ? ret : ((dataType.equals(DATATYPE_CONVERSION_MAP_KEY_DEFAULT)) ? DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_DATATYPE
						: getExpressionDataType(dbType, DATATYPE_CONVERSION_MAP_KEY_DEFAULT));
			}
		}

		return DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_DATATYPE;
	}

	/**
	 * Reads EXPRESSION_LENGTH with the '%' rule; every fallback gives the column's own length.
	 */
	protected static String getExpressionLength(String dbType, String dataType, String actualLength) {
		HashMap<String, HashMap<String, String>> hm = getConversionMap(dbType);

		String ret = null;

		if (hm != null) {
			// Retrieve the HashMap for that key for that specific file
			HashMap<String, String> hmDTAll = hm.get(dataType);

			if (hmDTAll != null) {
				// Get the specific information for a specific key in the keys
				ret = hmDTAll.get(DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_LENGTH);

				if (ret != null) {
					return (ret.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_LENGTH)) ? (ApplicationUtil.parseInt(actualLength) + "") : ret;
				}

				return (dataType.equals(DATATYPE_CONVERSION_MAP_KEY_DEFAULT)) ? (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_LENGTH.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_LENGTH) ? (ApplicationUtil.parseInt(actualLength) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_LENGTH) : getExpressionLength(dbType, DATATYPE_CONVERSION_MAP_KEY_DEFAULT, actualLength);
			}
		}

		return (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_LENGTH.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_LENGTH) ? (ApplicationUtil.parseInt(actualLength) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_LENGTH);
	}

	/**
	 * Reads EXPRESSION_PRECISION with the '%' rule; every fallback gives the column's own
	 * precision.
	 */
	protected static String getExpressionPrecision(String dbType, String dataType, String actualPrecision) {
		HashMap<String, HashMap<String, String>> hm = getConversionMap(dbType);

		String ret = null;

		if (hm != null) {
			// Retrieve the HashMap for that key for that specific file
			HashMap<String, String> hmDTAll = hm.get(dataType);

			if (hmDTAll != null) {
				// Get the specific information for a specific key in the keys
				ret = hmDTAll.get(DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_PRECISION);

				if (ret != null) {
					return (ret.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_PRECISION)) ? (ApplicationUtil.parseInt(actualPrecision) + "") : ret;
				}

				return (dataType.equals(DATATYPE_CONVERSION_MAP_KEY_DEFAULT)) ? (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_PRECISION.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_PRECISION) ? (ApplicationUtil.parseInt(actualPrecision) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_PRECISION) : getExpressionPrecision(dbType, DATATYPE_CONVERSION_MAP_KEY_DEFAULT, actualPrecision);
			}
		}

		return (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_PRECISION.equals(DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_PRECISION) ? (ApplicationUtil.parseInt(actualPrecision) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_PRECISION);
	}

	/**
	 * Reads EXPRESSION_SCALE; a '%' gives the column's own scale, and the built-in fallback is
	 * '0'.
	 */
	protected static String getExpressionScale(String dbType, String dataType, String actualScale) {
		HashMap<String, HashMap<String, String>> hm = getConversionMap(dbType);

		String ret = null;

		if (hm != null) {
			// Retrieve the HashMap for that key for that specific file
			HashMap<String, String> hmDTAll = hm.get(dataType);

			if (hmDTAll != null) {
				// Get the specific information for a specific key in the keys
				ret = hmDTAll.get(DATATYPE_CONVERSION_MAP_INFA_EXPRESSION_SCALE);

				if (ret != null) {
					return (ret.equals("%")) ? (ApplicationUtil.parseInt(actualScale) + "") : ret;
				}

				return (dataType.equals(DATATYPE_CONVERSION_MAP_KEY_DEFAULT)) ? (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_SCALE.equals("%") ? (ApplicationUtil.parseInt(actualScale) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_SCALE) : getExpressionScale(dbType, DATATYPE_CONVERSION_MAP_KEY_DEFAULT, actualScale);
			}
		}

		return (DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_SCALE.equals("%") ? (ApplicationUtil.parseInt(actualScale) + "") : DATATYPE_CONVERSION_MAP_INFA_DEFAULT_EXPRESSION_SCALE);
	}

	/**
	 * Links each column of each source table to its qualifier port. The qualifier is found by the
	 * environment's DBMS type, so a table whose type has no qualifier, such as one with a blank
	 * type, produces no connectors. The from-field is the raw column name, as in the SOURCEFIELD
	 * elements.
	 */
	private static void connectorSourceToSourceQualifierToXML(StringBuilder sbu,
			MMMapping mapping, ArrayList<String> connections) {
		HashMap<String, InformaticaSourceQualifier> sourceQualifiers = ((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();
		InformaticaSourceQualifier sourceQualifier;

		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system == null) {
				continue;
			}

			for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0) {
					continue;
				}

				sourceQualifier = sourceQualifiers.get(environment.getDBMSType());

				if (sourceQualifier == null) {
					continue;
				}

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null) {
						continue;
					}

					for (MMDBColumn column : table.getColumnMap().values()) {
						if (column == null) {
							continue;
						}

						connectorToXML(sbu, connections, column.getColumnName(), table.getTableName(), INSTANCE_TYPE_NAME_SOURCE_DEFINITION,
								sourceQualifier.getFieldName(column), sourceQualifier.getComponentName(), INSTANCE_TYPE_NAME_SOURCE_QUALIFIER);
					}
				}
			}
		}
	}

	/**
	 * Writes one CONNECTOR unless an identical link was already written for this mapping. The key
	 * uses the names before fixNames, for example 'Source Definition-ORDERS-ID=>Source
	 * Qualifier-SQ_ORDERS-ID'. The list lookup is linear, so each check costs time in proportion
	 * to the connectors already written.
	 */
	protected static void connectorToXML(StringBuilder sbu, ArrayList<String> connections, String fromField, String fromInstance,
			String fromInstanceType, String toField, String toInstance, String toInstanceType) {
		String connection = fromInstanceType + "-" + fromInstance + "-" + fromField + "=>" + toInstanceType + "-" + toInstance + "-" + toField;

		if (!connections.contains(connection)) {
			sbu.append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"" + fixNames(fromField) + "\" FROMINSTANCE=\"" + fixNames(fromInstance)
					+ "\" FROMINSTANCETYPE=\"" + fromInstanceType + "\" TOFIELD=\"" + fixNames(toField) + "\" TOINSTANCE=\""
					+ fixNames(toInstance) + "\" TOINSTANCETYPE=\"" + toInstanceType + "\"/>");

			connections.add(connection);
		}
	}

	/**
	 * Feeds the expression inputs straight from the qualifiers when no joiner is used.
	 */
	private static void connectorSourceQualifierToTransformationToXML(StringBuilder sbu,
			MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();

		if (etlHelper.isInformaticaJoinerUsed()) {
			return;
		}

		HashMap<String, InformaticaSourceQualifier> sourceQualifiers = etlHelper.getInformaticaSourceQualifiers();
		InformaticaComponent infaTransformation = etlHelper.getInformaticaTransformation();
		String pseudoCode;
		MMDBTable table;
		MMDBEnvironment environment;
		InformaticaSourceQualifier sourceQualifier;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			pseudoCode = transformation.getPsuedoCode();

			// Transformations without pseudo code are left to the pass-through steps; those whose
			// pseudo code holds # take their input from a lookup instead.
			if (pseudoCode == null || pseudoCode.trim().length() <= 0 || pseudoCode.indexOf(LOOKUP_IN_EXPRESSION_IDENTIFIER) >= 0) {
				continue;
			}

			for (MMDBColumn column : transformation.getInputColumns()) {
				if (column == null || column.getColumnName().trim().length() == 0) {
					continue;
				}

				table = column.getParentTable();
				environment = table.getParentEnvironment();
				sourceQualifier = sourceQualifiers.get(environment.getDBMSType());

				if (sourceQualifier == null) {
					continue;
				}

				// The column normally already has its name from sourceTransformationToXML, so
				// addField leaves it unchanged and TOFIELD matches the IN_ port written there.
				infaTransformation.addField(IN_PORT_PREFIX, column);

				connectorToXML(sbu, connections, sourceQualifier.getFieldName(column), sourceQualifier.getComponentName(),
						INSTANCE_TYPE_NAME_SOURCE_QUALIFIER, IN_PORT_PREFIX + infaTransformation.getFieldName(column),
						DEFAULT_TRANSFORMATION_NAME, INSTANCE_TYPE_NAME_EXPRESSION);
			}
		}
	}

	/**
	 * Links each output port of the expression to its target column. A transformation is taken
	 * when its pseudo code contains # or when it reports no lookup use; outputs that feed a lookup
	 * are left to the lookup steps.
	 */
	private static void connectorTransformationToTargetToXML(StringBuilder sbu,
			MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();
		InformaticaComponent infaTransformation = etlHelper.getInformaticaTransformation();
		String pseudoCode;
		MMDBTable table;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			pseudoCode = transformation.getPsuedoCode();

			if (pseudoCode == null || pseudoCode.trim().length() <= 0) {
				continue;
			}

			if (!(pseudoCode.indexOf(LOOKUP_IN_EXPRESSION_IDENTIFIER) != -1 || !transformation.isLookupUsed())) {
				continue;
			}

			for (MMDBColumn column : transformation.getOutputColumns()) {
				if (column == null || column.getColumnName().trim().length() == 0) {
					continue;
				}

				table = column.getParentTable();

				connectorToXML(sbu, connections, OUT_PORT_PREFIX + infaTransformation.getFieldName(column),
						DEFAULT_TRANSFORMATION_NAME, INSTANCE_TYPE_NAME_EXPRESSION, column.getColumnName(),
						table.getTableName(), INSTANCE_TYPE_NAME_TARGET_DEFINITION);
			}
		}
	}


	/**
	 * Writes the mapping's single expression transformation, holding ports for every
	 * transformation that has pseudo code and at least one column. The environment of the first
	 * input column, or of the first output column when there are no inputs, types all of that
	 * transformation's ports. INPUT ports are de-duplicated across transformations by their
	 * alTransforms keys.
	 */
	private static void sourceTransformationToXML(StringBuilder sbu, MMMapping mapping) {
		boolean headerStarted = false;
		String pseudoCode;
		String transform;
		String expression;
		MMDBEnvironment environment;
		ArrayList<MMDBColumn> alColumns;
		ArrayList<String> alTransforms = new ArrayList<String>();
		MMDBColumn col;
		MMDBColumn column;

		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transLookupMap = etlHelper.getTransformationConnectedLookupMap();
		HashMap<String, InformaticaSourceQualifier> sourceQualifiers = etlHelper.getInformaticaSourceQualifiers();
		InformaticaComponent infaTransformation = etlHelper.getInformaticaTransformation();
		InformaticaConnectedLookup lookup;
		int o;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			pseudoCode = transformation.getPsuedoCode();

			if (pseudoCode == null || pseudoCode.trim().length() <= 0) {
				continue;
			}

			alColumns = transformation.getInputColumns();

			if (alColumns != null && alColumns.size() > 0) {
				column = alColumns.get(0);
				environment = column.getParentTable().getParentEnvironment();
			}
			else {
				alColumns = transformation.getOutputColumns();

				if (alColumns != null && alColumns.size() > 0) {
					column = alColumns.get(0);
					environment = column.getParentTable().getParentEnvironment();
				}
				else {
					continue;
				}
			}

			// The opening tag is written lazily, so a mapping with no qualifying transformation
			// gets no expression element at all.
			if (!headerStarted) {
				sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"" + DEFAULT_TRANSFORMATION_NAME + "\""
						+ " OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"" + INSTANCE_TYPE_NAME_EXPRESSION + "\" VERSIONNUMBER=\"1\">");

				headerStarted = true;
			}

			expression = pseudoCode;
			lookup = transLookupMap.get(transformation);

			// This is the lookup case, where the expression consumes the lookup's output. col is
			// the first output column stored under the transformation's lookup column key. #1
			// becomes IN_ plus that lookup column name, so 'UPPER(#1)' with lookup column
			// CUST_NAME turns into 'UPPER(IN_CUST_NAME)'.
			if (lookup != null && expression.indexOf(LOOKUP_IN_EXPRESSION_IDENTIFIER) != -1) {
				col = lookup.getLookupColumnMap(transformation.getLookupColumn());
				infaTransformation.addField(IN_PORT_PREFIX, col);

				expression = expression.replaceAll(LOOKUP_IN_EXPRESSION_IDENTIFIER + "1",
						IN_PORT_PREFIX + transformation.getLookupColumn());

				transform = "PORT=>INPUT-" + transformation.getLookupColumn();

				if (!alTransforms.contains(transform)) {
					sbu.append(new StringBuilder().append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"")
							.append(getExpressionDataType(environment.getDBMSType(), col.getDataType()))
							.append("\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"").append(IN_PORT_PREFIX)
							.append(transformation.getLookupColumn()).append("\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"")
							.append(getExpressionPrecision(environment.getDBMSType(), col.getDataType(), col.getPrecision()))
							.append("\" SCALE=\"").append(getExpressionScale(environment.getDBMSType(), col.getDataType(), col.getScale()))
							.append("\"/>").toString());

					alTransforms.add(transform);
				}
			}
			else {
				// Otherwise %1, %2 and so on are replaced by the IN_ ports of the non-blank input
				// columns in order; blank columns are skipped without advancing o. Inputs FIRST
				// and LAST turn 'CONCAT(%1,%2)' into 'CONCAT(IN_FIRST,IN_LAST)'.
				o = 1;

				for (MMDBColumn col2 : transformation.getInputColumns()) {
					if (col2 == null || col2.getColumnName().trim().length() == 0) {
						continue;
					}

					InformaticaSourceQualifier sourceQualifier = sourceQualifiers.get(col2.getParentTable().getParentEnvironment().getDBMSType());

					infaTransformation.addField(IN_PORT_PREFIX, col2);

					expression = expression.replaceAll(SOURCE_IN_EXPRESSION_IDENTIFIER + o,
							IN_PORT_PREFIX + infaTransformation.getFieldName(col2));

					o++;
				}

				// Pseudo code left unchanged and containing no space is treated as a bare function
				// name applied to the chosen first column: 'TRIM' with first column NAME becomes
				// 'TRIM(IN_NAME)'.
				if (expression.equals(pseudoCode) && expression.indexOf(" ") == -1) {
					InformaticaSourceQualifier sourceQualifier = sourceQualifiers.get(column.getParentTable().getParentEnvironment().getDBMSType());

					infaTransformation.addField(IN_PORT_PREFIX, column);

					expression = new StringBuilder().append(pseudoCode).append("(").append(IN_PORT_PREFIX)
							.append(infaTransformation.getFieldName(column)).append(")").toString();
				}

				// A second pass writes one INPUT port per input column, keyed 'PORT=>INPUT-' plus
				// the field name, so a column used by several transformations gets a single port.
				for (MMDBColumn col2 : transformation.getInputColumns()) {
					if (col2 == null || col2.getColumnName().trim().length() == 0) {
						continue;
					}

					InformaticaSourceQualifier sourceQualifier = sourceQualifiers.get(col2.getParentTable().getParentEnvironment().getDBMSType());

					infaTransformation.addField(IN_PORT_PREFIX, col2);

					transform = "PORT=>INPUT-" + infaTransformation.getFieldName(col2);

					if (!alTransforms.contains(transform)) {
						sbu.append(new StringBuilder().append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"")
								.append(getExpressionDataType(environment.getDBMSType(), col2.getDataType()))
								.append("\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"").append(IN_PORT_PREFIX)
								.append(infaTransformation.getFieldName(col2)).append("\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"")
								.append(getExpressionPrecision(environment.getDBMSType(), col2.getDataType(), col2.getPrecision()))
								.append("\" SCALE=\"").append(getExpressionScale(environment.getDBMSType(), col2.getDataType(), col2.getScale()))
								.append("\"/>").toString());

						alTransforms.add(transform);
					}
				}
			}

			// Each output column gets an OUTPUT port carrying the finished expression, escaped for
			// XML. A null or blank output slot is replaced by the transformation's orphan column,
			// and is skipped only if that is blank too.
			for (MMDBColumn col2 : transformation.getOutputColumns()) {
				if (col2 == null || col2.getColumnName().trim().length() == 0) {
					col2 = transformation.getOrphanColumn();

					if (col2 == null || col2.getColumnName().trim().length() == 0) {
						continue;
					}
				}

				infaTransformation.addField(OUT_PORT_PREFIX, col2);

				transform = "PORT=>OUTPUT-" + infaTransformation.getFieldName(col2);

				if (!alTransforms.contains(transform)) {
					sbu.append(new StringBuilder().append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"")
							.append(getExpressionDataType(environment.getDBMSType(), col2.getDataType()))
							.append("\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"").append(OUT_PORT_PREFIX)
							.append(infaTransformation.getFieldName(col2)).append("\" EXPRESSION=\"")
							.append(ApplicationUtil.escapeForXML(expression)).append("\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"")
							.append(getExpressionPrecision(environment.getDBMSType(), col2.getDataType(), col2.getPrecision()))
							.append("\" SCALE=\"").append(getExpressionScale(environment.getDBMSType(), col2.getDataType(), col2.getScale()))
							.append("\"/>").toString());
				}
			}
		}

		// The closing tags are written only when the opening tag was, and the same flag is then
		// stored for instanceToXML.
		if (headerStarted) {
			sbu
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
					.append("\n\t\t\t\t</TRANSFORMATION>");
		}

		((InformaticaHelper) mapping.getUserData()).setTransformationUsed(headerStarted);
	}

	/**
	 * Writes pass-through links for transformations with neither pseudo code nor a lookup, when no
	 * joiner is used. The qualifier port of the first non-null input column feeds every non-blank
	 * output column of the target.
	 */
	private static void connectorSourceQualifierToTargetToXML(StringBuilder sbu,
			MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transLookupMap = etlHelper.getTransformationConnectedLookupMap();

		if (etlHelper.isInformaticaJoinerUsed()) {
			return;
		}

		HashMap<String, InformaticaSourceQualifier> sourceQualifiers = etlHelper.getInformaticaSourceQualifiers();
		InformaticaSourceQualifier sourceQualifier;
		String pseudoCode;
		MMDBTable table;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			pseudoCode = transformation.getPsuedoCode();

			if ((pseudoCode == null || pseudoCode.trim().length() <= 0) && transLookupMap.get(transformation) == null) {
				ArrayList<MMDBColumn> alInputColumns = transformation.getInputColumns();
				MMDBColumn inColumn = getValidColumn(alInputColumns);

				if (inColumn == null) {
					continue;
				}

				for (MMDBColumn outColumn : transformation.getOutputColumns()) {
					if (outColumn == null || outColumn.getColumnName().trim().length() == 0) {
						continue;
					}

					table = outColumn.getParentTable();

					sourceQualifier = sourceQualifiers.get(inColumn.getParentTable().getParentEnvironment().getDBMSType());

					if (sourceQualifier == null) {
						continue;
					}

					connectorToXML(sbu, connections, sourceQualifier.getFieldName(inColumn), sourceQualifier.getComponentName(),
							INSTANCE_TYPE_NAME_SOURCE_QUALIFIER, outColumn.getColumnName(), table.getTableName(), INSTANCE_TYPE_NAME_TARGET_DEFINITION);
				}
			}
		}
	}

	/**
	 * Returns the first non-null column, or null for a null, empty or all-null list.
	 */
	private static MMDBColumn getValidColumn(ArrayList<MMDBColumn> alColumns) {
		if (alColumns == null || alColumns.size() <= 0) {
			return null;
		}

		for (MMDBColumn column : alColumns) {
			if (column != null) {
				return column;
			}
		}

		return null;
	}


	/**
	 * Adds a joiner only when there is more than one qualifier, that is, more than one DBMS type;
	 * setting the flag here switches the connector steps from qualifier-based to joiner-based
	 * routing. Every column of every qualifier table becomes an INPUT/OUTPUT port, named through
	 * the joiner's own field map, and the join condition is left empty.
	 */
	private static void joinerToXML(StringBuilder sbu, MMMapping mapping) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<String, InformaticaSourceQualifier> sourceQualifiers = etlHelper.getInformaticaSourceQualifiers();
		InformaticaComponent joiner = etlHelper.getInformaticaJoiner();

		if (sourceQualifiers == null || sourceQualifiers.size() <= 1) {
			return;
		}

		etlHelper.setInformaticaJoinerUsed(true);

		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"" + DEFAULT_JOINER_NAME + "\""
				+ " OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"" + INSTANCE_TYPE_NAME_JOINER + "\" VERSIONNUMBER=\"1\">");

		for (InformaticaSourceQualifier sourceQualifier : sourceQualifiers.values()) {
			if (sourceQualifier == null) {
				continue;
			}

			for (MMDBTable table : sourceQualifier.getTables()) {
				if (table == null) {
					continue;
				}

				MMDBEnvironment environment = table.getParentEnvironment();

				for (MMDBColumn column : table.getColumnMap().values()) {
					if (column == null) {
						continue;
					}

					// Joiner names are assigned independently of qualifier names, so a column can
					// be ID in its qualifier and ID1 in the joiner when another qualifier also has
					// an ID; connectors ask each side for its own name.
					joiner.addField(column);

					sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + getExpressionDataType(environment.getDBMSType(), column.getDataType())
							+ "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + joiner.getFieldName(column) + "\""
							+ " PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\""
							+ getExpressionPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision())
							+ "\" SCALE=\"" + getExpressionScale(environment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");
				}
			}
		}

		sbu
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"YES\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache Directory\" VALUE=\"$PMCacheDir\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Join Condition\" VALUE=\"\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Join Type\" VALUE=\"Normal Join\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering in master\" VALUE=\"Null Is Highest Value\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering in detail\" VALUE=\"Null Is Highest Value\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Joiner Data Cache Size\" VALUE=\"Auto\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Joiner Index Cache Size\" VALUE=\"Auto\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\" NO\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Transformation Scope\" VALUE=\"All Input\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
				.append("\n\t\t\t\t</TRANSFORMATION>");

	}

	/**
	 * Connects every qualifier port to the matching joiner port, over the same tables and columns
	 * joinerToXML walked, so each joiner port gets its feed.
	 */
	private static void connectorSourceQualifierToJoinerToXML(StringBuilder sbu,
			MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();

		if (!etlHelper.isInformaticaJoinerUsed()) {
			return;
		}

		HashMap<String, InformaticaSourceQualifier> sourceQualifiers = etlHelper.getInformaticaSourceQualifiers();
		InformaticaComponent joiner = etlHelper.getInformaticaJoiner();

		for (InformaticaSourceQualifier sourceQualifier : sourceQualifiers.values()) {
			if (sourceQualifier == null) {
				continue;
			}

			for (MMDBTable table : sourceQualifier.getTables()) {
				if (table == null) {
					continue;
				}

				MMDBEnvironment environment = table.getParentEnvironment();

				for (MMDBColumn column : table.getColumnMap().values()) {
					if (column == null) {
						continue;
					}

					connectorToXML(sbu, connections, sourceQualifier.getFieldName(column), sourceQualifier.getComponentName(),
							INSTANCE_TYPE_NAME_SOURCE_QUALIFIER, joiner.getFieldName(column), DEFAULT_JOINER_NAME, INSTANCE_TYPE_NAME_JOINER);
				}
			}
		}
	}

	/**
	 * With a joiner in use, links joiner ports to the lookup's IN_ inputs for each transformation
	 * that has a lookup and either no pseudo code or pseudo code containing #.
	 */
	private static void connectorJoinerToConnectedLookupToXML(StringBuilder sbu,
			MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();

		if (!etlHelper.isInformaticaJoinerUsed()) {
			return;
		}

		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transLookupMap = etlHelper.getTransformationConnectedLookupMap();
		InformaticaComponent joiner = etlHelper.getInformaticaJoiner();
		String pseudoCode;
		ArrayList<MMDBColumn> inputColumns;
		InformaticaConnectedLookup lookup;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation == null) {
				continue;
			}

			lookup = transLookupMap.get(transformation);
			pseudoCode = transformation.getPsuedoCode();

			if (!(lookup != null && (pseudoCode == null || pseudoCode.trim().length() <= 0 || pseudoCode.indexOf(LOOKUP_IN_EXPRESSION_IDENTIFIER) != -1))) {
				continue;
			}

			inputColumns = transformation.getInputColumns();

			if (inputColumns != null) {
				for (MMDBColumn column : inputColumns) {
					connectorToXML(sbu, connections, joiner.getFieldName(column), joiner.getComponentName(),
							INSTANCE_TYPE_NAME_JOINER, IN_PORT_PREFIX + lookup.getFieldName(column), lookup.getComponentName(),
							INSTANCE_TYPE_NAME_LOOKUP);
				}
			}
		}
	}

	/**
	 * Joiner counterpart of connectorSourceQualifierToTransformationToXML: the expression inputs
	 * of transformations whose pseudo code has no # come from joiner ports.
	 */
	private static void connectorJoinerToTransformationToXML(StringBuilder sbu,
			MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();

		if (!etlHelper.isInformaticaJoinerUsed()) {
			return;
		}

		InformaticaComponent joiner = etlHelper.getInformaticaJoiner();
		InformaticaComponent infaTransformation = etlHelper.getInformaticaTransformation();

		String pseudoCode;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			pseudoCode = transformation.getPsuedoCode();

			if (pseudoCode == null || pseudoCode.trim().length() <= 0) {
				continue;
			}

			if (pseudoCode.indexOf(LOOKUP_IN_EXPRESSION_IDENTIFIER) != -1) {
				continue;
			}

			for (MMDBColumn column : transformation.getInputColumns()) {
				if (column == null || column.getColumnName().trim().length() == 0) {
					continue;
				}

				infaTransformation.addField(IN_PORT_PREFIX, column);

				connectorToXML(sbu, connections, joiner.getFieldName(column), DEFAULT_JOINER_NAME, INSTANCE_TYPE_NAME_JOINER,
						IN_PORT_PREFIX + infaTransformation.getFieldName(column), DEFAULT_TRANSFORMATION_NAME, INSTANCE_TYPE_NAME_EXPRESSION);
			}
		}
	}

	/**
	 * Joiner counterpart of the pass-through step: for transformations with neither pseudo code
	 * nor a lookup, the joiner port of the first non-null input column feeds every non-blank
	 * output column.
	 */
	private static void connectorJoinerToTargetToXML(StringBuilder sbu,
			MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();

		if (!etlHelper.isInformaticaJoinerUsed()) {
			return;
		}

		InformaticaComponent joiner = etlHelper.getInformaticaJoiner();
		String pseudoCode;
		MMDBTable table;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			pseudoCode = transformation.getPsuedoCode();

			if ((pseudoCode != null && pseudoCode.trim().length() > 0) || etlHelper.getTransformationConnectedLookupMap().get(transformation) != null) {
				continue;
			}

			ArrayList<MMDBColumn> alInputColumns = transformation.getInputColumns();
			MMDBColumn inColumn = getValidColumn(alInputColumns);

			if (inColumn == null) {
				continue;
			}

			for (MMDBColumn outColumn : transformation.getOutputColumns()) {
				if (outColumn == null || outColumn.getColumnName().trim().length() == 0) {
					continue;
				}

				table = outColumn.getParentTable();

				connectorToXML(sbu, connections, joiner.getFieldName(inColumn), DEFAULT_JOINER_NAME, INSTANCE_TYPE_NAME_JOINER,
						outColumn.getColumnName(), table.getTableName(), INSTANCE_TYPE_NAME_TARGET_DEFINITION);
			}
		}
	}

	/**
	 * Builds the mapping's connected lookups, then writes each as a reusable TRANSFORMATION. A
	 * transformation qualifies when it has a lookup-on name, a lookup condition and an input list.
	 * It reuses an existing lookup with the same condition and matching lookup-on columns, or else
	 * gets a new one. Either way it is recorded in the transformation-to-lookup map that every
	 * later lookup step reads.
	 */
	private static void connectedLookupToXML(StringBuilder sbu, MMMapping mapping) {
		int count = 1;
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();
		ArrayList<InformaticaConnectedLookup> lookups = etlHelper.getInformaticaConnectedLookups();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transLookupMap = etlHelper.getTransformationConnectedLookupMap();
		InformaticaConnectedLookup lookup;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation == null || !isConnectedLookupRequired(transformation)) {
				continue;
			}

			lookup = findConnectedLookup(lookups, transformation);

			if (lookup == null) {
				// Names are LKP_ plus the mapping name and a running count, so mapping M1 gets
				// LKP_M1_1, LKP_M1_2 and so on. The count advances only here, and creation cannot
				// return null because isConnectedLookupRequired already passed the same checks.
				lookup = createConnectedLookup(transformation, mapping.getMappingInfo().getMapName() + "_" + (count++) + "");

				if (lookup != null) {
					lookups.add(lookup);
					transLookupMap.put(transformation, lookup);
				}
			}
			else {
				// A reused lookup only gains the new transformation's output columns under its
				// lookup column key.
				extendConnectedLookup(lookup, transformation);
				transLookupMap.put(transformation, lookup);
			}
		}

		for (InformaticaConnectedLookup lookup2 : lookups) {
			if (lookup2 == null) {
				continue;
			}

			sbu.append("\n\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"" + fixNames(lookup2.getComponentName()) + "\""
					+ " OBJECTVERSION=\"1\" REUSABLE=\"YES\" TYPE=\"" + INSTANCE_TYPE_NAME_LOOKUP + "\" VERSIONNUMBER=\"1\">");

			// One INPUT port per distinct column that getInputColumns collects, named IN_ plus the
			// column name itself and typed through that column's own environment.
			for (MMDBColumn col : lookup2.getInputColumns(transLookupMap)) {
				if (col == null) {
					continue;
				}

				String dbType = col.getParentTable().getParentEnvironment().getDBMSType();
				String datatype = getExpressionDataType(dbType, col.getDataType());
				String precision = getExpressionPrecision(dbType, col.getDataType(), col.getPrecision());
				String scale = getExpressionScale(dbType, col.getDataType(), col.getScale());

				sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\""
						+ " NAME=\"" + fixNames(IN_PORT_PREFIX + col.getColumnName()) + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\""
						+ " PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			}

			// One LOOKUP/OUTPUT port per lookup-on key, named by the key text and typed from the
			// first column stored under it.
			for (String lookupOn : lookup2.getLookupOnMap().keySet()) {
				MMDBColumn column = lookup2.getBestLookupOnColumnMatch(lookupOn);

				if (column == null) {
					continue;
				}

				String dbType = column.getParentTable().getParentEnvironment().getDBMSType();
				String datatype = getExpressionDataType(dbType, column.getDataType());
				String precision = getExpressionPrecision(dbType, column.getDataType(), column.getPrecision());
				String scale = getExpressionScale(dbType, column.getDataType(), column.getScale());

				sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\""
						+ " NAME=\"" + lookupOn + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\""
						+ " PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			}

			// Likewise one LOOKUP/OUTPUT port per lookup column key, typed from its first column.
			for (String lookupColumn : lookup2.getLookupColumnMap().keySet()) {
				MMDBColumn column = lookup2.getBestLookupColumnColumnMatch(lookupColumn);

				if (column == null) {
					continue;
				}

				String dbType = column.getParentTable().getParentEnvironment().getDBMSType();
				String datatype = getExpressionDataType(dbType, column.getDataType());
				String precision = getExpressionPrecision(dbType, column.getDataType(), column.getPrecision());
				String scale = getExpressionScale(dbType, column.getDataType(), column.getScale());

				sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\""
						+ " NAME=\"" + lookupColumn + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\""
						+ " PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			}

			// The SQL override is the lookup condition text, HTML-unescaped and then made
			// XML-safe; the lookup condition attribute comes from generateLookupCondition.
			sbu
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"" + ApplicationUtil.toValidXML(StringEscapeUtils.unescapeHtml(lookup2.getTransLookupCondition())) + "\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Use Any Value\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"" + lookup2.generateLookupCondition() + "\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Target\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>")
					.append("\n\t\t\t</TRANSFORMATION>");
		}
	}

	/**
	 * True only when the transformation has a non-blank lookup-on name, a non-blank lookup
	 * condition and a non-null input list; findConnectedLookup and createConnectedLookup repeat
	 * the same test.
	 */
	private static boolean isConnectedLookupRequired(MMMappingTransformation transformation) {
		if (transformation == null) {
			return false;
		}

		ArrayList<MMDBColumn> inputColumns = transformation.getInputColumns();
		String lookupOn = transformation.getLookupOn();
		String transLookupCondition = transformation.getTransLookupCondition();

		if ((lookupOn == null || lookupOn.trim().length() <= 0) || (transLookupCondition == null
				|| transLookupCondition.trim().length() <= 0) || inputColumns == null) {
			return false;
		}

		return true;
	}

	/**
	 * Finds an existing lookup to reuse. Its condition text must equal the transformation's
	 * exactly, and its columns under the transformation's lookup-on key must be the same set as
	 * the non-null inputs. A lookup holding [A] under CUST_ID matches inputs [A], but not [A, B],
	 * since B is never marked found, nor [B], since A is not among them.
	 */
	private static InformaticaConnectedLookup findConnectedLookup(
			ArrayList<InformaticaConnectedLookup> lookups,
			MMMappingTransformation transformation) {
		if (lookups == null || transformation == null) {
			return null;
		}

		ArrayList<MMDBColumn> inputColumns = transformation.getInputColumns();
		String lookupOn = transformation.getLookupOn();
		String transLookupCondition = transformation.getTransLookupCondition();

		if ((lookupOn == null || lookupOn.trim().length() <= 0) || (transLookupCondition == null
				|| transLookupCondition.trim().length() <= 0) || inputColumns == null) {
			return null;
		}

		HashMap<MMDBColumn, Boolean> columnFindMap = new HashMap<MMDBColumn, Boolean>();

		ArrayList<MMDBColumn> lookupOnColumns;
		boolean checkFindMap = false;

		for (InformaticaConnectedLookup lookup : lookups) {
			if (transLookupCondition.equals(lookup.getTransLookupCondition())) {
				columnFindMap.clear();

				checkFindMap = true;

				for (MMDBColumn col : inputColumns) {
					if (col == null) {
						continue;
					}

					columnFindMap.put(col, false);
				}

				// A lookup with no list under this key cannot match.
				lookupOnColumns = lookup.getLookupOnColumns(lookupOn);

				if (lookupOnColumns != null) {
					for (MMDBColumn col : lookupOnColumns) {
						if (col == null) {
							continue;
						}

						if (inputColumns.contains(col)) {
							columnFindMap.put(col, true);
						}
						else {
							checkFindMap = false;
							break;
						}
					}

					if (checkFindMap) {
						checkFindMap = true;

						for (Boolean bol : columnFindMap.values()) {
							if (!bol) {
								checkFindMap = false;
								break;
							}
						}

						if (checkFindMap) {
							return lookup;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Creates a lookup named LKP_ plus the suffix, storing each non-null input under the lookup-on
	 * key and each non-null output under the lookup column key.
	 */
	private static InformaticaConnectedLookup createConnectedLookup(
			MMMappingTransformation transformation, String suffix) {
		if (transformation == null) {
			return null;
		}

		ArrayList<MMDBColumn> inputColumns = transformation.getInputColumns();
		ArrayList<MMDBColumn> outputColumns = transformation.getOutputColumns();
		String lookupOn = transformation.getLookupOn();
		String lookupColumn = transformation.getLookupColumn();
		String transLookupCondition = transformation.getTransLookupCondition();

		if ((lookupOn == null || lookupOn.trim().length() <= 0) || (transLookupCondition == null
				|| transLookupCondition.trim().length() <= 0) || inputColumns == null) {
			return null;
		}

		InformaticaConnectedLookup lookup = new InformaticaConnectedLookup(InformaticaConnectedLookup.LOOKUP_NAME_PREFIX + suffix);

		lookup.setTransLookupCondition(transLookupCondition);

		for (MMDBColumn column : inputColumns) {
			if (column != null) {
				lookup.addLookupOn(lookupOn, column);
			}
		}

		for (MMDBColumn column : outputColumns) {
			if (column != null) {
				lookup.addLookupColumn(lookupColumn, column);
			}
		}

		return lookup;
	}

	/**
	 * Adds only outputs; findConnectedLookup has already shown that the lookup's inputs equal this
	 * transformation's.
	 */
	private static void extendConnectedLookup(InformaticaConnectedLookup lookup,
			MMMappingTransformation transformation) {
		if (transformation == null) {
			return;
		}

		ArrayList<MMDBColumn> outputColumns = transformation.getOutputColumns();
		String lookupColumn = transformation.getLookupColumn();

		for (MMDBColumn column : outputColumns) {
			if (column != null) {
				lookup.addLookupColumn(lookupColumn, column);
			}
		}
	}

	/**
	 * Without a joiner, links qualifier ports to the lookup's IN_ ports for transformations whose
	 * lookup reads from the source: those with no pseudo code or with # in it.
	 */
	private static void connectorSourceQualifierToConnectedLookupToXML(
			StringBuilder sbu, MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();

		if (etlHelper.isInformaticaJoinerUsed()) {
			return;
		}

		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transLookupMap = etlHelper.getTransformationConnectedLookupMap();
		HashMap<String, InformaticaSourceQualifier> sourceQualifiers = ((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();
		InformaticaConnectedLookup lookup;
		String pseudoCode;
		InformaticaSourceQualifier sourceQualifier;
		ArrayList<MMDBColumn> inputColumns;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation == null) {
				continue;
			}

			lookup = transLookupMap.get(transformation);
			pseudoCode = transformation.getPsuedoCode();

			if (lookup != null && (pseudoCode == null || pseudoCode.trim().length() <= 0 || pseudoCode.indexOf(LOOKUP_IN_EXPRESSION_IDENTIFIER) != -1)) {
				inputColumns = transformation.getInputColumns();

				if (inputColumns != null) {
					for (MMDBColumn column : inputColumns) {
						sourceQualifier = sourceQualifiers.get(column.getParentTable().getParentEnvironment().getDBMSType());
						if (sourceQualifier == null) {
							continue;
						}
						connectorToXML(sbu, connections, sourceQualifier.getFieldName(column), sourceQualifier.getComponentName(),
								INSTANCE_TYPE_NAME_SOURCE_QUALIFIER, IN_PORT_PREFIX + lookup.getFieldName(column), lookup.getComponentName(),
								INSTANCE_TYPE_NAME_LOOKUP);
					}
				}
			}
		}
	}

	/**
	 * Links the lookup's output port, named by the transformation's lookup column, to the
	 * expression's IN_ port of the same name, which sourceTransformationToXML wrote for #
	 * expressions.
	 */
	private static void connectorConnectedLookupToTransformationToXML(
			StringBuilder sbu, MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transLookupMap = etlHelper.getTransformationConnectedLookupMap();
		InformaticaComponent infaTransformation = etlHelper.getInformaticaTransformation();

		InformaticaConnectedLookup lookup = null;
		String pseudoCode;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation == null) {
				continue;
			}

			pseudoCode = transformation.getPsuedoCode();

			if (pseudoCode == null || pseudoCode.trim().length() <= 0) {
				continue;
			}

			lookup = transLookupMap.get(transformation);

			if (lookup != null && pseudoCode.indexOf(LOOKUP_IN_EXPRESSION_IDENTIFIER) != -1) {
				lookup.getLookupColumnMap(transformation.getLookupColumn());

				connectorToXML(sbu, connections,
						transformation.getLookupColumn(),
						lookup.getComponentName(), INSTANCE_TYPE_NAME_LOOKUP,
						IN_PORT_PREFIX + transformation.getLookupColumn(),
						infaTransformation.getComponentName(),
						INSTANCE_TYPE_NAME_EXPRESSION);
			}
		}
	}

	/**
	 * Links the lookup's output port to each non-blank target column, for transformations with a
	 * lookup and either no pseudo code or pseudo code without #. When # is present, the expression
	 * delivers to the target instead.
	 */
	private static void connectorConnectedLookupToTargetToXML(
			StringBuilder sbu, MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transLookupMap = etlHelper.getTransformationConnectedLookupMap();

		InformaticaConnectedLookup lookup = null;
		String pseudoCode;
		MMDBTable table;
		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation == null) {
				continue;
			}

			pseudoCode = transformation.getPsuedoCode();

			if (!(pseudoCode == null || pseudoCode.trim().length() <= 0 || pseudoCode.indexOf(LOOKUP_IN_EXPRESSION_IDENTIFIER) == -1)) {
				continue;
			}

			lookup = transLookupMap.get(transformation);

			if (lookup == null) {
				continue;
			}

			for (MMDBColumn column : transformation.getOutputColumns()) {
				if (column == null || column.getColumnName().trim().length() == 0) {
					continue;
				}

				table = column.getParentTable();

				connectorToXML(sbu, connections, transformation.getLookupColumn(), lookup.getComponentName(),
						INSTANCE_TYPE_NAME_LOOKUP, column.getColumnName(), table.getTableName(), INSTANCE_TYPE_NAME_TARGET_DEFINITION);
			}
		}
	}

	/**
	 * For pseudo code without # that has a lookup, the expression's OUT_ ports feed the lookup's
	 * IN_ ports, named after the output columns.
	 */
	private static void connectorTransformationToConnectedLookupToXML(
			StringBuilder sbu, MMMapping mapping, ArrayList<String> connections) {
		InformaticaHelper etlHelper = (InformaticaHelper) mapping.getUserData();
		InformaticaComponent infaTransformation = etlHelper.getInformaticaTransformation();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transLookupMap = etlHelper.getTransformationConnectedLookupMap();
		InformaticaConnectedLookup lookup;
		String pseudoCode;

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			pseudoCode = transformation.getPsuedoCode();

			if (pseudoCode == null || pseudoCode.trim().length() <= 0) {
				continue;
			}

			if (pseudoCode.indexOf(LOOKUP_IN_EXPRESSION_IDENTIFIER) != -1) {
				continue;
			}

			lookup = transLookupMap.get(transformation);

			if (lookup == null) {
				continue;
			}

			for (MMDBColumn column : transformation.getOutputColumns()) {
				connectorToXML(sbu, connections,
						OUT_PORT_PREFIX + infaTransformation.getFieldName(column),
						DEFAULT_TRANSFORMATION_NAME,
						INSTANCE_TYPE_NAME_EXPRESSION,
						IN_PORT_PREFIX + column.getColumnName(),
						lookup.getComponentName(), INSTANCE_TYPE_NAME_LOOKUP);
			}
		}
	}

	/**
	 * Writes a single TARGETLOADORDER for the first target table with a non-blank name, then
	 * returns. Unlike the other walks, this one does not skip environments with a blank name.
	 */
	private static void targetLoadOrderToXML(StringBuilder sbu, MMMapping mapping) {
		for (MMDBSystem system : mapping.getTargetSystems().values()) {
			if (system == null) {
				continue;
			}

			for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
				if (environment == null) {
					continue;
				}

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table != null && table.getTableName() != null && table.getTableName().trim().length() > 0) {
						sbu.append("\n\t\t\t\t<TARGETLOADORDER ORDER=\"0\" TARGETINSTANCE=\"" + fixNames(table.getTableName()) + "\"/>");
						// Returning here ends all three loops at the first match.
						return;
					}
				}
			}
		}
	}


	/**
	 * Qualifier component that also records, in insertion order, the source tables it reads;
	 * getTables returns the stored list itself, so callers share it.
	 */
	protected static class InformaticaSourceQualifier extends InformaticaComponent {
		private static final long serialVersionUID = 1L;

		private ArrayList<MMDBTable>  _attachedTables = new ArrayList<MMDBTable>();

		public InformaticaSourceQualifier(String name) {
			super(name);
		}

		public ArrayList<MMDBTable> getTables() {
			return _attachedTables;
		}

		public void addTable(MMDBTable table) {
			_attachedTables.add(table);
		}

		public void removeTable(MMDBTable table) {
			_attachedTables.remove(table);
		}

		public MMDBTable getTable(int index) {
			return _attachedTables.get(index);
		}

		public int getTableCount() {
			return _attachedTables.size();
		}
	}

	/**
	 * Connected lookup component. lookupOnMap holds, per lookup-on key, the input columns compared
	 * in the lookup condition; lookupColumnMap holds, per lookup column key, the output columns it
	 * supplies. transLookupCondition serves as both the reuse key in findConnectedLookup and the
	 * SQL override text.
	 */
	protected static class InformaticaConnectedLookup extends InformaticaComponent {
		private static final long serialVersionUID = 1L;

		private static final String LOOKUP_NAME_PREFIX = "LKP_";
		private static final String DEFAULT_LOOKUP_OPERATOR = " = ";

		private String transLookupCondition;
		private HashMap<String, ArrayList<MMDBColumn>> lookupOnMap = new HashMap<String, ArrayList<MMDBColumn>>();
		private HashMap<String, ArrayList<MMDBColumn>> lookupColumnMap = new HashMap<String, ArrayList<MMDBColumn>>();

		public InformaticaConnectedLookup(String name) {
			super(name);
		}

		/**
		 * Creates the key's list on first use and keeps each column once per key; each newly added
		 * column is also registered for a port name.
		 */
		public void addLookupOn(String lookupOn, MMDBColumn column) {
			ArrayList<MMDBColumn> lookupOnColumns = lookupOnMap.get(lookupOn);

			if (lookupOnColumns == null) {
				lookupOnColumns = new ArrayList<MMDBColumn>();
				lookupOnMap.put(lookupOn, lookupOnColumns);
			}

			if (!lookupOnColumns.contains(column)) {
				lookupOnColumns.add(column);

				addField(column);
			}
		}

		/**
		 * On first use of a key, creates its list holding this column; afterwards each distinct
		 * column is appended and registered for a port name.
		 */
		public void addLookupColumn(String lookupColumn, MMDBColumn column) {
			ArrayList<MMDBColumn> lookupColumnColumns = lookupColumnMap.get(lookupColumn);

			if (lookupColumnColumns == null) {
				lookupColumnColumns = new ArrayList<MMDBColumn>();

				lookupColumnColumns.add(column);

				lookupColumnMap.put(lookupColumn, lookupColumnColumns);
			}
			else if (!lookupColumnColumns.contains(column)) {
				lookupColumnColumns.add(column);

				addField(column);
			}
		}

		/**
		 * Collects the distinct input columns of every transformation mapped to this lookup.
		 * Transformations with no pseudo code or with # contribute their inputs; the others
		 * contribute their outputs, which their expression produces for the lookup.
		 */
		private ArrayList<MMDBColumn> getInputColumns(
				HashMap<MMMappingTransformation, InformaticaConnectedLookup> transLookupMap) {
			ArrayList<MMDBColumn> inputColumns = new ArrayList<MMDBColumn>();
			MMMappingTransformation transformation;
			String pseudoCode;

			for (Map.Entry<MMMappingTransformation, InformaticaConnectedLookup> entry : transLookupMap.entrySet()) {
				transformation = entry.getKey();

				if (transformation == null) {
					continue;
				}

				// Skips transformations that belong to another lookup.
				if (transLookupMap.get(transformation) != this) {
					continue;
				}

				pseudoCode = transformation.getPsuedoCode();

				if ((pseudoCode == null || pseudoCode.trim().length() <= 0 || pseudoCode.indexOf(LOOKUP_IN_EXPRESSION_IDENTIFIER) != -1)) {
					for (MMDBColumn column : transformation.getInputColumns()) {
						if (column == null || inputColumns.contains(column)) {
							continue;
						}

						inputColumns.add(column);
					}
				}
				else {
					for (MMDBColumn column : transformation.getOutputColumns()) {
						if (column == null || inputColumns.contains(column)) {
							continue;
						}

						inputColumns.add(column);
					}
				}
			}

			return inputColumns;
		}

		public String getTransLookupCondition() {
			return transLookupCondition;
		}

		public void setTransLookupCondition(String sql) {
			this.transLookupCondition = sql;
		}

		public ArrayList<MMDBColumn> getLookupOnColumns(String lookupOn) {
			return getLookupOnMap().get(lookupOn);
		}

		/**
		 * Builds the condition as key = IN_column terms joined with AND: key CUST_ID with columns
		 * ID1 and ID2 gives 'CUST_ID = IN_ID1 AND CUST_ID = IN_ID2'; an empty map gives an empty
		 * string.
		 */
		private String generateLookupCondition() {
			StringBuilder sbu = new StringBuilder();

			for (String lookupon : getLookupOnMap().keySet()) {
				if (lookupon == null) {
					continue;
				}

				for (MMDBColumn column : getLookupOnMap().get(lookupon)) {
					if (column == null) {
						continue;
					}

					if (sbu.length() > 0) {
						sbu.append(" AND ");
					}

					sbu.append(lookupon).append(DEFAULT_LOOKUP_OPERATOR).append(IN_PORT_PREFIX + column.getColumnName());
				}
			}

			String strRet = sbu.toString();

			sbu = null;

			return strRet;
		}

		public HashMap<String, ArrayList<MMDBColumn>> getLookupOnMap() {
			return lookupOnMap;
		}

		/**
		 * Returns the first column stored under the key, or null when there is none.
		 */
		private MMDBColumn getBestLookupOnColumnMatch(String lookupon) {
			ArrayList<MMDBColumn> inputColumns = lookupOnMap.get(lookupon);

			if (inputColumns != null && inputColumns.size() > 0) {
				return inputColumns.get(0);
			}

			return null;
		}

		public HashMap<String, ArrayList<MMDBColumn>> getLookupColumnMap() {
			return lookupColumnMap;
		}

		private MMDBColumn getBestLookupColumnColumnMatch(String lookupColumn) {
			ArrayList<MMDBColumn> outputColumns = lookupColumnMap.get(lookupColumn);

			if (outputColumns != null && outputColumns.size() > 0) {
				return outputColumns.get(0);
			}

			return null;
		}

		/**
		 * The key must already hold a list; a missing key makes the get(0) call throw
		 * NullPointerException.
		 */
		private MMDBColumn getLookupColumnMap(String lookupColumn) {
			return lookupColumnMap.get(lookupColumn).get(0);
		}
	}

	/**
	 * A named component that hands out port names. fieldMap is keyed by prefix plus column name
	 * and counts repeats; fieldNameMap remembers each column's assigned name, so a column is named
	 * once, on its first addField call, whatever prefixes later calls use.
	 */
	protected static class InformaticaComponent extends ArrayList<MMDBColumn> {
		private static final long serialVersionUID = 1L;

		protected HashMap<String, InformaticaComponentField> fieldMap = new HashMap<String, InformaticaComponentField>();
		private HashMap<MMDBColumn, String> fieldNameMap = new HashMap<MMDBColumn, String>();

		private String componentName;

		static class InformaticaComponentField {
			private MMDBColumn _baseColumn;
			private String fieldName;
			/**
			 * Counts the further distinct columns that reused this prefix and name; the count
			 * becomes their numeric suffix.
			 */
			private int count = 0;

			private InformaticaComponentField(MMDBColumn column,
					String columnName) {
				_baseColumn = column;
				fieldName = columnName;
			}

			private int getFieldCount() {
				return count;
			}

			private void incrementCount() {
				count++;
			}

			public MMDBColumn getBaseColumn() {
				return _baseColumn;
			}
		}

		public InformaticaComponent(String name) {
			componentName = name;
		}

		/**
		 * Assigns a port name: the first column named ID under a prefix keeps ID, the next
		 * distinct column named ID under the same prefix gets ID1, then ID2. The prefix only
		 * separates counters and is not part of the stored name, so callers add IN_ or OUT_
		 * themselves. Null columns, already named columns and blank names are ignored.
		 */
		public void addField(String prefix, MMDBColumn column) {
			InformaticaComponentField transformationField;
			String columnName;

			if (column == null || getFieldNameMap().get(column) != null) {
				return;
			}

			columnName = column.getColumnName();

			if (columnName == null || columnName.trim().length() <= 0) {
				return;
			}

			transformationField = fieldMap.get(prefix + columnName);

			if (transformationField == null) {
				transformationField = new InformaticaComponentField(column, columnName);

				getFieldNameMap().put(column, columnName);

				fieldMap.put(prefix + columnName, transformationField);
			} else {
				transformationField.incrementCount();

				getFieldNameMap().put(column, columnName + transformationField.getFieldCount());
			}
		}

		public void addField(MMDBColumn column) {
			addField("", column);
		}

		/**
		 * Falls back to the raw column name for a column never registered, and returns null for a
		 * null column.
		 */
		public String getFieldName(MMDBColumn column) {
			String name;

			if (column == null) {
				return null;
			}

			name = getFieldNameMap().get(column);
			return (name != null) ? (name) : (column.getColumnName());
		}

		public String getComponentName() {
			return componentName;
		}

		public void setComponentName(String name) {
			componentName = name;
		}

		public HashMap<MMDBColumn, String> getFieldNameMap() {
			return fieldNameMap;
		}
	}

	/**
	 * Delegates to a new DatabaseUtilDAO on each call.
	 */
	public static boolean canExportUsingSqlExtractQuery(String mapId) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.canExportUsingSqlExtractQuery(mapId);
	}

	/**
	 * Maps the two key flags to the KEYTYPE text; a null column is treated as not a key.
	 */
	public static String getKeyType(MMDBColumn col) {
		if (col == null) {
			return "NOT A KEY";
		}

		if (col.isPrimaryKey()) {
			if (col.isforeignKey()) {
				return "PRIMARY/FOREIGN KEY";
			}

			return "PRIMARY KEY";
		}
		else if (col.isforeignKey()) {
			return "FOREIGN KEY";
		}

		return "NOT A KEY";
	}

	/**
	 * Returns NULL or NOTNULL for the NULLABLE attribute, or an empty string for a null column.
	 */
	public static String getNullableType(MMDBColumn col) {
		if (col == null) {
			return "";
		}

		return (col.isNullableFlag()) ? ("NULL") : ("NOTNULL");
	}

	/**
	 * Replaces each space with an underscore, so 'ORDER DETAILS' becomes 'ORDER_DETAILS'; a null
	 * name throws NullPointerException.
	 */
	private static String fixNames(String name) {
		return name.replaceAll(" ", "_");
	}
}
