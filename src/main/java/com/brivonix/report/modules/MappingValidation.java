/*
 * Builds the mapping validation report. getOptionsPanel writes project and mapping drop-downs plus
 * a script that reloads the report carrying either a projectId or a mappingId. getJasperPrint
 * turns those parameters into a list of mapping ids, builds and runs the validation query for the
 * current database type, and fills the compiled Jasper report from the resulting rows. On Oracle
 * the ids are bound one by one to a generated callable statement whose first parameter is a
 * cursor. On other databases the id list replaces the MAPIDS text in the stored query.
 * getMappingIds formats a project's mappings into that id list, quoting each id for Oracle.
 */
package com.brivonix.report.modules;

import com.brivonix.report.dao.MappingDAO;
import com.brivonix.report.dao.ProjectDAO;
import com.brivonix.report.dao.ReportDAO;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.lang.StringEscapeUtils;
import org.owasp.encoder.Encode;

public class MappingValidation extends ReportModule {

    /**
     * Eagerly created shared instance handed out by getInstance; the public constructor still
     * allows other instances.
     */
    private static MappingValidation _instance = new MappingValidation();

    public static MappingValidation getInstance() {
        return _instance;
    }

    /**
     * Sets the report identity fields from ReportModule; compiledReportName names the file
     * getJasperPrint loads from /reports/.
     */
    public MappingValidation() {
        this.reportName = "REPORTMAPPINGVALIDATION";
        this.reportFriendlyName = "Report_Mapping_Validation";
        this.downloadFileName = "Mapping_Validation_Report";
        this.xmlReportName = "MappingValidationReport.jrxml";
        this.compiledReportName = "MappingValidationReport.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        StringBuilder sbu = new StringBuilder();
        String projectId = request.getParameter("projectId");
        String mappingId = request.getParameter("mappingId");
        ReportDAO reportDAO = new ReportDAO();
        ProjectDAO project = null;
        MappingDAO mapping = null;
        // A missing or blank mappingId becomes "0", meaning no particular mapping.
        if (mappingId == null || (mappingId != null && mappingId.trim().length() <= 0)) {
            mappingId = "0";
        }
        // Without a projectId the project is looked up from the mapping id, so opening the report
        // for one mapping preselects its project; a database error falls back to "0".
        if (projectId == null || (projectId != null && projectId.trim().length() <= 0)) {
            try {
                projectId = reportDAO.getMappingProjectId(Integer.parseInt(mappingId)) + "";
            } catch (SQLException ex) {
                logger.error("Exception occured in getOptionsPanel" + ex.getMessage());
                projectId = "0";
            }
        }
        try {
            sbu.append("Select Project: ");
            // Each drop-down passes its own tag, PROJECT or MAPPING, so the generated script knows
            // which selection to send.
            sbu.append("<select id='projectId' style='width: 200px;' name='projectId' onChange=\"javascript:refreshReport('PROJECT', '" + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName, params)) + "');\">");

            sbu.append("<option value='0'>");
            sbu.append("All Projects");
            sbu.append("</option>");

            // Every project from getAllProjects is listed; no permission check is applied in this
            // panel.
            ArrayList<ProjectDAO> alProjects = reportDAO.getAllProjects();
            int count = alProjects.size();

            String selectString = "selected='true'";
            boolean selected = false;
            for (int i = 0; i < count; i++) {
                project = alProjects.get(i);
                selected = projectId.equals(Integer.toString(project.getProjectId()));
                if (selected) {
                    sbu.append("<option value='" + project.getProjectId() + "' " + selectString + ">");
                } else {
                    sbu.append("<option value='" + project.getProjectId() + "'>");
                }
                sbu.append(StringEscapeUtils.escapeHtml(project.getProjectName()));
                sbu.append("</option>");
            }
            sbu.append("</select>");
            sbu.append("&nbsp;&nbsp;&nbsp;");

