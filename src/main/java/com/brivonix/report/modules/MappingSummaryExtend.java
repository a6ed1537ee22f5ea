/*
 * Builds the extended mapping summary as a filled JasperReports print. Both fill methods follow
 * one path: load the compiled template from the web app's reports folder, run a fixed series of
 * prepared queries keyed by a mapping id, fold subject and target-table note values plus localized
 * labels into a string map, and pass each open result set to the template as a data source
 * parameter. getJasperPrint reads its ids from request parameters, while getJasperPrintReport
 * reads them from a ReportHelper. The result sets stay open until the fill returns and are closed
 * in finally; any exception inside the try is logged and null is returned.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.LoadLanguagePreferences;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Report settings come from the fields set in the constructor, which are inherited from
 * ReportModule; compiledReportName decides which file under /reports/ both fill methods load.
 */
public class MappingSummaryExtend extends ReportModule {	
	
	
	/**
	 * Shared instance returned by getInstance, created eagerly when the class loads; the
	 * constructor stays public, so callers can still build their own instances with the same
	 * settings.
	 */
	private static MappingSummaryExtend _instance = new MappingSummaryExtend();
	
	public static MappingSummaryExtend getInstance() {
		return _instance;
	}
	
	/**
	 * Assigns the names the inherited report machinery uses; the fill methods here load only the
	 * .jasper file, so that name must match a file deployed under /reports/.
	 */
	public MappingSummaryExtend(){
		reportName             = "REPORTMAPPINGSUMMARYEXTEND";
		reportFriendlyName	   = "Report_Mapping_Summary_Extend";
		downloadFileName       = "Mapping_Report_Extend";
		xmlReportName          = "MappingReportExtend.jrxml";
		compiledReportName     = "MappingReportExtend.jasper";
	}
	
	/**
	 * This report takes no extra options, so the panel markup is an empty string whatever the
	 * request or params.
	 */
	@Override
	public String getOptionsPanel( HttpServletRequest request, String params ) {
		return "";
	}
	
