/*
 * Produces a table gap analysis report from request parameters alone, with no options panel.
 * getJasperPrint picks a scope: table when envName and tableName are both given, environment when
 * only envName is given, and system when envName is absent or empty. For the chosen scope it runs
 * a gap query and a source/target usage query, passing the admin flag and user id into both to
 * limit results to what the user may see. SQL Server and the other databases read the same query
 * keys but take different parameter lists, so each branch binds its own order. Both result sets
 * feed the compiled template as data sources.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class TableGapAnalysis extends  ReportModule
{
	/**
	 * Eagerly created shared instance returned by getInstance.
	 */
	private static TableGapAnalysis _instance = new TableGapAnalysis();

	public static TableGapAnalysis getInstance()
	{
		return _instance;
	}

	/**
	 * Sets the report key, label key, download name and template file names the ReportModule base
	 * works with.
	 */
	public TableGapAnalysis()
	{
		super();
		reportName="REPORTTABLEGAPANALYSISMAINREPORT";
		reportFriendlyName = "Report_Table_Gap_Analysis_Main_Report";
		downloadFileName="Table_Gap_Analysis_Main_Report";
		xmlReportName = "TableGapAnalysisMainReport.jrxml";
		compiledReportName = "TableGapAnalysisMainReport.jasper";
	}

	@Override
	public String getOptionsPanel(HttpServletRequest request,String params)
	{
		// The report takes all input from request parameters, so no selection controls are
		// rendered.
		return "";
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con)
	{
		// The mapids parameter is bound as a single string into every query, never split here.
		String alMappingIds = request.getParameter("mapids");
		String systemId = request.getParameter("systemId");
		String projectNames = request.getParameter("projectNames");
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		PreparedStatement pstmTblGap = null;
		PreparedStatement pstmSrcOrTgt = null;
		ResultSet rsTblGap = null;
		ResultSet rsSrcOrTgt = null;

		UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
		// The admin status is passed to the SQL as "1" or "0", together with the user id, so the
		// queries themselves decide whether to scope rows to the user.
		String isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails) ? "1": "0" ;
		String loggedinUserId = userDetails.getUserId();
		try
		{
			// pos is used only by the system-scope branches, which reset it to 0 before binding
			// their second statement.
			int pos = 0;
			// An empty string counts as absent, so envName="DEV" with tableName="" falls into
			// environment scope.
			if(envName != null &&  !envName.equalsIgnoreCase("")){

				if(tableName != null && !tableName.equalsIgnoreCase(""))
				{
					// The SQL Server gap query takes eight parameters, with mapping ids first,
					// systemName twice and systemId. The other form takes six, starting with the
					// admin flag and user id and with no systemId. The bind order must match the
					// query text QueryReader returns for the active database type.
					if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER))
					{
						pstmTblGap = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tablegaptbl"));
						pstmTblGap.setString(1,alMappingIds);
						pstmTblGap.setString(2,isAdminUser);
						pstmTblGap.setString(3,loggedinUserId);
						pstmTblGap.setString(4,systemName);
						pstmTblGap.setString(5,systemName);
						pstmTblGap.setString(6,systemId);
						pstmTblGap.setString(7, envName);
						pstmTblGap.setString(8, tableName);
						rsTblGap = pstmTblGap.executeQuery();

						// The table-scope usage query on SQL Server starts with systemName,
						// envName and tableName, then the mapping ids, admin flag and user id.
						pstmSrcOrTgt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tableusagesttbl"));
						pstmSrcOrTgt.setString(1,systemName);
						pstmSrcOrTgt.setString(2,envName);
						pstmSrcOrTgt.setString(3,tableName);
						pstmSrcOrTgt.setString(4,alMappingIds);
						pstmSrcOrTgt.setString(5,isAdminUser);
						pstmSrcOrTgt.setString(6,loggedinUserId);
						rsSrcOrTgt = pstmSrcOrTgt.executeQuery();
					}
					else
					{
						// The non-SQL Server gap and usage queries for table scope share one
						// order: admin flag, user id, mapping ids, systemName, envName, tableName.
						pstmTblGap = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tablegaptbl"));
						pstmTblGap.setString(1,isAdminUser);
						pstmTblGap.setString(2,loggedinUserId);
						pstmTblGap.setString(3,alMappingIds);
						pstmTblGap.setString(4,systemName);
						pstmTblGap.setString(5, envName);
						pstmTblGap.setString(6, tableName);
						rsTblGap = pstmTblGap.executeQuery();

						pstmSrcOrTgt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tableusagesttbl"));
						pstmSrcOrTgt.setString(1,isAdminUser);
						pstmSrcOrTgt.setString(2,loggedinUserId);
						pstmSrcOrTgt.setString(3,alMappingIds);
						pstmSrcOrTgt.setString(4,systemName);
						pstmSrcOrTgt.setString(5,envName);
						pstmSrcOrTgt.setString(6,tableName);
						rsSrcOrTgt = pstmSrcOrTgt.executeQuery();
					}
				}
				else
				{

					// Environment scope follows the same pattern as table scope, with one fewer
					// filter.
					if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER))
					{
						pstmTblGap = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tablegapenv"));
						pstmTblGap.setString(1,alMappingIds);
						pstmTblGap.setString(2,isAdminUser);
						pstmTblGap.setString(3,loggedinUserId);
						pstmTblGap.setString(4,systemName);
						pstmTblGap.setString(5,systemId);
						pstmTblGap.setString(6, envName);
						rsTblGap = pstmTblGap.executeQuery();

						pstmSrcOrTgt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tableusagestenv"));
						pstmSrcOrTgt.setString(1,systemName);
						pstmSrcOrTgt.setString(2,envName);
						pstmSrcOrTgt.setString(3,alMappingIds);
						pstmSrcOrTgt.setString(4,isAdminUser);
						pstmSrcOrTgt.setString(5,loggedinUserId);
						rsSrcOrTgt = pstmSrcOrTgt.executeQuery();
					}
					else
					{
						// Here envName is bound before systemName, while the usage query below
						// binds systemName before envName; each order must follow its own query
						// text.
						pstmTblGap = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tablegapenv"));
						pstmTblGap.setString(1,isAdminUser);
						pstmTblGap.setString(2,loggedinUserId);
						pstmTblGap.setString(3,alMappingIds);
						pstmTblGap.setString(4, envName);
						pstmTblGap.setString(5, systemName);
						rsTblGap = pstmTblGap.executeQuery();

						pstmSrcOrTgt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tableusagestenv"));
						pstmSrcOrTgt.setString(1,isAdminUser);
						pstmSrcOrTgt.setString(2,loggedinUserId);
						pstmSrcOrTgt.setString(3,alMappingIds);
						pstmSrcOrTgt.setString(4,systemName);
						pstmSrcOrTgt.setString(5,envName);
						rsSrcOrTgt = pstmSrcOrTgt.executeQuery();
					}

				}
			}else
			{

				// The SQL Server system-scope gap query takes twelve values. After the admin flag,
				// user id, mapping ids and systemName twice, the admin flag comes again, followed
				// by the environment, user and security-role object types paired with the user id,
				// and systemId last.
				if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER))
				{
					pstmTblGap = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tablegapsys"));
					pstmTblGap.setString(++pos,isAdminUser);
					pstmTblGap.setString(++pos,loggedinUserId);
					pstmTblGap.setString(++pos,alMappingIds);
					pstmTblGap.setString(++pos,systemName);
					pstmTblGap.setString(++pos,systemName);
					pstmTblGap.setString(++pos,isAdminUser);
					pstmTblGap.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmTblGap.setString(++pos, AMMObjectTypes.ADS_USER_ID);
					pstmTblGap.setString(++pos, loggedinUserId);
					pstmTblGap.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstmTblGap.setString(++pos, loggedinUserId);
					pstmTblGap.setString(++pos, systemId);
					rsTblGap = pstmTblGap.executeQuery();

					// The counter restarts, so the usage statement's placeholders are numbered
					// from 1.
					pos = 0;
					pstmSrcOrTgt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tableusagestsys"));
					pstmSrcOrTgt.setString(++pos, isAdminUser);
					pstmSrcOrTgt.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmSrcOrTgt.setString(++pos, AMMObjectTypes.ADS_USER_ID);
					pstmSrcOrTgt.setString(++pos, loggedinUserId);
					pstmSrcOrTgt.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstmSrcOrTgt.setString(++pos, loggedinUserId);
					pstmSrcOrTgt.setString(++pos, isAdminUser);
					pstmSrcOrTgt.setString(++pos,loggedinUserId);
					pstmSrcOrTgt.setString(++pos,alMappingIds);
					pstmSrcOrTgt.setString(++pos,systemName);
					rsSrcOrTgt = pstmSrcOrTgt.executeQuery();
				}
				else
				{
					// The non-SQL Server system-scope gap query takes ten values: the same access
					// block as the SQL Server form but with systemName bound only once, at the
					// end, and no systemId.
					pstmTblGap = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tablegapsys"));
					pstmTblGap.setString(++pos,isAdminUser);
					pstmTblGap.setString(++pos,loggedinUserId);
					pstmTblGap.setString(++pos,alMappingIds);
					pstmTblGap.setString(++pos,isAdminUser);
					pstmTblGap.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmTblGap.setString(++pos, AMMObjectTypes.ADS_USER_ID);
					pstmTblGap.setString(++pos, loggedinUserId);
					pstmTblGap.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstmTblGap.setString(++pos, loggedinUserId);
					pstmTblGap.setString(++pos, systemName);
					rsTblGap = pstmTblGap.executeQuery();

					// The usage query binds the same ten values in the same order as the gap query
					// above.
					pos = 0;
					pstmSrcOrTgt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.tablegapanalysis.tableusagestsys"));
					pstmSrcOrTgt.setString(++pos, isAdminUser);
					pstmSrcOrTgt.setString(++pos, loggedinUserId);
					pstmSrcOrTgt.setString(++pos, alMappingIds);
					pstmSrcOrTgt.setString(++pos, isAdminUser);
					pstmSrcOrTgt.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmSrcOrTgt.setString(++pos, AMMObjectTypes.ADS_USER_ID);
					pstmSrcOrTgt.setString(++pos, loggedinUserId);
					pstmSrcOrTgt.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstmSrcOrTgt.setString(++pos, loggedinUserId);
					pstmSrcOrTgt.setString(++pos, systemName);
					rsSrcOrTgt = pstmSrcOrTgt.executeQuery();
				}
			}

			// A missing or empty projectNames parameter falls back to a request attribute of the
			// same name, which may itself be null.
			if(projectNames==null || "".equalsIgnoreCase(projectNames)){
			    projectNames =(String)request.getAttribute("projectNames");
			}

			// The template is looked up only after both queries have run; if the file is missing,
			// the thrown error is caught below and the open result sets are still released in
			// finally.
			File reportFile = new File(context.getRealPath("/reports/"+compiledReportName));
			if(!reportFile.exists()){
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") +compiledReportName+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport)JRLoader.loadObject(reportFile);
			// Keys must match the template's parameter names; the two result sets are wrapped as
			// data sources, and SUBREPORT_DIR ends with a slash so subreport paths can be
			// appended.
			Map parameters = new HashMap();
			parameters.put("SUBREPORT_DIR",reportFile.getParentFile()+"/");
			parameters.put("SYSTEMID", systemId);
			parameters.put("SYSTEMNAME", systemName);
			parameters.put("PROJECTNAMES", projectNames);
			parameters.put("USAGE_SRC_TGT_RS", new JRResultSetDataSource(rsSrcOrTgt));
			parameters.put("TBL_GAP_RS", new JRResultSetDataSource(rsTblGap));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
			// The fill reads from both open result sets and may also run template queries on the
			// same connection.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,parameters,con);
			return jasperPrint;
		}	catch(Exception e) {
			logger.error("Exception Occured " , e);
				return null;
		} finally {
			// Both statement and result-set pairs are released whether the fill succeeded or
			// failed.
			ADSConnectionPool.release(rsTblGap, pstmTblGap);
			ADSConnectionPool.release(rsSrcOrTgt, pstmSrcOrTgt);
		}
	}

	/**
	 * Only the request-based getJasperPrint is supported; this variant always throws.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
