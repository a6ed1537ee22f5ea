/*
 * Serves the code-mapping screens: creating, editing and deleting categories, loading the category
 * tree and grids, importing legacy mappings from Excel and downloading the import errors, copying
 * and versioning maps, publishing and unpublishing, locking, and assigning users to categories.
 * Each public method reads request parameters or the bound form `model`, often copies the form
 * into a value object with BeanUtils, and hands the work to a category or map helper or to the
 * DAO. It then either sets request attributes and returns a view name, or writes a short text
 * result straight to the response and returns null so that no view is rendered. Most methods take
 * the acting user from the session attribute "userDetails". The import stores its error map in the
 * session attribute "errorCodemappingExcelResult", and the download reads and then removes it, so
 * an import must come before its download.
 */
package com.brivonix.codesetmanager.servlet;

import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.codesetmanager.dao.CodesetMapDAO;
import com.brivonix.codesetmanager.forms.CodeMappingCategoryForm;
import com.brivonix.codesetmanager.util.CSMEnvironmentHelper;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeMappingCategoryHelper;
import com.brivonix.codesetmanager.util.CodeMappingsExcelHandler;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.resourcemanager.vo.UserDetails;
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
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.owasp.esapi.ESAPI;

/**
 * Request handlers bound to CodeMappingCategoryForm; `request`, `response`, `model`, `file` and
 * `fileName` are inherited from the base action and are filled in for each request before a
 * handler runs.
 */
public class CodeMappingsAction extends ErwinAction<CodeMappingCategoryForm> {

	/**
	 * Logical result names returned to the framework; several handlers return literals such as
	 * "responsepage", "success" or "error" instead.
	 */
	private static final String CODEMAPPINGTREE = "codemappingtree";
	private static final String LOADCATEGORYCODEMAPS = "loadcategorycodemaps";
	private static final String UPLOADLEGACYCODEMAPS = "uploadlegacycodemaps";
	private static final String LOADPUBLISHCODEMAPFORM = "loadpublishcodemapform";
    private static final String PUBLISHEDTREE = "publishedtree";
	private static final String SUCCESS = "success";
	private static final String GLOBALSEARCH = "globalsearch";
	private static final String CATEGORYSEARCHRESULTS = "categorysearchresults";
	private static final String CODEMAPCATASSIGNUSERS = "codemapcatassignusers";
	private static final String LOADCODEMAPPINGTREECONTEXTMENU = "loadcodemappingtreecontextmenu";
	private static final String LOADCODEMAPPINGRIDTOOLBAR = "loadcodemappingridtoolbar";
	StringBuffer sb;
	private static Logger logger = LogManager.getLogger(CodeMappingsAction.class);

	/**
	 * This API is used to add new codemapping category.
	 * @throws Exception
	 */
	public String addCategory() throws Exception {

		// getSession(false) returns null when there is no session, so this handler needs a
		// logged-in session holding "userDetails" or it fails with a NullPointerException.
		UserDetails userVO = (UserDetails)request.getSession(false).getAttribute("userDetails");
		// The creator is stamped on the form before the copy below, so the new category carries
		// the acting user's id.
		model.setCreatedBy(userVO.getUserId());
		UserDetails userDetails = userVO;
		// This is the only category helper in this class built with the user's details; the others
		// use the no-argument constructor.
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper(userDetails);
		CodeMappingCategory category = new CodeMappingCategory();
		// BeanUtils.copyProperties(dest, orig) copies each same-named readable property from the
		// form into the new category.
		BeanUtils.copyProperties(category, model);
		RequestStatus reqStatus = categoryHelper.addCategory(category);
		// The reply is a backtick-separated string: "success`<id>",
		// "authfailure`<message>`<number>", or "dbfailure`Failed to save category"; a failure
		// whose message contains "Create failed", e.g. "Create failed: duplicate", is reported as
		// a database failure, and any other failure as an authorisation failure.
		if(reqStatus.isRequestSuccess())
			request.setAttribute("responseText", "success`"+reqStatus.getId());
		else if(reqStatus.getStatusMessage().indexOf("Create failed")==-1)
			request.setAttribute("responseText", "authfailure`"+reqStatus.getStatusMessage()+"`"+reqStatus.getStatusNumber());
		else
			request.setAttribute("responseText", "dbfailure`"+"Failed to save category");
		return "responsepage";
	}

