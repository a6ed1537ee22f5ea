/*
 * Converts REPM categories, dashboards, reports and components between in-memory value objects and
 * XMLBeans documents stored in files. Each public load method opens a file, parses it with the
 * matching document factory and passes the root element to a private loader, which copies fields
 * and walks the child containers. Each public save method builds a new document, fills it through
 * private save and populate helpers, and writes it to the named file. Categories hold dashboards
 * and reports, dashboards hold reports and components, and reports and components carry key/value
 * properties. Boolean flags travel as the strings "true" and "false", and all methods are static
 * with no shared state.
 */
package com.ads.api.xml.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument;
import com.analytixds.amm.xml.repm.v1.categories.CategoryDocument;
import com.analytixds.amm.xml.repm.v1.common.PropertiesDocument;
import com.analytixds.amm.xml.repm.v1.common.PropertyDocument;
import com.analytixds.amm.xml.repm.v1.dashboards.ComponentDocument;
import com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument;
import com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument;
import com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument;
import com.analytixds.amm.xml.repm.v1.reports.ReportDocument;
import com.analytixds.amm.xml.repm.v1.reports.ReportsDocument;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.apache.xmlbeans.XmlOptions;

public class REPMXMLUtil_V1 {

		/**
		 * Expects a file whose root is a categories element and returns one REPMCategory per child
		 * category, in document order; an empty root yields an empty list.
		 */
		public static Collection<REPMCategory> loadCategories(String filename) throws Exception
		{
			// The stream is opened before the try, so a missing file throws before parsing starts;
			// the finally block then releases it whether parsing succeeds or throws.
			FileInputStream fis = new FileInputStream(filename);
			CategoriesDocument categoriesDoc = null;
			try
			{
				categoriesDoc = CategoriesDocument.Factory.parse(fis);
			}
			finally
			{
				ApplicationUtil.closeInputStream(fis);
			}
			
			CategoriesDocument.Categories categories =  categoriesDoc.getCategories();
			
			Collection<REPMCategory> repmCategories = new ArrayList<REPMCategory>();

			for(CategoryDocument.Category category : categories.getCategoryArray())
			{
				REPMCategory repmCategory = new REPMCategory();
				// The category is added before it is filled; this works because the list holds the
				// same reference that loadCategory fills.
				repmCategories.add(repmCategory);
				loadCategory(category, repmCategory);
			}

		
			return repmCategories;
		}
		
		/**
		 * Parses a file whose root is a single category element; parse errors propagate to the
		 * caller.
		 */
		public static REPMCategory loadCategory(String filename)  throws Exception
		{
			FileInputStream fis = new FileInputStream(filename);
			CategoryDocument categoryDoc = null;
			try
			{
				categoryDoc = CategoryDocument.Factory.parse(fis);
			}
			finally
			{
				ApplicationUtil.closeInputStream(fis);
			}			
			CategoryDocument.Category category = categoryDoc.getCategory();

			REPMCategory repmCategory = new REPMCategory();

			loadCategory(category, repmCategory);
			return repmCategory;
		}
		
		/**
		 * Unlike the other loaders, a parse failure is caught here, so the caller gets an empty
		 * collection instead of an exception; a file that cannot be opened still throws.
		 */
		public static Collection<REPMDashboard> loadDashboards(String filename) throws Exception
		{
			FileInputStream fis = new FileInputStream(filename);
			Collection<REPMDashboard> repmDashboards = new ArrayList<REPMDashboard>();
			DashboardsDocument dashboardsDoc = null;
			try
			{
				dashboardsDoc = DashboardsDocument.Factory.parse(fis);
				fis.close();
			}
			catch(Exception e)
			{
				fis.close();
			}
			
			// dashboardsDoc stays null only when parsing threw, and that case skips straight to
			// returning the empty list.
			if ( dashboardsDoc != null ) {
	
				DashboardsDocument.Dashboards dashboards = dashboardsDoc.getDashboards();
				
				for(DashboardDocument.Dashboard dashboard : dashboards.getDashboardArray())
				{
					REPMDashboard repmDashboard = new REPMDashboard();
					repmDashboards.add(repmDashboard);
					loadDashboard(dashboard, repmDashboard);
				}
			}

		
			return repmDashboards;
		}
		
		
		/**
		 * Same read-and-convert path as loadCategory(String), applied to a single dashboard root
		 * element.
		 */
		public static REPMDashboard loadDashboard(String filename) throws Exception
		{
			FileInputStream fis = new FileInputStream(filename);
			DashboardDocument dashboardDoc = null;
			try
			{
				 dashboardDoc = DashboardDocument.Factory.parse(fis);
			}
			finally
			{
				ApplicationUtil.closeInputStream(fis);
			}			
			DashboardDocument.Dashboard dashboard = dashboardDoc.getDashboard();

			REPMDashboard repmDashboard = new REPMDashboard();

			loadDashboard(dashboard, repmDashboard);
			return repmDashboard;
		}
		
