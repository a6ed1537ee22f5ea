/*
 * Builds one repository XML document, as a single string, for a load from one source table into
 * one target satellite table whose name carries a four-character prefix. generateXML first calls
 * init, which puts the first valid source and target system, environment and table into inherited
 * fields. init also registers the lookup tables named by the mapping's transformations, plus a
 * derived Lnk table, as support tables, and attaches a new helper to the mapping. generateXML then
 * appends, in a fixed order, the source and target definitions, one reusable lookup per support
 * table, a fixed batch-cycle lookup and mapplet, and a MAPPING element. That element holds
 * expressions, lookups, a router, two update strategies, instances, connectors, load order and
 * mapping variables. The target key found while building the target lookup is reused by the later
 * transformations and connectors.
 */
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

/**
 * Exporter that turns one MMMapping into the XML text. It declares no fields of its own; it works
 * on the inherited source and target fields, which init sets again on every call to generateXML.
 */
public class InformaticaLSat extends RobertSAPUtil implements ETLExporter {
	
	/**
	 * Resolves the single source and target table and prepares the mapping for generation. On each
	 * side the three lookups must run in this order, because each reads from the object the
	 * previous one returned. fillSupportingMetadata must come after the target lookups, because it
	 * reads _targetSystem, _targetEnvironment and _targetTable.
	 */
	private void init(MMMapping mapping){
		//there is only one source table and one target table
		_sourceSystem		= mapping.getSourceSystems().getFirstValidMMDBSystem();
		// Only the first valid entry at each level is used. Any further source systems,
		// environments or tables in the mapping play no part in the generated XML.
		_sourceEnvironment	= _sourceSystem.getEnvironmentMap().getFirstValidMMDBEnvironment();
		_sourceTable		= _sourceEnvironment.getTableMap().getFirstValidMMDBTable();
		
		// The target side is resolved the same way. Its table name is later cut after the first
		// four characters to derive the Lnk and Sqn names, so it must be at least four characters
		// long or substring throws StringIndexOutOfBoundsException.
		_targetSystem		= mapping.getTargetSystems().getFirstValidMMDBSystem();
		_targetEnvironment	= _targetSystem.getEnvironmentMap().getFirstValidMMDBEnvironment();
		_targetTable		= _targetEnvironment.getTableMap().getFirstValidMMDBTable();
		
		// Runs before generateXML walks getSupportSystems, so the lookup tables registered here
		// are present when the support-table definitions and lookups are generated.
		fillSupportingMetadata(mapping);
		
		//initialize the informatica components...
		InformaticaHelper helper	= new InformaticaHelper();
		// A new helper is built on every call, with an empty source-qualifier map and two
		// components named MM_CUSTOM_TRANSFORM and MM_JOINER.
		helper.setInformaticaSourceQualifiers(new HashMap<>());
		helper.setInformaticaTransformation(new InformaticaUtil.InformaticaComponent("MM_CUSTOM_TRANSFORM"));
		helper.setInformaticaJoiner(new InformaticaUtil.InformaticaComponent("MM_JOINER"));
		// Stored as the mapping's user data; generateXML does not read it back.
		mapping.setUserData(helper);
	}
	
