/*
 * Builds JasperReports output for mappings or projects selected in the request, writes one file
 * per requested format into a temp folder named after the session, and streams that folder to the
 * client as a zip. Six public actions pass a report module's names, and for most a permission key,
 * to one of two private workers: report makes files per mapping entry, while testCaseSummaryReport
 * first groups mapping ids by project. Both workers check the session and a global permission,
 * then check project permission once per project id and cache the answer. A denied project gets a
 * localized text file instead of reports, and the session attribute "root" is set to "complete"
 * once the zip is written.
 */
package com.brivonix.report.servlet;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.report.modules.MappingSpecificationGlossary;
import com.brivonix.report.modules.MappingSummary;
import com.brivonix.report.modules.MappingSummaryExtend;
import com.brivonix.report.modules.ReportModuleManager;
import com.brivonix.report.modules.TestcaseSpecification;
import com.brivonix.report.modules.TestcaseSpecificationSummary;
import com.brivonix.report.modules.TestcaseStatus;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.encoder.Encode;

/**
 * Each public method is an action entry point returning a result name: "login" and "invalidaccess"
 * route elsewhere, while null means the response was handled here, either as a streamed zip or as
 * a logged failure.
 */
public class AdvancedReportDownloaderServlet extends ErwinAction<MappingManagerForm> {

    /**
     * Both loggers resolve to the logger named after this class; this one carries directory create
     * and delete messages, and LOGGER carries exceptions.
     */
    private static final Logger logger = LogManager.getLogger(AdvancedReportDownloaderServlet.class.getName());
    private static final Logger LOGGER = LogManager.getLogger(AdvancedReportDownloaderServlet.class);

    /**
     * Mapping Specification Summary report.
     *
     * @return the string
     * @throws Exception the exception
     */
    public String reportMappingSummary() throws Exception {
        // The singleton is used only for its names; report() finds the module again through
        // ReportModuleManager by this name, so the name must match a registered module or the
        // request ends with null.
        return report(MappingSummary.getInstance().getReportName(), MappingSummary.getInstance().getReportFriendlyName(),
                "com.ads.mm.permission.mm.mappings.projectreport.mapspec");
    }

    /**
     * Mapping Specification Summary Extended report.
     *
     * @return the string
     * @throws Exception the exception
     */
    public String reportMappingSummaryExtend() throws Exception {
        return report(MappingSummaryExtend.getInstance().getReportName(),
                MappingSummaryExtend.getInstance().getReportFriendlyName(),
                "com.ads.mm.permission.mm.mappings.projectreport.mapspecextended");
    }

    /**
     * Mapping Business Rules, Transformations and look-up Glossary report.
     *
     * @return the string
     * @throws Exception the exception
     */
    public String reportMappingSpecificationGlossary() throws Exception {
        return report(MappingSpecificationGlossary.getInstance().getReportName(), MappingSpecificationGlossary.getInstance().getReportFriendlyName(),
                "com.ads.mm.permission.mm.mappings.projectreport.mapbrglossary");
    }

    /**
     * Downloads Testcase Specification Summary Report.
     *
     * @return the string
     * @throws Exception the exception
     */
    public String reportTestcaseSpecificationSummary() throws Exception {
        // No permission key is passed here, because testCaseSummaryReport checks its own fixed
        // tcsummary permission.
        return testCaseSummaryReport(TestcaseSpecificationSummary.getInstance().getReportName(),
                TestcaseSpecificationSummary.getInstance().getReportFriendlyName());
    }

    /**
     * Testcase Specification report.
     *
     * @return the string
     * @throws Exception the exception
     */
    public String reportTestcaseSpecification() throws Exception {
        return report(TestcaseSpecification.getInstance().getReportName(),
                TestcaseSpecification.getInstance().getReportFriendlyName(),
                "com.ads.mm.permission.mm.mappings.projectreport.tcdetails");
    }