		/**
		 * Returns one REPMReport per report element under the reports root, in document order.
		 */
		public static Collection<REPMReport> loadReports(String filename) throws Exception
		{
			FileInputStream fis = new FileInputStream(filename);
			ReportsDocument reportsDoc = null;
			try
			{
				reportsDoc = ReportsDocument.Factory.parse(fis);
			}
			finally
			{
				ApplicationUtil.closeInputStream(fis);
			}			
			ReportsDocument.Reports reports = reportsDoc.getReports();

			Collection<REPMReport> repmReports = new ArrayList<REPMReport>();
			for(ReportDocument.Report report : reports.getReportArray())
			{
				REPMReport repmReport = new REPMReport();
				repmReports.add(repmReport);
				loadReport(report, repmReport);
			}

		
			return repmReports;
		}
		
		/**
		 * Parses a single report root element; a missing file or a parse error propagates.
		 */
		public static REPMReport loadReport(String filename) throws Exception
		{
			FileInputStream fis = new FileInputStream(filename);
			ReportDocument reportDoc = null;

			try
			{
				reportDoc = ReportDocument.Factory.parse(fis);
			}
			finally
			{
				ApplicationUtil.closeInputStream(fis);
			}			
			ReportDocument.Report report = reportDoc.getReport();

			REPMReport repmReport = new REPMReport();
			
			loadReport(report, repmReport);
			return repmReport;
		}
		/**
		 * Writes the whole nested tree, because saveCategory recurses into each category's
		 * sub-categories, dashboards and reports.
		 */
		public static void saveCategories(Collection<REPMCategory> repmCategories, String filename) throws Exception
		{
			CategoriesDocument categoriesDoc = CategoriesDocument.Factory.newInstance();
			CategoriesDocument.Categories categories = categoriesDoc.addNewCategories();
			
			
			saveCategories(repmCategories, categories);
			
			XmlOptions xo = new XmlOptions();
			// Pretty printing indents the output, and the default-namespace option writes the
			// schema namespace as the default namespace instead of as a prefix.
			xo.setSavePrettyPrint();
			xo.setUseDefaultNamespace();
			categoriesDoc.save(new File(filename),xo);
		}
		
		public static void saveCategory(REPMCategory repmCategory, String filename) throws Exception
		{
			CategoryDocument categoryDoc = CategoryDocument.Factory.newInstance();
			CategoryDocument.Category category = categoryDoc.addNewCategory();
			
			
			saveCategory(repmCategory, category);
			
			XmlOptions xo = new XmlOptions();
			xo.setSavePrettyPrint();
			xo.setUseDefaultNamespace();
			categoryDoc.save(new File(filename),xo);
		}
		
		public static void saveDashboards(Collection<REPMDashboard> repmDashboards, String filename) throws Exception
		{
			DashboardsDocument dashboardsDoc = DashboardsDocument.Factory.newInstance();
			DashboardsDocument.Dashboards dashboards = dashboardsDoc.addNewDashboards();
			
			saveDashboards(repmDashboards, dashboards);
			
			XmlOptions xo = new XmlOptions();
			xo.setSavePrettyPrint();
			xo.setUseDefaultNamespace();
			dashboardsDoc.save(new SaferFile(filename),xo);
		}

		
		public static void saveDashboard(REPMDashboard repmDashboard, String filename) throws Exception
		{
			DashboardDocument dashboardDoc = DashboardDocument.Factory.newInstance();
			DashboardDocument.Dashboard dashboard = dashboardDoc.addNewDashboard();
			
			saveDashboard(repmDashboard, dashboard);
			
			XmlOptions xo = new XmlOptions();
			xo.setSavePrettyPrint();
			xo.setUseDefaultNamespace();
			dashboardDoc.save(new File(filename),xo);
		}
		
		
		public static void saveReports(Collection<REPMReport> repmReports, String filename) throws Exception
		{
			ReportsDocument reportsDoc = ReportsDocument.Factory.newInstance();
			ReportsDocument.Reports reports = reportsDoc.addNewReports();
			
			saveReports(repmReports, reports);
			
			XmlOptions xo = new XmlOptions();
			xo.setSavePrettyPrint();
			xo.setUseDefaultNamespace();
			reportsDoc.save(new SaferFile(filename),xo);
		}
		