            sbu.append("Select Mapping: ");
            sbu.append("<select id='mappingId' name='mappingId' onChange=\"javascript:refreshReport('MAPPING', '" + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName, params)) + "');\">");
            sbu.append("<option value='0'>");
            sbu.append("[All Mappings]");
            sbu.append("</option>");

            ArrayList<MappingDAO> alMappings = null;
            // With project 0 the list comes from getNeighbourMappings for the current mapping id,
            // otherwise from the project's mappings; a non-numeric projectId throws here, is
            // logged, and leaves the HTML ending at the mapping select tag.
            if (Integer.parseInt(projectId) == 0) {
                alMappings = reportDAO.getNeighbourMappings(Integer.parseInt(mappingId));
            } else {
                alMappings = reportDAO.getProjectMappings(Integer.parseInt(projectId));
            }
            count = alMappings.size();

            selectString = "selected='true'";
            selected = false;
            for (int i = 0; i < count; i++) {
                mapping = alMappings.get(i);
                selected = mappingId.equals(Integer.toString(mapping.getMappingId()));
                if (selected) {
                    sbu.append("<option value='" + mapping.getMappingId() + "' "
                            + selectString + ">");
                } else {
                    sbu.append("<option value='" + mapping.getMappingId() + "'>");
                }
                sbu.append(mapping.getMappingName());
                sbu.append("</option>");
            }
            sbu.append("</select>");
            sbu.append("<script>");
            sbu.append("function refreshReport(fromcombo, location) {");
            sbu.append("document.location = location + '&' + buildParams(fromcombo);");
            sbu.append("}");
            sbu.append("function buildParams(fromcombo) {");
            sbu.append("var params = '';");
            // Choosing a project sends its id with an empty mappingId, which the server turns into
            // "0"; choosing a mapping sends an empty projectId, so the project is then looked up
            // from that mapping.
            sbu.append("if(fromcombo === \"PROJECT\") {");
            sbu.append("params = \"projectId\" + '=' + document.getElementById(\"projectId\").value;");
            sbu.append("params = params + \"&mappingId\" + '=';");
            sbu.append("}else{");
            sbu.append("params = \"projectId\" + '=';");
            sbu.append("params = params + \"&mappingId\" + '=' + document.getElementById(\"mappingId\").value;");
            sbu.append("}");
            sbu.append("return params;");
            sbu.append("}");
            sbu.append("</script>");
        } catch (NumberFormatException | SQLException ex) {
            logger.fatal("Exception occured in getOptionsPanel ", ex);
        } catch (Exception e) {
            logger.fatal("Exception occured in getOptionsPanel ", e);
        }
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    /**
     * Alternative panel that defaults only null parameters to "0" and always lists the mappings of
     * the selected project; it is not an override, so it runs only when called directly.
     */
    public String getOptionsPanel_Old(HttpServletRequest request, String params) {
        StringBuilder sbu = new StringBuilder();
        String projectId = request.getParameter("projectId");
        String mappingId = request.getParameter("mappingId");
        ReportDAO reportDAO = new ReportDAO();
        ProjectDAO project = null;
        MappingDAO mapping = null;
        if (projectId == null) {
            projectId = "0";
        }
        if (mappingId == null) {
            mappingId = "0";
        }
        try {
            sbu.append("Select Project: ");
            sbu.append("<select id='projectId' style='width: 200px;' name='projectId' onChange='javascript:refreshReport('PROJECT', \"" + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName, params)) + "\");'>");

            sbu.append("<option value='0'>");
            sbu.append("All Projects");
            sbu.append("</option>");

            ArrayList<ProjectDAO> alProjects = reportDAO.getAllProjects();
            int count = alProjects.size();

            String selectString = "selected='true'";
            boolean selected = false;
            for (int i = 0; i < count; i++) {
                project = alProjects.get(i);
                selected = projectId.equals(Integer.toString(project.getProjectId()));
                if (selected) {
                    sbu.append("<option value='" + project.getProjectId() + "' "
                            + selectString + ">");
                } else {
                    sbu.append("<option value='" + project.getProjectId() + "'>");
                }
                sbu.append(StringEscapeUtils.escapeHtml(project.getProjectName()));
                sbu.append("</option>");
            }
            sbu.append("</select>");
            sbu.append("&nbsp;&nbsp;&nbsp;");

            sbu.append("Select Mapping: ");
            sbu.append("<select id='mappingId' name='mappingId' onChange='javascript:refreshReport('MAPPING', \"" + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName, params)) + "\");'>");
            sbu.append("<option value='0'>");
            sbu.append("All Projects");
            sbu.append("</option>");

            // A non-numeric projectId throws NumberFormatException here, which the catch below
            // logs.
            ArrayList<MappingDAO> alMappings = reportDAO.getProjectMappings(Integer.parseInt(projectId));
            count = alMappings.size();

            selectString = "selected='true'";
            selected = false;
            for (int i = 0; i < count; i++) {
                mapping = alMappings.get(i);
                selected = mappingId.equals(Integer.toString(mapping.getMappingId()));
                if (selected) {
                    sbu.append("<option value='" + mapping.getMappingId() + "' "
                            + selectString + ">");
                } else {
                    sbu.append("<option value='" + mapping.getMappingId() + "'>");
                }
                sbu.append(mapping.getMappingName());
                sbu.append("</option>");
            }
            sbu.append("</select>");
            sbu.append("<script>");
            sbu.append("function refreshReport(fromcombo, location) {");
            sbu.append("document.location = location + '&' + buildParams(fromcombo);");
            sbu.append("}");
            sbu.append("function buildParams(fromcombo) {");
            sbu.append("var params = '';");
            sbu.append("if(fromcombo === 'PROJECT') {");
            sbu.append("params = \"projectId\" + '=' + document.getElementById(\"projectId\").value;");
            sbu.append("params = params + \"&mappingId\" + '=';");
            sbu.append("}else{");
            sbu.append("params = \"projectId\" + '=';");
            sbu.append("params = params + \"&mappingId\" + '=' + document.getElementById(\"mappingId\").value;");
            sbu.append("}");
            sbu.append("return params;");
            sbu.append("}");
            sbu.append("</script>");
        } catch (NumberFormatException | SQLException ex) {
            // The exception is concatenated into the message, so only its text is logged, not the
            // stack trace.
            logger.error("Exception Occured" + ex);
        } catch (Exception e) {
            logger.error("Exception Occured" + e);
        }
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mappingId");
        String mapStatus = request.getParameter("mappingStatus");
        ReportDAO reportDAO = new ReportDAO();
        JasperPrint jasperPrint = null;
        // A missing mappingStatus defaults to Active; it is used only when expanding a project
        // into its mappings.
        mapStatus = mapStatus == null ? "Active" : mapStatus;

        String mapIds = "";
        // mapId is placed into the query text below, so only plain numbers are accepted
        if (mapId == null || mapId.equalsIgnoreCase("-1") || (mapId != null && mapId.trim().length() <= 0)
                || !mapId.matches("\\s*\\d+\\s*")) {
            // Missing, blank, -1 and non-numeric values all become "0"; digits with surrounding
            // spaces such as " 42 " pass the check unchanged.
            mapId = "0";
        }
        // A real project with no specific mapping expands to all of its mappings with the
        // requested status, e.g. ids 4 and 9 give "4, 9"; failures are logged at debug level and
        // leave mapIds as initialized.
        if (projectId != null && projectId.trim().length() > 0 && !projectId.equals("0") && mapId.equals("0")) {
            try {
                mapIds = getMappingIds(reportDAO.getProjectMappings(Integer.parseInt(projectId), mapStatus));
            } catch (Exception e) {
                this.logger.debug("Exception Occured ", e);
            }
        } else {
            // Otherwise the single mapping id is used, wrapped in quotes for Oracle, e.g. 42
            // becomes '42'.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                mapIds = "'" + mapId + "'";
            } else {
                mapIds = mapId;
            }
        }
        ResultSet rs = null;
        CallableStatement cstm = null;
        PreparedStatement pstm = null;
        try {
            File reportFile = new File(context.getRealPath("/reports/" + this.compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            //pass parameters 	
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            // MAPIDS receives the same id string that is used to build the query below.
            parameters.put("MAPIDS", mapIds);
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);

            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                // The stored Oracle query text is extended with one placeholder per id and then
                // closed with ")) }"; for three ids the loop appends "?,?,?".
                StringBuilder mappingValidatonQuery = new StringBuilder(QueryReader.getDBQuery("com.brivonix.report.modules.mappingvalidaton.report"));
                // Quotes are removed before splitting on commas, so "'4', '9'" yields "4" and "
                // 9", and each piece is bound as a string.
                String[] mappingIds = mapIds.replaceAll("'", "").split(",");
                // The loop counts down so that no comma follows the last placeholder.
                for (int i = mappingIds.length; i > 0; i--) {
                    mappingValidatonQuery.append("?");
                    if (i - 1 > 0) {
                        mappingValidatonQuery.append(",");
                    }
                }
                mappingValidatonQuery.append(")) }");
                cstm = con.prepareCall(mappingValidatonQuery.toString());
                // -10 is the Oracle cursor type
                cstm.registerOutParameter(1, -10);
                // Index 1 is the cursor out parameter, so the ids are bound from index 2 onward.
                for (int i = 0; i < mappingIds.length; i++) {
                    cstm.setString(i + 2, mappingIds[i]);
                }
                // The statement is executed first and the rows are then read from the cursor out
                // parameter, replacing the result of executeQuery.
                rs = cstm.executeQuery();
                rs = (ResultSet) cstm.getObject(1);
            } else {
                //Replacing MAPIDS with the actual Values (Mapping IDs)
                String Query = QueryReader.getDBQuery("com.brivonix.report.modules.mappingvalidaton.report").replace("MAPIDS", mapIds);
                // The helper returns a map holding the ResultSet and the statement under fixed
                // keys; the statement is kept so finally can release it.
                HashMap<String, Object> results = ApplicationUtil.executeQuery(con, Query);
                rs = (ResultSet) results.get("ResultSet");
                cstm = (CallableStatement) results.get("CallableStatement");
            }

            // The report is filled from this single result set rather than from the connection.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            return jasperPrint;
        } 
        
        catch (SQLException | JRException | JRRuntimeException ex) {
            // Errors are logged and the method returns null instead of a report.
            logger.error("Exception occured in getJasperPrint ", ex);
        } catch (Exception e) {
            logger.error("Exception occured in getJasperPrint ", e);
        } finally {
            // Releases the result set with whichever statement was used, whether or not filling
            // succeeded.
            ADSConnectionPool.release(rs, cstm);
            ADSConnectionPool.release(rs, pstm);
        }
        return null;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        // This module builds its output only through getJasperPrint; this entry point always
        // throws.
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    /**
     * Joins the mapping ids with ", " in list order, quoting each id on Oracle; ids 4 and 9 give
     * "4, 9", or "'4', '9'" on Oracle. An empty list yields no ids.
     */
    private String getMappingIds(ArrayList<MappingDAO> alMDAO) {
        StringBuilder sbu = new StringBuilder();
        Iterator<MappingDAO> itr = alMDAO.iterator();
        boolean doIt = itr.hasNext();
        while (doIt) {
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                sbu.append("'").append(itr.next().getMappingId()).append("'");
            } else {
                sbu.append(itr.next().getMappingId());
            }
            doIt = itr.hasNext();
            if (doIt) {
                sbu.append(", ");
            }
        }
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }
}
