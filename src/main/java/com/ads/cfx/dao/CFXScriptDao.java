/*
 * Stores and reads CFX scripts: each script is a database row reached through SQL text looked up
 * by key in QueryReader, and its JavaScript body is a file named <id>.js inside a folder
 * CATFX/SCRIPTS/<id> under the documents base path. Each database method takes its own pooled
 * connection, runs one or more prepared statements and releases its statement and connection to
 * ADSConnectionPool in a finally block. addNewCFXScript inserts the row first and then uses the
 * generated CATFX_SCRIPT_ID to name the starter file, while the two script deletes remove rows
 * first and drop folders only after at least one row was removed. The instance field timeStamp is
 * shared by every insert and update. loadCodeAutomationScripts rethrows SQL errors as
 * DaoException, while the rest log the exceptions they catch and return a default value or a
 * status object.
 */
package com.ads.cfx.dao;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXTab;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CFXScriptDao {

    /**
     * Evaluated once, when the instance is constructed, and bound as the created or modified time
     * by every write this instance makes, so an instance kept alive records its construction time
     * rather than the moment of each call.
     */
    Timestamp timeStamp = CommonDao.getDateTime();
    /**
     * Removed from CAT_TAB_NAME in loadTab so the CFXTab gets the name without this package-style
     * prefix, for example "com.ads.mm.stb.Sales" becomes "Sales".
     */
    private static final String TAB_NAME_PREFIX ="com.ads.mm.stb.";

    /**
     * Groups every returned script row under the tab it belongs to, in query row order because
     * both maps are LinkedHashMaps. catTabsMap turns a tab name into its CATTabDetails key, and
     * allCatsMap holds the list for that key, so one key object is reused for all rows of the same
     * tab. For modules other than CAT or MM no CATTabDetails is built and the key stays null: the
     * first row stores a list under null, and every later row, whatever its tab, finds that list
     * and is appended to it.
     */
    public Map<CATTabDetails, ArrayList<CFXComponent>> loadCodeAutomationScripts(String moduleName) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String keyId = null;
        AuditHistory audit = null;
        Map<CATTabDetails, ArrayList<CFXComponent>> allCatsMap = new LinkedHashMap<>();
        Map<String, CATTabDetails> catTabsMap = new LinkedHashMap<>();
        ArrayList<CFXComponent> codeGenList = null;
        CFXComponent codeGenTempForm = null;
        CFXTab tab = null;
        CATTabDetails cattabformobj = null;
        String query = null;
        // Matching is case-insensitive: "mm" picks the enabled-template query, "MappingLevel" and
        // "MetadataLevel" pick their level-filtered queries, and null, "CAT" or any other value
        // falls through to the default CFX script query.
        if (moduleName != null && moduleName.equalsIgnoreCase("MM")) {
            query = QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabled");
        } else if (moduleName != null && moduleName.equalsIgnoreCase("MAPPINGLEVEL")) {
            query = QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabledandmaplevel");
        } else if (moduleName != null && moduleName.equalsIgnoreCase("METADATALEVEL")) {
            query = QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabledandmdlevel");
        } else {
            query = QueryReader.getDBQuery("com.ads.cfx.dao.cfxworkflowdao.slctcodegenscripttable");
        }
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(query);
            rs = pstm.executeQuery();
            while (rs.next()) {
                // The tab name is the grouping key; it is looked up in catTabsMap further down to
                // find the list this row joins.
                keyId = rs.getString("CAT_TAB_NAME");
                codeGenTempForm = new CFXComponent(rs.getString("CATFX_SCRIPT_NAME"),CFXComponent.Type.SCRIPT);
                codeGenTempForm.setId(rs.getInt("CATFX_SCRIPT_ID"));
                // The description is passed through brNewLine first and the result through
                // replaceBackslashandDoubleQuotes; both steps run on every row before the text is
                // stored on the component.
                codeGenTempForm.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(ApplicationUtil.brNewLine(rs.getString("CATFX_SCRIPT_DESCRIPTION"))));
                Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
                Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                audit = new AuditHistory(rs.getString("CREATED_BY"), timeStamp1, rs.getString("LAST_MODIFIED_BY"), timeStamp2);
                codeGenTempForm.setAuditHistory(audit);

                // The parent tab carries only its id and an empty name here; callers needing the
                // tab's full details can get them from loadTab.
                tab = new CFXTab("");
                tab.setId(rs.getInt("CATFX_TAB_ID"));
                
                codeGenTempForm.setParentTab(tab);
                cattabformobj = catTabsMap.get(keyId);
                codeGenList = allCatsMap.get(cattabformobj);
                if (codeGenList == null) {
                    codeGenList = new ArrayList<>();
                    // A null moduleName is safe here because the constant is the receiver; display
                    // order is set for both CAT and MM, while visibility and description are read
                    // only for CAT.
                    if ("CAT".equalsIgnoreCase(moduleName) || "MM".equalsIgnoreCase(moduleName)) {
                        cattabformobj = new CATTabDetails();                        
                        cattabformobj.setCatTabId(keyId);
                        cattabformobj.setCatTabDisplayOrder(rs.getString("CAT_TAB_DISPLAY_ORDER"));
                        if (moduleName.equalsIgnoreCase("CAT")) { //in CAT screen we will show Tab Description and Visibility
                            cattabformobj.setCatTabVisibility(rs.getString("TAB_VISIBILITY"));
                            cattabformobj.setCatTabDescription(rs.getString("CAT_TAB_DESCRIPTION"));
                        }
                    }
                    allCatsMap.put(cattabformobj, codeGenList);
                    catTabsMap.put(keyId, cattabformobj);
                }
                codeGenList.add(codeGenTempForm);

            }

        } catch (SQLException sqlException) {
            // The message is escaped before logging; the thrown DaoException appends the
            // SQLException's text to the same message, and the finally block still releases the
            // result set, statement and connection.
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured in loadCodeAutomationScripts with moduleName:" + moduleName), sqlException);
            throw new DaoException("Exception Occured in loadCodeAutomationScripts with moduleName:" + moduleName + sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allCatsMap;
    }

   /**
    * Updates when the form carries a positive component id, otherwise inserts a new script and
    * writes a starter body file for it. Success is flagged only when a statement reports affected
    * rows; an update that changes nothing leaves reqStatus as constructed.
    */
   public RequestStatus addNewCFXScript(CFXComponentForm cfxComponentForm){
         RequestStatus reqStatus=new RequestStatus<>(); 
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {
            con = ADSConnectionPool.getConnection();
            if(cfxComponentForm.getComponentId()>0){
                pstm= con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.updatecfxscript"));
                
                // Parameter order for the update is tab id, name, description, modifier, modified
                // time, and the script id last as the row selector.
                pstm.setInt(1, cfxComponentForm.getCatTabId());
                pstm.setString(2, cfxComponentForm.getName().trim());
                pstm.setString(3, cfxComponentForm.getDescription());
                pstm.setString(4, cfxComponentForm.getUserName());
                pstm.setTimestamp(5, timeStamp);
                pstm.setInt(6, cfxComponentForm.getComponentId());
                int status= pstm.executeUpdate();
                if(status>0){
                    reqStatus.setRequestSuccess(true); 
                    reqStatus.setId(cfxComponentForm.getComponentId()+"");
                    reqStatus.setStatusMessage("Script updated sucessfully");
                }  
            }else{           
                // Asking for the CATFX_SCRIPT_ID column makes the driver return the new key
                // through getGeneratedKeys below.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.addcfxscript"), new String[]{"CATFX_SCRIPT_ID"});
               
            // Seven bindings: tab id, name, description, then creator and created time, then
            // modifier and modified time, both pairs using the same user and the instance
            // timeStamp.
            pstm.setInt(1, cfxComponentForm.getCatTabId());
            pstm.setString(2, cfxComponentForm.getName());
            pstm.setString(3, cfxComponentForm.getDescription());
            pstm.setString(4, cfxComponentForm.getUserName());
            pstm.setTimestamp(5, timeStamp);
            pstm.setString(6, cfxComponentForm.getUserName());
            pstm.setTimestamp(7, timeStamp);
            int status= pstm.executeUpdate();
            
            if (status > 0) {                
                rs = pstm.getGeneratedKeys();  
                int scriptId=0;
                // Each generated-key row overwrites scriptId and the status, so with several rows
                // the last key wins; with none, scriptId stays 0 and no file is written.
                while (rs.next()) {
                    reqStatus.setRequestSuccess(true);
                    scriptId=rs.getInt(1);
                    reqStatus.setId(rs.getInt(1)+"");
                    reqStatus.setStatusMessage("Script added sucessfully");
                }  
                
                if(scriptId>0){
                    CFXScriptDao cfxscriptdao= new CFXScriptDao();
                    // The starter body defines executeFlow returning an empty string, with an
                    // inline note that it must return a valid CAT or script name.
                    String scriptContent="function executeFlow() {\n\n    return \"\";//Must return a Valid CAT/Script name\n\n}";
                    // writeScriptContent logs its own IOException and returns normally, so a
                    // failed file write still leaves this request reported as successful.
                    cfxscriptdao.writeScriptContent(scriptId+"", scriptContent);
                }
            } 
            }
                  
            
        }catch (SQLException | java.lang.NumberFormatException  ex) {   
            // Only SQL and number-format failures land here; they are reported with status number
            // -100 and the message "Create failed!".
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
            DatabaseUtil.logger.error("Exception Occured in addNewCFXScript", ex);
        }finally{
             ADSConnectionPool.release(rs, pstm, con);
        }
        return reqStatus;
   }
   
   /**
    * Inserts a script when type equals "save" ignoring case and otherwise renames the script
    * scriptId; it writes no script file. A null type throws inside the try, is caught by the
    * general handler and yields "FAILED".
    */
   public String saveorupdateScript(int tabId,String scriptName,String type, String userId,int scriptId){
       Connection con = null;
        String result = "FAILED";
        PreparedStatement pstm = null;
        int pos = 0;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (type.equalsIgnoreCase("save")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.addcfxscript"), new String[]{"CATFX_SCRIPT_ID"});
                // pos is incremented before each bind, so the seven insert parameters are numbered
                // 1 to 7 in the order tab, name, description, creator, created time, modifier,
                // modified time.
                pos++;
                pstm.setInt(pos, tabId);
                pos++;
                pstm.setString(pos, scriptName);
                pos++;
                // The description is built from the user id, for example userId "jdoe" gives
                // "Script added by jdoe".
                pstm.setString(pos, "Script added by " + userId);
                pos++;
                pstm.setString(pos, userId);
                pos++;
                pstm.setTimestamp(pos, timeStamp);
                pos++;
                pstm.setString(pos, userId);
                pos++;
                pstm.setTimestamp(pos, timeStamp);
                if (pstm.executeUpdate() > 0) {
                    rs = pstm.getGeneratedKeys();
                    if (rs.next()) {
                        // If the driver returns no key row, scriptId keeps the value passed in;
                        // with a passed 0 and a generated key 42 the result is "saved:42".
                        scriptId = rs.getInt(1);
                    }
                    result = "saved:" + scriptId;
                    
                }
            } else {
                // The update binds name, modifier, modified time and the script id, and reports
                // "updated:<id>" only when at least one row changed; otherwise the result stays
                // "FAILED".
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXScriptDao.updatecatwfscriptwrscrptid"));

                pos++;
                pstm.setString(pos, scriptName);
                pos++;
                pstm.setString(pos, userId);
                pos++;
                pstm.setTimestamp(pos, timeStamp);
                pos++;
                pstm.setInt(pos, scriptId);

                if (pstm.executeUpdate() > 0) {
                    result = "updated:" + scriptId;
                }
            }
        } catch (Exception e) {

            DatabaseUtil.logger.error("Exception Occured in saveANDUpdateworkflowScript", e);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return result;
   }
   
    /**
     * Builds <base>/CATFX/SCRIPTS/<id> and, only if that folder exists, reads <id>.js inside it;
     * for id "15" the file is <base>/CATFX/SCRIPTS/15/15.js. A missing folder or any exception
     * gives the empty string.
     */
    public String readScriptContent(String scriptId){        
        String content="";        
        String docPath = ApplicationUtil.getDocumentsBasePath();
        try {            
            String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR+"CATFX" +ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ ApplicationUtil.AMM_FILE_SEPERATOR+scriptId;
            File scriptDir=new SaferFile(saveFilePath);
            if(scriptDir.exists()){        
                saveFilePath=saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR +scriptId+".js";            
                content= ApplicationUtil.readFileContent(saveFilePath);    
            }
        } catch (Exception ex) {
             DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured in readFileContent:" + scriptId), ex);           
        }
        return content;
   }
    
    /**
     * Writes content to the same <id>.js path that readScriptContent reads. A failed mkdirs is
     * logged at debug level only and the write is still attempted; an IOException is logged and
     * not rethrown, so callers cannot tell the write failed.
     */
    public void writeScriptContent(String scriptId, String content) {
        String docPath = ApplicationUtil.getDocumentsBasePath();
            String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR +"CATFX"+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;
            File catDir = new SaferFile(saveFilePath);
            if (!catDir.exists() && !catDir.mkdirs()) {
                DatabaseUtil.logger.debug("Failed to create directory");
            }
            saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR +scriptId+ ".js";

            try {
                ApplicationUtil.writeContentToFile(saveFilePath, content);
            } catch (IOException ex) {
                DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured in writeContentToFile:" + scriptId), ex);    
            }
    }    
    /**
     * Groups every script returned by the tab-scripts query under its CAT_TAB_NAME. The map is a
     * HashMap, so tab order is not kept, but each tab's list keeps query row order. On an error
     * the rows read so far are returned.
     */
    public Map<String,List<CFXScript>> getCFXTabScripts(){
       Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String,List<CFXScript>> cfxScriptsMap=new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.getcfxtabscripts"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                CFXScript cfxScript=new CFXScript(rs.getString("CATFX_SCRIPT_NAME"));               
                cfxScript.setId(rs.getInt("CATFX_SCRIPT_ID"));
                cfxScript.setName(rs.getString("CATFX_SCRIPT_NAME"));
                cfxScript.setDescription(rs.getString("CATFX_SCRIPT_DESCRIPTION"));
                cfxScript.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE")));
                // Get-or-create followed by put: the first row of a tab starts a new list, later
                // rows reuse it; a null tab name groups its scripts under the null key.
                List<CFXScript> cfxScripts=cfxScriptsMap.get(rs.getString("CAT_TAB_NAME"))==null?new ArrayList<>():cfxScriptsMap.get(rs.getString("CAT_TAB_NAME"));
            cfxScripts.add(cfxScript);
            cfxScriptsMap.put(rs.getString("CAT_TAB_NAME"), cfxScripts);
            }
            
        } catch (SQLException sqlException) {
            DatabaseUtil.logger.error("Exception Occured in getCFXTabScripts", sqlException);
        }catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getCFXTabScripts", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return cfxScriptsMap;
    }
    
    /**
     * Same row mapping as the no-argument overload, but only for the tab whose name is bound as
     * the single parameter, returned as one list in query order; on an error the rows read so far
     * are returned.
     */
    public List<CFXScript> getCFXTabScripts(String tabName){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<CFXScript> cfxScripts=new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.getcfxtabscriptsOnTabName"));
            pstm.setString(1, tabName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                CFXScript cfxScript=new CFXScript(rs.getString("CATFX_SCRIPT_NAME"));               
                cfxScript.setId(rs.getInt("CATFX_SCRIPT_ID"));
                cfxScript.setName(rs.getString("CATFX_SCRIPT_NAME"));
                cfxScript.setDescription(rs.getString("CATFX_SCRIPT_DESCRIPTION"));
                cfxScript.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE")));                
            cfxScripts.add(cfxScript);
            }
            
        }catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getCFXTabScripts", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return cfxScripts;
        
    }

    /**
     * Returns the script with its tab and its file body, or null when no row matches or an
     * exception is caught. loadTab opens a second pooled connection while this one is still held,
     * and readScriptContent adds the body from disk, which is empty when the script folder is
     * missing.
     */
    public CFXScript getScript(int scriptId) {
        Connection con = null;
        PreparedStatement pstm = null;
        CFXScript script = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.getscript"));
            pstm.setInt(1, scriptId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                script = new CFXScript(rs.getString("CATFX_SCRIPT_NAME"));
                script.setId(scriptId);
                script.setDescription(rs.getString("CATFX_SCRIPT_DESCRIPTION"));
                script.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"), rs.getDate("LAST_MODIFIED_DATE")));
                script.setParentTab(loadTab(rs.getInt("CATFX_TAB_ID")));
                script.setContent(readScriptContent(scriptId+""));
            }

        } catch (Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in getScript", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return script;
    }
    
    /**
     * Returns the tab for tabId, or null when no row matches or an exception is caught; with
     * several rows the last one wins because each loop pass replaces cFXTab. Every exception
     * raised inside the try is caught here, so the declared throws clause is not exercised by this
     * body.
     */
    public CFXTab loadTab(int tabId) throws Exception {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        CFXTab cFXTab = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.loadCfxTab"));
            pstm.setInt(1, tabId);
            rs = pstm.executeQuery();
               while (rs.next()) {
                String tabName =rs.getString("CAT_TAB_NAME");
               // replace removes every occurrence of the prefix, not just a leading one; a null
               // CAT_TAB_NAME throws here and is caught below.
               cFXTab = new CFXTab(tabName.replace(TAB_NAME_PREFIX, ""));
               cFXTab.setId(rs.getInt("CAT_TAB_ID"));
               cFXTab.setDescription(rs.getString("CAT_TAB_DESCRIPTION"));
               cFXTab.setComponentType(CFXComponent.Type.TAB);               
               cFXTab.setDisplayOrder(rs.getString("DISPLAY_ORDER"));               
               cFXTab.setVisibility(rs.getString("TAB_VISIBILITY"));                
            }
        } catch (Exception sqlException) {                    
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured in loadTab with tabId:"+ tabId),sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return cFXTab;
    }
    
     /**
      * Deletes several scripts with a single statement, then removes each script's folder, but
      * only when the statement affected at least one row. Returns true once any row is deleted,
      * including when a later folder removal throws and is caught.
      */
     public boolean deleteMultipleCATScripts(ArrayList scriptIds) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean deleteflag = false;
        String ids = "";
        try {  
            con = ADSConnectionPool.getConnection();
            String query= QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deleteDialogProfileScripts");            
            pstm = con.prepareStatement(query);
            // The list's toString is stripped of brackets and spaces, so [3, 7, 12] becomes
            // "3,7,12", bound as one string parameter.
            ids=scriptIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ","");
            pstm.setString(1, ids);
            int num= pstm.executeUpdate();
            if(num>0){
               deleteflag = true; 
             for(Object scriptId:scriptIds){
             // Each element must be an Integer; any other type throws ClassCastException, caught
             // below, and leaves the folders of the remaining ids in place.
             int scrptId =(Integer)scriptId;
             String path = ApplicationUtil.getDocumentsBasePath() +ApplicationUtil.AMM_FILE_SEPERATOR+"CATFX"+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR +scrptId;
             ApplicationUtil.deleteFolder(path); //Delete Script Content by the help of Script ID       
             }                                  
            }else{
                   deleteflag = false;
                 }
            
        } catch (SQLException sqlException) {
            DatabaseUtil.logger.error("Exception Occured in deleteMultipleCATScripts", sqlException);
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in deleteMultipleCATScripts", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return deleteflag;
    }
     
      /**
       * Returns the scripts of one CAT as "id`name" strings joined by a backtick, for example
       * "15`Validate", using the same query as getScriptNames but binding the id as a string; on
       * an error the entries read so far are returned.
       */
      public List getCatScripts(String catId) {
        List scriptlist = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXScriptDao.getScriptNames"));
            pstm.setString(1, catId);
            rs = pstm.executeQuery();
             
            while (rs.next()) {
                scriptlist.add(rs.getString("CATFX_SCRIPT_ID") +"`"+rs.getString("CATFX_SCRIPT_NAME"));
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getCatScripts", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return scriptlist;
    }
    
    /**
     * Runs the same tab-scripts query as getCFXTabScripts() but returns each row as a
     * three-element array in the order name, id, tab id.
     */
    public List<String[]> getGlobalScriptNames() {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet resultSet = null;
        List<String[]> catFlowScriptList = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.getcfxtabscripts"));
            resultSet = pstm.executeQuery();
            while (resultSet.next()) {                
                String scriptStr[]={resultSet.getString("CATFX_SCRIPT_NAME"),resultSet.getString("CATFX_SCRIPT_ID"),resultSet.getString("CATFX_TAB_ID")};
                catFlowScriptList.add(scriptStr);                
            }
        } catch (Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in getGlobalScriptNames", ex);
        } finally {
            ADSConnectionPool.release(resultSet, pstm, con);
        }
        return catFlowScriptList;
    }

    /**
     * Same array layout as getGlobalScriptNames (name, id, tab id), limited to the scripts of the
     * given CAT id.
     */
    public List<String[]> getScriptNames(int catId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet resultSet = null;
        List<String[]> catFlowScriptList = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXScriptDao.getScriptNames"));
            pstm.setInt(1,catId);
            resultSet = pstm.executeQuery();
            while (resultSet.next()) {                
                String scriptStr[]={resultSet.getString("CATFX_SCRIPT_NAME"),resultSet.getString("CATFX_SCRIPT_ID"),resultSet.getString("CATFX_TAB_ID")};
                catFlowScriptList.add(scriptStr);                
            }
        } catch (Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in getScriptNames", ex);
        } finally {
            ADSConnectionPool.release(resultSet, pstm, con);
        }
        return catFlowScriptList;
    }
    /**
     * Creates a script for a CAT and links it to that CAT, after two name checks on the same
     * connection. Returns -2 when a dialog of that CAT has the name, -1 when a script of that CAT
     * has it, the new script id on success, and 0 when the insert affects no rows, no key is
     * returned or an SQLException is caught.
     */
    public int saveCatConditionalScriptName(String scriptName, int catId, String userId) {

        Connection con = null;
        ResultSet generatedId = null;        
        ResultSet objRs = null;
        ResultSet objRs1 = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm1 = null;
        PreparedStatement pstmcatcomp = null;
        int dialogWorkflowScriptId = 0;
        String scriptName1 =null;

        try {
            con = ADSConnectionPool.getConnection();
            
            // Check if a scriptName with same CATID and DIALOGNAME as same as current script name exists -- starts--
                pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatidandcatdname"));
                pstm1.setInt(1, catId);
                // The query binds the trimmed name, and the returned dialog name is then compared,
                // ignoring case, with the name as passed in.
                pstm1.setString(2,scriptName.trim());
                objRs = pstm1.executeQuery();
                if(objRs.next() ){
                     String scrptName=objRs.getString("CAT_DIALOG_NAME");
                     if(scrptName.equalsIgnoreCase(scriptName)) {
                        // This early return releases the dialog lookup itself; the finally block
                        // still runs and returns the connection to the pool.
                        ADSConnectionPool.release(objRs,pstm1);
                        return -2;
                     }                  
                 } 
            
              // Released before pstm1 is reassigned, so the first lookup's statement is not left
              // open when the variable is reused for the second query.
              ADSConnectionPool.release(objRs,pstm1);
            // Check if a scriptName with same CATID and DIALOGNAME as same as current script name exists -- ends--
            
           // Check if a scriptName with same CATID and SCRIPTNAME as same as current script name exists -- starts--
                pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXScriptDao.selectcatwfscriptwrcatidandscptname"));
                pstm1.setInt(1, catId);
                pstm1.setString(2,scriptName);
                objRs1 = pstm1.executeQuery(); 
                if(objRs1.next()){
                    scriptName1=objRs1.getString("CATFX_SCRIPT_NAME");
                }                
                // scriptName1 stays null when the lookup finds nothing, and equalsIgnoreCase on
                // null returns false, so the insert goes ahead.
                if(scriptName.equalsIgnoreCase(scriptName1)){
                    return -1;
                }
             // Check if a scriptName with same CATID and SCRIPTNAME as same as current script name exists -- ends--
            
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.inserttocatwfscriptwrcatid"),new String[]{"CATFX_SCRIPT_ID"});
            pstm.setInt(1, 0);
            pstm.setString(2, scriptName);
            pstm.setString(3, userId);

            pstm.setTimestamp(4, timeStamp);
            pstm.setString(5, userId);
            pstm.setTimestamp(6, timeStamp);
            pstm.setString(7, "");
            int result = pstm.executeUpdate();

            if (result > 0) {
                
               generatedId= pstm.getGeneratedKeys();  
                if(generatedId.next()){
                     dialogWorkflowScriptId=generatedId.getInt(1);
                    // The link row ties the CAT id to the new script id with type code "S", the
                    // same type string that getComponentExistenceInfo and
                    // deleteCatfxComponentOnComponetId take as a parameter.
                    pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp"),new String[]{"CATFX_CAT_COMPONENT_ID"}); 
                    pstmcatcomp.setInt(1,catId);
                    pstmcatcomp.setInt(2,dialogWorkflowScriptId);
                    pstmcatcomp.setString(3,  "S");
                     pstmcatcomp.executeUpdate();                 
                    generatedId=null;
                }
            }

        } catch (SQLException ex) {
            DatabaseUtil.logger.error("Exception Occured in saveCatConditionalScriptName", ex);
        } finally {
            ADSConnectionPool.release(objRs1,pstm1, null);
            ADSConnectionPool.release(generatedId, pstm, con);
            ADSConnectionPool.release(pstmcatcomp);
        }
        return dialogWorkflowScriptId;

    }
    /**
     * Runs the same two duplicate-name checks as saveCatConditionalScriptName, with the CAT id
     * bound as a string, and then renames the row catScriptId. Returns -2 or -1 for a clash and
     * otherwise the update count, not an id: 1 when one row was renamed, 0 when none matched or an
     * SQLException was caught.
     */
    public int updateScriptName(String scriptName, String scriptOName, String catId, String catScriptId, String userId) {

        Connection con = null;
        ResultSet generatedId = null;
        ResultSet objRs = null;
        ResultSet objRs1 = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm1 = null;
        int dialogWorkflowScriptId = 0;
        String scriptName1 =null;

        try {
            con = ADSConnectionPool.getConnection();
            // Check if a scriptName with same CATID and DIALOGNAME as same as current script name exists -- starts--
                pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatidandcatdname"));
                pstm1.setString(1, catId);
                pstm1.setString(2,scriptName.trim());
                objRs = pstm1.executeQuery();
                if(objRs.next() ){
                     String scrptName=objRs.getString("CAT_DIALOG_NAME");
                     if(scrptName.equalsIgnoreCase(scriptName)) {
                        // Early return for a dialog-name clash; the finally block still releases
                        // the connection.
                        ADSConnectionPool.release(objRs,pstm1);
                        return -2;
                     }                  
                 } 
            
              ADSConnectionPool.release(objRs,pstm1);
            // Check if a scriptName with same CATID and DIALOGNAME as same as current script name exists -- ends--
            
           // Check if a scriptName with same CATID and SCRIPTNAME as same as current script name exists -- starts--
                pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXScriptDao.selectcatwfscriptwrcatidandscptname"));
                pstm1.setString(1, catId);
                pstm1.setString(2,scriptName);
                objRs1 = pstm1.executeQuery(); 
                if(objRs1.next()){
                    scriptName1=objRs1.getString("CATFX_SCRIPT_NAME");
                }                
                if(scriptName.equalsIgnoreCase(scriptName1)){
                    return -1;
                }
             // Check if a scriptName with same CATID and SCRIPTNAME as same as current script name exists -- ends--
            
             pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXScriptDao.updatecatwfscriptwrscrptid"));
            pstm.setString(1, scriptName);
            pstm.setString(2, userId);
            pstm.setTimestamp(3, timeStamp);
            pstm.setString(4, catScriptId);
            dialogWorkflowScriptId= pstm.executeUpdate();
        } catch (SQLException ex) {
            DatabaseUtil.logger.error("Exception Occured in updateScriptName", ex);
           
        } finally {
            ADSConnectionPool.release(objRs1,pstm1, null);
            ADSConnectionPool.release(generatedId, pstm, con);
        }
        return dialogWorkflowScriptId;

    }
    
   /**
    * Reports which workflows use a component of the given type. ISEXISTS starts as false and the
    * WF_ keys are added only when at least one row comes back; for workflows "A" with id 4 and "B"
    * with id 9 the result holds ISEXISTS true, WF_NAMES ["A","B"] and WF_IDS [4,9], the two lists
    * in matching row order.
    */
   public JSONObject getComponentExistenceInfo(int componentId,String type){
        Connection con =null;
        PreparedStatement pstm=null;
        boolean isExists=false;
        ResultSet rs=null;
        ArrayList workflowNamesList=new ArrayList();
        ArrayList workflowIDList=new ArrayList();
        JSONObject compExistInfo=new JSONObject();
        
        try {
            compExistInfo.put("ISEXISTS", false);
            con=ADSConnectionPool.getConnection();            
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.iscomponentexistinworkflowcheck"));
            pstm.setInt(1, componentId);
             pstm.setString(2, type); 
            rs=pstm.executeQuery();
            while(rs.next()){
                isExists=true;
                workflowNamesList.add(rs.getString("CATFX_WORKFLOW_NAME"));
                workflowIDList.add(rs.getInt("CATFX_WORKFLOW_ID"));
            }
            if(isExists){
                compExistInfo.put("ISEXISTS", isExists);
                compExistInfo.put("WF_NAMES", workflowNamesList);
                compExistInfo.put("WF_IDS", workflowIDList);
            }
        } catch (JSONException | SQLException e) {
            DatabaseUtil.logger.error("Exception Occured in getComponentExistenceInfo", e);
        }finally{
           ADSConnectionPool.release(rs, pstm, con); 
        }
       return compExistInfo;
    }    