		/**
		 * Calls populateReport directly, because a report has no child containers beyond its
		 * properties.
		 */
		public static void saveReport(REPMReport repmReport, String filename) throws Exception
		{
			ReportDocument reportDoc = ReportDocument.Factory.newInstance();
			ReportDocument.Report report = reportDoc.addNewReport();
			
			populateReport(repmReport, report);
			
			XmlOptions xo = new XmlOptions();
			xo.setSavePrettyPrint();
			xo.setUseDefaultNamespace();
			reportDoc.save(new File(filename),xo);
		}
		
		/**
		 * Copies the scalar fields, then loads the nested reports and components into the
		 * dashboard through its add methods.
		 */
		private static void loadDashboard(DashboardDocument.Dashboard dashboard, REPMDashboard repmDashboard)
		{
			repmDashboard.setDashboardName(dashboard.getName());
			repmDashboard.setDescription(dashboard.getDescription());
			repmDashboard.setLayoutPattern(dashboard.getLayoutPattern());
			// Only the exact lowercase string "true" gives true; "TRUE" or "1" load as false.
			repmDashboard.setPublicAccess(dashboard.getPublicAccess().equals("true"));
			
			// getReportsArray returns every reports container under the dashboard, and the reports
			// from all of them are added in order into one flat collection.
			loadReports(dashboard.getReportsArray(), repmDashboard);
			
			loadComponents(dashboard.getComponentsArray(), repmDashboard);
			
		}
		
		/**
		 * Requires the flag attributes, both audit dates and the properties element to be present,
		 * because each is dereferenced without a null check.
		 */
		private static void loadReport(ReportDocument.Report report, REPMReport repmReport)
		{
			repmReport.setDescription(report.getDescription());
			repmReport.setReportName(report.getName());
			repmReport.setChartColors(report.getChartColors());
			// For example, chartEnable="true" sets the flag, while "yes" or "True" clear it, since
			// equals is case-sensitive.
			repmReport.setChartEnable(report.getChartEnable().equals("true"));
			repmReport.setReportEnable(report.getReportEnable().equals("true"));
			repmReport.setEnable(report.getEnable().equals("true"));
			repmReport.setChartProperties(report.getChartProperties());
			repmReport.setChartType(report.getChartType());
			repmReport.setColumnsWidth(report.getColumnsWidth());
			// The created and modified Calendars are turned back into Date values for
			// AuditHistory; populateReport does the reverse on save.
			repmReport.setAuditHistory(new AuditHistory(report.getCreatedBy(),report.getCreatedDate().getTime(),
					report.getLastModifiedBy(),report.getLastModifiedDate().getTime()));
			repmReport.setPublicAccess(report.getPublicAccess().equals("true"));
			repmReport.setReportQuery(report.getQuery());
			repmReport.setRowsLimit(report.getRowslimit());
			repmReport.setReportId(report.getId());
			loadProperties(report.getProperties()  ,  repmReport);
		}
		
		/**
		 * Adds one category element per object, in the collection's iteration order, and fills
		 * each through saveCategory.
		 */
		private static void saveCategories(Collection<REPMCategory> repmCategories, CategoriesDocument.Categories categories)
		{
			for(REPMCategory repmCategory : repmCategories)
			{
				CategoryDocument.Category category = categories.addNewCategory();
				
				saveCategory(repmCategory, category);
			}
		}
		
