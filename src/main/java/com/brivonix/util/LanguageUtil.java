/*
 * Keeps the application's language strings in one static map, key id to a map of columns such as
 * English_en_US plus KEY_DESCRIPTION and KEY_RELATION, and answers lookups from it.
 * initLanguageMap builds that map from a YAML file, lets non-blank database values override YAML
 * ones, adds database-only keys and publishes the result, then asks every registered remote site
 * to reload its own copy. Most readers expect the map to be loaded already; only getLangProperty
 * with a session loads it on demand. createLanguageRelationHierchyMap derives a parent-to-children
 * map from KEY_RELATION, and deleteFromDb removes database rows whose English text equals the
 * loaded text.
 */
package com.brivonix.util;

import com.quarazo.dg.bup.registrations.helper.BUPRegistrationHelper;
import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;

public class LanguageUtil {

    public static final String DEFAULT_LANGUAGE = "ENGLISH";
    private static HashMap<String, Properties> _hmAllKeyProperties = new HashMap<>();
    /**
     * Volatile so a map published by initLanguageMap is seen by threads calling the unsynchronized
     * readers; the inner maps are plain HashMaps shared with callers.
     */
    private static volatile HashMap<String, HashMap> _hmLangProperties;
    /**
     * Database rows as last read by initLanguageMap or deleteFromDb, key id to column map.
     */
    private static HashMap<String, HashMap> _hm_Db_LangProperties;
    /**
     * Scratch result of the most recent merge; the same map is also stored into the language map.
     */
    private static HashMap<String, String> _hm_Prop_Values;
    private static final Logger logger = LogManager.getLogger(ApplicationUtil.class.getName());
    private static Map<String, List<String>> langRelProperties;
    /**
     * Key ids collected by deleteFromDb; nothing shown clears it, so ids from earlier calls are
     * passed to the database delete again on later calls.
     */
    private static final ArrayList<String> matchedKeysList = new ArrayList<>();

    /**
     * Synchronized so two reloads cannot interleave. The new map is built in a local and assigned
     * to _hmLangProperties only in the finally block, so readers keep the old map while it is
     * built.
     */
    private static synchronized void initLanguageMap(ServletContext context) {

        MappingHelper mappingHelper = new MappingHelper();
        HashMap<String, HashMap> langProperties = null;
        try {
            String propFileDir = (ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "yml");
            // Language Preferences Object creation from Yaml file
            FileInputStream input = new FileInputStream(new File(propFileDir + ApplicationUtil.AMM_FILE_SEPERATOR + "Language_Preferences.yml"));
            langProperties = LoadLanguagePreferences.loadLanguagePropertiesFromYaml(input);

            // Migration Purpose
            String isFirstTimeDeploying = DatabaseUtil.getAppPreferences("ADS_MM_VERSION_FIRST_LOGIN");
            // Del The Table Entry Values While Deploying First Time
            if (isFirstTimeDeploying != null && isFirstTimeDeploying.equals("true")) {
                // Runs before the table is read on the next step, so the merge works on the rows
                // left after this delete.
                deleteFromDb(langProperties);
            }

            // Language Preferences Object creation from DB Table
            _hm_Db_LangProperties = mappingHelper.getPropertyDetails();

            // Start Loading/Add/Merge both YAML and SQL Table Values
            for (Map.Entry<String, HashMap> key : langProperties.entrySet()) {
                // Only these ten columns are carried into a merged entry, so any other YAML column
                // is dropped for keys that have a database row; keys without one keep their YAML
                // map untouched.
                HashMap<String, String> fillData = new HashMap<>();

                fillData.put("English_en_US", (String) key.getValue().get("English_en_US"));
                fillData.put("Chinese_zv", (String) key.getValue().get("Chinese_zv"));
                fillData.put("Hebrew_he", (String) key.getValue().get("Hebrew_he"));
                fillData.put("French_fr", (String) key.getValue().get("French_fr"));
                fillData.put("German_de", (String) key.getValue().get("German_de"));
                fillData.put("Russian_ru", (String) key.getValue().get("Russian_ru"));
                fillData.put("Spanish_es", (String) key.getValue().get("Spanish_es"));
                fillData.put("Portugese_pt", (String) key.getValue().get("Portugese_pt"));
                fillData.put("KEY_RELATION", (String) key.getValue().get("KEY_RELATION"));
                fillData.put("KEY_DESCRIPTION", (String) key.getValue().get("KEY_DESCRIPTION"));

                if (_hm_Db_LangProperties.containsKey(key.getKey())) {
                    _hm_Prop_Values = mergeDatabaseProperties(key.getKey(), fillData, _hm_Db_LangProperties.get(key.getKey()));
                    // Replacing the value of an existing key is not a structural change, so this
                    // put is allowed while iterating entrySet.
                    langProperties.put(key.getKey(), _hm_Prop_Values);
                }
            }

            // Add the keys that only exist in the DB Table
            for (Map.Entry<String, HashMap> db_key_id : _hm_Db_LangProperties.entrySet()) {
                // New keys are added in a second loop because inserting them during the first
                // iteration would change the map's structure mid-iteration.
                if (!langProperties.containsKey(db_key_id.getKey())) {
                    langProperties.put(db_key_id.getKey(), db_key_id.getValue());
                }
            }

            // Context is null when the load is triggered lazily from getLangProperty, so only
            // loads given a context refresh the servlet attribute.
            if (context != null) {
                context.setAttribute("ALL_LANGUAGES_HASH_MAP", langProperties);
            }
        } catch (FileNotFoundException | SQLException e) {
            // Only the exception message is logged, without a stack trace; whatever langProperties
            // holds at this point is still published below.
            logger.error("Error Loading Language Properties File(s) - {0}", e.getMessage());
        } catch (Exception e) {
            logger.error("Error Loading Language Properties File(s) - {0}", e.getMessage());
        } finally {
            // If the YAML could not be read, the previous map stays in place; if a later step
            // failed, a YAML-only or partly merged map is published. The remote reload that
            // follows runs on every call, even after a failure.
            if (langProperties != null) {
                _hmLangProperties = langProperties;
            }
            //BUP Language Properties
            relaodBUPLanguageProperties();
        }
    }

