/*
 * Builds a filled Jasper report of the publish history of one mapping. getJasperPrint loads the
 * compiled template from the web app's /reports folder and looks up the mapping's name from its id
 * and project. It then queries history rows by project, subject and that name, and turns each row
 * into a PublishMapping bean, which feeds a bean-collection data source. Any exception is logged
 * and gives null. The options panel is empty, and the helper-based variant is not supported.
 */
package com.brivonix.report.modules;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.report.helper.PublishMapping;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class MappingPublishHistory extends ReportModule {

    /**
     * Eagerly created shared instance returned by getInstance; the public constructor still allows
     * more instances to be made.
     */
    private static MappingPublishHistory _instance = new MappingPublishHistory();

    public static MappingPublishHistory getInstance() {
        return _instance;
    }

    /**
     * Sets the inherited report identifiers; the compiled .jasper name is the file getJasperPrint
     * loads, and RTF and DOC export are switched off for this report.
     */
    public MappingPublishHistory() {
        this.reportName = "REPORTMAPPINGPUBLISHHISTORY";
        this.reportFriendlyName = "Report_Mapping_Publish_History";
        this.downloadFileName = "Mapping_Publish_History_Report";
        this.xmlReportName = "MappingPublishHistory.jrxml";
        this.compiledReportName = "MappingPublishHistory.jasper";
        this.setExportableRTF(false);
        this.setExportableDOC(false);
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        // This report has no extra options to pick, so the panel markup is an empty string.
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {

        // Parameters are read as raw strings with no checks, so a missing one reaches the lookup
        // and the query as null.
        String projectId = request.getParameter("projectId");
        String mappingId = request.getParameter("mappingId");
        String subjectId = request.getParameter("subjectId");
        PreparedStatement pstm = null;
        ResultSet rs = null;
        PublishMapping pMap = null;

        try {
            File reportFile = new File(context.getRealPath("/reports/" + this.compiledReportName));
            // A missing template is reported with localized text, but the throw lands in the catch
            // below, so the caller sees null rather than the exception.
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")
                        + this.compiledReportName + LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            //Get the map name for the selected mapping.
            MappingHelper mappingHelper = new MappingHelper();
            // The history query filters by map name, not by id, so the id is first resolved to its
            // name within the project.
            String MapName = mappingHelper.getmapName(mappingId, projectId);

            //Get Data for Mapping publish History Report.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingpublishhistory.reporthistory"));
            // Bind order follows the placeholders of the named query: project first, then subject,
            // then map name.
            pstm.setString(1, projectId);
            pstm.setString(2, subjectId);
            pstm.setString(3, MapName);
            rs = pstm.executeQuery();
            ArrayList publishMapList = new ArrayList();

            while (rs.next()) {

                pMap = new PublishMapping();
                pMap.setMapName(rs.getString("MAP_NAME"));
                pMap.setMapSpecVersion(rs.getString("map_spec_version"));
                pMap.setVersionLabel(rs.getString("versionlabel"));
                pMap.setChangeDescription(rs.getString("changed_description"));
                pMap.setPublishStatus(rs.getString("ISPUBLISHED"));//published or not
                pMap.setPublishNotes(rs.getString("PUBLISH_NOTES"));
                pMap.setPublishedBy(rs.getString("USER_NAME"));
                // A null timestamp becomes an empty string; any other value is formatted as
                // month/day/two-digit year, with each timestamp column read twice per row.
                pMap.setPublishedDate(rs.getTimestamp("ACTION_DATE") == null ? "" : new SimpleDateFormat("MM/dd/yy").format(rs.getTimestamp("ACTION_DATE")));
                pMap.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE") == null ? "" : new SimpleDateFormat("MM/dd/yy").format(rs.getTimestamp("EFFECTIVE_DATE")));
                pMap.setExpireDate(rs.getTimestamp("EXPIRE_DATE") == null ? "" : new SimpleDateFormat("MM/dd/yy").format(rs.getTimestamp("EXPIRE_DATE")));
                publishMapList.add(pMap);
            }

            // Each bean becomes one detail row; an empty list still fills a report, just with no
            // detail rows.
            JRBeanCollectionDataSource beanDataSource = new JRBeanCollectionDataSource(publishMapList);
            Map parameters = new HashMap();
            // Subreports resolve relative to the template's own folder, so the folder path gets a
            // trailing slash.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Northwind Software. All rights reserved");
            // Whether the fill ignores pagination is decided from the request by
            // ReportModuleManager.
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara") + parameters);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, beanDataSource);
            return jasperPrint;
        } catch (Exception e) {
            logger.error("Exception Occured ", e);
            return null;
        } finally {
            // The result set was fully copied into beans before filling, so releasing it here
            // cannot affect the returned report; the connection itself stays open for the caller.
            ADSConnectionPool.release(rs, pstm);
        }
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        // Only the request-based path is implemented; calling this always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
