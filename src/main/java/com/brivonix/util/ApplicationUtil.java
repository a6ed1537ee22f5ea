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
import com.quarazo.autherization.PathAuthorizationConfig;
import com.quarazo.autherization.PathAuthorizationUtil;
import com.quarazo.authentication.AuthenticationService;
import com.quarazo.sdi.model.SDIAssociation;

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
		public Integer get(Object key) {
			if (isEmpty()) {
				loadHistoryTypes(this);
			}
			return super.get(key);
		}
	};

	private static String baseURI = "";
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
		return !isNullOrEmpty(value) && value.trim().matches("-?\\d+(\\.\\d+)?");
	}

	// ------------------------------------------------------------------------------------------
	// Parsing
	// ------------------------------------------------------------------------------------------

	/** Integer value of the text, 0 when absent or not a number (a decimal part is dropped). */
	public static int parseInt(String value) {
		return parseInt(value, 0);
	}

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
		if (v.matches("\\d+\\.0+")) {
			return v.substring(0, v.indexOf('.'));
		}
		return v;
	}

	public static float roundFloatValue(float value, int precision) {
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return value;
		}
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

	public static String escapeHtmlChars(String value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml4(value);
	}

	/** Removes the tags and decodes the entities of an HTML fragment. */
	public static String getPlainTextFromHTML(String html) {
		if (html == null) {
			return null;
		}
		String text = html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("(?i)</p>", "\n").replaceAll("<[^>]*>", "");
		return StringEscapeUtils.unescapeHtml4(text).replace('\u00A0', ' ').trim();
	}

	/** Decodes the HTML entities the browser sends back (&amp;lt; &amp;gt; &amp;amp; &amp;quot; &amp;#39; ...). */
	public static String replaceHTMLEscapeCharacters(String value) {
		if (value == null) {
			return null;
		}
		return StringEscapeUtils.unescapeHtml4(value.replace("&apos;", "'"));
	}

	/** Escapes the characters that would break a JSON string literal. */
	public static String replaceJSONSpeclChars(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n")
				.replace("\t", "\\t");
	}

	/** Escapes backslashes and double quotes for text placed inside a quoted string. */
	public static String replaceBackslashandDoubleQuotes(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static String brNewLine(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\r\n", "<br>").replace("\n", "<br>").replace("\r", "<br>");
	}

	/** Escapes the characters a dhtmlx grid cell treats specially. */
	public static String escapeCharsInDTHMLGrid(String value) {
		if (value == null) {
			return "";
		}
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
			if ("\\+-!():^[]\"{}~*?|&/".indexOf(c) >= 0) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Makes a quoted SQL LIKE literal ('%value%') with quotes doubled and the wildcard
	 * characters escaped (ESCAPE clause for Oracle; bracket form otherwise).
	 */
	public static String escapeSpecialChars(String value, boolean isOracle) {
		String v = value == null ? "" : value.replace("'", "''");
		if (isOracle) {
			v = v.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
			return "'%" + v + "%' ESCAPE '\\'";
		}
		v = v.replace("[", "[[]").replace("%", "[%]").replace("_", "[_]");
		return "'%" + v + "%'";
	}

	/** Escapes the LIKE wildcards of a value bound to a LIKE parameter. */
	public static String getSQLLikeEscapedValue(String value) {
		if (value == null) {
			return null;
		}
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
			bytes[i] = (byte) Integer.parseInt(parts[i].trim());
		}
		return bytes;
	}

	public static String[] splitString(String value, String separator) {
		if (value == null) {
			return new String[0];
		}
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
			parts.addAll(Arrays.asList(key.split(":", -1)));
		}
		return parts;
	}

	/** Adds the tokens of the comma separated text to the list. */
	public static void stringTokensToArrayList(String value, List<String> list) {
		if (value == null || list == null) {
			return;
		}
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

	/** Header name to result-set column: upper case, spaces and special characters as "_". */
	public static HashMap<String, String> actualHeaderHMList(List<String> headers) {
		HashMap<String, String> map = new LinkedHashMap<>();
		if (headers != null) {
			for (String header : headers) {
				map.put(header, header == null ? "" : header.trim().toUpperCase().replaceAll("[^A-Z0-9]+", "_"));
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

	/** XPath "/a/b/c" with the column into "a.b.c.column". */
	public static String convertXpathIntoDeclarationPath(String xpath, String columnName) {
		String path = xpath == null ? "" : xpath.replaceAll("\\[[^\\]]*\\]", "").replaceAll("^/+|/+$", "").replace('/', '.');
		if (isNullOrEmpty(columnName)) {
			return path;
		}
		if (path.isEmpty()) {
			return columnName;
		}
		return path.endsWith("." + columnName) || path.equals(columnName) ? path : path + "." + columnName;
	}

	/**
	 * Result of a field check: "PASSED" or a text naming the failed rule ("EMPTY or NULL",
	 * "TRIMMED", "EXCEEDED", "FAILED").
	 */
	public static String validateField(String rule, String value, String regEx) {
		if ("EMPTY or NULL".equalsIgnoreCase(rule)) {
			return isNullOrEmpty(value) ? rule : "PASSED";
		}
		if ("FAILED".equalsIgnoreCase(rule)) {
			if (regEx == null || value == null) {
				return "PASSED";
			}
			return Pattern.compile(regEx).matcher(value).matches() ? "PASSED" : rule;
		}
		return "PASSED";
	}

	public static String validateField(String rule, int inputLength, int expectedLength) {
		if ("TRIMMED".equalsIgnoreCase(rule)) {
			return inputLength < expectedLength ? rule : "PASSED";
		}
		if ("EXCEEDED".equalsIgnoreCase(rule)) {
			return inputLength > expectedLength ? rule : "PASSED";
		}
		return "PASSED";
	}

	/** A query is accepted for running only when it is a single SELECT (or WITH) statement. */
	public static boolean validateForSelectQuery(String query) {
		if (isNullOrEmpty(query)) {
			return false;
		}
		String q = query.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("--[^\\n]*", " ").trim();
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
			sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/** Supplies a 12 character password with upper and lower case letters, a digit and a symbol. */
	public static Supplier<String> generateRandomPassword() {
		return () -> {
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
