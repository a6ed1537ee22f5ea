/*
 * Builds the project detailed summary report. getOptionsPanel renders an HTML project picker whose
 * change handler reloads the report with a projectId query parameter, and getJasperPrint reads
 * that parameter back to fill the compiled Jasper report. Both methods choose the visible projects
 * the same way: all projects for users holding the "com.ads.master" permission, and only the
 * user's own projects for everyone else. The value -1 stands for every visible project, and
 * getJasperPrint expands it into a comma-joined ID list before running the summary, user and
 * document queries. Those three result sets reach the report as parameters, while the main report
 * is filled from the shared connection.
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
 * 
 *          ProjectDetailedSummary Report class is used for generating the 
 *          Project Detailed Summary Report with all details regarding particular project
 */

public class ProjectDetailedSummary extends ReportModule {

    /**
     * Eagerly created shared instance returned by getInstance; the constructor is also public, so
     * other instances can be created.
     */
    private static ProjectDetailedSummary _instance = new ProjectDetailedSummary();

    public static ProjectDetailedSummary getInstance() {
        return _instance;
    }

    /**
     * Sets the inherited report identifiers; compiledReportName is the file that getJasperPrint
     * looks for under /reports/ in the web application.
     */
    public ProjectDetailedSummary() {
        reportName = "REPORTPROJECTDETAILEDSUMMARY";
        reportFriendlyName = "Report_Project_Detailed_Summary";
        downloadFileName = "Project_Detailed_Summary_Report";
        xmlReportName = "ProjectDetailedSummary.jrxml";
        compiledReportName = "ProjectDetailedSummary.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        StringBuilder sbu = new StringBuilder();
        String objectName = (String) request.getSession().getAttribute("objectName");
        String projectId = request.getParameter("projectId");
        ReportDAO reportDAO = new ReportDAO();
        HttpSession session = request.getSession(false);
        String UserId = (((UserDetails) session.getAttribute("userDetails")).getUserId());

        // Without a request parameter the value 0 is used, which only matches a project whose ID
        // is 0, so normally no option is marked selected and the browser shows the first option,
        // All Projects.
        if (projectId == null) {
            projectId = "0";
        }

        try {
            sbu.append("Select Project: ");

            // The change handler navigates to the URL built for the key reportName + "_" +
            // objectName, for example REPORTPROJECTDETAILEDSUMMARY_ followed by the session object
            // name; the URL is encoded for a JavaScript string inside an HTML attribute before it
            // is embedded.
            sbu.append("<select id='projectId' style='width: 200px;' name='projectId' onChange='javascript:refreshReport(\"" + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params)) + "\");'>");
            // -1 is the value getJasperPrint treats as all projects visible to the user.
            sbu.append("<option value='-1'>");
            sbu.append("All Projects");
            sbu.append("</option>");

            List<ProjectDAO> alProjects = null;
            // The same permission test appears in getJasperPrint, so the picker and the report
            // cover the same set of projects.
            if(AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails"))){ // Condition Checks Admin Role
            	alProjects = reportDAO.getAllProjects();
            }else{
            	alProjects = reportDAO.getAllProjectsOnUserId(UserId);
            }
			
			int count = alProjects.size();
			ProjectDAO project = null;
			String selectString = "selected='true'";
			boolean selected = false;

			for (int i = 0; i < count; i++) {
				project = (ProjectDAO) alProjects.get(i);
				// Compares as strings: a projectId of 12 selects the option whose getProjectId
				// returns 12, while 012 would match nothing.
				selected = (projectId.equals(Integer.toString(project
						.getProjectId())) ? true : false);

				if (selected)
					sbu.append("<option value='" + project.getProjectId()
							+ "' " + selectString + ">");
				else
					sbu.append("<option value='" + project.getProjectId() + "'>");

				// Project names are HTML-escaped because they are written as option text.
				sbu.append(StringEscapeUtils.escapeHtml(project.getProjectName()));
				sbu.append("</option>");
			}

            sbu.append("</select>");

            // buildParams yields projectId=<selected value>, so choosing project 12 navigates to
            // the report URL followed by &projectId=12, which getJasperPrint reads back.
            sbu.append("<script>");
            sbu.append("function refreshReport(location) {");
            sbu.append("document.location = location + '&' + buildParams();");
            sbu.append("}");

