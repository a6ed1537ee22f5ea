/*
 * Stores, reads, imports, exports, clones and deletes templates and the tab groups that hold them,
 * each template being a database row plus a script file named after its CAT_ID with a ".cat"
 * extension under CFXCat.CATAbsoultePath(). Nearly every method borrows a pooled connection from
 * ADSConnectionPool, runs SQL fetched by key from QueryReader, and releases the connection in a
 * finally block. Tab names are TAB_NAME_PREFIX followed by a lowercased name, and each tab gets a
 * language-preference key through insertKeyIdInLangPref, which relies on isKeyIdEligibleToInsert
 * having just filled EXISTING_CAT_TAB_NAME on the same instance. Order changes are followed by one
 * of the regenerate methods, which rerun a renumbering query for a tab, for the tabs, or for a
 * template's options. Every insert and update writes the timeStamp field captured when the
 * instance was built.
 */
package com.brivonix.cat.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.cfx.dao.CFXExportDao;
import com.ads.cfx.dao.CFXImportDao;
import com.ads.cfx.dao.CFXScriptDao;
import com.ads.cfx.dao.CFXWorkflowDao;
import com.ads.cfx.helper.RunOnStartupShutdownUtil;
import com.zalnorex.mm.util.AMMCSVContext;
import com.zalnorex.mm.util.CryptoLibrary;
import com.analytixds.cat.xml.v2.AMMDocument;
import com.analytixds.cat.xml.v2.CodegenTemplateDocument;
import com.analytixds.cat.xml.v2.CodegenTemplatesDocument;
import com.analytixds.cat.xml.v2.DialogDocument;
import com.analytixds.cat.xml.v2.DialogsDocument;
import com.analytixds.cat.xml.v2.OptionDocument;
import com.analytixds.cat.xml.v2.OptionsDocument;
import com.analytixds.cat.xml.v2.ProfileDocument;
import com.analytixds.cat.xml.v2.ProfilesDocument;
import com.analytixds.cat.xml.v2.TabDocument;
import com.analytixds.cat.xml.v2.TabsDocument;
import com.quarazo.util.Base64Util;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVMetaModelUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.apache.xmlbeans.XmlException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFXDao
{
    /**
     * Prepended to every derived tab name, after the display name is trimmed, lowercased and has
     * each whitespace character replaced by an underscore; "My Tab" becomes TAB_NAME_PREFIX +
     * "my_tab". It is 15 characters long, which is the offset getTabDisplayItems cuts off, and
     * editCodeAutomationTemplate removes it to get the bare tab name.
     */
    private static final String TAB_NAME_PREFIX = "com.ads.mm.stb.";
    /**
     * The string "1" that marks a tab as system based; it is compared without regard to case
     * against the CAT_SYSTEM_BASED column of each template row.
     */
    private static final String CAT_IMPORTED_VALUE = "1";

    /**
     * Per-instance state shared by two methods: isKeyIdEligibleToInsert stores the first column of
     * the language-preference row it finds here, and insertKeyIdInLangPref compares the new tab
     * name to it and then resets it to "". The two calls must run in that order on the same
     * instance for the comparison to mean anything.
     */
    private String EXISTING_CAT_TAB_NAME = "";

    private static final Logger logger = LogManager.getLogger(CFXDao.class);

    /**
     * Used only to turn the created and modified timestamps into display strings while templates
     * are loaded.
     */
    CommonDao commonDao = new CommonDao();

    /**
     * Taken once, when the instance is built, and written as both created and modified time by
     * every insert, update and clone in this class, so all writes made through one instance carry
     * the same time however long the instance lives.
     */
    Timestamp timeStamp = CommonDao.getDateTime();

    /**
     * @param moduleName
     * @return
     * @throws DaoException
     */
    public Map<CATTabDetails, ArrayList<CATForm>> loadCodeAutomationTemplates(String moduleName) throws DaoException
    {

        // Runs one of four queries chosen by moduleName and turns each row into a CATForm,
        // grouping the forms by their CAT_TAB_NAME. allCatsMap keeps the groups in the order their
        // first row arrives, keyed by a CATTabDetails, and catTabsMap maps the tab name string to
        // that same key object so that later rows of the same tab find their list.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String keyId = null;
        Map<CATTabDetails, ArrayList<CATForm>> allCatsMap = new LinkedHashMap<>();
        Map<String, CATTabDetails> catTabsMap = new LinkedHashMap<>();
        ArrayList<CATForm> codeGenList = null;
        CATForm codeGenTempForm = null;
        CATTabDetails cattabformobj = null;
        String query = null;
        // The module names are matched without regard to case; "MM" selects enabled templates, the
        // two LEVEL names select enabled templates shown at mapping or metadata level, and any
        // other value, including "CAT", runs the query for all templates.
        if (moduleName != null && moduleName.equalsIgnoreCase("MM"))
        {
            // enabled templates
            query = QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabled");
        } else if (moduleName != null && moduleName.equalsIgnoreCase("MAPPINGLEVEL"))
        {
            // enabled templates at mapping level
            query = QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabledandmaplevel");
        } else if (moduleName != null && moduleName.equalsIgnoreCase("METADATALEVEL"))
        {
            // enabled templates at metadata level
            query = QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabledandmdlevel");
        } else
        {
            // All Templates
            query = QueryReader.getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptable");
        }
        
        // Loaded once before the loop and indexed by tab name; each value maps language column
        // names such as "KEY_DESCRIPTION" and "English_en_US" to text.
        HashMap<String, HashMap> allKeys = LanguageUtil.getAllLanguageProperties();

        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(query);
            rs = pstm.executeQuery();
            while (rs.next())
            {
                codeGenTempForm = new CATForm();
                keyId = rs.getString("CAT_TAB_NAME");
                codeGenTempForm.setKeyId(keyId);
                // A tab with no language entry leaves the description and English name of the form
                // unset instead of failing.
                HashMap<String, String> keyLanguages = allKeys.get(keyId);
                if (keyLanguages != null)
                {
                    codeGenTempForm.setKeyId(keyId);
                    codeGenTempForm.setKeydesc(keyLanguages.get("KEY_DESCRIPTION"));
                    codeGenTempForm.setEnglish(keyLanguages.get("English_en_US"));
                }

                codeGenTempForm.setCatId(rs.getInt("CAT_ID"));
                codeGenTempForm.setCatName(rs.getString("CAT_NAME"));
                codeGenTempForm.setCatDesc(ApplicationUtil.replaceBackslashandDoubleQuotes(ApplicationUtil.brNewLine(
                        rs.getString("CAT_DESC"))));

                String codeGenStcImg = rs.getString("CAT_STOCK_IMAGE");
                byte[] codeGenImg = rs.getBytes("CAT_IMAGE");

                // A template with no uploaded image, whether the blob is SQL NULL or zero bytes,
                // reports its stock image name; one with an image reports its own id as text
                // instead, so CAT_ID 42 gives "42".
                if (codeGenImg == null || codeGenImg.length == 0)
                {
                    codeGenTempForm.setCatStockImg(codeGenStcImg);
                } else
                {
                    codeGenTempForm.setCatStockImg(String.valueOf(rs.getInt("CAT_ID")));
                }
                codeGenTempForm.setOutputContentType(rs.getString("CAT_OUTPUT_CONTENT_TYPE"));

                // Remove dots from file extension
                String fileExt = rs.getString("CAT_OUTPUT_FILE_EXTENSION");

                // Every dot is removed, not only a leading one, because replaceAll takes a regular
                // expression with the dot escaped; ".sql" becomes "sql" and ".tar.gz" becomes
                // "targz". The save and update methods put a single dot back in front.
                if (fileExt != null)
                {
                    fileExt = fileExt.replaceAll("\\.", "");
                }
                codeGenTempForm.setOutputFileExt(fileExt);

                codeGenTempForm.setCatTabId(rs.getString("CAT_TAB_ID"));
                codeGenTempForm.setCatEnabled(rs.getString("CAT_ENABLED"));
                codeGenTempForm.setCatSystemBased(rs.getString("CAT_SYSTEM_BASED"));
                codeGenTempForm.setCatAction(rs.getString("CAT_ACTION"));
                codeGenTempForm.setCatTempOrder(rs.getString("CAT_TEMPLATE_ORDER"));
                codeGenTempForm.setCatScriptLang(rs.getString("CAT_SCRIPTING_LANGUAGE"));

                codeGenTempForm.setCreatedBy(rs.getString("CREATED_BY"));
                codeGenTempForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                codeGenTempForm.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));

                // These locals shadow the timeStamp field; they hold the row's own audit times,
                // which are formatted to strings through commonDao.
                Timestamp timeStamp = rs.getTimestamp("CREATED_DATE_TIME");
                Timestamp timeStamp1 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                String createdDateTime = commonDao.getDateString(timeStamp);
                String lastModiDateTime = commonDao.getDateString(timeStamp1);

                codeGenTempForm.setCreatedDateTime(createdDateTime);
                codeGenTempForm.setModifiedDateTime(lastModiDateTime);

                codeGenTempForm.setCatUploadXml(rs.getString("CAT_ENABLE_FILE_UPLOAD_DIALOG"));
                codeGenTempForm.setCatMultiMapping(rs.getString("CAT_ENABLE_MAPPING_DIALOG"));
                codeGenTempForm.setCatMultiMetadata(rs.getString("CAT_ENABLE_METADATA_DIALOG"));
                codeGenTempForm.setCatMappingLevel(rs.getString("CAT_MAPPING_LEVEL"));
                codeGenTempForm.setCatMetadataLevel(rs.getString("CAT_METADATA_LEVEL"));
                codeGenTempForm.setCatEncrypted(rs.getString("CAT_ENCRYPTED"));
                codeGenTempForm.setCatImported(rs.getString("CAT_IMPORTED"));
                codeGenTempForm.setDefaultWorkflowId(rs.getString("CATFX_WORKFLOW_ID"));
                // The CAT_VERSION column is read only if the result set has it; otherwise every
                // template reports "1.0".
                codeGenTempForm.setVersionNo(ApplicationUtil.isColumnExists(rs, "CAT_VERSION") ? rs.getString("CAT_VERSION") : "1.0");
                // For the first row of a tab catTabsMap has no entry, so the key is null. For
                // modules other than CAT and MM no tab object is ever created, so null is stored
                // as the key, and every later row, whatever its tab, finds the list kept under
                // that null key and joins it.
                cattabformobj = catTabsMap.get(keyId);
                codeGenList = allCatsMap.get(cattabformobj);

                String isCatSystemBase = rs.getString("CAT_SYSTEM_BASED");

                if (codeGenList == null)
                {
                    codeGenList = new ArrayList<>();

                    // Tab details are built only for the CAT and MM modules, and only CAT adds the
                    // visibility, the description and the system-based flag taken from the first
                    // row.
                    if (moduleName.equalsIgnoreCase("CAT") || moduleName.equalsIgnoreCase("MM"))
                    {
                        cattabformobj = new CATTabDetails();
                        cattabformobj.setCatTabId(keyId);
                        cattabformobj.setCatTabDisplayOrder(rs.getString("CAT_TAB_DISPLAY_ORDER"));

                        if (moduleName.equalsIgnoreCase("CAT"))
                        {
                            if (isCatSystemBase.equalsIgnoreCase(CAT_IMPORTED_VALUE))
                            {
                                cattabformobj.setIsCatTabSystemBased(CAT_IMPORTED_VALUE);
                            }

                            cattabformobj.setCatTabVisibility(rs.getString("TAB_VISIBILITY"));
                            cattabformobj.setCatTabDescription(rs.getString("CAT_TAB_DESCRIPTION"));
                        }
                    }
                    // The tab is registered in both maps at once so that the next row of the same
                    // tab reuses this list and key.
                    allCatsMap.put(cattabformobj, codeGenList);
                    catTabsMap.put(keyId, cattabformobj);
                }

                // A tab is marked system based as soon as any of its templates has
                // CAT_SYSTEM_BASED equal to "1", even if its first row did not, because the flag
                // is checked again on every row.
                if (isCatSystemBase.equalsIgnoreCase(CAT_IMPORTED_VALUE) && catTabsMap.get(keyId) != null)
                {
                    cattabformobj = catTabsMap.get(keyId);
                    cattabformobj.setIsCatTabSystemBased(CAT_IMPORTED_VALUE);
                }
                codeGenList.add(codeGenTempForm);
            }
        } catch (SQLException sqlException)
        {
            // The SQL failure is logged with the module name and rethrown as a DaoException; the
            // finally block still returns the connection to the pool.
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured in loadCodeAutomationTemplates with moduleName:" + moduleName),
                    sqlException);
            throw new DaoException("Exception Occured in loadCodeAutomationTemplates with moduleName:" + moduleName
                    + sqlException);
        } finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allCatsMap;
    }

    /**
     * @param codeGenForm
     * @param tabId
     * @param canEncrypted
     * @return
     * @throws DaoException
     * @throws SQLException
     */
    public RequestStatus saveCodeAutomationTemplate(CATForm codeGenForm, String tabId, boolean canEncrypted)
            throws DaoException, SQLException {
        
        // The license check runs before any database work; when it refuses, the caller gets status
        // 500 with a message and nothing is written.
        RequestStatus reqStatus = new RequestStatus();
        if( !ApplicationUtil.canCreateCATTemplate() ) {
        	reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(500);
            reqStatus.setStatusMessage("New Template cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
            return reqStatus;
        }
        
    	Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm1 = null;

        ResultSet rs = null;

        // The tab name is lowercased and trimmed before use so that it matches the stored tab
        // names, which are kept in lowercase.
        String catTabId = codeGenForm.getCatTabId().toLowerCase().trim();
        String fileExt = codeGenForm.getOutputFileExt();
        if (fileExt != null)
        {
            fileExt = fileExt.replaceAll("\\.", "");
        }
        int rowOrder = 0;

        String catName = codeGenForm.getCatName().trim();
        String contentType = codeGenForm.getCatScriptLang();
        String user_Id = codeGenForm.getCreatedBy();

        // Makes sure the tab row and its language key exist before the template is added; it uses
        // its own connection and is a no-op when the tab is already there.
        insertNewCatTab(catTabId, tabId);

        String catTTabId = "";

        int i = 0;

        try
        {
            con = ADSConnectionPool.getConnection();
            // This query yields a row order in its first column and, in its second, a value that
            // is parsed as a float and stored as the template's tab column; if several rows come
            // back, the last one wins.
            pstm1 = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.catdao.selectmaxroworderwhrtabid"));
            pstm1.setString(1, catTabId);

            // Reading the highest order and inserting the new row happen inside one lock on this
            // instance, so two saves through the same CFXDao cannot both take the same next order;
            // calls on other instances are not covered.
            synchronized (this)
            {
                rs = pstm1.executeQuery();
                while (rs.next())
                {
                    rowOrder = rs.getInt(1);
                    catTTabId = rs.getString(2);
                }
                ADSConnectionPool.release(rs, pstm1);

                pstm = con.prepareStatement(QueryReader
                        .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.savecodeautomationtemplate"));
                pstm.setString(1, codeGenForm.getCatName().trim());
                pstm.setString(2, codeGenForm.getCatDesc());
                // If the order query returned no row, catTTabId is still "" and Float.parseFloat
                // throws NumberFormatException, which is not caught by the SQLException handler
                // below and leaves the method.
                pstm.setFloat(3, Float.parseFloat(catTTabId));
                // An absent upload is stored as a SQL NULL blob; otherwise the bytes are streamed
                // with their exact length.
                if (codeGenForm.getData() == null)
                {
                    pstm.setNull(4, Types.BLOB);
                } else
                {
                    pstm.setBinaryStream(4, new ByteArrayInputStream(codeGenForm.getData()),
                            codeGenForm.getData().length);
                }
                pstm.setString(5, codeGenForm.getCatEnabled());
                // The new template goes after the last one in the tab; a highest order of 4 gives
                // the new row order 5.
                rowOrder += 1;
                pstm.setFloat(6, rowOrder);

                pstm.setString(7, codeGenForm.getCreatedBy());
                pstm.setTimestamp(8, timeStamp);
                pstm.setString(9, codeGenForm.getLastModifiedBy());
                pstm.setTimestamp(10, timeStamp);

                pstm.setString(11, codeGenForm.getCatScriptLang());
                pstm.setString(12, codeGenForm.getCatStockImg());

                pstm.setString(13, codeGenForm.getOutputContentType());
                // Exactly one leading dot is stored, so "sql" is saved as ".sql".
                pstm.setString(14, "." + fileExt);
                pstm.setString(15, codeGenForm.getCatUploadXml());
                pstm.setString(16, codeGenForm.getCatMultiMapping());
                pstm.setString(17, codeGenForm.getCatMultiMetadata());
                pstm.setString(18, codeGenForm.getCatMappingLevel());
                pstm.setString(19, codeGenForm.getCatMetadataLevel());
                pstm.setString(20, codeGenForm.getCatEncrypted());
                pstm.setString(21, codeGenForm.getCatImported());

                // A fixed string is bound here rather than a value taken from the form.
                pstm.setString(22, "12.0.2");
                pstm.setString(23, codeGenForm.getRunOnStartUp());
                pstm.setString(24, codeGenForm.getRunOnShutDown());
                pstm.setString(25, codeGenForm.getInstallScript());
                pstm.setString(26, codeGenForm.getUnInstallScript());

                i = pstm.executeUpdate();
            }
            // On success the id put into the status is the tab value read from the order query,
            // not the new CAT_ID; addScriptContentToCatId then finds the new CAT_ID by tab and
            // name and writes the starting script file.
            if (i > 0)
            {
            	 reqStatus.setRequestSuccess(true);
            	 reqStatus.setId(catTTabId);
                 addScriptContentToCatId(catTTabId, catName, contentType, user_Id, canEncrypted);
            } else
            {
            	// The failed status is filled in, but the DaoException thrown next means the
            	// caller never receives it.
            	reqStatus.setRequestSuccess(false);
            	reqStatus.setStatusNumber(-100);
                reqStatus.setStatusMessage("Create failed!");
                // Exception Thrown in case of failure
                throw new DaoException("Exception Occured during Adding a CAT template ");
            }
        } catch (SQLException sqlException)
        {
            // Any SQL failure is logged and turned into a DaoException; the status object is
            // updated but not returned.
            logger.error("Exception Occured in saveCodeAutomationTemplate", sqlException);
            reqStatus.setRequestSuccess(false);
        	reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
            throw new DaoException("Exception Occured in saveCodeAutomationTemplate ");
        } finally
        {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return reqStatus;
    }

    /**
     * @param codeGenForm
     * @param mode
     * @return
     * @throws DaoException
     * @throws SQLException
     */
    public String saveHistoryConfigurationTemplate(CATForm codeGenForm, String mode) throws DaoException,
            SQLException {

        // In "config" mode the two values are trimmed and stored together as "time:files" under
        // the TIME_TOTALFILES preference, so time "10" and files "5" give "10:5", and two nulls
        // give ":". Any other mode only reads the stored string back.
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();

        if (mode.equalsIgnoreCase("config")) {
            String files = codeGenForm.getNoOfFiles() != null ? codeGenForm.getNoOfFiles().trim() : "";
            String time = codeGenForm.getTime() != null ? codeGenForm.getTime().trim() : "";
            String result = time + ":" + files;
            ddutildao.setAppPreferences("TIME_TOTALFILES", result);
            return result;
        } else {
            return ddutildao.getAppPreferences("TIME_TOTALFILES");
        }
    }

    /**
     * @param keyId
     * @param tabId
     * @return
     * @throws DaoException
     */
    public boolean insertKeyIdInLangPref(String keyId, String tabId) throws DaoException
    {
        // Writes or updates the language-preference entry for a tab key. An existing key whose
        // stored name already equals tabId returns true without touching the database; a missing
        // key is inserted; an existing key with a different name is updated.
        Connection con = null;
        PreparedStatement pstm = null;
        boolean result = false;
        // tabId is trimmed before it is compared with the stored name, so surrounding spaces do
        // not make an unchanged name look new.
        tabId = tabId.trim();

        // Besides answering whether the key exists, this call fills EXISTING_CAT_TAB_NAME, which
        // the comparisons below read.
        boolean isExisted = isKeyIdEligibleToInsert(keyId);

        if (isExisted && tabId.equals(EXISTING_CAT_TAB_NAME))
        {
            result = true;
        } else
        {
            try
            {
                con = ADSConnectionPool.getConnection();
                if (!isExisted)
                {
                    pstm = con.prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.inserttabdisidinlangpreftab"));
                } else if (isExisted && !tabId.equals(EXISTING_CAT_TAB_NAME))
                {
                    pstm = con.prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.updatetabdisidinlangpreftab"));
                    // The update statement takes the key a second time as its twelfth parameter;
                    // the first eleven are bound the same way as for the insert.
                    pstm.setString(12, keyId);
                } else
                {
                    throw new DaoException("Not reachable prepared statement in insertKeyIdInLangPref");
                }

                pstm.setString(1, keyId);
                // Parameters 2 to 10 all get the same tab name, and parameter 11 gets a fixed
                // string.
                pstm.setString(2, tabId);
                pstm.setString(3, tabId);
                pstm.setString(4, tabId);
                pstm.setString(5, tabId);
                pstm.setString(6, tabId);
                pstm.setString(7, tabId);
                pstm.setString(8, tabId);
                pstm.setString(9, tabId);
                pstm.setString(10, tabId);
                pstm.setString(11, "com.ads.mm.stb");

                int i = pstm.executeUpdate();

                if (i > 0)
                {
                    result = true;
                    // After a successful write the in-memory language properties are given the
                    // same key and name, so later lookups in this process see the new name.
                    LanguageUtil.setAllLangProperty(keyId, tabId);
                }
            } catch (Exception e)
            {
                logger.error("Exception Occured in insertKeyIdInLangPref Method", e);
                throw new DaoException("Exception Occured in insertKeyIdInLangPref Method ");
            } finally
            {
                // The shared name is cleared only on this path; when the method returns early
                // because the name is unchanged, the field keeps its value until the next lookup.
                EXISTING_CAT_TAB_NAME = "";
                ADSConnectionPool.release(null, pstm, con);
            }
        }

        return result;
    }

    /**
     * @param catTabId
     * @return
     * @throws DaoException
     */
    public boolean isKeyIdEligibleToInsert(String catTabId) throws DaoException
    {
        // Returns true when a language-preference row already exists for the key, and stores that
        // row's first column in EXISTING_CAT_TAB_NAME. A SQL failure is logged, leaves the field
        // as it was and returns false, as if the key were absent.
        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        boolean isKeyIdExist = false;

        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctlangprefkeywhrkeyid"));
            pstm.setString(1, catTabId);
            rs = pstm.executeQuery();

            if (rs.next())
            {
                EXISTING_CAT_TAB_NAME = rs.getString(1);
                isKeyIdExist = true;
            }

        } catch (SQLException sqlException)
        {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured in method: isKeyIdEligibleToInsert() with catTabId :" + catTabId
                            + "  " + sqlException));
            return isKeyIdExist;
        } finally
        {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }

        return isKeyIdExist;
    }

    /**
     * @return
     * @throws DaoException
     */
    public Map<CATTabDetails, ArrayList<CATForm>> buildCodeGenTempInMM() throws DaoException
    {
        // Loads the enabled templates grouped by tab, the same result as
        // loadCodeAutomationTemplates("MM").
        return loadCodeAutomationTemplates("MM");
    }

    /**
     * @param catId
     * @return
     * @throws DaoException
     */
    public boolean deleteCodeAutomationTemplate(String catId) throws DaoException {
        // catId must be numeric text; anything else throws NumberFormatException before any SQL
        // runs. Only the row is deleted here: the script file, history and support folder are
        // removed by callers, such as the override path of the import.
        Connection con = null;
        PreparedStatement pstm = null;
        boolean result = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery(
                    "com.brivonix.codeautomationtemplate.dao.codegendao.deletecodegentempwhrcatid"));
            pstm.setInt(1, Integer.parseInt(catId));
            int i = pstm.executeUpdate();
            if (i > 0) {
                result = true;

                // Clear CAT Options Window resumed state
                ArrayList catIdList = new ArrayList();
                catIdList.add(catId);

                // Once a row has gone, the saved option-window state of every user for this
                // template is cleared as well.
                clearUserPrefrenceForCat(catIdList);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during deleting code gen template in deleteCodeAutomationTemplate",
                    sqlException);
            throw new DaoException(
                    "Exception Occured during deleting code gen template in deleteCodeAutomationTemplate ");
        } finally {
            // Close Resource
            ADSConnectionPool.release(null, pstm, con);
        }
        return result;
    }

    /**
     * @return
     * @throws DaoException
     */
    public Map<String, String> getTabDisplayItems() throws DaoException
    {
        // Maps each tab name without its prefix to the English text found in the language
        // properties; tabs with no language entry are left out. The import methods search this map
        // by display name to find an existing tab.
        Connection con = null;
        PreparedStatement pstm = null;

        ResultSet rs = null;
        Map<String, String> displayItems = new HashMap<>();
        
        HashMap<String, HashMap> allKeys = LanguageUtil.getAllLanguageProperties();

        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.gettabdisplayitemsfrmcattempl"));
            rs = pstm.executeQuery();
            while (rs.next())
            {
                String tabId = rs.getString("CAT_TAB_NAME");
                HashMap<String, String> keyLanguages = allKeys.get(tabId);
                if (keyLanguages == null)
                {
                    continue;
                }
                // The first 15 characters are the tab name prefix
                displayItems.put(tabId.substring(15, tabId.length()), keyLanguages.get("English_en_US"));
            }
        } catch (SQLException sqlException)
        {
            logger.error("Exception Occured in getTabDisplayItems", sqlException);
            throw new DaoException("Exception Occured in getTabDisplayItems ");
        } finally
        {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return displayItems;

    }

    /**
     * @return
     * @throws DaoException
     */
    public List<String> getOutputContentTypes() throws DaoException
    {
        Connection con = null;
        PreparedStatement pstm = null;

        ResultSet rs = null;

        // The four built-in content types are always offered, and values from the database are
        // added to them; being a set, duplicates collapse and the order of the returned list is
        // not defined.
        HashSet<String> displaySet = new HashSet<>();

        displaySet.add("CSV");
        displaySet.add("SQL");
        displaySet.add("Plain Text");
        displaySet.add("XML");

        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.getcontenttypesfrmcattempl"));
            rs = pstm.executeQuery();
            while (rs.next())
            {
                displaySet.add(rs.getString("CAT_OUTPUT_CONTENT_TYPE"));
            }
        } catch (SQLException sqlException)
        {
            logger.error("Exception Occured in getOutputContentTypes", sqlException);
            throw new DaoException("Exception Occured in getOutputContentTypes ");
        } finally
        {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return new ArrayList<>(displaySet);
    }

    /**
     * @param codeGenForm
     * @param tabId
     * @param catId
     * @param isOldImg
     * @param tabDisplayFlag
     * @return
     * @throws DaoException
     */
    public boolean updateCodeAutomationTemplate(CATForm codeGenForm, String tabId, String catId, boolean isOldImg,
            String tabDisplayFlag) throws DaoException {
        // Updates a template with one of two statements: when isOldImg is true the image column is
        // left out and later parameters move down by one; otherwise the image is replaced by the
        // uploaded bytes, or set to NULL when there are none. Afterwards the rows of the
        // template's tab are renumbered.
        Connection con = null;
        PreparedStatement pstm = null;
        int resFlag = 0;
        boolean isSuccess = true;

        String fileExt = codeGenForm.getOutputFileExt();
        if (fileExt != null) {
            fileExt = fileExt.replaceAll("\\.", "");
        }

        // Creates the target tab and its language key first if the template has been moved to a
        // tab that does not exist yet.
        insertNewCatTab(codeGenForm.getCatTabId(), tabId);

        try {
            if (isOldImg) {
                con = ADSConnectionPool.getConnection();
                pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.updatecodeautomationtemplate"));

                pstm.setString(1, codeGenForm.getCatName().trim());
                pstm.setString(2, codeGenForm.getCatDesc());
                pstm.setString(3, codeGenForm.getCatTabId().toLowerCase().trim());
                pstm.setString(4, codeGenForm.getCatEnabled());

                pstm.setString(5, codeGenForm.getLastModifiedBy().trim());
                pstm.setTimestamp(6, timeStamp);
                pstm.setString(7, codeGenForm.getCatScriptLang());
                pstm.setString(8, codeGenForm.getCatStockImg());

                pstm.setString(9, codeGenForm.getOutputContentType());
                pstm.setString(10, "." + fileExt);
                pstm.setString(11, codeGenForm.getCatUploadXml());
                pstm.setString(12, codeGenForm.getCatMultiMapping());
                pstm.setString(13, codeGenForm.getCatMultiMetadata());
                pstm.setString(14, codeGenForm.getCatMappingLevel());
                pstm.setString(15, codeGenForm.getCatMetadataLevel());
                pstm.setString(16, codeGenForm.getCatEncrypted());
                pstm.setString(17, codeGenForm.getCatImported());
                pstm.setString(18, codeGenForm.getRunOnStartUp());
                pstm.setString(19, codeGenForm.getRunOnShutDown());
                pstm.setString(20, codeGenForm.getInstallScript());
                pstm.setString(21, codeGenForm.getUnInstallScript());
                // catId is trimmed and parsed; a non-numeric value raises NumberFormatException,
                // which the catch below turns into a DaoException.
                pstm.setInt(22, Integer.parseInt(catId.trim()));
            } else {
                con = ADSConnectionPool.getConnection();
                pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.updatecodeautomationtemplatewithimg"));

                pstm.setString(1, codeGenForm.getCatName().trim());
                pstm.setString(2, codeGenForm.getCatDesc());
                pstm.setString(3, codeGenForm.getCatTabId().toLowerCase().trim());
                if (codeGenForm.getData() == null) {
                    pstm.setNull(4, Types.BLOB);
                } else {
                    pstm.setBinaryStream(4, new ByteArrayInputStream(codeGenForm.getData()),
                            codeGenForm.getData().length);
                }
                pstm.setString(5, codeGenForm.getCatEnabled());

                pstm.setString(6, codeGenForm.getLastModifiedBy().trim());
                pstm.setTimestamp(7, timeStamp);
                pstm.setString(8, codeGenForm.getCatScriptLang());
                pstm.setString(9, codeGenForm.getCatStockImg());

                pstm.setString(10, codeGenForm.getOutputContentType());
                pstm.setString(11, "." + fileExt);
                pstm.setString(12, codeGenForm.getCatUploadXml());
                pstm.setString(13, codeGenForm.getCatMultiMapping());
                pstm.setString(14, codeGenForm.getCatMultiMetadata());
                pstm.setString(15, codeGenForm.getCatMappingLevel());
                pstm.setString(16, codeGenForm.getCatMetadataLevel());
                pstm.setString(17, codeGenForm.getCatEncrypted());
                pstm.setString(18, codeGenForm.getCatImported());
                pstm.setString(19, codeGenForm.getRunOnStartUp());
                pstm.setString(20, codeGenForm.getRunOnShutDown());
                pstm.setString(21, codeGenForm.getInstallScript());
                pstm.setString(22, codeGenForm.getUnInstallScript());
                pstm.setInt(23, Integer.parseInt(catId.trim()));
            }

            resFlag = pstm.executeUpdate();
            // The tab is renumbered whatever the update count was.
            regenerateRowOrder(codeGenForm.getCatTabId().toLowerCase().trim());
            if (resFlag > 0) {
                isSuccess = true;
            }
        } catch (SQLException | NumberFormatException sqlException) {
            logger.error("Exception Occured in updateCodeAutomationTemplate", sqlException);
            throw new DaoException("Exception Occured in updateCodeAutomationTemplate ");
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isSuccess;
    }

    /**
     * @param templateId
     * @return
     * @throws DaoException
     */
    public CATForm editCodeAutomationTemplate(String templateId) throws DaoException {
        // Fills a CATForm for the edit screen from the template row and then checks, with a second
        // query, whether an uploaded image exists. If several rows match, the last one fills the
        // form; if none match, the form stays null.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        PreparedStatement pstm1 = null;
        ResultSet rs1 = null;
        CATForm codeGenForm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery(
                    "com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegenforedit"));
            pstm.setInt(1, Integer.parseInt(templateId));
            rs = pstm.executeQuery();
            HashMap<String, HashMap> languagePrefKeys = LanguageUtil.getAllLanguageProperties();

            while (rs.next()) {
                codeGenForm = new CATForm();

                String catTabId = rs.getString("CAT_TAB_NAME");

                HashMap<String, String> catTabValues = languagePrefKeys.get(catTabId);

                if (catTabValues != null) {
                    codeGenForm.setEnglish(catTabValues.get("English_en_US"));
                }

                codeGenForm.setCatId(ApplicationUtil.parseInt(templateId));
                codeGenForm.setCatName(rs.getString("CAT_NAME"));
                codeGenForm.setCatDesc(rs.getString("CAT_DESC"));
                codeGenForm.setCatTabId(catTabId);
                // Shows the tab name without its prefix, so TAB_NAME_PREFIX + "reports" is
                // displayed as "reports".
                codeGenForm.setCatTabName(rs.getString("CAT_TAB_NAME").replace(TAB_NAME_PREFIX, ""));

                codeGenForm.setCatEnabled(rs.getString("CAT_ENABLED"));
                codeGenForm.setCreatedBy(rs.getString("CREATED_BY"));
                codeGenForm.setCreatedDateTime(rs.getString("CREATED_DATE_TIME"));
                codeGenForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                codeGenForm.setModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
                codeGenForm.setCatStockImg(rs.getString("CAT_STOCK_IMAGE"));
                codeGenForm.setOutputContentType(rs.getString("CAT_OUTPUT_CONTENT_TYPE"));
                codeGenForm.setCatScriptLang(rs.getString("CAT_SCRIPTING_LANGUAGE"));

                // Remove dots from file extension
                String fileExt = rs.getString("CAT_OUTPUT_FILE_EXTENSION");
                // Dots are stripped here as in the list load, so ".sql" is shown as "sql".
                if (fileExt != null) {
                    fileExt = fileExt.replaceAll("\\.", "");
                }

                codeGenForm.setOutputFileExt(fileExt);

                codeGenForm.setCatUploadXml(rs.getString("CAT_ENABLE_FILE_UPLOAD_DIALOG"));
                codeGenForm.setCatMultiMapping(rs.getString("CAT_ENABLE_MAPPING_DIALOG"));
                codeGenForm.setCatMultiMetadata(rs.getString("CAT_ENABLE_METADATA_DIALOG"));
                codeGenForm.setCatMappingLevel(rs.getString("CAT_MAPPING_LEVEL"));
                codeGenForm.setCatMetadataLevel(rs.getString("CAT_METADATA_LEVEL"));
                codeGenForm.setCatEncrypted(rs.getString("CAT_ENCRYPTED"));
                codeGenForm.setCatImported(rs.getString("CAT_IMPORTED"));
                codeGenForm.setCatSystemBased(rs.getString("CAT_SYSTEM_BASED"));
                codeGenForm.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
                codeGenForm.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
                codeGenForm.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
                codeGenForm.setUnInstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));
                codeGenForm.setDefaultWorkflowId(rs.getString("CATFX_WORKFLOW_ID"));
            }

            // Only the existence of a row matters here; the image bytes themselves are not read.
            pstm1 = con.prepareStatement(QueryReader.getDBQuery(
                    "com.brivonix.codeautomationtemplate.dao.catdao.isimageexists"));
            pstm1.setInt(1, Integer.parseInt(templateId));
            rs1 = pstm1.executeQuery();
            if (rs1.next()) {
                codeGenForm.setCatImageExist(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in editCodeAutomationTemplate", sqlException);
            throw new DaoException("Exception Occured in editCodeAutomationTemplate");
        } finally {

            ADSConnectionPool.release(rs, pstm, con);
            ADSConnectionPool.release(rs1, pstm1, con);

        }

        return codeGenForm;
    }

    /**
     * @param catId
     * @param catTabId
     * @param rowOrderValue
     * @return
     */
    public boolean updateRowOrder(String catId, String catTabId, String rowOrderValue)
    {
        // Handles two kinds of move. A catId of "0" with a prefixed tab name changes the display
        // order of the tab itself and then renumbers all tabs; any other catId with a prefixed tab
        // name changes that template's order and renumbers the templates of the tab. A tab name
        // without the prefix changes nothing and returns false.
        PreparedStatement pstm = null;
        Connection con = null;
        boolean succssFlag = false;
        try
        {

            con = ADSConnectionPool.getConnection();
            int i = 0;
            if (catId.equalsIgnoreCase("0") && catTabId.contains(TAB_NAME_PREFIX))
            {
                pstm = con.prepareStatement(QueryReader
                        .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.updatecatabdisorderwhrcatabname"));
                // The order is parsed as a float, so fractional values such as "2.5" are accepted.
                pstm.setFloat(1, Float.parseFloat(rowOrderValue));
                pstm.setString(2, catTabId);
                i = pstm.executeUpdate();
                if (i > 0)
                {
                    regenerateCatTabsRowOrder();
                }
            } else if (catTabId.contains(TAB_NAME_PREFIX))
            {
                pstm = con.prepareStatement(QueryReader
                        .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.updateroworderwhrcatid"));
                pstm.setFloat(1, Float.parseFloat(rowOrderValue));
                pstm.setInt(2, Integer.parseInt(catId));
                i = pstm.executeUpdate();
                // The tab is renumbered even when no template row was updated.
                regenerateRowOrder(catTabId);
            }

            if (i > 0)
            {
                succssFlag = true;
            }
        } catch (SQLException sqlException)
        {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured during updating row order in method: updateRowOrder() with catId :"
                            + catId + "  " + sqlException));
            // A SQL failure is logged and reported as false instead of being thrown.
            return succssFlag;
        } finally
        {
            // Close Resource
            ADSConnectionPool.release(null, pstm, con);
        }
        return succssFlag;
    }

    /**
     * @param catTabId
     */
    public void regenerateRowOrder(String catTabId)
    {
        // Reruns the renumbering query for the templates of one tab. Errors are logged and
        // swallowed so that the save, update or move that called it still completes.
        PreparedStatement pstm = null;
        Connection con = null;

        try
        {

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.roworderregenerate"));
            pstm.setString(1, catTabId);
            pstm.executeUpdate();
        } catch (SQLException sqlException)
        {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured during regenerate order in method: regenerateRowOrder() with catTabId : "
                            + catTabId) + sqlException);
            return;
        } finally
        {
            ADSConnectionPool.release(null, pstm, con);

        }
    }

    /**
     * @param catId
     */
    public void regenerateCATOptionsRowOrder(String catId)
    {

        // Reruns the renumbering query for the options of one template, binding the id as text;
        // errors are logged and swallowed as in regenerateRowOrder.
        PreparedStatement pstm = null;
        Connection con = null;

        try
        {

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.catoptionsroworderregenerate"));
            pstm.setString(1, catId);
            pstm.executeUpdate();
        } catch (SQLException sqlException)
        {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured during regenerate order in method: regenerateCATOptionsRowOrder() with CAT_ID :"
                            + catId + "  " + sqlException));
            return;
        } finally
        {
            ADSConnectionPool.release(null, pstm, con);

        }

    }
    
    
    /**
     * Returns the CAT_ID of the first template with this name in this tab, or 0 when there is none
     * or the query fails; callers treat any value above 0 as a duplicate.
     */
    private int isCATExists(String catName, String catTabName)
    {
        Connection con = null;
        PreparedStatement pstm = null;
        int catId = 0;
        ResultSet rs = null;

        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.catdao.selectcatIdfromtab"));
            pstm.setString(1, catTabName);
            pstm.setString(2, catName);
            rs = pstm.executeQuery();
            if (rs.next())
            {
                catId = rs.getInt("CAT_ID");
            }
        } catch (SQLException sqlException)
        {
            logger.error("Exception Occured in isCATExists", sqlException);
            return catId;
        } finally
        {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catId;
    }

    /**
     * @param codeAutomationTemplates
     * @param loginUser
     * @return
     * @throws DaoException
     * @throws IOException
     */
    public int importCodeAutomationTemplates ( CodegenTemplatesDocument.CodegenTemplates codeAutomationTemplates,
            String loginUser, String uploadCriteria ) throws DaoException, IOException {
        // Imports each template of a version 2 document: it resolves or creates the tab, decides
        // by uploadCriteria what to do with a same-named template already in that tab, inserts the
        // row, saves the dialog tree, registers the tab key and writes the script file. It returns
        // the CAT_ID of the last template handled, or 0 if there was none.
        Connection con = null;
        PreparedStatement pstm = null;
        boolean result = false;
        PreparedStatement pstm1 = null;
        ResultSet rs = null;
        int catId = 0;

        // Read once before the loop, so tabs created during this import are not in it;
        // insertNewCatTab later skips tabs that already exist.
        Map<String, String> diplayItems = getTabDisplayItems(); // tabname and tab description
        
        try {
            con = ADSConnectionPool.getConnection();

            for (CodegenTemplateDocument.CodegenTemplate codeGenTemp : codeAutomationTemplates.getCodegenTemplateArray()) {

                // Releases the insert statement left from the previous template before the next
                // one is prepared on the same connection.
                ADSConnectionPool.release(pstm);

                String userImpName = codeGenTemp.getTabName().trim();
                String catTabName = "";
                
                // Looks for an existing tab whose English name matches the imported tab name,
                // ignoring case and outer spaces, and rebuilds its stored name from the map key.
                for (Map.Entry<String, String> e : diplayItems.entrySet()) {
                    String key = e.getKey().trim();
                    String value = e.getValue().trim();
                    if (value.equalsIgnoreCase(userImpName)) {
                        catTabName = TAB_NAME_PREFIX + key.toLowerCase();
                        break;
                    }
                }
                // With no match the tab name is derived from the file and the tab is created, so
                // "Data Load" becomes TAB_NAME_PREFIX + "data_load".
                if (catTabName.equalsIgnoreCase("")) {
                    catTabName = TAB_NAME_PREFIX + codeGenTemp.getTabName().trim().toLowerCase()
                            .replaceAll("\\s", "_");
                    insertNewCatTab(catTabName, codeGenTemp.getTabName());
                }

                // 0 means no template of this name exists in the tab.
                int exixtCatID = isCATExists(codeGenTemp.getName(), catTabName);

                // Skip Duplicate
                if (!(exixtCatID > 0 && uploadCriteria.equalsIgnoreCase("skip")) ||
                        (uploadCriteria.equalsIgnoreCase("duplicate") || uploadCriteria.equalsIgnoreCase("override"))) {

                    // Override Duplicate
                    if (uploadCriteria.equalsIgnoreCase("override")) {
                        CFXDao codeGenTempDao = new CFXDao();
                        boolean delResult = codeGenTempDao.deleteCodeAutomationTemplate(exixtCatID + "");
                        if (delResult) {
                            // The old template's script file, history and support folder go only
                            // after its row has been deleted; with no existing template the delete
                            // removes nothing and returns false, so nothing else is removed.
                            String filePath = CFXCat.CATFolderPathWithExtension(exixtCatID);
                            // delete the existing dir
                            ApplicationUtil.deleteTemplateFile(filePath);

                            ApplicationUtil.deleteCatHistory(exixtCatID + "");
                            String path = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + exixtCatID;
                            ApplicationUtil.deleteFolder(path);
                        }
                    }

                    // Keep both Duplicate
                    // Moving Forward as New record
                    pstm1 = con.prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.catdao.selectmaxroworderwhrtabid"));
                    pstm1.setString(1, catTabName);
                    rs = pstm1.executeQuery();
                    String catTTabId = "";
                    while (rs.next()) {
                        catTTabId = rs.getString(2);
                    }

                    ADSConnectionPool.release(rs, pstm1);

                    pstm = con.prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.insertcodegentempfrmxml"));
                    pstm.setString(1, codeGenTemp.getName());
                    pstm.setString(2, codeGenTemp.getDescription());

                    // A missing or empty image in the file is stored as NULL; otherwise the Base64
                    // text is decoded to bytes.
                    if (codeGenTemp.getImageContent() != null && !"".equalsIgnoreCase(codeGenTemp.getImageContent())) {
                        pstm.setBytes(3, Base64Util.decodeToBytes(codeGenTemp.getImageContent()));
                    } else {
                        pstm.setBytes(3, null);
                    }
                    pstm.setString(4, codeGenTemp.getStockImage());
                    // The nested conditional maps true to "1" and false to "0".
                    pstm.setString(5,
                            !codeGenTemp.getEnabled() ? "0" : codeGenTemp.getEnabled() ? "1"
                                    : "0");
                    pstm.setFloat(6, Float.parseFloat(catTTabId));
                    pstm.setString(7, codeGenTemp.getActionURL());

                    pstm.setString(8, loginUser);
                    pstm.setTimestamp(9, timeStamp);
                    pstm.setString(10, loginUser);
                    pstm.setTimestamp(11, timeStamp);

                    pstm.setFloat(12, codeGenTemp.getOrder());
                    pstm.setString(13, codeGenTemp.getScriptingLanguage());
                    pstm.setString(14, codeGenTemp.getOutputContentType());
                    pstm.setString(15, codeGenTemp.getOutputFileExtension());
                    pstm.setString(16, !codeGenTemp.getEncrypted() ? "0" : codeGenTemp.getEncrypted() ? "1"
                            : "0");
                    // Parameter 17 is always "1" for imported rows, and parameters 24 to 28 always
                    // get the fixed values below rather than data from the file.
                    pstm.setString(17, "1");
                    pstm.setString(18,
                            codeGenTemp.getSystemBased() ? "1" : "0");

                    pstm.setString(19,
                            codeGenTemp.getEnableFileUploadDialog() ? "1" : "0");
                    pstm.setString(20,
                            codeGenTemp.getEnableMappingDialog() ? "1" : "0");
                    pstm.setString(21,
                            codeGenTemp.getEnableMetadataDialog() ? "1" : "0");
                    pstm.setString(22,
                            codeGenTemp.getShowAtMappingLevel() ? "1" : "0");
                    pstm.setString(23,
                            codeGenTemp.getShowAtMetadataLevel() ? "1" : "0");

                    pstm.setString(24, "12.0.2");
                    pstm.setString(25, "0");
                    pstm.setString(26, "0");
                    pstm.setString(27, "");
                    pstm.setString(28, "");

                    int i = pstm.executeUpdate();
                    // The tab is renumbered even when the insert changed no row.
                    regenerateRowOrder(catTabName);

                    if (i > 0) {

                        ADSConnectionPool.release(pstm);

                        // The new id is found again by name alone, so when several templates share
                        // the name the id comes from the last row that query returns.
                        catId = ApplicationUtil.parseInt(String.valueOf(getCatIdByName(codeGenTemp.getName())));

                        DialogsDocument.Dialogs dialogs = codeGenTemp.getDialogs();

                        if (dialogs.getDialogArray().length > 0) {
                            DialogDocument.Dialog[] dialog = dialogs.getDialogArray();

                            List<CFXDialog> catDialogList = new ArrayList<>();

                            // Rebuilds the dialog, profile, tab and option tree from the file with
                            // every id set to 0 instead of the ids in the file; the created fields
                            // come from the file, while the modified-by fields are set to the
                            // importing user.
                            for (DialogDocument.Dialog dialogobj : dialog) {
                                CFXDialog catDialog = new CFXDialog(dialogobj.getName());

                                catDialog.setId(0);
                                catDialog.setName(dialogobj.getName());
                                catDialog.setCatDialogProperties(dialogobj.getProperties());
                                catDialog.setCatDialogDefaultProfileName(dialogobj.getDefaultProfile());
                                catDialog.setCreatedBy(dialogobj.getCreatedBy());
                                catDialog.setCreatedDateTime(dialogobj.getCreatedDateTime());
                                catDialog.setLastModifiedBy(loginUser);
                                catDialog.setLastModifiedDateTime(dialogobj.getLastModifiedDateTime());

                                ProfilesDocument.Profiles profilesObj = dialogobj.getProfiles();
                                ProfileDocument.Profile[] profilesList = profilesObj.getProfileArray();

                                List<CFXProfile> catProfileList = new ArrayList<>();

                                for (ProfileDocument.Profile profile : profilesList) {
                                    CFXProfile catProfile = new CFXProfile();
                                    catProfile.setProfileId(0);
                                    catProfile.setProfileName(profile.getName());
                                    catProfile.setCreatedBy(profile.getCreatedBy());
                                    catProfile.setCreatedDateTime(profile.getCreatedDateTime());
                                    catProfile.setLastModifiedBy(loginUser);
                                    catProfile.setLastModifiedDateTime(profile.getLastModifiedDateTime());

                                    List<CFXDialogTab> catDialogTabList = new ArrayList<>();

                                    TabsDocument.Tabs tabs = profile.getTabs();
                                    TabDocument.Tab[] tabArray = tabs.getTabArray();

                                    for (TabDocument.Tab tab : tabArray) {
                                        CFXDialogTab catTab = new CFXDialogTab();
                                        catTab.setTabId(0);
                                        catTab.setDialogTabName(tab.getName());
                                        catTab.setCreatedBy(loginUser);
                                        catTab.setLastModifiedBy(loginUser);

                                        OptionsDocument.Options options = tab.getOptions();
                                        OptionDocument.Option[] optionArray = options.getOptionArray();

                                        List<CATOption> catOptionList = new ArrayList<>();
                                        for (OptionDocument.Option option : optionArray) {
                                            CATOption catOption = new CATOption();
                                            catOption.setCatOptionId(0);
                                            catOption.setCatOptionName(option.getName());
                                            catOption.setCatOptionProperties(option.getProperties());
                                            catOption.setCreatedBy(loginUser);
                                            catOption.setLastModifiedBy(loginUser);
                                            catOptionList.add(catOption);
                                        }
                                        catTab.setCatOptionsList(catOptionList);
                                        catDialogTabList.add(catTab);
                                    }
                                    catProfile.setCatTabsList(catDialogTabList);
                                    catProfileList.add(catProfile);
                                }
                                catDialog.setCatDialogProfileList(catProfileList);
                                catDialogList.add(catDialog);
                            }
                            CFXDialogOptionsDao dialogDao = new CFXDialogOptionsDao();
                            dialogDao.saveUpdateCATDialogOptions(catDialogList, catId);
                        }

                        // Registers the tab's language key under the name given in the file.
                        result = insertKeyIdInLangPref(catTabName, codeGenTemp.getTabName());

                        String saveFilePath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR;

                        File catDir = new File(saveFilePath);
                        if (!catDir.exists() && !catDir.mkdirs()) {
                            logger.debug("Failed to create directory");
                        }
                        // The script text is written to a file named after the new id with a
                        // ".cat" extension under the template folder.
                        saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ".cat";
                        ApplicationUtil.writeContentToFile(saveFilePath, codeGenTemp.getScriptContent());
                    }
                } else {
                    // When the template is skipped, the existing id becomes the value returned for
                    // it.
                    catId = exixtCatID;
                }
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in importCodeAutomationTemplates", sqlException);
            throw new DaoException("Exception Occured in importCodeAutomationTemplates ");
        } finally {
            // Close Resource
            ADSConnectionPool.release(null, pstm, con);
        }
        return catId;
    }

    /**
     * @param catId
     * @return
     * @throws DaoException
     * @throws IOException
     */
    public AMMDocument exportCodeAutomationTemplates (String catId, List<String> catIdsList) throws DaoException,
            IOException {

        // Builds a new document with one template element per id; when a list is given, the single
        // catId argument is ignored. Any failure is logged and rethrown as a DaoException.
        AMMDocument amm = AMMDocument.Factory.newInstance();
        AMMDocument.AMM ammTemplate = amm.addNewAMM();
        CodegenTemplatesDocument.CodegenTemplates codeAutomationTemplates = ammTemplate.addNewCodegenTemplates();

        try {
            if (catIdsList != null) {

                for (String templateId : catIdsList) {

                    exportCodeAutomationTemplates(templateId, codeAutomationTemplates);
                }
            } else {
                exportCodeAutomationTemplates(catId, codeAutomationTemplates);
            }

        } catch (IOException | DaoException exception) {
            logger.error("Exception Occured in exportCodeAutomationTemplates", exception);
            throw new DaoException("Exception Occured in exportCodeAutomationTemplates ");
        }
        return amm;

    }

    public CodegenTemplateDocument.CodegenTemplate exportCodeAutomationTemplates (String catId,
            CodegenTemplatesDocument.CodegenTemplates codeAutomationTemplates) throws IOException, DaoException {
        // Appends one template element for catId, copying its row, its script file and its dialog
        // tree. The element is added before the query runs, so an id with no row still produces an
        // element holding only the dialog part.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            CodegenTemplateDocument.CodegenTemplate codeGenTemp = codeAutomationTemplates.addNewCodegenTemplate();

            // The script file is located from the id alone and read further down.
            String catFilePath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemforexport"));
            pstm.setInt(1, Integer.parseInt(catId));
            rs = pstm.executeQuery();
            if (rs.next()) {
                codeGenTemp.setName(rs.getString("CAT_NAME"));
                codeGenTemp.setDescription(rs.getString("CAT_DESC"));
                // A NULL image is exported as the Base64 form of zero bytes, which is an empty
                // string.
                codeGenTemp.setImageContent(Base64Util
                        .encodeToString(rs.getBytes("CAT_IMAGE") == null ? "".getBytes("UTF-8") : rs
                                .getBytes("CAT_IMAGE")));
                codeGenTemp.setStockImage(rs.getString("CAT_STOCK_IMAGE"));
                // The ENGLISH column is used when it holds text; when it is empty or NULL the
                // tab's English name is looked up in the language properties instead.
                if (!"".equalsIgnoreCase(rs.getString("ENGLISH")) && rs.getString("ENGLISH") != null) {
                    codeGenTemp.setTabName(rs.getString("ENGLISH"));
                } else {
                    codeGenTemp.setTabName(LanguageUtil.getLangProperty("English_en_US",
                            rs.getString("CAT_TAB_NAME")));
                }
                codeGenTemp.setScriptingLanguage(rs.getString("CAT_SCRIPTING_LANGUAGE"));
                codeGenTemp.setScriptContent(ApplicationUtil.readFileContent(catFilePath));
                codeGenTemp.setActionURL(rs.getString("CAT_ACTION"));
                codeGenTemp.setOrder(rs.getFloat("CAT_TEMPLATE_ORDER"));
                codeGenTemp.setOutputContentType(rs.getString("CAT_OUTPUT_CONTENT_TYPE"));
                codeGenTemp.setOutputFileExtension(rs.getString("CAT_OUTPUT_FILE_EXTENSION"));
                // Each stored "1" becomes true and any other value false.
                codeGenTemp.setEncrypted(rs.getString("CAT_ENCRYPTED").equals("1"));
                codeGenTemp.setEnabled(rs.getString("CAT_ENABLED").equals("1"));
                codeGenTemp.setCreatedBy(rs.getString("CREATED_BY"));
                codeGenTemp.setCreatedDateTime(rs.getString("CREATED_DATE_TIME"));
                codeGenTemp.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                codeGenTemp.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
                codeGenTemp.setEnableFileUploadDialog(rs.getString("CAT_ENABLE_FILE_UPLOAD_DIALOG").equals(
                        "1"));
                codeGenTemp
                        .setEnableMappingDialog(rs.getString("CAT_ENABLE_MAPPING_DIALOG").equals(
                                "1"));
                codeGenTemp.setEnableMetadataDialog(rs.getString("CAT_ENABLE_METADATA_DIALOG").equals(
                        "1"));
                codeGenTemp.setShowAtMappingLevel(rs.getString("CAT_MAPPING_LEVEL").equals("1"));
                codeGenTemp.setShowAtMetadataLevel(rs.getString("CAT_METADATA_LEVEL").equals("1"));
                codeGenTemp.setSystemBased(rs.getString("CAT_SYSTEM_BASED").equals("1"));
            }
            // The statement and result set are released early, but the connection stays open until
            // the finally block.
            ADSConnectionPool.release(rs, pstm);

            CFXDialogOptionsDao dialogDao = new CFXDialogOptionsDao();

            List<CFXDialog> catDialogList = dialogDao.getCatDialogOptionsForCatId(Integer.parseInt(catId));

            DialogsDocument.Dialogs dialogs = codeGenTemp.addNewDialogs();

            // Copies the dialog tree level by level: dialogs, then their profiles, their tabs and
            // their options, keeping names and properties and leaving out ids.
            for (CFXDialog catDialog : catDialogList) {
                DialogDocument.Dialog dialog = dialogs.addNewDialog();
                dialog.setName(catDialog.getName());
                dialog.setProperties(catDialog.getCatDialogProperties());
                dialog.setDefaultProfile(catDialog.getCatDialogDefaultProfileName());
                dialog.setCreatedBy(catDialog.getCreatedBy());
                dialog.setCreatedDateTime(catDialog.getCreatedDateTime());
                dialog.setLastModifiedBy(catDialog.getLastModifiedBy());
                dialog.setLastModifiedDateTime(catDialog.getLastModifiedDateTime());


                ProfilesDocument.Profiles profiles = dialog.addNewProfiles();
                List<CFXProfile> catProfileList = catDialog.getCatDialogProfileList();

                for (CFXProfile catProfileList1 : catProfileList) {
                    ProfileDocument.Profile profile = profiles.addNewProfile();
                    CFXProfile catProfile = catProfileList1;
                    profile.setName(catProfile.getProfileName());
                    profile.setCreatedBy(catProfile.getCreatedBy());
                    profile.setCreatedDateTime(catProfile.getCreatedDateTime());
                    profile.setLastModifiedBy(catProfile.getLastModifiedBy());
                    profile.setLastModifiedDateTime(catProfile.getLastModifiedDateTime());

                    TabsDocument.Tabs tabs = profile.addNewTabs();
                    List<CFXDialogTab> catDialogTabList = catProfile.getCatTabsList();

                    for (CFXDialogTab catDialogTabList1 : catDialogTabList) {
                        TabDocument.Tab tab = tabs.addNewTab();
                        CFXDialogTab catDialogTab = catDialogTabList1;
                        tab.setName(catDialogTab.getDialogTabName());
                        tab.setProperties(catDialogTab.getTabProperties());

                        OptionsDocument.Options options = tab.addNewOptions();
                        List<CATOption> catOptionList = catDialogTab.getCatOptionsList();

                        for (CATOption catOption : catOptionList) {
                            OptionDocument.Option option = options.addNewOption();
                            option.setName(catOption.getCatOptionName());
                            option.setProperties(catOption.getCatOptionProperties());
                        }
                    }
                }
            }
            return codeGenTemp;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in exportCodeAutomationTemplates", sqlException);
            throw new DaoException("Exception Occured in exportCodeAutomationTemplates ");
        } finally {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
    }
    
    /**
     * @param scriptContent
     * @param catId
     * @return
     * @throws DaoException
     */
    public boolean saveAndContinue(String scriptContent, String catId) throws DaoException{
    	// Writes the given script text into the template row with this id, and reports whether any
    	// row was updated.
    	Connection con = null;
        PreparedStatement pstm = null;
        boolean isSuccessfull = false;
        try{
        	con = ADSConnectionPool.getConnection();
        	pstm = con
	                .prepareStatement(QueryReader
	                        .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.savecodegenscriptcontent"));
	        pstm.setString(1, scriptContent);
	        pstm.setInt(2,Integer.parseInt(catId));
	        
	        int result = pstm.executeUpdate();
	        
	        if (result > 0) {
	        	isSuccessfull = true;
	        }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in saveAndContinue", sqlException);
            throw new DaoException("Exception Occured in saveAndContinue ");
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isSuccessfull;
    }
    
    public String getScriptContent(String catId) throws DaoException{
    	Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String scriptContent = "";
        try{
        	con = ADSConnectionPool.getConnection();
        	pstm = con
	                .prepareStatement(QueryReader
	                        .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.getcatscriptcontent"));
	       
	        pstm.setInt(1,Integer.parseInt(catId));
	        
	        rs = pstm.executeQuery();
	        
        }catch (SQLException sqlException) {
            logger.error("Exception Occured in getScriptContent", sqlException);
            throw new DaoException("Exception Occured in getScriptContent ");
        } finally {
            ADSConnectionPool.release(rs,pstm, con);
        }
        return scriptContent;
    }

    /**
     * @param catId
     * @param catTabId
     * @param loginUser
     * @return
     * @throws DaoException
     */
    public boolean cloneTemplate (String catId, String catTabId, String loginUser) throws DaoException, IOException {
        // Clones a template in three parts: the row is copied by the clone query, the CFX
        // components and the profile scripts are copied to the new id, and the ".cat" file and
        // "Files" folder are copied on disk. It returns false only when the clone query copies no
        // row.
        Connection con = null;
        PreparedStatement pstm = null;
        CFXDialogOptionsDao CatDao = new CFXDialogOptionsDao();
        
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.clonetemplatewhrcatid"));
            pstm.setString(1, loginUser);
            pstm.setTimestamp(2, timeStamp);

            pstm.setString(3, loginUser);
            pstm.setTimestamp(4, timeStamp);

            pstm.setInt(5, Integer.parseInt(catId));

            int i = pstm.executeUpdate();

            if (i <= 0) {
                return false;
            }

            // The new id is taken to be the highest CAT_ID in the template table.
            int catMaxId = DatabaseUtil.getMaxID("CAT_TEMPLATES", "CAT_ID", null);

            regenerateRowOrder(catTabId);
            
            // A failure while copying the components is logged and the clone carries on with the
            // remaining steps.
            try{
	            CFXExportDao cfxExportDao = new CFXExportDao(); 
	            
	            CFXCat cfxCAT = cfxExportDao.loadCat(Integer.parseInt(catId));
	            cfxCAT.setId(catMaxId);
	            CFXImportDao cfximportdao = new CFXImportDao();
	            
	            cfximportdao.importCFXCatComponents(cfxCAT,loginUser,con);
            }catch(Exception ex){
            	logger.error("Exception Occured in cloneTemplate", ex);
            }
            // Pairs the old and new profiles by dialog name and then by profile name; old entries
            // hold "profileId`componentId" and new entries hold only the profile id.
            Map<String, Map<String, String>> mapOldList = getDialogProfileIdsold(Integer.parseInt(catId));
            Map<String, Map<String, String>> mapNewList = getDialogProfileIdsnew(catMaxId);

            
            if (mapOldList != null && mapNewList != null) {
                for (Map.Entry<String, Map<String, String>> oldKey : mapOldList.entrySet()) {

                    Map<String, String> newInnerMap = mapNewList.get(oldKey.getKey());
                    Map<String, String> oldInnerMap = oldKey.getValue();
                    if (newInnerMap != null && oldInnerMap != null) {
                        for (Map.Entry<String, String> profileName : newInnerMap.entrySet()) {
                            String oldProfileId = oldInnerMap.get(profileName.getKey());
                            String newProfileId = profileName.getValue();
                            if (oldProfileId != null && newProfileId != null) {

                                // With an old entry "17`305" and a new entry "44", a script is
                                // saved for profile 44; if that yields, say, id 512, the file
                                // SCRIPTS/305/305.js is copied to SCRIPTS/512/512.js under the
                                // documents base path.
                                String[] oldIds = oldProfileId.split("`");
                                String[] newIds = newProfileId.split("`");

                                int newScriptId = CatDao.saveProfileScript(newIds[0],
                                        profileName.getKey(), loginUser);
                                if (newScriptId > 0) {
                                    String docPath = ApplicationUtil.getDocumentsBasePath();
                                    File srcFile = new SaferFile(docPath + ApplicationUtil.AMM_FILE_SEPERATOR
                                            + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS"
                                            + ApplicationUtil.AMM_FILE_SEPERATOR + oldIds[1]
                                            + ApplicationUtil.AMM_FILE_SEPERATOR + oldIds[1] + ".js");
                                    File tgtfile = new File(docPath + ApplicationUtil.AMM_FILE_SEPERATOR
                                            + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS"
                                            + ApplicationUtil.AMM_FILE_SEPERATOR + newScriptId
                                            + ApplicationUtil.AMM_FILE_SEPERATOR + newScriptId + ".js");
                                    FileUtils.copyFile(srcFile, tgtfile);
                                }
                            }
                        }
                    }
                }
            }

            String saveFilePath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR;

            File catDir = new File(saveFilePath);
            if (!catDir.exists() && !catDir.mkdirs()) {
                logger.debug("Failed to create directory");
            }

            String srcFile = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ".cat";
            String destFile = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + catMaxId + ".cat";

            File destFileDir = new File(destFile);
            // The extra true argument is passed only when the target ".cat" file is already there.
            if (destFileDir.exists()) {
                ApplicationUtil.copyFile(new SaferFile(srcFile), new SaferFile(destFile), true);
            } else {
                ApplicationUtil.copyFile(new SaferFile(srcFile), new SaferFile(destFile));
            }
            // Copies the old template's "Files" folder layout to the matching path for the new id.
            ApplicationUtil.createFolderHierarchy(saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + catId
                    + ApplicationUtil.AMM_FILE_SEPERATOR + "Files", saveFilePath
                    + ApplicationUtil.AMM_FILE_SEPERATOR + catMaxId + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "Files");
            return true;

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in cloneTemplate", sqlException);
            throw new DaoException("Exception Occured in cloneTemplate ");
        } finally {
            // Close Resource
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * @param oldCatId
     * @param newCatId
     * @return
     * @throws DaoException
     */
    public boolean cloneTemplateOptions(int oldCatId, int newCatId) throws DaoException {
        // Copies the dialog tree of one template to another: every dialog, default-profile,
        // profile, tab and option id is set to 0 and the tree is then saved under newCatId. Any
        // exception is logged and reported as false.
        Connection con = null;
        PreparedStatement pstm = null;
        boolean b = false;

        try {
            CFXDialogOptionsDao catDialogoptions = new CFXDialogOptionsDao();

            List<CFXDialog> catDialogList = catDialogoptions.getCatDialogOptionsForCatId(oldCatId);

            for (CFXDialog catDialog : catDialogList) {

                catDialog.setId(0);
                catDialog.setCatDialogDefaultProfileId(0);

                List<CFXProfile> catProfileList = catDialog.getCatDialogProfileList();

                for (CFXProfile catProfile : catProfileList) {

                    catProfile.setProfileId(0);

                    for (CFXDialogTab tab : catProfile.getCatTabsList()) {

                        tab.setTabId(0);

                        for (CATOption option : tab.getCatOptionsList()) {

                            option.setCatOptionId(0);
                        }
                    }

                }

            }

            b = catDialogoptions.saveUpdateCATDialogOptions(catDialogList, newCatId);

        } catch (Exception sqlException) {
            logger.error("Exception Occured in cloneTemplateOptions", sqlException);
            return b;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return b;
    }

    /**
     * @param catId
     * @param catTabId
     * @param rowOrder
     * @return
     * @throws DaoException
     */
    public boolean changeTemplateOrder(String catId, String catTabId, String rowOrder) throws DaoException {
        // Moves a template to catTabId at the given order and renumbers only that target tab; the
        // tab the template came from is not renumbered here.
        Connection con = null;
        PreparedStatement pstm = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.changecatorderwhrcatid"));
            pstm.setString(1, catTabId);
            pstm.setFloat(2, Float.parseFloat(rowOrder));
            pstm.setInt(3, Integer.parseInt(catId));

            int i = pstm.executeUpdate();

            if (i <= 0) {
                return false;
            }
            regenerateRowOrder(catTabId);
            return true;

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in changeTemplateOrder", sqlException);
            throw new DaoException("Exception Occured in changeTemplateOrder ");
        } finally {
            // Close Resource
            ADSConnectionPool.release(null, pstm, con);
        }
    }
    
    /**
     * Moves a script to catTabId and then calls the same regenerateRowOrder used for templates.
     */
    public boolean changeScriptTemplateOrder (String scriptId, String catTabId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.changescriptTemplateOrderOnscriptId"));
            pstm.setString(1, catTabId);
            pstm.setInt(2, Integer.parseInt(scriptId));

            int i = pstm.executeUpdate();

            if (i <= 0) {
                return false;
            }
            regenerateRowOrder(catTabId);
            return true;

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in changeScriptTemplateOrder", sqlException);
            throw new DaoException("Exception Occured in changeScriptTemplateOrder ");
        } finally {

            ADSConnectionPool.release(null, pstm, con);
        }
    }
    
    /**
     * Moves a workflow to catTabId and then calls regenerateRowOrder for that tab.
     */
    public boolean changeWorkflowTemplateOrder (String workflowId, String catTabId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.changeWorkflowTemplateOrderOnWorkflowId"));
            pstm.setString(1, catTabId);
            pstm.setInt(2, Integer.parseInt(workflowId));

            int i = pstm.executeUpdate();

            if (i <= 0) {
                return false;
            }
            regenerateRowOrder(catTabId);
            return true;

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in changeWorkflowTemplateOrder", sqlException);
            throw new DaoException("Exception Occured in changeWorkflowTemplateOrder ");
        } finally {

            ADSConnectionPool.release(null, pstm, con);
        }
    }


    /**
     * @param catId
     * @param rowOrder
     * @param catOptionId
     * @return
     * @throws DaoException
     */
    public boolean changeCATOptionsOrder(String catId, String rowOrder, String catOptionId) throws DaoException {
        // Sets the order of one option of a template and then renumbers that template's options;
        // the order is parsed as a float.
        Connection con = null;
        PreparedStatement pstmt = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.changecatoptionsorderwhrcatid"));
            pstmt.setFloat(1, Float.parseFloat(rowOrder));
            pstmt.setInt(2, Integer.parseInt(catId));
            pstmt.setInt(3, Integer.parseInt(catOptionId));

            int i = pstmt.executeUpdate();

            if (i <= 0) {
                return false;
            }
            regenerateCATOptionsRowOrder(catId);
            return true;

        } catch (SQLException ex) {
            logger.error("Exception Occured in changeCATOptionsOrder", ex);
            throw new DaoException("Exception Occured in changeCATOptionsOrder ");
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
    }

    /**
     * @param catName
     * @return
     * @throws DaoException
     */
    public int getCatIdByName(String catName) throws DaoException {
        // Returns the CAT_ID of the last row that matches the name, or 0 when none does.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int catId = 0;

        try {
            con = ADSConnectionPool.getConnection();

            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slctcatidwhrcatname"));
            pstm.setString(1, catName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                catId = rs.getInt("CAT_ID");
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in cloneTemplate", sqlException);
            throw new DaoException("Exception Occured in cloneTemplate ");
        } finally {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catId;
    }

    
    /**
     * @param catId
     * @return
     * @throws DaoException
     */
    public List<CATOption> getCATTypeOptions(String catId) throws DaoException {
        // Loads the options of one template, binding the id twice as the query needs.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        CATOption catOptionVo = null;
        List<CATOption> catTypeList = new ArrayList<>();
        try {

            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.selectcatoptionswhrcatid"));
            pstm.setInt(1, Integer.parseInt(catId));
            pstm.setInt(2, Integer.parseInt(catId));
            rs = pstm.executeQuery();
            
            while (rs.next()) {
                catOptionVo = new CATOption();
                catOptionVo.setCatId(rs.getInt("CAT_ID"));
                catOptionVo.setCatOptionId(rs.getInt("CAT_OPTION_ID"));
                catOptionVo.setCatOptionName(rs.getString("CAT_OPTION_NAME"));
                catOptionVo.setCatOptionTitle(rs.getString("CAT_OPTION_TITLE"));
                catOptionVo.setCatOptionType(rs.getString("CAT_OPTION_TYPES"));
                catOptionVo.setCatOptionDefaultValue(rs.getString("CAT_OPTION_DEFAULT_VALUE"));
                catOptionVo.setCatOptionSystemBased(rs.getString("CAT_OPTION_SYSTEM_BASED"));
                catOptionVo.setCatOptionControlStyle(rs.getString("CAT_OPTION_CONTROL_STYLE"));
                catOptionVo.setCatOptionControlStyleJSON(rs.getString("CAT_OPTION_CONTROL_STYLE_JSON"));
                catOptionVo.setCatOptionLabelStyle(rs.getString("CAT_OPTION_LABEL_STYLE"));
                catOptionVo.setCatOptionLabelStyleJSON(rs.getString("CAT_OPTION_LABEL_STYLE_JSON"));
                catOptionVo.setCatOptionList(rs.getString("CAT_OPTION_LIST"));
                
                String list =  catOptionVo.getCatOptionList();
                
                String defaultvalue = catOptionVo.getCatOptionDefaultValue();
                
                // Every "&" in the option list and default value becomes "&amp;", so "a&b" turns
                // into "a&amp;b" and text that already holds "&amp;" becomes "&amp;amp;".
                if(list != null)
                {
                    list = list.replaceAll("&", "&amp;");
                    catOptionVo.setCatOptionList(list);
                }
                if(defaultvalue != null)
                {
                    defaultvalue = defaultvalue.replaceAll("&", "&amp;");
                    catOptionVo.setCatOptionDefaultValue(defaultvalue);
                }
                
                catOptionVo.setCatOptionEnable(rs.getBoolean("CAT_OPTION_ENABLE"));
                catOptionVo.setCatOptionVisible(rs.getBoolean("CAT_OPTION_VISIBLE"));
                catOptionVo.setCatformproperties(rs.getString("CAT_FORM_PROPERTIES"));
                catOptionVo.setCatOptionWidth(rs.getString("CAT_OPTION_CONTROL_WIDTH"));
                catTypeList.add(catOptionVo);
            }

        } catch (SQLException sqlException) {
            // A SQL failure returns whatever options were read before it.
            logger.error("Exception Occured in getCATTypeOptions", sqlException);
            return catTypeList;
        } finally {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catTypeList;
    }
    
    /**
     * @param catTypeId
     * @return
     * @throws DaoException
     */
    public CATOption getCATTypeById(String catTypeId) throws DaoException {
        // Returns an empty CATOption when the id matches nothing; if several rows match, the last
        // one wins.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        CATOption catOptionVo = new CATOption();
        try {

            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.selectcatoptionwhrcattypeid"));
            pstm.setInt(1, Integer.parseInt(catTypeId));
            rs = pstm.executeQuery();

            while (rs.next()) {
                catOptionVo.setCatOptionId(rs.getInt("CAT_OPTION_ID"));
                catOptionVo.setCatOptionName(rs.getString("CAT_OPTION_NAME"));
                catOptionVo.setCatOptionTitle(rs.getString("CAT_OPTION_TITLE"));
                catOptionVo.setCatOptionType(rs.getString("CAT_OPTION_TYPES"));
                catOptionVo.setCatOptionDefaultValue(rs.getString("CAT_OPTION_DEFAULT_VALUE"));
                catOptionVo.setCatOptionSystemBased(rs.getString("CAT_OPTION_SYSTEM_BASED"));
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getCATTypeById", sqlException);
            return catOptionVo;
        } finally {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catOptionVo;
    }
    
    /**
     * Saves a JSON array of option objects for a template, updating those with a positive
     * catOptionId and inserting those with an empty one, and then writes the first object's
     * formproperty to the template row. Each object must have every key read below or the
     * JSONException makes the method return false.
     */
    public boolean saveCatType(String catOptionsJson, int catId) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        int j = 0;
        try {

            con = ADSConnectionPool.getConnection();
            JSONArray catoptions = new JSONArray(catOptionsJson);

            for (int i = 0; i < catoptions.length(); i++) {

                JSONObject catop = catoptions.getJSONObject(i);

                String catTypeName = catop.getString("name");
                String catTypeTitle = catop.getString("title");
                String catTemplateType = catop.getString("type");
                String catOptionDefaultValue = catop.getString("defaultValue");
                String catoplabelStyle = catop.getString("labelStyle");
                String catoplabelStyleJson = catop.getString("labelStyleJSON");
                String catopControlstyle = catop.getString("controlStyle");
                String catopControlstyleJson = catop.getString("controlStyleJSON");
                String catoplist = catop.getString("list");
                boolean catopEnable = catop.getBoolean("enabled");
                boolean catopVisible = catop.getBoolean("visible");
                String catTypeId = catop.getString("catOptionId");
                // Read only to require that the key is present; its value is used once, from the
                // first object, after the loop.
                catop.getString("formproperty");
                float catopOrder = (float) catop.getDouble("catOptionOrder");
                String catOptionWidth = catop.getString("controlwidth");

                int catOptionId = 0;

                // An empty catOptionId leaves the id at 0, which selects the insert branch.
                if ((catTypeId != null) && (catTypeId.length() > 0)) {
                    catOptionId = Integer.parseInt(catTypeId);
                }
                
                
                if (catOptionId > 0) {
                    pstm = con
                            .prepareStatement(QueryReader
                                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.updatetabcattype"));

                    // The update binds the name before the type while the insert binds the type
                    // before the name, to match their queries.
                    pstm.setString(1, catTypeName);
                    pstm.setString(2, catTemplateType);
                    pstm.setString(3, catTypeTitle);
                    pstm.setString(4, catOptionDefaultValue);
                    pstm.setFloat(5, catopOrder);
                    pstm.setString(6, catopControlstyle);
                    pstm.setString(7, catopControlstyleJson);
                    pstm.setString(8, catoplabelStyle);
                    pstm.setString(9, catoplabelStyleJson);
                    pstm.setBoolean(10, catopEnable);
                    pstm.setBoolean(11, catopVisible);
                    pstm.setString(12, catoplist);
                    pstm.setString(13, catOptionWidth);
                    pstm.setInt(14, catOptionId);

                    j = pstm.executeUpdate();
                } else {

                    pstm = con
                            .prepareStatement(QueryReader
                                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.inserttabcattype"));
                    pstm.setInt(1, catId);
                    pstm.setString(2, catTemplateType);
                    pstm.setString(3, catTypeName);

                    pstm.setString(4, catTypeTitle);
                    pstm.setString(5, catOptionDefaultValue);
                    pstm.setFloat(6, catopOrder);
                    pstm.setString(7, catopControlstyle);
                    pstm.setString(8, catopControlstyleJson);
                    pstm.setString(9, catoplabelStyle);
                    pstm.setString(10, catoplabelStyleJson);
                    pstm.setBoolean(11, catopEnable);
                    pstm.setBoolean(12, catopVisible);
                    pstm.setString(13, catoplist);
                    pstm.setString(14, catOptionWidth);
                   
                    j = pstm.executeUpdate();
                }
            }
            // An empty array has no first object, so getJSONObject(0) throws JSONException and the
            // method returns false after any option writes.
            String catformpro = catoptions.getJSONObject(0).getString("formproperty"); 
            
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.cat.dao.catdao.updcattempsetcatfrmprowhrcatid"));
            pstm.setString(1, catformpro);
            pstm.setInt(2, catId);
            j = pstm.executeUpdate();
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in saveCatType", sqlException);
            return false;
        } catch (JSONException ex) {
            LogManager.getLogger(CFXDao.class.getName()).error( ex);
            return false;
        } finally {
            // Close Resource
            ADSConnectionPool.release(null, pstm, con);
        }
        // j holds only the count of the final form-property update, so the result reflects that
        // statement alone.
        if (j <= 0) {
            return false;
        }
        return true;
    }
    
    
    /**
     * Deletes one option by id and returns true when a row went; a SQL failure is logged and
     * returns false.
     */
    public boolean deleteCatType(String catOptionId) throws  DaoException{

        Connection con = null;
        PreparedStatement pstm = null;
        boolean result = false;
        
        try {
            
            con = ADSConnectionPool.getConnection();
                 pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.deletecatoptionsewhrcattypeid"));
            pstm.setInt(1, Integer.parseInt(catOptionId));

            int i = pstm.executeUpdate();
            
            if (i > 0)
            {
                
                result = true;
            }
            

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteCatType", sqlException);
            result = false;
            return result;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return result;
    }
    
    /**
     * @return
     * @throws DaoException
     */
    public Map<String, CATOption> getCATTypeOptionsMap() throws DaoException {
        // Keyed by CAT_ID, so when a template has several options only the last row read for it
        // remains.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        CATOption catOptionVo = null;

        Map<String, CATOption> catTypehMap = new HashMap<>();
        try {

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.selectcatoptions"));
            rs = pstm.executeQuery();

            while (rs.next()) {
                catOptionVo = new CATOption();
                catOptionVo.setCatId(rs.getInt("CAT_ID"));
                catOptionVo.setCatOptionId(rs.getInt("CAT_OPTION_ID"));
                catOptionVo.setCatOptionName(rs.getString("CAT_OPTION_NAME"));
                catOptionVo.setCatOptionTitle(rs.getString("CAT_OPTION_TITLE"));
                catOptionVo.setCatOptionType(rs.getString("CAT_OPTION_TYPES"));
                catOptionVo.setCatOptionDefaultValue(rs.getString("CAT_OPTION_DEFAULT_VALUE"));
                catOptionVo.setCatOptionSystemBased(rs.getString("CAT_OPTION_SYSTEM_BASED"));
                catTypehMap.put(String.valueOf(catOptionVo.getCatId()), catOptionVo);
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getCATTypeOptions", sqlException);
            return catTypehMap;
        } finally {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catTypehMap;
    }

    /**
     * @param catTabName
     * @return
     * @throws DaoException
     */
    public CATTabDetails getCatTabDetails(String catTabName) throws DaoException {
        // Returns the details of the tab with this name, or null when there is none; the last
        // matching row wins.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        CATTabDetails catTabForm = null;
        try {

            con = ADSConnectionPool.getConnection();

            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slcttabforedit"));
            pstm.setString(1, catTabName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                catTabForm = new CATTabDetails();
                catTabForm.setCatTabId(rs.getInt("CAT_TAB_ID") + "");
                catTabForm.setCatTabName(rs.getString("CAT_TAB_NAME"));
                catTabForm.setCatTabDescription(rs.getString("CAT_TAB_DESCRIPTION"));
                catTabForm.setCatTabVisibility(rs.getString("TAB_VISIBILITY"));
                catTabForm.setCatTabDisplayOrder(rs.getString("DISPLAY_ORDER"));
                // Any value other than "1", ignoring case, is reported as "0".
                catTabForm.setIsCatTabSystemBased(rs.getString("CAT_TAB_SYSTEM_BASED").equalsIgnoreCase("1") ? "1"
                        : "0");

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured in during method: editCatTabDetails with catTabId: " + catTabName),
                    sqlException);
            throw new DaoException("Exception Occured during Method: editCatTabDetailswith catTabId: " + catTabName);
        } finally {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catTabForm;
    }

    /**
     * @param catTabForm
     * @return
     * @throws DaoException
     */
    public boolean updateCatTabDetails(CATForm catTabForm) throws DaoException {
        // Updates a tab from the form. A user tab may be renamed, so its new name is derived from
        // the display name and checked for clashes; a system-based tab keeps its name and only its
        // description, display order and visibility change.
        Connection con = null;
        PreparedStatement pstm = null;
        boolean result = false;
        String catTabName = null;
        boolean isExisted = false;
        String isSystemBased = catTabForm.getIsCatTabSystemBased();
        // Any value other than "0" counts as system based.
        boolean isCatsystemBased = isSystemBased.equalsIgnoreCase("0") ? false : true;
        if (isCatsystemBased == false) {
            catTabName = TAB_NAME_PREFIX + catTabForm.getCatTabName().trim().toLowerCase().replaceAll("\\s", "_");
            isExisted = isCatTabNameExistsInCatTabs(catTabName);
        } else {
            catTabName = catTabForm.getCatTabId();// System based
            isExisted = true;
        }
        
        // Goes ahead when the derived name is free, or when it is taken by this very tab;
        // TAB_NAME_PREFIX + "reports" renamed from "Reports" passes, while a name held by another
        // tab returns false without writing.
        if ((isExisted && catTabName.equalsIgnoreCase(catTabForm.getCatTabId())) || !isExisted) {
            try {
                // A blank display order is stored as "0".
                String dispOrder = catTabForm.getCatTabDisplayOrder().trim().equalsIgnoreCase("") ? "0" : catTabForm
                        .getCatTabDisplayOrder().trim();
                con = ADSConnectionPool.getConnection();
                if (isCatsystemBased == false) {
                    pstm = con
                            .prepareStatement(QueryReader
                                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.updatecatabdetawhrcatabname"));
                    pstm.setString(1, catTabName);
                    pstm.setString(2, catTabForm.getCatTabDescription());
                    pstm.setString(3, dispOrder);
                    pstm.setString(4, catTabForm.getCatTabVisibility());
                    pstm.setString(5, catTabForm.getCatTabId());
                } else {
                    pstm = con
                            .prepareStatement(QueryReader
                                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.updatecatabdetawhrcatabnamewitsybse"));
                    pstm.setString(1, catTabForm.getCatTabDescription());
                    pstm.setString(2, dispOrder);
                    pstm.setString(3, catTabForm.getCatTabVisibility());
                    pstm.setString(4, catTabForm.getCatTabId());
                }
                int i = pstm.executeUpdate();
                if (i > 0) {
                    result = true;
                    if (isCatsystemBased == false) {
                        // For a user tab the result becomes that of the language-key write under
                        // the new name.
                        result = insertKeyIdInLangPref(catTabName, catTabForm.getCatTabName());
                    }
                    regenerateCatTabsRowOrder();
                }
            } catch (SQLException sqlException) {
                logger.error(ApplicationUtil
                        .escapeJava("Exception Occured in during method: updateCatTabDetails with catTabId: "
                                + catTabForm.getCatTabName()), sqlException);
                throw new DaoException("Exception Occured during Method: updateCatTabDetails catTabId: "
                        + catTabForm.getCatTabName());
            } finally {
                // Close Resource
                ADSConnectionPool.release(null, pstm, con);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * @param catTabName
     * @return
     * @throws DaoException
     */
    public boolean isCatTabNameExistsInCatTabs(String catTabName) throws DaoException {
        // Returns true when at least one tab row has this name; a SQL failure is rethrown as a
        // DaoException.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slcttabforcattabid"));
            pstm.setString(1, catTabName);
            rs = pstm.executeQuery();

            while (rs.next()) {
                result = true;
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured in during method: isCatTabNameExistsInCatTabs with catTabName: "
                            + catTabName), sqlException);
            throw new DaoException("Exception Occured during Method: isCatTabNameExistsInCatTabs catTabName: "
                    + catTabName);
        } finally {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }

        return result;
    }

    /**
     * @param catTabId
     * @param catTabName
     * @return
     * @throws DaoException
     */
    public boolean insertNewCatTab(String catTabId, String catTabName) throws DaoException {
        // Creates a tab row with only its name and an order, plus its language key, unless a tab
        // of that name exists, in which case it returns true without writing.
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm1 = null;
        ResultSet rs = null;
        boolean result = false;
        float maxRowOrder = 0;

        if (!isCatTabNameExistsInCatTabs(catTabId)) {
            try {
                con = ADSConnectionPool.getConnection();
                pstm1 = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.codeautomationtemplate.dao.catdao.selmaxtabroworder"));

                int i = 0;
                // Reading the highest tab order and inserting run under one lock on this instance;
                // the new tab is given that highest order itself, so a highest order of 7 is
                // stored as 7, not 8.
                synchronized (this) {
                    rs = pstm1.executeQuery();
                    while (rs.next()) {
                        maxRowOrder = Float.parseFloat(rs.getString(1));
                    }
                    ADSConnectionPool.release(rs, pstm1);

                    pstm = con
                            .prepareStatement(QueryReader
                                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.insnewcattabnameonly"));
                    pstm.setString(1, catTabId);
                    pstm.setFloat(2, maxRowOrder);
                    i = pstm.executeUpdate();
                }
                if (i > 0) {
                    result = true;
                    // The language key is stored under catTabId with catTabName as its text.
                    insertKeyIdInLangPref(catTabId, catTabName);
                }
            } catch (SQLException sqlException) {
                logger.error(
                        ApplicationUtil
                                .escapeJava("Exception Occured in during method: insertNewCatTab with catTabName: "
                                        + catTabName + " catTabId :" + catTabId), sqlException);
                throw new DaoException("Exception Occured during Method: insertNewCatTab catTabName: "
                        + catTabName + " catTabId :" + catTabId);
            } finally {
                // Close Resource
                ADSConnectionPool.release(null, pstm, con);
            }
        } else {
            result = true;
        }

        return result;

    }

    /**
     * @param catTabForm
     * @return
     * @throws DaoException
     */
    public boolean insertNewCatTabForm(CATForm catTabForm) throws DaoException {
        // Creates a tab from the form with its description, display order and visibility,
        // registers its language key and renumbers all tabs. It returns false without writing when
        // the derived name already exists.
        Connection con = null;
        PreparedStatement pstm = null;
        boolean result = false;

        String catTabName = TAB_NAME_PREFIX + catTabForm.getCatTabName().trim().toLowerCase()
                .replaceAll("\\s", "_");

        if (!isCatTabNameExistsInCatTabs(catTabName)) {
            String dispOrder = catTabForm.getCatTabDisplayOrder().trim().equalsIgnoreCase("") ? "0" : catTabForm
                    .getCatTabDisplayOrder().trim();
            try {
                con = ADSConnectionPool.getConnection();
                pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.insnewcattabdetails"));
                pstm.setString(1, catTabName);
                pstm.setString(2, catTabForm.getCatTabDescription());
                pstm.setString(3, dispOrder);
                pstm.setString(4, catTabForm.getCatTabVisibility());
                int i = pstm.executeUpdate();
                if (i > 0) {
                    result = true;
                    insertKeyIdInLangPref(catTabName, catTabForm.getCatTabName());
                    regenerateCatTabsRowOrder();
                }
            } catch (SQLException sqlException) {
                logger.error(ApplicationUtil
                        .escapeJava("Exception Occured in during method: insertNewCatTabForm with catTabName: "
                                + catTabName), sqlException);
                throw new DaoException("Exception Occured during Method: insertNewCatTabForm catTabName: "
                        + catTabName);
            } finally {
                // Close Resource
                ADSConnectionPool.release(null, pstm, con);
            }
        }

        return result;

    }

    /**
     * @param catTabName
     * @return
     * @throws DaoException
     */
    public RequestStatus deleteCatTabAndCatTemplates (String catTabName, HttpSession session) throws DaoException,
            JSONException {
        // Deletes a user tab together with everything it holds; a system-based tab is left alone
        // and the status is returned as created. If any template of the tab is used in a workflow
        // nothing is deleted and the status carries the workflow names.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList catIdList = new ArrayList();
        ArrayList scriptList = new ArrayList();
        ArrayList dialogList = new ArrayList();
        ArrayList workflowList = new ArrayList();
        RequestStatus req = new RequestStatus();

        CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();

        if (!isCatTabSystemBased(catTabName)) {
            try {

                con = ADSConnectionPool.getConnection();
                pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.selcattempidbycattabid"));
                pstm.setString(1, catTabName);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    String catId = rs.getString("CAT_ID");
                    catIdList.add(catId);
                }
                // A CAT of this group that is used in a workflow blocks the deletion
                boolean isExists;

                // Stops at the first template found in a workflow; each template that is not in
                // one sets success, so an empty tab leaves the status as created.
                for (Object catId : catIdList) {

                    JSONObject componentExistenceInfo = cfxworkflowdao.getComponentExistenceInfo(
                            Integer.parseInt(catId + ""), CFXComponent.Type.CAT.toString());
                    isExists = (Boolean) componentExistenceInfo.get("ISEXISTS");
                    if (isExists) {
                        req.setRequestSuccess(false);
                        String workflowNames = componentExistenceInfo.get("WF_NAMES").toString();
                        workflowNames = workflowNames.replace("\"", "");
                        req.setStatusMessage("Cannot delete CAT Group Data Another CAT is using in "
                                + workflowNames + " Workflow's");
                        break;
                    } else {
                        req.setRequestSuccess(true);
                    }
                }
                if (req.isRequestSuccess()) {

                    /* Run On Shutdown */
                    RunOnStartupShutdownUtil installScript = new RunOnStartupShutdownUtil();
                    // Uninstall scripts run for every template before any data is removed.
                    for (Object catId : catIdList) {
                        installScript.unInstallCATScript(catId + "", session);
                    }
                    ArrayList cfxWorkFlowIdsOnCatTabName = cfxworkflowdao
                            .getCFXWorkFlowIdsOnCatTabName(catTabName);
                    cfxworkflowdao.deleteMultipleCATWorkFlow(cfxWorkFlowIdsOnCatTabName);
                    CFXScriptDao cfxScriptDao = new CFXScriptDao();
                    List<CFXScript> cfxTabScripts = cfxScriptDao.getCFXTabScripts(catTabName);
                    ArrayList scriptIds = new ArrayList();
                    for (CFXScript cfxTabScript : cfxTabScripts) {
                        scriptIds.add(cfxTabScript.getId());
                    }
                    if (!scriptIds.isEmpty())
                        cfxScriptDao.deleteMultipleCATScripts(scriptIds);
                    // The three lists are passed in and returned, so ids gather across all the
                    // templates of the tab.
                    for (Object catIdList1 : catIdList) {
                        int catId = Integer.parseInt((String) catIdList1);
                        dialogList = getComponentIdsForCATOnType(catId, dialogList, "D");
                        scriptList = getComponentIdsForCATOnType(catId, scriptList, "S");
                        workflowList = getComponentIdsForCATOnType(catId, workflowList, "W");
                    }

                    // Scripts attached to the dialog profiles are added to the script list before
                    // the dialogs are deleted.
                    if (dialogList.size() > 0) {
                        // get all scripts from cat profile component
                        scriptList = getAllScriptsFromProfileComponet(dialogList, scriptList);
                        // deleting CAT dailouge with profiles
                        deleteDialogsForCat(dialogList, scriptList);
                    }
                    if (scriptList.size() > 0) {
                        // deleting scripts
                        deleteDialogProfileScripts(scriptList);
                    }
                    if (workflowList.size() > 0) {
                        // deleting workflow
                        deleteMultipleCATWorkFlow(workflowList);
                    }
                    // Scheduled jobs for the tab's templates are removed before the template rows.
                    AMMSchedulerUtil.deleteScheduledJobs(AMMObjectTypes.CAT_ID, catIdList);

                    pstm = con
                            .prepareStatement(QueryReader
                                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.delcattemptsbycattabid"));
                    pstm.setString(1, catTabName);
                    int i = pstm.executeUpdate();

                    // Since a row count is zero or more, the tab row is deleted even when the tab
                    // held no templates.
                    if (i >= 0) {
                        ADSConnectionPool.release(null, pstm);
                        pstm = con
                                .prepareStatement(QueryReader
                                        .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.delcattabdetailsbyname"));
                        pstm.setString(1, catTabName);
                        int j = pstm.executeUpdate();
                        // The language keys of the tab are removed only when the tab row was
                        // actually deleted.
                        if (j > 0) {
                            req.setRequestSuccess(true);
                            req.setStatusMessage("CAT Group is successfully deleted.");
                            // Once CATGroup is deleted remove all entries from lang pref table.
                            ADSConnectionPool.release(null, pstm);
                            pstm = con
                                    .prepareStatement(QueryReader
                                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.delcatkeyvalueinlangprefs"));
                            pstm.setString(1, catTabName);
                            pstm.executeUpdate();
                        }

                        try {
                            // For each template the history, the ".cat" file and the support
                            // folder are removed; an IOException marks the status as failed but
                            // the database rows stay deleted.
                            for (Object id : catIdList) {
                                String catId = (String) id;

                                ApplicationUtil.deleteCatHistory(catId);
                                String filePath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
                                ApplicationUtil.deleteTemplateFile(filePath);

                                String supportFilesPath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                                        + catId;
                                ApplicationUtil.deleteFolder(supportFilesPath);
                                ApplicationUtil.deleteCatHistory(catId);
                            }

                            // Clear CAT Options Window resumed state
                            clearUserPrefrenceForCat(catIdList);
                        } catch (IOException iOException) {
                            req.setRequestSuccess(false);
                            req.setStatusMessage("Cannot delete CAT Group Data");
                            logger.error(
                                    ApplicationUtil
                                            .escapeJava("Exception Occured in during method: deleteCatTabAndCatTemplates with catTabName: "
                                                    + catTabName), iOException);
                        }
                    }
                    // Tabs are renumbered whether or not the file cleanup succeeded.
                    regenerateCatTabsRowOrder();
                }

            } catch (SQLException sqlException) {
                logger.error(ApplicationUtil
                        .escapeJava("Exception Occured in during method: deleteCatTabAndCatTemplates with catTabName: "
                                + catTabName), sqlException);
                throw new DaoException("Exception Occured during Method: deleteCatTabAndCatTemplates catTabName: "
                        + catTabName);
            } finally {
                // Close Resource
                ADSConnectionPool.release(rs, pstm, con);
            }
        }
        return req;
    }

    /**
     * Queues one delete per template id with the pattern "CAT_OPTIONWIN_RESUMING_<id>_%", so id 12
     * gives "CAT_OPTIONWIN_RESUMING_12_%", and runs them as one batch. Any failure is only logged.
     */
    public void clearUserPrefrenceForCat(List catIds) {

        Connection con = null;
        PreparedStatement pstm = null;

        try {

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike"));

            for (Object catId : catIds) {
                pstm.setString(1, "CAT_OPTIONWIN_RESUMING_" + catId + "_%");
                pstm.addBatch();
                pstm.clearParameters();
            }

            pstm.executeBatch();

        } catch (Exception e) {
            logger.error("Error occured while clearMapFormatByMapSeqId()", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

    }

    /**
     * @param catTabName
     * @param state
     * @return
     * @throws DaoException
     */
    public boolean updateCatTabVisibility (String catTabName, String state) throws DaoException {
        // Stores "1" when state is "true" in any letter case and "0" for anything else.
        Connection con = null;
        PreparedStatement pstm = null;
        boolean result = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.updatecatabvisbyname"));

            pstm.setString(1, state.equalsIgnoreCase("true") ? "1" : "0");
            pstm.setString(2, catTabName);
            int i = pstm.executeUpdate();
            if (i > 0) {
                result = true;
            }
        } catch (SQLException sqlException) {
            logger.error(
                    ApplicationUtil
                            .escapeJava("Exception Occured in during method: updateCatTabVisibility with catTabName: "
                                    + catTabName + ", state :" + state), sqlException);
            throw new DaoException("Exception Occured during Method: insertNewCatTabForm catTabName: "
                    + catTabName + ", state :" + state);
        } finally {
            // Close Resource
            ADSConnectionPool.release(null, pstm, con);
        }
        return result;
    }

    /**
     * @param sId
     * @param tId
     * @return
     * @throws DaoException
     */
    public String catTabToTabOrderChange (String sId, String tId) throws DaoException {
        // Binds tId before sId as the drag-and-drop query expects, renumbers the tabs after a
        // successful update, and returns the result as the text "true" or "false".
        Connection con = null;
        PreparedStatement pstm = null;
        String result = "false";
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.updatecatabdisoderdnd"));

            pstm.setString(1, tId);
            pstm.setString(2, sId);

            int i = pstm.executeUpdate();
            if (i > 0) {
                result = "true";
                regenerateCatTabsRowOrder();
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured in during method: catTabToTabOrderChange with sId: " + sId
                            + " and tId :" + tId), sqlException);
            throw new DaoException("Exception Occured during Method: catTabToTabOrderChange sId: " + sId
                    + " and tId :" + tId);
        } finally {
            // Close Resource
            ADSConnectionPool.release(null, pstm, con);
        }
        return result;

    }

    /**
     * Reruns the renumbering query for all tabs; a failure is logged and swallowed.
     */
    public void regenerateCatTabsRowOrder()
    {
        PreparedStatement pstm = null;
        Connection con = null;

        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.cattabssroworderregenerate"));

            pstm.executeUpdate();
        } catch (SQLException sqlException)
        {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured during regenerate order in method: regenerateCatTabsRowOrder "
                            + sqlException));
            return;
        } finally
        {
            ADSConnectionPool.release(null, pstm, con);
        }

    }

    /**
     * @param catTabName
     * @return
     */
    public boolean isCatTabSystemBased(String catTabName)
    {
        // Returns true when the tab row's CAT_TAB_SYSTEM_BASED is "1", ignoring case; a missing
        // tab or a SQL failure gives false, and the last matching row decides.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;

        try
        {
            con = ADSConnectionPool.getConnection();

            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.slcttabforedit"));
            pstm.setString(1, catTabName);
            rs = pstm.executeQuery();
            String issysBased = "";
            while (rs.next())
            {
                issysBased = rs.getString("CAT_TAB_SYSTEM_BASED");
                result = issysBased.equalsIgnoreCase("1") ? true : false;
            }
        } catch (SQLException sqlException)
        {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured in during method: isCatTabSystemBased  with catTabName :"
                            + catTabName), sqlException);
            return result;
        } finally
        {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;

    }


    
    /**
     * @param codeAutomationTemplates
     * @param loginUser
     * @return
     * @throws DaoException
     * @throws IOException
     */
    public int importCodeAutomationTemplates ( com.ads.mm.cat.xml.CodegenTemplatesDocument.CodegenTemplates codeAutomationTemplates,
            String loginUser, String uploadCriteria ) throws DaoException, IOException {
        // Imports a version 1 document with the same tab and duplicate handling as the version 2
        // import. Flags are the text "Y" for true, any other value or a missing one giving "0",
        // and the flat list of options becomes a single dialog. Unlike the version 2 import, a
        // skipped duplicate leaves the returned id unchanged.
        Connection con = null;
        PreparedStatement pstm = null;
        boolean result = false;
        PreparedStatement pstm1 = null;
        ResultSet rs = null;
        int catId = 0;

        Map<String, String> diplayItems = getTabDisplayItems(); // tabname and tab description
        
        try {
            con = ADSConnectionPool.getConnection();

            for (com.ads.mm.cat.xml.CodegenTemplateDocument.CodegenTemplate codeGenTemp : codeAutomationTemplates.getCodegenTemplateArray()) {

                ADSConnectionPool.release(pstm);

                String userImpName = codeGenTemp.getTabName().trim();
                String catTabName = "";
                
                for (Map.Entry<String, String> e : diplayItems.entrySet()) {
                    String key = e.getKey().trim();
                    String value = e.getValue().trim();
                    if (value.equalsIgnoreCase(userImpName)) {
                        catTabName = TAB_NAME_PREFIX + key.toLowerCase();
                        break;
                    }
                }
                if (catTabName.equalsIgnoreCase("")) {
                    catTabName = TAB_NAME_PREFIX + codeGenTemp.getTabName().trim().toLowerCase()
                            .replaceAll("\\s", "_");
                    insertNewCatTab(catTabName, codeGenTemp.getTabName());
                }

                int exixtCatID = isCATExists(codeGenTemp.getName(), catTabName);

                // Skip Duplicate
                if (!(exixtCatID > 0 && uploadCriteria.equalsIgnoreCase("skip")) ||
                        (uploadCriteria.equalsIgnoreCase("duplicate") || uploadCriteria.equalsIgnoreCase("override"))) {

                    // Override Duplicate
                    if (uploadCriteria.equalsIgnoreCase("override")) {
                        CFXDao codeGenTempDao = new CFXDao();
                        boolean delResult = codeGenTempDao.deleteCodeAutomationTemplate(exixtCatID + "");
                        if (delResult) {
                            String filePath = CFXCat.CATFolderPathWithExtension(exixtCatID);
                            // delete the existing dir
                            ApplicationUtil.deleteTemplateFile(filePath);

                            ApplicationUtil.deleteCatHistory(exixtCatID + "");
                            String path = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + exixtCatID;
                            ApplicationUtil.deleteFolder(path);
                        }
                    }

                    // Keep both Duplicate
                    // Moving Forward as New record
                    pstm1 = con.prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.catdao.selectmaxroworderwhrtabid"));
                    pstm1.setString(1, catTabName);
                    rs = pstm1.executeQuery();
                    String catTTabId = "";
                    while (rs.next()) {
                        catTTabId = rs.getString(2);
                    }

                    ADSConnectionPool.release(rs, pstm1);

                    pstm = con.prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.insertcodegentempfrmxml"));
                    pstm.setString(1, codeGenTemp.getName());
                    pstm.setString(2, codeGenTemp.getDescription());
                    // The image text is decoded with no check for an empty value.
                    pstm.setBytes(3, Base64Util.decodeToBytes(codeGenTemp.getImageContent()));
                    pstm.setString(4, codeGenTemp.getStockImage());
                    pstm.setString(5,
                            codeGenTemp.getEnabled() == null ? "0" : codeGenTemp.getEnabled().equals("Y") ?
                                    "1" : "0");
                    pstm.setFloat(6, Float.parseFloat(catTTabId));
                    pstm.setString(7, codeGenTemp.getActionURL());
                    pstm.setString(8, loginUser);
                    pstm.setTimestamp(9, timeStamp);
                    pstm.setString(10, loginUser);
                    pstm.setTimestamp(11, timeStamp);

                    pstm.setFloat(12, codeGenTemp.getOrder());
                    pstm.setString(13, codeGenTemp.getScriptingLanguage());
                    pstm.setString(14, codeGenTemp.getOutputContentType());
                    pstm.setString(15, codeGenTemp.getOutputFileExtension());
                    pstm.setString(16,
                            codeGenTemp.getEncrypted() == null ? "0" : codeGenTemp.getEncrypted()
                                    .equals("Y") ? "1" : "0");
                    pstm.setString(17, "1");
                    pstm.setString(18,
                            codeGenTemp.getSystemBased() == null ? "0" : codeGenTemp.getSystemBased()
                                    .equals("Y") ? "1" : "0");

                    pstm.setString(19,
                            codeGenTemp.getEnableFileUploadDialog() == null ? "0" : codeGenTemp
                                    .getEnableFileUploadDialog().equals("Y") ? "1" : "0");
                    pstm.setString(20,
                            codeGenTemp.getEnableMappingDialog() == null ? "0" : codeGenTemp
                                    .getEnableMappingDialog().equals("Y") ? "1" : "0");
                    pstm.setString(21,
                            codeGenTemp.getEnableMetadataDialog() == null ? "0" : codeGenTemp
                                    .getEnableMetadataDialog().equals("Y") ? "1" : "0");
                    pstm.setString(22,
                            codeGenTemp.getShowAtMappingLevel() == null ? "0" : codeGenTemp
                                    .getShowAtMappingLevel().equals("Y") ? "1" : "0");
                    pstm.setString(23,
                            codeGenTemp.getShowAtMetadataLevel() == null ? "0" : codeGenTemp
                                    .getShowAtMetadataLevel().equals("Y") ? "1" : "0");

                    pstm.setString(24, "12.0.2");
                    pstm.setString(25, "0");
                    pstm.setString(26, "0");
                    pstm.setString(27, "");
                    pstm.setString(28, "");

                    int i = pstm.executeUpdate();
                    regenerateRowOrder(catTabName);

                    if (i > 0) {

                        ADSConnectionPool.release(pstm);

                        catId = ApplicationUtil.parseInt(String.valueOf(getCatIdByName(codeGenTemp.getName())));

                        // Version 1 options are placed in a default dialog, profile and tab
                        com.ads.mm.cat.xml.OptionsDocument.Options options = codeGenTemp.getOptions();

                        if (options != null) {
                            List<CFXDialog> catDialogList = new ArrayList<>();

                            CFXDialog catDialog = new CFXDialog(codeGenTemp.getName());
                            catDialog.setId(0);
                            catDialog.setName(codeGenTemp.getName());
                            catDialog.setCatDialogProperties("{\"fheight\":400,\"fwidth\":600,\"flabelwidth\":50,\"fcontrolwidth\":50}");
                            catDialog.setCreatedBy(loginUser);
                            catDialog.setLastModifiedBy(loginUser);


                            List<CFXProfile> catProfileList = new ArrayList<>();
                            CFXProfile catProfile = new CFXProfile();
                            catProfile.setProfileId(0);
                            catProfile.setProfileName("Default");
                            catProfile.setCreatedBy(loginUser);
                            catProfile.setLastModifiedBy(loginUser);


                            List<CFXDialogTab> catDialogTabList = new ArrayList<>();
                            CFXDialogTab catTab = new CFXDialogTab();
                            catTab.setTabId(0);
                            catTab.setDialogTabName("DefaultTab");
                            catTab.setCreatedBy(loginUser);
                            catTab.setLastModifiedBy(loginUser);

                            List<CATOption> catOptionList = new ArrayList<>();

                            for (com.ads.mm.cat.xml.OptionDocument.Option option : options.getOptionArray()) {
                                CATOption catOption = new CATOption();
                                catOption.setCatOptionId(0);
                                catOption.setCatOptionName(option.getName());
                                catOption.setCreatedBy(loginUser);
                                catOption.setLastModifiedBy(loginUser);
                                
                                StringBuilder sb = new StringBuilder();
                                
                                String type = option.getType();
                                String defaultValue = option.getDefaultValue();
                                String list = "";
                                float Order = option.getOrder();
                                String title = option.getTitle();
                                  
                                // Builds each option's properties as JSON text; a "Text" option
                                // titled "Schema" with order 1 and default "dbo" gives
                                // {"enabled":true,"visible":true,"type":"Text","title":"Schema","name":"schema","catOptionOrder":1.0,"defaultValue":"dbo"}.
                                sb.append("{\"enabled\":true,\"visible\":true,\"type\":\"");
                                sb.append(type);
                                sb.append("\",\"title\":\"");
                                sb.append(title);
                                sb.append("\",\"name\":\"");
                                sb.append(option.getName());
                                sb.append("\",\"catOptionOrder\":");
                                sb.append(Order+",");
                                
                                
                                // A combo box or radio whose value has ":" keeps the whole value
                                // as the list and takes as default the part before the first ":"
                                // of the first comma item, so "a:Alpha,b:Beta" gives default "a".
                                if ((type.equalsIgnoreCase("Combo Box") && defaultValue.contains(":"))
                                        || (type.equalsIgnoreCase("Radio") && defaultValue.contains(":"))) {
                                    sb.append("\"list\":\"");
                                    sb.append(defaultValue);
                                    sb.append("\",\"multiValued\":true");
                                    sb.append(",\"defaultValue\":\"");
                                    sb.append(defaultValue.split(",")[0].split(":")[0]);
                                    sb.append("\"");
                                }

                                else if (!type.equalsIgnoreCase("Radio") && !type.equalsIgnoreCase("Combo Box")) {
                                    sb.append("\"defaultValue\":\"");
                                    sb.append(defaultValue);
                                    sb.append("\"");
                                } else {
                                    sb.append("\"list\":\"");
                                    sb.append(defaultValue);
                                    sb.append("\",\"multiValued\":true");
                                    sb.append(",\"defaultValue\":\"");
                                    sb.append(defaultValue.split(",")[0]);
                                    sb.append("\"");
                                }
                                
                                sb.append("}");
                                catOption.setCatOptionProperties(sb.toString());

                                catOptionList.add(catOption);

                            }

                            catTab.setCatOptionsList(catOptionList);
                            catDialogTabList.add(catTab);

                            catProfile.setCatTabsList(catDialogTabList);
                            catProfileList.add(catProfile);
                            catDialog.setCatDialogProfileList(catProfileList);
                            catDialogList.add(catDialog);

                            CFXDialogOptionsDao dialogDao = new CFXDialogOptionsDao();
                            dialogDao.saveUpdateCATDialogOptions(catDialogList, catId);
                        }

                        result = insertKeyIdInLangPref(catTabName, codeGenTemp.getTabName());

                        String saveFilePath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR;

                        File catDir = new File(saveFilePath);
                        if (!catDir.exists() && !catDir.mkdirs()) {
                            logger.debug("Failed to create directory");
                        }
                        saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ".cat";
                        // File path(absolute) where the content will be stored
                        ApplicationUtil.writeContentToFile(saveFilePath, codeGenTemp.getScriptContent());
                    }
                }
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in importCodeAutomationTemplates", sqlException);
            throw new DaoException("Exception Occured in importCodeAutomationTemplates ");
        } finally {
            // Close Resource
            ADSConnectionPool.release(null, pstm, con);
        }
        return catId;
    }
    //Version Details
    public static void saveCatVersionDetails (String catId, String loginUser, String isVersionTemplate,
            String catVersionDescription, Timestamp timestamp) {
        // Adds a version-history row for a template; isVersionTemplate must be exactly "yes" to
        // store 1, and any failure is only logged.
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                .prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.insrtcatversnhistory"));
            pstm.setInt(1, ApplicationUtil.parseInt(catId));
            pstm.setString(2, catVersionDescription);
            pstm.setInt(3, "yes".equals(isVersionTemplate) ? 1 : 0);
            pstm.setString(4, loginUser);
            pstm.setTimestamp(5, timestamp);
            pstm.execute();
        } catch (Exception e) {
            logger.error("Exception Occured in saveCatVersionDetails",e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
    }
    public static CATForm getCatVersionDetails (String catId, String createdVersionDateTime) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        CATForm form = null;
        try {
            // Every dot becomes a colon, so a time written "10.15.30" parses as "10:15:30" with
            // the pattern "MMM dd yyyy HH:mm:ss a", and month names are read in the default
            // locale.
            String inputDate = createdVersionDateTime.replace(".", ":");

            DateFormat inputFormat = new SimpleDateFormat("MMM dd yyyy HH:mm:ss a");
            Date inputDateObj = inputFormat.parse(inputDate);

            // Get the output string
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
            String outputDate = outputFormat.format(inputDateObj);
            Date outputDateObj = outputFormat.parse(outputDate);
            Timestamp timestamp = new Timestamp(outputDateObj.getTime());

            con = ADSConnectionPool.getConnection();
            pstm = con
                .prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.catversnhistoryload"));
            pstm.setInt(1, ApplicationUtil.parseInt(catId));
            pstm.setTimestamp(2, timestamp);
            rs = pstm.executeQuery();
            // Returns null when the text cannot be parsed, the query fails, or no version matches;
            // a NULL description becomes "".
            if (rs.next()) {
                form = new CATForm();
                form.setCatVersionDescription(rs.getString("VERSION_DESCRIPTION") != null ? rs
                    .getString("VERSION_DESCRIPTION") : "");
                form.setCatVersionedBy(rs.getString("VERSIONED_BY"));
            }
        } catch (ParseException | SQLException e) {
            logger.error("Exception Occured in getCatVersionDetails",e);
        } finally {
            // Close Resource
            ADSConnectionPool.release(rs, pstm, con);
        }
        return form;
    }
    public static void deleteSelectedVersionCat (String catId, String catVersionCreatedDate) {
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            // The date text is converted exactly as in getCatVersionDetails before the matching
            // history row is deleted; a parse or SQL failure is only logged.
            String inputDate = catVersionCreatedDate.replace(".", ":");

            DateFormat inputFormat = new SimpleDateFormat("MMM dd yyyy HH:mm:ss a");
            Date inputDateObj = inputFormat.parse(inputDate);

            // Get the output string
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
            String outputDate = outputFormat.format(inputDateObj);
            Date outputDateObj = outputFormat.parse(outputDate);
            Timestamp timestamp = new Timestamp(outputDateObj.getTime());

            con = ADSConnectionPool.getConnection();
            pstm = con
                .prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codeautomationtemplate.dao.codegendao.catversnhistorydel"));

            pstm.setInt(1, ApplicationUtil.parseInt(catId));

            pstm.setTimestamp(2, timestamp);
            pstm.execute();
        } catch (ParseException | SQLException e) {
            logger.error("Exception Occured in deleteSelectedVersionCat",e);
        } finally {
            // Close Resource
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    public int importCATTemplates( String fileContent, String loginUser, String uploadCriteria ) throws DaoException, IOException {
        // The imports run through a new instance, so the rows they write carry that instance's
        // creation time.
        CFXDao codeGenDao = new CFXDao();

        int catId = 0;
        try {
            // Try Parsing as amm file version 2
            AMMDocument.AMM amm = importCATTemplateV2(fileContent);
            CodegenTemplatesDocument.CodegenTemplates codeAutomationTemplates = amm.getCodegenTemplates();
            catId = codeGenDao.importCodeAutomationTemplates(codeAutomationTemplates, loginUser, uploadCriteria);

        } catch (XmlException | IOException | DaoException ex) {
            logger.error("Exception Occured in importCATTemplates ",ex);
            try {

                com.ads.mm.cat.xml.AMMDocument.AMM template = importCATTemplateV1(fileContent);
                com.ads.mm.cat.xml.CodegenTemplatesDocument.CodegenTemplates codeAutomationTemplates = template
                        .getCodegenTemplates();
                catId = codeGenDao.importCodeAutomationTemplates(codeAutomationTemplates, loginUser, uploadCriteria);
            } catch (XmlException | IOException | DaoException ex1) {
                // When both readings fail the method returns 0 after logging, without throwing.
                System.out.println("AMM XML: Reading as version 1 => Failed");
                logger.error("Exception Occured in importCATTemplates ",ex1);
            }
        }
        return catId;
    }

    private AMMDocument.AMM importCATTemplateV2 (String fileContent) throws XmlException, IOException {
        // Parsing fails with XmlException when the text does not fit this document type, which is
        // what sends importCATTemplates on to version 1.
        AMMDocument amm = AMMDocument.Factory.parse(fileContent);
        return amm.getAMM();
    }

    private com.ads.mm.cat.xml.AMMDocument.AMM importCATTemplateV1 (String fileContent) throws XmlException,
            IOException {
        com.ads.mm.cat.xml.AMMDocument amm = com.ads.mm.cat.xml.AMMDocument.Factory.parse(fileContent);
        return amm.getAMM();
    }

    /**
     * Returns the CAT_ID column of the first row found for TabId, or null when there is none or
     * the query fails.
     */
    public String getTabName(String TabId) {
        Connection con = null;
        PreparedStatement pstm = null;
        String tabname = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.ads.cat.gettabnamebytabid"));
            pstm.setString(1, TabId);
            rs = pstm.executeQuery();

            if (rs.next()) {
                tabname = rs.getString("CAT_ID");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getTabName", sqlException);
            return tabname;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tabname;
    }
    
    /**
     * @param catTabId
     * @param catName
     * @param contentType
     * @param user_Id
     * @param canEncrypted
     * @return
     * @throws SQLException 
     */
    public boolean addScriptContentToCatId(String catTabId, String catName,String contentType,String user_Id,boolean canEncrypted) throws SQLException {

        // Builds the starting script of a new template from three application preferences and
        // writes it to the template's ".cat" file; the language is uppercased into the keys, so
        // "javascript" reads CAT_TEMPLATE_JAVASCRIPT_PREFIX, _CONTENT and _SUFFIX.
        String scriptContent = "";
        String catId = getCatId(catTabId, catName);
        
        String comboValue = contentType;
        comboValue = comboValue.toUpperCase();

        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        String pre_value = "CAT_TEMPLATE_" + comboValue + "_PREFIX";
        String content_value = "CAT_TEMPLATE_" + comboValue + "_CONTENT";
        String suf_value = "CAT_TEMPLATE_" + comboValue + "_SUFFIX";

        String prefix_result = ddutildao.getAppPreferences(pre_value);
        String content_result = ddutildao.getAppPreferences(content_value);
        String suffix_result = ddutildao.getAppPreferences(suf_value);
        
        CryptoLibrary cryptoLibrary = new CryptoLibrary();
        
        // A missing prefix or suffix becomes "", while missing content falls back to the built-in
        // default for the language.
        if (prefix_result == null) {
            prefix_result = "";
        }

        if (content_result == null) {
            content_result = defaultTemplateCode(contentType);
        }

        if (suffix_result == null) {
            suffix_result = "";
        }
        
        // The three parts are joined with three line breaks between each; when encryption is asked
        // for, the joined text is Base64 encoded and then encrypted with CryptoLibrary.
        if (canEncrypted){
        	 scriptContent = prefix_result + "\n\n\n" + content_result + "\n\n\n" + suffix_result;
        	 scriptContent = cryptoLibrary.encrypt(Base64Util.encodeToString(scriptContent));
        }else{
        	scriptContent = prefix_result + "\n\n\n" + content_result + "\n\n\n" + suffix_result;
        }
        
        boolean isaddScriptContentToCatId = false;
        String saveFilePath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR;
        
        try {
           
            File catDir = new File(saveFilePath);
            if (!catDir.exists() && !catDir.mkdirs()) {
                logger.debug("Failed to create directory");
            }
            // The file is named after the CAT_ID found by tab and name, with the ".cat" extension.
            saveFilePath = saveFilePath + catId + ".cat";
            // File path(absolute) where the content will be stored
            ApplicationUtil.writeContentToFile(saveFilePath, scriptContent);
        } catch (IOException e) {
            logger.error("Exception Occured in addScriptContentToCatId",e);
        }
        return isaddScriptContentToCatId;
    }
    
    /**
     * Returns the CAT_ID of the first template with this tab value and name, or null when there is
     * none or the query fails.
     */
    public String getCatId(String TabId, String catName) {
        Connection con = null;
        PreparedStatement pstm = null;
        String cat_id = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement("SELECT CAT_ID FROM CAT_TEMPLATES where CAT_TAB_ID = ? and CAT_NAME = ?");
            pstm.setString(1, TabId);
            pstm.setString(2, catName);
            rs = pstm.executeQuery();

            if (rs.next()) {
                cat_id = rs.getString("CAT_ID");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getCatId", sqlException);
            return cat_id;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return cat_id;
    }
    
    
    /**
     * Tries the text as a JSON object and then as a JSON array, logging each failure; it returns
     * false only when both fail.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            logger.error("Exception Occured in isJSONValid",ex);
            try {
                new JSONArray(test);
            } catch (JSONException e) {
                logger.error("Exception Occured in isJSONValid",e);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Only "Javascript", in any letter case, has a starter script: an execute function that
     * returns "Hello World!"; every other language gets "".
     */
    private String defaultTemplateCode(String contentType){
        String defValue = "";
        if(contentType.equalsIgnoreCase("Javascript")){
            defValue = "/** \n * Function execute is the starting point \n * Kick Start: \n * Import Package using: importPackage \n */ \nfunction execute() {\n\n    return \"Hello World!\";\n\n}";
        }else{
            defValue = "";
        }
        return defValue;
    }
    
 
    
    /**
     * Always returns an object with ISEXISTS; only when the component appears in at least one
     * workflow are WF_NAMES and WF_IDS added, holding the names and ids in the order the query
     * returns them. Failures are logged and give the default answer.
     */
    public JSONObject getComponentExistenceInfo(int componentId, String type) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isExists = false;
        ResultSet rs = null;
        ArrayList workflowNamesList = new ArrayList();
        ArrayList workflowIDList = new ArrayList();
        JSONObject compExistInfo = new JSONObject();
        try {
            compExistInfo.put("ISEXISTS", false);
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.cat.dao.catdao.iscomponentexistinworkflowcheck"));
            pstm.setInt(1, componentId);
            pstm.setString(2, type);

            rs = pstm.executeQuery();
            while (rs.next()) {
                isExists = true;
                workflowNamesList.add(rs.getString("CATFX_WORKFLOW_NAME"));
                workflowIDList.add(rs.getInt("CATFX_WORKFLOW_ID"));
            }
            if (isExists) {

                compExistInfo.put("ISEXISTS", isExists);
                compExistInfo.put("WF_NAMES", workflowNamesList);
                compExistInfo.put("WF_IDS", workflowIDList);
            }

        } catch (JSONException | SQLException e) {
            logger.error("Exception Occured in isNodeExistInWorkflowDiagram", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return compExistInfo;
    }

    public boolean deleteMultipleCATWorkFlow(ArrayList workFlowIds) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean deleteflag = false;
        String query;
        String ids = "";

        try {
            con = ADSConnectionPool.getConnection();
            query = QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.deleteMultipleCATWorkFlow");
            pstm = con.prepareStatement(query);
            // Turns the id list into one comma list by stripping brackets and spaces, so [3, 7,
            // 12] becomes "3,7,12", which is bound as a single text parameter.
            ids = workFlowIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
            pstm.setString(1, ids);

            int num = pstm.executeUpdate();
            if (num > 0) {
                deleteflag = true;

                // Each id must be an Integer, as getComponentIdsForCATOnType supplies; for each
                // one the workflow folder and its CSV records are removed.
                for (Object workFlowId : workFlowIds) {
                    int wfId = (Integer) workFlowId;
                    String path = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                            + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS"
                            + ApplicationUtil.AMM_FILE_SEPERATOR + wfId;
                    ApplicationUtil.deleteFolder(path);

                    Table table = AMMCSVContext.getCsvDefaultTable();
                    CSVRecordVo delRecord = new CSVRecordVo();
                    delRecord.setObjectId(workFlowId + "");
                    delRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
                    CSVMetaModelUtil.deleteAllRecord(table, delRecord);
                }

            } else {
                deleteflag = false;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteMultipleCATWorkFlow", sqlException);
        } catch (Exception e) {
            logger.error("Exception Occured in deleteMultipleCATWorkFlow", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return deleteflag;

    }

    /**
     * Adds the ids of this template's components of the given type, "D", "S" or "W" as used by the
     * caller, to the list passed in and returns that same list.
     */
    public ArrayList getComponentIdsForCATOnType(int catId, ArrayList ComponentList, String type) {
        Connection con = null;
        PreparedStatement pstmcatcomp = null;
        ResultSet objResultSet = null;
        int result = 0;
        boolean delprofile = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstmcatcomp = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getdialogIdsforCat"));
            pstmcatcomp.setInt(1, catId);
            pstmcatcomp.setString(2, type);


            objResultSet = pstmcatcomp.executeQuery();

            while (objResultSet.next()) {
                ComponentList.add(objResultSet.getInt("CAT_COMPONENT_ID"));
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in getdialogIdsforCat", ex);

        } finally {
            ADSConnectionPool.release(objResultSet, pstmcatcomp, con);
        }
        return ComponentList;
    }

    /**
     * Adds the script ids of the given dialogs' profiles to scriptList, passing the dialog ids as
     * one comma list built by stripping brackets and spaces.
     */
    public ArrayList getAllScriptsFromProfileComponet(ArrayList dialogList, ArrayList scriptList) {
        Connection con = null;
        PreparedStatement pstmcatcomp = null;
        ResultSet objResultSet = null;
        String dialogIds = "";
        String query;
        boolean delprofile = false;
        try {
            con = ADSConnectionPool.getConnection();

            query = QueryReader
                    .getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getAllScriptsFromProfileComponet");
            pstmcatcomp = con.prepareStatement(query);

            dialogIds = dialogList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
            pstmcatcomp.setString(1, dialogIds);
            objResultSet = pstmcatcomp.executeQuery();

            while (objResultSet.next()) {
                scriptList.add(objResultSet.getInt("CATFX_SCRIPT_ID"));
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in SaveCatDailougeName", ex);

        } finally {
            ADSConnectionPool.release(objResultSet, pstmcatcomp, con);
        }
        return scriptList;
    }

    /**
     * Deletes the dialogs and then the given profile scripts; it returns true only when some
     * dialog row went and the script list was not empty.
     */
    public boolean deleteDialogsForCat(ArrayList dialogList, ArrayList profileScriptList) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isDeleted = false;
        String dialogIds = "";
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader
                    .getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deleteDialogsForCat");
            pstm = con.prepareStatement(query);
            dialogIds = dialogList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
            pstm.setString(1, dialogIds);

            int result = pstm.executeUpdate();
            if (result > 0) {

                if (profileScriptList.size() > 0) {
                    deleteDialogProfileScripts(profileScriptList);
                    isDeleted = true;
                }

            } else {
                isDeleted = false;
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in deleteDialogsForCat", ex);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isDeleted;
    }

    /**
     * Deletes the script rows and, for each id, its folder under CATFX/SCRIPTS in the documents
     * base path when that folder exists.
     */
    public boolean deleteDialogProfileScripts(ArrayList scriptId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isDeleted = false;
        String ids = "";
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deleteDialogProfileScripts");
            pstm = con.prepareStatement(query);
            ids = scriptId.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
            pstm.setString(1, ids);
            int result = pstm.executeUpdate();
            if (result > 0) {
                for (int i = 0; i < scriptId.size(); i++) {
                    String saveFilePath = ApplicationUtil.getDocumentsBasePath()
                            + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR
                            + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId.get(i).toString();
                    File f = new File(saveFilePath);
                    if (f.exists()) {
                        ApplicationUtil.deleteFolder(saveFilePath);
                    }
                }
                isDeleted = true;
            } else {
                isDeleted = false;
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured in deleteDialogProfileScripts", ex);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isDeleted;
    }

    /**
     * Maps component ids to profile names for one template; a repeated component id keeps the last
     * profile name read.
     */
    public Map<String, String> getScriptIdAndProfileName(String catId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, String> scriptList = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.cat.dao.catdao.getScriptIdAndProfileName"));
            pstm.setString(1, catId);

            rs = pstm.executeQuery();
            while (rs.next()) {
                scriptList.put(rs.getString("CAT_COMPONENT_ID"), rs.getString("CAT_DIALOG_PROFILE_NAME"));
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in getScriptIdAndProfileName", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return scriptList;
    }

    /**
     * Builds dialog name to profile name to "profileId`componentId", such as "17`305", for the
     * source template of a clone; the backtick is what cloneTemplate splits on.
     */
    public Map<String, Map<String, String>> getDialogProfileIdsold(int catId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, Map<String, String>> scriptList = new HashMap<>();
        Map<String, String> profileMap = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.cat.dao.catdao.getScriptIdAndProfileName"));
            pstm.setInt(1, catId);

            rs = pstm.executeQuery();
            while (rs.next()) {
                profileMap = scriptList.get(rs.getString("CAT_DIALOG_NAME"));
                if (profileMap == null)
                    profileMap = new HashMap<>();

                profileMap.put(rs.getString("CAT_DIALOG_PROFILE_NAME"),
                        rs.getString("CAT_DIALOG_PROFILE_ID") + "`" + rs.getString("CAT_COMPONENT_ID"));

                scriptList.put(rs.getString("CAT_DIALOG_NAME"), profileMap);
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in getDialogProfileIds", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return scriptList;
    }

    /**
     * Builds dialog name to profile name to profile id for the cloned template, so cloneTemplate
     * can pair old and new profiles by name.
     */
    public Map<String, Map<String, String>> getDialogProfileIdsnew(int catId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, Map<String, String>> scriptList = new HashMap<>();
        Map<String, String> profileMap = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getProfileIdAndProfileName"));
            pstm.setInt(1, catId);

            rs = pstm.executeQuery();
            while (rs.next()) {
                profileMap = scriptList.get(rs.getString("CAT_DIALOG_NAME"));
                if (profileMap == null)
                    profileMap = new HashMap<>();

                profileMap.put(rs.getString("CAT_DIALOG_PROFILE_NAME"), rs.getString("CAT_DIALOG_PROFILE_ID"));

                scriptList.put(rs.getString("CAT_DIALOG_NAME"), profileMap);
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in getDialogProfileIds", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return scriptList;
    }

    /**
     * Returns the template's CATFX_WORKFLOW_ID, or 0 when there is no row or the query fails; a
     * SQL NULL also reads as 0 through getInt.
     */
    public int getDefaultWorkFlowForCat(String catId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int workflowId = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.cat.dao.catdao.getCatTemplateOnCatId"));
            pstm.setString(1, catId);

            rs = pstm.executeQuery();
            if (rs.next()) {
                workflowId = rs.getInt("CATFX_WORKFLOW_ID");
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in getDefaultWorkFlowForCat", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return workflowId;
    }

    /**
     * Sets the template's default workflow, binding both ids as text, and returns whether a row
     * changed.
     */
    public boolean setDefaultWorkFlowForCat(String catId, String workflowId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isUpdated = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.cat.dao.catdao.setDefaultWorkFlowForCat"));
            pstm.setString(1, workflowId);
            pstm.setString(2, catId);
            int i = pstm.executeUpdate();
            if (i > 0) {
                isUpdated = true;
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in setDefaultWorkFlowForCat", ex);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isUpdated;
    }

    /**
     * Flattens both maps into one JSON array for the run screen, templates first and then
     * workflows, each entry carrying the same keys with TYPE set to "CAT" or "WORKFLOW". A failure
     * partway is logged and the entries built so far are returned.
     */
    public JSONArray getRunTemplateMap(Map<CATTabDetails, ArrayList<CATForm>> codeGenTemphMap, 
            Map<CATTabDetails, ArrayList<CFXComponent>> codeGenWorkflowMap) {
           
        JSONArray cats = new JSONArray();

        try {
            for (Map.Entry<CATTabDetails, ArrayList<CATForm>> entry : codeGenTemphMap.entrySet()) {
                ArrayList<CATForm> values = entry.getValue();
                for (CATForm value : values) {
                    JSONObject cat = new JSONObject();
                    cat.put("TYPE", "CAT");                   
                    cat.put("TABNAME", value.getEnglish());
                    cat.put("ID", value.getCatId());
                    cat.put("NAME", value.getCatName());
                    cat.put("IMAGE", value.getCatStockImg());
                    cat.put("SHORTCUTIMAGE", "images/cat/C.png");
                    cat.put("DESCRIPTION", value.getCatDesc());
                    // A null key, as loadCodeAutomationTemplates produces for modules other than
                    // CAT and MM, throws here and ends the loop through the catch.
                    cat.put("TABORDER", entry.getKey().getCatTabDisplayOrder());
                    cat.put("CREATEDBY", value.getCreatedBy()); 
                    cat.put("CREATEDDATETIME", value.getCreatedDateTime()); 
                    cat.put("MODIFIEDBY", value.getModifiedBy());  
                    // The second put on the same key replaces the first, so MODIFIEDBY ends up
                    // holding getLastModifiedBy().
                    cat.put("MODIFIEDBY", value.getLastModifiedBy());
                    cat.put("MODIFIEDDATETIME", value.getModifiedDateTime());
                    cat.put("EXPORTURL", value.getCatAction());
                    
                    cat.put("UPLOADXML", value.getCatUploadXml());
                    cat.put("MULTIMAPPING", value.getCatMultiMapping());
                    cat.put("MULTIMETADATA", value.getCatMultiMetadata());
                    cat.put("WORKFLOWID", value.getDefaultWorkflowId());
                    cats.put(cat);

                }
            }
            for (Map.Entry<CATTabDetails, ArrayList<CFXComponent>> entry : codeGenWorkflowMap.entrySet()) {
                ArrayList<CFXComponent> values = entry.getValue();
                for (CFXComponent value : values) {
                    JSONObject cat = new JSONObject();
                    cat.put("TYPE", "WORKFLOW");                   
                    cat.put("TABNAME", value.getParentTab().getName());
                    cat.put("ID", value.getId());
                    cat.put("NAME", value.getName());
                    cat.put("IMAGE", "defaultCatImage.png");
                    cat.put("SHORTCUTIMAGE", "images/cat/W.png");
                    cat.put("DESCRIPTION", value.getDescription());
                    cat.put("TABORDER", value.getParentTab().getDisplayOrder());
                    cat.put("CREATEDBY", value.getAuditHistory().getCreatedBy()); 
                    cat.put("CREATEDDATETIME", value.getAuditHistory().getCreatedDate()); 
                    cat.put("MODIFIEDBY", value.getAuditHistory().getLastModifiedBy());  
                    cat.put("MODIFIEDDATETIME", value.getAuditHistory().getLastModifiedDate());
                    cat.put("EXPORTURL", "");
                    
                    cat.put("UPLOADXML", "");
                    cat.put("MULTIMAPPING", "");
                    cat.put("MULTIMETADATA", "");
                    cat.put("WORKFLOWID", value.getId());
                    cats.put(cat);

                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getRunTemplateMap", e);
        }

        return cats;
    }
    

    
    /**
     * Get CAT from ResultSet
     * @param rs
     * @return {@link CATForm}
     */
    public CATForm getCatFromWithResultSet (ResultSet rs) {

        // Maps the row the result set currently points at, without advancing it; a failure is
        // logged and the form is returned filled only up to the failing column.
        CATForm codeGenForm = new CATForm();
        try {

            codeGenForm.setCatId(rs.getInt("CAT_ID"));
            codeGenForm.setCatName(rs.getString("CAT_NAME"));
            codeGenForm.setCatDesc(rs.getString("CAT_DESC"));
            codeGenForm.setCatTabId(rs.getString("CAT_TAB_ID"));

            codeGenForm.setCatEnabled(rs.getString("CAT_ENABLED"));
            codeGenForm.setCreatedBy(rs.getString("CREATED_BY"));
            codeGenForm.setCreatedDateTime(rs.getString("CREATED_DATE_TIME"));
            codeGenForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            codeGenForm.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            codeGenForm.setModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
            codeGenForm.setCatStockImg(rs.getString("CAT_STOCK_IMAGE"));
            codeGenForm.setOutputContentType(rs.getString("CAT_OUTPUT_CONTENT_TYPE"));
            codeGenForm.setCatScriptLang(rs.getString("CAT_SCRIPTING_LANGUAGE"));

            // Remove dots from file extension
            String fileExt = rs.getString("CAT_OUTPUT_FILE_EXTENSION");
            // Dots are stripped from the extension as in the other loaders.
            if (fileExt != null) {
                fileExt = fileExt.replaceAll("\\.", "");
            }

            codeGenForm.setOutputFileExt(fileExt);

            codeGenForm.setCatUploadXml(rs.getString("CAT_ENABLE_FILE_UPLOAD_DIALOG"));
            codeGenForm.setCatMultiMapping(rs.getString("CAT_ENABLE_MAPPING_DIALOG"));
            codeGenForm.setCatMultiMetadata(rs.getString("CAT_ENABLE_METADATA_DIALOG"));
            codeGenForm.setCatMappingLevel(rs.getString("CAT_MAPPING_LEVEL"));
            codeGenForm.setCatMetadataLevel(rs.getString("CAT_METADATA_LEVEL"));
            codeGenForm.setCatEncrypted(rs.getString("CAT_ENCRYPTED"));
            codeGenForm.setCatImported(rs.getString("CAT_IMPORTED"));
            codeGenForm.setCatSystemBased(rs.getString("CAT_SYSTEM_BASED"));
            codeGenForm.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
            codeGenForm.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
            codeGenForm.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
            codeGenForm.setUnInstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));
            codeGenForm.setDefaultWorkflowId(rs.getString("CATFX_WORKFLOW_ID"));

        } catch (Exception e) {
            logger.error("Exception Occured in getCatFromWithResultSet", e);

        }

        return codeGenForm;
    }
    
    /**
     * Returns true when a row matches the tab name, template name and catId given; when none
     * matches or the query fails it returns false.
     */
    public boolean isCatTemplateExist(String catName,String catTabName,String catId){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.iscattemplateexist"));
            pstm.setString(1, catTabName);
            pstm.setString(2, catName);
            pstm.setString(3, catId);
            rs = pstm.executeQuery();
            if (rs.next()) { 

                return true;
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isCatTemplateExist" , sqlException);
            return result;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return result;
    }
    
    
}
