/*
 * Moves legacy CFX cat data into the CATFX layout, turns each backed-up profile events script into
 * a database script record with its own file, and records the run in APP_PREFERENCES.
 * CATFXMigrationStart() reads the AMM_CFX_CAT_MIGRATION preference and, when it is not set, does
 * four things in order: prepares folders, copies event scripts into a CATFXMIGRATION staging
 * folder, converts them, and backs up cat, script and workflow folders that have no matching
 * database id. The staging folder is shared state: backupScriptData fills it, and
 * migrateToNewScriptPath reads it and then deletes it, so they must run in that order. The
 * database helpers each borrow a pooled connection and return 0 or false when nothing is found or
 * a query fails.
 */
package com.brivonix.cat.dao;

import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CFXMigrationUtil {

    /**
     * Evaluated once when the class loads, so every backup made in one JVM run lands under the
     * same folder name, "CFX_OLD_DB_INFO_" followed by the epoch milliseconds.
     */
    public static final String BACKUP_DIRECTORY = "CFX_OLD_DB_INFO_" + new Date().getTime();
    
    /**
     * Full one-time migration. The flag is read once, so both blocks below see the same value even
     * though the preference is only written at the end.
     */
    public void CATFXMigrationStart() {
        //1.MOVE CFX CAT TO  NEW Path
        boolean cfxMigrationDone = getCFXMigrationDone();
        if(!cfxMigrationDone){
        // The legacy cat folder under the documents base path and its backup folder are handed to
        // ApplicationUtil.createFolderHierarchy together with the CATFX cat and history paths.
        String Source = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CAT" + ApplicationUtil.AMM_FILE_SEPERATOR;
        String Target = CFXCat.CATAbsoultePath();
        ApplicationUtil.createFolderHierarchy(Source, Target);
        String bSource = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATS_BACKUP";
        String bTarget = CFXCat.CATHistoryPath();    
        ApplicationUtil.createFolderHierarchy(bSource, bTarget);   
        }
        if(!cfxMigrationDone){
        // 1.Changes for copy old cfx script data
        String Source = CFXCat.CATAbsoultePath();
        String Target = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFXMIGRATION" + ApplicationUtil.AMM_FILE_SEPERATOR;
        // The backup result gates the preference write below. A run whose event-script copy failed
        // is therefore not marked done and repeats on the next start.
        boolean scriptsBackedUp = backupScriptData(Source, Target);
        // 2. Changes for Migrate Script to New Script Path
        migrateToNewScriptPath();
        // 2. Copy Only cat workflow and cat profile script
        copyCatWorkflowScriptWitchOrNotInDB();
        // 3. Mark the migration as done
        if (scriptsBackedUp) {
            insertAppPrefrenceValue();
        }
        }
    }
        /**
         * Returns false when the preference row is absent or the query throws. Otherwise it
         * returns ApplicationUtil.parseBoolean of its PREFERENCE_VALUE, using the first matching
         * row.
         */
        public static boolean getCFXMigrationDone() {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean preValue = false;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement("SELECT * FROM APP_PREFERENCES WHERE PREFERENCE_NAME = ?");
            pstm.setString(1, "AMM_CFX_CAT_MIGRATION");
            rs = pstm.executeQuery();
            if (rs.next()) {
                preValue =  ApplicationUtil.parseBoolean(rs.getString("PREFERENCE_VALUE"));
            }
        } catch (SQLException sqlException) {
            DatabaseUtil.logger.error("Exception Occured in getCFXMigrationDone", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return preValue;
    }
    
    
        /**
         * Per-cat variant: it stages only <catId>'s folder, skips the preference check and the
         * orphan backup, and never writes the preference. migrateToNewScriptPath still scans and
         * deletes the whole CATFXMIGRATION folder.
         */
        public void CATFXMigrationStart(int CatId) {
        //1. Changes for copy old cfx script data
        String Source = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + CatId;
        String Target = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFXMIGRATION" + ApplicationUtil.AMM_FILE_SEPERATOR + CatId;
        backupScriptData(Source, Target);
        // 2. Changes for Migrate Script to New Script Path
        migrateToNewScriptPath();
    } 
    

    /**
     * Recursively copies only files whose name holds "_events" after the first character; returns
     * false when copying any of them throws.
     */
    public static boolean backupScriptData(String srcpath, String dest) {
        File srcPath = new File(srcpath);
        File destpath = new File(dest);
        boolean copied = true;

        try {
            if (srcPath.exists()) {
                if (srcPath.isDirectory()) {
                    File[] files = srcPath.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // The result is ANDed in, so one failing child makes the whole call
                            // return false while the siblings are still copied.
                            copied &= backupScriptData(file.toString(), dest + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName());
                        }
                    }
                    // The destination directory is created after its children are processed, so a
                    // directory holding no event scripts still appears as an empty folder.
                    if (!destpath.exists()) {
                        if (!destpath.mkdirs()) {
                            DatabaseUtil.logger.debug("Failed to create directory");
                        }
                    }
                } else {  // if file, copy it only when it is an events script
                    String fileName = srcPath.getName();
                    // For example, "Login_events.js" gives index 5 and is copied, while a name
                    // without "_events" gives -1 and is skipped.
                    if (fileName.lastIndexOf("_events") > 0) {
                        ApplicationUtil.copyFile(srcPath, destpath, true, true);
                    }

                }
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in backupScriptData", e);
            return false;

        }
        return copied;

    }

    /**
     * For each staged cat folder (its name is used as the cat id), each events script becomes a
     * CATFX script row linked to its profile and gets a .js file. Profiles that are unknown or
     * already have a script are left alone. The staging folder is deleted afterwards.
     */
    private static void migrateToNewScriptPath() {
        String Target = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFXMIGRATION" + ApplicationUtil.AMM_FILE_SEPERATOR;
        String scriptPath = ApplicationUtil.AMM_FILE_SEPERATOR + "Files" + ApplicationUtil.AMM_FILE_SEPERATOR + "Scripts";
        File folder = new File(Target);
        // Null when the staging folder is missing or is not a directory. In that case nothing is
        // migrated and nothing is deleted, because the delete step sits inside the null check.
        File[] listOfFiles = folder.listFiles();
        Map<String, List<String>> filesMap = new HashMap<String, List<String>>();
        if (listOfFiles != null) {
            for (File listOfFile : listOfFiles) {
                if (listOfFile.isDirectory()) {
                    File srcPath = new File(listOfFile.getPath() + scriptPath);
                    File[] files = srcPath.listFiles();
                    // Falls back to the lowercase "scripts" folder only when Files/Scripts cannot
                    // be listed, so a cat uses one spelling or the other, never both.
                    if (files == null) {
                        srcPath = new File(listOfFile.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files" + ApplicationUtil.AMM_FILE_SEPERATOR + "scripts");
                        files = srcPath.listFiles();
                    }
                    List<String> scriptnames = new ArrayList<String>();
                    if (files != null) {
                        for (File file : files) {
                            int toIndex = file.getName().lastIndexOf("_events");
                            if (toIndex != -1) {
                                // The profile name is everything before the last "_events":
                                // "Login_events.js" gives "Login", and "A_events_events.js" gives
                                // "A_events".
                                String profileName = file.getName().substring(0, toIndex);
                                // Every events script's profile name goes into this list,
                                // including ones that are skipped later. The same list object is
                                // stored in filesMap, so the printed map shows all names for a cat
                                // with at least one migrated script.
                                scriptnames.add(profileName);
                                int profileId = getProfileIdOnCatIdAndProfileName(listOfFile.getName(), profileName);
                                if (profileId != 0) {
                                    int result = selectProfileScript(profileId);
                                    // 0 means no script is linked to this profile yet. Only then
                                    // is a new script created, so rerunning does not duplicate
                                    // profile scripts.
                                    if (result == 0) {
                                        int id = saveProfileScript(profileId + "", profileName);
                                        if (id > 0) {
                                            copyScriptContent(id, file.getPath());
                                            filesMap.put(listOfFile.getName(), scriptnames);
                                        }
                                    }

                                }

                            }

                        }
                    }
                }
            }
            String DeletePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFXMIGRATION";
            File catFolder = new File(DeletePath);
            if (catFolder.exists()) {
                if (filesMap.size() > 0) {
                    System.out.println("AMM CATFX Migration Data  " + filesMap);
                }
                // The staging folder is removed even when some scripts were not migrated, so their
                // staged copies are lost after this point.
                ApplicationUtil.deleteFolder(DeletePath);
            }
        }
    }

    /**
     * Takes the first row's CAT_DIALOG_PROFILE_ID. It returns 0 when no row matches or the query
     * throws, and callers treat 0 as "no such profile".
     */
    public static int getProfileIdOnCatIdAndProfileName(String catId, String profileName) {
        Connection con = null;
        PreparedStatement pstm = null;
        int profileId = 0;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.getprofileidoncatidandprofilename"));
            pstm.setString(1, catId);
            pstm.setString(2, profileName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                profileId = rs.getInt("CAT_DIALOG_PROFILE_ID");
            }
        } catch (SQLException sqlException) {
            DatabaseUtil.logger.error("Exception Occured in getProfileIdOnCatIdAndProfileName", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return profileId;
    }

    /**
     * Every row is read and the last one's CAT_COMPONENT_ID wins. It returns 0 for no rows or on a
     * SQLException.
     */
    public static int selectProfileScript(int profileId) {
        Connection con = null;
        PreparedStatement pstmcatcomp = null;
        ResultSet generatedId = null;
        int scriptid = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatprofilescript"));
            pstmcatcomp.setInt(1, profileId);
            generatedId = pstmcatcomp.executeQuery();
            while (generatedId.next()) {
                scriptid = generatedId.getInt("CAT_COMPONENT_ID");
            }
        } catch (SQLException ex) {
            DatabaseUtil.logger.error("Exception Occured in selectProfileScript", ex);
        } finally {
            ADSConnectionPool.release(generatedId, pstmcatcomp, con);
        }
        return scriptid;
    }

    /**
     * Inserts a script record named after the profile, takes its generated CATFX_SCRIPT_ID, then
     * inserts a row linking the profile to that id with type "S". Both rows share one timestamp
     * and "System" as creator and modifier.
     */
    public static int saveProfileScript(String profileId, String profileName) {
        Connection con = null;
        PreparedStatement pstmcatcomp = null;
        PreparedStatement pstmpropcomp = null;
        ResultSet generatedId = null;
        int scriptId = 0;
        Timestamp timeStamp = CommonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            // The column-name array asks the driver to return CATFX_SCRIPT_ID through
            // getGeneratedKeys.
            pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.addcfxscript"), new String[]{"CATFX_SCRIPT_ID"});
            pstmcatcomp.setInt(1, 0);
            pstmcatcomp.setString(2, profileName);
            pstmcatcomp.setString(3, "");
            pstmcatcomp.setString(4, "System");
            pstmcatcomp.setTimestamp(5, timeStamp);
            pstmcatcomp.setString(6, "System");
            pstmcatcomp.setTimestamp(7, timeStamp);
            int result1 = pstmcatcomp.executeUpdate();
            if (result1 > 0) {
                generatedId = pstmcatcomp.getGeneratedKeys();
                if (generatedId.next()) {
                    // scriptId is set before the link insert runs, so if that insert throws, the
                    // caught exception still leaves this id as the return value.
                    scriptId = generatedId.getInt(1);
                    pstmpropcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatprofilescript"));
                    pstmpropcomp.setString(1, profileId);
                    pstmpropcomp.setInt(2, scriptId);
                    pstmpropcomp.setString(3, "S");
                    pstmpropcomp.setString(4, "System");
                    pstmpropcomp.setTimestamp(5, timeStamp);
                    pstmpropcomp.setString(6, "System");
                    pstmpropcomp.setTimestamp(7, timeStamp);
                    pstmpropcomp.executeUpdate();
                }
            }
        } catch (SQLException ex) {
            DatabaseUtil.logger.error("Exception Occured in saveProfileScript", ex);
        } finally {
            ADSConnectionPool.release(generatedId, pstmpropcomp, con);
            ADSConnectionPool.release(pstmpropcomp);
            ADSConnectionPool.release(pstmcatcomp);
        }
        return scriptId;
    }

    /**
     * Copies the staged script text to CATFX/SCRIPTS/<id>/<id>.js under the documents base path.
     * For example, id 42 gives CATFX/SCRIPTS/42/42.js. Failures are only logged, and the caller is
     * not told.
     */
    public static void copyScriptContent(Integer ScriptId, String filepath) {
        try {
            String scriptContent = ApplicationUtil.readFileContent(filepath);
            String saveFilePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + ScriptId + ApplicationUtil.AMM_FILE_SEPERATOR + ScriptId + ".js";
            File catFolder = new File(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + ScriptId);
            File catFile = new File(saveFilePath);
            if (!catFolder.exists()) {
                if (!catFolder.mkdirs()) {
                    DatabaseUtil.logger.debug("Failed to create directory");
                }
            }
            if (!catFile.exists()) {
                if (!catFile.createNewFile()) {
                    DatabaseUtil.logger.debug("Failed to create file");
                }
            }
            // The folder and file are created first so the write has an existing target. Creation
            // failures are logged at debug level and the write is still attempted.
            ApplicationUtil.writeContentToFile(saveFilePath, scriptContent);

        } catch (IOException ex) {
            DatabaseUtil.logger.error("Exception Occured in copyScriptContent", ex);
        }
    }
    
    /**
     * Backs up cat, script and workflow entries on disk whose names match no id returned by the
     * database. The three passes share one connection, and each result set and statement is
     * released before the next query reuses the variables.
     */
    private void copyCatWorkflowScriptWitchOrNotInDB() {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList catIdList = new ArrayList(); 
        ArrayList scriptList = new ArrayList();  
        ArrayList workflowList = new ArrayList();    
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getallnonsystembasedcats"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String catId = rs.getString("CAT_ID");
                // Ids are kept as strings, so a folder name must equal the id text exactly to
                // count as present: "17" matches, "017" does not.
                catIdList.add(catId);
            }
            String catPath = CFXCat.CATAbsoultePath();
            File catDirPath = new File(catPath);
            if (catDirPath.exists()&& catDirPath.isDirectory()) {
                File[] files = catDirPath.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String fileName = file.getName();                      
                        if (file.isDirectory()) {
                            // The history folder lives inside the cat path and is never treated as
                            // a cat.
                            if(!fileName.equalsIgnoreCase("HISTORY")){
                                if(!catIdList.contains(fileName)){
                                    copyOldCFXDBInformation(file.getAbsolutePath()); 
                                }                              
                            }                          
                        } else {
                            // Plain files are matched after removing ".cat". For example, "17.cat"
                            // gives "17", and every occurrence of ".cat" in the name is removed.
                            if(!catIdList.contains(fileName.replace(".cat", ""))){
                                    copyOldCFXDBInformation(file.getAbsolutePath());
                                }
                        }
                    }
                }
            }           
           ADSConnectionPool.release(rs, pstm);
           pstm = con.prepareStatement("SELECT * FROM CATFX_SCRIPT");
           rs = pstm.executeQuery();
            while (rs.next()) {
                String scriptId = rs.getString("CATFX_SCRIPT_ID");
                scriptList.add(scriptId);
            }
            String scriptAbsoultePath = CFXScript.scriptAbsoultePath();
            File scriptDirPath = new File(scriptAbsoultePath);
            if (scriptDirPath.exists()&& scriptDirPath.isDirectory()) {
                File[] files = scriptDirPath.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String fileName = file.getName();                      
                        // Only directories are compared here. Loose files in the script and
                        // workflow folders are never backed up.
                        if (file.isDirectory()) {                 
                            if(!scriptList.contains(fileName)){
                                copyOldCFXDBInformation(file.getAbsolutePath()); 
                             }                                                     
                        } 
                    }
                }
            }
            ADSConnectionPool.release(rs, pstm);
           pstm = con.prepareStatement("SELECT * FROM CATFX_WORKFLOW");
           rs = pstm.executeQuery();
            while (rs.next()) {
                String workflowId = rs.getString("CATFX_WORKFLOW_ID");
                workflowList.add(workflowId);
            }
            String workflowAbsoultePath = CFXWorkflow.workflowAbsoultePath();
            File WorkflowDirPath = new File(workflowAbsoultePath);
            if (WorkflowDirPath.exists()&& WorkflowDirPath.isDirectory()) {
                File[] files = WorkflowDirPath.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String fileName = file.getName();                      
                        if (file.isDirectory()) {                 
                            if(!workflowList.contains(fileName)){
                                copyOldCFXDBInformation(file.getAbsolutePath()); 
                             }                                                     
                        } 
                    }
                }
            }

        } catch (SQLException | NumberFormatException ex) {
            DatabaseUtil.logger.error("Exception Occured in copyCatWorkflowScriptWitchOrNotInDB", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);           
        }
    }

    /**
     * The backup path is Source with every "CATFX" replaced by BACKUP_DIRECTORY. For example,
     * ".../CATFX/SCRIPTS/42" becomes ".../CFX_OLD_DB_INFO_<millis>/SCRIPTS/42". A path without
     * "CATFX" maps onto itself.
     */
    public static void copyOldCFXDBInformation(String Source) {
        try {
            String Target = Source.replace("CATFX", BACKUP_DIRECTORY);
            backUpCFXOldDBData(Source, Target);

        } catch (Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in copyOldCFXDBInformation", ex);
        }
    }
    
    /**
     * Recursive copy of every file, unlike backupScriptData's events-only filter. Errors are
     * logged per call level rather than returned, so a failure in one subtree does not stop its
     * siblings.
     */
    public static void backUpCFXOldDBData(String srcpath, String dstpath) {
        File srcPath = new File(srcpath);
        File destPath = new File(dstpath);
        try {
            if (srcPath.exists()) {
                if (srcPath.isDirectory()) {
                    File[] files = srcPath.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            backUpCFXOldDBData(file.getAbsolutePath(), dstpath + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName());
                        }
                    }
                    if (!destPath.exists()) {
                        if (!destPath.mkdirs()) {
                            DatabaseUtil.logger.debug("Failed to create directory");
                        }
                    }
                } else {
                    // The copy flags differ from backupScriptData's (false instead of true for the
                    // first), and their effect is decided inside ApplicationUtil.copyFile.
                    ApplicationUtil.copyFile(srcPath, destPath,false,true);
                }
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in backUpCFXOldDBData", e);
        }
    }

    /**
     * Stores "true" under the key that getCFXMigrationDone reads, so later full runs skip the
     * migration. A SQLException is only logged, leaving the migration to repeat.
     */
    private void insertAppPrefrenceValue() {
        try {
            DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
            ddutildao.setAppPreferences("AMM_CFX_CAT_MIGRATION", "true");
                    
        } catch (SQLException ex) {
            DatabaseUtil.logger.error("Exception Occured in insertAppPrefrenceValue", ex);
        }
   
    
}
}
