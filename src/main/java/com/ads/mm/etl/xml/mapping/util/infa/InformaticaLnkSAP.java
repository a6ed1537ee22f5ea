package com.ads.mm.etl.xml.mapping.util.infa;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.ads.mm.etl.xml.mapping.util.ETLExporter;
import com.ads.mm.etl.xml.mapping.util.InformaticaHelper;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Implements the exporter contract through generateXML; the unqualified type helpers (getDataType,
 * getPrecision, getExpressionDataType, getKeyType and the eight-argument connectorToXML) are
 * called here but declared on the InformaticaUtil side, not in this class.
 */
public class InformaticaLnkSAP extends InformaticaUtil implements ETLExporter {
	/**
	 * Source-side state picked by init: only the first valid system, its first valid environment
	 * and that environment's first valid table are used, so every source emitter assumes exactly
	 * one source table.
	 */
	private MMDBSystem _sourceSystem;
	private MMDBEnvironment _sourceEnvironment;
	private MMDBTable _sourceTable;
	/**
	 * Target-side state picked the same way as the source; the target table name is the stem of
	 * the router, update strategy, target instance and most lookup names.
	 */
	private MMDBSystem _targetSystem;
	private MMDBEnvironment _targetEnvironment;
	private MMDBTable _targetTable;

	/**
	 * One entry per '#'-separated lookup table of each transformation, built by
	 * generateLookupReference in init; expressionLookupToXML and connectorToXML both walk this
	 * list, so their port names line up entry by entry.
	 */
	ArrayList<LookupReference> _lookupReferences;

	/**
	 * Set by targetLookupToXML from the first primary-key column of an LNK-prefixed support table;
	 * until then the name is empty and is embedded as-is into the router condition and the
	 * primary-key connectors. init does not reset these four fields, so they keep their values
	 * between generateXML calls.
	 */
	String _targetPKColName = ""; 
	String _targetPKDataType = ""; 
	String _targetPKPrecision = ""; 
	String _targetPKScale = ""; 

	
	/**
	 * Initialization method
	 * @param _mapping
	 * @throws Exception
	 */
	private void init(MMMapping _mapping) throws Exception {
		// Each getFirstValid call is chained onto the result of the previous one, so the source
		// table depends on which system and environment count as first valid.
		_sourceSystem = _mapping.getSourceSystems().getFirstValidMMDBSystem();
		_sourceEnvironment = _sourceSystem.getEnvironmentMap().getFirstValidMMDBEnvironment();
		_sourceTable = _sourceEnvironment.getTableMap().getFirstValidMMDBTable();
		
		// The target lookup mirrors the source lookup; _targetTable must be set before
		// fillSupportingMetadata runs, because findRequiredSupportingTables reads its name.
		_targetSystem = _mapping.getTargetSystems().getFirstValidMMDBSystem();
		_targetEnvironment = _targetSystem.getEnvironmentMap().getFirstValidMMDBEnvironment();
		_targetTable = _targetEnvironment.getTableMap().getFirstValidMMDBTable();
		
		// Lookup references are parsed once per call, before any XML is written; a malformed
		// lookup specification makes init, and so generateXML, throw before anything is appended.
		_lookupReferences = generateLookupReference(_mapping);
		
		// Runs before any emitter that walks getSupportSystems(), so the lookup and target
		// emitters see the support metadata prepared here.
		fillSupportingMetadata(_mapping);
		
		// A fresh helper per call means the source-qualifier map starts empty for every mapping;
		// sourceQualifierToXML fills it and connectorToXML reads it back.
		InformaticaHelper helper =new InformaticaHelper();
		
		helper.setInformaticaSourceQualifiers(new HashMap<String, InformaticaSourceQualifier>());
		helper.setInformaticaTransformation(new InformaticaComponent("MM_CUSTOM_TRANSFORM"));
		helper.setInformaticaJoiner(new InformaticaComponent("MM_JOINER"));
		
		// Stored on the mapping rather than on this object; sourceQualifierToXML and
		// connectorToXML fetch it again by casting getUserData() to InformaticaHelper.
		_mapping.setUserData(helper);
		
	}
	
	
	/**
	 * 
	 * @param mapping
	 */
	private void fillSupportingMetadata(MMMapping mapping){
		// Collects the schema-qualified names of the lookup tables and the target table.
		Object[] tables = findRequiredSupportingTables(mapping);
		for (Object o : tables){
		}
		
		// Fills the support systems as a SUPPORT_MAP with both flags true; the support tables,
		// columns and primary keys read later by targetLookupToXML, transformationLookUpToXML,
		// lookupToXML and instancesToXML come from these systems.
		mapping.getSupportSystems().fillAlongAdjustingMetadata(MMSystemMap.Type.SUPPORT_MAP, true, true);
	}


