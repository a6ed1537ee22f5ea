/*
 * Builds the pro-active impact analysis report. getOptionsPanel renders an HTML filter bar with
 * mapping-status and project dropdowns and a small script, and getJasperPrint turns the chosen
 * filters into a filled JasperReports print. Changing either dropdown reloads the report URL with
 * projectId, objectName and mappingStatus appended, and getJasperPrint reads those values from the
 * request. Users with the com.ads.master permission get every project, while other users get only
 * the projects tied to their user id. Summary and detail queries are passed to the template as
 * data-source parameters, while the main report fills over the connection.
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
 * <p>
 * <b>USE</b> - 
 * <ul>
 * <li>Use this class to Generate the Report.
 * </ul>
 */
public class ProActiveImpactAnalysis extends ReportModule 
{
    /**
     * Eagerly created shared instance returned by getInstance; it is built with the names set in
     * the constructor.
     */
    private static ProActiveImpactAnalysis _instance = new ProActiveImpactAnalysis();

    public static ProActiveImpactAnalysis getInstance() 
    {
        return _instance;
    }
    /**
     * Default Constructor
     */
    public ProActiveImpactAnalysis()
    {
        // reportName, joined with the session's objectName, forms the key that buildReportURL uses
        // for the refresh links in the options panel.
        reportName = "REPORTPROACTIVEIMPACTANALYSIS";
        reportFriendlyName = "Pro-Active_Impact_Analysis";
        downloadFileName = "Pro-Active_Impact_Analysis_Report";
        xmlReportName = "ProActiveImpactAnalysis.jrxml";
        compiledReportName = "ProActiveImpactAnalysis.jasper";
    }
    
