package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.CryptoLibrary;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.util.LoginHelper;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.LandingModule;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * AuthorizerHelper class used to load the license details from the license file,
 * the database or the Java preferences. also handles logins of different users
 */
public final class AuthorizerHelper {

    private static final Logger logger = LogManager.getLogger(AuthorizerHelper.class);

    private static final String DEFAULT_LICENSE_STRING = "RbBvZloOP7J8iBgJ9B/BcVBav/qyyTELc8yGCavrBGL4nuOjSTir7scxOSv5bMjldVcV2Eg14dFeUmSM+qbE/7QA8u0vBTHCXqQIB4n1UcltESJhMfwGZ5YDT8SRn+l31kb3QN6VvAHaC8+WEdfHr2HWRo3lLyDvu4PnjvFQ+z1cXkePFCpo9huKxGK0f7mgT8J7rN6TkNv7s4yHOKGFUttbmndIatROhPuemUVcT9ZAJu4gvMUXQi8gtZCEhP1tZ55Xcn7MU+WtA5ZtWvc+w9Q7+jfKoVPNLsZeKlXRHwTa30i6pM0rCEJvtFmgpN9QsWHup3225G0X3Xj5ilydqHs8mzfTEd5greFXfVcSSPXSR14GjMaLmF2o9tQ2u69SXW0zTEu37IadC6gRJkLZail1jtH3XyEUm1X7Xms2SwVw2z7nolgI4CAQMniTLYzMGFGGl/56ACYSWJ1IW/YhZ9wl4dVhuY16jkygnm7XooNGNTbPTUipS6lSkQRY+0fWQdCOJjtdLainVE74+PQeMjzjvrTyJloLqDFFm1wLzDH1/yFRZAmSTZU+/bIpOScGTva7ywLwBtFibBadxFw0equaw5YVumHI1RdkIBDmCLMvbKnk0BnjFw6CDRlf/HdvvObvSVt2n3zfoJOm7G3U6sP+v5OFGlYX/eT3LG6rZwyvbrRfdmbi/jg6LnUC4SZ1/bkWQR+KoZlPkF0qeppFeiHXtKfIp0aBA251NMgmFGdvDuTNrHP3R1sxHewKBRGp0lOlIKQkZGaXffch/GL9uYAjuqQxfI/Lv7v1X0EtsAb=";

    private static final String LICENSE_KEY_SUFFIX = "_LICENSE";

    private static final int DEFAULT_SUBJECT_COUNT = 0;
    /**
     * Counts use -1 to mean unlimited, and the canCreateUnlimited and canLoginUnlimited checks
     * compare against exactly -1.
     */
    private static final int DEFAULT_CATEGORY_COUNT = -1;                   // -1 is unlimited
    private static final int DEFAULT_CODESET_COUNT = -1;                    // -1 is unlimited
    private static final boolean DEFAULT_ENABLE_RESOURCE_MANAGER = true;
    private static final boolean DEFAULT_ENABLE_METADATA_MANAGER = true;
    private static final boolean DEFAULT_ENABLE_MAPPING_MANAGER = true;
    private static final boolean DEFAULT_ENABLE_CODESET_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_RELEASE_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_REFERENCE_DATA_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_CODE_AUTOMATION_TEMPLATE_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_DESKTOP_MANAGER = true;
    private static final boolean DEFAULT_ENABLE_TEST_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_BUSINESS_GLOSSARY_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_BUSINESS_POLICIES_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_BUSINESS_RULES_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_STEWARDSHIP_GOALS_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_REQUIREMENTS_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_REPORTING_MANAGER = false;
    private static final boolean DEFAULT_ENABLE_DISCOVER_ASSETS = true;
    private static final int DEFAULT_CODESETMAPS_COUNT = -1;                   // -1 is unlimited

    private static final Map<String, LandingModule> _hmPermissionNameModuleMap = new HashMap<>();

    private static boolean authorizationLoaded = false;
    private static int allowedProjectCount;
    private static int allowedUserCount;
    private static int allowedUserLoginCount;
    private static boolean allowUserMultiLogin;
    private static int allowedBusinessUserCount;
    private static int allowedBusinessUserLoginCount;

    private static int allowedSubjectCount = DEFAULT_SUBJECT_COUNT;
    private static int allowedCategoriesCount = DEFAULT_CATEGORY_COUNT;
    private static int allowedCodesetmapsCount = DEFAULT_CODESETMAPS_COUNT;
    private static int allowedCodesetsCount = DEFAULT_CODESET_COUNT;
    private static boolean enableCodesetManager = DEFAULT_ENABLE_CODESET_MANAGER;
    private static boolean enableReleaseManager = DEFAULT_ENABLE_RELEASE_MANAGER;
    private static boolean enableMetadataManager = DEFAULT_ENABLE_METADATA_MANAGER;
    private static boolean enableMappingManager = DEFAULT_ENABLE_MAPPING_MANAGER;
    private static boolean enableResourceManager = DEFAULT_ENABLE_RESOURCE_MANAGER;
    private static boolean enableReferenceDataManager = DEFAULT_ENABLE_REFERENCE_DATA_MANAGER;
    private static boolean enableCodeAutomationTemplateManager = DEFAULT_ENABLE_CODE_AUTOMATION_TEMPLATE_MANAGER;
    private static boolean enableDesktopManager = DEFAULT_ENABLE_DESKTOP_MANAGER;
    private static boolean enableTestManager = DEFAULT_ENABLE_TEST_MANAGER;
    private static boolean enableBusinessGlossaryManager = DEFAULT_ENABLE_BUSINESS_GLOSSARY_MANAGER;
    private static boolean enableBusinessPoliciesManager = DEFAULT_ENABLE_BUSINESS_POLICIES_MANAGER;
    private static boolean enableBusinessRulesManager = DEFAULT_ENABLE_BUSINESS_RULES_MANAGER;
    private static boolean enableStewardshipGoalsManager = DEFAULT_ENABLE_STEWARDSHIP_GOALS_MANAGER;
    private static boolean enableRequirementsManager = DEFAULT_ENABLE_REQUIREMENTS_MANAGER;
    private static boolean enableReportingManager = DEFAULT_ENABLE_REPORTING_MANAGER;
    private static boolean enableDiscoverAssets = DEFAULT_ENABLE_DISCOVER_ASSETS;

    private static boolean countMultiLogin;
    private static int evaluationDays;

    private static String companyName = "Evaluation Copy";
    private static Calendar evaluationEndDate = new GregorianCalendar();
    private static Date licenseDate;
    private static Map<String, LoggedUser> hmLoggedUsers = new ConcurrentHashMap<>();

    private static boolean licenseFileMissing = false;

    private static String LAST_AUTHENTICATION_ERROR = null;
    private static boolean licenseInitialized = false;

    private static String APP_NAME = "MappingManager";
    /**
     * Created after the static fields above it, and used by the static loadAuthorization
     * overloads, so the instance and the static state describe the same license.
     */
    private static final AuthorizerHelper AUTHORIZER_HELPER = new AuthorizerHelper();

    static {
        // The module map must be filled before any license load calls enableModule, which ignores
        // unknown keys.
        initPermissionNameModuleMap();
    }

    /**
     * Private constructor.
     */
    private AuthorizerHelper() {

    }

    public static AuthorizerHelper getInstance() {
        return AUTHORIZER_HELPER;
    }

