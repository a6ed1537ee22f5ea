/*
 * Keeps a static registry of report modules, filled once when the class loads, and answers lookups
 * against it by report name. Lookups return a new instance made from the class of the first match,
 * not the registered object, so the registered objects serve only as prototypes. The other helpers
 * build the relative viewer URL for a report, decide the pagination flag for Jasper fills and map
 * an output type to a download file name.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReportModuleManager {

    public static final String REPORT_DIR = "/reports/";
    public static final String IMAGE_DIR = "/workspace/images/";
    private static final Logger logger = LogManager.getLogger(ReportModuleManager.class);
    /**
     * Registration order matters: lookups scan from the start and stop at the first name match,
     * and duplicates are not rejected.
     */
    private static ArrayList<ReportModule> reportModules;

    static {
        // Each module's getInstance() runs here, so a module class that fails to initialise stops
        // this class from loading.
        reportModules = new ArrayList<ReportModule>();
        addReportModule(IntegrationStatus.getInstance());
        addReportModule(MappingTestingStatus.getInstance());
        addReportModule(ProActiveImpactAnalysis.getInstance());
        addReportModule(ResourceActivity.getInstance());
        addReportModule(SystemDataDictionary.getInstance());
        addReportModule(SystemInfoGroup.getInstance());
        addReportModule(MappingSummary.getInstance());
        addReportModule(ProjectDetailedSummary.getInstance());
        addReportModule(MappingValidation.getInstance());
        addReportModule(ImpactAnalysis.getInstance());
        addReportModule(TableGapAnalysis.getInstance());
        addReportModule(ColumnGapAnalysis.getInstance());
        addReportModule(MappingComparision.getInstance());
        addReportModule(CodesetComparision.getInstance());
        addReportModule(CodemapComparision.getInstance());
        addReportModule(ReferenceTableComparision.getInstance());
        addReportModule(MappingSpecificationGlossary.getInstance());
        addReportModule(MappingPublishHistory.getInstance());
        addReportModule(MetadataDownloadTemplate.getInstance());
        addReportModule(CodesetManagerExportAllExcel.getInstance());
        addReportModule(CategorySubCatExportExcel.getInstance());
        addReportModule(CategoryLevelCodesetsExportExcel.getInstance());
        addReportModule(CodeValuesExportExcel.getInstance());
        addReportModule(CodeMappingsGridExportExcel.getInstance());
        addReportModule(RDMValidationRulesExportExcel.getInstance());
        addReportModule(ReleasePlan.getInstance());
        addReportModule(ConsolidatedImpactAnalysis.getInstance());
        addReportModule(ConsolidatedImpactAnalysisTable.getInstance());
        addReportModule(TestcaseSpecificationSummary.getInstance());
        addReportModule(TestcaseSpecification.getInstance());
        addReportModule(TestcaseStatus.getInstance());
        addReportModule(MappingSummaryExtend.getInstance());
        addReportModule(DataProfilingSummary.getInstance());
        addReportModule(DataProfilingPatternSummary.getInstance());
        addReportModule(SensitiveData.getInstance());
        addReportModule(InvalidAccessViewReport.getInstance());
    }

    public static boolean addReportModule(ReportModule reportModule) {
        // ArrayList.add accepts duplicates and nulls, so this returns true for every call.
        return reportModules.add(reportModule);
    }

    public static boolean removeReportModule(ReportModule reportModule) {
        // Removes only the first entry equal to the argument and returns false when none matches.
        return reportModules.remove(reportModule);
    }

    /**
     * Looks up a registered report module by its report name and returns a
     * new instance of its class, or null if none matches.
     *
     * @param reportModuleName
     * @return
     */
    public static ReportModule findReportModuleByName(String reportModuleName) {
        // A null name matches nothing, since equals(null) is false, and the method then returns
        // null.
        ReportModule reportModule = null;
        ReportModule tmpReportModule = null;
        Iterator<ReportModule> itr = reportModules.iterator();
        while (itr.hasNext()) {
            tmpReportModule = (ReportModule) itr.next();
            if (tmpReportModule.getReportName().equals(reportModuleName)) {
                reportModule = tmpReportModule;
                break;
            }
        }
        try {
            // newInstance needs a public no-argument constructor on the module class; without one
            // the error is logged and null is returned.
            return (reportModule != null) ? (ReportModule) reportModule.getClass().newInstance() : null;
        } catch (Exception e) {
            logger.error("Unable to create instance of Report Module: " + reportModule);
            return null;
        }
    }

    public static String findReportModuleClassNameByName(String reportName) {
        return findReportModuleClassName(ReportModuleManager.findReportModuleByName(reportName));
    }

    public static String findReportModuleClassName(ReportModule reportModule) {
        // Returns the simple class name, for example "ResourceActivity", or "" when no module was
        // found.
        String reportModuleName = (reportModule != null) ? reportModule.getClass().getSimpleName() : "";
        return reportModuleName;
    }

    public static String buildReportURL(String reportName, String params) {
        String CSRF_TOKEN = "", type = "";
        String strRet;
        // Text before the first underscore is the registry name and text after it is the object
        // name; anything after a second underscore is dropped.
        String[] tempName = reportName.split("_");
        StringBuilder sbu = new StringBuilder();
        // An unregistered name gives "", which produces the path "viewReport.erwin?".
        String reportModuleName = ReportModuleManager.findReportModuleClassNameByName(tempName[0]);
        // Reports without an object name (e.g. "REPORTRESOURCEACTIVITY") carry no "_<object name>" part.
        String finalObjectName = tempName.length > 1 ? ApplicationUtil.removeWhitespce(tempName[1], "") : "";
        // Only R_CSRF_TOKEN and type are copied from params; if a key repeats, the last value
        // wins.
        String parms1[] = params.split("&");

        for (String parameter : parms1) {
            String parms2[] = parameter.split("=");
            if ("R_CSRF_TOKEN".equals(parms2[0])) {
                CSRF_TOKEN = parms2[1];
            }
            // The length check leaves type as "" for "type" or "type=" with no value.
            if ("type".equals(parms2[0]) && parms2.length > 1) {
                type = parms2[1];
            }
        }
        // With reportName "REPORTRESOURCEACTIVITY" and params "type=pdf&R_CSRF_TOKEN=abc", the
        // result is "viewReport<class>.erwin?reportName=&type=pdf&R_CSRF_TOKEN=abc", where <class>
        // is the simple class name of the matching module.
        sbu.append("viewReport").append(reportModuleName).append(".erwin?");
        sbu.append("reportName").append("=").append(finalObjectName);
        sbu.append("&").append("type=").append(type);
        sbu.append("&").append("R_CSRF_TOKEN=").append(CSRF_TOKEN);
        strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    public static Object isIgnorePagination(HttpServletRequest request) {
        String reportType = request.getParameter("reportType");
        String reportTypeForMultipleReports = (String) request.getAttribute("reportType");
        // The request parameter is compared case-sensitively but the request attribute is not, so
        // parameter "Excel" yields false while attribute "EXCEL" does not.
        if ((reportType != null && !reportType.equals("excel"))
                || (reportTypeForMultipleReports != null && !reportTypeForMultipleReports.equalsIgnoreCase("excel"))) {
            return false;
        }
        // Reached when neither value is set, or each value that is set means excel; the result is
        // boxed as a Boolean.
        return true;
    }

    public static String getReportFriendlyName(String reportFriendlyName, String reportType) {
        // reportType must not be null, since equals is called on it.
        if (reportType.equals("html")) {
            return reportFriendlyName + ".html";
        } else if (reportType.equals("pdf")) {
            return reportFriendlyName + ".pdf";
        } else if (reportType.equals("excel")) {
            return reportFriendlyName + ".xlsx";
        } else if (reportType.equals("docx")) {
            return reportFriendlyName + ".docx";
        } else if (reportType.equals("rtf")) {
            return reportFriendlyName + ".rtf";
        }
        // Unknown types, including case variants such as "PDF", give "".
        return "";
    }
}