	/**
	 * 
	 * @param mapping
	 * @return
	 */
	private Object[] findRequiredSupportingTables(MMMapping mapping) {
		// Every returned name is prefixed with this fixed schema and a dot.
		String schemaName = "P2P";
		ArrayList<String> ret = new ArrayList<String>();
		// Null transformations and transformations with no lookup specification add nothing.
		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation==null) continue;
			String lookupOn = transformation.getLookupOn();
			if (lookupOn==null) continue;
			// getLookupOn holds '#'-separated table names; each piece is trimmed and blank pieces
			// are dropped, so "A# #B" yields "P2P.A" and "P2P.B". Repeated names are kept, because
			// the list is not deduplicated.
			for (String table : lookupOn.split("#")){
				table = (table==null ? "" : table.trim());
				if (table.length()==0) continue;
				ret.add(schemaName+"." + table);
			}
		}
		// The target table is appended last in every case, so the array has at least one element
		// even when no transformation has lookups.
		ret.add(schemaName+"." +_targetTable.getTableName());
		return ret.toArray();
	}
	
	
	
	/**
	 * Generates the PowerMart XML for the mapping
	 * @throws Exception
	 */
	@Override
	public String generateXML(MMMapping _mapping) throws Exception {
		// Must come first: every emitter below dereferences the fields and the helper that init
		// sets up.
		init(_mapping);
		
		// One builder for the whole document; each emitter appends to it in turn, so swapping two
		// calls below reorders the XML elements.
		StringBuilder sbu = new StringBuilder();
		
		// headerToXML opens POWERMART, REPOSITORY and FOLDER, and footerToXML closes them; the
		// definitions, reusable lookups and mapplet all sit inside FOLDER ahead of the MAPPING.
		headerToXML(_mapping,sbu);
		sourceToXML(sbu);
		// Must run before mappingToXML, because it records _targetPKColName, which the router's
		// Insert condition and several connectors embed.
		targetLookupToXML(_mapping,sbu);
		transformationLookUpToXML(_mapping,sbu);
		mappletLookUpToXML(sbu);
		mappletToXML(sbu);
		// Writes the whole MAPPING element, from its header through its footer.
		mappingToXML(_mapping,sbu);
		footerToXML(sbu);
		
		return sbu.toString(); 
	}
	
	/**
	 * Header information
	 * @param _mapping
	 * @param sbu
	 */
	private void headerToXML(MMMapping _mapping,StringBuilder sbu){
		// CREATION_DATE comes from the current clock, so two exports of the same mapping differ in
		// this attribute; the folder UUID comes from the mapping. FOLDER is left open here and
		// closed in footerToXML.
		sbu.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ")
			.append("\n<!DOCTYPE POWERMART SYSTEM \"powrmart.dtd\">")
			.append("\n<POWERMART CREATION_DATE=\"" + ApplicationUtil.getCurrentDateTime("MM/dd/yyyy HH:mm:ss") + "\" REPOSITORY_VERSION=\"162.73\">")
			.append("\n <REPOSITORY NAME=\"InformaticaXml\" VERSION=\"162\" CODEPAGE=\"MS1252\" DATABASETYPE=\"Oracle\">")
			.append("\n     <FOLDER NAME=\"Folder\" GROUP=\"Folder\" OWNER=\"ADS\" SHARED=\"NOTSHARED\" DESCRIPTION=\"\"")
			.append(" PERMISSIONS=\"rwx------\" UUID=\"" + _mapping.getUUID() + "\">")
			;
	}
	
	

	/**
	 * Source Type 
	 * @param sbu
	 */
	private void sourceToXML(StringBuilder sbu){
		// DATABASETYPE uses the environment's friendly DBMS type, while the field conversions
		// below take the raw getDBMSType value; DBDNAME is the environment name, which the source
		// instance in instancesToXML repeats.
		sbu.append("\n          <SOURCE BUSINESSNAME=\"\" DATABASETYPE=\"" + _sourceEnvironment.getInformaticaFriendlyDBMSType() 
				+ "\" DBDNAME=\"" + _sourceEnvironment.getEnvironmentName() +"\" DESCRIPTION=\"\" "
				+ "NAME=\"" + _sourceTable.getTableName() + "\" OBJECTVERSION=\"1\" OWNERNAME=\"" + _sourceTable.getSchemaName() 
				+ "\" VERSIONNUMBER=\"1\">");
		
		// FIELDNUMBER is 1-based and grows only for non-null columns, so numbers stay contiguous:
		// columns [A, null, B] become fields 1 and 2.
		int fieldNumber = 1;
		for (MMDBColumn column : _sourceTable.getColumnMap().values()){
			if (column==null) continue;
			// LENGTH and PHYSICALLENGTH are the same getDataLength result, and every field is
			// written as NOT A KEY and NULLABLE regardless of the column's metadata.
			sbu.append("\n         <SOURCEFIELD BUSINESSNAME=\"\" DATATYPE=\"" + getDataType(_sourceEnvironment.getDBMSType(),column.getDataType())
					+ "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\" FIELDTYPE=\"ELEMITEM\" HIDDEN=\"NO\" KEYTYPE=\"NOT A KEY\""
					+ " LENGTH=\"" + getDataLength(_sourceEnvironment.getDBMSType(),column.getDataType(), column.getLength())  + "\" LEVEL=\"0\" NAME=\"" +column.getColumnName()
					+ "\" NULLABLE=\"NULL\" OCCURS=\"0\" OFFSET=\"0\" PHYSICALLENGTH=\"" + getDataLength(_sourceEnvironment.getDBMSType(),column.getDataType(), column.getLength()) 
					+ "\" PHYSICALOFFSET=\"0\" PICTURETEXT=\"\" PRECISION=\"" + getPrecision(_sourceEnvironment.getDBMSType(),column.getDataType(), column.getPrecision())  
					+ "\" SCALE=\"" + getScale(_sourceEnvironment.getDBMSType(),column.getDataType(), column.getScale()) + "\" USAGE_FLAGS=\"\"/>");
		}
		sbu.append("\n          </SOURCE>");
		// After the loop the counter is one past the last field, so a table of three columns
		// prints 4.
		System.out.println("Source to XML Field Numbers   --" + fieldNumber);
	}
	
	
	/**
	 * Target definitions for the support tables; also remembers the
	 * primary key of the first link table
	 */
	private void targetLookupToXML(MMMapping _mapping,StringBuilder sbu) {
			
		// Emits one TARGET element per non-null support table that has at least one non-null
		// column, in map iteration order.
		for (MMDBSystem system : _mapping.getSupportSystems().values()) {
			if (system==null) continue;
			// Reset per system, so within a system only the first primary-key column of the first
			// LNK-prefixed table is recorded, while a later system can overwrite the recorded key
			// again.
			boolean primaryFlag = true;
			for (MMDBEnvironment environment: system.getEnvironmentMap().values()) {
				if (environment==null) continue;
				for (MMDBTable table: environment.getTableMap().values()) {
					if (table==null) continue;
					// fieldNumber doubles as a first-column test: the TARGET tag is opened lazily
					// on the first non-null column and flag remembers that it must be closed.
					int fieldNumber = 1;
					boolean flag = false;
					for (MMDBColumn col : table.getColumnMap().values()){
					
						if (col==null) continue;
						// The prefix test uppercases the name first, so "lnk_x" and "LNK_X" both
						// qualify; non-key columns and non-LNK tables never touch the recorded
						// key.
						if (col.isPrimaryKey() && primaryFlag && table.getTableName().toUpperCase().startsWith("LNK")) {
								_targetPKColName = col.getColumnName();
								_targetPKDataType = col.getDataType();
								_targetPKPrecision = col.getPrecision();
								_targetPKScale = col.getScale();
								primaryFlag = false;
						}
						
						if (fieldNumber ==1) {
							sbu.append("\n\t\t\t<TARGET BUSINESSNAME=\"\" CONSTRAINT=\"\" DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType() + "\""
									+ " DESCRIPTION=\"\" NAME=\"" + table.getTableName() + "\" OBJECTVERSION=\"1\" TABLEOPTIONS=\"\""
									+ " VERSIONNUMBER=\"1\">");
							flag = true;
						}
						// Key type and nullability come from the column through getKeyType and
						// getNullableType, unlike sourceToXML, which hard-codes them.
						sbu.append("\n\t\t\t\t<TARGETFIELD BUSINESSNAME=\"\" DATATYPE=\"" + getDataType(environment.getDBMSType(),col.getDataType()) 
								+ "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\" KEYTYPE=\""
								+ getKeyType(col) + "\" NAME=\"" + col.getColumnName() + "\" NULLABLE=\"" 
								+ getNullableType(col) + "\" PICTURETEXT=\"\" PRECISION=\"" 
								+ getPrecision(environment.getDBMSType(),col.getDataType(), col.getPrecision())
								+ "\" SCALE=\"" + getScale(environment.getDBMSType(),col.getDataType(), col.getScale()) + "\"/>");
						
					}
					if (flag) {
						
						sbu.append("\n\t\t\t</TARGET>");
					}
				}
			}
		}
	}	
	
	
	/**
	 * Target to XML
	 * @param sbu
	 */
	private void targetToXML(StringBuilder sbu) {
		// Writes a single TARGET for the mapping's own target table; BUSINESSNAME and NAME are
		// both the table name, and every field is NOT A KEY and NULLABLE.
		sbu.append("\n\t<TARGET BUSINESSNAME=\"" + _targetTable.getTableName() 
				+ "\" CONSTRAINT=\"\" DATABASETYPE=\"" + _targetEnvironment.getInformaticaFriendlyDBMSType() + "\""
				+ " DESCRIPTION=\"\" NAME=\"" + _targetTable.getTableName() + "\" OBJECTVERSION=\"1\" TABLEOPTIONS=\"\""
				+ " VERSIONNUMBER=\"1\">");
		// Field numbers are 1-based and skip null columns, as in sourceToXML.
		int fieldNumber = 1;
		for (MMDBColumn column : _targetTable.getColumnMap().values()){
			if (column==null) continue;
			sbu.append("\n\t<TARGETFIELD BUSINESSNAME=\"\" DATATYPE=\"" + getDataType(_targetEnvironment.getDBMSType(),column.getDataType())
					+ "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\" KEYTYPE=\"NOT A KEY\" NAME=\""
					+ column.getColumnName() + "\" NULLABLE=\"NULL\" PICTURETEXT=\"\" PRECISION=\"" 
					+ getPrecision(_targetEnvironment.getDBMSType(),column.getDataType(), column.getPrecision()) 
					+ "\" SCALE=\"" + getScale(_targetEnvironment.getDBMSType(),column.getDataType(), column.getScale()) + "\"/>");
		}
		sbu.append("\n\t</TARGET>");
		// Prints one more than the number of fields written.
		System.out.println("Target to XML Field Numbers   --" + fieldNumber);
	}
	
	
	

	
	/**
	 * Reusable lookup transformations for the link (LNK) support tables
	 * @param _mapping
	 * @param sbu
	 */
	private void transformationLookUpToXML(MMMapping _mapping,StringBuilder sbu) {

		// These working variables are declared once and reassigned for each table and column; only
		// lookupCondition is reset per table, at the top of the table loop.
		String tableName = "";
		String tableNamePrefix = "";
		String lookupCondition = "";
		String columnName = "";
		String dataType = "";
		String precision = "";
		String scale = "";
		String defaultValue = "";
				
		for (MMDBSystem system : _mapping.getSupportSystems().values()) {
			if (system==null) continue;
			for (MMDBEnvironment environment: system.getEnvironmentMap().values()) {
				if (environment==null) continue;
				for (MMDBTable table: environment.getTableMap().values()){
					if (table==null) continue;
					// substring(0,3) runs before the LNK test, so every support table name, not
					// just LNK ones, must be at least three characters long or a
					// StringIndexOutOfBoundsException ends the export.
					tableName = table.getTableName();
					tableNamePrefix = tableName.substring(0,3);
					
					// Only LNK-prefixed tables (case-insensitive) get a reusable lookup here;
					// lookupToXML handles the rest.
					if (!tableName.toUpperCase().startsWith("LNK")) continue;
					boolean flag = false;
					// Cleared per table so conditions from one lookup do not leak into the next.
					lookupCondition = "";
					
					for (MMDBColumn col : table.getColumnMap().values()){
						if (col==null) continue;
						// The TRANSFORMATION tag is opened on the first non-null column; a table
						// whose columns are all null produces no element at all. Its name
						// lkp_<table> matches the reusable instance written in instancesToXML.
						if (!flag) { 
							sbu.append("\n <TRANSFORMATION DESCRIPTION=\"Lookup to determine if primary key exists in " 
								+ (tableName.toUpperCase().startsWith("LNK")  ? "Lnk" : "HUB" ) + " table " + tableName + ". \" NAME=\"lkp_" + tableName + "\" OBJECTVERSION=\"1\" REUSABLE=\"YES\" "
								+ "TYPE=\"Lookup Procedure\" VERSIONNUMBER=\"1\">");
							flag = true;
						}
						
						columnName = col.getColumnName();
						// Port types use the expression-type conversions keyed by the table's own
						// environment DBMS type.
						dataType = getExpressionDataType(environment.getDBMSType(),col.getDataType());
						precision = getExpressionPrecision(environment.getDBMSType(),col.getDataType(), col.getPrecision());
						scale = getExpressionScale(environment.getDBMSType(),col.getDataType(), col.getScale());
						defaultValue = dataType !=null ? (dataType.toUpperCase().equals("INTEGER") ? "-1" : "" ) : "";
						
						if (tableNamePrefix.equalsIgnoreCase("LNK") ) {
						
							// The primary key is the single return port; every other column is a
							// plain lookup output.
							if (col.isPrimaryKey()){
								// Specify in the column the port type lookup return 
								sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\""
										+ " DESCRIPTION=\"\" NAME=\"" + columnName
										+ "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/RETURN/OUTPUT\" PRECISION=\"" + precision 
										+ "\" SCALE=\"" + scale  + "\"/>");
							}else {
								// If not Primary Key then specify Port type to LOOKUP/OUTPUT
								sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\""
										+ " DESCRIPTION=\"\" NAME=\"" + columnName  
										+ "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"" + precision
										+ "\" SCALE=\"" + scale + "\"/>");
							}
							
							// Non-key business columns get an in_ port and join the lookup condition
							if (!col.isPrimaryKey()  && !columnName.equalsIgnoreCase("LOADCYCLEID") && !columnName.equalsIgnoreCase("LOADDTS") 
									&& !columnName.equalsIgnoreCase("RECORDSRC")){
								// The in_ port is INPUT/OUTPUT here, unlike the INPUT port in
								// lookupToXML, because connectorToXML reads in_<col> back out of
								// lkp_<target> and feeds it to the router.
								sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\""
										+ " DESCRIPTION=\"\" NAME=\"in_" + columnName  + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" +precision 
										+ "\" SCALE=\"" + scale + "\"/>");
								
								// " AND " goes only between terms. For columns ID (key), CUST_ID,
								// PROD_ID and LOADDTS the condition becomes "CUST_ID = in_CUST_ID
								// AND PROD_ID = in_PROD_ID", since keys and the three audit names
								// are excluded.
								if (!lookupCondition.equals("")) lookupCondition += " AND ";
								lookupCondition +=columnName +" = " +"in_"  + columnName;
							}
						}
					}
					
					// The attributes and closing tag are written only when the opening tag was,
					// keeping the element balanced.
					if (flag) {
						//Create attribute for the corresponding table 
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"\"/>");
						// Every LNK lookup points at the same $ParamLkpTable1 parameter, whereas
						// lookupToXML numbers its table parameters.
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$ParamLkpTable1\"/>");
						// $$INST is one of the mapping parameters declared in
						// mappingVariablesToXML.
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"RecordSrc=$$INST\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Use Any Value\"/>");
						// Empty when the table has no non-key business columns.
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\""+ lookupCondition  + "\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Target\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>");
						sbu.append("\n\t\t\t</TRANSFORMATION>");
					}
				}
			}
		}
	}
	
	
	/**
	 * Reusable lookup transformation retrieving the current LoadCycleId
	 * @param sbu
	 */
	private void mappletLookUpToXML(StringBuilder sbu) {

			// A fixed reusable lookup that takes no input from the mapping model; it returns the
			// load-cycle row whose INST and Platform match the in_INST and in_Platform ports
			// declared below.
			sbu.append("\n <TRANSFORMATION DESCRIPTION=\"Lookup to retrieve the current LoadCycleId\" NAME=\"lkp_BatchID\" OBJECTVERSION=\"1\" REUSABLE=\"YES\" TYPE=\"Lookup Procedure\" VERSIONNUMBER=\"1\">");
            sbu.append("\n      <TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"10\" SCALE=\"0\" /> "); 
            sbu.append("\n      <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"INST\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"10\" SCALE=\"0\" /> "); 
            sbu.append("\n      <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"30\" SCALE=\"0\" /> "); 
            sbu.append("\n      <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"CurrentInd\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"30\" SCALE=\"0\" /> "); 
            sbu.append("\n      <TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"29\" SCALE=\"9\" /> "); 
            sbu.append("\n      <TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"OdsInsertDts\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"29\" SCALE=\"9\" /> "); 
            sbu.append("\n      <TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"OdsUpdateDts\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"29\" SCALE=\"9\" /> "); 
            sbu.append("\n      <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"in_INST\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\" /> "); 
            sbu.append("\n      <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"in_Platform\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"30\" SCALE=\"0\" /> "); 
            // The SQL override selects from a table whose schema and name are both run-time
            // parameters; the lkp_BatchID instance inside the mapplet repeats this attribute with
            // a WHERE clause and different parameter spellings.
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"SELECT BatchTable.LoadCycleId as LoadCycleId, BatchTable.Platform as Platform, BatchTable.CurrentInd as CurrentInd, BatchTable.LoadEndDts as LoadEndDts, BatchTable.OdsInsertDts as OdsInsertDts, BatchTable.OdsUpdateDts as OdsUpdateDts, BatchTable.INST as INST FROM $ParamSchema_SRC1.$BatchLoadCycleTable BatchTable\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$BatchLoadCycleTable\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"INST = '$$INST'\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\" /> "); 
            // Unlike the table lookups, which use Use Any Value, more than one matching load-cycle
            // row is reported as an error.
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Report Error\" /> "); 
            // The condition names the two in_ ports above, which the mapplet's connectors fill
            // from its input transformation.
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"INST = in_INST AND Platform = in_Platform\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Source\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\" /> "); 
            sbu.append("\n      <TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\" /> "); 
            sbu.append("\n      </TRANSFORMATION>"); 

	}


	/**
	 * Builds the mapplet mplt_GetLoadCycleId, a chain from input transformation
	 * min_lkp_GetLoadCycleId (INST, Platform) through lkp_BatchID and exp_Fail_Not_Found to output
	 * transformation mout_lkp_GetLoadCycleId; the main mapping uses it through a single instance
	 * and three output connectors.
	 */
	private void mappletToXML(StringBuilder sbu) {
		
		// Transformation Information        	
		sbu.append("\n\t <MAPPLET DESCRIPTION=\"\" ISVALID=\"YES\" NAME=\"mplt_GetLoadCycleId\" OBJECTVERSION=\"1\" VERSIONNUMBER=\"1\">");					  
		// The output transformation's INPUT ports are the mapplet's outputs; the connectors at the
		// end of this method fill them from exp_Fail_Not_Found.
		sbu.append("\n         <TRANSFORMATION DESCRIPTION=\"\" NAME=\"mout_lkp_GetLoadCycleId\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Output Transformation\" VERSIONNUMBER=\"1\">");
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"30\" SCALE=\"0\" /> ");  
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"29\" SCALE=\"9\" /> ");  
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\" /> ");  
		sbu.append("\n        </TRANSFORMATION>");
		
		//Transformation Information
		sbu.append("\n         <TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_Fail_Not_Found\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">");
		// LoadCycleId and LoadEndDts pass through unchanged; only Fail_NF computes anything.
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"LoadCycleId\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\" /> ");  
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"LoadEndDts\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\" /> ");  
		// The IIF has no false branch, so Fail_NF aborts the whole run when the lookup returns a
		// null LoadCycleId, that is when no current load-cycle row matched.
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"IIF(ISNULL(LoadCycleId),ABORT('********************CURENT LOADCYCLEID NOT FOUND IN TABLE BATCHLOADCYCLEID ---ABORTING RUN !!!!!!!!!!!!****************************') )\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\" /> ");
		sbu.append("\n              <TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\" /> ");
		sbu.append("\n        </TRANSFORMATION>");

		
		//Transformation Information
		sbu.append("\n         <TRANSFORMATION DESCRIPTION=\"\" NAME=\"min_lkp_GetLoadCycleId\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Input Transformation\" VERSIONNUMBER=\"1\">");
		// The mapplet's input ports; the main mapping feeds INST and Platform into them from
		// exp_Landing.
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"INST\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\" /> "); 
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\" /> "); 
		sbu.append("\n          </TRANSFORMATION>");
		

		// Transformation Information
	    sbu.append("\n         <TRANSFORMATION DESCRIPTION=\"\" NAME=\"mplt_GetLoadCycleId\" OBJECTVERSION=\"1\" REUSABLE=\"YES\" TYPE=\"Mapplet\" VERSIONNUMBER=\"1\">");  
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"min_lkp_GetLoadCycleId\" NAME=\"INST\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" REF_FIELD=\"INST\" REF_INSTANCETYPE=\"Input Transformation\" SCALE=\"0\" /> ");  
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"min_lkp_GetLoadCycleId\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"30\" REF_FIELD=\"Platform\" REF_INSTANCETYPE=\"Input Transformation\" SCALE=\"0\" /> ");  
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"mout_lkp_GetLoadCycleId\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"LoadCycleId\" REF_INSTANCETYPE=\"Output Transformation\" SCALE=\"0\" /> ");  
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"mout_lkp_GetLoadCycleId\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"LoadEndDts\" REF_INSTANCETYPE=\"Output Transformation\" SCALE=\"9\" /> ");  
		sbu.append("\n              <TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" MAPPLETGROUP=\"mout_lkp_GetLoadCycleId\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Fail_NF\" REF_INSTANCETYPE=\"Output Transformation\" SCALE=\"0\" /> ");
		sbu.append("\n              <TABLEATTRIBUTE NAME=\"Is Active\" VALUE=\"NO\" /> ");  
		sbu.append("\n              <TABLEATTRIBUTE NAME=\"Is Partitionable\" VALUE=\"NO\" /> ");  
		sbu.append("\n        </TRANSFORMATION>");

		// Instance Information
		sbu.append("\n        <INSTANCE DESCRIPTION=\"\" NAME=\"lkp_BatchID\" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"lkp_BatchID\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\">");  
		sbu.append("\n              <TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"SELECT BatchTable.LoadCycleId as LoadCycleId, BatchTable.Platform as Platform, BatchTable.CurrentInd as CurrentInd, BatchTable.LoadEndDts as LoadEndDts, BatchTable.OdsInsertDts as OdsInsertDts, BatchTable.OdsUpdateDts as OdsUpdateDts, BatchTable.INST as INST FROM $ParamSchema_SRC1.$$BatchLoadCycleTable BatchTable WHERE INST = $$INST and Platform=$$Platform and CurrentInd='Y'\" /> ");  
		sbu.append("\n              <TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$BatchLoadCycleTable\" /> ");  
		sbu.append("\n              <TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"INST = '$$INST'\" /> ");  
		sbu.append("\n              <TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Report Error\" />    ");  
		sbu.append("\n              <TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"INST = in_INST AND Platform = in_Platform\" /> ");  
		sbu.append("\n              <TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$DBConnection_SRC\" /> ");  
		sbu.append("\n        </INSTANCE>");  

		// Instance Information
		sbu.append("\n        <INSTANCE DESCRIPTION=\"\" NAME=\"mout_lkp_GetLoadCycleId\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"mout_lkp_GetLoadCycleId\" TRANSFORMATION_TYPE=\"Output Transformation\" TYPE=\"TRANSFORMATION\" /> ");  

		// Instance Information
		sbu.append("\n        <INSTANCE DESCRIPTION=\"\" NAME=\"exp_Fail_Not_Found\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_Fail_Not_Found\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\" /> ");  

		// Instance Information
		sbu.append("\n        <INSTANCE DESCRIPTION=\"\" NAME=\"min_lkp_GetLoadCycleId\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"min_lkp_GetLoadCycleId\" TRANSFORMATION_TYPE=\"Input Transformation\" TYPE=\"TRANSFORMATION\" /> ");  

		// Connector Information
		sbu.append("\n        <CONNECTOR FROMFIELD=\"Platform\" FROMINSTANCE=\"min_lkp_GetLoadCycleId\" FROMINSTANCETYPE=\"Input Transformation\" TOFIELD=\"in_Platform\" TOINSTANCE=\"lkp_BatchID\" TOINSTANCETYPE=\"Lookup Procedure\" /> ");  
		sbu.append("\n        <CONNECTOR FROMFIELD=\"INST\" FROMINSTANCE=\"min_lkp_GetLoadCycleId\" FROMINSTANCETYPE=\"Input Transformation\" TOFIELD=\"in_INST\" TOINSTANCE=\"lkp_BatchID\" TOINSTANCETYPE=\"Lookup Procedure\" /> ");  
		sbu.append("\n        <CONNECTOR FROMFIELD=\"LoadCycleId\" FROMINSTANCE=\"lkp_BatchID\" FROMINSTANCETYPE=\"Lookup Procedure\" TOFIELD=\"LoadCycleId\" TOINSTANCE=\"exp_Fail_Not_Found\" TOINSTANCETYPE=\"Expression\" /> ");  
		sbu.append("\n        <CONNECTOR FROMFIELD=\"LoadEndDts\" FROMINSTANCE=\"lkp_BatchID\" FROMINSTANCETYPE=\"Lookup Procedure\" TOFIELD=\"LoadEndDts\" TOINSTANCE=\"exp_Fail_Not_Found\" TOINSTANCETYPE=\"Expression\" /> ");  
		sbu.append("\n        <CONNECTOR FROMFIELD=\"LoadCycleId\" FROMINSTANCE=\"exp_Fail_Not_Found\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"LoadCycleId\" TOINSTANCE=\"mout_lkp_GetLoadCycleId\" TOINSTANCETYPE=\"Output Transformation\" /> ");  
		sbu.append("\n        <CONNECTOR FROMFIELD=\"LoadEndDts\" FROMINSTANCE=\"exp_Fail_Not_Found\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"LoadEndDts\" TOINSTANCE=\"mout_lkp_GetLoadCycleId\" TOINSTANCETYPE=\"Output Transformation\" /> ");  
		sbu.append("\n        <CONNECTOR FROMFIELD=\"Fail_NF\" FROMINSTANCE=\"exp_Fail_Not_Found\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"Fail_NF\" TOINSTANCE=\"mout_lkp_GetLoadCycleId\" TOINSTANCETYPE=\"Output Transformation\" /> ");  

		// Mapping Variable
		sbu.append("\n        <MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"BatchLoadCycleId\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$BatchLoadCycleTable\" PRECISION=\"100\" SCALE=\"0\" USERDEFINED=\"YES\" /> ");  
		sbu.append("\n        <MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$Platform\" PRECISION=\"30\" SCALE=\"0\" USERDEFINED=\"YES\" /> ");  
		sbu.append("\n        <MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"'CP00'\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$INST\" PRECISION=\"10\" SCALE=\"0\" USERDEFINED=\"YES\" /> ");  
		sbu.append("\n        <ERPINFO /> ");  

		// Closing for Mapplet
		 sbu.append("\n     </MAPPLET>");
	}
	

 
	/**
	 * Mapping To XML
	 * Using the _mapping to get more details about
	 * the Source and Transformation from source  
	 * @param _mapping
	 * @param sbu
	 */
	private void mappingToXML(MMMapping _mapping,StringBuilder sbu) throws Exception {
		// Header first and footer last; the transformations come before instances and connectors.
		// sourceQualifierToXML must run before connectorToXML, which looks up the qualifier it
		// registers.
		mappingHeaderToXML(_mapping,sbu);
		routerToXML(_mapping,sbu);
		sourceQualifierToXML(_mapping,sbu);
		expressionLandingToXML(_mapping,sbu);
		updateStrategyToXML(_mapping,sbu);
		// expressionLookupToXML and lookupToXML build the :LKP calls and the lookup
		// transformations under the same name pattern, lkp_<table>_<target>_<primary key>.
		expressionLookupToXML(_mapping,sbu);
		lookupToXML(_mapping,sbu);
		// Instances name the transformations written above; connectors then refer to the instance
		// names, so these two calls follow all transformation emitters.
		instancesToXML(_mapping,sbu);
		connectorToXML(_mapping,sbu);
		targetLoaderToXML(_mapping,sbu);
		mappingVariablesToXML(_mapping,sbu);
		errorInfoToXML(_mapping,sbu);
		mappingFooterToXML(_mapping,sbu);
	}
	
	private void mappingHeaderToXML(MMMapping _mapping,StringBuilder sbu){
		// The description goes through toValidXML for XML escaping, while the mapping name is
		// inserted as given.
		sbu.append("\n\t\t\t<MAPPING DESCRIPTION=\"" + ApplicationUtil.toValidXML(_mapping.getMappingInfo().getMapDescription()) + "\" ISVALID=\"YES\" "
				+ "NAME=\"" +_mapping.getMappingInfo().getMapName() + "\" OBJECTVERSION=\"1\" VERSIONNUMBER=\"1\">");
	}

	
	
	/**
	 * Router transformation for the use of Insert and Update 
	 * @param _mapping
	 * @param sbu
	 */
	private void routerToXML(MMMapping _mapping,StringBuilder sbu) {
		
		// One builder per router group
		StringBuilder sbuInput = new StringBuilder();
		// The three group buffers are filled side by side in one pass, then appended one after
		// another, so each group's ports end up contiguous in the XML.
		StringBuilder sbuInsert = new StringBuilder();
		StringBuilder sbuDefault = new StringBuilder();
		
		// The router name rtr_<target>Insert_Update is rebuilt in instancesToXML and
		// connectorToXML and must stay identical in all three places.
		sbu.append("\t\t\t\t<TRANSFORMATION DESCRIPTION=\"Router will decide if incoming record is to be inserted into target or to expire(Logically Delete) existing data.\" NAME=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Router\" VERSIONNUMBER=\"1\">");
		sbu.append("\t\t\t\t\t<GROUP DESCRIPTION=\"\" NAME=\"INPUT\" ORDER=\"1\" TYPE=\"INPUT\"/>");
		// Rows whose target key equals -1 take the Insert group; with _targetPKColName "LNK_ID"
		// the condition reads IIF(LNK_ID=-1,TRUE,FALSE). Every other row falls to DEFAULT1.
		sbu.append("\t\t\t\t\t<GROUP DESCRIPTION=\"\" EXPRESSION=\"IIF(" + _targetPKColName + "=-1,TRUE,FALSE)\" NAME=\"Insert\" ORDER=\"2\" TYPE=\"OUTPUT\"/>");
		sbu.append("\t\t\t\t\t<GROUP DESCRIPTION=\"Path for the data when none of the group conditions are satisfied.\" NAME=\"DEFAULT1\" ORDER=\"4\" TYPE=\"OUTPUT/DEFAULT\"/>");
		
		// A transformation contributes only if it has a valid input column and a valid output
		// column, and then just its first valid output column becomes a port.
		for (MMMappingTransformation transformation : _mapping.getTransformations()) {
			MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
			if (column==null) continue;
			
			column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
			if (column==null) continue;
			
			String columnName = column.getColumnName();
			// Types come from the column's own parent environment rather than from the source
			// environment.
			String dbType = column.getParentTable().getParentEnvironment().getDBMSType();
			String datatype = getExpressionDataType(dbType, column.getDataType());
			String precision = getExpressionPrecision(dbType, column.getDataType(), column.getPrecision());
			String scale = getExpressionScale(dbType,column.getDataType(), column.getScale());
			
			sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype 
					+ "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"" 
					+ columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"" + precision 
					+ "\" SCALE=\"" +  scale + "\"/>");
			
			// Insert ports add suffix 1 and default ports suffix 2, both pointing back to the
			// input port through REF_FIELD: CUST_ID gives CUST_ID, CUST_ID1 and CUST_ID2.
			// connectorToXML reads the "1" names.
			sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype 
					+ "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"" 
					+ columnName + "1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision 
					+ "\" REF_FIELD=\"" + columnName +  "\" SCALE=\"" + scale + "\"/>");
			
			sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype 
					+ "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"" 
					+ columnName + "2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision 
					+ "\" REF_FIELD=\"" + columnName +  "\" SCALE=\"" + scale + "\"/>");
		
		}
		// Fixed LoadDts and LoadCycleId ports in every group
		sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"LoadDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
		sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"LoadDts1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"LoadDts\" SCALE=\"9\"/>");
		sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"LoadDts2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"LoadDts\" SCALE=\"9\"/>");

		// LoadCycleId is fed from exp_Lookups' CID_LoadCycleId, and LoadDts from exp_Landing's
		// CurrLoadDts, in connectorToXML.
		sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\"/>");
		sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"LoadCycleId1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"LoadCycleId\" SCALE=\"0\"/>");
		sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"LoadCycleId2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"LoadCycleId\" SCALE=\"0\"/>");

      
		
		//Appending No. 1 Input 
		sbu.append(sbuInput.toString()); 
		
		//Append the Corresponding Group by NO. 2 Insert 
		sbu.append(sbuInsert.toString());
		
		// Group order in the output is INPUT, Insert, DEFAULT1, matching the ORDER values in the
		// GROUP elements above.
		sbu.append(sbuDefault.toString());
		
		//Defining the Attribute of the Router Tranformation 
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>");
	}
	
	/**
	 * Source Qualifier over the source table columns,
	 * registered in the helper by DBMS type
	 * @param _mapping
	 * @param sbu
	 */
	private void sourceQualifierToXML(MMMapping _mapping,StringBuilder sbu) {
		// Registered under the source environment's DBMS type; connectorToXML retrieves it with
		// the same key, and put replaces any earlier qualifier for that type.
		HashMap<String,InformaticaSourceQualifier> sourceQualifiers = ((InformaticaHelper)_mapping.getUserData()).getInformaticaSourceQualifiers();
		InformaticaSourceQualifier sourceQualifier = new InformaticaSourceQualifier("SQ_" 
				+ _sourceTable.getTableName());
		sourceQualifiers.put(_sourceEnvironment.getDBMSType(), sourceQualifier);
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"" + sourceQualifier.getComponentName()
			+ "\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Source Qualifier\" VERSIONNUMBER=\"1\">");
		
		// Each column is added to the qualifier before its field name is requested, so
		// getFieldName below and in connectorToXML resolves names through this qualifier.
		for (MMDBColumn column : _sourceTable.getColumnMap().values()){
			if (column==null) continue;
			sourceQualifier.addField(column);
			// Every port is INPUT/OUTPUT and typed with the expression conversions of the source
			// DBMS.
			sbu.append("\n\t\t\t\t\t <TRANSFORMFIELD"
					+ " DATATYPE =\"" + getExpressionDataType(_sourceEnvironment.getDBMSType(),column.getDataType())
					+ "\" DEFAULTVALUE =\"\""
					+ " DESCRIPTION =\"\""
					+ " NAME =\"" + sourceQualifier.getFieldName(column)
					+ "\" PICTURETEXT =\"\""
					+ " PORTTYPE =\"INPUT/OUTPUT\""
					+ " PRECISION =\"" + getExpressionPrecision(_sourceEnvironment.getDBMSType(),column.getDataType(), column.getPrecision())
					+ "\" SCALE =\"" + getExpressionScale(_sourceEnvironment.getDBMSType(),column.getDataType(), column.getScale())
					+ "\"/>"); 
		}
		
		// Only changed rows (CDC_VAL='C') are read
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sql Query\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"User Defined Join\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Filter\" VALUE=\"CDC_VAL='C'\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Number Of Sorted Ports\" VALUE=\"0\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		// Select Distinct drops duplicate source rows before they reach exp_Landing.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Select Distinct\" VALUE=\"YES\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Is Partitionable\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre SQL\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Post SQL\" VALUE=\"\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is deterministic\" VALUE=\"NO\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is repeatable\" VALUE=\"Never\"/>");
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
	}
	
	
	/**
	 * 
	 * Generate the Source Filter Value 
	 * @return strRet
	 */
	private String generateSQSourceFilter(){
		// Builds one clause per non-null column, each starting with "AND ": a single column A
		// gives "AND A is not null AND A &lt;&gt; ''", already escaped for an XML attribute value.
		// With no columns the result is empty.
		StringBuilder sbu = new StringBuilder();
		for (MMDBColumn column : _sourceTable.getColumnMap().values()){
			if (column ==null) continue;
			sbu.append("AND ")
				.append(column.getColumnName())
				.append(" is not null AND ")
				.append(column.getColumnName())
				.append(" &lt;&gt; ''");
		}
		String strRet = sbu.toString();
		sbu = null;
		return strRet;
	}
	
	
	
	/**
	 * Converting Landing table to XML
	 * @param _mapping
	 * @param sbu
	 */
	private void expressionLandingToXML(MMMapping _mapping,StringBuilder sbu) {
		// One expression that cleans each distinct input column and adds the Platform and
		// CurrLoadDts outputs.
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_Landing\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">");
			
		// The HashSet drops columns shared by several transformations, using MMDBColumn equality;
		// its iteration order is unspecified, so port order can vary between runs.
		HashSet<MMDBColumn> colSet = new HashSet<MMDBColumn>();
		// Unlike expressionLookupToXML, a transformation counts only if it has both a valid output
		// and a valid input column; then all of its non-null input columns are taken.
		for (MMMappingTransformation transformation : _mapping.getTransformations()) {
			MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
			if (column==null) continue;
			
			column = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
			if (column==null) continue;
			   
			for (MMDBColumn col : transformation.getInputColumns()){
				if (col==null) continue;
			   colSet.add(col);
			}
			 
		}
			
		Iterator colSetIterator = colSet.iterator();
		while (colSetIterator.hasNext()) {
			MMDBColumn col = (MMDBColumn) colSetIterator.next();
			
			String columnName =col.getColumnName();
			// Types are converted with the source environment's DBMS type for every column.
			String dataType =getExpressionDataType(_sourceEnvironment.getDBMSType(),col.getDataType());
			String precision = getExpressionPrecision(_sourceEnvironment.getDBMSType(),col.getDataType(), col.getPrecision());
			String scale = getExpressionScale(_sourceEnvironment.getDBMSType(),col.getDataType(), col.getScale());
		
			// String columns are trimmed and nulls replaced by an empty string
			String expression = (!dataType.toUpperCase().equals("STRING") && !dataType.toUpperCase().equals("NSTRING") 
			&& !dataType.toUpperCase().equals("NTEXT") ) ? "in_" + columnName : "IIF(ISNULL(in_" + columnName + "),'',ltrim(rtrim(in_" + columnName + ")))" ;
			
			String portType = "INPUT/OUTPUT" ;
			
			// in_<col> receives the qualifier field and out_<col> carries the cleaned value on to
			// exp_Lookups' in_<col> port, both wired in connectorToXML.
			sbu.append("\n                          <TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"in_" + columnName
					+ "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"in_" + columnName
					+ "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision
					+ "\" SCALE=\"" + scale  + "\"/>");
			
			// connectorToXML also reads out_INST from here, so that port exists only when some
			// transformation input column is named INST.
			sbu.append("\n                          <TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"" + expression
					+ "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"out_" + columnName
					+ "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision
					+ "\" SCALE=\"" + scale  + "\"/>");
			
		}
		
		//Platform 
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"nstring\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"ltrim(rtrim($$Platform))\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>");
		// CurrLoadDts carries the $$CurrLoadDTS parameter into the router's LoadDts port.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"$$CurrLoadDTS\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"CurrLoadDts\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
	}
	
	/**
	 * Update strategy that inserts into the target table
	 * @param _mapping
	 * @param sbu
	 */
	private void updateStrategyToXML(MMMapping _mapping,StringBuilder sbu) {
		// The name updt_<target>Insert is rebuilt in instancesToXML and connectorToXML.
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"Update Strategy to Insert \" NAME=\"updt_" 
				+ _targetTable.getTableName() + "Insert\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Update Strategy\" VERSIONNUMBER=\"1\">");
		// The fixed LoadCycleId and LoadDts ports come first; connectorToXML feeds them from the
		// router's LoadCycleId1 and LoadDts1.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>");
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
		
		// Uses the same filter and first-valid-output choice as routerToXML, so port names here
		// match the router ports that feed them.
		for (MMMappingTransformation transformation : _mapping.getTransformations()) {
			MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
			if (column==null) continue;
			
			column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
			if (column==null) continue;
			
			String columnName = column.getColumnName();
			String dbType = column.getParentTable().getParentEnvironment().getDBMSType();
			String datatype = getExpressionDataType(dbType, column.getDataType());
			String precision = getExpressionPrecision(dbType, column.getDataType(), column.getPrecision());
			String scale = getExpressionScale(dbType,column.getDataType(), column.getScale());
			
			sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype 
					+ "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + columnName 
					+ "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision  
					+ "\" SCALE=\"" + scale + "\"/>");
		}
		// Every row reaching this transformation is flagged for insert; nothing here updates or
		// deletes.
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Strategy Expression\" VALUE=\"DD_INSERT\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Forward Rejected Rows\" VALUE=\"YES\"/>");
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
		sbu.append("\n\t\t\t\t</TRANSFORMATION>");
	}
	/**
	 * Closes the MAPPING opened by mappingHeaderToXML.
	 */
	private void mappingFooterToXML(MMMapping _mapping,StringBuilder sbu){
		sbu.append("\n\t\t\t</MAPPING>");
	}
	/**
	 * Closes the FOLDER, REPOSITORY and POWERMART elements opened by headerToXML.
	 */
	private void footerToXML(StringBuilder sbu) {
		sbu.append("\n\t\t</FOLDER>")
			.append("\n\t</REPOSITORY>")
			.append("\n</POWERMART>");
	}

	
	/**
	 * Prefixing with LKP "Lookup Table Primary Key "
	 * @param _mapping
	 * @param sbu
	 * @throws Exception
	 */
	private void expressionLookupToXML(MMMapping _mapping,StringBuilder sbu) throws Exception {

		// Maps each support table name to a primary-key column; put replaces on repeat, so with
		// several key columns the last one seen wins, and same-named tables in different
		// environments share one entry.
		HashMap<String,String> tablePrimaryKeys = new HashMap<String, String>();

		for (MMDBSystem system : _mapping.getSupportSystems().values()) {
			if (system==null) continue;
			for (MMDBEnvironment environment: system.getEnvironmentMap().values()) {
				if (environment==null) continue;
				for (MMDBTable table: environment.getTableMap().values()){
					if (table==null) continue;
					String tableName = table.getTableName();
					for (MMDBColumn col : table.getColumnMap().values()){
						if (col==null) continue;
						String columnName = col.getColumnName();
						if (col.isPrimaryKey()) {
							tablePrimaryKeys.put(tableName,columnName);
						}
					}
				}
			}
		}
		
		// The CID_ ports take the mapplet's outputs through the connectors at the start of
		// connectorToXML.
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_Lookups\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"CID_LoadCycleId\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"CID_LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"CID_LoadEndDts\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"CID_LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"nstring\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"CID_Fail_NF\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"CID_Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			;

		// in_ ports for every input column of the transformations
		HashSet<MMDBColumn> colSet = new HashSet<MMDBColumn>();
		// Here a valid output column suffices; the input columns are taken without requiring a
		// valid one, unlike exp_Landing.
		for (MMMappingTransformation transformation : _mapping.getTransformations()) {
			MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
			if (column==null) continue;
			
			for (MMDBColumn col : transformation.getInputColumns()){
				if (col==null) continue;
				colSet.add(col);
			}
		}
		
		Iterator colSetIterator = colSet.iterator();
		while (colSetIterator.hasNext()) {
			MMDBColumn col = (MMDBColumn) colSetIterator.next();
			String columnName = col.getColumnName();
			// Each port is typed with the DBMS of the column's own environment.
			String dataType = getExpressionDataType(col.getParentTable().getParentEnvironment().getDBMSType(),col.getDataType());
			String precision = getExpressionPrecision(col.getParentTable().getParentEnvironment().getDBMSType(),col.getDataType(), col.getPrecision());
			String scale = getExpressionScale(col.getParentTable().getParentEnvironment().getDBMSType(),col.getDataType(), col.getScale());

			sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"in_" + columnName
					+ "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"in_" + columnName
					+ "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision
					+ "\" SCALE=\"" + scale  + "\"/>");			
		}

		// Specific Columns are capture in Lookup   
		String refeenceColumn ="";
			
			// For lookup table HUB_C, target LNK_X, key C_ID, reference column REF and condition
			// columns CUST and REG, this emits v_lkp_HUB_C_LNK_X_REF =
			// :LKP.lkp_HUB_C_LNK_X_C_ID(in_CUST, in_REG) and lkp_HUB_C_LNK_X_REF =
			// IIF(IsNull(v_...),-1,v_...).
			for (LookupReference lkpRef : _lookupReferences) {
				String tableName = lkpRef.getLookupTable();
				MMDBColumn column = lkpRef.getLookupReferenceColumn();
				String columnName = column.getColumnName();
				// Pick the primary key on the lookup table
				refeenceColumn = tablePrimaryKeys.get(tableName);
				// Lookup results are written as integer(10,0) whatever the real key type, so the
				// -1 not-found marker fits the router's Insert test.
				String dataType = "integer";
				String precision = "10";
				String scale = "0";
				
				//Generate Local variable 
				sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\":LKP.lkp_" + tableName + "_" + _targetTable.getTableName()  + "_" + refeenceColumn
						+ "(" + lkpRef.generateLookupCondition("in_","")  
						+ ")\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"v_lkp_" + tableName + "_" + _targetTable.getTableName() + "_" + columnName
						+ "\" PICTURETEXT=\"\" PORTTYPE=\"LOCAL VARIABLE\" PRECISION=\"" + precision
						+ "\" SCALE=\"" + scale  + "\"/>");

				//Generate output
				sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"IIF(IsNull(v_lkp_" + tableName + "_" + _targetTable.getTableName() + "_" + columnName + "),-1,v_lkp_"+ tableName + "_" + _targetTable.getTableName() + "_" + columnName+")\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"lkp_" + tableName + "_" + _targetTable.getTableName() + "_" + columnName
						+ "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision
						+ "\" SCALE=\"" + scale  + "\"/>");
			
			}
		
			sbu.append("\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
			sbu.append("\t\t\t\t</TRANSFORMATION>");
	}
	
	
	/**
	 * Instances to XML 
	 * @param _mapping
	 * @param sbu
	 */
	private void instancesToXML(MMMapping _mapping,StringBuilder sbu){

		//Target Instance
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"This mapping populates the data into " + _targetTable.getTableName() 
				+ " from " +  _sourceTable.getTableName() + ".  Process will insert into "
				+ _targetTable.getTableName() + " table if not found.\" "
				+ "NAME=\"" + _targetTable.getTableName() + "_Insert\" "
				+ "TRANSFORMATION_NAME=\"" + _targetTable.getTableName() + "\" "
				+ "TRANSFORMATION_TYPE=\"Target Definition\" TYPE=\"TARGET\"/>");
		
		sbu.append("\n\t\t\t\t<INSTANCE DBDNAME=\"" + _sourceEnvironment.getEnvironmentName() + "\" DESCRIPTION=\"\" "
				+ "NAME=\"" + _sourceTable.getTableName() + "\" TRANSFORMATION_NAME=\"" + _sourceTable.getTableName() + "\" "
				+ "TRANSFORMATION_TYPE=\"Source Definition\" TYPE=\"SOURCE\"/>");
		
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"mplt_GetLoadCycleId\" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"mplt_GetLoadCycleId\" TRANSFORMATION_TYPE=\"Mapplet\" TYPE=\"MAPPLET\"/>");		
		

		// Adds one reusable instance per LNK-prefixed support table, named lkp_<table> like the
		// transformations from transformationLookUpToXML; when the target table is itself such a
		// table, this is the lkp_<target> instance that connectorToXML wires.
		for (MMDBSystem system : _mapping.getSupportSystems().values()) {
			if (system==null) continue;
			for (MMDBEnvironment environment: system.getEnvironmentMap().values()) {
				if (environment==null) continue;
				for (MMDBTable table: environment.getTableMap().values()){
					if (table==null) continue;
					String tableName = table.getTableName();
					// Same three-character precondition on table names as in
					// transformationLookUpToXML.
					String tableNamePrefix = tableName.substring(0,3);
					
					if (!tableName.toUpperCase().startsWith("LNK")) continue;
					
					sbu.append("\n                   <INSTANCE DESCRIPTION=\"Lookup to determine if primary key exists in Lookup table.\" NAME=\"lkp_" 
							+ tableName + "\" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"lkp_" 
							+ tableName + "\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\" />");
				}
			}
		}
		
		// Router instance; its description and name repeat those of the router transformation.
		sbu.append("\n                  <INSTANCE DESCRIPTION=\"Router will decide if incoming record is to be inserted into target or to expire(Logically Delete) existing data.\" NAME=\"rtr_" 
				+ _targetTable.getTableName() + "Insert_Update\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"rtr_" + _targetTable.getTableName() + 
				"Insert_Update\" TRANSFORMATION_TYPE=\"Router\" TYPE=\"TRANSFORMATION\" /> ");
		
		//Source Qualifier Instance
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"SQ_" + _sourceTable.getTableName() + "\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"SQ_" 	
				+ _sourceTable.getTableName() + "" + "\" TRANSFORMATION_TYPE=\"Source Qualifier\" TYPE=\"TRANSFORMATION\">")
			.append("\n\t\t\t\t\t<ASSOCIATED_SOURCE_INSTANCE NAME=\"" + _sourceTable.getTableName() + "\"/>")
			.append("\n\t\t\t\t</INSTANCE>");
		
		//Expression Landing
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"exp_Landing\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_Landing\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>"); 
		
		//Update Strategy 
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"Update Strategy to Insert\" NAME=\"updt_" + _targetTable.getTableName() + "Insert\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"updt_" + _targetTable.getTableName() + "Insert\" TRANSFORMATION_TYPE=\"Update Strategy\" TYPE=\"TRANSFORMATION\"/>");
		
		//Expression Lookups
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"exp_Lookups\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_Lookups\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>"); 

		// Lookup instances on the primary key of each non-link support table
		for (MMDBSystem system : _mapping.getSupportSystems().values()) {
			if (system==null) continue;
			for (MMDBEnvironment environment: system.getEnvironmentMap().values()) {
				if (environment==null) continue;
				for (MMDBTable table: environment.getTableMap().values()){
					if (table==null) continue;
					String tableName = table.getTableName();
					String tableNamePrefix = tableName.substring(0,3);
					
					for (MMDBColumn col : table.getColumnMap().values()){
						if (col==null) continue;
						// LNK tables are skipped column by column; each primary-key column of any
						// other table gets a non-reusable instance named
						// lkp_<table>_<target>_<key>, the pattern used by lookupToXML and the :LKP
						// calls.
						if (tableNamePrefix.equalsIgnoreCase("LNK") ) continue;
						if (col.isPrimaryKey()){
							sbu.append("\n<INSTANCE DESCRIPTION=\"Lookup to get Sqn for the Link.\" NAME=\"lkp_" + tableName + "_" + _targetTable.getTableName()  + "_"
				        		+ col.getColumnName() + "\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"lkp_" 
				        		+ tableName + "_" + _targetTable.getTableName() + "_"
				        		+ col.getColumnName() + "\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\" />");
						}
					}
				}
			}
		}
	}
	
		
	/**
	 * Connection from Source to Target
	 * @param _mapping
	 * @param sbu
	 */
	private void connectorToXML(MMMapping _mapping,StringBuilder sbu) {
		// The same list is handed to every call of the eight-argument connectorToXML overload in
		// this method.
		ArrayList<String> connections = new ArrayList<String>();
		
		HashMap<String,InformaticaSourceQualifier> sourceQualifiers = ((InformaticaHelper)_mapping.getUserData()).getInformaticaSourceQualifiers();
		// Retrieved under the key sourceQualifierToXML used; if that method has not run, the
		// lookup yields null and the first getFieldName call fails.
		InformaticaSourceQualifier sourceQualifier = sourceQualifiers.get(_sourceEnvironment.getDBMSType());
		for (MMDBColumn col : _sourceTable.getColumnMap().values()){
			if (col==null) continue;
			
			// Each source field goes to the qualifier field name that the qualifier assigned to
			// it.
			connectorToXML(sbu,connections,col.getColumnName(), _sourceTable.getTableName(), "Source Definition",sourceQualifier.getFieldName(col), sourceQualifier.getComponentName(), "Source Qualifier");
			
		}
		
		//exp_Landing with mplt_GetLoadCycleId
		sbu.append("\n<CONNECTOR FROMFIELD=\"out_INST\" FROMINSTANCE=\"exp_Landing\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"INST\" TOINSTANCE=\"mplt_GetLoadCycleId\" TOINSTANCETYPE=\"Mapplet\"/>");
		sbu.append("\n<CONNECTOR FROMFIELD=\"Platform\" FROMINSTANCE=\"exp_Landing\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"Platform\" TOINSTANCE=\"mplt_GetLoadCycleId\" TOINSTANCETYPE=\"Mapplet\"/>");
		
		// The load timestamp enters the router here, not through the update strategy.
		sbu.append("\n<CONNECTOR FROMFIELD=\"CurrLoadDts\" FROMINSTANCE=\"exp_Landing\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"LoadDts\" TOINSTANCE=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" TOINSTANCETYPE=\"Router\"/>");
		
		//Instance mplt_GetLoadCycleId to exp_Lookups
		sbu.append("\n<CONNECTOR FROMFIELD=\"LoadCycleId\" FROMINSTANCE=\"mplt_GetLoadCycleId\" FROMINSTANCETYPE=\"Mapplet\" TOFIELD=\"CID_LoadCycleId\" TOINSTANCE=\"exp_Lookups\" TOINSTANCETYPE=\"Expression\"/>");
		sbu.append("\n<CONNECTOR FROMFIELD=\"Fail_NF\" FROMINSTANCE=\"mplt_GetLoadCycleId\" FROMINSTANCETYPE=\"Mapplet\" TOFIELD=\"CID_Fail_NF\" TOINSTANCE=\"exp_Lookups\" TOINSTANCETYPE=\"Expression\"/>");
		sbu.append("\n<CONNECTOR FROMFIELD=\"LoadEndDts\" FROMINSTANCE=\"mplt_GetLoadCycleId\" FROMINSTANCETYPE=\"Mapplet\" TOFIELD=\"CID_LoadEndDts\" TOINSTANCE=\"exp_Lookups\" TOINSTANCETYPE=\"Expression\"/>");
	
		
		//source qualifier -> exp_Landing -> exp_Lookups
		for (MMMappingTransformation transformation : _mapping.getTransformations()) {
			for (MMDBColumn col : transformation.getInputColumns()){
				if (col==null) continue;
		
				connectorToXML(sbu,connections,col.getColumnName(), sourceQualifier.getComponentName(), "Source Qualifier","in_" + col.getColumnName(), "exp_Landing", "Expression");
			
				connectorToXML(sbu,connections,"out_" + col.getColumnName(),"exp_Landing", "Expression","in_" + col.getColumnName(), "exp_Lookups", "Expression");
			}
		}
		
		
		// Four links per lookup reference. With table HUB_C, target LNK_X and reference column
		// REF: exp_Lookups.lkp_HUB_C_LNK_X_REF → lkp_LNK_X.in_REF, updt_LNK_XInsert.REF →
		// LNK_X_Insert.REF, lkp_LNK_X.in_REF → rtr_LNK_XInsert_Update.REF, and rtr ...REF1 → updt
		// ...REF.
		for (LookupReference lkpRef : _lookupReferences) {
			String tableName = lkpRef.getLookupTable();
			MMDBColumn column = lkpRef.getLookupReferenceColumn();
			String columnName = column.getColumnName();
			
			connectorToXML(sbu,connections,"lkp_" + tableName + "_" + _targetTable.getTableName()  + "_" +  columnName
					, "exp_Lookups" , "Expression"
					, "in_" +  columnName, "lkp_" + _targetTable.getTableName()
					, "Lookup Procedure");
					
			connectorToXML(sbu,connections,columnName, "updt_" + _targetTable.getTableName() + "Insert"
					, "Update Strategy"
					, columnName, _targetTable.getTableName()   + "_Insert" 	
					, "Target Definition");
			
			connectorToXML(sbu,connections, "in_" +  columnName, "lkp_" + _targetTable.getTableName()   
					, "Lookup Procedure"
					, columnName, "rtr_" + _targetTable.getTableName() + "Insert_Update", "Router");
			
			connectorToXML(sbu,connections, columnName + "1", "rtr_" + _targetTable.getTableName() + "Insert_Update"
					, "Router"
					, columnName,  "updt_" +  _targetTable.getTableName() + "Insert", "Update Strategy");
							
		}
		
		
		// Primary key from the target lookup to the router
		sbu.append("\n<CONNECTOR FROMFIELD=\"" + _targetPKColName + "\" FROMINSTANCE=\"lkp_" + _targetTable.getTableName() + "\" FROMINSTANCETYPE=\"Lookup Procedure\" TOFIELD=\"" + _targetPKColName + "\" TOINSTANCE=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" TOINSTANCETYPE=\"Router\"/>");
		
		// LoadCycleId from exp_Lookups to the router
		sbu.append("\n<CONNECTOR FROMFIELD=\"CID_LoadCycleId\" FROMINSTANCE=\"exp_Lookups\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"LoadCycleId\" TOINSTANCE=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" TOINSTANCETYPE=\"Router\"/>");
		
		// in_INST feeds RecordSrc
		sbu.append("\n<CONNECTOR FROMFIELD=\"in_INST\" FROMINSTANCE=\"exp_Lookups\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"RecordSrc\" TOINSTANCE=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" TOINSTANCETYPE=\"Router\"/>");
		
		// Update strategy to target
		sbu.append("\n<CONNECTOR FROMFIELD=\"LoadCycleId\" FROMINSTANCE=\"updt_" + _targetTable.getTableName() + "Insert\" FROMINSTANCETYPE=\"Update Strategy\" TOFIELD=\"LoadCycleId\" TOINSTANCE=\""  + _targetTable.getTableName() + "_Insert\" TOINSTANCETYPE=\"Target Definition\"/>");  
		// Target-side audit columns come only from the update strategy; the target instance name
		// <target>_Insert matches instancesToXML and targetLoaderToXML.
		sbu.append("\n<CONNECTOR FROMFIELD=\"RecordSrc\" FROMINSTANCE=\"updt_" + _targetTable.getTableName() + "Insert\" FROMINSTANCETYPE=\"Update Strategy\" TOFIELD=\"RecordSrc\" TOINSTANCE=\""  + _targetTable.getTableName() + "_Insert" + "\" TOINSTANCETYPE=\"Target Definition\"/>");
		sbu.append("\n<CONNECTOR FROMFIELD=\"LoadDts\" FROMINSTANCE=\"updt_" + _targetTable.getTableName() + "Insert\" FROMINSTANCETYPE=\"Update Strategy\" TOFIELD=\"LoadDts\" TOINSTANCE=\""  + _targetTable.getTableName() + "_Insert\" TOINSTANCETYPE=\"Target Definition\"/>");
		
		// Router to Update
		sbu.append("\n<CONNECTOR FROMFIELD=\"LoadCycleId1\" FROMINSTANCE=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" FROMINSTANCETYPE=\"Router\" TOFIELD=\"LoadCycleId\" TOINSTANCE=\"updt_" + _targetTable.getTableName() + "Insert\" TOINSTANCETYPE=\"Update Strategy\"/>");  
		sbu.append("\n<CONNECTOR FROMFIELD=\"LoadDts1\" FROMINSTANCE=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" FROMINSTANCETYPE=\"Router\" TOFIELD=\"LoadDts\" TOINSTANCE=\"updt_" + _targetTable.getTableName() + "Insert\" TOINSTANCETYPE=\"Update Strategy\"/>");
		
		sbu.append("\n<CONNECTOR FROMFIELD=\"RecordSrc1\" FROMINSTANCE=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" FROMINSTANCETYPE=\"Router\" TOFIELD=\"RecordSrc\" TOINSTANCE=\"updt_" + _targetTable.getTableName() + "Insert\" TOINSTANCETYPE=\"Update Strategy\"/>");  
		// The key column crosses from the router's Insert group into the update strategy under its
		// plain name.
		sbu.append("\n<CONNECTOR FROMFIELD=\"" + _targetPKColName + "1\" FROMINSTANCE=\"rtr_" + _targetTable.getTableName() + "Insert_Update\" FROMINSTANCETYPE=\"Router\" TOFIELD=\"" + _targetPKColName + "\" TOINSTANCE=\"updt_" + _targetTable.getTableName() + "Insert\" TOINSTANCETYPE=\"Update Strategy\"/>");
		
	}
	
	
	/**
	 * Target load order
	 * @param _mapping
	 * @param sbu
	 */
	private void targetLoaderToXML(MMMapping _mapping,StringBuilder sbu) {
		// The load order refers to the target instance by name.
		sbu.append("\n\t\t\t\t<TARGETLOADORDER ORDER=\"0\" TARGETINSTANCE=\"" + _targetTable.getTableName() + "_Insert" +"\"/>");
	}
	
	/**
	 * Declares the mapping parameters that exp_Landing's expressions and the lookup source filters
	 * refer to, all with empty defaults.
	 */
	private void mappingVariablesToXML(MMMapping _mapping,StringBuilder sbu) {
		sbu.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$INST\" PRECISION=\"30\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
			.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$Platform\" PRECISION=\"30\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
			.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$CurrLoadDTS\" PRECISION=\"29\" SCALE=\"9\" USERDEFINED=\"YES\"/>")
			.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$BatchLoadCycleTable\" PRECISION=\"100\" SCALE=\"0\" USERDEFINED=\"YES\"/>");
			
	}
	
	/**
	 * Writes an empty ERPINFO element just before the mapping closes.
	 */
	private void errorInfoToXML(MMMapping _mapping,StringBuilder sbu) {
		sbu.append("\n\t\t\t\t<ERPINFO/>");
	}

	
	/**
	 * Lookup procedures for the non-link support tables
	 * @param _mapping
	 * @param sbu
	 */
	private void lookupToXML(MMMapping _mapping,StringBuilder sbu) {

		// Working variables are reused across tables; lookupCondition and primaryKey are reset for
		// each table below.
		String tableName = "";
		String tableNamePrefix = "";
		String lookupCondition = "";
		String columnName = "";
		String dataType = "";
		String precision = "";
		String scale = "";
		String defaultValue = "";
		
		for (MMDBSystem system : _mapping.getSupportSystems().values()) {
			if (system==null) continue;
			for (MMDBEnvironment environment: system.getEnvironmentMap().values()) {
				if (environment==null) continue;
				
				// The counter starts at 1 and grows before the null check, so the first table gets
				// 2: tables [HUB_A, LNK_B, HUB_C] give $ParamLkpTable2 and $ParamLkpTable4. It
				// restarts per environment, so two environments can repeat a parameter name.
				int tableCount =1;
				for (MMDBTable table: environment.getTableMap().values()){
					tableCount++;
					if (table==null) continue;
					tableName = table.getTableName();
					// Same three-character precondition as in the other support-table loops.
					tableNamePrefix = tableName.substring(0,3);
					
					// Only non-link tables get a lookup procedure here
					if (tableNamePrefix.equalsIgnoreCase("LNK"))  continue;
					
					int fieldNumber = 1;
					lookupCondition = "";
					
					// Stays empty when the table has no key column, leaving the lookup name ending
					// in "_"; with several key columns the last one seen names the lookup.
					String primaryKey = "";
					// Ports are buffered because the TRANSFORMATION tag needs the primary key in
					// its name, and that key is only known after all columns are seen.
					StringBuilder sbuCol = new StringBuilder(); 
							
					for (MMDBColumn col : table.getColumnMap().values()){
						

						if (col==null) continue;
						
						columnName = col.getColumnName();
						dataType = getExpressionDataType(environment.getDBMSType(),col.getDataType());
						precision = getExpressionPrecision(environment.getDBMSType(),col.getDataType(), col.getPrecision());
						scale = getExpressionScale(environment.getDBMSType(),col.getDataType(), col.getScale());
						
						if (!tableNamePrefix.equalsIgnoreCase("LNK")) {
							// The key column is the lookup's return port, whose value exp_Lookups
							// stores in its v_lkp_ variable.
							if (col.isPrimaryKey()){
								primaryKey = columnName;
								sbuCol.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\""
										+ " DESCRIPTION=\"\" NAME=\"" + columnName
										+ "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/RETURN/OUTPUT\" PRECISION=\"" + precision
										+ "\" SCALE=\"" + scale  + "\"/>");
							}else {
								sbuCol.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\""
										+ " DESCRIPTION=\"\" NAME=\"" + columnName  
										+ "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"" + precision
										+ "\" SCALE=\"" + scale + "\"/>");
							}
							
							// Non-key business columns get an in_ port and join the lookup condition
							if (!col.isPrimaryKey()  && !columnName.equalsIgnoreCase("LOADCYCLEID") && !columnName.equalsIgnoreCase("LOADDTS") 
									&& !columnName.equalsIgnoreCase("RECORDSRC")){
								// in_ ports are plain INPUT here, since nothing reads them back
								// out of these lookups.
								sbuCol.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\""
										+ " DESCRIPTION=\"\" NAME=\"in_" + columnName  + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"" +precision 
										+ "\" SCALE=\"" + scale + "\"/>");
								
								// Terms are joined with " AND ", as in transformationLookUpToXML;
								// a table with only key and audit columns gets an empty condition.
								if (!lookupCondition.equals("")) lookupCondition += " AND ";
								lookupCondition +=columnName +" = " +"in_"  + columnName;
							}
						}
					}
					
					if (!tableNamePrefix.equalsIgnoreCase("LNK")) {
						// Must equal the :LKP.lkp_<table>_<target>_<key> call in
						// expressionLookupToXML and the instance name in instancesToXML.
						String lkpTableName = "lkp_" + tableName + "_" + _targetTable.getTableName()  + "_"	+ primaryKey;
						sbu.append("\n       <TRANSFORMATION DESCRIPTION =\"Lookup to determine if primary key exists in lookup table" + lkpTableName + "\" NAME =\"" + lkpTableName + "\" OBJECTVERSION =\"1\" REUSABLE =\"NO\" TYPE =\"Lookup Procedure\" VERSIONNUMBER =\"1\">");
						sbu.append(sbuCol); 
						
						//Create attribute for the corresponding table 
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"\"/>");
						// Table name is supplied through the numbered parameter rather than the
						// literal table name.
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$ParamLkpTable" + tableCount + "\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"RecordSrc=$$INST\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Use Any Value\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\""+ lookupCondition  + "\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Target\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>");
						sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>");
						sbu.append("\n\t\t\t</TRANSFORMATION>");
					}	
				}
			}
		}
	}

	
	
	/**
	 * Generate the Lookup Information 
	 * @param _mapping
	 * @return ArrayList<LookupReference>
	 * @throws Exception
	 */
	private ArrayList<LookupReference> generateLookupReference(MMMapping _mapping) throws Exception {
		// Returns one LookupReference per lookup table across all transformations, in
		// transformation order; an empty list when none qualify.
		ArrayList<LookupReference> alRet = new ArrayList<LookupReference>();
		for (MMMappingTransformation transformation : _mapping.getTransformations()){
			if (transformation ==null) continue;
			String lookupOn = transformation.getLookupOn();
			String lookupRefColumns = transformation.getLookupColumn();
			String transLookupCondition = transformation.getTransLookupCondition();
			// A transformation is skipped unless its lookup tables, reference columns and
			// conditions are all non-blank.
			if (lookupOn==null || lookupOn.trim().equals("")) continue;
			if (lookupRefColumns==null || lookupRefColumns.trim().equals("")) continue;
			if (transLookupCondition==null || transLookupCondition.trim().equals("")) continue;
			
			// Lists are paired by index: lookupOn "HUB_A#HUB_B", lookupColumn "A_ID,B_ID" and
			// condition "CUST|CUST_NO,REG|REGION#PROD|PROD_NO" give HUB_A with A_ID and two pairs,
			// and HUB_B with B_ID and one pair. The pieces are not trimmed.
			String[] lookupTables = lookupOn.split("#");
			String[] lookupOutColumns = lookupRefColumns.split(",");
			String[] lookupConditions = transLookupCondition.split("#");
			
		   	try{
				// The reference columns and condition groups need at least as many entries as the
				// table list, or indexing throws and the catch below rethrows.
				for (int i =0;i<lookupTables.length;i++){
				
					LookupReference lkpRef = new LookupReference();
					lkpRef.setLookupTable(lookupTables[i]);
					
					if (lkpRef.getLookupReferenceColumn()==null){
						// The reference column is built from the mapping utility and the bare
						// column name taken from the comma list.
						lkpRef.setLookupReferenceColumn(new MMDBColumn(_mapping.getMappingUtil(),lookupOutColumns[i]));
					}
					
					
					String[] transLookupConditionCombo1 = lookupConditions[i].split(",");
					for (String transLookupConditionCombo1Part : transLookupConditionCombo1){
						// The pipe is escaped because split takes a regular expression; each part
						// must have text on both sides of '|', or index 1 throws.
						String[] transLookupConditionCombo2 = transLookupConditionCombo1Part.split("\\|");
						
						
						// ConditionCombination is a non-static inner class of LookupReference, so
						// it must be created through an existing reference with lkpRef.new.
						LookupReference.ConditionCombination conditionCombination = lkpRef.new ConditionCombination();
						conditionCombination.setLookupConditionCol1(transLookupConditionCombo2[0]);
						conditionCombination.setLookupConditionCol2(transLookupConditionCombo2[1]);
						
						lkpRef.addConditionCombination(conditionCombination);
					}
					
					alRet.add(lkpRef);
				}
			} catch (Exception e){
				// Any parse failure becomes a plain Exception carrying only the original message;
				// the original exception is not attached as the cause.
				throw new Exception("Problem occured during acquiring Lookup Info: " + e.getMessage() );
			}
		}
		
		return alRet;
	}
	
	
		
	/**
	 * Non-static inner class holding one lookup table name, the column whose looked-up value is
	 * written, and the ordered condition pairs parsed from the transformation.
	 */
	class LookupReference {
		private String lookupTable;
		private MMDBColumn lookupReferenceColumn;
		
		/**
		 * Starts empty and keeps insertion order, which sets the argument order of the generated
		 * :LKP call.
		 */
		private ArrayList<ConditionCombination> conditionCombinations = new ArrayList<ConditionCombination>();
		
		public ArrayList<ConditionCombination> getConditionCombinations() {
			return conditionCombinations;
		}
		public void setConditionCombinations(
				ArrayList<ConditionCombination> conditionCombinations) {
			this.conditionCombinations = conditionCombinations;
		}
		
		public String getLookupTable() {
			return lookupTable;
		}
		public void setLookupTable(String lookupTable) {
			this.lookupTable = lookupTable;
		}
		public MMDBColumn getLookupReferenceColumn() {
			return lookupReferenceColumn;
		}
		public void setLookupReferenceColumn(MMDBColumn LookupReferenceColumn) {
			this.lookupReferenceColumn = LookupReferenceColumn;
		}
		
		public void addConditionCombination(ConditionCombination conditionCombination){
			conditionCombinations.add(conditionCombination);
		}
		
		/**
		 * Joins the first column of each non-null pair with ", ", wrapped in prefix and suffix:
		 * prefix "in_", suffix "" and pairs (CUST,…),(REG,…) give "in_CUST, in_REG". An empty list
		 * gives "". The second column is never read here.
		 */
		public String generateLookupCondition(String prefix,String suffix){
			StringBuilder sbu = new StringBuilder();
			for (ConditionCombination conditionCombination:conditionCombinations){
				if (conditionCombination ==null) continue;
				if (sbu.length()>0) sbu.append(", ");
				sbu.append(prefix)
					.append(conditionCombination.getLookupConditionCol1())
					.append(suffix);
			}
			return sbu.toString();
		}
		
		/**
		 * Same join without prefix or suffix, giving "CUST, REG" for the example above.
		 */
		public String generateLookupCondition(){
			StringBuilder sbu = new StringBuilder();
			for (ConditionCombination conditionCombination:conditionCombinations){
				if (conditionCombination ==null) continue;
				if (sbu.length()>0) sbu.append(", ");
				sbu.append(conditionCombination.getLookupConditionCol1());
			}
			return sbu.toString();
		}
		
		/**
		 * One pair from a "left|right" condition part; the left side is what
		 * generateLookupCondition writes, the right side is stored from the text after the '|'.
		 */
		class ConditionCombination {
			private  String lookupConditionCol1;
			private  String lookupConditionCol2;
			
			
			public  String getLookupConditionCol1() {
				return lookupConditionCol1;
			}
			public  void setLookupConditionCol1(String lookupConditionCol1) {
				this.lookupConditionCol1 = lookupConditionCol1;
			}
			public  String getLookupConditionCol2() {
				return lookupConditionCol2;
			}
			public  void setLookupConditionCol2(String lookupConditionCol2) {
				this.lookupConditionCol2 = lookupConditionCol2;
			}
		}
	}
}