    /**
     * Copies each of the ten database columns over the YAML value when it is not blank after
     * trimming, and returns the same yamlMap it was given. Example: YAML French_fr "Bonjour" with
     * database "  " stays "Bonjour", while database "Salut" makes it "Salut". Every database
     * column must be non-null, since each is trimmed.
     */
    public static HashMap<String, String> mergeDatabaseProperties(String keyId, HashMap yamlMap, HashMap dbMap) {
        String englishValue = (String) dbMap.get("English_en_US");
        String chineseValue = (String) dbMap.get("Chinese_zv");
        String frenchValue = (String) dbMap.get("French_fr");
        String germanValue = (String) dbMap.get("German_de");
        String hebrewValue = (String) dbMap.get("Hebrew_he");
        String portugeseValue = (String) dbMap.get("Portugese_pt");
        String russianValue = (String) dbMap.get("Russian_ru");
        String spanishValue = (String) dbMap.get("Spanish_es");
        String keyDescription = (String) dbMap.get("KEY_DESCRIPTION");
        String keyRelation = (String) dbMap.get("KEY_RELATION");

        // English Property
        if (!englishValue.trim().equalsIgnoreCase("")) {
            yamlMap.put("English_en_US", englishValue);
        }

        // Chinese Property
        if (!chineseValue.trim().equalsIgnoreCase("")) {
            yamlMap.put("Chinese_zv", chineseValue);
        }

        // French Property
        if (!frenchValue.trim().equalsIgnoreCase("")) {
            yamlMap.put("French_fr", frenchValue);
        }

        // German Property
        if (!germanValue.trim().equalsIgnoreCase("")) {
            yamlMap.put("German_de", germanValue);
        }

        // Hebrew Property
        if (!hebrewValue.trim().equalsIgnoreCase("")) {
            yamlMap.put("Hebrew_he", hebrewValue);
        }

        // Portugese Property
        if (!portugeseValue.trim().equalsIgnoreCase("")) {
            yamlMap.put("Portugese_pt", portugeseValue);
        }

        // Russian Property
        if (!russianValue.trim().equalsIgnoreCase("")) {
            yamlMap.put("Russian_ru", russianValue);
        }

        // Spanish Property
        if (!spanishValue.trim().equalsIgnoreCase("")) {
            yamlMap.put("Spanish_es", spanishValue);
        }

        // Key Description Property
        if (!keyDescription.trim().equalsIgnoreCase("")) {
            yamlMap.put("KEY_DESCRIPTION", keyDescription);
        }

        // Key Relation
        if (!keyRelation.trim().equalsIgnoreCase("")) {
            yamlMap.put("KEY_RELATION", keyRelation);
        }

        return yamlMap;
    }

