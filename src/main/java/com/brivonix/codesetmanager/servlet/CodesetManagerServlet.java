/*
 * Handles the web requests of a code set manager: categories, code sets and code values, code
 * mappings, publish environments, database scans, Excel import and export, and global search. Each
 * handler reads request parameters or the bound form in model and takes the current user from the
 * session attribute userDetails. It then delegates the work to helper or DAO objects. A handler
 * answers in one of three ways: request attributes plus a view name, a responseText attribute plus
 * "responsepage", or text written straight to the response with a null return. Session attributes
 * carry state from one request to the next, so a search or an import has to run before its export.
 */
package com.brivonix.codesetmanager.servlet;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.CodesetManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.quarazo.util.XSSUtil;
import com.brivonix.codesetmanager.dao.CodesetDao;
import com.brivonix.codesetmanager.dao.CodesetMapDAO;
import com.brivonix.codesetmanager.util.CSMEnvironmentHelper;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodeMappingCategoryHelper;
import com.brivonix.codesetmanager.util.CodeMappingsExcelHandler;
import com.brivonix.codesetmanager.util.CodesExcelHandler;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.util.GlobalSearchHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetManagerDAO;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.referencedataset.service.ReferenceColumnService;
import com.brivonix.referencedataset.serviceImpl.ReferenceColumnServiceImpl;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * CodeSetManager Servlet
 */
public class CodesetManagerServlet extends ErwinAction<CodesetManagerForm> {
    /**
     * Only validateQuery, importCodeMappingsFromExcel and sendExcelToUser log through this logger;
     * other handlers report failures through response text or let exceptions propagate.
     */
    private static final Logger logger = LogManager.getLogger(CodesetManagerServlet.class);

    /**
     * Result names that the handlers return to choose the page rendered next. Several handlers
     * return the literal "responsepage" instead of a constant, and others return null after
     * writing the response themselves.
     */
    private static final String CODESETMANAGER = "codesetmanager";
    private static final String CODESETMAPTREE = "codesetmaptree";
    private static final String CODESETTREE = "codesettree";
    private static final String RETIREDCODESETTREE = "retiredcodesettree";
    private static final String UPLOADCODESETS = "uploadcodesets";
    private static final String UPLOADCODES = "uploadcodes";
    private static final String CODESETMDTREE = "codesetmdtree";
    private static final String UPLOADCODEMAP = "uploadcodemap";
    private static final String CATEGORY = "category";
    private static final String NEWCATEGORY = "newcategory";
    private static final String EDITCATEGORY = "editcategory";
    private static final String LOADCODESETMAP = "loadcodesetmap";
    private static final String ARCHIVEMAPS = "archivemaps";
    private static final String ASSOCIATECODEMAPS = "associatecodemaps";
    private static final String DBSCAN = "dbscan";
    private static final String MENU = "menu";
    private static final String RENDERCODESETS = "rendercodesets";
    private static final String RENDERSYSTEMS = "rendersystems";
    private static final String CODESET = "codeset";
    private static final String NEWCODESET = "newcodeset";
    private static final String NEWCODE = "newcode";
    private static final String EDITCODE = "editCode";
    private static final String ERRORPAGE = "errorpage";
    private static final String DBSCANGRIDVIEW = "dbscangridview";
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    private static final String NEWCODESETMAP = "newcodesetmap";
    private static final String EDITCODESETMAP = "editcodesetmap";
    private static final String CODESETMAPDETAILS = "codesetmapdetails";
    private static final String NEWVERSION = "newversion";
    private static final String RDMDBSCANVIEW = "rdmdbscanview";
    private static final String PUBLISHEDCODESETMAPTREE = "publishedCSMTree";
    private static final String PUBLISHEDCODESETTREE = "publishedCodesetTree";
    private static final String PUBLISHCODESETFORM = "publishCodesetForm";
    private static final String CODESETSEARCHRESULTS = "codesetsearchresults";
    private static final String CODEVALUESSEARCHRESULTS = "codevaluesearchresults";
    private static final String CODEMAPPINGSSEARCHRESULTS = "codemappingsearchresults";
    private static final String DISPLAYEXCELGRID = "displayexcelgrid";
    private static final String LOADASSIGNUSERS = "loadassignusers";
    private static final String LOADARCHCODESETSGRID = "loadarchcodesetsgrid";
    private static final String CODESETTREECONEXTMENU = "codesettreeconextmenu";
    private static final String CSMCATEGORIESGRID = "csmcategoriesgrid";
    /**
     * Unlike the other result names this one is public; loadValidValuesGrid returns it.
     */
    public static final String LOAD_COLUMN_VALID_VALUES = "loadColumnValidValues";
    private static final String VALIDVALUESCODESETTREE = "validvaluescodesettree";

    /**
     * Each export handler sets this to a fresh buffer before building the download file name, so a
     * name from an earlier export is never appended to.
     */
    StringBuffer sb;


    /**
     * This method returns codesetmanager page.
     *
     * @return
     * @throws Exception
     */

    public String codesetManager() throws Exception {

        return CODESETMANAGER;
    }

    /**
     * This method returns the menu bar.
     *
     * @return
     * @throws Exception
     */

    public String menuToolbar() throws Exception {
        return MENU;
    }

    /**
     * This method returns code set Map Tree.
     *
     * @return
     * @throws Exception
     */

    public String codesetMapTree() throws Exception {
        return CODESETMAPTREE;
    }

    /**
     * This method  returns the codetree.
     *
     * @return
     * @throws Exception
     */

    public String loadCodesetTree() throws Exception {
        return CODESETTREE;
    }

    /**
     * This method destination to the upload codesets from excel.
     *
     * @return
     * @throws Exception
     */

    public String uploadCodesetsFromExcel() throws Exception {

        // Echoes category_id and parentCatId into the upload page under the same names that
        // importCodesetsFromExcel later reads back.
        String categoryId = request.getParameter("category_id");
        String parentCatgId = request.getParameter("parentCatId");

        request.setAttribute("category_id", categoryId);
        request.setAttribute("parentCatId", parentCatgId);
        return UPLOADCODESETS;
    }

    /**
     * This method returns code set mapping tree.
     *
     * @return
     * @throws Exception
     */

    public String loadCodesetMappingTree() throws Exception {
        // Passes idToSelect through unchanged to the mapping tree view.
        String idToSelect = request.getParameter("idToSelect");

        request.setAttribute("idToSelect", idToSelect);
        return CODESETMAPTREE;
    }

    /**
     * This method destination to the upload codemap from excel.
     *
     * @return
     * @throws Exception
     */

    public String uploadCodeMapsFromExcel() throws Exception {

        String mapId = request.getParameter("mapId");


        // isLegacy is fixed to "false" here and again in importCodeMappingsFromExcel, so the
        // upload page and its result page agree.
        request.setAttribute("mapId", mapId);
        request.setAttribute("isLegacy", "false");
        return UPLOADCODEMAP;
    }

    /**
     * This method returns the code set metadata tree.
     *
     * @return
     * @throws Exception
     */

    public String csmMetadata() throws Exception {
        // The id parameter is a tilde-separated node path, and the number of tokens picks the tree
        // level to load. A null id or "0" loads every root category with loadFlag 0.
        String id = request.getParameter("id");
        // getSession(false) returns null when no session exists, so this handler and every other
        // one that reads userDetails this way needs an existing session.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CategoryHelper categoryHelper = new CategoryHelper(userDetails);
        if (null != id && !"0".equalsIgnoreCase(id)) {
            String[] tokens = id.split("~");
            // Two tokens, for example "5~Sales": loads the subcategories of category 5 with false
            // as the flag. No loadFlag is set in this branch.
            if (tokens.length == 2) {
                List<CategoryVo> categoryVosList = categoryHelper.getSubCategories(tokens[0], false);
                request.setAttribute("categorysList", categoryVosList);
                // Ampersands are escaped before the id goes back to the view, so "5~R&D" is stored
                // as "5~R&amp;D". The root branch stores no id at all.
                request.setAttribute("id", id.replaceAll("&", "&amp;"));

            } else if (tokens.length == 3) {
                CodesetHelper codesetHelper = new CodesetHelper();
                List<CodesetVo> codesetList = codesetHelper.getCodesets(tokens[0]);

                request.setAttribute("loadFlag", 1);
                request.setAttribute("id", id.replaceAll("&", "&amp;"));
                request.setAttribute("codesetsList", codesetList);
            } else {
                CodeHelper codeHelper = new CodeHelper();
                List<CodeVo> codesList = codeHelper.getCodes(tokens[3], false);
                request.setAttribute("loadFlag", 2);
                request.setAttribute("id", id.replaceAll("&", "&amp;"));
                request.setAttribute("codesList", codesList);
            }
        } else {
            List<CategoryVo> categoryVosList = categoryHelper.getAllCategories(false);
            request.setAttribute("loadFlag", 0);
            request.setAttribute("csmMetaTreeList", categoryVosList);
        }
        return CODESETMDTREE;
    }

    /**
     * This method destination to the codesettree.
     *
     * @return
     * @throws Exception
     */

    public String codesetTree() throws Exception {
        // Colon-separated id. "12" loads the subcategories of category 12 (loadFlag 1).
        // "Codesets:12" loads the codesets of category 12 (loadFlag 2). "12:40" loads the passive
        // codesets for category 12 and codeset 40 (loadFlag 3). A null id or "0" loads the root
        // categories (loadFlag 0).
        String id = request.getParameter("id");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // codesetRetiredTree is this same handler with each false flag passed to the helpers
        // turned to true.
        CategoryHelper categoryHelper = new CategoryHelper(userDetails);
        if (null != id && !"0".equalsIgnoreCase(id)) {
            String[] tokens = id.split(":");

            if (tokens.length == 1) {
                // The whole id is passed on, not tokens[0]; for a one-token id the two are equal.
                List<CategoryVo> categoryVosList = categoryHelper.getSubCategories(id, false);
                request.setAttribute("categorysList", categoryVosList);
                request.setAttribute("loadFlag", 1);
                request.setAttribute("id", id.replaceAll("&", "&amp;"));
            } else if (tokens.length == 2) {
                CodesetHelper codesetHelper = new CodesetHelper();
                // The prefix test ignores case, so "codesets:12" is handled like "Codesets:12".
                if (tokens[0].equalsIgnoreCase("Codesets")) {
                    List<CodesetVo> codesetVosList = codesetHelper.getCodesetsForVersion(tokens[1], false);
                    request.setAttribute("categorysList", codesetVosList);
                    request.setAttribute("loadFlag", 2);
                    request.setAttribute("id", id.replaceAll("&", "&amp;"));
                    request.setAttribute("categoryId", tokens[1]);
                } else {
                    List<CodesetVo> codesetVosList = codesetHelper.getpassiveCodesets(tokens[0], tokens[1], false);
                    request.setAttribute("categorysList", codesetVosList);
                    request.setAttribute("loadFlag", 3);
                    request.setAttribute("id", id.replaceAll("&", "&amp;"));
                    request.setAttribute("categoryId", tokens[0]);
                    request.setAttribute("codesetId", tokens[1]);
                    // size gives the view the count of passive codesets found, for example 0 when
                    // there are none.
                    request.setAttribute("size", codesetVosList.size());
                }
            }

        } else {
            List<CategoryVo> categoryVosList = categoryHelper.getAllCategories(false);
            request.setAttribute("categorysList", categoryVosList);
            request.setAttribute("loadFlag", 0);
            // Here id is null or "0" and is stored without escaping.
            request.setAttribute("id", id);
        }
        // Ids with three or more colon-separated parts match no branch, so the view gets no list
        // and no loadFlag for them.
        return CODESETTREE;
    }

    /**
     * This method destination to the retireCodesets.
     *
     * @return
     * @throws Exception
     */

    public String retireCodesets() throws Exception {
        // The whole bound form goes to the helper, which chooses the codesets to retire. Only the
        // success flag, true or false, comes back as responseText.
        CodesetHelper codesetHelper = new CodesetHelper();
        RequestStatus result = codesetHelper.retireCodesets(model);
        request.setAttribute("responseText", result.isRequestSuccess());
        return "responsepage";
    }


    /**
     * This method destination to the codesetRetiredTree.
     *
     * @return RETIREDCODESETTREE
     * @throws Exception
     */

