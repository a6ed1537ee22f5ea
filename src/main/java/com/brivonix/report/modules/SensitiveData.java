/*
 * Produces the sensitive-data report as a filled JasperReports print. getJasperPrint loads the
 * compiled template from the web app's /reports folder. It then runs three queries, read by key
 * through QueryReader, on the caller's connection: a dashboard chart, statistics and a column
 * detail list. Each result set is wrapped as a report data source parameter, and the report is
 * filled on that same connection. Query choice and bind positions depend on whether systemId and
 * environmentId are "-1", whether the session user holds com.ads.master, and, for statistics, the
 * database type. The report takes no options panel and cannot be exported to DOC or RTF.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.QuerySearchCriteria;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class SensitiveData extends ReportModule {

    /**
     * Shared instance built when the class loads; the constructor stays public, so other instances
     * can still be created.
     */
    private static SensitiveData _instance = new SensitiveData();

    public static SensitiveData getInstance() {
        return _instance;
    }

    /**
     * Fills the identity fields inherited from ReportModule: the report key, the friendly-name
     * key, the download file name and the source and compiled template names.
     */
    public SensitiveData() {
        reportName = "REPORTSENSITIVEDATA";
        reportFriendlyName = "Report_Sensitive_Data";
        downloadFileName = "Sensitive_Data_Report";
        xmlReportName = "SensitiveDataReport.jrxml";
        compiledReportName = "SensitiveDataReport.jasper";
        setExportableDOC(false);
        setExportableRTF(false);
    }

    /**
     * Returns no markup; the report's scope comes only from the systemId and environmentId request
     * parameters that getJasperPrint reads.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        return "";
    }

    /**
     * Builds the dashboard, statistics and detail queries, scoped by the systemId and
     * environmentId request parameters, where "-1" means all. Users without the com.ads.master
     * permission get extra bind values that limit rows by user and role. Any exception is logged
     * at error level and turns into a null result.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        JasperPrint jasperPrint = null;
        JasperReport jasperReport = null;
        // Both values stay raw strings: "-1" selects the all-environments or all-systems branches,
        // and any other environmentId is bound as a string parameter.
        String systemId = request.getParameter("systemId");
        String environmentId = request.getParameter("environmentId");
        // only a plain number may be written into the query text
        String systemIdCondition = systemId != null && systemId.matches("-?\\d+") ? systemId : "null";
        // Carries the same ids as numbers, for the detail query's search criteria built by
        // ApplicationUtil further down.
        SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
        searchRequest.setSystemId(ApplicationUtil.parseLong(systemId));
        searchRequest.setEnvironmentId(ApplicationUtil.parseLong(environmentId));
        PreparedStatement pstmDetails = null;
        ResultSet rsDetails = null;
        PreparedStatement pstmStats = null;
        ResultSet rsStats = null;
        PreparedStatement pstmDashboard = null;
        ResultSet rsDashboard = null;
        // The session user drives every com.ads.master check and supplies the user id bound for
        // non-master users.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        try {
            // The compiled .jasper file must already be present, since only the compiled form is
            // loaded; the error text names the .jrxml source.
            File reportFile = new File(context.getRealPath("/reports/SensitiveDataReport.jasper"));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + "SensitiveDataReport.jrxml" + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            
            String query = "";
            // All environments: the chosen query's %SYSTEM_ID% placeholder becomes an empty string
            // for all systems, or an extra clause. For example, systemId "7" gives "and
            // STM.SYSTEM_ID =  7".
            if ("-1".equals(environmentId)) {
                
                if(AppSecurity.isPermitted("com.ads.master", userDetails)){
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvs");
                }else{
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvsbyusr");
                }
                
                String condition = "";
                if ("-1".equals(systemId)) {
                    condition = "";
                    pstmDashboard = con.prepareStatement(query.replace("%SYSTEM_ID%", condition));
                } else {
                    condition = "and STM.SYSTEM_ID =  " + systemIdCondition;
                    pstmDashboard = con.prepareStatement(query.replace("%SYSTEM_ID%", condition));
                }

            } else {
                // One environment: the master query takes environmentId at position 1. The
                // per-user query takes it at position 6, after the five access values bound just
                // below at 1 to 5.
                if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    pstmDashboard = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachart"));
                    pstmDashboard.setString(1, environmentId);
                } else {
                    pstmDashboard = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyusr"));
                    pstmDashboard.setString(6, environmentId);
                }
            }

            // Every non-master dashboard variant takes the same five access values at positions 1
            // to 5: environment object type, user object type, user id, role object type, user id.
            // JDBC binds by index, so setting them after position 6 is fine.
            if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
                pstmDashboard.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstmDashboard.setString(2, AMMObjectTypes.ADS_USER_ID);
                pstmDashboard.setString(3, userDetails.getUserId());
                pstmDashboard.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstmDashboard.setString(5, userDetails.getUserId());
            }

            rsDashboard = pstmDashboard.executeQuery();

            // The statistics query follows the same split as the dashboard. Its system clause uses
            // the SDD alias instead of STM.
            if ("-1".equals(environmentId)) {
                
                if(AppSecurity.isPermitted("com.ads.master", userDetails)){
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvs");
                }else{
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbyusr");
                }
                
                String condition = "";
                if ("-1".equals(systemId)) {
                    condition = "";
                    pstmStats = con.prepareStatement(query.replace("%SYSTEM_ID%", condition));
                } else {
                    condition = "and SDD.SYSTEM_ID = " + systemIdCondition;
                    pstmStats = con.prepareStatement(query.replace("%SYSTEM_ID%", condition));
                }

                // Non-Oracle statements get four access values and no trailing user id. On Oracle
                // the five-value access block is bound four times, filling positions 1 to 20.
                if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    pstmStats.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstmStats.setString(2, AMMObjectTypes.ADS_USER_ID);
                    pstmStats.setString(3, userDetails.getUserId());
                    pstmStats.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstmStats.setString(5, userDetails.getUserId());
                        pstmStats.setString(6, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstmStats.setString(7, AMMObjectTypes.ADS_USER_ID);
                        pstmStats.setString(8, userDetails.getUserId());
                        pstmStats.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstmStats.setString(10, userDetails.getUserId());
                        pstmStats.setString(11, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstmStats.setString(12, AMMObjectTypes.ADS_USER_ID);
                        pstmStats.setString(13, userDetails.getUserId());
                        pstmStats.setString(14, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstmStats.setString(15, userDetails.getUserId());
                        pstmStats.setString(16, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstmStats.setString(17, AMMObjectTypes.ADS_USER_ID);
                        pstmStats.setString(18, userDetails.getUserId());
                        pstmStats.setString(19, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstmStats.setString(20, userDetails.getUserId());
                    }

                }

            } else {

                // Master user with one environment: on Oracle the query takes environmentId at
                // positions 1 to 4, and elsewhere only at position 1.
                if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    pstmStats = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenv"));
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstmStats.setString(1, environmentId);
                        pstmStats.setString(2, environmentId);
                        pstmStats.setString(3, environmentId);
                        pstmStats.setString(4, environmentId);
                    } else {
                        pstmStats.setString(1, environmentId);
                    }

                } else {
                    // On Oracle the per-user query repeats a six-value block four times: the five
                    // access values followed by environmentId, for 24 positions. Elsewhere
                    // environmentId comes first at 1, then four access values at 2 to 5.
                    pstmStats = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenvbyusr"));
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstmStats.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstmStats.setString(2, AMMObjectTypes.ADS_USER_ID);
                        pstmStats.setString(3, userDetails.getUserId());
                        pstmStats.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstmStats.setString(5, userDetails.getUserId());
                        pstmStats.setString(6, environmentId);
                        
                        pstmStats.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstmStats.setString(8, AMMObjectTypes.ADS_USER_ID);
                        pstmStats.setString(9, userDetails.getUserId());
                        pstmStats.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstmStats.setString(11, userDetails.getUserId());
                        pstmStats.setString(12, environmentId);
                        
                        pstmStats.setString(13, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstmStats.setString(14, AMMObjectTypes.ADS_USER_ID);
                        pstmStats.setString(15, userDetails.getUserId());
                        pstmStats.setString(16, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstmStats.setString(17, userDetails.getUserId());
                        pstmStats.setString(18, environmentId);
                        
                        pstmStats.setString(19, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstmStats.setString(20, AMMObjectTypes.ADS_USER_ID);
                        pstmStats.setString(21, userDetails.getUserId());
                        pstmStats.setString(22, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstmStats.setString(23, userDetails.getUserId());
                        pstmStats.setString(24, environmentId);
                    } else {
                        pstmStats.setString(1, environmentId);
                        pstmStats.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstmStats.setString(3, AMMObjectTypes.ADS_USER_ID);
                        pstmStats.setString(4, userDetails.getUserId());
                        pstmStats.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    }
                }
            }

            rsStats = pstmStats.executeQuery();

            // The detail query carries a %SEARCHCRITERIA% placeholder. The values collected below
            // must match, in order, every ? marker both before it and inside the appended text.
            String defaultQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getsensitivedatacolumnsexports");

            String searchCriteria = "";
            // The first value is 0 when a user is present without com.ads.master, and 1 otherwise.
            // The five access values follow it in both cases, so the list always starts with the
            // same six entries.
            List searchValues = new ArrayList();
            if (!Objects.isNull(userDetails) && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                searchValues.add(0);
            } else {
                searchValues.add(1);
            }
            searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
            searchValues.add(AMMObjectTypes.ADS_USER_ID);
            searchValues.add(userDetails.getUserId());
            searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            searchValues.add(userDetails.getUserId());
            // The sdi_flag filter and its "Y" value become the seventh entry, ahead of any grid
            // criteria.
            searchCriteria += " AND STCM.sdi_flag = ? ";
            searchValues.add("Y");

            //building SearchCriteria
            if (Objects.nonNull(searchRequest)) {
                QuerySearchCriteria criteria = ApplicationUtil.getSensitiveDataGridSearchCriteria(searchRequest);
                if (Objects.nonNull(criteria)) {
                    searchCriteria += criteria.getCriteria();
                    searchValues.addAll(criteria.getValues());
                }
            }

            // pos turns list order into 1-based JDBC positions. With no grid criteria, the seven
            // values land at positions 1 to 7. The list is never empty here, since it always holds
            // at least those seven.
            int pos = 0;
            defaultQuery = defaultQuery.replace("%SEARCHCRITERIA%", searchCriteria);

            pstmDetails = con.prepareStatement(defaultQuery);

            if (!searchValues.isEmpty()) {
                for (Object searchValue : searchValues) {
                    pos++;
                    pstmDetails.setObject(pos, searchValue);
                }
            }

            rsDetails = pstmDetails.executeQuery();
            // The three result sets are handed over as data sources that are read only during
            // fillReport. That is why they are released in the finally block after the fill, not
            // before.
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("SDD_COLUMNS_SUMMARY_RS", new JRResultSetDataSource(rsDetails));
            parameters.put("SDD_STATISTICS_RS", new JRResultSetDataSource(rsStats));
            parameters.put("SDD_DASHBOARD_RS", new JRResultSetDataSource(rsDashboard));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Software Co. All rights reserved");
            // Pagination follows ReportModuleManager's reading of the request.
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // The connection is also passed, so queries defined in the template itself run on it.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);

            return jasperPrint;
        } catch (Exception e) {
            // Any failure, including a missing template or a SQL error, is logged and makes the
            // method return null.
            logger.error("Exception Occured ", e);
            return null;
        } finally {
            // Runs after the fill or after a failure; the statements are released through the pool
            // helper.
            ADSConnectionPool.release(rsDetails, pstmDetails);
            ADSConnectionPool.release(rsStats, pstmStats);
            ADSConnectionPool.release(pstmDashboard);
        }
    }

    /**
     * Only the request-based getJasperPrint path is implemented; this variant always throws.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