    /**
     * Testcase Execution Status report.
     *
     * @return the string
     * @throws Exception the exception
     */
    public String reportTestcaseStatus() throws Exception {
        return report(TestcaseStatus.getInstance().getReportName(), TestcaseStatus.getInstance().getReportFriendlyName(),
                "com.ads.mm.permission.mm.mappings.projectreport.tcstatus");
    }

    /**
     * Generates the requested report formats for each selected mapping and streams them as a zip.
     */
    private String report(String reportName, String reportFriendlyName, String permId) throws Exception {
        // getSession(false) creates no session for an unauthenticated request, so a null session
        // sends the user back to login.
        HttpSession session = request.getSession(false);

        if (session == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        if (userDetails == null || userDetails.getUserId() == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }

        // This global check passes no object id or type; the project-level check with the same key
        // happens per mapping inside the loop.
        if (!ApplicationUtil.isRoleOrUserPermitted(null, null, permId, userDetails)) {
            request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
            return "invalidaccess";
        }
        // The attribute is cleared here and set to "complete" only after the zip is written, so it
        // shows whether this download finished.
        session.setAttribute("root", null);
        String languageBundle = (String) request.getSession(false).getAttribute("languageBundle");
        String subjectId = request.getParameter("subjectId");

        ServletContext context = request.getSession().getServletContext();
        JRAbstractExporter exporter = null;
        Connection con = null;
        ZipOutputStream zout = null;
        File dir = null;

        // A null name becomes empty before the lookup; a lookup that finds no module is handled
        // inside the try, where it becomes a JRException and the method returns null.
        if (reportName == null) {
            reportName = "";
        }
        ReportModule reportModule = ReportModuleManager.findReportModuleByName(reportName);

        String objectName = request.getParameter("objectName") == null ? "" : request.getParameter("objectName");

        // The zip's download name combines the object name (empty when absent) with the report's
        // friendly name, and the header is set before any report is built.
        String finalName = ApplicationUtil.removeWhitespce(objectName, reportFriendlyName);
        TextUtil.setFileNameToResponse(response, finalName, "zip");
        MappingHelper mappingHelper = new MappingHelper();
        try {
            // Holding the session's monitor makes concurrent downloads in one session run one
            // after another, so they never share the session-named temp folder at the same time.
            synchronized (session) {
                if (reportModule == null) {
                    throw new JRException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.notfoundsuitablerptmodhandler"));
                }

                con = ADSConnectionPool.getConnection();

                // Each comma-separated mapids entry is colon-separated with at least four fields:
                // index 1 is the project id, index 2 the subject id ("-1" for none), index 3 the
                // mapping id. For example, "m:12:-1:345" gives project 12, no subject, mapping
                // 345.
                String mapIdsArray = request.getParameter("mapids");
                String reportFormatsArray = request.getParameter("reportFormats");
                String preserveHierarchy = request.getParameter("hierarchy");

                // The format list drives the inner loop, so "pdf,excel" yields two files per
                // permitted mapping.
                String[] reportFormatList = reportFormatsArray.split(",");
                String[] mapIdList = mapIdsArray.split(",");
                String mapId = "";
                String subId = "";
                // The folder path is unique per session; any existing copy is deleted first, so
                // files left by an earlier download are not zipped again.
                String base = ApplicationUtil.APPLICATION_TEMP_PATH + "TempFolder" + session.getId();
                com.brivonix.report.helper.ReportHelper helper = new com.brivonix.report.helper.ReportHelper();
                FileHandler fileHandlerUtil = new FileHandler();
                String projName = "";
                String projId = "";
                if (mapIdList.length > 0) {
                    dir = new File(base);
                    if (dir.exists()) {
                        fileHandlerUtil.deleteDir(base);
                    }
                    Map<String, Boolean> authProjIdMap = new HashMap<>();
                    for (int i = 0; i < mapIdList.length; i++) {
                        String dirPath = base;
                        StringBuilder sb = new StringBuilder();
                        String[] idsList = mapIdList[i].split(":");
                        projId = idsList[1];
                        // The permission is asked once per distinct project id; later mappings of
                        // the same project reuse the cached Boolean.
                        if (authProjIdMap.get(projId) == null) {
                            authProjIdMap.put(projId, ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID, permId, userDetails));
                        }
                        subId = idsList[2];
                        mapId = idsList[3];
                        // The project's own name is the default, and a subject path below may
                        // replace it with its first segment.
                        projName = mappingHelper.getProjName(projId);
                        MappingVo mapVo1 = mappingHelper.getMapSpecName(mapId, projId);
                        String mappingVersion1 = mapVo1.getMappingVersion();
                        // A null version becomes empty, so the file name ends in "_" rather than
                        // "null".
                        if (mappingVersion1 == null) {
                            mappingVersion1 = "";
                        }
                        String MappingName1 = mapVo1.getMappingName();
                        StringBuilder parentPath = new StringBuilder();

                        // With a subject, the parent path is read for it; the project name becomes
                        // the text before the path's first separator. With hierarchy "1", the
                        // files go under base plus the whole path, so a path "Sales" + separator +
                        // "Q1" gives projName "Sales" and folder base/Sales/Q1.
                        if (!"-1".equals(subId.trim())) {
                            parentPath = mappingHelper.getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(projId));
                            if (parentPath != null) {
                                if ("1".equals(preserveHierarchy)) {
                                    dirPath = dirPath + ApplicationUtil.AMM_FILE_SEPERATOR + parentPath.toString();
                                }
                                projName = parentPath.substring(0, parentPath.indexOf(ApplicationUtil.AMM_FILE_SEPERATOR));
                            }
                        } else if ("1".equals(preserveHierarchy)) {
                            dirPath = dirPath + ApplicationUtil.AMM_FILE_SEPERATOR + projName;
                        }
                        dir = new SaferFile(dirPath);

                        // A failed mkdirs is only logged; writing into the missing folder later
                        // raises an IOException, which ends the request with null.
                        if (!dir.exists()) {
                            boolean created = dir.mkdirs();
                            if (!created) {
                                logger.debug("Failed to create directory");
                            }
                        }
                        // The base file name is project_mapping_version, e.g. "Sales_Load_1.0",
                        // and each format adds its own extension.
                        sb.append(projName + "_");
                        sb.append(MappingName1 + "_");
                        sb.append(mappingVersion1);

                        // One helper is reused for all mappings, so the map id must be set before
                        // each print; subjectId comes from the request and is the same for every
                        // mapping.
                        helper.setMapId(mapId);
                        helper.setSubjectId(subjectId);
                        helper.setLanguageBundle(languageBundle);

                        String fileName = dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString();
                        String fileExtension = "";
                        String reportType = "";
                        JasperPrint jasperPrint = null;

                        // The map always holds projId here because it was filled above. A denied
                        // project's mapping gets a UTF-8 text file with the localized message in
                        // place of reports, and continue skips report generation.
                        if (!authProjIdMap.get(projId)) {
                            String languageKey = userDetails.getLanguage();
                            String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey, "com.ads.mm.stb.alert.userpermissionmsg");
                            Writer messageFile = new OutputStreamWriter(new FileOutputStream(fileName + ".txt"), "UTF-8");
                            messageFile.write(invalidAccessMessage);
                            messageFile.flush();
                            messageFile.close();
                            continue;
                        }

                        for (int j = 0; j < reportFormatList.length; j++) {
                            reportType = reportFormatList[j];
                            // The format is stored as a request attribute before printing, so the
                            // module sees which format it is building for.
                            request.setAttribute("reportType", reportType);
                            // Excel always gets a fresh print; other formats reuse the first one.
                            if (reportType.equalsIgnoreCase("excel")) {
                                jasperPrint = reportModule.getJasperPrintReport(helper, request, context, con);

                                // A null print aborts the whole download: the JRException is
                                // caught below, the method returns null, and no zip is sent.
                                if (jasperPrint == null) {
                                    throw new JRException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
                                }
                            } else if (jasperPrint == null) {
                                jasperPrint = reportModule.getJasperPrintReport(helper, request, context, con);
                                if (jasperPrint == null) {
                                    throw new JRException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
                                }
                            }

                            //Check for report type and initialize the exporter.(eg: for excel or pdf)
                            if (reportType.equals("pdf")) {
                                exporter = new JRPdfExporter();
                                fileExtension = ".pdf";
                            } else if (reportType.equals("excel")) {
                                exporter = new JRXlsExporter();
                                fileExtension = ".xls";
                            } else if (reportType.equals("docx")) {
                                exporter = new JRDocxExporter();
                                fileExtension = ".doc";
                            } else if (reportType.equals("rtf")) {
                                exporter = new JRRtfExporter();
                                fileExtension = ".rtf";
                            }
                            // A failed export is logged and the loop goes on to the next format,
                            // so the zip just lacks that file.
                            try {
                                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName + fileExtension);
                                exporter.exportReport();
                            } catch (JRException ex) {
                                LOGGER.error("Exception Occured", ex);
                            }
                        }
                    }
                }