    public String codesetRetiredTree() throws Exception {
        // Same token rules as codesetTree, but every helper call passes true instead of false and
        // the result is the RETIREDCODESETTREE view.
        String id = request.getParameter("id");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CategoryHelper categoryHelper = new CategoryHelper(userDetails);
        if (null != id && !"0".equalsIgnoreCase(id)) {
            String[] tokens = id.split(":");

            if (tokens.length == 1) {
                List<CategoryVo> categoryVosList = categoryHelper.getSubCategories(id, true);
                request.setAttribute("categorysList", categoryVosList);
                request.setAttribute("loadFlag", 1);
                request.setAttribute("id", id.replaceAll("&", "&amp;"));
            } else if (tokens.length == 2) {
                CodesetHelper codesetHelper = new CodesetHelper();
                if (tokens[0].equalsIgnoreCase("Codesets")) {
                    List<CodesetVo> codesetVosList = codesetHelper.getCodesetsForVersion(tokens[1], true);
                    request.setAttribute("categorysList", codesetVosList);
                    request.setAttribute("loadFlag", 2);
                    request.setAttribute("id", id.replaceAll("&", "&amp;"));
                    request.setAttribute("categoryId", tokens[1]);
                } else {
                    List<CodesetVo> codesetVosList = codesetHelper.getpassiveCodesets(tokens[0], tokens[1], true);

                    request.setAttribute("categorysList", codesetVosList);
                    request.setAttribute("loadFlag", 3);
                    request.setAttribute("id", id.replaceAll("&", "&amp;"));
                    request.setAttribute("categoryId", tokens[0]);
                    request.setAttribute("codesetId", tokens[1]);
                    request.setAttribute("size", codesetVosList.size());
                }
            }

        } else {
            List<CategoryVo> categoryVosList = categoryHelper.getAllCategories(true);
            request.setAttribute("categorysList", categoryVosList);
            request.setAttribute("loadFlag", 0);
            request.setAttribute("id", id);
        }
        return RETIREDCODESETTREE;
    }