	/**
	 * This API is used to get all CodeMap Category.
	 * And set them to CODEMAPPINGTREE page to display on codemap tree
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String loadCodemapCategories() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper(userDetails);
		CodesetMapHelper _mapHelper = new CodesetMapHelper();
		// Only top-level categories are loaded here; their children come later through
		// loadCodemapSubCategories.
		List<CodeMappingCategory> codemapCategoryList = categoryHelper.getAllParentCategories();
		request.setAttribute("codemapCategoryList", codemapCategoryList);
		// loadFlag tells the shared tree page which branch to render; the values used here are
		// CODEMAPCATEGORIES, SUBCATEGORIES, CODEMAPS and ORPHANARCHIVEMAPS.
		request.setAttribute("loadFlag","CODEMAPCATEGORIES");
		// Every map is also sent along with the top-level categories.
		request.setAttribute("allCodeMaps", _mapHelper.getAllMaps());
		return CODEMAPPINGTREE;
	}

	/**
	 * This API is used to get all subcategoies within the category.
	 * And set them to CODEMAPPINGTREE page to display on codemap tree
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String loadCodemapSubCategories() throws Exception {
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper();
		CodeMappingCategory category = new CodeMappingCategory();
		BeanUtils.copyProperties(category, model);
		List<CodeMappingCategory> codemapCategoryList = categoryHelper.getSubCategories(category);
		request.setAttribute("codemapCategoryList", codemapCategoryList);
		request.setAttribute("loadFlag","SUBCATEGORIES");
		// The node id is parsed with Integer.parseInt, so a missing or non-numeric id throws.
		request.setAttribute("id", Integer.parseInt(request.getParameter("id")));
		return CODEMAPPINGTREE;
	}

	/**
	 * This API is used to get all CodeMaps within the category.
	 * And set them to CODEMAPPINGTREE page to display on codemap tree
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String loadCodemappings() throws Exception {
		String id = request.getParameter("id");
		// id would be string in combination of parentcatid[:]selectedcatId
		int categoryId = !id.split(":")[1].equalsIgnoreCase("null")?Integer.parseInt(id.split(":")[1]):0;//Get selected categoryID
		CodesetMapHelper helperObj = new CodesetMapHelper();
		request.setAttribute("codeMapsList", helperObj.getAllMapsByCategoryId(categoryId));
		request.setAttribute("loadFlag","CODEMAPS");
		// The raw composite id is echoed back unchanged so the page can attach the maps to the
		// right tree node.
		request.setAttribute("id", id);
		return CODEMAPPINGTREE;
	}

	/**
	 * This API used to retrieve archived CodeMaps within the category.
	 * @throws Exception
     */
	@SuppressWarnings("unchecked")
	public String getArchiveCodesetMaps() throws Exception{
		// The tree node id is only passed back to the page; the category comes from the separate
		// categoryId parameter.
		String id = request.getParameter("id");
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		String mapName = request.getParameter("mapName");
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper();
		CodesetMapVO mapVo = new CodesetMapVO();
		mapVo.setCategoryId(categoryId);
		mapVo.setMapName(mapName);
		// Archived maps are filtered by both category and map name, and they reuse the CODEMAPS
		// flag so the tree renders them like live maps.
		request.setAttribute("codeMapsList", categoryHelper.getArchiveCodesetMaps(mapVo));
		request.setAttribute("loadFlag","CODEMAPS");
		request.setAttribute("id", id);
		return CODEMAPPINGTREE;
	}

	/**
	 * This API used to retrieve orphan archived CodeMaps within the category.
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String getOrphanArchiveCodesetMaps() throws Exception {
		String id = request.getParameter("id");
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		String mapName = request.getParameter("mapName");
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper();
		CodesetMapVO mapVo = new CodesetMapVO();
		mapVo.setCategoryId(categoryId);
		mapVo.setMapName(mapName);
		// Orphan archived maps use their own attribute and loadFlag, so the page can tell them
		// apart from the regular map list.
		request.setAttribute("orphanArchiveMapList", categoryHelper.getOrphanArchiveCodesetMaps(mapVo));
		request.setAttribute("loadFlag","ORPHANARCHIVEMAPS");
		request.setAttribute("id", id);
		return CODEMAPPINGTREE;
	}
	
	/**
	 * This API is used to edit existing codemapping category.
	 * @throws Exception
	 */
	public String editCodemapCategory() throws Exception {

		UserDetails userVO = (UserDetails)request.getSession(false).getAttribute("userDetails");
		// The creator field is overwritten with the current user even on an edit, and that value
		// is copied into the category.
		model.setCreatedBy(userVO.getUserId());
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper();
		CodeMappingCategory category = new CodeMappingCategory();
		BeanUtils.copyProperties(category, model);
		RequestStatus reqStatus = categoryHelper.updateCodemapCategory(category);
		PrintWriter printWriterObj = response.getWriter();
		// Prints "true" or "false" directly; returning null afterwards means no view is forwarded.
		printWriterObj.print(reqStatus.isRequestSuccess());
		return null;
	}
	
	/**
	 * This API is used to delete existing codemapping category.
	 * @throws Exception
	 */
	
