package com.brivonix.report.servlet;

import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.report.modules.CategoryLevelCodesetsExportExcel;
import com.brivonix.report.modules.CategorySubCatExportExcel;
import com.brivonix.report.modules.CodeMappingsGridExportExcel;
import com.brivonix.report.modules.CodeValuesExportExcel;
import com.brivonix.report.modules.CodemapComparision;
import com.brivonix.report.modules.CodesetComparision;
import com.brivonix.report.modules.CodesetManagerExportAllExcel;
import com.brivonix.report.modules.ColumnGapAnalysis;
import com.brivonix.report.modules.ConsolidatedImpactAnalysis;
import com.brivonix.report.modules.ConsolidatedImpactAnalysisTable;
import com.brivonix.report.modules.DataProfilingPatternSummary;
import com.brivonix.report.modules.DataProfilingSummary;
import com.brivonix.report.modules.ImpactAnalysis;
import com.brivonix.report.modules.IntegrationStatus;
import com.brivonix.report.modules.InvalidAccessViewReport;
import com.brivonix.report.modules.MappingComparision;
import com.brivonix.report.modules.MappingPublishHistory;
import com.brivonix.report.modules.MappingSpecificationGlossary;
import com.brivonix.report.modules.MappingSummary;
import com.brivonix.report.modules.MappingSummaryExtend;
import com.brivonix.report.modules.MappingTestingStatus;
import com.brivonix.report.modules.MappingValidation;
import com.brivonix.report.modules.MetadataDownloadTemplate;
import com.brivonix.report.modules.ProActiveImpactAnalysis;
import com.brivonix.report.modules.ProjectDetailedSummary;
import com.brivonix.report.modules.RDMValidationRulesExportExcel;
import com.brivonix.report.modules.ReferenceTableComparision;
import com.brivonix.report.modules.ReleasePlan;
import com.brivonix.report.modules.ReportModuleManager;
import com.brivonix.report.modules.ResourceActivity;
import com.brivonix.report.modules.SensitiveData;
import com.brivonix.report.modules.SystemDataDictionary;
import com.brivonix.report.modules.SystemInfoGroup;
import com.brivonix.report.modules.TableGapAnalysis;
import com.brivonix.report.modules.TestcaseSpecification;
import com.brivonix.report.modules.TestcaseSpecificationSummary;
import com.brivonix.report.modules.TestcaseStatus;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.HtmlResourceHandler;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is used to generate Reports.
 */
public class ReportDownloader extends ErwinAction<Object> {

  /** The logger. */
  private static final Logger logger = LogManager.getLogger(ReportDownloader.class);