		private static void saveCategory(REPMCategory repmCategory, CategoryDocument.Category category)
		{
			// Name, description and the category's audit history are written, since loadCategory
			// requires both dates on reload.
			populateCategory(repmCategory, category);

			// A categories, a dashboards and a reports container are added even when the matching
			// collection is empty, so a leaf category still gets three empty child elements.
			CategoriesDocument.Categories subCategories = category.addNewCategories();
			saveCategories(repmCategory.getCategories(), subCategories);
			
			DashboardsDocument.Dashboards dashboards = category.addNewDashboards();
			saveDashboards(repmCategory.getDashboards(), dashboards);
			
			ReportsDocument.Reports reports = category.addNewReports();
			saveReports(repmCategory.getReports(), reports);			
			
		}
		
		private static void saveDashboards(Collection<REPMDashboard> repmDashboards, DashboardsDocument.Dashboards dashbaords)
		{
			for(REPMDashboard repmDashboard : repmDashboards)
			{
				DashboardDocument.Dashboard dashboard = dashbaords.addNewDashboard();
				
				saveDashboard(repmDashboard, dashboard);
			}
		}
		
		/**
		 * Writes the dashboard's own fields first, then one components container and one reports
		 * container, each added even when empty.
		 */
		private static void saveDashboard(REPMDashboard repmDashboard, DashboardDocument.Dashboard dashboard)
		{
			populateDashboard(repmDashboard, dashboard);
			
			ComponentsDocument.Components components = dashboard.addNewComponents();
			saveComponents(repmDashboard.getComponents(), components);
			
			ReportsDocument.Reports reports = dashboard.addNewReports();
			saveReports(repmDashboard.getReports(), reports);
			
		}
		
		/**
		 * Each report becomes one report element, in the collection's iteration order.
		 */
		private static void saveReports(Collection<REPMReport> repmReports, ReportsDocument.Reports  reports)
		{
			for(REPMReport repmReport : repmReports)
			{
				ReportDocument.Report report = reports.addNewReport();
				populateReport(repmReport, report);
			}
		}
		
		/**
		 * Each component becomes one component element, in the collection's iteration order.
		 */
		private static void saveComponents(Collection<REPMComponent> repmComponents, ComponentsDocument.Components  components)
		{
			for(REPMComponent repmComponent : repmComponents)
			{
				ComponentDocument.Component component = components.addNewComponent();
				populateComponent(repmComponent, component);
			}
		}
		
		
		/**
		 * publicAccess is written as "true" or "false" so that the equals check in loadDashboard
		 * reads it back unchanged.
		 */
		private static void populateDashboard(REPMDashboard repmDashboard, DashboardDocument.Dashboard dashboard)
		{
			dashboard.setName(repmDashboard.getDashboardName());
			dashboard.setLayoutPattern(repmDashboard.getLayoutPattern());
			dashboard.setPublicAccess(repmDashboard.isPublicAccess()?"true":"false");
			dashboard.setDescription(repmDashboard.getDescription());
		}
		
		
		/**
		 * Precondition: the report must carry an AuditHistory with both dates set, because its
		 * getters are called with no null check and Calendar.setTime cannot take a null Date.
		 */
		private static void populateReport(REPMReport repmReport, ReportDocument.Report report)
		{
			report.setId(repmReport.getReportId());
			report.setDescription(repmReport.getDescription());
			report.setRowslimit(repmReport.getRowsLimit());
			report.setChartColors(repmReport.getChartColors());
			report.setChartEnable(repmReport.isChartEnable()?"true":"false");
			report.setReportEnable(repmReport.isReportEnable()?"true":"false");
			report.setChartProperties(repmReport.getChartProperties());
			report.setChartType(repmReport.getChartType());
			report.setColumnsWidth(repmReport.getColumnsWidth());
			report.setCreatedBy(repmReport.getAuditHistory().getCreatedBy());
			
			// Calendar.getInstance uses the default time zone; setTime keeps the same instant, so
			// loadReport's getTime returns the original Date value.
			Calendar cal = Calendar.getInstance();
			cal.setTime(repmReport.getAuditHistory().getCreatedDate());
			report.setCreatedDate(cal);
			
			report.setEnable(repmReport.isEnable()?"true":"false");
			report.setLastModifiedBy(repmReport.getAuditHistory().getLastModifiedBy());
			
			Calendar modCal = Calendar.getInstance();
			modCal.setTime(repmReport.getAuditHistory().getLastModifiedDate());
			report.setLastModifiedDate(modCal);
			
		
			report.setName(repmReport.getReportName());
			report.setPublicAccess(repmReport.isPublicAccess()?"true":"false");
			report.setQuery(repmReport.getReportQuery());
			
			// A properties element is always added, even for an empty list, and loadProperties
			// relies on that element being present on reload.
			saveProperties(repmReport.getKeyValuesList(), report.addNewProperties());
		}
		