	/**
	 * Produces the complete document by appending to one StringBuilder in a fixed order. Order
	 * matters because transformations, instances and connectors refer to each other by name, and
	 * the target-key variables are filled before anything reads them. init runs first so every
	 * inherited field is set before use. Nothing is caught here, so any exception from the model
	 * getters or inherited helpers reaches the caller.
	 */
	@Override
	public String generateXML(MMMapping mapping) throws Exception {
		init(mapping);
		StringBuilder sbu = new StringBuilder();
		
		// Shared running counter with three uses. It numbers source fields from 1, it is reset to
		// 1 for every target definition and support lookup, and it is finally reused to number the
		// lookup-table parameters of the lookup instances.
		int fieldNumber = 1;
		// These four hold the target key chosen while building the target lookup: the last
		// primary-key column whose name does not start with LOAD. The Link_ ports, upd_Update and
		// several connectors read them. If no column qualifies they stay null, and string
		// concatenation then writes the text null into those attributes.
		String _targetPKColumnName	= null;
		String _targetPKDataType	= null;
		String _targetPKPrecision	= null;
		String _targetPKScale		= null;
		
		// Computed once, after init has registered the supporting tables. The same map is iterated
		// three times below: for the exp_Lookups ports, for the lookup instances and for the
		// connectors into the Lnk lookup.
		LookupReferenceMap lookupReferenceMap = generateLookupReference(mapping);
		
		// let the xml header begin...
		sbu.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ")
		.append("\n<!DOCTYPE POWERMART SYSTEM \"powrmart.dtd\">")
		.append("\n<POWERMART CREATION_DATE=\"" + ApplicationUtil.getCurrentDateTime("MM/dd/yyyy HH:mm:ss") + "\" REPOSITORY_VERSION=\"162.73\">")
		.append("\n\t<REPOSITORY NAME=\"InformaticaXml\" VERSION=\"162\" CODEPAGE=\"MS1252\" DATABASETYPE=\"Oracle\">")
		.append("\n\t\t<FOLDER NAME=\"Folder\" GROUP=\"Folder\" OWNER=\"ADS\" SHARED=\"NOTSHARED\" DESCRIPTION=\"\"")
		.append(" PERMISSIONS=\"rwx------\" UUID=\"" + mapping.getUUID() + "\">");
		
		//source table...
		sbu.append("\n\t\t\t<SOURCE BUSINESSNAME=\"\" DATABASETYPE=\"" + _sourceEnvironment.getInformaticaFriendlyDBMSType() + "\" DBDNAME=\"" + _sourceEnvironment.getEnvironmentName() + "\" DESCRIPTION=\"\" NAME=\"" + _sourceTable.getTableName() + "\" OBJECTVERSION=\"1\" OWNERNAME=\"" + _sourceTable.getSchemaName() + "\" VERSIONNUMBER=\"1\">");
		
		// Columns are written in the column map's iteration order, which also fixes their
		// FIELDNUMBER values 1, 2, 3 and so on. Null entries are skipped without using up a
		// number.
		for(MMDBColumn col : _sourceTable.getColumnMap().values()){
			if(col == null) continue;			
			
			// LENGTH and PHYSICALLENGTH both come from getDataLength. Datatype, precision and
			// scale are translated for the source environment's DBMS type by inherited helpers, so
			// the column's native type never appears as is.
			sbu.append("\n\t\t\t\t<SOURCEFIELD BUSINESSNAME=\"\" DATATYPE=\"" + this.getDataType(_sourceEnvironment.getDBMSType(), col.getDataType()) + "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\" FIELDTYPE=\"ELEMITEM\" HIDDEN=\"NO\" KEYTYPE=\"" + this.getKeyType(col) + "\" LENGTH=\"" + this.getDataLength(_sourceEnvironment.getDBMSType(), col.getDataType(), col.getLength()) + "\" LEVEL=\"0\" NAME=\"" + col.getColumnName() + "\" NULLABLE=\"" + this.getNullableType(col) + "\" OCCURS=\"0\" OFFSET=\"0\" PHYSICALLENGTH=\"" + this.getDataLength(_sourceEnvironment.getDBMSType(), col.getDataType(), col.getLength()) + "\" PHYSICALOFFSET=\"0\" PICTURETEXT=\"\" PRECISION=\"" + this.getPrecision(_sourceEnvironment.getDBMSType(), col.getDataType(), col.getPrecision()) + "\" SCALE=\"" + this.getScale(_sourceEnvironment.getDBMSType(), col.getDataType(), col.getScale()) + "\" USAGE_FLAGS=\"\"/>");
			}
		sbu.append("\n\t\t\t</SOURCE>");
		
		//all support tables...
		for(MMDBSystem system : mapping.getSupportSystems().values()){
			// Every non-null table in every environment of every support system becomes its own
			// TARGET definition; null systems, environments and tables are skipped at each level.
			if(system == null) continue;
			for(MMDBEnvironment environment : system.getEnvironmentMap().values()){
				if(environment == null) continue;
				for(MMDBTable table : environment.getTableMap().values()) {
					if (table == null) continue;
					sbu.append("\n\t\t\t<TARGET BUSINESSNAME=\"\" CONSTRAINT=\"\" DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType() + "\" DESCRIPTION=\"\" NAME=\"" + table.getTableName() + "\" OBJECTVERSION=\"1\" TABLEOPTIONS=\"\" VERSIONNUMBER=\"1\">");
					// Field numbers restart at 1 for each table, so two tables with three columns
					// each both number their fields 1 to 3.
					fieldNumber = 1;
					for(MMDBColumn col : table.getColumnMap().values()){
						if(col == null) continue;

						// Target fields carry no LENGTH or PHYSICALLENGTH attributes; only
						// datatype, key type, nullability, precision and scale are translated,
						// here for the support table's own environment.
						sbu.append("\n\t\t\t\t<TARGETFIELD BUSINESSNAME=\"\" DATATYPE=\"" + this.getDataType(environment.getDBMSType(), col.getDataType()) + "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\" KEYTYPE=\"" + this.getKeyType(col) + "\" NAME=\"" + col.getColumnName() + "\" NULLABLE=\"" + this.getNullableType(col) + "\" PICTURETEXT=\"\" PRECISION=\"" + this.getPrecision(environment.getDBMSType(), col.getDataType(), col.getPrecision()) + "\" SCALE=\"" + this.getScale(environment.getDBMSType(), col.getDataType(), col.getScale()) + "\"/>");
						}
					sbu.append("\n\t\t\t</TARGET>");
					}
				}
			}

		//target table...
		sbu.append("\n\t\t\t<TARGET BUSINESSNAME=\"" + _targetTable.getTableName() + "\" CONSTRAINT=\"\" DATABASETYPE=\"" + _targetEnvironment.getInformaticaFriendlyDBMSType() + "\" DESCRIPTION=\"\" NAME=\"" + _targetTable.getTableName() + "\" OBJECTVERSION=\"1\" TABLEOPTIONS=\"\" VERSIONNUMBER=\"1\">");		
		// The main target definition restarts numbering after the support tables. Unlike the
		// support targets, it also puts the table name into BUSINESSNAME.
		fieldNumber = 1;
		for(MMDBColumn col : _targetTable.getColumnMap().values()){
			if(col == null) continue;

			// Same translation as the support targets, but using the target environment's DBMS
			// type.
			sbu.append("\n\t\t\t\t<TARGETFIELD BUSINESSNAME=\"\" DATATYPE=\"" + this.getDataType(_targetEnvironment.getDBMSType(), col.getDataType()) + "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\" KEYTYPE=\"" + this.getKeyType(col) + "\" NAME=\"" + col.getColumnName() + "\" NULLABLE=\"" + this.getNullableType(col) + "\" PICTURETEXT=\"\" PRECISION=\"" + this.getPrecision(_targetEnvironment.getDBMSType(), col.getDataType(), col.getPrecision()) + "\" SCALE=\"" + this.getScale(_targetEnvironment.getDBMSType(), col.getDataType(), col.getScale()) + "\"/>");
			}
		sbu.append("\n\t\t\t</TARGET>");
		
		/*
		 * Transformations used for look up columns
		 */
		for(MMDBSystem system : mapping.getSupportSystems().values()){
			// Walks the support tables again in the same order as the definitions above. It emits
			// one reusable lookup transformation named lkp_<table> for each table.
			if(system == null) continue;
			for(MMDBEnvironment environment : system.getEnvironmentMap().values()){
				if(environment == null) continue;
				for(MMDBTable table : environment.getTableMap().values()){
					if (table == null) continue;

					String tableName = table.getTableName();
					// The first three characters decide the branch below: LNK in any case selects
					// link handling, and anything else selects hub handling. A table name shorter
					// than three characters makes substring throw StringIndexOutOfBoundsException.
					String tableNamePrefix = tableName.substring(0, 3);
					
					// The description applies the same case-insensitive LNK test, writing Lnk or
					// HUB. The transformation name is lkp_ plus the exact table name, which later
					// instances and connectors must repeat.
					sbu.append("\n\t\t\t<TRANSFORMATION DESCRIPTION=\"Lookup to determine if primary key exists in " + (tableName.toUpperCase().startsWith("LNK") ? "Lnk" : "HUB") + " table " + tableName + ". \" NAME=\"lkp_" + tableName + "\" OBJECTVERSION=\"1\" REUSABLE=\"YES\" TYPE=\"Lookup Procedure\" VERSIONNUMBER=\"1\">");					
					fieldNumber = 1;	
					// Collects the equality terms, joined by AND. It starts empty so that the
					// first term has no AND in front of it.
					String lookupCondition = "";
					for(MMDBColumn col : table.getColumnMap().values()){
						if (col == null) continue;
						
						String columnName = col.getColumnName();
						// Lookup ports use the expression type helpers rather than the definition
						// ones used for the TARGET fields above, so a port's type can differ from
						// the same column's field type.
						String dataType = this.getExpressionDataType(environment.getDBMSType(), col.getDataType());
						String precision = this.getExpressionPrecision(environment.getDBMSType(), col.getDataType(), col.getPrecision());
						String scale = this.getExpressionScale(environment.getDBMSType(), col.getDataType(), col.getScale());
						// Ports whose expression datatype is integer, in any case, get -1 as the
						// default value. Every other datatype, and a null datatype, get an empty
						// default.
						String defaultValue = dataType != null ? (dataType.toUpperCase().equals("INTEGER") ? "-1" : "") : "";
						
						// For a link table, every column gets a lookup port. Only non-key columns
						// other than LOADCYCLEID, LOADDTS and RECORDSRC also get an in_ input port
						// and a condition term. Example: columns OrderSqn (key), CustomerSqn,
						// ProductSqn and LoadDts give the condition CustomerSqn = in_CustomerSqn
						// AND ProductSqn = in_ProductSqn.
						if (tableNamePrefix.equalsIgnoreCase("LNK")) {
							// The key column is the port the lookup returns; all other columns are
							// plain lookup outputs.
							if(col.isPrimaryKey())
								sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"" + defaultValue + "\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/RETURN/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
							else
								sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"" + defaultValue + "\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
							
							// The name checks ignore case, so LoadDts, LOADDTS and loaddts are all
							// kept out of the condition.
							if(!col.isPrimaryKey() 
							&& !columnName.equalsIgnoreCase("LOADCYCLEID") 
							&& !columnName.equalsIgnoreCase("LOADDTS") 
							&& !columnName.equalsIgnoreCase("RECORDSRC")) {
								// in_ ports always have an empty default, unlike the lookup ports,
								// which may default to -1.
								sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"in_" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");																				
								// AND is added only once a term exists, so a single matching
								// column gives just X = in_X.
								if(!lookupCondition.equals("")) lookupCondition += " AND ";
								lookupCondition += columnName + " = in_" + columnName;
							}
						}else {
							// For hub and other tables, LOADCYCLEID and LOADDTS get no port at
							// all. RECORDSRC gets a lookup port but no input port and no condition
							// term. Example: a hub with HubSqn (key), BusinessKey, LoadDts and
							// RecordSrc yields ports HubSqn, BusinessKey, in_BusinessKey and
							// RecordSrc, and the condition BusinessKey = in_BusinessKey.
							if(!columnName.equalsIgnoreCase("LOADCYCLEID") && !columnName.equalsIgnoreCase("LOADDTS")) {
								if(col.isPrimaryKey())
									sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"" + defaultValue + "\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/RETURN/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
								else
									sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"" + defaultValue + "\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");							
									
								// Same condition building as in the link branch. A table with only
								// key and audit columns leaves lookupCondition empty, so an empty
								// Lookup condition attribute is written.
								if(!col.isPrimaryKey() && !columnName.equalsIgnoreCase("RECORDSRC")) {
									sbu.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"in_" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");								
									if(!lookupCondition.equals("")) lookupCondition += " AND ";
									lookupCondition += columnName + " = in_" + columnName;
								}						
							}
						}						
					}

					// Fixed attributes close each support lookup. The condition built above is the
					// only value that varies per table. The table name is the parameter
					// $ParamLkpTable1 for every table, and rows are filtered on RecordSrc against
					// $$INST. The lookup instances written later carry their own numbered
					// table-name attribute.
					sbu.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$ParamLkpTable1\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"RecordSrc=$$INST\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Use Any Value\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"" + lookupCondition + "\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Target\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>")
						.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>")						
						.append("\n\t\t\t</TRANSFORMATION>");
					}
				}
			}
		