  /**
   * To download report.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReport() throws Exception {

    // This no-argument entry resolves the same report name as downloadReportMappingTestingStatus,
    // so both actions produce the mapping testing status report.
    String reportName = MappingTestingStatus.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report.
   *
   * @param reportName Report Name
   * @return the string
   * @throws Exception the exception
   */
  private String downloadReport(final String reportName) throws Exception {
    // Stays empty for every report except the metadata download template, which builds its own
    // file name from request parameters.
    String downloadFileName = "";
    if (reportName.equals("METADATADOWNLOADTEMPLATE")) {
      String sysName = request.getParameter("sysName");
      String envName = request.getParameter("envName");
      String tableName = request.getParameter("tableName");
      // The table name is appended only when present; sysName and envName are dereferenced without
      // a null check, so both parameters must be sent for this report.
      if (tableName != null && !"".equals(tableName)) {
        // For example, sysName "Sales DB", envName "Prod" and tableName "Orders" give "Sales
        // DB_Prod_Orders", then "Sales_DB_Prod_Orders" after the space replacement below.
        downloadFileName = sysName.trim() + "_" + envName.trim() + "_" + tableName.trim();
      } else {
        downloadFileName = sysName.trim() + "_" + envName.trim();
      }
      downloadFileName = downloadFileName.replace(" ", "_");
    }
    // Passing false means no session is created here; a missing session or missing userDetails
    // sends the user to the login view instead of producing a report.
    HttpSession session = request.getSession(false);
    if (session == null) {
      request.setAttribute("passwordwrong",
          LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
      return "login";
    }
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    String loginId = null;
    if (userDetails == null) {
      request.setAttribute("passwordwrong",
          LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
      return "login";
    }
    ServletContext context = request.getSession().getServletContext();

    String reportType = request.getParameter("reportType");
    JasperPrint jasperPrint = null;
    JRAbstractExporter exporter = null;
    // Stays null if no report module matches, yet it is still handed to ADSConnectionPool.release
    // when the lookup fails.
    Connection con = null;

    ReportModule reportModule = ReportModuleManager.findReportModuleByName(reportName);

    // Any failure while finding the module or filling the report is logged, the connection is
    // released and the exception is rethrown before any output is written.
    try {
      if (reportModule == null) {
        throw new JRException(LanguageUtil.getLangProperty(request.getSession(false),
            "com.ads.mm.stb.alert.notfoundsuitablerptmodhandler"));
      } else {
        con = ADSConnectionPool.getConnection();

        // The module receives the open pooled connection and the request, so report parameters are
        // read by the module from the request itself.
        jasperPrint = reportModule.getJasperPrint(request, context, con);
        if (jasperPrint == null) {
          throw new JRException(LanguageUtil.getLangProperty(request.getSession(false),
              "com.ads.mm.stb.alert.notevaltoanyrep"));
        }
        // The filled print is also kept in the session under the JasperReports servlet attribute
        // name, where JasperReports servlet-side code can find it.
        request.getSession().setAttribute("net.sf.jasperreports.j2ee.jasper_print", jasperPrint);
      }
    } catch (Exception e) {
      logger.error("Exceptio Occured", e);
      ADSConnectionPool.release(con);
      throw e;
    }
    try {

    // reportType must be present; a missing parameter fails here with a NullPointerException
    // before any output is written.
    if (reportType.equals("pdf")) {
      response.setContentType("application/pdf");
      exporter = new JRPdfExporter();
    } else if (reportType.equals("excel")) {
      response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
      exporter = new JRXlsxExporter();
      // These legacy XLS exporter flags put each page on its own sheet, drop blank rows, and keep
      // cell values as text instead of guessing numeric types.
      exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
      exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
      exporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.FALSE);
      exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
      exporter.setParameter(JRXlsExporterParameter.IS_IGNORE_GRAPHICS, Boolean.FALSE);
    } else if (reportType.equals("docx")) {
      response.setContentType("application/msword");
      exporter = new JRDocxExporter();
    } else if (reportType.equals("rtf")) {
      response.setContentType("application/rtf");
      exporter = new JRRtfExporter();
    } else if (reportType.equals("html")) {
      // The HTML branch sets up input, output and configuration here, because it writes through
      // the response writer instead of the output stream used by the other formats.
      response.setContentType("text/html; charset=UTF-8");
      exporter = new HtmlExporter();
      List<JasperPrint> jasperPrintsList = new ArrayList<>();
      jasperPrintsList.add(jasperPrint);
      exporter.setExporterInput(SimpleExporterInput.getInstance(jasperPrintsList));
      SimpleHtmlExporterOutput output = new SimpleHtmlExporterOutput(response.getWriter());
      // Images are embedded inline as base64 data URIs
      output.setImageHandler(new HtmlResourceHandler() {
        // Images are stored by id as the exporter emits them and looked up again when their path
        // is requested, so handleResource must run before getResourcePath for the same id.
        private final Map<String, byte[]> imageMap = new HashMap<String, byte[]>();

        @Override
        public void handleResource(final String id, final byte[] data) {
          imageMap.put(id, data);
        }

        @Override
        public String getResourcePath(final String id) {
          // Returning a data URI embeds each image in the page, so the HTML needs no separate
          // image requests.
          return "data:image/x-png;base64," + Base64.encodeBase64String(imageMap.get(id));
        }
      });
      exporter.setExporterOutput(output);
      SimpleHtmlReportConfiguration configuration = new SimpleHtmlReportConfiguration();
      configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
      exporter.setConfiguration(configuration);

    } else {
      // Any unrecognised reportType falls back to a PDF exporter without a content type; the later
      // export branch then streams it through the generic output stream path.
      exporter = new JRPdfExporter();
    }

    String objectName =
        request.getParameter("objectName") == null ? "" : request.getParameter("objectName");
    String reportFileName = null;
    if (reportModule != null) {
      // The friendly name is combined with reportType to form a name with an extension; the
      // extension is what the branches below take from it.
      reportFileName = ReportModuleManager.getReportFriendlyName(reportModule.getReportFriendlyName(), reportType);

    }
    String finalName = null;
    // Only one naming rule applies: the template name wins, then an explicit objectName, then the
    // module's friendly name; with no module and no objectName no file name is set.
    if (reportName.equals("METADATADOWNLOADTEMPLATE")) {
      TextUtil.setFileNameToResponse(response, downloadFileName,
          FilenameUtils.getExtension(ReportModuleManager.getReportFriendlyName(downloadFileName, reportType)));

    } else if (!objectName.equals("")) {
      // objectName is combined with the report file name, and the result is split back into base
      // name and extension for the response header.
      finalName = ApplicationUtil.removeWhitespce(objectName, reportFileName);
      TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(finalName), FilenameUtils.getExtension(finalName));
    } else if (reportModule != null) {
      TextUtil.setFileNameToResponse(response, reportModule.getReportFriendlyName(),
          FilenameUtils.getExtension(ReportModuleManager.getReportFriendlyName(reportModule.getReportFriendlyName(), reportType)));
    }


      // PDF is buffered fully in memory so the exact Content-Length can be set, and nothing is
      // written if the export produced zero bytes.
      if (reportType.equals("pdf")) {
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);
        exporter.exportReport();
        byte[] bytes = baos.toByteArray();
        if (bytes != null && bytes.length > 0) {
          response.setContentType("application/pdf");
          response.setContentLength(bytes.length);
          ServletOutputStream ouputStream = response.getOutputStream();
          try {
            ouputStream.write(bytes, 0, bytes.length);
            ouputStream.flush();
          } finally {

            if (ouputStream != null) {
              try {
                ouputStream.close();
              } catch (IOException e) {
                logger.debug("Exception Occured", e);
              }
            }
          }
        }
      } else if (reportType.equals("html")) {
        // The HTML exporter already holds its input and writer output from the setup above, so
        // only the export call is needed.
        exporter.exportReport();
      } else {
        // Other formats stream directly to the response, so a failure mid-export can leave a
        // partly written body.
        OutputStream out = response.getOutputStream();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
        exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
        exporter.exportReport();

      }
    } catch (Exception ex) {
      logger.error("Exception Occured", ex);
      throw ex;
    } finally {
      // The connection is released here, after export, because the report output may still be read
      // while exporting.
      ADSConnectionPool.release(con);
    }

