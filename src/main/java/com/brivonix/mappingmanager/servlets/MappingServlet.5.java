package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil7;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.util.TranformationHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;

/**
 * Action for mapping exports: DataStage XML and SSIS DTSX downloads as zips, plus the pages that
 * lead to them. Failures are reported through the "success" result with a message rather than
 * thrown.
 */
public class MappingServlet extends ErwinAction<MappingManagerForm> {
    static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());

    /**
     * Prepares the DataStage export page for a mapping. mapId must be numeric, since
     * Integer.parseInt throws on null or non-numeric input.
     */
    public String exportType() throws Exception {
	MappingManagerForm mmForm = new MappingManagerForm();
	DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
	String projectId = request.getParameter("projId");
	String mapId = request.getParameter("mapId");

	String extractSQL = databaseUtilDAO.getExtractSql(Integer.parseInt(mapId));
	if (extractSQL != null) {
	    // The stored extract SQL is converted from HTML to plain text before it reaches the form;
	    // a null from the DAO stays null.
	    extractSQL = ApplicationUtil.getPlainTextFromHTML(extractSQL);
	}
	String mapType = databaseUtilDAO.isMultiSource(Integer.parseInt(mapId));
	mmForm.setMapId(mapId);
	mmForm.setProjectId(projectId);
	mmForm.setSourceSql(extractSQL);
	mmForm.setMapType(mapType);
	BeanUtils.copyProperties(model, mmForm);

	return "exportds";
    }

    public String exportToDSTG() throws Exception {
	HttpSession session = request.getSession(false);
	String projectId = model.getProjectId();
	String mapId = model.getMapId();
	String srcType = model.getSrcType();
	String trType = model.getTgtType();
	String versionType = model.getDstgVersionOption();
	String generationType = model.getDstgExportOption();
	String exportType = model.getExportType();

	// Only the string "true", in any case, selects the sequential-file stage; these two values
	// reach only the 8.x generator.
	if ("true".equalsIgnoreCase(srcType)) {
	    srcType = "CSeqFileStage";
	} else {
	    srcType = "";
	}
	if ("true".equalsIgnoreCase(trType)) {
	    trType = "CSeqFileStage";
	} else {
	    trType = "";
	}

	response.setContentType("application/zip");
	String exportPath = null;
	ZipOutputStream zout = null;
	File dir = null;
	MappingHelper mappingHelper = new MappingHelper();
	ZipOutputStream zipOutputStream = null;
	try
	{
	    // Holding the session lock serializes DSTG exports started from the same session while
	    // they share the folder and the static preserve counts below.
	    synchronized (session) {

		int mappingId = ApplicationUtil.parseInt(mapId);
		// A non-positive id stops the export before any file is written; the error goes back
		// through the "success" view like any other failure.
		if (mappingId <= 0) {
		    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    request.setAttribute("option", "importFailed");
		    model.setSuccessOption("exp");
		    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    BeanUtils.copyProperties(model, model);

		    return "success";
		}

		String projectName = mappingHelper.getProjName(projectId);

		exportPath = ApplicationUtil.APP_PATH + "DSTG";

		dir = new File(exportPath);
		// A failed mkdir is only logged; the later file write then throws and is reported by the
		// catch block.
		if (!dir.exists()) {
		    boolean status = dir.mkdir();
		    if (!status) {
			logger.debug("Failed to create directory");
		    }
		}

		MappingVo mapVo1 = mappingHelper.getMapSpecName(mapId, projectId);
		String mappingVersion = mapVo1.getMappingVersion();
		if (mappingVersion == null) {
		    mappingVersion = "";
		}

		String mappingName = mappingHelper.replaceMapName(mapVo1.getMappingName().trim());
		if (mappingName == null) {
		    mappingName = "";
		}

		// The base file name is project, mapping name and version joined by underscores, e.g.
		// "Sales", "LoadCust" and "2" give "Sales_LoadCust_2"; a missing version leaves a trailing
		// underscore, "Sales_LoadCust_".
		StringBuilder sb = new StringBuilder();
		sb.append(projectName).append("_");
		sb.append(mappingName).append("_");
		sb.append(mappingVersion);

		MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);

		mmmUtil.setGenerateUniqueId(true);
		mmmUtil.setGenerateGUID(true);
		// These preserve counts are static, so the values set here stay in effect for every later
		// user of these classes until another export sets its own; the SSIS exports use 250, 500
		// and 250.
		MMDBTable.setPreserveCount(120);
		MMDBColumn.setPreserveCount(200);
		MMMappingUtil.setPreserveCount(100);

		mmmUtil.fillMappings(mappingId + "");

		MMMapping mappings = mmmUtil.getMapping(mappingId + "");

		// A missing option falls back to the default XML; only DSTGSQLXML groups source systems
		// and switches to the SQL extract query.
		generationType = generationType == null ? "DSTGDefaultXML" : generationType;

		if (generationType.equals("DSTGSQLXML")) {
		    mappings.clubSourceSystemsForDataStage(true);
		    mappings.setUseSQLExtractQuery(true);
		}
		String xmlString = null;
		// Only these two version values produce XML; any other value leaves xmlString null,
		// nothing is written, and the zip still carries whatever the folder already holds.
		if (versionType.equalsIgnoreCase("DSTGVersion7.5")) {
		    xmlString = DSTGUtil7.toXML(mappings, exportType);
		} else if (versionType.equalsIgnoreCase("DSTGVersion8.x")) {
		    xmlString = DSTGUtil.toXML(mappings, exportType, srcType, trType);
		}

		if (xmlString != null) {
		    byte[] chCsvData = TextUtil.convertToBytes(xmlString);
		    try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml"))) {
			fileOut.write(chCsvData, 0, chCsvData.length);
			fileOut.flush();
		    }
		}

		// The download name is set before the response stream is opened, since headers can no
		// longer change once the body is committed.
		TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

		File inFolder = new SaferFile(exportPath);
		String[] files = inFolder.list();

		OutputStream os = response.getOutputStream();
		zipOutputStream = new ZipOutputStream(os);

		// Every file in the folder at this point goes into the zip, not only the XML just written,
		// so anything already left there by another export is sent too.
		if (files != null) {

		    for (int i = 0; i < files.length; i++) {
			zipOutputStream.putNextEntry(new ZipEntry(files[i]));

			// The buffered stream keeps the byte-at-a-time reads below cheap.
			try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
			    int readByte = 0;

			    while ((readByte = in.read()) != -1) {
				zipOutputStream.write(readByte);
			    }
			}
			zipOutputStream.flush();
			zipOutputStream.closeEntry();
		    }
		}
		// deleteOnExit removes the folder at JVM exit only if it is empty by then.
		dir.deleteOnExit();

		os.flush();
		// The generated XML is removed only after it has been streamed; if anything above throws,
		// the catch runs instead and the file stays in the folder.
		File delFile = new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml");
		if (delFile.exists()) {
		    boolean status = delFile.delete();
		    if (!status) {
			logger.debug("Failed to delete file");
		    }
		}
	    }
	}
	catch (Exception e)
	{
	    logger.error("Exception at exportToDSTG Method ", e);
	    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + e.getMessage());
	    request.setAttribute("option", "importFailed");
	    model.setSuccessOption("exp");
	    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + e.getMessage());
	    BeanUtils.copyProperties(model, model);
	    return "success";
	} finally {
	    // Closing the zip stream writes the zip's central directory and closes the response
	    // stream; it runs on both the success and error paths once the stream exists.
	    if (zipOutputStream != null) {
		zipOutputStream.close();
	    }
	}

	// The zip has already been written straight to the response, so no view name is returned.
	return null;
    }

    /**
     * Only copies the project and mapping ids into the model for the SSIS export page; nothing is
     * generated here.
     */
    public String exportToSSIS() throws Exception {
	MappingManagerForm mmForm = new MappingManagerForm();
	String projectId = request.getParameter("projId");
	String mapId = request.getParameter("mapId");

	mmForm.setMapId(mapId);
	mmForm.setProjectId(projectId);
	BeanUtils.copyProperties(model, mmForm);
	return "exportssis";
    }

    /**
     * Builds a DTSX package for a mapping and streams the SSISDTSX folder as a zip. A null option
     * means SSISDefaultXML; an option other than the two handled returns "exportssis" without
     * writing anything.
     */
    public String exportToSSISDTSX() throws Exception {
	HttpSession session = request.getSession(false);
	String projectid = model.getProjectId();
	String mapId = model.getMapId();
	String exportType = model.getSsisExportOption();
	MappingHelper mappingHelper = new MappingHelper();
	if (exportType == null) {
	    exportType = "SSISDefaultXML";
	}
	if (exportType.equals("SSISDefaultXML")) {
	    response.setContentType("application/zip");
	    String exportPath = null;
	    ZipOutputStream zout = null;
	    File dir = null;
	    ZipOutputStream zipOutputStream = null;
	    try {

		String projectName = "";

		int mappingId = ApplicationUtil.parseInt(mapId);
		if (mappingId <= 0) {
		    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    request.setAttribute("option", "importFailed");
		    model.setSuccessOption("exp");
		    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    BeanUtils.copyProperties(model, model);
		    return "success";
		}

		projectName = mappingHelper.getProjName(projectid);
		exportPath = ApplicationUtil.APP_PATH + "SSISDTSX";

		dir = new File(exportPath);
		if (!dir.exists()) {
		    boolean status = dir.mkdir();
		    if (!status) {
			logger.debug("Failed to create directory");
		    }
		}
		MappingVo mapVo1 = mappingHelper.getMapSpecName(mapId, projectid);
		String mappingVersion = mapVo1.getMappingVersion();
		if (mappingVersion == null) {
		    mappingVersion = "";
		}

		String mappingName = mappingHelper.replaceMapName(mapVo1.getMappingName().trim());
		if (mappingName == null) {
		    mappingName = "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(projectName).append("_");
		sb.append(mappingName).append("_");
		sb.append(mappingVersion);

		MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);

		mmmUtil.setGenerateUniqueId(true);
		mmmUtil.setGenerateGUID(true);
		// These counts are larger than the DSTG export's 120, 200 and 100; being static, they
		// persist into later exports too.
		MMDBTable.setPreserveCount(250);
		MMDBColumn.setPreserveCount(500);
		MMMappingUtil.setPreserveCount(250);

		mmmUtil.fillMappings(mappingId + "");

		MMMapping mappings = mmmUtil.getMapping(mappingId + "");
		String xmlString = SSISUtil.toXML(mappings);

		if (xmlString != null) {
		    byte[] chCsvData = TextUtil.convertToBytes(xmlString);
		    try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".dtsx"))) {
			fileOut.write(chCsvData, 0, chCsvData.length);
		    }
		}

		TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

		File inFolder = new File(exportPath);
		String[] files = inFolder.list();

		OutputStream os = response.getOutputStream();
		zipOutputStream = new ZipOutputStream(os);

		// As in the DSTG export, every file in the shared folder is zipped, not only the package
		// just written.
		if (files != null) {

		    for (int i = 0; i < files.length; i++) {

			zipOutputStream.putNextEntry(new ZipEntry(files[i]));

			try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
			    int readByte = 0;

			    while ((readByte = in.read()) != -1) {
				zipOutputStream.write(readByte);
			    }
			}
			zipOutputStream.flush();
			zipOutputStream.closeEntry();
		    }
		}
		dir.deleteOnExit();

		os.flush();
		// Removing the .dtsx after streaming keeps it out of later exports that zip this same
		// folder.
		File delFile = new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".dtsx");
		if (delFile.exists()) {
		    delFile.delete();
		}
	    } catch (Exception e) {

		logger.debug("Exception Occured", e);

		request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " -- " + e.getMessage());
		request.setAttribute("option", "importFailed");
		model.setSuccessOption("exp");
		model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " -- " + e.getMessage());
		BeanUtils.copyProperties(model, model);
		return "success";

	    } finally {
		if (zipOutputStream != null) {
		    zipOutputStream.close();
		}
	    }
	    return "exportssis";
	} else if (exportType.equals("SSISSQLXML")) {
	    response.setContentType("application/zip");
	    String exportPath = null;
	    ZipOutputStream zout = null;
	    File dir = null;
	    ZipOutputStream zipOutputStream = null;
	    try {

		String projectName = "";

		int mappingId = ApplicationUtil.parseInt(mapId);
		if (mappingId <= 0) {
		    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    request.setAttribute("option", "importFailed");
		    model.setSuccessOption("exp");
		    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    BeanUtils.copyProperties(model, model);
		    return "success";
		}

		projectName = mappingHelper.getProjName(projectid);
		exportPath = ApplicationUtil.APP_PATH + "SSISDTSX";

		dir = new File(exportPath);
		if (!dir.exists()) {
		    boolean status = dir.mkdir();
		    if (!status) {
			logger.debug("Failed to create directory");
		    }

		}
		MappingVo mapVo1 = mappingHelper.getMapSpecName(mapId, projectid);
		String mappingVersion = mapVo1.getMappingVersion();
		if (mappingVersion == null) {
		    mappingVersion = "";
		}

		String mappingName = mappingHelper.replaceMapName(mapVo1.getMappingName().trim());
		if (mappingName == null) {
		    mappingName = "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(projectName).append("_");
		sb.append(mappingName).append("_");
		sb.append(mappingVersion);

		MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);

		mmmUtil.setGenerateUniqueId(true);
		mmmUtil.setGenerateGUID(true);
		MMDBTable.setPreserveCount(250);
		MMDBColumn.setPreserveCount(500);
		MMMappingUtil.setPreserveCount(250);

		mmmUtil.fillMappings(mappingId + "");

		MMMapping mappings = mmmUtil.getMapping(mappingId + "");
		// The SQL variant groups source systems and uses the SQL extract query before the package
		// is generated.
		mappings.clubSourceSystems(true);
		mappings.setUseSQLExtractQuery(true);

		String xmlString = SSISUtil.toXML(mappings);

		if (xmlString != null) {
		    byte[] chCsvData = TextUtil.convertToBytes(xmlString);
		    try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".dtsx"))) {
			fileOut.write(chCsvData, 0, chCsvData.length);
		    }
		}

		TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

		File inFolder = new File(exportPath);
		String[] files = inFolder.list();

		OutputStream os = response.getOutputStream();
		zipOutputStream = new ZipOutputStream(os);

		if (files != null) {

		    for (int i = 0; i < files.length; i++) {

			zipOutputStream.putNextEntry(new ZipEntry(files[i]));

			try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
			    int readByte = 0;

			    while ((readByte = in.read()) != -1) {
				zipOutputStream.write(readByte);
			    }
			}
			zipOutputStream.flush();
			zipOutputStream.closeEntry();
		    }
		}
		dir.deleteOnExit();

		os.flush();
		File delFile = new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".dtsx");
		if (delFile.exists()) {
		    delFile.delete();
		}
	    } catch (Exception e) {

		request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + e.getMessage());
		request.setAttribute("option", "importFailed");
		model.setSuccessOption("exp");
		model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + e.getMessage());
		BeanUtils.copyProperties(model, model);
		return "success";

	    } finally {
		if (zipOutputStream != null) {
		    zipOutputStream.close();
		}
	    }
	}
	return "exportssis";
    }

    /**
     * getProjectNameAndETL returns backtick-separated fields; index 0 is used as the project name,
     * 1 as the ETL key and 2 as the show-null-values flag, so at least three fields are required.
     */
    public String businessRuleWin() throws Exception {
	String tempBusRule = request.getParameter("tempBusRule");
	String winFlag = request.getParameter("winFlag");
	String projectId = request.getParameter("projectId");
	TranformationHelper transformationHelper = new TranformationHelper();
	String projectName = ApplicationUtil.getProjectNameAndETL(projectId);
	String[] project = projectName.split("`");
	String currentprojETL = (String) LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations").get(project[1]);
	JSONArray transformationsJson = transformationHelper.getAllTransformationsAsJSON(project[0]);

	request.setAttribute("tempBusRule", tempBusRule);
	request.setAttribute("winFlag", winFlag);
	request.setAttribute("jsonArray", transformationsJson);
	request.setAttribute("projectETLs", transformationHelper.getTransEtlToolWithDefaultName());
	// A project ETL with no entry under the transformations language key is sent as an empty
	// string, not null.
	request.setAttribute("currentprojETL", currentprojETL == null ? "" : currentprojETL);
	request.setAttribute("showNullValues", project[2]);
	request.setAttribute("projectId", projectId);
	return "businessrule";
    }

    /**
     * The session and its "userDetails" attribute must exist; the column preference is looked up
     * per user id.
     */
    public String exportExcelType() throws Exception {
	final HttpSession session = request.getSession(false);
	final String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
	MappingManagerForm mmForm = new MappingManagerForm();
	String projId = request.getParameter("projectId");
	String mapId = request.getParameter("mapid");
	String additionalFieldFlag = request.getParameter("additionalFieldFlag");

	mmForm.setProjectId(projId);
	mmForm.setMapId(mapId);

	String visibleColumn = MappingManager.getColPreference("SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS_" + userName);
	// With no saved preference the export defaults to visible columns; any saved value other than
	// "true", ignoring case, selects all columns.
	if (visibleColumn == null) {
	    visibleColumn = "true";
	}
	boolean exportExcelPermission = Boolean.parseBoolean(visibleColumn);

	if (exportExcelPermission) {
	    mmForm.setExportExcelOption("exportVisibleCols");
	} else {
	    mmForm.setExportExcelOption("exportAllCols");
	}
	BeanUtils.copyProperties(model, mmForm);
	request.setAttribute("additionalFieldFlag", additionalFieldFlag);
	return "exceltype";
    }

}