	/**
	 * Fills the report from the request parameters mappingId and subjectId. It requires an
	 * existing HTTP session: getSession(false) returns null when there is none, and the language
	 * lookup sits outside the try, so the resulting NullPointerException reaches the caller
	 * instead of being logged.
	 */
	@Override
	public JasperPrint getJasperPrint( HttpServletRequest request, ServletContext context, Connection con ) {
		String mappingId = request.getParameter( "mappingId" );
		String subjectId = request.getParameter( "subjectId" );
		// When the session has no languageBundle attribute, English_en_US is used as the key into
		// each label's per-language map.
		String languageBundle = (String) request.getSession(false).getAttribute("languageBundle");
		if(languageBundle==null){
			languageBundle = "English_en_US";
		}
		PreparedStatement pstmSpec               = null;
		PreparedStatement pstmProj               = null;		
		PreparedStatement pstmAssign             = null;
		PreparedStatement pstmTest               = null;
		PreparedStatement pstmDoc                = null;
		PreparedStatement pstmSrc                = null;
		PreparedStatement pstmTgt                = null;
		PreparedStatement pstmSrcTbl             = null;		
		PreparedStatement pstmExtract            = null;
		PreparedStatement pstmTblCol             = null;
		PreparedStatement pstmSubNotes           = null;
		PreparedStatement pstmTgtNotes           = null;
		
		ResultSet         rsSpec                 = null;
		ResultSet         rsProj                 = null;		
		ResultSet         rsAssign               = null;
		ResultSet         rsTest                 = null;
		ResultSet         rsDoc                  = null;
		ResultSet         rsSrc                  = null;
		ResultSet         rsTgt                  = null;
		ResultSet         rsSrcTbl               = null;	
		ResultSet         rsExtract              = null;
		ResultSet         rsTblCol               = null;
		ResultSet         rsSubNotes             = null;
		ResultSet         rsTgtNotes             = null;
		ResultSet         rsTemp                 = null;
		
		// Collects scalar parameters (subject note values, target-table note values and localized
		// labels), all later copied into the report parameters with putAll.
		Map<String, String> _subjectNotesFields = new HashMap<String, String>();
		
		//handling the case where both 'All' and a specific projects are selected
		if( mappingId != null && mappingId.equals( "0" )) {
			// A mapping id of "0" becomes null, and setString then binds SQL NULL for every
			// mapping-keyed query below; what NULL selects is up to each query text.
			mappingId = null;
		}
		try {
			// getRealPath resolves against the deployed web app, e.g.
			// reports/MappingReportExtend.jasper under its root; a missing file throws a localized
			// message that the catch logs, so the method returns null.
			File reportFile = new File( context.getRealPath( "/reports/" + compiledReportName ));
			if ( !reportFile.exists() ){
				throw new JRRuntimeException
				( LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound") );
			}
			// JRLoader deserializes the already compiled template; nothing is compiled at runtime.
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject( reportFile );	
			
			
			// Each query text is looked up by key through QueryReader and bound with the mapping
			// id as its single parameter. These result sets are not read here; they are handed to
			// the template as data sources, so they must stay open until fillReport completes.
			pstmSpec = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mappingspecificationsummery"));
			pstmSpec.setString( 1, mappingId );
			rsSpec = pstmSpec.executeQuery();
			
			pstmProj = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mappingprojectsummery"));
			pstmProj.setString( 1, mappingId );
			rsProj = pstmProj.executeQuery();
						
			
			// Subject notes are keyed by subjectId, not mappingId. Each row overwrites the same
			// six keys, so with several rows only the last row's values survive; with no rows the
			// keys are simply absent from the parameters.
			pstmSubNotes = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mappingsubjectnotessummary"));
			pstmSubNotes.setString( 1, subjectId);
			rsSubNotes = pstmSubNotes.executeQuery();
			while ( rsSubNotes.next() ) {
				_subjectNotesFields.put("USER_FIELD1_VALUE", rsSubNotes.getString("USER_FIELD1_VALUE"));
				_subjectNotesFields.put("USER_FIELD2_VALUE", rsSubNotes.getString("USER_FIELD2_VALUE"));
				_subjectNotesFields.put("USER_FIELD3_VALUE", rsSubNotes.getString("USER_FIELD3_VALUE"));
				_subjectNotesFields.put("USER_FIELD4_VALUE", rsSubNotes.getString("USER_FIELD4_VALUE"));
				_subjectNotesFields.put("USER_FIELD5_VALUE", rsSubNotes.getString("USER_FIELD5_VALUE"));
				_subjectNotesFields.put("USER_FIELD6_VALUE", rsSubNotes.getString("USER_FIELD6_VALUE"));
			}
			// Released right after reading because its values were copied into the map and no data
			// source wraps this result set.
			ADSConnectionPool.release(rsSubNotes,pstmSubNotes);
			
			// Adds one localized label per subject field key, picked from the all-languages table
			// by the session bundle. A key missing from that table makes get return null and the
			// chained call throws, which ends in the catch with a null result.
			List<String> subjectUserFields = LoadLanguagePreferences.subjectFields();
			HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
			for(String key: subjectUserFields){
				_subjectNotesFields.put(key, (String) _hmallLangs.get(key).get(languageBundle));
			}
			
			pstmAssign = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapasgnmentsummery"));
			pstmAssign.setString( 1, mappingId );
			rsAssign = pstmAssign.executeQuery();
			
			pstmTest = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.maptestingsummery"));
			pstmTest.setString( 1, mappingId );
			rsTest = pstmTest.executeQuery();
			
			pstmDoc = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapdocsummery"));
			pstmDoc.setString( 1, mappingId );
			rsDoc = pstmDoc.executeQuery();
			
			pstmSrc = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapreportsourcesummery"));
			pstmSrc.setString( 1, mappingId );
			rsSrc = pstmSrc.executeQuery();
			
			pstmTgt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapreporttargetsummery"));
			pstmTgt.setString( 1, mappingId );
			rsTgt = pstmTgt.executeQuery();
			
			pstmSrcTbl = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapsourcetablesummery"));
			pstmSrcTbl.setString( 1, mappingId );
			rsSrcTbl = pstmSrcTbl.executeQuery();
			
			pstmExtract = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery"));
			pstmExtract.setString( 1, mappingId );
			rsExtract = pstmExtract.executeQuery();
			
			// Target-table notes are keyed by the mapping id; as with subject notes, the last row
			// wins for the five USER_DEFINED_FIELD keys.
			pstmTgtNotes =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.maptgttablenotes"));
			pstmTgtNotes.setString( 1, mappingId);
			rsTgtNotes = pstmTgtNotes.executeQuery();
			while ( rsTgtNotes.next() ) {
				_subjectNotesFields.put("USER_DEFINED_FIELD1", rsTgtNotes.getString("USER_DEFINED_FIELD1"));
				_subjectNotesFields.put("USER_DEFINED_FIELD2", rsTgtNotes.getString("USER_DEFINED_FIELD2"));
				_subjectNotesFields.put("USER_DEFINED_FIELD3", rsTgtNotes.getString("USER_DEFINED_FIELD3"));
				_subjectNotesFields.put("USER_DEFINED_FIELD4", rsTgtNotes.getString("USER_DEFINED_FIELD4"));
				_subjectNotesFields.put("USER_DEFINED_FIELD5", rsTgtNotes.getString("USER_DEFINED_FIELD5"));
			}
			ADSConnectionPool.release(rsTgtNotes,pstmTgtNotes);
								
				// Localized labels for the user-defined fields, resolved the same way as the
				// subject field labels and failing the same way on an unknown key.
				List<String> UserLabelFields = LoadLanguagePreferences.userLabelFields();
				for(String key: UserLabelFields){
					_subjectNotesFields.put(key, (String) _hmallLangs.get(key).get(languageBundle));
				}
			
			// Prepared like the other queries, but how its rows are fetched depends on the
			// database type reported by the pool.
			pstmTblCol = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.maptblcolsummery"));
			pstmTblCol.setString( 1, mappingId );
			
			// on Oracle the query returns a cursor whose first column holds the actual result set
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ){
				// Each row's first column is a cursor; the loop keeps only the one from the last
				// row, and with no rows rsTblCol stays null. The wrapping rsTemp is released on
				// its own in finally.
				rsTemp = pstmTblCol.executeQuery();
				while (rsTemp.next()){				
					rsTblCol = (ResultSet) rsTemp.getObject(1);
				}
			} else {
				rsTblCol = pstmTblCol.executeQuery();
			}
			
			// Raw map because it mixes strings, data sources and the pagination flag.
			Map parameters = new HashMap();
			
			// Template-side subreport paths are built from this directory: the parent File's
			// string form plus a trailing slash, e.g. the app root's reports folder followed by
			// "/".
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put( "MAPID", mappingId);
			
			// Each JRResultSetDataSource reads its result set row by row while the template fills,
			// which is why none of them is closed before fillReport.
			parameters.put( "MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(rsSpec) );
			parameters.put( "MAP_PROJ_SUMMERY_RS", new JRResultSetDataSource(rsProj) );
			parameters.put( "MAP_ASSIGNMENT_SUMMERY_RS", new JRResultSetDataSource(rsAssign) );
			parameters.put( "MAP_TEST_SUMMERY_RS", new JRResultSetDataSource(rsTest) );			
			parameters.put( "MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(rsDoc) );
			parameters.put( "MAP_SOURCE_SUMMERY_RS", new JRResultSetDataSource(rsSrc) );
			parameters.put( "MAP_TARGET_SUMMERY_RS", new JRResultSetDataSource(rsTgt) );
			parameters.put( "MAP_SRCTABLES_SUMMERY_RS", new JRResultSetDataSource(rsSrcTbl) );
			parameters.put( "MAP_TGT_SRC_EXTRACTSUMMERY_RS", new JRResultSetDataSource(rsExtract) );
			// putAll copies every note value and label; a null note value becomes a parameter
			// whose value is null rather than being left out.
			parameters.putAll( _subjectNotesFields);
			parameters.put( "MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(rsTblCol) );
			// The licensee name comes from Authorizer; the footer parameter is fixed text.
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor. All rights reserved");
			// IS_IGNORE_PAGINATION is a built-in JasperReports parameter; when true the fill
			// produces one continuous page.
			parameters.put( "IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request) );
			// Prints the whole parameter map, prefixed by a localized label, to standard output.
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters );
			// The connection is also passed so the template's own query and any subreports run
			// against the same database.
			JasperPrint jasperPrint = JasperFillManager.fillReport( jasperReport,parameters,con );
			return jasperPrint;
		} catch( Exception e ) {
			// Any failure, including a missing report file, is logged at error level, and the
			// method then returns null. Callers must handle a null JasperPrint.
			logger.error( "Exception Occured ", e );
		} finally {
			// finally runs after the return value is computed, so closing here happens only once
			// the fill has consumed every data source. The notes result sets are released here as
			// well, which covers an exception raised before their early release in the try.
			ADSConnectionPool.release(rsTemp);	
			ADSConnectionPool.release(rsAssign,pstmAssign);
			ADSConnectionPool.release(rsDoc,pstmDoc);	
			ADSConnectionPool.release(rsExtract,pstmExtract);		
			ADSConnectionPool.release(rsProj,pstmProj);				
			ADSConnectionPool.release(rsSpec,pstmSpec);
			ADSConnectionPool.release(rsSrc,pstmSrc);
			ADSConnectionPool.release(rsSrcTbl,pstmSrcTbl);			
			ADSConnectionPool.release(rsTblCol,pstmTblCol);
			ADSConnectionPool.release(rsTest,pstmTest);
			ADSConnectionPool.release(rsTgt,pstmTgt);
			ADSConnectionPool.release(rsSubNotes,pstmSubNotes);
			ADSConnectionPool.release(rsTgtNotes,pstmTgtNotes);
		}
		// Reached only through the catch, so a null result always means a failure was logged.
		return null;
	}
	
	
	/**
	 * Same fill as getJasperPrint, but the mapping and subject ids come from the ReportHelper and
	 * the parameter map is not printed. The language table and the session lookup run before the
	 * try, so a failure there reaches the caller instead of being logged.
	 */
	@Override
	public JasperPrint getJasperPrintReport( ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con ) {
		HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
		String languageBundle = (String) request.getSession(false).getAttribute("languageBundle");
		if(languageBundle==null){
			languageBundle = "English_en_US";
		}
		String mappingId = helper.getMapId();
		PreparedStatement pstmSpec               = null;
		PreparedStatement pstmProj               = null;		
		PreparedStatement pstmAssign             = null;
		PreparedStatement pstmTest               = null;
		PreparedStatement pstmDoc                = null;
		PreparedStatement pstmSrc                = null;
		PreparedStatement pstmTgt                = null;
		PreparedStatement pstmSrcTbl             = null;		
		PreparedStatement pstmExtract            = null;
		PreparedStatement pstmTblCol             = null;		
		
		ResultSet         rsSpec                 = null;
		ResultSet         rsProj                 = null;		
		ResultSet         rsAssign               = null;
		ResultSet         rsTest                 = null;
		ResultSet         rsDoc                  = null;
		ResultSet         rsSrc                  = null;
		ResultSet         rsTgt                  = null;
		ResultSet         rsSrcTbl               = null;	
		ResultSet         rsExtract              = null;
		ResultSet         rsTblCol               = null;	
		ResultSet         rsTemp                 = null;
		PreparedStatement pstmSubNotes           = null;
		PreparedStatement pstmTgtNotes           = null;
		ResultSet         rsSubNotes             = null;
		ResultSet         rsTgtNotes             = null;
		Map<String, String> _subjectNotesFields = new HashMap<String, String>();
		
		
		//handling the case where both 'All' and a specific projects are selected
		if( mappingId != null && mappingId.equals( "0" )) {
			// Same rule as in getJasperPrint: "0" becomes null and is bound as SQL NULL below.
			mappingId = null;
		}
		try {
			File reportFile = new File( context.getRealPath( "/reports/" + compiledReportName ));
			if ( !reportFile.exists() ){
				throw new JRRuntimeException
				( LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound") );
			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject( reportFile );	
			
			
			pstmSpec = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mappingspecificationsummery"));
			pstmSpec.setString( 1, mappingId );
			rsSpec = pstmSpec.executeQuery();
			
			pstmProj = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mappingprojectsummery"));
			pstmProj.setString( 1, mappingId );
			rsProj = pstmProj.executeQuery();
						
			
			pstmSubNotes = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mappingsubjectnotessummary"));
			// The subject id comes from the helper here; note values follow the same last-row-wins
			// rule.
			pstmSubNotes.setString( 1, helper.getSubjectId());
			rsSubNotes = pstmSubNotes.executeQuery();
			while ( rsSubNotes.next() ) {
				_subjectNotesFields.put("USER_FIELD1_VALUE", rsSubNotes.getString("USER_FIELD1_VALUE"));
				_subjectNotesFields.put("USER_FIELD2_VALUE", rsSubNotes.getString("USER_FIELD2_VALUE"));
				_subjectNotesFields.put("USER_FIELD3_VALUE", rsSubNotes.getString("USER_FIELD3_VALUE"));
				_subjectNotesFields.put("USER_FIELD4_VALUE", rsSubNotes.getString("USER_FIELD4_VALUE"));
				_subjectNotesFields.put("USER_FIELD5_VALUE", rsSubNotes.getString("USER_FIELD5_VALUE"));
				_subjectNotesFields.put("USER_FIELD6_VALUE", rsSubNotes.getString("USER_FIELD6_VALUE"));
			}
			ADSConnectionPool.release(rsSubNotes,pstmSubNotes);
			
			List<String> subjectUserFields = LoadLanguagePreferences.subjectFields();
			for(String key: subjectUserFields){
				_subjectNotesFields.put(key, (String) _hmallLangs.get(key).get(languageBundle));
			}
			
			pstmAssign = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapasgnmentsummery"));
			pstmAssign.setString( 1, mappingId );
			rsAssign = pstmAssign.executeQuery();
			
			pstmTest = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.maptestingsummery"));
			pstmTest.setString( 1, mappingId );
			rsTest = pstmTest.executeQuery();
			
			pstmDoc = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapdocsummery"));
			pstmDoc.setString( 1, mappingId );
			rsDoc = pstmDoc.executeQuery();
			
			pstmSrc = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapreportsourcesummery"));
			pstmSrc.setString( 1, mappingId );
			rsSrc = pstmSrc.executeQuery();
			
			pstmTgt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapreporttargetsummery"));
			pstmTgt.setString( 1, mappingId );
			rsTgt = pstmTgt.executeQuery();
			
			pstmSrcTbl = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapsourcetablesummery"));
			pstmSrcTbl.setString( 1, mappingId );
			rsSrcTbl = pstmSrcTbl.executeQuery();
			
			pstmExtract = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery"));
			pstmExtract.setString( 1, mappingId );
			rsExtract = pstmExtract.executeQuery();
			
			pstmTgtNotes =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.maptgttablenotes"));
			pstmTgtNotes.setString( 1, mappingId);
			rsTgtNotes = pstmTgtNotes.executeQuery();
			while ( rsTgtNotes.next() ) {
				_subjectNotesFields.put("USER_DEFINED_FIELD1", rsTgtNotes.getString("USER_DEFINED_FIELD1"));
				_subjectNotesFields.put("USER_DEFINED_FIELD2", rsTgtNotes.getString("USER_DEFINED_FIELD2"));
				_subjectNotesFields.put("USER_DEFINED_FIELD3", rsTgtNotes.getString("USER_DEFINED_FIELD3"));
				_subjectNotesFields.put("USER_DEFINED_FIELD4", rsTgtNotes.getString("USER_DEFINED_FIELD4"));
				_subjectNotesFields.put("USER_DEFINED_FIELD5", rsTgtNotes.getString("USER_DEFINED_FIELD5"));
			}
			ADSConnectionPool.release(rsTgtNotes,pstmTgtNotes);
								
				List<String> userLabelFields = LoadLanguagePreferences.userLabelFields();
				for(String key: userLabelFields){
					_subjectNotesFields.put(key, (String) _hmallLangs.get(key).get(languageBundle));
				}
			
			pstmTblCol = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.maptblcolsummery"));
			pstmTblCol.setString( 1, mappingId );
			
			// on Oracle the query returns a cursor whose first column holds the actual result set
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ){
				rsTemp = pstmTblCol.executeQuery();
				while (rsTemp.next()){
					rsTblCol = (ResultSet) rsTemp.getObject(1);
				}
			} else {
				rsTblCol = pstmTblCol.executeQuery();
			}
			
			Map parameters = new HashMap();
			
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put( "MAPID", mappingId);
			
			parameters.put( "MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(rsSpec) );
			parameters.put( "MAP_PROJ_SUMMERY_RS", new JRResultSetDataSource(rsProj) );
			parameters.put( "MAP_ASSIGNMENT_SUMMERY_RS", new JRResultSetDataSource(rsAssign) );
			parameters.put( "MAP_TEST_SUMMERY_RS", new JRResultSetDataSource(rsTest) );			
			parameters.put( "MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(rsDoc) );
			parameters.put( "MAP_SOURCE_SUMMERY_RS", new JRResultSetDataSource(rsSrc) );
			parameters.put( "MAP_TARGET_SUMMERY_RS", new JRResultSetDataSource(rsTgt) );
			parameters.put( "MAP_SRCTABLES_SUMMERY_RS", new JRResultSetDataSource(rsSrcTbl) );
			parameters.put( "MAP_TGT_SRC_EXTRACTSUMMERY_RS", new JRResultSetDataSource(rsExtract) );
			// Added before the note values here; putAll would replace it only if a note or label
			// key were spelled MAP_TBLCOL_SUMMERY_RS.
			parameters.put( "MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(rsTblCol) );
			parameters.putAll( _subjectNotesFields);
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor. All rights reserved");
			parameters.put( "IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request) );
	
			JasperPrint jasperPrint = JasperFillManager.fillReport( jasperReport, parameters, con );
			return jasperPrint;
		} catch( Exception e ) {
			// As above, failures are logged at error level and the method returns null.
			logger.error( "Exception Occured", e );
		} finally {
			// Same closing rule as in getJasperPrint, running after fillReport has read the data
			// sources; the notes result sets are released inside the try, right after their values
			// are copied.
			ADSConnectionPool.release(rsTemp);	
			ADSConnectionPool.release(rsAssign,pstmAssign);
			ADSConnectionPool.release(rsDoc,pstmDoc);	
			ADSConnectionPool.release(rsExtract,pstmExtract);		
			ADSConnectionPool.release(rsProj,pstmProj);				
			ADSConnectionPool.release(rsSpec,pstmSpec);
			ADSConnectionPool.release(rsSrc,pstmSrc);
			ADSConnectionPool.release(rsSrcTbl,pstmSrcTbl);			
			ADSConnectionPool.release(rsTblCol,pstmTblCol);
			ADSConnectionPool.release(rsTest,pstmTest);
			ADSConnectionPool.release(rsTgt,pstmTgt);
		}
		// Reached only after a logged failure.
		return null;
	}
}