    // Returning null tells the framework the response has already been written and no view should
    // be rendered.
    return null;

  }



  /**
   * To download report integration status.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportIntegrationStatus() throws Exception {

    String reportName = IntegrationStatus.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report mapping testing status.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportMappingTestingStatus() throws Exception {

    String reportName = MappingTestingStatus.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report pro active impact analysis.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportProActiveImpactAnalysis() throws Exception {
    String reportName = ProActiveImpactAnalysis.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report resource activity.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportResourceActivity() throws Exception {
    String reportName = ResourceActivity.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report system data dictionary.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportSystemDataDictionary() throws Exception {
    String reportName = SystemDataDictionary.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report system info group.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportSystemInfoGroup() throws Exception {
    String reportName = SystemInfoGroup.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report mapping summary.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportMappingSummary() throws Exception {
    String reportName = MappingSummary.getInstance().getReportName();
    return downloadReport(reportName);
  }


  /**
   * To download report project detailed summary.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportProjectDetailedSummary() throws Exception {
    String reportName = ProjectDetailedSummary.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report mapping validation.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportMappingValidation() throws Exception {
    String reportName = MappingValidation.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report impact analysis.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportImpactAnalysis() throws Exception {
    String reportName = ImpactAnalysis.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report table gap analysis.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportTableGapAnalysis() throws Exception {
    String reportName = TableGapAnalysis.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report column gap analysis.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportColumnGapAnalysis() throws Exception {
    String reportName = ColumnGapAnalysis.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report mapping comparision.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportMappingComparision() throws Exception {
    String reportName = MappingComparision.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report mapping specification glossary.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportMappingSpecificationGlossary() throws Exception {
    String reportName = MappingSpecificationGlossary.getInstance().getReportName();
    return downloadReport(reportName);
  }


  /**
   * To download report mapping publish history.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportMappingPublishHistory() throws Exception {
    String reportName = MappingPublishHistory.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report codeset comparison.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportCodesetComparision() throws Exception {
    String reportName = CodesetComparision.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download report codemap comparison.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportCodemapComparision() throws Exception {
    String reportName = CodemapComparision.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Reference table comparison.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportReferenceTableComparision() throws Exception {
    String reportName = ReferenceTableComparision.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Metadata Download Template.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportMetadataDownloadTemplate() throws Exception {
    String reportName = MetadataDownloadTemplate.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Codeset Manager Export All excel.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadCodesetManagerExportAllExcel() throws Exception {
    String reportName = CodesetManagerExportAllExcel.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Category SubCategory excel.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadCategorySubCatExportExcel() throws Exception {
    String reportName = CategorySubCatExportExcel.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Level Codesets excel.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadCategoryLevelCodesetsExportExcel() throws Exception {
    String reportName = CategoryLevelCodesetsExportExcel.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download excel.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadCodeValuesExportExcel() throws Exception {
    String reportName = CodeValuesExportExcel.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download excel.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadCodeMappingsGridExportExcel() throws Exception {
    String reportName = CodeMappingsGridExportExcel.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Rule Validation excel.
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadRDMValidationRulesExportExcel() throws Exception {
    String reportName = RDMValidationRulesExportExcel.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Release Plan Report
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportReleasePlan() throws Exception {
    String reportName = ReleasePlan.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Consolidated Impact Analysis Report
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportConsolidatedImpactAnalysis() throws Exception {
    String reportName = ConsolidatedImpactAnalysis.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Consolidated Impact Analysis Table Report
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportConsolidatedImpactAnalysisTable() throws Exception {
    String reportName = ConsolidatedImpactAnalysisTable.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Testcase Specification Summary Report
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportTestcaseSpecificationSummary() throws Exception {
    String reportName = TestcaseSpecificationSummary.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Testcase Specification Report
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportTestcaseSpecification() throws Exception {
    String reportName = TestcaseSpecification.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Testcase Status Report
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportTestcaseStatus() throws Exception {
    String reportName = TestcaseStatus.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download Mapping Summary Extend Report
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportMappingSummaryExtend() throws Exception {
    String reportName = MappingSummaryExtend.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download DataProfilingSummaryReport
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportDataProfilingSummary() throws Exception {
    String reportName = DataProfilingSummary.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download DataProfilingPatternSummaryReport
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportDataProfilingPatternSummary() throws Exception {
    String reportName = DataProfilingPatternSummary.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download SensitiveDataReport
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportSensitiveData() throws Exception {
    String reportName = SensitiveData.getInstance().getReportName();
    return downloadReport(reportName);
  }

  /**
   * To download InvalidAccessViewReport
   *
   * @return the string
   * @throws Exception the exception
   */
  public String downloadReportInvalidAccessViewReport() throws Exception {
    String reportName = InvalidAccessViewReport.getInstance().getReportName();
    return downloadReport(reportName);
  }
}