    public static String getLangProperty(HttpSession session, String key) {
        // Lazy load without a servlet context, which also triggers the remote reload.
        if (_hmLangProperties == null) {
            initLanguageMap(null);
        }
        if (ApplicationUtil.isSessionValid(session)) {
            // The user's language must be a full column name such as French_fr for the lookup to
            // match; a session that fails ApplicationUtil.isSessionValid reads the English column.
            return getLangProperty(((UserDetails) session.getAttribute("userDetails")).getLanguage() + "", key);
        } else {
            return getLangProperty("English_en_US", key);
        }

    }

    public static String getLangPropertyForUser(String userId, String key) {
        // Does not load the map itself, so it must already be loaded.
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        return getLangProperty(databaseUtilDAO.getUserLanguagePreference(userId), key);
    }

    public static String getLangProperty(String lang, String key) {
        // An unknown key returns an empty string, but a known key without the requested column
        // returns null.
        HashMap<String, String> prop = _hmLangProperties.get(key);
        if (prop != null) {
            return prop.get(lang);
        } else {
            return "";
        }
    }

    public static HashMap<String, String> getAvailableLanguages() {

        // Maps the part before the first underscore to the full column name, so English_en_US
        // gives English -> English_en_US, and a column without an underscore maps to itself.
        // KEY_DESCRIPTION and KEY_RELATION are skipped case-insensitively. The columns come from
        // whichever entry HashMap iterates first, and an empty map gives an empty result.
        HashMap<String, String> hmRet = new HashMap();
        String language;
        // Only the first key is inspected, every key holds the same language columns
        for (Iterator<Map.Entry<String, HashMap>> it = _hmLangProperties.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, HashMap> key = it.next();

            HashMap<String, String> langMap = key.getValue();
            for (Iterator<Map.Entry<String, String>> bundle = langMap.entrySet().iterator(); bundle.hasNext();) {
                Map.Entry<String, String> bundleName = bundle.next();
                if (!bundleName.getKey().equalsIgnoreCase("KEY_DESCRIPTION") && !bundleName.getKey().equalsIgnoreCase("KEY_RELATION")) {
                    if (bundleName != null) {
                        int index = bundleName.getKey().indexOf("_");
                        if (index > -1) {
                            language = bundleName.getKey().substring(0, index);
                        } else {
                            language = bundleName.getKey();
                        }
                        hmRet.put(language, bundleName.getKey());
                    }

                }

            }
            break;
        }
        return hmRet;
    }

    public static boolean isValidLanguage(String language) {
        // Looks only at the first entry's columns, so language must be a full column name such as
        // German_de; an unloaded or empty map gives false.
        boolean flag = false;
        if (_hmLangProperties == null) {
            return false;
        }
        for (Iterator<Map.Entry<String, HashMap>> it = _hmLangProperties.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, HashMap> key = it.next();
            HashMap<String, String> langMap = key.getValue();
            if (langMap.containsKey(language)) {
                flag = true;
            }
            break;
        }
        return flag;
    }

    public static String getLanguageCode(String languageId) {
        // Matches the name case-insensitively but keeps the caller's casing: "French" gives
        // "French_fr", while "FRENCH" gives "FRENCH_fr", which will not equal the column names
        // used as map keys. Unknown names come back unchanged.
        if (languageId.equalsIgnoreCase("English")) {
            languageId = languageId + "_en_US";
        } else if (languageId.equalsIgnoreCase("Chinese")) {
            languageId = languageId + "_zv";
        } else if (languageId.equalsIgnoreCase("French")) {
            languageId = languageId + "_fr";
        } else if (languageId.equalsIgnoreCase("German")) {
            languageId = languageId + "_de";
        } else if (languageId.equalsIgnoreCase("Hebrew")) {
            languageId = languageId + "_he";
        } else if (languageId.equalsIgnoreCase("Portugese")) {
            languageId = languageId + "_pt";
        } else if (languageId.equalsIgnoreCase("Russian")) {
            languageId = languageId + "_ru";
        } else if (languageId.equalsIgnoreCase("Spanish")) {
            languageId = languageId + "_es";
        }
        return languageId;
    }

