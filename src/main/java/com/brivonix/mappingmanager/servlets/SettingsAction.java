/*
 * Backs the settings screens and the settings endpoints they call. Each page action first calls
 * checkSessionAndUser, which returns "login" when there is no logged-in user and null otherwise.
 * On null the action fills request attributes for its view: the user's display name, a version
 * label and the LDAP flag, plus extra data for some pages. The other actions read and write
 * application preferences through DatabaseUtilDAO, such as branding kept as one JSON string under
 * MENU_SETTINGS, object-type colours and dashboard flags, and license reminder properties through
 * MappingDao. AJAX-style actions answer through a "responseText" attribute and the "responsepage"
 * view, while the image actions write bytes straight to the response and return null.
 * setMenuSettings relies on file paths that an earlier upload step left in the session, and it
 * removes them when it finishes.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.MastersBag;
import com.ads.forms.MappingManagerForm;
import com.ads.sm.externaldataprofile.util.ExternalProfileUtil;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.FileHashUtil;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.TableClassHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.mortbay.util.ajax.JSON;

/**
 * Needed because ObjectMapper.readValue(..., Map.class) yields a raw Map that is handed on as a
 * preference map without a typed check.
 */
@SuppressWarnings("unchecked")
public class SettingsAction extends ErwinAction<MappingManagerForm> {

    /**
     * Result names handed back to the framework to pick the view; each page action returns one of
     * these, a literal view name, or the "login" result from checkSessionAndUser.
     */
    private static final String MMSETTING = "mmsettings";
    private static final String SMSETTING = "smsettings";
    private static final String CSMSETTING = "csmsetting";
    private static final String RMSETTING = "rmsetting";
    private static final String BGMSETTING = "bgmsetting";
    private static final String TMSETTING = "tmsettings";
    private static final String RQMSETTING = "rqmsettings";
    private static final String MMPLUGIN = "mmplugin";
    private static final String MMMISCELLANEOUS = "miscellaneous";
    private static final String MMLICENSE = "mmlicense";
    private static final String POPUPGRID = "popupgrid";
    private static final String MASTERBAGSMASTER = "masterBagsMaster";
    private static final String LOADLICENSEREMINDERDETAILS = "loadLicenseReminderDetails";

    private static Logger logger = LogManager.getLogger(SettingsAction.class);