    /**
     * This method destination to the addCategory.
     *
     * @return
     * @throws Exception
     */
    public String addCategory() throws Exception {
        // Builds a top-level category from the form. Parent id "0" marks it as a root, and the
        // creator is also recorded as the last modifier.
        HttpSession session = request.getSession(false);
        String categoryName = model.getCategoryName();
        String categoryDesc = model.getCategoryDesc();
        String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CategoryVo categoryVo = new CategoryVo();
        // categoryName has to be present because it is trimmed; " Finance " is stored as
        // "Finance".
        categoryVo.setCategoryName(categoryName.trim());
        // The literal "undefined" and null both become an empty description. Any other text,
        // including blanks, is kept as sent.
        if (categoryDesc != null && !categoryDesc.equalsIgnoreCase("undefined")) {
            categoryVo.setDescription(categoryDesc);
        } else {
            categoryVo.setDescription("");
        }
        categoryVo.setCreateBy(createdBy);
        categoryVo.setLastModifiedBy(createdBy);
        categoryVo.setParentCategoryId("0");
        CategoryHelper categoryHelper = new CategoryHelper(userDetails);
        RequestStatus reqStatus = categoryHelper.addCategory(categoryVo);
        // responseText is backtick-separated: "success`<new id>" on success, otherwise
        // "authfailure`<message>`<number>" or "dbfailure`".
        if (reqStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + reqStatus.getId());
        } else {
            // A failure counts as a database failure only if its message contains "Create failed";
            // for example, "Create failed: duplicate" gives "dbfailure`". Any other message is
            // passed back as authfailure together with its status number.
            if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText", "dbfailure`");
            }
        }

        return "responsepage";

    }

    /**
     * This method destination to the addSubCategory.
     *
     * @return
     * @throws Exception
     */

    public String addSubCategory() throws Exception {
        // Same flow as addCategory, except that the parent id comes from the form, so the new
        // category is nested under that parent instead of under "0".
        HttpSession session = request.getSession(false);
        String categoryName = model.getCategoryName();
        String categoryDesc = model.getCategoryDesc();
        String parentCategoryId = model.getParentCategoryId();
        String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CategoryVo categoryVo = new CategoryVo();
        categoryVo.setCategoryName(categoryName.trim());
        if (categoryDesc != null && !categoryDesc.equalsIgnoreCase("undefined")) {
            categoryVo.setDescription(categoryDesc);
        } else {
            categoryVo.setDescription("");
        }
        categoryVo.setCreateBy(createdBy);
        categoryVo.setLastModifiedBy(createdBy);
        categoryVo.setParentCategoryId(parentCategoryId);
        CategoryHelper categoryHelper = new CategoryHelper(userDetails);
        RequestStatus reqStatus = categoryHelper.addCategory(categoryVo);
        if (reqStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + reqStatus.getId());
        } else {
            if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText", "dbfailure`");
            }
        }

        return "responsepage";

    }

    /**
     * This method destination to the loadNewCodesetForm.
     *
     * @return NEWCODESET
     * @throws Exception
     */

    public String loadNewCodesetForm() throws Exception {

        return NEWCODESET;
    }

    /**
     * This method destination to the addCodeset.
     *
     * @return the response page
     * @throws Exception
     */

    public String addCodeset() throws Exception {
        // Builds a codeset from the form and hands it to the helper with the category id passed
        // separately rather than set on the vo. The response text follows the same backtick rules
        // as addCategory.
        HttpSession session = request.getSession(false);
        String codesetName = model.getCodesetName();
        String codesetDesc = model.getCodesetDesc();
        String categoryId = model.getCategoryId();
        String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        CodesetVo codesetVo = new CodesetVo();
        codesetVo.setCodesetName(codesetName.trim());
        if (codesetDesc != null && !codesetDesc.equalsIgnoreCase("undefined")) {
            codesetVo.setDescription(codesetDesc);
        } else {
            codesetVo.setDescription("");
        }
        codesetVo.setCreateBy(createdBy);
        codesetVo.setLastModifiedBy(createdBy);

        CodesetHelper codesetHelper = new CodesetHelper();
        RequestStatus reqStatus = codesetHelper.addCodeset(codesetVo, categoryId);
        if (reqStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + reqStatus.getId());
        } else {
            if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText", "dbfailure`");
            }
        }

        return "responsepage";

    }

    /**
     * This method returns codeset.
     *
     * @return CODESET
     * @throws Exception
     */

    public String loadCodeset() throws Exception {
        // Loads one codeset by the codesetId parameter into the "codeset" attribute for the
        // CODESET view.
        CodesetHelper codesetHelper = new CodesetHelper();
        String codesetId = request.getParameter("codesetId");
        CodesetVo codeset = codesetHelper.getCodeset(codesetId);
        request.setAttribute("codeset", codeset);
        return CODESET;
    }

    /**
     * This method updates the codeset and writes the result to the response.
     *
     * @return
     * @throws Exception
     */
    public String editCodeset() throws Exception {
        // Unlike the add handlers, the description is stored as sent, with no "undefined" check.
        // The result is printed directly as true or false, and no view follows.
        HttpSession session = request.getSession(false);
        String codesetName = model.getCodesetName();
        String codesetDesc = model.getCodesetDesc();
        String codesetId = model.getCodesetId();
        String categoryId = model.getCategoryId();
        String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        CodesetVo codesetVo = new CodesetVo();
        codesetVo.setCodesetId(codesetId);
        codesetVo.setCodesetName(codesetName.trim());
        codesetVo.setDescription(codesetDesc);
        codesetVo.setCreateBy(createdBy);
        codesetVo.setLastModifiedBy(createdBy);
        codesetVo.setCategoryId(categoryId);
        CodesetHelper codesetHelper = new CodesetHelper();
        RequestStatus result = codesetHelper.editCodeset(codesetVo);

        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(result.isRequestSuccess());
        return null;
    }

    /**
     * This method deletes the category and writes the result to the response.
     *
     * @return
     * @throws Exception
     */
    public String deleteCategory() throws Exception {
        // Prints the helper's boolean straight to the response. This CategoryHelper is built
        // without the user's details, unlike the one in the tree handlers.
        String categoryId = request.getParameter("categoryId");
        CategoryHelper categoryHelper = new CategoryHelper();
        boolean deleteFlag = categoryHelper.deleteCategory(categoryId);
        response.getWriter().print(deleteFlag);
        return null;
    }

    /**
     * This method deletes the codeset.
     *
     * @return the response page
     * @throws Exception
     */
    public String deleteCodeset() throws Exception {
        // Both codesetId and categoryId are passed to the deletion; the boolean outcome becomes
        // responseText.
        String codesetId = request.getParameter("codesetId");
        String catId = request.getParameter("categoryId");
        CategoryHelper categoryHelper = new CategoryHelper();
        boolean deleteFlag = categoryHelper.deleteCodeset(codesetId, catId);
        request.setAttribute("responseText", deleteFlag);
        return "responsepage";
    }

    /**
     * This method returns the exportCodesetsToExcel.
     *
     * @return
     * @throws Exception
     */
    public String exportCodesetsToExcel() throws Exception {
        // The parameter is category_Id with a capital I, unlike category_id in the upload
        // handlers.
        String categoryId = request.getParameter("category_Id");

        // The writer wraps the same output stream that sendExcelToUser writes the workbook to. It
        // is used only to print the localized error text when building or sending the workbook
        // fails.
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            sb = new StringBuffer();
            // The download is named "Code_Sets"; sendExcelToUser passes "xlsx" with this name to
            // TextUtil.setFileNameToResponse.
            sb.append("Code_Sets");
            CodesetHelper codesetHelper = new CodesetHelper();
            Workbook workbook = codesetHelper.exportCodeSetsToExcel(categoryId);
            sendExcelToUser(workbook, response, sb.toString());


        } catch (Exception e) {
            // The localized message is encoded for JavaScript with ESAPI before it is written.
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
                    "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
            return null;
        } finally {
            // Closing the writer chain also closes the underlying response output stream, which is
            // what ends a successful download.
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }


        }
        return null;
    }

    /**
     * This method returns the exportCategoriesToExcel.
     *
     * @return
     * @throws Exception
     */
    public String exportCategoriesToExcel() throws Exception {

        // Exports all categories the helper returns; no request parameter narrows the export.
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            sb = new StringBuffer();
            sb.append("Categories");
            CategoryHelper categoryHelper = new CategoryHelper();
            Workbook workbook = categoryHelper.exportCategoriesToExcel();
            sendExcelToUser(workbook, response, sb.toString());
        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
                    "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }
        }
        return null;
    }

    /**
     * This method returns the exportCategoriesCodesToExcel.
     *
     * @return
     * @throws Exception
     */
    public String exportCategoriesCodesToExcel() throws Exception {
        // Same pattern as exportCodesetsToExcel, but it reads categoryId in camel case and asks
        // for the category's codeset export. The file is also named Code_Sets.
        String categoryId = request.getParameter("categoryId");

        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            sb = new StringBuffer();
            sb.append("Code_Sets");
            CodesetHelper codesetHelper = new CodesetHelper();
            Workbook workbook = codesetHelper.exportCategoryCodeSetsToExcel(categoryId);
            sendExcelToUser(workbook, response, sb.toString());


        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
                    "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }
        }
        return null;
    }

    /**
     * This method returns to loadCategoryDetails.
     *
     * @return CATEGORY
     * @throws Exception
     */
    public String loadCategoryDetails() throws Exception {
        // Loads one category's details into CategoryDetails for the CATEGORY view.
        // loadEditCategoryForm loads the same data for the EDITCATEGORY view.
        String categoryId = request.getParameter("categoryId");
        CategoryHelper categoryHelper = new CategoryHelper();
        CategoryVo categoryDetails = categoryHelper.getCategoryDetails(categoryId);
        request.setAttribute("CategoryDetails", categoryDetails);
        return CATEGORY;
    }

    /**
     * This method returns to loadNewCategoryForm.
     *
     * @return NEWCATEGORY
     * @throws Exception
     */
    public String loadNewCategoryForm() throws Exception {
        return NEWCATEGORY;
    }

    /**
     * This method returns to loadEditCategoryForm.
     *
     * @return EDITCATEGORY
     * @throws Exception
     */
    public String loadEditCategoryForm() throws Exception {
        String categoryId = request.getParameter("categoryId");
        CategoryHelper categoryHelper = new CategoryHelper();
        CategoryVo categoryDetails = categoryHelper.getCategoryDetails(categoryId);
        request.setAttribute("CategoryDetails", categoryDetails);
        return EDITCATEGORY;
    }

    /**
     * This method returns to the editCategory.
     *
     * @return
     * @throws Exception
     */
    public String editCategory() throws Exception {
        // The description is passed as sent and no parent id is set on the vo. The boolean outcome
        // is printed and no view follows.
        HttpSession session = request.getSession(false);
        String categoryName = model.getCategoryName();
        String categoryDesc = model.getCategoryDesc();
        String categoryId = model.getCategoryId();
        String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        CategoryVo categoryVo = new CategoryVo();
        categoryVo.setCategoryId(categoryId);
        categoryVo.setCategoryName(categoryName.trim());
        categoryVo.setDescription(categoryDesc);
        categoryVo.setCreateBy(createdBy);
        categoryVo.setLastModifiedBy(createdBy);
        CategoryHelper categoryHelper = new CategoryHelper();
        boolean result = categoryHelper.editCategory(categoryVo);
        response.getWriter().print(result);
        return null;
    }

    /**
     * This method returns to exportCodeSetMapToExcel.
     *
     * @return
     * @throws Exception
     */
    public String exportCodeSetMapToExcel() throws Exception {

        // map_Id selects the mapping. isArchivedMap and isPublishedMap go to the helper as raw
        // strings and may be null.
        String mapId = request.getParameter("map_Id");
        String isArchivedMap = request.getParameter("isArchivedMap");
        String isPublishedMap = request.getParameter("isPublishedMap");
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            sb = new StringBuffer();
            sb.append("Codeset_Mappings");
            CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
            Workbook workbook = codesetMapHelper.exportCodeSetMapToExcel(mapId, isArchivedMap, isPublishedMap);
            sendExcelToUser(workbook, response, sb.toString());
        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
                    "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }
        }
        return null;

    }

    /**
     * This method returns to loadCodeMappingDetails.
     *
     * @return LOADCODESETMAP
     * @throws Exception
     */
    public String loadCodeMappingDetails() throws Exception {
        // A searchFlag of "true" in any case limits the list to mapping specs matching searchName.
        // Any other value, or no flag, loads all of them.
        String searchFlag = request.getParameter("searchFlag");
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        List<CodesetMapVO> mapList;
        if ("true".equalsIgnoreCase(searchFlag)) {
            String searchName = request.getParameter("searchName");
            mapList = codesetMapHelper.getAllSearchMappingSpecDetails(searchName);
        } else {
            mapList = codesetMapHelper.getAllMappingSpecDetails();
        }
        request.setAttribute("csmmapList", mapList);
        return LOADCODESETMAP;
    }

    /**
     * This method returns to loadArchivedMaps.
     *
     * @return ARCHIVEMAPS
     * @throws Exception
     */
    public String loadArchivedMaps() throws Exception {
        // A missing or "undefined" map id becomes "0" before the lookup. The map's name, not its
        // id, is then used to find its archived maps.
        String mapid = request.getParameter("mapid");
        if ("undefined".equals(mapid) || mapid == null) {
            mapid = "0";
        }
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        String mapName = codesetMapHelper.getMapName(mapid);
        List<CodesetMapVO> archivedMapsList = codesetMapHelper.getArchiveCodesetMaps(mapName);
        request.setAttribute("archivedMaps", archivedMapsList);
        return ARCHIVEMAPS;
    }

    /**
     * This method returns to loadAssociatedMappings.
     *
     * @return ASSOCIATECODEMAPS
     * @throws Exception
     */
    public String loadAssociatedMappings() throws Exception {
        // A missing or "undefined" code id defaults to "0" here as well; the list holds the maps
        // that reference that code.
        String codeid = request.getParameter("codeid");
        if ("undefined".equals(codeid) || codeid == null) {
            codeid = "0";
        }
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        List<CodesetMapVO> associatedMappingsList = codesetMapHelper.getAssociatedMapNamesForCode(codeid);
        request.setAttribute("mapsList", associatedMappingsList);
        return ASSOCIATECODEMAPS;
    }

    /**
     * This method returns to exportCodesToExcel.
     *
     * @return
     * @throws Exception
     */
    public String exportCodesToExcel() throws Exception {

        String codesetId = request.getParameter("codeset_Id");
        // A missing objectName stays null, and StringBuffer.append then writes "null", so the file
        // name becomes nullCode_Values. Otherwise the name first passes through
        // ApplicationUtil.removeWhitespce.
        String objectName = request.getParameter("objectName") == null ? request.getParameter("objectName") : ApplicationUtil.removeWhitespce(request.getParameter("objectName"), "");
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {


            sb = new StringBuffer();
            sb.append(objectName);
            sb.append("Code_Values");
            CodeHelper codeHelper = new CodeHelper();
            Workbook workbook = codeHelper.exportCodeValuesToExcel(codesetId);
            sendExcelToUser(workbook, response, sb.toString());
        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
                    "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }
        }
        return null;

    }

    /**
     * This method returns to restore.
     *
     * @return
     * @throws Exception
     */
    public String restore() throws Exception {
        HttpSession session = request.getSession(false);
        // codeIds is a comma-separated list such as "4,9,12"; a missing parameter throws before
        // any work is done. The helper's result for restoring those codes is printed, with the
        // current user id passed as the actor.
        String[] codeIds = request.getParameter("codeIds").split(",");
        String codesetId = request.getParameter("codesetId");
        List<String> codeIdsList = Arrays.asList(codeIds);
        CodeHelper codeHelper = new CodeHelper();
        response.getWriter().print(codeHelper.restoreLogicallyDeletedCodes(codeIdsList, codesetId, ((UserDetails) session.getAttribute("userDetails")).getUserId()));
        return null;
    }

    /**
     * This method returns to purge.
     *
     * @return
     * @throws Exception
     */
    public String purge() throws Exception {
        // Deletes the listed codes and writes nothing to the response. The ids are not trimmed, so
        // "4, 9" passes " 9".
        String[] codeIds = request.getParameter("codeIds").split(",");
        List<String> codeIdsList = Arrays.asList(codeIds);
        CodeHelper codeHelper = new CodeHelper();
        codeHelper.deleteCodes(codeIdsList);
        return null;
    }

    /**
     * This method returns to addNewCode.
     *
     * @return the response page
     * @throws Exception
     */
    public String addNewCode() throws Exception {
        HttpSession session = request.getSession(false);
        CodeVo codeVo = new CodeVo();
        // codesetId, codeName and codeValue have to be present because each is trimmed; the
        // description is kept untrimmed.
        codeVo.setCodesetId(model.getCodesetId().trim());
        codeVo.setCodeName(model.getCodeName().trim());
        codeVo.setCodeValue(model.getCodeValue().trim());
        codeVo.setDescription(model.getCodeDesc());
        codeVo.setStartDate(request.getParameter("startDate"));
        codeVo.setEndDate(request.getParameter("endDate"));
        // The ten user-defined fields are copied only when enableUDFs is exactly "1"; otherwise
        // they stay unset on the vo. updateCodeValue copies them in every case.
        if ("1".equals(request.getParameter("enableUDFs"))) {
            codeVo.setUserDefinedField1(request.getParameter("UserDefinedField1"));
            codeVo.setUserDefinedField2(request.getParameter("UserDefinedField2"));
            codeVo.setUserDefinedField3(request.getParameter("UserDefinedField3"));
            codeVo.setUserDefinedField4(request.getParameter("UserDefinedField4"));
            codeVo.setUserDefinedField5(request.getParameter("UserDefinedField5"));
            codeVo.setUserDefinedField6(request.getParameter("UserDefinedField6"));
            codeVo.setUserDefinedField7(request.getParameter("UserDefinedField7"));
            codeVo.setUserDefinedField8(request.getParameter("UserDefinedField8"));
            codeVo.setUserDefinedField9(request.getParameter("UserDefinedField9"));
            codeVo.setUserDefinedField10(request.getParameter("UserDefinedField10"));
        }
        codeVo.setCreatedBy(((UserDetails) session.getAttribute("userDetails")).getUserId());
        // The systems parameter goes to the helper as a raw string together with the vo.
        String systemInfo = request.getParameter("systems");
        CodeHelper codeHelper = new CodeHelper();
        RequestStatus reqStatus = codeHelper.addNewCode(systemInfo, codeVo);
        if (reqStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + reqStatus.getId());
        } else {
            // Same backtick format as addCategory, but the database-failure text names the code
            // values that failed.
            if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText", "dbfailure`Failed to add code values");
            }
        }

        return "responsepage";
    }

    /**
     * This method returns to loadNewCodeForm.
     *
     * @return NEWCODE
     * @throws Exception
     */
    public String loadNewCodeForm() throws Exception {
        // Supplies the system environments for the new-code form, fetched through a helper built
        // with the current user's details.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CodeHelper codeHelper = new CodeHelper(userDetails);
        request.setAttribute("systemEnvironments", codeHelper.getSystemEnvironments());
        return NEWCODE;
    }

    /**
     * This method returns to loadEditCodeForm.
     *
     * @return EDITCODE
     * @throws Exception
     */
    public String loadEditCodeForm() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CodeHelper codeHelper = new CodeHelper(userDetails);
        // Loads the code being edited and every other code in its codeset; the other codes are
        // serialized as a JSON array in existedCodes.
        String codeId = request.getParameter("codeId");
        String codeName = request.getParameter("codeName");
        String codesetId = request.getParameter("codesetId");
        CodeVo codeVo = codeHelper.getCodeValue(codeId);
        request.setAttribute("codeVo", codeVo);
        request.setAttribute("systemEnvironments", codeHelper.getSystemEnvironments());
        request.setAttribute("codeId", codeId);
        request.setAttribute("codeName", codeName);
        request.setAttribute("codesetId", codesetId);
        List<CodeVo> codeVoList = new ArrayList<>();
        // Sibling codes are fetched only when codesetId is present and is not blank, "null" or
        // "undefined"; otherwise existedCodes is "[]".
        if ((codesetId != null) && !"null".equals(codesetId) && !"".equals(codesetId.trim()) && !"undefined".equals(codesetId))
            codeVoList = codeHelper.getCodesList(codesetId.trim());
        JSONArray existedCodes = new JSONArray();
        JSONObject jsonObj = null;
        for (CodeVo code : codeVoList) {
            // The edited code is skipped by id. For example, if a codeset holds codes 1, 2 and 3
            // and code 2 is being edited, the array gets two objects. codeVo must not be null
            // here.
            if (!codeVo.getCodeId().equals(code.getCodeId())) {
                jsonObj = new JSONObject();
                jsonObj.put("codeName", code.getCodeName());
                jsonObj.put("codeValue", code.getCodeValue());
                jsonObj.put("codeId", code.getCodeId());
                jsonObj.put("systemName", code.getSystemName());
                jsonObj.put("systemEnvName", code.getSystemEnvName());
                jsonObj.put("systemId", code.getSystemId());
                existedCodes.put(jsonObj);
            }
        }
        request.setAttribute("existedCodes", existedCodes.toString());
        // Joins system name, environment name and system id with colons, for example
        // "CRM:PROD:12"; a null part appears as the text "null".
        request.setAttribute("selectedSystemEnv", codeVo.getSystemName() + ":" + codeVo.getSystemEnvName() + ":" + codeVo.getSystemId());

        return EDITCODE;
    }

    /**
     * This method returns to updateCodeValue.
     *
     * @return the response page
     * @throws Exception
     */
    public String updateCodeValue() throws Exception {
        // Mirrors addNewCode, with two differences: it sets codeId instead of codesetId, and
        // lastModifiedBy instead of createdBy. It also always copies the ten user-defined fields,
        // which are null when absent.
        HttpSession session = request.getSession(false);
        CodeVo codeVo = new CodeVo();
        codeVo.setCodeId(model.getCodeId().trim());
        codeVo.setCodeName(model.getCodeName().trim());
        codeVo.setCodeValue(model.getCodeValue().trim());
        codeVo.setDescription(model.getCodeDesc());
        codeVo.setStartDate(request.getParameter("startDate"));
        codeVo.setEndDate(request.getParameter("endDate"));
        codeVo.setUserDefinedField1(request.getParameter("UserDefinedField1"));
        codeVo.setUserDefinedField2(request.getParameter("UserDefinedField2"));
        codeVo.setUserDefinedField3(request.getParameter("UserDefinedField3"));
        codeVo.setUserDefinedField4(request.getParameter("UserDefinedField4"));
        codeVo.setUserDefinedField5(request.getParameter("UserDefinedField5"));
        codeVo.setUserDefinedField6(request.getParameter("UserDefinedField6"));
        codeVo.setUserDefinedField7(request.getParameter("UserDefinedField7"));
        codeVo.setUserDefinedField8(request.getParameter("UserDefinedField8"));
        codeVo.setUserDefinedField9(request.getParameter("UserDefinedField9"));
        codeVo.setUserDefinedField10(request.getParameter("UserDefinedField10"));
        codeVo.setLastModifiedBy(((UserDetails) session.getAttribute("userDetails")).getUserId());
        String systemInfo = request.getParameter("systems");
        CodeHelper codeHelper = new CodeHelper();
        RequestStatus reqStatus = codeHelper.updateCodeValue(systemInfo, codeVo);
        if (reqStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + reqStatus.getId());
        } else {

            // Here the database-failure marker is "Update failed"; any other message is reported
            // as authfailure with its status number.
            if (reqStatus.getStatusMessage().indexOf("Update failed") == -1) {
                request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText", "dbfailure`Failed to update code value");
            }
        }

        return "responsepage";
    }

    /**
     * This method returns to the uploadCodesFromExcel.
     *
     * @return UPLOADCODES
     * @throws Exception
     */
    public String uploadCodesFromExcel() throws Exception {
        // Echoes codeset_id and category_id to the upload page; importCodesFromExcel reads the
        // same parameter names.
        String codesetId = request.getParameter("codeset_id");
        String categoryId = request.getParameter("category_id");
        request.setAttribute("codeset_id", codesetId);
        request.setAttribute("category_id", categoryId);
        return UPLOADCODES;
    }

    /**
     * This method returns to the codesetDBScan.
     *
     * @return DBSCAN
     * @throws Exception
     */
    public String codesetDBScan() throws Exception {
        // Passes codesetId through to the DBSCAN view.
        String codesetId = request.getParameter("codesetId");
        request.setAttribute("codesetId", codesetId);
        return DBSCAN;
    }

    /**
     * This method returns to validationReport.
     *
     * @return
     * @throws Exception
     */
    public String validationReport() throws Exception {
        // Prints the helper's validity result for the mapping, passing isArchivedMap as a raw
        // string.
        String mapId = request.getParameter("mapId");
        String isArchivedMap = request.getParameter("isArchivedMap");
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        response.getWriter().print(codesetMapHelper.isValidCodeMapping(mapId, isArchivedMap));
        return null;
    }

    /**
     * This method returns to loadNewCodesetMap.
     *
     * @return NEWCODESETMAP
     * @throws Exception
     */
    public String loadNewCodesetMap() throws Exception {
        HttpSession session = request.getSession(false);


        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        // Both helpers are built with the user's details. The view gets the codeset list in
        // codesetList and the systems list in systemsEnvs.
        CodeHelper codeHelper = new CodeHelper(userDetails);
        CodesetHelper codesetHelper = new CodesetHelper(userDetails);
        request.setAttribute("codesetList", codesetHelper.getAllCodesets());
        request.setAttribute("systemsEnvs", codeHelper.getSystems());
        return NEWCODESETMAP;
    }

    /**
     * This method returns to newMapVersion.
     *
     * @return NEWVERSION
     * @throws Exception
     */
    public String newMapVersion() throws Exception {
        // mapId is required because it is trimmed. categoryId goes through
        // ApplicationUtil.parseInt, and the helper's status for the pair is shown on the
        // new-version form.
        String mapId = request.getParameter("mapId").trim();
        int catId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        request.setAttribute("CodesetMap", codesetMapHelper.getCodesetMapStatus(mapId, catId));


        return NEWVERSION;
    }

    /**
     * This method returns to the loadCodesetMapDetails.
     *
     * @return CODESETMAPDETAILS
     * @throws Exception
     */
    public String loadCodesetMapDetails() throws Exception {
        HttpSession session = request.getSession(false);
        String mapId = request.getParameter("mapId");
        // categoryId selects the map details to load, while parentCatId is the category checked
        // for user assignment below.
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        int parentCatId = ApplicationUtil.parseInt(request.getParameter("parentCatId"));
        UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper(userVo);
        request.setAttribute("CodesetMap", codesetMapHelper.loadCodesetMapDetails(mapId, categoryId));
        // archiveFlag is passed to the view as sent and may be null.
        request.setAttribute("archiveFlag", request.getParameter("archiveFlag"));


        boolean isUserAssigned = false;
        // The user ids Administrator, Power User and Admin, in any case, skip every check and
        // count as assigned. Any other user needs the code-map category view permission. With the
        // master permission the user is assigned; otherwise the helper checks assignment to
        // parentCatId.
        if (!userVo.getUserId().equalsIgnoreCase("Administrator")
                && !userVo.getUserId().equalsIgnoreCase("Power User") && !userVo.getUserId().equalsIgnoreCase("Admin")) {


            CodeMappingCategory category = new CodeMappingCategory();
            // The probe category carries only the user id and the parent category id.
            category.setCreatedBy(userVo.getUserId());
            category.setCategoryId(parentCatId);
            CodeMappingCategoryHelper _catHelper = new CodeMappingCategoryHelper();
            if (AppSecurity.isPermitted("com.ads.mm.permission.cm.codemaps.cats.view", userVo)) {
                if (AppSecurity.isPermitted("com.ads.master", userVo)) {
                    isUserAssigned = true;
                } else {
                    isUserAssigned = _catHelper.isUserAssigned(category);
                }
            } else {
                isUserAssigned = false;
            }

        } else {

            isUserAssigned = true;

        }


        // The view always receives a boolean here, false whenever the permission check fails.
        request.setAttribute("isuserassigned", isUserAssigned);

        return CODESETMAPDETAILS;
    }

    /**
     * This method loads the codeset map details for editing.
     *
     * @return EDITCODESETMAP
     * @throws Exception
     */
    public String editCodesetMapDetails() throws Exception {
        HttpSession session = request.getSession(false);


        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String mapId = request.getParameter("mapId");
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        // Loads the same map data as loadCodesetMapDetails, but with no assignment check and no
        // archiveFlag.
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper(userDetails);
        request.setAttribute("CodesetMap", codesetMapHelper.loadCodesetMapDetails(mapId, categoryId));
        return EDITCODESETMAP;
    }

    /**
     * This method returns to the renderCodesets
     *
     * @return RENDERCODESETS
     * @throws Exception
     */
    public String renderCodesets() throws Exception {
        // This helper is built without user details, unlike the one in loadNewCodesetMap; the list
        // goes to codesetList as a raw List.
        CodesetHelper codesetHelper = new CodesetHelper();
        List codesetList = codesetHelper.getAllCodesets();
        request.setAttribute("codesetList", codesetList);
        return RENDERCODESETS;
    }

    /**
     * This method returns to the renderSystems
     *
     * @return RENDERSYSTEMS
     * @throws Exception
     */
    public String renderSystems() throws Exception {
        CodeHelper codeHelper = new CodeHelper();
        // Fills systemsEnvs through a CodeHelper built without user details.
        request.setAttribute("systemsEnvs", codeHelper.getSystems());
        return RENDERSYSTEMS;
    }


    /**
     * This method returns to the downloadTemplate
     *
     * @return
     * @throws Exception
     */
    public String downloadTemplate() throws Exception {


        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {

            CodeHelper codeHelper = new CodeHelper();
            // The helper receives the whole request; the file is named Code_Values_Template.
            Workbook workbook = codeHelper.downLoadCodeValuesTemplateToExcel(request);
            sendExcelToUser(workbook, response, "Code_Values_Template");
        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
                    "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }
        }
        return null;
    }

    /**
     * This method returns to the exportResult
     *
     * @return
     * @throws Exception
     */
    public String exportResult() throws Exception {
        HttpSession session = request.getSession(false);
        String importFlag = request.getParameter("importFlag");

        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            // Exports the import result list that importCodesFromExcel or importCodesetsFromExcel
            // left in the session under codesImportResultList.
            List importResultList = (List) session.getAttribute("codesImportResultList");
            // The type of the first element picks the exporter. CodeVo rows use the code values
            // exporter with importFlag, CodesetMappingSpecVo rows use the mapping exporter, and
            // anything else gets an empty workbook. An empty or absent list throws here, and the
            // error text is written instead.
            Object object = importResultList.get(0);

            Workbook workbook = null;
            if (object instanceof CodeVo) {
                CodeHelper codeHelper = new CodeHelper();
                workbook = codeHelper.downLoadCodeValuesImportResultToExcel(importResultList, importFlag);
            } else if (object instanceof CodesetMappingSpecVo) {
                CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
                workbook = codesetMapHelper.exportCodeSetMapImportResultToExcel(importResultList);
            } else {
                workbook = new XSSFWorkbook();
            }
            // The list is removed before streaming, so a second request with no new import in
            // between finds no list and gets the error text.
            session.removeAttribute("codesImportResultList");
            sendExcelToUser(workbook, response, "Import_Result");
        } catch (Exception e) {
            if (out != null) {
                out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
                out.close();
            }
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }

        }
        return null;
    }

    /**
     * This method returns to the validateCategory
     *
     * @return
     * @throws Exception
     */
    public String validateCategory() throws Exception {

        // categoryName, mode and oldName are required; if any is missing, trim throws.
        String categoryName = request.getParameter("categoryName").trim();
        String mode = request.getParameter("mode").trim();
        String oldCategoryName = request.getParameter("oldName").trim();
        // A missing parentCatId, or "-1", means root and becomes 0; any other value, for example
        // "7", is parsed to 7.
        int parentCatId = (request.getParameter("parentCatId") != null && !request.getParameter("parentCatId").equalsIgnoreCase("-1")) ? ApplicationUtil.parseInt(request.getParameter("parentCatId")) : 0;
        CategoryHelper categoryHelper = new CategoryHelper();
        response.getWriter().print(categoryHelper.validateCategory(categoryName, mode, oldCategoryName, parentCatId));
        return null;
    }

    /**
     * This method returns to the validateCodeset
     *
     * @return
     * @throws Exception
     */
    public String validateCodeset() throws Exception {
        // All four parameters are required and trimmed, and the helper's result is the whole
        // response. checkForDuplicates reads the same four parameters but answers through
        // responseText.
        String codesetName = request.getParameter("codesetName").trim();
        String mode = request.getParameter("mode").trim();
        String oldCodesetName = request.getParameter("oldName").trim();
        String tempParentId = request.getParameter("tempParentId").trim();
        CodesetHelper codesetHelper = new CodesetHelper();
        response.getWriter().print(codesetHelper.validateCodeset(codesetName, tempParentId, mode, oldCodesetName));
        return null;
    }

    /**
     * This method returns to the validateCode
     *
     * @return
     * @throws Exception
     */
    public String validateCode() throws Exception {

        // paramsJSON carries codesetId, codeValue, systemInfo and codeName as one JSON object.
        String paramsJSON = request.getParameter("paramsJSON");

        if (paramsJSON != null) {
            // Removing every square bracket turns a one-element array such as [{...}] into a bare
            // object that can be read as a map. Brackets inside the values are removed as well.
            paramsJSON = paramsJSON.replace("[", "").replace("]", "");

        }

        // The cast holds because Jackson's default Map result, LinkedHashMap, is a subclass of
        // HashMap.
        HashMap<String, String> parmsMap = (HashMap) new ObjectMapper().readValue(paramsJSON, new TypeReference<Map<String, String>>() {
        });
        String codesetId = parmsMap.get("codesetId").trim();
        // codeValue and codeName arrive Base64-encoded; each is decoded and then HTML escape
        // sequences are replaced. codesetId and systemInfo are used as sent. All four keys have to
        // be present or the trim throws.
        String codeValue = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(parmsMap.get("codeValue").trim()));
        String systemInfo = parmsMap.get("systemInfo").trim();
        String codeName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(parmsMap.get("codeName").trim()));
        CodeHelper codeHelper = new CodeHelper();
        response.getWriter().print(codeHelper.validateCode(codesetId, codeValue, systemInfo, codeName));
        return null;
    }

    /**
     * This method returns to the isCategoryEligibleForDelete
     *
     * @return
     * @throws Exception
     */
    public String isCategoryEligibleForDelete() throws Exception {
        // categoryId is required and trimmed; the helper's answer on whether the category can be
        // deleted is printed as is.
        String categoryId = request.getParameter("categoryId").trim();
        CodesetHelper codesetHelper = new CodesetHelper();
        response.getWriter().print(codesetHelper.isCategoryEligibleForDelete(categoryId));
        return null;
    }

    /**
     * This method returns to the isCodesetEligibleForDeletion
     *
     * @return
     * @throws Exception
     */
    public String isCodesetEligibleForDeletion() throws Exception {
        // codesetId is required and trimmed; the helper's eligibility answer is printed as is.
        String codesetId = request.getParameter("codesetId").trim();
        CodesetHelper codesetHelper = new CodesetHelper();
        response.getWriter().print(codesetHelper.isCodesetEligibleForDeletion(codesetId));
        return null;
    }

    /**
     * This method  returns to the quickConnection to the database.
     *
     * @return
     * @throws Exception
     */
    public String quickConnection() throws Exception {
        // Tests whether connection metadata can be read, either from a stored environment or from
        // credentials in the request. Returns null when metadata comes back and ERRORPAGE when it
        // is null.
        String result = null;

        String environmentId = request.getParameter("environmentid");
        String systemId = request.getParameter("systemId");
        String colMapping = request.getParameter("colMapping");
        if (colMapping != null) {
            // %3D is turned back into "=" before Base64 decoding, so padding that was URL-encoded
            // survives; for example, "abc%3D" becomes "abc=".
            colMapping = colMapping.replaceAll("%3D", "=");
            colMapping = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(colMapping));
        }
        String dbDriverName = null;
        String dbUrl = null;
        String dbUserName = null;
        String dbPassword = null;
        CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
        // With environmentid, the driver, URL, user and password come from the stored environment
        // of systemId under the DB_SCAN_ keys. Without it they come from the request, where the
        // URL and password are Base64-decoded and the URL is also HTML-unescaped.
        if (environmentId != null) {
            HashMap<String, String> hmEnv = codesetManagerDAO.getEnvironementDetails(systemId, environmentId);
            dbDriverName = hmEnv.get("DB_SCAN_DB_DRIVER_NAME");
            dbUrl = hmEnv.get("DB_SCAN_DB_URL");
            dbUserName = hmEnv.get("DB_SCAN_DB_USER_NAME");
            dbPassword = hmEnv.get("DB_SCAN_DB_PASSWORD");
        } else {
            dbDriverName = request.getParameter("DBDriverName");
            dbUrl = request.getParameter("DBUrl");
            dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(dbUrl));
            dbUserName = request.getParameter("DBUserName");
            dbPassword = Base64Util.decodeToString(request.getParameter("DBPassword"));
        }


        // This four-argument overload returns a String; csmDbScan uses the five-argument overload
        // with a query, which returns a map. Only a null result matters here.
        String hmMetaData = codesetManagerDAO.getDHTMLXFormatMetaData(dbDriverName, dbUrl, dbUserName, dbPassword);
        if (hmMetaData == null) {
            result = ERRORPAGE;
        }
        return result;
    }

    /**
     * This method returns to the validateQuery.
     *
     * @return
     * @throws Exception
     */
    public String validateQuery() throws Exception {
        // query, dbUrl and environmentId are Base64-decoded and HTML-unescaped only when present;
        // a missing one stays null. dbUrl then also passes through XSSUtil.sanitize.
        String query = request.getParameter("query") == null ? request.getParameter("query") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("query")));
        String driverName = request.getParameter("driverName");
        String dbUrl = XSSUtil.sanitize(request.getParameter("dbUrl") == null ? request.getParameter("dbUrl") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("dbUrl"))));
        String username = request.getParameter("username");
        String password = request.getParameter("password");
        if (password != null)
            password = Base64Util.decodeToString(password);
        String environmentName = request.getParameter("environmentId") == null ? request.getParameter("environmentId") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("environmentId")));
        // systemId is required; if it is missing, trim throws before any check runs.
        String systemId = request.getParameter("systemId").trim();
        request.getSession(false);
        CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
        // Authorization check on the environment
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        String environmentId = "";
        try {
            // The environment permission check runs only when driverName and dbUrl are both null.
            // In that case a missing environment name yields "false", and otherwise its id is
            // looked up for systemId.
            if (driverName == null && dbUrl == null) {
                if (environmentName == null) {
                    return "false";
                } else {
                    environmentId = systemEnvironmentHelper.getEnvironmentId(systemId, environmentName);
                    // validRequestByUser has to answer "active"; any other status string is
                    // returned as the result instead of "responsepage".
                    String returnValidStatus = validRequestByUser(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.view", ApplicationConstants.WebResponseType.TEXT, null);
                    if (!"active".equals(returnValidStatus)) {
                        return returnValidStatus;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup or the permission check is logged and answered with
            // "false".
            logger.error("Exception Occured validateQuery - Auth Validation", e);
            return "false";
        }
        // The DAO's validation result is Base64-encoded into responseText.
        request.setAttribute("responseText", Base64Util.encodeToString(codesetManagerDAO.validateQuery(query, driverName, username, password, dbUrl, environmentName, systemId)));
        return "responsepage";
    }

    /**
     * This method returns to the csmDbScan.
     *
     * @return
     * @throws Exception
     */
    public String csmDbScan() throws Exception {
        HttpSession session = request.getSession(false);
        // Runs sql against a stored environment or a connection given in the request. The grid
        // data and column layout are stored in the session under DB_SCAN_OUTPUT for the grid view.
        String result = DBSCANGRIDVIEW;
        String codesetId = request.getParameter("codesetId");
        String environmentId = request.getParameter("environmentid");
        String systemId = request.getParameter("systemId");
        // password and sql are expected as Base64 values, and sql is also HTML-unescaped.
        // colMapping is restored and decoded as in quickConnection.
        String tempPassword = Base64Util.decodeToString(request.getParameter("password"));
        String sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("sql")));
        String colMapping = request.getParameter("colMapping");
        if (colMapping != null) {
            colMapping = colMapping.replaceAll("%3D", "=");
            colMapping = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(colMapping));
        }
        String dbDriverName = null;
        String dbUrl = null;
        String dbUserName = null;
        String dbPassword = null;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
        if (environmentId != null) {
            HashMap<String, String> hmEnv = codesetManagerDAO.getEnvironementDetails(systemId, environmentId);
            dbDriverName = hmEnv.get("DB_SCAN_DB_DRIVER_NAME");
            dbUrl = hmEnv.get("DB_SCAN_DB_URL");
            dbUserName = hmEnv.get("DB_SCAN_DB_USER_NAME");
            dbPassword = hmEnv.get("DB_SCAN_DB_PASSWORD");
            // A blank or missing stored password falls back to the password sent with the request.
            if (dbPassword == null || "".equals(dbPassword.trim())) {
                dbPassword = tempPassword;
            }
        } else {
            dbDriverName = request.getParameter("DBDriverName");
            dbUrl = request.getParameter("DBUrl");
            dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(dbUrl));
            dbUserName = request.getParameter("DBUserName");
            dbPassword = Base64Util.decodeToString(request.getParameter("DBPassword"));
        }
        HashMap hmRet = new HashMap();
        // Metadata is fetched first. A null result skips the data query and leaves DB_SCAN_OUTPUT
        // set to null.
        HashMap<String, String> hmMetaData = codesetManagerDAO.getDHTMLXFormatMetaData(dbDriverName, dbUrl, dbUserName, dbPassword, sql);
        if (hmMetaData != null) {
            hmRet.put("DB_SCAN_DATA", codesetManagerDAO.getDHTMLXFormatData(dbDriverName, dbUrl, dbUserName, dbPassword, sql));
            hmRet.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
            hmRet.put("DB_SCAN_COL_DATA_TYPE", hmMetaData.get("DB_SCAN_COL_DATA_TYPE"));
            hmRet.put("DB_SCAN_COL_TYPE", hmMetaData.get("DB_SCAN_COL_TYPE"));
            hmRet.put("DB_SCAN_COL_WIDTH", hmMetaData.get("DB_SCAN_COL_WIDTH"));
            hmRet.put("DB_SCAN_COL_ALIGN", hmMetaData.get("DB_SCAN_COL_ALIGN"));
            hmRet.put("DB_SCAN_COL_VALIGN", hmMetaData.get("DB_SCAN_COL_VALIGN"));
            if (environmentId != null) {
                // The key ENVIRONMENT_NAME holds the environmentid parameter as sent, and only
                // environment-based scans set it.
                hmRet.put("ENVIRONMENT_NAME", environmentId);
            }
            hmRet.put("LOGIN_USER", userDetails.getUserId());
            hmRet.put("CODESET_ID", codesetId);
            hmRet.put("DB_SCAN_HEADER_LENGTH", hmMetaData.get("DB_SCAN_HEADER_LENGTH"));
            // The session copy carries the scan to later requests; the result stays DBSCANGRIDVIEW
            // unless DBSCANFLAG is RDM.
            session.setAttribute("DB_SCAN_OUTPUT", hmRet);
            // A DBSCANFLAG of "RDM", in any case, switches to the reference data view.
            // referenceDatasetId must then be an integer, or Integer.parseInt throws. The scan
            // data is also copied to the dbscandata session attribute when present.
            if ("RDM".equalsIgnoreCase(request.getParameter("DBSCANFLAG"))) {
                ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
                request.setAttribute("referenceColumnsList", columnService.getReferenceColumnsByDataset(Integer.parseInt(request.getParameter("referenceDatasetId"))));
                request.setAttribute("maxRowOder",columnService.getMaxRowOrder(Integer.parseInt(request.getParameter("referenceDatasetId"))));
                if(hmRet.get("DB_SCAN_DATA")!= null){
                    session.setAttribute("dbscandata",hmRet.get("DB_SCAN_DATA"));
                }
                result = RDMDBSCANVIEW;
            } else {
                result = DBSCANGRIDVIEW;
            }
        } else {
            // A scan whose metadata comes back null leaves no earlier output in the session; the
            // result stays DBSCANGRIDVIEW.
            session.setAttribute("DB_SCAN_OUTPUT", null);
        }
        return result;
    }

    /**
     * This method returns to the importCodemappingFromExcel.
     *
     * @return
     * @throws Exception
     */
    public String importCodeMappingsFromExcel() throws Exception {
        // getSession() creates a session when none exists, unlike getSession(false) elsewhere, but
        // userDetails still has to be in it.
        HttpSession session = request.getSession();
        try {
            String mapId = request.getParameter("mapId");
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            String loginUser = userDetails.getUserId();
            // The upload is copied into the temp directory under its base name only, because
            // FilenameUtils.getName drops any directory part: "C:\in\maps.xlsx" gives maps.xlsx.
            // With no uploaded file the path is empty.
            String saveFilePath = file == null ? "" : ApplicationUtil.APPLICATION_TEMP_PATH + FilenameUtils.getName(fileName);
            if ((saveFilePath == null) || ("".equals(saveFilePath))) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DallelorWin");
                return SUCCESS;
            }

            // The extension check uses fileName and answers ERROR before anything is copied to
            // disk.
            if (!ApplicationUtil.checkFileExtension(fileName)) {
                request.setAttribute("List", "Malicious files are not allowed to upload");
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DallelorWin");
                return ERROR;
            }

            File dest = new File(saveFilePath);
            FileUtils.copyFile(file, dest);

            // The fifteen header names of a code mapping sheet, handed to CodeMappingsExcelHandler
            // with the copied file.
            List<String> displayColumnHeaderList = Arrays.asList(("SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG").split(","));

            CodeMappingsExcelHandler excelHandler = new CodeMappingsExcelHandler(saveFilePath, displayColumnHeaderList);


            // The rows come back as a list of string Hashtables, with true passed to the handler.
            ArrayList<Hashtable<String, String>> dataList = excelHandler.getSheetDataAsList(true);
            CodesetMapHelper codesetMapHelper = new CodesetMapHelper();


            // Returns a map of errors, where an empty map means every row was accepted. The map is
            // kept in the session as errorCodemappingExcelResult so a later request can show the
            // details.
            Map<String, String> errorExcelResult = codesetMapHelper.uploadCodeMappingsFromExcel(dataList, loginUser, mapId);


            session.setAttribute("errorCodemappingExcelResult", errorExcelResult);

            request.setAttribute("isLegacy", "false");
            request.setAttribute("option", "codemappingImport");
            if (errorExcelResult.size() == 0) {
                request.setAttribute("List", "Code Mappings are imported successfully.");

            } else {
                request.setAttribute("List", "Code Mappings are imported with some errors. Click below for more details");
            }

            // The temp copy is deleted only on this success path, and a failed delete is only
            // logged.
            if (!dest.delete()) {
                logger.debug("Failed to delete file");
            }
            return SUCCESS;
        } catch (Exception e) {
            // An exception whose message starts with "Excel: " is shown with that message; any
            // other exception gets the localized template-mismatch text. Both still return
            // SUCCESS, with option ccsmfail.
            if (e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.excelcodesetmapfileformatnotmatchtemp"));
            }
            request.setAttribute("option", "ccsmfail");
            request.setAttribute("flag", "DallelorWin");
            return SUCCESS;
        }
    }

    /**
     * This method returns to the importCodesFromExcel.
     *
     * @return
     * @throws Exception
     */
    public String importCodesFromExcel() throws Exception {
        HttpSession session = request.getSession();
        // userDetails is read before the try block, so a missing user throws out of the handler
        // instead of reaching the error attributes below.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();

        try {
            String codesetId = request.getParameter("codeset_id");
            String category_id = request.getParameter("category_id");
            String freshImport = request.getParameter("freshImport");
            boolean isFreshImport = false;
            // Only the value "on", in any case, requests a fresh import; a missing parameter means
            // false.
            if ("on".equalsIgnoreCase(freshImport)) {
                isFreshImport = true;
            }

            // Same temp-copy scheme as importCodeMappingsFromExcel: the temp directory plus the
            // base name of fileName.
            String saveFilePath = file == null ? "" : ApplicationUtil.APPLICATION_TEMP_PATH + FilenameUtils.getName(fileName);
            if ((saveFilePath == null) || ("".equals(saveFilePath))) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DallelorWin");
                return SUCCESS;
            }

            if (!ApplicationUtil.checkFileExtension(fileName)) {
                request.setAttribute("List", "Malicious files are not allowed to upload");
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DallelorWin");
                return ERROR;
            }

            File dest = new File(saveFilePath);
            FileUtils.copyFile(file, dest);
            // Twenty expected header names: codeset, code and system columns, two flags, start and
            // end dates, and ten user-defined fields. importCodesetsFromExcel uses the same list.
            List<String> displayColumnHeaderList = Arrays.asList(("CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10").split(","));

            CodesExcelHandler excelHandler = new CodesExcelHandler(saveFilePath, displayColumnHeaderList);


            ArrayList<Hashtable<String, String>> dataList = excelHandler.getSheetDataAsList(true);
            CodeHelper codeHelper = new CodeHelper();
            MessageVo uploadResult = codeHelper.uploadCodesFromExcel(dataList, loginUser, codesetId, isFreshImport);
            // The result list is stored for exportResult even when it is empty, replacing the list
            // from any earlier import.
            session.setAttribute("codesImportResultList", uploadResult.getResultList());
            // If getFlag is false, the upload was rejected and its error message is shown with
            // ERROR. If it is true, an empty result list means every row was accepted (option
            // codecsv); otherwise the rows with problems are reported with option exp.
            if (uploadResult.getFlag()) {
                if (uploadResult.getResultList().isEmpty()) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session,
                            "com.ads.cm.stb.alert.codesuplsucc"));
                    request.setAttribute("option", "codecsv");
                    request.setAttribute("codesetId", codesetId);
                    request.setAttribute("category_id", category_id);
                    return SUCCESS;
                }
                request.setAttribute("List", LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.excelcodeuploadsuccwitherrinrow"));
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DallelorWin");
                request.setAttribute("codesetId", codesetId);
                request.setAttribute("category_id", category_id);
                return SUCCESS;
            } else {
                request.setAttribute("List", uploadResult.getErrorMessage());
                return ERROR;
            }

        } catch (Exception e) {
            if (e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.excelcodesfileformatnotmatchtemp"));
            }
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            request.setAttribute("errorFlag", "true");
            return SUCCESS;
        }
    }

    /**
     * This method returns to the importCodesetsFromExcel.
     *
     * @return
     * @throws Exception
     */

    public String importCodesetsFromExcel() throws Exception {
        HttpSession session = request.getSession();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();

        try {
            String category_id = request.getParameter("category_id");
            String parentCat_id = request.getParameter("parentCatId");
            String freshImport = request.getParameter("freshImport");
            boolean isFreshImport = false;
            if ("on".equalsIgnoreCase(freshImport)) {
                isFreshImport = true;
            }

            boolean isSpecExisting = false;
            if (!isSpecExisting) {

                // Reads the uploaded file in place through file.getPath(), with no copy. The
                // extension check uses getUploadFileName() instead of fileName.
                String saveFilePath = file == null ? "" : file.getPath();
                if (StringUtils.isEmpty(saveFilePath)) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session,
                            "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                    request.setAttribute("option", "exp");
                    request.setAttribute("flag", "DallelorWin");

                    return SUCCESS;
                }
                if (!ApplicationUtil.checkFileExtension(getUploadFileName())) {
                    request.setAttribute("List", "Malicious files are not allowed to upload");
                    request.setAttribute("option", "exp");
                    request.setAttribute("flag", "DallelorWin");
                    return ERROR;
                }
                List<String> displayColumnHeaderList = Arrays.asList(("CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE," +
                        "USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10").split(","));
                CodesExcelHandler excelHandler = new CodesExcelHandler(saveFilePath, displayColumnHeaderList);

                ArrayList<Hashtable<String, String>> dataList = excelHandler.getSheetDataAsList(true);
                CodeHelper codeHelper = new CodeHelper();
                // The helper receives the category id, the parent category id and the fresh-import
                // flag together with the rows.
                MessageVo uploadResult = codeHelper.uploadCodesetsFromExcel(dataList, loginUser, category_id, parentCat_id, isFreshImport);
                session.setAttribute("codesImportResultList", uploadResult.getResultList());
                if (uploadResult.getFlag()) {
                    // On success there are three outcomes. No result rows means everything was
                    // accepted. As many result rows as data rows, for example 10 of 10, means
                    // every row failed. Fewer, for example 3 of 10, means a partial import.
                    if (uploadResult.getResultList().isEmpty()) {
                        request.setAttribute("List", LanguageUtil.getLangProperty(session,
                                "com.ads.cm.stb.alert.codesuplsucc"));
                        request.setAttribute("option", "codecsv");
                        return SUCCESS;
                    } else if (uploadResult.getResultList().size() == dataList.size()) {
                        request.setAttribute("List", LanguageUtil.getLangProperty(session,
                                "com.ads.mm.stb.alert.excelcodeuploadfailed"));
                        request.setAttribute("option", "exp");
                        request.setAttribute("flag", "DallelorWin");
                        // importFlag is set to importCodesets for both failure outcomes;
                        // exportResult reads a request parameter with the same name.
                        request.setAttribute("importFlag", "importCodesets");
                        return SUCCESS;
                    } else {
                        request.setAttribute("List", LanguageUtil.getLangProperty(session,
                                "com.ads.mm.stb.alert.excelcodeuploadsuccwitherrinrow"));
                        request.setAttribute("option", "exp");
                        request.setAttribute("flag", "DallelorWin");
                        request.setAttribute("importFlag", "importCodesets");
                        return SUCCESS;
                    }
                } else {
                    request.setAttribute("List", uploadResult.getErrorMessage());
                    return ERROR;
                }
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.unabletouploadxlsfile"));

                return ERROR;
            }


        } catch (Exception e) {
            // The same message rule applies as in the other imports: text starting with "Excel: "
            // is shown as is, and anything else gets the localized template-mismatch text.
            if (e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.excelcodesfileformatnotmatchtemp"));
            }

            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return SUCCESS;
        }
    }


    /**
     * This method response to the sendExcelUser.
     *
     * @param workbook
     * @param response
     * @param fileName
     * @throws Exception
     */
    private void sendExcelToUser(Workbook workbook, HttpServletResponse response, String fileName) throws Exception {
        // Writes the workbook to a temp file named by the current time in milliseconds, then
        // streams that file to the response in 1024-byte chunks.
        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx";
        try (FileOutputStream fos = new FileOutputStream(tempFilePath)) {
            workbook.write(fos);
            fos.flush();
            // The file is reopened only after flush, inside the writing block, so every workbook
            // byte is on disk before reading starts.
            try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath)) {
                byte[] bbuf = new byte[1024];
                try (DataInputStream in = new DataInputStream(excelFileInputStream);) {
                    int length = 0;
                    // The file name is set on the response before the first body byte, because
                    // headers cannot change once output is committed.
                    TextUtil.setFileNameToResponse(response, fileName, "xlsx");
                    // Each pass writes only the bytes actually read, and the loop ends when read
                    // returns -1 at end of file.
                    while ((in != null) && ((length = in.read(bbuf)) != -1)) {
                        response.getOutputStream().write(bbuf, 0, length);
                    }
                }
            }
        }
        // The temp file is deleted after the streams close; a failed delete is only logged at
        // debug level.
        if (!new File(tempFilePath).delete()) {
            logger.debug("Failed to delete file");
        }
    }

    /**
     * Top level of the published mappings tree, marked with loadFlag -1. The DAO is called
     * directly rather than through a helper.
     */
    public String loadPublishedCodesetMappingTree() throws Exception {

        CodesetMapDAO codesetMapDao = new CodesetMapDAO();

        List<CodesetMapVO> getAllCSMMapsList = codesetMapDao.getPublishedCodesetMappings();

        request.setAttribute("loadFlag", -1);
        request.setAttribute("CSMMapsList", getAllCSMMapsList);

        return  PUBLISHEDCODESETMAPTREE;
    }


    /**
     * Child level for one published mapping: the DAO overload takes both the map id and the map
     * name, and loadFlag 1 with id marks the expanded node.
     */
    public String loadPublishedCodesetMappingTreeChildes() throws Exception
    {

        String csmMapId = request.getParameter("csmMapId");
        String csmMapName = request.getParameter("csmMapName");
        CodesetMapDAO codesetMapDao = new CodesetMapDAO();
        List<CodesetMapVO> getAllCSMMapsList = codesetMapDao.getPublishedCodesetMappings(csmMapId,csmMapName);
        request.setAttribute("id", csmMapId);
        request.setAttribute("loadFlag", 1);
        request.setAttribute("CSMMapsList",getAllCSMMapsList );
        return PUBLISHEDCODESETMAPTREE;
    }

    /**
     * Prints the user's saved page sizes encoded for JavaScript; updateCSMPaging is the handler
     * that stores them.
     */
    public String loadCSMPageSizes() throws Exception {
        HttpSession session = request.getSession(false);
        CodesetHelper codesetHelper = new CodesetHelper();
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String pageSizes = codesetHelper.getPageSizes(userId);

        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(ESAPI.encoder().encodeForJavaScript(pageSizes));
        return null;
    }

    /**
     * Stores updatedpageSizes for the user as sent and prints "true" once the insert returns; the
     * helper gives back no outcome to report.
     */
    public String updateCSMPaging() throws Exception {
        HttpSession session = request.getSession(false);
        CodesetHelper codesetHelper = new CodesetHelper();
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String pageSizes = request.getParameter("updatedpageSizes");
        codesetHelper.insertPageSizeSettings(userId, pageSizes);

        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print("true");
        return null;
    }

    /**
     * Prints the codeset's version details string, encoded for JavaScript.
     */
    public String loadCodesetVersionDetails() throws Exception {

        CodesetHelper helperObject = new CodesetHelper();
        String codesetId = request.getParameter("codesetId");
        String codesetDetails = helperObject.getCodesetDetailsforversion(codesetId);

        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(ESAPI.encoder().encodeForJavaScript(codesetDetails));
        return null;

    }

    /**
     * Sets createdBy and categoryId on the bound form before the helper saves the version details
     * from it. responseText is the success flag and id, for example "true`57".
     */
    public String saveCodesetVersionDetails() throws Exception {

        CodesetHelper helperObject = new CodesetHelper();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        model.setCreatedBy(userId);

        String categoryId = request.getParameter("categoryId");
        model.setCategoryId(categoryId);

        helperObject.setUserDetails(userDetails);
        RequestStatus reqst = helperObject.saveCodesetVersionDetails(model);
        request.setAttribute("responseText", reqst.isRequestSuccess() + "`" + reqst.getId());
        return "responsepage";

    }

    /**
     * Three tree levels. A null id or "0" lists the publish environments (loadFlag -1).
     * "PublishEnv:3" lists the active codesets published to environment 3 (loadFlag 1).
     * "publishCodeset:3:7:9" lists the archive codesets for those three integers (loadFlag 2).
     */
    public String codesetPublishTree() throws Exception {

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        String id = request.getParameter("id");

        CodesetHelper codesetHelperObj = new CodesetHelper(userDetails);
        CSMEnvironmentHelper envHelper = null;
        if (id != null && !"0".equalsIgnoreCase(id)) {
            String[] tokens = id.split(":");
            // tokens[0] is compared ignoring case, and any other prefix sets nothing before
            // reaching the view. Numeric tokens are trimmed and parsed, so a non-number throws
            // NumberFormatException.
            if (tokens[0].equalsIgnoreCase("PublishEnv")) {

                List<CodesetVo> publishedCodesets = codesetHelperObj
                        .getActivePublishedCodesets(Integer.parseInt(tokens[1]
                                .trim()));
                request.setAttribute("loadFlag", 1);
                request.setAttribute("id", id);
                request.setAttribute("envId", Integer.parseInt(tokens[1].trim()));
                request.setAttribute("envList", publishedCodesets);

            } else if (tokens[0].equalsIgnoreCase("publishCodeset")) {

                // Needs at least four colon parts; tokens[1] is also returned to the view as
                // envId.
                List<CodesetVo> publishedCodesets = codesetHelperObj
                        .getPublishedArchiveCodesets(Integer.parseInt(tokens[1]
                                        .trim()), Integer.parseInt(tokens[2].trim()),
                                Integer.parseInt(tokens[3].trim()));

                request.setAttribute("loadFlag", 2);
                request.setAttribute("id", id);
                request.setAttribute("envList", publishedCodesets);
                request.setAttribute("envId", Integer.parseInt(tokens[1].trim()));
                request.setAttribute("size", publishedCodesets.size());
            }

        } else {
            envHelper = new CSMEnvironmentHelper();
            List<CsmPublishEnvironments> publishedData = envHelper.getPublishEnvironments();
            request.setAttribute("loadFlag", -1);
            request.setAttribute("envList", publishedData);

        }
        return PUBLISHEDCODESETTREE;

    }

    /**
     * The form supplies the environment. Success gives just "success`" with no id, while failures
     * follow the same "Create failed" rule as the other add handlers.
     */
    public String addPublishEnvironment() throws Exception {
        HttpSession session = request.getSession(false);
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        model.setCreatedBy(userId);
        CodesetHelper codesetHelperObj = new CodesetHelper();

        RequestStatus reqStatus = codesetHelperObj.addPublisheEnvironment(model);

        if (reqStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`");
        } else {
            if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText", "dbfailure`Failed to add Environments");
            }
        }

        return "responsepage";

    }

    /**
     * Prints the helper's answer on whether the form's codeset can be published.
     */
    public String canCodesetPublish() throws Exception {

        String codesetId = model.getCodesetId();
        CodesetHelper codesetHelperObj = new CodesetHelper();
        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(codesetHelperObj.canCodesetPublish(codesetId));
        return null;

    }

    /**
     * Loads all available publish environments, and loads the codeset's version details through
     * CodesetDao directly.
     */
    public String publishCodesetForm() throws Exception {
        CodesetHelper helperObject = new CodesetHelper();
        List<CsmPublishEnvironments> envList = helperObject.getAllAvailablePublishEnvironmnets();

        CodesetDao daoObj = new CodesetDao();
        CodesetVo voObj = daoObj.getCodesetDetailsforversion(model.getCodesetId());

        request.setAttribute("envList", envList);
        request.setAttribute("codesetVo", voObj);
        return PUBLISHCODESETFORM;

    }

    public String publishCodeset() throws Exception {
        CodesetHelper helperObject = new CodesetHelper();
        // publishedCodesetVersion is passed together with the bound form to savePublishedCodeset.
        // responseText is the success flag and id joined by a backtick.
        String publishedVer = request.getParameter("publishedCodesetVersion");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        helperObject.setUserDetails(userDetails);
        String userId = userDetails.getUserId();
        helperObject.setUserDetails(userDetails);
        model.setCreatedBy(userId);

        String categoryId = request.getParameter("categoryId");
        model.setCategoryId(categoryId);

        CodesetVo codesetVO = new CodesetVo();
        BeanUtils.copyProperties(codesetVO, model);
        codesetVO.setCreateBy(userId);
        codesetVO.setLastModifiedBy(userId);

        RequestStatus reqst = helperObject.savePublishedCodeset(model, publishedVer);
        request.setAttribute("responseText", reqst.isRequestSuccess() + "`" + reqst.getId());
        return "responsepage";
    }

    /**
     * Copies codeset copiedCodesetId into category newCatId under the form's codeset name, created
     * by the current user. responseText is "<success>`<id>".
     */
    public String pasteCodeset() throws Exception {

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

        String copiedCodesetId = request.getParameter("copiedCodesetId");
        CodesetHelper helperObject = new CodesetHelper();
        helperObject.setUserDetails(userDetails);

        CodesetVo codesetVoObj = new CodesetVo();
        codesetVoObj.setCategoryId(request.getParameter("newCatId"));
        codesetVoObj.setCodesetName(model.getCodesetName());
        codesetVoObj.setCreateBy(userId);

        RequestStatus reqst = helperObject.pasteCodeset(codesetVoObj, copiedCodesetId);

        request.setAttribute("responseText", reqst.isRequestSuccess() + "`" + reqst.getId());

        return "responsepage";
    }

    /**
     * Reads the same four required parameters as validateCodeset, but reports the success flag and
     * id through responseText.
     */
    public String checkForDuplicates() throws Exception {

        String codesetName = request.getParameter("codesetName").trim();
        String mode = request.getParameter("mode").trim();
        String oldCodesetName = request.getParameter("oldName").trim();
        String tempParentId = request.getParameter("tempParentId").trim();
        CodesetHelper codesetHelper = new CodesetHelper();
        RequestStatus reqSt = codesetHelper.checkForDuplicates(codesetName,
                tempParentId, mode, oldCodesetName);

        request.setAttribute("responseText",
                reqSt.isRequestSuccess() + "`" + reqSt.getId());
        return "responsepage";
    }

    /**
     * Pastes copiedCodesetId and creates a version from the bound form. Only the resulting id is
     * printed, encoded for JavaScript, with no success flag.
     */
    public String pasteCodesetandCreateVersion() throws Exception {

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String copiedCodesetId = request.getParameter("copiedCodesetId");
        CodesetHelper helperObject = new CodesetHelper();
        helperObject.setUserDetails(userDetails);
        model.setCreatedBy(userId);
        RequestStatus reqst = helperObject.pasteCodesetandCreateVersion(model, copiedCodesetId);
        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(ESAPI.encoder().encodeForJavaScript(reqst.getId()));
        return null;

    }

    /**
     * Deletes the codeset's current version within the category. responseText is the success flag
     * and id.
     */
    public String deleteCodesetCurrentVer() throws Exception {
        String codesetId = request.getParameter("codesetId");
        String catId = request.getParameter("categoryId");

        CategoryHelper categoryHelper = new CategoryHelper();
        RequestStatus reqst = categoryHelper.deleteCodesetCurrentVer(codesetId, catId);
        request.setAttribute("responseText", reqst.isRequestSuccess() + "`" + reqst.getId());
        return "responsepage";

    }

    /**
     * Prints the duplicate-environment result for the form's trimmed environment name; the name
     * has to be present.
     */
    public String chekForDuplicateEnv() throws Exception {

        CodesetHelper codesetHelperObj = new CodesetHelper();
        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(ESAPI.encoder().encodeForJavaScript(codesetHelperObj
                .chekForDuplicateEnv(model.getEnvironmentName().trim())));
        return null;
    }

    public String getCodeSetSearchResults() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CodesetHelper codesetHelper = new CodesetHelper(userDetails);
        CodesetVo codesetVo = new CodesetVo();
        String searchoption = request.getParameter("searchoption");
        // searchString arrives Base64-encoded and is decoded and HTML-unescaped. The option Exact
        // keeps it as is; any other option wraps it in percent signs, so "tax" becomes "%tax%".
        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getSearchString()));
        if ("Exact".equalsIgnoreCase(searchoption)) {
            model.setSearchString(searchString);
        } else {
            model.setSearchString("%" + searchString + "%");
        }
        // BeanUtils.copyProperties(destination, origin) copies same-named properties from the form
        // to the vo, so the rewritten searchString goes with it.
        BeanUtils.copyProperties(codesetVo, model);
        List<CodesetVo> searchResults;
        searchResults = codesetHelper
                .getCodeSetSearchResults(codesetVo);
        // The results are kept in the session as csmCodesetSearchResultList, which
        // exportGlobalSearchResults reads for tabTwo.
        request.getSession().setAttribute("csmCodesetSearchResultList", searchResults);
        return CODESETSEARCHRESULTS;
    }

    public String getCodeValueSearchResults() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        CodeHelper codeHelper = new CodeHelper(userDetails);
        CodeVo codeVo = new CodeVo();
        String searchoption = request.getParameter("searchoption");
        // Same decoding and wildcard rule as the codeset search; the results go to
        // csmCodevalueSearchResultList, which is read for tabThree.
        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getSearchString()));
        if ("Exact".equalsIgnoreCase(searchoption)) {
            model.setSearchString(searchString);
        } else {
            model.setSearchString("%" + searchString + "%");
        }
        BeanUtils.copyProperties(codeVo, model);
        List<CodeVo> searchResults = codeHelper
                .getCodeValueSearchResults(codeVo);
        request.getSession().setAttribute("csmCodevalueSearchResultList", searchResults);
        return CODEVALUESSEARCHRESULTS;
    }

    public String getCodeMappingsSearchResults() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper(userDetails);
        CodesetMappingSpecVo codesetMapVO = new CodesetMappingSpecVo();
        String searchoption = request.getParameter("searchoption");
        // Same decoding and wildcard rule again; the results go to csmCodemappingSearchResultList,
        // which is read for any tab not otherwise named.
        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getSearchString()));
        if ("Exact".equalsIgnoreCase(searchoption)) {
            model.setSearchString(searchString);
        } else {
            model.setSearchString("%" + searchString + "%");
        }
        BeanUtils.copyProperties(codesetMapVO, model);
        List<CodesetMappingSpecVo> searchResults = codesetMapHelper.getCodeMappingsSearchResults(codesetMapVO);
        request.getSession().setAttribute("csmCodemappingSearchResultList", searchResults);
        return CODEMAPPINGSSEARCHRESULTS;
    }

    public String exportGlobalSearchResults() throws Exception {
        HttpSession session = request.getSession();
        // tabstoexport lists tabs, for example "tabOne,tabThree". tabOne, tabTwo and tabThree pick
        // the category, codeset and code value results; any other name picks the code mapping
        // results.
        String tabstoExport = request.getParameter("tabstoexport");
        // A LinkedHashMap keeps the tabs in request order; a tab named twice keeps its first
        // position.
        Map<String, Object> searchResults = new LinkedHashMap<>();
        // Without tabstoexport, the helper is given an empty map.
        if (tabstoExport != null && !"".equals(tabstoExport)) {
            String[] availableSearchTabs = tabstoExport.split(",");
            for (String tab : availableSearchTabs) {
                if ("tabOne".equalsIgnoreCase(tab)) {
                    searchResults.put("Category Details", session.getAttribute("csmCategorySearchResultList"));
                } else if ("tabTwo".equalsIgnoreCase(tab)) {
                    searchResults.put("Code Set Values", session.getAttribute("csmCodesetSearchResultList"));
                } else if ("tabThree".equalsIgnoreCase(tab)) {
                    searchResults.put("Code Value Details", session.getAttribute("csmCodevalueSearchResultList"));
                } else {
                    searchResults.put("Code Mappings Details", session.getAttribute("csmCodemappingSearchResultList"));
                }
            }
        }
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            sb = new StringBuffer();
            sb.append("CodesetManager_");
            sb.append("Global_Search_Results");
            GlobalSearchHelper codeGlobalSearch = new GlobalSearchHelper();
            Workbook workbook = codeGlobalSearch.getGlobalSearchResults(searchResults);
            sendExcelToUser(workbook, response, sb.toString());
        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
                    "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }
        }
        return null;
    }

    public String checkForPublishedCodesets() throws Exception {
        CodesetHelper codesetHelperObj = new CodesetHelper();
        PrintWriter printWriterObj = response.getWriter();
        // Prints the boolean from checkForPublishedCodesets for the form's category and codeset
        // ids, as a string encoded for JavaScript.
        printWriterObj.print(ESAPI.encoder().encodeForJavaScript(String.valueOf(codesetHelperObj
                .checkForPublishedCodesets(model.getCategoryId(), model.getCodesetId()))));
        return null;

    }

    public String getCategoryAssigndUsers() throws Exception {
        String catId = model.getCategoryId();
        CodeMappingCategoryHelper _catHelper = new CodeMappingCategoryHelper();
        // usersList starts as every user, and each assigned user is removed from it, leaving the
        // unassigned users; both lists go to the assign-users view.
        List<String> usersList = _catHelper.getUsers();
        CategoryHelper helperObj = new CategoryHelper();
        List<String> assignedUsersList = helperObj.getCategoryUsersById(catId);
        for (String tableUsrId : assignedUsersList) {
            // remove(Object) drops a single occurrence, and the contains test skips assigned ids
            // that are not in the full list.
            if (usersList.contains(tableUsrId)) {
                usersList.remove(tableUsrId);
            }
        }
        model.setCategoryId(catId);
        request.setAttribute("usersList", usersList);
        request.setAttribute("assignedUsersList", assignedUsersList);
        return LOADASSIGNUSERS;
    }

    public String isUserAssigned() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
        // The form is copied into a CategoryVo, which includes the permission name the check below
        // needs.
        model.setCreatedBy(userVo.getUserId());
        CategoryVo category = new CategoryVo();
        BeanUtils.copyProperties(category, model);
        category.setCreateBy(userVo.getUserId());


        CategoryHelper _catHelper = new CategoryHelper();

        boolean isUserAssigned = false;
        // A missing permission name, or a permission the user lacks, gives false. Otherwise the
        // master permission gives true, and without it the helper decides from the category
        // assignment.
        if (category.getPermissionName() != null && AppSecurity.isPermitted(category.getPermissionName(), userVo)) {
            if (AppSecurity.isPermitted("com.ads.master", userVo)) {
                isUserAssigned = true;
            } else {
                isUserAssigned = _catHelper.isUserAssigned(category);
            }
        } else {
            isUserAssigned = false;
        }

        request.setAttribute("responseText", isUserAssigned);

        return "responsepage";
    }

    public String addUsersToCategory() throws Exception {
        UserDetails userVO = (UserDetails) (request.getSession(false)).getAttribute("userDetails");
        CategoryHelper helperObj = new CategoryHelper();
        CategoryVo voObj = new CategoryVo();
        // allUsers goes to the helper as one raw string; the boolean result is printed encoded for
        // JavaScript.
        String selectedusers = request.getParameter("allUsers");
        voObj.setCategoryId(model.getCategoryId());
        voObj.setCreateBy(userVO.getUserId());
        voObj.setLastModifiedBy(userVO.getUserId());
        voObj.setSelectedUsers(selectedusers);
        boolean flag = helperObj.addUsertoCategory(voObj);
        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(ESAPI.encoder().encodeForJavaScript(String.valueOf(flag)));
        return null;
    }

    public String editCodesetLockStatus() throws Exception {
        HttpSession session = request.getSession(false);
        // Records the form's lock status for the codeset, with the current user as the locker;
        // responseText holds the helper's answer.
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        CodesetVo voObj = new CodesetVo();
        CodesetHelper helper = new CodesetHelper();
        voObj.setCodesetId(model.getCodesetId());
        voObj.setCodesetLockStatus(model.getCodesetLockStatus());
        voObj.setCodesetLockedBy(userId);
        request.setAttribute("responseText", helper.updateCodesetLock(voObj));
        return "responsepage";
    }

    public String getLockDetails() throws Exception {
        String codesetId = request.getParameter("codesetId");
        CodesetHelper helper = new CodesetHelper();
        PrintWriter printWriterObj = response.getWriter();
        // Prints the codeset's lock status encoded for JavaScript.
        printWriterObj.print(ESAPI.encoder().encodeForJavaScript(helper.getLockStatus(codesetId)));
        return null;
    }


    public String isCodesetEligibleForDeletionAllVer() throws Exception {
        // Both ids are required and trimmed; the eligibility result covering all versions is
        // printed as is.
        String catId = request.getParameter("categoryId").trim();
        String codesetId = request.getParameter("codesetId").trim();
        CodesetHelper codesetHelper = new CodesetHelper();
        response.getWriter().print(codesetHelper.isCodesetEligibleForDeletionAllVer(catId, codesetId));
        return null;
    }


    public String loadArchCodesets() throws Exception {

        String catId = request.getParameter("categoryId").trim();
        String codesetId = request.getParameter("codesetId").trim();
        String statusFlag = request.getParameter("statusFlag");
        boolean isRetired = false;
        // Only a statusFlag of exactly "Retire", case-sensitive, sets the flag to true; any other
        // value, or none, keeps it false.
        if (!("".equals(statusFlag)) && statusFlag != null) {
            if ("Retire".equals(statusFlag)) {
                isRetired = true;
            }
        }
        CodesetHelper helperObj = new CodesetHelper();
        List<CodesetVo> codesetsList = helperObj.getpassiveCodesets(catId, codesetId, isRetired);
        request.setAttribute("catId", catId);
        request.setAttribute("codesetsList", codesetsList);
        return LOADARCHCODESETSGRID;
    }


    public String loadCodesetTreeContextMenu() throws Exception {

        return CODESETTREECONEXTMENU;
    }

    /*
     * Invoked from context menu and return the statuscode back
     */
    public String unPublishCodeset() throws Exception {
        HttpSession session = request.getSession(false);
        String categoryId = request.getParameter("categoryId");
        String codesetId = request.getParameter("codesetId");

        CodesetHelper helperObj = new CodesetHelper();
        // The codeset is fetched first, so the unpublish request carries its stored fields; id,
        // category and modifier are then overwritten from the request. getCodeset must not return
        // null here.
        CodesetVo codesetVo = helperObj.getCodeset(codesetId);
        codesetVo.setCodesetId(codesetId);
        codesetVo.setCategoryId(categoryId);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        codesetVo.setLastModifiedBy(loginUser);
        RequestStatus updateStatus = helperObj.unPublishCodeSet(codesetVo);
        request.setAttribute("responseText", updateStatus.isRequestSuccess());
        return "responsepage";
    }


    public String retractUsersFromCategory() throws Exception {

        String categoryId = request.getParameter("categoryId");
        CategoryHelper helperObj = new CategoryHelper();

        // The helper's result for categoryId goes into responseText as returned.
        request.setAttribute("responseText", helperObj.retractUsersFromCategory(categoryId));


        return "responsepage";

    }


    public String loadAllCategoryCodesetsTree() throws Exception {

        // Only loadType PUBLISHED writes content: the helper's category tree string, encoded for
        // JavaScript. Any other loadType writes an empty body.
        response.setContentType("application/xml");
        String loadType = request.getParameter("loadType");
        String objectId = request.getParameter("objectId");
        String objectType = request.getParameter("objectType");


        CategoryHelper helperObj = new CategoryHelper();
        if ("PUBLISHED".equalsIgnoreCase(loadType)) {
            response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(helperObj.getPublishCodesetCategoryTree(objectId, objectType)));

        } else {
            response.getOutputStream().print("");
        }

        return null;
    }


    public String hasPublishedCodsets() throws Exception {

        CodesetHelper helperObj = new CodesetHelper();
        // Takes no parameters; the helper's answer goes into responseText.
        request.setAttribute("responseText", helperObj.hasPublishedCodsets());

        return "responsepage";
    }

    /*--------------------------------------------------------------------
     | Load the categories that have code values under them and return root
     | categories
     |--------------------------------------------------------------------*/

    public String loadCategoriesWithCodevalueCount() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The helper is built with the user's details. The list fills the CSMCATEGORIESGRID view,
        // which loadRetiredCategorySummaryGrid also uses.
        CodesetHelper _helper = new CodesetHelper(userDetails);
        request.setAttribute("categoriesList", _helper.loadCategoriesWithCodevalueCount());
        return CSMCATEGORIESGRID;
    }

    /*---------------------------------------------------------------------
     | Load the categories that have code values in retired codeset under them
     | and return root categories
     |--------------------------------------------------------------------*/
    public String loadRetiredCategorySummaryGrid() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Same grid as loadCategoriesWithCodevalueCount, filled from the retired summary instead.
        CodesetHelper _helper = new CodesetHelper(userDetails);
        request.setAttribute("categoriesList", _helper.loadRetiredCategorySummaryGrid());
        return CSMCATEGORIESGRID;
    }


    public String isExistinRetireCodesets() throws Exception {

        // codesetId must be an integer. It is wrapped in a one-element list and checked with
        // status "Retire", and responseText is the success flag and id.
        String codesetId = request.getParameter("codesetId");
        CodesetHelper codesetHelper = new CodesetHelper();
        List<Integer> codesetIds = new ArrayList<>();
        codesetIds.add(Integer.parseInt(codesetId));

        RequestStatus result = codesetHelper.isExistinRetireCodesets(codesetIds, "Retire");
        request.setAttribute("responseText", result.isRequestSuccess() + "`" + result.getId());
        return "responsepage";
    }
    /*------------------------------------------------------------------------------
    |Load the codeset tree and return the child nodes based on loadFlag
    |-----------------------------------------------------------------------------
    |@return code set tree
    |-----------------------------------------------------------------------------
    */

    public String loadValidValuesCodesetTree() throws Exception {
        // loadFlag has to be present: "0" is tested null-safely first, but the later equals calls
        // throw on null.
        String loadFlag = request.getParameter("loadFlag");
        String categoryId = request.getParameter("categoryId");
        String id = request.getParameter("id");
        String alreadyCheckedIds = request.getParameter("alreadyCheckedIds");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CodesetHelper codesetHelper = new CodesetHelper();

        // Flag "0" loads the root categories through a helper that carries the user's details.
        if ("0".equals(loadFlag)) {
            // To load categories as root
            CategoryHelper categoryHelper = new CategoryHelper(userDetails);
            List<CategoryVo> categories = categoryHelper.getAllCategories(false);
            request.setAttribute("categories", categories);
        } else if (loadFlag.equals("CATEGORY")) {


            // Flag CATEGORY loads the codesets of categoryId with false as the flag, and then its
            // subcategories.
            List<CodesetVo> codesets = codesetHelper.getCodesetsForVersion(categoryId, false);
            request.setAttribute("codesets", codesets);
            // When alreadyCheckedIds lists ids, for example "12, 15", each codeset's
            // configurationId is reset to "0" and set to "1" if its trimmed id matches, so codeset
            // 15 gets "1". With no list, configurationId is left as loaded.
            if (null != alreadyCheckedIds && !alreadyCheckedIds.equals("undefined") &&
                    !alreadyCheckedIds.trim().equals("")) {
                String[] ids = alreadyCheckedIds.split(",");
                codesets.forEach(codeset -> {
                    codeset.setConfigurationId("0");
                    for (int i = 0; i < ids.length; i++) {
                        if (ids[i].trim().equals(codeset.getCodesetId().trim())) {
                            codeset.setConfigurationId("1");
                            break;
                        }
                    }
                });
            }

            CategoryHelper categoryHelper = new CategoryHelper();
            List<CategoryVo> subCategories = categoryHelper.getSubCategories(categoryId, false);
            request.setAttribute("subCategories", subCategories);

        } else if (loadFlag.equals("ARCHIVE_CODESETS")) {

            String codesetId = request.getParameter("codesetId");
            // Flag ARCHIVE_CODESETS loads the passive codesets of codesetId and keeps only those
            // whose publish flag equals "Y"; a null flag throws.
            List<CodesetVo> codesets = codesetHelper.getpassiveCodesets(categoryId, codesetId, false);
            List<CodesetVo> publishedCodesets = codesets.stream()
                    .filter(codesetVo -> codesetVo.getCodesetpublishflag().equals("Y"))
                    .collect(Collectors.toList());
            if (null != alreadyCheckedIds && !alreadyCheckedIds.equals("undefined") &&
                    !alreadyCheckedIds.trim().equals("")) {
                String[] ids = alreadyCheckedIds.split(",");
                publishedCodesets.forEach(codeset -> {
                    codeset.setConfigurationId("0");
                    for (int i = 0; i < ids.length; i++) {
                        if (ids[i].trim().equals(codeset.getCodesetId().trim())) {
                            codeset.setConfigurationId("1");
                            break;
                        }
                    }
                });
            }

            request.setAttribute("codesets", publishedCodesets);
            request.setAttribute("codesetId", codesetId);
            // size counts the filtered published codesets, not every passive one.
            request.setAttribute("size", publishedCodesets.size());

        }

        // These three attributes are set for every loadFlag, including values that match no
        // branch.
        request.setAttribute("categoryId", categoryId);
        request.setAttribute("loadFlag", loadFlag);
        request.setAttribute("id", id);
        return VALIDVALUESCODESETTREE;
    }


    public String validateCodeOnEdit() throws Exception {
        String codesetId = request.getParameter("codesetId").trim();
        String codeId = request.getParameter("codeId").trim();
        // Only codeValue is Base64-decoded and unescaped here; codeName is used as sent, unlike in
        // validateCode where both are decoded. All five parameters are required.
        String codeValue = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("codeValue").trim()));
        String systemInfo = request.getParameter("systemInfo").trim();
        String codeName = request.getParameter("codeName").trim();
        CodeHelper codeHelper = new CodeHelper();
        response.getWriter().print(codeHelper.validateCodeOnEdit(codesetId, codeValue, systemInfo, codeName, codeId));
        return null;
    }


    public String isCodesetUsedInValidValues() throws Exception {
        String codesetId = request.getParameter("codesetId").trim();
        CodeHelper codeHelper = new CodeHelper();
        // The boolean answer goes into responseText as true or false.
        boolean flag = codeHelper.isCodesetUsedInValidValues(codesetId);
        request.setAttribute("responseText", flag);
        return "responsepage";
    }


    public String loadValidValuesGrid() throws Exception {

        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        request.getSession(false);
        CodesetHelper codeHelper = new CodesetHelper();
        // objectId and objectTypeId go to the helper as sent. OBJECT_TYPE is fixed to BGM_TERM
        // whatever objectTypeId was.
        List<CodeVo> validValues = codeHelper.loadValidValues(objectId, objectTypeId);

        request.setAttribute("CODEVO_LIST", validValues);
        request.setAttribute("OBJECT_TYPE", "BGM_TERM");
        return LOAD_COLUMN_VALID_VALUES;
    }


    public String loadCategoryCodesetsTree() throws Exception {

        response.setContentType("application/xml");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loadType = request.getParameter("loadType");
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");

        // Like loadAllCategoryCodesetsTree, but the helper carries the user's details and the tree
        // is looked up by object type id.
        CategoryHelper helperObj = new CategoryHelper(userDetails);
        if ("PUBLISHED".equalsIgnoreCase(loadType)) {
            response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(helperObj.getPublishCodesetCategoryTreeByObjectTypeId(objectId, objectTypeId)));

        } else {
            response.getOutputStream().print("");
        }

        return null;
    }

    public String exportValidValues() throws Exception {

        // fileName, sheetName, objectId and objectType are all required and trimmed; the fileName
        // parameter also names the download.
        String fileName = request.getParameter("fileName").trim();
        String sheetName = request.getParameter("sheetName").trim();
        String objectId = request.getParameter("objectId").trim();
        String objectType = request.getParameter("objectType").trim();

        CodesetHelper codesetHelper = new CodesetHelper();


        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        codesetHelper.setUserDetails(userDetails);


        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {


            // A new workbook is handed to the helper, and the workbook it returns is the one that
            // gets sent.
            Workbook workbook = new XSSFWorkbook();

            workbook = codesetHelper.exportValidValues(fileName, sheetName, objectId, objectType, workbook);

            sendExcelToUser(workbook, response, fileName);


        } catch (Exception e) {
            // Here the exception message is appended to the localized text before encoding, and
            // the writer is closed only by the finally block.
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
                    "com.ads.mm.stb.alert.errorinvaliddatasenttoser") + " " + e.getMessage()));
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }
        }
        return null;


    }


}