	public String deleteCodemapCategory() throws Exception {

		UserDetails userVO = (UserDetails)request.getSession(false).getAttribute("userDetails");
		// Same pattern as editing: stamp the user, copy the form, and print only the success flag.
		model.setCreatedBy(userVO.getUserId());
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper();
		CodeMappingCategory category = new CodeMappingCategory();
		BeanUtils.copyProperties(category, model);
		RequestStatus reqStatus = categoryHelper.deleteCodemapCategory(category);
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(reqStatus.isRequestSuccess());
		return null;
	}
	
	/**
	 * This API is used to validate category name if it exists.
	 * @throws Exception
	 */
	public String validateCodemapCategoryName() throws Exception {

		String mode = request.getParameter("mode");
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper();
		CodeMappingCategory category = new CodeMappingCategory();
		BeanUtils.copyProperties(category, model);
		// With no mode parameter the name is checked as for a new category; with any mode the
		// previous name from "oldName" is passed as well.
		if(mode == null){
			request.setAttribute("responseText",categoryHelper.validateCodemapCategoryName(category));
		}else{
			String oldName = request.getParameter("oldName");
			request.setAttribute("responseText",categoryHelper.validateCodemapCategoryName(category,oldName));
		}
		return "responsepage";
	}
	
	/**
	 * This API is used to retrieve the category name and description.
	 * @throws Exception
	 */
	public String getCodemapCategoryNameandDesc() throws Exception {

		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper();
		CodeMappingCategory category = new CodeMappingCategory();
		BeanUtils.copyProperties(category, model);
		// The helper returns a category object that replaces the one built from the form.
		category = categoryHelper.getCodemapCategoryNameandDesc(category);
		PrintWriter printWriterObj = response.getWriter();
		// Name and description are joined with a colon and encoded for a JavaScript string
		// context; a null description is concatenated as the text "null".
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(category.getCategoryName()+":"+category.getDescription()));
		return null;
	}
	
	public String loadCategoryCodemaps() throws Exception {
		String categoryId = request.getParameter("categoryId");
		// A missing categoryId falls back to 0, but a present non-numeric value throws
		// NumberFormatException.
		int catId =  categoryId != null ? Integer.parseInt(categoryId) : 0;
		CodesetMapHelper helperObj = new CodesetMapHelper();
		request.setAttribute("codeMapsList", helperObj.getAllMapsByCategoryId(catId));
		// Both grid loaders return the same view and differ only in loadFlag and the attribute
		// name of the list.
		request.setAttribute("loadFlag", "CATEGORYCODEMAPSGRID");
		return LOADCATEGORYCODEMAPS;
	}

	/**
	 * This API used to retrieve archived CodeMaps within the category.
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String loadCategoryArchivedCodemaps() throws Exception{
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		String mapName = request.getParameter("mapName");
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper();
		CodesetMapVO mapVo = new CodesetMapVO();
		mapVo.setCategoryId(categoryId);
		mapVo.setMapName(mapName);
		// Same archived lookup as getArchiveCodesetMaps, but placed under the grid's attribute and
		// flag.
		request.setAttribute("codeMapsArchivedList", categoryHelper.getArchiveCodesetMaps(mapVo));
		request.setAttribute("loadFlag","CATEGORYARCHIVEDCODEMAPSGRID");
		return LOADCATEGORYCODEMAPS;
	}

	/**
	 * This API used to move orphan CodeMaps within the category.
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String moveOrphanCodemaps() throws Exception{
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		String mapName = request.getParameter("mapName");
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper();
		CodesetMapVO mapVo = new CodesetMapVO();
		mapVo.setCategoryId(categoryId);
		mapVo.setMapName(mapName);
		// The category and map name given here are passed to the helper, and only its success flag
		// is printed.
		RequestStatus reqStatus = categoryHelper.moveOrphanCodemaps(mapVo);
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(reqStatus.isRequestSuccess());
		return null;
	}

	/** Opens the page to upload legacy code mappings from Excel into the given category **/
	public String uploadLegacyCodeMapsFromExcel() throws Exception {
		String categoryId = request.getParameter("categoryId");
		// The category id is passed through as the raw string so the upload form can send it back
		// with the file.
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("isLegacy", "true");
		return "uploadlegacycodemaps";
	}


	/***
	 * This API is used to import code mappings from legacy excel
	 */
	@SuppressWarnings("unchecked")
	public String importLegacyCodeMappingsFromExcel() throws Exception{

		// getSession() creates a session if none exists, unlike the false variant used elsewhere
		// in this class.
		HttpSession session = request.getSession();
		try {
			UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
			String loginUser = userDetails.getUserId();
			// With no uploaded file the path is empty and an error message is shown; otherwise the
			// file goes into the temp folder under its base name only, because
			// FilenameUtils.getName drops directory parts, so "../x/a.xlsx" becomes "a.xlsx".
			String saveFilePath = file==null?"":ApplicationUtil.APPLICATION_TEMP_PATH+FilenameUtils.getName(fileName);
			if("".equals(saveFilePath) || saveFilePath == null){
				request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DallelorWin");
				return "success";
			}if(!ApplicationUtil.checkFileExtension(fileName)){
				request.setAttribute("List","Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DallelorWin");
				return "error";
			}
			File dest = new File(saveFilePath);
			// The upload is copied to the temp path because the Excel handler below works from a
			// file path.
			FileUtils.copyFile(file, dest);
			// The sixteen expected column headers, in order, from MAP_NAME to PUBLISH_FLAG, split
			// on commas into a fixed-size list.
			List<String> displayColumnHeaderList =  Arrays.asList("MAP_NAME,SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG".split(","));
			CodeMappingsExcelHandler excelHandler = new CodeMappingsExcelHandler(saveFilePath, displayColumnHeaderList);
			// Each sheet row comes back as a Hashtable of values; the meaning of the true argument
			// is defined by the handler.
			ArrayList<Hashtable<String, String>> dataList = excelHandler.getSheetDataAsList(true);
			CodeMappingCategoryHelper _helper = new CodeMappingCategoryHelper();
			// The returned map holds the rows that failed; it is kept in the session so that
			// displayCodemappingsExcelResult can build the error workbook in a later request, and
			// each import replaces it.
			Map<String, String> errorExcelResult = _helper.uploadLegacyCodeMappingsFromExcel(dataList, loginUser, model.getCategoryId());
			session.setAttribute("errorCodemappingExcelResult", errorExcelResult);
			request.setAttribute("isLegacy", "true");
			request.setAttribute("option", "codemappingImport");
			// An empty error map means every row was imported; any entry switches to the
			// partial-success message.
			if(errorExcelResult.size() == 0){
				request.setAttribute("List","Code Mappings are imported successfully.");
			}else{
				request.setAttribute("List","Code Mappings are imported with some errors. Click below for more details");
			}
			// The temp copy is removed once the import finishes; if deletion fails, this is only
			// logged at debug level.
			if(!dest.delete())
			    logger.debug("Failed to delete file");
			return SUCCESS;
		} catch (Exception e) {
			// Messages that start with "Excel: " are shown to the user as they are; any other
			// failure is shown as the localized template-mismatch message.
			if(e.getMessage().startsWith("Excel: ")){
				request.setAttribute("List",e.getMessage());
			}else{
				request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodesetmapfileformatnotmatchtemp"));
			}
			request.setAttribute("option", "codemappingImport");
			return SUCCESS;
		}
	}
	
	/*********
	 * This Api send excel result to the client
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String displayCodemappingsExcelResult()throws Exception {
		HttpSession session = request.getSession();
		// The download content type has to be set before anything is written to the output stream.
		response.setContentType("application/download");
		OutputStream os = response.getOutputStream();
		// This writer wraps the same output stream that sendExcelToUser writes to, and it is only
		// written to when an error occurs.
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");	
		PrintWriter out = new PrintWriter(osw);
		try{
			// Reads the error map left in the session by importLegacyCodeMappingsFromExcel.
			Map<String, String> errorCodemappingExcelResult = (Map<String, String>) session.getAttribute("errorCodemappingExcelResult");
			boolean isLegacy = Boolean.parseBoolean(request.getParameter("isLegacy"));
			Workbook workbook = null;
			CodeMappingCategoryHelper _codeHelper = new CodeMappingCategoryHelper();

			// The helper turns the error map into a workbook; isLegacy is true only when the
			// parameter equals "true" ignoring case.
			workbook = _codeHelper.downloadCodemappingsExcelResult(errorCodemappingExcelResult, isLegacy);

			sendExcelToUser(workbook,response,"CodeMapping_Error_Import_Result");
			// The result is removed only after a successful send, so it cannot be downloaded a
			// second time.
			session.removeAttribute("errorCodemappingExcelResult");
		} catch (Exception e) {
			// On failure the localized error text is written into the same response in place of
			// the workbook.
			if(out != null){
				out.println(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser"));
				out.close();
			}
			return null;
		} finally {
			// The finally block closes the writer and then its stream on every path.
			if(out != null)
				out.close();
			if(osw != null)
				osw.close();
		}
		return null;
	}
	
	/*******
	 * This Method will send the Excel workbook to client as an xlsx file
	 * @param workbook Excel object
	 * @param response
	 * @param fileName
	 */
	private void sendExcelToUser(Workbook workbook,HttpServletResponse response,String fileName ) throws Exception {
			// The workbook is written to a temp file named after the current milliseconds and then
			// streamed back from that file.
			String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis()+".xlsx";		
		try (FileOutputStream fos  = new FileOutputStream( tempFilePath );){
			// POI writes the whole workbook to the file before the read-back below begins.
			workbook.write(fos);
			try (final FileInputStream excelFileInputStream = new FileInputStream(tempFilePath);){						
			    byte bbuf[] = new byte[1024];
			    try (DataInputStream in = new DataInputStream(excelFileInputStream);){					
					int length = 0;
					// Sets the download file name as fileName plus the xlsx extension, before any
					// bytes are written.
					TextUtil.setFileNameToResponse(response, fileName, "xlsx");					
					// Copies the file in 1024-byte chunks until read returns -1 at end of file.
					while (in != null && (length = in.read(bbuf)) != -1)   {
						response.getOutputStream().write(bbuf,0,length);
			     	}
				 }
			}	     	
		}		
		// Deletion happens after the try-with-resources blocks have closed the streams; a failure
		// is only logged.
		if(!new File(tempFilePath).delete())
		    logger.debug("Failed to delete file");
	}	

	/**
	 * This API is used to check if the map can be copied or not.
	 * @throws Exception
	 */
	public String canCopyCodemap() throws Exception {
		CodeMappingCategoryHelper _helper = new CodeMappingCategoryHelper();
		String pasteCatId = request.getParameter("categoryId");
		String status = request.getParameter("status");
		String copiedCodemapId = request.getParameter("copiedCodemapId");
		String copiedMapName = request.getParameter("copiedMapName");
		String copiedCatId = request.getParameter("copiedCatId");
		UserDetails userVO = (UserDetails)request.getSession(false).getAttribute("userDetails");
		// The paste target holds the destination category, the requested status and the acting
		// user; the copied map holds the source category, id and name.
		CodesetMapVO pasteMap = new CodesetMapVO();
		pasteMap.setCategoryId(ApplicationUtil.parseInt(pasteCatId));
		pasteMap.setStatus(status);
		pasteMap.setCreateBy(userVO.getUserId());
		CodesetMapVO copiedMap = new CodesetMapVO();
		copiedMap.setCategoryId(ApplicationUtil.parseInt(copiedCatId));
		copiedMap.setMapId(copiedCodemapId);
		copiedMap.setMapName(copiedMapName);
		RequestStatus reqStatus = _helper.canCopyCodemap(pasteMap, copiedMap);
		PrintWriter printWriterObj = response.getWriter();
		// Replies "<success>~<id>", encoded for JavaScript, e.g. "true~42".
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(reqStatus.isRequestSuccess()+"~"+reqStatus.getId()));
		return null;
	}

	/**
	 * This API is used for pasting the codemap into a category as a new codemap.
	 * @throws Exception
	 */
	public String pasteMap() throws Exception{
		PrintWriter printWriterObj = response.getWriter();
		RequestStatus reqStatus = null;
		String copiedCodemapId = request.getParameter("copiedCodemapId");
		String copiedCatId = request.getParameter("copiedCatId");
		UserDetails userVO = (UserDetails)request.getSession(false).getAttribute("userDetails");
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		// Loads the full source map and then reuses that object as the new map.
		CodesetMapVO mappingVo = codesetMapHelper.getCodesetMapDetails(copiedCodemapId,ApplicationUtil.parseInt(copiedCatId));
		mappingVo.setCategoryId(ApplicationUtil.parseInt(request.getParameter("categoryId")));
		// The copy moves to the destination category and restarts at version 1.00.
		mappingVo.setMapVersion("1.00"); // The copied codemap starts from version 1.00
		// Codeset and environment fields are blanked before the insert; codesets and environments
		// are copied separately below, once the new map id exists.
		mappingVo.setCsmSourceCodeset("");
		mappingVo.setCsmTargetCodeset("");
		mappingVo.setCsmSourceSystemEnv("");
		mappingVo.setCsmTargetSystemEnv("");
		mappingVo.setCreateBy(userVO.getUserId());
		reqStatus = codesetMapHelper.addMap(mappingVo);
		String mapid = reqStatus.getId();

		// A null id means the insert failed; nothing else is copied and "false" is printed.
		if(mapid != null){
			// The status checked here is the source map's own status, since this method never
			// overwrites it; an unpublished Active source copies its specification from the live
			// spec, while any other source uses insertCSMMappingSpecFromReadOnly.
			if (!"Y".equalsIgnoreCase(mappingVo.getPublishFlag()) && "Active".equalsIgnoreCase(mappingVo.getStatus()) ) {
				// Latest Map
				codesetMapHelper.doSelectAndInsertCSMMappingSpec(copiedCodemapId, mapid, userVO.getUserId());
				codesetMapHelper.doSelectAndinsertCodesetsAndEnvs(copiedCodemapId, mapid);
			}
			else { // Archived Map
				codesetMapHelper.insertCSMMappingSpecFromReadOnly(copiedCodemapId, mapid);
				codesetMapHelper.doSelectAndinsertCodesetsAndEnvs(copiedCodemapId, mapid);
			}
		}
		printWriterObj.print(mapid != null);
		return null;
	}

	/**
	 * This API is used for creating new version
	 * @throws Exception
	 */

	public String doMapVersioning() throws Exception {
		PrintWriter printWriterObj = response.getWriter();
		String mapid = null;
		String codesetMapName = request.getParameter("codesetMapName");
		String codestMapDesc = request.getParameter("codestMapDes");
		String codestMapVersn = request.getParameter("codestMapVersn");
		String codestMapversnlbl = request.getParameter("codestMapversnlbl");
		String codestMapchngddesc = request.getParameter("codestMapchngddesc");
		String pasteCatId = request.getParameter("categoryId");
		String copiedCodemapId = request.getParameter("copiedCodemapId");
		String copiedCatId = request.getParameter("copiedCatId");
		String existOldMapId = request.getParameter("existOldMapId");
		UserDetails userVO = (UserDetails)request.getSession(false).getAttribute("userDetails");
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		// Loads the source map details, which are then overwritten to describe the new version.
		CodesetMapVO mappingVo = codesetMapHelper.getCodesetMapDetails(copiedCodemapId,ApplicationUtil.parseInt(copiedCatId));

		// Version label must not be null
		if(codestMapversnlbl == null){
			// A missing version label is stored as an empty string.
			codestMapversnlbl = "";
		}
		// The source status must be captured before setStatus("Active") below, because the branch
		// after the insert depends on the original status.
		String mapStatus = mappingVo.getStatus();
		// The source's mapping specifications are read before the new version is inserted, and
		// they are copied into it later.
		List mapSpeclist = codesetMapHelper.getAllMappings(copiedCodemapId);
		// The new version record is built on the id of the existing older map given by the caller.
		mappingVo.setMapId(existOldMapId);
		mappingVo.setMapName(codesetMapName);
		mappingVo.setDescription(codestMapDesc);
		mappingVo.setStatus("Active");
		mappingVo.setMapVersion(codestMapVersn);
		mappingVo.setVersionLabel(codestMapversnlbl);
		mappingVo.setCreateBy(userVO.getUserId());
		mappingVo.setChangedDesc(codestMapchngddesc);
		mappingVo.setCategoryId(ApplicationUtil.parseInt(pasteCatId));

		// addMapVersion returns the new map id, or null when nothing was created.
		mapid = codesetMapHelper.addMapVersion(mappingVo);

		if(mapid != null){
			// Latest version: copy the saved spec list, then codesets and environments, then move
			// the old map's spec; any other case copies from the read-only spec, moves the old
			// spec, then copies codesets and environments.
			if( !"Y".equalsIgnoreCase(mappingVo.getPublishFlag()) && "Active".equalsIgnoreCase(mapStatus) ){

				// Latest Map
				codesetMapHelper.addMapSpecifications(mapSpeclist,mapid,userVO.getUserId());
				codesetMapHelper.insertCodesetsAndEnvsNewVersion(copiedCodemapId, mapid);
				codesetMapHelper.insertMapSpecReadOnlyAndDeletefromMapSpec(existOldMapId);
			}
			else{
				codesetMapHelper.insertCSMMappingSpecFromReadOnly(copiedCodemapId, mapid);
				codesetMapHelper.insertMapSpecReadOnlyAndDeletefromMapSpec(existOldMapId);
				codesetMapHelper.doSelectAndinsertCodesetsAndEnvs(copiedCodemapId, mapid);
			}
		}
		// Prints the new map id, encoded for JavaScript.
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(mapid));
		return null;
	}

	
	public String publishCodemapForm() throws Exception {
		// mapId is trimmed, so a missing mapId parameter throws NullPointerException.
		String mapId = request.getParameter("mapId").trim();
		int catId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		CSMEnvironmentHelper _csmEnvHelper = new CSMEnvironmentHelper();
		// The publish form needs both the publish environments and the map's current status.
		request.setAttribute("envList", _csmEnvHelper.getPublishEnvironments());
		request.setAttribute("CodesetMap", codesetMapHelper.getCodesetMapStatus(mapId, catId));
		request.setAttribute("loadFlag", "PUBLISHCODEMAPFORM");
		return LOADPUBLISHCODEMAPFORM;
	}
	public String doGlobalSearch() throws Exception{
		String searchString = request.getParameter("searchString");
		String filterOptions = request.getParameter("filterOptions");
		// The search string arrives Base64-encoded and is decoded and passed through
		// replaceHTMLEscapeCharacters; filterOptions goes the other way and is Base64-encoded for
		// the page.
		request.setAttribute("searchString",ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(searchString)));
		request.setAttribute("filterOptions",Base64Util.encodeToString(filterOptions));
		return GLOBALSEARCH;
	}
	/**
	 * This API is used to retrieve the search results for global filter search.
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String getcategorySearchResults() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CategoryHelper categoryHelper =  new CategoryHelper(userDetails);
		CategoryVo categoryVo = new CategoryVo();
		String searchoption = request.getParameter("searchoption");
		// The model's search string is Base64-encoded, so it is decoded before matching.
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getSearchString()));
		// "Exact" (in any case) keeps the text as it is; any other option wraps it in % on both
		// sides, so "abc" becomes "%abc%".
		if("Exact".equalsIgnoreCase(searchoption)){
			model.setSearchString(searchString);
		}
		else {
			model.setSearchString("%" + searchString + "%");
		}
		// The adjusted search string is copied into the value object together with the other form
		// properties.
		BeanUtils.copyProperties(categoryVo, model);
		List<CategoryVo> searchResults = categoryHelper.getCategorySearchResults(categoryVo);
		// Results go into the session, not the request, so they stay available to later requests
		// until the next search replaces them.
		request.getSession().setAttribute("csmCategorySearchResultList", searchResults);
		return CATEGORYSEARCHRESULTS;
	}
	/**
	 * This API is used to assign users
	 * @throws Exception
	 */
	public String assignUsersToCodemapCategory() throws Exception {
		int catId = model.getCategoryId();
		CodeMappingCategoryHelper _catHelper = new CodeMappingCategoryHelper();
		// The available list is all users minus those already assigned; for all users [a, b, c]
		// with b assigned, the page gets [a, c] and [b].
		List<String> usersList = _catHelper.getUsers();
		List<String> assignedUsersList = _catHelper.retrieveCodemapCategoryAssignedUsers(catId);
		for(String catUsrId:assignedUsersList){
			if(usersList.contains(catUsrId)){
				// List.remove(Object) removes only the first matching entry.
				usersList.remove(catUsrId);
			}
		}
		model.setCategoryId(catId);
		request.setAttribute("usersList", usersList);
		request.setAttribute("assignedUsersList",assignedUsersList);
		return CODEMAPCATASSIGNUSERS;
	}
	/**
	 * This API is used to addusers
	 * @throws Exception
	 */
	public String addUsersToCodemapCategory() throws Exception {
		UserDetails userVO = (UserDetails)request.getSession(false).getAttribute("userDetails");
		CodeMappingCategory codemap = new  CodeMappingCategory();
		CodeMappingCategoryHelper _catHelper = new CodeMappingCategoryHelper();
		// Both the creator and the modifier are set to the acting user before copying.
		model.setCreatedBy(userVO.getUserId());
		model.setModifiedBy(userVO.getUserId());
		BeanUtils.copyProperties(codemap, model);
		// Only the helper's boolean result is printed.
		boolean flag = _catHelper.addUsersToCodemapCategory(codemap);
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(flag);
		return null;
	}
	/**
	 * This API is used to check if user is assigned to perticular category
	 * @throws Exception
	 */
	public String isUserAssigned() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
		model.setCreatedBy(userVo.getUserId());
		CodeMappingCategory mapcat = new CodeMappingCategory();
		BeanUtils.copyProperties(mapcat, model);
		CodeMappingCategoryHelper _catHelper = new CodeMappingCategoryHelper();
		boolean isUserAssigned = false;

		// The answer is false unless the form names a permission and the user holds it; holders of
		// "com.ads.master" then count as assigned without a lookup, and everyone else is checked
		// against the category's assignments.
		if(mapcat.getPermissionName()!=null && AppSecurity.isPermitted(mapcat.getPermissionName(), userVo)){
			if(AppSecurity.isPermitted("com.ads.master", userVo)){
				isUserAssigned = true;
			}else{
				isUserAssigned = _catHelper.isUserAssigned(mapcat);
			}
		}else{
			isUserAssigned = false;
		}
		request.setAttribute("responseText", isUserAssigned);
		return "responsepage";
	}
	/**
	 * This API is used to set the lock flag
	 * @throws Exception
	 */

	public String setCSMMappingLock() throws Exception {
		HttpSession session = request.getSession(false);
		// mapId must be numeric; parseBoolean treats anything other than "true" in any case,
		// including a missing value, as false, so such a request clears the lock.
		int mapId = Integer.parseInt(request.getParameter("mapId"));
		boolean lock = Boolean.parseBoolean(request.getParameter("lock"));
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String lockedBy = userDetails.getUserId();
		new CodesetMapDAO();
		// The lock is recorded under the acting user's id through the DAO's static method.
		boolean responseText = CodesetMapDAO.setCSMMappingLock(mapId, lockedBy, lock);
		request.setAttribute("responseText", responseText);
		return "responsepage";
	}

	/**
	 * This API is used to get the LockStatus
	 * @throws Exception
	 */
	public String getCSMMappingLockStauts() throws Exception {
		String mapId = request.getParameter("mapId");
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		PrintWriter printWriterObj = response.getWriter();
		// The lock status text from the helper is encoded for JavaScript before it is printed.
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(codesetMapHelper.getLockStatus(mapId)));
		return null;
	}

	/**
	 * This API is used to check if CodesetMap is eligible for deletion
	 * @throws Exception
	 */
	public String isCodesetMapEligibleForDeletion() throws Exception {
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		PrintWriter printWriterObj = response.getWriter();
		// Map and category ids come from the bound form, and the helper's result is printed as
		// text.
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(codesetMapHelper.isCodesetMapEligibleForDeletion(model.getMapId(), model.getCategoryId()).toString()));
		return null;		
	}
	
	/**
	 * This API is used for loading the CodeMapping Tree context menu
	 * @throws Exception
	 */
	public String loadCodeMappingTreeContextMenu() throws Exception {		
		// Both loaders only select their view; no data is prepared here.
		return LOADCODEMAPPINGTREECONTEXTMENU;
	}
	
	/**
	 * This API is used for loading the CodeMapping grid toolbar
	 * @throws Exception
	 */
	public String loadCodeMappingGridToolbar() throws Exception {		
		return LOADCODEMAPPINGRIDTOOLBAR;
	}
	
	/**
	 * This API used to un-publish a published codeMapping.
	 * @throws Exception
	 */
	public String unPublishCodeMapping() throws Exception {
		HttpSession session = request.getSession(false);
		String categoryId = request.getParameter("categoryId");
		String codesetMapId = request.getParameter("mapId");
		String isArchivedMap = request.getParameter("isArchivedMap");
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		CodesetMapVO codesetMapVO = new CodesetMapVO();
		codesetMapVO.setMapId(codesetMapId);
		// categoryId is parsed with Integer.parseInt, so a missing or non-numeric value throws.
		codesetMapVO.setCategoryId(Integer.parseInt(categoryId));
		// The map name is looked up from the id and stored on the value object sent to the helper.
		codesetMapVO.setMapName(codesetMapHelper.getMapName(codesetMapId));
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		codesetMapVO.setLastModifiedBy(loginUser);
		// The publish-flag reset runs only after a successful unpublish, and its status replaces
		// the first, so the reply reflects the second step.
		RequestStatus requestStatus = codesetMapHelper.unPublishCodesetMapping(codesetMapVO);
		if(requestStatus.isRequestSuccess()){
			requestStatus = codesetMapHelper.resetMapSpecPublishFlag(codesetMapId);
			//Delete the active mapping and restore the archived one.
			if("false".equalsIgnoreCase(isArchivedMap)) new CodesetMapDAO().deleteActiveAndRestoreAcriveMap(codesetMapId+"`N");
		}			
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "responsepage";
	}

	/**
	 * This API is used to check the sub categories and codesetmaps in that category
	 *
	 * @throws Exception
	 */
	public String isCategoryEligibleForDelete() throws Exception{
		// categoryId is trimmed, so a missing parameter throws NullPointerException.
		String categoryId = request.getParameter("categoryId").trim();
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		request.setAttribute("responseText", codesetMapHelper.isCategoryEligibleForDelete(categoryId));
		return "responsepage";
	}

	/**
	 * This API is used to restract the assigned users from particular category
	 *
	 * @throws Exception
	 */
	public String retractUsersFromCodeMapCategory() throws Exception{
		String categoryId = request.getParameter("categoryId");
		CodeMappingCategoryHelper catHelper = new CodeMappingCategoryHelper();
		// The raw category id string is passed to the helper, and its result becomes the response
		// text.
		request.setAttribute("responseText", catHelper.retractUsersFromCodeMapCategory(categoryId));
		return "responsepage";
	}

	/*
	 * This Api is used to check whether the given codemap is eligible to publish.
	 */
	
	public String isCodeMappingEligibleToPublish()throws Exception{
		String codesetMapId = request.getParameter("mapId");
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		// The helper's eligibility result is returned unchanged as the response text.
		request.setAttribute("responseText", codesetMapHelper.isCodeMappingEligibleToPublish(codesetMapId));
		return "responsepage";
	}
	/*
	 * This Api is used to check whether the active version of the given codemap is already published.
	 */
	
	public String checkPublishCodeMapping()throws Exception{
		String codesetMapId = request.getParameter("mapId");
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		// Resolves the name of the active version for the given map id.
		String csmmapname =codesetMapHelper.getActiveVersionCsmMapUsingMapName(codesetMapId);
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		HashSet<String> csm_map_list=codesetMapDao.getAllPublishedMaps();
		boolean flag=false;
		// The loop compares names ignoring case, which HashSet.contains would not do; "Gender"
		// matches a published "GENDER".
		for(String s:csm_map_list){
			if(csmmapname.equalsIgnoreCase(s)){
				flag=true;
				break;
			}
		}
		request.setAttribute("responseText", flag);
		return "responsepage";
	}
}