		/**
		 * Numeric ids are turned into strings by concatenation, e.g. a reference id of 42 becomes
		 * "42", which loadComponent parses back to 42.
		 */
		private static void populateComponent(REPMComponent repmComponent, ComponentDocument.Component component)
		{
			component.setName(repmComponent.getComponentName());
			component.setId(repmComponent.getComponentId()+"");
			component.setLayoutCell(repmComponent.getLayoutCell());
			component.setReportId(repmComponent.getReferenceId()+"");
			// Only a type equal, ignoring case, to REPM_REPORT_ID is written as "REPORT"; every
			// other type is written as "CHART", so on reload it comes back as REPM_CHART_ID.
			component.setReportType((repmComponent.getComponentType().equalsIgnoreCase(AMMObjectTypes.REPM_REPORT_ID)?"REPORT":"CHART"));
			saveProperties(repmComponent.getKeyValuesList(), component.addNewProperties());
		}
		
		/**
		 * Flattens every reports container under a dashboard into the dashboard's report list,
		 * keeping document order.
		 */
		private static void loadReports( ReportsDocument.Reports[] reports, REPMDashboard repmDashboard)
		{
			for(ReportsDocument.Reports reportArray : reports)
			{
				for(ReportDocument.Report report : reportArray.getReportArray())
				{
					REPMReport repmReport = new REPMReport();
					loadReport(report, repmReport);
					repmDashboard.addReport(repmReport);
				}
			}
		}
		
		
		
		/**
		 * Same walk as the dashboard overload, but each report is added to the category.
		 */
		private static void loadReports( ReportsDocument.Reports[] reports, REPMCategory repmCategory)
		{
			for(ReportsDocument.Reports reportArray : reports)
			{
				for(ReportDocument.Report report : reportArray.getReportArray())
				{
					REPMReport repmReport = new REPMReport();
					loadReport(report, repmReport);
					repmCategory.addReport(repmReport);
				}
			}
		}
		
		/**
		 * Each dashboard found in any of the category's dashboards containers is fully loaded,
		 * with its reports and components, and then added to the category.
		 */
		private static void loadDashboards( DashboardsDocument.Dashboards[] dashboards, REPMCategory repmCategory)
		{
			for(DashboardsDocument.Dashboards dashboardArray : dashboards)
			{
				for(DashboardDocument.Dashboard dashboard : dashboardArray.getDashboardArray())
				{
					REPMDashboard repmDashboard = new REPMDashboard();
					loadDashboard(dashboard, repmDashboard);
					repmCategory.addDashboard(repmDashboard);
					
				}
			}
		}
		
		// Sub-categories are not loaded.
		private static void loadCategories( CategoriesDocument.Categories[] categories, REPMCategory repmCategory)
		{
		}

		
		/**
		 * Flattens all components containers into the dashboard's component list, in document
		 * order.
		 */
		private static void loadComponents( ComponentsDocument.Components[] components, REPMDashboard repmDashboard)
		{
			for(ComponentsDocument.Components componentArray : components)
			{
				for(ComponentDocument.Component component : componentArray.getComponentArray())
				{
					REPMComponent repmcomponent = new REPMComponent();
					loadComponent(component, repmcomponent);
					repmDashboard.addComponent(repmcomponent);
				}
			}
		}
		
		/**
		 * The component's id attribute is not read back; only the name, type, layout cell,
		 * reference id and properties are.
		 */
		private static void loadComponent(ComponentDocument.Component component, REPMComponent repmcomponent)
		{
			repmcomponent.setComponentName(component.getName());
			// The match is case-insensitive, so "report" or "Report" give REPM_REPORT_ID and any
			// other value gives REPM_CHART_ID.
			repmcomponent.setComponentType(component.getReportType().equalsIgnoreCase("REPORT")?AMMObjectTypes.REPM_REPORT_ID:AMMObjectTypes.REPM_CHART_ID);
			repmcomponent.setLayoutCell(component.getLayoutCell());
			// reportId must hold a decimal integer; a value such as "abc" makes parseInt throw
			// NumberFormatException.
			repmcomponent.setReferenceId(Integer.parseInt(component.getReportId()));
			loadProperties(component.getProperties(), repmcomponent);
		}
		
		

