/*
 * Builds the option panel and fills the Jasper report for integration status across projects. The
 * panel renders a project drop-down, and changing it reloads the report URL with the chosen
 * projectId appended by an inline script. getJasperPrint reads that projectId, where -1 means all
 * projects, and limits users without the com.ads.master permission to their assigned projects. It
 * binds either one id or a comma-joined id list to a details query and a summary query, and hands
 * both result sets to the report as parameters. The report is then filled against the caller's
 * connection.
 */
package com.brivonix.report.modules;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.dao.ProjectDAO;
import com.brivonix.report.dao.ReportDAO;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.owasp.encoder.Encode;

/**
 * Provides Integration Status Report in the report section
 *
 *
 */
public class IntegrationStatus extends ReportModule {

    /**
     * Reference to this class instance Singleton design pattern is used
     */
    private static IntegrationStatus _instance = new IntegrationStatus();

    /**
     * Method to get reference to this instance
     *
     * @return IntegrationStatus
     */
    public static IntegrationStatus getInstance() {
        // The shared instance is created once when the class loads, but the constructor is public,
        // so callers can still create separate instances.
        return _instance;
    }

    /**
     * Default constructor and defines report file names and report names
     */
    public IntegrationStatus() {
        // These ReportModule fields name the report; compiledReportName is the file getJasperPrint
        // loads from /reports/ under the web application's real path.
        reportName = "REPORTINTEGRATIONSTATUS";
        reportFriendlyName = "Report_Integration_Status";
        downloadFileName = "Integration_Status_Report";
        xmlReportName = "ProjectMappingIntegrationStatus.jrxml";
        compiledReportName = "ProjectMappingIntegrationStatus.jasper";
    }

