/*
 * Builds the options panel and fills the Jasper report that compares two mappings, each identified
 * by a project id and a mapping id taken from the request. The panel renders an Exclude Common
 * Rows checkbox, stores the current flag for the user through MappingManager, and links to the
 * report URL with the flag negated, so each click toggles it. getJasperPrint needs all four ids to
 * be nonzero. It looks up each mapping's name and version, runs a detail query whose result set
 * goes in as a parameter, and fills the report from a second comparison query.
 */
package com.brivonix.report.modules;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.owasp.encoder.Encode;

/**
 * The purpose of this class is to provide Mapping comparision details to user.
 * This class shows the details about source and target object comparisons.
 *
 */
public class MappingComparision extends ReportModule {

    /**
     * Reference to this class instance Singleton design pattern is used
     */
    private static MappingComparision _instance = new MappingComparision();

    /**
     * Method to get reference to this instance
     *
     * @return MappingComparision
     */
    public static MappingComparision getInstance() {
        // The singleton is created when the class loads; the constructor is public, so other
        // instances can also exist.
        return _instance;
    }

    /**
     * Default constructor and defines report file names and report names and
     * disables RTF & Doc report type exporting
     */
    public MappingComparision() {
        // Besides naming the report files, the constructor turns off DOC and RTF export for this
        // report.
        reportName = "MAPPINGCOMPARISION";
        reportFriendlyName = "Report_Mapping_Comparision";
        downloadFileName = "Mapping_Comparision_Report";
        xmlReportName = "MappingComparsionReport.jrxml";
        compiledReportName = "MappingComparsionReport.jasper";
        setExportableDOC(false);
        setExportableRTF(false);
    }