    /**
     * Guard shared by the page actions: null means a session exists and holds a UserDetails under
     * "userDetails"; any other value is a result name the caller must return at once, after a
     * "passwordwrong" message has been set for the login page.
     */
    @Override
    public String checkSessionAndUser () {
        // getSession(false) keeps the check from creating a new session, so an expired user is
        // sent to login instead of getting an empty session.
        HttpSession session = request.getSession(false);
        if (session == null) {
            request.setAttribute("passwordwrong",
                    LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        // A session can exist without a logged-in user; only the "userDetails" attribute counts as
        // a login, and since there is no user to take a language from, the message is looked up
        // with a fixed English locale.
        if (userDetails == null) {
            request.setAttribute("passwordwrong",
                    LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }

        return null;
    }

    /**
     * Page action for the settings popup grid: after the guard it only exposes the display name,
     * version label and LDAP flag that the popup view reads.
     */
    public String settingsPopupGrid() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null)
          return actionPage;
        // After the guard passes, getSession() returns the existing session, so the cast to
        // UserDetails cannot see a missing attribute here.
        final UserDetails userDetails = (UserDetails)request.getSession().getAttribute("userDetails");
        final String loginUser = userDetails.getUserId();
        // The view shows a name, so the stored user id is turned into a name through LoginDao for
        // every page request.
        request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        request.setAttribute("version", "v12.0.2");
        request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute((String)"userDetails")).isUserLdap());
        return POPUPGRID;
    }

    /**
     * Page action that also reloads the user's application settings from the database before the
     * page is rendered, and passes the form model on for binding.
     */
    public String mappingManager() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null)
            return actionPage;
        final UserDetails userDetails = (UserDetails)request.getSession().getAttribute("userDetails");
        final String loginUser = userDetails.getUserId();

        DatabaseUtilDAO databaseUtilDAO= new DatabaseUtilDAO();
        ApplicationSettingsVO appSettingsVo= databaseUtilDAO.getApplicationSettings(userDetails.getUserId());
        // The UserDetails object being changed is the one held in the session, so the reloaded
        // settings are seen by later requests in this session without setting the attribute again.
        userDetails.setAppSettingsVo(appSettingsVo);

        request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        request.setAttribute("version", "v12.0.2");
        request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute((String)"userDetails")).isUserLdap());
        // The form model is published under "MappingManagerForm" so the view can read the bound
        // form fields.
        request.setAttribute("MappingManagerForm",this.model);
        return MMSETTING;
    }
    public String systemManager() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null)
            return actionPage;
        final UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
        final String loginUser = userDetails.getUserId();
        request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        request.setAttribute("version", "v12.0.2");
        request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute((String)"userDetails")).isUserLdap());
        return SMSETTING;
    }

    /**
     * Returns a literal view name instead of one of the constants above, so renaming that view
     * means editing this string.
     */
    public String settingsDiscoverAssetsManager() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null)
            return actionPage;
        final UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
        final String loginUser = userDetails.getUserId();
        request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        request.setAttribute("version", "v12.0.2");
        request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute((String)"userDetails")).isUserLdap());
        return "DiscoverAssetsSettingsPage";
    }

    public String codeSetManager() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null)
            return actionPage;
        final UserDetails userDetails = (UserDetails)request.getSession().getAttribute("userDetails");
        final String loginUser = userDetails.getUserId();
        request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        request.setAttribute("version", "v12.0.2");
        request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute((String)"userDetails")).isUserLdap());
        return CSMSETTING;
    }

    /**
     * Same pattern as mappingManager but without the settings reload; the form model is still
     * exposed for the view.
     */
    public String releaseManager() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null)
            return actionPage;

        final HttpSession session = request.getSession();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        final String loginUser = userDetails.getUserId();
        request.setAttribute("isUserLdap", ((UserDetails)session.getAttribute((String)"userDetails")).isUserLdap());
        request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        request.setAttribute("version", "v12.0.2");
        request.setAttribute("MappingManagerForm",this.model);
        return RMSETTING;
    }

    /**
     * Page action that also loads four master lookup maps for the glossary settings, each fetched
     * with the same "ID" argument; LinkedHashMap keeps the order in which MastersBag returns the
     * entries.
     */
    public String businessGlossaryManager() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
          return actionPage;
        }
        final UserDetails userDetails = (UserDetails) request.getSession().getAttribute("userDetails");
        final String loginUser = userDetails.getUserId();
        LinkedHashMap<String, String> bgmTermClassificationTypeshm = MastersBag
                .getTypeDetails(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "ID");
        LinkedHashMap<String, String> bgmTermDataCollectionTypeshm = MastersBag
                .getTypeDetails(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "ID");
        LinkedHashMap<String, String> bgmTermMeaningCategoryTypeshm = MastersBag
                .getTypeDetails(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "ID");
        LinkedHashMap<String, String> bgmTermObjectTypeshm = MastersBag
                .getTypeDetails(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "ID");
        request.setAttribute("bgmTermClassificationTypeshm", bgmTermClassificationTypeshm);
        request.setAttribute("bgmTermDataCollectionTypeshm", bgmTermDataCollectionTypeshm);
        request.setAttribute("bgmTermMeaningCategoryTypeshm", bgmTermMeaningCategoryTypeshm);
        request.setAttribute("bgmTermObjectTypeshm", bgmTermObjectTypeshm);
        request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        request.setAttribute("version", "v12.0.2");
        request.setAttribute("isUserLdap", ((UserDetails) request.getSession(false).getAttribute((String) "userDetails"))
            .isUserLdap());
        return BGMSETTING;
    }

    /**
     * Unlike most page actions, plugins, miscellaneous and mmLicense set no "version" attribute,
     * only the display name and LDAP flag.
     */
    public String plugins() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        final HttpSession session = request.getSession();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        final String loginUser = userDetails.getUserId();
        request.setAttribute("isUserLdap", ((UserDetails)session.getAttribute((String) "userDetails")).isUserLdap());
        request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        return MMPLUGIN;
    }

    public String miscellaneous() throws Exception {
      String actionPage = checkSessionAndUser();
      if (actionPage != null) {
          return actionPage;
      }
      final HttpSession session = request.getSession();
      UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
      final String loginUser = userDetails.getUserId();
      request.setAttribute("isUserLdap", ((UserDetails)session.getAttribute((String) "userDetails")).isUserLdap());
      request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
      return MMMISCELLANEOUS;
  }

    public String mmLicense() throws Exception {
      String actionPage = checkSessionAndUser();
      if (actionPage != null) {
        return actionPage;
    }
    final HttpSession session = request.getSession();
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    final String loginUser = userDetails.getUserId();
    request.setAttribute("isUserLdap", ((UserDetails)session.getAttribute((String) "userDetails")).isUserLdap());
    request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        return MMLICENSE;
    }

    /**
     * Passes the "classType" request parameter to TableClassHelper and returns its result as raw
     * response text; a missing parameter is passed on as null.
     */
    public String getSMClassNames() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        final String classType = request.getParameter("classType");
        TableClassHelper classHelper = new TableClassHelper();
        request.setAttribute("responseText", classHelper.getSMClassNames(classType));
        return "responsepage";
    }

    public String TestManager() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null)
            return actionPage;
        UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        request.setAttribute("version", "v12.0.2");
        request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute((String)"userDetails")).isUserLdap());
        return TMSETTING;
    }

    /**
     * Like mappingManager, this reloads the application settings for the logged-in user and stores
     * them on the session's UserDetails before the page is built.
     */
    public String requirementsManager() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null)
            return actionPage;
        final UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
        final String loginUser = userDetails.getUserId();
        DatabaseUtilDAO databaseUtilDAO= new DatabaseUtilDAO();
        ApplicationSettingsVO appSettingsVo= databaseUtilDAO.getApplicationSettings(loginUser);
        userDetails.setAppSettingsVo(appSettingsVo);
        request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
        request.setAttribute("version", "v12.0.2");
        request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute((String)"userDetails")).isUserLdap());
        return RQMSETTING;
    }

    public String masterBagsMaster() throws Exception {
         String actionPage = checkSessionAndUser();
         if (actionPage != null) {
             return actionPage;
         }
         final UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
         final String loginUser = userDetails.getUserId();
         request.setAttribute("userId", LoginDao.getUserNameById(loginUser));
         request.setAttribute("version", "v12.0.2");
         request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute((String)"userDetails")).isUserLdap());
         return MASTERBAGSMASTER;
     }

    /**
     * Fills the form model from the stored email properties so the license reminder form opens
     * with the current values. There is no session guard here, and any key missing from the
     * properties becomes null on the model.
     */
    public String loadLicenseReminderDetails() throws Exception {

        MappingDao _mappingDAO= new MappingDao();
        Properties emailProperties = _mappingDAO.getEmailPropertyDetails();

        model.setSendEmailOnLicenseExpiry(emailProperties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND"));
        model.setLicenseReminderDuration(emailProperties.getProperty("ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS"));
        model.setLicenseReminderSnooze(emailProperties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE"));
        model.setLicenseReminderEmailTo(emailProperties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO"));
        model.setLicenseReminderEmailIds(emailProperties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS"));
        request.setAttribute("MappingManagerForm",this.model);

        return LOADLICENSEREMINDERDETAILS;
    }

    /**
     * Copies the five reminder fields from the form model into Properties and saves them.
     * Properties extends Hashtable, so a null field makes setProperty throw NullPointerException
     * before anything is saved.
     */
    public String saveLicenseReminderDetails() {

        Properties licenseReminderDetails = new Properties();
        licenseReminderDetails.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND", model.getSendEmailOnLicenseExpiry());
        licenseReminderDetails.setProperty("ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS", model.getLicenseReminderDuration());
        licenseReminderDetails.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE", model.getLicenseReminderSnooze());
        licenseReminderDetails.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO", model.getLicenseReminderEmailTo());
        licenseReminderDetails.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS", model.getLicenseReminderEmailIds());

        MappingDao mappingDAO = new MappingDao();
        RequestStatus retStatus = mappingDAO.saveEmailDetails(licenseReminderDetails);
        // The expiry notifier job is rescheduled with the new snooze value only after a successful
        // save, so a failed save leaves the current schedule running.
        if (retStatus.isRequestSuccess()) {
            MappingManager mappingManager = new MappingManager();
            mappingManager.reScheduleLicenseExpiryNotifierJob(null, model.getLicenseReminderSnooze());
        }

        // The response text is the success flag, a backtick, then a message, for example
        // "true`License Reminder details are saved successfully".
        request.setAttribute("responseText", retStatus.isRequestSuccess()+"`"+"License Reminder details are saved successfully");
        return "responsepage";
    }

    /**
     * Reads the colour preferences for eight object types in one DAO call and passes them, with
     * the "mode" parameter, to the colour form view; the keys listed here decide which colours the
     * form can show.
     */
    public String getObjectTypeColors() throws Exception {
    	String mode = request.getParameter("mode");
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        List<String> preferences = Stream.of("SM_SYSTEM_PREFERENCE",
                "SM_ENVIRONMENT_PREFERENCE",
                "SM_TABLE_PREFERENCE",
                "SM_COLUMN_PREFERENCE",
                "MM_PROJECT_PREFERENCE",
                "MM_SUBJECT_PREFERENCE",
                "MM_MAPPING_PREFERENCE",
                "BGM_TAG_PREFERENCE")
                .collect(Collectors.toList());
        Map<String, String> jsonObjectTypeColorForm = databaseUtilDAO
                .getAppPreferences(preferences);
        request.setAttribute("mode", mode);
        request.setAttribute("jsonObjectTypeColorForm", jsonObjectTypeColorForm);
        return "getobjecttypecolorform";
    }

    /**
     * Returns the stored MENU_SETTINGS JSON, or a default theme when nothing is stored yet. Any
     * failure sets the response to false instead of JSON.
     */
    public String getMenuSettings() throws Exception {
        try {
            String menuData = new DatabaseUtilDAO()
                    .getAppPreferences("MENU_SETTINGS");
            if (menuData == null) {
                // The default theme has no LOGIN_BG_URL or LOGIN_BG_HASH keys, so clients must
                // cope with those keys being absent.
                final JSONObject menuSettings = new JSONObject();
                menuSettings.put("ISDEFAULT", "true");
                menuSettings.put("DIVERSIONNAME","");
                menuSettings.put("MENUCOLOR", "#a10303");
                menuSettings.put("MENU_BAR_COLOR", "#2e2e2e");
                menuSettings.put("IS_LOGO_ENABLE", "false");
                menuSettings.put("CLIENT_LOGO_URL","");
                menuSettings.put("CONTENT","");
                menuSettings.put("HEADER", "");
                menuSettings.put("FOOTER", "");
                menuSettings.put("ENABLELOGINTEXT", "false");
                menuSettings.put("LOGIN_TEXT_COLOR", "#ffffff");

                request.setAttribute("responseText", menuSettings.toString());
            } else {
                // The preference is read a second time here, so the response reflects the stored
                // value at this moment.
                request.setAttribute("responseText", new DatabaseUtilDAO()
                        .getAppPreferences("MENU_SETTINGS"));
            }
        } catch (Exception e) {
            request.setAttribute("responseText", false);
        }
        return "responsepage";
    }

    /**
     * Streams the client logo as the raw response body. The file name comes from CLIENT_LOGO_URL
     * in the stored menu settings and is resolved under the CLIENT_IMAGES folder of the documents
     * base path. Returning null means no view result follows the written bytes.
     */
    public String getClientImage() {

        String docPath=ApplicationUtil.getDocumentsBasePath();
        try {
            // Example: with base path "/docs" and separator "/", a stored CLIENT_LOGO_URL of
            // "logo.png" resolves to "/docs/CLIENT_IMAGES/logo.png".
            String saveFilePath = docPath +  ApplicationUtil.AMM_FILE_SEPERATOR
                    + "CLIENT_IMAGES" + ApplicationUtil.AMM_FILE_SEPERATOR;
            String settingData = new DatabaseUtilDAO()
                    .getAppPreferences("MENU_SETTINGS");
            if (settingData != null) {

                final JSONObject jsonObject = new JSONObject(settingData);
                if (jsonObject != null) {

                    // JSONObject.get throws JSONException when CLIENT_LOGO_URL is absent, and that
                    // exception ends up in the logging catch below with nothing written to the
                    // response.
                    String clientlogo = saveFilePath + jsonObject.get("CLIENT_LOGO_URL").toString();
                    File file = new SaferFile(clientlogo);
                    FileInputStream fin = new FileInputStream(file);
                    // The whole file is read into memory before the response stream is opened, so
                    // a read failure leaves the response untouched.
                    byte[] outImageBytes = IOUtils.toByteArray(fin);
                    fin.close();

                    try (ServletOutputStream os = response.getOutputStream();) {
                        os.write(outImageBytes);
                        os.flush();
                        os.close();
                    }
                }
            }
        } catch (IOException | SQLException | JSONException e) {
            logger.error("Exception Occured", e);
        } catch (Exception e1) {
            logger.error("Exception Occured", e1);
        }
        return null;
    }

    /**
     * Same streaming as getClientImage, but the file name comes from LOGIN_BG_URL and is resolved
     * under CLIENT_IMAGES/LOGIN_BACKGROUND. The listed exception types are caught without logging
     * and give an empty response, while other exceptions propagate to the caller.
     */
    public String getLoginBackground2() {

        String docPath=ApplicationUtil.getDocumentsBasePath();
        try {
                String saveFilePath = docPath +  ApplicationUtil.AMM_FILE_SEPERATOR
                        + "CLIENT_IMAGES" +  ApplicationUtil.AMM_FILE_SEPERATOR
                        + "LOGIN_BACKGROUND" + ApplicationUtil.AMM_FILE_SEPERATOR;
                String settingData = new DatabaseUtilDAO()
                        .getAppPreferences("MENU_SETTINGS");
                if (settingData != null) {

                    final JSONObject jsonObject = new JSONObject(settingData);
                    String clientlogo = saveFilePath
                            + jsonObject.get("LOGIN_BG_URL").toString();

                    File file = new SaferFile(clientlogo);
                    FileInputStream fin = new FileInputStream(file);
                    byte[] outImageBytes = IOUtils.toByteArray(fin);
                    fin.close();

                    try (ServletOutputStream os = response.getOutputStream();) {
                        os.write(outImageBytes);
                        os.flush();
                        os.close();
                    }
                }
        } catch (IOException | SQLException | JSONException e) {

        }
        return null;
    }

    /**
     * Writes the login background image bytes held in ApplicationConstants, with no file or
     * database access; an IOException leaves a partial or empty response.
     */
    public String getLoginBackground() {
        try (ServletOutputStream os = response.getOutputStream();) {
            os.write(ApplicationConstants.LOGIN_BACKGROUND_IMAGE);
            os.flush();
            os.close();
        } catch (IOException e) {
            
        }
        return null;
    }

    /**
     * Saves the branding and login-page settings as one JSON string under MENU_SETTINGS. Uploaded
     * file paths come from the session and are merged with the stored settings. The cached login
     * settings are refreshed after the write.
     */
    public String setMenuSettings() throws Exception {

        HttpSession session = request.getSession(false);

        // The session keys "clinet_logo_url" and "login_bg_url" must match the names under which
        // the upload step stored the full file paths, spelling included.
        String clientimagepath = (String)session.getAttribute("clinet_logo_url");
        String loginBGPath = (String)session.getAttribute("login_bg_url");
        String login_BG_Hash = null;
        final String resetLoginImage = request.getParameter("resetLoginImage");
        try {
            // A new login background is taken only when one was uploaded and resetLoginImage is
            // "false" in any case. A missing resetLoginImage parameter therefore keeps the stored
            // background and hash.
            final boolean saveLoginBG = (loginBGPath != null && "false".equalsIgnoreCase(resetLoginImage));
            File file = null;

                if (clientimagepath != null) {
                    file = new SaferFile(clientimagepath);
                    clientimagepath = file.getName();
                }
                if (saveLoginBG) {
                    file = new SaferFile(loginBGPath);
                    // The hash must be computed from the full path before the path is cut down to
                    // a bare file name on the next line.
                    login_BG_Hash = FileHashUtil.getFileHash(loginBGPath);
                    // Only bare file names are stored, because the image actions resolve them
                    // again under the CLIENT_IMAGES folders; for example "/tmp/up/bg.jpg" is
                    // stored as "bg.jpg".
                    loginBGPath = file.getName();
                }

            String jsonobj = new DatabaseUtilDAO()
                    .getAppPreferences("MENU_SETTINGS");

            if (jsonobj != null) {
                JSONObject menuData = new JSONObject(jsonobj);
                // When no logo was uploaded, the stored CLIENT_LOGO_URL is kept, or "" if the key
                // is absent, so saving other fields never clears an existing logo.
                clientimagepath = clientimagepath == null
                        ? (menuData.has("CLIENT_LOGO_URL")
                                ? menuData.get("CLIENT_LOGO_URL").toString() : "")
                        : clientimagepath;

                loginBGPath = (!saveLoginBG)
                                ? (menuData.has("LOGIN_BG_URL") ? menuData.get("LOGIN_BG_URL").toString()
                                        : "")
                                : loginBGPath;

                // The stored hash travels with the stored background file name, so the two stay
                // paired unless a new background is taken.
                login_BG_Hash = (!saveLoginBG)
                        ? (menuData.has("LOGIN_BG_HASH") ? menuData.get("LOGIN_BG_HASH").toString()
                                : "")
                        : login_BG_Hash;
            } else {
                // With no stored settings, both file names are stored as empty strings whatever
                // was uploaded, while a hash computed above is kept.
                loginBGPath = "";
                clientimagepath = "";
            }

            final String isDefaultThemeSelected = request.getParameter("isDefault");
            final String diVersionName = request.getParameter("versionName");
            final String menuColor = request.getParameter("menuColor");
            final String enableLogo = request.getParameter("enableLogo");
            final String menubarColor = request.getParameter("menuBarColor");

            final String content = request.getParameter("content");
            final String header = request.getParameter("header");
            final String footer = request.getParameter("footer");
            final String enableLoginText = request.getParameter("enableLoginText");
            final String loginTextColor = request.getParameter("loginTextColor");

            // org.json's put removes the key when the value is null, so a missing request
            // parameter leaves its key out of the saved JSON.
            final JSONObject menuSettings = new JSONObject();
            menuSettings.put("ISDEFAULT", isDefaultThemeSelected);
            menuSettings.put("DIVERSIONNAME",diVersionName);
            menuSettings.put("MENUCOLOR", menuColor);
            menuSettings.put("IS_LOGO_ENABLE", enableLogo);
            menuSettings.put("CLIENT_LOGO_URL",clientimagepath);
            menuSettings.put("LOGIN_BG_URL",loginBGPath);
            menuSettings.put("MENU_BAR_COLOR", menubarColor);

            menuSettings.put("CONTENT", content);
            menuSettings.put("HEADER", header);
            menuSettings.put("FOOTER", footer);
            menuSettings.put("ENABLELOGINTEXT", enableLoginText);
            menuSettings.put("LOGIN_TEXT_COLOR", loginTextColor);
            menuSettings.put("RESET_LOGIN_IMAGE", resetLoginImage);
            menuSettings.put("LOGIN_BG_HASH", (login_BG_Hash != null ? login_BG_Hash : ""));

            new DatabaseUtilDAO().setAppPreferences("MENU_SETTINGS", menuSettings.toString());

            // This runs only after the write succeeds, so the cached login settings are rebuilt
            // from the value just saved.
            ApplicationUtil.cacheLoginSettings();

            request.setAttribute("responseText", true);
        }
        catch(SQLException | JSONException e) {
            request.setAttribute("responseText", false);
            return "responsepage";
        } catch (Exception e1) {
            request.setAttribute("responseText", false);
            return "responsepage";
        } finally {
            // The upload paths are removed in every outcome, so a later save cannot reuse the same
            // uploaded files.
            session.removeAttribute("clinet_logo_url");
            session.removeAttribute("login_bg_url");
        }
        return "responsepage";
    }

    /**
     * Parses the posted colour JSON into a map, saves it as preferences, then parses it again to
     * update the in-memory asset colours. The response text is the DAO's result, and invalid JSON
     * throws before anything is saved.
     */
    public String setObjectTypeColors() throws Exception {
        request.setAttribute("responseText", new DatabaseUtilDAO()
                .setAppPreferences( new ObjectMapper().readValue(request.getParameter("jsonObjectTypeColorDetails"), Map.class)));
        ApplicationUtil.setMetadataAssetColors(new ObjectMapper().readValue(request.getParameter("jsonObjectTypeColorDetails"), Map.class));
        return "responsepage";
    }

    /**
     * Saves the posted dashboard preferences, then copies the two enforcement flags into static
     * fields of ApplicationConstants. Invalid JSON fails at the first parse, before the save.
     */
    public String setDashboardPreferences() throws Exception {
        String dashboardPre = request.getParameter("jsonDashboardPreferences");
        JSONObject obj = new JSONObject(dashboardPre);
        JSON.parse(dashboardPre);
        boolean isRequestSuccess = new DatabaseUtilDAO().setAppPreferences( new ObjectMapper().readValue(dashboardPre, Map.class));
        if(isRequestSuccess) {
           // getBoolean throws JSONException when a flag is missing or not a boolean; at that
           // point the preferences are already saved but the static fields are unchanged.
           ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM = obj.getBoolean("ENFORCE_USER_ASSIGNMENT_IN_SM");
           ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM = obj.getBoolean("ENFORCE_USER_ASSIGNMENT_IN_BGM");
        }
        request.setAttribute("responseText", isRequestSuccess);
        return "responsepage";
    }
    /**
     * Deletes a pending upload whose path was stored in the session under the name given in
     * "sessionVarName". With isFolder "true" the whole containing folder is deleted; otherwise
     * only the file is deleted. It writes no response text and returns null.
     */
    public String removeUploadFileBySessionVarName() throws Exception {
        HttpSession session = request.getSession(false);
        String isFolder = request.getParameter("isFolder");
        String sessionVarName = request.getParameter("sessionVarName");
        String filePath = (String)session.getAttribute(sessionVarName);
        File saveFile = null;
        try {
            if ((isFolder != null) && ("true".equals(isFolder))) {
                String filename = FilenameUtils.getName(filePath);
                // The file name is cut off the end to get the folder path; for example
                // "/docs/tmp/abc/data.xlsx" becomes "/docs/tmp/abc/".
                filePath = filePath.substring(0, filePath.length() - filename.length());
                ApplicationUtil.deleteFolder(filePath);
            } else if (!("".equals(filePath)) && (filePath != null)) {
                saveFile = new SaferFile(filePath);
                if ((saveFile != null) && (!saveFile.delete())) {
                    logger.debug("Failed to delete file");
                }
            }
        } catch (Exception e) {
            logger.error("Exception at removeUploadFile Method ", e);
            return null;
        } finally {
            // The session entries are removed whether or not the deletion worked, so the same path
            // is never deleted twice.
            session.removeAttribute("completePath");
            session.removeAttribute(sessionVarName);
        }
        return null;
    }

    /**
     * Passes the posted data-quality connection JSON to ExternalProfileUtil and returns its result
     * as text shaped like "true`message"; a reply without "success" or "message" throws
     * JSONException.
     */
    public String testDQConnection() throws Exception {
        String dqConfigDetails = (String)request.getParameter("jsonDQConfigDetails");
        JSONObject resp = ExternalProfileUtil.getPingResponsefromExternalProfile(dqConfigDetails);
        request.setAttribute("responseText", resp.getBoolean("success")+"`"+resp.getString("message"));
        return "responsepage";
    }
}