    public static HashMap<String, HashMap> loadProperties(HttpServletRequest req) {
        // Rebuilds the map on each call, with the database merge and remote reload, instead of
        // returning the loaded copy.
        initLanguageMap(req.getSession().getServletContext());
        return _hmLangProperties;
    }

    public static HashMap<String, HashMap> loadProperties(ServletContext context) {
        initLanguageMap(context);
        return _hmLangProperties;
    }

    public static void setLangProperty(String lang, String key, String val) {
        // Edits the shared inner map in place, so every holder of that map sees the change; an
        // unknown key is ignored.
        HashMap<String, String> prop = _hmLangProperties.get(key);
        if (prop != null) {
            prop.put(lang, val);
        }

    }

    public static void setAllLangProperty(String key, String val) {
        // Takes the column names from the first entry only and sets each of them, KEY_DESCRIPTION
        // and KEY_RELATION included, to val, adding or replacing the key. Example: with columns
        // English_en_US and KEY_RELATION, val "X" stores both as "X". An empty map leaves the key
        // unset.
        HashMap<String, String> newLangMap = new HashMap();
        for (Iterator<Map.Entry<String, HashMap>> it = _hmLangProperties.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, HashMap> key_id = it.next();
            HashMap<String, String> langMap = key_id.getValue();
            for (Iterator<Map.Entry<String, String>> languages = langMap.entrySet().iterator(); languages.hasNext();) {
                Map.Entry<String, String> language = languages.next();
                newLangMap.put(language.getKey(), val);
            }

            _hmLangProperties.put(key, newLangMap);
            break;
        }
    }

    public static HashMap getLanguageProperties(String language) {
        // Flattens one column into key id -> value; keys lacking that column are left out, while a
        // column present with a null value is kept as null.
        HashMap newLangMap = new HashMap<>();
        for (Map.Entry<String, HashMap> entry : _hmLangProperties.entrySet()) {
            HashMap langMap = entry.getValue();
            if (langMap.containsKey(language)) {
                newLangMap.put(entry.getKey(), langMap.get(language));
            }
        }
        return newLangMap;
    }

    public static HashMap<String, HashMap> getAllLanguageProperties() {
        return _hmLangProperties;
    }

    /**
     * This below code for Language Setting tree grid page
     *
     */
    public static void createLanguageRelationHierchyMap() {
        // Makes a full pass over the map for each key, so cost grows with the square of the key
        // count. Keys with no children are absent, a parent such as com.ads appears only if it is
        // itself a key in the map, and child order follows HashMap iteration.
        langRelProperties = new HashMap<>();

        for (Map.Entry<String, HashMap> entry : _hmLangProperties.entrySet()) {
            List<String> childsList = getChildsForLangKey(entry.getKey());
            if (!childsList.isEmpty()) {
                langRelProperties.put(entry.getKey(), childsList);
            }
        }
    }

    public static List<String> getChildsForLangKey(String key) {
        List<String> childList = new ArrayList<>();
        try {
            for (Map.Entry<String, HashMap> entry : _hmLangProperties.entrySet()) {
                // KEY_RELATION names the parent key and is matched case-insensitively; a null
                // relation never matches, and an exception returns whatever was collected before
                // it.
                if (key.equalsIgnoreCase((String) entry.getValue().get("KEY_RELATION"))) {
                    childList.add(entry.getKey());
                }
            }
        } catch (Exception e) {
            logger.error("Error occured in getChildsForLangKey LanguageSettingsHelper ", e.getMessage());
        }
        return childList;

    }

    public static Map<String, String> getChildsForLangKeyWithDescription(String key) {
        Map<String, String> childList = new HashMap();
        try {
            for (Map.Entry<String, HashMap> entry : _hmLangProperties.entrySet()) {
                if (key.equalsIgnoreCase((String) entry.getValue().get("KEY_RELATION"))) {
                    // Keyed by description, so two children with the same description keep only
                    // the one iterated last.
                    childList.put((String) entry.getValue().get("KEY_DESCRIPTION"), (String) entry.getValue().get("English_en_US"));
                }
            }
        } catch (Exception e) {
            logger.error("Error occured in getChildsForLangKeyWithDescription ", e.getMessage());
        }
        return childList;

    }

