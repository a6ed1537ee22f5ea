package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.common.vo.AuthenticationMechanismDetails;
import com.ads.common.vo.ObjectAssignmentVOSearchRequest;
import com.ads.common.vo.QuerySearchCriteria;
import com.brivonix.mapping.export.vo.SOURCEFIELD;
import com.brivonix.mapping.export.vo.TRANSFORMATIONFIELD;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.cs.cmm.util.MigrationEnvironment;
import com.cs.cmm.util.MigrationObjectType;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.BaseFont;
import com.quarazo.autherization.PathAuthorizationConfig;
import com.quarazo.autherization.PathAuthorizationUtil;
import com.quarazo.authentication.AuthenticationService;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.CryptoLibrary;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application wide helper: the paths set at start-up, the parse/escape/format helpers, the
 * licence-bound creation and login checks, the permission checks and a few small repository
 * look-ups.
 */
public class ApplicationUtil {

	private static final Logger logger = LogManager.getLogger(ApplicationUtil.class);

	// ------------------------------------------------------------------------------------------
	// Paths and settings set at start-up
	// ------------------------------------------------------------------------------------------

	/** Separator used in every path the application builds. */
	public static String AMM_FILE_SEPERATOR = File.separator;

	/** Web-application root with a trailing separator; set at start-up. */
	public static String APP_PATH = "";

	/** Temporary folder with a trailing separator; set at start-up. */
	public static String APPLICATION_TEMP_PATH = System.getProperty("java.io.tmpdir") + File.separator;

	/** Root of the document store, without a trailing separator; set at start-up. */
	public static String DOC_PATH = "";

	/** Base URL of the application (scheme, host, port and context path). */
	public static String APPLICATION_BASE_URL = "";

	/** "true" when LDAP login is configured. */
	public static String isLDAPEnabled = "false";

	/** "true" when SAML login is configured. */
	public static String isSAMLEnabled = "false";

	/** Directory group whose members are administrators. */
	public static String ldapAdminGroupName = "AMM_ADMIN";

	/** Separator of the role names a SAML assertion carries. */
	public static String SAMLRolesSeparator = ",";

	/** Title and status title given to the trigger node of a new workflow. */
	public static String triggerTitle = "Trigger";
	public static String triggerStatusTitle = "Created";

	/** Database types whose metadata is scanned as a hierarchy (documents, files) instead of tables. */
	public static final List<String> HIERARCHICAL_DATABASE_TYPES = Collections.unmodifiableList(Arrays.asList(
			"JSON", "XSD", "XML", "AVRO", "PARQUET", "ORC", "MONGODB", "COBOL", "HIVE_COMPLEX"));

	/** Database type name to display label. */
	public static final Map<String, String> _dbTypesMap = new LinkedHashMap<>();

	/** Business entity types by lower-case name: attribute name to value (the icon under "ICON"). */
	public static Map<String, Map<String, Object>> businessEntityTypeMap = new ConcurrentHashMap<>();