    /**
     * Returns the HTML required for defining user options in ICC options panel
     *
     * @param request
     * @param params
     * @return String
     * @inheritDoc
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {

        StringBuilder sbu = new StringBuilder();
        //object name from session, used to build the report URL
        String objectName = (String) request.getSession().getAttribute("objectName");
        // The panel and getJasperPrint read projectId from the same request parameter, so the
        // value selected here is the one the report is filled for.
        String projectId = request.getParameter("projectId");
        ReportDAO reportDAO = new ReportDAO();
        // A session holding a UserDetails under userDetails must already exist, because
        // getSession(false) does not create one and the cast result is used right away.
        HttpSession session = request.getSession(false);
        String UserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        // Defaulting to "0" means no option is marked selected unless a project has id 0, so the
        // browser shows the first option, All Projects.
        if (projectId == null) {
            //If the projectId is null then set the value of projectId is '0'
            projectId = "0";
        }
        ArrayList<ProjectDAO> alProjects = null;
        try {
            sbu.append("Select Project: ");

            //To create listbox and onChange method is used to refresh the page when any option is changed in listbox
            sbu.append("<select style='width: 200px;' id='projectId' name='projectId' onChange='javascript:refreshReport(\""
                    + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params)) + "\");'>");
            // The value -1 stands for all projects; getJasperPrint turns it into null and then
            // into the list of visible project ids.
            sbu.append("<option value='-1'>");
            sbu.append("All Projects");
            sbu.append("</option>");
            // Users with the com.ads.master permission see every project; everyone else sees only
            // the projects returned for their user id.
            if (AppSecurity.isPermitted((String) "com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
                alProjects = reportDAO.getAllProjects();
            } else {
                alProjects = reportDAO.getAllProjectsOnUserId(UserId);
            }
            int count = alProjects.size();
            ProjectDAO project = null;
            String selectString = "selected='true'";
            boolean selected = false;
            for (int i = 0; i < count; i++) {
                project = alProjects.get(i);
                // The parameter is compared as text with the integer id, so "12" selects project
                // 12 but "012" selects nothing.
                selected = projectId.equals(Integer.toString(project.getProjectId()));
                if (selected) {
                    sbu.append("<option value='" + project.getProjectId() + "' " + selectString + ">");
                } else {
                    sbu.append("<option value='" + project.getProjectId() + "'>");
                }
                // Project names are HTML-escaped before output, while ids are integers and are
                // written as they are.
                sbu.append(StringEscapeUtils.escapeHtml(project.getProjectName()));
                sbu.append("</option>");
            }
            sbu.append("</select>");
            sbu.append("<script>");
            sbu.append("function refreshReport(location) {");
            // Because the selected value is appended after "&", a change to project 7 loads the
            // built URL followed by &projectId=7.
            sbu.append("document.location = location + '&' + buildParams();");
            sbu.append("}");
            //constructing parameters in the form of key value pair
            sbu.append("function buildParams() {");
            sbu.append("var params = '';");
            sbu.append("var key = '';");
            sbu.append("var val = '';");
            sbu.append("key = \"projectId\";");
            sbu.append("val = document.getElementById(\"projectId\").value;");
            sbu.append("params = key + '=' + val;");
            sbu.append("return params;");
            sbu.append("}");
            sbu.append("</script>");
        } catch (SQLException ex) {
            logger.error("Exception Occured", ex);
        } catch (Exception e) {
            logger.error("Exception Occured", e);
        }
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    /**
     * Takes necessary parameters and fills the report
     *
     * @param request
     * @param context
     * @param con
     * @return JasperPrint
     * @inheritDoc
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        // The value -1 from the drop-down is cleared to null here, which selects the all-projects
        // branch below.
        String projectId = request.getParameter("projectId");
        PreparedStatement pstmDetails = null;
        PreparedStatement pstmSummery = null;
        PreparedStatement pstmProjecIds = null;
        ResultSet rsDetails = null;
        ResultSet rsSummery = null;
        ResultSet rsProjectIds = null;
        HttpSession session = request.getSession(false);
        String UserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        // This list collects the PROJ_ID values only in the all-projects branch, before they are
        // joined into one string.
        List prodIds = new ArrayList();
        if (projectId != null && projectId.equals("-1")) {
            projectId = null;
        }
        try {
            // A missing compiled report raises JRRuntimeException with a localized message; the
            // catch below turns that into a null return.
            File reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            ArrayList<String> alProjectId = new ArrayList<String>();
            if (projectId != null) {
                // Users without the master permission may only request a project in their assigned
                // list; if the id is not found, null is returned and no report is filled.
                if (!AppSecurity.isPermitted((String) "com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
                    //The requested project has to be one of the projects assigned to the user
                    pstmProjecIds = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.integrationstatus.getAllProjIdsWithUserId"));
                    pstmProjecIds.setString(1, UserId);
                    rsProjectIds = pstmProjecIds.executeQuery();
                    boolean assigned = false;
                    while (rsProjectIds.next()) {
                        // The match is textual against the PROJ_ID column, read as a string, and
                        // the loop stops at the first match.
                        if (projectId.equals(rsProjectIds.getString("PROJ_ID"))) {
                            assigned = true;
                            break;
                        }
                    }
                    if (!assigned) {
                        return null;
                    }
                }
                //If Project Id is not null adding project id into array list and use it in Jrxml file as a parameter.
                alProjectId.add(projectId);
            } else {
                // With no project chosen, master users collect every project id and others collect
                // their assigned ids, using the same query as the access check above.
                if (AppSecurity.isPermitted((String) "com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
                    pstmProjecIds = con.prepareStatement("SELECT PROJ_ID FROM PROJECT");
                } else {
                    pstmProjecIds = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.integrationstatus.getAllProjIdsWithUserId"));
                    pstmProjecIds.setString(1, UserId);
                }
                rsProjectIds = pstmProjecIds.executeQuery();
                while (rsProjectIds.next()) {
                    prodIds.add(rsProjectIds.getString("PROJ_ID"));
                }
                // The ids are joined with commas, so projects 3, 7 and 12 become "3,7,12", and the
                // whole string is then bound as a single string parameter.
                projectId = StringUtils.join(prodIds.iterator(), ",");
            }
            //Executing query which is defined in query file
            pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.integrationstatus.projmapintstatusdtls"));
            // Both queries take the same single parameter, which is either one project id or the
            // comma-joined list built above.
            pstmDetails.setString(1, projectId);
            rsDetails = pstmDetails.executeQuery();
            //Executing query which is defined in query file
            pstmSummery = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.integrationstatus.projmapintstatussummery"));
            pstmSummery.setString(1, projectId);
            rsSummery = pstmSummery.executeQuery();
            //Adding paramters to pass it to Jrxml file
            Map parameters = new HashMap();
            // SUBREPORT_DIR is the folder of the compiled report with a trailing slash, so
            // subreports can be found next to it.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            // By this point projectId is non-null in both branches, so the list is always passed:
            // it holds the chosen id, or it is empty in the all-projects case.
            parameters.put("PROJECTID", projectId != null ? alProjectId : null);
            // The open result sets are wrapped as data sources and passed as parameters, so they
            // must stay open until the fill below has finished.
            parameters.put("INT_STATUS_DTLS_RS", new JRResultSetDataSource(rsDetails));
            parameters.put("INT_STATUS_SUMMERY_RS", new JRResultSetDataSource(rsSummery));
            //Parameters which are added only to display it in Report.
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Acme Reports Ltd. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            //Jasper Print object which is used to create report based on jasperReport Object and parameters.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
            return jasperPrint;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block runs after the fill, which keeps the result sets open while the
            // report reads them. Only statements and result sets are released here; the connection
            // belongs to the caller.
            ADSConnectionPool.release(rsProjectIds, pstmProjecIds);
            ADSConnectionPool.release(rsDetails, pstmDetails);
            ADSConnectionPool.release(rsSummery, pstmSummery);
        }
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context,
            Connection con) {
        // This report is produced only through getJasperPrint; the helper-based entry point throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