/**
 * Deletes one script row and, only if a row was removed and its folder exists, the folder
 * <base>/CATFX/SCRIPTS/<id> with its body file. The result reflects the row delete alone, so it is
 * true even if the folder removal does not happen.
 */
public boolean deleteCatWorkFlowScript(int scriptId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isDeleted = false;

        try {
            con = ADSConnectionPool.getConnection();

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deletecatwfscriptwrcatid"));
            pstm.setInt(1, scriptId);

            int result = pstm.executeUpdate();
            if (result > 0) {
                String saveFilePath = ApplicationUtil.getDocumentsBasePath() +
                        ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" +
                        ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" +
                        ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;
                File f = new File(saveFilePath);
            if(f.exists()){
                ApplicationUtil.deleteFolder(saveFilePath);
            }
                isDeleted = true;
            } else {
                isDeleted = false;
            }

        } catch (SQLException ex) {
            DatabaseUtil.logger.error("Exception Occured in deleteCatWorkFlowScript", ex);

        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return isDeleted;
    }    
    /**
     * Removes the link rows matching the CAT id, component id and type code, leaving the script
     * row and its file untouched; true when at least one row was deleted.
     */
    public boolean  deleteCatfxComponentOnComponetId(int catid,int scriptId,String type) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isDeleted = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deleteCatfxComponentOnComponetId"));
            pstm.setInt(1, catid);
            pstm.setInt(2, scriptId);
            pstm.setString(3, type);
            int result = pstm.executeUpdate();
            if(result>0){
                isDeleted=true;
            }
        } catch (SQLException ex) {
            DatabaseUtil.logger.error("Exception Occured in deleteCatfxComponentOnComponetId", ex);

        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return isDeleted;
    }        
     public boolean isCatScriptExist(String catName, String catTabName, String catScriptId) {//We have to check weather script with same name exist for particular CAT under a CAT tab
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.CFXScriptDao.isCatScriptExist"));
            // The parameters are bound in the order tab name, CAT name, script id, which differs
            // from the argument order of this method.
            pstm.setString(1, catTabName);
            pstm.setString(2, catName);
            pstm.setString(3, catScriptId);
            rs = pstm.executeQuery();
            // Any returned row means a match; the return inside try still runs the finally block,
            // and an SQLException falls through to false.
            if (rs.next()) {
                return true;
            }
        } catch (SQLException sqlException) {
            DatabaseUtil.logger.error("Exception Occured in isCatScriptExist", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return false;
    }    
}
