/*
 * Runs a scheduled metadata scan for one system environment and writes its outcome back into the
 * job's parameter map. execute pulls that map out of the Quartz job data and hands control to
 * runScanMetadataJob. That method resolves the system and environment and checks the user's
 * permission. It then optionally versions the environment, tests a database connection and fetches
 * the full object list. From that list it builds selected names, fetches metadata for them and
 * saves it, and starts a background source/target sync. Status is reported only through map
 * entries such as JOB_EXE_MSG, never by throwing.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.PersistJobDataAfterExecution;

/**
 * Quartz does not run two instances of this JobDetail at once, and the job data map is stored
 * again after each run, so values written into the nested parameter map can be read by later runs
 * or by whatever inspects the job.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MetadataScanJob implements Job {

    private static final Logger logger = LogManager.getLogger(MetadataScanJob.class);
    /**
     * These fields hold per-run state set by execute; runScanMetadataJob and getContextParams read
     * jobParamsMap, so both depend on execute having run first.
     */
    JobDetail jobDetail = null;
    JobKey jobKey = null;
    JobDataMap jobDataMap = null;
    Map<String, String> jobParamsMap = null;

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        jobDetail = jec.getJobDetail();
        jobKey = jobDetail.getKey();
        jobDataMap = jobDetail.getJobDataMap();
        // The map stored under jobConfigParmsMap is both the input (ids, flags, import options)
        // and the output channel (JOB_EXE_MSG, systemEnvId, names), since the job writes straight
        // into it.
        jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
        runScanMetadataJob();
    }

    public void runScanMetadataJob() {
        // Stays true unless the stored secret is empty and no dbPassword parameter was supplied.
        boolean isPasswordExists = true;
        String connectionMessage = "";
        String systemEnvId = "";
        String sysName = "";
        String systemId = "";
        String envName = "";

        try {
            SystemEnvironmentForm sysEnvForm = new SystemEnvironmentForm();
            SystemHelper sysHelper = new SystemHelper();
            SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
            String loginUser = jobParamsMap.get("loginUser");
            UserHelper userHelper = new UserHelper();
            UserDetails usrDtls = userHelper.getUserDetails(loginUser);
            systemId = jobParamsMap.get("systemId");
            String envId = jobParamsMap.get("SCE_ID");
            String versionIfChangesExistsCheckbox = jobParamsMap.get("versionIfChangesExists");
            // A missing parameter counts as false; otherwise only the text "true", in any case,
            // enables versioning as part of the save.
            boolean versionIfChangesExists = versionIfChangesExistsCheckbox == null ? false : versionIfChangesExistsCheckbox.equalsIgnoreCase("true");
            // The helper's result is split on backticks; the first part is taken as the system
            // name and the second as the environment name, and fewer than two parts means the
            // environment could not be resolved.
            String[] systemEnvName = sysEnvHelper.getSysNameAndEnvNameWithEnvId(envId).split("`");
            if (systemEnvName.length > 1) {
                String languageKey = (usrDtls == null) ? "English_en_US" : usrDtls.getLanguage();
                String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey, "com.ads.mm.stb.alert.userpermissionmsg");
                // The flag defaults to "false" and is set to "true" only on the branch where the
                // permission check fails.
                jobParamsMap.put("isScheduleJobPermitted", "false");
                if (!ApplicationUtil.isRoleOrUserPermitted(envId, AMMObjectTypes.SM_ENVIRONMENT_ID, "", usrDtls)) {
                    jobParamsMap.put("JOB_EXE_MSG", invalidAccessMessage);
                    jobParamsMap.put("isScheduleJobPermitted", "true");
                } else {

                    sysName = systemEnvName[0];
                    envName = systemEnvName[1];
                    jobParamsMap.put("systemName", sysName);
                    jobParamsMap.put("envName", envName);
                    // Loads the connection and display settings for this environment into the
                    // form; every later connection test and metadata fetch reads from this form.
                    sysEnvForm = sysHelper.getSystemEnvDetailsById(envName, systemId, sysEnvForm);
                    // For Snowflake, double quotes in the URL are percent-encoded as %22 before
                    // the URL is used to connect.
                    if (sysEnvForm.getDataBaseType().equalsIgnoreCase("Snowflake") && sysEnvForm.getUrl().contains("\"")) {
                        sysEnvForm.setUrl(sysEnvForm.getUrl().replaceAll("\"", "%22"));
                    }
                    // Versioning before the scan happens only when versionFlag is "1" and
                    // versionIfChangesExists is off; with that option on, the version details are
                    // attached to the saved environment further down instead.
                    if ("1".equalsIgnoreCase(jobParamsMap.get("versionFlag"))) {
                        if (!versionIfChangesExists) {
                            SMEnvironment smEnvironment = new SMEnvironment();
                            smEnvironment.setSystemId(Integer.parseInt(sysEnvForm.getSystemId()));
                            smEnvironment.setEnvironmentId(sysEnvForm.getSce_id());
                            smEnvironment.setSystemEnvironmentName(sysEnvForm.getSysEnvironmentName());
                            // The change description is a template whose placeholders are filled
                            // from getContextParams; the systemName and envName it uses were put
                            // into the map just above.
                            smEnvironment.setChangeDescription(this.expandTemplate(jobParamsMap.get("versionChangeDescription"), getContextParams()));
                            smEnvironment.setVersionLabel(jobParamsMap.get("versionLabel"));
                            SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
                            UserDetails userDetails = new UserDetails();
                            userDetails.setUserId(loginUser);
                            userDetails.setDocPath(ApplicationUtil.getDocumentsBasePath());
                            helper.setUserDetails(userDetails);
                            helper.versionEnvironment(smEnvironment);
                        }
                    }

                    String importAction = jobParamsMap.get("importAction");
                    String sapTablesStoreList = jobParamsMap.get("sapTablesStoreList");
                    String importComments = jobParamsMap.get("importComments");
                    String importSensitiveDataStr = jobParamsMap.get("importSensitiveData");
                    // Only the exact value "1" enables sensitive-data import; null or any other
                    // value disables it.
                    boolean importSensitiveData = "1".equalsIgnoreCase(importSensitiveDataStr) ? true : false;

                    sysEnvForm.setTableDisplayFlag(jobParamsMap.get("tableDisplayFlag"));
                    sysEnvForm.setViewDisplayFlag(jobParamsMap.get("viewDisplayFlag"));
                    sysEnvForm.setSynonymDisplayFlag(jobParamsMap.get("synonymDisplayFlag"));

                    // The stored secret wins; the dbPassword job parameter is only a fallback when
                    // the stored secret is null or empty.
                    if (sysEnvForm.getSecretCode() == null || "".equalsIgnoreCase(sysEnvForm.getSecretCode())) {
                        isPasswordExists = (jobParamsMap.get("dbPassword") != null) ? true : false;
                        sysEnvForm.setSecretCode(jobParamsMap.get("dbPassword"));
                    }
                    if (isPasswordExists) {
                        // The connection test depends on the environment: SAP uses its own
                        // connection helper, Beeline authentication sends a settings map, RSA
                        // key-pair logins go through the DAO, and every other case uses the
                        // driver, URL and options.
                        if ("SAP".equalsIgnoreCase(sysEnvForm.getDataBaseType())) {
                            DBHelper dbHelper = new DBHelper();
                            dbHelper.setDatabaseUserName(sysEnvForm.getUserName());
                            dbHelper.setDatabasePassword(sysEnvForm.getSecretCode());
                            dbHelper.setIpAddress(sysEnvForm.getIpAddress());
                            dbHelper.setSystemNumber(sysEnvForm.getSystemNumber());
                            dbHelper.setClient(sysEnvForm.getClient());
                            dbHelper.setDestinationName(sysEnvForm.getDestination());
                            dbHelper.setDatabaseType(DBProperties.DatabaseType.SAP);
                            connectionMessage = sysHelper.testSAPConnection(dbHelper);
                        } else if (sysEnvForm.getAuthenticationType() != null && "Beeline".equalsIgnoreCase(sysEnvForm.getAuthenticationType().trim())) {
                            HashMap<String, Object> configDetails = new HashMap<>();
                            configDetails.put("url", sysEnvForm.getUrl());
                            configDetails.put("sshPort", sysEnvForm.getSshPort());
                            configDetails.put("kerberosPrincipal", sysEnvForm.getKerberosPrincipal());
                            configDetails.put("ipAddress", sysEnvForm.getIpAddress());
                            configDetails.put("userName", sysEnvForm.getUserName());
                            configDetails.put("password", sysEnvForm.getSecretCode());
                            connectionMessage = sysHelper.testConnection(sysEnvForm.getAuthenticationType().trim(), configDetails);
                        } else if (sysEnvForm.isIsRsaKeyPairFlag()) {
                            SystemDetailsDao systemdao = new SystemDetailsDao();
                            connectionMessage = systemdao.testConnection(sysEnvForm.getDriverName(), sysEnvForm.getUrl(), sysEnvForm.getUserName(), sysEnvForm.getSecretCode(), true);
                        } else {
                            connectionMessage = sysHelper.testConnection(sysEnvForm.getDriverName(), sysEnvForm.getUrl(), sysEnvForm.getUserName(), sysEnvForm.getSecretCode(), sysEnvForm.getDatabaseOptions());
                        }
                        // The connection result counts as a success only when it contains a
                        // backtick, that is, when it splits into more than one part; otherwise the
                        // text is reported as an error.
                        if (connectionMessage.split("`").length > 1) {
                            sysHelper.updateMetadataEnvironment(sysEnvForm);
                            DBEnvironment environment;
                            if ("SAP".equalsIgnoreCase(sysEnvForm.getDataBaseType())) {
                                // This first fetch passes a null selection and true as the third
                                // argument and is used only to enumerate the environment's
                                // objects.
                                environment = sysHelper.getSAPMetadata(sysEnvForm, null, true, loginUser);
                            } else {
                                environment = sysHelper.getMetadata(systemId, envName, sysEnvForm, null, true, false, loginUser, importSensitiveData);
                            }
                            MetaDataLoader metadataLoader = new MetaDataLoader();
                            // Tables, synonyms and views already loaded for this environment are
                            // merged into one raw list, which only the AddNew action uses.
                            List selectedTables = metadataLoader.getExistingTables(systemId, envName, sysEnvForm.getDataBaseType());
                            List selectedSynonyms = metadataLoader.getExistingSynonyms(systemId, envName);
                            List selectedViews = metadataLoader.getExistingViews(systemId, envName, sysEnvForm.getDataBaseType());

                            selectedTables.addAll(selectedSynonyms);
                            selectedTables.addAll(selectedViews);

                            // Each fetched object becomes a selection string. Example: table
                            // SALES.ORDERS in schema SALES gives tableName ORDERS and the entry
                            // "ORDERS (SALES)"; a view gives "ORDERS_V (SALES)(VIEW)"; a synonym
                            // also carries its actual table name before "(SYNONYM)".
                            List<DBTable> dbTablesList = new ArrayList<>(environment.getTableMap().values());
                            List<String> selectedMetadataList = new LinkedList<>();
                            for (DBTable table : dbTablesList) {
                                table.getTableName().split("\\.");
                                // Everything after the first dot is kept, so "a.b.c" becomes "b.c"
                                // while a name with no dot is kept as is.
                                String tableName = table.getTableName().split("\\.").length == 1 ? table.getTableName() : table.getTableName().substring(table.getTableName().indexOf(".") + 1);

                                switch (table.getTableType()) {
                                    case SYNONYM:
                                        selectedMetadataList.add(tableName + " (" + table.getSchemaName() + ")" + "(" + table.getActualTableName() + ")(SYNONYM)");
                                        break;
                                    case VIEW:
                                        selectedMetadataList.add(tableName + " (" + table.getSchemaName() + ")(VIEW)");
                                        break;
                                    case TABLE:
                                        // For MySQL, Pervasive and Salesforce, tables are listed
                                        // by bare name with no schema suffix.
                                        if (sysEnvForm.getDataBaseType().equalsIgnoreCase("MYSQL") || sysEnvForm.getDataBaseType().equalsIgnoreCase("PERVASIVE")
                                                || sysEnvForm.getDataBaseType().equalsIgnoreCase("Salesforce")) {
                                            selectedMetadataList.add(tableName);
                                        } else {
                                            selectedMetadataList.add(tableName + " (" + table.getSchemaName() + ")");
                                        }
                                        break;

                                }
                            }
                            DBOperationHelper dbHelper = null;
                            // importAction sets at most one mode: deleteAndReload gives a fresh
                            // upload, updateExisting sets append mode, updateAndAdd sets
                            // update-existing mode and AddNew sets insert mode; any other value
                            // leaves all four false.
                            boolean bFreshUpload = Boolean.FALSE;
                            boolean appendMode = Boolean.FALSE;
                            boolean insertMode = Boolean.FALSE;
                            boolean updateExistingMode = Boolean.FALSE;

                            boolean importColumnComments = importComments.equalsIgnoreCase("1");

                            MetaDataLoader mdl = new MetaDataLoader();
                            if (importAction.equalsIgnoreCase("deleteAndReload")) {
                                bFreshUpload = Boolean.TRUE;
                            } else if (importAction.equalsIgnoreCase("updateExisting")) {
                                appendMode = Boolean.TRUE;
                            } else if (importAction.equalsIgnoreCase("updateAndAdd")) {
                                updateExistingMode = Boolean.TRUE;
                            } else if (importAction.equalsIgnoreCase("AddNew")) {
                                insertMode = Boolean.TRUE;
                                // For AddNew, every selection string equal to an entry in the
                                // existing lists is removed, so the second fetch covers only
                                // objects whose strings did not match.
                                if (!selectedTables.isEmpty()) {
                                    selectedMetadataList.removeAll(selectedTables);
                                }
                            }

                            // A schema of "All" is changed to an empty string before the second
                            // fetch.
                            if ("All".equals(sysEnvForm.getDBMSInstanceSchema())) {
                                sysEnvForm.setDBMSInstanceSchema("");
                            }
                            // The enumeration result is discarded; the environment that gets saved
                            // comes only from the second fetch, which is limited to
                            // selectedMetadataList.
                            environment = null;
                            if ("SAP".equalsIgnoreCase(sysEnvForm.getDataBaseType())) {
                                sysHelper.updateSAPTables(sysEnvForm, sapTablesStoreList);
                                environment = sysHelper.getSAPMetadata(sysEnvForm, selectedMetadataList, false, loginUser);
                            } else {
                                sysHelper.updateDBSchemas(sysEnvForm);
                                environment = sysHelper.getMetadata(systemId, envName, sysEnvForm, selectedMetadataList, false, importColumnComments, loginUser, importSensitiveData);
                            }

                            if (sysEnvForm.isDataStewardChecked()) {
                                environment.setDataStewardName(sysEnvForm.getDataStewardName());
                                environment.setDataStewardChecked(sysEnvForm.isDataStewardChecked());
                            }
                            // With this option on, the version label, the expanded change
                            // description and the user id in the environment's user data travel
                            // with the environment into the save call.
                            if (versionIfChangesExists) {
                                environment.setChangeDescription(expandTemplate(jobParamsMap.get("versionChangeDescription"), getContextParams()));
                                environment.setVersionLabel(jobParamsMap.get("versionLabel"));
                                environment.setVersionIfChangesExists(versionIfChangesExists);
                                // Existing user data is kept, and only the userId entry is added
                                // or replaced.
                                HashMap<String, Object> envUserData = (HashMap) environment.getUserData();
                                if (envUserData == null) {
                                    envUserData = new HashMap<>();
                                }
                                envUserData.put("userId", loginUser);
                                environment.setUserData(envUserData);
                            }

                            if (environment != null) {
                                // Without an environment, dbHelper stays null, so the sync below
                                // is skipped while the success message is still written.
                                dbHelper = MetaDataLoader.saveEnvironment(bFreshUpload, appendMode, insertMode, environment, bFreshUpload, updateExistingMode, new DBHelper(), importSensitiveData);
                            }
                            // The sync starts only after a successful save, and it uses the names
                            // held by the form, which replace the values taken from the
                            // environment lookup.
                            if (!Objects.isNull(dbHelper) && dbHelper.isSuccessful()) {
                                envName = sysEnvForm.getSysEnvironmentName();
                                systemId = sysEnvForm.getSystemId();
                                sysName = sysEnvForm.getSystemName();
                                // Effectively final copies are needed so that the anonymous
                                // Runnable can capture them.
                                String syncSystemName = sysName;
                                String syncSystemEnvironmentName = envName;
                                // Sync source and target metadata in the background
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            MetaDataLoader.autoUpdateSourceMetadata(syncSystemName, syncSystemEnvironmentName);
                                            MetaDataLoader.autoUpdateTargetMetadata(syncSystemName, syncSystemEnvironmentName);
                                        } catch (Exception e) {
                                            jobParamsMap.put("JOB_EXE_MSG", "Metadata Scan job execution fail Reason - " + e.getMessage());
                                        }
                                    }
                                });
                                // The thread is not joined, so execute can return while the sync
                                // is still running; a sync failure writes JOB_EXE_MSG later and
                                // replaces the success message written below.
                                t.start();
                            }
                            // Stored as systemId:systemName:environmentName, for example
                            // "12:Sales:PROD".
                            systemEnvId = systemId + ":" + sysName + ":" + envName;
                            jobParamsMap.put("systemEnvId", systemEnvId);
                            jobParamsMap.put("JOB_EXE_MSG", "Metadata Scan Job Successfully Executed");
                        } else {
                            jobParamsMap.put("JOB_EXE_MSG", "Metadata Scan Job executed with errors " + connectionMessage);
                        }
                    } else {
                        jobParamsMap.put("JOB_EXE_MSG", "Mestadata Scan Job execution failed Reason - password does not exists");
                    }
                }
            } else {
                jobParamsMap.put("JOB_EXE_MSG", " System or Environment is not available");
            }
        } catch (DaoException | NumberFormatException | SQLException ex) {
            jobParamsMap.put("JOB_EXE_MSG", "Metadata Scan Job execution fail Reason - " + ex.getMessage());
            logger.error("Exception Occured in runScanMetadataJob method " + ex.getMessage(), ex);

        } catch (Exception e) {
            jobParamsMap.put("JOB_EXE_MSG", "Metadata Scan Job execution fail Reason - " + e.getMessage());
            logger.error("Exception Occured in runScanMetadataJob method " + e.getMessage(), e);
        }

    }

    /**
     * Builds the same selection strings as the loop in runScanMetadataJob, appending to and
     * returning the caller's list.
     */
    private List<String> getSelectedMetadataList(List<DBTable> dbTablesList, SystemEnvironmentForm sysEnvForm, List<String> selectedMetadataList) {
        // Tables get a schema suffix unless the type is MySQL, Pervasive, Snowflake or Salesforce,
        // so this list of bare-name types includes Snowflake while the inline loop does not.
        boolean dbCheckConditionForTB = !sysEnvForm.getDataBaseType().equalsIgnoreCase("MYSQL") && !sysEnvForm.getDataBaseType().equalsIgnoreCase("PERVASIVE") && !sysEnvForm.getDataBaseType().equalsIgnoreCase("Snowflake") && !sysEnvForm.getDataBaseType().equalsIgnoreCase("Salesforce");
        for (DBTable table : dbTablesList) {
            String tableName = table.getTableName().split("\\.").length == 1 ? table.getTableName() : table.getTableName().substring(table.getTableName().indexOf(".") + 1);
            switch (table.getTableType()) {
                case SYNONYM:
                    selectedMetadataList.add(tableName + " (" + table.getSchemaName() + ")" + "(" + table.getActualTableName() + ")(SYNONYM)");
                    break;
                case VIEW:
                    selectedMetadataList.add(tableName + " (" + table.getSchemaName() + ")(VIEW)");
                    break;
                case TABLE:
                    if (dbCheckConditionForTB) {
                        selectedMetadataList.add(tableName + " (" + table.getSchemaName() + ")");
                    } else {
                        selectedMetadataList.add(tableName);
                    }
                    break;
            }
        }
        return selectedMetadataList;
    }

    /**
     * Replaces each placeholder key in turn across the whole template, in the map's iteration
     * order. Example: "Scan by %USER_ID%" with %USER_ID% mapped to admin gives "Scan by admin".
     */
    public static String expandTemplate(String template, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            // replaceAll reads the key as a regular expression and the value as a replacement
            // string; the %NAME% keys contain no regex metacharacters, so they match literally.
            template = template.replaceAll(key, params.get(key));
        }
        return template;
    }

    /**
     * Builds the placeholder values for change descriptions from the current time and from
     * loginUser, envName and systemName in the job map, so the names must be in the map before
     * this is called.
     */
    public Map getContextParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Each value uses its own new Date. %DATE% is the day of the month (1 to 31), EEEE and
        // MMMM give the full weekday and month names in the default locale, and %TIMEMILLIS% is
        // the time in epoch milliseconds.
        params.put("%DATE%", (new Date()).getDate() + "");
        params.put("%DAY%", (new SimpleDateFormat("EEEE")).format(new Date()));
        params.put("%MONTH%", (new SimpleDateFormat("MMMM")).format(new Date()));
        params.put("%YEAR%", (new SimpleDateFormat("yyyy")).format(new Date()));
        params.put("%USER_ID%", jobParamsMap.get("loginUser"));
        params.put("%USER_NAME%", jobParamsMap.get("loginUser"));
        params.put("%TIMEMILLIS%", (new Date()).getTime() + "");
        params.put("%ENVIRONMENT_NAME%", jobParamsMap.get("envName"));
        params.put("%SYSTEM_NAME%", jobParamsMap.get("systemName"));
        params.put("%VERSION_NUMBER%", jobParamsMap.get("loginUser"));
        return params;
    }
}