		/**
		 * Reports are loaded before dashboards, and the audit history is set last from the created
		 * and modified fields.
		 */
		private static void loadCategory(CategoryDocument.Category category, REPMCategory repmCategory)
		{
			repmCategory.setDescription(category.getDescription());
			repmCategory.setCategoryName(category.getName());
			loadReports(category.getReportsArray(), repmCategory);
			loadDashboards(category.getDashboardsArray(), repmCategory);
			loadCategories(category.getCategoriesArray(), repmCategory);
			
			
			repmCategory.setAuditHistory(new AuditHistory(category.getCreatedBy(),category.getCreatedDate().getTime(),category.getLastModifiedBy(),category.getLastModifiedDate().getTime()));
		}
		
		/**
		 * Unlike populateReport, a null audit history or a null date here just leaves the matching
		 * attributes unset.
		 */
		private static void populateCategory(REPMCategory repmCategory, CategoryDocument.Category category)
		{
			category.setName(repmCategory.getCategoryName());
			category.setDescription(repmCategory.getDescription());
			
			AuditHistory auditHistory = repmCategory.getAuditHistory();
			if(auditHistory != null)
			{
				category.setCreatedBy(auditHistory.getCreatedBy());
				if(auditHistory.getCreatedDate() != null)
				{
					Calendar cal = Calendar.getInstance();
					cal.setTime(auditHistory.getCreatedDate());
					category.setCreatedDate(cal);
				}
				category.setLastModifiedBy(auditHistory.getLastModifiedBy());
				if(auditHistory.getLastModifiedDate() != null)
				{
					Calendar modCal = Calendar.getInstance();
					modCal.setTime(auditHistory.getLastModifiedDate());
					category.setLastModifiedDate(modCal);
				}
			}
		}
		
		/**
		 * Each KeyValue becomes one property element holding only its key and value, in list
		 * order; the published and visibility fields are not written.
		 */
		private static void saveProperties(List<KeyValue> keyValuesList, PropertiesDocument.Properties properties)
		{
			if(!keyValuesList.isEmpty())
			{
				for(KeyValue keyValues: keyValuesList)
				{
					PropertyDocument.Property property = properties.addNewProperty();
					property.setName(keyValues.getKey());
					property.setValue(keyValues.getValue());
				}
			}
		}
		
		/**
		 * Replaces the report's list with a new one; every entry is marked published with
		 * visibility 1, whatever it held before it was saved.
		 */
		private static void loadProperties(PropertiesDocument.Properties properties, REPMReport repmReport)
		{
			PropertyDocument.Property[] propertyArray = properties.getPropertyArray();
			List<KeyValue> keyValues = new ArrayList<KeyValue>();
			KeyValue keyValue = null;
			for (PropertyDocument.Property property : propertyArray) {
				keyValue = new KeyValue();
				keyValue.setKey(property.getName());
				keyValue.setValue(property.getValue());
				keyValue.setPublished(true);
				keyValue.setVisibility(1);
				keyValues.add(keyValue);
			}
			repmReport.setKeyValuesList(keyValues);
		}
		/**
		 * Same conversion as the report overload; for example, two saved properties come back as
		 * two published KeyValue entries with visibility 1.
		 */
		private static void loadProperties(PropertiesDocument.Properties properties, REPMComponent repmcomponent)
		{
			PropertyDocument.Property[] propertyArray = properties.getPropertyArray();
			List<KeyValue> keyValues = new ArrayList<KeyValue>();
			KeyValue keyValue = null;
			for (PropertyDocument.Property property : propertyArray) {
				keyValue = new KeyValue();
				keyValue.setKey(property.getName());
				keyValue.setValue(property.getValue());
				keyValue.setPublished(true);
				keyValue.setVisibility(1);
				keyValues.add(keyValue);
			}
			repmcomponent.setKeyValuesList(keyValues);
			
		}	
}