            sbu.append("function buildParams() {");
            sbu.append("var params = \'\';");
            sbu.append("params = \"projectId\" + '=' + document.getElementById(\"projectId\").value;");
            sbu.append("return params;");
            sbu.append("}");
            sbu.append("</script>");
        } catch (SQLException exc) {
        	logger.error("Exception Occured", exc);
		}catch (Exception e) {
			logger.error("Exception Occured", e);
		}
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        
        String projectId = request.getParameter("projectId");
        PreparedStatement pstmSummery = null;
        PreparedStatement pstmUserDtls = null;
        PreparedStatement pstmDocDtls = null;
        PreparedStatement pstmProjecIds = null;
        ResultSet rsSummery = null;
        ResultSet rsUserDtls = null;
        ResultSet rsDocDtls = null;
        ResultSet rsProjectIds = null;
        HttpSession session = request.getSession(false);
        // Used only by the non-admin project ID query below.
        String UserId = (((UserDetails) session.getAttribute("userDetails")).getUserId());
        List prodIds = new ArrayList();
        // The picker's -1 becomes null so that the block below replaces it with the visible
        // project IDs; an explicit ID passes through unchanged.
        if(projectId != null && projectId.equals("-1")){
            projectId = null;
        }
        
        try {
            File reportFile;            
            reportFile = new File(context.getRealPath("/reports/" + compiledReportName));            
            // Only the precompiled .jasper file is loaded; if it is missing, a localized error is
            // raised and the catch below turns it into a null result.
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")+compiledReportName+LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));                                
            }                       
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            
            if (projectId == null) {
                if(AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails"))){ // Condition Checks Admin Role
                	pstmProjecIds = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.integrationstatus.getallprojids"));
                }else{
                	pstmProjecIds = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.integrationstatus.getAllProjIdsWithUserId"));
                	pstmProjecIds.setString(1, UserId);
                }
                rsProjectIds = pstmProjecIds.executeQuery();
                while (rsProjectIds.next()) {
                    prodIds.add(rsProjectIds.getString("PROJ_ID"));
                }
                // For IDs 3, 7 and 9 this yields the single string 3,7,9, which is bound below as
                // one string parameter to each of the three queries.
                projectId = StringUtils.join(prodIds.iterator(), ",");
            }
            
            pstmSummery = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.projectdetailedsummery.projsummery"));
            pstmSummery.setString(1,projectId);
            rsSummery = pstmSummery.executeQuery();             
            
            pstmUserDtls = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.projectdetailedsummery.userdetails"));
            pstmUserDtls.setString(1,projectId);
            rsUserDtls = pstmUserDtls.executeQuery();   
            
            pstmDocDtls = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.projectdetailedsummery.documentdetailes"));
            pstmDocDtls.setString(1,projectId);
            rsDocDtls = pstmDocDtls.executeQuery(); 
            
            // The three result sets are passed as data source parameters rather than as the main
            // data source; the main report itself is filled from con.
            Map parameters = new HashMap();
            // Ends with a slash so that subreport file names can be appended directly.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("PROJECTID", projectId);
            parameters.put("PROJECT_SUMMERY_RS", new JRResultSetDataSource(rsSummery));
            parameters.put("PROJECT_USER_DTLS_RS", new JRResultSetDataSource(rsUserDtls));
            parameters.put("PROJECT_DOC_DTLS_RS", new JRResultSetDataSource(rsDocDtls));                         
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor Ltd. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+parameters);
            // fillReport reads the three result sets while filling, which is why they are released
            // only in the finally block after it returns.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
            
            return jasperPrint;
        } catch (Exception e) {
        	// Any failure, including a missing report file, gives the caller null.
        	logger.error("Exception Occured ", e);
            return null;
        }
        finally {   
        	// Releases each statement together with its result set; the project ID pair is only
        	// populated when projectId was absent or -1.
        	ADSConnectionPool.release(rsProjectIds, pstmProjecIds);
            ADSConnectionPool.release(rsSummery, pstmSummery);
            ADSConnectionPool.release(rsUserDtls, pstmUserDtls);
            ADSConnectionPool.release(rsDocDtls, pstmDocDtls);
        }
    }

	/**
	 * Not supported here; callers must use getJasperPrint.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
    
}