    /**
     * Registers each module under its permission prefix, which is the key that isModuleEnabled and
     * enableModule look up. The numbers are the module ordinals; 10 and 13 are not used.
     */
    private static void initPermissionNameModuleMap() {
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.rsm", new LandingModule("com.ads.mm.permission.rsm", "Resource Manager", 1, "", true));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.sm", new LandingModule("com.ads.mm.permission.sm", "Metadata Manager", 2, "", true));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.mm", new LandingModule("com.ads.mm.permission.mm", "Mapping Manager", 3, "", true));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.cm", new LandingModule("com.ads.mm.permission.cm", "Codeset Manager", 4, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.rm", new LandingModule("com.ads.mm.permission.rm", "Release Manager", 5, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.rdm", new LandingModule("com.ads.mm.permission.rdm", "Reference Data Manager", 6, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.cat", new LandingModule("com.ads.mm.permission.cat", "Code Automation Template", 7, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.dm", new LandingModule("com.ads.mm.permission.dm", "Desktop Manager", 8, "", true));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.tm", new LandingModule("com.ads.mm.permission.tm", "Test Manager", 9, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.rqm", new LandingModule("com.ads.mm.permission.rqm", "Requirements Manager", 11, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.rpm", new LandingModule("com.ads.mm.permission.rpm", "Reporting Manager", 12, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.bgm", new LandingModule("com.ads.mm.permission.bgm", "Business Glossary Manager", 14, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.bpm", new LandingModule("com.ads.mm.permission.bpm", "Business Policies Manager", 15, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.brm", new LandingModule("com.ads.mm.permission.brm", "Business Rules Manager", 16, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.sgm", new LandingModule("com.ads.mm.permission.sgm", "Stewardship Goals Manager", 17, "", false));
        _hmPermissionNameModuleMap.put("com.ads.mm.permission.discoverassets", new LandingModule("com.ads.mm.permission.discoverassets", "Discover Assets", 18, "", false));

    }

    /**
     * Get the License string from the license file, if it's not available then from DB,
     * then from the Java preferences; if none is there, load the default license
     *
     * @param name App Name from URI
     */
    public static void initialize(final String name) {
        // this code is for extracting app name from a URL.
        APP_NAME = getAppNameFromURI(name);

        // Each source is tried in order: license file, then database, then Java preferences, and a
        // source counts only when its string both exists and loads. The assignment inside the
        // condition records the result in licenseInitialized, so isInitialized() reflects the
        // source that was finally used.
        String license = getLicenseFromLicenseFile();
        // A license that decrypts but fails to load falls through to the next source, the same as
        // a missing one.
        if (license == null || !(licenseInitialized = loadAuthorization(license, false))) {
            license = getLicenseFromDatabase();
            if (license == null || !(licenseInitialized = loadAuthorization(license, false))) {
                license = getLicenseFromJavaPreference();
                // The preference lookup returns DEFAULT_LICENSE_STRING when the key is absent, so
                // the default branch here is reached only when reading the preferences threw an
                // exception.
                licenseInitialized = (license != null) ? loadAuthorization(license, false)
                        : loadAuthorization(DEFAULT_LICENSE_STRING, false);
            }
        }
    }

    private static String getLicenseFromLicenseFile() {
        try {
            return ApplicationUtil.loadLicenseFromFile();
        } catch (IOException ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }

    private static String getLicenseFromDatabase() {
        try {
            // The database key is the app name plus "_LICENSE", so each app name keeps its own
            // stored license.
            return DatabaseUtil.getAppPreferences(APP_NAME + LICENSE_KEY_SUFFIX);
        } catch (SQLException ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }

    private static String getLicenseFromJavaPreference() {
        String license = null;
        try {
            Preferences pref = Preferences.systemNodeForPackage(AuthorizerHelper.class);
            // This uses the system preference node, which is shared across users of the JVM host
            // and needs permission to read. Any failure is logged and yields null.
            license = pref.get(APP_NAME + LICENSE_KEY_SUFFIX, DEFAULT_LICENSE_STRING);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return license;
    }

    /**
     * Load data from the given license key file.
     *
     * @param authorizationFile The file which contains the authorization code
     * @return true on success
     * @throws FileNotFoundException on file not found
     * @throws IOException on error in reading file
     */
    public static boolean loadAuthorization(final File authorizationFile) throws FileNotFoundException,
            IOException {
        // File lines are joined with no separator, so a license split across lines is read as one
        // string.
        String str = TextUtil.getDataFromFile(authorizationFile).stream().collect(Collectors.joining());
        return loadAuthorization(str);
    }

    /**
     * Load data from the given authorization String.
     *
     * @param authenticationCode The authorization code string
     * @return true if authentication loaded succesfully
     */
    public static boolean loadAuthorization(final String authenticationCode) {
        return loadAuthorization(authenticationCode, false);
    }

    /**
     * Load data from the given authorization String and optionally store it into the database.
     *
     * @param authenticationCode The authorization code string
     * @param save store to database
     * @return true on success
     */
    public static boolean loadAuthorization(final String authenticationCode, final boolean save) {
        // The static entry points always pass resetValues=true, so every module flag is restored
        // to its default before the new license is applied. Flags the new license does not mention
        // therefore never carry over from an earlier license.
        return AUTHORIZER_HELPER.loadAuthorization(authenticationCode, save, true);
    }

    /**
     * Load data from the given authorization String and optionally store it into the database.
     *
     * @param authenticationCode The authorization code string
     * @param save store to database
     * @param resetValues Whether the module permissions need to be reset
     * @return true on success
     */
    public boolean loadAuthorization(final String authenticationCode, final boolean save,
            boolean resetValues) {
        try {
            CryptoLibrary cl = new CryptoLibrary(Boolean.TRUE);
            // Decryption and JSON parsing run before any state is reset. A string that cannot be
            // decoded therefore leaves the current license values untouched and only sets the
            // error message.
            JSONObject licenseJSON = LicenseJSONHelper.getInstance().getJSONObject(cl.decrypt(authenticationCode));
            // This reset happens only after the string has decoded, so a bad string leaves the
            // current values in place.
            if (resetValues) {
                resetValues();
            }
            // The boolean result of loadAuthorizationV12 is ignored. A decoded JSON object with
            // missing or mistyped fields still returns true here, with fields partly overwritten
            // up to the failing key.
            loadAuthorizationV12(licenseJSON);
            // With save=false the license is applied in memory only. With save=true it is also
            // persisted, which logs out every user first (see storeLicenseKey).
            if (!save) {
                return true;
            }
            return storeLicenseKey(authenticationCode);
        } catch (SecurityException | JSONException ex) {
            initializeErrorMessage();
            return false;
        } catch (Exception e) {
            initializeErrorMessage();
            return false;
        }
    }

    /**
     * Check if a module is enabled or not.
     *
     * @param permissionName permission name of the module
     * @return true if the module is enabled for the current user
     */
    public boolean isModuleEnabled(final String permissionName) {
        // A null or unmatched permission name is treated as enabled. Only names under a registered
        // module prefix can be switched off.
        if (permissionName == null) {
            return true;
        }

        // Matching is by prefix, so a permission name such as "com.ads.mm.permission.cm.edit" is
        // governed by the "com.ads.mm.permission.cm" entry. HashMap iteration order is
        // unspecified, so if a name matched two keys, either entry could decide the result.
        for (Map.Entry<String, LandingModule> key : _hmPermissionNameModuleMap.entrySet()) {
            if (key == null || !permissionName.startsWith(key.getKey())) {
                continue;
            }
            LandingModule lm = key.getValue();
            if (lm != null) {
                return lm.isEnabled();
            }
            // A key mapped to a null module counts as enabled.
            return true;
        }
        // Names that match no module prefix are allowed.
        return true;
    }

    /**
     * Check whether code automation template is enabled or not.
     *
     * @return true if code automation template manager is enabled, else false
     */
    public boolean isEnableCodeAutomationTemplateManager() {
        return enableCodeAutomationTemplateManager;
    }

    private void resetValues() {
        // This passes resetValues=false, so loading the default string does not call resetValues
        // again and cannot recurse. The default license sets the counts and flags, and the map
        // reset below then forces the module flags back to their fixed defaults.
        loadAuthorization(DEFAULT_LICENSE_STRING, false, false);
        // This must run after the default license is loaded, because that load also calls
        // enableModule. Running it afterwards makes the table in resetPermissionNameModuleMap the
        // final word before the real license is applied.
        resetPermissionNameModuleMap();
    }

    /**
     * Store a value to total count of subjects allowed for a license. Get the
     * boolean flag for enable or disable Code Automation Template Manager. Get
     * the boolean flag for enable or disable Codeset Manager. Get the boolean
     * flag for enable or disable Reference Data Manager. Get the boolean flag
     * for enable or disable Release Manager.
     *
     * @param alValues An array list containing License information
     * @return Returns true if LoadAuthorizationV6 runs successfully
     */
    private static boolean loadAuthorizationV6(ArrayList<String> alValues) {
        try {
            companyName = alValues.get(0);
            allowedProjectCount = ApplicationUtil.parseInt(alValues.get(1));
            allowedUserCount = ApplicationUtil.parseInt(alValues.get(2));
            allowedUserLoginCount = ApplicationUtil.parseInt(alValues.get(3));
            allowUserMultiLogin = ApplicationUtil.parseBoolean(alValues.get(4));
            evaluationDays = ApplicationUtil.parseInt(alValues.get(5));
            licenseDate = ApplicationUtil.parseDateFromLong(alValues.get(6));

            if (licenseDate != null) {
                // End date = license start + evaluationDays in calendar days. For example, a start
                // of the 1st of a month with 30 days gives the 31st of that month. When the start
                // date is null, the previously computed end date is kept.
                evaluationEndDate.setTime(licenseDate);
                evaluationEndDate.add(Calendar.DATE, evaluationDays);
            }

            allowedSubjectCount = ApplicationUtil.parseInt(alValues.get(7));

            boolean val = ApplicationUtil.parseBoolean(alValues.get(8));
            enableCodesetManager = val;
            enableModule("com.ads.mm.permission.cm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(9));
            enableReleaseManager = val;
            enableModule("com.ads.mm.permission.rm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(10));
            enableReferenceDataManager = val;
            enableModule("com.ads.mm.permission.rdm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(11));
            enableCodeAutomationTemplateManager = val;
            enableModule("com.ads.mm.permission.cat", val);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Store a value to total count of subjects allowed for a license. Get the
     * boolean flag for enable or disable Code Automation Template Manager. Get
     * the boolean flag for enable or disable Codeset Manager. Get the boolean
     * flag for enable or disable Reference Data Manager. Get the boolean flag
     * for enable or disable Release Manager. Get the boolean flag for enable
     * or disable Test Manager.
     *
     * @param alValues An array list containing License information
     * @return Returns true if LoadAuthorizationV7 runs successfully
     */
    private static boolean loadAuthorizationV7(ArrayList<String> alValues) {
        try {
            companyName = alValues.get(0);
            allowedProjectCount = ApplicationUtil.parseInt(alValues.get(1));
            allowedUserCount = ApplicationUtil.parseInt(alValues.get(2));
            allowedUserLoginCount = ApplicationUtil.parseInt(alValues.get(3));
            allowUserMultiLogin = ApplicationUtil.parseBoolean(alValues.get(4));
            evaluationDays = ApplicationUtil.parseInt(alValues.get(5));
            licenseDate = ApplicationUtil.parseDateFromLong(alValues.get(6));

            if (licenseDate != null) {
                evaluationEndDate.setTime(licenseDate);
                evaluationEndDate.add(Calendar.DATE, evaluationDays);
            }

            allowedSubjectCount = ApplicationUtil.parseInt(alValues.get(7));

            boolean val = ApplicationUtil.parseBoolean(alValues.get(8));
            enableCodesetManager = val;
            enableModule("com.ads.mm.permission.cm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(9));
            enableReleaseManager = val;
            enableModule("com.ads.mm.permission.rm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(10));
            enableReferenceDataManager = val;
            enableModule("com.ads.mm.permission.rdm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(11));
            enableCodeAutomationTemplateManager = val;
            enableModule("com.ads.mm.permission.cat", val);

            // parse the value for test manager license info
            val = ApplicationUtil.parseBoolean(alValues.get(13));
            enableTestManager = val;
            enableModule("com.ads.mm.permission.tm", val);

            // Requirements Manager is always enabled. 
            val = true;
            enableRequirementsManager = val;
            enableModule("com.ads.mm.permission.rqm", val);

            // Reporting Manager is always enabled. 
            val = true;
            enableReportingManager = val;
            enableModule("com.ads.mm.permission.rpm", val);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Store a value to total count of subjects allowed for a license. Get the
     * boolean flag for enable or disable Code Automation Template Manager. Get
     * the boolean flag for enable or disable Codeset Manager. Get the boolean
     * flag for enable or disable Reference Data Manager. Get the boolean flag
     * for enable or disable Reporting Manager. Get the boolean flag for enable
     * or disable Release Manager. Get the boolean flag for enable or disable
     * Test Manager. Get the boolean flag for enable or disable Requirements
     * Manager.
     *
     * @param alValues An array list containing License information
     * @return Returns true if LoadAuthorizationV8 runs successfully
     */
    private static boolean loadAuthorizationV8(ArrayList<String> alValues) {
        try {
            companyName = alValues.get(0);
            allowedProjectCount = ApplicationUtil.parseInt(alValues.get(1));
            allowedUserCount = ApplicationUtil.parseInt(alValues.get(2));
            allowedUserLoginCount = ApplicationUtil.parseInt(alValues.get(3));
            allowUserMultiLogin = ApplicationUtil.parseBoolean(alValues.get(4));
            evaluationDays = ApplicationUtil.parseInt(alValues.get(5));
            licenseDate = ApplicationUtil.parseDateFromLong(alValues.get(6));

            if (licenseDate != null) {
                evaluationEndDate.setTime(licenseDate);
                evaluationEndDate.add(Calendar.DATE, evaluationDays);
            }

            allowedSubjectCount = ApplicationUtil.parseInt(alValues.get(7));

            boolean val = ApplicationUtil.parseBoolean(alValues.get(8));
            enableCodesetManager = val;
            enableModule("com.ads.mm.permission.cm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(9));
            enableReleaseManager = val;
            enableModule("com.ads.mm.permission.rm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(10));
            enableReferenceDataManager = val;
            enableModule("com.ads.mm.permission.rdm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(11));
            enableCodeAutomationTemplateManager = val;
            enableModule("com.ads.mm.permission.cat", val);

            // parse the value for test manager license info
            val = ApplicationUtil.parseBoolean(alValues.get(13));
            enableTestManager = val;
            enableModule("com.ads.mm.permission.tm", val);

            // parse the value of Requirements value as part of the license info
            val = ApplicationUtil.parseBoolean(alValues.get(14));
            enableRequirementsManager = val;
            enableModule("com.ads.mm.permission.rqm", val);

            // index 15 is skipped; the Reporting Manager value is read from index 16.
            val = ApplicationUtil.parseBoolean(alValues.get(16));
            enableReportingManager = val;
            enableModule("com.ads.mm.permission.rpm", val);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Store a value to total count of subjects allowed for a license. Get the
     * boolean flag for enable or disable Code Automation Template Manager. Get
     * the boolean flag for enable or disable Codeset Manager. Get the boolean
     * flag for enable or disable Reference Data Manager. Get the boolean flag
     * for enable or disable Reporting Manager. Get the boolean flag for enable
     * or disable Release Manager. Get the boolean flag for enable or disable
     * Test Manager. Get the boolean flag for enable or disable Requirements
     * Manager. Get the boolean flag for enable or disable Business Glossary
     * Manager.
     *
     * @param alValues An array list containing License information
     * @return Returns true if LoadAuthorizationV9 runs successfully
     */
    private static boolean loadAuthorizationV9(ArrayList<String> alValues) {
        try {
            companyName = alValues.get(0);
            allowedProjectCount = ApplicationUtil.parseInt(alValues.get(1));
            allowedUserCount = ApplicationUtil.parseInt(alValues.get(2));
            allowedUserLoginCount = ApplicationUtil.parseInt(alValues.get(3));
            allowUserMultiLogin = ApplicationUtil.parseBoolean(alValues.get(4));
            evaluationDays = ApplicationUtil.parseInt(alValues.get(5));
            licenseDate = ApplicationUtil.parseDateFromLong(alValues.get(6));

            if (licenseDate != null) {
                evaluationEndDate.setTime(licenseDate);
                evaluationEndDate.add(Calendar.DATE, evaluationDays);
            }

            allowedSubjectCount = ApplicationUtil.parseInt(alValues.get(7));

            boolean val = ApplicationUtil.parseBoolean(alValues.get(8));
            enableCodesetManager = val;
            enableModule("com.ads.mm.permission.cm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(9));
            enableReleaseManager = val;
            enableModule("com.ads.mm.permission.rm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(10));
            enableReferenceDataManager = val;
            enableModule("com.ads.mm.permission.rdm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(11));
            enableCodeAutomationTemplateManager = val;
            enableModule("com.ads.mm.permission.cat", val);

            // parse the value for test manager license info
            val = ApplicationUtil.parseBoolean(alValues.get(13));
            enableTestManager = val;
            enableModule("com.ads.mm.permission.tm", val);

            // parse the value of Requirements value as part of the license info
            val = ApplicationUtil.parseBoolean(alValues.get(14));
            enableRequirementsManager = val;
            enableModule("com.ads.mm.permission.rqm", val);

            // index 15 is skipped; the Reporting Manager value is read from index 16.
            val = ApplicationUtil.parseBoolean(alValues.get(16));
            enableReportingManager = val;
            enableModule("com.ads.mm.permission.rpm", val);

            // parse the Business Glossary Manager value as part of the license info.
            val = ApplicationUtil.parseBoolean(alValues.get(17));
            enableBusinessGlossaryManager = val;
            enableModule("com.ads.mm.permission.bgm", val);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Store a value to total count of subjects allowed for a license. Get the
     * boolean flag for enable or disable Code Automation Template Manager. Get
     * the boolean flag for enable or disable Codeset Manager. Get the boolean
     * flag for enable or disable Reference Data Manager. Get the boolean flag
     * for enable or disable Reporting Manager. Get the boolean flag for enable
     * or disable Release Manager. Get the boolean flag for enable or disable
     * Test Manager. Get the boolean flag for enable or disable Requirements
     * Manager. Get the boolean flag for enable or disable Business Glossary
     * Manager.
     *
     * @param licenseJSON JSON object containing License information
     * @return Returns true if LoadAuthorizationV11 runs successfully
     */
    private static boolean loadAuthorizationV11(JSONObject licenseJSON) {
        try {
            if (licenseJSON == null) {
                return false;
            }

            // This matches V12 except that Discover Assets and the business-user counts are not
            // read.
            companyName = (String) licenseJSON.get("companyName");
            allowedProjectCount = (Integer) licenseJSON.get("projectsCount");
            allowedUserCount = (Integer) licenseJSON.get("usersCount");
            allowedUserLoginCount = (Integer) licenseJSON.get("concurrentLogins");
            allowUserMultiLogin = (Boolean) licenseJSON.get("multiLoginForAnAccount");
            evaluationDays = (Integer) licenseJSON.get("evaluationDays");
            licenseDate = ApplicationUtil.parseDateFromLong(((Long) licenseJSON.get("licenseStartDate")).longValue());

            if (licenseDate != null) {
                evaluationEndDate.setTime(licenseDate);
                evaluationEndDate.add(Calendar.DATE, evaluationDays);
            }

            allowedSubjectCount = (Integer) licenseJSON.get("subjectsCount");

            boolean val = (Boolean) licenseJSON.get("enableCodesetManager");
            enableCodesetManager = val;
            enableModule("com.ads.mm.permission.cm", val);

            val = (Boolean) licenseJSON.get("enableReleaseManager");
            enableReleaseManager = val;
            enableModule("com.ads.mm.permission.rm", val);

            val = (Boolean) licenseJSON.get("enableReferenceDataManager");
            enableReferenceDataManager = val;
            enableModule("com.ads.mm.permission.rdm", val);

            val = (Boolean) licenseJSON.get("enableCodeGenTemplateManager");
            enableCodeAutomationTemplateManager = val;
            enableModule("com.ads.mm.permission.cat", val);

            val = (Boolean) licenseJSON.get("enableTestManager");
            enableTestManager = val;
            enableModule("com.ads.mm.permission.tm", val);

            val = (Boolean) licenseJSON.get("enableRequirementsManager");
            enableRequirementsManager = val;
            enableModule("com.ads.mm.permission.rqm", val);

            val = (Boolean) licenseJSON.get("enableReportsManager");
            enableReportingManager = val;
            enableModule("com.ads.mm.permission.rpm", val);

            val = (Boolean) licenseJSON.get("enableBusinessGlossary");
            enableBusinessGlossaryManager = val;
            enableModule("com.ads.mm.permission.bgm", val);

            val = (Boolean) licenseJSON.get("enableBusinessPolicies");
            enableBusinessPoliciesManager = val;
            enableModule("com.ads.mm.permission.bpm", val);

            val = (Boolean) licenseJSON.get("enableBusinessRules");
            enableBusinessRulesManager = val;
            enableModule("com.ads.mm.permission.brm", val);

            val = (Boolean) licenseJSON.get("enableStewardshipGoals");
            enableStewardshipGoalsManager = val;
            enableModule("com.ads.mm.permission.sgm", val);
        } catch (JSONException ex) {
            return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Stores License informations to app variables, including the Discover
     * Assets flag and the business user and business login counts.
     *
     * @param licenseJSON JSON object containing License information
     * @return Returns true if LoadAuthorizationV12 runs successfully
     */
    private static boolean loadAuthorizationV12(JSONObject licenseJSON) {
        try {
            if (licenseJSON == null) {
                return false;
            }

            // Each key must be present and of exactly the cast type. A missing key makes get throw
            // JSONException, and a wrong type causes a ClassCastException, and either returns
            // false.
            companyName = (String) licenseJSON.get("companyName");
            allowedProjectCount = (Integer) licenseJSON.get("projectsCount");
            allowedUserCount = (Integer) licenseJSON.get("usersCount");
            allowedUserLoginCount = (Integer) licenseJSON.get("concurrentLogins");
            allowUserMultiLogin = (Boolean) licenseJSON.get("multiLoginForAnAccount");
            evaluationDays = (Integer) licenseJSON.get("evaluationDays");
            // licenseStartDate must be a JSON long. An Integer value, or a missing key, makes the
            // cast throw and the method returns false, with the fields set so far left
            // overwritten.
            licenseDate = ApplicationUtil.parseDateFromLong(((Long) licenseJSON.get("licenseStartDate")).longValue());

            if (licenseDate != null) {
                // The end date is the start date moved forward by evaluationDays calendar days;
                // for example, 14 days from the 10th gives the 24th. evaluationEndDate is a single
                // shared Calendar mutated in place, so callers of getEvaluationEndDate see later
                // license loads.
                evaluationEndDate.setTime(licenseDate);
                evaluationEndDate.add(Calendar.DATE, evaluationDays);
            }

            allowedSubjectCount = (Integer) licenseJSON.get("subjectsCount");

            boolean val = (Boolean) licenseJSON.get("enableCodesetManager");
            enableCodesetManager = val;
            enableModule("com.ads.mm.permission.cm", val);

            val = (Boolean) licenseJSON.get("enableReleaseManager");
            enableReleaseManager = val;
            enableModule("com.ads.mm.permission.rm", val);

            val = (Boolean) licenseJSON.get("enableReferenceDataManager");
            enableReferenceDataManager = val;
            enableModule("com.ads.mm.permission.rdm", val);

            val = (Boolean) licenseJSON.get("enableCodeGenTemplateManager");
            enableCodeAutomationTemplateManager = val;
            enableModule("com.ads.mm.permission.cat", val);

            val = (Boolean) licenseJSON.get("enableTestManager");
            enableTestManager = val;
            enableModule("com.ads.mm.permission.tm", val);

            val = (Boolean) licenseJSON.get("enableRequirementsManager");
            enableRequirementsManager = val;
            enableModule("com.ads.mm.permission.rqm", val);

            val = (Boolean) licenseJSON.get("enableReportsManager");
            enableReportingManager = val;
            enableModule("com.ads.mm.permission.rpm", val);

            val = (Boolean) licenseJSON.get("enableBusinessGlossary");
            enableBusinessGlossaryManager = val;
            enableModule("com.ads.mm.permission.bgm", val);

            val = (Boolean) licenseJSON.get("enableBusinessPolicies");
            enableBusinessPoliciesManager = val;
            enableModule("com.ads.mm.permission.bpm", val);

            val = (Boolean) licenseJSON.get("enableBusinessRules");
            enableBusinessRulesManager = val;
            enableModule("com.ads.mm.permission.brm", val);

            val = (Boolean) licenseJSON.get("enableStewardshipGoals");
            enableStewardshipGoalsManager = val;
            enableModule("com.ads.mm.permission.sgm", val);

            // V12 differs from V11 by this flag and the two business-user counts below.
            val = (Boolean) licenseJSON.get("enableDiscoverAssets");
            enableDiscoverAssets = val;
            enableModule("com.ads.mm.permission.discoverassets", val);

            // business users and login count support
            allowedBusinessUserCount = (Integer) licenseJSON.get("buUsersCount");
            allowedBusinessUserLoginCount = (Integer) licenseJSON.get("buConcurrentLogins");
        } catch (JSONException ex) {
            return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Get the boolean flag for enable or disable Code Automation Template
     * Manager. Get the boolean flag for enable or disable Codeset Manager. Get
     * the boolean flag for enable or disable Reference Data Manager. Get the
     * boolean flag for enable or disable Release Manager, Test Manager,
     * Requirements Manager, Reporting Manager, Business Glossary Manager,
     * Business Policies Manager, Business Rules Manager and Stewardship Goals
     * Manager.
     *
     * @param alValues An array list containing License information
     * @return Returns true if LoadAuthorizationV10 runs successfully
     */
    private static boolean loadAuthorizationV10(ArrayList<String> alValues) {
        // V10 extends the V9 positions with Business Policies (18), Business Rules (19) and
        // Stewardship Goals (20). The list must hold at least 21 entries, or the method returns
        // false part way through.
        try {
            companyName = alValues.get(0);
            allowedProjectCount = ApplicationUtil.parseInt(alValues.get(1));
            allowedUserCount = ApplicationUtil.parseInt(alValues.get(2));
            allowedUserLoginCount = ApplicationUtil.parseInt(alValues.get(3));
            allowUserMultiLogin = ApplicationUtil.parseBoolean(alValues.get(4));
            evaluationDays = ApplicationUtil.parseInt(alValues.get(5));
            licenseDate = ApplicationUtil.parseDateFromLong(alValues.get(6));

            if (licenseDate != null) {
                evaluationEndDate.setTime(licenseDate);
                evaluationEndDate.add(Calendar.DATE, evaluationDays);
            }

            allowedSubjectCount = ApplicationUtil.parseInt(alValues.get(7));

            boolean val = ApplicationUtil.parseBoolean(alValues.get(8));
            enableCodesetManager = val;
            enableModule("com.ads.mm.permission.cm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(9));
            enableReleaseManager = val;
            enableModule("com.ads.mm.permission.rm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(10));
            enableReferenceDataManager = val;
            enableModule("com.ads.mm.permission.rdm", val);

            val = ApplicationUtil.parseBoolean(alValues.get(11));
            enableCodeAutomationTemplateManager = val;
            enableModule("com.ads.mm.permission.cat", val);

            // parse the value for test manager license info
            val = ApplicationUtil.parseBoolean(alValues.get(13));
            enableTestManager = val;
            enableModule("com.ads.mm.permission.tm", val);

            // parse the value of Requirements Manager value as part of the license info
            val = ApplicationUtil.parseBoolean(alValues.get(14));
            enableRequirementsManager = val;
            enableModule("com.ads.mm.permission.rqm", val);

            // index 15 is skipped; the Reporting Manager value is read from index 16.
            val = ApplicationUtil.parseBoolean(alValues.get(16));
            enableReportingManager = val;
            enableModule("com.ads.mm.permission.rpm", val);

            // parse the Business Glossary Manager value as part of the license info.
            val = ApplicationUtil.parseBoolean(alValues.get(17));
            enableBusinessGlossaryManager = val;
            enableModule("com.ads.mm.permission.bgm", val);

            //parse the Business Policies Manager value as part of the license info
            val = ApplicationUtil.parseBoolean(alValues.get(18));
            enableBusinessPoliciesManager = val;
            enableModule("com.ads.mm.permission.bpm", val);

            //parse the Business Rules Manager value as part of the license info
            val = ApplicationUtil.parseBoolean(alValues.get(19));
            enableBusinessRulesManager = val;
            enableModule("com.ads.mm.permission.brm", val);

            //parse the Stewardship Goals Manager value as part of the license info
            val = ApplicationUtil.parseBoolean(alValues.get(20));
            enableStewardshipGoalsManager = val;
            enableModule("com.ads.mm.permission.sgm", val);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Logs out and invalidates current sessions. Stores license information in
     * the database.
     *
     * @param authenticationCode License information
     * @return Returns true for successful storage of license information,
     * otherwise false
     */
    private boolean storeLicenseKey(final String authenticationCode) {
        // Saving a license first ends every session, so all users must log in again under the new
        // limits. The sessions are gone even if the database write below then fails.
        try {
            logoutAndInvalidateAllSessions();
            DatabaseUtil.setAppPreference(APP_NAME + LICENSE_KEY_SUFFIX, authenticationCode);
            return true;
        } catch (Exception e) {
            logger.error(e.getMessage());
            // The previous error text is appended to, not replaced, so messages accumulate. If no
            // error was recorded before, the text starts with "null".
            LAST_AUTHENTICATION_ERROR = LAST_AUTHENTICATION_ERROR + e.getMessage();
            return false;
        }
    }

    /**
     * Gets the last license authentication error which occurred
     *
     * @return Returns the error as a string
     */
    public String getLastAuthenticationError() {
        return LAST_AUTHENTICATION_ERROR;
    }

    /**
     * Get total number of logins
     *
     * @return Number of total logins
     */
    public int getTotalLoggedUserCount() {
        int loginCount = 0;
        for (LoggedUser lu : hmLoggedUsers.values()) {
            if (lu != null) {
                loginCount += lu.getSessionCount();
            }
        }

        return loginCount;
    }

    /**
     * Get total No. of allowed projects.
     *
     * @return Total No. of allowed projects (-1 means unlimited)
     */
    public int getAllowedProjectCount() {
        return allowedProjectCount;
    }

    /**
     * Get total No. of allowed users.
     *
     * @return Total No. of allowed users (-1 means unlimited)
     */
    public int getAllowedUserCount() {
        return allowedUserCount;
    }

    /**
     * Get total count of allowed concurrent logins.
     *
     * @return total count of allowed concurrent logins
     */
    public int getAllowedUserLoginCount() {
        return allowedUserLoginCount;
    }

    /**
     * Get total count of allowed business users (-1 means unlimited).
     *
     * @return total count of Business Users allowed
     */
    public int getAllowedBusinessUserCount() {
        return allowedBusinessUserCount;
    }

    /**
     * Get total count of allowed business user logins (-1 means unlimited).
     *
     * @return total count of Business User logins allowed
     */
    public int getAllowedBusinessUserLoginCount() {
        return allowedBusinessUserLoginCount;
    }

    /**
     * Gets company name
     *
     * @return Company name as string
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * Check if the user login is allowed
     *
     * @return true means same user login is allowed multiple times
     */
    public boolean isAllowUserMultiLogin() {
        return allowUserMultiLogin;
    }

    /**
     * Check whether the number of multiple logins is counted or not.
     *
     * @return true if number of multiple logins needs to be counted
     */
    public boolean isCountMultiLogin() {
        return countMultiLogin;
    }

    /**
     * Login a user
     *
     * @param userId User Id of user to login
     * @param session Session of the user as HttpSession object
     */
    public void loginUser(final String userId, final HttpSession session) {
        LoggedUser lu = null;
        lu = hmLoggedUsers.get(userId);
        if (lu == null) {
            lu = new LoggedUser();
            lu.setUserId(userId);
            hmLoggedUsers.put(userId, lu);
        }
        lu.addSession(session);
    }

    /**
     * Logout a user
     *
     * @param userId User Id of the user
     * @param session Session of the user as HttpSession object
     */
    public void logoutUser(final String userId, final HttpSession session) {
        // A null userId falls back to a search across all users for the session.
        if (userId == null) {
            logoutUser(session);
        } else {
            LoggedUser lu = null;
            lu = hmLoggedUsers.get(userId);
            if (lu != null) {
                lu.removeSession(session);
                // The user entry is dropped once its last session is removed, so the presence of
                // an entry in hmLoggedUsers means the user has at least one session.
                if (lu.getSessionCount() == 0) {
                    hmLoggedUsers.remove(userId);
                }
            }
        }
    }

    /**
     * Check if an user can login
     *
     * @param userId The userId of the user to check
     * @return true if the user is allowed to login
     */
    public boolean canUserLogin(final String userId) {
        // When multi-login is allowed, any user may log in again regardless of existing sessions.
        if (allowUserMultiLogin) {
            return true;
        }

        // Stale sessions are purged first, so a user whose sessions have all expired is not
        // reported as logged in. An entry with zero sessions still blocks the login, because only
        // the sessions are cleared here, not the map entry.
        clearInvalidatedLogins();

        // Without multi-login, a user may log in only when no entry exists for that id.
        return (hmLoggedUsers.get(userId) == null);
    }

    /**
     * Check if authorization is loaded or not.
     *
     * @return true if authorization loaded
     */
    public boolean isAuthorizationLoaded() {
        return authorizationLoaded;
    }

    /**
     * Check if creating unlimited projects currently allowed.
     *
     * @return true if it's allowed to create unlimited projects
     */
    public boolean canCreateUnlimitedProjects() {
        return (allowedProjectCount == -1);
    }

    /**
     * Check whether unlimited codeset maps are allowed or not.
     *
     * @return True if unlimited codeset maps are available
     */
    public boolean canCreateUnlimitedCodesetMaps() {
        return (allowedCodesetmapsCount == -1);
    }

    /**
     * Check whether unlimited categories are allowed or not.
     *
     * @return True if unlimited categories are available
     */
    public boolean canCreateUnlimitedCategories() {
        return (allowedCategoriesCount == -1);
    }

    /**
     * Check whether unlimited codesets are allowed or not
     *
     * @return True if unlimited codesets are available
     */
    public boolean canCreateUnlimitedCodesets() {
        return (allowedCodesetsCount == -1);
    }

    /**
     * Check whether unlimited subjects can be created or not.
     *
     * @return true if creating unlimited subjects is allowed
     */
    public boolean canCreateUnlimitedSubjects() {
        return (allowedSubjectCount == -1);
    }

    /**
     * Check whether unlimited users can login or not.
     *
     * @return true if logging in unlimited users allowed
     */
    public boolean canLoginUnlimitedUsers() {
        return (allowedUserLoginCount == -1);
    }

    /**
     * Check whether unlimited business users can login or not.
     *
     * @return true if logging in unlimited business users allowed
     */
    public boolean canLoginUnlimitedBusinessUsers() {
        return (allowedBusinessUserLoginCount == -1);
    }

    /**
     * Check whether unlimited users can be created or not.
     *
     * @return true if creating unlimited users is allowed
     */
    public boolean canCreateUnlimitedUsers() {
        return (allowedUserCount == -1);
    }

    /**
     * Check whether unlimited business users can be created or not.
     *
     * @return true if creating unlimited business users is allowed
     */
    public boolean canCreateUnlimitedBusinessUsers() {
        return (allowedBusinessUserCount == -1);
    }

    /**
     * Get the number of logged in users; counts sessions when multi login is
     * allowed, otherwise counts users.
     *
     * @return the count of logged in users
     */
    public int getLoggedUserCount() {
        int loggedUsers = 0;
        // With multi-login, every live session counts against the limit. Otherwise each user
        // counts once however many sessions they hold.
        if (allowUserMultiLogin) {
            for (LoggedUser lu : hmLoggedUsers.values()) {
                loggedUsers += (lu != null ? lu.getSessionCount() : 0);
            }
        } else {
            for (LoggedUser lu : hmLoggedUsers.values()) {
                if (lu != null) {
                    loggedUsers++;
                }
            }
        }
        return loggedUsers;
    }

    /**
     * This method provides the count of logged in users for given user type.
     *
     * @param userType type of the user
     *
     * @return the count of logged in users
     */
    public int getLoggedUserCount(String userType) {
        int loggedUsers = 0;
        // The user type is looked up for each logged user on every call. The match ignores case,
        // and users with a null or empty type are never counted.
        if (allowUserMultiLogin) {
            for (LoggedUser lu : hmLoggedUsers.values()) {
                if (lu != null && lu.getUserId() != null) {
                    String dbUserType = UserHelper.getUserType(lu.getUserId());
                    if (dbUserType != null && !dbUserType.isEmpty() && dbUserType.equalsIgnoreCase(userType)) {
                        loggedUsers += lu.getSessionCount();
                    }
                }
            }
        } else {
            for (LoggedUser lu : hmLoggedUsers.values()) {
                // In single-login mode a user counts only while at least one valid session
                // remains, because getSessionCount prunes before the check.
                if (lu != null && lu.getUserId() != null && lu.getSessionCount() > 0) {
                    String dbUserType = UserHelper.getUserType(lu.getUserId());
                    if (dbUserType != null && !dbUserType.isEmpty() && dbUserType.equalsIgnoreCase(userType)) {
                        loggedUsers++;
                    }
                }
            }
        }
        return loggedUsers;
    }

    /**
     * Gets the evaluation days.
     *
     * @return Returns evaluation days
     */
    public int getEvaluationDays() {
        return evaluationDays;
    }

    /**
     * Gets the evaluation end date.
     *
     * @return Returns end evaluation date
     */
    public Calendar getEvaluationEndDate() {
        return evaluationEndDate;
    }

    /**
     * Gets the date of creation of license.
     *
     * @return Returns date of license creation as Date object
     */
    public Date getLicenseCreationDate() {
        if (licenseDate != null) {
            // A clone is returned so callers cannot change the stored license date.
            return (Date) licenseDate.clone();
        }
        return null;
    }

    /**
     * Check if Evaluated or not.
     *
     * @return True if evaluated copy
     */
    public boolean isEvaluated() {
        // Evaluation days will be >= 0 if its an evaluation copy. -1 indicates a full copy
        return (evaluationDays >= 0);
    }

    /**
     * Check if the evaluation period is still running
     *
     * @return true if not an evaluation copy or the evaluation end date is not reached yet
     */
    public boolean canEvaluate() {
        // An evaluation copy is usable only while the end date is strictly after now.
        // Non-evaluation copies (evaluationDays -1) are always usable.
        return (isEvaluated()) ? evaluationEndDate.after(GregorianCalendar.getInstance())
                : true;
    }

    /**
     * Invalidate all the sessions.
     *
     * @return true on success
     */
    public boolean logoutAndInvalidateAllSessions() {
        // Each user's sessions are invalidated, and then the whole map is cleared. Entries added
        // by a concurrent login during this loop are cleared too.
        for (LoggedUser lu : hmLoggedUsers.values()) {
            if (lu != null) {
                lu.invalidateAllSessions();
                lu = null;
            }
        }

        hmLoggedUsers.clear();

        return true;
    }

    /**
     * Dump login details in a string builder.
     *
     * @param sbu StringBuilder object
     * @return String containing the details
     */
    public String dumpLogins(StringBuilder sbu) {
        for (LoggedUser lu : hmLoggedUsers.values()) {
            if (lu != null) {
                lu.dumpState(sbu);
            }
        }
        return sbu.toString();
    }

    /**
     * Dump the state in a string.
     *
     * @return string containing the details
     */
    public String dumpState() {
        StringBuilder sbu = new StringBuilder();

        sbu.append("\nCompany Name: ").append(companyName)
                .append("\nProject Count: ").append(allowedProjectCount).append("\nSubjects Count: ")
                .append(getAllowedSubjectCount()).append("\nUser Count: ").append(allowedUserCount)
                .append("\nConcurrent Logins: ").append(allowedUserLoginCount).append("\nMulti Login Allowed: ")
                .append(allowUserMultiLogin).append("\nEvaluation Days: ").append(evaluationDays)
                .append("\nEvaluation End Date: ").append(evaluationEndDate.getTime()).append("\nCurrent Login Count: ")
                .append(getTotalLoggedUserCount()).append("\nCan Evaluate: ").append(canEvaluate())
                .append("\nCan Login Unlimited Users: ").append(canLoginUnlimitedUsers());

        // Per-user details are appended after the license summary in the same builder.
        dumpLogins(sbu);

        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    /**
     * Clear all invalid sessions for all users that are logged in.
     */
    private static void clearInvalidatedLogins() {
        for (LoggedUser lu : hmLoggedUsers.values()) {
            if (lu != null) {
                lu.clearInvalidSession();
            }
        }
    }

    /**
     * This method returns the Boolean result whether license is expired or not
     *
     * @return True, if license is expired
     */
    public boolean isLicenseExpired() {
        // This is true only for evaluation copies whose end date has passed. A full license never
        // expires here.
        return (isEvaluated()) && !canEvaluate();
    }

    /**
     * Checks the user login.
     *
     * @return True, if it's allowed to login the users
     */
    private boolean canLoginUsers() {
        // This is a strict comparison. With allowedUserLoginCount 5 and 5 users counted, no
        // further login is allowed. A value of -1 (unlimited) never passes, so
        // canLoginUnlimitedUsers has to be checked separately.
        return (allowedUserLoginCount > getLoggedUserCount());
    }

    /**
     * Logout a user with given session.
     *
     * @param session Session of the user to logout as HttpSession object
     */
    public synchronized void logoutUser(HttpSession session) {
        LoggedUser lu = null;
        String userName;
        for (Map.Entry<String, LoggedUser> entry : hmLoggedUsers.entrySet()) {
            userName = entry.getKey();
            lu = entry.getValue();
            // removeSession returns false when this user did not own the session, so the loop
            // moves on to the next user. It stops only after removing a user whose last session is
            // gone.
            if (lu != null && lu.removeSession(session) && lu.getSessionCount() < 1) {
                // ConcurrentHashMap allows removal while its entry set is being iterated.
                hmLoggedUsers.remove(userName);

                // The loop also continues past a user who still has sessions after the removal,
                // and a session held by several users is removed from each until an emptied user
                // is found.
                break;
            }
        }
    }

    /**
     * Does nothing.
     *
     * @param session Session of the user as HttpSession object
     */
    public void logoutUser_Old(final HttpSession session) {

    }

    /**
     * Logout the user forcefully.
     *
     * @param userId Id of the user to logout.
     * @return true on success
     */
    public boolean logoutUser(String userId) {
        // A forced logout is refused when multi-login is allowed, in which case this returns false
        // without touching any session.
        LoggedUser lu = findUser(userId);
        if (lu != null && !allowUserMultiLogin) {
            lu.invalidateAllSessions();
            hmLoggedUsers.remove(userId);
            lu = null;
            return true;
        }

        return false;
    }

    /**
     * Logs out all sessions of a user whose password was updated.
     *
     * @param userId User id of the user to logout
     * @return true on success
     */
    public boolean logoutUserOnPasswordUpdate(String userId) {
        // Unlike logoutUser(String), this logs out every session even when multi-login is allowed.
        LoggedUser lu = findUser(userId);
        if (lu != null) {
            lu.invalidateAllSessions();
            hmLoggedUsers.remove(userId);
            lu = null;
            return true;
        }
        return false;
    }

    /**
     * Invalidate the session for the userId.
     *
     * @param session the session object
     * @param loginHelper the login helper object
     * @param userId userId of the user whose session is invalidated
     * @param handlerUserId userId of the person handling the logout
     * @return true on success
     */
    private boolean invalidateSession(HttpSession session, LoginHelper loginHelper, String userId, String handlerUserId) {
        try {
            String sessionConfigJson = null;
            // A history entry is written only for a still-valid session that carries
            // BROWSER_CONFIG. Removing the attribute afterwards keeps a second invalidation of the
            // same session from logging twice.
            if (ApplicationUtil.isSessionValid(session)) {
                // Log Logout history entry
                sessionConfigJson = (String) session
                        .getAttribute("BROWSER_CONFIG");
                if (sessionConfigJson != null) {
                    HistoryDAO.historyEvent(ApplicationUtil.historyType.get("Logout"), sessionConfigJson,
                            UserHelper.getId(userId),
                            Integer.parseInt(AMMObjectTypes.ADS_USER_ID), handlerUserId);
                    session.removeAttribute("BROWSER_CONFIG");
                }
            }

            // Removal from both registries happens even when no history entry was written.
            logoutUser(userId, session);
            loginHelper.removeSession(userId, session);
            return true;
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return false;
    }

    /**
     * Logs out a user except the handler([userId,sessionId])
     *
     * @param userId User id of the user to be logged out
     * @param handlerSession HttpSession information
     * @return true on success
     */
    public boolean logoutUserExceptHandler(String userId, HttpSession handlerSession) {
        LoggedUser lu = findUser(userId);
        if (lu != null) {
            LoginHelper loginHelper = new LoginHelper();
            String handlerSessionId = handlerSession.getId();
            UserDetails handlerUserDetails = (UserDetails) handlerSession
                    .getAttribute("userDetails");
            String handlerUserId = handlerUserDetails.getUserId();

            try {
                List<HttpSession> sessionsList = lu.getSessionList();
                // The count check also prunes invalid sessions before the loop runs.
                if (lu.getSessionCount() > 0) {
                    for (HttpSession session : sessionsList) {
                        // the handler's own session is kept
                        if (session.getId().equals(handlerSessionId)) {
                            continue;
                        }
                        invalidateSession(session, loginHelper, userId, handlerUserId);
                    }
                    // The user entry is kept while the handler's own session remains in it.
                    if (lu.getSessionCount() == 0) {
                        hmLoggedUsers.remove(userId);
                    }
                }
                return true;
            } catch (Exception e) {
                logger.debug("Exception Occured ", e);
            }
        }
        return false;
    }

    /**
     * Logs out all users; only the handler's own session is kept.
     *
     * @param handlerSession HttpSession of the handler
     * @return true on success
     */
    public boolean logoutAllUsersExcept(HttpSession handlerSession) {
        try {
            LoginHelper loginHelper = new LoginHelper();

            String handlerSessionId = handlerSession.getId();
            UserDetails handlerUserDetails = (UserDetails) handlerSession.
                    getAttribute("userDetails");
            String handlerUserId = handlerUserDetails.getUserId();
            for (LoggedUser lu : hmLoggedUsers.values()) {
                // getUserId is called before the null check, so a null entry would throw here and
                // the method would return false.
                String userId = lu.getUserId();
                if (lu != null) {
                    if (lu.getSessionCount() > 0) {
                        List<HttpSession> sessionsList = lu.getSessionList();
                        for (HttpSession session : sessionsList) {
                            // to ignore the handler(user, sessionId) only for which logoutAllExcept is called
                            if (session.getId().equals(handlerSessionId) && lu.getUserId().equals(handlerUserId)) {
                                continue;
                            }
                            invalidateSession(session, loginHelper, userId, handlerUserId);
                        }
                    }
                    if (lu.getSessionCount() == 0) {
                        hmLoggedUsers.remove(userId);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return false;
    }

    /**
     * Get all the session count of the users in the session as a json object.
     *
     * @return JSON object of user session count information
     */
    public JSONObject getUserSessionsCount() {
        JSONObject jSONObject = new JSONObject();
        try {
            for (LoggedUser lu : hmLoggedUsers.values()) {
                // Entries are keyed by user id, and reading each count also prunes invalid
                // sessions.
                jSONObject.put(lu.getUserId(), lu.getSessionCount());
            }
        } catch (JSONException ex) {
            logger.error(ex);
        }
        return jSONObject;
    }

    /**
     * Gets Ids of all the Active sessions
     *
     * @return Returns sessionId strings as a list
     */
    public List getActiveSessionIds() {
        List<String> sessionIds = new ArrayList<>();

        for (LoggedUser lu : hmLoggedUsers.values()) {
            if (lu != null && lu.getSessionCount() > 0) {
                for (HttpSession session : lu.getSessionList()) {
                    sessionIds.add(session.getId());
                }
            }
        }

        return sessionIds;
    }

    /**
     * Gets the Logged user object for a given user id
     *
     * @param userId User Id of the user to get Logged user for
     * @return Returns LoggedUser object for a user id if user found, else
     * returns null
     */
    public LoggedUser findUser(String userId) {
        for (LoggedUser lu : hmLoggedUsers.values()) {
            // This is a linear scan by the stored userId, not a map lookup. An entry with a null
            // userId would throw.
            if ((lu != null) && lu.getUserId().equals(userId)) {
                return lu;
            }
        }

        return null;
    }

    /**
     * This function returns a value indicating that license information is
     * loaded.
     *
     * @return true - indicate authorization is loaded.
     */
    public boolean isInitialized() {
        return licenseInitialized;
    }

    /**
     * Get total count of allowed categories.
     *
     * @return total count of allowed categories
     */
    public int getAllowedCategoriesCount() {
        return allowedCategoriesCount;
    }

    /**
     * Get total count of allowed codesetmaps
     *
     * @return Returns total count of allowed codesetmaps
     */
    public int getAllowedCodesetmapsCount() {
        return allowedCodesetmapsCount;
    }

    /**
     * Get total count of allowed codesets.
     *
     * @return Returns total count of allowed codesets
     */
    public int getAllowedCodesetsCount() {
        return allowedCodesetsCount;
    }

    /**
     * Get total count of allowed subjects.
     *
     * @return total count of allowed subjects
     */
    public int getAllowedSubjectCount() {
        return allowedSubjectCount;
    }

    /**
     * Get enable or disable codeset manager
     *
     * @return Returns true if Codeset Manager is enabled, else false
     */
    public boolean isEnableCodesetManager() {
        return enableCodesetManager;
    }

    /**
     * Get enable or disable Release manager
     *
     * @return Returns true if Release Manager is enabled, else false
     */
    public boolean isEnableReleaseManager() {
        return enableReleaseManager;
    }

    /**
     * Get enable or disable reference data manager
     *
     * @return Returns true if Reference Data Manager is enabled, else false
     */
    public boolean isEnableReferenceDataManager() {
        return enableReferenceDataManager;
    }

    /**
     * Gets whether Desktop Manager is enabled or not
     *
     * @return Returns true if Desktop Manager is enabled, else false
     */
    public boolean isEnableDesktopManager() {
        return enableDesktopManager;
    }

    /**
     * Get enable or disable test manager
     *
     * @return Returns true if Test Manager is enabled, else false
     */
    public boolean isEnableTestManager() {
        return enableTestManager;
    }

    /**
     * Gets whether Business Glossary Manager is enabled or not
     *
     * @return Returns true if Business Glossary Manager is enabled, else false
     */
    public boolean isEnableBusinessGlossaryManager() {
        return enableBusinessGlossaryManager;
    }

    /**
     * Get the flag value for Business Policies Manager
     *
     * @return Returns true if Business Policies Manager is enabled, else false
     */
    public boolean isEnableBusinessPoliciesManager() {
        return enableBusinessPoliciesManager;
    }

    /**
     * Get the flag value for Business Rules Manager
     *
     * @return Returns true if Business Rules Manager is enabled, else false
     */
    public boolean isEnableBusinessRulesManager() {
        return enableBusinessRulesManager;
    }

    /**
     * Get the flag value for Stewardship Goals Manager
     *
     * @return Returns true if Stewardship Goals Manager is enabled, else false
     */
    public boolean isEnableStewardshipGoalsManager() {
        return enableStewardshipGoalsManager;
    }

    /**
     * Gets whether requirements manager is enabled or not
     *
     * @return Returns true if Requirements Manager is enabled, else false
     */
    public boolean isEnableRequirementsManager() {
        return enableRequirementsManager;
    }

    /**
     * Gets whether reporting manager is enabled or not
     *
     * @return Returns true if Reporting Manager is enabled, else false
     */
    public boolean isEnableReportingManager() {
        return enableReportingManager;
    }

    /**
     * Gets the status of discover assets menu item
     *
     * @return true if discover assets is enabled
     */
    public static boolean isEnableDiscoverAssets() {
        return enableDiscoverAssets;
    }

    /**
     * Reset the enabled Boolean flag for all the modules to default values.
     */
    private static void resetPermissionNameModuleMap() {
        // These values mirror the module defaults except Discover Assets, which is reset to
        // enabled here but registered as disabled in initPermissionNameModuleMap. Every key must
        // already be in the map, or get returns null and this throws.
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.rsm").setEnabled(true);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.sm").setEnabled(true);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.mm").setEnabled(true);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.cm").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.rm").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.rdm").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.cat").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.dm").setEnabled(true);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.tm").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.rqm").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.rpm").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.bgm").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.bpm").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.brm").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.sgm").setEnabled(false);
        _hmPermissionNameModuleMap.get("com.ads.mm.permission.discoverassets").setEnabled(true);
    }

    /**
     * Enable or disable a module.
     *
     * @param key The module key
     * @param enabled the boolean flag to enable or disable module
     */
    private static void enableModule(String key, boolean enabled) {
        // Keys that are not registered are ignored silently.
        LandingModule lm = _hmPermissionNameModuleMap.get(key);
        if (lm != null) {
            lm.setEnabled(enabled);
        }
    }

    /**
     * Get the boolean flag for enable disable Metadata Manager
     *
     * @return Returns true if Metadata Manager is enabled, else false
     */
    public boolean isEnableMetadataManager() {
        return enableMetadataManager;
    }

    /**
     * Get the boolean flag for enable disable Mapping Manager
     *
     * @return Returns true if Mapping Manager is enabled, else false
     */
    public boolean isEnableMappingManager() {
        return enableMappingManager;
    }

    /**
     * Get the boolean flag for enable disable Resource Manager
     *
     * @return Returns true if Resource Manager is enabled, else false
     */
    public boolean isEnableResourceManager() {
        return enableResourceManager;
    }

    /**
     * Tracks one user id and all of that user's HTTP sessions. The entry is removed from
     * hmLoggedUsers once its session count reaches zero.
     */
    static class LoggedUser {

        private String userId;
        /**
         * CopyOnWriteArrayList lets the session list be iterated while other threads add, remove
         * or invalidate sessions. Iterators see a snapshot, so a session added during a loop is
         * not visited.
         */
        private List<HttpSession> sessionList = new CopyOnWriteArrayList<>();

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<HttpSession> getSessionList() {
            return sessionList;
        }

        public boolean addSession(HttpSession session) {
            return sessionList.add(session);
        }

        public boolean removeSession(HttpSession session) {
            return sessionList.remove(session);
        }

        private void invalidateAllSessions() {
            String loggedUserId = userId;
            try {
                // The user named in the history entry is the one in the current security context,
                // when there is one. Otherwise it is the owner of the sessions, which is the case
                // for logouts started outside a request.
                if (SecurityContextHolder.getContext().getAuthentication() != null) {
                    loggedUserId = SecurityContextHolder.getContext().getAuthentication()
                            .getName();
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            LoginHelper loginHelper = new LoginHelper();

            // invalidateSession calls logoutUser(userId, session), which removes the session from
            // this same list. The copy-on-write iterator keeps walking the original snapshot, so
            // every session is still visited.
            for (Iterator<HttpSession> itr = sessionList.iterator(); itr.hasNext();) {
                HttpSession session = itr.next();
                if (session != null) {
                    try {
                        // Each session is handled on its own, so one failure does not stop the
                        // rest from being invalidated.
                        AUTHORIZER_HELPER.invalidateSession(session, loginHelper, userId, loggedUserId);
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }
                }
            }
        }

        private void dumpState(StringBuilder sbu) {
            sbu.append("\nUser Name: ").append(userId).append("\nLogins: ").append(getSessionCount());
            int count = 0;
            for (HttpSession session : sessionList) {
                if (session != null) {
                    sbu.append("\n[").append(++count).append("]: ");
                    try {
                        sbu.append("\nTime: ").append(session.getCreationTime());
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }
        }

        /**
         * This removes entries while iterating, which is permitted because CopyOnWriteArrayList
         * iterates over a snapshot. A ConcurrentModificationException cannot occur here, and
         * removals are not seen by the loop in progress.
         */
        private void clearInvalidSession() {
            for (HttpSession session : sessionList) {
                if ((session == null) || !ApplicationUtil.isSessionValid(session)) {
                    sessionList.remove(session);
                }
            }
        }

        /**
         * Reading the count also prunes sessions that are null or no longer valid, so every count
         * in this class has the side effect of cleaning the list.
         */
        public int getSessionCount() {
            clearInvalidSession();
            return sessionList.size();
        }
    }

    /**
     * extracting and returning the app name from uri when the uri contains
     * names like /MappingManager/appName.
     *
     * @param name The URI to extract the app name from
     * @return the string containing app name
     */
    private static String getAppNameFromURI(final String name) {
        int index1 = -1;
        int index2 = -1;

        // The app name is the first path segment. "/MappingManager/x" gives "MappingManager" and
        // "/MappingManager" gives "MappingManager". A name with no '/' keeps the current APP_NAME,
        // and a null name throws.
        index1 = name.indexOf('/');
        index2 = name.indexOf('/', index1 + 1);

        if (index1 != -1 && index2 != -1) {
            return name.substring(index1 + 1, index2);
        } else if (index1 != -1) {
            return name.substring(index1 + 1);
        }

        return APP_NAME;
    }

    /**
     * Get active sessions of a particular userId
     *
     * @param userId UserId of the user to get active sessions for
     * @return Returns list of HttpSession objects of a particular user
     */
    public List<HttpSession> getUserActiveSessions(String userId) {
        LoggedUser lu = findUser(userId);
        List<HttpSession> sessionsList = new ArrayList<>();

        if (lu != null) {
            try {
                // The returned list is the user's live session list, not a copy, so invalid
                // sessions are removed from the registry itself. Callers that modify the returned
                // list change the stored sessions.
                sessionsList = lu.getSessionList();
                for (HttpSession session : sessionsList) {
                    if ((session == null) || !ApplicationUtil.isSessionValid(session)) {
                        sessionsList.remove(session);
                    }
                }
            } catch (Exception e) {
            }
        }
        return sessionsList;
    }

    /**
     * Initialize the error message to lastAuthenticationError String variable.
     */
    public static void initializeErrorMessage() {
        // This overwrites any accumulated error text with a single fixed message.
        LAST_AUTHENTICATION_ERROR = "We could not parse your License. Please check again";
    }
}