		/*
		 * Lookup reference to BatchLoadCycleTable
		 * This is used to retrieve the current LoadCycleId
		 */
		sbu.append("\n\t\t\t<TRANSFORMATION DESCRIPTION=\"Lookup to retrieve the current LoadCycleId\" NAME=\"lkp_BatchID\" OBJECTVERSION=\"1\" REUSABLE=\"YES\" TYPE=\"Lookup Procedure\" VERSIONNUMBER=\"1\">")
			.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"INST\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"CurrentInd\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"OdsInsertDts\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"OdsUpdateDts\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"in_INST\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"in_Platform\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"SELECT BatchTable.LoadCycleId as LoadCycleId, ")
			.append("\nBatchTable.Platform as Platform, ")
			.append("\nBatchTable.CurrentInd as CurrentInd, ")
			.append("\nBatchTable.LoadEndDts as LoadEndDts, ")
			.append("\nBatchTable.OdsInsertDts as OdsInsertDts, ")
			.append("\nBatchTable.OdsUpdateDts as OdsUpdateDts, ")
			.append("\nBatchTable.INST as INST ")
			.append("\nFROM $ParamSchema_SRC1.$BatchLoadCycleTable BatchTable\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$BatchLoadCycleTable\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"INST = '$$INST'\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Report Error\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"INST = in_INST AND Platform = in_Platform\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Source\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>")
			.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>")
			.append("\n\t\t\t</TRANSFORMATION>");
				
		//Mapplet for GetLoadCycleId
		sbu.append("\n\t\t\t<MAPPLET DESCRIPTION=\"\" ISVALID=\"YES\" NAME=\"mplt_GetLoadCycleId\" OBJECTVERSION=\"1\" VERSIONNUMBER=\"1\">")
			.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_Fail_Not_Found\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"LoadCycleId\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"LoadEndDts\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"IIF(ISNULL(LoadCycleId),ABORT('********************CURENT LOADCYCLEID  NOT FOUND IN TABLE BATCHLOADCYCLEID ---ABORTING RUN !!!!!!!!!!!!****************************') )\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>")
			.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"min_lkp_GetLoadCycleId\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Input Transformation\" VERSIONNUMBER=\"1\">")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"INST\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>")
			.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"mout_lkp_GetLoadCycleId\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Output Transformation\" VERSIONNUMBER=\"1\">")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>")
			.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"mplt_GetLoadCycleId\" OBJECTVERSION=\"1\" REUSABLE=\"YES\" TYPE=\"Mapplet\" VERSIONNUMBER=\"1\">")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"min_lkp_GetLoadCycleId\" NAME=\"INST\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" REF_FIELD=\"INST\" REF_INSTANCETYPE=\"Input Transformation\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"min_lkp_GetLoadCycleId\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"30\" REF_FIELD=\"Platform\" REF_INSTANCETYPE=\"Input Transformation\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"mout_lkp_GetLoadCycleId\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"LoadCycleId\" REF_INSTANCETYPE=\"Output Transformation\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"mout_lkp_GetLoadCycleId\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"LoadEndDts\" REF_INSTANCETYPE=\"Output Transformation\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" MAPPLETGROUP=\"mout_lkp_GetLoadCycleId\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Fail_NF\" REF_INSTANCETYPE=\"Output Transformation\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Is Active\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Is Partitionable\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"exp_Fail_Not_Found\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_Fail_Not_Found\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"min_lkp_GetLoadCycleId\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"min_lkp_GetLoadCycleId\" TRANSFORMATION_TYPE=\"Input Transformation\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"mout_lkp_GetLoadCycleId\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"mout_lkp_GetLoadCycleId\" TRANSFORMATION_TYPE=\"Output Transformation\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"lkp_BatchID\" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"lkp_BatchID\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\">")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"SELECT BatchTable.LoadCycleId as LoadCycleId, ")
			.append("\nBatchTable.Platform as Platform, ")
			.append("\nBatchTable.CurrentInd as CurrentInd, ")
			.append("\nBatchTable.LoadEndDts as LoadEndDts, ")
			.append("\nBatchTable.OdsInsertDts as OdsInsertDts, ")
			.append("\nBatchTable.OdsUpdateDts as OdsUpdateDts, ")
			.append("\nBatchTable.INST as INST ")
			.append("\nFROM $ParamSchema_SRC1.$$BatchLoadCycleTable BatchTable")
			.append("\nWHERE INST = $$INST")
			.append("\nand Platform=$$Platform")
			.append("\nand CurrentInd='Y'\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$BatchLoadCycleTable\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"INST = '$$INST'\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Report Error\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"INST = in_INST AND Platform = in_Platform\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$DBConnection_SRC\"/>")
			.append("\n\t\t\t\t</INSTANCE>")
			.append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"LoadCycleId\" FROMINSTANCE=\"lkp_BatchID\" FROMINSTANCETYPE=\"Lookup Procedure\" TOFIELD=\"LoadCycleId\" TOINSTANCE=\"exp_Fail_Not_Found\" TOINSTANCETYPE=\"Expression\"/>")
			.append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"LoadEndDts\" FROMINSTANCE=\"lkp_BatchID\" FROMINSTANCETYPE=\"Lookup Procedure\" TOFIELD=\"LoadEndDts\" TOINSTANCE=\"exp_Fail_Not_Found\" TOINSTANCETYPE=\"Expression\"/>")
			.append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"LoadCycleId\" FROMINSTANCE=\"exp_Fail_Not_Found\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"LoadCycleId\" TOINSTANCE=\"mout_lkp_GetLoadCycleId\" TOINSTANCETYPE=\"Output Transformation\"/>")
			.append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"LoadEndDts\" FROMINSTANCE=\"exp_Fail_Not_Found\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"LoadEndDts\" TOINSTANCE=\"mout_lkp_GetLoadCycleId\" TOINSTANCETYPE=\"Output Transformation\"/>")
			.append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"Fail_NF\" FROMINSTANCE=\"exp_Fail_Not_Found\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"Fail_NF\" TOINSTANCE=\"mout_lkp_GetLoadCycleId\" TOINSTANCETYPE=\"Output Transformation\"/>")
			.append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"Platform\" FROMINSTANCE=\"min_lkp_GetLoadCycleId\" FROMINSTANCETYPE=\"Input Transformation\" TOFIELD=\"in_Platform\" TOINSTANCE=\"lkp_BatchID\" TOINSTANCETYPE=\"Lookup Procedure\"/>")
			.append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"INST\" FROMINSTANCE=\"min_lkp_GetLoadCycleId\" FROMINSTANCETYPE=\"Input Transformation\" TOFIELD=\"in_INST\" TOINSTANCE=\"lkp_BatchID\" TOINSTANCETYPE=\"Lookup Procedure\"/>")
			.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"BatchLoadCycleId\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$BatchLoadCycleTable\" PRECISION=\"100\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
			.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$Platform\" PRECISION=\"30\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
			.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"'CP00'\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$INST\" PRECISION=\"10\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
			.append("\n\t\t\t\t<ERPINFO/>")
			.append("\n\t\t\t</MAPPLET>");
		
		/*
		 *.........Start of Mapping definition......... 
		 */
		sbu.append("\n\t\t\t<MAPPING DESCRIPTION=\"" + ApplicationUtil.toValidXML(mapping.getMappingInfo().getMapDescription()) + "\" ISVALID=\"YES\" NAME=\"" + mapping.getMappingInfo().getMapName() + "\" OBJECTVERSION=\"1\" VERSIONNUMBER=\"1\">");
		
		// Transformation: expression for lookups	
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_Lookups\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">");
		
		// each input column is passed through as an input/output port
		for (MMMappingTransformation transformation : mapping.getTransformations()){
			// This loop is the first content inside exp_Lookups, which opens the MAPPING element
			// written just above. Only transformations with at least one valid output column
			// contribute.
			MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
			if (column == null) continue;			
			// Every non-null input column becomes a pass-through port whose expression is its own
			// name. It is fed from exp_Landing's out_ port by the connectors below.
			for (MMDBColumn col : transformation.getInputColumns()){
				if (col == null) continue;
				String columnName = col.getColumnName();
				// The DBMS type comes from the column's own parent environment, so each port's
				// type follows the database that column belongs to rather than the main source
				// environment.
				String dataType = this.getExpressionDataType(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType());
				String precision = this.getExpressionPrecision(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType(), col.getPrecision());
				String scale = this.getExpressionScale(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType(), col.getScale());
				sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"" + columnName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			}
		}
							
		// Each lookup reference adds two ports: a local variable that calls
		// :LKP.LKP_<table>(condition), and an output that replaces a null result with -1. Example:
		// table HubCustomer and column CustomerSqn give v_lkp_HubCustomer_CustomerSqn and
		// lkp_HubCustomer_CustomerSqn, defined as
		// IIF(IsNull(v_lkp_HubCustomer_CustomerSqn),-1,v_lkp_HubCustomer_CustomerSqn).
		for(LookupReference lkpRef : lookupReferenceMap.values()) {
			String tableName = lkpRef.getLookupTable();
			MMDBColumn column = lkpRef.getLookupReferenceColumn();
			String columnName = column.getColumnName();
			// The looked-up values are always typed integer with precision 10 and scale 0,
			// whatever the type of the reference column.
			String dataType = "integer";
			String precision = "10";
			String scale = "0";
			
			// The output port name lkp_<table>_<column> is the one that the connectors further
			// down wire into the Lnk lookup's in_<column> ports.
			sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\":LKP.LKP_" + tableName + "(" + lkpRef.generateLookupCondition() + ")\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"v_lkp_" + tableName + "_" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOCAL VARIABLE\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>")
				.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"IIF(IsNull(v_lkp_" + tableName + "_" + columnName + "),-1,v_lkp_" + tableName + "_" + columnName + ")\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"lkp_" + tableName + "_" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");							
			}

		// LoadCycleId and ExpLoadEndDts are pass-through ports fed by the mapplet connectors near
		// the end of the method. Platform is computed from the $$Platform parameter, trimmed on
		// both sides, and errors out through its default value if the expression fails.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"LoadCycleId\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"ExpLoadEndDts\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"ExpLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"nstring\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"ltrim(rtrim($$Platform))\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>");
		
		// Non-reusable lookup on the target table itself. It returns the current target row for
		// the link key delivered to its Link_ input port.
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"lkp_" + _targetTable.getTableName() + "\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Lookup Procedure\" VERSIONNUMBER=\"1\">");
		
		// Holds a single term once a key is found. It stays empty if no target column qualifies as
		// key.
		String lookupCondition = "";
		// The columns here are used without a null check, so the target column map must not hold
		// null values.
		for(MMDBColumn col : _targetTable.getColumnMap().values()) {
			String columnName = col.getColumnName();
			String dataType = this.getExpressionDataType(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType());
			String precision = this.getExpressionPrecision(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType(), col.getPrecision());
			String scale = this.getExpressionScale(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType(), col.getScale());
			
			// A column is the return port only when it is a primary key and its name does not
			// start with LOAD in any case. So a key made of OrderSqn plus LoadDts returns OrderSqn
			// only.
			sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"" + ((col.isPrimaryKey() && !(columnName.toUpperCase().startsWith("LOAD"))) ? "LOOKUP/RETURN/OUTPUT" : "LOOKUP/OUTPUT") + "\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");			
			
			// If several key columns qualify, each one overwrites the previous, so the last one in
			// iteration order wins. The condition is a single term, such as OrderSqn =
			// Link_OrderSqn.
			if(col.isPrimaryKey() && !(columnName.toUpperCase().startsWith("LOAD"))) {
				lookupCondition = columnName + " = Link_" + columnName;									
				_targetPKColumnName = columnName;
				_targetPKDataType	= dataType;
				_targetPKPrecision	= precision;
				_targetPKScale		= scale;				
			}
		}

		// Adds the Link_ input port that receives the key from the Lnk lookup; its type copies the
		// chosen key column. The source filter limits the cache to rows whose RecordSrc is $$INST
		// and whose LoadEndDts equals the current load timestamp parameter.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + _targetPKDataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"Link_" + _targetPKColumnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + _targetPKPrecision + "\" SCALE=\"" + _targetPKScale + "\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$ParamSchema_TGT1.$ParamTgtTable1\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"RecordSrc=$$INST and LoadEndDts='$$CurrLoadDts'\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Use Any Value\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"" + lookupCondition + "\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Target\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>")			
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>");
		
		//Transformation: Expression for landing	
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_Landing\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">");
		
		// Same selection as for exp_Lookups: only transformations with a valid output column
		// count, and each non-null input column yields two ports.
		for (MMMappingTransformation transformation : mapping.getTransformations()){
			MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
			if (column == null) continue;			
			column = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
							
			for (MMDBColumn col : transformation.getInputColumns()){
				if (col == null) continue;
				String columnName = col.getColumnName();
				String dataType = this.getExpressionDataType(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType());
				String precision = this.getExpressionPrecision(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType(), col.getPrecision());
				String scale = this.getExpressionScale(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType(), col.getScale());
				// String-like types (STRING, NSTRING and NTEXT, compared case-insensitively) are
				// cleaned: a null becomes an empty string and surrounding spaces are trimmed.
				// Other types pass through unchanged. Example: a string column Name gives
				// IIF(ISNULL(Name),'',ltrim(rtrim(Name))).
				String expression = dataType.toUpperCase().equals("STRING") || dataType.toUpperCase().equals("NSTRING") || dataType.toUpperCase().equals("NTEXT") ? ("IIF(ISNULL(" + col.getColumnName() + "),'',ltrim(rtrim(" + col.getColumnName() + ")))") : col.getColumnName();
				String portType = "INPUT/OUTPUT";
				// The plain port keeps the raw value under the column name, and the out_ port
				// carries the cleaned value. The connectors feed exp_Lookups only from the out_
				// ports.
				sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" EXPRESSION=\"" + col.getColumnName() + "\" EXPRESSIONTYPE=\"GENERAL\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + col.getColumnName() + "\" PICTURETEXT=\"\" PORTTYPE=\"" + portType + "\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
				sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" EXPRESSION=\"" + expression + "\" EXPRESSIONTYPE=\"GENERAL\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"out_" + col.getColumnName() + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
				}
			}

		// The Platform output here, taken from $$Platform without trimming, is the port wired into
		// the mapplet's Platform input.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"nstring\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"$$Platform\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>");
		
		//Transformation: Update strategy
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"upd_Insert\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Update Strategy\" VERSIONNUMBER=\"1\">");			
	
		// Every target column passes through upd_Insert. Its DD_INSERT strategy marks each row
		// that reaches it as an insert into the _Insert target instance.
		for(MMDBColumn col : _targetTable.getColumnMap().values()) {
			String columnName = col.getColumnName();
			String dataType = this.getExpressionDataType(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType());
			String precision = this.getExpressionPrecision(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType(), col.getPrecision());
			String scale = this.getExpressionScale(col.getParentTable().getParentEnvironment().getDBMSType(), col.getDataType(), col.getScale());
			
			// Ports carry the plain column names. This matches the router connectors, which map
			// ColumnName1 onto ColumnName here.
			sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			}
		
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Strategy Expression\" VALUE=\"DD_INSERT\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Forward Rejected Rows\" VALUE=\"YES\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>");
			
		//Transformation: Router
		StringBuilder sbuInput		= new StringBuilder();
		// The router's ports are built in four buffers during a single pass over the target
		// columns, then appended group by group. This keeps the INPUT, Insert, Update and DEFAULT1
		// ports each in one contiguous block.
		StringBuilder sbuInsert		= new StringBuilder();
		StringBuilder sbuUpdate		= new StringBuilder();	
		StringBuilder sbuDefault	= new StringBuilder();
		
		// Drops the first four characters of the target name. Example: LSatOrder becomes Order,
		// giving the router ports OrderSqn and Lu_OrderSqn and the Lnk lookup name lkp_LnkOrder.
		String tableNameWithoutLSat	= _targetTable.getTableName().substring(4);//remove LSat prefix
		
		// Insert is true when the incoming Sqn is not -1 and either no current row was found (the
		// Lu_ Sqn is -1) or a change was flagged. Update is true when both Sqn values are not -1
		// and ChangeFound_Ind is set, so a changed existing row matches both groups. The not-equal
		// operator is written as &lt;&gt; because it sits inside an XML attribute.
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"rtr_EvaluateLogic\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Router\" VERSIONNUMBER=\"1\">")
			.append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"\" NAME=\"INPUT\" ORDER=\"1\" TYPE=\"INPUT\"/>")
			.append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"\" EXPRESSION=\"IIF(" + tableNameWithoutLSat + "Sqn&lt;&gt; -1 and Lu_" + tableNameWithoutLSat + "Sqn = -1,TRUE, IIF (" + tableNameWithoutLSat + "Sqn&lt;&gt; -1 and Lu_" + tableNameWithoutLSat + "Sqn &lt;&gt; -1 and ChangeFound_Ind,TRUE,FALSE)) --IIF(" + tableNameWithoutLSat + "Sqn&lt;&gt; -1, --IIF (Lu_" + tableNameWithoutLSat + "Sqn = -1,TRUE,FALSE))\" NAME=\"Insert\" ORDER=\"2\" TYPE=\"OUTPUT\"/>")
			.append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"Path for the data when none of the group conditions are satisfied.\" NAME=\"DEFAULT1\" ORDER=\"4\" TYPE=\"OUTPUT/DEFAULT\"/>")
			.append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"\" EXPRESSION=\"IIF (" + tableNameWithoutLSat + "Sqn &lt;&gt; -1 and Lu_" + tableNameWithoutLSat + "Sqn &lt;&gt; -1 and ChangeFound_Ind,TRUE,FALSE)\" NAME=\"Update\" ORDER=\"3\" TYPE=\"OUTPUT\"/>");
		
		// Lookup-result ports that each group needs besides the target columns: LoadDts,
		// LoadCycleId and the Sqn key, all with the Lu_ prefix.
		sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"Lu_LoadDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"Lu_LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"Lu_" + tableNameWithoutLSat + "Sqn\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\"/>");
		
		// Output ports in each group point back to an input port through REF_FIELD and add a
		// suffix: 1 for Insert, 3 for Update and 2 for DEFAULT1. The connectors below depend on
		// these suffixes, for example Lu_LoadCycleId3 feeding upd_Update.
		sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"Lu_LoadDts1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"Lu_LoadDts\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"Lu_LoadCycleId1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Lu_LoadCycleId\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"Lu_" + tableNameWithoutLSat + "Sqn1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Lu_" + tableNameWithoutLSat + "Sqn\" SCALE=\"0\"/>");
		
		// Update group ports use suffix 3 even though the group has ORDER 3 and DEFAULT1 has ORDER
		// 4; the suffix follows the naming used by the connectors, not the group order.
		sbuUpdate.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"Lu_LoadDts3\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"Lu_LoadDts\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"Lu_LoadCycleId3\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Lu_LoadCycleId\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"Lu_" + tableNameWithoutLSat + "Sqn3\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Lu_" + tableNameWithoutLSat + "Sqn\" SCALE=\"0\"/>");
		
		sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"Lu_LoadDts2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"Lu_LoadDts\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"Lu_LoadCycleId2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Lu_LoadCycleId\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"Lu_" + tableNameWithoutLSat + "Sqn2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Lu_" + tableNameWithoutLSat + "Sqn\" SCALE=\"0\"/>");		
		
		// Each target column adds one input port and one output port per group. Example: column
		// Amount yields Amount in INPUT, Amount1 in Insert, Amount3 in Update and Amount2 in
		// DEFAULT1.
		for (MMDBColumn col : _targetTable.getColumnMap().values()){
			String columnName = col.getColumnName();
			// As in the other target loops, there is no null check here, and types follow each
			// column's own environment.
			String dbType = col.getParentTable().getParentEnvironment().getDBMSType();
			String dataType = this.getExpressionDataType(dbType, col.getDataType());
			String precision = this.getExpressionPrecision(dbType, col.getDataType(), col.getPrecision());
			String scale = this.getExpressionScale(dbType, col.getDataType(), col.getScale());
			
			sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"" + columnName + "1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + columnName + "\" SCALE=\"" + scale + "\"/>");
			sbuUpdate.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"" + columnName + "3\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + columnName + "\" SCALE=\"" + scale + "\"/>");
			sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"" + columnName + "2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + columnName + "\" SCALE=\"" + scale + "\"/>");
			}
			
			// Three extra inputs follow the columns: the expected load end timestamp, the change
			// flag tested by both group expressions, and the open load end timestamp that is fed
			// from CurrLoadEndDts.
			sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"ExpLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
				.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"ChangeFound_Ind\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
				.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"Open_LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"29\" SCALE=\"9\"/>");
			
			sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"ExpLoadEndDts1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"ExpLoadEndDts\" SCALE=\"9\"/>")
				.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"ChangeFound_Ind1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"ChangeFound_Ind\" SCALE=\"0\"/>")
				.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert\" NAME=\"Open_LoadEndDts1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"Open_LoadEndDts\" SCALE=\"9\"/>");
			
			sbuUpdate.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"ExpLoadEndDts3\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"ExpLoadEndDts\" SCALE=\"9\"/>")
				.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"ChangeFound_Ind3\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"ChangeFound_Ind\" SCALE=\"0\"/>")
				.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Update\" NAME=\"Open_LoadEndDts3\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"Open_LoadEndDts\" SCALE=\"9\"/>");
			
			sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"ExpLoadEndDts2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"ExpLoadEndDts\" SCALE=\"9\"/>")
				.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"ChangeFound_Ind2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"ChangeFound_Ind\" SCALE=\"0\"/>")
				.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"Open_LoadEndDts2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"Open_LoadEndDts\" SCALE=\"9\"/>");		
				
		// Group blocks go out in the order INPUT, Insert, Update, DEFAULT1, each block complete
		// before the next starts.
		sbu.append(sbuInput.toString())
			.append(sbuInsert.toString())
			.append(sbuUpdate.toString())
			.append(sbuDefault.toString());
		
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>");
		
		//Transformation: Expression for change detection
		StringBuilder sbuLu		= new StringBuilder();
		// exp_CheckChanges lists every Lu_ port first and every plain column port after, again by
		// filling two buffers in one loop.
		StringBuilder sbuNormal	= new StringBuilder();
		
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_CheckChanges\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">");
		
		for(MMDBColumn col : _targetTable.getColumnMap().values()) {
			// This is the only loop over the target columns that skips nulls.
			if (col == null) continue;
			String columnName = col.getColumnName();
			String dbType = col.getParentTable().getParentEnvironment().getDBMSType();
			String dataType = this.getExpressionDataType(dbType, col.getDataType());
			String precision = this.getExpressionPrecision(dbType, col.getDataType(), col.getPrecision());
			String scale = this.getExpressionScale(dbType, col.getDataType(), col.getScale());			 
			
			// Lu_ ports receive the target lookup's current values through the connectors below.
			// The plain ports hold the incoming values that the change expression compares
			// against.
			sbuLu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"Lu_" + columnName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Lu_" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			sbuNormal.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"" + columnName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
		}
		
		sbu.append(sbuLu.toString())
			.append(sbuNormal.toString());
		
		// The Link_ port mirrors the chosen target key. ChangeFound_Ind comes from the inherited
		// generateCheckChangeExpression called with the Lu_ prefix, and ExpLoadDts is the session
		// start time. The upd_Update strategy that follows carries only the key, LoadDts,
		// LoadCycleId and ExpLoadEndDts, so an update writes nothing but those values.
		sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + _targetPKDataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"Link_" + _targetPKColumnName + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Link_" + _targetPKColumnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + _targetPKPrecision + "\" SCALE=\"" + _targetPKScale + "\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"ExpLoadEndDts\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"ExpLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"$$CurrLoadDTS\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"CurrLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"SESSSTARTTIME\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"ExpLoadDts\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"" + generateCheckChangeExpression("Lu_") + "\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"ChangeFound_Ind\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>");
		
		//Transformation: Update Strategy
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"upd_Update\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Update Strategy\" VERSIONNUMBER=\"1\">")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + _targetPKDataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + _targetPKColumnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + _targetPKPrecision + "\" SCALE=\"" + _targetPKScale + "\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
			.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"ExpLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Strategy Expression\" VALUE=\"DD_UPDATE\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Forward Rejected Rows\" VALUE=\"YES\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>");
		
		//Transformation: Source Qualifier
		sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"SQ_" + _sourceTable.getTableName() +"\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Source Qualifier\" VERSIONNUMBER=\"1\">");
		
		// The source qualifier has one port per source column, again without a null check. Its
		// fixed attributes select distinct rows filtered on CDC_VAL='C'.
		for (MMDBColumn col : _sourceTable.getColumnMap().values()){
			String columnName = col.getColumnName();
			String dbType = col.getParentTable().getParentEnvironment().getDBMSType();
			String dataType = this.getExpressionDataType(dbType, col.getDataType());
			String precision = this.getExpressionPrecision(dbType, col.getDataType(), col.getPrecision());
			String scale = this.getExpressionScale(dbType, col.getDataType(), col.getScale());			
			sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
			}
		
		sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sql Query\" VALUE=\"\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"User Defined Join\" VALUE=\"\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Filter\" VALUE=\"CDC_VAL='C'\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Number Of Sorted Ports\" VALUE=\"0\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Select Distinct\" VALUE=\"YES\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Is Partitionable\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre SQL\" VALUE=\"\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Post SQL\" VALUE=\"\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is deterministic\" VALUE=\"NO\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is repeatable\" VALUE=\"Never\"/>")
			.append("\n\t\t\t\t</TRANSFORMATION>");
					
		/*
		 * instance list
		 */
		sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"" + _targetTable.getTableName() + "_Insert\" TRANSFORMATION_NAME=\"" + _targetTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Target Definition\" TYPE=\"TARGET\">")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Table Name Prefix\" VALUE=\"$ParamSchema_TGT1\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Target Table Name\" VALUE=\"$ParamTgtTable1\"/>")
			.append("\n\t\t\t\t</INSTANCE>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"" + _targetTable.getTableName() + "_Update\" TRANSFORMATION_NAME=\"" + _targetTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Target Definition\" TYPE=\"TARGET\">")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Table Name Prefix\" VALUE=\"$ParamSchema_TGT1\"/>")
			.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Target Table Name\" VALUE=\"$ParamTgtTable1\"/>")
			.append("\n\t\t\t\t</INSTANCE>");
		
		// fieldNumber is reset and reused to number the lookup-table parameters. Both uses in one
		// instance read the same value, because the post-increment is evaluated second. Example:
		// the first non-LNK table gets $ParamSchema_LKP1.$ParamLkpTable1, and the next gets
		// $ParamSchema_LKP2.$ParamLkpTable2.
		fieldNumber = 1;
		// Records each lookup table already handled, so that several references to one table
		// produce a single instance.
		ArrayList<String> lookupInstances = new ArrayList<String>();
		for(LookupReference lkpRef : lookupReferenceMap.values()) {
			if(!lookupInstances.contains(lkpRef.getLookupTable())) {
				// Link tables are recorded but get no instance here. The single Lnk lookup
				// instance is written with the fixed instances below, under the name lkp_Lnk plus
				// the shortened target name.
				if(!lkpRef.getLookupTable().toUpperCase().startsWith("LNK"))
					sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"lkp_" + lkpRef.getLookupTable() + "\" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"lkp_" + lkpRef.getLookupTable() + "\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\">")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$ParamSchema_LKP" + fieldNumber + ".$ParamLkpTable" + (fieldNumber++) + "\"/>")
					.append("\n\t\t\t\t</INSTANCE>");
				// Also added for LNK tables, so later references to them are skipped as well.
				lookupInstances.add(lkpRef.getLookupTable());
			}
				
		}
		
		// Instances of the fixed transformations. The name lkp_Lnk<suffix> must match a
		// lkp_<table> transformation written above for a support table, which is only the case if
		// that table is named Lnk followed by the shortened target name.
		sbu.append("\n\t\t\t\t<INSTANCE DBDNAME=\"" + _sourceEnvironment.getEnvironmentName() + "\" DESCRIPTION=\"\" NAME=\"" + _sourceTable.getTableName() + "\" TRANSFORMATION_NAME=\"" + _sourceTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Source Definition\" TYPE=\"SOURCE\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"mplt_GetLoadCycleId\" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"mplt_GetLoadCycleId\" TRANSFORMATION_TYPE=\"Mapplet\" TYPE=\"MAPPLET\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"exp_Lookups\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_Lookups\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"lkp_Lnk" + tableNameWithoutLSat + "\" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"lkp_Lnk" + tableNameWithoutLSat + "\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"lkp_" + _targetTable.getTableName() + "\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"lkp_" + _targetTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"exp_Landing\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_Landing\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"upd_Insert\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"upd_Insert\" TRANSFORMATION_TYPE=\"Update Strategy\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"rtr_EvaluateLogic\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"rtr_EvaluateLogic\" TRANSFORMATION_TYPE=\"Router\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"exp_CheckChanges\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_CheckChanges\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"upd_Update\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"upd_Update\" TRANSFORMATION_TYPE=\"Update Strategy\" TYPE=\"TRANSFORMATION\"/>")
			.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"SQ_" + _sourceTable.getTableName() + "\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"SQ_" + _sourceTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Source Qualifier\" TYPE=\"TRANSFORMATION\">")
			.append("\n\t\t\t\t\t<ASSOCIATED_SOURCE_INSTANCE NAME=\"" + _sourceTable.getTableName() + "\"/>")
			.append("\n\t\t\t\t</INSTANCE>");
		
		/*
		 ****************************************
		 * connector definitions below
		 ****************************************
		 */
		ArrayList<String> connections = new ArrayList<String>();
	
		//connect source table to the Source Qualifier
		for (MMDBColumn col : _sourceTable.getColumnMap().values()){
			// One connector per non-null source column, from the source definition to the
			// same-named qualifier port. Every connector call shares the connections list.
			if (col == null) continue;
			connectorToXML(sbu, connections,
					col.getColumnName(), _sourceTable.getTableName(),
					"Source Definition", col.getColumnName(),
					"SQ_" + _sourceTable.getTableName(), "Source Qualifier");
		}
		
		/*
		 * Connect the Source qualifier to exp_Landing
		 * and then to exp_Lookups
		 */
		for(MMMappingTransformation transformation: mapping.getTransformations()){
			// A transformation is wired only if it has both a valid input column and a valid
			// output column; sourceColumn and targetColumn are the first valid ones.
			MMDBColumn sourceColumn = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
			if(sourceColumn == null) continue;
			MMDBColumn targetColumn = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
			if(targetColumn == null) continue;
			
			// Every valid input column is wired from the source qualifier into
			// exp_Landing.
			for (MMDBColumn col : transformation.getInputColumns()){
				if (col == null) continue;
				// Each input column goes from the qualifier to exp_Landing under its own name. It
				// then goes from exp_Landing's cleaned out_ port to the same-named pass-through
				// port of exp_Lookups.
				connectorToXML(sbu, connections,
						col.getColumnName(), "SQ_" + _sourceTable.getTableName(),
						"Source Qualifier", col.getColumnName(),
						"exp_Landing", "Expression");
				connectorToXML(sbu, connections,
						"out_" + col.getColumnName(), "exp_Landing",
						"Expression", col.getColumnName(),
						"exp_Lookups", "Expression");
				}		
			
			// A direct move is wired only when the input list has exactly one entry. size() counts
			// null entries too, so a list holding one column and one null is not wired. Example:
			// input CUST_ID mapped to output CustomerId connects exp_Lookups.CUST_ID to
			// exp_CheckChanges.CustomerId.
			if(transformation.getInputColumns().size() ==1)
				connectorToXML(sbu, connections,
						sourceColumn.getColumnName(), "exp_Lookups",
						"Expression", targetColumn.getColumnName(),
						"exp_CheckChanges", "Expression");
			}
		
		//connect the Lnk lookup to the target lookup...
		connectorToXML(sbu, connections,
				_targetPKColumnName, "lkp_Lnk" + tableNameWithoutLSat,
				"Lookup Procedure", "Link_" + _targetPKColumnName,
				"lkp_" + _targetTable.getTableName(), "Lookup Procedure");
	
		// INST and Platform from exp_Landing feed the mapplet inputs, which in turn drive the
		// batch lookup's INST and Platform condition.
		connectorToXML(sbu, connections,
				"INST", "exp_Landing",
				"Expression", "INST",
				"mplt_GetLoadCycleId", "Mapplet");
		
		connectorToXML(sbu, connections,
				"Platform", "exp_Landing",
				"Expression", "Platform",
				"mplt_GetLoadCycleId", "Mapplet");
				
		// LoadCycleId and ExpLoadEndDts pass from exp_Lookups into exp_CheckChanges; exp_Lookups
		// gets them from the mapplet through the last two connectors.
		connectorToXML(sbu, connections,
				"LoadCycleId", "exp_Lookups",
				"Expression", "LoadCycleId",
				"exp_CheckChanges", "Expression");
		
		connectorToXML(sbu, connections,
				"ExpLoadEndDts", "exp_Lookups",
				"Expression", "ExpLoadEndDts",
				"exp_CheckChanges", "Expression");
		
		// Each lookup-reference output lkp_<table>_<column> from exp_Lookups feeds the in_<column>
		// port of the Lnk lookup. This is how the hub keys reach the link lookup condition.
		for(LookupReference lkpRef : lookupReferenceMap.values()) {
			String tableName = lkpRef.getLookupTable();
			MMDBColumn column = lkpRef.getLookupReferenceColumn();
			String columnName = column.getColumnName();
			String dataType = this.getExpressionDataType(_sourceEnvironment.getDBMSType(), column.getDataType());
			String precision = this.getExpressionPrecision(_sourceEnvironment.getDBMSType(), column.getDataType(), column.getPrecision());
			String scale = this.getExpressionScale(_sourceEnvironment.getDBMSType(), column.getDataType(), column.getScale());
			
			connectorToXML(sbu, connections,
					"lkp_" + tableName + "_" + columnName, "exp_Lookups",
					"Expression", "in_"  + columnName,
					"lkp_Lnk" + tableNameWithoutLSat, "Lookup Procedure");
			}

		// For each target column: the target lookup feeds the Lu_ port of exp_CheckChanges, the
		// column then feeds the router's INPUT group, and the router's Insert output feeds
		// upd_Insert and then the _Insert target.
		for(MMDBColumn col : _targetTable.getColumnMap().values()){
			String columnName = col.getColumnName();
			String dataType = this.getExpressionDataType(_sourceEnvironment.getDBMSType(), col.getDataType());
			String precision = this.getExpressionPrecision(_sourceEnvironment.getDBMSType(), col.getDataType(), col.getPrecision());
			String scale = this.getExpressionScale(_sourceEnvironment.getDBMSType(), col.getDataType(), col.getScale());
			
			connectorToXML(sbu, connections,
					columnName, "lkp_" + _targetTable.getTableName(),
					"Lookup Procedure", "Lu_" + columnName,
					"exp_CheckChanges", "Expression");

			// The chosen key reaches the router from the Link_ port rather than from the column
			// port. LOADDTS and LOADENDDTS are skipped here because the router gets those inputs
			// from ExpLoadDts and CurrLoadEndDts below.
			if(col.isPrimaryKey() && !(col.getColumnName().toUpperCase().startsWith("LOAD"))) {
				connectorToXML(sbu, connections,
						"Link_" + columnName, "exp_CheckChanges",
						"Expression", columnName,
						"rtr_EvaluateLogic", "Router");
			}else if(!columnName.equalsIgnoreCase("LOADDTS") && !columnName.equalsIgnoreCase("LOADENDDTS")){
				connectorToXML(sbu, connections,
						columnName, "exp_CheckChanges",
						"Expression", columnName,
						"rtr_EvaluateLogic", "Router");
				}
			
			// Insert path, example: Amount1 goes from the router to Amount on upd_Insert, then
			// from Amount to the _Insert target instance.
			connectorToXML(sbu, connections,
					columnName + "1", "rtr_EvaluateLogic",
					"Router", columnName,
					"upd_Insert", "Update Strategy");
			
			connectorToXML(sbu, connections,
					columnName, "upd_Insert",
					"Update Strategy", columnName,
					_targetTable.getTableName() + "_Insert", "Target Definition");
			}
		
		// Passes the link key, which the target lookup received on its INPUT/OUTPUT Link_ port, on
		// to exp_CheckChanges.
		connectorToXML(sbu, connections,
				"Link_" + _targetPKColumnName, "lkp_" + _targetTable.getTableName(),
				"Lookup Procedure", "Link_" + _targetPKColumnName,
				"exp_CheckChanges", "Expression");

		// The looked-up LoadDts and LoadCycleId and the expected load end time go to the router's
		// INPUT group, so that every group can copy them.
		connectorToXML(sbu, connections,
				"Lu_LoadDts", "exp_CheckChanges",
				"Expression", "Lu_LoadDts",
				"rtr_EvaluateLogic", "Router");

		connectorToXML(sbu, connections,
				"Lu_LoadCycleId", "exp_CheckChanges",
				"Expression", "Lu_LoadCycleId",
				"rtr_EvaluateLogic", "Router");

		connectorToXML(sbu, connections,
				"ExpLoadEndDts", "exp_CheckChanges",
				"Expression", "ExpLoadEndDts",
				"rtr_EvaluateLogic", "Router");
				
		// ChangeFound_Ind feeds the router input that both the Insert and Update group expressions
		// test.
		connectorToXML(sbu, connections,
				"ChangeFound_Ind", "exp_CheckChanges",
				"Expression", "ChangeFound_Ind",
				"rtr_EvaluateLogic", "Router");
	
		// CurrLoadEndDts is fanned out to two router inputs, Open_LoadEndDts and the target column
		// port LoadEndDts, so inserted rows get the current load timestamp as their end date.
		connectorToXML(sbu, connections,
				"CurrLoadEndDts", "exp_CheckChanges",
				"Expression", "Open_LoadEndDts",
				"rtr_EvaluateLogic", "Router");
	
		connectorToXML(sbu, connections,
				"CurrLoadEndDts", "exp_CheckChanges",
				"Expression", "LoadEndDts",
				"rtr_EvaluateLogic", "Router");

		// The session start time becomes the router's LoadDts. When the target has a LoadDts
		// column, rows on the Insert path therefore carry it as their load timestamp.
		connectorToXML(sbu, connections,
				"ExpLoadDts", "exp_CheckChanges",
				"Expression", "LoadDts",
				"rtr_EvaluateLogic", "Router");

		// The current row's key, as found by the target lookup, goes to the router input of the
		// same Lu_ name.
		connectorToXML(sbu, connections,
				"Lu_" + _targetPKColumnName, "exp_CheckChanges",
				"Expression", "Lu_" + _targetPKColumnName,
				"rtr_EvaluateLogic", "Router");

		// The Update path uses the suffix-3 router ports. The expected load end time, the
		// looked-up LoadCycleId and LoadDts, and the looked-up key reach upd_Update, so the update
		// addresses the row that the target lookup returned.
		connectorToXML(sbu, connections,
				"ExpLoadEndDts3", "rtr_EvaluateLogic",
				"Router", "ExpLoadEndDts",
				"upd_Update", "Update Strategy");

		connectorToXML(sbu, connections,
				"Lu_LoadCycleId3", "rtr_EvaluateLogic",
				"Router", "LoadCycleId", 
				"upd_Update", "Update Strategy");

		connectorToXML(sbu, connections,
				"Lu_LoadDts3", "rtr_EvaluateLogic",
				"Router", "LoadDts",
				"upd_Update", "Update Strategy");

		connectorToXML(sbu, connections,
				"Lu_" + _targetPKColumnName + "3", "rtr_EvaluateLogic",
				"Router", _targetPKColumnName,
				"upd_Update", "Update Strategy");

		// upd_Update writes LoadDts, the key, and ExpLoadEndDts (into LoadEndDts) to the _Update
		// target instance; no other target column is connected on this path.
		connectorToXML(sbu, connections,
				"LoadDts", "upd_Update",
				"Update Strategy", "LoadDts",
				_targetTable.getTableName() + "_Update", "Target Definition");

		connectorToXML(sbu, connections,
				"ExpLoadEndDts", "upd_Update",
				"Update Strategy", "LoadEndDts",
				_targetTable.getTableName() + "_Update", "Target Definition");

		connectorToXML(sbu, connections,
				_targetPKColumnName, "upd_Update",
				"Update Strategy", _targetPKColumnName,
				_targetTable.getTableName() + "_Update", "Target Definition");
		
		// Mapplet outputs LoadCycleId and LoadEndDts feed exp_Lookups, and LoadEndDts is renamed
		// ExpLoadEndDts on the way.
		connectorToXML(sbu, connections,
			"LoadCycleId", "mplt_GetLoadCycleId",
			"Mapplet", "LoadCycleId",
			"exp_Lookups", "Expression");
	
		connectorToXML(sbu, connections,
			"LoadEndDts", "mplt_GetLoadCycleId",
			"Mapplet", "ExpLoadEndDts",
			"exp_Lookups", "Expression");
	
	
		// Both target instances get load order 1.
		sbu.append("\n\t\t\t\t<TARGETLOADORDER ORDER=\"1\" TARGETINSTANCE=\"" + _targetTable.getTableName() + "_Insert\"/>")
			.append("\n\t\t\t\t<TARGETLOADORDER ORDER=\"1\" TARGETINSTANCE=\"" + _targetTable.getTableName() + "_Update\"/>");
			
		// Mapping parameters used by the expressions and filters above: $$INST, $$Platform and
		// $$CurrLoadDTS. The mapplet declares its own $$INST and $$Platform with different types
		// and defaults.
		sbu.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"nstring\" DEFAULTVALUE=\"CP00\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$INST\" PRECISION=\"10\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
			.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"nstring\" DEFAULTVALUE=\"SAP\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$Platform\" PRECISION=\"10\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
			.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$CurrLoadDTS\" PRECISION=\"29\" SCALE=\"9\" USERDEFINED=\"YES\"/>");
		
		// Closes the MAPPING element; the folder, repository and root tags follow.
		sbu.append("\n\t\t\t\t<ERPINFO/>")
			.append("\n\t\t\t</MAPPING>");
		
		/*
		 * ...end of mapping definition.
		 */
		
		// closing tags...
		sbu.append("\n\t\t</FOLDER>")
			.append("\n\t</REPOSITORY>")
			.append("\n</POWERMART>");	
		
		// The whole document is handed back as one string.
		String strRet = sbu.toString();
		sbu = null;
		return strRet;
		}
	
	/**
	 * Registers every table found by findRequiredSupportingTables under the target's system and
	 * environment names, with empty strings for the remaining arguments. It then calls
	 * fillAlongAdjustingMetadata on the support systems with the SUPPORT_MAP type and two true
	 * flags. It needs _targetSystem, _targetEnvironment and _targetTable to be set, which init
	 * does first.
	 */
	private void fillSupportingMetadata(MMMapping mapping){
		Object[] tables		= findRequiredSupportingTables(mapping);
		String systemName	= _targetSystem.getSystemName();
		String environmentName	= _targetEnvironment.getEnvironmentName();
		// Each entry is a String such as P2P.HubCustomer; toString() passes it on unchanged.
		// Duplicate names are registered once per occurrence.
		for (Object table : tables){
			mapping.getMappingUtil().addTableToSupportSystem(systemName, environmentName, "", table.toString(), "");
			}
		mapping.getSupportSystems().fillAlongAdjustingMetadata(MMSystemMap.Type.SUPPORT_MAP, true, true);		
	}
	
	/**
	 * Collects qualified table names from each transformation's lookupOn text, which lists tables
	 * separated by #. Null transformations and null lookupOn values are skipped. Example: lookupOn
	 * " HubCustomer # #HubProduct" yields P2P.HubCustomer and P2P.HubProduct, because blank pieces
	 * are dropped after trimming. Duplicates are kept.
	 */
	private Object[] findRequiredSupportingTables(MMMapping mapping){
		String schemaName = "P2P";
		ArrayList<String> ret = new ArrayList<String>();
		for (MMMappingTransformation transformation : mapping.getTransformations()){
			if(transformation == null) continue;
			String lookupOn = transformation.getLookupOn();
      		if(lookupOn == null) continue;
			String[] tables = lookupOn.split("#");
			for (String table : tables){
				// String.split never yields null elements, so this guard changes nothing. Trimming
				// turns whitespace-only pieces into empty strings, which the length test then
				// drops.
				table = (table == null) ? "" : table.trim();
				if (table.length() != 0) ret.add(schemaName + "." + table);//the schema name is assumed to be P2P
				}
			}	  
	        // The Lnk table is always appended, even when no transformation has lookups. Example:
	        // target LSatOrder adds P2P.LnkOrder.
	        ret.add(schemaName + ".Lnk" + _targetTable.getTableName().substring(4));//Lnk table derived from the LSat target table name
		// Returned as an Object array whose elements are the collected Strings, in collection
		// order with the Lnk table last.
		return ret.toArray();
		}
	
	}