	/** Release-manager history type id by name (case-insensitive), read on first use. */
	public static final Map<String, Integer> historyType = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER) {
		private static final long serialVersionUID = 1L;

		@Override
		public synchronized Integer get(Object key) {
			if (isEmpty()) {
				// When the query fails or finds no rows, the map stays empty and every later get
				// queries the database again.
				loadHistoryTypes(this);
			}
			return super.get(key);
		}
	};

	private static String baseURI = "";
	/**
	 * Schedules run unless the property is exactly "false" in any case. "no" or "0" still leaves
	 * them on.
	 */
	private static boolean runSchedules = !"false".equalsIgnoreCase(System.getProperty("amm.runSchedules", "true"));
	private static Map<String, Object> metadataAssetColors = new ConcurrentHashMap<>();
	private static Map<Integer, String> objectTitlesByIds = new ConcurrentHashMap<>();
	private static Map<Integer, APIConstants.Module> objectModulesByIds = new ConcurrentHashMap<>();
	private static final Map<Integer, String> migrationStatusNames = new ConcurrentHashMap<>();
	private static final Map<Integer, String> migrationEnvironmentNames = new ConcurrentHashMap<>();
	private static final Map<Integer, String> migrationObjectTypeNames = new ConcurrentHashMap<>();
	private static final ArrayList<com.cs.cmm.util.MigrationStatus> migrationStatusTypes = new ArrayList<>();
	private static final ArrayList<MigrationEnvironment> migrationEnvironments = new ArrayList<>();
	private static final ArrayList<MigrationObjectType> migrationObjectTypes = new ArrayList<>();
	private static final Properties adminEmailSettings = new Properties();
	private static ExecutorService singleWorkerPool;

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	static {
		// Insertion order is the display order of the database types.
		_dbTypesMap.put("SQLSERVER", "SQL Server");
		_dbTypesMap.put("SQLSERVERWINDOWS", "SQL Server (Windows Authentication)");
		_dbTypesMap.put("ORACLE", "Oracle");
		_dbTypesMap.put("MYSQL", "MySQL");
		_dbTypesMap.put("DB2", "DB2");
		_dbTypesMap.put("TERADATA", "Teradata");
		_dbTypesMap.put("NETEZZA", "Netezza");
		_dbTypesMap.put("SYBASE", "Sybase");
		_dbTypesMap.put("GREENPLUM", "Greenplum");
		_dbTypesMap.put("VERTICA", "Vertica");
		_dbTypesMap.put("POSTGRESQL", "PostgreSQL");
		_dbTypesMap.put("HSQLDB", "HSQLDB");
		_dbTypesMap.put("MSACCESS", "MS Access");
		_dbTypesMap.put("AMAZON_REDSHIFT", "Amazon Redshift");
		_dbTypesMap.put("SNOWFLAKE", "Snowflake");
		_dbTypesMap.put("SALESFORCE", "Salesforce");
		_dbTypesMap.put("SAP", "SAP");
		_dbTypesMap.put("DSV", "Delimited Files");
		_dbTypesMap.put("EXCEL", "Excel");
		_dbTypesMap.put("JSON", "JSON");
		_dbTypesMap.put("XSD", "XSD");
		_dbTypesMap.put("ODBC", "ODBC");
		_dbTypesMap.put("OTHER", "Other");
	}

	/**
	 * Nested copy of the object actions a BGM permission can be asked for; each maps by name to
	 * {@link PermissionServiceUtil.OBJECT_ACTION}.
	 */
	public enum OBJECT_ACTION {
		/**
		 * The names must match PermissionServiceUtil.OBJECT_ACTION, or toPermissionAction throws
		 * IllegalArgumentException.
		 */
		CREATE, EDIT, DELETE, VIEW, HISTORY, EXPORT, IMPORT;

		public PermissionServiceUtil.OBJECT_ACTION toPermissionAction() {
			return PermissionServiceUtil.OBJECT_ACTION.valueOf(name());
		}
	}

	// ------------------------------------------------------------------------------------------
	// Null / empty checks
	// ------------------------------------------------------------------------------------------

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * With checkNullString, the literal text "null" (any case) also counts as empty.
	 */
	public static boolean isNullOrEmpty(String value, boolean checkNullString) {
		return isNullOrEmpty(value) || (checkNullString && "null".equalsIgnoreCase(value.trim()));
	}

	public static boolean isNullOrEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof String) {
			return isNullOrEmpty((String) value);
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		return false;
	}

	public static boolean isNullOrEmpty(Object value, boolean checkNullString) {
		if (value instanceof String) {
			return isNullOrEmpty((String) value, checkNullString);
		}
		return isNullOrEmpty(value);
	}

	/**
	 * With checkZero false this is always false, so only 0 counts as empty.
	 */
	public static boolean isNullOrEmpty(int value, boolean checkZero) {
		return checkZero && value == 0;
	}

	/** A cell is empty when absent, blank, or (with checkNullString) holding the text "null". */
	public static boolean isNullOrEmpty(XSSFCell cell, boolean checkNullString) {
		if (cell == null || cell.getCellType() == CellType.BLANK) {
			return true;
		}
		String text;
		try {
			// Numeric, date and formula cells are read through toString, so a numeric cell holding
			// 0 is not empty.
			text = cell.getCellType() == CellType.STRING ? cell.getStringCellValue() : cell.toString();
		} catch (Exception e) {
			text = cell.toString();
		}
		return isNullOrEmpty(text, checkNullString);
	}

	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNullOrEmpty(Collection<?> collection, boolean ignored) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNullOrEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/** A connection is "empty" when absent or closed. */
	public static boolean isNullOrEmpty(Connection con) {
		try {
			// A closed connection, or one whose state cannot be read, counts as empty.
			return con == null || con.isClosed();
		} catch (SQLException e) {
			return true;
		}
	}

	public static String getEmptyIfNull(String value) {
		return value == null ? "" : value;
	}

	public static String trimStr(String value) {
		return value == null ? "" : value.trim();
	}

	public static String trimNewLine(String value) {
		return value == null ? "" : value.replaceAll("[\\r\\n]+", " ").trim();
	}

	public static boolean isNumeric(String value) {
		// Plain decimals only: "-3" and "4.5" pass, while "+3", ".5", "5." and "1e3" do not.
		return !isNullOrEmpty(value) && value.trim().matches("-?\\d+(\\.\\d+)?");
	}

	// ------------------------------------------------------------------------------------------
	// Parsing
	// ------------------------------------------------------------------------------------------

	/** Integer value of the text, 0 when absent or not a number (a decimal part is dropped). */
	public static int parseInt(String value) {
		return parseInt(value, 0);
	}

	/**
	 * Text that Integer.parseInt refuses goes through BigDecimal. "12.7" gives 12, "1e3" gives
	 * 1000, and "3000000000" keeps only its low 32 bits, giving -1294967296.
	 */
	public static int parseInt(String value, int defaultValue) {
		if (isNullOrEmpty(value)) {
			return defaultValue;
		}
		String v = value.trim();
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			try {
				return new BigDecimal(v).intValue();
			} catch (NumberFormatException ex) {
				return defaultValue;
			}
		}
	}

	public static int parseInt(Object value) {
		return parseInt(value, 0);
	}

	public static int parseInt(Object value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof Number) {
			// Number.intValue truncates (2.9 gives 2), and a long outside int range keeps its low
			// 32 bits.
			return ((Number) value).intValue();
		}
		return parseInt(String.valueOf(value), defaultValue);
	}

	public static int parseInt(int value) {
		return value;
	}

	public static int parseInt(Integer value) {
		return value == null ? 0 : value;
	}

	public static int parseInt(Long value) {
		return value == null ? 0 : value.intValue();
	}

	public static int parseInt(boolean value) {
		return value ? 1 : 0;
	}

	/** Integer object of the text, null when absent or not a number. */
	public static Integer parseInteger(String value) {
		if (isNullOrEmpty(value)) {
			return null;
		}
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static long parseLong(String value) {
		return parseLong(value, 0L);
	}

	public static long parseLong(String value, long defaultValue) {
		if (isNullOrEmpty(value)) {
			return defaultValue;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			try {
				// Same fallback as parseInt: "12.9" gives 12, and values beyond long range keep
				// only their low 64 bits.
				return new BigDecimal(value.trim()).longValue();
			} catch (NumberFormatException ex) {
				return defaultValue;
			}
		}
	}

	public static float parseFloat(String value) {
		return parseFloat(value, 0F);
	}

	public static float parseFloat(String value, float defaultValue) {
		if (isNullOrEmpty(value)) {
			return defaultValue;
		}
		try {
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static float parseFloat(Object value, float defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		}
		return parseFloat(String.valueOf(value), defaultValue);
	}

	public static float parseFloat(Float value, float defaultValue) {
		return value == null ? defaultValue : value;
	}

	/** true for "true", "yes", "y", "1" and "on" (any case); false otherwise. */
	public static boolean parseBoolean(String value) {
		return parseBoolean(value, false);
	}

	public static boolean parseBoolean(String value, boolean defaultValue) {
		if (isNullOrEmpty(value)) {
			return defaultValue;
		}
		String v = value.trim();
		// Text that is neither a true nor a false word gives the default, not false. "1" and "0"
		// must match exactly, so "01" falls to the default.
		if ("true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v) || "y".equalsIgnoreCase(v) || "1".equals(v)
				|| "on".equalsIgnoreCase(v)) {
			return true;
		}
		if ("false".equalsIgnoreCase(v) || "no".equalsIgnoreCase(v) || "n".equalsIgnoreCase(v) || "0".equals(v)
				|| "off".equalsIgnoreCase(v)) {
			return false;
		}
		return defaultValue;
	}

	public static boolean parseBoolean(Object value, boolean defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return parseBoolean(String.valueOf(value), defaultValue);
	}

	/** Like parseBoolean, also reading the flag letters "Y"/"T". */
	public static boolean parseBooleanPossible(String value) {
		// "t" in any case is also true. "f" is not listed and gives false only because the default
		// is false.
		return !isNullOrEmpty(value) && ("t".equalsIgnoreCase(value.trim()) || parseBoolean(value));
	}

	public static boolean parseStringToBoolean(String value) {
		return parseBooleanPossible(value);
	}

	/**
	 * Keeps the version text as given when it is a number; a value such as "12.0" becomes "12",
	 * other text is only trimmed.
	 */
	public static String parseVersionValue(String version) {
		if (version == null) {
			return null;
		}
		String v = version.trim();
		// Only an all-zero fraction is dropped: "12.00" gives "12", while "12.10" and "v12.0" stay
		// as they are.
		if (v.matches("\\d+\\.0+")) {
			return v.substring(0, v.indexOf('.'));
		}
		return v;
	}

	public static float roundFloatValue(float value, int precision) {
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return value;
		}
		// The decimal text of the float is rounded, not its binary value. 2.675f rounds HALF_UP to
		// 2.68 at precision 2, and a negative precision is treated as 0.
		return new BigDecimal(Float.toString(value)).setScale(Math.max(precision, 0), RoundingMode.HALF_UP).floatValue();
	}

	// ------------------------------------------------------------------------------------------
	// Escaping / text clean-up
	// ------------------------------------------------------------------------------------------

	/** Escapes text written to the logs (control characters, quotes, backslashes). */
	public static String escapeJava(String value) {
		return value == null ? null : StringEscapeUtils.escapeJava(value);
	}

	/** Replaces CR/LF so a logged value cannot forge log lines. */
	public static String getFixedCRLFStringContent(String value) {
		return value == null ? null : value.replace('\r', '_').replace('\n', '_');
	}

	/** XML-escapes the text and drops characters XML 1.0 does not allow. */
	public static String toValidXML(String value) {
		if (value == null) {
			return "";
		}
		return StringEscapeUtils.escapeXml10(value);
	}

	public static String escapeForXML(String value) {
		return toValidXML(value);
	}

	/** Escapes the markup characters (&, <, >) and keeps quotes, so JSON text stays parseable. */
	public static String escapeHtmlChars(String value) {
		// & is replaced first. Otherwise the & of the "&lt;" and "&gt;" added next would be
		// escaped again into "&amp;lt;".
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Removes the tags and decodes the entities of an HTML fragment. */
	public static String getPlainTextFromHTML(String html) {
		if (html == null) {
			return null;
		}
		// <br> and </p> become line breaks before the remaining tags are removed, so paragraphs
		// stay on separate lines.
		String text = html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("(?i)</p>", "\n").replaceAll("<[^>]*>", "");
		// &nbsp; decodes to U+00A0, which trim does not remove. It is turned into a plain space
		// first so the result trims as expected.
		return StringEscapeUtils.unescapeHtml4(text).replace('\u00A0', ' ').trim();
	}

	/** Plain text of the HTML, or the default when there is none. */
	public static String getPlainTextFromHTML(String html, String defaultValue) {
		String text = getPlainTextFromHTML(html);
		return isNullOrEmpty(text) ? defaultValue : text;
	}

	/** Decodes the HTML entities the browser sends back (&amp;lt; &amp;gt; &amp;amp; &amp;quot; &amp;#39; ...). */
	public static String replaceHTMLEscapeCharacters(String value) {
		if (value == null) {
			return null;
		}
		// unescapeHtml4 does not know &apos;, so it is decoded by hand before the other entities.
		return StringEscapeUtils.unescapeHtml4(value.replace("&apos;", "'"));
	}

	/** Escapes the characters that would break a JSON string literal. */
	public static String replaceJSONSpeclChars(String value) {
		if (value == null) {
			return "";
		}
		// The backslash is escaped first. Otherwise the backslashes added for quotes and control
		// characters would be doubled.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n")
				.replace("\t", "\\t");
	}

	/** Escapes backslashes and double quotes for text placed inside a quoted string. */
	public static String replaceBackslashandDoubleQuotes(String value) {
		if (value == null) {
			return "";
		}
		// Backslash first for the same reason: "a\"b" must become a\\\"b, not a\\\\\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static String brNewLine(String value) {
		if (value == null) {
			return "";
		}
		// CRLF is replaced before the single characters, so a Windows line end gives one <br> and
		// not two.
		return value.replace("\r\n", "<br>").replace("\n", "<br>").replace("\r", "<br>");
	}

	/** Escapes the characters a dhtmlx grid cell treats specially. */
	public static String escapeCharsInDTHMLGrid(String value) {
		if (value == null) {
			return "";
		}
		// The comma is encoded after the XML escaping. Done the other way, the & of "&#44;" would
		// be escaped to "&amp;#44;".
		return toValidXML(value).replace(",", "&#44;");
	}

	public static String escapeCharsInDTHMLGridDesc(String value) {
		if (value == null) {
			return "";
		}
		return toValidXML(value).replace("\r\n", " ").replace("\n", " ").replace("\r", " ");
	}

	public static String escapeCharsInDTHMLGridHash(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("#", "&#35;");
	}

	/** The grid header carries commas as "&#44;"; this returns them to the plain character. */
	public static String replaceGridChars(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&#44;", ",").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">");
	}

	/** Escapes the special characters of a Lucene query term. */
	public static String escapeMetaCharacters(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			// Each of these characters gets a backslash. Escaping single & and | also covers
			// Lucene's && and || operators.
			if ("\\+-!():^[]\"{}~*?|&/".indexOf(c) >= 0) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Makes a parenthesised SQL LIKE literal (('%value%')) with quotes doubled and the wildcard
	 * characters escaped (ESCAPE clause for Oracle; bracket form otherwise); the callers write
	 * either "LIKE " or "LIKE UPPER " before it.
	 */
	public static String escapeSpecialChars(String value, boolean isOracle) {
		// Single quotes are doubled first, before any escape characters are added. Example for
		// "50%_a": on Oracle "('%50\%\_a%') ESCAPE '\'", otherwise "('%50[%][_]a%')".
		String v = value == null ? "" : value.replace("'", "''");
		if (isOracle) {
			// Backslashes are doubled before % and _ get their backslash. If this order were
			// reversed, the newly added escape characters would be doubled too.
			v = v.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
			return "('%" + v + "%') ESCAPE '\\'";
		}
		// "[" is escaped first. Otherwise the brackets added around % and _ would be escaped again
		// ("[%]" would become "[[]%]").
		v = v.replace("[", "[[]").replace("%", "[%]").replace("_", "[_]");
		return "('%" + v + "%')";
	}

	/** Escapes the LIKE wildcards of a value bound to a LIKE parameter. */
	public static String getSQLLikeEscapedValue(String value) {
		if (value == null) {
			return null;
		}
		// Same order as the bracket form above: "[" first, so "a_[b" becomes "a[_][[]b".
		return value.replace("[", "[[]").replace("%", "[%]").replace("_", "[_]");
	}

	public static String replaceNonAlphaNumericWith(String value, String replacement) {
		return value == null ? "" : value.replaceAll("[^A-Za-z0-9]", replacement);
	}

	public static String replaceDataTypeSpecialCharactersWith(String value, String replacement) {
		return value == null ? "" : value.replaceAll("[^A-Za-z0-9_ ]|\\s+", replacement);
	}

	/** Drops characters that are not valid in UTF-8 XML text. */
	public static String replaceInvalidUTF8(String value) {
		if (value == null) {
			return null;
		}
		// These are the characters XML 1.0 allows. Other control characters, U+FFFE, U+FFFF and
		// lone surrogate halves are removed, while supplementary characters such as emoji stay.
		return value.replaceAll("[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]", "");
	}

	public static String encodeStringUsingURLEncoder(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** Joins two names with an underscore after removing their white space. */
	public static String removeWhitespce(String first, String second) {
		String a = first == null ? "" : first.replaceAll("\\s+", "");
		String b = second == null ? "" : second.replaceAll("\\s+", "");
		if (a.isEmpty()) {
			return b;
		}
		if (b.isEmpty()) {
			return a;
		}
		return a + "_" + b;
	}

	/** Number of bytes the text takes in UTF-8. */
	public static int utf8LengthCounter(String value) {
		return value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
	}

	/** Text cut to the 4,000 characters a VARCHAR column can hold. */
	public static String get4kCharsString(String value) {
		// The limit counts UTF-16 chars, not bytes. Use utf8LengthCounter when a byte limit
		// applies.
		if (value == null || value.length() <= 4000) {
			return value;
		}
		return value.substring(0, 4000);
	}

	/** A table or column name is valid when not empty and made of letters, digits, _ $ # . or spaces. */
	public static boolean isValidTabCol(String name) {
		return !isNullOrEmpty(name) && name.matches("[\\p{L}\\p{N}_$#. ]+");
	}

	// ------------------------------------------------------------------------------------------
	// Strings, lists and arrays
	// ------------------------------------------------------------------------------------------

	/** value repeated count times, comma separated (for example "?,?,?"). */
	public static String concateStringWithSameValues(String value, int count) {
		// A count of 0 or less gives "".
		return String.join(",", Collections.nCopies(Math.max(count, 0), value));
	}

	public static String generateDelimitedString(List<?> values, String delimiter) {
		if (values == null) {
			return "";
		}
		return values.stream().map(String::valueOf).collect(Collectors.joining(delimiter));
	}

	/** Comma separated text of the values; with quote, each value is put in single quotes. */
	public static String generateCommaSeperatedString(String[] values, boolean quote) {
		if (values == null) {
			return "";
		}
		return Arrays.stream(values).map(v -> quote ? "'" + v + "'" : v).collect(Collectors.joining(","));
	}

	/** Comma separated values as a list (blank entries dropped). */
	public static List<String> convertStringToArray(String value) {
		return convertStringToArrayWithSeperator(value, ",");
	}

	public static List<String> convertStringToArrayWithSeperator(String value, String separator) {
		List<String> list = new ArrayList<>();
		if (isNullOrEmpty(value)) {
			return list;
		}
		// Pattern.quote makes the separator literal, so "|" or "." split on that character rather
		// than as regex symbols.
		for (String part : value.split(Pattern.quote(separator))) {
			if (!part.trim().isEmpty()) {
				list.add(part.trim());
			}
		}
		return list;
	}

	/** "1,2,3" into the bytes 1, 2, 3. */
	public static byte[] convertStringToByteArrayWithSeperator(String value, String separator) {
		if (isNullOrEmpty(value)) {
			return new byte[0];
		}
		String[] parts = value.split(Pattern.quote(separator));
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// The cast keeps the low 8 bits, so "200" becomes -56. A part that is not a whole
			// number throws NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(parts[i].trim());
		}
		return bytes;
	}

	public static String[] splitString(String value, String separator) {
		if (value == null) {
			return new String[0];
		}
		// String.split drops trailing empty parts, so "a,b,," gives two parts, and "" gives one
		// empty part.
		return value.split(Pattern.quote(separator));
	}

	/** Splits on the separator and joins the trimmed, non-blank parts with the joiner. */
	public static String splitAndJoin(String value, String separator, String joiner) {
		if (value == null) {
			return "";
		}
		return Arrays.stream(value.split(Pattern.quote(separator))).map(String::trim).filter(s -> !s.isEmpty())
				.collect(Collectors.joining(joiner));
	}

	/** Splits a "system:environment:table:column" key into its parts. */
	public static List<String> splitKey(String key) {
		List<String> parts = new ArrayList<>();
		if (key != null) {
			// The limit of -1 keeps trailing empty parts, so "sys:env::" gives four parts, the
			// last two empty.
			parts.addAll(Arrays.asList(key.split(":", -1)));
		}
		return parts;
	}

	/** Adds the tokens of the comma separated text to the list. */
	public static void stringTokensToArrayList(String value, List<String> list) {
		if (value == null || list == null) {
			return;
		}
		// StringTokenizer skips empty tokens, so "a,,b" adds only a and b.
		StringTokenizer tokenizer = new StringTokenizer(value, ",");
		while (tokenizer.hasMoreTokens()) {
			list.add(tokenizer.nextToken().trim());
		}
	}

	/** Pads the list with the value until it holds size entries. */
	public static void fillList(List<String> list, int size, String value) {
		if (list == null) {
			return;
		}
		while (list.size() < size) {
			list.add(value);
		}
	}

	public static String[] generateStringArray(String... values) {
		return values;
	}

	public static String getFirstSegment(String value, String separator) {
		if (value == null) {
			return "";
		}
		int index = value.indexOf(separator);
		// With no separator the first segment is "", while getLastSegment returns the whole text
		// in that case.
		return index < 0 ? "" : value.substring(0, index);
	}

	public static String getLastSegment(String value, String separator) {
		if (value == null) {
			return "";
		}
		int index = value.lastIndexOf(separator);
		return index < 0 ? value : value.substring(index + separator.length());
	}

	public static String tokenizeLastSegment(String value, String separator) {
		if (value == null) {
			return "";
		}
		// "/" always counts as a separator too, and every character of separator acts as a
		// delimiter on its own.
		String v = value.replace("/", separator);
		String last = v;
		StringTokenizer tokenizer = new StringTokenizer(v, separator);
		while (tokenizer.hasMoreTokens()) {
			last = tokenizer.nextToken();
		}
		return last;
	}

	/** Natural order: "A2" before "A10". */
	public static void alphaNumericSort(List<String> values) {
		if (values == null) {
			return;
		}
		values.sort((a, b) -> {
			if (a == null || b == null) {
				return a == null ? (b == null ? 0 : -1) : 1;
			}
			// The split happens at each digit/non-digit boundary, so "A10" becomes "A" and "10".
			// Digit runs compare as numbers through BigDecimal, so any length works. Nulls sort
			// first.
			String[] pa = a.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
			String[] pb = b.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
			for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
				int c;
				if (pa[i].matches("\\d+") && pb[i].matches("\\d+")) {
					c = new BigDecimal(pa[i]).compareTo(new BigDecimal(pb[i]));
				} else {
					c = pa[i].compareToIgnoreCase(pb[i]);
				}
				if (c != 0) {
					return c;
				}
			}
			return Integer.compare(pa.length, pb.length);
		});
	}

	/** Same entries in the same order. */
	public static boolean equalLists(List<String> first, List<String> second) {
		try {
			if (first == null || second == null) {
				return first == second;
			}
			if (first.size() != second.size()) {
				return false;
			}
			for (int i = 0; i < first.size(); i++) {
				// Entries are compared trimmed and without case, so " a" equals "A".
				if (!StringUtils.trimToEmpty(first.get(i)).equalsIgnoreCase(StringUtils.trimToEmpty(second.get(i)))) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}

	/** True when any of the scope entries is one of the given project names. */
	public static boolean hasTransformationAccess(List<String> projectNames, Stream<String> scope) {
		if (projectNames == null || scope == null) {
			return false;
		}
		// The stream is consumed, and entries are trimmed but compared with case.
		return scope.map(String::trim).anyMatch(projectNames::contains);
	}

	public static boolean contains(List<SOURCEFIELD> fields, SOURCEFIELD field) {
		return fields != null && field != null && fields.stream().anyMatch(f -> sameField(f.getNAME(), field.getNAME()));
	}

	public static boolean contains(List<TRANSFORMATIONFIELD> fields, TRANSFORMATIONFIELD field) {
		return fields != null && field != null && fields.stream().anyMatch(f -> sameField(f.getNAME(), field.getNAME()));
	}

	private static boolean sameField(String a, String b) {
		return a != null && a.equalsIgnoreCase(b);
	}

	/**
	 * Grid header to result-set column: the column MappingGridHeader.properties gives the header; the fixed headers "-" and
	 * "slNo" stay as they are (callers skip them); any other header upper-cased.
	 */
	public static HashMap<String, String> actualHeaderHMList(List<String> headers) {
		HashMap<String, String> map = new LinkedHashMap<>();
		if (headers != null) {
			Properties gridColumns = com.brivonix.mappingmanager.util.MappingGridPropertyReader.getMappingGridProperties();
			for (String header : headers) {
				// A null header maps to "". The LinkedHashMap keeps the headers in grid order.
				if (header == null) {
					map.put(header, "");
				} else if (gridColumns.getProperty(header) != null) {
					map.put(header, gridColumns.getProperty(header));
				} else if (header.equals("-") || header.equals("slNo")) {
					map.put(header, header);
				} else {
					map.put(header, header.toUpperCase());
				}
			}
		}
		return map;
	}

	/** Excel header text of grid column names: "_" as spaces, words capitalised. */
	public static List<String> excelHeaderList(List<String> columns) {
		List<String> headers = new ArrayList<>();
		if (columns != null) {
			for (String column : columns) {
				headers.add(column == null ? "" : StringUtils.capitalize(column.replace('_', ' ').trim()));
			}
		}
		return headers;
	}

	/** Parses a list of e-mail addresses separated by the separator (blank ones dropped). */
	public static List<String> parseEmails(String emails, String separator) {
		List<String> list = new ArrayList<>();
		if (isNullOrEmpty(emails)) {
			return list;
		}
		for (String email : emails.split(Pattern.quote(separator))) {
			if (!email.trim().isEmpty()) {
				list.add(email.trim());
			}
		}
		return list;
	}

	/** Stack trace text (one frame a line). */
	public static String printStackTrace(StackTraceElement[] elements) {
		if (elements == null) {
			return "";
		}
		return Arrays.stream(elements).map(StackTraceElement::toString).collect(Collectors.joining("\n"));
	}

	/** Puts the value in the JSON object; JSONException is logged, not thrown. */
	public static void putInJSONObject(JSONObject jsonObject, String key, Object value) {
		if (jsonObject == null) {
			return;
		}
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/** The key's value, or the default when the key is absent. */
	public static Object getObject(JSONObject jsonObject, String key, Object defaultValue) {
		if (jsonObject == null || !jsonObject.has(key)) {
			return defaultValue;
		}
		return jsonObject.get(key);
	}

	/** A class-name list "A,B" into SDI associations named A and B. */
	public static List<SDIAssociation> convertSdiClassNamesIntoSdiAssociationList(String classNames) {
		List<SDIAssociation> list = new ArrayList<>();
		if (isNullOrEmpty(classNames, true)) {
			return list;
		}
		for (String name : classNames.split(",")) {
			if (!name.trim().isEmpty()) {
				list.add(new SDIAssociation(name.trim()));
			}
		}
		return list;
	}

	public static String convertXpathIntoDeclarationPath(String xpath, String columnName) {
		// The declaration path is the xpath of the element that declares the column ("/a/b" for
		// "/a/b/c" of column c), without predicates; empty when the column has no xpath, so the
		// callers fall back to "/" + table.
		if (isNullOrEmpty(xpath)) {
			return "";
		}
		// Predicates such as "[2]" and trailing slashes are removed before the column's own step
		// is cut. "/a/b[2]/c" for column c gives "/a/b".
		String path = xpath.trim().replaceAll("\\[[^\\]]*\\]", "").replaceAll("/+$", "");
		if (!isNullOrEmpty(columnName)) {
			for (String leaf : new String[] { "/" + columnName, "/@" + columnName }) {
				if (path.endsWith(leaf)) {
					return path.substring(0, path.length() - leaf.length());
				}
			}
		}
		return path;
	}

	/**
	 * Result of a failed field check: the rule ("EMPTY or NULL", "FAILED"), the value read and
	 * the pattern it was checked against.
	 */
	public static JSONObject validateField(String result, String value, String regEx) {
		JSONObject json = new JSONObject();
		json.put("result", result);
		// JSONObject.NULL keeps the "value" key present when the value is null.
		json.put("value", value == null ? JSONObject.NULL : value);
		if (regEx != null) {
			json.put("expected", regEx);
		}
		return json;
	}

	/** Result of a length check ("TRIMMED", "EXCEEDED") with the input and the allowed length. */
	public static JSONObject validateField(String result, int inputLength, int expectedLength) {
		JSONObject json = new JSONObject();
		json.put("result", result);
		json.put("inputLength", inputLength);
		json.put("expectedLength", expectedLength);
		return json;
	}

	/** A query is accepted for running only when it is a single SELECT (or WITH) statement. */
	public static boolean validateForSelectQuery(String query) {
		if (isNullOrEmpty(query)) {
			return false;
		}
		// Block and line comments are removed before the checks, so keywords or semicolons inside
		// comments neither pass nor block a query.
		String q = query.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("--[^\\n]*", " ").trim();
		// Only one trailing semicolon is allowed. Any other ';' rejects the query, even one inside
		// a string literal such as 'a;b'.
		if (q.endsWith(";")) {
			q = q.substring(0, q.length() - 1).trim();
		}
		String upper = q.toUpperCase();
		if (!(upper.startsWith("SELECT") || upper.startsWith("WITH"))) {
			return false;
		}
		if (q.contains(";")) {
			return false;
		}
		// Whole words only. A column such as UPDATE_DATE passes because "_" is a word character,
		// while SELECT ... INTO and the same words inside string literals are refused.
		return !Pattern.compile("\\b(INSERT|UPDATE|DELETE|MERGE|DROP|ALTER|CREATE|TRUNCATE|EXEC|EXECUTE|GRANT|REVOKE|INTO)\\b")
				.matcher(upper).find();
	}

	public static boolean validateForSelectQuery(String query, DBProperties.DatabaseType databaseType) {
		return validateForSelectQuery(query);
	}

	/** Workbook sheet with its blank rows removed (later rows moved up). */
	public static Sheet removeEmptyRows(Sheet sheet) {
		if (sheet == null) {
			return null;
		}
		// The loop runs from the last row up. Shifting the later rows up then moves only rows
		// already checked, so no row is skipped.
		for (int i = sheet.getLastRowNum(); i >= sheet.getFirstRowNum(); i--) {
			Row row = sheet.getRow(i);
			if (isRowEmpty(row)) {
				if (row != null) {
					sheet.removeRow(row);
				}
				if (i < sheet.getLastRowNum()) {
					sheet.shiftRows(i + 1, sheet.getLastRowNum(), -1);
				}
			}
		}
		return sheet;
	}

	private static boolean isRowEmpty(Row row) {
		if (row == null) {
			return true;
		}
		// getFirstCellNum is -1 for a row without cells. The c >= 0 guard makes such a row count
		// as empty instead of reading index -1.
		for (int c = row.getFirstCellNum(); c >= 0 && c < row.getLastCellNum(); c++) {
			Cell cell = row.getCell(c);
			if (cell != null && cell.getCellType() != CellType.BLANK && !cell.toString().trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** True when the result set has a column of that label. */
	public static boolean isColumnExists(ResultSet rs, String columnName) {
		try {
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				// Both the label, which an alias sets, and the column name are checked, ignoring
				// case.
				if (columnName.equalsIgnoreCase(md.getColumnLabel(i)) || columnName.equalsIgnoreCase(md.getColumnName(i))) {
					return true;
				}
			}
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	/** Gunzips Base64 text written compressed; text that is not compressed comes back unchanged. */
	public static String uncompress(String value) {
		if (value == null || value.isEmpty()) {
			return value;
		}
		try {
			byte[] bytes = Base64.getDecoder().decode(value);
			// Gzip data starts with the bytes 0x1f 0x8b. Base64 text without that header is
			// returned unchanged, and so is text that is not Base64 at all
			// (IllegalArgumentException below).
			if (bytes.length < 2 || (bytes[0] != (byte) 0x1f || bytes[1] != (byte) 0x8b)) {
				return value;
			}
			try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
				return new String(readAllBytes(in), StandardCharsets.UTF_8);
			}
		} catch (IllegalArgumentException | IOException e) {
			return value;
		}
	}

	private static byte[] readAllBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// InputStream.read returns -1 at the end and 0 only for an empty buffer, so "> 0" ends the
		// loop at the end of the stream.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	// ------------------------------------------------------------------------------------------
	// Random values
	// ------------------------------------------------------------------------------------------

	public static String generateRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// A negative length throws (the StringBuilder capacity). A length of 0 gives "".
			sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/** Supplies a 12 character password with upper and lower case letters, a digit and a symbol. */
	public static Supplier<String> generateRandomPassword() {
		return () -> {
			// The sets leave out I, O, l, 0 and 1. The four picks below guarantee one of each
			// class, and the shuffle moves them from the front.
			String upper = "ABCDEFGHJKLMNPQRSTUVWXYZ", lower = "abcdefghijkmnopqrstuvwxyz", digits = "23456789",
					symbols = "@#$%&*!";
			List<Character> chars = new ArrayList<>();
			chars.add(upper.charAt(RANDOM.nextInt(upper.length())));
			chars.add(lower.charAt(RANDOM.nextInt(lower.length())));
			chars.add(digits.charAt(RANDOM.nextInt(digits.length())));
			chars.add(symbols.charAt(RANDOM.nextInt(symbols.length())));
			String all = upper + lower + digits + symbols;
			while (chars.size() < 12) {
				chars.add(all.charAt(RANDOM.nextInt(all.length())));
			}
			Collections.shuffle(chars, RANDOM);
			return chars.stream().map(String::valueOf).collect(Collectors.joining());
		};
	}

	// ------------------------------------------------------------------------------------------
	// Dates
	// ------------------------------------------------------------------------------------------

	private static final String DB_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String DISPLAY_DATE_TIME_FORMAT = "MM/dd/yyyy H:m:s";

	public static String convertDateToString(Date date, String format) {
		if (date == null) {
			return "";
		}
		// A new SimpleDateFormat is made on each call because the class is not thread-safe.
		return new SimpleDateFormat(format).format(date);
	}

	/** The date text, null when absent or not in the format. */
	public static Date parseStringDate(String date, String format) {
		if (isNullOrEmpty(date)) {
			return null;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Non-lenient parsing refuses dates such as 02/30 instead of rolling them into March.
			// Trailing text after a valid date is still accepted.
			sdf.setLenient(false);
			return sdf.parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** Date text given in the format, rewritten in the repository form yyyy-MM-dd HH:mm:ss. */
	public static String convertDate(String date, String format) {
		Date parsed = parseStringDate(date, format);
		return parsed == null ? date : new SimpleDateFormat(DB_DATE_TIME_FORMAT).format(parsed);
	}

	/** Now in the form MM/dd/yyyy H:m:s. */
	public static String getCurrentDateTime() {
		return getCurrentDateTime(DISPLAY_DATE_TIME_FORMAT);
	}

	public static String getCurrentDateTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	public static String getFormattedDateTime(Date date) {
		return getFormattedDateTime(date, DISPLAY_DATE_TIME_FORMAT);
	}

	public static String getFormattedDateTime(Date date, String format) {
		return convertDateToString(date, format);
	}

	/** Audit date in the form MM/dd/yyyy HH:mm:ss. */
	public static String getAuditDateTime(Date date) {
		return convertDateToString(date, "MM/dd/yyyy HH:mm:ss");
	}

	/** Now in the scheduler form MM-dd-yyyy HH:mm. */
	public static String getSchedulerFormatedDate() {
		return getCurrentDateTime("MM-dd-yyyy HH:mm");
	}

	/** The scheduled time (MM-dd-yyyy HH:mm) as a timestamp; null when not in that form. */
	public static Timestamp getFormatedTimeStamp(String scheduledDateTime) {
		Date date = parseStringDate(scheduledDateTime, "MM-dd-yyyy HH:mm");
		return date == null ? null : new Timestamp(date.getTime());
	}

	/** A scheduled time of the past moved to one minute from now, in the form MM-dd-yyyy HH:mm. */
	public static String getCFXImpotTimeStamp(String scheduledDateTime) {
		Date date = parseStringDate(scheduledDateTime, "MM-dd-yyyy HH:mm");
		long now = System.currentTimeMillis();
		// Text that does not parse is treated like a past time.
		if (date == null || date.getTime() < now) {
			return convertDateToString(new Date(now + 60000L), "MM-dd-yyyy HH:mm");
		}
		return scheduledDateTime;
	}

	/** Date of the text holding milliseconds since 1970. */
	public static Date parseDateFromLong(String millis) {
		if (isNullOrEmpty(millis)) {
			return null;
		}
		try {
			return new Date(Long.parseLong(millis.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Date parseDateFromLong(long millis) {
		return new Date(millis);
	}

	/** A date text is valid when it reads as MM/dd/yyyy (or yyyy-MM-dd). */
	public static boolean isValidDate(String date) {
		return parseStringDate(date, "MM/dd/yyyy") != null || parseStringDate(date, "yyyy-MM-dd") != null;
	}

	/** Whole days from the first calendar to the second (negative when the second is earlier). */
	public static int getDaysBetweenCalendars(Calendar from, Calendar to) {
		if (from == null || to == null) {
			return 0;
		}
		// Whole days, truncated toward zero: 23 hours, for example across a daylight-saving
		// change, count as 0.
		return (int) TimeUnit.MILLISECONDS.toDays(to.getTimeInMillis() - from.getTimeInMillis());
	}

	/** Time between two timestamps (yyyy-MM-dd HH:mm:ss[.S]) as HH:mm:ss. */
	public static String timeDiference(String from, String to) {
		Date start = parseTimestamp(from);
		Date end = parseTimestamp(to);
		if (start == null || end == null) {
			return "";
		}
		// A negative difference gives 00:00:00, and hours are not capped: 90000 seconds give
		// "25:00:00".
		long seconds = Math.max(0, (end.getTime() - start.getTime()) / 1000);
		return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}

	private static Date parseTimestamp(String value) {
		if (isNullOrEmpty(value)) {
			return null;
		}
		try {
			// Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss[.f...]. Other text falls back to the
			// plain yyyy-MM-dd HH:mm:ss form.
			return Timestamp.valueOf(value.trim());
		} catch (IllegalArgumentException e) {
			return parseStringDate(value, DB_DATE_TIME_FORMAT);
		}
	}

	/** Start time of a scheduled job; null when the time is not in the future. */
	public static Date getDuration(String scheduledDateTime, String format) {
		Date date = parseStringDate(scheduledDateTime, isNullOrEmpty(format) ? "MM-dd-yyyy HH:mm" : format);
		// A time up to one minute in the past is still accepted, so a time chosen for the current
		// minute is not refused.
		if (date == null || date.getTime() < System.currentTimeMillis() - 60000L) {
			return null;
		}
		return date;
	}

	/**
	 * Quartz cron expression of a schedule: period "once", "everyDay", "everyWeek" or
	 * "everyMonth" at the scheduled time; with repeat "true" an interval of intervalValue
	 * "Minutes" or "Hours" is used instead.
	 */
	public static String getCronExpression(String period, String scheduledDateTime, String format, String repeat,
			String intervalType, String intervalValue) {
		Date date = parseStringDate(scheduledDateTime, isNullOrEmpty(format) ? "MM-dd-yyyy HH:mm" : format);
		Calendar cal = Calendar.getInstance();
		if (date != null) {
			cal.setTime(date);
		}
		// Calendar.MONTH is zero based, hence the + 1 for cron. DAY_OF_WEEK already runs 1 =
		// Sunday to 7 = Saturday, as Quartz's day-of-week field does. When the text did not parse,
		// every field comes from now, including the current second.
		int second = cal.get(Calendar.SECOND), minute = cal.get(Calendar.MINUTE), hour = cal.get(Calendar.HOUR_OF_DAY), day = cal.get(Calendar.DAY_OF_MONTH),
				month = cal.get(Calendar.MONTH) + 1, year = cal.get(Calendar.YEAR), dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		int interval = parseInt(intervalValue, 0);
		// repeat is ignored when the interval is missing, not a number, or 0 or less, and the
		// period branches below decide instead.
		if (parseBoolean(repeat) && interval > 0) {
			if ("Hours".equalsIgnoreCase(intervalType)) {
				// The start hour is hour % interval, so the firing hours include the scheduled
				// one. For 14:30 every 5 hours this gives "0 30 4/5 * * ?", which fires at 4:30,
				// 9:30, 14:30 and 19:30 each day and starts again at 4:30 the next day.
				return "0 " + minute + " " + (hour % interval) + "/" + interval + " * * ?";
			}
			if ("Days".equalsIgnoreCase(intervalType)) {
				// The day field is day-of-month from 1 in steps of interval. It restarts on the
				// 1st of each month, so "every 3 days" fires on the 1st, 4th, ... 31st and then on
				// the 1st again.
				return "0 " + minute + " " + hour + " 1/" + interval + " * ?";
			}
			// Any other interval type, including "Minutes", a misspelling or null, is read as
			// minutes. For 14:37 every 15 minutes this gives "0 7/15 * * * ?", which fires at :07,
			// :22, :37 and :52 of every hour.
			return "0 " + (minute % interval) + "/" + interval + " * * * ?";
		}
		if ("everyDay".equalsIgnoreCase(period) || "daily".equalsIgnoreCase(period)) {
			return second + " " + minute + " " + hour + " * * ?";
		}
		if ("everyWeek".equalsIgnoreCase(period) || "weekly".equalsIgnoreCase(period)) {
			return second + " " + minute + " " + hour + " ? * " + dayOfWeek;
		}
		if ("everyMonth".equalsIgnoreCase(period) || "monthly".equalsIgnoreCase(period)) {
			return second + " " + minute + " " + hour + " " + day + " * ?";
		}
		// Any other period, "once" included, pins the year. The expression therefore fires a
		// single time at the scheduled moment.
		return second + " " + minute + " " + hour + " " + day + " " + month + " ? " + year;
	}

	public static AuditHistory createAuditHistory(String createdBy, Calendar createdDate, String lastModifiedBy,
			Calendar lastModifiedDate) {
		return new AuditHistory(createdBy, createdDate == null ? null : createdDate.getTime(), lastModifiedBy,
				lastModifiedDate == null ? null : lastModifiedDate.getTime());
	}

	// ------------------------------------------------------------------------------------------
	// Files and paths
	// ------------------------------------------------------------------------------------------

	/**
	 * Root of the document store (DOC_PATH, or APP_PATH + "Documents" before it is set), without a trailing separator:
	 * the callers append AMM_FILE_SEPERATOR and a name.
	 */
	public static String getDocumentsBasePath() {
		if (!isNullOrEmpty(DOC_PATH)) {
			// One trailing separator is removed so callers can append AMM_FILE_SEPERATOR and a
			// name. The length check keeps a bare root "/" as it is.
			return DOC_PATH.length() > 1 && DOC_PATH.endsWith(AMM_FILE_SEPERATOR) ? DOC_PATH.substring(0, DOC_PATH.length() - 1) : DOC_PATH;
		}
		return APP_PATH + "Documents";
	}

	/** Absolute path of a path stored relative to the document store. */
	public static String getDocumentAbsolutePath(String relativePath) {
		if (isNullOrEmpty(relativePath)) {
			return relativePath;
		}
		String base = getDocumentsBasePath();
		// A path already under the store is returned unchanged. Otherwise both kinds of slash
		// become the platform separator, and one separator is put between the base and the path.
		if (relativePath.startsWith(base)) {
			return relativePath;
		}
		String rel = relativePath.replace('\\', File.separatorChar).replace('/', File.separatorChar);
		return base + (rel.startsWith(File.separator) ? "" : AMM_FILE_SEPERATOR) + rel;
	}

	/** Path relative to the document store (starting with a separator). */
	public static String getDocumentRelativePath(String absolutePath) {
		if (absolutePath == null) {
			return null;
		}
		return getRelativePath(absolutePath, getDocumentsBasePath());
	}

	public static String getRelativePath(String path, String basePath) {
		if (path == null) {
			return null;
		}
		// FilenameUtils.normalize gives null for a path whose ".." climbs above the root. The raw
		// text is then used as it is.
		String p = FilenameUtils.normalize(path) == null ? path : FilenameUtils.normalize(path);
		String b = basePath == null ? "" : (FilenameUtils.normalize(basePath) == null ? basePath : FilenameUtils.normalize(basePath));
		if (!b.isEmpty() && p.startsWith(b)) {
			String rel = p.substring(b.length());
			// With base "/docs" and path "/docs/Systems/5" the result is "/Systems/5". A path
			// outside the base comes back normalized but still absolute.
			if (!rel.startsWith(File.separator) && !basePath.endsWith(AMM_FILE_SEPERATOR)) {
				rel = File.separator + rel;
			}
			return rel;
		}
		return p;
	}

	/** Document folder of a repository node, e.g. .../Systems/<id> for a system. */
	public static String getAbsolutePathByNode(Node.NodeType nodeType, int nodeId) {
		String folder;
		switch (nodeType) {
		case MM_PROJECT:
		case MM_SUBJECT:
		case MM_MAPPING:
		case MM_MAPPING_ROW:
			folder = "Projects";
			break;
		case SM_SYSTEM:
		case SM_ENVIRONMENT:
		case SM_TABLE:
		case SM_COLUMN:
			folder = "Systems";
			break;
		case CSM_CODESET_CATEGORY:
		case CSM_CODESET:
		case CSM_CODE_VALUE:
			folder = "Codesets";
			break;
		case REQM_SPECIFICATION:
			folder = "Requirements";
			break;
		case ADS_KEY_VALUE:
			folder = "KeyValues";
			break;
		default:
			folder = "Business_Glossary";
			break;
		}
		// Example: a SM_TABLE node 42 gives <store>/Systems/SM_TABLE/42. Every type not listed
		// above goes under Business_Glossary.
		return getDocumentsBasePath() + AMM_FILE_SEPERATOR + folder + AMM_FILE_SEPERATOR + nodeType.name()
				+ AMM_FILE_SEPERATOR + nodeId;
	}

	/**
	 * Copies the file to the folder (created when missing) and returns its path relative to the
	 * document store; null when the file is missing or not allowed.
	 */
	public static String uploadFileAndGetRelativePath(String filePath, String destinationFolder) throws IOException {
		if (isNullOrEmpty(filePath) || isNullOrEmpty(destinationFolder) || !checkFileExtension(filePath)) {
			return null;
		}
		{
			File source = new SaferFile(filePath);
			if (!source.isFile()) {
				return null;
			}
			File folder = new SaferFile(destinationFolder);
			if (!folder.exists() && !folder.mkdirs()) {
				return null;
			}
			File target = new SaferFile(destinationFolder + AMM_FILE_SEPERATOR + source.getName());
			// FileUtils refuses to copy a file onto itself. When the file already sits in the
			// folder, it is kept and only its relative path is returned.
			if (!source.getCanonicalPath().equals(target.getCanonicalPath())) {
				FileUtils.copyFile(source, target);
			}
			return getDocumentRelativePath(target.getPath());
		}
	}

	public static String getFileExtension(String fileName) {
		return fileName == null ? "" : FilenameUtils.getExtension(fileName);
	}

	public static String getFileNameWithoutExtension(String fileName) {
		return fileName == null ? "" : FilenameUtils.getBaseName(fileName);
	}

	/** The file extensions that may be uploaded (lower case, no dot). */
	public static List<String> getWhitelistFileExtension() {
		LinkedHashMap<String, String> configured = null;
		try {
			// A configured list replaces the default list entirely. A leading dot is removed and
			// the case lowered. A failed read falls back to the default list.
			configured = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "ID");
		} catch (Exception e) {
			configured = null;
		}
		List<String> list = new ArrayList<>();
		if (configured != null && !configured.isEmpty()) {
			for (String ext : configured.values()) {
				if (ext != null) {
					list.add(ext.trim().toLowerCase().replaceFirst("^\\.", ""));
				}
			}
		}
		if (list.isEmpty()) {
			list.addAll(Arrays.asList("txt", "csv", "xml", "xsd", "json", "xls", "xlsx", "doc", "docx", "pdf", "ppt",
					"pptx", "png", "jpg", "jpeg", "gif", "bmp", "zip", "sql", "dtsx", "cat", "acp", "properties", "yml",
					"html", "htm", "rtf", "vsd", "vsdx", "erwin", "xmi", "dsx", "mdb", "accdb", "avro", "parquet", "orc"));
		}
		return list;
	}

	/** True when the file name has an extension from the white list. */
	public static boolean checkFileExtension(String fileName) {
		if (isNullOrEmpty(fileName)) {
			return false;
		}
		String ext = getFileExtension(fileName).toLowerCase();
		// The case is ignored, so "a.PDF" passes. A name without an extension is refused, and
		// "x.tar.gz" is checked as "gz".
		return !ext.isEmpty() && getWhitelistFileExtension().contains(ext);
	}

	/** A path is valid when it names no parent-directory step and no NUL character. */
	public static boolean isValidPath(String path) {
		if (path == null) {
			return false;
		}
		String p = path.replace('\\', '/');
		// ".." counts only as a whole path step, at the start or after a slash and at the end or
		// before a slash. "a/../b" and "..\x" are refused, "a..b" passes.
		return !p.contains("\0") && !p.matches("(^|.*/)\\.\\.(/.*|$)");
	}

	/** A path is allowed when valid and inside the document store, the temp folder or the web root. */
	public static boolean isAllowedFilePaths(String path) {
		if (!isValidPath(path)) {
			return false;
		}
		try {
			String canonical = new File(path).getCanonicalPath();
			for (String root : new String[] { getDocumentsBasePath(), APPLICATION_TEMP_PATH, APP_PATH,
					System.getProperty("java.io.tmpdir") }) {
				if (!isNullOrEmpty(root) && canonical.startsWith(new File(root).getCanonicalPath())) {
					return true;
				}
			}
			// A path given relative to the document store is resolved against it.
			if (!new File(path).isAbsolute()) {
				return true;
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	public static void createFolderHierarchy(String source, String target) {
		try {
			File src = new SaferFile(source);
			File dest = new SaferFile(target);
			if (src.isDirectory()) {
				FileUtils.copyDirectory(src, dest);
			} else if (!dest.exists()) {
				dest.mkdirs();
			}
		} catch (IOException e) {
			logger.error(escapeJava("createFolderHierarchy failed: " + source + " -> " + target), e);
		}
	}

	public static boolean deleteFolder(String path) {
		if (isNullOrEmpty(path)) {
			return false;
		}
		File folder = new SaferFile(path);
		if (!folder.exists()) {
			return false;
		}
		return FileUtils.deleteQuietly(folder);
	}

	public static boolean deleteFile(String path) {
		if (isNullOrEmpty(path)) {
			return false;
		}
		// Only a regular file is deleted. A folder path returns false.
		File file = new SaferFile(path);
		return file.isFile() && file.delete();
	}

	/** Deletes the template file and the folder it sits in when that becomes empty. */
	public static boolean deleteTemplateFile(String path) throws IOException {
		File template = new SaferFile(path);
		if (template.exists()) {
			Files.delete(template.toPath());
		}
		boolean deleted = !template.exists();
		if (deleted) {
			File parent = new SaferFile(path).getParentFile();
			// The parent folder is removed only when nothing else is left in it.
			String[] rest = parent == null ? null : parent.list();
			if (rest != null && rest.length == 0) {
				parent.delete();
			}
		}
		return deleted;
	}

	/** Deletes the saved versions (History folder) of a CAT template. */
	public static void deleteCatHistory(String catId) throws IOException {
		if (isNullOrEmpty(catId)) {
			return;
		}
		deleteFolder(getDocumentsBasePath() + AMM_FILE_SEPERATOR + "CATFX" + AMM_FILE_SEPERATOR + "History"
				+ AMM_FILE_SEPERATOR + catId);
	}

	/** Deletes the named versions ("," separated) from the version folder. */
	public static void deleteSelectedCatVersions(String names, String folderPath) {
		if (isNullOrEmpty(names) || isNullOrEmpty(folderPath)) {
			return;
		}
		for (String name : names.split(",")) {
			String n = name.trim();
			// Only bare file names are deleted. A name with a separator or a ".." step is skipped,
			// so deletions stay inside the version folder.
			if (!n.isEmpty() && isValidPath(n) && !n.contains("/") && !n.contains("\\")) {
				deleteFile(folderPath + AMM_FILE_SEPERATOR + n);
			}
		}
	}

	/** Names of the files in the folder, newest first. */
	public static ArrayList<String> getCatVersionNames(String folderPath) {
		ArrayList<String> names = new ArrayList<>();
		File folder = new SaferFile(folderPath);
		File[] files = folder.listFiles(File::isFile);
		if (files != null) {
			Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
			for (File f : files) {
				names.add(f.getName());
			}
		}
		return names;
	}

	/**
	 * Copies a file or folder. With overwrite, an existing target is replaced; with
	 * preserveDate the modification time is kept.
	 */
	public static void copyFile(File source, File target, boolean overwrite, boolean preserveDate) throws IOException {
		if (source == null || target == null || !source.exists()) {
			return;
		}
		if (target.exists() && !overwrite) {
			return;
		}
		// Copying a folder onto an existing one merges the contents. Files of the same name are
		// replaced.
		if (source.isDirectory()) {
			FileUtils.copyDirectory(source, target, preserveDate);
		} else {
			FileUtils.copyFile(source, target, preserveDate);
		}
	}

	public static void copyFile(File source, File target, boolean overwrite) throws IOException {
		copyFile(source, target, overwrite, true);
	}

	public static void copyFile(File source, File target) throws IOException {
		copyFile(source, target, true, true);
	}

	public static void moveFile(File source, File target, boolean overwrite, boolean preserveDate) throws IOException {
		if (source == null || target == null || !source.exists() || (target.exists() && !overwrite)) {
			return;
		}
		// The source is deleted only after the copy has returned, so a failing copy leaves it in
		// place.
		copyFile(source, target, overwrite, preserveDate);
		FileUtils.deleteQuietly(source);
	}

	public static boolean renameDirectory(File source, File target) {
		if (source == null || target == null || !source.exists() || target.exists()) {
			return false;
		}
		return source.renameTo(target);
	}

	/** Unpacks the zip file into the folder; entries that would leave the folder are skipped. */
	public static void unzip(File zipFile, File folder) throws IOException {
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String root = folder.getCanonicalPath() + File.separator;
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(folder, entry.getName());
				// The prefix check uses the canonical path with a trailing separator. A sibling
				// "out2" does not pass as "out", and entries naming "../" or an absolute path land
				// outside and are skipped.
				if (!out.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Entries can come without entries for their folders, so the parent is created
					// before each file is written.
					out.getParentFile().mkdirs();
					try (OutputStream os = new FileOutputStream(out)) {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = zis.read(buffer)) > 0) {
							os.write(buffer, 0, n);
						}
					}
				}
			}
		}
	}

	public static String readFileContent(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			logger.error(escapeJava("readFileContent failed for " + path), e);
			return "";
		}
	}

	public static String readFileAsString(InputStream in, String encoding) throws IOException {
		if (in == null) {
			return "";
		}
		try (InputStream is = in) {
			// The stream passed in is closed here.
			return new String(readAllBytes(is), encoding == null ? StandardCharsets.UTF_8.name() : encoding);
		}
	}

	public static String readInputStream(FileInputStream in) throws IOException {
		return readFileAsString(in, StandardCharsets.UTF_8.name());
	}

	public static void writeContentToFile(String path, String content) throws IOException {
		File file = new SaferFile(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.write(file.toPath(), (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Saves a version of a code automation template's script (CATAction.autoSave): the file
	 * "<MMM dd yyyy HH.mm.ss a>-<user>" with the version (.catv) or backup (.bak) extension in the
	 * template's versions folder, and its row (description, author, time) in the version history.
	 */
	public static void writeContentToBackupFile(String folder, String content, String userId, String isVersionTemplate,
			String description, String catId) throws IOException {
		// The time is cut to whole seconds, so the file name and the stored version timestamp
		// stand for the same moment.
		Date now = new Date(System.currentTimeMillis() / 1000 * 1000);
		new File(folder).mkdirs();
		String extension = "yes".equals(isVersionTemplate) ? ApplicationConstants.CONSTANT_CAT_VERSION_EXTENSION
				: ApplicationConstants.CONSTANT_CAT_BACKUP_EXTENSION;
		// The time uses dots, as a colon is not allowed in Windows file names. Two saves by the
		// same user in the same second write the same name, and Files.write replaces the earlier
		// file.
		writeContentToFile(folder + AMM_FILE_SEPERATOR + new SimpleDateFormat("MMM dd yyyy HH.mm.ss a").format(now) + "-" + userId
				+ extension, content);
		com.brivonix.cat.dao.CFXDao.saveCatVersionDetails(catId, userId, isVersionTemplate, description, new Timestamp(now.getTime()));
	}

	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	public static void closeOutputStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	// ------------------------------------------------------------------------------------------
	// Settings files and preferences
	// ------------------------------------------------------------------------------------------

	private static Properties loadPropertiesFile(String relativePath) {
		Properties props = new Properties();
		File file = new File(APP_PATH + relativePath.replace("/", AMM_FILE_SEPERATOR));
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (IOException e) {
				logger.error(escapeJava("Cannot read " + file.getPath()), e);
			}
		}
		return props;
	}

	/** Licence text of the licence file in WEB-INF/database; null when there is none. */
	public static String loadLicenseFromFile() throws IOException {
		File file = new File(APP_PATH + "WEB-INF" + AMM_FILE_SEPERATOR + "database" + AMM_FILE_SEPERATOR
				+ ApplicationConstants.LICENSE_FILE_NAME);
		if (!file.isFile()) {
			// The web root is tried when WEB-INF/database holds no licence file.
			file = new File(APP_PATH + ApplicationConstants.LICENSE_FILE_NAME);
		}
		if (!file.isFile()) {
			return null;
		}
		String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
		return content.isEmpty() ? null : content;
	}

	/** False only when the start-up turned the scheduler off (system property amm.runSchedules=false). */
	public static boolean isRunSchedules() {
		return runSchedules;
	}

	public static void setRunSchedules(boolean value) {
		runSchedules = value;
	}

	public static boolean isLDAPEnabled() {
		return "true".equalsIgnoreCase(isLDAPEnabled);
	}

	/** The authentication mechanisms read at start-up. */
	public static List<AuthenticationMechanismDetails> getAuthenticationMechanism() {
		return ApplicationConstants.authenticationMechanisms;
	}

	/** Statements run on every new repository connection (WEB-INF/database/conInitializer.properties). */
	public static List<String> getConInitializerList() {
		Properties props = loadPropertiesFile("WEB-INF/database/conInitializer.properties");
		// Keys are sorted as text, so the statements run in lexical key order: "10" comes before
		// "2". Empty values are skipped.
		return props.keySet().stream().map(String::valueOf).sorted().map(props::getProperty)
				.filter(s -> !isNullOrEmpty(s)).collect(Collectors.toList());
	}

	/** Spark settings (WEB-INF/configuration/properties/spark.properties). */
	public static Properties getSparkProperties() {
		Properties props = loadPropertiesFile("WEB-INF/configuration/properties/spark.properties");
		// Defaults apply only to keys the file does not set.
		props.putIfAbsent("spark.master", "local[*]");
		return props;
	}

	/** Thread pool settings of the SDI scans (WEB-INF/configuration/properties/threadpool.properties). */
	public static Properties getSDIThreadPoolProperties() {
		Properties props = loadPropertiesFile("WEB-INF/configuration/properties/threadpool.properties");
		props.putIfAbsent("corePoolSize", "4");
		props.putIfAbsent("maximumPoolSize", "8");
		props.putIfAbsent("keepAliveTime", "60");
		props.putIfAbsent("queueCapacity", "1000");
		props.putIfAbsent("limit", "1000");
		return props;
	}

	/**
	 * Extra SMTP properties (mail.smtp.*) of the e-mail configuration file and of the saved SSL/TLS settings (the
	 * EMAIL_SMTP_PROPERTIES_mail.smtp.* preferences that MappingHelper.saveEmailDetails stores).
	 */
	public static Properties getSMTPEmailProps() {
		Properties all = loadPropertiesFile("WEB-INF/configuration/email/EmailConfiguaration.properties");
		Properties smtp = new Properties();
		for (String key : all.stringPropertyNames()) {
			if (key.startsWith("mail.")) {
				smtp.put(key, all.getProperty(key));
			}
		}
		// Later putAll calls win. The saved SSL/TLS settings override the file, and the
		// administrator's mail settings override both.
		smtp.putAll(new DatabaseUtilDAO().getSMTPEmailProps());
		smtp.putAll(adminEmailSettings);
		return smtp;
	}

	/** Reads the administrator's mail settings into the SMTP properties. */
	public static void initAdminEmailSettings() {
		// The settings are cleared first, so a mail.* key no longer present in the defaults does
		// not stay in effect.
		adminEmailSettings.clear();
		Properties props = EmailSender.getEmailDefaultProperties();
		if (props != null) {
			for (String key : props.stringPropertyNames()) {
				if (key.startsWith("mail.")) {
					adminEmailSettings.put(key, props.getProperty(key));
				}
			}
		}
	}

	/** Maximum length of a dynamic field (settings key DYNAMIC_FIELD_LENGTH, 4000 by default). */
	public static int getDynamicFieldLength() {
		try {
			return parseInt(DatabaseUtil.getAppPreferences("DYNAMIC_FIELD_LENGTH"), 4000);
		} catch (Exception e) {
			return 4000;
		}
	}

	/** Colours of the metadata asset types. */
	public static Map<String, Object> getMetadataAssetColors() {
		return metadataAssetColors;
	}

	@SuppressWarnings("unchecked")
	public static void setMetadataAssetColors(Map colors) {
		// ConcurrentHashMap takes no null keys or values. A null entry in the given map throws
		// NullPointerException here.
		metadataAssetColors = colors == null ? new ConcurrentHashMap<>() : new ConcurrentHashMap<>(colors);
	}

	/** Theme name to its skin and colour. */
	public static Map<String, String> getThemeshMap() {
		Map<String, String> map = new LinkedHashMap<>();
		map.put(ApplicationConstants.CONST_THEME_SKY_BLUE, ApplicationConstants.CONST_THEME_DHTMLX_SKIN_SKYBLUE + ApplicationConstants.CONST_THEME_DHTMLX_SKIN_SKYBLUE_COLOR);
		map.put(ApplicationConstants.CONST_THEME_APPLE_GREY, ApplicationConstants.CONST_THEME_DHTMLX_SKIN_APPLE_GREY + ApplicationConstants.CONST_THEME_DHTMLX_SKIN_APPLE_GREY_COLOR);
		map.put(ApplicationConstants.CONST_THEME_YELLOW_SAND, ApplicationConstants.CONST_THEME_DHTMLX_SKIN_YELLOWSAND + ApplicationConstants.CONST_THEME_DHTMLX_SKIN_YELLOWSAND_COLOR);
		map.put(ApplicationConstants.CONST_THEME_WHITE_SMOKE, ApplicationConstants.CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE + ApplicationConstants.CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE_COLOR);
		map.put(ApplicationConstants.CONST_THEME_TERRACE_GTM, ApplicationConstants.CONST_THEME_DHTMLX_SKIN_TERRACE_GTM + ApplicationConstants.CONST_THEME_DHTMLX_SKIN_TERRACE_GTM_COLOR);
		map.put(ApplicationConstants.CONST_THEME_TERRACE_BLUE, ApplicationConstants.CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE + ApplicationConstants.CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE_COLOR);
		map.put(ApplicationConstants.CONST_THEME_WEB_GREY, ApplicationConstants.CONST_THEME_DHTMLX_SKIN_WEB_GREY + ApplicationConstants.CONST_THEME_DHTMLX_SKIN_WEB_GREY_COLOR);
		map.put(ApplicationConstants.CONST_THEME_ZALNOREX, ApplicationConstants.CONST_THEME_DHTMLX_SKIN_ZALNOREX + ApplicationConstants.CONST_THEME_DHTMLX_SKIN_ZALNOREX_COLOR);
		return map;
	}

	/** Reads the login page settings (MENU_SETTINGS) into ApplicationConstants. */
	public static void cacheLoginSettings() {
		try {
			String settings = DatabaseUtil.getAppPreferences("MENU_SETTINGS");
			if (!isNullOrEmpty(settings)) {
				JSONObject json = new JSONObject(settings);
				ApplicationConstants.MENU_COLOR = json.optString("MENUCOLOR", ApplicationConstants.MENU_COLOR);
				ApplicationConstants.DEFAULT_MENU_THEME_SELECTED = json.optString("ISDEFAULT",
						ApplicationConstants.DEFAULT_MENU_THEME_SELECTED);
			}
		} catch (Exception e) {
			logger.error("cacheLoginSettings failed", e);
		}
	}

	private static JSONObject getPreferenceJSON(String key) {
		try {
			String value = DatabaseUtil.getAppPreferences(key);
			return isNullOrEmpty(value) ? null : new JSONObject(value);
		} catch (Exception e) {
			logger.error(escapeJava("Cannot read preference " + key), e);
			return null;
		}
	}

	public static void updateDQConfigConstants() {
		JSONObject json = getPreferenceJSON("DQ_CONFIGURATION_SETTINGS");
		if (json != null) {
			ApplicationConstants.DQ_PRECISION_LENGTH = json.optInt("precisionLength", ApplicationConstants.DQ_PRECISION_LENGTH);
			ApplicationConstants.IS_PROFILING_ENABLED = json.optBoolean("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED);
		}
	}

	public static void updateMapCleanupConfigConstants() {
		JSONObject json = getPreferenceJSON("MAP_CLEANUP_CONFIG_SETTINGS");
		if (json != null) {
			ApplicationConstants.MAP_CLEANUP_VERSION_COUNT = json.optInt("versionCount", ApplicationConstants.MAP_CLEANUP_VERSION_COUNT);
			ApplicationConstants.MAP_CLEANUP_RETENTION_PERIOD = json.optInt("retentionPeriod", ApplicationConstants.MAP_CLEANUP_RETENTION_PERIOD);
		}
	}

	public static void updateEnvCleanupConfigConstants() {
		JSONObject json = getPreferenceJSON("ENV_CLEANUP_CONFIG_SETTINGS");
		if (json != null) {
			ApplicationConstants.ENV_CLEANUP_VERSION_COUNT = json.optInt("versionCount", ApplicationConstants.ENV_CLEANUP_VERSION_COUNT);
			ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD = json.optInt("retentionPeriod", ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
		}
	}

	public static void updateCleanupHistoryRetentionPeriod() {
		try {
			ApplicationConstants.CLEANUP_HISTORY_RETENTION_PERIOD = parseInt(
					DatabaseUtil.getAppPreferences("CLEANUP_HISTORY_RETENTION_PERIOD"),
					ApplicationConstants.CLEANUP_HISTORY_RETENTION_PERIOD);
		} catch (Exception e) {
			logger.error("updateCleanupHistoryRetentionPeriod failed", e);
		}
	}

	/** Font of the PDF reports: the built-in Helvetica, which takes the WinAnsi encoding only. */
	public static Font getUnicodeFont() {
		return getUnicodeFont(10, Font.NORMAL, BaseColor.BLACK);
	}

	public static Font getUnicodeFont(int size, int style, BaseColor color) {
		return FontFactory.getFont(FontFactory.HELVETICA, BaseFont.WINANSI, false, size, style, color);
	}

	/** A single-thread pool for background index work. */
	public static synchronized ExecutorService getSingleWorkerPool() {
		// A pool that was shut down is replaced on the next call, so callers never receive a pool
		// that refuses tasks.
		if (singleWorkerPool == null || singleWorkerPool.isShutdown()) {
			singleWorkerPool = Executors.newSingleThreadExecutor();
		}
		return singleWorkerPool;
	}

	/** Datatype map of a database type (WEB-INF/classes/com/ads/mm/etl/xml/prop/<type>2DSTG.properties). */
	public static HashMap<String, String> loadDataTypeConversionMap(String databaseType) {
		HashMap<String, String> map = new HashMap<>();
		String name = "com/ads/mm/etl/xml/prop/" + databaseType + "2DSTG.properties";
		Properties props = new Properties();
		// The class path is tried first, then the file under WEB-INF/classes. With neither
		// present, the map is empty. Keys are lower-cased, so look-ups must use lower-case type
		// names.
		try (InputStream in = ApplicationUtil.class.getClassLoader().getResourceAsStream(name)) {
			if (in != null) {
				props.load(in);
			} else {
				props = loadPropertiesFile("WEB-INF/classes/" + name);
			}
		} catch (IOException e) {
			logger.error(escapeJava("Cannot read " + name), e);
		}
		for (String key : props.stringPropertyNames()) {
			map.put(key.toLowerCase(), props.getProperty(key));
		}
		return map;
	}

	/** Database datatype families (INT_TYPE, STRING_TYPE, DATE_TYPE, ...) to their type names. */
	public static Map<String, List<String>> getAllDatabaseTypesMap() {
		Map<String, List<String>> map = new LinkedHashMap<>();
		map.put("INT_TYPE", new ArrayList<>(Arrays.asList("INT", "INTEGER", "BIGINT", "SMALLINT", "TINYINT", "NUMBER",
				"NUMERIC", "DECIMAL", "FLOAT", "REAL", "DOUBLE", "MONEY", "SMALLMONEY", "BIT")));
		map.put("STRING_TYPE", new ArrayList<>(Arrays.asList("CHAR", "VARCHAR", "VARCHAR2", "NCHAR", "NVARCHAR",
				"NVARCHAR2", "TEXT", "NTEXT", "STRING", "CLOB", "NCLOB", "LONGTEXT", "MEDIUMTEXT", "TINYTEXT")));
		map.put("DATE_TYPE", new ArrayList<>(Arrays.asList("DATE", "DATETIME", "DATETIME2", "SMALLDATETIME", "TIME",
				"TIMESTAMP", "DATETIMEOFFSET")));
		map.put("BINARY_TYPE", new ArrayList<>(Arrays.asList("BINARY", "VARBINARY", "IMAGE", "BLOB", "RAW", "LONG RAW")));
		// the types of no family above (DDLGenerator: a length is written only when one is given)
		map.put("OTHER_TYPE", new ArrayList<>(Arrays.asList("UNIQUEIDENTIFIER", "XML", "BOOLEAN", "SQL_VARIANT", "ROWID", "UROWID")));
		return map;
	}

	public static List<String> getDataTypes(String family) {
		List<String> list = getAllDatabaseTypesMap().get(family);
		return list == null ? new ArrayList<>() : list;
	}

	/** Opening and closing quote of identifiers in the database type. */
	public static String[] getDatabaseEscapeCharacters(String databaseType) {
		String type = databaseType == null ? "" : databaseType.toUpperCase();
		if (type.startsWith("SQLSERVER") || type.equals("SYBASE") || type.equals("MSACCESS")) {
			return new String[] { "[", "]" };
		}
		if (type.equals("MYSQL") || type.equals("HIVE") || type.startsWith("BIGDATA")) {
			return new String[] { "`", "`" };
		}
		return new String[] { "\"", "\"" };
	}

	/** Data-profile engine type of a database type. */
	public static String getProfileDataType(String databaseType) {
		String type = databaseType == null ? "" : databaseType.trim().toUpperCase();
		if (type.startsWith("SQLSERVER")) {
			return "SQLSERVER";
		}
		if (type.equals("DSV") || type.equals("EXCEL") || type.equals("JSON")) {
			return "FILE";
		}
		return type;
	}

	/** Value of one option in the "name=value;name=value" database options text. */
	public static String getDatabaseOption(String databaseOptions, String optionName) {
		if (isNullOrEmpty(databaseOptions) || optionName == null) {
			return "";
		}
		// Options are separated by ';' or a newline. The name is matched without case and the
		// first match wins. Only the first '=' splits, so "a=b=c" gives "b=c" for option a. A line
		// that starts with '=' is skipped.
		for (String option : databaseOptions.split("[;\\n]")) {
			int eq = option.indexOf('=');
			if (eq > 0 && option.substring(0, eq).trim().equalsIgnoreCase(optionName)) {
				return option.substring(eq + 1).trim();
			}
		}
		return "";
	}

	private static final String[] ORACLE_SSL_KEYS = { "javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType",
			"javax.net.ssl.trustStorePassword", "javax.net.ssl.keyStore", "javax.net.ssl.keyStoreType",
			"javax.net.ssl.keyStorePassword", "oracle.net.ssl_server_dn_match" };
	private static final Map<String, String> savedSSLProperties = new HashMap<>();

	/** Sets the SSL system properties named in the database options for an Oracle connection. */
	public static synchronized void setOracleSSLSystemProperties(String databaseOptions) {
		for (String key : ORACLE_SSL_KEYS) {
			String value = getDatabaseOption(databaseOptions, key);
			if (!isNullOrEmpty(value)) {
				// putIfAbsent keeps the value from before the first change. After repeated set
				// calls, reset still restores the original, and a property that was unset (null)
				// is cleared on reset.
				savedSSLProperties.putIfAbsent(key, System.getProperty(key));
				System.setProperty(key, value);
			}
		}
	}

	public static synchronized void resetOracleSSLSystemProperties() {
		// This restores every property changed since the last reset, then forgets them. A set call
		// without a matching reset leaves the Oracle SSL values in the JVM-wide system properties
		// for every later connection.
		for (Map.Entry<String, String> e : savedSSLProperties.entrySet()) {
			if (e.getValue() == null) {
				System.clearProperty(e.getKey());
			} else {
				System.setProperty(e.getKey(), e.getValue());
			}
		}
		savedSSLProperties.clear();
	}

	/** Isolation level name of the pool type for the configured level (number or name). */
	public static String getTransactionIsolationName(DBProperties.ConnectionPoolType poolType, String isolation) {
		if (isNullOrEmpty(isolation)) {
			return null;
		}
		String v = isolation.trim().toUpperCase();
		switch (v) {
		// The numbers are the JDBC Connection.TRANSACTION_* values. "2" becomes
		// TRANSACTION_READ_COMMITTED, a name such as "serializable" becomes
		// TRANSACTION_SERIALIZABLE, and any other text only gets the prefix.
		case "1":
			v = "TRANSACTION_READ_UNCOMMITTED";
			break;
		case "2":
			v = "TRANSACTION_READ_COMMITTED";
			break;
		case "4":
			v = "TRANSACTION_REPEATABLE_READ";
			break;
		case "8":
			v = "TRANSACTION_SERIALIZABLE";
			break;
		default:
			if (!v.startsWith("TRANSACTION_")) {
				v = "TRANSACTION_" + v;
			}
		}
		if (poolType == DBProperties.ConnectionPoolType.BONECP) {
			// BoneCP takes the level without the prefix, so TRANSACTION_READ_COMMITTED is returned
			// as READ_COMMITTED.
			return v.substring("TRANSACTION_".length());
		}
		return v;
	}

	/** Private key text for key-pair authentication: the file content when a path is given. */
	public static String getPrivateKey(String keyOrPath) {
		if (isNullOrEmpty(keyOrPath)) {
			return keyOrPath;
		}
		File file = new File(keyOrPath);
		// An existing file path is read, and readFileContent gives "" when that fails. Any other
		// text is taken as the key itself.
		if (file.isFile()) {
			return readFileContent(file.getPath());
		}
		return keyOrPath;
	}

	/** The stored connection secret in plain form (same CryptoLibrary route as the other DAOs). */
	public static String decryptPassword(String stored) {
		if (isNullOrEmpty(stored)) {
			return stored;
		}
		try {
			// A value that does not decrypt is returned as stored.
			return new CryptoLibrary().decrypt(stored);
		} catch (Exception e) {
			logger.error("decryptPassword failed", e);
			return stored;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Running SQL
	// ------------------------------------------------------------------------------------------

	/**
	 * Runs a query. The map holds "CallableStatement" and
	 * "ResultSet"; the caller closes both.
	 */
	public static HashMap<String, Object> executeQuery(Connection con, String query) throws SQLException {
		return executeQuery(con, query, 0, 0);
	}

	/** As executeQuery, with a query timeout in seconds and a row limit (0 = none). */
	public static HashMap<String, Object> executeQuery(Connection con, String query, int queryTimeout, int maxRows)
			throws SQLException {
		HashMap<String, Object> results = new HashMap<>();
		java.sql.CallableStatement cstm = prepare(con, query);
		results.put("CallableStatement", cstm);
		if (queryTimeout > 0) {
			cstm.setQueryTimeout(queryTimeout);
		}
		if (maxRows > 0) {
			cstm.setMaxRows(maxRows);
		}
		results.put("ResultSet", cstm.executeQuery());
		return results;
	}

	/**
	 * The statement of a query, as the callers of these helpers read it back (a CallableStatement): prepared through
	 * prepareStatement, which every driver takes for any text (MariaDB's prepareCall takes only {call ...}), the calls on it
	 * passed on to that prepared statement.
	 */
	private static java.sql.CallableStatement prepare(Connection con, String query) throws SQLException {
		java.sql.PreparedStatement statement = con.prepareStatement(query);
		// The proxy only forwards each call to a PreparedStatement, so only methods that
		// PreparedStatement or its supertypes declare work on it. A CallableStatement-only method,
		// such as registerOutParameter, a named setter or an OUT getter, throws
		// IllegalArgumentException because the target is not a CallableStatement. close, equals,
		// hashCode and toString also go to the statement.
		return (java.sql.CallableStatement) java.lang.reflect.Proxy.newProxyInstance(ApplicationUtil.class.getClassLoader(),
				new Class<?>[] { java.sql.CallableStatement.class }, (proxy, method, args) -> {
					try {
						return method.invoke(statement, args);
					} catch (java.lang.reflect.InvocationTargetException e) {
						// The driver's own exception is rethrown unwrapped. Callers therefore
						// catch the SQLException the JDBC method declares, not an
						// InvocationTargetException.
						throw e.getCause();
					}
				});
	}

	/** Runs an insert/update/delete; "ResultSet" holds the update count (Integer). */
	public static HashMap<String, Object> executeDMLQuery(Connection con, String query) throws SQLException {
		HashMap<String, Object> results = new HashMap<>();
		java.sql.CallableStatement cstm = prepare(con, query);
		results.put("CallableStatement", cstm);
		// The update count goes under the "ResultSet" key as an Integer.
		results.put("ResultSet", Integer.valueOf(cstm.executeUpdate()));
		return results;
	}

	/**
	 * Runs a query typed by a user (for example a validation rule) or built by a scanner with a row
	 * limit (a preview's record count) and a fetch size (0 = none); the statement under
	 * "CallableStatement" (which its callers close) and "PreparedStatement", and "ResultSet".
	 */
	public static HashMap<String, Object> executeDynamicQuery(Connection con, String query, int maxRows, int fetchSize)
			throws SQLException {
		HashMap<String, Object> results = new HashMap<>();
		java.sql.CallableStatement pstm = prepare(con, query);
		results.put("CallableStatement", pstm);
		// The same statement is stored under both keys, so closing it once is enough.
		results.put("PreparedStatement", pstm);
		if (maxRows > 0) {
			pstm.setMaxRows(maxRows);
		}
		if (fetchSize > 0) {
			pstm.setFetchSize(fetchSize);
		}
		results.put("ResultSet", pstm.executeQuery());
		return results;
	}

	/**
	 * The name must start with a letter or underscore. Dots are allowed so a schema-qualified
	 * "schema.table" passes. Quotes, spaces and brackets are refused.
	 */
	private static final Pattern SQL_IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");

	/** Next id of the table: the highest value of the column plus one. */
	public static int getNextID(String tableName, String columnName, Connection connection) {
		// Table and column names are spliced into the query text by string replacement, not bound.
		// They must pass SQL_IDENTIFIER, or the call throws before any connection is taken.
		if (!SQL_IDENTIFIER.matcher(String.valueOf(tableName)).matches()
				|| !SQL_IDENTIFIER.matcher(String.valueOf(columnName)).matches()) {
			throw new IllegalArgumentException("Invalid table or column name");
		}
		Connection con = connection;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.applicationutil.getnextid")
					.replace("%TABLE_NAME%", tableName).replace("%COLUMN_NAME%", columnName));
			rs = pstm.executeQuery();
			// With no row the next id is 1. A SQLException gives -1, which callers must not use as
			// an id.
			return rs.next() ? rs.getInt(1) : 1;
		} catch (SQLException e) {
			logger.error(escapeJava("getNextID failed for " + tableName + "." + columnName), e);
			return -1;
		} finally {
			// Only a connection this method took from the pool is released. A connection passed in
			// stays open for the caller.
			if (connection == null) {
				ADSConnectionPool.release(rs, pstm, con);
			} else {
				ADSConnectionPool.release(rs, pstm);
			}
		}
	}

	private static int queryCount(String key, Object... params) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(key));
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			rs = pstm.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (Exception e) {
			logger.error(escapeJava("Count query failed: " + key), e);
			// On any failure the count is Integer.MAX_VALUE. A licence check with a limit then
			// sees "existing < allowed" as false, so creation is refused unless the licence is
			// unlimited.
			return Integer.MAX_VALUE;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	private static String queryString(String key, String column, Object... params) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(key));
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			rs = pstm.executeQuery();
			return rs.next() ? rs.getString(column) : null;
		} catch (Exception e) {
			logger.error(escapeJava("Query failed: " + key), e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	public static String getProjectName(String projectId) {
		String name = queryString("com.brivonix.util.applicationutil.getprojectname", "PROJ_NAME", projectId);
		return name == null ? "" : name;
	}

	/** "project name`ETL tool`show empty pseudocode flag" of the project (the flag reads "null" when unset). */
	public static String getProjectNameAndETL(String projectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.applicationutil.getprojectnameandetl"));
			pstm.setString(1, projectId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				// The flag is appended raw, so an unset flag reads "null". With no row or an error
				// the result is "`", and callers splitting on "`" get an empty name and tool.
				return getEmptyIfNull(rs.getString("PROJ_NAME")) + "`" + getEmptyIfNull(rs.getString("ETL_TOOL")) + "`"
						+ rs.getString("ETL_SHOW_EMPTY_PSEUDOCODE");
			}
		} catch (Exception e) {
			logger.error(escapeJava("getProjectNameAndETL failed for " + projectId), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return "`";
	}

	/** Records a user activity (login, lock, enable ...) with the client address. */
	public static void addUserActivity(HttpServletRequest request, HttpSession session, String userId, String activity,
			String activityBy) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.applicationutil.adduseractivity"));
			pstm.setString(1, userId);
			pstm.setString(2, activity);
			// Without a request the address is stored empty, and without a session the session id
			// is stored empty.
			pstm.setString(3, request == null ? "" : request.getRemoteAddr());
			pstm.setString(4, session == null ? "" : session.getId());
			pstm.setString(5, activityBy);
			pstm.executeUpdate();
		} catch (Exception e) {
			logger.error(escapeJava("addUserActivity failed for " + userId + " " + activity), e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/** Assigns the creating user to the new object (object type given by name, e.g. "MM_PROJECT"). */
	public static void assignUserOnCreation(String objectType, String objectId, UserDetails userDetails) {
		if (userDetails == null || isNullOrEmpty(objectId)) {
			return;
		}
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.applicationutil.assignuseroncreation"));
			pstm.setString(1, MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType));
			pstm.setString(2, objectId);
			pstm.setString(3, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(4, userDetails.getUserId());
			pstm.executeUpdate();
		} catch (Exception e) {
			logger.error(escapeJava("assignUserOnCreation failed for " + objectType + " " + objectId), e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	private static void loadHistoryTypes(Map<String, Integer> target) {
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.historytypedao.sltallhistorytype"));
			while (rs.next()) {
				target.put(rs.getString("HISTORYTYPENAME"), rs.getInt("HISTORYTYPEID"));
			}
		} catch (Exception e) {
			logger.error("Cannot load the history types", e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
	}

	public static synchronized void initMigrationStatusTypes() {
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationstatusdao.sltallmstatus"));
			// The caches are cleared only after the query has run, so a failing query keeps what
			// was loaded before.
			migrationStatusTypes.clear();
			migrationStatusNames.clear();
			while (rs.next()) {
				com.cs.cmm.util.MigrationStatus status = new com.cs.cmm.util.MigrationStatus();
				status.setMigrationStatusId(rs.getInt("MIGRATIONSTATUSID"));
				status.setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
				status.setMigrationStatusDescription(rs.getString("MIGRATIONSTATUSDESC"));
				migrationStatusTypes.add(status);
				migrationStatusNames.put(status.getMigrationStatusId(), getEmptyIfNull(status.getMigrationStatusName()));
			}
		} catch (Exception e) {
			logger.error("initMigrationStatusTypes failed", e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
	}

	public static synchronized void initMigrationEnvironments() {
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.environmentdao.sltallenvrnment"));
			migrationEnvironments.clear();
			migrationEnvironmentNames.clear();
			while (rs.next()) {
				MigrationEnvironment env = new MigrationEnvironment();
				env.setMigrationEnvironmentId(rs.getInt("ENVIRONMENTID"));
				env.setMigrationEnvironmentName(rs.getString("ENVIRONMENTNAME"));
				env.setMigrationEnvironmentDescription(rs.getString("ENVIRONMENTDESC"));
				migrationEnvironments.add(env);
				migrationEnvironmentNames.put(env.getMigrationEnvironmentId(), getEmptyIfNull(env.getMigrationEnvironmentName()));
			}
		} catch (Exception e) {
			logger.error("initMigrationEnvironments failed", e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
	}

	public static synchronized void initMigrationObjectTypes() {
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationobjectypedao.sltallmobjtypes"));
			migrationObjectTypes.clear();
			migrationObjectTypeNames.clear();
			while (rs.next()) {
				MigrationObjectType type = new MigrationObjectType();
				type.setMigrationObjectTypeId(rs.getInt("MIGRATIONOBJECTTYPEID"));
				type.setMigrationObjectTypeName(rs.getString("MIGRATIONOBJECTTYPENAME"));
				type.setMigrationObjectTypeDescription(rs.getString("MIGRATIONOBJECTTYPEDESC"));
				migrationObjectTypes.add(type);
				migrationObjectTypeNames.put(type.getMigrationObjectTypeId(), getEmptyIfNull(type.getMigrationObjectTypeName()));
			}
		} catch (Exception e) {
			logger.error("initMigrationObjectTypes failed", e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
	}

	public static ArrayList<com.cs.cmm.util.MigrationStatus> getMigrationStatusTypes() {
		// Lazy load. An empty table triggers the query again on every call. Copies are returned so
		// callers cannot change the cache.
		if (migrationStatusTypes.isEmpty()) {
			initMigrationStatusTypes();
		}
		return new ArrayList<>(migrationStatusTypes);
	}

	public static ArrayList<MigrationEnvironment> getMigrationEnvironments() {
		if (migrationEnvironments.isEmpty()) {
			initMigrationEnvironments();
		}
		return new ArrayList<>(migrationEnvironments);
	}

	public static ArrayList<MigrationObjectType> getMigrationObjectTypes() {
		if (migrationObjectTypes.isEmpty()) {
			initMigrationObjectTypes();
		}
		return new ArrayList<>(migrationObjectTypes);
	}

	public static String getMigrationStatusName(int id) {
		if (migrationStatusNames.isEmpty()) {
			initMigrationStatusTypes();
		}
		return getEmptyIfNull(migrationStatusNames.get(id));
	}

	public static String getMigrationEnvironmentName(int id) {
		if (migrationEnvironmentNames.isEmpty()) {
			initMigrationEnvironments();
		}
		return getEmptyIfNull(migrationEnvironmentNames.get(id));
	}

	public static String getMigrationObjectTypeName(int id) {
		if (migrationObjectTypeNames.isEmpty()) {
			initMigrationObjectTypes();
		}
		return getEmptyIfNull(migrationObjectTypeNames.get(id));
	}

	/** Reads the title and status title of workflow trigger nodes from the settings. */
	public static void loadTriggerTitles() {
		try {
			String title = DatabaseUtil.getAppPreferences("WORKFLOW_TRIGGER_TITLE");
			String statusTitle = DatabaseUtil.getAppPreferences("WORKFLOW_TRIGGER_STATUS_TITLE");
			if (!isNullOrEmpty(title)) {
				triggerTitle = title;
			}
			if (!isNullOrEmpty(statusTitle)) {
				triggerStatusTitle = statusTitle;
			}
		} catch (Exception e) {
			logger.error("loadTriggerTitles failed", e);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Object types
	// ------------------------------------------------------------------------------------------

	public static void setObjectTitlesByIds(HashMap<Integer, String> titles) {
		// The same rule applies: a null key or title in the map throws NullPointerException. The
		// module setter below drops null entries instead.
		objectTitlesByIds = titles == null ? new ConcurrentHashMap<>() : new ConcurrentHashMap<>(titles);
	}

	public static void setObjectModuleByTypeIds(HashMap<Integer, APIConstants.Module> modules) {
		objectModulesByIds = new ConcurrentHashMap<>();
		if (modules != null) {
			modules.forEach((k, v) -> {
				if (k != null && v != null) {
					objectModulesByIds.put(k, v);
				}
			});
		}
	}

	/** Display title of an object type; the type name when no title is known. */
	public static String getObjectTitleById(int objectTypeId) {
		String title = objectTitlesByIds.get(objectTypeId);
		if (title == null) {
			title = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
		}
		return title == null ? "" : title;
	}

	/** Module of an object type id; UNKNOWN when not known. */
	public static APIConstants.Module getObjectModuleByTypeId(String objectTypeId) {
		// Integer.MIN_VALUE marks an id that is not a number, so such an id skips the module map
		// and is checked only as a custom type.
		int id = parseInt(objectTypeId, Integer.MIN_VALUE);
		APIConstants.Module module = id == Integer.MIN_VALUE ? null : objectModulesByIds.get(id);
		if (module == null && isBGMCustomObject(objectTypeId)) {
			module = APIConstants.Module.BUSINESS_GLOSSARY_MANAGER;
		}
		return module == null ? APIConstants.Module.UNKNOWN : module;
	}

	/** CSS class colouring an object of the level; level_zero for a level out of range. */
	public static String getObjectStyle(int objectLevel) {
		String style = ApplicationConstants.OBJECT_COLOR_CSS_BUCKET.get(objectLevel);
		return style == null ? ApplicationConstants.OBJECT_COLOR_CSS_BUCKET.get(0) : style;
	}

	/** The repository database is Oracle. */
	public static boolean isAMMOracle() {
		return ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	/** Object types whose access depends on assignment to the object. */
	public static boolean isAccessCheckObject(int objectTypeId) {
		String type = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
		return (type != null && ApplicationConstants.OBJECT_TYPES_TO_VALIDATE_AUTHORIZATION.contains(type))
				|| isBGMCustomObject(String.valueOf(objectTypeId));
	}

	/** A custom business glossary type (one of the configured custom nodes). */
	public static boolean isBGMCustomObject(String objectTypeId) {
		if (isNullOrEmpty(objectTypeId)) {
			return false;
		}
		try {
			String name = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, objectTypeId.trim());
			// A name of "-1" counts as not found, as does any failure of the look-up.
			return name != null && !"-1".equals(name);
		} catch (Exception e) {
			return false;
		}
	}

	/** A business glossary object type: term, policy, rule, their catalogs, or a custom type. */
	public static boolean isBGMObject(String objectTypeId) {
		if (isNullOrEmpty(objectTypeId)) {
			return false;
		}
		String id = objectTypeId.trim();
		return Arrays.asList(AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.BGM_POLICY_ID, AMMObjectTypes.BGM_RULE_ID,
				AMMObjectTypes.BGM_TERM_CATALOG_ID, AMMObjectTypes.BGM_POLICY_CATALOG_ID, AMMObjectTypes.BGM_RULE_CATALOG_ID,
				AMMObjectTypes.BGM_CUSTOM_ID, AMMObjectTypes.BGM_CUSTOM_CATALOG_ID, AMMObjectTypes.BGM_CATEGORY_ID)
				.contains(id) || isBGMCustomObject(id);
	}

	/** Name under which a custom type's permissions are kept in the permissions file. */
	public static String getCustomObjectTypeForPermissionsYMLReference(String objectTypeId) {
		// Every custom type shares the one "BGM_CUSTOM" entry, whatever its id.
		return "BGM_CUSTOM";
	}

	/** Name under which an object type's permissions are kept in the permissions file. */
	public static String getObjectTypeForPermissionsYMLReference(String objectTypeId) {
		if (isBGMCustomObject(objectTypeId)) {
			return getCustomObjectTypeForPermissionsYMLReference(objectTypeId);
		}
		return MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
	}

	/** Permission id of an action on a business glossary object type. */
	public static String getPermissionIdByObjectTypeId(String objectTypeId, OBJECT_ACTION action) {
		return PermissionServiceImpl.getPermissionId(getObjectTypeForPermissionsYMLReference(objectTypeId),
				action == null ? null : action.toPermissionAction(), getObjectModuleByTypeId(objectTypeId));
	}

	/** Scheduler job group of an object type. */
	public static String ammJobGroupDecider(String objectTypeId) {
		String type = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
		// Example: a type named MM_PROJECT gives "MM_PROJECT_JOBS", and an unknown type gives
		// "AMM_JOBS".
		return (isNullOrEmpty(type) ? "AMM" : type) + "_JOBS";
	}

	// ------------------------------------------------------------------------------------------
	// Licence-bound checks
	// ------------------------------------------------------------------------------------------

	private static boolean belowLicenceLimit(boolean unlimited, int allowed, int existing) {
		// The licence must be in force before any limit is looked at.
		return Authorizer.canEvaluate() && (unlimited || existing < allowed);
	}

	/**
	 * A user may log in when the licence is in force, the multi-login rule lets this user in, and
	 * the concurrent logins of the user type are below the licensed count.
	 */
	public static boolean canLoginUser(String userId, String userType) {
		// An empty user type is counted as DI.
		String type = isNullOrEmpty(userType) ? "DI" : userType;
		return Authorizer.canEvaluate() && Authorizer.canUserLogin(userId)
				&& (Authorizer.canLoginUnlimitedUsers(type)
						|| Authorizer.getLoggedUserCount(type) < Authorizer.getAllowedUsersLoginCount(type));
	}

	/** A user of the type (DI or BU) may be created while the licensed user count is not reached. */
	public static boolean canCreateUser(String userType) {
		// Any type other than BU, in any case and including null, is counted against the DI limit.
		if ("BU".equalsIgnoreCase(userType)) {
			return belowLicenceLimit(Authorizer.canCreateUnlimitedBusinessUsers(), Authorizer.getAllowedBusinessUserCount(),
					queryCount("com.brivonix.util.applicationutil.getusercountbytype", "BU"));
		}
		return belowLicenceLimit(Authorizer.canCreateUnlimitedUsers(), Authorizer.getAllowedUserCount(),
				queryCount("com.brivonix.util.applicationutil.getusercountbytype", "DI"));
	}

	public static boolean canCreateUser() {
		return canCreateUser("DI");
	}

	public static boolean canCreateProject() {
		return Authorizer.isEnableMappingManager() && belowLicenceLimit(Authorizer.canCreateUnlimitedProjects(),
				Authorizer.getAllowedProjectCount(), queryCount("com.brivonix.util.applicationutil.getprojectcount"));
	}

	public static boolean canCreateSubject(String projectId) {
		return Authorizer.isEnableMappingManager() && belowLicenceLimit(Authorizer.canCreateUnlimitedSubjects(),
				Authorizer.getAllowedSubjectCount(),
				queryCount("com.brivonix.util.applicationutil.getsubjectcount", projectId));
	}

	public static boolean canCreateCSMCodeset() {
		return canCreateCSMCodesets(1);
	}

	/** The number of new codesets still fits the licensed codeset count. */
	public static boolean canCreateCSMCodesets(int newCount) {
		// The check passes when existing + newCount - 1 < allowed, that is existing + newCount <=
		// allowed. With 10 allowed and 7 existing, 3 new pass (9 < 10) and 4 new are refused (10 <
		// 10 is false). A newCount of 0 or less counts as 1.
		return Authorizer.isEnableCodesetManager() && belowLicenceLimit(Authorizer.canCreateUnlimitedCodesets(),
				Authorizer.getAllowedCodesetsCount(),
				queryCount("com.brivonix.util.applicationutil.getcodesetcount") + Math.max(newCount, 1) - 1);
	}

	public static boolean canCreateCSMCodesetCategory() {
		return canCreateCSMCodesetCategories(1);
	}

	public static boolean canCreateCSMCodesetCategories(int newCount) {
		return Authorizer.isEnableCodesetManager() && belowLicenceLimit(Authorizer.canCreateUnlimitedCategories(),
				Authorizer.getAllowedCategoriesCount(),
				queryCount("com.brivonix.util.applicationutil.getcategorycount") + Math.max(newCount, 1) - 1);
	}

	public static boolean canCreateCSMCodesetMap() {
		return Authorizer.isEnableCodesetManager() && belowLicenceLimit(Authorizer.canCreateUnlimitedCodesetMaps(),
				Authorizer.getAllowedCodesetmapsCount(), queryCount("com.brivonix.util.applicationutil.getcodesetmapcount"));
	}

	public static boolean canCreateCSMCodeMapCategory() {
		return Authorizer.canEvaluate() && Authorizer.isEnableCodesetManager();
	}

	public static boolean canCreateCSMCodeValue() {
		return Authorizer.canEvaluate() && Authorizer.isEnableCodesetManager();
	}

	public static boolean canCreateCSMPublishEnvironment() {
		return Authorizer.canEvaluate() && Authorizer.isEnableCodesetManager();
	}

	public static boolean canCreateMMMap() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMappingManager();
	}

	public static boolean canCreateMMMapDocuments() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMappingManager();
	}

	public static boolean canCreateMMTransformation() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMappingManager();
	}

	public static boolean canCreateMMSettingsState() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMappingManager();
	}

	public static boolean canCreateMMSettingsSubState() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMappingManager();
	}

	public static boolean canCreateSMSystem() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMetadataManager();
	}

	public static boolean canCreateSMEnvironment() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMetadataManager();
	}

	public static boolean canCreateSMSystemDocument() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMetadataManager();
	}

	public static boolean canCreateSMSettingsTableClass() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMetadataManager();
	}

	public static boolean canCreateSMSettingsColumnClass() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMetadataManager();
	}

	public static boolean canCreateRSMRoles() {
		return Authorizer.canEvaluate() && Authorizer.isEnableResourceManager();
	}

	public static boolean canCreateRSMProjectDocuments() {
		return Authorizer.canEvaluate() && Authorizer.isEnableResourceManager();
	}

	public static boolean canCreateRMProject() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReleaseManager();
	}

	public static boolean canCreateRMRelease() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReleaseManager();
	}

	public static boolean canCreateRMMigrationObject() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReleaseManager();
	}

	public static boolean canCreateRMDataItemMapping() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReleaseManager();
	}

	public static boolean canCreateRMCodeMapping() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReleaseManager();
	}

	public static boolean canCreateRMCodeset() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReleaseManager();
	}

	public static boolean canCreateRMEnvironment() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReleaseManager();
	}

	public static boolean canCreateRMForm() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReleaseManager();
	}

	public static boolean canCreateRMReleaseStatus() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReleaseManager();
	}

	public static boolean canCreateRMReleaseObjectType() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReleaseManager();
	}

	public static boolean canCreateRDMTable() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReferenceDataManager();
	}

	public static boolean canCreateRDMColumn() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReferenceDataManager();
	}

	public static boolean canCreateRDMReferenceCategory() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReferenceDataManager();
	}

	public static boolean canCreateRDMValidationRule() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReferenceDataManager();
	}

	public static boolean canCreateRDMPublishEnvironemnts() {
		return Authorizer.canEvaluate() && Authorizer.isEnableReferenceDataManager();
	}

	public static boolean canCreateCATTemplate() {
		return Authorizer.canEvaluate() && Authorizer.isEnableCodeAutomationTemplateManager();
	}

	// ------------------------------------------------------------------------------------------
	// Sessions, users and authentication
	// ------------------------------------------------------------------------------------------

	/** A session is valid when it is live and holds a logged-in user. */
	public static boolean isSessionValid(HttpSession session) {
		if (session == null) {
			return false;
		}
		try {
			// getAttribute throws IllegalStateException on an invalidated session, which counts as
			// not valid.
			return session.getAttribute("userDetails") != null;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** The logged-in user of the request's session; null when none. */
	public static UserDetails getUserObject(HttpServletRequest request) {
		if (request == null) {
			return null;
		}
		// false, so checking the user never creates a session.
		HttpSession session = request.getSession(false);
		return isSessionValid(session) ? (UserDetails) session.getAttribute("userDetails") : null;
	}

	/** The logged-in user of the request being served; null outside a request. */
	public static UserDetails getCurrentUser() {
		try {
			HttpServletRequest request = org.apache.struts2.ServletActionContext.getRequest();
			return getUserObject(request);
		} catch (Exception e) {
			return null;
		}
	}

	public static void setCSRFToken(HttpSession session) {
		if (session != null) {
			// The token is 32 characters from 62, drawn with SecureRandom, about 190 bits.
			session.setAttribute("CSRF_TOKEN", generateRandomString(32));
		}
	}

	/** Authentication succeeded: the code is SU_0000 and the licence is in force. */
	public static boolean isLoginSuccessfull(APIConstants.AuthenticationResponseCode responseCode) {
		return APIConstants.AuthenticationResponseCode.SU_0000 == responseCode && Authorizer.canEvaluate();
	}

	/**
	 * Authenticates an API call: a logged-in web session (its login passed the licence check), or
	 * HTTP Basic credentials checked by the authentication service (which applies the licence
	 * checks). On success the user id is the status' user object.
	 */
	public static RequestStatus authenticateAPI(HttpServletRequest request, String authCredentials) {
		RequestStatus<Object> status = new RequestStatus<>();
		UserDetails sessionUser = getUserObject(request);
		// The session user is used only when no credentials are sent. Credentials that are sent
		// are always checked, even for a logged-in session.
		if (isNullOrEmpty(authCredentials) && sessionUser != null) {
			status.setRequestSuccess(true);
			status.setUserObject(sessionUser.getUserId());
			return status;
		}
		String credentials = authCredentials == null ? "" : authCredentials.trim();
		// The "Basic " prefix is optional and matched without case.
		if (credentials.regionMatches(true, 0, "Basic ", 0, 6)) {
			credentials = credentials.substring(6).trim();
		}
		String decoded;
		try {
			decoded = new String(Base64.getDecoder().decode(credentials), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			decoded = "";
		}
		int colon = decoded.indexOf(':');
		// A missing colon, an empty user name or text that is not Base64 (decoded as "") gives
		// ER_0001. The password may contain colons, since only the first one splits.
		if (colon <= 0) {
			status.setRequestSuccess(false);
			status.setStatusMessage(APIConstants.AuthenticationResponseCode.ER_0001.getMessage());
			return status;
		}
		String userName = decoded.substring(0, colon);
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> auth = new AuthenticationService()
					.authenticate(userName, decoded.substring(colon + 1), request);
			// Success also requires the licence to be in force.
			boolean success = isLoginSuccessfull(auth.getUserObject());
			status.setRequestSuccess(success);
			status.setStatusMessage(auth.getStatusMessage());
			if (success) {
				status.setUserObject(userName);
			}
		} catch (Exception e) {
			logger.error(escapeJava("API authentication failed for " + userName), e);
			status.setRequestSuccess(false);
			status.setStatusMessage(APIConstants.AuthenticationResponseCode.ER_0002.getMessage());
		}
		return status;
	}

	/** "true" when the password is the user's current one, else "false". */
	public static String validateOldPassword(String userId, String oldPassword) {
		if (isNullOrEmpty(userId) || oldPassword == null) {
			return "false";
		}
		try {
			String plain = oldPassword;
			try {
				// The old password may arrive Base64-encoded. If decoding throws, the text is used
				// as given.
				plain = Base64Util.decodeToString(oldPassword);
			} catch (Exception e) {
				plain = oldPassword;
			}
			List<?> found = new com.brivonix.resourcemanager.dao.LoginDao().validateUser(userId, plain);
			return String.valueOf(found != null && !found.isEmpty());
		} catch (Exception e) {
			logger.error(escapeJava("validateOldPassword failed for " + userId), e);
			return "false";
		}
	}

	/** Display name of a stored login type code: L = LDAP, S = SAML, otherwise database. */
	public static String getUserType(String externalType) {
		if ("L".equalsIgnoreCase(externalType)) {
			return "LDAP";
		}
		if ("S".equalsIgnoreCase(externalType)) {
			return "SAML";
		}
		return "Database";
	}

	/** Display name of a stored language code (for example English_en_US gives English). */
	public static String getLanguageName(String languageCode) {
		if (isNullOrEmpty(languageCode)) {
			return LanguageUtil.DEFAULT_LANGUAGE;
		}
		int index = languageCode.indexOf('_');
		return index > 0 ? languageCode.substring(0, index) : languageCode;
	}

	public static String getBaseURI() {
		return baseURI;
	}

	public static void setBaseURI(String uri) {
		baseURI = uri == null ? "" : uri;
		// The base URL is filled only while it is still empty, so a configured value is not
		// replaced.
		if (isNullOrEmpty(APPLICATION_BASE_URL)) {
			APPLICATION_BASE_URL = baseURI;
		}
	}

	/** scheme://host:port/context of the request. */
	public static String getBaseURI(HttpServletRequest request) {
		if (request == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder().append(request.getScheme()).append("://").append(request.getServerName());
		int port = request.getServerPort();
		if (!(("http".equals(request.getScheme()) && port == 80) || ("https".equals(request.getScheme()) && port == 443))) {
			sb.append(':').append(port);
		}
		return sb.append(request.getContextPath()).toString();
	}

	// ------------------------------------------------------------------------------------------
	// Permissions
	// ------------------------------------------------------------------------------------------

	/**
	 * The roles under which the user is assigned to the object (directly or through a role);
	 * the user's own roles when no object is named.
	 */
	public static List<RolesVo> getPermittedRoles(String objectId, String objectTypeId, UserDetails user) {
		List<RolesVo> roles = new ArrayList<>();
		if (user == null) {
			return roles;
		}
		if (isNullOrEmpty(objectId) || isNullOrEmpty(objectTypeId)) {
			if (user.getRolesVo() != null) {
				roles.addAll(user.getRolesVo());
			}
			return roles;
		}
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> roleNames = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.applicationutil.getpermittedroles"));
			// The parameters are bound twice in the same order, object, type and user, for the two
			// halves of the query.
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);
			pstm.setString(3, user.getUserId());
			pstm.setString(4, objectId);
			pstm.setString(5, objectTypeId);
			pstm.setString(6, user.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				String name = rs.getString("ROLE_NAME");
				// A role reached both directly and through a role is kept once, in the order the
				// query returns it.
				if (name != null && !roleNames.contains(name)) {
					roleNames.add(name);
				}
			}
		} catch (Exception e) {
			logger.error(escapeJava("getPermittedRoles failed for " + objectTypeId + ":" + objectId), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		if (!roleNames.isEmpty()) {
			List<RolesVo> found = PermissionServiceImpl.getRoles(roleNames);
			if (found != null) {
				roles.addAll(found);
			}
		}
		return roles;
	}

	private static boolean isMaster(UserDetails user) {
		return user.getRolesVo() != null
				&& com.ads.users.permissions.AppSecurity.isPermitted(com.ads.users.permissions.AppSecurity.PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT, user.getRolesVo());
	}

	private static List<RolesVo> rolesForObject(String objectId, String objectTypeId, UserDetails user) {
		// Object types whose access does not depend on assignment, and calls without an object,
		// use the user's own roles. A non-numeric type id is checked as -1.
		if (isNullOrEmpty(objectId) || isNullOrEmpty(objectTypeId) || !isAccessCheckObject(parseInt(objectTypeId, -1))) {
			return user.getRolesVo() == null ? new ArrayList<>() : user.getRolesVo();
		}
		List<RolesVo> roles = getPermittedRoles(objectId, objectTypeId, user);
		// A user not assigned to the object still gets their own roles when they hold the
		// permission to access objects without being assigned.
		if (roles.isEmpty() && isMaster(user)) {
			return user.getRolesVo();
		}
		return roles;
	}

	/**
	 * The user holds the permission on the object: through the roles of the assignment to the
	 * object (for object types whose access depends on assignment), else through the user's own
	 * roles. An empty permission asks only for access to the object.
	 */
	public static boolean isRoleOrUserPermitted(String objectId, String objectTypeId, String permissionId,
			UserDetails user) {
		if (user == null) {
			return false;
		}
		List<RolesVo> roles = rolesForObject(objectId, objectTypeId, user);
		if (roles == null || roles.isEmpty()) {
			return false;
		}
		// An empty permission id asks only for access. Any role from the assignment then grants
		// it.
		if (isNullOrEmpty(permissionId)) {
			return true;
		}
		return com.ads.users.permissions.AppSecurity.isPermitted(permissionId.trim(), roles);
	}

	/** Access to the object only. */
	public static boolean isRoleOrUserPermitted(String objectId, String objectTypeId, UserDetails user) {
		return isRoleOrUserPermitted(objectId, objectTypeId, "", user);
	}

	/** Any of the permissions. */
	public static boolean isRoleOrUserPermitted(String objectId, String objectTypeId, List<String> permissionIds,
			UserDetails user) {
		return isRoleOrUserPermitted(objectId, objectTypeId, permissionIds, user, PermissionServiceUtil.CHECK_TYPE.ANY);
	}

	public static boolean isRoleOrUserPermitted(String objectId, String objectTypeId, List<String> permissionIds,
			UserDetails user, PermissionServiceUtil.CHECK_TYPE checkType) {
		if (user == null) {
			return false;
		}
		List<RolesVo> roles = rolesForObject(objectId, objectTypeId, user);
		if (roles == null || roles.isEmpty()) {
			return false;
		}
		// An empty list asks only for access to the object, as with the single-permission form.
		if (permissionIds == null || permissionIds.isEmpty()) {
			return true;
		}
		return com.ads.users.permissions.AppSecurity.isPermitted(permissionIds, roles,
				checkType == null ? PermissionServiceUtil.CHECK_TYPE.ANY : checkType);
	}

	/**
	 * Path rule of the action path with its authorized flag worked out for the request's user;
	 * null when no rule applies to the path.
	 */
	public static PathAuthorizationConfig getUserPathAuthConfig(HttpServletRequest request, String actionPath) {
		if (isNullOrEmpty(actionPath)) {
			return null;
		}
		PathAuthorizationConfig configured;
		try {
			PathAuthorizationUtil.getInstance();
			configured = PathAuthorizationUtil.getPathConfiguration(actionPath);
		} catch (Exception e) {
			configured = null;
		}
		if (configured == null) {
			return null;
		}
		PathAuthorizationConfig config;
		try {
			config = configured.cloneConfig();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
		UserDetails user = getUserObject(request);
		if (user == null) {
			config.setAuthorized(false);
			return config;
		}
		// The request values and the outcome are set on the object cloneConfig returns, not on the
		// configured rule.
		config.setValuesFromRequest(request);
		List<String> permissions = config.getResolvedPermissionIdList(request);
		String objectTypeId = StringUtils.isNotBlank(config.getObjectTypeId()) ? config.getObjectTypeId()
				: config.getPermissionObjectTypeId();
		boolean authorized;
		if (permissions == null || permissions.isEmpty()) {
			// A rule that lists no permissions lets any logged-in user through unless it is
			// strict. A strict rule still requires access to the object.
			authorized = !config.isPermissionCheckStrict()
					|| isRoleOrUserPermitted(config.getObjectId(), objectTypeId, user);
		} else {
			authorized = isRoleOrUserPermitted(config.getObjectId(), objectTypeId, permissions, user,
					config.getPermissionCheckType());
		}
		config.setAuthorized(authorized);
		return config;
	}

	/** The request's path rule allows the logged-in user; success when no rule applies. */
	public static RequestStatus isRequestAuthorized(HttpServletRequest request) {
		String path = request.getServletPath();
		if (isNullOrEmpty(path)) {
			String uri = request.getRequestURI();
			// Without a servlet path, the URI minus the context path is used. Math.min keeps
			// substring in range when the URI is shorter than the context.
			path = uri == null ? "" : uri.substring(Math.min(uri.length(), request.getContextPath().length()));
		}
		PathAuthorizationConfig config = getUserPathAuthConfig(request, path);
		RequestStatus<PathAuthorizationConfig> status = new RequestStatus<>();
		// A path without a rule is allowed, while a rule with no logged-in user is refused
		// (authorized false above).
		status.setRequestSuccess(config == null || config.isAuthorized());
		status.setUserObject(config);
		if (!status.isRequestSuccess()) {
			status.setStatusMessage(com.ads.users.permissions.AppSecurity.MESSAGE_PERMISSION_NOT_GRANTED);
		}
		return status;
	}

	/** Form field groups the user may see: all groups of the given fields. */
	public static Map<String, List<String>> getADSCommFormGroups(HttpSession session, Set<String> fieldNames) {
		Map<String, List<String>> groups = new LinkedHashMap<>();
		if (fieldNames == null) {
			return groups;
		}
		for (String field : fieldNames) {
			// The group is the text before the first dot, and fields without a dot go under
			// "General".
			String group = field.contains(".") ? field.substring(0, field.indexOf('.')) : "General";
			groups.computeIfAbsent(group, g -> new ArrayList<>()).add(field);
		}
		return groups;
	}

	// ------------------------------------------------------------------------------------------
	// Search criteria
	// ------------------------------------------------------------------------------------------

	private static QuerySearchCriteria criteria(StringBuilder sql, List<Object> values) {
		// No condition gives null, not an empty criteria, so callers can tell "no filter" apart.
		// Each condition starts with " AND " and is meant to be appended after an existing WHERE.
		if (sql.length() == 0) {
			return null;
		}
		QuerySearchCriteria criteria = new QuerySearchCriteria();
		criteria.setCriteria(sql.toString());
		criteria.setValues(values);
		return criteria;
	}

	/** Filter of the sensitive data grid by system, environment, table, column and class. */
	public static QuerySearchCriteria getSensitiveDataGridSearchCriteria(SystemManagerSearchRequest request) {
		StringBuilder sql = new StringBuilder();
		List<Object> values = new ArrayList<>();
		if (request == null) {
			return null;
		}
		addCriteria(sql, values, "SYSTEM_ID", request.getSystemId());
		addCriteria(sql, values, "SYSTEM_ENV_ID", request.getEnvironmentId());
		addCriteria(sql, values, "TABLE_ID", request.getTableId());
		addCriteria(sql, values, "COLUMN_ID", request.getColumnId());
		addCriteria(sql, values, "SDI_CLASS_ID", request.getSdiClassId());
		return criteria(sql, values);
	}

	public static QuerySearchCriteria getMetaDataDashboardStatisticsTableSearchCriteria(SystemManagerSearchRequest request) {
		return getSensitiveDataGridSearchCriteria(request);
	}

	/** Filter of a table's columns grid by the grid field/text pairs of the search (columnname, columnalias, ...). */
	public static QuerySearchCriteria getMetaDataTableSearchCriteria(java.util.Optional<Map<String, String>> searchCriteria) {
		StringBuilder sql = new StringBuilder();
		List<Object> values = new ArrayList<>();
		if (searchCriteria != null && searchCriteria.isPresent()) {
			for (Map.Entry<String, String> e : searchCriteria.get().entrySet()) {
				String column = com.ads.common.SearchFieldsUtil.getTableColumn(e.getKey());
				if (!isNullOrEmpty(column) && !isNullOrEmpty(e.getValue())) {
					// The column comes from the field-to-column lookup, never from the request.
					// Unknown fields and empty texts add no condition.
					sql.append(" AND UPPER(").append(column).append(") LIKE UPPER(?)");
					// The text is bound as a contains-match, "%text%". Its own % _ [ are
					// bracket-escaped so they match literally, for example "5%" becomes "%5[%]%".
					values.add("%" + getSQLLikeEscapedValue(e.getValue().trim()) + "%");
				}
			}
		}
		return criteria(sql, values);
	}

	public static QuerySearchCriteria getUserRoleAssignedObjectsSearchCriteria(ObjectAssignmentVOSearchRequest request) {
		return assignmentCriteria(request);
	}

	public static QuerySearchCriteria getUserCombinedWithRolesAssignedObjectsSearchCriteria(
			ObjectAssignmentVOSearchRequest request) {
		return assignmentCriteria(request);
	}

	private static QuerySearchCriteria assignmentCriteria(ObjectAssignmentVOSearchRequest request) {
		StringBuilder sql = new StringBuilder();
		List<Object> values = new ArrayList<>();
		if (request == null) {
			return null;
		}
		if (!isNullOrEmpty(request.getScopeObjectId())) {
			sql.append(" AND SCOPE_OBJECT_ID = ?");
			values.add(request.getScopeObjectId());
		}
		// The type id is bound as a String, and 0 or less means all types.
		if (request.getObjectTypeId() > 0) {
			sql.append(" AND OBJECT_TYPE_ID = ?");
			values.add(String.valueOf(request.getObjectTypeId()));
		}
		if (request.getSearchTextParams() != null) {
			for (Map.Entry<String, String> e : request.getSearchTextParams().entrySet()) {
				// Search keys are column names spliced into the SQL. Keys that do not match
				// SQL_IDENTIFIER are dropped without notice, and only the values are bound.
				if (SQL_IDENTIFIER.matcher(String.valueOf(e.getKey())).matches() && !isNullOrEmpty(e.getValue())) {
					sql.append(" AND UPPER(").append(e.getKey()).append(") LIKE UPPER(?)");
					values.add("%" + getSQLLikeEscapedValue(e.getValue().trim()) + "%");
				}
			}
		}
		return criteria(sql, values);
	}

	private static void addCriteria(StringBuilder sql, List<Object> values, String column, Long value) {
		// An id of null, 0 or less means "not chosen" and adds no condition.
		if (value != null && value > 0) {
			sql.append(" AND ").append(column).append(" = ?");
			values.add(value);
		}
	}
}