    public static Map<String, String> getChildsForLangKeyWithValue(String key) {
        Map<String, String> childList = new HashMap();
        try {
            for (Map.Entry<String, HashMap> entry : _hmLangProperties.entrySet()) {
                if (key.equalsIgnoreCase((String) entry.getValue().get("KEY_RELATION"))) {
                    childList.put(entry.getKey(), (String) entry.getValue().get("English_en_US"));
                }
            }
        } catch (Exception e) {
            logger.error("Error occured in getChildsForLangKeyWithValue ", e.getMessage());
        }
        return childList;

    }

    public static Map<String, String> getChildsForLangKeyWithDescriptionandLang(String key) {
        Map<String, String> childList = new HashMap();
        try {
            for (Map.Entry<String, HashMap> entry : _hmLangProperties.entrySet()) {
                if (key.equalsIgnoreCase((String) entry.getValue().get("KEY_RELATION"))) {
                    // Values are child descriptions keyed by child key id; no language column is
                    // read.
                    childList.put(entry.getKey(), (String) entry.getValue().get("KEY_DESCRIPTION"));
                }
            }
        } catch (Exception e) {
            logger.error("Error occured in getChildsForLangKeyWithDescriptionandLang ", e.getMessage());
        }
        return childList;

    }

    /**
     * @return the langRelProperties
     */
    public static Map<String, List<String>> getLangRelProperties() {
        // Null until createLanguageRelationHierchyMap or setLangRelProperties has run.
        return langRelProperties;
    }

    /**
     * @param aLangRelProperties the langRelProperties to set
     */
    public static void setLangRelProperties(Map<String, List<String>> aLangRelProperties) {
        langRelProperties = aLangRelProperties;
    }

    /* Method used to delete the Values in Table if it is equal to YAML file Values */
    public static void deleteFromDb() {
        // Compares against the loaded map, which must be non-null, and refreshes the cached
        // database rows as a side effect.
        deleteFromDb(_hmLangProperties);
    }

    private static synchronized void deleteFromDb(HashMap<String, HashMap> yamlProperties) {
        MappingHelper mappingHelper = new MappingHelper();
        _hm_Db_LangProperties = mappingHelper.getPropertyDetails();
        for (Map.Entry<String, HashMap> entry : yamlProperties.entrySet()) {
            // Only the English column decides a match, so a key whose other columns differ in the
            // database is still deleted when the English texts are equal.
            if (_hm_Db_LangProperties.containsKey(entry.getKey()) && (((String) entry.getValue().get("English_en_US")).equals((String) _hm_Db_LangProperties.get(entry.getKey()).get("English_en_US")))) {
                matchedKeysList.add(entry.getKey());
            }
        }
        if (matchedKeysList.size() > 0) {
            DatabaseUtilDAO dbDAO = new DatabaseUtilDAO();
            dbDAO.deleteMatchedKeysFromDB(matchedKeysList);
        }
    }

    /**
     * To reload the bup language property in registered sites in bup
     */
    public static RequestStatus relaodBUPLanguageProperties() {

        // The site list is read on the calling thread, but the requests run on a new background
        // thread. The status is returned before any request completes and is updated later by that
        // thread.
        RequestStatus requestStatus = new RequestStatus();
        BUPRegistrationHelper bupRegistrationHelper = new BUPRegistrationHelper();
        LinkedList<BUPRegistrationForm> allRegistered = bupRegistrationHelper.getAllRegistered();
        new Thread(() -> {

            for (BUPRegistrationForm bUPRegistrationForm : allRegistered) {
                try {
                    Client client;
                    WebTarget webTarget;
                    client = ClientBuilder.newClient(new ClientConfig());
                    // Each site gets its own client and a GET to its URL with the path
                    // reloadLangProperties appended.
                    webTarget = client.target(bUPRegistrationForm.getUrl()).path("reloadLangProperties");

                    Invocation.Builder invocationBuilder = webTarget.request(MediaType.APPLICATION_JSON);
                    Response response = invocationBuilder.get();
                    // A 200 sets success to true and a failure sets it false with the message, so
                    // the final state comes from the last site that set it; any other status
                    // leaves it unchanged.
                    if (response.getStatus() == 200) {
                        requestStatus.setRequestSuccess(true);
                    }
                } catch (Exception ex) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage(ex.getMessage());
                    logger.error("Error occured in relaodBUPLanguageProperties with url " + bUPRegistrationForm.getUrl(), ex.getMessage());
                }
            }

        }).start();
        return requestStatus;
    }
}