    /**
     * Method to define User options for Mapping Comparison report in ICC
     * UserOptions panel
     *
     * @param request
     * @param params
     * @return String
     * @inheritDoc
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        HttpSession session = request.getSession(false);
        String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        StringBuilder sbu = new StringBuilder();
        // The two session object names are both put into the link parameters and combined into the
        // name used in the report URL.
        String map1 = (String) request.getSession().getAttribute("objectName1");
        String map2 = (String) request.getSession().getAttribute("objectName2");
        String objectName = ApplicationUtil.removeWhitespce(map1, map2);
        // getJasperPrint treats a value of 0 for any of these four ids as missing and returns no
        // report.
        int mapProjectId1 = ApplicationUtil.parseInt(request.getParameter("projectId"));
        int mapProjectId2 = ApplicationUtil.parseInt(request.getParameter("projectId2"));
        int mapId1 = ApplicationUtil.parseInt(request.getParameter("mappingId"));
        int mapId2 = ApplicationUtil.parseInt(request.getParameter("mappingId2"));
        boolean excludeCommonRows = ApplicationUtil.parseBoolean(request.getParameter("excludeCommonRows"));
        // The flag read from this request is recorded for the user before the checkbox is
        // rendered.
        MappingManager.setExcludeCommonRows(userName, excludeCommonRows);
        // The link carries every id and name plus the inverted flag; if the page shows
        // excludeCommonRows=false, clicking requests true, and the next click requests false
        // again.
        String newParams = "projectId=" + mapProjectId1 + "&objectName=" + map1 + "&objectName1=" + map2 + "&projectId2=" + mapProjectId2 + "&mappingId=" + mapId1 + "&mappingId2=" + mapId2 + "&excludeCommonRows=" + !excludeCommonRows;
        // When the combined name equals "_", a fixed fallback name is used for the report URL
        // instead of the session names.
        if (!objectName.equals("_")) {
            if (objectName != null) {                
                session.setAttribute("obj", objectName);               
            }
            // The checkbox is checked when the flag is true; its onclick goes to the built report
            // URL with newParams appended, escaped for a JavaScript attribute.
            sbu.append("<input type='checkbox' " + (excludeCommonRows ? "checked='checked'" : "") + "' onclick='javascript:refreshReport(\"" + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params) + "&" + newParams) + "\");' />Exclude Common Rows ");
        } else {
            sbu.append("<input type='checkbox' " + (excludeCommonRows ? "checked='checked'" : "") + "' onclick='javascript:refreshReport(\"" + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName + "_map2(v1.00)_ Map1 (v1.00)", params) + "&" + newParams) + "\");' />Exclude Common Rows ");
        }
        sbu.append("<script>");
        sbu.append("function refreshReport(location) {");
        // Unlike a drop-down refresh, the script adds no parameters here, because the URL passed
        // in already carries them.
        sbu.append("document.location = location;");
        sbu.append("}");
        sbu.append("</script>");
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    /**
     * Generates JasperPrint object by getting Map information and sets it in a
     * Result Set, After that cursor which has Result Set will be set as a
     * parameter to be used in jrxml file.
     *
     * @param request
     * @param context
     * @param con
     * @return JasperPrint
     * @inheritDoc
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        int mapProjectId1 = ApplicationUtil.parseInt(request.getParameter("projectId"));
        int mapProjectId2 = ApplicationUtil.parseInt(request.getParameter("projectId2"));
        int mapId1 = ApplicationUtil.parseInt(request.getParameter("mappingId"));
        int mapId2 = ApplicationUtil.parseInt(request.getParameter("mappingId2"));
        boolean excludeCommonRows = ApplicationUtil.parseBoolean(request.getParameter("excludeCommonRows"));
        String mapName1 = "";
        String mapName2 = "";
        String mapVersion1 = "";
        String mapVersion2 = "";
        // All four ids must be nonzero; if any is 0, no report is built and null is returned.
        if (mapProjectId1 == 0 || mapProjectId2 == 0 || mapId1 == 0 || mapId2 == 0) {
            return null;
        }
        PreparedStatement pstm = null;
        PreparedStatement pstm1 = null;
        ResultSet rs = null;
        JasperPrint jasperPrint = null;
        ResultSet rsd = null;
        try {
            File reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            if (!reportFile.exists()) {
                throw new net.sf.jasperreports.engine.JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            MappingDao mdao = new MappingDao();
            MappingVo mvo = null;
            // If either lookup returns null, that mapping's name and version stay as empty strings
            // in the report.
            mvo = mdao.getMapDetails(mapProjectId1, mapId1);
            if (mvo != null) {
                mapName1 = mvo.getMappingName();
                mapVersion1 = mvo.getMappingVersion();
            }

            mvo = mdao.getMapDetails(mapProjectId2, mapId2);
            if (mvo != null) {
                mapName2 = mvo.getMappingName();
                mapVersion2 = mvo.getMappingVersion();
            }

            Map parameters = new HashMap();
            // SUBREPORT_DIR points to the folder holding the compiled report, with a trailing
            // slash, for locating subreports.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("MAPID1", mapId1);
            parameters.put("MAPID2", mapId2);
            parameters.put("PROJECTID1", mapProjectId1);
            parameters.put("PROJECTID2", mapProjectId2);
            parameters.put("MAP1_NAME", mapName1);
            parameters.put("MAP2_NAME", mapName2);
            parameters.put("MAP1_VERSION", mapVersion1);
            parameters.put("MAP2_VERSION", mapVersion2);
            // The exclude flag is passed to the report as it came from this request, not the value
            // stored in MappingManager.
            parameters.put("EXCLUDE_COMMON_ROWS", excludeCommonRows);
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Acme Reports Ltd. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);

            //Sub-Query            
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingcomparision.comparetosubqueryforjrxml"));
            pstm.setInt(1, mapId1);
            pstm.setInt(2, mapId2);
            rsd = pstm.executeQuery();
            parameters.put("MAP_DETAILS_RS", new JRResultSetDataSource(rsd));
            //Alias query
            pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingcomparision.comparetoqueryforjrxml"));
            // The comparison query has four placeholders bound as mapId1, mapId2, mapId1, mapId2
            // in that order, so it must keep that order.
            pstm1.setInt(1, mapId1);
            pstm1.setInt(2, mapId2);
            pstm1.setInt(3, mapId1);
            pstm1.setInt(4, mapId2);
            rs = pstm1.executeQuery();
            // The comparison result set is the report's main data source; the detail result set is
            // read through the parameter map during the same fill.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            return jasperPrint;
        } catch (DaoException | SQLException | JRException | net.sf.jasperreports.engine.JRRuntimeException ex) {
            logger.error("Exception Occured in method: getJasperPrint", ex);
        } catch (Exception e) {
            logger.error("Exception Occured in method: getJasperPrint", e);
        } finally {
            // Both result set and statement pairs are released only after the fill completes; the
            // connection stays open for the caller.
            ADSConnectionPool.release(rs, pstm1);
            ADSConnectionPool.release(rsd, pstm);
        }
        return null;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context,
            Connection con) {
        // This report is produced only through getJasperPrint; the helper-based entry point throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