                // The content type and zip stream are set only after every file is on disk, and
                // the archive holds whatever the base folder contains.
                response.setContentType("application/zip");
                zout = new ZipOutputStream(response.getOutputStream());
                // The same "1" flag that shaped the folder layout above picks which zipping method
                // walks the base folder.
                if ("1".equalsIgnoreCase(preserveHierarchy)) {
                    fileHandlerUtil.createZipWithHierarchy(base, zout);
                } else {
                    fileHandlerUtil.createZip(base, zout);
                }
                // Completion is flagged before the stream is flushed and closed.
                session.setAttribute("root", "complete");

                zout.flush();
                zout.close();
                // The temp tree is removed after a successful stream; on failure it stays until
                // the next download in this session deletes it at the start.
                fileHandlerUtil.deleteDir(base);
            }
        } catch (IOException | NumberFormatException | JRException e1) {
            LOGGER.debug("Exception Occured ", e1);
            return null;
        } catch (Exception ex) {
            LOGGER.debug("Exception Occured ", ex);
            return null;
        } finally {
            // This closes the zip if an exception left it open; after a normal close, closing a
            // ZipOutputStream a second time does nothing.
            if (zout != null) {
                zout.close();
            }
            // File.delete removes only an empty directory, so a false result is just logged.
            if (dir != null) {
                boolean deleted = dir.delete();
                if (!deleted) {
                    logger.debug("Failed to delete file");
                }
            }
            // The connection is released on every path, including when an early failure left it
            // null.
            ADSConnectionPool.release(con);
        }
        return null;
    }

    /**
     * Generates the testcase summary report per selected project and streams the results as a zip.
     */
    private String testCaseSummaryReport(String reportName, String reportFriendlyName) throws Exception {
        // The session, login and permission checks match report(), but the global and per-project
        // checks both use the fixed tcsummary permission key.
        HttpSession session = request.getSession(false);

        if (session == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        if (userDetails == null || userDetails.getUserId() == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }

        if (!ApplicationUtil.isRoleOrUserPermitted(null, null, "com.ads.mm.permission.mm.mappings.projectreport.tcsummary", userDetails)) {
            request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
            return "invalidaccess";
        }
        session.setAttribute("root", null);

        ServletContext context = request.getSession().getServletContext();
        JRAbstractExporter exporter = null;
        Connection con = null;
        ZipOutputStream zout = null;
        File dir = null;

        if (reportName == null) {
            reportName = "";
        }
        ReportModule reportModule = ReportModuleManager.findReportModuleByName(reportName);
        // The object name is not defaulted here; both names are HTML-encoded with the OWASP
        // encoder before they form the zip's file name.
        String objectName = request.getParameter("objectName");

        String finalName = ApplicationUtil.removeWhitespce(Encode.forHtml(objectName), Encode.forHtml(reportFriendlyName));
        TextUtil.setFileNameToResponse(response, finalName, "zip");
        MappingHelper mappingHelper = new MappingHelper();
        try {
            synchronized (session) {
                if (reportModule == null) {
                    throw new JRException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.notfoundsuitablerptmodhandler"));
                }

                con = ADSConnectionPool.getConnection();

                String mapIdsArray = request.getParameter("mapids");
                String reportFormatsArray = request.getParameter("reportFormats");
                String preserveHierarchy = request.getParameter("hierarchy");

                String[] reportFormatList = reportFormatsArray.split(",");
                String[] mapIdList = mapIdsArray.split(",");
                // This second, list copy of the same entries is scanned once for every selected
                // project to find that project's mappings.
                List<String> mapIdsArrayList = new ArrayList<>(Arrays.asList(mapIdsArray.split(",")));
                String mapId = "";
                String subId = "";
                String base = ApplicationUtil.APPLICATION_TEMP_PATH + "TempFolder" + session.getId();
                com.brivonix.report.helper.ReportHelper helper = new com.brivonix.report.helper.ReportHelper();
                FileHandler fileHandlerUtil = new FileHandler();
                String projName = "";
                String projId = "";
                // Entries whose text contains "Project" count as project selections, and each
                // gives at most one output file.
                List<String> projList = new ArrayList<>();

                // The insertion-ordered map keeps projects in the order they were selected and
                // maps each project entry to its comma-joined mapping ids.
                Map<String, String> projMapIds = new LinkedHashMap<String, String>();
                if (mapIdList.length > 0) {
                    dir = new File(base);
                    if (dir.exists()) {
                        fileHandlerUtil.deleteDir(base);
                    }

                    for (int i = 0; i < mapIdList.length; i++) {
                        if (mapIdList[i].contains("Project")) {
                            projList.add(mapIdList[i]);
                        }
                    }
                    // Collect the ids of the active/passive maps belonging to each selected project.
                    for (String projIds : projList) {
                        String mapIdsStr = "";
                        StringBuilder mapIdsStrBuilder = new StringBuilder("");
                        for (String mapIds : mapIdsArrayList) {
                            // An entry is taken when it is an ActiveMap or PassiveMap, its field 1
                            // matches the project's id, and a mapping spec is found for its
                            // mapping id.
                            if ((mapIds.contains("ActiveMap") || mapIds.contains("PassiveMap"))
                                    && projIds.split(":")[1].equalsIgnoreCase(mapIds.split(":")[1])
                                    && mappingHelper.getMapSpecName(mapIds.split(":")[3], projIds.split(":")[1]) != null) {
                                mapIdsStrBuilder.append(mapIds.split(":")[3]).append(",");
                            }
                        }
                        // The trailing comma is cut by appending "." and deleting ",.": "3,7,"
                        // becomes "3,7,." and then "3,7". A project with no matching maps is never
                        // added, so it gets no file.
                        mapIdsStr = mapIdsStrBuilder.toString();
                        if (!mapIdsStr.equalsIgnoreCase("")) {
                            mapIdsStr = mapIdsStr + ".";
                            mapIdsStr = mapIdsStr.replace(",.", "");
                            projMapIds.put(projIds, mapIdsStr);
                        }
                    }

                    Map<String, Boolean> authProjIdMap = new HashMap<>();
                    for (Map.Entry<String, String> projMapId : projMapIds.entrySet()) {
                        String dirPath = base;
                        StringBuilder sb = new StringBuilder();
                        // The key is the project entry itself, so the ids come from its colon
                        // fields, while the mapping ids to report on come from the map value.
                        String[] idsList = projMapId.getKey().split(":");
                        projId = idsList[1];
                        if (authProjIdMap.get(projId) == null) {
                            authProjIdMap.put(projId, ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.projectreport.tcsummary", userDetails));
                        }
                        subId = idsList[2];
                        mapId = idsList[3];
                        projName = mappingHelper.getProjName(projId);

                        // Only the project folder level is used here, with no subject path, so
                        // with hierarchy "1" files land in base/projectName.
                        if ("1".equals(preserveHierarchy)) {
                            dirPath = dirPath + ApplicationUtil.AMM_FILE_SEPERATOR + projName;
                        }

                        dir = new SaferFile(dirPath);

                        if (!dir.exists()) {
                            boolean created = dir.mkdirs();
                            if (!created) {
                                logger.debug("Failed to create directory");
                            }
                        }
                        // The file name is just the project name, e.g. "Sales.pdf", since one file
                        // covers all of that project's maps.
                        sb.append(projName);

                        // The helper gets the whole comma-joined id list, e.g. "3,7", so one print
                        // covers every matching map of the project.
                        helper.setMapId(projMapId.getValue());

                        String fileName = dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString();
                        String fileExtension = "";
                        String reportType = "";
                        JasperPrint jasperPrint = null;
                        // A denied project gets the localized permission text as a .txt file
                        // instead of reports, and no print is made for it.
                        if (!authProjIdMap.get(projId)) {
                            String languageKey = userDetails.getLanguage();
                            String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey, "com.ads.mm.stb.alert.userpermissionmsg");
                            Writer messageFile = new OutputStreamWriter(new FileOutputStream(fileName + ".txt"), "UTF-8");
                            messageFile.write(invalidAccessMessage);
                            messageFile.flush();
                            messageFile.close();
                            continue;
                        }

                        for (int j = 0; j < reportFormatList.length; j++) {
                            reportType = reportFormatList[j];
                            // As in report(), excel always prints fresh and the other formats
                            // reuse the first print made for this project.
                            request.setAttribute("reportType", reportType);
                            // Excel always gets a fresh print; other formats reuse the first one.
                            if (reportType.equalsIgnoreCase("excel")) {
                                jasperPrint = reportModule.getJasperPrintReport(helper, request, context, con);

                                if (jasperPrint == null) {
                                    throw new JRException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
                                }
                            } else if (jasperPrint == null) {
                                jasperPrint = reportModule.getJasperPrintReport(helper, request, context, con);
                                if (jasperPrint == null) {
                                    throw new JRException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
                                }
                            }

                            //Check for report type and initialize the exporter.(eg: for excel or pdf)
                            if (reportType.equals("pdf")) {
                                exporter = new JRPdfExporter();
                                fileExtension = ".pdf";
                            } else if (reportType.equals("excel")) {
                                exporter = new JRXlsExporter();
                                fileExtension = ".xls";
                            } else if (reportType.equals("docx")) {
                                exporter = new JRDocxExporter();
                                fileExtension = ".doc";
                            } else if (reportType.equals("rtf")) {
                                exporter = new JRRtfExporter();
                                fileExtension = ".rtf";
                            }
                            // An export failure is logged and skipped, leaving that format out of
                            // the zip.
                            try {
                                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName + fileExtension);
                                exporter.exportReport();
                            } catch (JRException ex) {
                                LOGGER.error("Exception Occured", ex);
                            }
                        }
                    }
                }

                response.setContentType("application/zip");
                zout = new ZipOutputStream(response.getOutputStream());
                if ("1".equalsIgnoreCase(preserveHierarchy)) {
                    fileHandlerUtil.createZipWithHierarchy(base, zout);
                } else {
                    fileHandlerUtil.createZip(base, zout);
                }
                // The completion flag is set only on this successful path; every failure path
                // leaves it null.
                session.setAttribute("root", "complete");

                zout.flush();
                zout.close();
                fileHandlerUtil.deleteDir(base);
            }
        } catch (IOException | JRException e) {
            LOGGER.debug("Exception Occured ", e);
            return null;
        } catch (Exception ex) {
            LOGGER.debug("Exception Occured ", ex);
            return null;
        } finally {
            if (zout != null) {
                zout.close();
            }
            if (dir != null) {
                boolean deleted = dir.delete();
                if (!deleted) {
                    logger.debug("Failed to delete file");
                }
            }
            ADSConnectionPool.release(con);
        }
        return null;
    }
}