    /**
     * <p>
     * This method is responsible for Generating the extra Parameters for the report
     * specific to this report.
     * @param request into this method
     * @param params into this method
     * @return String the HTML of the options panel
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) 
    {
        StringBuilder sbu = new StringBuilder();
        // getSession() creates a session if needed, but the lines below use getSession(false) and
        // cast its userDetails attribute, so an existing logged-in session is still required.
        String objectName = (String)request.getSession().getAttribute("objectName");
        String projectId = request.getParameter("projectId");
        String mappingStatus = request.getParameter("mappingStatus");

        HttpSession session = request.getSession(false);
        String UserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        
        ArrayList<ProjectDAO> alProjects = null;
        // A missing projectId becomes "0" so the equals check in the loop cannot hit null; unless
        // a project has id 0, no option is marked selected and the browser shows the first option,
        // All Projects.
        if (projectId == null) {
            projectId = "0";
        }
        ReportDAO reportDAO = new ReportDAO();
        
        try{
            sbu.append("Select Status: ");
            // The refresh URL sits inside a JavaScript string inside an HTML attribute, so it is
            // encoded for that context.
            sbu.append("<select id='mappingStatus' name='mappingStatus' onChange='javascript:refreshReport(\"" + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params)) + "\");'>");
            // Re-selects the status sent with the previous request; with no status, neither option
            // is marked and Active shows as the first option.
            if(mappingStatus!=null && mappingStatus.equals("Active")){
                    sbu.append("<option value='Active' selected='true'>");
            }
            else{
                sbu.append("<option value='Active'>");
            }
            sbu.append("Active");
            sbu.append("</option>");
            if(mappingStatus!=null && mappingStatus.equals("Passive")){
                    sbu.append("<option value='Passive' selected='true'>");
            }
            else{
                sbu.append("<option value='Passive'>");
            }
            sbu.append("Passive");
            sbu.append("</option>");
            sbu.append("</select>");
            sbu.append("&nbsp;&nbsp;&nbsp;");
            sbu.append("Select Project: ");
            sbu.append("<select style='width: 200px;' id='projectId'  name='projectId' onChange='javascript:refreshReport(\"" + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params)) + "\");'>");
            //This is ALL Projects Option
            sbu.append("<option value='-1'>");
            // The value -1 is what getJasperPrint turns back into null, which means all projects
            // the user may see.
            sbu.append("All Projects");
            sbu.append("</option>");
            // Master permission lists every project; otherwise only projects linked to the current
            // user id are listed.
            if(AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails")))
            {
                alProjects = reportDAO.getAllProjects();
            }
            else
            {
                alProjects = reportDAO.getAllProjectsOnUserId(UserId);
            }
            // If either DAO call throws, control jumps to the catch blocks and the panel returns
            // the markup built so far, which ends inside the open project select.
            int count = alProjects.size();
            ProjectDAO project = null;
            String selectString = "selected='true'";
            boolean selected = false;
            for (int i = 0; i < count; i++) {
                project = alProjects.get(i);
                // Ids are compared as strings: a request projectId of "12" matches a project whose
                // int id is 12, but "012" does not.
                selected = (projectId.equals(Integer.toString(project.getProjectId())));
                if(selected){
                        sbu.append("<option value='" + project.getProjectId() + "' " + selectString + ">");
                }
                else{
                        sbu.append("<option value='" + project.getProjectId() + "'>");
                }
                // Project names come from the database and are written into markup, so they are
                // HTML-escaped.
                sbu.append(StringEscapeUtils.escapeHtml(project.getProjectName()));
                sbu.append("</option>");
            }
            sbu.append("</select>");
            // refreshReport appends the current selections to the server-built URL; objectName is
            // the selected option's visible text, URL-encoded, so the next panel builds its URL
            // with that project name.
            sbu.append("<script>");
            sbu.append("function refreshReport(location) {");
            sbu.append("document.location = location + '&' + buildParams();");
            sbu.append("}");
            sbu.append("function buildParams() {");
            sbu.append("var params = '';");
            sbu.append("params = \"projectId\" + '=' + document.getElementById(\"projectId\").value;");
            sbu.append("params = params + \"&objectName\" + '=' + encodeURIComponent((document.getElementById(\"projectId\")).options[document.getElementById(\"projectId\").selectedIndex].text);");
            sbu.append("params = params + \"&mappingStatus\" + '=' + document.getElementById(\"mappingStatus\").value;");
            sbu.append("return params;");
            sbu.append("}");
            sbu.append("</script>");
            }catch(SQLException ex){logger.error("Exception Occured", ex);}
            catch(Exception e){logger.error("Exception Occured", e);}
            String strRet = sbu.toString();
            sbu = null;
            return strRet;
    }

    /**
     * <p>
     * This method is responsible for Generating the Jasper Report
     * specific to this report.
     * @param request into this method
     * @param context into this method
     * @param con into this method
     * @return JasperPrint the filled report, or null on failure
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) 
    {
        String projectId = request.getParameter("projectId");
        String mappingStatus = request.getParameter("mappingStatus");
        PreparedStatement pstmDetails = null;
        PreparedStatement pstmSummery = null;
        PreparedStatement pstmProjecIds = null;
        ResultSet rsDetails = null;
        ResultSet rsSummery = null;
        ResultSet rsProjectIds = null;
        HttpSession session = request.getSession(false);
        String UserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        List prodIds =new ArrayList(); 
        // -1 is the All Projects option; turning it into null sends control to the branch below
        // that collects every project id the user may see.
        if(projectId!=null && projectId.equals("-1"))
        {
            projectId = null;
        }
        try 
        {
            // A missing compiled template throws a localized error, which the catch below logs
            // before the method returns null.
            File reportFile = new File(context.getRealPath("/reports/"+compiledReportName));
            if (!reportFile.exists()) {
            throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")+compiledReportName+LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader
                    .loadObject(reportFile);
            
            //Collect the project ids the report covers
            ArrayList<String> alProjectId = new ArrayList<String>();
            // The all-projects path picks its id query by permission, the same rule
            // getOptionsPanel uses for its dropdown.
            if(projectId==null)
            {
                if(AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails")))
                {
                    pstmProjecIds = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.integrationstatus.getallprojids"));
                }
                else
                {
                    pstmProjecIds = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.integrationstatus.getAllProjIdsWithUserId"));
                    pstmProjecIds.setString(1, UserId);
                }
                rsProjectIds = pstmProjecIds.executeQuery();
                while(rsProjectIds.next()){
                    prodIds.add(rsProjectIds.getString("PROJ_ID"));
                }
                // Example: ids 3, 7 and 9 give projectId "3,7,9", which is bound as a single
                // string parameter to both queries; with no projects, join yields an empty string.
                projectId = StringUtils.join(prodIds.iterator(),",");
            }
            else
            {
               // alProjectId is filled only when one project was chosen; on the all-projects path
               // it stays empty, so PROJECTID receives an empty list.
               alProjectId.add(projectId);
            }
            // Both queries take the same two parameters in the same order: the project id string,
            // then the mapping status.
            pstmSummery = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.proactiveimpactanalysis.summery"));
            pstmSummery.setString(1, projectId);
            pstmSummery.setString(2, mappingStatus);
            rsSummery = pstmSummery.executeQuery();

            pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.proactiveimpactanalysis.details"));
            pstmDetails.setString(1, projectId);
            pstmDetails.setString(2, mappingStatus);
            rsDetails = pstmDetails.executeQuery();
            
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile()+"/");
            parameters.put("PROJECTID", (projectId!=null?alProjectId:null));
            parameters.put("MAPPINGSTATUS", mappingStatus);
            // These data sources wrap open result sets, so the result sets must stay open until
            // fillReport returns; the finally block closes them afterwards.
            parameters.put("PROACTIVE_ANALYSIS_SUMMERY_RS" , new JRResultSetDataSource(rsSummery));
            parameters.put("PROACTIVE_ANALYSIS_DTLS_RS" , new JRResultSetDataSource(rsDetails));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+parameters);
            // The main report fills over the connection and runs any query defined in the
            // template, while subreports can read the two data-source parameters.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,parameters,con);            
            return jasperPrint;
        } catch (Exception e) {
            logger.error("Exception Occured " , e);
        } finally {
            // Runs after success or failure; the connection is left open for the caller that
            // passed it in.
            ADSConnectionPool.release(rsSummery, pstmSummery);
            ADSConnectionPool.release(rsDetails, pstmDetails);
            ADSConnectionPool.release(pstmProjecIds);
        }
        // Reached only after an exception has been logged, so callers get null instead of an
        // exception.
        return null;
    }

    /**
     * <p>
     * Not supported by this report.
     * @param helper into this method 
     * @param request into this method
     * @param context into this method
     * @param con into this method
     * @return never returns; always throws UnsupportedOperationException
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }   
}
