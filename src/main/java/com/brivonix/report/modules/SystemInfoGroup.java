/*
 * Produces a system-details report. getOptionsPanel renders an HTML drop-down of the systems the
 * user may see, plus inline script that reloads the report URL with the chosen systemId and a
 * random token. getJasperPrint reads that systemId and runs three queries: system details,
 * environment details and document details. Their result sets are handed as data sources to the
 * compiled Jasper template, which is filled on the caller's connection. Holders of the
 * "com.ads.master" permission get every system and environment, while other users get lists scoped
 * to their user id. The statements are released once filling ends.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.dao.ReportDAO;
import com.brivonix.report.dao.SystemDAO;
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
import java.util.ArrayList;
import java.util.HashMap;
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
import org.owasp.encoder.Encode;

public class SystemInfoGroup extends ReportModule {

	/**
	 * Eagerly created shared instance returned by getInstance; the constructor is public, so other
	 * instances can still be made.
	 */
	private static SystemInfoGroup _instance = new SystemInfoGroup();

	public static SystemInfoGroup getInstance() {
		return _instance;
	}

	/**
	 * Sets the fields the ReportModule base uses to identify the report: its key, label key and
	 * download name, and the source and compiled template files looked up under /reports.
	 */
	public SystemInfoGroup()
	{
		super();
		reportName				= "REPORTSYSTEMINFOGROUP";
		reportFriendlyName		= "Report_System_Details";
		downloadFileName		= "System_Details_Report";
		xmlReportName			= "SystemInformationGroup.jrxml";
		compiledReportName		= "SystemInformationGroup.jasper";
	}

	@Override
	public String getOptionsPanel(HttpServletRequest request,String params)
	{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		StringBuilder sbu = new StringBuilder();
		String objectName = (String)request.getSession().getAttribute("objectName");
		String systemId = request.getParameter("systemId");
		ReportDAO reportDAO = new ReportDAO();
		// A missing systemId becomes "0", which marks no option as selected unless some system
		// really has id 0, so the browser shows the first entry.
		if(systemId == null) systemId = "0";
		try {

			sbu.append("Select System: ");
			// The onChange URL has every "systemId" substring stripped before it is encoded for a
			// JavaScript attribute, so the systemId appended later by buildParams is the one that
			// carries the choice.
			sbu.append("<select id='systemId' name='systemId' style='max-width:400px' onChange='javascript:refreshReport(\""+Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName+"_"+objectName, params).replaceAll("systemId", ""))+"\");'>");

			ArrayList<SystemDAO> alSystems = null;
			// Permission decides the list source: all systems for master users, otherwise only
			// systems linked to the user's id.
			if(AppSecurity.isPermitted("com.ads.master", userDetails))
				alSystems = reportDAO.getAllSystems();
			else
				alSystems = reportDAO.getAllSystemsByUser(userDetails.getUserId());

			int count = alSystems.size();
			SystemDAO system = null;
			String selectString = "selected='true'";
			boolean selected = false;
			for(int i = 0; i < count; i++) {
				system = alSystems.get(i);
				// The match is a string comparison, so a parameter of "12" selects system 12 but
				// "012" selects nothing.
				selected = (systemId.equals(Integer.toString(system.getSystemId())));
				if(selected)
					sbu.append("<option value='"+system.getSystemId()+"' "+selectString+">");
				else
					sbu.append("<option value='"+system.getSystemId()+"'>");
				// System names are HTML-escaped before being written between the option tags.
				sbu.append(StringEscapeUtils.escapeHtml(system.getSystemName()));
				sbu.append("</option>");
			}

			sbu.append("</select>");

			sbu.append("<script>");
			sbu.append("function refreshReport(location) {");
			sbu.append("document.location = location + '&' + buildParams();");
			sbu.append("}");

			sbu.append("function buildParams() {");
			sbu.append("var params = '';");
			sbu.append("params = 'systemId=' + document.getElementById(\"systemId\").value;");
			// The random value is generated once on the server when the panel is built, so every
			// reload from the same rendered page appends the same token.
			sbu.append("params = params + '&random=' + '" + ApplicationUtil.generateRandomString(9) + "';");
			sbu.append("return params;");
			sbu.append("}");
			sbu.append("</script>");

		} catch (SQLException ex) {
			logger.error("Eception occured in class SystemInfoGroup, in method getOptionsPanel",ex);
		} catch (Exception e) {
			logger.error("Eception occured in class SystemInfoGroup, in method getOptionsPanel",e);
		}
		String strRet = sbu.toString();
		sbu = null;
		return strRet;
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con)
	{
		String systemId = request.getParameter("systemId");
		PreparedStatement pstmSysDtls	= null;
		PreparedStatement pstmEnvDtls	= null;
		PreparedStatement pstmDocDtls	= null;
		ResultSet rsSysDtls = null;
		ResultSet rsEnvDtls = null;
		ResultSet rsDocDtls = null;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		// A systemId of 0 selects no particular system
		if(systemId!=null && systemId.equals("0"))
			systemId = null;

		try{
			// The compiled template is resolved under the web app's /reports folder; a missing
			// file raises a localized error that the catch below turns into a null result.
			File reportFile = new File(context.getRealPath("/reports/"+compiledReportName));
			if(!reportFile.exists()){
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") +compiledReportName+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport)JRLoader.loadObject(reportFile);

			// systemId may be null here, either absent from the request or mapped from "0", and is
			// bound as-is.
			pstmSysDtls = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.systeminfogroup.sysdtls"));
			pstmSysDtls.setString(1, systemId);
			rsSysDtls = pstmSysDtls.executeQuery();

			// Non-master users get the user-scoped query, whose six placeholders take the
			// environment object type, the user object type and user id, the security-role object
			// type and user id again, and then systemId, in that order.
			if(AppSecurity.isPermitted("com.ads.master", userDetails))
			{
				pstmEnvDtls = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.systeminfogroup.envdtls"));
				pstmEnvDtls.setString(1, systemId);
			}
			else
			{
				int pos = 0;
				pstmEnvDtls = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.systeminfogroup.envdtlsbyuser"));
				pstmEnvDtls.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstmEnvDtls.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstmEnvDtls.setString(++pos, userDetails.getUserId());
				pstmEnvDtls.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstmEnvDtls.setString(++pos, userDetails.getUserId());
				pstmEnvDtls.setString(++pos, systemId);
			}
			rsEnvDtls = pstmEnvDtls.executeQuery();

			pstmDocDtls = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.systeminfogroup.docdtls"));
			pstmDocDtls.setString(1, systemId);
			rsDocDtls = pstmDocDtls.executeQuery();

			// Keys must match the parameter names declared in the template; SUBREPORT_DIR is the
			// template's folder with a trailing slash, so subreport paths can be appended to it.
			Map parameters = new HashMap();
			parameters.put("SUBREPORT_DIR",reportFile.getParentFile()+"/");
			parameters.put("SYSTEMID", systemId);
			parameters.put("SYS_DTLS_RS", new JRResultSetDataSource(rsSysDtls));
			parameters.put("SYS_ENV_DTLS_RS", new JRResultSetDataSource(rsEnvDtls));
			parameters.put("SYS_DOC_DTLS_RS", new JRResultSetDataSource(rsDocDtls));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
			// The connection is also passed to the fill, so queries inside the template run on it;
			// the three result sets must stay open until this returns, which is why they are
			// released only in finally.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,parameters,con);
			return jasperPrint;
		}	catch(Exception e) {
			logger.error("Exception Occured " , e);
				return null;
		}finally{
			// Runs on success and failure; a statement that was never prepared is still null when
			// handed to release.
			ADSConnectionPool.release(rsSysDtls, pstmSysDtls);
			ADSConnectionPool.release(rsEnvDtls, pstmEnvDtls);
			ADSConnectionPool.release(rsDocDtls, pstmDocDtls);
		}
	}

	/**
	 * This module supports only the request-based getJasperPrint; the helper-based variant always
	 * throws.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
