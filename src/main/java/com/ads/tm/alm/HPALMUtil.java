/*
 * Signs in to a test-management REST server, then reads and writes folders, test cases and design
 * steps through it, turning the JSON responses into plain string maps. setConfig must run before
 * anything else: it stores the shared static config, closes the previous instance's connection
 * and, through reinitialize, builds a version-specific subclass that signs in via connect. connect
 * installs a JVM-wide cookie manager, so the session cookie from sign-in travels with every later
 * HttpURLConnection request. Each data method first calls isAuthenticated and signs in again when
 * it returns false, then opens its own connection with getHTTPProtocalConnection and maps the
 * parsed Entities/Field/Value tree onto keys supplied by HPALMUtilHelper. Failures are logged and
 * reported through empty or default return values, or through error maps the caller passes in,
 * rather than thrown.
 */
package com.ads.tm.alm;

import com.ads.tm.alm.helper.Entities;
import com.ads.tm.alm.helper.Entity;
import com.ads.tm.alm.helper.Field;
import com.ads.tm.alm.helper.Value;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class HPALMUtil {

    /**
     * Current instance handed out by getInstance; null until setConfig first runs, and replaced on
     * every later setConfig call.
     */
    private static HPALMUtil _instance;
    /**
     * Static and shared by every instance; each request reads the base URL, and sign-in reads the
     * credentials, from it, so it must be set before any request.
     */
    protected static HPALMConfig _config;
    /**
     * Connection from the most recent sign-in, or null when that sign-in failed; disconnect closes
     * it no matter which instance calls it.
     */
    public static HttpURLConnection _almConnection = null;
    /**
     * Appended to the configured base URL in connect to form the sign-in address.
     */
    private static final String sign_in = "/api/authentication/sign-in";
    protected Map<String, String> cookies;
    private static final Logger logger = LogManager.getLogger(HPALMUtil.class.getName());

    /**
     * Protected, so instances come from reinitialize creating the version subclasses.
     */
    protected HPALMUtil(){

    }

    /**
     * Replacing the config always triggers a fresh sign-in, so this call performs network I/O
     * before it returns.
     */
    public static void setConfig(HPALMConfig config){

        _config = config;
        reinitialize();
    }
    private static void reinitialize(){
        // The old instance's disconnect closes the static sign-in connection before a new one
        // replaces it.
        if(_instance!=null){
            _instance.disconnect();
        }
        // ALM_12_5 maps to HPALMUtil12, and any version not listed falls back to HPALMUtil12_2; a
        // null version makes the enum switch throw NullPointerException.
        switch(_config.getVersion()){
            case ALM_9:
                _instance = new HPALMUtil9();
                break;
            case ALM_11_5:
                _instance = new HPALMUtil11_5();
                break;
            case ALM_12_5:
                _instance = new HPALMUtil12();
                break;
            case ALM_12_2:
                _instance = new HPALMUtil12_2();
                break;
            default:
                _instance = new HPALMUtil12_2();
                break;

        }
        // The new instance is kept even when sign-in fails; the connection is then null, and later
        // calls try to sign in again through isAuthenticated.
        _almConnection = _instance.connect();
    }

    /**
     * Returns the open sign-in connection only when the server answers 200; a missing URL, a bad
     * URL, a 401, a 404, any other status and any I/O error all give null.
     */
    public HttpURLConnection connect() {

        HttpURLConnection conn = null;

        try {

            // With no URL configured, it returns before the cookie handler is replaced.
            if (_config.getUrl() == null) {
                return conn;
            }

            // The default CookieHandler is process-wide: every HttpURLConnection in the JVM stores
            // and sends cookies through it. Installing a new manager on each sign-in drops the
            // cookies of any earlier session.
            CookieManager manager = new CookieManager();
            manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(manager);

            // User "u" with password "p" gives "u:p", which Base64Util encodes for the Basic
            // Authorization header.
            String userAndPassword = _config.getUserName() + ":"
                    + _config.getPassword();

            String signInUrlString = _config.getUrl() + sign_in;

            URL signInURL = new URL(signInUrlString);

            conn = getHTTPProtocalConnection(signInURL);

            conn.setRequestMethod("GET");
            conn.addRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Accept", "application/json");
            conn.addRequestProperty("Authorization", "Basic " +
                    Base64Util.encodeToString(userAndPassword));

			/*
             * Authenticate the user
			 */
            conn.connect();

            // Only 200 counts as success; 401 and 404 return null without a log entry, and other
            // codes are logged before returning null.
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {

                return null;
            } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                return null;
            } else if (responseCode != HttpURLConnection.HTTP_OK) {

                logger.error(ApplicationUtil.escapeJava("HTPP Error Code : " + conn.getResponseCode()
                        + " " + conn.getResponseMessage()));
                return null;
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return conn;
            }

            return conn;

        } catch (MalformedURLException e) {
            // A malformed URL gives null without logging.
            return null;

        } catch (IOException ioe) {
            logger.error("Exception occured in connect method: " + ioe.getMessage(), ioe);
            return null;
        }

    }

    /**
     * Closes the shared static connection, not a per-instance one.
     */
    protected void disconnect() {
        if (_almConnection != null) {
            _almConnection.disconnect();
        }
    }

    public static HPALMUtil getInstance() {

        return _instance;

    }

    /**
     * Returns the children of folder id, keyed by their FOLDERID value, in response order (the
     * query asks the server to sort by name). For type "test-folders" and id "2", the request path
     * is the REST base plus
     * "/test-folders?query={parent-id[2]}&page-size=max&order-by={name[ASC]}".
     */
    public Map getFolders(String type, String id) {

        ObjectMapper mapper = new ObjectMapper();
        Map<String, Map<String, String>> foldersMap = new LinkedHashMap<String, Map<String, String>>();
        Map<String, String> masterFolderDetails = null;
        HttpURLConnection connection = null;
        HPALMUtilHelper utilHelper = new HPALMUtilHelper();
        String urlString = utilHelper.getRestUrl() + "/" + type + "?query={parent-id[" + id
                + "]}&page-size=max&order-by={name[ASC]}";
        try {

            // The session cookie may have expired, so sign in again before the data request.
            if (!isAuthenticated()) {
                _instance.disconnect();
                _almConnection = _instance.connect();
            }
            URL getURL = new URL(urlString);
            connection = getHTTPProtocalConnection(getURL);
            connection.setRequestMethod("GET");
            connection.addRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Accept", "application/json");
            // For error statuses, getInputStream throws IOException, which sends control to the
            // catch block below where the 500 case is handled.
            InputStream inputStream = connection.getInputStream();
            String jsonData = utilHelper.getStringFromInputStream(inputStream);
            Entities entityObject = mapper.readValue(jsonData, Entities.class);
            List<Entity> entities = entityObject.getEntities();
            // Keys of this map are server field names and values are the output keys; server
            // fields absent from it are dropped.
            masterFolderDetails = utilHelper.getMasterFoldersDetails();

            if (entities != null) {

                for (Entity entity : entities) {

                    List<Field> fields = entity.getFields();
                    Map<String, String> folders = new HashMap<String, String>();

                    for (Field field : fields) {

                        // When a field has several values, each put overwrites the last, so the
                        // last value wins.
                        for (Value value : field.getValues()) {

                            if (masterFolderDetails.containsKey(field.getName())) {
                                folders.put(masterFolderDetails.get(field.getName()),
                                        value.getValue());
                            }
                        }
                    }

                    // An entity without a FOLDERID field is stored under a null key, and two
                    // entities with the same id leave only the later one.
                    foldersMap.put(folders.get("FOLDERID"), folders);
                }
            }

            // Reached only on success; the error paths leave the connection to be released by the
            // garbage collector.
            connection.disconnect();

        } catch (Exception e) {
            // getResponseCode can itself throw once the request has failed, hence the nested try.
            try {
                if (connection != null) {
                    // A 500 response is reported back as a connection error for the configured project
                    if (connection.getResponseCode() == 500) {
                        String errorMessage = "Failed to connect user "
                                + _config.getUserName() + " to project "
                                + "'" + _config.getProject() + "' in domain " + "'"
                                + _config.getDomain() + "'";
                        Map<String, String> errorMap = new HashMap<String, String>();
                        errorMap.put("ErrorMessage", errorMessage);
                        // Callers detect this failure by a top-level "ErrorMessage" key whose
                        // inner map holds the text under the same key; failures other than 500
                        // leave only a log entry and whatever was collected before the error.
                        foldersMap.put("ErrorMessage", errorMap);
                    } else {
                        logger.error("Exception occured in getFolders method: " + e.getMessage(), e);
                    }
                }
            } catch (Exception ex) {
                logger.error("Exception occured in getFolders method: " + ex.getMessage(), ex);
            }

        }

        return foldersMap;

    }

    /**
     * Validate whether the user is authenticated or not by sending GET request
     * to rest/is-authenticated URL available. If user is authenticated, a HTTP
     * status 200 OK is returned, otherwise HTTP status 401 Unauthorized is
     * returned.
     *
     * @return boolean
     * @throws Exception
     */
    public boolean isAuthenticated() throws Exception {

        String isAuthenticateUrl = _config.getUrl() + "/rest/is-authenticated";
        boolean isAuthenticate = false;
        try {

            URL signInURL = new URL(isAuthenticateUrl);

            HttpURLConnection conn = getHTTPProtocalConnection(signInURL);

            conn.setRequestMethod("GET");
            conn.addRequestProperty("Content-Type", "application/xml");
            conn.addRequestProperty("Accept", "application/xml");

            conn.connect();

            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {

                isAuthenticate = true;

            } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {

                isAuthenticate = false;

            }

            conn.disconnect();

            return isAuthenticate;

        } catch (Exception e) {
            logger.error("Exception occured in isAuthenticated method: " + e.getMessage(), e);
        }

        return isAuthenticate;
    }

    /**
     * Works like getFolders but keys each test case by its TESTCASEID value; on failure it logs
     * and returns the map as filled so far, which is empty when the request itself failed.
     */
    public Map getTestCases(String type, String id) {

        Map<String, Map<String, String>> testCasesMap = new LinkedHashMap<String, Map<String, String>>();
        Map<String, String> masterTestCaseDetails = null;
        ObjectMapper mapper = new ObjectMapper();
        HPALMUtilHelper utilHelper = new HPALMUtilHelper();
        String urlString = utilHelper.getRestUrl() + "/" + type + "?query={parent-id[" + id
                + "]}&page-size=max&order-by={name[ASC]}";
        try {

            if (!isAuthenticated()) {
                _instance.disconnect();
                _almConnection = _instance.connect();
            }
            URL getURL = new URL(urlString);
            HttpURLConnection connection = getHTTPProtocalConnection(getURL);
            connection.setRequestMethod("GET");
            connection.addRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Accept", "application/json");
            InputStream inputStream = connection.getInputStream();
            String jsonData = utilHelper.getStringFromInputStream(inputStream);
            Entities entityObject = mapper.readValue(jsonData, Entities.class);
            List<Entity> entities = entityObject.getEntities();

            if (entities != null && !entities.isEmpty()) {
                // The master map is fetched only when the response holds at least one entity.
                masterTestCaseDetails = utilHelper.getMasterTestCaseDetails();

                for (Entity entity : entities) {

                    List<Field> fields = entity.getFields();
                    Map<String, String> fieldsMap = new HashMap<String, String>();

                    for (Field field : fields) {

                        for (Value value : field.getValues()) {
                            if (masterTestCaseDetails.containsKey(field.getName())) {
                                fieldsMap.put(masterTestCaseDetails.get(field.getName()),
                                        value.getValue());
                            }
                        }
                    }
                    testCasesMap.put(fieldsMap.get("TESTCASEID"), fieldsMap);
                }
            }

            connection.disconnect();

        } catch (IOException | RuntimeException e) {
            logger.error("Exception occured in getTestCases method: " + e.getMessage(), e);
        } catch (Exception e) {
            logger.error("Exception occured in getTestCases method: " + e.getMessage(), e);
        }

        return testCasesMap;
    }

    /**
     * Returns at most one entry: id mapped to a list of step maps in the order the server returned
     * them, since no order-by is sent. A null entity list gives an empty map; an empty one gives
     * id mapped to an empty list.
     */
    public Map getTestCaseSteps(String type, String id) {

        Map<String, List<Map<String, String>>> testCaseStepsMap =
                new LinkedHashMap<String, List<Map<String, String>>>();
        List<Map<String, String>> testCaseStepsList = null;
        Map<String, String> masterTestCaseStepsDetails = null;
        ObjectMapper mapper = new ObjectMapper();
        HPALMUtilHelper utilHelper = new HPALMUtilHelper();
        String urlString = utilHelper.getRestUrl() + "/" + type + "?query={parent-id[" + id
                + "]}&page-size=max";
        try {

            if (!isAuthenticated()) {
                _instance.disconnect();
                _almConnection = _instance.connect();
            }

            URL getURL = new URL(urlString);
            HttpURLConnection connection = getHTTPProtocalConnection(getURL);
            connection.setRequestMethod("GET");
            connection.addRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Accept", "application/json");
            InputStream inputStream = connection.getInputStream();
            String jsonData = utilHelper.getStringFromInputStream(inputStream);
            Entities entityObject = mapper.readValue(jsonData, Entities.class);
            List<Entity> entities = entityObject.getEntities();
            testCaseStepsList = new ArrayList<Map<String, String>>();

            if (entities != null) {
                masterTestCaseStepsDetails = utilHelper.getMasterTestCaseStepsDetails();
                for (Entity entity : entities) {

                    List<Field> fields = entity.getFields();
                    Map<String, String> fieldsMap = new HashMap<String, String>();

                    for (Field field : fields) {

                        for (Value value : field.getValues()) {

                            if (masterTestCaseStepsDetails.containsKey(field.getName())) {
                                fieldsMap.put(masterTestCaseStepsDetails.get(field.getName()),
                                        value.getValue());
                            }
                        }
                    }

                    // A step map is added even when none of its fields are in the master map, so
                    // list size matches the entity count.
                    testCaseStepsList.add(fieldsMap);

                }
                testCaseStepsMap.put(id, testCaseStepsList);
            }
            connection.disconnect();
        } catch (IOException | RuntimeException e) {
            logger.error("Exception occured in getTestCaseSteps method: " + e.getMessage(), e);
        } catch (Exception e) {
            logger.error("Exception occured in getTestCaseSteps method: " + e.getMessage(), e);
        }

        return testCaseStepsMap;
    }

    /**
     * Looks a test up by exact name under the given parent and returns its "id" field value, or ""
     * when nothing matches or the request fails.
     */
    public String getTestCaseId(String type, JSONObject _testCase) {

        String testCaseId = "";
        ObjectMapper mapper = new ObjectMapper();
        HPALMUtilHelper utilHelper = new HPALMUtilHelper();
        try {
            String name = StringEscapeUtils.unescapeHtml(_testCase.getString("testCaseName"));
            // Newlines are swapped for a backtick so they survive encoding: "a b\nc" becomes "a
            // b`c", URLEncoder gives "a+b%60c", the next two replacements give "a%20b%60c" and
            // then "a%20b%0Ac".
            name = name.contains("\n") ? name.replace("\n", "`") : name;
            String testCaseName = URLEncoder.encode(name, "UTF-8");
            // URLEncoder uses form encoding, which writes spaces as '+'; this replacement turns
            // them into %20 for the query string.
            testCaseName = testCaseName.contains("+") ? testCaseName.replace("+", "%20") : testCaseName;
            testCaseName = testCaseName.contains("%60") ? testCaseName.replace("%60", "%0A") : testCaseName;

            // With parentId 12, this gives the REST base plus
            // "/<type>?query={name[\"a%20b%0Ac\"];parent-id[12]}", so the name is matched as a
            // quoted literal.
            String urlString = utilHelper.getRestUrl() + "/" + type + "?query={name[\"" + testCaseName
                    + "\"];parent-id[" + _testCase.getString("parentId") + "]}";

            try {
                if (!isAuthenticated()) {
                    _instance.disconnect();
                    _almConnection = _instance.connect();
                }

                URL getURL = new URL(urlString);
                HttpURLConnection connection = getHTTPProtocalConnection(getURL);
                connection.setRequestMethod("GET");
                connection.addRequestProperty("Content-Type", "application/json");
                connection.addRequestProperty("Accept", "application/json");
                InputStream inputStream = connection.getInputStream();
                String jsonData = utilHelper.getStringFromInputStream(inputStream);
                Entities entityObject = mapper.readValue(jsonData, Entities.class);
                List<Entity> entities = entityObject.getEntities();

                if (entities != null) {

                    for (Entity entity : entities) {

                        List<Field> fields = entity.getFields();

                        for (Field field : fields) {

                            for (Value value : field.getValues()) {
                                // If several entities match, the id of the last one is returned.
                                if ("id".equalsIgnoreCase(field.getName())) {
                                    testCaseId = value.getValue();
                                }
                            }
                        }
                    }
                }

                connection.disconnect();

            } catch (IOException | RuntimeException e) {
                logger.error("Exception occured in getTestCaseId method: " + e.getMessage(), e);
            } catch (Exception e) {
                logger.error("Exception occured in getTestCaseId method: " + e.getMessage(), e);
            }
        } catch (IOException e) {
            logger.error("Exception occured in getTestCaseId method: " + e.getMessage(), e);
            return "";
        } catch (RuntimeException e) {
            logger.error("Exception occured in getTestCaseId method: " + e.getMessage(), e);
        }

        return testCaseId;
    }

    /**
     * Same lookup as getTestCaseId, but it uses testCaseStepName and takes the parent from
     * ALMTESTCASEID, so the caller must have resolved the test case id first.
     */
    public String getTestCaseStepId(String type, JSONObject _testCase) {

        String testCaseStepId = "";
        ObjectMapper mapper = new ObjectMapper();
        HPALMUtilHelper utilHelper = new HPALMUtilHelper();
        try {
            String name = StringEscapeUtils.unescapeHtml(_testCase.getString("testCaseStepName"));
            name = name.contains("\n") ? name.replace("\n", "`") : name;
            String testCaseStepName = URLEncoder.encode(name, "UTF-8");
            testCaseStepName = testCaseStepName.contains("+") ? testCaseStepName.replace("+", "%20") : testCaseStepName;
            testCaseStepName = testCaseStepName.contains("%60") ? testCaseStepName.replace("%60", "%0A") :
                    testCaseStepName;
            String urlString = utilHelper.getRestUrl() + "/" + type + "?query={name[\"" + testCaseStepName
                    + "\"];parent-id[" + _testCase.getString("ALMTESTCASEID") + "]}";
            // The URL is built outside the inner try, so a malformed URL reaches the outer catch
            // and returns "" explicitly.
            URL getURL = new URL(urlString);

            try {
                if (!isAuthenticated()) {
                    _instance.disconnect();
                    _almConnection = _instance.connect();
                }

                HttpURLConnection connection = getHTTPProtocalConnection(getURL);
                connection.setRequestMethod("GET");
                connection.addRequestProperty("Content-Type", "application/json");
                connection.addRequestProperty("Accept", "application/json");
                InputStream inputStream = connection.getInputStream();
                String jsonData = utilHelper.getStringFromInputStream(inputStream);
                Entities entityObject = mapper.readValue(jsonData, Entities.class);
                List<Entity> entities = entityObject.getEntities();

                if (entities != null) {

                    for (Entity entity : entities) {

                        List<Field> fields = entity.getFields();

                        for (Field field : fields) {

                            for (Value value : field.getValues()) {
                                if ("id".equalsIgnoreCase(field.getName())) {
                                    testCaseStepId = value.getValue();
                                }
                            }
                        }
                    }
                }

                connection.disconnect();

            } catch (IOException | RuntimeException e) {
                logger.error("Exception occured in getTestCaseStepId method: " + e.getMessage(), e);
            } catch (Exception e) {
                logger.error("Exception occured in getTestCaseStepId method: " + e.getMessage(), e);
            }
        } catch (MalformedURLException e) {
            logger.error("Exception occured in getTestCaseStepId method: " + e.getMessage(), e);
            return "";
        } catch (RuntimeException e) {
            logger.error("Exception occured in getTestCaseStepId method: " + e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            logger.error("Exception occured in getTestCaseStepId method: " + e.getMessage(), e);
        }

        return testCaseStepId;
    }

    /**
     * Creates or updates one test depending on PERFORM. It returns the new id after a 201 creation
     * and 0 in every other case, including a successful 200 update, so failures must be read from
     * _retTCErrorMap.
     */
    public int insertTestCase(String type, JSONObject _testCase, Map<String, TestCasesVo> _retTCErrorMap) {

        boolean insertFlag = false;
        HPALMUtilHelper utilHelper = new HPALMUtilHelper();
        int testCaseId = 0;
        TestCasesVo testCasesVo = new TestCasesVo();
        ObjectMapper mapper = new ObjectMapper();

        try {

            String urlString = "";
            // LinkedHashMap keeps insertion order, so getXMLString receives the standard fields
            // first and user-defined ones after.
            Map<String, String> insertFields = new LinkedHashMap<String, String>();
            insertFields.put("parent-id", _testCase.getString("parentId"));
            insertFields.put("name", _testCase.getString("testCaseName"));
            List<String> masterTestCaseType = utilHelper.getMasterTestCaseType();
            // A typeOfTesting value not in the master type list is sent as "MANUAL".
            insertFields.put("subtype-id", masterTestCaseType.contains(_testCase.getString("typeOfTesting")) ?
                    _testCase.getString("typeOfTesting") : "MANUAL");
            // These fixed values go out on updates as well as inserts, so a PUT sets exec-status
            // to "No Run" and clears status.
            insertFields.put("exec-status", "No Run");
            insertFields.put("status", "");
            // Description and comments are XML-escaped before being placed in the XML body.
            insertFields.put("description",StringEscapeUtils.escapeXml(_testCase.getString("testCaseDesc")));
            insertFields.put("dev-comments",StringEscapeUtils.escapeXml(_testCase.getString("testingComments")));

            // A user-defined key equal to a standard one replaces its value but keeps its
            // position. Each value is cast to String, so a non-string JSON value throws
            // ClassCastException, caught below, and nothing is sent.
            if (_testCase.has("UserDefinedFields")) {
                @SuppressWarnings("unchecked")
                JSONObject userdefinedFields = _testCase.getJSONObject("UserDefinedFields");
                @SuppressWarnings("rawtypes")
                Iterator keys = userdefinedFields.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    insertFields.put(key, (String) userdefinedFields.get(key));
                }
            }

            byte[] addTestCaseXMLBytes = TextUtil.convertToBytes(utilHelper.getXMLString("test",
                    insertFields));

            // "INSERT" in any case POSTs to the collection; any other PERFORM value PUTs to the
            // existing test named by ALMTESTCASEID.
            if (_testCase.getString("PERFORM").equalsIgnoreCase("INSERT")) {
                urlString = utilHelper.getRestUrl() + "/" + type;
            } else {
                urlString = utilHelper.getRestUrl() + "/" + type + "/" + _testCase.getString("ALMTESTCASEID");
            }
            URL actionURL = new URL(urlString);
            // The session check comes after the URL is built but before the connection is opened,
            // so the request carries the refreshed cookie.
            if (!isAuthenticated()) {
                _instance.disconnect();
                _almConnection = _instance.connect();
            }
            HttpURLConnection connection = getHTTPProtocalConnection(actionURL);

            if (_testCase.getString("PERFORM").equalsIgnoreCase("INSERT")) {
                connection.setRequestMethod("POST");
            } else {
                connection.setRequestMethod("PUT");
            }

            connection.addRequestProperty("Content-Type", "application/xml");
            connection.addRequestProperty("Accept", "application/json");
            // Content-Length comes from the encoded byte array, not the string, so multi-byte
            // characters are counted correctly.
            connection.addRequestProperty("Content-Length", addTestCaseXMLBytes.length + "");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(addTestCaseXMLBytes);
            out.flush();
            out.close();

            connection.connect();

            // On 201 the created entity's "id" field is parsed; a value of "345" returns 345, and
            // a non-numeric value throws NumberFormatException, caught below, leaving 0.
            if (connection.getResponseCode() == 201) {
                insertFlag = true;
                InputStream inputStream = connection.getInputStream();
                String jsonData = utilHelper.getStringFromInputStream(inputStream);
                Entities entityObject = mapper.readValue(jsonData, Entities.class);
                List<Entity> entities = entityObject.getEntities();

                if (entities != null) {

                    for (Entity entity : entities) {

                        List<Field> fields = entity.getFields();

                        for (Field field : fields) {
                            for (Value value : field.getValues()) {
                                if ("id".equalsIgnoreCase(field.getName())) {
                                    testCaseId = Integer.parseInt(value.getValue());
                                }
                            }
                        }
                    }
                }
            } else if (connection.getResponseCode() == 200) {
                // 200 is the usual reply to a PUT; it counts as success, but the id stays 0.
                insertFlag = true;
            } else {
                insertFlag = false;
                // For other statuses the body comes from getErrorStream; the extracted message is
                // stored under the test name, so a repeated name overwrites the earlier entry.
                InputStream errorStream = connection.getErrorStream();
                String errorXML = utilHelper.getStringFromInputStream(errorStream);
                String errorMessage = utilHelper.getErrorMessageFromXML(errorXML);
                testCasesVo.setTestCaseName(_testCase.getString("testCaseName"));
                testCasesVo.setResponseCode(connection.getResponseCode() + "");
                testCasesVo.setResponseMessage(errorMessage);
                _retTCErrorMap.put(_testCase.getString("testCaseName"), testCasesVo);
            }

            out.close();
            connection.disconnect();
        } catch (MalformedURLException e) {
            logger.error("Exception occured in insertTestCase method: " + e.getMessage(), e);
        } catch (IOException e) {
            logger.error("Exception occured in insertTestCase method: " + e.getMessage(), e);
        } catch (RuntimeException e) {
            logger.error("Exception occured in insertTestCase method: " + e.getMessage(), e);
        } catch (Exception e) {
            logger.error("Exception occured in insertTestCase method: " + e.getMessage(), e);
        }
        return testCaseId;
    }

    /**
     * Creates or updates one design step under the test in ALMTESTCASEID, returning true only for
     * a 200 or 201 reply; other replies add an entry to _retStepsErrorMap, and exceptions are
     * logged and give false.
     */
    public boolean insertTestCaseSteps(ValidationStepsVo _validationStep, JSONObject _testCase,
            Map<String, ValidationStepsVo> _retStepsErrorMap) {

        boolean insertFlag = false;
        HPALMUtilHelper utilHelper = new HPALMUtilHelper();
        ValidationStepsVo validationStepsVo = new ValidationStepsVo();
        try {
            Map<String, String> insertTestCaseSteps = new LinkedHashMap<String, String>();
            // Concatenating with "" turns any JSON value into text, so a numeric id 15 becomes
            // "15".
            insertTestCaseSteps.put("parent-id", _testCase.get("ALMTESTCASEID") + "");
            insertTestCaseSteps.put("name", _validationStep.getStepName());

            // A null description or expected result is sent as an empty string, and anything else
            // is XML-escaped.
            insertTestCaseSteps.put("description", _validationStep.getDescription() == null ? "" :
                    StringEscapeUtils.escapeXml(_validationStep.getDescription()));

            insertTestCaseSteps.put("expected", _validationStep.getExpectedResult() == null ?
                    "" : StringEscapeUtils
                    .escapeXml(
                            _validationStep.getExpectedResult()));

            byte[] addTestCaseXMLBytes = TextUtil.convertToBytes(utilHelper.getXMLString("design-step",
                    insertTestCaseSteps));
            String urlString = "";
            // "INSERT" POSTs to design-steps filtered by parent. Otherwise it PUTs to a query that
            // selects one step: ALMTESTCASEID 15 and ALMTESTSTEPID 7 give
            // "/design-steps?query={parent-id[\"15\"];id[7]}".
            if ("INSERT".equalsIgnoreCase(_testCase.get("STEPPERFORM") + "")) {
                urlString = utilHelper.getRestUrl() + "/design-steps?query={parent-id[" + _testCase.get(
                        "ALMTESTCASEID") + "]}";
            } else {
                urlString = utilHelper.getRestUrl() + "/design-steps?query={parent-id[\"" + _testCase.get(
                        "ALMTESTCASEID") + "\"];id[" + _testCase.get("ALMTESTSTEPID") + "]}";
            }

            URL actionURL = new URL(urlString);
            if (!isAuthenticated()) {
                _instance.disconnect();
                _almConnection = _instance.connect();
            }
            HttpURLConnection connection = getHTTPProtocalConnection(actionURL);

            if ("INSERT".equalsIgnoreCase(_testCase.get("STEPPERFORM") + "")) {
                connection.setRequestMethod("POST");
            } else {
                connection.setRequestMethod("PUT");
            }
            connection.addRequestProperty("Content-Type", "application/xml");
            connection.addRequestProperty("Accept", "application/xml");
            connection.addRequestProperty("Content-Length", addTestCaseXMLBytes.length + "");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(addTestCaseXMLBytes);
            out.flush();
            out.close();

            connection.connect();

            // Both 201 (created) and 200 (updated) count as success.
            if (connection.getResponseCode() == 201) {
                insertFlag = true;
            } else if (connection.getResponseCode() == 200) {
                insertFlag = true;
            } else {
                insertFlag = false;
                InputStream errorStream = connection.getErrorStream();
                String errorXML = utilHelper.getStringFromInputStream(errorStream);
                String errorMessage = utilHelper.getErrorMessageFromXML(errorXML);
                validationStepsVo.setStepName(_validationStep.getStepName());
                validationStepsVo.setTestCaseName(_testCase.get("testCaseName") + "");
                validationStepsVo.setResponseCode(connection.getResponseCode() + "");
                validationStepsVo.setResponseMessage(errorMessage);
                // Errors are keyed by step name alone, so equal step names in different test cases
                // overwrite each other.
                _retStepsErrorMap.put(_validationStep.getStepName(), validationStepsVo);
            }

            out.close();
            connection.disconnect();
        } catch (MalformedURLException e) {
            logger.error("Exception occured in insertTestCaseSteps method: " + e.getMessage(), e);
        } catch (IOException e) {
            logger.error("Exception occured in insertTestCaseSteps method: " + e.getMessage(), e);
        } catch (Exception e) {
            logger.error("Exception occured in insertTestCaseSteps method: " + e.getMessage(), e);
        }
        return insertFlag;
    }

    /**
     * Opens the connection without sending anything, so callers can still set the method and
     * headers before connecting. The protocol check ignores case, so "HTTPS" also takes the first
     * branch.
     */
    public HttpURLConnection getHTTPProtocalConnection(URL url) throws IOException {

        HttpURLConnection connection = null;

        if (url.getProtocol().toLowerCase().equals("https")) {

            // HttpsURLConnection extends HttpURLConnection, so both branches return the same kind
            // of object; a protocol whose connection is not HTTP fails the cast with
            // ClassCastException.
            HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection();

            connection = httpsCon;
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }

        return connection;
    }
}
